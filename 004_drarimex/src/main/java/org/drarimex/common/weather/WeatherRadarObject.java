/*
 * Carries one location's radar images (an original, a radar and an alert image) with its zip code,
 * city, modification time and an optional error message. Validity is fixed when the object is
 * built, and only the error message can change later.
 */
package org.drarimex.common.weather;

import java.io.Serializable;

/**
 * Holds one location's radar data; getIsValidData reports whether both the radar and the radar
 * alert images were supplied non-empty.
 */
public class WeatherRadarObject implements Serializable{

    private String zipCode = "";
    private Long lastModified = null;
    private byte[] origFile = null;
    private byte[] radarFile = null;
    private byte[] radarAlertFile = null;
    private String city = "";
    private String errorMsg = null;
    /**
     * Starts true. It is cleared only by the first constructor's check, or set directly by the
     * second constructor.
     */
    private boolean isValidData = true;

    public WeatherRadarObject(String zipCode, Long lastModified,
                      byte[] origFile, byte[] radarFile, byte[] radarAlertFile, String city){
        this.zipCode = zipCode;
        this.lastModified = lastModified;
        this.origFile = origFile;
        this.radarFile = radarFile;
        this.radarAlertFile = radarAlertFile;
        this.city = city;
        // Only radarFile and radarAlertFile are checked, and origFile may be null. For example, a
        // 10-byte radar image with an empty alert array gives false.
        if(radarFile == null || radarAlertFile == null || radarFile.length == 0 || radarAlertFile.length == 0){
            isValidData = false;
        }
    }

    /**
     * Validity is taken as passed. All three byte arrays and lastModified stay null, so check
     * getIsValidData before reading them.
     */
    public WeatherRadarObject(boolean isValidData, String zipCode, String city){
        this.isValidData = isValidData;
        this.zipCode = zipCode;
        this.city = city;
    }

    public String getZipCode(){
        return this.zipCode;
    }

    public byte[] getOrigFile(){
        return this.origFile;
    }

    public byte[] getRadarFile(){
        return this.radarFile;
    }

    public byte[] getRadarAlertFile(){
        return this.radarAlertFile;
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
        this.errorMsg = message;
    }

    public String getErrorMsg(){
        return this.errorMsg;
    }
}
