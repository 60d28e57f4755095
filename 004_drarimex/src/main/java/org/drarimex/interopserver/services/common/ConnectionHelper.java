package org.drarimex.interopserver.services.common;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationManager;

/**
 * Provides JDBC connections, loading the database properties from a config file.
 */
 
 public class ConnectionHelper {
	/**
	 * Name of the file, resolved through ConfigurationManager, that supplies the driver, URL,
	 * login and password.
	 */
	public static final String DB_CONFIG_FILE_NAME = "RemoteDatabaseManagerConfig.xml";	
	private static String driverClass;
	private static String username;
	private static String password;
	private static String thinConn;
	/**
	 * Connection URL used instead of the configured URL, login and password when insideOracle8i()
	 * is true.
	 */
	private static String default8iConn = "jdbc:oracle:kprb:";
	
  /**
   * The <code>getConnection</code> method is just a wrapper for
   *  JDBC's getConnection so you don't have to worry about the details of the connection.
   * Driver and database connection values are read from the config file.
   *
   * @return a <code>Connection</code> value
   */
  public static Connection getConnection() throws SQLException {
    if (getDriverClass() == null) {
      throw new SQLException("Database configuration could not be read from " + DB_CONFIG_FILE_NAME);
    }
    try {
		// Loads the driver, reading the config first if it has not been read yet.
		Class.forName(getDriverClass()).newInstance();
		return insideOracle8i() 
	                ?
	                DriverManager.getConnection(default8iConn)
	                :
	                DriverManager.getConnection(getThinConn(), getUsername(), getPassword());
    } catch (Exception e) {
      // A failure loading the driver or connecting surfaces as this message, with its cause attached.
      throw new SQLException("Error Loading JDBC Driver", e);
    }
  }
  

  /**
   * Tells whether the code runs inside the Oracle server.
   *
   * @return a <code>boolean</code> value
   */
  public static boolean insideOracle8i() {
    // True only when the property exists and is not empty.
    return ((System.getProperty("oracle.server.version") == null) 
            || (System.getProperty("oracle.server.version").equals("") == true))
      ?
      false
      :
      true;
  }
  
 /* Get the database info like url and login from the config file.
  */
  public static void readConfig() {
	// Errors are only printed. Fields that were not set stay null, so the next getter call reads
	// the config again.
	try {		
		Configuration dmConfig = ConfigurationManager.getConfiguration(DB_CONFIG_FILE_NAME);
		//get the driver, url, username, and password info from the config file
		setDriverClass(dmConfig.getString("database/driver"));
		setThinConn(dmConfig.getString("database/url"));
		setUsername(dmConfig.getString("database/login"));
		setPassword(dmConfig.getString("database/password"));
		//load the driver class
		Class.forName (getDriverClass());
	} catch (Exception e) {
		e.printStackTrace();
	}

  }
  
  /**
   * @param driverClass The driverClass to set.
   */
  private static void setDriverClass(String driverClass) {
    ConnectionHelper.driverClass = driverClass;
  }
  /**
   * @return Returns the driverClass.
   */
  private static String getDriverClass() {
	  // Lazy load: every getter triggers readConfig() while its value is still null.
	  if (driverClass == null) {
		  readConfig();
	  }
    return driverClass;
  }
  /**
   * @param password The password to set.
   */
  private static void setPassword(String password) {
    ConnectionHelper.password = password;
  }
  /**
   * @return Returns the password.
   */
  private static String getPassword() {
	  if (password == null) {
		  readConfig();
	  }
    return password;
  }
  /**
   * @param thinConn The thinConn to set.
   */
  private static void setThinConn(String thinConn) {
    ConnectionHelper.thinConn = thinConn;
  }
  /**
   * @return Returns the thinConn.
   */
  private static String getThinConn() {
	  if (thinConn == null) {
		  readConfig();
	  }
    return thinConn;
  }
  /**
   * @param username The username to set.
   */
  private static void setUsername(String username) {
    ConnectionHelper.username = username;
  }
  /**
   * @return Returns the username.
   */
  private static String getUsername() {
	  if (username == null) {
		  readConfig();
	  }
    return username;
  }
  
  
  
}
