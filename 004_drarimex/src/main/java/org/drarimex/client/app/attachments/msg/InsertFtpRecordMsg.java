/*
 * Transport message pairing a Vector file list with an attachment object, both fixed by the
 * two-argument constructor and read through getters.
 */
package org.drarimex.client.app.attachments.msg;

import java.util.Vector;

import org.drarimex.client.app.attachments.AttachmentObject;
import org.drarimex.transport.msg.TransportMsg;

/**
 * Creates an InsertFtpRecordMsg-> used to insert an ftp record into database 
 *
 */
public class InsertFtpRecordMsg extends TransportMsg {
	/**
	 * These fields have package access, so classes in this package can also read or replace them
	 * directly.
	 */
	Vector fileList = null;
	AttachmentObject attachObj = null;

	public InsertFtpRecordMsg(Vector fileList, AttachmentObject attachObj){
		super();
		this.fileList = fileList;
		this.attachObj = attachObj;
	}
	
	public InsertFtpRecordMsg(){
		super();
	}

	public Vector getFileList(){
		return fileList;
	}

	public AttachmentObject getAttachObj(){
		return attachObj;
	}

}
