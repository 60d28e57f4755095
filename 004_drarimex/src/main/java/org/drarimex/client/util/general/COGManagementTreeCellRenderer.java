package org.drarimex.client.util.general;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.service.admin.COGProfile;

/**
 * COGManagementTreeCellRenderer extends the DefaultTreeCellRenderer 
 * and allow for the COGManagementTreeSelectorPanel to control the 
 * display items for the tree
 */

public class COGManagementTreeCellRenderer extends DefaultTreeCellRenderer
{
  /**
   * This is set on each call to getTreeCellRendererComponent. While it is null, the icon getters
   * return the icons set on the renderer and getFont adds nothing.
   */
  private JTree tree;

  private ImageIcon operatorIcon = new ImageIcon("images/tie/green_led_on_white_bg.gif");
  private ImageIcon cogIcon = new ImageIcon("images/desktop/cmisiconSolid.gif");

  private ImageIcon inactiveIcon = new ImageIcon("images/tie/red_led_on_white_bg.gif");
  
  /**
   * The font only replaces a null super font. It is chosen from the tree's last selected node, not
   * the cell being painted.
   */
  public Font getFont()
  {
    Font f = super.getFont();

    if(f == null && tree != null)
    {
      Object o = null;

      int[] index = tree.getSelectionRows(); 

      if(index.length > 0)
      {
        try
        {
          Object value = tree.getLastSelectedPathComponent();

          // The user object is assumed to be a CMISOperator. If the cast fails, the exception is
          // printed and the default font is kept.
          if (value instanceof OperatorNodeInfo)
          {
            // active operators are shown in bold, inactive ones in italics
            if (((CMISOperator) (((OperatorNodeInfo) value).getUserObject())).isActivated())
              f = new Font("Arial", Font.BOLD, 12);
            else
              f = new Font("Arial", Font.ITALIC, 12);
          }
        }
        catch(Exception e)
        {
          e.printStackTrace();
        }
      }
    }
    return(f);
  }

  /**
   * Returns the leaf icon for the given node: the activation status icon
   * for an operator node, the COG icon otherwise.
   *
   * @param value                 the node being rendered
   * @return the icon to draw for the leaf
   */

  public Icon getLeafIcon(Object value)
  {
    ImageIcon icon = null;
    Object nodeInfo = value;

    // Before the first render, the leaf icon set through setLeafIcon is returned.
    if(tree == null) return(leafIcon);

    try
    {
      if(nodeInfo instanceof OperatorNodeInfo)
      {
        // set the operator icon based on whether the operator is activated
        if (((CMISOperator) (((OperatorNodeInfo) nodeInfo).getUserObject())).isActivated())
          icon = operatorIcon;
        else
          icon = inactiveIcon;
      }
      else
        icon = cogIcon;
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    // This overwrites the inherited leafIcon, so the no-argument getLeafIcon() used for a disabled
    // tree returns the icon last chosen here.
    leafIcon = icon;
    return(leafIcon);
  }

  /**
   * Configures the renderer for the given tree cell and returns it.
   *
   * @param tree                  JTree that is asking the renderer
   * @param value                 the value of the cell to be rendered
   * @param sel                   is the cell selected
   * @param expanded              true if the node is expanded
   * @param leaf                  true if the node is a leaf node
   * @param row                   the row index of the node being rendered
   * @param hasFocus              true if the cell has focus
   * @return Swing component used to render data in a JTree cell
   */

  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
  {
    // get the display text for the node
    String stringValue = tree.convertValueToText(value, sel, expanded, leaf, row, hasFocus);
    
    // The tree is stored here so that getFont and the per-node icon getters know a tree is
    // rendering.
    this.tree = tree;
    this.hasFocus = hasFocus;
    setText(stringValue);
    if (sel)
      setForeground(getTextSelectionColor());
    else
      setForeground(getTextNonSelectionColor());
    // A disabled tree uses the inherited no-argument icon getters, not the per-node ones.
    if (!tree.isEnabled())
    {
      setEnabled(false);
      if (leaf)
        setDisabledIcon(getLeafIcon());
      else if (expanded)
        setDisabledIcon(getOpenIcon());
      else
        setDisabledIcon(getClosedIcon());
    }
    else
    {
      setEnabled(true);
      if (leaf)
        setIcon(getLeafIcon(value));
      else if (expanded)
        setIcon(getOpenIcon(value));
      else
        setIcon(getClosedIcon(value));
    }
    setComponentOrientation(tree.getComponentOrientation());
    selected = sel;
    return this;
  }

  /**
   * Returns the closed icon for the given node: the COG icon for a COG node,
   * null otherwise.
   *
   * @param value                 the node being rendered
   * @return the icon to draw for the closed node
   */

  public Icon getClosedIcon(Object value)
  {
    // Nodes whose user object is not a COGProfile get a null icon, so no icon is drawn for them.
    ImageIcon icon = null;
    Object nodeInfo = value;

    if (tree == null)
      return(closedIcon);

    try
    {
      if(nodeInfo instanceof NodeInfo)
      {
        // the user object tells whether the node is a COG
        Object userObject = ((NodeInfo) nodeInfo).getUserObject();
        
        if (userObject instanceof COGProfile)
          icon = cogIcon;
      }
    }
    catch(Exception e)
    {
      // If anything fails, the COG icon is used as the fallback.
      icon = cogIcon;
      e.printStackTrace();
    }
    return (icon);
  }
  
  /**
   * Returns the open icon for the given node: the COG icon for a COG node,
   * null otherwise.
   *
   * @param value                 the node being rendered
   * @return the icon to draw for the open node
   *
   */

  public Icon getOpenIcon(Object value)
  {
    // As in getClosedIcon, only COG nodes get an icon.
    ImageIcon icon = null;
    Object nodeInfo = value;

    if(tree == null) return(openIcon);

    try
    {
      if(nodeInfo instanceof NodeInfo)
      {
        // the user object tells whether the node is a COG
        Object userObject = ((NodeInfo) nodeInfo).getUserObject();
        
        if (userObject instanceof COGProfile)  
          icon = cogIcon;
      }
    }
    catch(Exception e)
    {
      icon = cogIcon;
      e.printStackTrace();
    }
    return(icon);
  }
}
