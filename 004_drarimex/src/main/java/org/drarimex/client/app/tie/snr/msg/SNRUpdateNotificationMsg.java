/*
 * An OperationRequestMsg subtype that adds no state or behaviour of its own.
 */
package org.drarimex.client.app.tie.snr.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

public class SNRUpdateNotificationMsg extends OperationRequestMsg
{
    public SNRUpdateNotificationMsg()
    {
    }
}
