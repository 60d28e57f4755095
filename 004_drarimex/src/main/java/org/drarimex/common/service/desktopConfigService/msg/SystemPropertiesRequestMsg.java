/*
 * Request message with no members; a configName string property selects a single value instead of
 * all values.
 */
package org.drarimex.common.service.desktopConfigService.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

public class SystemPropertiesRequestMsg extends OperationRequestMsg {

}
