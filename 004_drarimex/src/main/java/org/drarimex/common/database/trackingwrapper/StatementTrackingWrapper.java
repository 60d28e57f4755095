package org.drarimex.common.database.trackingwrapper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;

import org.drarimex.common.Utilities;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.database.HistoricalSQLStatement;
import org.drarimex.common.database.MethodDBActivity;

/** This is purely a wrapper class, for the equivalently named JDBC class.
It exists so that we can track the SQL statements executed, and where they were allocated from.
Most methods simply call the inner Statement object's method; only the methods that execute SQL
or create cursors do any additional tracking.
*/
public class StatementTrackingWrapper implements Statement
{
	// The object we are wrapping
	protected Statement innerObject;

	// Source of the unique ids for wrapper objects
	private static long nextWrapperID=1001;

	// other information
	public String lastSQL;

	/**
	 * Field initializers run when the wrapper is constructed, so this is the thread that allocated
	 * it, not the thread that later uses it.
	 */
	public String allocThreadName=Thread.currentThread().getName();
	public String allocationSource="Unknown";

	/**
	 * This is the allocation time in milliseconds since the epoch.
	 */
	public long allocatedSince=System.currentTimeMillis();

	public long cursorsCreated=0;
	public long stmtsExecuted=0;

	/**
	 * Each wrapper takes the next id from a shared counter that starts at 1001.
	 */
	public long wrapperID=allocateWrapperID();

	private static synchronized long allocateWrapperID()
	{
		return nextWrapperID++;
	}

	// One other set of info per method: is that we will have an entry in the root table for the method,
	// indicating that it was calling into the database.  Trouble is, if the method creates an allocated object
	// (e.g. a result set) and returns it as a result to the method caller, (or saves it somewhere), that
	// object ends up getting finalized after the function exits, and the method data is not available.
	// We handle this in two ways: the general entry in the method stats should be available regardless.
	// That entry is created before we get to see the object being returned, so we have no issue there.
	// We handle the finalization by explicitly checking if the "close" method is called.  If so, then
	// since it should have had its close called, we can associate its closure with the method we came from.

	public boolean bCloseCalled=false;

	// access to all allocated instances
	private static Map allocatedInstances=Collections.synchronizedMap(new WeakHashMap());

	// constructor
	public StatementTrackingWrapper(Statement referant)
	{
		innerObject=referant;

		// check the method stack
		if (DatabaseManager.class.getPackage()!=null)
		{
			// This finds the first stack frame outside this package tree, which is the application
			// code that asked for the statement. The "*" suffix is part of the pattern passed on.
			allocationSource=Utilities.getStackLocationOutsidePackage(Utilities.getStackTrace(),DatabaseManager.class.getPackage().getName()+"*");

			// When no such frame is found, or the package is unavailable, the source stays
			// "Unknown" and no allocation is counted against any method.
			if (allocationSource==null)
				allocationSource="Unknown";
			else
			{
				MethodDBActivity mda=MethodDBActivity.getOrCreateMethodData(allocationSource);
				mda.stmtsAllocated++;	// we allocated another statement
			}
		}

		// Only the keys of this map matter, and they are held weakly, so registering here does not
		// stop the wrapper from being garbage collected and finalized; the value is a placeholder.
		allocatedInstances.put(this,"Dummy");
	}

	// counts the statement as closed for its allocating method, if close() was called
	public void finalize() throws Throwable
	{
		// A statement is counted closed only when it is finalized, and only if close() was called
		// first. A statement dropped without close() shows up as allocated and never closed for
		// its source method.
		if (allocationSource!=null && !"Unknown".equals(allocationSource) && bCloseCalled)
		{
			MethodDBActivity mda=MethodDBActivity.getOrCreateMethodData(allocationSource);
			mda.stmtsClosed++;
		}

		super.finalize();
	}

	// get all the allocated instances
	static public Vector getAllocatedInstances()
	{
		Vector v=new Vector();

		// Iterating the key set of a synchronized map needs the map's own lock held by hand. The
		// copy lets callers walk the result after the lock is released. Wrappers collected since
		// the copy may still appear in it.
		synchronized(allocatedInstances)
		{
			Iterator it=allocatedInstances.keySet().iterator();

			while(it.hasNext())
				v.add(it.next());
		}

		return v;
	}

	//**************************************************************************************************************

