/*
 * Builds a COG-info request for the load simulator. The parameter constructor fixes the COG id
 * once, and each performAction call wraps it in a new RequestRetrieveCOGInfoMsg. That message then
 * goes to the inherited sendAndWait with the client's own queue and the central server queue.
 */
package org.drarimex.client.util.loadsim.action.admin;

import java.util.Hashtable;

import org.drarimex.client.util.loadsim.action.SimulatorAction;
import org.drarimex.common.service.admin.msg.RequestRetrieveCOGInfoMsg;
import org.drarimex.transport.impl.sockets.client.SocketBasedClient;
import org.drarimex.transport.queue.MessageQueue;

public class RetrieveCogInfo extends SimulatorAction {

    /**
     * Left at 0 by the empty constructor, because only the parameter constructor assigns it.
     */
    private long cogId;

    /**
     * Empty constructor
     * @throws Exception
     */
    public RetrieveCogInfo() throws Exception {}

    /**
     * RetrieveCogInfo constructor comment.
     * @param params java.lang.String
     */
    public RetrieveCogInfo(String params) throws Exception {
        super(params, "");
        cogId = this.getLongDef("cogId", 1000L); 
    }

    public String getSyntax() {
        return "RetrieveCogInfo(cogId=1000)";
    }

    public String getActionName() {
        return "RetrieveCogInfo";
    }

    protected void performAction(SocketBasedClient client, Hashtable queues) throws Exception {
        // Both queues must already be in the table; Hashtable.get yields null for a missing key,
        // and that null is passed on as is.
        MessageQueue clientQueue = (MessageQueue)queues.get(client.getRoutingIDForSelf());
        MessageQueue serverQueue = (MessageQueue)queues.get("SERVER=CENTRAL");

        RequestRetrieveCOGInfoMsg msg = new RequestRetrieveCOGInfoMsg();
        msg.setLongProperty("COGID", cogId);

        sendAndWait(msg, clientQueue, serverQueue);
    }
}
