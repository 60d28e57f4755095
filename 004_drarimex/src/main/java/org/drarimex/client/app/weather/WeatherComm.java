/*
 * Client-side link between the weather tool and the server. Each request method checks the
 * connection, sends a WeatherRequestMsg and blocks on sendMessageAndWait, then hands the returned
 * files to the shared WeatherFileManipulator. A failure is reported by building an event with a
 * false flag and passing it to the owning WeatherController's matching fire method. A local
 * WeatherDataServer answers the facility-name check when offline and performs the first stage of
 * each conversion before the server is contacted.
 */
package org.drarimex.client.app.weather;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.appserver.service.weatherservice.WeatherDataServer;
import org.drarimex.appserver.service.weatherservice.msg.WeatherConversionReplyMsg;
import org.drarimex.appserver.service.weatherservice.msg.WeatherReplyMsg;
import org.drarimex.client.app.weather.event.WeatherConversionCompleteEvent;
import org.drarimex.client.app.weather.event.WeatherNewAlertEvent;
import org.drarimex.client.app.weather.event.WeatherNewForecastEvent;
import org.drarimex.client.app.weather.event.WeatherNewRadarEvent;
import org.drarimex.client.app.weather.msg.WeatherConversionMsg;
import org.drarimex.client.app.weather.msg.WeatherRequestMsg;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.common.weather.WeatherAlertObject;
import org.drarimex.common.weather.WeatherConversionObject;
import org.drarimex.common.weather.WeatherException;
import org.drarimex.common.weather.WeatherFileManipulator;
import org.drarimex.common.weather.WeatherForecastObject;
import org.drarimex.common.weather.WeatherRadarObject;
import org.drarimex.transport.common.MessageListener;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.TransportMsg;

public class WeatherComm implements MessageListener
{
	/**
	 * Supplies both the connection check and the blocking send used by every request below.
	 */
	private CMISServicesProxy cmisServicesProxy = null;
	private Logger logger = Logger.getLogger("CMIS");
	private WeatherFileManipulator weatherFileManipulator = null;
	private WeatherController weatherController = null;
	private CMISDesktopJFrame desktop = null;
	/**
	 * Built here in the constructor rather than passed in; used for the offline facility-name
	 * check and for the local stage of each conversion.
	 */
	private WeatherDataServer dataServer = null;

	//-------------------------------------------------------------------------------------------
	/**
	 * Constructor
	 *
	 */
	public WeatherComm(
		CMISServicesProxy cmisServicesProxy,
		WeatherFileManipulator weatherFileManipulator,
		WeatherController weatherController,
		CMISDesktopJFrame desktop)
	{
		this.dataServer = new WeatherDataServer();
		this.cmisServicesProxy = cmisServicesProxy;
		this.weatherFileManipulator = weatherFileManipulator;
		this.weatherController = weatherController;
		this.desktop = desktop;
	}

	//-------------------------------------------------------------------------------------------
	/**
	 * Send a request to the server for a file.
	 *
	 */
	public void requestForecastData(String zipCode)
	{
		boolean success = true;

		// Make sure there is a connection to the server.
		if (cmisServicesProxy.getIsConnectionAlive())
		{
			WeatherRequestMsg command = new WeatherRequestMsg(zipCode, "forecast");
			WeatherReplyMsg reply = null;
			WeatherForecastObject weatherObj = null;
			try
			{
				// Blocks until the reply arrives. The cast sits inside the try, so a reply of
				// another type is reported the same way as a network failure.
				reply = (WeatherReplyMsg) cmisServicesProxy.sendMessageAndWait(command, -2L);
				weatherObj = (WeatherForecastObject) reply.getReturnObject();
			}
			catch (Exception net)
			{
				// After this handler weatherObj is still null, so the storage block below is
				// skipped and only this one failure event is fired for the request.
				logger.log(Level.WARNING, net.toString());
				success = false;
				WeatherNewForecastEvent wnfe = new WeatherNewForecastEvent(zipCode, false);
				wnfe.setErrorMsg(
					"Forecast request failed! Unable to communicate with server");
				weatherController.fireNewForecastData(wnfe);
			}
			if (weatherObj != null)
			{
				// A reply that arrived but was flagged invalid is not stored; the server's own
				// error message is forwarded in the failure event instead.
				if (weatherObj.getIsDataValid())
				{
					// If it is a forecast request store the file to disk.
					try
					{
						// The file is keyed by the zip code inside the reply object, not the one
						// requested, with the fixed city text "no city"; this method fires no
						// event of its own when the store succeeds.
						weatherFileManipulator.storeFile(
							weatherObj.getForecastFile(),
							weatherObj.getZipCode(),
							"forecast",
							weatherObj.getLastModified().longValue(),
							true,
							"no city");
					}
					catch (WeatherException ioe)
					{
						// A WeatherException from storing gets a fixed message, while any other
						// exception passes its own toString to listeners.
						success = false;
						WeatherNewForecastEvent wnfe = new WeatherNewForecastEvent(zipCode, false);
						wnfe.setErrorMsg(
							"Forecast request failed! unable to store file");
						weatherController.fireNewForecastData(wnfe);
					}
					catch (Exception e)
					{
						System.out.println(e);
						success = false;
						WeatherNewForecastEvent wnfe = new WeatherNewForecastEvent(zipCode, false);
						wnfe.setErrorMsg(e.toString());
						weatherController.fireNewForecastData(wnfe);
					}
				}
				else
				{
					success = false;
					WeatherNewForecastEvent wnfe = new WeatherNewForecastEvent(zipCode, false);
					wnfe.setErrorMsg(weatherObj.getErrorMsg());
					weatherController.fireNewForecastData(wnfe);
				}
			}
		}
		else
		{
			// Failed.
			success = false;
			// Without a live connection no message is sent at all; listeners only get the failure
			// event.
			WeatherNewForecastEvent wnfe = new WeatherNewForecastEvent(zipCode, false);
			wnfe.setErrorMsg("No connection to server! Forecast request failed");
			weatherController.fireNewForecastData(wnfe);
		}
	}

