package org.drarimex.interopserver.client.beans;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.w3c.dom.Document;

/**
 * Drop target for a JTree whose model is a DomToTreeModelAdapter. It adds the dropped AdapterNode
 * as a child of the node under the pointer.
 */
public class DOMTreeDropTargetListener implements DropTargetListener {

	public DOMTreeDropTargetListener(JTree tree) {
		setTree(tree);
	}

	public int getAcceptableActions() {
		return acceptableActions;
	}

	public void setTree(JTree t) {
		tree = t;
	}

	public JTree getTree() {
		return tree;
	}

	public void dragEnter(DropTargetDragEvent event) {
		System.out.println("dt: dragEnter");
		Point pt = event.getLocation();
		// The drag is accepted only if some offered flavor's representation class is exactly
		// AdapterNode. Both flavors built in getFlavors satisfy this.
		List<DataFlavor> types = event.getCurrentDataFlavorsAsList();
		boolean good = false;
		for (DataFlavor df : types) {
			Class clz = df.getRepresentationClass();
			if (clz.equals(adapterNodeClass == null ? (adapterNodeClass = loadClass("org.drarimex.interopserver.client.beans.AdapterNode"))
					: adapterNodeClass)) {
				good = true;
				break;
			}
		}

		if (good) {
			event.acceptDrag(getAcceptableActions());
		} else {
			event.rejectDrag();
		}

	}

	public void dragExit(DropTargetEvent event) {
	}

	public void dragOver(DropTargetDragEvent event) {
		Point pt = event.getLocation();
		TreePath path = getTree().getPathForLocation(pt.x, pt.y);
	}

	public void drop(DropTargetDropEvent event) {
		try {
			DataFlavor chosen = null;
			// figure out what happened.
			// was it local? DnD or remote?

			boolean local = event.isLocalTransfer();

			// Local transfers take the first supported entry of flavors, so the local flavor wins
			// over the remote one. Non-local transfers use the remote flavor without checking
			// support.
			if (local) {
				// determine which flavor matches
				for (int i = 0; i < flavors.length; i++) {
					if (event.isDataFlavorSupported(flavors[i])) {
						chosen = flavors[i];
						break;
					}
				}

			} else {
				chosen = remoteEventFlavor;
			}
			if (chosen == null) {
				// not a supported property! reject it and get out of here.
				event.rejectDrop();
				return;
			}
			// This rejects the drop when the source offers neither COPY nor MOVE.
			if ((event.getSourceActions() & getAcceptableActions()) == 0) {
				event.rejectDrop();
				return;
			}
			// have the data transferred to us, using the flavor chosen
			// above for a local or remote DnD operation.
			Object transferObject = null;
			try {
				if (!local) {
					event.acceptDrop(event.getDropAction());
				}
				transferObject = event.getTransferable().getTransferData(chosen);
				// Null data is turned into an exception, so it takes the same reject path as a
				// failed transfer.
				if (transferObject == null) {
					throw new NullPointerException();
				}
			} catch (Throwable t) {
				t.printStackTrace();
				event.rejectDrop();
				event.dropComplete(false);
				return;
			}
			System.out.println("xfer data class = " + transferObject.getClass());

			System.out.println("xfer data = " + transferObject);

			AdapterNode toMove = null;
			if (transferObject instanceof AdapterNode) {
				try {
					// The tree receives a clone, not the transferred instance itself.
					toMove = (AdapterNode) ((AdapterNode) transferObject).clone();
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
			} else if (transferObject instanceof InputStream) {
				System.out.println("InputStream data");
			} else {
				System.out.println("drop: rejecting - data of unknown type: "
						+ transferObject);
				event.dropComplete(false);
				return;
			}
			toMove.getParent();

			Point pt = event.getLocation();
			TreePath path = getTree().getPathForLocation(pt.x, pt.y);

			if (path == null) {
				event.rejectDrop();
				event.dropComplete(false);
				return;
			}

			final AdapterNode targetNode = (AdapterNode) path.getLastPathComponent();
			// The message is shown later on the event thread, so drop returns without waiting on a
			// modal dialog.
			final String msg = testDropTarget(path, toMove.getPath());

			if (msg != null) {
				event.rejectDrop();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {

						JOptionPane.showMessageDialog(getTree(), msg,
								"Error Dialog", JOptionPane.ERROR_MESSAGE);
					}
				});
				return;
			}
			// The name copyAction is misleading: it is true when the COPY bit is absent. True
			// leads to accepting ACTION_MOVE and logging "move".
			boolean moveAction = ((event.getDropAction() & DnDConstants.ACTION_MOVE) != 0 ? true
					: false);
			boolean copyAction = ((event.getDropAction() & DnDConstants.ACTION_COPY) == 0 ? true
					: false);

			DomToTreeModelAdapter model = (DomToTreeModelAdapter) getTree().getModel();

			// add to the dest.

			try {
				Document targetDoc = toMove.domNode.getOwnerDocument();
				Document targetParentDoc = (targetNode.domNode.getOwnerDocument());
				// A node from another owner document is always accepted as COPY.
				if (!targetDoc.equals(targetParentDoc)) {
					copyAction = false;
				}
				System.out.println("action = " + (copyAction ? "move" : "copy")
						+ " acutal=" + event.getDropAction());
				// The child is added before acceptDrop. An IllegalStateException from addChild
				// rejects the drop.
				model.addChild(targetNode, toMove);
				if (copyAction) {
					event.acceptDrop(DnDConstants.ACTION_MOVE);
				} else {
					event.acceptDrop(DnDConstants.ACTION_COPY);
				}
			} catch (IllegalStateException st) {
				st.printStackTrace();
				event.rejectDrop();
				event.dropComplete(false);
				return;
			}

			event.getDropTargetContext().dropComplete(true);

			{
				getTree().repaint();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			event.rejectDrop();
			event.dropComplete(false);
		}
		System.out.println("dnd DONE\n\n\n");
	}

