/*
 * Generates load by running one client thread per simulated user. Each thread logs in and
 * repeatedly sends a burst of randomly chosen requests, then waits for every reply in the burst.
 * Each request is recorded as an ActivityNode in the thread's own list, in a list shared by all
 * threads and in a shared map keyed by activity name, and the reply listeners fill in reply time
 * and error text. main starts the threads and waits for the given duration. It then redirects
 * System.out so every report line also goes to SimpleLoadTest.txt, prints per-activity statistics
 * from the map, and ends the process with System.exit while the threads are still looping.
 */
package org.drarimex.client.util.loadsim;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.common.CMISServicesProxyFactory;
import org.drarimex.common.FieldFormatter;
import org.drarimex.common.service.admin.msg.RequestRetrieveCOGInfoMsg;
import org.drarimex.common.service.admin.msg.RequestRetrieveCOGsMsg;
import org.drarimex.common.service.admin.msg.RequestRetrieveOperatorsMsg;
import org.drarimex.common.service.lookups.LookupDataServer;
import org.drarimex.common.service.lookups.msg.LookupDataRequestMsg;
import org.drarimex.common.service.monitor.msg.RequestPingMsg;
import org.drarimex.common.service.tie.msg.TIEOperationRequestMsg;
import org.drarimex.transport.common.MessageListener;
import org.drarimex.transport.impl.sockets.CommonMessageExchanger;
import org.drarimex.transport.msg.OperationRequestMsg;
import org.drarimex.transport.msg.TransportExceptionMsg;
import org.drarimex.transport.msg.TransportMsg;

public class SimpleLoadTest extends Thread 
{
    /**
     * Created in the constructor. run starts it and identifies the user before any request is
     * sent.
     */
    private CMISServicesProxy proxy = null;
    private int cogId;
    private String userName;
    private String password;
    /**
     * Milliseconds slept after each burst; zero or less skips the sleep.
     */
    private int waitInterval;
    /**
     * Number of requests sent per cycle before the thread waits for all their replies.
     */
    private int burstCount;

    /**
     * Overwritten with the current phase (connecting, issuing, sleeping) together with the time of
     * the change.
     */
    private String statusText = "";
    private long statusUpdateTime = System.currentTimeMillis();

    /**
     * Shared by all threads; its final size is the total request count used for the throughput
     * line.
     */
    private static Vector globalMsgActivity = new Vector();
    private Vector msgActivity = new Vector();
    /**
     * Counts send failures and exception replies across all threads; it is incremented only while
     * holding the SimpleLoadTest.class lock.
     */
    public static long errorCount = 0;

    /**
     * Maps activity name to a Vector of that activity's ActivityNodes, across all threads; main
     * builds the report from it.
     */
    static Hashtable htClassLookup = new Hashtable();

    /**
     * One sent request. sent and replied are epoch milliseconds. replied stays 0 until a reply
     * arrives, so replied - sent is negative for unanswered requests, and the report leaves those
     * out of timing.
     */
    class ActivityNode
    {
        String activityName;
        OperationRequestMsg tm;
        long sent = 0;
        long replied = 0;
        String errorMsg = null;

        public ActivityNode( String activityName, OperationRequestMsg tm )
        {
            this.activityName = activityName;
            this.tm = tm;
        }
    }

    /**
     * Only creates the proxy; nothing connects until run.
     */
    public SimpleLoadTest(int cogId, String userName, String password, int waitInterval, int burstCount) throws Exception
    {
        this.proxy = CMISServicesProxyFactory.createProxy();
        this.cogId = cogId;
        this.userName = userName;
        this.password = password;
        this.waitInterval = waitInterval;
        this.burstCount = burstCount;
    }

