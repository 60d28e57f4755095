/*
 * Rejects an Axis request whose message context has a null or empty username by throwing a
 * Server.Unauthenticated fault; only presence is checked here, not the password.
 */
package org.drarimex.interopserver.handlers;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.BasicHandler;
import org.apache.axis.utils.Messages;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CmisEdxlAuthenticationHandler extends BasicHandler {
    protected static Log log = LogFactory.getLog(CmisEdxlAuthenticationHandler.class.getName());

    /**
     * Ensure that a username is present in the context.
     */
    public void invoke(MessageContext msgContext) throws AxisFault {
    	System.out.println("EDXL, authenticating (Checking for presence of User Id and Password)...");
    	log.debug(Messages.getMessage("enter00", "CmisAuthenticationHandler::invoke"));

    	String username = msgContext.getUsername();
    	// A null username still reaches the message lookup, so the fault text is built with null
    	// in it.
    	if (username == null || username.equals("")) {
    		throw new AxisFault("Server.Unauthenticated", Messages.getMessage("cantAuth00", username), null, null);
    	}
    }

}
