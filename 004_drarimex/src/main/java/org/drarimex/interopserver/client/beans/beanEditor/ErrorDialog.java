/*
 * Shows a message in a read-only, scrolling text area with an OK button that disposes the dialog.
 */
package org.drarimex.interopserver.client.beans.beanEditor;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A modal dialog showing an error message with an OK button.
 */
class ErrorDialog extends JDialog {

	ErrorDialog(Frame frame, String message) {
		super(frame, "Error", true);
		JTextArea text = new JTextArea(message, 6, 40);
		text.setEditable(false);
		getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(ok);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(frame);
		// The dialog is modal, so this call blocks and the constructor returns only after the user
		// closes it.
		setVisible(true);
	}
}
