/*
 * Request subtype adding nothing, so it starts volatile with sync-locally true.
 */
package org.drarimex.common.service.tie.msg;

public class TIERemoteOperationRequestMsg extends TIEOperationRequestMsg
{

    public TIERemoteOperationRequestMsg()
    {
        super();
    }
}
