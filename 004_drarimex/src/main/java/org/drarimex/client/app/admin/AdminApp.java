/*
 * Builds the admin application's menu for the desktop frame. The constructor records the
 * operator's permission flags, then fills one MenuItemHierarchy with three top-level actions in
 * this order: COG Configuration, COG Profile and Operator Profile. Each action is wrapped in a
 * ThreadedDesktopActionWrapper before it is added. Each one first asks the desktop frame to bring
 * forward a window with its title, and creates and adds a new internal frame only when none is
 * found. The desktop reads the finished hierarchy through getCMISMenuItemHierarchy.
 */
package org.drarimex.client.app.admin;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import org.drarimex.client.app.common.CMISApp;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.DesktopAction;
import org.drarimex.client.desktop.MenuItemHierarchy;
import org.drarimex.client.desktop.ThreadedDesktopActionWrapper;

public class AdminApp extends CMISApp {
  private final String NO_SERVER_CONNECTIVITY = "No Server Connectivity.";

  /**
   * Filled once by initializeCMISMenuItemHierarchy during construction and returned as is by
   * getCMISMenuItemHierarchy.
   */
  MenuItemHierarchy cmisMenuItemHierarchy = new MenuItemHierarchy();
  private boolean hasAdminForCOG = false;
  private boolean hasViewForCOG = false;

  /**
   * Constructor.
   *
   * @param cmisDesktopJFrame the currently run CMISDesktopJFrame.
   */
  public AdminApp(CMISDesktopJFrame cmisDesktopJFrame) {
    super(1, cmisDesktopJFrame);

    hasAdminForCOG = cmisOperator.hasPermission(1, 100);
    hasViewForCOG = true;

    // Runs after the flags are set because the COG Profile item is added only when hasViewForCOG
    // holds.
    initializeCMISMenuItemHierarchy();
  }


  /**
   * Create the DesktopActions needed for the AdminApp
   * and place them in the CMISMenuItemHierarchy
   */
  private void initializeCMISMenuItemHierarchy() {
    DesktopAction cogConfigDesktopAction =
            new DesktopAction("COG Configuration", null, KeyStroke.getKeyStroke(KeyEvent.VK_C,
            InputEvent.CTRL_MASK), KeyEvent.VK_C, "COG Configuration")
    {
      public void actionPerformed(ActionEvent event)
      {
        // The lookup uses COG_CONFIG_TITLE, the same constant COGConfigIFrame passes to its
        // superclass constructor; a new frame is built only when the lookup returns false.
        if(!cmisDesktopJFrame.findAndDisplayWindow(COGConfigIFrame.COG_CONFIG_TITLE))
          new COGConfigIFrame(cmisDesktopJFrame).addToDesktopPane();
      }
    };

    cmisMenuItemHierarchy.addTopLevelMenuItem(
            new ThreadedDesktopActionWrapper(cogConfigDesktopAction));

    if(hasViewForCOG)
    {
      DesktopAction cpProfileIFrameDesktopAction =
          new DesktopAction("COG Profile", null, KeyStroke.getKeyStroke(KeyEvent.VK_P,
            InputEvent.CTRL_MASK), KeyEvent.VK_P, "COG Profile")
      {
        public void actionPerformed(ActionEvent event)
        {
          // Only this action checks the connection first; when it is down no frame is created and
          // the status bar shows a red message instead.
          if(cmisServicesProxy.getIsConnectionAlive())
          {
            if(!cmisDesktopJFrame.findAndDisplayWindow("COG Profile"))
              new COGProfileIFrame(cmisDesktopJFrame).addToDesktopPane();
          }
          else
            cmisDesktopJFrame.setStatusText(
                    "No Server Connectivity. Unable to display COG Profile.",
                    Color.RED);

        }
      };

      cmisMenuItemHierarchy.addTopLevelMenuItem(
        new ThreadedDesktopActionWrapper(cpProfileIFrameDesktopAction));
    }

    DesktopAction cpProfileIFrameDesktopAction =
        new DesktopAction("Operator Profile", null, KeyStroke.getKeyStroke(KeyEvent.VK_O,
          InputEvent.CTRL_MASK), KeyEvent.VK_O, "Operator Profile")
    {
      public void actionPerformed(ActionEvent event)
      {
        if(!cmisDesktopJFrame.findAndDisplayWindow("Operator Profile"))
          new OperatorProfileIFrame(cmisDesktopJFrame).addToDesktopPane();
      }
    };

    cmisMenuItemHierarchy.addTopLevelMenuItem(
            new ThreadedDesktopActionWrapper(cpProfileIFrameDesktopAction));

  }


  /**
   *  @return The top-level CMISMenuItemHierarchy. All children will be added
   *	under this.
   */
  public MenuItemHierarchy getCMISMenuItemHierarchy() {
    return cmisMenuItemHierarchy;
  }

}
