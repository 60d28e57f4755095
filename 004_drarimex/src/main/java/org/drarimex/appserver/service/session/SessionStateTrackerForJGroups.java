/*
 * Keeps operator session state in a JGroups DistributedTree that is replicated among cluster
 * members sharing one group name, with one top-level node per session named by the session's
 * toString: SESSION holds the wrapped session, OWNER the wrapped owning operator, and MEMBERS one
 * child per operator named by the operator's toString. Values are stored in SerializationWrapper
 * so they cross the channel through SerializationManager. The constructor reads configuration,
 * then init builds the tree and start connects it, attaches a PullPushAdapter and starts the
 * removal timer. Methods that change the tree lock treeModSyncObj; methods that only read do not.
 * viewAccepted runs the empty-session cleanup on the member at a configured position in the view
 * and cancels it on the others.
 */
package org.drarimex.appserver.service.session;

import java.net.URL;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Enumeration;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.logging.Logger;

import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.activitymonitor.GlobalActivityTracker;
import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.session.CMISSession;
import org.drarimex.common.session.CMISSessionMember;
import org.jgroups.Address;
import org.jgroups.Channel;
import org.jgroups.MembershipListener;
import org.jgroups.View;
import org.jgroups.blocks.DistributedTree;
import org.jgroups.blocks.PullPushAdapter;
import org.jgroups.conf.XmlConfigurator;

