/*
 * Focus listener for the diagnostic panel itself; each focus gain is forwarded to the panel's
 * this_focusGained.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class DatabaseDiagPanel_this_focusAdapter extends FocusAdapter
{
	DatabaseDiagPanel adaptee;

	DatabaseDiagPanel_this_focusAdapter(DatabaseDiagPanel adaptee)
	{
		this.adaptee = adaptee;
	}

    public void focusGained(FocusEvent e)
    {
		adaptee.this_focusGained(e);
	}
}
