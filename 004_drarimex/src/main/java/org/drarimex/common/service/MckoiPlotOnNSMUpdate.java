/*
 * Schema upgrade that adds a numeric plotonnsm column to the capalertarea, capalertareaarc,
 * incidentsite and incidentsitearc tables of a local Mckoi database and sets it to 0 in existing
 * rows. isCurrent probes the four columns with queries and update applies the change. Each takes a
 * connection from getConnection, which opens one on first use and swaps in a new one on later
 * calls. Messages go to standard output and getIsCritical always returns true.
 */
package org.drarimex.common.service;

import com.mckoi.database.jdbc.MDriver;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

// Adds the plotonnsm column to the alert area and incident site tables of the Mckoi database
public class MckoiPlotOnNSMUpdate implements DDLProcessor{

    private Connection dbConnection;
    
    //  Constants
    final String driverClass   = "com.mckoi.JDBCDriver";
    final String connectionURL = "jdbc:mckoi://localhost/";
    final String userID        = "admin_user";  // privileged user
    final String userPassword  = "<db-password>";

    /**
     * Hides the interface constant of the same name; it starts empty and doDDL stores the
     * exception text here when a statement fails.
     */
    public String mstrErrorMessage = "";
    private boolean updateSuccessful = true;
    
    public static void main(String [] args) {
    	
    	MckoiPlotOnNSMUpdate updater = new MckoiPlotOnNSMUpdate();
        try {
        	updater.update();
        } catch (SQLException ex) {
        	updater.mstrErrorMessage = "Error executing main method of MckoiCountryUpdate: " + ex.toString();
        	}
        }
    
    public boolean isCurrent() {
    	// check to see whether the plotonnsm columns can be queried.
	    String capAlertAreaSQL        = "select plotonnsm from capalertarea";
	    String capAlertAreaArcSQL        = "select plotonnsm from capalertareaarc";
	    String incidentSiteSQL = "select plotonnsm from incidentsite";
	    String incidentSiteArcSQL = "select plotonnsm from incidentsitearc";
	    StringBuffer failures = new StringBuffer();
	    
	    int    addressIdentifier = -1;
	    
	    
		Statement        statement = null;
		// Local variable shadowing the field; it holds whatever getConnection returned.
		Connection   dbConnection  = getConnection();
	    ResultSet          resultSet = null;
	    boolean          isCurrent   = true;
		try {
    		statement = dbConnection.createStatement();
    		try {
    			resultSet = statement.executeQuery(capAlertAreaSQL);
    			if (resultSet.next()) {
    				// Reading the first value only proves the column can be queried; an empty
    				// table passes as well.
    				resultSet.getString(1);
    				isCurrent = true;
    			}
    		} catch (SQLException slex) {
    			failures.append("\nError with "+capAlertAreaSQL);
    			isCurrent = false;    			
    		}
    		try {
    			resultSet = statement.executeQuery(capAlertAreaArcSQL);
    			if (resultSet.next()) {
    				resultSet.getString(1);
    			}
    		} catch (SQLException slex) {
    			failures.append("\nError with "+capAlertAreaArcSQL);
    			isCurrent = false;    			
    		}
    		// Every probe runs even after an earlier one fails, so failures lists each missing
    		// column; for example, if only the two incidentsite tables lack it, two lines are
    		// listed and false is returned.
    		try {
    			resultSet = statement.executeQuery(incidentSiteSQL);
    			if (resultSet.next()) {
    				resultSet.getString(1);
    			}
    		} catch (SQLException slex) {
    			failures.append("\nError with "+incidentSiteSQL);
    			isCurrent = false;    			
    		}
    		try {
    			resultSet = statement.executeQuery(incidentSiteArcSQL);
    			if (resultSet.next()) {
    				resultSet.getString(1);
    			}
    		} catch (SQLException slex) {
    			failures.append("\nError with "+incidentSiteArcSQL);
    			isCurrent = false;    			
    		}    		
    		
		} catch (SQLException ex){
			isCurrent = false;
			System.out.println("Error in doDDL() in MckoiPlotOnNSMUpdate:  " + ex.toString());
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
     * Passes a fresh connection from getConnection to doDDL and returns its result; doDDL catches
     * its own SQL errors, so false rather than an exception reports failure.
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
	        	System.out.println("Unable to obtain database connection.");
	        }
    	}
    	else {
    		try {
				// The old connection is remembered so it can be closed after the new one opens; if
				// getConnection throws, the assignment never happens and the old connection stays
				// in the field.
				Connection previousConnection = dbConnection;
				dbConnection = DriverManager.getConnection(connectionURL, userID, userPassword);
	            System.out.print("  Connected as         -> " + userID + "\n");
				try {
					previousConnection.close();
				} catch (SQLException closeEx) {}
			} catch (SQLException e) {
				System.out.println("Unable to obtain database connection. ");
			}
    	}
        return dbConnection;
    }

    /**
     * Statements run in a fixed order, each ALTER before the UPDATE that fills its column. The
     * first failure stops the rest without undoing earlier ones: if incidentsite already has
     * plotonnsm, both capalert tables end up altered and zeroed, the incidentsite steps are
     * skipped, and false is returned with the exception text in mstrErrorMessage.
     */
    public boolean doDDL(Connection conn) {
		boolean success = true;
		int     columnAdded = 0;
//		add plotonnsm columns
		Statement        statement = null;
		String capAlertDDL         = "alter table capalertarea add plotonnsm numeric";
		String capAlertArcDDL         = "alter table capalertareaarc add plotonnsm numeric";
		String sqlForCapAlertArea        = "update capalertarea set plotonnsm = 0 ";
		String sqlForIncidentAddressCapAlertArea        = "update capalertareaarc set plotonnsm = 0 ";
		String incidentSiteDDL        = "alter table incidentsite add plotonnsm numeric";
		String incidentSiteArcDDL        = "alter table incidentsitearc add plotonnsm numeric";
		String sqlForIncidentSite        = "update incidentsite set plotonnsm = 0 ";
		String sqlForIncidentSiteArc        = "update incidentsitearc set plotonnsm = 0 ";
		try {
    		statement = conn.createStatement();
			statement.executeUpdate(capAlertDDL);
			statement.executeUpdate(capAlertArcDDL);
			statement.executeUpdate(sqlForCapAlertArea);
			statement.executeUpdate(sqlForIncidentAddressCapAlertArea);
			statement.executeUpdate(incidentSiteDDL);
			statement.executeUpdate(incidentSiteArcDDL);
			statement.executeUpdate(sqlForIncidentSite);
			statement.executeUpdate(sqlForIncidentSiteArc);
		} catch (SQLException ex){
			 success = false;
			 // This message is what getErrorMessage later returns to the caller of update.
			 mstrErrorMessage = "Error in doDDL() in MckoiPlotOnNSMUpdate:  " + ex.toString();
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
