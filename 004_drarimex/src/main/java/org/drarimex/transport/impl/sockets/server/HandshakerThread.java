package org.drarimex.transport.impl.sockets.server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Vector;
import java.util.logging.Logger;

import org.drarimex.common.ExpirationVector;
import org.drarimex.common.Utilities;
import org.drarimex.common.serialization.SerializationManager;
import org.drarimex.common.threadpool.AsyncAction;
import org.drarimex.common.threadpool.ThreadPool;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.impl.sockets.protocol.MsgIOProtocol;
import org.drarimex.transport.msg.OperationRequestMsg;
import org.drarimex.transport.msg.TransportExceptionMsg;
import org.drarimex.transport.msg.TransportMsg;

/**
  * This class is responsible for processing incoming client connections.  Both intrinsic
  * and extrinsic client connections will be processed by this thread.
  */
class HandshakerThread extends Thread
{
	private Vector mvPendingHandshake = new Vector();
	private Vector mvHandshakeClients = null;
	private Vector mvConnectedClients = null;
	
	private ExpirationVector mevRecentIPConnections = null;
	private Logger mlog = null;
	private String mstrConnectedAction = new String("WAIT");
	private TransportLayerParms mtlp = null;
	private ThreadPool mtpWorkerThreads = new ThreadPool("HandshakeThread:Worker", 0,
		256, 20000, 5, true);
	private static long slCurrentHandshakeCount = 0;
	
	
	public static long getCurrentHandshakeCount() { synchronized (HandshakerThread.class) { return slCurrentHandshakeCount; } }

	public HandshakerThread(Logger log, Vector vHandshakeClients,
		Vector vConnectedClients, ExpirationVector evRecentIPConnections,
		TransportLayerParms tlp)
	{
		mlog = log;
		mvHandshakeClients = vHandshakeClients;
		mvConnectedClients = vConnectedClients;
		mevRecentIPConnections = evRecentIPConnections;
		mtlp = tlp;
		setName("HandshakerThread");
	}

	public void run()
	{
		while (!isInterrupted())
		{
			Socket clientSocket = null;
				
			// Keep sleeping until the client list fills
			while (mvPendingHandshake.size() == 0)
			{
				try
				{
					// Wait for connected clients to change
					synchronized (mstrConnectedAction)
					{
						mstrConnectedAction.wait(100);
					}
				}
				catch (InterruptedException e)
				{
					return;
				}
			}

			// Get the socket for this client
			synchronized (mvPendingHandshake)
			{
				clientSocket = (Socket)mvPendingHandshake.elementAt(0);
				mvPendingHandshake.removeElementAt(0);
			}

			final Socket finalClient = clientSocket;

			mtpWorkerThreads.invokeAction(new AsyncAction()
			{
				public void onActionInvoked()
				{
					synchronized (HandshakerThread.class)
					{
						slCurrentHandshakeCount++;
					}
					
					performDesktopClientHandshake(finalClient);
					
					synchronized (HandshakerThread.class)
					{
						slCurrentHandshakeCount--;
					}
				}
			});
		}		
	}

