/*
 * A caller sets the starting colour, shows the dialog and reads getColor after it closes. When the
 * dialog is modal, setVisible(true) returns only once OK or Cancel has hidden it.
 */
package org.drarimex.client.app.mapping;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A dialog around a colour chooser. OK keeps the chosen colour; Cancel or closing keeps the one
 * set before it opened.
 */
public class ColorChooser extends JDialog {

	private JColorChooser chooser = new JColorChooser();
	private Color color;

	public ColorChooser(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(chooser, BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only OK copies the chooser's current pick into the field that getColor returns.
				color = chooser.getColor();
				setVisible(false);
			}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(null);
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
		// A null colour leaves the chooser on its last colour, yet getColor still returns null
		// until OK is pressed.
		if (color != null) {
			chooser.setColor(color);
		}
	}
}
