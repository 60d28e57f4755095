package org.drarimex.client.common.session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.service.session.msg.SessionChangeEventMsg;
import org.drarimex.common.service.session.msg.SessionRequestMsg;
import org.drarimex.common.service.session.msg.SessionResponseMsg;
import org.drarimex.common.session.CMISSession;
import org.drarimex.common.session.CMISSessionListener;
import org.drarimex.common.session.CMISSessionMember;
import org.drarimex.common.session.DistributionFilter;
import org.drarimex.transport.common.MessageListener;
import org.drarimex.transport.common.MessageListenerFilter;
import org.drarimex.transport.common.MessageListenerFilterCriteria;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.TransportExceptionMsg;
import org.drarimex.transport.msg.TransportMsg;

/**
 * Session manager methods which set/delete or get sessions. The actual session
 * is represented by the CMISSession object. Methods which send message through
 * session are also included.
 *
 **********************************************************************************************************************/

public class SessionManager {
	/**
	 * Static, so every SessionManager shares one proxy. A default-constructed instance uses
	 * whatever proxy an earlier constructor or setter stored, and the null checks below fail only
	 * when none has been stored yet.
	 */
	private static CMISServicesProxy cmisServicesProxy;
	/**
	 * Per-instance reply timeout in milliseconds. The default constructor leaves it at 0.
	 */
	private long lTimeout;
	/**
	 * Keys are CMISSession objects, looked up through their equals and hashCode. Each value is a
	 * List of CMISSessionListener in registration order. All access holds the lock on this map.
	 */
	private static HashMap sessionListeners = new HashMap();
	/**
	 * Guards setupSessionListening so the change listener is added once for the class, not once
	 * per instance.
	 */
	private static Boolean sessionListeningActive = new Boolean(false);
	private static SessionChangeMessageListener sessionChangeMessageListener;
	/**
	 * Cached Class object for the filter criterion, filled on first use by setupSessionListening.
	 */
	static Class sessionChangeEventMsgClass;
	
	/**
	 * Default constructor; no CMISServicesProxy is set and no session
	 * listening is initiated
	 * 
	 * @methodtype constructor
	 ******************************************************************************************************************/

	public SessionManager() {
	}

	/**
	 * Constructor sets CMISServicesProxy and initiate general session
	 * listening
	 * 
	 * @param cmisServicesProxy
	 * @methodtype constructor
	 ******************************************************************************************************************/

	public SessionManager(CMISServicesProxy cmisServicesProxy) {
		// The proxy must be stored before setupSessionListening runs, since that static method
		// adds its listener to this field.
		SessionManager.cmisServicesProxy = cmisServicesProxy;
		lTimeout = cmisServicesProxy.getSuggestedSendAndWaitTimeout();

		// set up listener for server originated SESSION_CHANGE_EVENT_MSG
		// messages
		// this is set up ONLY once
		synchronized (sessionListeningActive) {
			// Only the first constructor that receives a proxy registers the change listener, and
			// it does so on that proxy. Proxies supplied later, including through
			// setCMISServicesProxy, get no listener.
			if (sessionListeningActive.equals(Boolean.FALSE)) {
				sessionListeningActive = new Boolean(true);
				setupSessionListening();
			}
		}
	}

	/**
	 * Constructor sets CMISServicesProxy and initiate general session
	 * listening
	 * 
	 * @param cmisServicesProxy
	 * @param lTimeout
	 *            timeout in milliseconds used when waiting for replies
	 * @methodtype constructor
	 ******************************************************************************************************************/

	public SessionManager(CMISServicesProxy cmisServicesProxy, long lTimeout) {
		// The order matches the other constructor: proxy first, then the one-time listener setup.
		// Here the caller's timeout replaces the proxy's suggested value.
		SessionManager.cmisServicesProxy = cmisServicesProxy;
		this.lTimeout = lTimeout;

		// set up listener for server originated SESSION_CHANGE_EVENT_MSG
		// messages
		// this is set up ONLY once
		synchronized (sessionListeningActive) {
			if (sessionListeningActive.equals(Boolean.FALSE)) {
				sessionListeningActive = new Boolean(true);
				setupSessionListening();
			}
		}
	}

