package org.drarimex.interopserver.client.beans.beanEditor;

import java.beans.PropertyEditor;
import java.lang.reflect.Array;

/**
 * A button standing for an array property; a click opens the editor of its elements.
 */
class PropertyArray extends PropertyBean {

	PropertyArray(PropertyEditor editor, Class componentType) {
		super(editor, componentType.getName().substring(componentType.getName().lastIndexOf('.') + 1) + "[]", null);
	}

	protected String getLabelText() {
		Object value = editor.getValue();
		return (value == null ? 0 : Array.getLength(value)) + " items...";
	}
}
