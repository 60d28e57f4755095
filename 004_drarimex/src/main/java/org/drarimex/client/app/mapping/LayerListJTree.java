package org.drarimex.client.app.mapping;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.drarimex.client.app.mapping.exchange.ExchangeChooser;
import org.drarimex.client.app.mapping.importsupport.generatefilesupport.GenerateImporter;
import org.drarimex.client.app.mapping.importsupport.shapefilesupport.ShapefileUtility;
import org.drarimex.client.app.mapping.transferable.TransferableLayer;
import org.drarimex.client.app.mapping.transferable.TransferableTreePath;
import org.drarimex.client.app.mapping.wms.WebMapServicesDialog;
import org.drarimex.common.mapping.MappingUtilities;

public class LayerListJTree extends JTree {

	private Clipboard clipboard;
	private CheckNode selectedNode;

	private ImagePanel imagePanel;

	/**
	 * With this constructor the image panel is null. Every method that updates or repaints the map
	 * calls into it.
	 */
	public LayerListJTree() {
		this(null);
	}

	public LayerListJTree(ImagePanel imagePanel) {
		this.imagePanel = imagePanel;
		initialize();
	}

	public void initialize() {
		CheckNode top = new CheckNode(new Layer(0, "root"));
		setModel(new DefaultTreeModel(top));

		CheckRenderer renderer = new CheckRenderer();
		setCellRenderer(renderer);

		CheckBoxEditor editor = new CheckBoxEditor();
		setCellEditor(editor);

		setOpaque(true);
		// A row height of zero or less makes JTree ask the renderer for each row's height, so
		// check-box rows size themselves.
		setRowHeight(0);
		setEditable(true);
		getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

		// connect the tree nodes with angled lines
		putClientProperty("JTree.lineStyle", "Angled");
		addMouseListener(new NodeSelectionListener(this));

		// The selection starts on the root, which addLayerToSelectedLayer refuses to add beneath.
		selectedNode = top;
		// The root node only holds the top-level layers and is never shown. Its layer ID is 0, the
		// same value that top-level layers carry as their parent ID.
		setRootVisible(false);

		// drag/drop code
		DragSource dragSource = DragSource.getDefaultDragSource();
		DragGestureRecognizer dgr = dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_MOVE, new DragGestureHandler());
		dgr.setSourceActions(dgr.getSourceActions() & ~4);

