package org.drarimex.client.app.mapping;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.logging.Logger;

import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationException;
import org.drarimex.common.configuration.ConfigurationManager;

/**
 * A class used to store map server configuration.
 */
public class MapSeverConfiguration implements Serializable
{
	/**
	 * Every value is kept as a String under the XML element name it is read from; typed getters
	 * parse on each call. A Hashtable rejects null values, so a put of null throws
	 * NullPointerException.
	 */
	private Hashtable mapSeverConfiguration;
	/**
	 * Only the last name element of this is used, because loadConfiguration passes file.getName()
	 * to ConfigurationManager.
	 */
	private String mapSeverConfigurationFile = "MapServerConfig.xml";
	/**
	 * Constructor
	 */
	public MapSeverConfiguration()
	{
		mapSeverConfiguration = new Hashtable();
		getDefaultConfiguration();
	}
	
	/**
	 * Constructor
	 *
	 * @param name		The URL of the configuration file
	 */
	public MapSeverConfiguration(URL name)
	{
		mapSeverConfiguration = new Hashtable();
		// URL.getFile() gives the path part of the URL. loadConfiguration then keeps only its last
		// name element, so the directories in the URL are not used for the lookup.
		loadConfiguration(name.getFile());
	}
	
	/**
	 * Constructor
	 *
	 * @param name		The file system name of the configuration file
	 */
	public MapSeverConfiguration(String name)
	{
		mapSeverConfiguration = new Hashtable();
		getConfigurationFromFile(name);
	}
	
	/**
	 * Determines if a configuration is valid
	 *
	 * @return		<code>true</code> if the configuration is valid,
	 *           	<code>false</code> otherwise.
	 */
	public boolean isValidConfiguration()
	{
		// This can throw instead of returning false. A missing or non-numeric port gives
		// NumberFormatException, so callers need to catch exceptions as well as test the result.
		return testConfiguration();
	}
	
