package org.drarimex.client.util.general;

import com.solviren.DisplayState;
import com.solviren.Exec;
import com.solviren.GeoAddress;
import com.solviren.LatLng;
import com.solviren.LocationCollection;
import com.solviren.MapState;
import com.solviren.Session;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.drarimex.client.app.mapping.MapSeverConfiguration;
import org.drarimex.common.database.ConnectionFeeder;
import org.drarimex.common.database.DataHelper;
import org.drarimex.common.database.DatabaseManager;

/**
* <pre>
* CogMgtUtility is used to copy address information from an address object
* to information of a Cog object.
*
* CogMgtUtility -h
* CogMgtUtility -f file
* CogMgtUtility -a
*
*    -h show help
*    -f file with cog id list
*    -a copy all records
*
*   Update a specific set of records using -f:
*        The input file must contain a single line of text.
*        Each item on the line must be separated by a comma.
*        The example below outlines a file with three cog ids:
*
*        Example input file:
*        15362,15363,1534
*
*   This program will read in all corresponding address records,
*  perform a reverse geocoding to determine a missing country code,
*  and update the cog record.
*
*   The console (System.out) is directed to the file
*   CogOrganizationUpdate.log
*
* </pre>
**/
public class CogMgtUtility
{

  /**
   * Holds the original System.out captured before redirection, so print and println reach the
   * operator's console rather than the log file. It stays null until initialize() runs, so any
   * print before that throws NullPointerException.
   */
  private static PrintStream spsConsoleOut;



  public CogMgtUtility()
  {

  }




  // Shortcut for referencing stdout
  public static void print(String msg)
  {
    spsConsoleOut.print(msg);
  }

  public static void println(String msg)
  {
    spsConsoleOut.println(msg);
  }


  public static void println()
  {
    spsConsoleOut.println();
  }





  /**
  * Redirects output and sets up the database connection feeder
  **/
  public static void initialize()
     throws
        ClassNotFoundException,
        SQLException
  {
    try
    {
      // Redirect STDOUT
      spsConsoleOut = System.out;
      // The log is opened without append, so each run overwrites the previous
      // CogOrganizationUpdate.log in the working directory.
      PrintStream mFile = new PrintStream(new FileOutputStream("CogOrganizationUpdate.log"));
      System.setOut(mFile);
      System.setErr(mFile);
    }
    catch(Exception e)
    {
      // spsConsoleOut was assigned before the failing step, so these messages still reach the
      // console. System.out stays unchanged, so log output is mixed in.
      println("Error - Unable to redirect STDOUT");
      println("Console will contain combined output");
      println();
    }

    // Must be set before DataHelper asks the feeder below for its first connection.
    DatabaseManager.setConfigFileName("RemoteDatabaseManagerConfig.xml");
    DataHelper.setConnectionFeeder(
      new ConnectionFeeder()
      {
        public Connection getConnection()
            throws Exception
        {
          return DatabaseManager.getConnection();
        }

        public void releaseConnection(Connection conn)
        {
          DatabaseManager.closeConnection(conn);
        }

        public String getSchemaName()
        {
          return DatabaseManager.getSchemaName();
        }
      } // end connection feeder
        );
  }
  // end initialize()



  /**
  * Returns the geocoded country code
  **/
  public static String getCountryCode(double latitude, double longitude)
  {
    String countryCode = null;
    try
    {
      Session.setVerboseConsoleOutput(true);

      MapSeverConfiguration msc = new MapSeverConfiguration();

      // Set up the connection
      Exec synchronousExec = new Exec();

      // Initialize properties
      synchronousExec.setClientId(msc.getMapServerClientId());
      synchronousExec.setPassword(msc.getMapServerPassword());
      synchronousExec.setServerName(msc.getMapServerName());
      synchronousExec.setServerPath(msc.getMapServerDirectory());
      synchronousExec.setServerPort(msc.getMapServerPort());

      LatLng inputPoint = new LatLng(latitude,longitude);

      Session.setVerboseConsoleOutput(true);
      LocationCollection locationCollection = new LocationCollection();
      MapState mapState = new MapState();
      mapState.init();
      mapState.setHeightPixels(400);
      mapState.setWidthPixels(400);
      mapState.setMapScale(9600);
      mapState.setCenter(inputPoint);
      mapState.setCoverageName("navt");

      Session state = new Session();
      state.init();
      // WARNING, if mapstate has negative or zero dimensions, loss of connection is forced
      state.addOne(mapState);

      synchronousExec.updateSessionDirect(state,new DisplayState());
      synchronousExec.getMapDirectURLEx(state,new DisplayState());

      // The MapState is read back from the session after the server calls, and its coverage name
      // is passed to reverseGeocode.
      mapState = (MapState) state.getObject("MapState");
      synchronousExec.reverseGeocode(inputPoint,locationCollection,mapState.getCoverageName(),"navt");

      // only one address should be returned
      if(locationCollection.getSize() == 1)
      {
        // Index 0 is valid only because size is exactly 1. Zero or several results leave
        // countryCode null.
        GeoAddress geoAddress = (GeoAddress) locationCollection.getAt(0);
        println("Country code lookup resuts for " + " " + latitude + " " + longitude + " " + geoAddress.toString());
        // retrieve the country code
        countryCode = geoAddress.getCountry();
      }
    }
    catch(Exception e)
    {
      println("Internal system error during reverse geo-code request " + e.toString());
    }
    finally
    {
      // Returning from finally means the caller always gets a value: the country when exactly one
      // address came back, otherwise null, whatever was thrown above.
      return countryCode;
    }
  }
  // getCountryCode()





