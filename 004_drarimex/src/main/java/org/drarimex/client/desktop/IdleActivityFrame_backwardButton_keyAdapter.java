package org.drarimex.client.desktop;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key events of the backward button to the frame.
 */
class IdleActivityFrame_backwardButton_keyAdapter extends KeyAdapter {
	IdleActivityFrame adaptee;

	IdleActivityFrame_backwardButton_keyAdapter(IdleActivityFrame adaptee) {
		this.adaptee = adaptee;
	}

	/**
	 * Only press and release are forwarded; key-typed events fall to the empty KeyAdapter default.
	 */
	public void keyPressed(KeyEvent e) {
		adaptee.backwardButton_keyPressed(e);
	}

	public void keyReleased(KeyEvent e) {
		adaptee.backwardButton_keyReleased(e);
	}
}
