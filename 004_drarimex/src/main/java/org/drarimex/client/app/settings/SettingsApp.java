package org.drarimex.client.app.settings;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import org.drarimex.client.app.common.CMISApp;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.DesktopAction;
import org.drarimex.client.desktop.MenuItemHierarchy;

/**
 * This app contributes a top-level Settings menu entry. Its menu hierarchy is built once in the
 * constructor and then only returned.
 */
public class SettingsApp extends CMISApp
{

  // ------------------------------------------------- Attributes -----------------------------------------

  MenuItemHierarchy cmisMenuItemHierarchy = new MenuItemHierarchy();

  // ------------------------------------------------- Constructors ---------------------------------------

  /**
   * Builds a new settings app.
   * @param cmisDesktopJFrame the frame that holds this app.
   */
  public SettingsApp(CMISDesktopJFrame cmisDesktopJFrame)
  {
    super(1, cmisDesktopJFrame);

    // build our menu item hierarchy
    initializeCMISMenuItemHierarchy();
  }

   // ------------------------------------------------- Private Methods ------------------------------------

  /**
   * Initalize the CMIS menu item hierarchy.
   */
  private void initializeCMISMenuItemHierarchy() {

    // build our top level menu, notice we are putting in in the main area of the
    // menu and not under any of the default toplevels like file, edit, etc
    cmisMenuItemHierarchy.addTopLevelMenuItem(new DesktopAction(
        "Settings",
        null,
        KeyStroke.getKeyStroke("control alt S"),
        KeyEvent.VK_S,
        "Settings") {

          public void actionPerformed(ActionEvent e) {

            // reuse an open settings window, otherwise open a new one
            if (!cmisDesktopJFrame.findAndDisplayWindow("DMI-Services Desktop Settings")) {
              SettingsIFrame clientIFrame = new SettingsIFrame(cmisDesktopJFrame);
              clientIFrame.addToDesktopPane();
            }
          }
      });
  }

  // ------------------------------------------------- Public/Protected Methods ---------------------------

  /**
   * Get the CMIS menu item hierarchy required to integrate the app into
   * the CMIS desktop.
   * @return the CMIS menu item hierarchy.
   */
  public MenuItemHierarchy getCMISMenuItemHierarchy() {
    // The same instance is returned on every call.
    return cmisMenuItemHierarchy;
  }

}
