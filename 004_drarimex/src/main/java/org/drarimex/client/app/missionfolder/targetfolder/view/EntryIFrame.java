/*
 * Builds a desktop internal frame for editing one site or event record, choosing the entry panel
 * from the record's type. The constructor runs jbInit, which loads icons, builds the Actions menu,
 * lays out the panel and creates the listeners for save, new, edit and attach. The desktop then
 * hands over its file menu through configureFileDesktopMenu, which shows and binds items depending
 * on whether the record is posted and on the operator's permissions. Contacts and attachments open
 * in separate frames keyed by the record's id, and both are told whether the record is posted.
 */
package org.drarimex.client.app.missionfolder.targetfolder.view;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;

import javax.servlet.http.HttpSession;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.drarimex.client.app.attachments.AttachmentGUI;
import org.drarimex.client.app.attachments.TargetFolderController;
import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.app.missionfolder.targetfolder.view.common.EntryPanel;
import org.drarimex.client.common.imageloader.ImageLoader;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.DesktopAction;
import org.drarimex.client.desktop.DesktopMenu;
import org.drarimex.client.desktop.FileDesktopMenu;
import org.drarimex.client.desktop.MenuItemHierarchy;
import org.drarimex.client.desktop.ThreadedDesktopActionWrapper;

public class EntryIFrame extends DefaultAppIFrame {
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    // Listeners
    InternalFrameListener ifListener = null;
    // Panels
    EntryPanel entryPanel = null;
    boolean mbEditMode = false;
    // ActionListeners
    ActionListener alPost;
    ActionListener alNew;
    ActionListener alSave;
    ActionListener alAttach;

    ActionListener alEdit = null;
    private ImageIcon contactIcon = null;
    private ImageIcon editIcon = null;
    private ImageIcon attachIcon = null;
    DesktopAction contactAction = null;

    DesktopAction editAction = null;
    DesktopAction attachAction = null;
    DesktopMenu moEventMenu = null;
    /**
     * Null until configureFileDesktopMenu stores it, which is why disableMenus checks for null
     * first.
     */
    public FileDesktopMenu fileDesktopMenu = null;
    javax.servlet.http.HttpSession session = null;

    /**
     * Record this frame was opened for; it drives the panel choice, the contacts context and the
     * posted checks, while attach reads the record from the panel's model instead.
     */
    TargetFolderType targetType = null;

    /**
     * Filled by initializeMenus and read by the desktop through the count and index getters at the
     * end of the class.
     */
    ArrayList toolbarDesktopActions = new ArrayList();
    ArrayList desktopMenus = new ArrayList();

    public EntryIFrame(
        String title,
        CMISDesktopJFrame cdjf,
        javax.servlet.http.HttpSession session,
        TargetFolderType targetType) {
        super(title, cdjf);

        this.session = session;
        this.targetType = targetType;

        // Only site and event records get a panel; for any other type entryPanel stays null.
        if (targetType instanceof SiteCharacteristics) {
            entryPanel =
                new SiteFolderPanel(
                    session,
                    (SiteCharacteristics) targetType,
                    this);
        } else if (targetType instanceof EventCharacteristics) {
            entryPanel = new EventFolderPanel(session,
                            (EventCharacteristics)targetType,
                            this);
        }

        // Failures in jbInit are printed and swallowed, so the frame is still constructed even
        // when setup stopped partway.
        try {
            jbInit();
        } catch (Exception e) {
            System.out.println(
                "Error creating Site Entry: " + e.toString());
            e.printStackTrace();
        }

    }

    /**
     * Called once from the constructor, which catches anything thrown here.
     */
    public void jbInit() throws Exception {

        // Icons must be loaded before initializeMenus, which passes contactIcon and editIcon into
        // its actions; if called earlier they would still be null.
        contactIcon =
            new ImageIcon(
                ImageLoader.loadImage("images/tie/contactsicon.gif"));

        editIcon = new
        		ImageIcon(
        				ImageLoader.loadImage("images/desktop/Edit16.gif"));

        initializeMenus();

        getContentPane().setLayout(gridBagLayout1);

        JPanel panel = new JPanel();
        panel.setLayout(gridBagLayout1);
        // Weights of 1.0 with BOTH fill let the entry panel take all the space the frame gets.
        getContentPane().add(
            entryPanel,
            new GridBagConstraints(
                0,
                0,
                1,
                1,
                1.0,
                1.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0),
                0,
                0));

        // Packing after the panel is added sizes the frame to the panel's preferred size.
        pack();

