/*
 * Server intercom message asking for the list of connected operators. Its text form is only the
 * class's short name.
 */
package org.drarimex.appserver.servicemanager.intercom.msg;

import org.drarimex.appserver.servicemanager.intercom.ServerIntercomMsg;
import org.drarimex.common.Utilities;

public class RequestConnectedOperatorList
	extends ServerIntercomMsg {

	/**
	 * Package-private, so only classes in this package can set it. It starts at 0 and is not part
	 * of toString.
	 */
	long lResponseServerID;

	public RequestConnectedOperatorList() {
		lResponseServerID = 0;
	} // end RequestConnectedOperatorList() constructor

	public String toString() {
		return Utilities.getUnqualifiedClass( this.getClass() );
	} // end toString ----------------------------------------------------------
	
} // end class RequestConnectedOperatorList ---------------------------------
