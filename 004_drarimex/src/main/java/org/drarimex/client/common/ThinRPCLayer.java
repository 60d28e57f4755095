/*
 * Client side of a request/reply exchange with a central server over plain sockets, opening a new
 * connection for every call. The constructor reads the host and port from configuration.
 * authenticate sends credentials, then stores the returned operator and those credentials, which
 * the no-argument performRPC, sendMessage and sendMessageAndWait reuse. Every message path goes
 * through invoke, which stamps routing ids, serializes and deflates the request, writes it after a
 * credential header and reads back an inflated reply. sendMessageAndWait runs invoke on its own
 * thread so the caller can stop waiting after a timeout, and every connection first passes through
 * one throttler shared by all instances.
 */
package org.drarimex.client.common;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.OperatorUtils;
import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationException;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.serialization.SerializationManager;
import org.drarimex.common.service.monitor.msg.RequestPingMsg;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.common.Utilities;
import org.drarimex.transport.impl.sockets.protocol.MsgIOProtocol;
import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.OperationRequestMsg;
import org.drarimex.transport.msg.TransportExceptionMsg;
import org.drarimex.transport.msg.TransportMsg;

/**
 * The ThinRPCLayer class implements a thin client communication API.
 * All communication is done using an RPC-like interface between the
 * client and the central system. The class provides a mechanism for
 * authenticating and also defines the default network timeout interval used
 * when waiting for responses to network requests (invoked using
 * sendMessageAndWait().)
 */
public class ThinRPCLayer implements RPCClient {
  /**
   * Default user id for calls that take no explicit credentials; overwritten by a successful
   * authenticate.
   */
  public String userId;

  public long cogId;

  /**
   * Value passed to hash1 on every request; it is stored as given, not hashed here.
   */
  public String password;

  /**
   * Set only when authenticate succeeds; stays null before that or after a failed attempt.
   */
  public CMISOperator operator = null;

  /**
   * Both endpoint fields are filled by the no-argument constructor; if the configuration cannot be
   * read they stay null and 0.
   */
  private String serverName = null;

  private int serverPort = 0;

  /**
   * Static, so the limit applies across every instance in the JVM, keyed by the strings built in
   * authenticate and invoke.
   */
  private static MessageThrottler msgThrottle = null;

  static {
    msgThrottle = new MessageThrottler(3, 10000);
  }

  public ThinRPCLayer() {
    // The field initializer has already run, so the configuration is read on every construction.
    if (serverName == null) {
      try {
        Configuration config = ConfigurationManager
            .getConfiguration("CMISServicesProxyConfig.xml");

        serverName = config.getStringDef("server/host", "localhost");
        // With no entries present, the result is localhost port 3101; a ConfigurationException is
        // only printed and leaves the defaults unset.
        serverPort = config.getIntDef("server/msgport", 3101);
      } catch (ConfigurationException e) {
        e.printStackTrace();
      }
    }
  }

  public ThinRPCLayer(long cogId, String userId, String password) {
    this();
    this.userId = userId;
    this.cogId = cogId;
    this.password = password;
  }

  /** *** Constructor taking a full login name *** */
  public ThinRPCLayer(String fullLoginName) {
    this();
    // split into cogid and userid if a separator is present
    int ix = fullLoginName.indexOf("/");
    if (ix >= 0) {
      cogId = Long.parseLong(fullLoginName.substring(0, ix));
      this.userId = fullLoginName.substring(ix + 1);
    } else {
      this.userId = fullLoginName;
      // With no separator the whole string is the user id and cogId falls back to 0.
      cogId = 0;
    }

  }

  public ThinRPCLayer(String fullLoginName, String password) {
    this(fullLoginName);
    this.password = password;
  }

  /** *** return the full login name in form cogid/userid *** */
  public String getQualifiedUsername() {
    return cogId + "/" + userId;
  }

  public CorrelatedReplyMsg performRPC(OperationRequestMsg tmRequest)
      throws TransportException {
    return performRPC(tmRequest, cogId, userId, password);
  }

  public CorrelatedReplyMsg performRPC(OperationRequestMsg tmRequest,
      long cogId, String userId, String hashedPassword)
      throws TransportException {
    // The cast fails with ClassCastException if the server answers with another TransportMsg type.
    return (CorrelatedReplyMsg) invoke(tmRequest, true, cogId, userId,
        hashedPassword);
  }

  public CMISOperator authenticate() throws TransportException {
    return authenticate(cogId, userId, password);
  }