	/**
	 * Gets a List of the CMISSession objects currently available on server
	 * 
	 * @return List of CMISSession objects
	 * @throws SessionManagerException
	 * @methodtype command
	 ******************************************************************************************************************/

	public List getSessions() throws SessionManagerException {
		if (cmisServicesProxy == null) {
			throw new SessionManagerException(
					"SessionManager does not hold a valid CMISServicesProxy.");
		}

		List sessions = new ArrayList();

		CorrelatedReplyMsg replyMsg = null;
		SessionRequestMsg srm = new SessionRequestMsg();

		srm.setContent("GET SESSIONS");

		try {
			replyMsg = cmisServicesProxy.sendMessageAndWait(srm, lTimeout);
		} catch (TransportException te) {
			throw new SessionManagerException(te.getMessage());
		}

		// A reply that is not a SessionResponseMsg, a TransportExceptionMsg or null leaves the
		// list empty without an error. The timeout in the null message is whole seconds by integer
		// division. For example, 2500 ms reads as 2, and anything under 1000 ms reads as 0.
		if (replyMsg instanceof SessionResponseMsg) {
			// The server's list is copied into a new ArrayList, so callers may modify the result.
			// A null under this key makes addAll throw NullPointerException.
			sessions.addAll((List) replyMsg.getObjectProperty("SESSIONS LIST"));
		} else if (replyMsg instanceof TransportExceptionMsg) {
			throw new SessionManagerException(
					((TransportExceptionMsg) replyMsg).getException()
							.getMessage());
		} else if (replyMsg == null)
			throw new SessionManagerException(
					"Null response from the server. The server probably did not respond during the "
							+ (lTimeout / 1000)
							+ " second window of opportunity.");

		return sessions;
	}

	/**
	 * Creates a new CMISSession on server
	 * 
	 * @param cmisSession
	 *            CMISSession object
	 * @throws SessionManagerException
	 * @methodtype command
	 ******************************************************************************************************************/

	public void createSession(CMISSession cmisSession)
			throws SessionManagerException {
		if (cmisServicesProxy == null) {
			throw new SessionManagerException(
					"SessionManager does not hold a valid CMISServicesProxy.");
		}

		CorrelatedReplyMsg replyMsg = null;

		SessionRequestMsg srm = new SessionRequestMsg();

		srm.setContent("CREATE SESSION");
		srm.setObjectProperty("SESSION", cmisSession);

		try {
			replyMsg = cmisServicesProxy.sendMessageAndWait(srm, lTimeout);
		} catch (TransportException te) {
			throw new SessionManagerException(te.getMessage());
		}

		// Any other non-null reply, whatever its type, counts as success.
		if (replyMsg instanceof TransportExceptionMsg) {
			throw new SessionManagerException(
					((TransportExceptionMsg) replyMsg).getException()
							.getMessage());
		}

		else if (replyMsg == null)
			throw new SessionManagerException(
					"Null response from the server. The server probably did not respond during the "
							+ (lTimeout / 1000)
							+ " second window of opportunity.");
	}

	/**
	 * Deletes CMISSession from a server
	 * 
	 * @param cmisSession
	 *            CMISSession object
	 * @throws SessionManagerException
	 * @methodtype command
	 ******************************************************************************************************************/

	public void deleteSession(CMISSession cmisSession)
			throws SessionManagerException {
		if (cmisServicesProxy == null) {
			throw new SessionManagerException(
					"SessionManager does not hold a valid CMISServicesProxy.");
		}

		CorrelatedReplyMsg replyMsg = null;

		SessionRequestMsg srm = new SessionRequestMsg();

		srm.setContent("DELETE SESSION");
		srm.setObjectProperty("SESSION", cmisSession);

		try {
			replyMsg = cmisServicesProxy.sendMessageAndWait(srm, lTimeout);
		} catch (TransportException te) {
			throw new SessionManagerException(te.getMessage());
		}

		// As in createSession, any non-null reply that is not a TransportExceptionMsg counts as
		// success.
		if (replyMsg instanceof TransportExceptionMsg) {
			throw new SessionManagerException(
					((TransportExceptionMsg) replyMsg).getException()
							.getMessage());
		}

		else if (replyMsg == null)
			throw new SessionManagerException(
					"Null response from the server. The server probably did not respond during the "
							+ (lTimeout / 1000)
							+ " second window of opportunity.");
	}

