/*
 * Declares what a transport server must offer: start, a liveness check, a count of connected
 * clients, two diagnostic text reports, and clearAllClients.
 */
package org.drarimex.transport.impl;

public interface TransportServer 
{


    // ------------------------------------------------------------------------
    //  Server status and control
    // ------------------------------------------------------------------------

    public void start() throws Exception;


    public boolean getIsConnectionAlive();





    public int getClientCount();



    public String getGeneralDiagnostic();



    public String getConnectedClientsDiagnostic();



    public void clearAllClients();

}
