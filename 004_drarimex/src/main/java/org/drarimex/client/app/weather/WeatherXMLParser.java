/*
 * Turns stored weather XML into an HTML forecast and pulls values out of stored XML files.
 * transformXMLDocument parses the forecast file for a zip code and applies the configured XSL
 * stylesheet. It writes the preparatory template copy and stores the HTML result through the
 * shared WeatherFileManipulator. The lookup methods fetch bytes from that manipulator and parse
 * them with docFactory, whose external-entity features the constructor disables.
 * extractAndInitTreeNodes walks the forecast tree, adds a node per day and per hour to the
 * library, and fills a WeatherConversionObject with the data of today's current hour.
 */
package org.drarimex.client.app.weather;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.weather.WeatherConversionObject;
import org.drarimex.common.weather.WeatherException;
import org.drarimex.common.weather.WeatherFileManipulator;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The WeatherXMLParser reads the stored weather XML files, transforms the
 * forecast into HTML and extracts forecast data into tree nodes and a
 * WeatherConversionObject.
 */
public class WeatherXMLParser {
  private Logger logger = Logger.getLogger("CMIS");
  private DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
  private WeatherFileManipulator weatherFileManipulator = null;


  /**
   * Shared by every parsing method except transformXMLDocument; the constructor turns off its
   * external general and parameter entities before any parse.
   */
  private DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
  /**
   * Name of the configuration file read by getConfigValue.
   */
  private final String CONFIG_FILE_NAME = "WeatherConfig.xml";
  /**
   * Config key whose value is the path of the stylesheet used by transformXMLDocument.
   */
  private final String XSL_DOC_KEY = "xslnewdoc";


  /**
   * Constructor
   * @param weatherFileManipulator used to locate, read and store the weather files
   */
  public WeatherXMLParser(WeatherFileManipulator weatherFileManipulator) {
     // Every file lookup and store in this class goes through this manipulator, so it must be set
     // before any other method runs.
     this.weatherFileManipulator = weatherFileManipulator;
     try {
       docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
       docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
     } catch (ParserConfigurationException pce) {
       // A parser that rejects these features is only logged, and docFactory is then used with its
       // default settings.
       logger.log(Level.WARNING, pce.toString());
     }
  }

  /** Reads the XML forecast file, transforms it, and writes out to a new HTML version
    *
    */
  public String transformXMLDocument(String zipCode) {
    // Remains empty unless storeFile is reached, so any caught failure below returns "".
    String retStr = "";
    try {
      ByteArrayOutputStream xmlOutputStream = new ByteArrayOutputStream();
      // A fresh factory per call, with the same two external-entity features turned off.
      DocumentBuilderFactory dbfTrans  = DocumentBuilderFactory.newInstance();
      dbfTrans.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbfTrans.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

	  // getConfigValue yields "" when the config can't be read, which gives a File with an empty
	  // path here.
	  File fileS = new File(getConfigValue(XSL_DOC_KEY));
	  // The forecast path comes from the zip code and the "forecast" type, the same pair
	  // extractAndInitTreeNodes reads from storage.
	  File fileX = new File(weatherFileManipulator.configureFileName(zipCode, "forecast"));

      DocumentBuilder parser = dbfTrans.newDocumentBuilder();
      Document docX = parser.parse(fileX);

      (new WeatherXSLTDoc(weatherFileManipulator)).getStringReader();

      // Before this line, WeatherXSLTDoc writes a copy of the weather template whose base href
      // line is completed with user.dir plus the configured images directory. This line then
      // compiles the stylesheet found at the path from "xslnewdoc".
      Transformer t = TransformerFactory.newInstance().newTransformer(new StreamSource(fileS)); //stylesheet

      // The HTML is buffered in memory and goes to storeFile only after the whole transform
      // succeeds.
      t.transform(new DOMSource(docX), new StreamResult(xmlOutputStream));

      // send data to file manipulator to store in the correct location
	    retStr = weatherFileManipulator.storeFile(xmlOutputStream.toByteArray(), zipCode, "htmlforecast");

    } catch (ParserConfigurationException pce) {
      // Each failure is logged at WARNING and not rethrown, so callers see only the empty return.
      logger.log(Level.WARNING, pce.toString());
    } catch(IOException ioe) {
      logger.log(Level.WARNING, ioe.toString());
    } catch(SAXException se) {
      logger.log(Level.WARNING, se.toString());
    } catch(TransformerConfigurationException tce) {
      logger.log(Level.WARNING, tce.toString());
    } catch(TransformerException te) {
      logger.log(Level.WARNING, te.toString());
    } catch(WeatherException e) {
		logger.log(Level.WARNING, e.toString());
	}

    return retStr;
  }

