/*
 * Reply with no payload of its own; it only binds to its request and offers no no-arg constructor.
 */
package org.drarimex.client.service.attachment.msg;

import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

public class ResponseGetSyncFtpFilesMsg extends OperationResponseMsg {

    public ResponseGetSyncFtpFilesMsg(TransportMsg requestMsg) {
        super(requestMsg);
    }
}
