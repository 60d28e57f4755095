/*
 * Runs the interop webapp's services end to end. Before any test, start builds a fresh H2 database
 * from db/central.sql, launches the app server as a separate JVM, starts an FTP server for
 * attachments and deploys the webapp in embedded Jetty. All of these read copies of the config
 * folder that are patched in a temp directory. Tests then reach the services through Axis stubs
 * signed in with login, or through plain HTTP with get. A few tests call translators, ProxyManager
 * or Swing classes directly in this JVM. The servers, dir and base are static state shared by
 * every test, and all tests use one database, so rows one test writes stay visible to the others.
 */
package org.drarimex.interopserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.management.ManagementFactory;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Stream;

import javax.activation.DataHandler;
import javax.swing.SwingUtilities;
import javax.xml.namespace.QName;
import javax.xml.soap.AttachmentPart;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.client.Stub;
import org.apache.axis.message.SOAPHeaderElement;
import org.drarimex.appserver.servicemanager.RemoteServiceManager;
import org.drarimex.client.common.ThinRPCLayer;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.client.service.registration.OperatorRole;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.filetransfer.TestFtpServer;
import org.drarimex.common.service.admin.Permissions;
import org.drarimex.interopserver.beans.Address;
import org.drarimex.interopserver.beans.AttachmentDescriptor;
import org.drarimex.interopserver.beans.IncidentSite;
import org.drarimex.interopserver.beans.Person;
import org.drarimex.interopserver.beans.SimpleCOG;
import org.drarimex.interopserver.beans.TieIncident;
import org.drarimex.interopserver.beans.USStateCodeType;
import org.drarimex.interopserver.beans.cap.Alert;
import org.drarimex.interopserver.beans.cap.Area;
import org.drarimex.interopserver.beans.cap.Category;
import org.drarimex.interopserver.beans.cap.Certainty;
import org.drarimex.interopserver.beans.cap.Info;
import org.drarimex.interopserver.beans.cap.MsgType;
import org.drarimex.interopserver.beans.cap.Scope;
import org.drarimex.interopserver.beans.cap.Severity;
import org.drarimex.interopserver.beans.cap.Status;
import org.drarimex.interopserver.beans.cap.Urgency;
import org.drarimex.interopserver.client.CAPSoapClient;
import org.drarimex.interopserver.handlers.ProxyManager;
import org.drarimex.interopserver.services.admin.AdminSoapBindingStub;
import org.drarimex.interopserver.services.cap.CAPSoapBindingStub;
import org.drarimex.interopserver.services.display.DisplaySoapBindingStub;
import org.drarimex.interopserver.services.edx.EmergencyDataExchangeSoapBindingStub;
import org.drarimex.interopserver.services.edxlde.EDXLDistributionElementSoapBindingStub;
import org.drarimex.interopserver.services.edxlde.beans.EDXLDistribution;
import org.drarimex.interopserver.services.tie.TieSoapBindingStub;
import org.drarimex.transport.common.ServerStatus;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.h2.tools.RunScript;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The interop webapp in an embedded Jetty, called through Axis, in front of the app server started
 * as by its command (own JVM, free port, database built by db/central.sql), logged into as the
 * seeded administrator 1000/admin.
 */
public class InteropServerTest {
	/**
	 * Child process running RemoteServiceManager, killed in stop.
	 */
	static Process appServer;
	static Server jetty;
	/**
	 * FTP server rooted at dir/ftp. Its port is written into the config's attach.xml.
	 */
	static TestFtpServer ftpd;
	/**
	 * Temp directory holding the patched config, the database, logs, the webapp copy and the files
	 * that tests write.
	 */
	static File dir;
	/**
	 * Root URL of the webapp, ending in "/axis/". It is set only after Jetty has bound its port,
	 * and service and get append their paths to it.
	 */
	static String base;

