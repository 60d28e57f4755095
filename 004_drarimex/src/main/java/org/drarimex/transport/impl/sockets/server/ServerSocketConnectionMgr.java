package org.drarimex.transport.impl.sockets.server;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.common.ExpirationVector;
import org.drarimex.common.FieldFormatter;
import org.drarimex.common.configuration.Configuration;
import org.drarimex.transport.common.ConnectionListener;
import org.drarimex.transport.common.Utilities;
import org.drarimex.transport.impl.TransportServer;
import org.drarimex.transport.impl.sockets.BaseSocketIONode;
import org.drarimex.transport.impl.sockets.CommonMessageExchanger;

/**
 * The <code>ServerSocketConnectionMgr</code> class encapsulates all the functionality needed 
 * to manage multiple concurrent connections to multiple clients. The 
 * <code>ConnectionListenerThread</code> class is the thread implementation that handles the 
 * actual socket connections. However, this class is necessary to manage the actual 
 * multiple concurrent connections for real.
 *
 */
public class ServerSocketConnectionMgr implements TransportServer
{
  /**
   * This constant is not read anywhere in this class.
   */
  public static final int PERCENT_BEHIND_SCHEDULE_BEFORE_INCREASE = 25;
  
  /**
   * A list of this instances non-static message layer configuration parameters,
   * where a "port" could also be a "channel". Read from configuration.
   */
  private Vector portParmList = new Vector();

  /**
   * Application wide logger instance.
   */
  protected Logger mlog = null;

  /**
   * The reference to the listener for incoming connections
   */
  protected ConnectionListener mlCallback = null;

  /**
   * List of active clients in handshake 
   */
  private Vector mvHandshakeClients = new Vector();

  /**
   * List of active clients
   */
  private Vector mvConnectedClients = new Vector();

  /**
   * List of disconnected clients
   */
  private ExpirationVector mvDisconnectedClients = new ExpirationVector();
  
  /**
   * List of recently disallowed IP addresses (for which incoming connections are 
   * disallowed). 
   */
  private ExpirationVector mevDisallowedIPs = new ExpirationVector();
  
  /**
   * List of IP addresses from which connections were recently made. Shared with the 
   * connection listener threads.
   */
  private ExpirationVector mevRecentIPConnections = new ExpirationVector();

  /**
   * List of recently disallowed clients. Each entry expires after a period of time.
   */
  private ExpirationVector mevDisallowedClients = new ExpirationVector();

  
  /**
   * This is a list of the recently logged error messages. This is used to prevent
   * the same message from being logged time after time while it remains on the list.
   */
  private ExpirationVector mevRecurringErrorMsgs = new ExpirationVector();

  /**
   * A list of the active channels. A message channel is associated with a single port. 
   * The port is represented by a single thread that listens for new connections.
   */
  private Vector vActiveChannelList = new Vector();

  /**
   * Initialize the control variables for this class, but don't bring up the 
   * connection listener just yet.
   * @param l The callback that indicates when a data packet is available or 
   * a remote client has initiated a connection or closed
   * @param configuration The application configuration settings
   * @param log The logger for this instance. All output to the logging interface 
   * are output through the log.
   */ 
  public ServerSocketConnectionMgr(ConnectionListener l, Configuration configuration, Logger log)
  {
    mlCallback = l;
    mlog = log;
    
    // Set the maximum number of polling threads. 
    int iPollingInitiators;
    
    // The maximum number of polling threads is the maximum number 
    // of simultaneous initiations.
    iPollingInitiators = configuration.getIntDef("messaging/initiators", 64);
    // This is a static, process-wide setting. It comes from the global "messaging/initiators" key,
    // not from the per-channel "initiators" key read into iIOPipeSize, so the last manager
    // constructed decides it for all.
    CommonMessageExchanger.setMaxPollingThreads(iPollingInitiators);
    
    // Load message layer settings from the configuration
    readMessageLayerInfo(l, configuration, log);
  }
  
