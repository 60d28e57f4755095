/*
 * Keeps a process-wide cache of authenticated ThinRPCLayer proxies keyed by username and builds
 * new unauthenticated ones. getVirginProxy points ConfigurationManager at a CMIS config folder
 * found from a filesystem path before constructing the proxy. The cache is a static Hashtable
 * shared by every caller, and the JMX manager exposes its size and removal.
 */
package org.drarimex.interopserver.handlers;

import java.io.File;
import java.net.MalformedURLException;
import java.util.Hashtable;

import org.apache.axis.MessageContext;
import org.drarimex.client.common.ThinRPCLayer;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.transport.common.TransportException;

public class ProxyManager {

	/**
	 * Hashtable rejects null keys and values, so getUserProxy, putUserProxy and removeUserProxy
	 * need a non-null user.
	 */
	static Hashtable proxyLookup = new Hashtable();
	
	public static int getActiveProxyCount() {
		return ProxyManager.proxyLookup.size();
	}
	
	public static int getWeakRefProxyCount() {
		return ProxyManager.proxyLookup.size();
	}
	
	public static String getActiveProxyOperatorNames() {

		return "";
	}
	
	public static long getProxyCreationNum() {
		return 0;
	}
	
	public static long getProxyDestructionNum() {
		return 0;
	}
	
	public static long getProxyCacheRequestCount() {
		return 0;
	}
	
	public static long getProxyCacheHitCount() {
		return 0;
	}

	public static void setProxyMaxAgeSecs(long maxAgeSecs) {
		return;
	}
	
	public static long getProxyMaxAgeSecs() {
		return 0;
	}
	
	public static void setProxyVerificationIntervalSecs(long verifyIntervalSecs) {
		return;
	}
	
	public static long getProxyVerificationIntervalSecs() {
		return 0;
	}

	public static ThinRPCLayer getUserProxy(String user) {
		return (ThinRPCLayer) proxyLookup.get(user);
	}

	public static ThinRPCLayer getVirginProxy(MessageContext msgContext) throws TransportException, MalformedURLException {

		String byAuthPath = (String) msgContext.getProperty("realpath");

		return getVirginProxy(byAuthPath);
	}

    public static long getProjectedExpiration(String user) {
		return 0;
    }

	/**
	 * byAuthPath must be non-null. The loop walks from it toward the root and, at the first
	 * directory named axis, switches to its CMIS/config subfolder: /srv/webapps/axis/WEB-INF gives
	 * /srv/webapps/axis/CMIS/config/. If no ancestor is named axis, the original path is kept.
	 * Either way it is prefixed with file: and set as the local config path.
	 */
	public static ThinRPCLayer getVirginProxy(String byAuthPath) throws TransportException, MalformedURLException {

		File dir = new File(byAuthPath);
		System.out.println("\n\ninitial path from axis -> " + byAuthPath);

		// walk up to an "axis" directory and use its CMIS/config folder
		while (dir != null) {

			if (dir.getName() != null && dir.getName().equals("axis")) {
				byAuthPath = dir + File.separator + "CMIS" + File.separator + "config" + File.separator;
				break;
			}
			dir = dir.getParentFile();
		}
		byAuthPath = "file:" + byAuthPath;

		System.out.println("\nsetting config path -> " + byAuthPath);
		ConfigurationManager.setConfigPath(byAuthPath, ConfigurationManager.CONFIG_LOCAL);

		System.out.print("Instantiating rpcLayer...");
		ThinRPCLayer rpcLayer = new ThinRPCLayer();
		System.out.println("OK");

		return rpcLayer;

	}

	public static void putUserProxy(String user, ThinRPCLayer rpcLayer) {
		proxyLookup.put(user, rpcLayer);

	}

	/**
	 * Clears the cache for every user, so each user's next authenticate call logs in again.
	 */
	public static void removeAllProxies() {
		proxyLookup.clear();
		System.gc();
	}

	/**
	 * Returns true only when an entry existed for that user.
	 */
	public static boolean removeUserProxy(String user) {
		return ProxyManager.proxyLookup.remove(user) != null;

	}
	
	public static void stopProxyChecking() {
		return;
	}
	
	public static void startProxyChecking() {
		return;
	}
	
	public static void  resetProxyCreationNum() {
		return;

	}
	
	public static void  resetProxyDescructionNum() {
		return;

	}


}
