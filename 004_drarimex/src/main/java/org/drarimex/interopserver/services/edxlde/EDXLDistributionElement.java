package org.drarimex.interopserver.services.edxlde;

/**
 * Remote contract of the EDXLDistributionElement service: posting EDXL-DE messages to COGs and
 * fetching them by ID, by COG, or since a posted or sent date (ISO 8601 text).
 */
public interface EDXLDistributionElement extends java.rmi.Remote {
    public java.lang.String[] getAllEdxlDEMsgs(long cogId) throws java.rmi.RemoteException;

    public java.lang.String getEdxlDEMessage(java.lang.String messageId) throws java.rmi.RemoteException;

    public java.lang.String postEdxlDEMessage(long[] cogIds, java.lang.String edxlDEXML) throws java.rmi.RemoteException;

    public java.lang.String getServerTime() throws java.rmi.RemoteException;

    public java.lang.String[] getEdxlDEMsgsByPostedDate(java.lang.String startPostedDateTime) throws java.rmi.RemoteException;

    public java.lang.String[] getEdxlDEMsgsBySentDate(java.lang.String startDate) throws java.rmi.RemoteException;
}
