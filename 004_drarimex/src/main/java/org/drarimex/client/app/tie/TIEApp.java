/*
 * Builds the menu entries that open the incident list and the archived incident list as internal
 * frames on the desktop's main pane. The entries are added only for an operator who passes one of
 * three permission checks. Each entry's action scans the pane's frames for one titled like the
 * entry. An open match is brought to the front and selected; otherwise a new frame is created and
 * added. The archived list is created only while the services proxy reports a live connection, and
 * every frame opened here is maximized or, failing that, sized from the screen.
 */
package org.drarimex.client.app.tie;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import org.drarimex.client.app.common.CMISApp;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.DesktopAction;
import org.drarimex.client.desktop.MenuItemHierarchy;
import org.drarimex.client.desktop.ThreadedDesktopActionWrapper;

/**
 * <p>Description:
 * This class should be the highest level piece of the
 * Tactical Incident Engine application.</p>
 */

public class TIEApp extends CMISApp {
  /**
   * Filled once by the constructor and handed out unchanged by getCMISMenuItemHierarchy; it stays
   * empty when the operator fails all three permission checks.
   */
  MenuItemHierarchy cmisMenuItemHierarchy = new MenuItemHierarchy();
  /**
   * Holds the most recently created incident list frame. Each time a fresh one is needed, this
   * reference is cleared and replaced; a frame that can be reused is found by title on the desktop
   * instead.
   */
  IncidentListIFrame tieIFrame = null;
  ArchivedIncidentListIFrame archivedTieIFrame = null;

  public TIEApp(CMISDesktopJFrame cmisDesktopJFrame) {
    super(2, cmisDesktopJFrame);
    initializeCMISMenuItemHierarchy();
  }

