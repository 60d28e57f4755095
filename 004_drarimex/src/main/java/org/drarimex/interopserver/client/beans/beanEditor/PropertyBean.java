package org.drarimex.interopserver.client.beans.beanEditor;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.beans.PropertyEditor;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;

/**
 * A button standing for a property whose editor has a custom editor, such as a nested bean. A click
 * opens the custom editor in a modal dialog.
 */
class PropertyBean extends JButton {
	protected PropertyEditor editor;
	private String propertyName;
	private Frame owner;

	PropertyBean(PropertyEditor editor, String propertyName, Frame owner) {
		this.editor = editor;
		this.propertyName = propertyName;
		this.owner = owner;
		setText(getLabelText());
		addActionListener(e -> openEditor());
	}

	/**
	 * The text on the button.
	 */
	protected String getLabelText() {
		Object value = editor.getValue();
		return value == null ? "(none)" : "edit " + propertyName + "...";
	}

	void openEditor() {
		JDialog dialog = new JDialog(owner, propertyName, true);
		dialog.getContentPane().add(new JScrollPane(editor.getCustomEditor()), BorderLayout.CENTER);
		dialog.pack();
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
		setText(getLabelText());
	}
}
