/*
 * Tests for the admin service's answers to COG management requests. The class opens one central
 * database called "cogmanagement" and starts an AdminService behind ServiceTestSupport. Each test
 * then sends COGManagementRequestMsg requests, where the message content names the operation, and
 * reads named properties off the reply. Some tests first seed rows with raw SQL through exec. One
 * test fills the client's new-COG panel with the lookup lists the server returns. All tests share
 * the same database, so each uses its own ids (3100, 3200, 3301 and up). The counts they assert
 * assume that no other test adds rows of that kind.
 */
package org.drarimex.common.service.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JComboBox;

import org.drarimex.client.component.common.CountryRecord;
import org.drarimex.client.service.common.Address;
import org.drarimex.client.service.common.Person;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.client.util.general.COGManagementController;
import org.drarimex.client.util.general.COGManagementNewCOGPanel;
import org.drarimex.client.util.general.msg.COGManagementRequestMsg;
import org.drarimex.common.OperatorUtils;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.ServiceTestSupport;
import org.drarimex.common.service.admin.msg.RequestRetrieveCOGInfoMsg;
import org.drarimex.transport.msg.TransportMsg;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The COG management tool's requests as the admin service of the central server answers them.
 */
public class COGManagementRequestTest
{
    /**
     * Shared by every test and set once in startServer, so rows written by one test stay visible
     * to the tests that run after it.
     */
    private static ServiceTestSupport server;

    @BeforeClass
    public static void startServer() throws Exception
    {
        ServiceTestSupport.openCentralDB("cogmanagement");
        // The database is opened before the service is built, and exec and AdminDataAccessor later
        // work against that same database.
        server = new ServiceTestSupport(new CMISService[] {new AdminService()});
    }

    /**
     * Builds a request whose content is the operation name and returns the raw reply. A null name
     * sets no property, which is how getAllCogs and getPendingRegistrations are asked. For
     * example, ask("lookup", "lookupType", new Integer(1)) sends a lookup request with lookupType
     * 1.
     */
    private static TransportMsg ask(String request, String name, Object value) throws Exception
    {
        COGManagementRequestMsg msg = new COGManagementRequestMsg();
        msg.setContent(request);
        if (name != null)
            msg.setObjectProperty(name, value);
        return server.ask(msg);
    }

    /**
     * Runs one insert or update on a connection from DatabaseManager and hands the connection
     * back. Tests use it to seed rows that the request under test then reads.
     */
    private static void exec(String sql) throws Exception
    {
        Connection c = DatabaseManager.getConnection();
        c.createStatement().executeUpdate(sql);
        DatabaseManager.closeConnection(c);
    }

    /**
     * A created COG must show up three ways: its status is true, AdminDataAccessor reads it back
     * with its address, and getAllCogs lists it with both its id and its type.
     */
    @Test
    public void newCOGIsStoredWithItsAdministratorAndThenListed() throws Exception
    {
        COGProfile cog = new COGProfile(3100, 2, null, "Harbor County EOC");
        cog.setDescription("County emergency operations");
        cog.setAddress(new Address("9 Pier Road", null, "Harbor", "VA", "23651", new CountryRecord("US")));
        assertTrue(ask("createCog", "cogProfile", cog).getBooleanProperty("status"));

        // Reads through the data accessor directly rather than through a request, so the check
        // does not depend on how the service formats its replies.
        COGProfile stored = new AdminDataAccessor().getCOGProfile(3100);
        assertEquals("Harbor County EOC", stored.getName());
        assertEquals("Harbor", stored.getAddress().getCity());

        // The flag is OR-ed over every entry, so one entry matching both id 3100 and type 2 is
        // enough, wherever it sits in the list.
        boolean listed = false;
        ArrayList cogs = (ArrayList) ask("getAllCogs", null, null).getObjectProperty("cogs");
        for (int i = 0; i < cogs.size(); i++)
            listed |= ((COGProfile) cogs.get(i)).getID() == 3100 && ((COGProfile) cogs.get(i)).getTypeID() == 2;
        assertTrue(listed);

        // The same name again is refused
        assertFalse(ask("createCog", "cogProfile", new COGProfile(3101, 2, null, "Harbor County EOC")).getBooleanProperty("status"));
    }

