/*
 * Request message carrying two long values, a current version and a cog id, each set separately
 * after construction.
 */
package org.drarimex.client.app.attachments.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

public class GetAttachmentListMsg extends OperationRequestMsg {
	
	/**
	 * Both fields read 0 when their setters are never called.
	 */
	private long currentVersion = 0;
	private long cogId = 0;
	
	/**
	 * Constructor for GetAttachmentListMsg.
	 */
	public GetAttachmentListMsg() {
		super();
	}
	
	public long getCurrentVersion() {
		return currentVersion;
	}
	
	public void setCurrentVersion(long version) {
		currentVersion = version;
	}
	
	public long getCogId() {
		return cogId;
	}
	
	public void setCogId(long cogId) {
		this.cogId = cogId;
	}

}
