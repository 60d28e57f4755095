/*
 * Holds the listeners of a tree model and passes insert and remove events to each one, in the
 * order they were added. A model hands its listener methods to this class and calls a fire method
 * after it changes its nodes.
 */
package org.drarimex.interopserver.client.beans;

import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * Keeps the listeners of a tree model and tells them of changes.
 */
public class TreeModelSupport {

	private Vector listeners = new Vector();

	public void addTreeModelListener(TreeModelListener listener) {
		// Null listeners and ones already held are ignored, so a listener added twice is notified
		// only once.
		if (listener != null && !listeners.contains(listener)) {
			listeners.addElement(listener);
		}
	}

	public void removeTreeModelListener(TreeModelListener listener) {
		listeners.removeElement(listener);
	}

	public void fireTreeNodesInserted(TreeModelEvent e) {
		for (int i = 0; i < listeners.size(); i++) {
			((TreeModelListener) listeners.elementAt(i)).treeNodesInserted(e);
		}
	}

	public void fireTreeNodesRemoved(TreeModelEvent e) {
		for (int i = 0; i < listeners.size(); i++) {
			((TreeModelListener) listeners.elementAt(i)).treeNodesRemoved(e);
		}
	}
}
