/*
 * Forwards the send button's action events to the dialog's package-private handler, which builds
 * and sends the notification command.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

class NotificationDialog_sendButton_actionAdapter implements
	java.awt.event.ActionListener
	{
	NotificationDialog adaptee;

	NotificationDialog_sendButton_actionAdapter(NotificationDialog adaptee)
		{
		this.adaptee = adaptee;
		}
	public void actionPerformed(ActionEvent e)
		{
		adaptee.sendButton_actionPerformed(e);
		}
	}
