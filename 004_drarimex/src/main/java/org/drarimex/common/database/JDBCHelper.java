package org.drarimex.common.database;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

import org.drarimex.common.Utilities;
import org.drarimex.common.database.jdbcadapter.ResultSetAdapter;

/**
 * A class that encapsulates certain msc. function needed in JDBC,
 * such as keeping one Connection object per thread in thread-local storage.
 * The intention of this class is to ensure that all Statements
 * and ResultSets, which spawn new cursors on the server, are
 * properly closed and all Connections, which hold database locks
 * are rolled back properly regardless of any variety of unexpected
 * errors, which might occur at runtime.
 */
public class JDBCHelper
{
    /**
     * Keyed per JDBCHelper instance. Each thread gets its own holder, so two threads never share a
     * Connection, and helpers on different feeders keep separate holders on one thread.
     */
    private ThreadLocal      mtlConnection = new ThreadLocal();
    private ConnectionFeeder mcf = null;

    private static final int CLOSEMODE_CLOSE    = 1;
    private static final int CLOSEMODE_COMMIT   = 2;
    private static final int CLOSEMODE_ROLLBACK = 3;
    
    // Lazily resolved Class objects used to type Parm objects and NULL bindings
    static Class booleanClass;
	static Class doubleClass;
	static Class floatClass;
	static Class integerClass;
	static Class longClass;
	static Class shortClass;
	static Class stringClass;
	static Class blobClass;
	static Class sqlDateClass;
	static Class sqlTimeClass;
	static Class sqlTimestampClass;
	static Class utilDateClass;
	

    public JDBCHelper(ConnectionFeeder cf)
    {
        mcf = cf;
    }

    /**
     * Returns the ConnectionFeeder object used by this JDBCHelper
     */
    public ConnectionFeeder getConnectionFeeder()
    {
        return mcf;
    }

    /**
     * Allows overriding of the ConnectionFeeder object used by this JDBCHelper
     */
    public void setConnectionFeeder(ConnectionFeeder cf)
    {
        mcf = cf;
    }

    /**
     * Makes up to five counted attempts, where only attempts that throw are counted. It sleeps two
     * seconds after every attempt that yields no connection, so total failure takes about ten
     * seconds before the SQLException carrying the last cause is thrown.
     */
    protected Connection initNewConnection()
        throws SQLException
    {
		Connection conn = null;
		int maxRetries = 5;
		boolean bResult = false;
		Exception cause = null;

		int nRetries = 0;
		while( nRetries < maxRetries && bResult == false )
		{
			try
			{
				if( mcf != null )
				{
                    conn = mcf.getConnection();
                    // Auto-commit is turned off so that all work on the thread forms one
                    // transaction that ends only through commit() or rollback().
                    conn.setAutoCommit(false);
				}
			}
			catch (Exception e)
			{
				cause = e;
				nRetries++;
			}
			if( conn != null )
			{
				bResult = true;
				break;
			}
			// An interrupt during the pause keeps the interrupt status and ends the attempts with an SQLException.
			try{ Thread.sleep(2000); } catch( InterruptedException ie) { Thread.currentThread().interrupt(); throw new SQLException("Interrupted while waiting to connect to DB"); }
            System.out.println("WARNING!  Unexpectedly could not obtain database connection.  Attempt " + nRetries + " of " + maxRetries + ".");
		}
		if( bResult == false && nRetries == maxRetries )
			throw new SQLException("Unable to connect to DB:" + Utilities.getStackTrace(cause));
		else
		if( nRetries > 0 && conn != null )
            System.out.println("WARNING!  Valid database connection obtained after " + nRetries + " retry attempts.");

        return conn;
    }

    public Connection connect()
        throws SQLException
    {
        return connect(true);
    }

