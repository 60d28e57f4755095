package com.zentedor.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

/**
 * Parses the date columns of a UNIX style directory listing, and closes
 * streams without reporting errors.
 */
public class DateParser {
    private static final String MONTHS = "JANFEBMARAPRMAYJUNJULAUGSEPOCTNOVDEC";

    /**
     * Builds the date of a listing entry such as "Dec 17 00:49" or "Dec 17 2023". An entry that
     * shows a time instead of a year lies within the last year, so a date that would be more
     * than a day ahead of now is taken from the year before.
     *
     * @param timeOrYear "hh:mm" or a year.
     * @param month      English month name, at least its first three letters.
     * @param day        day of the month.
     * @return the date, or <code>null</code> when a column cannot be read.
     */
    public static Calendar parseDate(String timeOrYear, String month, String day) {
        int monthIndex = (null == month || month.length() < 3) ? -1 : MONTHS.indexOf(month.substring(0, 3).toUpperCase());

        if (monthIndex < 0 || monthIndex % 3 != 0) {
            return null;
        }
        try {
            Calendar now = Calendar.getInstance();
            Calendar date = Calendar.getInstance();
            date.clear();
            int colon = timeOrYear.indexOf(':');

            if (colon >= 0) {
                date.set(now.get(Calendar.YEAR), monthIndex / 3, Integer.parseInt(day),
                        Integer.parseInt(timeOrYear.substring(0, colon)), Integer.parseInt(timeOrYear.substring(colon + 1)));
                now.add(Calendar.DAY_OF_MONTH, 1);
                if (date.after(now)) {
                    date.add(Calendar.YEAR, -1);
                }
            } else {
                date.set(Integer.parseInt(timeOrYear), monthIndex / 3, Integer.parseInt(day));
            }
            return date;
        } catch (NumberFormatException theException) {
            return null;
        }
    }

    /**
     * Closes a stream, if there is one, and ignores any error.
     */
    public static void closeQuietly(InputStream in) {
        if (null != in) {
            try {
                in.close();
            } catch (IOException theException) {
                // Ignored
            }
        }
    }
}
