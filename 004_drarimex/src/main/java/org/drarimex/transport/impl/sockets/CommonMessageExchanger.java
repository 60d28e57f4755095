package org.drarimex.transport.impl.sockets;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Logger;

import org.drarimex.common.HeartbeatTracker;
import org.drarimex.common.threadpool.AsyncAction;
import org.drarimex.common.threadpool.ThreadPool;
import org.drarimex.transport.impl.sockets.protocol.MsgIOProtocol;

/**
 * Adds the poll initiator thread and the worker pool to the scan done by BaseSocketIONode.
 * Subclasses supply pollNode and dropNode.
 */
public abstract class CommonMessageExchanger extends BaseSocketIONode {



    //**************************************************************************
    //** Static Variables
    //**************************************************************************

    private long mlNextConnectionRevalidationInterval = siCONNECTION_REVALIDATION_INTERVAL_MS;


    /**
     * new String gives each instance its own lock object. An interned literal would be shared by
     * every exchanger, so notifyAll would wake waiters on other nodes.
     */
    private String pollSyncObj = new String("WAIT");


    /**
     * This static field hides BaseSocketIONode.pollingDriver. Both threads run: that one marks
     * nodes and this one dispatches their polls.
     */
    static Thread pollingDriver = new Thread() {

        public void run()
        {

            HeartbeatTracker hbt = new HeartbeatTracker("Message I/O Poll Initiator");
            hbt.setCurrentAction("Sleeping");

            ArrayList initiateList = new ArrayList();
            List checkList = null;
            CommonMessageExchanger cme = null;

            hbt.pulsate();

            while (!this.isInterrupted()) {

                // Works on a copy so that establishNeedToBePolled can add entries while the list
                // is read.
                checkList = (List) mvNeedToBePolled.clone();

                if (checkList.size() > 0) {

                    hbt.setCurrentAction("Determining poll set");

                    for (int i = 0; i < checkList.size(); i++) {

                        // Every node put into mvNeedToBePolled must be a CommonMessageExchanger,
                        // since this cast is unchecked and a failure here would end the initiator
                        // thread.
                        cme = (CommonMessageExchanger) checkList.get(i);

                        if (cme.getIsCurrentlyAvailable() && !cme.mbIsDead) {

                            // Each node is dispatched at most once per pass, even when it is
                            // queued several times.
                            if (!initiateList.contains(cme))
                                initiateList.add(cme);

                        } // end if !getCurrentlyPolled()

                    } // end for 0 .. checkList.size(0

                } // end if checkList.size() > 0


                if (initiateList.size() == 0) {

                    hbt.setCurrentAction("Sleeping");
                    try {

                        synchronized (mvNeedToBePolled) {
                            // Returns early when establishNeedToBePolled calls notifyAll, so new
                            // requests are not held back the full 100 ms.
                            mvNeedToBePolled.wait(100);
                        }

                    } // end try

                    catch (InterruptedException ie) { break; }

                } // end if initiateList.size() == 0


                else {

                    hbt.pulsate();
                    hbt.setCurrentAction("Initiating polls");

                    for (int i = 0; i < initiateList.size(); i++) {

                        cme = (CommonMessageExchanger) initiateList.get(i);

                        // Availability can change between collecting the set and dispatching, so
                        // it is checked again here. Such a node is skipped for this pass.
                        if (!cme.getIsCurrentlyAvailable()) {

                            System.out.println("cme.getCurrentlyIdle() = FALSE!");

                        } // end if state changed between prepare and launch


                        else {

                            // Prepare to dispatch job to poll/transfer messages.

                            final CommonMessageExchanger cmeFinal = cme;

                            // Starts the stall clock used by pollDefinedClients.
                            cme.currentPollStartTime = System.currentTimeMillis();
                            // Set before the job is queued, so the next pass and the scan thread
                            // see the node as unavailable while it waits for a worker.
                            cme.pollScheduled = true;
                            cme.pollInitiated = false;

                            while (mvNeedToBePolled.remove(cme));

                            // All queued copies of the node were removed just above. Requests made
                            // from here on queue a new poll that runs after this one.
                            pollingWorkers.invokeAction(new AsyncAction() {

                                CommonMessageExchanger cmeWork = cmeFinal;

                                public void onActionInvoked()
                                {
                                    cmeWork.pollScheduled = true;
                                    cmeWork.pollInitiated = true;

                                    try {

                                        cmeWork.pollNode();

                                        // Re-queues without changing the reason text when the poll
                                        // left transfers pending.
                                        if (cmeWork.isAnyTransferPending())
                                            cmeWork.establishNeedToBePolled(null);
                                            
                                    } // end try

                                    catch (Exception ex) {

                                        // Any failure in the poll or in the follow-up check hands
                                        // the node to the subclass to drop.
                                        cmeWork.dropNode();

                                    } // end catch

                                    finally {

                                        // The flags are cleared before notifying, so a caller
                                        // woken in waitForPoll sees the node as available again.
                                        cmeWork.pollScheduled = false;
                                        cmeWork.pollInitiated = false;

                                        synchronized (cmeWork.pollSyncObj) {
                                            cmeWork.pollSyncObj.notifyAll();
                                        }

                                    } // end finally

                                }

                            });

                        } // end else state did not change between prepare and launch

                    } // end for 0 .. initiateList.size()


                    // Cleared after each dispatch pass, so every pass rebuilds the set from the
                    // queue.
                    initiateList.clear();

                    hbt.setCurrentAction("Sleeping");

                } // end else initiateList.size() > 0


            } // end while !interrupted()


        } // end run()

    };





