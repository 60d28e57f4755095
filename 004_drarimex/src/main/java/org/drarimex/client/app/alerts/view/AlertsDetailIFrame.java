/*
 * Shows one alert in a desktop internal frame and ties an AlertsDetailPanel to the Actions menu,
 * toolbar actions and File menu entries, then carries out save, save-copy, post, attach and
 * map-plotting requests through the AlertsAppController and the inherited services proxy. The
 * constructor first asks the server for the alert's stored map flags, then jbInit builds the panel
 * and, via initializeMenus, the menu and toolbar actions; configureFileDesktopMenu, called later
 * by the desktop, wires File menu entries and may rebuild the two map actions. Save and post both
 * pull the edited bean out of the panel, validate it with hasRestrictedChars and
 * hasRequiredFields, and then call the controller, and most of these methods reassign the shared
 * alert field on the way. For saved but unposted alerts, kickoffSession joins a shared editing
 * session so that saves broadcast update notifications, incoming ones can replace the panel's
 * data, and closing the frame leaves the session.
 */
package org.drarimex.client.app.alerts.view;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.drarimex.client.app.alerts.controller.AlertsAppController;
import org.drarimex.client.app.alerts.model.AlertAreaBean;
import org.drarimex.client.app.alerts.model.AlertAreaCircleBean;
import org.drarimex.client.app.alerts.model.AlertAreaGeoCodeBean;
import org.drarimex.client.app.alerts.model.AlertAreaPolygonBean;
import org.drarimex.client.app.alerts.model.AlertBean;
import org.drarimex.client.app.alerts.model.AlertInfoBean;
import org.drarimex.client.app.alerts.msg.AlertsUpdateNotificationMsg;
import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.app.reporting.CMISReportsInterface;
import org.drarimex.client.app.tie.TIEPostDialog;
import org.drarimex.client.common.imageloader.ImageLoader;
import org.drarimex.client.common.session.SessionManager;
import org.drarimex.client.common.session.SessionManagerException;
import org.drarimex.client.component.common.CMISImageIcon;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.CMISDesktopMessage;
import org.drarimex.client.desktop.DesktopAction;
import org.drarimex.client.desktop.DesktopMenu;
import org.drarimex.client.desktop.FileDesktopMenu;
import org.drarimex.client.desktop.MenuItemHierarchy;
import org.drarimex.client.desktop.ThreadedDesktopActionWrapper;
import org.drarimex.common.CloneableVector;
import org.drarimex.common.alerts.AlertsConstants;
import org.drarimex.common.service.feature.msg.FeatureTransactionRequestMsg;
import org.drarimex.common.service.feature.msg.FeatureTransactionResponseMsg;
import org.drarimex.common.session.CMISSession;
import org.drarimex.common.session.DistributionFilter;
import org.drarimex.common.session.DistributionFilterCriteria;
import org.drarimex.common.tie.TIESimpleCOG;
import org.drarimex.transport.common.MessageListener;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.TransportMsg;

/**
 * Also serves as a report source: getReportGroups and getReportData describe whichever alert the
 * panel currently holds, not the constructor argument.
 */
public class AlertsDetailIFrame extends DefaultAppIFrame implements CMISReportsInterface{
    private AlertsDetailPanel alertsDetailPanel = null;
    private AlertsAppController controller = null;
    /**
     * Working copy of the alert; doPost, doSaveAlert, saveMap and both ...ConditionsMet methods
     * replace it with the panel's bean, and doSaveAlert replaces it again with the controller's
     * result, which is null when a save fails.
     */
    AlertBean alert = null;
    DesktopAction editAction;
    DesktopAction addAction;
    DesktopAction deleteAction;
    /**
     * Map toggle actions; created in initializeMenus and created again in initializeMapButtons, so
     * these fields can refer to newer objects than the ones held by the menu hierarchy.
     */
    DesktopAction NSMAction;
    DesktopAction MyMapAction = null;
    DesktopMenu moAlertsMenu = null;
    FileDesktopMenu fileDesktopMenu = null;
    private CMISDesktopJFrame moDesktopFrame = null;
    private CMISImageIcon addIcon = null;
    private CMISImageIcon deleteIcon = null;
    private CMISImageIcon editIcon = null;
    private CMISImageIcon nsmIcon = null;
    /**
     * Checked/unchecked icon pairs picked by the alert's plottable flags when the map actions are
     * built; the toggle handlers themselves switch to FileDesktopMenu's static icons.
     */
    public final CMISImageIcon plotonnsmicon = new CMISImageIcon("images/desktop/plotonmap_checked.gif");
    public final CMISImageIcon unplotonnsmicon= new CMISImageIcon("images/desktop/plotonmap_unchecked.gif");
    public final CMISImageIcon plotonmymapicon = new CMISImageIcon("images/desktop/plotonmymap_checked.gif");
    public final CMISImageIcon unplotonmymapicon= new CMISImageIcon("images/desktop/plotonmymap_unchecked.gif");
    private CMISImageIcon myMapIcon = null;
    /**
     * These tooltip texts are also lookup keys: plotOnNSM and plotOnMyMap find their toolbar
     * button by comparing its tooltip with them, so renaming one breaks the toggle.
     */
    final String toolTipMyMapRemove = "Remove from My Map";
    final String toolTipMyMapDisplay = "Display on My Map";
    final String toolTipNSMRemove = "Remove from National Summary Map";
    final String toolTipNSMDisplay = "Display on National Summary Map";
    /**
     * Action name compared with DesktopAction.getName in initializeMapButtons; plotOnNSM looks the
     * menu item up with the literal "NSM", which must stay equal to this value.
     */
    final String subMenuNSM = "NSM";
    int subMenuNSMMnemonic = KeyEvent.VK_S;
    /**
     * Set only by initializeMapButtons; initializeMenus declares a local of the same name and
     * leaves this field untouched.
     */
    String subMenuNSMToolTip;
    final String subMenuMyMap = "My Map";
    int subMenuMyMapMnemonic = KeyEvent.VK_Y;
    String subMenuMyMapToolTip;
    /**
     * Holds the top-level items of the Actions menu in the order added; plotOnNSM and plotOnMyMap
     * fetch their menu items from it by action name.
     */
    MenuItemHierarchy  menuItemHierarchy = new MenuItemHierarchy();

    /**
     * Starts true and is set true again after a successful save or a post; outside code reads and
     * changes it through isNewAndSaved and setNewAndSaved.
     */
    private boolean newAndSaved = true;
    /**
     * True only while saveCopyDialog is open, so the save it triggers reports "Save Copy
     * Successful." instead of "Save successful.".
     */
    private boolean isCopy = false;
    /**
     * Ordered toolbar actions handed out by index through getToolBarDesktopAction; filled by
     * initializeMenus and patched in place by initializeMapButtons.
     */
    ArrayList toolbarDesktopActions = new ArrayList();
    ArrayList desktopMenus = new ArrayList();
    /**
     * Both session fields are set together by kickoffSession; while either is null, no update
     * notification is sent and closing leaves no session.
     */
    SessionManager moSessionManager;
    CMISSession moCmisSession = null;

    ActionListener postAlertAL = null;
    ActionListener saveAlertAL = null;
    ActionListener saveCopyAL = null;
    ActionListener addAlertInfoAL = null;
    ActionListener deleteAlertInfoAL = null;
    ActionListener editAlertAL = null;
    ActionListener attachAlertAL = null;
    ActionListener alClose = null;

    /**
     * Fired when the frame starts closing, including through alClose's doDefaultCloseAction;
     * continueExiting decides, and sets the default close operation the frame then applies, so the
     * session is left only when the close goes ahead and a session was joined. A failure to leave
     * is printed and does not stop the close.
     */
    InternalFrameListener closeAlertIFL     = new InternalFrameAdapter() {
        public void internalFrameClosing( InternalFrameEvent evt ) {
                boolean closing = continueExiting();
                if( closing && ( (moSessionManager != null) && (moCmisSession != null) ) ) {
                    try{
                        moSessionManager.leaveSession( moCmisSession, cmisOperator, false );
                    }
                    catch(Exception e1){
                      e1.printStackTrace();
                    }
                }
        }
    };

    AlertsConstants alertsConstants = AlertsConstants.getInstance();

