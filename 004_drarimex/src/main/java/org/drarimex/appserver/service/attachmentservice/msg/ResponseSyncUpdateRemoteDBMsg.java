package org.drarimex.appserver.service.attachmentservice.msg;

import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

/**
 * Reply to a sync of the client's attachment records into the server's database.
 */
public class ResponseSyncUpdateRemoteDBMsg extends OperationResponseMsg {
	private boolean synced = false;

	public ResponseSyncUpdateRemoteDBMsg(TransportMsg requestMsg, boolean synced) {
		super(requestMsg);
		this.synced = synced;
	}

	public ResponseSyncUpdateRemoteDBMsg() {
		super();
	}

	public boolean isSynced() {
		return synced;
	}
}
