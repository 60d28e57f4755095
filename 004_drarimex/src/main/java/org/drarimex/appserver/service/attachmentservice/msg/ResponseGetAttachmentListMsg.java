/*
 * A response message holding a raw Vector of attachments. The list is set after construction and
 * read back with its getter. The constructor that takes a request passes it on to
 * OperationResponseMsg.
 */
package org.drarimex.appserver.service.attachmentservice.msg;

import java.util.Vector;

import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

/**
 * Reply carrying the attachment list of an incident version.
 */
public class ResponseGetAttachmentListMsg extends OperationResponseMsg {
	/**
	 * Stays null until setAttachmentList is called. The raw Vector does not fix the element type,
	 * so readers must cast.
	 */
	private Vector attachmentList = null;

	public ResponseGetAttachmentListMsg(TransportMsg requestMsg) {
		super(requestMsg);
	}

	/**
	 * Leaves the list null.
	 */
	public ResponseGetAttachmentListMsg() {
		super();
	}

	public Vector getAttachmentList() {
		return attachmentList;
	}

	public void setAttachmentList(Vector attachmentList) {
		this.attachmentList = attachmentList;
	}
}
