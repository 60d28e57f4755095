/*
 * Registers a map launcher as a top-level menu item, wrapped in a ThreadedDesktopActionWrapper.
 * Both constructors call configure after the superclass is set up, so menus is filled before
 * getCMISMenuItemHierarchy hands it out.
 */
package org.drarimex.client.app.gis;

import org.drarimex.client.app.common.CMISApp;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.MenuItemHierarchy;
import org.drarimex.client.desktop.ThreadedDesktopActionWrapper;

public class MappingApp extends CMISApp {

    public static final String APPLICATION_NAME = "COG Location Map";
	public static final String DMS_ANGLE_FORMAT = "D°MM'SS.ss\"";
	
	//menu items for the GIS applications
	MenuItemHierarchy menus = new MenuItemHierarchy();
	 
	public MappingApp(CMISDesktopJFrame cmisJFrame) {
		// Passes a fixed mode to the superclass; the other constructor lets the caller choose it.
		super(4, cmisJFrame);
		configure();
	}
	
	public MappingApp(int mode, CMISDesktopJFrame cmisJFrame) {
		super(mode, cmisJFrame);
		configure();
	}
	
	public MenuItemHierarchy getCMISMenuItemHierarchy() {
		return menus;
	}
	
	public void configure() {
		ThreadedDesktopActionWrapper gisAction = null;
		//add the map launcher as a top level menu item
		gisAction = new ThreadedDesktopActionWrapper(
				new MapLauncher(cmisDesktopJFrame));
		menus.addTopLevelMenuItem(gisAction);	
	}
}
