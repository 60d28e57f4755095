/*
 * Base for every load-simulator step: subclasses supply a name, a syntax example and
 * performAction, while this class parses the comma-separated parameter string, times each invoke
 * call and offers three ways to put messages on the central queue. Parameters are parsed into
 * mhtTestParms, which the typed getters read. invoke wraps performAction and records per-instance
 * timing; the send helpers update per-instance counters plus two static tables shared by all
 * actions, both guarded by the msgPerformanceByClass lock. Replies are matched on the client's own
 * queue by comparing a response's correlation ID with a request's trace ID.
 */
package org.drarimex.client.util.loadsim.action;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import org.drarimex.transport.impl.sockets.client.SocketBasedClient;
import org.drarimex.transport.msg.TransportMsg;
import org.drarimex.transport.queue.MessageQueue;
import org.drarimex.transport.queue.MessageQueuePreviewListener;

public abstract class SimulatorAction
{
    /**
     * Null after the no-argument constructor until setTestParms runs; every get*Def call needs it
     * set.
     */
    protected Hashtable mhtTestParms;
    private int miInvokationCount = 0;
    private long mlTotalActionTime = 0;
    /**
     * Starts at Long.MAX_VALUE so the first timing replaces it; getMinActionTime returns this
     * value until invoke has completed once.
     */
    private long mlMinActionTime = Long.MAX_VALUE;
    private long mlMaxActionTime = 0;
    private long mlTotalMessagesSent = 0;
    private long mlTotalRPCMessagesSent = 0;
    private long mlTotalRPCRepliesReceived = 0;
    /**
     * Shared by every action in the process; its counters are only changed while holding the
     * msgPerformanceByClass lock.
     */
    private static MsgPerformanceData globalMsgPerformance = new MsgPerformanceData();
    /**
     * Keyed by message class name, shared by every action, and used as the lock for both static
     * tables.
     */
    private static TreeMap msgPerformanceByClass = new TreeMap();
    /**
     * Gains one ActionTime per completed invoke and is never trimmed.
     */
    private Vector mvActionHistory = new Vector();

    /**
     * True only while sendOneAndWait or sendManyAndWait is running; their finally blocks reset it
     * even when a send throws.
     */
    private boolean currentlySending = false;

    
    public SimulatorAction() throws Exception
    {
        super();
    }



    public SimulatorAction(String strTestParms, String strDefaultName) throws Exception
    {
        mhtTestParms = parseTestParms(strTestParms, strDefaultName);
    }

    public abstract String getSyntax();

    public abstract String getActionName();

    public void setTestParms(String strTestParms, String strDefaultName)
    {
        mhtTestParms = parseTestParms(strTestParms, strDefaultName);
    }

    /**
     * Splits on commas into name=value pairs. Example: parseTestParms("interval=50,variance=10",
     * "interval") maps interval to "50" and variance to "10". An empty string yields an empty
     * table.
     */
    public static Hashtable parseTestParms(String strTestParms, String strDefaultName)
    {
        Hashtable ht = new Hashtable();

        StringTokenizer st = new StringTokenizer(strTestParms, ",", false);

        while (st.hasMoreTokens())
        {
            String strToken = st.nextToken();
            String strName;
            String strValue;
            int iEquals = strToken.indexOf("=");
            // A token without '=' is stored under the default name, so parseTestParms("5",
            // "count") maps count to "5".
            if (iEquals >= 0)
            {
                strName = strToken.substring(0, iEquals).trim();
                // Only the name is trimmed; the value keeps its spaces, so "interval= 50" stores "
                // 50", which Integer.parseInt rejects.
                strValue = strToken.substring(iEquals + 1);
            }
            else
            {
                strName = strDefaultName.trim();
                strValue = strToken;
            }

            // A later token with the same name overwrites an earlier one.
            ht.put(strName, strValue);

            // A name written in any case can therefore be found under its all-lowercase form; a
            // lookup by a mixed-case name still needs that exact case.
            ht.put(strName.toLowerCase(), strValue); // Allow for case
                                                     // insensitivity on the
                                                     // parameter name.
        }

        return ht;
    }

    public String getStringDef(String strName, String lDefault)
    {
        if (mhtTestParms.containsKey(strName))
            return (String) mhtTestParms.get(strName);

        return lDefault;
    }

    /**
     * Each numeric getter returns the default only when the key is absent; a present but malformed
     * value throws NumberFormatException rather than falling back.
     */
    public long getLongDef(String strName, long lDefault)
    {
        if (mhtTestParms.containsKey(strName))
            return Long.parseLong((String) mhtTestParms.get(strName));

        return lDefault;
    }

    public int getIntDef(String strName, int iDefault)
    {
        if (mhtTestParms.containsKey(strName))
            return Integer.parseInt((String) mhtTestParms.get(strName));

        return iDefault;
    }

    public double getDoubleDef(String strName, double dDefault)
    {
        if (mhtTestParms.containsKey(strName))
            return new Double((String) mhtTestParms.get(strName)).doubleValue();

        return dDefault;
    }

