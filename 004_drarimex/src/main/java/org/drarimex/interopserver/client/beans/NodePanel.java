/*
 * Builds an editing form for one XML element wrapped in an AdapterNode, laying out
 * label-and-control rows in the client panel's GridBagLayout. setNode clears the panel and calls
 * displayNode, which runs the add* builders in a fixed order. Each builder takes the next free row
 * index n and returns it advanced by the rows it added, so rows stack without overlapping. Most
 * editors write changes straight back into the DOM node they show: text boxes on each key release,
 * combo boxes on selection, color buttons after the chooser closes. A "genericpanel.type" meta
 * string from ResourceManager picks the special editors and decides whether child elements are
 * flattened into the same form.
 */
package org.drarimex.interopserver.client.beans;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NodePanel extends SplitPanelIFrame
{
	/**
	 * Attribute names that addAttributeFields leaves out, compared case-insensitively; "add" is
	 * instead turned into a list by addAddRemoveListAndButtons.
	 */
	static final String[] specialAttrs = new String[] {"edit", "editor", "displayName", "add"};
	BorderLayout borderLayout1 = new BorderLayout();
	JLabel jLabel1 = new JLabel();

	/**
	 * jbInit must install the GridBagLayout before any rows are added; an exception there is
	 * printed and the panel is still built.
	 */
	public NodePanel()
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

	/**
	 * removeAll drops the previous node's rows first, and the result is true only if displayNode
	 * added a row; an element with no attributes, no non-blank text and no meta type leaves n at 0
	 * and gives false.
	 */
	public boolean setNode(AdapterNode node)
	{
		System.out.println("setting node: " + node);
		getTitleLabel().setText(node.toString());
		getClientPanel().removeAll();
		int n = displayNode(node, 0, false);
		return n > 0;
	}

	/**
	 * Each attribute named "add" yields two rows, a list of matching children and then the
	 * Add/Remove buttons; for the value "item|Entry" the list holds "item" children and the
	 * buttons read "Add Entry" and "Remove Entry".
	 */
	public int addAddRemoveListAndButtons(final AdapterNode myNode, int n)
	{
		NamedNodeMap attrs = myNode.domNode.getAttributes();

		if (attrs != null)
		{
			int attrLen = attrs.getLength();

			Node child = null;

			for (int i = 0; i < attrLen; i++)
			{
				child = myNode.domNode.getAttributes().item(i);

				if (child.getNodeName().equals("add"))
				{
					JPanel buttonPanel = new JPanel();
					buttonPanel.setLayout(new FlowLayout());

					String nodeText = child.getNodeValue();

					if (nodeText != null)
						nodeText = nodeText.trim();

					String returnText = nodeText;
					String displayText = nodeText;

					// The test is > 0, so a '|' in the first position does not split the value and
					// the whole text is used for both names.
					if (nodeText.indexOf("|") > 0)
					{
						returnText = nodeText.substring(0, nodeText.indexOf("|"));
						displayText = nodeText.substring(nodeText.indexOf("|") + 1);
					}

					JButton aButton = new JButton("Add " + displayText);
					JButton rButton = new JButton("Remove " + displayText);

					final JList myList = new JList();
					myList.setBorder(new CompoundBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED), new EmptyBorder(0, 5, 0, 5)));
					myList.setCellRenderer(new DOMListCellRenderer());
					// Fills the list with children whose element name equals returnText, ignoring
					// case.
					refreshListFromNode(myList, myNode, returnText);

					// to allow use of variables in listeners
					final String fNodeText = returnText;
					aButton.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent ae)
						{
							if (fNodeText.equals("exercise"))
							{
							}
						}
					});
					rButton.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent ae)
						{
							deleteNodesFromList(myList, myNode, fNodeText);
						}
					});

					// Label is displayText with its first letter upper-cased plus "s", so "Entry"
					// becomes "Entrys"; displayText needs at least one character for substring(0,
					// 1).
					getClientPanel().add(new JLabel(displayText.substring(0, 1).toUpperCase() + displayText.substring(1) + "s"),
							new GridBagConstraints(0, n, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 10, 5), 0, 0));
					// Controls span columns 1 to 3 with weightx 1.0, so they stretch horizontally
					// while the column 0 label keeps its size.
					getClientPanel().add(myList, new GridBagConstraints(1, n, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 10, 50), 0, 0));
					n++;
					buttonPanel.add(aButton);
					buttonPanel.add(rButton);
					// n was already advanced, so the button row sits directly under the list.
					getClientPanel().add(buttonPanel, new GridBagConstraints(1, n, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 10, 50), 0, 0));
					n++;
				}
			}
		}

		return n;
	}

	/**
	 * Adds one editable row per attribute not in specialAttrs, labelled by the attribute name with
	 * its first letter upper-cased, so "title" becomes "Title".
	 */
	public int addAttributeFields(final AdapterNode myNode, int n)
	{
		NamedNodeMap attrs = myNode.domNode.getAttributes();

		if (attrs != null)
		{
			int attrLen = attrs.getLength();

			for (int i = 0; i < attrLen; i++)
			{
				final Node child = myNode.domNode.getAttributes().item(i);

				boolean isSpecialAttr = false;

				for (int j = 0; j < specialAttrs.length; j++)
				{
					if (child.getNodeName().equalsIgnoreCase(specialAttrs[j]))
					{
						isSpecialAttr = true;
						break;
					}
				}

				if (!isSpecialAttr)
				{
					final JEditorPane box = new JEditorPane();
					box.setBorder(new CompoundBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED), new EmptyBorder(0, 5, 0, 5)));

					// write edits back to the attribute
					box.addKeyListener(new KeyAdapter()
					{
						// Every key release copies the whole box text into the attribute, so the
						// DOM follows the typing with no separate save step.
						public void keyReleased(KeyEvent ke)
						{
							child.setNodeValue(box.getText());
						}
					});

					// The box shows the trimmed value, but write-back stores the box text as is,
					// so the original surrounding whitespace is gone after the first key release.
					String nodeText = child.getNodeValue();

					if (nodeText != null)
						nodeText = nodeText.trim();

					box.setText(nodeText);

					String label = child.getNodeName().substring(0, 1).toUpperCase() + child.getNodeName().substring(1);
					getClientPanel().add(new JLabel(label), new GridBagConstraints(0, n, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 10, 5), 0, 0));
					getClientPanel().add(box, new GridBagConstraints(1, n, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 10, 50), 0, 0));
					n++;
				}
			}
		}

		return n;
	}

	/**
	 * Only direct CDATA children are shown, each in a row labelled with the element's string plus
	 * " Data".
	 */
	public int addNodeCDataField(final AdapterNode myNode, int n)
	{
		NodeList children = myNode.domNode.getChildNodes();
		int numChildren = children.getLength();

		for (int i = 0; i < numChildren; i++)
		{
			// we know that text nodes, if they exist, are immediate children
			// of the node in question -- no recursion needed
			final Node domChild = children.item(i);

			if (domChild.getNodeType() == Node.CDATA_SECTION_NODE)
			{
				final JEditorPane box = new JEditorPane();
				box.setBorder(new CompoundBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED), new EmptyBorder(0, 5, 0, 5)));

				// write edits back to the CDATA node
				box.addKeyListener(new KeyAdapter()
				{
					public void keyReleased(KeyEvent ke)
					{
						domChild.setNodeValue(box.getText());
					}
				});

				String nodeText = domChild.getNodeValue();

				if (nodeText != null)
					nodeText = nodeText.trim();

				// Sections that trim to empty get no row, even though their box and listener were
				// already created.
				if (nodeText.length() != 0)
				{
					box.setText(nodeText);
					getClientPanel().add(new JLabel(AdapterNode.domNodeToString(myNode.domNode) + " Data"), new GridBagConstraints(0, n, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 10, 5), 0, 0));
					getClientPanel().add(box, new GridBagConstraints(1, n, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 10, 50), 0, 0));
					n++;
				}
			}
		}

		return n;
	}

	/**
	 * Same as the CDATA builder but for text children; whitespace between child elements, such as
	 * a newline and indent, trims to "" and adds no row.
	 */
	public int addNodeTextField(final AdapterNode myNode, int n)
	{
		NodeList children = myNode.domNode.getChildNodes();
		int numChildren = children.getLength();

		for (int i = 0; i < numChildren; i++)
		{
			// we know that text nodes, if they exist, are immediate children
			// of the node in question -- no recursion needed
			final Node domChild = children.item(i);

			if (domChild.getNodeType() == Node.TEXT_NODE)
			{
				final JEditorPane box = new JEditorPane();
				box.setBorder(new CompoundBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED), new EmptyBorder(0, 5, 0, 5)));

				// write edits back to the text node
				box.addKeyListener(new KeyAdapter()
				{
					public void keyReleased(KeyEvent ke)
					{
						domChild.setNodeValue(box.getText());
					}
				});

				String nodeText = domChild.getNodeValue();

				if (nodeText != null)
					nodeText = nodeText.trim();

				if (nodeText.length() != 0)
				{
					box.setText(nodeText);
					getClientPanel().add(new JLabel(AdapterNode.domNodeToString(myNode.domNode)), new GridBagConstraints(0, n, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 10, 5), 0, 0));
					getClientPanel().add(box, new GridBagConstraints(1, n, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 10, 50), 0, 0));
					n++;
				}
			}
		}

		return n;
	}

	/**
	 * The meta type is looked up on myNode, not on the child, and the matching editor is applied
	 * to every child node, so the editors work on each child's own text children.
	 */
	public int addSpecialEditFields(final AdapterNode myNode, int n)
	{
		NodeList child = myNode.domNode.getChildNodes();

		if (child != null)
		{
			int nodeLen = child.getLength();
			Node myChild;

			for (int i = 0; i < nodeLen; i++)
			{
				myChild = myNode.domNode.getChildNodes().item(i);

				// The lookup does not depend on i, so every child gets the same editor type.
				String genericPanelType = ResourceManager.getMetaString(myNode.domNode, "genericpanel.type");

				if (genericPanelType != null)
				{
					// "inParent" and "color" must match exactly and combo types need the "combo:"
					// prefix; any other value, such as "flatten", adds nothing here.
					if (genericPanelType.equals("inParent"))
						n = addChildEditField(myChild, n);
					if (genericPanelType.equals("color"))
						n = addColorEditField(myChild, n);
					if (genericPanelType.startsWith("combo:"))
						n = addComboEditField(myChild, genericPanelType, n);
				}
			}
		}

		return n;
	}

	/**
	 * The builder order fixes the row order top to bottom: attributes, text, CDATA, special
	 * editors, then add-lists.
	 */
	public int displayNode(AdapterNode myNode, int n, boolean shouldFlatten)
	{
		n = addAttributeFields(myNode, n);
		n = addNodeTextField(myNode, n);
		n = addNodeCDataField(myNode, n);
		n = addSpecialEditFields(myNode, n);
		n = addAddRemoveListAndButtons(myNode, n);

		String genericPanelType = ResourceManager.getMetaString(myNode.domNode, "genericpanel.type");

		// A meta type on this node overrides the inherited flag: "flatten" turns recursion on, any
		// other type turns it off, and no type keeps the parent's choice.
		if (genericPanelType != null)
			shouldFlatten = genericPanelType.equalsIgnoreCase("flatten");

		if (shouldFlatten)
		{
			Iterator iter = myNode.getChildren();

			while (iter.hasNext())
				n = displayNode((AdapterNode) iter.next(), n, true);
		}

		return n;
	}

	private void deleteNodesFromList(JList dList, AdapterNode pNode, String dType)
	{
	}

	/**
	 * loadChildren runs before childCount so the children are in place before they are counted and
	 * filtered by name, ignoring case.
	 */
	public void refreshListFromNode(JList jList, AdapterNode pNode, String type)
	{
		AdapterNode tNode;
		pNode.loadChildren();

		Vector pVector = new Vector();
		int count = pNode.childCount();

		for (int i = 0; i < count; i++)
		{
			tNode = pNode.child(i);

			if (tNode.domNode.getNodeName().equalsIgnoreCase(type))
				pVector.add(tNode);
		}

		// With no matches a placeholder string is listed, so the list is never empty and selecting
		// index 0 always has an entry; the renderer thus gets both AdapterNode and String items.
		if (pVector.isEmpty())
			pVector.add("<list is empty>");

		jList.setListData(pVector);
		jList.setSelectedIndex(0);
	}

	void jbInit() throws Exception
	{
		this.getClientPanel().setLayout(new GridBagLayout());
	}

	/**
	 * childNode => <tag>Text</tag>; generate a new single-line text box in the
	 * panel.
	 */
	private int addChildEditField(Node domNode, int n)
	{
		// Unlike addNodeTextField, whitespace-only text children still get a row here.
		NodeList children = domNode.getChildNodes();
		int numChildren = children.getLength();

		for (int i = 0; i < numChildren; i++)
		{
			// we know that text nodes, if they exist, are immediate children
			// of the node in question -- no recursion needed
			final Node domChild = children.item(i);

			if (domChild.getNodeType() == Node.TEXT_NODE)
			{
				final JEditorPane box = new JEditorPane();
				box.setBorder(new CompoundBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED), new EmptyBorder(0, 5, 0, 5)));
				box.addKeyListener(new KeyAdapter()
				{
					public void keyReleased(KeyEvent ke)
					{
						domChild.setNodeValue(box.getText());
					}
				});

				String nodeText = domChild.getNodeValue();

				if (nodeText != null)
					nodeText = nodeText.trim();

				box.setText(nodeText);

				getClientPanel().add(new JLabel(AdapterNode.domNodeToString(domNode)), new GridBagConstraints(0, n, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 10, 5), 0, 0));
				getClientPanel().add(box, new GridBagConstraints(1, n, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 10, 50), 0, 0));
				n++;
			}
		}

		return n;
	}

	/**
	 * childNode => <color>HexElement</color>; generate a new color box in the
	 * panel, click to bring up a color picker.
	 */
	private int addColorEditField(Node domNode, int n)
	{
		NodeList children = domNode.getChildNodes();
		int numChildren = children.getLength();

		for (int i = 0; i < numChildren; i++)
		{
			// we know that text nodes, if they exist, are immediate children
			// of the node in question -- no recursion needed
			final Node domChild = children.item(i);

			if (domChild.getNodeType() == Node.TEXT_NODE)
			{
				final JButton colorBox = new JButton();

				String nodeText = domChild.getNodeValue();

				if (nodeText != null)
					nodeText = nodeText.trim();

				// Color.decode reads decimal, "#"/"0x" hex or leading-zero octal text, so both
				// "#FF0000" and "-65536" give red.
				colorBox.setBackground(Color.decode(nodeText));
				// The button has no text, so this sets a 100x100 minimum for the swatch.
				colorBox.setMinimumSize(new Dimension(100, 100));

				colorBox.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent ae)
					{
						JColorChooser data = new JColorChooser(colorBox.getBackground());

						if (JOptionPane.showConfirmDialog(null, data, "Choose color for event", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
							colorBox.setBackground(data.getColor());

						// Stores getRGB() as a signed decimal with alpha, e.g. opaque red is
						// -65536, which Color.decode reads back to the same color; on Cancel the
						// chooser still holds the starting color, so only the text form changes.
						domChild.setNodeValue("" + data.getColor().getRGB());
					}
				});

				getClientPanel().add(new JLabel(AdapterNode.domNodeToString(domNode)), new GridBagConstraints(0, n, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 10, 5), 0, 0));
				getClientPanel().add(colorBox, new GridBagConstraints(1, n, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 10, 50), 0, 0));
				n++;
			}
		}

		return n;
	}

	/**
	 * childNode => <tag>Value</tag>; generate a new combo box in the panel with
	 * the preset values listed after "combo:" in the meta type. Wait for the user to
	 * select from the drop down list then set the selection to the node's value.
	 */
	@SuppressWarnings("unchecked")
	private int addComboEditField(final Node domNode, String domMetaNode, int n)
	{
		// substring(6) drops the six-character "combo:" prefix; "combo:low|medium|high" gives low,
		// medium and high, and StringTokenizer skips empty entries, so "a||b" gives two.
		String typesString = domMetaNode.substring(6); // remove "combo:"
		StringTokenizer typeTokens = new StringTokenizer(typesString, "|");
		Vector typesVector = new Vector();

		while (typeTokens.hasMoreTokens())
			typesVector.add(typeTokens.nextToken());

		NodeList children = domNode.getChildNodes();
		int numChildren = children.getLength();

		for (int i = 0; i < numChildren; i++)
		{
			// we know that text nodes, if they exist, are immediate children
			// of the node in question -- no recursion needed
			final Node domChild = children.item(i);

			if (domChild.getNodeType() == Node.TEXT_NODE)
			{
				final JComboBox comboBox = new JComboBox(typesVector);

				String nodeText = domChild.getNodeValue();

				if (nodeText != null)
					nodeText = nodeText.trim();

				// A case-insensitive match selects the list's own spelling; with no match the
				// combo shows its first item, and the DOM is left unchanged until the user picks.
				for (String entry : (Vector<String>) typesVector)
					if (entry.equalsIgnoreCase(nodeText))
						comboBox.setSelectedItem(entry);

				comboBox.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent ae)
					{
						// Each selection overwrites the text node with the chosen option's string.
						domChild.setNodeValue("" + comboBox.getSelectedItem());
					}
				});

				getClientPanel().add(new JLabel(AdapterNode.domNodeToString(domNode)), new GridBagConstraints(0, n, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 10, 5), 0, 0));
				getClientPanel().add(comboBox, new GridBagConstraints(1, n, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 10, 50), 0, 0));
				n++;
			}
		}

		return n;
	}
}
