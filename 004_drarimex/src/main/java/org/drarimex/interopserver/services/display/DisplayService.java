/*
 * Client-side factory contract that exposes the configured display endpoint address and returns
 * Display proxies, either for that address or for an explicit URL.
 */
package org.drarimex.interopserver.services.display;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface DisplayService extends Service {
    public String getDisplayAddress();

    public Display getDisplay() throws ServiceException;

    public Display getDisplay(URL portAddress) throws ServiceException;
}
