/*
 * OperationRequestMsg carrying a list name and a list cog id, set only by the two-argument
 * constructor.
 */
package org.drarimex.client.app.dl.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

public class GetDLDataMsg extends OperationRequestMsg{
	private String listName = "";
	private long listCogID;
	
	public GetDLDataMsg(String listName, long listCogID){
		this.listName = listName;
		this.listCogID = listCogID;
	}
	
	/**
	 * Name stays an empty string, cog id zero.
	 */
	public GetDLDataMsg(){
		
	}
	
	public String getListName(){
		return this.listName; 		
	}
	
	public long getListCogID(){
		return this.listCogID;
	}
}
