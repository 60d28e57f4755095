/*
 * Server-side handler that answers agent detail requests with one SoapAgentRecord, looked up by
 * the Long id carried as the message content. It accepts only AgentDetailsRequestMsg instances and
 * processes only action type 11. A central server reads from AgentSessionFacade and replies. A
 * local server reads from AgentSessionFacadeLocal; if the record is missing and a central server
 * is connected, it forwards a copy of the request there instead of replying. The helper is set by
 * start and cleared by stop, and getStatus returns 2 whenever it is null.
 */
package org.drarimex.client.app.agentidplus.viewdetail.control;

import java.util.logging.Logger;

import org.drarimex.client.app.agentidplus.common.control.MessageFactory;
import org.drarimex.client.app.agentidplus.common.model.AgentSessionFacade;
import org.drarimex.client.app.agentidplus.common.model.AgentSessionFacadeLocal;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.CMISServiceHelper;
import org.drarimex.interopserver.beans.agendId.SoapAgentRecord;
import org.drarimex.transport.msg.TransportMsg;

public class AgentDetailsService implements CMISService {

	private CMISServiceHelper sh = null;
	private Logger log = Logger.getLogger("CMIS");

	public AgentDetailsService() {
	}

	public int getStatus() {
		// 1 = running, 2 = down
		int status = 1;

		if (sh == null) {
			status = 2;
		}

		return status;
	}

	public boolean isMessageRelevant(TransportMsg msg) {
		boolean ok = false;

		if (msg instanceof AgentDetailsRequestMsg) {
			ok = true;
		}

		return ok;
	}

	public boolean onMessageReceived(TransportMsg msg) throws Exception {
		System.out.println("AgentDetailsService being called");
		
		// Returning false leaves every other action type unhandled by this service.
		if (((AgentDetailsRequestMsg) msg).getIntProperty("action_type") != 11) {
            return false;
        }

		// The id is unboxed before the try block, so content that is not a Long surfaces as an
		// exception to the caller rather than being logged.
		long recId =(Long)(((AgentDetailsRequestMsg) msg).getContent());

		try {
			String name = ((AgentDetailsRequestMsg) msg).toString();
			AgentDetailsResponseMsg rmsg = (AgentDetailsResponseMsg) MessageFactory.getMessageFactory().createResponseMessage(name, msg);

			if (sh.isCentralServer()) {//central server
				rmsg.setContent(AgentSessionFacade.getInstance().getSoapAgentRecord(recId));
				sh.sendMessage(rmsg);
			} else {//local server
				SoapAgentRecord rec =AgentSessionFacadeLocal.getInstance().getSoapAgentRecord(recId);
				// A local miss is sent to the central server rather than answered. With no central
				// connection, the null record itself is sent back as the reply content.
				if (rec == null && sh.isConnected("SERVER=CENTRAL")){
					
					TransportMsg fmsg = msg.clone(true);
					fmsg.setDestinationID("SERVER=CENTRAL");
					sh.sendMessage(fmsg);
				}else{
					rmsg.setContent(rec);
					sh.sendMessage(rmsg);
				}
			}

		} catch (Exception e) {
			log.severe(e.toString());
		}
		// Errors above are only logged, so the message counts as handled even when no reply went
		// out.
		return true;
	}

	public void start(CMISServiceHelper sh, Logger logger) throws Exception {
		this.sh = sh;
		logger.fine("AgentDetailsService started.");
	}

	public void stop() throws Exception {
		sh = null;
	}
}
