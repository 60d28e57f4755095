/*
 * Event of type NEW_RADAR_EVENT reporting whether radar data for a zip code is valid. It has the
 * same optional city, error message, HTML-data flag and backup-data flag as the alert event.
 */
package org.drarimex.client.app.weather.event;

public class WeatherNewRadarEvent  extends WeatherControllerEvent  {
      
      private boolean isValid = false;
      private String city = null;
      /**
       * Kept apart from the base error field; this class's getErrorMsg returns null until
       * setErrorMsg is called.
       */
      private String errorMsg = null;
      /**
       * Like isBackupData, starts false and is changed only by its setter.
       */
      private boolean htmlDataExists = false;
      private boolean isBackupData = false;
      
      public WeatherNewRadarEvent (String zipCode, boolean isValid){
            
        super (WeatherControllerEvent.NEW_RADAR_EVENT, zipCode );
        this.isValid = isValid;
      }
      /**
       * The two-argument constructor leaves city null; setCity can fill it in later.
       */
      public WeatherNewRadarEvent (String zipCode, boolean isValid, String city){
            super (WeatherControllerEvent.NEW_RADAR_EVENT, zipCode );
        this.isValid = isValid;
        this.city = city;
      }
      
      public boolean getIsValid (){
            return isValid;
      }
      public String  getCity (){
            return  city;
      }
      public  String  getErrorMsg (){
            return  errorMsg;
      }
      public void setErrorMsg( String errorMsg ){
            this.errorMsg = errorMsg;
      }
      public  void  setHTMLDataExists (boolean htmlDataExists){
            this.htmlDataExists = htmlDataExists;
            
      }
      public  boolean  getHTMLDataExists(){
            return  htmlDataExists;
      }
      public  void  setIsBackupData (boolean isBackupData){
            this.isBackupData = isBackupData;
            
      }
      public  boolean  getIsBackupData(){
            return  isBackupData;
      }
      public void setCity( String city ) {

        this.city = city;

      }
}
