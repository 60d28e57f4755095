/*
 * Adds one "Disaster Management Map" command to the desktop menu hierarchy. When the command runs,
 * it checks the services proxy connection and asks the central server for the "DMISThinClient"
 * configuration value. It then hands the resulting http or https URL to the Windows shell to open.
 * The rest of the class is frame plumbing: a title search, a routine that shows and maximizes a
 * frame, and a listener that keeps the shared mapIFrame field's activated flag in step with
 * internal-frame events.
 */
package org.drarimex.client.app.tie;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.drarimex.client.app.common.CMISApp;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.DesktopAction;
import org.drarimex.client.desktop.MenuItemHierarchy;
import org.drarimex.client.desktop.ThreadedDesktopActionWrapper;
import org.drarimex.client.service.common.DMISURLWrapper;
import org.drarimex.common.service.desktopConfigService.msg.SystemPropertiesRequestMsg;
import org.drarimex.transport.common.TransportException;

/**
 * This class creates and handles the operation of the Incident Summary Map
 *
 */

public class TIEIncidentSummaryMapApp extends CMISApp {

    /** Hierarchy of menu items used to create the CMIS desktop's menu */
    private MenuItemHierarchy cmisMenuItemHierarchy = new MenuItemHierarchy();

    /** instance of the maps frame */
    TIEIncidentSummaryMapIFrame mapIFrame;
    /**
     * Named "CMIS" and used here only for the offline warning; every other message goes through
     * the inherited logger field.
     */
    private Logger moLog = Logger.getLogger("CMIS");
    /** stores the url for the dmis thin client  */
    private String mstrConfigValue = "";

