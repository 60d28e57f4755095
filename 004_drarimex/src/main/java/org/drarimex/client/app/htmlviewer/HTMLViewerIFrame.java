/*
 * Internal desktop frame whose content is a Browser panel opened on the address passed to the
 * constructor; the File menu's item 3 is made visible and closes the frame.
 */
package org.drarimex.client.app.htmlviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.logging.Logger;

import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.DesktopMenu;
import org.drarimex.client.desktop.FileDesktopMenu;

public class HTMLViewerIFrame extends DefaultAppIFrame {

	private Logger log = Logger.getLogger("CMIS");   

	private String URLAddr = "";

	/**
	 * Starts empty; getDesktopMenu returns null for any index outside 0 to size-1, which is every
	 * index while the list stays empty.
	 */
	ArrayList desktopMenus = new ArrayList();

	public HTMLViewerIFrame(String title, CMISDesktopJFrame inCmisDesktopJFrame, String inURLAddr) {
		super(title,inCmisDesktopJFrame);
		int x = 1;

		initBrowser(inURLAddr);
	}

	public String getHelpID() {
		return null;
	}
	        
	public DesktopMenu getDesktopMenu(int menuIndex) {
		DesktopMenu theDesktopMenu=null;
		if ((menuIndex >= 0) && (menuIndex < getNumDesktopMenus())) {
			theDesktopMenu = (DesktopMenu)desktopMenus.get(menuIndex);
		}
		return theDesktopMenu;
	}
	
	public int getNumDesktopMenus() {
		return desktopMenus.size();
	}
	public void configureFileDesktopMenu(final FileDesktopMenu inFileDesktopMenu) {
		inFileDesktopMenu.setMenuItemVisible(3,true);
		inFileDesktopMenu.setMenuItemActionListener(3,new ActionListener() {
			public void actionPerformed(ActionEvent inActionEvent) {
				doDefaultCloseAction();
			}
		});
	}
	
	/**
	 * Called from the constructor after the superclass has set up the frame.
	 */
	public void initBrowser(String inURLAddr) {
		Browser jp = new Browser(inURLAddr);
		getContentPane().add(jp);
	}

}
