/*
 * Server intercom message asking that a host's operator list be discarded. The target host ID is
 * in a public field, and the text form is the short class name.
 */
package org.drarimex.appserver.servicemanager.intercom.msg;

import org.drarimex.appserver.servicemanager.intercom.ServerIntercomMsg;
import org.drarimex.common.Utilities;

public class RequestDiscardServerOperatorList
	extends ServerIntercomMsg {

	/**
	 * Starts at 0 and is not shown by toString, so logs cannot tell which host was meant.
	 */
	public long lForHostID;

	public RequestDiscardServerOperatorList() {
		lForHostID = 0;
	} // end RequestDiscardServerOperatorList() constructor

	public String toString() {
		return Utilities.getUnqualifiedClass(getClass());
	} // end method toString --------------------------------------------------
	
} // end class RequestDiscardServerOperatorList -----------------------------
