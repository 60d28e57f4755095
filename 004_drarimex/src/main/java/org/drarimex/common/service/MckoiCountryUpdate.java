/*
 * Schema upgrade that adds a varchar country column to the address and incidentaddressarc tables
 * of a local Mckoi database and sets it to 'United States' in existing rows. isCurrent probes
 * whether both columns can be queried, and update applies the change. Each takes a connection from
 * getConnection, which opens one on first use and replaces it on later calls. Progress and errors
 * go to standard output, and getIsCritical always reports true.
 */
package org.drarimex.common.service;

import com.mckoi.database.jdbc.MDriver;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

// Adds the country column to the address tables of the Mckoi database
public class MckoiCountryUpdate implements DDLProcessor{

    private Connection dbConnection;
    
    //  Constants
    final String driverClass   = "com.mckoi.JDBCDriver";
    final String connectionURL = "jdbc:mckoi://localhost/";
    final String userID        = "admin_user";  // privileged user
    final String userPassword  = "<db-password>";

    /**
     * Hides the interface constant of the same name, so getErrorMessage returns this field; in
     * this class only main writes it.
     */
    public String mstrErrorMessage = "";
    private boolean updateSuccessful = true;
    
    public static void main(String [] args) {
    	
    	MckoiCountryUpdate updater = new MckoiCountryUpdate();
        try {
        	// Runs the change without first calling isCurrent.
        	updater.update();
        } catch (SQLException ex) {
        	updater.mstrErrorMessage = "Error executing main method of MckoiCountryUpdate: " + ex.toString();
        	}
        }
    
    public boolean isCurrent() {
    	// check to see whether the country columns can be queried.
	    String addressSQL        = "select country from address";
	    String incidentAddressSQL = "select country from incidentaddressarc";
	    StringBuffer failures = new StringBuffer();
	    
	    int    addressIdentifier = -1;
	    
	    
		Statement        statement = null;
		// If no connection can be had, this is null and the schema is reported
		// as not current.
		Connection   dbConnection  = getConnection();
	    ResultSet          resultSet = null;
	    boolean          isCurrent   = true;
		try {
			if (dbConnection == null) throw new SQLException("Unable to obtain database connection.");
    		statement = dbConnection.createStatement();
    		try {
    			resultSet = statement.executeQuery(addressSQL);
    			if (resultSet.next()) {
    				// The value is read only to prove the column exists; an empty table still
    				// passes because the query itself succeeded.
    				resultSet.getString(1);
    				isCurrent = true;
    			}
    		} catch (SQLException slex) {
    			failures.append("\nError with "+addressSQL);
    			isCurrent = false;    			
    		}
    		try {
    			resultSet = statement.executeQuery(incidentAddressSQL);
    			if (resultSet.next()) {
    				resultSet.getString(1);
    			}
    		} catch (SQLException slex) {
    			// Each probe fails on its own: if address has the column but incidentaddressarc
    			// does not, failures holds one line and the result is false.
    			failures.append("\nError with "+incidentAddressSQL);
    			isCurrent = false;    			
    		}
    		
		} catch (SQLException ex){
			isCurrent = false;
			System.out.println("Error in doDDL() in MckoiCountryUpdate:  " + ex.toString());
		} finally {
			System.out.println("isCurrent = "+ isCurrent + " and failures in : \n" + failures.toString());
			if (resultSet != null) {
				try {
					resultSet.close();
				} catch (Exception e){}
			}
			if (statement != null) {
				try {
					statement.close();
				} catch (Exception e) {}
			}
		}
	    return isCurrent;
    }
    
    /**
     * Takes its connection from getConnection. A null result makes doDDL return
     * false.
     */
    public boolean update() throws SQLException {
    	int     ADDRESS_TYPE = 1;
    	boolean updateDone   = false;
    	
    	updateDone = doDDL(this.getConnection());
    	
    	return updateDone;
    }
    
    public String getErrorMessage() {
    	return mstrErrorMessage;
    }

    public boolean getIsCritical() {
    	return true;
    }
    
    /**
     * Every call after the first opens a new connection and closes the previous one only once the
     * new one is open; if reconnecting fails, the old connection is kept and returned.
     */
    public Connection getConnection() {
    	if (dbConnection == null) {
	        try {
	            // Load the JDBC Driver class.
	            System.out.print("  Loading JDBC Driver  -> com.mckoi.JDBCDriver\n");
	            // Register this JDBC driver
				DriverManager.registerDriver(new MDriver());
	            // Open database connection
	            System.out.print("  Connecting to        -> jdbc:mckoi://localhost/\n");
	            dbConnection = DriverManager.getConnection(connectionURL, userID, userPassword);
	            System.out.print("  Connected as         -> " + userID + "\n");
	        }
	        catch(Exception e) {
	            // Print error messages
	        	System.out.println("Unable to obtain database connection. " + e.toString());
	        }
    	}
    	else {
    		try {
				Connection newConnection = DriverManager.getConnection(connectionURL, userID, userPassword);
				try {
					dbConnection.close();
				} catch (SQLException ce) {}
				dbConnection = newConnection;
	            System.out.print("  Connected as         -> " + userID + "\n");
			} catch (SQLException e) {
				System.out.println("Unable to obtain database connection. ");
			}
    	}
        return dbConnection;
    }

    /**
     * Runs the two ALTERs before the two UPDATEs, since the updates need the new column. The first
     * failing statement skips the rest: if address already has country, the first ALTER fails,
     * nothing else runs and false is returned.
     */
    public boolean doDDL(Connection conn) {
		boolean success = true;
		int     columnAdded = 0;
//		add country column
		Statement        statement = null;
		String addressDDL         = "alter table address add country varchar";
		String incidentDDL         = "alter table incidentaddressarc add country varchar";
		String sqlForCountry        = "update address set country = 'United States'";
		String sqlForIncidentAddressCountry        = "update incidentaddressarc set country = 'United States'";
		try {
			// A null connection becomes an exception so the method reports false instead of
			// calling createStatement on null.
			if (conn == null) throw new SQLException("Unable to obtain database connection.");
    		statement = conn.createStatement();
			statement.executeUpdate(addressDDL);
			statement.executeUpdate(incidentDDL);
			statement.executeUpdate(sqlForCountry);
			statement.executeUpdate(sqlForIncidentAddressCountry);
			
		} catch (SQLException ex){
			 success = false;
			 System.out.println("Error in doDDL() in MckoiCountryUpdate:  " + ex.toString());
		} finally {
			if (statement != null) {
		        try {
		          statement.close();
		        } catch (Exception e) {
		          // ignore
		        }
		      }
		}
		
		return success;
    }
}
