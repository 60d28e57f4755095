/*
 * Event of type CONVERSION_COMPLETE_EVENT carrying a zip code and a completion flag fixed at
 * construction.
 */
package org.drarimex.client.app.weather.event;

public class WeatherConversionCompleteEvent  extends  WeatherControllerEvent {
    
    private boolean completeFlag = false;
    /**
     * Kept apart from the base class field; because the accessors below override the base ones,
     * getErrorMsg returns null here until set.
     */
    private String errorMsg = null;

    public WeatherConversionCompleteEvent(String zipCode, boolean completeFlag) {
        
        super (WeatherControllerEvent.CONVERSION_COMPLETE_EVENT, zipCode );
        this.completeFlag = completeFlag;
    }
    
    public  boolean getConversionComplete (){
        return  completeFlag;
    }
    public  String  getErrorMsg() {
        
        return  errorMsg;
    }
    public void setErrorMsg( String errorMsg ) {
        
        this.errorMsg = errorMsg;
    }
}
