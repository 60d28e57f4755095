/*
 * Operation response carrying a sync-locally flag that defaults to true; neither constructor
 * touches it, so only setSyncLocally changes it.
 */
package org.drarimex.common.service.tie.msg;

import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

public class TIEOperationResponseMsg extends OperationResponseMsg
{
    private boolean mbSyncLocally = true;

    /**
     * Hands the request to the base class; the request's own sync-locally flag is not copied, so
     * this one stays true.
     */
    public TIEOperationResponseMsg( TransportMsg loRequestMsg)
    {
        super(loRequestMsg);
    }

    public TIEOperationResponseMsg()
    {
        super();
    }

    /**
     * Set the sync-locally flag.
     *
     * @param lbSyncLocally
     */
    public void setSyncLocally( boolean lbSyncLocally)
    {
        mbSyncLocally = lbSyncLocally;
    }

    /**
     * Get the sync-locally flag.
     */
    public boolean getSyncLocally()
    {
        return mbSyncLocally;
    }
}
