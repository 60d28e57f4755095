package org.drarimex.appserver.servicemanager.intercom;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.ref.WeakReference;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;
import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.appserver.servicemanager.ActiveServerInstance;
import org.drarimex.appserver.servicemanager.ActiveServerTracker;
import org.drarimex.appserver.servicemanager.intercom.msg.InformOperatorConnectedMsg;
import org.drarimex.appserver.servicemanager.intercom.msg.InformServerDownMsg;
import org.drarimex.common.ExpirationVector;
import org.drarimex.common.ExpirationVectorTimeoutListener;
import org.drarimex.common.FieldFormatter;
import org.drarimex.common.FlowRateTracker;
import org.drarimex.common.HeartbeatTracker;
import org.drarimex.common.activitymonitor.GlobalActivityTracker;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.logging.CMISLogFormatter;
import org.drarimex.common.serialization.SerializationManager;
import org.drarimex.common.threadpool.AsyncAction;
import org.drarimex.common.threadpool.ThreadPool;
import org.drarimex.transport.common.Utilities;

import java.util.Base64;

public class ServerIntercom implements ExpirationVectorTimeoutListener
{
   // "Special" return values for isServerAlive()
   public static final int PEER_IS_UP = 1;
   public static final int PEER_IS_DOWN = 2;
   public static final int PEER_STATUS_UNKNOWN = 3;

   private ActiveServerInstance thisServer = null; // Our own server instance
   private int intercomPort; // Port on which this server listens for incoming
                             // messages
   protected ActiveServerTracker serverTracker;
   private ServerSocket serverSocket = null; // Listens for inbound remote
                                             // messages
   private Vector messageListeners = new Vector(); // Local objects registered
                                                   // to process incoming
                                                   // messages
   private long messagesBroadcast = 0; // Statistics
   private long messagesSent = 0;
   private long messageSendErrors = 0;
   private long inboundConnections = 0;
   private long messagesReceived = 0;
   private long repliesSent = 0;
   private long deniedConnections = 0;

   private ThreadPool tpIOPool = null; // Threads have sizeable stacks, so
                                       // maintain a single pool for all

   // Control prefix values - these disambiguate messages from keepalive pings
   private static final int siCMD_PREFIX = 123;
   private static final int siPING_PREFIX = 124;
   private static final int siCLOSE_PREFIX = 125;
   private static final int siACK = 1; // Acknowledgement for pings and messages

   // Message flow statistics, shared by all instances within this VM
   private static FlowRateTracker sendRate = new FlowRateTracker(1000);
   private static FlowRateTracker receiveRate = new FlowRateTracker(1000);
   private static ExpirationVector recentActivity = new ExpirationVector(); // Recent
                                                                            // activity
   private static final long ACTIVITY_MEMORY_MS = 1000 * 60 * 60 * 2; // Keep 2
                                                                      // hours
                                                                      // of
                                                                      // activity
                                                                      // in
                                                                      // memory
   protected Logger logger = null;

   // The connection server is a thread that listens constantly for
   // inbound connections (from other CMIS intercoms), accepts each
   // connection as it comes in, and routes the socket to an
   // IntercomIOThread (below)
   private Thread connectionServerThread = null;

   // If the list is non-empty, incoming messages *must* be instances of
   // one of the registered classes to be processed
   private Vector validMsgClasses = new Vector();

   // The active clients vector holds all of the client threads that
   // are currently (initiated externally and) communicating via the
   // intercom
   private Vector activeClients = new Vector();

   // Previously opened connections to peer servers (aka "warm"
   // connections). When a conversation has ended, the connection is
   // stashed in this vector so later messages to the same recipient
   // server can reuse it; unused connections are closed when they
   // expire
   private ExpirationVector warmRemoteSenders = new ExpirationVector(this);
   private static final long REMOTE_SENDER_TIMEOUT = 60 * 1000; // Timeout
                                                                // unused
                                                                // connections
                                                                // after one
                                                                // minute

   public ServerIntercom(Logger logger)
      {
         thisServer = null;
         intercomPort = 0;

         this.logger = logger;

         tpIOPool = new ThreadPool(1, 25, 20000, 1);
         tpIOPool.setName("Server Intercom I/O ThreadPool");
      }

   /**
    * <code>finalize</code> stops listening for inbound messages
    */
   public void finalize() throws Throwable
      {
         super.finalize();

         this.stopListening();
      }

   /**
    * <code>getServerID</code> returns the unique ID of the server
    * associated with this intercom, or 0 if unknown
    */
   public long getServerID()
      {
         if (thisServer == null)
            return (0);

         return (thisServer.getID());
      }

   /**
    * <code>getServerGroupID</code> returns the unique ID of the group of
    * the server associated with this intercom, or 0 if unknown
    */
   public long getServerGroupID()
      {
         if (thisServer == null)
            return (0);

         return (thisServer.getGroupId());
      }

