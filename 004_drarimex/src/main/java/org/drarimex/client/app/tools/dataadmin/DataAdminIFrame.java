/*
 * Hosts the data administration panel in a desktop internal frame and supplies the menus and
 * toolbar actions the desktop asks for. The main constructor takes the cogId from the desktop's
 * operator, makes a DataAdminDataManager parented to the desktop, and builds a DataAdminPanel from
 * the header list. jbInit then adds the panel, loads icons, creates the save listener and builds
 * the Actions menu. Add and Delete call into the panel, and configureFileDesktopMenu wires the
 * File menu's Save item to the panel's save.
 */
package org.drarimex.client.app.tools.dataadmin;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import org.drarimex.client.app.common.CMISAppIFrame;
import org.drarimex.client.component.common.CMISImageIcon;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.DesktopAction;
import org.drarimex.client.desktop.DesktopMenu;
import org.drarimex.client.desktop.FileDesktopMenu;
import org.drarimex.client.desktop.MenuItemHierarchy;
import org.drarimex.client.desktop.ThreadedDesktopActionWrapper;
import org.drarimex.common.configuration.ConfigurationException;
import org.drarimex.common.configuration.ConfigurationManager;

public class DataAdminIFrame extends CMISAppIFrame {

  DesktopMenu actionMenu = null;
  DataAdminPanel jpanelDataAdmin;
  DataAdminDataManager dataMgr;
  CMISDesktopJFrame desktop = null;

  long cogId;

  DesktopAction addAction,
                deleteAction = null;
  private CMISImageIcon addIcon = null,
                         deleteIcon = null;

  private static final String ADMIN_CONFIG_FILENAME = "AdminAppConfig.xml";

  private final String LOG_PREFIX = "Admin->Data Administration: ";

  ArrayList toolbarDesktopActions = new ArrayList();
  ArrayList desktopMenus = new ArrayList();

  FileDesktopMenu moFileDesktopMenu = null;

  ActionListener alSave = null;

  /**
   * Builds only the bare frame, with no panel and no jbInit call, so there are no menus or toolbar
   * actions.
   */
  public DataAdminIFrame() {
    super( "Data Administration Tool", null );
  }

