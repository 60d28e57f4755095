/*
 * Wraps a DesktopMenu and lets callers find items by their exact text, anywhere in the menu or its
 * submenus, after the menu has been built. Callers can show or hide an item, replace the action it
 * runs while keeping its name, icon, accelerator, mnemonic and tooltip, or read its DesktopAction.
 * A name that matches no item is ignored by the setters and gives null or false from the lookups.
 */
package org.drarimex.client.desktop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

// Desktop menu whose items can be shown, hidden and given new actions after it is built.
public class ConfigurableDesktopMenu extends DesktopMenu {

  public ConfigurableDesktopMenu(String name,int mnemonic,MenuItemHierarchy menuItemHierarchy) {
    super(name,mnemonic,menuItemHierarchy);
  }
  
  public ConfigurableDesktopMenu(String name,int mnemonic,MenuItemHierarchy menuItemHierarchy,String iconURLString) {
    super(name,mnemonic,menuItemHierarchy,iconURLString);
  }
  
  /**
   * Only top-level items change; getItem returns null for separators and non-item components, and
   * these are skipped.
   */
  public void setAllMenuItemsVisible(boolean visible) {
    int menuItemCount = jmenu.getItemCount();
    for (int mi=0; mi<menuItemCount; ++mi) {
      JMenuItem jmenuItem = jmenu.getItem(mi);
      if (jmenuItem!=null) jmenuItem.setVisible(visible);
    }
  }
  
  public void setMenuItemVisible(String menuItemFullName,boolean visible) {
    JMenuItem jmenuItem = getJMenuItem(menuItemFullName,jmenu);
    if (jmenuItem!=null) jmenuItem.setVisible(visible);
  }
  
  public void setMenuItemActionListener(String menuItemFullName,ActionListener alNew) {
    final ActionListener newActionListener = alNew;
    JMenuItem jmenuItem = getJMenuItem(menuItemFullName,jmenu);
    if (jmenuItem!=null) {
      // The item's current action must be a DesktopAction; its display properties are copied onto
      // a new DesktopAction that forwards every event to alNew.
      DesktopAction da = (DesktopAction)jmenuItem.getAction();
      jmenuItem.setAction(new DesktopAction(da.getName(),da.getIcon(),da.getAccelerator(),da.getMnemonic(),da.getTooltip()) {
        public void actionPerformed(ActionEvent e) { newActionListener.actionPerformed(e); }
      });
      // setAction copies the action's icon onto the item, so the icon is cleared after it.
      jmenuItem.setIcon(null);
    }
  }
  
  public DesktopAction getDesktopAction(String menuItemFullName) {
    DesktopAction desktopAction = null;
    JMenuItem jmenuItem = getJMenuItem(menuItemFullName,jmenu);
    if (jmenuItem!=null) {
      desktopAction = (DesktopAction)jmenuItem.getAction();
    }
    return desktopAction;
  }
    
  public boolean jMenuItemExists(String menuItemFullName) {
    if (getJMenuItem(menuItemFullName,jmenu)!=null) return true;
    return false;
  }
  
  // Searches the menu and its submenus for the first item with the given text
  private JMenuItem getJMenuItem(String menuItemFullName,JMenu jmenu) {
    JMenuItem jmenuItem = null;
    try {
      Class.forName("javax.swing.JMenuItem");
      Class mclass = Class.forName("javax.swing.JMenu");
      int menuItemCount = jmenu.getItemCount();
      // The search is depth-first and stops at the first match; a submenu is searched only when
      // its own text does not match, so a submenu can itself be returned.
      for (int mi=0; (mi<menuItemCount && jmenuItem==null); ++mi) {
        JMenuItem jmi = jmenu.getItem(mi);
        if (jmi!=null && jmi.getText().equals(menuItemFullName)) jmenuItem = jmi;
        else if (mclass.isInstance(jmi)) {
          jmenuItem = getJMenuItem(menuItemFullName,(JMenu)jmi);
        }
      }
    }
    catch (Exception e) {
    }
    return jmenuItem;
  }


}
