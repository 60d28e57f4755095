/*
 * Reply to an agent detail request. It carries the same toString name as the request, and the
 * second constructor hands that request to the base response constructor.
 */
package org.drarimex.client.app.agentidplus.viewdetail.control;

import org.drarimex.transport.msg.OperationResponseMsg;

public class AgentDetailsResponseMsg extends OperationResponseMsg {

	public AgentDetailsResponseMsg() {}

	public AgentDetailsResponseMsg(AgentDetailsRequestMsg rm) {
		super(rm);
	}

	public String toString() {
		return "AgentId_ViewDetail";
	}
}
