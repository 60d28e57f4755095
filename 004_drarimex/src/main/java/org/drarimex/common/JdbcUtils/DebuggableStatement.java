package org.drarimex.common.JdbcUtils;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.logging.Logger;

/**
 * A PreparedStatement that remembers the values bound to it, so the statement can be shown with
 * its values in place (toString), and that logs that text before each execution when debugging
 * is on (ON at FINE, VERBOSE at INFO). Every call goes on to the driver's statement.
 */
public class DebuggableStatement implements PreparedStatement
{
	private PreparedStatement innerObject;
	private String sql;
	private SqlFormatter formatter;
	private DebugLevel debugLevel;
	private Object[] variables;

	public DebuggableStatement(Connection con, String sqlStatement, SqlFormatter formatter, DebugLevel debugLevel) throws SQLException
	{
		innerObject = con.prepareStatement(sqlStatement);
		sql = sqlStatement;
		this.formatter = formatter;
		this.debugLevel = debugLevel;

		// One slot per '?' in the statement
		int count = 0;
		for (int i = 0; i < sql.length(); i++)
			if (sql.charAt(i) == '?')
				count++;
		variables = new Object[count];
	}

	private void saveValue(int parameterIndex, Object value) throws ParameterIndexOutOfBoundsException
	{
		if (parameterIndex < 1 || parameterIndex > variables.length)
			throw new ParameterIndexOutOfBoundsException("Parameter index " + parameterIndex + " is out of bounds: the statement has " + variables.length + " parameters");
		variables[parameterIndex - 1] = value;
	}

