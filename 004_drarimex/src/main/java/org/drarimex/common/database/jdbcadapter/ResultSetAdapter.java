package org.drarimex.common.database.jdbcadapter;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * A ResultSet that hands every call on to another one. Subclasses override the calls they need to
 * observe, e.g. close().
 */
public class ResultSetAdapter implements ResultSet
{
	protected ResultSet innerObject;

	public ResultSetAdapter(ResultSet rs)
	{
		innerObject = rs;
	}

	public boolean absolute(int p0) throws SQLException
	{
		return innerObject.absolute(p0);
	}

	public void afterLast() throws SQLException
	{
		innerObject.afterLast();
	}

	public void beforeFirst() throws SQLException
	{
		innerObject.beforeFirst();
	}

	public void cancelRowUpdates() throws SQLException
	{
		innerObject.cancelRowUpdates();
	}

	public void clearWarnings() throws SQLException
	{
		innerObject.clearWarnings();
	}

	public void close() throws SQLException
	{
		innerObject.close();
	}

	public void deleteRow() throws SQLException
	{
		innerObject.deleteRow();
	}

	public int findColumn(String p0) throws SQLException
	{
		return innerObject.findColumn(p0);
	}

	public boolean first() throws SQLException
	{
		return innerObject.first();
	}

	public Array getArray(String p0) throws SQLException
	{
		return innerObject.getArray(p0);
	}

	public Array getArray(int p0) throws SQLException
	{
		return innerObject.getArray(p0);
	}

	public InputStream getAsciiStream(String p0) throws SQLException
	{
		return innerObject.getAsciiStream(p0);
	}

	public InputStream getAsciiStream(int p0) throws SQLException
	{
		return innerObject.getAsciiStream(p0);
	}

	public BigDecimal getBigDecimal(String p0, int p1) throws SQLException
	{
		return innerObject.getBigDecimal(p0, p1);
	}

	public BigDecimal getBigDecimal(String p0) throws SQLException
	{
		return innerObject.getBigDecimal(p0);
	}

	public BigDecimal getBigDecimal(int p0, int p1) throws SQLException
	{
		return innerObject.getBigDecimal(p0, p1);
	}

	public BigDecimal getBigDecimal(int p0) throws SQLException
	{
		return innerObject.getBigDecimal(p0);
	}

	public InputStream getBinaryStream(String p0) throws SQLException
	{
		return innerObject.getBinaryStream(p0);
	}

	public InputStream getBinaryStream(int p0) throws SQLException
	{
		return innerObject.getBinaryStream(p0);
	}

	public Blob getBlob(String p0) throws SQLException
	{
		return innerObject.getBlob(p0);
	}

	public Blob getBlob(int p0) throws SQLException
	{
		return innerObject.getBlob(p0);
	}

	public boolean getBoolean(String p0) throws SQLException
	{
		return innerObject.getBoolean(p0);
	}

	public boolean getBoolean(int p0) throws SQLException
	{
		return innerObject.getBoolean(p0);
	}

	public byte getByte(String p0) throws SQLException
	{
		return innerObject.getByte(p0);
	}

	public byte getByte(int p0) throws SQLException
	{
		return innerObject.getByte(p0);
	}

	public byte[] getBytes(String p0) throws SQLException
	{
		return innerObject.getBytes(p0);
	}

	public byte[] getBytes(int p0) throws SQLException
	{
		return innerObject.getBytes(p0);
	}

	public Reader getCharacterStream(String p0) throws SQLException
	{
		return innerObject.getCharacterStream(p0);
	}

	public Reader getCharacterStream(int p0) throws SQLException
	{
		return innerObject.getCharacterStream(p0);
	}

	public Clob getClob(String p0) throws SQLException
	{
		return innerObject.getClob(p0);
	}

	public Clob getClob(int p0) throws SQLException
	{
		return innerObject.getClob(p0);
	}

