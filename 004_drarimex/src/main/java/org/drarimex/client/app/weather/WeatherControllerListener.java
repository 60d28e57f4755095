package org.drarimex.client.app.weather;

import org.drarimex.client.app.weather.event.WeatherConversionCompleteEvent;
import org.drarimex.client.app.weather.event.WeatherNewAlertEvent;
import org.drarimex.client.app.weather.event.WeatherNewForecastEvent;
import org.drarimex.client.app.weather.event.WeatherNewRadarEvent;
import org.drarimex.client.app.weather.event.WeatherUserSelectionEvent;

/**********************
 * Interface used by classes that need activation when new forecasts are received.
 */
public interface WeatherControllerListener
{
	
	/** This method is called when a new forecast is received.
	 * @param wcfg_evt
	 */
	public void newForecastData(WeatherNewForecastEvent wcfg_evt);
	/**
	 * Failed requests arrive through these same callbacks: the event is built with false and
	 * carries an error message.
	 */
	public void newAlertData(WeatherNewAlertEvent event);
	public void newRadarData(WeatherNewRadarEvent event);
	public void userSelection(WeatherUserSelectionEvent evt);
	/**
	 * Also called with false when the conversion could not be sent or no connection exists.
	 */
	public void conversionComplete(WeatherConversionCompleteEvent wcce_evt);

}
