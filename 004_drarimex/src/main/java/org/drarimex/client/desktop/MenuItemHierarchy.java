package org.drarimex.client.desktop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.accessibility.AccessibleContext;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class MenuItemHierarchy {

	/**
	 * Holds TextJMenuItemPair and TextArrayListPair entries in insertion order, which is the order
	 * the menu is built in.
	 */
	private ArrayList menuItemHierarchy = new ArrayList();

	/**
	 * Keyed by submenu text. The value is the same list held by that submenu's pair, so items
	 * added through this map appear in the hierarchy. A repeated name replaces the earlier
	 * mapping.
	 */
	private Map subMenusToArrayLists = new HashMap();

	/**
	 * Keyed by submenu text, like subMenusToArrayLists. Both maps are filled together, so pairs
	 * with the same name resolve to the latest JMenu.
	 */
	private Map subMenusToJMenus = new HashMap();

	/**
	 * add a top level menu item along with an DesktopAction
	 * 
	 * @param action
	 */
	public void addTopLevelMenuItem(DesktopAction action) {
		JMenuItem menuItem = new JMenuItem(action);
		menuItem.setAccelerator(action.getAccelerator());
		// Shows the menu entry as text only, even if the action carries an icon.
		menuItem.setIcon(null);
		menuItemHierarchy.add(new TextJMenuItemPair(action.getName(), menuItem));

		// set accessible name and description
		AccessibleContext accessibleContext = menuItem.getAccessibleContext();
		accessibleContext.setAccessibleName(menuItem.getText());
		accessibleContext.setAccessibleDescription(menuItem.getToolTipText());

	}

	/**
	 * add an existing JMenuItem as a top level menu item
	 * 
	 * @param inboxString
	 * @param jMenuItem
	 */
	public void addToTopLevelMenuItem(String inboxString, JMenuItem jMenuItem) {
		menuItemHierarchy.add(new TextJMenuItemPair(inboxString, jMenuItem));
	}

	/**
	 * get the JMenuItem with the matching text
	 * 
	 * @param folderName
	 * @return
	 */
	public JMenuItem getJMenuItem(String folderName) {
		JMenuItem menuToReturn = null;
		ArrayList currentJMenuItems = getAllTopLevelItems();

		//find which one has the matching name
		for (int n = 0; n < currentJMenuItems.size(); n++) {
			JMenuItem current = (JMenuItem) currentJMenuItems.get(n);
			// Matches the component text, so a submenu's JMenu can match too. A null folderName
			// never matches. Only the first match is returned.
			if (current.getText().equals(folderName)) {
				menuToReturn = current;
				break;
			}
		}

		return menuToReturn;
	}

	/**
	 * 
	 * add a top level sub menu
	 * 
	 * @param text
	 * @param mnemonic
	 */
	public void addTopLevelSubMenu(String text, int mnemonic) {

		ArrayList subMenuArray = new ArrayList();

		menuItemHierarchy.add(new TextArrayListPair(text, subMenuArray));

		subMenusToArrayLists.put(text, subMenuArray);

		JMenu subMenu = new JMenu(text);
		subMenu.setMnemonic(mnemonic);

		subMenusToJMenus.put(text, subMenu);
	}

	/**
	 * add an JMenuItem to a sub menu
	 * 
	 * @param subMenuName
	 * @param action
	 */
	public void addMenuItemToSubMenu(String subMenuName, DesktopAction action) {
		// An unknown submenu name is ignored without any error.
		if (subMenusToArrayLists.containsKey(subMenuName)) {
			ArrayList subMenuItems = (ArrayList) subMenusToArrayLists
					.get(subMenuName);
			JMenuItem menuItem = new JMenuItem(action);
			menuItem.setAccelerator(action.getAccelerator());
			menuItem.setIcon(null);
			subMenuItems.add(new TextJMenuItemPair(action.getName(), menuItem));
		}
	}

	/**
	 * add a sub menu to a sub menu
	 * 
	 * @param parentName
	 * @param subMenuName
	 * @param mnemonic
	 */
	public void addSubMenuToSubMenu(String parentName, String subMenuName,
			int mnemonic) {
		// An unknown parent is ignored, so the parent submenu must be added first.
		if (subMenusToArrayLists.containsKey(parentName)) {
			ArrayList parentItems = (ArrayList) subMenusToArrayLists
					.get(parentName);

			ArrayList newSubMenu = new ArrayList();

			parentItems.add(new TextArrayListPair(subMenuName, newSubMenu));
			subMenusToArrayLists.put(subMenuName, newSubMenu);

			JMenu newJSubMenu = new JMenu(subMenuName);

			// set accessible name and description
			AccessibleContext accessibleContext = newJSubMenu
					.getAccessibleContext();
			accessibleContext.setAccessibleName("sub menu");
			accessibleContext.setAccessibleDescription("sub menu");

			newJSubMenu.setMnemonic(mnemonic);

			subMenusToJMenus.put(subMenuName, newJSubMenu);

		}
	}

	/**
	 * add this menu item hierarchy to a provided JMenu
	 * 
	 * @param toJMenu
	 */
	public void addToJMenu(JMenu toJMenu) {
		ArrayList allTopLevelItems = getAllTopLevelItems();

		int size = allTopLevelItems.size();

		for (int n = 0; n < size; n++) {
			JMenuItem current = (JMenuItem) allTopLevelItems.get(n);
			toJMenu.add(current);
		}
	}

	/**
	 * return an arrayList of all top level items
	 * 
	 * @return
	 */
	public ArrayList getAllTopLevelItems() {
		// Each call adds the stored items to the shared submenu JMenus again, so the JMenus are
		// rebuilt from the lists every time.
		ArrayList returnArray = new ArrayList();

		for (int n = 0; n < menuItemHierarchy.size(); n++) {
			Object current = menuItemHierarchy.get(n);

			if (current instanceof TextJMenuItemPair) {
				returnArray.add(((TextJMenuItemPair) current).getJMenuItem());
			} else if (current instanceof TextArrayListPair) {
				String subMenuName = ((TextArrayListPair) current).getText();
				if (subMenusToJMenus.containsKey(subMenuName)) {
					JMenu subJMenu = (JMenu) subMenusToJMenus.get(subMenuName);
					addSubMenuItems(subJMenu, ((TextArrayListPair) current)
							.getArrayList());
					returnArray.add(subJMenu);
				}
			}
		}

		return returnArray;
	}

	/**
	 * add all submenu items to a provided submenu
	 * 
	 * @param subJMenu
	 * @param arrayList
	 */
	private void addSubMenuItems(JMenu subJMenu, ArrayList arrayList) {
		for (int x = 0; x < arrayList.size(); x++) {

			Object current = arrayList.get(x);

			if (current instanceof TextJMenuItemPair) {
				subJMenu.add(((TextJMenuItemPair) current).getJMenuItem());
			} else if (current instanceof TextArrayListPair) {
				String optSubMenuName = ((TextArrayListPair) current).getText();
				if (subMenusToJMenus.containsKey(optSubMenuName)) {
					JMenu optSubJMenu = (JMenu) subMenusToJMenus
							.get(optSubMenuName);
					subJMenu.add(optSubJMenu);

					// Recurses into each nested submenu's list, so nesting depth is unlimited.
					addSubMenuItems(optSubJMenu, ((TextArrayListPair) current)
							.getArrayList());
				}
			}
		}
	}

	/**
	 * remove all top level file menu items
	 */
	public void removeFileMenuItems() {
		// Only the top-level list is cleared. Both maps keep their entries, so items can still be
		// added to removed submenus by name.
		menuItemHierarchy.clear();
	}
	
	/**
	 * remove a menu item from the list 
	 * @param checkedOutDocsItem
	 */
	public void removeItem(JMenuItem checkedOutDocsItem) {
		// the list holds pairs, so find the pair wrapping this item
		for (int n = 0; n < menuItemHierarchy.size(); n++) {
			Object current = menuItemHierarchy.get(n);
			if (current instanceof TextJMenuItemPair
					&& ((TextJMenuItemPair) current).getJMenuItem() == checkedOutDocsItem) {
				menuItemHierarchy.remove(n);
				break;
			}
		}
	}

	/**
	 * 
	 * private class to hold a String / JMenuItem pair
	 * 
	 */
	private class TextJMenuItemPair {
		String text;

		JMenuItem jMenuItem;

		public TextJMenuItemPair(String inboxString, JMenuItem jMenuItem) {
			this.text = inboxString;
			this.jMenuItem = jMenuItem;
		}

		public JMenuItem getJMenuItem() {
			return jMenuItem;
		}
	}

	/**
	 * 
	 * private class to hold a String / ArrayList pair
	 * 
	 */
	private class TextArrayListPair {

		String text;

		ArrayList arrayList;

		public TextArrayListPair(String text, ArrayList arrayList) {
			this.text = text;
			this.arrayList = arrayList;
		}

		public String getText() {
			return text;
		}

		public ArrayList getArrayList() {
			return arrayList;
		}
	}

}
