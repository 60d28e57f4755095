/*
 * Renders date and time values as Oracle TO_DATE expressions for SQL text that is displayed, and
 * passes any other value to the parent formatter. The public format(Object) picks a private
 * overload by runtime type. Calendar, Date and Timestamp all become the first 19 characters of
 * Timestamp.toString(), "yyyy-mm-dd hh:mm:ss", so fractional seconds are dropped.
 */
package org.drarimex.common.JdbcUtils;

import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

public class OracleSqlFormatter extends SqlFormatter
{
	/**
	 * Already wrapped in single quotes, so it can be appended directly as the second TO_DATE
	 * argument.
	 */
	final String ymd24 = "'YYYY-MM-DD HH24:MI:SS'";

	private String format(Calendar i_cal)
	{
		Timestamp time = new Timestamp(i_cal.getTime().getTime());
		return new StringBuffer().append("TO_DATE(").append("'").
			append(time.toString().substring(0, 19).toString()).append("'").
			append(",").append(ymd24).append(")").toString();
	}

	private String format(java.sql.Date i_date)
	{
		Timestamp time = new Timestamp(i_date.getTime());
		return new StringBuffer().append("TO_DATE(").append("'").
			append(time.toString().substring(0, 19).toString()).append("'").
			append(",").append(ymd24).append(")").toString();
	}

	/**
	 * Only the time of day is kept, and the fields are not zero-padded: 09:05:07 is written as
	 * TO_DATE('9:5:7','HH24:MI:SS').
	 */
	private String format(java.sql.Time i_time)
	{
		java.util.Calendar calTime = Calendar.getInstance ();
		calTime.setTime (new java.util.Date (i_time.getTime()));

		return new StringBuffer().append("TO_DATE(").append("'").
			append (calTime.get(Calendar.HOUR_OF_DAY)).append(":").
			append (calTime.get(Calendar.MINUTE)).append(":") .
			append (calTime.get(Calendar.SECOND)).append("'").
			append(",").append("'HH24:MI:SS'").append(")").toString();


	}

	private String format(java.sql.Timestamp i_time) {
		return new StringBuffer().append("TO_DATE(").append("'").
			append(i_time.toString().substring(0, 19).toString()).append("'").
			append(",").append(ymd24).append(")").toString();
	}

	public String format(Object i_object) throws java.sql.SQLException
	{
		if (i_object == null)
			return "NULL";

		// The date types are checked before delegating, so they never reach the parent's final
		// toString() branch.
		if (i_object instanceof Calendar)
			return format((Calendar) i_object);
		else if (i_object instanceof java.sql.Date)
			return format((java.sql.Date) i_object);
		else if (i_object instanceof java.sql.Time)
			return format((java.sql.Time) i_object);
		else if (i_object instanceof java.sql.Timestamp)
			return format((java.sql.Timestamp) i_object);
		else
			return super.format(i_object);
	}
}
