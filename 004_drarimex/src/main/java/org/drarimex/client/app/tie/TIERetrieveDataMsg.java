/*
 * Request message type that adds no fields or behaviour to OperationRequestMsg.
 */
package org.drarimex.client.app.tie;

import org.drarimex.transport.msg.OperationRequestMsg;

public class TIERetrieveDataMsg extends OperationRequestMsg  {
    public TIERetrieveDataMsg() {
    }
    
}
