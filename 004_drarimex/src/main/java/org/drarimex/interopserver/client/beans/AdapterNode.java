/*
 * Wraps a DOM node as a tree node and as a drag-and-drop payload. Construction builds the whole
 * subtree of wrappers below the node at once, keeps only editable element children, and records
 * the parent link that getPath follows back to the root. domNodeToString builds a display label
 * from, in order of preference, meta data and selected attributes, then the node name, then the
 * node type. getFlavors builds the static flavor table once, when the class loads, and
 * getTransferData answers both of its flavors with this same node.
 */
package org.drarimex.interopserver.client.beans;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.tree.TreePath;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AdapterNode 
	implements Transferable, Cloneable, ClipboardOwner, Serializable {
        
    /**
     * Holds the same two flavors as the array, as a List so that isDataFlavorSupported can use
     * contains.
     */
    private static List flavorList;
	public Node domNode;
	private Vector children = new Vector();
	private AdapterNode        parent;
        
    // Standard flavors I support.
    private static DataFlavor flavors[] = getFlavors();
    // Set by getFlavors(); no initializer so they are not reset afterwards.
    private static DataFlavor localEventFlavor;
    private static DataFlavor remoteEventFlavor;
	
	/**
	 * Indexed by the DOM node type constant, so Element is 1 and Notation is 12; slot 0 fills the
	 * unused value.
	 */
	private static final String[] typeName = {
		"none", 
		"Element",
		"Attr", 
		"Text", 
		"CDATA", 
		"EntityRef",
		"Entity", 
		"ProcInstr", 
		"Comment", 
		"Document", 
		"DocType",
		"DocFragment", 
		"Notation"
	};   
	
	public AdapterNode(AdapterNode p, Node n) {
		super();
		
		// A null DOM node leaves domNode null and children empty, so no subtree is loaded.
		if (n == null) return;
		
		domNode = n;
		setParent(p);
		loadChildren();
	}
	
	// Return an iterator over my children.
	public Iterator getChildren() {
		return children.iterator();
	}
	 
	// Return whether a specified flavor is supported
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return (flavorList.contains(flavor));
	}

	
	public void setParent(AdapterNode parent) {
		this.parent = parent;
	}
	
	public AdapterNode getParent() {
		return parent;
	}

	public TreePath getPath() {
		// Check for a root node.
		if (parent == null)
			return new TreePath(this);
		
		// Recurses up to the root, so a node two levels down yields the path [root, child, this].
		return getParent().getPath().pathByAddingChild(this);
	}
	

    public synchronized Object getTransferData(DataFlavor flavor)
                        throws UnsupportedFlavorException, IOException {
		AdapterNode data = null;
		System.out.println("getTransferData...flavor = " + flavor);
		
		// Both flavors return this node itself; the charset parameter of the remote flavor changes
		// only the logged message.
		if (localEventFlavor.equals(flavor)) {
			System.out.println("getTransferData...local");
			data = this;
		}
		else if (flavor.equals(remoteEventFlavor)) {
			System.out.println("getTransferData...remote");
			data = this;
			String charSet =
				flavor.getParameter("charset");
			if (charSet != null && charSet.trim().equalsIgnoreCase("unicode")) {
				System.out.println( "returning " +
					"unicode charset");
			}
			else {
				System.out.println( "returning " +
					"latin-1 charset");
			}
		}
		else
			throw new UnsupportedFlavorException(flavor);
		
		return data;
    }

	// Returns an array of the supported flavors.
    public DataFlavor[] getTransferDataFlavors() {
        return flavors;
    }

    public static String domNodeToString(Node domNode) {
	
		
		if (domNode == null)
			return "<null node>";
			
		String theString = "";
		
    	String nodeName = "<unnamed node>";
    	
    	if (domNode.getNodeName() != null) {
    		nodeName = domNode.getNodeName().substring(0,1).toUpperCase() +
    			domNode.getNodeName().substring(1); 
    	}
    	
    	NamedNodeMap map = domNode.getAttributes();
    	
    	// A non-null meta display name comes first in the label, and attribute values are appended
    	// after it.
    	String metaDisp =
    		ResourceManager.getMetaString(domNode, "displayname");
    	
    	if (metaDisp != null) {
    		String nodeVal = metaDisp;
    		theString = addName(nodeVal, theString);
    	}
    	
    	if (map != null) {
    		// Evaluated innermost first, so matches join in the order displayName, name, id,
    		// title; with no meta name, name="Alpha" id="7" gives the label "Alpha: 7".
    		theString =
    			addNamedAttr("title", map,
    			addNamedAttr("id", map, 
    			addNamedAttr("name", map,
    			addNamedAttr("displayName", map, theString))));
    	}

    	if (theString.length() == 0) {
    		// Names starting with #, such as #text, are skipped, so a text node with no other
    		// label falls back to the type name "Text".
    		if (!nodeName.startsWith("#"))
    			theString += nodeName;
    	}
  
    	if (domNode.getNodeValue() != null) {
    	}
		
		if (theString.length() == 0)
			theString = typeName[domNode.getNodeType()];
			
		return theString;    	
	}
	
	public AdapterNode child(int searchIndex) {
		return (AdapterNode)(children.elementAt(searchIndex));
	}
	
	public int childCount() {
		return children.size();
	}
	
	// Make a copy of this node with a deep copy of its DOM node.
	public Object clone() throws CloneNotSupportedException {
		// Object.clone copies fields by reference, so the copy shares the parent and the children
		// vector; only the wrapped DOM node is deep-copied.
		Object o = super.clone();
		// Clone the wrapped data.
		((AdapterNode)o).domNode = domNode.cloneNode(true);
		return o;
	}
	
	// What is the index of searchNode among my children?
	public int index(AdapterNode searchNode) {
		int cc = childCount();
		for (int i = 0; i < cc; i++) {
			AdapterNode current = child(i);
			// Matches on the identity of the wrapped DOM node, not of the wrapper, and returns -1
			// when no child matches.
			if (searchNode.domNode == current.domNode) {
				return i;
			}
		}
		return -1;
	}
	
	public void loadChildren() {
		// Replaces any earlier list; each child wrapper built below loads its own children in
		// turn, so the whole subtree is built in this one call.
		children = new Vector();
		NodeList sections = domNode.getChildNodes();
		if (sections != null) {
			int len = sections.getLength();
			// Add element children that are not hidden from editing
			for (int p=0; p<len; p++) {
				Node section = sections.item(p);
				if (section != null) {
					String nodeType = typeName[section.getNodeType()]; 
					if (nodeType.equals("Element")) {
						NamedNodeMap map = section.getAttributes();
						if (map != null) {
							Node editNode = map.getNamedItem("edit");
							// An element is kept when it has no edit attribute or its edit value
							// is flatten in any letter case; any other edit value hides the
							// element and its whole subtree.
							if ((editNode == null) ||
								(editNode.getNodeValue().equalsIgnoreCase("flatten"))) {
								AdapterNode entityNode = new AdapterNode(this, section);
								children.add(entityNode);  
							}
						}
					}
				}
			}
		}
		
	}

	// Here to handle lost ClipboardOwnership...
    public void lostOwnership(Clipboard clipboard, Transferable contents) {
        System.out.println("lostOwnership");
    }

	public String toString() {
		return domNodeToString(domNode);
	}
	
	private static String addName(String string, String target) {
		String newString;
		
		if (target.length() > 0) {
			// The ": " separator is added only when something comes before the new part, so an
			// empty target yields just the string.
			newString = target + ": ";
		}
		else newString = target;
		
		newString += string;
		
		return newString;
	}

	private static String addNamedAttr(String attrName, NamedNodeMap map, String string) {
		
		String newString = string;
		Node nameNode = map.getNamedItem(attrName);
		
		if (nameNode != null) {
			if (string.length() > 0) {
				newString = string + ": ";
			}	
			
			String nameStr = nameNode.getNodeValue();
			newString += nameStr;
		}
		
		return newString;

	}
        
    private static DataFlavor[] getFlavors() {
		
		try {
			
			// Built before localEventFlavor; if either constructor throws, the error is printed
			// and the array is still filled, holding null for each flavor that was not created.
			remoteEventFlavor =
				new DataFlavor(org.drarimex.interopserver.client.beans.AdapterNode.class, "Non local AdapterNode");
			
			localEventFlavor =
				new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType +
					"; class=org.drarimex.interopserver.client.beans.AdapterNode", "Local AdapterNode");			      
			
		} catch (Exception e) {
			System.err.println(e);
		}

        flavors = new DataFlavor[2];
        flavors[0] = localEventFlavor;
        flavors[1] = remoteEventFlavor;  
        flavorList = Arrays.asList(flavors);

		return flavors;
	}
	
}
