/*
 * Reply carrying a single incident name.
 */
package org.drarimex.client.service.attachment.msg;

import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

public class ResponseGetIncidentString extends OperationResponseMsg {
	/**
	 * Defaults to an empty string, so the no-arg constructor never yields null; the other
	 * constructor stores whatever it gets, null included.
	 */
	private String incidentName = "";
	
	public ResponseGetIncidentString(TransportMsg requestMsg, String name) {
		super(requestMsg);
		this.incidentName = name;
	}
	
	public ResponseGetIncidentString() {
		super();
	}
	
	public String getIncidentName() {
		return incidentName;
	}
}
