/*
 * Event of type NEW_ALERT_EVENT reporting whether alert data for a zip code is valid. It can also
 * carry a city, an error message, and flags for whether HTML data exists and whether the data is
 * backup data.
 */
package org.drarimex.client.app.weather.event;

public class  WeatherNewAlertEvent    extends   WeatherControllerEvent {
      
      private boolean isValid = false;
      private String city = null;
      /**
       * Kept apart from the base message; the overriding getErrorMsg returns null, not "", until
       * setErrorMsg is called.
       */
      private String errorMsg = null;
      /**
       * Both flags start false and change only through their setters.
       */
      private boolean htmlDataExists = false;
      private boolean isBackupData = false;
      
      public WeatherNewAlertEvent (String zipCode, boolean isValid){
            
        super (WeatherControllerEvent.NEW_ALERT_EVENT, zipCode );
        this.isValid = isValid;
      }
      /**
       * Sets the city at construction; with the two-argument constructor the city stays null until
       * setCity is called.
       */
      public WeatherNewAlertEvent (String zipCode, boolean isValid, String city){
            super (WeatherControllerEvent.NEW_ALERT_EVENT, zipCode );
        this.isValid = isValid;
        this.city = city;
      }
      public boolean getIsValid (){
            return isValid;
      }
      public String  getCity (){
            return  city;
      }
      public void setErrorMsg( String errorMsg ){
            this.errorMsg = errorMsg;
      }
      public  String  getErrorMsg (){
            return  errorMsg;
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
