package org.drarimex.common.service;

import java.io.Serializable;
import java.util.Date;

/**
 * Class encapsulating a user login attempt
 *
 */

public class OperatorConnectionAttempt  implements Serializable
{
	/**
	 * Type of action associated with this attempt 
	 */
	private String actionType;

	/** User Login Name */
	private String loginName;

	/** Users's COG ID */
    private long cogID;

	/** Workstation ID */
    private long workstationID;

	/** Host Name */
	private String hostName;
	
	/**Host ID */
	private long hostID;
	
	/** When connection first attempted in the CMIS Server 
	 	(not necessarily client) */
    private Date whenAttempted;

	/** Whether or not it was accepted */
	private String accepted;
	
	/**
	 * Session ID 
	 */
	private long sessionID;
	
	/** Checksum returned from the client */
	private int clientChecksum;
	
	/**
	 * Description of last error seen during attempt.
	 */
	private String lastErrorMsg;
	
	/** 
	 * @return Returns the actionType.
	 */
	public String getActionType()
	{
		// actionType is free text, and no values are fixed here.
		return actionType;
	}

	/** 
	 *
	 * @param actionType The actionType to set.
	 */
	public void setActionType(String actionType)
	{
		this.actionType = actionType;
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
	 * @return Returns the cogID.
	 */
	public long getCOGID()
	{
		// These accessors are named getCOGID and setCOGID, unlike getCogID in OperatorConnection.
		// JavaBeans introspection sees a property called COGID.
		return cogID;
	}

	/** 
	 *
	 * @param cogID The COGID to set.
	 */
	public void setCOGID(long cogID)
	{
		this.cogID = cogID;
	}
	
	/**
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
	 * @return Returns the Host Name.
	 */
	public String getHostName()
	{
		return hostName;
	}
	
	/** 
	 *
	 * @param hostName The host Name to set.
	 */
	public void setHostName(String hostName)
	{
		this.hostName = hostName;
	}
	
	/**
	 * @return long Returns the HostID.
	 */
	public long getHostID()
	{
		// hostID and hostName are set independently, and nothing here keeps them consistent.
		return hostID;
	}
	
	/** 
	 *
	 * @param hostID The hostID to set.
	 */
	public void setHostID(long hostID)
	{
		this.hostID = hostID;
	}
	
	/**
	 * @return Returns the whenAttempted.
	 */
	public Date getWhenAttempted() 
	{
		return whenAttempted;
	}
	
	/** 
	 *
	 * @param whenAttempted The whenAttempted to set.
	 */
	public void setWhenAttempted(Date whenAttempted) 
	{
		this.whenAttempted = whenAttempted;
	}

	/**
	 * @return Returns the accepted.
	 */
	public String getAccepted() 
	{
		// accepted is held as a String, not a boolean. No accepted values are fixed here.
		return accepted;
	}
	
	/** 
	 *
	 * @param accepted The accepted to set.
	 */
	public void setAccepted(String accepted) 
	{
		this.accepted = accepted;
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
	 * @return Returns the Last Error Msg.
	 */
	public String getLastErrorMsg()
	{
		// Each setLastErrorMsg call overwrites the earlier message, so only the latest error
		// remains.
		return lastErrorMsg;
	}
	
	/** 
	 *
	 * @param lastErrorMsg Sets the Last Error Msg
	 */
	public void setLastErrorMsg(String lastErrorMsg)
	{
		this.lastErrorMsg = lastErrorMsg;
	}	
}