	public int getConcurrency() throws SQLException
	{
		return innerObject.getConcurrency();
	}

	public String getCursorName() throws SQLException
	{
		return innerObject.getCursorName();
	}

	public Date getDate(String p0, Calendar p1) throws SQLException
	{
		return innerObject.getDate(p0, p1);
	}

	public Date getDate(String p0) throws SQLException
	{
		return innerObject.getDate(p0);
	}

	public Date getDate(int p0, Calendar p1) throws SQLException
	{
		return innerObject.getDate(p0, p1);
	}

	public Date getDate(int p0) throws SQLException
	{
		return innerObject.getDate(p0);
	}

	public double getDouble(String p0) throws SQLException
	{
		return innerObject.getDouble(p0);
	}

	public double getDouble(int p0) throws SQLException
	{
		return innerObject.getDouble(p0);
	}

	public int getFetchDirection() throws SQLException
	{
		return innerObject.getFetchDirection();
	}

	public int getFetchSize() throws SQLException
	{
		return innerObject.getFetchSize();
	}

	public float getFloat(String p0) throws SQLException
	{
		return innerObject.getFloat(p0);
	}

	public float getFloat(int p0) throws SQLException
	{
		return innerObject.getFloat(p0);
	}

	public int getHoldability() throws SQLException
	{
		return innerObject.getHoldability();
	}

	public int getInt(String p0) throws SQLException
	{
		return innerObject.getInt(p0);
	}

	public int getInt(int p0) throws SQLException
	{
		return innerObject.getInt(p0);
	}

	public long getLong(String p0) throws SQLException
	{
		return innerObject.getLong(p0);
	}

	public long getLong(int p0) throws SQLException
	{
		return innerObject.getLong(p0);
	}

	public ResultSetMetaData getMetaData() throws SQLException
	{
		return innerObject.getMetaData();
	}

	public Reader getNCharacterStream(String p0) throws SQLException
	{
		return innerObject.getNCharacterStream(p0);
	}

	public Reader getNCharacterStream(int p0) throws SQLException
	{
		return innerObject.getNCharacterStream(p0);
	}

	public NClob getNClob(String p0) throws SQLException
	{
		return innerObject.getNClob(p0);
	}

	public NClob getNClob(int p0) throws SQLException
	{
		return innerObject.getNClob(p0);
	}

	public String getNString(String p0) throws SQLException
	{
		return innerObject.getNString(p0);
	}

	public String getNString(int p0) throws SQLException
	{
		return innerObject.getNString(p0);
	}

	public <T> T getObject(String p0, Class<T> p1) throws SQLException
	{
		return innerObject.getObject(p0, p1);
	}

	public Object getObject(String p0, Map<String,Class<?>> p1) throws SQLException
	{
		return innerObject.getObject(p0, p1);
	}

	public Object getObject(String p0) throws SQLException
	{
		return innerObject.getObject(p0);
	}

	public <T> T getObject(int p0, Class<T> p1) throws SQLException
	{
		return innerObject.getObject(p0, p1);
	}

	public Object getObject(int p0, Map<String,Class<?>> p1) throws SQLException
	{
		return innerObject.getObject(p0, p1);
	}

	public Object getObject(int p0) throws SQLException
	{
		return innerObject.getObject(p0);
	}

	public Ref getRef(String p0) throws SQLException
	{
		return innerObject.getRef(p0);
	}

	public Ref getRef(int p0) throws SQLException
	{
		return innerObject.getRef(p0);
	}

	public int getRow() throws SQLException
	{
		return innerObject.getRow();
	}

	public RowId getRowId(String p0) throws SQLException
	{
		return innerObject.getRowId(p0);
	}

	public RowId getRowId(int p0) throws SQLException
	{
		return innerObject.getRowId(p0);
	}

	public SQLXML getSQLXML(String p0) throws SQLException
	{
		return innerObject.getSQLXML(p0);
	}

