/*
 * Parent type of the event request messages; adds nothing to OperationRequestMsg.
 */
package org.drarimex.client.app.missionfolder.targetfolder.control.messages;

import org.drarimex.transport.msg.OperationRequestMsg;

public class EventRequestMsg extends OperationRequestMsg {

}
