package org.drarimex.interopserver.services.snr;

/**
 * Remote contract of the Snr service: the list of SNRs matching a filter.
 */
public interface Snr extends java.rmi.Remote {
    public java.lang.String ping() throws java.rmi.RemoteException;

    public java.util.Vector getSnrs(java.lang.String filter) throws java.rmi.RemoteException;
}
