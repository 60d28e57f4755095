package org.drarimex.client.common;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Logger;

import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.client.util.loadsim.queue.FileBasedMsgQueueWithMsgRecording;
import org.drarimex.common.ExpirationVector;
import org.drarimex.common.FieldFormatter;
import org.drarimex.common.HeartbeatTracker;
import org.drarimex.common.OperatorUtils;
import org.drarimex.common.Utilities;
import org.drarimex.common.activitymonitor.GlobalActivityNode;
import org.drarimex.common.activitymonitor.GlobalActivityTracker;
import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationException;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.logging.CMISLoggerFunctions;
import org.drarimex.common.service.OperatorConnectedMsg;
import org.drarimex.common.service.OperatorConnection;
import org.drarimex.common.service.OperatorDisconnectedMsg;
import org.drarimex.common.service.authentication.AuthenticationService;
import org.drarimex.common.service.authentication.msg.RequestAuthenticationMsg;
import org.drarimex.common.service.authentication.msg.ResponseAuthenticationMsg;
import org.drarimex.common.servicemanager.DiagnosticDumpRequestMsg;
import org.drarimex.common.servicemanager.DiagnosticDumpResponseMsg;
import org.drarimex.common.threadpool.AsyncAction;
import org.drarimex.common.threadpool.ThreadPool;
import org.drarimex.common.timesync.TimeSynchronizer;
import org.drarimex.common.vpn.VPNException;
import org.drarimex.common.vpn.VPNManager;
import org.drarimex.transport.common.MessageListener;
import org.drarimex.transport.common.MessageListenerFilter;
import org.drarimex.transport.common.MessageListenerFilterCriteria;
import org.drarimex.transport.common.ServerStatus;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.impl.MessageTransferStats;
import org.drarimex.transport.impl.TransportClient;
import org.drarimex.transport.impl.sockets.client.SocketBasedClient;
import org.drarimex.transport.impl.sockets.protocol.MsgIOProtocol;
import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.OperationRequestMsg;
import org.drarimex.transport.msg.TransportExceptionMsg;
import org.drarimex.transport.msg.TransportMsg;
import org.drarimex.transport.queue.DelayedDBWriteMsgQueue;
import org.drarimex.transport.queue.FileBasedMsgQueue;
import org.drarimex.transport.queue.MemoryMsgQueue;
import org.drarimex.transport.queue.MessageQueue;
import org.drarimex.transport.queue.MessageQueueException;
import org.drarimex.transport.queue.MultiplexedMsgDistributor;
import org.drarimex.transport.queue.QueueRegistry;
import org.drarimex.transport.queue.TimeFetcher;

public class CMISServicesProxy implements MessageListener, RemoteDiagnosticListener, RPCClient
{
    //==============================================================================
    // Class Constants
    //------------------------------------------------------------------------------
    // Configuration file names
    private static final String DEF_CFGFILE_PROXY = "CMISServicesProxyConfig.xml";
    private static final String DEF_CFGFILE_LOCALSM = "LocalServiceManagerConfig.xml";
    private static final String DEF_CFGFILE_SENDROUTING = "ClientMsgRoutingConfig.xml";

    // Miscellaneous constants
    private static final String DEF_DATAFILE_TIMEOUTDATA = "RequestResponseTimes.props";

    //==============================================================================
    // Class Variables
    //------------------------------------------------------------------------------
    /** Stack trace of the point where this instance was allocated */
    private String allocationPoint = "";  // Diagnostic

    /** Set this variable to <code>true</code> to force local-only authentication */
    private boolean AUTHENTICATE_LOCAL_ONLY = false;

    // This workstation ID identifies this machine to the server
    private int workstationID;

    /** Flag to indicate currently registered status (auth by either local or AppServer) */
    private boolean isUserRegistered = false;

    /** Flag to indicate status of client-registration process
     * This flag is raised prior to launching VPN and connecting, and lowered when
     * the user is either connected or unregistered. */
    private boolean isRegistrationPending = false;

    /** Flag to indicate that the current registration was made by the AppServer */
    private boolean wasUserRegisteredRemotely = false;

    /** The operator currently identified to the CMIS.*/
    private CMISOperator operator = null;

    /** The RoutingID assigned to this proxy.*/
    private String strRoutingIDForSelf = null;

    /** Mechanism to determine the logical connect status regardless
     * of how the implementor manages the connection.
     */
    private ConnectivitySensor mcsSensor = null;

    /** This field stores the MessageID from the authentication request that
     * started the currently-active connection.  By storing it, we're able to tell
     * when the currently authenticated connection becomes "stale".  This is
     * relevant only while isUserRegistered is true.
     * */
    private long registrationMessageID = 0;

    /** <code>start()</code> and <code>stop()</code> raise and lower this flag
     * to indicate the proxy's running status. */
    private boolean isProxyStarted = false;

    /** Vector of msg listeners to be notified upon message receipt */
    private Vector applicationListeners = new Vector();

    /** Vector of weakly referenced msg listeners to be notified upon message receipt */
    private Vector weakApplicationListeners = new Vector();

    /** Vector of message filters configured on the registered listeners */
    private Vector listenerFilters = new Vector();

    /** Vector of message filters configured on the weakly referenced listeners */
    private Vector weakListenerFilters = new Vector();


    /** LocalServiceManager instance to be used to control the services
     * launched by this CMISServicesProxy instance */
    private LocalServiceManager localSvcMgr = null;

    /** Configuration for this instance */
    private Configuration proxyConfig = null;

    /** An identifier for the transport mechanism, read from the
     * server/transport setting (defaults to oldsockets). */
    private String transportType = null;
    private String trustStoreName = null;
    private String trustStorePW = null;

    /** This client's interface to the transport mechanism */
    private TransportClient transportLayer = null;

    /** Distributor for the client's inbound queues */
    private MultiplexedMsgDistributor inboundQueueSet = null;

    /**
     * This hashtable maps message class name patterns to send-routing
     * modes, as read from the client routing configuration.  The cache
     * holds the resolved mode for each message class name.
     */
    private Hashtable routingTable = new Hashtable();
    private Hashtable routingTableCache = new Hashtable();

    /**
     * This value retrieved from the config file is used to
     * create an instance of MessageThrottler.  <u>maxMsgs</u>
     * is the maximum number of messages that will be
     * processed by send routing over interval <u>sendInterval</u> in seconds;
     */
    private MessageThrottler msgThrottle = null;

    /** Logging facility */
    private Logger logger = null;

    /** If <u>true</u>, CMISServicesProxy will run in an abbreviated
     * mode, locking out additional services to reduce memory usage */
    private boolean inDietMode = false;

  /**
   *  This field represents the setting of the element
   *        <server>
   *            <enabletransport>true</enabletransport>
   *        </server>
   *        from the proxy configuration.
   */
    private boolean enableTransportLayer;

    /**
     * This flag controls whether the client proxy automatically dumps to disk
     * the complete history chain of every message it receives.
     * It is controlled by a configuration option and defaults to the setting
     * of messaging/debug.
     */
    private boolean shouldDumpMsgHistory;

    /**
     * This flag controls whether the client proxy automatically dumps
     * message properties in XML format for every message it receives.
     * It is controlled by a configuration option and defaults to the setting
     * of messaging/debug.
     */
    private boolean shouldDumpMsgPropsAsXML;

    /**
     * These fields store the address information of the remote server
     */
    private String serverName;
    private int serverMsgPort;
    private int serverDiagPort;

  /** If set to a non-zero value, this limits client-server
   * interactions to the specified line speed. mainly for
   * testing/debugging - may also be used for
   * emulating deployment over low-bandwidth circuits. */
  private double debugXferRateLimit = 0;

  /** Allows the CorrespondentPartner state to be reset so
   * that disconnect/reconnect functionality can be tested
   * without having to physically disable network connections.
   */
  private boolean enableDisconnectionTesting;

  /** The <u>minimum</u> timeout value for send-and-wait calls, in
   * milliseconds (configured in seconds). */
  private int sendAndWaitTimeoutFloor = 0;

    /** Checksum of the client for comparison with the version on the server */
    private static int clientChecksum = 0;
    private String softwareVersion;
    private String queueType;
    private String queueTypeParms = "";

    /** Used to remember for dispatch callback messages that request reply messages */
    private Hashtable msgReplyListeners = new Hashtable();

    /**
     * This hashtable holds message responses for use by the sync-send functionality.
     */
    private Hashtable msgReplies = new Hashtable();

    /** This hashtable holds outbound messages for use by correlated reply messages. */
    private Hashtable msgRequests = new Hashtable();

    /** Statistics
     * These fields track the overall round-trip performance of messages sent via
     * the known send-and-wait functions.
     */
    private Properties maxCycleTimeTable = new Properties();
    private double initialSpeedFactor = 0.25;
    private Vector operatorQueueNames = new Vector();

    /**
     * These values represent the total number of send-and-wait
     * message cycles completed over the duration of this instance.
     * The long-sum member is designed to accommodate truly
     * inhuman levels of useage (1mil/second will still last over
     * 290,000 years before wrapping to zero).
     */
    private long totalSendAndWaitsCompleted = 0;
    private long totalSendAndWaitCycleTime = 0;
    private long minSendAndWaitCycleTime = Long.MAX_VALUE;
    private long maxSendAndWaitCycleTime = 0;

    /**
     * Name of the in-memory queue used for messages delivered
     * directly to the client.
     */
    private static String ipcClientQueueName = "DirectClientQueue";

    /** Diagnostics Support Thread */
    private RemoteDiagnosticThread diagnosticThread = null;
    private boolean startDiagThread = false;

    /** Inbound message dispatcher */
    private ThreadPool msgDispatcher = new ThreadPool("CMISServicesProxy Msg Dispatcher", 0, 0, 5000, 10, true);

    SimpleDateFormat dfWaitForResponse = new SimpleDateFormat("HH:mm:ss z");

  /**
   * This vector holds recent cycle times, timestamps, etc. for use by the diagnostics system.
   */
  Vector allRequestResponseTimes = new Vector();
  private static final int MAX_CYCLE_TIMES_TO_KEEP = 64;

  // -- Structure to store request/response time information for a single RPC call
  static class RequestResponseTime
  {
    long whenSent;
    String messageSignature;
    String routePattern;
    long cycleTime;

    long transmissionLatency = 0;
    long processingTime = 0;
    int requestPhysicalSize = 0;
    int requestLogicalSize = 0;
    long requestTransferTime = 0;
    int responsePhysicalSize = 0;
    int responseLogicalSize = 0;
    long responseTransferTime = 0;
  }
    
  /** Thread to monitor logical connection status */
  private ConnectedStatusMonitorThread monitorThread = null;

  static
  {
    //------------------------------------------------------------------------------
    // Define the default database configuration file instance to read if an application
    // hasn't already defined it.
    try
    {
      // -- Copy database config settings from the global database config
      Configuration dbcfg = ConfigurationManager.getConfiguration(DatabaseManager.CONFIG_FILE_NAME);
      Configuration inlineDBConfig = ConfigurationManager.getConfigurationFromText("<?xml version=\"1.0\"?>\n"
          + "<config>\n"
          + "  <database>\n"
          + "    <driver>"+dbcfg.getStringDef("database/driver", "com.mckoi.JDBCDriver") + "</driver>\n"
          + "    <url>"+dbcfg.getStringDef("database/url", "jdbc:mckoi:local://./datastore/db.conf") + "</url>\n"
          + "    <login>"+dbcfg.getStringDef("database/login", "admin_user") + "</login>\n"
          + "    <password>"+dbcfg.getStringDef("database/password", "CHANGE_ME") + "</password>\n"
          + "    <catalog>"+dbcfg.getStringDef("database/catalog", "null") + "</catalog>\n"
          + "    <schema>"+dbcfg.getStringDef("database/schema", "APP") + "</schema>\n"
          + "    <trackconnections>"+dbcfg.getStringDef("database/trackconnections", "true") + "</trackconnections>\n"
          + "    <openrefconnection>"+dbcfg.getStringDef("database/openrefconnection", "true") + "</openrefconnection>\n"
          + "    <preallocate>\n"
          + "      <enabled>"+dbcfg.getStringDef("database/preallocate/enabled", "true") + "</enabled>\n"
          + "      <minsize>"+dbcfg.getStringDef("database/preallocate/minsize", "2") + "</minsize>\n"
          + "      <maxsize>"+dbcfg.getStringDef("database/preallocate/maxsize", "4") + "</maxsize>\n"
          + "      <expiration>"+dbcfg.getStringDef("database/preallocate/expiration", "180000") + "</expiration>\n"
          + "    </preallocate>\n"
          + "  </database>\n"
          + "</config>\n"
          );
      DatabaseManager.setConfigInstance(inlineDBConfig);
    }
    catch (ConfigurationException e)
    {
      System.out.println("Unable to set default database options:");
      System.out.println(e.getMessage());
    }

    //------------------------------------------------------------------------------
    // Compute packages hash for this client
    Package[] assemblyList = Package.getPackages();
    for (int i=0; i < assemblyList.length; i++)
    {
      if ( (i % 2) == 0 )
        clientChecksum |= assemblyList[i].hashCode();
      else
        clientChecksum ^= assemblyList[i].hashCode();
    }
  }

//==============================================================================
// Instance Methods
//------------------------------------------------------------------------------
  public CMISServicesProxy( ) throws TransportException
  {
    this(DEF_CFGFILE_PROXY, DEF_CFGFILE_LOCALSM);
  }


