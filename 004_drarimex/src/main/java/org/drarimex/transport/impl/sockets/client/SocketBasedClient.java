package org.drarimex.transport.impl.sockets.client;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.drarimex.common.io.MeteredSpeedInputStream;
import org.drarimex.common.io.MeteredSpeedOutputStream;
import org.drarimex.common.io.MeteredSpeedStreamUtils;
import org.drarimex.transport.common.ServerStatus;
import org.drarimex.transport.impl.MessageTransferStats;
import org.drarimex.transport.impl.TransportClient;
import org.drarimex.transport.impl.sockets.CommonMessageExchanger;
import org.drarimex.transport.impl.sockets.protocol.MsgIOProtocol;

/**
 * This class provides the client end of a bi-directional
 * messaging channel with a remote server.
 *
 */
public class SocketBasedClient extends CommonMessageExchanger implements TransportClient
{
   
   /**
    * The normal spacing between connection attempts, 2.5 s.
    */
   public final static int siCONNECTION_RETRY_INTERVAL_MS = 2500;
   /**
    * The spacing used after a rejected or broken handshake, 60 s.
    */
   public final static int siERROR_RETRY_INTERVAL_MS = 60000;

   /**
    * The spacing currently in force. It is reset to the normal value after a successful
    * connection.
    */
   private int actualRetryIntervalMS = siCONNECTION_RETRY_INTERVAL_MS;

   /**
    * Simulated failure rate (percent, 0-100) and failure duration (ms);
    */
   protected double simFailureRate = 0.0;
   protected int simFailureDuration = 1000;

   protected boolean inSimFailure = false;
   
   protected long lastFailureTime = 0L;
   
   /**
    * Cumulative count of the times we closed the 
    * client-side socket due to a network error
    */
   protected long networkFailureCount = 0L;
   
   /**
    * Cumulative count of the times we closed a client-side 
    * socket due to a network error on *any* instance of
    * SocketBasedClient.
    * <BR><BR>Not synchronized; for information purposes only.
    */
   protected static long globalNetworkFailureCount = 0L;

   private MsgIOProtocol ioInitialProtocol = null;

   private int miServerMessagingPort = 3101;
   private int miServerDiagnosticPort = 3101;
   private boolean mbUseSecureSockets = false;
   private String mstrTrustStoreName = null;
   private String mstrTrustStorePW = null;
   /**
    * A value above zero turns on metered streams in affirmConnectivity.
    */
   private double mdByteTransferLimitForDebug;
   private String mstrPrintableName;

   private String mstrServerName = null;
   private String mstrSoftwareVersion;

   // Synchronization for callers that want to wait for a connection to
   //  be established.
   private String strConnectionWaitLock = new String("Lock");

   // Some flags about the current state of connection.  Used for
   //  monitoring the connection health.
   private boolean mbIsFullyConnected = false;
   private boolean mbIsInitialConnectionAttemptSet = false;
   private boolean mbIsCurrentlyConnecting = false;
   
   private boolean mbInvalidHandshakeError = false;

   private int miTotalConnectionAttempts = 0;
   private long mlLastConnectionAttempt = 0L;
   /**
    * Zero means there is currently no connection.
    */
   private long mlConnectionID = 0L;
   private long mlConnectionCount = 0L;

   private long lastLivePollTime = 0L;


   /**
    * When this is flagged, calling polling method will not establish 
    *  connection.  Use to deliberately test long-term disconnected
    *  state.
    */
   private boolean mbDisableConnectionForTesting = false;


   private static SocketBasedClient sssbInstance = null;
   
   /**
    * Server time minus local time, in milliseconds. A positive value means the server clock is
    * ahead.
    */
   private long clientTimeOffset = 0;

   private int errorCountSinceSuccess = 0;


