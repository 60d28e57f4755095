/*
 * Callback through which an implementor is handed a received ServerIntercomMsg.
 */
package org.drarimex.appserver.servicemanager.intercom;

public interface ServerIntercomListener{
    public abstract void onIntercomMessageReceived(ServerIntercomMsg sim);
}
