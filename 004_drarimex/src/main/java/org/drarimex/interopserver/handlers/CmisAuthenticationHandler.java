package org.drarimex.interopserver.handlers;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.BasicHandler;
import org.apache.axis.utils.Messages;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.drarimex.client.common.ThinRPCLayer;

/**
 * Authentication Handler.
 * This is the CMIS Simulator's basic authentication handler.
 *
 */

public class CmisAuthenticationHandler extends BasicHandler {
	protected static Log log = LogFactory.getLog(CmisAuthenticationHandler.class.getName());

	/**
	 * Constructor
	 */
	public CmisAuthenticationHandler() {
	}

	/**
	 * Call CmisSecurityProvider to perform authentication.  If auth
	 * succeeds, install a AuthenticatedUser object in
	 * msgContext.
	 *
	 * @param msgContext the context for the current message
	 * @throws AxisFault with faultAction of "Server.Unauthenticated" if the
	 * request cannot be authenticated.
	 */
	public void invoke(MessageContext msgContext) throws AxisFault {
		System.out.println("authenticating...");
		log.debug(Messages.getMessage("enter00", "CmisAuthenticationHandler::invoke"));

		// One security provider is reused per message context and is also stored on the session
		// under the same key.
		CmisSecurityProvider sp = (CmisSecurityProvider) msgContext.
				getProperty("securityProvider");
		if (sp == null) {
			sp = new CmisSecurityProvider();
			msgContext.setProperty("securityProvider",sp);
			// Also cache it for the session if there is one
			if (msgContext.getSession() != null) {
				msgContext.getSession().set("securityProvider", sp);
			}
		}

		String username = msgContext.getUsername();
		// A missing or empty user name is refused before the provider is called.
		if (username == null || username.equals("")) {
			throw new AxisFault("Server.Unauthenticated",
					Messages.getMessage("cantAuth00", username), null, null);
		}
		CmisAuthenticatedUser user = null;

		try {
			System.out.println (username);
			log.debug(Messages.getMessage("user00", username));
			// The password is never logged. Only a masked placeholder is written.
			log.debug(Messages.getMessage("password00", "********"));

			ThinRPCLayer tmp = sp.authenticate(msgContext);

		    // The provider reports its faults through this property instead of throwing. It is
		    // removed before rethrowing so it cannot resurface on a later pass over the same
		    // context.
		    Object exc = msgContext.getProperty("SecurityProvider.exception");
            
            if((exc != null) && ( exc instanceof AxisFault) )
            {
                AxisFault fault = (AxisFault) msgContext.getProperty("SecurityProvider.exception");

                msgContext.removeProperty("SecurityProvider.exception");
                throw fault;
            }


			// A null result with no stored fault still counts as unauthenticated.
			if (tmp == null) {
				throw new AxisFault("Server.Unauthenticated",
						Messages.getMessage("cantAuth01", username), null,
						null);
			}

			user = new CmisAuthenticatedUser(tmp.getQualifiedUsername());
			// Later handlers find the user under "authenticatedUser".
			msgContext.setProperty("authenticatedUser", user);
			log.debug(Messages.getMessage("auth00", username));
		} finally {
			System.out.println ("User " + username + " authentication process complete");
		}
		log.debug(Messages.getMessage("exit00", "CmisAuthenticationHandler::invoke"));
	}

}
