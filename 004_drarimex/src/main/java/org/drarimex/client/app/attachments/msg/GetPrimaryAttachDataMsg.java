package org.drarimex.client.app.attachments.msg;

import org.drarimex.client.app.attachments.AttachmentObject;
import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * Gets the the "extra data" (not in Object-as requiested) for the primary attachment data
 */
public class GetPrimaryAttachDataMsg extends OperationRequestMsg {
	private AttachmentObject attachObj = null;
	
	public GetPrimaryAttachDataMsg(AttachmentObject attachObj){
		super();
		this.attachObj = attachObj;
	}
	
	/**
	 * Leaves the attachment object null, and with no setter getAttachmentObject then always
	 * returns null.
	 */
	public GetPrimaryAttachDataMsg(){
		super();
	}
	
	public AttachmentObject getAttachmentObject(){
		return attachObj;
	}
}
