package org.drarimex.client.common;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.drarimex.common.configuration.ConfigurationManager;
import org.junit.Test;

/** The desktop's messaging proxy as the desktop builds it from its config folder. */
public class CMISServicesProxyTest
{
	@Test(timeout = 60000)
	public void proxyConfigWithoutServerHostTargetsThisMachine() throws Exception
	{
		File dir = Files.createTempDirectory("proxy").toFile();
		for (File f : new File("config").listFiles())
			Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
		File proxyConfig = new File(dir, "CMISServicesProxyConfig.xml");
		String xml = new String(Files.readAllBytes(proxyConfig.toPath()), StandardCharsets.UTF_8);
		xml = xml.replace("<host>localhost</host>", "").replace("<proxy>", "<proxy><enablediagnostics>false</enablediagnostics>");
		Files.write(proxyConfig.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		// No local services, so no local database is opened
		Files.write(new File(dir, "LocalServiceManagerConfig.xml").toPath(), "<servicemanager/>".getBytes(StandardCharsets.UTF_8));
		ConfigurationManager.setConfigPath(dir.toURI().toURL(), ConfigurationManager.CONFIG_MASTER);

		CMISServicesProxy proxy = new CMISServicesProxy();
		assertEquals(InetAddress.getLocalHost().getHostName(), proxy.getServerName());
	}
}
