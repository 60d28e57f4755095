/*
 * Transport message carrying a Vector of synced object ids in a public field, null unless the
 * one-argument constructor sets it.
 */
package org.drarimex.client.app.attachments.msg;

import java.util.Vector;

import org.drarimex.transport.msg.TransportMsg;

public class SyncCompletedMsg extends TransportMsg {
	public Vector syncedObjIds = null;

    /**
     * Constructor for SyncCompletedMsg.
     */
    public SyncCompletedMsg() {
        super();
    }

	public SyncCompletedMsg(Vector syncedObjIds) {
		this.syncedObjIds = syncedObjIds;
	}
}
