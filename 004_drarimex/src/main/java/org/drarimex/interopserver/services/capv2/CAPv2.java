/*
 * Declares the remote contract for a CAP alert service: four overloads post an alert with or
 * without a SimpleCOG recipient list and attachment descriptors, three methods read alerts back by
 * identifier, by timestamp or by search strings, and the rest report liveness, server time and COG
 * membership.
 */
package org.drarimex.interopserver.services.capv2;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Calendar;

import org.drarimex.interopserver.beans.SimpleCOG;
import org.drarimex.interopserver.beans.capv2.Alert;
import org.drarimex.interopserver.beans.capv2.CAPAttachmentDescriptor;

public interface CAPv2 extends Remote {
	public void postCAPAlert(Alert capAlert) throws RemoteException;	
	public void postCAPAlert(Alert capAlert, CAPAttachmentDescriptor[] attachments) throws RemoteException;
	public void postCAPAlert(Alert capAlert, SimpleCOG[] mailingList) throws RemoteException;
	public void postCAPAlert(Alert capAlert, SimpleCOG[] mailingList, CAPAttachmentDescriptor[] attachments) throws RemoteException;
	public Alert getCAPAlert(String messageIdentifier) throws RemoteException;
	/**
	 * Overloaded with the String[] form below; callers pick by argument type, a timestamp here
	 * versus search criteria there.
	 */
	public Alert[] getCAPAlerts(Calendar lastupdate) throws RemoteException;
	public Alert[] getCAPAlerts(String[] searchCriteria) throws RemoteException;
	//PING
	public String ping() throws RemoteException;
	
	//SERVER CURRENT TIME
	public Calendar getServerTime() throws RemoteException;
	
	//GET ALL COGs
	public SimpleCOG[] getCogs() throws RemoteException;
	
	//GET MY COG
	public SimpleCOG getMyCog() throws RemoteException;
}