	/**
	  * Called by the ConnectionListenerThread, this method forwards a new client
	  * to the client handshaking thread.
	  */
	public void handleNewClient(Socket sNewClient)
	{
		InetAddress iaddrClient = sNewClient.getInetAddress();
		String strClientIP = iaddrClient.getHostAddress();

		try
		{
			boolean bLocallyInstalled = (iaddrClient.getHostAddress().equals("127.0.0.1")
					|| iaddrClient.equals(InetAddress.getLocalHost()));
		
			// Register the reception of this client in the recent connection table
			mevRecentIPConnections.remove(strClientIP);
			mevRecentIPConnections.add(strClientIP, 10 * 60000);
			
			// Provide output streams so the error code may be passed to the client
			DataInputStream dis = new DataInputStream(sNewClient.getInputStream());
			DataOutputStream dos = new DataOutputStream(sNewClient.getOutputStream());

			// First, read the connection prefix string
			char cConnectionPrefix = '0';
			try
			{
				// Attempt to read the connection prefix
				cConnectionPrefix = dis.readChar();
			}
			catch (EOFException e)
			{
				// Just give up at this point - the client closed the connection
				sNewClient.close();
				return;
			}


			// If a diagnostic connection has been made...
			if (cConnectionPrefix == MsgIOProtocol.CONNECTION_DIAGNOSTIC)
			{
				// Let the diagnoser thread take care of retrieving the data
				DiagnoserThread dt = new DiagnoserThread(sNewClient, mtlp.lCallback);
				dt.setPriority(Thread.MAX_PRIORITY);
				dt.start();
				return;
			}
			// If a connection test is being made...
			else if (cConnectionPrefix == MsgIOProtocol.CONNECTION_TEST_PING)
			{
				// Respond back to the client
				dos.writeChar(MsgIOProtocol.CONNECTION_TEST_PING);
				dos.flush();

				// Teardown
				sNewClient.close();		
				return;				
			}
			// If the client is requested the current server time
			else if (cConnectionPrefix == MsgIOProtocol.CONNECTION_SERVER_TIME)
			{
				// Respond back to the client
				dos.writeLong(System.currentTimeMillis());
				dos.flush();

				// Teardown
				sNewClient.close();
				return;				
			}
			
			// If the client is requesting thin-client authentication...
			else if (cConnectionPrefix == MsgIOProtocol.CONNECTION_AUTHENTICATION)
			{
				mlog.finest("Before creating the ThinAuthenticateThread");
				
				// Create a thin authentication handler and pass the client off to it
				ThinAuthenticateThread ata = new ThinAuthenticateThread(sNewClient);
				(new Thread(ata)).start();
				
				mlog.finest("After creating the ThinAuthenticateThread");
				
				return;
			}
			
			// If the client is requesting a thin-client connection...
			else if (cConnectionPrefix == MsgIOProtocol.CONNECTION_THIN_RPC)
			{
				mlog.finest("Before creating the ThinThread");
				
				// Create a thin client invoker and let it handle the new client
				ThinThread tt = new ThinThread(sNewClient);
				(new Thread(tt)).start();
				
				mlog.finest("After creating the ThinThread");
				
				return;
			}
		
			// Hand the client back to the message queue for async processing
			mvPendingHandshake.addElement(sNewClient);

			// Notify the handshake thread that there is now a pending client in the queue
			synchronized (mstrConnectedAction)
			{
				mstrConnectedAction.notifyAll();
			}
		}
		catch (IOException e)
		{
			mlog.warning("Unable to accept inbound client (ip=" + strClientIP + ")" +
				"\nIOException: " + Utilities.getStackTrace(e));
			try { sNewClient.close(); } catch (IOException e2) {}
		}
		catch (SecurityException e)
		{
			mlog.warning("Unable to accept inbound client (ip=" + strClientIP + ")" +
				"\nSecurityException: " + Utilities.getStackTrace(e));
		}
	}