    /**
     * Constructor
     */
    public TIEIncidentSummaryMapApp(final CMISDesktopJFrame desktopFrame) {
        super(4, desktopFrame);

        final CMISDesktopJFrame frame = desktopFrame;
        // Build the Disaster Management Map menu command
        int k = KeyEvent.VK_N;
        // The action is bound to Ctrl+N as accelerator and N as mnemonic, and is wrapped in
        // ThreadedDesktopActionWrapper before being added as a top-level item.
        cmisMenuItemHierarchy.addTopLevelMenuItem(
                new ThreadedDesktopActionWrapper(
                        new DesktopAction(
                                "Disaster Management Map",
                                null,
                                KeyStroke.getKeyStroke(k, InputEvent.CTRL_MASK),
                                k,
                                "Disaster Management Map")
                        {
                            public void actionPerformed(
                                    ActionEvent unusedActionEvent)
                            {
                                // When the proxy reports no live connection, the user gets an
                                // information dialog and a log warning, and no server request is
                                // sent.
                                boolean offline = !frame.getCMISServicesProxy().getIsConnectionAlive();
                                if (offline) {
                                    JOptionPane.showMessageDialog(
                                            frame,
                                            "The Disaster Management Map is not available in offline mode.",
                                            "Disaster Management Map",
                                            JOptionPane.INFORMATION_MESSAGE);
                                    moLog.
                                            warning("Proxy does not have a connection to the application server. Skipped loading of application window.");
                                }
                                else {
                                    // The request is addressed to the central server and names the
                                    // configuration entry to look up; the answer is read from the
                                    // reply's "configValue" string property.
                                    SystemPropertiesRequestMsg request = new SystemPropertiesRequestMsg();
                                    request.setDestinationID("SERVER=CENTRAL");
                                    String resultsMessage = null;
                                    request.setStringProperty("configName","DMISThinClient");
                                    Object responseMsg = null;
                                    try{
                                    // This blocks for at most the proxy's suggested timeout. A
                                    // TransportException is logged and leaves resultsMessage null.
                                    resultsMessage = frame.getCMISServicesProxy().sendMessageAndWait(request,frame.getCMISServicesProxy().getSuggestedSendAndWaitTimeout()).getStringProperty("configValue");
                                    }catch(org.drarimex.transport.common.TransportException te)
                                    {
                                        TIEIncidentSummaryMapApp.this.logger.severe("Unable to obtain configuration value for Disaster Management Map!");
                                    }
                                    // Only a non-blank reply replaces mstrConfigValue. A failed or
                                    // blank lookup therefore launches whatever value was stored
                                    // before.
                                    if (resultsMessage != null && resultsMessage.trim().length() > 0)
                                    {
                                        mstrConfigValue = resultsMessage;
                                    }
                                    // Process the server's response for the correct URL for the thin client
                                    try {
                                      TIEIncidentSummaryMapApp.this.logger.log(Level.FINE, ("Launching URL: " + mstrConfigValue));
                                      // The stored value passes through DMISURLWrapper, and its
                                      // string form becomes the launch URL. Parsing that with
                                      // java.net.URL supplies the scheme check and can raise the
                                      // MalformedURLException caught below.
                                      DMISURLWrapper dmisConfigURL = new DMISURLWrapper(mstrConfigValue);
                                      String launchURL = dmisConfigURL.toString();
                                      String protocol = new URL(launchURL).getProtocol();
                                      // Only http and https URLs are launched. Any other scheme,
                                      // for example "file", is logged and nothing is started.
                                      if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol))
                                      {
                                          TIEIncidentSummaryMapApp.this.logger.severe("Unsupported URL scheme in Disaster Management Map: " + protocol);
                                      }
                                      else
                                      {
                                          // rundll32 with url.dll's FileProtocolHandler opens the
                                          // URL in the system's default handler on Windows.
                                          // Passing an argument array keeps the URL a single
                                          // argument with no shell parsing.
                                          Process p = Runtime.getRuntime().exec(new String[] {
                                            "rundll32", "url.dll,FileProtocolHandler", launchURL});
                                          try
                                          {
                                              // Waits until the rundll32 process exits; an
                                              // interruption is swallowed and the action simply
                                              // returns.
                                              p.waitFor();
                                          }
                                          catch (InterruptedException ee) {}
                                      }
                                  } catch (MalformedURLException me) {
                                      TIEIncidentSummaryMapApp.this.logger.severe("Malformed URL in Disaster Management Map: " + me.toString());
                                  } catch (java.io.IOException ie) {
                                      // Covers failures from exec, such as rundll32 not being
                                      // found on the system.
                                      TIEIncidentSummaryMapApp.this.logger.severe("IO Exception in Disaster Management Map: " + ie.toString());
                                  }
                                }
                            }
                        }));
    }

    /**
     * Returns the menu item hierarchy used to build the
     * CMIS Desktop's menu.
     */
    public MenuItemHierarchy getCMISMenuItemHierarchy() {
        return cmisMenuItemHierarchy;
    }

    /**
     * A convenience method - you may choose another approach
     * 
     * @param frameTitle
     * @return the index of the first frame with the given title, or -1
     */
    private int findFrame(JInternalFrame[] frames, String frameTitle) {
        // The scan stops at the first case-insensitive title match. For titles ["Map", "Log"] and
        // "map" it returns 0; with no match it stays -1. An empty array also gives -1.
        boolean foundIt = false;
        int frameNum = -1;
        for (int i = 0; i < frames.length && !foundIt; i++) {
            if (frames[i].getTitle().equalsIgnoreCase(frameTitle)) {
                foundIt = true;
                frameNum = i;
            }
        }
        return frameNum;
    }

    /**
     * A new instance is added to the desktop pane, while an existing one is only brought to the
     * front. Both paths then try to maximize the frame.
     */
    private void openIFrame(TIEIncidentSummaryMapIFrame gct, boolean newInstance) {
        if (!newInstance) {

            // new instance means the view is not in the desktop frame
            // so we add it. otherwise we just move it to the front
            gct.moveToFront();
        }
        else {
            gct.addToDesktopPane();
        }
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Set reasonable size for the main application window.

        try {
            // If maximizing is refused, the frame is sized to the screen less 40 by 80 pixels; a
            // 1280x1024 screen gives 1240x944.
            gct.setMaximum(true);
        }
        catch (Exception e) {
            gct.
                    setSize(new Dimension(screenSize.width - 40,
                                          screenSize.height - 80));
        }
    }

    /**
     * internal Frame Listener.
     */
    private class MapFrameIListener implements InternalFrameListener {
        /**
         * Losing focus, iconifying, closing and closed all clear mapIFrame's activated flag;
         * activation, deiconifying and opening set it. Every handler reads mapIFrame, so the field
         * must be assigned before the listener fires.
         */
        public void internalFrameDeactivated(
                InternalFrameEvent iframeinternalFrameEvent) {
            mapIFrame.setActivated(false);
        }

        public void internalFrameActivated(
                InternalFrameEvent iframeinternalFrameEvent) {
            mapIFrame.setActivated(true);
            try {
                // Each activation also re-maximizes the map frame; a refusal is only printed to
                // standard output.
                mapIFrame.setMaximum(true);
            }
            catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }

        public void internalFrameDeiconified(
                InternalFrameEvent iframeinternalFrameEvent) {
            mapIFrame.setActivated(true);
        }

        public void internalFrameIconified(
                InternalFrameEvent iframeinternalFrameEvent) {
            mapIFrame.setActivated(false);
        }

        public void internalFrameClosed(
                InternalFrameEvent iframeinternalFrameEvent) {
            mapIFrame.setActivated(false);
        }

        public void internalFrameOpened(
                InternalFrameEvent iframeinternalFrameEvent) {
            mapIFrame.setActivated(true);
        }

        public void internalFrameClosing(
                InternalFrameEvent iframeinternalFrameEvent) {
            mapIFrame.setActivated(false);
            // Closing clears the flag first and then runs the frame's own onExit.
            mapIFrame.onExit();
        }
    }

}