  public static void copyInfo()
  {
    try
    {
      // Retrieve all cog ids
      println("Building COG id table...");
      // A LinkedHashMap keeps the ids in query order, so the updates run in that order. A repeated
      // id keeps only its last name.
      Map cogIdTable = new LinkedHashMap();
      String sql = "select id, name from cmisoperationsgroup";
      long lCogId;
      String sCogName;
      DataHelper.connect();
      ResultSet rs = DataHelper.query(sql);
      while(rs.next())
      {
        // Collect each cog id and name
        lCogId = rs.getLong("id");
        sCogName = rs.getString("name");
      cogIdTable.put(new Long(lCogId),sCogName);
      }
      rs.close();
      // The connection is closed before the loop because each copyInfo(long) opens and closes its
      // own.
      DataHelper.close();

      // Update each cog id
      println("Found " + cogIdTable.size() + " COGS for update");
      Set entireCogIdSet = cogIdTable.keySet();
      Iterator it = entireCogIdSet.iterator();
      while(it.hasNext())
      {
        // For each record, perform an update...
        Long nextCogId = (Long) it.next();
        sCogName = (String) cogIdTable.get(nextCogId);
        println("Upadating  " + sCogName + " (" + nextCogId.toString() + ") location information from address record...");
        // Update each cog id
        copyInfo(nextCogId.longValue());
      }
    }
    catch(Exception e)
    {
      // Per-cog failures are caught inside copyInfo(long), so only a failure while building the id
      // table stops the whole run.
      println(e.toString());
    }
    finally
    {
      DataHelper.close();
    }
  }
  // copyInfo()


  /**
  * Read a list of records and copy their information in
  **/
  public static void copyInfo(File f, String delim)
  {
    try
    {
      //Read in a list from a file
      println("Reading ids from " + f.toString());
      FileReader fr = new FileReader(f);
      BufferedReader br = new BufferedReader(fr);
      try
      {
      // Only the first line is read, and delim is a regular expression for String.split.
      // "15362,15363,1534" with "," gives three ids. An empty file makes readLine return null, and
      // the resulting exception ends up in the catch below.
      List cogIds = Arrays.asList(br.readLine().split(delim));
      println("File contains " + cogIds.size() + " address ids");
      println();

      // Read the next record
      Iterator i = cogIds.iterator();
      // An item that is not a plain number, including one with surrounding spaces, throws
      // NumberFormatException and skips every id after it.
      while(i.hasNext())
      {
        // Copy info
        copyInfo(Long.parseLong((String) i.next()));
      }
      }
      finally
      {
      // Close
      br.close();
      fr.close();
      }
    }
    catch(Exception e)
    {
      println(e.toString());
    }
  }
  // copyInfo()


  /**
  * Reads and writes back an update
  **/
  public static void copyInfo(long lCogId)
  {
    try
    {
      String sColumns =   "d.addressLine1" +
                          "," +
                          "d.addressLine2" +
                          "," +
                          "d.city" +
                          ", " +
                          "d.statecode" +
                          "," +
                          "d.zip" +
                          "," +
                          "d.countrycode" +
                          "," +
                          "d.LATITUDECOORDINATE" +
                          "," +
                          "d.LONGITUDECOORDINATE";

      // Add table constraints
      String sTable = "CMISOperationsGroup a " +
                      "," +
                      "COGOrganization b" +
                      ", " +
                      "OrganizationAddress c" +
                      ", " +
                      "Address d";
      // The cog id is joined into the text as a long. The joins tie the group to its organization
      // and address through OrganizationAddress, and both must agree on orgId.
      String sConstraint =  lCogId +
                            " = a.id" +
                            " and a.id = b.cogId" +
                            " and a.id = c.cogId" +
                            " and b.orgId = c.orgId" +
                            " and c.addressid = d.id";

      // Build sql statement
      String sql =  "select " +
                        sColumns +
                    " from " +
                        sTable +
                    " where " +
                        sConstraint;

      // Execute the query
      DataHelper.connect();
      ResultSet rs = DataHelper.query(sql);
      String addressLine1 = null;
      String addressLine2 = null;
      String city = null;
      String statecode = null;
      String zip = null;
      String stCountrycode = null;
      double latitudeCoordinate = 0.0;
      double longitudeCoordinate = 0.0;

      // Read the first record; a missing record ends in the warning below
      rs.next();
      addressLine1 = rs.getString("addressLine1");
      addressLine2 = rs.getString("addressLine2");
      city = rs.getString("city");
      statecode = rs.getString("statecode");
      zip = rs.getString("zip");
      stCountrycode = rs.getString("countrycode");
      // getDouble yields 0.0 for a SQL NULL, so a missing coordinate reaches the reverse geocode
      // as 0.0.
      latitudeCoordinate = rs.getDouble("latitudeCoordinate");
      longitudeCoordinate = rs.getDouble("longitudeCoordinate");
      // Close
      rs.close();
      // The connection is released before the geocode and the update, because updateInfo opens and
      // closes its own.
      DataHelper.close();

      // Write line back out
      if(stCountrycode == null)
      {
        // Perform a reverse geocode search to obtain the country code
        stCountrycode = getCountryCode(latitudeCoordinate,longitudeCoordinate);
      }

      // Write back new information to server
      updateInfo(
          lCogId,
          addressLine1,
          addressLine2,
          city,
          statecode,
          zip,
          stCountrycode,
          latitudeCoordinate,
          longitudeCoordinate
          );
    }
    catch(Exception e)
    {
      // Any exception from the query or the column reads lands here, so this warning also covers
      // connection and SQL errors, not only an absent row.
      println("WARNING: Address record for COG " + Long.toString(lCogId) + " was not found in database " );
      println();
    }
    finally
    {
      DataHelper.close();
    }
  }
  // copyInfo()



