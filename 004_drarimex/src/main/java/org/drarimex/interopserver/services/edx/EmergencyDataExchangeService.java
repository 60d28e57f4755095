/*
 * Declares the JAX-RPC service contract that hands out EmergencyDataExchange proxies, either at
 * the configured endpoint address or at a URL the caller supplies.
 */
package org.drarimex.interopserver.services.edx;

/**
 * @(#) EmergencyDataExchangeService.java
 */
public interface EmergencyDataExchangeService extends javax.xml.rpc.Service {
    public java.lang.String getEmergencyDataExchangeAddress();

    public org.drarimex.interopserver.services.edx.EmergencyDataExchange getEmergencyDataExchange() throws javax.xml.rpc.ServiceException;

    public org.drarimex.interopserver.services.edx.EmergencyDataExchange getEmergencyDataExchange(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
