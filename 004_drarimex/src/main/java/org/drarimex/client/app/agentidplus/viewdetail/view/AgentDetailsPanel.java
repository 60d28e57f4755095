/*
 * Shows the details of one chemical agent inside an internal frame. The constructor reads the
 * agent id from the HTTP session and registers this panel with the session's ModelUpdateNotifier
 * under "soap_agent_record". It then asks the session's RequestProcessor for that record.
 * performUpdate, the listener callback, reads the record back from the session, sets initFlag and
 * builds the layout through jbInit. If performUpdate has not run by the time the request returns,
 * the constructor closes the parent frame.
 */
package org.drarimex.client.app.agentidplus.viewdetail.view;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;

import org.drarimex.client.app.agentidplus.common.control.AgentIdNameMapping;
import org.drarimex.client.app.agentidplus.common.control.EventRequest;
import org.drarimex.client.app.agentidplus.common.control.ModelUpdateListener;
import org.drarimex.client.app.agentidplus.common.control.ModelUpdateNotifier;
import org.drarimex.client.app.agentidplus.common.control.RequestProcessor;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.interopserver.beans.agendId.SoapAgentRecord;

public class AgentDetailsPanel extends JScrollPane implements ModelUpdateListener {

	public SoapAgentRecord agentRecord;
    public AgentDetailsIFrame parentFrame = null;
    public HttpSession httpSession;
    public Long agent_unique_id = new Long(0);

    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private Border border1;
    public String tabs[] = {"General Information","Response & Decontamination","Symptoms & Treatment"};
    
	//Construct the panel; the GUI is built in performUpdate() once the record has arrived
	public AgentDetailsPanel(AgentDetailsIFrame parentFrame) {
		super();
		this.parentFrame = parentFrame;		
		this.httpSession = parentFrame.getHttpSession();
        // The session attribute must hold the id as a decimal string; a missing or non-numeric
        // value makes the Long constructor throw NumberFormatException, and the panel is never
        // built.
        agent_unique_id = new Long((String)httpSession.getAttribute("agent_unique_id"));
        ModelUpdateListener listener = this;
        ModelUpdateNotifier notifier = (ModelUpdateNotifier)httpSession.getAttribute("ModelUpdateNotifier");
        notifier.addListener("soap_agent_record",listener);
        RequestProcessor requestProcessor = (RequestProcessor)httpSession.getAttribute("RequestProcessor");
        Map paramMap = new HashMap();
        // The request parameter, the listener key and the session attribute read in performUpdate
        // all use "soap_agent_record", so the three must stay in step.
        paramMap.put("soap_agent_record",agent_unique_id);
        requestProcessor.processRequest(new EventRequest(httpSession,"AgentId_ViewDetail", AgentIdNameMapping.GET_SOAPAGENTRECORD, paramMap));
        ((ModelUpdateNotifier)httpSession.getAttribute("ModelUpdateNotifier")).removeListener("soap_agent_record",listener);
        ((CMISDesktopJFrame)httpSession.getAttribute("CmisClientDesktop")).setStatusText("Ready");
        // initFlag is set only in performUpdate, so a false value here means no record arrived
        // while processRequest ran, and the frame is closed instead of being left empty.
        if (! initFlag) parentFrame.doDefaultCloseAction();
	}

	//Component initialization
    void jbInit(SoapAgentRecord agentRecord) {
    	JPanel panel = new JPanel();
    	// The tab titles come from the tabs array by index, so the array order must match the
    	// order the tabs are added here.
    	tabPane.addTab(tabs[0],null,new AgentDetailsGeneralInfoPanel(agentRecord));
    	tabPane.addTab(tabs[1],null,new AgentDetailsResponsePanel(httpSession,agentRecord));
    	tabPane.addTab(tabs[2],null,new AgentDetailsTreatPanel(httpSession,agentRecord));
    	tabPane.setSelectedIndex(0);
    	topPanel = new AgentDetailsTopPanel(this,agentRecord);    	
    	panel.setLayout(new GridBagLayout());
    	panel.add(topPanel,new GridBagConstraints(0,0,1,1,1.0,0.0,GridBagConstraints.CENTER,
    			                                        GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));
    	panel.add(tabPane,new GridBagConstraints(0,1,1,1,1.0,1.0,GridBagConstraints.CENTER,
                                                                GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
    	panel.setBorder(BorderFactory.createEmptyBorder(0,10,0,10));
    	Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    	// The 1220x820 target shrinks to leave 52 pixels of width and 170 of height free on the
    	// screen; on 1280x1024 neither limit applies, while on 1024x768 the panel becomes 972x598.
    	int preferredHeight = 820, preferredWidth = 1220;
    	if (dim.height-170 < preferredHeight)
    		preferredHeight = dim.height-170;
    	if (dim.width-52 < preferredWidth)
    		preferredWidth = dim.width-52;     	
    	panel.setPreferredSize(new Dimension(preferredWidth,preferredHeight));
    	panel.setMaximumSize(new Dimension(1220,820));
    	panel.setMinimumSize(new Dimension(750,460));    	
    	// Both scroll bars are switched off, so content larger than the viewport is clipped rather
    	// than scrolled.
    	this.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);    	
    	this.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);   
     	this.getViewport().setLayout(new GridBagLayout());
     	this.getViewport().add(panel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
    ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), 0, 0));
     	this.setVisible(true);
     }

    public AgentDetailsGeneralInfoPanel 	generalInfoPanel;
    public AgentDetailsResponsePanel		responsePanel;
    public AgentDetailsTreatPanel			treatPanel;
    public AgentDetailsTopPanel 			topPanel;
    public JTabbedPane 						tabPane = new JTabbedPane();
    private boolean							initFlag = false;
    
	public void performUpdate() {
		try {
			// initFlag is set before the build, so the constructor's close check passes even if
			// jbInit then throws; such an exception is only printed.
			initFlag = true;
			agentRecord = (SoapAgentRecord)httpSession.getAttribute("soap_agent_record");
			jbInit(agentRecord);
			this.repaint();
			parentFrame.setMaximum(true);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}    
}