    /**
     * The order matters: retrievePlotOnMapFlag must write the stored map flags into the bean
     * before jbInit, because initializeMenus picks the map icons and tooltips from those flags. An
     * exception from jbInit is printed and leaves a partly built frame.
     */
    public AlertsDetailIFrame(String title, CMISDesktopJFrame desktopFrame, AlertsAppController controller, AlertBean alert) {
        super(title, desktopFrame);
        this.controller = controller;
        this.alert = alert;
        retrievePlotOnMapFlag(alert);

        try {
            jbInit();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Count of desktop menus; initializeMenus adds one, the Actions menu.
     */
    public int getNumDesktopMenus() {
        return desktopMenus.size();
     }

     /**
      * Returns null rather than throwing for an index outside 0..size-1; with the single Actions
      * menu, index 0 returns it and index 1 returns null.
      */
     public DesktopMenu getDesktopMenu( int index ) {
         DesktopMenu desktopMenu = null;

         if( ( index >=0 )  && ( index < getNumDesktopMenus() ) )
             desktopMenu = (DesktopMenu) desktopMenus.get( index );

         return desktopMenu;
     }


  /**
   * Creates the icons and listeners first, then the detail panel, then the menus, because the
   * actions built in initializeMenus capture the icon fields at creation time and the listeners
   * must exist before configureFileDesktopMenu attaches them.
   */
  public void jbInit() {
        JPanel panel2 = new JPanel();
        GridBagConstraints gridBagConstraints1;
        try{
            // If any image fails to load, the exception is printed and the remaining icons stay
            // null, so the row actions are built without icons.
            addIcon = new CMISImageIcon(ImageLoader.loadImage("images/tie/RowInsertAfter16.gif"));
            deleteIcon = new CMISImageIcon(ImageLoader.loadImage("images/tie/RowDelete16.gif"));
            editIcon = new CMISImageIcon(ImageLoader.loadImage("images/desktop/Edit16.gif"));
        }
        catch(Exception ex){
            ex.printStackTrace();
        }

        // Listeners are only stored here; configureFileDesktopMenu attaches them to File menu
        // entries, and each one forwards to the matching do... method.
        saveAlertAL = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                doSave();
            }
        };

        postAlertAL = new ActionListener()
        {
             public void actionPerformed(ActionEvent e)
            {

                  doPost();
            }
        };

        attachAlertAL = new ActionListener()
        {
              public void actionPerformed( ActionEvent e ) {

                        doAttach();
              }
        };

        // doDefaultCloseAction fires internalFrameClosing first, so closeAlertIFL's save prompt
        // runs before the frame disposes itself or stays open.
        alClose = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                   doDefaultCloseAction();
            }
        };

        // Two paths: with unsaved edits the user is asked to save, and on Yes the alert is saved
        // straight away as a copy named "COPY OF <event>" without the naming dialog, while No or
        // Cancel do nothing; without edits the naming dialog opens.
        saveCopyAL  = new ActionListener()
        {
             public void actionPerformed(ActionEvent e)
            {
                if(alertsDetailPanel.hasInformationChanged())
                {

                     // show save changes/ yes - save , no - cancel save
                     if(JOptionPane.showConfirmDialog(AlertsDetailIFrame.this,
                       "This alert has been modified. Changes must be saved before a copy can be made. " +
                       "Save now?", "Save Changes?",
                       JOptionPane.YES_NO_CANCEL_OPTION , JOptionPane.QUESTION_MESSAGE) ==
                       JOptionPane.YES_OPTION )
                    {
                       String newAlertName = null;
                       AlertsDetailPanel alertsDPanel = null;
                       // Keeps isCopy false on this path, so doSaveAlert reports an ordinary "Save
                       // successful." even though it stores a copy.
                       isCopy = false;
                       alertsDPanel = alertsDetailPanel;
                       alertsDPanel.updateInformation();
                       AlertBean alertBean = alertsDPanel.getInformation();
                       try {
                           // If the info list is empty or its first entry cannot be read, the
                           // exception is swallowed and newAlertName stays null, which makes
                           // doSaveAlert do a plain save instead of a copy.
                           AlertInfoBean alertInfoBean = ((AlertInfoBean)alertBean.getAlertInfoList().get(0));
                           newAlertName = new StringBuffer().append("COPY OF ").append(alertInfoBean.getEvent()).toString();
                       } catch (Exception  e3) {
                       }
                       doSaveAlert(newAlertName);
                    }
                  } else {
                        // isCopy selects the success message shown by doSaveAlert()
                        isCopy = true;
                        saveCopyDialog();
                        // saveCopyDialog shows a modal dialog, so this reset runs only after the
                        // user has saved or cancelled.
                        isCopy = false;
                  }
            }
        };

        GridBagLayout gridBagLayout1 = new GridBagLayout();
        getContentPane().setLayout(gridBagLayout1);
        panel2.setLayout(gridBagLayout1);

        // Built from the proxy, operator and desktop frame inherited from DefaultAppIFrame; it
        // must exist before initializeMenus, whose actions call back into it.
        alertsDetailPanel = new AlertsDetailPanel(cmisServicesProxy, cmisOperator, controller, cmisDesktopJFrame );
        initializeMenus();
        gridBagConstraints1 = new GridBagConstraints();
        // Fill BOTH with weights of 1.0 lets the scroll pane take all extra space when the frame
        // is resized.
        gridBagConstraints1.fill = GridBagConstraints.BOTH;  
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        getContentPane().add(new JScrollPane(alertsDetailPanel), gridBagConstraints1);
        // Added after the content is built; pack then sizes the frame to the panel's preferred
        // size.
        this.addInternalFrameListener(closeAlertIFL);
        this.pack();
    }

    /**
     * Save, Save Copy and Post are offered only for a new alert (panel holds null) or for an
     * unposted draft (version 0) of the operator's own COG, each behind its own permission check;
     * Attach depends only on permission, and Close is always wired. Menu item ids and permission
     * codes are passed as given.
     */
    public void configureFileDesktopMenu( FileDesktopMenu fileDesktopMenu ) {
        this.fileDesktopMenu = fileDesktopMenu;

        // Example: a posted alert at version 2 fails both arms, so save and post stay hidden even
        // for its own COG; a version-0 draft of another COG is also skipped.
        if ((getAlertsDetailPanel().getInformation() == null) ||
        ((getAlertsDetailPanel().getInformation() != null) &&
                (getAlertsDetailPanel().getInformation().getVersionNum() == 0) &&
                (getAlertsDetailPanel().getInformation().getCogId() == cmisOperator.getCOGID()))) {

            if( cmisOperator.hasPermission( 3, 700 ) ) {
                fileDesktopMenu.setMenuItemVisible( 4, true );
                fileDesktopMenu.setMenuItemActionListener( 4, saveAlertAL );
                fileDesktopMenu.setAvailableOnToolBar( 4, true);

                fileDesktopMenu.setMenuItemVisible( 60, true );
                fileDesktopMenu.setMenuItemActionListener( 60, saveCopyAL );
                fileDesktopMenu.setAvailableOnToolBar( 60, true);
            }

           if( cmisOperator.hasPermission( 2, 700 ) ) {
                   fileDesktopMenu.setMenuItemVisible( 8, true );
                   fileDesktopMenu.setMenuItemActionListener( 8, postAlertAL );
                   fileDesktopMenu.setAvailableOnToolBar( 8, true );
            }
        }

         if( cmisOperator.hasPermission( 4, 700 ) ) {
              fileDesktopMenu.setMenuItemVisible( 9, true );
              fileDesktopMenu.setMenuItemActionListener( 9, attachAlertAL );
              fileDesktopMenu.setAvailableOnToolBar( 9, true);
        }

        fileDesktopMenu.setMenuItemVisible( 3, true );
        fileDesktopMenu.setMenuItemActionListener( 3, alClose );
        // Rebuilds the map actions so their icons and tooltips reflect the flags as they are now,
        // not as they were when jbInit ran.
        if (this.alert != null) {
            initializeMapButtons();
        }
    }

    /**
     * Recomputes icon and tooltip from the current flags, creates fresh NSM and My Map actions
     * and, for the operator's own COG, puts each into the toolbar list at the index where an
     * action of the same name already sits; nothing new is appended, and the menu hierarchy keeps
     * the actions made in initializeMenus.
     */
    public void initializeMapButtons() {
        if (alert.isPlottableOnNSM()) {
             subMenuNSMToolTip = toolTipNSMRemove;
             nsmIcon = plotonnsmicon;
        } else {
          subMenuNSMToolTip = toolTipNSMDisplay;
          nsmIcon = unplotonnsmicon;
        }

        if (alert.isPlottableOnMyMap()) {
            subMenuMyMapToolTip = toolTipMyMapRemove;
            myMapIcon = plotonmymapicon;
        } else {
            subMenuMyMapToolTip = toolTipMyMapDisplay;
            myMapIcon = unplotonmymapicon;
        }



        NSMAction =  new ThreadedDesktopActionWrapper( new DesktopAction(subMenuNSM,
            nsmIcon, KeyStroke.getKeyStroke(subMenuNSMMnemonic,KeyEvent.ALT_MASK ), subMenuNSMMnemonic,
            subMenuNSMToolTip) {
                public void actionPerformed( ActionEvent ae) {
                    plotOnNSM();
                }
        });

        MyMapAction =  new ThreadedDesktopActionWrapper( new DesktopAction(subMenuMyMap,
            myMapIcon, KeyStroke.getKeyStroke(subMenuMyMapMnemonic,KeyEvent.ALT_MASK ), subMenuMyMapMnemonic,
            subMenuMyMapToolTip) {
                public void actionPerformed( ActionEvent ae) {
                    plotOnMyMap();
                }
        });

        if(cmisOperator.getCOGID() == alert.getCogId()) {
            for (int i = 0; i < toolbarDesktopActions.size(); i++) {
                // The cast relies on initializeMenus having wrapped every toolbar action in a
                // ThreadedDesktopActionWrapper.
                ThreadedDesktopActionWrapper dt = (ThreadedDesktopActionWrapper)toolbarDesktopActions.get(i);
                if (dt.getName().equals(subMenuNSM) && cmisOperator.hasPermission(2, 700))  {
                    // Removing and re-adding at the same index keeps the list size and order
                    // unchanged, so the loop index stays valid and toolbar positions do not shift.
                    toolbarDesktopActions.remove(i);
                    toolbarDesktopActions.add(i, NSMAction);
                }
                if (dt.getName().equals(subMenuMyMap) && (cmisOperator.hasPermission(2, 700)
                                                        || cmisOperator.hasPermission(3, 700))) {
                    toolbarDesktopActions.remove(i);
                    toolbarDesktopActions.add(i, MyMapAction);
                }
            }
        }
    }

    /**
     * Opens the attachments window for the panel's current bean, passing the panel's edit state so
     * attachments are editable only when the alert is.
     */
    public void doAttach() {
        AlertBean alertBean = null;
        final int editable = 1;

        alertBean = getAlertsDetailPanel().getInformation();

        controller.openAlertAttachments(alertBean, alertsDetailPanel.isEditable);
    }

   /**
    * Builds five actions and registers them with both the Actions menu hierarchy and the toolbar
    * list. The two map toggles are offered only for posted versions (version above 0) owned by the
    * operator's COG, and the add, delete and edit row actions only with the editing permission.
    * Add and Delete start disabled until Edit Data is used.
    */
   public void initializeMenus() {
       final int mnEditAction = KeyEvent.VK_E;
       String deleteToolTip;
       String addToolTip;
       String editToolTip;
       int mnAddAction;
       int deleteEditAction;
       String subMenuNSMToolTip;
       int nsmMnemonic = KeyEvent.VK_S;
       String subMenuMyMapToolTip;
       int myMapMnemonic = KeyEvent.VK_Y;

       // Icons and tooltips come from the flags that retrievePlotOnMapFlag loaded in the
       // constructor.
       if (alert.isPlottableOnNSM()) {
             subMenuNSMToolTip = toolTipNSMRemove;
             nsmIcon = plotonnsmicon;
        } else {
          subMenuNSMToolTip = toolTipNSMDisplay;
          nsmIcon = unplotonnsmicon;
        }

        if (alert.isPlottableOnMyMap()) {
            subMenuMyMapToolTip = toolTipMyMapRemove;
            myMapIcon = plotonmymapicon;
        } else {
            subMenuMyMapToolTip = toolTipMyMapDisplay;
            myMapIcon = unplotonmymapicon;
        }

        mnAddAction = KeyEvent.VK_A;
        addToolTip = "Add new row";
        deleteEditAction = KeyEvent.VK_D;
        deleteToolTip = "Delete current row";
        editToolTip = "Edit data";

        NSMAction =  new ThreadedDesktopActionWrapper( new DesktopAction(subMenuNSM,
            nsmIcon, KeyStroke.getKeyStroke(nsmMnemonic,KeyEvent.ALT_MASK ), nsmMnemonic,
            subMenuNSMToolTip) {
                public void actionPerformed( ActionEvent ae) {
                     plotOnNSM();
                    }
        });

        MyMapAction =  new ThreadedDesktopActionWrapper( new DesktopAction(subMenuMyMap,
            myMapIcon, KeyStroke.getKeyStroke(myMapMnemonic,KeyEvent.ALT_MASK ), myMapMnemonic,
            subMenuMyMapToolTip) {
                public void actionPerformed( ActionEvent ae) {
                  plotOnMyMap();
                    }
        });

        // Each action rechecks the permission when clicked, in addition to the check that decides
        // whether it is registered at all.
        addAction =  new ThreadedDesktopActionWrapper( new DesktopAction("Add Row",
             addIcon, KeyStroke.getKeyStroke(mnAddAction,KeyEvent.ALT_MASK ), mnAddAction, addToolTip) {
                public void actionPerformed( ActionEvent ae) {
                    if( cmisOperator.hasPermission( 3, 700 )  ) {
                        // A blank AlertInfoBean converted to a vector becomes the new table row.
                        getAlertsDetailPanel().cmpAlertInfo.addRow(new AlertInfoBean().toVector());
                  }
                }
            });

        deleteAction =  new ThreadedDesktopActionWrapper( new DesktopAction("Delete Row",
            deleteIcon, KeyStroke.getKeyStroke(deleteEditAction,KeyEvent.ALT_MASK ), deleteEditAction,
            deleteToolTip) {
                public void actionPerformed( ActionEvent ae) {
                    if( cmisOperator.hasPermission( 3, 700 )  ) {
                        getAlertsDetailPanel().removeSelectedAlertInfoRow();
                    }
                }
            });
        // Row editing stays off until editAction switches the panel to editable; kickoffSession
        // disables editAction for posted versions, which keeps these two disabled there too.
        addAction.setEnabled(false);
        deleteAction.setEnabled(false);

        // Enables editing on the panel and turns on the Add and Delete row actions in the same
        // step.
        editAction =  new ThreadedDesktopActionWrapper( new DesktopAction("Edit Data",
            editIcon, KeyStroke.getKeyStroke(mnEditAction,KeyEvent.ALT_MASK ), mnEditAction,
            editToolTip) {
                public void actionPerformed( ActionEvent ae) {
                    if( cmisOperator.hasPermission( 3, 700 )  ) {
                        getAlertsDetailPanel().setIsEditable(true);
                        addAction.setEnabled(true);
                        deleteAction.setEnabled(true);
                    }
                }
            });


        final int mnMenuAlerts = KeyEvent.VK_I;
        // The same rule reappears below for the toolbar, so menu and toolbar list the same map
        // actions.
        if(alert.getVersionNum()> 0 && cmisOperator.getCOGID() == alert.getCogId()) {

            if (cmisOperator.hasPermission(2, 700)) {
            menuItemHierarchy.addTopLevelMenuItem(NSMAction);
            }

            if (cmisOperator.hasPermission(2, 700) ||
                cmisOperator.hasPermission(3, 700)) {
                menuItemHierarchy.addTopLevelMenuItem(MyMapAction);
            }
        }

        if (cmisOperator.hasPermission(3, 700)) {
            menuItemHierarchy.addTopLevelMenuItem(addAction);
            menuItemHierarchy.addTopLevelMenuItem(deleteAction);
            menuItemHierarchy.addTopLevelMenuItem(editAction);
        }
        moAlertsMenu =  new DesktopMenu( "Actions", mnMenuAlerts, menuItemHierarchy );
        desktopMenus.add( moAlertsMenu );
        moAlertsMenu.getJMenu().setEnabled(true);

        // Toolbar order is NSM, My Map, Add, Delete, Edit, minus whatever the checks leave out;
        // getToolBarDesktopAction indexes into this order.
        if(alert.getVersionNum()> 0 && cmisOperator.getCOGID() == alert.getCogId()) {

            if (cmisOperator.hasPermission(2, 700))
            toolbarDesktopActions.add(NSMAction);

            if (cmisOperator.hasPermission(2, 700) ||
                cmisOperator.hasPermission(3, 700))
            toolbarDesktopActions.add(MyMapAction);
        }

        if (cmisOperator.hasPermission(3, 700)) {
            toolbarDesktopActions.add(addAction);
            toolbarDesktopActions.add(deleteAction);
            toolbarDesktopActions.add(editAction);
        }

    }

    /**
     * Unlike getDesktopMenu, an out-of-range index is not guarded, so ArrayList.get throws
     * IndexOutOfBoundsException.
     */
    public DesktopAction getToolBarDesktopAction( int index ) {
        return  (DesktopAction)toolbarDesktopActions.get(index);
    }

    public int getNumToolBarDesktopActions() {
         return toolbarDesktopActions.size();
    }

     //
    // Inner helper class
    //
    private class AlertsUpdateListener implements MessageListener {

        /**
         * Reacts to any AlertsUpdateNotificationMsg delivered through the proxy. If the user
         * accepts, the panel's data is replaced by the bean in the message, discarding local
         * unsaved edits, and an open additional-info dialog is refreshed with the first info
         * entry.
         */
        public void onMessageReceived(TransportMsg message) {
            if( message instanceof AlertsUpdateNotificationMsg ) {
                AlertsUpdateNotificationMsg alertsUpdate = (AlertsUpdateNotificationMsg)message;
                String operator = (String)alertsUpdate.getObjectProperty("operatorId");
                if( JOptionPane.showConfirmDialog(
                        AlertsDetailIFrame.this,
                        " Changes have been made to this alert by "+ operator + ".  \n" +
                        " Do you want to receive these changes and update " +
                        " your record?\n"+
                        "Any changes you have made since the "+
                        " last save will be lost. ",
                        "Network changes",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.INFORMATION_MESSAGE ) == JOptionPane.YES_OPTION ) {
                    // The "operatorId" and "alert" property keys match the ones
                    // dispatchUpdateNotification sets on the sending side.
                    AlertBean newAlert = (AlertBean)alertsUpdate.getObjectProperty("alert");
                    alertsDetailPanel.setInformation(newAlert);
                    if(alertsDetailPanel.alertsAdditionalInfoJDialog != null) {
                        alertsDetailPanel.alertsAdditionalInfoJDialog.setInformation((AlertInfoBean)newAlert.getAlertInfoList().get(0), alert);
                    }
                }
            }

        }
    }

    /**
     * Posting runs in order: pull and validate the panel's bean, refuse expired infos, refuse when
     * offline, compute map defaults, ask the user through TIEPostDialog, post through the
     * controller, send the feature transaction, post attachments, and report the outcome. Each
     * early return leaves the panel's flags as they were.
     */
    public void doPost(){
        AlertInfoBean alertInfo = null;
        // Captured once, so every info is compared against the same instant; an info expiring at
        // 10:00 checked at 10:05 compares below zero and stops the post.
        Timestamp curTime = new Timestamp(System.currentTimeMillis());

        AlertsDetailPanel alertsDetailPanel  = getAlertsDetailPanel();
        alertsDetailPanel.updateInformation();

        alert = alertsDetailPanel.getInformation();

        if (hasRestrictedChars(alert)) {
            return;
        }

        if (!hasRequiredFields(alert)) {
            return;
        }

        for( Iterator iterator = alert.getAlertInfoList().iterator(); iterator.hasNext();) {
          alertInfo = (AlertInfoBean) iterator.next();
          // Verify the expiration date has not already passed
          if( ( alertInfo.getExpiresDate() != null ) && ( alertInfo.getExpiresDate().compareTo( curTime ) < 0 ) ) {
              CMISDesktopMessage.getInstance().showInformation( cmisDesktopJFrame.getMainJDesktopPane(), "An expired alert cannot be posted", "Post Alert" );
              return;
        }
        }

        // Offline, only a message is shown; nothing is sent.
        if (!cmisServicesProxy.getIsConnectionAlive()) {
            CMISDesktopMessage.getInstance().showInformation( cmisDesktopJFrame.getMainJDesktopPane(), "Post is not available in offline mode.", "Post Alert" );

        } else {
            //create new TIEPostDialog
            boolean plottableOnNSM = false;
            boolean plottableOnMyMap = false;
            // the map conditions require a posted version, so evaluate them as the next version
            alert.setVersionNum(alert.getVersionNum() + 1);

            // A true getIsNwem forces both map options on regardless of the area, status, scope or
            // time checks.
            if (nsmConditionsMet() || alert.getIsNwem()) {
                plottableOnNSM = true;
            }

            if (myMapConditionsMet() || alert.getIsNwem()) {
                plottableOnMyMap = true;
            }

            // Undoes the temporary increment so the bean handed to the controller keeps its
            // current version number.
            alert.setVersionNum(alert.getVersionNum() - 1);

            // The plottable booleans worked out above are passed to the dialog; the final flags
            // are read back from its checkboxes below.
            TIEPostDialog postDialog = new TIEPostDialog( cmisDesktopJFrame,
                                                          "Post Alert",
                                                          true, cmisServicesProxy, cmisOperator, plottableOnNSM, plottableOnMyMap);
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // Sensitive access cannot be changed and the comments box is hidden, so comments holds
            // whatever text the dialog starts with.
            postDialog.getJckbxSensitiveAccess().setEnabled( false );
            postDialog.getJtxtarComments().setVisible( false );
            // Centres on the screen: with a 1920x1080 screen and a 400x300 dialog the location is
            // (760, 390).
            postDialog.setLocation(  ( screenSize.width / 2 ) - (postDialog.getWidth() / 2),
                                          (  screenSize.height / 2) - ( postDialog.getHeight() / 2));

            //show the dialog
            postDialog.show();

            if( ! postDialog.getBCanceled() ) {

                boolean releaseAuthority     = postDialog.getJckbxReleaseAuthority().isSelected();
                boolean sensitiveAccess      = postDialog.getJckbxSensitiveAccess().isSelected();
                String  comments           = postDialog.getJtxtarComments().getText();
                Vector      cogIDs             = new Vector();
                // Selected COGs are collected as Long ids in a Vector, the form the controller and
                // doPostAttachments take.
                int selectedCOGCount = postDialog.vSelectedCogs.size();
                TIESimpleCOG simpleCog = null;

                for(int i = 0; i < selectedCOGCount; i++) {
                    simpleCog = (TIESimpleCOG)postDialog.vSelectedCogs.elementAt(i);
                    cogIDs.addElement(new Long(simpleCog.getId()));
                }
                alert.setSensitiveAccess(sensitiveAccess);
                alert.setReleaseAuthority(releaseAuthority);
                alert.setPlottableOnNSM(postDialog.getJckbxPlotOnNSM().isSelected());
                alert.setPlottableOnMyMap(postDialog.getJckbxPlotOnMyMap().isSelected());
                // Returns the posted bean, or null when posting fails.
                AlertBean postedAlertBean = getController().postAlert(alert, cogIDs, comments);
                // Modified flags are cleared before the duplicate-identifier check, so that
                // rejection also leaves the panel marked unchanged.
                newAndSaved = true;
                  //clear modified flags
                this.alertsDetailPanel.setIsModified(false);
                this.alertsDetailPanel.setDataChanged(false);
                alertsDetailPanel.resetHasChanged();
               if( postedAlertBean != null && postedAlertBean.hasDuplicateIdentifier() ) {
                    CMISDesktopMessage.getInstance().showWarning(cmisDesktopJFrame.getMainJDesktopPane(), "An alert with the same identifier has already been posted.  Please choose a unique identifier.", "Post Error");
                    return;
                  }

                if (postedAlertBean != null) {
                    // The posted bean goes out in a feature transaction request 1005 for
                    // FeatureName "NationalAlert", the same request saveMap sends; the response is
                    // not read and a transport failure is only printed.
                    FeatureTransactionRequestMsg ftRequestMsg =
      new FeatureTransactionRequestMsg(1005);
                    ftRequestMsg.setStringProperty(
                        "FeatureName",
                        "NationalAlert");
                    ftRequestMsg.setContent(postedAlertBean);
                    FeatureTransactionResponseMsg response = null;

                    try {
                        response = (FeatureTransactionResponseMsg)
                            cmisServicesProxy.
                           sendMessageAndWait(ftRequestMsg,
                            cmisServicesProxy.
                          getSuggestedSendAndWaitTimeout());

                    }
                    catch (TransportException e) {
                        e.printStackTrace();
                    }

                    // The final message depends only on the attachment step, which reports success
                    // when there are no attachments.
                    if (!doPostAttachments(postedAlertBean, cogIDs)) {
                        CMISDesktopMessage.getInstance().showWarning(cmisDesktopJFrame.getMainJDesktopPane(), "Unable to Post alert.", "Error while posting attachments");
                    } else {
                        CMISDesktopMessage.getInstance().showMessage(cmisDesktopJFrame.getMainJDesktopPane(), "Alert successfully posted.", "Post Successful");
                    }

                } else { //throw unsuccessful dialog

                    CMISDesktopMessage.getInstance().showWarning(cmisDesktopJFrame.getMainJDesktopPane(), "Unable to Post alert.", "Post Error");
                }
            }
        }

    }

    /**
     * Returns true without calling the controller when the alert has no attachments; otherwise
     * activatePostedAlert runs only after the attachments were posted successfully.
     */
    private boolean doPostAttachments( AlertBean postedAlert, Vector cogIDs ) {
        boolean successful = true;

        if( postedAlert.getNumAttachments() > 0 ) {
            successful = controller.postAlertAttachments( postedAlert, cogIDs, cmisDesktopJFrame );
            if( successful ) {
                controller.activatePostedAlert( postedAlert );
            }
        }

        return successful;
    }

    /**
     * A null name makes doSaveAlert store the alert under its existing identity instead of as a
     * copy.
     */
    public boolean doSave(){
       return doSaveAlert(null);
    }

    /**
     * A non-null newAlertName turns the save into a copy: the first info's event is renamed and
     * the ids of the alert and all its infos are zeroed. After an ownership check, infos deleted
     * in the panel are removed, the controller saves, and on success the title, panel, Save Copy
     * entries, session peers and modified flags are updated. Returns true only when the controller
     * returned a saved bean.
     */
    public boolean doSaveAlert(String newAlertName){

        AlertInfoBean singleAlertInfo = null;
        String         title          = null;
        Vector         alertInfoList   = null;
        boolean savedSuccessfully = false;

        AlertsDetailPanel alertsDetailPanel =  this.alertsDetailPanel;
        alertsDetailPanel.updateInformation();

        alert = alertsDetailPanel.getInformation();

        if (hasRestrictedChars(alert)) {
            return false;
        }

        if (!hasRequiredFields(alert)) {
            return false;
        }

        if (newAlertName != null) {
            // A missing first info is ignored; the copy keeps its old event text.
            try {
                ((AlertInfoBean)alert.getAlertInfoList().get(0)).setEvent(newAlertName);
            } catch(Exception e) {
            }
            // Zeroed ids make the stored records new rows instead of overwriting the source alert
            // and its infos.
            alert.setId(0);

            for (Iterator iterator = alert.getAlertInfoList().iterator();
               iterator.hasNext(); ) {
                singleAlertInfo = (AlertInfoBean) iterator.next();
                singleAlertInfo.setId(0);
            }

            singleAlertInfo = null;
        }

        // Only the operator's own COG may save; another COG's alert gets a warning and nothing is
        // stored.
        if( ( alert != null ) &&
            ( alert.getCogId() != cmisOperator.getCOGID() ) ) {
             CMISDesktopMessage.getInstance().showWarning( cmisDesktopJFrame.getMainJDesktopPane(), "You must be a member of the originating COG to modify this Alert.", "Save Error" );
       } else {
            // Deletions run before saveAlert so that rows removed in the panel are gone before the
            // alert is stored.
            Vector vDeletedAlertInfoBeans = getAlertsDetailPanel().getDeletedInfoBeans();

            //delete any alertinfo records that should be deleted.
            for( int ii = 0; ii<vDeletedAlertInfoBeans.size(); ii++) {
                controller.deleteAlertInfo( (AlertInfoBean)vDeletedAlertInfoBeans.get( ii ) );
            }

            // The controller's result replaces the alert field; null signals failure.
            alert = controller.saveAlert(alert);
            if (alert == null) {
                CMISDesktopMessage.getInstance().showWarning( cmisDesktopJFrame.getMainJDesktopPane(), "Unable to save alert.", "Save Error" );
            } else {
                if (isCopy) {
                      CMISDesktopMessage.getInstance().showMessage( cmisDesktopJFrame.getMainJDesktopPane(), "Save Copy Successful.", "Save Copy Successful");
                } else {
                      CMISDesktopMessage.getInstance().showMessage( cmisDesktopJFrame.getMainJDesktopPane(), "Save successful.", "Save Successful");
                }

                // Example: event "Flood" at version 2 gives "Alert - Flood (v2)", and at version 0
                // just "Alert - Flood"; an empty info list makes firstElement throw, which leaves
                // the title unchanged.
                try {
                    title = new String();
                    singleAlertInfo = (AlertInfoBean)alert.getAlertInfoList().firstElement();
                    title = new StringBuffer().append("Alert - ").append(singleAlertInfo.getEvent()).toString();
                    if(alert.getVersionNum() > 0 ) {
                        title = new StringBuffer().append(title).append(" (v").append(String.valueOf(alert.getVersionNum())).append(")").toString();
                    }
                    this.setTitle( title );
                } catch (Exception e3) {
                }

                alertInfoList = alert.getAlertInfoList();
                for (int i = 0; i < alertInfoList.size(); i++) {
                    singleAlertInfo = (AlertInfoBean) alertInfoList.get(i);
                }


               // Reloads the panel from the saved bean so values the save assigned, such as ids,
               // are what the user edits next.
               alertsDetailPanel.setInformation(alert);
               alertsDetailPanel.repaint();

               // Items are found by their visible text, so this depends on the File menu label
               // staying "Save Copy...".
               FileDesktopMenu fdm = cmisDesktopJFrame.getFileDesktopMenu();
               for( int i = 0;i<fdm.getJMenu().getItemCount(); i++)  {
                 if( fdm.getJMenu().getItem(i) != null &&
                     fdm.getJMenu().getItem(i).getText().equals("Save Copy...") ) {
                    fdm.getJMenu().getItem(i).setEnabled(true);
                 }
               }

               // Every toolbar component is cast to JButton, so this loop assumes the main toolbar
               // holds buttons alone.
               for( int i = 0; i < cmisDesktopJFrame.getmainJToolBar().getComponentCount(); i++ ) {
                   JButton b = ((JButton) cmisDesktopJFrame.getmainJToolBar().getComponentAtIndex( i ) );
                   if( ( b.getToolTipText() != null) && ( b.getToolTipText().equals("Save Copy...") ) ) {
                     cmisDesktopJFrame.getmainJToolBar().getComponentAtIndex(i).setEnabled(true);
                   }
               }

               // Only sent while a session is joined; see kickoffSession.
               this.dispatchUpdateNotification(alert);
               savedSuccessfully = true;
               newAndSaved = true;
               //clear the modified flags
               this.alertsDetailPanel.setIsModified(false);
               this.alertsDetailPanel.setDataChanged(false);

            }

        }
      //reset the hasChanged flag
        alertsDetailPanel.resetHasChanged();
        return savedSuccessfully;
    }

  /**
   * Scans the whole bean's toString for '<', '>' or '&', then the trimmed identifier for spaces,
   * and returns true at the first hit after a warning. Example: "ABC 123" is rejected, while "
   * ABC123 " passes because trim removes outer spaces. The warning is titled "Save Error" even
   * when called from doPost.
   */
  private boolean hasRestrictedChars(AlertBean alertBean) {
      String alertCAPData = alertBean.toString();
      char[] data = alertCAPData.toCharArray();

      for(int i = 0; i < data.length; i++) {

        if( (data[i] == '<') || (data[i] == '>') || (data[i] == '&') ) {
            CMISDesktopMessage.getInstance().showWarning( cmisDesktopJFrame.getMainJDesktopPane(),
               "One or more fields contain the restricted characters <, >, or &.  " +
               "Please correct this.", "Save Error");
          return true;
        }
      }

      String identifier = alertBean.getIdentifier().trim();
      data = identifier.toCharArray();

      for(int i = 0; i < data.length; i++) {

        if( data[i] == ' ') {
            CMISDesktopMessage.getInstance().showWarning( cmisDesktopJFrame.getMainJDesktopPane(),
               "Identifier may not contain spaces.  " +
               "Please correct this.", "Save Error");
          return true;
        }
      }

     return false;
  }

  /**
   * Each of identifier, status, scope and message type must be non-blank after trimming; an
   * identifier of "   " trims to length 0 and fails. One warning covers all four fields.
   */
  private boolean hasRequiredFields(AlertBean alertBean) {
      String identifier   = alertBean.getIdentifier().trim();
      String status      = alertBean.getStatus().getName().trim();
      String scope       = alertBean.getScope().getName().trim();
      String msgType     = alertBean.getMsgType().getName().trim();

      if( (identifier.length()  < 1) ||
          (status.length()      < 1) ||
          (scope.length()       < 1) ||
          (msgType.length()     < 1) ) {
           CMISDesktopMessage.getInstance().showWarning( cmisDesktopJFrame.getMainJDesktopPane(),
              "Required fields must be populated to save or post.", "Save Error");

        return false;
      }

      return true;
  }

    public AlertsAppController getController() {
        return controller;
    }

    public void setController(AlertsAppController controller) {
        this.controller = controller;
    }

    public AlertsDetailPanel getAlertsDetailPanel() {
        return alertsDetailPanel;
    }

    /**
     * Sets the default close operation before returning, because closeAlertIFL runs during closing
     * and the frame applies that operation afterwards. No changes, No, or closing the prompt
     * (CLOSED_OPTION reaches the last else) dispose; Cancel keeps the frame open; Yes on a posted
     * version disposes without saving, and Yes on a draft saves and keeps the frame open if the
     * save fails.
     */
    public boolean continueExiting() {
        boolean continueClosing = true;
        //compare alert to see if it has changed or a new entry has been added to the table

        if(this.alertsDetailPanel.hasInformationChanged()) {
            int saveAlert = JOptionPane.showConfirmDialog( this, "Would you like to save this alert?",
                                                           "Save Alert?",
                                                           JOptionPane.YES_NO_CANCEL_OPTION,
                                                           JOptionPane.QUESTION_MESSAGE);

            if (saveAlert == JOptionPane.YES_OPTION) {

                // Falls back to the panel's bean when no alert was ever set, so the version check
                // below has something to read.
                if(alert == null) {
                    alert = this.alertsDetailPanel.getInformation();
                }

                if(alert.getVersionNum() > 0 ) {
                        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

                        continueClosing = true;
                } else {

                    continueClosing = doSave();
                    if(!continueClosing) {
                        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
                        continueClosing = false;
                    } else {
                        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
                        continueClosing = true;
                    }
                }


                // Runs after both Yes branches, including the one where the save failed and the
                // frame stays open.
                this.alertsDetailPanel.setIsModified(false);
            } else if (saveAlert == JOptionPane.CANCEL_OPTION) {
                this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
                continueClosing = false;
            } else {
                //close without saving the changes
                this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
                this.alertsDetailPanel.setIsModified(false);
                continueClosing = true;
            }
        } else {
             this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        }

        // Edit mode on the desktop is turned off on every path, including when the frame stays
        // open.
        cmisDesktopJFrame.setEditMode(false);

        return continueClosing;
    }

    /**
     * Joins a session only for an online, already saved (id above 0), unposted (version 0) alert,
     * and registers an AlertsUpdateListener on the proxy. A posted version instead has Edit Data
     * disabled; an unsaved new alert (id 0) gets neither. Must run after jbInit, since it uses the
     * panel and editAction.
     */
    public void kickoffSession() throws SessionManagerException {
        if( (cmisServicesProxy.getIsConnectionAlive()) && (alertsDetailPanel.getInformation().getId() > 0) && (alertsDetailPanel.getInformation().getVersionNum() == 0) ) {
            moSessionManager = new SessionManager( cmisServicesProxy );
            moCmisSession = new CMISSession( alertsDetailPanel.getInformation().getId(), CMISSession.SESSION_TYPE_ALERT);
            moSessionManager.joinSession( moCmisSession, cmisOperator );
            cmisServicesProxy.addMsgListener( new AlertsUpdateListener() );
        } else {
          if(alertsDetailPanel.getInformation().getVersionNum() > 0) {
              editAction.setEnabled(false);
          }
      }
    }

    /**
     * Sends the updated bean and the operator's name to the session with a distribution filter
     * built from the operator; the criteria numbers are passed as given. A send failure is printed
     * and does not affect the save result.
     */
    private void dispatchUpdateNotification(AlertBean updatedAlert) {
        if( ( moSessionManager != null ) && ( moCmisSession != null ) && ( cmisServicesProxy.getIsConnectionAlive() ) ) {
            List filters = new ArrayList();
            filters.add( new DistributionFilterCriteria( 1, 4, cmisDesktopJFrame.getCMISOperator() ));
            DistributionFilter filter = new DistributionFilter( filters );
            AlertsUpdateNotificationMsg updateMessage = new AlertsUpdateNotificationMsg();
            updateMessage.setObjectProperty("operatorId", cmisOperator.getName());
            updateMessage.setObjectProperty("alert", updatedAlert);
            try {
                moSessionManager.sendMessage(updateMessage, moCmisSession, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //
    // Implementation of CMISReportsInterface
    //
     public Collection getReportGroups() {
        // The group depends only on version: 0 selects 421 and any posted version selects 422.
        Collection reportGroups = new Vector();

        if (getAlertsDetailPanel().getInformation().getVersionNum() == 0 ) {
            reportGroups.add( new Integer(421) );
        } else {
            reportGroups.add( (new Integer(422)));
        }

        return reportGroups;
    }

    /**
     * Returns the same map for every reportId: operator values as strings, alert id, version and
     * COG as Long, all read from the panel's current bean.
     */
    public Map getReportData(int reportId) {
        Map properties = null;
        AlertBean alert = getAlertsDetailPanel().getInformation();

        properties = new HashMap();

        properties.put( "operatorId", String.valueOf(cmisDesktopJFrame.getCMISOperator().getOperatorID()) );
        properties.put( "operatorCogId", String.valueOf(cmisDesktopJFrame.getCMISOperator().getCOGID()) );
        properties.put( "id", new Long(alert.getId()) );
        properties.put( "versionNum", new Long(alert.getVersionNum()) );
        properties.put("cogId", new Long(alert.getCogId()));

        return properties;
    }

    public CMISDesktopJFrame getDesktopFrame() {
        return cmisDesktopJFrame;
    }

    /**
     * Fixed help topic id, shared with the alerts list.
     */
    public String getHelpID() {
        return "AlertsList";
    }

    public boolean isNewAndSaved() {
        return newAndSaved;
    }

    public void setNewAndSaved(boolean newAndSaved) {
        this.newAndSaved = newAndSaved;
    }

    public DesktopAction getAddAction() {
        return addAction;
    } 
            
    public DesktopAction getDeleteAction() {
        return deleteAction;
    }

    /**
     * Opens a modal naming dialog prefilled with "COPY OF <event>"; Save stores a copy under the
     * typed name through doSaveAlert, Cancel just closes. It blocks until one of them disposes the
     * dialog.
     */
    public void saveCopyDialog() {
        final JDialog dialog = new JDialog(cmisDesktopJFrame, "Save Copy...", true);

        dialog.getAccessibleContext().setAccessibleDescription("saving copy dialog");
        Container contentPane = dialog.getContentPane();
        JPanel northPanel = new JPanel();
        JPanel centerPanel = new JPanel();
        JPanel southPanel = new JPanel();
        JLabel  label = new JLabel();
        final AlertsDetailPanel alertsDPanel;
        String copyAlertName = "CAP Alert";
        boolean textFieldEditable = true;
        AlertBean copyNewAlert;

        alertsDPanel = alertsDetailPanel;
        // Pulls the panel's latest values before reading the bean, so the suggested name uses the
        // current event text.
        alertsDPanel.updateInformation();
        copyNewAlert = alertsDPanel.getInformation();

        try {
            AlertInfoBean alertInfoBean = ((AlertInfoBean)copyNewAlert.getAlertInfoList().get(0));
            copyAlertName = new StringBuffer().append("COPY OF ").append(alertInfoBean.getEvent()).toString();
        } catch (Exception e) {
            // With no readable first info, the name stays "CAP Alert" and the field starts
            // disabled.
            textFieldEditable = false;
            System.out.println("editable = false");
        }

        final JTextField tf = new JTextField(copyAlertName);
        label.setText("    Enter Alert Name: ");
        label.setLabelFor(tf);
        tf.setEditable(textFieldEditable);
        tf.setEnabled(textFieldEditable);


        final AbstractAction saveAction = new AbstractAction() {
            {
                putValue(NAME, "Save");
            }

            // The typed text is never null, so this always takes the copy path of doSaveAlert; an
            // empty field still counts as a name and leaves the copy's event empty. The dialog
            // closes whether or not the save succeeded.
            public void actionPerformed(ActionEvent e) {
                AlertsDetailIFrame.this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                doSaveAlert(tf.getText());
                dialog.dispose();
                AlertsDetailIFrame.this.setCursor
                    (Cursor.getDefaultCursor());

            }
        };


        final JButton saveButton = new JButton(saveAction);
        final AbstractAction cancelAction = new AbstractAction() {
            {
                putValue(NAME, "Cancel");
            }
            public void actionPerformed(ActionEvent e) {

            AlertsDetailIFrame.this.setCursor
               (new Cursor(Cursor.WAIT_CURSOR));

               dialog.dispose();
               AlertsDetailIFrame.this.setCursor
                   (Cursor.getDefaultCursor());
               }
        };


        JButton cancelButton = new JButton(cancelAction);

        tf.setEditable(true);
        tf.setPreferredSize(new Dimension(200, 25));

        // Alt+S and Alt+C trigger the buttons; setText overrides the "Save" name set on the
        // action.
        saveButton.setMnemonic(KeyEvent.VK_S);
        saveButton.setText("  Save  ");

        cancelButton.setMnemonic(KeyEvent.VK_C);

        northPanel.add(label);
        centerPanel.add(tf);
        southPanel.add(saveButton);
        southPanel.add(cancelButton);

        contentPane.add(northPanel, BorderLayout.NORTH);
        contentPane.add(centerPanel, BorderLayout.CENTER);
        contentPane.add(southPanel, BorderLayout.SOUTH);

        label.getAccessibleContext().setAccessibleName("prompt for name");
        label.getAccessibleContext().setAccessibleDescription("prompt for name");
        tf.getAccessibleContext().setAccessibleName("name field");
        tf.getAccessibleContext().setAccessibleDescription("name field");
        saveButton.getAccessibleContext().setAccessibleName("button for save");
        saveButton.getAccessibleContext().setAccessibleDescription("button for save");
        cancelButton.getAccessibleContext().setAccessibleName("button for cancel");
        cancelButton.getAccessibleContext().setAccessibleDescription("button for cancel");

        // Fixed 300x120 size centred on this frame; for a modal dialog, setVisible returns only
        // after dispose.
        dialog.setSize(300, 120);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);

    }

    /**
     * True when the alert is a posted version (above 0), has at least one plottable area, has
     * status "Actual" and scope "Public", and was created or sent no more than 259,200,000 ms (72
     * x 60 x 60 x 1000) ago. Status and scope are compared through toString.
     */
    public boolean nsmConditionsMet() {
        boolean nsmMet = false;
        boolean isPlottable = false;
        boolean isActual = false;
        boolean isPublic = false;
        Date curTime = null;
        long postTime = 0;
        Long elapsedTime = null;

        alert = alertsDetailPanel.getInformation();

        Vector alertInfos = alert.getAlertInfoList();
        for (int i = 0; i < alertInfos.size(); i++) {
            Vector alertAreas = ((AlertInfoBean)alertInfos.get(i)).getAreas();
            for (int j = 0; j < alertAreas.size(); j++) {
                // Once one area passes, the rest are skipped, so a single good area in any info is
                // enough.
                if (isPlottable == false) {
                    isPlottable = this.verifyPlottableOnMap((AlertAreaBean)alertAreas.get(j));
                }
            }
        }
        curTime = new Date();
        if (alert.getCreationDate() != null) {
           // Creation date wins over sent date; without either, the reference time is now, giving
           // 0 elapsed so the time rule passes.
           postTime = ((Date)alert.getCreationDate()).getTime();
        } else if (alert.getSentDate() != null) {
           postTime = alert.getSentDate().getTime();
        } else  {
            postTime = curTime.getTime();
        }

        isActual = ((alert.getStatus()).toString().equals("Actual")) ? true : false;
        isPublic = ((alert.getScope()).toString().equals("Public")) ? true : false;
        // Example: created 80 hours ago gives 288,000,000 ms, above the limit, so the alert is not
        // plottable on the NSM.
        elapsedTime = new Long(curTime.getTime() - postTime);

        // at most 72 hours since creation or sending
        if((alert.getVersionNum() > 0) && (isPlottable == true) && (isActual == true) && (isPublic ==  true) && (elapsedTime <= new Long("259200000"))) {
            nsmMet = true;
        }

        return nsmMet;
    }

    /**
     * Same area scan and posted-version rule as nsmConditionsMet, without the status, scope and
     * 72-hour checks.
     */
    public boolean myMapConditionsMet() {
        boolean myMapMet = false;
        boolean isPlottable = false;

        alert = alertsDetailPanel.getInformation();

        Vector alertInfos = alert.getAlertInfoList();
        for (int i = 0; i < alertInfos.size(); i++) {
            Vector alertAreas = ((AlertInfoBean)alertInfos.get(i)).getAreas();
            for (int j = 0; j < alertAreas.size(); j++) {
                if (isPlottable == false) {
                    isPlottable = this.verifyPlottableOnMap((AlertAreaBean)alertAreas.get(j));
                }
            }
        }

        if((alert.getVersionNum() > 0) && (isPlottable == true)) {
            myMapMet = true;
        }

        return myMapMet;
    }

    /**
     * Toggles the NSM flag based on the toolbar button's current tooltip: "Display" means plot,
     * "Remove" means unplot. Each change is stored through saveMap; on success the button icon,
     * button tooltip and menu tooltip flip, and on a failure while online the flag is put back.
     * When offline, saveMap has already told the user and the flag keeps the new value.
     */
    private void plotOnNSM() {
        JMenuItem menuItem = new JMenuItem();
        JButton button = new JButton();

        // Looked up by the action name; it must match subMenuNSM.
        menuItem = menuItemHierarchy.getJMenuItem("NSM");
        for (int i = 0; i <  cmisDesktopJFrame.getmainJToolBar().getComponentCount(); i++) {
            JButton b = ((JButton) cmisDesktopJFrame.getmainJToolBar().getComponentAtIndex( i ) );
            String tip = b.getToolTipText();
            if( ( tip != null) &&
                ( (tip.equals(toolTipNSMDisplay)) ||
                  ( tip.equals(toolTipNSMRemove)) ) ) {
                // If several buttons carry an NSM tooltip, the last one found is used.
                button = ((JButton)cmisDesktopJFrame.getmainJToolBar().getComponentAtIndex(i));
            }
        }

        if (((button.getToolTipText()).equals(toolTipNSMDisplay))) {
            if (nsmConditionsMet()) {
                // The flag is set before saveMap because saveMap sends the panel's bean, which
                // must already carry the new value.
                getAlertsDetailPanel().getInformation().setPlottableOnNSM(true);
                if (saveMap()) {
                    JOptionPane.showMessageDialog(AlertsDetailIFrame.this, "Alert will be displayed on National Summary Map.");
                    button.setIcon(FileDesktopMenu.plotonnsmicon);
                    button.setToolTipText(toolTipNSMRemove);
                    menuItem.setToolTipText(toolTipNSMRemove);
                } else if(cmisServicesProxy.getIsConnectionAlivePrecise()){
                    JOptionPane.showMessageDialog(AlertsDetailIFrame.this, "Unable to display Alert on National Summary Map.");
                    getAlertsDetailPanel().getInformation().setPlottableOnNSM(false);
                }
            } else {
                JOptionPane.showMessageDialog(AlertsDetailIFrame.this,
                   "Unable to plot alert on National Summary Map.  \n" +
                   "One or more of the following conditions have not been met:  \n" +
                   "1) Alert must have at least one of the following plottable areas: \n" +
                   "    a) Geocode (statecode=CA or fipscode=51179 or zipcode=10036), \n" +
                   "    b) All Geocodes must have entries for both the name and value.\n" +
                   "    c) Circle in latitude,longitude radius format (ex. 42.975,-109.402 3.4), \n" +
                   "    d) Polygon in latitude,longitude latitude,longitude latitude,longitude format \n" +
                   "         with a minimum of three coordinates and the first and last coordinates must match \n" +
                   "         (ex. 38.65,-120.19 40.35,-100.95 38.65,-120.19), \n" +
                   "2) Status must be Actual, \n" +
                   "3) Scope must be Public, \n" +
                   "4) Time of occurence must be no more than 72 hours prior. \n",
                   "Warning", JOptionPane.WARNING_MESSAGE);
                // Failed conditions leave the flag false with nothing sent to the server.
                getAlertsDetailPanel().getInformation().setPlottableOnNSM(false);
            }
        } else {
            //Remove from NSM.  Just set the flag to false.
            getAlertsDetailPanel().getInformation().setPlottableOnNSM(false);
            if (saveMap()) {
                JOptionPane.showMessageDialog(AlertsDetailIFrame.this, "Alert will not be displayed on National Summary Map.");
                button.setIcon(FileDesktopMenu.unplotonnsmicon);
                button.setToolTipText(toolTipNSMDisplay);
                menuItem.setToolTipText(toolTipNSMDisplay);
            } else if(cmisServicesProxy.getIsConnectionAlivePrecise()) {
                JOptionPane.showMessageDialog(AlertsDetailIFrame.this, "Unable to remove Alert from National Summary Map.");
                getAlertsDetailPanel().getInformation().setPlottableOnNSM(true);
            }
        }
    }

    /**
     * Same toggle as plotOnNSM for My Map, using myMapConditionsMet, so only the area and
     * posted-version rules apply.
     */
    private void plotOnMyMap() {
        JMenuItem menuItem = new JMenuItem();
        JButton button = new JButton();

        menuItem = menuItemHierarchy.getJMenuItem("My Map");
        for (int i = 0; i <  cmisDesktopJFrame.getmainJToolBar().getComponentCount(); i++) {
            JButton b = ((JButton) cmisDesktopJFrame.getmainJToolBar().getComponentAtIndex( i ) );
            String tip = b.getToolTipText();
            if( ( tip != null) &&
                ( (tip.equals(toolTipMyMapDisplay)) ||
                  ( tip.equals(toolTipMyMapRemove)) ) ) {
                button = ((JButton)cmisDesktopJFrame.getmainJToolBar().getComponentAtIndex(i));
            }
        }

        if (((button.getToolTipText()).equals(toolTipMyMapDisplay))) {
            if (myMapConditionsMet()) {
                getAlertsDetailPanel().getInformation().setPlottableOnMyMap(true);
                if (saveMap()) {
                    JOptionPane.showMessageDialog(AlertsDetailIFrame.this, "Alert will be displayed on My Map.");
                    button.setIcon(FileDesktopMenu.plotonmymapicon);
                    button.setToolTipText(toolTipMyMapRemove);
                    menuItem.setToolTipText(toolTipMyMapRemove);
                } else if(cmisServicesProxy.getIsConnectionAlivePrecise()){
                    JOptionPane.showMessageDialog(AlertsDetailIFrame.this, "Unable to display Alert on My Map.");
                    getAlertsDetailPanel().getInformation().setPlottableOnMyMap(false);
                }
            } else {
                JOptionPane.showMessageDialog(AlertsDetailIFrame.this,
                   "Unable to plot alert on My Map.  \n" +
                   "Alert must have at least one of the following plottable areas: \n" +
                   "a) Geocode (ex. state=Ohio or statecode=CA or fipscode=51179 or zipcode=10036), \n" +
                   "b) All Geocodes must have entries for both the name and value.\n" +
                   "c) Circle in latitude,longitude radius format (ex. 42.975,-109.402 3.4), \n" +
                   "d) Polygon in latitude,longitude latitude,longitude latitude,longitude format \n" +
                   "     with a minimum of three coordinates and the first and last coordinates must match \n" +
                   "     (ex. 38.65,-120.19 40.35,-100.95 38.65,-120.19). \n",
                   "Warning", JOptionPane.WARNING_MESSAGE);
                getAlertsDetailPanel().getInformation().setPlottableOnMyMap(false);
            }
        } else {
            //Remove from My Map.  Just set the flag to false.
            getAlertsDetailPanel().getInformation().setPlottableOnMyMap(false);
            if (saveMap()) {
                JOptionPane.showMessageDialog(AlertsDetailIFrame.this, "Alert will not be displayed on My Map.");
                button.setIcon(FileDesktopMenu.unplotonmymapicon);
                button.setToolTipText(toolTipMyMapDisplay);
                menuItem.setToolTipText(toolTipMyMapDisplay);
            } else if(cmisServicesProxy.getIsConnectionAlivePrecise()) {
                JOptionPane.showMessageDialog(AlertsDetailIFrame.this, "Unable to remove Alert from My Map.");
                getAlertsDetailPanel().getInformation().setPlottableOnMyMap(true);
            }
        }
    }

    /**
     * An area is plottable only when it has at least one geocode, circle or polygon and every
     * entry it has passes: each geocode needs a non-empty name and value with a name from the
     * accepted list, each circle must read "lat,lon radius", and each polygon needs three or more
     * valid points with identical first and last text. Reasons collect in tmp and are printed when
     * the area fails.
     */
    public boolean verifyPlottableOnMap(AlertAreaBean alertArea) {
        boolean isPlottableOnMap = false;
        int geocodePlottable = 1;
        int circlePlottable = 1;
        int polygonPlottable = 1;

         String tmp=new String("To plot alert on National Incident Summary Map \n");
        AlertAreaGeoCodeBean alertAreaGeoCode = null;
        AlertAreaCircleBean alertAreaCircle = null;
        AlertAreaPolygonBean alertAreaPolygon = null;
        String codeName = null;
        String codeValue = null;
        String circle = null;
        String polygonCoordinate = null;

        CloneableVector geocodes = alertArea.getGeocodes();
        for (int g=0; g < geocodes.size(); g++) {
            alertAreaGeoCode = null;
            codeName = ((AlertAreaGeoCodeBean)geocodes.get(g)).getCodeName();
            codeValue = ((AlertAreaGeoCodeBean)geocodes.get(g)).getCodeValue();
            // A null or empty name or value fails the geocode check and adds its own reason to
            // tmp.
            if((codeName == null) || (codeValue == null) ||
             (codeName.length() < 1) || (codeValue.length() < 1)) {
                tmp = new StringBuffer(tmp).append("All Geocode entries must have values for both the name and value.\n").toString();
                geocodePlottable = 0;
            } else if( (!(codeName.trim().toLowerCase().equals("zipcode")) &&
             !(codeName.trim().toLowerCase().equals("fipscode")) &&
             !(codeName.trim().toLowerCase().equals("statecode")) &&
             !(codeName.trim().toLowerCase().equals("zip code")) &&
             !(codeName.trim().toLowerCase().equals("fips code")) &&
             !(codeName.trim().toLowerCase().equals("state code")) &&
             !(codeName.trim().toLowerCase().equals("state"))))
             {
               geocodePlottable = 0;
             }
        }

        if (geocodePlottable == 0) {
            tmp = new StringBuffer(tmp).append("Geocode name must be zipcode or fipscode or statecode or state. \n").toString();
        }

        CloneableVector circles = alertArea.getCircles();
        for (int c=0; c < circles.size(); c++) {
            alertAreaCircle = null;
            circle = ((AlertAreaCircleBean)circles.get(c)).getCircle();
            try {
                // "42.975,-109.402 3.4" splits into the point and the radius; "42.975,-109.402"
                // alone makes the second nextToken throw NoSuchElementException, which fails the
                // circle.
                StringTokenizer st = new StringTokenizer(circle, " ");

                String token = st.nextToken();

                float radius = Float.parseFloat(st.nextToken());
                // Parse out first token into latitude and longitude parts.
                StringTokenizer st1 = new StringTokenizer(token, ",");

                float latitude = Float.parseFloat(st1.nextToken());
                float longitude = Float.parseFloat(st1.nextToken());
                // Latitude must be within -90..90, longitude within -180..180, and the radius
                // above 0; "95,10 2" fails on latitude.
                if (! (latitude <=90 && latitude >=-90 && radius>0 &&
                       longitude <=180 && longitude >=-180)) {
                    circlePlottable = 0;
                }
            } catch (NoSuchElementException e) {
                circlePlottable = 0;
            } catch (NumberFormatException nfe) {
                circlePlottable = 0;
            }
        }

        if (circlePlottable == 0) {
            tmp = new StringBuffer(tmp).append("The circle value must be in the following format: latitude,longitude radius. Latitude\n" +
                  "values can range from -90 to 90 and longitude values can range from -180 \n" +
                  "to 180. Radius should be greater than zero. Example: 42.975,-109.402 3.4 \n")
                  .toString();
        }

        CloneableVector polygons = alertArea.getPolygons();
        for (int p=0; p < polygons.size(); p++) {
            alertAreaPolygon = null;
            polygonCoordinate = ((AlertAreaPolygonBean)polygons.get(p)).getPolygon();
            String token = new String();
            String firstTokenValue = null;
            try {
                StringTokenizer st = new StringTokenizer(polygonCoordinate, " ");
                // "38.65,-120.19 40.35,-100.95 38.65,-120.19" yields 3 tokens and passes this
                // count; two points fail it.
                int intECount = st.countTokens();
                // Check to see that we have at least three sets of coordinates.
                if ((st.countTokens() < 3)) {
                    polygonPlottable = 0;
                }
                // Get next token. Coordinates will be in latitude,longitude format.
                token = st.nextToken();
                firstTokenValue = token;
                StringTokenizer st1 = new StringTokenizer(token, ",");
                float latitude = Float.parseFloat(st1.nextToken());
                float longitude = Float.parseFloat(st1.nextToken());
                // Verify that the coordinates are valid.
                if (! (latitude <=90 && latitude >=-90 &&
                       longitude <=180 && longitude >=-180)) {
                    polygonPlottable = 0;
                }
                // Iterate through the rest of the tokens.
                while (st.hasMoreTokens()) {
                    // Get next token. Coordinates will be in latitude,longitude format.
                    token = st.nextToken();
                    st1 = new StringTokenizer(token, ",");
                    latitude = Float.parseFloat(st1.nextToken());
                    longitude = Float.parseFloat(st1.nextToken());
                    // Verify that the coordinates are valid.
                    if (! (latitude <=90 && latitude >=-90 &&
                           longitude <=180 && longitude >=-180)) {
                        polygonPlottable = 0;
                    }
                }
                // The closing check compares text, not numbers: "38.65,-120.19" against a last
                // point "38.650,-120.19" fails even though the coordinates are equal.
                if (!firstTokenValue.equals(token)) {
                    polygonPlottable = 0;
                }
            } catch (NoSuchElementException e) {
                circlePlottable = 0;
            } catch (NumberFormatException nfe) {
                circlePlottable = 0;
            }
        }

        if (polygonPlottable ==0) {
            tmp = new StringBuffer(tmp).append("The polygon value must (a) be in the following format: \n"
                   + "latitude,longitude latitude,longitude latitude,longitude \n" +
                  "(b) have a minimum of three coordinates and \n" +
                  "(c) the first and last coordinates must match. \n" +
                  "Example: 38.65,-120.19 40.35,-100.95 38.65,-120.19").toString();
        }

        // An area with no geocodes, circles or polygons passes every loop trivially, so this check
        // is what makes it fail.
        if ((geocodes.size() <1) && (circles.size() <1) &&
            (polygons.size() <1)) {
            tmp = new StringBuffer(tmp).append("Geocode, Circle or Polygon must have a value.").toString();

            circlePlottable = 0;
           }

        // All three flags must still be 1 for the area to count as plottable.
        if ((circlePlottable ==0) || (geocodePlottable ==0) ||
           (polygonPlottable ==0)) {
            System.out.println(new StringBuffer("Info - AlertsDetialIFrame - verifyPlottableOnMap ").append(tmp).toString());
        } else {
            isPlottableOnMap = true;
        }

        return isPlottableOnMap;
    }

    /**
     * Online, stores the panel's current bean as a feature transaction request 1005 for
     * FeatureName "NationalAlert" and returns true only for a non-null response whose ResponseCode
     * is true. A transport failure is printed and returns false; offline shows a message and
     * returns false. The cursor goes back to default on every path.
     */
    public boolean saveMap() {
        boolean postSuccessful = false;
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        if (cmisServicesProxy.getIsConnectionAlivePrecise()) {
          //save Alert before we do anything else
            AlertsDetailPanel alertsDetailPanel = this.alertsDetailPanel;
            alertsDetailPanel.updateInformation();
            // Reads the panel first so the map flag just set on the panel's bean is part of what
            // is sent.
            alert = alertsDetailPanel.getInformation();
            FeatureTransactionRequestMsg ftRequestMsg = new FeatureTransactionRequestMsg(1005);

            ftRequestMsg.setStringProperty("FeatureName",  "NationalAlert");
            ftRequestMsg.setContent(alert);
            FeatureTransactionResponseMsg response = null;
            try {
                response = (FeatureTransactionResponseMsg)cmisServicesProxy.sendMessageAndWait(ftRequestMsg, cmisServicesProxy.getSuggestedSendAndWaitTimeout());
                boolean successful = (response != null) && response.getBooleanProperty("ResponseCode");

                if (successful) {
                   this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                   return true;
                }
            } catch (TransportException e) {
                e.printStackTrace();
            }
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        } else {
           this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
           JOptionPane.showMessageDialog(AlertsDetailIFrame.this, "Unable to save NSM or My Map value in offline mode.");
        }

       return postSuccessful;
     }

   /**
    * Online, queries request 1004 for "NationalAlert" by COG id, record id and version, and sets
    * each flag true only when the first row's column holds 1. Offline, a null response, no rows or
    * a transport failure leave both false, and the bean's flags are overwritten in every case.
    */
   private void retrievePlotOnMapFlag(AlertBean alertBean) {
        final String PLOT_ON_MAP = "PLOTONNATIONALMAP";
        final String MY_MAP = "MYMAP";
        FeatureTransactionResponseMsg ftResponseMsg = null;
        HashMap comparisonConstraint = new HashMap();
        boolean plotOnNSM = false;
        boolean plotOnMyMap = false;
        ArrayList bodyRows = null;
        Map rowMap = null;

        if (cmisServicesProxy.getIsConnectionAlivePrecise()) {
          comparisonConstraint.put("cogid", new Long(alertBean.getCogId()));
          comparisonConstraint.put("recordid", new Long(alertBean.getId()));
          comparisonConstraint.put("versionnumber", new Long(alertBean.getVersionNum()));

          FeatureTransactionRequestMsg ftRequestMsg =
                  new FeatureTransactionRequestMsg(1004);
          ftRequestMsg.setStringProperty("FeatureName",
                                         "NationalAlert");
          ftRequestMsg.setObjectProperty("ComparisonConstraint",
                                         comparisonConstraint);
          try {
              ftResponseMsg =
                      (FeatureTransactionResponseMsg)cmisServicesProxy.
                      sendMessageAndWait(ftRequestMsg, cmisServicesProxy.getSuggestedSendAndWaitTimeout());

              if (ftResponseMsg != null) {
                  bodyRows = (ArrayList)ftResponseMsg.getContent();
                // only the first row is used; the query selects a single record
                  if (bodyRows.size() > 0) {
                      rowMap = (Map)bodyRows.get(0);
                      BigDecimal pNSM = (BigDecimal)rowMap.get(PLOT_ON_MAP);
                      BigDecimal pMyMap = (BigDecimal)rowMap.get(MY_MAP);
                      // Example: a row with PLOTONNATIONALMAP 1 and MYMAP 0 gives NSM true and My
                      // Map false.
                      plotOnNSM = pNSM.intValue() == 1;
                      plotOnMyMap = pMyMap.intValue() == 1;
                  } else {
                      plotOnNSM = false;
                      plotOnMyMap = false;
                  }
             }
          } catch (TransportException ex) {
              ex.printStackTrace();
          }
       }

       // Written even when nothing was retrieved, so the bean's own earlier flag values are
       // discarded.
       alertBean.setPlottableOnNSM(plotOnNSM);
       alertBean.setPlottableOnMyMap(plotOnMyMap);
    }
}
