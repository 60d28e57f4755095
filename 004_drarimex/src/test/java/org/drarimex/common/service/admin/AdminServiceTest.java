/*
 * One in-memory database named "admin" and a ServiceTestSupport wrapping the admin and
 * authentication services are set up once for the whole class. Every test then builds a request,
 * passes it to server.ask, and reads the reply. The helpers newOperator, create, logIn and profile
 * wrap those request and reply pairs. storedPasswords reads the Temp table directly through
 * DatabaseManager. All tests share one database, so each test creates operators under its own
 * login to avoid clashes. passwordRules checks VerifyPassword alone, without the server.
 */
package org.drarimex.common.service.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

import org.drarimex.client.component.common.CountryRecord;
import org.drarimex.client.service.common.Address;
import org.drarimex.client.service.common.ContactInfo;
import org.drarimex.client.service.common.POC;
import org.drarimex.client.service.common.Person;
import org.drarimex.client.service.registration.AppGroup;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.OperatorUtils;
import org.drarimex.common.authentication.VerifyPassword;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.ServiceTestSupport;
import org.drarimex.common.service.admin.msg.RequestCreateOperatorMsg;
import org.drarimex.common.service.admin.msg.RequestPermissionsMsg;
import org.drarimex.common.service.admin.msg.RequestRetrieveCOGInfoMsg;
import org.drarimex.common.service.admin.msg.RequestRetrieveCOGTypesMsg;
import org.drarimex.common.service.admin.msg.RequestRetrieveOperatorsMsg;
import org.drarimex.common.service.admin.msg.RequestRetrieveCOGsMsg;
import org.drarimex.common.service.admin.msg.RequestUpdateCOGInfoMsg;
import org.drarimex.common.service.admin.msg.RequestUpdatePasswordMsg;
import org.drarimex.common.service.authentication.AuthenticationService;
import org.drarimex.common.service.authentication.msg.RequestAuthenticationMsg;
import org.drarimex.common.service.authentication.msg.ResponseAuthenticationMsg;
import org.drarimex.transport.msg.TransportMsg;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Operator Profile and COG Profile through the admin and login services of the central server, on
 * the seed COG 1000 (administrator "admin").
 */
public class AdminServiceTest
{
    /**
     * Shared by every test; set once in startServer.
     */
    private static ServiceTestSupport server;

    @BeforeClass
    public static void startServer() throws Exception
    {
        // The name is part of the H2 in-memory URL, so this class gets a database of its own,
        // seeded from db/central.sql.
        ServiceTestSupport.openCentralDB("admin");
        server = new ServiceTestSupport(new CMISService[] {new AdminService(), new AuthenticationService()});
        // The server is passed as the RPC client, so whatever AppGroup requests while initializing
        // is answered in process by the two services.
        AppGroup.initialize(server);
    }

    private static CMISOperator newOperator(String login, String password)
    {
        // Built with the new-operator ID in COG 1000. The stored password is hash1 of the plain
        // one, while the readable password is set separately just below.
        CMISOperator op = new CMISOperator(CMISOperator.NEW_OPERATOR_ID, 1000, login, OperatorUtils.hash1(password),
            new Person(null, "Pat", null, "Lee", null), false, true);
        op.setReadablePassword(password);
        op.setTitle("Planner");
        op.setAddress(new Address("2 Elm Street", null, "Springfield", "VA", "22150", new CountryRecord("US")));
        op.setContactInfoList(new ArrayList());
        // Called before any test adds single roles with setPermission; logIn keeps the same order.
        op.setPermissions();
        return op;
    }

    private static boolean create(CMISOperator op) throws Exception
    {
        RequestCreateOperatorMsg request = new RequestCreateOperatorMsg();
        request.setObjectProperty("CMISOperator", op);
        TransportMsg reply = server.ask(request);
        // The reply's content is read as the new operator ID even when creation is refused.
        // tooLongOrTakenLoginIdIsRefused therefore relies on a refused reply still carrying a
        // Long.
        op.setOperatorID(((Long)reply.getContent()).longValue());
        return reply.getBooleanProperty("Success");
    }