	//-------------------------------------------------------------------------------------------
	/**
	 * Send a request to the server for a file.
	 *
	 */
	public void requestAlertData(String zipCode)
	{
		// Make sure there is a connection to the server.
		if (cmisServicesProxy.getIsConnectionAlive())
		{
			WeatherRequestMsg command = new WeatherRequestMsg(zipCode, "alert");
			WeatherReplyMsg reply = null;
			WeatherAlertObject weatherObj = null;
			try
			{
				// One try block covers the send, the cast, the validity check and all three
				// stores, so a failure at any of those steps produces a single failure event
				// carrying the exception text.
				reply = (WeatherReplyMsg) cmisServicesProxy.sendMessageAndWait(command, -2L);
				weatherObj = (WeatherAlertObject) reply.getReturnObject();
				if (weatherObj.getIsValidData())
				{
					// Three files from one reply are stored in the order alert, alertmap,
					// alertkey, sharing the reply's last-modified time and city; only the last
					// call passes true, and if an earlier store throws, the later ones are
					// skipped.
					weatherFileManipulator.storeFile(
						weatherObj.getOirgFile(),
						zipCode,
						"alert", 
						weatherObj.getLastModified().longValue(),
						false,
						weatherObj.getCity());
					weatherFileManipulator.storeFile(
						weatherObj.getAlertMapFile(),
						zipCode,
						"alertmap", 
						weatherObj.getLastModified().longValue(),
						false,
						weatherObj.getCity());
					weatherFileManipulator.storeFile(
						weatherObj.getAlertKeyFile(),
						zipCode,
						"alertkey", 
						weatherObj.getLastModified().longValue(),
						true,
						weatherObj.getCity());
				}
				else
				{
					WeatherNewAlertEvent wnae = new WeatherNewAlertEvent(zipCode, false);
					wnae.setErrorMsg(weatherObj.getErrorMsg());
					weatherController.fireNewAlertData(wnae);
				}
			}
			catch (Exception net)
			{
				logger.log(Level.WARNING, net.toString());
				WeatherNewAlertEvent wnae = new WeatherNewAlertEvent(zipCode, false);
				wnae.setErrorMsg(net.toString());
				weatherController.fireNewAlertData(wnae);
			}
		}
		else
		{
			// Failed.
			WeatherNewAlertEvent wnae = new WeatherNewAlertEvent(zipCode, false);
			wnae.setErrorMsg("No connection to server! Alert request failed");
			weatherController.fireNewAlertData(wnae);			
		}
	}
	
	/**
	 * Returns the server's Boolean answer when connected and the local dataServer's answer when
	 * not. A TransportException is logged and leaves the result at false.
	 */
	public boolean requestUniqueFacilityNameVerification(String facilityName)
	{
		WeatherRequestMsg command;
		WeatherReplyMsg reply = null;
		boolean answer = false;

		if(cmisServicesProxy.getIsConnectionAlive())
		{
			// This request carries no zip code; the facility name is set separately and the
			// message is addressed explicitly to the destination ID below.
			command = new WeatherRequestMsg("facilityverification");
			command.setFacilityName(facilityName);
			command.setDestinationID("SERVER=CENTRAL");

			try
			{
				reply = (WeatherReplyMsg) cmisServicesProxy.sendMessageAndWait(command, -2L);
				answer = ((Boolean)reply.getReturnObject()).booleanValue();
			}
			catch(TransportException te)
			{
				logger.log(Level.WARNING, te.toString());
			}
		}
		else
		{
			answer = dataServer.validateUniqueFacilityName(facilityName);
		}
		
		return answer;
	}

