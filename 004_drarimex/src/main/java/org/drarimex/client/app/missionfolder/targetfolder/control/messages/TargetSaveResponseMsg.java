/*
 * Response type for target saves, built directly on OperationResponseMsg rather than
 * TargetResponseMsg.
 */
package org.drarimex.client.app.missionfolder.targetfolder.control.messages;

import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

public class TargetSaveResponseMsg extends OperationResponseMsg {

	public TargetSaveResponseMsg() {
		super();
	}

	/**
	 * Builds from an existing TransportMsg through the superclass constructor.
	 */
	public TargetSaveResponseMsg(TransportMsg msg) {
		super(msg);
	}

}
