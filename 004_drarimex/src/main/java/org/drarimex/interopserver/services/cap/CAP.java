package org.drarimex.interopserver.services.cap;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Calendar;

import org.drarimex.interopserver.beans.SimpleCOG;
import org.drarimex.interopserver.beans.cap.Alert;
import org.drarimex.interopserver.beans.cap.CAPAttachmentDescriptor;

/**
 * Remote contract of the CAP service: posting and fetching CAP 1.0 alerts, keyed by message
 * identifier, by update time or by search criteria.
 */
public interface CAP extends Remote {
	public Alert getCAPAlert(String messageIdentifier) throws RemoteException;
	/**
	 * Returns alerts posted since the given time.
	 */
	public Alert[] getCAPAlerts(Calendar lastupdate) throws RemoteException;
	public Alert[] getCAPAlerts(String[] searchCriteria) throws RemoteException;
	public void postCAPAlert(Alert capAlert, SimpleCOG[] mailingList) throws RemoteException;
	public void postCAPAlert(Alert capAlert, CAPAttachmentDescriptor[] attachments) throws RemoteException;
	public void postCAPAlert(Alert capAlert, SimpleCOG[] mailingList, CAPAttachmentDescriptor[] attachments) throws RemoteException;
	public void postCAPAlert(Alert capAlert) throws RemoteException;
	public Calendar getServerTime() throws RemoteException;
	public SimpleCOG[] getCogs() throws RemoteException;
	public SimpleCOG getMyCog() throws RemoteException;
	public String ping() throws RemoteException;
}