  public CMISOperator authenticate(String pw) throws TransportException {
    // The new password is kept even if the authentication below fails.
    password = pw;
    return authenticate(cogId, userId, password);
  }

  public CMISOperator authenticate(long cogId, String userId,
      String hashedPassword) throws TransportException {
    // The throttle key contains only the credentials, so repeated logins for one user are limited
    // together.
    msgThrottle.throttle("auth:" + cogId + "/" + userId);

    Socket connection = null;
    try {
      connection = new Socket(serverName, serverPort);
      DataInputStream dis = new DataInputStream(connection.getInputStream());
      DataOutputStream dos = new DataOutputStream(connection.getOutputStream());

      // send auth. info packet
      dos.writeChar(MsgIOProtocol.CONNECTION_AUTHENTICATION);
      dos.writeUTF(userId);
      dos.writeLong(cogId);
      // Like invoke, this sends hash1 of the stored value rather than the value itself.
      dos.writeUTF(OperatorUtils.hash1(hashedPassword));
      dos.flush();

      // check for authentication failure
      String res = dis.readUTF();
      // The server answers with a status string first; "ERROR" is followed by a second string
      // holding the reason.
      if (res.equals("ERROR")) {
        String errorMsg = dis.readUTF();
        throw new Exception(errorMsg);
      }

      // get object
      int len = dis.readInt();
      // Unlike invoke, this reply is decoded without inflating.
      byte[] data = readBlock(dis, len);
      Object opObj = SerializationManager.decodeObject(data);
      if (data == null) {
        throw new Exception("Authentication failed");
      }
      // a refused login comes back as the server's exception reply
      if (opObj instanceof TransportExceptionMsg) {
        throw ((TransportExceptionMsg) opObj).getException();
      }
      // Credentials are copied into the fields only after a good reply, so a failed attempt keeps
      // the previous ones.
      this.cogId = cogId;
      this.userId = userId;
      this.password = hashedPassword;
      operator = (CMISOperator) opObj;
      return operator;

    } catch (Exception e) {
      e.printStackTrace();
      // Any failure, including server-reported ones, reaches the caller as a TransportException
      // carrying only the message text.
      throw new TransportException(e.getMessage());
    } finally {
      closeQuietly(connection);
    }
  }

  public CorrelatedReplyMsg sendMessageAndWait(OperationRequestMsg tmRequest)
      throws TransportException {
    // by default use internal timeout
    return sendMessageAndWait(tmRequest, getSuggestedSendAndWaitTimeout());
  }

  public CorrelatedReplyMsg sendMessageAndWait(
      final OperationRequestMsg tmRequest, long timeout)
      throws TransportException {
    long tmOut;
    // Timeout 0 waits without limit, a negative value uses getSuggestedSendAndWaitTimeout (60000
    // ms), and a positive value is used as is.
    if (timeout == 0) {
      // zero means wait without limit
      tmOut = Long.MAX_VALUE;
    } else if (timeout < 0) {
      tmOut = getSuggestedSendAndWaitTimeout();
    } else {
      tmOut = timeout;
    }

    // start new thread that will make synchronous call
    final OperationRequestMsg tmWait = tmRequest;
    // Holds at most one entry, the reply or the TransportException, handed from the worker thread
    // back to the caller.
    final List resultList = new ArrayList();

    final Thread messageSenderThread = new Thread() {
      public void run() {
        // make the call
        Object response = null;
        try {
          response = invoke(tmRequest, true, cogId, userId, password);
        } catch (TransportException te) {
          response = te;
        }

        // invoke returns null only when no reply is expected, so an empty list also follows a null
        // reply.
        if (response != null) {
          resultList.add(response);
        }
        // notify the original thread that we are done
        synchronized (tmWait) {
          tmWait.notifyAll();
        }
      }
    };

    // start thread and wait for it to finish
    synchronized (tmWait) {
      // Starting the thread while holding the monitor means the worker's notifyAll cannot fire
      // before wait begins, so a fast reply is not missed.
      messageSenderThread.start();
      try {
        // On timeout the worker keeps running, and its later result is dropped.
        tmWait.wait(tmOut);
      } catch (InterruptedException e) {
        // do nothing - it will go as timeout
      }
    }

    // check result of the call
    if (resultList.size() == 0) {
      // Null covers timeout, interruption and a null reply alike.
      return null; // timeout
    } else {
      Object response = resultList.get(0);
      if (response instanceof TransportException) {
        // The worker's exception is rethrown on the calling thread.
        throw (TransportException) response;
      }
      return (CorrelatedReplyMsg) response;
    }
  }

