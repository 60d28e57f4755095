package org.drarimex.appserver.service.weatherservice;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.weather.WeatherAlertObject;
import org.drarimex.common.weather.WeatherFileManipulator;
import org.drarimex.common.weather.WeatherForecastObject;
import org.drarimex.common.weather.WeatherRadarObject;

/**
 * WeatherObjectFactory is used to issue 
 * Alert, Forecast, and Radar WeatherObjects. 
 * The files of the objects are obtained through a
 * WeatherFileManipulator.
 * 
 * The URLs of the remote files are built from values in the
 * configuration file specified by CONFIG_FILE_NAME.
 * ALERT_URL_KEY, FORECAST_URL_KEY, RADAR_URL_KEY are the keys
 * of these values.
 * 
 */

public class WeatherObjectFactory 
{
	
	//  Alert, Radar, and Forecast files are added and retrived using this object
	WeatherFileManipulator  weatherFileManipulator = null;
		
	/**
	 * A new ConfigurationManager per factory. getConfigValue asks it for CONFIG_FILE_NAME on every
	 * call, and nothing is cached in this class, so the URL prefixes are looked up again on every
	 * attempt.
	 */
	private ConfigurationManager	configManager  = new ConfigurationManager();
	private WeatherServerXMLParser	weatherServerXMLParser = 
										new WeatherServerXMLParser(weatherFileManipulator);
	
    //  Name of the weather configuration file
    private final String CONFIG_FILE_NAME   = "WeatherConfig.xml";
    
    //  Keys of the URL parameters in the configuration file
    private final String ALERT_URL_KEY    			= "alerturl";
    private final String RADAR_URL_KEY    			= "radarurl";
    private final String FORECAST_URL_KEY 			= "forecasturl";
    
    private WeatherDataServer weatherDataServer = null;
	
    private Logger 	logger = Logger.getLogger("CMIS");
    
      
		
	// The maximum number of attempts to retrieve an object
	private final int MAX_RETRIEVE_ATTEMPTS = 3;
		
    //  Constructor
	public WeatherObjectFactory(WeatherDataServer dataServer)
	{
		this.weatherDataServer     = dataServer;
		//  Paramter "remote" is used to indicate the type of the fileManInstance we want
		this.weatherFileManipulator = new WeatherFileManipulator("remote", dataServer);
	
	}
	
	/*
	 * Issues a Forecast object based on a particular zip code.
	 * A rudimentary retry mechanism is implemented.
	 *     
	 * @param zipCode		The zip code that the Forecast object is
	 * 						retrieved for
	 * @return 				Weather Forecast Object
	 * 
	 * @see                 org.drarimex.common.weather.WeatherFileManipulator#getFile(String, String, String)
	 */
	
	public synchronized WeatherForecastObject getForecastObject(String zipCode)
	{		
		// Runs up to MAX_RETRIEVE_ATTEMPTS passes and stops at the first pass that builds a full
		// object. If every pass fails, the result is the error object from the most recent
		// WeatherException. It is null if every failure was some other exception.
		int				numRetrieveAttemps = 0;
		WeatherForecastObject newForecastObject = null;		

		boolean retrieved   = false;
		
		// 	Attempt to get the file from the remote server 
		while(( numRetrieveAttemps < MAX_RETRIEVE_ATTEMPTS ) && (!retrieved)){
			
			//  Increment the number of retrieve attempts to get the object				
			numRetrieveAttemps++;
					
			// The URL is the configured forecasturl prefix with the zip code appended unchanged,
			// so zip 12345 adds "12345" to the end of that value.
			try
			{					
				// 	Construct the url for the forecast object
				String forecastURL   = 
					getConfigValue(FORECAST_URL_KEY) + zipCode;	
				//  weatherFileManipulator will reteive the file
				byte[] bForecastFile = 
					weatherFileManipulator.getFile(forecastURL, zipCode, "forecast");
				//  Get the last time when the file was modified.
				Long lastModified=
					weatherFileManipulator.getLastModified(zipCode, "forecast");				
				//  Construct the new forecast object				
				newForecastObject = new 
					WeatherForecastObject(zipCode, 
						lastModified, 
						bForecastFile);																
			
				//  Exit the retry loop since image is retrieved successfully	
				retrieved = true;						
				
			}//  end of try
			catch(org.drarimex.common.weather.WeatherException ex){					
				
				// Construct a forecast object that 
				// indicates it not working properly				
				newForecastObject = 
					new WeatherForecastObject(false, zipCode);														
				newForecastObject.
					setErrorMsg("Error retrieving forecast data from server!");													

				logger.log(Level.SEVERE,  "WeatherObjectFactory-> unable to get forecast data " + ex.toString());
															
			// Log any other unusual exception.
			}catch(Exception ex){							
				// Other exceptions are only logged. Whatever the previous pass left in
				// newForecastObject is kept (null on the first pass), and the next attempt runs.
				logger.log(Level.SEVERE,  "WeatherObjectFactory-> unable to get forecast data " + ex.toString());
			}
						
		}//  end of while
												
		// Return the forecast object after all tries to retrieve the file
		return newForecastObject;
										
	}//  end of getForecast
	
