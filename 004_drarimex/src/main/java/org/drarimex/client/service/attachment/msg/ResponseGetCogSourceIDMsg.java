/*
 * Reply that carries two ids, boxed from primitives at construction and unboxed again by the
 * getters.
 */
package org.drarimex.client.service.attachment.msg;

import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

public class ResponseGetCogSourceIDMsg extends OperationResponseMsg {
	
	private Long cogSourceID = null;
	private Long incidentID = null;
	
	public ResponseGetCogSourceIDMsg(TransportMsg requestMsg, long cogID, long incidentID) {
		super(requestMsg);
		this.cogSourceID = new Long(cogID);
		this.incidentID = new Long(incidentID);
	}
	
	public ResponseGetCogSourceIDMsg() {
		super();
	}
	
	/**
	 * Returns the cogSourceID.
	 * @return long
	 */
	public long getCogSourceID() {
		// Only the three-argument constructor sets these fields; after the no-arg constructor they
		// stay null, so unboxing throws NullPointerException.
		return cogSourceID.longValue();
	}

	/**
	 * Returns the incidentID.
	 * @return long
	 */
	public long getIncidentID() {
		return incidentID.longValue();
	}
}