    /**
     * Obtains a Connection object and stores it in thread-local data storage.
     */
    public Connection connect(boolean incrementRefCount)
        throws SQLException
    {
        Connection conn = null;
        // The first call on a thread creates the holder and opens the connection; later calls join
        // that connection and add one nesting level. Each call must be balanced by one close(),
        // commit() or rollback().
        ThreadLocalResources tlr = (ThreadLocalResources)mtlConnection.get();
        if( tlr == null )
        {
            tlr = new ThreadLocalResources();
            // The holder is stored before the attempt, so a counted failure still leaves state behind.
            // The matching close() can unwind it, and bindParms can report the saved message.
            mtlConnection.set(tlr);
            try
            {
                conn = initNewConnection();
                tlr.conn = conn;
                tlr.connectSucceeded[0] = true;
                // A successful first connect always counts as one level, even when
                // incrementRefCount is false.
                tlr.iRefCount = 1;
            }
            catch (SQLException sqlex)
            {
                conn = null;
                tlr.connectSucceeded[0] = false;
                tlr.iRefCount = incrementRefCount ? 1 : 0;
                tlr.lastMessageText = sqlex.getMessage();
                if( !incrementRefCount )
                    mtlConnection.set(null);
                throw sqlex;
            }
        }
        else
        {
            boolean[] arrTmp;
            // connectSucceeded holds one flag per nesting level and grows by 16 slots when the
            // next level would fall past its end. For example, the 129th nested connect turns 128
            // slots into 144.
            if( tlr.iRefCount >= tlr.connectSucceeded.length )
            {
                arrTmp = new boolean[tlr.connectSucceeded.length+16];
                System.arraycopy(tlr.connectSucceeded, 0, arrTmp, 0, tlr.connectSucceeded.length);
                tlr.connectSucceeded = arrTmp;
            }
            // Once rolledBack is set on the holder, further joins are refused. The refused join is
            // still counted when incrementRefCount is true, so the caller's matching close() keeps
            // the count balanced.
            if( tlr.rolledBack == true )
            {
                tlr.connectSucceeded[tlr.iRefCount] = false;
                if( incrementRefCount )
                    tlr.iRefCount++;
                tlr.lastMessageText = "Connection has already been rolled back";
                throw new SQLException("Connection has already been rolled back");
            }
            // A successful join always adds a level, whatever incrementRefCount says.
            tlr.connectSucceeded[tlr.iRefCount] = true;
            tlr.iRefCount++;
            conn = tlr.conn;
        }
        return conn;
    }
	
    /**
     * During nested transactions, the method connect() increases a
     * reference count, and close() decreases it.  This returns the
     * nesting level for the purpose of determine whether an object
     * has 'ownership' of the transaction, or is simply taking part
     * in it.
     */
    public int getNestingLevel()
    {
        int iResult = 0;
        ThreadLocalResources tlr = (ThreadLocalResources)mtlConnection.get();
        if( tlr != null )
            iResult = tlr.iRefCount;
        return iResult;
    }

    /**
     * Closes the Connection object stored in thread-local storage.  Any
     * SQLExceptions are trapped and printed.
     */
    public void close()
    {
        try
        {
            internalClose(CLOSEMODE_CLOSE);
        }
        catch (SQLException sqlex)
        {
            System.out.println("Unable to close connection:");
            System.out.println(Utilities.getStackTrace(sqlex));
        }
    }

    /**
     * Commits the transaction and closes the Connection object
     */
    public void commit()
        throws SQLException
    {
        // Failures are printed and then passed on to the caller.
        try
        {
            internalClose(CLOSEMODE_COMMIT);
        }
        catch (SQLException sqlex)
        {
            System.out.println("Unable to commit transaction:");
            System.out.println(Utilities.getStackTrace(sqlex));
            throw sqlex;
        }
    }

    /**
     * Rolls back the transaction and closes the Connection object.  Any
     * thrown SQLExceptions are ignored, and at the outermost level close() is called regardless.
     */
    public void rollback()
    {
        int iLevel = getNestingLevel();
        try
        {
            internalClose(CLOSEMODE_ROLLBACK);
        }
        catch(SQLException sqlex)
        {
            System.out.println("Unable to rollback transaction:");
            System.out.println(Utilities.getStackTrace(sqlex));
        }
        finally
        {
            // This close() runs only at the outermost level, where the rollback has already
            // cleared the thread's state, so this call returns quietly. When nested, one
            // rollback() removes one level.
            if( iLevel <= 1 )
                close();
        }
    }

