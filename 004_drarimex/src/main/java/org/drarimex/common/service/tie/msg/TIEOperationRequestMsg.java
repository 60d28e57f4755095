/*
 * Operation request that starts volatile and carries a sync-locally flag, true until a caller
 * clears it.
 */
package org.drarimex.common.service.tie.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

public class TIEOperationRequestMsg extends OperationRequestMsg
{
    private boolean mbSyncLocally = true;

    public TIEOperationRequestMsg()
    {
        super();
        // Set in the constructor, so subclasses reaching it through super() also start volatile.
        setIsVolatile(true);
    }

    public boolean getSyncLocally()
    {
        return mbSyncLocally;
    }

    public void setSyncLocally( boolean lbSyncLocally )
    {
        mbSyncLocally = lbSyncLocally;
    }
}