   /**
    * <code>getRecentActivity</code> returns a vector of
    * ServerIntercomActivity instances that describe the most recent
    * intercom activity
    */
   public Vector getRecentActivity()
      {
         return (recentActivity); // Recent stuff is contained w/i
                                  // global-centric static vector
      }

   /**
    * <code>getSendRateInfo</code> returns static tracking, kept globally
    * for all ServerIntercom instances within this VM
    */
   public static FlowRateTracker getSendRateInfo()
      {
         return (sendRate);
      }

   /**
    * <code>getReceiveRateInfo</code> returns static tracking, kept
    * globally for all ServerIntercom instances within this VM
    */
   public static FlowRateTracker getReceiveRateInfo()
      {
         return (receiveRate);
      }

   /**
    * <code>acceptMsgClass</code> is used to set up users' desired message
    * constraints. If you use this method <i>at all</i>, ONLY incoming
    * messages whose class has been explicitly registered are processed
    * (others are ignored).
    */
   public void acceptMsgClass(Class c) { validMsgClasses.add(c);
   }

   /**
    * <code>startListening</code> activates inbound message receipt
    * capability for this instance
    * 
    * @param serverTracker the server tracker to use
    * @param serverID server ID
    * @param intercomPort port to listen on (no listener if not positive)
    */   
   public void startListening(ActiveServerTracker serverTracker, long serverID, int intercomPort)
      {
         this.serverTracker = serverTracker;
         this.thisServer = this.serverTracker.getServerInstance(serverID, false);
         this.intercomPort = intercomPort;

         if (this.intercomPort > 0)
            {
               try
               {
                  serverSocket = new ServerSocket(this.intercomPort);

                  // Finally, kick-off the main connection listening/routing
                  // thread
                  connectionServerThread = new Thread( new ConnectionListenerThread());
                  connectionServerThread.start();
               } catch (IOException e)
               {
                  logger.severe("Unable to start InterServerCommManager listener:");
                  logger.severe(e.toString());
                  serverSocket = null;
                  connectionServerThread = null;
               }
            }
      }

   /**
    * <code>stopListening</code> deactivates the inbound message receipt
    * capability for this instance
    */
   public void stopListening()
      {
         // First, bring-down the main listener thread
         if (connectionServerThread != null)
            try
            {
               connectionServerThread.interrupt();
               serverSocket.close();
               connectionServerThread = null;
            } catch (Exception e)
               {
               }

         // Next, interrupt and disconnect all of the currently-active client threads
         Object[] clients = activeClients.toArray();
         for (int i = 0; i < clients.length; i++)
            {
               ((IntercomIOThread) clients[i]).interrupt();
               try
               {
                  ((IntercomIOThread) clients[i]).sInbound.close();
               } catch (IOException e)
               {
               }
            }
         activeClients.clear();
      }

   /**
    * <code>addListener</code> adds the passed object to the list of
    * listeners for ServerIntercomMessages. Whenever a message is received,
    * the onIntercomMessageReceived() method of all listeners is called to
    * announce the message. Internally, the passed-in object is converted to
    * a WeakReference and then stored in the list. If the actual object has
    * been garbage collected, its reference is removed from the list the next
    * time a message is dispatched.
    */
   public void addListener(ServerIntercomListener listener)
      {
         WeakReference reference = new WeakReference(listener);
         messageListeners.add(reference);
      }

   /**
    * <code>sendMsg</code> sends a message to another CMIS intercom via TCP.
    * 
    * @param lTargetServerID the ID of the server to contact
    * @param sim the message
    * @param synchronous whether to send this message on the caller's thread
    *        (failures are thrown) or via the I/O thread pool (failures are
    *        logged)
    */
   public void sendMsg(final long lTargetServerID, final ServerIntercomMsg sim, boolean synchronous)
   throws ServerIntercomException
      {
         if (synchronous)
            {
               internalSendMsg(lTargetServerID, sim, false);
            } else
               {
                  tpIOPool.invokeAction( new AsyncAction() {
                     public void onActionInvoked()
                        {
                           try
                           {
                              internalSendMsg(lTargetServerID, sim, false);
                           } catch (Exception e)
                           {
                              logger.warning("Unable to send " +
                                             Utilities.getUnqualifiedClass(sim.getClass()) +
                                             " to server #" +
                                             lTargetServerID + ": " +
                                             e.getMessage());
                           }
                        }
                  });
               }

      }

   /**
    * <code>isServerAlive</code> will send a keep-alive ping to the
    * specified remote system, waiting at most one minute for the outcome
    * 
    * @param serverID the ID of the server to ping
    * 
    * @return either PEER_IS_UP, PEER_IS_DOWN, or PEER_STATUS_UNKNOWN
    */
   public int isServerAlive(long serverID)
   throws ServerIntercomException
      {
         return (isServerAlive(serverID, 1000 * 60));
      }

