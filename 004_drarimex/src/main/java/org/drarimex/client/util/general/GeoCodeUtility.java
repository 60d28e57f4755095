/*
 * Command-line tool that reads address ids from the first line of a text file and geocodes each
 * address through the com.solviren client set up from MapSeverConfiguration. It then writes the
 * resulting latitude and longitude back to the Address table. initialize must run first: it
 * captures the console stream used by the print helpers, redirects System.out and System.err to a
 * log file and gives DataHelper its connection feeder. Each id gets its own connect, commit and
 * close, so a failure on one id is printed and the next id still runs. count separately reports
 * how many COG organization addresses still sit at 0,0.
 */
package org.drarimex.client.util.general;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import org.drarimex.client.app.mapping.MapSeverConfiguration;
import org.drarimex.common.database.ConnectionFeeder;
import org.drarimex.common.database.DataHelper;
import org.drarimex.common.database.DatabaseManager;

public class GeoCodeUtility {
	
	 /**
	  * Set by initialize; the print helpers cannot be used before that call.
	  */
	 private static PrintStream spsConsoleOut;

	    public static void print(String psValue) {spsConsoleOut.print(psValue);}
	    
	    public static void println(String psValue) {spsConsoleOut.println(psValue);}

	    public static void println() {spsConsoleOut.println();}

	    /**
	     * Same redirection as CreateCOG's main, but to GeoCoder.log; the console stream is saved
	     * before the file opens, so the warning below still reaches the console.
	     */
	    public static void initialize() throws ClassNotFoundException, SQLException {
	        try
	        {
	            spsConsoleOut = System.out;
	            PrintStream loNewOut = new PrintStream(new FileOutputStream("GeoCoder.log"));
	            System.setOut(loNewOut);
	            System.setErr(loNewOut);
	        }
	        catch (Exception loExcp)
	        {
	            println("Error - Unable to redirect STDOUT");
	            println("Console will contain combined output");
	            println();
	        }

	        DatabaseManager.setConfigFileName("RemoteDatabaseManagerConfig.xml");
	        DataHelper.setConnectionFeeder(new ConnectionFeeder(){
	        	public Connection getConnection() throws Exception {return DatabaseManager.getConnection();}
	        	public void releaseConnection(Connection p_oConnection){DatabaseManager.closeConnection(p_oConnection);}
	        	public String getSchemaName(){ return DatabaseManager.getSchemaName();}
	        });

	    }
	    
	    public static void count()
	    {
	    	// counts the COG organization addresses whose coordinates are still 0,0
	    	String query = 
	    		"select count(d.id) from CMISOperationsGroup a ,COGOrganization b, OrganizationAddress c, Address d "+
	    		"where a.id = b.cogId and a.id = c.cogId "+
	    		"and b.orgId = c.orgId and c.addressid = d.id and d.LONGITUDECOORDINATE = 0  and d.LATITUDECOORDINATE  = 0 ";
	    	
	    	try
	        {
	            // Get totals
	            DataHelper.connect();
	            ResultSet loRes = DataHelper.query(query);
	            
	            // A count query always yields exactly one row, so next() is called without
	            // checking its result.
	            loRes.next();
	        	int count = loRes.getInt(1);
	        	loRes.close();       	
	            println("Found "+count+" address records for updating");
	        }
	        catch (Exception loExcp){println(loExcp.toString()); return;}
	        finally{DataHelper.close();}	   	
	    }
	    
	    /**
	     * Parameters are bound in the order lat, lng, id to match the three placeholders. Each row
	     * is committed at once, so updates made before a later failure are kept.
	     */
	    public static void update(long id,double lat, double lng)
	     {
	     	try
	         {
	         		String query = "UPDATE Address "+
		         		" SET LatitudeCoordinate = ?, LongitudeCoordinate = ? WHERE (id = ?)"
		          		;
	         		
	         		Object loPrm[] = new Object[3];
	    	      	loPrm[0] = DataHelper.doubleParm(lat); //lat
	    	      	loPrm[1] = DataHelper.doubleParm(lng); // lng
	    	      	loPrm[2] = DataHelper.longParm(id);
	         		
	    	      	DataHelper.connect();
					DataHelper.exec(query,loPrm);
					DataHelper.commit();
					
					 println("Address record "+id +" record updated to "+ lat +" "+lng + " values");
	        }
	        catch (Exception loExcp){println(loExcp.toString()); return;}
	        finally{DataHelper.close();}	   	
	     }
	    
