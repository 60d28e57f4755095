/*
 * Registers the Emergency Data Exchange entry in the desktop menu and, when it is chosen, opens
 * the message list frame unless a window with that title is already open. The constructor builds
 * the menu hierarchy at once, so getCMISMenuItemHierarchy returns an already filled hierarchy.
 */
package org.drarimex.client.app.edx;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;

import javax.swing.KeyStroke;

import org.drarimex.client.app.common.CMISApp;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.DesktopAction;
import org.drarimex.client.desktop.MenuItemHierarchy;

public class EdxApp extends CMISApp
{
    MenuItemHierarchy cmisMenuItemHierarchy = new MenuItemHierarchy();
    
    EdxIFrame edxIFrame = null;  
    
    private CMISDesktopJFrame cmisDesktopJFrame = null;
    
    public EdxApp(CMISDesktopJFrame cmisDesktopJFrame)
    {
        super(4, cmisDesktopJFrame);
        
        this.cmisDesktopJFrame = cmisDesktopJFrame;
        
        initializeCMISMenuItemHierarchy();
    }

    /** 
     * @see org.drarimex.client.app.common.CMISApp#initializeCMISMenuItemHierarchy()
     */
    public void initializeCMISMenuItemHierarchy()
    {
        // Bound to Ctrl+E, with E as its mnemonic.
        cmisMenuItemHierarchy.addTopLevelMenuItem(new DesktopAction("Emergency Data Exchange", null, 
                                                KeyStroke.getKeyStroke(KeyEvent.VK_E, ActionEvent.CTRL_MASK), 
                                                KeyEvent.VK_E, 
                                                "Emergency Data Exchange")
        {
            public void actionPerformed(ActionEvent ae)
            {
                // Reuses an existing window with this title so only one list frame is opened;
                // EdxListIFrame always gives its frame this same title whatever title it is
                // passed.
                if(!cmisDesktopJFrame.findAndDisplayWindow("Emergency Data Exchange"))
                {
                    EdxListIFrame edxListIFrame = new EdxListIFrame("Emergency Data Exchange", cmisDesktopJFrame);
                                  
                    edxListIFrame.addToDesktopPane();
                    try
                    {
                        edxListIFrame.setMaximum(true);
                    } catch (PropertyVetoException ex)
                    {
                        // If maximizing is vetoed, the frame is sized to the screen less 40 pixels
                        // wide and 80 high, e.g. 1280x1024 gives 1240x944.
                        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                        edxListIFrame.setSize(new Dimension(screenSize.width-40, screenSize.height-80));
                    }
                }
            }
        });
    }

    /** 
     * @see org.drarimex.client.app.common.CMISApp#getCMISMenuItemHierarchy()
     */
    public MenuItemHierarchy getCMISMenuItemHierarchy()
    {
        return cmisMenuItemHierarchy;
    }
}