  /**
   * Initializes this instance of the CMISServicesProxy.
   * @param strProxyConfig The filename of the Proxy's configuration file.
   * @param strLSMConfig The filename the the Local Service Manager's configuration file.
   * @throws org.drarimex.transport.common.TransportException If any kind of
   * initialization errors occurr.
   */
  public CMISServicesProxy(String strProxyConfig, String strLSMConfig) throws org.drarimex.transport.common.TransportException
  {
    // Record where this instance was allocated
    allocationPoint = Utilities.getStackTrace();

    //------------------------------------------------------------------------------
    // Load main configuration file
    try
    {
      readConfigFile(strProxyConfig);
    }
    catch (Exception e)
    {
      String filename;
      try
      {
        filename = ConfigurationManager.getReadLocation(strProxyConfig).getFile();
      }
      catch (Exception ex)
      {
        filename = strProxyConfig;
      }

      throw new TransportException("Unable to locate/read config file:" + filename);
    }

    try
    {
      //------------------------------------------------------------------------------
      // Read (or generate) the workstationID
      readWorkstationID();

      // Throw an exception if we got a bogus value
      if (workstationID <= 0) throw new Exception();
    }
    catch (Exception e)
    {
      System.out.println("ERROR: WorkstationID in CMISServicesProxy is missing or invalid");
      throw new org.drarimex.transport.common.TransportException("ERROR: WorkstationID in CMISServicesProxy is missing or invalid");
    }


    //------------------------------------------------------------------------------
    // Create the logging instance
    CMISLoggerFunctions.establishCMISLogger();
    logger = Logger.getLogger("CMIS");


    //------------------------------------------------------------------------------
    // Messaging debug, diet mode and diagnostic thread settings
    boolean debugMessaging = proxyConfig.getBooleanDef("messaging/debug", false);
    inDietMode = "diet".equalsIgnoreCase(proxyConfig.getStringDef("mode", "normal"));
    startDiagThread = proxyConfig.getBooleanDef("enablediagnostics", !inDietMode);

    // Grab the queue type
    queueType = proxyConfig.getStringDef("messaging/queuetype", "file");
    shouldDumpMsgHistory = proxyConfig.getBooleanDef("messaging/dumphistory", debugMessaging);
    shouldDumpMsgPropsAsXML = proxyConfig.getBooleanDef("messaging/dumpasxml", debugMessaging);
    enableDisconnectionTesting = proxyConfig.getBooleanDef("messaging/enabledisconnectiontesting", true);

    int nColonPos = queueType.indexOf(":");
    if (nColonPos > 0)
    {
      queueTypeParms = queueType.substring(nColonPos + 1);
      queueType = queueType.substring(0, nColonPos);
    }
    else
    {
      // If the queue type is "file" but no parms were given, set default parms
      if ("file".equals(queueType.toLowerCase()))
      {
        queueTypeParms = "msqqueue/client/";
      }
    }
    

    //------------------------------------------------------------------------------
    // Debugging changes go here
    if (debugMessaging == true)
    {
      // Turn on high-level debugging messaging
      TransportMsg.setDefaultHistorySize(256);
      TransportMsg.setDefaultDebugMode(true);
    }
    else
    {
      TransportMsg.setDefaultHistorySize(256);
    }

    //------------------------------------------------------------------------------
    // Get software version, if present
    try
    {
      softwareVersion = ConfigurationManager.getConfiguration("VersionConfig.xml").getStringDef("versionid", "UNKNOWN");
    }
    catch (ConfigurationException e)
    {
      logger.warning("Error reading VersionConfig.xml:");
      logger.warning(e.toString());
      softwareVersion = "UNKNOWN";
    }

    //------------------------------------------------------------------------------
    // Create and open inbound queue properties needed by the CMISServicesProxy
    inboundQueueSet = new MultiplexedMsgDistributor();
    inboundQueueSet.addMsgListener(this);

    openQueue(ipcClientQueueName, MemoryMsgQueue.class, true, false);

    //------------------------------------------------------------------------------
    // Set up message throttling
    msgThrottle = new MessageThrottler(proxyConfig.getIntDef("messaging/throttle/maxcount", 0),
                                       proxyConfig.getIntDef("messaging/throttle/interval", 0)
                                           * 1000);

    //------------------------------------------------------------------------------
    // Read in lower-level transport config settings
    transportType = proxyConfig.getStringDef("server/transport", "oldsockets").toLowerCase();
    trustStoreName = proxyConfig.getStringDef("server/truststorename", null);
    trustStorePW = proxyConfig.getStringDef("server/truststorepw", null);
    enableTransportLayer = proxyConfig.getBooleanDef("server/enabletransport", true);
    serverMsgPort = proxyConfig.getIntDef("server/msgport", 3101);
    serverDiagPort = proxyConfig.getIntDef("server/diagport", serverMsgPort);
    debugXferRateLimit = proxyConfig.getDoubleDef("server/linespeed", 0) * 1000;
    sendAndWaitTimeoutFloor = proxyConfig.getIntDef("server/timeoutfloor", 60) * 1000;

    serverName = proxyConfig.getStringDef("server/host", null);
    if (serverName == null)
    {
      logger.warning("<server> element is missing, assuming default host");
      try
      {
        serverName = InetAddress.getLocalHost().getHostName();
      }
      catch (UnknownHostException e)
      {
        serverName = "localhost";
      }
    }

    logger.info("Proxy Settings:    ");
    logger.info("   VersionID:         '" + softwareVersion + "'");
    logger.info("   WorkstationID:     " + workstationID);
    logger.info("   Queue type:        " + queueType + "(" + queueTypeParms + ")");
    logger.info("   Dump msg history:  " + shouldDumpMsgHistory);
    logger.info("   Message Transport: " + transportType);
    logger.info("   Transport Enabled: " + enableTransportLayer);
    logger.info("   Server name:       " + serverName);
    logger.info("   Message port:      " + serverMsgPort);
    logger.info("   Diagnostic port:   " + serverDiagPort);
    logger.info("   Min cycle timeout: " + sendAndWaitTimeoutFloor + "ms");


    //------------------------------------------------------------------------------
    // Sensor reporting the proxy's logical and physical connection status
    mcsSensor = new ConnectivitySensor()
    {
      public ConnectivitySensorResult isLogicallyConnected()
      {
        ConnectivitySensorResult cs = new ConnectivitySensorResult();
        cs.isConnected = CMISServicesProxy.this.getIsConnectionAlive() && !CMISServicesProxy.this.getIsRegistrationPending();
        cs.wasNormalTermination = CMISServicesProxy.this.wasDisconnectControlled();

        return cs;
      }

      public ConnectivitySensorResult isPhysicallyConnected()
      {
        ConnectivitySensorResult cs = new ConnectivitySensorResult();
        cs.isConnected = CMISServicesProxy.this.getIsConnectionAlive();
        cs.wasNormalTermination = CMISServicesProxy.this.wasDisconnectControlled();

        return cs;
      }

      public void sendMessage(TransportMsg tm) throws Exception
      {
        CMISServicesProxy.this.sendMessage(tm);
      }
    };

    // Start the ConnectedStatusMonitorThread, defined at the bottom of this
    // class file.
    monitorThread = new ConnectedStatusMonitorThread();
    monitorThread.setDaemon(true);
    monitorThread.start();

    //------------------------------------------------------------------------------
    // Create the LocalServiceManager, start diagnostic thread
    if (inDietMode == false)
    {
      this.localSvcMgr = new LocalServiceManager(strLSMConfig, "SERVER=LOCAL", ipcClientQueueName, mcsSensor);
      this.localSvcMgr.defineRootObject("proxy", this);
      logger.info("LocalServiceManager allocated");
    }

    diagnosticThread = new RemoteDiagnosticThread(4444, this);
    if (this.startDiagThread == true)
    {
      diagnosticThread.start();
      logger.info("Diagnostic thread started");
    }

    //------------------------------------------------------------------------------
    // Read msg send-routing table, if present
    readSendRoutingTable();
    logger.info("Send routing table established");

    //------------------------------------------------------------------------------
    // Read timeout tables
    try
    {
      maxCycleTimeTable.load(new FileInputStream(DEF_DATAFILE_TIMEOUTDATA));

      if (maxCycleTimeTable.containsKey("netspeed") == true)
      {
        initialSpeedFactor = Double.parseDouble(maxCycleTimeTable.getProperty("netspeed"));
      }

      logger.info("Request-response timeout database loaded");
    }
    catch (FileNotFoundException fnfe)
    {
      logger.info("Request-response timeout database not found: new one will be started");
    }
    catch (IOException ioe)
    {
      System.out.println("ERROR: Unable to read Request-response timeout database: IOException generated");
      throw new org.drarimex.transport.common.TransportException("Unable to read Request-response timeout database");
    }
  }


  /**
   * Reads the message routing table from the configuration
   * file ClientMsgRoutingConfig.xml
   */
  private void readSendRoutingTable()
  {
    try
    {
      Configuration cfg = ConfigurationManager.getConfiguration(DEF_CFGFILE_SENDROUTING);
      List lst = cfg.getSubConfigurations("sendroute");
      
      for (int i=0; i < lst.size(); i++)
      {
        Configuration rtMap = (Configuration)lst.get(i);
        String pattern = rtMap.getStringDef("message", "*");
        String messageType = rtMap.getStringDef("pattern", "localfirst");
        
        pattern = Utilities.replaceSubText(pattern, ".", "[.]");
        pattern = Utilities.replaceSubText(pattern, "*", ".+");

        routingTable.put(pattern, messageType);
      }
    }
    catch (ConfigurationException e)
    {
      System.out.println("Error reading client routing config:");
      e.printStackTrace();
    }
  }

  /**
   * Make an object available by name to the local (embedded) server
   * @param name The name of the defined root object to create.
   * @param rootObject The object to be made available
   */
  public void defineRootObject(String name, Object rootObject)
  {
    if (localSvcMgr != null)
    {
      localSvcMgr.defineRootObject(name, rootObject);
    }
  }

  /**
   * Gets the server name.
   * @return server name.
   */
  public String getServerName()
  {
    return serverName;
  }

  /** Sets the name of the remote <b>CMIS</b> server to which
   * the client is to connect.
   */
  public void setServerName(String value)
  {
    serverName = value;
  }

  /** Sets the port number via which the referenced remote
   * server that accepts client messages listens for inbound
   * messages.
   */
  public void setMessagePort(int port)
  {
    this.serverMsgPort = port;
  }

  public int getMessagePort()
  {
    return serverMsgPort;
  }

  /** Sets the port number via which the referenced remote
   * server that accepts remote diagnostic requests listens for inbound
   * messages.
   */
  public void setDiagosticPort(int port)
  {
    this.serverDiagPort = port;
  }

  /** Gets the port number for remote diagnostic requests.
   */
  public int getDiagosticPort()
  {
    return serverDiagPort;
  }

  public boolean getDietMode()
  {
    return inDietMode;
  }


  /**
   * Gets the CMISOperator object representing the user
   * currently connected inthis client.
   * @return Free bean representing the current user.
   */
  public CMISOperator getOperator()
  {
    return operator;
  }

  /**
   * Gets the operator login identifier and COGID for this session
   * @return Login identifier
   */
  public String getUsername()
  {
    if (transportLayer == null) return "";

    String routingID = transportLayer.getRoutingIDForSelf();
    return org.drarimex.transport.common.Utilities.getElementFromRoutingID(routingID, "COG") + "/" + org.drarimex.transport.common.Utilities.getElementFromRoutingID(routingID, "LOGIN");
  }

  /**
   * Gets the apparent logical baud rate of this client instance in Kbps.
   * @return Logical baud rate in Kbps.
   */
  public double getLogicalBaudRateInKbps()
  {
    if (transportLayer == null) return 0.0;

    double rawxferRateinKbps;
    if (debugXferRateLimit == 0)
    {
      // No simulated rate limit, use actual raw transfer rate
      rawxferRateinKbps = transportLayer.getAvgTransferRate() * 8.0 / 1024.0;
    }
    else
    {
      // Client was set to simulate lower-speed circuit
      rawxferRateinKbps = debugXferRateLimit / 1000.0;
    }

    // Round off and return value
    return (double)(Math.round(rawxferRateinKbps * 10.0)) / 10.0;
  }

  /**
   * Returns the performance factor magnitude to adjust wait
   * times for slower network links (the equivalent of "give
   * it more time").
   * @return The multiplier to be used to adjust wait times
   * for slower circuits.  The return value will always be
   * either 1.0 (neutral/no adjustment) or some value
   * greater than 1.0.
   */
  public double getWaitTimePerformanceFactor()
  {
    // Get observed raw transfer rate
    double rawxferRateinKbps;
    if (debugXferRateLimit == 0)
    {
      // No simulated rate limit, use actual raw transfer rate
      rawxferRateinKbps = getLogicalBaudRateInKbps();
    }
    else
    {
      // Client was set to simulate lower-speed circuit
      rawxferRateinKbps = debugXferRateLimit / 1000.0;
    }

    // Assume that 64k is an optimum rate and compute the adjustment factor from there.
    // Values above 64k, and zero-speed values, generate a factor of 1.
    double baseline = 64.0;  // Value is in kilobits/second
    if (rawxferRateinKbps > baseline || rawxferRateinKbps == 0.0) return 1.0;

    double perfFactor = baseline / rawxferRateinKbps;

    return (perfFactor >= 1.0) ? perfFactor : 1.0;
  }