    private static CMISOperator logIn(String login, String password) throws Exception
    {
        // The client sends hash1 of the password, never the plain text, both in the constructor
        // and in the password property.
        RequestAuthenticationMsg request = new RequestAuthenticationMsg(login, OperatorUtils.hash1(password), 1000);
        request.setLongProperty("cog", 1000);
        request.setStringProperty("operatorname", login);
        request.setStringProperty("password", OperatorUtils.hash1(password));
        request.setBooleanProperty("AUTH_LOCAL_ONLY", false);
        // changedPasswordReplacesTheOldOne expects a refused login to end in an exception
        // somewhere in this method.
        CMISOperator op = ((ResponseAuthenticationMsg)server.ask(request)).getOperator();

        // then, as the desktop does, the operator's roles per application group
        op.setPermissions();
        RequestPermissionsMsg permissions = new RequestPermissionsMsg();
        permissions.setObjectProperty("cmisoperator", op);
        // permissionsData is a list of AppGroupRolePermissions, each naming an application group
        // and the role the operator holds in it.
        ArrayList roles = (ArrayList)server.ask(permissions).getObjectProperty("permissionsData");
        for (int i = 0; i < roles.size(); i++)
        {
            AppGroupRolePermissions role = (AppGroupRolePermissions)roles.get(i);
            // setPermission takes the group first and the role second, while hasPermission takes
            // role then group. So setPermission(212, 4) is checked as hasPermission(4, 212).
            op.setPermission(role.getAppGroupId(), role.getRoleId());
        }
        return op;
    }

    @Test
    public void createdOperatorLogsInWithItsRoles() throws Exception
    {
        CMISOperator op = newOperator("planner1", "Plan-ner01");
        op.setPermission(212, 4);   // View Operator for incident reports
        op.setPermission(200, 3);   // Update Operator for incidents
        assertTrue(create(op));
        assertEquals(9, AppGroup.getInstance().getNumTopLevelAppGroups());   // one role row per top-level group

        CMISOperator loggedIn = logIn("planner1", "Plan-ner01");
        assertEquals(op.getOperatorID(), loggedIn.getOperatorID());
        // Role 4 on group 212 and role 3 on group 200 were set before creation, so logging in must
        // bring them back from the database.
        assertTrue(loggedIn.hasPermission(4, 212));
        assertTrue(loggedIn.hasPermission(3, 200));
        // Holding role 3 on group 200 does not make role 2 on that group answer true.
        assertFalse(loggedIn.hasPermission(2, 200));
        // planner1 lacks role 1 on group 100, which the seed administrator holds, as the next line
        // shows.
        assertFalse(loggedIn.hasPermission(1, 100));
        assertTrue(logIn("admin", "admin").hasPermission(1, 100));
    }

    /** The Temp row of an operator: its hash, and the readable password if one is stored. */
    private static String storedPasswords(long operatorId) throws Exception
    {
        Connection c = DatabaseManager.getConnection();
        // temp2 is read first, so the result reads hash|readable.
        PreparedStatement ps = c.prepareStatement("SELECT temp2, temp1 FROM Temp WHERE tempId = ?");
        ps.setLong(1, operatorId);
        ResultSet rs = ps.executeQuery();
        // A SQL NULL column comes back from getString as null, and concatenation turns it into the
        // text "null". The method returns null when the operator has no Temp row.
        String s = rs.next() ? rs.getString(1) + "|" + rs.getString(2) : null;
        DatabaseManager.closeConnection(c);
        return s;
    }

    @Test
    public void changedPasswordReplacesTheOldOne() throws Exception
    {
        CMISOperator op = newOperator("planner2", "Plan-ner02");
        assertTrue(create(op));
        // Although op carries a readable password, the stored readable column is NULL.
        assertEquals(OperatorUtils.hash1("Plan-ner02") + "|null", storedPasswords(op.getOperatorID()));   // no readable password
        // The update request carries both the new hash and the readable form, as creation did.
        op.setPassword(OperatorUtils.hash1("Chan-ged02"));
        op.setReadablePassword("Chan-ged02");
        RequestUpdatePasswordMsg request = new RequestUpdatePasswordMsg();
        request.setObjectProperty("CMISOperator", op);
        assertTrue(server.ask(request).getBooleanProperty("Success"));
        // After the update the hash is replaced and the readable column is still NULL.
        assertEquals(OperatorUtils.hash1("Chan-ged02") + "|null", storedPasswords(op.getOperatorID()));

        assertEquals(op.getOperatorID(), logIn("planner2", "Chan-ged02").getOperatorID());
        try
        {
            // The catch below takes any Exception; the AssertionError from fail is an Error, so it
            // passes through and fails the test.
            logIn("planner2", "Plan-ner02");
            fail("the old password still logs in");
        }
        catch (Exception expected)
        {
        }
    }

