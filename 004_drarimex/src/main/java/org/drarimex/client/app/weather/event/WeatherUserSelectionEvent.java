/*
 * Event of type USER_SELECTION_EVENT carrying a zip code and one of the SHOW_ codes below as an
 * int selection.
 */
package org.drarimex.client.app.weather.event;

public class WeatherUserSelectionEvent   extends WeatherControllerEvent  {
      
      /**
       * Codes come in pairs: each even value shows a view, and the next odd value is that view
       * while its data is being fetched.
       */
      public final static  int SHOW_FORECAST = 0;
      public final static  int SHOW_FORECAST_RETREIVING = 1;
      public final static  int SHOW_RADAR = 2;
      public final static  int SHOW_RADAR_RETREIVING = 3;
      public final static  int SHOW_ALERT = 4;
      public final static  int SHOW_ALERT_RETREIVING = 5;
      
      /**
       * The constructor always replaces -1 with the int it is passed, and no range check is made.
       */
      private int selectionType = -1;

      public WeatherUserSelectionEvent (int selectionType, String zipCode){
            super (WeatherControllerEvent.USER_SELECTION_EVENT,  zipCode);
            this.selectionType = selectionType;
      }
      public int getSelectionType (){
            return selectionType;
      }
}