	/**
	 * Writes the map configuration information to a specific file.
	 *
	 * @param name		The string containing the name of the file to
	 *					write to
	 */
	public void writeMapServerConfig(String name)
	{
		Logger logger = Logger.getLogger("CMIS");
		BufferedWriter buffer = null;
		try
		{
			File file = new File(name);
			// FileWriter replaces any existing file of this name and uses the platform default
			// encoding.
			FileWriter writer = new FileWriter(file);
			buffer = new BufferedWriter(writer);
			GregorianCalendar calendar = new GregorianCalendar();
			String text;
			
			/* -------------------------------------------------------- *
			 * Writer header information
			 * -------------------------------------------------------- */
			buffer.write("<?xml version='1.0'?> ");
			buffer.newLine();
			buffer.write("<!--  DATE: " + (calendar.get(Calendar.MONTH) + 1) + "/");
			buffer.write(calendar.get(Calendar.DAY_OF_MONTH) + "/");
			buffer.write(calendar.get(Calendar.YEAR) + " ");
			buffer.write("TIME: "+ calendar.get(Calendar.HOUR_OF_DAY));
			buffer.write(":" + calendar.get(Calendar.MINUTE));
			buffer.write(":" + calendar.get(Calendar.SECOND));
			buffer.write ("-->");
			buffer.newLine();
			buffer.write("<!--Stores connection to map server parameters -->");
			buffer.newLine();
			buffer.write("<config>");
			buffer.newLine();
			
			/* -------------------------------------------------------- *
			 * Network Connection Configuration Information
			 * -------------------------------------------------------- */
			buffer.write("<!--Map Server IP Address -->");
			buffer.newLine();
			// These element names match the keys that loadConfiguration reads, so a file written
			// here can be loaded back. Text values are escaped for XML; a null value appears as the
			// text "null".
			buffer.write("<server>" + escapeXml(getMapServerName()) + "</server>");
			buffer.newLine();
			buffer.write("<!-- Server Path -->");
			buffer.newLine();
			buffer.write("<path>" + escapeXml(getMapServerDirectory()) + "</path>");
			buffer.newLine();
			buffer.write("<!-- Server Port -->");
			buffer.newLine();
			// getMapServerPort parses the stored text, so a missing or non-numeric port throws
			// NumberFormatException. The general Exception handler below catches and logs it.
			buffer.write("<port>" + getMapServerPort() + "</port>");
			buffer.newLine();
			buffer.write("<!-- Authentication Password -->");
			buffer.newLine();
			buffer.write("<password>"+ escapeXml(getMapServerPassword()) + "</password>");
			buffer.newLine();
			buffer.write("<!-- Authentication Client Identifier -->");
			buffer.newLine();
			buffer.write("<clientid>"+ escapeXml(getMapServerClientId()) + "</clientid>");
			buffer.newLine();
			buffer.write("<!-- Toggle to turn automatic coverage switching " +
						 "on/off -->");
			buffer.newLine();
			// This writes "true" only when the stored text parses as true. Absent or other text
			// writes "false".
			text = Boolean.toString(useAutoCoverageSwitch());
			buffer.write("<switch>" + text + "</switch>");
			buffer.newLine();
			buffer.write("<!-- Name of the server automatic coverage switching" +
						 " configuration file -->");
			buffer.newLine();
			text = getAutoCoverageConfig();
			buffer.write("<autocoverageconfig>" + escapeXml(text) + "</autocoverageconfig>");
			buffer.newLine();
			buffer.write("<!-- Name of the server automatic coverage switching" +
						 " alias to coverage rendering style file -->");
			buffer.newLine();
			text = getAutoCoverageStyle();
			buffer.write("<autocoveragestyle>" + escapeXml(text) + "</autocoveragestyle>");
			buffer.newLine();			
			buffer.write("<!-- Dataset name containing feature " +
						 "information to" + "be rendered on a map -->");
			buffer.newLine();
			buffer.write("<coverage>" + escapeXml(getDataCoverageName()) + "</coverage>");
			buffer.newLine();
			buffer.write("<!-- Name of the style file that defines how each " +
						 "feature should be rendered -->");
			buffer.newLine();
			buffer.write("<style>" + escapeXml(getMapStyleName()) + "</style>");
			buffer.newLine();
			buffer.write("<!-- Heigh of display area -->");
			buffer.newLine();
			buffer.write("<height>" + getMapImageHeight() + "</height>");
			buffer.newLine();
			buffer.write("<!-- Width of display area  -->");
			buffer.newLine();
			buffer.write("<width>" + getMapImageWidth() + "</width>");
			buffer.newLine();
			buffer.write("<!-- Default Geo-Coding Country Code  -->");
			buffer.newLine();
			buffer.write("<country>" + escapeXml(getGeoCodeCountryCode()) + "</country>");
			buffer.newLine();
			buffer.write("<!-- Default Reverse Geo-Code DataSet -->");
			buffer.newLine();
			buffer.write("<reverse>" + escapeXml(getReversGeoCodeDataSet())+"</reverse>");
			buffer.newLine();
			buffer.write("<!-- Reverse Address Look-Up Table -->");
			buffer.newLine();
			buffer.write("<address>" + escapeXml(getReverseAddressLookUpTable()) + "</address>");
			buffer.newLine();
			buffer.write("<!-- NOT USED -->");
			buffer.newLine();
			// The three panel flags are always written as false, whatever values were loaded.
			buffer.write("<usedrawpanel>" + Boolean.toString(false)
						 + "</usedrawpanel>");
			buffer.newLine();
			buffer.write("<!-- NOT USED -->");
			buffer.newLine();
			buffer.write("<usecontrolpanel>" + Boolean.toString(false)
						 + "</usecontrolpanel>");
			buffer.newLine();
			buffer.write("<!-- NOT USED -->");
			buffer.newLine();
			buffer.write("<usefilepanel>" + Boolean.toString(false)
						 + "</usefilepanel>");
			buffer.newLine();
			
			buffer.write("<!-- Connection timeout setting  -->");
			buffer.newLine();
			buffer.write("<timeout>" + getTimeOutPeriod() + "</timeout>");
			buffer.newLine();
			buffer.write("</config>");
			buffer.newLine();
			// close flushes the BufferedWriter. Until it runs, buffered text may not have reached
			// the file.
			buffer.close();
		}
		catch (IOException e)
		{
			logger.severe("An IOExeption has occured while writting map " +
					      "sever configuration to a file" + e.getMessage());
			
		}
		catch (Exception e)
		{
			logger.severe("An Exeption has occured while writting map " +
					      "sever configuration to a file" + e.getMessage());
		}
		finally
		{
			if (buffer != null)
			{
				try
				{
					buffer.close();
				}
				catch (IOException e)
				{
					logger.severe("An IOExeption has occured while closing map " +
							      "sever configuration file" + e.getMessage());
				}
			}
		}
	}
	
