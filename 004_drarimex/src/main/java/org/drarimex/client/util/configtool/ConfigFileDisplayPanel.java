package org.drarimex.client.util.configtool;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * Shows one config file as a tree with a value editor beneath it. Each file selection rebuilds the
 * tree and rereads the file from disk.
 */
public class ConfigFileDisplayPanel extends JPanel {

  XMLFileJTree xmlTree;
  ValuePanel valuePanel = new ValuePanel(this);
  ConfigXMLDocument xmlDocument;
  JScrollPane scrollPane;

  public ConfigFileDisplayPanel() {
    setLayout(new BorderLayout());
  }

  public void displayConfigFile(String fileName) {
    xmlDocument= new ConfigXMLDocument(fileName);
    // clear the panel
    removeAll();
    // Clears the value left from the previously selected leaf, which may belong to another file.
    valuePanel.setValue("");

    // display the name of the file
    add(new JLabel(fileName),BorderLayout.NORTH);

    // populate the tree for the xml file
    xmlTree = new XMLFileJTree(xmlDocument.theDocument,fileName);

    // add the tree to a scrollpane
    scrollPane = new JScrollPane(xmlTree);

    // add the scroll pane to the display panel
    add(scrollPane,BorderLayout.CENTER);

    // add the node listener
    addNodeListener();

    // put the value panel on the screen
    add(valuePanel,BorderLayout.SOUTH);

    // repaint the panel
    repaint();
    // The panel may already be visible after removeAll and add, so it must be laid out again
    // before the new children appear.
    invalidate();
    validate();
  }

  /**
   * Adds a listener that populates the value field
   * when a leaf node is selected.
   */
  public void addNodeListener() {

    // With single selection, getLastSelectedPathComponent is the one node the value field refers
    // to.
    xmlTree.getSelectionModel().setSelectionMode
      (TreeSelectionModel.SINGLE_TREE_SELECTION);

    xmlTree.addTreeSelectionListener(new TreeSelectionListener() {

      public void valueChanged(TreeSelectionEvent e) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)
                     xmlTree.getLastSelectedPathComponent();

        // Null when the selection is cleared.
        if (node == null) return;

        if (node.isLeaf()) {
          String value = xmlDocument.getNodeValue(node);
          valuePanel.setValue(value);
        }
        else {
          valuePanel.setValue("");
        }
      }
    });
  }

  /**
   * Writes the field into the selected leaf and saves the whole file at once. It does nothing
   * unless a leaf is selected.
   */
  public void changeButtonClicked() {
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)
                 xmlTree.getLastSelectedPathComponent();

    if (node == null || !node.isLeaf()) {
      return;
    }
    // set the text in the xml document
    xmlDocument.setNodeValue(node,valuePanel.getValue());

    // save the file
    if (xmlDocument.save() == -1) {
      JOptionPane.showMessageDialog(ConfigFileDisplayPanel.this,
            "An error occured while saving the configuration file.",
            "Error saving configuration file",
            JOptionPane.ERROR_MESSAGE);
    }
  }

}
