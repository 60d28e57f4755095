/*
 * Builds the quick-find screen body: a filter panel on top and a result panel below, placed inside
 * the parent internal frame. On construction it registers itself with the session's update
 * notifier under the nomenclatures list key, then sends a quick-find request with action type 21.
 * performUpdate later reads the nomenclature array stored in the session under that same key and
 * has the bottom panel refresh its table. The parent frame's session is the shared state for all
 * of these steps.
 */
package org.drarimex.client.app.agentidplus.quickfind.view;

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

/**
 * <p>Title: AgentFindPanel</p>
 * <p>Description: The 'Chemical Agent Quick Find' Panel</p>
 */

public class AgentFindPanel  extends JPanel implements ModelUpdateListener{

    //Data about the user
    public HttpSession httpSession;
    /**
     * Starts as an empty array, so code that reads it before the first update sees a length of
     * zero rather than null.
     */
    public SoapAgentNomenclatures [] allSoapAgentNomenclatures = new SoapAgentNomenclatures[0];
    public AgentFindIFrame parentFrame = null;

        //Panels
    public AgentFindFilterPanel topPanel = null;
    public AgentFindBottomPanel bottomPanel = null;

    private Border border;

    /*
    * Constructor
    */
   public AgentFindPanel(){
   }

    /*
     *Constructor
     */
     public AgentFindPanel(AgentFindIFrame parentFrame){
         // Must be set before getHttpSession and jbInit, which calls parentFrame.setVisible.
         this.parentFrame = parentFrame;
         httpSession = parentFrame.getHttpSession();
         // The layout is built before the listener is added and the request is sent, so
         // performUpdate finds bottomPanel already created.
         jbInit();
         ((ModelUpdateNotifier)httpSession.getAttribute("ModelUpdateNotifier")).addListener("quickfind_soap_agent_nomenclatures_list",  this);
         ((RequestProcessor)httpSession.getAttribute("RequestProcessor")).processRequest(
        //Sending the Agent Find Initialize request
        new EventRequest(httpSession, "AgentId_QuickFind",
        21, null));
         CMISDesktopJFrame desktop = (CMISDesktopJFrame)httpSession.getAttribute("CmisClientDesktop");
         desktop.setStatusText("Ready");
     }//Constructor


      /**
      *Setup the Agent Find Panel layout
      */
      void jbInit(){
        topPanel = new AgentFindFilterPanel(this);
        bottomPanel = new AgentFindBottomPanel(this);
        // 5 pixels at top and bottom, 24 at left and right.
        border = BorderFactory.createEmptyBorder(5,24,5,24);
        this.setBorder(border);
        this.setLayout(new BorderLayout());
        this.add(topPanel, BorderLayout.NORTH);
        this.add(bottomPanel, BorderLayout.CENTER);
        parentFrame.setVisible(true);
      }


 /**
  * Updates the table with the current information
  */
  public void performUpdate(){
    // Requires the session attribute to be set, because the length is read on the next line; the
    // whole array is replaced, not merged.
    allSoapAgentNomenclatures = (SoapAgentNomenclatures[])httpSession.getAttribute("quickfind_soap_agent_nomenclatures_list");
        System.out.println("AgentQuickFind performUpdate() being called...... table length=" + allSoapAgentNomenclatures.length);
    // Runs after the array is replaced, so the table is rebuilt from the new data.
    bottomPanel.updateTableModel();
  }

}
