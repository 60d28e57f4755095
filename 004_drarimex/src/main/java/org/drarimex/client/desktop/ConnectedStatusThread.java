/*
 * Polls a services proxy on its own thread every half second until interrupted, and shows its
 * state on a status bar as "Connected", "Offline" or "Logged Out". Short messages appear once per
 * change of the proxy's connection count. The loop keeps the count at which it last announced a
 * reaffirmed or a lost connection, so a steady state does not repeat them. Losing the connection
 * records the time, and reconnection attempts are announced only after 30 seconds have passed
 * since then.
 */
package org.drarimex.client.desktop;

import java.awt.Color;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.common.Utilities;

public class ConnectedStatusThread extends Thread {
    private CMISServicesProxy proxy = null;
    private StatusBar statusBar = null;

    private boolean enableConnectionToggle = false;

    public ConnectedStatusThread
        ( CMISServicesProxy proxy, StatusBar statusBar, boolean enableConnectionToggle )
    {
        this.proxy = proxy;
        this.statusBar = statusBar;
        this.enableConnectionToggle = enableConnectionToggle;
        // Gives the thread its unqualified class name so it can be picked out among the client's
        // other threads.
        setName( org.drarimex.common.Utilities.getUnqualifiedClass( getClass() ) );
    }

    public ConnectedStatusThread( CMISServicesProxy proxy, StatusBar statusBar ) {
        this( proxy, statusBar, false );
    }

    public void run () {
        // lastConnection and lastLost hold the connection count at which the last "reaffirmed" and
        // "LOST" messages were shown; 0 means none has been shown yet.
        long lastConnection = 0;
        long lastLost = 0;
        long lastToggle = 0;
        long timeToggled = System.currentTimeMillis();
        boolean isLost = false;
        while ( ! interrupted() ) {
            if ( proxy != null ) {
                if ( proxy.getIsRegistered() ) {
                    if ( proxy.getIsConnectionAlivePrecise() ) {
                        statusBar.setConnectionStatus( "Connected" );
                        // Requiring a count above 1 skips the first connection, so only a later
                        // reconnection is announced. For example, counts 1 then 2 produce one
                        // message, at count 2, which is then stored so count 2 is not announced
                        // again.
                        if ( proxy.getConnectionCount() > 1
                          && proxy.getConnectionCount() > lastConnection )
                        {
                            statusBar.setText( "Connection with remote server reaffirmed",
                                               30000, Color.black);
                            lastConnection = proxy.getConnectionCount();
                            // Clearing isLost stops the reconnection message from being chosen
                            // until a new loss is recorded.
                            isLost = false;
                        }
                    }
                    // report reconnection attempts only once the connection
                    // has been lost for more than 30 seconds
                    else if ( proxy.getIsCurrentlyConnecting()
                              && proxy.getConnectionCount() > 0
                              && isLost
                              && System.currentTimeMillis() - timeToggled > 30000 )
                    {
                        statusBar.setText( "Attempting reconnection with DMIS server..." );
                    }
                    else {
                        // Reached when the operator is registered but the connection is neither
                        // alive nor in a reported reconnection attempt. A connection count of 0
                        // means it never connected, so no LOST message is shown.
                        statusBar.setConnectionStatus( "Offline" );
                        if ( proxy.getConnectionCount() > 0
                          && proxy.getConnectionCount() > lastLost )
                        {
                            statusBar.setText( "Connection with remote server LOST",
                                               30000, Color.red );
                            lastLost = proxy.getConnectionCount();
                            isLost = true;
                            timeToggled = System.currentTimeMillis();
                        }
                    }
                }
                else {
                    statusBar.setConnectionStatus( "Logged Out" );
                }
            }
            // The 500 ms pause sets the polling rate. An interrupt during the sleep leaves through
            // the break, because sleep clears the interrupted flag that the while test checks.
            try {
                sleep( 500 );
            }
            catch( InterruptedException e ) { break; }
        }
    }
}