	// we overload any method that deals with cursors, SQL statements, etc, in order to track
	// any problems...

	// Tracks the cursor created and the query executed.
	public ResultSet executeQuery(String sql) throws SQLException
	{
		// lastSQL is set before the query runs, so it still holds the SQL of a query that failed.
		lastSQL=sql;

		// The cursor is counted before the query runs, so a query that throws still counts as a
		// cursor created.
		cursorsCreated++;

		if (DatabaseManager.class.getPackage()!=null)
		{
			MethodDBActivity.reportQuery(sql,DatabaseManager.class.getPackage().getName()+"*");
		}

		HistoricalSQLStatement hss=HistoricalSQLStatement.reportQueryStarted(sql,DatabaseManager.class.getPackage().getName()+"*");

		try
		{
			// The result set is wrapped with its SQL so the cursor can be traced back to this
			// query. The history entry is ended with no message on success, or with the error
			// message on failure, and the same exception is rethrown.
			ResultSet rs=new ResultSetTrackingWrapper(innerObject.executeQuery(sql),sql);	// wrap it
			HistoricalSQLStatement.reportQueryEnded(hss,null);

			return rs;
		}
		catch (SQLException e)
		{
			HistoricalSQLStatement.reportQueryEnded(hss,e.getMessage());
			throw e;
		}
	}

	// Again, we mostly need to know what SQL was executed.
	public int executeUpdate(String sql) throws SQLException
	{
		lastSQL=sql;

		// Updates count toward stmtsExecuted, not cursorsCreated. Only executeQuery and
		// getResultSet create cursors.
		stmtsExecuted++;

		if (DatabaseManager.class.getPackage()!=null)
		{
			MethodDBActivity.reportCommand(sql,DatabaseManager.class.getPackage().getName()+"*");
		}

		HistoricalSQLStatement hss=HistoricalSQLStatement.reportQueryStarted(sql,DatabaseManager.class.getPackage().getName()+"*");

		try
		{
			int nResult=innerObject.executeUpdate(sql);
			HistoricalSQLStatement.reportQueryEnded(hss,null);

			return nResult;
		}
		catch (SQLException e)
		{
			HistoricalSQLStatement.reportQueryEnded(hss,e.getMessage());
			throw e;
		}
	}

	//**************************************************************************************************************

	// close() records that it was called before closing the inner statement.

	public void close() throws SQLException
	{
		// The flag is set before the inner close, so the statement still counts as closed if the
		// inner close throws.
		bCloseCalled=true;

		innerObject.close();
	}

	//**************************************************************************************************************

	// The remaining methods of the interface are implemented in order to be able to forward
	// onto the inner object; those executing SQL also track it.

	public int getMaxFieldSize() throws SQLException
	{
		return innerObject.getMaxFieldSize();
	}

	public void setMaxFieldSize(int max) throws SQLException
	{
		innerObject.setMaxFieldSize(max);
	}

	public int getMaxRows() throws SQLException
	{
		return innerObject.getMaxRows();
	}

	public void setMaxRows(int max) throws SQLException
	{
		innerObject.setMaxRows(max);
	}

	public void setEscapeProcessing(boolean enable) throws SQLException
	{
		innerObject.setEscapeProcessing(enable);
	}

	public int getQueryTimeout() throws SQLException
	{
		return innerObject.getQueryTimeout();
	}

	public void setQueryTimeout(int seconds) throws SQLException
	{
		innerObject.setQueryTimeout(seconds);
	}

	public void cancel() throws SQLException
	{
		innerObject.cancel();
	}

	public SQLWarning getWarnings() throws SQLException
	{
		return innerObject.getWarnings();
	}

	public void clearWarnings() throws SQLException
	{
		innerObject.clearWarnings();
	}

	public void setCursorName(String name) throws SQLException
	{
		innerObject.setCursorName(name);
	}

	public boolean execute(String sql) throws SQLException
	{
		lastSQL=sql;
		stmtsExecuted++;

		MethodDBActivity.reportCommand(lastSQL,DatabaseManager.class.getPackage().getName()+"*");

		HistoricalSQLStatement hss=HistoricalSQLStatement.reportQueryStarted(sql,DatabaseManager.class.getPackage().getName()+"*");

		try
		{
			boolean bResult=innerObject.execute(sql);
			HistoricalSQLStatement.reportQueryEnded(hss,null);

			return bResult;
		}
		catch (SQLException e)
		{
			HistoricalSQLStatement.reportQueryEnded(hss,e.getMessage());
			throw e;
		}
	}

