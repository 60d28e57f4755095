/*
 * Reads the id and name of every row in the cmisoperationsgroup table and returns them as two
 * parallel hashtables inside a vector. getCogNameList opens its own connection through
 * DatabaseManager, keeps it in the connection field for the helpers, and closes it in a finally
 * block, so each call works on a new connection. Opening and closing report failure by returning
 * false and logging at FINE level instead of throwing.
 */
package org.drarimex.appserver.service.imservice;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.common.database.DatabaseManager;

public class IMDataServer
{
    Logger log = Logger.getLogger("CMIS"); 		
    
    /**
     * Holds the connection from the last successful openDBConnection call; closing does not clear
     * it.
     */
    private Connection connection = null;

    public boolean openDBConnection()
    {
        boolean success = true;
                                             
        try
        {
            DatabaseManager dbManager = new DatabaseManager();
            setConnection(dbManager.getConnection());    
        }
        catch (Exception e)
        {
            success = false;
            log.log(Level.FINE, "Unable to open database connection: "+e);
        }
        return success;
    }

    public boolean closeDBConnection()
    {
        boolean success = true;
  	try
        {
             
            DatabaseManager.closeConnection(getConnection()); 
        }
        catch (Exception e)
        {
            success = false;
            log.log(Level.FINE, "Unable to close database connection: "+e);
        }
        return success;
    }

    private Connection getConnection()
    {
        return connection;
    }

    private void setConnection(Connection conn)
    {
        connection = conn;
    }

    public Vector getCogNameList()
    {
        long id = 0; 							
        String name = null; 					
        int i = 0; 			
        ResultSet results = null; 				
        PreparedStatement prepStmt= null; 			
        Vector nameList = new Vector(); 			
        Hashtable nameTable = new Hashtable(); 		
        Hashtable idTable = new Hashtable(); 		
        String query = null; 					

        // If opening fails, prepareStatement throws on the missing or closed connection; the catch
        // below logs it and the returned vector stays empty.
        openDBConnection();

        query = "select id, name from cmisoperationsgroup";
        try
        {
            prepStmt= getConnection().prepareStatement(query);
            results = prepStmt.executeQuery();
            // Both tables are keyed by row position i, so one key finds a row's id and its name;
            // rows (5,"A") and (9,"B") give idTable {0=5, 1=9} and nameTable {0="A", 1="B"}.
            while (results.next())
            {
                id = results.getLong(1);
                name = results.getString(2);
                nameTable.put(new Integer(i), name);
                idTable.put(new Integer(i), new Long(id));
                i++;
            }
            // Index 0 holds the id table and index 1 the name table, so readers must take them in
            // that order; both are added only after the loop, so any failure leaves the vector
            // empty.
            nameList.add(idTable);
            nameList.add(nameTable);
        }
        catch (Exception e)
        {
            log.log(Level.FINE, "Unable to get CogNameList: "+e);
        }
        finally
        {
            // Each close has its own try, so a failure closing the result set still lets the
            // statement and the connection be closed.
            try
            {
                if (results != null)
                results.close();
            }
            catch (SQLException e)
            {
            }

            try
            {
                if (prepStmt!= null)
                prepStmt.close();
            }
            catch (SQLException e)
            {
            }

            closeDBConnection();
        }
        return nameList;
    }
}
