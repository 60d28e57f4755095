/*
 * Notice that an event changed, typed as an OperationRequestMsg with no added members.
 */
package org.drarimex.client.app.missionfolder.targetfolder.control.messages;

import org.drarimex.transport.msg.OperationRequestMsg;

public class EventUpdatedNotificationMsg extends OperationRequestMsg {

}
