/*
 * Turns the reply to an agent detail request into session state. A SoapAgentRecord reply is stored
 * in the session under "soap_agent_record", and that key is returned as an iterator for the view
 * to read. An empty reply clears the attribute and raises an application error. Any other content
 * type is a system error.
 */
package org.drarimex.client.app.agentidplus.viewdetail.control;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.drarimex.client.app.agentidplus.common.control.ViewDataCollector;
import org.drarimex.client.app.agentidplus.common.control.exception.CMISApplicationException;
import org.drarimex.client.app.agentidplus.common.control.exception.CMISSystemException;
import org.drarimex.interopserver.beans.agendId.SoapAgentRecord;
import org.drarimex.transport.msg.TransportMsg;

public class AgentDetailsDataCollector extends ViewDataCollector {
    public Iterator updateViewData(TransportMsg firstMsg) throws CMISApplicationException, CMISSystemException {
        try {
            Object o = firstMsg.getContent();

            // Removing the attribute here means a record from an earlier request cannot still be
            // read from the session after a lookup that found nothing.
            if (o == null) {
                session.removeAttribute("soap_agent_record");
                throw new CMISApplicationException("No chemical agent record found.");
            }

            if (o instanceof SoapAgentRecord) {
                session.setAttribute("soap_agent_record", o);
                Collection key = new ArrayList();
                key.add("soap_agent_record");
                return key.iterator();
            } else {
                throw new CMISSystemException("Reply message must have a SoapAgentRecord " +
                        "content type.  Value returned is of type:  " +
                        o.getClass().getName());
            }
        } catch (CMISSystemException se) {
            throw se;
        } catch (CMISApplicationException ae) {
            throw ae;
        } catch (Exception e) {
            // Runtime failures of any other kind are wrapped as system errors. The two catches
            // above rethrow the module's own exceptions unchanged, so they are not wrapped a
            // second time.
            throw new CMISSystemException("Unexpected exception:  " + e.toString());
        }

    }
}
