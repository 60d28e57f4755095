/*
 * Request message pairing an attachment object with an active flag, both fixed at construction and
 * read through getters.
 */
package org.drarimex.client.app.attachments.msg;

import org.drarimex.client.app.attachments.AttachmentObject;
import org.drarimex.transport.msg.OperationRequestMsg;

	/**
	 * Creates a HandleDuplicateFileMsg 
	 *
	 */
public class HandleDuplicateFileMsg extends OperationRequestMsg {
	private AttachmentObject attachObj = null;
	private boolean isActive = false;
	
	public HandleDuplicateFileMsg(AttachmentObject obj, boolean isActive){
		super();
		this.attachObj = obj;
		this.isActive = isActive;
	}
	
	/**
	 * The no-argument form leaves the attachment object null and the flag false, and no setter can
	 * change them later.
	 */
	public HandleDuplicateFileMsg(){
		super();
	}
	
	public AttachmentObject getAttachObj(){
		return attachObj;
	}
	
	public boolean getIsActive(){
		return isActive;
	}
}
