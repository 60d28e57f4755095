/*
 * Key listener for the tab pane; only key releases are acted on, and each is passed to the panel's
 * tabbedPane_keyReleased.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DatabaseDiagPanel_tabbedPane_keyAdapter extends KeyAdapter 
{
	DatabaseDiagPanel adaptee;
	
	DatabaseDiagPanel_tabbedPane_keyAdapter(DatabaseDiagPanel adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void keyReleased(KeyEvent e) 
	{
		adaptee.tabbedPane_keyReleased(e);
	}
}
