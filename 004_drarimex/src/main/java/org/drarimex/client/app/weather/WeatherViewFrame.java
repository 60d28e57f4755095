package org.drarimex.client.app.weather;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.FileDesktopMenu;

/**
 * <h2>Description</h2>
 * The WeatherViewFrame class provides the JInternalFrame that holds and is the GUI container for the weather integrated tool.
 */

public class WeatherViewFrame extends DefaultAppIFrame
{

	private FileDesktopMenu fileDesktopMenu = null;
	private WeatherController weatherController = null;
	private WeatherIntegrationPanel weatherIntegrationPanel = null;
	CMISDesktopJFrame cmisDesktopJFrame = null;

	//first call marker... this allows us to defer the
	//instantiation of the components to this class until
	//the user first tries to launch it....
	private boolean firstCall = true;

	public static final String TOOL_NAME = "Weather Forecast Tool";
	
   /**
    * Constructor for WeatherViewFrame
    */
	public WeatherViewFrame(CMISDesktopJFrame cmisDesktopJFrame)
	{
		// The close listener only runs the frame's default close action; configureFileDesktopMenu
		// attaches it to the menu.
		super(TOOL_NAME, cmisDesktopJFrame);
		this.cmisDesktopJFrame = cmisDesktopJFrame;
               
                //add an action listener to the file desktop menu
                alClose = new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    doDefaultCloseAction();
                }
            };
	}
	
   /**
    * Initialize any required gui components
    * @param fileDesktopMenu FileDesktopMenu object for current application configuration
    */
	public void initGUI(FileDesktopMenu fileDesktopMenu)
	{
         // Each call adds another panel to the content pane.
         weatherIntegrationPanel = new WeatherIntegrationPanel(cmisDesktopJFrame, fileDesktopMenu, WeatherIntegrationPanel.STAND_ALONE_APP, this);
         getContentPane().add(weatherIntegrationPanel);
	};
	
    /**
     * This initializer runs before the constructor body, so the listener assigned there is not
     * overwritten with null.
     */
    ActionListener alClose = null;

    /**
     * Protocol for access to FileDesktopMenu actions.  The fileDesktopMenu object allows 
     * access to the FileDesktopMenu for enabling or disabling File pull down menu items.
     * The weatherIntegrationPanel is initialized in the first call.
     * @param fileDesktopMenu the menu for the current configuration
     */
	public void configureFileDesktopMenu(FileDesktopMenu  fileDesktopMenu)
	{
		
		// The GUI is built only on the first call. Menu item 3 is shown and given the close
		// listener on every call.
		if (firstCall)
		{
	        initGUI(fileDesktopMenu);
            
		}

        firstCall = false;

            //now show menu item 3 and attach the close action listener to it
            fileDesktopMenu.setMenuItemVisible(3, true);
            fileDesktopMenu.setMenuItemActionListener(3, alClose);
		
	} // end configureFileDesktopMenu
	
   /**
    * Tells whether the application may go on exiting.
    * @return always true
    */
	public boolean continueExiting()
	{
		boolean continueExiting = true;
		System.out.println("CONTINUE EXITING!!!");
		return continueExiting;
	}

}