	/**
	  * This method performs the handshake with the desktop client.  The desktop
	  * client is responsible for identifying its protocol class so message
	  * compatibility may be assured.
	  */
	protected void performDesktopClientHandshake(Socket sNewClient)
	{
		boolean bRejected = false;
		
		ServerSocketConnection ssc = null;

		try
		{
			// We know that this is a desktop client.  Now we need to know what type
			// of protocol they will be communicating over.
			
			// Pre-initialize to help during exception messaging
			String strCanonicalName = "<unknown>";
			
			// Use this same socket stream for initialization information
			DataInputStream dis = new DataInputStream(sNewClient.getInputStream());
			
			// Now that the prefix is correct, keep on reading - we should obtain
			// the name of the protocol class from the client
			Class msgProc = null;
			try
			{
				strCanonicalName = dis.readUTF();
				msgProc = Class.forName(strCanonicalName, false, HandshakerThread.class.getClassLoader());
				if (!MsgIOProtocol.class.isAssignableFrom(msgProc))
				{
					throw new ClassNotFoundException(strCanonicalName);
				}
			}
			catch (ClassNotFoundException e)
			{
				throw new ClassNotFoundException("Invalid protocol specified: " + strCanonicalName);
			}

			// Instantiate the message protocol class
			MsgIOProtocol mtp = (MsgIOProtocol)msgProc.newInstance();

			// Indicate that we are on the server side of the dialogue
			mtp.setDialogueContext(MsgIOProtocol.CONTEXT_SERVER);

			// Marry the transport layer to this client connection						
			ssc = new ServerSocketConnection(sNewClient, mlog, mtlp, mtp, mvConnectedClients);
			
			// Identify ourselves as the SERVER to the client
			ssc.getProtocol().setRoutingIDForSelf("SERVER=CENTRAL");
			mvHandshakeClients.addElement(ssc);
		}
		catch (Exception e)
		{
			bRejected = true;
			mlog.warning("Client rejected - Unexpected error:");
			mlog.warning(e.toString());
		}
		
		// Get an input and output data stream to communicate with the client
		DataInputStream in = null;
		DataOutputStream out = null;
		String strRejectMsg = null;	
		String strClientVersion = "unknown version";	
		if (bRejected == false)
		{
			try
			{
				in = ssc.getInputStream();
				out = ssc.getOutputStream();
				
				// Skip the first string, then read the client version
				strClientVersion = in.readUTF();
				strClientVersion = in.readUTF();
				
				// Now give the implementing class a chance to reject this version
				try
				{
					mtlp.lCallback.onValidateVersion(strClientVersion);
					
					// Indicate successful validation
					out.writeInt(101);
					out.writeUTF("No Error");
					out.flush();
				}
				catch (TransportException e)
				{
					out.writeInt(e.getErrorCode());
					out.writeUTF(e.getMessage());
					out.flush();
					bRejected = true;
					
					strRejectMsg = e.getMessage();
				}
			}
			catch (IOException e)
			{
				// If we can't establish a stream, we can't do anything with the client
				bRejected = true;
			}
		}
		
		// Perform the protocol handshake
		if (bRejected == false)
		{		
			// Perform the protocol-level handshake
			boolean bHandshakeSucceeded = ssc.performHandshake();
			
			// If the protocol level handshake succeeded...
			if (bHandshakeSucceeded)
			{
				// Determine if we are willing to allow this device to connect
				String strRoutingIDForPartner = null;
				try
				{
					// First, obtain this partner's routing ID
					strRoutingIDForPartner = ssc.getProtocol().getRoutingIDForPartner();
					if (strRoutingIDForPartner == null)
					{
						throw new TransportException("RoutingIDForPartner is unexpectedly NULL");
					}
					
					// Give the implementing class an opprotunity to reject this device
					mtlp.lCallback.onConnected(strRoutingIDForPartner);
					
					// Indicate to the client that everything was OK
					ssc.writeServerStatus(101, "");

					// The client was accepted, put it in the list of ready clients
					mlog.fine("Client '" + strRoutingIDForPartner + "' connected (version='" + strClientVersion+ "')");

					mvConnectedClients.addElement(ssc);
					
					// Allow communication
					mtlp.lCallback.onConnectionCompleted(strRoutingIDForPartner);
					ssc.setIsPollingEnabled(true);
				}
				catch (TransportException e)
				{
					bRejected = true;
					
					// Explain the problem to the caller
					if (strRejectMsg != null)
					{
						mlog.warning("Client rejected: " + strRejectMsg);
					}
					else
					{
						mlog.warning("Client '" + ssc.getProtocol()
							.getRoutingIDForPartner() + "' rejected: " + e.getMessage());
					}

					// Explain why we are rejecting this client
					ssc.writeServerStatus(106, e.getMessage());
				}
			}
			// If the handshake failed, tell the client about the problem
			else
			{
				mlog.warning("Client '" + ssc.getProtocol()
					.getRoutingIDForPartner() + "' rejected: Invalid handshake");
				bRejected = true;
			}
		}
		else
		{
			if (strRejectMsg != null)
			{
				mlog.warning("Client rejected: " + strRejectMsg);
			}
			else if (ssc == null)
			{
				mlog.warning("Client rejected: Unable to accept client");
			}
			else
			{
				mlog.warning("Client '" + ssc.getProtocol()
					.getRoutingIDForPartner() + "' rejected: Unable to accept client");
			}
			bRejected = true;
		}
		
		// If the client is being rejected, break off the connection
		if (bRejected == true)
		{
			try
			{
				if (ssc != null)
				{
					ssc.stop();
				}
				else
				{
					sNewClient.close();
				}
			}
			catch (Exception e2) {}
		}
		
		// Get this device out of the handshaking list
		mvHandshakeClients.removeElement(ssc);
	
	}

