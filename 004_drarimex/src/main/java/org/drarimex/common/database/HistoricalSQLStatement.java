package org.drarimex.common.database;

import java.io.Serializable;
import java.util.Vector;

import org.drarimex.common.ExpirationVector;
import org.drarimex.common.FlowRateTracker;
import org.drarimex.common.Utilities;
import org.drarimex.common.activitymonitor.GlobalActivityTracker;

/**
 * Represents a single statement executed against a database, including the
 * statement's query string. It is possible to track the history of all queries
 * fired off by instances of this class.
 */

public class HistoricalSQLStatement implements Serializable {
	/** The SQL statement executed */
	public String query = null;

	/** The method from which this SQL statement was invoked */
	public String methodName = "Unknown";
	public String errorMsg = null;
	public long startTime = 0;
	public long endTime = 0;
	public long totalExecTime = 0;
	/**
	 * This is shared by all instances and threads, and the default of 0 leaves tracking off until
	 * setHistorySizeInMS is called.
	 */
	private static long historySizeInMS = 0;
	private static ExpirationVector evStmts = new ExpirationVector();
	private static FlowRateTracker flowInfo = new FlowRateTracker(1000);

	/**
	 * Retrieves the number of milliseconds which this class keeps stored in
	 * historical queries
	 * 
	 * @return Number of milliseconds that the query class will hold data for.
	 */
	public static long getHistorySizeInMS() {
		return historySizeInMS;
	}

	/**
	 * Sets the number of milliseconds which this class keeps stored in
	 * historical queries
	 * 
	 * @param sizeInMS
	 *            Number of milliseconds that the query class will hold data
	 *            for. 0 turns tracking off.
	 */
	public static void setHistorySizeInMS(long sizeInMS) {
		historySizeInMS = sizeInMS;
	}

	/**
	 * Accesses a list of historical statements
	 * 
	 * @return A vector of HistoricalSQLStatement objects
	 */
	public static Vector getStmts() {
		// This returns the live ExpirationVector, not a copy.
		return evStmts;
	}

	/**
	 * Generates a new HistoricalSQLStatement object, assigns the start time
	 * to that object and adds it to the ExpirationVector. The end time is
	 * expected to be reported later through the reportQueryEnded method.
	 * 
	 * @param query
	 *            SQL statement after substitution is applied.
	 * @param pkgName
	 *            The package name for the outer limit in reviewing the stack
	 *            information
	 * @return A copy of the statement (with timestamp recorded) to be used
	 *         later
	 */
	public static HistoricalSQLStatement reportQueryStarted(String query, String pkgName) {
		// With tracking off, a blank statement is returned instead of null, so callers can always
		// pass the result to reportQueryEnded. That blank statement is not added to the history.
		if (historySizeInMS == 0)
			return new HistoricalSQLStatement();

		String caller = Utilities.getStackLocationOutsidePackage(Utilities.getStackTrace(), pkgName);
		HistoricalSQLStatement retVal = new HistoricalSQLStatement();

		retVal.query = query;
		retVal.methodName = caller;
		retVal.startTime = System.currentTimeMillis();

		// The stored object is the same one returned to the caller, so the fields set later by
		// reportQueryEnded show up in the history.
		evStmts.add(retVal, historySizeInMS);

		// add flow rate data
		flowInfo.reportEventTriggered();

		// send to activity monitor
		GlobalActivityTracker.recordActivity(query, "Statement Executed", 13);

		return retVal;
	}

	/**
	 * Updates a HistoricalSQLStatement with information about how long it took
	 * the DBMS to process the query, and if it was successful or not.
	 * 
	 * @param query
	 *            The query informationr recorded when reportQueryStarted was
	 *            called
	 * @param errorMessage
	 *            Error string, or null if successful
	 */
	public static void reportQueryEnded(HistoricalSQLStatement query, String errorMessage) {
		// This checks the setting at the time the query ends, not the setting when it started.
		// Statements started while tracking was off keep a start time of 0 and are left blank.
		if (historySizeInMS == 0 || query.startTime == 0)
			return;

		query.errorMsg = errorMessage;
		query.endTime = System.currentTimeMillis();
		// For example, a statement started at 1000 and ended at 1250 records 250 ms.
		query.totalExecTime = query.endTime - query.startTime;
	}

	/**
	 * Accesses the trackable flow info for queries
	 * 
	 * @return Trackable flow informaton
	 */
	public static FlowRateTracker getFlowRateInfo() {
		return flowInfo;
	}

	/**
	 * Statements created while tracking was off have a null query, so they fall back to Object's
	 * toString.
	 */
	public String toString() {
		if (query == null)
			return super.toString();
		else
			return query;
	}
}
