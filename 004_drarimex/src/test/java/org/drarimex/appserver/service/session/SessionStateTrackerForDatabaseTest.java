/*
 * Exercises the database-backed session tracker against a central H2 database opened by
 * ServiceTestSupport. One test counts open database connections before and after creating the same
 * session twice. The other sets up a SessionService by reflection, feeds it a local join and then
 * a join flagged as coming from another server, and checks the last message the service sent.
 */
package org.drarimex.appserver.service.session;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.logging.Logger;

import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.ServiceTestSupport;
import org.drarimex.common.service.session.msg.SessionChangeEventMsg;
import org.drarimex.common.service.session.msg.SessionRequestMsg;
import org.drarimex.common.session.CMISSession;
import org.drarimex.transport.msg.TransportMsg;
import org.junit.Test;

/** Collaboration sessions kept in the central database (tracker db). */
public class SessionStateTrackerForDatabaseTest
{
    private static int openConnections() throws Exception
    {
        Connection c = DatabaseManager.getConnection();
        // INFORMATION_SCHEMA.SESSIONS lists H2's open sessions; this query's own connection is
        // counted on both calls, so it cancels out of the comparison.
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
        // A first create returns true; a second with the same session ID returns false.
        assertTrue(tracker.createSession(session));
        assertFalse(tracker.createSession(session));
        // Equal counts mean neither create call left a connection open.
        assertEquals(before, openConnections());
    }

    private static SessionRequestMsg join(CMISSession session, CMISOperator operator)
    {
        SessionRequestMsg msg = new SessionRequestMsg();
        msg.setContent("JOIN SESSION");
        msg.setObjectProperty("SESSION", session);
        msg.setObjectProperty("OPERATOR", operator);
        return msg;
    }

    /** A join forwarded by another server (intercom) is told to the session's members on this one. */
    @Test
    public void aJoinForwardedFromAnotherServerNotifiesTheMembersHere() throws Exception
    {
        ServiceTestSupport.openCentralDB("sessions");
        // No services are registered; the helper's sent list records what the service sends.
        ServiceTestSupport server = new ServiceTestSupport(new CMISService[0]);
        // Its start() also starts the member clean-up, which needs the running server's operator tracker
        SessionService service = new SessionService();
        Object[][] fields = { { "cmisServiceHelper", server }, { "logger", Logger.getLogger("CMIS") },
            { "sessionStateTracker", new SessionStateTrackerForDatabase() } };
        for (Object[] f : fields)
        {
            // Writes each name and value pair from the table into the service's private field of
            // that name.
            Field field = SessionService.class.getDeclaredField((String) f[0]);
            field.setAccessible(true);
            field.set(service, f[1]);
        }
        CMISSession session = new CMISSession(4343, CMISSession.SESSION_TYPE_CHAT);
        // The first, local join makes admin of COG 1000 a member of session 4343.
        service.onMessageReceived(join(session, new CMISOperator(1000, 1000, "admin", null, null, false, true)));
        // Clearing here leaves only the messages caused by the forwarded join.
        server.sent.clear();
        SessionRequestMsg forwarded = join(session, new CMISOperator(1002, 1001, "neighbor", null, null, false, true));
        forwarded.setBooleanProperty("intercom", true);
        service.onMessageReceived(forwarded);
        TransportMsg last = (TransportMsg) server.sent.lastElement();
        assertTrue(last instanceof SessionChangeEventMsg);
        // The change event is addressed to the member already on this server, admin of COG 1000.
        assertEquals("COG=1000/LOGIN=admin", last.getDestinationID());
    }
}
