/*
 * Turns on the client's simulated failure rate for a rough period, then turns it off again by
 * setting rate and downtime to zero. The constructor reads errorProbabilityPct, outageDowntime and
 * roughPeriodMS, keeping the field defaults (10.0, 3000, 5000) for any that are absent.
 */
package org.drarimex.client.util.loadsim.action;

import java.util.Hashtable;

import org.drarimex.transport.impl.sockets.client.SocketBasedClient;

public class NetworkFailureAction extends SimulatorAction
{
    private double errorProbabilityPct = 10.0;
    private int outageDowntime = 3000;
    private int roughPeriod = 5000;
    
    public NetworkFailureAction() throws Exception
    {
        super();
    }

    public NetworkFailureAction(String strTestParms) throws Exception
    {
        super(strTestParms, "duration");
        String errorProbabilityTxt = (String)mhtTestParms.get("errorProbabilityPct");
        String outageDowntimeTxt = (String)mhtTestParms.get("outageDowntime");
        String roughPeriodTxt = (String)mhtTestParms.get("roughPeriodMS");
        
        // Worked example: errorProbabilityPct=20 with roughPeriodMS=4000 stores 20/4 = 5.0; with
        // no roughPeriodMS the 5000 default gives 20/5 = 4.0. Without errorProbabilityPct the 10.0
        // default is used undivided.
        if(errorProbabilityTxt != null)
        {       	
            // The given percentage is spread over the rough period, expressed in seconds.
            errorProbabilityPct = (Double.parseDouble(errorProbabilityTxt)) /
                                   ((roughPeriodTxt != null ? Double.parseDouble(roughPeriodTxt) : roughPeriod)/1000);
        }
        
        if(outageDowntimeTxt != null)
            outageDowntime = Integer.parseInt(outageDowntimeTxt);  
        
        if(roughPeriodTxt != null)
            roughPeriod = Integer.parseInt(roughPeriodTxt);                     
    }

    public String getSyntax()
    {
        return "NetworkFailure(roughPeriodMS="+roughPeriod+",errorProbabilityPct="+errorProbabilityPct+",outageDowntime="+outageDowntime+")";
    }

    public String getActionName()
    {
        return "NetworkFailure";
    }

    protected void performAction(SocketBasedClient theClient, Hashtable htMessageQueues) throws Exception
    {
        // Enable the simulated failure rate.
        theClient.setSimulatedFailureRate(errorProbabilityPct, outageDowntime);
          
        // A roughPeriodMS of zero or less leaves the failure rate switched on after the action
        // returns.
        if (0<roughPeriod)
        {
            Thread.sleep(roughPeriod);
            theClient.setSimulatedFailureRate(0.0, 0);
        }
    }
}
