/*
 * Declares the ways to reach the EDXLDistributionElement service: its configured address, a proxy
 * for that address, or a proxy for a given URL.
 */
package org.drarimex.interopserver.services.edxlde;

/**
 * JAX-RPC service that hands out EDXLDistributionElement proxies.
 */
public interface EDXLDistributionElementService extends javax.xml.rpc.Service {
    public java.lang.String getEDXLDistributionElementAddress();

    public EDXLDistributionElement getEDXLDistributionElement() throws javax.xml.rpc.ServiceException;

    public EDXLDistributionElement getEDXLDistributionElement(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
