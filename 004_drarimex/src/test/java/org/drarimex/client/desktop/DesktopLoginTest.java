/*
 * Runs a full app server in a child JVM and the desktop in this JVM, both on one copied and
 * patched config folder. It then checks the login, the menus, the Alerts List, a local service, a
 * failed login and the dynamic COG list, in method-name order. Setup copies config/, points ports,
 * database and log paths at fresh values, seeds an H2 database from db/central.sql, starts the
 * server, waits for it, and logs the desktop in through its command-line switches. All tests share
 * that one desktop, so each leaves it as the next expects: the b_ alerts test closes its window,
 * and c_ leaves the login window open for d_.
 */
package org.drarimex.client.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.drarimex.appserver.servicemanager.RemoteServiceManager;
import org.drarimex.client.app.alerts.controller.AlertsSwingController;
import org.drarimex.client.app.alerts.model.AlertAreaBean;
import org.drarimex.client.app.alerts.model.AlertAreaGeoCodeBean;
import org.drarimex.client.app.alerts.model.AlertBean;
import org.drarimex.client.app.alerts.view.AlertsListIFrame;
import org.drarimex.client.app.reporting.CMISReportsInterface;
import org.drarimex.client.service.common.msg.RequestRetrieveStatesMsg;
import org.drarimex.client.service.common.msg.ResponseRetrieveStatesMsg;
import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.transport.common.ServerStatus;
import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.h2.tools.RunScript;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The desktop as its start command runs it, against an app server started the same way: the login
 * switches log the seeded administrator in, the applications of CMISDesktopConfig.xml load, its help
 * gives Help a Contents item, the Alerts List judges a geocode without a value not plottable and its
 * reports name the working or posted alerts it lists, a local
 * service answers from the Mckoi database, a wrong password
 * shows the login error and the login window again, and that window's dynamic COG list fills the
 * COG choices from the server on the event thread.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DesktopLoginTest
{
	/**
	 * These are shared by every test and released in stop.
	 */
	private static Process server;
	private static File dir;
	private static CMISDesktopJFrame desktop;

	/**
	 * Replaces every occurrence of from with to in one copied config file. If from does not occur,
	 * the file is written back unchanged with no error, so the from texts must match the shipped
	 * files exactly.
	 */
	private static void patch(String file, String from, String to) throws Exception
	{
		File f = new File(dir, file);
		String s = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		Files.write(f.toPath(), s.replace(from, to).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The port is free when probed, but its socket is closed before use, so it is only likely to
	 * stay free.
	 */
	private static int freePort() throws Exception
	{
		try (ServerSocket s = new ServerSocket(0))
		{
			return s.getLocalPort();
		}
	}

	/**
	 * Polls every 100 ms for at most 6000 tries, about ten minutes, and returns either way.
	 * Callers that need the condition assert it afterwards.
	 */
	private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception
	{
		for (int i = 0; i < 6000 && !condition.call(); i++)
			Thread.sleep(100);
	}

	@BeforeClass
	public static void startServerAndLogIn() throws Exception
	{
		// Failing the assumption in @BeforeClass skips the whole class when there is no display.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		dir = Files.createTempDirectory("desktop").toFile();
		for (File f : new File("config").listFiles())
			Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
		int port = freePort();
		// The database file lives in the temporary folder. MODE=Oracle selects H2's Oracle
		// compatibility, NON_KEYWORDS=VALUE lets VALUE be used as an identifier, and AUTO_SERVER
		// lets the server process and this JVM open the same file.
		String url = "jdbc:h2:" + dir.getPath() + "/central;MODE=Oracle;NON_KEYWORDS=VALUE;AUTO_SERVER=TRUE";
		patch("RemoteDatabaseManagerConfig.xml", "jdbc:h2:./db/data/central;MODE=Oracle;NON_KEYWORDS=VALUE;AUTO_SERVER=TRUE", url);
		patch("RemoteServiceManagerConfig.xml", "<port>3101</port>", "<port>" + port + "</port>");
		// Gives the server an intercom port of its own, inserted just before workstationid.
		patch("RemoteServiceManagerConfig.xml", "<workstationid>", "<intercomport>" + freePort() + "</intercomport><workstationid>");
		patch("MemorySessionConfig.xml", "jgroups", "db");
		patch("LoggerConfig.xml", "logs/", dir.getPath() + "/logs/");
		// The desktop's proxy is sent to the same free port the server was given.
		patch("CMISServicesProxyConfig.xml", "<msgport>3101</msgport>", "<msgport>" + port + "</msgport>");
		patch("CMISServicesProxyConfig.xml", "<proxy>", "<proxy><enablediagnostics>false</enablediagnostics>");
		int dbPort = freePort();
		// The local data store and its database port move to the temporary folder and a fresh
		// port, in both files that name that port.
		patch("LocalDataStoreConfig.xml", "./datastore", dir.getPath() + "/datastore");
		patch("LocalDataStoreConfig.xml", "./config", dir.getPath());
		patch("LocalDataStore.conf", "9157", "" + dbPort);
		patch("DatabaseManagerConfig.xml", "9157", "" + dbPort);
		patch("SettingsConfig.xml", "<startim>true", "<startim>false");
		patch("SettingsConfig.xml", "<quickstart>true", "<quickstart>false");
		patch("CMISDesktopConfig.xml", "<desktop>", "<desktop><singleinstance>false</singleinstance>");
		// Seeds the schema and data, including the administrator and COG 1000 that the login
		// switches name.
		RunScript.execute(url, "cmis", "cmis", "db/central.sql", StandardCharsets.UTF_8, false);

		// The server runs with this JVM's java, classpath and --add-opens options, so it loads the
		// same classes with the same module openings.
		List cmd = new ArrayList();
		cmd.add(System.getProperty("java.home") + "/bin/java");
		for (Object arg : ManagementFactory.getRuntimeMXBean().getInputArguments())
			if (arg.toString().startsWith("--add-opens"))
				cmd.add(arg);
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add(RemoteServiceManager.class.getName());
		cmd.add("-cfgmaster");
		cmd.add(dir.toURI().toString());
		server = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(new File(dir, "server.out")).start();
		final int serverPort = port;
		// Waits until the server answers on its message port, or until the wait runs out.
		waitFor(() -> ServerStatus.doesServerSeemAlive("localhost", serverPort, 0));

		// The desktop frame is afterwards found among all frames, since main returns no handle to
		// it.
		CMISDesktopJFrame.main(new String[] {"-userid", "admin", "-password", "admin", "-cogid", "1000",
			"-cfgmaster", dir.toURI().toString()});
		for (Frame f : Frame.getFrames())
			if (f instanceof CMISDesktopJFrame)
				desktop = (CMISDesktopJFrame) f;
		// A visible logout item is taken as the sign that the login has finished.
		waitFor(() -> desktop.logoutJMenuItem.isVisible());
	}

	@AfterClass
	public static void stop() throws Exception
	{
		// The null checks cover a setup that ended early, for example when there is no display.
		if (desktop != null)
		{
			desktop.dispose();
			desktop.getCMISServicesProxy().stop();
		}
		if (server != null)
			server.destroy();
	}

	@Test
	public void a_loginLoadsEveryApplicationIntoTheMenus() throws Exception
	{
		// The applications of CMISDesktopConfig.xml must load in the same order, with none missing
		// or extra, compared by class name.
		assertEquals("admin", desktop.getCMISOperator().getLoginID());
		List listed = new ArrayList();
		List apps = ConfigurationManager.getConfiguration("CMISDesktopConfig.xml").getSubConfigurations("application");
		for (int i = 0; i < apps.size(); i++)
			listed.add(((Configuration) apps.get(i)).getString("class"));
		List loaded = new ArrayList();
		for (int i = 0; i < desktop.getApps().size(); i++)
			loaded.add(desktop.getApps().get(i).getClass().getName());
		assertEquals(listed, loaded);
		assertTrue(desktop.adminJMenu.getItemCount() > 0);
		assertTrue(desktop.agentIdJMenu.getItemCount() > 0);
		assertTrue(desktop.cmisJMenu.isMenuComponent(desktop.agentIdJMenu));
		assertTrue(desktop.helpJMenu.isMenuComponent(desktop.contentsJMenuItem));
	}

	@Test
	public void b_alertsListJudgesAGeocodeWithoutValueNotPlottableAndReportsItsAlerts() throws Exception
	{
		// openAlertsList runs on the event thread. Once invokeAndWait returns, its internal frame
		// is among the desktop pane's frames.
		SwingUtilities.invokeAndWait(() -> new AlertsSwingController(desktop.getCMISServicesProxy(), desktop).openAlertsList());
		AlertsListIFrame list = null;
		for (JInternalFrame f : desktop.getMainJDesktopPane().getAllFrames())
			if (f instanceof AlertsListIFrame)
				list = (AlertsListIFrame) f;
		AlertAreaBean area = new AlertAreaBean();
		// A zipcode geocode whose value is empty; the list must refuse to plot it.
		area.getGeocodes().add(new AlertAreaGeoCodeBean(0, 0, 0, 1000, "zipcode", ""));
		final AlertsListIFrame frame = list;
		try
		{
			assertFalse(list.verifyPlottableOnMap(area));

			// Its reports name the working or the posted alerts it lists. The list's own load
			// ends first, so it fills the table no more.
			for (Thread t : Thread.getAllStackTraces().keySet())
				if (t.getClass().getName().endsWith("AlertsListIFrame$ListGetter"))
					t.join(30000);
			// Two alerts of COG 1000: id 11 with no version set, and id 12 at version 3. The
			// working report must take id 11 with version 0, and the posted report id 12 with
			// version 3.
			AlertBean working = new AlertBean();
			working.setId(11);
			working.setCogId(1000);
			AlertBean posted = new AlertBean();
			posted.setId(12);
			posted.setCogId(1000);
			posted.setVersionNum(3);
			final Vector alerts = new Vector();
			alerts.add(new Vector(Arrays.asList(working, posted)));
			// doRefresh turns the raw alert vector into table rows, which are set on the event
			// thread like any model change.
			SwingUtilities.invokeAndWait(() -> frame.getAlertsListPanel().getAlertsList().getDataModel()
				.setDataVector(frame.getController().doRefresh(alerts)));
			Map data = list.getReportData(CMISReportsInterface.MULTIPLE_WORKING_ALERTS_REPORTS);
			// Report data holds the ids and versions as lists of Long, one entry per matching
			// alert.
			assertEquals(Arrays.asList(11L), data.get(CMISReportsInterface.ALERTS_ID));
			assertEquals(Arrays.asList(0L), data.get(CMISReportsInterface.VERSION_NUM));
			data = list.getReportData(CMISReportsInterface.MULTIPLE_POSTED_ALERTS_REPORTS);
			assertEquals(Arrays.asList(12L), data.get(CMISReportsInterface.ALERTS_ID));
			assertEquals(Arrays.asList(3L), data.get(CMISReportsInterface.VERSION_NUM));
		}
		finally
		{
			// An open window would make the logout of the next case ask for confirmation
			SwingUtilities.invokeAndWait(list::dispose);
		}
	}

	@Test
	public void b_localServiceAnswersFromTheLocalDatabase() throws Exception
	{
		// The destination SERVER=LOCAL makes the desktop's local service answer, not the app
		// server, as the source id checked below shows.
		RequestRetrieveStatesMsg request = new RequestRetrieveStatesMsg();
		request.setDestinationID("SERVER=LOCAL");
		CorrelatedReplyMsg reply = desktop.getCMISServicesProxy().sendMessageAndWait(request, 30000);
		// The reply is used as the failure message, so an error reply shows what came back.
		assertTrue(String.valueOf(reply), reply instanceof ResponseRetrieveStatesMsg);
		assertEquals("SERVER=LOCAL", reply.getSourceID());
		assertTrue(((Vector) reply.getContent()).contains("VA"));
	}

	@Test
	public void c_wrongPasswordShowsTheErrorThenTheLoginWindow() throws Exception
	{
		// Only the switches change here. The login that follows the logout then uses the wrong
		// password.
		CMISDesktopJFrame.readCommandLineSwitches(new String[] {"-userid", "admin", "-password", "wrong", "-cogid", "1000"});
		SwingUtilities.invokeAndWait(() -> desktop.logoutJMenuItem.doClick());
		final JOptionPane[] error = new JOptionPane[1];
		// Looks through every window for a visible option pane whose message starts with the
		// authentication text.
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isVisible() && ((JDialog) w).getContentPane().getComponentCount() > 0
					&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane
					&& ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage().toString().startsWith("Authentication failed."))
					error[0] = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
			return error[0] != null;
		});
		assertTrue(error[0].getMessage().toString().startsWith("Authentication failed. Please use a valid user id and password."));
		// As a user reads the message first: a modal dialog hidden while its show is still under way
		// never returns to the thread that showed it
		Thread.sleep(1000);
		// Setting the pane's value closes its dialog, as pressing OK would.
		SwingUtilities.invokeAndWait(() -> error[0].setValue(Integer.valueOf(JOptionPane.OK_OPTION)));
		final boolean[] loginShown = new boolean[1];
		// Waits for a visible login frame on the desktop pane; the flag only ever turns true.
		waitFor(() -> {
			for (JInternalFrame f : desktop.getMainJDesktopPane().getAllFrames())
				loginShown[0] |= f instanceof CMISLoginIFrame && f.isVisible();
			return loginShown[0];
		});
		assertTrue(loginShown[0]);
		// No operator remains after the failed login.
		assertNull(desktop.getCMISOperator());
	}

	@Test
	public void d_dynamicCogListFillsTheCogChoicesOnTheEventThread() throws Exception
	{
		// Uses the login window that c_ left open; NAME_ASCENDING runs d_ after c_.
		CMISLoginIFrame login = null;
		for (JInternalFrame f : desktop.getMainJDesktopPane().getAllFrames())
			if (f instanceof CMISLoginIFrame && f.isVisible())
				login = (CMISLoginIFrame) f;
		final CMISLoginIFrame frame = login;
		final JComboBox[] cogs = new JComboBox[1];
		// An anonymous class lets the recursive search be written inline. It keeps the last combo
		// box found in the content pane.
		new Object()
		{
			void find(java.awt.Container c)
			{
				for (java.awt.Component child : c.getComponents())
					if (child instanceof JComboBox)
						cogs[0] = (JComboBox) child;
					else if (child instanceof java.awt.Container)
						find((java.awt.Container) child);
			}
		}.find(frame.getContentPane());
		final List offEventThread = new Vector();
		final List added = new Vector();
		// The listener is added on the event thread before the dynamic list is switched on, so no
		// model change can be missed.
		SwingUtilities.invokeAndWait(() -> {
			cogs[0].getModel().addListDataListener(new ListDataListener()
			{
				private void check(ListDataEvent e)
				{
					// Records the name of any thread that changes the model off the event thread;
					// the test expects none.
					if (!SwingUtilities.isEventDispatchThread())
						offEventThread.add(Thread.currentThread().getName());
				}
				public void intervalAdded(ListDataEvent e) { check(e); added.add(e); }
				public void intervalRemoved(ListDataEvent e) { check(e); }
				public void contentsChanged(ListDataEvent e) { check(e); }
			});
			frame.setUseDynamicCOGList(true);
			frame.setUsername("admin");
		});
		// Waits up to 30 seconds for at least three intervalAdded events before reading the model.
		for (int i = 0; i < 300 && added.size() < 3; i++)
			Thread.sleep(100);
		final String[] first = new String[1];
		// The first item is read on the event thread, where the model is filled.
		SwingUtilities.invokeAndWait(() -> first[0] = String.valueOf(cogs[0].getItemAt(0)));
		assertEquals(new Vector(), offEventThread);
		assertEquals("Demo County", first[0]);
		// The COG table maps each shown name to its id, here Demo County to 1000.
		assertEquals(new Long(1000), frame.getCogTable().get("Demo County"));
	}
}
