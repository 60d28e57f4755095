package org.drarimex.appserver.service.session;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.appserver.servicemanager.OperatorConnectionTracker;
import org.drarimex.appserver.servicemanager.RemoteServiceManager;
import org.drarimex.appserver.servicemanager.intercom.ServerIntercom;
import org.drarimex.appserver.servicemanager.intercom.ServerIntercomException;
import org.drarimex.appserver.servicemanager.intercom.msg.InformOperatorSessionChangeMsg;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.CMISServiceHelper;
import org.drarimex.common.service.OperatorConnection;
import org.drarimex.common.service.OperatorDisconnectedMsg;
import org.drarimex.common.service.ServerDisconnectedMsg;
import org.drarimex.common.service.session.msg.SessionChangeEventMsg;
import org.drarimex.common.service.session.msg.SessionRequestMsg;
import org.drarimex.common.service.session.msg.SessionResponseMsg;
import org.drarimex.common.session.CMISSession;
import org.drarimex.common.session.CMISSessionMember;
import org.drarimex.common.session.DistributionFilter;
import org.drarimex.common.session.DistributionFilterCriteria;
import org.drarimex.common.session.SessionUtilities;
import org.drarimex.transport.common.MessageValidationException;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.common.Utilities;
import org.drarimex.transport.msg.TransportMsg;

/**
 * The CMIS Server's Session Service - this service manages sessions for the
 * CMIS server, as well as provides the functionality across the wire to allow
 * clients to create sessions in which they can interact collaboratively with
 * other clients.
 */
public class SessionService implements CMISService {
    // the underlying context for our service - we get this from ServiceManager
    // in start() method
    private CMISServiceHelper cmisServiceHelper;
    private Logger            logger;

    // these handle the session and member clean-up
    private static Timer                memberCleanupTimer     = null;
    private static Timer                sessionCleanupTimer    = null;
    private static SessionCleanupTask   sessionCleanupTask     = null;
    private static MemberCleanupTask    memberCleanupTask      = null;
    private long                        memberCleanupInterval  = 600000;
    private long                        sessionCleanupInterval = 3600000;
    private static int                  sessionCleanupServernum;
    private static int                  memberCleanupServernum;

    private ISessionStateTracker        sessionStateTracker    = null;


