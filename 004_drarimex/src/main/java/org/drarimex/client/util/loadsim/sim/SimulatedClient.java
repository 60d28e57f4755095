package org.drarimex.client.util.loadsim.sim;

import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

import org.drarimex.transport.common.Utilities;
import org.drarimex.transport.impl.sockets.client.SocketBasedClient;
import org.drarimex.transport.impl.sockets.protocol.MsgIOProtocol;
import org.drarimex.transport.msg.TransportMsg;
import org.drarimex.transport.queue.MemoryMsgQueue;
import org.drarimex.transport.queue.QueueRegistry;

/**
 * A class that represents a simulated client.
 */
public class SimulatedClient
{
	/**
	 * Every simulated client gets this cog ID from connect().
	 */
	public static final int SIMULATION_COGID = 99999;
	
	boolean isStarted=false;
	int iClientID;
	long lCogID;
	String strAppServer, strLoginName;
	int iPort;
	String strPassword;
	String strVersionID = "loadsim10";
	String strRoutingID;
	SocketBasedClient sbc=null;
	MemoryMsgQueue mqServer, mqClient;
	Hashtable htQueueMap = new Hashtable();
	Vector actionPatternList = new Vector();
	/**
	 * Actions currently being invoked for this client. SimulationController adds each one before
	 * invoking it and removes it afterwards.
	 */
	Vector currentActionActivity = new Vector();
	Hashtable arbitraryValueSet = new Hashtable();

	public SimulatedClient(String strAppServer, int iPort, String strVersionID)
	{
		this.strAppServer = strAppServer;
		this.iPort = iPort;
		this.iClientID = iClientID;
		this.strVersionID = strVersionID;
	}

	public void setClientID(int iClientID)
	{
		this.iClientID = iClientID;
	}

	public void setSimActionPattern(SimulatorActionPattern actionPattern)
	{
		actionPatternList.clear();
		actionPatternList.add(actionPattern);
	}

	public void addSimActionPattern(SimulatorActionPattern actionPattern)
	{
		actionPatternList.add(actionPattern);
	}

	public int getClientID()
	{
		return(iClientID);
	}
	
	public Vector getSimActionPatternList()
	{
		return(actionPatternList);
	}

	public SocketBasedClient getSocketClient()
	{
		return(sbc);
	}
	
	public Hashtable getQueueMap()
	{
		return(htQueueMap);
	}
	
	/**
	 * This method doesn't actually test connectivity; it just generates random client info so it looks like
	 * a real connection.
	 * 
	 * @throws Exception
	 */
	public void connect()
		throws Exception
	{
		// This is a static call on TransportMsg, so it is not scoped to this client.
		TransportMsg.setDefaultHistorySize(0);
		lCogID = SIMULATION_COGID;
		
		// Random value between 0 and Integer.MAX_VALUE. Only its last six digits reach the login
		// name, e.g. 123456789 gives the suffix x456789.
		long lLoginNameHashable = Math.round(Math.random() * (double)Integer.MAX_VALUE);
		GregorianCalendar gc = new GregorianCalendar();
		
		// Month (1-based), day, year and hour are joined with no separators, so names from the
		// same hour differ only in the random suffix.
		strLoginName = new StringBuffer().append("$SimUser:").append((gc.get(GregorianCalendar.MONTH) + 1)).append(gc.get(GregorianCalendar.DATE)).append(gc.get(GregorianCalendar.YEAR)).append(gc.get(GregorianCalendar.HOUR_OF_DAY)).append("x").append((lLoginNameHashable % 1000000L)).toString();

		strPassword = "testpw";

		// register a server and a client queue for this client's messages
		mqServer = new MemoryMsgQueue();
		// The server queue is registered under a per-login subqueue name but stored in the map
		// under "SERVER=CENTRAL", the destination that sendAndWait uses.
		QueueRegistry.acceptQueue(mqServer, new StringBuffer().append("SERVER=CENTRAL/SUBQUEUE=").append(strLoginName).toString());
		strRoutingID = Utilities.genRoutingID(lCogID, strLoginName);
		mqClient = new MemoryMsgQueue();
		QueueRegistry.acceptQueue(mqClient, strRoutingID);
		htQueueMap.put("SERVER=CENTRAL", mqServer);
		htQueueMap.put(strRoutingID, mqClient);

		Logger logSim = Logger.getLogger("CMIS");

		// The socket client receives htQueueMap, which holds both queues registered above.
		sbc = new SocketBasedClient(new MsgIOProtocol(MsgIOProtocol.CONTEXT_CLIENT), "LoadSim conduit", strVersionID, strAppServer, iPort, iPort, false, null, null, logSim, htQueueMap, 0.0);

		sbc.setRoutingIDForSelf(strRoutingID);
		sbc.getProtocol().acceptMsgsForRoutingID(strRoutingID);

		sbc.setPasswordForSelf(strPassword);
	}

