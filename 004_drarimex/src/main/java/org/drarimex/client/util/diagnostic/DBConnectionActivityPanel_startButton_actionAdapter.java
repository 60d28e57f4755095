/*
 * Forwards clicks on the DB activity panel's Collect button to
 * DBConnectionActivityPanel.startButton_actionPerformed, which enables polling.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

class DBConnectionActivityPanel_startButton_actionAdapter implements
		java.awt.event.ActionListener {
	DBConnectionActivityPanel adaptee;

	DBConnectionActivityPanel_startButton_actionAdapter(
			DBConnectionActivityPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.startButton_actionPerformed(e);
	}
}
