/*
 * A response message carrying a raw Vector of sync records, passed in with the request and only
 * read afterwards, since it has no setter.
 */
package org.drarimex.appserver.service.attachmentservice.msg;

import java.util.Vector;

import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

/**
 * Reply carrying the server's attachment records for a local sync.
 */
public class ResponseSyncRequestRemoteDBInfoMsg extends OperationResponseMsg {
	/**
	 * Null when the no-argument constructor is used. Element types are not checked.
	 */
	private Vector syncObjList = null;

	public ResponseSyncRequestRemoteDBInfoMsg(TransportMsg requestMsg, Vector syncObjList) {
		super(requestMsg);
		this.syncObjList = syncObjList;
	}

	/**
	 * Leaves the list null.
	 */
	public ResponseSyncRequestRemoteDBInfoMsg() {
		super();
	}

	public Vector getSyncObjList() {
		return syncObjList;
	}
}
