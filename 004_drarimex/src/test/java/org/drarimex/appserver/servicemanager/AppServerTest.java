/*
 * Starts the app server in its own JVM, with the config files copied into a temporary folder and
 * patched for a fresh H2 database, free ports, "db" in place of "jgroups" in the session config,
 * diet proxy mode and binary serialization. It then points this JVM's master configuration at the
 * same folder, so client classes run in the tests reach that server. Tests talk to it over the
 * diagnostic channel, a raw socket, a CMISServicesProxy login and client tools run through ToolRun
 * or built directly. One test instead builds an OperatorConnectionTracker in this JVM with a
 * failing database feeder. The server is started once per class and destroyed afterwards.
 */
package org.drarimex.appserver.servicemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.installation.InstallClientCommunication;
import org.drarimex.client.installation.InstallXMLWriter;
import org.drarimex.client.util.diagnostic.DiagnosticContext;
import org.drarimex.client.util.diagnostic.LoadTestPanel;
import org.drarimex.appserver.servicemanager.intercom.ServerIntercom;
import org.drarimex.common.database.ConnectionFeeder;
import org.drarimex.common.database.DataHelper;
import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.service.authentication.msg.ResponseAuthenticationMsg;
import org.drarimex.transport.common.ServerStatus;
import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.TransportExceptionMsg;
import org.h2.tools.RunScript;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The app server as its README command starts it (own JVM, config files, database built by
 * db/central.sql), on free ports, and a desktop proxy that logs in over the loopback socket.
 */
public class AppServerTest
{
	private static Process server;
	/**
	 * The message port the server listens on, used by the diagnostic calls, the raw socket and the
	 * proxy's configuration.
	 */
	private static int port;
	private static File configDir;
	/**
	 * Shared by RunScript and the test that inserts a row over JDBC.
	 */
	private static String url;

	/**
	 * Rewrites the file with every from replaced by to, as UTF-8, and returns the text it had
	 * before.
	 */
	private static String patch(String file, String from, String to) throws Exception
	{
		File f = new File(configDir, file);
		String s = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		Files.write(f.toPath(), s.replace(from, to).getBytes(StandardCharsets.UTF_8));
		return s;
	}

	private static int freePort() throws Exception
	{
		try (ServerSocket s = new ServerSocket(0))
		{
			return s.getLocalPort();
		}
	}

	@BeforeClass
	public static void startServer() throws Exception
	{
		configDir = Files.createTempDirectory("appserver").toFile();
		for (File f : new File("config").listFiles())
			Files.copy(f.toPath(), new File(configDir, f.getName()).toPath());
		port = freePort();
		url = "jdbc:h2:" + configDir.getPath() + "/central;MODE=Oracle;NON_KEYWORDS=VALUE;AUTO_SERVER=TRUE";
		patch("RemoteDatabaseManagerConfig.xml", "jdbc:h2:./db/data/central;MODE=Oracle;NON_KEYWORDS=VALUE;AUTO_SERVER=TRUE", url);
		patch("RemoteServiceManagerConfig.xml", "<port>3101</port>", "<port>" + port + "</port>");
		// Adds an intercom port, a second free port, just before the workstationid element.
		patch("RemoteServiceManagerConfig.xml", "<workstationid>", "<intercomport>" + freePort() + "</intercomport><workstationid>");
		patch("MemorySessionConfig.xml", "jgroups", "db");
		patch("LoggerConfig.xml", "logs/", configDir.getPath() + "/logs/");
		patch("CMISServicesProxyConfig.xml", "<msgport>3101</msgport>", "<msgport>" + port + "</msgport>");
		patch("CMISServicesProxyConfig.xml", "<proxy>", "<proxy><mode>diet</mode>");
		patch("SerializationManagerConfig.xml", "neutral", "binary");
		// Builds the schema and data from db/central.sql as user cmis before the server JVM
		// starts.
		RunScript.execute(url, "cmis", "cmis", "db/central.sql", StandardCharsets.UTF_8, false);

		List cmd = new ArrayList();
		cmd.add(System.getProperty("java.home") + "/bin/java");
		for (Object arg : ManagementFactory.getRuntimeMXBean().getInputArguments())
			if (arg.toString().startsWith("--add-opens"))
				cmd.add(arg);
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add(RemoteServiceManager.class.getName());
		cmd.add("-cfgmaster");
		cmd.add(configDir.toURI().toString());
		server = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(new File(configDir, "server.out")).start();
		// Polls at 100 ms for up to 600 tries, about one minute; on timeout the tests run anyway.
		for (int i = 0; i < 600 && !ServerStatus.doesServerSeemAlive("localhost", port, 0); i++)
			Thread.sleep(100);
		// Set only after the server is up, so the proxy, the install tools and COGConfig reads in
		// the tests use the patched folder.
		ConfigurationManager.setConfigPath(configDir.toURI().toURL(), ConfigurationManager.CONFIG_MASTER);
	}

