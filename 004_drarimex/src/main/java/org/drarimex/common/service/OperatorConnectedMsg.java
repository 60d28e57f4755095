package org.drarimex.common.service;

import org.drarimex.transport.msg.TransportMsg;

/**
 *  Indicates that an operator or dispatcher has fully connected to a CMISServer
 *  and is ready to receive messages.  OperatorConnectedMsg is an inbound message
 * sent to anyone subscribing to connections for the relevant
 * operator.
 * 
 * @see org.drarimex.common.service.OperatorConnection
 * 
 */

public class OperatorConnectedMsg extends TransportMsg 
{
	/** Creates the message with the OperatorConnection object associated with it */
	public OperatorConnectedMsg(OperatorConnection conn)
	{
		super();
		// The OperatorConnection travels as the message content, and receivers read it back from
		// there.
		setContent(conn);
	}
	
	/**
	 * Leaves the content unset.
	 */
	protected OperatorConnectedMsg()
	{
	}
}
