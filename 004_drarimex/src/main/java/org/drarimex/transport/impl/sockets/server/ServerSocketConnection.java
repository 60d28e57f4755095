package org.drarimex.transport.impl.sockets.server;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Vector;
import java.util.logging.Logger;

import org.drarimex.common.FlowRateTracker;
import org.drarimex.common.Utilities;
import org.drarimex.transport.impl.sockets.CommonMessageExchanger;
import org.drarimex.transport.impl.sockets.protocol.MsgIOProtocol;

/**
  * Represents a connection between the server and a specific client.
  */
public class ServerSocketConnection extends CommonMessageExchanger
{
	/** Interval at which clients are re-verified */
	public static final long REVERIFY_INTERVAL_MS = 60000;

	/** The data streams wrapping the client socket */
	private DataInputStream in = null;
	private DataOutputStream out = null;

	/** The transport layer parameters for this ServerSocketConnection instance */
	private TransportLayerParms mtlp = null;
	
	/** The time that the connection was constructed */
	private long mlConnectedAtTime = System.currentTimeMillis();
	
	/** During diagnostics, the invoking program may request reasons the client should be dropped */
	private String mstrDropMsg = null;
	private int miDropErrorCode = 0;
	
	/** The flow rate tracker keeps tabs of traffic through this object */
	private FlowRateTracker mflPollRate = new FlowRateTracker(1000);
	
	/** The global flow rate tracker keeps tabs of all traffic coming from the server */
	private static FlowRateTracker mflGlobalPollRate = new FlowRateTracker(1000);

	/** The list of currently connected clients */
	protected Vector mvConnectedClients = null;
	
	/**
	  * Create an SSC to communicate with the client on the inbound
	  * (and newly opened) socket.
	  *
	  * @param sNewClient inbound client socket
	  * @param tlp the transport layer setup parms
	  * @exception Exception
	  */
	public ServerSocketConnection(Socket sNewClient, Logger log,
		TransportLayerParms tlp, MsgIOProtocol mtp, Vector vConnectedClients)
			throws Exception
	{
		super(mtp, null, null, null, 0, log, null, "[*r <- AppServer] ",
			null);

		msSocket = sNewClient;
		mtlp = tlp;
		mvConnectedClients = vConnectedClients;
			
		// Indicate to the MSG layer that we receive messages directed to the
		// central server
		getProtocol().acceptMsgsForRoutingID("SERVER=CENTRAL");

		// Create the socket streams
		initStreams();
		
		// Start the message exchanger
		start();
	}

	/**
	  * Obtain the transport parameter structure this SSC uses
	  */
	public TransportLayerParms getTransportParms() { return mtlp; }

	/**
	  * Obtain the last message interaction (in MS) of this client
	  */
	public long getLastMessageInteraction()
	{
		return getProtocol().getLastMessageInteractionMS();
	}
	
	/**
	  * Retrieves the last time that the server successfully polled the client.
	  */
	public long getMostRecentPoll()
	{
		return getProtocol().getLastServerPoll();
	}
	
	/**
	  * Constructs a DataInputStream and a DataOutputStream to access the socket
	  * contained in this SSC.
	  */
	private void initStreams() throws Exception
	{
		// Create a input and output socket stream - first the raw data
		inRaw = new BufferedInputStream(msSocket.getInputStream());
		outRaw = msSocket.getOutputStream();
		in = new DataInputStream(inRaw);
		out = new DataOutputStream(outRaw);
	}

	public DataInputStream getInputStream() { return in; }
	public DataOutputStream getOutputStream() { return out; }
	
	/**
	  * Perform the server side of the protocol handshake with the client.
	  */
	public boolean performHandshake()
	{
		return performServerHandshake(in, out);
	}

	/**
	  * Send a status code and message to the client.
	  *
	  * @param iStatus the client or server status to communicate
	  * @param strMsg the message to relate
	  */
	public boolean writeServerStatus(int iStatus, String strMsg)
	{
		return getProtocol().writeServerStatus(in, out, iStatus, strMsg);
	}
	
	/**
	  * This method will poll the socket, exchanging messages with the client.
	  *
	  * @exception IOException
	  */
	protected void pollNode() throws IOException
	{		
		try
		{
			String strRoutingIDForPartner = getProtocol().getRoutingIDForPartner();

			// If the client must be dropped, do it now
			String strDropMsg = getDropMsg();
			if (strDropMsg != null)
			{
				mlog.info("Client '" + strRoutingIDForPartner + "': " + strDropMsg);
				throw new IOException("Client '" + strRoutingIDForPartner
					+ "': " + strDropMsg);
			}

			// Pass-off to the parent to process msgs
			exchangeMsgsWithPeer(inRaw, outRaw);
		}
		catch (IOException e)
		{
			// Pass the exception up
			throw e;	
		}
		catch (Exception e)
		{
			mlog.finest("Exception on client poll: " + Utilities.getStackTrace(e));
			throw new IOException("Exception on client poll: "
				+ e.getMessage());
		}
		finally
		{
			// Rate the poll
			mflPollRate.reportEventTriggered();
			mflGlobalPollRate.reportEventTriggered();
		}
	}

	/**
	  * Overridden implementation for dropping the client from the connected
	  * list.
	  */
	protected void dropNode()
	{
		// Remove this client from the server connection list
		mvConnectedClients.removeElement(this);
		
		// Inform the implementation that the client has disconnected
		mtlp.lCallback.onDisconnected(getProtocol().getRoutingIDForPartner(),
			getProtocol().getTerminationSignalAcknowledged());
		
		// Close the socket to this client
		if (msSocket != null)
		{
			try
			{
				msSocket.close();
				msSocket = null;
			}
			catch (IOException e) {}
		}
		
		// Remove this client from the connected array list
		mvConnectedClients.removeElement(this);

		// Indicate that this node is now dead
		mbIsDead = true;
	}

	/**
	  * Forces this client to be disconnected by closing its socket.
	  */
	public void forceDisconnection() throws IOException
	{
		msSocket.close();
	}
	
	/**
	  * Always reports the connection as alive.
	  */
	public boolean getIsConnectionAlive()
	{
		return true;
	}

	/**
	  * Marks this client to be dropped on its next poll - to be used primarily
	  * for diagnostics.
	  *
	  * @param iErrorCode the error code recorded for the drop
	  * @param strDropMsg the reason the client is dropped
	  */
	public void drop(int iErrorCode, String strDropMsg)
	{
		miDropErrorCode = iErrorCode;
		mstrDropMsg = strDropMsg;
	}

	/**
	  *	Obtain the total number of polls received
	  */
	public long getPollCount()
	{
		return mflPollRate.getTotalEventsTriggered();
	}

	/**
	  * Obtain the global number of polls (summed over all clients)
	  */	
	public static long getGlobalPollCount()
	{
		return mflGlobalPollRate.getTotalEventsTriggered();
	}

	/**
	  *	Query the time this connection was created
	  */
	public long getConnectedAtTime()
	{
		return mlConnectedAtTime;
	}

	public String getDropMsg()
	{
		return mstrDropMsg;
	}

	public int getDropErrorCode()
	{
		return miDropErrorCode;
	}

	public FlowRateTracker getPollRateTracker()
	{
		return mflPollRate;
	}

	public static FlowRateTracker getGlobalPollRateTracker()
	{
		return mflGlobalPollRate;
	}
}
