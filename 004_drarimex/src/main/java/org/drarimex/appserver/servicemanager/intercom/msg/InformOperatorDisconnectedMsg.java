/*
 * Gives a server intercom message reporting an operator disconnection a text form: the class's
 * short name plus the routing ID of the OperatorConnection in oParm.
 */
package org.drarimex.appserver.servicemanager.intercom.msg;

import org.drarimex.appserver.servicemanager.intercom.ServerIntercomMsg;
import org.drarimex.common.Utilities;
import org.drarimex.common.service.OperatorConnection;

public class InformOperatorDisconnectedMsg
	extends ServerIntercomMsg
{

	public String toString() {
		// oParm must be an OperatorConnection. Null or another type makes toString throw instead
		// of returning text.
		OperatorConnection oc = (OperatorConnection)oParm;
		return Utilities.getUnqualifiedClass(getClass()) + ": " + oc.getRoutingID();
	} // end method toString --------------------------------------------------
	
} // end class InformOperatorDisconnectedMsg --------------------------------
