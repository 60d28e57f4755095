/*
 * Starts and stops an external VPN client and checks connectivity, reading each setting afresh
 * from VPNConfig.xml through ConfigurationManager. launchVPNwithReturnCodes hands credentials to
 * the native VPNErrorInterface and turns its numeric result into a VPNException subclass, while
 * the launchVPNClient overloads fill a configured command-line template, run it as a process and
 * then probe a configured host and port to report "remote" or "local". The executable path comes
 * from the Windows registry until a lookup fails, then from configuration. Static fields carry the
 * last credentials, timeout and test URL from launchVPNwithReturnCodes to the monitor thread.
 */
package org.drarimex.common.vpn;

import com.ice.jni.registry.Registry;
import com.ice.jni.registry.RegistryKey;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.common.Utilities;
import org.drarimex.common.configuration.ConfigurationException;
import org.drarimex.common.configuration.ConfigurationManager;

/**

* The VPNManager needs to read from the VPNConfig.xml file.
*/
public class VPNManager
{
	//Return Codes Enumerated
	public static final int SUCCESS = 0;
	/**
	 * Results of the native launch; launchVPNwithReturnCodes maps codes 1 to 5 to their own
	 * exception subclass.
	 */
	public static final int NO_CONNECTION_SMARTGATE_SERVER = 1;
	public static final int INVALID_CREDENTIALS = 2;
	public static final int INSUFFICIENT_PARAMETERS = 3;
	public static final int NO_CONNECTION_PROXY_SERVER = 4;
	public static final int TIME_OUT = 5;

	/**
	 * Placeholders in the configured templates; configureCommandLineString fills all six, while
	 * configureCommandLineArray leaves %u, %p and %ou to fill after splitting.
	 */
	public static final String USERNAME = "%u";
	public static final String PASSWORD = "%p";
	public static final String COGID = "%ou";
	public static final String MSGID = "%msgid";
	public static final String HWND = "%hwnd";
	public static final String SERVER_NAME = "%serv";

	/**
	 * Shared by all launchVPNClient overloads: each exec failure increments launchAttempts and
	 * retries while it is at most 2, so from its start value of 1 a failing command is tried three
	 * times (counts 1, 2, 3) before the VPNException.
	 */
	public static final int MAX_LAUNCH_ATTEMPTS = 2;
        private static int launchAttempts = 1;
	public final static String VPN_CONFIG_FILE = "VPNConfig.xml";

	/**
	 * Milliseconds; launchVPNwithReturnCodes replaces it with the configured timeout times 1000,
	 * and the monitor thread sleeps this long between connectivity checks.
	 */
	protected static long timeOutInterval = 15000;

	//set this with config values found in VPNConfig.xml
	protected static String connectionTestURL = "";

	//Property keys Holders
	public static final String VPN_SHUTDOWN_EXE = "vpnshutdownexe";
	/**
	 * Keys looked up in VPNConfig.xml by readConfigValue; the timeout value is in seconds.
	 */
	public static final String VPN_LAUNCH_EXE = "vpnlaunchexe";
	public static final String VPN_SERVER_NAME = "vpnserver";
	public static final String VPN_MSGID = "msgid";
	public static final String VPN_HWND = "hwnd";
	public static final String VPN_USE_FLAG = "usevpn";
	public static final String OU_USE_FLAG = "useou";
	public static final String OU_APPEND_FLAG = "appendou";
	public static final String OU_DELIMITER = "ouappenddelimiter";
	public static final String VPN_TIMEOUT_VALUE = "timeoutvalue";
	public static final String VPN_PING_HOSTNAME = "pinghostname";
	public static final String VPN_PING_PORT = "pingport";
	public static final String VPN_COMMANDLINE_STRING = "vpncommandline";
	public static final String VPN_COMMANDLINE_WITH_OU = "vpncommandlinewithou";
	public static final String VPN_CONNECTION_TEST_URL = "connectiontesturl";

	//VPN connection types
	public static final String LOCAL_CONNECTION = "local";
	/**
	 * These match the literals that waitForVPNToRun returns.
	 */
	public static final String REMOTE_CONNECTION = "remote";

	private static Logger log = Logger.getLogger("CMIS");

	/**
	 * Cleared by lookupInstallLocationInReg when the registry cannot be read; once false, the
	 * launch methods take the executable path from the vpnlaunchexe setting instead.
	 */
	public static boolean canReadRegistry = true;

