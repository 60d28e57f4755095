/*
 * OperationRequestMsg carrying one list name; the no-argument form leaves it an empty string.
 */
package org.drarimex.client.app.dl.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

public class ListExistsMsg extends OperationRequestMsg{
	private String name = "";
	
	public ListExistsMsg(String name){
		this.name = name;
	}
	
	public ListExistsMsg(){
		
	}
	
	public String getName(){
		return this.name;
	}
}
