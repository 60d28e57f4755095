package org.drarimex.client.desktop;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key events of the debug check box to the frame.
 */
class IdleActivityFrame_debugCheckBox_keyAdapter extends KeyAdapter {
	IdleActivityFrame adaptee;

	IdleActivityFrame_debugCheckBox_keyAdapter(IdleActivityFrame adaptee) {
		this.adaptee = adaptee;
	}

	/**
	 * Press and release go to the frame; key-typed events are dropped by the KeyAdapter default.
	 */
	public void keyPressed(KeyEvent e) {
		adaptee.debugCheckBox_keyPressed(e);
	}

	public void keyReleased(KeyEvent e) {
		adaptee.debugCheckBox_keyReleased(e);
	}
}
