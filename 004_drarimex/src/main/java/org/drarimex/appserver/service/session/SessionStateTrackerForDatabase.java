/*
 * Keeps session state in two database tables, CmisSession for sessions and SessionMember for the
 * operators joined to them, and implements ISessionStateTracker on top of them. A member row is
 * identified by session id, session category id, operator id and COG id, and carries an isActive
 * flag, whenActive and whenInactive timestamps and an owner flag. Joining goes through
 * createSession, which reactivates or inserts the session row, then inserts the member row with
 * owner=1 only if that call created the session; leaving clears isActive and then deletes rows
 * with isActive=0. Housekeeping methods mark members inactive, delete members inactive past a
 * timeout, and deactivate and later delete sessions without members. Most methods get their own
 * connection, commit at the end and roll back on SQLException, so calls share no state beyond the
 * tables.
 */
package org.drarimex.appserver.service.session;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.logging.Logger;

import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.Utilities;
import org.drarimex.common.activitymonitor.GlobalActivityTracker;
import org.drarimex.common.database.DataHelper;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.service.OperatorConnection;
import org.drarimex.common.service.admin.AdminDataAccessor;
import org.drarimex.common.service.session.msg.SessionChangeEventMsg;
import org.drarimex.common.session.CMISSession;
import org.drarimex.common.session.CMISSessionMember;
import org.drarimex.common.session.SessionUtilities;

/**
 * Keeps track of sessions and their operator members in the database.
 */
public class SessionStateTrackerForDatabase implements ISessionStateTracker {

    /**
     * Every method logs through the java.util.logging logger named CMIS; most step traces are at
     * FINE or FINEST, so they show only when that level is enabled for that logger.
     */
    private Logger logger = Logger.getLogger("CMIS");

    /**
     * Needs no setup: there are no fields besides the logger, and each method obtains its
     * connection when it is called.
     */
    public SessionStateTrackerForDatabase() {
    }

    /**
     * get a list of all sessions.
     *
     * @return a list, empty if no sessions were found
     * @throws SQLException database error
     */
    public List getSessions() throws SQLException {
        List sessions = new ArrayList();
        Connection connection = null;
        Statement statement = null;
        try {
            // Reads every session row with no isActive filter, so sessions that removeDeadSessions
            // has marked inactive but not yet deleted are returned as well.
            String sql = "select id,sessionCatId from CmisSession";

            connection = DatabaseManager.getConnection();
            statement = connection.createStatement();
            ResultSet resultSet = statement.executeQuery(sql);

            while (resultSet.next()) {
                // Column 1 is the session id and column 2 the category id, the same order the
                // CMISSession(id, sessionCatId) constructor is given throughout this class.
                sessions.add(new CMISSession(resultSet.getLong(1), resultSet.getLong(2)));
            }
            statement.close();
            resultSet.close();
            // Commit ends the read transaction on this connection; nothing was changed, so it has
            // no effect on the data.
            connection.commit();
        } catch (SQLException sqle) {
            connection.rollback();
            throw sqle;
        } catch (ClassNotFoundException cnfe) {
            // The only call here that can throw ClassNotFoundException is
            // DatabaseManager.getConnection; it is rethrown as an SQLException carrying just its
            // text, so callers deal with a single exception type.
            SQLException sqle = new SQLException(cnfe.toString());
            throw sqle;
        }
        return sessions;
    }

    /**
     * Matches on session id alone, so a row of any category with this id makes the result true;
     * createSession and getMembers(session) match the category as well. The connection is closed
     * in the finally block whether the query returns or throws.
     */
    public boolean sessionExists(CMISSession session) throws Exception {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        try {
            connection = DatabaseManager.getConnection();
            statement = connection.prepareStatement("select id from CmisSession where id=?");
            statement.setLong(1, session.getId());
            resultSet = statement.executeQuery();
            // Only whether a first row exists matters; the selected id is never read.
            boolean contains = resultSet.next();
            statement.close();
            resultSet.close();
            return contains;
        } finally {
            connection.close();
        }
    }

    /**
     * Get a list of all sessions for a given session type
     *
     * @param sessionCatId the type of session
     * @return a list, empty if no sessions were found
     * @throws java.sql.SQLException
     */
    public List getSessions(long sessionCatId) throws SQLException {
        List sessions = new ArrayList();
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        try {
            connection = DatabaseManager.getConnection();
            // Same mapping as getSessions() but limited to one category; an unused category id
            // simply gives an empty list.
            statement = connection.prepareStatement("select id,sessionCatId from CmisSession where sessionCatId=?");
            statement.setLong(1, sessionCatId);
            resultSet = statement.executeQuery();
            while (resultSet.next()) {
                sessions.add(new CMISSession(resultSet.getLong(1), resultSet.getLong(2)));
            }
            statement.close();
            resultSet.close();
            connection.commit();
        } catch (SQLException sqle) {
            connection.rollback();
            throw sqle;
        } catch (ClassNotFoundException cnfe) {
            SQLException sqle = new SQLException(cnfe.toString());
            throw sqle;
        }

        return sessions;
    }

    /**
     * returns true if the session contains no operators
     *
     * @param session
     * @return true if no member rows exist for the session
     * @throws java.sql.SQLException
     */
    public boolean isSessionEmpty(CMISSession session) throws SQLException {
        List sessions = new ArrayList();
        List items = new ArrayList();
        Connection connection = null;
        try {
            connection = DatabaseManager.getConnection();

            // Matches sessionId alone, ignoring the category, and selects a constant because only
            // the presence of a row is tested.
            String sql = "select 1 from SessionMember where sessionid=" + session.getId();
            Statement statementCall = connection.createStatement();
            ResultSet resultSet = statementCall.executeQuery(sql);

            // No row means empty. Inactive members still have rows until they are deleted, so a
            // session whose members have all gone inactive is not empty by this test.
            boolean empty = !resultSet.next();
            statementCall.close();
            resultSet.close();
            return empty;
        } catch (SQLException sqle) {
            throw sqle;
        } catch (ClassNotFoundException cnfe) {
            SQLException sqle = new SQLException(cnfe.toString());
            throw sqle;
        } finally {
            // The connection is closed here on both the return path and the rethrow paths.
            connection.close();
        }
    }

    /**
     * get a list of all members across all sessions.
     * each operator (login and COG) is listed only once, together with its owner flag
     *
     * @return the list, empty if no members were found
     * @throws SQLException database error
     */
    public List getMembers() throws SQLException {
        List sessionMembers = new ArrayList();
        CMISSessionMember sessionMember = null;
        Connection connection = null;
        ResultSet resultSet = null;
        List cmisSessionMembers = new ArrayList();
        CMISOperator operator = null;
        boolean owner;

        try {
            connection = DatabaseManager.getConnection();
            List members = new ArrayList();
            AdminDataAccessor dataAccessor = new AdminDataAccessor();
            owner = false;

            // Reads the member rows of all sessions at once; an owner column equal to 1 counts as
            // owner, any other value as not owner.
            String sql = "select operatorId,cogId,owner from SessionMember";
            Statement statementCall = connection.createStatement();
            resultSet = statementCall.executeQuery(sql);

            String displayStr = null;
            while (resultSet.next()) {
                owner = resultSet.getInt(3) == 1;
                // Resolves the stored operator id and COG id to a full operator through
                // AdminDataAccessor, passing false for the three flags as every lookup in this
                // class does; rows for which it returns null are skipped.
                operator = dataAccessor.getCMISOperator(resultSet.getLong(1), resultSet.getLong(2), false, false, false);
                if (operator != null) {
                    // The login:COG string is the de-duplication key. Example: an operator with
                    // login ops1 and COG 7 who is in sessions 10 and 11 produces the key ops1:7
                    // twice; the first row read adds a member and the second is skipped, so the
                    // owner flag kept is the one on whichever row came first, and the query sets
                    // no order.
                    displayStr = operator.getLoginID() + ":" + operator.getCOGID();
                    if (!members.contains(displayStr)) {
                        sessionMember = new CMISSessionMember(operator, owner);
                        sessionMembers.add(sessionMember);
                        members.add(displayStr);
                    }
                }
            }
            statementCall.close();
            resultSet.close();
            connection.commit();
        } catch (SQLException sqle) {
            connection.rollback();
            throw sqle;
        } catch (ClassNotFoundException cnfe) {
        }
        return sessionMembers;
    }

