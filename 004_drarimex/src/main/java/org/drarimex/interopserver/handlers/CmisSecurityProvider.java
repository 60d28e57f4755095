/*
 * Authenticates Axis callers against a remote application server and decides per-operation access
 * for them. authenticate reads the username and password from the message context and reuses the
 * proxy cached in ProxyManager when the password matches. Otherwise it logs in: login splits the
 * username into a numeric prefix and a user id, gets a fresh proxy from ProxyManager and
 * authenticates it, and handleAuthenticationReply loads the operator's permissions before the
 * proxy is cached under the username. userMatches reads the current Axis MessageContext and
 * chooses a permission check from the service and operation names.
 */
package org.drarimex.interopserver.handlers;

import java.util.ArrayList;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.utils.Messages;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.drarimex.client.common.ThinRPCLayer;
import org.drarimex.client.service.registration.AppGroup;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.service.admin.AppGroupRolePermissions;
import org.drarimex.common.service.admin.msg.RequestPermissionsMsg;
import org.drarimex.common.service.admin.msg.ResponsePermissionsMsg;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;

public class CmisSecurityProvider {
	/**
	 * Key under which authenticate stores the fault on the message context before throwing it.
	 */
	public static final String EXCEPTION_PROP_NAME = "SecurityProvider.exception";

	protected static Log log = LogFactory.getLog(CmisSecurityProvider.class.getName());

	/**
	 * Check the password for the user and return an authenticated user
	 * instance.
	 * 
	 * @param msgContext
	 *            the Axis MessageContext for this request
	 * @return an authenticated ThinRPCLayer, or null
	 */
	public ThinRPCLayer authenticate(MessageContext msgContext) throws AxisFault {
		String username = msgContext.getUsername();
		String password = msgContext.getPassword();

		// A missing or empty username yields null, not a fault.
		if ((username == null) || (username.equals(""))) {
			// no username was set in the MessageContext
			return null;
		}

		log.debug(Messages.getMessage("password00", "********"));

		// did we get a password that matches the cached proxy? if so, return early.
		ThinRPCLayer proxy = ProxyManager.getUserProxy(username);
		// A cache hit needs the supplied password to equal the proxy's stored one, so a null
		// password never hits. On a mismatch, a fresh login runs and on success replaces the
		// cached entry.
		if ((proxy != null) && (password != null) && (password.equals(proxy.password))) {
			return proxy;
		}

		// no cached proxy, create and authenticate a new one
		ThinRPCLayer rpcLayer;
		try {
			rpcLayer = login(msgContext);
			System.out.println("Logged in.");
		} catch (final Exception e) {
			System.out.println("NOPE3:");
			e.printStackTrace();
			// Create an exception to return to the user
			AxisFault f = AxisFault.makeFault(e);
			f.setFaultCodeAsString("Server.Unauthenticated");

			// Store the exception in the context
			msgContext.setProperty(EXCEPTION_PROP_NAME, f);

			// Throw the exception.
			throw f;
		}
		if (rpcLayer != null) {
			log.debug(Messages.getMessage("auth00", username));
			System.out.println("Storing proxy.");
			ProxyManager.putUserProxy(username, rpcLayer);
			return rpcLayer;
		}
		return null;
	}

	/**
	 * Expects userName as prefix/userId: "12/alice" gives cogNum 12 and userId "alice". Only the
	 * first slash splits, so "12/a/b" gives userId "a/b". Without a slash it throws
	 * AuthenticationException, and a non-numeric prefix makes parseInt throw
	 * NumberFormatException.
	 */
	public ThinRPCLayer login(String byAuthPath, String userName, String password) throws Exception {
		ThinRPCLayer rpcLayer;
		String userId = userName;
		String cogId = null;

		int pos = userName.indexOf("/");
		if (pos >= 0) {
			cogId = userName.substring(0, pos);
			userId = userName.substring(pos + 1);
		}

		if (cogId != null) {
			int cogNum = Integer.parseInt(cogId);
			
			System.out.println("Initiating connection with AppServer...");
			rpcLayer = ProxyManager.getVirginProxy(byAuthPath);
			System.out.println("Performing authentication");
			rpcLayer.authenticate(cogNum, userId, password);
		} else {
			throw new AuthenticationException("Could not resolve COG from \"" + userName + "\"");
		}

		// A null operator after authenticate is treated as no reply from the server and raises
		// AuthenticationException.
		if (rpcLayer.operator != null) {
			System.out.println("Got reply");
			return handleAuthenticationReply(userName, password, rpcLayer);
		} else {
			String warning = "Null authentication response - DMIS server may be down";
			System.out.println(warning);
			throw new AuthenticationException("DMIS application server not responding to authentication request", 4);
		}
	}

