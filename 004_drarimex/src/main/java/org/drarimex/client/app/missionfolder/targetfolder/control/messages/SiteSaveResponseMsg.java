/*
 * Response type for site saves, built directly on OperationResponseMsg.
 */
package org.drarimex.client.app.missionfolder.targetfolder.control.messages;

import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

public class SiteSaveResponseMsg extends OperationResponseMsg {

	public SiteSaveResponseMsg() {
		super();
	}

	/**
	 * Builds from an existing TransportMsg through the superclass constructor.
	 */
	public SiteSaveResponseMsg(TransportMsg msg) {
		super(msg);
	}

}
