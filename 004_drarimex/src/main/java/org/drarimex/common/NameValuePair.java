package org.drarimex.common;

import java.io.Serializable;

/**
 * A name and the value that goes with it, e.g. a column name and the value to match.
 */
public class NameValuePair implements Serializable
{
	private String mstrName;
	private Object moValue;

	public NameValuePair(String pstrName, Object poValue)
	{
		mstrName = pstrName;
		moValue = poValue;
	}

	public String getName()
	{
		return mstrName;
	}

	public Object getValue()
	{
		return moValue;
	}

	public String toString()
	{
		return mstrName + "=" + moValue;
	}
}
