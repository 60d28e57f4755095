package org.drarimex.client.util.diagnostic;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Forwards focus gained on the tab pane; losing focus triggers nothing.
 */
class DatabaseDiagPanel_jTabbedPane1_focusAdapter extends FocusAdapter
{
	DatabaseDiagPanel adaptee;

	DatabaseDiagPanel_jTabbedPane1_focusAdapter(DatabaseDiagPanel adaptee)
	{
		this.adaptee = adaptee;
	}
	public void focusGained(FocusEvent e)
	{
		adaptee.jTabbedPane1_focusGained(e);
	}
}
