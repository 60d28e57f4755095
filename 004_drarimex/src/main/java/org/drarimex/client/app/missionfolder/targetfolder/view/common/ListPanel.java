/*
 * Abstract Swing panel that shows one of three kinds of list (site, event or target) as a sortable
 * table with a popup menu. The parameterised constructor reads the desktop frame, services proxy
 * and operator from the HTTP session. It then stores a new list model in the session under the
 * chosen list key and builds the bordered table. A double click on a row calls
 * doOpen(parentWindow), getList starts a low-priority ListGetter thread, and getCogs filters the
 * COGs fetched through the proxy. Subclasses override the empty hooks and must supply
 * prepareTransportMsg.
 */
package org.drarimex.client.app.missionfolder.targetfolder.view.common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.servlet.http.HttpSession;
import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.app.missionfolder.targetfolder.model.EventListModel;
import org.drarimex.client.app.missionfolder.targetfolder.model.SiteListModel;
import org.drarimex.client.app.missionfolder.targetfolder.model.TargetListModel;
import org.drarimex.client.app.missionfolder.targetfolder.view.TargetFolderBrowserPanel;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.client.component.common.CMISPanel;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.tie.TIESimpleCOG;
import org.drarimex.transport.msg.TransportMsg;

/**
 * The public class for the lists panels.
 *
 */
public abstract class ListPanel extends CMISPanel {

    public CMISMultiPanel cmpList = null; // The multi panel for showing all the lists
    public HttpSession session = null;
    public DefaultAppIFrame parentWindow; // my parent window
    public CMISDesktopJFrame cmisDesktopJFrame = null;
    public CMISServicesProxy cmisServicesProxy = null;
    public CMISOperator cmisOperator = null;
    private String id; //This stores the type of the list. Only three types possible. By default it is Target.

    // the table column Names
    private String[] columnNames = null;
    // the table data values
    public Vector vData = new Vector();

    /**
     * Constructor for the class
     */
    public ListPanel() {

        // No session or columns are set on this path, so columnNames is still null when jbInit
        // builds the table.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Constructor for the class
     */
    public ListPanel(HttpSession s, DefaultAppIFrame p, int t, String[] columns) {
        session = s;
        parentWindow = p;
        columnNames = columns;
        // Each attribute is read and cast; a missing attribute leaves the field null, and a value
        // of another type throws ClassCastException.
        cmisDesktopJFrame = (CMISDesktopJFrame) session.getAttribute("CmisDesktop");
        cmisServicesProxy = (CMISServicesProxy) session.getAttribute("CmisServicesProxy");
        cmisOperator = (CMISOperator) session.getAttribute("CmisOperator");
        // t picks the list type: 1 gives Site_List, 2 gives Event_List, and any other value (for
        // example 0 or 3) gives Target_List. Each call replaces the model already stored under
        // that key.
        if (t == 1) {
            id = "Site_List";
            session.setAttribute("Site_List",
                                 new SiteListModel());
        } else if (t == 2) {
            id = "Event_List";
            session.setAttribute("Event_List",
                                 new EventListModel());
        } else {
            id = "Target_List";
            session.setAttribute("Target_List",
                                 new TargetListModel());
        }

        // jbInit must run after columnNames is assigned, because setListTable passes the column
        // names to the table panel; any exception is only printed.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        TitledBorder border =
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                new Color(148, 145, 140)), "List");

        setLayout(new GridBagLayout());
        setBorder(border);
        setListTable();
    }

    /**
     * Set the attributes for the list table
     */
    private void setListTable() {

        cmpList = new CMISMultiPanel("table",
                                     columnNames,
                                     columnNames,
                                     false);
        // Size and minimum size are fixed at 900x600. Preferred size is 90% of the screen width at
        // height 300, and maximum size is the full screen width at height 600. For a
        // 1920-pixel-wide screen that gives 1728x300 preferred and 1920x600 maximum.
        Dimension preferredSize = new Dimension(900, 600);
        cmpList.setSize(preferredSize);
        cmpList.setMinimumSize(preferredSize);
        Dimension screenDaimension = Toolkit.getDefaultToolkit().getScreenSize();
        
        cmpList.setPreferredSize(new Dimension((new Double(screenDaimension.width * 0.90)).intValue(), 300));
        cmpList.setMaximumSize(new Dimension((new Double(screenDaimension.width)).intValue(), 600));
        cmpList.setAllowPopup(true);
        cmpList.setSortEnabled(true);
        cmpList.removeColumnFromDisplay(1);
        // Only double clicks act, and they pass the parent window to doOpen, which subclasses
        // override.
        cmpList.getTable().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    doOpen(parentWindow);

                }
            }
        });

    }

    /**
     * To delete all rows of the table data model.
     */
    public void deleteRows() {
        // Rows are removed from the last index down, so each removal does not shift the indices
        // still to be visited; the change event is fired once after the loop.
        for (int i = cmpList.getDataModel().getRowCount() - 1; i >= 0; i--) {
            cmpList.getDataModel().removeRow(i);
        }
        cmpList.getDataModel().fireTableDataChanged();
    }

    /**
     * Get the cogs from the sites servers.
     */
    public Vector getCogs() {

        Vector cogIDVector = new Vector();
        Object cogIDs = null;
        TIESimpleCOG simpleCOG = new TIESimpleCOG();
        // Keeps only the COGs whose id differs from the operator's own COG id, in the order the
        // proxy returned them.
        ArrayList cogVector = simpleCOG.getAllItems(cmisServicesProxy);
        // TO check whether it belongs to the site itself.
        for (int cogGID = 0; cogGID < cogVector.size(); cogGID++) {
            if (((TIESimpleCOG) cogVector.get(cogGID)).getId() != cmisOperator.getCOGID()) {
                cogIDVector.addElement((TIESimpleCOG) cogVector.get(cogGID));
            }
        }

        return cogIDVector;
    }

    /**
     * Get the list from the server.
     */
    public void getList() {
        // The loop sleeps one second per pass while listGetter reports alive, and an interrupt is
        // printed and the wait continues. The thread then starts at minimum priority, so this
        // method returns without waiting for the list.
        ListGetter listGetter = new ListGetter(session, this);

        while (listGetter.isAlive()) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException iex) {
                System.out.println("Sleep interrupted while " +
                                   "waiting for list getter thread to stop...");
            }
        }

        listGetter.setPriority(Thread.MIN_PRIORITY);
        listGetter.start();
    }

    public void updateInformation() {

    }

    public void setInformation(Object object) {

    }

    public void doPressed() {

    }

    public void doOpen(DefaultAppIFrame frame) {
    }

    public void doOpen() {
    }

    public void doPost() {
    }

    public void doNew() {
    }

    /**
     * Subclasses build the transport message for their list type here.
     */
    public abstract TransportMsg prepareTransportMsg();

    public void doSearch() {
    }

    public void registerActionListener(TargetFolderBrowserPanel tffp) {
    }

}
