/*
 * Declares a JAX-RPC service handing out CAP1_1 ports at its default address or at a given URL.
 */
package org.drarimex.interopserver.services.cap1_1;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface  CAP1_1Service extends Service {
  public String getCAP1_1Address();
 
  public CAP1_1 getCAP1_1() throws ServiceException;
 
  public CAP1_1 getCAP1_1(URL portAddress) throws ServiceException;
}
