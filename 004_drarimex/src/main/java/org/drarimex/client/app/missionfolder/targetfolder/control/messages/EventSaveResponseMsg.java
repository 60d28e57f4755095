/*
 * Event save response, an EventResponseMsg subtype whose two constructors pass straight through.
 */
package org.drarimex.client.app.missionfolder.targetfolder.control.messages;

import org.drarimex.transport.msg.TransportMsg;

public class EventSaveResponseMsg extends EventResponseMsg {

    public EventSaveResponseMsg() {
		super();
	}

	/**
	 * Builds from an existing TransportMsg through EventResponseMsg.
	 */
	public EventSaveResponseMsg(TransportMsg msg) {
		super(msg);
	}

}