	/**
	 * Issues an Alert object based on a particular zip code.
	 *     
	 * @param zipCode		The zipCode that the Alert is retrieved for
	 * @return 				a WeatherAlert object
	 * 
	 * @see                 org.drarimex.common.weather.WeatherFileManipulator#getFile(String, String, String)
	 */


	public synchronized WeatherAlertObject getAlertObject(String zipCode){
		
		// Each pass makes three getFile calls (alert, map, key), so with MAX_RETRIEVE_ATTEMPTS of
		// 3 one request can reach nine remote fetches.
		boolean retrieved          = false;
		int numRetrieveAttemps     = 0;
		
		WeatherAlertObject newAlertObject = null;
					
		// 	Attempt to get the file up to MAX_RETRIEVE_ATTEMPTS times.
		while((numRetrieveAttemps < MAX_RETRIEVE_ATTEMPTS) && (!retrieved) ){
			
			numRetrieveAttemps++;
			
			// This is built outside the try, so an unchecked exception from getConfigValue leaves
			// the method instead of being retried.
			String alertURL = getConfigValue(ALERT_URL_KEY) + zipCode;
			
			try
			{	
				//  weatherFileManipulator will reteive the alert file
				byte[] bAlertFile = 
					weatherFileManipulator.getFile(alertURL, zipCode, "alert");
					
				
				// The alert XML names the map and key files, so it must be fetched and parsed
				// before them. A parse failure arrives as WeatherException and is retried like a
				// failed fetch.
				Hashtable alertInfo = weatherServerXMLParser.getAlertData(bAlertFile);
				
				// Hashtable.get returns null when the parser found no matching Image attribute,
				// and that value goes to getFile as is.
				String alertKeyMapUrl = (String)alertInfo.
								get(WeatherServerXMLParser.ALERT_KEY_MAP);									
				String alertKeyKeyUrl = (String)alertInfo.
								get(WeatherServerXMLParser.ALERT_KEY_KEY);
				  
				byte[] bAlertKeyMapFile = 
					weatherFileManipulator.getFile(alertKeyMapUrl, zipCode, "alertmap");
				
				byte[] bAlertKeyKeyFile = 
					weatherFileManipulator.getFile(alertKeyKeyUrl, zipCode, "alertkey");
				
									
				// Get the last time when the file was modified.
				Long lastModified = weatherFileManipulator.getLastModified(zipCode, "alert");
							
				newAlertObject = new 	
				WeatherAlertObject(zipCode, 
				lastModified, 
				bAlertFile, 
				bAlertKeyMapFile,
				bAlertKeyKeyFile,
				(String)alertInfo.get(WeatherServerXMLParser.ALERT_KEY_LOCATION) );
								
				
				// Exit the retry loop since image is retrieved successfully	
				retrieved = true;							
			}			
			//if the application got a major error, then try to get another object
			catch(org.drarimex.common.weather.WeatherException bfe){			
							
				retrieved = false;							
				//  Construct an empty alert object
				newAlertObject = new WeatherAlertObject(false, zipCode, "");	
				// indicates the object couldnt be constructed
				newAlertObject.setErrorMsg("Error retrieving alert data from server!");		

				logger.log(Level.SEVERE,  "WeatherObjectFactory-> error getting alert object: " + bfe.toString());																				
			}
			catch(Exception e){
				logger.log(Level.SEVERE,  "WeatherObjectFactory-> error getting alert object: " + e.toString());
			}
			
		}	// while number of retrieve attemps < MAX_RETRIEVE_ATTEMPTS							
					
		return newAlertObject;

	}	
					