    public void run()
    {
        try
        {
            statusText = "Connecting"; statusUpdateTime = System.currentTimeMillis();
            proxy.start();
            proxy.identifyWithoutAuth(cogId, userName, password);

            while (!isInterrupted())
            {
                statusText = "Issuing request(s)"; statusUpdateTime = System.currentTimeMillis();

                // Trace IDs of this burst's outstanding requests. The listener removes an entry by
                // the reply's correlation ID, so the wait loop below ends only when each reply's
                // correlation ID equals its request's trace ID.
                final Vector repliesPending = new Vector();
                for (int i = 0; i < burstCount; i++)
                {
                    ActivityNode an = formulateRequest();
                    an.sent = System.currentTimeMillis();

                    this.msgActivity.add(an);
                    globalMsgActivity.add(an);

                    // The get-then-put is locked so that two threads meeting a new activity name
                    // cannot each create and store a separate list.
                    synchronized (htClassLookup)
                    {
                        Vector list = (Vector) htClassLookup.get(an.activityName);
                        if (list == null)
                        {
                            list = new Vector();
                            htClassLookup.put(an.activityName, list);
                        }
                        list.add(an);
                    }

                    // Vector.remove(Object) matches by equals, so a new Long with the same value
                    // removes this entry.
                    repliesPending.add(new Long(an.tm.getTraceID()));
                    // Overwrites the earlier stamp, so the measured time leaves out the
                    // bookkeeping above.
                    an.sent = System.currentTimeMillis();
                    try
                    {
                        an.tm.setDestinationID("SERVER=CENTRAL");
                        proxy.sendMessage(an.tm, new MessageListener()
                        {
                            public void onMessageReceived(TransportMsg msg)
                            {
                                // Error replies are stamped too, so they count in the timing
                                // figures as well as in the error count.
                                an.replied = System.currentTimeMillis();
                                if (msg instanceof TransportExceptionMsg)
                                {
                                    TransportExceptionMsg tMsg = (TransportExceptionMsg) msg;
                                    synchronized (SimpleLoadTest.class)
                                    {
                                        errorCount++;
                                    }
                                    if (tMsg.getException().getMessage() != null)
                                        an.errorMsg = tMsg.getException().getMessage();
                                    else
                                        an.errorMsg = tMsg.getException().getClass().getName();
                                }
                                repliesPending.remove(new Long(msg.getCorrelationID()));
                            }
                        });
                    }
                    catch (Exception exc)
                    {
                        // A failed send is counted as an error and taken off the pending list so
                        // the burst does not wait for it. Its replied stays 0, so it is left out
                        // of timing.
                        synchronized (SimpleLoadTest.class)
                        {
                            errorCount++;
                        }
                        if (exc.getMessage() != null)
                            an.errorMsg = exc.getMessage();
                        else
                            an.errorMsg = exc.getClass().getName();
                        repliesPending.remove(new Long(an.tm.getTraceID()));
                    }
                }

                // Polls every 5 ms until the whole burst is answered; a request that never gets a
                // reply keeps the thread here.
                while (repliesPending.size() > 0)
                    Thread.sleep(5);

                if (waitInterval > 0)
                {
                    statusText = "Sleeping"; statusUpdateTime = System.currentTimeMillis();
                    Thread.sleep(waitInterval);
                }
            }
            // Reached only when the loop test sees the interrupt flag. An interrupt during a sleep
            // throws InterruptedException to the catch below, which skips stop.
            proxy.stop();

        } catch (Exception exc)
        {
            exc.printStackTrace();
        }
    }

    private ActivityNode formulateRequest()
    {
        // Rounding random()*9 gives 0 to 9, with 0 and 9 each half as likely as 1 to 8. Both 0 and
        // 9 map to Get COGs, so each of the nine activities is picked with about 1/9 chance.
        int rand = (int) Math.round(Math.random() * 9);
        if (rand == 0)
        {
            return new ActivityNode("Get COGs", new RequestRetrieveCOGsMsg());
        }
        else if (rand == 1)
        {
            RequestRetrieveCOGInfoMsg msg = new RequestRetrieveCOGInfoMsg();
            msg.setLongProperty("COGID", cogId);
            return new ActivityNode("Get COG Info", msg);
        }
        else if (rand == 2)
        {
            RequestRetrieveOperatorsMsg msg = new RequestRetrieveOperatorsMsg();
            msg.setLongProperty("COGID", cogId);
            msg.setBooleanProperty("Single Operator Retrieve", false);
            msg.setBooleanProperty("FetchAddressData", false);
            msg.setBooleanProperty("FetchContactInfo", false);
            msg.setBooleanProperty("FetchPermissionData", false);
            return new ActivityNode("Get Operators", msg);
        }
        else if (rand == 3)
        {
            return new ActivityNode("Simple Ping", new RequestPingMsg());
        }
        else if (rand == 4)
        {
            TIEOperationRequestMsg msg = new TIEOperationRequestMsg();
            msg.setContent("retrieveall");
            msg.setBooleanProperty("retrieveAllRecords", true);
            msg.setLongProperty("cogId", cogId);
            return new ActivityNode("Get All Incidents", msg);
        }
        else if (rand == 5)
        {
            LookupDataRequestMsg msg = new LookupDataRequestMsg();
            msg.setStringProperty("operation", "getDataSubtypeLookups");
            msg.setLongProperty("cogId", cogId);
            msg.setIntProperty("type", LookupDataServer.SITE);
            return new ActivityNode("Get Site Types", msg);
        }
        else if (rand == 6)
        {
            TIEOperationRequestMsg msg = new TIEOperationRequestMsg();
            msg.setContent("lookup notificationlevel");
            return new ActivityNode("Get Valid Notification Levels", msg);
        }
        else if (rand == 7)
        {
            TIEOperationRequestMsg msg = new TIEOperationRequestMsg();
            msg.setContent("lookup phase");
            return new ActivityNode("Get Valid Phases", msg);
        }
        else if (rand == 8)
        {
            TIEOperationRequestMsg msg = new TIEOperationRequestMsg();
            msg.setContent("lookup severity");
            return new ActivityNode("Get Severity Names", msg);
        }
        else
        {
            // Covers rand == 9.
            return new ActivityNode("Get COGs", new RequestRetrieveCOGsMsg());
        }
    }


