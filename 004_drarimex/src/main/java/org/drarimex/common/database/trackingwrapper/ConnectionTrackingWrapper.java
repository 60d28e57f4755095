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
	public String allocThreadName=Thread.currentThread().getName();
	public String allocationSource="Unknown";
	public long allocatedSince=System.currentTimeMillis();
	public long statementsCreated=0;
	public long wrapperID=allocateWrapperID();

	// access to all allocated instances
	private static Map allocatedInstances=Collections.synchronizedMap(new WeakHashMap());

	private static synchronized long allocateWrapperID()
	{
		return nextWrapperID++;
	}

	public ConnectionTrackingWrapper(Connection referant)
	{
		this(referant,null);
	}

	// A non-null allocation context names the allocating code; otherwise the caller's stack
	// location outside the database package does.
	public ConnectionTrackingWrapper(Connection referant,String allocationContext)
	{
		innerObject=referant;

		if (allocationContext!=null)
			allocationSource=allocationContext;
		else if (DatabaseManager.class.getPackage()!=null)
		{
			allocationSource=Utilities.getStackLocationOutsidePackage(Utilities.getStackTrace(),DatabaseManager.class.getPackage().getName()+"*");
			if (allocationSource==null)
				allocationSource="Unknown";
		}

		allocatedInstances.put(this,"Dummy");
	}

	// get all the allocated instances
	static public Vector getAllocatedInstances()
	{
		Vector v=new Vector();

		synchronized(allocatedInstances)
		{
			Iterator it=allocatedInstances.keySet().iterator();

			while(it.hasNext())
				v.add(it.next());
		}

		return v;
	}

	// the wrapped (physical) connection, for driver-specific calls
	public Connection getPC()
	{
		return innerObject;
	}

	public void abort(Executor p0) throws SQLException
	{
		innerObject.abort(p0);
	}

	public void clearWarnings() throws SQLException
	{
		innerObject.clearWarnings();
	}

	public void close() throws SQLException
	{
		innerObject.close();
	}

	public void commit() throws SQLException
	{
		innerObject.commit();
	}

	public Array createArrayOf(String p0, Object[] p1) throws SQLException
	{
		return innerObject.createArrayOf(p0, p1);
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
		return new StatementTrackingWrapper(innerObject.createStatement());
	}

	public Statement createStatement(int p0, int p1, int p2) throws SQLException
	{
		statementsCreated++;
		return new StatementTrackingWrapper(innerObject.createStatement(p0, p1, p2));
	}

	public Statement createStatement(int p0, int p1) throws SQLException
	{
		statementsCreated++;
		return new StatementTrackingWrapper(innerObject.createStatement(p0, p1));
	}

	public Struct createStruct(String p0, Object[] p1) throws SQLException
	{
		return innerObject.createStruct(p0, p1);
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

	public String getClientInfo(String p0) throws SQLException
	{
		return innerObject.getClientInfo(p0);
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

	public boolean isValid(int p0) throws SQLException
	{
		return innerObject.isValid(p0);
	}

	public boolean isWrapperFor(Class<?> p0) throws SQLException
	{
		return innerObject.isWrapperFor(p0);
	}

	public String nativeSQL(String p0) throws SQLException
	{
		return innerObject.nativeSQL(p0);
	}

	public CallableStatement prepareCall(String p0, int p1, int p2, int p3) throws SQLException
	{
		statementsCreated++;
		lastSQL=p0;
		return innerObject.prepareCall(p0, p1, p2, p3);
	}

	public CallableStatement prepareCall(String p0, int p1, int p2) throws SQLException
	{
		statementsCreated++;
		lastSQL=p0;
		return innerObject.prepareCall(p0, p1, p2);
	}

	public CallableStatement prepareCall(String p0) throws SQLException
	{
		statementsCreated++;
		lastSQL=p0;
		return innerObject.prepareCall(p0);
	}

	public PreparedStatement prepareStatement(String p0, int[] p1) throws SQLException
	{
		statementsCreated++;
		lastSQL=p0;
		return innerObject.prepareStatement(p0, p1);
	}

	public PreparedStatement prepareStatement(String p0, String[] p1) throws SQLException
	{
		statementsCreated++;
		lastSQL=p0;
		return innerObject.prepareStatement(p0, p1);
	}

	public PreparedStatement prepareStatement(String p0, int p1, int p2, int p3) throws SQLException
	{
		statementsCreated++;
		lastSQL=p0;
		return innerObject.prepareStatement(p0, p1, p2, p3);
	}

	public PreparedStatement prepareStatement(String p0, int p1, int p2) throws SQLException
	{
		statementsCreated++;
		lastSQL=p0;
		return innerObject.prepareStatement(p0, p1, p2);
	}

	public PreparedStatement prepareStatement(String p0, int p1) throws SQLException
	{
		statementsCreated++;
		lastSQL=p0;
		return innerObject.prepareStatement(p0, p1);
	}

	public PreparedStatement prepareStatement(String p0) throws SQLException
	{
		statementsCreated++;
		lastSQL=p0;
		return innerObject.prepareStatement(p0);
	}

	public void releaseSavepoint(Savepoint p0) throws SQLException
	{
		innerObject.releaseSavepoint(p0);
	}

	public void rollback() throws SQLException
	{
		innerObject.rollback();
	}

	public void rollback(Savepoint p0) throws SQLException
	{
		innerObject.rollback(p0);
	}

	public void setAutoCommit(boolean p0) throws SQLException
	{
		innerObject.setAutoCommit(p0);
	}

	public void setCatalog(String p0) throws SQLException
	{
		innerObject.setCatalog(p0);
	}

	public void setClientInfo(String p0, String p1) throws SQLClientInfoException
	{
		innerObject.setClientInfo(p0, p1);
	}

	public void setClientInfo(Properties p0) throws SQLClientInfoException
	{
		innerObject.setClientInfo(p0);
	}

	public void setHoldability(int p0) throws SQLException
	{
		innerObject.setHoldability(p0);
	}

	public void setNetworkTimeout(Executor p0, int p1) throws SQLException
	{
		innerObject.setNetworkTimeout(p0, p1);
	}

	public void setReadOnly(boolean p0) throws SQLException
	{
		innerObject.setReadOnly(p0);
	}

	public Savepoint setSavepoint() throws SQLException
	{
		return innerObject.setSavepoint();
	}

	public Savepoint setSavepoint(String p0) throws SQLException
	{
		return innerObject.setSavepoint(p0);
	}

	public void setSchema(String p0) throws SQLException
	{
		innerObject.setSchema(p0);
	}

	public void setTransactionIsolation(int p0) throws SQLException
	{
		innerObject.setTransactionIsolation(p0);
	}

	public void setTypeMap(Map<String,Class<?>> p0) throws SQLException
	{
		innerObject.setTypeMap(p0);
	}

	public <T> T unwrap(Class<T> p0) throws SQLException
	{
		return innerObject.unwrap(p0);
	}

}
