/*
 * Shows a tree of COG points of contact under a fixed root: each child of the root is a POCNode
 * holding a POC, with one NameValuePairNode leaf per contact entry. Add and Edit open a POCJDialog
 * and, when it reports button 0, build a new node from its POC; Edit and Remove act only on a
 * selected POCNode and otherwise show a message. Button edits go through the DefaultTreeModel so
 * the view refreshes, while addPOCNode adds to the root directly. The buttons start hidden and
 * appear only after setViewOnly(false).
 */
package org.drarimex.client.app.admin.component;

import java.awt.BorderLayout;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

import org.drarimex.client.app.admin.POCJDialog;
import org.drarimex.client.component.common.NameValuePairNode;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.CMISDesktopMessage;
import org.drarimex.client.service.common.ContactInfo;
import org.drarimex.client.service.common.POC;

public class COGPOCJPanel extends JPanel {

	public COGPOCJPanel(CMISDesktopJFrame cmisDesktopJFrame) {
		
		this.cmisDesktopJFrame = cmisDesktopJFrame;
		this.mainJDesktopPane = cmisDesktopJFrame.getMainJDesktopPane();
		
		initComponents();
		// Hides the buttons, so the panel stays read-only until a caller enables editing.
		setViewOnly(true);
		
		// Setup the tree model and set its root.
		DefaultTreeModel treeModel = (DefaultTreeModel)pocJTree.getModel();
		// new JTree() starts with sample data; making rootNode the model's root replaces it. The
		// casts rely on the DefaultTreeModel and DefaultTreeCellRenderer that a default JTree
		// creates.
		treeModel.setRoot(rootNode);

		// Show the root handle so the user can collapse or expand the tree.
		pocJTree.setShowsRootHandles(true);

		// Draw angled lines between the nodes.
		pocJTree.putClientProperty("JTree.lineStyle", "Angled");
		
		
		// Remove the icons from the tree rows.
		DefaultTreeCellRenderer defaultTreeCellRenderer = (DefaultTreeCellRenderer)pocJTree.getCellRenderer();
		defaultTreeCellRenderer.setOpenIcon(null);
		defaultTreeCellRenderer.setClosedIcon(null);
		defaultTreeCellRenderer.setLeafIcon(null);
		
	}
	
