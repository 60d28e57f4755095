/*
 * Builds small HTML pages that show the stored radar or alert images for a zip code, and hands
 * them to the WeatherFileManipulator to store under that zip. Each write method builds the page in
 * memory through write and takes its image file names from configureFileName. It then passes the
 * bytes to storeFile with a page key. Configuration values are read from WeatherConfig.xml through
 * ConfigurationManager.
 */
package org.drarimex.client.app.weather;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.drarimex.common.configuration.ConfigurationException;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.weather.WeatherException;
import org.drarimex.common.weather.WeatherFileManipulator;

public class WeatherHTMLWriter
{
  private WeatherFileManipulator weatherFileManipulator = null;
  public final String WEATHER_CONFIG_FILE = "WeatherConfig.xml";
  public final String HTML_STORE_KEY = "htmlstore";
  //htmlradar.html and htmlalert.html
  private final String RADAR_HTML_NAME = "htmlradar.html";
  private final String ALERT_HTML_NAME = "htmlalert.html";

  private String imageStoreLocation = null;

  private final String LOCAL_WEATHER_STORE = "localweatherstore";

  public WeatherHTMLWriter(WeatherFileManipulator wfm)
  {
    weatherFileManipulator = wfm;
    // Read once, at construction; it stays null if the configuration cannot be read.
    imageStoreLocation = getConfigValue(LOCAL_WEATHER_STORE);
  }

   public void writeRadarHTML(String zip, String city)
   {
   	 ByteArrayOutputStream baos = new ByteArrayOutputStream();
   	 String baseDir = System.getProperty("user.dir") +"//"+ zip;
     String radar = weatherFileManipulator.configureFileName(zip,"radarmap");
     String hours = weatherFileManipulator.configureFileName(zip,"radaralert");

      try
      {
       write(baos,"<html>\n");
       write(baos, "<BASE href=\"file:///"+baseDir+"\">");
       write(baos, "<body>\n");
       write(baos, "<h1>Radar for: <font color=\"red\">"+city+"</font>"+
       	           "<br> zipcode = "+zip +"</h1>\n");
       write(baos, "<img src=\""+radar+"\"><br>\n");
       write(baos, "<img src=\""+hours+"\">\n");
       write(baos, "</body>\n");
       write(baos, "</html>");
      }
      catch(IOException ioe)
      {
       System.out.println(ioe.toString());
      }
      // Storing runs even after a write failure, so a partial page can be stored; failures in
      // either step are only printed.
      try
      {
       weatherFileManipulator.storeFile(baos.toByteArray(),zip,"htmlradar");
      }
      catch(WeatherException we)
      {
       System.out.println(we.toString());
      }


  }


  public void writeAlertHTML(String zip, String city)
  {
   	 ByteArrayOutputStream baos = new ByteArrayOutputStream();
   	 String baseDir = System.getProperty("user.dir") +"//"+ zip;
     // Same layout as the radar page, but it uses the alertmap and alertkey images and is stored
     // under the htmlalert key.
     String alertImage = weatherFileManipulator.configureFileName(zip,"alertmap");
     String alertKey = weatherFileManipulator.configureFileName(zip,"alertkey");

      try
      {
       write(baos,"<html>\n");
       write(baos, "<BASE href=\"file:///"+baseDir+"\">");
       write(baos, "<body>\n");
       write(baos, "<h1>Alerts for: <font color=\"red\">"+city+"</font>"+
       	           "<br> zipcode = "+zip +"</h1>\n");
       write(baos, "<img src=\""+alertImage+"\"><br>\n");
       write(baos, "<img src=\""+alertKey+"\">\n");
       write(baos, "</body>\n");
       write(baos, "</html>");
      }
      catch(IOException ioe)
      {
       System.out.println(ioe.toString());
      }
      try
      {
       weatherFileManipulator.storeFile(baos.toByteArray(),zip,"htmlalert");
      }
      catch(WeatherException we)
      {
       System.out.println(we.toString());
      }
  }

  public void writeXSLTFile() throws IOException
  {
     ByteArrayOutputStream out = new ByteArrayOutputStream();
  }


  private void write(ByteArrayOutputStream baos, String s) throws IOException
  {
    // getBytes with no argument encodes with the platform default charset.
    baos.write(s.getBytes());
  }


   /**
      Gets a config value from the file
      @param key Key to find value
      @return String representing the value
    */
    public String getConfigValue(String key)
    {
        String ret = null;
        ConfigurationManager oManager = new ConfigurationManager();

        // ret stays null when a ConfigurationException is thrown, so callers get null rather than
        // an exception.
        try{
            ret = ConfigurationManager.getConfiguration(WEATHER_CONFIG_FILE).getString(key);
         }
         catch (ConfigurationException e) { }

         return ret;
    }

}