   public SocketBasedClient( MsgIOProtocol ioProtocol,
                             String strPrintableName,
                             String strSoftwareVersion,
                             String strRemoteHostName,
                             int iMessagingPort,
                             int iDiagnosticPort,
                             boolean bUseSecureSockets,
                             String strTrustStoreName,
                             String strTrustStorePW,
                             Logger logger, 
                             Hashtable htNetworkRestrict,
                             double dByteTransferLimitForDebug )
   {
      // The base class is given the messaging port. The diagnostic port is used only for the
      // liveness check before connecting.
      super( ioProtocol, 
             strPrintableName, 
             strSoftwareVersion,
             strRemoteHostName,
             iMessagingPort,
             logger,
             null,
             "[Client -> RemoteServer] ",
             htNetworkRestrict );

      ioInitialProtocol = (MsgIOProtocol)ioProtocol.clone();

      mstrPrintableName = strPrintableName;
      mstrSoftwareVersion = strSoftwareVersion;
      mstrServerName = strRemoteHostName;
      miServerMessagingPort = iMessagingPort;
      miServerDiagnosticPort = iDiagnosticPort;
      mbUseSecureSockets = bUseSecureSockets;
      mstrTrustStoreName = strTrustStoreName;
      mstrTrustStorePW = strTrustStorePW;

      // Each construction replaces the shared instance, so getInstance returns the most recently
      // constructed client.
      sssbInstance = this;

      mdByteTransferLimitForDebug = dByteTransferLimitForDebug;
      if( mbUseSecureSockets == true )
      {
         if( mstrTrustStoreName != null )
         {
            // These system properties apply to the whole JVM, not only to this client's sockets.
            System.setProperty( "javax.net.ssl.trustStore", mstrTrustStoreName );
         }

         if( mstrTrustStorePW != null )
         {
            System.setProperty( "javax.net.ssl.trustStorePassword", mstrTrustStorePW );
         }
      }
   }

   /**
    * Returns the name of the server node that this instance of the
    * class is currently connected to (or working to establish a 
    * connection with)
    */
   public String getServerName()
   {
      return mstrServerName;
   }
   
   public long getClientTimeOffset()
   {
      return clientTimeOffset;
   }

   /**
    * Allows us to latch the network name or address for our target after
    * construction (and before startup).
    *
    */
   public void setServerName(String strAddr)
   {
      mstrServerName = strAddr;
   }

   /**
    * Allows access to an existing instance of this class
    */
   public static SocketBasedClient getInstance()
   {
      return sssbInstance;
      
   }

   /**************************************************************************
    *                               INTERFACE IMPLEMENTATION:                *
    *       org.drarimex.transport.impl.sockets.CommonMessageExchanger           *
    **************************************************************************/

   public void start() throws Exception
   {
      super.start();

      mlog.info( mstrPrintableName + " pump started (will connect with " + mstrServerName + ")" );

      // We do all polling in the base polling thread 
      setIsPollingEnabled( true );
      // This is set after super.start() so the instance is marked live only once the base pump has
      // started.
      mbIsDead = false;

   }// end start()

   public void stop() throws Exception
   {
      try
      {
         // The terminal signal goes out before the socket is closed. The finally block marks the
         // client dead and stops the base class even if close throws.
         if( msSocket != null )
         {
            // Issue disconnect termination signal, if we're in
            //  a position to do so and stop is called.
            if( this.getProtocol() != null )
            this.getProtocol().issueTerminalSignal( mlog, "SocketBasedClient has been stopped" );

            msSocket.close();
         }
      }
      finally
      {
         mbIsDead = true;

         super.stop();
      }


   }// end stop()

   /**
    * Returns true if we have a live connection to the remote peer
    *
    */
   public boolean getIsConnectionAlive()
   {
      return mbIsFullyConnected;
   }


   /**
    * Waits for a connection to be established with the peer.  If there is an
    * error or an unrecoverable state, this method will return before
    * a connection is established.
    */
   public void waitForConnection()
   {
      // The loop re-checks about every 350 ms: a 100 ms wait plus a 250 ms sleep. It exits early
      // when the protocol reports an error state. An interrupt does not end the wait.
      while( mbIsFullyConnected == false )
      {
         if( this.getIsInErrorState() == true )
         break;

         try
         {
            synchronized( strConnectionWaitLock )
            {
               strConnectionWaitLock.wait( 100 );
            }

            Thread.sleep( 250 );
         }
         catch( InterruptedException e )
         {
            // ignore
         }
      }

   }

