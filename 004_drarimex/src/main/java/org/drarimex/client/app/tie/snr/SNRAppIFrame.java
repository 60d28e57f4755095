/*
 * Provides an internal desktop window for viewing and editing the specific needs requests of one
 * incident version. An SNRRequestReplyPanel handles display and an SNRController handles save and
 * send. The incident-aware constructor gets the services proxy, registers a message listener,
 * builds the panel, controller and menus, and then joins a shared session keyed by incident id and
 * version. Successful saves, and successful sends from the file menu, broadcast an update message
 * through the session manager; copies of this window for the same incident version either reload
 * their panel or defer the reload. Closing prompts to save unsaved changes, then leaves the
 * session and detaches the listener unless the prompt is cancelled.
 */
package org.drarimex.client.app.tie.snr;

import java.awt.Cursor;
import java.awt.Event;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.app.reporting.CMISReportsInterface;
import org.drarimex.client.app.tie.snr.msg.SNRUpdateNotificationMsg;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.common.imageloader.ImageLoader;
import org.drarimex.client.common.session.SessionManager;
import org.drarimex.client.common.session.SessionManagerException;
import org.drarimex.client.component.common.CMISImageIcon;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.DesktopAction;
import org.drarimex.client.desktop.DesktopMenu;
import org.drarimex.client.desktop.FileDesktopMenu;
import org.drarimex.client.desktop.MenuItemHierarchy;
import org.drarimex.client.desktop.ThreadedDesktopActionWrapper;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.service.OperatorConnectedMsg;
import org.drarimex.common.session.CMISSession;
import org.drarimex.common.session.DistributionFilter;
import org.drarimex.common.session.DistributionFilterCriteria;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.common.tie.snr.SNRequest;
import org.drarimex.common.timesync.TimeSyncManager;
import org.drarimex.transport.common.MessageListener;
import org.drarimex.transport.msg.TransportMsg;

/**
 * Implements the reports interface by building report parameters and report groups from the
 * request selected in the panel. It also exposes its desktop menus and toolbar actions through
 * paired count and index accessors.
 */
