package org.drarimex.client.app.weather;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

import org.drarimex.common.configuration.ConfigurationException;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.weather.WeatherFileManipulator;

/**
 * The WeatherXSLTDoc copies the weather template into a new file, completing
 * the base href line with the images directory before transformation.
 */
public class WeatherXSLTDoc {

	/**
	 * strDoc is never cleared, so repeated calls on one instance keep appending.
	 */
	private StringBuffer strDoc = new StringBuffer();
	private WeatherFileManipulator weatherFileManipulator = null;

	public WeatherXSLTDoc (WeatherFileManipulator weatherFileManipulator) {
        this.weatherFileManipulator = weatherFileManipulator;
    }
	public void getStringReader() {


 		// init vars for file manipulation
		String userDir = System.getProperty("user.dir");
		String imagesDir = getConfigValue("images");
		// The images value is appended straight onto user.dir, so it must start with a separator,
		// for example "/opt/cmis" + "/images" gives "/opt/cmis/images".
		imagesDir = userDir + imagesDir;

		String oldSrc = "  <base href=\"file:///";
		String newSrc = imagesDir + "\"/>";

		String filename = weatherFileManipulator.configureFileName("", "weather");
		String newfilename = weatherFileManipulator.configureFileName("", "newweather");

		FileOutputStream fos = null;

		try {
			// The copy is created before the template is read; if it cannot be opened, nothing is
			// copied.
			fos = new FileOutputStream(newfilename);
		} catch (Exception e) {
			System.out.println(e);
			return;
		}

		BufferedReader out = null;

		try {
			out = new BufferedReader( new FileReader(filename) );
			while ( out.ready() ) {
				String inStr = out.readLine();

				// Only a line equal to oldSrc, including its two leading spaces, is completed; a
				// line with other spacing is copied unchanged.
				if (inStr.equals(oldSrc)){
					inStr = inStr + newSrc;
					strDoc.append(inStr);
				} else {
					strDoc.append(inStr);
				}

				// Each line is written with a single "\n" whatever its original ending, while
				// strDoc receives the lines with no separator.
				inStr = inStr + "\n";
				fos.write(inStr.getBytes());

			}

		} catch (FileNotFoundException e) {
			System.out.println("File not Found: " + e.toString());
		} catch (IOException e) {
			System.out.println("IOException: " + e.toString());
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				System.out.println("IOException: " + e.toString());
			}
			try {
				fos.close();
			} catch (IOException e) {
				System.out.println("IOException: " + e.toString());
			}
		}

	}

	/**
	 * Reads a value from the weather configuration file.
	 * @param selector key of the value in the config file
	 * @return the configured value, or null if it can't be read
	 */

	private String getConfigValue(String selector){

    	// Stays null when the configuration cannot be read.
    	String retVal = null;

      	// init config file
      	ConfigurationManager cm = null;

      	Object value = null;


      	try {
      	  cm = new ConfigurationManager();
      	  retVal = ConfigurationManager.getConfiguration("WeatherConfig.xml").getString(selector);

      	} catch (ConfigurationException cE) {

      	}

      	return retVal;

	}


 }