	/*
	 * Issues a Radar object based on a particular zip code.
	 * A rudimentary retry mechanism is implemented.
	 *     
	 * @param zipCode		The zip code that the Radar object is
	 * 						retrieved for
	 * @return 				a Weather Radar Object
	 * 
	 * @see                 org.drarimex.common.weather.WeatherFileManipulator#getFile(String, String, String)
	 */
	
	public synchronized WeatherRadarObject getRadarObject(String zipCode)
	{			
		// The radar XML must be fetched and parsed before its map and alert files, because their
		// URLs come from it. Each pass makes three getFile calls, so a request can reach nine
		// fetches.
		int		numRetrieveAttemps = 0;
		boolean retrieved          = false;
		
		WeatherRadarObject newRadarObject = null;		
		
		// 	Attempt to get the file from the remote server. If the object cannot
		//  be retrieved after the MAX_RETRIEVE_ATTEMPTS, then the object is not
		//  constructed properly.		
		while(( numRetrieveAttemps < MAX_RETRIEVE_ATTEMPTS ) && (!retrieved)) {
			
			//  Increment the number of tries that are used to retrieve the 
			//  requested Object
			numRetrieveAttemps++;
					
			try
			{		
				// Construct the url for the radar object
				String radarURL   = 
					getConfigValue(RADAR_URL_KEY) + zipCode;				
				//  weatherFileManipulator will reteive the file
				byte[] bRadarFile = 
						weatherFileManipulator.getFile(radarURL, zipCode, "radar");
							
				Hashtable radarInfo = 
					weatherServerXMLParser.getRadarData(bRadarFile);
				
				String radarKeyRadarUrl = (String)radarInfo.
										get(WeatherServerXMLParser.RADAR_KEY_RADAR);									
				String radarKeyAlertUrl = (String)radarInfo.
										get(WeatherServerXMLParser.RADAR_KEY_ALERT);
				  
				byte[] bRadarKeyRadarFile = 
					weatherFileManipulator.getFile(radarKeyRadarUrl, zipCode, "radarmap");
				
				byte[] bRadarKeyAlertFile = 
					weatherFileManipulator.getFile(radarKeyAlertUrl, zipCode, "radaralert");
										
					// Get the last time when the file was modified.
				Long lastModified = weatherFileManipulator.getLastModified(zipCode, "radar");
								
					
				// The city comes from the Locale text. The parser also stores that text under
				// RADAR_KEY_LOCATION, which is not read here.
				newRadarObject = new WeatherRadarObject(zipCode, 
							lastModified, 
							bRadarFile, 
							bRadarKeyRadarFile,
							bRadarKeyAlertFile,
							(String)radarInfo.get(WeatherServerXMLParser.RADAR_KEY_CITY));		
				
				// Exit the retry loop since image is retrieved successfully
				retrieved = true;
									
			}//  end of try
			catch(org.drarimex.common.weather.WeatherException bfe){		
					
				retrieved = false;							
				//  Construct an empty radar object
				newRadarObject = new WeatherRadarObject(false, zipCode, "");	
				//  Indicates that there was an error getting the radar Obj
				newRadarObject.setErrorMsg("Error retrieving radar data from server!");
				
				logger.log(Level.SEVERE,  "WeatherObjectFactory-> error getting radar obj: " + bfe.toString());																					
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE,  "WeatherObjectFactory-> error getting radar obj: " + e.toString());								
			}						
			
		}//  end of while
			
		return newRadarObject;
		
	}//  end of getRadarObj
	
	   
	/**
	 * Tries to get a configuration parameter from the 
	 * WeatherConfig.xml file.
	 * 
	 * @return    The valued from the WeatherConfig.xml 
	 *            file.
	 * @param     key  the parameter whose value is 
	 *                 returned.
	 */
	
	private String getConfigValue(String key)
	{	
		// Replaced by the stored value on success, and by null when the configuration cannot be
		// read.
		String configValue = "";
			
		try
		{
			configValue = configManager.getConfiguration(CONFIG_FILE_NAME).getString(key);
		}
		catch(org.drarimex.common.configuration.ConfigurationException ex)
		{	
			configValue = null;
			logger.log(Level.SEVERE, "Unable to read from " + CONFIG_FILE_NAME + " " + ex.toString());
		}
				
		return configValue;
		
	}//  end of getConfigValue						
		
}//End of class WeatherObjectFactory
