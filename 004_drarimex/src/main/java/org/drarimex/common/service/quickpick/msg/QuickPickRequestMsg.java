package org.drarimex.common.service.quickpick.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * Request message for quick pick operations.
 */
public class QuickPickRequestMsg extends OperationRequestMsg
{
}
