/*
 * Runs a series of load simulations, one for each "simulation" entry in SimulationParms.xml, one
 * after another. For each entry it reads the server, port and duration, runs the entry's SQL
 * statements to prepare the database, and creates count copies of every simulated client with its
 * action pattern. It then passes that list to the inherited performSimulation, which returns only
 * after the run has finished. The constructor must run before any SQL, because it points
 * DataHelper at DatabaseManager's connections; progress goes to the captured console stream, the
 * System.out error messages go to LoadSimConsole.log once output is redirected, and every setup
 * error ends the process with status 8.
 */
package org.drarimex.client.util.loadsim.launcher;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.drarimex.client.util.loadsim.sim.SimulatedClient;
import org.drarimex.client.util.loadsim.sim.SimulatorActionPattern;
import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationEntryNotFoundException;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.database.ConnectionFeeder;
import org.drarimex.common.database.DataHelper;
import org.drarimex.common.database.DatabaseManager;

public class LoadSimConfigBasedLauncher extends LoadSimLauncher
{
	public static final String 	CONFIG_PARMS_FILE 		= "SimulationParms.xml";
	public static final String 	CONFIG_PROXY_FILE 		= "CMISServicesProxyConfig.xml";
	public static final String 	CONFIG_VERSION_FILE 	= "VersionConfig.xml";


	/////////////////////////////////////////////////////////////////////////
	//	CONSTRUCTOR
	//
	/////////////////////////////////////////////////////////////////////////
	public LoadSimConfigBasedLauncher()
	{
	  // DataHelper's feeder is static, so this ties every later DataHelper call in the process,
	  // execSQL included, to DatabaseManager's connections and schema name.
	  DataHelper.setConnectionFeeder(
			    new ConnectionFeeder() {         
			      public Connection getConnection() throws Exception {
		          return(DatabaseManager.getConnection());
		        }
			      
			      public void releaseConnection(Connection cn) {
			        DatabaseManager.closeConnection(cn);
			      }
			      
			      public String getSchemaName() {
			        return(DatabaseManager.getSchemaName());
			      }
	      });
		// Selects the configuration file DatabaseManager uses; it is set in the constructor so
		// that it comes before the first execSQL call in main.
		DatabaseManager.setConfigFileName("RemoteDatabaseManagerConfig.xml");
	}