	    // given a file and a token that separates ids in the file, send ids to be
	    // geocoded and updated in the database.
	    public static void geoCode(File f, String token)
	    {
	    	BufferedReader bufRead = null;
	    	try
	        {
	    		 println("Reading ids from "+f.toString());
	    		 FileReader input = new FileReader(f);
	    		 bufRead = new BufferedReader(input);
	    		 String line = bufRead.readLine(); 
	    		 // Only the first line is read, and split treats token as a regular expression, so
	    		 // "101,102,103" with "," yields three ids. An empty file gives a null line, and
	    		 // the resulting exception is printed.
	    		 List data = Arrays.asList(line.split(token));
	    		 println("File contains "+data.size()+ " address ids");
	    	     // geoCode(String) catches its own failures, so one bad id does not stop the loop.
	    	     for (String s: (List<String>)data)
	    		        geoCode(s); // geo code
	    		 bufRead.close();
	    		 input.close();
	        }
	        catch (Exception loExcp){println(loExcp.toString());}
	        finally{if (bufRead != null) try {bufRead.close();} catch (Exception loCloseExcp) {}}
	    }
	    
	    /**
	     * Loads one address by id, geocodes it and stores the coordinates through update; each
	     * outcome ends in a printed message or a quiet return rather than an exception.
	     */
	    public static void geoCode(String addressId)
	    {		
	        try
	        {
	            String query = "select id,addressLine1,city,statecode,zip,LATITUDECOORDINATE,LONGITUDECOORDINATE from  Address where id =  " + addressId;    		
	    		
	            DataHelper.connect();
	            ResultSet loRes = DataHelper.query(query);
	            
	            // A missing row is reported and skipped; the finally block still closes
	            // DataHelper.
	            if (!loRes.next()) {println("WARNING: Address record "+addressId+" was not found in database"); loRes.close(); return;}
	        	long id = loRes.getLong ("id");
	        	String addressLine1 = loRes.getString ("addressLine1");
	        	String city = loRes.getString ("city");
	        	String state = loRes.getString ("statecode");
	        	String zip = loRes.getString ("zip");
	        	loRes.getDouble ("latitudeCoordinate");
	        	loRes.getDouble ("longitudeCoordinate");            
	            // geocode never returns null: without a match it returns an empty GeoAddress,
	            // which then goes through the valid() check below.
	            com.solviren.GeoAddress cogeo = geocode(addressLine1,city,state,zip,"US");
	            // an address that could not be geocoded keeps its coordinates
	            if (!cogeo.getLatLng().valid()) {loRes.close(); return;}
	        	// store the coordinates
	        	update(id,cogeo.getLatLng().getLatitude(),cogeo.getLatLng().getLongitude());
	        	loRes.close();
	        }
	        catch (Exception loExcp){println("WARNING: Address record "+addressId+" could not be geocoded: "+loExcp.toString());  return;}
	        finally{DataHelper.close();}	    }
	    
	    /**
	     * Builds a new client from MapSeverConfiguration on every call and returns only the first
	     * match. When there is no match, or the call throws, the freshly created empty GeoAddress
	     * is returned instead.
	     */
	    public static com.solviren.GeoAddress geocode(String street,String city,String state, String zip, String country )
	    {
	    	// geocodes the address through the configured MapQuest server
	        com.solviren.GeoAddress roOut = new com.solviren.GeoAddress();

	        try
	        {
	            com.solviren.Session.setVerboseConsoleOutput(true);
			 MapSeverConfiguration mapConfig = new MapSeverConfiguration();
	            com.solviren.Exec loExc = new com.solviren.Exec();
	            loExc.setClientId(mapConfig.getMapServerClientId());
	            loExc.setPassword(mapConfig.getMapServerPassword());
	            loExc.setServerName(mapConfig.getMapServerName());
	            loExc.setServerPath(mapConfig.getMapServerDirectory());
	            loExc.setServerPort(mapConfig.getMapServerPort());
	            com.solviren.Address loAdr = new com.solviren.Address();
	            com.solviren.LocationCollection loLocs = new com.solviren.LocationCollection();
	            loAdr.setStreet(street);
	            loAdr.setCity(city);
	            loAdr.setState(state);
	            loAdr.setPostalCode(zip);
	            loAdr.setCountry(country);
	            	            
	            loExc.geocode(loAdr, loLocs);
	            if (loLocs.getSize() == 0)
	                println("WARNING- The address entered could not be geocoded.");
	            else
	                roOut = (com.solviren.GeoAddress)loLocs.getAt(0);
	        }
	        catch (Exception loExcp)
	        {loExcp.printStackTrace();}

	        return(roOut);
	    }
	    
		/**
		 * Exceptions from initialize leave main before the banner. Once inside the try, the
		 * finally prints Done! and calls System.exit(0), so the process exits with status 0 even
		 * after an error.
		 */
		public static void main(String[] args)throws ClassNotFoundException, SQLException {
	        initialize();
	 	   
			try
			{
			    println("=============================================================");
			    println("Disaster Management Interoperability Services");
			    println("GeoCode Utiltiy  Verion 1.0");
			    println("==============================================================");
			    println();
			    // The input file (one line of address ids separated by commas) is the first argument
			    geoCode(new File(args.length > 0 ? args[0] : "F:\\DMISV23\\geocodein.txt"),",");
			   
			}
			catch (Exception loExcp){println("Unexpected problem: "+ loExcp.toString()); loExcp.printStackTrace();}
			finally{println("Done!");System.exit(0);}
		}
	
}
