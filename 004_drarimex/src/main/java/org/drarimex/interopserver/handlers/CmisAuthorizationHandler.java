package org.drarimex.interopserver.handlers;

import java.util.StringTokenizer;

import org.apache.axis.AxisFault;
import org.apache.axis.Handler;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.BasicHandler;
import org.apache.axis.utils.Messages;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.drarimex.client.common.ThinRPCLayer;

/**
 *  An authorization handler for CMIS.
 */
public class CmisAuthorizationHandler extends BasicHandler {
	protected static Log log = LogFactory.getLog(CmisAuthorizationHandler.class.getName());

	/**
	 *  Ensure that the user in the context matches one of the service's allowedRoles.
	 */
	public void invoke(MessageContext msgContext) throws AxisFault {
		if(log.isDebugEnabled()) {
			log.debug("Enter: CmisAuthorizationHandler::invoke");
		}
		boolean allowByDefault = false;
		String allowByDefaultStr = (String)getOption("allowByDefault");
		if((allowByDefaultStr != null) && allowByDefaultStr.equalsIgnoreCase("true")) {
			allowByDefault = true;
		}

		// Get the authenticated user
		ThinRPCLayer authdUser = ProxyManager.getUserProxy(msgContext.getUsername());
		if(authdUser==null){
			throw new AxisFault("Server.NoUser", Messages.getMessage("needUser00"), null, null);
		}
		String authdUsername = authdUser.getQualifiedUsername();

		// Find the service name
		Handler service = msgContext.getService();
		if(service == null) {
			throw new AxisFault(Messages.getMessage("needService00"));
		}

		// Get the names of allowed roles
		String serviceName = service.getName();
		String allowedUsers = (String)service.getOption("allowedRoles");
		if(allowedUsers == null) {
			if(allowByDefault) {
				if(log.isDebugEnabled()) {
					log.debug(Messages.getMessage("noRoles00"));
				}
				if(log.isDebugEnabled()) {
					log.debug("Exit: CmisAuthorizationHandler::invoke");
				}
				return;
			}
			// else throw a security exception
			if(log.isDebugEnabled()) {
				log.debug(Messages.getMessage("noRoles01"));
			}
			throw new AxisFault("Server.Unauthorized", Messages.getMessage("notAuth00", authdUsername, serviceName), null, null);
		}

		// Get the security provoder
		CmisSecurityProvider securityProvider = null;
		if((msgContext.getProperty("securityProvider") != null) && (msgContext.getProperty("securityProvider") instanceof CmisSecurityProvider)) {
			securityProvider = (CmisSecurityProvider) msgContext.getProperty("securityProvider");
		}
		if((securityProvider == null) && (msgContext.getSession() != null) && (msgContext.getSession().get("securityProvider") != null) && (msgContext.getSession().get("securityProvider") instanceof CmisSecurityProvider)) {
			securityProvider = (CmisSecurityProvider) msgContext.getSession().get("securityProvider");
		}
		if(securityProvider == null) {
			throw new AxisFault(Messages.getMessage("noSecurity00"));
		}

		// Look for a matching allowed role
		StringTokenizer tk = new StringTokenizer(allowedUsers, ",");
		while(tk.hasMoreTokens()) {
			String curUser = tk.nextToken();
			// The provider is in charge of resolving what "role" means
			if(securityProvider.userMatches(authdUser, curUser)) {
				// found a match
				if(log.isDebugEnabled()){
					log.debug(Messages.getMessage("auth01", authdUsername, serviceName));
				}
				if(log.isDebugEnabled()) {
					log.debug("Exit: CmisAuthorizationHandler::invoke");
				}
				return;
			}
		}

		// No match - throw an exception
		throw new AxisFault("Server.Unauthorized", Messages.getMessage("cantAuth02", authdUsername, serviceName), null, null);
	}

	/**
	 * Clean up in the case of a fault.
	 *
	 */
	public void undo(MessageContext context) {
		if(log.isDebugEnabled()) {
			log.debug("Enter: CmisAuthorizationHandler::undo");
		}
		if(log.isDebugEnabled()) {
			log.debug("Exit: CmisAuthorizationHandler::undo");
		}
	}

}
