/*
 * Upgrades a local database schema for CAP alert data and checks whether that upgrade is already
 * in place, as a DDLProcessor. update() gets a connection from getConnection(), runs doDDL() to
 * create two tables and add columns, runs doDML() to insert seed rows and rename a certainty value
 * only if doDDL() succeeded, then closes the connection. isCurrent() opens its own connection and
 * probes each added column and table, plus seeded rows, with selects. Errors are printed, and some
 * are kept in mstrErrorMessage for getErrorMessage().
 */
package org.drarimex.client.desktop.startup;

import com.mckoi.database.jdbc.MDriver;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.drarimex.common.service.DDLProcessor;

public class Cap11Updates implements DDLProcessor{
    /**
     * Cached by getConnection(); update() and isCurrent() close it after use, so a later
     * getConnection() call finds it non-null and opens a fresh connection in its place.
     */
    private Connection dbConnection;

    //  These are allegedly where the database info is.
    /**
     *  The database driver class to load.
     */
    final String driverClass = "com.mckoi.JDBCDriver";
    /**
     *  The URL to connect to.
     */
    final String connectionURL = "jdbc:mckoi://localhost/";
    /**
     *  The user id to connect as.
     */
    final String userID = "admin_user";
    /**
     *  The password of the user.
     */
    final String userPassword = "PASSWORD_PLACEHOLDER";
    
    private boolean updateSuccessful = true;
    /**
     * Set by main() and when getConnection(), doDDL() or doDML() fails; getErrorMessage()
     * returns it.
     */
    public String mstrErrorMessage;
    
    /**
     * Runs update() once on a new instance; a thrown SQLException is turned into an error message
     * stored on that instance.
     */
    public static void main( String args[] ) 
        {
            Cap11Updates me = new Cap11Updates();
        
            try 
                {
                    me.update();
                } 
            catch ( SQLException e ) 
                {
                    me.mstrErrorMessage = "Error executing main method of Cap11Updates: " + e.toString();
                }
        }
    
    /**
     * Returns true only when both steps succeed: a null connection gives false at once, and
     * doDML() runs only when doDDL() returned true, so a failed schema change leaves the seed rows
     * untouched. iReturnCode holds 0 for success and 1 for failure after each step.
     */
    public boolean update() throws SQLException
    {
        int    iReturnCode = 1;
        Connection con = getConnection();
        
        if ( con == null )
            return false;
        iReturnCode = doDDL( con )?0:1;
        
        if ( iReturnCode == 0 )
            iReturnCode = doDML( con )?0:1;
        // The connection is closed whatever the two steps returned; an error from close is
        // ignored.
        try { con.close(); } catch ( SQLException e ) { }
        
        return (iReturnCode==0);
    }
    
    /**
     * Returns true on every call, without looking at the database.
     */
    public boolean getIsCritical()
    {
        return true;
    }