	private void initComponents() {

		pocJScrollPane = new JScrollPane();
		pocJTree = new JTree();
		buttonJPanel = new JPanel();
		addJButton = new JButton();
		editJButton = new JButton();
		removeJButton = new JButton();

		setLayout(new BorderLayout());

		setPreferredSize(new java.awt.Dimension(562, 183));
		setBorder(new TitledBorder("COG Point Of Contact Information"));
		setMinimumSize(new java.awt.Dimension(562, 97));

		pocJScrollPane.setViewportView(pocJTree);

		add(pocJScrollPane, java.awt.BorderLayout.CENTER);

		buttonJPanel.setLayout(new BoxLayout(buttonJPanel, BoxLayout.X_AXIS));

		addJButton.setText("Add");
		addJButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addJButtonActionPerformed(evt);
			}
		});

		buttonJPanel.add(addJButton);

		editJButton.setText("Edit");
		editJButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				editJButtonActionPerformed(evt);
			}
		});

		buttonJPanel.add(editJButton);

		removeJButton.setText("Remove");
		removeJButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				removeJButtonActionPerformed(evt);
			}
		});

		buttonJPanel.add(removeJButton);

		add(buttonJPanel, java.awt.BorderLayout.SOUTH);

		addJButton.getAccessibleContext().setAccessibleName("");
		addJButton.getAccessibleContext().setAccessibleDescription("");
		editJButton.getAccessibleContext().setAccessibleName("");
		editJButton.getAccessibleContext().setAccessibleDescription("");
		removeJButton.getAccessibleContext().setAccessibleName("");
		removeJButton.getAccessibleContext().setAccessibleDescription("");

	}

	private void addJButtonActionPerformed(java.awt.event.ActionEvent evt) {
		
		POCJDialog pocAddJDialog = new POCJDialog(cmisDesktopJFrame, "Add CMIS Operating Group Point Of Contact");
		// Inserting at index getNumPOCNodes appends after the last contact and fires the insertion
		// event, so the tree shows the node at once.
		if (pocAddJDialog.getSelectedBtn() == 0) {
			POCNode pocNode = createPOCNode(pocAddJDialog);
			((DefaultTreeModel)pocJTree.getModel()).insertNodeInto(pocNode, rootNode, getNumPOCNodes());
		}
		
	}

	private void editJButtonActionPerformed(java.awt.event.ActionEvent evt) {

		DefaultMutableTreeNode editNode = (DefaultMutableTreeNode)pocJTree.getLastSelectedPathComponent();
		//verify that there is something selected to edit
		if (editNode instanceof POCNode) {
			POC editPOC = ((POCNode)editNode).getPOC(); //ok to cast here
			POCJDialog pocEditJDialog = new POCJDialog(cmisDesktopJFrame, "Edit CMIS Operating Group Point Of Contact", editPOC);
			if (pocEditJDialog.getSelectedBtn() == 0) {
				DefaultTreeModel model = (DefaultTreeModel)pocJTree.getModel();
				POCNode pocNode = createPOCNode(pocEditJDialog);
				// The index is read before removal so the replacement lands in the same slot:
				// editing the third of four contacts removes index 2 and inserts the new node back
				// at 2.
				int index = model.getIndexOfChild(rootNode, editNode);
				model.removeNodeFromParent(editNode);
				model.insertNodeInto(pocNode, rootNode, index);
			}
		}
		else {
			// Reached when nothing is selected or when the root or a contact-entry leaf is
			// selected, since none of these is a POCNode.
			CMISDesktopMessage.getInstance().showMessage(mainJDesktopPane,
						 SELECT_POC,
						 INVALID_SELECTION);
		}
	}

	private void removeJButtonActionPerformed(java.awt.event.ActionEvent evt) {

		DefaultMutableTreeNode removeNode = (DefaultMutableTreeNode)pocJTree.getLastSelectedPathComponent();
		//verify that there is something selected to remove
		if (removeNode instanceof POCNode) {
			DefaultTreeModel model = (DefaultTreeModel)pocJTree.getModel();
			// The node's contact-entry leaves go with it, and the model notifies the tree.
			model.removeNodeFromParent(removeNode);
		}
		else {
			CMISDesktopMessage.getInstance().showMessage(mainJDesktopPane,
						 SELECT_POC,
						 INVALID_SELECTION);
		}
	}
	
	/**
	 * Copies each contact entry's type and value, in index order, into a leaf under a new POCNode
	 * that wraps the dialog's POC.
	 */
	private POCNode createPOCNode(POCJDialog pocJDialog) {
		
		POC pocAddPOC = pocJDialog.getPOC();
		int numContactInfoToAdd = pocAddPOC.getNumContactInfo();
		POCNode pocNode = new POCNode(pocAddPOC);
		for (int count = 0; count < numContactInfoToAdd; count++) {
			ContactInfo contactInfoToAdd = pocAddPOC.getContactInfo(count);
			String type = contactInfoToAdd.getType();
			String value = contactInfoToAdd.getValue();
			NameValuePairNode contactInfoPairNode = new NameValuePairNode(type, value);
			pocNode.add(contactInfoPairNode);
		}
		return pocNode;
	}
	
	public void addPOCNode(POCNode pocNode) {
		// Adds without firing model events, so it suits filling the tree before it is shown; once
		// shown, the model has to be reloaded for the view to see the change.
		rootNode.add(pocNode);
	}
	
	public int getNumPOCNodes() {
		return rootNode.getChildCount();
	}
	
	/**
	 * Returns null for an index outside 0 to count-1; the cast holds because every path here puts
	 * only POCNode objects under the root.
	 */
	public POCNode getPOCNode(int index) {
		POCNode pocNode = null;
		if (index > -1 && index < getNumPOCNodes()) {
			DefaultTreeModel model = (DefaultTreeModel)pocJTree.getModel();
			pocNode = (POCNode)model.getChild(model.getRoot(), index);
		}
		return pocNode;		
	}

	
	public void expandRoles() {

		// Expanding a row adds rows below it, so the row count is re-read each pass.
		int rowCount = pocJTree.getRowCount();
		int row = 0;
		// Each pass expands one row and re-reads the count: with an expanded root above two
		// collapsed contacts of three entries each, there are 3 rows, and expanding row 1 raises
		// the count to 6, so later rows are reached too. Any exception is printed and stops the
		// loop.
		while (row < rowCount) {
			try {
				pocJTree.expandRow(row);
				rowCount = pocJTree.getRowCount();
				row++;
			}
			catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
	}
	
	public void setViewOnly(boolean viewOnly) {
	
		// Only the Add, Edit and Remove buttons are hidden; the tree can still be browsed and
		// selected.
		buttonJPanel.setVisible(!viewOnly);
	
	}
	

	/**
	 * Strings passed to CMISDesktopMessage when Edit or Remove runs without a POC selected.
	 */
	private final String INVALID_SELECTION = "Invalid Selection";
	private final String SELECT_POC = "This action requires the selection of a POC (name/title).";
	private CMISDesktopJFrame cmisDesktopJFrame;
	private JDesktopPane mainJDesktopPane;
	
	/**
	 * Fixed root shown as the top row; its children are exactly the POC nodes that getNumPOCNodes
	 * counts and getPOCNode returns.
	 */
	private DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("POC/Title");	
	private JScrollPane pocJScrollPane;
	private JTree pocJTree;
	private JPanel buttonJPanel;
	private JButton addJButton;
	private JButton editJButton;
	private JButton removeJButton;
}