  /**
   * Read in different configuration parameters for message layer communications
   * @param l The callback that indicates when a data packet is available or 
   * a remote client has initiated a connection or closed
   * @param configuration The application configuration settings
   * @param log The logger for this instance. All output to the logging interface 
   * are output through the log.
   */
  private void readMessageLayerInfo(ConnectionListener l, Configuration configuration, Logger log)
  {
    List lMessageChannels = null;
    
    lMessageChannels = configuration.getSubConfigurations("messaging/channel");
    // Entries under "messaging/channel" come first, then those under "messaging/io". Both kinds
    // produce identical TransportLayerParms. This order is also the order in which start()
    // launches the listener threads.
    lMessageChannels.addAll(configuration.getSubConfigurations("messaging/io"));
    
    for (int i=0;i<lMessageChannels.size();i++)
    {
      Configuration config = (Configuration)lMessageChannels.get(i);
      TransportLayerParms portParms = new TransportLayerParms();
      
      portParms.lCallback = l;
      portParms.strName = config.getStringDef("name", "Unknown description");
      // With no "port" key the port is 0, not the 3101 initialised in TransportLayerParms.
      portParms.iClientConnectionPort = config.getIntDef("port", 0);
      portParms.iIOPipeSize = config.getIntDef("initiators", 64);
      portParms.iIOPollIntervalMin = config.getIntDef("polling/mininterval", 1);
      portParms.iIOPollIntervalMaxActive = config.getIntDef("polling/maxactiveinterval", 100);
      portParms.iIOPollIntervalMaxIdle = config.getIntDef("polling/maxidleinterval", 2000);
      portParms.iIOPollIntervalBecomeIdle = config.getIntDef("polling/becomeidle", 60000);
      portParms.iIOPollIntervalMaxoutTime = config.getIntDef("polling/maxouttime", 600000);
      portParms.iErrorsBeforeDisconnect = config.getIntDef("errors/disconnectafter", 5);
      // The int read here is widened into the long field, so values above Integer.MAX_VALUE cannot
      // be configured.
      portParms.lsBadConnectionDisablePeriod = config.getIntDef("errors/connectiondisabledinterval", 5000);
      portParms.bEnableCompression = config.getBooleanDef("enablecompression", false);
      portParms.lSocketReadTimout = config.getLongDef("readtimeout", 10000);
      portParms.bLocalConnectOnly = config.getBooleanDef("localconnectonly", false);
      portParms.bEnableByteLevelTransferMetrics = config.getBooleanDef("enablebytetransfermetrics", false);
      portParms.bUseSecureSockets = config.getBooleanDef("usesecuresockets", false);
      portParms.keyStoreName = config.getStringDef("keystorename", null);
      portParms.keyStorePW = config.getStringDef("keystorepw", null);
      
      portParmList.add(portParms);
      
      // Dump all settings nicely. Unless you enable logging at the info level
      // you might never know about this data
      log.info("Messaging Channel: "+portParms.strName);
      log.info("   Port is "+portParms.iClientConnectionPort);
      log.info("   Pipe size is "+portParms.iIOPipeSize+" I/O initiator thread(s)");
      log.info("   Polling interval ranges from "+portParms.iIOPollIntervalMin+"ms/client to "+portParms.iIOPollIntervalMaxActive+"ms/client for ACTIVE clients");
      log.info("   Polling interval ranges from "+portParms.iIOPollIntervalMaxActive+"ms/client to "+portParms.iIOPollIntervalMaxIdle+"ms/client for IDLE clients");
      log.info("   Clients become IDLE after after "+portParms.iIOPollIntervalBecomeIdle+"ms/client inactivity");
      log.info("   Polling interval maxes out after "+portParms.iIOPollIntervalMaxoutTime+"ms/client inactivity");
      // Zero or a negative value is reported as disabled.
      if (portParms.iErrorsBeforeDisconnect>0)
        log.info("   Errors before disconnection is "+portParms.iErrorsBeforeDisconnect+"/client");
      else
        log.info("   Errors before disconnection is disabled");
      // Zero or a negative value is reported as reconnect not disabled.
      if (portParms.lsBadConnectionDisablePeriod>0)
        log.info("   Bad connections, reconnect disabled for "+portParms.lsBadConnectionDisablePeriod+"ms/client");
      else
        log.info("   Bad connections, reconnect NOT disabled");
      if (portParms.bEnableCompression)
        log.info("   Data compression ENABLED");
      else
        log.info("   Data compression DISABLED");
      if (portParms.bEnableByteLevelTransferMetrics)
        log.info("   Byte transfer metrics ENABLED");
      else
        log.info("   Byte transfer metrics DISABLED");
      log.info("   Socket read timeout is "+portParms.lSocketReadTimout+"ms");
      
      // The keystore name and password read above are not written to the log.
      if (portParms.bLocalConnectOnly)
        log.info("   Accepting local connections ONLY");
      else
        log.info("   Accepting all incoming connections");
    }
  }
  
