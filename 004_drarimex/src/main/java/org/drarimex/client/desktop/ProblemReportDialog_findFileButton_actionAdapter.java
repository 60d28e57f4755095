/*
 * Forwards clicks on the "..." button to the dialog's handler, which opens a file chooser and
 * fills in the destination path.
 */
package org.drarimex.client.desktop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProblemReportDialog_findFileButton_actionAdapter implements ActionListener {
	ProblemReportDialog adaptee;

	ProblemReportDialog_findFileButton_actionAdapter(ProblemReportDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.findFileButton_actionPerformed(e);
	}
}
