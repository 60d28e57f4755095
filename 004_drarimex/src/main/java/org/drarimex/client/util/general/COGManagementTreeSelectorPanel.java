package org.drarimex.client.util.general;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.service.admin.COGProfile;
import org.drarimex.client.component.common.TreeIcon;

/**
 * COGManagementTreeSelectorPanel  is a JPanel that contains the JTree 
 * which is used to hold the COG List along with the Operators for each individual COG
 */
 
public class COGManagementTreeSelectorPanel extends JPanel
{
  JTree jTreeCogList = new JTree();
  JScrollPane jScrollPaneCogList = new JScrollPane();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JPanel moContentPanel = null;
  
  /**
   * This holds the formatted HTML of the last COG whose profile loaded, not its name.
   */
  String mstrSelectedCog = null;
  
  COGManagementPanel parentPanel = null;

  public COGManagementTreeSelectorPanel()
  {
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    this.setLayout(gridBagLayout1);
    // The internal x padding of 283 widens the scroll pane's minimum width.
    this.add(jScrollPaneCogList,
        new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 283,
            0));
    jScrollPaneCogList.getViewport().add(jTreeCogList);
    
    // root node of the COG list
    DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("Collaborative Operating Groups", true);
    final DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
    jTreeCogList.setModel(treeModel);

