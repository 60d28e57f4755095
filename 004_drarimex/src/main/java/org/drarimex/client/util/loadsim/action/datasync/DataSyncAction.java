/*
 * Sends a data-sync request in the load simulator and takes no parameters of its own. Each
 * performAction call builds a RequestDataSyncMsg with content GET DATA. It passes that message to
 * the inherited sendAndWait, along with the client's queue and the central server queue.
 */
package org.drarimex.client.util.loadsim.action.datasync;

import java.sql.Timestamp;
import java.util.Hashtable;

import org.drarimex.client.util.loadsim.action.SimulatorAction;
import org.drarimex.common.service.datasync.msg.RequestDataSyncMsg;
import org.drarimex.transport.impl.sockets.client.SocketBasedClient;
import org.drarimex.transport.queue.MessageQueue;

public class DataSyncAction extends SimulatorAction {
    /**
     * Empty constructor
     * @throws Exception
     */
    public DataSyncAction() throws Exception {}

    /**
     * DataSyncAction constructor comment.
     * @param parameters String
     */
    public DataSyncAction(String parameters) throws Exception {
        super(parameters, "");
    }

    public String getSyntax() {
        return "DataSync";
    }
    public String getActionName() {
        return "DataSync";
    }

    protected void performAction(SocketBasedClient client, Hashtable queues) throws Exception {

        MessageQueue clientQueue = (MessageQueue)queues.get(client.getRoutingIDForSelf());
        MessageQueue serverQueue = (MessageQueue)queues.get("SERVER=CENTRAL");

        RequestDataSyncMsg msg = new RequestDataSyncMsg();
        msg.setContent("GET DATA");
        // SYNCDATE is a Timestamp at millisecond 0 of the epoch, so every request carries the same
        // sync date.
        msg.setObjectProperty("SYNCDATE", new Timestamp(0L));

        sendAndWait(msg, clientQueue, serverQueue);
    }

}