	/**
	 * Registers CMISOperator to specified CMISSession without waiting for a
	 * reply
	 * 
	 * @param cmisOperator
	 * @param cmisSession
	 *            CMISSession object
	 * @throws SessionManagerException
	 * @methodtype command
	 ******************************************************************************************************************/
	public void joinSession(CMISSession cmisSession, CMISOperator cmisOperator)
			throws SessionManagerException {
		// Does not wait for a reply, so transport errors still throw but a refusal by the server
		// goes unreported.
		joinSession(cmisSession, cmisOperator, false);
	}

	/**
	 * Registers CMISOperator to specified CMISSession
	 * 
	 * @param cmisOperator
	 * @param cmisSession
	 *            CMISSession object
	 * @param permanentMembershipFlag
	 *            if true, waits for the server's reply
	 * @throws SessionManagerException
	 * @methodtype command
	 ******************************************************************************************************************/
	public void joinSession(CMISSession cmisSession,
			CMISOperator cmisOperator, boolean permanentMembershipFlag)
			throws SessionManagerException {
		if (cmisServicesProxy == null) {
			throw new SessionManagerException(
					"SessionManager does not hold a valid CMISServicesProxy.");
		}

		SessionRequestMsg srm = new SessionRequestMsg();

		srm.setContent("JOIN SESSION");
		srm.setObjectProperty("SESSION", cmisSession);
		srm.setObjectProperty("OPERATOR", cmisOperator);
		// Only this branch learns of failures on the server. Otherwise success means only that the
		// transport accepted the request.
		if (permanentMembershipFlag) {
			CorrelatedReplyMsg cm = null;

			try {
				cm = cmisServicesProxy.sendMessageAndWait(srm, lTimeout);
			} catch (TransportException e) {
				throw new SessionManagerException(e.getMessage());
			}

			// The empty branch makes a SessionResponseMsg a success. By falling through, any other
			// non-null reply type is a success too.
			if (cm instanceof SessionResponseMsg) {
			} else if (cm instanceof TransportExceptionMsg) {
				throw new SessionManagerException(((TransportExceptionMsg) cm)
						.getException().getMessage());
			} else if (cm == null)
				throw new SessionManagerException(
						"Null response from the server. The server probably did not respond during the "
								+ (lTimeout / 1000)
								+ " second window of opportunity.");
		} else {
			try {
				cmisServicesProxy.sendMessage(srm);
			} catch (TransportException e) {
				throw new SessionManagerException(e.getMessage());
			}
		}
	}

	/**
	 * Un-registers CMISOperator from specified CMISSession without waiting
	 * for a reply
	 * 
	 * @param cmisOperator
	 * @param cmisSession
	 *            CMISSession object
	 * @throws SessionManagerException
	 * @methodtype command
	 ******************************************************************************************************************/

	public void leaveSession(CMISSession cmisSession,
			CMISOperator cmisOperator) throws SessionManagerException {
		// Does not wait for a reply, so only transport errors are reported.
		leaveSession(cmisSession, cmisOperator, false);
	}

