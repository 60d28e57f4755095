package org.drarimex.client.app.common;

import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.DesktopAction;
import org.drarimex.client.desktop.DesktopMenu;
import org.drarimex.client.desktop.FileDesktopMenu;

/**
 * A default application frame with no menus, toolbar actions or help.
 * 
 */
public class DefaultAppIFrame extends CMISAppIFrame
{
    
    /**
     * Creates the default application frame.
     */
    public DefaultAppIFrame(String frameTitle, CMISDesktopJFrame cmisDesktopJFrame)
    {
    	// Size, placement and visibility come from CMISAppIFrame. The caller still has to call
    	// addToDesktopPane.
    	super(frameTitle, cmisDesktopJFrame);
    }

    
	/** 
	 * This provides the number of desktop menus that the implementing class 
	 * 	will use.
	 * 
	 * @return The count of desktopMenus required for desktopJPanel
	 */
	public int getNumDesktopMenus()
	{
		// A count of zero means no menus are requested; getDesktopMenu returns null for any index
		// anyway.
		return 0;
	}

	/**
	 * This builds and returns an instace of desktopMenu to the parent desktopJFrame.
	 * This is implemented in the sub-class so that the instances can be created
	 * in the sub-class - this optimizes the desktopJFrame and prevents it from 
	 * having to know about any desktopEditMenu.  This prevents the necessity of
	 * rebuilding desktopJFrame and recompiling all classes when additional
	 * desktopMenus are added.
	 * 
	 * @param menuIndex The menu index of the required desktopEditMenu
	 * @return The required desktopEditMenu
	 */
	public DesktopMenu getDesktopMenu(int menuIndex)
	{
		return null;
	}
	

	/**	
	 * This is implemented by the sub-class to provide the number of toolbarActions
	 * that belong to the sub-class.
	 *   
	 * @return The number of toolbarActions
	 */
	public int getNumToolBarDesktopActions()
	{
		// With zero toolbar actions, getToolBarDesktopAction returns null for any index.
		return 0;
	}

	
	/**	
	 * This is implemented by the sub-class to provide the desktopAction to each
	 * toolBarAction.
	 *  
	 * @return The desired desktopAction
	 */
	public DesktopAction getToolBarDesktopAction(int actionIntex)
	{
		return null;
	}
	

	/** 
	 * This is implemented by the sub-class to configure any additional 
	 * 	menu options / listeners for the File Menu.  The implementing
	 * 	class can call the desktopMenu methods directly from within the 
	 * 	prodivided desktopMenu.
	 * 
	 * @param cmisFileDesktopMenu The application's File desktop menu to 
	 * 	be configured.
	 */
	public void configureFileDesktopMenu(FileDesktopMenu cmisFileDesktopMenu)
	{
	}
	

	/**	
	 * This is implemented by the sub-class to provide application specific
	 * context sensitive help.
	 *  
	 * @return The MAP ID to be used for CSH. 
	 */
	public String getHelpID()
	{
		// null means this frame has no help ID.
		return null;
	}
	
	
	/**	
	 * Each CMISApp must implement this method to ask the user to continue
	 * exitting if there has been any changes to the data. 
	 * 
	 * @return Yes if app can exitr. No if data needs to be saved.
	 */
	public boolean continueExiting()
	{
		// Always true, because this frame holds no data to save and never blocks exiting.
		return true;
	}

	/**	
	 * Each CMISApp must implement this method to allow it to release and resources
	 * needed when exiting the application.
	 */
	public void onExit()
	{
	}
}