  /**
   * Returns the list of configured port parameters after the have been read from configuration and 
   * installed in the constructor. 
   */
  public Vector returnPortParmList(){
    // This returns the live vector, not a copy, so changes made by callers show up in the next
    // start().
    return this.portParmList;
  }
  
  /**
   * Initialize ports, open channels of communication, listen for incoming connections.
   * New connections are automatically managed, and the appropriate callbacks are 
   * made.
   * @throws Exception Thrown if a critical error occurs attempting to allocate the ports 
   * required.
   */
  public void start() throws Exception
  {
    ConnectionListenerThread clt = null;
    TransportLayerParms thisChannelParms;
    
    // After this call the list holds only the threads started by this call.
    vActiveChannelList.clear();
    
    // First we allocate all the ports
    for (int i=0;i<portParmList.size();i++)
    {
      thisChannelParms = (TransportLayerParms)portParmList.get(i);
      
      // Allocate a ConnectionListener for this port
      clt = new ConnectionListenerThread(thisChannelParms, mevRecentIPConnections, mlog, mvHandshakeClients, mvConnectedClients);
      // Each thread is started before it is recorded. If a later constructor or start throws, the
      // earlier threads keep running and remain listed.
      clt.start();
      vActiveChannelList.add(clt);
    }
  }
  
  /**
   * Shutdown the connection listener thread, bringing down the server. No new connections 
   * will be accepted, 
   * @throws Exception This is thrown when any critical error occurs that must be reported
   */
  public void stop() throws Exception
  {
    // Send the interrupt singal to all connection listener threads
    for (int i=0;i<vActiveChannelList.size();i++)
      ((ConnectionListenerThread)vActiveChannelList.get(i)).interrupt();

    // But we also have to halt ServerSocketConnection instances 
    Enumeration e = mvConnectedClients.elements();
    ServerSocketConnection ssc;
    while (e.hasMoreElements())
    {
      ssc = (ServerSocketConnection)e.nextElement();
      ssc.stop();
    }
    
    // The vector is emptied even though stop() is called on each client without catching
    // exceptions. If one client throws, however, the clients after it are neither stopped nor
    // cleared.
    mvConnectedClients.clear();
  }
  
  /**
   * Returns true if the <code>ConnectionListenerThread</code> is still actively waiting 
   * for incoming connections.
   */
  public boolean getIsConnectionAlive()
  {
    // For all running connection listeners
    for (int i=0;i<vActiveChannelList.size();i++)
    {
      ConnectionListenerThread clt = (ConnectionListenerThread)vActiveChannelList.get(i);
      
      if (clt.isAlive()==false)
      {
        // Not alive!
        return false;
      }
    }
    
    return true;
  }
  
  /**
   * Returns the number of connected clients (clients fully in the connected state)
   */
  public int getClientCount()
  {
    return mvConnectedClients.size();
  }
  
  /**
   * Grab an enumeration over a copy of the connected clients. Might want to return an 
   * immutable collection later
   */
  public Enumeration getConnectedClients()
  {
    Vector vRet;
    
    // Vector.clone is synchronized and shallow. The caller gets a stable snapshot of the list, but
    // the connection objects themselves are shared.
    vRet = (Vector)mvConnectedClients.clone();
    
    return vRet.elements();
  }

  /**
   * Grab the enumerator over all clients still in handshake
   * state.
   */
  public Enumeration getHandshakeClients()
  {
    Vector vRet;
    
    vRet = (Vector)mvHandshakeClients.clone();
    
    return vRet.elements();
  }
  