	/**
	 * Un-registers CMISOperator from specified CMISSession
	 * 
	 * @param cmisOperator
	 * @param cmisSession
	 *            CMISSession object
	 * @param permanentFlag
	 *            if true, waits for the server's reply
	 * @throws SessionManagerException
	 * @methodtype command
	 ******************************************************************************************************************/
	public void leaveSession(CMISSession cmisSession,
			CMISOperator cmisOperator, boolean permanentFlag)
			throws SessionManagerException {
		if (cmisServicesProxy == null) {
			throw new SessionManagerException(
					"SessionManager does not hold a valid CMISServicesProxy.");
		}

		CorrelatedReplyMsg replyMsg = null;

		SessionRequestMsg srm = new SessionRequestMsg();

		srm.setContent("LEAVE SESSION");
		srm.setObjectProperty("SESSION", cmisSession);
		srm.setObjectProperty("OPERATOR", cmisOperator);
		// As in joinSession, only the waiting branch can report a refusal by the server.
		if (permanentFlag) {
			try {
				replyMsg = cmisServicesProxy.sendMessageAndWait(srm, lTimeout);
			} catch (TransportException e) {
				throw new SessionManagerException(e.getMessage());
			}

			if (replyMsg instanceof SessionResponseMsg) {
			} else if (replyMsg instanceof TransportExceptionMsg) {
				throw new SessionManagerException(
						((TransportExceptionMsg) replyMsg).getException()
								.getMessage());
			} else if (replyMsg == null)
				throw new SessionManagerException(
						"Null response from the server. The server probably did not respond during the "
								+ (lTimeout / 1000)
								+ " second window of opportunity.");
		} else {
			try {
				cmisServicesProxy.sendMessage(srm);
			} catch (TransportException e) {
				throw new SessionManagerException(e.getMessage());
			}

		}

	}

	/**
	 * Gets a List of CMISOperators currently participating in specified
	 * CMISSession
	 * 
	 * @return List of CMISOperator objects
	 * @param cmisSession
	 *            CMISSession object
	 * @throws SessionManagerException
	 * @methodtype command
	 ******************************************************************************************************************/

	public List getMembers(CMISSession cmisSession) throws SessionManagerException {
		if (cmisServicesProxy == null) {
			throw new SessionManagerException(
					"SessionManager does not hold a valid CMISServicesProxy.");
		}

		List members = new ArrayList();

		SessionRequestMsg srm = new SessionRequestMsg();
		CorrelatedReplyMsg replyMsg = null;

		srm.setContent("GET MEMBERS");
		srm.setObjectProperty("SESSION", cmisSession);

		try {
			replyMsg = cmisServicesProxy.sendMessageAndWait(srm, lTimeout);
		} catch (TransportException te) {
			throw new SessionManagerException(te.getMessage());
		}

		if (replyMsg instanceof SessionResponseMsg) {
			// The list holds CMISSessionMember entries, which isOwner and getOwner cast to.
			members.addAll((List) ((SessionResponseMsg) replyMsg)
					.getObjectProperty("MEMBERS LIST"));
		}

		else if (replyMsg instanceof TransportExceptionMsg) {
			throw new SessionManagerException(
					((TransportExceptionMsg) replyMsg).getException()
							.getMessage());
		}

		else if (replyMsg == null)
			throw new SessionManagerException(
					"Null response from the server. The server probably did not respond during the "
							+ (lTimeout / 1000)
							+ " second window of opportunity.");

		return members;
	}

	/**
	 * Sets the ownership of the specified CMISSession
	 * 
	 * @param cmisOperator
	 * 
	 * @param cmisSession
	 *            CMISSession object
	 * @throws SessionManagerException
	 * @methodtype command
	 ******************************************************************************************************************/

	public void setOwner(CMISOperator cmisOperator, CMISSession cmisSession)
			throws SessionManagerException {
		if (cmisServicesProxy == null) {
			throw new SessionManagerException(
					"SessionManager does not hold a valid CMISServicesProxy.");
		}

		CorrelatedReplyMsg replyMsg = null;

		SessionRequestMsg srm = new SessionRequestMsg();

		srm.setContent("SET OWNER");
		srm.setObjectProperty("SESSION", cmisSession);
		srm.setObjectProperty("OPERATOR", cmisOperator);

		try {
			replyMsg = cmisServicesProxy.sendMessageAndWait(srm, lTimeout);
		} catch (TransportException te) {
			throw new SessionManagerException(te.getMessage());
		}

		if (replyMsg instanceof SessionResponseMsg) {
		}

		else if (replyMsg instanceof TransportExceptionMsg) {
			throw new SessionManagerException(
					((TransportExceptionMsg) replyMsg).getException()
							.getMessage());
		}

		else if (replyMsg == null)
			throw new SessionManagerException(
					"Null response from the server. The server probably did not respond during the "
							+ (lTimeout / 1000)
							+ " second window of opportunity.");
	}

