/*
 * Tests that a failed login sync leaves no message listener behind on the services proxy. The
 * config folder is copied into a temporary folder with LocalServiceManagerConfig.xml replaced by
 * an empty service manager, and CONFIG_MASTER points there only while the proxy is built. The
 * proxy subclass records the listener it is given, and since the proxy is never started,
 * syncAndWait must end in DataSyncException; the listener must then already be gone.
 */
package org.drarimex.common.datasync;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Timestamp;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.transport.common.MessageListener;
import org.drarimex.transport.common.MessageListenerFilterCriteria;
import org.junit.Test;

/** The desktop's sync of its local database at login, through the services proxy. */
public class DataSyncManagerTest
{
	@Test(timeout = 60000)
	public void failedSyncLeavesNoRowListenerOnTheProxy() throws Exception
	{
		// The proxy's configuration without local services, so no local database is opened
		File dir = Files.createTempDirectory("sync").toFile();
		for (File f : new File("config").listFiles())
			Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
		Files.write(new File(dir, "LocalServiceManagerConfig.xml").toPath(), "<servicemanager/>".getBytes(StandardCharsets.UTF_8));
		// The current master path is kept so it can be put back once the proxy exists.
		URL master = ConfigurationManager.getConfigPath(ConfigurationManager.CONFIG_MASTER);
		ConfigurationManager.setConfigPath(dir.toURI().toURL(), ConfigurationManager.CONFIG_MASTER);

		final MessageListener[] added = new MessageListener[1];
		CMISServicesProxy proxy;
		try
		{
			proxy = new CMISServicesProxy()
			{
				public void addMsgListener(MessageListener listener, MessageListenerFilterCriteria criteria)
				{
					// Records the listener before passing it on, so the test can later try to
					// remove it itself.
					added[0] = listener;
					super.addMsgListener(listener, criteria);
				}
			};
		}
		finally
		{
			// Restored in finally, so later code sees the original config path even if the
			// constructor throws.
			ConfigurationManager.setConfigPath(master, ConfigurationManager.CONFIG_MASTER);
		}
		// Not started, so the request cannot be sent
		try
		{
			new DataSyncManager(proxy, 1000).syncAndWait(new Timestamp(0), 1000, 3);
			fail("a sync that cannot be sent succeeded");
		}
		catch (DataSyncException e)
		{
		}
		assertNotNull(added[0]);
		// A false return is taken to mean the listener is no longer registered, so the failed sync
		// must already have removed it.
		assertFalse(proxy.removeMsgListener(added[0]));
	}
}
