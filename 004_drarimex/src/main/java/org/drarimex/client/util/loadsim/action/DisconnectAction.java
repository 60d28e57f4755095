/*
 * Takes the client's connection down. If it is alive, performAction calls stop and then polls
 * every 5 ms until the client reports it is no longer alive.
 */
package org.drarimex.client.util.loadsim.action;

import java.util.Hashtable;

import org.drarimex.transport.impl.sockets.client.SocketBasedClient;

public class DisconnectAction extends SimulatorAction
{
    int iInterval;



    public DisconnectAction() throws Exception
    {
        super();
    }

    public DisconnectAction(String strTestParms) throws Exception
    {
        super(strTestParms, "");
    }

    public String getSyntax()
    {
        return "Disconnect";
    }

    public String getActionName()
    {
        return "Disconnect";
    }

    protected void performAction(SocketBasedClient theClient, Hashtable htMessageQueues) throws Exception
    {
        if (theClient.getIsConnectionAlive())
        {
            theClient.stop();
            // Polling makes the action end only once the client reports the connection gone, and
            // there is no timeout.
            while (theClient.getIsConnectionAlive())
                Thread.sleep(5);
        }
    }
}
