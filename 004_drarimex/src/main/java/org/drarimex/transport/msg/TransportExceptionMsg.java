/*
 * A reply carrying an exception together with its stack trace text, captured once when the message
 * is built so both travel with it. The single-argument constructor builds an uncorrelated error
 * with no request.
 */
package org.drarimex.transport.msg;

import org.drarimex.common.Utilities;
import org.drarimex.transport.common.TransportException;

public class TransportExceptionMsg extends CorrelatedReplyMsg {
    Exception meError = null;
    String stackTrace = null;

    public TransportExceptionMsg(Exception eError) {
        super();
        meError = eError;
        stackTrace = Utilities.getStackTrace(meError);
    }

    public TransportExceptionMsg(TransportMsg tmRequest, Exception eError) {
        super(tmRequest);
        meError = eError;
        stackTrace = Utilities.getStackTrace(meError);
    }

    public TransportExceptionMsg(TransportMsg tmRequest, String ErrorMessage) {
        // A plain message is wrapped in a TransportException, then handled like any other error.
        this(tmRequest, new TransportException(ErrorMessage));
    }

    /**
     * This leaves both the error and the stack trace null.
     */
    public TransportExceptionMsg() {
        super();
    }

    public Exception getException() {
        return meError;
    }

    public String getStackTrace() {
        return stackTrace;
    }
}
