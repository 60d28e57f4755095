/*
 * Mouse listener for the tab pane; clicks and releases go to the panel's matching handlers, while
 * other mouse events do nothing.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DatabaseDiagPanel_tabbedPane_mouseAdapter extends MouseAdapter
{
	DatabaseDiagPanel adaptee;

	DatabaseDiagPanel_tabbedPane_mouseAdapter(DatabaseDiagPanel adaptee)
	{
		this.adaptee = adaptee;
	}
	public void mouseClicked(MouseEvent e)
	{
		adaptee.tabbedPane_mouseClicked(e);
	}
	public void mouseReleased(MouseEvent e)
	{
		adaptee.tabbedPane_mouseReleased(e);
	}
}
