package org.drarimex.client.app.weather;

/** 
 * <h2>DESCRIPTION</h2>
 * WeatherReloadDataThread requests new weather data of a single type (forecast, radar or alert)
 * for a zip code through the WeatherComm object.
 * 
 */

public class WeatherReloadDataThread extends Thread {
    
    // reload type enumerations
    public static final int FORECAST_TYPE = 0;
    public static final int RADAR_TYPE    = 1;
    public static final int ALERT_TYPE    = 2;
    
    // weather comm
    private WeatherComm      weatherComm   = null;
    
    // reload type and zip code
    private int      reloadType    = -1;
    private String   zipCode = null;
    
    /**
     * The request runs on this thread when started, off the AWT event thread. weatherComm must be
     * non-null for any of the three reload types.
     */
    public WeatherReloadDataThread(int reloadType, WeatherComm weatherComm, String zipCode) {
        // set the type
        this.reloadType = reloadType;
        
        // set the WeatherComm
        this.weatherComm = weatherComm;
        
        // set the zip
        this.zipCode = zipCode;
    }

   /**
    * Requests the data matching the reload type
    */
    public void run() {
        
        // check the data types
        if(reloadType == FORECAST_TYPE) {
            // At most one branch can match since the type constants differ; any other type makes
            // run do nothing.
            reloadForecast();
        }
        
        if(reloadType == ALERT_TYPE) {
            reloadAlert();
        }
        
        if(reloadType == RADAR_TYPE) {
             reloadRadar();
        }
    }
    
   /**
    * Executes the request for Forecast data by invoking method on WeatherComm object
    */
    private void reloadForecast() {
        // retreive forecast data
        this.weatherComm.requestForecastData(this.zipCode);
    }

   /**
    * Executes the request for Alert data by invoking method on WeatherComm object
    */
    private void reloadAlert() {
        // retreive pertinent data
        this.weatherComm.requestAlertData(this.zipCode);
    }

   /**
    * Executes the request for Radar data by invoking method on WeatherComm object
    */
    private void reloadRadar() {
        // retreive pertinent data
        this.weatherComm.requestRadarData(this.zipCode);
    }
}