   /**
    * <code>isServerAlive</code> will send a keep-alive ping to the
    * specified remote system
    * 
    * @param serverID the ID of the server to ping
    * @param timeoutMs the longest time to wait for the outcome; if not
    *        positive, the ping is done on the caller's thread
    * 
    * @return either PEER_IS_UP, PEER_IS_DOWN, or PEER_STATUS_UNKNOWN
    */
   public int isServerAlive(final long serverID, int timeoutMs)
      {
         if (timeoutMs <= 0)
            {
               // Assume keepalive-ping will be very quick - do it synchronously
               try
               {
                  if (!internalPingMsg(serverID))
                     return (PEER_IS_DOWN);

                  return (PEER_IS_UP);
               } catch (Exception e)
               {
                  return (PEER_STATUS_UNKNOWN);
               }


            } else
               {
                  // User specified an "operation timeout" - run async
                  final Vector resultHolder = new Vector();
                  tpIOPool.invokeAction( new AsyncAction() {
                     public void onActionInvoked()
                        {
                           try
                           {
                              if (internalPingMsg(serverID))
                                 resultHolder.add("success");
                              else
                                 resultHolder.add("failure");
                           } catch (Exception e)
                           {
                           } finally
                                {
                                   synchronized (resultHolder)
                                   {
                                      resultHolder.notifyAll();
                                   }
                                }
                        }
                  });
                  try
                  {
                     synchronized (resultHolder)
                     {
                        // The ping may already have finished
                        if (resultHolder.isEmpty())
                           resultHolder.wait(timeoutMs);
                     }
                  } catch (InterruptedException e)
                  {
                  }

                  if (resultHolder.contains("success"))
                     return (PEER_IS_UP);
                  else if (resultHolder.contains("failure"))
                     return (PEER_IS_DOWN);

                  return (PEER_STATUS_UNKNOWN);
               }
      }

   /**
    * <code>broadcastMessage</code> broadcasts the specified ServerIntercomMsg
    * to all known active servers within this server's group
    * 
    * @param sim the message to send
    * @param includeSelf specifies whether or not the message should be broadcast to
    *        this server. Setting this flag to false is most often used
    *        because a server will often process an action (eg shutdown) for
    *        itself and not want to receive and redundantly process duplicate
    *        traffic about that action via the intercom.
    */
   public void broadcastMsg(final ServerIntercomMsg sim, boolean includeSelf) throws ServerIntercomException
      {
         if (serverTracker == null)
            return;

         if (sim instanceof InformServerDownMsg &&
             ((InformServerDownMsg)sim).lServerID == 8955)
            ; // Set a breakpoint here

         // Record the activity (3 = broadcast, 4 = broadcast to other servers)
         ServerIntercomActivity activity = new ServerIntercomActivity();
         if (includeSelf)
            activity.lActivityID = 3;
         else
            activity.lActivityID = 4;
         activity.sim = sim;
         activity.lActivityTime = System.currentTimeMillis();
         activity.lServerID = 0;
         recentActivity.add(activity, ACTIVITY_MEMORY_MS);

         logger.fine("Broadcasting intercom msg: " + sim.toString());

         // First, refresh the server list to get some semblance of whether
         // any of the custom intercom ports were just changed
         try
         {
            serverTracker.refresh(getServerGroupID());
         } catch (SQLException e)
         {
            logger.warning("SQLException refreshing server list: " +
                           e.toString());
            e.printStackTrace();
         }


         Vector allActiveServers = serverTracker.getAllActiveServers();
         logger.fine("   Server tracker - active server count = " + serverTracker.getAllActiveServers().size() );

         messagesBroadcast++;
         for (int i = 0; i < allActiveServers.size(); i++)
            {
               final ActiveServerInstance asi = (ActiveServerInstance) allActiveServers.elementAt(i);

               if (asi.getIntercomPort() <= 0)
                  ; // Target not accepting remote messages
               else if (includeSelf == false && asi.getID() == thisServer.getID())
                  ; // Skip this server
               else if (asi.getGroupId() != thisServer.getGroupId())
                  ; // Can not send message to a host in different group
               else
                  {
                     tpIOPool.invokeAction( new AsyncAction() {
                        public void onActionInvoked()
                           {
                              try
                              {
                                 internalSendMsg(asi.getID(), sim, true);
                              } catch (Exception e)
                              {
                                 logger.warning("Unable to send " +
                                                Utilities.getUnqualifiedClass(sim.getClass()) +
                                                " to server #" +
                                                asi.getID() +
                                                "': " +
                                                e.getMessage());
                              }
                           }
                     });
                  }
            }
      }