    /**
     * Get a list of all members for the given session.
     * Each session member represents an operator and its owner flag.
     *
     * @param session
     * @return the list, empty if no members were found
     * @throws java.sql.SQLException
     */
    public List getMembers(CMISSession session) throws SQLException {
        List sessionMembers = new ArrayList();
        CMISSessionMember sessionMember = null;
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        List members = new ArrayList();
        CMISOperator operator = null;
        boolean owner;
        try {
            connection = DatabaseManager.getConnection();
            members = new ArrayList();
            AdminDataAccessor dataAccessor = new AdminDataAccessor();
            owner = false;
            // Matches both the session id and its category. Unlike getMembers(), no login:COG
            // de-duplication is done here: every row whose ids resolve to an operator becomes one
            // member.
            statement = connection.prepareStatement("select operatorId,cogId,owner from SessionMember where sessionId=? AND sessionCatId=?");
            statement.setLong(1, session.getId());
            statement.setLong(2, session.getSessionTypeId());
            resultSet = statement.executeQuery();
            while (resultSet.next()) {
                // Any owner value other than 1 is treated as not owner, the same rule getMembers()
                // uses.
                owner = resultSet.getInt(3) == 1;
                operator = dataAccessor.getCMISOperator(resultSet.getLong(1), resultSet.getLong(2), false, false, false);
                if (operator != null) {
                    sessionMember = new CMISSessionMember(operator, owner);
                    sessionMembers.add(sessionMember);
                }
            }
            statement.close();
            resultSet.close();
            connection.commit();
            connection.close();
        } catch (SQLException sqle) {
            connection.rollback();
            throw sqle;
        } catch (ClassNotFoundException cnfe) {
            SQLException sqle = new SQLException(cnfe.toString());
            throw sqle;
        }

        return sessionMembers;
    }


    /**
     * return the owner of the session
     *
     * @param session the session of concern
     * @return an instance of sessionMember, or null if there is no owner
     * @throws java.sql.SQLException
     */
    public CMISOperator getOwner(CMISSession session) throws Exception {
        List sessionMembers = new ArrayList();
        CMISSessionMember sessionMember = null;
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        List members = new ArrayList();
        CMISOperator operator = null;
        boolean owner;
        try {
            connection = DatabaseManager.getConnection();
            members = new ArrayList();
            AdminDataAccessor dataAccessor = new AdminDataAccessor();
            owner = false;
            // Only rows flagged owner=1 are read, and only the first one returned is used if
            // several exist.
            statement = connection.prepareStatement("select operatorId,cogId from SessionMember where sessionId=? AND sessionCatId=? and owner=1");
            statement.setLong(1, session.getId());
            statement.setLong(2, session.getSessionTypeId());
            resultSet = statement.executeQuery();
            if (resultSet.next()) {
                operator = dataAccessor.getCMISOperator(resultSet.getLong(1), resultSet.getLong(2), false, false, false);
                if (operator != null) {
                    // The result is a CMISSessionMember with owner true, returned through the
                    // CMISOperator return type; it stays null when no owner row exists or its ids
                    // do not resolve to an operator.
                    sessionMember = new CMISSessionMember(operator, true);
                }
            }

            statement.close();
            resultSet.close();
            connection.commit();
        } catch (SQLException sqle) {
            connection.rollback();
            throw sqle;
        } finally {
            // The null check keeps a failed getConnection from turning into a second exception
            // inside finally.
            if (connection != null) connection.close();
        }

        return sessionMember;
    }