	/**
	 * Sets the ownership of the specified CMISSession without waiting for a
	 * reply
	 * 
	 * @param cmisOperator
	 * @param cmisSession
	 *            CMISSession object
	 * @throws SessionManagerException
	 * @methodtype command
	 ******************************************************************************************************************/

	public void setOwnerWithoutWait(CMISOperator cmisOperator,
			CMISSession cmisSession) throws SessionManagerException {
		if (cmisServicesProxy == null) {
			throw new SessionManagerException(
					"SessionManager does not hold a valid CMISServicesProxy.");
		}

		// Same request as setOwner, but a refusal by the server is never reported. Only transport
		// errors throw.
		SessionRequestMsg srm = new SessionRequestMsg();

		srm.setContent("SET OWNER");
		srm.setObjectProperty("SESSION", cmisSession);
		srm.setObjectProperty("OPERATOR", cmisOperator);

		try {
			cmisServicesProxy.sendMessage(srm);
		} catch (TransportException te) {
			throw new SessionManagerException(te.getMessage());
		}
	}

	/**
	 * Determines if CMISOperator is a member of the specified CMISSession
	 * 
	 * @return true if CMISOperator is a member of the session, false otherwise
	 * @param cmisOperator
	 * @param cmisSession
	 *            CMISSession object
	 * @methodtype command
	 ******************************************************************************************************************/

