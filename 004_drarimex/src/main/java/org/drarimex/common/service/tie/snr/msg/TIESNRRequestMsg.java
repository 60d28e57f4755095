package org.drarimex.common.service.tie.snr.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * A  TIESNRRequestMsg is used to send an SNRequest to TIE (Tracking
 * Information Engine).
 */
public class TIESNRRequestMsg extends OperationRequestMsg {
    
    /**
     *  Default constructor.
     *
     */
    public TIESNRRequestMsg() {
        // Adds no state of its own; all request data lives in OperationRequestMsg.
        super();
    }
    
    
}
