/*
 * Registers one top-level menu action, bound to Ctrl+D, that opens the Data Administration
 * internal frame on the desktop. When triggered, the action looks through the desktop's open
 * frames for one titled Data Administration. A live match is brought to the front and selected;
 * otherwise a new DataAdminIFrame is built with the four column headers and added. Either way
 * openIFrame then tries to maximise the frame.
 */
package org.drarimex.client.app.tools.dataadmin;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.KeyStroke;

import org.drarimex.client.app.common.CMISApp;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.DesktopAction;
import org.drarimex.client.desktop.MenuItemHierarchy;
import org.drarimex.client.desktop.ThreadedDesktopActionWrapper;

public class DataAdminApp extends CMISApp
{

  MenuItemHierarchy cmisMenuItemHierarchy = new MenuItemHierarchy();

  DataAdminIFrame daIFrame = null;

  public DataAdminApp(CMISDesktopJFrame cmisDesktopJFrame)
  {
    super(1, cmisDesktopJFrame);
    initializeCMISMenuItemHierarchy();
  }

  public MenuItemHierarchy getCMISMenuItemHierarchy()
  {
    return cmisMenuItemHierarchy;
  }

  private void initializeCMISMenuItemHierarchy()
  {

    // Column headers handed to each new DataAdminIFrame; the same Vector instance is shared by
    // every frame this action creates.
    Vector headers = new Vector();
    headers.add("Id");
    headers.add("CogSourceId");
    headers.add("Name");
    headers.add("Description");
    int keyCode = KeyEvent.VK_D;

    cmisMenuItemHierarchy.addTopLevelMenuItem
    (
      new ThreadedDesktopActionWrapper
      (
        new DesktopAction("Data Administration", null, KeyStroke.getKeyStroke(keyCode, ActionEvent.CTRL_MASK), keyCode, "Data Administration")
        {

          public void actionPerformed(ActionEvent actionEvent)
          {    
            JInternalFrame [] openFramesArray = cmisDesktopJFrame.getMainJDesktopPane().getAllFrames();
            boolean frameIsOpen = false;
            int frameExistsIndex = findFrame(openFramesArray, "Data Administration");
            // findFrame returns -1 when no title matches, so any index of 0 or more means a frame
            // exists.
            if(frameExistsIndex > -1)
             frameIsOpen = true;
            
            // A matching frame that is already closed falls through to the last branch and is
            // replaced, just as when none exists.
            if(!frameIsOpen)
            {
              daIFrame = null;
              System.gc();
              daIFrame = new DataAdminIFrame("Data Administration", cmisDesktopJFrame, headers);
              openIFrame(daIFrame, true); //true == add this new iFrame to the desktop pane
            }
            else if((openFramesArray[frameExistsIndex] != null) && (!openFramesArray[frameExistsIndex].isClosed()))
            {              
              // The cast assumes the frame titled Data Administration is a DataAdminIFrame.
              openIFrame((DataAdminIFrame)openFramesArray[frameExistsIndex], false); //false == it has already been added, just move to front

              try
              {
                // A vetoed selection is ignored, because the frame has already been moved to the
                // front.
                openFramesArray[frameExistsIndex].setSelected(true);
              }
              catch (PropertyVetoException error)
              {
              }
            }
            else
            {
              daIFrame = null;
              System.gc();
              daIFrame = new DataAdminIFrame("Data Administration", cmisDesktopJFrame, headers);
              openIFrame(daIFrame, true); //true == add this new iFrame to the desktop pane
            }
          
          }
          
        }
      )
    );
  
  }

  /**
   * Compares titles ignoring case and returns the index of the first match, or -1 if none; with an
   * empty array the loop does not run and -1 comes back.
   */
  private int findFrame(JInternalFrame[] jiFrameArray, String frameName)
  {
    boolean foundIt = false;
    int haveColonIndex=0;
    int index = -1;
    
    for(int i=0; i < jiFrameArray.length; i++)
    {        
      if(jiFrameArray[i].getTitle().equalsIgnoreCase(frameName))
      {
        foundIt = true;                
        index = i;
        break;
      }
    }
    
    return index;

  }

  private void openIFrame(DataAdminIFrame iFrame, boolean addToDesktop)
  {
    if(!addToDesktop)
      iFrame.moveToFront();
    else
      iFrame.addToDesktopPane();

    // If maximising is vetoed, the frame is sized to the screen less 40 by 80 pixels, for example
    // 1240 by 944 on a 1280 by 1024 screen.
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    try
    {
      iFrame.setMaximum(true);
    }
    catch(Exception error)
    {
      iFrame.setSize(new Dimension(screenSize.width - 40, screenSize.height - 80));
    }

  }

}