  /**
   * This method looks up a connection by its routing ID. The first matching 
   * connection that is physically alive is returned, otherwise null is returned. 
   * Only clients in the connected state (not handshake state) are 
   * examined. 
   * @param routingID A String based value. This value is a full or partial routing ID.
   * @param useFullID This parameter indicates whether the "routingID" should be used in
   * an "equals" or "endsWith" comparison. In the case of end-wise compare, a unique match
   * might become impossible under certain conditions.
   * @see ServerSocketConnection
   * @see ServerSocketConnectionMgr#getHandshakeClient
   */
  public ServerSocketConnection getConnection(String routingID, boolean useFullID)
  {
    ServerSocketConnection conn = null;
    
    // We need to syncronize
    synchronized(mvConnectedClients)
    {
      // Loop through the vector of connected clients, looking for a matching routing ID
      for (int i=0;i<mvConnectedClients.size();i++)
      {
        conn = (ServerSocketConnection)mvConnectedClients.elementAt(i);
        
        String partnerRoutingID = conn.getProtocol().getRoutingIDForPartner();

        // If the routing ID matches
        if ( (partnerRoutingID!=null) && (Utilities.doesRoutingIDMatch(routingID, partnerRoutingID, useFullID)) )
        {
          // If the connection is physically alive
          if (conn.getIsConnectionAlive())
          {
            // We return the first live match we can find; non-alive matches are skipped.
            return conn;
          }
        }
      }
      
      // (Purposfully) we did not find this one
      return null;
    }
  }

  /**
   * This method looks up a connection by its session ID. 
   * Only the connected client list is searched.
   * For a partial match the String.valueOf() form of the client's SessionID
   * is checked to end with the String.valueOf() form of the input 
   * <code>sessionid</code>.
   * @param sessionid A long based value. This value is a full or partial SessionID.
   * @param useFullID This parameter indicates whether the "sessionid" should be used in
   * an "equals" or "endsWith" comparison. In the case of end-wise compare, a unique match
   * might become impossible under certain conditions to SessionID values having the same
   * trailing digits.
   * @see ServerSocketConnection
   */
  public ServerSocketConnection getConnectionBySessionID(long sessionid, boolean useFullID)
  {
    ServerSocketConnection conn = null;
    String localSessionIDString = null;
    String inputSessionIDString = String.valueOf(sessionid);
    long clientSessionID = 0;
    
    // We need to syncronize
    synchronized(mvConnectedClients)
    {
      // Loop through the vector of connected clients, looking for a matching session ID
      for (int i=0;i<mvConnectedClients.size();i++)
      {
        conn = (ServerSocketConnection)mvConnectedClients.elementAt(i);
        clientSessionID = conn.getProtocol().getSessionID(); 
        
        if (useFullID)
        {
          // Full match compares the numeric values, so the decimal forms play no part.
          if (clientSessionID==sessionid)
            { return conn; } // Found a match
        }
        else
        {
          localSessionIDString = String.valueOf(clientSessionID);
          // Partial match is a plain string suffix test on the decimal forms. For example, an
          // input of 42 matches a client whose session ID is 1042, and an input of 0 matches every
          // session ID ending in 0. The first match in list order wins, and liveness is not
          // checked here, unlike getConnection.
          if (localSessionIDString.endsWith(inputSessionIDString))
            { return conn; } // Found a match
        }
      }
      
      // (Purposfully) we did not find this one
      return null;
    }
  }

  /**
   * This method searches the list of clients that are still in a 
   * handshake state and have not yet entered the connected state. 
   * The routingID value can be either a full string, or a wildcard 
   * string where the String.endsWith() method returns true if the 
   * last part of the routingID matches a connected routing ID field.
   * @param routingID A String value, but not necessarily a full routing ID value
   * @param useFullID This parameter indicates whether the "routingID" should be used in
   * an "equals" or "endsWith" comparison. In the case of end-wise compare, a unique match
   * might become impossible under certain conditions.
   * @see ServerSocketConnection
   * @see ServerSocketConnectionMgr#getConnection
   */
  public ServerSocketConnection getHandshakeClient(String routingID, boolean useFullID)
  {
    ServerSocketConnection conn = null;
    
    // We need to syncronize
    synchronized(mvHandshakeClients)
    {
      // Loop through the vector of handshake clients, looking for a matching routing ID
      for (int i=0;i<mvHandshakeClients.size();i++)
      {
        conn = (ServerSocketConnection)mvHandshakeClients.elementAt(i);
        
        String partnerRoutingID = conn.getProtocol().getRoutingIDForPartner();

        // If the routing ID matches
        if ( (partnerRoutingID!=null) && (Utilities.doesRoutingIDMatch(routingID, partnerRoutingID, useFullID)) )
        {
          // We return the first match we can find.
          return conn;
        }
      }
      
      // (Purposfully) we did not find this one
      return null;
    }
  }