	public ResultSet getResultSet() throws SQLException
	{
		// Every call that yields a result counts a cursor and makes a new wrapper, so fetching the
		// same result twice counts two cursors. The wrapper is labelled with the SQL last run on
		// this statement.
		ResultSet rs=innerObject.getResultSet();
		if (rs==null)
			return null;

		cursorsCreated++;

		return new ResultSetTrackingWrapper(rs,lastSQL);
	}

	public int getUpdateCount() throws SQLException
	{
		return innerObject.getUpdateCount();
	}

	public boolean getMoreResults() throws SQLException
	{
		return innerObject.getMoreResults();
	}

	public void setFetchDirection(int direction) throws SQLException
	{
		innerObject.setFetchDirection(direction);
	}

	public int getFetchDirection() throws SQLException
	{
		return innerObject.getFetchDirection();
	}

	public void setFetchSize(int rows) throws SQLException
	{
		innerObject.setFetchSize(rows);
	}

	public int getFetchSize() throws SQLException
	{
		return innerObject.getFetchSize();
	}

	public int getResultSetConcurrency() throws SQLException
	{
		return innerObject.getResultSetConcurrency();
	}

	public int getResultSetType() throws SQLException
	{
		return innerObject.getResultSetType();
	}

	public void addBatch(String sql) throws SQLException
	{
		innerObject.addBatch(sql);
	}

	public void clearBatch() throws SQLException
	{
		innerObject.clearBatch();
	}

	public int[] executeBatch() throws SQLException
	{
		// Batches are not tracked: neither lastSQL nor stmtsExecuted changes, and addBatch records
		// nothing.
		return innerObject.executeBatch();
	}

	public Connection getConnection() throws SQLException
	{
		// the only issue here is to make sure that we do *not* create duplicate wrapper objects for an inner object.
		Connection connection=innerObject.getConnection();

		// A null inner connection is passed through unwrapped.
		if (connection==null)
			return null;

		// get all allocated instances
		Vector v=ConnectionTrackingWrapper.getAllocatedInstances();

		for(int i=0;i<v.size();i++)
		{
			ConnectionTrackingWrapper ctw=(ConnectionTrackingWrapper)v.elementAt(i);

			// This reuses an existing connection wrapper for the same inner connection, so one
			// connection never gets two wrappers with separate counts. The search is a linear scan
			// over every live connection wrapper.
			if (ctw.innerObject.equals(connection))
			{
				// we found the Connection wrapper to return!
				return ctw;
			}
		}

		// create a wrapper
		return new ConnectionTrackingWrapper(innerObject.getConnection());	// wrap it
	}

	//**************************************************************************************************************

	// JDBC 3 stuff

	public int getResultSetHoldability() throws SQLException
	{
		return innerObject.getResultSetHoldability();
	}

	public boolean execute(String sql,String[] columnNames) throws SQLException
	{
		lastSQL=sql;
		stmtsExecuted++;

		if (DatabaseManager.class.getPackage()!=null)
			MethodDBActivity.reportCommand(lastSQL,DatabaseManager.class.getPackage().getName()+"*");

		HistoricalSQLStatement hss=HistoricalSQLStatement.reportQueryStarted(sql,DatabaseManager.class.getPackage().getName()+"*");

		try
		{
			boolean bResult=innerObject.execute(sql,columnNames);
			HistoricalSQLStatement.reportQueryEnded(hss,null);

			return bResult;
		}
		catch (SQLException e)
		{
			HistoricalSQLStatement.reportQueryEnded(hss,e.getMessage());
			throw e;
		}
	}

	public boolean execute(String sql,int[] columnIndexes) throws SQLException
	{
		lastSQL=sql;
		stmtsExecuted++;

		if (DatabaseManager.class.getPackage()!=null)
			MethodDBActivity.reportCommand(lastSQL,DatabaseManager.class.getPackage().getName()+"*");

		HistoricalSQLStatement hss=HistoricalSQLStatement.reportQueryStarted(sql,DatabaseManager.class.getPackage().getName()+"*");

		try
		{
			boolean bResult=innerObject.execute(sql,columnIndexes);
			HistoricalSQLStatement.reportQueryEnded(hss,null);

			return bResult;
		}
		catch (SQLException e)
		{
			HistoricalSQLStatement.reportQueryEnded(hss,e.getMessage());
			throw e;
		}
	}

