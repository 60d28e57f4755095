package org.drarimex.common.database;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * Static helper that delegates connection handling and a set of helper
 * methods to a shared JDBCHelper instance.
 */
public class DataHelper {
	/**
	 * Every static method of this class delegates to this one instance, so a single feeder serves
	 * all callers of DataHelper. It is built with a null feeder, so setConnectionFeeder must be
	 * called before connect, exec or query can be expected to obtain a connection.
	 */
	private static JDBCHelper innerHelper = new JDBCHelper(null);

	/**
	 * Allows CMIS objects to become subscribed as connection feeders for this
	 * class. This method is called in order to allow this helper to grab a
	 * connection when requested.
	 * 
	 * @param feeder
	 *            An object implementing the ConnectionFeeder interface.
	 */
	public static void setConnectionFeeder(ConnectionFeeder feeder) {
		// This sets the feeder on the shared helper, so it changes the connection source for every
		// caller of this class, not only the one making the call.
		innerHelper.setConnectionFeeder(feeder);
	}

	/**
	 * Retrieves the current "nesting level" of this thread's connection.
	 * 
	 * @return The current nesting level
	 */
	public static int getNestingLevel() {
		return innerHelper.getNestingLevel();
	}

	/**
	 * Grabs a connection from the Connection Feeder provided via the
	 * setConnectionFeeder method. This method also increases the current
	 * "nesting level" of the connection.
	 * 
	 * @return The connection
	 * @exception SQLException
	 *                Thrown if an error occurs retrieving the database
	 *                connection.
	 */
	public static Connection connect() throws SQLException {
		// Each connect raises the nesting level and should be matched by exactly one close,
		// whichever connect overload was used.
		return innerHelper.connect();
	}

	/**
	 * Grabs a connection from the Connection Feeder provided via the
	 * setConnectionFeeder method. This method also increases the current
	 * "nesting level" of the connection.
	 * 
	 * @param autoCommit
	 *            Default value for autoCommit on the database connection.
	 * @return The connection
	 * @exception SQLException
	 *                Thrown if an error occurs retrieving the database
	 *                connection.
	 */
	public static Connection connect(boolean autoCommit) throws SQLException {
		// With autoCommit false, changes stay pending on the connection until commit or rollback
		// is called.
		return innerHelper.connect(autoCommit);
	}

	/**
	 * Decrements the nesting level of this thread's connection, and returns the
	 * connection to the feeder once the connection is no longer in use
	 */
	public static void close() {
		// The connection goes back to the feeder only once the nesting level shows it is no longer
		// in use, so a missing close keeps it out of the feeder.
		innerHelper.close();
	}

	/**
	 * Commits changes made to the database
	 * 
	 * @exception SQLException
	 *                Thrown if an error occurs durring this operation
	 */
	public static void commit() throws SQLException {
		innerHelper.commit();
	}

	/**
	 * Unlike commit, this declares no SQLException, so it can be called from a catch or finally
	 * block without a nested try.
	 */
	public static void rollback() {
		innerHelper.rollback();
	}

	/**
	 * Executes a SQL statement against the database
	 * 
	 * @param statement
	 *            SQL statement to execute
	 * @return The number of affected records
	 * @exception SQLException
	 *                Thrown if an error occurs during this operation
	 */
	public static int exec(String statement) throws SQLException {
		return innerHelper.exec(statement);
	}

	/**
	 * Executes a SQL statement against the database, providing parameters as
	 * JDBCHelper.Parm object instances.
	 * 
	 * @param statement
	 *            SQL statement to execute
	 * @param parms
	 *            SQL parameters for the statement
	 * @return The number of affected records
	 * @exception SQLException
	 *                Thrown if an error occurs during this operation
	 */
	public static int exec(String statement, Object[] parms) throws SQLException {
		// Per the method documentation, parms should hold JDBCHelper.Parm instances built by the
		// factory methods below.
		return innerHelper.exec(statement, parms);
	}

	/**
	 * Executes a SQL query against the database. No paramater replacement is
	 * done.
	 * 
	 * @param query
	 *            SQL query to execute
	 * @return The result set from that query
	 * @exception SQLException
	 *                Thrown if an error occurs during this operation
	 */
	public static ResultSet query(String query) throws SQLException {
		// No parameter substitution is done, so values should go through the Object[] overload
		// rather than being pasted into the string.
		return innerHelper.query(query);
	}

	/**
	 * Executes a SQL query against the database
	 * 
	 * @param query
	 *            SQL query to execute
	 * @param parms
	 *            SQL parameters for the query
	 * @return The result set from that query
	 * @exception SQLException
	 *                Thrown if an error occurs during this operation
	 */
	public static ResultSet query(String query, Object[] parms) throws SQLException {
		return innerHelper.query(query, parms);
	}

	/**
	 * Executes a SQL query against the database
	 * 
	 * @param query
	 *            SQL query to execute
	 * @param parms
	 *            SQL parameters for the query
	 * @param cursorType
	 *            Cursor type for the result set
	 * @return The result set from that query
	 * @exception SQLException
	 *                Thrown if an error occurs during this operation
	 */
	public static ResultSet query(String query, Object[] parms, int cursorType) throws SQLException {
		return innerHelper.query(query, parms, cursorType);
	}

	/**
	 * Returns the time from the database server's perspective.
	 * 
	 * @return System time from the database server's perspective.
	 */
	public static long getDatabaseTime() {
		return innerHelper.getDatabaseTime();
	}

