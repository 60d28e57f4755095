/*
 * Request message holding a file name, a SQL date and an attachment object, all fixed at
 * construction and read only through getters.
 */
package org.drarimex.client.app.attachments.msg;

import org.drarimex.client.app.attachments.AttachmentObject;
import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * Carries a file name and date to check for a duplicate attachment file
 */

public class CheckDuplicateFileMsg extends OperationRequestMsg {
	private AttachmentObject attachObject = null;
	private String fileName = "";
	private java.sql.Date fileDate = null;
	
	public CheckDuplicateFileMsg(String fileName, java.sql.Date fileDate, AttachmentObject attachObject) {
	    super();
		this.attachObject = attachObject;
		this.fileName = fileName;
		this.fileDate = fileDate; 
	}

	/**
	 * With no-argument construction the name stays an empty string and the date and attachment
	 * object stay null, since no setters exist.
	 */
	public CheckDuplicateFileMsg() {
		super();
	}
	
	public AttachmentObject getAttachmentObject() {
		return attachObject;
	}
	
	public String getFileName(){
		return fileName;
	}
	
	public java.sql.Date getFileDate(){
		return fileDate;
	}
	
}
