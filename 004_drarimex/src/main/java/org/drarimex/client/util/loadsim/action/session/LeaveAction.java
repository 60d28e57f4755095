/*
 * Simulates an operator leaving a session and mirrors the join action except for the content LEAVE
 * SESSION. The COG and operator ids are derived once from the client's routing id and cached in
 * fields. The session and category come from the parameters, or from the connection id when random
 * is set. The request asks for a response through GIVE RESPONSE and goes out via the inherited
 * sendAndWait.
 */
package org.drarimex.client.util.loadsim.action.session;

import java.util.Hashtable;

import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.client.util.loadsim.action.SimulatorAction;
import org.drarimex.common.service.session.msg.SessionRequestMsg;
import org.drarimex.common.session.CMISSession;
import org.drarimex.transport.common.Utilities;
import org.drarimex.transport.impl.sockets.client.SocketBasedClient;
import org.drarimex.transport.queue.MessageQueue;

public class LeaveAction extends SimulatorAction {
    private long lSession;
    private long lCategory;
    private long lOperatorId;
    private long lCogId;
    private boolean bRandom;

    /**
     * Empty constructor
     * @throws Exception
     */
    public LeaveAction() throws Exception {}

    /**
     * LeaveAction constructor comment.
     * @param parameters String
     */
    public LeaveAction(String parameters) throws Exception {
        super(parameters, "");
        lSession = getLongDef("session", 1);
        lCategory = getLongDef("category", 1);

        bRandom = getBooleanDef("random", false);

        lOperatorId = 0;
        lCogId = 0;
    }

    public String getSyntax() {
        return "LeaveSession(session=1,category=1,random=false)";
    }
    public String getActionName() {
        return "LeaveSession";
    }

    protected void performAction(SocketBasedClient client, Hashtable queues) throws Exception {
        // derive the COG and operator ids once from the client's routing id
        if(lOperatorId == 0)
        {
            String strRoutingId = client.getRoutingIDForSelf();
            String strCogId = Utilities.getElementFromRoutingID(strRoutingId, "COG");
            String strOperatorId = Utilities.getElementFromRoutingID(strRoutingId, "LOGIN");

            // Long.parseLong throws NumberFormatException when the COG element of the routing id
            // is not numeric, so the action fails before anything is sent.
            lCogId = Long.parseLong(strCogId);
            // Hashing cog/login, for example 1000/op7, gives an int that is widened to long and
            // may be negative. A hash of exactly 0 leaves the guard above true, so the derivation
            // runs again next time.
            lOperatorId = new String(strCogId + "/" + strOperatorId).hashCode();
        }

        MessageQueue clientQueue = (MessageQueue)queues.get(client.getRoutingIDForSelf());
        MessageQueue serverQueue = (MessageQueue)queues.get("SERVER=CENTRAL");

        if(bRandom)
        {
            // For connection id 7 the session becomes 7 and the category 7 % 5 = 2. Java's
            // remainder keeps the sign, so a negative id yields a category between -4 and 0.
            lSession = client.getConnectionID();
            lCategory = client.getConnectionID()%5;
        }

        CMISSession session = new CMISSession(lSession, lCategory);
        CMISOperator op = new CMISOperator();
        op.setOperatorID(lOperatorId);
        op.setCOGID(lCogId);


        SessionRequestMsg msg = new SessionRequestMsg();
        msg.setContent("LEAVE SESSION");
        msg.setObjectProperty("SESSION", session);
        msg.setObjectProperty("OPERATOR", op);
        msg.setBooleanProperty("GIVE RESPONSE", true);

        sendAndWait(msg, clientQueue, serverQueue);
    }

}
