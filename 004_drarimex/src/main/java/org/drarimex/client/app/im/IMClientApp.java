/*
 * Adds a Ctrl+M "DMIS Messenger" menu entry, but only for operators whose permission check passes.
 * The entry opens one IMCentral window, which is placed in the bottom-right corner of the desktop
 * pane. The menu action checks the services connection when it is clicked: offline it shows an
 * error, and online it calls launchIMCentral. IMCentral calls back closeIMCentral when it exits,
 * which resets the open flag set on launch. The constructor also publishes the instance through a
 * static field.
 */
package org.drarimex.client.app.im;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.KeyStroke;

import org.drarimex.client.app.common.CMISApp;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.CMISDesktopMessage;
import org.drarimex.client.desktop.DesktopAction;
import org.drarimex.client.desktop.MenuItemHierarchy;
import org.drarimex.client.desktop.ThreadedDesktopActionWrapper;

public class IMClientApp extends CMISApp {
    public static String IM_CENTRAL_TITLE = "DMIS Messenger";
    private MenuItemHierarchy cmisMenuItemHierarchy = new MenuItemHierarchy();
    private int chatID = 0;
    /**
     * A static Vector shared by every IMClientApp; getChatWindow reads it by list position, not by
     * session id.
     */
    private static Vector chatWindowList = new Vector();
    private boolean imCentralAlreadyOpen = false;
    private CMISDesktopJFrame desktopFrame = null;
    private static IMClientApp instance;

    /**
     * Constructor takes CMISDesktopJFrame as a parameter
     * @param cmisDesktopJFrame CMISDesktopJFrame
     */
    public IMClientApp(CMISDesktopJFrame cmisDesktopJFrame) {
        super(4, cmisDesktopJFrame);
        this.desktopFrame = cmisDesktopJFrame;
        // Needs desktopFrame, which is assigned on the line above, to check the operator's
        // permission.
        initializeCMISMenuItemHierarchy();
        // Assigned last, so getInstance only sees an app whose menu hierarchy is already built.
        instance = this;
    }

    /**
     * Returns the CMISMenuItemHierarchy
     * @return MenuItemHierarchy cmisMenuItemHierarchy
     */
    public MenuItemHierarchy getCMISMenuItemHierarchy() {
        return cmisMenuItemHierarchy;
    }

    /**
     * Initializes the CMISMenuItemHierarchy
     */
    private void initializeCMISMenuItemHierarchy() {
        // Without this permission the hierarchy stays empty and no menu entry is shown.
        if (this.desktopFrame.getCMISOperator().hasPermission(4, 600)) {
            int menuItemMnemonic = KeyEvent.VK_M;

            cmisMenuItemHierarchy.addTopLevelMenuItem(new ThreadedDesktopActionWrapper(
                    new DesktopAction("DMIS Messenger", null, KeyStroke.getKeyStroke(menuItemMnemonic, InputEvent.CTRL_MASK),
                                      menuItemMnemonic, "DMIS Messenger") {
                public void actionPerformed(ActionEvent e) {
                    // The connection is checked on each click, not when the menu is built.
                    if (desktopFrame.getCMISServicesProxy().getIsConnectionAlive()) {
                        launchIMCentral();
                    } else {
                        CMISDesktopMessage.getInstance().showMessage(desktopFrame.getMainJDesktopPane(), "Can not launch messenger while working offline!", "ERROR");
                    }
                }
            }));
        }
    }

    /**
     * Returns the chatID
     * @return int chatID
     */
    private int getChatID() {
        return this.chatID;
    }

    /**
     * Increments the chatID for generating unique chats
     */
    private void incrementChatID() {
        this.chatID += 1;
    }

    /**
     * Adds a new chat window to the chatWindowList
     * @param chat IMChat
     */
    private void addNewChatWindow(IMChat chat) {
        chatWindowList.add(chat);
    }

    /**
     * Gets the user specified chat window
     * @param chatID int chatID
     */
    public static IMChat getChatWindow(int chatID) {
        // An index outside 0 to size-1 makes Vector.get throw instead of returning null.
        return (IMChat) chatWindowList.get(chatID);
    }

    private void addNewUserToServer(int chatID) {
        this.cmisOperator.getName();
        this.cmisOperator.getCOGID();
    }

    /**
     * Launches IM Central
     */
    public void launchIMCentral() {
        if (this.cmisDesktopJFrame.getCMISOperator().hasPermission(4, 600)) {
            int width = 240;
            int height = 160;

            // If the desktop finds and shows a window with this title, no second IMCentral is
            // created.
            if (desktopFrame.findAndDisplayWindow(IMClientApp.IM_CENTRAL_TITLE))
                return;

            // Create a new IMCentral object and set its visual attributes and add to the desktop pane.
            IMCentral imChat = new IMCentral(IMClientApp.IM_CENTRAL_TITLE, this.cmisDesktopJFrame, this);

            Double height1 = new Double(this.cmisDesktopJFrame.getMainJDesktopPane().getSize().getHeight());
            Double width1 = new Double(this.cmisDesktopJFrame.getMainJDesktopPane().getSize().getWidth());
            // Anchors the 240x160 window to the pane's bottom-right corner. For example, a
            // 1280x800 pane gives x = 1280-240 = 1040 and y = 800-160 = 640.
            int y = height1.intValue() - height;
            int x = width1.intValue() - width;
            imChat.setSize(width, height);
            imChat.setLocation(x, y);
            imChat.addToDesktopPane();
            this.imCentralAlreadyOpen = true;
        }
    }

    public void closeIMCentral() {
        // Called from IMCentral.onExit.
        this.imCentralAlreadyOpen = false;
    }

    public static IMClientApp getInstance() {
        return instance;
    }
}