        private static Logger logger = Logger.getLogger("CMIS");

	//remember username and password to pass back to VPN on a retry
	protected static String userName = "";
	protected static String userPasswd = "";
	protected static long cogId = 0;

	//
	// Launch the local VPN client
	// if connection can't be established, throw an exception
	//
	public static void launchVPNwithReturnCodes(String userName, String userPasswd,long cogId) throws VPNException {

		//remember for re-try
		VPNManager.userName = userName;
		VPNManager.userPasswd = userPasswd;
		VPNManager.cogId = cogId;

		// -1 is no defined code; the native result always overwrites it before the switch.
		int returnCode = -1;
		// The numeric id reaches the native launcher as decimal text, e.g. 1234 becomes "1234".
		String OU = new Long(cogId).toString();

		String vpnServer = readConfigValue("VPNConfig.xml", VPN_SERVER_NAME);

		String cmdStr = null;

		// Two separate tests rather than if/else: a failed registry lookup clears canReadRegistry,
		// so the second test then reads the path from configuration in the same call.
		if (canReadRegistry)
		{
			cmdStr = lookupInstallLocationInReg();
		}

		if (!canReadRegistry)
		{
			cmdStr = readConfigValue("VPNConfig.xml", VPN_LAUNCH_EXE);
		}

		// set the connection timeout to the timeout for the VPN launch
		int timeout = (new Integer(readConfigValue("VPNConfig.xml", VPN_TIMEOUT_VALUE))).intValue();

		// The configured value is seconds, e.g. 20 stores 20000 ms here; a non-numeric value has
		// already thrown NumberFormatException from the Integer constructor.
		timeOutInterval = timeout * 1000;

		// A missing test URL is not fatal; it just leaves monitoring switched off.
		try
		{
			connectionTestURL = readConfigValue("VPNConfig.xml", VPN_CONNECTION_TEST_URL);
		}
		catch (VPNException vpnex)
		{
			connectionTestURL = "";
		}


                // The timeout goes in as seconds; VPNErrorInterface multiplies it by 1000 for the
                // native side.
                returnCode = new VPNErrorInterface().launchVPN(cmdStr, vpnServer, userName, userPasswd, OU, isUsingOU(), timeout);


		log.log(Level.FINEST,"***************************** VPN return code = " + returnCode + " ****************");
		String connectionType = "";

		// 0 and any unlisted value fall through and return normally; each listed failure code ends
		// the call with its own unchecked exception.
		switch (returnCode)
		{
			case SUCCESS:
			{
				break;
			}
			case NO_CONNECTION_SMARTGATE_SERVER:
			{
				throw new VPNNoConnectionSmartGateServerException("Unable to connect to SmartGate server.");
			}
			case INVALID_CREDENTIALS:
			{
				throw new VPNInvalidCredentialsException("Incorrect Operator Login Name or Password.");
			}
			case INSUFFICIENT_PARAMETERS:
			{
				throw new VPNInsufficientParametersException("Not enough parameters supplied to authenticate.");
			}
			case NO_CONNECTION_PROXY_SERVER:
			{
				throw new VPNNoConnectionProxyServerException("Unable to connect to Proxy server.");
			}
			case TIME_OUT:
			{
				throw new VPNTimeOutException("VPN timed out while trying to launch.");
			}
		}	

	}

	/**
	 * With no OU argument the %ou placeholder is filled with an empty string; returns "remote" if
	 * the ping host answered within the timeout, else "local".
	 */
	public static String launchVPNClient(String userName, String userPasswd) throws VPNException
	{
		Process process = null;
		String OU = "";
		String connectionType = "";
		String cmdString = "";

		if (canReadRegistry)
		{
			cmdString = lookupInstallLocationInReg();
		}

		if (!canReadRegistry)
		{
			cmdString = readConfigValue("VPNConfig.xml", VPN_LAUNCH_EXE);
		}

		// The array is what gets run; the string form serves only the printed line and the error
		// message.
		String[] cmdArray = configureCommandLineArray(userName, userPasswd, OU, cmdString);
		cmdString = configureCommandLineString(userName, userPasswd, OU, cmdString);

                System.out.println("CommandLine: " + maskPassword(cmdString, userPasswd));


		try
		{
			// exec with an array passes each element as one argument, so values containing spaces
			// are not split again.
			process = Runtime.getRuntime().exec(cmdArray);
		}
		catch (Exception exeCmdStringNotRun)
		{
                        // Recursion retries the same overload; the static counter makes the limit
                        // span all overloads and calls.
                        if(launchAttempts <= VPNManager.MAX_LAUNCH_ATTEMPTS)
                        {
                            launchAttempts++;
                            return launchVPNClient(userName,userPasswd);
                        }
			throw new VPNException("Unable to run command line exe: " + cmdString, exeCmdStringNotRun);
                        
		}

		// Launch success is judged only by whether the ping host becomes reachable, not by the
		// process itself.
		connectionType = waitForVPNToRun();
		return connectionType;
	}