    /**
     * Actually closes, commits, or rolls back the Connection object
     */
    protected void internalClose(int iCloseMode)
        throws SQLException
    {
        // Each call removes one nesting level; only the call that brings the count to zero, or a
        // nested rollback, touches the database.
        ThreadLocalResources tlr = (ThreadLocalResources)mtlConnection.get();
        if( tlr == null )
        {
            if( iCloseMode == CLOSEMODE_CLOSE )
                return;
            throw new SQLException("Thread is not connected to the database");
        }
        // The count is decremented before connectSucceeded is read, so the flag read is the one
        // written by the matching connect(). For example, after two connects, slots 0 and 1 are
        // set; the first close drops the count to 1 and reads slot 1. A count outside the array
        // reads as false.
        tlr.iRefCount--;
        boolean bConnectSucceeded = (tlr.iRefCount >= 0 && tlr.iRefCount < tlr.connectSucceeded.length) 
            ? tlr.connectSucceeded[tlr.iRefCount] : false;
        // Inner levels only unwind the count for a close or commit; a rollback below the outermost
        // level rolls the connection back at once and marks the holder. The outermost call closes
        // every tracked statement, ends the transaction and releases the connection.
        if( iCloseMode == CLOSEMODE_ROLLBACK && tlr.iRefCount > 0 )
        {
            tlr.rolledBack = true;
            if( bConnectSucceeded && tlr.conn != null && tlr.conn.isClosed() == false )
                tlr.conn.rollback();
        }
        if( tlr.iRefCount == 0 )
        {
            synchronized(tlr.vOpenStmts)
            {
                tlr.htPreparedStmts.clear();
                Statement stmt;
                for( int ii=0; ii<tlr.vOpenStmts.size(); ii++ )
                {
                    stmt = (Statement)tlr.vOpenStmts.elementAt(ii);
                    try
                    {
                        stmt.close();
                    }
                    catch (SQLException sqlex)
                    {
                        tlr.lastMessageText = sqlex.getMessage();
                        System.out.println("Unable to close to statement:" + Utilities.getStackTrace(sqlex));
                    }
                }
            }
            tlr.vOpenStmts.clear();
            tlr.rolledBack = false;
            try
            {
                if( iCloseMode == CLOSEMODE_COMMIT )
                    tlr.conn.commit();
                else
                if( iCloseMode == CLOSEMODE_ROLLBACK )
                {
                    tlr.rolledBack = true;
                    // The rollback is skipped if the connection is already closed or if the connect()
                    // paired with this level failed.
                    if( tlr.conn != null && tlr.conn.isClosed() == false )
                    {
                        if( bConnectSucceeded )
                            tlr.conn.rollback();
                    }
                }
            }
            finally
            {
                // After a failed first connect, conn is null and there is nothing to release.
                if( tlr.conn != null )
                    mcf.releaseConnection(tlr.conn);
                // Clearing the slot makes the next connect() on this thread fetch a fresh connection
                // from the feeder.
                mtlConnection.set(null);
            }
        }
    }