    public boolean getBooleanDef(String strName, boolean bDefault)
    {
        if (mhtTestParms.containsKey(strName))
        {
            // Gives true only for the text "true" in any case; any other present value gives
            // false, not the default.
            return (new Boolean((String) mhtTestParms.get(strName))).booleanValue();
        }

        return bDefault;
    }

    /**
     * Times performAction in wall-clock milliseconds. If performAction throws, the exception
     * propagates and neither the statistics nor the history are updated for that call.
     */
    public void invoke(SocketBasedClient theClient, Hashtable htMessageQueues) throws Exception
    {
        long lWhenInvoked = System.currentTimeMillis();

        performAction(theClient, htMessageQueues);

        long lHowLong = System.currentTimeMillis() - lWhenInvoked;
        miInvokationCount++;
        mlTotalActionTime += lHowLong;
        mlMinActionTime = Math.min(lHowLong, mlMinActionTime);
        mlMaxActionTime = Math.max(lHowLong, mlMaxActionTime);

        ActionTime actionTime = new ActionTime();
        actionTime.lWhenInvoked = lWhenInvoked;
        actionTime.lHowLong = lHowLong;
        mvActionHistory.add(actionTime);
    }

    public int getInvokationCount()
    {
        return miInvokationCount;
    }
    
    public long getTotalActionTime()
    {
        return mlTotalActionTime;
    }
    
    public long getMinActionTime()
    {
        return mlMinActionTime;
    }
    
    public long getMaxActionTime()
    {
        return mlMaxActionTime;
    }
    
    public double getAvgActionTime()
    {
        // Guards the division so an action never invoked reports 0.0 instead of NaN.
        if (miInvokationCount == 0)
            return 0.0;
        
        return (double)mlTotalActionTime / miInvokationCount;
    }
    
    /**
     * Returns the live vector, so later invocations keep appearing in it.
     */
    public Vector getActionHistory()
    {
        return mvActionHistory;
    }

    public boolean getCurrentlySending()
    {
        return currentlySending;
    }

    public long getTotalMessagesSent()
    {
    	return mlTotalMessagesSent;
    }

    public long getTotalRPCMessagesSent()
    {
        return mlTotalRPCMessagesSent;
    }

    public long getTotalRPCRepliesReceived()
    {
        return mlTotalRPCRepliesReceived;
    }

    /**
     * Copies the map under the lock so callers can iterate without holding it; the
     * MsgPerformanceData values are the same objects the senders keep updating.
     */
    public static Hashtable getMsgPerformanceByClass()
    {
        Hashtable theCopy = new Hashtable();

        synchronized(msgPerformanceByClass)
        {
            theCopy.putAll(msgPerformanceByClass);
        }

        return theCopy;
    }

    public static MsgPerformanceData getGlobalMsgPerformance()
    {
        return globalMsgPerformance;
    }

    /**
     * Creates a node the first time a class name is seen; later calls for that class return the
     * same node, so its counters accumulate across all actions.
     */
    private synchronized MsgPerformanceData getOrCreatePerformanceNode(Class msgClass)
    {
        synchronized(msgPerformanceByClass)
        {
            if (msgPerformanceByClass.containsKey(msgClass.getName()))
                return (MsgPerformanceData) msgPerformanceByClass.get(msgClass.getName());
    
            MsgPerformanceData newNode = new MsgPerformanceData();
    
            newNode.msgClassName = msgClass.getName();
    
            msgPerformanceByClass.put(msgClass.getName(), newNode);
    
            return newNode;
        }
    }

    private void recordMessageSent(TransportMsg tmToSend)
    {
        synchronized(msgPerformanceByClass)
        {
            getOrCreatePerformanceNode(tmToSend.getClass()).totalSent++;
            globalMsgPerformance.totalSent++;
        }
    }

    /**
     * Adds one reply and its elapsed time to both the class node and the global totals inside one
     * lock, so the two stay consistent.
     */
    private void recordRPCCompleted(TransportMsg tmRequest, long lElapsedTimeMS)
    {
        synchronized(msgPerformanceByClass)
        {
            MsgPerformanceData node = getOrCreatePerformanceNode(tmRequest.getClass());
    
            node.totalReplies++;
            node.totalRPCTime += lElapsedTimeMS;
    
            globalMsgPerformance.totalReplies++;
            globalMsgPerformance.totalRPCTime += lElapsedTimeMS;
        }
    }

    /**
     * Sends one request and blocks until its reply; same as sendOneAndWait.
     */
    public TransportMsg sendAndWait(TransportMsg tmRequest, 
                                    MessageQueue myMessageQueue, 
            			            MessageQueue myCentralMessageQueue) throws Exception
    {
        return sendOneAndWait(tmRequest, myMessageQueue, myCentralMessageQueue);
    }

