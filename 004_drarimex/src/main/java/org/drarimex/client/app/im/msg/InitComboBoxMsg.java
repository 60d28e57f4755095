/*
 * Request message adding no state to OperationRequestMsg; its class alone distinguishes it.
 */
package org.drarimex.client.app.im.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

public class InitComboBoxMsg extends OperationRequestMsg
{
    public InitComboBoxMsg()
    {
    }
}
