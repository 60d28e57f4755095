/*
 * Exposes ProxyManager's static proxy cache as a JMX standard MBean. Each method delegates to the
 * matching static ProxyManager method, and the class keeps no state of its own, so every instance
 * acts on the same cache.
 */
package org.drarimex.interopserver.handlers;

public class ProxyManagerJMXManager implements ProxyManagerJMXManagerMBean {
	
	public ProxyManagerJMXManager() {
	}
	
	public int getActiveProxyCount(){
		return ProxyManager.getActiveProxyCount();
	}
	
	/**
	 * proxyName is the username key used by putUserProxy, in the prefix/userId form that
	 * authenticate receives.
	 */
	public boolean removeUserProxy(String proxyName) {
		return ProxyManager.removeUserProxy(proxyName);
	}
	
	/**
	 * Empties the shared cache, forcing every user to log in again on their next request.
	 */
	public void removeAllProxies() {
		ProxyManager.removeAllProxies();
	}
	
	public String getActiveProxyOperatorNames() {
		return ProxyManager.getActiveProxyOperatorNames();
	}
	
	public void stopProxyChecking() {
		ProxyManager.stopProxyChecking();
	}
	
	public void startProxyChecking() {
		ProxyManager.startProxyChecking();
	}
	
	public long getProxyMaxAgeSecs() {
		return ProxyManager.getProxyMaxAgeSecs();
	}
	
	public long getProxyVerificationIntervalSecs() {
		return ProxyManager.getProxyVerificationIntervalSecs();
	}
	
	public void setProxyMaxAgeSecs(long proxyMaxAgeSecs) {
		ProxyManager.setProxyMaxAgeSecs(proxyMaxAgeSecs);
	}
	
	public void setProxyVerificationIntervalSecs(long proxyVerificationIntervalSecs) {
		ProxyManager.setProxyVerificationIntervalSecs(proxyVerificationIntervalSecs);
	}
	
	public long getProxyCreationNum() {
		return ProxyManager.getProxyCreationNum();
	}
	
	public long getProxyDestructionNum() {
		return ProxyManager.getProxyDestructionNum();
	}
	
	public void  resetProxyCreationNum() {
		ProxyManager.resetProxyCreationNum();
	}
	public void  resetProxyDescructionNum() {
		ProxyManager.resetProxyDescructionNum();
	}
	
}