   /**
    * <code>getDiagnosticText</code> formats the current intercom object's
    * state and returns it in a block of searchable text
    */
   public String getDiagnosticText()
      {
         String text = "";
         String newLine = FieldFormatter.newLine;

         text += "  ServerID:            " + thisServer.getID();
         text += newLine + "  Intercom port:       " + intercomPort;
         text += newLine + "  Alive:               " + (connectionServerThread == null ? false : connectionServerThread.isAlive());
         text += newLine + "  Messages broadcast:  " + messagesBroadcast;
         text += newLine + "  Messages sent:       " + messagesSent;
         text += newLine + "  Message send errors: " + messageSendErrors;
         text += newLine + "  Inbound connections: " + inboundConnections;
         text += newLine + "  Messages received:   " + messagesReceived;
         text += newLine + "  Replies sent:        " + repliesSent;
         text += newLine + "  Denied connections:  " + deniedConnections;

         text += newLine + newLine + "  Recent activity:  ";

         text += newLine + newLine + "    Activity        When                     Server                         Message";
         text += newLine + "    =============== ======================== ============================== ========================================";

         synchronized (recentActivity)
         {
            SimpleDateFormat format = new SimpleDateFormat("EEE M/d/y HH:mm:ss z");
            String strActivity, strTime, strSubject;
            for (int i = 0; i < recentActivity.size(); i++)
               {
                  ServerIntercomActivity activity = (ServerIntercomActivity) recentActivity.elementAt(i);

                  if (activity.lActivityID == 1)
                     strActivity = "MSG_RECEIVED";
                  else if (activity.lActivityID == 2)
                     strActivity = "MSG_SENT";
                  else if (activity.lActivityID == 3 ||
                           activity.lActivityID == 4)
                     strActivity = "MSG_BROADCAST";
                  else
                     strActivity = "UNKNOWN(" + activity.lActivityID + ")";

                  text += newLine + "    ";
                  text += org.drarimex.common.Utilities.padString(strActivity, 15) + " ";

                  strTime = format.format(new Date(activity.lActivityTime));
                  text += org.drarimex.common.Utilities.padString(strTime, 24) + " ";

                  if (activity.lActivityID == 3)
                     strSubject = "ALL";
                  else if (activity.lActivityID == 4)
                     strSubject = "ALL-this";
                  else
                     {
                        strSubject = String.valueOf(activity.lServerID);
                        ActiveServerInstance serverInstance = serverTracker.getServerInstance(activity.lServerID, true);
                        if (serverInstance != null)
                           strSubject += " [" + serverInstance.getHostName() + ":" + serverInstance.getMessagingPort() + "]";
                     }
                  text += org.drarimex.common.Utilities.padString(strSubject, 30) + " ";

                  text += org.drarimex.common.Utilities.padString(activity.sim.toString(serverTracker), 40) + " ";
               }

         }

         return (text);
      }

   /**
    * <code>getDiagnosticTextAsXML</code> formats the current intercom
    * object's state and returns it in a block of searchable text. The format
    * is XML
    */
   public String getDiagnosticTextAsXML()
      {

         String strXML = "<intercom>";
         String newLine = FieldFormatter.newLine;

         strXML += "   <serverid>" + thisServer.getID() + "</serverid>" + newLine;
         strXML += "   <ctlport>" + intercomPort + "</ctlport>" + newLine;
         strXML += "   <totalbroadcasts>" + messagesBroadcast + "</totalbroadcasts>";
         strXML += "   <totalsent>" + messagesSent + "</totalsent>" + newLine;
         strXML += "   <totalreceived>" + messagesReceived + "</totalreceived>" + newLine;
         strXML += "   <repliessent>" + repliesSent + "</repliessent>" + newLine;
         strXML += "   <senderrors>" + messageSendErrors + "</senderrors>" + newLine;
         strXML += "   <connectionsaccepted>" + inboundConnections + "</connectionsaccepted>" + newLine;
         strXML += "   <connectionsdenied>" + deniedConnections + "</connectionsdenied>" + newLine;

         synchronized (recentActivity)
         {
            SimpleDateFormat format = new SimpleDateFormat("EEE M/d/y kk:mm:ss z");
            String strActivity, strSubject;
            for (int i = 0; i < recentActivity.size(); i++)
               {
                  ServerIntercomActivity activity = (ServerIntercomActivity) recentActivity.elementAt(i);

                  strXML += "   <recentactivity>" + newLine;

                  if (activity.lActivityID == 1)
                     strActivity = "MSG_RECEIVED";
                  else if (activity.lActivityID == 2)
                     strActivity = "MSG_SENT";
                  else if (activity.lActivityID == 3 ||
                           activity.lActivityID == 4)
                     strActivity = "MSG_BROADCAST";
                  else
                     strActivity = "UNKNOWN(" + activity.lActivityID + ")";

                  strXML += "      <activitytype>" + strActivity + "</activitytype>" + newLine;
                  strXML += "      <when>" + activity.lActivityTime + "</when>" + newLine;


                  if (activity.lActivityID == 3)
                     strSubject = "ALL";
                  else if (activity.lActivityID == 4)
                     strSubject = "ALL-this";
                  else
                     {
                        strSubject = String.valueOf(activity.lServerID);
                        ActiveServerInstance serverInstance = serverTracker.getServerInstance(activity.lServerID, true);
                        if (serverInstance != null)
                           strSubject += " [" + serverInstance.getHostName() + ":" + serverInstance.getMessagingPort() + "]";
                     }
                  strXML += "      <subject>" + strSubject + "</subject>" + newLine;

                  strXML += "      <message>" + Base64.getMimeEncoder().encodeToString(activity.sim.toString(serverTracker).getBytes()) + "</message>" + newLine;

                  strXML += "   </recentactivity>" + newLine;
               }
         }

         strXML += newLine + "</intercom>";
         return (strXML);
      }

