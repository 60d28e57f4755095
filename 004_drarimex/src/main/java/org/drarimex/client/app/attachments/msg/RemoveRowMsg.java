/*
 * Transport message that adds no fields, so its type alone is the signal.
 */
package org.drarimex.client.app.attachments.msg;

import org.drarimex.transport.msg.TransportMsg;

public class RemoveRowMsg extends TransportMsg {

	/**
	 * Constructor for RemoveRowMsg.
	 */
	public RemoveRowMsg() {
		super();
	}

}
