/*
 * Sets up and runs a single load simulation, taking its parameters either from exactly six
 * command-line arguments or, for any other argument count, from prompts on the terminal. Empty
 * answers for server and port fall back to the server/host and server/msgport entries of the proxy
 * configuration, and the version id comes from the version configuration. It then builds the
 * requested number of active clients, each running the named test pattern, plus idle clients that
 * only pause for the whole duration, and hands them all to the inherited performSimulation.
 * Prompts are written through the captured console stream, and answers are read from one shared
 * reader over System.in.
 */
package org.drarimex.client.util.loadsim.launcher;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.drarimex.client.util.loadsim.sim.SimulatedClient;
import org.drarimex.client.util.loadsim.sim.SimulatorActionPattern;
import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationManager;

public class LoadSimConsoleBasedLauncher extends LoadSimLauncher
{
	public static final String CONFIG_PROXY_FILE 		= "CMISServicesProxyConfig.xml";
	public static final String CONFIG_VERSION_FILE 	= "VersionConfig.xml";

	/////////////////////////////////////////////////////////////////////////
	//	readLine
	//	  read a line of input from the console
	/////////////////////////////////////////////////////////////////////////
	private static final BufferedReader sbrConsoleIn =
		new BufferedReader(new InputStreamReader(System.in));

  /**
   * Returns null at the end of input, which callers check for separately from an empty line.
   */
  public static String readLine( )
	{
		try
		{
			// One shared reader wraps System.in for all calls. An IOException yields "", which
			// callers treat the same as pressing ENTER.
			BufferedReader br = sbrConsoleIn;
			return( br.readLine());
		}
		catch(IOException ex)
		{
			return("");
		}
	}

	/////////////////////////////////////////////////////////////////////////
	//	promptAndReadString
	//	  prompt for string
	/////////////////////////////////////////////////////////////////////////
	public static String promptAndReadString( String sPrompt )
	{
		// The prompt is printed without a newline, so the answer is typed on the same line.
		print( sPrompt);
		return( readLine());
	}


	/////////////////////////////////////////////////////////////////////////
	//	promptAndReadInt
	//	  prompt for int
	/////////////////////////////////////////////////////////////////////////
	public static int promptAndReadInt(String sPrompt)
	{
		// Repeats until the input parses as an int, and exits if input has ended. Blank input
		// does not parse, so there is no default here. Negative numbers are accepted.
		while( true)
		{
			String sInput = promptAndReadString( sPrompt);
			// A null means System.in has ended; without this exit the loop would prompt forever.
			if( sInput == null)
			{
				println("No input available");
				System.exit( 8);
			}
			try{ return Integer.parseInt( sInput );}
				catch(NumberFormatException ex)
				{
					println("Invalid response");
					println();
				}
		}
	}

	/////////////////////////////////////////////////////////////////////////
	//	promptAndReadBoolean
	//	  prompt for boolean
	/////////////////////////////////////////////////////////////////////////
	public static boolean promptAndReadBoolean(String sPrompt, boolean bDefault)
	{
		// Blank input or end of input returns bDefault; otherwise Boolean.valueOf gives true only
		// for "true" in any letter case, so an answer of "yes" yields false.
		while( true)
		{
			String sInput = promptAndReadString( sPrompt);
			try{ if( sInput == null || sInput.length() == 0)
					return( bDefault);
				else
					return Boolean.valueOf( sInput).booleanValue();
			}
			catch(NumberFormatException ex)
			{
				println("Invalid response");
				println();
			}
		}
	}

