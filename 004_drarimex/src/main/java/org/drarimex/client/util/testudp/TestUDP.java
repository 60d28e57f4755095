/*
 * Runs a JGroups UDP check in which each instance writes a timestamp and a random data block under
 * its own name in a shared DistributedTree about once a second. It also watches the timestamps the
 * other instances write and prints status changes. The constructor builds the protocol stack
 * string that doOurThing needs to start the tree, so construction must come first. Each loop
 * publishes this host, adds any names newly found at the tree root, and then judges every tracked
 * host. A separate thread warns when the main loop has stalled.
 */
package org.drarimex.client.util.testudp;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.jgroups.blocks.DistributedTree;
import org.jgroups.conf.ProtocolStackConfigurator;
import org.jgroups.conf.XmlConfigurator;

/**
 * Simple test of UDP operations via JGroups
 *
 */

public class TestUDP   {

   /**
    * Per-host tracking record; refTime and currentTime hold consecutive /time readings in
    * milliseconds, and 0 means no reading yet.
    */
   class KnownHost {
   // name:           hostName in tree
   // nodeAllocationTime: time node added, if nonzero
   // refTime:        reference time stamp to compare with
   // currentTime:    current timestamp
   // wasPreviouslyInTree: known host added to tree, not necessarily removed
   // updatesHaveBeenNormal: last pings expected
   // lastEmittedMsgText: last thing emitted
   // timeSinceStatusMessage:   last time a message was emitted

        static final int MSG_REISSUE_INTERVAL_MS  = 1000*60;       // one minute

       String name;
       long nodeAllocationTime  = 0;
       long refTime = 0;
       long currentTime = 0;
       boolean updatesHaveBeenNormal = true;
       boolean wasPreviouslyInTree = false;
       long lastChangeSeenAt = 0;
       String  lastEmittedMsgText = null;
       long timeSinceStatusMessage = 0;

        public long timeSinceLastEmission() {
            return System.currentTimeMillis() - timeSinceStatusMessage;
        }

       /**
        * Prints only when the text differs from the last call or at least a minute has passed
        * since the last call. The timestamp and text are refreshed on every call, printed or not.
        */
       public void emitMessage(String msgText)  {

            if(!msgText.equals(lastEmittedMsgText) ||
                timeSinceLastEmission() >= MSG_REISSUE_INTERVAL_MS)
                    System.out.println("(" + new Date() + ")  " + name + ": " + msgText);

           timeSinceStatusMessage = System.currentTimeMillis();
           lastEmittedMsgText = msgText;
       }


   }

    String ourHostName;
    String channelProps;
    KnownHost ourself = null;
    DistributedTree dTree = null;
    /**
     * Host name to KnownHost; entries are added by scanDTreeForAdditions and removed by
     * assessKnownHostNotInDTree.
     */
    Map internalHostMap = new Hashtable();
    /**
     * Written by the main loop on each pass and read by the hang-detection thread.
     */
    long lastIteration = 0;
    String lastActivity = "n/a";

    private static final int LOCAL_HANG_INTERVAL_MS =      60000;      // Sixty seconds before local lockup
    private static final int PEER_HUNG_AT_STARTUP_INTERVAL_MS =  1000*60;       // One minute at startup
    private static final int PING_DELAY_BEFORE_WARNING_MS = 1000*30;         // 30 seconds ping interval
    private static final int RUNNING_PING_STATUS_DELAY_MS = 1000*30;  // 30 seconds
    private static final int MAX_DATA_BLOCK_SIZE = 4096; // 4K

    private Thread hangDetectionThread;


