/*
 * Subtype of the remote request, inheriting its volatile start and sync-locally flag unchanged.
 */
package org.drarimex.common.service.tie.msg;

public class TIESubsetOperationRequestMsg extends TIERemoteOperationRequestMsg
{

    public TIESubsetOperationRequestMsg()
    {
        super();
    }
}
