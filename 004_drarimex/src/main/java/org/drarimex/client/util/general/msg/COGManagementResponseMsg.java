package org.drarimex.client.util.general.msg;

import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

public class COGManagementResponseMsg extends OperationResponseMsg
{
/**
 * Passes the originating request on to OperationResponseMsg.
 */
public COGManagementResponseMsg( TransportMsg request )
{
	super( request );
}
}
