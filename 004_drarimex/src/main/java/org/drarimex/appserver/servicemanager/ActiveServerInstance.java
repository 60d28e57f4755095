/*
 * Holds one server's row from the cluster's server table as a serializable bean, together with the
 * rule that decides whether that server still counts as alive. The tracker fills each field from a
 * database row and judges the heartbeat field against database time through isAlive.
 */
package org.drarimex.appserver.servicemanager;

import java.io.Serializable;
import java.util.Date;

public class ActiveServerInstance implements Serializable
{
    public static long EXPECTED_SERVER_PING_INTERVAL_MS = 30 * 1000;
    /**
     * Computed once at class load from the ping interval, 30,000 * 2 = 60,000 ms; reassigning the
     * interval later leaves this value unchanged.
     */
    public static long SERVER_PING_TIMEOUT_MS = EXPECTED_SERVER_PING_INTERVAL_MS * 2;

    private long id;
    private String hostName;
    private int lastStartID;
    private int lastStopID;
    private Date  lastStartTime;
    private Date  lastStopTime;
    private long  lastHeartbeatPing;
    private int   messagingPort;
    private int   intercomPort;
    private String versionID;
    private int groupId = 0;

    public ActiveServerInstance(String hostName)
    {
        this.hostName = hostName;
    }

    public ActiveServerInstance()
    {
    }

    public long getID() { return this.id; }
    public String getHostName() { return this.hostName; }
    public int getLastStartID() { return this.lastStartID; }
    public int getLastStopID() { return this.lastStopID; }
    public Date getLastStartTime() { return this.lastStartTime; }
    public Date getLastStopTime() { return this.lastStopTime; }
    public long getLastHeartbeatPing() { return this.lastHeartbeatPing; }
    public int getMessagingPort() { return this.messagingPort; }
    public int getIntercomPort() { return this.intercomPort; }
    public String getVersionID() { return this.versionID; }
    public int getGroupId() { return this.groupId; }

    public void setID(long id) { this.id = id; }
    public void setLastStartID(int lastStartID) { this.lastStartID = lastStartID; }
    public void setLastStopID(int lastStopID) { this.lastStopID = lastStopID; }
    public void setLastStartTime(Date lastStartTime) { this.lastStartTime = lastStartTime; }
    public void setLastStopTime(Date lastStopTime) { this.lastStopTime = lastStopTime; }
    public void setLastHeartbeatPing(long lastHeartbeatPing) { this.lastHeartbeatPing = lastHeartbeatPing; }
    public void setMessagingPort(int messagingPort) { this.messagingPort = messagingPort; }
    public void setIntercomPort(int intercomPort) { this.intercomPort = intercomPort; }
    public void setVersionID(String versionID) { this.versionID = versionID; }
    public void setGroupId(int groupId) { this.groupId = groupId; }

    /**
     * Alive means the last heartbeat is strictly less than the timeout old: with a ping at
     * 1,000,000 ms, a now of 1,059,999 gives true and 1,060,000 gives false. A heartbeat still at
     * 0 reads as dead against any realistic current time.
     */
    public boolean isAlive(long nowInGMT) 
    {
        return(nowInGMT - lastHeartbeatPing < SERVER_PING_TIMEOUT_MS);
    }
}
