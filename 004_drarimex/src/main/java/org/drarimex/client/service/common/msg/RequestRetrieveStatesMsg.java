/*
 * An OperationRequestMsg subtype with no fields of its own; its class alone identifies the
 * request.
 */
package org.drarimex.client.service.common.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

public class RequestRetrieveStatesMsg extends OperationRequestMsg {
    public RequestRetrieveStatesMsg(){
        super();
    }
}