    // ------------------------------------------------------------------------
    //  static {} initializers
    // ------------------------------------------------------------------------




    static ThreadPool pollingWorkers = new ThreadPool("Message I/O Polling ThreadPool",
            0,
            128,
            5000,
            5,
            true);

    static {

        // The pool field above is initialized before this block runs, because static initializers
        // run in textual order. Starting the thread any earlier could make it see a null pool.
        pollingDriver.setName("Message I/O Initiator Thread");
        pollingDriver.setPriority(Thread.NORM_PRIORITY);
        pollingDriver.start();

    }



    public static ThreadPool getPollingWorkers()
    {

        return pollingWorkers;

    }





    public static void setMaxPollingThreads(int maxPoolSize)
    {

        // Changes the pool shared by every exchanger in the JVM, not just this node.
        pollingWorkers.setMaxPoolSize(maxPoolSize);

    }




    //**************************************************************************
    //** Contructors
    //**************************************************************************


    public CommonMessageExchanger(MsgIOProtocol mioProtocol,
                                  String strServerIP,
                                  String strDefaultPassword,
                                  String strDrivingRoutingID,
                                  int iDefaultPort,
                                  java.util.logging.Logger logger,
                                  String strInboundMsgHeader,
                                  String strOutboundMsgHeader,
                                  Hashtable shareQueues)
    {

        super(mioProtocol, logger, strInboundMsgHeader, strOutboundMsgHeader,
              shareQueues);

    }




    //**************************************************************************
    //** waitForPoll
    //**************************************************************************
    /**
     *  Forces a poll to the peer even if forced revalidation is not necessary,
     *  and waits for the poll to complete.  The next exchange with the peer
     *  revalidates the connection immediately.
     */

    public void waitForPoll()
    {

        waitForPoll(0, false);

    }



    //**************************************************************************
    //** waitForPoll
    //**************************************************************************
    /**
     *  Forces a poll to the peer even if forced revalidation is not necessary.
     *  The next exchange with the peer revalidates the connection immediately.
     *  <p>
     *  If parameter determineIfElapsed is set to <CODE>true</CODE> and timeoutMS
     *  has already elapsed since the prior poll, this method returns
     *  <CODE>false</CODE> without waiting.  Otherwise it waits for the remainder
     *  of timeoutMS for the poll to complete.
     *  <p>
     *  If parameter determineIfElapsed is set to <CODE>false</CODE> then this
     *  method will force a poll and wait up to timeoutMS for the poll to complete.
     *  A timeout of zero waits without limit.
     *  @return <CODE>false</CODE> if the wait timed out or was interrupted.
     */

    public boolean waitForPoll(long timeoutMS, boolean determineIfElapsed)
    {

        // A dead node returns true at once and requests no poll.
        if (mbIsDead)
            return true;


        try {

            // The lock is held from before the poll is requested until the wait, so the
            // worker's notifyAll cannot come before the wait even when the poll ends at once.
            synchronized (pollSyncObj) {

                // The next exchange uses a revalidation interval of 0. exchangeMsgsWithPeer restores
                // the default afterwards.
                mlNextConnectionRevalidationInterval = 0;
                establishNeedToBePolled("Validating connection");

                // For example, with a timeout of 3000 ms and a last server poll 1000 ms ago, the
                // method waits at most 2000 ms.
                long elapsedMS = System.currentTimeMillis() - getProtocol().getLastServerPoll();

                if (determineIfElapsed) {

                    if (elapsedMS >= timeoutMS)
                        return false;
                    else
                        timeoutMS -= elapsedMS;

                } // end if determine if elapsed


                if (timeoutMS > 0) {

                    long startWaitTime = System.currentTimeMillis();
                    pollSyncObj.wait(timeoutMS);
                    // Success is judged by elapsed time. A wake-up from the worker's notifyAll
                    // before the timeout gives true, and a full timeout gives false.
                    return ((System.currentTimeMillis() - startWaitTime) < timeoutMS);

                } // end if wait with timeout

                else

                    pollSyncObj.wait();
            }

        }

        catch (InterruptedException e) {

            return false;

        }

        return true;

    }



    //**************************************************************************
    //** exchangeMsgsWithPeer (uses common revalidation vars)
    //**************************************************************************
    /**
     *  This variation of the definition in the base class uses the common
     *  revalidation interval variables defined here.
     *  <P>
     *  After the exchange, the default revalidation interval is restored for
     *  subsequent transmissions.
     */

    public void exchangeMsgsWithPeer(InputStream inRaw,
                                     OutputStream outRaw)
    throws Exception
    {

        // Read once, so a waitForPoll call made during the exchange does not change the interval
        // already in use.
        long revalidationIntervalMS = mlNextConnectionRevalidationInterval;


        try {

            exchangeMsgsWithPeer(inRaw, outRaw, revalidationIntervalMS);

        }


        finally {

            // The default is restored even if the exchange throws, so a single forced revalidation
            // never carries over to later exchanges.
            mlNextConnectionRevalidationInterval = siCONNECTION_REVALIDATION_INTERVAL_MS;

        }


    } // end exchangeMsgsWithPeer()








    //**************************************************************************
    //** pollNode (abstract)
    //**************************************************************************
    /**
     *  Performs a poll of the peer associated to this node.  Called by a
     *  polling worker thread.
     */

    abstract protected void pollNode()
    throws IOException;





    //**************************************************************************
    //** dropNode (abstract)
    //**************************************************************************
    /**
     *  Called by the polling thread if an exception is detected in the node.
     */

    abstract protected void dropNode();





} // end CommonMessageExchanger
