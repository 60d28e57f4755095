/*
 * Loads a native library at class initialisation, by a path relative to the working directory, and
 * forwards launch requests to it with the configured OU append settings and the timeout turned
 * from seconds into milliseconds.
 */
package org.drarimex.common.vpn;

public class VPNErrorInterface
{
    static
    {
        System.loadLibrary("./bin/VPNErrCatch");
    }

    public native int launchVPNusingDLL(String cmdStr, String vpnServer, String username, String password, String cogId, boolean useOu, boolean appendOu, String ouSep, int timeout);
    public int launchVPN(String cmdStr, String vpnServer, String username, String password, String cogId, boolean useOu, int timeout)
    {
        return launchVPNusingDLL(cmdStr, vpnServer, username, password, cogId, useOu, VPNManager.appendOU(), VPNManager.getOuDelimiter() , timeout * 1000);
    }
}