		setDropTarget(new DropTarget(this, new DropTargetHandler()));
	}

	/**
	 * Adds a shape to the layer list
	 * 
	 * @param shape
	 *            shape to add to the layer list
	 */
	public boolean addShape(CMIS_Shape shape, boolean notifyMap) {
		// create layer dummy layer object to search for
		Layer shapeLayer = new Layer();
		shapeLayer.setID(shape.getLayerID());

		// get the model and root node of the tree
		TreeModel model = getModel();
		Object root = null;
		boolean shapeAdded = false;
		if (model != null) {
			root = model.getRoot();
			shapeAdded = SearchAndAddShape(model, root, shapeLayer, shape, notifyMap);
		}
		repaint();
		// get the model and root node of the tree
		model = getModel();
		root = model.getRoot();
		// After any shape change the remembered selection falls back to the root.
		selectedNode = (CheckNode) root;
		imagePanel.updateDrawnFeatures();
		imagePanel.repaint();
		return shapeAdded;
	}

	/**
	 * Replaces a shape in the layer list
	 * 
	 * @param shape
	 *            shape to replace to the layer list
	 */
	public boolean updateShape(CMIS_Shape shape, boolean notifyMap) {
		// create layer dummy layer object to search for
		Layer shapeLayer = new Layer();
		shapeLayer.setID(shape.getLayerID());

		// get the model and root node of the tree
		TreeModel model = getModel();
		Object root = null;
		boolean shapeReplaced = false;
		if (model != null) {
			root = model.getRoot();
			shapeReplaced = SearchAndUpdateShape(model, root, shapeLayer, shape, notifyMap);
		}
		repaint();
		// get the model and root node of the tree
		model = getModel();
		root = model.getRoot();

		// update the draw list and repaint
		selectedNode = (CheckNode) root;
		imagePanel.updateDrawnFeatures();
		imagePanel.repaint();

		return shapeReplaced;
	}

	/**
	 * Replaces a shape in the layer list, or adds it when it is not there yet
	 * 
	 * @param shape
	 *            shape to replace to the layer list
	 * @return true if the shape was added; false otherwise
	 */
	public boolean addOrUpdateShape(CMIS_Shape shape, boolean notifyMap) {
		// create layer dummy layer object to search for
		Layer shapeLayer = new Layer();
		shapeLayer.setID(shape.getLayerID());

		// get the model and root node of the tree
		TreeModel model = getModel();
		Object root = null;
		boolean shapeReplaced = false;
		if (model != null) {
			root = model.getRoot();
			// search to the layer the shape belongs to if it belongs to an
			// existing step
			if (!SearchAndUpdateShape(model, root, shapeLayer, shape, notifyMap)) {
				// Returns true only when the shape had to be added. A successful in-place update
				// leaves the result false.
				shapeReplaced = SearchAndAddShape(model, root, shapeLayer, shape, notifyMap);
			}
		}
		// repaint the tree
		repaint();
		// get the model and root node of the tree
		model = getModel();
		root = model.getRoot();

		// update the draw list and repaint
		selectedNode = (CheckNode) root;
		imagePanel.updateDrawnFeatures();
		imagePanel.repaint();

		return shapeReplaced;
	}

	/**
	 * Deletes a shape from the layer list
	 * 
	 * @param shape
	 *            shape to delete from the layer list
	 */
	public boolean deleteShape(CMIS_Shape shape, boolean notifyMap) {

		// create layer dummy layer object to search for
		Layer shapeLayer = new Layer();
		shapeLayer.setID(shape.getLayerID());

		// get the model and root node of the tree
		TreeModel model = getModel();
		Object root = null;
		boolean shapeRemoved = false;

		if (model != null) {
			root = model.getRoot();
			// The search ignores the layer argument. It scans every layer from the root down and
			// removes the shape from the first editable layer that holds it.
			shapeRemoved = SearchAndDeleteShape(model, root, shapeLayer, shape, notifyMap);
		}

		// get the model and root node of the tree
		model = getModel();
		root = model.getRoot();
		selectedNode = (CheckNode) root;
		imagePanel.repaint();

		return shapeRemoved;
	}

	/**
	 * Adds layer to list in the tree
	 * 
	 * @param layer
	 *            Layer to add to the layer list
	 * @return true if the layer is added successfully; False otherwise
	 */
	public boolean addLayer(Layer layer, boolean notifyMap) {
		boolean layerAdded = false;
		if (layer.getParentID() == 0) {// set as top layer
			// update data object
			CheckNode layerNode = new CheckNode(layer, true, layer.isVisible());
			CheckNode root = (CheckNode) getModel().getRoot();
			root.add(layerNode);
			expandTree(layerNode);
			// update the image panel
			imagePanel.addLayer((Layer) layerNode.getUserObject(), notifyMap);
			layerAdded = true;
		} else {
			// get the model and root node of the tree
			TreeModel model = getModel();
			Object root = null;
			if (model != null) {
				root = model.getRoot();
				// search to the layer the shape belongs to if it belongs to an
				// existing step
				layerAdded = SearchAndAddLayer(model, root, layer, notifyMap);
			}
		}
		// repaint the tree
		refreshTree();
		// tell the image panel to pdate the drawn layer
		imagePanel.updateDrawnFeatures();
		imagePanel.repaint();

		return layerAdded;
	}

	/**
	 * Updates layer in the tree by deleting and re-adding it
	 * 
	 * @param layer
	 *            Layer to update in the layer list
	 * @return always false
	 */
	public boolean updateLayer(Layer layer, boolean notifyMap) {
		boolean layerUpdated = false;
		// The layer is rebuilt as a fresh node with no child nodes. The old node's sub-layers go
		// with the delete and are not re-attached here.
		deleteLayer(layer, notifyMap);
		addLayer(layer, notifyMap);
		// repaint the tree
		refreshTree();
		selectedNode = (CheckNode) getModel().getRoot();

		// update the layer on the image panel
		imagePanel.updateLayer(layer, notifyMap);
		imagePanel.updateDrawnFeatures();
		imagePanel.repaint();

		return layerUpdated;
	}

	/**
	 * Adds or updates layer to list in the tree
	 * 
	 * @param layer
	 *            Layer to add to the layer list
	 * @return true if a new layer was added; False otherwise
	 */
	public boolean addOrUpdateLayer(Layer layer, boolean notifyMap) {
		Logger logger = Logger.getLogger("CMIS");
		logger.fine("Adding or updating layer   " + layer.getName() + " owned by " + Long.toString(layer.getOwnerId()));
		boolean layerAddedOrUpdated = false;
		// get the model and root node of the tree
		TreeModel model = getModel();
		Object root = null;
		if (model != null) {
			root = model.getRoot();
			// search to the layer the shape belongs to if it belongs to an
			// existing step
			if (!SearchAndUpdateLayer(model, root, layer, notifyMap)) {
				if (layer.getParentID() == 0) {// set as top layer
					logger.fine("Could not find and existing version of layer. Parent id == 0. A new one will be added as cog root");
					// update data object
					CheckNode layerNode = new CheckNode(layer, true, layer.isVisible());
					CheckNode root2 = (CheckNode) getModel().getRoot();
					root2.add(layerNode);
					// update the image panel
					imagePanel.addLayer((Layer) layerNode.getUserObject(), notifyMap);
					expandTree(layerNode);
					layerAddedOrUpdated = true;
				} else {
					layerAddedOrUpdated = SearchAndAddLayer(model, root, layer, notifyMap);
				}
			}
		}

		// repaint the tree
		refreshTree();
		// tell the image panel to update the drawn layer
		imagePanel.updateDrawnFeatures();
		imagePanel.repaint();

		return layerAddedOrUpdated;
	}

	/**
	 * Deletes layer and its child layers from list in the tree
	 * 
	 * @param layer
	 *            Layer to delete from the layer list
	 * @return true if the layer is removed successfully. False otherwise or no
	 *         specific layer is found
	 */
	public boolean deleteLayer(Layer layer, boolean notifyMap) {
		// get the model and root node of the tree
		boolean layerRemoved = false;
		TreeModel model = getModel();
		Object root = null;
		if (model != null) {
			root = model.getRoot();
			layerRemoved = SearchAndDeleteLayer(model, root, layer, notifyMap);
		}
		// refresh the tree
		refreshTree();
		// tell the map to repaint
		imagePanel.repaint();

		return layerRemoved;
	}

	/**
	 * Adds layer as a subLayer of the current selected tree node. Nothing is
	 * added if the selected node is the root or is not editable.
	 * 
	 * @param layer
	 * @param notifyMap
	 */
	public void addLayerToSelectedLayer(Layer layer, boolean notifyMap) {

		// Nothing is added when there is no selection, the selection is the hidden root, or the
		// selected layer is read-only.
		if (selectedNode != null && !selectedNode.equals((CheckNode) getModel().getRoot()) &&
				((Layer) selectedNode.getUserObject()).isEditable()) {
			// update data object
			long parentID = ((Layer) selectedNode.getUserObject()).getID();
			boolean isPersonal = ((Layer) selectedNode.getUserObject()).isPersonal();
			// The new layer inherits its parent's ID and personal flag. Its level is read after
			// the node is attached so that it reflects the real depth.
			layer.setParentID(parentID);
			layer.setPersonal(isPersonal);

			CheckNode layerNode = new CheckNode(layer, true, layer.isVisible());
			selectedNode.add(layerNode);
			layer.setLevel(layerNode.getLevel());
			// update the image panel
			imagePanel.addLayer(layer, notifyMap);
			imagePanel.updateDrawnFeatures();
			imagePanel.repaint();
			// The new layer becomes the selection. Callers adding several siblings must move the
			// selection back to the parent.
			setSelectedNode(layerNode);
		}
	}

	/**
	 * Makes every layer that is not personal read-only and repaints the tree
	 */
	public void disableAllLayersAndShapes() {

		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();
		Enumeration e = root.depthFirstEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode c = (DefaultMutableTreeNode) e.nextElement();
			Layer layer = (Layer) c.getUserObject();
			// Personal layers keep their edit state. The root's own layer is visited too.
			if (!layer.isPersonal()) {
				layer.setEditable(false);
			}

		}
		repaint();

	}

	public void deleteHighLightedLayer(boolean notifyMap) {
		if (!((Layer) selectedNode.getUserObject()).isEditable()) {
			return;
		}
		CheckNode selectedNodeParent = (CheckNode) selectedNode.getParent();
		Layer selectedLayer = (Layer) selectedNode.getUserObject();
		selectedLayer.setImagery(null);
		selectedLayer.setWMS_URL(null);
		this.deleteLayer(selectedLayer, notifyMap);
		setSelectedNode(selectedNodeParent);
	}

	public boolean SearchAndAddShape(TreeModel model, Object root, Layer layer, CMIS_Shape shape, boolean notifyMap) {
		boolean found = false;
		CheckNode node;
		for (int i = 0; !found && i < model.getChildCount(root); i++) {
			node = (CheckNode) model.getChild(root, i);

			if (node.getUserObject().equals(layer)) { // found the layer, add
														// it
				Layer aLayer = (Layer) node.getUserObject();
				aLayer.addFeature(shape);
				// Re-applies the layer's current visibility now that the new feature is part of
				// it.
				aLayer.setVisible(aLayer.isVisible());
				found = true;
				break;
			} else {
				if (!model.isLeaf(node))
					found = SearchAndAddShape(model, node, layer, shape, notifyMap);
			}
		}
		return found;
	}

	public boolean SearchAndUpdateShape(TreeModel model, Object root, Layer layer, CMIS_Shape shape, boolean notifyMap) {
		boolean found = false;
		CheckNode node;
		for (int i = 0; !found && i < model.getChildCount(root); i++) {
			node = (CheckNode) model.getChild(root, i);

			if (node.getUserObject().equals(layer)) { // found the layer, update
														// the shape
				// the replace will work as long as the equality of the shapes
				// is strictly based on the shape's id.
				// when this is the case, the shape can replace the shape in the
				// array at the last index of the replaceIndex
				int replacedIndex;
				if (shape instanceof CMIS_Point) {
					replacedIndex = ((Layer) node.getUserObject()).getPointFeatures().indexOf(shape);
					if (replacedIndex != -1) {
						((Layer) node.getUserObject()).getPointFeatures().set(replacedIndex, shape);
						found = true;
						break;
					}
				} else if (shape instanceof CMIS_Line2D) {
					replacedIndex = ((Layer) node.getUserObject()).getLineFeatures().indexOf(shape);
					if (replacedIndex != -1) {
						((Layer) node.getUserObject()).getLineFeatures().set(replacedIndex, shape);
						found = true;
						break;
					}
				} else {// CMIS_Polygon
					replacedIndex = ((Layer) node.getUserObject()).getPolygonFeatures().indexOf(shape);
					if (replacedIndex != -1) {
						((Layer) node.getUserObject()).getPolygonFeatures().set(replacedIndex, shape);
						found = true;
						break;
					}
				}
			} else {
				if (!model.isLeaf(node))
					found = SearchAndUpdateShape(model, node, layer, shape, notifyMap);
			}
		}

		return found;
	}

	public boolean SearchAndDeleteShape(TreeModel model, Object root, Layer layer, CMIS_Shape shape, boolean notifyMap) {
		Logger logger = Logger.getLogger("CMIS");
		logger.finest("Looking for shape " + shape.getID() + " in tree model...");
		boolean found = false;
		// breadth first search over all layers of the tree
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) model.getRoot();
		Enumeration e = node.breadthFirstEnumeration();
		while (e.hasMoreElements()) {
			Layer currLayer = ((Layer) ((DefaultMutableTreeNode) e.nextElement()).getUserObject());

			logger.finest("\t searching layer " + layer.getName() + " for shape");
			// Layers without features or that are read-only are skipped, even when they hold the
			// shape.
			if (currLayer.hasFeatures() && currLayer.isEditable()) {
				// contains returns -1 when the shape is absent. The removal then goes to the list
				// that matches the shape's type, with any non-point, non-line shape treated as a
				// polygon.
				int index = currLayer.contains(shape);

				if (index != -1) {
					if (shape instanceof CMIS_Point) {
						currLayer.getPointFeatures().remove(shape);
					} else if (shape instanceof CMIS_Line2D) {
						currLayer.getLineFeatures().remove(shape);
					} else {
						currLayer.getPolygonFeatures().remove(shape);
					}

					found = true;
					break;
				}
			}
		}
		String fnd = found ? "succeeded" : "failed";
		logger.finest("\t search for shape " + fnd);
		return found;
	}

	public boolean SearchAndAddLayer(TreeModel model, Object root, Layer layer, boolean notifyMap) {
		boolean found = false;
		CheckNode node;
		for (int i = 0; !found && i < model.getChildCount(root); i++) {
			node = (CheckNode) model.getChild(root, i);

			// check if this layer's parent ID matches this node
			if (((Layer) node.getUserObject()).getID() == layer.getParentID()) {
				// add layer as a child
				CheckNode nLayer = new CheckNode(layer, true, layer.isVisible());
				node.add(nLayer);
				imagePanel.addLayer(layer, notifyMap);
				found = true;
				expandTree(nLayer);
				expandTree((CheckNode) nLayer.getParent());
				break;

			} else {
				if (!model.isLeaf(node))
					found = SearchAndAddLayer(model, node, layer, notifyMap);
			}
		}

		return found;
	}

	public boolean SearchAndUpdateLayer(TreeModel model, Object root, Layer layer, boolean notifyMap) {
		boolean found = false;
		CheckNode node;
		for (int i = 0; !found && i < model.getChildCount(root); i++) {
			node = (CheckNode) model.getChild(root, i);
			Layer aLayer = (Layer) node.getUserObject();
			if (node.getUserObject().equals(layer)) { // found the layer, replace
														// it
				long existingParentID = ((Layer) node.getUserObject()).getParentID();
				long reportedParentID = layer.getParentID();
				// The reported layer object replaces the stored one in place, so the node keeps
				// its children.
				node.setUserObject(layer);

				if (reportedParentID != existingParentID) {// this node has been
															// moved.
					Logger.getLogger("CMIS").fine("Existing and updated parent ids for layer do not match. Node was moved by another COG memeber while this client was in a offline state  Old parent" + Long.toString(existingParentID)
							+ " new parent " + Long.toString(reportedParentID));
					// moveNode re-adds the same node object. DefaultMutableTreeNode.add detaches a
					// child from its present parent first, so no explicit remove is needed.
					moveNode(node);
				}
				found = true;
				break;
			} else if (!model.isLeaf(node)) {// passed this node on to be checked and updated.
				found = SearchAndUpdateLayer(model, node, layer, notifyMap);
			}

		}
		return found;
	}

	public boolean SearchAndDeleteLayer(TreeModel model, Object root, Layer layer, boolean notifyMap) {
		boolean found = false;
		CheckNode node;
		for (int i = 0; !found && i < model.getChildCount(root); i++) {
			node = (CheckNode) model.getChild(root, i);

			if (node.getUserObject().equals(layer)) { // found the layer, delete
														// it
				Enumeration en2 = node.depthFirstEnumeration();
				while (en2.hasMoreElements()) {
					CheckNode n = (CheckNode) en2.nextElement();
					imagePanel.deleteLayer((Layer) n.getUserObject(), notifyMap);

				}
				// remove the node itself
				((CheckNode) node.getParent()).remove(node);

				found = true;
				break;
			} else {
				if (!model.isLeaf(node))
					found = SearchAndDeleteLayer(model, node, layer, notifyMap);
			}
		}
		return found;
	}

	public boolean moveNode(CheckNode node) {
		boolean found = false;
		Layer aLayer = (Layer) node.getUserObject();
		Logger logger = Logger.getLogger("CMIS");
		// A parent ID of 0 means a top-level layer, so it hangs directly from the hidden root.
		if (aLayer.getParentID() == 0) { // set as top layer
			logger.fine("Moving layer from old parent. Layer has a parent id of 0 so it will be added as a root node for a cog");
			CheckNode root = (CheckNode) getModel().getRoot();
			root.add(node);
			setSelectedNode(node);
			found = true;
		} else {
			logger.fine("Moving layer from old parent. Layer has a parent id other than 0.");
			TreeModel model = getModel();
			Object root = null;
			if (model != null) {
				root = model.getRoot();
				// need to search for where node should be attached.
				found = SearchForParent(model, root, node);
			}
		}
		// repaint the tree
		refreshTree();
		// tell the image panel to pdate the drawn layer
		imagePanel.updateDrawnFeatures();
		imagePanel.repaint();
		return found;
	}

	public boolean SearchForParent(TreeModel model, Object root, CheckNode node) {
		boolean found = false;
		Logger logger = Logger.getLogger("CMIS");

		CheckNode parentNode;
		for (int i = 0; !found && i < model.getChildCount(root); i++) {
			parentNode = (CheckNode) model.getChild(root, i);

			// The node is attached under the first node, depth first, whose ID equals its parent
			// ID.
			if (((Layer) parentNode.getUserObject()).getID() == ((Layer) node.getUserObject()).getParentID()) {
				// add layer as a child
				logger.fine("Found new parent for node");
				parentNode.add(node);
				selectedNode = node;
				setSelectedNode(selectedNode);
				found = true;
				break;
			} else {
				if (!model.isLeaf(parentNode))
					found = SearchForParent(model, parentNode, node);
			}
		}
		return found;
	}

	/**
	 * callback for when a user selects the "Snap To" option from a layers
	 * popup menu
	 * 
	 * @param ae
	 *            action event which generated the request
	 */
	public void snapToLayer(ActionEvent ae) {
		try {
			if (getSelectionPath() == null) {
				JOptionPane.showMessageDialog(imagePanel, "Unable to perform 'Snap To' Request.  There is no layer selected.", "Snap To", JOptionPane.INFORMATION_MESSAGE);
				return;
			}

			// get the model and root node of the tree
			selectedNode = (CheckNode) getSelectionPath().getLastPathComponent();
			ArrayList list = new ArrayList();

			// The selected layer and all its sub-layers together define the area to snap to.
			Enumeration en = selectedNode.depthFirstEnumeration();
			while (en.hasMoreElements()) {
				list.add((Layer) ((CheckNode) en.nextElement()).getUserObject());
			}
			// return to the imagePanel the upper-left and lower-right
			// coordinates of the area defined by the selected layer
			if (!imagePanel.setAreaOfInterest(list)) {
				JOptionPane.showMessageDialog(imagePanel, "Unable to perform 'Snap To' Request.  There is nothing on this layer.", "Snap To", JOptionPane.INFORMATION_MESSAGE);
			}
		} catch (Exception e) {
			System.out.println("An error occured while attempting a Sap To: " + e.getMessage());
		}
	}

	/**
	 * callback for when a user wants to rename a layer
	 * 
	 * @param ae
	 *            action event on the request
	 */
	public void renameLayer(ActionEvent ae, final boolean notifyMap) {
		final boolean renameNotify = notifyMap;
		TreePath tp = getSelectionPath();
		this.selectedNode = (CheckNode) tp.getLastPathComponent();
		final Layer editedLayer = (Layer) selectedNode.getUserObject();
		if (editedLayer.isEditable()) {// can only rename editable layers
			getCellEditor().isCellEditable(ae);
			final JTree listTree = this;
			startEditingAtPath(tp);
			// The panel update waits until in-place editing ends, checking once a second. This way
			// it carries the edited name rather than the old one.
			new Thread() {
				public void run() {
					while (listTree.isEditing()) {
						try {
							sleep(1000);
						} catch (InterruptedException ie) {
						}
					}
					imagePanel.updateLayer(editedLayer, renameNotify);

				}
			}.start();

		}
	}

	public CheckNode getSelectedNode() {
		return selectedNode;
	}

	public void expandTree() {
		for (int i = 0; i < getRowCount(); i++)
			expandRow(i);

		refreshTree();
	}

	public void refreshTree() {
		// This is deferred onto the event dispatch thread, after the current events. updateUI
		// makes the tree recompute the row sizes that the renderer provides.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				revalidate();
				updateUI();
				repaint();
			}
		});
	}

	/**
	 * Get the clipboard holding the cut layer
	 * 
	 * @return Clipboard containing the cut layer and shapes, or null
	 */
	public Clipboard getClipboard() {
		return clipboard;
	}

	public void cutShapesFromSelectedLayer() {
		Logger logger = Logger.getLogger("CMIS");
		try {
			// get the model and root node of the tree
			CheckNode sourceNode = (CheckNode) getSelectionPath().getLastPathComponent();
			Layer sourceLayer = (Layer) sourceNode.getUserObject();
			Layer destLayer = new Layer();
			if (!sourceNode.isRoot() && destLayer.isEditable()) {
				// pull the shapes from the source layer's feature list
				logger.finest("Cutting " + Long.toString(sourceLayer.getFeatures().size()) + " shapes from " + sourceLayer.getName() + " owned by " + Long.toString(sourceLayer.getOwnerId()));

				// set the destination layer's feature array
				for (CMIS_Shape feature : (ArrayList<CMIS_Shape>) sourceLayer.getFeatures()) {
					destLayer.addFeature(feature);

					// delete the shapes from the source layer
					imagePanel.deleteShape((Drawable) feature, true);
				}

				// push the layer into the clipboard
				TransferableLayer layer = new TransferableLayer(destLayer);
				// This is a private clipboard named after the source layer, not the system
				// clipboard. It holds a new layer carrying the cut features.
				clipboard = new Clipboard(sourceLayer.getName());
				clipboard.setContents(layer, layer);

				imagePanel.repaint();
			}
		} catch (Exception e) {
			logger.severe("Not able to cut shapes from source layer " + e.toString());
		}
	}

	public void pasteShapesToSelectedLayer() {
		Logger logger = Logger.getLogger("CMIS");
		// copy the shapes in the feature array of the clipboard layer to the
		// selected layer
		try {
			TransferableLayer transferableSourceLayer = (TransferableLayer) clipboard.getContents(this);
			if (transferableSourceLayer.isDataFlavorSupported(TransferableLayer.LAYER_FLAVOR)) {
				// pull the shapes from the source layer's feature list
				Layer sourceLayer = transferableSourceLayer.getLayer();
				// get the selected layer
				Layer destLayer = (Layer) this.getSelectedNode().getUserObject();
				logger.finest("Pasting " + Long.toString(sourceLayer.getFeatures().size()) + " shapes from " + sourceLayer.getName() + " owned by " + Long.toString(sourceLayer.getOwnerId()) + " to "
						+ destLayer.getName() + " owned by " + Long.toString(destLayer.getOwnerId()));
				imagePanel.setSelectedLayer(destLayer);
				// set the destination layer's feature array
				for (CMIS_Shape feature : (ArrayList<CMIS_Shape>) sourceLayer.getFeatures()) {
					// set the layer ID and owner ID of the featurre to those
					// of the destination layer and add it to the image panel
					feature.setLayerID(destLayer.getID());
					feature.setOwnerId(destLayer.getOwnerId());
					logger.finest("Copy shape to target layer. LayerId set to " + Long.toString(feature.getLayerID()) + " OwnerId set to " + Long.toString(feature.getOwnerId()) + " MapID set to "
							+ Long.toString(feature.getMapID()));
					imagePanel.addShape(feature, true);
					destLayer.addFeature(feature);
				}
				imagePanel.updateLayer(destLayer, true);
				imagePanel.repaint();
				// The clipboard is emptied after one paste, so each cut pastes at most once. With
				// nothing cut, the null clipboard raises an exception that is caught and logged.
				clipboard = null;
				System.gc();
			} else {
				logger.warning("Data in the clipboard cannot be pasted on to the target layer.  DataFlavor is not support");
			}
		} catch (Exception e) {
			logger.severe("Not able to past shapes into new layer " + e.toString());
		}
	}

	public void paste() {
		pasteShapesToSelectedLayer();
	}

	public void setSelectedNode(CheckNode _selectedNode) {
		this.selectedNode = _selectedNode;
		Layer selectedLayer = (Layer) selectedNode.getUserObject();
		DefaultMutableTreeNode dmtn = selectedNode;
		// The image panel learns of the new selection at once. Tree expansion and selection are
		// deferred to the event dispatch thread.
		imagePanel.setSelectedLayer(selectedLayer);
		final TreePath newPath = new TreePath(dmtn.getPath());

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// ensure the newly selected node is visible
				expandPath(newPath);
				setSelectionPath(newPath);
				revalidate();
				updateUI();
				repaint();
			}
		});
	}

	public void expandTree(CheckNode layer) {
		final TreePath newPath = new TreePath(layer.getPath());

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				expandPath(newPath);
				revalidate();
				updateUI();
				repaint();
			}
		});
	}

	public void importFile() {
		JFileChooser chooser = null;
		// The image panel's parent must be a MapPanel.
		MapPanel mp = (MapPanel) imagePanel.getParent();
		ExchangeChooser jfc = new ExchangeChooser("Import Shape", null, null);
		jfc.setMap(mp);
		jfc.showOpenDialog(this);
	}

	public void addWMSLayer() {
		Layer layer = (Layer) getSelectedNode().getUserObject();
		// A true result from the business-logic check aborts the request.
		if (imagePanel.checkLayerBusinessLogic(layer))
			return;

		WebMapServicesDialog wmsd = new WebMapServicesDialog(new Frame(), "Web Map Services", true);
		wmsd.getAccessibleContext().setAccessibleName("web map services");
		wmsd.getAccessibleContext().setAccessibleDescription("web map services dialog");
		wmsd.setMulipleSelect(true);
		// The dialog is modal, so this blocks until the user closes it.
		wmsd.show();
		// are the new layers being addeded?
		ArrayList layers = wmsd.getSelectedLayers();
		if (layers != null) {
			for (int i = 0; i < layers.size(); i++) {
				Layer wmsLayer = (Layer) layers.get(i);
				addLayerToSelectedLayer(wmsLayer, true);
				// select parent
				setSelectedNode((CheckNode) getSelectedNode().getParent());
			}
			imagePanel.retrieveWMSMaps();
		}
		wmsd.dispose();
	}

	public boolean loadGeneratefile(File file) {
		// read through
		boolean success = false;
		try {
			GenerateImporter importer = new GenerateImporter(file);
			Layer layer = new Layer(file.getName());

			ArrayList list = importer.getCMISFeatures();
			layer.setFeatures(list);
			// The layer is added even when no features were read. The result is true only when at
			// least one feature was imported, and any exception yields false.
			addLayerToSelectedLayer(layer, true);
			imagePanel.setAreaOfInterest(layer);
			if (list.size() > 0) {
				success = true;
			}

		}
		catch (Exception e) {
		}

		return success;
	}

	public void loadShapefile(String file) {

		Logger logger = Logger.getLogger("CMIS");

		// ensure that an add layer request is supported by the selected layer
		Layer mapLayer = (Layer) getSelectedNode().getUserObject();
		if (imagePanel.checkLayerBusinessLogic(mapLayer))
			return;

		try {
			if (file == null) {// used to prevent file selection dialog canceled
				return;
			}
			// get the max number of records from the user preferences
			long maxSize = getImportFileSizeLimit();

			File importFile = new File(file);
			// The path must contain a dot. Without one, substring throws and the import ends in
			// the logged exception.
			String shapeFileWOExtension = file.substring(0, file.lastIndexOf("."));
			Layer _layer = new Layer(importFile.getName());

			// Set set the upper left and lower right points for the area of
			// interest
			Coordinate upperLeft = new Coordinate(imagePanel.getUpperLeftLongitude(), imagePanel.getUpperLeftLatitude());
			Coordinate lowerRight = new Coordinate(imagePanel.getLowerRightLongitude(), imagePanel.getLowerRightLatitude());

			// create the new shape extractor
			ShapefileUtility shapeFile = new ShapefileUtility(shapeFileWOExtension);
			shapeFile.setImportFileSizeLimit(maxSize);

			int shapefileObjectCount = shapeFile.getNumberOfRecords();
			ArrayList shapes = shapeFile.getShapes(upperLeft, lowerRight);

			logger.config("Shape file name: " + file + " Shape File size in KB's: " + importFile.length() / 1024 + " Import limit in KB's : " + maxSize + " Shape record count: " + shapefileObjectCount + " Imported records: "
					+ shapes.size());

			// If there are no shape records found in the area of interest
			// then send the user an information message
			if (shapes.size() >= 1) {
				// If the user selected a file that is too large
				if ((importFile.length() / 1024) > maxSize) {
					this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					imagePanel.displayInformationMessage("Shapefile Import", "File selected to import exceeds the recommended maximum size. Some records will not be imported");
					// If someof the records in the file are outside the AOI
				} else if (shapes.size() < shapefileObjectCount) {
					imagePanel.displayInformationMessage("Shapefile Import", "Some shape records were outside the Area Of Interest and were not imported.");
				}

				// loop through the features
				for (int i = 0; i < shapes.size(); i++) {
					if (shapes.get(i) != null) {
						_layer.addFeature((CMIS_Shape) shapes.get(i));
					}
				}

				// Set the view attributes for these shapes
				ArrayList _features = _layer.getFeatures();
				for (int i = 0; i < _features.size(); i++) {
					Drawable feature = (Drawable) _features.get(i);
					DrawableAttributes attrs = feature.getDrawableAttributes();
					// Imported shapefile features are made read-only.
					attrs.setEditable(false);
				}
				this.addLayerToSelectedLayer(_layer, true);
				imagePanel.setAreaOfInterest(_layer);
			} else {
				this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				imagePanel.displayInformationMessage("Shapefile Import", "There were no shape records found in the Area Of Interest.  No records were imported");
			}
		} catch (Exception e) {
			logger.severe("Not able to import " + file + " shape file data. " + e.getMessage());
		}
	}

	/**
	 * Gets the file size limit for importing shape files.
	 * 
	 * @return maxSize - file size in KB
	 */

	public long getImportFileSizeLimit() {
		// This default of 10 KB is used when the preferences cannot be read.
		long maxSize = 10;

		try {
			MapPreferences prefs = new MapPreferences();
			maxSize = prefs.getImportLimit();
		} catch (Exception e) {
			Logger.getLogger("CMIS").severe("Not able to read import file size limit. The default value of " + maxSize + " KB will be used instead. " + e.getMessage());
		}

		return maxSize;
	}

	class NodeSelectionListener extends MouseAdapter {

		JTree tree;

		NodeSelectionListener(JTree tree) {
			this.tree = tree;
		}

		public void mousePressed(MouseEvent e) {

			int x = e.getX();
			int y = e.getY();
			int row = tree.getRowForLocation(x, y);
			// A press outside every row yields no path and leaves the selection unchanged.
			TreePath path = tree.getPathForRow(row);

			TreePath currentSelection = path;
			if (currentSelection != null) {
				selectedNode = (CheckNode) currentSelection.getLastPathComponent();

				Layer newSelected = (Layer) selectedNode.getUserObject();
				imagePanel.setSelectedLayer(newSelected);
			}
			// Where the platform's popup trigger is the press (X11), the menu opens here.
			if (e.isPopupTrigger()) {
				new LayerJPopupMenu(tree).show(tree, x, y);
			}
		}

		public void mouseReleased(MouseEvent e) {
			int x = e.getX();
			int y = e.getY();

			// Where the popup trigger is the release, the menu opens here. A release that is not a popup trigger is
			// treated as a possible check-box click.
			if (e.isPopupTrigger()) {
				new LayerJPopupMenu(tree).show(tree, x, y);
			} else {
				int row = tree.getRowForLocation(x, y);
				TreePath path = tree.getPathForRow(row);
				TreePath currentSelection = path;
				if (currentSelection != null) {
					selectedNode = (CheckNode) currentSelection.getLastPathComponent();

					int row1 = selectedNode.getLevel();

					int width = row1 * 10;

					// only clicks on the check box toggle the selection
					if ((x > width + ((row1 - 2) * 10) + 3) && (x < width + ((row1 - 1) * 10) + 7)) {
						// toggle selection
						boolean checked = !selectedNode.isSelected();
						selectedNode.setSelected(checked);
						((DefaultTreeModel) tree.getModel()).nodeChanged(selectedNode);
						tree.revalidate();
						tree.repaint();

						// If the layer is a globder draper and the check box
						// was checked then retrieve the draper and overlay the
						// display
						Layer selectedLayer = (Layer) selectedNode.getUserObject();
						// WMS maps are fetched only when a cascaded layer is switched on, not when
						// it is switched off.
						if (selectedNode.isSelected() && selectedLayer.isCascaded()) {
							imagePanel.retrieveWMSMaps();
						}
						imagePanel.repaint();
					}
				}
			}
		}
	}

	/**
	 * Creates handler for drop target
	 * 
	 */
	class DropTargetHandler extends DropTargetAdapter {

		/**
		 * Determines where the drop occured and whether or not to accept the
		 * draggesture
		 * 
		 * @param event
		 *            Drag event
		 */
		public void dragOver(DropTargetDragEvent event) {

			Point location = event.getLocation();
			TreePath path = getPathForLocation(location.x, location.y);
			TreePath selectedPath = getSelectionPath();
			// drop only onto the tree nodes and not the root
			if ((path == null) ||
					!(((CheckNode) path.getLastPathComponent()).getAllowsChildren()) ||
					path.equals(selectedPath) ||
					selectedPath.isDescendant(path) ||
					selectedPath.getParentPath().equals(path) ||
					!((Layer) ((CheckNode) path.getLastPathComponent()).getUserObject()).isEditable()) {
				event.rejectDrag();
			} else {
				// start by supporting move operations
				event.acceptDrag(DnDConstants.ACTION_MOVE);
			}
		}

		/**
		 * Performs drop event if the transferable dataflavor is supported
		 * 
		 * @param event
		 *            DropTargetDropEvent
		 */
		public void drop(DropTargetDropEvent event) {
			Logger logger = Logger.getLogger("CMIS");
			Transferable transferable = event.getTransferable();
			// Make sure the treepath flavor is supported, otherwise reject the
			// dropevent
			if (!transferable.isDataFlavorSupported(TransferableTreePath.TREEPATH_FLAVOR)) {
				event.rejectDrop();
			} else {

				try {
					TreePath tp = (TreePath) transferable.getTransferData(TransferableTreePath.TREEPATH_FLAVOR);
					Enumeration en = ((CheckNode) tp.getLastPathComponent()).preorderEnumeration();
					CheckNode node = (CheckNode) en.nextElement();
					Layer layer = (Layer) node.getUserObject();

					// get the coords of the drop
					Point location = event.getLocation();
					// get treepath for that location
					TreePath path = getPathForLocation(location.x, location.y);
					// The old parent is taken from the current selection, not from the dragged
					// path. This holds only while the selection is still the node the drag started
					// from.
					CheckNode previousParent = (CheckNode) getSelectedNode().getParent();
					CheckNode target = (CheckNode) path.getLastPathComponent();
					Layer targetLayer = (Layer) target.getUserObject();
					Layer previousParentLayer = (Layer) previousParent.getUserObject();
					// A layer counts as a map layer when it is not personal. The two flags are
					// computed once from the dragged node's old parent and the target, and are
					// then reused for every descendant.
					boolean targetWasMap = !targetLayer.isPersonal();
					boolean nodeWasMap = !previousParentLayer.isPersonal();
					long targetId = targetLayer.getID();
					logger.fine("Dropping layer " + MappingUtilities.toString(layer) + " as a child layer to " + MappingUtilities.toString(targetLayer) + ".");

					// calculate how the layer level has changed, set the
					// new layer level
					int oldParentLevel = previousParent.getLevel();
					int newParentLevel = target.getLevel();
					int levelDifference = newParentLevel - oldParentLevel;
					int newLayerLevel = layer.getLevel() + levelDifference;

					// remove from old parent
					removeAndNotify(nodeWasMap, targetWasMap, node);
					previousParent.remove(node);

					// adjust level, set new parent id
					layer.setParentID(targetId);
					layer.setLevel(newLayerLevel);
					layer.setPersonal(targetLayer.isPersonal());

					// add to new parent
					addAndNotify(nodeWasMap, targetWasMap, layer);
					target.add(node);

					// update all children levels
					while (en.hasMoreElements()) {
						CheckNode childNode = (CheckNode) en.nextElement();
						CheckNode childParent = (CheckNode) childNode.getParent();
						Layer childLayer = (Layer) childNode.getUserObject();
						Layer childParentLayer = (Layer) childParent.getUserObject();
						logger.fine("Updating child layer properties for " + MappingUtilities.toString(childLayer) + ". The parent for this layer is " + MappingUtilities.toString(childParentLayer));
						removeAndNotify(nodeWasMap, targetWasMap, childNode);

						newLayerLevel = childLayer.getLevel() + levelDifference;
						childLayer.setLevel(newLayerLevel);
						childLayer.setPersonal(childParentLayer.isPersonal());

						addAndNotify(nodeWasMap, targetWasMap, childLayer);
					}

					expandTree(previousParent);
					expandTree(target);

					// Any failure while moving rejects the whole drop. Panel notifications already
					// sent are not undone.
					event.acceptDrop(DnDConstants.ACTION_MOVE);
					event.getDropTargetContext().dropComplete(true);
				} catch (Exception e) {
					e.printStackTrace();
					event.rejectDrop();
				}
			}
		}

		protected boolean removeAndNotify(boolean nodeWasMap, boolean targetWasMap, CheckNode previousParent) {
			int mapInterval = 100;
			boolean retVal = true;
			try {
				// The node passed here is the one being removed. Local-to-local and local-to-map
				// moves delete without notifying. Map-to-map leaves the panel untouched.
				// Map-to-local deletes with notification and then pauses 100 ms before returning.
				if (!nodeWasMap && !targetWasMap) {
					// local layer not intended for COG
					imagePanel.deleteLayer((Layer) previousParent.getUserObject(), false);
				} else if (nodeWasMap && targetWasMap) {
				} else if (nodeWasMap && !targetWasMap) {
					// remove specific instance of map layer from COG
					imagePanel.deleteLayer((Layer) previousParent.getUserObject(), true);
					// Pause until map layer gets removed from COG
					Thread.currentThread().sleep(mapInterval);
				} else if (!nodeWasMap && targetWasMap) {
					// local layer not intended for COG
					imagePanel.deleteLayer((Layer) previousParent.getUserObject(), false);
				}
			} catch (Exception e) {
				retVal = false;
				e.printStackTrace();
			} finally {
				return retVal;
			}
		}

		protected boolean addAndNotify(boolean nodeWasMap, boolean targetWasMap, Layer layer) {
			int mapInterval = 100;
			boolean retVal = true;
			try {
				// This mirrors removeAndNotify. Only a local-to-map move adds with notification
				// and pauses 100 ms. Map-to-map updates the existing layer instead of adding it
				// again.
				if (!nodeWasMap && !targetWasMap) {
					// local layer to local layer
					imagePanel.addLayer(layer, false);
				} else if (nodeWasMap && !targetWasMap) {
					// map layer to local layer
					imagePanel.addLayer(layer, false);
				} else if (!nodeWasMap && targetWasMap) {
					// local layer to map layer
					imagePanel.addLayer(layer, true);
					Thread.currentThread().sleep(mapInterval);
				} else if (nodeWasMap && targetWasMap) {
					// map layer to map layer
					imagePanel.updateLayer(layer, true);
				}
			} catch (Exception e) {
				retVal = false;
				e.printStackTrace();
			} finally {
				return retVal;
			}
		}
	}

	// DragSource handler handles feedback to user during drag
	class DragSourceHandler extends DragSourceAdapter {

		/**
		 * Determines where the drop occured and whether or not to accept the
		 * draggesture
		 * 
		 * @param event
		 *            Drag event
		 */
		public void dragOver(DropTargetDragEvent event) {

			Point location = event.getLocation();
			TreePath path = getPathForLocation(location.x, location.y);
			TreePath selectedPath = getSelectionPath();
			// drop only onto the tree nodes and not the root
			if ((path == null) ||
					!(((CheckNode) path.getLastPathComponent()).getAllowsChildren()) ||
					path.equals(selectedPath) ||
					selectedPath.isDescendant(path) ||
					selectedPath.getParentPath().equals(path) ||
					!((Layer) ((CheckNode) path.getLastPathComponent()).getUserObject()).isEditable()) {
				event.rejectDrag();
			} else {
				// start by supporting move operations
				event.acceptDrag(DnDConstants.ACTION_MOVE);
			}
		}

	}

	// DragGestureHandler, start the drag operation
	class DragGestureHandler implements DragGestureListener {

		public void dragGestureRecognized(DragGestureEvent dge) {
			CheckNode ref = (CheckNode) getSelectionPath().getLastPathComponent();
			// The hidden root is level 0 and top-level layers are level 1. Only layers below a
			// top-level layer, and only editable ones, can be dragged.
			if (ref.getLevel() > 1 && ((Layer) ref.getUserObject()).isEditable()) {
				TransferableTreePath transferable = new TransferableTreePath(getSelectionPath());
				Cursor cursor = DragSource.DefaultMoveDrop;
				dge.getDragSource().startDrag(dge, cursor, transferable, new DragSourceHandler());
			}
		}
	}

}