/** * SessionStateTracker implementation that replicates the session state across * the members of a cluster through a JGroups DistributedTree.  A timer task * periodically removes sessions that no longer have any members. */
public class SessionStateTrackerForJGroups
implements ISessionStateTracker
, MembershipListener
{
    //**********************************************************
    //  BEGIN: Constants and statics
    //**********************************************************
    private Logger          logger = Logger.getLogger( "CMIS" );
    /**
     * Created by init and connected by start. Every session, owner and member lives here, and the
     * tree's node names are the toString values of sessions and operators.
     */
    private DistributedTree dTree;
    /**
     * Non-null exactly while periodic compaction is scheduled; isPeriodicCompactionsRunning tests
     * this field and nothing else.
     */
    private Timer           cleanupTimer;
    private SessionRemovalTask sessionRemovalTask;
    /**
     * Period of the most recently scheduled timer; viewAccepted compares it with
     * memberCleanInterval to decide whether to reschedule.
     */
    private long            sessionCompactionInterval;
    /**
     * Built in the constructor from VERSION_ID, the optional configured group name, the database
     * URL and the schema, so only trackers with the same database and schema join the same
     * channel.
     */
    private String          groupName;
    /**
     * JGroups protocol stack string read from MemorySessionDataStack.xml; it stays null if
     * configuration loading failed.
     */
    private String          channelProperties;

    /**
     * Serializes this JVM's check-then-modify sequences on the tree, such as add-if-absent. It is
     * a local monitor, so it does not order changes made by other cluster members.
     */
    private final Object treeModSyncObj = new Object();

    /**
     * Delivers channel events to this object as MembershipListener; it is created in start and
     * stopped in stop.
     */
    private PullPushAdapter adapter;
    /**
     * These are static, so each constructor call overwrites them for every instance. If
     * configuration loading fails they keep their earlier values. The servernum fields start at 0
     * here, but they become 100 when the configuration loads without those keys.
     */
    private static int compactionInterval = 1800000;
    private static int memberCleanInterval = 30000;
    
    private static int compactionServernum = 0;
    private static int memberCleanServernum = 0;

    //**********************************************************
    //  BEGIN: Implementation
    //**********************************************************
    public DistributedTree getTree() {
        return dTree;
    }

    public Address getLocalAddress() {
        return (Address)dTree.getLocalAddress();
    }

    /**
     * Walks the top-level nodes and unwraps each SESSION value. A node with no SESSION child is
     * skipped, so the list holds session objects only.
     */
    public List getSessions()
    throws Exception
    {
        List                oSessionList = new ArrayList();

        // Get children nodes of root:
        Vector              vStringChildren = dTree.getChildrenNames("");
        Enumeration         oEnum = vStringChildren.elements();
        SerializationWrapper oWrapper;

        String strName;
        while( oEnum.hasMoreElements() )
        {
            strName = (String)oEnum.nextElement();
            oWrapper = (SerializationWrapper)dTree.get("/"+strName+"/SESSION");
            if( oWrapper != null )
            {
                oSessionList.add(oWrapper.get());
            }
        }

        return oSessionList;
    }

    public List getSessions(long iSessionTypeID)
    throws Exception
    {
        List                oSessionOfTypeList =  new ArrayList();
        // Filters the full list; every element is cast to CMISSession, and only those whose type
        // id equals the argument are kept.
        List                oSessionList = getSessions();

        //for the given sessionTypeId get only sessions that match that type
        for( Object i : oSessionList ){
            CMISSession  session = ( CMISSession )i;
            if(session.getSessionTypeId() == iSessionTypeID)
            {
               oSessionOfTypeList.add(session);
            }
        }
         return oSessionOfTypeList;
    }

    public CMISOperator getOwner( CMISSession i_oSession)
    throws Exception
    {
        // Path built from the session's toString; returns null when no OWNER node has been
        // written.
        SerializationWrapper oWrapper =
            (SerializationWrapper)dTree.get("/"+i_oSession+"/OWNER");

        if( oWrapper != null )
        {
            return (CMISOperator)oWrapper.get();
        }

        return null;
    }

    /** Returns whether there are any members of the session */
    public boolean isSessionEmpty(CMISSession i_Session)
    throws Exception
    {
        // getMembers returns an empty list for a session that does not exist, so a missing session
        // counts as empty.
        return getMembers(i_Session).isEmpty();
    }

    public List getMembers()
    throws Exception
    {
        // Flattens members across all sessions into raw CMISOperator objects, not
        // CMISSessionMember. An operator in two sessions appears twice, and no owner flag is
        // given.
        List                oMemberList = new Vector();
        Vector              vStringChildren = dTree.getChildrenNames("");
        Enumeration         oEnum = vStringChildren.elements();
        String         strName;

        SerializationWrapper oWrapper;

        while( oEnum.hasMoreElements() )
        {
            strName = (String)oEnum.nextElement();

            Vector                     vStringMembers2 = dTree.getChildrenNames("/"+strName+"/MEMBERS");
            Enumeration                oEnum2 = vStringMembers2.elements();
            String                     strName2;

            while( oEnum2.hasMoreElements() )
            {
                strName2 = (String)oEnum2.nextElement();

                oWrapper = (SerializationWrapper)dTree.get("/"+strName+"/MEMBERS/"+strName2);
                if( oWrapper != null )
                {
                    oMemberList.add(oWrapper.get());
                }
            }
        }

        return oMemberList;
    }

    public boolean sessionExists( CMISSession i_oSession )
        throws Exception
    {
        // Path is built as in the other methods, from the session's toString with a trailing
        // slash.
        return dTree.exists("/"+i_oSession+"/");
    }

    public List getMembers(CMISSession i_oSession)
    throws Exception
    {
        List                        oMemberList = new ArrayList();
        // Returns early so a missing session yields an empty list rather than querying absent
        // nodes.
        if( sessionExists( i_oSession) == false )
        {
            return oMemberList;
        }

        //get the owner to find out who is the root in the list
        CMISOperator          oOwner = getOwner( i_oSession );

        Vector                     vStringMembers = dTree.getChildrenNames("/"+i_oSession+"/MEMBERS");
        Enumeration                oEnum = vStringMembers.elements();
        String                     strName;

        SerializationWrapper oWrapper;
        boolean bOwnerFound = false;

        while( oEnum.hasMoreElements() )
        {
            strName = (String)oEnum.nextElement();
            oWrapper = (SerializationWrapper)dTree.get("/"+i_oSession+"/MEMBERS/"+strName);
            if( oWrapper != null )
            {
                // Only the first member in enumeration order that equals the owner is flagged as
                // root; for example, if two entries both equal the owner, the second gets false
                // because bOwnerFound is already set.
                CMISOperator oOperator = (CMISOperator)oWrapper.get();
                boolean bIsRoot=oOperator.equals(oOwner);
                CMISSessionMember oMember = new CMISSessionMember( oOperator, bIsRoot && !bOwnerFound );
                bOwnerFound |= bIsRoot;

                oMemberList.add(oMember);
            }
        }

        return oMemberList;
    }

    public void addOperatorToSession(CMISOperator i_oCMISOperator, CMISSession i_oSession)
    throws Exception
    {
        // Record join activity:
        GlobalActivityTracker.recordActivity( i_oSession.displayString(), "Joined Session: "+i_oCMISOperator.displayString(), SessionStateTrackerFactory.SESSION_JOIN );

        // The whole create-session, owner and member sequence runs under the lock. createSession
        // takes the same monitor again, which is allowed because Java monitors are reentrant. The
        // join activity is recorded before the lock, even when the operator is already a member.
        synchronized (treeModSyncObj) {
            String strPath="/"+i_oSession+"/MEMBERS/"+i_oCMISOperator+"/";

            if ( sessionExists(i_oSession) == false )
            {
                createSession(i_oSession);
            }

            // Testing the member path first keeps a repeat join from re-adding the operator or
            // rewriting the owner.
            if( !dTree.exists(strPath) )
            {
                Vector                     vStringChildren = dTree.getChildrenNames("/"+i_oSession+"/MEMBERS");
                //if there are no members yet, assign the new one as the owner
                boolean bFlag=vStringChildren.size() > 0;
                if(bFlag == false)
                {
                    dTree.add("/"+i_oSession+"/OWNER", new SerializationWrapper(i_oCMISOperator) );
                }

                dTree.add(strPath,new SerializationWrapper(i_oCMISOperator));
            }
        }
    }

    /**
     * Removes the operator from every session and returns the session objects it was removed from.
     * SESSION and OWNER nodes are left in place, so a session emptied here stays until
     * deleteSessionIfEmpty or the removal task deletes it.
     */
    public List deleteOperatorFromRelevantSessions(CMISOperator i_oCMISOperator)
    throws Exception
    {
        List                        oSessionAffectedList =  new ArrayList();

        synchronized (treeModSyncObj)
        {
            Vector                     vStringChildren = dTree.getChildrenNames("");
            Enumeration                oEnum = vStringChildren.elements();
            Enumeration                oEnum2;
            Vector                     vStringChildren2;
            String                     strName;
            String                     strName2;

            SerializationWrapper oWrapper;
            while( oEnum.hasMoreElements() )
            {
                strName = (String)oEnum.nextElement();

                vStringChildren2 = dTree.getChildrenNames("/"+strName+"/MEMBERS");
                oEnum2 = vStringChildren2.elements();

                while( oEnum2.hasMoreElements() )
                {
                    strName2 = (String)oEnum2.nextElement();
                    // Node names are compared with the operator's toString ignoring case, so names
                    // that differ only in letter case are treated as the same operator.
                    if( strName2.equalsIgnoreCase(i_oCMISOperator.toString()))
                    {
                        dTree.remove("/"+strName+"/MEMBERS/"+strName2);
                        oWrapper = (SerializationWrapper)dTree.get("/"+strName+"/SESSION");
                        if( oWrapper != null )
                        {
                            oSessionAffectedList.add(oWrapper.get());
                        }
                    }
                }
            }
        }

        return oSessionAffectedList;
    }

    /**
     * Removes every top-level node through the replicated tree, which drops all sessions with
     * their owners and members.
     */
    public void clear()
    throws Exception
    {
        synchronized (treeModSyncObj) {
            Vector                     oTemp = dTree.getChildrenNames("");
            Enumeration                oEnum = oTemp.elements();
            String                     strName;

            while( oEnum.hasMoreElements() )
            {
                strName = (String)oEnum.nextElement();
                dTree.remove("/"+strName);
            }
        }
    }

    /**
     * Removes only the member node; OWNER still names the operator if it was the owner, and an
     * emptied session is left for the removal task.
     */
    public void deleteOperatorFromSession(CMISOperator i_oCMISOperator, CMISSession i_oSession)
    throws Exception
    {
        // Record leave activity:
        GlobalActivityTracker.recordActivity( i_oSession.displayString(), "Left Session: "+i_oCMISOperator.displayString(), SessionStateTrackerFactory.SESSION_LEAVE );

        synchronized (treeModSyncObj) {
            dTree.remove("/"+i_oSession+"/MEMBERS/"+i_oCMISOperator);
        }
    }

    /**
     * Returns true even when the session already existed, and records the create activity in that
     * case too.
     */
    public boolean createSession( CMISSession i_oSession )
    throws Exception
    {
        // Record create activity:
        GlobalActivityTracker.recordActivity( i_oSession.displayString(), "Session Created", SessionStateTrackerFactory.SESSION_CREATE );

        synchronized (treeModSyncObj) {
            if( !dTree.exists("/"+i_oSession+"/") )
            {
                dTree.add("/"+i_oSession+"/SESSION", new SerializationWrapper( i_oSession ) );
            }
        }
        return true;
    }

    /**
     * Removes the whole session node, including SESSION, OWNER and all MEMBERS, whether or not
     * members remain.
     */
    public void    deleteSession(CMISSession i_oSession)
    throws Exception
    {
        // Record delete activity:
        GlobalActivityTracker.recordActivity( i_oSession.displayString(), "Session Deleted", SessionStateTrackerFactory.SESSION_DELETE );

        synchronized (treeModSyncObj) {
            dTree.remove("/"+i_oSession);
        }
    }

    /** This will only delete the session if it is EMPTY - otherwise it is untouched */
    public void    deleteSessionIfEmpty(CMISSession i_oSession)
    throws Exception
    {
        // Record delete activity:
        GlobalActivityTracker.recordActivity( i_oSession.displayString(), "Session Deleted", SessionStateTrackerFactory.SESSION_DELETE );

        // Membership is checked and the node removed under one lock, so a local join cannot slip
        // in between. The delete activity above is recorded even when the session is kept.
        synchronized (treeModSyncObj) {
            Vector                          vStringChildren = dTree.getChildrenNames("/"+i_oSession+"/MEMBERS");

            if( vStringChildren.size() < 1 )
            {
                dTree.remove("/"+i_oSession);
            }
        }
    }

    public void    setSessionOwner(CMISOperator  i_oCMISOperator,CMISSession i_oSession)
    throws Exception
    {
        // Record set-owner activity:
        GlobalActivityTracker.recordActivity( i_oSession.displayString(), "Session set owner: "+i_oCMISOperator.displayString(), SessionStateTrackerFactory.SESSION_MISC );

        synchronized (treeModSyncObj) {
            // Overwrites any previous owner; the operator does not have to be a member of the
            // session.
            dTree.add("/"+i_oSession+"/OWNER", new SerializationWrapper(i_oCMISOperator) );
        }
    }

    public View getView()
    {
        // The cast holds because init always builds dTree as SessionCoordinatedDistributedTree.
        return ((SessionCoordinatedDistributedTree) dTree).getChannel().getView();
    }

    public String toString()
    {
        // Shows the session list followed by the flattened member list; if either read throws, the
        // trace is printed and Object's default string is returned.
        try {
            return this.getSessions().toString() +  this.getMembers().toString();
        }
        catch( Exception e)
        {
            e.printStackTrace();
        }
        return super.toString();
    }

    /** Subclassed here to enable viewAccepted view change events to be passed along */
    private class SessionCoordinatedDistributedTree
    extends DistributedTree
    {
        public SessionCoordinatedDistributedTree( String i_strClusterName, String i_strMessageConfig)
        {
            super( i_strClusterName, i_strMessageConfig );
        }

        /**
         * Lets the base tree handle the new view first, then hands it to the outer viewAccepted,
         * which decides where the cleanup timer runs.
         */
        public void viewAccepted(View i_oView)
        {
            super.viewAccepted(i_oView);
            SessionStateTrackerForJGroups.this.viewAccepted( i_oView );
        }

        /**
         * Passes suspect notices on to the outer tracker after the base tree handles them.
         */
        public void suspect(Address i_oSuspectedMbr)
        {
            super.suspect(i_oSuspectedMbr);
            SessionStateTrackerForJGroups.this.suspect(i_oSuspectedMbr);
        }

        public void block()
        {
            super.block();
        }
    }

    /**
     * Cancels the timer, then stops the adapter, then stops the tree, so no removal task or
     * adapter event reaches a stopped tree.
     */
    public void stop() {
        if ( isPeriodicCompactionsRunning() )
        {
            cancelPeriodicCompactions();
        }
        if ( adapter != null )
        {
            adapter.stop();
        }
        dTree.stop();
    }


    public void init()
    throws Exception
    {
    	// Builds the tree without connecting it; start must follow before any read or write.
    	dTree = new SessionCoordinatedDistributedTree(groupName,channelProperties);
    }

    public void start()
    throws Exception
    {
        // jChannel must be set here because viewAccepted reads its local address to decide whether
        // this member is responsible for cleanup.
        dTree.start();
        this.jChannel = dTree.getChannel();
        this.adapter = new PullPushAdapter( this.jChannel, this );
        // Every start runs the removal task every compaction_interval ms, so it runs again after
        // stop. viewAccepted may later cancel it, or restart it at memberclean_interval on the
        // responsible member.
        schedulePeriodicCompactions( compactionInterval );
    }
    
    /**
     * Configuration errors are only printed, leaving the default intervals and a null group name
     * or channel configuration. init and start run regardless; if either fails the constructor
     * throws, otherwise start has started the timer.
     */
    public SessionStateTrackerForJGroups()
    {//get values from properties file if present; else, use class default values
        try {
            Configuration oConfig = ConfigurationManager.getConfiguration( "MemorySessionConfig.xml" );

            // Each value falls back to its default when the key is absent from
            // MemorySessionConfig.xml.
            compactionInterval = oConfig.getIntDef( "compaction_interval", 1800000 );
            compactionServernum = oConfig.getIntDef( "compaction_servernum", 100 );
            memberCleanInterval = oConfig.getIntDef( "memberclean_interval", 30000 );
            memberCleanServernum = oConfig.getIntDef( "memberclean_servernum", 100 );

            // For example, a configured group name "east" gives "group_v4:east:" followed by the
            // database URL, a colon and the schema name.
            String groupNameStr = oConfig.getStringDef("groupname", null);
            if (groupNameStr != null)
                groupName = "group_"+VERSION_ID+":"+groupNameStr+":"+DatabaseManager.getDatabaseURL()+":"+DatabaseManager.getSchemaName();
            else
                groupName = "group_"+VERSION_ID+":"+DatabaseManager.getDatabaseURL()+":"+DatabaseManager.getSchemaName();

            System.out.println("SessionStateTrackerForJGroups GroupName: " + groupName );
            
            // The stack file is taken from the master configuration directory and turned into the
            // properties string for the channel.
            java.net.URL oURL =new URL( ConfigurationManager.getConfigPath( ConfigurationManager.CONFIG_MASTER )+ "MemorySessionDataStack.xml" );
            XmlConfigurator oConfigurator = XmlConfigurator.getInstance(oURL );
            channelProperties = oConfigurator.getProtocolStackString();

        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
        try {
            init();
            start();
        }
        catch( Exception e )
        {
            e.printStackTrace();
            throw new RuntimeException( e );
        }
    }

    public void main( String pArgs[] )
    {
        try
        {
           SessionStateTrackerForJGroups control = new SessionStateTrackerForJGroups();
           CMISOperator user = new CMISOperator();
           user.setCOGID( 1000 );
           user.setLoginID( "testuser" );
           CMISSession session = new CMISSession( 123, 0 );

           control.addOperatorToSession( user, session );
           control.deleteOperatorFromSession( user, session );
        }
        catch( Exception e )
        {e.printStackTrace();}
    }

    /**
     * Does nothing and returns false when a timer already exists, so the existing interval stays.
     * Otherwise the first run happens at once, with a delay of 0, and then repeats every interval
     * milliseconds.
     */
    public boolean schedulePeriodicCompactions( long interval )
    {
        if ( cleanupTimer == null )
        {
            cleanupTimer = new Timer();
            sessionRemovalTask = new SessionRemovalTask();
            cleanupTimer.schedule( sessionRemovalTask, 0, interval );

            this.sessionCompactionInterval = interval;
            return true;
        }
        return false;
    }

    /**
     * Callers check isPeriodicCompactionsRunning first, because this dereferences cleanupTimer. A
     * cancelled java.util.Timer cannot be reused, so the next schedule creates a fresh one.
     */
    public void cancelPeriodicCompactions()
    {
        cleanupTimer.cancel();
        cleanupTimer = null;
        sessionRemovalTask = null;
    }

    public boolean isPeriodicCompactionsRunning()
    {
        if ( cleanupTimer != null )
        {
            return true;
        }
        return false;
    }

    /**
     * Keeps the last scheduled interval even after cancellation.
     */
    public long getPeriodicCompactionTime()
    {
        return this.sessionCompactionInterval;
    }

    /** Timer task that removes sessions without members */
    public class SessionRemovalTask
    extends TimerTask
    {
        /**
         * Reads the sessions without the lock and calls deleteSessionIfEmpty for each session with
         * no members; that call checks the members again under the lock, so a member added in
         * between keeps the session. Each removal also records a delete activity.
         */
        public void run()
        {
            try {
                Vector vStringChildren = dTree.getChildrenNames("");
                Enumeration oEnum = vStringChildren.elements();
                String strName;

                SerializationWrapper oWrapper;
                while( oEnum.hasMoreElements() )
                {
                    strName = (String)oEnum.nextElement();
                    oWrapper = (SerializationWrapper)dTree.get("/"+strName+"/SESSION");
                    if( oWrapper != null )
                    {
                        CMISSession oSession = (CMISSession)oWrapper.get();
                        List             oMember= getMembers( oSession );
                        if( oMember.size() < 1 )
                        {
                            logger.finest("Removing empty session "+oSession);
                            deleteSessionIfEmpty( oSession );
                        }
                    }
                }
            }
            catch (ConcurrentModificationException ce)
            {
                logger.warning("Session map compaction delayed by concurrent change.");
            }
            catch ( Exception e )
            {
                logger.warning("Session map compaction encountered an error:");
                e.printStackTrace();
            }
        };

    }

    /**
     * Set in start from the tree's channel; viewAccepted compares its local address with the
     * responsible member.
     */
    private Channel jChannel;



    public void viewAccepted(View new_view)
    {
        // The responsible member is the one at index memberCleanServernum in the view's member
        // list. With the index at 0, the first member runs cleanup every memberCleanInterval and
        // the others cancel theirs. With 100 and a three-member view, no member is chosen, neither
        // branch runs, and the timer from start keeps its compactionInterval period.
        Vector v = new_view.getMembers();
        int sz= v.size();

        Address servernum1 = null;

        if (sz > memberCleanServernum)
        	servernum1 = (Address) v.get(memberCleanServernum); // the member responsible for the cleanup task

        //Schedule the cleanup task when this member is the responsible one
        if (servernum1 != null && servernum1.equals(jChannel.getLocalAddress()) && (!isPeriodicCompactionsRunning() || getPeriodicCompactionTime() != memberCleanInterval))
        {
            // A timer running at another interval is cancelled first, so the new one uses
            // memberCleanInterval. For example, 30000 ms gives a 30-second interval.
            if ( isPeriodicCompactionsRunning() )
            {
                this.cancelPeriodicCompactions();
            }
            // schedulePeriodicCompactions stores memberCleanInterval as the period, so a later
            // view that picks the same member sees a matching interval and does not reschedule.
            this.schedulePeriodicCompactions( memberCleanInterval );
            logger.finest("Session member cleanup started with interval of "+(memberCleanInterval/1000)+" seconds.");
        }
        //Cancel the cleanup task when another member is the responsible one
        else if (isPeriodicCompactionsRunning() && servernum1 != null && !servernum1.equals(jChannel.getLocalAddress()))
        {
            // Non-responsible members stop their timer, which leaves only the chosen member
            // removing empty sessions.
            this.cancelPeriodicCompactions();
            logger.finest("Session member cleanup cancled.");
        }

    }


    /**
     * No-ops: suspect is forwarded here by the inner tree but needs no action, and the inner
     * tree's block does not call this one.
     */
    public void suspect(Address suspected_mbr) {}

    public void block() {}

}
