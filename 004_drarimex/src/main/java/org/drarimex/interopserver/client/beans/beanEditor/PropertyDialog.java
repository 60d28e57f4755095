package org.drarimex.interopserver.client.beans.beanEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A modal dialog holding a property sheet. It returns from its constructor once the user closes
 * it, so the caller can read the changed properties then.
 */
public class PropertyDialog extends JDialog {

	/**
	 * @param frame the owner
	 * @param panel the property sheet to show
	 * @param locationComponent the component the dialog is placed over; null centres it
	 */
	public PropertyDialog(Frame frame, PropertySheetPanel panel, Component locationComponent) {
		super(frame, panel.getTargetWrapper().getBeanLabel(), true);
		getContentPane().add(panel, BorderLayout.CENTER);
		JButton done = new JButton("Done");
		done.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(done);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(locationComponent);
		setVisible(true);
	}
}