  public void sendMessage(TransportMsg tmRequest) throws TransportException {
    // Returns once the server's status string is read; no reply body is read.
    invoke(tmRequest, false, cogId, userId, password);
  }

  public boolean getIsConnectionAlive() {
    return true;
  }

  private TransportMsg invoke(final TransportMsg tmRequest,
      boolean expectReply, long cogId, String userId, String hashedPassword)
      throws TransportException {
    // The key includes the message profile, so different message kinds for one user are limited
    // separately.
    msgThrottle.throttle("rpc(" + cogId + "/" + userId + "):"
        + tmRequest.getMessageProfile());

    Socket connection = null;
    try {
      // The request object itself is changed, so a reused message keeps the ids set on its first
      // send.
      if (tmRequest.getSourceID() == null) {
        tmRequest.setSourceID(Utilities.genRoutingID(cogId, userId));
      }

      if (tmRequest.getDestinationID() == null) {
        tmRequest.setDestinationID("SERVER=CENTRAL");
      }

      byte[] encoded = SerializationManager.encodeObject(tmRequest);
      // The request is serialized, then deflated; the reply is handled in the reverse order below.
      encoded = org.drarimex.common.Utilities.deflateByteArray(encoded);

      connection = new Socket(serverName, serverPort);

      DataInputStream dis = new DataInputStream(connection.getInputStream());
      DataOutputStream dos = new DataOutputStream(connection.getOutputStream());

      // send auth. info packet
      dos.writeChar(MsgIOProtocol.CONNECTION_THIN_RPC);
      dos.writeUTF(userId);
      dos.writeLong(cogId);
      dos.writeUTF(OperatorUtils.hash1(hashedPassword));
      dos.writeBoolean(expectReply);
      dos.writeInt(encoded.length);
      dos.write(encoded);
      dos.flush();

      // check for authentication failure
      String res = dis.readUTF();
      if (res.equals("ERROR")) {
        String errorMsg = dis.readUTF();
        throw new Exception(errorMsg);
      }
      // if there is no reply, return null
      if (expectReply == false) {
        return null;
      }

      // read reply
      int len = dis.readInt();
      byte[] data = readBlock(dis, len);
      Object opObj = SerializationManager.decodeObject(org.drarimex.common.Utilities
          .inflateByteArray(data));

      return (TransportMsg) opObj;

    } catch (Exception e) {
      e.printStackTrace();
      throw new TransportException(e.getMessage());
    } finally {
      closeQuietly(connection);
    }
  }

  public long getSuggestedSendAndWaitTimeout() {
    return 60000;
  }

  private static byte[] readBlock(DataInputStream dis, int len)
      throws IOException {
    // A negative length from the stream is rejected before any buffer is sized.
    if (len < 0) {
      throw new IOException("Invalid block length: " + len);
    }
    // The initial capacity is capped at 8192, so a large claimed length does not allocate it all
    // up front.
    ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.min(len, 8192));
    byte[] buf = new byte[8192];
    int remaining = len;
    // read may return fewer bytes than asked for, so the loop runs until len bytes arrive; len
    // 20000 takes at least three reads of up to 8192, 8192 and 3616 bytes.
    while (remaining > 0) {
      int n = dis.read(buf, 0, Math.min(buf.length, remaining));
      if (n < 0) {
        // A stream ending before len bytes gives EOFException rather than a short array.
        throw new EOFException();
      }
      bos.write(buf, 0, n);
      remaining -= n;
    }
    return bos.toByteArray();
  }

  private static void closeQuietly(Socket s) {
    if (s != null) {
      try {
        // A close error is swallowed so it cannot hide the exception thrown from the calling try
        // block.
        s.close();
      } catch (IOException e) {
        // nothing more to do
      }
    }
  }

  /**
   * Test method
   */

  public static void main(String[] argv) {
    try {
      ThinRPCLayer rpc = new ThinRPCLayer();
      rpc.authenticate(1000, "demo_user", "demo_pass");

      System.out.println(rpc.operator);

      TransportMsg tm = rpc.sendMessageAndWait(new RequestPingMsg());
      System.out.println(tm.getMessageProfile());
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Exits explicitly so that a sender thread still waiting after a timeout cannot keep the JVM
    // alive.
    System.exit(0);

  }

  public String getReadablePassword() {
    return password;
  }

}
