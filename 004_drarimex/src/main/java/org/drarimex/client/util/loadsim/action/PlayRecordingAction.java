/*
 * Replays a recorded message sequence. The constructor reads the file named by filename (default
 * RecordingOut.txt) through MessageRecordsManager, so read failures surface when the action is
 * built. performAction then sends each record's message to the central queue in order, sleeping
 * between sends to reproduce the recorded spacing, and does not wait for replies.
 */
package org.drarimex.client.util.loadsim.action;

import java.util.Hashtable;
import java.util.Vector;

import org.drarimex.client.util.loadsim.sim.MessageRecord;
import org.drarimex.client.util.loadsim.sim.MessageRecordsManager;
import org.drarimex.transport.impl.sockets.client.SocketBasedClient;
import org.drarimex.transport.msg.TransportMsg;
import org.drarimex.transport.queue.MessageQueue;

public class PlayRecordingAction extends SimulatorAction
{

    private String strFileName;

    private MessageRecordsManager messageRecordsManager;

    public PlayRecordingAction() throws Exception
    {
        super();
    }

    public PlayRecordingAction(String strTestParms) throws Exception
    {
        super(strTestParms, "");
        strFileName = getStringDef("filename", "RecordingOut.txt");
        messageRecordsManager = new MessageRecordsManager(strFileName);
        messageRecordsManager.read();
    }

    public String getSyntax()
    {
        return "PlayRecording(filename=RecordingOut.txt)";
    }

    public String getActionName()
    {
        return "PlayRecording";
    }

    protected void performAction(SocketBasedClient theClient, Hashtable htMessageQueues) throws Exception
    {
        MessageQueue myMessageQueue = (MessageQueue) htMessageQueues.get(theClient.getRoutingIDForSelf());
        MessageQueue myCentralMessageQueue = (MessageQueue) htMessageQueues.get("SERVER=CENTRAL");

        // The first sleep is measured from the manager's instantiation time and each later one
        // from the previous record: records at +100 and +250 ms give sleeps of 100 and 150 ms.
        long lCurrent = messageRecordsManager.getInstantiationTime();
        for (MessageRecord thisRecord : (Vector<MessageRecord>) messageRecordsManager.getMsgRecords())
        {
            TransportMsg tm;
            long lNext = thisRecord.getRecordTime();
            long lDiff = lNext - lCurrent;
            lCurrent = lNext;

            Thread.sleep(lDiff);

            tm = thisRecord.getTM();

            tm.setExpirationTimestamp(0);

            send(tm, myMessageQueue, myCentralMessageQueue);
        }
    }
}