    /**
     * Sets routing IDs, enqueues the request on the central queue, then waits on the client's own
     * queue for the reply and returns it.
     */
    public TransportMsg sendOneAndWait(final TransportMsg tmRequest, 
                                       MessageQueue myMessageQueue, 
            			               MessageQueue myCentralMessageQueue) throws Exception
    {
        currentlySending = true;

        try
        {
            // Taken before enqueueing, so the recorded RPC time covers queueing, delivery and the
            // reply.
            long lWhenStarted = System.currentTimeMillis();

            tmRequest.setSourceID(myMessageQueue.getName());
            tmRequest.setDestinationID(myCentralMessageQueue.getName());

            myCentralMessageQueue.addMessage(tmRequest);
            mlTotalMessagesSent++;
            mlTotalRPCMessagesSent++;
            recordMessageSent(tmRequest);

            // Now that we've sent the message, wait for the response
            boolean bWaiting = true;
            TransportMsg tmResponse = null;

            // There is no timeout: the loop runs until a matching reply arrives. A null pull means
            // nothing queued matched yet, so it sleeps 5 ms and waits again.
            while (bWaiting)
            {
                myMessageQueue.waitForMessage();

                tmResponse = myMessageQueue.pullNextMessage(new MessageQueuePreviewListener()
                {
                    public boolean readyForMessage(TransportMsg theMsg)
                    {
                        // A reply is matched when its correlation ID equals the request's trace
                        // ID.
                        if (theMsg.getCorrelationID() == tmRequest.getTraceID())
                            return true;
                        return false;
                    }
                });

                if (tmResponse != null)
                {
                    long lRPCTime = System.currentTimeMillis() - lWhenStarted;
                    recordRPCCompleted(tmRequest, lRPCTime);

                    myMessageQueue.markAsProcessed(tmResponse);
                    mlTotalRPCRepliesReceived++;
                    bWaiting = false;
                }
                else
                    Thread.sleep(5);
            }

            return tmResponse;
        }
        finally
        {
            currentlySending = false;
        }
    }

    /**
     * Sends lCount clones of requestMsg at once, then waits until a reply has been seen for every
     * clone's trace ID.
     */
    public void sendManyAndWait(TransportMsg requestMsg,
                                MessageQueue myMessageQueue,
                                MessageQueue myCentralMessageQueue, 
                                long lCount) throws Exception
    {
        currentlySending = true;

        try
        {
            long lWhenStarted;
            final Hashtable htRequestsByID;

            requestMsg.setSourceID(myMessageQueue.getName());
            requestMsg.setDestinationID(myCentralMessageQueue.getName());

            lWhenStarted = System.currentTimeMillis();

            // Send all the messages in rapid fire.
            htRequestsByID = new Hashtable();
            // With lCount of zero or less nothing is sent and the wait loop below is skipped at
            // once.
            for (long l = 0; l < lCount; l++)
            {
                TransportMsg tmRequest = requestMsg.clone(false);

                myCentralMessageQueue.addMessage(tmRequest);
                mlTotalMessagesSent++;
                mlTotalRPCMessagesSent++;
                // Counted under the template message's class.
                recordMessageSent(requestMsg);

                // Pending requests are keyed by trace ID; the wait loop below ends only once this
                // table is empty.
                htRequestsByID.put(new Long(tmRequest.getTraceID()), tmRequest);
            }

            while (htRequestsByID.size() > 0)
            {
                myMessageQueue.waitForMessage();

                TransportMsg tmResponse = myMessageQueue
                        .pullNextMessage(new MessageQueuePreviewListener()
                        {
                            public boolean readyForMessage(TransportMsg theMsg)
                            {
                                if (htRequestsByID.containsKey(new Long(theMsg.getCorrelationID())))
                                    return true;
                                return false;
                            }
                        });

                if (tmResponse != null)
                {
                    // Elapsed time runs from the start of the whole burst, not from each send:
                    // three replies arriving at 10, 12 and 15 ms add 37 ms to totalRPCTime.
                    long lRPCTime = System.currentTimeMillis() - lWhenStarted;
                    recordRPCCompleted(requestMsg, lRPCTime);

                    myMessageQueue.markAsProcessed(tmResponse);
    
                    // Removing the answered request shrinks the pending table, which is what ends
                    // the loop.
                    htRequestsByID.remove(new Long(tmResponse.getCorrelationID()));
    
                    mlTotalRPCRepliesReceived++;
                }
                else
                    Thread.sleep(5);
            }
        }
        finally
        {
            currentlySending = false;
        }
    }

	/**
	 * Fire-and-forget: sets routing IDs and enqueues without waiting, so only the sent counters
	 * change, not the RPC counters.
	 */
	public void send(TransportMsg tmRequest, MessageQueue myMessageQueue, 
		MessageQueue myCentralMessageQueue) throws Exception {

		tmRequest.setSourceID(myMessageQueue.getName());
		tmRequest.setDestinationID(myCentralMessageQueue.getName());

		myCentralMessageQueue.addMessage(tmRequest);
		mlTotalMessagesSent++;

		recordMessageSent(tmRequest);
	}

    public Hashtable getTestParms()
    {
        return mhtTestParms;
    }

    /**
     * Does the step's work; invoke wraps each call with timing.
     */
    protected abstract void performAction(SocketBasedClient theClient, Hashtable htMessageQueues) throws Exception;

    final Vector debugList = new Vector();
}