    /**
     * Creating a COG with an adminOperator must also store that operator. The proof is that the
     * login "bayadmin" resolves to a positive operator id under the new COG 3200.
     */
    @Test
    public void administratorOfANewCOGCanLogIn() throws Exception
    {
        COGManagementRequestMsg msg = new COGManagementRequestMsg();
        msg.setContent("createCog");
        msg.setObjectProperty("cogProfile", new COGProfile(3200, 1, null, "Bay City EOC"));
        // The stored password is OperatorUtils.hash1 of the same text that is set as the readable
        // password. The contact list is an empty list rather than left unset.
        CMISOperator admin = new CMISOperator(CMISOperator.NEW_OPERATOR_ID, 0, "bayadmin", OperatorUtils.hash1("Secret_34"),
            new Person(null, "Bo", null, "Ng", null), true, true);
        admin.setReadablePassword("Secret_34");
        admin.setAddress(new Address("1 Bay Street", null, "Bay City", "VA", "23500", new CountryRecord("US")));
        admin.setContactInfoList(new ArrayList());
        msg.setObjectProperty("adminOperator", admin);
        assertTrue(server.ask(msg).getBooleanProperty("status"));
        assertTrue(new AdminDataAccessor().getCMISOperatorID("bayadmin", 3200) > 0);
    }

    /**
     * The chain of rows is Operator 3302 to Person 3301, Position 3303 to Person 3301 with title
     * Director, and Contact 3304 to both. Retrieving COG 1002 must report exactly one point of
     * contact, the Director position.
     */
    @Test
    public void administratorWrittenAsCreateCOGWritesItIsTheCOGsContact() throws Exception
    {
        // CreateCOG's rows for an administrator of the seeded COG 1002 (its OperatorCog row names no isCogContact)
        exec("INSERT INTO Person (id, cogId, personTypeId, personTypeCogSourceId, preFixName, firstName, middleName, lastName, suffixName, isPublished) VALUES (3301, 1002, 1, 0, 'Ms.', 'Ana', '', 'Cruz', '', 1)");
        exec("INSERT INTO Operator (id, personId, personCogId, userName, password) VALUES (3302, 3301, 1002, 'acruz', 'x')");
        exec("INSERT INTO OperatorCog (operatorId, cogId, isActivated) VALUES (3302, 1002, 1)");
        exec("INSERT INTO Position (id, cogId, orgId, orgCogId, personId, personCogId, title) VALUES (3303, 1002, 1002, 1002, 3301, 1002, 'Director')");
        exec("INSERT INTO Contact (id, cogId, personId, personCogId, positionId, positionCogId, contactUsageId, contactUsageCogSourceId, contactRoleId, contactRoleCogSourceId) VALUES (3304, 1002, 3301, 1002, 3303, 1002, 1, 0, 1, 0)");
        RequestRetrieveCOGInfoMsg request = new RequestRetrieveCOGInfoMsg();
        request.setLongProperty("COGID", 1002);
        COGProfile profile = (COGProfile) server.ask(request).getContent();
        assertEquals(1, profile.getNumPOCs());
        assertEquals("Director", profile.getPOC(0).getTitle());
    }

    /**
     * Each lookup entry is a two-element ArrayList of Long id and then name. Type 1 starts with
     * [1, "State"], type 3 is non-empty, and an unknown type 9 gives an empty list rather than
     * null.
     */
    @Test
    public void lookupsListTheCategoriesAndTypesAsIdAndName() throws Exception
    {
        ArrayList categories = (ArrayList) ask("lookup", "lookupType", new Integer(1)).getObjectProperty("lookups");
        assertEquals(new Long(1), ((ArrayList) categories.get(0)).get(0));
        assertEquals("State", ((ArrayList) categories.get(0)).get(1));
        assertTrue(((ArrayList) ask("lookup", "lookupType", new Integer(3)).getObjectProperty("lookups")).size() > 0);
        assertEquals(0, ((ArrayList) ask("lookup", "lookupType", new Integer(9)).getObjectProperty("lookups")).size());
    }

