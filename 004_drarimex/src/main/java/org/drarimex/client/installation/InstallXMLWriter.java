package org.drarimex.client.installation;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Logger;

import org.drarimex.common.configuration.ConfigurationManager;

/**
 * Writes COGConfig.xml, the COGs this machine may log into, from the configuration tool's choice.
 */
public class InstallXMLWriter
{
	private static final String FILE_NAME = "COGConfig.xml";
	private static Logger log = Logger.getLogger("CMIS");

	/**
	 * cogData holds the server's COG ids (element 0, as String) and names (element 1) in the same
	 * order; the COGs named in cogNames are written.
	 */
	public void initializeCOGConfig(Vector cogData, ArrayList cogNames)
	{
		Vector ids = (Vector)cogData.get(0);
		Vector names = (Vector)cogData.get(1);

		StringBuffer xml = new StringBuffer();
		xml.append("<?xml version=\"1.0\"?>\n");
		xml.append("<!-- The COGs available for login on this machine. -->\n");
		xml.append("<availablecogs>\n");
		for (int i = 0; i < names.size(); i++)
		{
			if (cogNames.contains(names.get(i)))
			{
				xml.append("  <cog>\n");
				xml.append("    <name>").append(escapeXml(names.get(i))).append("</name>\n");
				xml.append("    <id>").append(escapeXml(ids.get(i))).append("</id>\n");
				xml.append("  </cog>\n");
			}
		}
		xml.append("</availablecogs>\n");

		try
		{
			FileOutputStream fos = new FileOutputStream(ConfigurationManager.getWriteLocation(FILE_NAME).getFile());
			try
			{
				fos.write(xml.toString().getBytes());
			}
			finally
			{
				fos.close();
			}
		}
		catch (Exception e)
		{
			log.warning("Unable to write " + FILE_NAME + ". - " + e);
		}
	}

	private static String escapeXml(Object value)
	{
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
