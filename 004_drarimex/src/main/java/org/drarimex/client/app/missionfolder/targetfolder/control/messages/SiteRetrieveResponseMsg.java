/*
 * Response type for site retrieval, resting directly on OperationResponseMsg rather than
 * SiteResponseMsg.
 */
package org.drarimex.client.app.missionfolder.targetfolder.control.messages;

import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

public class SiteRetrieveResponseMsg extends OperationResponseMsg {

	public SiteRetrieveResponseMsg() {
		super();
	}

	/**
	 * Builds from an existing TransportMsg through the superclass constructor.
	 */
	public SiteRetrieveResponseMsg(TransportMsg msg) {
		super(msg);
	}

}