    createNodes(rootNode);
  }

  /**
   * Creates the nodes within the tree.  A node is added for each COG 
   * found in the database at the top level.  Additional nodes are added
   * to the operator tree when the COG is selected.
   * 
   * @param node The root node of the tree
   */
  protected void createNodes(DefaultMutableTreeNode node)
  {
    String nodeName = "node";
    ImageIcon cmisIcon = new ImageIcon("images/desktop/cmisicon.gif");
    // When this is null the tree keeps only its root, and no selection listener is registered.
    ArrayList cogs = COGManagementController.getAllCogs();
    ImageIcon cogIcon = new ImageIcon("images/desktop/cmisiconSolid.gif");
    ImageIcon closedIcon = new ImageIcon("images/tie/closed.gif");
    COGManagementTreeCellRenderer renderer = new COGManagementTreeCellRenderer();

    // Open and closed use the same image. These renderer icons are used only until the first
    // render, after which the per-node getters decide.
    renderer.setOpenIcon(closedIcon);
    renderer.setClosedIcon(closedIcon);
    renderer.setLeafIcon(cogIcon);
    jTreeCogList.setCellRenderer(renderer);
    
    if(cogs != null)
    {
      for (int i = 0; i < cogs.size(); i++)
      {
        // add a node for each COG
        COGProfile profile = (COGProfile) cogs.get(i);

        nodeName = profile.getName();

        TreeIcon leaf = new TreeIcon(cogIcon, profile, nodeName);
        // Each COG becomes a NodeInfo labelled with its name, with the profile as its user object.
        node.add(new NodeInfo(profile.getName(), profile));
      }      
      
      // Row 0 is the root. Expanding it makes the COG nodes visible.
      jTreeCogList.expandRow(0);
      jTreeCogList.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      jTreeCogList.addTreeSelectionListener(new TreeSelectionListener()
      {
        public void valueChanged(TreeSelectionEvent se)
        {
          // get which node was selected
          int[] selectedIndex = jTreeCogList.getSelectionRows();

          DefaultMutableTreeNode value = null;

          // Selection events that leave nothing selected are ignored before the wait cursor is
          // set.
          if ((selectedIndex == null) || (selectedIndex.length <= 0))
            return;

          setCursor(new Cursor(Cursor.WAIT_CURSOR));

          try
  {
            // The root is a plain DefaultMutableTreeNode, so it matches neither node type. value
            // stays null and the handler returns early.
            if (!(jTreeCogList.getLastSelectedPathComponent() instanceof NodeInfo))
            {
              if(jTreeCogList.getLastSelectedPathComponent() instanceof OperatorNodeInfo)
              {
                value = (OperatorNodeInfo) (jTreeCogList.getLastSelectedPathComponent());
                jTreeCogList.getModel().getChild(jTreeCogList.getModel().getRoot(), 0);
              } 
            }
            else
            {
    value = (NodeInfo) (jTreeCogList.getLastSelectedPathComponent());
              jTreeCogList.getModel().getChild(jTreeCogList.getModel().getRoot(), 0);
            }
          }
          catch(ClassCastException e)
          {
            e.printStackTrace();
            value = null;
          }

          // if there was no node selected then return
          if (value == null)
          {
            // The cursor is restored on this early return because the call at the end is skipped.
            setCursor(Cursor.getDefaultCursor());
            return;
          }

          Object userObj = null;

          // get the user object
          if (value instanceof NodeInfo)
            userObj = ((NodeInfo) value).getUserObject(); 

          // This check comes second, so it wins if a node is of both types.
          if(value instanceof OperatorNodeInfo)
  {
            userObj = ((OperatorNodeInfo)value).getUserObject();
          }

          // if this is a COG object, get the associated operators
          if (userObj instanceof COGProfile)
          {
            COGProfile cog = (COGProfile) userObj;
            
            displayCog(cog);
            
            System.out.println("Cog selected = " + cog.getName());

            // The tree's profile comes from getAllCogs. The full profile is fetched again by ID
            // for display and for the operator lookup.
            long logID = cog.getID();
            COGProfile cogprofile = COGManagementController.getCOGProfile(logID);
            
            if (cogprofile != null)
            {
              // get the formatted HTML for the COG to be displayed to the user
              String strCOGAsHTML = COGManagementController.getCOGAsFormattedHTML(cogprofile);
              
              // set the view panel to display this cog view
              mstrSelectedCog = strCOGAsHTML;
              
              // if the parent panel is set... update the view
              if (parentPanel != null)
                parentPanel.setViewText(mstrSelectedCog);

              // get the operators for this cog, no groups
              ArrayList operators = (ArrayList) COGManagementController.retrieveOperatorsForCog(logID, 0L, false);

              if((operators != null) && (operators.size() > 0))
              {
                // Children are cleared before the operators are re-added, so selecting the same
                // COG again does not duplicate them. When no operators come back, the existing
                // children stay.
                if (value instanceof NodeInfo)
      ((NodeInfo) value).removeAllChildren();

                // populate the child nodes for this selected node
                for (int i = 0; i < operators.size(); i++)
                {
                  CMISOperator operator = (CMISOperator) operators.get(i);

                  ImageIcon smiley = new ImageIcon("images/tie/contactsicon.gif");
                  TreeIcon ti = new TreeIcon(smiley, operator, operator.getName());
                  OperatorNodeInfo ni = new OperatorNodeInfo(operator.getName(), operator);

                  if (value instanceof OperatorNodeInfo)
                  {
                    ((OperatorNodeInfo) value).setAllowsChildren(true);
                    ((OperatorNodeInfo) value).add(ni);
                  }
                  else if (value instanceof NodeInfo)
                  {
                    ((NodeInfo) value).setAllowsChildren(true);
                    ((NodeInfo) value).add(ni);
                  }
                }
                ((DefaultTreeModel) jTreeCogList.getModel()).nodeStructureChanged(value);
              }
            }
            else
            {
              // This message is shown when no profile is found for the COG's ID.
              parentPanel.setViewText("<HTML><BODY><font face=\"Arial\" size=6>No data retrieved!  The COG is likely " +
                      "not configured properly and does not contain entries for one or more of the following entities: " +
                      " <br>CmisOperationsGroup, <br>Organization, <br>COGOrganization, <br>OrganizationAddress  </font></body></html>");
            }
          }
          else if (userObj instanceof CMISOperator)
          {
            CMISOperator selectedOperator = (CMISOperator)userObj;
            
            // save the selected operator to the controller to allow other components to use it
            COGManagementController.setSelectedOperator(selectedOperator);
            
            // get the operator details
            String strOperatorHTML = COGManagementController.getOperatorAsHTML(selectedOperator);

            // now get the operator history as html
            String strHistory = COGManagementController.getOperatorConnectionHistoryAsHTML(selectedOperator.getLoginID(), selectedOperator.getCOGID());
            
            // The operator's details and connection history are shown together, separated by a
            // horizontal rule.
            parentPanel.setViewText(strOperatorHTML + "<hr>" + strHistory);
          }
          setCursor(Cursor.getDefaultCursor());

        }
      });
    }
  }

  protected void displayCog(COGProfile p) {
  }

  /**
   * Returns the currently selected COG based on the COG Tree
   * 
   * @return String the COG selected
   */
  public String getSelectedCogText()
  {
    // This is null until a COG whose profile loads has been selected.
    return mstrSelectedCog;
  }

  /**
   * Sets the parent frame to allow the method to make calls to the parent frame
   * to update the right view of this COGManagementPanel
   * 
   * @param parent the parent which is the COGManagementPanel
   */
  public void setParentPanel(COGManagementPanel parent)
  {
    // This must be set before selections happen, because the handler writes its views to this
    // panel.
    this.parentPanel = parent;
  }
}