    public TestUDP() throws IOException {

       InetAddress lhost = InetAddress.getLocalHost();
       // The random suffix, from 0 to 10000, lets several instances on one machine usually get
       // distinct tree names.
       ourHostName = "host[" + lhost.getHostName() + ":" + Math.round(Math.random() * 10000) + "]";

       System.out.println("Current host name is '" + ourHostName + "'");

       String propertyXML = "";

       propertyXML = propertyXML +
                            "<config>";

       propertyXML = propertyXML +
                            "   <org.jgroups.protocols.UDP mcast_recv_buf_size=\"64000\" mcast_send_buf_size=\"32000\" mcast_port=\"45566\" use_packet_handler=\"false\" " +
                            "ucast_recv_buf_size=\"64000\" mcast_addr=\"228.8.8.4\" ucast_send_buf_size=\"32000\" ip_ttl=\"32\" discard_incompatible_packets=\"true\"/>";

       propertyXML = propertyXML +
                            "   <org.jgroups.protocols.PING timeout=\"2000\" num_initial_members=\"3\"/>";

       propertyXML = propertyXML +
                            "   <org.jgroups.protocols.FD timeout=\"2000\" max_tries=\"3\" shun=\"true\"/>";

       propertyXML = propertyXML +
                            "   <org.jgroups.protocols.pbcast.NAKACK max_xmit_size=\"8192\" use_mcast_xmit=\"false\" gc_lag=\"50\" " +
                            "retransmit_timeout=\"600,1200,2400,4800\"/>";

        propertyXML = propertyXML +
                            "   <org.jgroups.protocols.pbcast.STABLE stability_delay=\"1000\" desired_avg_gossip=\"20000\" max_bytes=\"0\"/>";

        propertyXML = propertyXML +
                            "   <org.jgroups.protocols.pbcast.GMS print_local_addr=\"true\" join_timeout=\"3000\" join_retry_timeout=\"2000\" shun=\"true\"/>";

        propertyXML = propertyXML +
                            "</config>";



        // The XML is parsed into a configurator only to turn it into the protocol string that
        // DistributedTree takes.
        ByteArrayInputStream bios = new ByteArrayInputStream(propertyXML.getBytes());
        ProtocolStackConfigurator stackConfigurator =  XmlConfigurator.getInstance(bios);


        channelProps =  stackConfigurator.getProtocolStackString();


    }

    /**
     * Registers a host seen at the tree root and records when it was found. That time is what the
     * one-minute startup check in assessCurrentState is measured against.
     */
    public void addHostTrackingNode(String name) {

        KnownHost nKH = new KnownHost();
        nKH.name = name;
        nKH.nodeAllocationTime = System.currentTimeMillis();
        nKH.refTime = 0; nKH.currentTime = 0;
        internalHostMap.put(nKH.name, nKH);

        // Marks our own entry so the hang watcher can report through it.
        if(name.equals(ourHostName))
            ourself = nKH;

        nKH.emitMessage("detected in the arena");

    }
    
    public void scanDTreeForAdditions() {

        List data = dTree.getChildrenNames("/");
        for(int i = 0 ; i < data.size(); i++) {

            String dName = (String) data.get(i);

            if(!internalHostMap.containsKey(dName)) {  // unknown node
                addHostTrackingNode(dName);
            }
        }

    }

    public void assessCurrentState() {

        // Iterates over a copy because assessKnownHostNotInDTree may remove entries from
        // internalHostMap during this loop.
        List hEl = new ArrayList(internalHostMap.values());

        for(int i = 0; i < hEl.size(); i++) {

            KnownHost kH = (KnownHost) hEl.get(i);
            String timeTestNode = kH.name + "/time";
            boolean firstTimeAssessment = false;
            
            // check values in time for ref times
            if(dTree.exists(timeTestNode)) {
                // The /time child holds the Date stored by doOurThing.
                kH.currentTime = ((Date) dTree.get(timeTestNode)).getTime();
                // A zero refTime means this is the first reading. It counts as a first assessment
                // only if the reading is nonzero, and it warns if the first reading came more than
                // a minute after detection.
                if(kH.refTime == 0) {
                    kH.refTime = kH.currentTime;
                    if(kH.currentTime != 0)
                        firstTimeAssessment = true;
                    if(System.currentTimeMillis() - kH.nodeAllocationTime > PEER_HUNG_AT_STARTUP_INTERVAL_MS)
                        kH.emitMessage("has not pinged since being detected");
                }
            }
            
            

           
            assessCurrentState(kH, firstTimeAssessment);   // If not in tree yet, nothing will happen

            // Shifts the reading so the next pass compares two consecutive values.
            kH.refTime = kH.currentTime;

        }
    }

    public void assessCurrentState(KnownHost kH, boolean firstTimeAssessment) {

        // currentTime stays 0 until a /time node has been read, so hosts without one are skipped.
        if(kH.currentTime == 0) return;  // no node in host tree

        // lastChangeSeenAt moves only when the timestamp changes, so a frozen timestamp ages until
        // it fails the 30000 ms test below.
        if(firstTimeAssessment || kH.currentTime != kH.refTime)
            kH.lastChangeSeenAt = System.currentTimeMillis();

        if(firstTimeAssessment) {
            kH.emitMessage("first ping encountered");
            return;
        }

        // This compares two consecutive readings. For example, readings 1000 ms apart give 1000 <
        // 30000, which counts as recent; a jump of 30000 ms or more counts as late, and so does a
        // reading that has not changed for 30000 ms.
        boolean thisHostUpdatedRecently = kH.currentTime - kH.refTime < PING_DELAY_BEFORE_WARNING_MS
                && System.currentTimeMillis() - kH.lastChangeSeenAt < PING_DELAY_BEFORE_WARNING_MS;

        // Checks the host's own node, not just /time, to decide between the in-tree and dropped
        // cases.
        if(dTree.exists(kH.name)) {   // node currently in tree

            assessKnownHostCurrentlyInDTree(kH, thisHostUpdatedRecently);

        } else {

            assessKnownHostNotInDTree(kH, thisHostUpdatedRecently);

        }
    }