   /**
    * <code>internalSendMsg</code> sends a message to another CMIS intercom
    * via TCP. After sending the message, this method waits for and then
    * returns the remote server's response.
    * 
    * @param iRemoteServerID the ID of the server to contact
    * @param sim the message
    * @param fromBroadcast whether this message is being sent as part of a
    *        broadcast or not (true = broadcast)
    * 
    * @return either the Object returned by the remote recipient, or null to
    *         indicate that the message was successfully received. An
    *         Exception returned by the recipient is thrown as a
    *         ServerIntercomException.
    */
   private Object internalSendMsg( long iRemoteServerID, ServerIntercomMsg sim, boolean fromBroadcast ) throws ServerIntercomException
      {

         try {
            serverTracker.refresh(getServerGroupID());
         } catch (SQLException e) {
            logger.warning("Unable to refresh active server list: " + e.toString());
         }

         // First, confirm the validity of the remote host we're being asked to contact
         ActiveServerInstance serverInstance = serverTracker.getServerInstance(iRemoteServerID, true);

         if (serverInstance == null)
            {
               if (fromBroadcast)
                  return (null);
               throw new ServerIntercomException("Unknown/inactive server " +
                                                 iRemoteServerID +
                                                 " specified as message target");
            }else if (serverInstance.getIntercomPort() <= 0)
               throw new ServerIntercomException("Server " +
                                                 iRemoteServerID +
                                                 " is not configured to accept" +
                                                 " remote messages");
         String logText;
         if (fromBroadcast)
            {
               logText = "Sending intercom msg to host " +
                               iRemoteServerID + " [" + serverInstance.getHostName() + ":" + serverInstance.getMessagingPort() + "]: " +
                               sim.toString();
                     logger.finer( logText );
            } else
               {
                  logText = "Sending intercom msg to host " +
                  iRemoteServerID + " [" + serverInstance.getHostName() + ":" + serverInstance.getMessagingPort() + "]: " +
                  sim.toString();
                  logger.fine( logText );
               }
         GlobalActivityTracker.recordActivity( logText, "Sending Intercom Message", 42 );

         String stage = "connecting to peer";
         RemoteSenderConnection remoteSenderConn = null;

         try {
            long startTimeMillis = System.currentTimeMillis();

            synchronized (this)
            {
               messagesSent++;
            }

            if (sim != null)
               sim.lSourceHostID = thisServer.getID();

            stage = "using existing connection";
            remoteSenderConn = null;
            new StringBuffer().append("Remote: ").append(iRemoteServerID).toString();

            // Prime-up the connection
            remoteSenderConn = getRemoteSenderConn(iRemoteServerID);
            if (remoteSenderConn != null)
               try
               {
                  remoteSenderConn.out.writeByte(siCMD_PREFIX);
               } catch (IOException e)
               {
                  remoteSenderConn.sock.close();
                  remoteSenderConn = null;
               }

            stage = "connecting to target host";
            if (remoteSenderConn == null)
               {
                  // Existing connection not available - make a new one
                  remoteSenderConn = new RemoteSenderConnection();
                  remoteSenderConn.iRemoteServerID = iRemoteServerID;
                  remoteSenderConn.sock = new Socket( serverInstance.getHostName(), serverInstance.getIntercomPort() );
                  remoteSenderConn.in = new DataInputStream(remoteSenderConn.sock.getInputStream());
                  remoteSenderConn.out = new DataOutputStream(remoteSenderConn.sock.getOutputStream());

                  // Tell the remote handler we're going to be sending a message
                  // (as opposed to just a keepalive check)
                  remoteSenderConn.out.writeByte(siCMD_PREFIX);
               }

            stage = "writing " + Utilities.getUnqualifiedClass(sim.getClass());
            // Transmit the message
            byte[] abData = SerializationManager.encodeObject( sim, SerializationManager.ENCODER_NEUTRAL );
            remoteSenderConn.out.writeInt(abData.length);
            remoteSenderConn.out.write(abData, 0, abData.length);

            // Make sure the remote reader delivered it...
            if (remoteSenderConn.in.readByte() != siACK)
               throw new IOException("Invalid ACK received");

            // We now know the remote server received the message (2 = sent)
            if (!fromBroadcast)
               {
                  ServerIntercomActivity activity = new ServerIntercomActivity();
                  activity.lActivityID = 2;
                  activity.sim = sim;
                  activity.lActivityTime = System.currentTimeMillis();
                  activity.lServerID = iRemoteServerID;
                  recentActivity.add(activity, ACTIVITY_MEMORY_MS);
               }

            // Now, read the remote's response, which will be a serializable object
            // OR a ServerIntercomNullResult (translated to null), OR an Exception
            stage = "reading response from " + Utilities.getUnqualifiedClass(sim.getClass());
            int iResponseLength = remoteSenderConn.in.readInt();
            abData = new byte[iResponseLength];
            remoteSenderConn.in.readFully(abData);
            Object response = SerializationManager.decodeObject( abData );
            if (response instanceof ServerIntercomNullResult)
               response = null;

            stage = "closing connection to peer";

            // Finished - recycle this connection for later use if possible
            warmRemoteSenders.add(remoteSenderConn,REMOTE_SENDER_TIMEOUT);
            remoteSenderConn = null;

            long endTimeMillis = System.currentTimeMillis();
            sendRate.reportEventTriggered();
            logger.finest("sendMsg() to " + iRemoteServerID + " [" + serverInstance.getHostName() + ":" + serverInstance.getMessagingPort() + "]" + " took " + (endTimeMillis - startTimeMillis) + "ms");
            if (response instanceof Exception)
               throw new ServerIntercomException("Exception thrown by remote message handler: " + response.toString());
            return (response);
         } catch (IOException e)
         {
            synchronized (this)
            {
               messageSendErrors++;
            }
            throw new ServerIntercomException(e.getMessage() + " (while " + stage + ")");
         } catch (ClassNotFoundException e)
         {
            synchronized (this)
            {
               messageSendErrors++;
            }
            throw new ServerIntercomException(e.getMessage() + " (while " + stage + ")");
         } catch (Exception e)
         {
            synchronized (this)
            {
               messageSendErrors++;
            }
            throw new ServerIntercomException(e.getMessage() + " (while " + stage + ")");
         } finally
         {
            // A connection that was not recycled is closed here
            if (remoteSenderConn != null && remoteSenderConn.sock != null)
               try
               {
                  remoteSenderConn.sock.close();
               } catch (IOException e)
               {
               }
         }
      }

