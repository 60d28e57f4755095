package org.drarimex.interopserver.services.edx.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * Asks the central server for stored EDX messages; the operation type and its arguments travel as
 * properties (OP_TYPE, MSGID, COGID).
 */
public class ResponseEDXLMsg extends OperationRequestMsg
{

	public ResponseEDXLMsg()
	{
	}
}
