package org.drarimex.common.service;

import java.util.Enumeration;

import org.drarimex.common.servicecontext.ConnectionContext;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.TransportMsg;

/**
 *  Provides a set of helper functions and constants
 *  to a CMISService via the <code>CMISService.start</code>
 *  call.
 * 
 * 
 */

public interface CMISServiceHelper {

	/** Special value for max wait time to specifically ask it to wait forever */
	int INFINITE_WAIT = -1;
	
	/** Special value for max wait time to specifically ask it to wait for some suggested
	 * 	timeout interval.
	 */
	int SUGGESTED_WAIT = -2;

	/**
	 * Send failures surface as TransportException.
	 */
	void sendMessage(TransportMsg msg) throws TransportException;
	
	Enumeration getConnectedOperators();	
	
	String getRoutingIDForSelf();
	
	String getRoutingIDForParent();
	
	boolean isLocalServer();
	
	boolean isCentralServer();
	
	/**
	 * Takes the same routing ID strings as getConnectionContext.
	 */
	boolean isConnected(String strRoutingID);

	/** Gets the connection context for a particular routing id.  NOT ALL
	 * 	routing ids have connection contexts!! */
	ConnectionContext getConnectionContext(String strRoutingID);
	
}
