/*
 * An OperationRequestMsg subclass that adds no fields or behavior.
 */
package org.drarimex.client.util.general.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

public class COGManagementRequestMsg extends OperationRequestMsg
{
public COGManagementRequestMsg()
{
	super();
}
}