    /**
     * Creates and properly binds passed Parm objects into a PreparedStatement
     */
    protected PreparedStatement bindParms(String sql, Object[] parms, int iMaxRows, boolean bTrack)
        throws SQLException
    {
        // Parameters are bound by position starting at 1, and every element must be a Parm. A
        // non-null oValue wins, then the byte array; otherwise a typed NULL is chosen from cClass,
        // and an unlisted class throws.
        ThreadLocalResources tlr = (ThreadLocalResources)mtlConnection.get();
        if( tlr == null )
            throw new SQLException("Thread is not connected to the database");
        if( tlr.conn == null )
            throw new SQLException("Thread unexpectedly has a NULL JDBC Connection (depth=" + tlr.iRefCount + ", rolledback=" + tlr.rolledBack + ", lastmsg=" + tlr.lastMessageText + ")");
        PreparedStatement prepStmt = null;
        if( (prepStmt = null) == null )
        {
            prepStmt = tlr.conn.prepareStatement(sql);
        }
        prepStmt.clearParameters();
        // Under JDBC a limit of zero means no row limit.
        prepStmt.setMaxRows(iMaxRows);
        // Tracked statements are closed at the outermost close even if the caller never closes
        // them.
        if(bTrack)
            tlr.vOpenStmts.add(prepStmt);
        if( parms != null )
        {
            for( int ii=0; ii<parms.length; ii++ )
            {
                if(!(parms[ii] instanceof Parm))
                    throw new SQLException("Parm object expected in column " + (ii+1) + ", received " + (parms[ii] == null ? "null" : parms[ii].getClass().getName()) + " instead");
                Parm p = (Parm)parms[ii];
                if( p.oValue != null )
                {
                    prepStmt.setObject(ii+1, p.oValue);
                }
                else if( p.aby != null )
                {
                    prepStmt.setBytes(ii+1, p.aby);
                }
                else
                {
                    // NULL types used here: Long binds as NUMERIC, Boolean as INTEGER, and
                    // java.util.Date as DATE, the same as java.sql.Date.
                    if( p.cClass.equals((JDBCHelper.integerClass == null) ? (JDBCHelper.integerClass = classForName("java.lang.Integer")) : JDBCHelper.integerClass) )
                        prepStmt.setNull(ii+1, Types.INTEGER);
                    else
                    if( p.cClass.equals((JDBCHelper.shortClass == null) ? (JDBCHelper.shortClass = classForName("java.lang.Short")) : JDBCHelper.shortClass) )
                        prepStmt.setNull(ii+1, Types.SMALLINT);
                    else
                    if( p.cClass.equals((JDBCHelper.longClass == null) ? (JDBCHelper.longClass = classForName("java.lang.Long")) : JDBCHelper.longClass) )
                        prepStmt.setNull(ii+1, Types.NUMERIC);
                    else
                    if( p.cClass.equals((JDBCHelper.floatClass == null) ? (JDBCHelper.floatClass = classForName("java.lang.Float")) : JDBCHelper.floatClass) )
                        prepStmt.setNull(ii+1, Types.FLOAT);
                    else
                    if( p.cClass.equals((JDBCHelper.doubleClass == null) ? (JDBCHelper.doubleClass = classForName("java.lang.Double")) : JDBCHelper.doubleClass) )
                        prepStmt.setNull(ii+1, Types.DOUBLE);
                    else
                    if( p.cClass.equals((JDBCHelper.booleanClass == null) ? (JDBCHelper.booleanClass = classForName("java.lang.Boolean")) : JDBCHelper.booleanClass) )
                        prepStmt.setNull(ii+1, Types.INTEGER);
                    else
                    if( p.cClass.equals((JDBCHelper.stringClass == null) ? (JDBCHelper.stringClass = classForName("java.lang.String")) : JDBCHelper.stringClass) )
                        prepStmt.setNull(ii+1, Types.VARCHAR);
                    else
                    if( p.cClass.equals((JDBCHelper.sqlDateClass == null) ? (JDBCHelper.sqlDateClass = classForName("java.sql.Date")) : JDBCHelper.sqlDateClass) )
                        prepStmt.setNull(ii+1, Types.DATE);
                    else
                    if( p.cClass.equals((JDBCHelper.utilDateClass == null) ? (JDBCHelper.utilDateClass = classForName("java.util.Date")) : JDBCHelper.utilDateClass) )
                        prepStmt.setNull(ii+1, Types.DATE);
                    else
                    if( p.cClass.equals((JDBCHelper.sqlTimeClass == null) ? (JDBCHelper.sqlTimeClass = classForName("java.sql.Time")) : JDBCHelper.sqlTimeClass) )
                        prepStmt.setNull(ii+1, Types.TIME);
                    else
                    if( p.cClass.equals((JDBCHelper.sqlTimestampClass == null) ? (JDBCHelper.sqlTimestampClass = classForName("java.sql.Timestamp")) : JDBCHelper.sqlTimestampClass) )
                        prepStmt.setNull(ii+1, Types.TIMESTAMP);
                    else
                    if( p.cClass.equals((JDBCHelper.blobClass == null) ? (JDBCHelper.blobClass = classForName("java.sql.Blob")) : JDBCHelper.blobClass) )
                        prepStmt.setNull(ii+1, Types.BLOB);
                    else
                        throw new SQLException("Unknown type in column " + (ii+1));
                }
            }
        }
        return prepStmt;
    }

