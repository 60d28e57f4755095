/*
 * Request message carrying a Vector of sync objects given at construction; the field has package
 * access and stays null with the no-argument constructor.
 */
package org.drarimex.client.app.attachments.msg;

import java.util.Vector;

import org.drarimex.transport.msg.OperationRequestMsg;

public class SyncUpdateRemoteDBMsg extends OperationRequestMsg{
	Vector syncObjList = null;
	
	public SyncUpdateRemoteDBMsg(Vector syncObjList){
		super();
		this.syncObjList = syncObjList;
	}
	
	public SyncUpdateRemoteDBMsg(){
		super();
	}
	
	public Vector getSyncObjList(){
		return syncObjList;
	}
}
