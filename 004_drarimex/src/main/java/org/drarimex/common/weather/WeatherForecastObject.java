/*
 * Carries one location's forecast bytes along with its zip code, modification time and an optional
 * error message. Whether the data counts as valid is fixed when the object is built, and only the
 * error message can change afterwards.
 */
package org.drarimex.common.weather;

import java.io.Serializable;

/**
 * Holds one location's forecast file; getIsDataValid reports whether a non-empty file was supplied.
 */
public class WeatherForecastObject implements Serializable{

    private String zipCode = "";
    private Long lastModified = null;
    private byte[] forecastFile = null;
    private String errorMsg = null;
    /**
     * Starts true. The first constructor can only clear it, while the second sets it straight from
     * the caller.
     */
    private boolean isDataValid = true;

    /**
     * A null or zero-length file marks the data invalid. For example, new byte[0] makes
     * getIsDataValid() return false, while a 1-byte array leaves it true.
     */
    public WeatherForecastObject(String zipCode, Long lastModified, byte[] forecastFile){
        this.zipCode = zipCode;
        this.lastModified = lastModified;
        this.forecastFile = forecastFile;
        if(forecastFile == null || forecastFile.length == 0){
            isDataValid = false;
        }
    }

    /**
     * Takes validity as given without any file, so forecastFile and lastModified stay null.
     * Callers should check getIsDataValid before reading them.
     */
    public WeatherForecastObject(boolean isDataValid, String zipCode){
        this.isDataValid = isDataValid;
        this.zipCode = zipCode;
    }

    public String getZipCode(){
        return this.zipCode;
    }

    public byte[] getForecastFile(){
        return this.forecastFile;
    }

    public boolean getIsDataValid(){
        return this.isDataValid;
    }

    public Long getLastModified(){
        return this.lastModified;
    }

    public void setErrorMsg(String message){
        this.errorMsg = message;
    }

    public String getErrorMsg(){
        return this.errorMsg;
    }
}