    /**
     * Execute a command, given the SQL statement text and parameters
     */
    public int exec(String sql)
        throws SQLException
    {
        return exec(sql, null);
    }

    public int exec(String sql, Object[] parms)
        throws SQLException
    {
        int iResult = 0;
        
        PreparedStatement prepStmt = bindParms(sql, parms, 0, true);
        iResult = prepStmt.executeUpdate();
        // On success the statement is closed and untracked at once. If executeUpdate throws, the
        // statement stays tracked and is closed at the outermost close.
        prepStmt.close();
        ThreadLocalResources tlr = (ThreadLocalResources)mtlConnection.get();
        if( tlr != null )
            tlr.vOpenStmts.remove(prepStmt);

        return iResult;
    }

    public ResultSet query(String sql)
        throws SQLException
    {
        return query(sql, null);
    }

    /**
     * Execute a query, given the SQL statement text and parameters
     */
    public ResultSet query(String sql, Object[] parms)
        throws SQLException
    {
        return query(sql, parms, 0);
    }

    /**
     * An overloaded method with an additional parameter to indicate the maximum
     * number of rows the result set should contain.
     */
    public ResultSet query(String sql, Object[] parms, int iMaxRows)
        throws SQLException
    {
        // The caller should close the returned ResultSet to free its statement early; otherwise
        // the statement stays open until the outermost close.
        PreparedStatement prepStmt = bindParms(sql, parms, iMaxRows, true);
        ResultSet rs = prepStmt.executeQuery();
        final Statement stmtInner = rs.getStatement();
        final ThreadLocalResources tlrExisting = (ThreadLocalResources)mtlConnection.get();
        return new ResultSetAdapter(rs)
            {
                ThreadLocalResources tlr = tlrExisting;
                Statement stmt = stmtInner;

                public void close()
                    throws SQLException
                {
                    super.close();
                    // Statements held in htPreparedStmts are left open; all others are closed and
                    // untracked together with their ResultSet.
                    if(!tlr.htPreparedStmts.containsValue(stmt))
                    {
                        stmt.close();
                        tlr.vOpenStmts.remove(stmt);
                    }
                }
            };
    }

    public long getDatabaseTime()
    {
        long lResult = 0L;
        try
        {
            // Runs inside its own connect()/close() pair, so it joins the thread's current
            // transaction or opens and releases a short one. Any SQLException yields the local
            // clock instead.
            connect();
            ResultSet rs = query("SELECT sysdate from dual");
            rs.next();
            Timestamp ts = getTimeInGMT(rs, 1);
            lResult = ts.getTime();
            rs.close();
        }
        catch (SQLException sqlex)
        {
            sqlex.printStackTrace();
            lResult = System.currentTimeMillis();
        }
        finally
        {
            close();
        }
        return lResult;
    }

    public Timestamp getTimeInGMT(ResultSet rs, int iColIndex)
        throws SQLException
    {
        // The calendar passed uses the JVM's default time zone.
        return rs.getTimestamp(iColIndex, new GregorianCalendar());
    }

    /**
     * Returns an Integer-typed Parm object
     */
    public static Parm intParm(int i)
    {
        return new Parm((JDBCHelper.integerClass == null) ? (JDBCHelper.integerClass = classForName("java.lang.Integer")) : JDBCHelper.integerClass, new Integer(i));
    }
    
    /**
     * Returns a Long-typed Parm object
     */
    public static Parm longParm(long l)
    {
        return new Parm((JDBCHelper.longClass == null) ? (JDBCHelper.longClass = classForName("java.lang.Long")) : JDBCHelper.longClass, new Long(l));
    }

    /**
     * Returns an Integer-typed Parm object, or a NULL Parm object if the value is zero
     */
    public static Parm intParm(int i, boolean bNullIfZero)
    {
        // With bNullIfZero set, zero binds as an INTEGER NULL instead of 0.
        if( bNullIfZero && i == 0 )
            return nullParm((JDBCHelper.integerClass == null) ? (JDBCHelper.integerClass = classForName("java.lang.Integer")) : JDBCHelper.integerClass);
        else
            return new Parm((JDBCHelper.integerClass == null) ? (JDBCHelper.integerClass = classForName("java.lang.Integer")) : JDBCHelper.integerClass, new Integer(i));
    }

