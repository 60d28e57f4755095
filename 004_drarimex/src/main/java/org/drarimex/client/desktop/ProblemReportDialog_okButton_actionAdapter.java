/*
 * Forwards Generate button clicks to the dialog's handler, which sets okPressed to true and then
 * disposes the dialog.
 */
package org.drarimex.client.desktop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProblemReportDialog_okButton_actionAdapter implements ActionListener {
	ProblemReportDialog adaptee;

	ProblemReportDialog_okButton_actionAdapter(ProblemReportDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.okButton_actionPerformed(e);
	}
}
