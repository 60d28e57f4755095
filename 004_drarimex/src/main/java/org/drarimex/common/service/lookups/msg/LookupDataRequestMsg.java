/*
 * Request message type for lookup data; it adds nothing to OperationRequestMsg.
 */
package org.drarimex.common.service.lookups.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

public class LookupDataRequestMsg extends OperationRequestMsg {

}
