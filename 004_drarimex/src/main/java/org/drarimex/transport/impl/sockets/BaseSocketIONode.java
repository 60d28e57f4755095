package org.drarimex.transport.impl.sockets;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import org.drarimex.common.HeartbeatTracker;
import org.drarimex.common.Utilities;
import org.drarimex.transport.common.ServerStatus;
import org.drarimex.transport.impl.sockets.protocol.MsgIOProtocol;
import org.drarimex.transport.impl.sockets.protocol.RoutingListChangeListener;
import org.drarimex.transport.queue.MessageQueue;
import org.drarimex.transport.queue.QueueChangeMultiplexer;

public abstract class BaseSocketIONode 
implements RoutingListChangeListener
{

    //**************************************************************************
    //** Static Variable(s)
    //**************************************************************************

    public static long pollAssessmentStrobeMS = 20L;
    /**
     * Base of the forced revalidation interval. Each scan picks a value within plus or minus 10%
     * of it, so 5000 gives 4500 to 5500 ms.
     */
    public static int siCONNECTION_REVALIDATION_INTERVAL_MS = 5000;
    /**
     * A node that stays unavailable this long after its poll was dispatched has its socket closed.
     * 600000 ms is ten minutes.
     */
    public static int siCONNECTION_STALL_INTERVAL_MS = 600000;

    /**
     * Nearly every method dereferences this field without a null check, so a node needs a protocol
     * before it is used.
     */
    private MsgIOProtocol mioProtocol = null;

    protected Socket msSocket = null;
    protected InputStream inRaw = null;
    protected OutputStream outRaw = null;

    protected String mstrInboundMsgHeader = "";
    protected String mstrOutboundMsgHeader = "";
    protected Hashtable mhtQueueSubstitutions = null;

    protected java.util.logging.Logger mlog = null;
    protected boolean shouldLogPollRequests = false;

    protected boolean mbIsStarted = false;
    protected boolean mbIsDead = false;




    /**
     * Static and shared by every node in the JVM. It also serves as the monitor that
     * establishNeedToBePolled notifies and the CommonMessageExchanger initiator thread waits on.
     */
    protected static Vector mvNeedToBePolled = new Vector();

    protected boolean isPollingEnabled = false;

    /**
     * Set by the initiator when a poll is dispatched, and cleared by the worker when that poll
     * ends.
     */
    protected boolean pollScheduled = false;

    /**
     * True only while a worker is running pollNode for this node.
     */
    protected boolean pollInitiated = false;

    protected String pollReasonText = "";

    /**
     * Set when a poll is dispatched. A value of 0 means no poll was ever dispatched, and it
     * disables the stall check.
     */
    protected long currentPollStartTime = 0;

    /**
     * Any post to a monitored queue marks this node for polling, so outbound messages go out
     * without waiting for the next scan.
     */
    protected QueueChangeMultiplexer mcmQueueListener =
            new QueueChangeMultiplexer() {

                public void onQueueContentChange(MessageQueue queue)
                {
                    establishNeedToBePolled("Posted: " + queue.getName());
                }

            };


    /**
     * Holds WeakReferences only, so this list alone does not keep a node reachable. Cleared
     * entries are pruned at the start of each scan.
     */
    private static Vector weakNodeList = new Vector();



    /**
     * Scan thread. Every pollAssessmentStrobeMS (20 ms by default) it walks all registered nodes
     * and queues the ones that need a poll.
     */
    static Thread pollingDriver = new Thread() {


        public void run()
        {

            HeartbeatTracker hbt = new HeartbeatTracker("BaseSocketIONode Inbound Data Detector");
            hbt.setCurrentAction("Initializing");

            while (!this.isInterrupted()) {

                hbt.pulsate();
                hbt.setCurrentAction("Sleeping");
                try { Thread.sleep(pollAssessmentStrobeMS); } catch (InterruptedException e) { break; }

                hbt.setCurrentAction("Polling defined streams");
                BaseSocketIONode.pollDefinedClients(hbt);

            } // end while not interrupted


            System.out.println("Process terminated: " + hbt.getProcessName());

        } // end run()

    };




    static {

        // Starts on class load and serves every node. The static fields it reads are declared
        // above this block, so they are initialized before the thread runs.
        pollingDriver.setName("Message I/O Inbound Detector");
        pollingDriver.setPriority(Thread.NORM_PRIORITY);
        pollingDriver.start();

    }


    //**************************************************************************
    //** Constructors
    //**************************************************************************


    public BaseSocketIONode(MsgIOProtocol mioProtocol,
                            java.util.logging.Logger logger,
                            String strInboundMsgHeader,
                            String strOutboundMsgHeader,
                            Hashtable sharedQueues)
    {

        mlog = logger;
        mstrInboundMsgHeader = strInboundMsgHeader;
        mstrOutboundMsgHeader = strOutboundMsgHeader;
        mhtQueueSubstitutions = sharedQueues;
        setProtocol(mioProtocol);


        // The node is registered before any subclass constructor has run. The scan thread skips it
        // until start sets mbIsStarted.
        addToActiveScanList(this);

    }




    //**************************************************************************
    //** addToActiveScanList
    //**************************************************************************
    /**
     *  Adds a new open connection to a canonical list that is scanned
     *  periodically to determine if inbound data is available.
     *
     *  @param  node
     *      An open connection to a peer
     */

    private static void addToActiveScanList(BaseSocketIONode node)
    {

        weakNodeList.add(new WeakReference(node));

    }





    //**************************************************************************
    //** getProtocol
    //**************************************************************************
    /**
     *  Gets the TCP socket I/O protocol in use.
     */

    public MsgIOProtocol getProtocol()
    {

        return mioProtocol;

    }





    //**************************************************************************
    //** setProtocol
    //**************************************************************************
    /**
     *  Sets the TCP socket I/O protocol in use.
     */

    protected void setProtocol(MsgIOProtocol newProtocol)
    {

        mioProtocol = newProtocol;

        if (mioProtocol != null) {

            // Routing list changes from the protocol come back to onRoutingListChange. A null
            // protocol registers no listener.
            mioProtocol.setRoutingListListener(this);

        }

    }





    //**************************************************************************
    //** getNeedToBePolled
    //**************************************************************************
    /**
     *    Retrieves a collection of all nodes flagged for polling.
     *    @return a <code>Vector</code> object containing the flagged nodes.
     */

    public static Vector getNeedToBePolled()
    {

        return mvNeedToBePolled;

    }






    //**************************************************************************
    //** getPollReasonText
    //**************************************************************************
    /**
     *  Gets descriptive text showing why this node requires polling.  This text is
     *  set when a node is marked as needing to be polled.  The text is not persistent and may
     *  change.
     */

    public String getPollReasonText()
    {

        return pollReasonText;

    }



    //**************************************************************************
    //** establishNeedToBePolled
    //**************************************************************************
    /**
     *  Sets a requirement for polling from the peer associated to this node.  If
     *  performing the poll establishes that there are no pending messages to be
     *  transferred from the peer, the requirement to poll is cleared.
     */

    public void establishNeedToBePolled(String pollReasonText)
    {

        // A null reason keeps the previous text. The polling worker re-queues with null after a
        // poll that still has transfers pending.
        if (pollReasonText != null) {

            this.pollReasonText = pollReasonText;

            if (shouldLogPollRequests)
                mlog.finest("Poll prescribed for " + getProtocol().getRoutingIDForSelf() + ": " + pollReasonText);

        }

        synchronized (mvNeedToBePolled) {

            // A node already queued is added again. The initiator removes every copy when it
            // dispatches the poll.
            mvNeedToBePolled.add(this);

            // Sort according to the last poll timestamp so that newer polls
            // do not cause older ones to occur out of order.
            Collections.sort(mvNeedToBePolled, new Comparator() {

                public int compare(Object o1, Object o2)
                {
                    BaseSocketIONode node1 = (BaseSocketIONode)o1;
                    BaseSocketIONode node2 = (BaseSocketIONode)o2;

                    // Null entries sort last so that the sort does not throw.
                    if ((node1 == null) || (node2 == null))
                        return (node1 == null ? 1 : 0) - (node2 == null ? 1 : 0);

                    // Ascending by last server poll, so the node polled longest ago comes first.
                    long nodeTimeDif = node1.mioProtocol.getLastServerPoll() -
                            node2.mioProtocol.getLastServerPoll();

                    return (nodeTimeDif < 0) ? -1 : ((nodeTimeDif > 0) ? 1 : 0);
                }

            });

            // Wakes the initiator thread, which waits up to 100 ms on this vector when it has
            // nothing to dispatch.
            mvNeedToBePolled.notifyAll();

        } // end synchronized

    }



    //**************************************************************************
    //** getIsCurrentlyAvailable
    //**************************************************************************
    /**
     *  Determines if the node is currently available for inbound polling.
     */

    public boolean getIsCurrentlyAvailable()
    {

        // A node is available only when polling is enabled and it has no poll scheduled or
        // running.
        if (isPollingEnabled)
            return (!pollScheduled && !pollInitiated);
        else
            return false;

    }






    //**************************************************************************
    //** getIsPollingEnabled
    //**************************************************************************
    /**
     *  Gets a value indicating whether scans for inbound messages should be
     *  scheduled for this node.
     */

    public boolean getIsPollingEnabled()
    {

        return isPollingEnabled;

    }



    //**************************************************************************
    //** setIsPollingEnabled
    //**************************************************************************
    /**
     *  Sets a value indicating whether scans for inbound messages should be
     *  scheduled for this node.  If the value is set to <CODE>false</CODE>,
     *  the node is not considered available for polling.
     */

    public void setIsPollingEnabled(boolean value)
    {

        isPollingEnabled = value;

    }



    //**************************************************************************
    //** getPollScheduled
    //**************************************************************************
    /**
     *  Determines whether a poll is scheduled for this node.  If false, the node
     *  is available for scanning.
     */

    public boolean getPollScheduled()
    {

        return pollScheduled;

    }







    //**************************************************************************
    //** getPollInitiated
    //**************************************************************************
    /**
     *  Determines whether and inbound message scan is currently taking place
     *  from the peer associated to this node.
     */

    public boolean getPollInitiated()
    {

        return pollInitiated;

    }



    //**************************************************************************
    //** getIsStarted
    //**************************************************************************
    /**
     *  Checks if the node has been started.
     *  <p>
     *  A node is considered started if the method <CODE>start</CODE>
     *  was called and has completed successfully.  Any external conditions
     *  that may have lead to a disconnection of a peer do not affect this status.
     */

    public boolean getIsStarted()
    {

        return mbIsStarted;

    }






    //**************************************************************************
    //** readPendingMessages
    //**************************************************************************
    /**
     *  Inbound messages from a peer are written to the message queues associated
     *  with this node.
     *  <p>
     *  This method blocks until a complete message is read or until the connection
     *  is broken.
     *  @return the number of messages successfully read from the peer
     */

    public int readPendingMessages(DataInputStream dis,
                                   DataOutputStream dos)
    throws InterruptedException, IOException
    {

        return mioProtocol.readPendingMessages(dis, dos,
                                                        mhtQueueSubstitutions,
                                                        mlog, mstrInboundMsgHeader);

    }



    //**************************************************************************
    //** sendPendingMessages
    //**************************************************************************
    /**
     *  Sends pending messages from this node to its peer.
     *  <p>
     *  Messages from all queues that can be mapped to the specified Routing ID are
     *  processed, even if the queue has immutible access.
     *  @return the number of messages successfully sent to the peer
     *  @throws Exception if there is connectivity loss while sending.
     */

    public int sendPendingMessages(DataInputStream dis,
                                   DataOutputStream dos,
                                   Vector vPartnerRoutingIDs)
    throws Exception
    {

        return mioProtocol.sendPendingMessages(dis, dos,
                                                        vPartnerRoutingIDs,
                                                        mhtQueueSubstitutions,
                                                        mlog, mstrOutboundMsgHeader);

    }




    //**************************************************************************
    //** performClientHandshake
    //**************************************************************************
    /**
     *  Performs the connection handshake and identifies the calling node to the server.
     */

    public boolean performClientHandshake(DataInputStream dis,
                                          DataOutputStream dos)
    {

        return mioProtocol.performClientHandshake(dis, dos, mlog);

    }



    //**************************************************************************
    //** performServerHandshake
    //**************************************************************************
    /**
     *  Processes the connection handshake and identifies the calling node to the server.
     */

    public boolean performServerHandshake(DataInputStream dis,
                                          DataOutputStream dos)
    {

        return mioProtocol.performServerHandshake(dis, dos, mlog);

    }





    //**************************************************************************
    //** writeServerStatus
    //**************************************************************************
    /**
     *  Writes a status to the peer.
     */

    public boolean writeServerStatus(DataInputStream dis, DataOutputStream dos, int statusCode, String statusText)
    {

        return mioProtocol.writeServerStatus(dis, dos, statusCode, statusText);

    }



    //**************************************************************************
    //** readServerStatus
    //**************************************************************************
    /**
     *  Reads a status from the peer.
     */

    public ServerStatus readServerStatus(DataInputStream dis, DataOutputStream dos)
    {

        return mioProtocol.readServerStatus(dis, dos);

    }





    //**************************************************************************
    //** exchangeMsgsWithPeer
    //**************************************************************************
    /**
     *  Exchanges queued messages with a peer identified by the server and client
     *  routing IDs.  If the inbound socket stream is open then it checks for
     *  inbound messages from the peer until it determines that the stream is no
     *  longer available.  It then transfers the full spectrum of queued outbound
     *  messages intended for the peer and returns.  The method terminates without
     *  any control message to the peer to inform of a disconnect.  The peer
     *  will determine the disconnect condition only when it tries to interact
     *  with the stream.
     *  <p>
     *  Used by both client and server to exchange messages with its peer server
     *  or partner client respectively.  The method is used when communication
     *  with the peer (partner) was already identified and validated.
     *  <p>
     *  If the outbound streaming fails an exception is thrown to caller.
     *  If an inbound streaming error occurs, however, no error is thrown but
     *  an error message is conveyed to the partner.  This may result in a transfer
     *  failure, in which case the sender may, but is not required to re-send the
     *  message.  An exception will be thrown to the caller if sending the failure
     *  message fails.
     */

    public void exchangeMsgsWithPeer(InputStream inRaw,
                                     OutputStream outRaw,
                                     long revalidationIntervalMS)
    throws Exception
    {

        // The inRaw and outRaw parameters shadow the fields of the same name. The socket always
        // comes from the msSocket field.
        mioProtocol.exchangeMsgsWithPeer(msSocket, inRaw, outRaw,
                                         mioProtocol.getPartnerRoutingList(),
                                         mhtQueueSubstitutions,
                                         mstrInboundMsgHeader,
                                         mstrOutboundMsgHeader,
                                         revalidationIntervalMS, mlog);

    }





    //**************************************************************************
    //** start
    //**************************************************************************
    /**
     *  Starts the node and prepares it to poll for inbound connections and send
     *  outbound messages.
     *  <p>
     *  This call returns without delay.
     */

    public void start() throws Exception
    {

        // The queue listener starts before mbIsStarted is set. Posts can therefore queue a poll
        // that the scan thread still treats as not started.
        mcmQueueListener.start();

        mbIsStarted = true;

    }







    //**************************************************************************
    //** stop
    //**************************************************************************
    /**
     *  Stops the node and ensures that polls do not occur for its streams.  This
     *  method sets the flag <CODE>mbIsStarted</CODE> to <CODE>false</CODE> so
     *  that subclasses can suspend further activity after return to the caller.
     */

    public void stop() throws Exception
    {

        // Once mbIsStarted is false, the scan thread skips this node. Entries already in
        // mvNeedToBePolled are not removed here.
        mcmQueueListener.stop();

        mbIsStarted = false;

    }





    //**************************************************************************
    //** onRoutingListChange (RoutingListChangeListener impl)
    //**************************************************************************
    /**
     *  This implementation of the <code>RoutingListChangeListener interface</code>
     *  is used by the <code>MsgIOProtocol</code> object associated to this peer
     *  node as a means to substitute the message queues monitored by posting to
     *  the ones that the current user has access to.
     */

    public void onRoutingListChange(MsgIOProtocol protocol) {

        try {

            // The listener is rebuilt from scratch on every change, so routes dropped from the
            // list stop triggering polls.
            mcmQueueListener.clearQueues();

            Vector routeList = protocol.getPartnerRoutingList();

            for (int i = 0; i < routeList.size(); i++) {

                String routeid = (String) routeList.elementAt(i);

                if ((mhtQueueSubstitutions != null) &&
                        (mhtQueueSubstitutions.containsKey(routeid))) {

                    // A shared queue registered under this routing ID is monitored by its own name
                    // instead of the routing ID.
                    routeid = ((MessageQueue) mhtQueueSubstitutions.get(routeid)).getName();

                } // end if substitution appy

                mcmQueueListener.addQueue(routeid);

            } // end for 0.. routeList.size()


            // Schedule as soon as possible to check for pending outbound messages
            establishNeedToBePolled("Routing list change");

        } // end try


        catch (Exception e) {

            // Failures are logged, not thrown. If one happens before the poll request, the node is
            // not queued by this change.
            mlog.severe("Unexpected error while updating RoutingID listeners:");
            mlog.severe(Utilities.getStackTrace(e));

        } // end catch


    } // end onRoutingListChange





    //**************************************************************************
    //** pollDefinedClients
    //**************************************************************************
    /**
     *  Called by target thread to initiate inbound message polls.
     */

    private static void pollDefinedClients(HeartbeatTracker hbt)
    {

        synchronized (weakNodeList) {

            ArrayList stalePtrs = new ArrayList();

            // Walks backwards so that remove(i) does not shift entries that are still to be
            // checked.
            for (int i = weakNodeList.size() - 1; i >= 0; i--) {

                if (((WeakReference) weakNodeList.get(i)).get() == null)
                    weakNodeList.remove(i);

            } // end for 0 .. weakNodeList.size()

        } // end synchronized


        // The scan runs on a snapshot, so nodes can register while it is in progress.
        List scanClients = (List) weakNodeList.clone();
        BaseSocketIONode cio = null;


        for (int i = 0; i < scanClients.size(); i++) {

            cio = (BaseSocketIONode) ((WeakReference) scanClients.get(i)).get();

            if (cio != null) {

                hbt.setCurrentAction("Scanning for pending input on " + cio.getProtocol().getRoutingIDForPartner());


                // Nodes that are not started or are dead are ignored. They stay in the list until
                // they are collected.
                if ((!cio.mbIsStarted) || (cio.mbIsDead))
                    continue;

                // A node already waiting for dispatch needs neither a stall check nor a second
                // mark.
                if (mvNeedToBePolled.contains(cio))
                    continue;


                // An unavailable node has a poll scheduled or running, or has polling disabled.
                // Only the stall check applies to it.
                if (!cio.getIsCurrentlyAvailable()) {


                    // Check for a stalled connection.  A Polled connection is assumed
                    // to be stalled if it is unavailable for at polling for a substantial
                    // amount of time.  In such a case, the connection is closed.
                    // The client will detect the loss of connectivity and reconnect.

                    if (cio.currentPollStartTime > 0) {

                        // Measured from when the current poll was dispatched, not from when data
                        // last moved.
                        long elapsedTime = System.currentTimeMillis() - cio.currentPollStartTime;

                        if (elapsedTime >= siCONNECTION_STALL_INTERVAL_MS) {

                            if (!cio.msSocket.isClosed()) {

                                try {

                                    System.out.println("Connection to " + cio.getProtocol().getRoutingIDForPartner() + " appears to be stalled, closing stale connection");
                                    cio.msSocket.close();

                                } // end try

                                catch (IOException ioe) {}

                            }

                        } // end if stalled test

                    } // end if currentPollStartTime > 0


                } // end if !getCurrentlyIdle() ... checking for connection stalls


                else {


                    // Check if a forced revalidation is necessary

                    hbt.setCurrentAction("Checking forced poll interval for " + cio.getProtocol().getRoutingIDForPartner());

                    boolean isPollNecessary = false;
                    String pollReasonText = null;

                    // With the default 5000 ms the range is 1000 and the minimum is 4500, so the
                    // interval falls between 4500 and 5500 ms. The spread keeps many nodes from
                    // revalidating together.
                    double jitterRange = siCONNECTION_REVALIDATION_INTERVAL_MS * .2D;
                    double minimum = siCONNECTION_REVALIDATION_INTERVAL_MS - (jitterRange / 2);
                    long overridePollIntervalMS = ((int) minimum) + ((int) Math.round(Math.random() * jitterRange));

                    // Once the interval has passed since the protocol's last connection
                    // validation, a poll is forced even if nothing is pending.
                    if (System.currentTimeMillis() - cio.mioProtocol.getLastConnectionValidation() >= overridePollIntervalMS) {

                        isPollNecessary = true;
                        pollReasonText = "Revalidation interval reached";

                    } // end if forced revalidation necessary

                    else

                        try {

                            hbt.setCurrentAction("Scanning for pending input on " + cio.getProtocol().getRoutingIDForPartner());

                            // The pending transfer probe runs only when a socket exists. Without
                            // one, the node is polled only at revalidation.
                            if (cio.msSocket != null)
                                if (cio.isAnyTransferPending()) {

                                    isPollNecessary = true;
                                    pollReasonText = "Input detected from peer";

                                }

                        } // end try

                        catch (Exception e) {

                            // After a failed probe the node is not marked for polling and will not
                            // be scanned again.
                            cio.mlog.severe("I/O error while scanning " + cio.getProtocol().getRoutingIDForPartner());
                            // The scan list holds weak references, so remove the reference itself
                            weakNodeList.remove(scanClients.get(i));

                        } // end catch


                    if (isPollNecessary) {

                        hbt.setCurrentAction("Marking for poll " + cio.getProtocol().getRoutingIDForPartner());
                        cio.establishNeedToBePolled(pollReasonText);

                    }

                } // end else getCurrentlyIdle()


            } // end if cio != null

        } // end for 0 .. scanClients.size()


    }



    //**************************************************************************
    //** isInputPending
    //**************************************************************************
    /**
     *  Checks if a new Message is due.
     */

    public boolean isInputPending()
    throws Exception
    {

        return mioProtocol.isInputPending(msSocket, inRaw, outRaw);

    }





    //**************************************************************************
    //** isOutputPending
    //**************************************************************************
    /**
     *  Checks if a new Message is due.
     */

    public boolean isOutputPending()
    throws Exception
    {

        return mioProtocol.isOutputPending(msSocket, inRaw, outRaw,
                                           mhtQueueSubstitutions);

    }



    //**************************************************************************
    //** isAnyTransferPending
    //**************************************************************************
    /**
     *  Checks if either input or output is pending
     */

    public boolean isAnyTransferPending()
    throws Exception
    {

        // Short-circuits, so output is not checked when input is already pending.
        return isInputPending() || isOutputPending();

    }



} // end BaseSocketIONode

//******************************************************************************
//**  End of BaseSocketIONode.java
//******************************************************************************
