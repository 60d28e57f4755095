package org.drarimex.common.database;

import java.io.Serializable;
import java.util.Hashtable;

import org.drarimex.common.Utilities;

/**
 * A data class that can be used to track and report DB activity
 */
public class MethodDBActivity
	implements Serializable
{
	/**
	 * The name of a method
	 */
	public String methodName = "Unknown";
	
	/**
	 * The number of times a connection was obtained in this method
	 */
	public int connectCount = 0;

	/**
	 * The number of times a connection was released in this method
	 */
	public int disconnectCount = 0;
	
	/**
	 * The number of times a SQL statement was opened in this method
	 */
	public int stmtsAllocated = 0;

	/**
	 * The number of times a SQL statement was closed in this method
	 */
	public int stmtsClosed = 0;
	
	/**
	 * The number of times a cursor was allocated
	 */
	public int cursorsAllocated = 0;

	/**
	 * The number of times a cursor was closed
	 */
	public int cursorsClosed = 0;

	/**
	 * The number of times a query (ie, SELECT) was executed
	 */
	public int queriesExecuted = 0;

	/**
	 * The number of time a command (ie, INSERT, DELETE, UPDATE) was executed
	 */
	public int commandsExecuted = 0;

	/**
	 * The last SQL statement reported
	 */
	public String lastSQL = null;

	/**
	 * The time the last SQL statement was reported
	 */
	public long lastSQLTime = 0L;
	
	/**
	 * The last time any database activity was reported
	 */
	public long lastActivity = 0L;
	
	/**
	 * Shared by all threads and never pruned; keyed by the reporting location.
	 */
	private static Hashtable htMethods = new Hashtable();

	public MethodDBActivity()
	{
	}

	/**
	 * Returns the live table, not a copy, so readers see later updates.
	 */
	public static Hashtable getMethodActivityByName()
	{
		return htMethods;
	}
	
	public static synchronized MethodDBActivity getMethodData(String sMethodName)
	{
		return (MethodDBActivity)htMethods.get(sMethodName);		
	}

	/**
	 * Synchronized with getMethodData, so two threads reporting the same new location end up with
	 * a single entry.
	 */
	public static synchronized MethodDBActivity getOrCreateMethodData(String sMethodName)
	{
		MethodDBActivity mda = getMethodData(sMethodName);
		if( mda == null )
		{
			mda = new MethodDBActivity();
			mda.methodName = sMethodName;
			mda.lastActivity = System.currentTimeMillis();
			htMethods.put(sMethodName, mda);
		}
		return mda;
	}

	public static void reportQuery(String sSQL, String sTargetPackage)
	{
		// Activity is filed under the location that Utilities.getStackLocationOutsidePackage picks
		// from the current stack for sTargetPackage. When it gives null, nothing is recorded.
		String sMethod = Utilities.getStackLocationOutsidePackage(Utilities.getStackTrace(), sTargetPackage);
		if( sMethod != null )
		{
			MethodDBActivity mda = getOrCreateMethodData(sMethod);
			synchronized( mda )
			{
				mda.lastSQL = sSQL;
				mda.lastSQLTime = System.currentTimeMillis();
				mda.lastActivity = System.currentTimeMillis();
				mda.queriesExecuted++;
			}
		}		
	}

	public static void reportCommand(String sSQL, String sTargetPackage)
	{
		String sMethod = Utilities.getStackLocationOutsidePackage(Utilities.getStackTrace(), sTargetPackage);
		if( sMethod != null )
		{
			MethodDBActivity mda = getOrCreateMethodData(sMethod);
			synchronized( mda )
			{
				mda.lastSQL = sSQL;
				mda.lastSQLTime = System.currentTimeMillis();
				mda.lastActivity = System.currentTimeMillis();
				mda.commandsExecuted++;
			}
		}		
	}
}
