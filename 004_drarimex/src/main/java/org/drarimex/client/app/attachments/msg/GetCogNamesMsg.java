/*
 * Request message holding an incident id boxed as a Long.
 */
package org.drarimex.client.app.attachments.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * Requests the cog names for an incident
 */
public class GetCogNamesMsg extends OperationRequestMsg {
	private Long incidentID = null;
	
	public GetCogNamesMsg(){ 
		super();
	}
	
	public GetCogNamesMsg(long incidentID){
		super();
		this.incidentID = new Long(incidentID);
	}
	
	/**
	 * Valid only after the one-argument constructor; with the no-argument one the field is null
	 * and unboxing it throws NullPointerException.
	 */
	public long getIncidentID(){
		return incidentID.longValue();
	}
}
