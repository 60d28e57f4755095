/*
 * Central hub of the weather tool: it owns the reload timer, the file manipulator and the
 * WeatherComm, and relays what they report to registered listeners. Reload methods start a
 * background fetch thread only when the stored file for that zip and type has expired. Every fire
 * method starts a new WeatherFireEventThread handed the same shared listener Vector. It also
 * answers small queries directly, such as zip-code validation and the initial zip read from
 * configuration.
 */
package org.drarimex.client.app.weather;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.client.app.weather.event.WeatherConversionCompleteEvent;
import org.drarimex.client.app.weather.event.WeatherNewAlertEvent;
import org.drarimex.client.app.weather.event.WeatherNewForecastEvent;
import org.drarimex.client.app.weather.event.WeatherNewRadarEvent;
import org.drarimex.client.app.weather.event.WeatherUserSelectionEvent;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.weather.WeatherConversionObject;
import org.drarimex.common.weather.WeatherException;
import org.drarimex.common.weather.WeatherFileManipulator;

/***********************************************************************
 * Weather Controller.
 */

public class WeatherController
{
	
	/**
	 * Shared with every WeatherFireEventThread started below; Vector's own methods are
	 * synchronized.
	 */
	private Vector listenerList = new Vector();
	private WeatherReloadTimer weatherReloadTimer = null;
	private Logger logger = Logger.getLogger("CMIS");
	private WeatherComm weatherComm = null;
	private WeatherFileManipulator weatherFileManipulator = null;
	private CMISOperator cmisOperator = null;
	private CMISServicesProxy cmisServicesProxy = null;
	
	public WeatherController(
		CMISOperator cmisOperator, CMISServicesProxy cmisServicesProxy, CMISDesktopJFrame desktop)
	{
		this.cmisOperator = cmisOperator;
		this.cmisServicesProxy = cmisServicesProxy;
		// Order matters: the file manipulator must exist before WeatherComm, which receives it,
		// and WeatherComm reports failures back through this instance.
		weatherReloadTimer = new WeatherReloadTimer(this);
		weatherFileManipulator = new WeatherFileManipulator("local", this);
		weatherComm = new WeatherComm(cmisServicesProxy, weatherFileManipulator, this, desktop);
	}

	public boolean convertForecast(WeatherConversionObject weatherConverObj)
	{
		return weatherComm.requestConversion(weatherConverObj);
	}
	
	/**
	 * Each call below returns at once, starting at most one thread for its type, so the fetches
	 * may finish in any order; types whose stored files have not expired are skipped.
	 */
	public void loadAllData(String zipCode) throws WeatherException
	{
		reloadForecastData(zipCode);
		reloadRadarData(zipCode);
		reloadAlertData(zipCode);
	}

	/**
	 * This method creates a new WeatherInitDataThread.
	 * It checks to see if there is any data in the file system and reloads
	 * if needed.
	 */	
	public void initWeatherData(String zipCode) throws WeatherException
	{
		// Returns as soon as the thread is started.
		new WeatherInitDataThread(weatherFileManipulator, weatherComm, zipCode, this).start();
	}
	
	public void reloadForecastData(String zipCode)
	{
		// No thread is started and no event fired when the stored forecast is still current.
		if (weatherFileManipulator.hasStoredFileExpired(zipCode, "forecast"))
		{
			new WeatherReloadDataThread(
				WeatherReloadDataThread.FORECAST_TYPE,
				weatherComm,
				zipCode).start();
		}		
	}

	public void reloadRadarData(String zipCode)
	{
		if (weatherFileManipulator.hasStoredFileExpired(zipCode, "radar"))
		{
			new WeatherReloadDataThread(
				WeatherReloadDataThread.RADAR_TYPE,
				weatherComm,
				zipCode).start();
		}		
	}

	public void reloadAlertData(String zipCode)
	{
		if (weatherFileManipulator.hasStoredFileExpired(zipCode, "alert"))
		{
			new WeatherReloadDataThread(
				WeatherReloadDataThread.ALERT_TYPE,
				weatherComm,
				zipCode).start();
		}
	}	

	/**
	 * This method is called to tell the background
	 * timer which zip is currently being used.
	 */
	public void updateCurrentReloadZip(String zipCode)
	{
		weatherReloadTimer.setCurrentZip(zipCode);
	}	
	
	/**
	 * Used to restore back up data
	 * @param zipCode
	 * @param fileType
	 */
	public void restoreBackupData(String zipCode, String fileType, String prefix)
	{		
		weatherFileManipulator.restoreFileFromBackup(zipCode, fileType, prefix);
	}

	/**
	 * Detemines if back up of current data exists.
	 * @param zipCode
	 * @param fileType
	 * @return boolean
	 */
	public boolean haveBackup(String zipCode, String fileType)
	{
		return weatherFileManipulator.backupExists(zipCode, fileType);
	}

