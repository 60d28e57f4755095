package org.drarimex.interopserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.URL;
import java.util.ArrayList;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.client.Stub;
import org.drarimex.client.common.ThinRPCLayer;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.client.service.registration.OperatorRole;
import org.drarimex.common.service.admin.Permissions;
import org.drarimex.interopserver.handlers.ProxyManager;
import org.drarimex.interopserver.services.admin.AdminSoapBindingStub;
import org.drarimex.interopserver.services.tie.TieSoapBindingStub;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The interop server's webapp in an embedded Jetty, called through Axis.
 */
public class InteropServerTest {
	static Server server;
	static String services;

	@BeforeClass
	public static void start() throws Exception {
		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("localhost");
		server.addConnector(connector);
		WebAppContext webapp = new WebAppContext("webapp/axis", "/axis");
		webapp.setParentLoaderPriority(true);
		server.setHandler(webapp);
		server.start();
		services = "http://localhost:" + connector.getLocalPort() + "/axis/services/";
		// operator 1000/viewer, signed in before: role 4 may only view
		signIn("1000/viewer", "secret", 4);
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	/**
	 * Caches an authenticated proxy the way CmisSecurityProvider does after a login.
	 */
	static void signIn(String user, String password, int role) {
		ArrayList perms = new ArrayList();
		for (int action = 1; action <= 4; action++) {
			Permissions p = new Permissions();
			p.setId(role);
			p.setRoleName("role" + role);
			p.setActionId(action);
			p.setAllowed(action >= role);
			perms.add(p);
		}
		OperatorRole.initialize(perms);
		ThinRPCLayer layer = new ThinRPCLayer(user, password);
		layer.operator = new CMISOperator();
		layer.operator.setPermissions();
		layer.operator.setPermission(100, role);
		ProxyManager.putUserProxy(user, layer);
	}

	static Object call(String service, String operation, String user, String password) throws Exception {
		Call call = (Call) new Service().createCall();
		call.setTargetEndpointAddress(new URL(services + service));
		call.setOperationName(new QName("http://dmi-services.org", operation));
		call.setUsername(user);
		call.setPassword(password);
		return call.invoke(new Object[0]);
	}

	@Test
	public void everyServiceAnswersAnAuthenticatedPing() throws Exception {
		AdminSoapBindingStub admin = new AdminSoapBindingStub(new URL(services + "Admin"), null);
		login(admin);
		assertEquals("pong", admin.ping());
		TieSoapBindingStub tie = new TieSoapBindingStub(new URL(services + "Tie"), null);
		login(tie);
		assertEquals("pong", tie.ping());
		for (String s : new String[] {"CAP", "CAP1_1", "CAPv2", "NWEM", "AgentId"}) {
			assertEquals(s, "pong", call(s, "ping", "1000/viewer", "secret"));
		}
	}

	/**
	 * The servlet answers a fault of the authentication or authorization handler with HTTP 401.
	 */
	static void assertRefused(AxisFault f) {
		assertTrue(f.getFaultString(), f.getFaultString().startsWith("(401)"));
	}

	static void login(Stub stub) {
		stub.setUsername("1000/viewer");
		stub.setPassword("secret");
	}

	@Test
	public void authorizationLetsAViewerReadButNotPost() throws Exception {
		TieSoapBindingStub tie = new TieSoapBindingStub(new URL(services + "Tie"), null);
		login(tie);
		assertEquals("pong", tie.ping());
		try {
			tie.postIncident(new org.drarimex.interopserver.beans.TieIncident(), new org.drarimex.interopserver.beans.SimpleCOG[0], new org.drarimex.interopserver.beans.AttachmentDescriptor[0]);
			fail("a viewer posted an incident");
		} catch (AxisFault f) {
			assertRefused(f);
		}
	}

	@Test
	public void aCallWithoutUserIsRefused() throws Exception {
		try {
			call("CAP", "ping", null, null);
			fail("anonymous call accepted");
		} catch (AxisFault f) {
			assertRefused(f);
		}
	}
}
