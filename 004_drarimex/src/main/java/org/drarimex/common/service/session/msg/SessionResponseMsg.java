/*
 * Session reply built on CorrelatedReplyMsg, either empty or from the TransportMsg request it
 * answers.
 */
package org.drarimex.common.service.session.msg;

import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.TransportMsg;

public class SessionResponseMsg extends CorrelatedReplyMsg
{
	public SessionResponseMsg()
	{
		super();
	}
	
	public SessionResponseMsg(TransportMsg request)
	{
		super(request);
	}
}