	//-------------------------------------------------------------------------------------------
	/**
	 * Send a request to the server for a file.
	 *
	 */
	public void requestRadarData(String zipCode)
	{
		// Make sure there is a connection to the server.
		if (cmisServicesProxy.getIsConnectionAlive())
		{
			WeatherRequestMsg command = new WeatherRequestMsg(zipCode, "radar");
			WeatherReplyMsg reply = null;
			WeatherRadarObject weatherObj = null;
			try
			{
				reply = (WeatherReplyMsg) cmisServicesProxy.sendMessageAndWait(command, -2L);
				weatherObj = (WeatherRadarObject) reply.getReturnObject();
				if (weatherObj.getIsValidData())
				{
					// Same pattern as the alert request: radar, radaralert and radarmap are stored
					// in that order with the reply's last-modified time and city, and only the
					// final call passes true.
					weatherFileManipulator.storeFile(
						weatherObj.getOrigFile(),
						zipCode,
						"radar",
						weatherObj.getLastModified().longValue(),
						false,
						weatherObj.getCity());
					weatherFileManipulator.storeFile(
						weatherObj.getRadarAlertFile(),
						zipCode,
						"radaralert",
						weatherObj.getLastModified().longValue(),
						false,
						weatherObj.getCity());
					weatherFileManipulator.storeFile(
						weatherObj.getRadarFile(),
						zipCode,
						"radarmap", 
						weatherObj.getLastModified().longValue(),
						true,
						weatherObj.getCity());
				}
				else
				{
					WeatherNewRadarEvent event = new WeatherNewRadarEvent(zipCode, false);
					event.setErrorMsg(weatherObj.getErrorMsg());
					weatherController.fireNewRadarData(event);
				}
			}
			catch (Exception net)
			{
				logger.log(Level.WARNING, net.toString());
				WeatherNewRadarEvent event = new WeatherNewRadarEvent(zipCode, false);
				event.setErrorMsg(net.toString());
				weatherController.fireNewRadarData(event);
			}
		}
		else
		{
			// Failed.
			WeatherNewRadarEvent event = new WeatherNewRadarEvent(zipCode, false);
			event.setErrorMsg("No connection to server! Radar request failed");
			weatherController.fireNewRadarData(event);
		}
	}

	//-------------------------------------------------------------------------------------------

	/*
	 * Forecast conversion.
	 * @param weatherObj
	 * @return boolean
	 */
	public boolean requestConversion(WeatherConversionObject weatherObj)
	{
		// Returns true only when the local conversion yields an id other than -1, the connection
		// is alive and the send completes without an exception. The server's verdict goes into the
		// event, not the return value: if the send succeeds but getConversionWorked() is false,
		// this returns true while listeners receive a false event.
		boolean success = false;

		// The desktop's time-zone ID is stamped on the object before the local conversion step.
		weatherObj.setTimeZone(desktop.getSettings().getTimeZoneID());
		// The conversion location is 0 for the local step and is changed to 1 just before the
		// object is wrapped in the server message.
		weatherObj.setConversionLocation(0);
		long obID =  dataServer.convertForecastToObservation(weatherObj, true);
		// The id from the local step is kept on the object, so the server message built below
		// carries it.
		weatherObj.setWeatherObsID(obID);
		
		// An id of -1 ends the method here: no server request is made, no completion event is
		// fired and false is returned.
		if(obID != -1)
		{
			if (cmisServicesProxy.getIsConnectionAlive())
			{
				weatherObj.setConversionLocation(1);
				WeatherConversionMsg command = new WeatherConversionMsg(weatherObj);
				WeatherConversionReplyMsg reply = null;
					try
					{
						reply = (WeatherConversionReplyMsg) cmisServicesProxy.sendMessageAndWait(command, -2L);
						success = true;
						WeatherConversionCompleteEvent conCompleteEvent = new WeatherConversionCompleteEvent(weatherObj.getZipCode(), reply.getConversionWorked());
						weatherController.fireConversionCompleteEvent(conCompleteEvent);
					}
					catch (Exception net)
					{
						logger.log(Level.SEVERE, net.toString());
						success = false;
						WeatherConversionCompleteEvent conCompleteEvent = new WeatherConversionCompleteEvent(weatherObj.getZipCode(), false);
						weatherController.fireConversionCompleteEvent(conCompleteEvent);
					}
				}
			else
			{
				// Failed.  We are not connected, fire event and return false.
				success = false;
				WeatherConversionCompleteEvent conCompleteEvent = new WeatherConversionCompleteEvent(weatherObj.getZipCode(), false);
				weatherController.fireConversionCompleteEvent(conCompleteEvent);
			}
		}
		// Database Error, Can't store this object.
		else
		{
			success = false;
		}
		return success;
	}
	
	/**
	 * Empty: replies arrive synchronously through sendMessageAndWait, so messages delivered here
	 * are ignored.
	 */
	public void onMessageReceived(TransportMsg message)
	{
	}
}