  /**
  * Does the actual updating of the record
  **/
  public static void updateInfo(long   lCogId,
                                String addressLine1,
                                String addressLine2,
                                String city,
                                String statecode,
                                String zip,
                                String countrycode,
                                double latitude,
                                double longitude)
  {
    try
    {
      // Constrct the sql statement
      String sql =  "UPDATE CmisOperationsGroup " +
                    " SET " +
                    "addressline1 = ?, " +
                    "addressline2 = ?, " +
                    "city = ?, " +
                    "statecode = ?, " +
                    "zip = ?, " +
                    "LATITUDECOORDINATE = ?, " +
                    "LONGITUDECOORDINATE = ?, " +
                    "countrycode = ? " +
                    "WHERE id = ?"
                    ;

      // Construct the parameter list
      Object[] parms ={DataHelper.stringParm(addressLine1),
                       DataHelper.stringParm(addressLine2),
                       DataHelper.stringParm(city),
                       DataHelper.stringParm(statecode),
                       DataHelper.stringParm(zip),
                       DataHelper.doubleParm(latitude),
                       DataHelper.doubleParm(longitude),
                       DataHelper.stringParm(countrycode),
                       DataHelper.longParm(lCogId)};

      // Write the sql statement
      DataHelper.connect();
      DataHelper.exec(sql,parms);
      DataHelper.commit();

      println("CmisOperationsGroup record " + Long.toString(lCogId) + " record updated to " +
                addressLine1 + " " +
                addressLine2 + " " +
                city + " " +
                statecode + " " +
                zip + " " +
                countrycode + " " +
                latitude + " " +
                longitude + " " );
      println();
    }
    catch(Exception e)
    {
      // Errors are printed and swallowed, so a batch run carries on with the next cog.
      println(e.toString());
    }
    finally
    {
      DataHelper.close();
    }
  }
  // updateInfo()


  public static void printHeader()
  {
    println("=============================================================");
    println("Disaster Management Interoperability Services");
    println("COG Location Update Utility " +
             " " +
             "Verion 1.0");
    println("==============================================================");
    println();
  }



  public static void printHelp()
  {
    println("CogMgtUtility -h");
    println("CogMgtUtility -f file");
    println("CogMgtUtility -a");
    println("-h show help");
    println("-f file with cog id list");
    println("-a copy all records");
  }




  /**
  * The code to be executed when "CogMgtUtility" is called from the command line
  **/
  public static void main(String argv[])
     throws ClassNotFoundException,
            SQLException
  {
    // Perform initializations
    initialize();

    // Print header
    printHeader();

    try
    {
      // Convert array to collection
      List args = Arrays.asList(argv);

      // Some placeholders and default values
      File file2Load = null;

      // What did they ask for???
      if(args.contains("-f"))
      {
        // -f = use file
        int fIndex = args.indexOf("-f");
        String sNextArg = (String) args.get(fIndex+1);
        String sFileName = (String) args.get(fIndex+1);

        try
        {
          // Load into the database
          copyInfo(new File(sFileName),",");

        }
        catch(Exception e)
        {
          println(e.toString());
        }
      } // end f arg
      else
      if(args.contains("-a"))
      {
        // Update all addresses...
        // Load into the database
        copyInfo();
      } // end db update
      else
      if(args.contains("-h"))
      {
        printHelp();
      }
      else
      {
        // No arguments, or none that are recognised, also prints help.
        printHelp();
      }
    }
    catch(Exception e)
    {
      println("Unexpected problem: " + e.toString());
      e.printStackTrace();
    }
    finally
    {
      // The process always exits with status 0, even after errors.
      println("Done!");
      // All done, exit
      System.exit(0);
    }
  }
  // main()
}
// end CogMgtUtility Class
