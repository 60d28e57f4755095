package org.drarimex.interopserver.client.beans;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.w3c.dom.Node;

/**
 * Tree renderer for AdapterNode values, with folder images found next to DOMBrowser and optional
 * per-node icons.
 */
public class DOMTreeCellRenderer extends DefaultTreeCellRenderer {

	public DOMTreeCellRenderer() throws Throwable {

		// DOMBrowser is resolved on first use and cached in domBrowserClass, so the second icon
		// reuses it.
		setOpenIcon(new ImageIcon(domBrowserClass == null ? (domBrowserClass = loadClass("org.drarimex.interopserver.client.DOMBrowser"))
				.getResource("images/openfolder.jpg")
				: domBrowserClass.getResource("images/openfolder.jpg")));
		setClosedIcon(new ImageIcon(domBrowserClass == null ? (domBrowserClass = loadClass("org.drarimex.interopserver.client.DOMBrowser"))
				.getResource("images/closedfolder.jpg")
				: domBrowserClass.getResource("images/closedfolder.jpg")));

	}

	/**
	 * Configures the renderer based on the passed in components. The label
	 * text and, where configured, the tree icon are obtained from the passed
	 * in node. Without a tree, model or value the text is "&lt;empty&gt;".
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		setForeground(Color.black);
		setFont(new Font("Dialog", Font.BOLD, 12));
		// This returns before the superclass runs, so only the text changes. The icon and colours
		// from the previously rendered cell stay in place.
		if (tree == null || tree.getModel() == null || value == null) {
			setText("<empty>");
			return this;
		}
		super.getTreeCellRendererComponent(tree, value, selected, expanded,
				leaf, row, hasFocus);
		if (value instanceof AdapterNode) {
			try {
				setText(((AdapterNode) value).toString());
				getComponent((AdapterNode) value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this;
	}

	/**
	 * Sets the icon configured for the node's DOM node, if there is one.
	 * @param encap node that encapsulates the domNode
	 * @return this renderer
	 */
	private Component getComponent(AdapterNode encap) {
		if (encap == null)
			return this;
		Node domNode = encap.domNode;
		if (domNode == null) {
			return this;
		}
		// A null result keeps the open, closed or leaf icon the superclass already chose.
		ImageIcon image = ResourceManager.getIcon("Incidents", domNode,
				"tree.icon");
		if (image != null) {
			setIcon(image);
		}
		return this;
	}

	/**
	 * Declares Throwable, which is why the constructor must declare it too.
	 */
	static Class loadClass(java.lang.String className) throws Throwable {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError()
					.initCause(e);
		}
	}

	static Class domBrowserClass;

}