    public static void main(String[] args)
    {
        try
        {
            // Keeps the original console stream so the interceptor can still print to it after
            // System.setOut.
            final PrintStream out = System.out;
            // Opened before the argument check, so even a usage error creates or truncates the
            // file.
            final FileOutputStream fileOut = new FileOutputStream("SimpleLoadTest.txt");

            if (args.length != 5)
            {
                System.out.println("Usage: userCount durationSeconds interval firstsimid burstcount");
                System.exit(8);
            }
            int userCount = Integer.parseInt(args[0]);
            int durationSeconds = Integer.parseInt(args[1]);
            final int interval = Integer.parseInt(args[2]);
            int firstSimId = Integer.parseInt(args[3]);
            int burstCount = Integer.parseInt(args[4]);

            Vector sims = new Vector();
            for (int i = 0; i < userCount; i++)
                sims.add(new SimpleLoadTest(2, "$simuser" + (firstSimId + i), "pwd", interval, burstCount));

            // Passes the user count to the exchanger before any proxy is started by the threads.
            CommonMessageExchanger.setMaxPollingThreads(userCount);
            // With userCount 0, firstElement throws, and the catch below exits with 8.
            SimpleLoadTest firstSim = (SimpleLoadTest) sims.firstElement();


            for (int i = 0; i < sims.size(); i++)
                ((SimpleLoadTest) sims.get(i)).start();

            // The loop sleeps in 5-second steps, so the real wait rounds up to the next multiple
            // of 5 seconds; a 12-second duration waits about 15.
            long endTime = System.currentTimeMillis() + 1000 * durationSeconds;
            while (System.currentTimeMillis() < endTime)
            {
                Thread.sleep(5000);
            }

            // Collects written bytes, one char per byte, until a newline. It then prints the line
            // to the saved console stream and appends it, with the platform line separator, to the
            // file.
            class OutputStreamInterceptor extends OutputStream
            {
                StringBuffer sbText = new StringBuffer( 128 );
                String newLine = System.getProperty("line.separator");

                public void write(int b) throws IOException
                {
                    synchronized ( sbText )
                    {
                        if( b == '\n' )
                        {
                            String s = sbText.toString();
                            out.println(s);
                            fileOut.write((s+newLine).getBytes());
                            fileOut.flush();
                            sbText = new StringBuffer( 128 );
                        }
                        else
                            sbText.append((char) b);
                    }
                }
            }

            System.setOut(new PrintStream(new OutputStreamInterceptor()));
            System.out.println();
            System.out.println("Activity                       Count  Avg Time Min Time Max Time Time Span  Rate       Error %");
            System.out.println("============================== ====== ======== ======== ======== ========== ========== ========");
            FieldFormatter ff = new FieldFormatter();
            // Hashtable keys come in no defined order, so report rows are unordered.
            Enumeration enClasses = htClassLookup.keys();
            while (enClasses.hasMoreElements())
            {
                String className = (String) enClasses.nextElement();
                Vector list = (Vector) htClassLookup.get(className);
                String activityName = className;
                long earliestSent = Long.MAX_VALUE;
                long latestReplied = 0;
                long minTime = Long.MAX_VALUE;
                long maxTime = 0;
                long totalTime = 0;
                long validCount = 0;
                // Shadows the static counter and counts only this activity's nodes that carry an
                // error message.
                long errorCount = 0;
                String lastErrorMsg = null;

                for (int j = 0; j < list.size(); j++)
                {
                    ActivityNode an = (ActivityNode) list.get(j);
                    activityName = an.activityName;
                    // Negative when no reply has arrived, and those nodes are left out of the
                    // timing sums.
                    long msgReplyTime = an.replied - an.sent;
                    if (msgReplyTime >= 0)
                    {
                        validCount++;
                        earliestSent = Math.min(earliestSent, an.sent);
                        latestReplied = Math.max(latestReplied, an.replied);
                        minTime = Math.min(minTime, msgReplyTime);
                        maxTime = Math.max(maxTime, msgReplyTime);
                        totalTime += msgReplyTime;
                    }
                    if (an.errorMsg != null)
                    {
                        errorCount++;
                        lastErrorMsg = an.errorMsg;
                    }
                }
                // The span runs from the earliest send to the latest reply among answered
                // requests. With none answered it is negative (0 minus MAX_VALUE), so rate stays 0
                // and timeSpan is clamped to 0. For example, 30 answered requests over 90000 ms
                // gives 1.5 min and a rate of 20.0/min.
                double minutes = ((double) (latestReplied - earliestSent)) / (60 * 1000);
                double rate = 0;
                if (minutes < 0)
                    rate = 0;
                else if (minutes > 0)
                    rate = Math.round((((double) validCount) / minutes) * 10) / 10.0;
                double timeSpan = Math.max(0, Math.round(minutes * 10) / 10.0);
                // Resets minTime from MAX_VALUE so an activity with no answered request shows 0.
                if (validCount == 0)
                {
                    minTime = 0;
                    totalTime = 0;
                }
                int intErrorPct = 0;
                // The percentage is taken over all nodes, answered or not, and integer division
                // truncates it, e.g. 1 error in 3 gives 33.
                if( list.size() > 0 )
                    intErrorPct = (int)((errorCount * 100) / list.size());

                System.out.print(ff.pad(activityName, 30, 30));
                System.out.print(" ");
                System.out.print(ff.pad(validCount, 6));
                System.out.print(" ");
                // Average reply time; max(1, …) avoids dividing by zero when nothing was answered.
                System.out.print(ff.pad(totalTime / (Math.max(1, validCount)), 8));
                System.out.print(" ");
                System.out.print(ff.pad(minTime, 8));
                System.out.print(" ");
                System.out.print(ff.pad(maxTime, 8));
                System.out.print(" ");
                System.out.print(ff.pad(timeSpan + " min", 10));
                System.out.print(" ");
                System.out.print(ff.pad(rate + "/min", 10));
                System.out.print(" ");
                System.out.print(intErrorPct + "%");
                if( lastErrorMsg != null )
                    System.out.print(" (" + lastErrorMsg + ")");
                System.out.println();
            }

            // Divides the requests sent by the requested duration, not by the measured run time.
            // For example, 600 requests over 60 s gives 10.0/second, 600/min, 36000/hour and
            // 864000/day.
            double countPerSecond = ((double) globalMsgActivity.size()) / ((double) durationSeconds);
            long countPerMinute = Math.round(countPerSecond * 60);
            long countPerHour = countPerMinute * 60;
            long countPerDay = countPerHour * 24;
            System.out.println();
            System.out.println("Total Cycles: " + globalMsgActivity.size() + " (" + countPerSecond + "/second, " + countPerMinute + "/min, " + countPerHour + "/hour, " + countPerDay + "/day)");
            System.out.println("errorCount = " + SimpleLoadTest.errorCount);
            System.out.println("userCount = " + userCount);
            System.out.println("durationSeconds = " + durationSeconds);
            System.out.println("waitInterval = " + interval);
            System.out.println("firstSimId = " + firstSimId);
            System.out.println("burstCount = " + burstCount);
            System.out.println();
            System.out.println();
            System.out.println();
            // Pauses 5 seconds before System.exit ends the process along with the still-running
            // worker threads.
            Thread.sleep( 5000 );
            System.exit(0);
        }
        catch (Exception exc)
        {
            exc.printStackTrace();
            System.exit(8);
        }
    }
}
