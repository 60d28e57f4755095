/*
 * Turns a bound parameter value into text that reads like a SQL literal, for display rather than
 * execution. format(Object) dispatches on runtime type to protected overloads. Subclasses can
 * extend it, as OracleSqlFormatter does by handling dates first and sending the rest here.
 */
package org.drarimex.common.JdbcUtils;

import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Ref;
import java.sql.SQLException;

public abstract class SqlFormatter 
{
	/**
	 * LOBs are summarised by length, not content; for example, a 10-byte Blob gives '<Blob length
	 * = 10>'.
	 */
	protected String format(Blob i_blob) throws SQLException
	{
		return new StringBuffer().append("'<Blob length = ").
			append(i_blob.length()).append(">'").toString();
	}

	protected String format(Clob i_clob) throws SQLException
	{
		return new StringBuffer().append("'<Clob length = ").
			append(i_clob.length()).append(">'").toString();
	}

	protected String format(Array i_array) throws SQLException
	{
		return i_array.getBaseTypeName();
	}

	protected String format(Ref i_ref) throws SQLException
	{
		return i_ref.getBaseTypeName();
	}

	/**
	 * The exact string "NULL" is left unquoted so it reads as the SQL keyword. Any other string is
	 * wrapped in single quotes as it stands.
	 */
	protected String format(String i_string) throws SQLException
	{
		if (i_string.equals("NULL"))
			return i_string;
		else
			return new StringBuffer().append("'").
				append(i_string).append("'").toString();
	}
	
	public String format(Object i_object) throws java.sql.SQLException
	{
		if (i_object == null)
			return "NULL";

		// Anything not matched below, such as a number, is written with toString() and so appears
		// unquoted.
		if (i_object instanceof Blob)
			return format((Blob) i_object);
		else if (i_object instanceof Clob)
			return format((Clob) i_object);
		else if (i_object instanceof Array)
			return format((Array) i_object);
		else if (i_object instanceof Ref)
			return format((Ref) i_object);
		else if (i_object instanceof String)
			return format((String) i_object);
		else
			return i_object.toString();
	}
}