	public void dropActionChanged(DropTargetDragEvent event) {
	}

	/**
	 * Matched against the source actions in drop and passed to acceptDrag.
	 */
	private int acceptableActions = DnDConstants.ACTION_COPY_OR_MOVE;

	// Create a local flavor and a remote flavor instance to test against
	// incoming DragEnter events. This particular local type will only match
	// for
	// local DnD events where the Java VM Local Object reference flavor is
	// available.
	private static DataFlavor localEventFlavor = null;

	// This remote flavor is used to establish a match when the DnD operation is
	// not within the same JVM.
	private static DataFlavor remoteEventFlavor = null;
	// the actual types that this tree supports.
	private static DataFlavor[] flavors = getFlavors();
	private static List flavorList;

	JTree tree;

	/**
	 * This runs during static initialization of flavors. localEventFlavor and remoteEventFlavor
	 * are declared above flavors, so their null initializers run first. Declared below it, they
	 * would wipe out the values set here.
	 */
	private static DataFlavor[] getFlavors() {
		try {

			remoteEventFlavor = new DataFlavor(
					adapterNodeClass == null ? (adapterNodeClass = loadClass("org.drarimex.interopserver.client.beans.AdapterNode"))
							: adapterNodeClass, "Non local AdapterNode");
			localEventFlavor = new DataFlavor(
					"application/x-java-jvm-local-objectref; class=org.drarimex.interopserver.client.beans.AdapterNode",

					"Local AdapterNode");
		} catch (Exception e) {
			// After a failure here, one or both array entries stay null.
			System.err.println(e);
		}

		// The order matters: drop tries index 0 first for local transfers.
		flavors = new DataFlavor[2];
		flavors[0] = localEventFlavor;
		flavors[1] = remoteEventFlavor;
		flavorList = Arrays.asList(flavors);
		return flavors;
	}

	/*
	 * Answers if this path is a drop target. Used to eliminate obviously
	 * illegal drop targets. Returns an error message, or null if the drop is
	 * allowed.
	 */
	private String testDropTarget(TreePath destination, TreePath dropper) {
		// Is destination null?
		boolean destinationPathIsNull = (destination == null);
		// The checks run in order, and the first failure's message is returned. isDescendant below
		// is also true when destination equals dropper.
		if (destinationPathIsNull) {
			return "Invalid drop location.";
		}
		AdapterNode node = (AdapterNode) destination.getLastPathComponent();

		// drop not allowed back into itself

		if (destination.equals(dropper)) {
			return "Destination cannot be same as source";
		}

		// Drop not allowed into a descendant node (including itself)
		if (dropper.isDescendant(destination)) {
			return "Destination node cannot be a descendant.";
		}

		// Drop not allowed when destination is a parent.
		if (dropper.getParentPath().equals(destination)) {
			return "Destination node cannot be a parent.";
		}

		return null;
	}

	/**
	 * Wraps ClassNotFoundException in the unchecked NoClassDefFoundError, so the static flavor
	 * setup needs no throws clause.
	 */
	static Class loadClass(java.lang.String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError()
					.initCause(e);
		}
	}

	static Class adapterNodeClass;
}