    /**
     * Returns a Long-typed Parm object, or a NULL Parm object if the value is zero
     */
    public static Parm longParm(long l, boolean bNullIfZero)
    {
        if( bNullIfZero && l == 0 )
            return nullParm((JDBCHelper.longClass == null) ? (JDBCHelper.longClass = classForName("java.lang.Long")) : JDBCHelper.longClass);
        else
            return new Parm((JDBCHelper.longClass == null) ? (JDBCHelper.longClass = classForName("java.lang.Long")) : JDBCHelper.longClass, new Long(l));
    }

    /**
     * Returns a Short-typed Parm object
     */
    public static Parm shortParm(short n)
    {
        return new Parm((JDBCHelper.shortClass == null) ? (JDBCHelper.shortClass = classForName("java.lang.Short")) : JDBCHelper.shortClass, new Short(n));
    }

    /**
     * Returns a Float-typed Parm object
     */
    public static Parm floatParm(float fl)
    {
        return new Parm((JDBCHelper.floatClass == null) ? (JDBCHelper.floatClass = classForName("java.lang.Float")) : JDBCHelper.floatClass, new Float(fl));
    }

    /**
     * Returns a Double-typed Parm object
     */
    public static Parm doubleParm(double d)
    {
        return new Parm((JDBCHelper.doubleClass == null) ? (JDBCHelper.doubleClass = classForName("java.lang.Double")) : JDBCHelper.doubleClass, new Double(d));
    }

    /**
     * Returns a Boolean-typed Parm object
     */
    public static Parm booleanParm(boolean z)
    {
        return new Parm(Boolean.TYPE, new Boolean(z));
    }

    /**
     * Returns a String-typed Parm object
     */
    public static Parm stringParm(String s)
    {
        return new Parm((JDBCHelper.stringClass == null) ? (JDBCHelper.stringClass = classForName("java.lang.String")) : JDBCHelper.stringClass, s);
    }

    /**
     * Returns an Object-typed Parm object for the class and value passed
     */
    public static Parm objectParm(Class c, Object o)
    {
        return new Parm(c, o);
    }

    /**
     * Returns an Object-typed Parm object for the class and value passed
     */
    public static Parm objectParm(Object o)
    {
        // o must not be null, since its class is taken from it; use nullParm for NULL values.
        return new Parm(o.getClass(), o);
    }

    /**
     * Returns a binary-typed Parm object for the value passed
     */
    public static Parm binaryParm(byte[] aby)
    {
        return new Parm(aby);
    }

    /**
     * Returns a NULL Parm object for the Class type passed
     */
    public static Parm nullParm(Class c)
    {
        return new Parm(c, null);
    }

    /**
     * Returns a Date-typed Parm object, or a NULL Parm object if the value is null
     */
    public static Parm dateParm(Date d)
    {
        // Both null and the epoch instant (getTime() == 0) bind as a TIMESTAMP NULL. Any other
        // Date is bound as a java.sql.Timestamp with the same millisecond value.
        if( d == null )
            return nullParm((JDBCHelper.sqlTimestampClass == null) ? (JDBCHelper.sqlTimestampClass = classForName("java.sql.Timestamp")) : JDBCHelper.sqlTimestampClass);
        else if( d.getTime() == 0 )
            return nullParm((JDBCHelper.sqlTimestampClass == null) ? (JDBCHelper.sqlTimestampClass = classForName("java.sql.Timestamp")) : JDBCHelper.sqlTimestampClass);
        else
            return new Parm((JDBCHelper.sqlTimestampClass == null) ? (JDBCHelper.sqlTimestampClass = classForName("java.sql.Timestamp")) : JDBCHelper.sqlTimestampClass, new Timestamp(d.getTime()));
    }