  private void initializeCMISMenuItemHierarchy() {

    int incidentsListAccelerator = KeyEvent.VK_I;
    int archivedIncidentsListAccelerator = KeyEvent.VK_V;
    if (cmisOperator.hasPermission(4, 200) ||
        cmisOperator.hasPermission(3, 200) ||
        cmisOperator.hasPermission(2, 200)) {

      ThreadedDesktopActionWrapper mi = new ThreadedDesktopActionWrapper(new DesktopAction(
          "Incident List",
          null,
          KeyStroke.getKeyStroke(incidentsListAccelerator, ActionEvent.CTRL_MASK),
          incidentsListAccelerator, "Incident List") {
        public void actionPerformed(ActionEvent ae) {
          int foundIt;
          JInternalFrame found [] =
              TIEApp.this.cmisDesktopJFrame.getMainJDesktopPane().getAllFrames();

          foundIt = 0;
          // The lookup is by case-insensitive title, so a frame retitled away from "Incident List"
          // is no longer reused and a second one would be created.
          int ret = TIEApp.this.findFrame(found, "Incident List");

          if (ret > -1)
            foundIt = 1;

          if (foundIt == 1) {
            // A match that is closed is not reused; it takes the same path as no match at all and
            // a new frame is built.
            if (found[ret] != null && !found[ret].isClosed()) {
              TIEApp.this.openIFrame( (IncidentListIFrame) found[ret], false);
              // A listener can veto selection; the veto is ignored, which leaves the frame at the
              // front but not selected.
              try {
                found[ret].setSelected(true);
              }
              catch (PropertyVetoException pve) {
              }
            } else {
              // Drops the old reference and requests a garbage collection before constructing the
              // replacement frame.
              tieIFrame = null;
              System.gc();
              tieIFrame = new IncidentListIFrame("Incident List", TIEApp.this.cmisDesktopJFrame);
              TIEApp.this.openIFrame(tieIFrame, true);
            }
          } else {
            tieIFrame = null;
            System.gc();
            tieIFrame = new IncidentListIFrame("Incident List", TIEApp.this.cmisDesktopJFrame);
            TIEApp.this.openIFrame(tieIFrame, true);
          }
        }
      });

      cmisMenuItemHierarchy.addTopLevelMenuItem(mi);

      mi = new ThreadedDesktopActionWrapper(new DesktopAction(
          "Archived Incident List",
          null,
          KeyStroke.getKeyStroke(archivedIncidentsListAccelerator, ActionEvent.CTRL_MASK),
          archivedIncidentsListAccelerator, "Archived Incident List") {
        public void actionPerformed(ActionEvent ae) {
          int foundIt;
          JInternalFrame found [] =
              TIEApp.this.cmisDesktopJFrame.getMainJDesktopPane().getAllFrames();

          foundIt = 0;
          int ret = TIEApp.this.findFrame(found, "Archived Incident List");

          if (ret > -1) {
            foundIt = 1;
          }

          if (foundIt == 1) {
            if (found[ret] != null && !found[ret].isClosed()) {
              TIEApp.this.openIFrame( (ArchivedIncidentListIFrame) found[ret], false);
              try {
                found[ret].setSelected(true);
              }
              catch (PropertyVetoException pve) {
              }
            } else {
              archivedTieIFrame = null;
              System.gc();

              // The connection check runs only when a new frame is needed, so an archived list
              // that is already open is still brought forward while offline.
              if (TIEApp.this.cmisDesktopJFrame.getCMISServicesProxy().getIsConnectionAlive()) {
                archivedTieIFrame = new ArchivedIncidentListIFrame("Archived Incident List",
                    TIEApp.this.cmisDesktopJFrame);
                TIEApp.this.openIFrame(archivedTieIFrame, true);
              } else {
                JOptionPane.showMessageDialog(TIEApp.this.cmisDesktopJFrame,
                    "Archived Incidents List is not available in offline mode.",
                    "Archived Incidents", JOptionPane.INFORMATION_MESSAGE);
              }
            }
          } else {
            archivedTieIFrame = null;
            System.gc();
            if (TIEApp.this.cmisDesktopJFrame.getCMISServicesProxy().getIsConnectionAlive()) {
              archivedTieIFrame = new ArchivedIncidentListIFrame("Archived Incident List",
                  TIEApp.this.cmisDesktopJFrame);
              TIEApp.this.openIFrame(archivedTieIFrame, true);
            } else {
              JOptionPane.showMessageDialog(TIEApp.this.cmisDesktopJFrame,
                  "Archived Incidents list is not available in offline mode.",
                  "Archived Incidents", JOptionPane.INFORMATION_MESSAGE);
            }
          }
        }
      });

      cmisMenuItemHierarchy.addTopLevelMenuItem(mi);

    }

    String onSceneImageryText = "On Scene Imagery";
    int onSceneImageryAccelerator = KeyEvent.VK_I;
  }

  public MenuItemHierarchy getCMISMenuItemHierarchy() {
    return cmisMenuItemHierarchy;
  }

  /**
   * Returns the index of the first frame whose title equals menuName ignoring case, or -1 when
   * none matches or the array is empty. For titles ["Map", "incident list"] and menuName "Incident
   * List" the result is 1. With duplicate titles the lowest index wins, because the loop breaks on
   * the first match. Every frame must have a non-null title.
   */
  private int findFrame(JInternalFrame open[], String menuName) {
    int foundIt = 0;
    int ret = -1;

    for (int i = 0; i < open.length; i++) {
      JInternalFrame tmp = open[i];
      if (tmp.getTitle().equalsIgnoreCase(menuName)) {
        foundIt = 1;
        ret = i;
        break;
      }

    }

    return ret;
  }

  /**
   * When addToDesktop is false the frame is already on the pane and is only moved to the front;
   * otherwise it is added. Either way it is then maximized. If that throws, it falls back to the
   * screen size less 40 by 80 pixels, so a 1280 by 1024 screen gives 1240 by 944.
   */
  private void openIFrame(IncidentListIFrame frame, boolean addToDesktop) {
    if (!addToDesktop) {
      frame.moveToFront();
    } else {
      frame.addToDesktopPane();
    }

    Dimension desktopSize = Toolkit.getDefaultToolkit().getScreenSize();
    try {
      frame.setMaximum(true);
    } catch (Exception pve) {
      frame.setSize(new Dimension(desktopSize.width - 40,
                                  desktopSize.height - 80));

    }
  }
}