        // Listener for internal frame like close icons.
        ifListener = new InternalFrameAdapter() {
                // Each activation resets the cursor and clears the desktop status line through
                // doFrameActivated.
                public void internalFrameActivated(InternalFrameEvent e) {
                    doFrameActivated();
                }

                // On restore from an icon the frame asks to be maximized; if that is vetoed, it
                // falls back to the screen size less 40 pixels wide and 80 high, so a 1280 by 1024
                // screen gives 1240 by 944.
                public void internalFrameDeiconified(InternalFrameEvent idfe) {
                    try {
                        setMaximum(true);
                    } catch (PropertyVetoException pve) {
                        Dimension dim =
                            Toolkit.getDefaultToolkit().getScreenSize();
                        setSize(new Dimension(dim.width - 40, dim.height - 80));
                    }
                }

                // Closing goes through onExit, and the DISPOSE_ON_CLOSE setting below then
                // releases the frame.
                public void internalFrameClosing(InternalFrameEvent e) {
                    onExit();
                }
            };
        addInternalFrameListener(ifListener);
        setDefaultCloseOperation(javax.swing.JInternalFrame.DISPOSE_ON_CLOSE);

        // ActionListeners
        alSave = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    entryPanel.doSave();
                }
            };

        // These listeners are created only here and are bound to file menu items in
        // configureFileDesktopMenu, so that method depends on jbInit having run in the
        // constructor.
        alAttach = new ActionListener(){
        	public void actionPerformed(ActionEvent e){
        		attach();
        	}
        };

        // Edit turns on the panel's edit mode and also makes its attributes table editable, which
        // the Edit Data action in initializeMenus does not do.
        alEdit = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                entryPanel.setEditMode(true);
                entryPanel.attributesJTable.setEditable(true);
            }
        };

        alNew = new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    entryPanel.doNew();
                }
            };

    }

    /**
     * Builds the desktop actions and the Actions menu that the desktop reads through the getters
     * below; jbInit calls it after loading the icons.
     */
    public void initializeMenus() {
        int mnemonic = KeyEvent.VK_C;
        String tooltip = "View Contacts";
        int editMnemonic = KeyEvent.VK_E;
        String editTooltip = "Edit data";

        MenuItemHierarchy actionMenuItems = new MenuItemHierarchy();

        // Ctrl+C triggers this action, with C as its mnemonic, and it opens the contacts frame.
        contactAction =
            new ThreadedDesktopActionWrapper(
                new DesktopAction(
                    "Contacts",
                    contactIcon,
                    KeyStroke.getKeyStroke(mnemonic, InputEvent.CTRL_MASK),
                    mnemonic,
                    tooltip) {
                    public void actionPerformed(ActionEvent e) {
                        openContactsFrame();
                    }
                });

        // Ctrl+E action, with E as its mnemonic, that turns on the panel's edit mode.
        editAction =
                new ThreadedDesktopActionWrapper(new DesktopAction("Edit Data",
                                                                   editIcon,
                                                                   KeyStroke.getKeyStroke(editMnemonic,InputEvent.CTRL_MASK),
                                                                   editMnemonic,
                                                                   editTooltip) {
                    public void actionPerformed(ActionEvent e) {
                        entryPanel.setEditMode(true);
                    }
                });


        // The contacts action is placed in both the Actions menu hierarchy and the toolbar list,
        // which the desktop reads through getNumToolBarDesktopActions and getToolBarDesktopAction.
        actionMenuItems.addTopLevelMenuItem(contactAction);

        toolbarDesktopActions.add(contactAction);

        // A single Actions menu with mnemonic I, so getDesktopMenu(0) returns it.
        moEventMenu = new DesktopMenu("Actions", KeyEvent.VK_I, actionMenuItems);
        desktopMenus.add(moEventMenu);
    }

    /**
     * Shows a wait cursor briefly and clears the desktop status text.
     */
    public void doFrameActivated() {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        setCursor(Cursor.getDefaultCursor());

        // lower status frame
        cmisDesktopJFrame.clearStatusText();

    }
    /**
     * Hides file menu items and toolbar buttons that do not apply to posted records.
     */
    public void disableMenus() {
        // Nothing happens before configureFileDesktopMenu has stored a menu. Items 2, 8, 4 and 16
        // are hidden and removed from the toolbar, which covers the save and edit items that
        // configureFileDesktopMenu binds to 4 and 16.
        if (fileDesktopMenu != null) {
            fileDesktopMenu.setMenuItemVisible(
                2,
                false);
            fileDesktopMenu.setMenuItemVisible(
                8,
                false);
            fileDesktopMenu.setMenuItemVisible(
                4,
                false);
            fileDesktopMenu.setMenuItemVisible(
                16,
                false);
            fileDesktopMenu.setAvailableOnToolBar(
                2,
                false);
            fileDesktopMenu.setAvailableOnToolBar(
                8,
                false);
            fileDesktopMenu.setAvailableOnToolBar(
                4,
                false);
            fileDesktopMenu.setAvailableOnToolBar(
                16,
                false);
        }

    }

    /**
     * Configure this model's file desktop menu.
     * @param desktopMenu org.drarimex.client.desktop.FileDesktopMenu
     */
    public void configureFileDesktopMenu(FileDesktopMenu desktopMenu) {
        // The field must be set first, because disableMenus below reads it rather than the
        // parameter.
        this.fileDesktopMenu = desktopMenu;

        // if target is posted then disable editing and the file menu options
        if (targetType != null && targetType.isPosted()) {
            // Posted records are made read-only in the panel before the menu items are hidden.
            entryPanel.setEditMode(false);
            disableMenus();
        } else {

            // Passing any one of the three hasPermission checks against 800 is enough to get the
            // full set of items in the else branch.
            if (!cmisOperator.hasPermission(
                3,
                800)
                && !cmisOperator.hasPermission(2, 800)
                && !cmisOperator.hasPermission(1,
                                               800)) {
                // without permissions only the attach option is offered
                desktopMenu.setMenuItemVisible(9, true);
                desktopMenu.setAvailableOnToolBar(9, true);
                desktopMenu.setMenuItemActionListener(
                    9,
                    alAttach);
            } else {

                // Items 1, 4, 16 and 9 are bound to new, save, edit and attach. Item 1 is shown in
                // the menu but not put on the toolbar.
                desktopMenu.setMenuItemVisible(1, true);
                desktopMenu.setMenuItemActionListener(
                    1,
                    alNew);
                desktopMenu.setMenuItemVisible(4, true);
                desktopMenu.setMenuItemActionListener(
                    4,
                    alSave);
                desktopMenu.setAvailableOnToolBar(4, true);
                desktopMenu.setMenuItemVisible(16, true);
                desktopMenu.setMenuItemActionListener(
                    16,
                    alEdit);
                desktopMenu.setAvailableOnToolBar(16, true);
                desktopMenu.setMenuItemVisible(9, true);
                desktopMenu.setAvailableOnToolBar(9, true);
                desktopMenu.setMenuItemActionListener(
                    9,
                    alAttach);
            }
        }
    }

    /**
     * Opens a contacts frame for a saved record, or offers to save an unsaved one.
     */
    public void openContactsFrame() {
        // ensure we have a saved record
        if (targetType.getId() > -1) {

            // Each branch passes false as the last constructor argument for a posted record and
            // true otherwise. It also sets a header and a contacts context of 1 for sites, 4 for
            // events and 5 for any other type.
            TargetFolderContactsIFrame contactFrame = null;

            if (targetType instanceof SiteCharacteristics) {
                if (targetType.isPosted()) {

                    contactFrame =
                        new TargetFolderContactsIFrame(
                            "Site Contacts - " + targetType.getName(),
                            cmisDesktopJFrame,
                            targetType,
                            false);
                } else {
                    contactFrame =
                        new TargetFolderContactsIFrame(
                            "Site Contacts - " + targetType.getName(),
                            cmisDesktopJFrame,
                            targetType,
                            true);
                }
                contactFrame.setContactHeader("Site Contacts");
                contactFrame.setContactsContext(
                    1);
            } else if (targetType instanceof EventCharacteristics) {

                if (targetType.isPosted()) {

                    contactFrame =
                        new TargetFolderContactsIFrame(
                            "Event Contacts - " + targetType.getName(),
                            cmisDesktopJFrame,
                            targetType,
                            false);
                } else {
                    contactFrame =
                        new TargetFolderContactsIFrame(
                            "Event Contacts - " + targetType.getName(),
                            cmisDesktopJFrame,
                            targetType,
                            true);
                }
                contactFrame.setContactHeader("Event Contacts");
                contactFrame.setContactsContext(
                    4);
            } else {

                if (targetType.isPosted()) {
                    contactFrame =
                        new TargetFolderContactsIFrame(
                            "Target Contacts - " + targetType.getName(),
                            cmisDesktopJFrame,

                            targetType,
                            false);
                } else {
                    contactFrame =
                        new TargetFolderContactsIFrame(
                            "Target Contacts - " + targetType.getName(),
                            cmisDesktopJFrame,
                            targetType,
                            true);
                }
                contactFrame.setContactHeader("Target Contacts");
                contactFrame.setContactsContext(
                    5);
            }

            // get screen dimensions
            Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

            // set the lookup id and call object handler

            contactFrame.setLookupId(targetType.getId());

            contactFrame.displayInformation();

            contactFrame.addToDesktopPane();

            // The height is the screen height less 225 but at least 400, so a 1024-high screen
            // gives 799 and a 600-high screen gives 400; the frame's own width is kept.
            contactFrame.setSize(
                contactFrame.getWidth(),
                Math.max(dim.height - 225, 400));

            contactFrame.show();
        } else {
            // For an unsaved record, with an id of -1 or lower, the user is asked to save. A yes
            // runs doSave but does not open the contacts frame, so the action has to be run again
            // after saving.
            int result = -1;
            result =
                javax.swing.JOptionPane.showConfirmDialog(
                    entryPanel,
                    "This record has not been saved.  A save is required before proceeding to contacts.  Do you wish to save now?",
                    "Save",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.INFORMATION_MESSAGE);
            if (result == JOptionPane.YES_OPTION) {
                entryPanel.doSave();
            } else { // do nothing if the user declines to save
                return;
            }
        }
    }

    /**
     * Opens the attachment window for the panel's current record, with add and delete rights set
     * from the posted state, the permissions and the connection state.
     */
    public void attach() {
        // The record comes from the panel's entry model rather than the targetType field, so the
        // attachment ids follow whichever record the panel holds at the time.
        TargetFolderType targetType =
            this.entryPanel.entryModel.getTargetFolderType();

        TargetFolderController tfc = null;

        if (targetType instanceof SiteCharacteristics) {
            // The controller gets 801 for sites, 802 for events and 800 otherwise, together with
            // the record's id and its getCogId value.
            tfc = new TargetFolderController(cmisServicesProxy, cmisOperator,
                    801L,
                    targetType.getId(),
                    targetType.getCogId(),
                    0);
        } else if (targetType instanceof EventCharacteristics) {
            tfc = new TargetFolderController(cmisServicesProxy, cmisOperator,
                    802L,
                    targetType.getId(),
                    targetType.getCogId(),
                    0);
        } else {
            tfc = new TargetFolderController(cmisServicesProxy, cmisOperator,
                    800L,
                    targetType.getId(),
                    targetType.getCogId(),
                    0);
        }

        // check connection status first
        if (cmisServicesProxy.getIsConnectionAlive() != true) {
        	tfc.allowAdd(false);
        }

        // Posted records and operators who fail all three permission checks get neither add nor
        // delete rights.
        if (targetType.isPosted()) {
            tfc.allowAdd(false);
            tfc.allowDelete(false);
        } else if (!cmisOperator.hasPermission(
            3,
            800) &&
            !cmisOperator.hasPermission(2, 800) &&
            !cmisOperator.hasPermission(1, 800)
        ) {
            tfc.allowAdd(false);
            tfc.allowDelete(false);
        } else {
            // With permission, delete is always allowed, but add still depends on the connection
            // state, which is read again here.
            tfc.allowAdd(cmisServicesProxy.getIsConnectionAlive() == true);
            tfc.allowDelete(true);
        }

        AttachmentGUI ag =
            new AttachmentGUI(tfc, "Attachments: " + this.getTitle(), cmisDesktopJFrame);
    }

    /**
     * An index outside the list throws IndexOutOfBoundsException from ArrayList, unlike
     * getDesktopMenu, which returns null.
     */
    public DesktopAction getToolBarDesktopAction(int i) {
        return (DesktopAction) toolbarDesktopActions.get(i);
    }

    public int getNumToolBarDesktopActions() {
        return toolbarDesktopActions.size();
    }

    public int getNumDesktopMenus() {
        return desktopMenus.size();
    }

    public DesktopMenu getDesktopMenu(int i) {
        DesktopMenu ret = null;

        // Indexes outside 0 to size-1 return null instead of throwing.
        if (i >= 0 && i < getNumDesktopMenus()) {
            ret = (DesktopMenu) desktopMenus.get(i);
        }

        return ret;
    }

    /**
     * @return org.drarimex.client.app.missionfolder.targetfolder.view.common.EntryPanel
     */
    public EntryPanel getEntryPanel() {
        return entryPanel;
    }
}