	/**
	 * Same flow as the two-argument form, with the caller's OU text put in place of %ou.
	 */
	public static String launchVPNClient(String userName, String userPasswd, String OU) throws VPNException
	{
                Process process = null;
		String connectionType = "";
		String cmdString = "";

		if (canReadRegistry)
		{
			cmdString = lookupInstallLocationInReg();
		}

		if (!canReadRegistry)
		{
			cmdString = readConfigValue("VPNConfig.xml", VPN_LAUNCH_EXE);
		}
		
		String[] cmdArray = configureCommandLineArray(userName, userPasswd,  OU, cmdString);
		cmdString = configureCommandLineString(userName, userPasswd,  OU, cmdString);
                System.out.println("Running: " + maskPassword(cmdString, userPasswd));

		try
		{
			process = Runtime.getRuntime().exec(cmdArray);
		}
		catch (Exception exeCmdStringNotRun)
		{
                        if(launchAttempts <= VPNManager.MAX_LAUNCH_ATTEMPTS)
                        {
                            launchAttempts++;
                            return launchVPNClient(userName,userPasswd,OU);
                        }
			throw new VPNException("Unable to run command line exe: " + cmdString, exeCmdStringNotRun);
                        
		}
		connectionType = waitForVPNToRun();
                return connectionType;
	}

        public static String launchVPNClient(String userName, String userPasswd, long cogId) throws VPNException
	{
		// Same flow again, with %ou filled from the cog id as decimal text.
		String OU = new Long(cogId).toString();;
                
                Process process = null;
		String connectionType = "";
		String cmdString = "";

		if (canReadRegistry)
		{
			cmdString = lookupInstallLocationInReg();
		}

		if (!canReadRegistry)
		{
			cmdString = readConfigValue("VPNConfig.xml", VPN_LAUNCH_EXE);
		}

                String[] cmdArray = configureCommandLineArray(userName, userPasswd,  OU, cmdString);
                cmdString = configureCommandLineString(userName, userPasswd,  OU, cmdString);
                System.out.println("Running: " + maskPassword(cmdString, userPasswd));
		try
		{
			process = Runtime.getRuntime().exec(cmdArray);
		}
		catch (Exception exeCmdStringNotRun)
		{
                    if(launchAttempts <= VPNManager.MAX_LAUNCH_ATTEMPTS)
                    {
                        launchAttempts++;
                        return launchVPNClient(userName,userPasswd,cogId);
                    }
                    throw new VPNException("Unable to run command line exe: " + cmdString,exeCmdStringNotRun);
			
		}

		connectionType = waitForVPNToRun();
                return connectionType;
	}

	// hides the password when a command line is printed
	private static String maskPassword(String cmdString, String userPasswd)
	{
		// An empty password is returned unchanged because String.replace with an empty target
		// would insert the mask between every character.
		if (cmdString == null || userPasswd == null || userPasswd.length() == 0)
		{
			return cmdString;
		}
		// Every literal occurrence is masked, e.g. "-p pw" with password "pw" prints "-p
		// ********".
		return cmdString.replace(userPasswd, "********");
	}

	//
	// Exit the local VPN client
	//
	public static boolean exitVPNClient() throws VPNException
	{
		// Returns true once the shutdown command has been started; it does not wait for that
		// process to finish.
		boolean didExe = true;

		Process process = null;

		String cmdString = readConfigValue("VPNConfig.xml", VPN_SHUTDOWN_EXE);
		// didExe is cleared here, but the null command still reaches exec, which throws and is
		// caught, so the result is false either way.
		if (cmdString == null)
		{
			didExe = false;
		}


		try
		{
			// Runtime.exec(String) splits the command on whitespace into program and arguments.
			process = Runtime.getRuntime().exec(cmdString);
		}
		catch (Exception exeCmdStringNotRun)
		{
			didExe = false;
		}

		return didExe;
	}

