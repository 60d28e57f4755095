package org.drarimex.common.service.quickpick.importtool.msg;

import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * The reply message to an import operation request.
 * 
 */
public class ImportOperationReplyMsg extends CorrelatedReplyMsg
{
	/*
	 * Constructors
	 */

	/**
	 * Creates a new ImportOperationReplyMsg.
	 * 
	 */
	public ImportOperationReplyMsg()
	{
	}

	/**
	 * Passes the request to CorrelatedReplyMsg so that this reply is tied to it.
	 */
	public ImportOperationReplyMsg(OperationRequestMsg request)
	{
		super(request);
	}

}
