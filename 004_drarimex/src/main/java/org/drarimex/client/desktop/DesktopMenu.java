package org.drarimex.client.desktop;

import javax.swing.JMenu;

/**
 * Represents a menu built from a MenuItemHierarchy.
 * 
 * @see MenuItemHierarchy
 *  
 */
public class DesktopMenu {
	/**
	 * Built once in the constructor; getJMenu always returns this same instance.
	 */
	protected JMenu jmenu;

	/**
	 * Creates a menu from a hierarchy of menu items.
	 * 
	 * @param name
	 *            the name of the menu
	 * @param mnemonic
	 *            the shortcut key for the menu
	 * @param hierarchy
	 *            a tree representing one or more DesktopAction objects.
	 */
	public DesktopMenu(String name, int mnemonic, MenuItemHierarchy hierarchy) {
		jmenu = new JMenu();
		jmenu.setText(name);
		jmenu.setMnemonic(mnemonic);
		// The hierarchy fills the menu after its text and mnemonic are set, so it must not be
		// null.
		hierarchy.addToJMenu(jmenu);
		jmenu.getAccessibleContext().setAccessibleDescription(" ");

	}

	/**
	 * Creates a menu from a hierarchy of menu items.
	 * 
	 * @param name
	 *            the name of the menu
	 * @param mnemonic
	 *            a shortcut key for the menu
	 * @param hierarchy
	 *            a tree representing one or more DesktopActions
	 * @param toolTiptext
	 *            text to display in the toolTip for the menu
	 */
	public DesktopMenu(String name, int mnemonic, MenuItemHierarchy hierarchy,
			String toolTiptext) {
		this(name, mnemonic, hierarchy);
		// The tooltip is applied after the full menu, with its items, has been built.
		jmenu.setToolTipText(toolTiptext);
	}

	/** 
	 * Gets the swing JMenu created for this DesktopMenu. 
	 * 
	 * @return the JMenu
	 * 		based on this hierarchy of menu items.
	 */
	public JMenu getJMenu() {
		return jmenu;
	}
}
