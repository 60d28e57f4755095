/*
 * A response message whose raw Vector of archived sync records is fixed at construction. It has no
 * setter, so the constructor is the only place the list can be given.
 */
package org.drarimex.appserver.service.attachmentservice.msg;

import java.util.Vector;

import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

/**
 * Reply carrying the server's archived attachment records for a local sync.
 */
public class ResponseSyncRequestRemoteArcMsg extends OperationResponseMsg {
	/**
	 * The no-argument constructor leaves this null. The Vector is stored as given, not copied.
	 */
	private Vector attachmentSyncObjs = null;

	public ResponseSyncRequestRemoteArcMsg(TransportMsg requestMsg, Vector attachmentSyncObjs) {
		super(requestMsg);
		this.attachmentSyncObjs = attachmentSyncObjs;
	}

	/**
	 * Leaves the records null.
	 */
	public ResponseSyncRequestRemoteArcMsg() {
		super();
	}

	public Vector getAttachmentSyncObjs() {
		return attachmentSyncObjs;
	}
}
