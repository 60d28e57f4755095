/*
 * Runs the central application server process. It accepts operator socket connections through a
 * transport layer, joins a cluster of peer servers over an intercom channel, routes service
 * messages through per-destination queues, and answers text diagnostic commands. The constructor
 * and the coreInit hook together build the queues, the shared operator connection tracker and this
 * server's cluster entry. startAll then starts services, transport, intercom and a heartbeat
 * thread (run) that pings the cluster and watches for hung processes, and stopAll reverses this.
 * The transport callbacks onConnected, onConnectionCompleted and onDisconnected keep the tracker
 * and per-client queues in step with sockets, while main rebuilds the manager after a soft reset
 * and exits on a shutdown or kill request.
 */
package org.drarimex.appserver.servicemanager;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.drarimex.appserver.queue.ClusterAwareMsgQueue;
import org.drarimex.appserver.service.installation.InstallDataServer;
import org.drarimex.appserver.service.monitor.LogExtents;
import org.drarimex.appserver.service.monitor.MonitorService;
import org.drarimex.appserver.service.session.ISessionStateTracker;
import org.drarimex.appserver.service.session.SessionStateTrackerFactory;
import org.drarimex.appserver.servicemanager.intercom.ServerIntercom;
import org.drarimex.appserver.servicemanager.intercom.ServerIntercomListener;
import org.drarimex.appserver.servicemanager.intercom.ServerIntercomMsg;
import org.drarimex.appserver.servicemanager.intercom.msg.InformOperatorSessionChangeMsg;
import org.drarimex.appserver.servicemanager.intercom.msg.InformServerDownMsg;
import org.drarimex.appserver.servicemanager.intercom.msg.InformServerUpMsg;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.ExpirationVector;
import org.drarimex.common.FieldFormatter;
import org.drarimex.common.HeartbeatTracker;
import org.drarimex.common.Utilities;
import org.drarimex.common.activitymonitor.GlobalActivityTracker;
import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationException;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.database.DataHelper;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.logging.CMISDatabaseLogHandler;
import org.drarimex.common.logging.CMISLogInterceptorListener;
import org.drarimex.common.service.CMISServiceHelper;
import org.drarimex.common.service.OperatorConnectedMsg;
import org.drarimex.common.service.OperatorConnection;
import org.drarimex.common.service.OperatorConnectionAttempt;
import org.drarimex.common.service.OperatorDisconnectedMsg;
import org.drarimex.common.service.ServerConnectedMsg;
import org.drarimex.common.service.ServerDisconnectedMsg;
import org.drarimex.common.service.SystemAdminAlertMsg;
import org.drarimex.common.service.SystemAdminForceShutdownMsg;
import org.drarimex.common.service.authentication.msg.RequestAuthenticationMsg;
import org.drarimex.common.service.authentication.msg.ResponseAuthenticationMsg;
import org.drarimex.common.service.session.msg.SessionChangeEventMsg;
import org.drarimex.common.service.session.msg.SessionRequestMsg;
import org.drarimex.common.servicecontext.ConnectionContext;
import org.drarimex.common.servicemanager.ActiveServicePool;
import org.drarimex.common.servicemanager.CommonServiceManager;
import org.drarimex.common.servicemanager.DiagnosticDumpRequestMsg;
import org.drarimex.common.servicemanager.DiagnosticDumpResponseMsg;
import org.drarimex.common.servicemanager.MessageLoadLimit;
import org.drarimex.common.session.CMISSession;
import org.drarimex.common.system.CPUUsageThread;
import org.drarimex.common.system.SystemInformation;
import org.drarimex.common.threadpool.AsyncAction;
import org.drarimex.common.threadpool.ThreadPool;
import org.drarimex.transport.common.ConnectionListener;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.impl.sockets.server.ServerSocketConnection;
import org.drarimex.transport.impl.sockets.server.ServerSocketConnectionMgr;
import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.TransportExceptionMsg;
import org.drarimex.transport.msg.TransportMsg;
import org.drarimex.transport.queue.DelayedDBWriteMsgQueue;
import org.drarimex.transport.queue.MemoryMsgQueue;
import org.drarimex.transport.queue.MessageQueue;
import org.drarimex.transport.queue.MessageQueueException;
import org.drarimex.transport.queue.MessageQueuePreviewListener;
import org.drarimex.transport.queue.QueueChangeMultiplexer;
import org.drarimex.transport.queue.QueueRegistry;

import java.util.Base64;

/**
 * This one object is several listeners at once: the transport layer's ConnectionListener, the CPU
 * sampler's usage listener, the log interceptor and the intercom listener. As a Runnable it also
 * supplies the body of heartbeatThread, so the fields below are read and written from many
 * callback paths.
 */