    /**
     * Three rows for admin in COG 1000: connection 1 from hostA two days ago (SYSDATE - 2
     * subtracts days), and connection 2 from hostB now with both a 'C' and a 'D' row. The reply
     * holds two entries, with hostB first.
     */
    @Test
    public void historyHasTheLastConnectionsOfTheOperatorNewestFirst() throws Exception
    {
        exec("INSERT INTO OperatorConnectionArc (connectionId, actionType, loginName, cogId, hostName, whenAttempted) VALUES (1, 'C', 'admin', 1000, 'hostA', SYSDATE - 2)");
        exec("INSERT INTO OperatorConnectionArc (connectionId, actionType, loginName, cogId, hostName, whenAttempted) VALUES (2, 'C', 'admin', 1000, 'hostB', SYSDATE)");
        exec("INSERT INTO OperatorConnectionArc (connectionId, actionType, loginName, cogId, hostName, whenAttempted) VALUES (2, 'D', 'admin', 1000, 'hostB', SYSDATE)");
        COGManagementRequestMsg msg = new COGManagementRequestMsg();
        msg.setContent("getConnectionHistory");
        msg.setStringProperty("login", "admin");
        msg.setLongProperty("cogId", 1000);
        // The history is a Vector of Vectors. Column 0 is the host name, and the test pins the
        // second entry's third column to Integer 2.
        Vector history = (Vector) server.ask(msg).getObjectProperty("history");
        assertEquals(2, history.size());
        assertEquals("hostB", ((Vector) history.get(0)).get(0));
        assertEquals(new Integer(2), ((Vector) history.get(1)).get(2));
    }

    /**
     * Registration 1 has authenticateFlag 0 and registration 2 has flag 1, so only registration 1
     * comes back. Its row has 23 columns, with the name at index 2 and the city at index 11.
     */
    @Test
    public void pendingRegistrationsAreThoseNotYetAuthenticated() throws Exception
    {
        exec("INSERT INTO COGRegistration (id, cogCategory, name, regDate, city, authenticateFlag) VALUES (1, 'County', 'Lake EOC', SYSDATE, 'Lake', 0)");
        exec("INSERT INTO COGRegistration (id, name, regDate, city, authenticateFlag) VALUES (2, 'Done EOC', SYSDATE, 'Done', 1)");
        Vector regs = (Vector) ask("getPendingRegistrations", null, null).getObjectProperty("registrations");
        assertEquals(1, regs.size());
        Vector row = (Vector) regs.get(0);
        assertEquals(23, row.size());
        assertEquals("Lake EOC", row.get(2));
        assertEquals("Lake", row.get(11));

        // Imported into the new COG panel, the registration's category is the one preselected
        COGManagementController.alCogCategories = (ArrayList) ask("lookup", "lookupType", new Integer(1)).getObjectProperty("lookups");
        COGManagementController.alOrgCategories = (ArrayList) ask("lookup", "lookupType", new Integer(2)).getObjectProperty("lookups");
        COGManagementController.alOrgTypes = (ArrayList) ask("lookup", "lookupType", new Integer(3)).getObjectProperty("lookups");
        COGManagementNewCOGPanel panel = new COGManagementNewCOGPanel();
        panel.setInformation(row);
        // getComponentAt finds a child by its bounds, so this check depends on the panel placing
        // the category box at that point once it has a size.
        panel.setSize(790, 700);
        JComboBox category = (JComboBox) panel.getComponentAt(180, 185); // the box beside "COG Category:"
        assertEquals("County", String.valueOf(category.getSelectedItem()));
    }
}
