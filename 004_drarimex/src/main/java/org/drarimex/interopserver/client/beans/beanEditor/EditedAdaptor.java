package org.drarimex.interopserver.client.beans.beanEditor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Hands the change events of the property editors (and of a customizer) back to the property
 * sheet, which writes the new value into the edited bean.
 */
class EditedAdaptor implements PropertyChangeListener {
	private PropertySheetPanel sink;

	EditedAdaptor(PropertySheetPanel sink) {
		this.sink = sink;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		sink.wasModified(evt);
	}
}