	/* Escapes XML markup characters in a text value */
	private static String escapeXml(String value)
	{
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	/**
	 * Accesor function to hash table that stores the configuration
	 * information.
	 *
	 * @return		A hash table contain information to connect to a map
	 *           	server.
	 */
	public Hashtable getMapServerConfiguration()
	{
		// This returns the live table, not a copy, so changes made by the caller change this
		// configuration.
		return this.mapSeverConfiguration;
	}
	
	/**
	 * Sets the values for this <code>MapServerConfiguration</code> object.
	 * The mapping 'key/value' must not contain <code>null</code> values.
	 * 
	 * @param configuration	a <code>Hashtable</code> which maps keys and values
	 * for this configuration
	 */
	public void setMapServerConfiguration(Hashtable configuration)
	{
		// The table is kept by reference, and every getter afterwards reads the caller's table.
		mapSeverConfiguration = configuration;
	}
	
	/**
	 * Returns configuration type
	 *
	 * @return      The string contianing the configuration name
	 */
	public String getConfigType()
	{
		// loadConfiguration never stores "type", so this is null unless the table came from
		// setMapServerConfiguration.
		return (String)mapSeverConfiguration.get("type");
	}
	
	/**
	 * Returns the server IP address or name.
	 *
	 * @return      The map server name
	 */
	public String getMapServerName()
	{
		return (String)mapSeverConfiguration.get("server");
	}
	
	/**
	 * Returns the server data directory.
	 *
	 * @return      The name of the directory that contains all the server's
	 * 				Marplot files
	 */
	public String getMapServerDirectory()
	{
		return (String)mapSeverConfiguration.get("path");
	}
	
	/**
	 * Returns server port number.
	 *
	 * @return      The port number used for communications
	 */
	public int getMapServerPort()
	{
		// Integer.parseInt throws NumberFormatException for a missing (null) or non-numeric port,
		// and the exception is not caught here. The same applies to width, height and timeout
		// below.
		return Integer.parseInt((String)mapSeverConfiguration.get("port"));
	}
	
	/**
	 * Returns the password used to access the server (when performing an 
	 * authorization to service a map request).
	 *
	 * @return      The password word required to authorize services
	 */
	public String getMapServerPassword()
	{
		return (String)mapSeverConfiguration.get("password");
	}
	
	/**
	 * Returns the client ID used to access the server (when performing an 
	 * authorization to service a map request).
	 *
	 * @return      The client ID required to authorize services
	 */
	public String getMapServerClientId()
	{
		return (String)mapSeverConfiguration.get("clientid");
	}
	
	/**
	 * Determines if automatic coverage switching is used (when the requesting
	 * a rendered map coverage). If <code>true</code> the map server 
	 * automatically chooses what coverages should be rendered.  If 
	 * <code>false</code> then it is up to the client application to specify 
	 * which coverages are renderd.
	 *
	 * @return      <code>true</code> if and only if software is to
	 *              perform automatic coverage switching during a
	 *              service request.
	 */
	public boolean useAutoCoverageSwitch()
	{
		// Boolean.valueOf gives true only for "true" in any letter case. Null or any other text
		// gives false.
		return Boolean.valueOf(
				(String)mapSeverConfiguration.get("switch")).booleanValue();
	}
	
	/**
	 * Returns the name of the server automatic coverage switching
	 * configuration file (used when getting a map automatically).
	 *
	 * @return      The server automatic coverage switching configuration file
	 */
	public String getAutoCoverageConfig()
	{
		return (String)mapSeverConfiguration.get("autocoverageconfig");
	}
	
	/**
	 * Returns the name of the server automatic coverage switching
	 * alias to style configuration file (used when getting a map).
	 *
	 * @return      The server automatic coverage switching alias to style 
	 * 				configuration file
	 */
	public String getAutoCoverageStyle()
	{
		return (String)mapSeverConfiguration.get("autocoveragestyle");
	}
	/**
	 * Returns the coverage name that defines what dataset or coverage answers
	 * the geo-coder request.
	 *
	 * @return      The dataset name the forward geo-coder queries
	 */
	public String getDataCoverageName()
	{
		return (String)mapSeverConfiguration.get("coverage");
	}
	
	/**
	 * Returns the file containing the map file that defines how each map 
	 * feature should be displayed.
	 *
	 * @return      The MapQuest style file name
	 */
	public String getMapStyleName()
	{
		return (String)mapSeverConfiguration.get("style");
	}
	
	/**
	 * Returns the value of the map image width.
	 *
	 * @return      The map image width
	 */
	public int getMapImageWidth()
	{
		return Integer.parseInt((String)mapSeverConfiguration.get("width"));
	}
	
	/**
	 * Returns the value of the map image height.
	 *
	 * @return      The map image height
	 */
	public int getMapImageHeight()
	{
		return Integer.parseInt((String)mapSeverConfiguration.get("height"));
	}
	
	/**
	 * Returns the value of the connection time-out.
	 *
	 * @return      The connection time-out value
	 */
	public long getTimeOutPeriod()
	{
		// Long.parseLong accepts values beyond the int range, e.g. "3000000000", which
		// getMapServerPort would reject.
		return Long.parseLong((String)mapSeverConfiguration.get("timeout"));
	}
	
	/**
	 * Returns the country code that defines which country is used
	 * by the server geo-coder.
	 *
	 * @return      The country code for which the forward geo-coder queries
	 */
	public String getGeoCodeCountryCode()
	{
		return (String)mapSeverConfiguration.get("country");
	}
	
	/**
	 * Returns the data set name used for reverse geo-coding request.
	 *
	 * @return      The name of the data set to which a reverse geo-code request
	 *              is performed
	 */
	public String getReversGeoCodeDataSet()
	{
		return (String)mapSeverConfiguration.get("reverse");
	}
	
	/**
	 * Returns the data file used for reverse address look-ups.
	 *
	 * @return		The name of data file containing street address information
	 */
	public String getReverseAddressLookUpTable()
	{
		return (String)mapSeverConfiguration.get("address");
	}
	
	/**
	 * This method loads the default configuration.
	 */
	public void getDefaultConfiguration()
	{
		loadConfiguration(mapSeverConfigurationFile);
	}
	
	/**
	 * This method loads a configuration specified in a file. 
	 *
	 * @param fileName		The name of the configuration file
	 */
	public void getConfigurationFromFile(String fileName)
	{
		loadConfiguration(fileName);
	}
	
	/** 
	 * This method performes the necessary steps to construct a URL object from
	 * a file name
	 *
	 * @param fileName		The path to the specific file
	 *
	 * @return				THe URl object to the specified file
	 */
	public URL constructURLForFileName(String fileName)
	{
		String filename = fileName;
		URL url = null;
		File file = null;
		
		try
		{
			// new File(null) throws NullPointerException, which the handler below turns into a
			// null result.
			file = new File(filename);
			if (file.exists() == true)
			{
				try
				{
					// The result is null when the file does not exist or no URL can be formed.
					// Messages go to standard output, not to the log.
					url = file.toURL();
				}
				catch (MalformedURLException e)
				{
					System.out.println(e.getMessage());
				}
			}
			else
			{
				System.out.println("Could not find file " + fileName);
			}
		}
		catch(NullPointerException e)
		{
			System.out.println(e.getMessage());
		}
		return (url);
	}
	
	/* Load the configuration from a file */
	public void loadConfiguration(String fileName)
	{
		try
		{
			// Only the name element reaches ConfigurationManager. For example,
			// "conf/MapServerConfig.xml" is looked up as "MapServerConfig.xml".
			File file = new File(fileName);
			Configuration config =
				ConfigurationManager.getConfiguration(file.getName());
			
			/* -------------------------------------------------------- *
			 * Network Connection Configuration Information
			 * -------------------------------------------------------- */
			mapSeverConfiguration.put("server",config.getString("server"));
			mapSeverConfiguration.put("path",config.getString("path"));
			mapSeverConfiguration.put("port",config.getString("port"));
			mapSeverConfiguration.put("password",config.getString("password"));
			mapSeverConfiguration.put("clientid",config.getString("clientid"));
			mapSeverConfiguration.put("country", config.getString("country"));
			mapSeverConfiguration.put("reverse", config.getString("reverse"));
			mapSeverConfiguration.put("address", config.getString("address"));
			mapSeverConfiguration.put("switch", config.getString("switch"));
			mapSeverConfiguration.put("autocoverageconfig", config.getString
									  ("autocoverageconfig"));
			mapSeverConfiguration.put("autocoveragestyle", config.getString
									  ("autocoveragestyle"));
			mapSeverConfiguration.put("coverage",config.getString("coverage"));
			mapSeverConfiguration.put("style",config.getString("style"));
			mapSeverConfiguration.put("height",config.getString("height"));
			mapSeverConfiguration.put("width",config.getString("width"));
			mapSeverConfiguration.put("usedrawpanel", config.getString
										("usedrawpanel"));
			mapSeverConfiguration.put("usecontrolpanel", config.getString
					("usecontrolpanel"));
			mapSeverConfiguration.put("usefilepanel", config.getString
					("usefilepanel"));
			mapSeverConfiguration.put("timeout", config.getString("timeout"));
		}
		catch (ConfigurationException e)
		{
			// Only ConfigurationException is caught here. After it, the table keeps whatever was
			// put before the failure, which is empty for a new object, and getters then return
			// null or throw when parsing.
			System.out.println(e.getMessage());
		}
	}
	
	/**
	 * Does a sanity check during construction, if construction fails then
	 * return false.
	 *
	 * @return		<code>true</code> if the configuration is valid and
	 *              <code>false</code> otherwise
	 */
	public boolean testConfiguration()
	{
		// A null or empty server name returns false.
		if (this.getMapServerName() == null || this.getMapServerName().length() == 0)
		{
			return false;
		}
		// Only negative ports are rejected; zero and values above 65535 pass.
		if (this.getMapServerPort() < 0)
		{
			return false;
		}
		
		return true;
	}
	/**
	 * Sets the data coverage name that defines what dataset or coverage id used
	 * to answer the geo-coder or map request.
	 *
	 * @param name		A string containing the name of the data coverage
	 */
	public void setDataCoverageName(String name)
	{
		this.mapSeverConfiguration.remove("coverage");
		// put alone would replace the value. With a null name, put throws after the remove,
		// leaving no coverage entry.
		this.mapSeverConfiguration.put("coverage",name);
	}
}
