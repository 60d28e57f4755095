/*
 * JAX-RPC service interface that hands out NWEM ports, either at the configured address or at a
 * caller-given URL.
 */
package org.drarimex.interopserver.services.nwem;

public interface NWEMService extends javax.xml.rpc.Service {
    public java.lang.String getNWEMAddress();

    public org.drarimex.interopserver.services.nwem.NWEM getNWEM() throws javax.xml.rpc.ServiceException;

    public org.drarimex.interopserver.services.nwem.NWEM getNWEM(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
