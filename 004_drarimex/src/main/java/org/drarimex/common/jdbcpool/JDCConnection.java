/*
 * Wraps one driver connection for a pool. lease() marks it taken and stamps the time. close()
 * hands it back through pool.returnConnection. The pool can check it with validate(), inUse() and
 * getLastUse() and free it with expireLease(). Every other Connection call, statement creation
 * included, goes unchanged to the driver's connection, so the statements and results a user gets
 * are the driver's own objects. The inuse flag is the shared state: lease and expireLease change
 * it under the object's lock, so two threads cannot both lease it.
 */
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

	/**
	 * The pool that close() hands this connection back to.
	 */
	private JDCConnectionPool pool;
	/**
	 * The driver's connection, which every forwarded call uses.
	 */
	private Connection conn;
	/**
	 * True from a successful lease() until expireLease().
	 */
	private boolean inuse;
	/**
	 * Epoch milliseconds of the last successful lease; 0 until the first one.
	 */
	private long timestamp;

	public JDCConnection(Connection conn, JDCConnectionPool pool) {
		this.conn = conn;
		this.pool = pool;
		// Starts free and never leased.
		this.inuse = false;
		this.timestamp = 0;
	}

	/**
	 * Takes the connection for one user; false when it is already leased.
	 */
	public synchronized boolean lease() {
		// A caller arriving while the connection is leased gets false and has to try another
		// connection.
		if (inuse) {
			return false;
		}
		inuse = true;
		// Only a successful lease moves the timestamp.
		timestamp = System.currentTimeMillis();
		return true;
	}

	/**
	 * True while the driver's connection still answers.
	 */
	public boolean validate() {
		try {
			// getMetaData serves as a probe of the driver connection; any exception, checked or
			// not, marks it dead.
			conn.getMetaData();
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public boolean inUse() {
		// Read without the object's lock.
		return inuse;
	}

	public long getLastUse() {
		// This is the lease start time, not the time of the last call: forwarded calls after
		// lease() do not update it.
		return timestamp;
	}

	protected synchronized void expireLease() {
		// Clears the flag only; the timestamp keeps the last lease time.
		inuse = false;
	}

	protected Connection getConnection() {
		// Gives the pool the driver's connection itself, which close() here would not close.
		return conn;
	}

	public void abort(Executor executor) throws SQLException
	{
		conn.abort(executor);
	}

	public void clearWarnings() throws SQLException
	{
		conn.clearWarnings();
	}

	// Closing hands the connection back to the pool instead of closing it.
	public void close() throws SQLException
	{
		// This method neither calls conn.close() nor clears inuse; what happens next is up to the
		// pool's returnConnection.
		pool.returnConnection(this);
	}

	public void commit() throws SQLException
	{
		conn.commit();
	}

	public Array createArrayOf(String typeName, Object[] elements) throws SQLException
	{
		return conn.createArrayOf(typeName, elements);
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
		// Statements come straight from the driver, so their getConnection() gives the driver's
		// connection, not this wrapper.
		return conn.createStatement();
	}

	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
	{
		return conn.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException
	{
		return conn.createStatement(resultSetType, resultSetConcurrency);
	}

	public Struct createStruct(String typeName, Object[] attributes) throws SQLException
	{
		return conn.createStruct(typeName, attributes);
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

	public String getClientInfo(String name) throws SQLException
	{
		return conn.getClientInfo(name);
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
		// Reports on the driver connection, which close() here does not close, so it can stay
		// false after close().
		return conn.isClosed();
	}

	public boolean isReadOnly() throws SQLException
	{
		return conn.isReadOnly();
	}

	public boolean isValid(int timeout) throws SQLException
	{
		return conn.isValid(timeout);
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		return conn.isWrapperFor(iface);
	}

	public String nativeSQL(String sql) throws SQLException
	{
		return conn.nativeSQL(sql);
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
	{
		return conn.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
	{
		return conn.prepareCall(sql, resultSetType, resultSetConcurrency);
	}

	public CallableStatement prepareCall(String sql) throws SQLException
	{
		return conn.prepareCall(sql);
	}

	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException
	{
		return conn.prepareStatement(sql, columnIndexes);
	}

	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException
	{
		return conn.prepareStatement(sql, columnNames);
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
	{
		return conn.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
	{
		return conn.prepareStatement(sql, resultSetType, resultSetConcurrency);
	}

	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException
	{
		return conn.prepareStatement(sql, autoGeneratedKeys);
	}

	public PreparedStatement prepareStatement(String sql) throws SQLException
	{
		return conn.prepareStatement(sql);
	}

	public void releaseSavepoint(Savepoint savepoint) throws SQLException
	{
		conn.releaseSavepoint(savepoint);
	}

	public void rollback() throws SQLException
	{
		conn.rollback();
	}

	public void rollback(Savepoint savepoint) throws SQLException
	{
		conn.rollback(savepoint);
	}

	public void setAutoCommit(boolean autoCommit) throws SQLException
	{
		// Auto-commit, isolation, read-only and catalog settings stay on the driver connection;
		// close() here does not reset them.
		conn.setAutoCommit(autoCommit);
	}

	public void setCatalog(String catalog) throws SQLException
	{
		conn.setCatalog(catalog);
	}

	public void setClientInfo(String name, String value) throws SQLClientInfoException
	{
		conn.setClientInfo(name, value);
	}

	public void setClientInfo(Properties properties) throws SQLClientInfoException
	{
		conn.setClientInfo(properties);
	}

	public void setHoldability(int holdability) throws SQLException
	{
		conn.setHoldability(holdability);
	}

	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException
	{
		conn.setNetworkTimeout(executor, milliseconds);
	}

	public void setReadOnly(boolean readOnly) throws SQLException
	{
		conn.setReadOnly(readOnly);
	}

	public Savepoint setSavepoint() throws SQLException
	{
		return conn.setSavepoint();
	}

	public Savepoint setSavepoint(String name) throws SQLException
	{
		return conn.setSavepoint(name);
	}

	public void setSchema(String schema) throws SQLException
	{
		conn.setSchema(schema);
	}

	public void setTransactionIsolation(int level) throws SQLException
	{
		conn.setTransactionIsolation(level);
	}

	public void setTypeMap(Map<String,Class<?>> map) throws SQLException
	{
		conn.setTypeMap(map);
	}

	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		return conn.unwrap(iface);
	}

}
