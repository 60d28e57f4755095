package org.drarimex.client.app.common;

import java.awt.BorderLayout;
import java.beans.PropertyVetoException;
import java.util.logging.Logger;

import javax.swing.JInternalFrame;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.component.common.CMISImageIcon;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.DesktopAction;
import org.drarimex.client.desktop.DesktopMenu;
import org.drarimex.client.desktop.FileDesktopMenu;
import org.drarimex.client.service.registration.CMISOperator;

/**
 * This is the parent class for all CMIS application internal frames.
 * 
 */
public abstract class CMISAppIFrame extends JInternalFrame
{
	/**
	 * Each new frame opens 10 px further right and down than the previous one.
	 */
	private final int increment = 10; 
	/**
	 * These offsets are static, so all frames share them and nothing here resets them. Frame n
	 * (counting from 0) opens at (10n, 10n), so the 100th opens at (990, 990).
	 */
	private static int xOffset = 0;
	private static int yOffset = 0;
	
	/** CMIS Icon image. */
	private CMISImageIcon cmisiconSolid = new CMISImageIcon("images/desktop/cmisiconSolid.gif");
	
	/** CMISJFrame associated with the Application. */
	protected CMISDesktopJFrame cmisDesktopJFrame;
	
	/** Reference to all services associated with the Pilot user. */
	protected CMISServicesProxy cmisServicesProxy;

	protected CMISOperator cmisOperator;
	
	/** Application specific Logger. */
	protected Logger logger = Logger.getLogger("CMIS");
	
	/**
	 * CMISIFrame constuctor.
	 * 
	 * @param title The IFrame's title.
	 * @param cmisDesktopJFrame The CMISJFrame associated with the CMISApp.
	 */
    public CMISAppIFrame(String title, CMISDesktopJFrame cmisDesktopJFrame)
    {
    	super(title);
    	this.cmisDesktopJFrame = cmisDesktopJFrame;
    	// cmisDesktopJFrame must be non-null. The proxy and operator are copied from it once.
    	this.cmisServicesProxy = cmisDesktopJFrame.getCMISServicesProxy();
    	this.cmisOperator = cmisDesktopJFrame.getCMISOperator(); 
    	
    	//Configure the IFrame
    	this.getContentPane().setBackground(cmisDesktopJFrame.getMainJDesktopPane().getBackground());
    	// BorderLayout is set before any subclass adds content.
    	this.getContentPane().setLayout(new BorderLayout());
        this.setMaximizable(true);
        this.setIconifiable(true);
        this.setResizable(true);
        this.setClosable(true);
        this.setFrameIcon(cmisiconSolid);
        
        //Configure the size to 600 by 600
        this.setSize(600,600);

        //Set the location to a default form the top left corner and moves
        //	the the next location on the next call.
        this.setLocation(xOffset, yOffset); 
        // Visibility is set here, but the frame only appears once addToDesktopPane adds it to the
        // desktop pane.
        this.setVisible(true);
        
        // The offsets grow after placement, so the first frame sits at (0,0).
        xOffset += increment;
        yOffset += increment;
    }

    /**
     * Places the CMISIFrame in CMISJFrame's MainDesktopJPane, on the top,
     * 	with the focus set on it. 
     */
	public void addToDesktopPane()
	{
    	// Call once, after construction. Selection comes after moveToFront so the frame being
    	// focused is also on top.
    	cmisDesktopJFrame.getMainJDesktopPane().add(this);
    	//Force the IFrame to the top of the z order.
    	this.moveToFront();
        // A VetoableChangeListener can refuse selection. The frame then stays added and in front
        // but unselected, and only a warning is logged.
        try { this.setSelected(true); } 
        catch (PropertyVetoException ve)
        { logger.warning("CMISAppIFrame: Error selecting " + this.getTitle() + ". - " + ve); }
    }

		
	/**
	 * This is implemented by the sub-class to configure any additional 
	 * 	menu options / listeners for the File Menu.  The implementing
	 * 	class can call the desktopMenu methods directly from within the 
	 * 	prodivided desktopMenu.
	 * 
	 * @param cmisFileDesktopMenu The application's desktop menu to be 
	 * 	configured.
	 */
	public abstract void configureFileDesktopMenu(FileDesktopMenu cmisFileDesktopMenu);

	
	/** 
	 * This provides the number of desktop menus that the implementing class 
	 * 	will use.
	 * 
	 * @return The count of desktopMenus required for desktopJPanel
	 */
	public abstract int getNumDesktopMenus();

	
	/**
	 * This returns an instace of desktopMenu to the parent desktopJFrame.
	 * This is implemented in the sub-class so that the instances can be created
	 * in the sub-class - this optimizes the desktopJFrame and prevents it from 
	 * having to know about any desktopEditMenu.  This prevents the necessity of
	 * rebuilding desktopJFrame and recompiling all classes when additional
	 * desktopMenus are added.
	 * 
	 * @param menuIndex The menu index of the required desktopEditMenu
	 * @return The required desktopEditMenu
	 */
	public abstract DesktopMenu getDesktopMenu(int menuIndex);


	/**
	 * This is implemented by the sub-class to provide the number of toolbarActions
	 * that belong to the sub-class. 
	 * @return The number of toolbarActions
	 */
	public abstract int getNumToolBarDesktopActions();


	/**
	 * This is implemented by the sub-class to provide the desktopAction to each
	 * toolBarAction.
	 * 
	 * @param actionIndex The index of the desktopAction requested.
	 * @return The desired desktopAction.
	 */
	public abstract DesktopAction getToolBarDesktopAction(int actionIndex);
	

	/**	
	 * Each CMISApp must implement this method to return the help ID application
	 * specific context sensitive help.
	 *  
	 * @return The MAP ID to be used to request application specific help. 
	 */
	public abstract String getHelpID();
	

	/**	
	 * Each CMISApp must implement this method to ask the user to continue
	 * exitting if there has been any changes to the data. 
	 * 
	 * @return Yes if app can exitr. No if data needs to be saved.
	 */
	public abstract boolean continueExiting();

	/**	
	 * Each CMISApp must implement this method to allow it to release and resources
	 * needed when exiting the application.
	 */

	public abstract void onExit();
}
