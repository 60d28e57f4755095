package org.drarimex.client.app.agentidplus.quickfind.control;

import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * TransportMsg type "AgentId_QuickFind"
 * 
 */
public class AgentFindRequestMsg extends OperationRequestMsg 
{

	// msg properties
	static public final int LOCAL_DATABASE = 0;
	static public final int REMOTE_DATABASE = 1;

	/**
	* toString method
	* @return the protocol
	*/
	public String toString()
	{
		// AgentFindService passes this text to MessageFactory as the message type for the reply.
		return "AgentId_QuickFind";
	}
} // AgentFindRequestMsg
