/*
 * Holds a message limit, two in-process counters starting at zero, and a Vector meant for
 * LimitMessageType entries of string fields.
 */
package org.drarimex.common.servicemanager;

import java.util.Vector;

public class MessageLoadLimit
{
	static public class LimitMessageType
	{
		public String	msgClassName;
		public String	msgContent;
		public String	msgAttributes;
	}

	// public data
	public int		msgLimit;
	public int		currentlyInProcess = 0;
	public int		maxInProcess = 0;
	public Vector	msgTypes = new Vector();
}
