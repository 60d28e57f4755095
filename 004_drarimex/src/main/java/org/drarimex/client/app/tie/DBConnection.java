package org.drarimex.client.app.tie;

import com.mckoi.JDBCDriver;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import oracle.jdbc.driver.OracleDriver;

/**
 * Holds one JDBC connection, picked by type when constructed. Connect failures are only printed,
 * so the connection can stay null; call isConnectionValid() before using it.
 */
public class DBConnection {
	private static final int MIN_CONNECTION_TYPE = 1;
	public static final int ORACLE_TYPE = 1;
	public static final int ODBC_TYPE = 2;
	private static final int MAX_CONNECTION_TYPE = 2;
	private int connectionType = ORACLE_TYPE;

	// Database Driver and Connection URL information.
	private static final OracleDriver ORACLE_DRIVER = new OracleDriver();
	private static final JDBCDriver ODBC_DRIVER = new JDBCDriver();

	private final String JDBC_URL_PROTOCOL         = "jdbc";
	private final String JDBC_URL_ORACLE_SUBPROTOCOL = "oracle:thin";
	private String JDBC_URL_ODBC_SUBPROTOCOL     = "mckoi";

	private Connection connection;
	private String hostname;
	private String tcpIpPort;
	private String systemIdentifier;
	private String username;
	private String password;

	// Database choice variable.
	private String strDBChoice = "";

	/**
	 * A type outside 1..2 opens nothing and leaves the connection null. The credentials are stored
	 * before opening because the open methods read these fields.
	 */
	public DBConnection(int connectionType, String host, String port, String sysID, String user, String passwd) {
		hostname         = host;
		tcpIpPort        = port;
		systemIdentifier = sysID;
		username         = user;
		password         = passwd;

		if(isValidConnectionType(connectionType)) {
			if(connectionType == ORACLE_TYPE) {
				openOracleConnection();
			} else if (connectionType == ODBC_TYPE) {
				openODBCConnection();
			}
		}
	}

	/**
	 * Nothing here opens a connection, so getConnection() returns null on an object built this
	 * way.
	 */
	public DBConnection() {
		connection = null;
	}

	/* Returns the connection for the current DBConnection object.
	 * @param No input parameters.
	 * @return Connection object.
	 */
	public final Connection getConnection() {
		return connection;
	}

	/**
	 * Has a side effect: a connection found closed is dropped to null. If isClosed() throws, it
	 * returns false but keeps the reference.
	 */
	public boolean isConnectionValid() {
		boolean success = false;

		if(connection != null) {
			try {
				if(!connection.isClosed()) {
					success = true;
				} else {
					connection = null;
				}

			} catch(SQLException se) {
				System.out.println("DB Connection isClosed() failed. Exception = " + se);
			}
		}

		return success;
	}

	/**
	 * Does nothing unless the connection is valid. If close() throws, the reference is kept.
	 */
	public void closeConnection() {
		if(isConnectionValid()) {
			try {
				connection.close();
				connection = null;
			} catch(SQLException se) {
				System.out.println("DB Connection close() failed. Exception = " + se);
			}
		}
	}

	private boolean isValidConnectionType(int type) {
		return (type >= MIN_CONNECTION_TYPE && type <= MAX_CONNECTION_TYPE);
	}

	/** Creates an Oracle connection. Uses the OracleDriver and requires the following information:
	 *  1. hostname
	 *  2. port             -- e.g., "1521"
	 *  3. systemIdentifier -- e.g., "CMIS"
     *  4. username
     *  5. password
     *
	 *  The connection URL is assembled using the following general approach:
	 *  <pre>
	 *  		  protocol      : sub-protocol                    : @ hostname     : port   : system ID
	 *  jdbc:oracle:thin:@host[1-n]          			   			   :1521    :CMIS
	 *  jdbc:oracle:thin:@(description=(address_list=(address=(protocol=tcp)(host=host1)(port=1521))(address=(protocol=tcp)(host=host2)(port=1521)(load_balance=off)(failover=off)))
	 *  <pre>
	 *  @param No input parameters.
	 *  @return No return values.
	 */
	private void openOracleConnection() {
        try {
			// The shared driver instance is registered on every open; the registry keeps it only once.
			DriverManager.registerDriver(ORACLE_DRIVER);
			// Builds a URL in the form protocol:subprotocol:@host:port:SID; host "db1", port
			// "1521" and SID "CMIS" give jdbc:oracle:thin:@db1:1521:CMIS.
			connection = DriverManager.getConnection(JDBC_URL_PROTOCOL + ":" +
			                                		 JDBC_URL_ORACLE_SUBPROTOCOL + ":" +
			                                		 "@" + hostname + ":" + tcpIpPort + ":" + systemIdentifier,
			                                 			     username,
			                                 			     password);

        } catch (SQLException e) {
            System.out.println("Oracle Connection failed. Exception = " + e);
        }
	}

	/** Creates an ODBC connection. Uses the JDBCDriver and requires the following information:
	 *  1. systemIdentifier -- e.g., "//localhost:9157/", giving jdbc:mckoi://localhost:9157/
     *  2. username
     *  3. password
     *
	 *  The connection URL is assembled using the following general approach:
	 *  <pre>
	 *  		protocol                    		: sub-protocol  		: systemIdentifier
	 *
	 *  <pre>
	 *  @param No input parameters.
	 *  @return No return values.
	 */
	private void openODBCConnection() {
		// Declared outside the try so the catch block can log the URL.
		String JDBCURL = "";

        try {
            DriverManager.registerDriver(ODBC_DRIVER);

			// The URL takes the form protocol:subprotocol:systemIdentifier; hostname and port are
			// not used here.
			JDBCURL = JDBC_URL_PROTOCOL + ":" + JDBC_URL_ODBC_SUBPROTOCOL + ":" + systemIdentifier;

			connection = DriverManager.getConnection(JDBCURL, username, password);

        } catch (SQLException e) {
            System.out.println("ODBC Connection failed. Exception = " + e);
			System.out.println("URL = " + JDBCURL);
			System.out.println("USER = " + username);
        }
	}
}
