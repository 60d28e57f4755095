/*
 * Builds a Swing tree that mirrors the element structure of a parsed XML document, recursing down
 * from the root element. Elements with no child elements are labelled with their trimmed text,
 * plus the value the given table holds for their name when the name is a key there. Text, comment
 * and other non-element nodes are left out of the tree.
 */
package org.drarimex.client.common.quickpick.importtool;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Shows an imported XML document as a tree: records, then their fields with their values; a field
 * also shows the import column it was given.
 */
public class ImportXMLDOMPanel extends JPanel
{
	public ImportXMLDOMPanel(Document document, Hashtable htElements)
	{
		super(new BorderLayout());
		// Without a document the tree shows only this placeholder root.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("(empty)");
		if (document != null)
			root = buildNode(document.getDocumentElement(), htElements);
		add(new JScrollPane(new JTree(root)), BorderLayout.CENTER);
	}

	private DefaultMutableTreeNode buildNode(Element element, Hashtable htElements)
	{
		String label = element.getNodeName();
		boolean hasChildElements = false;
		NodeList children = element.getChildNodes();
		// Only element children count, so whitespace text between tags doesn't stop an element
		// from being shown as a field with its value.
		for (int i = 0; i < children.getLength(); i++)
			hasChildElements |= children.item(i) instanceof Element;
		if (!hasChildElements)
		{
			label += ": " + element.getTextContent().trim();
			// htElements must not be null here; a leaf whose name is missing from it gets no
			// column suffix.
			if (htElements.containsKey(element.getNodeName()))
				label += " (column " + htElements.get(element.getNodeName()) + ")";
		}
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(label);
		for (int i = 0; i < children.getLength(); i++)
		{
			Node child = children.item(i);
			if (child instanceof Element)
				node.add(buildNode((Element)child, htElements));
		}
		return node;
	}
}
