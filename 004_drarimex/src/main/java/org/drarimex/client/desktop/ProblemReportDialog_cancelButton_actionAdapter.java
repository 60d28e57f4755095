/*
 * Forwards Cancel button clicks to the dialog's cancel handler, which disposes it and leaves
 * okPressed unchanged.
 */
package org.drarimex.client.desktop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProblemReportDialog_cancelButton_actionAdapter implements ActionListener {
	ProblemReportDialog adaptee;

	ProblemReportDialog_cancelButton_actionAdapter(ProblemReportDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.cancelButton_actionPerformed(e);
	}
}
