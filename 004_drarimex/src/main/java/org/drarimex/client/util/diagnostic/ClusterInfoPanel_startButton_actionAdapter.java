/*
 * Forwards the cluster panel's start button clicks to
 * ClusterInfoPanel.startButton_actionPerformed, passing the event unchanged.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

class ClusterInfoPanel_startButton_actionAdapter implements
		java.awt.event.ActionListener {
	ClusterInfoPanel adaptee;

	ClusterInfoPanel_startButton_actionAdapter(ClusterInfoPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.startButton_actionPerformed(e);
	}
}