    /**
     * Standard ctor - we read the clean-up configuration settings
     */
    public SessionService( ) {
        try {
            Configuration configuration = ConfigurationManager.getConfiguration( "MemorySessionConfig.xml" );
            sessionCleanupInterval      = configuration.getIntDef( "compaction_interval", 3600000 );
            sessionCleanupServernum     = configuration.getIntDef( "compaction_servernum", 100 );
            memberCleanupInterval       = configuration.getIntDef( "memberclean_interval", 600000 );
            memberCleanupServernum      = configuration.getIntDef( "memberclean_servernum", 100 );
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Given a transport message, our implementation will check this to determine
     * if it is a message we can service
     * 
     * @param msg The message to check for validity
     * @return boolean Whether our service can service this message
     */
    public boolean isMessageRelevant(TransportMsg msg) {
        // we respond to SessionRequestMsg, but we also need this for operator disconnect cleanup
        if(msg instanceof SessionRequestMsg
            || msg instanceof OperatorDisconnectedMsg
            || msg instanceof ServerDisconnectedMsg) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called when service is expected to stop. This will stop all of the
     * clean-up tasks
     * 
     * @throws Exception
     */
    public void stop() throws Exception {
        // stop our cleanup services
        cancelSessionCleanup();
        cancelMemberCleanup();
    }

    /**
     * The method for all event processing. We simply pull out different
     * requests from this request message
     * 
     * @param msg TransportMsg to service
     * @return boolean Whether we will respond to this message
     * @throws Exception
     */
    public boolean onMessageReceived(TransportMsg msg) throws Exception {
        
        if (msg instanceof OperatorDisconnectedMsg) {
        	if (((OperatorDisconnectedMsg)msg).getIsControlledDisconnect()) { 
        		handleOperatorDisconnectedNormally(msg);
        	} else { 
        		handleOperatorDisconnectedAbnormally(msg);
        	}
			return true;
		} else if(msg instanceof ServerDisconnectedMsg) {
            cleanMembers();
        } else if(msg instanceof SessionRequestMsg) {
            String cmd = (String)msg.getContent();
            if(cmd.equalsIgnoreCase("CREATE SESSION")) {
                handleCreateSession(msg);
                return true;
            } else if(cmd.equalsIgnoreCase("DELETE SESSION")) {
                handleDeleteSession(msg);
                return true;
            } else if(cmd.equalsIgnoreCase("GET SESSIONS")) {
                handleGetSessions(msg);
                return true;
            } else if(cmd.equalsIgnoreCase("JOIN SESSION")) {
                handleJoinSession(msg);
                return true;
            } else if(cmd.equalsIgnoreCase("LEAVE SESSION")) {
                handleLeaveSession(msg);
                return true;
            } else if(cmd.equalsIgnoreCase("DISTRIBUTE MESSAGE")) {
                handleDistributeMessage(msg);
                return true;
            } else if(cmd.equalsIgnoreCase("GET MEMBERS")) {
                handleGetMembers(msg);
                return true;
            } else if(cmd.equalsIgnoreCase("SET OWNER")) {
                handleSetOwner(msg);
                return true;
            }
        }
        return false;
    }

	// No session cleanup is performed for abnormal disconnects.
	private void handleOperatorDisconnectedAbnormally(TransportMsg msg) throws Exception {
	}
	
	private void handleOperatorDisconnectedNormally(TransportMsg msg) throws Exception {
		OperatorConnection operatorConnection = (OperatorConnection) msg
				.getContent();
		
		if(operatorConnection.isVirtualUser()) {
		    // if it's a virtual user, we don't need to remove it
		    return;
		}
		
		CMISOperator operator = SessionUtilities.getCMISOperator(
				operatorConnection.getLoginName(),
				operatorConnection.getCogID());

        internalRemoveOperatorFromSession(operator);
	}
	
	/**
     * Does the following subtasks:
     * Gets all Session data for operator to remove, then sends notifications of session change out.
     * Deletes the operator from all of his/her sessions
     * 
     * @param operator
     * @throws Exception
     */
    private void internalRemoveOperatorFromSession(CMISOperator operator) throws Exception {
        if(operator != null) {
            // delete the disconnecting member from all of his/her sessions
            
            List sessions = sessionStateTracker.deleteOperatorFromRelevantSessions(operator);

            Iterator iterator = sessions.iterator();
            while (iterator.hasNext()) {
                // We now have the "earmarked" sessions and the operator
                // whose disconnection we will notify the rest of the
                // session members of.
                CMISSession session = (CMISSession) iterator.next();
                logger.fine(operator + " removed from session " + session + ".");
                
                // Determine if this member is the session owner
                CMISSessionMember smTemp = null;
                if(operator.equals(sessionStateTracker.getOwner(session))) {
                    smTemp = new CMISSessionMember(operator, true);
                } else {
                    smTemp = new CMISSessionMember(operator, false);
                }
                SessionChangeEventMsg sentMsg = new SessionChangeEventMsg();
                sentMsg.setObjectProperty("SESSION", session);
                sentMsg.setObjectProperty("OPERATOR", smTemp);
                sentMsg.setIntProperty("CHANGE TYPE", 2);
                
                // send session change notification to each member of the
                // session
                List members = sessionStateTracker.getMembers(session);
                Iterator iter = members.iterator();
                while (iter.hasNext()) {
                    SessionChangeEventMsg msgSend = (SessionChangeEventMsg) sentMsg.clone(false);
                    CMISOperator inSessionOperator = (CMISOperator)iter.next();

                    // Determine the routing ID so it is possible to
                    // send to the member.
                    msgSend.setDestinationID(Utilities.genRoutingID(inSessionOperator.getCOGID(), 
                            inSessionOperator.getLoginID()));
                    
                    try {
                        this.cmisServiceHelper.sendMessage(msgSend);
                    } catch(TransportException e) {
                       logger.severe("The session cleaner could not send out a change event message to a member of a session that had undergone cleanup.  The local members list on that machine may be out of sync");
                    }
                }
            }
        } else {
            logger.warning("Could not find Operator data for the disconnected operator. Session cleanup has been aborted.");
        }
    }

    /**
     * Handles <b>CREATE SESSION</b> requests
     * 
     * @param msg
     * @throws Exception
     */
    private void handleCreateSession(TransportMsg msg) throws Exception {
        if(!msg.propertyExists("SESSION")) {
            throw new MessageValidationException("SESSION property is missing");
        }

        CMISSession session = (CMISSession) msg.getObjectProperty("SESSION");

        try {
            sessionStateTracker.createSession(session);

            SessionResponseMsg responseMsg = new SessionResponseMsg(msg);
            responseMsg.setStringProperty("RESPONSE TYPE", "SUCCESS");

            cmisServiceHelper.sendMessage(responseMsg);
        } catch(Exception e) {
            logger.severe("Error during attempt to create session '" + session + "'. Error=" + org.drarimex.common.Utilities.getStackTrace(e));
            throw e;
        }
    }

    /**
     * Handles <b>DELETE SESSION</b> requests
     * 
     * @param msg
     * @throws Exception
     */
    private void handleDeleteSession(TransportMsg msg) throws Exception {
        if(!msg.propertyExists("SESSION")) {
            throw new MessageValidationException("SESSION property is missing");
        }

        CMISSession session = (CMISSession) msg.getObjectProperty("SESSION");

        try {
            sessionStateTracker.deleteSession(session);

            SessionResponseMsg responseMsg = new SessionResponseMsg(msg);
            responseMsg.setStringProperty("RESPONSE TYPE", "SUCCESS");

            cmisServiceHelper.sendMessage(responseMsg);
        } catch(Exception e) {
            logger.severe("Error during attempt to delete session '" + session + "'. Error=" + org.drarimex.common.Utilities.getStackTrace(e));
            throw e;
        }
    }

    /**
     * Handles <b>GET SESSIONS</b> requests
     * 
     * @param msg
     * @throws Exception
     */
    private void handleGetSessions(TransportMsg msg) throws Exception {
        try {
            List sessions = sessionStateTracker.getSessions();

            SessionResponseMsg responseMsg = new SessionResponseMsg(msg);
            responseMsg.setStringProperty("RESPONSE TYPE", "SUCCESS");
            responseMsg.setObjectProperty("SESSIONS LIST", sessions);

            cmisServiceHelper.sendMessage(responseMsg);
        } catch(Exception e) {
            logger.severe("Error during attempt to get sessions. Error=" + org.drarimex.common.Utilities.getStackTrace(e));
            throw e;
        }
    }

    /**
     * Handles, <b>JOIN SESSION</b> requests
     * 
     * @param msg
     * @throws Exception
     */
    private void handleJoinSession(TransportMsg msg) throws Exception {
        if(!msg.propertyExists("SESSION")) {
            throw new MessageValidationException("SESSION property is missing");
        }

        if(!msg.propertyExists("OPERATOR")) {
            throw new MessageValidationException("OPERATOR property is missing");
        }

        CMISOperator operator = (CMISOperator) msg.getObjectProperty("OPERATOR");
        CMISSession session = (CMISSession) msg.getObjectProperty("SESSION");

        if(operator.getOperatorID() == 0) {
            throw new MessageValidationException("Operator instance does not have a valid OperatorID");
        }

        if(!CMISSession.isValidSessionType(session.getSessionTypeId())) {
            throw new MessageValidationException("Session instance does not have a valid TypeID: " + session.getSessionTypeId());
        }

        try {
            sessionStateTracker.addOperatorToSession(operator, session);

            SessionResponseMsg responseMsg = new SessionResponseMsg(msg);
            responseMsg.setStringProperty("RESPONSE TYPE", "SUCCESS");

            cmisServiceHelper.sendMessage(responseMsg);

            // setup our join change event messaging here
            SessionChangeEventMsg messageJoinSent = new SessionChangeEventMsg();
            messageJoinSent.setObjectProperty("SESSION", session);
            messageJoinSent.setObjectProperty("OPERATOR", operator);
            messageJoinSent.setIntProperty("CHANGE TYPE", 1);

            // get the up-to-date session members list
            List members = sessionStateTracker.getMembers(session);

            // DEBUG: start trace info
            logger.finest("====[ BEGIN JOIN SESSION: " + session.toString() + " ]===");
            logger.finest("Session members:"); 
            for(int i = 0; i < members.size(); i++) {
                CMISOperator memberOperator = (CMISOperator)members.get(i);
                logger.finest("   " + memberOperator.getCOGID() + "/" + memberOperator.getOperatorID());
            }        
            
            // LOGGING: show list of operators connected to this server
            logger.finest("Online operators:"); 
            Enumeration onlineOperators = cmisServiceHelper.getConnectedOperators();
            while(onlineOperators.hasMoreElements()) {
                OperatorConnection thisOperator = (OperatorConnection) onlineOperators.nextElement();
                logger.finest("   " + thisOperator.getCogID() + "/" + thisOperator.getLoginName());
            }
            
            try { 
                // if this message came from a server notice, don't re-broadcast it
                if(!msg.getBooleanProperty("intercom")) {
                    ServerIntercom si = RemoteServiceManager.getInstance().getIntercom();
                    
                    InformOperatorSessionChangeMsg notice = new InformOperatorSessionChangeMsg();
                    msg.setBooleanProperty("intercom", true);
                    notice.setSessionChangeMsg(msg);
                    try { 
                        logger.finest("Broadcasting session change (join) message to other servers.");
                        si.broadcastMsg(notice, false);
                    }
                    catch(ServerIntercomException e) {
                        logger.warning("Unable to send intercom message for session join for: " + notice.toString());
                    }
                }
            }
            catch(Exception e) { 
                // intercom errors are ignored
            }
            
            logger.finest("====[ END JOIN SESSION ]===");

            Iterator mnbrIterator = members.iterator();

            // send notify to all members
            while(mnbrIterator.hasNext()) {
                CMISOperator member = (CMISOperator)mnbrIterator.next();
                if(!operator.equals(member)) {
                    SessionChangeEventMsg messageJoinClone = (SessionChangeEventMsg)messageJoinSent.clone(false);
                    messageJoinClone.setDestinationID(Utilities.genRoutingID(member.getCOGID(),
                            member.getLoginID()));
                    logger.finest("====[ NOTIFY SESSION MEMBER (" + messageJoinClone.getDestinationID() + ") ]===");
                    cmisServiceHelper.sendMessage(messageJoinClone);
                }
            }
        } catch(Exception e) {
            logger.severe("Error during attempt to have operator '" + operator + "' join session '" + session + "'. Error=" + org.drarimex.common.Utilities.getStackTrace(e));
            throw e;
        }
    }

    /**
     * Handles <b>LEAVE SESSION</b> requests
     * 
     * @param msg
     * @throws Exception
     */
    private void handleLeaveSession(TransportMsg msg) throws Exception {
        if(!msg.propertyExists("SESSION")) {
            throw new MessageValidationException("SESSION property is missing");
        }

        if(!msg.propertyExists("OPERATOR")) {
            throw new MessageValidationException("OPERATOR property is missing");
        }

        CMISOperator operator = (CMISOperator) msg.getObjectProperty("OPERATOR");
        CMISSession session = (CMISSession) msg.getObjectProperty("SESSION");

        try {
            sessionStateTracker.deleteOperatorFromSession(operator, session);

            SessionResponseMsg responseMsg = new SessionResponseMsg(msg);
            responseMsg.setStringProperty("RESPONSE TYPE", "SUCCESS");

            cmisServiceHelper.sendMessage(responseMsg);

            SessionChangeEventMsg messageLeaveSent = new SessionChangeEventMsg();
            messageLeaveSent.setObjectProperty("SESSION", session);
            messageLeaveSent.setObjectProperty("OPERATOR", operator);
            messageLeaveSent.setIntProperty("CHANGE TYPE", 2);

            List members = sessionStateTracker.getMembers(session);

            CMISOperator memberOperator = null;
            Iterator iCount = members.iterator();
            while(iCount.hasNext()) {
                memberOperator = (CMISOperator)iCount.next();
                
                SessionChangeEventMsg messageLeaveClone = (SessionChangeEventMsg)messageLeaveSent.clone(false);
                messageLeaveClone.setDestinationID(Utilities.genRoutingID(memberOperator.getCOGID(), memberOperator.getLoginID()));

                cmisServiceHelper.sendMessage(messageLeaveClone);
            }
            
            try { 
                // if this message came from a server notice, don't re-broadcast it
                if(!msg.getBooleanProperty("intercom")) {
                    ServerIntercom si = RemoteServiceManager.getInstance().getIntercom();
                    
                    InformOperatorSessionChangeMsg notice = new InformOperatorSessionChangeMsg();
                    msg.setBooleanProperty("intercom", true);
                    notice.setSessionChangeMsg(msg);
                    try { 
                        logger.finest("Broadcasting session change (leave) message to other servers.");
                        si.broadcastMsg(notice, false);
                    }
                    catch(ServerIntercomException e) {
                        logger.warning("Unable to send intercom message for session join for: " + notice.toString());
                    }
                }
            }
            catch(Exception e) { 
                // intercom errors are ignored
            }
            

        } catch(Exception e) {
            logger.severe("Error during attempt to have operator '" + operator + "' leave session '" + session + "'. Error=" + org.drarimex.common.Utilities.getStackTrace(e));
            throw e;
        }

    }

    /**
     * Handles <b>DISTRIBUTE MESSAGE</b> requests
     * 
     * @param msg
     * @throws Exception
     */
    private void handleDistributeMessage(TransportMsg msg) throws Exception {
        if(!msg.propertyExists("SESSION")) {
            throw new MessageValidationException("SESSION property is missing");
        }

        if(!msg.propertyExists("FILTER")) {
            throw new MessageValidationException("FILTER property is missing");
        }

        if(!msg.propertyExists("MESSAGE")) {
            throw new MessageValidationException("MESSAGE property is missing");
        }

        CMISSession session = (CMISSession) msg.getObjectProperty("SESSION");
        DistributionFilter filter = (DistributionFilter) msg.getObjectProperty("FILTER");

        boolean respond = true;

        try {
            respond = msg.getBooleanProperty("RESPOND");
        } catch(Exception e) {
            // default
        }

        TransportMsg message = (TransportMsg) msg.getObjectProperty("MESSAGE");

        CMISOperator operator = null;

        try {
            List members = sessionStateTracker.getMembers(session);

            logger.log(Level.FINE, "Preparing to distribute message "
                    + msg.getTraceID());
            StringBuffer strMsg = new StringBuffer("Session ");
            strMsg.append(session);
            strMsg.append(" currently has ");
            strMsg.append(members.size());
            strMsg.append(" members(s):");
            logger.fine(strMsg.toString());

            StringBuffer memberMessage = new StringBuffer();

            for(int i = 0; i < members.size(); i++) {
                memberMessage.append("Member #");
                memberMessage.append(i);
                memberMessage.append("='");
                memberMessage.append(members.get(i));
                memberMessage.append("'");
                memberMessage.append(System.getProperty("line.separator"));
            }
            logger.fine(memberMessage.toString());

            // Apply filter criteria: category 1 filters operators, category 2
            // filters cogs; op 4 excludes, op 3 restricts to the given values.

            List removeOperators = new ArrayList();
            List onlyOperators = new ArrayList();
            List removeCogs = new ArrayList();
            List onlyCogs = new ArrayList();

            Iterator iOps = filter.getCriteria().iterator();
            while(iOps.hasNext()) {
                DistributionFilterCriteria criteria = (DistributionFilterCriteria) iOps.next();
                if(criteria.getCategory() == 1) { 
                    if(criteria.getOp() == 4) {
                        removeOperators.add(criteria.getObj());
                    } else if(criteria.getOp() == 3) {
                        onlyOperators.add(criteria.getObj());
                    }
                } else if(criteria.getCategory() == 2) { 
                    if(criteria.getOp() == 4) {
                        removeCogs.add(criteria.getObj());
                    } else if(criteria.getOp() == 3) {
                        onlyCogs.add(criteria.getObj());
                    }
                }
            }
            members.removeAll(removeOperators);

            CMISOperator currentOperator = null;
            // now iterate through and remove those members in excluded cogs
            for(int i=members.size()-1;i>-1;i--) { 
                currentOperator = (CMISOperator)members.get(i);
                if(removeCogs.contains(new Long(currentOperator.getCOGID()))) { 
                    members.remove(i);
                }
            }
            if(onlyCogs.size() > 0) { 
                // now remove any operators not in the included cogs
                for(int i=members.size()-1;i>-1;i--) { 
                    currentOperator = (CMISOperator)members.get(i);
                    if(!onlyCogs.contains(new Long(currentOperator.getCOGID()))) { 
                        members.remove(i);
                    }
                }
            }
            
            // handle inclusion of users
            if(onlyOperators.size() > 0) { 
                // now remove any operators not in the included operators
                for(int i=members.size()-1;i>-1;i--) { 
                    if(!onlyOperators.contains(members.get(i))) { 
                    	members.remove(i);
                    }
                }
            }

            StringBuffer distributingMessage = new StringBuffer(
                    "SessionService: Distributing message ");
            distributingMessage.append(message.getTraceID());
            distributingMessage.append("to ");
            distributingMessage.append(members.size());
            distributingMessage.append(" member(s):");
            distributingMessage.append(System.getProperty("line.separator"));
            logger.fine(distributingMessage.toString());

            StringBuffer distributedMemberMessage = new StringBuffer();

            for(int i = 0; i < members.size(); i++) {
                distributedMemberMessage.append("Member #");
                distributedMemberMessage.append(i);
                distributedMemberMessage.append("='");
                distributedMemberMessage.append(members.get(i));
                distributedMemberMessage.append("'");
                distributedMemberMessage.append(System.getProperty("line.separator"));
            }
            logger.fine(distributedMemberMessage.toString());

            Iterator iter = members.iterator();
            while(iter.hasNext()) {
                TransportMsg messageClone = message.clone(false);

                operator = (CMISOperator) iter.next();

                messageClone.setDestinationID(Utilities.genRoutingID(operator.getCOGID(),
                        operator.getLoginID()));

                cmisServiceHelper.sendMessage(messageClone);
            }

            if(respond) {
                SessionResponseMsg responseMsg = new SessionResponseMsg(msg);
                responseMsg.setStringProperty("RESPONSE TYPE", "SUCCESS");

                cmisServiceHelper.sendMessage(responseMsg);
            }
        } catch(Exception e) {
            logger.severe("Error during attempt to distribute message '" + msg.getTraceID() + "' to session '" + session + "'. Error=" + org.drarimex.common.Utilities.getStackTrace(e));
            throw e;
        }
    }

    /**
     * Handles <b>GET MEMBERS</b> requests
     * 
     * @param msg
     * @throws Exception
     */
    private void handleGetMembers(TransportMsg msg) throws Exception {
        if(!msg.propertyExists("SESSION")) {
            throw new MessageValidationException("SESSION property is missing");
        }

        CMISSession session = (CMISSession) msg.getObjectProperty("SESSION");

        try {
            List members = sessionStateTracker.getMembers(session);

            SessionResponseMsg responseMsg = new SessionResponseMsg(msg);
            responseMsg.setObjectProperty("MEMBERS LIST", members);

            String loggerTemp = "SessionService:  Current members for session " + session
            		+ " are:" + System.getProperty("line.separator");
            Iterator iList = members.iterator();
            while (iList.hasNext())
			{
				loggerTemp = loggerTemp + iList.next()
						+ System.getProperty("line.separator");
			}
            logger.fine(loggerTemp);
            
            cmisServiceHelper.sendMessage(responseMsg);
        } catch(Exception e) {
            logger.severe("Error during attempt to get members for session '" + session + "'. Error=" + org.drarimex.common.Utilities.getStackTrace(e));
            throw e;
        }
    }

    /**
     * Handles <b>SET OWNER</b> requests
     * 
     * @param msg
     * @throws Exception
     */
    private void handleSetOwner(TransportMsg msg) throws Exception {
        if(!msg.propertyExists("SESSION")) {
            throw new MessageValidationException("SESSION property is missing");
        }

        if(!msg.propertyExists("OPERATOR")) {
            throw new MessageValidationException("OPERATOR property is missing");
        }

        CMISOperator operator = (CMISOperator) msg.getObjectProperty("OPERATOR");
        CMISSession session = (CMISSession) msg.getObjectProperty("SESSION");

        try {
            sessionStateTracker.setSessionOwner(operator, session);

            SessionResponseMsg responseMsg = new SessionResponseMsg(msg);
            responseMsg.setStringProperty("RESPONSE TYPE", "SUCCESS");

            cmisServiceHelper.sendMessage(responseMsg);
        } catch(Exception e) {
            logger.severe("Error during attempt to set owner for session '" + session + "' to operator '" + operator + "'. Error=" + org.drarimex.common.Utilities.getStackTrace(e));
            throw e;
        }
    }

    
	 /**
     * Performs a cleanup on all operators who are currently part of a session,
     * but who are no longer among the connections known to the operator
     * connection tracker.
     */
    private void cleanMembers() {
        OperatorConnectionTracker opTracker = RemoteServiceManager.getInstance().getOpTracker();

        try { 
            List connections = opTracker.getAllKnownConnections();
            List knownIds = new ArrayList(); 
            String id = null;
            OperatorConnection operatorConnection = null;
            for(int i=0;i<connections.size();i++) {
                operatorConnection = (OperatorConnection)connections.get(i);
                id = operatorConnection.getCogID() + "/" + operatorConnection.getLoginName();
                knownIds.add(id);
            }
            
            CMISOperator operator = null;
            List sessionList = sessionStateTracker.getMembers();
            for(int i=0;i<sessionList.size();i++) {
                operator = (CMISOperator)sessionList.get(i);
                id = operator.getCOGID() + "/" + operator.getLoginID();
                if(!knownIds.contains(id)) {
                    logger.fine("Removing operator " + id + " from sessions.");
                    internalRemoveOperatorFromSession(operator);
                }
            }
        }
        catch(Exception e) { 
            e.printStackTrace();
            logger.warning("Session cleanup incountered an error:" + e);
        }
    }
    
	 /**
     * Iterates through all sessions currently in-memory and cleans any sessions
     * which it finds to have no members 
     */
    private void cleanSessions() {
        try { 
            List sessions = sessionStateTracker.getSessions();
            CMISSession session = null;

            for(int i=0;i<sessions.size();i++) {
                session = (CMISSession)sessions.get(i);
                if(sessionStateTracker.isSessionEmpty(session)) {
                    logger.finest("Removing empty session " + session);
                    sessionStateTracker.deleteSession(session);
                }
            }
        }
        catch(ConcurrentModificationException e) { 
            logger.warning("Session map compaction delayed by concurrent change.");
        }
        catch(Exception e) { 
            logger.warning("Session map compaction encountered an error:");
            e.printStackTrace();
        }
    }
    
	 /**
     * Schedules the member cleanup routine to run at a specified interval to
     * perform member cleanup tasks
     * 
     * @param memberCleanupInterval This interval to run task
     */
    public void scheduleMemberCleanup(long memberCleanupInterval) {
        logger.finest("Performing initial member cleanup");
        cleanMembers();
        cancelMemberCleanup();
        memberCleanupTask = new MemberCleanupTask();
        memberCleanupTimer = new Timer();
        memberCleanupTimer.schedule(memberCleanupTask, 0, memberCleanupInterval);

        this.memberCleanupInterval = memberCleanupInterval;
    }

    /**
     * Used to determine if member clean-up is currently running
     * 
     * @return Whether the member clean-up task timer indicates it is running
     */
    public boolean isMemberCleanupRunning() {
        return (memberCleanupTimer == null ? false : true);
    }

    /**
     * Used to determine if the session clean-up is currently running
     * 
     * @return Whether the session clean-up task timer indicates it is running
     */
    public boolean isSessionCleanupRunning() {
        return (sessionCleanupTimer == null ? false : true);
    }

    /**
     * Stops the member clean-up timer
     */
    public void cancelMemberCleanup() {
        if(isMemberCleanupRunning()) {
            memberCleanupTimer.cancel();

            memberCleanupTask = null;
            memberCleanupTimer = null;
        }
    }

    /**
     * Schedules the session cleanup routine to run at a specified interval to
     * perform session cleanup tasks
     * 
     * @param sessionCleanupInterval This interval to run task
     */
    public void scheduleSessionCleanup(long sessionCleanupInterval) {
        logger.finest("Performing initial session cleanup");
        cleanSessions();
        cancelSessionCleanup();
        sessionCleanupTimer = new Timer();
        sessionCleanupTask = new SessionCleanupTask();
        sessionCleanupTimer.schedule(sessionCleanupTask, 0, sessionCleanupInterval);

        this.sessionCleanupInterval = sessionCleanupInterval;
    }

    /**
     * Stops the session clean-up timer
     */
    public void cancelSessionCleanup() {
        if(isSessionCleanupRunning()) {
            sessionCleanupTimer.cancel();

            sessionCleanupTimer = null;
            sessionCleanupTask = null;
        }
    }

    /**
     * Indicates the status of our service when called from the Service Manager
     */
    public int getStatus() {
        return 1;
    }
    // *****************************
    // * interface implementations *
    // *****************************
    
    /**
     * Called by the Service Manager after it grabs a new instance of our service
     * ready to service requests. This will initialize the implementation's 
     * state-tracker, as well as initialize the scheduled timer tasks to perform
     * session-memberlist cleanup
     * 
     * @param cmisServiceHelper Server's routing service context (I/O module)
     * @param logger Global logging object
     * @throws Exception
     */
    public void start(CMISServiceHelper cmisServiceHelper, Logger logger)
    throws Exception {
        this.cmisServiceHelper = cmisServiceHelper;
        this.logger = logger;
        
        sessionStateTracker = SessionStateTrackerFactory.getInstance();
        if(!isSessionCleanupRunning()) {
            scheduleSessionCleanup(sessionCleanupInterval);
        }
        if(!isMemberCleanupRunning()) {
            scheduleMemberCleanup(memberCleanupInterval);
        }
    }

    /**
     * Custom TimerTask implementation used to implement the scheduled timer
     * task which cleans empty sessions
     */
    public class SessionCleanupTask extends TimerTask {
        public void run() {
            cleanSessions();
        }
    }

    /**
     * Custom TimerTask implementation used to implement the scheduled timer
     * task which cleans session members
     */
    public class MemberCleanupTask extends TimerTask {
        public void run() {
            cleanMembers();
        }
    }
}
