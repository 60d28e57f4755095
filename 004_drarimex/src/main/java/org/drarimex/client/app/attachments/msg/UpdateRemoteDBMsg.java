/*
 * Request message bundling a mail list, a file list and an attachment object, each set by its own
 * setter after construction and returned unchanged by its getter.
 */
package org.drarimex.client.app.attachments.msg;

import java.util.Vector;

import org.drarimex.client.app.attachments.AttachmentObject;
import org.drarimex.transport.msg.OperationRequestMsg;

public class UpdateRemoteDBMsg extends OperationRequestMsg {
	/**
	 * All three fields start null and no setter depends on another, so any getter may return null
	 * if its setter was never called.
	 */
	private Vector mailList = null;
	private Vector fileList = null;
	private AttachmentObject attachmentObject = null;

	/**
	 * Constructor for UpdateRemoteDBMsg.
	 */
	public UpdateRemoteDBMsg() {
		super();
	}
	
	public void setMailList(Vector mailList) {
		this.mailList = mailList;
	}
	
	public Vector getMailList() {
		return mailList;
	}
	
	public void setAttachmentObject(AttachmentObject attachmentObject) {
		this.attachmentObject = attachmentObject;
	}
	
	public AttachmentObject getAttachmentObject() {
		return attachmentObject;
	}
	
	public void setFileList(Vector fileList) {
		this.fileList = fileList;
	}
	
	public Vector getFileList() {
		return fileList;
	}

}
