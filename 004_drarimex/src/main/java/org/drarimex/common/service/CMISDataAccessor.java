/*
 * Base class that keeps one JDBC connection from DatabaseManager in dataConnection for subclasses.
 * They call openConnection, check it with isConnectionValid and release it with closeConnection,
 * which also clears the field; closeStatement releases statements. Failures are logged to the
 * "CMIS" logger, not thrown.
 */
package org.drarimex.common.service;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Logger;

import org.drarimex.common.database.DatabaseManager;

/**
 *  Used for managing connections
 */

public class CMISDataAccessor {
  private final String LOG_PREFIX = "CMISDataAccessor: ";

  protected Connection dataConnection = null;
  protected Logger logger;

  public CMISDataAccessor() {
    logger = Logger.getLogger("CMIS");
  }
  
  public CMISDataAccessor(String connectionFile) {
    logger = Logger.getLogger("CMIS");
    // A static call, so the file name applies to DatabaseManager as a whole, not just to this
    // instance.
    DatabaseManager.setConfigFileName(connectionFile);    
  }
  
  protected Connection openConnection() {
    try {
      dataConnection = DatabaseManager.getConnection();
    } catch (SQLException se) {
      logWarning("Opening Connection. DatabaseManager.getConnection() failed. Exception = " + se);
    } catch (ClassNotFoundException se) {
      logWarning("Opening Connection. DatabaseManager.getConnection() failed. Exception = " + se);
    }
    // If getConnection threw, the field was not assigned, so whatever it held before, possibly
    // null, is returned.
    return dataConnection;
  }
  
  protected void closeConnection(Connection conn) {
    DatabaseManager.closeConnection(conn);
    // The field is cleared even when conn is a different connection from dataConnection.
    dataConnection = null;
  }

  protected boolean isConnectionValid() {
    boolean connValid = false;
    if (dataConnection != null) {
      try {
        if (!dataConnection.isClosed()) {
          connValid = true;
        } else {
          // Drops a closed connection so later checks see null.
          dataConnection=null;
        }
      } catch (SQLException se) {
        logWarning("Validating Connection. isClosed() failed. Exception = " + se);
      }
    } 
    return connValid;
  }

  /**
	 *  Attempts to close a statement, returns silently if it is null
	 * 
	 * @param statement
	 * @param prefix this gets put before the message in the log.
	 * 
	 */
  protected void closeStatement(Statement statement, String prefix) {
    if ( statement != null ) {
        try {
            statement.close();
        } catch ( SQLException exc ) {
          logger.info( prefix + " Close Statement failed. Exception = " + exc );
        }
    }
  }

  
  private void logWarning(String msg) {
    logger.warning(LOG_PREFIX + msg);
  }

}