    @Test
    public void tooLongOrTakenLoginIdIsRefused() throws Exception
    {
        // Sixteen characters are one more than the 15 allowed, so creation is refused; the next
        // line's 15 characters are accepted.
        assertFalse(create(newOperator("a23456789012345x", "Plan-ner03")));   // operatorIdLength is 15
        assertTrue(create(newOperator("a23456789012345", "Plan-ner03")));
        // admin is the seed administrator's login, already taken.
        assertFalse(create(newOperator("admin", "Plan-ner03")));
    }

    @Test
    public void passwordRules()
    {
        VerifyPassword rules = new VerifyPassword();
        // null means valid, while a non-null result is the reason for refusal. Plan-ner01 has 10
        // characters, an upper-case letter, digits and a hyphen.
        assertNull(rules.checkPasswordValid("Plan-ner01"));
        assertNotNull(rules.checkPasswordValid("Pl-an01"));         // too short
        assertNotNull(rules.checkPasswordValid("planner-01"));      // no upper case letter
        assertNotNull(rules.checkPasswordValid("Planner-xx"));      // no digit
        assertNotNull(rules.checkPasswordValid("Planner001"));      // no special character
        assertNotNull(rules.checkPasswordValid(" Plan-ner01"));     // leading space
        assertNotNull(rules.checkPasswordValid("Plan;ner01"));      // forbidden character
    }

    @Test
    public void cogConfigurationAndProfileListTheServersCOGsAndTypes() throws Exception
    {
        // COG names map to COG IDs here, while the types map below goes from type ID to type name.
        HashMap cogs = (HashMap)server.ask(new RequestRetrieveCOGsMsg()).getContent();
        assertEquals(new Long(1000), cogs.get("Demo County"));
        TreeMap types = (TreeMap)server.ask(new RequestRetrieveCOGTypesMsg()).getContent();
        assertEquals("State", types.get(new Long(1)));
    }

    private static COGProfile profile() throws Exception
    {
        return profile(1000);
    }

    private static COGProfile profile(long cogId) throws Exception
    {
        RequestRetrieveCOGInfoMsg request = new RequestRetrieveCOGInfoMsg();
        request.setLongProperty("COGID", cogId);
        return (COGProfile)server.ask(request).getContent();
    }

    @Test
    public void seededOperatorsAndCOGsHaveTheirAddresses() throws Exception
    {
        // Each pair is an operator ID and the COG that operator belongs to.
        long[][] operators = {{1001, 1000}, {1002, 1001}};   // dispatch, neighbor
        for (int i = 0; i < operators.length; i++)
        {
            RequestRetrieveOperatorsMsg request = new RequestRetrieveOperatorsMsg();
            // The single-retrieve flag asks for one operator by ID within the given COG, and the
            // reply holds it under "operator".
            request.setBooleanProperty("Single Operator Retrieve", true);
            request.setLongProperty("operatorId", operators[i][0]);
            request.setLongProperty("COGID", operators[i][1]);
            assertNotNull(((CMISOperator)server.ask(request).getObjectProperty("operator")).getAddress());
        }
        assertEquals("Washington", profile(1001).getAddress().getCity());
        assertEquals("Richmond", profile(1002).getAddress().getCity());
    }

    @Test
    public void editedPointOfContactIsStored() throws Exception
    {
        COGProfile profile = profile();
        // POC 0 of the seed COG is its administrator. The edit reuses that person's ID, so reading
        // POC 0 afterwards shows the edited values.
        POC admin = profile.getPOC(0);
        POC edited = new POC("Sam", "Administrator", "Emergency Manager");
        edited.getPerson().setPersonID(admin.getPerson().getPersonID());
        ArrayList contacts = new ArrayList();
        contacts.add(new ContactInfo(1, "Work Phone", "555-0101"));
        edited.setContactInfoList(contacts);
        ArrayList pocs = new ArrayList();
        pocs.add(edited);
        profile.setPOCs(pocs);
        RequestUpdateCOGInfoMsg request = new RequestUpdateCOGInfoMsg();
        request.setObjectProperty("COGProfile", profile);
        // The update stores the profile's POC list with its single contact entry, which is then
        // read back through a fresh profile.
        assertTrue(server.ask(request).getBooleanProperty("Success"));

        POC stored = profile().getPOC(0);
        assertEquals("Sam", stored.getFirstName());
        assertEquals("Emergency Manager", stored.getTitle());
        assertEquals(1, stored.getNumContactInfo());
        assertEquals("555-0101", stored.getContactInfo(0).getValue());

        // Sending an empty POC list must clear every POC of COG 1000, so any test that runs later
        // sees the seed COG without POCs.
        profile.setPOCs(new ArrayList());
        assertTrue(server.ask(request).getBooleanProperty("Success"));
        assertEquals(0, profile().getNumPOCs());
    }
}
