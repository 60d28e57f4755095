/*
 * Keeps this server's in-memory view of the ActiveServerArray table and runs the background cycle
 * that notices peers which stopped pinging. refresh reads every row through readRawServerList and
 * sorts it into known, active and inactive vectors; add registers or re-registers a server,
 * pingCluster stamps its heartbeat, and markNormalStart and markNormalStop record start and stop
 * times and broadcast up or down messages over the intercom. After startListening, run repeats
 * refresh and cleanupDeadServers every ping interval until its thread is interrupted. Each
 * database method connects through DataHelper itself, and writes commit on success or roll back
 * and rethrow on SQLException.
 */
package org.drarimex.appserver.servicemanager;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import org.drarimex.appserver.queue.ClusterAwareMsgQueue;
import org.drarimex.appserver.servicemanager.intercom.ServerIntercom;
import org.drarimex.appserver.servicemanager.intercom.msg.InformServerDownMsg;
import org.drarimex.appserver.servicemanager.intercom.msg.InformServerUpMsg;
import org.drarimex.common.ExpirationVector;
import org.drarimex.common.HeartbeatTracker;
import org.drarimex.common.Utilities;
import org.drarimex.common.database.DataHelper;

/**
 * This class serves as a view of the current state of the ActiveServerArray
 * table on a particular server.
 */
public class ActiveServerTracker implements Runnable
{
    /**
     * Every row from the last refresh, plus servers registered through add; the two lists below
     * split the same entries by status.
     */
    public Vector allKnownServers = new Vector();
    /**
     * Servers that are alive or that died without a recorded stop; only a clean shutdown keeps a
     * row out of this list.
     */
    public Vector allActiveServers = new Vector();
    /**
     * Servers whose heartbeat has timed out and whose last stop time is at or after their last
     * start time.
     */
    public Vector allInactiveServers = new Vector();
    
    private Thread heartbeatThread = null;
    protected ServerIntercom serverIntercom = null;
    /**
     * Static, so the set of recently handled servers is shared by every tracker in the JVM;
     * entries expire on their own after the interval given when they are added.
     */
    protected static ExpirationVector svRecentlyCleanedServers = new ExpirationVector();
    /**
     * Ten ping timeouts, 10 * 60,000 = 600,000 ms, during which a server already handled by
     * cleanup is skipped.
     */
    private static long CLEANUP_REELIGABLITY_INTERVAL = ActiveServerInstance.SERVER_PING_TIMEOUT_MS * 10;

    protected java.util.logging.Logger logger = null;

