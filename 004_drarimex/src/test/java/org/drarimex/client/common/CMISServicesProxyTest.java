package org.drarimex.client.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.drarimex.common.configuration.ConfigurationManager;
import org.junit.Test;

/** The desktop's messaging proxy as the desktop builds it from its config folder. */
public class CMISServicesProxyTest
{
	/** Points the configuration at a copy of the config folder with the proxy config's text replaced. */
	private static void config(String from, String to) throws Exception
	{
		File dir = Files.createTempDirectory("proxy").toFile();
		for (File f : new File("config").listFiles())
			Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
		File proxyConfig = new File(dir, "CMISServicesProxyConfig.xml");
		String xml = new String(Files.readAllBytes(proxyConfig.toPath()), StandardCharsets.UTF_8);
		xml = xml.replace(from, to).replace("<proxy>", "<proxy><enablediagnostics>false</enablediagnostics>");
		Files.write(proxyConfig.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		// No local services, so no local database is opened
		Files.write(new File(dir, "LocalServiceManagerConfig.xml").toPath(), "<servicemanager/>".getBytes(StandardCharsets.UTF_8));
		ConfigurationManager.setConfigPath(dir.toURI().toURL(), ConfigurationManager.CONFIG_MASTER);
	}

	@Test(timeout = 60000)
	public void proxyConfigWithoutServerHostTargetsThisMachine() throws Exception
	{
		config("<host>localhost</host>", "");
		CMISServicesProxy proxy = new CMISServicesProxy();
		assertEquals(InetAddress.getLocalHost().getHostName(), proxy.getServerName());
	}

	@Test(timeout = 60000)
	public void identifyingWithoutAuthenticationLeavesNoRegistrationPending() throws Exception
	{
		int port;
		try (ServerSocket s = new ServerSocket(0))
		{
			port = s.getLocalPort();
		}
		// No server answers, so the connection attempt times out
		config("<msgport>3101</msgport>", "<msgport>" + port + "</msgport>");
		CMISServicesProxy proxy = new CMISServicesProxy();
		proxy.start();
		try
		{
			proxy.identifyWithoutAuth(1000, "admin", "admin");
			assertFalse(proxy.getIsRegistrationPending());
		}
		finally
		{
			proxy.stop();
		}
	}
}
