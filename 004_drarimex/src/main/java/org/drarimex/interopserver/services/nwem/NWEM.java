package org.drarimex.interopserver.services.nwem;

import org.drarimex.interopserver.beans.SimpleCOG;

/**
 * Remote Interface for NwemService.
 * <br>Alert retrieval and server time are delegated to the CAP 1.1 service.
 * <br>
 * <br>The following methods are special for NWEM
 *<br> postNWEM(Alert alert, String cogId, SimpleCOG []cogs) - Sends the NWEM to HazCollect Server and, if cogs are given, disseminates to those COG's
 *<br> getHCSMode(), isCogAuthorized(String cogId), getNWEMAuxData(String cogId) - Queries the HazCollect Server
 * 
 */
public interface NWEM extends java.rmi.Remote {
    
    /**
     * Get alert given a messageId
     * <br>Delegated to CAPService
     * @param messageId - messageId of the alert
     * @return the Alert returned by the CAP service
     * @throws java.rmi.RemoteException 
     */
    public org.drarimex.interopserver.beans.cap1_1.Alert getAlert(java.lang.String messageId) throws java.rmi.RemoteException;
    
    /**
     * Get Alerts by sent date  
     * <br>Delegated to CAPService
     * @param sentDate - Date to be passed for the search operation
     * @return the Alerts returned by the CAP service
     * @throws java.rmi.RemoteException 
     */
    public org.drarimex.interopserver.beans.cap1_1.Alert[] getAlertsBySentDate(java.util.Calendar sentDate) throws java.rmi.RemoteException;
    
    public java.util.Calendar getServerTime() throws java.rmi.RemoteException;
    
/**
     * Posts an alert to HazCollect service
     * @param alert - Alert message to be posted
     * @param cogId - cogId of the Alert Provider
     * @param cogs - If an array of SimpleCOG's are passed then the Alert is also posted
     *               to all the cogs.
     * @throws java.rmi.RemoteException 
 */
    public void postNWEM(org.drarimex.interopserver.beans.cap1_1.Alert alert, String cogId, SimpleCOG [] cogs) throws java.rmi.RemoteException;
    
    
    public org.drarimex.interopserver.beans.SimpleCOG getMyCog() throws java.rmi.RemoteException;
    
    public java.lang.String ping() throws java.rmi.RemoteException;
    
public org.drarimex.interopserver.beans.cap1_1.Alert[] getAlertsByPostedDate(java.util.Calendar arg0) throws java.rmi.RemoteException;
    
    public String getHCSMode() throws java.rmi.RemoteException;

    public boolean isCogAuthorized(String cogId) throws java.rmi.RemoteException;

    public gov.noaa.nws.hazcollect.support.view.CogGeoFipsCodeImpl[] getNWEMAuxData(String cogId) throws java.rmi.RemoteException;
}
