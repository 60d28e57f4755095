/*
 * Base type for site responses; SiteContactsResponseMsg extends it.
 */
package org.drarimex.client.app.missionfolder.targetfolder.control.messages;

import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

public class SiteResponseMsg extends OperationResponseMsg {

	public SiteResponseMsg() {
		super();
	}

	/**
	 * Builds from an existing TransportMsg through OperationResponseMsg's constructor.
	 */
	public SiteResponseMsg(TransportMsg msg) {
		super(msg);
	}
}