   /**
    * Blocks caller until either a connection is established
    * with remote or until a connection attempt is made (and
    * potentially failed).  
    *
    * <BR><BR>This method is useful for knowing that an initial 
    * connection attempt has been made before allowing outside 
    * entities access to the node.
    */
   public void waitForConnectionAttempt()
   {
      if( mbIsFullyConnected == true )
      return;

      if( this.getIsInErrorState() == true )
      return;

      try
      {
         // Only the notifyAll in affirmConnectivity's finally block wakes this wait, and there is
         // no timeout. A connection completed before the lock is taken is seen by the check inside
         // it. If a failed attempt finishes just before this point, the caller blocks until the
         // next attempt that reaches that block.
         synchronized( strConnectionWaitLock )
         {
            if( mbIsFullyConnected == true )
            return;

            strConnectionWaitLock.wait();
         }
      }
      catch( InterruptedException e )
      {
         // ignore
      }
   }

   /**
    * Returns text message of the most recent period connection issue,
    * as reported by the protocol.
    */
   public String getRecentStatusText()
   {
      return getProtocol().getRecentStatusText();


   }

   /**
    * Returns recent status code for connection.  Codes are handled
    * at the IO protocol level and are higher level descriptors of the 
    * connection and its possible states.
    */
   public int getRecentStatusCode()
   {
      return getProtocol().getRecentStatusCode();


   }

   public boolean getIsInErrorState()
   {
      return getProtocol().getIsInErrorState();


   }

   /**
    * Returns short text description of the current activity 
    * occurring, as reported by the protocol.
    */
   public String getCurrentActivityText()
   {
      return getProtocol().getCurrentActivityText();

   }

   /**
    * Returns true while a connection attempt to the remote system is in progress
    */
   public boolean getIsCurrentlyConnecting()
   {
      return mbIsCurrentlyConnecting;


   }

   public boolean getIsInitialConnectionAttemptSet()
   {
      return mbIsInitialConnectionAttemptSet;

   }

   public void setIsInitialConnectionAttemptSet( boolean bSet )
   {
      mbIsInitialConnectionAttemptSet = bSet;
   }
   /**
    * Returns an identifier for the connection between client
    * and remote peer.  If the connection itself is torn down and brought 
    * back up again, this ID will change.  If the connection is lost,
    * then this ID will go back to 0.
    */
   public long getConnectionID()
   {
      return mlConnectionID;


   }

   /**
    * Returns the number of times the client has successfully negotiated a 
    * connection with the remote peer.  This number can increase if the underlying 
    * client connection is lost and subsequently re-negotiated.
    */
   public long getConnectionCount()
   {
      return mlConnectionCount;


   }

   /**
    * Returns total number of connection attempts since this SocketBasedClient
    * was instantiated.
    */
   public long getConnectionAttemptCount()
   {
      return miTotalConnectionAttempts;


   }

   /**
    * Returns the time (in milliseconds) of the last successful 
    * message exchange poll with the remote host.
    */
   public long getLastServerPoll()
   {
      return lastLivePollTime;


   }

   /**
    * Last time client was involved with the exchange of messages (inbound or outbound),
    * as reported by the protocol.
    */
   public long getLastMessageInteractionMS()
   {
      return getProtocol().getLastMessageInteractionMS();
   }

   /**
    * Returns whether connection establishment is disabled for testing.
    *
    */
   public boolean getDisableConnectionForTesting()
   {
      return mbDisableConnectionForTesting;
   }

   public void setDisableConnectionForTesting( boolean bFlag )
   {
      mbDisableConnectionForTesting = bFlag;
      // The socket is closed but not cleared. Later socket I/O fails with an IOException, and
      // affirmConnectivity refuses to reconnect while the flag is set.
      if( mbDisableConnectionForTesting == true && msSocket != null )
      {
         try
         {
            msSocket.close();
         }
         catch( java.io.IOException e )
         {
            // ignore
         }
      }
   }

