package org.drarimex.client.app.weather;

import java.awt.EventQueue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationEntryNotFoundException;
import org.drarimex.common.configuration.ConfigurationException;
import org.drarimex.common.configuration.ConfigurationManager;

/** 
 * <h2>DESCRIPTION</h2>
 * WeatherReloadTimer handles countdown Timers for reloading all weather Forecast, Radar and Alert data.
 * 
 */

public class WeatherReloadTimer {

    // java.util.Timer, and associated timer tasks used for count down
    private Timer forecastCountdownTimer = null;
    private Timer radarCountdownTimer  = null;
    private Timer alertCountdownTimer = null;

    private TimerTask  forecastCountdownTimerTask;
    private TimerTask   alertCountdownTimerTask;
    private TimerTask  radarCountdownTimerTask;
    
    // object used to access the various reload methods
    private WeatherController weatherController = null;
    
    // configuration keys for the length of time (in ms) between refreshes
    private static final String FORECAST_COUNT_KEY = "forecastreloadtime";
    private static final String RADAR_COUNT_KEY    = "radarreloadtime";
    private static final String ALERT_COUNT_KEY    = "alertreloadtime";

    /**
     * Filled once in the constructor from configuration, so startTimers never sees null here.
     */
    private Long forecastReloadTime = null;
    private Long radarReloadTime    = null;
    private Long alertReloadTime    = null;
    
    // logger
    private Logger   logger  = Logger.getLogger("CMIS");
    
    // has this timer been started?
    private boolean  isStarted         = false;
    
    // the current zip
    private String currentZip = null;
    
    
   /**
    * Constructor
    * @param weatherController the controller for this application
    */
    public WeatherReloadTimer(WeatherController weatherController) {
        //save the weather controller
        this.weatherController = weatherController;
        
        // get the count down time interval
        initCountdownLength();
    }
    
    /**
     * Starts all three timers for the zip. Call stopTimers before starting again, otherwise the
     * earlier timers keep firing and can no longer be cancelled through these fields.
     */
    public void startTimers(String currentZip) {

        this.currentZip = currentZip;

        // set flag
        this.isStarted = true;

        // create the timers
        startForecastTimer(this.forecastReloadTime.longValue());
        
        startRadarTimer(this.radarReloadTime.longValue());
        
        startAlertTimer(this.alertReloadTime.longValue());
    }
    
   /**
    * This method stops the timers and allows them to be gargage collected.
    */
    public void stopTimers() {
        // The timers run as non-daemon threads and keep the JVM alive until cancelled here. Each
        // is dropped after cancel because a cancelled Timer cannot be scheduled again.
        if(this.forecastCountdownTimer != null)     
        {
            this.forecastCountdownTimer.cancel();
            this.forecastCountdownTimer = null;
        }

        if(this.radarCountdownTimer != null)     
        {
            this.radarCountdownTimer.cancel();
            this.radarCountdownTimer = null;
        }

        if(this.alertCountdownTimer != null)     
        {
            this.alertCountdownTimer.cancel();
            this.alertCountdownTimer = null;
        }
    }
    
   
   /**
    * Starts the Forecast reload timer
    * @param period the count down in milliseconds.
    */
    private void startForecastTimer(long period) {
        // need to set timers
        this.forecastCountdownTimer = new Timer(false);

        // hands the reload over to the AWT event queue
        this.forecastCountdownTimerTask = new TimerTask()
            {
                // Runs on the timer thread; invokeLater moves the reload onto the AWT event
                // thread.
                public void run() 
                {
                    logger.fine("Adding forecast timer to event queue!");
                    EventQueue.invokeLater(ForecastTimerImpl);
                }
            };

        // create the timers
        int startDelay = 0;
        // The period is narrowed to int, so the configured value must lie between 1 and
        // Integer.MAX_VALUE ms: larger values wrap, and a non-positive period makes schedule throw
        // IllegalArgumentException. The first run comes one full period after start, so 100000 ms
        // means the first reload after 100 s.
        int countLength = new Long(period).intValue();
        
        // pass these values to the scheduler
        this.forecastCountdownTimer.schedule(this.forecastCountdownTimerTask, countLength, countLength);

    }
    
