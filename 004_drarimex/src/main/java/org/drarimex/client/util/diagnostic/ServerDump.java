package org.drarimex.client.util.diagnostic;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationException;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.transport.common.ServerStatus;
import org.drarimex.transport.common.Utilities;

public class ServerDump
{
	/**
	 * Set by main from the prompts and then used for the probe and the diagnostic suite.
	 */
	static String strAppServer;
	static int iPort;
	private static final BufferedReader brStdIn = new BufferedReader(new InputStreamReader(System.in));
	
	public static String readLine()
	{
		try
		{
      // One shared reader is used for every call; an IOException yields "".
      return brStdIn.readLine();
  	}
  	catch (IOException e)
  	{
    	return "";
  	}
	}
	
	
	public static String promptAndReadString(String prompt)
	{
		System.out.print(prompt);
		return readLine();
	}
	
	/**
	 * Asks again after every non-numeric answer; end of input throws IllegalStateException instead
	 * of looping forever.
	 */
	public static int promptAndReadInt(String prompt)
	{
		String answer;
		int iResult;
		
		while (true)
		{
			answer = promptAndReadString(prompt);
			if (answer == null)
				throw new IllegalStateException("End of input");
			try
			{
				iResult = Integer.parseInt(answer);
				return iResult;
			}
			catch (NumberFormatException nfe)
			{
				System.out.println("Invalid response");
    		System.out.println();
			}
		}
	}
	
	
  //------------------------------------------------------------------------------
  public static void main(String args[])
  {
  	System.out.println("=================================================");
  	System.out.println("Consequence Management Interoperability Services");
  	System.out.println("Server Dump Tool v1.0a");
  	System.out.println("=================================================");
  	System.out.println();
  	
  	Configuration config;
  	  	
  	try
  	{
  		// A failed load leaves config null, which selects the built-in defaults below.
  		config = ConfigurationManager.getConfiguration("CMISServicesProxyConfig.xml");	
  	}
  	catch (ConfigurationException ce)
  	{
  		config = null;
  	}
  	
  	strAppServer = promptAndReadString("AppServer Name/IP [ENTER=default]: ");
  	// A null answer, from closed input, is treated like pressing Enter.
  	if (strAppServer == null || strAppServer.length() == 0)
  	{
  		if (config != null)
  			strAppServer = config.getStringDef("server/host", "");
  		else
  			strAppServer = "127.0.0.1";
  	}
  	
  	String szPort = promptAndReadString("Port [ENTER=default]: ");
  	if (szPort == null || szPort.length() == 0)
  	{
  		// An empty reply takes server/msgport from the config, else 3101.
  		if (config != null)
  			iPort = config.getIntDef("server/msgport", 3101);
  		else
  		  iPort = 3101;
  	}
  	else
  	{
  		// re-prompt if user enters a hostname...
  		try
  		{
  			iPort = Integer.parseInt(szPort);
  		}
  		catch (NumberFormatException nfe)
  		{
  			System.out.println("Invalid response");
  			System.out.println();
  			// After one bad answer, keeps asking until a number is entered.
  			iPort = promptAndReadInt("Port: ");
  		}
  	}
  	
  	System.out.println();
  	System.out.println("[Getting server status]");

  	File tmpDumpFile = new File("ServerDump.txt");
  	if (tmpDumpFile.exists())
  	{
  		// Any earlier dump is removed before the server is contacted.
  		tmpDumpFile.delete();
  	}
  	
    // Connect to AppServer and exec live diagnostic command
    String result = "";
    
    // The result starts with an UP or DOWN line from the liveness probe, followed by the full
    // suite output.
    if (Utilities.doesServerSeemAlive(strAppServer, iPort))
    {
    	result = result + "[Server appears to be UP]\n\n";
    }
    else
    {
    	 result = result + "[Server appears to be DOWN]\n\n";
    }
    
    // dump all the information to the file
    result = result + ServerStatus.execRemoteServerDiagSuite(strAppServer, iPort, true);
    
    try
    {
    	System.out.println();
    	System.out.println("Writing " + tmpDumpFile.getAbsoluteFile());
    	System.getProperty("line.separator");
      FileOutputStream fos = new FileOutputStream(tmpDumpFile);
      DataOutputStream dos = new DataOutputStream(fos);
      // getBytes encodes with the platform's default charset.
      dos.write(result.getBytes());
      fos.flush();
      fos.close();
    	System.out.println("Done!");
    	System.exit(0);
    }
    catch (Exception e)
    {
    	System.out.println("Unexpected problem writing server status:");
    	System.out.println(e.toString());
    	// Exit code 8 marks a failed write.
    	System.exit(8);
    }
	}
	
}
