package org.drarimex.client.app.mapping;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import org.drarimex.client.app.common.CMISApp;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.DesktopAction;
import org.drarimex.client.desktop.MenuItemHierarchy;

/**
 * MappingApp -  Class used to handle all CMIS Mapping specific app information.
 *
 */
public class MappingApp extends CMISApp
{
	// CMIS App Menu Item Hierarchy
	private MenuItemHierarchy cmisMenuItemHierarchy = new MenuItemHierarchy();
	
	// Constructor
	public MappingApp(CMISDesktopJFrame cmisDesktopJFrame)
	{
		super(4, cmisDesktopJFrame);
		
		// The hierarchy is built in the constructor so it is ready before the desktop asks for it.
		initalizeCMISMenuItemHierarchy();
	}
	
	// Initialize this apps menu hierarchy.  Used by the desktop for 
	// initialization of this app.
	private void initalizeCMISMenuItemHierarchy()
	{
		// As we create new items that should appear in the 
		// desktop menu we should place them in the hierarchy.
		
		int mappingKeyCode = KeyEvent.VK_M;
		
		// Mapping Hierarchy
		cmisMenuItemHierarchy.addTopLevelMenuItem(
			// Top level menu
			new DesktopAction(
			// Menu Items
			"Desktop Mapping",						// Menu text
			null,									// Menu icon
			KeyStroke.getKeyStroke(mappingKeyCode, InputEvent.CTRL_MASK),	// Menu accelerator key
			mappingKeyCode,						// Menu text keycode
			"Desktop Mapping" )	// Menu help text
		{
			public void actionPerformed(ActionEvent e) 
			{	
				// Each selection creates and adds a new frame, so repeated use opens several
				// frames.
				new DesktopMappingIFrame("DMI-Services Desktop Mapping Tool", 
										 cmisDesktopJFrame).addToDesktopPane();
			}
		});
	}
	
	// Gets the CMIS App's menu item hierarchy
	public MenuItemHierarchy getCMISMenuItemHierarchy()
	{
		return cmisMenuItemHierarchy;
	}
}
