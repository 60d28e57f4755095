/*
 * Holds one entry of the activity log kept by GlobalActivityTracker, plus a shared table that maps
 * numeric category ids to display names. The tracker fills the public fields directly.
 * defineCategory adds to the same table, so the valid ids are not limited to the constants
 * declared here.
 */
package org.drarimex.common.activitymonitor;

import java.util.Hashtable;

public class GlobalActivityNode
{
	/**
	 * Ids are grouped by tens: message events 1 to 6, database 11 to 13, then logging at 21,
	 * diagnostics at 31 and intercom at 41 and 42.
	 */
	public static final int MSG_ORIGINATION = 1;
	public static final int MSG_DELIVERY = 2;
	public static final int MSG_ROUTING = 3;
	public static final int MSG_TRANSMISSION = 4;
	public static final int MSG_QUEUING = 5;
	public static final int MSG_OTHER = 6;

	public static final int DB_CONNECT = 11;
	public static final int DB_DISCONNECT = 12;
	public static final int DB_STMT_EXEC = 13;

	public static final int LOG_ENTRY = 21;
	public static final int DIAG_REQUESTED = 31;
	public static final int INTERCOM_MSG_RECEIVED = 41;
	public static final int INTERCOM_MSG_SENT = 42;


	/**
	 * The tracker assigns this under the log's lock, so it rises in insertion order even when
	 * caller-supplied timestamps do not.
	 */
	public long seqNum;
	public long timestamp;
	public String subject;
	public String activityName;
	public int categoryId;
	/**
	 * Keys are Integer ids. Hashtable methods are synchronized, so entries can be added and read
	 * from several threads.
	 */
	public static Hashtable categoryNames = new Hashtable();

	static
	{
		categoryNames.put(new Integer(MSG_ORIGINATION), "Msg Origination");
		categoryNames.put(new Integer(MSG_DELIVERY), "Msg Delivery");
		categoryNames.put(new Integer(MSG_ROUTING), "Msg Routing");
		categoryNames.put(new Integer(MSG_TRANSMISSION), "Msg Transmission");
		categoryNames.put(new Integer(MSG_QUEUING), "Msg Queuing");
		categoryNames.put(new Integer(MSG_OTHER), "Msg Other");
		categoryNames.put(new Integer(DB_CONNECT), "DB Connect");
		categoryNames.put(new Integer(DB_DISCONNECT), "DB Close");
		categoryNames.put(new Integer(DB_STMT_EXEC), "DB Stmt Exec");
		categoryNames.put(new Integer(LOG_ENTRY), "Log Entry");
		categoryNames.put(new Integer(DIAG_REQUESTED), "Diag Request");
		categoryNames.put(new Integer(INTERCOM_MSG_RECEIVED), "Intercom Msg Recv");
		categoryNames.put(new Integer(INTERCOM_MSG_SENT), "Intercom Msg Sent");
	}
}
