/*
 * Mouse listener for the diagnostic panel itself; only clicks are forwarded, to this_mouseClicked.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DatabaseDiagPanel_this_mouseAdapter extends MouseAdapter
{
	DatabaseDiagPanel adaptee;

	DatabaseDiagPanel_this_mouseAdapter(DatabaseDiagPanel adaptee)
	{
		this.adaptee = adaptee;
	}
	public void mouseClicked(MouseEvent e)
	{
		adaptee.this_mouseClicked(e);
	}
}
