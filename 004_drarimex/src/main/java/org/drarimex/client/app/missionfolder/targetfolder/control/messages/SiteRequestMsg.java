/*
 * Parent type for site requests, including EventPostRequestMsg; adds nothing to
 * OperationRequestMsg.
 */
package org.drarimex.client.app.missionfolder.targetfolder.control.messages;

import org.drarimex.transport.msg.OperationRequestMsg;

public class SiteRequestMsg extends OperationRequestMsg {

}
