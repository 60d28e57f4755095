package org.drarimex.client.util.general.msg;

import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

public class COGManagementResponseMsg extends OperationResponseMsg
{
/**
 * The message streamers build a received message through this constructor.
 */
public COGManagementResponseMsg()
{
	super();
}

/**
 * Passes the originating request on to OperationResponseMsg.
 */
public COGManagementResponseMsg( TransportMsg request )
{
	super( request );
}
}
