/*
 * Adds one "Specific Needs" menu action, bound to Ctrl+R, that opens the request/reply internal
 * frame and maximizes it. The constructor builds the menu before it creates iFrameAdapter. The
 * action reads that field only when it runs, by which time it is set. The inner adapter maximizes
 * the frame again each time it is restored from an icon.
 */
package org.drarimex.client.app.tie.snr;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.KeyStroke;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.drarimex.client.app.common.CMISApp;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.DesktopAction;
import org.drarimex.client.desktop.MenuItemHierarchy;

public class SNRApp
        extends CMISApp
{

  public SNRAppIFrame theSNRequestReplyForm = null;
  public CMISServicesProxy theCMISServicesProxy = null;
  private MenuItemHierarchy cmisMenuItemHierarchy = new MenuItemHierarchy();
  private IFrameAdaptor iFrameAdapter = null;

  /**
   * Creates the Specific Needs application and its menu items.
   */
  public SNRApp(CMISDesktopJFrame parentFrame)
  {
    super(2, parentFrame);
    initializeCMISMenuItemHierarchy();

    iFrameAdapter = new IFrameAdaptor(this);
  }



  public void dataRequest() {
  }



  public void maximizeFrame(JInternalFrame newForm)
  {

    // Set to new max size.

    Dimension maxSize = Toolkit.getDefaultToolkit().getScreenSize();



    // Asks the desktop to maximize the frame, but the frame may veto the change.
    try {

      newForm.setMaximum(true);

    } catch (PropertyVetoException e) {

      // If maximizing is vetoed, the frame is sized to the screen less 40 wide and 80 high; a
      // 1920x1080 screen gives 1880x1000.
      newForm.setSize(new Dimension(maxSize.width-40, maxSize.height-80));

    }

  }



  /**
   * This method initializes the CMIS specific MenuItem Hierarchy for this
   * national tie. It will determine all the menu items that will be available
   * to the client user.
   *
   */
  private void initializeCMISMenuItemHierarchy()
  {

    DesktopAction newMenuAction;

    newMenuAction = new DesktopAction(
            "Specific Needs",
            null,
            KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK),
            KeyEvent.VK_R,
            "Specific Needs")
    {
      public void actionPerformed(ActionEvent evt)
      {
        // Returns early when findAndDisplayWindow reports true for this title, so no second form
        // is created; the title must match the one passed to the new form below.
        if (cmisDesktopJFrame.findAndDisplayWindow("Specific Needs Request/Reply")) {
          return;
        }
        theSNRequestReplyForm = new SNRAppIFrame("Specific Needs Request/Reply", cmisDesktopJFrame);
        // Registers the shared adapter so that restoring this form from an icon maximizes it
        // again.
        theSNRequestReplyForm.addInternalFrameListener(iFrameAdapter);

        theSNRequestReplyForm.addToDesktopPane();
        // Maximizing happens only after the form has been added to the desktop pane.
        maximizeFrame(theSNRequestReplyForm);
      }
    };
    cmisMenuItemHierarchy.addTopLevelMenuItem(newMenuAction);

  }



  public MenuItemHierarchy getCMISMenuItemHierarchy()
  {

    return cmisMenuItemHierarchy;
  }



 
  public class IFrameAdaptor implements InternalFrameListener {

   SNRApp parentApp = null;



   public IFrameAdaptor(SNRApp parent)
   {

    parentApp = parent;
   }



    public void internalFrameDeiconified(InternalFrameEvent e)
    {

      // Only SNRAppIFrame frames are maximized again; any other frame reaching this listener is
      // left as it is.
      if (e.getInternalFrame() instanceof SNRAppIFrame) {
        parentApp.maximizeFrame(e.getInternalFrame());
      }

    }



    /**
     * The other frame events are ignored.
     */
    public void internalFrameActivated(InternalFrameEvent e){}

    public void internalFrameClosed(InternalFrameEvent e){}

    public void internalFrameClosing(InternalFrameEvent e){}

    public void internalFrameDeactivated(InternalFrameEvent e){}

    public void internalFrameIconified(InternalFrameEvent e){}

    public void internalFrameOpened(InternalFrameEvent e){}

  }

}