	public SQLXML getSQLXML(int p0) throws SQLException
	{
		return innerObject.getSQLXML(p0);
	}

	public short getShort(String p0) throws SQLException
	{
		return innerObject.getShort(p0);
	}

	public short getShort(int p0) throws SQLException
	{
		return innerObject.getShort(p0);
	}

	public Statement getStatement() throws SQLException
	{
		return innerObject.getStatement();
	}

	public String getString(String p0) throws SQLException
	{
		return innerObject.getString(p0);
	}

	public String getString(int p0) throws SQLException
	{
		return innerObject.getString(p0);
	}

	public Time getTime(String p0, Calendar p1) throws SQLException
	{
		return innerObject.getTime(p0, p1);
	}

	public Time getTime(String p0) throws SQLException
	{
		return innerObject.getTime(p0);
	}

	public Time getTime(int p0, Calendar p1) throws SQLException
	{
		return innerObject.getTime(p0, p1);
	}

	public Time getTime(int p0) throws SQLException
	{
		return innerObject.getTime(p0);
	}

	public Timestamp getTimestamp(String p0, Calendar p1) throws SQLException
	{
		return innerObject.getTimestamp(p0, p1);
	}

	public Timestamp getTimestamp(String p0) throws SQLException
	{
		return innerObject.getTimestamp(p0);
	}

	public Timestamp getTimestamp(int p0, Calendar p1) throws SQLException
	{
		return innerObject.getTimestamp(p0, p1);
	}

	public Timestamp getTimestamp(int p0) throws SQLException
	{
		return innerObject.getTimestamp(p0);
	}

	public int getType() throws SQLException
	{
		return innerObject.getType();
	}

	public URL getURL(String p0) throws SQLException
	{
		return innerObject.getURL(p0);
	}

	public URL getURL(int p0) throws SQLException
	{
		return innerObject.getURL(p0);
	}

	public InputStream getUnicodeStream(String p0) throws SQLException
	{
		return innerObject.getUnicodeStream(p0);
	}

	public InputStream getUnicodeStream(int p0) throws SQLException
	{
		return innerObject.getUnicodeStream(p0);
	}

	public SQLWarning getWarnings() throws SQLException
	{
		return innerObject.getWarnings();
	}

	public void insertRow() throws SQLException
	{
		innerObject.insertRow();
	}

	public boolean isAfterLast() throws SQLException
	{
		return innerObject.isAfterLast();
	}

	public boolean isBeforeFirst() throws SQLException
	{
		return innerObject.isBeforeFirst();
	}

	public boolean isClosed() throws SQLException
	{
		return innerObject.isClosed();
	}

	public boolean isFirst() throws SQLException
	{
		return innerObject.isFirst();
	}

	public boolean isLast() throws SQLException
	{
		return innerObject.isLast();
	}

	public boolean isWrapperFor(Class<?> p0) throws SQLException
	{
		return innerObject.isWrapperFor(p0);
	}

	public boolean last() throws SQLException
	{
		return innerObject.last();
	}

	public void moveToCurrentRow() throws SQLException
	{
		innerObject.moveToCurrentRow();
	}

	public void moveToInsertRow() throws SQLException
	{
		innerObject.moveToInsertRow();
	}

	public boolean next() throws SQLException
	{
		return innerObject.next();
	}

	public boolean previous() throws SQLException
	{
		return innerObject.previous();
	}

	public void refreshRow() throws SQLException
	{
		innerObject.refreshRow();
	}

	public boolean relative(int p0) throws SQLException
	{
		return innerObject.relative(p0);
	}

	public boolean rowDeleted() throws SQLException
	{
		return innerObject.rowDeleted();
	}

	public boolean rowInserted() throws SQLException
	{
		return innerObject.rowInserted();
	}

	public boolean rowUpdated() throws SQLException
	{
		return innerObject.rowUpdated();
	}