	//
	// Read whether to use VPN from the config file
	//
	public boolean getUseVPNFlag() throws VPNException
	{
		// Only the exact lowercase "true" yields true; any other text, "TRUE" included, yields
		// false, while a null value throws.
		boolean bUseVPN = false;

		final String TRUE = "true";
		final String FALSE = "false";

		String vpnClient = readConfigValue("VPNConfig.xml", VPN_USE_FLAG);
		if (vpnClient == null)
		{
			throw new VPNException("Unable to read config value for key: " + VPN_USE_FLAG);
		}

		if (vpnClient.equals(TRUE)) bUseVPN = true;
		if (vpnClient.equals(FALSE)) bUseVPN = false;

		return bUseVPN;
	}

	public static long getTimeOutInterval()
	{
		return timeOutInterval;
	}


	// returns false if value cannot be read
	public static boolean useVPN()
	{
		// Unlike getUseVPNFlag this parses case-insensitively, so "TRUE" counts; a
		// ConfigurationException is logged and gives false.
		String usevpn;
		boolean useVPN = false;

		try
		{
			usevpn = ConfigurationManager.getConfiguration(VPNManager.VPN_CONFIG_FILE).getString(VPNManager.VPN_USE_FLAG);
			useVPN = (new Boolean(usevpn)).booleanValue();
		}
		catch (ConfigurationException configE)
		{
			logger.severe("Unable to read VPN config property. - " + configE);
		}

		return useVPN;
	}

	//
	// Read config values from file
	//
	public static String readConfigValue(String configFile, String configKey) throws VPNException
	{
		String configValue = null;
		new ConfigurationManager();
		try
		{
			// A ConfigurationException is rewrapped so callers see the unchecked VPNException,
			// with the key named in the message.
			configValue = ConfigurationManager.getConfiguration(configFile).getString(configKey);
		}
		catch (ConfigurationException ce)
		{
			throw new VPNException("Error Reading config value for key: " + configKey, ce);
		}
		return configValue;
	}

	//
	// Waits for the VPN client to start running
	// currently we take the time to launch from the config file
	//
	private static String waitForVPNToRun() throws VPNException
	{
		// Probes up to timeout times, sleeping one second before each try, so a timeout of 15
		// waits roughly 15 seconds plus connect time before settling on "local"; a timeout of 0 or
		// less returns "local" at once.
		final int ONE_SECOND = 1000;
		String connectionType = "local";

		// get host and port from config file
		String host = readConfigValue("VPNConfig.xml",VPN_PING_HOSTNAME);
		int port = (new Integer(readConfigValue("VPNConfig.xml",VPN_PING_PORT))).intValue();
		int timeout = (new Integer(readConfigValue("VPNConfig.xml",VPN_TIMEOUT_VALUE))).intValue();

		int i = 0;
		for (i = 0; i < timeout; i++)
		{
			Socket clientSocket = null;
			try
			{
				// The sleep comes before the first probe, giving the newly started client time to
				// come up; an interruption is only logged and the probe still runs.
				Thread.sleep(ONE_SECOND);
			}
			catch (Exception randomEx)
			{
				log.log(Level.FINE,"Error in VPNManager: " + randomEx);
			}
			try
			{
				// The socket only tests reachability and is closed at once; the first successful
				// connect reports "remote".
				clientSocket = new Socket(host, port);
				clientSocket.close();
				connectionType = "remote";
				break;
			}
			catch (Exception connectionFailed)
			{
				// not reachable yet, try again
			}


		}
		return connectionType;
	}

