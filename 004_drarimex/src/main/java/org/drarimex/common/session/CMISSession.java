/*
 * Identifies an operator session by a long ID and a numeric session type, and both are serialized
 * with the object. The constructors either generate the ID with Utilities.genUniqueID or take it
 * as given, and the type defaults to SESSION_TYPE_DEFAULT. equals and hashCode both use the ID and
 * the type together, so an instance used as a hash key must not be changed through its setters
 * while it is stored.
 */
package org.drarimex.common.session;

import java.io.Serializable;

import org.drarimex.common.Utilities;

public class CMISSession implements Serializable
{
	/*
		Represents a group interaction session between operators.
	*/

	public static final int SESSION_TYPE_DEFAULT = 0;
	public static final int SESSION_TYPE_INCIDENT = 1;
	public static final int SESSION_TYPE_SNREQUEST = 2;
	public static final int SESSION_TYPE_MAP = 3;
	public static final int SESSION_TYPE_CHAT = 4;
	public static final int SESSION_TYPE_ALERT = 5;
	public static final int SESSION_TYPE_TARGETFOLDER = 6;


	private long id;
	private long sessionTypeId;

	public CMISSession()
	{
		id = Utilities.genUniqueID();
		sessionTypeId = SESSION_TYPE_DEFAULT;
	}

	public CMISSession(long id, long sessionTypeId)
	{
		this.id = id;
		this.sessionTypeId = sessionTypeId;
	}

	public CMISSession(long sessionTypeId)
	{
		id = Utilities.genUniqueID();
		this.sessionTypeId = sessionTypeId;
	}

	public boolean equals(Object o)
	{
		if(o instanceof CMISSession)
		{
			if(((CMISSession)o).getId() == id && ((CMISSession)o).getSessionTypeId() == sessionTypeId)
				return true;
		}

		return false;
	}

	/**
	 * Folds each long into 32 bits and adds the two results: id 5 with type 1 gives 6.
	 */
	public int hashCode()
	{
		return (int)((id ^ (id>>>32)) + (sessionTypeId ^ (sessionTypeId>>>32)));
	}

	/**
	 * Produces "id|type", such as 5|1; displayString gives the labelled form.
	 */
	public String toString()
	{
		return new StringBuffer().append(id).append("|").append(sessionTypeId).toString();
	}

	public String displayString()
	{
		return new StringBuffer().append("Session (id=").append(id).append(", type=").append(sessionTypeId).append(")").toString();
	}

	public long getId() {return id;}
	public void setId(long id) {this.id = id;}

	public long getSessionTypeId() {return sessionTypeId;}
	public void setSessionTypeId(long sessionTypeId) {this.sessionTypeId = sessionTypeId;}

	/**
	 * Accepts exactly the constants 0 through 6. The constructors and setters do not call this
	 * check.
	 */
	public static boolean isValidSessionType(long sessionType)
	{
		if(sessionType == SESSION_TYPE_DEFAULT || sessionType == SESSION_TYPE_INCIDENT || sessionType == SESSION_TYPE_SNREQUEST || sessionType == SESSION_TYPE_MAP || sessionType == SESSION_TYPE_CHAT || sessionType == SESSION_TYPE_ALERT || sessionType == SESSION_TYPE_TARGETFOLDER)
			return true;
		return false;
	}
}
