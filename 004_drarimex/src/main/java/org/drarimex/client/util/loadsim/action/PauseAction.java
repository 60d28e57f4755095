/*
 * Sleeps for a pause interval in milliseconds, optionally spread around its nominal value by a
 * variance given as a percentage.
 */
package org.drarimex.client.util.loadsim.action;

import java.util.Hashtable;
import java.util.Random;

import org.drarimex.transport.impl.sockets.client.SocketBasedClient;

public class PauseAction extends SimulatorAction
{
    int iInterval;
    double dVariance;
    int iVarianceBase;
    int iVarianceRange;



    public PauseAction() throws Exception
    {
        super();
    }

    public PauseAction(String strTestParms) throws Exception
    {
        super(strTestParms, "interval");
        
        iInterval = getIntDef("interval", 50);
        dVariance = getDoubleDef("variance", 0) / 100;

        // Example: interval=50, variance=20 gives dVariance 0.2, iVarianceRange 10 and
        // iVarianceBase 45, so pauses fall in 45..54 ms.
        iVarianceRange = (int) Math.round(iInterval * dVariance);
        iVarianceBase = iInterval - Math.round(iVarianceRange / 2);
    }

    public String getSyntax()
    {
        return "Pause(interval=50,variance=0)";
    }

    public String getActionName()
    {
        return "Pause";
    }

    protected void performAction(SocketBasedClient theClient, Hashtable htMessageQueues) throws Exception
    {
        Thread.sleep(getPauseInterval());
    }

    public int getPauseInterval()
    {
        int i;

        // With no variance, or a range that rounds to zero, the pause is exactly iInterval;
        // otherwise it is the base plus a value from 0 to range-1.
        if (dVariance == 0 || iVarianceRange == 0)
        {
            i = iInterval;
        }
        else
        {
            Random rand = new Random(System.currentTimeMillis());
            i = iVarianceBase + rand.nextInt(iVarianceRange);
        }

        return i;
    }
}
