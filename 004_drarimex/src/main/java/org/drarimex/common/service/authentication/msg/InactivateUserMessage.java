/*
 * Request message with no fields or methods beyond a no-argument constructor.
 */
package org.drarimex.common.service.authentication.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

public class InactivateUserMessage extends OperationRequestMsg {

	public InactivateUserMessage() {
		super();
	}

}
