/*
 * Internal frame that shows a DistributionListPanel and supplies an "Actions" menu plus toolbar
 * actions for adding, editing and deleting lists. The constructor creates a
 * DistributionListController and then calls init, which lays out the panel and calls
 * initializeMenus. initializeMenus wraps each DesktopAction in a ThreadedDesktopActionWrapper and
 * puts the same three wrappers into both the menu and the toolbar list. When run, each action
 * reads the panel's tree selection, opens a DistributionListJDialog or asks the controller to
 * delete, and then refreshes the panel. The four getters expose desktopMenus and
 * toolbarDesktopActions by index.
 */
package org.drarimex.client.app.dl.view;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.app.dl.controller.DistributionListController;
import org.drarimex.client.app.dl.model.DistributionListBean;
import org.drarimex.client.common.imageloader.ImageLoader;
import org.drarimex.client.component.common.CMISImageIcon;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.DesktopAction;
import org.drarimex.client.desktop.DesktopMenu;
import org.drarimex.client.desktop.MenuItemHierarchy;
import org.drarimex.client.desktop.ThreadedDesktopActionWrapper;

/**
 * DistributionList IFrame for the CMIS client application.
 *  
 */
public class DistributionListIFrame extends DefaultAppIFrame
{
  /**
   * Passed to the superclass constructor as the frame title.
   */
  public static final String DISTRIBUTION_LIST_TITLE = "Distribution List";

  /**
   * The one "Actions" menu built by initializeMenus; it is also the only entry in desktopMenus.
   */
  DesktopMenu moIncidentMenu = null;  

  /**
   * Holds DesktopMenu objects; initializeMenus adds exactly one, read back through
   * getNumDesktopMenus and getDesktopMenu.
   */
  ArrayList desktopMenus = new ArrayList();

  /**
   * Holds the Add, Edit and Delete wrappers in that order; these are the same instances placed in
   * the menu.
   */
  ArrayList toolbarDesktopActions = new ArrayList();  

  /**
   * Handed to the Add and Edit dialogs, and called directly by Delete.
   */
  DistributionListController dlController = null;
  
  /**
   * Set in init and used by every action to read the tree selection and refresh. Inside init a
   * local JPanel of the same name shadows it, so there this.mainPanel means this field.
   */
  DistributionListPanel mainPanel = null;

  /**
   * Creates a new DistributionListIFrame object, sets the IFrame Title and CMIS desktop
   * JFrame.
   * 
   * @param cmisDesktopJFrame
   */
  public DistributionListIFrame(CMISDesktopJFrame cmisDesktopJFrame)
  {
    super(DISTRIBUTION_LIST_TITLE, cmisDesktopJFrame);
    // Created before init, so it is already set by the time any action built there can run.
    dlController = new DistributionListController(cmisDesktopJFrame);
    init();
  }

  /**
   * Initializes the distribution list panel to be put inside the frame.
   */
  public void init()
  {
    // One GridBagLayout instance is set on both the content pane and the wrapper JPanel below.
    GridBagLayout layout = new GridBagLayout();
    super.getContentPane().setLayout(layout);
    JPanel mainPanel = new JPanel();
    mainPanel.setLayout(layout);
    Toolkit tk = Toolkit.getDefaultToolkit();
    tk.getScreenSize();
    // Assigns the field, not the local wrapper panel declared just above.
    this.mainPanel = new DistributionListPanel(cmisDesktopJFrame);
    // Cell (0,1) with weights 0.2 and fill BOTH: as the wrapper's only child, its nonzero weights
    // still give it all extra space, and the empty row 0 takes no height.
    mainPanel.add(this.mainPanel, new GridBagConstraints(0, 1, 1, 1, .2, .2,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0,
            0), 0, 0));
    // The wrapper fills the content pane at cell (0,0) with full weights.
    super.getContentPane().add(mainPanel,
        new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    // Menus are built before pack, which then sizes the frame to its children's preferred sizes.
    initializeMenus();
    pack();
  }

