/*
 * Message object holding a list id, a cog id, and an item's cog and operator ids, all fixed by the
 * four-argument constructor and read through getters.
 */
package org.drarimex.client.app.dl.msg;

import org.drarimex.transport.msg.TransportMsg;

public class AddDLEntry extends TransportMsg{
	long distribListID;
	long cogID;
	long itemCogID;
	long itemOperatorID;
	
	public AddDLEntry(long distribListID, long cogID, long itemCogID, long itemOperatorID){
		this.distribListID = distribListID;		
		this.cogID = cogID;
		this.itemCogID = itemCogID;
		this.itemOperatorID = itemOperatorID;
	}
	
	/**
	 * Leaves every id at zero.
	 */
	public AddDLEntry(){
		
	}
		
	public long getDistribListID() {
		return distribListID;
	}
	public long getCogID() {
		return cogID;
	}
	public long getItemCogID() {
		return itemCogID;
	}
	public long getItemOperatorID() {
		return itemOperatorID;
	}
	
}