	public void setFetchDirection(int p0) throws SQLException
	{
		innerObject.setFetchDirection(p0);
	}

	public void setFetchSize(int p0) throws SQLException
	{
		innerObject.setFetchSize(p0);
	}

	public <T> T unwrap(Class<T> p0) throws SQLException
	{
		return innerObject.unwrap(p0);
	}

	public void updateArray(String p0, Array p1) throws SQLException
	{
		innerObject.updateArray(p0, p1);
	}

	public void updateArray(int p0, Array p1) throws SQLException
	{
		innerObject.updateArray(p0, p1);
	}

	public void updateAsciiStream(String p0, InputStream p1, int p2) throws SQLException
	{
		innerObject.updateAsciiStream(p0, p1, p2);
	}

	public void updateAsciiStream(String p0, InputStream p1, long p2) throws SQLException
	{
		innerObject.updateAsciiStream(p0, p1, p2);
	}

	public void updateAsciiStream(String p0, InputStream p1) throws SQLException
	{
		innerObject.updateAsciiStream(p0, p1);
	}

	public void updateAsciiStream(int p0, InputStream p1, int p2) throws SQLException
	{
		innerObject.updateAsciiStream(p0, p1, p2);
	}

	public void updateAsciiStream(int p0, InputStream p1, long p2) throws SQLException
	{
		innerObject.updateAsciiStream(p0, p1, p2);
	}

	public void updateAsciiStream(int p0, InputStream p1) throws SQLException
	{
		innerObject.updateAsciiStream(p0, p1);
	}

	public void updateBigDecimal(String p0, BigDecimal p1) throws SQLException
	{
		innerObject.updateBigDecimal(p0, p1);
	}

	public void updateBigDecimal(int p0, BigDecimal p1) throws SQLException
	{
		innerObject.updateBigDecimal(p0, p1);
	}

	public void updateBinaryStream(String p0, InputStream p1, int p2) throws SQLException
	{
		innerObject.updateBinaryStream(p0, p1, p2);
	}

	public void updateBinaryStream(String p0, InputStream p1, long p2) throws SQLException
	{
		innerObject.updateBinaryStream(p0, p1, p2);
	}

	public void updateBinaryStream(String p0, InputStream p1) throws SQLException
	{
		innerObject.updateBinaryStream(p0, p1);
	}

	public void updateBinaryStream(int p0, InputStream p1, int p2) throws SQLException
	{
		innerObject.updateBinaryStream(p0, p1, p2);
	}

	public void updateBinaryStream(int p0, InputStream p1, long p2) throws SQLException
	{
		innerObject.updateBinaryStream(p0, p1, p2);
	}

	public void updateBinaryStream(int p0, InputStream p1) throws SQLException
	{
		innerObject.updateBinaryStream(p0, p1);
	}

	public void updateBlob(String p0, InputStream p1, long p2) throws SQLException
	{
		innerObject.updateBlob(p0, p1, p2);
	}

	public void updateBlob(String p0, InputStream p1) throws SQLException
	{
		innerObject.updateBlob(p0, p1);
	}

	public void updateBlob(String p0, Blob p1) throws SQLException
	{
		innerObject.updateBlob(p0, p1);
	}

	public void updateBlob(int p0, InputStream p1, long p2) throws SQLException
	{
		innerObject.updateBlob(p0, p1, p2);
	}

	public void updateBlob(int p0, InputStream p1) throws SQLException
	{
		innerObject.updateBlob(p0, p1);
	}

	public void updateBlob(int p0, Blob p1) throws SQLException
	{
		innerObject.updateBlob(p0, p1);
	}

	public void updateBoolean(String p0, boolean p1) throws SQLException
	{
		innerObject.updateBoolean(p0, p1);
	}

	public void updateBoolean(int p0, boolean p1) throws SQLException
	{
		innerObject.updateBoolean(p0, p1);
	}

