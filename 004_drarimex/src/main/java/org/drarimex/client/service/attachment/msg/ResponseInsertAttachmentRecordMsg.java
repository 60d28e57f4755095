/*
 * Payload-free correlated reply to an attachment insert. Only the request constructor copies the
 * request's trace ID into the correlation ID.
 */
package org.drarimex.client.service.attachment.msg;

import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.TransportMsg;

public class ResponseInsertAttachmentRecordMsg extends CorrelatedReplyMsg {

    public ResponseInsertAttachmentRecordMsg(TransportMsg requestMessage) {
        super(requestMessage);
        setCorrelationID(requestMessage.getTraceID());
    }

    public ResponseInsertAttachmentRecordMsg() {
        super();
    }
}
