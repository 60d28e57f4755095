/*
 * Correlated reply whose list of file extensions is given through setFileExtensions after
 * construction and is null until then.
 */
package org.drarimex.client.service.attachment.msg;

import java.util.Vector;

import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.TransportMsg;

public class ResponseGetFileExtensionMsg extends CorrelatedReplyMsg {
	private Vector fileExtensions = null;
	
	public ResponseGetFileExtensionMsg(TransportMsg requestMessage) {
		super(requestMessage);
		// Copies the request's trace ID into the correlation ID, which ties this reply to the
		// request it answers.
		setCorrelationID(requestMessage.getTraceID());
	}
	
	public ResponseGetFileExtensionMsg() {
		super();
	}
	
	public Vector getFileExtensions() {
		return fileExtensions;
	}
	
	public void setFileExtensions(Vector ext) {
		fileExtensions = ext;
	}
}