  /**
   * Creates desktop actions and adds them to menu and action items. The action
   * item has a shortcut and the threading portions are handled by another
   * class.
   */
  public void initializeMenus()
  {
    // Add uses Alt+A as its keystroke and A as the menu code.
    String name = "Add";
    int keyCode = java.awt.event.KeyEvent.VK_A;
    int menuCode = java.awt.event.KeyEvent.VK_A;
    CMISImageIcon icon = null;
    // Each icon load swallows any exception and leaves the icon null, so the action is still
    // built, just without an image.
    try
    {
      icon = new CMISImageIcon(
          ImageLoader.loadImage("images/tie/RowInsertAfter16.gif"));
    }
    catch (Exception ex)
    {}

    CMISImageIcon icon1 = null;
    try
    {
      icon1 = new CMISImageIcon(
          ImageLoader.loadImage("images/tie/RowDelete16.gif"));
    }
    catch (Exception ex)
    {}
    
    CMISImageIcon iconEdit = null;
    try
    {
      iconEdit = new CMISImageIcon(
          ImageLoader.loadImage("images/desktop/Edit16.gif"));
    }
    catch (Exception ex)
    {}

      // Delete (Alt+D) and Edit (Alt+E) reuse their key code as the menu code too.
      String name1 = "Delete";
      int keyCode1 = java.awt.event.KeyEvent.VK_D;
      
      String name2 = "Edit";
      int keyCode2 = java.awt.event.KeyEvent.VK_E;

      // Collects the three actions as top-level items of the Actions menu.
      MenuItemHierarchy menuItems = new MenuItemHierarchy ();
      ThreadedDesktopActionWrapper da = 
        new ThreadedDesktopActionWrapper (
                                          new DesktopAction (name, icon, 
                                                             javax.swing.KeyStroke.getKeyStroke(keyCode, java.awt.event.InputEvent.ALT_MASK), 
                                                             menuCode, name)
                                                             {
                                                                 public void actionPerformed (ActionEvent event)
                                                                 {
                                                                     // ADD mode is given a null bean, whereas EDIT
                                                                     // receives the selected list.
                                                                     DistributionListJDialog incidentDialog
                                                                       = new DistributionListJDialog("Add Distribution List",
                                                                                                     dlController, 
                                                                                                     DistributionListJDialog.ADD, 
                                                                                                     null);
                                                                     // Runs once the dialog constructor returns, whether
                                                                     // or not anything changed.
                                                                     mainPanel.refreshDistributionList();
                                                                 }

                                                                 
                                                             }
                                         );
      ThreadedDesktopActionWrapper da2 =
          new ThreadedDesktopActionWrapper(new DesktopAction(name2, iconEdit,
              javax.swing.KeyStroke.getKeyStroke(keyCode2,
                  java.awt.event.InputEvent.ALT_MASK), keyCode2, name2)
          {
            public void actionPerformed(ActionEvent event)
            {
              // Null when nothing is selected; the cast assumes every tree node is a
              // DefaultMutableTreeNode.
              DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)mainPanel.getJTree().getLastSelectedPathComponent();

		      // A null selection falls to the else branch, which shows the same prompt as a root
		      // or non-list node.
		      if (selectedNode != null)
		      {
		    	  // Only nodes holding a DistributionListBean are accepted, so a list with no
		    	  // members can still be edited or deleted from here.
		    	  if (selectedNode.isRoot() || !(selectedNode.getUserObject() instanceof DistributionListBean))
		    	  {
		    		  JOptionPane.showMessageDialog(DistributionListIFrame.this, "Please select a distribution list to edit.");
		    		  return;
		    	  }
		    	  else
		    	  {
		    		  // The check above ensures the user object is a
		    		  // DistributionListBean, so the cast cannot throw ClassCastException.
		    		  DistributionListBean selectedList = (DistributionListBean)selectedNode.getUserObject();
		    		  
		    		  // Opens in EDIT mode on the bean stored in the selected node.
		    		  DistributionListJDialog dlJDialog
		    		  = new DistributionListJDialog("Edit Distribution List",
		    									 dlController,
		    									 DistributionListJDialog.EDIT,
		    									 selectedList);
		    		  mainPanel.refreshDistributionList();
		    	  }
		      }
		      else
		      {
		    	  JOptionPane.showMessageDialog(DistributionListIFrame.this, "Please select a distribution list to edit.");
		    	  return;
		      }              
            }
          });
      
