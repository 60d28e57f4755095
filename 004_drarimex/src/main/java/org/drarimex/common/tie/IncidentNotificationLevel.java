/*
 * A lookup item for notification levels, using the keyword "NotificationLevel" and the reply
 * property "IncidentNotificationLevel" in both constructors.
 */
package org.drarimex.common.tie;

public class IncidentNotificationLevel extends IncidentLookupBase
{

	/************************************************************************************************
	*		Constructor
	************************************************************************************************/
	public IncidentNotificationLevel()
	{
		super();
		strMsgRequest = "NotificationLevel";
		strMsgResponse = "IncidentNotificationLevel";
	}

	public IncidentNotificationLevel(long l, String s) 
	{
		super();
		id = l;
		name = s;
		strMsgRequest = "NotificationLevel";
		strMsgResponse = "IncidentNotificationLevel";
	}
}
