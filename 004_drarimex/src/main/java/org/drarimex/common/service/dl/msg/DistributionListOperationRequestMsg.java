package org.drarimex.common.service.dl.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * Base message class for all types of distribution list operation request messages
 */
public class DistributionListOperationRequestMsg extends OperationRequestMsg {
}
