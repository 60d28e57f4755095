/*
 * Request message for viewing one agent's details. AgentDetailsService passes its toString name to
 * the message factory to create the matching reply.
 */
package org.drarimex.client.app.agentidplus.viewdetail.control;

import org.drarimex.transport.msg.OperationRequestMsg;

public class AgentDetailsRequestMsg extends OperationRequestMsg {
	public static final int LOCAL_DATABASE = 0;
	public static final int REMOTE_DATABASE = 1;

	public String toString() {
		return "AgentId_ViewDetail";
	}
}
