package org.drarimex.common.service.loadsim.msg;

import org.drarimex.common.service.monitor.msg.RequestPingMsg;

/**
 * A ping that carries a payload of bytes to the server, so the load simulator can measure the
 * transfer of large messages. The server answers it as it answers any ping.
 */
public class RequestHeavyPingMsg extends RequestPingMsg
{
	byte[] payload = null;

	public RequestHeavyPingMsg()
	{
	}

	public void setPayload(byte[] payload)
	{
		this.payload = payload;
	}
}
