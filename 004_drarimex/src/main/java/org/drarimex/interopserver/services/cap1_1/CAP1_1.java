package org.drarimex.interopserver.services.cap1_1;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Calendar;

import org.drarimex.interopserver.beans.SimpleCOG;
import org.drarimex.interopserver.beans.cap1_1.Alert;

/**
 * Remote contract of the CAP1_1 service: posting and fetching CAP 1.1 alerts by message
 * identifier, by sent or posted date, for the own COG, all COGs or the alerts sent by the caller.
 */
public interface CAP1_1 extends Remote {
	public Alert getCAPAlert(String messageID) throws RemoteException;
	public Alert[] getCAPAlerts(Calendar lastupdate) throws RemoteException;
	public Calendar getServerTime() throws RemoteException;
	public void postCAPAlert(Alert alert) throws RemoteException;
	public void postCAPAlert(Alert alert, SimpleCOG[] mailList) throws RemoteException;
	public SimpleCOG[] getCogs() throws RemoteException;
	public SimpleCOG getMyCog() throws RemoteException;
	public String ping() throws RemoteException;
	public Alert[] getCAPAlertsByPostedDate(Calendar lastUpdate) throws RemoteException;
	public Alert[] getCAPAlertsGlobalBySentDate(Calendar lastUpdate) throws RemoteException;
	public Alert[] getCAPAlertsGlobalByPostedDate(Calendar lastUpdate) throws RemoteException;
	public Alert[] getMyCogsAlertsByPostedDate(Calendar lastUpdate) throws RemoteException;
	public Alert[] getMyCogsAlertsBySentDate(Calendar lastUpdate) throws RemoteException;
	public Alert[] getAlertsSentBySentDate(Calendar lastUpdate) throws RemoteException;
	public Alert[] getAlertsSentByPostedDate(Calendar lastUpdate) throws RemoteException;
}