    /**
     * Add the specified operator to the members of the given session.
     *
     * @param operator the OPERATOR definition.
     * @param session  the session to add the operator to.
     * @throws java.sql.SQLException
     */
    public void addOperatorToSessionOLD(CMISOperator operator, CMISSession session) throws SQLException {
        // The FINE traces log the session and operator with every id the statements below bind,
        // which lets a failed join be matched to its row.
        logger.fine("addOperatorToSession (session):  " + session);
        logger.fine("addOperatorToSession (operator):  " + operator);
        logger.fine("addOperatorToSession (operator login):  " + operator.getLoginID());
        logger.fine("addOperatorToSession (operator id):  " + operator.getOperatorID());
        logger.fine("addOperatorToSession (cog id):  " + operator.getCOGID());
        logger.fine("addOperatorToSession (session id):  " + session.getId());
        logger.fine("addOperatorToSession (session type id):  " + session.getSessionTypeId());

        // The join is recorded before any database work, so it is logged even when the join later
        // fails and is rolled back.
        GlobalActivityTracker.recordActivity(session.displayString(), "Joined Session: " + operator.displayString(), 1002);

        Connection connection = null;
        int rows;
        String sql;
        ResultSet resultSet = null;
        try {
            // The member statements below go through DataHelper's static exec, query, commit and
            // rollback rather than through this local connection, which is read only for its
            // isolation level and holdability.
            connection = DataHelper.connect(true);

            int isolationLevel = connection.getTransactionIsolation();
            // Maps the JDBC isolation constant to its name for the trace; a value outside the five
            // constants prints UNKNOWN.
            logger.fine("addOperatorToSession  Isolation Level before change = " + ((isolationLevel == Connection.TRANSACTION_NONE) ? "NONE" : (isolationLevel == Connection.TRANSACTION_READ_COMMITTED) ? "READ COMMITTED" : (isolationLevel == Connection.TRANSACTION_READ_UNCOMMITTED) ? "READ UNCOMMITTED" : (isolationLevel == Connection.TRANSACTION_REPEATABLE_READ) ? "REPEATABLE READ" : (isolationLevel == Connection.TRANSACTION_SERIALIZABLE) ? "SERIALIZABLE" : "UNKNOWN"));

            logger.fine("addOperatorToSession  Setting isolation level to READ_UNCOMMITTED");

            // SessionMember implies at least 1, so create session as necessary
            boolean created = createSession(session);

            // The joining operator is owner only when createSession inserted a new session row in
            // this call. Example: the first operator to join session 10 gets owner=1; a second
            // operator, arriving after that row exists, gets owner=0.
            int isOwner = 0;
            if (created)
                isOwner = 1;

            // mark the operator as active
            sql = "update SessionMember set isActive=1 where sessionId=? ANd sessionCatId=? AND operatorId=? AND cogId=?";
            // Reactivates a member row left by an earlier join; an operator with no row yet gives
            // zero updated rows and is handled by the count and insert below.
            rows = DataHelper.exec(sql, new Object[]{
                  DataHelper.objectParm(new Long(session.getId())),
                  DataHelper.objectParm(new Long(session.getSessionTypeId())),
                  DataHelper.objectParm(new Long(operator.getOperatorID())),
                  DataHelper.objectParm(new Long(operator.getCOGID()))
            });
            logger.fine("addOperatorToSession setting operator to ACTIVE (rows):  " + rows);

            logger.fine("addOperatorToSession counting session records in SessionMember for this operator");
            // has this session-operator been counted yet?
            sql = "select count(sessionId) from SessionMember where sessionId=? AND sessionCatId=? AND operatorId=? AND cogId=?";
            // Counts rows for the full four-part key; a count above zero means the row already
            // exists and the update above has reactivated it, so no insert is needed.
            resultSet = DataHelper.query(sql, new Object[]{
                  DataHelper.objectParm(new Long(session.getId())),
                  DataHelper.objectParm(new Long(session.getSessionTypeId())),
                  DataHelper.objectParm(new Long(operator.getOperatorID())),
                  DataHelper.objectParm(new Long(operator.getCOGID()))
            });

            int defaultHoldability = connection.getHoldability();
            // Sets how many insert attempts are made in total before the failure is passed on.
            int numAttempts = 3;

            logger.fine("addOperatorToSession (checking count from update -- are there rows and is the count > 0):");
            int currentRow;
            // A count without GROUP BY returns exactly one row, so the else branch only covers a
            // driver that returns none.
            if (resultSet.next())
                currentRow = resultSet.getInt(1);
            else
                currentRow = 0;

            logger.fine("addOperatorToSession (closing resultSet)");
            if (resultSet != null) resultSet.close();

            // if this is the first time this op has joined...
            if (currentRow == 0) {
                logger.fine("addOperatorToSession (checking count from update): " + currentRow);

                // loopIndex counts down 3, 2, 1. A failure at 3 or 2 waits 100 ms, logs a warning,
                // re-runs createSession and loops again; a failure at 1 rolls back and rethrows.
                // Success at any attempt leaves the loop through break.
                int loopIndex = numAttempts;
                while (loopIndex > 0) {
                    logger.fine("addOperatorToSession. Inserting record into SessionMember (attempt): " + loopIndex);
                    try {

                        sql = "insert into SessionMember (sessionId,sessionCatId,operatorId,cogId,isActive,whenActive,owner) values (?,?,?,?,?,SYSDATE,?)";
                        rows = DataHelper.exec(sql, new Object[]{
                              DataHelper.objectParm(new Long(session.getId())),
                              DataHelper.objectParm(new Long(session.getSessionTypeId())),
                              DataHelper.objectParm(new Long(operator.getOperatorID())),
                              DataHelper.objectParm(new Long(operator.getCOGID())),
                              DataHelper.objectParm(new Integer(1)),
                              DataHelper.objectParm(new Integer(isOwner))
                        });
                        // Leaving here skips the decrement, so the loop ends after the first
                        // insert that succeeds.
                        break;
                    } catch (SQLException sqle) {
                        if (loopIndex == 1) {
                            logger.fine("addOperatorToSession:  Exception thrown " + sqle.toString());
                            logger.fine("addOperatorToSession (rolling back transaction in finally block)");
                            DataHelper.rollback();
                            throw sqle;
                        } else {
                            try {
                                // Short pause before the next attempt, giving a concurrent join of
                                // the same session time to finish.
                                Thread.sleep(100);
                            } catch (InterruptedException ie) {
                            }

                            logger.warning("Error during join. Will make " + (loopIndex - 1) + " more attempts. The error was:" + Utilities.getStackTrace(sqle));
                            // make sure session still exists:
                            created = createSession(session);
                        }
                    }
                    loopIndex--;
                }
            }
            logger.fine("addOperatorToSession (committing transaction)");
            // Commits the reactivation and the insert together through DataHelper.
            DataHelper.commit();
        } catch (SQLException sqle) {
            logger.fine("addOperatorToSession (rolling back transaction)");
            sqle.printStackTrace();
            DataHelper.rollback();
            throw sqle;
        } catch (Exception e) {
            e.printStackTrace();
            DataHelper.rollback();
            e.printStackTrace();
            // Any exception other than SQLException, such as a runtime failure from DataHelper, is
            // rolled back and rethrown as an SQLException with the original text, matching the
            // declared throws clause.
            SQLException sqle = new SQLException("Error in addOperatorToSession: " + e.toString());
            throw sqle;
        }
    }


    /**
     * remove all sessions and session members from the database.
     * 
     * @throws java.lang.Exception database error 
     */
    public void clear() throws Exception {

        // The cleanup activity is recorded before the deletes, so it is logged even if they fail.
        GlobalActivityTracker.recordActivity("Session Member Cleanup", "Sessions Cleared", 1006);

        Connection connection = null;
        Statement statement = null;
        try {
            connection = DatabaseManager.getConnection();
            // Member rows are deleted before session rows, and both deletes are committed
            // together, so no member row is left for a removed session once the transaction ends.
            String sql = "delete from SessionMember";
            statement = connection.createStatement();
            statement.executeUpdate(sql);
            statement.close();

            sql = "delete from CMISSession";
            statement = connection.createStatement();
            statement.executeUpdate(sql);
            statement.close();
            connection.commit();
        } catch (SQLException sqle) {
            connection.rollback();
            throw sqle;
        }

    }

    /**
     * This method removes an operator from the session's member list.
     *
     * @param operator the operator to be removed.
     * @param session  where the operator is joined.
     * @throws java.sql.SQLException database error
     */
    public void deleteOperatorFromSessionOLD(CMISOperator operator, CMISSession session) throws SQLException {
        logger.fine("deleteOperatorFromSession (session):  " + session);
        logger.fine("deleteOperatorFromSession (operator):  " + operator);
        logger.fine("deleteOperatorFromSession (operator login):  " + operator.getLoginID());
        logger.fine("deleteOperatorFromSession (operator id):  " + operator.getOperatorID());
        logger.fine("deleteOperatorFromSession (cog id):  " + operator.getCOGID());
        logger.fine("deleteOperatorFromSession (session id):  " + session.getId());
        logger.fine("deleteOperatorFromSession (session type id):  " + session.getSessionTypeId());

        // The leave is recorded before any database work, so it is logged even if the removal
        // fails.
        GlobalActivityTracker.recordActivity(session.displayString(), "Left Session: " + operator.displayString(), 1003);

        int rows;
        String sql;
        Connection connection = null;
        try {
            // As in addOperatorToSessionOLD, the statements run through DataHelper and this local
            // connection is used only to read the isolation level for the trace.
            connection = DataHelper.connect(true);

            int isolationLevel = connection.getTransactionIsolation();
            logger.fine("deleteOperatorFromSession  Isolation Level before change = " + ((isolationLevel == Connection.TRANSACTION_NONE) ? "NONE" : (isolationLevel == Connection.TRANSACTION_READ_COMMITTED) ? "READ COMMITTED" : (isolationLevel == Connection.TRANSACTION_READ_UNCOMMITTED) ? "READ UNCOMMITTED" : (isolationLevel == Connection.TRANSACTION_REPEATABLE_READ) ? "REPEATABLE READ" : (isolationLevel == Connection.TRANSACTION_SERIALIZABLE) ? "SERIALIZABLE" : "UNKNOWN"));

            // set the operator to leave
            sql = "update SessionMember set isActive=0 where sessionId=? AND sessionCatId=? AND operatorId=? AND cogId=?";
            // First step of the removal: clears isActive on the member rows of this exact key, so
            // that the delete below, which requires isActive=0, matches them.
            rows = DataHelper.exec(sql, new Object[]{
                  DataHelper.objectParm(new Long(session.getId())),
                  DataHelper.objectParm(new Long(session.getSessionTypeId())),
                  DataHelper.objectParm(new Long(operator.getOperatorID())),
                  DataHelper.objectParm(new Long(operator.getCOGID()))
            });
            logger.fine("deleteOperatorFromSession setting operator to NOT active (rows):  " + rows);

            // remove operator from relation
            sql = "delete from SessionMember where sessionId=? AND sessionCatId=? AND operatorId=? AND cogId=? AND isActive=0";
            // Deletes the rows just set inactive; with the update above, every row for this
            // session, category, operator and COG is removed in the same transaction.
            DataHelper.exec(sql, new Object[]{
                  DataHelper.objectParm(new Long(session.getId())),
                  DataHelper.objectParm(new Long(session.getSessionTypeId())),
                  DataHelper.objectParm(new Long(operator.getOperatorID())),
                  DataHelper.objectParm(new Long(operator.getCOGID()))
            });
            DataHelper.commit();

        } catch (SQLException sqle) {
            DataHelper.rollback();
            throw sqle;
        } catch (Exception e) {
            DataHelper.rollback();
            e.printStackTrace();
            SQLException sqle = new SQLException("Error in Session service, deleteOperatorFromSession: " + e.toString());
            throw sqle;
        }
    }


