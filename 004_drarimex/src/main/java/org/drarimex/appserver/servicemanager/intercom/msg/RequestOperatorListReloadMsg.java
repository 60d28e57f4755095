package org.drarimex.appserver.servicemanager.intercom.msg;

import org.drarimex.appserver.servicemanager.intercom.ServerIntercomMsg;
import org.drarimex.common.Utilities;

/**
 * Message requesting a reload of the operator list.
 */
public class RequestOperatorListReloadMsg
	extends ServerIntercomMsg
{

	/**
	 * This class declares no fields, so the text is only the unqualified class name.
	 */
	public String toString() {
		return Utilities.getUnqualifiedClass(getClass());
	} // end method toString --------------------------------------------------
	
} // end class RequestOperatorListReloadMsg ----------------------------------