	/////////////////////////////////////////////////////////////////////////
	//	execSQL
	//
	/////////////////////////////////////////////////////////////////////////
	public void execSQL(String sSQL)
		throws SQLException
	{
		// Each call runs its own connect, exec and close sequence around the single statement.
		DataHelper.connect();
		DataHelper.exec(sSQL);
		DataHelper.close();
	}
	/////////////////////////////////////////////////////////////////////////
	//	Main
	//
	/////////////////////////////////////////////////////////////////////////
	public static void main(String[] args)
	{
		LoadSimConfigBasedLauncher launcher = new LoadSimConfigBasedLauncher();
		FileOutputStream fos = null;

		// redirect stdout and stderr
		try
		{
			// The real console stream is saved before System.out is replaced, so println in the
			// catch below and all progress output still reach the terminal.
			spsConsoleOut = System.out;
			fos = new FileOutputStream( "LoadSimConsole.log");
			PrintStream fos_ps = new PrintStream(fos);
			System.setOut(fos_ps);
			System.setErr(fos_ps);
		}
		catch(Exception ex)
		{
			println("Error - Unable to redirect STDOUT");
			println("Console will contain combined output");
			println();
		}

		println("=================================================");
		println("CMIS Load Simulator Console  v1.0a");
		println("=================================================");


		Configuration proxyConfig = null;
		try
		{ proxyConfig = ConfigurationManager.getConfiguration(CONFIG_PROXY_FILE); }
		catch(org.drarimex.common.configuration.ConfigurationException ex)
		{
			System.out.println("Error while reading "+CONFIG_PROXY_FILE+":");
			System.out.println( ex.toString());
			System.exit( 8);
		}

		// The versionid entry from this file becomes the version given to every simulated client
		// built below.
		Configuration versionConfig = null;
		try
		{ versionConfig = ConfigurationManager.getConfiguration( CONFIG_VERSION_FILE); }
		catch(org.drarimex.common.configuration.ConfigurationException ex)
		{
			System.out.println("Error while reading "+CONFIG_VERSION_FILE+":");
			System.out.println( ex.toString());
			System.exit( 8);
		}


		// open sim parms
		Configuration simParmsReaderConfig = null;
		List simParmsIterator = null;
		try
		{
			simParmsReaderConfig = ConfigurationManager.getConfiguration( CONFIG_PARMS_FILE);
			simParmsIterator = simParmsReaderConfig.getSubConfigurations( "simulation");
		}
		catch(org.drarimex.common.configuration.ConfigurationException ex)
		{
			System.out.println("Error while reading "+CONFIG_PARMS_FILE+":");
			System.out.println( ex.toString());
			System.exit( 8);
		}

		// Entries run strictly in sequence: performSimulation polls until its run stops, so the
		// next entry's SQL runs only after the previous simulation has ended.
		for (int simI=0; simI < simParmsIterator.size(); simI++)
		{
			String sLoadSimServer = null;
	 		int iPort = 0;
			int iSimDuration = 0;
			// A fresh list for each entry keeps the clients of one simulation out of the next.
			List listSimClient = new ArrayList();


			try
			{
				// extract the sim data
				println();
				println("Loading configuration parameters from "+CONFIG_PARMS_FILE+":");
				sLoadSimServer = ((Configuration)simParmsIterator.get( simI)).getString("appserver");
				iPort = ((Configuration)simParmsIterator.get( simI)).getInt("port");
				// Duration is in seconds; performSimulation multiplies it by 1000, so a
				// simduration of 60 becomes a 60000 ms run.
				iSimDuration  = ((Configuration)simParmsIterator.get( simI)).getInt("simduration");

				// dump
				println("   Application server="+sLoadSimServer );
				println("   Port="+iPort);
				println("   Simulation duration="+iSimDuration );

				// prepare the db for the sim
				List dbSQLIterator = ((Configuration)simParmsIterator.get( simI)).getSubConfigurations( "databaseconfig/sql");
				println();
				println("Executing the following statements to prepare the database for the simulation:");
				// Statements run in file order; an SQLException from any one of them jumps to the
				// handler below and exits, and the statements before it stay applied.
				for(int dbSQLI=0; dbSQLI < dbSQLIterator.size(); dbSQLI++)
				{
					// dump what we're about to exec and then do it
					println("   "+ ((Configuration)dbSQLIterator.get(dbSQLI)).getString("statement"));
					launcher.execSQL(((Configuration)dbSQLIterator.get(dbSQLI)).getString("statement"));
				}
				println();

				// create the simclients
				List simClientsIterator = ((Configuration)simParmsIterator.get( simI)).getSubConfigurations( "simulatedclient");
				for(int simclientI=0; simclientI < simClientsIterator.size(); simclientI++)
				{
					int iCount = ((Configuration)simClientsIterator.get( simclientI)).getInt("count");
					String sActionPattern = ((Configuration)simClientsIterator.get( simclientI)).getString("actionpattern");
					String sName =  ((Configuration)simClientsIterator.get( simclientI)).getString("name");

					println("Creating "+iCount+" "+sName+" client(s) with pattern:");
					println(sActionPattern);
					println();

					// A count of 3 adds three separate clients with the same server, port, version
					// and pattern; a count of zero or less adds none.
					for(int iCloneI=0; iCloneI < iCount; iCloneI++)
					{
						// The version id is read again for each copy, with "loadsim10" passed as
						// the default for a missing versionid entry.
						SimulatedClient simClient = new SimulatedClient(sLoadSimServer, iPort, versionConfig.getStringDef("versionid", "loadsim10"));
						simClient.setSimActionPattern(new SimulatorActionPattern(sActionPattern, Integer.MAX_VALUE));
						listSimClient.add(simClient);
					}
				}
			}
			catch(ConfigurationEntryNotFoundException ex)
			{
				System.out.println("Error while reading simulation parameters:");
				System.out.println( ex.toString());
				System.exit( 8);
			}
			catch(SQLException ex)
			{
				System.out.println("Error while configuring the database for the simulation:");
				System.out.println( ex.toString());
				System.exit( 8);
			}
			catch(Exception ex)
			{
				// Any other exception during setup ends up here, and the full stack trace is
				// printed into the log rather than only the message.
				System.out.println("Error during simulation configuration:");
				ex.printStackTrace();
				System.exit( 8);
			}

			// Reached only when setup succeeded, since each handler above exits; performSimulation
			// catches its own exceptions, so a failed run still lets the next entry proceed.
			launcher.performSimulation(sLoadSimServer, iPort, iSimDuration, listSimClient);
		}
		// The log is closed once, after the last run, so every run's output reaches it.
		try{if (fos != null) fos.close();}
			catch(IOException ex)
			{ex.printStackTrace();}
		// The transport's threads are still running, and System.exit ends them.
		System.exit(0);
	}
}