public class RemoteServiceManager
    extends CommonServiceManager
    implements ConnectionListener, Runnable, CMISLogInterceptorListener, ServerIntercomListener, CPUUsageThread.IUsageEventListener
{
    /**
     * Configuration file names passed to the superclass constructor, the service-manager file
     * first and the database file second.
     */
    public static final String
        DB_CONFIG_FILE_NAME = "RemoteDatabaseManagerConfig.xml",
        SM_CONFIG_FILE_NAME = "RemoteServiceManagerConfig.xml";

    /**
     * Intercom port used when the configuration has no intercomport element; coreInit reads the
     * setting and startAll opens the channel on the resulting port.
     */
    public static final int
        DEFAULT_INTERCOM_PORT = 3202;

    /**
     * Time in ms of the last automatic dump queued by onLogRecordPublished. Another one needs more
     * than 60000 ms since this value, and the starting 0 lets the first SEVERE record dump at
     * once.
     */
    private long lastDumpTime = 0;
    /**
     * Count of distinct SEVERE records seen by onLogRecordPublished. main refuses to start a newly
     * built manager while it is above zero, and loginfo reports it.
     */
    private int errorCount = 0;
    /**
     * Sequence number of the last record given to onLogRecordPublished, so a record delivered
     * twice in a row is counted once.
     */
    private long logRecordLastSeqNum = 0;
    /**
     * Pool for automatic dumps after SEVERE errors. It is created only after the session tracker
     * and CPU monitor, so an early return in the constructor leaves it null, and
     * onLogRecordPublished then never dumps.
     */
    private ThreadPool tpServerDump = null;
    /**
     * Pool that runs each diagnostic command for getServerDiagWithHeader. The caller only waits on
     * it with a timeout, so a command that hangs does not stall a whole dump.
     */
    private ThreadPool tpServerDumpDiag = new ThreadPool(1, 0, 60000, 1 );
    /**
     * True while dumpServerState is running. onLogRecordPublished skips automatic dumps while it
     * is set, and the finally block in dumpServerState clears it on every exit.
     */
    private boolean inServerDump = false;
    /**
     * Relative dump directory with a backslash separator, joined directly to file names in
     * dumpServerState. The svrdump and minidump commands list the same directory through their own
     * literal copy of this string.
     */
    private static final String serverDumpPath = "ServerDump\\";

    /**
     * Static, so every manager that main builds in its restart loop shares it. coreInit replaces
     * it each time, and the service helper, diagnostics, health check and transport callbacks all
     * read it.
     */
    private static OperatorConnectionTracker opTracker;

    private ThreadPool
        tpQueueCloser = new ThreadPool();

    private ServerSocketConnectionMgr
        transportMgr = null;

    /**
     * Thread that runs this object's run(). A Thread can be started only once, so startAll must
     * run once per instance; main builds a new manager after a soft reset instead of restarting
     * this one.
     */
    private Thread
        heartbeatThread = new Thread(this);

    /**
     * Cluster membership table built in coreInit; the sensor's getAllKnownHosts checks it for
     * null.
     */
    private ActiveServerTracker
        serverTracker;

    /**
     * This server's own cluster entry, returned by serverTracker.add in coreInit. Its ID names the
     * SERVER=<id> queue and tags connection attempts, and it stays null if joining fails, which
     * dumpServerState and run check.
     */
    private ActiveServerInstance
        thisServer;

    /**
     * Server-to-server channel created in coreInit with this manager as a listener; startAll opens
     * it on intercomPort and stopAll closes it.
     */
    private ServerIntercom
        serverIntercom;

    private int
        intercomPort;

    /**
     * Cluster group of this server. coreInit always sets it to 100, and metric_gci with 'cluster'
     * lists only servers of the same group.
     */
    private int
        serverGroupID;

    /**
     * Sampler started in the constructor with a 500 ms interval; it calls accept() with each
     * snapshot.
     */
    private CPUUsageThread
        cpuMonitorThread = null;

    /**
     * Baseline snapshot for the next usage figure. accept replaces it only when at least 100 ms
     * separate it from the new snapshot.
     */
    private SystemInformation.CPUUsageSnapshot
        cpuPrevSnapshot = null;

    /**
     * CPU time from the most recent snapshot, overwritten on every accept call.
     */
    private long
        periodCPUTime = 0;

    /**
     * Latest usage figure, computed as 100 times getProcessCPUUsage over two snapshots and
     * reported by metric_cpucurrentpercentage.
     */
    private double
        recentCPUUsage = 0.0;
    
    /**
     * Age limit for recentCPUUsageDataset entries. With 500 ms sampling, about 20 points fall
     * inside this 10000 ms window, which metric_cpuavgpercentage and the health check average.
     */
    private static int 
    	AVG_CPU_USAGE_HISTORY_LENGTH_MS = 10000;    // ten seconds
   
    
    /**
     * CPUUsageDatapoint entries appended and expired by accept. Readers lock the Vector itself
     * while summing, so the size and the elements they read come from one state.
     */
    private List 
    	recentCPUUsageDataset = new Vector(); 
        
    
    /**
     * Random per-instance session number set in coreInit and passed to markNormalStart and
     * markNormalStop; stopAll resets it to 0 after recording the stop.
     */
    private int
        sessionID;
    

    /**
     * Read from dumpstateonsevereerror, default true; it gates the automatic minidumps in
     * onLogRecordPublished.
     */
    private boolean
        dumpStateOnSevereError;

    /**
     * When true, coreInit waits for the database and run() probes it on each cycle, requesting a
     * soft shutdown if the probe fails; coreInit assigns false.
     */
    private boolean
        autoRecoveryFromDBError;

    /**
     * Version read from VersionConfig.xml in coreInit, or UNKNOWN. It heads the accepted client
     * versions and appears in the version mismatch message.
     */
    private String
        serverVersionID;

    /**
     * Lower-cased client versions accepted by onValidateVersion. The constructor adds the server's
     * own version first, then each messaging/client validversion entry that is present.
     */
    private List
        validClientVersions = new Vector();

    /**
     * Flags polled by main every 500 ms: softResetRequested leads to a rebuild, while
     * softShutdownRequested and serviceKilled end the process. initializationComplete gates
     * intercom message handling.
     */
    private boolean
        softResetRequested = false,
        softShutdownRequested = false,
        serviceKilled = false,
        initializationComplete = false;

    /**
     * Server IDs, as strings, recently announced as down. Each expires after twice the expected
     * ping interval, so repeated down notices within that time dispatch one ServerDisconnectedMsg,
     * and an up notice removes the entry early.
     */
    private ExpirationVector
        recentServerDisconnects = new ExpirationVector();


    /**
     * clientdiag rendezvous keyed by Long workstation ID. The requesting thread parks a waiter
     * object in the first table; onMessageReceived stores the reply content in the second and
     * notifies that waiter.
     */
    private Hashtable
        waitingThreadsByWorkstationID = new Hashtable(),
        dumpResultsByWorkstationID    = new Hashtable();

    /**
     * Session membership tracker, obtained and initialised first in the constructor; construction
     * is abandoned if that fails.
     */
    private ISessionStateTracker sessionStateTracker = null;


    /**
     * Platform line separator used by several text outputs; onDiagnosticRequested and
     * runHealthCheckReport shadow it with FieldFormatter.newLine.
     */
    private String newLine = System.getProperty("line.separator");

    /**
     * Processes that this thread is aware of and that previously appeared to be hung
     */
    private List previousHungProcessList = new Vector();

    /**
     * Each step below logs its own failure. The two early returns leave initializationComplete
     * false, which keeps onIntercomMessageReceived from acting on anything.
     */
    public RemoteServiceManager()
    {
        super(SM_CONFIG_FILE_NAME,
              DB_CONFIG_FILE_NAME,
              2048);

        try {
            // The session tracker comes first. If either call throws, construction stops here with
            // no CPU monitor, dump pool, version list, database log or transport.
            sessionStateTracker = SessionStateTrackerFactory.getInstance();
            sessionStateTracker.init();
        } catch (Exception ex) {
            getLogger().severe("Unexpected error while initializing session tracker:");
            getLogger().severe(Utilities.getStackTrace(ex));
            return;
        }


        // The sampler reports every 500 ms to accept(), which turns successive snapshots into the
        // CPU figures used by diagnostics and the health check.
        cpuMonitorThread = CPUUsageThread.getCPUThreadUsageThread();
        cpuMonitorThread.setSamplingInterval(500);
        cpuMonitorThread.addUsageEventListener(this);
        cpuMonitorThread.start();

        tpServerDump = new ThreadPool();
        tpServerDump.setName("ServerDump ThreadPool");

        // Publishes the workstation ID as the stationid system property: 0 when the element is
        // missing, otherwise the value getIntDef returns with -1 as its default.
        if (!getConfig().exists("workstationid"))
        {
            getLogger().severe("<workstationid> element is missing");
            System.setProperty("stationid", Integer.toString(0));
        }
        else
        {
            int intDef = getConfig().getIntDef("workstationid", -1);
            System.setProperty("stationid", Integer.toString(intDef));
            getLogger().info("WorkstationID is " + intDef);
        }

        dumpStateOnSevereError = getConfig().getBooleanDef("dumpstateonsevereerror", true);

        // The server's own version is accepted first. Each messaging/client entry with a
        // validversion adds one more lower-cased version, and entries without one are skipped.
        validClientVersions.add(serverVersionID.toLowerCase());
        List subConfigurations = getConfig().getSubConfigurations("messaging/client");
        if (subConfigurations.size() == 0)
            getLogger().info("No restrictions on client software versions");
        else
        {
            getLogger().info("Supported desktop software:");
            getLogger().info("   Version '" + serverVersionID + "'");
            for (int i=0; i < subConfigurations.size(); i++)
            {
                String validVersion = ((Configuration)subConfigurations.get(i)).getStringDef("validversion", null);
                if (validVersion != null)
                {
                    validClientVersions.add(validVersion.toLowerCase());
                    getLogger().info("   Version '" + validVersion + "'");
                }
            }
        }

        // Adds a database log handler that keeps 48 hours of history. A failure here also ends
        // construction early, before the transport layer is built.
        if (getConfig().getBooleanDef("databaselog", true))
        {
            CMISDatabaseLogHandler
                handler;

            try
            {
                handler = new CMISDatabaseLogHandler();
                handler.setHistorySizeInHours(48);
                getLogger().addHandler(handler);
            }
            catch (Exception e)
            {
                getLogger().severe("Unexpected error while opening database log:");
                getLogger().severe(Utilities.getStackTrace(e));
                return;
            }
        }

        // The socket transport exists only when messaging/enablequeueing is true. When it is off
        // or creation fails, transportMgr stays null, and startAll, the status sensor and the
        // null-checking diagnostics take their fallback branch.
        if (getConfig().getBooleanDef("messaging/enablequeueing", true))
        {
            getLogger().info("Starting socket layer");
            try
            {
                transportMgr = new ServerSocketConnectionMgr(this, getConfig(), getLogger());
                defineRootObject("transport", transportMgr);
            }
            catch (Exception e)
            {
                getLogger().severe("Unable to initialize transport layer: " + Utilities.getStackTrace(e));
            }
        }

        // Reached only when neither early return happened.
        initializationComplete = true;
    }

    /**
     * Casts the instance the superclass keeps under this class.
     */
    public static RemoteServiceManager getInstance()
    {
        return((RemoteServiceManager)getInstance(RemoteServiceManager.class));
    }

    public boolean getInitializationComplete()
    {
        return(initializationComplete);
    }

    public ActiveServerTracker getCluster()
    {
        return(serverTracker);
    }

    public ActiveServerInstance getServer()
    {
        return(thisServer);
    }

    public ServerIntercom getIntercom()
    {
        return(serverIntercom);
    }

    public ServerSocketConnectionMgr getTransportMgr()
    {
        return(transportMgr);
    }

    public boolean getAutoRecoveryFromDBError()
    {
        return(autoRecoveryFromDBError);
    }

    public long getInboundMessageCount()
    {
        return(inboundMessageCount);
    }

    public long getOutboundMessageCount()
    {
        return(outboundMessageCount);
    }

    /**
     * Gives each named service a helper whose sendMessage puts outbound messages straight into the
     * queue registered for their destination, creating that queue on first use. The helper always
     * reports this process as the central server with no parent.
     */
    protected CMISServiceHelper initServiceHelper(String strServiceName)
    {
        return(new CMISServiceHelper()
        {
            private String mstrServiceName = strServiceName;



            public void sendMessage(TransportMsg msg) throws TransportException
            {
                // A message instance may be sent only once. The count is raised before the
                // destination checks, so an instance rejected below still counts as sent and
                // cannot be retried.
                if (msg.getSendCount() > 0)
                    throw(new TransportException("A single message instance cannot be sent multiple times"));
                msg.incrementSendCount();

                msg.recordHistory("Sent from remote '" + mstrServiceName + "' service", 1);
                long
                    timestamp = System.currentTimeMillis();
                // Existing timestamps and source IDs are kept, so a forwarded message keeps its
                // origin; only unset values get this server's defaults.
                if (msg.getSentTimestamp() == 0)
                    msg.setSentTimestamp(timestamp);
                if (msg.getSourceID() == null)
                    msg.setSourceID("SERVER=CENTRAL");

                // A destination is required. The local-server address is refused, since this
                // helper identifies itself as SERVER=CENTRAL and isLocalServer returns false.
                if (msg.getDestinationID() == null)
                    throw(new TransportException("DestinationID is NULL for msg: " + msg.getMessageProfile()));
                if ("SERVER=LOCAL".equalsIgnoreCase(msg.getDestinationID()))
                    throw(new TransportException("Illegal DestinationID '" + msg.getDestinationID() + "': " + msg.getMessageProfile()));

                try
                {
                    // The queue is looked up by destination ID and, if absent, made with
                    // createQueue, so the current queueType applies. Every failure, including
                    // queue errors, is rethrown as a TransportException carrying only the original
                    // message text.
                    MessageQueue
                        queue = QueueRegistry.getQueue(msg.getDestinationID());
                    if (queue == null)
                    {
                        queue = createQueue();
                        QueueRegistry.acceptQueue(queue, msg.getDestinationID());
                    }

                    queue.addMessage(msg);
                    // Counts only messages that reached a queue.
                    outboundMessageCount++;
                }
                catch (Exception e)
                {
                    throw(new TransportException(e.getMessage()));
                }
            }

            public String getRoutingIDForSelf()
            {
                return("SERVER=CENTRAL");
            }

            public String getRoutingIDForParent()
            {
                return(null);
            }

            // Lists every connection the shared tracker knows, including operators whose entry
            // names another server of the cluster.
            public Enumeration getConnectedOperators()
            {
                return(opTracker.getAllKnownConnections().elements());
            }

            public boolean isLocalServer()
            {
                return(false);
            }

            public boolean isCentralServer()
            {
                return(true);
            }

            // Linear scan of all known connections using doesRoutingIDMatch with false, the same
            // match mode the notify and shutdown commands use.
            public boolean isConnected(String routingID)
            {
                Enumeration
                    enumOps;
                OperatorConnection
                    connection;
                String
                    routeID;

                enumOps = getConnectedOperators();
                while (enumOps.hasMoreElements())
                {
                    connection = (OperatorConnection)enumOps.nextElement();
                    routeID = connection.getRoutingID();
                    if (org.drarimex.transport.common.Utilities.doesRoutingIDMatch(routingID, routeID, false))
                        return(true);
                }
                return(false);
            }

            public ConnectionContext getConnectionContext(String strRouteID)
            {
                return(ctxContextMgr.getOrCreateContext(strRouteID));
            }
        });
    }

    protected void onServiceLoaded(String strServiceName, Class svcClass)
    {
        reviewServiceStateManagement(strServiceName, svcClass);
    }

    /**
     * Runs only when reviewstatemgmt is true. It logs static non-final fields as not carried
     * across redundant servers, and instance fields other than a Logger, helper or JDBC Connection
     * as inconsistent among pooled instances. Static final fields pass. getDeclaredFields excludes
     * inherited fields, so superclass state is not reviewed.
     */
    private void reviewServiceStateManagement(String strServiceName, Class svcClass)
    {
        if (!getConfig().getBooleanDef("reviewstatemgmt", false))
            return;
        getLogger().info("   Reviewing state management");
        Field[]
            arFields = svcClass.getDeclaredFields();
        int
            modifiers;
        Field
            fldThis;
        for (int i=0; i < arFields.length; i++)
        {
            fldThis = arFields[i];
            modifiers = fldThis.getModifiers();
            if ((Modifier.isStatic(modifiers)) && (!Modifier.isFinal(modifiers)))
                getLogger().warning("      Field '" + fldThis.getName() + "' is suspect: " +
                                    "State will not be carried across redundant servers");
            else if (!Modifier.isStatic(modifiers))
            {
                if ((fldThis.getType().equals(Logger.class)) ||
                    (fldThis.getType().equals(CMISServiceHelper.class)) ||
                    (fldThis.getType().equals(java.sql.Connection.class)))
                    getLogger().info("      Field '" + fldThis.getName() + "' appears OK");
                else
                    getLogger().warning("      Field '" + fldThis.getName() + "' is suspect: " +
                                        "State will be inconsistent among pooled instances");
            }
            else
                getLogger().info("      Field '" + fldThis.getName() + "' appears OK");
        }
    }

    /**
     * Sets message history defaults, picks a random session ID, reads the version, joins the
     * cluster, builds the operator tracker and opens the server queues, in that order. A failed
     * tracker creation returns before any server queue is opened.
     */
    protected void coreInit(QueueChangeMultiplexer q)
    {
        autoRecoveryFromDBError = false;
        if (autoRecoveryFromDBError)
            waitForGoodDBConnection();

        // Debug mode keeps 256 history entries per message; otherwise messaging/defaulthistorysize
        // sets the size, 0 when absent.
        if (getConfig().getBooleanDef("messaging/debug", false))
        {
            TransportMsg.setDefaultHistorySize(256);
            TransportMsg.setDefaultDebugMode(true);
        }
        else
            TransportMsg.setDefaultHistorySize(getConfig().getIntDef("messaging/defaulthistorysize", 0));

        //
        //  Create a SessionID for this instance
        //
        sessionID = (int)(Math.random() * Integer.MAX_VALUE);

        // intercomport overrides 3202, while the group ID is fixed at 100 whatever the
        // configuration holds.
        intercomPort = getConfig().getIntDef("intercomport", DEFAULT_INTERCOM_PORT);
        serverGroupID = 100;
        try
        {
            // A missing or unreadable VersionConfig.xml is not fatal; the version then becomes
            // UNKNOWN.
            Configuration
                cfgVersion = ConfigurationManager.getConfiguration("VersionConfig.xml");

            serverVersionID = cfgVersion.getStringDef("versionid", "UNKNOWN");
        }
        catch (ConfigurationException e)
        {
            getLogger().warning("Error reading VersionConfig.xml:");
            getLogger().warning(e.toString());
            serverVersionID = "UNKNOWN";
        }



        //
        //  Join logical server cluster
        //
        try
        {
            getLogger().info("Joining logical cluster");
            getLogger().info("   Server VersionID is '" + serverVersionID + "'");
            getLogger().info("   Server GroupID is " + serverGroupID);
            getLogger().info("   Intercom port is " + intercomPort);
            // The intercom is created and this manager registered as its listener before the
            // tracker that is built on it, and both are published as root objects under fixed
            // names.
            serverIntercom = new ServerIntercom(getLogger());
            defineRootObject("serverintercom", serverIntercom);
            serverIntercom.addListener(this);
            serverTracker = new ActiveServerTracker(this.getLogger(), serverIntercom);
            defineRootObject("servertracker", serverTracker);
            // The advertised messaging port comes from messaging/channel/port, 0 when absent; gci
            // prints ---- for a zero port.
            int msgPort = getConfig().getIntDef("messaging/channel/port", 0);
            String
                serverClassState="unknown";
            // serverClassState starts as 'unknown' and gains a suffix only if looking this class
            // up by its literal fully qualified name fails. The string is stored with this
            // server's cluster entry.
            try
            {
                Class.forName("org.drarimex.appserver.servicemanager.RemoteServiceManager");
            } catch(ClassNotFoundException cnfe)
            {
                serverClassState += "[obf]";
            }
            // Registers this host and pings the cluster once, so the entry is current before
            // startAll opens the intercom. Any failure here leaves thisServer null and is only
            // logged.
            thisServer = serverTracker.add(getHostName(), msgPort, intercomPort, serverGroupID, serverClassState);
            serverTracker.pingCluster(thisServer, null, null);
            getLogger().info("   ServerID is " + thisServer.getID());
        }
        catch (Exception e)
        {
            getLogger().severe("Unable to join server cluster: " + Utilities.getStackTrace(e));
        }

        //
        //  Report physical connection status from the transport layer
        //
        ConnectionStatusSensor
            css = new ConnectionStatusSensor()
            {
                // Builds the routing ID from COG ID and login, then defers to the string form
                // below.
                public boolean isPhysicallyConnected(long cogid, String loginName, boolean includeHandshake)
                {
                    return(isPhysicallyConnected(org.drarimex.transport.common.Utilities.genRoutingID(cogid, loginName), includeHandshake));
                }

                // Without a transport nothing is connected. With includeHandshake true, a client
                // still in its handshake also counts as connected.
                public boolean isPhysicallyConnected(String routingID, boolean includeHandshake)
                {
                    if (transportMgr == null)
                        return(false);
                    if (includeHandshake)
                        return((transportMgr.getConnection(routingID, false) != null) || (transportMgr.getHandshakeClient(routingID, false) != null));
                    else
                        return(transportMgr.getConnection(routingID, false) != null);
                }

                // Collects partner routing IDs of live connected sockets and, if asked, of
                // handshaking sockets, whose liveness is not checked. Sockets with a null partner
                // ID are skipped, and an ID found in both sets is added twice.
                public String[] getPhysicallyConnectedRoutingIDs(boolean allConnections, boolean allHandshakes)
                {
                	ArrayList<String> cogs=null;
                    if (transportMgr == null)
                    {
                        return new String[0];
                    }
                	cogs = new ArrayList<String>();
                     if(allConnections)
                    {
                       for (Enumeration socketEnum = transportMgr.getConnectedClients() ; socketEnum.hasMoreElements() ; ) 
                       {
                           ServerSocketConnection socketConnection = (ServerSocketConnection) socketEnum.nextElement();
                           if (!socketConnection.getIsConnectionAlive())
                           {
                               continue;
                           }
                           String routingIDForPartner = socketConnection.getProtocol().getRoutingIDForPartner();
                           if(routingIDForPartner != null)
                           {
                        	   cogs.add(routingIDForPartner);
                           }
                       }
                    }
                      if(allHandshakes)
                      {
                        for (Enumeration socketEnum = transportMgr.getHandshakeClients() ; socketEnum.hasMoreElements() ; ) 
                        {
                           ServerSocketConnection socketConnection = (ServerSocketConnection) socketEnum.nextElement();
                           String routingIDForPartner = socketConnection.getProtocol().getRoutingIDForPartner();
                           if(routingIDForPartner != null)
                           {
                        	   cogs.add(routingIDForPartner);
                           }
                        }
                      }
                    String[] _cogs=new String[cogs.size()];
             	   	return cogs.toArray(_cogs);
                }

                // Reads the tracker through the outer instance on every call and returns an empty
                // array when it is null.
                public ActiveServerInstance[] getAllKnownHosts() {
                	ActiveServerTracker activeServers = RemoteServiceManager.this.serverTracker;
            	if (activeServers == null) return new ActiveServerInstance[0];
            	return (ActiveServerInstance[])activeServers.getAllKnownServers().toArray(new ActiveServerInstance[0]);
                }

                // Ensures a queue exists for every client sub-ID matching the routing ID, as
                // onConnectionCompleted does. Errors are printed and swallowed, so the caller
                // carries on.
                public void defineOperatorQueues(String routingID)
                {
                    try {
                        Vector clientSubIDStructList = org.drarimex.transport.common.Utilities.getMatchingClientSubIDs(routingID);
                        for ( int i=0 ; i<clientSubIDStructList.size() ; i++ ) 
                        {
                            String clientSubID = (String) clientSubIDStructList.elementAt(i);
                            MessageQueue q = QueueRegistry.getQueue(clientSubID);

                            if (q == null)
                            {
                                q = createQueue();
                                QueueRegistry.acceptQueue(q, clientSubID);

                                //
                                //  If it's delayed write, pull releasable messages
                                //
                                if (q instanceof DelayedDBWriteMsgQueue)
                                {
                                    ((ClusterAwareMsgQueue)q).releasePulledMsgsForQueue();
                                }
                            }
                        }
                    } catch (Exception e) {
                            e.printStackTrace();
                    }
                }

            };
        try
        {
            // The tracker is wired to the intercom, cluster table, this server's entry and the
            // sensor above, which gives it physical connection state. Data recorded for this
            // server is cleared before the first refresh, and the refresh is awaited so later
            // connection checks start from current data.
            opTracker = new OperatorConnectionTracker(serverIntercom, serverTracker, thisServer, css, getLogger());
            defineRootObject("connectiontracker", opTracker);
            opTracker.clearDataForSelf();
            opTracker.initiateRefreshAndWait();
        }
        catch (Exception e)
        {
            getLogger().severe("Unable to create OperatorConnectionTracker:");
            getLogger().severe(Utilities.getStackTrace(e));
            return;
        }

        //
        //  Open queue for central server bound messages
        //
        try
        {
            getLogger().info("Opening server queues");
            // Registers SERVER=CENTRAL and SERVER=<own id>, but only SERVER=CENTRAL is added to
            // the multiplexer q that was passed in.
            QueueRegistry.acceptQueue(createQueue(), "SERVER=CENTRAL");
            QueueRegistry.acceptQueue(createQueue(), "SERVER=" + thisServer.getID());
            q.addQueue("SERVER=CENTRAL");
            getLogger().info("Opened queue for DestinationID 'SERVER=CENTRAL'");
        }
        catch (Exception e)
        {
            getLogger().severe("Unexpected error while opening queues:");
            getLogger().severe(Utilities.getStackTrace(e));
        }
    }

    /**
     * Determines if every service pool handling the given message can accept it now.
     */
    public boolean readyForMessage(TransportMsg msg)
    {
        // Refuses on the first handling pool that has no free instance or is at its load limit for
        // this message. With no handlers the loop is skipped and the answer is true.
        Vector
            arServices = getHandlersForMessage(msg);
        ActiveServicePool
            pool;

        for (int i=0; i < arServices.size(); i++)
        {
            pool = (ActiveServicePool)arServices.get(i);
            if (pool.getFreePoolSize() == 0)
                return(false);
            if (pool.isMessageAtLoadLimit(msg))
                return(false);
        }
        return(true);
    }

    /**
     * Diagnostic replies go to the clientdiag rendezvous instead of the services; every other
     * message goes to the threaded dispatcher.
     */
    public void onMessageReceived(TransportMsg msg)
    {
        msg.recordHistory("Reached RemoteServiceManager.onMessageReceived()", 2);
        if (msg instanceof DiagnosticDumpResponseMsg)
        {
            // The reply's wsid property is the key the requester used. A reply with no registered
            // waiter, for example one arriving after the 5-minute wait ended and the key was
            // removed, is dropped.
            Long
                wsid = new Long(msg.getLongProperty("wsid"));
            Object
                waiter;

            waiter = waitingThreadsByWorkstationID.get(wsid);
            if (waiter != null)
            {
                // The content is stored before notify so the woken requester finds it. notify
                // needs the waiter's lock, and the requester holds that lock until wait() releases
                // it, so the notify cannot come too early.
                dumpResultsByWorkstationID.put(wsid, msg.getContent());
                synchronized(waiter)
                {
                    waiter.notify();
                }
            }
        }
        else
            threadedMsgDispatcher(msg);
    }

    /**
     * This is called after a service declares that it is done with a message.
     */
    protected void onMessageProcessed(TransportMsg msg)
    {
    }

    public int getErrorCount()
    {
        return(errorCount);
    }

    public boolean getSoftResetRequested()
    {
        return(softResetRequested);
    }

    public boolean getSoftShutdownRequested()
    {
        return(softShutdownRequested);
    }

    /**
     * Checks only that a database element exists in the configuration, logging and returning false
     * when it does not.
     */
    private boolean configureStandardDBConnection()
    {
        if (!getConfig().exists("database"))
        {
            getLogger().severe("Config file must have <database> as element");
            return(false);
        }
        return(true);
    }

    /**************************************************************************
     * org.drarimex.transport.common.ConnectionListener methods
     **************************************************************************/


    /**
     * Invoked by transport layer whenever a client attempts to authenticate.
     */
    public Object onAuthenticate(long cogID, String loginName, String password) throws org.drarimex.transport.common.TransportException
    {
        return(null);
    }

    public void onValidateVersion(String clientVersion) throws org.drarimex.transport.common.TransportException
    {
        // Both sides are lower-cased, so the match ignores case: with 'v2.1' stored, a client
        // reporting 'V2.1' is accepted. A rejection carries code 104 and both version strings.
        if ((validClientVersions.size() > 0) && (!validClientVersions.contains(clientVersion.toLowerCase())))
            throw(new TransportException(104,
                  "Version incompatibility detected between CMIS desktop software (version='" + clientVersion + "') and AppServer (version='" + serverVersionID + "')"));
    }

    /**
     * Vets a new connection before the transport accepts it; throwing rejects it. It refreshes the
     * cluster view, resolves the operator, revalidates or clears a stale socket with the same
     * routing ID, and refuses the same COG and login from a second workstation. Then it copies the
     * session ID and checksum, clears tracker data left without a socket, and refuses an operator
     * who is connected on another server.
     */
    public void onConnected(String routingID) throws org.drarimex.transport.common.TransportException
    {
        getLogger().finest("Client " + routingID + " is asking for a connection");

        if (routingID == null)
            throw(new org.drarimex.transport.common.TransportException("RoutingID is NULL"));

        OperatorConnection
            oc;

        // Refreshes the cluster-wide view first, so the isConnected checks below work from current
        // data.
        opTracker.initiateRefreshAndWait();

        //
        //  Look up the operator for this routing ID, or derive one from the routing ID itself.
        //
        oc = opTracker.getOperatorByRoutingID(routingID);

        // When the tracker has no entry, the operator is derived from the routing ID itself.
        if ( oc == null ) {
            oc = OperatorConnection.getOperatorConnectionFromRoutingID(routingID);
        }

        OperatorConnectionAttempt
        csd;

        // Attempt record with action 'C', marked accepted unless the last check rejects it. It is
        // also passed to the tracker when a stale entry is cleared below.
        csd = new OperatorConnectionAttempt();
        csd.setActionType("C");
        csd.setLoginName(oc.getLoginName());
        csd.setCOGID(oc.getCogID());
        csd.setWorkstationID(oc.getWorkstationID());
        csd.setHostName(thisServer.getHostName());
        csd.setHostID(thisServer.getID());
        csd.setWhenAttempted(new Date());
        csd.setAccepted("Y");


        // An existing socket with this routing ID gets up to two revalidation intervals to poll.
        // If it does not poll, it is forced down and given the same time to finish disconnecting,
        // so a hung old socket does not linger beside the new one.
        ServerSocketConnection existingSck = transportMgr.getConnection(routingID, true);
        if (existingSck != null) {
            getLogger().finest(routingID + " is already connected? Attempting to revalidate connection");
            String existingRoutingID = routingID;


            if ( !existingSck.waitForPoll(ServerSocketConnection.siCONNECTION_REVALIDATION_INTERVAL_MS*2, true) ) {
                try {
                    getLogger().finest("Previous connection to " + existingRoutingID + " appears to be corrupt, closing stale connection" );
                    existingSck.forceDisconnection();
                    // wait for the disconnection to be processed
                    existingSck.waitForPoll(ServerSocketConnection.siCONNECTION_REVALIDATION_INTERVAL_MS*2, false);
                } catch (Exception ex) {
                    getLogger().finest(ex.getMessage());
                }
            }

            // Only logs the outcome; the new connection proceeds either way.
            if ( transportMgr.getConnection(routingID, true) == null ) {
                getLogger().finest("Existing " + routingID + " connection was stale and has been cleared" );
            } else {
                getLogger().finest("Existing " + routingID + " connection is valid" );
            }
        }

        //
        //  An operator may only be logged in from one workstation at a time.
        //
        String searchRoutingID = (new StringBuffer()).append("COG=").append(oc.getCogID()).append("/LOGIN=").append(oc.getLoginName()).toString();
        // Looks for any socket of the same COG and login, such as COG=12/LOGIN=op1, whatever its
        // workstation. If that socket's workstation ID differs from the new routing ID's, the
        // login is refused here, before the attempt record is updated.
        ServerSocketConnection foundConnection = this.transportMgr.getConnection(searchRoutingID,false);
        if (foundConnection != null)
        {
            String tempRoutingID = foundConnection.getProtocol().getRoutingIDForPartner();
            long workstationID1 = org.drarimex.transport.common.Utilities.getWorkstationIDFromRoutingID(routingID);
            long workstationID2 = org.drarimex.transport.common.Utilities.getWorkstationIDFromRoutingID(tempRoutingID);

            if (workstationID1 != workstationID2)
            {
                throw(new org.drarimex.transport.common.TransportException("Operator is already connected from another workstation.\nPlease sign off from that location in order to continue."));
            }

        }



        //
        //  Set session ID if it is non-zero
        //
        ServerSocketConnection hsSck = transportMgr.getHandshakeClient(routingID, true);
        // A session ID of 0 means none, so the operator keeps its value. The handshake socket is
        // read first, and a found socket for the same login then overrides it.
        if(hsSck != null)
        {
            long sessionID = hsSck.getProtocol().getSessionID();
            if (sessionID != 0)
            {
                csd.setSessionID(sessionID);
                oc.setSessionID(sessionID);
            }

            String foo = Integer.toHexString(hsSck.getProtocol().getChecksumForPartner());
            getLogger().finest(routingID + " client checksum is 0x" + org.drarimex.common.FieldFormatter.pad(Integer.toHexString(hsSck.getProtocol().getChecksumForPartner()),8,8,'0',true ) );
        }

        if (foundConnection != null) {
            long sessionID = foundConnection.getProtocol().getSessionID();
            if (sessionID != 0)
            {
                csd.setSessionID(sessionID);
                oc.setSessionID(sessionID);
            }
            getLogger().finest(routingID + " client checksum is 0x" + org.drarimex.common.FieldFormatter.pad(Integer.toHexString(foundConnection.getProtocol().getChecksumForPartner()),8,8,'0',true ) );
        }


        //
        //  Before doing anything further, verify that we are not counting this
        //  person as connected when they really are not.
        //
        if ( (foundConnection== null) && (opTracker.isConnected(routingID))) {
            // The tracker reports this routing ID as connected, but no socket exists for that
            // login, so the cached entry is cleared with this attempt record. Failures are logged
            // and the connection proceeds.
            try
            {
                getLogger().finest("No socket connection for " + routingID + " but cached data is being cleared" );
                opTracker.reportDisconnection(routingID, csd);
                if ( opTracker.isConnected(routingID) ) {
                    getLogger().finest("Cached connection status for " + routingID + " could not be cleared" );
                } else {
                    getLogger().finest("Cached connection status for " + routingID + " was cleared" );
                }
            }
            catch (Exception e)
            {
                getLogger().severe("Unable to update operator connection data:");
                getLogger().severe(Utilities.getStackTrace(e));
            }
        }

        //  Record the client checksum on the attempt and the operator connection
        if (hsSck != null)
        {
            // The partner checksum from the handshake is stored on both the attempt and the
            // operator, so both carry it onward.
            int clientChecksum = hsSck.getProtocol().getChecksumForPartner();
            csd.setClientChecksum(clientChecksum);
            oc.setClientChecksum(clientChecksum);
        }

        try
        {

            //
            //  Ensure only one operator/position is connected per operator/workstation
            //
            String searchRID = org.drarimex.transport.common.Utilities.genRoutingID(oc.getCogID(), oc.getLoginName());
            // Refuses the login when the cluster reports this COG and login connected and that
            // connection is not on this server. Only this rejection marks the attempt 'N' with the
            // error text before rethrowing.
            if (opTracker.isConnected(searchRID) && (!opTracker.isConnectedHere(searchRID)))
                throw(new org.drarimex.transport.common.TransportException("This operator is already connected at another workstation and only one login is allowed per operator"));
        }
        catch (org.drarimex.transport.common.TransportException e)
        {
            getLogger().finest("Unable to validate connection: " + e.getMessage());
            csd.setAccepted("N");
            csd.setLastErrorMsg(e.getMessage());
            throw(e);
        }
    }

    /**
     * Runs after the transport accepts the client. It records the connection, tells services with
     * an OperatorConnectedMsg, ensures a queue exists for each client sub-ID, then empties the
     * operator's AUTH queue. A tracker failure is only logged; a queue failure becomes a
     * TransportException.
     */
    public void onConnectionCompleted(String routingID) throws org.drarimex.transport.common.TransportException
    {
        OperatorConnection
            oc;

        oc = OperatorConnection.getOperatorConnectionFromRoutingID(routingID);

        OperatorConnectionAttempt
            csd = new OperatorConnectionAttempt();

        csd.setActionType("C");
        csd.setLoginName(oc.getLoginName());
        csd.setCOGID(oc.getCogID());
        csd.setWorkstationID(oc.getWorkstationID());
        csd.setHostName(thisServer.getHostName());
        csd.setHostID(thisServer.getID());
        csd.setWhenAttempted(new Date());
        csd.setAccepted("Y");
        try
        {
            opTracker.reportConnection(oc, csd);
        }
        catch (Exception e)
        {
            getLogger().severe("Unable to update operator connection data:");
            getLogger().severe(Utilities.getStackTrace(e));
        }

        // The tracker is updated before services hear of the connection.
        threadedDispatchMessageToServices(new OperatorConnectedMsg(oc), false, true);

        try
        {
            // New queues come from createQueue, so their type follows the current queueType.
            Vector clientSubIDStructList = org.drarimex.transport.common.Utilities.getMatchingClientSubIDs(routingID);
            for ( int i=0 ; i<clientSubIDStructList.size() ; i++ )
            {
                String clientSubID = (String) clientSubIDStructList.elementAt(i);
                MessageQueue q = QueueRegistry.getQueue(clientSubID);

                if (q == null)
                {
                    q = createQueue();
                    QueueRegistry.acceptQueue(q, clientSubID);

                    //
                    //  If it's delayed write, pull releasable messages
                    //
                    if (q instanceof DelayedDBWriteMsgQueue)
                    {
                        ((ClusterAwareMsgQueue)q).releasePulledMsgsForQueue();
                    }
                }
            }
        }
        catch ( Exception e)
        {
            throw(new org.drarimex.transport.common.TransportException("Unexpected exception opening client queue: " + e.toString()));
        }

        // The AUTH queue is addressed by COG, login, workstation and the AUTH suffix; it is
        // emptied once the connection is complete, and a missing queue is skipped.
        MessageQueue q = QueueRegistry.getQueue(org.drarimex.transport.common.Utilities.genRoutingID(oc.getCogID(), oc.getLoginName(), oc.getWorkstationID(), "AUTH"));

        if (q != null)
        {
            try
            {
                q.clear();
            }
            catch (Exception e)
            {
                throw(new org.drarimex.transport.common.TransportException("Unexpected exception clearing queues: " + e.toString()));
            }
        }
    }

    /**
     * Invoked by transport layer whenever a client disconnects or the connection is broken.<BR>
     * No attempt whatsoever should be made here to steer or pause the thread that makes this
     * call since it is the direct result of physical conditions.
     */
    public void onDisconnected(String routingID, boolean disconnectionIsControlled)
    {
        // Null routing IDs, and routing IDs that cannot be turned into an operator, are ignored
        // outright.
        if (routingID == null)
            return;

        OperatorConnection
            oc;

        try
        {
            oc = OperatorConnection.getOperatorConnectionFromRoutingID(routingID);
        }
        catch (org.drarimex.transport.common.TransportException e)
        {
            return;
        }

        // The tracker entry is removed first with no attempt record, then services get an
        // OperatorDisconnectedMsg saying whether the drop was controlled.
        if (oc != null)
        {
            try
            {
                opTracker.reportDisconnection(routingID,null);
            }
            catch (Exception e)
            {
                getLogger().severe("Unable to update operator connection data:");
                getLogger().severe(Utilities.getStackTrace(e));
            }

            OperatorDisconnectedMsg
                msg;

            msg = new OperatorDisconnectedMsg();
            msg.setIsControlledDisconnect(disconnectionIsControlled);
            msg.setContent(oc);
            threadedDispatchMessageToServices(msg, false, true);
        }

        OperatorConnectionAttempt
        csd;

        // A 'D' attempt record is built even when oc is null. It is reported to the tracker a
        // second time, with the socket's session ID when a socket is still registered.
        csd = new OperatorConnectionAttempt();
        csd.setActionType("D");
        if (oc != null)
        {
            csd.setLoginName(oc.getLoginName());
            csd.setCOGID(oc.getCogID());
            csd.setWorkstationID(oc.getWorkstationID());
        }
        csd.setHostName(thisServer.getHostName());
        csd.setHostID(thisServer.getID());
        csd.setWhenAttempted(new Date());
        csd.setAccepted("Y");
        ServerSocketConnection socket = transportMgr.getConnection(routingID, true);
        if (socket != null)
            csd.setSessionID(socket.getProtocol().getSessionID());

        try
        {
            opTracker.reportDisconnection(routingID, csd);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        //
        //  Close out queues for the disconnected operator
        //
        Vector clientSubIDStructList = org.drarimex.transport.common.Utilities.getMatchingClientSubIDs(routingID);
        // Every matching sub-queue is undefined with a 60000 argument, and queues of virtual users
        // are emptied first. Any exception while clearing, including a null oc, is swallowed, so
        // the undefine still runs.
        for ( int i=0 ; i<clientSubIDStructList.size() ; i++ )
        {
            String clientSubID = (String) clientSubIDStructList.elementAt(i);
            MessageQueue q = QueueRegistry.getQueue(clientSubID);
                try {
                    if ( (q != null) && (oc.isVirtualUser()) ) {
                            q.clear();
                    }
                } catch ( Exception ex) {
                        // ignored

                }
                QueueRegistry.undefineQueue(clientSubID, 60000);
        }


        //
        //  If the user does not have context preservation, throw context away
        //
        if (!sessionSurvivesDisconnection)
            ctxContextMgr.removeContext(routingID);
    }

    /**
     * Looks up the operator by COG ID and username, with single quotes doubled, and compares
     * column 2 with the given password exactly. A missing row or a mismatch throws a
     * TransportException, so the method returns true or throws. The result set and the DataHelper
     * connection are closed in all cases; the empty catch also covers a null result set.
     */
    private boolean validateOperatorAndPassword(long cogID, String loginName, String password)
        throws TransportException, SQLException
    {

        ResultSet
            rs = null;
        String
            tempPassword;
        boolean
            valid = false;

        DataHelper.connect(false);
        try
        {
            rs = DataHelper.query(
            "select operator.id,temp.temp2 from operator,temp where operator.id = temp.tempid " +
            "  and operator.personcogid=" + cogID + " " +
            "  and operator.username = '" + loginName.replace("'", "''") + "'");
            if (!rs.next())
                throw(new TransportException("Operator is not a Registered User: Invalid UserName"));
            tempPassword = rs.getString(2);
            if (!password.equals(tempPassword))
            {
                getLogger().finest("User " + loginName + "-" + cogID + " is not a Registered User: Invalid password");
                throw(new TransportException("Operator is not a Registered User: Invalid password"));
            }
            valid = true;
        }
        finally
        {
            try
            {
                rs.close();
            }
            catch (Exception e)
            {
            }
            DataHelper.close();
        }
        return(valid);
    }

    /**
     * Called by transport layer to determine if the server should allow
     * the given connection to stay active; this server always allows it.
     *
     * @param routingID     Routing identifier by which the client is known to the transport layer.
     * @return              Always <CODE>true</CODE>.
     */
    public boolean onQueryContinuedConnection(String routingID)
    {
        return(true);
    }

    /**************************************************************************
     * CPUUsageThread.IUsageEventListener Methods
     **************************************************************************/

    public void accept(org.drarimex.common.system.SystemInformation.CPUUsageSnapshot usageSnapshot)
    {
        // The first snapshot only becomes the baseline. Later ones produce a figure when at least
        // 100 ms after it: snapshots at 0 and 500 ms give one point stamped 500, and the 500 ms
        // snapshot becomes the new baseline.
        periodCPUTime = usageSnapshot.m_CPUTime;
        if (cpuPrevSnapshot == null)
        {
            cpuPrevSnapshot = usageSnapshot;
        }
        else if ((usageSnapshot.m_time - cpuPrevSnapshot.m_time) >= 100)
        {
            recentCPUUsage = 100.0 * SystemInformation.getProcessCPUUsage(cpuPrevSnapshot, usageSnapshot);
            
            cpuPrevSnapshot = usageSnapshot;
            
            // add the current value to the recent dataset
            CPUUsageDatapoint datapoint = new CPUUsageDatapoint();
            datapoint.usage = recentCPUUsage;
            datapoint.timestamp = usageSnapshot.m_time;
            recentCPUUsageDataset.add(datapoint);
            
            // remove expired ones
            for(int i = recentCPUUsageDataset.size()-1; i >= 0; i--)
            {
            	// Points older than AVG_CPU_USAGE_HISTORY_LENGTH_MS by the wall clock are removed.
            	// Walking from the end keeps the indices of unvisited entries valid while
            	// removing.
            	CPUUsageDatapoint datapoint2 = (CPUUsageDatapoint) recentCPUUsageDataset.get(i);
            	if( (System.currentTimeMillis() - datapoint2.timestamp) > AVG_CPU_USAGE_HISTORY_LENGTH_MS )
            	{
            		recentCPUUsageDataset.remove(datapoint2);
            	}
            }
        }
    }

    /**************************************************************************
     * CommonServiceManager Methods
     **************************************************************************/

    public String onDiagnosticRequested(String rawCommandText) throws Exception
    {
       // Records the command in the activity tracker, then tests the branches below in order;
       // anything unmatched goes to the superclass. Exact matches come before prefix matches in
       // several places: 'tlci' lists all clients while 'tlci <routingID>' shows one. Reordering
       // branches changes which handler wins.
       GlobalActivityTracker.recordActivity(rawCommandText, "Diagnostic Requested", 31);
        String
            command = rawCommandText;
        
        String newLine = FieldFormatter.newLine;

        //////////////////////////////////////////////////////////////////////////
        //
        //  Handle server cluster commands
        //
        //////////////////////////////////////////////////////////////////////////

        /*------------------------------------------------------------------
         * metric_serverclientcount
         * metric_clusterclientcount
         * metric_clustersize
         * metric_socketpollload
         * metric_socketpollavgperclient
         * metric_intercomsendrate
         * metric_intercomreceiverate
         * metric_intercomactivityrate
         * metric_cpuavgpercentage
         * metric_cpucurrentpercentage
         * metric_cputotaltime
         * metric_gci...
         * metric_oplist
         * metric_coglist
         */
        
        if ("metric_serverclientcount".equals(command)) 
        {
            // metric_ commands answer with a single value wrapped in a result element.
            return("<result>" + transportMgr.getClientCount() + "</result>");
        }
        else if ("metric_clusterclientcount".equals(command)) 
        {
            // Counts connections known cluster-wide, unlike metric_serverclientcount, which counts
            // this server's sockets.
            return("<result>" + opTracker.connectionCount() + "</result>");
        }
        else if ("metric_clustersize".equals(command)) 
        {
        	return("<result>" + serverTracker.getAllActiveServers().size() + "</result>");
        }
        else if ("metric_socketpollload".equals(command)) 
        {
            return("<result>" + ServerSocketConnection.getGlobalPollRateTracker().getRecentEventsPerSecond() + "</result>");
        }
        else if ("metric_socketpollavgperclient".equals(command))
        {
        	long pollsPerClient;
        	
        	// Avoids dividing by zero when no client is connected. The cast applies to the rate
        	// before the division, so 250.7 polls per second over 4 clients gives (long)250.7 =
        	// 250, then 250 / 4 = 62.
        	if(transportMgr.getClientCount() == 0)
        	{
        		pollsPerClient = 0;
        	}
        	else
        	{
        		pollsPerClient = (long)ServerSocketConnection.getGlobalPollRateTracker().getRecentEventsPerSecond()/transportMgr.getClientCount();
        	}
            return("<result>" + pollsPerClient + "</result>");
        }
        else if ("metric_intercomsendrate".equals(command)) 
        {
            return("<result>" + ServerIntercom.getSendRateInfo().getRecentEventsPerSecond() + "</result>");
        }
        else if ("metric_intercomreceiverate".equals(command)) 
        {
        	return("<result>" + ServerIntercom.getReceiveRateInfo().getRecentEventsPerSecond() + "</result>");
        }
        else if ("metric_intercomactivityrate".equals(command)) 
        {
        	double sendRate = ServerIntercom.getSendRateInfo().getRecentEventsPerSecond();
        	double receiveRate = ServerIntercom.getReceiveRateInfo().getRecentEventsPerSecond();
        	double activityRate = sendRate + receiveRate;
        			
            return("<result>" + activityRate + "</result>");
        }
        else if ("metric_cpuavgpercentage".equals(command)) 
        {        	
        	
        	double avg = 0.0;
        	double total = 0.0;
        	// Locks the dataset while averaging, so accept cannot add or drop points between the
        	// size and element reads; an empty window reports 0.0.
        	synchronized(recentCPUUsageDataset)
        	{
        		for(int i = 0; i < recentCPUUsageDataset.size(); i++)
        		{
        			CPUUsageDatapoint p = (CPUUsageDatapoint) recentCPUUsageDataset.get(i);
        			total += p.usage;
        		}
        		if(recentCPUUsageDataset.size() == 0)
        		{
        			avg = 0.0;
        		}
        		else
        		{
        			avg = total/recentCPUUsageDataset.size();
        		}
        	}
        	
        	return("<result>" + avg + "</result>");
        }
        
        
        
        else if ("metric_cpucurrentpercentage".equals(command)) 
        {
        	return("<result>" + recentCPUUsage + "</result>");
        }
        else if ("metric_cputotaltime".equals(command)) 
        {        	
            return("<result>" + SystemInformation.getProcessCPUTime() + "</result>");
        }
        else if (command.startsWith("metric_gci"))
        {
            // with "cluster" in the command only the servers of this server's group are listed
        	boolean listGroupOnly = false;
        	// 'cluster' anywhere after the first character, as in metric_gci_cluster, restricts
        	// the list to this server's group; plain metric_gci lists every known server.
        	if(command.indexOf("cluster") > 0)
        	{
        		listGroupOnly = true;
        	}
        	
            String compositeResult = "<?xml version=\"1.0\"?>" + newLine;
            compositeResult += "<serverlist>" + newLine;
        	Vector serverList = serverTracker.getAllKnownServers();
            
            //get the database time to use for all comparisons
            long dbtime = DataHelper.getDatabaseTime();
            
            // Aliveness is judged against one database time read before the loop, so every server
            // is compared to the same clock.
            for(int i=0; i<serverList.size(); i++)
            {
            	ActiveServerInstance nextServer = (ActiveServerInstance)serverList.get(i);
            	if(!listGroupOnly || (nextServer.getGroupId() == thisServer.getGroupId()))
            	{
                		compositeResult += "  <server>" + newLine;
                		compositeResult += "    <currenttime>"+dbtime+"</currenttime>" + newLine;
                			compositeResult += "    <currenthostid>"+thisServer.getID()+"</currenthostid>" + newLine;
                		compositeResult += "    <id>"+nextServer.getID()+"</id>" + newLine;
                		compositeResult += "    <groupid>"+nextServer.getGroupId()+"</groupid>" + newLine;
                		compositeResult += "    <hostname>"+nextServer.getHostName()+"</hostname>" + newLine;
                		compositeResult += "    <msgport>"+nextServer.getMessagingPort()+"</msgport>" + newLine;
                		compositeResult += "    <ctlport>"+nextServer.getIntercomPort()+"</ctlport>" + newLine;
                		// The version ID is Base64 (MIME) encoded, so its characters cannot
                		// disturb the surrounding XML.
                		compositeResult += "    <versionid>"+Base64.getMimeEncoder().encodeToString(nextServer.getVersionID().getBytes())+"</versionid>" + newLine;
                			compositeResult += "    <alive>"+nextServer.isAlive(dbtime)+"</alive>" + newLine;
                			compositeResult += "    <lastping>"+nextServer.getLastHeartbeatPing()+"</lastping>" + newLine;
                		
                		if(nextServer.getLastStartTime() == null)
                		{
                			compositeResult += "    <laststart>0</laststart>" + newLine;
                		}
                		else
                		{
                			compositeResult += "    <laststart>"+nextServer.getLastStartTime().getTime()+"</laststart>" + newLine;
                		}
                		if(nextServer.getLastStopTime() == null)
                		{
                			compositeResult += "    <laststop>0</laststop>" + newLine;
                		}
                		else
                		{
                			compositeResult += "    <laststop>"+nextServer.getLastStopTime().getTime()+"</laststop>" + newLine;
                		}
                		
                		//use intercom to ping for aliveness
                		if (nextServer.isAlive(dbtime)==true)
                        {
                            // Only servers alive by heartbeat are probed over the intercom, each
                            // with a 60000 argument; state 1 is UP, 2 is DOWN and anything else
                            // UNKNOWN.
                            int state = serverIntercom.isServerAlive(nextServer.getID(), 60000);
                            if (state == 1)
                            	compositeResult += "    <status>UP</status>" + newLine;
                            else if (state == 2)
                            	compositeResult += "    <status>DOWN</status>" + newLine;
                            else
                            	compositeResult += "    <status>UNKNOWN</status>" + newLine;
                        }
                        else
                        	compositeResult += "    <status>UNKNOWN</status>" + newLine;
                		
                		compositeResult += "  </server>" + newLine;
                		
            	}
            }
            compositeResult += "</serverlist>";
            return compositeResult;
        }
        else if (command.equals("metric_oplist"))
        {

            String compositeResult = "<?xml version=\"1.0\"?>" + newLine;
            compositeResult += "<operatorlist>" + newLine;
            Vector
            opList = new Vector();

            //pull the list from the connection tracker
            Enumeration en = opTracker.getAllKnownConnections().elements();
            while (en.hasMoreElements())
                opList.add(en.nextElement());

            // Named dbtime but read from the local clock; whenconnected is always written as 0.
            long dbtime = System.currentTimeMillis();

            FieldFormatter ff = new FieldFormatter();
            for (int i=0; i < opList.size(); i++)
            {

                OperatorConnection opConn = ((OperatorConnection)opList.elementAt(i));
                compositeResult += "   <operator>" + newLine;
                compositeResult += "      <cog>"+opConn.getCogID()+"</cog>" + FieldFormatter.newLine;
                compositeResult += "      <loginname>"+opConn.getLoginName()+"</loginname>" + FieldFormatter.newLine;
                compositeResult += "      <connectionid>"+opConn.getConnectionID()+"</connectionid>" + FieldFormatter.newLine;
                compositeResult += "      <sessionid>"+opConn.getSessionID()+"</sessionid>" + FieldFormatter.newLine;
                compositeResult += "      <workstationid>"+opConn.getWorkstationID()+"</workstationid>" + FieldFormatter.newLine;
                
                // An operator whose server is no longer tracked is still listed, only without the
                // host fields.
                ActiveServerInstance nextServer = serverTracker.getServerInstance(opConn.getServerID(), false);
                if(nextServer != null)
                {
                	//something is wrong if we dont find a server for this operator but don't let this problem stop us from displaying
                    //the rest of the operators and their information 
                	
                	compositeResult += "      <hostid>"+opConn.getServerID()+"</hostid>" + FieldFormatter.newLine;
                    compositeResult += "      <hostname>"+nextServer.getHostName()+"</hostname>" + FieldFormatter.newLine;
                    compositeResult += "      <hostmsgport>"+nextServer.getMessagingPort()+"</hostmsgport>" + FieldFormatter.newLine;
                }
                compositeResult += "      <currenttime>"+dbtime+"</currenttime>" + FieldFormatter.newLine;
                compositeResult += "      <whenconnected>0</whenconnected>" + FieldFormatter.newLine;
                compositeResult += "   </operator>" + newLine;
            }
            compositeResult += "</operatorlist>";
            return compositeResult;
        }
        else if (command.equals("metric_coglist"))
        {
            String compositeResult = "<?xml version=\"1.0\"?>" + newLine;
            compositeResult += "<coglist>" + newLine;
            // getCogList returns two parallel vectors paired by position: IDs as strings at index
            // 0 and names at index 1.
            InstallDataServer installDataServer=new InstallDataServer();
            Vector cogs=installDataServer.getCogList();
            Vector cogIDs = (Vector) cogs.get(0);
            Vector cogNames = (Vector) cogs.get(1);
            for(int i=0; i < cogIDs.size(); i++)
            {
                String nextCogName = (String) cogNames.get(i);
                long nextCogID = Long.parseLong((String) cogIDs.get(i));
                compositeResult += "  <cog>" + newLine;
                compositeResult += "    <id>"+nextCogID+"</id>" + newLine;
                // & is escaped first so that the &lt; and &gt; inserted afterwards are not escaped
                // again; 'A&B<C>' becomes 'A&amp;B&lt;C&gt;'.
                compositeResult += "    <name>"+Utilities.replaceSubText(Utilities.replaceSubText(Utilities.replaceSubText(nextCogName, "&", "&amp;"), "<", "&lt;"), ">", "&gt;")+"</name>" + newLine;
                compositeResult += "  </cog>" + newLine;

            }
            compositeResult += "</coglist>";
            return compositeResult;
        }
        else  if ("metric_ici".equals(command))
        {
            return(serverIntercom.getDiagnosticTextAsXML());
        }
        
        else  if ("healthcheck".equals(command))
        {
            return(runHealthCheckReport());
        }
        else  if ("tlgi".equals(command))
        {
            if (transportMgr == null)
                return("No data available");
            return(transportMgr.getGeneralDiagnostic());
        }
        else  if ("tlci".equals(command))
        {
            if (transportMgr == null)
                return("No data available");
            return(transportMgr.getConnectedClientsDiagnostic());
        }
        else  if (command.startsWith("tlci"))
        {
            if (transportMgr == null)
                return("No data available");
            // The trimmed text after the four-letter command is taken as the routing ID.
            String
                routingID = command.substring(4).trim();
            ServerSocketConnection
                connection = transportMgr.getConnection(routingID, false);
            if (connection == null)
                return("No matching connection found for the given RoutingID");
            return(connection.getProtocol().getInstanceDiagnosticText());
        }
        else  if (command.startsWith("bclj"))
        {
            if (transportMgr == null)
                return("No data available");
            String
                routingID = command.substring(4).trim();
            ServerSocketConnection
                connection = transportMgr.getConnection(routingID, false);
            if (connection == null)
                return("No matching connection found for the given RoutingID");
            // Uses the same routing ID parsing as tlci, then has that connection's protocol break
            // its collision log jam.
            connection.getProtocol().breakCollisionLogJam();
            return("Ok");
        }
        else  if ("ici".equals(command))
        {
            return(serverIntercom.getDiagnosticText());
        }
        else if ("softreset".equals(command))
        {
            // Only sets the flag. main notices it within 500 ms, writes a minidump, stops
            // everything and builds a new manager.
            softResetRequested = true;
            return("Ok");
        }
        else if ("queuetype".equals(command))
        {
            return("Current type: " + queueType);
        }
        else if ("usagereport".equals(command))
        {
        	// Plain-text report framed by a fixed banner and an end marker; the body comes from
        	// UsageReport.prepareReport().
        	UsageReport usageReport = new UsageReport();
        	String output = "";
        	
        	output += "  ----[ Disaster Management Interoperability Services ]----  " + newLine;
        	output += "              ----[ Usage Report v1.0a ]----          " + newLine;
        	
        	output += newLine;
        	output += usageReport.prepareReport();
        	output += newLine;        	
        	output += "[End of Report]";
        	
        	return(output);
        }
        else if (command.startsWith("queuetype "))
        {
            // createQueue reads queueType on each call, so only queues created afterwards change
            // type: 'queuetype clustered' stores 'clustered'.
            queueType = command.substring(9).trim();
            return("Ok");
        }
        else if ("kill".equals(command))
        {
            serviceKilled = true;
            return("Ok");
        }
        else if (command.startsWith("opcoglist "))
        {
            // The login name is the trimmed text after 'opcoglist'. Organisations linked to that
            // username through operatorcog are listed as COG entries, and rows with a null name
            // are skipped.
            String
                output,
                loginName = command.substring(9).trim();

            output = "<?xml version=\"1.0\"?>" + newLine;
            output += "<!--" + newLine;
            output += "This config file is used to set up the COGs available (for login)" + newLine;
            output += "on this machine." + newLine;
            output += "-->" + newLine;
            output += "<availablecogs>" + newLine;

            DataHelper.connect(false);
            try
            {
                ResultSet
                    rs;

                rs = DataHelper.query("select distinct organization.cogid, organization.name from organization, operator, operatorcog " +
                                      "where organization.cogid = operatorcog.cogid " +
                                      "  and operatorcog.operatorid = operator.id " +
                                      "  and operator.username = '" + loginName.replace("'", "''") + "'");

                while (rs.next())
                {
                    long
                        cogid = rs.getLong(1);
                    String
                        orgName = rs.getString(2);
                    if (orgName != null)
                    {
                        output += "  <cog>" + newLine;
                        output += "    <id>" + cogid + "</id>" + newLine;
                        output += "    <name>" + orgName + "</name>" + newLine;
                        output += "  </cog>" + newLine;
                    }
                }
            }
            finally
            {
                DataHelper.close();
            }

            output += "</availablecogs>";
            return(output);
        }
        else if (command.startsWith("notifyall "))
        {
            String
                alertText;
            OperatorConnection
                oc;
            MessageQueue
                q;
            SystemAdminAlertMsg
                msg;
            int
                count = 0;

            // Queues one alert per known operator connection cluster-wide, creating the routing
            // ID's queue when missing, and reports how many were queued.
            alertText = command.substring(9).trim();
            Enumeration en = opTracker.getAllKnownConnections().elements();
            while (en.hasMoreElements())
            {
                oc = (OperatorConnection)en.nextElement();

                q = QueueRegistry.getQueue(oc.getRoutingID());
                if (q == null)
                {
                    q = createQueue();
                    QueueRegistry.acceptQueue(q, oc.getRoutingID());
                }
                msg = new SystemAdminAlertMsg(alertText);
                msg.setSourceID("SERVER=CENTRAL");
                msg.setDestinationID(oc.getRoutingID());
                q.addMessage(msg);
                count++;
            }
            return(count + " message(s) sent");
        }
        else if (command.startsWith("notify "))
        {
            String
                target,
                alertText;
            OperatorConnection
                oc;
            MessageQueue
                q;
            SystemAdminAlertMsg
                msg;
            int
                count = 0,
                pos;

            // The first word after 'notify' is the routing ID pattern and the rest is the alert
            // text: 'notify COG=12 Please save your work' targets COG=12 with 'Please save your
            // work'. With no text after the target, the answer is Invalid parameters.
            target = command.substring(6).trim();
            pos = target.indexOf(" ");
            if (pos < 0)
                return("Invalid parameters");
            alertText = target.substring(pos).trim();
            target = target.substring(0, pos).trim();

            Enumeration en = opTracker.getAllKnownConnections().elements();
            while (en.hasMoreElements())
            {
                oc = (OperatorConnection)en.nextElement();
                if (org.drarimex.transport.common.Utilities.doesRoutingIDMatch(oc.getRoutingID(), target, false))
                {
                    q = QueueRegistry.getQueue(oc.getRoutingID());
                    if (q == null)
                    {
                        q = createQueue();
                        QueueRegistry.acceptQueue(q, oc.getRoutingID());
                    }
                    msg = new SystemAdminAlertMsg(alertText, target);
                    msg.setSourceID("SERVER=CENTRAL");
                    msg.setDestinationID(oc.getRoutingID());
                    q.addMessage(msg);
                    count++;
                }
            }
            return(count + " message(s) sent");
        }
        else if (command.startsWith("shutdown "))
        {
            String
                target;
            OperatorConnection
                oc;
            MessageQueue
                q;
            SystemAdminForceShutdownMsg
                msg;

            // The target is upper-cased before matching. Only operators whose queue already exists
            // get the shutdown message, since no queue is created here, and Ok is returned even
            // when nothing matched.
            target = command.substring(9).trim().toUpperCase();
            Enumeration en = opTracker.getAllKnownConnections().elements();
            while (en.hasMoreElements())
            {
                oc = (OperatorConnection)en.nextElement();
                if (org.drarimex.transport.common.Utilities.doesRoutingIDMatch(oc.getRoutingID(), target, false))
                {
                    q = QueueRegistry.getQueue(oc.getRoutingID());
                    if (q != null)
                    {
                        msg = new SystemAdminForceShutdownMsg();
                        msg.setSourceID("SERVER=CENTRAL");
                        msg.setDestinationID(oc.getRoutingID());
                        q.addMessage(msg);
                    }
                }
            }
            return("Ok");
        }
        else if ("cc".equals(command))
        {
            return("Not implemented");
        }
        else if ("caq".equals(command))
        {
            // Clears every cluster-aware queue, then lets the superclass handle caq as well.
            ClusterAwareMsgQueue.clearAll();
            return(super.onDiagnosticRequested(command));
        }
        else if (command.equals("activedumps"))
        {
            String
                output = "";

            output += "Active Dumps: " + tpServerDump.getBusyThreadCount() + " " + newLine + newLine;
            output += "ServerDump ThreadPool:" + newLine + tpServerDump.getDiagnosticText();
            return(output);
        }
        else if ((command.equals("svrdump")) || (command.startsWith("svrdump ")))
        {
            int
                dumpNum;
            // 'svrdump' lists dump files numbered from 1, and 'svrdump new' writes a full dump on
            // the calling thread. 'svrdump N' shows the Nth file through a showfile command that
            // this method passes on to the superclass. A non-numeric argument throws
            // NumberFormatException to the caller.
            if (command.equals("svrdump"))
                dumpNum = 0;
            else
            {
                String temp = command.substring(8).trim();
                if ("new".equals(temp))
                {
                    dumpServerState("Full server dump requested through diagnostic tool", false);
                    return("Ok");
                }
                dumpNum = Integer.parseInt(temp);
            }
            Vector
                fileList = Utilities.getFileList("ServerDump\\", false);
            if (dumpNum > 0)
            {
                if (dumpNum > fileList.size())
                    return("Invalid dump number");
                String
                    pathToDump = (String)fileList.elementAt(dumpNum-1);
                File
                    dumpFile = new File( pathToDump );
                return(onDiagnosticRequested("showfile ServerDump\\" + dumpFile.getName()));
            }
            String
                output;
            if (fileList.size() == 0)
                output = "No dumps are available.";
            else
            {
                output = "The following dumps have been taken:" + newLine;
                for (int i=0; i < fileList.size(); i++)
                {
                    File
                        dumpFile = new File((String)fileList.elementAt(i));
                    output += (i+1) + ". " + dumpFile.getName() + "" + newLine;
                }
            }
            return(output);
        }
        else if ((command.equals("minidump")) || (command.startsWith("minidump ")))
        {
            int
                dumpNum;
            // Same listing and file display as svrdump; only 'minidump new' differs, writing the
            // smaller dump.
            if (command.equals("minidump"))
                dumpNum = 0;
            else
            {
                String temp = command.substring(9).trim();
                if ("new".equals(temp))
                {
                    dumpServerState("Minidump requested through diagnostic tool", true);
                    return("Ok");
                }
                dumpNum = Integer.parseInt(temp);
            }
            Vector
                fileList = Utilities.getFileList("ServerDump\\", false);
            if (dumpNum > 0)
            {
                if (dumpNum > fileList.size())
                    return("Invalid dump number");
                String
                    pathToDump = (String)fileList.elementAt(dumpNum-1);
                File
                    dumpFile = new File( pathToDump );
                return(onDiagnosticRequested("showfile ServerDump\\" + dumpFile.getName()));
            }
            String
                output;
            if (fileList.size() == 0)
                output = "No dumps are available.";
            else
            {
                output = "The following dumps have been taken:" + newLine;
                for (int i=0; i < fileList.size(); i++)
                {
                    File
                        dumpFile = new File((String)fileList.elementAt(i));
                    output += (i+1) + ". " + dumpFile.getName() + "" + newLine;
                }
            }
            return(output);
        }
        else if (command.startsWith("clientdiag "))
        {
            String
                sessionString,
                clientCommand;

            // Syntax 'clientdiag <sessionID> <command>'. The session number is parsed as a long
            // and must name a live socket whose routing ID has a queue.
            command = command.substring(10).trim();
            int pos = command.indexOf(" ");
            if (pos <= 0)
                return("Must specify diagnostic cmd to be execute (or '*' for a full dump)");
            sessionString = command.substring(0, pos).trim();
            clientCommand = command.substring(pos).trim();

            long sessionNum = Long.parseLong(sessionString);
            ServerSocketConnection socket = transportMgr.getConnectionBySessionID(sessionNum, false);
            if (socket == null)
                return("Session #" + sessionNum + " is invalid");

            String routingID = socket.getProtocol().getRoutingIDForPartner();
            // Replies are matched by the workstation ID taken from the routing ID, so two
            // concurrent requests to one workstation share a single table slot.
            long wsid = org.drarimex.transport.common.Utilities.getWorkstationIDFromRoutingID(routingID);

            MessageQueue q = QueueRegistry.getQueue(routingID);
            if (q == null)
                return("Unable to locate queue for Session #" + sessionNum);
            DiagnosticDumpRequestMsg msg = new DiagnosticDumpRequestMsg();
            msg.setStringProperty("command", clientCommand);
            msg.setLongProperty("wsid", wsid);
            msg.setSourceID("SERVER=CENTRAL");
            msg.setDestinationID(routingID);
            Long key = new Long(wsid);
            Object waiter = new String("Wait");
            // The waiter is registered before sending, and the message is queued while its lock is
            // held, so the reply handler cannot notify before wait() starts. The wait lasts up to
            // 300000 ms (5 minutes); on timeout the stored result is absent and null is returned.
            waitingThreadsByWorkstationID.put(key, waiter);
            synchronized(waiter)
            {
                q.addMessage(msg);
                waiter.wait(5 * 60 * 1000);
            }
            String diagResult = (String) dumpResultsByWorkstationID.get(key);
            dumpResultsByWorkstationID.remove(key);
            waitingThreadsByWorkstationID.remove(key);
            return(diagResult);
        }
        else if (command.startsWith("drop "))
        {
            long cogID;
            String loginName, routingID;
            ServerSocketConnection socket;

            // The argument is '<cogID>/<login>', as in 'drop 12/op1'; a missing slash or a
            // non-numeric COG returns the format message.
            String temp = command.substring(5).trim();
            String fmt = "Invalid argument format";

            int pos = temp.indexOf('/');
            if (pos < 0)
                return(fmt);

            try
            {
                cogID = Long.parseLong(temp.substring(0, pos));
                loginName = temp.substring(pos+1);
            }
            catch (Exception e)
            {
                return(fmt);
            }

            // The COG ID is narrowed to int for genRoutingID.
            routingID = org.drarimex.transport.common.Utilities.genRoutingID((int)cogID, loginName);
            socket = transportMgr.getConnection(routingID, false);

            String result = "";
            if (socket != null)
            {
                // Drops the socket with code 105 and waits up to two revalidation intervals before
                // checking that it is gone. The tracker entry is cleared separately, so entries
                // without a socket are also cleaned up.
                socket.drop(105, "Connection terminated by administrator");
                socket.waitForPoll(ServerSocketConnection.siCONNECTION_REVALIDATION_INTERVAL_MS * 2, false);
                if (transportMgr.getConnection(routingID, true) == null)
                    result += "Dropped socket connection and verified disconnection." + newLine;
                else
                    result += "Dropped socket connection but could not verify disconnection." + newLine;
            }
            if (opTracker.isConnected(routingID))
            {
                opTracker.reportDisconnection(routingID, null);
                result += "Cleared from internal 'active operator' lookup." + newLine;
            }
            if (result.length() == 0)
                result = "There is no data for " + cogID + "/" + loginName + " to be cleared" + newLine;

            return(result);
        }
        else if (command.equals("gci"))
        {
            // Both lists are sorted by host name, ignoring case. Inactive servers are the known
            // ones not found in the active list.
            Vector activeServers =serverTracker.getAllActiveServers();
            Collections.sort(activeServers, new Comparator()
            {
                public int compare(Object object1, Object object2)
                {
                    ActiveServerInstance server1 = (ActiveServerInstance) object1;
                    ActiveServerInstance server2 = (ActiveServerInstance) object2;
                    String host1 = server1.getHostName();
                    String host2 = server2.getHostName();
                    return (host1.compareToIgnoreCase(host2));
                }
            });
        	Vector serverList = serverTracker.getAllKnownServers();
            Collections.sort(serverList, new Comparator()
            {
                public int compare(Object object1, Object object2)
                {
                    ActiveServerInstance server1 = (ActiveServerInstance) object1;
                    ActiveServerInstance server2 = (ActiveServerInstance) object2;
                    String host1 = server1.getHostName();
                    String host2 = server2.getHostName();
                    return (host1.compareToIgnoreCase(host2));
                }
            });
            String s="";
            long dbtime = DataHelper.getDatabaseTime();
            s+=newLine;
            s +="Active:";
            s += newLine + "   ID   CMIS AppServer       M/I Ports Group    RSM Version Hash     Intercom Status";
            s += newLine + "   ==== ==================== ========= ======== ==================== ======== =============================================";
            for (int i=0; i < activeServers.size(); i++)
            {
            	ActiveServerInstance server = (ActiveServerInstance)activeServers.elementAt(i);
            	s += newLine + "   ";
            	// IDs are shown modulo 10000 in four columns, so 123456789 appears as 6789. '(*)'
            	// marks this server, and a zero port shows as ----.
            	s+=Utilities.padString(Long.toString(server.getID()%10000),4)+" ";
            	if (server.getID() == thisServer.getID())
                    s+=org.drarimex.common.Utilities.padString(server.getHostName()+" (*)",20)+" ";
                else
                    s+=org.drarimex.common.Utilities.padString(server.getHostName(),20)+" ";
            	if(server.getMessagingPort() != 0)
            	{
            		s+=org.drarimex.common.Utilities.padString(Long.toString(server.getMessagingPort()),4)+"/";
            	}
            	else
            	{
            		s+=org.drarimex.common.Utilities.padString("----",4)+"/";
            	}
            	if(server.getIntercomPort() != 0)
            	{
            		s+=org.drarimex.common.Utilities.padString(Long.toString(server.getIntercomPort()),4)+" ";
            	}
            	else
            	{
            		s+=org.drarimex.common.Utilities.padString("----",4)+" ";
            	}
                s+=org.drarimex.common.Utilities.padString(String.valueOf(server.getGroupId()),8)+" ";
                s+=org.drarimex.common.Utilities.padString(server.getVersionID(),20)+" ";
                // One intercom probe per active server with a 60000 argument, so this report can
                // take a while when peers do not answer.
                int state = serverIntercom.isServerAlive(server.getID(), 60000);
                if (state == 1)
                    s+=org.drarimex.common.Utilities.padString("UP",8)+" ";
                else if (state == 2)
                    s+=org.drarimex.common.Utilities.padString("DOWN",8)+" ";
                else
                    s+=org.drarimex.common.Utilities.padString("UNKNOWN",8)+" ";

                long maxAliveTime=ActiveServerInstance.SERVER_PING_TIMEOUT_MS;
                long aliveTime = dbtime - server.getLastHeartbeatPing();
                // Uptime is the database time minus the last start, formatted by getTimeDiffText.
                if (server.getLastStartTime() != null)
                    s+="Running for "+getTimeDiffText(dbtime-server.getLastStartTime().getTime());
            }
            s += newLine;
            s+=newLine+"Inactive:";
            s += newLine + "   ID   CMIS AppServer   M/I Ports RSM Version Hash     Status";
            s += newLine + "   ==== ================ ========= ==================== =============================================";
            for (int i=0; i < serverList.size(); i++)
            {
            	ActiveServerInstance server = (ActiveServerInstance)serverList.elementAt(i);
            	if (!activeServers.contains(server))
                {
                	// the server is not alive
                	s += newLine + "   ";
                	s+=Utilities.padString(Long.toString(server.getID()%10000),4)+" ";
                	s+=org.drarimex.common.Utilities.padString(server.getHostName(),16)+" ";
                	if(server.getMessagingPort() != 0)
                	{
                		s+=org.drarimex.common.Utilities.padString(Long.toString(server.getMessagingPort()),4)+"/";
                	}
                	else
                	{
                		s+=org.drarimex.common.Utilities.padString("----",4)+"/";
                	}
                	if(server.getIntercomPort() != 0)
                	{
                		s+=org.drarimex.common.Utilities.padString(Long.toString(server.getIntercomPort()),4)+" ";
                	}
                	else
                	{
                		s+=org.drarimex.common.Utilities.padString("----",4)+" ";
                	}
                    s+=org.drarimex.common.Utilities.padString(server.getVersionID(),20)+" ";
                	long maxAliveTime=ActiveServerInstance.SERVER_PING_TIMEOUT_MS;
                	long aliveTime = dbtime - server.getLastHeartbeatPing();
                    s+="Inactive";
                    if(server.getLastStopTime() != null)
                    {
                        // A stop whose ID differs from the last start's is reported as a dirty
                        // shutdown; otherwise the stop time is printed.
                        if(server.getLastStartID()!=server.getLastStopID())
                        {
                        	s+=", shutdown was dirty";
                        }
                        else
                        {
                        	s+=" since "+server.getLastStopTime();
                        }
                    }
                }
            }
            return(s);
        }
        else if (command.equals("loginfo"))
        {
            String
                output;
            LogExtents
                ext = MonitorService.getLogExtents();

            output = "" + newLine;
            output += "[Log information]" + newLine;
            output += "   Log entries:  " + ext.getEntryCount() + "";
            // The byte size is rounded up to whole kilobytes: 1 byte shows 1K, 1024 shows 1K and
            // 1025 shows 2K.
            output += newLine + "   Log size:     " + ((ext.getByteSize() + 1023)/1024) + "K bytes";
            output += newLine + "   Log dates:    from " + new Date(ext.getDateRangeLow()) + " to " + new Date(ext.getDateRangeHigh());
            output += newLine + "   Cache size:   " + recentLogEntries.size() + " entries";
            output += newLine + "   SEVERE count: " + errorCount + " entries";
            return(output);
        }
        else if (command.equals("trunclog"))
        {
            // Truncates the stored log and the in-memory recent entries together, so loginfo and
            // the health check no longer see old records.
            MonitorService.truncateLog();
            recentLogEntries.clear();
            return("Ok");
        }
        else if (command.equals("oplist"))
        {
            if (opTracker == null)
                return("No data available");

            String
                output = "";

            OperatorConnection
                oc;
            Vector
                opList = new Vector();

            Enumeration en = opTracker.getAllKnownConnections().elements();
            while (en.hasMoreElements())
                opList.add(en.nextElement());

            if (opList.size() == 0)
                return("No operators currently connected");

            System.currentTimeMillis();
            output += newLine + "Operator               Conn ID   SessionID Workstation Server                              Duration";
            output += newLine + "====================== ========= ========= =========== =================================== ==============================";
            FieldFormatter ff = new FieldFormatter();
            for (int i=0; i < opList.size(); i++)
            {
                oc = (OperatorConnection)opList.elementAt(i);
                output += "" + newLine;

                output += ff.pad(oc.getCogID() + "/" + oc.getLoginName(), 22) + " ";
                // Connection and session IDs are shown modulo 100000, and the duration column
                // always reads Not available.
                output += (ff.pad(oc.getConnectionID()%100000, 5)) + "     ";
                output += (ff.pad(oc.getSessionID()%100000,5)) + "     ";
                output += (ff.pad(Long.toString(oc.getWorkstationID()), 11)) + " ";
                ActiveServerInstance nextServer = serverTracker.getServerInstance(oc.getServerID(), false);
                if(nextServer != null)
                {
                    output += (ff.pad(oc.getServerID() + " " + " [" + nextServer.getHostName() +":"+nextServer.getMessagingPort()+"]", 35,35))+" ";
                }
                else
                {
                    output += (ff.pad("Unknown [id="+oc.getServerID()+"]", 35,35))+" ";
                }
                output += "Not available";
            }
            return(output);
        }
        else if ((command.startsWith("exec ")))
        {
            // Runs the text after 'exec' as one SQL statement and commits. A leading quote strips
            // the first and last characters, so exec "delete from x" runs delete from x. An
            // SQLException is rolled back and rethrown.
            String sql = command.substring(4).trim();
            if (sql.startsWith("\""))
                sql = sql.substring(1, sql.length()-1);
            try
            {
                DataHelper.connect();
                int i = DataHelper.exec(sql);
                DataHelper.commit();
                return("Rows affected: " + i);
            }
            catch (SQLException e)
            {
                DataHelper.rollback();
                throw(e);
            }
        }
        else if ((command.startsWith("gsi")))
        {


            StringBuffer
                sb = new StringBuffer(newLine);


            try
            {
                if (command.length() > 3)
                {
                    try
                    {
                        // The five characters after 'gsi ' pick the action: 'gsi stopr' gives
                        // STOPR. Shorter input throws inside this try and is answered as invalid.
                        // DIRTY prints the tracker itself, while STOPR, START and INITR call stop,
                        // start and init.
                        String
                            gsiCommand = command.substring(4, 9).trim();

                        if (gsiCommand.equalsIgnoreCase("DIRTY"))
                        {
                            sb.append("  ").append(sessionStateTracker);
                        }
                        else if (gsiCommand.equalsIgnoreCase("STOPR"))
                        {
                            sessionStateTracker.stop();
                            sb.append("OK");
                        }
                        else if (gsiCommand.equalsIgnoreCase("START"))
                        {
                            sessionStateTracker.start();
                            sb.append("OK");
                        }
                        else if (gsiCommand.equalsIgnoreCase("INITR"))
                        {
                            sessionStateTracker.init();
                            sb.append("OK");


                        }

                    }
                    catch (Exception x)
                    {
                        sb.append("Invalid inforation given.");
                    }
                }
                else
                {
                    CMISSession
                        session;
                    CMISOperator
                        owner;
                    List
                        members;
                    CMISOperator
                        member;
                    List
                        emptySessionList = new ArrayList();
                    

                    // With no argument, prints one row per session member with type and owner
                    // flag. Sessions without members get no rows and are listed after the totals.
                    if (sessionStateTracker.getSessions().size() < 1)
                    {
                        sb.append("  No sessions exist.");
                        sb.append(newLine);
                    }
                    else
                    {
                        sb.append("  Operator               COG Id  Session Id           Session Type     Owner");
                        sb.append(newLine);
                        sb.append("  ====================== ======= ==================== ================ ======");
                        sb.append(newLine);

                        for (Iterator iter = sessionStateTracker.getSessions().iterator();iter.hasNext();)
                        {
                            session = (CMISSession)iter.next();

                            owner = sessionStateTracker.getOwner(session);

                            members = sessionStateTracker.getMembers(session);

                            if (members.size() < 1)
                            {
                                emptySessionList.add(session);
                            }

                            if (members.size()==0) continue;

                            for (Iterator i = members.iterator();i.hasNext();)
                            {
                                member = (CMISOperator)i.next();

                                sb.append("  ");
                                sb.append(org.drarimex.common.Utilities.padString(member.getLoginID(), 23));
                                sb.append(org.drarimex.common.Utilities.padString(Long.toString(member.getCOGID()), 8));
                                sb.append(org.drarimex.common.Utilities.padString(Long.toString(session.getId()), 21));
                                String s;
                                // Maps the numeric session type to a label; unrecognised values
                                // show as UNKNOWN.
                                if (session.getSessionTypeId()==CMISSession.SESSION_TYPE_CHAT) s="CHAT";
                                else if (session.getSessionTypeId()==CMISSession.SESSION_TYPE_MAP) s="MAP";
                                else if (session.getSessionTypeId()==CMISSession.SESSION_TYPE_INCIDENT) s="INCIDENT";
                                else if (session.getSessionTypeId()==CMISSession.SESSION_TYPE_SNREQUEST) s="SNR";
                                else if (session.getSessionTypeId()==CMISSession.SESSION_TYPE_ALERT) s="ALERT";
                                else if (session.getSessionTypeId()==CMISSession.SESSION_TYPE_TARGETFOLDER) s="TARGET FOLDER";
                                else if (session.getSessionTypeId()==CMISSession.SESSION_TYPE_DEFAULT) s="DEFAULT";
                                else s="UNKNOWN";
                                sb.append(org.drarimex.common.Utilities.padString(s, 17));
                                if (owner!=null && owner.equals(member))
                                    sb.append(org.drarimex.common.Utilities.padString("Y", 7));
                                else
                                    sb.append(org.drarimex.common.Utilities.padString("N", 7));



                                sb.append(newLine);
                            }
                        }

                        sb.append(newLine);
                        sb.append("  Session count is ").append(sessionStateTracker.getSessions().size()).append(".");
                        sb.append(newLine);

                        sb.append("  Distinct member count is ").append(sessionStateTracker.getMembers().size()).append(".");
                        sb.append(newLine);

                        if (emptySessionList.size() > 0)
                        {
                            sb.append(newLine);
                            sb.append(newLine);
                            sb.append("  Empty Session Id        ");
                            sb.append(newLine);
                            sb.append("  =====================");
                            sb.append(newLine);

                            for (Iterator iter = emptySessionList.iterator(); iter.hasNext();)
                            {
                                session = (CMISSession)iter.next();
                                sb.append("  ").append(session.getId());
                                sb.append(newLine);
                            }
                        }
                    }
                }
            }
            catch (Exception e)
            {
                sb.append(newLine);
                sb.append("Exception encountered:");
                sb.append(newLine);
                sb.append(newLine);
                sb.append(Utilities.getStackTrace(e));
                sb.append(newLine);
            }

            return(sb.toString());
        }
        else if ((command.startsWith("csi")))
        {
            // 'csi' alone clears the whole tracker. 'csi <opId> <sessionId>' deletes the one
            // session built from those numbers, and bad numbers give the invalid message.
            if (command.length() < 4)
            {
                sessionStateTracker.clear();
            }
            else
            {
                int
                    sep = command.indexOf(' ', 4);
                // 'csi 7 42' gives operId '7' and sessId '42'. With no second number, sessId is
                // empty and parseLong fails into the invalid message.
                String
                    operId = command.substring(4, (sep < 0) ? command.length() : sep).trim();
                String
                    sessId = (sep < 0) ? "" : command.substring(sep).trim();

                try
                {
                    long
                        opId    = Long.parseLong(operId);
                    long
                        sessionId   = Long.parseLong(sessId);

                    CMISSession session = new CMISSession(sessionId,opId);

                    sessionStateTracker.deleteSession(session);
                }
                catch (Exception x)
                {
                    return("Invalid imforation given.");
                }




            }

            return("OK");
        }
        else if (command.equals("xml_gsi"))
        {
            // XML form of gsi: one session element per tracked session, with owner, type label,
            // members and totals.
            StringBuffer sb = new StringBuffer("<sessions>");

            CMISSession
                session;
            CMISOperator
                owner;
            List
                members;
            CMISOperator
                member;
            List
                emptySessionList = new ArrayList();

            for (Iterator iter = sessionStateTracker.getSessions().iterator();iter.hasNext();)
            {
                session = (CMISSession)iter.next();

                sb.append("<session>");

                sb.append("<id>").append(session.getId()).append("</id>");

                owner = sessionStateTracker.getOwner(session);

                sb.append("<owner>");
                if (owner != null)
                {
                    sb.append("<ownername>").append(owner.getLoginID()).append("</ownername>");
                    sb.append("<ownercogid>").append(owner.getCOGID()).append("</ownercogid>");
                }
                sb.append("</owner>");

                String s;
                if (session.getSessionTypeId()==CMISSession.SESSION_TYPE_CHAT) s="CHAT";
                else if (session.getSessionTypeId()==CMISSession.SESSION_TYPE_MAP) s="MAP";
                else if (session.getSessionTypeId()==CMISSession.SESSION_TYPE_INCIDENT) s="INCIDENT";
                else if (session.getSessionTypeId()==CMISSession.SESSION_TYPE_SNREQUEST) s="SNR";
                else if (session.getSessionTypeId()==CMISSession.SESSION_TYPE_ALERT) s="ALERT";
                else if (session.getSessionTypeId()==CMISSession.SESSION_TYPE_TARGETFOLDER) s="TARGET FOLDER";
                else if (session.getSessionTypeId()==CMISSession.SESSION_TYPE_DEFAULT) s="DEFAULT";
                else s="UNKNOWN";

                sb.append("<type>").append(s).append("</type>");

                members = sessionStateTracker.getMembers(session);

                sb.append("<members>");

                if (members.size() < 1)
                {
                    emptySessionList.add(session);
                }

                for (Iterator i = members.iterator();i.hasNext();)
                {
                    member = (CMISOperator)i.next();

                    sb.append("<member>");
                    sb.append("<name>").append(member.getLoginID()).append("</name>");
                    sb.append("<cogid>").append(member.getCOGID()).append("</cogid>");
                    sb.append("</member>");
                }

                // membercount is the tracker-wide total from getMembers() with no argument, the
                // figure gsi calls the distinct member count, not the size of this session's list.
                sb.append("<membercount>").append(sessionStateTracker.getMembers().size()).append("</membercount>");

                sb.append("</members>");

                sb.append("</session>");
            }


            sb.append("<sessioncount>").append(sessionStateTracker.getSessions().size()).append("</sessioncount>");
            sb.append("<emptycount>").append(emptySessionList.size()).append("</emptycount>");

            sb.append("<servers>");
            sb.append("</servers>");

            sb.append("</sessions>");

            return(sb.toString());
        }
        else
            return(super.onDiagnosticRequested(command));
    }

    /**
     * Fixed-width table of every known operator connection. The server column shows the server ID
     * plus host and messaging port when the tracker still knows that server, cut to 30 characters.
     */
    public String getConnectionDiagnostic()
    {
        String
            output = "",
            host_str = "";
        OperatorConnection
            op;


        output += "" + newLine;
        output += newLine + "OperatorConnectionTracker:";
        output += newLine + "  Login                COG      Workstation ServerID";
        output += newLine + "  ==================== ======== =========== ==============================";
        host_str=null;

        Enumeration en = opTracker.getAllKnownConnections().elements();
        while (en.hasMoreElements())
        {
            op = (OperatorConnection)en.nextElement();
            output += newLine + "  ";
            output += org.drarimex.common.Utilities.padString(op.getLoginName(), 20, 20) + " ";
            output += org.drarimex.common.Utilities.padString(Long.toString(op.getCogID()), 8, 8) + " ";
            output += org.drarimex.common.Utilities.padString(Long.toString(op.getWorkstationID()), 11, 11) + " ";

            host_str = Long.toString(op.getServerID());
            ActiveServerInstance server = serverTracker.getServerInstance(op.getServerID(), false);
            if(server != null)
            {
                host_str +=" ["+ server.getHostName() +":"+server.getMessagingPort()+"]";
            }
            output += org.drarimex.common.Utilities.padString(host_str, 30, 30);
        }

        return(output);
    }

    public OperatorConnectionTracker getOpTracker()
    {
        return(opTracker);
    }


    /**************************************************************************
     * org.drarimex.common.logging.CMISLogInterceptorListener methods
     **************************************************************************/

    /**
     * Counts published SEVERE log entries.  If dumping on SEVERE errors is
     * enabled AND no dump is in progress AND it has been a minimum of 1 minute
     * since the last server state dump, then a thread is assigned to write
     * a minidump of the server's internal state to the file system.
     */
    public void onLogRecordPublished(LogRecord lr)
    {
        // The sequence check counts a record delivered twice in a row once. lastDumpTime is set
        // before the dump is queued, so further SEVERE records in the next 60 seconds do not queue
        // another. The minidump runs on the dump pool rather than on the publishing thread.
        if ((lr.getSequenceNumber() != logRecordLastSeqNum) && (lr.getLevel() == Level.SEVERE))
        {
            errorCount++;
            if ((dumpStateOnSevereError) && (tpServerDump != null) && (!inServerDump) && (System.currentTimeMillis() - lastDumpTime > 60000) &&
                (tpServerDump.getBusyThreadCount() == 0))
            {
                lastDumpTime = System.currentTimeMillis();
                tpServerDump.invokeAction(new AsyncAction()
                {
                    public void onActionInvoked()
                    {
                        String
                            dumpReason = "Dumping of server state due to SEVERE error:" + newLine + lr.getMessage();
                        dumpServerState(dumpReason, true);
                    }
                });
            }
        }
        logRecordLastSeqNum = lr.getSequenceNumber();
        // Every record, whatever its level, is still passed to the superclass.
        super.onLogRecordPublished(lr);
    }

    public void dumpServerState(String msg)
    {
        // Shorthand that always writes a minidump.
        dumpServerState(msg, true);
    }

    /**
     * Writes a full or mini dump to a new file under serverDumpPath, and does nothing before this
     * server has a cluster entry. Files older than one week (604800000 ms) are deleted first, and
     * write failures are reported only on standard output.
     */
    public void dumpServerState(String msg, boolean miniDump)
    {
        if (thisServer == null)
            return;

        String
            dumpType;
        GregorianCalendar
            now;

        try
        {
            inServerDump = true;

            if (miniDump)
                dumpType = "MiniDump";
            else
                dumpType = "ServerDump";

            String
                dump;
            if (miniDump)
                dump = getMiniServerDump();
            else
                dump = getFullServerDump();
            System.out.println("[" + dumpType + " being created] " + msg);
            String
                data = "[" + dumpType + " Reason]" + newLine + msg + newLine + "" + newLine + dump;

            //
            //  Purge old dumps
            //
            long
                expirationInterval = 7*24*60*60*1000;  // 1 week

            File d = new File(serverDumpPath);
            d.mkdir();

            Vector
                fileList = Utilities.getFileList(serverDumpPath, false);
            for (int i=0; i < fileList.size(); i++)
            {
                File
                    dumpFile = new File((String)fileList.elementAt(i));
                if (System.currentTimeMillis() - dumpFile.lastModified() >= expirationInterval)
                    dumpFile.delete();
            }

            // The file name has the form 'Dump @ YYYY-MM-DD HHh MMm SSs NNNNms.txt'. Calendar
            // months count from 0, hence the +1, and milliseconds are padded to four digits, so 7
            // ms gives 0007.
            now = new GregorianCalendar();
            String
                dateString =
                (serverDumpPath + "Dump @ " +
                 padInteger(now.get(Calendar.YEAR), 4) + "-" +
                 padInteger(now.get(Calendar.MONTH)+1, 2) + "-" +
                 padInteger(now.get(Calendar.DATE), 2) + " " +
                 padInteger(now.get(Calendar.HOUR_OF_DAY), 2) + "h " +
                 padInteger(now.get(Calendar.MINUTE), 2) + "m " +
                 padInteger(now.get(Calendar.SECOND), 2) + "s " +
                 padInteger(now.get(Calendar.MILLISECOND), 4) + "ms.txt");

            File
                logFile;
            FileOutputStream
                fsOut = null;
            DataOutputStream
                dsOut;
            // The stream is closed in the try, and again in finally when writing failed before
            // that point; errors from the second close are ignored.
            try
            {
                logFile = new File(dateString);
                System.out.println("Server dump written to " + logFile.getAbsoluteFile());
                fsOut = new FileOutputStream(logFile);
                dsOut = new DataOutputStream(fsOut);
                dsOut.write(data.getBytes());
                fsOut.flush();
                fsOut.close();
            }
            catch (Exception e)
            {
                System.out.println("Unexpected problem writing server status:");
                System.out.println(e.toString());
            }
            finally
            {
                try
                {
                    if (fsOut != null)
                        fsOut.close();
                }
                catch (Exception e)
                {
                }
            }
        }
        finally
        {
            inServerDump = false;
        }
    }

    /**
     * Gets a diagnostic block, including its heading, for the given display text and command string.
     */
    public String getServerDiagWithHeader(String displayText, String strCmdText)
    {
        // Uses a 60000 ms timeout.
        return (getServerDiagWithHeader(displayText, strCmdText, 60000));
    }

    /**
     * Gets a diagnostic block, including its heading, for the given display text and command string.
     */
    public String getServerDiagWithHeader(final String displayText, final String strCmdText, final long lTimeoutMlsec)
    {
        // Runs one diagnostic command on tpServerDumpDiag and waits for it at most once, up to the
        // timeout, so a hung command cannot stall a dump. The $$$ placeholder in the header
        // becomes the elapsed time, and with no result yet the block reads 'Diagnostic timed out'.
        String
            header;
        final String
            eol = newLine;
        final Vector
            vDiagResults = new Vector();

        header = "------------------------------------------------------------------------------------------------------------------------------" + eol +
                 displayText + " @ " + (new Date()).toString() + eol +
                 "Generation time: $$$" + eol +
                 "------------------------------------------------------------------------------------------------------------------------------" + eol;

        final long
            lStartTimeMsec = System.currentTimeMillis();
        final String
            strSync = new String("WAIT");

        tpServerDumpDiag.invokeAction ( new AsyncAction()
            {
                public void onActionInvoked()
                {
                    String
                        strCmdRC;

                    try
                    {
                        strCmdRC = onDiagnosticRequested(strCmdText) + eol + eol;
                    }
                    catch (Exception ex )
                    {
                        strCmdRC = ex.toString();
                    }
                    vDiagResults.add( strCmdRC );
                    synchronized( strSync )
                    {
                        strSync.notifyAll();
                    }
                }
            }
        );
        // Checking the size before waiting covers a command that finished before this thread
        // reached wait(). The break makes any wakeup, including a spurious one, end the wait.
        while ( vDiagResults.size() == 0 )
        {
            try
            {
                synchronized( strSync )
                {
                    strSync.wait(lTimeoutMlsec);
                }
            } catch (InterruptedException ie)
            {
            }
            // stop waiting once the timeout has elapsed
            break;
        }
        String
            strResult = ( vDiagResults.size() > 0 ) ? (String) vDiagResults.elementAt( 0 ) : "Diagnostic timed out";

        header = Utilities.replaceSubText(header, "$$$", Utilities.getTimeDiffText(System.currentTimeMillis() - lStartTimeMsec, true));
        return(header + strResult);
    }

    /**
     * Gets the full server dump
     */
    public String getFullServerDump()
    {
        // Concatenates the blocks in order, each run through onDiagnosticRequested so unrecognised
        // commands reach the superclass. Each wait is bounded by its own timeout, 60000 ms when
        // none is given, so the whole dump can wait up to 879000 ms in total.
        String dump = "";
        dump += getServerDiagWithHeader("Server Environment", "envi", 2000);
        dump += getServerDiagWithHeader("Server Cluster", "gci", 2000);
        dump += getServerDiagWithHeader("Heartbeats", "hb", 5000);
        dump += getServerDiagWithHeader("Running Threads", "threadlist", 5000);
        dump += getServerDiagWithHeader("Expiration Vector", "evi", 30000);
        dump += getServerDiagWithHeader("General Queue Information", "qi");
        dump += getServerDiagWithHeader("SERVER=CENTRAL Queue Details", "qi SERVER=CENTRAL");
        dump += getServerDiagWithHeader("Recent Activity", "activitylog", 180000);
        dump += getServerDiagWithHeader("DatabaseManager", "dbi", 30000);
        dump += getServerDiagWithHeader("DB Connection Data", "dbc");
        dump += getServerDiagWithHeader("Recent SQL Statements", "dbstmt");
        dump += getServerDiagWithHeader("Server Intercom", "ici");
        dump += getServerDiagWithHeader("Services", "svci", 10000);
        dump += getServerDiagWithHeader("Queue Type", "queuetype", 5000);
        dump += getServerDiagWithHeader("Operator List", "oplist");
        dump += getServerDiagWithHeader("Transport Layer General Info", "tlgi");
        dump += getServerDiagWithHeader("Transport Layer Active Clients", "tlci");
        dump += getServerDiagWithHeader("CMIS Session Entries", "gsi");
        dump += getServerDiagWithHeader("Log Level", "loglevel", 5000);
        dump += getServerDiagWithHeader("Log Stack Trace", "lst", 5000);
        dump += getServerDiagWithHeader("Recent Log Entries", "logtext 1024");
        return(dump);
    }

    public String getMiniServerDump()
    {
        // Smaller subset of the full dump, without threads, SQL, activity or log text; its
        // timeouts add up to at most 379000 ms.
        String dump = "";
        dump += getServerDiagWithHeader("Server Environment", "envi", 2000);
        dump += getServerDiagWithHeader("Server Cluster", "gci", 2000);
        dump += getServerDiagWithHeader("Heartbeats", "hb", 5000);
        dump += getServerDiagWithHeader("Expiration Vector", "evi", 30000);
        dump += getServerDiagWithHeader("General Queue Information", "qi");
        dump += getServerDiagWithHeader("DatabaseManager", "dbi", 30000);
        dump += getServerDiagWithHeader("Server Intercom", "ici");
        dump += getServerDiagWithHeader("Services", "svci", 10000);
        dump += getServerDiagWithHeader("Operator List", "oplist");
        dump += getServerDiagWithHeader("Transport Layer General Info", "tlgi");
        dump += getServerDiagWithHeader("CMIS Session Entries", "gsi");
        return(dump);
    }


    /**
     * Converts an integer to a string o fa given length with pad-left zero characters.
     */
    public static String padInteger(int num, int length)
    {
        // Left-pads with zeros up to length and never truncates: (7, 2) gives '07' and (12345, 4)
        // stays '12345'. A length of 0 or less returns the plain number.
        String
            result = "" + num;

        if (length > 0)
            while (result.length() < length)
                result = "0" + result;
        return(result);
    }


    /**
     * Starts the services, the transport layer, the intercom channel and the cluster heartbeat.
     */
    public boolean startAll()
    {
        // Services start only when messaging/enablehandling is true. Otherwise this server pulls
        // no messages, but the transport, intercom and heartbeat still start.
        boolean
            succeeded = true;

        if (getConfig().getBooleanDef("messaging/enablehandling", true))
            succeeded = super.startAll();
        else
            getLogger().info("Services NOT started; server will not pull messages");

        if (transportMgr == null)
            getLogger().info("   Transport layer not started; running against shared queues");
        else
        {
            getLogger().info("   Starting transport layer");
            try
            {
                transportMgr.start();
            }
            catch (Exception e)
            {
                getLogger().severe("   Error starting transport layer:");
                getLogger().severe(Utilities.getStackTrace(e));
                succeeded = false;
            }
        }

        try
        {
            getLogger().info("Opening intercom channel");
            // The intercom must be listening before the tracker refresh and the isServerAlive
            // probes below use it. Any failure in this block is printed and startup continues.
            serverIntercom.startListening(serverTracker, thisServer.getID(), intercomPort);
            serverTracker.startListening();
            getLogger().info("   Initial server cluster:");
            serverTracker.refresh(serverGroupID);
            Vector allServers = serverTracker.getAllActiveServers();

            getLogger().info("   Session tracker:");
            sessionStateTracker.start();

            boolean problemsExist = false;
            // Logs each active server's state. This server is shown as STARTING without a probe,
            // and any peer that is DOWN or UNKNOWN triggers the cluster warning.
            for(int i = 0; i < allServers.size(); i++)
            {
            	ActiveServerInstance a = (ActiveServerInstance)allServers.get(i);
                int
                    state = serverIntercom.isServerAlive(a.getID());
                String
                    status;

                if(a.getID() == thisServer.getID())
                {
                	status = "STARTING";
                }
                else if (state == 1) 
                {
                    status = "UP";
                }
                else if (state == 2)
                {
                	problemsExist = true;
                	status = "DOWN";
                }
                else
                {
                	problemsExist = true;
                	status = "UNKNOWN";
                }
                getLogger().info("      " + a.getHostName() +
                                 " [msgport=" + a.getMessagingPort() +
                                 ", ctlport=" + a.getIntercomPort() +
                                 ", state=" + status + "]");
            }
            if (problemsExist)
            {
                getLogger().warning("   One or more machines in the cluster is \"up\" but cannot not be contacted");
                getLogger().warning("   This condition could result in anomalous behavior");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        
        getLogger().info("   Starting cluster heartbeat");
        try
        {
        	// The heartbeat thread is named after the class and started before the normal start is
        	// recorded with this instance's session ID. A second startAll on the same instance
        	// would fail to start the thread, and that is logged as SEVERE.
        	heartbeatThread.setName(Utilities.getUnqualifiedClass(this.getClass()));
        	heartbeatThread.start();
        	serverTracker.markNormalStart(thisServer.getID(), sessionID);
        }
        catch (Exception e)
        {
            getLogger().severe("Error marking start in cluster: " + Utilities.getStackTrace(e));
        }

        return(succeeded);
    }

    /**
     * Stops the server manager
     */
    public boolean stopAll()
    {
        // Shuts down the session tracker, intercom and cluster listener, then the transport and
        // services, and finally the heartbeat and the stop record. The result is false if the
        // transport or superclass stop fails.
        boolean
            succeeded = true;

        getLogger().severe("   Closing intercom channel");
        sessionStateTracker.stop();
        serverIntercom.stopListening();
        serverTracker.stopListening();

        if (transportMgr != null)
        {
            getLogger().info("   Stopping transport layer");
            try
            {
                transportMgr.stop();
            }
            catch (Exception e)
            {
                getLogger().severe("Error stopping transport layer:");
                getLogger().severe(Utilities.getStackTrace(e));
                succeeded = false;
            }
        }

        // Services are stopped only when messaging/enablequeueing is true, and the superclass
        // result is combined with the transport outcome.
        if (getConfig().getBooleanDef("messaging/enablequeueing", true))
            succeeded = super.stopAll() && succeeded;

        getLogger().info("   Stopping cluster heartbeat");
        try
        {
        	// Interrupting ends run()'s loop whether it is sleeping or between checks. sessionID
        	// is zeroed only after markNormalStop has used it.
        	heartbeatThread.interrupt();
            serverTracker.markNormalStop(thisServer.getID(), sessionID);
            sessionID = 0;
        }
        catch (Exception e)
        {
            getLogger().severe("Error marking stop in cluster: " + Utilities.getStackTrace(e));
        }

        return(succeeded);
    }

    protected MessageQueue createQueue()
        throws MessageQueueException
    {
        // 'clustered' selects the cluster-aware queue and 'delayedwrite' the delayed
        // database-write queue, the latter built with a 10000 argument; any other queueType falls
        // back to the superclass default. Both special types read thisServer, so they need
        // coreInit to have joined the cluster.
        if ("clustered".equals(queueType))
            return(new ClusterAwareMsgQueue(serverTracker, opTracker, serverIntercom, thisServer.getID()));
        if ("delayedwrite".equals(queueType))
            return(new DelayedDBWriteMsgQueue(thisServer.getID(), 10000));
        return(super.createQueue());
    }

    /**
     * Attempts to validate the given connections against workstation and system
     * criteria.<BR>
     * @param operator     Operator data that should be validated.
     */
    public void validateWorkstationConnection(OperatorConnection operator)
        throws org.drarimex.transport.common.TransportException
    {
        // Any matching WorkstationRestrictions row rejects the connection, and the first row alone
        // picks the message. Rows match on workstation ID, with the operator name compared in
        // lower case, and a NULL name or COG acts as a wildcard.
        Connection
            con = null;
        String
            query;
        Statement
            stmt = null;
        ResultSet
            rs;

        try
        {
            con = DatabaseManager.getConnection();
            query = "SELECT OperatorName,CogID  FROM WorkstationRestrictions WHERE WorkstationID=" + operator.getWorkstationID() +
                    "   AND (LOWER(OperatorName) = '" + operator.getLoginName().toLowerCase().replace("'", "''") + "' OR OperatorName IS NULL)" +
                    "   AND (CogID=" + operator.getCogID() + " OR CogID IS NULL)";

            stmt = con.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
            rs = stmt.executeQuery(query);
            while (rs.next())
            {
                String      loginName = rs.getString(1);
                int         cog = rs.getInt(2);

                // getInt returns 0 for an SQL NULL, so a row with both columns NULL disables the
                // whole workstation. A NULL name with this COG restricts the COG, and any other
                // row restricts the operator.
                if ((loginName == null) && (cog == 0))
                    throw(new org.drarimex.transport.common.TransportException("Connections from this workstation have been disabled"));
                if ((loginName == null) && (cog == operator.getCogID()))
                    throw(new org.drarimex.transport.common.TransportException("Access from this workstation is restricted for this COG"));
                else
                    throw(new org.drarimex.transport.common.TransportException("Access from this workstation is restricted for this operator"));
            }
            rs.close();
        }
        catch (SQLException ex)
        {
            // Database and driver-loading failures both become TransportExceptions carrying the
            // stack trace; the statement and connection are still released in finally.
            throw(new org.drarimex.transport.common.TransportException("Error validating connection: " + Utilities.getStackTrace(ex)));
        }
        catch (ClassNotFoundException ex)
        {
            throw(new org.drarimex.transport.common.TransportException("Error validating connection: " + Utilities.getStackTrace(ex)));
        }
        finally
        {
            try
            {
                if (stmt != null)
                    stmt.close();
                DatabaseManager.closeConnection(con);
            }
            catch (SQLException ex)
            {
            }
        }
    }

    private void waitForGoodDBConnection()
    {
        // Loops until 'select 1 from dual' succeeds, logging the outage only on the first failure
        // and pausing 5 ms between tries. The DataHelper connection is closed after every attempt,
        // success included. There is no retry limit, so the caller is blocked until the database
        // answers.
        long
            lastDBErrorTime = 0;

        while (true)
        {
            try
            {
                DataHelper.connect();
                DataHelper.exec("select 1 from dual");
                break;
            }
            catch (SQLException e)
            {
                if (lastDBErrorTime == 0)
                {
                    getLogger().severe("Database appears to be DOWN!");
                    getLogger().severe("Waiting for database server to come up...");
                }
                lastDBErrorTime = System.currentTimeMillis();
                try
                {
                    Thread.sleep(5);
                }
                catch (InterruptedException e1)
                {
                }
            }
            finally
            {
                DataHelper.close();
            }
        }
    }

    public void onIntercomMessageReceived(ServerIntercomMsg message)
    {
    	// Nothing is done until the constructor has finished. Up, down and session-change messages
    	// are each handled by their own instanceof check.
    	ActiveServerInstance instance;
        // don't call these methods until the intercom data is ready to handle it.
        if (initializationComplete)
        {
        	if (message instanceof InformServerUpMsg)
        	{
                // A server coming up is announced to services and removed from the
                // recent-disconnect list, so its next down notice is reported again.
                instance = serverTracker.getServerInstance(((InformServerUpMsg)message).lServerID, false);
                if (instance != null)
                {
                    ServerConnectedMsg
                        connectedMessage = new ServerConnectedMsg();
                    connectedMessage.lServerID = instance.getID();
                    connectedMessage.strHostName = instance.getHostName();
                    threadedDispatchMessageToServices(connectedMessage, false, true);
                    String
                        serverID = String.valueOf(instance.getID());
                    recentServerDisconnects.remove(serverID);
                }
        	}
            if (message instanceof InformServerDownMsg)
            {
                ServerDisconnectedMsg
                    disconnectedMessage;

                instance = serverTracker.getServerInstance(((InformServerDownMsg)message).lServerID, false);
                // Down notices about this server itself or about unknown IDs are ignored. Repeats
                // within twice the expected ping interval are suppressed by the expiring list.
                if ((instance != null) && (instance.getID() != serverIntercom.getServerID()))
                {
                    String
                        serverID = String.valueOf(instance.getID());
                    if (recentServerDisconnects.indexOf(serverID) < 0)
                    {
                        disconnectedMessage = new ServerDisconnectedMsg();
                        disconnectedMessage.lServerID = instance.getID();
                        disconnectedMessage.strHostName = instance.getHostName();
                        threadedDispatchMessageToServices(disconnectedMessage, false, true);
                        recentServerDisconnects.add(serverID, ActiveServerInstance.EXPECTED_SERVER_PING_INTERVAL_MS * 2);
                    }
                }
            }
            if (message instanceof InformOperatorSessionChangeMsg)
            {
                SessionRequestMsg
                    srm = ((InformOperatorSessionChangeMsg)message).getSessionChangeEventMsg();
                // SESSION and OPERATOR must both be present, the operator ID non-zero and the
                // session type valid. Each failed check logs a warning and drops the message.
                getLogger().finest("Intercom message received: " + message.toString());
                CMISSession
                    session;
                CMISOperator
                    operator;

                //verify that properties we are expecting exist
                if (!srm.propertyExists("SESSION"))
                {
                    getLogger().warning("SESSION property is missing");
                    return;
                }


                if (!srm.propertyExists("OPERATOR"))
                {
                    getLogger().warning("OPERATOR property is missing");
                    return;
                }

                operator = (CMISOperator)srm.getObjectProperty("OPERATOR");
                session = (CMISSession)srm.getObjectProperty("SESSION");

                //verify that the operator and session are valid

                if (operator.getOperatorID() == 0)
                {
                    getLogger().warning("Operator instance does not have a valid OperatorID");
                    return;
                }

                if (!CMISSession.isValidSessionType(session.getSessionTypeId()))
                {
                    getLogger().warning("Session instance does not have a valid TypeID: " + session.getSessionTypeId());
                    return;
                }


                try
                {
                    // The content text chooses the change, ignoring case: 'LEAVE SESSION' removes
                    // the operator and 'JOIN SESSION' adds them, while other content leaves the
                    // tracker as it was. Tracker errors are only logged.
                    if (srm.getContent().toString().equalsIgnoreCase("LEAVE SESSION"))
                    {
                        sessionStateTracker.deleteOperatorFromSession(operator,session);
                    }
                    else if (srm.getContent().toString().equalsIgnoreCase("JOIN SESSION"))
                    {
                        sessionStateTracker.addOperatorToSession(operator,session);
                    }

                }
                catch (Exception e)
                {
                    getLogger().warning("Exception adding operator to session state tracker: " + e.toString());
                }



                SessionChangeEventMsg
                    scem = new SessionChangeEventMsg();

                scem.setObjectProperty("SESSION", session);
                scem.setObjectProperty("OPERATOR", operator);

                scem.setIntProperty("CHANGE TYPE", 1);



                try
                {
                    List
                        sessionMemberList = sessionStateTracker.getMembers(session);

                    // The session members and online operators are logged only at FINEST, for
                    // tracing.
                    getLogger().finest("====[ BEGIN JOIN SESSION: " + session.toString() + " ]===");
                    getLogger().finest("Session members:");
                    for (int i=0; i < sessionMemberList.size(); i++)
                    {

                        CMISOperator
                            op = (CMISOperator)sessionMemberList.get(i);
                        getLogger().finest("   " + op.getCOGID() + "/" + op.getOperatorID());
                    }


                }
                catch (Exception e)
                {
                    getLogger().warning("Exception getting session member list: " + e.toString());
                    e.printStackTrace();
                }

                getLogger().finest("Online operators:");
                Enumeration en = opTracker.getAllKnownConnections().elements();
                while (en.hasMoreElements())
                {
                    OperatorConnection ooo = (OperatorConnection)en.nextElement();
                    getLogger().finest("   "+ooo.getCogID()+"/"+ooo.getLoginName());
                }


                //if this message came over the intercom, it has to be dispatched here
                if (srm.getBooleanProperty("intercom"))
                    onMessageReceived(srm);



            }

        }
    }

    //////////////////////////////////////////////////////////////////////////////////

    /**
     * Returns a Vector containing the tracked processes that appear to be hung and were not
     * reported as hung by the previous call.  When true is passed in, no process is checked
     * and the returned Vector is empty.
     */
    private Vector anyProcessAppearsHung(boolean returnAllProcesses)
    {
        // A tracker counts as hung when it has an expected interval, has triggered at least once,
        // and its last pulse is at least the larger of 120000 ms and ten intervals old: 5000
        // expected gives 120000, 30000 gives 300000. The result replaces previousHungProcessList,
        // so a tracker reported now is skipped on the next call and can return on the one after.
        // run() and runHealthCheckReport share that list.
        Vector
            hungThreads = new Vector();
        Vector
            allThreads = HeartbeatTracker.getTrackerInstances();
        HeartbeatTracker
            tracker;
        long
            thresholdMsTimeout;

        for (int i=0; i < allThreads.size(); i++)
        {
            tracker = (HeartbeatTracker)allThreads.get(i);
            if ((!returnAllProcesses) && (!previousHungProcessList.contains(tracker)))
            {
                thresholdMsTimeout = tracker.getExpectedPulseInterval();
                if ((thresholdMsTimeout > 0) && (tracker.getTotalEventsTriggered() > 0) &&
                    (System.currentTimeMillis() - tracker.getLastPulsation() >= Math.max(2 * 60 * 1000, 10*thresholdMsTimeout)))
                    hungThreads.add(tracker);
            }
        }
        previousHungProcessList = hungThreads;
        return(hungThreads);
    }

	/**
	 * Cluster heartbeat loop: reports hung processes, honors dump requests,
	 * optionally validates database connectivity and pings the server cluster
	 * until the thread is interrupted.
	 */
	public void run()
	{
		// Opens its own auto-commit DataHelper connection, then repeats until interrupted: check
		// for hung trackers, honour a dump request file, optionally probe the database, ping the
		// cluster and sleep one expected ping interval. An SQLException while opening ends the
		// thread after logging.
		Connection
			dbcon;
		
		
		try
		{
			dbcon = DataHelper.connect(true);
            dbcon.setAutoCommit(true);

            HeartbeatTracker
                tracker;

            // This loop's own tracker expects a pulse every two ping intervals, so the loop itself
            // can show up among hung processes.
            tracker = new HeartbeatTracker("AppServer Pinger", ActiveServerInstance.EXPECTED_SERVER_PING_INTERVAL_MS * 2);
            tracker.setCurrentAction("Initializing");

            long
                lastHungProcessWarningTime = 0;
            String
                lastHungProcessWarning = null;
            long
                HUNG_PROCESS_WARNING_DELAY = 3600000;   // one hour

            while (!Thread.interrupted())
            {
                long
                    elapsed = System.currentTimeMillis() - lastHungProcessWarningTime;


                Vector
                    hungProcesses;

                hungProcesses = anyProcessAppearsHung(false);
                if (hungProcesses.size() > 0)
                {
                    String
                        warning;
                    HeartbeatTracker
                        badTracker;
                    long
                        timeElapsedMsec;

                    warning =  "One or more processes appear to be hung:" + newLine;
                    for (int i=0; i < hungProcesses.size(); i++)
                    {
                        badTracker = (HeartbeatTracker)hungProcesses.get(i);
                        timeElapsedMsec = System.currentTimeMillis() - badTracker.getLastPulsation();
                        warning += "   " +
                                                  badTracker.getProcessName() + ": " +
                                                  "currentactivity=\"" + badTracker.getCurrentAction() + "\", " +
                                                  "expectedpulse=" + badTracker.getExpectedPulseInterval() + "ms, " +
                                                  "timeelapsed=" + timeElapsedMsec + "ms" + newLine;
                    }
                    // Elapsed times are part of the text, so consecutive warnings usually differ;
                    // an identical text is not logged twice in a row.
                    if (!warning.equals(lastHungProcessWarning))
                        getLogger().severe(warning);
                    lastHungProcessWarningTime = System.currentTimeMillis();
                    lastHungProcessWarning = warning;
                }
                else
                {
                    lastHungProcessWarningTime = 0;
                }

                //
                //  If someone wants to perform a system dump, honor their request.
                //
                File
                    dumpFile = new File("ServerDump.request");
                // Creating ServerDump.request in the working directory asks for a minidump. The
                // file is deleted after the dump, so it triggers only once.
                if (dumpFile.exists())
                {
                    dumpServerState("Dump requested by administrator (file ServerDump.request found in path)", true);
                    dumpFile.delete();
                }

                // A failed probe only sets a flag; main sees softShutdownRequested within 500 ms,
                // stops the manager and exits the process.
                if (getAutoRecoveryFromDBError())
                {
                    try
                    {
                        tracker.setCurrentAction("Validating database connectivity");
                        DataHelper.exec("select 1 from dual");
                    }
                    catch (SQLException e)
                    {
                        //
                        //  Database may have gone down, issue a soft shutdown to allow
                        //  servers to be reinitialized.
                        //
                        getLogger().warning("Database appears to be DOWN!");
                        getLogger().warning("Issuing soft-shutdown to prevent further errors...");
                        softShutdownRequested = true;
                    }
                }

                if(thisServer != null)
                {
                    // Pings only once this server has a cluster entry. The pulse after each ping
                    // is what keeps this loop from looking hung.
                    tracker.setCurrentAction("Pinging server array");
                    serverTracker.pingCluster(thisServer, tracker, "Pinging server array: ");
                    tracker.setCurrentAction("Heartbeat pulse");
                    tracker.pulsate();
                }

                tracker.setCurrentAction("Sleeping");
                try
                {
                    Thread.sleep( ActiveServerInstance.EXPECTED_SERVER_PING_INTERVAL_MS );
                }
                catch (InterruptedException ie)
                {
                    // Thread.sleep clears the interrupt flag when it throws, so the flag is set
                    // again here for the while condition to see.
                    Thread.currentThread().interrupt();
                }
            }
		}
		catch (SQLException e)
		{
			DataHelper.close();
			getLogger().severe("Unable to ping server cluster: " + e.toString());
		}
	}

    private String getTimeDiffText(long duration)
    {
        // Splits a millisecond duration into days, hours, minutes and whole seconds, naming only
        // non-zero parts in singular or plural. 90061000 gives '1 day, 1 hour, 1 minute, 1
        // second', and anything under 1000 ms gives an empty string.
        long days = 0;
        long hours = 0;
        long minutes = 0;
        long seconds = 0;

        while (duration >= 24*60*60*1000)
        {
            duration -= 24*60*60*1000;
            days++;
        }
        while (duration >= 60*60*1000)
        {
            duration -= 60*60*1000;
            hours++;
        }
        while (duration >= 60*1000)
        {
            duration -= 60*1000;
            minutes++;
        }
        seconds = duration/1000;

        String
            result = "";
        if (days > 0)
        {
            if (days == 1)
                result += days + " day";
            else
                result += days + " days";
        }
        if (hours > 0)
        {
            if (result.length() > 0)
                result += ", ";

            if (hours == 1)
                result += hours + " hour";
            else
                result += hours + " hours";
        }
        if (minutes > 0)
        {
            if (result.length() > 0)
                result += ", ";

            if (minutes == 1)
                result += minutes + " minute";
            else
                result += minutes + " minutes";
        }
        if (seconds > 0)
        {
            if (result.length() > 0)
                result += ", ";

            if (seconds == 1)
                result += seconds + " second";
            else
                result += seconds + " seconds";
        }
        return(result);
    }

    protected String runHealthCheckReport()
    {
        // Builds a text report covering heap, CPU, operator and socket consistency, heartbeats,
        // service pools, expiration timing, database allocation and recent log entries. Errors and
        // warnings are counted per section, and the totals are printed at the end. The local
        // errorCount and newLine shadow the fields of the same names.
        String
            report = "";
        ArrayList
            operatorsWithNoSocket,
            socketsWithNoOperator,
            clientsWithNoQueue;
        MessageQueue
            queueForClient;
        long
            maxMemory,
            usedMemory,
            usagePercent;
        OperatorConnection
            op;
        String
            heapStatus,
            opStatus,
            serviceStatus,
            expirationStatus,
            dbStatus,
            dbError;
        long
            expTime;
        ServerSocketConnection
            sck;
        Vector
            hungProcesses;
        int
            errorCount,
            warningCount;
        String
            newLine = FieldFormatter.newLine;

        errorCount = warningCount = 0;

        report =  "============================================================" + newLine +
                  "Health check for " + getHostName() + newLine +
                  "Performed " + (new Date()).toString() + newLine +
                  "============================================================" + newLine;

        //////////////////////////////////////////////////////////////////////////
        //
        //  Check memory heap status
        //
        //////////////////////////////////////////////////////////////////////////
        maxMemory = Runtime.getRuntime().maxMemory()/1024;
        // Heap figures are in kilobytes; 90% or more of the maximum is an error and 75% or more a
        // warning. With a maximum of 1048576K and 800000K used, usage passes 786432K, giving
        // Heavily used at 76% (800000*100/1048576 truncates to 76).
        usedMemory = (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory())/1024;
        if (usedMemory >= maxMemory * 0.9)
        {
            heapStatus = "Severely depleted";
            errorCount++;
        }
        else if (usedMemory >= maxMemory * 0.75)
        {
            heapStatus = "Heavily used";
            warningCount++;
        }
        else
            heapStatus = "Ok";
        usagePercent = Math.round(usedMemory * 100 / maxMemory);
        report += newLine +
                  "Memory Heap Status: " + heapStatus + newLine +
                  "   Total Heap: " + maxMemory + "k" + newLine +
                  "       In Use: " + usedMemory + "k " + "(" + usagePercent + "%)" + newLine;

        //////////////////////////////////////////////////////////////////////////
        //
        //  Check CPU usage
        //
        //////////////////////////////////////////////////////////////////////////
    	double
        	avg = 0.0,
        	total = 0.0;
    	
    	// Same locked averaging as metric_cpuavgpercentage; an average above 85 adds one warning.
    	synchronized(recentCPUUsageDataset)
    	{
    		for(int i = 0; i < recentCPUUsageDataset.size(); i++)
    		{
    			CPUUsageDatapoint p = (CPUUsageDatapoint) recentCPUUsageDataset.get(i);
    			total += p.usage;
    		}
    		if(recentCPUUsageDataset.size() == 0)
    		{
    			avg = 0.0;
    		}
    		else
    		{
    			avg = total/recentCPUUsageDataset.size();
    		}
    	}

        report += newLine;
        if (avg > 85)
        {
            report += "CPU Usage: High (" + Math.round(avg) + "% average over previous " + (AVG_CPU_USAGE_HISTORY_LENGTH_MS/1000) + " seconds)" + newLine;
            warningCount++;
        }
        else
            report += "CPU Usage: Ok" + newLine;

        //////////////////////////////////////////////////////////////////////////
        //
        //  Check operator list and socket list
        //
        //////////////////////////////////////////////////////////////////////////
        operatorsWithNoSocket = new ArrayList();
        socketsWithNoOperator = new ArrayList();

        opStatus = "Ok";
        Enumeration en = opTracker.getAllKnownConnections().elements();
        while (en.hasMoreElements())
        {
            op = (OperatorConnection)en.nextElement();
            // Only operators the tracker places on this server are checked against this server's
            // sockets; each one without a socket adds an error.
            if ((op.getServerID() != thisServer.getID()) || (transportMgr.getConnection(op.getRoutingID(), false) != null))
                continue;
            operatorsWithNoSocket.add(op);
            opStatus = "Issues identified";
            errorCount++;
        }

        // Each connected client socket whose partner routing ID has no tracker entry adds an
        // error.
        Enumeration csks = transportMgr.getConnectedClients();
        while (csks.hasMoreElements())
        {
            sck = (ServerSocketConnection)csks.nextElement();

            if (opTracker.getOperatorByRoutingID(sck.getProtocol().getRoutingIDForPartner()) != null)
                continue;
            socketsWithNoOperator.add(sck);
            opStatus = "Issues identified";
            errorCount++;
        }

        clientsWithNoQueue = new ArrayList();

        csks = transportMgr.getConnectedClients();
        while (csks.hasMoreElements())
        {
            sck = (ServerSocketConnection)csks.nextElement();
            String routingID = sck.getProtocol().getRoutingIDForPartner();

            // A client missing a queue for any of its sub-IDs is listed once and adds one error.
            boolean queuesDefinedViaClusterAwareness = true;

            //
            //  Make sure there is a queue open for each client
            //
            Vector clientSubIDs = org.drarimex.transport.common.Utilities.getMatchingClientSubIDs(routingID);
            for ( int i=0 ; i<clientSubIDs.size() ; i++ )
            {
                queueForClient = QueueRegistry.getQueue((String)clientSubIDs.get(i));
                if (queueForClient == null)
                    queuesDefinedViaClusterAwareness = false;
            }

            if (queuesDefinedViaClusterAwareness == false)
            {
                if ( !clientsWithNoQueue.contains( sck ) )
                {
                    clientsWithNoQueue.add(sck);
                }
                opStatus = "Issues identified";
                errorCount++;
            }
        }

        report += newLine +
                  "Operator List Status: " + opStatus + newLine;
        if (operatorsWithNoSocket.size() == 0)
            report += "   All operators have corresponding sockets" + newLine;
        else
        {
            report += "   One or more list operators have no socket connection" + newLine;
            for (int i=0; i < operatorsWithNoSocket.size(); i++)
            {
                op = (OperatorConnection)operatorsWithNoSocket.get(i);
                report += "      " + op.getCogID() + "|" + op.getLoginName() + newLine;
            }
        }

        if (socketsWithNoOperator.size() == 0)
            report += "   All socket connections correlate registered operators" + newLine;
        else
        {
            report += "   One or more list socket connections do not correlate to a registered operator" + newLine;
            for (int i=0; i < socketsWithNoOperator.size(); i++)
            {
                sck = (ServerSocketConnection)socketsWithNoOperator.get(i);
                report += "      " + sck.getProtocol().getRoutingIDForPartner() + newLine;
            }
        }

        if (clientsWithNoQueue.size() == 0)
            report += "   All connected clients have queues defined as expected" + newLine;
        else
        {
            report += "   One or more client connections do not have correlated queues defined properly" + newLine;
            for (int i=0; i < clientsWithNoQueue.size(); i++)
            {
                sck = (ServerSocketConnection)clientsWithNoQueue.get(i);
                report += "      " + sck.getProtocol().getRoutingIDForPartner() + newLine;
            }
        }

        //////////////////////////////////////////////////////////////////////////
        //
        //  Check heartbeats
        //
        //////////////////////////////////////////////////////////////////////////
        hungProcesses = anyProcessAppearsHung(false);

        // The anyProcessAppearsHung call above also updates the list the heartbeat loop uses, so a
        // tracker reported here is skipped by the loop's next check.
        report += newLine;
        if (hungProcesses.size() == 0)
            report += "Heartbeats: All processes are responding" + newLine;
        else
        {
            errorCount++;
            report += "Heartbeats: One or more processes appears to be hung" + newLine;
            for (int i=0; i < hungProcesses.size(); i++)
            {
                HeartbeatTracker
                    badTracker = (HeartbeatTracker)hungProcesses.get(i);
                long
                    timeElapsedMsec = System.currentTimeMillis() - badTracker.getLastPulsation();
                report += "      " +
                                           badTracker.getProcessName() + ": " +
                                           "currentactivity=\"" + badTracker.getCurrentAction() + "\", " +
                                           "expectedpulse=" + badTracker.getExpectedPulseInterval() + "ms, " +
                                           "timeelapsed=" + timeElapsedMsec + "ms" + newLine;
            }
        }

        //////////////////////////////////////////////////////////////////////////
        //
        //  Check service status
        //
        //////////////////////////////////////////////////////////////////////////
        serviceStatus = "Ok";
        Vector servicePools = getServicePools();
        Vector stoppedServices, excessivelyBusyServices, hitLoadLimitServices, hitLoadLimitPools, loadLimits;
        ActiveServicePool pool;
        MessageLoadLimit limit;

        stoppedServices = new Vector();
        excessivelyBusyServices = new Vector();
        hitLoadLimitServices = new Vector();
        hitLoadLimitPools = new Vector();
        loadLimits = null;
        for (int i=0; i < servicePools.size(); i++)
        {
            pool = (ActiveServicePool)servicePools.get(i);

            // A pool whose peak busy count reached its size is excessively busy, and a status
            // other than 1 counts as stopped. Any load limit whose in-process peak reached its
            // limit is recorded with its pool in index-aligned vectors for the report below.
            if (pool.getPeakBusyCount() >= pool.getPoolSize())
                excessivelyBusyServices.add(pool);
            if (pool.getStatus() != 1)
                stoppedServices.add(pool);
            loadLimits = pool.getLoadLimitSet();
            for (int j=0; j < loadLimits.size(); j++)
            {
                limit = (MessageLoadLimit)loadLimits.get(j);
                if (limit.maxInProcess >= limit.msgLimit)
                {
                    hitLoadLimitServices.add(limit);
                    hitLoadLimitPools.add(pool);
                }
            }
        }

        report += newLine +
                  "Services Status: " + serviceStatus + newLine;
        if (stoppedServices.size() == 0)
            report += "   All services are up and running" + newLine;
        else
        {
            warningCount++;
            report += "   One or more services are down" + newLine;
            for (int i=0; i < stoppedServices.size(); i++)
            {
                pool = (ActiveServicePool)stoppedServices.get(i);
                report += "      " + pool.getName() + newLine;
            }
        }
        if ((excessivelyBusyServices.size() == 0) && (hitLoadLimitServices.size() == 0))
            report += "   All services pools are adequately sized for load" + newLine;
        else
        {
            if (excessivelyBusyServices.size() > 0)
            {
                warningCount++;
                report += "   One or more services have hit peak usage" + newLine;
                for (int i=0; i < excessivelyBusyServices.size(); i++)
                {
                    pool = (ActiveServicePool)excessivelyBusyServices.get(i);
                    report += "      " + pool.getName() + newLine;
                }
            }
            if (hitLoadLimitServices.size() > 0)
            {
                warningCount++;
                report += "   One or more message load limits have hit peak usage" + newLine;
                for (int i=0; i < hitLoadLimitServices.size(); i++)
                {
                    limit = (MessageLoadLimit)hitLoadLimitServices.get(i);
                    pool = (ActiveServicePool)hitLoadLimitPools.get(i);
                    report += "      " + pool.getName() + ": " + newLine;
                    for (int j=0; j < limit.msgTypes.size(); j++)
                    {
                        MessageLoadLimit.LimitMessageType msgType = (MessageLoadLimit.LimitMessageType)limit.msgTypes.get(j);
                        report += "         " + "msgclass=" + msgType.msgClassName + ", " +
                                  "attributes=[" + msgType.msgAttributes + "], content=[" + msgType.msgContent + "]" + newLine;
                    }
                }
            }
        }

        //////////////////////////////////////////////////////////////////////////
        //
        //  Check expiration logic
        //
        //////////////////////////////////////////////////////////////////////////
        expirationStatus = "Ok";
        // Compares the next expiration time with now, and 0 reads as OK. A lag over 2000 ms up to
        // 10000 ms is a warning and anything beyond is an error, so a deadline 5000 ms in the past
        // is reported as sluggish.
        expTime = ExpirationVector.getNextExpirationTime();
        long diffMsec = expTime - System.currentTimeMillis();
        long lagMsec = Math.abs(diffMsec);
        report += newLine;
        if ((expTime != 0) && (diffMsec < -2000))
        {
            if ((diffMsec < -2000) && (diffMsec >= -10000))
            {
                report += "Expiration logic: Expiration is sluggish (" + lagMsec + "ms lag)" + newLine;
                warningCount++;
            }
            else
            {
                report += "Expiration logic: Expiration is lagging severely or has stopped (" + lagMsec + "ms lag)" + newLine;
                errorCount++;
            }
        }
        else
            report += "Expiration logic: OK (" + lagMsec + "ms lag)" + newLine;

        //////////////////////////////////////////////////////////////////////////
        //
        //  Check database connection manager
        //
        //////////////////////////////////////////////////////////////////////////
        dbStatus = "Ok";
        Connection conn = null;
        dbError = "";
        try
        {
            // A connection is taken and returned at once. conn stays null only when getConnection
            // threw, which selects the failure line below.
            conn = DatabaseManager.getConnection();
            DatabaseManager.closeConnection(conn);
        }
        catch (Exception e)
        {
            dbError = e.getMessage();
            dbStatus = "Issues detected";
        }
        report += newLine +
                  "Database Connection Manager Status: " + dbStatus + newLine;
        if (conn != null)
        {
            report += "   Connection allocation test successful" + newLine;
        }
        else
            report += "   Connection allocation test failed: " + dbError + newLine;

        //////////////////////////////////////////////////////////////////////////
        //
        //  Check log entries
        //
        //////////////////////////////////////////////////////////////////////////
        List
            warnings, severePublique;
        LogRecord
            lr;
        Vector
            logEntries;

        warnings = new ArrayList();
        severePublique = new ArrayList();
        // Scans a clone of the recent entries, so concurrent logging cannot change the list during
        // the scan. SEVERE and above count as errors, WARNING and above as warnings.
        logEntries = (Vector)recentLogEntries.clone();
        for (int i=0; i < logEntries.size(); i++)
        {
            lr = (LogRecord)logEntries.get(i);
            if (lr.getLevel().intValue() >= Level.SEVERE.intValue())
            {
                severePublique.add(lr);
            }
            else if (lr.getLevel().intValue() >= Level.WARNING.intValue())
            {
                warnings.add(lr);
            }
        }
        report += newLine;
        if ((severePublique.size() == 0) && (warnings.size() == 0))
            report += "Log Status: No errors or warnings" + newLine;
        else
        {
            report += "Log Status: One or more errors or warnings detected" + newLine;
            if (severePublique.size() > 0)
            {
                report += "   The following ERROR(s) were recorded recently:" + newLine;
                for (int i=0; i < severePublique.size(); i++)
                {
                    lr = (LogRecord)severePublique.get(i);
                    String prefix = "       [" + new Date(lr.getMillis()) + "]: ";
                    int len = prefix.length();
                    // Continuation lines of a multi-line message are indented by the prefix width,
                    // so they line up under the message text.
                    String blanks = "";
                    for (int j=0; j < len; j++)
                        blanks += " ";
                    report += Utilities.replaceSubText(prefix + lr.getMessage(), "\n", "\n" + blanks) + newLine;
                }
            }
            if (warnings.size() > 0)
            {
                if (severePublique.size() > 0)
                    report += newLine;
                report += "   The following WARNING(s) were recorded recently:" + newLine;
                for (int i=0; i < warnings.size(); i++)
                {
                    lr = (LogRecord)warnings.get(i);
                    String prefix = "       [" + new Date(lr.getMillis()) + "]: ";
                    int len = prefix.length();
                    String blanks = "";
                    for (int j=0; j < len; j++)
                        blanks += " ";
                    report += Utilities.replaceSubText(prefix + lr.getMessage(), "\n", "\n" + blanks) + newLine;
                }
            }

        }

        //////////////////////////////////////////////////////////////////////////
        //
        //  Return results
        //
        //////////////////////////////////////////////////////////////////////////
        warningCount = warningCount + Math.min(1, warnings.size());
        // The log adds at most one warning and one error to the totals, however many entries were
        // found.
        errorCount = errorCount + Math.min(1, severePublique.size());
        report += newLine +
                  "============================================================" + newLine +
                  "Health check complete" + newLine +
                  "   Errors:   " + errorCount + newLine +
                  "   Warnings: " + warningCount + newLine +
                  "============================================================" + newLine;
        return(report);
    }
    

    /**
     * Serves a client outside the socket transport after checking its credentials against the
     * database. A failed check returns an exception message instead of throwing, and without
     * returnResponse the message is only dispatched and null is returned.
     */
    public TransportMsg onThinRPC(String AuthID,long cog,String AuthPassword,TransportMsg msg,boolean returnResponse) throws Exception
    {
        
        try
        {
            validateOperatorAndPassword( cog,  AuthID,  AuthPassword);            
        }
        catch (Exception ex)
        {
            return new TransportExceptionMsg(new TransportException("User is not a Registered User: Invalid UserName or Password"));
        }
        
        
        if ( ! returnResponse )
        {
            threadedMsgDispatcher(msg);
        }
        else
        {
            // A private memory queue under a random ID, such as temp-rpc(12/op1):123456, becomes
            // the message source, so the reply is routed to it; the queue is undefined in finally
            // whatever happens.
            String queueID = "temp-rpc("+cog+"/"+AuthID+"):"+Math.round(Math.random()*Integer.MAX_VALUE);
            try
            {
                //  create a temp queue
                MemoryMsgQueue tempQueue = new MemoryMsgQueue();
                org.drarimex.transport.queue.QueueRegistry.acceptQueue(tempQueue,queueID);

                String sourceID = msg.getSourceID();
                msg.setSourceID(queueID);
                
                threadedMsgDispatcher(msg);
                
                // create a pull listener to apply to the queue
                final TransportMsg requestMsg = msg;
                // Only the message whose correlation ID equals the request's trace ID is taken.
                // The wait lasts up to 1800000 ms (30 minutes), after which the caller's source ID
                // is restored on the reply, or an exception reports the timeout.
                MessageQueuePreviewListener pull = new MessageQueuePreviewListener() {
                    public boolean readyForMessage(TransportMsg msg) {
                        return msg.getCorrelationID() == requestMsg.getTraceID();
                    }
                };
                tempQueue.waitForMessage(pull,30*60*1000);
                if (tempQueue.areMessagesPending(pull)) {
                    CorrelatedReplyMsg responseMsg = (CorrelatedReplyMsg)tempQueue.pullNextMessage(pull);
                    tempQueue.markAsProcessed(responseMsg);
                    responseMsg.setSourceID(sourceID);
                    return responseMsg;

                } else {
                    throw new Exception("Operation timed out while waiting for OperationResponse");
                }
            }
            finally
            {
                org.drarimex.transport.queue.QueueRegistry.undefineQueue(queueID);
            }
        }
        
        return null;
       
    }
    
    public Object onThinAuthenticate(String AuthID,long cog,String AuthPassword) throws Exception
    {
        
        // Dispatches a RequestAuthenticationMsg carrying the credentials both in its constructor
        // and as properties, then waits up to 120000 ms on a temporary queue for the correlated
        // reply. A ResponseAuthenticationMsg yields its operator, and any other reply is returned
        // as is with its destination set to the request's original source.
        String queueID = "temp-rpc("+cog+"/"+AuthID+"):"+Math.round(Math.random()*Integer.MAX_VALUE);
        try
        {
                  
            //  login messages goes to auth specific queue 
            final RequestAuthenticationMsg rrm = new RequestAuthenticationMsg(AuthID,AuthPassword,cog);
            rrm.setLongProperty("cog",cog);     
            rrm.setStringProperty("operatorname",AuthID);
            rrm.setStringProperty("password",AuthPassword);
            rrm.setBooleanProperty("AUTH_LOCAL_ONLY",false);

            
            //  create a temp queue
            MemoryMsgQueue tempQueue = new MemoryMsgQueue();
            org.drarimex.transport.queue.QueueRegistry.acceptQueue(tempQueue,queueID);

            String sourceID = rrm.getSourceID();
            rrm.setSourceID(queueID);
            
            threadedMsgDispatcher(rrm);
            
            // create a pull listener to apply to the queue
            MessageQueuePreviewListener pull = new MessageQueuePreviewListener() {
                public boolean readyForMessage(TransportMsg msg) {
                    return msg.getCorrelationID() == rrm.getTraceID();
                }
            };
            tempQueue.waitForMessage(pull,2*60*1000);
            if (tempQueue.areMessagesPending(pull)) {
                TransportMsg msg = tempQueue.pullNextMessage(pull);
                tempQueue.markAsProcessed(msg);
                msg.setDestinationID(sourceID);
                if (!(msg instanceof ResponseAuthenticationMsg))
                {
                    return msg;
                }
                else
                {
                    return ((ResponseAuthenticationMsg)msg).getOperator();
                }

            } else {
                throw new Exception("Operation timed out while authenticating");
            }

        }
        finally
        {
            org.drarimex.transport.queue.QueueRegistry.undefineQueue(queueID);
        }
       
    } 

    /**
     * This main method is carries the code which loads the common service manager.
     */
    public static void main(String [] args)
    {
        try {

            // -cfgmaster and -cfglocal each take the next argument as the master or local
            // configuration path; a malformed path ends main before any manager is built.
            for(int i=0;i<args.length;i++)
            {
                if ("-cfgmaster".equals(args[i]))
                {
                    System.out.println("Config path specified: " + args[i + 1]);
                    org.drarimex.common.configuration.ConfigurationManager.setConfigPath(args[i + 1], ConfigurationManager.CONFIG_MASTER);

                }
                if ("-cfglocal".equals(args[i]))
                {
                    System.out.println("Config override path found: " + args[i + 1]);
                    org.drarimex.common.configuration.ConfigurationManager.setConfigPath(args[i + 1], ConfigurationManager.CONFIG_LOCAL);

                }
            }
        } catch ( MalformedURLException ex ) {
            ex.printStackTrace();
            return;
        }

        // Each pass builds a fresh manager. If a SEVERE record was counted during construction, it
        // is not started and the loop builds another straight away. A soft reset ends the pass,
        // while a soft shutdown or kill exits with status 16.
        while (true)
        {
            RemoteServiceManager rsm = null;
            rsm = new RemoteServiceManager();

            if (rsm.getErrorCount() > 0)
            {
                rsm.getLogger().severe("Unable to start ServiceManager due to errors");
            }
            else
            {
                rsm.startAll();
                rsm.getLogger().info("ServiceManager is running...");
                try
                {
                    while (!rsm.serviceKilled)
                    {
                        Thread.sleep(500);

                        // Checked every 500 ms; a soft reset writes a minidump, stops everything
                        // and falls through to the rebuild below.
                        if (rsm.getSoftResetRequested())
                        {
                            rsm.dumpServerState("SoftReset requested", true);
                            rsm.stopAll();
                            break;
                        }
                        else if (rsm.getSoftShutdownRequested())
                        {
                            rsm.dumpServerState("SoftShutdown requested", true);
                            rsm.stopAll();
                            System.exit(16);
                            return;
                        }
                    }
                    // Kill stops the manager and waits one second before exiting.
                    if (rsm.serviceKilled)
                    {
                        rsm.getLogger().info("Termination requested");
                        rsm.stopAll();
                        Thread.sleep(1000);
                       	System.exit(16);
                        return;
                    }
                }
                catch (InterruptedException e)
                {
                }
            }
            rsm.getLogger().info("ServiceManager has shut down");
            rsm = null;
            // The old instance is released and a collection requested before the next pass builds
            // a new one.
            System.gc();
        }
    }
    /**
     * One usage figure from accept together with the snapshot time in ms it belongs to; accept
     * removes it once it is older than AVG_CPU_USAGE_HISTORY_LENGTH_MS.
     */
    class CPUUsageDatapoint
    {
    	double usage;
    	long timestamp;
    }
}