    /**
     * Keeps updatesHaveBeenNormal as a two-state flag and reports each flip once. When the state
     * is unchanged, it asks emitMessage again only after more than 30000 ms since the last call.
     */
    public void assessKnownHostCurrentlyInDTree(KnownHost kH, boolean thisHostUpdatedRecently) {
        // node is currently in tree, report updates have become normal
        kH.wasPreviouslyInTree = true;

        if(thisHostUpdatedRecently && !kH.updatesHaveBeenNormal) {
            kH.emitMessage("pinging normally again");
            kH.updatesHaveBeenNormal = true;
        } else if (!thisHostUpdatedRecently && kH.updatesHaveBeenNormal) {

            kH.emitMessage("NOT pinging at the expected interval");
            kH.updatesHaveBeenNormal = false;

        } else {   // we need to relay again if it's been awhile since last status message

            if(kH.timeSinceLastEmission() > RUNNING_PING_STATUS_DELAY_MS) {

                if(thisHostUpdatedRecently)
                    kH.emitMessage("still pinging at the expected interval");
                else
                    kH.emitMessage("still NOT pinging at the expected interval");

            }


        }
    }
    
    /**
     * Only hosts once seen in the tree are dropped. A host that never reached the tree stays
     * tracked, and a dropped host that reappears is re-added as new by the next scan.
     */
    public void assessKnownHostNotInDTree(KnownHost kH, boolean thisHostUpdatedRecently) {
        // host NOT in DTree...fell too many FD intervals behind?

        if(kH.wasPreviouslyInTree) {

            kH.emitMessage("has given up the ghost");
            internalHostMap.remove(kH.name);  // no sense tracking anymore

        }


    }

    public void doOurThing() throws Exception {

        lastIteration = System.currentTimeMillis();

        // Polls every second. With no own entry yet, it prints the hang warning only once; after
        // that, it goes through emitMessage.
        hangDetectionThread = new Thread() {

            public void run() {

                boolean hungNoParticipation = false;

                try {

                    while(true) {

                        if( (System.currentTimeMillis() - lastIteration) >= LOCAL_HANG_INTERVAL_MS) {

                            if(ourself != null)
                                ourself.emitMessage("This instance appears to be hung, last activity: " + lastActivity);
                            else {

                                if(!hungNoParticipation) {          // only tell once
                                    hungNoParticipation = true;
                                    System.out.println("This instance appears to be hung, last activity: " + lastActivity);


                                }

                            }
                        }
                        
                        Thread.sleep(1000);

                    }
                } catch (InterruptedException e) {
                    // An interrupt is the only way this loop ends.
                    return;
                }

            }
        };

        hangDetectionThread.start();

        lastActivity = "Initialization";

        dTree =  new DistributedTree("udptest",channelProps);
        dTree.start();

        

        while(true) {

            lastIteration = System.currentTimeMillis();
            lastActivity = "Generating dummy data block";
            // Read and update time and data
            int dataSize = (int) Math.max(512, Math.round(Math.random() * MAX_DATA_BLOCK_SIZE));
            byte[] buffer = new byte[dataSize];

            // The parent node is added only on the first pass; later passes overwrite the /time
            // and /data children.
            if(!dTree.exists(ourHostName)) {

                lastActivity = "Adding self to DTree";
                dTree.add(ourHostName);
                dTree.add(ourHostName + "/time", new Date());
                dTree.add(ourHostName + "/data", buffer);
            } else {
                lastActivity = "Updating self in DTree";
                dTree.add(ourHostName + "/time", new Date());
                dTree.add(ourHostName + "/data", buffer);
            }

            lastActivity = "Sleeping";
            Thread.sleep(1000);

            lastActivity = "Scanning for additions to DTree";
            scanDTreeForAdditions();

            lastActivity = "Assessing current state of peers";
            assessCurrentState();


        }

    }

    public static void main(String args[]) {

        try {
            TestUDP testUDP = new TestUDP();
            testUDP.doOurThing();
        } catch (Exception e) {
                e.printStackTrace();
        }

        // Needed to stop the JVM, since the non-daemon hang thread would otherwise keep running
        // after an exception.
        System.exit(0);
    }
    
    
        
}
