/*
 * Transport request asking for weather data for a zip code. The request type is one of the string
 * constants below, and a facility name can be attached afterwards through its setter.
 */
package org.drarimex.client.app.weather.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

public class WeatherRequestMsg 
    extends OperationRequestMsg {
    
    public final static String REQUEST_ALL_DATA = "all";
    public final static String REQUEST_FORECAST_DATA = "forecast";
    public final static String REQUEST_ALERT_DATA = "alert";
    public final static String REQUEST_RADAR_DATA = "radar";
    public final static String REQUEST_UNIQUE_FACILITY_NAME_VERIFICATION = "facilityverification"; 

    /**
     * Stays an empty string when the one-argument or no-argument constructor is used, for example
     * a REQUEST_UNIQUE_FACILITY_NAME_VERIFICATION request built from its type alone.
     */
    private String zipCode = "";
    private String requestType = "";           
    /**
     * No default, so getFacilityName returns null until setFacilityName is called.
     */
    private String facilityName;            
    
    public WeatherRequestMsg( String zipCode, 
                              String requestType ){
        this.zipCode = zipCode;
        this.requestType = requestType;
    }
    
    public WeatherRequestMsg( String requestType ){
        this.requestType = requestType;
    }

    /**
     * Leaves both zipCode and requestType as empty strings.
     */
    public WeatherRequestMsg(){}

    public String getZipCode(){

        return zipCode;
    }
    
    public String getRequestType(){
        
        return requestType;
    }
            
    public String getFacilityName()
    {
        return  facilityName;
    }
                    
    public void setFacilityName( String facilityName )
    {
        this.facilityName = facilityName;
    }
}