	/**
	 * Returns the default value read through the registry key, or an empty string when either step
	 * fails; any failure clears canReadRegistry so callers switch to configuration.
	 */
	private static String lookupInstallLocationInReg() throws VPNException
	{
		final String REG_ROOT = "HKEY_LOCAL_MACHINE";
		final String INSTALL_PATH_KEY = "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\App Paths\\SMARTPASS.EXE";

		RegistryKey rootKey = null;
		RegistryKey softwareKey = null;
		String installPath = "";

		try
		{
			rootKey = Registry.HKEY_LOCAL_MACHINE.openSubKey(INSTALL_PATH_KEY);
		}
		catch (Exception cantOpenRootKey)
		{
			canReadRegistry = false;
			log.log(Level.CONFIG,"Unable to read VPN location from registry... Will now get location from config file");
		}

		try
		{
			// If opening failed, rootKey is null and this throws, landing in the catch below and
			// leaving installPath empty.
			softwareKey = rootKey.getValue("Path").getKey();
			installPath = softwareKey.getDefaultValue();
		}
		catch (Exception regVal)
		{
			canReadRegistry = false;
			log.log(Level.CONFIG,"Unable to read VPN location from registry... Will now get location from config file");
		}
		finally
		{
			// Only a key that was opened is closed; a close failure is logged and does not change
			// the result.
			if (rootKey != null)
			{
				try
				{
					rootKey.closeKey();
				}
				catch (Exception closeEx)
				{
					log.log(Level.FINE,"Unable to close registry key: " + closeEx);
				}
			}
		}

		return installPath;
	}

	/**
	* Build up a command line string using the provided information
	* and the replacement strings values contained in the XML config file
	*/
	public static String configureCommandLineString(String userName, String userPasswd, String OU, String launchExe)
	{
		// Picks the template with or without OU by the useou flag, then fills placeholders from
		// the arguments and the msgid, hwnd and server settings; a read failure is printed and
		// leaves the template and later values empty, so the result may be just launchExe.
		String commandlinestr = "";
                String HWND = "";
                String MSGID = "";
                String VPNServerName = "";
		String commandLineTemplate = "";

		try
		{
			if (isUsingOU())
			{
				commandLineTemplate = readConfigValue("VPNConfig.xml", VPN_COMMANDLINE_WITH_OU);
			}
			if (!isUsingOU())
			{
				commandLineTemplate = readConfigValue("VPNConfig.xml", VPN_COMMANDLINE_STRING);
			}
			MSGID = readConfigValue("VPNConfig.xml",VPN_MSGID);
			HWND = readConfigValue("VPNConfig.xml",VPN_HWND);
			VPNServerName = readConfigValue("VPNConfig.xml", VPN_SERVER_NAME);
		}
		catch (Exception eReadConfig)
		{
                        System.out.println("Unable to read from config file");
		}

commandlinestr = commandLineTemplate;

commandlinestr = Utilities.replaceSubText(commandlinestr, COGID, OU);
commandlinestr = Utilities.replaceSubText(commandlinestr, USERNAME, userName);
commandlinestr = Utilities.replaceSubText(commandlinestr, PASSWORD, userPasswd);
commandlinestr = Utilities.replaceSubText(commandlinestr, VPNManager.HWND, HWND);
commandlinestr = Utilities.replaceSubText(commandlinestr, VPNManager.MSGID, MSGID);
commandlinestr = Utilities.replaceSubText(commandlinestr, SERVER_NAME, VPNServerName);

		//prefix the launch string with the path to the smartgate executable
		commandlinestr = launchExe + commandlinestr;
		// The executable is joined with no separator, so a template must start with its own space:
		// path "c.exe" and filled text " -u bob" give "c.exe -u bob", while "-u bob" would give
		// "c.exe-u bob".
		return commandlinestr;
	}

	// splits the command line template into arguments before filling in the user values,
	// so that each user value stays within its own argument
	private static String[] configureCommandLineArray(String userName, String userPasswd, String OU, String launchExe)
	{
		// Passing the placeholders as their own values leaves %u, %p and %ou in place while hwnd,
		// msgid and server are filled, and the empty prefix keeps the executable out of the text
		// to be split.
		String template = configureCommandLineString(USERNAME, PASSWORD, COGID, "");
		// The executable path is kept whole, as it may contain spaces.
		boolean joined = template.length() > 0 && " \t\n\r\f".indexOf(template.charAt(0)) < 0;
		StringTokenizer st = new StringTokenizer(template);
		// The extra slot holds the executable when it stands alone, so the loop takes exactly
		// countTokens tokens and nextToken never runs out.
		String[] cmdArray = new String[st.countTokens() + (joined ? 0 : 1)];
		int first = 0;
		if (!joined)
		{
			cmdArray[0] = launchExe;
			first = 1;
		}
		for (int i = first; i < cmdArray.length; i++)
		{
			String token = st.nextToken();
			token = Utilities.replaceSubText(token, COGID, OU);
			token = Utilities.replaceSubText(token, USERNAME, userName);
			token = Utilities.replaceSubText(token, PASSWORD, userPasswd);
			cmdArray[i] = (joined && i == 0) ? launchExe + token : token;
		}
		return cmdArray;
	}

