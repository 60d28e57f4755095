/*
 * An OperationResponseMsg subtype with no fields of its own; one constructor passes the
 * RequestRetrieveStatesMsg it answers to the superclass.
 */
package org.drarimex.client.service.common.msg;

import org.drarimex.transport.msg.OperationResponseMsg;

public class ResponseRetrieveStatesMsg extends OperationResponseMsg {
    public ResponseRetrieveStatesMsg(RequestRetrieveStatesMsg inReply){
        super(inReply)  ;
    }
    
    public ResponseRetrieveStatesMsg(){
        super();
    }
}
