/*
 * Parent type for target requests; adds nothing to OperationRequestMsg.
 */
package org.drarimex.client.app.missionfolder.targetfolder.control.messages;

import org.drarimex.transport.msg.OperationRequestMsg;

public class TargetRequestMsg extends OperationRequestMsg {

}
