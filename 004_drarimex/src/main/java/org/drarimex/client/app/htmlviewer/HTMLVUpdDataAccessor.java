package org.drarimex.client.app.htmlviewer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Logger;

import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.service.CMISDataAccessor;

public class HTMLVUpdDataAccessor  extends CMISDataAccessor {
	private Logger log;
	
	public HTMLVUpdDataAccessor(String softwareToUpdate) {
		log = Logger.getLogger("CMIS");
		String myURLAddress = getURLAddress();
		// An address of zero or one character, as after a failed query or when no rows match,
		// skips the launch.
		if (myURLAddress.length() > 1) {
			String i_myURL = "http://" + myURLAddress + "/" + softwareToUpdate + "/install.htm"; 
			log.config(i_myURL);
			String cmd;
			cmd = "explorer " + i_myURL;
			try {
				Runtime.getRuntime().exec(new String[] {"explorer", i_myURL});
			} catch (Exception e) {
				System.err.println("Error bringing up browser, cmd='" + cmd + "'");
				System.err.println("Caught: " + e);
			}		
		} else {
			String errorMsg = "Unable to perform version update - Please try Again later.";
		}

	}
    
	public String getURLAddress() {
		String sqlQuery;
        Statement st = null;
        ResultSet rs = null;
        
        String urlAddress = new String();
        
    	int OSDEBUG = 1;

		// Opens its own connection and closes it before returning, including after a failed query.
		openConnection();
		
		if (isConnectionValid()) {

			try {
				sqlQuery = "SELECT ConfigProperty.currentValue FROM CONFIGPROPERTY, CONFIGGROUP WHERE (CONFIGGROUP.NAME = 'OPSVERSION') AND (CONFIGGROUP.ID = CONFIGPROPERTY.CONFIGGROUPID )"; 

				st = dataConnection.createStatement();
				rs = st.executeQuery(sqlQuery);
				  
				// With several matching rows the last one read wins.
				while (rs.next()) {
					urlAddress = rs.getString("ConfigProperty.currentValue");
				} 
			} catch(SQLException e) {
				System.out.println("GetUrlAddress() query execution failed. Exception = "+e);
			} catch(Exception e) {
				System.out.println("Unable to obtain database connection in " + this.getClass().getName() + ": "+e.toString());
			} finally {
				if (rs != null) try { rs.close(); } catch (SQLException e) { }
				if (st != null) try { st.close(); } catch (SQLException e) { }
			}
			
			if(OSDEBUG == 1) System.out.println("urlAddress: " + urlAddress);

		}
		closeConnection();
		return urlAddress;						
    }

	/**
	 * Also clears dataConnection after closing it.
	 */
	protected void closeConnection() {
		DatabaseManager.closeConnection(dataConnection);
		dataConnection = null;
	}
}
