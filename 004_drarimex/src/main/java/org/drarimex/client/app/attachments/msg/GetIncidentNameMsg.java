package org.drarimex.client.app.attachments.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * Creates a GetIncidentNameMsg-> Used to retrieve an incident name and number in data base
 *
 */
public class GetIncidentNameMsg extends OperationRequestMsg {
	/**
	 * No constructor is declared, so the number stays 0 until setIncidnetNum is called.
	 */
	private int incidentNum;
	
	public int getIncidentNum(){
		return this.incidentNum;
	}
	
	public void setIncidnetNum(int num){
		this.incidentNum = num;
	}
	
	


}
