/*
 * Key listener for the diagnostic panel itself; key releases go to this_keyReleased, and other key
 * events do nothing.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DatabaseDiagPanel_this_keyAdapter extends KeyAdapter 
{
	DatabaseDiagPanel adaptee;
	
	DatabaseDiagPanel_this_keyAdapter(DatabaseDiagPanel adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void keyReleased(KeyEvent e) 
	{
		adaptee.this_keyReleased(e);
	}
}
