/*
 * Response type for site posts, built directly on OperationResponseMsg rather than
 * SiteResponseMsg.
 */
package org.drarimex.client.app.missionfolder.targetfolder.control.messages;

import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

public class SitePostResponseMsg extends OperationResponseMsg {

    public SitePostResponseMsg() {
		super();
	}

	/**
	 * Builds from an existing TransportMsg through the superclass constructor.
	 */
	public SitePostResponseMsg(TransportMsg msg) {
		super(msg);
	}

}
