/*
 * Server intercom message with no fields of its own. Its text form is only the short class name.
 */
package org.drarimex.appserver.servicemanager.intercom.msg;

import org.drarimex.appserver.servicemanager.intercom.ServerIntercomMsg;
import org.drarimex.common.Utilities;

public class RequestServerListReloadMsg
	extends ServerIntercomMsg
{

	public String toString() {
		return Utilities.getUnqualifiedClass(getClass());
	} // end method toString --------------------------------------------------
	
} // end class RequestServerListReloadMsg -----------------------------------
