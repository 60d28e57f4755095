/*
 * Loads one XML file from the config directory with JDOM and reads or writes the text of the
 * element that a Swing tree node stands for. It can also write the whole document back to the same
 * file. A node is mapped to an element by collecting its child index at each tree level and
 * replaying those indexes down from the root element. The tree must therefore list element
 * children in the same order.
 */
package org.drarimex.client.util.configtool;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class ConfigXMLDocument {

  final static String CONFIG_FILE_DIR = "./config/";
  Document theDocument = null;
  Element rootElement = null;
  String fileName = null;

  public ConfigXMLDocument(String fn) {
    fileName = fn;
    // save uses the same path again, so edits overwrite the file they came from.
    File xmlFile = new File(CONFIG_FILE_DIR + fileName);
    SAXBuilder builder = new SAXBuilder();

    try {
      theDocument = builder.build(xmlFile);
      rootElement = theDocument.getRootElement();
    }
    catch (Exception e) {
      System.err.println("Error reading XML file");
      e.printStackTrace();
    }
  }

  public String getNodeValue(DefaultMutableTreeNode node) {
    String value = "";

    // populate the "position" array based on the level of the tree
    int[] positions = new int[node.getLevel()];
    int count = positions.length;
    DefaultMutableTreeNode currentNode = node;
    while (count > 0)
    {
      // Fills the array from the end because the walk goes from the node upward. For example, a
      // node that is child 1 of child 0 of the root yields positions [0, 1].
      positions[count-1] = currentNode.getParent().getIndex(currentNode);
      currentNode = (DefaultMutableTreeNode) currentNode.getParent();
      count --;
    }

    // find the element and read its value
    List children = rootElement.getChildren();
    Element currentElement = null;
    // Replays the indexes downward: with [0, 1] this picks root child 0, then that element's child
    // 1.
    for (int i=0; i<positions.length; i++) {
      currentElement = (Element) children.get(positions[i]);
      children = currentElement.getChildren();
    }
    value = currentElement.getText();

    return value;
  }

  /**
   * Uses the same index walk as getNodeValue but replaces the element's text with v. The change
   * stays in memory until save is called.
   */
  public void setNodeValue(DefaultMutableTreeNode node, String v) {

    // populate the "position" array based on the level of the tree
    int[] positions = new int[node.getLevel()];
    int count = positions.length;
    DefaultMutableTreeNode currentNode = node;
    while (count > 0)
    {
      positions[count-1] = currentNode.getParent().getIndex(currentNode);
      currentNode = (DefaultMutableTreeNode) currentNode.getParent();
      count --;
    }

    // find the element and set the value
    List children = rootElement.getChildren();
    Element currentElement = null;
    for (int i=0; i<positions.length; i++) {
      currentElement = (Element) children.get(positions[i]);
      children = currentElement.getChildren();
    }
    currentElement.setText(v);
  }

  public int save() {
    // Starts at -1 so a failure in writing or in closing returns -1. Only a complete write
    // followed by a clean close returns 0.
    int returnVal = -1;
    XMLOutputter xmlOutput = new XMLOutputter();

    FileOutputStream out = null;
    try {
      out = new FileOutputStream(CONFIG_FILE_DIR + fileName);
      xmlOutput.output(theDocument, out);
      returnVal = 0;
    }
    catch (Exception e) {
      System.err.println("Could not write XML file");
    }
    finally {
      if (out != null) {
        try {
          out.close();
        }
        catch (Exception e) {
          System.err.println("Could not write XML file");
          returnVal = -1;
        }
      }
    }
    return returnVal;
  }
}
