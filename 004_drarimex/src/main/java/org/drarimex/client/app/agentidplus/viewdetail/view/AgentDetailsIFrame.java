/*
 * Hosts an AgentDetailsPanel in an internal frame, wires the desktop's Save menu item to send the
 * panel's record through the session's RequestProcessor, and supplies data for report group 500.
 * It relies on several HttpSession attributes: "CmisClientDesktop", "RequestProcessor",
 * "CmisOperator", "OperatorCogName", and a map under "nfpa704" keyed by agent record id, whose
 * entry is removed when the frame closes. The constructor sets up listeners first, adds the frame
 * to the desktop, and then builds, adds and packs the panel.
 */
package org.drarimex.client.app.agentidplus.viewdetail.view;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpSession;
import javax.swing.JOptionPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.drarimex.client.app.agentidplus.common.control.EventRequest;
import org.drarimex.client.app.agentidplus.common.control.RequestProcessor;
import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.app.reporting.CMISReportsInterface;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.DesktopMenu;
import org.drarimex.client.desktop.FileDesktopMenu;
import org.drarimex.client.service.registration.CMISOperator;

public class AgentDetailsIFrame extends DefaultAppIFrame implements CMISReportsInterface{

    public static final String SCREEN_TITLE = "Chemical Agent Details";


    public HttpSession httpSession;
    public CMISDesktopJFrame desktop;
    // Action Listeners to be assigned to Menu Items
    ActionListener alPost;
    ActionListener alSave;

    ArrayList desktopMenus = new ArrayList();

    public AgentDetailsIFrame(CMISDesktopJFrame frame){
        super(SCREEN_TITLE,frame);
        this.httpSession = frame.getHttpSession();
        // The desktop used later by the closing handler comes from the session and not from the
        // constructor argument; the frame argument only receives the "Please wait" status.
        this.desktop = (CMISDesktopJFrame)this.httpSession.getAttribute("CmisClientDesktop");
        frame.setStatusText("Please wait......");
        alPost =
                new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
            }
        };
        // Saves the record and then brings this frame back to the front.
        alSave =
                new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        saveSoapAgentRecord();
                        toFront();
                    }
                };

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation(20,20);
        addToDesktopPane();
        initializeDesktopMenus();
        // The panel is given this frame and holds the agentRecord that saving, closing and
        // reporting all read.
        agentDetailsPanel = new AgentDetailsPanel(this);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(agentDetailsPanel,BorderLayout.CENTER);
        setDefaultCloseOperation(javax.swing.JInternalFrame.DISPOSE_ON_CLOSE);
        pack();
        addInternalFrameListener(new InternalFrameAdapter(){
            public void internalFrameDeiconified(InternalFrameEvent ife){
                try{
                    // On deiconify the frame tries to maximise itself; if that throws, it falls
                    // back to the screen size less 20 pixels in width and 160 in height, so
                    // 1920x1080 gives 1900x920.
                    setMaximum(true);
                }catch(Exception e){
                    e.printStackTrace();
                    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                    setSize(new Dimension(screenSize.width-20,screenSize.height-160));
                }                            }

            // Clears the desktop status and removes this record's entry from the session's
            // "nfpa704" map, using the record id converted to a string as the key; a missing map
            // or any other error is silently ignored.
            public void internalFrameClosing(InternalFrameEvent ife){
                try{
                    setDefaultCloseOperation(javax.swing.JInternalFrame.DISPOSE_ON_CLOSE);
                    desktop.clearStatusText();
                    ((Map)httpSession.getAttribute("nfpa704")).remove(agentDetailsPanel.agentRecord.getNagentrec_id()+"");
                }catch(Exception e){}
            }
        });
    }

    public void setCursor(Cursor cursor){
        // The cursor is forwarded to cmisDesktopJFrame and is not set on this frame.
        cmisDesktopJFrame.setCursor(cursor);
    }

    public void configureFileDesktopMenu(FileDesktopMenu fdm) {
        // File menu item 4 is made visible, bound to alSave and shown on the toolbar.
        fdm.setMenuItemVisible(4, true);
        fdm.setMenuItemActionListener(4, alSave);
        fdm.setAvailableOnToolBar(4, true);
    }

    public int getNumDesktopMenus() {
        // Return the number of desktop menus contained in this IFrame.
        return desktopMenus.size();
    }

    public DesktopMenu getDesktopMenu(int menu_num) {
        // Menus are 0-referenced.
        DesktopMenu desktopMenu = null;
        // Any index outside 0 to size minus 1, including a negative one, yields null.
        if (menu_num >= 0 && menu_num < getNumDesktopMenus())
            desktopMenu = (DesktopMenu) desktopMenus.get(menu_num);
        return desktopMenu;
    }

    private void initializeDesktopMenus() {
    }

    public void onExit() {
        // Addds logic to handle things that need to be done as the frame exits
        try {
            System.gc();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private AgentDetailsPanel agentDetailsPanel;

    public HttpSession getHttpSession(){
        return this.httpSession;
    }
    public void saveSoapAgentRecord(){
        try{
            // A missing processor or panel causes an exception that is caught below, so the user
            // sees the error dialog.
            RequestProcessor processor = (RequestProcessor)httpSession.getAttribute("RequestProcessor");
            Map data = new HashMap();
            data.put("soap_agent_record",agentDetailsPanel.agentRecord);
            // Event 31 carries the record and is sent before event 33, which has no data. Failures
            // are printed and the user is told in a message dialog that the save did not work.
            processor.processRequest(
                new EventRequest(httpSession,"AgentId_Archive",31,data));
            processor.processRequest(
                new EventRequest(httpSession,"AgentId_Archive",33,null));
        }catch(Exception e){
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "The agent record could not be saved.",
                SCREEN_TITLE, JOptionPane.ERROR_MESSAGE);
        }
    }
    public Collection getReportGroups(){
        // The only group offered is 500, which is the one id that getReportData fills.
        Collection c = new Vector();
        c.add(new Integer(500));
        return c;
    }
    public Map getReportData(int selected_report_id){
        Map hashmap = new HashMap();
        // Any other id returns an empty map. For 500 the map holds a screenshot of the primary
        // info panel, the record itself under "agent_unique_id", the operator's last name, the
        // COGID boxed as a Long, and the session's cog name.
        if(selected_report_id == 500){
            hashmap.put("nfpa704",agentDetailsPanel.topPanel.primaryInfoPanel.onScreenShot());
            hashmap.put("agent_unique_id",agentDetailsPanel.agentRecord);
            hashmap.put("operatorLastName",((CMISOperator)httpSession.getAttribute("CmisOperator")).getPerson().getLastName());
            hashmap.put("operatorCogId",new Long(((CMISOperator)httpSession.getAttribute("CmisOperator")).getCOGID()));
            hashmap.put("operatorCogName",httpSession.getAttribute("OperatorCogName"));
        }
        return hashmap;
    }
}
