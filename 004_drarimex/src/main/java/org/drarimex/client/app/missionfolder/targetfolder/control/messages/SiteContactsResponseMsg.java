/*
 * Site contacts response type, a SiteResponseMsg subtype adding only two constructors.
 */
package org.drarimex.client.app.missionfolder.targetfolder.control.messages;

import org.drarimex.transport.msg.TransportMsg;

public class SiteContactsResponseMsg extends SiteResponseMsg {

	public SiteContactsResponseMsg() {
		super();
	}

	/**
	 * Builds from an existing TransportMsg through SiteResponseMsg.
	 */
	public SiteContactsResponseMsg(TransportMsg msg) {
		super(msg);
	}

}
