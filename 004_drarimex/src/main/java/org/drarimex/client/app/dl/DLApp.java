/*
 * Adds a "Distribution List" desktop menu entry, bound to Ctrl+A, that opens a
 * DistributionListController on the desktop frame. The constructor builds this entry only when
 * cmisOperator.hasPermission(4,200) holds. Otherwise getCMISMenuItemHierarchy returns an empty
 * hierarchy.
 */
package org.drarimex.client.app.dl;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import org.drarimex.client.app.common.CMISApp;
import org.drarimex.client.app.dl.controller.DistributionListController;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.DesktopAction;
import org.drarimex.client.desktop.MenuItemHierarchy;

public class DLApp extends CMISApp
{
	MenuItemHierarchy cmisMenuItemHierarchy = new MenuItemHierarchy();

	public DLApp(CMISDesktopJFrame theCMISDesktopJFrame)
	{
		super(4, theCMISDesktopJFrame );
		if(cmisOperator.hasPermission(4,200) )
		{
			initializeCMISMenuItemHierarchy();
				
		}
	}

	public void initializeCMISMenuItemHierarchy()
	{
		// The char 'A' widens to 65, which serves both as the key code for Ctrl+A and as the
		// mnemonic.
		int mnemonicChar = 'A'; 

		cmisMenuItemHierarchy.addTopLevelMenuItem(
				new DesktopAction("Distribution List", null, KeyStroke.getKeyStroke(mnemonicChar, KeyEvent.CTRL_MASK), mnemonicChar, 
					"Distribution List"){
					public void actionPerformed(ActionEvent e) {
						new DistributionListController(cmisDesktopJFrame);
	                }            
				});
	}
	public void launchDLWindow()
	{

	}
	public MenuItemHierarchy getCMISMenuItemHierarchy()
	{
		return cmisMenuItemHierarchy;
	}
}
