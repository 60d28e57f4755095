package org.drarimex.client.app.attachments.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * Requests the cog source id for a cog source name and incident name
 */
public class GetCogSourceIDMsg extends OperationRequestMsg {
	private String cogSourceName = "";
	private String incidentName = "";
	
	public GetCogSourceIDMsg(String cogSourceName, String incidentName){
		super();
		this.cogSourceName = cogSourceName;
		this.incidentName = incidentName;
	}
	
	/**
	 * Leaves both names empty; the two-argument constructor instead keeps whatever it is given,
	 * including null.
	 */
	public GetCogSourceIDMsg(){
		super();
	}
	
	public String getCogSourceName(){
		return cogSourceName;
	}
	
	public String getIncidentName(){
		return incidentName;
	}
}
