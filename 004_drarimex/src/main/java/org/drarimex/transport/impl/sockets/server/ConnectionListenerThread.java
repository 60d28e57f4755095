package org.drarimex.transport.impl.sockets.server;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.Vector;
import java.util.logging.Logger;

import javax.net.ServerSocketFactory;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

import org.drarimex.common.ExpirationVector;
import org.drarimex.common.HeartbeatTracker;
import org.drarimex.transport.common.Utilities;

/**
  * This thread is responsible for accepting client connections (either persistent
  * or extrinsic).  It will pass these incoming connections off to a Handshaker
  * for processing.
  */
class ConnectionListenerThread extends Thread
{
	private ExpirationVector mevRecentIPConnections = null;
	private TransportLayerParms mtlp = null;
	private Vector mvConnectedClients;
	private Vector mvHandshakeClients;
	private ServerSocket mssServerSocket = null;

	protected Logger mlog = null;

	public ConnectionListenerThread(TransportLayerParms tlp,
		ExpirationVector evRecentIPConnections, Logger log,
		Vector vHandshakeClients, Vector vConnectedClients)
	{
		mtlp = tlp;
		mevRecentIPConnections = evRecentIPConnections;
		mlog = log;
		mvHandshakeClients = vHandshakeClients;
		mvConnectedClients = vConnectedClients;
		setName(Utilities.getUnqualifiedClass(getClass()));
	}

	public TransportLayerParms getTransportParms() { return mtlp; }

	public void run()
	{
		// Create the message handler that will process all inbound client connections
		HandshakerThread ht = new HandshakerThread(mlog, mvHandshakeClients,
			mvConnectedClients, mevRecentIPConnections, mtlp);
		ht.setPriority(Thread.NORM_PRIORITY);
		ht.start();

		// Create the appropriate server socket based on whether secure sockets are needed
		try
		{
			if (mtlp.bUseSecureSockets)
			{
				mssServerSocket = createSecureServerSocket(mtlp.keyStoreName, mtlp.keyStorePW, false);
			}
			else
			{
				mssServerSocket = new ServerSocket(mtlp.iClientConnectionPort);
			}
		}
		catch (Exception e)
		{
			mlog.severe("Unable to create server socket");
			mlog.severe(org.drarimex.common.Utilities.getStackTrace(e));
				
			// Something has gone wrong
			return;
		}

		HeartbeatTracker hbt = new HeartbeatTracker("Transport Layer Connection Listener");
		hbt.setCurrentAction("Initializing");

		// Enter the loop of async client connect handling
		Socket sClient = null;
		while (!interrupted())
		{
			try
			{
				// Await the next client
				hbt.setCurrentAction("Waiting for new client");
				hbt.pulsate();
				sClient = null;
				try
				{
					sClient = mssServerSocket.accept();
					
					// If the acceptance was successful...
					if (sClient != null)
					{
						// Hand the client back to the message queue for async processing
						hbt.setCurrentAction("Routing new client");
						ht.handleNewClient(sClient);
					}
					
				}
				catch (InterruptedIOException e) {}
			}
			catch (IOException e)
			{
				// Record the failure
				String strClientIP = "";
				if (sClient != null)
				{
					InetAddress inetaddrClient = sClient.getInetAddress();
					strClientIP = "ip=" + inetaddrClient.getHostAddress();
				}
				mlog.severe("Unable to accept inbound connection from " + strClientIP +
					"\nIOException: " + org.drarimex.common.Utilities.getStackTrace(e));
			}
			catch (SecurityException e)
			{
				// Record the failure
				String strClientIP = "";
				if (sClient != null)
				{
					InetAddress inetaddrClient = sClient.getInetAddress();
					strClientIP = "ip=" + inetaddrClient.getHostAddress();
				}
				mlog.severe("Unable to accept inbound connection from " + strClientIP +
					"\nSecurityException: " + org.drarimex.common.Utilities.getStackTrace(e));
			}
		}

		// Tear down the message thread
		ht.interrupt();

		// Close the server socket
		try
		{
			mssServerSocket.close();
		}
		catch (IOException e)
		{
			mlog.severe("Unable to create server socket");
			mlog.severe(org.drarimex.common.Utilities.getStackTrace(e));
			return;
		}
	}
	
	private ServerSocket createSecureServerSocket(String fileName,
		String password, boolean bClientAuth) throws Exception
	{
		mlog.info("Configuring SSL:");
		
		if (fileName == null) throw new Exception("Trust store name is missing");
		if (password == null) throw new Exception("Trust store password is missing");	
		
		mlog.info("   Initializing KeyStore '" + fileName + "'");
		
		KeyStore ks = KeyStore.getInstance("JKS");
		FileInputStream fisKeyStore = new FileInputStream(fileName);
		try
		{
			ks.load(fisKeyStore, password.toCharArray());
		}
		finally
		{
			fisKeyStore.close();
		}

		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		kmf.init(ks, password.toCharArray());

		mlog.info("   Creating SSLContext");

		SSLContext sc = SSLContext.getInstance("TLS");
		sc.init(kmf.getKeyManagers(), null, null);

		mlog.info("   Creating Secure Socket");

		// Create the secure socket server
		ServerSocketFactory ssf = sc.getServerSocketFactory();
		SSLServerSocket s = (SSLServerSocket)ssf.createServerSocket(mtlp.iClientConnectionPort);
		s.setNeedClientAuth(bClientAuth);

		mlog.info("SSL Configuration Completed");
		
		return s;
	}
}
