/*
 * Carries the numeric ID of a server reported up and renders it two ways: by ID alone, or with
 * host name and messaging port when an ActiveServerTracker knows the server.
 */
package org.drarimex.appserver.servicemanager.intercom.msg;

import org.drarimex.appserver.servicemanager.ActiveServerInstance;
import org.drarimex.appserver.servicemanager.ActiveServerTracker;
import org.drarimex.appserver.servicemanager.intercom.ServerIntercomMsg;
import org.drarimex.common.Utilities;

public class InformServerUpMsg
	extends ServerIntercomMsg {

	/**
	 * Public and not set by any constructor, so it stays 0 until the sender assigns it.
	 */
	public long lServerID;

	public String toString() {
		return Utilities.getUnqualifiedClass(getClass()) + ": host #" + lServerID;
	} // end method toString --------------------------------------------------
	
	/**
	 * Falls back to the ID-only form when the tracker returns no instance. For example, ID 3 known
	 * at host h, port 8000 gives the short name plus ": host #3 [h:8000]".
	 */
	public String toString(ActiveServerTracker ast) {
		ActiveServerInstance asi = ast.getServerInstance(lServerID, false);
		if (asi == null)
			return toString();
		else
			return Utilities.getUnqualifiedClass(getClass()) + ": host #" + lServerID + " [" + asi.getHostName() + ":" + asi.getMessagingPort() + "]";
	} // end method toString --------------------------------------------------

} // end class InformServerUpMsg -----------------------------------
