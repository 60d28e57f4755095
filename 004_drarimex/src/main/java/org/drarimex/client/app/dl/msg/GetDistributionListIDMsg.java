/*
 * OperationRequestMsg carrying a name, a cog id and a type string, fixed at construction and
 * exposed through getters.
 */
package org.drarimex.client.app.dl.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

public class GetDistributionListIDMsg extends OperationRequestMsg {
	String name = "";
	long cogID;
	String type = "";

	public GetDistributionListIDMsg(String name, long cogID, String type) {
		super();
		this.name = name;
		this.cogID = cogID;
		this.type = type;
	}

	/**
	 * Name and type stay empty strings and the cog id stays zero.
	 */
	public GetDistributionListIDMsg() {
		
	}
	
	public String getName(){
		return name;
	}
	
	public long getCogID(){
		return cogID;
	}
	
	public String getType(){
		return type;
	}
}
