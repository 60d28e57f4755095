package org.drarimex.client.app.weather;

import java.util.Vector;

import org.drarimex.client.app.weather.event.WeatherConversionCompleteEvent;
import org.drarimex.client.app.weather.event.WeatherNewAlertEvent;
import org.drarimex.client.app.weather.event.WeatherNewForecastEvent;
import org.drarimex.client.app.weather.event.WeatherNewRadarEvent;
import org.drarimex.client.app.weather.event.WeatherUserSelectionEvent;

/**
 * This thread class will fire the data events to the registered listeners.  It
 * makes the event firing async.
 */
public class WeatherFireEventThread extends Thread
{
  //Member variables
  private Vector listenerList = null;

  /**
   * Event type codes that run() uses to pick the listener method. Any other value fires nothing.
   */
  public static final int NEW_FORECAST_DATA = 0;
  public static final int NEW_RADAR_DATA    = 1;
  public static final int NEW_ALERT_DATA    = 2;
  public static final int CONVERSION_COMPLETE_EVENT = 3;
  public static final int USER_SELECTION_EVENT = 4;

  //Set up the various event data types that this thread can fire.
  private int eventType = -1;
  /**
   * Must be the event class that matches eventType, or the cast in run() throws ClassCastException
   * on this thread.
   */
  private Object eventObj = null;

  /**
   * Constructor, initializes the thread.
   */
  public WeatherFireEventThread(Vector listenerList, int eventType, Object eventObj)
  {
    // The Vector is held, not copied, so listeners that others add or remove before the event is
    // fired are seen.
    this.listenerList = listenerList;
    this.eventType = eventType;
    this.eventObj = eventObj;
  }

  /**
   * Once the thread is started, listeners are called on it rather than on the Swing event dispatch
   * thread.
   */
  public void run()
  {
     switch(eventType)
     {
       case NEW_FORECAST_DATA:      fireNewForecastData((WeatherNewForecastEvent)eventObj);
                                    break;
       case NEW_RADAR_DATA:         fireNewRadarData((WeatherNewRadarEvent)eventObj);
                                    break;
       case NEW_ALERT_DATA:         fireNewAlertData((WeatherNewAlertEvent)eventObj);
                                    break;
       case CONVERSION_COMPLETE_EVENT:fireConversionCompleteEvent((WeatherConversionCompleteEvent)eventObj);
                                      break;
       case USER_SELECTION_EVENT:fireUserSelectionEvent((WeatherUserSelectionEvent)eventObj);
                                      break;
     }

  }

  /**
     Fires a new forecast data event to the registered listeners
     @param event The event that will be fired
   */
  public void fireNewForecastData(WeatherNewForecastEvent event)
  {
    //Retrieve the listener from the vector to fire the event correctly
  	TestTimer testTimer = new TestTimer("CONT: FIRE**");
  	// Timing output for forecast delivery. Mark 1 comes before the loop, and marks 2 and 3 come
  	// around each listener call.
  	testTimer.start(System.currentTimeMillis());
    // The listeners are copied once, so listeners added or removed meanwhile do not affect this
    // loop.
    Object[] listeners = listenerList.toArray();
    int count = listeners.length;
    WeatherControllerListener wcl = null;
    testTimer.printTime(System.currentTimeMillis(),"1");
    for(int i = 0; i < count; i++)
    {
       wcl = (WeatherControllerListener)listeners[i];
      	testTimer.printTime(System.currentTimeMillis(),"2");
       // An exception from one listener ends the loop, so later listeners miss the event. The same
       // holds in the other fire methods.
       wcl.newForecastData(event);
       testTimer.printTime(System.currentTimeMillis(),"3");

    }
    testTimer.stop(System.currentTimeMillis());
  }

  /**
    Fires a new RADAR data event to the registered listeners
    @param event The event that will be fired
  */
  public void fireNewRadarData(WeatherNewRadarEvent event)
  {
    //Retrieve the listener from the vector to fire the event correctly
    Object[] listeners = listenerList.toArray();
    int count = listeners.length;
    WeatherControllerListener wcl = null;
    for(int i = 0; i < count; i++)
    {
       wcl = (WeatherControllerListener)listeners[i];
       wcl.newRadarData(event);
    }
  }

  /**
    Fires a new Alert data event to the registered listeners
    @param event The event that will be fired
  */
  public void fireNewAlertData(WeatherNewAlertEvent event)
  {
    //Retrieve the listener from the vector to fire the event correctly
    Object[] listeners = listenerList.toArray();
    int count = listeners.length;
    WeatherControllerListener wcl = null;
    for(int i = 0; i < count; i++)
    {
       wcl = (WeatherControllerListener)listeners[i];
       wcl.newAlertData(event);
    }
 }

  /**
    Fires a user selection data event to the registered listeners
    @param event The event that will be fired
  */
  public void fireUserSelectionEvent(WeatherUserSelectionEvent event)
  {
    //Retrieve the listener from the vector to fire the event correctly
    Object[] listeners = listenerList.toArray();
    int count = listeners.length;
    WeatherControllerListener wcl = null;
    for(int i = 0; i < count; i++)
    {
       wcl = (WeatherControllerListener)listeners[i];
       wcl.userSelection(event);
    }
 }

  /**
    Fires a conversion data event to the registered listeners
    @param event The event that will be fired
  */
  public void fireConversionCompleteEvent(WeatherConversionCompleteEvent event)
  {
    //Retrieve the listener from the vector to fire the event correctly
    Object[] listeners = listenerList.toArray();
    int count = listeners.length;
    WeatherControllerListener wcl = null;
    for(int i = 0; i < count; i++)
    {
       wcl = (WeatherControllerListener)listeners[i];
       wcl.conversionComplete(event);
    }
 }

}
