/*
 * Base type for event responses; EventContactsResponseMsg and EventSaveResponseMsg extend it.
 */
package org.drarimex.client.app.missionfolder.targetfolder.control.messages;

import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

public class EventResponseMsg extends OperationResponseMsg {

    public EventResponseMsg() {
		super();
	}

	/**
	 * Builds from an existing TransportMsg through OperationResponseMsg's constructor.
	 */
	public EventResponseMsg(TransportMsg msg) {
		super(msg);
	}

}
