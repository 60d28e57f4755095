/*
 * Transport message carrying a Vector of sync objects, set only by the one-argument constructor
 * and null with the other.
 */
package org.drarimex.client.app.attachments.msg;

import java.util.Vector;

import org.drarimex.transport.msg.TransportMsg;

public class SyncUpdateLocalArcMsg extends TransportMsg{
	private Vector syncObjList = null;
	
	public SyncUpdateLocalArcMsg(Vector syncObjList){
		super();
		this.syncObjList = syncObjList;
	}
	
	public SyncUpdateLocalArcMsg(){
		super();
	}
	
	public Vector getSyncObjList(){
		return syncObjList;
	}
}
