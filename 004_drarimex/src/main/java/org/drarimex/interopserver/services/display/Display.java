/*
 * Remote SOAP contract for the display service: fetch metadata text by name, fetch a resource
 * attachment by name, and a liveness ping.
 */
package org.drarimex.interopserver.services.display;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface Display extends Remote {
    public String getDisplayMetadata(String filename) throws RemoteException;
    public Object getDisplayResources(String filename) throws RemoteException; // DataHandler
    public void ping() throws RemoteException;
}
