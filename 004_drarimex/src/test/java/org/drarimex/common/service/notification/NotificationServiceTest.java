/*
 * Checks how a notification service counts new posts for a COG on an in-memory central database.
 * The class setup opens the database and starts the service once, and both tests then share that
 * database and the static server. The first test writes post rows directly with JDBC and reads
 * back per-COG counts for a given since-date. The second test checks a per-COG last-notify date.
 * The ask helper builds one request per call and returns the reply's content, which each caller
 * casts to the type it expects.
 */
package org.drarimex.common.service.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.sql.Connection;
import java.sql.Statement;
import java.sql.Timestamp;

import org.drarimex.client.app.notification.NotificationBean;
import org.drarimex.client.service.common.Person;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.ServiceTestSupport;
import org.drarimex.common.service.notification.msg.NotificationOperationRequestMsg;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * New-item notifications through the notification service of the central server: a post names the
 * receiving COG (a Public post every other COG), and the COG's operators are told of it once.
 */
public class NotificationServiceTest
{
    /**
     * Set once in startServer before any test runs, and shared by both tests.
     */
    private static ServiceTestSupport server;

    @BeforeClass
    public static void startServer() throws Exception
    {
        // The database is opened by name before the service is built, so the service starts
        // against a database that is already set up.
        ServiceTestSupport.openCentralDB("notification");
        server = new ServiceTestSupport(new CMISService[] {new NotificationService()});
    }

    /**
     * Only the operation name, the operator's COG and the since-date vary between calls. The
     * operator itself is always id 1, so the counts depend on its COG alone.
     */
    private static Object ask(String operation, long cogId, Timestamp lastNotifyDate) throws Exception
    {
        NotificationOperationRequestMsg request = new NotificationOperationRequestMsg();
        request.setObjectProperty("operationType", operation);
        request.setObjectProperty("operator", new CMISOperator(1, cogId, "op", null, new Person("A", "B"), false, true));
        request.setObjectProperty("lastNotifyDate", lastNotifyDate);
        return server.ask(request).getContent();
    }

    @Test
    public void postedIncidentIsReportedToTheReceivingCOG() throws Exception
    {
        // before is one hour earlier than posted. Asking with before therefore covers both
        // inserted posts. Asking with posted expects no posts, so a post dated exactly at
        // lastNotifyDate is not counted as new.
        Timestamp before = new Timestamp(System.currentTimeMillis() - 3600000L);
        Timestamp posted = new Timestamp(System.currentTimeMillis());
        Connection conn = DatabaseManager.getConnection();
        Statement stmt = conn.createStatement();
        // an incident of COG 1000 posted to COG 1001, and an alert of COG 1001 posted Public (COG 0), as the
        // incident and alert services record a post
        stmt.executeUpdate("INSERT INTO PostStatus (postRecordId, postRecordVersionNum, postRecordCogId, parentAppId, "
            + "parentAppCogSourceId, postBy, postDate, isArchived) VALUES (77, 1, 1000, 1, 0, 1000, TIMESTAMP '" + posted + "', 0)");
        // Names COG 1001 as the receiver of record 77.
        stmt.executeUpdate("INSERT INTO PostStatusItem (postRecordId, postRecordVersionNum, postRecordCogId, postedToCogId, "
            + "sensitiveAccess, releaseAuthority) VALUES (77, 1, 1000, 1001, 0, 0)");
        // Record 78 differs from record 77 in parentAppId. The assertions below count record 78
        // among alerts and record 77 among posts.
        stmt.executeUpdate("INSERT INTO PostStatus (postRecordId, postRecordVersionNum, postRecordCogId, parentAppId, "
            + "parentAppCogSourceId, postBy, postDate, isArchived) VALUES (78, 1, 1001, 6, 0, 1002, TIMESTAMP '" + posted + "', 0)");
        // Because record 78 is posted Public, COGs 1000 and 1002 are expected to see it, while its
        // own COG 1001 does not.
        stmt.executeUpdate("INSERT INTO PostStatusItem (postRecordId, postRecordVersionNum, postRecordCogId, postedToCogId, "
            + "sensitiveAccess, releaseAuthority) VALUES (78, 1, 1001, 0, 0, 0)");
        stmt.close();
        // The connection is closed before the service is asked, so the service reads the rows
        // through its own connection.
        DatabaseManager.closeConnection(conn);

        // COG 1001 sees the incident posted to it but not its own Public alert.
        NotificationBean bean = (NotificationBean)ask("retrieveNewNotifications", 1001, before);
        assertEquals(1, bean.getNumPosts());
        assertEquals(0, bean.getNumAlerts());
        assertEquals(0, ((NotificationBean)ask("retrieveNewNotifications", 1001, posted)).getNumPosts());
        // COG 1002 is named by neither row, so it sees only the Public alert.
        bean = (NotificationBean)ask("retrieveNewNotifications", 1002, before);
        assertEquals(0, bean.getNumPosts());
        assertEquals(1, bean.getNumAlerts());
        // COG 1000 still sees the Public alert, even though it is the one that posted incident 77.
        assertEquals(1, ((NotificationBean)ask("retrieveNewNotifications", 1000, before)).getNumAlerts());
    }

    @Test
    public void lastNotifyDateIsKeptPerCOG() throws Exception
    {
        // Asking twice for COG 4000 expects null and then a date, so a retrieval itself records
        // the date. COG 5000 still gives null afterwards, which shows the date is kept per COG.
        assertNull(ask("retrieveLastNotifyDate", 4000, null));
        assertNotNull(ask("retrieveLastNotifyDate", 4000, null));
        assertNull(ask("retrieveLastNotifyDate", 5000, null));
    }
}
