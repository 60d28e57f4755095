/*
 * OperationRequestMsg holding an operator id and a cog id, set only by the two-argument
 * constructor.
 */
package org.drarimex.client.app.dl.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

public class InitComboMsg extends OperationRequestMsg{
	long operatorID;
	long cogID;
	
	public InitComboMsg(long operatorID, long cogID){
		this.operatorID = operatorID;
		this.cogID = cogID;	
	}
	
	/**
	 * Both ids stay zero.
	 */
	public InitComboMsg(){
		
	}
	
	public long getOperatorID(){
		return this.operatorID;
	}
	
	public long getCogID(){
		return this.cogID;
	}
}
