/*
 * Event of type NEW_FORECAST_DATA_EVENT telling whether forecast data for a zip code is valid. An
 * error message and a backup-data flag are set after construction.
 */
package org.drarimex.client.app.weather.event;

public class WeatherNewForecastEvent  extends WeatherControllerEvent {
      
      /**
       * The initial true is always replaced by the constructor argument.
       */
      private boolean isValidData = true;
      /**
       * Overrides the base message, so getErrorMsg is null until set rather than "".
       */
      private String errorMsg = null;
      private boolean isBackupData = false;
      
      public WeatherNewForecastEvent (String zipCode , boolean isValidData){
            super (WeatherControllerEvent.NEW_FORECAST_DATA_EVENT, zipCode );
            this.isValidData = isValidData;
      }
    public boolean getIsValidData (){
          return isValidData;
    }
    public  String  getErrorMsg (){
          return  errorMsg;
    }
    public  void  setErrorMsg (String errorMsg){
          this.errorMsg = errorMsg;
    }
    
    public void  setIsBackupData (boolean isBackupData)
    {
        this.isBackupData = isBackupData;
    }
    
    public boolean  getIsBackupData()
    {
        return  isBackupData;
    }
}
