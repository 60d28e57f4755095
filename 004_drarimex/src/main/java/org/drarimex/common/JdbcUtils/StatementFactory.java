/*
 * Creates PreparedStatements and wraps them in a DebuggableStatement whenever the debug level is
 * anything but OFF. The shorter overloads fill in class-wide defaults for the formatter and the
 * debug level. setDefaultDebug and setDefaultFormatter change those defaults for every later call
 * that omits them.
 */
package org.drarimex.common.JdbcUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class StatementFactory 
{
	/**
	 * Static defaults are shared by all callers of the class, so a change affects every later call
	 * that relies on them.
	 */
	private static DebugLevel defaultDebug = DebugLevel.OFF;
	private static SqlFormatter defaultFormatter = new DefaultSqlFormatter();

	public static PreparedStatement getStatement(Connection i_con, String i_SQL, SqlFormatter i_formatter, DebugLevel i_debug) throws SQLException
	{
		if (i_con == null)
			throw new SQLException("Connection passed to StatementFactory is null");
		
		// With OFF the formatter is ignored and the driver's own statement is returned as it is.
		if (i_debug != DebugLevel.OFF)
			return new DebuggableStatement(i_con, i_SQL, i_formatter, i_debug);
		else
			return i_con.prepareStatement(i_SQL);
	}

	public static PreparedStatement getStatement(Connection i_con, String i_SQL, SqlFormatter i_formatter) throws SQLException
	{ return getStatement(i_con, i_SQL, i_formatter, defaultDebug); }

	public static PreparedStatement getStatement(Connection i_con, String i_SQL, DebugLevel i_debug) throws SQLException
	{ return getStatement(i_con, i_SQL, defaultFormatter, i_debug); }

	public static PreparedStatement getStatement(Connection i_con, String i_SQL) throws SQLException
	{ return getStatement(i_con, i_SQL, defaultFormatter, defaultDebug); }

	public static void setDefaultDebug(DebugLevel i_defaultDebug)
	{ defaultDebug = i_defaultDebug; }

	public static void setDefaultFormatter(SqlFormatter i_defaultFormatter)
	{ defaultFormatter = i_defaultFormatter; }
}
