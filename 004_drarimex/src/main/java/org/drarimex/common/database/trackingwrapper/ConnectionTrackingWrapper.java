/*
 * Records, for each wrapped connection, the thread and caller that made it, when it was made, a
 * unique id, how many statements were created on it and the last SQL prepared, and keeps every
 * live wrapper in a static registry. Every Connection call is forwarded to the inner connection.
 * Only the createStatement overloads wrap their result, in StatementTrackingWrapper; prepared and
 * callable statements come back exactly as the driver made them. The registry is weak-keyed, so a
 * wrapper leaves it when it is garbage collected, not when close() is called.
 * getAllocatedInstances gives a snapshot of what is still registered.
 */
package org.drarimex.common.database.trackingwrapper;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

import org.drarimex.common.Utilities;
import org.drarimex.common.database.DatabaseManager;

/** This is purely a wrapper class, for the equivalently named JDBC class.
It exists so that we can track the connections handed out, the statements created on them and
where they were allocated from. Every call goes on to the inner Connection; createStatement wraps
the statement it returns in a StatementTrackingWrapper.
*/
public class ConnectionTrackingWrapper implements Connection
{
	// The object we are wrapping
	protected Connection innerObject;

	// Source of the unique ids for wrapper objects
	private static long nextWrapperID=1001;

	// other information
	public String lastSQL;
	/**
	 * Field initializers run before the constructor body, so this is the thread that built the
	 * wrapper.
	 */
	public String allocThreadName=Thread.currentThread().getName();
	/**
	 * Stays "Unknown" when no context is given and either the package is unavailable or no stack
	 * location is found.
	 */
	public String allocationSource="Unknown";
	/**
	 * Milliseconds since the epoch at construction.
	 */
	public long allocatedSince=System.currentTimeMillis();
	/**
	 * Raised by every createStatement, prepareStatement and prepareCall overload before the driver
	 * call, so a call that the driver then rejects still counts.
	 */
	public long statementsCreated=0;
	/**
	 * Ids start at 1001 and rise by one per wrapper, shared by all threads.
	 */
	public long wrapperID=allocateWrapperID();

	// access to all allocated instances
	private static Map allocatedInstances=Collections.synchronizedMap(new WeakHashMap());

	/**
	 * Synchronized on the class, so two wrappers built at the same moment never get the same id.
	 */
	private static synchronized long allocateWrapperID()
	{
		return nextWrapperID++;
	}

	public ConnectionTrackingWrapper(Connection referant)
	{
		// Same as giving a null context, so the allocation source comes from the call stack.
		this(referant,null);
	}

	// A non-null allocation context names the allocating code; otherwise the caller's stack
	// location outside the database package does.
	public ConnectionTrackingWrapper(Connection referant,String allocationContext)
	{
		// Stored as given, and every forwarded call uses it.
		innerObject=referant;

		if (allocationContext!=null)
			allocationSource=allocationContext;
		else if (DatabaseManager.class.getPackage()!=null)
		{
			// A fresh stack trace is taken on each construction, so every wrapped connection costs
			// a stack walk.
			allocationSource=Utilities.getStackLocationOutsidePackage(Utilities.getStackTrace(),DatabaseManager.class.getPackage().getName()+"*");
			// A null result falls back to "Unknown" rather than leaving the field null.
			if (allocationSource==null)
				allocationSource="Unknown";
		}

		// Only the keys matter, so the value is a placeholder. Because the map is weak-keyed, this
		// entry does not keep the wrapper alive.
		allocatedInstances.put(this,"Dummy");
	}

	// get all the allocated instances
	static public Vector getAllocatedInstances()
	{
		// A new Vector is returned, so callers can walk it while other threads register wrappers.
		Vector v=new Vector();

		// Iterating a synchronized map's key set must hold the map's own lock, or a concurrent put
		// could throw ConcurrentModificationException.
		synchronized(allocatedInstances)
		{
			Iterator it=allocatedInstances.keySet().iterator();

			while(it.hasNext())
				v.add(it.next());
		}

		// The order follows WeakHashMap's internal order, not allocation order; sort on wrapperID
		// if order matters.
		return v;
	}

	// the wrapped (physical) connection, for driver-specific calls
	public Connection getPC()
	{
		// Calls made directly on the returned connection bypass tracking: statements created there
		// are neither counted nor wrapped.
		return innerObject;
	}

	public void abort(Executor executor) throws SQLException
	{
		innerObject.abort(executor);
	}

	public void clearWarnings() throws SQLException
	{
		innerObject.clearWarnings();
	}

	public void close() throws SQLException
	{
		// Closing does not remove the wrapper from the registry; it stays listed until it is
		// collected.
		innerObject.close();
	}

	public void commit() throws SQLException
	{
		innerObject.commit();
	}

	public Array createArrayOf(String typeName, Object[] elements) throws SQLException
	{
		return innerObject.createArrayOf(typeName, elements);
	}

	public Blob createBlob() throws SQLException
	{
		return innerObject.createBlob();
	}

	public Clob createClob() throws SQLException
	{
		return innerObject.createClob();
	}

	public NClob createNClob() throws SQLException
	{
		return innerObject.createNClob();
	}

	public SQLXML createSQLXML() throws SQLException
	{
		return innerObject.createSQLXML();
	}

