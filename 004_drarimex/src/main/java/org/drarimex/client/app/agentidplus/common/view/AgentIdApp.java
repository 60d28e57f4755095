/*
 * Builds the Agent ID desktop module: a permission check decides whether three top-level menu
 * entries (Quick Find, Search, Saved Reports) are added, and a session listener turns messages
 * posted by other views into desktop dialogs. The constructor sets the permission flag first, then
 * fills the menu hierarchy, then registers the listener. Each menu action reuses an open window
 * when the desktop finds one, and otherwise creates, adds and maximizes a new internal frame. The
 * host desktop reads the finished menu through getCMISMenuItemHierarchy.
 */
package org.drarimex.client.app.agentidplus.common.view;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.servlet.http.HttpSession;
import javax.swing.JDesktopPane;
import javax.swing.KeyStroke;

import org.drarimex.client.app.agentidplus.archive.view.AgentArchiveIFrame;
import org.drarimex.client.app.agentidplus.quickfind.view.AgentFindIFrame;
import org.drarimex.client.app.agentidplus.search.view.AgentSearchIFrame;
import org.drarimex.client.app.agentidplus.common.control.GeneralNameMapping;
import org.drarimex.client.app.agentidplus.common.control.ModelUpdateListener;
import org.drarimex.client.app.agentidplus.common.control.ModelUpdateNotifier;
import org.drarimex.client.app.agentidplus.common.model.DesktopMessage;
import org.drarimex.client.app.common.CMISApp;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.CMISDesktopMessage;
import org.drarimex.client.desktop.DesktopAction;
import org.drarimex.client.desktop.MenuItemHierarchy;
import org.drarimex.client.desktop.ThreadedDesktopActionWrapper;

public class AgentIdApp extends CMISApp {

    /**
     * Filled only by initializeCMISMenuItemHierarchy; when the permission check fails it stays
     * empty and is still returned by the getter.
     */
    MenuItemHierarchy cmisMenuItemHierarchy = new MenuItemHierarchy();
    private final String NO_SERVER_CONNECTIVITY = "No Server Connectivity.";
    private boolean hasViewForOSI = false;

    public AgentIdApp(CMISDesktopJFrame parentFrame) {
        super(5, parentFrame);
        // Must be set before initializeCMISMenuItemHierarchy runs, because that method reads this
        // flag to decide whether to add any menu entries.
        hasViewForOSI =
            cmisOperator.hasPermission(4, 900);
        // Anything thrown by either call is discarded; because menu building comes first, a
        // failure there also skips the message listener registration.
        try {
            initializeCMISMenuItemHierarchy();
            showDesktopMessages(parentFrame.getHttpSession());
        } catch (Exception e) {
        }
    }

    /**
     * The Agent ID views leave their messages in the session under "DesktopMessage"; the desktop
     * shows each one by its status.
     */
    private void showDesktopMessages(final HttpSession session) throws Exception {
        ((ModelUpdateNotifier) session.getAttribute("ModelUpdateNotifier")).addListener(
            GeneralNameMapping.DESKTOP_MESSAGE, new ModelUpdateListener() {
                // The message is read from the session on every notification, so each update shows
                // whatever DesktopMessage was stored last.
                public void performUpdate() {
                    DesktopMessage message = (DesktopMessage) session.getAttribute(GeneralNameMapping.DESKTOP_MESSAGE);
                    CMISDesktopMessage box = CMISDesktopMessage.getInstance();
                    JDesktopPane pane = cmisDesktopJFrame.getMainJDesktopPane();
                    // ABOUT is the only status shown without a title; any status not listed falls
                    // through to the plain showMessage dialog.
                    switch (message.getStatus()) {
                        case DesktopMessage.ERROR: box.showError(pane, message.getNote(), message.getTitle()); break;
                        case DesktopMessage.WARNING: box.showWarning(pane, message.getNote(), message.getTitle()); break;
                        case DesktopMessage.ABOUT: box.showAbout(pane, message.getNote()); break;
                        case DesktopMessage.INFORMATION: box.showInformation(pane, message.getNote(), message.getTitle()); break;
                        default: box.showMessage(pane, message.getNote(), message.getTitle());
                    }
                }
            });
    }