	/**
	 * A method that starts this client by creating a socket to the server.
	 * 
	 * NOTE: This method must be called after connect()
	 * 
	 * @param bWaitForConnection	A boolean that, if set to true, will block until the connection is made to the
	 * server.
	 * @throws Exception
	 */
	public void start(boolean bWaitForConnection)
		throws Exception
	{

		// connect() must run first, otherwise sbc is null.
		sbc.start();
		if(bWaitForConnection)
			waitForConnect();
		// Set even when not waiting, so a started client may not be connected yet.
		isStarted = true;
	}

	public void stop()
	{
		// Only a live connection is stopped. isStarted is cleared either way.
		if(sbc != null && sbc.getIsConnectionAlive())
		{
			try
			{
				sbc.stop();
			}
			catch(Exception e)
			{
				System.out.println("Error stopping client socket connection:");
				System.out.println(e.toString());
			}
		}

		isStarted = false;
	}

	/**
	 * Sends to the central server and blocks until one message arrives on this client's queue.
	 * That message is marked processed before it is returned.
	 */
	private TransportMsg sendAndWait(TransportMsg msg)
		throws Exception
	{
		TransportMsg tm;

		msg.setSourceID(strRoutingID);

		msg.setDestinationID("SERVER=CENTRAL");

		mqServer.addMessage(msg);

		mqClient.waitForMessage();

		tm = mqClient.pullNextMessage();

		mqClient.markAsProcessed(tm);

		return (tm);
	}

	public void waitForConnect()
	{
		try
		{
			// Polls every 3 ms with no timeout and ignores interrupts. Returns only once the
			// connection is alive.
			if(!sbc.getIsConnectionAlive())
			{
				// keep waiting till connection is made
				while(!sbc.getIsConnectionAlive())
				{
					try
					{ Thread.sleep(3); }
					catch(InterruptedException ie){}
				}
			}
		}
		catch(Exception e)
		{
			System.out.println("Error starting client socket connection:");
			System.out.println(e.toString());
		}
	}

	public boolean isConnected()
	{
		if(sbc == null)
			return(false);
		
		return(sbc.getIsConnectionAlive());
	}
	
	public Hashtable getArbitraryValueSet()
	{
		return(arbitraryValueSet);
	}
	
	/**
	 * A method used to get the transport client.
	 * @return	The socket client that this Simulated Client uses to communicate with the server.
	 */
	public SocketBasedClient getTransportClient()
	{
		return(sbc);
	}
	
	/**
	 * A method used to get the CogID assigned to this client.
	 * 
	 * @return	This client's cogID.
	 */
	public long getCogID()
	{
		return(lCogID);
	}
	
	/**
	 * A method used to get this client's login name.
	 * @return	This client's login name.
	 */
	public String getLoginName()
	{
		return(strLoginName);
	}
	
	public Vector getCurrentActionActivity()
	{
		return(currentActionActivity);
	}
}
