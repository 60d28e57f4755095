/*
 * Transport message whose content is the alert text; the two-argument constructor also sets the
 * "target" string property, while the one-argument one leaves it unset.
 */
package org.drarimex.common.service;

import org.drarimex.transport.msg.TransportMsg;

/**
 * Used for posting announcements to users.
 * 
 * 
 */

public class SystemAdminAlertMsg extends TransportMsg {

	public SystemAdminAlertMsg(String strMessage, String strTarget) {
		super();		
		
		setStringProperty("target", strTarget);
		
		setContent(strMessage);
	}

	public SystemAdminAlertMsg(String strMessage) {
		super();		
		setContent(strMessage);
	}

	public SystemAdminAlertMsg()
	{
	
	}
}
