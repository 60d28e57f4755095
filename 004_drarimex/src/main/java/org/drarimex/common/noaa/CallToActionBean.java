/*
 * Serializable holder for an id, a cog id and a name, filled by the full constructor or left empty
 * and set through the setters.
 */
package org.drarimex.common.noaa;

import java.io.Serializable;

public class CallToActionBean implements Serializable
{
	private long mId;
	private long mCogId;
	private String mName;

	public CallToActionBean(long id, long cogId, String name)
	{
        mId = id;
        mCogId = cogId;
        mName = name;
	}

	public CallToActionBean()
	{
	}

	public final long getId()
	{
		return mId;
	}

	public final long getCogId()
	{
		return mCogId;
	}

	public final String getName()
	{
		return mName;
	}

	public void setId(long id)
	{
		mId = id;
	}

	public void setCogId(long cogId)
	{
		mCogId = cogId;
	}

	public void setName(String name)
	{
		mName = name;
	}

    /**
     * Returns only the name, so the bean shows as its name wherever it is printed, or null if the
     * name was never set.
     */
    public String toString()
    {
        return mName;
    }
}
