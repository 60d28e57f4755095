/*
 * Response type for target posts, built directly on OperationResponseMsg rather than
 * TargetResponseMsg.
 */
package org.drarimex.client.app.missionfolder.targetfolder.control.messages;

import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

public class TargetPostResponseMsg extends OperationResponseMsg {

	public TargetPostResponseMsg() {
		super();
	}

	/**
	 * Builds from an existing TransportMsg through the superclass constructor.
	 */
	public TargetPostResponseMsg(TransportMsg msg) {
		super(msg);
	}

}
