/*
 * Declares what a transport client must offer: a server name, start and stop control, connection
 * status and counters, its own routing ID, password and checksum, transfer statistics, and the
 * routing IDs whose messages it accepts. Each trace ID maps to a MessageTransferStats record.
 */
package org.drarimex.transport.impl;

import java.util.Vector;

public interface TransportClient 
{


    // ------------------------------------------------------------------------
    //  Common properties
    // ------------------------------------------------------------------------
    public String getServerName();


    public void setServerName(String serverName);



    // ------------------------------------------------------------------------
    //  Client status and control
    // ------------------------------------------------------------------------

    public void start() throws Exception;


    /**
     * start and stop declare a checked Exception, so callers must handle failure. The status
     * getters below declare none.
     */
    public void stop() throws Exception;


    public boolean getIsConnectionAlive();


    public boolean wasDisconnectControlled();


    public boolean getIsStarted();


    /**
     * Both waits block with no timeout and declare no checked exception, so a caller cannot bound
     * or interrupt them through this interface.
     */
    public void waitForConnection();

    public void waitForConnectionAttempt();

    public String getRecentStatusText();

    public int getRecentStatusCode();

    public boolean getIsInErrorState();

    public boolean getIsInitialConnectionAttemptSet();

    public void setIsInitialConnectionAttemptSet(boolean setting);

    public String getCurrentActivityText();

    public boolean getIsCurrentlyConnecting();

    public long getConnectionID();

    public long getConnectionCount();

    public long getConnectionAttemptCount();

    public long getLastServerPoll();

    public long getLastMessageInteractionMS();

    public boolean getDisableConnectionForTesting();

    public void setDisableConnectionForTesting(boolean setting);

    public String getRoutingIDForSelf();

    public String getPasswordForSelf();

    public void setRoutingIDForSelf(String routingId);

    public void setPasswordForSelf(String password);

    /**
     * The checksum is write-only here, because no matching getter is declared.
     */
    public void setChecksumForSelf(int checksum);

    public double getAvgTransferRate();

    public MessageTransferStats getTransferStatsForMsg(long traceID);

    public long getClientTimeOffset();


    public void acceptMsgsForRoutingID(String routingID);

    /**
     * This overload takes a raw Vector, so the types of its elements are not checked when it is
     * compiled.
     */
    public void acceptMsgsForRoutingID(Vector routingIDList);

    public Vector getPartnerRoutingList();

}