    /**
     * Loads the lists at once so lookups work before the background thread starts. A SQLException
     * is only printed, leaving the lists empty until the next refresh; parentIntercom must not be
     * null, since refresh reads the group ID from it.
     */
    public ActiveServerTracker(Logger logger, ServerIntercom parentIntercom)
    {
        this.logger = logger;
        this.serverIntercom = parentIntercom;

        try
        {
            refresh();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Runs this object's run method on a new thread named after the unqualified runtime class, so
     * a subclass gets its own thread name.
     */
    public void startListening()
    {
        heartbeatThread = new Thread(this);
        heartbeatThread.setName(Utilities.getUnqualifiedClass(this.getClass()));
        heartbeatThread.start();
    }

    /**
     * The interrupt ends run's loop either at its next check or by breaking out of the sleep; the
     * reference is cleared so a later startListening begins a fresh thread.
     */
    public void stopListening()
    {
        if (heartbeatThread != null)
        {
            heartbeatThread.interrupt();
            heartbeatThread = null;
        }
    }


    /**
     * Test if a server ID can be found in our list.
     */
    public synchronized boolean containsServer(long serverID)
    {
        // Linear scan of the known list under this object's lock, the same lock refresh holds
        // while it rebuilds the lists.
        for (int i=0; i < allKnownServers.size(); i++)
        {
            if (((ActiveServerInstance) allKnownServers.get(i)).getID() == serverID)
            {
                return(true);
            }
        }
        return(false);
    }

    /**
     * Returns the server instance information associated with the indicated serverID.
     */
    public ActiveServerInstance getServerInstance(long serverID, boolean aliveOnly)
    {
        ActiveServerInstance si = null;
        // Database time is read once so every candidate is judged against the same instant.
        long nowInGMT = DataHelper.getDatabaseTime();

        synchronized(allKnownServers)
        {
            for (int i = 0; i < allKnownServers.size(); i++)
            {
                si = (ActiveServerInstance) allKnownServers.get(i);
                // With aliveOnly set, a matching entry whose heartbeat has timed out is passed
                // over and the scan goes on, so null comes back when no live entry carries this
                // ID.
                if (si.getID() == serverID)
                {
                    if (!aliveOnly)
                    {
                        return(si);
                    }
                    else if (si.isAlive(nowInGMT))
                    {
                        return(si);
                    }
                }
            }
            return(null);
        }
    }

    public Vector getAllKnownServers()
    {
        // Shallow copies: callers may add or remove entries without touching the tracker's lists,
        // but the ActiveServerInstance objects themselves are shared.
        return((Vector) allKnownServers.clone());
    };
    public Vector getAllActiveServers()
    {
        return((Vector) allActiveServers.clone());
    };
    public Vector getInactiveServers()
    {
        return((Vector) allInactiveServers.clone());
    };


    /**
     * Scans all servers, regardless of cluster associated with a given manager
     */
    public synchronized void refresh(long serverGroupID) throws SQLException
    {
        // The three lists are cleared first, so this loop rebuilds them instead of appending to
        // old entries.
        List raw = readRawServerList(serverIntercom.getServerGroupID());
        allKnownServers.clear();
        allActiveServers.clear();
        allInactiveServers.clear();
        ActiveServerInstance si;
        int serverStatus;
        long lastStartTime;
        long lastStopTime;
        long nowInGMT = DataHelper.getDatabaseTime();

        for (int i = 0; i < raw.size(); i++)
        {
             si = (ActiveServerInstance)raw.get(i);
             // A missing start or stop time counts as 0, so a row with neither, as inserted by
             // add, compares stop 0 >= start 0 and lands in the inactive list once its heartbeat
             // has timed out.
             lastStartTime = si.getLastStartTime()!=null?
                             si.getLastStartTime().getTime():0;
             lastStopTime = (si.getLastStopTime()!=null)?
                             si.getLastStopTime().getTime():0;
             // 1 = alive, 2 = clean shutdown, 3 = died
             if (si.isAlive(nowInGMT))
                 serverStatus = 1;
             else if (lastStopTime >= lastStartTime)
                 serverStatus = 2;
             else
                 serverStatus = 3;
             // Only status 2 is split out; status 1 and status 3 both go to the active list, so
             // that list can hold servers that are no longer pinging.
             allKnownServers.add(si);
             if (serverStatus == 2)
                 allInactiveServers.add(si);
             else
                 allActiveServers.add(si);
        }   
    }

    /**
     * Returns the raw, current view of all servers in the cluster, managed or unmanaged.
     */
    public List readRawServerList(long serverGroupID) throws SQLException
    {
        // Returns one ActiveServerInstance per table row; the serverGroupID argument does not
        // enter the query, so rows of every group come back.
        List allServers = new Vector();
        ResultSet rs = null;
        long id = 0; 
        String hostName = null;
        Timestamp lastStartTime = null;
        Timestamp lastStopTime = null;
        int lastStartID = 0;
        int lastStopID = 0;
        long lastHeartbeatPing = 0;
        int messagingPort = 0;
        int intercomPort = 0;
        String versionId = null;
        int groupId = 0;

        try
        {
            // The connection is closed in the finally block even when the query or a column read
            // throws, and the SQLException still reaches the caller.
            DataHelper.connect();
            ActiveServerInstance si;

            rs = DataHelper.query("SELECT id,hostName,lastStartTime," +
                                  "       lastStopTime,lastStartID,lastStopID," + 
                                  "       lastHeartbeatPing,messagingPort,intercomPort," +
                                  "       versionId,serverGroupId " + 
                                  " FROM ActiveServerArray");

            DataHelper.getDatabaseTime();
            while (rs.next())
            {
                // Column indexes follow the SELECT list order, so changing that list means
                // changing these indexes too. The heartbeat is read as a plain long in
                // milliseconds, the same scale pingCluster writes and isAlive compares.
                id = rs.getLong(1);
                hostName = rs.getString(2);
                lastStartTime = DataHelper.getTimeInGMT(rs, 3);
                lastStopTime = DataHelper.getTimeInGMT(rs, 4);
                lastStartID = rs.getInt(5);
                lastStopID = rs.getInt(6);
                lastHeartbeatPing = rs.getLong(7);
                messagingPort = rs.getInt(8);
                intercomPort = rs.getInt(9);
                versionId = rs.getString(10);
                groupId = rs.getInt(11);

                si = new ActiveServerInstance(hostName);
                si.setID(id);
                si.setLastStartTime(lastStartTime);
                si.setLastStopTime(lastStopTime);
                si.setLastStartID(lastStartID);
                si.setLastStopID(lastStopID);
                si.setLastHeartbeatPing(lastHeartbeatPing);
                si.setMessagingPort(messagingPort);
                si.setIntercomPort(intercomPort);
                si.setVersionID(versionId);
                si.setGroupId(groupId);

                allServers.add(si);
            }
            rs.close();
        }
        finally
        {
            DataHelper.close();
        }
        
        return(allServers);
    }

    /**
     * Re-reads the server lists from the database.
     */
    public void refresh() throws SQLException
    {
        // Uses the intercom's own group ID.
        refresh(serverIntercom.getServerGroupID());
    }

    /**
     * Reuses the ID of an existing row with the same host and both ports, otherwise inserts a new
     * row. A SQLException during the lookup is passed on to the caller.
     */
    public ActiveServerInstance add(String hostName,
                                    int messagingPort,
                                    int intercomPort,
                                    int serverGroupID,
                                    String versionID) throws SQLException
    {
        ActiveServerInstance si = new ActiveServerInstance(hostName);
        si.setMessagingPort(messagingPort);
        si.setIntercomPort(intercomPort);
        si.setGroupId(serverGroupID);
        si.setVersionID(versionID);
        // ID 0 stands for not yet found; the lookup below overwrites it with the stored ID when a
        // row with the same host and both ports exists.
        si.setID(0);

        try
        {
            DataHelper.connect();
            ResultSet rs = DataHelper.query("SELECT id FROM ActiveServerArray WHERE hostName=? " +
                                             "  AND messagingPort=? " +
                                             "  AND intercomPort=?",
                                            new Object[] {DataHelper.stringParm(hostName),
                                                          DataHelper.longParm(messagingPort),
                                                          DataHelper.longParm(intercomPort)});
            if (rs.next())
                si.setID(rs.getLong(1));
            rs.close();
        }
        catch (SQLException e)
        {
            throw(e);
        }
        finally
        {
            DataHelper.close();
        }
        
        // New server: an ID in 0 to 9999 is drawn, since Math.random() lies in [0,1); for example
        // 0.12345 gives 1234. The row starts with a zero heartbeat and null start and stop times,
        // so it reads as not alive until pingCluster runs for it.
        if (si.getID() == 0)
        {
            try
            {
                // We are a new server, generate new server ID (no h/a option)
                int id = (int)(10000 * Math.random());

                for (int i=0; i < allKnownServers.size(); i++)
                {
                    ActiveServerInstance record = (ActiveServerInstance)allKnownServers.elementAt(i);
                    if (record.getID() == id)
                    {
                    }
                }
    
                si.setID(id);
                DataHelper.connect();
                DataHelper.exec("INSERT INTO ActiveServerArray(id,hostName,lastStartTime," +
                                " lastStopTime,lastStartID,lastStopID," +
                                " lastHeartbeatPing,messagingPort,intercomPort," +
                                " versionId,serverGroupId)" +
                                " VALUES(?,?,NULL,NULL,NULL,NULL,0,?,?,?,?)",
                                new Object[] { DataHelper.longParm(si.getID()),
                                               DataHelper.stringParm(hostName),
                                               DataHelper.longParm(messagingPort),
                                               DataHelper.longParm(intercomPort),
                                               DataHelper.stringParm(si.getVersionID()),
                                               DataHelper.longParm(si.getGroupId())});
                DataHelper.commit();
            }
            catch (SQLException e)
            {
                // Rolls back the insert and rethrows, so the server is not added to the local
                // lists.
                DataHelper.rollback();
                throw(e);
            }
        } 
        else
        {
            // Known server: its ID is kept, the version and group are rewritten, and a heartbeat
            // is stamped so it counts as alive straight away.
            try
            {
                DataHelper.connect();
                DataHelper.exec("UPDATE ActiveServerArray" +
                                " SET versionId=?,serverGroupId=? WHERE id=?",
                                new Object[] {  DataHelper.stringParm(si.getVersionID()),
                                                DataHelper.longParm(si.getGroupId()),
                                                DataHelper.longParm(si.getID())});
                DataHelper.commit();
            }
            catch (SQLException e)
            {
                DataHelper.rollback();
                throw(e);
            }
            pingCluster(si, null, null);
        }
        // Both lists receive the instance directly without a refresh; the next refresh rebuilds
        // them from the table.
        allKnownServers.add(si);
        allActiveServers.add(si);

        return(si);
    }

    /**
     * Heartbeat pings the cluster to let everybody know we're still alive.
     */
    public void pingCluster(ActiveServerInstance si, 
                            HeartbeatTracker serverHeartbeat, String prefix) 
        throws SQLException
    {
        try
        {
            // Database time is written rather than the local clock, so heartbeats from all servers
            // share the clock that isAlive is checked against.
            long nowInGMT = DataHelper.getDatabaseTime();
            // Each step label is recorded so a stalled database call shows in the heartbeat
            // tracker's current action; labels are skipped when no tracker is passed, as add does.
            if (serverHeartbeat != null)
                serverHeartbeat.setCurrentAction(prefix + "Connecting to DB");
            
            DataHelper.connect();
            if (serverHeartbeat != null)
                serverHeartbeat.setCurrentAction(prefix + "Issuing UPDATE");
            
            DataHelper.exec("UPDATE ActiveServerArray" +
                            "   SET lastHeartbeatPing=? WHERE id=?",
                            new Object[] {DataHelper.longParm(nowInGMT),
                                          DataHelper.longParm(si.getID())});
            
            if (serverHeartbeat != null)
                serverHeartbeat.setCurrentAction(prefix + "Committing");
            DataHelper.commit();
            // The local copy is updated only after the commit, so a failed ping leaves the old
            // heartbeat in place.
            si.setLastHeartbeatPing(nowInGMT);
        }
        catch (SQLException e)
        {
            if (serverHeartbeat != null)
                serverHeartbeat.setCurrentAction(prefix + "Rolling back");
                
            DataHelper.rollback();
            throw(e);
        }
    }

    /**
     * Marks that normal startup has occurred.
     */
    public void markNormalStart(long serverID, int serverRuntimeID)
        throws Exception
    {
        InformServerUpMsg msg;
        
        try
        {
            // The up message is broadcast only after the commit succeeds; on SQLException the
            // update is rolled back, the exception rethrown and nothing is sent.
            long nowInGMT = DataHelper.getDatabaseTime();
            DataHelper.connect();
            DataHelper.exec("UPDATE ActiveServerArray SET lastStartID=?,lastStartTime=? WHERE id=?",
                            new Object[] {DataHelper.intParm(serverRuntimeID),
                                          DataHelper.timestampParm(new Timestamp(nowInGMT)),
                                          DataHelper.longParm(serverID)});
            DataHelper.commit();
        }
        catch (SQLException e)
        {
            DataHelper.rollback();
            throw(e);
        }
        msg = new InformServerUpMsg();
        msg.lServerID = serverID;
        serverIntercom.broadcastMsg(msg, true);
    }

    /**
     * Marks that normal shutdown has occurred on a host.
     */
    public void markNormalStop(long serverID, int serverRuntimeID)
        throws Exception
    {
        InformServerDownMsg msg;

        try
        {
            // Release the messages pulled by the stopped server.
            ClusterAwareMsgQueue.releasePulledMsgs(serverID); 
            // The stop time written here, at or after the last start time, lets refresh class the
            // server as a clean shutdown once its heartbeat has timed out.
            long nowInGMT = DataHelper.getDatabaseTime();
            
            DataHelper.connect();
            DataHelper.exec("UPDATE ActiveServerArray SET lastStopID=?,lastStopTime=? WHERE id=?",
                            new Object[] {DataHelper.intParm(serverRuntimeID),
                                          DataHelper.timestampParm(new Timestamp(nowInGMT)),
                                          DataHelper.longParm(serverID)});
            DataHelper.commit();
        }
        catch (SQLException e)
        {
            DataHelper.rollback();
            throw(e);
        }
        // The down message goes out only after the stop row commits.
        msg = new InformServerDownMsg();
        msg.lServerID = serverID;
        serverIntercom.broadcastMsg(msg, true);
    }

    public void removeServer(long serverID) throws SQLException
    {
        try
        {
            //remove entries
            DataHelper.connect();
            // Only the table row is deleted; the in-memory lists keep the server until the next
            // refresh rebuilds them.
            DataHelper.exec("DELETE FROM ActiveServerArray WHERE id=?",
                            new Object[] {DataHelper.longParm(serverID)});

            DataHelper.commit();
        }
        catch (SQLException e)
        {
            DataHelper.rollback();
            throw(e);
        }
    }
    
    public void resetCluster() throws SQLException
    {
        try
        {
            DataHelper.connect();
            DataHelper.exec("DELETE ActiveServerArray");
            DataHelper.commit();
        }
        catch (SQLException e)
        {
            DataHelper.rollback();
            throw(e);
        }
        // The local lists are cleared only after the delete commits; a SQLException skips this
        // step.
        allKnownServers.clear();
        allActiveServers.clear();
        allInactiveServers.clear();
    }

    private void cleanupDeadServers() throws Exception
    {
        int serverStatus;
        String sKey;
        
        // Locks the runtime class object, so trackers of the same class in this JVM run cleanup
        // one at a time, matching the shared static recently-cleaned set.
        synchronized(getClass())
        {
            List raw = readRawServerList(serverIntercom.getServerGroupID());
            ActiveServerInstance si;
            long lastStartTime;
            long lastStopTime;
            long nowInGMT = DataHelper.getDatabaseTime();

            for (int i=0; i <  raw.size(); i++)
            {
                si = ((ActiveServerInstance)raw.get(i));
                // Skips servers still pinging and this server itself.
                if (!si.isAlive(nowInGMT) &&
                    (si.getID() != serverIntercom.getServerID()))
                {
                    // The key joins the ID and last start ID as text, for example ID 42 with start
                    // ID 7 gives "427", so a server that restarts under a new start ID becomes
                    // eligible again even inside the waiting interval.
                    sKey = Long.toString(si.getID()) +
                           Long.toString(si.getLastStartID());
                    if (svRecentlyCleanedServers.contains(sKey))
                        continue;

                    lastStartTime = (si.getLastStartTime()!=null)?si.getLastStartTime().getTime():0;
                    lastStopTime = (si.getLastStopTime()!=null)?si.getLastStopTime().getTime():0;
                    // Only a server that started after its last stop, that is, one that died
                    // without recording a stop, is handled; a clean shutdown needs no cleanup.
                    if (lastStopTime < lastStartTime)
                    {
                        // Server has not pinged in the last
                        // SERVER_PING_TIMEOUT_MS, so start taking action
                        //
                        // General rule: don't clean up a server's state until it
                        // has timed out on EVERY appserver instance.
                        serverStatus = serverIntercom.isServerAlive(si.getID());
    
                        // Statuses 1 and 3 defer cleanup; any other value from the intercom is
                        // taken as confirmed dead and runs the cleanup below.
                        if (serverStatus == 1)
                        {
                            // Don't clean this server up, it appears to be
                            // alive according to some servers.  It's probably
                            // a hiccup in the DB (or dead lock, or potentially
                            // pessimistic lock).
                            logger.warning("Host "+si.getHostName()+":"+si.getID()+
                                           " is alive but has not pinged "+
                                           "at the expected interval; cleanup deferred");
                            // A deferred server is still remembered for the full interval, so the
                            // intercom is not asked about it again until the key expires.
                            svRecentlyCleanedServers.add(sKey, CLEANUP_REELIGABLITY_INTERVAL);
                        }
                        else if (serverStatus == 3)
                        {
                            // Server may be either alive or dead.  Not much we
                            // can do at this point.
                            logger.warning("Host "+si.getHostName()+":"+si.getID()+
                                           " may be alive but has not pinged "+
                                           "at the expected interval; cleanup deferred");
                            svRecentlyCleanedServers.add(sKey, CLEANUP_REELIGABLITY_INTERVAL);
                        }
                        else
                        {
                            try
                            {
                                // All servers confirm this server is probably
                                // dead, clean up starts here.
    
                                // Don't keep messages pulled from YOA queues where
                                // the queue belongs to another server, as the other
                                // server may have pulled those messages, as well.
                                // Release them now.
                                ClusterAwareMsgQueue.releasePulledMsgs(si.getID());
    
                                logger.fine("Performing cleanup for host  " +
                                            si.getHostName() + ":" + si.getID() + 
                                            " (laststarted=" + si.getLastStartTime() + 
                                            " -> laststopped=" + si.getLastStopTime()+ ")"); 
    
                                // Force last stop time to current time, to ensure
                                // we don't try to clean this server up again,
                                // in fact this server is cleaned up with respect to
                                // each server runtime ID.
                                si.setLastStopTime(new Date(System.currentTimeMillis()));
                                // Copies the start ID into the stop ID so the stop written next
                                // refers to the same runtime that died.
                                si.setLastStopID(si.getLastStartID());
    
                                // Writes the stop time to the table and broadcasts the down
                                // message, releasing the pulled messages a second time. If it
                                // throws, the key is not stored and the exception reaches run,
                                // which logs it, so the server is tried again next cycle.
                                markNormalStop(si.getID(), si.getLastStopID());
    
                                // Don't attempt to clean up this server for
                                // another time period, e.g. namely 10 ticks.
                                svRecentlyCleanedServers.add(sKey, CLEANUP_REELIGABLITY_INTERVAL);
                            }
                            finally
                            {
                            }
                        }
                    }
                }
            }
        }
    }

    public void run()
    {
        // Its 60,000 ms limit is twice the 30,000 ms sleep, leaving each refresh and cleanup pass
        // about 30,000 ms before the next pulse is overdue.
        HeartbeatTracker serverHeartbeat = new HeartbeatTracker(
                    "ActiveServerArray Cleanup Logic",
                    ActiveServerInstance.EXPECTED_SERVER_PING_INTERVAL_MS * 2);

        serverHeartbeat.setCurrentAction("Initializing");
        
        // Thread.interrupted() clears the flag as it reads it; an interrupt that arrives during
        // the sleep ends the loop through the catch instead.
        while (!Thread.interrupted())
        {
            serverHeartbeat.setCurrentAction("Scanning servers");
            
            // Trigger alert if task fails to check in within
            // twice the expected ping interval.
            serverHeartbeat.pulsate();

            serverHeartbeat.setCurrentAction("Sleeping");

            try
            {
                Thread.sleep(ActiveServerInstance.EXPECTED_SERVER_PING_INTERVAL_MS);
            }
            catch (InterruptedException e)
            {
                break;
            }
            
            try
            {
                serverHeartbeat.setCurrentAction("Updating peer server list");
                // Refresh runs first so the local lists are current; cleanup reads the table again
                // on its own.
                refresh();
                serverHeartbeat.setCurrentAction("Entering cleanup logic");
                cleanupDeadServers();
                
            }
            catch (Exception e)
            {
                // Failures are logged and the loop continues, so one bad database pass does not
                // stop the heartbeat thread.
                logger.severe("Unable to perform cluster heartbeat: "+e.toString());
                logger.severe(org.drarimex.common.Utilities.getStackTrace(e));
            }
        }
    }
}