   /**
    * Opens the socket to the server and performs the connection
    * handshake.  Returns true if a connection is (already) established.
    */
   private boolean affirmConnectivity()
   {
      // Returning here, or at either guard below, happens before the try block, so these paths do
      // not count an attempt, do not update mlLastConnectionAttempt and do not wake threads in
      // waitForConnectionAttempt. A non-null socket returns true even if the handshake has not
      // finished.
      if( msSocket != null )
      {
         return true;
      }
      
      // If we were not assigned an ID yet don't allow the client
      //  to attempt connection establishment yet.
      if( this.getRoutingIDForSelf() == null )
      return false;

      // In debug/test case, skip if connection is test disabled
      if( mbDisableConnectionForTesting == true )
      return false;

      // Every return inside this try, including the diagnostic-port and simulated-failure checks,
      // passes through the finally block. Each one counts as an attempt and wakes waiters.
      try
      {
         mbIsCurrentlyConnecting = true;
         mbInvalidHandshakeError = false;

         // Check that the server answers on its diagnostic port
         if( !org.drarimex.transport.common.Utilities.doesServerSeemAlive( mstrServerName, miServerDiagnosticPort ) )
         return false;

         // Simulated failure with attempt to connect?
         if( inSimFailure == true )
         return false;

         // Set an initial status indicating we've tried once
         getProtocol().setRecentStatusText( "Not connected" );

         if( mbUseSecureSockets == true )
         {
            // Open up a socket connection to the remote server.
            msSocket = (SSLSocket) ((SSLSocketFactory)SSLSocketFactory.getDefault()).createSocket( mstrServerName, miServerMessagingPort );
            SSLParameters sslParams = ((SSLSocket)msSocket).getSSLParameters();
            sslParams.setEndpointIdentificationAlgorithm( "HTTPS" );
            ((SSLSocket)msSocket).setSSLParameters( sslParams );

            // getSession() starts the TLS handshake if it has not run yet, and blocks until it
            // completes.
            SSLSession sslSession = ((SSLSocket)msSocket).getSession();
            mlog.finest( "Peer host:    " + sslSession.getPeerHost() );
            mlog.finest( "Cipher Suite: " + sslSession.getCipherSuite() );
         }
         else
         {
            // Open up a socket connection to the remote server.
            msSocket = new Socket( mstrServerName, miServerMessagingPort );
         }

         getProtocol().setRecentStatusText( "Connecting" );

         mbIsCurrentlyConnecting = true;

         // Get the input and output streams from the socket.
         inRaw = new BufferedInputStream( msSocket.getInputStream() );
         outRaw = msSocket.getOutputStream();

         // Zero or a negative limit leaves the raw streams unmetered. The line speed is set
         // through a static utility call, not on these stream objects.
         if( mdByteTransferLimitForDebug > 0 )
         {
            MeteredSpeedStreamUtils.setLineSpeed( mdByteTransferLimitForDebug );
            inRaw = new MeteredSpeedInputStream( inRaw );
            outRaw = new MeteredSpeedOutputStream( outRaw );
         }

         // If we got this far, we're now in "connecting" state
         //  so lets do some handshaking.

         // Set up byte-based read/write streams.
         final DataInputStream inStream = new DataInputStream( inRaw );
         final DataOutputStream outStream = new DataOutputStream( outRaw );
         

         try
         {
            // writeChar sends two bytes, high byte first. This connection-type value is the first
            // data on the stream, ahead of the writeUTF header.
            outStream.writeChar( MsgIOProtocol.CONNECTION_DESKTOP_CLIENT );
         }

         // Note: this should only happen if the socket connects, but
         //  dies on I/O.
         catch( java.io.IOException e )
         {
            mlog.severe( "Socket connection succeeded but error occurred on first I/O attempt.  Load balancer problems?" );

            // Unless the initial connection attempt flag is set, put the
            //  connection on hold for the longer error retry interval.
            mbInvalidHandshakeError = true;

            // The initial-attempt flag chooses the short retry interval over the 60 s error
            // interval. The same choice is repeated for both server rejections below.
            if( mbIsInitialConnectionAttemptSet == true )
               actualRetryIntervalMS = siCONNECTION_RETRY_INTERVAL_MS;
            else
               actualRetryIntervalMS = siERROR_RETRY_INTERVAL_MS;

            // msSocket is still set on this path and the two below it. pollNode's finally block
            // sees mbInvalidHandshakeError, then drops the socket and sets the error interval.
            return false;
         }

         // Write out the name of the protocol expected, followed by the 
         // version of the software performing the connection.
         outStream.writeUTF( getProtocol().getClass().getName() );
         // The header is the protocol class name, then the "VERCHECK" marker, then the software
         // version. Each is sent by writeUTF with a two-byte length prefix. Changing the order or
         // count changes the wire format.
         outStream.writeUTF( "VERCHECK" );
         outStream.writeUTF( mstrSoftwareVersion );

         // This first status reply comes before the protocol's own handshake. A second reply is
         // read after it.
         ServerStatus status = getProtocol().readServerStatus( inStream, outStream );
         if( getProtocol().validateServerReply( status ) == false )
         {
            // Server rejected the connection request.
            mbInvalidHandshakeError = true;

            if( mbIsInitialConnectionAttemptSet == true )
               actualRetryIntervalMS = siCONNECTION_RETRY_INTERVAL_MS;
            else
               actualRetryIntervalMS = siERROR_RETRY_INTERVAL_MS;

            return false;
         }

         // Have the protocol do whatever heavy lifting is involved with the client side
         //  of the connection handshaking.  
         getProtocol().performClientHandshake( inStream, outStream, mlog );

         // Set up the clock skew between this node and the server.
         clientTimeOffset = getProtocol().getPartnerTimestamp() - System.currentTimeMillis();


         // Check if handshake was successful.
         ServerStatus statusHandshake = getProtocol().readServerStatus( inStream, outStream );
         // clientTimeOffset is assigned before this reply is checked, so a rejected handshake
         // still leaves the new offset. Example: partner timestamp 1000500, local time 1000000,
         // offset +500 ms, meaning the server is ahead. Transit time is not subtracted.
         if( getProtocol().validateServerReply( statusHandshake ) == false )
         {
            // This means the handshake wasn't accepted by the server.
            mbInvalidHandshakeError = true;


            if( mbIsInitialConnectionAttemptSet == true )
               actualRetryIntervalMS = siCONNECTION_RETRY_INTERVAL_MS;
            else
               actualRetryIntervalMS = siERROR_RETRY_INTERVAL_MS;

            return false;
         }


         // If we made it this far, we're in some kind of valid state without invalid handshake error
         getProtocol().setRecentStatusText( "Connected" );
         getProtocol().setRecentStatusCode( 101 ); // i.e "connection established"

         mbIsFullyConnected = true;

         mlConnectionCount++;

         // Assign a connection ID so we can later tell whether the same
         //  connection is alive/active with the peer
         mlConnectionID = Math.round( Math.random() * Long.MAX_VALUE );
         
         errorCountSinceSuccess = 0;
         // A successful connection restores the normal retry spacing.
         actualRetryIntervalMS = siCONNECTION_RETRY_INTERVAL_MS;

         return true;

      }
      catch( Exception e )
      {
         // Take the handshake verdict from the protocol
         mbInvalidHandshakeError = getProtocol().getInvalidHandshake();
         
         getProtocol().setRecentStatusText( "Not connected" );
         
         // pollNode calls affirmConnectivity again only while msSocket is null.
         closeSocketQuietly();
         msSocket = null;
      }
      finally
      {
         // This block runs for every attempt that entered the try block, whether it succeeded,
         // returned false or threw.
         mbIsCurrentlyConnecting = false;
         miTotalConnectionAttempts++;
         mlLastConnectionAttempt = System.currentTimeMillis();

         // Notify callers that at least one connection attempt has been made
         synchronized( strConnectionWaitLock )
         {
            strConnectionWaitLock.notifyAll();
         }

      }

      return false;
   }

