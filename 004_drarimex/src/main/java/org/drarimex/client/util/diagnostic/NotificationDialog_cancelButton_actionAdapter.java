/*
 * Forwards the cancel button's action events to the dialog's package-private handler, which closes
 * the dialog without sending.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

class NotificationDialog_cancelButton_actionAdapter implements java.awt.event.ActionListener
	{
	NotificationDialog adaptee;

	NotificationDialog_cancelButton_actionAdapter(NotificationDialog adaptee)
		{
		this.adaptee = adaptee;
		}
	public void actionPerformed(ActionEvent e)
		{
		adaptee.cancelButton_actionPerformed(e);
		}
	}