    /**
     * Returns a Date-typed Parm object, or a NULL Parm object if the value is null
     */
    public static Parm dateParm(java.sql.Date d)
    {
        // Null and the epoch instant both bind as a DATE NULL.
        if( d == null )
            return nullParm((JDBCHelper.sqlDateClass == null) ? (JDBCHelper.sqlDateClass = classForName("java.sql.Date")) : JDBCHelper.sqlDateClass);
        else if( d.getTime() == 0 )
            return nullParm((JDBCHelper.sqlDateClass == null) ? (JDBCHelper.sqlDateClass = classForName("java.sql.Date")) : JDBCHelper.sqlDateClass);
        else
            return new Parm((JDBCHelper.sqlDateClass == null) ? (JDBCHelper.sqlDateClass = classForName("java.sql.Date")) : JDBCHelper.sqlDateClass, d);
    }

    /**
     * Returns a Time-typed Parm object, or a NULL Parm object if the value is null
     */
    public static Parm timeParm(java.sql.Time t)
    {
        if( t == null )
            return nullParm((JDBCHelper.sqlTimeClass == null) ? (JDBCHelper.sqlTimeClass = classForName("java.sql.Time")) : JDBCHelper.sqlTimeClass);
        else if( t.getTime() == 0 )
            return nullParm((JDBCHelper.sqlTimeClass == null) ? (JDBCHelper.sqlTimeClass = classForName("java.sql.Time")) : JDBCHelper.sqlTimeClass);
        else
            return new Parm((JDBCHelper.sqlTimeClass == null) ? (JDBCHelper.sqlTimeClass = classForName("java.sql.Time")) : JDBCHelper.sqlTimeClass, t);
    }

    /**
     * Returns a Timestamp-typed Parm object, or a NULL Parm object if the value is null
     */
    public static Parm timestampParm(java.sql.Timestamp t)
    {
        if( t == null )
            return nullParm((JDBCHelper.sqlTimestampClass == null) ? (JDBCHelper.sqlTimestampClass = classForName("java.sql.Timestamp")) : JDBCHelper.sqlTimestampClass);
        else if( t.getTime() == 0 )
            return nullParm((JDBCHelper.sqlTimestampClass == null) ? (JDBCHelper.sqlTimestampClass = classForName("java.sql.Timestamp")) : JDBCHelper.sqlTimestampClass);
        else
            return new Parm((JDBCHelper.sqlTimestampClass == null) ? (JDBCHelper.sqlTimestampClass = classForName("java.sql.Timestamp")) : JDBCHelper.sqlTimestampClass, t);
    }

    /**
     * Returns a Blob-typed Parm object, or a NULL Parm object if the value is null
     */
    public static Parm blobParm(Blob blb)
    {
        if( blb == null )
            return nullParm((JDBCHelper.blobClass == null) ? (JDBCHelper.blobClass = classForName("java.sql.Blob")) : JDBCHelper.blobClass);
        else
            return new Parm((JDBCHelper.blobClass == null) ? (JDBCHelper.blobClass = classForName("java.sql.Blob")) : JDBCHelper.blobClass, blb);
    }

    /**
     * A bind value: either a class with an object, where a null object means a typed NULL of that
     * class, or a raw byte array with no class.
     */
    public static class Parm
    {
        Class   cClass;
        Object  oValue;
        byte[]  aby;

        Parm(Class c, Object o)
        {
            cClass = c;
            oValue = o;
            aby = null;
        }

        Parm(byte[] a)
        {
            cClass = null;
            oValue = null;
            aby = a;
        }
    }

    /**
     * Per-thread connection state, alive from the first connect() until the outermost close.
     * connectSucceeded is indexed by nesting level.
     */
    static class ThreadLocalResources
    {
        Connection conn = null;
        boolean[] connectSucceeded = new boolean[128];
        int iRefCount = 0;
        boolean rolledBack = false;
        Vector vOpenStmts = new Vector();
        Hashtable htPreparedStmts = new Hashtable();
        String lastMessageText = "null";
    }
    
	/**
	 * Turns the checked ClassNotFoundException into an error so the lazy lookups can sit inside
	 * expressions. The cached class fields are not synchronized; a race only repeats a lookup of
	 * the same class.
	 */
	static Class classForName(String s) { try { return Class.forName(s); } catch(java.lang.ClassNotFoundException ex) { throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(ex); }}
}
