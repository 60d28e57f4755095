/*
 * Panel that stores a TreeModel and lays itself out with a BorderLayout; paintComponent does only
 * the default painting, and no method here reads the stored model.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.BorderLayout;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.tree.TreeModel;

public class RadiantTreeViewerPanel extends JPanel
{
  TreeModel treeModel;
  BorderLayout borderLayout1 = new BorderLayout();
  
  //------------------------------------------------------------------------------
  public RadiantTreeViewerPanel(TreeModel treeModel)
  {
    // this() sets the layout before the model is stored.
    this();
    this.treeModel = treeModel;
  }  
  
  //------------------------------------------------------------------------------
  public RadiantTreeViewerPanel()
  {
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  //------------------------------------------------------------------------------
  void jbInit() throws Exception
  {
    this.setLayout(borderLayout1);
  }

  //------------------------------------------------------------------------------
  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);
  }
  
  
}
