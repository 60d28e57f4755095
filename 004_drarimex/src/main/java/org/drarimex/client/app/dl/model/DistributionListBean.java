package org.drarimex.client.app.dl.model;

import java.io.Serializable;
import java.util.Vector;

/**
 * Ordering follows toString, so two lists with the same name and description compare as equal.
 * compareTo casts its argument, so any other type throws ClassCastException.
 */
public class DistributionListBean
               implements Serializable, Comparable
{
	long mId;
	long mCogId;
	String mName;
	String mDescription;
	long mOperatorId;
	boolean mIsPublic;
	/**
	 * Held by reference: the constructor and setDLCogs store the caller's Vector, and getDLCogs
	 * hands back that same instance.
	 */
	Vector mDLCogs;
	
	public DistributionListBean()
	{
		
	}
	
	public DistributionListBean(long id,
								long cogId,
								String name,
								String description,
								long operatorId,
								boolean isPublic,
								Vector dlCogs)
	{
		setId(id);
		setCogId(cogId);
		setName(name);
		setDescription(description);
		setOperatorId(operatorId);
		setPublic(isPublic);
		setDLCogs(dlCogs);
	}

	/**
	 * @return Returns the id.
	 */
	public long getId()
	{
		return mId;
	}
	/**
	 * @param id The id to set.
	 */
	public void setId(long id)
	{
		this.mId = id;
	}
	/**
	 * @return Returns the isPublic.
	 */
	public boolean isPublic()
	{
		return mIsPublic;
	}
	/**
	 * @param isPublic The isPublic to set.
	 */
	public void setPublic(boolean isPublic)
	{
		this.mIsPublic = isPublic;
	}
	/**
	 * @return the cogId
	 */
	public long getCogId()
	{
		return mCogId;
	}
	/**
	 * @param cogId the cogId to set
	 */
	public void setCogId(long cogId)
	{
		this.mCogId = cogId;
	}
	/**
	 * @return the description
	 */
	public String getDescription()
	{
		return mDescription;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description)
	{
		this.mDescription = description;
	}
	/**
	 * @return the name
	 */
	public String getName()
	{
		return mName;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name)
	{
		this.mName = name;
	}
	/**
	 * @return the dLCogs
	 */
	public Vector getDLCogs()
	{
		return mDLCogs;
	}
	/**
	 * @param cogs the dLCogs to set
	 */
	public void setDLCogs(Vector cogs)
	{
		mDLCogs = cogs;
	}
	
	/**
	 * @return the operatorId
	 */
	public long getOperatorId()
	{
		return mOperatorId;
	}
	/**
	 * @param operatorId the operatorId to set
	 */
	public void setOperatorId(long operatorId)
	{
		this.mOperatorId = operatorId;
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		// The description is shown only if it is non-blank and is not the word "NULL" in any case.
		// For example, name "Ops" with description "null" or "  " gives just "Ops".
		if ((getDescription() != null) && (getDescription().trim().length() > 0) &&
		    (!getDescription().toUpperCase().equals("NULL")))
		{		  
		  return getName() + " - " + getDescription();
		}
		
		return getName();
	}
	
	/**
	 * Compares in a case sensitive manner
	 * based on the string representation
	 */
	public int compareTo(Object o)
	{
		// Case sensitive, so "Zed" sorts before "ops" because uppercase letters come before
		// lowercase ones.
		return toString().compareTo(((DistributionListBean)o).toString());
	}
}
