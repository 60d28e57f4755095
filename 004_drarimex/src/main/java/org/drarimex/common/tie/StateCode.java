package org.drarimex.common.tie;

import java.io.Serializable;

/**
 * A state (or province) of an address: its code, e.g. "VA", and its name. A combo box shows the
 * code, so toString gives the code.
 */
public class StateCode implements Serializable
{
	private String mstrCode = "";
	private String mstrName = "";

	public StateCode()
	{
	}

	public StateCode(String pstrCode, String pstrName)
	{
		mstrCode = pstrCode;
		mstrName = pstrName;
	}

	public String getCode()
	{
		return mstrCode;
	}

	public void setCode(String pstrCode)
	{
		mstrCode = pstrCode;
	}

	public String getName()
	{
		return mstrName;
	}

	public void setName(String pstrName)
	{
		mstrName = pstrName;
	}

	public String toString()
	{
		return (mstrCode == null) ? "" : mstrCode;
	}
}
