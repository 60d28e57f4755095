/*
 * Focus listener for the diagnostic panel's tab pane; each focus gain is handed, with its event,
 * to the panel's tabbedPane_focusGained.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class DatabaseDiagPanel_tabbedPane_focusAdapter extends FocusAdapter
{
	DatabaseDiagPanel adaptee;

	DatabaseDiagPanel_tabbedPane_focusAdapter(DatabaseDiagPanel adaptee)
	{
		this.adaptee = adaptee;
	}
	public void focusGained(FocusEvent e)
	{
		adaptee.tabbedPane_focusGained(e);
	}
}