   private boolean internalPingMsg(long serverID) throws Exception
      {
         ActiveServerInstance serverInstance = serverTracker.getServerInstance(serverID, false);
         if (serverInstance == null)
            throw new ServerIntercomException("Unknown/inactive server " +
                                              serverID +
                                              " specified as message target");
         else if (serverInstance.getIntercomPort() <= 0)
            throw new ServerIntercomException("Server " +
                                           serverID +
                                           " is not configured to accept" +
                                           " remote messages");

         Socket sock = null;
         try
         {
            sock = new Socket( serverInstance.getHostName(), serverInstance.getIntercomPort() );
         } // Note: If we cannot connect to remote host, this routine returns
           // false (PEER_IS_DOWN). Suppress stack trace in this case
         catch (Exception e)
         {
            return (false);
         }

         try
         {
            DataInputStream in = new DataInputStream(sock.getInputStream());
            DataOutputStream out = new DataOutputStream(sock.getOutputStream());

            // Tell the remote handler we're going to send a keepalive ping
            out.writeByte(siPING_PREFIX);

            if (in.readByte() == siACK)
               return (true);
            else
               return (false);
         } finally
           {
              // Finished - all done with this connection
              try
              {
                 sock.close();
              } catch (IOException e)
                {
                   e.printStackTrace();
                }
           }
      }

   /**
    * <code>getRemoteSenderConn</code> returns a connection that's already
    * opened to the specified remote host, or null if a connection does not
    * exist
    */
   private RemoteSenderConnection getRemoteSenderConn(long serverID)
      {
         // Since the warmRemoteSenders vector is also accessed by the
         // ExpirationVector when one of its conns times out, make sure
         // we sync() access
         synchronized (warmRemoteSenders)
         {
            for (int i = 0; i < warmRemoteSenders.size(); i++)
               {
                  RemoteSenderConnection conn = (RemoteSenderConnection) warmRemoteSenders.elementAt(i);
                  if (conn.iRemoteServerID == serverID)
                     {
                        warmRemoteSenders.remove(conn);
                        return (conn);
                     }
               }
         }

         return (null);
      }

