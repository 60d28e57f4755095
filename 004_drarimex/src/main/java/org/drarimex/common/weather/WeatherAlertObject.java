/*
 * Carries one zip code's weather alert data (the original file bytes plus alert map and key bytes,
 * with city and timestamp) and a flag saying whether the alert data is usable. The full
 * constructor derives that flag from the two alert arrays, while the three-argument one takes it
 * from the caller; an error message can be attached later.
 */
package org.drarimex.common.weather;

import java.io.Serializable;

public class WeatherAlertObject implements Serializable{

	private String zipCode = "";
    private Long lastModified = null;
    private byte[] origFile = null;
    private byte[] alertMapFile = null;
    private byte[] alertKeyFile = null;
    private String city = "";
    private String errorMsg =null;
    private boolean isValidData = true;

    public WeatherAlertObject(String zipCode, Long lastModified,
                      byte[] origFile, byte[] alertMapFile, byte[] alertKeyFile, String city){
        this.zipCode = zipCode;
        this.lastModified = lastModified;
        this.origFile = origFile;
        this.alertMapFile = alertMapFile;
        this.alertKeyFile = alertKeyFile;
        this.city = city;
        // Valid only if both arrays are present and non-empty; a null or zero-length map or key
        // clears the flag, and the original file is not checked.
        if(alertMapFile != null && alertKeyFile != null){
          if(alertMapFile.length == 0 || alertKeyFile.length == 0){
             isValidData = false;
          }
        }
        else{
           isValidData = false;
        }
    }

     public WeatherAlertObject(boolean isValidData,
        String zipCode, String city){
        this.isValidData = isValidData;
        this.zipCode = zipCode;
        this.city = city;
     }

     public WeatherAlertObject(){

     }

    public String getZipCode(){
        return this.zipCode;
    }

    public byte[] getOirgFile(){
        return this.origFile;
    }

    public byte[] getAlertMapFile(){
        return this.alertMapFile;
    }

    public byte[] getAlertKeyFile(){
        return this.alertKeyFile;
    }

    public boolean getIsValidData(){
  	return this.isValidData;
    }

    public Long getLastModified(){
       return this.lastModified;
    }

    public String getCity(){
       return this.city;
    }

    public void setErrorMsg(String message){
       this.errorMsg=message;
    }

    public String getErrorMsg(){
       return this.errorMsg;
    }
}
