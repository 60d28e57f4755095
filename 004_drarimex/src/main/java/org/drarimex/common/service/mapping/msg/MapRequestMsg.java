/*
 * Request message type for mapping; it adds nothing to OperationRequestMsg.
 */
package org.drarimex.common.service.mapping.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

public class MapRequestMsg
   extends OperationRequestMsg
{

}