    /**
     * Finds the operator's sessions once, then calls deleteOperatorFromSession for each, each in
     * its own transaction; a failure part-way leaves the earlier sessions already committed. The
     * returned list is the session list found, not only the sessions where a row was removed.
     */
    public List deleteOperatorFromRelevantSessions(CMISOperator operator) throws Exception {
        logger.fine("Deleting operator " + operator.getLoginID() + " from relevant sessions!");
        GlobalActivityTracker.recordActivity(operator.displayString(), "Removed From All Sessions", 1003);

        // Sessions are found by operator id alone, while each delete also matches the COG id, so a
        // session listed because of a row with a different COG keeps that row.
        List relevantSessions = getSessionsForOperator(operator);
        logger.fine("deleteOperatorFromRelevantSessions:  Deleting " + operator.getLoginID() + " from " + relevantSessions.size() + " sessions.");
        CMISSession sess = null;
        for (int i = 0; i < relevantSessions.size(); i++) {
            sess = (CMISSession) relevantSessions.get(i);
            logger.fine("deleteOperatorFromRelevantSessions (deleting operator from session): " + sess.toString());
            this.deleteOperatorFromSession(operator, sess);
        }
        return relevantSessions;
    }


   /** 
    * create the specified session.
    *
    * @param session the session of concern 
    * @return true if the session was created, otherwise false (session already exists)
    * @throws java.sql.SQLException database error
    */
   public boolean createSession(CMISSession session) throws SQLException
   {
          // Result starts false and becomes true only on the insert path, so callers such as the
          // join methods can tell whether this call created the session.
          boolean created=false;
          Connection connection=null;
          PreparedStatement statement=null;
          ResultSet resultSet=null;
          int rows;
          String sql;
       try
        {
         connection=DatabaseManager.getConnection();

         // Reactivates an existing row with this id and category, so a session marked inactive by
         // removeDeadSessions or deleteSessionIfEmpty comes back to life instead of being inserted
         // again.
         sql="update CMISSession set isActive=1 where id=? AND sessionCatId=?";
         statement=connection.prepareStatement(sql);
         statement.setLong(1,session.getId());
         statement.setLong(2,session.getSessionTypeId());
         rows=statement.executeUpdate();

         // clean up
         if(statement!=null)
         {
           statement.close(); 
         }
         logger.fine("createSessionNEW updating active flag to 1 for session (rows): "+rows);

         // Existence is checked with a separate query because the update count is only logged;
         // when the row exists, nothing more is done and false is returned.
         sql="select 1 from CmisSession where id=? AND sessionCatId=?";
         statement=connection.prepareStatement(sql);
         statement.setLong(1,session.getId());
         statement.setLong(2,session.getSessionTypeId());
         resultSet=statement.executeQuery();
         logger.finest("Inserting into CMISSession:"); 
         logger.finest("   id           = "+session.getId()); 
         logger.finest("   sessionCatId = "+session.getSessionTypeId()); 
         logger.finest("   isActive     = 1");
        if(resultSet.next())
         {
            //something was here before we checked
         }
        else  // it wasn't here, so make it now
         {
          // clean up
          if(resultSet!=null)
          {
            resultSet.close();            
          }
          if(statement!=null)
          {
            statement.close(); 
          }

          // query
          sql="Insert into CMISSession (id,sessionCatId,isActive,whenActive) values(?,?,?,SYSDATE)";
          // The new session row is inserted active, with whenActive set by the database clock.
          statement=connection.prepareStatement(sql);
          statement.setLong(1,session.getId());
          statement.setLong(2,session.getSessionTypeId());
          statement.setLong(3,1);
          rows=statement.executeUpdate();

          // clean up
          if(statement!=null)
          {
            statement.close(); 
          }

          logger.fine("createSessionNEW inserting row into CMISSession (rows): "+rows);
          // Creation is recorded only on the insert path, not when an existing row was
          // reactivated.
          GlobalActivityTracker.recordActivity(session.displayString(), "Session Created", 1001);
          created=true;
         }
        // Both the reactivating update and any insert are committed together on this connection.
        connection.commit();
        }
    catch(SQLException sqle)
        {
         connection.rollback();
         throw sqle;
        }
        catch(ClassNotFoundException cnfe)
        {
         // This exception is logged at SEVERE and not rethrown, so execution continues to finally
         // and the method returns false.
         logger.severe("ClassNotFoundException.  Unable to create session for "+session.getId()+" | "+session.getSessionTypeId()+":  "+cnfe.toString());
        }
        finally
        {
         // JDBC defines close on an already closed statement or result set as having no effect, so
         // the earlier closes do not make these fail.
         if(resultSet!=null) resultSet.close();
         if(statement!=null) statement.close();
         if(connection!=null) connection.close();
        }
       return created;
   }


    /**
     * remove a session. all members of the session are removed as well.
     *
     * @param session the session to be deleted
     * @throws java.sql.SQLException database error
     */
    public void deleteSession(CMISSession session) throws SQLException {
        logger.fine("deleteSession (session id): " + session.getId());
        logger.fine("deleteSession (session type id): " + session.getSessionTypeId());

        // The deletion is recorded before the statements run, so it is logged even if they fail
        // and roll back.
        GlobalActivityTracker.recordActivity(session.displayString(), "Session Deleted", 1004);

        Connection connection = null;
        PreparedStatement statement = null;
        try {
            String sql;

            // Members are removed first, matched on both the session id and its category, so no
            // member row outlives its session.
            sql="Delete from SessionMember where sessionId=? AND sessionCatId=?";
            connection=DatabaseManager.getConnection();
            statement=connection.prepareStatement(sql);
            statement.setLong(1,session.getId());
            statement.setLong(2,session.getSessionTypeId());
            statement.executeUpdate();
            statement.close();
            statement=null;

            // The session row is deleted by id alone, so rows of any category with this id are
            // removed, while the member delete above matched the category.
            sql="Delete from CmisSession where id=?";
            statement=connection.prepareStatement(sql);
            statement.setLong(1,session.getId());
            statement.executeUpdate();
            statement.close();
            statement=null;

            // Both deletes are committed together; on failure, either catch rolls back both.
            connection.commit();
        } catch (SQLException sqle) {
            connection.rollback();
            throw sqle;
        } catch (Exception e) {
            e.printStackTrace();
            connection.rollback();
            SQLException sqle = new SQLException("Exception occurred in deleteSession: " + e.toString());
            throw sqle;
        } finally {
            if (connection != null) connection.close();
        }

    }