	public boolean execute(String sql,int autoGeneratedKeys) throws SQLException
	{
		lastSQL=sql;
		stmtsExecuted++;

		if (DatabaseManager.class.getPackage()!=null)
			MethodDBActivity.reportCommand(lastSQL,DatabaseManager.class.getPackage().getName()+"*");

		HistoricalSQLStatement hss=HistoricalSQLStatement.reportQueryStarted(sql,DatabaseManager.class.getPackage().getName()+"*");

		try
		{
			boolean bResult=innerObject.execute(sql,autoGeneratedKeys);
			HistoricalSQLStatement.reportQueryEnded(hss,null);

			return bResult;
		}
		catch (SQLException e)
		{
			HistoricalSQLStatement.reportQueryEnded(hss,e.getMessage());
			throw e;
		}
	}

	public int executeUpdate(String sql,int autoGeneratedKeys) throws SQLException
	{
		lastSQL=sql;
		stmtsExecuted++;

		if (DatabaseManager.class.getPackage()!=null)
			MethodDBActivity.reportCommand(lastSQL,DatabaseManager.class.getPackage().getName()+"*");

		HistoricalSQLStatement hss=HistoricalSQLStatement.reportQueryStarted(sql,DatabaseManager.class.getPackage().getName()+"*");

		try
		{
			int nResult=innerObject.executeUpdate(sql,autoGeneratedKeys);
			HistoricalSQLStatement.reportQueryEnded(hss,null);

			return nResult;
		}
		catch (SQLException e)
		{
			HistoricalSQLStatement.reportQueryEnded(hss,e.getMessage());
			throw e;
		}
	}

	public int executeUpdate(String sql,int[] columnIndexes) throws SQLException
	{
		lastSQL=sql;
		stmtsExecuted++;

		if (DatabaseManager.class.getPackage()!=null)
			MethodDBActivity.reportCommand(lastSQL,DatabaseManager.class.getPackage().getName()+"*");

		HistoricalSQLStatement hss=HistoricalSQLStatement.reportQueryStarted(sql,DatabaseManager.class.getPackage().getName()+"*");

		try
		{
			int nResult=innerObject.executeUpdate(sql,columnIndexes);
			HistoricalSQLStatement.reportQueryEnded(hss,null);

			return nResult;
		}
		catch (SQLException e)
		{
			HistoricalSQLStatement.reportQueryEnded(hss,e.getMessage());
			throw e;
		}
	}

	public int executeUpdate(String sql,String[] columnNames) throws SQLException
	{
		lastSQL=sql;
		stmtsExecuted++;

		if (DatabaseManager.class.getPackage()!=null)
			MethodDBActivity.reportCommand(lastSQL,DatabaseManager.class.getPackage().getName()+"*");

		HistoricalSQLStatement hss=HistoricalSQLStatement.reportQueryStarted(sql,DatabaseManager.class.getPackage().getName()+"*");

		try
		{
			int nResult=innerObject.executeUpdate(sql,columnNames);
			HistoricalSQLStatement.reportQueryEnded(hss,null);

			return nResult;
		}
		catch (SQLException e)
		{
			HistoricalSQLStatement.reportQueryEnded(hss,e.getMessage());
			throw e;
		}
	}

	/**
	 * Generated keys are not counted in cursorsCreated.
	 */
	public ResultSet getGeneratedKeys() throws SQLException
	{
		// returned unwrapped
		return innerObject.getGeneratedKeys();
	}

	public boolean getMoreResults(int current) throws SQLException
	{
		return innerObject.getMoreResults(current);
	}

	//**************************************************************************************************************

	// JDBC 4 stuff

	public boolean isClosed() throws SQLException
	{
		return innerObject.isClosed();
	}

	public void setPoolable(boolean poolable) throws SQLException
	{
		innerObject.setPoolable(poolable);
	}

	public boolean isPoolable() throws SQLException
	{
		return innerObject.isPoolable();
	}

	public void closeOnCompletion() throws SQLException
	{
		innerObject.closeOnCompletion();
	}

	public boolean isCloseOnCompletion() throws SQLException
	{
		return innerObject.isCloseOnCompletion();
	}

	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		return innerObject.unwrap(iface);
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		return innerObject.isWrapperFor(iface);
	}
}
