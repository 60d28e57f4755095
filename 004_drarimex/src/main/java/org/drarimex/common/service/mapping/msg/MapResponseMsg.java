/*
 * Reply to a mapping request, built as a CorrelatedReplyMsg and optionally from the message it
 * answers.
 */
package org.drarimex.common.service.mapping.msg;

import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.TransportMsg;

public class MapResponseMsg
    extends CorrelatedReplyMsg
{

    public MapResponseMsg() {
    }

    /**
     * Passes the answered message to the CorrelatedReplyMsg constructor.
     */
    public MapResponseMsg(TransportMsg requestMsg) {
      super (requestMsg);
    }
}