      // Delete action: same selection checks as Edit, plus a confirmation before calling the
      // controller.
      ThreadedDesktopActionWrapper da1 = 
        new ThreadedDesktopActionWrapper (
                                          new DesktopAction (name1, icon1, 
                                                             javax.swing.KeyStroke.getKeyStroke(keyCode1, java.awt.event.InputEvent.ALT_MASK), 
                                                             keyCode1, name1)
                                                             {
                                                                 public void actionPerformed (ActionEvent event)
                                                                 {
                                                                      // Replaced by the confirm dialog's result before it
                                                                      // is read.
                                                                      int selReturnVal = 0;
                                                                      
                                                                      DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)mainPanel.getJTree().getLastSelectedPathComponent();

                                                              		  if (selectedNode != null)
                                                              		  {
                                                                  	   	  // Rejects the root and any node whose user object is
                                                                  	   	  // not a DistributionListBean.
                                                                  	   	  if (selectedNode.isRoot() || !(selectedNode.getUserObject() instanceof DistributionListBean))
                                                                    	  {
                                                                    		  JOptionPane.showMessageDialog(DistributionListIFrame.this, "Please select a distribution list to delete.");
                                                                    		  return;
                                                                    	  }
                                                                    	  else
                                                                    	  {
                                                                    		  DistributionListBean selectedList = (DistributionListBean)selectedNode.getUserObject();
                                                                    		  // Yes/No prompt naming the list; for example,
                                                                    		  // closing the window returns CLOSED_OPTION, which is
                                                                    		  // not YES_OPTION, so nothing is deleted.
                                                                    		  selReturnVal = JOptionPane.showConfirmDialog(
                                                                         		getTopLevelAncestor(),
                                                                              "Are you sure you want to delete '"+
                                                                              		selectedList.getName()+"'?",
                                                                                "Delete Confirmation",JOptionPane.YES_NO_OPTION);
                                                                          if (selReturnVal == JOptionPane.YES_OPTION)
                                                                          {
                                                                              dlController.deleteDistributionList(selectedList);
                                                                          }                                                                              
                                                                          
                                                                          // Refreshes even when the user answered No.
                                                                          mainPanel.refreshDistributionList();
                                                                    	  }
                                                              		  }
                                                              		  else
                                                              		  {
                                                              			JOptionPane.showMessageDialog(DistributionListIFrame.this, "Please select a distribution list to delete.");
                                                                      	return;
                                                              		  }                                            
                                                                 }
                                                             }
                                         );
                                                             
      // Passed to DesktopMenu together with the menu title.
      int menuHandle = java.awt.event.KeyEvent.VK_I;
      // Items are added in the order Add, Edit, Delete.
      menuItems.addTopLevelMenuItem (da);
      menuItems.addTopLevelMenuItem (da2);
      menuItems.addTopLevelMenuItem (da1);
      moIncidentMenu = new DesktopMenu (
                                        "Actions", menuHandle, menuItems
                                        );
      desktopMenus.add (moIncidentMenu);

      // The same wrapper objects as in the menu, in the same order, so toolbar index 0 is Add, 1
      // is Edit and 2 is Delete.
      toolbarDesktopActions.add (da);
      toolbarDesktopActions.add (da2);
      toolbarDesktopActions.add (da1);
  }

  /**
   * Returns 1 once the constructor has run, since initializeMenus adds a single menu.
   */
  public int getNumDesktopMenus()
  {
    return desktopMenus.size();
  }

  /**
   * An index outside 0..size-1 returns null instead of throwing; with one menu, index 1 gives
   * null.
   */
  public DesktopMenu getDesktopMenu(int nMenuNum)
  {
    DesktopMenu menu = null;
    if (nMenuNum >= 0 && nMenuNum < getNumDesktopMenus())
    {
      menu = (DesktopMenu) desktopMenus.get(nMenuNum);
    }

    return menu;
  }

  /**
   * No range check here, unlike getDesktopMenu: ArrayList.get throws IndexOutOfBoundsException for
   * any index outside 0..2.
   */
  public DesktopAction getToolBarDesktopAction(int nActnNum)
  {
    return (DesktopAction) toolbarDesktopActions.get(nActnNum);
  }

  /**
   * Returns 3 after initializeMenus has run.
   */
  public int getNumToolBarDesktopActions()
  {
    return toolbarDesktopActions.size();
  }
}
