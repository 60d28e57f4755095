/*
 * Shows a layer tree in a scroll pane that fills the panel. The map-panel constructor builds a
 * LayerListJTree and stores it in m_tree, while the model constructor builds a plain JTree, so
 * getLayerListJTree returns null for panels built that way.
 */
package org.drarimex.client.app.mapping;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

public class LayerListJPanel extends javax.swing.JPanel
{
  LayerListJTree m_tree;
  JTree tree;
  TreeNode selection;

  /** Creates a new instance of LayerListJPanel */
  public LayerListJPanel(ImagePanel mapPanel)
  {
    setLayout(new BorderLayout());
    m_tree = new LayerListJTree(mapPanel);

    JScrollPane pane = new JScrollPane();
    pane.getViewport().add(m_tree, BorderLayout.NORTH);
    add(pane);
  }

  public LayerListJPanel(TreeModel model)
  {
    setLayout(new BorderLayout());
    tree = new JTree(model);
    add(new JScrollPane(tree));
  }

  public LayerListJTree getLayerListJTree()
  {
    return m_tree;
  }

 
}
