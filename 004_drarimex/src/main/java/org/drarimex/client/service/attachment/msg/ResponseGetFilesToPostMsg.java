/*
 * Correlated reply listing files to post. The list starts as an empty Vector, so getPostFiles
 * returns non-null unless setPostFiles is given null.
 */
package org.drarimex.client.service.attachment.msg;

import java.util.Vector;

import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.TransportMsg;

public class ResponseGetFilesToPostMsg extends CorrelatedReplyMsg {
  private Vector postFiles = new Vector();
  public ResponseGetFilesToPostMsg(TransportMsg requestMessage) {
		super(requestMessage);
		setCorrelationID(requestMessage.getTraceID());
	}

	public ResponseGetFilesToPostMsg() {
		super();
	}

	public Vector getPostFiles() {
		return postFiles;
	}

	/**
	 * Replaces the reference, so the caller's Vector is shared rather than copied.
	 */
	public void setPostFiles(Vector wfs) {
		postFiles = wfs;
	}
}
