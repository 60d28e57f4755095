package org.drarimex.common.service.desktopConfigService;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.logging.Logger;

import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.service.CMISDataAccessor;

public class SystemPropertiesDataAccessor extends CMISDataAccessor {
	private static Logger log = Logger.getLogger("CMIS");

	/**
	 * @return the names and current values of all SYSTEM_PROPERTIES configuration properties
	 */
	public Hashtable getPropertyValues() {
		// Statement has not yet been created
        // Result set has not yet been opened here

		Statement statement = null;
		ResultSet resultSet = null;
		// Returned even when the connection is invalid or the query fails, so callers get an empty
		// table rather than null.
		Hashtable returnVals = new Hashtable();
			
        openConnection();
        if(isConnectionValid()) {
			try{
				String propertyValue = null;
				String sql = null;
				
				// DISTINCT drops repeated name/value pairs. A name with two values yields two
				// rows, and the later row overwrites the earlier one in the table.
				sql = " SELECT DISTINCT " +
						" CONFIGPROPERTY.CURRENTVALUE as PROPERTY_VALUE, " +
						"CONFIGPROPERTY.NAME as PROPERTY_NAME " +
						" FROM CONFIGPROPERTY, CONFIGGROUP " +
						" WHERE " +
						" CONFIGGROUP.ID = CONFIGPROPERTY.CONFIGGROUPID" +
						" AND " + 
						"  CONFIGGROUP.NAME = 'SYSTEM_PROPERTIES' ";
				
		 	
				statement = dataConnection.createStatement();
				statement.executeQuery(sql);
				resultSet = statement.getResultSet();
				while (resultSet.next()) {
					// Hashtable rejects null values, so a property with a NULL CURRENTVALUE is
					// left out of the table and the remaining rows are still read.
					propertyValue = resultSet.getString("PROPERTY_VALUE");
					if (propertyValue != null) {
						returnVals.put(resultSet.getString("PROPERTY_NAME"), propertyValue);
					}
				}
			} catch (SQLException e) {
		      	System.out.println("getPropertyValues() query execution failed. Exception = " + e);
		    } catch (Exception e) {
		    	System.out.println("Unable to obtain database connection in " + getClass ().getName () + ": " + e.toString ());
			} finally {
				// Each close failure is ignored so the connection is still released.
				if (resultSet != null) {
					try {
						resultSet.close ();
					} catch (SQLException e) {
					}
				}
				if (statement != null) {
					try {
						statement.close ();
					} catch (SQLException ignored) {
					}
				}
				closeConnection ();
			}
		}
        // return Hashtable
		return returnVals;
	}
	/**
	 * @param propertyName
	 * @return the current value of the named property, or null if none was found
	 */
	public String getPropertyValue(String propertyName) {

		// Prepared statement has not yet been invoked
        // Result set has not yet been opened here

		PreparedStatement preparedStmt = null;
		ResultSet resultSet = null;
		// Stays null when the connection is invalid, the name is unknown, or the query fails.
		String returnVal = null;	
        openConnection();
        if(isConnectionValid()) {
			try{
		        // This query is limited to the SYSTEM_PROPERTIES group, as in getPropertyValues.
		        preparedStmt = dataConnection.prepareStatement(
			        		  " SELECT DISTINCT " +
								" CONFIGPROPERTY.CURRENTVALUE  " +
							" FROM CONFIGPROPERTY, CONFIGGROUP " +
							" WHERE " + 
								" CONFIGGROUP.ID = CONFIGPROPERTY.CONFIGGROUPID" +
								" AND CONFIGGROUP.NAME = 'SYSTEM_PROPERTIES' " +
								" AND CONFIGPROPERTY.NAME = ? ");
		        preparedStmt.setString(1, propertyName);
		        resultSet = preparedStmt.executeQuery();
				// Only the first row is used. If the name has several values, the value depends
				// on the order the database returns.
				if (resultSet.next()){
					returnVal = resultSet.getString(1);
				}
			} catch (SQLException e) {
		      	System.out.println("getConfigValue() query execution failed. Exception = " + e);
		    } catch (Exception e) {
		    	System.out.println("Unable to obtain database connection in " + getClass ().getName () + ": " + e.toString ());
			} finally {
				if (resultSet != null) {
					try {
						resultSet.close ();
					} catch (SQLException e) {
					}
				}
				if (preparedStmt != null) {
					try {
						preparedStmt.close ();
					} catch (SQLException ignored) {
					}
				}
				closeConnection ();
			}
		}
        // return String
		return returnVal;
	}


    /**
     * Releases the database connection through the DatabaseManager.
     */ 
	protected void closeConnection() {
		DatabaseManager.closeConnection(dataConnection);
		// Cleared so that a released connection is not used again.
		dataConnection = null;
	}
}
