package org.drarimex.client.component.common;

import java.io.Serializable;

/**
 * The text shown in a combo box or table cell, with the id of the lookup row it stands for.
 */
public class ComboString implements Serializable
{
	private long mlId = 0;
	private String mstrString = "";

	public ComboString()
	{
	}

	public ComboString(String pstrString)
	{
		mstrString = pstrString;
	}

	public ComboString(long plId, String pstrString)
	{
		mlId = plId;
		mstrString = pstrString;
	}

	public long getId()
	{
		return mlId;
	}

	public void setId(long plId)
	{
		mlId = plId;
	}

	public String getName()
	{
		return mstrString;
	}

	public String getString()
	{
		return mstrString;
	}

	public void setString(String pstrString)
	{
		mstrString = pstrString;
	}

	public String toString()
	{
		return (mstrString == null) ? "" : mstrString;
	}
}
