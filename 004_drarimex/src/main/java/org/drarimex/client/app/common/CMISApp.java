/*
 * Base for desktop applications. Each one holds the type code it was given and pulls the services
 * proxy and operator from the desktop frame once, at construction. Subclasses supply the menu
 * items the desktop shows.
 */
package org.drarimex.client.app.common;

import java.util.logging.Logger;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.MenuItemHierarchy;
import org.drarimex.client.service.registration.CMISOperator;

public abstract class CMISApp {
	private final int TYPE_NOT_SET = -1;
	
	public static final int TYPE_ADMIN = 1;
	public static final int TYPE_TIE = 2;
	public static final int TYPE_EX_REF = 3;
	public static final int TYPE_TOOL = 4;
	public static final int TYPE_AGENTID = 5;
	public static final int TYPE_EXTERNAL = 6;

	private int type = TYPE_NOT_SET;
	
	protected CMISDesktopJFrame cmisDesktopJFrame;
	
	protected CMISServicesProxy cmisServicesProxy = null;
	
	protected CMISOperator cmisOperator = null;
	
	protected Logger logger = Logger.getLogger("CMIS");
	
	public CMISApp(int type, CMISDesktopJFrame cmisDesktopJFrame)
	{
		this.type = type;
		this.cmisDesktopJFrame = cmisDesktopJFrame;
		// Both references are read only here. The frame must be non-null, or this line throws a
		// NullPointerException.
		cmisServicesProxy = cmisDesktopJFrame.getCMISServicesProxy();
		cmisOperator = cmisDesktopJFrame.getCMISOperator();
	}
	
	public int getType()
	{
		// Returns the code passed to the constructor, unchecked against the TYPE constants.
		return type;
	}
	
	public abstract MenuItemHierarchy getCMISMenuItemHierarchy();

}
