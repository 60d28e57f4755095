/*
 * Shows a placeholder conference list window for online conferencing and, when the window exits,
 * logs out of the chat community and stops the Sametime session held by the OLCApp passed in. File
 * menu items 1 and 2 are made visible and put on the toolbar, each only when the operator holds
 * the matching permission.
 */
package org.drarimex.client.app.olc;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.FileDesktopMenu;

public class OLCConferenceListIFrame extends DefaultAppIFrame
{
    private OLCApp olcApp = null;
    private JPanel olcConferenceListJPanel = new JPanel();

    public OLCConferenceListIFrame(String title, CMISDesktopJFrame cmisDesktopJFrame, OLCApp olcApp)
    {
        super(title, cmisDesktopJFrame);
        this.olcApp = olcApp;
        initializeComponents();
    }

    private void initializeComponents()
    {
        JLabel label = new JLabel("OLC Conference List Under Construction");
        olcConferenceListJPanel.add(label);
        getContentPane().add(olcConferenceListJPanel);
    }

    public void onExit()
    {
        //Log out of chat server and stop sametime components
        System.out.println("Logging out of community");
        // Logout comes before the session is stopped, because the community service is obtained
        // from that session.
        olcApp.getCommService().logout();
        System.out.println("Stopping Sametime services");
        olcApp.getSession().stop();
    }

    public void configureFileDesktopMenu(FileDesktopMenu fileDesktopMenu)
    {
        if(cmisOperator.hasPermission(3, 100))
        {
            fileDesktopMenu.setMenuItemVisible(1, true);
            fileDesktopMenu.setAvailableOnToolBar(1, true);
        }
        if(cmisOperator.hasPermission(4, 100))
        {
            fileDesktopMenu.setMenuItemVisible(2, true);
            fileDesktopMenu.setAvailableOnToolBar(2, true);
        }
    }

}
