/*
 * Makes a JDBC driver that answers URLs starting with "jdbc:jdc:" by handing out connections from
 * one JDCConnectionPool. The pool is built over the real database URL and credentials given to the
 * constructor.
 */
package org.drarimex.common.jdbcpool;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * A JDBC driver for the URL "jdbc:jdc:jdcpool" that hands out connections from a
 * JDCConnectionPool over the given database. Creating it loads the real driver and registers
 * this one with the DriverManager.
 */
public class JDCConnectionDriver implements Driver {

	/**
	 * Any URL with this prefix is accepted, and the rest of it is ignored.
	 */
	public static final String URL_PREFIX = "jdbc:jdc:";
	private static final int MAJOR_VERSION = 1;
	private static final int MINOR_VERSION = 0;
	private JDCConnectionPool pool;

	public JDCConnectionDriver(String driver, String url, String user, String password)
		throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException {
		// Registered first, so it stays in DriverManager even if loading the real driver then
		// fails.
		DriverManager.registerDriver(this);
		// Creating an instance runs the class's static initializer, which is how JDBC drivers
		// usually register with DriverManager.
		Class.forName(driver).newInstance();
		pool = new JDCConnectionPool(url, user, password);
	}

	public Connection connect(String url, Properties props) throws SQLException {
		if (!acceptsURL(url)) {
			// Null lets DriverManager go on to try its other drivers.
			return null;
		}
		// props is ignored; the user and password were fixed when the pool was made.
		return pool.getConnection();
	}

	public boolean acceptsURL(String url) {
		return url.startsWith(URL_PREFIX);
	}

	public int getMajorVersion() {
		return MAJOR_VERSION;
	}

	public int getMinorVersion() {
		return MINOR_VERSION;
	}

	public DriverPropertyInfo[] getPropertyInfo(String str, Properties props) {
		return new DriverPropertyInfo[0];
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
