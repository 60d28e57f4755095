/*
 * Tracks one transaction, keyed by a source routing ID and a transaction ID, as a row in the
 * MessageTransactions table, and keeps a priority-ordered queue of its messages in memory. Each
 * database method gets its own connection from DatabaseManager, runs one statement against that
 * key, and closes the statement and connection in a finally block, so no connection is held
 * between calls. start inserts the row with state 'S', and commit and rollback delete it.
 * markCurrentMsg and clearCurrentMsg set and null the CurrentMsgID column, which isBusy and
 * isNextTransactionMsg read back. refresh copies the row's columns into the fields. Until start
 * has run, the update methods change nothing and the query methods return false.
 */
package org.drarimex.common.servicemanager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import org.drarimex.common.database.DatabaseManager;
import org.drarimex.transport.msg.TransportMsg;

public class ActiveTransaction
{
	private CommonServiceManager	msmSvcMgr;
	private String					mstrSourceRoutingID;
	private long					mlTransactionID;

	/**
	 * These are loaded by refresh; they keep 0 and null until refresh finds a row.
	 */
	private long					mlCurrentMsgID = 0;
	private long					mlPreviousMsgID = 0;
	private String					mstrState = null;
	/**
	 * The constructor fills this from the service manager, and refresh can overwrite it with the
	 * row's HostName, or with null when there is no row.
	 */
	private String					mstrHostName = null;

	/**
	 * addMessage keeps this list in ascending priority order.
	 */
	private Vector					mvTransactionMsgs = new Vector();


	public ActiveTransaction(CommonServiceManager pServiceMgr, String pstrSourceRoutingID, long plTransactionID)
	{
		msmSvcMgr = pServiceMgr;
		mstrSourceRoutingID = pstrSourceRoutingID;
		mlTransactionID = plTransactionID;

		mstrHostName = msmSvcMgr.getHostName();
	}


	public String getSourceRoutingID() 	{return mstrSourceRoutingID;}
	public long getTransactionID()		{return mlTransactionID;}
	public String getHostName()			{return mstrHostName;}


	public void addMessage(TransportMsg msg)
	{
		// iInsertPoint stays -1 when no queued message has a larger priority value, which sends
		// msg to the end, as it does on an empty list.
		int ii, iInsertPoint = -1;

		for(ii = 0 ; ii < mvTransactionMsgs.size() ; ii++)
		{
			TransportMsg tmpMsg = (TransportMsg)mvTransactionMsgs.elementAt(ii);

			// keep the list ordered by priority; a message goes after
			// any already queued messages of the same priority
			if (msg.getPriority() < tmpMsg.getPriority())
				{iInsertPoint = ii; break;}
		}
		// With queued priorities [1,3,3,5] and a new priority of 3, the first strictly larger
		// value is 5 at index 3, so the result is [1,3,3,3,5] and arrival order holds among equal
		// priorities.
		if (iInsertPoint >= 0)
			mvTransactionMsgs.insertElementAt(msg,iInsertPoint);
		else
			mvTransactionMsgs.add(msg);
	}


