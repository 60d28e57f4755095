/*
 * Places the left and right general-information panels for one agent record side by side in a
 * single GridBagLayout row. Each has horizontal weight 0.5 and vertical weight 1.0, so they split
 * extra width evenly and fill the height. The facing 15-pixel insets leave a 30-pixel gap between
 * them.
 */
package org.drarimex.client.app.agentidplus.viewdetail.view;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.border.Border;

import org.drarimex.interopserver.beans.agendId.SoapAgentRecord;

public class AgentDetailsGeneralInfoPanel extends JPanel {
	private AgentDetailsGeneralInfoLeftPanel leftPanel;
	private AgentDetailsGeneralInfoRightPanel rightPanel;
	private Border border1;
	private LayoutManager lout;
	private GridBagLayout gridBagLayout1 = new GridBagLayout();

	public AgentDetailsGeneralInfoPanel(SoapAgentRecord rec) {
		// If either sub-panel constructor throws, jbInit is skipped and this panel stays empty;
		// the exception is only printed.
		try {
			leftPanel = new AgentDetailsGeneralInfoLeftPanel(rec);
			rightPanel = new AgentDetailsGeneralInfoRightPanel(rec);
			jbInit();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	void jbInit() throws Exception {
		this.setLayout(gridBagLayout1);
		this.add(leftPanel, new GridBagConstraints(0, 0, 1, 1, .5, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(
				5, 10, 5, 15), 0, 0));
		this.add(rightPanel, new GridBagConstraints(2, 0, 1, 1, .5, 1.0, GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, new Insets(5,
				15, 5, 10), 0, 0));
	}

}
