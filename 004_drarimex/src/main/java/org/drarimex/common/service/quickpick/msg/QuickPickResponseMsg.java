/*
 * Response message for quick pick operations, built either empty or from the QuickPickRequestMsg
 * it answers.
 */
package org.drarimex.common.service.quickpick.msg;

import org.drarimex.transport.msg.OperationResponseMsg;

public class QuickPickResponseMsg extends OperationResponseMsg
{
	public QuickPickResponseMsg()
	{
		super();
	}
	
	public QuickPickResponseMsg(QuickPickRequestMsg qprm)
	{
		super(qprm);
	}
}
