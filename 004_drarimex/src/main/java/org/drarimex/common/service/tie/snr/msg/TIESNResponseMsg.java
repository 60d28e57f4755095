package org.drarimex.common.service.tie.snr.msg;

import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

/**
 * A TIESNResponseMsg is used to send an response from TIE (Tracking
 * Information Engine).
 */
public class TIESNResponseMsg extends OperationResponseMsg {
   
    /**
     * Default constructor.
     *
     */
    public TIESNResponseMsg() { }

    /**
     * Builds a response to the given request message.
     *
     */
    public TIESNResponseMsg(TransportMsg requestMsg) {
        // Passes the request to OperationResponseMsg so the response is built from it; the
        // no-argument constructor skips this.
        super(requestMsg);
    }

    
}