public class SNRAppIFrame extends DefaultAppIFrame
    implements CMISReportsInterface {

    
    /**
     * The incident whose requests are shown; it stays null when the two-argument constructor is
     * used. Its id and version number key the session and filter incoming update messages.
     */
    public org.drarimex.common.tie.IncidentInfo incident = null;
    org.drarimex.client.desktop.DesktopAction editAction;
    /**
     * Created in initializeMenus and placed on the Actions menu and toolbar only for an active
     * incident and an operator with permission (3, 300).
     */
    org.drarimex.client.desktop.DesktopAction addAction;
    org.drarimex.client.desktop.DesktopAction deleteAction;
    org.drarimex.client.desktop.DesktopAction replyAction = null;
    
    /**
     * Bound in jbInit to the private handlers and handed to numbered file menu items by
     * configureFileDesktopMenu.
     */
    ActionListener alSave;
    ActionListener alPost;
    ActionListener alSend;
    ActionListener alNew;
    ActionListener alClose;
    ActionListener alAttach = null;
        
    /**
     * Remembered by configureFileDesktopMenu so disableMenus can later hide its items; null until
     * then.
     */
    FileDesktopMenu moFileDesktopMenu = null;
    DesktopMenu moIncidentMenu = null;

    private boolean mbShowSaveDialogs = true;
    
    /**
     * Created lazily by setupSession and reused across reconnects. It stays null while offline or
     * without an incident id, which closeSession checks before leaving.
     */
    SessionManager moSessionManager;
    /**
     * Replaced on every setupSession call that gets past its early returns.
     */
    CMISSession moCmisSession = null;
    
    /**
     * Passed with the proxy to each new SessionManager.
     */
    private final int WAIT_PERIOD = 5000;
    
    private CMISDesktopJFrame moDesktopFrame = null;

    private CMISImageIcon contactIcon = null;
    private CMISImageIcon addIcon = null;
    private CMISImageIcon deleteIcon = null;
    private CMISImageIcon importIcon = null;
    private CMISImageIcon exportIcon = null;
    private CMISImageIcon editIcon = null;
    
    private CMISImageIcon addressIcon = null;
    private CMISImageIcon quickPickIcon = null;
    private CMISImageIcon replyIcon = null;
    
    private boolean mbEditMode = false;
    /**
     * Frame-level unsaved flag; closeSession combines it with the panel's own flag, and isModified
     * overwrites it with the panel's value.
     */
    private boolean mbIsModified = false;
    /**
     * Built in jbInit after the panel, because the panel is one of its constructor arguments.
     */
    private SNRController snrController = null;
    
    /**
     * Toolbar actions in insertion order; stays empty when the add/delete permission check fails.
     */
    ArrayList toolbarDesktopActions = new ArrayList(); 

    CMISServicesProxy proxy = null; 
    /**
     * Holds the single Actions menu that initializeMenus adds.
     */
    ArrayList desktopMenus = new ArrayList();
    SNRRequestReplyPanel snrPanel = null;
    /**
     * Registered with the proxy at construction and removed, then nulled, when the session is
     * left, so a later close finds it null and skips the removal.
     */
    SNRMessageListener ml = null;
    
    /**
     * Leaves the proxy and incident null, so jbInit builds the panel and controller without them
     * and no session is joined.
     */
    public SNRAppIFrame(String title, CMISDesktopJFrame desktopFrame) {
        super(title, desktopFrame);
        try {
            jbInit();
        } catch(Exception e) {
        }
    }
    
    /**
     * Order matters: the proxy and listener are set up before jbInit so the panel and controller
     * receive a proxy, and the session is joined only once the window is built.
     */
    public SNRAppIFrame(String title, CMISDesktopJFrame desktopFrame,
            IncidentInfo incidentInfo) {
        super(title, desktopFrame);
        incident = incidentInfo;
        
        proxy = desktopFrame.getCMISServicesProxy();        
        // Without a proxy no listener is registered, so this window gets neither update nor
        // reconnect messages.
        if (proxy != null) {
        	ml = new SNRMessageListener();
            proxy.addMsgListener(ml);
        }

        try {
            jbInit();
        }
        catch(Exception e) { 
            e.printStackTrace();
        }
        setupSession();
    }

    /**
     * Icons are loaded first because initializeMenus hands addIcon and deleteIcon to its actions.
     * The panel must exist before the controller, which takes it, and the controller must exist
     * before setController and setInformation.
     */
    public void jbInit()  throws Exception {

    	contactIcon =new CMISImageIcon(
	 			ImageLoader.loadImage("images/tie/contactsicon.gif"));

    	addIcon =new CMISImageIcon(
    			ImageLoader.loadImage("images/tie/RowInsertAfter16.gif"));

    	deleteIcon =new CMISImageIcon(
    			ImageLoader.loadImage("images/tie/RowDelete16.gif"));

    	importIcon =new CMISImageIcon(
    			ImageLoader.loadImage("images/tie/Import16.gif"));

    	exportIcon =new CMISImageIcon(
    			ImageLoader.loadImage("images/tie/Export16.gif"));

    	editIcon = new CMISImageIcon(
    			ImageLoader.loadImage("images/desktop/Edit16.gif"));
    	
		quickPickIcon = new CMISImageIcon(
				ImageLoader.loadImage("images/desktop/quickpickicon.gif"));

		addressIcon = new CMISImageIcon(
				ImageLoader.loadImage("images/tie/addressicon.gif"));
		
		replyIcon = new CMISImageIcon(
				ImageLoader.loadImage("images/desktop/replyicon.gif"));
    	
        // Close button
        alClose = new ActionListener() {public void actionPerformed(ActionEvent evt) {doDefaultCloseAction();}};
        alSave = new ActionListener() {public void actionPerformed(ActionEvent evt) {doSave();}};
        alSend = new ActionListener() {public void actionPerformed(ActionEvent evt) {doSend();}};
        alAttach = new ActionListener() {public void actionPerformed(ActionEvent evt) {attach();}};
        alNew = new ActionListener() {public void actionPerformed(ActionEvent evt) {doNew();}};
      
        snrPanel = new SNRRequestReplyPanel(proxy, cmisOperator );        
        snrPanel.setParentFrame(cmisDesktopJFrame);
        getContentPane().add(snrPanel);

        // Runs before the controller exists; the actions it builds reach snrPanel only when fired,
        // and check it for null at that point.
        initializeMenus();
        
        snrController = new SNRController(incident, proxy, snrPanel);
        snrController.setParentFrame(cmisDesktopJFrame);
        
        snrPanel.setController(snrController);
        snrPanel.setInformation(incident);
        
        // JInternalFrame fires the closing event before acting on its default close operation. The
        // DISPOSE_ON_CLOSE or DO_NOTHING_ON_CLOSE that closeSession sets therefore decides whether
        // this close goes ahead. Each activation reloads the panel display.
        addInternalFrameListener(new InternalFrameAdapter() {public 
            void internalFrameActivated(InternalFrameEvent e) {
            	snrPanel.refreshDisplay();
            }
            public void internalFrameClosing(InternalFrameEvent e) {
            		closeSession();
            }
        });
    }
      
    /**
     * Builds the Actions menu. The add and delete actions are wrapped in
     * ThreadedDesktopActionWrapper, bound to Alt+A and Alt+D, and take their label strings as
     * descriptions.
     */
    public void initializeMenus() {
        String sLabel = null;
        int iMnemonic = 0;
        int iKeyEvent = 0;

    	sLabel = "View Contacts";
    	iMnemonic = KeyEvent.VK_C;

        sLabel = "Edit data";
        iMnemonic = KeyEvent.VK_E;

        sLabel = "Reply";
        iMnemonic = KeyEvent.VK_R;

        sLabel = "Edit Address";
        iMnemonic = KeyEvent.VK_D;

        sLabel = "Pick an existing entry";
        iMnemonic = KeyEvent.VK_P;

        // Actions menu
        MenuItemHierarchy mbMainMenu = new MenuItemHierarchy();
        
        sLabel = "Add new row";
        iMnemonic = KeyEvent.VK_A;
        iKeyEvent = KeyEvent.VK_A;
    	addAction = new ThreadedDesktopActionWrapper(
                   new DesktopAction("Add Row", addIcon, KeyStroke.getKeyStroke(iKeyEvent,
                           Event.ALT_MASK), iMnemonic, sLabel) {
                public void actionPerformed(ActionEvent evt) {
                	
                	if (snrPanel != null) {
                		snrPanel.addRow();
                	}
                }
            }
        );

        sLabel = "Delete current row";
        iMnemonic = KeyEvent.VK_D;
        iKeyEvent = KeyEvent.VK_D;
    	deleteAction = new ThreadedDesktopActionWrapper(
                   new DesktopAction("Delete Row", deleteIcon, KeyStroke.getKeyStroke(iKeyEvent,
                           Event.ALT_MASK), iMnemonic, sLabel) {
                public void actionPerformed(ActionEvent evt) {
                	if (snrPanel != null) {
                	    snrPanel.deleteRow();
                	}
                }
            }
        );

        // This mnemonic belongs to the Actions menu created below, not to either action.
        iMnemonic = KeyEvent.VK_I;
        // Rows can be added or deleted only for an active incident and an operator with permission
        // (3, 300). Otherwise the Actions menu is still created, but empty, and there are no
        // toolbar actions.
        if (incident.isActive() && 
        		cmisOperator.hasPermission(3, 300)) {
        		    
        	mbMainMenu.addTopLevelMenuItem(addAction);

        	mbMainMenu.addTopLevelMenuItem(deleteAction);

        	addAction.setEnabled( true );
        	deleteAction.setEnabled( true );
        	
        	toolbarDesktopActions.add( addAction );
        	toolbarDesktopActions.add( deleteAction );
        }


        moIncidentMenu = new DesktopMenu("Actions", iMnemonic, mbMainMenu);
        desktopMenus.add(moIncidentMenu);

    }
    
    public void openContactsFrame() {
        String sSectorCap = "All Contacts";
        int iReportId = 0;
        long sSpare = 0;
        int iCategoryId = -1;
        String sCategoryDesc = "Unspecified";        
    }
    
    /**
     * Item 3 always becomes visible and runs the default close action. Items 4, 8 and 12 depend on
     * the incident state and permission (3, 301).
     */
    public void configureFileDesktopMenu(FileDesktopMenu fileDesktopMenu) {
        fileDesktopMenu.setMenuItemVisible(3, true);
        fileDesktopMenu.setMenuItemActionListener(3, alClose);
        // The post status is examined only for a versioned incident; a missing status is just
        // logged and changes nothing.
        if (incident != null && incident.getVersionNumber() > 0 ){
            if (incident.getPostStatus() != null) {
                if (incident.getPostStatus().getPostRecordCogId() != cmisOperator.getCOGID() ) {
                    if (!cmisOperator.hasPermission(3, 200) 
                        && cmisOperator.hasPermission(4, 200)) {
                    }
                    if (!cmisOperator.hasPermission(3, 200) 
                            && cmisOperator.hasPermission(4, 200)) {
                        }
                }
            }
            else {
                logger.log(Level.FINEST, "Unable to determine post status... leaving the menus alone.");
            }
        }
        

        // Item 4 is shown and placed on the toolbar only for an active incident with permission
        // (3, 301).
        if(incident.isActive() &&
          cmisOperator.hasPermission(3, 301)) {
            fileDesktopMenu.setMenuItemVisible(4, true);
            fileDesktopMenu.setAvailableOnToolBar(4, true);
        }
    
        // With the permission, item 12's visibility follows the incident state in both directions;
        // without it, item 12 keeps whatever state the menu already had.
        if(cmisOperator.hasPermission(3, 301)) {
            if(incident.isActive()==true) {
                fileDesktopMenu.setMenuItemVisible(12, true);
                fileDesktopMenu.setAvailableOnToolBar(12, true);
            }		
            else {
                fileDesktopMenu.setMenuItemVisible(12, false);
                fileDesktopMenu.setAvailableOnToolBar(12, false);
            }
        }
    
        // Listeners are attached only for an active incident: item 12 gets the send handler and
        // item 4 the save handler.
        if(incident.isActive()==true) {
            if(cmisOperator.hasPermission(3, 301)) {
                fileDesktopMenu.setMenuItemActionListener(12, alSend);
            }

            if(cmisOperator.hasPermission(3, 301)) {
                fileDesktopMenu.setMenuItemActionListener(4, alSave);
            }

            // For an incident still at version 0, item 8 is taken off the toolbar.
            if(incident.getVersionNumber() == 0) {
                fileDesktopMenu.setAvailableOnToolBar(8,false);
                if(cmisOperator.hasPermission(3, 301)) {
                    fileDesktopMenu.setAvailableOnToolBar(4,true);
                }
            }
        }

        // Kept so disableMenus can reach the same menu later.
        moFileDesktopMenu = fileDesktopMenu;
    }
        
    /**
     * Each menu is checked for null because it may not have been configured or built yet.
     */
    private void disableMenus() {
        if (moFileDesktopMenu != null) {
            moFileDesktopMenu.setMenuItemVisible(2, false);
            moFileDesktopMenu.setMenuItemVisible(8, false);
            moFileDesktopMenu.setMenuItemVisible(4, false);
        }
        if (moIncidentMenu != null ) {
            moIncidentMenu.getJMenu().setEnabled(false);
        }
    }

    
    public void attach() {
    	
    }
    
    public void doNew() {
    }

    /**
     * Throws IndexOutOfBoundsException unless 0 <= viewIndex < getNumToolBarDesktopActions().
     */
    public DesktopAction getToolBarDesktopAction(int viewIndex) {
        return ((DesktopAction)toolbarDesktopActions.get(viewIndex));
    }

    public int getNumToolBarDesktopActions() {
        return toolbarDesktopActions.size();
     }
    
    public boolean sendSNR(SNRequest rqst) {
        return false;
    }
    
    public int getNumDesktopMenus() {
        return desktopMenus.size();
    }
    
    /**
     * Returns null for an out-of-range index instead of throwing, unlike getToolBarDesktopAction.
     */
    public DesktopMenu getDesktopMenu(int menuIdx) {
        if (menuIdx >= 0 && menuIdx < getNumDesktopMenus()) {
            return (DesktopMenu) desktopMenus.get(menuIdx);
        }
        else {
            return null;
        }
    }
    
    /**
     * Joins the shared session for this incident version; runs at construction and again when an
     * operator-connected message arrives.
     */
    void setupSession() {
        
        if (proxy.getIsConnectionAlive() == false ) return;         // Nothing to do while offline
        
        if (incident.getId() == 0 ) return;                         // Nothing to do without an incident id
        
        // The session id is the decimal incident id without its first three characters, followed
        // by the version number. For id 1234567 and version 2 this is "4567" + "2", which parses
        // to 45672.
        long sessionId = new Long((
                String.valueOf(incident.getId()).substring(3)
                    + String.valueOf(incident.getVersionNumber())
                ) ).longValue();    
        moCmisSession = new CMISSession(sessionId, CMISSession.SESSION_TYPE_SNREQUEST);
        // The manager is created once and kept, so a reconnect reuses it and only the session
        // object is replaced.
        if (moSessionManager == null) {
            moSessionManager = new SessionManager(proxy, WAIT_PERIOD);
        }
        
        // A join failure is only logged; moCmisSession stays set, so later sends and leaves still
        // target it.
        try { 
            moSessionManager.joinSession(moCmisSession, cmisDesktopJFrame.getCMISOperator());
        }
        catch (Exception e) {
            Logger.getLogger("CMIS").log(Level.SEVERE, "Error occurred while establishing session broker in " + getClass().getName() + e.toString());
        }
    }
    
    public void closeSession() {
        
        // Only a modified request prompts here, and the session is left unless that prompt is
        // cancelled.
        int dialogResult = JOptionPane.NO_OPTION;
        // dialogResult starts as NO_OPTION, so an unmodified request skips the prompt and takes
        // the dispose-and-leave path.
        if ((mbIsModified) || (snrPanel.isModified()) ){
            
                dialogResult = JOptionPane.showConfirmDialog(this,
                    "Changes have not been saved.  Save changes before closing this specific needs request?",
                    "Close", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        }
                // A failed save leaves the close operation unchanged, but because the answer was
                // not Cancel the session is still left below.
                if (dialogResult == JOptionPane.YES_OPTION) {
                    boolean saveSucceeded = false;
                    try {
                        saveSucceeded = snrController.save(true);
                    } catch (InsufficientDataException e) {
                        saveSucceeded = false;
                        JOptionPane.showMessageDialog(this, 
                    			"An error occurred saving your request.\n" 
                                + e.toString(),
                    	    	"Save",
                    	    	JOptionPane.ERROR_MESSAGE);
                    }
                    if (saveSucceeded) {
                        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                    }
                }
                if (dialogResult == JOptionPane.NO_OPTION) {
                    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                }
                // Cancel is the only answer that keeps the frame open. Dismissing the dialog
                // returns CLOSED_OPTION, which sets no close operation but still leads to leaving
                // the session.
                if (dialogResult ==  JOptionPane.CANCEL_OPTION) {
                    setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
                }
                // Leaving the session and detaching the listener stop further update messages from
                // reaching this window.
                if (dialogResult != JOptionPane.CANCEL_OPTION) {
                    if (moSessionManager != null) {
                        try {
                            moSessionManager.leaveSession(moCmisSession, cmisDesktopJFrame.getCMISOperator());
                        } catch (SessionManagerException e) {
                            logger.log(Level.WARNING, "Session manager exception leaving SNR session.");
                        }
                    }
                    // Remove the message listener from the proxy
                    if (ml != null) {
                        proxy.removeMsgListener(ml);
                        ml = null;
                    }
                }
    }
    
    /**
     * Registered with the proxy. It runs on whatever thread delivers messages, and
     * waitForDialogsToClose blocks that thread while a modal dialog is open.
     */
    class SNRMessageListener implements MessageListener {
        
        public void onMessageReceived(TransportMsg msg) {
            // When another operator saves the SNRs of this incident version, reload the
            // panel, or mark the controller to refresh after the next save
            if( msg instanceof SNRUpdateNotificationMsg ) {
                try {
                    // Reads the properties set by sendNotificationMessage: operator, SNRs,
                    // incidentId and versionNumber.
                    String operatorName = ((CMISOperator)msg.getObjectProperty("operator")).getName();
                    Vector SNRs = (Vector) msg.getObjectProperty("SNRs");
                    long incidentId = msg.getLongProperty("incidentId");
                    long versionNumber = msg.getLongProperty("versionNumber");
                    
                    // Messages for any other incident or version are ignored.
                    if ( incidentId == incident.getId() && versionNumber == incident.getVersionNumber() ) {
                        // Waits first so this confirmation is not raised while another modal
                        // dialog is showing.
                        waitForDialogsToClose();
                        // userResponse starts at 0, which equals JOptionPane.YES_OPTION, so an
                        // unmodified panel reloads without asking.
                        int userResponse = 0;
                        if (snrPanel.isModified()) {
                            userResponse = JOptionPane.showConfirmDialog(SNRAppIFrame.this, 
                                     " Changes have been made to this specific needs request by " 
                                     + operatorName + ".  \n" + 
                                     " Do you want to receive these changes and update "
                                     + " your record?\nAny changes you have made since the "
                                    + " last save will be lost. ",
                                    "Network changes",         	    	
                                    JOptionPane.YES_NO_OPTION,
                                    JOptionPane.INFORMATION_MESSAGE);
                        }
                        if (userResponse == JOptionPane.YES_OPTION) {
                            snrPanel.setInformation(incident);
                            // After a reload the first request row is selected; with no rows, the
                            // controller is told to refresh after its next save instead.
                            if (snrPanel.cmpSNRequest.getRowCount() > 0 ) {
                                snrPanel.cmpSNRequest.getTable().setRowSelectionInterval(0,0);
                            }
                            else {
                                snrController.setRefreshAfterSave(true);
                            }
                        }
                        else {
                            // Declining keeps the local edits and defers the reload until after
                            // the next save.
                            snrController.setRefreshAfterSave(true);
                        }    
                    }
                } catch ( NullPointerException npe ) {
                    // A missing property or panel part shows up as a NullPointerException here,
                    // and it is logged only when TIEConstants.DEBUG is set.
                    if (TIEConstants.DEBUG) {
                        logger.log(Level.WARNING, "NULL POINTER RECEIVING NETWORK CHANGES!");
                        logger.log(Level.WARNING, "Class name for null pointer: " + getClass().getName());
                        npe.printStackTrace();
                    }
                }
            } else if ( msg instanceof OperatorConnectedMsg ) {
                // A reconnect re-runs setupSession, which returns early if the connection is still
                // down.
                setupSession();
            }
        }
    }

    public void setIsModified(boolean bModified) {
        mbIsModified = bModified;
    }
    
    /**
     * Re-reads the panel's flag on every call, so a value set through setIsModified lasts only
     * until the next query.
     */
    public boolean isModified() { 
        mbIsModified = snrPanel.isModified(); 
        return mbIsModified; 
    }
    
    /**
     * Broadcasts the current requests of this incident version to the session. It returns false if
     * the requests cannot be gathered or the connection is down. Otherwise it returns true,
     * including when the send itself fails and is only logged.
     */
    boolean sendNotificationMessage() {
        
        Vector veSNRequests = new Vector();
        try {
            veSNRequests = snrController.getAllRequests();
        } catch (InsufficientDataException e) {
            return false;
        }
        
        if (proxy.getIsConnectionAlive() == false) {
            return false;
        }

        List criteria = new ArrayList();
        criteria.add(new DistributionFilterCriteria(
                1,
                4,
                cmisDesktopJFrame.getCMISOperator())
        );
        DistributionFilter mbCONFidencialMessageDistributionFilter =
                new DistributionFilter( criteria );

        // These property names must match those read in SNRMessageListener.onMessageReceived.
        SNRUpdateNotificationMsg msg = new SNRUpdateNotificationMsg();
        msg.setContent("update");
        msg.setObjectProperty("SNRs", veSNRequests);
        msg.setLongProperty("incidentId", incident.getId());
        msg.setLongProperty("versionNumber", incident.getVersionNumber());
        msg.setBooleanProperty("update", true);
        msg.setObjectProperty("operator", cmisDesktopJFrame.getCMISOperator());

        try {
            if (TIEConstants.DEBUG)
                System.out.println("SENDING UPDATE Notifcation message: " + mbCONFidencialMessageDistributionFilter);
                try {
                    // If setupSession returned early, the manager is null and this call throws the
                    // NullPointerException caught below, which logs both values.
                    moSessionManager.sendMessage(msg, moCmisSession, mbCONFidencialMessageDistributionFilter);
                } catch ( NullPointerException e ) {
                    logger.log(Level.WARNING, "Null pointer sending notification.  Session manager is "
                            + moSessionManager + " and CmisSession is " + moCmisSession);
                    e.printStackTrace();
                }
        }
        catch(SessionManagerException e) {		    
            Logger.getLogger("CMIS").log(Level.WARNING, "The SNR window encountered an error while trying to send changes to the operators viewing this information. The changes associated with this message may not be visible on other workstations. The following error was received:  " + e.toString());
        }
        
        return true;        
    }
    
    /**
     * Expects a request to be selected in the panel's selected master table. The operator ids are
     * stored as strings and the other ids as Long values.
     */
    public Map getReportData(int iReportId) {
        SNRequest rqst = snrPanel.getSelectedRequest( snrPanel.getSelectedMasterTable() );
        Map hmReportData = new Hashtable();
        
        hmReportData.put("operatorId", String.valueOf(cmisDesktopJFrame.getCMISOperator().getOperatorID()));
        hmReportData.put("operatorCogId", String.valueOf(cmisDesktopJFrame.getCMISOperator().getCOGID()));
        hmReportData.put("deliveryPersonId", new Long(rqst.getdeliveryPersonId()));
        // A request with no destination site reports site id 0.
        if ( rqst.getToSite() != null ) {
            hmReportData.put("deliverySiteId", new Long(rqst.getToSite().getId()));
        }
        else {
            hmReportData.put("deliverySiteId", new Long(0));
        }
        hmReportData.put("snRequestId", new Long(rqst.getId()));
        hmReportData.put("snrVersionNumber", new Long(rqst.getversionNumber()));
        hmReportData.put("incidentId", new Long(incident.getId()));
        // A saved request (version > 0) reports the incident version it was posted against, and an
        // unsaved one reports the current incident version. For example, a request posted against
        // incident version 5 yields versionNum 5 even when the incident is now at 6.
        if (rqst.getversionNumber() > 0 ) {
            hmReportData.put("versionNum", new Long(rqst.getpostedIncidentVersionNum()));
        }
        else {
            hmReportData.put("versionNum", new Long(incident.getVersionNumber()));
        }
        hmReportData.put("cogId", new Long(incident.getCogId()));
        
        return hmReportData;
    }
    
    /**
     * Returns exactly one group for the selected request: 311 when it is unsaved (version 0), 313
     * when its type is received, and 312 for any other type.
     */
    public Collection getReportGroups()
    {
        Collection returnGroups = new Vector();
        SNRequest rqst = snrPanel.getSelectedRequest( snrPanel.getSelectedMasterTable() );
        if (rqst.getversionNumber() == 0 ) {
            returnGroups.add( new Integer( 311 ) );
        }
        else {
            if (rqst.getType() == SNRequest.SNRTYPE_RECEIVED) {
                
                returnGroups.add( new Integer( 313 ) );
            }
            else {
                returnGroups.add( new Integer( 312 ) );
            }
        }
        return returnGroups;
    }
    
    public String getHelpID() {
        return "SNRScreen";
    }
    
    /**
     * Polls the owner frame's windows and sleeps three seconds whenever one is a showing modal
     * JDialog, until none is. The window list is taken once before the loop, so dialogs opened
     * later are not seen.
     */
    public void waitForDialogsToClose() {
        Window ownedWindows[] = cmisDesktopJFrame.getOwnedWindows();
        
        try {
            Class dialogClass = Class.forName("javax.swing.JDialog");
            
            boolean bActiveModalDialog = true;
            while (bActiveModalDialog) {
                bActiveModalDialog = false;
                
                for (int i = 0; i < ownedWindows.length; i++) {
                    if (dialogClass.isInstance(ownedWindows[i]))
                    {
                        JDialog aDialog = (JDialog)ownedWindows[i];
                        if ((aDialog.isShowing()) && (aDialog.isModal()))
                        {
                            bActiveModalDialog = true;
                            
                            logger.log(Level.FINEST, "SNRAppIFrame:  Waiting for close of modal dialog");
                            Thread.sleep(3000);
                            // Breaking out restarts the scan from the first window after each
                            // sleep.
                            break;
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            // An interrupt during the sleep also lands here, ending the wait early with a warning.
            logger.log(Level.WARNING, "TIEPanel:  Unable to check for modal dialog. Exception: " + e);
        }
    }
    

    /**
     * Checks run in order: the selection must be saved, present and not a sent copy, and the
     * connection must be up. Only then is the request saved through save(false) and sent.
     */
    private void doSend() {
        String title = "Send";
        SNRequest rqst = null;
        
        try {
            // The true flag makes getSelectedRequest throw UnsavedDataException for an unsaved
            // selection; that is reported and stops the send.
            rqst = snrPanel.getSelectedRequest( snrPanel.getSelectedMasterTable(), true );
        } catch (UnsavedDataException e1) {
            JOptionPane.showMessageDialog(snrPanel, "This request has not been saved.  Please save the request before sending.\n" + e1.toString(),
                    title,
                    JOptionPane.INFORMATION_MESSAGE);
            return;
        }
                
        if ( rqst == null ) {
            JOptionPane.showMessageDialog(snrPanel, "No request is selected or selected request is incomplete.  Send failed.",
                    title,
                    JOptionPane.ERROR_MESSAGE);            
            return;
        }
        if ( rqst.getType() ==  SNRequest.SNRTYPE_SENT ) {
            JOptionPane.showMessageDialog(snrPanel, "You can not send a sent request.  Please select the working version of the request.",
                    title,
                    JOptionPane.INFORMATION_MESSAGE);            
            return;
        }
        // When offline, the send stops with a message and no save is attempted.
        if (proxy.getIsConnectionAlive() == true) {
            boolean saveSucceeded = false;
            
            try {
                saveSucceeded = snrController.save(false);
            }
            catch (InsufficientDataException e) {
                saveSucceeded = false;
                JOptionPane.showMessageDialog(this, 
            			"An error occurred saving your request.  Send could not proceed.\n" 
                        + e.toString(),
            	    	title,
            	    	JOptionPane.ERROR_MESSAGE);
            }
            
            if (saveSucceeded) {
                // The send time is the synchronized clock time, normalized from the configured
                // time zone to GMT.
                Date sendDate = TimeSyncManager.normalize(
                		new Date(TimeSyncManager.getMillisecondTime()),
                		TimeZone.getTimeZone(cmisDesktopJFrame.getSettings().getTimeZoneID()),
                		TimeZone.getTimeZone("GMT"));

                // Each result code from doSend maps to one message. Only code 1 also broadcasts
                // the update to other operators, and any code not listed here shows nothing.
                int res = snrController.doSend(sendDate, true);
                if (res == 1) {
                    JOptionPane.showMessageDialog(snrPanel, "Send successful!", title, JOptionPane.PLAIN_MESSAGE);
                    sendNotificationMessage();
                }
                else if (res == -1 ) {
                    JOptionPane.showMessageDialog(snrPanel, "Send failed!", title, JOptionPane.ERROR_MESSAGE);
                }
    
                else if (res == 2) {
                    JOptionPane.showMessageDialog(snrPanel, "Send canceled.", title, JOptionPane.INFORMATION_MESSAGE);
                }
                else if (res == -2) {
                    JOptionPane.showMessageDialog(snrPanel, 
                    		"The incident associated with this Specific Needs Request has not been posted or it has been archived.  " + 
                    		"\n" +
                    		"Please post the working incident and then send this request.");
                }
                else if (res == -3) {
                    JOptionPane.showMessageDialog(snrPanel, "The system is currently offline.  Send is not available in offline mode.", 
                            title, 
                            JOptionPane.INFORMATION_MESSAGE);
                }
                else if (res == 0) {
                    JOptionPane.showMessageDialog(snrPanel, "You can not send a sent request.  Please select the working version of the request.", 
                            title, 
                            JOptionPane.INFORMATION_MESSAGE);
                }
                else if (res == -4) {
                    JOptionPane.showMessageDialog(snrPanel, "You have no replies to send.", 
                            title, 
                            JOptionPane.INFORMATION_MESSAGE);
                }
                else if (res == -5) {
                    JOptionPane.showMessageDialog(snrPanel, 
                    		"This incident has been posted since this version.  " +
                    		"\n" +
                    		"You may not reply to a request for an earlier version of the incident.  " +
                    		"\n" +
                    		"Either you did not receive the latest posting of the incident or you are not viewing the latest version.",
                            title,
                            JOptionPane.INFORMATION_MESSAGE);
                }
            }
            else {
                JOptionPane.showMessageDialog(this, 
                		"An error occurred saving your request.  Send could not proceed.",
                	    	title,
                	    	JOptionPane.ERROR_MESSAGE);                
            }
    
        }
        else {
            JOptionPane.showMessageDialog(snrPanel, "Send is not allowed when operating in offline mode.");
        }
    }
    
    /**
     * Shows a wait cursor while saving; both the success path and the InsufficientDataException
     * path fall through to the last line, which restores it.
     */
    private void doSave() {
        
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        
        boolean saveSucceeded = false;
        
        
        
        CMISMultiPanel multiPanelRequests = snrPanel.getSelectedMasterTable();
        int nRqstRow = multiPanelRequests.getSelectedRow();
        
        // With no selected row (-1) nothing is preserved, and the save still runs.
        if (nRqstRow >= 0 ) {
            // Ensure the request and reply line items of the selected request are kept in memory
            // before the save operation is initiated.
            snrPanel.preserveLineItems( 0,
                    snrPanel.cmpSNRequestLineItems, multiPanelRequests, nRqstRow, 14 );
            snrPanel.preserveLineItems( 1,
                    snrPanel.cmpSNReplyLineItems, multiPanelRequests, nRqstRow, 15 );
        }
        
        try {
            saveSucceeded = snrController.save(true);    
        } catch (InsufficientDataException e) {
            saveSucceeded = false;
            JOptionPane.showMessageDialog(this, 
        			"An error occurred saving your request.\n" 
                    + e.toString(),
        	    	"Save",
        	    	JOptionPane.ERROR_MESSAGE);
        }
        // On success both modified flags are cleared, the request table's deletes are cleared, the
        // display is reloaded and other operators are notified.
        if (saveSucceeded == true) {
            mbIsModified = false;
            snrPanel.setIsModified(false);
            snrPanel.setRefresh(true);
            snrPanel.cmpSNRequest.clearDeletes();
            
            // Refresh the display and notify the other operators
            snrPanel.refreshDisplay();
            sendNotificationMessage();
            snrPanel.setIsModified(false);
        }
        
        this.setCursor(Cursor.getDefaultCursor());
    }
}
