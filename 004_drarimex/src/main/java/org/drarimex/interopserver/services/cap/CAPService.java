package org.drarimex.interopserver.services.cap;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

/**
 * JAX-RPC service that hands out CAP proxies for the configured CAP address.
 */
public interface CAPService extends Service {
    public String getCAPAddress();

    public CAP getCAP() throws ServiceException;

    public CAP getCAP(URL portAddress) throws ServiceException;
}