  /**
   * Returns the text of the first element named by the selector in the stored
   * WeatherConfig file.
   * @param selector name of the element whose value is returned
   * @return String value of the specified selector, or null if not found
   * @throws org.drarimex.common.weather.WeatherException
   */
  public String getWeatherConfigValue(String selector) throws WeatherException {
    // Stays null when no child element matches or the matching element has no child node.
    String retStr = null;
    byte[] bArray = null;

    try {
    	// The WeatherConfig document is fetched with an empty path; a fetch failure is logged as
    	// SEVERE and passed on unchanged.
    	bArray = weatherFileManipulator.retreiveFileFromStorage("", "WeatherConfig");
    } catch(WeatherException e) {
       logger.log(Level.SEVERE, e.toString());
       throw e;
    }

    // convert byte array to abstract read stream for parsing
    ByteArrayInputStream bis = new ByteArrayInputStream(bArray);

    try {

      DocumentBuilder parser= docFactory.newDocumentBuilder();
      Document doc = parser.parse(bis);
      doc.normalize();
      Node node;
      Node child;
      Node matchNode = null;
      // Scans only the direct children of the second top-level node, so the config document needs
      // a node before its root element, such as a comment.
      NodeList celList = doc.getFirstChild().getNextSibling().getChildNodes();
      for (int q=0, len=celList.getLength(); q<len; q++){
         node= celList.item(q);
            // Whitespace text nodes are named "#text" and never match an element selector. The
            // first matching element wins because of the break.
            if(node.getNodeName().equals(selector)){
            	child = node.getFirstChild();
            	if(child!=null){
            		retStr = child.getNodeValue();
            	}
            	break;
            }
      }

      // On a parse exception this close is skipped; the stream is in memory only.
      bis.close();
      bis = null;

    } catch(ParserConfigurationException pce) {
        // Each parser failure is wrapped as a WeatherException carrying the original message.
        throw new WeatherException(pce.toString());
    } catch(IOException ioe) {
      throw new WeatherException(ioe.toString());
    } catch(SAXException se) {
      throw new WeatherException(se.toString());
    }


    return retStr;
  }

  /**
  * Gets the city name from the Locale element of the given stored file
  * @param fileName name of the stored file
  * @param path location of the stored file
  * @return String cityName
  * @throws org.drarimex.common.weather.WeatherException
  */

  public String getCityName(String fileName, String path) throws WeatherException{

	// declare byteArray to hold file, declare stream to read byteArray
    byte[] bArray;
    // Returned unchanged when no Locale child is found.
    String cityName = "";

    bArray = weatherFileManipulator.retreiveFileFromStorage(path, fileName);

    // Null and empty data are rejected before parsing; the messages name extractAndInitTreeNodes.
    if (bArray == null)
        throw new WeatherException("WeatherXMLParser -> extractAndInitTreeNodes : Can not parse null file");
    if (bArray.length == 0)
        throw new WeatherException("WeatherXMLParser -> extractAndInitTreeNodes : Can not parse 0 length file");

	// convert byte array to abstract read stream for parsing
    ByteArrayInputStream bis = new ByteArrayInputStream(bArray);

    try {

      DocumentBuilder parser= docFactory.newDocumentBuilder();
      Document doc = parser.parse(bis);
      doc.normalize();
      Node node;
      // Unlike getWeatherConfigValue, this reads the children of the first top-level node.
      NodeList celList = doc.getFirstChild().getChildNodes();
      int len=celList.getLength();
      for (int i=0; i<len; i++){
         node= celList.item(i);
            if(node.getNodeName().equals("Locale")){
            	// Locale must have a child node; its first child's value is taken, and only the
            	// first Locale counts.
            	cityName = node.getFirstChild().getNodeValue();
            	break;
            }
      }

      bis.close();

    } catch(ParserConfigurationException pce) {
        throw new WeatherException(pce.toString());
    } catch(IOException ioe) {
      throw new WeatherException(ioe.toString());
    } catch(SAXException se) {
      throw new WeatherException(se.toString());
    }

	return cityName;
  }

   /**
   * Parses the stored forecast file for the given zip code, adds a tree node for
   * each day and each hour to the library, and returns the conditions for the
   * current hour of today.
   * @throws org.drarimex.common.weather.WeatherException
   */

