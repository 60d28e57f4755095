/*
 * Rewrites one value in the weather configuration XML. The file is parsed with external entities
 * disabled, the named child of the root is replaced, and the whole document is written back over
 * the same file. Every failure to parse, open or write is rethrown as a WeatherException.
 */
package org.drarimex.client.app.weather;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.drarimex.common.weather.WeatherException;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Text;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class WeatherConfigWriter
{
	private static final String WEATHER_CONFIG = "WeatherConfig.xml";

	/**
	*  This method sets a value in the weather config file
	*/
	public static void setConfigValue(String tag, String value) throws WeatherException
	{
		// The path is relative to the process's working directory, and the same file is read and
		// then overwritten.
		String configFilePath = "./config/" + WEATHER_CONFIG;
		
		// First, create a file from the string
		File input = new File(configFilePath);
		
		// Create SAXBuilder
		SAXBuilder builder = new SAXBuilder();
		// Do not resolve external entities
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	
		// Create reference to document
		Document doc = null;
		
		// Create document
		try
		{
			doc = builder.build(configFilePath);
		}
		catch(JDOMException jde)
		{
			throw new WeatherException("WeatherConfigWriter->setConfigValue():   Unable to build document!" + jde);
		}
		catch(IOException ioe)
		{
			throw new WeatherException("WeatherConfigWriter->setConfigValue():   Unable to build document!" + ioe);
		}
		
		// Replace the element for the tag with the new value.
		Element rootElement = doc.getRootElement();
		// Only the first child with this name is removed, and the replacement is appended after
		// the remaining children: with children a, b, c and tag b the result is a, c, b, and a
		// missing tag is simply added at the end.
		rootElement.removeChild(tag);
		List list = rootElement.getChildren();
		ArrayList newList = new ArrayList(list);
		Element curr = new Element(tag);
		curr.addContent(new Text(value));
		newList.add(curr);
		rootElement.removeChildren();
		rootElement.setChildren(newList);

		// Write out document to file
		XMLOutputter output = new XMLOutputter();
		// The written file has no encoding declaration and puts each element on its own line with
		// two-space indents.
		output.setOmitEncoding(true);
		output.setNewlines(true);
		output.setIndent("  ");

		FileWriter out = null;
		try
		{
			out = new FileWriter(input);
		}
		catch(IOException io)
		{
			throw new WeatherException("WeatherConfigWriter->setConfigValue():  Unable to set out stream! "  + io);
		}

		try
		{
			output.output(doc, out);
		}
		catch(IOException io)
		{
			throw new WeatherException("WeatherConfigWriter->setConfigValue(): Unable to write docment out!" + io);
		}
		finally
		{
			try
			{
				out.close();
			}
			catch(IOException io)
			{
			}
		}
	}
	
}
