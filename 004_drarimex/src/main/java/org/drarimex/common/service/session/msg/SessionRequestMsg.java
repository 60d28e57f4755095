package org.drarimex.common.service.session.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * Defines a volatile session request message.
 */
public class SessionRequestMsg extends OperationRequestMsg
{
	public SessionRequestMsg()
	{
		super();

		// Set after super(), so every session request starts volatile.
		setIsVolatile(true);
	}
}