   /**
    * Starts the Radar reload timer
    * @param period the count down in milliseconds.
    */
    private void startRadarTimer(long period) {
        // need to set timers
        this.radarCountdownTimer = new Timer(false);

        // hands the reload over to the AWT event queue
        this.radarCountdownTimerTask = new TimerTask()
            {
                // Same hand-off to the AWT event thread as the forecast timer.
                public void run() 
                {
                    logger.fine("Adding radar timer to event queue!");
                    EventQueue.invokeLater(RadarTimerImpl);
                }
            };

        // create the timers
        int startDelay = 0;
        int countLength = new Long(period).intValue();
        
        // pass these values to the scheduler
        this.radarCountdownTimer.schedule(this.radarCountdownTimerTask, countLength, countLength);
    }
    
   /**
    * Start the Alert reload timer
    * @param period the count down in milliseconds.
    */
    private void startAlertTimer(long period) {
        // need to set timers
        this.alertCountdownTimer = new Timer(false);

        // hands the reload over to the AWT event queue
        this.alertCountdownTimerTask = new TimerTask()
            {
                public void run() 
                {
                    logger.fine("Adding alert timer to event queue!");
                    EventQueue.invokeLater(AlertTimerImpl);
                }
            };

        // create the timers
        int startDelay = 0;
        int countLength = new Long(period).intValue();
        
        // pass these values to the scheduler
        this.alertCountdownTimer.schedule(this.alertCountdownTimerTask, countLength, countLength);
    }
 
   /**
    * Get the Alert Forecast and Radar reload lengths from the configuration files and initialize the corresponding fields in this class.
    */
    private void initCountdownLength() {

        // set the forecast length
        this.forecastReloadTime = new Long(getCountdownLength(WeatherReloadTimer.FORECAST_COUNT_KEY));         
        
        // set the alert length
        this.alertReloadTime = new Long(getCountdownLength(WeatherReloadTimer.ALERT_COUNT_KEY));
        
        // set the radar length  
        this.radarReloadTime = new Long(getCountdownLength(WeatherReloadTimer.RADAR_COUNT_KEY));
    }
    
   /**
    * Gets the long value of of count down time associated with the given relevant key.
    * @param key the key used to access the appropriate data from the configuration file.
    * @return the reload time, in milliseconds, for the key requested
    */
    private long getCountdownLength(String key) {
        // This default of 100000 ms (100 s) is kept when the configuration file fails to load or
        // the key is missing; both cases are only logged.
        long length = 100000;
            
        new ConfigurationManager();
        Configuration c = null;
        
        try
        {
            c = ConfigurationManager.getConfiguration("WeatherConfig.xml");
        }
        catch (ConfigurationException ce)
        {
            this.logger.log(Level.SEVERE, ce.toString());
        }
        
        
        // get the length, keeping the default if no configuration was loaded
        if (c != null)
        {
            try {
                length = c.getLong(key);
            }catch(ConfigurationEntryNotFoundException cnfe) {
                this.logger.log(Level.SEVERE, cnfe.toString());
            }
        }
        
        return length;
    }

    
    /**
     * @return whether or not the timers have bee started
     */
    public boolean getIsStarted() {
        return this.isStarted;
    }
    
    /**
     * Reads currentZip when it runs, so setCurrentZip changes the zip of the next reload without
     * restarting the timers.
     */
    final Runnable ForecastTimerImpl = new Runnable() {
        
        public void run ()
        {
            weatherController.reloadForecastData(currentZip);
        }
        
    };

    final Runnable RadarTimerImpl = new Runnable() {
        
        public void run ()
        {
            weatherController.reloadRadarData(currentZip);
        }
        
    };
    
    final Runnable AlertTimerImpl = new Runnable() {
        
        public void run ()
        {
            weatherController.reloadAlertData(currentZip);
        }
        
    };

    public void setCurrentZip(String newZip)
    {
        this.currentZip = newZip;
    }

}
