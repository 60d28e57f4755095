/*
 * Operation request adding no fields or behaviour to its parent.
 */
package org.drarimex.common.service.monitor.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

public class RequestSystemOutDump
    extends OperationRequestMsg {
}