	/** The statement with each '?' replaced by the formatted value bound to it. */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		int iVar = 0;
		for (int i = 0; i < sql.length(); i++)
		{
			char c = sql.charAt(i);
			if (c == '?' && iVar < variables.length)
			{
				try
				{
					sb.append(formatter.format(variables[iVar++]));
				}
				catch (SQLException e)
				{
					sb.append("?");
				}
			}
			else
				sb.append(c);
		}
		return sb.toString();
	}

	private void debug()
	{
		if (debugLevel == DebugLevel.VERBOSE)
			Logger.getLogger("CMIS").info(toString());
		else if (debugLevel == DebugLevel.ON)
			Logger.getLogger("CMIS").fine(toString());
	}

	public void addBatch() throws SQLException
	{
		innerObject.addBatch();
	}

	public void addBatch(String p0) throws SQLException
	{
		innerObject.addBatch(p0);
	}

	public void cancel() throws SQLException
	{
		innerObject.cancel();
	}

	public void clearBatch() throws SQLException
	{
		innerObject.clearBatch();
	}

	public void clearParameters() throws SQLException
	{
		variables = new Object[variables.length];
		innerObject.clearParameters();
	}

	public void clearWarnings() throws SQLException
	{
		innerObject.clearWarnings();
	}

	public void close() throws SQLException
	{
		innerObject.close();
	}

	public void closeOnCompletion() throws SQLException
	{
		innerObject.closeOnCompletion();
	}

	public boolean execute() throws SQLException
	{
		debug();
		return innerObject.execute();
	}

	public boolean execute(String p0, int[] p1) throws SQLException
	{
		return innerObject.execute(p0, p1);
	}

	public boolean execute(String p0, String[] p1) throws SQLException
	{
		return innerObject.execute(p0, p1);
	}

	public boolean execute(String p0, int p1) throws SQLException
	{
		return innerObject.execute(p0, p1);
	}

	public boolean execute(String p0) throws SQLException
	{
		return innerObject.execute(p0);
	}

	public int[] executeBatch() throws SQLException
	{
		return innerObject.executeBatch();
	}

	public ResultSet executeQuery() throws SQLException
	{
		debug();
		return innerObject.executeQuery();
	}

	public ResultSet executeQuery(String p0) throws SQLException
	{
		return innerObject.executeQuery(p0);
	}

	public int executeUpdate() throws SQLException
	{
		debug();
		return innerObject.executeUpdate();
	}

	public int executeUpdate(String p0, int[] p1) throws SQLException
	{
		return innerObject.executeUpdate(p0, p1);
	}

	public int executeUpdate(String p0, String[] p1) throws SQLException
	{
		return innerObject.executeUpdate(p0, p1);
	}

	public int executeUpdate(String p0, int p1) throws SQLException
	{
		return innerObject.executeUpdate(p0, p1);
	}

	public int executeUpdate(String p0) throws SQLException
	{
		return innerObject.executeUpdate(p0);
	}

	public Connection getConnection() throws SQLException
	{
		return innerObject.getConnection();
	}

	public int getFetchDirection() throws SQLException
	{
		return innerObject.getFetchDirection();
	}

	public int getFetchSize() throws SQLException
	{
		return innerObject.getFetchSize();
	}

	public ResultSet getGeneratedKeys() throws SQLException
	{
		return innerObject.getGeneratedKeys();
	}

	public int getMaxFieldSize() throws SQLException
	{
		return innerObject.getMaxFieldSize();
	}

	public int getMaxRows() throws SQLException
	{
		return innerObject.getMaxRows();
	}

	public ResultSetMetaData getMetaData() throws SQLException
	{
		return innerObject.getMetaData();
	}

	public boolean getMoreResults() throws SQLException
	{
		return innerObject.getMoreResults();
	}

	public boolean getMoreResults(int p0) throws SQLException
	{
		return innerObject.getMoreResults(p0);
	}

	public ParameterMetaData getParameterMetaData() throws SQLException
	{
		return innerObject.getParameterMetaData();
	}

	public int getQueryTimeout() throws SQLException
	{
		return innerObject.getQueryTimeout();
	}

	public ResultSet getResultSet() throws SQLException
	{
		return innerObject.getResultSet();
	}

	public int getResultSetConcurrency() throws SQLException
	{
		return innerObject.getResultSetConcurrency();
	}

	public int getResultSetHoldability() throws SQLException
	{
		return innerObject.getResultSetHoldability();
	}

	public int getResultSetType() throws SQLException
	{
		return innerObject.getResultSetType();
	}

	public int getUpdateCount() throws SQLException
	{
		return innerObject.getUpdateCount();
	}

	public SQLWarning getWarnings() throws SQLException
	{
		return innerObject.getWarnings();
	}

	public boolean isCloseOnCompletion() throws SQLException
	{
		return innerObject.isCloseOnCompletion();
	}

	public boolean isClosed() throws SQLException
	{
		return innerObject.isClosed();
	}

	public boolean isPoolable() throws SQLException
	{
		return innerObject.isPoolable();
	}

	public boolean isWrapperFor(Class<?> p0) throws SQLException
	{
		return innerObject.isWrapperFor(p0);
	}

	public void setArray(int p0, Array p1) throws SQLException
	{
		saveValue(p0, p1);
		innerObject.setArray(p0, p1);
	}

	public void setAsciiStream(int p0, InputStream p1, int p2) throws SQLException
	{
		saveValue(p0, "<stream>");
		innerObject.setAsciiStream(p0, p1, p2);
	}

	public void setAsciiStream(int p0, InputStream p1, long p2) throws SQLException
	{
		saveValue(p0, "<stream>");
		innerObject.setAsciiStream(p0, p1, p2);
	}

	public void setAsciiStream(int p0, InputStream p1) throws SQLException
	{
		saveValue(p0, "<stream>");
		innerObject.setAsciiStream(p0, p1);
	}

	public void setBigDecimal(int p0, BigDecimal p1) throws SQLException
	{
		saveValue(p0, p1);
		innerObject.setBigDecimal(p0, p1);
	}

	public void setBinaryStream(int p0, InputStream p1, int p2) throws SQLException
	{
		saveValue(p0, "<stream>");
		innerObject.setBinaryStream(p0, p1, p2);
	}

	public void setBinaryStream(int p0, InputStream p1, long p2) throws SQLException
	{
		saveValue(p0, "<stream>");
		innerObject.setBinaryStream(p0, p1, p2);
	}

	public void setBinaryStream(int p0, InputStream p1) throws SQLException
	{
		saveValue(p0, "<stream>");
		innerObject.setBinaryStream(p0, p1);
	}

	public void setBlob(int p0, InputStream p1, long p2) throws SQLException
	{
		saveValue(p0, "<stream>");
		innerObject.setBlob(p0, p1, p2);
	}

	public void setBlob(int p0, InputStream p1) throws SQLException
	{
		saveValue(p0, "<stream>");
		innerObject.setBlob(p0, p1);
	}

	public void setBlob(int p0, Blob p1) throws SQLException
	{
		saveValue(p0, p1);
		innerObject.setBlob(p0, p1);
	}

	public void setBoolean(int p0, boolean p1) throws SQLException
	{
		saveValue(p0, Boolean.valueOf(p1));
		innerObject.setBoolean(p0, p1);
	}

	public void setByte(int p0, byte p1) throws SQLException
	{
		saveValue(p0, new Byte(p1));
		innerObject.setByte(p0, p1);
	}

	public void setBytes(int p0, byte[] p1) throws SQLException
	{
		saveValue(p0, "<bytes>");
		innerObject.setBytes(p0, p1);
	}

	public void setCharacterStream(int p0, Reader p1, int p2) throws SQLException
	{
		saveValue(p0, "<stream>");
		innerObject.setCharacterStream(p0, p1, p2);
	}

	public void setCharacterStream(int p0, Reader p1, long p2) throws SQLException
	{
		saveValue(p0, "<stream>");
		innerObject.setCharacterStream(p0, p1, p2);
	}

	public void setCharacterStream(int p0, Reader p1) throws SQLException
	{
		saveValue(p0, "<stream>");
		innerObject.setCharacterStream(p0, p1);
	}

	public void setClob(int p0, Reader p1, long p2) throws SQLException
	{
		saveValue(p0, "<stream>");
		innerObject.setClob(p0, p1, p2);
	}

	public void setClob(int p0, Reader p1) throws SQLException
	{
		saveValue(p0, "<stream>");
		innerObject.setClob(p0, p1);
	}

	public void setClob(int p0, Clob p1) throws SQLException
	{
		saveValue(p0, p1);
		innerObject.setClob(p0, p1);
	}

	public void setCursorName(String p0) throws SQLException
	{
		innerObject.setCursorName(p0);
	}

	public void setDate(int p0, Date p1, Calendar p2) throws SQLException
	{
		saveValue(p0, p1);
		innerObject.setDate(p0, p1, p2);
	}

	public void setDate(int p0, Date p1) throws SQLException
	{
		saveValue(p0, p1);
		innerObject.setDate(p0, p1);
	}

	public void setDouble(int p0, double p1) throws SQLException
	{
		saveValue(p0, new Double(p1));
		innerObject.setDouble(p0, p1);
	}

	public void setEscapeProcessing(boolean p0) throws SQLException
	{
		innerObject.setEscapeProcessing(p0);
	}

	public void setFetchDirection(int p0) throws SQLException
	{
		innerObject.setFetchDirection(p0);
	}

	public void setFetchSize(int p0) throws SQLException
	{
		innerObject.setFetchSize(p0);
	}

	public void setFloat(int p0, float p1) throws SQLException
	{
		saveValue(p0, new Float(p1));
		innerObject.setFloat(p0, p1);
	}

	public void setInt(int p0, int p1) throws SQLException
	{
		saveValue(p0, new Integer(p1));
		innerObject.setInt(p0, p1);
	}

	public void setLong(int p0, long p1) throws SQLException
	{
		saveValue(p0, new Long(p1));
		innerObject.setLong(p0, p1);
	}

	public void setMaxFieldSize(int p0) throws SQLException
	{
		innerObject.setMaxFieldSize(p0);
	}

	public void setMaxRows(int p0) throws SQLException
	{
		innerObject.setMaxRows(p0);
	}

	public void setNCharacterStream(int p0, Reader p1, long p2) throws SQLException
	{
		saveValue(p0, "<stream>");
		innerObject.setNCharacterStream(p0, p1, p2);
	}

	public void setNCharacterStream(int p0, Reader p1) throws SQLException
	{
		saveValue(p0, "<stream>");
		innerObject.setNCharacterStream(p0, p1);
	}

	public void setNClob(int p0, Reader p1, long p2) throws SQLException
	{
		saveValue(p0, "<stream>");
		innerObject.setNClob(p0, p1, p2);
	}

	public void setNClob(int p0, Reader p1) throws SQLException
	{
		saveValue(p0, "<stream>");
		innerObject.setNClob(p0, p1);
	}

	public void setNClob(int p0, NClob p1) throws SQLException
	{
		saveValue(p0, p1);
		innerObject.setNClob(p0, p1);
	}

	public void setNString(int p0, String p1) throws SQLException
	{
		saveValue(p0, p1);
		innerObject.setNString(p0, p1);
	}

	public void setNull(int p0, int p1, String p2) throws SQLException
	{
		saveValue(p0, null);
		innerObject.setNull(p0, p1, p2);
	}

	public void setNull(int p0, int p1) throws SQLException
	{
		saveValue(p0, null);
		innerObject.setNull(p0, p1);
	}

	public void setObject(int p0, Object p1, int p2, int p3) throws SQLException
	{
		saveValue(p0, p1);
		innerObject.setObject(p0, p1, p2, p3);
	}

	public void setObject(int p0, Object p1, int p2) throws SQLException
	{
		saveValue(p0, p1);
		innerObject.setObject(p0, p1, p2);
	}

	public void setObject(int p0, Object p1) throws SQLException
	{
		saveValue(p0, p1);
		innerObject.setObject(p0, p1);
	}

	public void setPoolable(boolean p0) throws SQLException
	{
		innerObject.setPoolable(p0);
	}

	public void setQueryTimeout(int p0) throws SQLException
	{
		innerObject.setQueryTimeout(p0);
	}

	public void setRef(int p0, Ref p1) throws SQLException
	{
		saveValue(p0, p1);
		innerObject.setRef(p0, p1);
	}

	public void setRowId(int p0, RowId p1) throws SQLException
	{
		saveValue(p0, p1);
		innerObject.setRowId(p0, p1);
	}

	public void setSQLXML(int p0, SQLXML p1) throws SQLException
	{
		saveValue(p0, p1);
		innerObject.setSQLXML(p0, p1);
	}

	public void setShort(int p0, short p1) throws SQLException
	{
		saveValue(p0, new Short(p1));
		innerObject.setShort(p0, p1);
	}

	public void setString(int p0, String p1) throws SQLException
	{
		saveValue(p0, p1);
		innerObject.setString(p0, p1);
	}

	public void setTime(int p0, Time p1, Calendar p2) throws SQLException
	{
		saveValue(p0, p1);
		innerObject.setTime(p0, p1, p2);
	}

	public void setTime(int p0, Time p1) throws SQLException
	{
		saveValue(p0, p1);
		innerObject.setTime(p0, p1);
	}

	public void setTimestamp(int p0, Timestamp p1, Calendar p2) throws SQLException
	{
		saveValue(p0, p1);
		innerObject.setTimestamp(p0, p1, p2);
	}

	public void setTimestamp(int p0, Timestamp p1) throws SQLException
	{
		saveValue(p0, p1);
		innerObject.setTimestamp(p0, p1);
	}

	public void setURL(int p0, URL p1) throws SQLException
	{
		saveValue(p0, p1);
		innerObject.setURL(p0, p1);
	}

	public void setUnicodeStream(int p0, InputStream p1, int p2) throws SQLException
	{
		saveValue(p0, "<stream>");
		innerObject.setUnicodeStream(p0, p1, p2);
	}

	public <T> T unwrap(Class<T> p0) throws SQLException
	{
		return innerObject.unwrap(p0);
	}

}
