/*
 * Sets up a central database with a lookup service and a data sync service behind one
 * ServiceTestSupport. It adds three small tables, Shade, Tint and Paint, and drives the lookup
 * operations by name through LookupDataRequestMsg. group fetches all lookups of COG 1000 and picks
 * out one table's group, contains searches a group by name, and canDelete asks whether a Tint
 * value may be removed. The tests share the one database and server, so a value saved by one test
 * is still there for the others.
 */
package org.drarimex.common.service.lookups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Vector;

import org.drarimex.appserver.service.datasync.DataSyncService;
import org.drarimex.client.app.tools.dataadmin.LookupData;
import org.drarimex.client.app.tools.dataadmin.LookupDataGroup;
import org.drarimex.common.database.ConnectionFeeder;
import org.drarimex.common.database.DataHelper;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.datasync.Row;
import org.drarimex.common.datasync.RowElement;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.ServiceTestSupport;
import org.drarimex.common.service.datasync.msg.RequestDataSyncMsg;
import org.drarimex.common.service.lookups.msg.LookupDataRequestMsg;
import org.drarimex.transport.msg.TransportMsg;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Data Administration through the lookup service of the central server: the lookup tables of a COG
 * are found through the dictionary views, edited and saved.
 */
public class LookupDataServiceTest
{
    private static ServiceTestSupport server;

    @BeforeClass
    public static void startServer() throws Exception
    {
        ServiceTestSupport.openCentralDB("lookups");
        server = new ServiceTestSupport(new CMISService[] {new LookupDataService(), new DataSyncService()});
        // what the service manager hands the JDBC helpers of its services (the sync reads through them)
        DataHelper.setConnectionFeeder(new ConnectionFeeder() {
            public Connection getConnection() throws Exception { return DatabaseManager.getConnection(); }
            public void releaseConnection(Connection conn) { DatabaseManager.closeConnection(conn); }
            public String getSchemaName() { return DatabaseManager.getSchemaName(); }
        });
        Connection conn = DatabaseManager.getConnection();
        Statement stmt = conn.createStatement();
        // The key (id, cogSourceId) lets the same id exist for different COGs. Shade gets Red for
        // COG 0 and Teal for COG 1000, and the first test shows that the listing for COG 1000
        // includes Red as well.
        stmt.execute("CREATE TABLE Shade (id NUMBER(19), cogSourceId NUMBER(19), name VARCHAR2(64), description VARCHAR2(255), PRIMARY KEY (id, cogSourceId))");
        stmt.execute("CREATE TABLE Tint (id NUMBER(19), cogSourceId NUMBER(19), name VARCHAR2(64), description VARCHAR2(255), PRIMARY KEY (id, cogSourceId))");
        // Paint row 1 references Tint (2, 1000), so Teal is in use and Sand (3, 1000) is
        // referenced by nothing; the deletion test relies on exactly these rows.
        stmt.execute("CREATE TABLE Paint (id NUMBER(19) PRIMARY KEY, tintId NUMBER(19), tintCogSourceId NUMBER(19), "
            + "FOREIGN KEY (tintId, tintCogSourceId) REFERENCES Tint (id, cogSourceId))");
        stmt.execute("INSERT INTO Shade VALUES (1, 0, 'Red', 'Public'), (2, 1000, 'Teal', 'Ours')");
        stmt.execute("INSERT INTO Tint VALUES (2, 1000, 'Teal', 'Ours'), (3, 1000, 'Sand', 'Ours')");
        stmt.execute("INSERT INTO Paint VALUES (1, 2, 1000)");
        stmt.close();
        DatabaseManager.closeConnection(conn);
    }

    /**
     * Asks for every lookup group of COG 1000 and returns the one whose name matches the table,
     * ignoring case. It returns null when no group has that name.
     */
    private static LookupDataGroup group(String table) throws Exception
    {
        LookupDataRequestMsg request = new LookupDataRequestMsg();
        request.setStringProperty("operation", "getAllLookups");
        request.setLongProperty("cogId", 1000);
        Vector groups = (Vector)server.ask(request).getObjectProperty("luData");
        for (int i = 0; i < groups.size(); i++)
        {
            if (((LookupDataGroup)groups.get(i)).getName().equalsIgnoreCase(table))
                return (LookupDataGroup)groups.get(i);
        }
        return null;
    }

