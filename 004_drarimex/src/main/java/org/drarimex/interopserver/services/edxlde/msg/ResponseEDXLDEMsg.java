package org.drarimex.interopserver.services.edxlde.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * Asks the central server for stored EDXL-DE messages or its time; the operation type and its
 * arguments travel as properties (OP_TYPE, MSGID, COGID, dateType and the date).
 */
public class ResponseEDXLDEMsg extends OperationRequestMsg
{

	public ResponseEDXLDEMsg()
	{
	}
}