	public Statement createStatement() throws SQLException
	{
		statementsCreated++;
		// The statement is wrapped so that it can be tracked as well.
		return new StatementTrackingWrapper(innerObject.createStatement());
	}

	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
	{
		statementsCreated++;
		// Same as the plain overload, with the result set options passed through.
		return new StatementTrackingWrapper(innerObject.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability));
	}

	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException
	{
		statementsCreated++;
		// Same as the plain overload, with the type and concurrency passed through.
		return new StatementTrackingWrapper(innerObject.createStatement(resultSetType, resultSetConcurrency));
	}

	public Struct createStruct(String typeName, Object[] attributes) throws SQLException
	{
		return innerObject.createStruct(typeName, attributes);
	}

	public boolean getAutoCommit() throws SQLException
	{
		return innerObject.getAutoCommit();
	}

	public String getCatalog() throws SQLException
	{
		return innerObject.getCatalog();
	}

	public Properties getClientInfo() throws SQLException
	{
		return innerObject.getClientInfo();
	}

	public String getClientInfo(String name) throws SQLException
	{
		return innerObject.getClientInfo(name);
	}

	public int getHoldability() throws SQLException
	{
		return innerObject.getHoldability();
	}

	public DatabaseMetaData getMetaData() throws SQLException
	{
		return innerObject.getMetaData();
	}

	public int getNetworkTimeout() throws SQLException
	{
		return innerObject.getNetworkTimeout();
	}

	public String getSchema() throws SQLException
	{
		return innerObject.getSchema();
	}

	public int getTransactionIsolation() throws SQLException
	{
		return innerObject.getTransactionIsolation();
	}

	public Map<String,Class<?>> getTypeMap() throws SQLException
	{
		return innerObject.getTypeMap();
	}

	public SQLWarning getWarnings() throws SQLException
	{
		return innerObject.getWarnings();
	}

	public boolean isClosed() throws SQLException
	{
		return innerObject.isClosed();
	}

	public boolean isReadOnly() throws SQLException
	{
		return innerObject.isReadOnly();
	}

	public boolean isValid(int timeout) throws SQLException
	{
		return innerObject.isValid(timeout);
	}

	/**
	 * Answers for the inner connection, not for this wrapper class.
	 */
	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		return innerObject.isWrapperFor(iface);
	}

	public String nativeSQL(String sql) throws SQLException
	{
		return innerObject.nativeSQL(sql);
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
	{
		statementsCreated++;
		// The text is remembered even if preparing it then fails.
		lastSQL=sql;
		// Callable statements are returned unwrapped; only the count and the SQL text are
		// recorded.
		return innerObject.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
	{
		statementsCreated++;
		lastSQL=sql;
		return innerObject.prepareCall(sql, resultSetType, resultSetConcurrency);
	}

	public CallableStatement prepareCall(String sql) throws SQLException
	{
		statementsCreated++;
		lastSQL=sql;
		return innerObject.prepareCall(sql);
	}

	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException
	{
		statementsCreated++;
		lastSQL=sql;
		// Prepared statements are returned unwrapped, unlike the result of createStatement.
		return innerObject.prepareStatement(sql, columnIndexes);
	}

	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException
	{
		statementsCreated++;
		lastSQL=sql;
		return innerObject.prepareStatement(sql, columnNames);
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
	{
		statementsCreated++;
		lastSQL=sql;
		return innerObject.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
	{
		statementsCreated++;
		lastSQL=sql;
		return innerObject.prepareStatement(sql, resultSetType, resultSetConcurrency);
	}

	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException
	{
		statementsCreated++;
		lastSQL=sql;
		return innerObject.prepareStatement(sql, autoGeneratedKeys);
	}

	public PreparedStatement prepareStatement(String sql) throws SQLException
	{
		statementsCreated++;
		lastSQL=sql;
		return innerObject.prepareStatement(sql);
	}

	public void releaseSavepoint(Savepoint savepoint) throws SQLException
	{
		innerObject.releaseSavepoint(savepoint);
	}

	public void rollback() throws SQLException
	{
		innerObject.rollback();
	}

	public void rollback(Savepoint savepoint) throws SQLException
	{
		innerObject.rollback(savepoint);
	}

	public void setAutoCommit(boolean autoCommit) throws SQLException
	{
		innerObject.setAutoCommit(autoCommit);
	}

	public void setCatalog(String catalog) throws SQLException
	{
		innerObject.setCatalog(catalog);
	}

	public void setClientInfo(String name, String value) throws SQLClientInfoException
	{
		innerObject.setClientInfo(name, value);
	}

	public void setClientInfo(Properties properties) throws SQLClientInfoException
	{
		innerObject.setClientInfo(properties);
	}

	public void setHoldability(int holdability) throws SQLException
	{
		innerObject.setHoldability(holdability);
	}

	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException
	{
		innerObject.setNetworkTimeout(executor, milliseconds);
	}

	public void setReadOnly(boolean readOnly) throws SQLException
	{
		innerObject.setReadOnly(readOnly);
	}

	public Savepoint setSavepoint() throws SQLException
	{
		return innerObject.setSavepoint();
	}

	public Savepoint setSavepoint(String name) throws SQLException
	{
		return innerObject.setSavepoint(name);
	}

	public void setSchema(String schema) throws SQLException
	{
		innerObject.setSchema(schema);
	}

	public void setTransactionIsolation(int level) throws SQLException
	{
		innerObject.setTransactionIsolation(level);
	}

	public void setTypeMap(Map<String,Class<?>> map) throws SQLException
	{
		innerObject.setTypeMap(map);
	}

	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		// Delegated, so the answer concerns the inner connection.
		return innerObject.unwrap(iface);
	}

}
