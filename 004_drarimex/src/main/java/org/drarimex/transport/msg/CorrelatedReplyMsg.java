/*
 * Base for replies tied to a request; its request constructor stores that request, sets the
 * correlation ID from its trace ID, and copies its history size and volatility.
 */
package org.drarimex.transport.msg;

public abstract class CorrelatedReplyMsg extends TransportMsg {
    private TransportMsg mtmRegarding = null;

    public CorrelatedReplyMsg() {
        super();
    }

    public CorrelatedReplyMsg(TransportMsg tmRegarding) {
        super();
        setRegarding(tmRegarding, true);
        // Source and destination are swapped so the reply goes back to the sender.
        setSourceID(tmRegarding.getDestinationID());
        setDestinationID(tmRegarding.getSourceID());
        setHistorySize(tmRegarding.getHistorySize());
        setIsVolatile(tmRegarding.getIsVolatile());
    }

    public TransportMsg getRegarding() {
        return mtmRegarding;
    }

    public void setRegarding(TransportMsg request, boolean bDoCorrelation) {
        mtmRegarding = request;
        if (bDoCorrelation)
            setCorrelationID(request.getTraceID());
    }
}
