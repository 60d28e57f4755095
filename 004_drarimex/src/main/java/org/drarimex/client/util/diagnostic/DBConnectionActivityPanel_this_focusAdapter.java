/*
 * Forwards focus-gained events on the DB activity panel to its this_focusGained method, which
 * currently does nothing.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class DBConnectionActivityPanel_this_focusAdapter extends
		FocusAdapter {
	DBConnectionActivityPanel adaptee;

	DBConnectionActivityPanel_this_focusAdapter(DBConnectionActivityPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void focusGained(FocusEvent e) {
		adaptee.this_focusGained(e);
	}
}
