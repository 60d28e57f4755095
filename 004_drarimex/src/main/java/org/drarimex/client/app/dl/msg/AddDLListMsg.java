/*
 * OperationRequestMsg that wraps one DLObject, given at construction and returned by getObject.
 */
package org.drarimex.client.app.dl.msg;

import org.drarimex.client.app.dl.DLObject;
import org.drarimex.transport.msg.OperationRequestMsg;

public class AddDLListMsg extends OperationRequestMsg{
	private DLObject object = null;
	
	public AddDLListMsg(DLObject object){
		this.object = object;	
	}
	
	/**
	 * Leaves the object null.
	 */
	public AddDLListMsg(){
		
	}
	
	public DLObject getObject(){
		return this.object;
	}
	
}
