package org.drarimex.client.app.attachments.msg;

import org.drarimex.client.app.attachments.AttachmentObject;
import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * This class is sent to insert a primary attachment record to the database 
 */

public class InsertAttachmentRecordMsg extends OperationRequestMsg {
	/**
	 * No constructor is declared, so this stays null until setAttachmentObject is called.
	 */
	private AttachmentObject attachmentObject = null;

	public AttachmentObject getAttachmentObject() {
		return attachmentObject;
	}
	
	public void setAttachmentObject(AttachmentObject attachmentObject) {
		this.attachmentObject = attachmentObject;
	}

}
