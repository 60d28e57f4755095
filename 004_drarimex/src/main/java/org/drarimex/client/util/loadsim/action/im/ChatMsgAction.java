/*
 * Simulates a chat message sent to a session. The constructor reads the text, instance id,
 * operator name and id, session and category, each with a default. Each performAction call builds
 * a new ChatMsg from these values, plus a CMISSession and an empty DistributionFilter. It wraps
 * them in a SessionRequestMsg with content DISTRIBUTE MESSAGE and hands that to the inherited
 * sendAndWait.
 */
package org.drarimex.client.util.loadsim.action.im;

import java.util.Hashtable;

import org.drarimex.client.app.im.msg.ChatMsg;
import org.drarimex.client.util.loadsim.action.SimulatorAction;
import org.drarimex.common.service.session.msg.SessionRequestMsg;
import org.drarimex.common.session.CMISSession;
import org.drarimex.common.session.DistributionFilter;
import org.drarimex.transport.impl.sockets.client.SocketBasedClient;
import org.drarimex.transport.queue.MessageQueue;

public class ChatMsgAction extends SimulatorAction {
    private String strChatText;
    private long lInstanceId;
    private String strOperatorName;
    private long lSession;
    private long lOperatorId;
    private long lCategory;


    /**
     * Empty constructor
     * @throws Exception
     */
    public ChatMsgAction() throws Exception {}

    /**
     * ChatMsgAction constructor comment.
     * @param parameters String
     */
    public ChatMsgAction(String parameters) throws Exception {
        super(parameters, "");
        strChatText = getStringDef("msg", "HELLO");
        lInstanceId = getLongDef("id", 1);
        strOperatorName = getStringDef("operatorName", "Operator1");
        lSession = getLongDef("session", 0);
        // operatorId is read too, with default 1, though the syntax string does not list it.
        lOperatorId = getLongDef("operatorId", 1);
        lCategory = getLongDef("category", 4);
    }

    public String getSyntax() {
        return "SendChatMsg(msg=HELLO,id=1,operatorName=Operator1,session=0,category=4)";
    }
    public String getActionName() {
        return "SendChatMsg";
    }

    protected void performAction(SocketBasedClient client, Hashtable queues) throws Exception {

        MessageQueue clientQueue = (MessageQueue)queues.get(client.getRoutingIDForSelf());
        // A missing key gives null from Hashtable.get, and that null is passed on unchanged.
        MessageQueue serverQueue = (MessageQueue)queues.get("SERVER=CENTRAL");


        ChatMsg crmMsg = new ChatMsg(strChatText, lInstanceId, strOperatorName, lOperatorId);

        // Built with its no-argument constructor and nothing set on it before it goes into the
        // FILTER property.
        DistributionFilter distribution = new DistributionFilter();

        // need a CMIS session as well, set it here to Specific Session
        CMISSession session = new CMISSession(lSession, lCategory);

        SessionRequestMsg msg = new SessionRequestMsg();
        msg.setContent("DISTRIBUTE MESSAGE");
        msg.setObjectProperty("SESSION",session);
        msg.setObjectProperty("FILTER",distribution);
        msg.setObjectProperty("MESSAGE",crmMsg);

        sendAndWait(msg, clientQueue, serverQueue);
    }

}