    /**
     * if the specified session contains no members, it is marked inactive and
     * removed from the database. If non-empty, nothing happens.
     *
     * @param session
     * @throws java.sql.SQLException
     */
    public void deleteSessionIfEmpty(CMISSession session) throws SQLException {
        // The deletion is recorded on every call, including calls that delete nothing because the
        // session still has members.
        GlobalActivityTracker.recordActivity(session.displayString(), "Session Deleted", 1004);

        try {
            // The two statements below run through DataHelper on the connection DataHelper
            // manages; no local reference is kept.
            DataHelper.connect(true);

            // Sets isActive=0 only when no SessionMember row of any category has this session id,
            // so a session with members is left unchanged by this update.
            String sql = "update CmisSession set isActive=0 WHERE id NOT IN (SELECT sessionId as id FROM SessionMember) AND id=? AND sessionCatId=?";
            DataHelper.exec(sql, new Object[]{
                  DataHelper.objectParm(new Long(session.getId())),
                  DataHelper.objectParm(new Long(session.getSessionTypeId()))
            });

            // Deletes the row only if it is inactive now. Example: session 10 with one member
            // keeps isActive=1 and survives; with no members the update sets it to 0 and it is
            // deleted here. A row that was already inactive is deleted as well, whatever its
            // members.
            sql = "DELETE FROM CmisSession WHERE id=? AND sessionCatId=? AND isActive=0";
            DataHelper.exec(sql, new Object[]{
                  DataHelper.objectParm(new Long(session.getId())),
                  DataHelper.objectParm(new Long(session.getSessionTypeId()))
            });
            DataHelper.commit();
        } catch (SQLException sqle) {
            DataHelper.rollback();
            throw sqle;
        }
    }

    /**
     * set the specified operator as the owner of the specified session
     *
     * @param operator the new session owner
     * @param session  the session being changed
     * @throws java.sql.SQLException database error
     */
    public void setSessionOwner(CMISOperator operator, CMISSession session) throws Exception {
        // The ownership change is recorded before the updates, so it is logged even if they fail.
        GlobalActivityTracker.recordActivity(session.displayString(), "Session set owner: " + operator.displayString(), 1007);

        Connection connection = null;
        PreparedStatement statementChild = null;
        try {
            connection = DatabaseManager.getConnection();

            // remove owner from all
            String sqlChild = "update SessionMember set owner=0 where sessionId=? AND sessionCatId=?";
            statementChild = connection.prepareStatement(sqlChild);
            statementChild.setLong(1, session.getId());
            statementChild.setLong(2, session.getSessionTypeId());
            // Clears owner on every member row of the session, so after commit at most the
            // operator chosen below is owner.
            statementChild.executeUpdate();
            statementChild.close();

            // add owner
            sqlChild = "update SessionMember set owner=1 where sessionId=? AND sessionCatId=? AND operatorId=? AND cogId=?";
            statementChild = connection.prepareStatement(sqlChild);
            statementChild.setLong(1, session.getId());
            statementChild.setLong(2, session.getSessionTypeId());
            statementChild.setLong(3, operator.getOperatorID());
            statementChild.setLong(4, operator.getCOGID());
            // If the operator has no member row in this session, nothing is updated and the
            // session is committed with no owner at all.
            statementChild.executeUpdate();
            statementChild.close();

            // Both updates are committed together, so no reader on another connection sees the
            // session without an owner between them.
            connection.commit();
        } catch (SQLException sqle) {
            connection.rollback();
            throw sqle;
        }

    }

    /**
     * iterates through all current session members. Passed objects are skipped
     *
     * @param operators
     * @return the number of members set to inactive
     * @throws java.sql.SQLException
     */
    public int setOperatorsToInactive(Enumeration operators) throws SQLException {
        // Starts at zero and grows only by the one update below, so the result is that update's
        // row count.
        int count = 0;
        Connection connection = null;
        Statement statement = null;
        StringBuffer buffer = new StringBuffer();
        try {
            connection = DatabaseManager.getConnection();
            boolean hasOperators = false;
            // Only active members are touched, so rows already inactive keep their earlier
            // whenInactive time, which removeDeadMembers measures its timeout from.
            buffer.append("update SessionMember set isActive=0, whenInactive=SYSDATE where isActive=1 ");

            // An empty enumeration adds no clause at all, so every active member of every session
            // is set inactive.
            if (operators.hasMoreElements()) {
                buffer.append("AND (");
                hasOperators = true;
            }

            CMISOperator operator = null;
            // With operators (5,7) and (6,8) the statement ends "where isActive=1 AND
            // ((operatorId!=5 OR cogId!=7) AND (operatorId!=6 OR cogId!=8))". The enumeration is
            // consumed here and cannot be walked again by the caller.
            while (operators.hasMoreElements()) {
                // Each element must be an OperatorConnection, or the cast throws
                // ClassCastException; SessionUtilities turns it into an operator, and a null
                // result adds no clause.
                operator = SessionUtilities.getCMISOperator((OperatorConnection) operators.nextElement());
                if (operator != null) {
                    // Each clause excludes one operator id and COG pair. A row is excluded only if
                    // both ids match, because the clause is true when either id differs.
                    buffer.append("(operatorId!=");
                    buffer.append(operator.getOperatorID());
                    buffer.append(" OR cogId!=");
                    buffer.append(operator.getCOGID());
                    buffer.append(")");
                    if (operators.hasMoreElements()) {
                        buffer.append(" AND ");
                    }
                } else if (!operators.hasMoreElements()) {
                    // drop the trailing " AND ", or the opening "AND (" when no operator was added
                    hasOperators = !buffer.toString().endsWith("AND (");
                    // Both " AND " and "AND (" are five characters long, so cutting five removes
                    // whichever one ends the buffer.
                    buffer.setLength(buffer.length() - 5);
                }
            }
            // The closing parenthesis is added only when the opening one is still in the buffer,
            // keeping the parentheses balanced.
            if (hasOperators) {
                buffer.append(")");
            }
            statement = connection.createStatement();
            // Runs as a plain statement because the clause count depends on the enumeration; the
            // ids are appended numbers from the operators.
            int rows = statement.executeUpdate(buffer.toString());
            count += rows;
            statement.close();
            // Activity is recorded only when at least one member changed.
            if (rows > 0)
                GlobalActivityTracker.recordActivity("Session Member Cleanup", rows + " operator(s) set to INACTIVE status", 1006);
            statement = null;
            connection.commit();

        } catch (SQLException sqle) {
            connection.rollback();
            // The new exception appends the generated SQL in quotes to the driver message and
            // keeps the original stack trace.
            SQLException newsql = new SQLException(sqle.getMessage() + " '" + buffer.toString() + "'");
            newsql.setStackTrace(sqle.getStackTrace());

            throw newsql;
        } catch (ClassNotFoundException cnfe) {
            SQLException sqle = new SQLException(cnfe.toString());
            throw sqle;
        }
        return count;
    }


