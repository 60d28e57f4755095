/*
 * Transport message whose public fields carry a server ID and host name.
 */
package org.drarimex.common.service;

import org.drarimex.transport.msg.TransportMsg;

public class ServerDisconnectedMsg extends TransportMsg {

    public long lServerID;
	public String strHostName;
    
}
