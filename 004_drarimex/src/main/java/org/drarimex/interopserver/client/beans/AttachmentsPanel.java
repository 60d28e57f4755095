/*
 * Lists the Attachment children of an adapter node in a JList. setNode scans the node's wrapped
 * child elements. For each one, addAttachment reads the source id, file name and date from text
 * content into an Attachment. The list renders each entry with an icon loaded from the Incidents
 * resource loader and with its toString text. Double-clicking an entry opens a save dialog that
 * proposes the attachment's name.
 */
package org.drarimex.interopserver.client.beans;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AttachmentsPanel extends JPanel
	implements NodeEditor {

	JList	list;

	JFileChooser	fc = new JFileChooser();;


	private AdapterNode node;
		
	public AttachmentsPanel() {
		super();
			
		setLayout(new BorderLayout());
		add(getList(), BorderLayout.CENTER);
	}
	
	/**
	 * Created on the first call; the constructor calls this, so the list exists before setNode
	 * runs.
	 */
	public JList getList() {	
		if (null == list) {		
			list = new JList();
			list.addMouseListener(
				new MouseAdapter() {
					public void mouseClicked(MouseEvent e) {
						if (e.getClickCount() > 1) {
							// The cast holds because setNode fills the list only with Attachment
							// objects.
							Attachment attachment =
								(Attachment)getList().getSelectedValue();
							if (attachment == null) {
								return;
							}
							
							JFileChooser fc = new JFileChooser();
							// Proposes a file named after the attachment, in the chooser's current
							// directory.
							fc.setSelectedFile(new File(fc.getCurrentDirectory(), attachment.getName()));
							
							int returnVal = fc.showSaveDialog(AttachmentsPanel.this);
					        if (returnVal == JFileChooser.APPROVE_OPTION) {
								System.out.println("fc.getSelectedFile()" + fc.getSelectedFile());
								
								long incId = 0;
																		
								long len = 0;
								long total = 0;
							}							
							
						}
					}
				}
			);
			list.setCellRenderer(new MyListCellRenderer());
		}
	
		return list;
	}

	public void setNode(AdapterNode node) {
		
		this.node = node;
		
		Vector attachments = new Vector();
		
		// Only the children that AdapterNode kept, meaning elements with no edit attribute or with
		// edit=flatten, are seen here.
		for (int i = 0; i < this.node.childCount(); i++) {
			Node theNode = (this.node).child(i).domNode;
			short type = theNode.getNodeType();
			String theName = theNode.getNodeName();
			if ((type == Node.ELEMENT_NODE) &&
				(theName.equals("Attachment"))) {
				addAttachment(attachments, theNode);	
			}
			
		}
		getList().setListData(attachments);	
		
	}	
	
	public void addAttachment(Vector v, Node n) {
		String cogId = "";
		String fileName = "";
		String fileDate = "";		
		
		NodeList children = n.getChildNodes();
		int len = children.getLength();
		
		// If a field element appears more than once, the last one wins; only TEXT_NODE children
		// are joined, so CDATA content is not read.
		for (int i=0; i<len; i++) {
			Node childNode = children.item(i);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				if (childNode.getNodeName().equals("COGSOURCEID")) {
					
					String cogIdVal = "";
					
					// Text node.
					NodeList textNodes = childNode.getChildNodes();
					for (int tn=0; tn<textNodes.getLength(); tn++) {
						Node node = textNodes.item(tn);
						if (node.getNodeType() == Node.TEXT_NODE) {
							cogIdVal += node.getNodeValue();
						}
					}
					cogId = cogIdVal;
				}
				
				if (childNode.getNodeName().equals("ATTACHEDFILENAME")) {
					
					String fileNameVal = "";
					
					// Text node.
					NodeList textNodes = childNode.getChildNodes();
					for (int tn=0; tn<textNodes.getLength(); tn++) {
						Node node = textNodes.item(tn);
						if (node.getNodeType() == Node.TEXT_NODE) {
							fileNameVal += node.getNodeValue();
						}
					}
					fileName = fileNameVal;
				}
				
				if (childNode.getNodeName().equals("ATTACHEDFILEDATE")) {
					
					String fileDateVal = "";
					
					// Text node.
					NodeList textNodes = childNode.getChildNodes();
					for (int tn=0; tn<textNodes.getLength(); tn++) {
						Node node = textNodes.item(tn);
						if (node.getNodeType() == Node.TEXT_NODE) {
							fileDateVal += node.getNodeValue();
						}
					}
					fileDate = fileDateVal;
				}
				
			}
		}
				
		// Long.parseLong throws NumberFormatException when COGSOURCEID is absent (leaving "") or
		// is not a whole number; the exception then leaves setNode before the list is updated.
		v.add(new Attachment(Long.parseLong(cogId), fileName, fileDate));
		
	}
	
    public class MyListCellRenderer extends DefaultListCellRenderer {
	
    	public Component getListCellRendererComponent(
    		JList cshowList, Object val, int row, boolean sel, boolean foc) {
    			
    		if (val instanceof Attachment) {
    		
    			// Looked up on every render; when the loader is null the label keeps whatever icon
    			// it already had, while missing bytes set a null icon.
    			JarClassLoader loader =
    				(JarClassLoader)ResourceManager.getResources().get("Incidents");
    		
    			try {
    				byte[] resourceBytes = null;
    				ImageIcon image = null;

    				if (loader != null) {				
    					resourceBytes =
							loader.getResourceBytes("/images/desktop/attachicon.gif");
						if (resourceBytes != null) {				
							System.out.println("got resource bytes");					
    						image = new ImageIcon(resourceBytes);							
    					}
    				
    					setIcon(image);				
    				}
    			}
    			catch(Exception e) {
    				// Just don't have an icon.						
    			}
	
    		}
    		
    		// Text comes from toString; an Attachment with id 42, name a.txt and date d reads
    		// "a.txt ", a tab, "d ", a tab, then "From Cog 42".
    		setText("" + val);
    		return this;
    	}
    	
    }

	// A class to represent attachments.
public class Attachment {
	long cogSrcId;
	String name;
	String date;
		
	public Attachment(long cogSrcId, String name, String date) {
		setCogSrcId(cogSrcId);
		setName(name);
		setDate(date);
	}			
		
	public void setCogSrcId(long cogSrcId) {
		this.cogSrcId = cogSrcId;
	}		
		
	public long getCogSrcId()  {
		return cogSrcId;
	}		
		
	public void setDate(String date) {
		this.date = date;
	}		
		
	public String getDate() {
		return date;
	}		
		
	public void setName(String name) {
		this.name = name;
	}		
		
	public String getName() {
		return name;
	}		
		
	/**
	 * Joins name, date and id with a space and a tab between the parts, which is the format the
	 * list shows.
	 */
	public String toString() {
		return getName() + " \t" + getDate() + " \tFrom Cog " + getCogSrcId();
	}		
}
	
}
