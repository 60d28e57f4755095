/*
 * Interactive console tool that creates a new COG in one database transaction: its organization,
 * an address, an administrator person, the operator login, a position, a contact and
 * application-group roles. main first sends System.out and System.err to a log file, keeps the
 * original stdout in spsConsoleOut for prompts, then gives DataHelper a connection feeder and
 * connects. It asks for a category and two organization choices, each checked against ids queried
 * from the database, then free-text COG and administrator details, and asks for confirmation. The
 * inserts then run in a fixed order, each echoed before it executes. The whole set is committed at
 * the end or rolled back on any exception.
 */
package org.drarimex.client.util.general;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Vector;

import org.drarimex.common.OperatorUtils;
import org.drarimex.common.Utilities;
import org.drarimex.common.database.ConnectionFeeder;
import org.drarimex.common.database.DataHelper;
import org.drarimex.common.database.DatabaseManager;

public class CreateCOG
{
    /**
     * Original console stream, captured at the start of main; every print helper writes through
     * it, so none of them may be called before main sets it.
     */
    private static PrintStream spsConsoleOut;
    
    /**
     * Created once and shared, so characters buffered by one readLine call are still there for the
     * next one.
     */
    private static final BufferedReader sbrStdIn = new BufferedReader(new InputStreamReader(System.in));
    
    public static void print(String psValue) {spsConsoleOut.print(psValue);}
    
    public static void println(String psValue) {spsConsoleOut.println(psValue);}

    public static void println() {spsConsoleOut.println();}
    
    /**
     * Returns null at end of input, as BufferedReader.readLine does, and an empty string when the
     * read fails with IOException.
     */
    public static String readLine()
    {
        String rsLine;
        try {rsLine = sbrStdIn.readLine();}
        catch (IOException loExcp) {rsLine = "";}

        return rsLine;
    }
    
    public static String promptAndReadString(String psPrompt)
    {
        print(psPrompt);
        return readLine();
    }

    /**
     * Repeats the prompt until the reply parses as an int: "12a" prints "Invalid response" and
     * asks again, while "12" returns 12. End of input raises IllegalStateException instead, and
     * main's catch turns that into a rollback.
     */
    public static int promptAndReadInt(String psPrompt)
    {
        while (true)
        {
            String rsStr = promptAndReadString(psPrompt);
            if (rsStr == null) throw new IllegalStateException("End of input");
            try {return Integer.parseInt(rsStr);}
            catch (NumberFormatException loExcp) {println("Invalid response"); println();}
        }
    }   

    //  Doubles single quotes so a value can sit inside an SQL string literal
    private static String sqlText(String psValue)
    {
        return psValue == null ? null : psValue.replace("'", "''");
    }
    
    //  -----------------------------------------------------------------------
    //  Main
    //  -----------------------------------------------------------------------
    
