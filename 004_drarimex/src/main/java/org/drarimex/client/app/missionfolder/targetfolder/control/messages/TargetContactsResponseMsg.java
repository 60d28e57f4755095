/*
 * Target contacts response type, a TargetResponseMsg subtype adding only two constructors.
 */
package org.drarimex.client.app.missionfolder.targetfolder.control.messages;

import org.drarimex.transport.msg.TransportMsg;

public class TargetContactsResponseMsg extends TargetResponseMsg {

	public TargetContactsResponseMsg() {
		super();
	}

	/**
	 * Builds from an existing TransportMsg through TargetResponseMsg.
	 */
	public TargetContactsResponseMsg(TransportMsg msg) {
		super(msg);
	}

}