    /**
     * Deletes all members that have been inactive for longer than
     * "timeoutMillis" milliseconds.
     *
     * @return a list of change event messages, one per removed member
     * @throws java.sql.SQLException
     */
    public List removeDeadMembers(long timeoutMillis) throws SQLException {
        List removedMembers = new ArrayList();
        StringBuffer buffer = new StringBuffer();
        Connection connection = null;
        ResultSet resultSet = null;
        try {
            connection = DatabaseManager.getConnection();

            CMISSession session = null;
            CMISOperator operator = null;
            boolean owner;
            AdminDataAccessor dataAccessor = new AdminDataAccessor();

            // Oracle-style date arithmetic counts in days, so 1/24/60/60/1000 is one millisecond.
            // Example: timeoutMillis=60000 gives 60000/86,400,000 days, one minute, so members
            // inactive for more than a minute are selected.
            buffer.append("select operatorId,cogId,owner,sessionId, sessionCatId from SessionMember where isActive=0 AND whenInactive<SYSDATE-1/24/60/60/1000*");
            buffer.append(timeoutMillis);
            Statement statement = connection.createStatement();
            resultSet = statement.executeQuery(buffer.toString());

            // reuse the buffer for the delete condition
            buffer.replace(0, buffer.length(), "");

            // Each selected row yields one OR clause and, when the operator resolves, one change
            // event.
            while (resultSet.next()) {
                // the session where the operator is a member:
                session = new CMISSession(resultSet.getLong(4), resultSet.getLong(5));

                // default owner status is false:
                owner = false;
                // An owner value of 1 gives true; anything else leaves the default false.
                if (resultSet.getInt(3) == 1)
                    owner = true;

                // need this for the delete condition below:
                long linkRef = resultSet.getLong(1);
                long cogRef = resultSet.getLong(2);
                // The raw ids are kept in locals because the delete clause below needs them even
                // when the lookup returns null.
                operator = dataAccessor.getCMISOperator(linkRef, cogRef, false, false, false);
                if (operator != null) {
                    // A CMISSessionMember is assigned to the CMISOperator variable, so the event
                    // gets the member together with its owner flag.
                    operator = new CMISSessionMember(operator, owner);

                    // The event carries the session under SESSION, the member under OPERATOR and a
                    // change type of 2; the list holds one event per resolved member, and
                    // unresolved rows are deleted without an event.
                    SessionChangeEventMsg eventMsg = new SessionChangeEventMsg();
                    eventMsg.setObjectProperty("SESSION", session);
                    eventMsg.setObjectProperty("OPERATOR", operator);
                    eventMsg.setIntProperty("CHANGE TYPE", 2);
                    removedMembers.add(eventMsg);
                }

                logger.warning("Operator " + operator + " is dead and has been removed from session " + session);
                // The activity falls back to the raw operator id when the lookup gave no operator.
                GlobalActivityTracker.recordActivity("Session Member Cleanup", "Removed dead member: " + (operator != null ? operator.displayString() : String.valueOf(linkRef)), 1006);

                // add to delete statement...run the query at once (faster)
                buffer.append("(SessionId=");
                buffer.append(session.getId());
                buffer.append(" AND SessionCatId=");
                buffer.append(session.getSessionTypeId());
                buffer.append(" AND OperatorId=");
                buffer.append(linkRef);
                buffer.append(" AND CogId=");
                buffer.append(cogRef);
                // isActive=0 in every clause means a member set active again between the select
                // and the delete no longer matches and is kept.
                buffer.append(" AND isActive=0) OR ");
            }
            resultSet.close();
            statement.close();
            statement = null;

            // delete them all!
            if (buffer.length() > 0) {
                // Drops the final " OR ", four characters, which would otherwise leave the
                // condition incomplete.
                buffer.delete(buffer.length() - 4, buffer.length());
                statement = connection.createStatement();
                // A single delete removes every selected member; with no rows selected the buffer
                // is empty and no delete runs.
                statement.executeUpdate("delete from SessionMember where " + buffer);
                statement.close();
                statement = null;
            }

            // The delete commits on the same connection as the select; on failure the catch rolls
            // it back.
            connection.commit();
        } catch (SQLException sqle) {
            connection.rollback();
            // As in setOperatorsToInactive, the rethrown exception carries the built condition
            // text and the original stack trace.
            SQLException newsql = new SQLException(sqle.getMessage() + " '" + buffer.toString() + "'");
            newsql.setStackTrace(sqle.getStackTrace());
            throw newsql;
        } catch (ClassNotFoundException cnfe) {
            SQLException sqle = new SQLException(cnfe.toString());
            throw sqle;
        }

        return removedMembers;
    }


    /**
     * return a list of all sessions for the specified operator
     *
     * @param operator
     * @return a list, empty if the operator is in no session
     * @throws java.sql.SQLException
     */
    public List getSessionsForOperator(CMISOperator operator) throws SQLException {
        List sessions = new ArrayList();
        CMISSession session = null;
        Connection connection = null;
        try {
            connection = DatabaseManager.getConnection();

            // get all session ids in this list
            String sessionIDSQL = "select sessionId,sessionCatId from sessionMember where operatorId=" + operator.getOperatorID();
            Statement statementCall = connection.createStatement();
            ResultSet resultSet = statementCall.executeQuery(sessionIDSQL);

            // One session per member row: an operator with two rows in the same session, for
            // example under two COG ids, makes that session appear twice.
            while (resultSet.next()) {
                // each row is a session:
                long sessionId = resultSet.getLong(1);
                long sessionCatId = resultSet.getLong(2);

                session = new CMISSession(sessionId, sessionCatId);
                sessions.add(session);
                logger.fine("getSessionsForOperator (returning session): " + session);
            }
            logger.fine("getSessionsForOperator (returning sessions): " + sessions.size());

            resultSet.close();
            statementCall.close();
            // Commits the read so the connection's transaction ends; the data is not changed.
            connection.commit();
        } catch (SQLException sqle) {
            connection.rollback();
            throw sqle;
        } catch (ClassNotFoundException cnfe) {
            SQLException sqle = new SQLException(cnfe.toString());
            throw sqle;
        }
        return sessions;
    }

    /**
     * deletes all inactive sessions that have no members, then marks every
     * session without members as inactive.
     *
     * @param currentEpoch not used
     * @throws java.sql.SQLException
     */
    public void removeDeadSessions(long currentEpoch) throws SQLException {
        Connection connection = null;
        Statement statement = null;
        String sql;
        try {
            connection = DatabaseManager.getConnection();

            // The delete runs before the update, so a session without members is first marked
            // inactive by one call and deleted by a later call. Example: session 10 with no
            // members has isActive=1 on the first run and is set to 0; on the next run it is
            // deleted, unless a join reactivated it in between.
            sql = "delete from CMISSession where isActive=0 AND id NOT IN (SELECT sessionId as id FROM SessionMember)";
            statement = connection.createStatement();
            // Counts only deleted sessions; the rows marked inactive by the update below are not
            // logged.
            int rows = statement.executeUpdate(sql);
            statement.close();
            if (rows > 0) {
                logger.warning(rows + " dead session(s) removed.");
                GlobalActivityTracker.recordActivity("Session Member Cleanup", rows + " dead session(s) removed.", 1006);
            }

            // Marks every session without member rows inactive, whatever its category, so the next
            // call to this method or deleteSessionIfEmpty can remove it.
            sql = "Update CMISSession set isActive=0 WHERE id NOT IN (SELECT sessionId as id FROM SessionMember)";
            statement = connection.createStatement();
            rows = statement.executeUpdate(sql);
            statement.close();
            statement = null;

            // Both statements commit together; the update sees the table after the delete.
            connection.commit();
        } catch (SQLException sqle) {
            connection.rollback();
            throw sqle;
        } catch (ClassNotFoundException cnfe) {
            SQLException newsql = new SQLException(cnfe.toString());
            throw newsql;
        }
    }

    /**
     * update the activity time and set the specified operator active
     *
     * @param operatorId the operator to be updated
     * @throws java.sql.SQLException
     */
    public void setOperatorToActive(long operatorId, String operatorDisplay) throws SQLException {
        Connection connection = null;
        Statement statement = null;
        String sql;
        try {
            connection = DatabaseManager.getConnection();
            // Stamps whenActive on every member row of this operator id, in every session and COG;
            // a non-zero count means the operator still has member rows, which is logged as a
            // warning.
            sql = "update SessionMember set whenActive=SYSDATE where operatorId=" + operatorId;
            statement = connection.createStatement();
            int rows = statement.executeUpdate(sql);
            statement.close();
            statement = null;
            logger.fine("setOperatorToActive setting time to system date (rows):  " + rows);
            if (rows > 0)
                logger.warning(operatorDisplay + " has become active again while still a " +
                      "member of " + rows + " session(s).");

            // Sets isActive=1 on the same rows as the timestamp update, so rows made inactive by
            // setOperatorsToInactive return to active without a new join.
            sql = "update SessionMember set isActive=1 where operatorId=" + operatorId;
            statement = connection.createStatement();
            rows = statement.executeUpdate(sql);
            statement.close();
            statement = null;

            logger.fine("setOperatorToActive setting active flag to \"1\" (rows):  " + rows);
            // Activity is recorded only when at least one row changed.
            if (rows > 0) {
                GlobalActivityTracker.recordActivity("Session Member Cleanup", operatorDisplay + " [" + operatorId + "]" + " set to ACTIVE status", 1006);
            }
            // Both updates commit together, so no reader on another connection sees the new time
            // without the active flag.
            connection.commit();
        } catch (SQLException sqle) {
            connection.rollback();
            throw sqle;
        } catch (ClassNotFoundException cnfe) {
            SQLException sqle = new SQLException(cnfe.toString());
            throw sqle;
        }
    }

