package org.drarimex.interopserver.services.base;

import java.rmi.Remote;
import java.rmi.RemoteException;

import org.drarimex.interopserver.beans.SimpleCOG;

/**
 * Interface for the main DMIS WebService
 */
public interface Base extends Remote {

    /**
     * returns the list of all the COGS on the system
     * the length of the list can be ZERO
     *
     * @return An array list of SimpleCOGs, each containing the COG ID and COG
     *         name of a COG in the system.
     * @throws RemoteException             for any problems, including an invalid user session
     */
    SimpleCOG[] getCogs() throws RemoteException;

    /**
     * returns the your COG on the system
     *
     * @return A SimpleCOG, containing the COG ID and COG
     *         name of the COG you are connect to
     * @throws RemoteException             for any problems, including an invalid user session
     */
    SimpleCOG getMyCog() throws RemoteException;

    /**
     * returns pong
     *
     * @return pong
     * @throws RemoteException
     */
    String ping() throws RemoteException;

}
