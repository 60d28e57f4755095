package org.drarimex.client.desktop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events of the backward button to the frame.
 */
class IdleActivityFrame_backwardButton_actionAdapter implements ActionListener {
	/**
	 * The frame that receives every forwarded action; set once when the adapter is created.
	 */
	IdleActivityFrame adaptee;

	IdleActivityFrame_backwardButton_actionAdapter(IdleActivityFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.backwardButton_actionPerformed(e);
	}
}
