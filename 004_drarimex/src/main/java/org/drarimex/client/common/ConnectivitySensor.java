package org.drarimex.client.common;

import org.drarimex.transport.msg.TransportMsg;

/**
 * One of the interfaces which an EventBroker needs in order to function
 * is the ConnectivitySensor, which can be implemented by a very-wide range of
 * implmentors. The EventBroker uses the ConnectivitySensor in order to
 * determine how to behave based on the status of the communication link.
 * This ConnectivitySensor reports back <code>ConnectivitySensorResult</code> types.
 *
 * @see ConnectivitySensorResult
 */
public interface ConnectivitySensor {
        
    /**
     * Returns a <code>ConnectivitySensorResult</code> object indicating
     * the connection's logical status. 
     *
     * @return an object indicating the connection status.
     */
    public ConnectivitySensorResult isLogicallyConnected();
    
    /**
     * Returns a <code>ConnectivitySensorResult</code> object indicating
     * the connection's physical status (whether the device in question
     * hosting the software is connected to the overall link). 
     *
     * @return an object indicating the global network status.
     */
    public ConnectivitySensorResult isPhysicallyConnected();
    
    /**
     * Allows the EBroker to inject its <code>TransportMsg</code>
     *  into the <code>ConnectivitySensor</code> so that it can
     *  be transmitted by a ConnectivitySensor.
     */
    public void sendMessage(TransportMsg message) throws Exception;
 
}
