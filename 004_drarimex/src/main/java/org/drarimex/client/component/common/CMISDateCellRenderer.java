/*
 * A table cell renderer that shows date values with a SimpleDateFormat pattern, which is given to
 * the constructor or defaults to month/day/year with a 12-hour time, and shows strings as they
 * are.
 */
package org.drarimex.client.component.common;

import java.awt.Component;
import java.text.SimpleDateFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class CMISDateCellRenderer extends DefaultTableCellRenderer {
	SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a");


	public CMISDateCellRenderer() {
	}

	public CMISDateCellRenderer(String pat) {
		dateFormat = new SimpleDateFormat(pat);
	}

	/* Dates are shown with dateFormat; dates at or before the epoch
	 * are shown as empty text.                                   */

	public Component getTableCellRendererComponent
		(JTable table, Object value, boolean isSelected, boolean hasFocus,
		int row, int column)
		{
			java.sql.Date tempSqlDate;
			java.sql.Timestamp tempSqlTimestamp;
			java.util.Date tempUtilDate;
			java.lang.String mString;

		JLabel c =
			(JLabel)super.getTableCellRendererComponent
				(table, value, isSelected, hasFocus, row, column);
		try {
		// The checks are separate ifs, not else-ifs: java.sql.Date and Timestamp extend
		// java.util.Date, so such values also pass the java.util.Date test and their text is set
		// again with the same result.
		if (value instanceof java.sql.Date)
		{
			tempSqlDate = (java.sql.Date) value;
			if(tempSqlDate.getTime() <= 0)
			{
				c.setText("");
			}
			else
				c.setText(dateFormat.format(tempSqlDate));

		}

		if (value instanceof java.util.Date)
		{
			tempUtilDate = (java.util.Date) value;

			if(tempUtilDate.getTime() <= 0)
			{
				c.setText("");
			}

			else
				c.setText(dateFormat.format(tempUtilDate));
		}

		if (value instanceof java.sql.Timestamp)
		{
			tempSqlTimestamp = (java.sql.Timestamp) value;

			if(tempSqlTimestamp.getTime() <= 0)
			{
				c.setText("");
			}

			else
				c.setText(dateFormat.format(tempSqlTimestamp));
		}

		// Values of other types keep the text the parent renderer set.
		if (value instanceof java.lang.String)
		{
			mString = (java.lang.String) value;
			c.setText(mString);
		}
		} catch (Exception e)
		{
			// Errors are printed, and the label is returned with whatever text was last set.
			System.out.println("OOPS... renderer problem: " + e.toString());
		}
		return c;
    }
}
