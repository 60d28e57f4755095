/*
 * Gives a server intercom message a log-friendly text form: the class's short name plus the
 * message profile of the transport message it carries in oParm.
 */
package org.drarimex.appserver.servicemanager.intercom.msg;

import org.drarimex.appserver.servicemanager.intercom.ServerIntercomMsg;
import org.drarimex.common.Utilities;
import org.drarimex.transport.msg.TransportMsg;

public class AcceptTransferToNewHostMsg
	extends ServerIntercomMsg
{
	
	public String toString() {
		// The cast expects oParm to hold a TransportMsg. Any other type throws ClassCastException,
		// and null throws NullPointerException on the next line.
		TransportMsg msg = (TransportMsg)oParm;
		return Utilities.getUnqualifiedClass(getClass()) + ": " + msg.getMessageProfile();
	} // end method toString --------------------------------------------------
	
} // end class AcceptTransferToNewHostMsg -----------------------------------
