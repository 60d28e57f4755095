/*
 * Registers a menu entry that opens the configuration editor. The constructor passes 2 and the
 * desktop frame to CMISApp, then builds a MenuItemHierarchy with one top-level action, Edit
 * Configuration, bound to Ctrl+D with mnemonic D. Selecting it prints a message and adds a new
 * AppConfigUserInterface to the desktop pane.
 */
package org.drarimex.common.configuration;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import org.drarimex.client.app.common.CMISApp;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.DesktopAction;
import org.drarimex.client.desktop.MenuItemHierarchy;

public class AppConfig extends CMISApp {

    MenuItemHierarchy cmisMenuItemHierarchy;

    public AppConfig(CMISDesktopJFrame cmisDesktopJFrame) {
        super(2,
			 cmisDesktopJFrame);
        // This must be assigned before the next call, which adds its item to this hierarchy.
        cmisMenuItemHierarchy = new MenuItemHierarchy();
	initializeCMISMenuItemHierarchy();
    }

    private void initializeCMISMenuItemHierarchy() {
	
      cmisMenuItemHierarchy.addTopLevelMenuItem(
	                new DesktopAction
	                ("Edit Configuration",
		        null ,
		        KeyStroke.getKeyStroke
		        (KeyEvent.VK_D,InputEvent.CTRL_MASK),
		        KeyEvent.VK_D,
		        "Edit Configuration")
	                 {
		         public void actionPerformed(ActionEvent actionEvent)
		         {
 	                 System.out.println("Edit Configuration was selected");
					 // cmisDesktopJFrame is not declared in this class, so it is a field reached
					 // from the enclosing instance.
					 new AppConfigUserInterface("Edit Configuration IFrame", 
								cmisDesktopJFrame).addToDesktopPane();
 
		}
    	})
	;    }

    public MenuItemHierarchy getCMISMenuItemHierarchy(){
	return cmisMenuItemHierarchy;
    }
}
