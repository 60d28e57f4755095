package org.drarimex.client.app.missionfolder.targetfolder.view;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.swing.KeyStroke;

import org.drarimex.client.app.common.CMISApp;
import org.drarimex.client.app.common.CMISAppIFrame;
import org.drarimex.client.app.missionfolder.targetfolder.control.common.RequestProcessor;
import org.drarimex.client.app.missionfolder.targetfolder.control.common.web.ApplicationContext;
import org.drarimex.client.app.missionfolder.targetfolder.control.common.web.ApplicationSession;
import org.drarimex.client.app.missionfolder.targetfolder.view.common.ListIFrame;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.DesktopAction;
import org.drarimex.client.desktop.MenuItemHierarchy;

/**
 * This class sets up the Mission Folder application: its session and the menu items
 * that open the Site Folder, Event Folder and Target Folder windows.
 * 
 */
public class MissionFolderApp extends CMISApp
{
	HttpSession session;
	ServletContext context;
        
    MenuItemHierarchy cmisMenuItemHierarchy = new MenuItemHierarchy();

	public MissionFolderApp(CMISDesktopJFrame cmisDesktop)
	{
		super(4, cmisDesktop);
		// The menu is built before the session exists. The actions read
		// MissionFolderApp.this.session only when clicked, and by then it has been set.
		initializeCMISMenuItemHierarchy();
                
		// Create and set the ApplicationData class
		ApplicationContext applicationData = new ApplicationContext();

		// Create the HTTP Session and place it in the ApplicationData
		session = new ApplicationSession(applicationData);
		
		// Set the CMISServicesProxy, CMISOperator and CMISDesktopJFrame in the session
		session.setAttribute("CmisServicesProxy", cmisServicesProxy);
		// Other views read these keys back. EventListPanel takes the COG id from "CmisOperator",
		// so the names must stay in step.
		session.setAttribute("CmisOperator", cmisOperator);
		session.setAttribute("CmisDesktop", cmisDesktop);
                
		// Create the Request Manager and place it into the session so that others will be able to get it
		RequestProcessor requestManager = new RequestProcessor(session);
		// The RequestProcessor is created after the attributes above are in the session and is
		// itself stored there for the other classes.
		session.setAttribute("RequestProcessor", requestManager); 
	}
        
    /**
     * This will specifically set up the structure of the Mission Folder menu items
     * for the menu bar.
     */
    private void initializeCMISMenuItemHierarchy()
    {
        //Top level menu string
        String MISSION_FOLDER = "Mission Folder";
        //Top level mnemonic
        int MISSIONFOLDER_MNEMONIC = KeyEvent.VK_O;

        //Site shortcut key string
        String SITEFOLDER = "Site Folder";
        //Site shortcut key value
        int SITEFOLDER_SHORTCUT = KeyEvent.VK_D;

        //Event shortcut key string
        String EVENTFOLDER = "Event Folder";
        //Event shortcut key value
        int EVENTFOLDER_SHORTCUT = KeyEvent.VK_E;

        //Target shortcut key string
        String TF = "Target Folder";
        //Target shortcut key value
        int TF_SHORTCUT = KeyEvent.VK_F;

        //Top level menu item
        cmisMenuItemHierarchy.addTopLevelSubMenu(MISSION_FOLDER, MISSIONFOLDER_MNEMONIC);
        
        //Add Site Menu Option
        cmisMenuItemHierarchy.addMenuItemToSubMenu(MISSION_FOLDER,
                            new DesktopAction(SITEFOLDER, null,
                                     KeyStroke.getKeyStroke(SITEFOLDER_SHORTCUT,Event.CTRL_MASK),
                                     SITEFOLDER_SHORTCUT, SITEFOLDER)
                            {
                                // Ctrl+D. Each selection creates a new list frame, and nothing
                                // reuses one already open.
                                public void actionPerformed(ActionEvent e)
                                {
                                    System.out.println("Site Folder was selected");
                                    CMISAppIFrame frame = new ListIFrame("Site Folder List", MissionFolderApp.this.session, 1);
                                    frame.addToDesktopPane();
                                    //maximize window size; if that fails, size it just under the screen size instead
                                    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
                                    try
                                    {
                                        frame.setMaximum(true);
                                    }
                                    catch (Exception exp)
                                    {
                                        // This keeps the frame 40 px narrower and 80 px shorter
                                        // than the screen when maximizing fails.
                                        frame.setSize(new Dimension(d.width-40, d.height-80));
                                    }
                                }
                            });

        //Add Event Menu Option
        cmisMenuItemHierarchy.addMenuItemToSubMenu(MISSION_FOLDER, 
                            new DesktopAction(EVENTFOLDER, null,
                                     KeyStroke.getKeyStroke(EVENTFOLDER_SHORTCUT,Event.CTRL_MASK),
                                     EVENTFOLDER_SHORTCUT, EVENTFOLDER)
                            {
                                // Ctrl+E. Like the Site entry, each selection opens a new frame.
                                public void actionPerformed(ActionEvent e)
                                {
                                    System.out.println("Event Folder was selected");
                                    CMISAppIFrame frame = new ListIFrame("Event Folder List", MissionFolderApp.this.session, 2);
                                    frame.addToDesktopPane();
                                    //maximize window size; if that fails, size it just under the screen size instead
                                    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
                                    try
                                    {
                                        frame.setMaximum(true);
                                    }
                                    catch (Exception exp)
                                    {
                                        frame.setSize(new Dimension(d.width-40, d.height-80));
                                    }
                                }
                            });
        //Add Target Menu Option (Must see permissions)
        if(cmisOperator.hasPermission(4, 200))
        {
        	// The Target Folder entry and its Ctrl+F shortcut are added only when the operator
        	// holds permission (4, 200). Without it the menu has just the Site and Event entries.
        	cmisMenuItemHierarchy.addMenuItemToSubMenu(MISSION_FOLDER,
        			new DesktopAction(TF, null,
        					KeyStroke.getKeyStroke(TF_SHORTCUT,Event.CTRL_MASK),
        					TF_SHORTCUT, TF)
        	{
        		public void actionPerformed(ActionEvent e)
        		{
        			System.out.println("Target Folder was selected");
        			CMISAppIFrame frame = new ListIFrame("Target Folder List", MissionFolderApp.this.session, 3);
        			//maximize window size; if that fails, size it just under the screen size instead
        			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
					// Unlike the other two entries, this frame is shown explicitly before it is
					// maximized.
					frame.addToDesktopPane();
					frame.show();
                                    try
                                    {
                                        frame.setMaximum(true);
                                    }
                                    catch (Exception exp)
                                    {
                                        frame.setSize(new Dimension(d.width-40, d.height-80));
                                    }
        		}
        	});
        }
        else
        {
        	System.out.println("Did not have permissions (View for TIE Incident) to add MenuItem - Target Folder");
        }
    }
    
    /**
     * This returns the same hierarchy each call. It is built once in the constructor, with the
     * permission check applied at that moment.
     */
    public MenuItemHierarchy getCMISMenuItemHierarchy()
    {
        return cmisMenuItemHierarchy;
    }

}