	private class ThinAuthenticateThread implements Runnable
	{
		Socket clientSock;
		DataOutputStream dos;
		DataInputStream dis;
	
		ThinAuthenticateThread(Socket clientSock)
		{
			this.clientSock = clientSock;
		}
		
		public void run()
		{
			mlog.finest("Inside the ThinAuthenticateThread run");
	
			try
			{
				// Grab onto the i/o streams
				dis = new DataInputStream(clientSock.getInputStream());
				dos = new DataOutputStream(clientSock.getOutputStream());
	
				// Extracting the information from the client
				String userName = dis.readUTF();
				long loginTime = dis.readLong();
				String encryptedPassword = dis.readUTF();
	
				byte [] uArr = SerializationManager.encodeObject(
					mtlp.lCallback.onThinAuthenticate(userName, loginTime, encryptedPassword));
				
				dos.writeUTF("OK");
				dos.writeInt(uArr.length);
				dos.write(uArr);
				dos.flush();
	
				// Time to clean up
				clientSock.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				try
				{
					dos.writeUTF("ERROR");
					dos.writeUTF(e.getMessage());
					dos.flush();
				
					// Time to clean up
					clientSock.close();
				}
				catch (Exception ee)
				{
					e.printStackTrace();
					try { clientSock.close(); } catch (IOException e3) {}
				}
			}
		}
	}

	private class ThinThread implements Runnable
	{
		Socket clientSock;
		DataOutputStream dos;
		DataInputStream dis;
	
		ThinThread(Socket clientSock)
		{
			this.clientSock = clientSock;
		}
	
		public void run()
		{
			byte []buff = null;
			mlog.finest("Inside the ThinThread run");
	
			try
			{
				// Attempt to read all contents of this connection
				dis = new DataInputStream(clientSock.getInputStream());
				dos = new DataOutputStream(clientSock.getOutputStream());
	
				// Grab the ID, timestamp, target, and request from the client
				String userInfo = dis.readUTF();
				long timestamp = dis.readLong();
				String target = dis.readUTF();
				boolean expectResponse = dis.readBoolean();
	
				int len = dis.readInt();
				// Read as the bytes arrive, so a large length allocates no more than is sent
				buff = dis.readNBytes(len);
				if (buff.length < len)
					throw new EOFException();
				OperationRequestMsg opMsg = (OperationRequestMsg) SerializationManager.decodeObject(
						Utilities.inflateByteArray(buff));
	
				// Perform the operation
				TransportMsg rmsg = mtlp.lCallback.onThinRPC(userInfo,
					timestamp, target, opMsg, expectResponse);
	
				// There will be a response if requested by the client
				if (expectResponse)
				{
					// Send back the response if there is one
					if (rmsg == null)
					{
						rmsg = new TransportExceptionMsg(new Exception(
							"Operation timed out while waiting for response"));
					}
					
					byte[]  rarr = Utilities.deflateByteArray(
						SerializationManager.encodeObject(rmsg));
					dos.writeUTF("OK");
					dos.writeInt(rarr.length);
					dos.write(rarr);
					dos.flush();
					
					// Time to clean up
					clientSock.close();
				}
				else
				{
					dos.writeUTF("OK");
					dos.flush();

					// Time to clean up
					clientSock.close();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				try
				{
					dos.writeUTF("ERROR");
					dos.writeUTF(e.getMessage());
					dos.flush();
				
					// Time to clean up
					clientSock.close();
				}
				catch (Exception ee)
				{
					e.printStackTrace();
					try { clientSock.close(); } catch (IOException e3) {}
				}
			}
		}
	}
}
