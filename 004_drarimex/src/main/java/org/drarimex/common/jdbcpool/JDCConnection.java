package org.drarimex.common.jdbcpool;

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
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * A pooled connection: it is leased to one user at a time, and close() hands it back to its
 * JDCConnectionPool. Every other call goes on to the driver's connection.
 */
public class JDCConnection implements Connection {

	private JDCConnectionPool pool;
	private Connection conn;
	private boolean inuse;
	private long timestamp;

	public JDCConnection(Connection conn, JDCConnectionPool pool) {
		this.conn = conn;
		this.pool = pool;
		this.inuse = false;
		this.timestamp = 0;
	}

	/**
	 * Takes the connection for one user; false when it is already leased.
	 */
	public synchronized boolean lease() {
		if (inuse) {
			return false;
		}
		inuse = true;
		timestamp = System.currentTimeMillis();
		return true;
	}

	/**
	 * True while the driver's connection still answers.
	 */
	public boolean validate() {
		try {
			conn.getMetaData();
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public boolean inUse() {
		return inuse;
	}

	public long getLastUse() {
		return timestamp;
	}

	protected synchronized void expireLease() {
		inuse = false;
	}

	protected Connection getConnection() {
		return conn;
	}

	public void abort(Executor p0) throws SQLException
	{
		conn.abort(p0);
	}

	public void clearWarnings() throws SQLException
	{
		conn.clearWarnings();
	}

	// Closing hands the connection back to the pool instead of closing it.
	public void close() throws SQLException
	{
		pool.returnConnection(this);
	}

	public void commit() throws SQLException
	{
		conn.commit();
	}

	public Array createArrayOf(String p0, Object[] p1) throws SQLException
	{
		return conn.createArrayOf(p0, p1);
	}

	public Blob createBlob() throws SQLException
	{
		return conn.createBlob();
	}

	public Clob createClob() throws SQLException
	{
		return conn.createClob();
	}

	public NClob createNClob() throws SQLException
	{
		return conn.createNClob();
	}

	public SQLXML createSQLXML() throws SQLException
	{
		return conn.createSQLXML();
	}

	public Statement createStatement() throws SQLException
	{
		return conn.createStatement();
	}

	public Statement createStatement(int p0, int p1, int p2) throws SQLException
	{
		return conn.createStatement(p0, p1, p2);
	}

	public Statement createStatement(int p0, int p1) throws SQLException
	{
		return conn.createStatement(p0, p1);
	}

	public Struct createStruct(String p0, Object[] p1) throws SQLException
	{
		return conn.createStruct(p0, p1);
	}

	public boolean getAutoCommit() throws SQLException
	{
		return conn.getAutoCommit();
	}

	public String getCatalog() throws SQLException
	{
		return conn.getCatalog();
	}

	public Properties getClientInfo() throws SQLException
	{
		return conn.getClientInfo();
	}

	public String getClientInfo(String p0) throws SQLException
	{
		return conn.getClientInfo(p0);
	}

	public int getHoldability() throws SQLException
	{
		return conn.getHoldability();
	}

	public DatabaseMetaData getMetaData() throws SQLException
	{
		return conn.getMetaData();
	}

	public int getNetworkTimeout() throws SQLException
	{
		return conn.getNetworkTimeout();
	}

	public String getSchema() throws SQLException
	{
		return conn.getSchema();
	}

	public int getTransactionIsolation() throws SQLException
	{
		return conn.getTransactionIsolation();
	}

	public Map<String,Class<?>> getTypeMap() throws SQLException
	{
		return conn.getTypeMap();
	}

	public SQLWarning getWarnings() throws SQLException
	{
		return conn.getWarnings();
	}

	public boolean isClosed() throws SQLException
	{
		return conn.isClosed();
	}

	public boolean isReadOnly() throws SQLException
	{
		return conn.isReadOnly();
	}

	public boolean isValid(int p0) throws SQLException
	{
		return conn.isValid(p0);
	}

	public boolean isWrapperFor(Class<?> p0) throws SQLException
	{
		return conn.isWrapperFor(p0);
	}

	public String nativeSQL(String p0) throws SQLException
	{
		return conn.nativeSQL(p0);
	}

	public CallableStatement prepareCall(String p0, int p1, int p2, int p3) throws SQLException
	{
		return conn.prepareCall(p0, p1, p2, p3);
	}

	public CallableStatement prepareCall(String p0, int p1, int p2) throws SQLException
	{
		return conn.prepareCall(p0, p1, p2);
	}

	public CallableStatement prepareCall(String p0) throws SQLException
	{
		return conn.prepareCall(p0);
	}

	public PreparedStatement prepareStatement(String p0, int[] p1) throws SQLException
	{
		return conn.prepareStatement(p0, p1);
	}

	public PreparedStatement prepareStatement(String p0, String[] p1) throws SQLException
	{
		return conn.prepareStatement(p0, p1);
	}

	public PreparedStatement prepareStatement(String p0, int p1, int p2, int p3) throws SQLException
	{
		return conn.prepareStatement(p0, p1, p2, p3);
	}

	public PreparedStatement prepareStatement(String p0, int p1, int p2) throws SQLException
	{
		return conn.prepareStatement(p0, p1, p2);
	}

	public PreparedStatement prepareStatement(String p0, int p1) throws SQLException
	{
		return conn.prepareStatement(p0, p1);
	}

	public PreparedStatement prepareStatement(String p0) throws SQLException
	{
		return conn.prepareStatement(p0);
	}

	public void releaseSavepoint(Savepoint p0) throws SQLException
	{
		conn.releaseSavepoint(p0);
	}

	public void rollback() throws SQLException
	{
		conn.rollback();
	}

	public void rollback(Savepoint p0) throws SQLException
	{
		conn.rollback(p0);
	}

	public void setAutoCommit(boolean p0) throws SQLException
	{
		conn.setAutoCommit(p0);
	}

	public void setCatalog(String p0) throws SQLException
	{
		conn.setCatalog(p0);
	}

	public void setClientInfo(String p0, String p1) throws SQLClientInfoException
	{
		conn.setClientInfo(p0, p1);
	}

	public void setClientInfo(Properties p0) throws SQLClientInfoException
	{
		conn.setClientInfo(p0);
	}

	public void setHoldability(int p0) throws SQLException
	{
		conn.setHoldability(p0);
	}

	public void setNetworkTimeout(Executor p0, int p1) throws SQLException
	{
		conn.setNetworkTimeout(p0, p1);
	}

	public void setReadOnly(boolean p0) throws SQLException
	{
		conn.setReadOnly(p0);
	}

	public Savepoint setSavepoint() throws SQLException
	{
		return conn.setSavepoint();
	}

	public Savepoint setSavepoint(String p0) throws SQLException
	{
		return conn.setSavepoint(p0);
	}

	public void setSchema(String p0) throws SQLException
	{
		conn.setSchema(p0);
	}

	public void setTransactionIsolation(int p0) throws SQLException
	{
		conn.setTransactionIsolation(p0);
	}

	public void setTypeMap(Map<String,Class<?>> p0) throws SQLException
	{
		conn.setTypeMap(p0);
	}

	public <T> T unwrap(Class<T> p0) throws SQLException
	{
		return conn.unwrap(p0);
	}

}
