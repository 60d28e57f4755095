package org.drarimex.client.desktop;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards mouse press and release events of the backward button to the frame.
 */
class IdleActivityFrame_backwardButton_mouseAdapter extends MouseAdapter {
	IdleActivityFrame adaptee;

	IdleActivityFrame_backwardButton_mouseAdapter(IdleActivityFrame adaptee) {
		this.adaptee = adaptee;
	}

	/**
	 * Only press and release are forwarded; clicks, enter and exit fall to the empty MouseAdapter
	 * defaults.
	 */
	public void mousePressed(MouseEvent e) {
		adaptee.backwardButton_mousePressed(e);
	}

	public void mouseReleased(MouseEvent e) {
		adaptee.backwardButton_mouseReleased(e);
	}
}