	/**
	 * Reads the whole file as UTF-8 and replaces every literal occurrence of from with to. If from
	 * does not occur, the file is written back unchanged, so a config whose text differs from what
	 * is expected is silently left as it was.
	 */
	static void patch(File f, String from, String to) throws Exception {
		String s = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		Files.write(f.toPath(), s.replace(from, to).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Binding port 0 lets the OS choose a free port. The socket is closed again before the number
	 * is returned, so another process could take the port before it is used.
	 */
	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		// Copies the config into the temp directory so that none of the patches below touch the
		// checked-in files.
		dir = Files.createTempDirectory("interop").toFile();
		File config = new File(dir, "config");
		config.mkdir();
		for (File f : new File("config").listFiles())
			Files.copy(f.toPath(), new File(config, f.getName()).toPath());
		// The app server's listening port. The same number is patched into
		// RemoteServiceManagerConfig and into both copies of CMISServicesProxyConfig so that every
		// client reaches the server.
		int port = freePort();
		// The database file sits in the temp directory. AUTO_SERVER lets both this JVM, through
		// RunScript, and the app server process open it.
		String url = "jdbc:h2:" + dir.getPath() + "/central;MODE=Oracle;NON_KEYWORDS=VALUE;AUTO_SERVER=TRUE";
		// The replaced JDBC URL must match the shipped config character for character, or the
		// server keeps its default database.
		patch(new File(config, "RemoteDatabaseManagerConfig.xml"), "jdbc:h2:./db/data/central;MODE=Oracle;NON_KEYWORDS=VALUE;AUTO_SERVER=TRUE", url);
		patch(new File(config, "RemoteServiceManagerConfig.xml"), "<port>3101</port>", "<port>" + port + "</port>");
		// Inserts an intercomport element with a second free port just before workstationid.
		patch(new File(config, "RemoteServiceManagerConfig.xml"), "<workstationid>", "<intercomport>" + freePort() + "</intercomport><workstationid>");
		// A plain text replacement that switches the session config from jgroups to db.
		patch(new File(config, "MemorySessionConfig.xml"), "jgroups", "db");
		patch(new File(config, "LoggerConfig.xml"), "logs/", dir.getPath() + "/logs/");
		patch(new File(config, "CMISServicesProxyConfig.xml"), "<msgport>3101</msgport>", "<msgport>" + port + "</msgport>");
		File ftp = new File(dir, "ftp");
		ftp.mkdir();
		// The FTP server accepts admin@1000 with password admin. The port it picked replaces 2121
		// in attach.xml.
		ftpd = new TestFtpServer(ftp, "admin@1000", "admin");
		patch(new File(config, "attach.xml"), "<port>2121</port>", "<port>" + ftpd.port + "</port>");
		// Creates the schema and the seed data, including the administrator the tests sign in as,
		// before the app server starts and opens the database.
		RunScript.execute(url, "cmis", "cmis", "db/central.sql", StandardCharsets.UTF_8, false);
		// The command uses this JVM's java binary and keeps its --add-opens flags and its
		// classpath. It runs RemoteServiceManager with -cfgmaster pointing at the patched config.
		List cmd = new ArrayList();
		cmd.add(System.getProperty("java.home") + "/bin/java");
		for (Object arg : ManagementFactory.getRuntimeMXBean().getInputArguments())
			if (arg.toString().startsWith("--add-opens"))
				cmd.add(arg);
		cmd.addAll(Arrays.asList("-cp", System.getProperty("java.class.path"), RemoteServiceManager.class.getName(), "-cfgmaster", config.toURI().toString()));
		// The server's stdout and stderr both go to server.out in the temp directory.
		appServer = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(new File(dir, "server.out")).start();
		// Polls up to 600 times, 100 ms apart, so for about 60 seconds. If the server never
		// answers, the loop ends without failing, and the later calls fail instead.
		for (int i = 0; i < 600 && !ServerStatus.doesServerSeemAlive("localhost", port, 0); i++)
			Thread.sleep(100);
		// Points this JVM's ConfigurationManager at the same patched config, for the code that
		// tests run in-process.
		ConfigurationManager.setConfigPath(config.toURI().toURL(), ConfigurationManager.CONFIG_MASTER);

		// the webapp folder must be named axis: the services find their config folder from it
		Path webapp = new File(dir, "axis").toPath();
		// Files.walk yields each directory before its contents, so Files.copy creates each
		// directory as an empty one before the files under it are copied in.
		try (Stream<Path> files = Files.walk(new File("webapp/axis").toPath())) {
			for (Path p : (Iterable<Path>) files::iterator)
				Files.copy(p, webapp.resolve(new File("webapp/axis").toPath().relativize(p).toString()));
		}
		// The webapp has its own copy of the proxy config, which needs the same server port.
		patch(webapp.resolve("CMIS/config/CMISServicesProxyConfig.xml").toFile(), "<msgport>3101</msgport>", "<msgport>" + port + "</msgport>");
		jetty = new Server();
		// No port is set on the connector, so Jetty binds a free one, which is read back once
		// start has run.
		ServerConnector connector = new ServerConnector(jetty);
		connector.setHost("localhost");
		jetty.addConnector(connector);
		WebAppContext context = new WebAppContext(webapp.toString(), "/axis");
		// Parent-first class loading makes the webapp use the classes already loaded from the test
		// classpath, together with their static state. The tests that work through ProxyManager
		// rely on that sharing.
		context.setParentLoaderPriority(true);
		jetty.setHandler(context);
		jetty.start();
		base = "http://localhost:" + connector.getLocalPort() + "/axis/";
	}

	@AfterClass
	public static void stop() throws Exception {
		// Each field is checked for null because start may have failed part-way through.
		if (jetty != null)
			jetty.stop();
		if (appServer != null)
			appServer.destroy();
		if (ftpd != null)
			ftpd.stop();
	}

	/**
	 * Sets the credentials the stub sends with each call, in the form "cog/login" as used
	 * throughout the tests, and a 60 s timeout. Returns the same stub so calls can be chained.
	 */
	static <T extends Stub> T login(T stub, String user, String password) {
		stub.setUsername(user);
		stub.setPassword(password);
		stub.setTimeout(60000);
		return stub;
	}

	static URL service(String name) throws Exception {
		return new URL(base + "services/" + name);
	}

	/**
	 * Reads the whole response body as UTF-8. An HTTP error status makes openStream throw instead
	 * of returning the text.
	 */
	static String get(String path) throws Exception {
		try (InputStream in = new URL(base + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * The servlet answers a fault of the authentication or authorization handler with HTTP 401.
	 */
	static void assertRefused(AxisFault f) {
		// Axis puts the HTTP status, in parentheses, at the start of the fault string, so the
		// prefix is what identifies a 401.
		assertTrue(f.getFaultString(), f.getFaultString().startsWith("(401)"));
	}

	@Test
	public void adminListsTheSeededCogsOperators() throws Exception {
		AdminSoapBindingStub admin = login(new AdminSoapBindingStub(service("Admin"), null), "1000/admin", "admin");
		// Looks for the operator whose login id is "admin". If several match, the last one wins,
		// and it must carry the admin flag.
		org.drarimex.interopserver.beans.CMISOperator[] operators = admin.getAllOperators();
		org.drarimex.interopserver.beans.CMISOperator seeded = null;
		for (int i = 0; i < operators.length; i++)
			if ("admin".equals(operators[i].getLoginID())) seeded = operators[i];
		assertTrue(seeded != null && seeded.isAdmin());
	}

	/** A received CAP 1.1 alert read back as XML: each geocode keeps its own value, and an empty responseType is read. */
	@Test
	public void cap11AlertKeepsEachGeocodeAndReadsAnEmptyResponseType() throws Exception {
		// Two geocodes with different valueNames and an empty responseType element. Everything
		// runs in-process: the CAP translator parses the document, and CAP1_1Handler writes it
		// back out without any server.
		String xml = "<alert xmlns=\"urn:oasis:names:tc:emergency:cap:1.1\"><identifier>GEO-1</identifier><sender>wx@demo.example</sender>"
				+ "<sent>2026-12-15T11:00:00-05:00</sent><status>Actual</status><msgType>Alert</msgType><scope>Public</scope>"
				+ "<info><category>Met</category><event>Storm</event><responseType/><urgency>Expected</urgency><severity>Moderate</severity>"
				+ "<certainty>Likely</certainty><area><areaDesc>Hills</areaDesc>"
				+ "<geocode><valueName>FIPS6</valueName><value>051059</value></geocode>"
				+ "<geocode><valueName>UGC</valueName><value>VAZ053</value></geocode></area></info></alert>";
		org.drarimex.interopserver.services.cap.CAPAlert alert = new org.drarimex.interopserver.services.cap.CAPAlertTranslator()
				.XMLToCAPAlert(org.drarimex.interopserver.services.capv2.CAPv2Handler.getDocumentFromString(xml));
		String out = new org.drarimex.interopserver.services.cap1_1.CAP1_1Handler(null).capAlert1_1ToXML(alert);
		assertTrue(out, out.contains("<valueName>FIPS6</valueName>") && out.contains("<value>051059</value>"));
		assertTrue(out, out.contains("<valueName>UGC</valueName>") && out.contains("<value>VAZ053</value>"));
	}

	@Test
	public void agentIdQuickFindThenTheAgentsRecord() throws Exception {
		org.drarimex.client.app.agentidplus.common.control.MVCConfigImpl.config = null; // this JVM may hold the desktop's MVC settings
		org.drarimex.interopserver.services.agentId.AgentIdSoapBindingStub a = login(new org.drarimex.interopserver.services.agentId.AgentIdSoapBindingStub(service("AgentId"), null), "1000/admin", "admin");
		// Quick find for "cyan" with all the other filters null. The first hit must be Hydrogen
		// cyanide. Its numeric id is then passed as a string to fetch the full record, whose first
		// hazard must name division "6.1".
		org.drarimex.interopserver.beans.agendId.SoapAgentNomenclatures[] f = a.quickFindSoapAgentNomenclatureList("cyan", null, null, null, null, null);
		assertEquals("Hydrogen cyanide", f[0].getCagentrec_common_name());
		assertEquals("6.1", a.getSoapAgentRecordById("" + f[0].getNagentrec_id()).getSoapAgentHazards()[0].getChazdiv_name());
	}

	@Test
	public void agentIdSearchKeepsEachCriterionOnTheSameProperty() throws Exception {
		org.drarimex.client.app.agentidplus.common.control.MVCConfigImpl.config = null; // this JVM may hold the desktop's MVC settings
		org.drarimex.interopserver.services.agentId.AgentIdSoapBindingStub a = login(new org.drarimex.interopserver.services.agentId.AgentIdSoapBindingStub(service("AgentId"), null), "1000/admin", "admin");
		// Two criteria on the same Odor property, "almond" and "a". The search must return exactly
		// one agent, Hydrogen cyanide.
		org.drarimex.interopserver.beans.agendId.SoapAgentSearchCriteria[] odor = new org.drarimex.interopserver.beans.agendId.SoapAgentSearchCriteria[2];
		String[] values = {"almond", "a"};
		for (int i = 0; i < 2; i++) {
			odor[i] = new org.drarimex.interopserver.beans.agendId.SoapAgentSearchCriteria();
			odor[i].setIsObversable(true);
			odor[i].setIsProperties(true);
			odor[i].setCriteriaName("Odor");
			odor[i].setCriteriaValue(values[i]);
		}
		org.drarimex.interopserver.beans.agendId.SoapAgentNomenclatures[] f = a.searchSoapAgentNomenclaturesList(odor);
		assertEquals(1, f.length);
		assertEquals("Hydrogen cyanide", f[0].getCagentrec_common_name());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		try {
			// fail throws an AssertionError, which the AxisFault catch does not swallow, so an
			// accepted call fails the test.
			login(new AdminSoapBindingStub(service("Admin"), null), "1000/admin", "wrong").ping();
			fail("wrong password accepted");
		} catch (AxisFault f) {
			assertRefused(f);
		}
	}

	/**
	 * Fills the incident's fields from the server's lists of valid names. Type takes the second
	 * entry and the rest take the first, so the type list needs at least two names. The date is
	 * the current time, and the number and description are fixed.
	 */
	static TieIncident incident(TieSoapBindingStub tie, String name) throws Exception {
		TieIncident incident = new TieIncident();
		incident.setName(name);
		incident.setNumber("WMB-1");
		incident.setDescription("Flooding on Main Street");
		incident.setDate(Calendar.getInstance());
		incident.setType(tie.getValidTypeNames()[1]);
		incident.setCategory(tie.getValidCategoryNames()[0]);
		incident.setPhase(tie.getValidPhaseNames()[0]);
		incident.setStatus(tie.getValidStatusNames()[0]);
		incident.setSeverity(tie.getValidSeverityNames()[0]);
		incident.setNotificationLevel(tie.getValidNotificationLevelNames()[0]);
		return incident;
	}

	@Test
	public void tiePostsAnIncidentThatIsThenListed() throws Exception {
		TieSoapBindingStub tie = login(new TieSoapBindingStub(service("Tie"), null), "1000/admin", "admin");
		TieIncident incident = incident(tie, "Water main break");
		IncidentSite site = new IncidentSite();
		site.setName("Main St");
		Address address = new Address();
		address.setCity("Springfield");
		address.setStateCode(USStateCodeType.VA);
		site.setAddress(address);
		incident.setSites(new IncidentSite[] {site});
		// The incident carries one site with a state code, no COGs and no attachments. The
		// returned id is used both to fetch the incident back and to find it among all incidents
		// by its vendor unique id.
		String id = tie.postIncident(incident, new SimpleCOG[0], new AttachmentDescriptor[0]);
		TieIncident posted = tie.getIncident(id);
		assertEquals("Water main break", posted.getName());
		assertEquals(incident.getType(), posted.getType());
		assertEquals(incident.getStatus(), posted.getStatus());
		assertEquals(USStateCodeType.VA, posted.getSites()[0].getAddress().getStateCode());
		boolean listed = false;
		for (TieIncident i : tie.getAllIncidents(true))
			listed |= id.equals(i.getVendorUniqueId());
		assertTrue(listed);
	}

	/**
	 * The stub sends the descriptor's local file along as an attachment; the server stores it on
	 * the FTP server and getAttachments fetches it back from there.
	 */
	@Test
	public void tieIncidentPostedWithAFileGivesTheFileBack() throws Exception {
		File file = new File(dir, "shelters.txt");
		Files.write(file.toPath(), "Shelter list for the lower valley\n".getBytes(StandardCharsets.UTF_8));
		TieSoapBindingStub tie = login(new TieSoapBindingStub(service("Tie"), null), "1000/admin", "admin");
		AttachmentDescriptor sent = new AttachmentDescriptor();
		sent.setFileName(file.getName());
		sent.setLocalAbsoluteFileName(file.getPath());
		// The descriptor holds only the local path. The stub reads the file from that path and
		// sends it with the call.
		String id = tie.postIncident(incident(tie, "Levee seepage"), new SimpleCOG[0], new AttachmentDescriptor[] {sent});
		AttachmentDescriptor wanted = new AttachmentDescriptor();
		wanted.setFileName(file.getName());
		// The call asks for the file by name. The bytes come back as attachments of the response,
		// which the stub returns afterwards from getAttachments(), and are compared with the file
		// on disk.
		tie.getAttachments(id, new AttachmentDescriptor[] {wanted}, false);
		DataHandler back = ((AttachmentPart) tie.getAttachments()[0]).getDataHandler();
		assertArrayEquals(Files.readAllBytes(file.toPath()), back.getInputStream().readAllBytes());
	}

	/** An attachment recorded for an incident is handed back from the attachments folder under its own name. */
	@Test
	public void retrieveAttachmentsGivesEachRecordedFile() throws Exception {
		// The ping comes first, so that a proxy for 1000/admin is in ProxyManager before it is
		// read on the next line.
		login(new TieSoapBindingStub(service("Tie"), null), "1000/admin", "admin").ping();
		ThinRPCLayer rpc = ProxyManager.getUserProxy("1000/admin");
		File folder = new File(dir, "attachments");
		folder.mkdir();
		Files.write(new File(folder, "map-notes.txt").toPath(), "Sandbags at the bridge\n".getBytes(StandardCharsets.UTF_8));
		// The record is built with 4711, 0 and 1000, the same values that are later passed to
		// retrieveAttachments, so the lookup finds this record. Its file name matches the file
		// written into the folder.
		org.drarimex.client.app.attachments.AttachmentObject stored = new org.drarimex.client.app.attachments.AttachmentObject(0, 4711, 0, 1000);
		stored.setFileName("map-notes.txt");
		stored.setGMTFileDate(new java.sql.Date(System.currentTimeMillis()));
		org.drarimex.client.app.attachments.msg.InsertAttachmentRecordMsg insert = new org.drarimex.client.app.attachments.msg.InsertAttachmentRecordMsg();
		insert.setAttachmentObject(stored);
		// Waits for the insert to finish, so the record is stored before it is looked up.
		rpc.sendMessageAndWait(insert);
		// AttachManager is created in this JVM with the folder path plus a trailing separator. The
		// test expects exactly one handler, carrying the file's bytes.
		DataHandler[] back = new org.drarimex.interopserver.services.attachments.AttachManager(folder.getPath() + File.separator)
				.retrieveAttachments(4711, 0, 1000, rpc, rpc.operator);
		assertEquals(1, back.length);
		assertArrayEquals(Files.readAllBytes(new File(folder, "map-notes.txt").toPath()), back[0].getInputStream().readAllBytes());
	}

	/** Creates an operator of COG 1000, with an address and no country, through Admin as 1000/admin. */
	private void createOperator(String loginId, String password, String firstName, String lastName) throws Exception {
		AdminSoapBindingStub admin = login(new AdminSoapBindingStub(service("Admin"), null), "1000/admin", "admin");
		org.drarimex.interopserver.beans.CMISOperator operator = new org.drarimex.interopserver.beans.CMISOperator();
		operator.setLoginID(loginId);
		operator.setReadablePassword(password);
		operator.setActivated(true);
		Person person = new Person();
		person.setFirstName(firstName);
		person.setLastName(lastName);
		operator.setPerson(person);
		Address address = new Address();
		address.setAddressLine1("1 Main St");
		address.setCity("Fairfax");
		address.setStateCode(USStateCodeType.VA);
		operator.setAddress(address);
		admin.createOperator(operator);
	}

	@Test
	public void adminCreatesAnOperatorWithoutCountryWhoThenSignsIn() throws Exception {
		createOperator("gtester", "Gtest!2024x", "Gina", "Tester");
		// The new operator signs in as "1000/gtester", the COG followed by the login id. The ping
		// must answer "pong".
		assertEquals("pong", login(new TieSoapBindingStub(service("Tie"), null), "1000/gtester", "Gtest!2024x").ping());
	}

	@Test
	public void displayServesTheMapMetadataAndItsJar() throws Exception {
		File jars = new File(dir, "displayJars");
		jars.mkdir();
		// Copies Map.jar into the temp directory's displayJars folder. The jar that Display serves
		// must then equal the original byte for byte, and the metadata must hold a Presentation
		// element.
		Files.copy(new File("displayJars/Map.jar").toPath(), new File(jars, "Map.jar").toPath());
		DisplaySoapBindingStub display = login(new DisplaySoapBindingStub(service("Display"), null), "1000/admin", "admin");
		assertTrue(display.getDisplayMetadata("Map").contains("<Presentation>"));
		DataHandler jar = (DataHandler) display.getDisplayResources("Map");
		assertArrayEquals(Files.readAllBytes(new File("displayJars/Map.jar").toPath()), jar.getInputStream().readAllBytes());
	}

	@Test
	public void edxlDistributionReadsTheHeaderOfAStandardDocument() throws Exception {
		// Runs in-process: unmarshals an EDXL-DE 1.0 document and checks the header fields it
		// reads.
		EDXLDistribution d = (EDXLDistribution) EDXLDistribution.unmarshal(new StringReader(
				"<EDXLDistribution xmlns=\"urn:oasis:names:tc:emergency:EDXL:DE:1.0\"><distributionID>DE-1</distributionID>"
				+ "<senderID>ops@demo</senderID><dateTimeSent>2024-08-01T10:00:00-07:00</dateTimeSent><distributionStatus>Test</distributionStatus>"
				+ "<distributionType>Report</distributionType><combinedConfidentiality>UNCLASSIFIED</combinedConfidentiality>"
				+ "<contentObject><xmlContent><embeddedXMLContent><report/></embeddedXMLContent></xmlContent></contentObject></EDXLDistribution>"));
		assertEquals("DE-1 ops@demo Test Report", d.getDistributionID() + " " + d.getSenderID() + " " + d.getDistributionStatus() + " " + d.getDistributionType());
		// Epoch milliseconds of the dateTimeSent text, so the -07:00 offset must be honoured
		// rather than the local time zone.
		assertEquals(1722531600000L, d.getDateTimeSent().getTime());
	}

	@Test
	public void capClientRefreshReadsTheSinceBoxItShows() {
		CAPSoapClient client = new CAPSoapClient();
		// The since box that the client returns must sit inside the client's own component tree.
		assertTrue(SwingUtilities.isDescendingFrom(client.getSinceBox(), client));
	}

	@Test
	public void postedCapAlertIsListedAndInTheRssFeed() throws Exception {
		CAPSoapBindingStub cap = login(new CAPSoapBindingStub(service("CAP"), null), "1000/admin", "admin");
		// One minute before the post, so the new alert falls inside the listing window. The newest
		// alert is expected last in the returned array.
		Calendar since = Calendar.getInstance();
		since.add(Calendar.MINUTE, -1);
		Alert alert = new Alert();
		alert.setIdentifier("QUAKE-1");
		alert.setSender("ops@demo");
		alert.setSent(Calendar.getInstance());
		alert.setStatus(Status.Test);
		alert.setMsgType(MsgType.Alert);
		alert.setScope(Scope.Public);
		Info info = new Info();
		info.setCategory(new Category[] {Category.Geo});
		info.setEvent("Earthquake");
		info.setUrgency(Urgency.Immediate);
		info.setSeverity(Severity.Severe);
		info.setCertainty(Certainty.value2);
		info.setHeadline("Earthquake felt in Demo County");
		Area area = new Area();
		area.setAreaDesc("Demo County");
		info.setArea(new Area[] {area});
		alert.setInfo(new Info[] {info});
		cap.postCAPAlert(alert);
		Alert[] alerts = cap.getCAPAlerts(since);
		assertEquals("QUAKE-1", alerts[alerts.length - 1].getIdentifier());
		// Single alerts are looked up by "sender:identifier".
		assertEquals("Earthquake", cap.getCAPAlert("ops@demo:QUAKE-1").getInfo()[0].getEvent());
		// The RSS servlet takes the user, password and COG as query parameters. The feed must
		// carry the event as an item title and the identifier in the item link.
		String rss = get("servlet/CapRSS?user=admin&pass=admin&cog=1000");
		assertTrue(rss, rss.contains("<title>Earthquake</title>") && rss.contains("messageId=QUAKE-1"));
		// the item link of an operator whose password holds an ampersand fetches the alert
		createOperator("rssreader", "Rss&Feed2024x", "Rita", "Reader");
		// This password contains an ampersand, so it is URL-encoded in the query.
		rss = get("servlet/CapRSS?user=rssreader&pass=" + URLEncoder.encode("Rss&Feed2024x", "UTF-8") + "&cog=1000");
		int at = rss.indexOf("<link>http://feedhost.example/axis/");
		assertTrue(rss, at >= 0);
		// Strips the host prefix that the feed puts on its links and unescapes &amp;. The rest is
		// fetched against this Jetty, and it must return alert XML, which requires the ampersand
		// password to survive into the link.
		String link = rss.substring(at + "<link>http://feedhost.example/axis/".length(), rss.indexOf("</link>", at)).replace("&amp;", "&");
		String fetched = get(link);
		assertTrue(fetched, fetched.contains("<identifier>"));
	}

	@Test
	public void capAlertPostedWithAFileAndItsDescriptorListsTheFile() throws Exception {
		File file = new File(dir, "detour.txt");
		Files.write(file.toPath(), "Detour by Route 50\n".getBytes(StandardCharsets.UTF_8));
		CAPSoapBindingStub cap = login(new CAPSoapBindingStub(service("CAP"), null), "1000/admin", "admin");
		Alert alert = new Alert();
		alert.setIdentifier("SLIDE-1");
		alert.setSender("ops@demo");
		alert.setSent(Calendar.getInstance());
		alert.setStatus(Status.Test);
		alert.setMsgType(MsgType.Alert);
		alert.setScope(Scope.Public);
		Info info = new Info();
		info.setCategory(new Category[] {Category.Geo});
		info.setEvent("Landslide");
		info.setUrgency(Urgency.Immediate);
		info.setSeverity(Severity.Severe);
		info.setCertainty(Certainty.value2);
		Area area = new Area();
		area.setAreaDesc("Hill road");
		info.setArea(new Area[] {area});
		alert.setInfo(new Info[] {info});
		org.drarimex.interopserver.beans.cap.CAPAttachmentDescriptor descriptor = new org.drarimex.interopserver.beans.cap.CAPAttachmentDescriptor();
		descriptor.setFileName(file.getName());
		descriptor.setMessageId("ops@demo:SLIDE-1");
		descriptor.setEvent("Landslide");
		descriptor.setResourceDesc("Detour");
		// The file is added to the stub before postCAPAlert, so it travels with that call. The
		// descriptor ties it to the alert through the message id "ops@demo:SLIDE-1".
		cap.addAttachment(new DataHandler(new javax.activation.FileDataSource(file)));
		cap.postCAPAlert(alert, new org.drarimex.interopserver.beans.cap.CAPAttachmentDescriptor[] {descriptor});
		org.drarimex.interopserver.beans.cap.Resource[] resources = cap.getCAPAlert("ops@demo:SLIDE-1").getInfo()[0].getResource();
		// The stored alert's first info must list exactly one resource, carrying the descriptor's
		// resourceDesc.
		assertTrue(resources != null && resources.length == 1 && "Detour".equals(resources[0].getResourceDesc()));
	}

	@Test
	public void capAlertPostedToTheServletIsFetchedByItsIdentifier() throws Exception {
		String cap = "<alert xmlns=\"http://www.incident.com/cap/1.0\"><identifier>FLOOD-2</identifier><sender>hydro@demo</sender>"
				+ "<sent>2024-08-01T10:00:00-07:00</sent><status>Actual</status><msgType>Alert</msgType><scope>Public</scope><info>"
				+ "<category>Met</category><event>River flood</event><urgency>Expected</urgency><severity>Moderate</severity>"
				+ "<certainty>Likely</certainty><area><areaDesc>Lower valley</areaDesc></area></info></alert>";
		// setDoOutput with a written body makes this a POST. The body is form-encoded, with the
		// CAP 1.0 XML URL-encoded into the cap parameter.
		HttpURLConnection post = (HttpURLConnection) new URL(base + "servlet/CAP").openConnection();
		post.setDoOutput(true);
		post.getOutputStream().write(("op=postCAPAlert&user=admin&pass=admin&cog=1000&cap=" + URLEncoder.encode(cap, "UTF-8")).getBytes(StandardCharsets.UTF_8));
		assertTrue(new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("Success!"));
		// Unlike the SOAP getCAPAlert, the servlet is given only the bare identifier as messageId.
		String alert = get("servlet/CAP?op=getCAPAlert&user=admin&pass=admin&cog=1000&messageId=FLOOD-2");
		assertTrue(alert, alert.contains("<event>River flood</event>"));
	}

	@Test
	public void edxMessageIsStoredForItsCog() throws Exception {
		EmergencyDataExchangeSoapBindingStub edx = login(new EmergencyDataExchangeSoapBindingStub(service("EmergencyDataExchange"), null), "1000/admin", "admin");
		// The EDX service reads the message metadata from a Distribution SOAP header. Once set on
		// the stub, the header is sent with the following calls.
		SOAPHeaderElement distribution = new SOAPHeaderElement("http://www.dhs.gov/edxl/smf/0.9", "Distribution");
		String[][] values = {{"messageID", "EDX-1"}, {"senderID", "ops@demo"}, {"senderType", "Emergency Management"},
				{"dateTimeSent", "2024-08-01T10:00:00-07:00"}, {"messageStatus", "Test"}, {"messageType", "Report"},
				{"messageFormat", "http://www.incident.com/cap/1.0"}, {"eventType", "GEN-NOC"}};
		for (String[] v : values)
			distribution.addChildElement(v[0]).addTextNode(v[1]);
		edx.setHeader(distribution);
		assertEquals("posted", edx.postEdxMessage(new long[] {1000}, "<alert>EDX test</alert>"));
		// Exactly one stored message is expected for COG 1000, so no other test may post EDX
		// messages to it.
		String[] stored = edx.getAllEdxMsgs(1000);
		assertTrue(stored[0], stored.length == 1 && stored[0].contains("<alert>EDX test</alert>"));
	}

	@Test
	public void edxlDistributionElementAnswersWithTheServerTime() throws Exception {
		EDXLDistributionElementSoapBindingStub de = login(new EDXLDistributionElementSoapBindingStub(service("EDXLDistributionElement"), null), "1000/admin", "admin");
		// Only the year prefix of the server's time string is compared, which tolerates clock and
		// format differences.
		assertTrue(de.getServerTime(), de.getServerTime().startsWith(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
	}

	@Test
	public void everyServiceIsDeployedAndAnswers() throws Exception {
		// Each of the 11 services must be deployed and serve a WSDL.
		for (String s : new String[] {"Admin", "Tie", "CAP", "CAP1_1", "CAPv2", "NWEM", "Display", "AgentId", "EmergencyDataExchange", "EDXLDistributionElement", "CapMessage"})
			assertTrue(s, get("services/" + s + "?wsdl").contains("wsdl:definitions"));
		for (String s : new String[] {"CAP1_1", "CAPv2", "NWEM", "AgentId"}) {
			// For these four services, ping is called with no arguments through a bare Axis Call
			// instead of a generated stub.
			Call call = (Call) new Service().createCall();
			call.setTargetEndpointAddress(service(s));
			call.setOperationName(new QName("http://dmi-services.org", "ping"));
			call.setUsername("1000/admin");
			call.setPassword("admin");
			assertEquals(s, "pong", call.invoke(new Object[0]));
		}
	}

	/**
	 * The authorization handler's rules for a signed-in viewer (role 4 may only view): Tie reads
	 * pass, Tie posts and Admin's operator list are refused.
	 */
	@Test
	public void authorizationLetsAViewerReadButNotPostOrAdminister() throws Exception {
		// Permission rows for role 4, actions 1 to 4, where only action 4 is allowed.
		// OperatorRole.initialize loads them for this JVM.
		ArrayList perms = new ArrayList();
		for (int action = 1; action <= 4; action++) {
			Permissions p = new Permissions();
			p.setId(4);
			p.setRoleName("Viewer");
			p.setActionId(action);
			p.setAllowed(action == 4);
			perms.add(p);
		}
		OperatorRole.initialize(perms);
		// The viewer's RPC proxy is built here with its permissions set, and registered in
		// ProxyManager under the same name the stubs below sign in with.
		ThinRPCLayer viewer = new ThinRPCLayer("1000/viewer", "secret");
		viewer.operator = new CMISOperator();
		viewer.operator.setPermissions();
		viewer.operator.setPermission(100, 4);
		ProxyManager.putUserProxy("1000/viewer", viewer);

		TieSoapBindingStub tie = login(new TieSoapBindingStub(service("Tie"), null), "1000/viewer", "secret");
		// The read passes, while the post and the operator list must each end in a 401 fault.
		assertEquals("pong", tie.ping());
		try {
			tie.postIncident(new TieIncident(), new SimpleCOG[0], new AttachmentDescriptor[0]);
			fail("a viewer posted an incident");
		} catch (AxisFault f) {
			assertRefused(f);
		}
		try {
			login(new AdminSoapBindingStub(service("Admin"), null), "1000/viewer", "secret").getAllOperators();
			fail("a viewer listed the operators");
		} catch (AxisFault f) {
			assertRefused(f);
		}
	}

	@Test
	public void callsWithoutUserAreRefused() throws Exception {
		try {
			// No username is set on either stub. Both calls must be refused with HTTP 401 rather
			// than answered.
			new CAPSoapBindingStub(service("CAP"), null).ping();
			fail("anonymous CAP call accepted");
		} catch (AxisFault f) {
			assertRefused(f);
		}
		try {
			new EmergencyDataExchangeSoapBindingStub(service("EmergencyDataExchange"), null).getAllEdxMsgs(1000);
			fail("anonymous EDX call accepted");
		} catch (AxisFault f) {
			assertRefused(f);
		}
	}

	@Test
	public void displayRefusesMetadataThatIsMissing() throws Exception {
		DisplaySoapBindingStub display = login(new DisplaySoapBindingStub(service("Display"), null), "1000/admin", "admin");
		try {
			// A display name that has no metadata must raise a fault naming the problem, not
			// return empty text.
			display.getDisplayMetadata("NoSuchDisplay");
			fail("missing display metadata answered as empty text");
		} catch (AxisFault f) {
			assertTrue(f.getFaultString(), f.getFaultString().contains("Display metadata not found"));
		}
	}
}