	/**
	 * Writes the key, state 'S' and the manager's current host name; the host name is read from
	 * the manager again, so an earlier refresh does not change what is written.
	 */
	public void start() throws SQLException
	{
		Connection 		conn = null;
		PreparedStatement	stmt = null;

		// Any exception from getConnection is rethrown as an SQLException carrying only its
		// message, so callers handle a single exception type; the finally block then runs with
		// conn still null.
		try
		{
			// get db connection
			try{conn = DatabaseManager.getConnection();}
			catch(Exception ex)
				{throw new SQLException(ex.getMessage());}

			String strInsert =
				"INSERT INTO MessageTransactions(SourceID,TransactionID,State,HostName) VALUES(?,?,'S',?)";
			stmt = conn.prepareStatement(strInsert, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			stmt.setString(1, mstrSourceRoutingID);
			stmt.setLong(2, mlTransactionID);
			stmt.setString(3, msmSvcMgr.getHostName());
			stmt.execute();
		}
		finally
		{
			// The statement is closed before the connection, and both are closed even when execute
			// throws.
			if (stmt != null)
				stmt.close();
			if (conn != null)
				conn.close();
		}
	}


	/**
	 * Deletes the row for this source and transaction ID.
	 */
	public void commit() throws SQLException
	{
		Connection 	conn = null;
		PreparedStatement	stmt = null;

		try
		{
			// get db connection
			try{conn = DatabaseManager.getConnection();}
			catch(Exception ex)
				{throw new SQLException(ex.getMessage());}

			// delete transaction record from db
			stmt = conn.prepareStatement("DELETE MessageTransactions WHERE SourceID=?   AND TransactionID=?",
				ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			stmt.setString(1, mstrSourceRoutingID);
			stmt.setLong(2, mlTransactionID);
			stmt.execute();
		}
		finally
		{
			if (stmt != null) stmt.close();
			if (conn != null) conn.close();
		}
	}


	/**
	 * Deletes the keyed row as commit does; no state is written first, so nothing about the
	 * rolled-back transaction stays in the table.
	 */
	public void rollback() throws SQLException
	{
		Connection 		conn = null;
		PreparedStatement	stmt = null;

		try
		{
			// get db connection
			try{conn = DatabaseManager.getConnection();}
			catch(Exception ex)
				{throw new SQLException(ex.getMessage());}

			// delete transaction record from db
			stmt = conn.prepareStatement("DELETE FROM MessageTransactions WHERE SourceID=?   AND TransactionID=?",
				ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			stmt.setString(1, mstrSourceRoutingID);
			stmt.setLong(2, mlTransactionID);
			stmt.execute();
		}
		finally
		{
			if (stmt != null) stmt.close();
			if (conn != null) conn.close();
		}
	}


	/**
	 * Returns true when any row exists for the key, whatever its State; the State value fetched is
	 * not inspected.
	 */
	public boolean isStarted() throws SQLException
	{
		Connection 	conn = null;
		PreparedStatement	stmt = null;
		ResultSet	rsetStart = null;

		try
		{
			// get db connection
			try{conn = DatabaseManager.getConnection();}
			catch(Exception ex)
				{throw new SQLException(ex.getMessage());}

			stmt = conn.prepareStatement("SELECT State  FROM MessageTransactions WHERE SourceID=?   AND TransactionID=?",
				ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			stmt.setString(1, mstrSourceRoutingID);
			stmt.setLong(2, mlTransactionID);
			rsetStart = stmt.executeQuery();

			if (rsetStart.next())
				return true;
			return false;
		}
		finally
		{
			if (stmt != null) stmt.close();
			if (conn != null) conn.close();
		}
	}


	/**
	 * Returns true only when the row exists and its State is 'E'; a missing row or a NULL State
	 * gives false, since "E".equals(null) is false.
	 */
	public boolean isInErrorState() throws SQLException
	{
		Connection 	conn = null;
		PreparedStatement	stmt = null;
		ResultSet	rsetStart = null;

		try
		{
			// get db connection
			try{conn = DatabaseManager.getConnection();}
			catch(Exception ex)
				{throw new SQLException(ex.getMessage());}

			stmt = conn.prepareStatement("SELECT State  FROM MessageTransactions WHERE SourceID=?   AND TransactionID=?",
				ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			stmt.setString(1, mstrSourceRoutingID);
			stmt.setLong(2, mlTransactionID);
			stmt.execute();

			rsetStart = stmt.getResultSet();
			if (rsetStart.next())
			{
				if ("E".equals(rsetStart.getString(1)))
					return true;
			}
			return false;
		}
		finally
		{
			if (stmt != null) stmt.close();
			if (conn != null) conn.close();
		}
	}


	/**
	 * A message is next when its trace ID is one more than the stored CurrentMsgID: a stored 41
	 * accepts trace ID 42.
	 */
	public boolean isNextTransactionMsg(TransportMsg msg) throws SQLException
	{
		Connection 	conn = null;
		PreparedStatement	stmt = null;
		ResultSet	rsetStart = null;

		try
		{
			// get db connection
			try{conn = DatabaseManager.getConnection();}
			catch(Exception ex)
				{throw new SQLException(ex.getMessage());}

			stmt = conn.prepareStatement("SELECT CurrentMsgID FROM MessageTransactions WHERE SourceID=?   AND TransactionID=?",
				ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			stmt.setString(1, mstrSourceRoutingID);
			stmt.setLong(2, mlTransactionID);
			stmt.execute();

			rsetStart = stmt.getResultSet();
			if (rsetStart.next())
			{
				// getLong reads a NULL CurrentMsgID as 0, so after clearCurrentMsg only trace ID 1
				// matches.
				if (msg.getTraceID() == (rsetStart.getLong(1) + 1))
					return true;
				else
					return false;
			}

			return false;
		}
		finally
		{
			if (stmt != null) stmt.close();
			if (conn != null) conn.close();
		}
	}


	/**
	 * getLong reads SQL NULL as 0, so a row cleared by clearCurrentMsg and a row holding 0 both
	 * return false. A missing row returns false.
	 */
	public boolean isBusy() throws SQLException
	{
		Connection 	conn = null;
		PreparedStatement	stmt = null;
		ResultSet	rsetStart = null;

		try
		{
			// get db connection
			try{conn = DatabaseManager.getConnection();}
			catch(Exception ex)
				{throw new SQLException(ex.getMessage());}

			stmt = conn.prepareStatement("SELECT CurrentMsgID FROM MessageTransactions WHERE SourceID=?   AND TransactionID=?",
				ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			stmt.setString(1, mstrSourceRoutingID);
			stmt.setLong(2, mlTransactionID);
			stmt.execute();

			rsetStart = stmt.getResultSet();
			if (rsetStart.next())
			{
				if (rsetStart.getLong(1) != 0L)
					return true;
				else
					return false;
			}

			return false;
		}
		finally
		{
			if (stmt != null) stmt.close();
			if (conn != null) conn.close();
		}
	}


	/**
	 * Sets CurrentMsgID to SQL NULL, after which isBusy reports false for this key.
	 */
	public void clearCurrentMsg() throws SQLException
	{
		Connection 		conn = null;
		PreparedStatement	stmt = null;

		try
		{
			// get db connection
			try{conn = DatabaseManager.getConnection();}
			catch(Exception ex)
				{throw new SQLException(ex.getMessage());}

			// update the transaction table
			stmt = conn.prepareStatement("UPDATE MessageTransactions SET CurrentMsgID=NULL WHERE SourceID=?   AND TransactionID=?",
				ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			stmt.setString(1, mstrSourceRoutingID);
			stmt.setLong(2, mlTransactionID);
			stmt.execute();
		}
		finally
		{
			if (stmt != null) stmt.close();
			if (conn != null) conn.close();
		}
	}


	/**
	 * Stores msg's trace ID as CurrentMsgID. After marking trace ID 7, isBusy returns true and
	 * isNextTransactionMsg accepts trace ID 8.
	 */
	public void markCurrentMsg(TransportMsg msg) throws SQLException
	{
		Connection 		conn = null;
		PreparedStatement	stmt = null;

		try
		{
			// get db connection
			try{conn = DatabaseManager.getConnection();}
			catch(Exception ex)
				{throw new SQLException(ex.getMessage());}

			// The trace ID is written into the SQL text as a number, while the key is still bound
			// as parameters.
			stmt = conn.prepareStatement(new StringBuffer().append(
				"UPDATE MessageTransactions SET CurrentMsgID=").append(
				msg.getTraceID()).append(
				" WHERE SourceID=?   AND TransactionID=?").toString(),
				ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			stmt.setString(1, mstrSourceRoutingID);
			stmt.setLong(2, mlTransactionID);
			stmt.execute();
		}
		finally
		{
			if (stmt != null) stmt.close();
			if (conn != null) conn.close();
		}
	}


	/**
	 * Copies CurrentMsgID, PreviousMsgID, State and HostName from the row into the fields; getLong
	 * turns NULL numeric columns into 0.
	 */
	public void refresh() throws SQLException
	{
		Connection 		conn = null;
		PreparedStatement	stmt = null;
		ResultSet		rset = null;

		try
		{
			// get db connection
			try{conn = DatabaseManager.getConnection();}
			catch(Exception ex)
				{throw new SQLException(ex.getMessage());}

			stmt = conn.prepareStatement(
				"SELECT CurrentMsgID,PreviousMsgID,State,HostName  FROM MessageTransactions WHERE SourceID=?   AND TransactionID=?",
				ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			stmt.setString(1, mstrSourceRoutingID);
			stmt.setLong(2, mlTransactionID);
			stmt.execute();

			// With no row, all four fields reset to 0 or null, which also replaces the host name
			// set by the constructor.
			rset = stmt.getResultSet();

			// pick up the current/previous message ids, state and host
			if (rset.next())
			{
				mlCurrentMsgID = rset.getLong(1);
				mlPreviousMsgID = rset.getLong(2);
				mstrState = rset.getString(3);
				mstrHostName = rset.getString(4);
			}
			else
				{mlCurrentMsgID = 0; mlPreviousMsgID = 0; mstrState = null; mstrHostName = null;}
		}
		finally
		{
			if (stmt != null) stmt.close();
			if (conn != null) conn.close();
		}
	}
}
