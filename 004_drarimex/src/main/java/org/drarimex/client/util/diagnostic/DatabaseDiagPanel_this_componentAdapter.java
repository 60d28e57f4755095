/*
 * Component listener for the diagnostic panel itself; only componentShown is acted on, and it is
 * forwarded to the panel's this_componentShown.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class DatabaseDiagPanel_this_componentAdapter extends ComponentAdapter
{
	DatabaseDiagPanel adaptee;

	DatabaseDiagPanel_this_componentAdapter(DatabaseDiagPanel adaptee)
	{
		this.adaptee = adaptee;
	}
	public void componentShown(ComponentEvent e)
	{
		adaptee.this_componentShown(e);
	}
}