   private void closeSocketQuietly()
   {
      if( msSocket != null )
      {
         try
         {
            msSocket.close();
         }
         catch( IOException e )
         {
            // ignore
         }
      }
   }

   public String getRoutingIDForSelf()
   {
      return getProtocol().getRoutingIDForSelf();
   }
   public String getPasswordForSelf()
   {
      return getProtocol().getPasswordForSelf();
   }
   public void setRoutingIDForSelf( String s )
   {
      getProtocol().setRoutingIDForSelf( s );
   }
   public void setPasswordForSelf( String s )
   {
      getProtocol().setPasswordForSelf( s );
   }
   public void setChecksumForSelf( int i )
   {
      getProtocol().setChecksumForSelf( i );
   }
   public double getAvgTransferRate()
   {
      return getProtocol().getAvgTransferRate();
   }
   public MessageTransferStats getTransferStatsForMsg( long l )
   {
      return getProtocol().getTransferStatsForMsg( l );
   }
   public void acceptMsgsForRoutingID( String s )
   {
      getProtocol().acceptMsgsForRoutingID( s );
   }
   public void acceptMsgsForRoutingID( Vector v )
   {
      getProtocol().acceptMsgsForRoutingID( v );
   }
   public Vector getPartnerRoutingList()
   {
      return getProtocol().getPartnerRoutingList();
   }
   public long getPartnerTimestampDiff()
   {
      return getProtocol().getPartnerTimestampDiff();
   }

