package org.drarimex.client.app.noaa;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

/**
 * A single check box is reused for every row, so its text and checked state must be set on each
 * call.
 */
public class AreasTreeCellRenderer extends JCheckBox implements TreeCellRenderer
{
  public AreasTreeCellRenderer()
  {
    try{
      jbInit();
    }
    catch(Exception e){
      e.printStackTrace();
    }
  }

  /**
   * Renders the node as this check box as long as it is a
   * DefaultMutableTreeNode with a FipsCodeData user object.
   * @return Component -- This check box showing the node's description and
   *    selected state, or else a JLabel identifying a problem.
   */
  public Component getTreeCellRendererComponent(
           JTree tree,
           Object value,
           boolean sel,
           boolean expanded,
           boolean leaf,
           int row,
           boolean hasFocus)
  {
    if (!(value instanceof DefaultMutableTreeNode))
    {
      // A new label is made on each call for values this renderer cannot show.
      return new JLabel("Unknown object type : " + value);
    }
    if (!(((DefaultMutableTreeNode)value).getUserObject()
          instanceof FipsCodeData))
    {
      return new JLabel("Renderer not detected");
    }
    FipsCodeData node = (FipsCodeData)
         ((DefaultMutableTreeNode)value).getUserObject();
    setText(node.toString());
    // Shows the node's own flag; sel and hasFocus are ignored, so row selection is not drawn.
    setSelected(node.isSelected());
    return this;
  }

  private void jbInit() throws Exception {
    setBackground(Color.white);
  }
}