    /**
     * A linear search by exact, case-sensitive name over the group's LookupData list.
     */
    private static boolean contains(LookupDataGroup group, String name)
    {
        for (int i = 0; i < group.getLookups().size(); i++)
        {
            if (((LookupData)group.getLookups().get(i)).getName().equals(name))
                return true;
        }
        return false;
    }

    @Test
    public void addedLookupValueIsListed() throws Exception
    {
        LookupDataGroup shades = group("Shade");
        assertTrue(contains(shades, "Red") && contains(shades, "Teal"));
        LookupData added = new LookupData();
        added.setId(4);
        added.setCogSourceId(1000);
        added.setName("Olive");
        added.setDescription("Added");
        // The whole group is sent back, old values plus the new one. The later check that Red is
        // still listed shows that saving keeps the values already there.
        shades.getLookups().add(added);
        Vector groups = new Vector();
        groups.add(shades);
        LookupDataRequestMsg request = new LookupDataRequestMsg();
        request.setStringProperty("operation", "saveAllLookups");
        request.setLongProperty("cogId", 1000);
        request.setObjectProperty("lookupData", groups);
        assertTrue(server.ask(request).getBooleanProperty("success"));

        // Each check fetches the group again from the server, so it reads what was stored, not the
        // local copy.
        assertTrue(contains(group("Shade"), "Olive"));
        assertTrue(contains(group("Shade"), "Red"));
    }

    @Test
    public void savedIncidentTypeReachesTheDesktopSyncOfItsCOG() throws Exception
    {
        LookupDataGroup types = group("IncidentType");
        LookupData added = new LookupData();
        added.setId(9);
        added.setCogSourceId(1000);
        added.setName("Sinkhole");
        types.getLookups().add(added);
        Vector groups = new Vector();
        groups.add(types);
        LookupDataRequestMsg request = new LookupDataRequestMsg();
        request.setStringProperty("operation", "saveAllLookups");
        request.setLongProperty("cogId", 1000);
        request.setObjectProperty("lookupData", groups);
        assertTrue(server.ask(request).getBooleanProperty("success"));

        RequestDataSyncMsg sync = new RequestDataSyncMsg();   // as the desktop's DataSyncManager asks at login
        sync.setContent("GET DATA");
        // The sync date is 1000000000 ms after the epoch, long before the save made just above.
        sync.setObjectProperty("SYNCDATE", new Timestamp(1000000000));
        sync.setStringProperty("COGSOURCEID", "1000");
        sync.setLongProperty("ID", 1);
        assertEquals(1, server.ask(sync).getIntProperty("ROW COUNT"));
        // The row arrives in a separate message, the first one recorded in sent, and not in the
        // reply that carries the count.
        Row row = (Row)((TransportMsg)server.sent.get(0)).getObjectProperty("ROW");
        assertEquals("IncidentType", row.getStrTableName());
        boolean named = false;
        // The row's elements are scanned for the name instead of reading one position, so the
        // check does not depend on column order.
        for (int i = 0; i < row.getLstRowElements().size(); i++)
            named |= "Sinkhole".equals(((RowElement)row.getLstRowElements().get(i)).getElement());
        assertTrue(named);
    }

    private static boolean canDelete(long id) throws Exception
    {
        LookupDataRequestMsg request = new LookupDataRequestMsg();
        request.setStringProperty("operation", "canDeleteLookup");
        // The owning table is named in upper case. With ids 2 and 3 under COG 1000, the answer
        // depends on whether a Paint row references that Tint key.
        request.setStringProperty("lookupsOwningTable", "TINT");
        request.setLongProperty("id", id);
        request.setLongProperty("cogSourceId", 1000);
        return server.ask(request).getBooleanProperty("bCanDelete");
    }

    @Test
    public void lookupValueInUseCannotBeDeleted() throws Exception
    {
        assertFalse(canDelete(2));
        assertTrue(canDelete(3));
    }
}