	/**
	 * Returns a timestamp from the database in GMT time
	 * 
	 * @param result
	 *            The resultset from a call to dataHelper.query
	 * @param index
	 *            The column index to get the time from
	 * @return Date/time in GMT time
	 */
	public static Timestamp getTimeInGMT(ResultSet result, int index) throws SQLException {
		// The result should come from one of the query methods of this class, and index is a JDBC
		// column index, so the first column is 1.
		return innerHelper.getTimeInGMT(result, index);
	}

	/**
	 * Constructs an integer parameter
	 * 
	 * @param value
	 *            The integer to parametarize
	 * @return Parm object wrapping the value passed in
	 */
	public static JDBCHelper.Parm intParm(int value) {
		// The Parm factories are static on JDBCHelper and never touch innerHelper, so they can be
		// used before any feeder is set.
		return JDBCHelper.intParm(value);
	}

	/**
	 * Constructs an long parameter
	 * 
	 * @param value
	 *            The long to parametarize
	 * @return Parm object wrapping the value passed in
	 */
	public static JDBCHelper.Parm longParm(long value) {
		return JDBCHelper.longParm(value);
	}

	/**
	 * Constructs an short parameter
	 * 
	 * @param value
	 *            The short to parametarize
	 * @return Parm object wrapping the value passed in
	 */
	public static JDBCHelper.Parm shortParm(short value) {
		return JDBCHelper.shortParm(value);
	}

	/**
	 * Constructs an float parameter
	 * 
	 * @param value
	 *            The float to parametarize
	 * @return Parm object wrapping the value passed in
	 */
	public static JDBCHelper.Parm floatParm(float value) {
		return JDBCHelper.floatParm(value);
	}

	/**
	 * Constructs an double parameter
	 * 
	 * @param value
	 *            The double to parametarize
	 * @return Parm object wrapping the value passed in
	 */
	public static JDBCHelper.Parm doubleParm(double value) {
		return JDBCHelper.doubleParm(value);
	}

	/**
	 * Constructs an boolean parameter
	 * 
	 * @param value
	 *            The boolean to parametarize
	 * @return Parm object wrapping the value passed in
	 */
	public static JDBCHelper.Parm booleanParm(boolean value) {
		return JDBCHelper.booleanParm(value);
	}

	/**
	 * Constructs a string parameter
	 * 
	 * @param value
	 *            The string to parametarize
	 * @return Parm object wrapping the value passed in
	 */
	public static JDBCHelper.Parm stringParm(String value) {
		return JDBCHelper.stringParm(value);
	}

	/**
	 * Constructs an object parameter
	 * 
	 * @param type
	 *            The class type of the parameter
	 * @param value
	 *            The object to parametarize
	 * @return Parm object wrapping the value passed in
	 */
	public static JDBCHelper.Parm objectParm(Class type, Object value) {
		return JDBCHelper.objectParm(type, value);
	}

	/**
	 * Constructs an object parameter
	 * 
	 * @param value
	 *            The object to parametarize
	 * @return Parm object wrapping the value passed in
	 */
	public static JDBCHelper.Parm objectParm(Object value) {
		return JDBCHelper.objectParm(value);
	}

	/**
	 * Constructs a BINARY data parameter
	 * 
	 * @param val
	 *            Byte array to encode into a parameter
	 * @return A parameter encoded from the byte array
	 */
	public static JDBCHelper.Parm binaryParm(byte[] val) {
		return JDBCHelper.binaryParm(val);
	}

	/**
	 * Constructs a null parameter of the corresponding type.
	 * 
	 * @param type
	 *            The class type for the parameter that should be null
	 * @return The created parameter
	 */
	public static JDBCHelper.Parm nullParm(Class type) {
		// This takes a Class rather than a value because a null carries no type of its own.
		return JDBCHelper.nullParm(type);
	}

	/**
	 * Constructs a date parameter
	 * 
	 * @param date
	 *            The date to parametarize
	 * @return Parm object wrapping the value passed in
	 */
	public static JDBCHelper.Parm dateParm(java.util.Date date) {
		return JDBCHelper.dateParm(date);
	}

	/**
	 * Constructs a date parameter
	 * 
	 * @param date
	 *            The date to parametarize
	 * @return Parm object wrapping the value passed in
	 */
	public static JDBCHelper.Parm dateParm(java.sql.Date date) {
		return JDBCHelper.dateParm(date);
	}

	/**
	 * Constructs a time parameter
	 * 
	 * @param time
	 *            The time to parametarize
	 * @return Parm object wrapping the value passed in
	 */
	public static JDBCHelper.Parm timeParm(java.sql.Time time) {
		return JDBCHelper.timeParm(time);
	}

	/**
	 * Constructs a timestamp parameter
	 * 
	 * @param datetime
	 *            The datetime value to parametarize
	 * @return Parm object wrapping the value passed in
	 */
	public static JDBCHelper.Parm timestampParm(java.sql.Timestamp datetime) {
		return JDBCHelper.timestampParm(datetime);
	}

	/**
	 * Constructs a blob parameter
	 * 
	 * @param blob
	 *            The blob to parametarize
	 * @return Parm object wrapping the value passed in
	 */
	public static JDBCHelper.Parm blobParm(java.sql.Blob blob) {
		return JDBCHelper.blobParm(blob);
	}
}