    /**
     * A SQLException counts as a failure, and so does a missing seed row. A missing table or column
     * is caught and listed; other queries that return no rows leave isCurrent as it was. The values
     * read are not kept.
     */
    public boolean isCurrent()
    {
        //  These queries check for the existence of the required data structures and data.
        String dmiscapalertarcQuery = "select receiveddate from dmiscapalertarc";
        // Like the one above, each of these selects names a column that doDDL() adds with an alter
        // table, so on a schema that lacks it the select throws and is listed.
        String capalertinfoparamQuery = "select codeName from CAPAlertInfoParameter";
        String capalertinfotargetingQuery = "select EventName from CapAlertInfoTargetingCode";
        String capalertareageocodeQuery = "select codeName from capalertareageocode ";
        String capalertareaaltitudeQuery = "select altitude from capalertarea ";
        String capalertareaceilingQuery = "select ceiling from capalertarea ";
        String capalertresourcederefuriQuery = "select derefURI from capalertresource ";
        String capalertCAPVersionQuery = "select CAPVersion from CAPAlert ";
        // CapAlertInfoResponseType and CapAlertResponseType are the two tables doDDL() creates;
        // selecting id is enough to tell whether each exists.
        String capalertinfotargetingNewTableQuery = "select id from CapAlertInfoResponseType";
        String capalertinfoResponseTypeQuery = "select id from CapAlertResponseType";
        // Counting rows only checks that the table can be queried; a count of 0 still passes,
        // because the value read is never compared.
        String capalertinfoResponseTypeCount = "select count(*) from CapAlertResponseType";


        // These look for rows that doDML inserts; a missing row is marked as failed, except for the
        // 'Very Likely' probe.
        String categoriesQuery = "select id from CapAlertCategory where name = 'CBRNE' ";
        String certaintyObservedQuery = "select id from CapAlertCertainty where name = 'Observed' ";
        // doDML() renames 'Very Likely' to 'Likely', so after an upgrade this query returns no
        // rows; that is why its empty result is not treated as a failure, while a query error
        // still is.
        String certaintyLikelyQuery = "select id from CapAlertCertainty where name = 'Very Likely' ";
        String status = "select id from CapAlertStatus where name = 'Draft' ";

        // Gets one line per failed probe and is printed in the finally block; it is neither
        // returned nor stored.
        String failureList = "";
        int iFail = -1;
        // Starts true and only ever moves to false, so one failed probe makes the whole check
        // fail.
        boolean isCurrent = true;
        // Scratch holders for the first-row values; they are not read afterwards.
        long lTemp;
        double dTemp;
        Statement stmp = null;
        @SuppressWarnings("unused")
		String sTemp;
        Connection con = getConnection();
        // Without a connection nothing can be checked, so the schema counts as not current.
        if ( con == null )
            return false;
        ResultSet rs = null;

        try
            {
                stmp = con.createStatement();  //  A generic statement.
                //  2 separate try/catch blocks so each fail leads to the next check rather
                //  than aborting. 
                try
                {
                    // One statement serves every probe; under JDBC, running the next query on it
                    // closes the previous result set, and rs always holds the latest one.
                    rs=stmp.executeQuery(dmiscapalertarcQuery);
                    if (rs.next())
                    {
                        // Reading the first row's value exercises the column; an empty table still
                        // passes, since only an exception marks this probe failed.
                        java.sql.Date sql = rs.getDate(1);
                    }
                }
                catch (SQLException e)
                {
                    failureList += "\nError with " + dmiscapalertarcQuery;
                    isCurrent = false;
                }
                try
                {
                    rs=stmp.executeQuery(capalertinfoparamQuery);
                    if (rs.next())
                    {
                        sTemp = rs.getString(1);
                    }
                }
                catch (SQLException e)
                {
                    failureList += "\nError with " + capalertinfoparamQuery;
                    isCurrent = false;
                }
                try
                {
                    rs=stmp.executeQuery(capalertinfotargetingQuery);
                    if (rs.next())
                    {
                        sTemp = rs.getString(1);
                    }
                }
                catch (SQLException e)
                {
                    failureList += "\nError with " + capalertinfotargetingQuery;
                    isCurrent = false;
                }
                try
                {
                    rs=stmp.executeQuery(capalertareageocodeQuery);
                    if (rs.next())
                    {
                        sTemp = rs.getString(1);
                    }
                }
                catch (SQLException e)
                {
                    failureList += "\nError with " + capalertareageocodeQuery;
                    isCurrent = false;
                }
                try
                {
                    rs=stmp.executeQuery(capalertareaaltitudeQuery);
                    if (rs.next())
                    {
                        sTemp = rs.getString(1);
                    }
                }
                catch (SQLException e)
                {
                    failureList += "\nError with " + capalertareaaltitudeQuery;
                    isCurrent = false;
                }
                try
                {
                    rs=stmp.executeQuery(capalertareaceilingQuery);
                    if (rs.next())
                    {
                        sTemp = rs.getString(1);
                    }
                }
                catch (SQLException e)
                {
                    failureList += "\nError with " + capalertareaceilingQuery;
                    isCurrent = false;
                }
                try
                {
                    rs=stmp.executeQuery(capalertresourcederefuriQuery);
                    if (rs.next())
                    {
                        sTemp = rs.getString(1);
                    }
                }
                catch (SQLException e)
                {
                    failureList += "\nError with " + capalertresourcederefuriQuery;
                    isCurrent = false;
                }
                try
                {
                    rs=stmp.executeQuery(capalertCAPVersionQuery);
                    if (rs.next())
                    {
                        // CAPVersion is added as a double with default 1.0, so it is read with
                        // getDouble().
                        dTemp = rs.getDouble(1);
                    }
                }
                catch (SQLException e)
                {
                    failureList += "\nError with " + capalertCAPVersionQuery;
                    isCurrent = false;
                }
                try
                {
                    rs=stmp.executeQuery(capalertinfotargetingNewTableQuery);
                    if (rs.next())
                    {
                        lTemp = rs.getLong(1);
                    }
                }
                catch (SQLException e)
                {
                    failureList += "\nError with " + capalertinfotargetingNewTableQuery;
                    isCurrent = false;
                }
                try
                {
                    rs=stmp.executeQuery(capalertinfoResponseTypeQuery);
                    if (rs.next())
                    {
                        lTemp = rs.getLong(1);
                    }
                }
                catch (SQLException e)
                {
                    failureList += "\nError with " + capalertinfoResponseTypeQuery;
                    isCurrent = false;
                }
                //  Query to get a count.
                try
                {
                    rs=stmp.executeQuery(capalertinfoResponseTypeCount);
                    if (rs.next())
                    {
                        lTemp = rs.getLong(1);
                    }
                }
                catch (SQLException e)
                {
                    failureList += "\nError with " + capalertinfoResponseTypeCount;
                    isCurrent = false;
                }
                
                // Look for the categories data.
                try
                {
                    rs=stmp.executeQuery(categoriesQuery);
                    if (rs.next())
                    {
                        lTemp = rs.getLong(1);
                    }
                    else
                    {
                        // Unlike the schema probes, an empty result here fails, because 'CBRNE' is
                        // a row doDML() inserts with id 12; a schema with all new columns but no
                        // seed rows therefore returns false from this step.
                        failureList += "\nNo row from " + categoriesQuery;
                        isCurrent = false;
                    }
                }
                catch (SQLException e)
                {
                    failureList += "\nError with " + categoriesQuery;
                    isCurrent = false;
                }
                try
                {
                    // 'Observed' is inserted by doDML() with id 6; as with 'CBRNE', a missing row
                    // fails the check.
                    rs=stmp.executeQuery(certaintyObservedQuery);
                    if (rs.next())
                    {
                        lTemp = rs.getLong(1);
                    }
                    else
                    {
                        failureList += "\nNo row from " + certaintyObservedQuery;
                        isCurrent = false;
                    }
                }
                catch (SQLException e)
                {
                    failureList += "\nError with " + certaintyObservedQuery;
                    isCurrent = false;
                }
                try
                {
                    rs=stmp.executeQuery(certaintyLikelyQuery);
                    if (rs.next())
                    {
                        lTemp = rs.getLong(1);
                    }
                }
                catch (SQLException e)
                {
                    failureList += "\nError with " + certaintyLikelyQuery;
                    isCurrent = false;
                }
                try
                {
                    // 'Draft' is the status doDML() inserts with id 5; its absence also fails the
                    // check.
                    rs=stmp.executeQuery(status);
                    if (rs.next())
                    {
                        lTemp = rs.getLong(1);
                    }
                    else
                    {
                        failureList += "\nNo row from " + status;
                        isCurrent = false;
                    }
                }
                catch (SQLException e)
                {
                    failureList += "\nError with " + status;
                    isCurrent = false;
                }
            }
        catch ( SQLException e )
            {
                // Reached only when createStatement() throws, since every probe catches its own
                // SQLException; no probe has run in that case.
                isCurrent = false;
                System.out.println("Error in doDDL() in Cap11Updates:  " + e.toString());
            }
        finally
        {
            // Printing sits in finally, so the result is shown even when createStatement() failed
            // and the failure list is empty.
            System.out.println( "isCurrent = " + isCurrent + " and failures in : \n" + failureList );
            if ( rs != null )
            {
                // Close errors are ignored so the method still reaches its return.
                try { rs.close();  } catch ( Exception e ) { }
            }
            
            if ( stmp != null )
            {
                try { stmp.close(); } catch ( Exception e ) { }
            }
        }

        // Closed after the result set and statement; the field still refers to this closed
        // connection afterwards.
        try { con.close(); } catch ( Exception e ) { }
        return isCurrent;
    }
    
