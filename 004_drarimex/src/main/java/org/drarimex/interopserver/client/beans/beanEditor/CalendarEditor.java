/*
 * Converts a Calendar property to and from text in the yyyy-MM-dd HH:mm:ss pattern. Each call
 * builds a new SimpleDateFormat, which uses the default locale and time zone.
 */
package org.drarimex.interopserver.client.beans.beanEditor;

import java.beans.PropertyEditorSupport;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Edits a Calendar property as text in the form yyyy-MM-dd HH:mm:ss.
 */
public class CalendarEditor extends PropertyEditorSupport {
	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	public String getAsText() {
		Calendar value = (Calendar) getValue();
		return value == null ? "" : new SimpleDateFormat(PATTERN).format(value.getTime());
	}

	public void setAsText(String text) throws IllegalArgumentException {
		// Null or blank text clears the value instead of failing to parse.
		if (text == null || text.trim().length() == 0) {
			setValue(null);
			return;
		}
		try {
			Calendar value = Calendar.getInstance();
			value.setTime(new SimpleDateFormat(PATTERN).parse(text.trim()));
			setValue(value);
		} catch (ParseException e) {
			// A parse failure becomes IllegalArgumentException, the exception that callers of a
			// PropertyEditor's setAsText expect.
			throw new IllegalArgumentException("Not a date of the form " + PATTERN + ": " + text);
		}
	}
}