	/**
	 * Backs up the current data file.
	 * @param zipCode
	 * @param fileType
	 */
	public void backupData(String zipCode, String fileType)
	{
		// The current file's name is derived from zip and type first, because backupCurrentFile
		// takes the name along with them.
		String fileName = weatherFileManipulator.configureFileName(zipCode, fileType);
		weatherFileManipulator.backupCurrentFile(fileName, zipCode, fileType);		
	}

	public void startReloadTimers(String zipCode)
	{
		weatherReloadTimer.startTimers(zipCode);
	}
		
	public void stopReloadTimers()
	{
		weatherReloadTimer.stopTimers();
	}
	
	public boolean getReloadTimerStatus()
	{
		return weatherReloadTimer.getIsStarted();
	}
	
	public void addWeatherControllerListener(WeatherControllerListener wcl)
	{
		listenerList.add(wcl);		
	}

	/**
	 * @return WeatherFileManipulator
	 */
	public WeatherFileManipulator getWeatherFileManipulator()
	{
		return weatherFileManipulator;
	}
	
	public WeatherComm getWeatherComm()
	{
		return weatherComm;
	}

	public String getInitialZipCode()
	{
		String zipCode = null;
		// If the config value cannot be read, zipCode stays null and is returned as null, since
		// the fallback below applies only to an empty string.
		WeatherXMLParser parser =
			new WeatherXMLParser(weatherFileManipulator);
		try
		{
			zipCode = parser.getWeatherConfigValue("userzipcode");
		}
		catch(WeatherException wet)
		{
			logger.log(Level.SEVERE, wet.toString());
			System.out.println(wet.toString());
		}
		
		// Fall back to the operator's zip code if none is configured.
		if ("".equals(zipCode))
		{
			zipCode = cmisOperator.getAddress().getZipCode();
		}		

		return zipCode;
	}
	
	public boolean validateUniqueFacilityName(String facilityName)
	{
			return weatherComm.requestUniqueFacilityNameVerification(facilityName);
	}
	
	public boolean validateZipCode(String _zipCode)
	{
		// True only for exactly five characters, each '0' through '9': "02139" passes, "2139"
		// fails on length, "0213a" fails at its last character, and null fails.
		boolean goodZip = true;
		
		if (_zipCode != null)
		{
			if (_zipCode.length() == 5)
			{
				char[] zipChars = _zipCode.toCharArray();
				int zipValue = 0;
				char currChar;
				for (int i = 0; i < 5; i++)
				{
					currChar = zipChars[i];
					if ((zipChars[i] < '0') || (zipChars[i] > '9'))
					{					
						goodZip = false;
						break;
					}
				}
			}
			else
			{
				goodZip = false;
			}
		}
		else
		{
			goodZip = false;
		}
		
		return goodZip;
	}

	public void removeAllListeners()
	{

		// Clears the same Vector that event threads were handed.
		listenerList.removeAllElements();

	}

	// When a new forecast is received, fire an event off to subscribed listeners.
	public void fireNewForecastData(WeatherNewForecastEvent wcfg_evt)
	{
		// Delivery runs on a newly started thread, not the caller's.
		WeatherFireEventThread wfet =
			new WeatherFireEventThread(
				listenerList,
				WeatherFireEventThread.NEW_FORECAST_DATA,
				wcfg_evt);
		wfet.start();

	}
	
	// When new radar data is received, fire an event off to subscribed listeners.
	public void fireNewRadarData(WeatherNewRadarEvent wnre_evt)
	{
		// As with every fire method, a fresh thread is started per event, so the order in which
		// listeners see separate events is not fixed by the order of these calls.
		WeatherFireEventThread wfet =
			new WeatherFireEventThread(
				listenerList,
				WeatherFireEventThread.NEW_RADAR_DATA,
				wnre_evt);
		wfet.start();

	}
	
	public void fireNewAlertData(WeatherNewAlertEvent wcfg_evt)
	{
		WeatherFireEventThread wfet =
			new WeatherFireEventThread(
				listenerList,
				WeatherFireEventThread.NEW_ALERT_DATA,
				wcfg_evt);
		wfet.start();

	}
	public void fireUserSelectionEvent(WeatherUserSelectionEvent wuse_evt)
	{
		WeatherFireEventThread wfet =
			new WeatherFireEventThread(
				listenerList,
				WeatherFireEventThread.USER_SELECTION_EVENT,
				wuse_evt);
		wfet.start();
	}
	public void fireConversionCompleteEvent(WeatherConversionCompleteEvent wcce_evt)
	{
		WeatherFireEventThread wfet =
			new WeatherFireEventThread(
				listenerList,
				WeatherFireEventThread.CONVERSION_COMPLETE_EVENT,
				wcce_evt);
		wfet.start();
	}
}