  /**
   * This wrapper method around the reg. log.xxx() method keeps recurring messages from 
   * filling up the log. Communication problems often make the same error occur over and 
   * over; such a message is only logged again once it has expired from the recent list.
   * @param level The log level, which directs which informational level must be set for the 
   * log message to be logged
   * @param msg The text associated with the message
   * @param tttd How long the message is suppressed after it has been logged, in milliseconds
   * 
   */
  public synchronized void logRecurringMsg(Level level, String msg, long tttd)
  {
    // The check and the add are atomic only with respect to other callers of this synchronized
    // method.
    if (mevRecurringErrorMsgs.contains(msg)==false)
    {
      // A message not recently seen needs to be logged. 
      // Go ahead and do it...
      mlog.log(level, msg);
    }
    
    // Put it in the list so that repeats are suppressed for the given period
    mevRecurringErrorMsgs.add(msg, tttd);
  }
  
  /**
   * This returns general diagnostic information about the message channels, the 
   * disallowed and recent IP lists, polling statistics and the polling threadpool, 
   * as a page of text.
   */
  public String getGeneralDiagnostic()
  {
    String strDiag = "";
    String strCR = FieldFormatter.newLine;
    String minConINterval = "";
    ConnectionListenerThread clt;
    
    // This is a list of the messaging threads (the client communication "ports")
    for (int i=0;i<vActiveChannelList.size();i++)
    {
      clt = (ConnectionListenerThread)vActiveChannelList.get(i);
      TransportLayerParms tlp = clt.getTransportParms();
      
      // This is a literal with the same value as
      // TransportLayerParms.MIN_CONNECTION_INTERVAL_PER_CLIENT_MS. Changing that constant does not
      // change this line of output.
      minConINterval = String.valueOf(2000);
      strDiag += strCR+"Messaging Channel: "+tlp.strName;
      strDiag += strCR+"  Alive:                   "+clt.isAlive();
      // This is the total across all channels, so the same number repeats under every channel. The
      // handshake count on the next line is likewise global.
      strDiag += strCR+"  Current client count:      "+mvConnectedClients.size();
      strDiag += strCR+"  Active handshakes:         "+HandshakerThread.getCurrentHandshakeCount();
      strDiag += strCR+"  Min connection interval:   "+minConINterval;
      strDiag += strCR+"  Message I/O port:          "+tlp.iClientConnectionPort;
      strDiag += strCR+"  Message I/O pipe size:     "+tlp.iIOPipeSize;
      strDiag += strCR+"  Min polling interval:      "+tlp.iIOPollIntervalMin;
      strDiag += strCR+"  Max ACTIVE interval:       "+tlp.iIOPollIntervalMaxActive;
      strDiag += strCR+"  Max IDLE interval:         "+tlp.iIOPollIntervalMaxIdle;
      strDiag += strCR+"  Clients become IDLE At:    "+tlp.iIOPollIntervalBecomeIdle+"ms";
      strDiag += strCR+"  IDLE poll maxout period:   "+tlp.iIOPollIntervalMaxoutTime+"ms";
      strDiag += strCR+"  Errors before disconnect:  "+tlp.iErrorsBeforeDisconnect;
      strDiag += strCR+"  Bad client disable period: "+tlp.lsBadConnectionDisablePeriod;
      strDiag += strCR+"";
    }
    
    strDiag += strCR+"  Disconnected clients:      "+mvDisconnectedClients.size();
    strDiag += strCR+"  Disallowed IPs:            "+mevDisallowedIPs.size();
    strDiag += strCR+"  Disallowed clients:        "+mevDisallowedClients.size();
    strDiag += strCR+"  Polling strobe interval:   "+BaseSocketIONode.pollAssessmentStrobeMS+"ms";
    
    // Add a list of disallowed IPs
    Vector vIPList = (Vector)mevDisallowedIPs.clone();
    
    for (int i=0;i<vIPList.size();i++)
    {
      String s = (String)vIPList.elementAt(i);
      
      strDiag += strCR+"        "+s;
      
      try 
      {
        // For a numeric address getByName does no lookup. getHostName may do a reverse lookup,
        // which can block, so this diagnostic can be slow.
        InetAddress inet = InetAddress.getByName(s);
        
        // Add the hostname if it exists
        strDiag += " ("+inet.getHostName()+")";
      }
      catch (UnknownHostException uhe)
      {
        // Ignore lack of hostname
      }
      catch (SecurityException se) 
      {
        // Ignore security violations
      }
    }
    
    strDiag += strCR+"  Recent connections:";
    
    vIPList = (Vector)mevRecentIPConnections.clone();
    
    for (int i=0;i<vIPList.size();i++)
    {
      String s = (String)vIPList.elementAt(i);
      
      strDiag += strCR+"        "+s;
      
      try 
      {
        InetAddress inet = InetAddress.getByName(s);
        
        // Add the hostname if it exists
        if (s.equals(inet.getHostName())==false)
          strDiag += " ("+inet.getHostName()+")";
      }
      catch (UnknownHostException uhe)
      {
        // Ignore lack of hostname
      }
      catch (SecurityException se) 
      {
        // Ignore security violations
      }
    }

    strDiag += strCR+"";
    
    // Get the total number of polls made to all polling threads
    strDiag += strCR+"  Overall poll count:        "+ServerSocketConnection.getGlobalPollCount();
    strDiag += strCR+"  Overall poll rate:         "+Double.toString(ServerSocketConnection.getGlobalPollRateTracker().getRecentEventsPerSecond())+"/s";
    strDiag += strCR+"";
    
    // Add details on the polling threadpool
    strDiag += strCR+"Polling ThreadPool:"+strCR;
    // The diagnostic for the polling thread pool is appended as it is, after this manager's text.
    strDiag += CommonMessageExchanger.getPollingWorkers().getDiagnosticText();
    
    return strDiag;
  }
  
