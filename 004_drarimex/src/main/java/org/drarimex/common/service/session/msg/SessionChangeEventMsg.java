package org.drarimex.common.service.session.msg;

import org.drarimex.transport.msg.TransportMsg;

/**
 * Defines a volatile message which indicates a session joined or left.
 */
public class SessionChangeEventMsg extends TransportMsg
{
	public static final int EXPIRATION_PERIOD=600000; //milliseconds (10 minutes)
	/**
	 * The two event codes are for a session joining and leaving. Every instance is volatile.
	 */
	public static final int EVENT_JOIN=1;
	public static final int EVENT_LEAVE=2;

	public SessionChangeEventMsg()
	{
		setIsVolatile(true);
	}
}
