/*
 * Request message with no fields or methods beyond a no-argument constructor.
 */
package org.drarimex.common.service.datasync.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

public class RequestDataSyncMsg extends OperationRequestMsg {

	public RequestDataSyncMsg() {
		super();
	}
}