  /**
   * This returns information about the currently connected clients as a text table, 
   * one row per connected client.
   */
  public String getConnectedClientsDiagnostic()
  {
    String strDiag = "";
    String strCR = FieldFormatter.newLine;
    
    strDiag += "  Connected Clients List:";

    // The clone keeps the table consistent even if clients connect or drop while it is being
    // built.
    Vector vIPList = (Vector)mvConnectedClients.clone();
    
    if (vIPList.size()==0)
    {
      strDiag += strCR+"       (no connections)";
    }
    else
    {
      strDiag += strCR+" ";
      strDiag += strCR+"                                                                Polling Poll   Messages Messages Error Last                    Next Poll Poll In  ";
      strDiag += strCR+"  RoutingID                                Channel              Enabled Count  Received Sent     Count Message I/O  Last Poll  Scheduled Progress Msg Xfer Rate Collisions Last Poll Reason                                   Last Poll State";
      // Each underline width must stay equal to the padded field width below it. The widths are
      // 40, 20, 7, 6, 8, 8, 5, 12, 10, 9, 8, 13, 10 and 50 characters.
      strDiag += strCR+"  ======================================== ==================== ======= ====== ======== ======== ===== ============ ========== ========= ======== ============= ========== ================================================== ==========================>";
      
      ServerSocketConnection ssc = null;
      // A single timestamp is taken so every row's elapsed times are measured from the same
      // moment.
      long llNow = System.currentTimeMillis();

      for (int i=0;i<vIPList.size();i++)
      {
        ssc = (ServerSocketConnection)vIPList.elementAt(i);
        TransportLayerParms tlp = ssc.getTransportParms();
        
        strDiag += strCR+"  ";
        strDiag += org.drarimex.common.Utilities.padString(ssc.getProtocol().getRoutingIDForPartner(), 40, 40);
        strDiag += " ";
        strDiag += org.drarimex.common.Utilities.padString(tlp.strName, 20, 20);
        strDiag += " ";

        // " Yes   " and the blank alternative are both 7 characters, matching the Polling Enabled
        // column.
        if (ssc.getIsPollingEnabled())
          strDiag += " Yes   ";
        else
          strDiag += "       ";
        
        strDiag += " ";
        strDiag += org.drarimex.common.Utilities.padString(Long.toString(ssc.getPollCount()), 6, 6);

        strDiag += " ";
        strDiag += org.drarimex.common.Utilities.padString(Long.toString(ssc.getProtocol().getMessagesReceived()), 8, 8);
        
        strDiag += " ";
        strDiag += org.drarimex.common.Utilities.padString(Long.toString(ssc.getProtocol().getMessagesSent()), 8, 8);
        
        strDiag += " ";
        strDiag += org.drarimex.common.Utilities.padString(Integer.toString(ssc.getProtocol().getErrorCount()), 5, 5);
        
        strDiag += " ";
        // This shows the elapsed time since the last message, not a clock time.
        strDiag += org.drarimex.common.Utilities.padString(Long.toString(llNow-ssc.getLastMessageInteraction())+"ms", 12, 12);

        // A value of 0 means no poll has happened yet. Subtracting 0 would print the whole epoch
        // time, so "n/a" is printed instead.
        if (ssc.getMostRecentPoll()==0)
        {
          strDiag += " ";
          strDiag += org.drarimex.common.Utilities.padString("n/a", 10, 10);
        }
        else
        {
          strDiag += " ";
          strDiag += org.drarimex.common.Utilities.padString(Long.toString(llNow-ssc.getMostRecentPoll())+"ms", 10, 10);
        }

        strDiag += " ";
        
        // Both strings are 9 characters, matching the Next Poll Scheduled column.
        if (ssc.getPollScheduled())
          strDiag += " Yes     ";
        else
          strDiag += "         ";

        strDiag += " ";
        
        // Both strings are 8 characters, matching the Poll In Progress column.
        if (ssc.getPollInitiated())
          strDiag += " Yes    ";
        else
          strDiag += "        ";

        
        strDiag += " ";
        
        // The rate is rounded to a whole number before the K/s unit is appended.
        strDiag += FieldFormatter.pad(Math.round(ssc.getProtocol().getAvgTransferRate())+"K/s", 13);
        
        strDiag += " ";
        
        strDiag += FieldFormatter.pad(ssc.getProtocol().getCollisionCount(), 10);

        strDiag += " ";
        
        strDiag += FieldFormatter.pad(ssc.getPollReasonText(), 50, 50);
        
        strDiag += " ";
      
        // This last column is not padded, so rows may differ in length.
        strDiag += ssc.getProtocol().getCurrentActivityText();
      }
    }
    
    return strDiag;
  }

