/*
 * Simulates an operator-list request for one COG. The COG id is read once at construction. Each
 * performAction call then sends a new RequestRetrieveOperatorsMsg through the inherited
 * sendAndWait, from the client's queue to the central server queue.
 */
package org.drarimex.client.util.loadsim.action.admin;

import java.util.Hashtable;

import org.drarimex.client.util.loadsim.action.SimulatorAction;
import org.drarimex.common.service.admin.msg.RequestRetrieveOperatorsMsg;
import org.drarimex.transport.impl.sockets.client.SocketBasedClient;
import org.drarimex.transport.queue.MessageQueue;

public class RetrieveOperatorsAction extends SimulatorAction {
    /**
     * Defaults to 1000 when the parameters give no cogId, and stays 0 after the empty constructor.
     */
    private long cogId;

    /**
     * Empty constructor
     * @throws Exception
     */
    public RetrieveOperatorsAction() throws Exception {}

    /**
     * RetrieveOperatorsAction constructor comment.
     * @param params java.lang.String
     */
    public RetrieveOperatorsAction(String params) throws Exception {
        super(params, "");
        cogId = this.getLongDef("cogId", 1000L); 
    }

    public String getSyntax() {
        return "RetrieveOperators(cogId=1000)";
    }

    public String getActionName() {
        return "RetrieveOperators";
    }

    protected void performAction(SocketBasedClient client, Hashtable queues) throws Exception {
        MessageQueue clientQueue = (MessageQueue)queues.get(client.getRoutingIDForSelf());
        // The server side is always the queue stored under the fixed key SERVER=CENTRAL; the
        // client side is keyed by the client's own routing id.
        MessageQueue serverQueue = (MessageQueue)queues.get("SERVER=CENTRAL");

        RequestRetrieveOperatorsMsg msg = new RequestRetrieveOperatorsMsg();
        msg.setLongProperty("COGID", cogId);
        // All four boolean properties are false on every call; none of them depends on the action
        // parameters.
        msg.setBooleanProperty("Single Operator Retrieve", false);
        msg.setBooleanProperty("FetchAddressData", false);
        msg.setBooleanProperty("FetchContactInfo", false);
        msg.setBooleanProperty("FetchPermissionData", false);

        sendAndWait(msg, clientQueue, serverQueue);
    }
}