   // Called by the warmRemoteSenders ExpirationVector when an unused
   // connection times out; closes the connection's socket
   public void onObjectExpired(Object obj)
   {
      if (obj instanceof RemoteSenderConnection)
         {
            RemoteSenderConnection conn = (RemoteSenderConnection) obj;

            try
            {
               conn.sock.close();
            } catch (IOException e)
            {
               logger.severe("Error closing socket connection with peer " +
                                      "server #" +
                                      conn.iRemoteServerID +
                                      ":");
               logger.severe(org.drarimex.common.Utilities.getStackTrace(e));
            }
         }
   }

   public static void main( String[] args ) {
		try {
			DatabaseManager.setConfigFileName("RemoteDatabaseManagerConfig.xml");
			Logger logger;
			logger = Logger.getLogger("CMIS");
			logger.setLevel(Level.FINEST);
			ConsoleHandler chandler = new ConsoleHandler();
			chandler.setLevel(Level.FINEST);
			chandler.setFormatter(new CMISLogFormatter());
			logger.addHandler(chandler);
			
			ServerIntercom intercom = new ServerIntercom(logger);
			ActiveServerTracker tracker = new ActiveServerTracker( logger, intercom );
			Object conn = null;
			ActiveServerInstance server = tracker.add("workstation-01.example", 2101, 2202, 0, "cmis_inc1");
			intercom.startListening( tracker, server.getID(), 2202 );
			
			InformOperatorConnectedMsg msg = new InformOperatorConnectedMsg();
			intercom.sendMsg( server.getID(), msg, true );
			intercom.sendMsg( server.getID(), msg, true );
			intercom.sendMsg( server.getID(), msg, true );
			
		} catch( Exception e ) {
			System.out.println( e.toString() );
		}
   }
   
   /**
    * <code>ConnectionListenerThread</code> is simply a wrapper for monitoring,
    * accepting and routing inbound connections
    */
   class ConnectionListenerThread extends Thread
   {
      public void run()
         {

            // Every second, we'll refresh the thread's expiration
            // tracker
            final int iRefreshTimeoutMs = 1000;
            HeartbeatTracker tracker = new HeartbeatTracker(
											"Server Intercom Connection Listener",
											iRefreshTimeoutMs);

            tracker.setCurrentAction("Initializing");

            while (!Thread.interrupted())
               try
               {
                  // Block until a client connects; then, create a new
                  // thread to route their message for processing
                  tracker.setCurrentAction("Waiting for connection");
                  tracker.pulsate();
                  Socket sClient = null;
                  try
                  {
                     serverSocket.setSoTimeout(iRefreshTimeoutMs);
                     sClient = serverSocket.accept();
                  } catch (InterruptedIOException e)
                  {
                     // Will occur per our setSoTimeout call, and is absolutely
                     // OK - time just to refresh the tracker again...
                     continue;
                  }
                  tracker.setCurrentAction("Routing new connection");

                  inboundConnections++;
                  (new IntercomIOThread(sClient)).start();
               } catch (IOException e)
               {
                  logger.severe("Unable to accept inbound client:");
                  logger.severe(org.drarimex.common.Utilities.getStackTrace(e));
                  deniedConnections++;
               } catch (SecurityException e)
               {
                  logger.severe("Unable to accept inbound client:");
                  logger.severe(org.drarimex.common.Utilities.getStackTrace(e));
                  deniedConnections++;
               }
         }
   }

   /**
    * <code>IntercomIOThread</code> reads commands from a connected peer,
    * answers keepalive pings, dispatches received messages to the registered
    * listeners and replies to the sender. It closes the connection once the
    * peer sends anything other than a message command.
    */
   class IntercomIOThread extends Thread
   {
      Socket sInbound; // Connected from remote host;deliver message
                       // & wait for reply
      DataOutputStream out = null;
      DataInputStream in = null;

      IntercomIOThread(Socket sInbound) throws IOException
         {
            this.sInbound = sInbound;

            out = new DataOutputStream(this.sInbound.getOutputStream());
            in = new DataInputStream(this.sInbound.getInputStream());

            ServerIntercom.this.activeClients.add(this);
            setName(org.drarimex.common.Utilities.getUnqualifiedClass(getClass()));
         }

