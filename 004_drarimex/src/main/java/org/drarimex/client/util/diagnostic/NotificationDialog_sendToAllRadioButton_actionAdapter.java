/*
 * Forwards the send-to-all radio button's action events to the dialog's handler, which clears the
 * other option and disables its inputs.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

class NotificationDialog_sendToAllRadioButton_actionAdapter implements java.awt.event.ActionListener
	{
	NotificationDialog adaptee;

	NotificationDialog_sendToAllRadioButton_actionAdapter(NotificationDialog adaptee)
		{
		this.adaptee = adaptee;
		}
	public void actionPerformed(ActionEvent e)
		{
		adaptee.sendToAllRadioButton_actionPerformed(e);
		}
	}