  /**
   * Scales the specified timeout value by the wait-time
   * performance factor to account for slower network connections.
   * @param iTimeoutInMS Timeout value in milliseconds.
   * @return The adjusted timeout value in milliseconds.
   */
  public long adjustWaitTimeForPerformance(long iTimeoutInMS)
  {
    return Math.round((double)iTimeoutInMS * getWaitTimePerformanceFactor());
  }

  /**
   * Returns a string that identifies the location(s) from which
   * this client was launched.  Useful for determining why multiple
   * instances may be active in the VM.  Use for diagnostics only.
   * @return Stack traces for CMISServicesProxy location.
   */
  public String getAllocationPoint()
  {
    return allocationPoint;
  }

  /**
   * Returns the average message round-trip latency for the
   * send-and-wait type requests.  This value includes the
   * line transmission time of both messages as well as
   * the server processing time for the specific server
   * transaction.
   * @return Average round-trip time in milliseconds.
   */
  public long getAvgSendAndWaitLatency()
  {
    if (totalSendAndWaitsCompleted == 0) return 0;

    return (totalSendAndWaitCycleTime / totalSendAndWaitsCompleted);
    }

  /** Returns the highest latency completion time encountered
   * thus far among the send-and-wait calls that have been executed
   * by this instance.  Returns zero (0) if no send-and-wait calls
   * have been executed.
   * @return Highest observed full cycle time in milliseconds.
   */
  public long getMaxSendAndWaitLatency()
  {
    return (totalSendAndWaitsCompleted == 0) ? 0 : this.maxSendAndWaitCycleTime;
  }

  /** Returns the lowest latency completion time encountered
   *  thus far among the send-and-wait calls that have been executed
   *  by this instance.  Returns zero (0) if no send-and-wait calls
   *  have been executed.
   * @return Lowest observed full cycle time in milliseconds.
   */
  public long getMinSendAndWaitLatency()
  {
    return (totalSendAndWaitsCompleted == 0) ? 0 : this.minSendAndWaitCycleTime;
  }

  /**
   * Returns a suggested timeout value for send-and-wait calls
   * based on 3/2 the highest observed cycle time.
   * @return If no cycle time has been observed, the speed-adjusted
   * configured wait-time floor is returned.  Otherwise the return
   * value will be either that floor or 3/2 the highest observed
   * cycle time, whichever is greater.  This return value
   * is in milliseconds.
   */
  public long getSuggestedSendAndWaitTimeout()
  {
    long timeoutFloor = adjustWaitTimeForPerformance(this.sendAndWaitTimeoutFloor);

    if (this.maxSendAndWaitCycleTime > 0)
      return Math.max(Math.round((double)this.maxSendAndWaitCycleTime * 1.5), timeoutFloor);
    else
      return timeoutFloor;
  }

  /**
   * Computes a performance statistic by which the throughput of
   * the outbound link can be compared to a 64k pipe.  The result
   * is a double float in the 0 to 1 range, and is used to modify
   * wait times on the optimistic side of possible actuals.
   * @return Performance speed factor.
   */
  public double getNetworkSpeedFactor()
  {
    double obsLineSpeed = getLogicalBaudRateInKbps();

    if (obsLineSpeed == 0) return 0.5;

    // Adjust to 64k line speed base
    double perfAdjust = obsLineSpeed / 64.0;

    if (perfAdjust > 1.0)
      return 1.0;
    else
      return perfAdjust;
  }


//==============================================================================
//  Public interface
//------------------------------------------------------------------------------
  /**
   * Drops the current connection to the server and clears out
   * the context - this method is generally for shutdown use only.
   *
   * @throws Exception If the transport layer cannot be restarted.
   */
  public void drop() throws Exception
  {
    // Clear the isRegistered flag
    this.isUserRegistered = false;

    //------------------------------------------------------------------------------
    // This step drops any existing connection to the server. The behavior of other
    // components may be erratic until the connection is reestablished.
    try
    {
      // Shut down current transport
      this.transportLayer.stop();
      
      // Create a new transport layer instance to ensure that all previous
      // connection context is destroyed.
      this.transportLayer = initTransportLayer();
      this.defineRootObject("transport", transportLayer);
    }
    catch (Exception ex)
    {
      throw new TransportException(ex.getMessage());
    }

    // Wait a few seconds for everything to shutdown
    Thread.sleep(2000);

    // Dump records
    this.operator = null;

    inboundQueueSet.clearQueues();
    
    for (int i=0; i < operatorQueueNames.size(); i++)
    {
      QueueRegistry.undefineQueue((String)operatorQueueNames.elementAt(i));
    }
  }


  /**
   * Returns the registration state of the currently running
   * CMISServicesProxy instance.
   * @return <code>true</code> If a user has been authenticated
   * on this instance, <code>false</code> otherwise.
   */
  public boolean getIsRegistered()
  {
    return isUserRegistered;
  }

  /**
   * Remote registration indicates whether the current registration
   * state was defined by the local AuthenticationService or the
   * AppServer copy if AuthenticationService.
   *
   * @return <i>true</i> if the authentication reply came from
   * the AppServer, <i>false</i> otherwise.
   */
  public boolean getWasRegisteredRemotely()
  {
    return wasUserRegisteredRemotely;
  }

  public TransportClient getTransport()
  {
    return transportLayer;
  }

  /** Route messages meeting to specified criteria to the referenced object. */
  public void addMsgListener(MessageListener listener, MessageListenerFilter filter)
  {
    synchronized(applicationListeners)
    {
      this.applicationListeners.add(listener);
      this.listenerFilters.add(filter);
    }
  }

  /** Route messages meeting to specified criteria to the referenced object. */
  public void addMsgListener(MessageListener listener, MessageListenerFilterCriteria criteria)
  {
    MessageListenerFilter filter = new MessageListenerFilter();
    filter.addCriteria(criteria);

    synchronized(applicationListeners)
    {
      this.applicationListeners.add(listener);
      this.listenerFilters.add(filter);
    }
  }

  /** Route all inbound messages to the referenced object */
  public void addMsgListener(MessageListener listener)
  {
    synchronized(applicationListeners)
    {
      this.applicationListeners.add(listener);
      this.listenerFilters.add(null);
    }
    }

  /** Route all inbound messages to the referenced object
   * such that the listener will be removed
   * from the listener list automatically if no other references
   * to it exist. */
  public void addWeakMsgListener(MessageListener listener)
  {
    WeakReference weakRef = new WeakReference(listener);

    synchronized(weakApplicationListeners)
    {
      this.weakApplicationListeners.add(weakRef);
      this.weakListenerFilters.add(null);
    }
  }

  /** Disconnect a message listener.  Must be called for <b>all</b> non-weak
   * listeners to ensure appropriate memory cleanup. */
  public boolean removeMsgListener(MessageListener listener)
  {
    boolean wasRemoved = false;

    synchronized(applicationListeners)
    {
      int nPos = applicationListeners.indexOf(listener);
      if (nPos >= 0)
      {
        applicationListeners.remove(nPos);
        listenerFilters.remove(nPos);
        wasRemoved = true;
      }
    }

    return wasRemoved;
  }

  /**
   * Routes the incoming message to the registered application
   * level listeners as appropriate according to the individual
   * options defined on each listener.
   * @param msg The msg to be dispatched.
   */
  protected boolean dispatchMessageToListeners(TransportMsg msg)
  {
    synchronized(applicationListeners)
    {
      for (int i=0; i < applicationListeners.size(); i++)
      {
        MessageListener listener = (MessageListener)applicationListeners.elementAt(i);
        MessageListenerFilter msgFilter = (MessageListenerFilter)listenerFilters.elementAt(i);

        // Check listener filter
        boolean msgMatches = (msgFilter == null) ? true : msgFilter.doesMessageMatch(msg);

        // Process message if matched
        if (msgMatches == true) dispatchAsyncMessage(listener, msg);
      }
    }

    synchronized(weakApplicationListeners)
    {
      for (int i=weakApplicationListeners.size() - 1; i >= 0; i--)
      {
        MessageListener listener = (MessageListener)((WeakReference)weakApplicationListeners.elementAt(i)).get();

        if (listener != null)
        {
          dispatchAsyncMessage(listener, msg);
        }
        else
        {
          // Remove the listener once it's dead
          synchronized(weakApplicationListeners)
          {
            weakApplicationListeners.remove(i);
            weakListenerFilters.remove(i);
          }
        }
      }
    }

    return true;
  }

  /** Hands the message to a single listener on the message dispatcher thread pool.
   * @param listener Listener to receive the message.
   * @param tm Message to be delivered. */
  private void dispatchAsyncMessage(final MessageListener listener, final TransportMsg tm)
  {
    if (tm.getHistorySize() > 0)  tm.recordHistory("Dispatched to listener: " + listener.getClass().getName(), 2);
    msgDispatcher.invokeAction(new AsyncAction() {
      public void onActionInvoked()
      {
        listener.onMessageReceived(tm);
      }
    });
  }

  /**
   * Returns a flag indicating whether registration is
   * currently pending.  This flag is raised prior to VPN and
   * connection attempts as well as the authentication round
   * trip and is only lowered when the user is definitively
   * known one way or the other, or when no authentication
   * request is sent (identifyWithoutAuth).
   * @return <code>true</code> if registration is pending,
   * <code>false</code> otherwise.
   */
  public boolean getIsRegistrationPending()
  {
    return isRegistrationPending;
  }

  /**
   * Returns the routingID currently assigned to this client.
   * @return Null if no values have been explicitly assigned to
   * the TransportClient, otherwise a full routingID values.
   */
  public String getRoutingIDForSelf()
  {
    return this.transportLayer.getRoutingIDForSelf();
  }

  /**
   * Blocks until a connected status has been established.
   */
  public void waitForConnection()
  {
    if (this.enableTransportLayer) this.transportLayer.waitForConnection();
  }

  /**
   * This version of waitForConnection waits until the next
   * connection attempt either succeeds or fails.
   */
  public void waitForConnectionAttempt()
  {
    if (this.enableTransportLayer) this.transportLayer.waitForConnectionAttempt();
  }

  /**
   * Returns the current connection state (whether there is
   * a functioning connection to the server).  In addition to the
   * transport's own connection state, a server poll within the
   * last 20 seconds also counts as a live connection.
   * @return <code>true</code> if a physical connection is
   * established or has recently been communicating, <code>false</code>
   * otherwise.
   */
  public boolean getIsConnectionAlive()
  {
    if (this.enableTransportLayer == false) return true;

    if (this.transportLayer == null) return false;

    if (this.transportLayer.getIsConnectionAlive()) return true;

    //------------------------------------------------------------------------------
    // Alternatively, if the server has polled recently, then we consider it alive.
    int pollWindowMs = 20000;
    long lastPollTimeReported = this.transportLayer.getLastServerPoll();

    long lapsedTime = System.currentTimeMillis() - lastPollTimeReported;

    return (lapsedTime < pollWindowMs);
  }

  /**
   * Returns the connection state as reported directly by the
   * transport layer, without the recent-poll allowance used by
   * getIsConnectionAlive().
   * @return <u>true</u> if the client <u>thinks</u> it has
   * an open connection.
   */
  public boolean getIsConnectionAlivePrecise()
  {
    if (this.enableTransportLayer == false) return true;

    if (this.transportLayer == null) return false;

    return this.transportLayer.getIsConnectionAlive();
  }

  /**
   * Indicates whether the most recent disconnect is believed to have
   * been <b>controlled</b> by the client.
   * @return <u>true</u> if the most recent disconnect came
   * at the behest of the application, <u>false</u> if
   * the connection was dropped "by itself".
   */
  public boolean wasDisconnectControlled()
  {
    if (this.enableTransportLayer  == false) return true;

    if (this.transportLayer == null)
    {
      return false;
    }
    else
    {
      return this.transportLayer.wasDisconnectControlled();
    }
  }

  /**
   * Returns a descriptive text string summarizing the
   * most recent connection status of transport session.
   * @return The most recent detailed status assigned to the
   * transmission sessions.
   */
  public String getRecentConnectionStatusText()
  {
    return this.transportLayer.getRecentStatusText();
  }

  /**
   * Returns a status code for the most recently executed
   * connection attempt.
   * @return A detailed status code assigned to the
   * transmission sessions.
   */
  public int getRecentConnectionStatusCode()
  {
    return this.transportLayer.getRecentStatusCode();
  }

  /**
   * Returns an error state flag from the TransportClient
   * instance.  If the flag is <u>true</u>, the remote server
   * or system has reported or thrown an error condition which
   * cannot be retried under the current connection strategy.
   * The result of this error is that the client must be
   * explicitly dropped and rebuilt before any more
   * connection attempts are made.
   * @return Error state and indicator.
   */
  public boolean getIsConnectionInErrorState()
  {
     return this.transportLayer.getIsInErrorState();
  }

  /**
   * Returns a flag indicating whether CMIS is
   * <i>currently</i> attempting to connect to the
   * server.
   * @return <i>true</i> if the availability attempt
   * has been started and not yet completed, <i>false</i>
   * otherwise.
   */
  public boolean getIsCurrentlyConnecting()
  {
    return this.transportLayer.getIsCurrentlyConnecting();
  }

  /**
   * Gets an identifier specific the current socket connection.
   * @return An identifier for the underlying connection to
   * the server.
   */
  public long getConnectionID()
  {
    return this.transportLayer.getConnectionID();
  }

