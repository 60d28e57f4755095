package org.drarimex.appserver.service.session;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.ResultSet;

import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.service.ServiceTestSupport;
import org.drarimex.common.session.CMISSession;
import org.junit.Test;

/** Collaboration sessions kept in the central database (tracker db). */
public class SessionStateTrackerForDatabaseTest
{
    private static int openConnections() throws Exception
    {
        Connection c = DatabaseManager.getConnection();
        ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS");
        rs.next();
        int n = rs.getInt(1);
        DatabaseManager.closeConnection(c);
        return n;
    }

    /** Every join creates its session first, so a connection left open there is lost on each join. */
    @Test
    public void creatingANewOrAnExistingSessionLeavesNoConnectionOpen() throws Exception
    {
        ServiceTestSupport.openCentralDB("sessions");
        SessionStateTrackerForDatabase tracker = new SessionStateTrackerForDatabase();
        CMISSession session = new CMISSession(4242, CMISSession.SESSION_TYPE_CHAT);
        int before = openConnections();
        assertTrue(tracker.createSession(session));
        assertFalse(tracker.createSession(session));
        assertEquals(before, openConnections());
    }
}