    /**
     * Returns the last error recorded on this instance, or null if none has been set.
     */
    public String getErrorMessage()
    {
        return mstrErrorMessage;
    }
    

    
    /**
     *  A public method to get the db connection from this client.
     */
    public Connection getConnection( )
        {
            // The first call registers the Mckoi driver and connects; every later call opens a new
            // connection and overwrites the field, so each caller gets a connection of its own to
            // close.
            if ( dbConnection == null )
            {
            //  Try and load the driver and start the connection, catching the error if one occurs.
                try
                {
                    System.out.print("  Loading JDBC Driver  -> " + driverClass + "\n");
                    // The driver is registered from an MDriver instance; driverClass is only
                    // printed.
                    DriverManager.registerDriver( new MDriver() );
                    System.out.print("  Connecting to        -> " + connectionURL + "\n");
                    dbConnection = DriverManager.getConnection(connectionURL, userID, userPassword);
                    System.out.print("  Connected as         -> " + userID + "\n");
                }
                catch (Exception e)
                {
                    System.out.println("Unable to obtain database connection.");
                    // On this failure the field stays null and null is returned, which update()
                    // and isCurrent() both treat as failure.
                    mstrErrorMessage = "Unable to obtain database connection: " + e.toString();
                }
            }
            else
            {
            //  Try and start a new connection, catching the error if one occurs.
                try
                {
                    dbConnection = DriverManager.getConnection(connectionURL, userID, userPassword);
                    System.out.print("  Connected as         -> " + userID + "\n");
                }
                catch (SQLException e)
                {
                    System.out.println("Unable to obtain database connection. ");
                    // A failed reconnect records its error message the same way as the
                    // first-connection path.
                    mstrErrorMessage = "Unable to obtain database connection: " + e.toString();
                }
            }
                
            //  return the connection.
            return dbConnection;
        }