	/**
	 * Needs a current Axis MessageContext with a target service set. A null user matches only a
	 * null role. For Tie, operations whose name starts with post get one hasPermission check and
	 * all others get another. For Admin, the create/delete/saveOperator/getAllOperators group,
	 * saveMyOperator, and the getMyOperator/getValidContactTypeNames pair each get their own
	 * hasPermission check, and any other Admin operation is allowed. Only other services compare
	 * role with the qualified username, ignoring case.
	 */
	public boolean userMatches(ThinRPCLayer authdUser, String role) {
		if (authdUser == null) {
			return (role == null);
		}

		// is this user authorized to edit operators and permissions?
		MessageContext co = MessageContext.getCurrentContext();
		String service = co.getTargetService();
		// With no operation known, az stays "none", which matches no name below: Admin then allows
		// the call and Tie takes the non-post check.
		String az = "none";
		if (co.getOperation() != null) {
			az = co.getOperation().getName();
		}
		if (authdUser instanceof ThinRPCLayer == false) {
			return (authdUser.getQualifiedUsername().compareToIgnoreCase(role) == 0);
		} else {
			CMISOperator oper = authdUser.operator;

			if (service.equals("Tie")) {
				if (az.startsWith("post"))
					return oper.hasPermission(3, 100);
				else
					return oper.hasPermission(4, 100);
			} else if (service.equals("Admin")) {
				if (az.startsWith("create") || az.equals("saveOperator") || az.equals("getAllOperators") || az.startsWith("delete"))
					return oper.hasPermission(1, 100);
				else if (az.equals("saveMyOperator"))
					return oper.hasPermission(3, 100);
				else if (az.equals("getMyOperator") || az.equals("getValidContactTypeNames"))
					return oper.hasPermission(4, 100);
				return true;
			}
			return (role != null) && (authdUser.getQualifiedUsername().compareToIgnoreCase(role) == 0);
		}
	}

	/**
	 * Sets the operator's readable password and permissions and initializes AppGroup with the
	 * proxy. It then requests role permissions from the server and copies each entry's role and
	 * sensitive-data access onto the operator by app group. A TransportException during that
	 * request is printed, and the proxy is still returned with only the permissions set before it.
	 */
	@SuppressWarnings("unchecked")
	private ThinRPCLayer handleAuthenticationReply(String qualUserId, String password, ThinRPCLayer rpcLayer) throws Exception {
		System.out.println("Got auth reply");
		if (rpcLayer.operator != null) {
			System.out.println("Operator has been authenticated by the remote server.");
			rpcLayer.operator.setReadablePassword(password);
			AppGroup.initialize(rpcLayer);
			rpcLayer.operator.setPermissions();

			ArrayList<AppGroupRolePermissions> permData = new ArrayList<AppGroupRolePermissions>();
			try {
				RequestPermissionsMsg getPermsReq = new RequestPermissionsMsg();
				getPermsReq.setObjectProperty("cmisoperator", rpcLayer.operator);
				CorrelatedReplyMsg reply = rpcLayer.performRPC(getPermsReq);
				// A reply of any other type leaves setPermissionData uncalled.
				if (reply instanceof ResponsePermissionsMsg) {
					ArrayList<AppGroupRolePermissions> temp = (ArrayList<AppGroupRolePermissions>) ((ResponsePermissionsMsg) reply).getObjectProperty("permissionsData");
					AppGroupRolePermissions oAppGroupRolePermissions = null;
					for (int i = 0; i < temp.size(); i++) {
						oAppGroupRolePermissions = temp.get(i);
						System.out.println("DESKTOP " + oAppGroupRolePermissions.getAppGroupId() + "  " + oAppGroupRolePermissions.getRoleId());
						rpcLayer.operator.setPermission(oAppGroupRolePermissions.getAppGroupId(), oAppGroupRolePermissions.getRoleId());
						if (oAppGroupRolePermissions.getAppGroupId() == 200) {
							System.out.println("DESKTOP " + oAppGroupRolePermissions.getAppGroupId() + "  " + oAppGroupRolePermissions.getRoleId());
						}
						rpcLayer.operator.setSensitiveDataAccess(oAppGroupRolePermissions.getAppGroupId(), oAppGroupRolePermissions.getSensitiveDataAccess());
					}
					permData = temp;
					rpcLayer.operator.setPermissionData(permData);
				}
			} catch (TransportException t) {
				t.printStackTrace();
			}

			return rpcLayer;
		} else {
			System.out.println("Connection denied. Authentication failed.");
			ProxyManager.removeUserProxy(rpcLayer.cogId + "/" + rpcLayer.userId);
			throw new Exception("Authentication failed");
		}
	}

	/**
	 * The realpath property is the starting directory that ProxyManager.getVirginProxy searches
	 * upward from for the config folder.
	 */
	private ThinRPCLayer login(MessageContext msgContext) throws Exception {
		String userName = msgContext.getUsername();
		String password = msgContext.getPassword();
		String byAuthPath = (String) msgContext.getProperty("realpath");
		return login(byAuthPath, userName, password);
	}

}
