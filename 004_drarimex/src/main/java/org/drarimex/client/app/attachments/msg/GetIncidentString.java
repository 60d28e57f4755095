/*
 * Request message holding one long incident id, set only through the one-argument constructor; the
 * no-argument constructor leaves it 0.
 */
package org.drarimex.client.app.attachments.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

public class GetIncidentString extends OperationRequestMsg {
	private long incidentID;
	
	
	public GetIncidentString(long incidentID){
		super();
		this.incidentID = incidentID;
	}
	
	public GetIncidentString(){
		super();
	}
	public long getIncidentID(){
		return incidentID;
	}

}
