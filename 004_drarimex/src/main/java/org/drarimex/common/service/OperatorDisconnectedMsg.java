package org.drarimex.common.service;

import org.drarimex.transport.msg.TransportMsg;

/**
 * Indicates that an operator or dispatcher has been disconnected from a CMISServer.
 * OperatorDisconnectedMsg is an inbound message
 * sent to anyone subscribing to connections for the relevant
 * operator.
 * 
 * @see org.drarimex.common.service.OperatorConnection
 * 
 */

public class OperatorDisconnectedMsg extends TransportMsg
{
	/**
	 * Defaults to true, so a disconnect counts as controlled unless
	 * setIsControlledDisconnect(false) is called.
	 */
	private boolean isControlledDisconnect = true;
	
	//default constructor
	public OperatorDisconnectedMsg()
	{
		super();
		this.setIsVolatile(true);	// ensure this message is not persistent
	}
	
	/**
	 * Return true if this is a planned disconnect
	 * @return
	 */
	public boolean getIsControlledDisconnect()
	{
		return this.isControlledDisconnect;
	}

	/**
	 * Sets the flag as to whether this is a controlled disconnect
	 * @param isControlled
	 */
	public void setIsControlledDisconnect(boolean isControlled)
	{
		this.isControlledDisconnect = isControlled;
	}
}