    public static void main(String[] p_sArgs)
    {
        try
        {
            // Captured before the log file is opened, so the messages in the catch below still
            // reach the console if opening or redirecting fails.
            spsConsoleOut = System.out;
            // From here on, anything other code writes to System.out or System.err lands in this
            // file rather than on the console.
            PrintStream loNewOut = new PrintStream(new FileOutputStream("CMISRemoteConsole.log"));
            System.setOut(loNewOut);
            System.setErr(loNewOut);
        }
        catch (Exception loExcp)
        {
            println("Error - Unable to redirect STDOUT");
            println("Console will contain combined output");
            println();
        }            

        int rsCOGId;
        String rsCOGName, rsCOGDescription;
        int rsCOGCategoryId, rsOrgTypeId, rsOrgCategoryId;

        String rsAdminPrefix, rsAdminFirstName, rsAdminMiddleName, rsAdminLastName, rsAdminSuffix;
        String rsAdminPosition;        
        
        long rsAdminPersonId, rsAdminOperatorId, rsOrgId, rsAddressId, rsAdminPositionId;
        long rsContactId;
        String rsUserId, rsPassword, rsHashedPassword;
        
        println("=================================================");
        println("Consequence Management Interoperability Services");
        println("COG Creation Tool v1.0a");
        println("=================================================");
        println();
        println("(Please enter the appropriate COG information)");
        println();

        try
        {
            //  Setup database connection
            DatabaseManager.setConfigFileName("RemoteDatabaseManagerConfig.xml");
            // The feeder passes connection requests, releases and the schema name through to
            // DatabaseManager, which reads the config file named above; it is installed before
            // DataHelper.connect is called.
            DataHelper.setConnectionFeeder
            (
                new ConnectionFeeder()
                {
                    public Connection getConnection()
                        throws Exception
                    {
                        return DatabaseManager.getConnection();
                    }

                    public void releaseConnection(Connection p_oConnection)
                    {
                        DatabaseManager.closeConnection(p_oConnection);
                    }

                    public String getSchemaName()
                    {
                        return DatabaseManager.getSchemaName();
                    }
                }
            );
            DataHelper.connect();
            
            //  Select a COG category
            println("==[Select a COG category]==");
            ResultSet loRes = DataHelper.query("SELECT id, cogSourceId, name, description  FROM CmisOperationsGroupCategory");
            // Keys are boxed as Long, so the lookups below also box the int selection as Long; an
            // Integer would never equal these keys.
            Hashtable loHash = new Hashtable();
            while (loRes.next())
            {
                long liId = loRes.getLong(1);
                String rsName = loRes.getString(3), rsDesc = loRes.getString(4);
                println("  " + liId + ": " + rsName + " (" + rsDesc + ")");

                loHash.put(new Long(liId), rsName);
            }
            // Starting at -1 forces at least one prompt unless -1 is itself a listed id. A reply
            // such as 99, when only 1 and 2 were listed, is asked again. With an empty table no
            // reply can match, so only end of input ends the loop.
            rsCOGCategoryId = -1;
            rsCOGName = "";
            while (!loHash.containsKey(new Long(rsCOGCategoryId)))
                rsCOGCategoryId = promptAndReadInt("Your selection: ");
            rsCOGName = (String) loHash.get(new Long(rsCOGCategoryId));
            println();

            //  Select an organization category
            println("==[Select an organization category]==");
            loRes = DataHelper.query("SELECT id, cogSourceId, name, description  FROM OrganizationCategory");
            // Holds the valid organization-category ids as Long; contains compares with equals, so
            // the int reply is boxed as Long before each check.
            Vector loVec = new Vector();
            while (loRes.next())
            {
                long liId = loRes.getLong(1);
                String rsName = loRes.getString(3), rsDesc = loRes.getString(4);
                println("  " + liId + ": " + rsName + " (" + rsDesc + ")");

                loVec.add(new Long(liId));
            }
            rsOrgCategoryId = -1;
            while (!loVec.contains(new Long(rsOrgCategoryId)))
                rsOrgCategoryId = promptAndReadInt("Your selection: ");
            println();

            //  Select an organization type
            println("==[Select an organization type]==");
            loRes = DataHelper.query("SELECT id, cogSourceId, name, description  FROM OrganizationType");
            // Cleared so that organization-category ids left from the previous step are not
            // accepted as organization-type ids.
            loVec.clear();
            while (loRes.next())
            {
                long liId = loRes.getLong(1);
                String rsName = loRes.getString(3), rsDesc = loRes.getString(4);
                println("  " + liId + ": " + rsName + " (" + rsDesc + ")");

                loVec.add(new Long(liId));
            }
            rsOrgTypeId = -1;
            while (!loVec.contains(new Long(rsOrgTypeId)))
                rsOrgTypeId = promptAndReadInt("Your selection: ");
            println();

            println("==[Proposed COG Info]==");
            rsCOGId = promptAndReadInt("COG ID: ");
            rsCOGName = promptAndReadString("COG Name: ");
            rsCOGDescription = promptAndReadString("COG Description: ");
            println();

            println("==[Administrator Info]==");
            rsAdminPrefix = promptAndReadString("Admin Prefix (e.g. 'Mr.'): ");
            rsAdminFirstName = promptAndReadString("Admin First Name: ");
            rsAdminMiddleName = promptAndReadString("Admin Middle Name: ");
            rsAdminLastName = promptAndReadString("Admin Last Name: ");
            rsAdminSuffix = promptAndReadString("Admin Suffix Name: ");
            rsAdminPosition = promptAndReadString("Admin Position: ");
            
            // Ids for all new rows are generated before any insert, so later statements can refer
            // to rows created by earlier ones; they are simply dropped if the user declines.
            rsAdminPersonId = Utilities.genUniqueID();
            rsAdminOperatorId = Utilities.genUniqueID();
            rsOrgId = Utilities.genUniqueID();
            rsAdminPositionId = Utilities.genUniqueID();
            rsContactId = Utilities.genUniqueID();
            rsAddressId = Utilities.genUniqueID();
            println();
            
            rsUserId = promptAndReadString("Proposed UserID: ");
            rsPassword = promptAndReadString("Proposed Password: ");
            // The hash is written later to the Temp table, keyed by the operator's id.
            rsHashedPassword = OperatorUtils.hash1(rsPassword);
            println();

            println("We are ready to insert the appropriate database records.");
            // Only "y" or "Y" goes ahead; "yes" or an empty reply ends the tool before any insert
            // runs.
            String rsValue = promptAndReadString("Is this information correct (y/n)? ").toLowerCase();
            if (!"y".equals(rsValue))
            {
                println("Please re-run the tool and try again!");
                return;
            }
            
            println();
            println("Executing the following database statements:");

            //  Create COG record
            String lsSQL = "INSERT INTO CmisOperationsGroup(id, cogCatcogSourceId, cogCategoryId, name, description," + 
                           " onlyGeneralCategories) VALUES(" + rsCOGId + ",0," + rsCOGCategoryId + ",'" + sqlText(rsCOGName) + "','" +
                           sqlText(rsCOGDescription) + "', 0)";
            // Each statement is printed before it runs, so after a failure the last statement
            // printed is the one that failed.
            println(lsSQL);
            DataHelper.exec(lsSQL);

            //  Create the COG's organization
            lsSQL = "INSERT INTO Organization (id, cogId, orgTypeId, orgTypeCogSourceId, orgCategoryId, orgCatCogSourceId, name," + 
                    " description) VALUES(" + rsOrgId + "," + rsCOGId + "," + rsOrgTypeId + ",0," + rsOrgCategoryId +
                    ",0,'" + sqlText(rsCOGName) + "','" + sqlText(rsCOGDescription) + "')";
            println(lsSQL);
            // The organization reuses the COG's name and description and carries the organization
            // type and category chosen above.
            DataHelper.exec(lsSQL);
            
            //  Create an address
            lsSQL = "INSERT INTO Address (id, cogId, stateCode, addressLine1, addressLine2, city, zip, isLocatable, latitudeCoordinate," + 
                    " longitudeCoordinate) VALUES(" + rsAddressId + "," + rsCOGId + ",'AK'," + "NULL, NULL, NULL, NULL, 0, 0, 0)";           
            println(lsSQL);
            // The address has no street lines, city or zip, and 0,0 coordinates, which is the
            // state GeoCodeUtility.count looks for.
            DataHelper.exec(lsSQL);

            //  Attach address to the organization
            lsSQL = "INSERT INTO OrganizationAddress (orgId, addressId, cogId) VALUES(" + rsOrgId + "," + rsAddressId +
                    "," + rsCOGId + ")";
            println(lsSQL);
            // Both ids refer to the address and organization rows inserted just above.
            DataHelper.exec(lsSQL);

            //  Attach organization to COG
            lsSQL = "INSERT INTO CogOrganization (cogId, orgId, orgCogId) VALUES(" + rsCOGId + "," + rsOrgId + ","
                    + rsCOGId + ")";
            println(lsSQL);
            DataHelper.exec(lsSQL);

            //  Create administrator person
            lsSQL = "INSERT INTO Person (id, cogId, personTypeId, personTypeCogSourceId, preFixName, firstName, middleName," + 
                    " lastName, suffixName, isPublished) VALUES (" + rsAdminPersonId + "," + rsCOGId + ",1, 0,'" + sqlText(rsAdminPrefix) +
                    "','" + sqlText(rsAdminFirstName) + "','" + sqlText(rsAdminMiddleName) + "','" + sqlText(rsAdminLastName) + "','" +
                    sqlText(rsAdminSuffix) + "',1)";
            println(lsSQL);
            // Created before the operator, position and contact rows, each of which refers to
            // rsAdminPersonId.
            DataHelper.exec(lsSQL);

            //  Create administrator operator
            lsSQL = "INSERT INTO Operator (id, personId, personCogId, userName, password) VALUES (" + rsAdminOperatorId + "," +
                     rsAdminPersonId + "," + rsCOGId + ",'" + sqlText(rsUserId) + "','" + sqlText(rsPassword) + "')";
            println(lsSQL);
            // The operator is linked to the person row through personId and personCogId.
            DataHelper.exec(lsSQL);
                        
            //  Write the password's hash to the Temp table
            lsSQL = "INSERT INTO Temp (TempId, temp2, temp1) VALUES (" + rsAdminOperatorId + ",'" + sqlText(rsHashedPassword) + "', NULL)";
            println(lsSQL);
            DataHelper.exec(lsSQL);

            //  Attach operator to COG
            lsSQL = "INSERT INTO OperatorCog (operatorId, cogId, isActivated) VALUES (" + rsAdminOperatorId + "," + rsCOGId +
                    ",1)";
            println(lsSQL);
            // Links the operator to the new COG and marks it activated.
            DataHelper.exec(lsSQL);
            
            //  Create administrator position
            lsSQL = "INSERT INTO Position (id, cogId, orgId, orgCogId, personId, personCogId, title) VALUES (" + rsAdminPositionId +
                    "," + rsCOGId + "," + rsOrgId + "," + rsCOGId + "," + rsAdminPersonId + "," + rsCOGId + ",'" +
                    sqlText(rsAdminPosition) + "')";
            println(lsSQL);
            // The position ties the administrator person to the new organization under the
            // prompted title.
            DataHelper.exec(lsSQL);

            //  Give the operator role 1 in every application group
            loRes = DataHelper.query("SELECT id FROM AppGroup");
            // If AppGroup has no rows, no role rows are written and the tool still goes on to
            // commit.
            while (loRes.next())
            {
                long liId = loRes.getLong(1);
                lsSQL = "INSERT INTO OperatorAppGroupRole (operatorId, cogId, roleId, appGroupId) VALUES (" + rsAdminOperatorId +
                         "," + rsCOGId + ",1," + liId + ")";
                println(lsSQL);
                DataHelper.exec(lsSQL);
            }
            loRes.close();
            
            //  Create a contact for the administrator
            lsSQL = "INSERT INTO Contact (id, cogId, personId, personCogId, positionId, positionCogId, contactUsageId," + 
                    " contactUsageCogSourceId, contactRoleId, contactRoleCogSourceId) VALUES (" + rsContactId + "," + rsCOGId +
                    "," + rsAdminPersonId + "," + rsCOGId + "," + rsAdminPositionId + "," + rsCOGId + ",1,0,1,0)";
            println(lsSQL);
            // The contact refers to both the person and the position, so it is created after both;
            // its usage and role ids are fixed values.
            DataHelper.exec(lsSQL);

            //  Attach address to contact
            lsSQL = "INSERT INTO ContactAddress (contactId, addressId, cogId) VALUES(" + rsContactId + ","
                    + rsAddressId + "," + rsCOGId + ")";
            println(lsSQL);
            // The contact reuses the address created for the organization rather than a new one.
            DataHelper.exec(lsSQL);

            // The only commit, reached after every insert has run; any exception before it goes to
            // the rollback in the catch.
            DataHelper.commit();
            println("Done!");
        }
        catch (Exception loExcp)
        {
            // Also reached for failures during connecting or prompting, before any insert has run.
            DataHelper.rollback();
            println("Unexpected problem:");
            println(loExcp.toString());
        }
    }
}
