/*
 * Forwards the cluster panel's stop button clicks to ClusterInfoPanel.stopButton_actionPerformed,
 * passing the event unchanged.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

class ClusterInfoPanel_stopButton_actionAdapter implements
		java.awt.event.ActionListener {
	ClusterInfoPanel adaptee;

	ClusterInfoPanel_stopButton_actionAdapter(ClusterInfoPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.stopButton_actionPerformed(e);
	}
}
