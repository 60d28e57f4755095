/*
 * Adapts a W3C DOM document to a Swing tree model, so that each tree node is an AdapterNode
 * wrapping one DOM node and tree edits go straight into the DOM. The document comes from a parsed
 * file or string, or is handed in ready-made. It is held in a static field, so every adapter
 * instance shows and edits the last document loaded. Edits run through addChild and
 * removeChildren, which change the DOM, reload the parent's children and then fire the matching
 * insert or remove event. getActionsForNode builds menu actions from a node's "add" attribute, and
 * those actions call back into these edit methods.
 */
package org.drarimex.interopserver.client.beans;

import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.drarimex.client.desktop.DesktopAction;
import org.drarimex.interopserver.client.DOMBrowser;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DomToTreeModelAdapter extends AbstractTreeModel {
  /**
   * Static, so loading through any adapter replaces the root that every adapter's getRoot wraps.
   */
  private static Document document;
  
  public DomToTreeModelAdapter(Document aDocument) {
    document=aDocument;
  }
  
  public DomToTreeModelAdapter(File planFile) {
    load(planFile);
  }
  public DomToTreeModelAdapter(String filePath) {
	    System.out.println("Constructing DOM Adapter with: "+filePath);
	    load(filePath);
  }
  
  /**
   * Always returns a delete action first, then one add action per attribute named "add" on the
   * node's DOM element. Running an action edits the DOM through addChild or removeChild, so
   * listeners are notified.
   */
  public Vector getActionsForNode(final AdapterNode node) throws Throwable {
	  Vector list= new Vector();
	  list.add(new DesktopAction("Delete "+node, new ImageIcon(DOMBrowser.class.getResource("images/remove.gif")), 
			  KeyStroke.getKeyStroke('d'), 65, "Delete "+node.toString()) {
		  public void actionPerformed(ActionEvent evt) {
			  if (node.getParent()!=null) {
				  // The root has no parent, so deleting it does nothing.
				  removeChild(node.getParent(), node);
			  }
		  }
	  });
	  NamedNodeMap aList= node.domNode.getAttributes();
      if (aList!=null) {
	      int sz=aList.getLength();
	      for (int i=0; i<sz; i++) {
	    	  final Node n= node.domNode.getAttributes().item(i);
	    	  if (n.getNodeName().equals("add")) {
	    		  String nodeText= n.getNodeValue();
	    		  if (nodeText!=null) {
	    			  nodeText= nodeText.trim();
	    		  }
	    		  String fNodeText= nodeText;
	    		  String label= nodeText;
	    		  // An "add" value of "MSELitem|Timeline Item" gives the element name "MSELitem"
	    		  // and the label "Timeline Item". A bar at index 0 fails the > 0 test, so the
	    		  // whole text is used for both.
	    		  if (nodeText.indexOf("|")>0) {
	    			  fNodeText= nodeText.substring(0, nodeText.indexOf("|"));
	    			  label= nodeText.substring(nodeText.indexOf("|")+1);
	    		  }
	    		  final String nodeTextCopy=fNodeText;
	    		  list.add(new DesktopAction("Add "+label, new ImageIcon(DOMBrowser.class.getResource("images/add.gif")), 
	    				  KeyStroke.getKeyStroke('a'), 65, "Add "+label+" to "+node.toString()) {
	    			  public void actionPerformed(ActionEvent evt) {
	    				  // For an exercise, the new element gets a deep copy of the document's
	    				  // first "plan" element, renamed in its displayName to "Exercise Plan".
	    				  // The copy is attached before addChild, so the insert event already
	    				  // covers the plan subtree.
	    				  if (nodeTextCopy.equals("exercise")) {
	    					  Element newNode= createNode(node, nodeTextCopy);
	    					  NodeList nl= node.domNode.getOwnerDocument().getElementsByTagName("plan");
	    					  if (nl.getLength()>0) {
		    					  Element newPlanNode= node.domNode.getOwnerDocument().createElement("plan");
		    					  Node existingPlanNode= nl.item(0);
		    					  int count= existingPlanNode.getChildNodes().getLength();
		    					  for (int i=0; i<count; i++) {
		    						  newPlanNode.appendChild(existingPlanNode.getChildNodes().item(i).cloneNode(true));
		    					  }
		    					  int attrCount=existingPlanNode.getAttributes().getLength();
		    					  for (int i=0; i<attrCount; i++) {
		    						  Node n= existingPlanNode.getAttributes().item(i);
		    						  if (n.getNodeName().equals("displayName")) {
		    							  newPlanNode.setAttribute("displayName", "Exercise Plan");
		    						  }
		    						  else {
		    							  newPlanNode.setAttribute(n.getNodeName(), n.getNodeValue());
		    						  }
		    					  }
		    					  newNode.appendChild(newPlanNode);
	    					  }
	    					  addChild(node, new AdapterNode(node, newNode));
	    				  }
	    			  };
	    		  });
	    	  }
	      }
      }
	  return list;
  }
  
  //
  //  The TreeModel interface
  //
  
  public Object getChild(Object node, int i) {
    return ((AdapterNode) node).child(i);
  }
  
  public int getChildCount(Object node) {
    return ((AdapterNode) node).childCount();
  }
  
  public int getIndexOfChild(Object parent, Object child) {
    return ((AdapterNode) parent).index((AdapterNode) child);
  }
  
  /**
   * Also accepts a TreePath and looks at its last component. Anything that resolves to no
   * AdapterNode counts as a leaf.
   */
  public boolean isLeaf(Object aNode) {
	  AdapterNode node=null;
	  if (aNode instanceof AdapterNode) {
		  node= (AdapterNode) aNode;
	  }
	  else if (aNode instanceof TreePath) {
		  TreePath path= (TreePath) aNode;
		  if (path.getLastPathComponent() instanceof AdapterNode) {
			  node= (AdapterNode) path.getLastPathComponent();
		  }
	  }
	  
	  if (node!=null && node.childCount()>0) {
		  return false;
	  } else {
		  return true;
	  }
  }
  
  
  public Object getRoot() {
    // A fresh wrapper is built on each call, with a null parent to mark it as the top of the path.
    return new AdapterNode(null, document);
  }
  
  /**
   * Appends newNode under parentNode and fires a one-element nodes-inserted event carrying the
   * child's index after the reload.
   */
  public void addChild(AdapterNode parentNode, AdapterNode newNode) {
	  Document docb= newNode.domNode.getOwnerDocument();
	  Document doca= parentNode.domNode.getOwnerDocument();
	  // A node from another document can't be appended directly. It is deep-cloned into a fragment
	  // and imported into the parent's document, and the imported element with the same name
	  // becomes the node's DOM node.
	  if (!docb.equals(doca)) {
		  //Copy the node to the right document
		  DocumentFragment frag = docb.createDocumentFragment();
		  Node xferNode= newNode.domNode.cloneNode(true);
		  frag.appendChild(xferNode);
		  Node root= doca.importNode(frag, true);
		  NodeList nl= root.getChildNodes();
		  int sz= nl.getLength();
		  for (int i=0; i<sz; i++) {
			  Node n= nl.item(i);
			  if (n.getNodeType()==Node.ELEMENT_NODE && newNode.domNode.getNodeName().equals(n.getNodeName())) {
				  newNode.domNode= n;
				  break;
			  }
		  }
	  }
	  parentNode.domNode.appendChild(newNode.domNode);
	  // The child list is rebuilt so that the new DOM child can be found and its index reported.
	  parentNode.loadChildren();
	  int newIndex[]= new int[1];
	  Object newValue[]= new Object[1];
	  for (int i=0; i<parentNode.childCount(); i++) {
		  if(parentNode.child(i).domNode.equals(newNode.domNode)) {
			  newIndex[0]= i;
			  newValue[0]= parentNode.child(i);
			  break;
		  }
	  }
	  TreeModelEvent tme= new TreeModelEvent(this, parentNode.getPath(), newIndex, newValue);
	  fireTreeNodesInserted(tme);
  }
  
  public void loadFile(File filePath) {
	  load(filePath);
  }
  
  public void loadString(String docString) {
	  load(new InputSource(new StringReader(docString)));
  }
  
  public void removeChild(AdapterNode parent, AdapterNode node) {
	  Vector nodes= new Vector();
	  nodes.add(node);
	  removeChildren(parent, nodes);
  }
  
  /**
   * Removes each listed node's DOM node from the parent. The event carries the removed nodes in
   * list order, each paired with the index found for it in the parent's child list.
   */
  public void removeChildren(AdapterNode parent, Vector nodes) {
	  int deletedIndex[]= new int[nodes.size()];
	  Object deletedValue[]= new Object[nodes.size()];
	  int count=0;
	  for (Object o: nodes) {
		  // A String anywhere in the list ends the method at that point, and no event is fired.
		  if (o instanceof String) {		  
			  return;
		  }
		  AdapterNode node= (AdapterNode) o;
		  System.out.println("gone="+node);
		  parent.domNode.removeChild(node.domNode);
		  deletedValue[count]= node;
		  for (int i=0; i<parent.childCount(); i++) {
			  if(parent.child(i).domNode.equals(node.domNode)) {
				  deletedIndex[count]= i;
				  break;
			  }
		  }
		  count++;
	  }
	  parent.loadChildren();
	  TreeModelEvent tme= new TreeModelEvent(this, parent.getPath(), deletedIndex, deletedValue);
	  fireTreeNodesRemoved(tme);
  }
  
  public void valueForPathChanged(TreePath path, Object newValue) {
  }
  
  /**
   * For "exercise", adds five section elements, each carrying a displayName and, except one, an
   * "add" attribute. getActionsForNode later turns that attribute into the section's own add
   * action.
   */
  private Element createNode(AdapterNode parent, String name) {
	  Element ele= parent.domNode.getOwnerDocument().createElement(name);

	  if (name.equals("exercise")) {
		  ele.setAttribute("title", "<new>");
		  ele.setAttribute("displayName", "Exercise");

		  Element eleSub= parent.domNode.getOwnerDocument().createElement("timelineEvents");
		  eleSub.setAttribute("displayName", "Timeline Events");
		  eleSub.setAttribute("add", "MSELitem");
		  eleSub.setAttribute("editor", "org.drarimex.client.app.training.gui.beans.TimelineEditor");
		  ele.appendChild(eleSub);
		  
		  eleSub= parent.domNode.getOwnerDocument().createElement("injectionEvents");
		  eleSub.setAttribute("add", "MSELitem");
		  eleSub.setAttribute("displayName", "Injection Events");
		  ele.appendChild(eleSub);

		  eleSub= parent.domNode.getOwnerDocument().createElement("roles");
		  eleSub.setAttribute("displayName", "Roles");
		  eleSub.setAttribute("add", "role");
		  ele.appendChild(eleSub);

		  eleSub= parent.domNode.getOwnerDocument().createElement("players");
		  eleSub.setAttribute("displayName", "Players");
		  eleSub.setAttribute("add", "player");
		  ele.appendChild(eleSub);

		  eleSub= parent.domNode.getOwnerDocument().createElement("evaluationCriteria");
		  eleSub.setAttribute("displayName", "Evaluation Criteria");
		  eleSub.setAttribute("add", "criteria");
		  ele.appendChild(eleSub);
	  }
	  return ele;
  }
  
  /**
   * Accepts a String, an InputSource or a File. Parse errors are printed, and the previously held document stays
   * in place.
   */
  private void load(Object source) {
	  // create a new DocumentBuilderFactory
	  DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	  // Namespace-aware parsing with external entities and external DTD loading switched off.
	  factory.setNamespaceAware(true);
	  try {
		  // do not resolve external entities or DTDs
		  factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		  factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		  factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		  DocumentBuilder xmlDocumentBuilder = factory.newDocumentBuilder();
		  if (source instanceof String) {
			  InputSource is= new InputSource();
			  is.setByteStream(new ByteArrayInputStream(((String) source).getBytes()));
			  document= xmlDocumentBuilder.parse((String) source);
		  }
		  if (source instanceof File) {
			  document= xmlDocumentBuilder.parse((File) source);
		  }
		  if (source instanceof InputSource) {
			  document= xmlDocumentBuilder.parse((InputSource) source);
		  }
		  // Merges adjacent text nodes, so each run of text shows as one tree node.
		  document.getDocumentElement().normalize();
	  } catch (SAXException sxe) {
		  // Error generated during parsing
		  Exception x = sxe;
		  if (sxe.getException() != null)
			  x = sxe.getException();
		  x.printStackTrace();
	  } catch (ParserConfigurationException pce) {
		  // Parser with specified options can't be built
		  pce.printStackTrace();
	  } catch (IOException ioe) {
		  // I/O error
		  ioe.printStackTrace();
	  }
  }
}
