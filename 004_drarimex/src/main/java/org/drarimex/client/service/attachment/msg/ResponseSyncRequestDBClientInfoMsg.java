/*
 * Reply carrying the Vector of attachment sync objects given at construction. The no-arg
 * constructor leaves it null, and the getter returns that same Vector, not a copy.
 */
package org.drarimex.client.service.attachment.msg;

import java.util.Vector;

import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

public class ResponseSyncRequestDBClientInfoMsg extends OperationResponseMsg {
  private Vector attachSyncObjectList = null;

	public ResponseSyncRequestDBClientInfoMsg(TransportMsg requestMsg, Vector attachList) {
    super(requestMsg);

    attachSyncObjectList = attachList;
	}

	public ResponseSyncRequestDBClientInfoMsg() {
		super();
	}

  public Vector getAttachSyncObjectList() {
    return attachSyncObjectList;
  }

}
