/*
 * Sends ping requests from the client's own queue to the central queue and waits for every reply.
 * The count parameter, which is also the default name for a bare value, defaults to 1 and is read
 * on each performAction call.
 */
package org.drarimex.client.util.loadsim.action;

import java.util.Hashtable;

import org.drarimex.common.service.monitor.msg.RequestPingMsg;
import org.drarimex.transport.impl.sockets.client.SocketBasedClient;
import org.drarimex.transport.queue.MessageQueue;

public class PingAction extends SimulatorAction
{

    public PingAction() throws Exception
    {
        super();
    }

    public PingAction(String strTestParms) throws Exception
    {
        super(strTestParms, "count");
    }

    public String getSyntax()
    {
        return "Ping(count=1)";
    }

    public String getActionName()
    {
        return "Ping";
    }

    protected void performAction(SocketBasedClient theClient, Hashtable htMessageQueues) throws Exception
    {
        MessageQueue myMessageQueue = (MessageQueue) htMessageQueues.get(theClient.getRoutingIDForSelf());
        MessageQueue myCentralMessageQueue = (MessageQueue) htMessageQueues.get("SERVER=CENTRAL");

        long lCount = getLongDef("count", 1);

        RequestPingMsg requestMsg = new RequestPingMsg();

        // A count of exactly 1 uses the single-request path; any other value goes through
        // sendManyAndWait, where zero or a negative count sends nothing.
        if (lCount == 1)
            sendOneAndWait(requestMsg, myMessageQueue, myCentralMessageQueue);
        else
            sendManyAndWait(requestMsg, myMessageQueue, myCentralMessageQueue, lCount);
    }
}