    /**
     * update the inactivity time and set the specified operator inactive
     *
     * @param operatorId the operator to be updated
     * @throws java.sql.SQLException
     */
    public void setOperatorToInactive(long operatorId, String operatorDisplay) throws SQLException {
        logger.fine("setOperatorToInactive (operatorId): " + operatorId);
        logger.fine("setOperatorToInactive (display name): " + operatorDisplay);
        Connection connection = null;
        Statement statement = null;
        String sql;
        try {
            connection = DatabaseManager.getConnection();
            // Stamps whenInactive on every row of this operator id, already inactive ones
            // included, so their removeDeadMembers timeout starts again from now.
            sql = "update SessionMember set whenInactive=SYSDATE where operatorId=" + operatorId;
            statement = connection.createStatement();
            int rows = statement.executeUpdate(sql);
            statement.close();
            statement = null;
            logger.fine("setOperatorToInactive setting when inactive to system date (rows): " + rows);
            if (rows > 0)
                logger.warning(operatorDisplay + " has become inactive while still a member " +
                      "of " + rows + " session(s).");

            // Clears isActive on the same rows; removeDeadMembers then deletes them once the
            // timeout has passed.
            sql = "update SessionMember set isActive=0 where operatorId=" + operatorId;
            statement = connection.createStatement();
            rows = statement.executeUpdate(sql);
            statement.close();
            statement = null;
            logger.fine("setOperatorToInactive setting inactive flag to \"0\" (rows): " + rows);
            if (rows > 0) {
                // Activity is recorded only when at least one row changed.
                GlobalActivityTracker.recordActivity("Session Member Cleanup", operatorDisplay + " [" + operatorId + "]" + " set to INACTIVE status", 1006);
            }
            connection.commit();
        } catch (SQLException sqle) {
            connection.rollback();
            throw sqle;
        } catch (Exception e) {
            e.printStackTrace();
            connection.rollback();
            // Any other exception is rolled back and rethrown as an SQLException with its text,
            // matching the declared throws clause.
            SQLException sqle = new SQLException("Exception in setOperatorToInactive: " + e.toString());
            throw sqle;
        }
    }


    /**
     * remove all session members of the given host
     *
     * @param clientHost the host id
     * @return always 0
     * @throws java.sql.SQLException database error
     */
    public int deleteOperatorsFromHost(long clientHost) throws SQLException {
        // The cleanup is recorded before the delete, so it is logged even if the delete fails.
        GlobalActivityTracker.recordActivity("Session Member Cleanup", "Sessions cleared for host=" + clientHost, 1005);

        int deleteCount = 0;
        Connection connection = null;
        PreparedStatement statement = null;
        try {
            connection = DatabaseManager.getConnection();
            // delete the host relationship from database
            statement = connection.prepareStatement("delete from SessionMember where hostId=?");
            statement.setLong(1, clientHost);
            // The number of deleted rows returned by executeUpdate is not stored.
            statement.executeUpdate();
            statement.close();
            connection.commit();
        } catch (SQLException sqle) {
            connection.rollback();
            throw sqle;
        } catch (ClassNotFoundException cnfe) {
            SQLException sqle = new SQLException(cnfe.toString());
            throw sqle;
        }
        return deleteCount;
    }


    /**
     * Empty, like start and stop: this tracker keeps no connection or thread between calls, so
     * there is nothing to prepare, start or release.
     */
    public void init() throws Exception
    {
        ;
    }

    public void start() throws Exception
    {
        ;
    }

    public void stop()
    {
        ;
    }


    /**
     * Add the specified operator to the members of the given session.
     *
     * @param operator
     *            the OPERATOR definition.
     * @param session
     *            the session to add the operator to.
     *
     * @throws java.sql.SQLException
     */
    public void addOperatorToSession(CMISOperator operator, CMISSession session) throws SQLException {
        // Same join steps as addOperatorToSessionOLD, but the member statements run as prepared
        // statements on a DatabaseManager connection that this method commits or rolls back
        // itself.
        logger.fine("addOperatorToSessionNEW (session):  " + session);
        logger.fine("addOperatorToSessionNEW (operator):  " + operator);
        logger.fine("addOperatorToSessionNEW (operator login):  " + operator.getLoginID());
        logger.fine("addOperatorToSessionNEW (operator id):  " + operator.getOperatorID());
        logger.fine("addOperatorToSessionNEW (cog id):  " + operator.getCOGID());
        logger.fine("addOperatorToSessionNEW (session id):  " + session.getId());
        logger.fine("addOperatorToSessionNEW (session type id):  " + session.getSessionTypeId());

        // The join is recorded before any database work, so it is logged even when the join later
        // fails.
        GlobalActivityTracker.recordActivity(session.displayString(), "Joined Session: " + operator.displayString(), 1002);

        Connection connection = null;
        PreparedStatement statement = null;
        String sql;
        ResultSet resultSet = null;
        try {
            // createSession, called below, gets its own connection from DatabaseManager and
            // commits there; this connection carries only the member update, count and insert.
            connection = DatabaseManager.getConnection();
            int isolationLevel = connection.getTransactionIsolation();
            logger.fine("addOperatorToSession  Isolation Level before change = " + ((isolationLevel == Connection.TRANSACTION_NONE) ? "NONE" : (isolationLevel == Connection.TRANSACTION_READ_COMMITTED) ? "READ COMMITTED" : (isolationLevel == Connection.TRANSACTION_READ_UNCOMMITTED) ? "READ UNCOMMITTED" : (isolationLevel == Connection.TRANSACTION_REPEATABLE_READ) ? "REPEATABLE READ" : (isolationLevel == Connection.TRANSACTION_SERIALIZABLE) ? "SERIALIZABLE" : "UNKNOWN"));
            logger.fine("addOperatorToSession  Setting isolation level to READ_UNCOMMITTED");

            // SessionMember implies at least 1, so create session as necessary
            boolean created = createSession(session);

            // Owner only when createSession inserted the session in this call; joining an existing
            // session gives owner=0.
            int isOwner = 0;
            if (created)
                isOwner = 1;

            // mark the operator as active
            sql = "update SessionMember set isActive=1 where sessionId=? ANd sessionCatId=? AND operatorId=? AND cogId=?";
            statement = connection.prepareStatement(sql);
            statement.setLong(1, session.getId());
            statement.setLong(2, session.getSessionTypeId());
            statement.setLong(3, operator.getOperatorID());
            statement.setLong(4, operator.getCOGID());
            // Zero rows means this operator has no row in the session yet; the count and insert
            // below handle that case.
            int row = statement.executeUpdate();
            // clean up this statement
            statement.close();
            statement = null;
            logger.fine("addOperatorToSession setting operator to ACTIVE (rows):  " + row);

            logger.fine("addOperatorToSession counting session records in SessionMember for this operator");
            // has this session-operator been counted yet?
            sql = "select count(sessionId) from SessionMember where sessionId=? AND sessionCatId=? AND operatorId=? AND cogId=?";
            statement = connection.prepareStatement(sql);
            statement.setLong(1, session.getId());
            statement.setLong(2, session.getSessionTypeId());
            statement.setLong(3, operator.getOperatorID());
            statement.setLong(4, operator.getCOGID());
            // Counts rows for the full four-part key; a count above zero means the update above
            // already reactivated the existing row, so no insert is needed.
            resultSet = statement.executeQuery();

            int numAttempts = 3;

            logger.fine("addOperatorToSession (checking count from update -- are there rows and is the count > 0):");
            int currentRow;
            // A count without GROUP BY returns exactly one row, so the else branch only covers a
            // driver returning none.
            if (resultSet.next())
                currentRow = resultSet.getInt(1);
            else
                currentRow = 0;

            logger.fine("addOperatorToSession (closing resultSet)");
            if (resultSet != null) resultSet.close();
            // The count statement is closed before the insert loop, which prepares a new statement
            // on each attempt.
            if (statement != null) statement.close();
            statement = null;

            // if this is the first time this op has joined...
            if (currentRow == 0) {
                logger.fine("addOperatorToSession (checking count from update): " + currentRow);

                // loopIndex counts down 3, 2, 1; an earlier failure waits 100 ms, re-runs
                // createSession and tries again, and a failure at 1 is passed on.
                int loopIndex = numAttempts;
                while (loopIndex > 0) {
                    logger.fine("addOperatorToSession. Inserting record into SessionMember (attempt): " + loopIndex);
                    try {
                        sql =
                              "insert into SessionMember (sessionId,sessionCatId,operatorId," +
                                    "cogId,isActive,whenActive,owner) values (?,?,?,?,?," + "SYSDATE,?)";
                        // The member row is inserted active, with whenActive set by the database
                        // clock and the owner flag computed before the loop.
                        statement = connection.prepareStatement(sql);
                        statement.setLong(1, session.getId());
                        statement.setLong(2, session.getSessionTypeId());
                        statement.setLong(3, operator.getOperatorID());
                        statement.setLong(4, operator.getCOGID());
                        statement.setInt(5, 1);
                        statement.setInt(6, isOwner);
                        row = statement.executeUpdate();
                        logger.fine("addOperatorToSession inserting rows into sessionMember (rows):  " + row);
                        statement.close();
                        statement = null;
                        // Leaving here skips the decrement, so the loop ends after the first
                        // insert that succeeds.
                        break;
                    } catch (SQLException sqle) {
                        if (loopIndex == 1) {
                            logger.fine("addOperatorToSession:  Exception thrown " + sqle.toString());
                            logger.fine("addOperatorToSession (rolling back transaction in finally block)");
                            // After DataHelper.rollback the exception is rethrown; the outer
                            // SQLException catch then rolls back this method's connection as well.
                            DataHelper.rollback();
                            throw sqle;
                        } else {
                            try {
                                // Short pause before the next attempt, giving a concurrent join of
                                // the same session time to finish.
                                Thread.sleep(100);
                            } catch (InterruptedException ie) {
                            }
                            logger.warning("Error during join. Will make " + (loopIndex - 1) + " more attempts. The error was:" + Utilities.getStackTrace(sqle));
                            // make sure session still exists:
                            created = createSession(session);
                        }
                    }
                    loopIndex--;
                }
            }
            logger.fine("addOperatorToSession (committing transaction)");
            // Commits the reactivation and the insert together on this connection.
            connection.commit();
        } catch (SQLException sqle) {
            logger.fine("addOperatorToSession (rolling back transaction)");
            sqle.printStackTrace();
            connection.rollback();
            throw sqle;
        } catch (Exception e) {
            e.printStackTrace();
            connection.rollback();
            e.printStackTrace();
            // Any exception other than SQLException is rolled back and rethrown as an SQLException
            // with the original text, matching the declared throws clause.
            SQLException sqle = new SQLException("Error in addOperatorToSession: " + e.toString());
            throw sqle;
        }
    }

