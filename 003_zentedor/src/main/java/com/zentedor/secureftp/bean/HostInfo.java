package com.zentedor.secureftp.bean;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * HostInfo holds a network address and a port. A host name is resolved only
 * when the address is asked for; with neither a name nor an address the
 * address is <code>null</code>, meaning any local address.
 *
 */
public class HostInfo {
    private String hostName = null;
    private InetAddress inetAddress = null;
    private int port = 0;

    /**
     * Any local address at any free port.
     */
    public HostInfo() {
    }

    public HostInfo(String hostName, int port) {
        this.hostName = hostName;
        this.port = port;
    }

    public HostInfo(InetAddress inetAddress, int port) {
        this.inetAddress = inetAddress;
        this.port = port;
    }

    public int getPort() {
        return port;
    }

    public InetAddress getInetAddress() throws UnknownHostException {
        if (null == inetAddress && null != hostName) {
            inetAddress = InetAddress.getByName(hostName);
        }
        return inetAddress;
    }

    public String getHostName() {
        if (null == hostName && null != inetAddress) {
            return inetAddress.getHostName();
        }
        return hostName;
    }
}
