/*
 * Serializable, read-only pair of a display name and a numeric ID, both fixed by the constructor.
 */
package org.drarimex.client.app.dl;

import java.io.Serializable;

public class COGObject implements Serializable
{
	private String name = "";
	private long cogID;
	public COGObject(String name, long cogID)
	{
		this.name = name;
		this.cogID = cogID;
	}
	public long getCogID()
	{
		return cogID;
	}
	public String getName()
	{
		return name;
	}
}
