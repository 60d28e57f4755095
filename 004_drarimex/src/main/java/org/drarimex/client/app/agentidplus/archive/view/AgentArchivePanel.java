/*
 * Lays out the filter panel above the saved-report table and keeps the table fed from the session.
 * On construction it builds its children, registers as a listener under the archived list key and
 * sends an archive request. When notified, performUpdate reads the array stored under that key and
 * tells the bottom panel to refresh.
 */
package org.drarimex.client.app.agentidplus.archive.view;

import java.awt.BorderLayout;

import javax.servlet.http.HttpSession;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.drarimex.client.app.agentidplus.common.control.EventRequest;
import org.drarimex.client.app.agentidplus.common.control.ModelUpdateListener;
import org.drarimex.client.app.agentidplus.common.control.ModelUpdateNotifier;
import org.drarimex.client.app.agentidplus.common.control.RequestProcessor;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.interopserver.beans.agendId.SoapAgentNomenclatures;

public class AgentArchivePanel extends JPanel implements ModelUpdateListener {

	public HttpSession httpSession;
	/**
	 * Starts as an empty array so the length is 0 before the first update arrives.
	 */
	public SoapAgentNomenclatures[] savedSoapAgentNomenclatures = new SoapAgentNomenclatures[0];

	public AgentArchiveIFrame parentFrame              = null;
	public AgentArchiveFilterPanel topPanel            = null;
	public AgentArchiveBottomPanel  bottomPanel       = null;
	private Border border;



	// Construct the panel
	public AgentArchivePanel() {

	}

	// Construct the panel
	public AgentArchivePanel(AgentArchiveIFrame parentFrame) {

		this.parentFrame = parentFrame;
		this.httpSession  = parentFrame.getHttpSession();

		// The children must exist before registering, because performUpdate calls the bottom panel
		// directly.
		jbInit();

		((ModelUpdateNotifier)httpSession.getAttribute("ModelUpdateNotifier")).addListener("archived_soap_agent_nomenclatures_list", this);
		((RequestProcessor)httpSession.getAttribute("RequestProcessor")).processRequest(new EventRequest(httpSession, "AgentId_Archive", 33, null));
		((CMISDesktopJFrame)httpSession.getAttribute("CmisClientDesktop")).setStatusText("Ready");
	}

	// Component initialization
	void jbInit() {
		topPanel     = new AgentArchiveFilterPanel(this);
		bottomPanel  = new AgentArchiveBottomPanel(this);
		border       = BorderFactory.createEmptyBorder(5,24,5,24);
		this.setBorder(border);
		this.setLayout(new BorderLayout());
		this.add(topPanel, BorderLayout.NORTH);
		this.add(bottomPanel, BorderLayout.CENTER);
		// Uses parentFrame, so this only works after the one-argument constructor has set it.
		parentFrame.setVisible(true);
	}

	public void performUpdate()
	{
		// The notifier is expected to have stored an array under this key; if the attribute is
		// null, the length read below throws.
		savedSoapAgentNomenclatures = (SoapAgentNomenclatures[]) httpSession.getAttribute(
					"archived_soap_agent_nomenclatures_list");
		System.out.println("AgentArchive performUpdate() being called...... table length="+savedSoapAgentNomenclatures.length);
		bottomPanel.updateTableModel();
	}

}
