package org.drarimex.client.app.mapping.exchange.msg;

import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

public class FeatureExchangeResponseMsg extends OperationResponseMsg {

    // Used to signify the status of the request.
    public static final boolean REQUEST_FAILED = false;
    /**
     * This class's NO_DATA is "NO DATA" with a space, unlike the request's "NO_DATA", so compare
     * against the constant of the matching class.
     */
    public static final boolean REQUEST_SUCCEDED = true;

    // Tag for determining if any data was returned by the request.
    public static final String NO_DATA = "NO DATA";

    // define a request result key.
    public static final String REQUEST_STATUS_KEY = "STATUS";
    public static final String REQUEST_RESULTS_KEY = "FEATURELIST";

    public FeatureExchangeResponseMsg() {
    }

    /**
     * A reply starts out failed and empty until a handler sets STATUS and replaces the content.
     * The request's trace ID becomes the correlation ID, which ties the reply to its request.
     */
    public FeatureExchangeResponseMsg(TransportMsg inputMsg) {
        super(inputMsg);
        setCorrelationID(inputMsg.getTraceID());

        setBooleanProperty(REQUEST_STATUS_KEY, REQUEST_FAILED);
        setContent(NO_DATA);

    }

}
