package org.drarimex.client.app.weather.msg;

import org.drarimex.common.weather.WeatherConversionObject;
import org.drarimex.transport.msg.OperationRequestMsg;

public class WeatherConversionMsg extends OperationRequestMsg  {
    
    /**
     * Stays null when the no-argument constructor is used, so getConversionObject can return null.
     */
    private WeatherConversionObject conversionObject = null;
    
    /**
     * Creates a WeatherConversionMsg carrying the given conversion object.
     *
     */
    public WeatherConversionMsg (WeatherConversionObject conversionObject) {
        
        this.conversionObject = conversionObject;
    }

      /**
       * Creates a WeatherConversionMsg without a conversion object.
       *
       */
      public WeatherConversionMsg() {

      }

    /**
     * Returns the conversion object carried by this message.
     *
     * @return WeatherConversionObject
     */
    public WeatherConversionObject getConversionObject() {
        
        return  conversionObject;
    }
}