  /**
   * Returns the number of successful sockets opened by the
   * transport layer up to the point of the call.
   * @return The internal connectionCount instance variable.
   */
  public long getConnectionCount()
  {
    return this.transportLayer.getConnectionCount();
  }

  /**
   * Returns the time of the most recent poll message received
   * from the server.
   */
  public long getLastServerPoll()
  {
    return this.transportLayer.getLastServerPoll();
  }

  /**
   * Returns the time (absolute, ala System.currentTimeMillis()
   * of the last message interaction between this client and
   * the server (send or receive).
   * @return Time value of the last send or receive message
   * operation.
   */
  public long getLastMessageInteractionMS()
  {
    return this.transportLayer.getLastMessageInteractionMS();
  }

  /**
   * Special-purpose debugging method to testing
   * impact of temporary loss of connection.
   * @return Current state
   */
  public boolean getDisableConnectionForTesting()
  {
    return this.transportLayer.getDisableConnectionForTesting();
  }


  /**
   * Special-purpose configuration method used to deactivate
   * the current connection, if disconnection testing is enabled.
   * <u>Do not use this method in production environments.</u>
   */
  public void setDisableConnectionForTesting(boolean newState)
  {
    if (this.enableDisconnectionTesting) this.transportLayer.setDisableConnectionForTesting(newState);
  }

  //------------------------------------------------------------------------------
  // Application Control Methods

  /**
   * This is the central method used by the embedded application to identify
   * active operators to the proxy service.
   * @param lCOG  The center of client operations to which the operator
   * claims to be associated.
   * @param strUserName  The login name of the user to identify
   * @param strPassword The password assocated with the user
   * @return The authentication request that was sent, a TransportExceptionMsg
   * if authentication could not be attempted, or null.
   * @throws Exception If the connection attempt fails.
   */
  public TransportMsg connect(long lCOG, String strUserName, String strPassword) throws Exception
  {
    return internalConnect(lCOG, strUserName, strPassword, 0, false);
  }

  /**
   * Registers the specified user credentials to the CMIS Server and waits
   * for the reply.
   * @param iCOG  Center of Group being connected
   * @param strLoginID Operator Login ID
   * @param strPassword  Operator password
   * @param iTimeout  Timeout for the connect process, in milliseconds
   * @return  Result of connect process given as a CorrelatedReplyMsg object, or null if the operation timed
   * out or the connection attempt failed
   * @throws Exception If the connection attempt fails.
   */
  public CorrelatedReplyMsg connectAndWait(int iCOG, String strLoginID, String strPassword, int iTimeout) throws Exception
  {
    return (CorrelatedReplyMsg)internalConnect(iCOG, strLoginID, strPassword, iTimeout, false);
  }

  /**
   * Sets up appropriate routing and connects the current client to
   * the server without attempting to authenticate the user.  This should only
   * be called when the user has already been authenticated by an agent (e.g.,
   * VPN tunnel) that will ensure the user established with this operation is correct.
   * This operation fails if any user is already registered.
   * @param cog  The center of client operations to which the operator
   * claims to be associated.
   * @param strUserName  The login name of the user to identify
   * @param password The password associated with the user
   * @return The result of the connect operation.
   * @throws Exception If any intervening operation (e.g., VPN, connection)
   * fails.
   */
  public TransportMsg identifyWithoutAuth(long cog, String strUserName, String password) throws Exception
  {
    // The last parameter puts the method into request-without-authorization mode
    TransportMsg tm = internalConnect(cog, strUserName, password, 0, true);

    // If the result isn't an exception, then we should open the
    // queue names for this operator.
    if (tm instanceof TransportExceptionMsg == false)
    {
      Vector qNames = org.drarimex.transport.common.Utilities.getMatchingClientSubIDs(transportLayer.getRoutingIDForSelf());
      for (int i=0; i < qNames.size(); i++)
      {
        openQueue((String)qNames.elementAt(i), null, true, true);
      }
    }

    return tm;
  }

  /**
   * Performs:
   * <li>Authentication
   * <li>Grouping setup
   * <li>VPN access (if enabled)
   * @param cog  The center of client operations to which the operator
   * claims to be associated.
   * @param strUserName  The login name of the user to identify
   * @param password The password associated with the user
   * @return Null if no authentication request was made or the wait
   * timed out, otherwise the request sent, its reply, or a
   * TransportExceptionMsg.
   * @throws Exception If any intervening operation (e.g., VPN, connection)
   * fails.
   */
  private TransportMsg internalConnect(long cog, String strUserName, String password,
                                       long iTimeout, boolean authenticateOnly)
      throws Exception
  {
  // Verify that the CMIS isn't already registered
    if (isUserRegistered == true) throw new TransportException("An operator is already registered");

    // If registration is pending, then stop execution right here to
    // prevent concurrent operations from interfering.
    if (isRegistrationPending == true) throw new TransportException("A registration request is already pending");


    //------------------------------------------------------------------------------
    // Get ready for registration - raise the flag to block concurrent registrations
    isRegistrationPending = true;

    try
    {
      // Make sure there is a transport layer to deal with
      if (transportLayer == null) transportLayer = initTransportLayer();
      if (transportLayer.getIsInErrorState() == true)
        drop();


      // Clear input queues - any stacked messages go up in smoke with the re-login
      try
      {
        inboundQueueSet.clearQueues();

        // Re-add the queue to the set
        inboundQueueSet.addQueue(ipcClientQueueName);
      }
      catch (Exception ex)
      {
        logger.severe("Unexpected error while clearing msg distributor:");
        logger.severe(Utilities.getStackTrace(ex));
      }

      // The local routingID is needed by open calls below so generate it now
      strRoutingIDForSelf = org.drarimex.transport.common.Utilities.genRoutingID((int)cog, strUserName, workstationID);

      // Now define the routing ID that is to be used by the authentication operation
      String authRoutingID = org.drarimex.transport.common.Utilities.genRoutingID((int)cog, strUserName, workstationID, "AUTH");

      // Build the authentication request; it is sent once the connection attempt completes
      RequestAuthenticationMsg rcm = null;
      if (authenticateOnly == false)
      {
        rcm = new RequestAuthenticationMsg(strUserName, password, cog);
        rcm.setSourceID(authRoutingID);

        // Populate input fields
        rcm.setLongProperty("cog", cog);
        rcm.setStringProperty("operatorname", strUserName);
        rcm.setStringProperty("password", password);

        // Record tracking data for registration so we can get to it later
        this.registrationMessageID = rcm.getTraceID();

        // In diet mode the message is hashed here; otherwise the local-only flag is passed through
        if (inDietMode == true)
        {
          rcm.setBooleanProperty("AUTH_LOCAL_ONLY", false);
          AuthenticationService.hashMessage(rcm);
        }
        else
          rcm.setBooleanProperty("AUTH_LOCAL_ONLY", this.AUTHENTICATE_LOCAL_ONLY);

      }

      //------------------------------------------------------------------------------
      // Open the inbound queues for this operator's routing IDs before connecting
      Vector qNames = org.drarimex.transport.common.Utilities.getMatchingClientSubIDs(strRoutingIDForSelf);
      for (int i=0; i < qNames.size(); i++)
      {
        openQueue((String)qNames.elementAt(i), null, true, true);
      }

      // Open connection to central server agent
      openQueue("SERVER=CENTRAL", null, false, true);

      // Then lock in identity data for transport attempt
      this.transportLayer.setRoutingIDForSelf(strRoutingIDForSelf);
      this.transportLayer.setPasswordForSelf(OperatorUtils.hash1(password));

      // Inform the local service manager, if present, of the newly identified RoutingID
      if (this.localSvcMgr != null) this.localSvcMgr.setRoutingIDForSelfToReport(this.transportLayer.getRoutingIDForSelf());

      long authStartedTime = System.currentTimeMillis();

      if (VPNManager.useVPN() && !AUTHENTICATE_LOCAL_ONLY)
      {
        try
        {
          VPNManager.launchVPNwithReturnCodes(strUserName, password, cog);

        }
        catch (VPNException vpnEx)
        {
          logger.severe("Error launching VPN Client");
          logger.severe(vpnEx.toString());

          isRegistrationPending = false;
          throw vpnEx;
        }
      }

      //------------------------------------------------------------------------------
      // Start the transport layer if needed
      this.transportLayer.getConnectionAttemptCount();
      if (this.transportLayer.getIsStarted() == false) this.transportLayer.start();

      // Wait for the initial connection attempt to complete.
      long timeoutTimestamp = authStartedTime + VPNManager.getTimeOutInterval();

      this.transportLayer.setIsInitialConnectionAttemptSet(true);

      //------------------------------------------------------------------------------
      // Wait for either a termination event or a connection attempt to finish
      waitForConnectionAttempt();  // block until the first connection attempt completes
      while (this.getIsConnectionAlivePrecise() == false)
      {
        waitForConnectionAttempt();

        // If the error flag is raised, then don't keep trying to wait
        if (this.getIsConnectionInErrorState() == true) throw new TransportException(getRecentConnectionStatusText());

        // Bail from this loop if the timeout has expired
        if (System.currentTimeMillis() >= timeoutTimestamp) break;

        // Don't retry too fast
        Thread.sleep(5);
      }

      transportLayer.setIsInitialConnectionAttemptSet(false);
  
      //------------------------------------------------------------------------------
      // Check to see if the initial connection attempt was unsuccessful AND we're
      // running in diet mode.  If so, proceed no further.
      if (this.getIsConnectionAlivePrecise() == false && this.inDietMode == true && rcm != null)
      {
        isRegistrationPending = false;
        TransportExceptionMsg tex = new TransportExceptionMsg(rcm, new Exception("Unable to authenticate user because server is not available"));
        this.dispatchMessageToListeners(tex);
        
        if (iTimeout == 0)
          return tex;
        else
          return null;
      }
      //------------------------------------------------------------------------------
      // A null request here means no authentication is to be performed,
      // so no reply will lower the pending flag: lower it and return.
      else if (rcm == null)
      {
        isRegistrationPending = false;
        return null;
      }

      //------------------------------------------------------------------------------
      // Send the request, waiting for the reply if a timeout was given
      if (iTimeout == 0)
      {
        this.sendMessage(rcm);
        return rcm;
      }
      else
      {
        return sendMessageAndWait(rcm, iTimeout);
      }
    }
    catch (TransportException e)
    {
      isRegistrationPending = false;
      throw e;
    }

  }


  private MessageQueue openQueue(String strQueueName, Class qClass, boolean inbound, boolean bIsOperatorQueue)
  {
    MessageQueue mpq = QueueRegistry.getQueue(strQueueName);
    if (mpq == null)
    {
      try
      {
        // Create a new queue if one currently does not exist
        if (qClass != null)
          mpq = (MessageQueue)qClass.newInstance();
        else
          mpq = createQueue();

        QueueRegistry.acceptQueue(mpq, strQueueName);
      }
      catch (Exception ex)
      {
        logger.severe("Unexpected error while createing queue " + strQueueName);
        logger.severe(Utilities.getStackTrace(ex));
      }
    }

    if (inbound == true)
    {
      // Add the name to the inbound set
      try
      {
        inboundQueueSet.addQueue(strQueueName);
      }
      catch (Exception ex)
      {
        logger.severe("Unexpected error while opening queue:");
        logger.severe(Utilities.getStackTrace(ex));
      }

      if (bIsOperatorQueue == true)
      {
        // Remember so we can disable the queues when re-logging in
        if (operatorQueueNames.indexOf(strQueueName) < 0)
        {
          operatorQueueNames.add(strQueueName);
        }

        // Regardless, it doesn't hurt to make sure that the queue name is registered
        transportLayer.acceptMsgsForRoutingID(strQueueName);

        logger.info("Opened inbound queue '" + strQueueName + "'");
      }
    }
    else
    {
      logger.info("Opened outbound queue '" + strQueueName + "'");
    }

    return mpq;
  }

  /**
   * Starts the proxy instance, connecting it to the server and
   * initiation internal activities.  After executing this
   * method, the proxy is ready to send and receive messages.
   * @throws TransportException If the transpot mechanism
   * cannot be started.
   */
  public void start() throws TransportException
  {
    // Exit this method unless the proxy is stopped
    if (this.isProxyStarted == true) return;

    // First launch the service manager
    logger.info("Starting LocalServiceManager");

    if (localSvcMgr != null) localSvcMgr.startAll();

    //------------------------------------------------------------------------------
    // Client-server communications started here
    try
    {
      if (this.transportLayer == null)
      {
        logger.info("Initializing transport layer");
        this.transportLayer = initTransportLayer();
      }

      logger.info("Starting primary message listener");
      inboundQueueSet.start();
    }
    catch (Exception ex)
    {
      throw new TransportException("Error initializing transport mechanism: " + Utilities.getStackTrace(ex));
    }

    // Point message queues to the code that returns the adjusted time
    MessageQueue.setTimeFetcher(new SyncedTimeFetcher());

    // Set a flag just in case that's useful
    this.isProxyStarted = true;
  }

