/*
 * Transport message pairing a Vector file list with an attachment object; both start null and are
 * filled through setters before the message is read.
 */
package org.drarimex.client.app.attachments.msg;

import java.util.Vector;

import org.drarimex.client.app.attachments.AttachmentObject;
import org.drarimex.transport.msg.TransportMsg;

public class CopyAttachmentRecordsMsg extends TransportMsg {
	/**
	 * Held as a raw Vector, so element types are not checked here.
	 */
	private Vector fileList = null;
	private AttachmentObject attachmentObject = null;

	/**
	 * Constructor for CopyAttachmentRecordsMsg.
	 */
	public CopyAttachmentRecordsMsg() {
		super();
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