	@AfterClass
	public static void stopServer()
	{
		if (server != null)
			server.destroy();
	}

	@Test
	public void healthcheckAnswersOnTheDiagnosticChannel() throws Exception
	{
		// The healthcheck report is plain text that must show both the services and the database
		// connection manager as Ok.
		String report = ServerStatus.execServerDiag("localhost", port, "healthcheck");
		assertTrue(report, report.contains("Services Status: Ok"));
		assertTrue(report, report.contains("Database Connection Manager Status: Ok"));
	}

	// A desktop that names a protocol class the server lacks is refused, and its connection closed
	@Test
	public void unknownProtocolClassIsRefusedAndTheConnectionClosed() throws Exception
	{
		try (java.net.Socket s = new java.net.Socket("localhost", port))
		{
			// A read timeout of 20 s makes a server that neither answers nor closes fail the test
			// with an exception instead of hanging it.
			s.setSoTimeout(20000);
			java.io.DataOutputStream out = new java.io.DataOutputStream(s.getOutputStream());
			// Sends the desktop connection type char, then the protocol class name, "VERCHECK" and
			// "1.0" as UTF strings.
			out.writeChar(org.drarimex.transport.impl.sockets.protocol.MsgIOProtocol.CONNECTION_DESKTOP_CLIENT);
			out.writeUTF("org.drarimex.transport.impl.sockets.protocol.NoSuchProtocol");
			out.writeUTF("VERCHECK");
			out.writeUTF("1.0");
			out.flush();
			// read returns -1 only when the server has closed the stream without sending any byte.
			assertEquals(-1, s.getInputStream().read());
		}
	}

	@Test
	public void wrongPasswordRefusedThenLoginAccepted() throws Exception
	{
		CMISServicesProxy proxy = new CMISServicesProxy();
		proxy.start();
		// The wrong password gives a TransportExceptionMsg, whose exception message is checked
		// word for word.
		CorrelatedReplyMsg reply = proxy.connectAndWait(1000, "admin", "wrong", 30000);
		assertTrue(String.valueOf(reply), reply instanceof TransportExceptionMsg);
		assertEquals("User is not a Registered User: Invalid password", ((TransportExceptionMsg) reply).getException().getMessage());
		assertFalse(proxy.getIsRegistered());

		// The same proxy retries with the right password and must now be registered as admin.
		reply = proxy.connectAndWait(1000, "admin", "admin", 30000);
		assertTrue(String.valueOf(reply), reply instanceof ResponseAuthenticationMsg);
		assertTrue(proxy.getIsRegistered());
		assertEquals("admin", proxy.getOperator().getLoginID());
		// The proxy is stopped only when every assertion before it passes.
		proxy.stop();
	}

