package org.drarimex.transport.impl.sockets.server;

import org.drarimex.transport.common.ConnectionListener;

/**
 * This file contains common non-static messaging layer file parms, which exists on a per-channel basis.
 */
public class TransportLayerParms
{
  /**
   * The minimum connection interval per client, in milliseconds.
   */
  public static final int MIN_CONNECTION_INTERVAL_PER_CLIENT_MS = 2000;
  
  /**
   * This is the system time when this class was initialized. 
   */
  public static final long allocTime = System.currentTimeMillis();
  
  /**
   * This string contains a user-friendly description of the message channel expressed as a logical name.
   */
  public String strName = "Unknown";

  /**
   * The default client connection port. Client activity on this port is hard coded 
   * to handled new client connection requests.
   */
  public int iClientConnectionPort = 3101;
  
  /**
   * The SocketServer mechanism uses a safe object conveyance service to return callback information 
   * to the library client. The ConnectionListener interface is how we do this. A ConnectionListener 
   * instance has to be attached to the SocketServer.
   */
  public ConnectionListener lCallback;

  /**
   * <b>Messages Channel Setup Parameter:</b><br>
   * Maximum sockets in the I/O pipe. Any additional sockets beyond this value are 
   * placed on a waiting queue. Until an I/O pipe thread becomes available, all 
   * data packets to the connection are stored in memory
   */
  public int iIOPipeSize;
  
  /**
   * <b>Messages Channel Setup Parameter:</b><br>
   * Mimumum interval between polls for data.
   */
  public int iIOPollIntervalMin;

  /**
   * <b>Messages Channel Setup Parameter:</b><br>
   * Maximum amount of time between polls for data for an ACTIVE client. 
   * Active clients are ones recently received at least one data message.
   */
  public int iIOPollIntervalMaxActive;

  /**
   * <b>Messages Channel Setup Parameter:</b><br>
   * Maximum amount of time between polls for data for a client classifie as IDLE.
   * Idle clients have not received any messages for an extended period of time.
   */
  public int iIOPollIntervalMaxIdle;
  
  /**
   * <b>Messages Channel Setup Parameter:</b><br>
   * Amount of time a client must be inactive before it can be classified as Idle, 
   * and thus becoming eligible for an extended polling interval.
   */
  public int iIOPollIntervalBecomeIdle;
  
  /**
   * <b>Messages Channel Setup Parameter:</b><br>
   * The maximum amount of time before the idle polling interval maxes out. 
   */
  public int iIOPollIntervalMaxoutTime;
  
  /**
   * <b>Messages Channel Setup Parameter:</b><br>
   * The number of recurring errors a client must experience before it is disconnected. 
    */
  public int iErrorsBeforeDisconnect;
  
  /**
   * <b>Messages Channel Setup Parameter:</b><br>
   * The number of milliseconds a client must wait before recommectong after 
   * a disconnection due to numerous errors.
   */
  public long lsBadConnectionDisablePeriod;

  /**
   * <b>Messages Channel Setup Parameter:</b><br>
   * Determines if message data is compressed before being sent.
   */
  public boolean bEnableCompression;
  
  /**
   * <b>Messages Channel Setup Parameter:</b><br>
   * Determines if message data includes return values for actual bytes transferred over the connector.
   */
  public boolean bEnableByteLevelTransferMetrics;
  
  /**
   * <b>Messages Channel Setup Parameter:</b><br>
   * If set, the server must reject incoming connections from the outside world. This parameter 
   * is <tt>false</tt> by default.
   */
  public boolean bLocalConnectOnly;
  
  /**
   * <b>Messages Channel Setup Parameter:</b><br>
   * How long a socket's read operation must wait before timing out.
   */
  public long lSocketReadTimout;
  
  /**
   * <b>Messages Channel Setup Parameter:</b><br>
   * Boolean indicating whether to use secure sockets. If true the keystore file 
   * name and password must also be specified
   */
  public boolean bUseSecureSockets = false;
  
  /**
   * <b>Messages Channel Setup Parameter:</b><br>
   * The Java keystore file name used for secure sockets
   */
  public String keyStoreName = null;
  
  /**
   * <b>Messages Channel Setup Parameter:</b><br>
   * The password for the Java keystore file used for secure sockets
   */
  public String keyStorePW = null;
}
