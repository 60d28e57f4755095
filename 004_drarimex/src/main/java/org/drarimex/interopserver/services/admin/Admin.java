/*
 * Declares the remote operations of the administration service: listing, fetching, creating,
 * saving and deleting CMISOperator beans, and getting valid contact type names. Every call can
 * throw RemoteException, and the interface also inherits the operations declared in Base.
 */
package org.drarimex.interopserver.services.admin;

public interface Admin extends java.rmi.Remote, 
		org.drarimex.interopserver.services.base.Base {

    public org.drarimex.interopserver.beans.CMISOperator[] getAllOperators() throws java.rmi.RemoteException;
    public org.drarimex.interopserver.beans.CMISOperator getMyOperator() throws java.rmi.RemoteException;
    public org.drarimex.interopserver.beans.CMISOperator getOperator(long id) throws java.rmi.RemoteException;
    public String[] getValidContactTypeNames() throws java.rmi.RemoteException;
    public long createOperator(org.drarimex.interopserver.beans.CMISOperator op) throws java.rmi.RemoteException;
    public void deleteOperator(org.drarimex.interopserver.beans.CMISOperator op) throws java.rmi.RemoteException;
    public void saveMyOperator(org.drarimex.interopserver.beans.CMISOperator op) throws java.rmi.RemoteException;
    public void saveOperator(org.drarimex.interopserver.beans.CMISOperator op) throws java.rmi.RemoteException;
}
