/*
 * Gives event contact responses their own EventResponseMsg type, adding only two constructors.
 */
package org.drarimex.client.app.missionfolder.targetfolder.control.messages;

import org.drarimex.transport.msg.TransportMsg;

public class EventContactsResponseMsg extends EventResponseMsg {

	public EventContactsResponseMsg() {
		super();
	}

	/**
	 * Builds from an existing TransportMsg by passing it to EventResponseMsg's constructor.
	 */
	public EventContactsResponseMsg(TransportMsg msg) {
		super(msg);
	}
	
}
