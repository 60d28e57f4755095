package org.drarimex.client.installation;

import org.drarimex.common.configuration.ConfigurationException;
import org.drarimex.common.configuration.ConfigurationManager;

/**
 * Reads the configuration tool's settings from InstallConfig.xml.
 */
public class InstallXMLReader
{
	private static final String FILE_NAME = "InstallConfig.xml";
	private static final int DEFAULT_RETRY_NUMBER = 3;

	/**
	 * How many times the COG list is asked for before giving up (retrynumber, default 3).
	 */
	public int getRetryNumber()
	{
		try
		{
			return ConfigurationManager.getConfiguration(FILE_NAME).getIntDef("retrynumber", DEFAULT_RETRY_NUMBER);
		}
		catch (ConfigurationException e)
		{
			return DEFAULT_RETRY_NUMBER;
		}
	}
}