	public void updateByte(String p0, byte p1) throws SQLException
	{
		innerObject.updateByte(p0, p1);
	}

	public void updateByte(int p0, byte p1) throws SQLException
	{
		innerObject.updateByte(p0, p1);
	}

	public void updateBytes(String p0, byte[] p1) throws SQLException
	{
		innerObject.updateBytes(p0, p1);
	}

	public void updateBytes(int p0, byte[] p1) throws SQLException
	{
		innerObject.updateBytes(p0, p1);
	}

	public void updateCharacterStream(String p0, Reader p1, int p2) throws SQLException
	{
		innerObject.updateCharacterStream(p0, p1, p2);
	}

	public void updateCharacterStream(String p0, Reader p1, long p2) throws SQLException
	{
		innerObject.updateCharacterStream(p0, p1, p2);
	}

	public void updateCharacterStream(String p0, Reader p1) throws SQLException
	{
		innerObject.updateCharacterStream(p0, p1);
	}

	public void updateCharacterStream(int p0, Reader p1, int p2) throws SQLException
	{
		innerObject.updateCharacterStream(p0, p1, p2);
	}

	public void updateCharacterStream(int p0, Reader p1, long p2) throws SQLException
	{
		innerObject.updateCharacterStream(p0, p1, p2);
	}

	public void updateCharacterStream(int p0, Reader p1) throws SQLException
	{
		innerObject.updateCharacterStream(p0, p1);
	}

	public void updateClob(String p0, Reader p1, long p2) throws SQLException
	{
		innerObject.updateClob(p0, p1, p2);
	}

	public void updateClob(String p0, Reader p1) throws SQLException
	{
		innerObject.updateClob(p0, p1);
	}

	public void updateClob(String p0, Clob p1) throws SQLException
	{
		innerObject.updateClob(p0, p1);
	}

	public void updateClob(int p0, Reader p1, long p2) throws SQLException
	{
		innerObject.updateClob(p0, p1, p2);
	}

	public void updateClob(int p0, Reader p1) throws SQLException
	{
		innerObject.updateClob(p0, p1);
	}

	public void updateClob(int p0, Clob p1) throws SQLException
	{
		innerObject.updateClob(p0, p1);
	}

	public void updateDate(String p0, Date p1) throws SQLException
	{
		innerObject.updateDate(p0, p1);
	}

	public void updateDate(int p0, Date p1) throws SQLException
	{
		innerObject.updateDate(p0, p1);
	}

	public void updateDouble(String p0, double p1) throws SQLException
	{
		innerObject.updateDouble(p0, p1);
	}

	public void updateDouble(int p0, double p1) throws SQLException
	{
		innerObject.updateDouble(p0, p1);
	}

	public void updateFloat(String p0, float p1) throws SQLException
	{
		innerObject.updateFloat(p0, p1);
	}

	public void updateFloat(int p0, float p1) throws SQLException
	{
		innerObject.updateFloat(p0, p1);
	}

	public void updateInt(String p0, int p1) throws SQLException
	{
		innerObject.updateInt(p0, p1);
	}

	public void updateInt(int p0, int p1) throws SQLException
	{
		innerObject.updateInt(p0, p1);
	}

	public void updateLong(String p0, long p1) throws SQLException
	{
		innerObject.updateLong(p0, p1);
	}

	public void updateLong(int p0, long p1) throws SQLException
	{
		innerObject.updateLong(p0, p1);
	}

	public void updateNCharacterStream(String p0, Reader p1, long p2) throws SQLException
	{
		innerObject.updateNCharacterStream(p0, p1, p2);
	}

	public void updateNCharacterStream(String p0, Reader p1) throws SQLException
	{
		innerObject.updateNCharacterStream(p0, p1);
	}

	public void updateNCharacterStream(int p0, Reader p1, long p2) throws SQLException
	{
		innerObject.updateNCharacterStream(p0, p1, p2);
	}

