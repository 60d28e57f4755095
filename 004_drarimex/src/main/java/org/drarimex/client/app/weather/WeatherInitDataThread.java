package org.drarimex.client.app.weather;

import org.drarimex.client.app.weather.event.WeatherNewAlertEvent;
import org.drarimex.client.app.weather.event.WeatherNewForecastEvent;
import org.drarimex.client.app.weather.event.WeatherNewRadarEvent;
import org.drarimex.common.weather.WeatherFileManipulator;

/**
 * This class is used to initialize the weather data.  This is done when
 * the weather components are first loaded.  It runs asynchronously.
 */
public class WeatherInitDataThread extends Thread
{
  //Member variables
  private WeatherFileManipulator weatherFileManipulator = null;
  private WeatherComm weatherComm = null;
  private String zipCode = null;
  private WeatherController weatherController = null;

   /**
    Constructor, instantiates the new WeatherInitDataThread
    @param weatherFileManipulator file store used to check for expired data
    @param wc WeatherComm used to request new data
    @param zipCode current zipcode
    @param wctrl WeatherController used to fire events for stored data
  */
  public WeatherInitDataThread(WeatherFileManipulator weatherFileManipulator, WeatherComm wc, String zipCode, WeatherController wctrl)
  {
    // None of these are checked for null, and all of them are used in run().
    this.weatherFileManipulator = weatherFileManipulator;
    this.weatherComm = wc;
    this.weatherController = wctrl;
    this.zipCode = zipCode;
  }

  /**
   * Overriding run
   */
  public void run()
  {
    // Forecast, radar and alert are handled in turn on this thread. Each is either requested again
    // or announced from the stored file, independently of the others.
    initWeatherData();
  }




  /**
   * Initializes the weather data.
   */
  private void initWeatherData()
  {

    //FORECAST - only get the forecast again if the data has expired
    if(weatherFileManipulator.hasStoredFileExpired(zipCode,"forecast"))
       weatherComm.requestForecastData(zipCode);
    else //Fire event with the stored data
       weatherController.fireNewForecastData(new WeatherNewForecastEvent(
       	                                         zipCode, true));

    //RADAR & RADAR HTML - only get the radar again if the stored file has expired
    if(weatherFileManipulator.hasStoredFileExpired(zipCode,
                                             "radarmap"))
      weatherComm.requestRadarData(zipCode);
    else //Fire event with the stored data
    {
       // Radar freshness is judged only by the "radarmap" file. The HTML page is reported as
       // present without being checked.
       WeatherNewRadarEvent event = new WeatherNewRadarEvent(zipCode, true);
       event.setHTMLDataExists(true);
       weatherController.fireNewRadarData(event);
    }

    //ALERT - only get the alert again if the filestore has expired
    if(weatherFileManipulator.hasStoredFileExpired(zipCode,
                                                "alertkey"))
      weatherComm.requestAlertData(zipCode);
    else //Fire event with the stored data
    {
       // Alert freshness is judged only by the "alertkey" file, not by the alert map image.
       WeatherNewAlertEvent event = new WeatherNewAlertEvent(zipCode, true);
       event.setHTMLDataExists(true);
       weatherController.fireNewAlertData(event);
    }
  }


}
