package org.drarimex.common;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.util.Vector;

/**
 * Conversions between the forms the tables and the date choosers use: arrays to Vectors, and the
 * short local date-time text to java.sql.Date and back.
 */
public class Translate
{
    public static Vector getVector(Object[] array)
    {
        Vector vector = new Vector();
        if (array != null)
        {
            for (int i = 0; i < array.length; i++)
                vector.add(array[i]);
        }
        return vector;
    }

    /**
     * Reads the leading date and time of the text (short date-time form, else short date),
     * null when it holds no date.
     */
    public static java.sql.Date getDate(String text)
    {
        if (text == null)
            return null;
        DateFormat[] formats = {
            DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT),
            DateFormat.getDateInstance(DateFormat.SHORT)};
        for (int i = 0; i < formats.length; i++)
        {
            java.util.Date date = formats[i].parse(text.trim(), new ParsePosition(0));
            if (date != null)
                return new java.sql.Date(date.getTime());
        }
        return null;
    }

    public static String getDateString(java.sql.Date date)
    {
        if (date == null)
            return null;
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(date);
    }
}
