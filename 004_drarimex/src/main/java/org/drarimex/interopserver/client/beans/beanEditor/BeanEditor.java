package org.drarimex.interopserver.client.beans.beanEditor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;
import java.lang.reflect.Array;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * The editor of a property that has no editor of its own, such as a nested bean or an array of
 * beans: its custom editor is a property sheet of the bean, or one sheet for each array element.
 */
class BeanEditor extends PropertyEditorSupport {

	public boolean isPaintable() {
		return true;
	}

	public void paintValue(Graphics g, Rectangle box) {
		Object value = getValue();
		g.drawString(value == null ? "(none)" : value.getClass().getSimpleName(), box.x, box.y + box.height - 4);
	}

	public boolean supportsCustomEditor() {
		return true;
	}

	public Component getCustomEditor() {
		Object value = getValue();
		if (value == null || !value.getClass().isArray()) {
			return new PropertySheetPanel(value);
		}
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		for (int i = 0; i < Array.getLength(value); i++) {
			PropertySheetPanel sheet = new PropertySheetPanel(Array.get(value, i));
			sheet.setBorder(new TitledBorder("[" + i + "]"));
			panel.add(sheet);
		}
		return panel;
	}

	public String getAsText() {
		return null;
	}
}
