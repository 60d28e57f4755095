package org.drarimex.client.common;

/**
 * One of the interfaces which an EventBroker needs in order to function
 * is the <code>ConnectivitySensor</code>, which can be implemented by a very-wide range of
 * implmentors. The <code>ConnectivitySensorResult</code> class is used to define information 
 * which an EventBroker needs in order to function with most ConnectivitySensor implmentations.
 * 
 * It carries two flags describing the connection status:
 * <br><br>
 * <ul>
 * <li> Interpret current state of the link ("isConnected" attribute.)
 * <li> Describe the current connection status (wasNormalTermination.)
 * </ul>
 *
 * @see        ConnectivitySensor
 * @see        EventBroker
 */
public class ConnectivitySensorResult {
        
    /**
     * Defaults describe a link that is down but ended normally until a sensor sets the flags.
     */
    public boolean isConnected = false;
    public boolean wasNormalTermination = true;
    
    public ConnectivitySensorResult(){
    }
}
