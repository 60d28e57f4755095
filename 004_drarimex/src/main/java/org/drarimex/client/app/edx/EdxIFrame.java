/*
 * Internal frame holding one EdxPanel of message fields, used both to write a new message and to
 * show a received one. For display, setSourceObj and setMsg must be called before openAnEdxIFrame.
 * That method copies the selected table row's eight columns into the panel and takes the message
 * body from the vector at the same row index. Its File menu items route to an EdxActionListener
 * bound to this frame, so a post reads the fields of this panel.
 */
package org.drarimex.client.app.edx;

import java.util.Vector;

import javax.swing.JOptionPane;

import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.DesktopAction;
import org.drarimex.client.desktop.DesktopMenu;
import org.drarimex.client.desktop.FileDesktopMenu;

public class EdxIFrame extends DefaultAppIFrame
{
    
    private DesktopMenu deskTopMenu = null;
    private DesktopAction deskTopAction = null;  
    private EdxPanel edxPnl = null;
    private CMISDesktopJFrame cmisDesktopJFrame = null;
    private CMISMultiPanel cmisMultiPanel = null;  
    private Vector edxMsg = null;
    
   /**
     * Constructor.
     */
    public EdxIFrame(String title, CMISDesktopJFrame cmisDesktopJFrame)
    {
        super(title, cmisDesktopJFrame);
        this.cmisDesktopJFrame = cmisDesktopJFrame;
        edxPnl = new EdxPanel(cmisDesktopJFrame);
        getContentPane().add(edxPnl.getEdxPanel());
        // Starting bounds; callers that pack the frame replace this size with the panel's
        // preferred size.
        setBounds(100,100,400,300);
    }

    /* (non-Javadoc)
     * @see org.drarimex.client.desktop.DesktopIFrame#configureFileDesktopMenu(org.drarimex.client.desktop.FileDesktopMenu)
     */
    public void configureFileDesktopMenu(FileDesktopMenu menu)
    {
        menu.setMenuItemVisible(1, true);
        menu.setMenuItemVisible(8, true);
        // Both listeners are given this frame, so a post reads the text typed into this panel.
        menu.setMenuItemActionListener(8, new EdxActionListener(cmisDesktopJFrame, this));
        menu.setMenuItemActionListener(1, new EdxActionListener(cmisDesktopJFrame, this));
        menu.setAvailableOnToolBar(1, true);
        menu.setAvailableOnToolBar(8, true);
    }


    /* (non-Javadoc)
     * @see org.drarimex.client.desktop.DesktopIFrame#getNumDesktopMenus()
     */
    public int getNumDesktopMenus()
    {
        return 0;
    }

     /* (non-Javadoc)
     * @see org.drarimex.client.desktop.DesktopIFrame#getDesktopMenu(int)
     */
    public DesktopMenu getDesktopMenu(int menuIndex)
    {
        return deskTopMenu;
    }

    /* (non-Javadoc)
     * @see org.drarimex.client.desktop.DesktopIFrame#getNumToolBarDesktopActions()
     */
    public int getNumToolBarDesktopActions()
    {
        return 0;
    }

    /* (non-Javadoc)
     * @see org.drarimex.client.desktop.DesktopIFrame#getToolBarDesktopAction(int)
     */
    public DesktopAction getToolBarDesktopAction(int toolBarIndex)
    {
        return deskTopAction;
    }

    /* (non-Javadoc)
     * @see org.drarimex.client.desktop.DesktopIFrame#getHelpID()
     */
    public String getHelpID()
    {
        return "";
    }

    /** 
     * @see org.drarimex.client.desktop.DesktopIFrame#continueExiting()
     */
    public boolean continueExiting()
    {
        return true;
    }

    /** 
     * @see org.drarimex.client.desktop.DesktopIFrame#onExit()
     */
    public void onExit()
    {
    }
    
    public EdxPanel getEdxPanel( )
    {
        return edxPnl;
    }
    
    public void getNewEdxIFrame()
    {
        // Unlike the action listener's version, this does not make the polygon label and field
        // visible.
        EdxIFrame edxFrame = new EdxIFrame("New Emergency Data Exchange Message", cmisDesktopJFrame);
        edxFrame.addToDesktopPane();//this adds the window to the Desktop Pane
        edxFrame.pack();
        edxFrame.show();
    }
    
    public void openAnEdxIFrame()
    {
        // The row index comes from the shared list table; the panel is filled only when that row
        // is reported as selected, otherwise the user is asked to pick one.
        int selectedRow = cmisMultiPanel.getTable().getSelectedRow();
        if(cmisMultiPanel.getTable().isRowSelected(selectedRow))
        {
            // Columns 0 to 7 follow the order of EdxListIFrame.getColumnNames: ID, sender ID,
            // sender type, date/time, status, type, format, event type.
            this.getEdxPanel().txtMessageID.setText((String)cmisMultiPanel.getTable().getValueAt(selectedRow, 0));
            this.getEdxPanel().txtSenderID.setText((String)cmisMultiPanel.getTable().getValueAt(selectedRow, 1));
            this.getEdxPanel().txtSenderType.setText((String)cmisMultiPanel.getTable().getValueAt(selectedRow, 2));
            this.getEdxPanel().txtDateTimeSent.setText((String) cmisMultiPanel.getTable().getValueAt(selectedRow, 3));
            this.getEdxPanel().txtMessageStatus.setText((String) cmisMultiPanel.getTable().getValueAt(selectedRow, 4));
            this.getEdxPanel().txtMessageType.setText((String) cmisMultiPanel.getTable().getValueAt(selectedRow, 5));
            this.getEdxPanel().txtMessageFormat.setText((String) cmisMultiPanel.getTable().getValueAt(selectedRow, 6));
            this.getEdxPanel().txtEventType.setText((String) cmisMultiPanel.getTable().getValueAt(selectedRow, 7));
            // The body is not a table column; it comes from the parallel vector, which the list
            // frame fills with exactly one entry per row.
            this.getEdxPanel().txtAreaMsgToPost.setText((String) this.edxMsg.get(selectedRow));
            // Sizes the frame to the filled fields before it is added to the desktop.
            this.pack();
            addToDesktopPane();
        }
        else
        {
            JOptionPane.showMessageDialog(this, "Please select a message to open");
            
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