    private void initializeCMISMenuItemHierarchy() throws Exception {
        if(hasViewForOSI) {
            // These chars serve both as key codes for the Ctrl accelerators and as mnemonics;
            // uppercase letters match their KeyEvent codes, so 'F' gives Ctrl+F.
            int QUICK_FIND_KEY = 'F';
            int SEARCH_KEY = 'H';
            int SAVED_REPORTS_KEY = 'G';
            cmisMenuItemHierarchy.addTopLevelMenuItem(new ThreadedDesktopActionWrapper(
                new DesktopAction("Quick Find", null, KeyStroke.getKeyStroke(QUICK_FIND_KEY,
                    java.awt.event.InputEvent.CTRL_MASK), QUICK_FIND_KEY, "Quick Find") {
                    public void actionPerformed(ActionEvent ae) {
                        // A new frame is built only when findAndDisplayWindow returns false for
                        // this title.
                        if (!cmisDesktopJFrame.findAndDisplayWindow("Chemical Agent Quick Find")) {
                            // A dead connection only sets a yellow status warning; the window is
                            // still opened.
                            if(!cmisServicesProxy.getIsConnectionAlive())
                                cmisDesktopJFrame.setStatusText(NO_SERVER_CONNECTIVITY, Color.yellow);
                            AgentFindIFrame cmisFrame =
                                new AgentFindIFrame(cmisDesktopJFrame);
                            cmisFrame.addToDesktopPane();
                            try {
                                // If maximizing throws, the frame is sized from the screen
                                // instead: a 1280x1024 screen gives a 1240x924 frame.
                                cmisFrame.setMaximum(true);
                            } catch (Exception e) {
                                e.printStackTrace();
                                java.awt.Toolkit dtk =
                                    java.awt.Toolkit.getDefaultToolkit();
                                java.awt.Dimension d = dtk.getScreenSize();
                                cmisFrame.setSize(new
                                    java.awt.Dimension(d.width - 40, d.height -
                                    100));
                            }
                        }
                    }
                }));

              // Same open-or-reuse pattern as Quick Find, bound to Ctrl+H and the "Chemical Agent
              // Search" title.
              cmisMenuItemHierarchy.addTopLevelMenuItem(new ThreadedDesktopActionWrapper(
                new DesktopAction("Search", null, KeyStroke.getKeyStroke(SEARCH_KEY,
                    java.awt.event.InputEvent.CTRL_MASK), SEARCH_KEY, "Search") {
                    public void actionPerformed(ActionEvent ae) {
                        if (!cmisDesktopJFrame.findAndDisplayWindow("Chemical Agent Search")) {
                          if(!cmisServicesProxy.getIsConnectionAlive())
                              cmisDesktopJFrame.setStatusText(NO_SERVER_CONNECTIVITY, Color.yellow);
                          AgentSearchIFrame cmisFrame =
                              new AgentSearchIFrame(cmisDesktopJFrame);
                          cmisFrame.addToDesktopPane();
                          try {
                              cmisFrame.setMaximum(true);
                          } catch (Exception e) {
                              e.printStackTrace();
                              java.awt.Toolkit dtk =
                                  java.awt.Toolkit.getDefaultToolkit();
                              java.awt.Dimension d = dtk.getScreenSize();
                              cmisFrame.setSize(new
                                  java.awt.Dimension(d.width - 40, d.height -
                                  100));
                          }
                      }
                    }
                }));

            // Same open-or-reuse pattern again, bound to Ctrl+G and the "Chemical Agent Saved
            // Reports" title.
            cmisMenuItemHierarchy.addTopLevelMenuItem(new ThreadedDesktopActionWrapper(
                    new DesktopAction("Saved Reports", null, KeyStroke.getKeyStroke(SAVED_REPORTS_KEY,
                        java.awt.event.InputEvent.CTRL_MASK), SAVED_REPORTS_KEY, "Saved Reports") {
                        public void actionPerformed(ActionEvent ae) {
                            if (!cmisDesktopJFrame.findAndDisplayWindow("Chemical Agent Saved Reports")) {
                                if(!cmisServicesProxy.getIsConnectionAlive())
                                    cmisDesktopJFrame.setStatusText(NO_SERVER_CONNECTIVITY, Color.yellow);
                                AgentArchiveIFrame cmisFrame =
                                    new AgentArchiveIFrame(cmisDesktopJFrame);
                                cmisFrame.addToDesktopPane();
                                try {
                                    cmisFrame.setMaximum(true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    java.awt.Toolkit dtk =
                                        java.awt.Toolkit.getDefaultToolkit();
                                    java.awt.Dimension d = dtk.getScreenSize();
                                    cmisFrame.setSize(new
                                        java.awt.Dimension(d.width - 40, d.height -
                                        100));
                                }
                            }
                        }
                    }));
        }
    }

    /**
     * Returns the same instance every time, so callers see whatever entries the constructor added.
     */
    public MenuItemHierarchy getCMISMenuItemHierarchy() {return cmisMenuItemHierarchy;}
}