    /**
     * removes the specified operator from the collection of session members.
     *
     * @param operator the operator to be removed from the session
     * @param session  the session
     * @throws java.sql.SQLException database error
     */
    public void deleteOperatorFromSession(CMISOperator operator, CMISSession session)
          throws SQLException {
        logger.fine("deleteOperatorFromSessionNEW (session):  " + session);
        logger.fine("deleteOperatorFromSessionNEW (operator):  " + operator);
        logger.fine("deleteOperatorFromSessionNEW (operator login):  " + operator.getLoginID());
        logger.fine("deleteOperatorFromSessionNEW (operator id):  " + operator.getOperatorID());
        logger.fine("deleteOperatorFromSessionNEW (cog id):  " + operator.getCOGID());
        logger.fine("deleteOperatorFromSessionNEW (session id):  " + session.getId());
        logger.fine("deleteOperatorFromSessionNEW (session type id):  " + session.getSessionTypeId());

        // The leave is recorded before any database work, so it is logged even if the removal
        // fails.
        GlobalActivityTracker.recordActivity(session.displayString(), "Left Session: " + operator.displayString(), 1003);

        int rows;
        String sql;
        Connection connection = null;
        PreparedStatement statement = null;
        try {
            // Unlike deleteOperatorFromSessionOLD, both statements run as prepared statements on
            // this DatabaseManager connection, which this method commits or rolls back itself.
            connection = DatabaseManager.getConnection();
            int isolationLevel = connection.getTransactionIsolation();
            logger.fine("deleteOperatorFromSessionNEW  Isolation Level before change = " + ((isolationLevel == Connection.TRANSACTION_NONE) ? "NONE" : (isolationLevel == Connection.TRANSACTION_READ_COMMITTED) ? "READ COMMITTED" : (isolationLevel == Connection.TRANSACTION_READ_UNCOMMITTED) ? "READ UNCOMMITTED" : (isolationLevel == Connection.TRANSACTION_REPEATABLE_READ) ? "REPEATABLE READ" : (isolationLevel == Connection.TRANSACTION_SERIALIZABLE) ? "SERIALIZABLE" : "UNKNOWN"));
            // set the operator to leave
            sql = "update SessionMember set isActive=0 where sessionId=? AND sessionCatId=? AND operatorId=? AND cogId=?";

            statement = connection.prepareStatement(sql);
            statement.setLong(1, session.getId());
            statement.setLong(2, session.getSessionTypeId());
            statement.setLong(3, operator.getOperatorID());
            statement.setLong(4, operator.getCOGID());
            // Sets isActive=0 on every row for this session, category, operator and COG, so the
            // delete below, which requires isActive=0, matches all of them.
            rows = statement.executeUpdate();
            // clean up this statement
            statement.close();
            statement = null;
            logger.fine("deleteOperatorFromSessionNEW setting operator to NOT active (rows):  " + rows);

            // remove operator from relation
            sql = "delete from SessionMember where sessionId=? AND sessionCatId=? AND operatorId=? AND cogId=? AND isActive=0";
            statement = connection.prepareStatement(sql);
            statement.setLong(1, session.getId());           
            statement.setLong(2, session.getSessionTypeId());
            statement.setLong(3, operator.getOperatorID());
            statement.setLong(4, operator.getCOGID());
            // With the update just before it, this removes every row for the four-part key.
            // Example: operator 5, COG 7 in session 10 has one active row; the update makes it
            // inactive and this delete removes it, logging 1.
            rows = statement.executeUpdate();
            // clean up this statement
            statement.close();
            statement = null;
            logger.fine("deleteOperatorFromSession deleting sessionMember rows (rows):  " + rows);
            // Both statements commit together, so no reader on another connection sees the row
            // inactive but not yet deleted.
            connection.commit();
        } catch (SQLException sqle) {
            connection.rollback();
            throw sqle;
        } catch (Exception e) {
            connection.rollback();
            e.printStackTrace();
            // Any other exception is rolled back and rethrown as an SQLException with its text,
            // matching the declared throws clause.
            SQLException sqle = new SQLException("Error in Session service, deleteOperatorFromSession: " + e.toString());
            throw sqle;
        }
    }
}