   /**
    * Sends and receives messages with the other end of the connection.
    * On an I/O error the connection is marked as lost and the
    * exception is passed on.
    */
   private void exchangeMsgsWithPeer() throws IOException
   {

      try
      {

         // These are the raw streams, which are metered when a debug byte limit was given.
         exchangeMsgsWithPeer( inRaw, outRaw );

      }
      catch( IOException e )
      {
         mlog.info( mstrPrintableName + ": Connection lost - " + e.getMessage() );

         // Resetting these fields marks the connection as lost. Rethrowing lets pollNode count the
         // failure.
         mbIsFullyConnected = false;

         // Assume that after exchange met with exception client should drop connection.
         closeSocketQuietly();
         msSocket = null;

         getProtocol().setRecentStatusText( "Not connected" );

         mlConnectionID = 0L;

         throw e;
      }
      catch( Exception e )
      {
         // Catch unexpected exception here because we don't
         //  want the base class's run() method to bring
         //  down the pump.
         mlog.info( "Unexpected error" );
         mlog.info( org.drarimex.common.Utilities.getStackTrace( e ) );
      }
   }


   /**
    * Polling method to update status and exchange messages with the server.
    * This method will get called periodically by our polling thread.
    */
   protected void pollNode() throws IOException
   {
      boolean bHadError = getProtocol().getIsInErrorState();
      boolean bAdjustErrorState = false;
      boolean bAbortOnError = true;

      try
      {
         // Simulated failure with attempt to connect?
         long lasted = (System.currentTimeMillis() - lastFailureTime);
         if( lasted >= simFailureDuration )
         {
            inSimFailure = false;
         }

         // A new simulated failure is drawn at most once per second, and only outside an active
         // failure window.
         if( !inSimFailure && (simFailureRate > 0) && (lasted >= 1000) )
         {
            // The value is in [0, 100) before rounding and 0..100 after it. With simFailureRate
            // 25, thr values 0..24 close the socket, which is about 25 out of 100 draws.
            int thr = (int) Math.round( Math.random()*Integer.MAX_VALUE % 100.0 );
            if( thr < simFailureRate )
            {
                // Test failure state with client disconnected
               if( msSocket != null )
               msSocket.close();
            }
            // This is set whether or not the socket was closed. While it is set,
            // affirmConnectivity refuses to connect. It clears once simFailureDuration has passed
            // since lastFailureTime.
            inSimFailure = true;
            lastFailureTime = System.currentTimeMillis();
         }

         // If we don't have a connection yet, open one.
         if( msSocket == null )
         {
            // Do not keep banging on the same entry point, at fastest rate possible.
            if( (System.currentTimeMillis() - mlLastConnectionAttempt) >= actualRetryIntervalMS )
            {
               // Attempts are made only while mbInvalidHandshakeError is false. It is cleared at
               // the start of affirmConnectivity's try block and in the finally block below.
               if( mbInvalidHandshakeError == false )
               {
                  this.affirmConnectivity();
                  mlLastConnectionAttempt = System.currentTimeMillis();
               }
            }
         }
         else
         {
            // We should have done client handshaking so lets talk to the server
            if( mbIsFullyConnected == true )
            {
               // Provide for bi-directional traffic between the nodes.
               this.exchangeMsgsWithPeer();

               // Remember when we last exchanged with our peer
               this.lastLivePollTime = System.currentTimeMillis();
            }
            else
            {
               // A socket exists but the handshake has not completed. Skipping the finally
               // handling keeps the socket and the retry interval as they are.
               bAbortOnError = false;  // set to false because we don't have valid handshake yet
            }
         }

      }
      catch( IOException e )
      {
         // See how many times we've knocked the socket offline
         networkFailureCount++;
         globalNetworkFailureCount++;

         bAdjustErrorState = true;

         // Pass exception upward
         throw e;
      }
      finally
      {
         if( bAbortOnError == true )
         {
            if( bAdjustErrorState == false )
            {
               if( this.getProtocol().getIsInErrorState() == true )
               {
                  // An IOException always logs. Otherwise an error state is logged only if it was
                  // already present before this poll. An error first reported during this poll is
                  // not logged until a later poll.
                  bAdjustErrorState = bHadError;
               }
            }

            // If we've been put into error state, log an indication of the trouble
            if( bAdjustErrorState == true )
            {
               mlog.warning( "Error condition encountered in transport layer: " + this.getProtocol().getRecentStatusText() );
            }

            // Is our handshake bad?
            if( mbInvalidHandshakeError == true )
            {
               // This overrides the interval chosen inside affirmConnectivity, including the short
               // one picked when the initial-attempt flag is set. The socket is closed and dropped
               // here, and the flag is cleared so a new attempt follows after the interval.
               actualRetryIntervalMS = siERROR_RETRY_INTERVAL_MS;

               // Connection needs to be ripped down & rebuilt later.
               closeSocketQuietly();
               msSocket = null;
               mbInvalidHandshakeError = false;
            }


         }
      }

   }// end pollNode()


