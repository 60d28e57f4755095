/*
 * Holds an event name, event code and priority as strings, all empty with the no-argument
 * constructor; toString returns only the name, so lists and combo boxes holding these objects
 * display the event name.
 */
package org.drarimex.client.app.noaa;

public class NwemMessageCatagory
{

	private String msEventName = "";
	private String msEventCode = "";
	private String msPriority = "";

	public NwemMessageCatagory()
	{
		super();
	}

	public NwemMessageCatagory(String name, String code, String priority)
	{
		this.msEventName = name;
		this.msEventCode = code;
		this.msPriority = priority;
	}

	public String toString()
	{
		return msEventName;
	}

	public void setEventName(String string)
	{
		msEventName = string;
	}

	public void setEventCode(String string)
	{
		msEventCode = string;
	}

	public void setPriority(String string)
	{
		msPriority = string;
	}
	
	public String getEventName()
	{
		return msEventName;
	}
	public String getEventCode()
	{
		return msEventCode;
	}
	public String getPriority()
	{
		return msPriority;
	}

}
