package org.drarimex.interopserver.client.beans.beanEditor;

import java.beans.PropertyEditor;

import javax.swing.JComboBox;

/**
 * Lets the user pick a property value from the tags of its editor.
 */
class PropertySelector extends JComboBox {
	private PropertyEditor editor;

	PropertySelector(PropertyEditor editor) {
		super(editor.getTags());
		this.editor = editor;
		setSelectedItem(editor.getAsText());
		addActionListener(e -> {
			Object item = getSelectedItem();
			if (item != null && !item.equals(this.editor.getAsText())) {
				this.editor.setAsText(item.toString());
			}
		});
	}
}
