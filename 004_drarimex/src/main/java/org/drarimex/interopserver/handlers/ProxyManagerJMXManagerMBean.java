package org.drarimex.interopserver.handlers;

//There must be a class named like this interface without the "MBean"
public interface ProxyManagerJMXManagerMBean {
    public int getActiveProxyCount();

    // Removes one proxy from lookup
    public boolean removeUserProxy(String proxyName);

    // Removes all proxies from lookup
    public void removeAllProxies();

    // Returns the names of the active proxy operators
    public String getActiveProxyOperatorNames();

    // Stops proxy checking
    public void stopProxyChecking();

    // Starts proxy checking
    public void startProxyChecking();

    // Get the proxy age in seconds
    public long getProxyMaxAgeSecs();
    // Is how often in seconds the proxy is checked to see if it has expired
    public long getProxyVerificationIntervalSecs();

    // Sets the proxy age in seconds
    public void setProxyMaxAgeSecs(long proxyMaxAgeSecs);
    // Sets how often in seconds the proxy is checked to see if it has expired
    public void setProxyVerificationIntervalSecs(long proxyVerificationIntervalSecs);

   	public long getProxyCreationNum();

	public long getProxyDestructionNum();

	public void  resetProxyCreationNum();
	public void  resetProxyDescructionNum();
	
	
	
}
