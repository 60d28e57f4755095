package org.drarimex.interopserver.services.edx;

/**
 * @(#) EmergencyDataExchange.java
 */

/**
 * Web service contract for posting and retrieving EDXL messages.
 * The implementation is found in EmergencyDataExchangeImpl.java.
 */
public interface EmergencyDataExchange  extends java.rmi.Remote {

	/**
	 * This method will receive a xml file (payload), parse it, and then
	 * retransmit that payload--through the appropriate cog--to all those that
	 * are interested in that payload.
	 * @param cogIds
	 * @param edxlXML
	 * @return the status of the message (success or failure)
	 * @throws java.rmi.RemoteException
	 */
	public java.lang.String postEdxMessage(long[] cogIds, java.lang.String edxlXML) throws java.rmi.RemoteException;

	/**
	 * This method takes the messageId of a message found in the database.
	 * @param messageId
	 * @return
	 * @throws java.rmi.RemoteException
	 */
	public java.lang.String getEdxMessage(java.lang.String messageId) throws java.rmi.RemoteException;

	/**
	 * This method communicates to the cmis to pull all EDX messages associated to that cog.
	 * @param cogId
	 * @return
	 * @throws java.rmi.RemoteException
	 */
	public java.lang.String[] getAllEdxMsgs(long cogId) throws java.rmi.RemoteException;

}
