/*
 * Forwards the send-to-specific radio button's action events to the dialog's handler, which clears
 * send-to-all and enables the inputs.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

class NotificationDialog_sendToSpecRadioButton_actionAdapter implements java.awt.event.ActionListener
	{
	NotificationDialog adaptee;

	NotificationDialog_sendToSpecRadioButton_actionAdapter(NotificationDialog adaptee)
		{
		this.adaptee = adaptee;
		}
	public void actionPerformed(ActionEvent e)
		{
		adaptee.sendToSpecRadioButton_actionPerformed(e);
		}
	}
