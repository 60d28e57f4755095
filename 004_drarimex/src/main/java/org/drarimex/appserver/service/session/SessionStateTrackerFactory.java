package org.drarimex.appserver.service.session;

import org.drarimex.common.activitymonitor.GlobalActivityTracker;
import org.drarimex.common.configuration.ConfigurationManager;

// A simple factory class used to instantiate operator session trackers
public class SessionStateTrackerFactory
{

	// Session activity tracing Categories:
	public static final int SESSION_CREATE = 1001;
	public static final int SESSION_JOIN = 1002;
	public static final int SESSION_LEAVE = 1003;
	public static final int SESSION_DELETE = 1004;
	public static final int SESSION_DELETE_FOR_HOST = 1005;
	public static final int SESSION_CLEANUP = 1006;
	public static final int SESSION_MISC = 1007;

	static {
		// Runs once, when the class is initialized, for example on the first getInstance call. The
		// codes are compile-time constants, so using them from other classes does not by itself
		// run this block.
		GlobalActivityTracker.defineCategory(SESSION_CREATE, "Session Create");
		GlobalActivityTracker.defineCategory(SESSION_JOIN, "Session Join");
		GlobalActivityTracker.defineCategory(SESSION_LEAVE, "Session Leave");
		GlobalActivityTracker.defineCategory(SESSION_DELETE, "Session Delete");
		GlobalActivityTracker.defineCategory(SESSION_DELETE_FOR_HOST, "Session Clear Host");
		GlobalActivityTracker.defineCategory(SESSION_CLEANUP, "Session Cleanup");
		GlobalActivityTracker.defineCategory(SESSION_MISC, "Session Misc");
	}


	// Singleton instance of the factory class - created on first access:
	private static ISessionStateTracker	singleton;
	static {
		singleton = null;
	}


	/**	Return the single instance of the {@link ISessionStateTracker} interface based on  how the factory
	 *	is configured
	 */
	public static synchronized ISessionStateTracker getInstance()
	throws Exception {
		// The first call reads MemorySessionConfig.xml and builds the tracker. Later calls return
		// that same object without rereading configuration. The type value is lowercased, so
		// "JGroups" or "DB" also match, and a missing key means jgroups.
		if (singleton == null)
		{
			// Get the type to be created...
			// If no type attribute in config file - default to JGroups...
			String sTrackerType = ConfigurationManager.getConfiguration( "MemorySessionConfig.xml" ).getStringDef( "tracker", "jgroups" ).toLowerCase();
			System.out.println( "Session tracker type: "+sTrackerType );

			// Instantiate based on name given in configuration:
			if( "jgroups".equals(sTrackerType) || "javagroups".equals(sTrackerType) )
			{
				singleton = new SessionStateTrackerForJGroups();
			}
			else if ( "db".equals(sTrackerType) || "database".equals(sTrackerType) )
			{
				singleton = new SessionStateTrackerForDatabase();
			}
			else
			{
				// Throwing leaves singleton null, so the next call reads the configuration again.
				throw new Exception( "Invalid session tracker type specified - '"+sTrackerType+"' " +
						"- allowed values are 'jgroups' or 'db'" );
			}
		}

		return singleton;
	}
}