  /**
   * Stops internal activities, including disconnection from
   * the server.
   * @throws TransportException If the transmission
   * system cannot be shut down for some reason.
   */
  public void stop() throws TransportException
  {
    if (this.isProxyStarted == false) return;

    // Write out recorded messages if the central queue records them
    MessageQueue mq1 = QueueRegistry.getQueue("SERVER=CENTRAL");
    if (mq1 instanceof FileBasedMsgQueueWithMsgRecording)
    {
      try
      {
        ((FileBasedMsgQueueWithMsgRecording)mq1).writeMsgRecords();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }

    if (this.localSvcMgr != null) this.localSvcMgr.stopAll();

    try
    {
      // Notify listeners of the disconnect, then close down the transport
      if (this.transportLayer != null)
      {
        //Fire a transport disconnect event
        OperatorDisconnectedMsg odm = new OperatorDisconnectedMsg();
        odm.setContent(this.operator);
        odm.setIsControlledDisconnect(true);
        this.dispatchMessageToListeners(odm);

        // Disconnect from the remote server
        this.transportLayer.stop();
      }

      // Close down queue processing
      inboundQueueSet.stop();
    }
    catch (Exception ex)
    {
      logger.severe("Error stopping transport mechanism:");
      logger.severe(Utilities.getStackTrace(ex));
    }

    // After all this, reconnect the queue managers to system time
    MemoryMsgQueue.setTimeFetcher( new TimeFetcher()
    {
      public long getCurrentTime()
      {
        return System.currentTimeMillis();
      }
    }
    );

    // -- Set the proxy state flag to stopped state
    this.isProxyStarted = false;
    }


  //==============================================================================
  // Protected methods
  //------------------------------------------------------------------------------
  /**
   * Reads the specified configuration file for the settings
   * that are defined within it.
   * @param strCfgFile Name of the config file to open and examine within
   * @throws Exception If anything should go wrong
   */
  private void readConfigFile(String strCfgFile) throws Exception
  {
    System.out.println("Looking for config file '" + strCfgFile + "'");

    this.proxyConfig = ConfigurationManager.getConfiguration(strCfgFile);
  }

  /**
   * Notifies the CMISServicesProxy instance that a message is available for receipt
   * from a particular queue.
   * @param tmDiagRequest The message received
   */
  public void onMessageReceived(final TransportMsg tmDiagRequest )
  {

    // ----- Update the minimum/maximum round-trip timing values, if necessary
    double networkSpeedFactor = getNetworkSpeedFactor();

     // Compute expected client speed and compare
    double deltaSpeedFactor;
    if (networkSpeedFactor > this.initialSpeedFactor)
    {
      deltaSpeedFactor = 1.0 - (this.initialSpeedFactor / networkSpeedFactor);
    }
    else
    {
      deltaSpeedFactor = 1.0 - (networkSpeedFactor / this.initialSpeedFactor);
    }

    // Check for large speed changes and invalidate old data if found
    if (deltaSpeedFactor > 0.25)
    {
      // Clear out timeout data - speed change has been too big for any reasonable compensation
      this.maxCycleTimeTable.clear();
      this.initialSpeedFactor = networkSpeedFactor;
    }

    // Either way, adjust to the new speed factor
    this.maxCycleTimeTable.setProperty("netspeed", String.valueOf(networkSpeedFactor));

    tmDiagRequest.recordHistory("Reached CMISServicesProxy.onMessageReceived()", 3);

    if ("SERVER=LOCAL".equals(tmDiagRequest.getSourceID()))
    {
      logger.fine("[Client <- LocalServer] " + tmDiagRequest.getMessageProfile());
    }
    else
    {
      logger.fine("[Client <- RemoteServer] " + tmDiagRequest.getMessageProfile());

    }

    // A TransportExceptionMsg is always bad news, so log the exception
    if (tmDiagRequest instanceof TransportExceptionMsg)
    {
      logger.warning("TransportExceptionMsg received: " +
                        ( (TransportExceptionMsg)tmDiagRequest).getException().getMessage());
      logger.warning( ((TransportExceptionMsg)tmDiagRequest).getStackTrace());
    }


    //------------------------------------------------------------------------------
    // HACK - Update the physical/logical time offset of the client
    // to match what has been seen <b>by this client</b> during the
    // <b>initial</b> successful transport connection.
    if (tmDiagRequest instanceof OperatorConnectedMsg && transportLayer.getIsConnectionAlive() == true)
    {
      // Must be a single connection
      if (transportLayer.getConnectionCount() == 1)
      {
        double timeOffsetSecs = transportLayer.getClientTimeOffset() / 1000L;
        TimeSynchronizer ts = TimeSynchronizer.getLastTimeSynchronizer();

        // Only a started time synchronizer instance can take the offset
        if (ts != null && ts.getStatus() != 0)
        {
          // Establish time offset in the synchronizer
          TimeSynchronizer.getLastTimeSynchronizer().insertOffset(timeOffsetSecs);
          logger.finest("TimeSynchronizer is not currently synchronized");
          logger.finest("   Setting initial offset from transport handshake data");
          logger.finest("   Initial time offset will be " + timeOffsetSecs + " seconds");
        }
      }
    }

    try
    {
      //------------------------------------------------------------------------------
      // Correlated replies

      if (tmDiagRequest instanceof CorrelatedReplyMsg)
      {
        TransportMsg tm2;

        // Hash the message based on the traceID of the outgoing message
        Long key = new Long(tmDiagRequest.getCorrelationID());
        msgReplies.put(key, tmDiagRequest);

        // If the reply message was previously established, don't overwrite it
        if ( ((CorrelatedReplyMsg)tmDiagRequest).getRegarding() == null)
        {
          // The handoff message appears to be unset, so we need to look it up.
          tm2 = (TransportMsg) msgRequests.get(key);
          ( (CorrelatedReplyMsg) tmDiagRequest).setRegarding(tm2, false);
        }

        if (tmDiagRequest instanceof TransportExceptionMsg)
        {
          TransportExceptionMsg texm = (TransportExceptionMsg)tmDiagRequest;
          logger.finest("Received TransportExceptionMsg from " + tmDiagRequest.getSourceID() + ": " + texm.getMessageProfile());
          logger.finest("Stack trace from embeddedException instance:");
          logger.finest(texm.getStackTrace());
        }

        // Update the local user identification record to whatever was received from the server
        // also, update internal registered flag
        TransportMsg regardingRequest = ((CorrelatedReplyMsg)tmDiagRequest).getRegarding();
        if (regardingRequest instanceof RequestAuthenticationMsg && regardingRequest.getTraceID() == this.registrationMessageID)
        {
          // Set if the user was registered locally or from AppServer
          this.wasUserRegisteredRemotely = "SERVER=CENTRAL".equals(tmDiagRequest.getSourceID());

          if (tmDiagRequest instanceof TransportExceptionMsg)
          {
            // Mark as unregistered
            this.isUserRegistered = false;
          }
          else
          {
            this.operator = ((ResponseAuthenticationMsg)tmDiagRequest).getOperator();
            this.isUserRegistered = true;
          }

          // Lower the block flag because we can, regardless of outcome
          this.isRegistrationPending = false;
        }

        // -- Remove send-and-wait messages from the list of pending requests
        this.msgRequests.remove(key);

        // Update round trip time table
        updateRPCPerformanceData( (CorrelatedReplyMsg)tmDiagRequest);

        // Hand the reply to the listener registered for it, if any
        MessageListener msgReplyTarget = (MessageListener)msgReplyListeners.get(key);
        if (msgReplyTarget != null)
        {
          msgReplyListeners.remove(key);
          dispatchAsyncMessage(msgReplyTarget, tmDiagRequest);
        }
      }

      //------------------------------------------------------------------------------
      // Diagnostic requests are handled here, everything else goes to listeners and services

      if (tmDiagRequest instanceof DiagnosticDumpRequestMsg)
      {
        logger.info("Dump request received from AppServer");
        msgDispatcher.invokeAction(new AsyncAction() {
          public void onActionInvoked()
          {
            handleDiagnosticRequestFromServer(tmDiagRequest);
          }
        }
        );
      }
      else
      {
        // -- ASYNCHRONOUS SEND SUPPORT - <b>this is where all normal messages reach the application</b>
        tmDiagRequest.recordHistory("Dispatching to application-level listeners", 3);
        this.dispatchMessageToListeners(tmDiagRequest);

        // -- Now dispatch the message to all local services that are interested
        if (this.localSvcMgr != null)
        {
          Vector v = localSvcMgr.getHandlersForMessage(tmDiagRequest);
          if (v.size() > 0)
          {
            tmDiagRequest.recordHistory("Dispatching to services", 3);
            this.localSvcMgr.threadedDispatchMessageToServices(tmDiagRequest, true, false);
          }
        }
      }
    }
    finally
    {
      tmDiagRequest.recordHistory("Dispatching complete", 3);
      tmDiagRequest.setProcessedTimestamp(System.currentTimeMillis());

      //------------------------------------------------------------------------------
      // History/contents dumping code
      if (this.shouldDumpMsgHistory == true || this.shouldDumpMsgPropsAsXML == true)
      {
        String newLine = System.getProperty("line.separator");

        try
        {
          String fileName = "MessageDebug/"+
              this.operator.getCOGID() + "-" +
              this.operator.getLoginID() + " " +
              Utilities.getUnqualifiedClass(tmDiagRequest.getClass()) +
              "-tid-" + tmDiagRequest.getTraceID() + ".msgdump";

          // -- Create the directory in which to store the files (does nothing if it already exists)
          new File("MessageDebug/").mkdirs();

          FileOutputStream fos = new FileOutputStream(fileName);
          DataOutputStream dos = new DataOutputStream(fos);

          // Dump message history to disk
          if (this.shouldDumpMsgHistory == true)
          {
            dos.writeUTF("Message History for: " + tmDiagRequest.getMessageProfile() + newLine);

            TransportMsg.HistoryElement he;
            Vector historyVector = tmDiagRequest.getHistory();
            long lastTimeStamp = 0;
            for (int i=0; i < historyVector.size(); i++)
            {
              he =(TransportMsg.HistoryElement)historyVector.get(i);
              if (i == 0) lastTimeStamp = he.lTimestamp;

              String strOut;
              if (i == 0)
              {
                strOut = "   t: " + he.strMarkerName + newLine;
              }
              else
              {
                strOut = "   t+" + (he.lTimestamp - lastTimeStamp) + "ms: " + he.strMarkerName + newLine;
              }
              dos.writeUTF(strOut);
            }

            // Add a newline at the end
            dos.writeUTF(newLine);
          }

          //------------------------------------------------------------------------------
          // Dump XML dump of object in debugging mode
          if (this.shouldDumpMsgPropsAsXML == true)
          {
            String xmlDump = org.drarimex.common.serialization.Utilities.getObjectAsXML(tmDiagRequest, null);
            dos.writeUTF(Utilities.replaceSubText(xmlDump, "\n", newLine));
          }

          dos.close();

        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }

      //------------------------------------------------------------------------------
      MessageQueue mpq = QueueRegistry.getQueue(tmDiagRequest.getDestinationID());
      if (mpq != null)
      {
        try
        {
          // Mark the input message as processed
          mpq.markAsProcessed(tmDiagRequest);
        }
        catch (Exception e)
        {
          logger.warning("Unexpected exception:");
          logger.warning(Utilities.getStackTrace(e));
        }
      }
      else
      {
        logger.severe("Internal error: Cannot mark message from queue '" + tmDiagRequest.getDestinationID() + "' as processed");
      }
    }
  }

  /**
   * Updates round-trip timing statistics from the reply message and
   * the request it refers to.
   * @param cmrReply Reply message
   */
  private void updateRPCPerformanceData(CorrelatedReplyMsg cmrReply)
  {
    long lapsedTime;

    // Pull the originator message from the correlated reply message, if one is available.
    TransportMsg tmOrig;
    tmOrig = cmrReply.getRegarding();
    if (tmOrig != null)
    {
      long msgSentTimestamp = cmrReply.getRegarding().getSentTimestamp();

      // Cycle time is based on the difference between the client's concept of
      // the outgoing sent time and its concept of the current time.
      lapsedTime = MessageQueue.getTimeFetcher().getCurrentTime() - msgSentTimestamp;

      //-- Check for maximum timeout
      String messageSignature = tmOrig.getMessageLayoutSignature();
      long maxTime = Long.parseLong(maxCycleTimeTable.getProperty(messageSignature, "0"));
      if (lapsedTime > maxTime)
      {
        maxCycleTimeTable.setProperty(messageSignature, String.valueOf(lapsedTime));

        // Write the updated timeout data to disk
        try
        {
          synchronized(maxCycleTimeTable)
          {
            maxCycleTimeTable.store(new FileOutputStream(DEF_DATAFILE_TIMEOUTDATA), "Request-response timeout database - machine generated (do not edit)");
          }
        }
        catch (IOException e)
        {
          System.out.print("Error writing updated request-response timeout database");
          System.out.print("Timeout values may not survive the session");
          e.printStackTrace();
        }
      }

      //-- Update send-and-wait statistics
      totalSendAndWaitsCompleted += 1;
      totalSendAndWaitCycleTime += lapsedTime;
      maxSendAndWaitCycleTime = Math.max(lapsedTime, maxSendAndWaitCycleTime);
      minSendAndWaitCycleTime = Math.min(lapsedTime, minSendAndWaitCycleTime);

      //-- Update recent request/response times (for diagnostics)
      RequestResponseTime result = new RequestResponseTime();

      result.whenSent = msgSentTimestamp;
      result.messageSignature = messageSignature;
      result.cycleTime = lapsedTime;

      // Extract timing information from the reply message
      result.processingTime = cmrReply.getProcessingTime();

      // -- Build a routing signature from the message needs
      result.routePattern = "";
      Vector routes = tmOrig.getDestinationList();
      for (int nPos=0; nPos < routes.size(); nPos++)
      {
        String destID = (String)routes.get(nPos);

        // Insert a comma if appropriate (isn't the first thing)
        if (result.routePattern.length() > 0)
        {
          result.routePattern += ",";
        }

        // Translate the server into a text read
        if (destID.equalsIgnoreCase("SERVER=LOCAL"))
        {
          result.routePattern += "LSM";
        }
        else if (destID.equalsIgnoreCase("SERVER=CENTRAL"))
        {
          result.routePattern += "RSM";
        }
        else if (destID.equalsIgnoreCase("SERVER=LAN"))
        {
          result.routePattern += "LAN";
        }
        else
        {
          result.routePattern += "Other";
        }
      }

      // Add transfer stats, if present
      MessageTransferStats mtsUplink = this.transportLayer.getTransferStatsForMsg(tmOrig.getTraceID());
      if (mtsUplink != null)
      {
        result.requestLogicalSize = mtsUplink.logicalSize;
        result.requestPhysicalSize = mtsUplink.physicalSize;
        result.requestTransferTime = mtsUplink.transferTime;
        result.transmissionLatency = mtsUplink.transmissionLatency;
      }

      // Add response transfer stats, if present
      MessageTransferStats mtsDownlink = this.transportLayer.getTransferStatsForMsg(cmrReply.getTraceID());
      if (mtsDownlink != null)
      {
        result.responseLogicalSize = mtsDownlink.logicalSize;
        result.responsePhysicalSize = mtsDownlink.physicalSize;
        result.responseTransferTime = mtsDownlink.transferTime;
      }

      // Add the analysys entry to the recent list
      allRequestResponseTimes.add(result);

      // -- Remove the oldest analysis records beyond the kept limit
      while (allRequestResponseTimes.size() > MAX_CYCLE_TIMES_TO_KEEP)
      {
        allRequestResponseTimes.remove(0);
      }
    }
  }

  /** Routine to manage a request from the server for a detailed diagnostic dump */
  private void handleDiagnosticRequestFromServer(TransportMsg tm)
  {
    logger.info("Performing detailed dump of client state");
    String strResultText;

    String command = tm.getStringProperty("command");
    try
    {
      // "*" runs the full local diagnostic suite
      if ("*".equals(command))
      {
        strResultText = ServerStatus.execLocalServerDiagSuite("127.0.0.1", 4444, true);
      }
      else
      {
        strResultText = onDiagnosticRequested(command);
      }

      // -- Send the diagnostic results back to the AppServer
      logger.info("Sending dump results to AppServer");
      DiagnosticDumpResponseMsg ddrm = new DiagnosticDumpResponseMsg(tm);
      ddrm.setLongProperty("wsid", tm.getLongProperty("wsid"));
      ddrm.setContent(strResultText);
      ddrm.setDestinationID(tm.getSourceID());
      this.sendMessage(ddrm);
    }
    catch (Exception e)
    {
      logger.severe("Error sending diagnostic dump to server: " + e.getMessage());
    }
  }

  /*
  * Creates a new socket-based transport client for the configured server
  */
  public TransportClient initTransportLayer()
  {
    logger.info("Server is " + this.serverName);
    logger.info("   Messaging port:  " + this.serverMsgPort);
    logger.info("   Diagnostic port: " + this.serverDiagPort);

    TransportClient tcl = new SocketBasedClient(new MsgIOProtocol(MsgIOProtocol.CONTEXT_CLIENT),
                                  "Normal server connection",
                                  softwareVersion, this.serverName, this.serverMsgPort, this.serverDiagPort,
                                  false, null, null, logger, null, this.debugXferRateLimit);

    // Set the checksum for the transport
    tcl.setChecksumForSelf(clientChecksum);

    return tcl;
  }

  /**
   * Sends the specified message, routing it to the appropriate
   * queue.  Source and destination are filled in if not set.
   *
   * @param tm TransportMsg instance to be sent.
   * @throws org.drarimex.transport.common.TransportException If the proxy
   * is not started, the message was already sent, or it cannot be
   * queued for its destination.
   */
  public void sendMessage(TransportMsg tm) throws TransportException
  {
    // Queues should have been started prior to this
    if (this.isProxyStarted == false) throw new TransportException("Proxy has not been started");

    tm.recordHistory("Reached CMISServicesProxy.sendMessage()", 3);

    //------------------------------------------------------------------------------
    // Throttling may have been requested - do last check to nail down pathological
    // send conditions
    this.msgThrottle.throttle(tm);

    //------------------------------------------------------------------------------
    // Mark the message with this client's checksum
    tm.setSenderChecksum(clientChecksum);

    //------------------------------------------------------------------------------
    // Count the send and set the time of first send.  Do this only if the
    // message has never been sent.
    tm.incrementSendCount();
    long currentTime = MessageQueue.getTimeFetcher().getCurrentTime();
    if (tm.getSentTimestamp() == 0)
    {
      tm.setSentTimestamp(currentTime);

      //------------------------------------------------------------------------------
      // If the source wasn't given, use this client's routing ID
      if (tm.getSourceID() == null)
      {
        tm.setSourceID(this.transportLayer.getRoutingIDForSelf());
      }

      if (tm.getDestinationID() == null) performSendRouting(tm);

      //------------------------------------------------------------------------------
      // Cache the message by trace ID so correlated replies can be matched to it.
      Long key = new Long(tm.getTraceID());
      this.msgRequests.put(key, tm);

      try
      {
        //------------------------------------------------------------------------------
        // Route the message to the appropriate internal queue
        MessageQueue mq = QueueRegistry.getQueue(tm.getDestinationID());
        if (mq == null)
        {
          throw new TransportException("Invalid DestinationID: " + tm.getDestinationID());
        }
        else
        {
          mq.addMessage(tm);
        }
      }
      catch (org.drarimex.transport.common.TransportException ex)
      { 
        // Rethrow the message to awaiting threads
        throw ex;
      }
      catch (Exception ex)
      {
      // Convert to TransportException
        throw new TransportException(ex.getMessage());
      }
    }
    else
    {
      // OR, the message has previously been sent, so throw an exception.
      throw new TransportException("A single message instance cannot be sent multiple times");
    }
  }

   private String findDeclaredSendRoutingMode(TransportMsg tm)
   {
    // ----- Loop through the routing patterns, picking the matching entry with the most dots
    String msgTypeName = tm.getClass().getName();
    if (this.routingTableCache.containsKey(msgTypeName)) return (String)this.routingTableCache.get(msgTypeName);

    int lastDotCount = 0;
    String lastMatchingEntry = ".+";
    String lastMatchingMode = null;  // null is the "not set" marker so we can put in default behavior

    Enumeration e = this.routingTable.keys();
    while (e.hasMoreElements())
    {
      String key = (String)e.nextElement();
      String mode = (String)this.routingTable.get(key);

      // Compute number of dots - a higher dot count means a more specific pattern
      int dotCount = 0;
      for (int i=0; i < key.length(); i++) if (key.charAt(i) == '.') dotCount++;
      
      // -- Use this entry if it matches and is more specific than the last match
      if (msgTypeName.matches(key) && dotCount > lastDotCount)
      {
        lastDotCount = dotCount;
        lastMatchingEntry = key;
        lastMatchingMode = mode;
      }
    }

    // -- Now we know which entry to use, so handle mode as appropriate
      if (lastMatchingMode != null)
      {
      this.routingTableCache.put(msgTypeName, lastMatchingMode);
      return lastMatchingMode;
    }
    else
    {
      return null;
    }
  }
    
  /**
   * Routes the specified message to its configured destination.
   * Applies the node-level routing settings, defaulting to a
   * local-first configuration if specific local capabilities
   * exist or remote-only mode if no local services support
   * the message.
   * @param tm The transport-level messages to be analyzed
   * and routed (by default)
   */
  private void performSendRouting(TransportMsg tm)
  {
    String mode = findDeclaredSendRoutingMode(tm);

    tm.recordHistory("Send route: " + mode, 3);

    if ("localonly".equals(mode))
    {
      tm.setDestinationID("SERVER=LOCAL");
    }
    else if ("remotefirst".equals(mode))
    {
      if (getIsConnectionAlive() == true)
      {
        tm.setDestinationID("SERVER=CENTRAL");
      }
      else
      {
        tm.setDestinationID("SERVER=LOCAL");
      }
    }
    else if ("remoteonly".equals(mode))
    {
      tm.setDestinationID("SERVER=CENTRAL");
    }
    else
    {
      // Default (local-first) mode: route locally if a local service handles the message
      if (this.localSvcMgr == null)
      {
        tm.setDestinationID("SERVER=CENTRAL");
      }
      else
      {
        Vector candidateServices = this.localSvcMgr.getHandlersForMessage(tm);

        // Now see if we have any services that want it and if so, use the local CMIS
        if (candidateServices.size() > 0)
        {
          tm.setDestinationID("SERVER=LOCAL");
        }
        else
        {
          tm.setDestinationID("SERVER=CENTRAL");
        }
      }
    }
  }

  /*
   *  This helper method describes the send routing that applies
   *  to the message given current local connection state and
   *  other conditions, without sending it.  The return value is
   *  suitable for display or logging.
   */
  private String getActualSendRouteText(TransportMsg tm)
  {
    // Check routing table first if we're using it
    String mode = findDeclaredSendRoutingMode(tm);
    if (mode != null)
    {
      return mode;  // We have a "hard" mapping set
    }

    // Use the default route depending on the availability of a local service that
    // needs to deal with the message.
    if (this.localSvcMgr == null)
    {
      return "remoteonly";
    }
    else if (this.getIsConnectionAlive() == true)
    {
      // Check for local services if connection is alive
      Vector candidateServices = this.localSvcMgr.getHandlersForMessage(tm);
      if (candidateServices.size() > 0)
      {
        return "localfirst";
      }
      else
      {
        return "remoteonly";
      }
    }
    else
    {
      // Otherwise, only local services can take it
      Vector candidateServices = this.localSvcMgr.getHandlersForMessage(tm);
      if (candidateServices.size() > 0)
      {
        return "localonly";
      }
      else
      {
        return "n/a";  // connection not alive and no local service wants the message
      }
    }
  }

  /** Sends the given message and registers a listener to receive
   * its correlated reply.
   * @param msg Message to be sent.
   * @param callback Listener to which the correlated reply is dispatched.
   * @throws TransportException if the message cannot be sent.
  */
  public void sendMessage(TransportMsg msg, MessageListener callback)
  throws TransportException
  {
    this.msgReplyListeners.put(new Long(msg.getTraceID()), callback);
    this.sendMessage(msg);
  }

  /** Sends the given message and waits the suggested timeout period
   * for the correlated reply.
   * @param msg OperationRequestMsg object to be sent.
   * @return The reply, or null if none arrived in time.
   * @throws TransportException if the message cannot be sent.
   */
  public CorrelatedReplyMsg sendMessageAndWait(OperationRequestMsg msg) throws TransportException
  {
    return sendMessageAndWait(msg, this.getSuggestedSendAndWaitTimeout());
  }

  /** Sends the given message and waits for the correlated reply.
   * A null return value indicates that a timeout occurred.
   * @param tmSend OperationRequestMsg object to be sent.
   * @param iTimeout Time to wait for the reply, in milliseconds.  Zero or
   * negative values use the suggested timeout.
   * @return The reply, or null if none arrived in time.
   * @throws TransportException if the message cannot be sent.
   */
  public CorrelatedReplyMsg sendMessageAndWait(OperationRequestMsg tmSend,
                                        long iTimeout) throws TransportException
  {
    return sendMessageAndWait(tmSend, iTimeout, false);
  }


  /** Sends the given message and waits for the correlated reply.
   * A null return value indicates that a timeout occurred.
   * @param tmWait OperationRequestMsg object to be sent.
   * @param iTimeout Time to wait for the reply, in milliseconds.  Zero or
   * negative values use the suggested timeout.
   * @param iNoMaxTimePerAction If <code>true</code>, the timeout is not
   * adjusted from observed cycle times and link speed.
   * @return The reply, or null if none arrived in time.
   * @throws TransportException if the message cannot be sent.
   */
  public CorrelatedReplyMsg sendMessageAndWait(final OperationRequestMsg tmWait,
                                        long iTimeout, boolean iNoMaxTimePerAction)
    throws TransportException
  {
    MessageListener ml;
    ml = new MessageListener()
    {
      public void onMessageReceived(TransportMsg msg)
      {
        // Wake the waiting sender
        synchronized (tmWait)
        {
          tmWait.notifyAll();
        }
      }
    };

    // Launch in calling thread
    sendMessage(tmWait, ml);

    return waitForResponse(tmWait, iTimeout, iNoMaxTimePerAction);
  }

  public CorrelatedReplyMsg sendMessageAndWaitEx(final OperationRequestMsg tmWait, long timeout)
    throws Exception
  {
    MessageListener ml;
    ml = new MessageListener()
    {
      public void onMessageReceived(TransportMsg msg)
      {  
        // Wake the waiting sender
        synchronized (tmWait)
        {
          tmWait.notifyAll();
        }  
      }
    };

    // Launch in calling thread
    sendMessage(tmWait, ml);

    CorrelatedReplyMsg replyMsg = waitForResponse(tmWait, timeout, false);
    if (replyMsg == null)
    {
      return null;
    }
    if (replyMsg instanceof TransportExceptionMsg)
    {
      throw ((TransportExceptionMsg)replyMsg).getException();
    }
    return replyMsg;
  }

  public CorrelatedReplyMsg sendMessageAndWaitEx(OperationRequestMsg tmWait) throws Exception
  {
    return sendMessageAndWaitEx(tmWait, this.getSuggestedSendAndWaitTimeout());
  }

  /**
   * Waits on the specified object for either the designated timeout or
   * for a response to be found. If absolutely no response is found, the
   * return value will be null.
   * @param tmWait Event object on which to execute a time limited wait
   * @param iTimeout Timeout - zero or negative values use the suggested
   * timeout.  Unless iNoMaxTimePerAction is set, the value is then
   * adjusted from observed cycle times and link speed.
   */
  protected  CorrelatedReplyMsg waitForResponse(
                        TransportMsg tmWait,
                        long iTimeout,
                        boolean iNoMaxTimePerAction)
  {
    // Determine the correct time to wait
    if (iTimeout <= 0)
    {
      // Zero or negative values use the suggested timeout
      iTimeout = this.getSuggestedSendAndWaitTimeout();
    }
    else if (iTimeout == -2)
    {
      // This indicates use-suggested-times
      iTimeout = this.getSuggestedSendAndWaitTimeout();
    }

    if (iTimeout > 0 && iNoMaxTimePerAction == false)
    {
      // Compute adjustment for lower-speed network links and always allow
      // at least the suggested timeout
      String messageSignature = tmWait.getMessageLayoutSignature();

      // First use historic best if applicable
      long maxObservedCycleTime = Long.parseLong(this.maxCycleTimeTable.getProperty(messageSignature, "0"));
      if (maxObservedCycleTime > 0) iTimeout = maxObservedCycleTime;

      // Then adjust for slow links, taking the max value
      long speedAdjustedTimeout = adjustWaitTimeForPerformance(Math.round(iTimeout * 1.5));
      iTimeout = Math.max(speedAdjustedTimeout, this.getSuggestedSendAndWaitTimeout());
    }

    // Capture the time so we can print useful error results
    long waitStartedTime;
    waitStartedTime = System.currentTimeMillis();

    // Replies are keyed by the trace ID of the request
    Long key = new Long(tmWait.getTraceID());

    try
    {
      CorrelatedReplyMsg tmResult;

      // Check to see if the result beat the send loop
      tmResult = (CorrelatedReplyMsg)msgReplies.get(key);
      if (tmResult != null)
      {
        return tmResult;
      }

      // Wait for the reply listener to wake us
      synchronized (tmWait)
      {
        try
        {
          // Now perform that awful wait
          if (iTimeout == -1)
          {
            // -1 represents the infinity wait
            tmWait.wait();
          }
          else if (iTimeout > 0)
          {
            tmWait.wait(iTimeout);    // Use specified timeout OK
          }
          else
          {
            tmWait.wait(this.getSuggestedSendAndWaitTimeout());
          }
          }
        // Timeout completed normally (including if InterruptedException was thrown)
        catch (InterruptedException e)
        {}
      }
      

      // Check to see if the result poofed into existence
      tmResult = (CorrelatedReplyMsg)msgReplies.get(key);
      if (tmResult == null)
      {
        logger.warning(
          "waitForResponse(started @ \"" + this.dfWaitForResponse.format(new Date(waitStartedTime)) + "\", "
                            + "timeout=" + iTimeout + ") timed out while waiting for reply: " + tmWait.getMessageProfile());
      }
      else
      {
        tmResult.recordHistory("Message released to send-and-wait caller", 2);
      }

      return tmResult;
    }
    finally
    {
      // ensure that the memory is cleared no matter how we exit
      this.msgRequests.remove(key);
      this.msgReplies.remove(key);
    }
  }

  
  /**
   * Returns a queue instance to use for new local queues.  This
   * method is called by internal queue management code to allocate
   * the specific type of queue configured for the CMISServicesProxy
   * instance.
   */
  protected MessageQueue createQueue() throws MessageQueueException
  {
    // Bailout code - NO FILESYSTEM ACCESS
    if (inDietMode == true)
    {
      return new MemoryMsgQueue();
    }
    else if ("delayedwrite".equals(queueType))
    {
      return new DelayedDBWriteMsgQueue(12, 2000);
    }
    else if ("file".equals(this.queueType))
    {
      // File-based queue
      return new FileBasedMsgQueue(queueTypeParms);
    }
    else if ("filerec".equals(this.queueType))
    {
      // File-based queue with message recording
      return new FileBasedMsgQueueWithMsgRecording(queueTypeParms);
    }
    else
    {
      // default is plain-ole memory
      return new MemoryMsgQueue();
    }
  }
    
    
  /** Forces authentication to be performed locally only. */
  public void setAuthenticateLocallyOnly()
  {
    AUTHENTICATE_LOCAL_ONLY = true;
  }

  /**
   * Sets whether authentication is performed locally only.
   * @param authOnly <code>true</code> to authenticate locally only.
   */
  public void setAuthenticateLocallyOnly(boolean authOnly)
  {
    AUTHENTICATE_LOCAL_ONLY = authOnly;
  }

  public void startService(int serviceID) throws Exception
  {
    if (this.localSvcMgr != null) this.localSvcMgr.startService(serviceID);
  }

  public void stopService(int serviceID) throws Exception
  {
    if (this.localSvcMgr != null) this.localSvcMgr.stopService(serviceID);
  }

  public boolean isServiceStarted(int serviceID)
  {
    if (this.localSvcMgr == null) return false;

    return this.localSvcMgr.isServiceStarted(serviceID);
  }

  private synchronized void readWorkstationID() throws Exception
  {
    this.workstationID = -1;

    //------------------------------------------------------------------------------
    // Handle reading the workstation id.
    try
    {
      Configuration cfg = ConfigurationManager.getConfiguration("WorkstationConfig.xml");
      this.workstationID = cfg.getIntDef("id", -1);
    }
    catch (Exception ce)
    {
      // Missing or unreadable config - a new ID is generated below
    }

    if (workstationID <= 0)
    {
      //------------------------------------------------------------------------------
      // Generate one when necessary
      if (this.inDietMode == true)
      {
        this.workstationID = 123000321;
      }
      else
      {
        System.out.println("Generating new WorkstationID");
        this.workstationID = (int)(Math.random() * Integer.MAX_VALUE);

        //------------------------------------------------------------------------------
        // Write the workstation ID out to the config write location.
        String xml = "";
        xml += "<?xml version=\"1.0\"?>" + FieldFormatter.newLine;
        xml += "<!-- This file is machine-generated.  Do not modify! -->" + FieldFormatter.newLine;
        xml += "<workstation>" + FieldFormatter.newLine;
        xml += "  <id>" + this.workstationID + "</id>" + FieldFormatter.newLine;
        xml += "</workstation>" + FieldFormatter.newLine;

        URL instUrl = null;

        instUrl = ConfigurationManager.getWriteLocation("WorkstationConfig.xml");

        File f = new File(instUrl.getFile());

        FileOutputStream fos = new FileOutputStream(f);
        fos.write(xml.getBytes());
        fos.close();
      }

      System.out.println("WorkstationID is " + this.workstationID);
    }
  }



//--------------------------------------------------------------
// Diagnostic Support Routines
//--------------------------------------------------------------
  public String getFullDiagnosticDump()
  {
    String retVal = "";
    retVal += "===[Local Diagnostic Dump]=================================================";
    retVal += ServerStatus.execLocalServerDiagSuite("localhost", 4444, true);
    retVal += "===[Remote Diagnostic Dump]=================================================";
    retVal += ServerStatus.execRemoteServerDiagSuite(this.serverName, this.serverDiagPort, true);
    return retVal;
  }


  public String getQueueDiagnostic()
  {
    // Clone the set of defined queues, sort the clone and then
    // write out the <b>sorted</b> list for consistent read.
    Vector queues = (Vector)QueueRegistry.getDefinedQueues().clone();

    Collections.sort(queues, new Comparator()
    {
      public int compare(Object o1, Object o2)
      {
        MessageQueue mq1 = (MessageQueue)o1;
        MessageQueue mq2 = (MessageQueue)o2;

        return mq1.getName().compareToIgnoreCase(mq2.getName());
      }
    }
    );

    String retVal = "";
    String newLine = FieldFormatter.newLine;

    retVal += "  Queue                                                        Active Msgs Added      Chained    Expired    Pulled     Rejected   Processed  Mark Repr  Recent Activity" + newLine;
    retVal += "  ============================================================ =========== ========== ========== ========== ========== ========== ========== ========== ==================================================";

    // Walk the queue list and output stats for each
    for (int i=0; i < queues.size(); i++)
    {
      MessageQueue mp = (MessageQueue)queues.elementAt(i);

      retVal += newLine;

      retVal += "  " + Utilities.padString(mp.getName(), 60);
      retVal += " " + Utilities.padString(Integer.toString(mp.getActiveMsgCount()), 11);
      retVal += " " + Utilities.padString(Long.toString(mp.getTotalAdded()), 10);
      retVal += " " + Utilities.padString(Long.toString(mp.getTotalChained()), 10);
      retVal += " " + Utilities.padString(Long.toString(mp.getTotalExpired()), 10);
      retVal += " " + Utilities.padString(Long.toString(mp.getTotalPulled()), 10);
      retVal += " " + Utilities.padString(Long.toString(mp.getTotalRejected()), 10);
      retVal += " " + Utilities.padString(Long.toString(mp.getTotalProcessed()), 10);
      retVal += " " + Utilities.padString(Long.toString(mp.getTotalMarkedForReprocess()), 10);

      if (mp.getLastRelevantAction() != null)
      {
        retVal +=  " " + mp.getLastRelevantAction() + ": " + mp.getLastRelevantMsgProfile();
      }
    }

    return retVal;
  }


  /**
   * Default diagnostic interface executes a set of known diagnostic commands and
   * local environment variables.
   * @param strCommand Command string
   * @return The diagnostic result text
   */
  public String onDiagnosticRequested(String strCommand) throws Exception
  {
    String retVal = "";
    String newLine = FieldFormatter.newLine;

    //------------------------------------------------------------------------------
    // Default handlers
    // Metric handlers first

    if ("metric_ramusage".equals(strCommand))
    {
      long memUsed = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
      return "<result>" + memUsed + "</result>";
    }
    else if ("metric_totalmemory".equals(strCommand))
    {
      return "<result>" + Runtime.getRuntime().totalMemory() + "</result>";
    }
    else if ("metric_freememory".equals(strCommand))
    {
      return "<result>" + Runtime.getRuntime().freeMemory() + "</result>";
    }
    else if ("metric_expirationqueuesize".equals(strCommand))
    {
      return "<result>" + ExpirationVector.getExpirationQueueSize() + "</result>";
    }
    else if (strCommand.startsWith("metric_activitycatlist"))
    {
      retVal = "<result>" + newLine;
      Hashtable ht = GlobalActivityNode.categoryNames;

      for (Enumeration e = ht.keys(); e.hasMoreElements(); )
      {
        Integer id = (Integer)e.nextElement();
        String catName = (String)ht.get(id);

        retVal += "   <category>" + newLine;
        retVal += "      <id>" + id.intValue() + "</id>" + newLine;
        retVal += "      <name>" + catName + "</name>" + newLine;
        retVal += "   </category>" + newLine;
      }

      return retVal + "</result>";
    }
    else if (strCommand.startsWith("metric_activitysince"))
    {
      // Strip the "metric_activitysince" prefix
      String since = strCommand.substring(20).trim();

      retVal = "<result>" + newLine;

      Vector v = GlobalActivityTracker.getActivityLog();
      long lastSeqNum = 0;

      if (since.equals("*"))
      {
        // Return only the highest sequence number
        GlobalActivityNode lastNode = (GlobalActivityNode)v.lastElement();

        retVal += "   <highestseqnum>" + lastNode.seqNum + "</highestseqnum>" + newLine;
      }
      else
      {
        int nSeqStart = Integer.parseInt(since);
        long iCount = 0;
        // insert data into return results - at most 64 entries at a time
        for (int i=0; i < v.size() && iCount < 64; i++)
        {
          GlobalActivityNode node = (GlobalActivityNode)v.get(i);

          if (node.seqNum >= nSeqStart)
          {
            // Replace all occurrences of '<' or > with formatted values - XML
            // readers don't do so well with these
            String unencoded = Utilities.replaceSubText(node.subject, "<", "[");
            unencoded = Utilities.replaceSubText(unencoded, ">", "]");

            retVal += "   <entry>" + newLine;
            retVal += "      <seqnum>" + node.seqNum + "</seqnum>" + newLine;
            retVal += "      <timestamp>" + node.timestamp + "</timestamp>" + newLine;
            retVal += "      <category>" + node.categoryId + "</category>" + newLine;
            retVal += "      <activityname>" + Utilities.toHexFormat(node.activityName.getBytes()) + "</activityname>" + newLine;
            retVal += "      <msgprofile>" + Utilities.toHexFormat(unencoded.getBytes()) + "</msgprofile>" + newLine;

            retVal += "   </entry>" + newLine;
            iCount++;
          }

          // set the new counter value and continue
          lastSeqNum = node.seqNum;
        }

        retVal += "   <highestseqnum>" + lastSeqNum + "</highestseqnum>" + newLine;
      }

      retVal += "</result>";

      return retVal;
    }


    //------------------------------------------------------------------------------
    // Main metrics follow - these are intended for use by remote management tools
    else if ("metric_globalmsgactivityrate".equals(strCommand))
    {
      double dVal = org.drarimex.transport.impl.sockets.protocol.MsgIOProtocol.getGlobalMsgsSent().getRecentEventsPerSecond() +
                    org.drarimex.transport.impl.sockets.protocol.MsgIOProtocol.getGlobalMsgsReceived().getRecentEventsPerSecond();

      return "<result>" + dVal + "</result>";
    }

    //------------------------------------------------------------------------------
    // Global message counts follow from MsgIOProtocol
    else if ("metric_globalmsgsentcount".equals(strCommand))
    {
      long lVal = org.drarimex.transport.impl.sockets.protocol.MsgIOProtocol.getGlobalMsgsSent().getTotalEventsTriggered();
      return "<result>" + lVal + "</result>";
    }

    else if ("metric_globalmsgsendrate".equals(strCommand))
    {
      double dVal = org.drarimex.transport.impl.sockets.protocol.MsgIOProtocol.getGlobalMsgsSent().getRecentEventsPerSecond();
      return "<result>" + dVal + "</result>";
    }

    else  if ("metric_globalmsgreceivecount".equals(strCommand))
    {
      long lVal = org.drarimex.transport.impl.sockets.protocol.MsgIOProtocol.getGlobalMsgsReceived().getTotalEventsTriggered();
      return "<result>" + lVal + "</result>";
    }

    else  if ("metric_globalmsgreceiverate".equals(strCommand))
    {
      double dVal = org.drarimex.transport.impl.sockets.protocol.MsgIOProtocol.getGlobalMsgsReceived().getRecentEventsPerSecond();
      return "<result>" + dVal + "</result>";
    }

    //------------------------------------------------------------------------------
    // Global error counts follow
    else if ("metric_globalmsgsenderrorrate".equals(strCommand))
    {
      double dVal = org.drarimex.transport.impl.sockets.protocol.MsgIOProtocol.getGlobalMsgsSendErrors().getRecentEventsPerSecond();
      return "<result>" + dVal + "</result>";
    }

    else  if ("metric_globalmsgreceiveerrorrate".equals(strCommand))
    {
      double dVal = org.drarimex.transport.impl.sockets.protocol.MsgIOProtocol.getGlobalMsgsReceiveErrors().getRecentEventsPerSecond();
      return "<result>" + dVal + "</result>";
    }

    else  if ("metric_dbc".equals(strCommand))
    {
      return org.drarimex.common.database.DatabaseManager.getConnectionDiagnosticXML();
    }

    else  if (strCommand.startsWith("metric_dbcsince "))
    {
      long id = Long.parseLong(strCommand.substring(15).trim());
      return org.drarimex.common.database.DatabaseManager.getConnectionDiagnosticXML(id);
    }

    //------------------------------------------------------------------------------
    // If we get through all the metrics stuff, assume human is checking out the server
    else if ("listeneri".equals(strCommand))
    {
      String retText = "";
      retText += newLine;
      retText += "   Listener name                                                                             ";
      retText += newLine;
      retText += "   ==========================================================================================";

      // -- First dump all the application listeners
      synchronized (this.applicationListeners)
      {
        for (int i=0; i < this.applicationListeners.size(); i++)
        {
          MessageListener ml = (MessageListener)this.applicationListeners.elementAt(i);
          retText += newLine;
          retText += "   " + Utilities.padString(ml.getClass().getName(), 90) + " ";
        }
      }

      // -- Then dump all the weak references
      synchronized (this.weakApplicationListeners)
      {
        for (int i=0; i < this.weakApplicationListeners.size(); i++)
        {
          MessageListener ml = (MessageListener)((WeakReference)this.weakApplicationListeners.elementAt(i)).get();
          if (ml != null)
          {
            retText += newLine;
            retText += "   " + Utilities.padString(ml.getClass().getName(), 90) + " ";
          }
        }
      }
      return retText;
    }
    else  if ("hb".equals(strCommand))
    {
      return HeartbeatTracker.getGeneralDiagnosticText();
    }
    else if ("evi".equals(strCommand))
    {
      return ExpirationVector.getDiagnosticText();
    }
    else if (strCommand.equals("qi") || strCommand.startsWith("qi "))
    {
      // If a specific queue wasn't given, return all of them
      if (strCommand.equals("qi"))
      {
        return getQueueDiagnostic();
      }

      // Handle case in which a queue name was included with the qi call for
      // testing and for queues that might not be instantiated.
      String queueName = strCommand.substring(3).trim();

      // &lt;qi *&gt; lists <b>all</b> open queues.
      if ("*".equals(queueName))
      {
        // Return all queues
        String dump = "";

        Vector queues = QueueRegistry.getDefinedQueues();
        for (int i=0; i < queues.size(); i++)
        {
          MessageQueue mq = (MessageQueue)queues.elementAt(i);
          if (i > 0) dump += newLine + newLine;
          dump += "[" + mq.getName() + "]";
          dump += newLine + "" + mq.getDiagnosticText();
        }

        return dump;
      }
      else
      {
        String prefix = "";

        // Return info for the specific queue requested
        MessageQueue mq = QueueRegistry.getQueue(queueName);
        if (mq == null)
        {
          // The queue was possibly not instantiated - pull up a queue instance to
          // see what it looks like.
          mq = QueueRegistry.acceptQueue(createQueue(), queueName);
          prefix = "Queue " + queueName + " instantiated\n" + newLine;
        }

        return prefix + mq.getDiagnosticText();
      }
    }
    else if ("tlgi".equals(strCommand))
    {
      // Transport layer status information
      retVal = "";
      retVal += newLine;
      retVal += "  Transport Enabled:   " + this.enableTransportLayer;
      retVal += newLine;
      retVal += "  Server Name:         " + this.transportLayer.getServerName();
      retVal += newLine;
      retVal += "  Protocol:            " + this.transportLayer.getClass().getName();
      retVal += newLine;
      retVal += "  ConnectionID:        " + this.transportLayer.getConnectionID();
      retVal += newLine;
      retVal += "  Connection Count:    " + this.transportLayer.getConnectionCount();
      retVal += newLine;
      retVal += "  Connection Attempts: " + this.transportLayer.getConnectionAttemptCount();
      retVal += newLine;
      retVal += "  Alive:               " + this.transportLayer.getIsConnectionAlive();
      retVal += newLine;
      retVal += "  In Error State:      " + this.transportLayer.getIsInErrorState();
      retVal += newLine;
      retVal += "  Recent Status Code:  " + this.transportLayer.getRecentStatusCode();
      retVal += newLine;
      retVal += "  Recent Status Text:  " + this.transportLayer.getRecentStatusText();
      retVal += newLine;
      retVal += "  Current Activity:    " + this.transportLayer.getCurrentActivityText();
      retVal += newLine;
      retVal += "  Last Poll Time:      " + (System.currentTimeMillis() - getLastServerPoll()) + "ms";
      retVal += newLine;
      retVal += "  Last Msg Send/Rec:   " + (System.currentTimeMillis() - getLastMessageInteractionMS()) + "ms";
      retVal += newLine;
      retVal += "  Overall Compression: " + (100 - Math.round(Utilities.getAvgCompressionRatio() * 100.0)) + "% savings";


      retVal += newLine;
      retVal += "  RoutingIDForSelf:   " + this.transportLayer.getRoutingIDForSelf();
      retVal += newLine;
      retVal += "\n  [Partner RoutingID List]";

      // Routing list
      Vector partnerRouteList = this.transportLayer.getPartnerRoutingList();
      for (int i=0; i < partnerRouteList.size(); i++)
      {
        retVal += newLine;
        retVal += "     " + (String)partnerRouteList.elementAt(i);
      }

      retVal += newLine;
      retVal += "\n  [Performance data]";

      retVal += newLine;
      retVal += "     Byte Transfer Rate:  " + this.transportLayer.getAvgTransferRate() + " bytes/second (" + getLogicalBaudRateInKbps() + " Kbps logical baud)";

      retVal += newLine;
      retVal += "     Net Speed Factor:    " + getNetworkSpeedFactor();

      retVal += newLine;
      retVal += "     Wait Time Factor:    " + getWaitTimePerformanceFactor();


      retVal += newLine;
      retVal += "     sendAndWait() Count: " + this.totalSendAndWaitsCompleted + " cycles";
      retVal += newLine;
      retVal += "     Min. sendAndWait():  " + getMinSendAndWaitLatency() + "ms/cycle";
      retVal += newLine;
      retVal += "     Max. sendAndWait():  " + getMaxSendAndWaitLatency() + "ms/cycle";
      retVal += newLine;
      retVal += "     Avg. sendAndWait():  " + getAvgSendAndWaitLatency() + "ms/cycle";

      retVal += newLine;
      retVal += "     Suggested Timeout:   " + getSuggestedSendAndWaitTimeout() + "ms";

      SimpleDateFormat dfCycleTime = new SimpleDateFormat("HH:mm:ss");
      FieldFormatter tff = new FieldFormatter();

      // And finally, the request-response time list
      retVal += newLine;
      retVal += newLine;
      retVal += "  [Recent RPC Activity]";
      retVal += newLine;
      retVal += "     When Sent  Cycle Time Route     Send Latency Request Size/Time    Process Time  Response Size/Time   Message Signature";
      retVal += newLine;
      retVal += "     =========  ========== ========  ============ ===================  ============  ===================  =================================>";
      retVal += newLine;

      for (int i=0; i < allRequestResponseTimes.size(); i++)
      {
        RequestResponseTime rtt = (RequestResponseTime)allRequestResponseTimes.get(i);

        int requestPercentExpand = Math.round((rtt.requestPhysicalSize * 100) / (rtt.requestLogicalSize + 1));  // avoid division by zero
        int responsePercentExpand = Math.round((rtt.responsePhysicalSize * 100) / (rtt.responseLogicalSize + 1));

        retVal += "     ";
        retVal += dfCycleTime.format(new Date(rtt.whenSent));
        retVal += "   ";
        retVal += tff.pad((Math.abs(rtt.cycleTime) + "ms"), 10);
        retVal += " ";

        // Message path
        retVal += tff.pad(rtt.routePattern, 8, 8);
        retVal += "  ";

        if (rtt.requestPhysicalSize == 0)
        {
          retVal += tff.pad("", 12);
          retVal += " ";
          retVal += tff.pad("", 19);
        }
        else
        {
          // Request latency, size and transfer time
          retVal += tff.pad((rtt.transmissionLatency + "ms"), 12);
          retVal += " ";

          long rqSizeRounded = (rtt.requestPhysicalSize + 1023) / 1024;  // round up to the next Kb
          retVal += tff.pad((rqSizeRounded + "K (" + requestPercentExpand + "%)"), 10);
          retVal += tff.pad((" / " + rtt.requestTransferTime + "ms"), 9);
        }
        retVal += "  ";

        // Processing time is always present
        retVal += tff.pad((rtt.processingTime + "ms"), 12, 12);
        retVal += "  ";

        // Response size and transfer time
        if (rtt.responsePhysicalSize == 0)
        {
          retVal += tff.pad("", 19);
        }
        else
        {
          long rsSizeRounded  = (rtt.responsePhysicalSize + 1023) / 1024;  // round up to the next Kb
          retVal += tff.pad((rsSizeRounded + "K (" + responsePercentExpand + "%)"), 10);
          retVal += tff.pad((" / " + rtt.responseTransferTime + "ms"), 9);
        }
        retVal += "  ";

        // Message signature is include to remove guesswork
        retVal += rtt.messageSignature;

        retVal += newLine;
      }

      return retVal;
    }
    else if ("tlci".equals(strCommand))
    {
      return ((org.drarimex.transport.impl.sockets.client.SocketBasedClient)this.transportLayer).getProtocol().getInstanceDiagnosticText();
    }
    else if (this.localSvcMgr != null)
    {
      return this.localSvcMgr.onDiagnosticRequested(strCommand);
    }

    return "Invalid diagnostic command";
  }


  public static void main(String[] args)
  {
  }

  /** Thread that watches the logical connection status and posts
   * connect/disconnect messages to the client queue when it changes */
  private class ConnectedStatusMonitorThread extends Thread
  {
    public void run()
    {
      ConnectivitySensorResult currentResult = new ConnectivitySensorResult();
      ConnectivitySensorResult previousResult = new ConnectivitySensorResult();

      while (!isInterrupted())
      {
        try
        {
          Thread.sleep(10);
        }
        catch (InterruptedException e)
        {}

        previousResult = currentResult;
        currentResult = mcsSensor.isLogicallyConnected();

        TransportMsg tm = null;
        try
        {
          if (currentResult.isConnected != previousResult.isConnected)
          {
            if (currentResult.isConnected && !previousResult.isConnected)
            {
              // Newly connected
              OperatorConnection oc = OperatorConnection.getOperatorConnectionFromRoutingID(strRoutingIDForSelf);
              tm = new OperatorConnectedMsg(oc);
              tm.setDestinationID(ipcClientQueueName);
            }
            else if (!currentResult.isConnected && previousResult.isConnected)
            {
              // Newly disconnected - re-read the status for the termination type
              currentResult = mcsSensor.isLogicallyConnected();
              tm = new OperatorDisconnectedMsg();
              tm.setContent(operator);
              ((OperatorDisconnectedMsg)tm).setIsControlledDisconnect(currentResult.wasNormalTermination);
              tm.setDestinationID(ipcClientQueueName);
            }
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }

        if (tm != null)
        {
          try
          {
            sendMessage(tm);
          }
          catch (TransportException e)
          {
            logger.severe("Unexpected error while sending connection status change message:");
            logger.severe(Utilities.getStackTrace(e));
          }
        }
      }
    }
  }

}
