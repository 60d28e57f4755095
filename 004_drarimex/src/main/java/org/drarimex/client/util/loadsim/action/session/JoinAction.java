/*
 * Simulates an operator joining a session. On first use, performAction works out the COG and
 * operator ids from the client's routing id and keeps them in fields. It takes the session and
 * category from the parameters or, with random set, from the connection id. It then sends a
 * SessionRequestMsg with content JOIN SESSION and GIVE RESPONSE true through the inherited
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

public class JoinAction extends SimulatorAction {
    private long lSession;
    private long lCategory;
    private long lOperatorId;
    private long lCogId;
    private boolean bRandom;

    /**
     * Empty constructor
     * @throws Exception
     */
    public JoinAction() throws Exception {}

    /**
     * JoinAction constructor comment.
     * @param parameters String
     */
    public JoinAction(String parameters) throws Exception {
        super(parameters, "");
        lSession = getLongDef("session", 1);
        lCategory = getLongDef("category", 1);

        bRandom = getBooleanDef("random", false);

        lOperatorId = 0;
        lCogId = 0;
    }

    public String getSyntax() {
        return "JoinSession(session=1,category=1,random=false)";
    }
    public String getActionName() {
        return "JoinSession";
    }

    protected void performAction(SocketBasedClient client, Hashtable queues) throws Exception {

        // derive the COG and operator ids once from the client's routing id
        if(lOperatorId == 0)
        {
            String strRoutingId = client.getRoutingIDForSelf();
            String strCogId = Utilities.getElementFromRoutingID(strRoutingId, "COG");
            String strOperatorId = Utilities.getElementFromRoutingID(strRoutingId, "LOGIN");

            // Throws NumberFormatException if the COG element of the routing id is not a decimal
            // number.
            lCogId = Long.parseLong(strCogId);
            // The operator id is the int hashCode of cog/login widened to long; COG 1000 and login
            // op7 give the string 1000/op7. The result may be negative, and a result of 0 makes
            // the next call derive it again.
            lOperatorId = new String(strCogId + "/" + strOperatorId).hashCode();
        }

        MessageQueue clientQueue = (MessageQueue)queues.get(client.getRoutingIDForSelf());
        MessageQueue serverQueue = (MessageQueue)queues.get("SERVER=CENTRAL");

        if(bRandom)
        {
            // With random set, connection id 12 gives session 12 and category 12 % 5 = 2; a
            // negative id gives a category from -4 to 0. These values overwrite the fields read
            // from the parameters.
            lSession = client.getConnectionID();
            lCategory = client.getConnectionID()%5;
        }

        CMISSession session = new CMISSession(lSession, lCategory);
        CMISOperator op = new CMISOperator();
        op.setOperatorID(lOperatorId);
        op.setCOGID(lCogId);

        SessionRequestMsg msg = new SessionRequestMsg();
        msg.setContent("JOIN SESSION");
        msg.setObjectProperty("SESSION", session);
        msg.setObjectProperty("OPERATOR", op);
        msg.setBooleanProperty("GIVE RESPONSE", true);

        sendAndWait(msg, clientQueue, serverQueue);
    }

}