    /**
     * Statements run in the order listed, and the first SQLException skips all the rest. Each
     * assignment replaces success, so the result reflects only the last statement's update count (0
     * for DDL, as JDBC returns for it), or false when any statement threw.
     */
    public boolean doDDL( Connection con)
    {
        int iReturnCode = 1;
        int iUpdateCount = 0;
        Statement stmp = null;
        boolean success = true;

        // CAPALERTRESPONSETYPE is created first because doDML() inserts its seven response types
        // into it; its key is (ID, COGSOURCEID), so inserting the same pair twice would be
        // rejected.
        String capAlertInfoResponseType = "CREATE TABLE CAPALERTRESPONSETYPE (  ID\t\tNUMERIC\t\tNOT NULL,  COGSOURCEID\tNUMERIC\t\tNOT NULL,  NAME\t\tVARCHAR,  DESCRIPTION\tVARCHAR,  constraint CAPALERTRESPONSETYPE_PK primary key (ID,COGSOURCEID)  ); ";
        // Each alter adds one column that isCurrent() later selects by name.
        String dmiscapalertarcSql = "alter table dmiscapalertarc add receiveddate date";
        String capalertinfoparamSql = "alter table CAPAlertInfoParameter add codeName varchar";
        String capalertinfotargetingSql = "alter table CapAlertInfoTargetingCode add EventName varchar";
        String capalertareageocodeSql = "alter table capalertareageocode add codeName varchar";
        String capalertareaaltitudeSql = "alter table capalertarea add altitude varchar";
        String capalertareaceilingSql = "alter table capalertarea add ceiling varchar";
        String capalertresourcederefuriSql = "alter table capalertresource add derefURI varchar( 200 )";
        String capalertCAPVersionSql = "alter table CAPAlert add CAPVersion double default 1.0";
        // The new table's foreign key references CAPALERTINFO (ID, COGID, CAPALERTID), so that
        // table with a matching key must already exist for this create to succeed.
        String capalertinfotargetingNewTableSql = "Create Table CapAlertInfoResponseType ( ID NUMERIC\t\tNOT NULL, CAPALERTID NUMERIC\t\tNOT NULL, CAPALERTINFOID NUMERIC\t\tNOT NULL, COGID NUMERIC\t\tNOT NULL, CAPALERTRESPTYPEID NUMERIC\t\tNOT NULL, CAPALERTRESPTYPECOGSOURCEID NUMERIC\t\tNOT NULL, CAPALERTRESPTYPENAME VARCHAR, constraint CAPALERTINFORESPONSETYPE_PK primary key (ID,CAPALERTINFOID,COGID,CAPALERTID), constraint CAPALERTINFORESPONSETYPE_FK foreign key (CAPALERTINFOID, COGID, CAPALERTID) references CAPALERTINFO (ID, COGID, CAPALERTID) );";

        try
            {
                stmp = con.createStatement();
                iUpdateCount = stmp.executeUpdate( capAlertInfoResponseType);
                success = iUpdateCount == 0;
                
                iUpdateCount = stmp.executeUpdate( dmiscapalertarcSql);
                success = iUpdateCount == 0;
                
                iUpdateCount = stmp.executeUpdate( capalertinfoparamSql);
                success = iUpdateCount == 0;
                
                iUpdateCount = stmp.executeUpdate( capalertinfotargetingSql);
                success = iUpdateCount == 0;
                
                iUpdateCount = stmp.executeUpdate( capalertareageocodeSql);
                success = iUpdateCount == 0;
                
                iUpdateCount = stmp.executeUpdate( capalertareaaltitudeSql);
                success = iUpdateCount == 0;
                
                iUpdateCount = stmp.executeUpdate( capalertareaceilingSql);
                success = iUpdateCount == 0;
                
                iUpdateCount = stmp.executeUpdate( capalertresourcederefuriSql);
                success = iUpdateCount == 0;
                
                iUpdateCount = stmp.executeUpdate( capalertCAPVersionSql);
                success = iUpdateCount == 0;
                
                iUpdateCount = stmp.executeUpdate( capalertinfotargetingNewTableSql);
                // This create runs last; its response-type columns only copy the id, cogSourceId
                // and name values, and its one foreign key points at CAPALERTINFO, not at
                // CAPALERTRESPONSETYPE.
                success = iUpdateCount == 0;
            }
        catch ( SQLException e )
            {
                success = false;
                // The error is printed and also stored; update() then returns false without
                // calling doDML().
                System.out.println("Error in doDDL() in Cap11Updates:  " + e.toString());
                mstrErrorMessage = "Error in doDDL() in Cap11Updates:  " + e.toString();
            }
        finally
            {
                if ( stmp != null )
                    {
                        try { stmp.close(); } catch ( Exception e ) { }
                    }
            }
        
        return success;
    }
    
