package gov.noaa.nws.hazcollect.support.view;

import java.io.Serializable;

/**
 * Stand-in for the HazCollect client's NWEM message category bean, which no registry serves: an
 * event code with its name and description.
 */
public class NWEMMsgCategoryImpl implements Serializable
{
	private String eventCode;
	private String eventName;
	private String eventDescription;

	public NWEMMsgCategoryImpl(String eventCode, String eventName, String eventDescription)
	{
		this.eventCode = eventCode;
		this.eventName = eventName;
		this.eventDescription = eventDescription;
	}

	public String getEventCode() { return eventCode; }
	public String getEventName() { return eventName; }
	public String getEventDescription() { return eventDescription; }
}
