/*
 * Frames the agent's primary information: the constructor keeps the parent panel and the record,
 * and jbInit places a new AgentDetailsPrimaryInfoPanel, built from this panel and the record, in
 * the centre under a titled etched border.
 */
package org.drarimex.client.app.agentidplus.viewdetail.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.drarimex.interopserver.beans.agendId.SoapAgentRecord;

public class AgentDetailsTopPanel extends JPanel {

    public SoapAgentRecord agentRecord;
    public AgentDetailsPanel parentPanel;
    public AgentDetailsPrimaryInfoPanel primaryInfoPanel;
    public Border      border1;

    /**
     * Exceptions from jbInit are printed and swallowed, which can leave the panel without its
     * content.
     */
    public AgentDetailsTopPanel(AgentDetailsPanel parentPanel,SoapAgentRecord agentRecord) {
        try {
            this.agentRecord = agentRecord;
            this.parentPanel = parentPanel;
           jbInit(agentRecord);

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    void jbInit(SoapAgentRecord record) throws Exception {
        border1 = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(
            Color.white,
            new Color(148, 145, 140)), "Agent Primary Information",
            TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION),
            BorderFactory.createEmptyBorder(0, 10, 5, 10));

        this.setBorder(border1);
        setLayout(new BorderLayout());
        // agentRecord and parentPanel are already set when this child is created, because the
        // constructor assigns them before calling jbInit.
        this.primaryInfoPanel = new AgentDetailsPrimaryInfoPanel(this,record);
        this.add(this.primaryInfoPanel, BorderLayout.CENTER);
        Toolkit.getDefaultToolkit().getScreenSize();
	}
}
