/*
 * A reply to a request, stamped with how long that request took to process.
 */
package org.drarimex.transport.msg;

public class OperationResponseMsg extends CorrelatedReplyMsg {
    public OperationResponseMsg(TransportMsg tmRequest) {
        super(tmRequest);
        setIsVolatile(tmRequest.getIsVolatile());
        // The current millis minus the request's start stamp, so 1500 minus 1200 gives 300.
        setProcessingTime(System.currentTimeMillis()
                - tmRequest.getProcessingStartedTimestamp());
    }

    public OperationResponseMsg() {
        super();
    }
}