	/////////////////////////////////////////////////////////////////////////
	//	Main
	//
	/////////////////////////////////////////////////////////////////////////
	public static void main(String[] args)
	{
		LoadSimConsoleBasedLauncher launcher  = new LoadSimConsoleBasedLauncher();

		FileOutputStream fos = null;

		// redirect stdout and stderr
		try
		{
			// Captured before the redirection so that prompts and progress keep appearing on the
			// terminal while System.out and System.err go to LoadSimConsole.log.
			spsConsoleOut = System.out;
			fos = new FileOutputStream("LoadSimConsole.log");
			PrintStream fos_ps = new PrintStream(fos);

			System.setOut( fos_ps);
			System.setErr( fos_ps);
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
		println();

		Configuration proxyConfig = null;
		try
		{ proxyConfig = ConfigurationManager.getConfiguration(CONFIG_PROXY_FILE); }
		catch(org.drarimex.common.configuration.ConfigurationException ex)
		{
			System.out.println("Error while reading "+CONFIG_PROXY_FILE+":");
			System.out.println( ex.toString());
			System.exit( 8);
		}

		Configuration versionConfig = null;
		try
		{ versionConfig = ConfigurationManager.getConfiguration( CONFIG_VERSION_FILE); }
		catch(org.drarimex.common.configuration.ConfigurationException ex)
		{
			System.out.println("Error while reading "+CONFIG_VERSION_FILE+":");
			System.out.println( ex.toString());
			System.exit( 8);
		}
		// Read once here and shared by every client built below, with "loadsim10" passed as the
		// default.
		String sVersionId = versionConfig.getStringDef("versionid", "loadsim10");



		String sLoadSimServer = null;
 		int iPort = 0;
		int iClientCount = 0;
		int iIdleCount = 0;
		int iSimDuration = 0;
		String sActionPattern2Construct3 = null;

		// The argument order is server, port, active count, idle count, duration in seconds and
		// pattern; with any other count, every value is prompted for instead.
		if( args.length == 6)
		{
    	sLoadSimServer = args[0];
			iPort = Integer.parseInt(args[1]);
			iClientCount = Integer.parseInt(args[2]);
			iIdleCount = Integer.parseInt(args[3]);
			iSimDuration = Integer.parseInt(args[4]);
			sActionPattern2Construct3 = args[5];

			println("AppServer Name/IP: "+sLoadSimServer);
			println("Port: "+iPort);
			println("Number of active clients: "+iClientCount);
			println("Number of idle clients: "+iIdleCount);
			println("Duration of simulation (seconds): "+iSimDuration);
			println("Test pattern name: "+sActionPattern2Construct3);
		}
		else
		{
			// prompt for each....
			sLoadSimServer = promptAndReadString("AppServer Name/IP [ENTER=default]: ");
			// Both an empty line and the end of input select the proxy file's server/host, with an
			// empty string as its default.
			if( sLoadSimServer == null || sLoadSimServer.length() == 0)
				sLoadSimServer = proxyConfig.getStringDef("server/host", "");

			while( true)
			{
				String iPortStr = promptAndReadString("Port [ENTER=default]: ");
				// Unlike promptAndReadInt, the end of input here selects the default port,
				// server/msgport or else 3101, instead of exiting; a non-numeric answer prompts
				// again.
				if( iPortStr == null || iPortStr.length() == 0)
				{
					iPort =  proxyConfig.getIntDef("server/msgport", 3101);
					break;
				}
				try{ iPort = Integer.parseInt(iPortStr); break; }
				catch(NumberFormatException ex)
				{
					println("Invalid response");
					println();
				}
			}

			println();
			println("Enter simulation parameters:");
			iClientCount = promptAndReadInt("Number of active clients: ");
			iIdleCount = promptAndReadInt("Number of idle clients: ");
			iSimDuration = promptAndReadInt("Duration of simulation (seconds): ");
			sActionPattern2Construct3 = promptAndReadString("Test pattern name: ");
		}


		try
		{
				// build the sim clients
			List clients = new ArrayList();
			// Active clients go into the list first, then idle ones; a count of zero or less adds
			// none of that kind.
			for (int iClientCountI=0; iClientCountI < iClientCount; iClientCountI++)
			{
				SimulatedClient sc = new SimulatedClient(sLoadSimServer, iPort, sVersionId);
				sc.setSimActionPattern( new SimulatorActionPattern( sActionPattern2Construct3, Integer.MAX_VALUE) );
 			  clients.add(sc);
 			}
 			for (int iIdleCountI=0; iIdleCountI < iIdleCount; iIdleCountI++)
			{
				SimulatedClient sc = new SimulatedClient(sLoadSimServer, iPort, sVersionId);
				// Idle clients only pause, with the duration put into the pattern text: a duration
				// of 120 gives "PAUSE(interval=120)".
				sc.setSimActionPattern( new SimulatorActionPattern( "PAUSE(interval="+iSimDuration+")", Integer.MAX_VALUE) );
 			  clients.add(sc);
 			}

			// Blocks until the simulation has stopped and its results have been printed.
			launcher.performSimulation(sLoadSimServer, iPort, iSimDuration, clients);
		}
		catch(Exception ex)
		{
			// Exceptions from building the clients end the process with status 8; this message
			// goes to the log once output has been redirected.
			System.out.println("Error while constructing simulated clients:");
			System.out.println( ex.toString());
			System.exit( 8);
		}

		try{if (fos != null) fos.close();}
			catch(IOException ex)
			{ex.printStackTrace();}
		// The transport's threads are still running, and System.exit ends them.
		System.exit(0);
	}

}
