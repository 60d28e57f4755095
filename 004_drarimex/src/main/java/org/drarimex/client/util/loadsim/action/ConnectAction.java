/*
 * Brings the simulated client's connection up. When the connection is not already alive,
 * performAction starts the client and blocks in waitForConnection, so the next action runs against
 * a connected client. An already-live connection makes the action a no-op.
 */
package org.drarimex.client.util.loadsim.action;

import java.util.Hashtable;

import org.drarimex.transport.impl.sockets.client.SocketBasedClient;

public class ConnectAction extends SimulatorAction
{
    int iInterval;



    public ConnectAction() throws Exception
    {
        super();
    }

    public ConnectAction(String strTestParms) throws Exception
    {
        super(strTestParms, "");
    }

    public String getSyntax()
    {
        return "Connect";
    }

    public String getActionName()
    {
        return "Connect";
    }

    protected void performAction(SocketBasedClient theClient, Hashtable htMessageQueues) throws Exception
    {
        if (theClient.getIsConnectionAlive() == false)
        {
            theClient.start();
            theClient.waitForConnection();
        }
    }
}
