/*
 * Opens a detail frame for the selected table row on a left-button double-click. The list frame
 * must supply the table and message vector through setSourceObj and setMsg before any click
 * arrives.
 */
package org.drarimex.client.app.edx;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.client.desktop.CMISDesktopJFrame;

public class EdxMouseListener extends MouseAdapter
{
    private CMISDesktopJFrame cmisDesktopJFrame = null;
    private EdxListIFrame edxLF = null;
    private CMISMultiPanel cmisMultiPanel = null; 
    private Vector edxMsg = null;
    
    public EdxMouseListener()
    {
    }
    
    public EdxMouseListener(CMISDesktopJFrame cmisDesktopJFrame)
    {
       this.cmisDesktopJFrame = cmisDesktopJFrame;
    }
    public void mouseClicked(MouseEvent me)
    {
        // Only a left-button event with a click count of exactly two acts; single clicks and other
        // buttons are ignored here.
        if(me.getButton() == MouseEvent.BUTTON1 && me.getClickCount()==2)
        {
            EdxIFrame edxFrame = new EdxIFrame("Emergency Data Exchange Details", cmisDesktopJFrame);
            edxFrame.setSourceObj(cmisMultiPanel);
            edxFrame.setMsg(this.edxMsg);
            edxFrame.openAnEdxIFrame();
        }
    }
    
    public void setSourceObj(CMISMultiPanel cmisMultiPanel)
    {
        this.cmisMultiPanel = cmisMultiPanel; 
    }
    
    
    public void setMsg(Vector edxMsg)
    {
        this.edxMsg = edxMsg;
    }
}