  /**
   * This is a kill package. It clears the disallowed IP list and stops and removes every 
   * connected client, notifying the callback of each disconnection. This should 
   * only be called when absolutely necessary because of the way it disconnects and tears down 
   * the current collection of clients
   */
  public void clearAllClients()
  {
    // Step 1 is to clear out the disallowed IP list
    mevDisallowedIPs.clear();
  
    // Holding the vector's monitor keeps other threads from adding or removing connected clients
    // while the loop shrinks the list.
    synchronized(mvConnectedClients)
    {
      for (int i=0;i<mvConnectedClients.size();i++)
      {
        ServerSocketConnection sscThis = (ServerSocketConnection)mvConnectedClients.elementAt(i);
        
        // Attempt to stop/give up 
        try 
        {
          sscThis.stop();
        }
        catch (Exception e) 
        {
          // Ignore failures, the client is removed regardless
        }
        
        // Wipe it out; the next client has moved into this index
        mvConnectedClients.remove(sscThis);
        // Step back after the removal because the next client has shifted into this index. The
        // loop therefore always reads index 0 until the vector is empty.
        i--;
        
        // Make the callback
        mlCallback.onDisconnected(sscThis.getProtocol().getRoutingIDForPartner(),false);
      }

      mvConnectedClients.clear();
    }
  }
  
}
