/*
 * Base type for target responses; TargetContactsResponseMsg extends it.
 */
package org.drarimex.client.app.missionfolder.targetfolder.control.messages;

import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

public class TargetResponseMsg extends OperationResponseMsg {

	public TargetResponseMsg() {
		super();
	}

	/**
	 * Builds from an existing TransportMsg through OperationResponseMsg's constructor.
	 */
	public TargetResponseMsg(TransportMsg msg) {
		super(msg);
	}

}
