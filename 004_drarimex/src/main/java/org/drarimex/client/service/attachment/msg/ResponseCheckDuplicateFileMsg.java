/*
 * Reply to a duplicate-file check that carries an Integer result, tied to its request through the
 * parent constructor; getResult returns null after the no-arg constructor.
 */
package org.drarimex.client.service.attachment.msg;

import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

public class ResponseCheckDuplicateFileMsg extends OperationResponseMsg {
    Integer result = null;
	
	public ResponseCheckDuplicateFileMsg(TransportMsg requestMsg, Integer result) {
		super(requestMsg);
		this.result = result;
	}
	
	public ResponseCheckDuplicateFileMsg() {
		super();
	}
	
	public Integer getResult(){
	    return result;
	}

}