	/**
	 * Only the exact text "true" enables OU; a read failure is logged and counts as false.
	 */
	private static boolean isUsingOU()
	{
		String answer = "";
		try
		{
			answer = readConfigValue("VPNConfig.xml",OU_USE_FLAG);
		}
		catch (Exception eu)
		{
			log.log(Level.CONFIG,"CLIENT: Unable to read isUsingOU from config: " + eu);
		}
		return answer.equals("true");
	}

        /**
         * Parsed case-insensitively, so "True" also counts; a read failure gives false.
         */
        public static boolean appendOU()
	{
		String answer = "";
		try
		{
            		answer = readConfigValue("VPNConfig.xml",OU_APPEND_FLAG);
		}
		catch (Exception eu)
		{
			log.log(Level.CONFIG,"CLIENT: Unable to read appendOU from config: " + eu);
		}
		return (new Boolean(answer)).booleanValue();
	}

        /**
         * Empty when the setting cannot be read; passed on to the native launcher by
         * VPNErrorInterface.
         */
        public static String getOuDelimiter()
        {
            String delimiterString = "";
            try
            {
                delimiterString = readConfigValue("VPNConfig.xml",OU_DELIMITER);
            }
            catch(Exception e)
            {
                log.log(Level.CONFIG,"CLIENT: Unable to read getOuDelimiter from config: " + e);
            }
            return delimiterString;
        }
	
	/*
	The VPNManager can be configured to check for connectivity. If
	connectivity to the connectionTestURL doesn't happen, we should
	re-launch the client. Will do this by grabbing user credentials.
	*/
	public void monitorVPNConnectivity()
	{		
		// Does nothing unless launchVPNwithReturnCodes has loaded a test URL; otherwise it shuts
		// the client down, ignoring whether that worked, and starts a thread that relaunches once
		// the URL answers.
		System.out.println("The connection testing url is: " + connectionTestURL);
		if(connectionTestURL != null && !connectionTestURL.equals(""))
		{
                        //first close the vpn connection
                        exitVPNClient();

                        new VPNConnectionMonitor().start(); //this would launch the thread which will attempt to relaunch the vpn
		}
	}

	/**
	 * As a non-static inner class it needs a VPNManager instance, which monitorVPNConnectivity
	 * supplies; it reads the shared static URL, interval and credentials.
	 */
	class VPNConnectionMonitor extends Thread
	{
		public void run()
		{
			int i = 0;
			boolean isIOException = true;
			// Repeats until getContent succeeds; a malformed URL or IOException is retried after
			// timeOutInterval ms (15000 unless a launch set it), so an unreachable URL keeps the
			// thread looping.
			while(true)
			{
				try
				{
					URL connectionTest = new URL(connectionTestURL);
					connectionTest.openConnection();
					//try to read some bytes...
					Object content = connectionTest.getContent();
					isIOException = false;
					// Only reachability matters, so content that arrives as an InputStream is
					// closed without reading.
					if (content instanceof InputStream)
					{
						try
						{
							((InputStream) content).close();
						}
						catch (IOException closeEx)
						{
							log.log(Level.FINE,"Unable to close connection test stream: " + closeEx);
						}
					}
					break;
				}
				catch (MalformedURLException me)
				{
					log.log(Level.WARNING,"MalformedURLException in : " + this.getClass().toString());
				}
				catch (IOException ioe)
				{
					isIOException = true;
				}

				log.log(Level.FINEST,"There is no connectivity to VPN server");
				log.log(Level.FINEST,"     isIOException = " + isIOException);

				try
				{
					//wait before testing again
					sleep(VPNManager.timeOutInterval);
				}
				catch (InterruptedException intE)
				{
					// An interrupt is only logged; the loop carries on with the next check.
					log.log(Level.WARNING,this.getName().toString() + " thread interrupted");
				}
			}
			//Launch the VPN again using the stored credentials.
			log.log(Level.FINEST,"Attempting to relaunch VPN....");
			// The relaunch happens once; a VPNException from it ends the thread's run uncaught.
			launchVPNwithReturnCodes(VPNManager.userName, VPNManager.userPasswd, VPNManager.cogId);
			log.log(Level.FINEST, "VPN Launch request sent.  End of run method.");
		}
	}
}
