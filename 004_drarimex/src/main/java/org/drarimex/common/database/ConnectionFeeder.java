package org.drarimex.common.database;

import java.sql.Connection;

/**
 * Classes who desire to use the DataHelper class (or JDBCHelper) are required
 * to implement this interface, and provide a source of database connections to
 * feed the DataHelper system.
 */
public interface ConnectionFeeder
{
	/**
	 * Requests a database connection
	 * 
	 * @return A valid database connection
	 * @exception Exception
	 *                Thrown when something prevents a connection
	 *                from being established.
	 */
	public Connection getConnection() throws Exception;

	/**
	 * Releases a database connection
	 * 
	 * @param connection
	 *            The connection to release
	 */
	public void releaseConnection(Connection connection);

	/**
	 * Retrieves the name of the schema being used by the source providing
	 * database connections
	 * 
	 * @return The name of the schema
	 */
	public String getSchemaName();
}
