/*
 * Payload-free reply to a duplicate-file handling request; any state it carries is inherited from
 * OperationResponseMsg.
 */
package org.drarimex.client.service.attachment.msg;

import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

public class ResponseHandleDuplicateFileMsg extends OperationResponseMsg {

    public ResponseHandleDuplicateFileMsg(TransportMsg requestMsg) {
        super(requestMsg);
    }

    public ResponseHandleDuplicateFileMsg() {
        super();
    }
}