	// With the database down every refresh pass fails; an operator's disconnection is still reported
	@Test
	public void disconnectionIsReportedWhileTheDatabaseIsDown() throws Exception
	{
		// Every connection request now throws, so each database access the tracker makes fails.
		DataHelper.setConnectionFeeder(new ConnectionFeeder()
		{
			public Connection getConnection() throws Exception { throw new java.sql.SQLException("database unavailable"); }
			public void releaseConnection(Connection c) {}
			public String getSchemaName() { return "PUBLIC"; }
		});
		java.util.logging.Logger log = java.util.logging.Logger.getLogger("CMIS");
		ServerIntercom intercom = new ServerIntercom(log);
		// The sensor reports no physical connection and no known hosts.
		final OperatorConnectionTracker tracker = new OperatorConnectionTracker(intercom, new ActiveServerTracker(log, intercom), new ActiveServerInstance("localhost"),
			new ConnectionStatusSensor()
			{
				public boolean isPhysicallyConnected(long serverId, String routingInstanceId, boolean allowIndirect) { return false; }
				public boolean isPhysicallyConnected(String routingInstanceId, boolean allowIndirect) { return false; }
				public String[] getPhysicallyConnectedRoutingIDs(boolean allowPartial, boolean allowIndirect) { return new String[0]; }
				public ActiveServerInstance[] getAllKnownHosts() { return new ActiveServerInstance[0]; }
				public void defineOperatorQueues(String queueSet) {}
			}, log);
		Thread report = new Thread()
		{
			public void run()
			{
				try
				{
					// Runs on its own thread so the test can bound a call that might block.
					tracker.reportDisconnection("COG=1000/LOGIN=admin", null);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		};
		report.start();
		// Waits at most 20 s; a thread that is no longer alive has returned or thrown within that
		// time.
		report.join(20000);
		assertFalse("the report still waits for a refresh", report.isAlive());
	}

	private static String diag(String command) throws Exception
	{
		return ServerStatus.execServerDiag("localhost", port, command);
	}

	@Test
	public void diagnosticToolCommandsAnswerWithTheServersData() throws Exception
	{
		assertTrue(diag("metric_svci 0").contains("<name>Admin</name><started>true</started>"));
		assertTrue(diag("metric_ramusage").matches("<result>\\d+</result>"));
		// A query for a known COG returns its name as column data.
		assertTrue(diag("metric_query SELECT name FROM CmisOperationsGroup WHERE id = 1000^5").contains("<coldata>Demo County</coldata>"));
		// A bad column gives a result holding an error element rather than failing the call.
		assertTrue(diag("metric_query SELECT nosuchcolumn FROM CmisOperationsGroup^5").startsWith("<result><error>"));
		assertTrue(diag("metric_tabledetail OPERATOR").contains("<name>USERNAME</name>"));
		assertTrue(diag("getrootlist").contains("<root>transport</root>"));
		assertTrue(diag("metric_logsince 0").contains("<entry><seqnum>"));
		// An unknown command is answered with plain text, not XML.
		assertEquals("Invalid diagnostic command", diag("metric_nosuchthing"));
	}

	@Test
	public void fileExplorerUploadsListsAndDownloadsAFile() throws Exception
	{
		// Paths use the backslash the file explorer joins them with
		String path = configDir.getPath() + "\\upload.txt";
		// The sequence is the path with "!", two chunks of Base64 data after "?", and the path
		// with "."; the file then holds both chunks in order.
		assertEquals("ok", diag("pushfilechunk " + path + "!"));
		assertEquals("ok", diag("pushfilechunk " + path + "?" + java.util.Base64.getEncoder().encodeToString("first ".getBytes())));
		assertEquals("ok", diag("pushfilechunk " + path + "?" + java.util.Base64.getEncoder().encodeToString("second".getBytes())));
		assertEquals("ok", diag("pushfilechunk " + path + "."));
		assertTrue(diag("listcontents " + configDir.getPath()).contains("<name>upload.txt</name>"));
		String pulled = diag("pullfile " + path);
		// The first character of the pulled text is dropped and the rest is Base64-decoded with
		// the MIME decoder.
		assertEquals("first second", new String(java.util.Base64.getMimeDecoder().decode(pulled.substring(1))));
		assertEquals("ok", diag("deletefile " + path));
		assertFalse(new File(configDir, "upload.txt").exists());
	}

	@Test
	public void loadSimulatorRunsTwoUsersWhoPingAndJoinASession() throws Exception
	{
		// Runs the console load simulator against this server with two clients and a script of
		// ping, join of session 4242 and a 200 ms pause.
		String out = org.drarimex.client.util.ToolRun.run(configDir, configDir, "org.drarimex.client.util.loadsim.launcher.LoadSimConsoleBasedLauncher",
			new String[] { "localhost", String.valueOf(port), "2", "0", "4", "Ping + JoinSession(session=4242) + Pause(interval=200)" }, new String[0]);
		// Splitting with -1 keeps a trailing empty piece, so pieces minus one is the match count:
		// "a<X>b<X>" gives 3 pieces, 2 matches.
		assertEquals(2, diag("metric_query SELECT cogId FROM SessionMember WHERE sessionId = 4242^5").split("<coldata>99999</coldata>", -1).length - 1);
		assertTrue(out, out.contains("Client 2 ("));
		// The first two PingAction lines must each report a number above zero.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("PingAction +(\\d+) ").matcher(out);
		for (int i = 0; i < 2; i++)
		{
			assertTrue(out, m.find());
			assertTrue(out, Integer.parseInt(m.group(1)) > 0);
		}
	}

	@Test
	public void configurationToolWritesTheServersCOGsForTheLoginList() throws Exception
	{
		// A COG whose name holds an ampersand
		try (Connection c = DriverManager.getConnection(url, "cmis", "cmis"))
		{
			// The name holds an ampersand, which has to survive the COG list and the XML writer
			// unchanged.
			PreparedStatement s = c.prepareStatement("INSERT INTO CmisOperationsGroup(id, cogCatCogSourceId, cogCategoryId, name, description, onlyGeneralCategories) VALUES (?, 0, 1, ?, ?, 0)");
			s.setLong(1, 1003);
			s.setString(2, "Fire & Rescue");
			s.setString(3, "Fire and rescue");
			s.executeUpdate();
		}
		Vector cogs = new InstallClientCommunication().getCogList();
		// The list's element at index 1 is itself a Vector of COG names.
		assertTrue(String.valueOf(cogs), cogs != null && ((Vector) cogs.get(1)).contains("Fire & Rescue"));
		new InstallXMLWriter().initializeCOGConfig(cogs, new ArrayList(Arrays.asList(new String[] { "Fire & Rescue" })));
		// Reads back the COGConfig.xml the writer just produced, from the master configuration
		// folder set at start-up.
		Configuration cog = (Configuration) ConfigurationManager.getConfiguration("COGConfig.xml", true).getSubConfigurations("cog").get(0);
		assertEquals("Fire & Rescue", cog.getString("name"));
		assertEquals("1003", cog.getString("id"));
	}

	@Test
	public void serverDumpWritesTheServersStateWithTheDefaultHostAndPort() throws Exception
	{
		// Both ENTERs typed at once, as when the answers are pasted or piped
		String out = org.drarimex.client.util.ToolRun.run(configDir, configDir, "org.drarimex.client.util.diagnostic.ServerDump", new String[0], new String[] { "\n" });
		assertTrue(out, out.contains("Done!"));
		// The dump file is read from the configuration folder.
		String dump = new String(Files.readAllBytes(new File(configDir, "ServerDump.txt").toPath()));
		assertTrue(dump, dump.startsWith("[Server appears to be UP]") && dump.contains("Server Environment @"));
	}

	@Test
	public void serverDawgLoadSimulationReportsTheRequestsOfEachMessageClass() throws Exception
	{
		// The Load Simulation window reads its user bases from default.sim in the working folder
		File sim = new File(LoadTestPanel.DEFAULT_SIM_PARMS_FILE);
		// The existing default.sim is kept so finally can restore it, or delete the file when
		// there was none.
		byte[] saved = sim.exists() ? Files.readAllBytes(sim.toPath()) : null;
		// A simulation of 5 with one user base, "Pingers", of one user doing Ping.
		Files.write(sim.toPath(), ("<simulation><simduration>5</simduration><simdurationfrequencytype>0</simdurationfrequencytype>"
			+ "<userbase><name>Pingers</name><usercount>1</usercount><activity><activity>Ping</activity><frequency>1</frequency>"
			+ "<frequencytype>1</frequencytype></activity></userbase></simulation>").getBytes());
		try
		{
			LoadTestPanel panel = new LoadTestPanel(new DiagnosticContext() {
				public String getAppServerName() { return "localhost"; }
				public int getAppServerPort() { return port; }
				public String getCommandPrefix() { return ""; }
				public boolean isServerAlive() { return true; }
				public long getServerTime() { return System.currentTimeMillis(); }
				public javax.swing.JFrame getMainFrame() { return null; }
				public Configuration getDiagInfoAsXML(String query) throws Exception { return ConfigurationManager.getConfigurationFromText(diag(query)); }
				public String getDiagInfoAsText(String query) throws Exception { return diag(query); }
				public javax.swing.ImageIcon getImageIconByName(String name) { return null; }
			});
			// Start, as its button does, and wait for the run to end
			java.lang.reflect.Method start = LoadTestPanel.class.getDeclaredMethod("startSimButton_actionPerformed", java.awt.event.ActionEvent.class);
			start.setAccessible(true);
			start.invoke(panel, new Object[] { null });
			java.lang.reflect.Field field = LoadTestPanel.class.getDeclaredField("simThread");
			field.setAccessible(true);
			((Thread) field.get(panel)).join(120000);
			field = LoadTestPanel.class.getDeclaredField("logTextArea");
			field.setAccessible(true);
			String log = ((javax.swing.JTextArea) field.get(panel)).getText();
			// (?s) lets .* span lines; the log must show an average cycle time for RequestPingMsg
			// and a nonzero count of those requests.
			assertTrue(log, log.matches("(?s).*Avg Cycle Time: RequestPingMsg *: avg=.*Client log of requests sent to server:\\s+RequestPingMsg: +[1-9].*"));
		}
		finally
		{
			if (saved != null)
				Files.write(sim.toPath(), saved);
			else
				sim.delete();
		}
	}
}
