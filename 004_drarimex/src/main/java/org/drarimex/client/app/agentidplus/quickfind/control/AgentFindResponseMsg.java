package org.drarimex.client.app.agentidplus.quickfind.control;

import org.drarimex.transport.msg.OperationResponseMsg;

/**
 * Reply TransportMsg for "AgentId_QuickFind"
 * 
 */
public class AgentFindResponseMsg extends OperationResponseMsg 
{

	// ---- constructors ---------------------------------------------------------

	/**
	 * constructor
	 */
	public AgentFindResponseMsg()
	{
		super();
	}

	/**
	 * constructor
	 * @param p_request AgentFindRequestMsg
	 */
	public AgentFindResponseMsg( AgentFindRequestMsg p_request )
	{
		super(p_request);
	}
	//--------------------------------------------------------------------------
	// MessageFactory methods

	/**
	* toString method
	* @return the protocol
	*/
	public String toString()
	{
		// Must match AgentFindRequestMsg, because the service looks up the reply type by the
		// request's name.
		return "AgentId_QuickFind";
	}


} // AgentFindResponseMsg
