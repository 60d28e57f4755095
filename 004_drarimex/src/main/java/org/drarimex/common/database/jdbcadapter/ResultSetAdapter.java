/*
 * Wraps one JDBC ResultSet supplied at construction and forwards each ResultSet call to it
 * unchanged, passing arguments, results and exceptions through as they are. The adapter holds no
 * state besides the wrapped reference. Cursor position, the current row, pending updates, warnings
 * and the SQL NULL flag all live in the wrapped object. A subclass changes behaviour by overriding
 * single methods and calling the inner object itself. Any method it leaves alone keeps the wrapped
 * result set's behaviour.
 */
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
	/**
	 * Protected so subclasses can call the wrapped result set directly. It is not final, so a
	 * subclass may replace it, after which every forwarding method acts on the new object.
	 */
	protected ResultSet innerObject;

	/**
	 * Stores the reference without a null check: with null, construction succeeds but the first
	 * forwarded call throws NullPointerException. The same object is kept, so calls made on rs
	 * elsewhere move the same cursor this adapter reads.
	 */
	public ResultSetAdapter(ResultSet rs)
	{
		innerObject = rs;
	}

	/**
	 * The cursor moves (this one and first, last, next, previous, relative, beforeFirst,
	 * afterLast) change the position held by the wrapped object. Whether backward or absolute
	 * moves are allowed depends on the type it reports through getType.
	 */
	public boolean absolute(int row) throws SQLException
	{
		return innerObject.absolute(row);
	}

	public void afterLast() throws SQLException
	{
		innerObject.afterLast();
	}

	/**
	 * beforeFirst and afterLast leave no current row, so getters called right after them fail
	 * inside the wrapped object until a move lands on a row.
	 */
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

	/**
	 * Closing is forwarded once. A subclass that overrides close to observe it must still call
	 * innerObject.close() or super.close(), or the wrapped result set and its resources stay open.
	 */
	public void close() throws SQLException
	{
		innerObject.close();
	}

	public void deleteRow() throws SQLException
	{
		innerObject.deleteRow();
	}

	/**
	 * Labels are resolved by the wrapped object, so how a label matches a column, including case
	 * and repeated labels, follows the driver behind it.
	 */
	public int findColumn(String columnLabel) throws SQLException
	{
		return innerObject.findColumn(columnLabel);
	}

	public boolean first() throws SQLException
	{
		return innerObject.first();
	}

	/**
	 * Each typed getter below, in both its label and index forms, reads the current row of the
	 * wrapped object. Column indexes start at 1 as in any ResultSet.
	 */
	public Array getArray(String columnLabel) throws SQLException
	{
		return innerObject.getArray(columnLabel);
	}

	public Array getArray(int columnIndex) throws SQLException
	{
		return innerObject.getArray(columnIndex);
	}

	public InputStream getAsciiStream(String columnLabel) throws SQLException
	{
		return innerObject.getAsciiStream(columnLabel);
	}

	public InputStream getAsciiStream(int columnIndex) throws SQLException
	{
		return innerObject.getAsciiStream(columnIndex);
	}

	/**
	 * The scale overloads of getBigDecimal are the older JDBC forms and are passed on like the
	 * rest. A subclass that overrides getBigDecimal must cover all four overloads to see every
	 * call.
	 */
	public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException
	{
		return innerObject.getBigDecimal(columnLabel, scale);
	}

	public BigDecimal getBigDecimal(String columnLabel) throws SQLException
	{
		return innerObject.getBigDecimal(columnLabel);
	}

	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException
	{
		return innerObject.getBigDecimal(columnIndex, scale);
	}

	public BigDecimal getBigDecimal(int columnIndex) throws SQLException
	{
		return innerObject.getBigDecimal(columnIndex);
	}

	public InputStream getBinaryStream(String columnLabel) throws SQLException
	{
		return innerObject.getBinaryStream(columnLabel);
	}

	public InputStream getBinaryStream(int columnIndex) throws SQLException
	{
		return innerObject.getBinaryStream(columnIndex);
	}

	/**
	 * LOB and stream getters return the wrapped object's handles and streams directly. The adapter
	 * neither copies nor tracks them, so a subclass watching close cannot tell whether they are
	 * still being read.
	 */
	public Blob getBlob(String columnLabel) throws SQLException
	{
		return innerObject.getBlob(columnLabel);
	}

	public Blob getBlob(int columnIndex) throws SQLException
	{
		return innerObject.getBlob(columnIndex);
	}

	/**
	 * Primitive getters such as this one return false or 0 for SQL NULL, as ResultSet specifies,
	 * so callers must ask wasNull afterwards. That works only because wasNull reaches the same
	 * wrapped object.
	 */
	public boolean getBoolean(String columnLabel) throws SQLException
	{
		return innerObject.getBoolean(columnLabel);
	}

	public boolean getBoolean(int columnIndex) throws SQLException
	{
		return innerObject.getBoolean(columnIndex);
	}

	public byte getByte(String columnLabel) throws SQLException
	{
		return innerObject.getByte(columnLabel);
	}

	public byte getByte(int columnIndex) throws SQLException
	{
		return innerObject.getByte(columnIndex);
	}

	public byte[] getBytes(String columnLabel) throws SQLException
	{
		return innerObject.getBytes(columnLabel);
	}

	public byte[] getBytes(int columnIndex) throws SQLException
	{
		return innerObject.getBytes(columnIndex);
	}

	public Reader getCharacterStream(String columnLabel) throws SQLException
	{
		return innerObject.getCharacterStream(columnLabel);
	}

	public Reader getCharacterStream(int columnIndex) throws SQLException
	{
		return innerObject.getCharacterStream(columnIndex);
	}

	public Clob getClob(String columnLabel) throws SQLException
	{
		return innerObject.getClob(columnLabel);
	}

	public Clob getClob(int columnIndex) throws SQLException
	{
		return innerObject.getClob(columnIndex);
	}

	/**
	 * Concurrency and type describe the wrapped result set; the update methods further down
	 * succeed only if it reports an updatable concurrency.
	 */
	public int getConcurrency() throws SQLException
	{
		return innerObject.getConcurrency();
	}

	/**
	 * The cursor name is the wrapped object's, so positioned updates that use it act on that
	 * cursor outside this adapter.
	 */
	public String getCursorName() throws SQLException
	{
		return innerObject.getCursorName();
	}

	/**
	 * The Calendar is handed on unchanged; the wrapped object decides how the stored value is
	 * placed in that calendar's time zone.
	 */
	public Date getDate(String columnLabel, Calendar cal) throws SQLException
	{
		return innerObject.getDate(columnLabel, cal);
	}

	public Date getDate(String columnLabel) throws SQLException
	{
		return innerObject.getDate(columnLabel);
	}

	public Date getDate(int columnIndex, Calendar cal) throws SQLException
	{
		return innerObject.getDate(columnIndex, cal);
	}

	public Date getDate(int columnIndex) throws SQLException
	{
		return innerObject.getDate(columnIndex);
	}

	public double getDouble(String columnLabel) throws SQLException
	{
		return innerObject.getDouble(columnLabel);
	}

	public double getDouble(int columnIndex) throws SQLException
	{
		return innerObject.getDouble(columnIndex);
	}

	public int getFetchDirection() throws SQLException
	{
		return innerObject.getFetchDirection();
	}

	public int getFetchSize() throws SQLException
	{
		return innerObject.getFetchSize();
	}

	public float getFloat(String columnLabel) throws SQLException
	{
		return innerObject.getFloat(columnLabel);
	}

	public float getFloat(int columnIndex) throws SQLException
	{
		return innerObject.getFloat(columnIndex);
	}

	public int getHoldability() throws SQLException
	{
		return innerObject.getHoldability();
	}

	public int getInt(String columnLabel) throws SQLException
	{
		return innerObject.getInt(columnLabel);
	}

	public int getInt(int columnIndex) throws SQLException
	{
		return innerObject.getInt(columnIndex);
	}

	public long getLong(String columnLabel) throws SQLException
	{
		return innerObject.getLong(columnLabel);
	}

	public long getLong(int columnIndex) throws SQLException
	{
		return innerObject.getLong(columnIndex);
	}

	/**
	 * Metadata comes straight from the wrapped object, so column counts and names describe its
	 * columns even when a subclass alters the values its getters return.
	 */
	public ResultSetMetaData getMetaData() throws SQLException
	{
		return innerObject.getMetaData();
	}

	public Reader getNCharacterStream(String columnLabel) throws SQLException
	{
		return innerObject.getNCharacterStream(columnLabel);
	}

	public Reader getNCharacterStream(int columnIndex) throws SQLException
	{
		return innerObject.getNCharacterStream(columnIndex);
	}

	public NClob getNClob(String columnLabel) throws SQLException
	{
		return innerObject.getNClob(columnLabel);
	}

	public NClob getNClob(int columnIndex) throws SQLException
	{
		return innerObject.getNClob(columnIndex);
	}

	public String getNString(String columnLabel) throws SQLException
	{
		return innerObject.getNString(columnLabel);
	}

	public String getNString(int columnIndex) throws SQLException
	{
		return innerObject.getNString(columnIndex);
	}

	/**
	 * The generic getObject overloads forward the requested class or type map; the conversion, and
	 * the exception when a value cannot become that class, come from the wrapped object.
	 */
	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException
	{
		return innerObject.getObject(columnLabel, type);
	}

	public Object getObject(String columnLabel, Map<String,Class<?>> map) throws SQLException
	{
		return innerObject.getObject(columnLabel, map);
	}

	public Object getObject(String columnLabel) throws SQLException
	{
		return innerObject.getObject(columnLabel);
	}

	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException
	{
		return innerObject.getObject(columnIndex, type);
	}

	public Object getObject(int columnIndex, Map<String,Class<?>> map) throws SQLException
	{
		return innerObject.getObject(columnIndex, map);
	}

	public Object getObject(int columnIndex) throws SQLException
	{
		return innerObject.getObject(columnIndex);
	}

	public Ref getRef(String columnLabel) throws SQLException
	{
		return innerObject.getRef(columnLabel);
	}

	public Ref getRef(int columnIndex) throws SQLException
	{
		return innerObject.getRef(columnIndex);
	}

	public int getRow() throws SQLException
	{
		return innerObject.getRow();
	}

	public RowId getRowId(String columnLabel) throws SQLException
	{
		return innerObject.getRowId(columnLabel);
	}

	public RowId getRowId(int columnIndex) throws SQLException
	{
		return innerObject.getRowId(columnIndex);
	}

	public SQLXML getSQLXML(String columnLabel) throws SQLException
	{
		return innerObject.getSQLXML(columnLabel);
	}

	public SQLXML getSQLXML(int columnIndex) throws SQLException
	{
		return innerObject.getSQLXML(columnIndex);
	}

	public short getShort(String columnLabel) throws SQLException
	{
		return innerObject.getShort(columnLabel);
	}

	public short getShort(int columnIndex) throws SQLException
	{
		return innerObject.getShort(columnIndex);
	}

	/**
	 * Returns the wrapped object's statement, not a wrapper. Code that reaches the statement this
	 * way and closes it also closes the wrapped result set without passing through this adapter's
	 * close.
	 */
	public Statement getStatement() throws SQLException
	{
		return innerObject.getStatement();
	}

	public String getString(String columnLabel) throws SQLException
	{
		return innerObject.getString(columnLabel);
	}

	public String getString(int columnIndex) throws SQLException
	{
		return innerObject.getString(columnIndex);
	}

	public Time getTime(String columnLabel, Calendar cal) throws SQLException
	{
		return innerObject.getTime(columnLabel, cal);
	}

	public Time getTime(String columnLabel) throws SQLException
	{
		return innerObject.getTime(columnLabel);
	}

	public Time getTime(int columnIndex, Calendar cal) throws SQLException
	{
		return innerObject.getTime(columnIndex, cal);
	}

	public Time getTime(int columnIndex) throws SQLException
	{
		return innerObject.getTime(columnIndex);
	}

	public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException
	{
		return innerObject.getTimestamp(columnLabel, cal);
	}

	public Timestamp getTimestamp(String columnLabel) throws SQLException
	{
		return innerObject.getTimestamp(columnLabel);
	}

	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException
	{
		return innerObject.getTimestamp(columnIndex, cal);
	}

	public Timestamp getTimestamp(int columnIndex) throws SQLException
	{
		return innerObject.getTimestamp(columnIndex);
	}

	public int getType() throws SQLException
	{
		return innerObject.getType();
	}

	public URL getURL(String columnLabel) throws SQLException
	{
		return innerObject.getURL(columnLabel);
	}

	public URL getURL(int columnIndex) throws SQLException
	{
		return innerObject.getURL(columnIndex);
	}

	/**
	 * Forwarded like any other getter even though ResultSet marks it deprecated, so what it
	 * returns or throws depends entirely on the wrapped driver.
	 */
	public InputStream getUnicodeStream(String columnLabel) throws SQLException
	{
		return innerObject.getUnicodeStream(columnLabel);
	}

	public InputStream getUnicodeStream(int columnIndex) throws SQLException
	{
		return innerObject.getUnicodeStream(columnIndex);
	}

	/**
	 * Warnings collected on the wrapped object are returned; clearWarnings above clears that same
	 * chain.
	 */
	public SQLWarning getWarnings() throws SQLException
	{
		return innerObject.getWarnings();
	}

	/**
	 * insertRow, moveToInsertRow and moveToCurrentRow form the wrapped object's insert sequence.
	 * Move to the insert row, set columns with the update methods, call insertRow, then move back.
	 */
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

	/**
	 * Reports the wrapped object's closed state, so it turns true after close here or after the
	 * wrapped result set is closed by any other path.
	 */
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

	/**
	 * Wrapper queries skip the adapter itself: isWrapperFor and unwrap answer for the wrapped
	 * object, so a request for ResultSetAdapter or a subclass is decided by the inner object's own
	 * rules.
	 */
	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		return innerObject.isWrapperFor(iface);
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

	/**
	 * next drives the usual read loop and returns false once the wrapped cursor passes the last
	 * row. A subclass that counts rows or detects the end can override just this method.
	 */
	public boolean next() throws SQLException
	{
		return innerObject.next();
	}

	public boolean previous() throws SQLException
	{
		return innerObject.previous();
	}

	/**
	 * Reloads the current row in the wrapped object and drops any update calls made since the last
	 * updateRow; cancelRowUpdates above drops them without reloading.
	 */
	public void refreshRow() throws SQLException
	{
		innerObject.refreshRow();
	}

	public boolean relative(int rows) throws SQLException
	{
		return innerObject.relative(rows);
	}

	/**
	 * rowDeleted, rowInserted and rowUpdated report what the wrapped object detects for its
	 * current row.
	 */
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

	/**
	 * Fetch direction and size are hints kept by the wrapped object; getFetchDirection and
	 * getFetchSize read back whatever it retained.
	 */
	public void setFetchDirection(int direction) throws SQLException
	{
		innerObject.setFetchDirection(direction);
	}

	public void setFetchSize(int rows) throws SQLException
	{
		innerObject.setFetchSize(rows);
	}

	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		return innerObject.unwrap(iface);
	}

	/**
	 * Update methods change only the current row or the insert row held by the wrapped object.
	 * Nothing reaches the database until updateRow or insertRow is called.
	 */
	public void updateArray(String columnLabel, Array x) throws SQLException
	{
		innerObject.updateArray(columnLabel, x);
	}

	public void updateArray(int columnIndex, Array x) throws SQLException
	{
		innerObject.updateArray(columnIndex, x);
	}

	/**
	 * The int and long length overloads of the stream updaters are kept apart. Each calls the
	 * matching overload on the wrapped object, so an int length is not widened into the long form
	 * here.
	 */
	public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException
	{
		innerObject.updateAsciiStream(columnLabel, x, length);
	}

	public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException
	{
		innerObject.updateAsciiStream(columnLabel, x, length);
	}

	/**
	 * The forms without a length leave it to the wrapped object to read the stream to its end.
	 */
	public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException
	{
		innerObject.updateAsciiStream(columnLabel, x);
	}

	public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException
	{
		innerObject.updateAsciiStream(columnIndex, x, length);
	}

	public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException
	{
		innerObject.updateAsciiStream(columnIndex, x, length);
	}

	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException
	{
		innerObject.updateAsciiStream(columnIndex, x);
	}

	public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException
	{
		innerObject.updateBigDecimal(columnLabel, x);
	}

	public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException
	{
		innerObject.updateBigDecimal(columnIndex, x);
	}

	public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException
	{
		innerObject.updateBinaryStream(columnLabel, x, length);
	}

	public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException
	{
		innerObject.updateBinaryStream(columnLabel, x, length);
	}

	public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException
	{
		innerObject.updateBinaryStream(columnLabel, x);
	}

	public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException
	{
		innerObject.updateBinaryStream(columnIndex, x, length);
	}

	public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException
	{
		innerObject.updateBinaryStream(columnIndex, x, length);
	}

	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException
	{
		innerObject.updateBinaryStream(columnIndex, x);
	}

	/**
	 * The stream passed in is handed over as it is; the adapter neither reads, buffers nor closes
	 * it.
	 */
	public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException
	{
		innerObject.updateBlob(columnLabel, inputStream, length);
	}

	public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException
	{
		innerObject.updateBlob(columnLabel, inputStream);
	}

	public void updateBlob(String columnLabel, Blob x) throws SQLException
	{
		innerObject.updateBlob(columnLabel, x);
	}

	public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException
	{
		innerObject.updateBlob(columnIndex, inputStream, length);
	}

	public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException
	{
		innerObject.updateBlob(columnIndex, inputStream);
	}

	public void updateBlob(int columnIndex, Blob x) throws SQLException
	{
		innerObject.updateBlob(columnIndex, x);
	}

	public void updateBoolean(String columnLabel, boolean x) throws SQLException
	{
		innerObject.updateBoolean(columnLabel, x);
	}

	public void updateBoolean(int columnIndex, boolean x) throws SQLException
	{
		innerObject.updateBoolean(columnIndex, x);
	}

	public void updateByte(String columnLabel, byte x) throws SQLException
	{
		innerObject.updateByte(columnLabel, x);
	}

	public void updateByte(int columnIndex, byte x) throws SQLException
	{
		innerObject.updateByte(columnIndex, x);
	}

	public void updateBytes(String columnLabel, byte[] x) throws SQLException
	{
		innerObject.updateBytes(columnLabel, x);
	}

	public void updateBytes(int columnIndex, byte[] x) throws SQLException
	{
		innerObject.updateBytes(columnIndex, x);
	}

	public void updateCharacterStream(String columnLabel, Reader reader, int length) throws SQLException
	{
		innerObject.updateCharacterStream(columnLabel, reader, length);
	}

	public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException
	{
		innerObject.updateCharacterStream(columnLabel, reader, length);
	}

	public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException
	{
		innerObject.updateCharacterStream(columnLabel, reader);
	}

	public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException
	{
		innerObject.updateCharacterStream(columnIndex, x, length);
	}

	public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException
	{
		innerObject.updateCharacterStream(columnIndex, x, length);
	}

	public void updateCharacterStream(int columnIndex, Reader x) throws SQLException
	{
		innerObject.updateCharacterStream(columnIndex, x);
	}

	public void updateClob(String columnLabel, Reader reader, long length) throws SQLException
	{
		innerObject.updateClob(columnLabel, reader, length);
	}

	public void updateClob(String columnLabel, Reader reader) throws SQLException
	{
		innerObject.updateClob(columnLabel, reader);
	}

	public void updateClob(String columnLabel, Clob x) throws SQLException
	{
		innerObject.updateClob(columnLabel, x);
	}

	public void updateClob(int columnIndex, Reader reader, long length) throws SQLException
	{
		innerObject.updateClob(columnIndex, reader, length);
	}

	public void updateClob(int columnIndex, Reader reader) throws SQLException
	{
		innerObject.updateClob(columnIndex, reader);
	}

	public void updateClob(int columnIndex, Clob x) throws SQLException
	{
		innerObject.updateClob(columnIndex, x);
	}

	/**
	 * Date here is the imported java.sql.Date, the same type the getDate overloads above return.
	 */
	public void updateDate(String columnLabel, Date x) throws SQLException
	{
		innerObject.updateDate(columnLabel, x);
	}

	public void updateDate(int columnIndex, Date x) throws SQLException
	{
		innerObject.updateDate(columnIndex, x);
	}

	public void updateDouble(String columnLabel, double x) throws SQLException
	{
		innerObject.updateDouble(columnLabel, x);
	}

	public void updateDouble(int columnIndex, double x) throws SQLException
	{
		innerObject.updateDouble(columnIndex, x);
	}

	public void updateFloat(String columnLabel, float x) throws SQLException
	{
		innerObject.updateFloat(columnLabel, x);
	}

	public void updateFloat(int columnIndex, float x) throws SQLException
	{
		innerObject.updateFloat(columnIndex, x);
	}

	public void updateInt(String columnLabel, int x) throws SQLException
	{
		innerObject.updateInt(columnLabel, x);
	}

	public void updateInt(int columnIndex, int x) throws SQLException
	{
		innerObject.updateInt(columnIndex, x);
	}

	public void updateLong(String columnLabel, long x) throws SQLException
	{
		innerObject.updateLong(columnLabel, x);
	}

	public void updateLong(int columnIndex, long x) throws SQLException
	{
		innerObject.updateLong(columnIndex, x);
	}

	public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException
	{
		innerObject.updateNCharacterStream(columnLabel, reader, length);
	}

	public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException
	{
		innerObject.updateNCharacterStream(columnLabel, reader);
	}

	public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException
	{
		innerObject.updateNCharacterStream(columnIndex, x, length);
	}

	public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException
	{
		innerObject.updateNCharacterStream(columnIndex, x);
	}

	public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException
	{
		innerObject.updateNClob(columnLabel, reader, length);
	}

	public void updateNClob(String columnLabel, Reader reader) throws SQLException
	{
		innerObject.updateNClob(columnLabel, reader);
	}

	public void updateNClob(String columnLabel, NClob nClob) throws SQLException
	{
		innerObject.updateNClob(columnLabel, nClob);
	}

	public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException
	{
		innerObject.updateNClob(columnIndex, reader, length);
	}

	public void updateNClob(int columnIndex, Reader reader) throws SQLException
	{
		innerObject.updateNClob(columnIndex, reader);
	}

	public void updateNClob(int columnIndex, NClob nClob) throws SQLException
	{
		innerObject.updateNClob(columnIndex, nClob);
	}

	public void updateNString(String columnLabel, String nString) throws SQLException
	{
		innerObject.updateNString(columnLabel, nString);
	}

	public void updateNString(int columnIndex, String nString) throws SQLException
	{
		innerObject.updateNString(columnIndex, nString);
	}

	/**
	 * Sets the column to SQL NULL in the wrapped row buffer. For columns set through primitive
	 * updaters, this is the only way to store NULL.
	 */
	public void updateNull(String columnLabel) throws SQLException
	{
		innerObject.updateNull(columnLabel);
	}

	public void updateNull(int columnIndex) throws SQLException
	{
		innerObject.updateNull(columnIndex);
	}

	/**
	 * scaleOrLength goes to the wrapped object unchanged; it acts as a decimal scale or as a
	 * stream or reader length depending on the type of x.
	 */
	public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException
	{
		innerObject.updateObject(columnLabel, x, scaleOrLength);
	}

	public void updateObject(String columnLabel, Object x) throws SQLException
	{
		innerObject.updateObject(columnLabel, x);
	}

	public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException
	{
		innerObject.updateObject(columnIndex, x, scaleOrLength);
	}

	public void updateObject(int columnIndex, Object x) throws SQLException
	{
		innerObject.updateObject(columnIndex, x);
	}

	public void updateRef(String columnLabel, Ref x) throws SQLException
	{
		innerObject.updateRef(columnLabel, x);
	}

	public void updateRef(int columnIndex, Ref x) throws SQLException
	{
		innerObject.updateRef(columnIndex, x);
	}

	/**
	 * Writes the pending column updates of the current row through the wrapped object; the call
	 * fails there when the cursor is on the insert row.
	 */
	public void updateRow() throws SQLException
	{
		innerObject.updateRow();
	}

	public void updateRowId(String columnLabel, RowId x) throws SQLException
	{
		innerObject.updateRowId(columnLabel, x);
	}

	public void updateRowId(int columnIndex, RowId x) throws SQLException
	{
		innerObject.updateRowId(columnIndex, x);
	}

	public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException
	{
		innerObject.updateSQLXML(columnLabel, xmlObject);
	}

	public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException
	{
		innerObject.updateSQLXML(columnIndex, xmlObject);
	}

	public void updateShort(String columnLabel, short x) throws SQLException
	{
		innerObject.updateShort(columnLabel, x);
	}

	public void updateShort(int columnIndex, short x) throws SQLException
	{
		innerObject.updateShort(columnIndex, x);
	}

	public void updateString(String columnLabel, String x) throws SQLException
	{
		innerObject.updateString(columnLabel, x);
	}

	public void updateString(int columnIndex, String x) throws SQLException
	{
		innerObject.updateString(columnIndex, x);
	}

	public void updateTime(String columnLabel, Time x) throws SQLException
	{
		innerObject.updateTime(columnLabel, x);
	}

	public void updateTime(int columnIndex, Time x) throws SQLException
	{
		innerObject.updateTime(columnIndex, x);
	}

	public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException
	{
		innerObject.updateTimestamp(columnLabel, x);
	}

	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException
	{
		innerObject.updateTimestamp(columnIndex, x);
	}

	/**
	 * Answers for the last getter that reached the wrapped object. If a subclass serves a getter
	 * itself without calling innerObject, this flag still describes an earlier column.
	 */
	public boolean wasNull() throws SQLException
	{
		return innerObject.wasNull();
	}

}