   /**
    * First stage of what to do when multi-pass polling can't
    * resume due to a signalled error or failure (exception)
    * during operation.
    * <BR><BR>Tears down the connection if it exists.
    *
    */
   protected void dropNode()
   {

      if( msSocket != null )
      {
         try
         {
            // msSocket is cleared only when close() succeeds. If close throws, the reference is
            // kept.
            msSocket.close();

            msSocket = null;
         }
         catch( java.io.IOException e )
         {
            // ignore
         }
         mbIsFullyConnected = false;
         mlConnectionID = 0L;
      }

   }// end dropNode()


   /**
    * Routine to simulate failure rate of connection in percent.
    *
    */
   public void setSimulatedFailureRate( double dFailureRate, int iFailureDuration )
   {
      simFailureRate = dFailureRate;
      simFailureDuration = iFailureDuration;

   }// end setSimulatedFailureRate()


   /**
    * Returns the cumulative count of the times we closed 
    * the client-side socket due to a network error
    */
   public long getNetworkFailureCount()
   {
      return networkFailureCount;


   }

   /**
    * Returns cumulative count of the times we closed a client-side 
    * socket due to a network error on *any* instance of
    * SocketBasedClient.
    * <BR><BR>Not synchronized; for information purposes only.
    */
   public static long getGlobalNetworkFailureCount()
   {
      return globalNetworkFailureCount;


   }

   /**
    * Returns a flag indicating whether the disconnect was controlled, as
    *  opposed to ad-hoc, ungraceful, or unintended.  If no connection was ever
    *  made, the disconnect is considered controlled; otherwise a termination
    *  signal must have been pending or received and acknowledged.
    * <BR><BR>For explanation, see {@link MsgIOProtocol#getTerminationSignalAcknowledged() }
    */
   public boolean wasDisconnectControlled()
   {
      boolean bHasConnections = this.getConnectionCount() > 0;

      boolean bPipelineWasCleared = this.getProtocol().getTerminationSignalPending() == true
             || this.getProtocol().getTerminationSignalReceived() == true ? true : false;

      boolean bPipelineClearanceAcknowledged = this.getProtocol().getTerminationSignalAcknowledged();

      // A client that never connected counts as a controlled disconnect. Otherwise a termination
      // signal must have been pending or received, and also acknowledged.
      if( bHasConnections == true )
      {
         if( bPipelineWasCleared == true && bPipelineClearanceAcknowledged == true )
         return true;
         else
         return false;
      }
      else
      {
         return true;
      }
   }


}// end class SocketBasedClient
