package org.drarimex.common.service;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;

import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.common.Utilities;

/**
 *  OperatorConnection Class keeps track of an operator's connection
 *  to a CMISServer.
 */

public class OperatorConnection implements Serializable
{

	/** Connection ID */
	private long connectionID;

	/** User Login Name */
	private String loginName;

	/** Users's COG ID */
    private long cogID;

	/** Workstation ID */
    private long workstationID;

	/** Server ID */
    private long serverID;

	/** When connection first established in the CMIS Server 
	 	(not necessarily client) */
    private Date whenConnected;

 	private long sessionID;

	/** Checksum returned from the client */
	private int clientChecksum;


	/** 
	 * @return Returns the connectionID.
	 */
	public long getConnectionID()
	{
		return connectionID;
	}
	
	/** 
	 *
	 * @param connectionID The connectionID to set.
	 */
	public void setConnectionID(long connectionID)
	{
		this.connectionID = connectionID;
	}

	/**
	 * @return Returns the loginName.
	 */
	public String getLoginName()
	{
		return loginName;
	}
	
	/** 
	 *
	 * @param loginName The loginName to set.
	 */
	public void setLoginName(String loginName)
	{
		this.loginName = loginName;
	}
	
	/**
	 * 
	 * @return Returns the cogID.
	 */
	public long getCogID()
	{
		return cogID;
	}
	
	/** 
	 *
	 * @param cogID The COGID to set.
	 */
	public void setCogID(long cogID)
	{
		this.cogID = cogID;
	}
	
	/**
	 * 
	 * @return long Returns the workstationID.
	 */
	public long getWorkstationID()
	{
		return workstationID;
	}

	/** 
	 *
	 * @param workstationID The workstationID to set.
	 */
	public void setWorkstationID(long workstationID)
	{
		this.workstationID = workstationID;
	}
	
	/**
	 * 
	 * @return long Returns the serverID.
	 */
	public long getServerID()
	{
		return serverID;
	}
	
	/** 
	 *
	 * @param serverID The serverID to set.
	 */
	public void setServerID(long serverID)
	{
		this.serverID = serverID;
	}
	
	/**
	 * 
	 * @return Returns the whenConnected.
	 */
	public Date getWhenConnected() 
	{
		return whenConnected;
	}
	
	/** 
	 *
	 * @param whenConnected The whenConnected to set.
	 */
	public void setWhenConnected(Date whenConnected) 
	{
		this.whenConnected = whenConnected;
	}

	/**
	 * @return long Returns the sessionID.
	 */
	public long getSessionID() 
	{
		return sessionID;
	}
	
	/**
	 * Sets the sessionID
	 * @param sessionID The sessionID to set
	 */
	public void setSessionID(long sessionID) 
	{
		this.sessionID = sessionID;
	}
	
	/**
	 * @return int Returns the clientChecksum.
	 */
	public int getClientChecksum() 
	{
		return this.clientChecksum;
	}
	
	/**
	 * Sets the clientChecksum
	 * @param clientChecksum The clientChecksum to set
	 */
	public void setClientChecksum(int clientChecksum) 
	{
		this.clientChecksum = clientChecksum;
	}

	/**
	 *  Checks to see if it's a "virtual user", i.e. the login name
	 *  starts with "$".
	 *  
	 * @return boolean true if this is a "virtual" user and not an "ordinary" 
	 * 				   CMIS User
	 */
	public boolean isVirtualUser()
	{		
		// Throws NullPointerException if no login name has been set.
		return loginName.startsWith("$");
	}
	
	/**
	 *  Generate a unique string ID for this connection
	 * 
	 * @return String - routing ID
	 */
	public String getRoutingID() {
		
		// A workstation ID of 0 means none, and the routing ID then leaves it out.
		// getOperatorConnectionFromRoutingID maps a missing WS part back to 0.
		if (this.getWorkstationID() == 0) {
			return Utilities.genRoutingID( this.getCogID(), this.getLoginName());
		} else {
			return Utilities.genRoutingID( this.getCogID(), this.getLoginName(), this.getWorkstationID()); 
		}
	}

	/**
	 *  Two OperatorConnections .equals() one another if they have the same
	 *  login/cogid (not looking at other items, specifically workstationID).
	 * 
	 * @param other
	 * @return boolean true if objects are equal 
	 */
	public boolean equals(Object other) {
		// Only cogID and the login name, ignoring case, are compared, so connections from
		// different workstations or sessions are equal. A null login name on the other object
		// throws NullPointerException.
		if (other instanceof OperatorConnection) {
			if (  (((OperatorConnection)other).getCogID() == getCogID()) && (((OperatorConnection)other).getLoginName().equalsIgnoreCase(getLoginName())) ) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}


	/**
	 *  Hash code consistent with equals(): based on cogID and the login name, ignoring case.
	 * 
	 * @return int hash code
	 */
	public int hashCode() {
		int h = (int)(cogID ^ (cogID >>> 32));
		if (loginName != null) {
			for (int i = 0; i < loginName.length(); i++) {
				h = 31 * h + Character.toLowerCase(Character.toUpperCase(loginName.charAt(i)));
			}
		}
		return h;
	}

	/**
	 * Convert a routing ID string into an OperatorConnection
	 * 
	 * @param routingID Routing ID to be converted
	 * @return OperatorConnection - operator connection created from routing ID
	 * @throws TransportException
	 */
	public static OperatorConnection getOperatorConnectionFromRoutingID(String routingID) throws TransportException {
		
		// COG and LOGIN are required and WS is optional.
		Hashtable routeParts = Utilities.parseRoutingID(routingID);
		
		String cogStr = (String)routeParts.get("COG");
		String loginStr = (String)routeParts.get("LOGIN");
		String workstationStr = (String)routeParts.get("WS");
		
		if ((cogStr != null) && (loginStr != null)) {
			// Integer.parseInt throws the unchecked NumberFormatException on non-numeric text or
			// anything beyond int range. For example, a COG of "3000000000" fails although cogID
			// is a long.
			int cogID = Integer.parseInt(cogStr);
			int workstationID;
			
			if (workstationStr == null) {
				workstationID = 0;
			} else {
				workstationID = Integer.parseInt(workstationStr);
			}
			
			// Only cogID, login name and workstationID are filled in. Connection, server and
			// session IDs stay 0, and whenConnected stays null.
			OperatorConnection retVal = new OperatorConnection();
			retVal.setCogID(cogID);
			retVal.setLoginName(loginStr);
			retVal.setWorkstationID(workstationID);
			
			return retVal;
		} else {
			throw new TransportException("Invalid RoutingID");
		}
	}	
	
	
	
}
