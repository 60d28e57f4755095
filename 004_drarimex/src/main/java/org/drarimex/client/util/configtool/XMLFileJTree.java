package org.drarimex.client.util.configtool;

import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Builds tree nodes that mirror element nesting, labelled with element names. Child order is kept
 * so node indexes match ConfigXMLDocument's lookups.
 */
public class XMLFileJTree extends JTree {

  Element rootElement;
  DefaultMutableTreeNode rootNode;

  public XMLFileJTree(Document xmlDoc, String fileName) {


    rootElement = xmlDoc.getRootElement();

    // add the root node
    rootNode = new DefaultMutableTreeNode(fileName);
    // The root element gets no node of its own. The file-name node stands in for it, so level-1
    // nodes are its children.
    rootNode = getElementChildren(rootNode,rootElement);

    // set the root node
    setModel(new DefaultTreeModel(rootNode));
  }

  public DefaultMutableTreeNode getElementChildren(DefaultMutableTreeNode node,
                                                     Element element) {

    // for each child element
    List children = element.getChildren();
    // Iterates in document order. Reordering here would break the index mapping.
    for (int i=0; i<children.size(); i++) {
      Element child = (Element) children.get(i);

      // create a node for that child
      DefaultMutableTreeNode tempNode =
        new DefaultMutableTreeNode(child.getName());

      // if the element has children, getElementChildren
      if (element.hasChildren())
        tempNode = getElementChildren(tempNode,child);

      // add the node to the tree
      node.add(tempNode);
    }

    return node;
  }
}
