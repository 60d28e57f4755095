/*
 * A server-side binding in which every operation of EDXLDistributionElement returns null without
 * reading its arguments, and no state is kept. The skeleton's no-argument constructor delegates to
 * EDXLDistributionElementImpl instead, so this class is used only where it is wired in explicitly.
 */
package org.drarimex.interopserver.services.edxlde;

import java.rmi.RemoteException;

public class EDXLDistributionElementSoapBindingImpl  implements EDXLDistributionElement{
    
	/**
     * Web service operation
     */
    public java.lang.String[] getAllEdxlDEMsgs(long in0) throws java.rmi.RemoteException {
		return null;
    }

    /**
     * Web service operation
     */
    public java.lang.String getEdxlDEMessage(java.lang.String in0) throws java.rmi.RemoteException {
		return null;
    }

    /**
     * Web service operation
     */
    public java.lang.String postEdxlDEMessage(long[] in0, java.lang.String in1) throws java.rmi.RemoteException {
		return null;
	}
    
	
	/* (non-Javadoc)
	 * @see org.drarimex.interopserver.services.edxlde.EDXLDistributionElement#getServerTime()
	 */
	@Override
	public String getServerTime() throws RemoteException {
		return null;
	}


	/* (non-Javadoc)
	 * @see org.drarimex.interopserver.services.edxlde.EDXLDistributionElement#getEdxlDEMsgsByPostedDate(java.lang.String)
	 */
	@Override
	public String[] getEdxlDEMsgsByPostedDate(String startPostedDateTime)
			throws RemoteException {
		return null;
	}


	/* (non-Javadoc)
	 * @see org.drarimex.interopserver.services.edxlde.EDXLDistributionElement#getEdxlDEMsgsBySentDate(java.lang.String)
	 */
	@Override
	public String[] getEdxlDEMsgsBySentDate(String startDate)
			throws RemoteException {
		return null;
	}

}