  public DataAdminIFrame(String title, CMISDesktopJFrame desktop, Vector lookList) {
    super( title, desktop );
    this.desktop = desktop;
    this.cogId = desktop.getCMISOperator().getCOGID();
    dataMgr = new DataAdminDataManager( desktop, desktop.getCMISServicesProxy());
    jpanelDataAdmin = new DataAdminPanel( this, lookList );
    jbInit();
  }
  public void jbInit()
  {
    this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    this.getContentPane().add( jpanelDataAdmin );

    // set icons
    try
    {
      // Icons load before initializeMenus so the actions receive them; if loading throws, the
      // failing icon and any after it stay null.
      addIcon = new CMISImageIcon("images/tie/RowInsertAfter16.gif");
      deleteIcon = new CMISImageIcon("images/tie/RowDelete16.gif");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    alSave = new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        // Shows a wait cursor only while save runs on the calling thread, then restores the
        // default.
        setCursor(new java.awt.Cursor(Cursor.WAIT_CURSOR));
        jpanelDataAdmin.save();
        setCursor(java.awt.Cursor.getDefaultCursor());
      }
    };
    initializeMenus();
  }

  /**
   * Method to handle adding warning messages to the logger
   * @param message The message to be logged
   */
  private void logWarning(String message)
  {
    logger.warning(LOG_PREFIX + message);
  }

  /**
   * Method to obtain the help ID
   * @return HelpID
   */
  public String getHelpID()
  {
    // Returns null when the configuration cannot be read, after logging a warning.
    String helpID = null;
    try
    {
      helpID = ConfigurationManager.getConfiguration(ADMIN_CONFIG_FILENAME).getString("dataadministrationiframe/helpid");
    }
    catch (ConfigurationException error)
    {
      logWarning("Unable to retrieve COGProfileIFrame's Help ID. - " + error);
    }
    return helpID;
  }

  public DesktopMenu getDesktopMenu(int index)
  {
    DesktopMenu desktopMenu = null;
    // Out-of-range indexes give null rather than an exception.
    if (index >= 0 && index < getNumDesktopMenus())
    {
      desktopMenu = (DesktopMenu)desktopMenus.get(index);
    }
    return desktopMenu;
  }

  public int getNumDesktopMenus()
  {
    return desktopMenus.size();
  }

  public void onExit()
  {
  }

  /**
  *  @return boolean
  */
  public boolean continueExiting()
  {
    // Always returns true, so exiting is never held back by this frame.
    return true;
  }

  /**
   * Unlike getDesktopMenu, this does no range check, so callers must stay below
   * getNumToolBarDesktopActions.
   */
  public DesktopAction getToolBarDesktopAction(int index)
  {
    return (DesktopAction) toolbarDesktopActions.get(index);
  }

  public int getNumToolBarDesktopActions()
  {
    return toolbarDesktopActions.size();
  }

  /**
  * Method to configure the File Desktop Menu
  * @param moFileDesktopMenu A reference to the File Desktop Menu
  */
  public void configureFileDesktopMenu(FileDesktopMenu moFileDesktopMenu)
  {
    // item 4 is the Save menu item
    moFileDesktopMenu.setMenuItemVisible(4, true);
    // alSave is created in jbInit, so this must run after construction for the Save item to get a
    // listener.
    moFileDesktopMenu.setMenuItemActionListener(4, this.alSave);
    moFileDesktopMenu.setAvailableOnToolBar(4, true);
    this.moFileDesktopMenu = moFileDesktopMenu;
  }

  public void initializeMenus()
  {

    // Builds the Add (Ctrl+A) and Delete (Ctrl+D) actions and registers each both in the Actions
    // menu, whose mnemonic is T, and in the toolbar list, so index 0 is Add and index 1 is Delete.
    MenuItemHierarchy actionMenuItemHierarchy = new MenuItemHierarchy();
    int keyCode = KeyEvent.VK_A;
    String toolTipText = "Add new row";
    int deleteKeyCode = KeyEvent.VK_D;
    String deleteToolTipText = "Delete current row";

    addAction = new ThreadedDesktopActionWrapper(new DesktopAction("Add Row", addIcon, KeyStroke.getKeyStroke(keyCode, ActionEvent.CTRL_MASK), keyCode, toolTipText)
    {
      public void actionPerformed(ActionEvent actionEvent)
      {
        jpanelDataAdmin.addRow();
      }
    });

    deleteAction = new ThreadedDesktopActionWrapper(new DesktopAction("Delete Row", deleteIcon, KeyStroke.getKeyStroke(deleteKeyCode, ActionEvent.CTRL_MASK), deleteKeyCode, deleteToolTipText)
    {
      public void actionPerformed(ActionEvent actionEvent)
      {
        // A lookup group and a table row must be selected; the row's cog source decides, as in
        // the table's popup.
        int selectedRow = jpanelDataAdmin.getList().getSelectedIndex();
        // Column 1 of the selected row must hold a Long; a value of 0 leaves the row in place and
        // nothing is reported.
        int selectedRow2 = jpanelDataAdmin.getTable().getTable().getSelectedRow();
        if (selectedRow < 0 || selectedRow2 < 0)
          return;
        if( ((Long)jpanelDataAdmin.getTable().getValueAt(selectedRow2,1)).longValue() != 0 )
          jpanelDataAdmin.deleteRow();

      }
    });

    actionMenuItemHierarchy.addTopLevelMenuItem(addAction);
    actionMenuItemHierarchy.addTopLevelMenuItem(deleteAction);
    addAction.setEnabled(true);
    deleteAction.setEnabled(true);
    toolbarDesktopActions.add(addAction);
    toolbarDesktopActions.add(deleteAction);
    actionMenu = new DesktopMenu("Actions", KeyEvent.VK_T, actionMenuItemHierarchy);
    desktopMenus.add(actionMenu);
  }

}
