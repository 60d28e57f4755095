package org.drarimex.appserver.service.weatherservice;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.appserver.service.weatherservice.msg.WeatherConversionReplyMsg;
import org.drarimex.appserver.service.weatherservice.msg.WeatherReplyMsg;
import org.drarimex.client.app.weather.msg.WeatherConversionMsg;
import org.drarimex.client.app.weather.msg.WeatherRequestMsg;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.CMISServiceHelper;
import org.drarimex.transport.msg.TransportMsg;

/**
 * WeatherService is a service that is used by the WeatherApplication
 * to respond to type facility verification and object requests 
 * from the GUI.
 * 
 * WeatherService also handles requests to convert forecast
 * data to observation data.
 *
 * It hands off the construction of the weather objects to a
 * WeatherObjectFactory.
 * 
 * The WeatherObjectFactory relies on a WeatherDataServer to provide some of
 * the parameters that are needed to retrieve the external files.  In addition
 * to this, it uses a WeatherServerXMLParser to extract information from the
 * xml files that are retrieved from the outside server.
 * 
 */

public class WeatherService implements CMISService 
{
	//    Status of the Weather Service
	private int serviceStatus = 1;	

	//  The CMISServiceHelper for sending messages
	private CMISServiceHelper 	cmisServiceHelper = null;
	
	//  The WeatherDataServer is used to provide values for 
	//  constructing weather Objects
	private WeatherDataServer weatherDataServer                        = null;	
	/**
	 * This stays null until start() runs, and both send-failure handlers log through it.
	 */
	private Logger				logger = null;
	//  The objectFactory creates the weather objects
	private	WeatherObjectFactory    	weatherObjectFactory  = null;
	
	
	/**
	 * Constructs a new WeatherService.
	 * 
	 *
	 */
	public WeatherService() 
	{
		
		// One data server is shared. The factory uses it for remote files, and this class uses it
		// for facility checks and conversions.
		weatherDataServer = 
			new WeatherDataServer();
			
		weatherObjectFactory = 
			new WeatherObjectFactory(weatherDataServer);
			
	}	
		
	/** 
	* Stop this service. The application server interacts with the service
	* using this methd.
	*/
	public void stop() 
	{
		
	}	


	/**
	 * Starts the Weather Service. The user has to instantiate
	 * the service to access the service. The application server interacts
	 * with the service using this method.
	 * 
	 * This method sets up the serverwith the ServiceHelper.
	 * 
	 */
	public void start( CMISServiceHelper cmisServiceHelper, Logger logger) 
	{
		
		this.cmisServiceHelper = cmisServiceHelper;
		this.logger = logger;
		
	}	
	
	

	/** 
	 * Checks the status of the Weather Service.
	 */
	public int getStatus() 
	{
		// Always 1, since nothing in this class changes serviceStatus.
		return serviceStatus;
	}	
	
	/**
	 *  Determines the appropriate services messages based on their 
	 *  class type.
	 * @param message  
	 * @return (true/false)
	 */	
	public boolean isMessageRelevant(TransportMsg message) {
		
		boolean messageRelevant = false;
		// These are exactly the two message kinds onMessageReceived handles, so keep the checks in
		// step with it.
		if(message instanceof WeatherRequestMsg){
			
			messageRelevant = true;
		}
		
		if(message instanceof WeatherConversionMsg){
			
			messageRelevant = true;
		}
		
		return messageRelevant;
	}	
	
	/**
	 * Handles a WeatherRequestMsg, which the weather application
	 * client sends to request a weather object or a facility name
	 * verification, and a WeatherConversionMsg, which requests the
	 * conversion of forecast data to observation data. A reply is
	 * sent through the service helper.
	 *
     * @param   message  a TransportMsg object
     * @return  (true/false)	
	 */
	public boolean onMessageReceived(TransportMsg message) 
	{
	
		boolean	messageProcessed = false;
			
		// start() must have run first, because sendMessage and the logger are reached through
		// fields it sets.
		if((message instanceof WeatherRequestMsg)){
			
			messageProcessed = true;
			//  Cast the TransportMsg into the type of WeatherRequestMsg
			WeatherRequestMsg weatherRequestMsg = 
				(WeatherRequestMsg)message;
			//  Get the ZIP code from the request		
			String zipCode     = weatherRequestMsg.getZipCode();			
			// The request type is compared with equals, so a null type throws before any reply is
			// built. Matching is exact and case-sensitive.
			String requestType = weatherRequestMsg.getRequestType();
			//   The reply message
			WeatherReplyMsg weatherReplyMsg = null; 		
				
			
			//  If the request is for the forecast, create the object.
			if(requestType.equals("forecast")){								
				
				weatherReplyMsg = 
					new WeatherReplyMsg(
						message, 
						weatherObjectFactory.
							getForecastObject(zipCode));				
			}
			
			//  Same with radar as with forecast
			if(requestType.equals("radar")){					
					
				weatherReplyMsg = 
					new WeatherReplyMsg(
						message, 
						weatherObjectFactory.
							getRadarObject(zipCode));													
			}
			
			if(requestType.equals("alert")){					

					weatherReplyMsg = 
						new WeatherReplyMsg(
						message, 
						weatherObjectFactory.getAlertObject(zipCode));	
			}
			
			// The zip code is not used here; the facility name from the request alone decides the
			// reply.
			if(requestType.equals("facilityverification")){
								
				//  The reply is true or false depending on if a facility
				//  name is already in the database
				
				boolean isUnique = 
					weatherDataServer.validateUniqueFacilityName
						(weatherRequestMsg.getFacilityName());
										
				weatherReplyMsg = 
					new WeatherReplyMsg(
						message, 
						new Boolean(isUnique));							
						
			}										
								
			// A send failure is logged, and the message still counts as processed.
			try
			{
				cmisServiceHelper.sendMessage(weatherReplyMsg);	
				
			}catch(Exception ex)
			{
				logger.log(Level.SEVERE, ex.toString());					
			}																						
		}				

		if(message instanceof WeatherConversionMsg){
			
			messageProcessed = true;
			
			WeatherConversionMsg converterMsg = 
					(WeatherConversionMsg)message;
			
			// -1 is the only failure value. Any other result, including 0, is reported as
			// converted.
			long dataReceived = 
			  weatherDataServer.convertForecastToObservation(
							converterMsg.getConversionObject(), false);
			
			boolean converted = true;
			
			if (dataReceived == -1)
				converted = false;

			
			WeatherConversionReplyMsg weatherConversionReplyMsg = 
				new WeatherConversionReplyMsg(message, converted ); 		
			
			
			try
			{
				cmisServiceHelper.sendMessage(weatherConversionReplyMsg);	
				
			}catch(Exception ex)
			{
				logger.log(Level.SEVERE, ex.toString());					
			}
							
			
		}			
		
				
		
		return messageProcessed;
	}	

	
	
}//  end of class WeatherService