    /**
     * Inserts seed rows one at a time in this order, stopping at the first SQLException, and each
     * step expects exactly one affected row. As in doDDL(), each assignment replaces success, so
     * when nothing throws the result comes from the last statement, the 'Draft' status insert.
     */
    public boolean doDML( Connection con)
    {
        int iReturnCode = 1;
        int iUpdateCount = 0;
        Statement stmp = null;
        boolean success = true;

        // Seven response types with ids 0 to 6, all under cogSourceId 0, fill the table that
        // doDDL() creates.
        String capAlertResponseType0Sql = "insert into CapAlertResponseType( id, cogSourceId, name, description ) values ( 0, 0, 'None', 'None' )";
        String capAlertResponseType1Sql = "insert into CapAlertResponseType( id, cogSourceId, name, description ) values ( 1, 0, 'Shelter', 'Shelter' )";
        String capAlertResponseType2Sql = "insert into CapAlertResponseType( id, cogSourceId, name, description ) values ( 2, 0, 'Evacuate', 'Evacuate' )";
        String capAlertResponseType3Sql = "insert into CapAlertResponseType( id, cogSourceId, name, description ) values ( 3, 0, 'Prepare', 'Prepare' )";
        String capAlertResponseType4Sql = "insert into CapAlertResponseType( id, cogSourceId, name, description ) values ( 4, 0, 'Execute', 'Execute' )";
        String capAlertResponseType5Sql = "insert into CapAlertResponseType( id, cogSourceId, name, description ) values ( 5, 0, 'Monitor', 'Monitor' )";
        String capAlertResponseType6Sql = "insert into CapAlertResponseType( id, cogSourceId, name, description ) values ( 6, 0, 'Assess', 'Assess' )";
        // Category 12, certainty 6 and status 5 are the rows isCurrent() later looks up by name.
        String capAlertCategorySql = "insert into CapAlertCategory( id, cogSourceId, name, description ) values ( 12, 0, 'CBRNE', 'Chemical, Biological, Radiological, or Nuclear Events' )";
        String capAlertCertainty = "insert into CapAlertCertainty( id, cogSourceId, name, description ) values ( 6, 0, 'Observed', 'Observed' )";
        // Renames the existing 'Very Likely' certainty: with one such row the count is 1, while
        // with none it is 0 and success is false after this step.
        String capAlertCertaintyUpdate = "update CapAlertCertainty set name = 'Likely' where name = 'Very Likely'";
        String capAlertStatus = "insert into CapAlertStatus (id, cogSourceId, name, description ) values ( 5, 0, 'Draft', 'Draft' )";

        try
            {
                stmp = con.createStatement();
                iUpdateCount = stmp.executeUpdate( capAlertResponseType0Sql);
                success = iUpdateCount == 1;
                
                iUpdateCount = stmp.executeUpdate( capAlertResponseType1Sql);
                success = iUpdateCount == 1;
                
                iUpdateCount = stmp.executeUpdate( capAlertResponseType2Sql);
                success = iUpdateCount == 1;
                
                iUpdateCount = stmp.executeUpdate( capAlertResponseType3Sql);
                success = iUpdateCount == 1;
                
                iUpdateCount = stmp.executeUpdate( capAlertResponseType4Sql);
                success = iUpdateCount == 1;
                
                iUpdateCount = stmp.executeUpdate( capAlertResponseType5Sql);
                success = iUpdateCount == 1;
                
                iUpdateCount = stmp.executeUpdate( capAlertResponseType6Sql);
                success = iUpdateCount == 1;
                
                iUpdateCount = stmp.executeUpdate( capAlertCategorySql);
                success = iUpdateCount == 1;
                
                iUpdateCount = stmp.executeUpdate( capAlertCertainty);
                success = iUpdateCount == 1;
                
                iUpdateCount = stmp.executeUpdate( capAlertCertaintyUpdate);
                success = iUpdateCount == 1;
                
                iUpdateCount = stmp.executeUpdate( capAlertStatus);
                success = iUpdateCount == 1;
            }
        catch ( SQLException e )
            {
                success = false;
                // Any statement that throws, for example an insert whose (ID, COGSOURCEID) pair
                // already exists in CapAlertResponseType, ends up here and skips the remaining
                // rows.
                System.out.println("Error in doDML() in Cap11Updates:  " + e.toString());
                mstrErrorMessage = "Error in doDML() in Cap11Updates:  " + e.toString();
            }
        finally
            {
                // Only the statement is closed; the connection belongs to the caller, and update()
                // closes it.
                if ( stmp != null )
                    {
                        try { stmp.close(); } catch ( Exception e ) { }
                    }
            }
        
        return success;
    }

}