  public WeatherConversionObject extractAndInitTreeNodes(WeatherTreeNodeLibrary weatherTreeNodeLibrary, String zipCode) throws WeatherException {



    WeatherConversionObject wco = new WeatherConversionObject();
    // The zip code is set on both the library and the result before the file is read, so both
    // carry it even if an exception follows.
    weatherTreeNodeLibrary.setZipCode(zipCode);
    wco.setZipCode(zipCode);

    // declare byteArray to hold file, declare stream to read byteArray
    byte[] bArray;

    // set the byteArray
    bArray = weatherFileManipulator.retreiveFileFromStorage(zipCode, "forecast");

    // The modification time is read before the null and empty checks.
    wco.setLastModified(weatherFileManipulator.getLastModified(zipCode, "forecast"));

    // if array is empty throw expcetion
    if (bArray == null)
        throw new WeatherException("WeatherXMLParser -> extractAndInitTreeNodes : Can not parse null file");
    if (bArray.length == 0)
        throw new WeatherException("WeatherXMLParser -> extractAndInitTreeNodes : Can not parse 0 length file");

	// convert byte array to abstract read stream for parsing
    ByteArrayInputStream bis = new ByteArrayInputStream(bArray);

    try {

      DocumentBuilder parser= docFactory.newDocumentBuilder();
      Document doc = parser.parse(bis);
      doc.normalize();
      Node node, child;
      // Direct children of the first top-level node are walked; only DATE and LOCATION children
      // are handled.
      NodeList celList = doc.getFirstChild().getChildNodes();
    	int len=celList.getLength();
        for (int i=0; i<len; i++){

	        node= celList.item(i);
			// These locals are reset for each top-level child. CITY and STATE therefore reach the
			// tree nodes only if they come before the DAY elements inside the same LOCATION.
			String state = "";
			String city = "";
			String date = "";
			String weekday = "";
			String time = "";
			String timeSorter = "";
			String zipcode = "";
			// The hour is unpadded, for example 9 a.m. gives "9" and 2 p.m. gives "14". An HOUR
			// value attribute of "09" never matches.
			String currentHour = String.valueOf((Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
		    if (node.getNodeName().equals("DATE")){

			    // DATE must have a child node; its value becomes the result's date.
			    child = node.getFirstChild();
	            wco.setDate(child.getNodeValue());

		    }else if (node.getNodeName().equals("LOCATION")){

			    NodeList celListL = node.getChildNodes();
	            int lenL=celListL.getLength();

		        for (int n=0; n<lenL; n++){

			        Node locNode= celListL.item(n);
					// Whitespace text nodes between elements are skipped.
					if (!locNode.getNodeName().equals("#text")){
						if (locNode.getNodeName().equals("CITY")){

							child = locNode.getFirstChild();
							city = child.getNodeValue();
							wco.setCity(city);

						}else if(locNode.getNodeName().equals("STATE")){

				            child = locNode.getFirstChild();
				            state = child.getNodeValue();
				            wco.setState(state);

						}else if(locNode.getNodeName().equals("DAY")){

				            NodeList celListD = locNode.getChildNodes();
							// Every DAY needs a "value" attribute; "0" marks the day used for the
							// current conditions.
							String day = locNode.getAttributes().getNamedItem("value").getNodeValue();
		            		int len2=celListD.getLength();
							for (int k=0; k<len2; k++){

								Node dayNode= celListD.item(k);

								if (dayNode.getNodeName().equals("WEEKDAY")){

									child = dayNode.getFirstChild();
									// weekday is not reset between DAY elements. A DAY without
									// WEEKDAY reuses the previous day's name for its hour nodes.
									weekday = child.getNodeValue();

							 	   	// One day-level node is added when its WEEKDAY element is
							 	   	// reached, built without hour or time.
							 	   	WeatherForecastTreeNode wftn = new WeatherForecastTreeNode(day, state, city, zipCode, weekday);
							 	   	weatherTreeNodeLibrary.addNode(wftn);

								}else if (dayNode.getNodeName().equals("HOUR")){

									// Every HOUR needs a "value" attribute; it is compared with
									// currentHour and stored in the hour node.
									String hourID = dayNode.getAttributes().getNamedItem("value").getNodeValue();

									NodeList celListH = dayNode.getChildNodes();
									int lenH=celListH.getLength();
									for (int j=0; j<lenH; j++){

										Node hourNode= celListH.item(j);

										// TIME is captured for every hour, whichever day it
										// belongs to. time is not reset, so an HOUR without TIME
										// keeps the previous hour's value.
										if (hourNode.getNodeName().equals("TIME")){
											child = hourNode.getFirstChild();
											time = child.getNodeValue();
										}

										// Only day "0" with an hour equal to the current hour
										// fills the result. For example, at 14:xx only DAY
										// value="0" with HOUR value="14" sets these fields. With
										// no such hour, they stay unset.
										if (day.equals("0") && hourID.equals(currentHour))
										{
										// this is only used by the WeatherController for the current day and hour
											if (!hourNode.getNodeName().equals("#text") ){
										    	if(hourNode.getNodeName().equals("TIME")){
										        	child = hourNode.getFirstChild();
										            wco.setTime(child.getNodeValue());
										        }else if(hourNode.getNodeName().equals("UV_INDEX")){
										            child = hourNode.getFirstChild();
										            wco.seUVIndex(child.getNodeValue());
										        }else if(hourNode.getNodeName().equals("CLOUD_COVER")){
										            child = hourNode.getFirstChild();
										            wco.setCloudCover(child.getNodeValue());
										        }else if(hourNode.getNodeName().equals("SKY_ICON")){
										            child = hourNode.getFirstChild();
										            wco.setSkyIcon(child.getNodeValue());
										        }else if(hourNode.getNodeName().equals("PRECIP_TYPE")){
										            child = hourNode.getFirstChild();
										            wco.setPrecipType(child.getNodeValue());
										        }else if(hourNode.getNodeName().equals("CEILING")){
										            child = hourNode.getFirstChild();
										            wco.setCeiling(child.getNodeValue());
										        }else if(hourNode.getNodeName().equals("WIND_DIRECTION")){
										            child = hourNode.getFirstChild();
										            wco.setWindDirection(child.getNodeValue());
										        }else if(hourNode.getNodeName().equals("REL_HUMIDITY")){
										            child = hourNode.getFirstChild();
										            wco.setRelHumidity(child.getNodeValue());
										        }else if(hourNode.getNodeName().equals("VISIBILITY")){
										            child = hourNode.getFirstChild();
										            wco.setVisibility(child.getNodeValue());
										        }else if(hourNode.getNodeName().equals("TEMPERATURE")){
										            child = hourNode.getFirstChild();
										            wco.setTemp(child.getNodeValue());
										        }else if(hourNode.getNodeName().equals("REAL_FEEL_TEMPERATURE")){
										            child = hourNode.getFirstChild();
										            wco.setRealFeelTemp(child.getNodeValue());
										        }else if(hourNode.getNodeName().equals("DEW_POINT")){
										            child = hourNode.getFirstChild();
										            wco.setDewPoint(child.getNodeValue());
										        }else if(hourNode.getNodeName().equals("WET_BULB")){
										            child = hourNode.getFirstChild();
										            wco.setWetBulb(child.getNodeValue());
										        }else if(hourNode.getNodeName().equals("WIND_SPEED")){
										            child = hourNode.getFirstChild();
										            wco.setWindSpeed(child.getNodeValue());
										        }else if(hourNode.getNodeName().equals("WIND_GUST")){
										            child = hourNode.getFirstChild();
										            wco.setWindGust(child.getNodeValue());
										        }else if(hourNode.getNodeName().equals("HOURLY_SNOW")){
										            child = hourNode.getFirstChild();
										            wco.setHourlySnow(child.getNodeValue());
										        }else if(hourNode.getNodeName().equals("HOURLY_ICE")){
										            child = hourNode.getFirstChild();
										            wco.setHourlyIce(child.getNodeValue());
										        }else if(hourNode.getNodeName().equals("HOURLY_RAIN")){
										            child = hourNode.getFirstChild();
										            wco.setHourlyRain(child.getNodeValue());
										        }else if(hourNode.getNodeName().equals("HOURLY_LIQUID_EQUIV")){
										            child = hourNode.getFirstChild();
										            wco.setHourlyLiquidEquiv(child.getNodeValue());
										        }

											}

										}
									}
									// Each hour node is added after all its children are scanned,
									// so it carries the TIME found in that hour.
									WeatherForecastTreeNode wftn = new WeatherForecastTreeNode(day, hourID, state, city, zipCode, weekday, time);
 	   								weatherTreeNodeLibrary.addNode(wftn);
								}
							}

						}

					}

				}

	        }

        }

    } catch(ParserConfigurationException pce) {
      // Parser failures surface as WeatherException, and nothing is returned.
      throw new WeatherException(pce.toString());
    } catch(IOException ioe) {
      throw new WeatherException(ioe.toString());
    } catch(SAXException se) {
      throw new WeatherException(se.toString());
    }

    // The result holds the date, location and, when matched, the current hour's conditions; the
    // library now holds every day and hour node.
    return wco;
  }

  /**
   * Method for retrieving a value from the weather XML configuration file
   * @param selector key of the value in the config file
   * @return the configured value, or an empty string if it can't be read
   */
  private String getConfigValue(String selector){

    // Returned as "" when any exception occurs during the lookup.
    String retStr = "";
    try {

	  new  ConfigurationManager();
      // The value comes from WeatherConfig.xml through the static getConfiguration; any exception
      // is logged as SEVERE and not rethrown.
      retStr = ConfigurationManager.getConfiguration(CONFIG_FILE_NAME).getString(selector);

    }catch(Exception e){
      logger.log(Level.SEVERE,"WeatherXMLParser->getConfigValue() Unable to retreive data from weather config file!!!");
    }

    return retStr;

  }

}
