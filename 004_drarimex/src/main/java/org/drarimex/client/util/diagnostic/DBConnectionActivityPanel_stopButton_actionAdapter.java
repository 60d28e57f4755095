/*
 * Forwards clicks on the DB activity panel's Stop button to
 * DBConnectionActivityPanel.stopButton_actionPerformed, which disables polling.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

class DBConnectionActivityPanel_stopButton_actionAdapter implements
		java.awt.event.ActionListener {
	DBConnectionActivityPanel adaptee;

	DBConnectionActivityPanel_stopButton_actionAdapter(
			DBConnectionActivityPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.stopButton_actionPerformed(e);
	}
}
