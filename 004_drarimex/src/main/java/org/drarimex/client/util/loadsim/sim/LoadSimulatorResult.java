package org.drarimex.client.util.loadsim.sim;

/**
 * A class used to store metrics from running a simulation trial using the Load Simulator.
 */
public class LoadSimulatorResult
{
   /**
    * Round trip is in milliseconds. Byte counts are approximate.
    */
   public int iMessagesSent;
   public double dAvgRoundTripMS;
   public long lApproxMsgBytesSent;
   public long lApproxMsgBytesReceived;
}