	public boolean isMember(CMISOperator cmisOperator, CMISSession cmisSession)
			throws SessionManagerException {
		// One server round trip per call. List.contains tests cmisOperator.equals(member).
		List members = getMembers(cmisSession);
		if (members.contains(cmisOperator)) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Determines if CMISOperator is an owner of the specified CMISSession
	 * 
	 * @return true if CMISOperator is an owner of the session, false otherwise
	 * @param cmisOperator
	 * @param cmisSession
	 *            CMISSession object
	 * @methodtype command
	 ******************************************************************************************************************/

	public boolean isOwner(CMISOperator cmisOperator, CMISSession cmisSession)
			throws SessionManagerException {
		// Every member must be a CMISSessionMember, or the cast throws ClassCastException.
		// Equality is tested as member.equals(operator), the reverse direction of isMember.
		List members = getMembers(cmisSession);
		Iterator itera = members.iterator();
		while (itera.hasNext()) {
			CMISSessionMember sm = (CMISSessionMember) itera.next();
			if (sm.equals(cmisOperator) && sm.isOwner()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Gets the owner of the specified CMISSession
	 * 
	 * @param cmisSession
	 *            CMISSession object
	 * @return CMISOperator owner of the session. If there is no owner, returns
	 *         null.
	 * @methodtype command
	 ******************************************************************************************************************/

	public CMISOperator getOwner(CMISSession cmisSession) throws SessionManagerException {

		// Returns the first owner in the server's order. An empty list, or one with no member
		// flagged as owner, yields null. A CMISSessionMember is returned as a CMISOperator, so it
		// is one.
		List members = getMembers(cmisSession);
		
		Iterator itera = members.iterator();
		
		while (itera.hasNext()) {
			CMISSessionMember sm = (CMISSessionMember) itera.next();
			if (sm.isOwner()) {
				return sm;
			}
		}

		return null;
	}

	/**
	 * Sends a message in CMISSession and waits for the reply. A default
	 * DistributionFilter is used
	 * 
	 * @param msg
	 *            message to distribute
	 * @param cmisSession
	 *            CMISSession object
	 * @throws SessionManagerException
	 * @methodtype command
	 ******************************************************************************************************************/

	public void sendMessage(TransportMsg msg, CMISSession cmisSession)
			throws SessionManagerException {
		// Waits for a reply and builds a fresh default filter on each call.
		sendMessage(msg, cmisSession, true, new DistributionFilter());
	}

	/**
	 * Sends a message in CMISSession. Determines if the reply is expected back.
	 * A default DistributionFilter is used
	 * 
	 * @param msg
	 *            message to distribute
	 * @param cmisSession
	 *            CMISSession object
	 * @param replyExpected
	 *            specifies if the reply is expected back
	 * @throws SessionManagerException
	 * @methodtype command
	 ******************************************************************************************************************/

	public void sendMessage(TransportMsg msg,
			CMISSession cmisSession, boolean replyExpected)
			throws SessionManagerException {
		sendMessage(msg, cmisSession, replyExpected, new DistributionFilter());
	}

	/**
	 * Sends a message in CMISSession. Determines if the reply is expected back.
	 * The DistributionFilter is supplied by the user
	 * 
	 * @param msg
	 *            message to distribute
	 * @param cmisSession
	 *            CMISSession object
	 * @param replyExpected
	 *            specifies if the reply is expected back
	 * @param distributionFilter
	 * @throws SessionManagerException
	 * @methodtype command
	 ******************************************************************************************************************/

	public void sendMessage(TransportMsg msg,
			CMISSession cmisSession, boolean replyExpected,
			DistributionFilter distributionFilter)
			throws SessionManagerException {
		if (cmisServicesProxy == null) {
			throw new SessionManagerException(
					"SessionManager does not hold a valid CMISServicesProxy.");
		}

		CorrelatedReplyMsg replyMsg = null;

		SessionRequestMsg srm = new SessionRequestMsg();
		srm.setContent("DISTRIBUTE MESSAGE");
		srm.setObjectProperty("SESSION", cmisSession);
		srm.setObjectProperty("FILTER", distributionFilter);
		// RESPOND comes from the same flag that decides below whether this client waits, so the
		// two always agree.
		srm.setBooleanProperty("RESPOND", replyExpected);
		srm.setObjectProperty("MESSAGE", msg);

		// Only TransportException is caught here. The SessionManagerExceptions thrown inside the
		// block pass straight out unwrapped.
		try {
			if (replyExpected) {
				replyMsg = cmisServicesProxy.sendMessageAndWait(srm, lTimeout);

				if (replyMsg instanceof TransportExceptionMsg) {
					throw new SessionManagerException(
							((TransportExceptionMsg) replyMsg).getException()
									.getMessage());
				} else if (replyMsg == null) {
					throw new SessionManagerException(
							"Null response from the server. The server probably did not respond during the "
									+ (lTimeout / 1000)
									+ " second window of opportunity.");
				}

			} else
				cmisServicesProxy.sendMessage(srm);
		} catch (TransportException te) {
			throw new SessionManagerException(te.getMessage());
		}
	}

	/**
	 * Sends a message in CMISSession and waits for the reply. The
	 * DistributionFilter is supplied by the user
	 * 
	 * @param msg
	 *            message to distribute
	 * @param cmisSession
	 *            CMISSession object
	 * @param distributionFilter
	 * @throws SessionManagerException
	 * @methodtype command
	 ******************************************************************************************************************/

	public void sendMessage(TransportMsg msg,
			CMISSession cmisSession, DistributionFilter distributionFilter)
			throws SessionManagerException {
		sendMessage(msg, cmisSession, true, distributionFilter);
	}

	/**
	 * This method is used to listen to members joining or leaving the
	 * specified session
	 * 
	 * @param cmisSessionListener
	 * @param cmisSession
	 *            CMISSessionObject.
	 * @methodtype command
	 ******************************************************************************************************************/

	public void registerSessionListener(
			CMISSessionListener cmisSessionListener, CMISSession cmisSession) {
		synchronized (sessionListeners) {

			List listeners = null;

			// Registering the same listener twice stores it twice, and it is then notified twice
			// per event.
			listeners = (List) sessionListeners.get(cmisSession);
			if (listeners == null) {
				listeners = new ArrayList();
				sessionListeners.put(cmisSession, listeners);
			}
			listeners.add(cmisSessionListener);
		}
	}

	/**
	 * This method is used to remove specified cmisSessionListener from all
	 * sessions
	 * 
	 * @param cmisSessionListener
	 * @methodtype command
	 ******************************************************************************************************************/

	public void removeSessionListener(
			CMISSessionListener cmisSessionListener) {
		synchronized (sessionListeners) {

			List listeners = null;

			// List.remove drops only the first occurrence in each session, so a listener
			// registered twice stays registered once. Emptied lists are removed so the map keeps
			// no empty entries.
			for (Iterator it = sessionListeners.values().iterator(); it
					.hasNext();) {
				listeners = (List) it.next();
				listeners.remove(cmisSessionListener);
				if (listeners.size() == 0) {
					it.remove();
				}
			}
		}
	}

	
	/**
	 * Getter for the CMISServicesProxy
	 * 
	 * @return cmisServicesProxy
	 * @methodtype get
	 ******************************************************************************************************************/

	public CMISServicesProxy getCMISServicesProxy() {
		return cmisServicesProxy;
	}

	/**
	 * Setter for CMISServicesProxy
	 * 
	 * @param cmisServicesProxy
	 * @methodtype set
	 ******************************************************************************************************************/

	public void setCMISServicesProxy(CMISServicesProxy cmisServicesProxy) {
		// The field is static, so this changes the proxy for every instance. It does not move the
		// change listener to the new proxy.
		this.cmisServicesProxy = cmisServicesProxy;
	}

	/**
	 * This private method is used to set up the listening on SESSION_CHANGE_EVENT_TYPE messages
	 * 
	 * This method is used internally ONLY ONCE.
	 * 
	 * Upon initiating the SessionManager object, all changes in sessions are captured from now on
	 * and all listeners which have been set by user are notified.
	 *  
	 * @methodtype command
	 ******************************************************************************************************************/
    
    private static void setupSessionListening()
    {
		// Set up listening to discover SESSION_CHANGE_EVENT_MSG messages
		MessageListenerFilter msgFilter = new MessageListenerFilter();
		MessageListenerFilterCriteria crit;

		// The class is looked up once and cached. The filter passes only SessionChangeEventMsg
		// instances, which the cast in onMessageReceived relies on.
		crit = new MessageListenerFilterCriteria(
    		sessionChangeEventMsgClass == null ? 
        		(sessionChangeEventMsgClass = loadClass("org.drarimex.common.service.session.msg.SessionChangeEventMsg")) :
        		sessionChangeEventMsgClass
    	);
		msgFilter.addCriteria(crit);
		
		// listener object
		sessionChangeMessageListener = new SessionChangeMessageListener();
		// Added to the static proxy as it stands at this moment. Nothing in this class ever
		// removes it.
		cmisServicesProxy.addMsgListener(sessionChangeMessageListener,
				msgFilter);
    }
    
    public void destroy()
    {
    }    
    protected void finalize() throws Throwable {
		super.finalize();
		// destroy is empty, so finalization does nothing beyond the superclass call.
		destroy();
	}

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class becomes an Error that carries the ClassNotFoundException as its
            // cause, so callers need no checked-exception handling.
            throw(NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
        }
    }

    public static class SessionChangeMessageListener implements MessageListener {

		public void onMessageReceived(TransportMsg transportMsg) {
			
			// Relies on the filter in setupSessionListening. Any other message type would throw
			// ClassCastException here.
			SessionChangeEventMsg sessionChangeEventMsg = (SessionChangeEventMsg)transportMsg;
			CMISSession cmisSession = null;
			CMISOperator cmisOperator = null;
			
			cmisSession = (CMISSession)transportMsg.getObjectProperty("SESSION");
			cmisOperator = (CMISOperator)transportMsg.getObjectProperty("OPERATOR");
			int changeType = transportMsg.getIntProperty("CHANGE TYPE");

			List listeners = null;
			
			// listener notification: 1 = member joined, 2 = member left
			
			synchronized(sessionListeners)
			{
				// The lookup uses CMISSession equality, so the session in the event must equal the
				// registered key but need not be the same instance.
				listeners = (List) sessionListeners.get(cmisSession);
			
				if (listeners != null)
				{
					// Listeners run on the delivering thread while the map lock is held.
					// Registering or removing listeners from another thread waits until every
					// listener has returned.
					for (int i = 0; i < listeners.size(); i++)
					{
						CMISSessionListener cmisSessionListener = (CMISSessionListener) listeners.get(i);
				
						// Any change type other than 1 or 2 reaches no listener.
						if(changeType == 1)
						{
							cmisSessionListener.onMemberJoin(cmisOperator);
						}
						
						else if (changeType == 2)
						{
							cmisSessionListener.onMemberLeave(cmisOperator);
						}
					}
				}
			}
		}
	}
    
}
