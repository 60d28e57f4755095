/*
 * Plain operation request subtype; its constructor does not mark it volatile.
 */
package org.drarimex.common.service.tie.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

public class TIERetrieveDataMsg extends OperationRequestMsg
{

    public TIERetrieveDataMsg()
    {
        super();
    }
}
