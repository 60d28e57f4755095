package org.drarimex.client.app.attachments.msg;

import org.drarimex.client.app.attachments.AttachmentObject;
import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * Gets the list of files to post to the calling Object- used for primary attachment data
 */
public class GetFilesToPostMsg extends OperationRequestMsg {
	private AttachmentObject attachObj = null;
	
	public GetFilesToPostMsg(AttachmentObject attachObj){
		super();
		this.attachObj = attachObj;
	}
	
	/**
	 * Leaves the attachment object null, and with no setter getAttachmentObject then always
	 * returns null.
	 */
	public GetFilesToPostMsg(){
		super();
	}
	
	public AttachmentObject getAttachmentObject(){
		return attachObj;
	}
}