	public void updateNCharacterStream(int p0, Reader p1) throws SQLException
	{
		innerObject.updateNCharacterStream(p0, p1);
	}

	public void updateNClob(String p0, Reader p1, long p2) throws SQLException
	{
		innerObject.updateNClob(p0, p1, p2);
	}

	public void updateNClob(String p0, Reader p1) throws SQLException
	{
		innerObject.updateNClob(p0, p1);
	}

	public void updateNClob(String p0, NClob p1) throws SQLException
	{
		innerObject.updateNClob(p0, p1);
	}

	public void updateNClob(int p0, Reader p1, long p2) throws SQLException
	{
		innerObject.updateNClob(p0, p1, p2);
	}

	public void updateNClob(int p0, Reader p1) throws SQLException
	{
		innerObject.updateNClob(p0, p1);
	}

	public void updateNClob(int p0, NClob p1) throws SQLException
	{
		innerObject.updateNClob(p0, p1);
	}

	public void updateNString(String p0, String p1) throws SQLException
	{
		innerObject.updateNString(p0, p1);
	}

	public void updateNString(int p0, String p1) throws SQLException
	{
		innerObject.updateNString(p0, p1);
	}

	public void updateNull(String p0) throws SQLException
	{
		innerObject.updateNull(p0);
	}

	public void updateNull(int p0) throws SQLException
	{
		innerObject.updateNull(p0);
	}

	public void updateObject(String p0, Object p1, int p2) throws SQLException
	{
		innerObject.updateObject(p0, p1, p2);
	}

	public void updateObject(String p0, Object p1) throws SQLException
	{
		innerObject.updateObject(p0, p1);
	}

	public void updateObject(int p0, Object p1, int p2) throws SQLException
	{
		innerObject.updateObject(p0, p1, p2);
	}

	public void updateObject(int p0, Object p1) throws SQLException
	{
		innerObject.updateObject(p0, p1);
	}

	public void updateRef(String p0, Ref p1) throws SQLException
	{
		innerObject.updateRef(p0, p1);
	}

	public void updateRef(int p0, Ref p1) throws SQLException
	{
		innerObject.updateRef(p0, p1);
	}

	public void updateRow() throws SQLException
	{
		innerObject.updateRow();
	}

	public void updateRowId(String p0, RowId p1) throws SQLException
	{
		innerObject.updateRowId(p0, p1);
	}

	public void updateRowId(int p0, RowId p1) throws SQLException
	{
		innerObject.updateRowId(p0, p1);
	}

	public void updateSQLXML(String p0, SQLXML p1) throws SQLException
	{
		innerObject.updateSQLXML(p0, p1);
	}

	public void updateSQLXML(int p0, SQLXML p1) throws SQLException
	{
		innerObject.updateSQLXML(p0, p1);
	}

	public void updateShort(String p0, short p1) throws SQLException
	{
		innerObject.updateShort(p0, p1);
	}

	public void updateShort(int p0, short p1) throws SQLException
	{
		innerObject.updateShort(p0, p1);
	}

	public void updateString(String p0, String p1) throws SQLException
	{
		innerObject.updateString(p0, p1);
	}

	public void updateString(int p0, String p1) throws SQLException
	{
		innerObject.updateString(p0, p1);
	}

	public void updateTime(String p0, Time p1) throws SQLException
	{
		innerObject.updateTime(p0, p1);
	}

	public void updateTime(int p0, Time p1) throws SQLException
	{
		innerObject.updateTime(p0, p1);
	}

	public void updateTimestamp(String p0, Timestamp p1) throws SQLException
	{
		innerObject.updateTimestamp(p0, p1);
	}

	public void updateTimestamp(int p0, Timestamp p1) throws SQLException
	{
		innerObject.updateTimestamp(p0, p1);
	}

	public boolean wasNull() throws SQLException
	{
		return innerObject.wasNull();
	}

}
