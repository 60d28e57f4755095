package org.drarimex.client.util.diagnostic;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import org.drarimex.common.configuration.Configuration;

/**
 * A diagnostic context should implement an interface to allow functional
 * panels of DMIS diagnostics to communicate with whatever container they are
 * installed in.
 */
public interface DiagnosticContext
{
	/**
	 * The hostname we are connected to
	 */
	public String getAppServerName();
	
	/**
	 * Port we are connected to
	 */
	public int getAppServerPort();
	
	/**
	 * Get the command prefix
	 */
	public String getCommandPrefix();
	
	/**
	 *  Check whether the server is alive
	 */
	boolean isServerAlive();
	
	/**
	 * Get the time of the server
	 */
	long getServerTime();
	
	/**
	 * Get the main frame
	 */
	public JFrame getMainFrame();
	
	/**
	 *  Get diagnostics information from the server back as a configuration node
	 */
	public Configuration getDiagInfoAsXML(String theQuery) throws Exception;
	
	/**
	 * Return a string representation from a get diagnostic info query
	 */
	public String getDiagInfoAsText(String theQuery) throws Exception;
	
	/**
	 * Hand back an icon object on request
	 */
	public ImageIcon getImageIconByName(String theName);

}