      public void run()
         {
            for (;;)
               {
                  if (Thread.interrupted())
                     break;

                  // Wait for either a close command, a keepalive ping, or a
                  // command to process a message...
                  try
                  {
                     byte bCommand = 0;
                     try
                     {
                        bCommand = in.readByte();
                     } catch (IOException e)
                     {
                        // Connection severed...
                        interrupt();
                        continue;
                     }

                     // If the client sent a byte prefix identifying the request
                     // as a keepalive check,
                     // reply to the sender appropriately...
                     if (bCommand == siPING_PREFIX)
                        {
                           out.writeByte(siACK);
                           out.flush();
                        } else if (bCommand == siCLOSE_PREFIX)
                           break;
                        else if (bCommand == siCMD_PREFIX)
                           {
                              processInboundMessage(sInbound, in, out);
                              continue;
                           }
                        else
                           {
                              System.out.println(sInbound.getInetAddress().getCanonicalHostName());
                              throw new IOException("Invalid message I/O prefix: " + bCommand);
                           }
                  } catch (IOException e)
                  {
                     logger.severe("Unable to receive incoming message from (" +
                                    sInbound.getInetAddress().getCanonicalHostName() +
                                    "):");
                     logger.severe(e.toString());
                  }

                  // Anything but a message command ends the conversation
                  break;
            }

            try
            {
               in.close();
               out.close();
               sInbound.close();
            } catch (IOException e)
            {
            }

            ServerIntercom.this.activeClients.remove(this);
         }

      /**
       * <code>processInboundMessage</code> contains the core logic for
       * processing incoming commands from peer ServerIntercoms
       */
      private void processInboundMessage(Socket sInbound, DataInputStream in, DataOutputStream out) throws IOException
         {
            // First, read the message into memory
            ServerIntercomMsg cim = null;
            try
            {
               // Read as the bytes arrive, so a large length allocates no more than is sent
               int iLength = in.readInt();
               byte[] abData = in.readNBytes(iLength);
               if (abData.length < iLength)
                  throw new EOFException();

               cim = (ServerIntercomMsg) SerializationManager.decodeObject(abData);

               // Note: Connection will not be closed until servicing process
               // completes. Therefore, we ACK message receipt with a one byte
               // message
               out.writeByte(siACK); // Let remote sender know we read the
                                     // command
               messagesReceived++;
            } catch (Exception e)
            {
               logger.warning("Error reading incoming intercom msg from host " +
                              sInbound.getInetAddress().getHostName() + ":");
               try
               {
                  sInbound.close();
               } catch (IOException e2)
               {
               }
               return;
            } catch (OutOfMemoryError e)
            {
               logger.warning("Error reading incoming intercom msg from host " +
                              sInbound.getInetAddress().getHostName() + ":");
               logger.warning(e.toString());
               return;
            }

            // Log this event
            String sourceHostText = "host #" + cim.lSourceHostID;
            ActiveServerInstance server = serverTracker.getServerInstance(cim.lSourceHostID, false);
            if (server != null)
               sourceHostText += " (" + server.getHostName() + ")";

            String logText = "Received [" + cim.toString() + "] FROM " + sourceHostText;
            logger.finer( logText );
            GlobalActivityTracker.recordActivity( logText, "Intercom Message received", 41 );

            // See whether the intercom is accepting/rejecting objects based
            // on source class
            if (validMsgClasses.size() != 0 && validMsgClasses.contains(cim.getClass()) == false)
               {
                  // Then ignore this message, but still answer the sender
                  try
                  {
                     byte[] abData = SerializationManager.encodeObject( new ServerIntercomNullResult() );
                     out.writeInt(abData.length);
                     out.write(abData, 0, abData.length);
                  } catch (Exception e)
                  {
                     logger.severe(e.toString());
                  }
                  return;
               }

            // Dispatch the message to any or all interested listeners
            synchronized (messageListeners)
            {
               WeakReference reference = null;
               ServerIntercomListener listener = null;

               for (int i = messageListeners.size() - 1; i >= 0; i--)
                  {
                     reference = (WeakReference) messageListeners.elementAt(i);
                     listener = (ServerIntercomListener) reference.get();
                     if (listener != null)
                        listener.onIntercomMessageReceived(cim);
                     else
                        // Remove the "dumb reference" from the vector
                        messageListeners.remove(i);
                  }
            }

            // Record the activity (1 = received)
            ServerIntercomActivity activity = new ServerIntercomActivity();
            activity.lActivityID = 1;
            activity.sim = cim;
            activity.lActivityTime = System.currentTimeMillis();
            activity.lServerID = cim.lSourceHostID;
            recentActivity.add(activity, ACTIVITY_MEMORY_MS);

            // Note that we've received another message (now that the global
            // listeners
            // have been called and have had a crack at it, if they choose)
            receiveRate.reportEventTriggered();

            // Send a response back to the server requesting the delivery. The
            // response is always a ServerIntercomNullResult
            try
            {
               byte[] abData = SerializationManager.encodeObject( new ServerIntercomNullResult() );
               out.writeInt(abData.length);
               out.write(abData, 0, abData.length);

               repliesSent++;
            } catch (Exception e)
            {
               logger.severe("Unable to read command from stream:");
               logger.severe(e.toString());
               return;
            }


         }
   }
   

   class RemoteSenderConnection
   {
      long iRemoteServerID;
      Socket sock;
      DataInputStream in;
      DataOutputStream out;
   }
}
