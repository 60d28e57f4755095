/*
 * Base event for the weather client: each instance carries an event-type string, taken from the
 * constants below, and the zip code it concerns, plus an error message that can be set later.
 */
package org.drarimex.client.app.weather.event;

public class WeatherControllerEvent {
      public final static String NEW_FORECAST_DATA_EVENT = "NewForecastDataEvent";
      public final static String NEW_RADAR_EVENT  = "NewRadarEvent";
      public final static String NEW_ALERT_EVENT  = "NewAlertEvent";
      public final static String USER_SELECTION_EVENT  = "UserSelectionEvent";
      public final static String CONVERSION_COMPLETE_EVENT  = "ConversionCompleteEvent";

      private String eventType = null;
      private String zipCode = null;
      /**
       * Starts as an empty string, so getErrorMsg returns "" until setErrorMsg is called.
       * Subclasses that declare their own errorMsg and override these accessors start at null
       * instead.
       */
      private String errorMsg = "";

      public WeatherControllerEvent (String eventType, String zipCode){
            this.eventType = eventType;
            this.zipCode = zipCode;
      }
      public String getZipCode(){
            return zipCode;
      }
      public void setErrorMsg(String msg){
            errorMsg = msg;
      }
      public String getErrorMsg(){
            return errorMsg;
      }
}
