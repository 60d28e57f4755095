package org.drarimex.appserver.servicemanager;

/**
 * A service definition used to query various health/status/connection metadata
 * about service instances.
 */
public interface ConnectionStatusSensor {
    
    /**
     * Returns true if the service is physically connected to the router.
     */
    public boolean isPhysicallyConnected(long serverId, String 
                                         routingInstanceId, boolean allowIndirect);
    /**
     * Overload of the check above without a server ID.
     */
    public boolean isPhysicallyConnected(String routingInstanceId, boolean allowIndirect);
    public String[] getPhysicallyConnectedRoutingIDs(boolean allowPartial, boolean allowIndirect);
    /**
     * Hosts are returned as the ActiveServerInstance records that ActiveServerTracker keeps.
     */
    public ActiveServerInstance[] getAllKnownHosts();
    public void defineOperatorQueues(String queueSet);
}
