package org.drarimex.interopserver.client.beans;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.UIManager;

import org.w3c.dom.Node;

/**
 * Shows AdapterNode values with the leaf icon when they have no children and the closed-folder
 * icon otherwise. Other values keep what DefaultListCellRenderer sets.
 */
public class DOMListCellRenderer extends DefaultListCellRenderer {

	public DOMListCellRenderer() {
		super();
		setLeafIcon(UIManager.getIcon("Tree.leafIcon"));
		setClosedIcon(UIManager.getIcon("Tree.closedIcon"));
		// This replaces the Tree.closedIcon set just above with images/closedfolder.jpg, found
		// next to DOMBrowser. The class is looked up once and cached in domBrowserClass.
		setClosedIcon(new ImageIcon(domBrowserClass == null ? (domBrowserClass = loadClass("org.drarimex.interopserver.client.DOMBrowser"))
				.getResource("images/closedfolder.jpg")
				: domBrowserClass.getResource("images/closedfolder.jpg")));

	}

	public void setLeafIcon(Icon newIcon) {
		leafIcon = newIcon;
	}

	public void setClosedIcon(Icon newIcon) {
		closedIcon = newIcon;
	}

	/**
	 * The brief flag is only stored here.
	 */
	public DOMListCellRenderer(boolean brief) {
		this();
		setBrief(brief);
	}

	/**
	 * Configures the renderer based on the passed in components. The label
	 * text is obtained from the passed in node. The icon is the leaf icon for
	 * nodes without children and the closed icon otherwise.
	 */
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		setForeground(Color.black);
		setFont(new Font("Dialog", Font.BOLD, 12));
		super.getListCellRendererComponent(list, value, index, isSelected,
				cellHasFocus);
		// For any value that is not an AdapterNode, the text and icon come from the superclass
		// alone.
		if (value instanceof AdapterNode) {
			if (((AdapterNode) value).childCount() == 0) {
				setIcon(getLeafIcon());
			} else {
				setIcon(getClosedIcon());
			}

			try {
				setText(((AdapterNode) value).toString());
				getComponent((AdapterNode) value);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this;
	}

	private void setBrief(boolean b) {
		brief = b;
	}

	/**
	 * Return the component for the given node; currently always this
	 * renderer.
	 * @param encap node that encapsulates the domNode
	 * @return this renderer
	 */
	private Component getComponent(AdapterNode encap) {
		Node domNode = encap.domNode;
		return this;
	}

	public Icon getClosedIcon() {
		return closedIcon;
	}

	public Icon getLeafIcon() {
		return leafIcon;
	}

	/**
	 * Wraps ClassNotFoundException in the unchecked NoClassDefFoundError, so callers need no
	 * throws clause.
	 */
	static Class loadClass(java.lang.String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError()
					.initCause(e);
		}
	}

	private boolean brief;

	protected transient Icon closedIcon;

	protected transient Icon leafIcon;

	static Class domBrowserClass;
}
