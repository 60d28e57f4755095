/*
 * Answers remote monitoring and administration requests for a server. onMessageReceived checks the
 * request's runtime type and calls the matching handle method. That method gathers data, builds an
 * OperationResponseMsg from the request and sends it through the helper. Handlers read the
 * RemoteServiceManager singleton (operators, cluster, transport, loaded services), the "CMIS"
 * logger, the queue registry and the ServiceManagerLog table; the static log helpers get and close
 * their own database connections. start must run before any message arrives, because it stores the
 * helper and manager that every handler uses. A handler that throws sends no response and passes
 * the exception to the caller of onMessageReceived.
 */
package org.drarimex.appserver.service.monitor;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.drarimex.appserver.queue.ClusterAwareMsgQueue;
import org.drarimex.appserver.servicemanager.ActiveServerInstance;
import org.drarimex.appserver.servicemanager.RemoteServiceManager;
import org.drarimex.common.Utilities;
import org.drarimex.common.database.DataHelper;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.database.MethodDBActivity;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.CMISServiceHelper;
import org.drarimex.common.service.OperatorConnection;
import org.drarimex.common.service.OperatorDisconnectedMsg;
import org.drarimex.common.service.monitor.msg.RequestClearAllQueuesMsg;
import org.drarimex.common.service.monitor.msg.RequestClearQueueMsg;
import org.drarimex.common.service.monitor.msg.RequestClusterInfoMsg;
import org.drarimex.common.service.monitor.msg.RequestConfigInfoMsg;
import org.drarimex.common.service.monitor.msg.RequestDBConnectionData;
import org.drarimex.common.service.monitor.msg.RequestDropOperatorMsg;
import org.drarimex.common.service.monitor.msg.RequestLogInfoMsg;
import org.drarimex.common.service.monitor.msg.RequestLogLevelChangeMsg;
import org.drarimex.common.service.monitor.msg.RequestLogLevelInfoMsg;
import org.drarimex.common.service.monitor.msg.RequestLogTextMsg;
import org.drarimex.common.service.monitor.msg.RequestOperatorInfoMsg;
import org.drarimex.common.service.monitor.msg.RequestOperatorListMsg;
import org.drarimex.common.service.monitor.msg.RequestPingMsg;
import org.drarimex.common.service.monitor.msg.RequestQueryMsg;
import org.drarimex.common.service.monitor.msg.RequestServerInfoMsg;
import org.drarimex.common.service.monitor.msg.RequestSystemOutDump;
import org.drarimex.common.service.monitor.msg.RequestTruncateLogMsg;
import org.drarimex.common.servicemanager.ActiveServicePool;
import org.drarimex.transport.common.MessageValidationException;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.impl.sockets.server.ServerSocketConnection;
import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;
import org.drarimex.transport.queue.MemoryMsgQueue;
import org.drarimex.transport.queue.MessageQueue;
import org.drarimex.transport.queue.QueueRegistry;

/**
 * Remote Monitoring Service.
 */
public class MonitorService implements CMISService {
    
    /**
     * Set by start; every handler sends its response through it, so handling a message before
     * start fails here.
     */
    private CMISServiceHelper mshHelper = null;
    /**
     * Logger handed in by start; nothing else in this class reads it.
     */
    private Logger mlog = null;

    /**
     * Value returned by getStatus; it starts at 1 and stop sets it back to 1.
     */
    private int miServiceStatus = 1;

    /**
     * Singleton obtained in start, giving access to the operator tracker, cluster, transport
     * manager and loaded services.
     */
    private RemoteServiceManager mSvcMgr;


    // Handle RequestTruncateLogMsg
    public void handleRequestTruncateLogMsg(TransportMsg amsg)
            throws Exception {
        //truncate log
        truncateLog();

        // Make response
        OperationResponseMsg resp = new OperationResponseMsg(amsg);

        // Send response
        mshHelper.sendMessage(resp);

    } // handleRequestTruncateLogMsg

    // Handle RequestSystemOutDump
    public void handleRequestSystemOutDump(TransportMsg amsg)
            throws Exception {

        // Dump statement to system.out (as necessary)
        System.out.println(amsg.getStringProperty("text"));

        // Make response
        OperationResponseMsg resp = new OperationResponseMsg(amsg);

        // Send response
        mshHelper.sendMessage(resp);

    } // handleRequestSystemOutDump

    // Handle RequestOperatorListMsg
    public void handleRequestOperatorListMsg(TransportMsg amsg)
            throws Exception {

        // Get login filter
        String lsFilter = null;
        // With no filter property, lsFilter stays null and every known connection is returned.
        if (amsg.propertyExists("loginfilter"))
            lsFilter = amsg.getStringProperty("loginfilter");

        // Get all known connections
        Vector lvOps = new Vector();
        // Reads the tracker's current set as it stands, without the refresh that the operator-info
        // handler waits for.
        Enumeration topEnum = mSvcMgr.getOpTracker().getAllKnownConnections().elements();
        while (topEnum.hasMoreElements()) {
            OperatorConnection oc = (OperatorConnection)topEnum.nextElement();
            if (lsFilter != null) {
                // The filter is a wildcard pattern tested against each connection's login name, so
                // a single pattern can select several operators.
                if (org.drarimex.common.Utilities.matchesWildString(lsFilter, oc.getLoginName()))
                    lvOps.add(oc);
            } else
                lvOps.add(oc);

        } // enum

        // Send response
        OperationResponseMsg resp = new OperationResponseMsg(amsg);
        // The matching connections go back as the message content, not as a named property.
        resp.setContent(lvOps);
        mshHelper.sendMessage(resp);

    } // handleRequestOperatorListMsg

    // Handle RequestOperatorInfoMsg
    public void handleRequestOperatorInfoMsg(TransportMsg amsg)
            throws Exception {

        // Get login (as necessary)
        String lsLogin = amsg.getStringProperty("login");

        // Get list of currently logged in operators
        Vector lvCurrentLogins = new Vector();
        // Blocks until the tracker has refreshed, so the list below reflects logins at the time of
        // the request rather than cached state.
        mSvcMgr.getOpTracker().initiateRefreshAndWait();
        Enumeration lenum = mSvcMgr.getOpTracker().getAllKnownConnections().elements();
        while (lenum.hasMoreElements()) {
            OperatorConnection oc = (OperatorConnection)lenum.nextElement();
            // A null login means no filtering: every connection is included.
            if (lsLogin != null) {
                if (org.drarimex.common.Utilities.matchesWildString(lsLogin, oc.getLoginName()))
                    lvCurrentLogins.add(oc);
            } else
                lvCurrentLogins.add(oc);

        } // enum

        // Send response
        OperationResponseMsg resp = new OperationResponseMsg(amsg);
        // Returned under the "currentlogin" property, unlike the operator-list handler, which uses
        // the content.
        resp.setObjectProperty("currentlogin", lvCurrentLogins);
        mshHelper.sendMessage(resp);

    } // handleRequestOperatorInfoMsg

    // Handle RequestClusterInfoMsg
    public void handleRequestClusterInfoMsg(TransportMsg amsg)
            throws Exception {

        // Get active servers
        Vector lvServers = mSvcMgr.getCluster().getAllActiveServers();

        // Send response
        OperationResponseMsg resp = new OperationResponseMsg(amsg);
        // The ping timeout and the database clock travel with the server list, so the reader can
        // judge each server's timing data against one shared reference.
        resp.setLongProperty("timeout", ActiveServerInstance.SERVER_PING_TIMEOUT_MS);
        // Time comes from the database, not this JVM, so replies from different servers in the
        // cluster share one clock.
        resp.setLongProperty("dbtime", DataHelper.getDatabaseTime());
        resp.setContent(lvServers);

        mshHelper.sendMessage(resp);
    } // handleRequestClusterInfoMsg

    // Handle RequestServerInfoMsg
    public void handleRequestServerInfoMsg(TransportMsg amsg)
            throws Exception {

        // Send response
        OperationResponseMsg resp = new OperationResponseMsg(amsg);
        // Local time is taken from this JVM; the cluster handler sends database time instead.
        resp.setStringProperty("servername", mSvcMgr.getHostName());
        resp.setLongProperty("currenttime", System.currentTimeMillis());
        resp.setStringProperty("java.version", System.getProperty("java.version"));
        resp.setStringProperty("java.vendor", System.getProperty("java.vendor"));
        resp.setStringProperty("os.name", System.getProperty("os.name"));
        resp.setStringProperty("os.arch", System.getProperty("os.arch"));
        // totalMemory is the heap currently reserved by the JVM and freeMemory the unused part of
        // it; used heap is their difference, for example 512 MB minus 200 MB gives 312 MB in use.
        resp.setLongProperty("currentheap", Runtime.getRuntime().totalMemory());
        resp.setLongProperty("freeheap", Runtime.getRuntime().freeMemory());
        // Looks up this server's own entry in the cluster by its ID.
        resp.setObjectProperty("serverinfo", mSvcMgr.getCluster().
                               getServerInstance(mSvcMgr.getServer().getID(), false));
        resp.setLongProperty("timeout", ActiveServerInstance.SERVER_PING_TIMEOUT_MS);
        // Number of clients currently attached to this server's transport.
        resp.setIntProperty("connectioncount", mSvcMgr.getTransportMgr().getClientCount());
        resp.setLongProperty("inboundmessagecount", mSvcMgr.getInboundMessageCount());
        resp.setLongProperty("outboundmessagecount", mSvcMgr.getOutboundMessageCount());
        // Average processing time is read from the queue registered as "SERVER=CENTRAL", which is
        // treated as a MemoryMsgQueue.
        resp.setLongProperty("avgprocessingtime", ((MemoryMsgQueue)QueueRegistry.getQueue("SERVER=CENTRAL")).getAvgProcessingTime());

        // Adds a status snapshot of every loaded service pool; see getServiceInfo.
        resp.setObjectProperty("svcinfo", getServiceInfo(mSvcMgr));

        mshHelper.sendMessage(resp);

    } // handleRequestServerInfoMsg

    // Handle RequestLogInfoMsg
    public void handleRequestLogInfoMsg(TransportMsg amsg)
            throws Exception {

        // Get log extents
        LogExtents le = getLogExtents();

        // Send response
        OperationResponseMsg resp = new OperationResponseMsg(amsg);
        // The four extents come from one aggregate query over the log table; on an empty table all
        // four are 0.
        resp.setLongProperty("bytesize", le.getByteSize());
        resp.setLongProperty("entrycount", le.getEntryCount());
        resp.setLongProperty("daterangelow", le.getDateRangeLow());
        resp.setLongProperty("daterangehigh", le.getDateRangeHigh());
        mshHelper.sendMessage(resp);

    } // handleRequestLogInfoMsg

    // Handle RequestLogTextMsg
    public void handleRequestLogTextMsg(TransportMsg amsg)
            throws Exception {

        // Get parms
        String lsContext = null;
        // Every filter defaults to null or 0, and getLogText treats null and 0 as "no bound", so a
        // request without properties returns the whole log.
        String lsMsgText = null;
        long llEntryRangeLow = 0l;
        long llEntryRangeHigh = 0l;
        long llDateRangeLow = 0l;
        long llDateRangeHigh = 0l;

        // Each property is read only if present, so a client can send any subset of filters.
        if (amsg.propertyExists("context"))
            lsContext = amsg.getStringProperty("context");
        if (amsg.propertyExists("msgtext"))
            lsMsgText = amsg.getStringProperty("msgtext");
        if (amsg.propertyExists("entryrangelow"))
            llEntryRangeLow = amsg.getLongProperty("entryrangelow");
        if (amsg.propertyExists("entryrangehigh"))
            llEntryRangeHigh = amsg.getLongProperty("entryrangehigh");
        if (amsg.propertyExists("daterangelow"))
            llDateRangeLow = amsg.getLongProperty("daterangelow");
        if (amsg.propertyExists("daterangehigh"))
            llDateRangeHigh = amsg.getLongProperty("daterangehigh");

        // Get log records
        ArrayList lvLogRecords = getLogText(lsContext, lsMsgText, llEntryRangeLow, llEntryRangeHigh,
                                            llDateRangeLow, llDateRangeHigh);

        // Send response
        OperationResponseMsg resp = new OperationResponseMsg(amsg);
        // The filtered records are sent as a list of java.util.logging.LogRecord objects in the
        // message content.
        resp.setContent(lvLogRecords);
        mshHelper.sendMessage(resp);

    } // handleRequestLogTextMsg

    // Handle RequestConfigInfoMsg
    public void handleRequestConfigInfoMsg(TransportMsg amsg)
            throws Exception {

        // Get XML
        OperationResponseMsg resp = new OperationResponseMsg(amsg);
        // The path is relative, so the file is looked up under a config directory in the process's
        // working directory.
        File lfXML = new File("config/" + "RemoteServiceManagerConfig.xml");
        // If the file is missing, no content is set and the client still gets an empty response
        // rather than an error.
        if (lfXML.exists()) {
            FileInputStream fis = new FileInputStream(lfXML);
            // Bytes are read one at a time and each is cast straight to a char, building the
            // string by repeated concatenation.
            String lsXML = "";
            while (fis.available() > 0)
                lsXML += (char)fis.read();

            // Closed only on this path; an exception during reading skips the close.
            fis.close();
            resp.setContent(lsXML);
        }

        // Send response
        mshHelper.sendMessage(resp);

    } // handleRequestConfigInfoMsg

    // Handle RequestPingMsg
    public void handleRequestPingMsg(TransportMsg amsg)
            throws Exception {

        // Send response
        OperationResponseMsg resp = new OperationResponseMsg(amsg);
        mshHelper.sendMessage(resp);

    } // handleRequestPingMsg

    // Handle RequestQueryMsg
    public void handleRequestQueryMsg(TransportMsg amsg)
            throws Exception {

        // Verify sql property
        String sql = null;
        // Missing SQL fails validation before any database work, so no connection is opened.
        if (!amsg.propertyExists("sql"))
            throw new MessageValidationException("Property expected: sql");
        else
            sql = amsg.getStringProperty("sql");

        // Make response
        OperationResponseMsg resp = new OperationResponseMsg(amsg);

        // Connect to database
        DataHelper.connect();
        // The finally block closes the DataHelper connection whether the query succeeds or throws;
        // the response is sent only after it closes.
        try {

        // Execute query
        ResultSet rs = DataHelper.query(sql);
        // Metadata supplies the column count and names before any row is read.
        ResultSetMetaData rsmd = rs.getMetaData();
        int iCols = rsmd.getColumnCount();

        // Persist column names
        ArrayList lvColNames = new ArrayList();
        // JDBC column indexes are 1-based, so the loop runs from 1 to the column count inclusive.
        for (int ii = 1; ii <= iCols; ii++)
            lvColNames.add(rsmd.getColumnName(ii));

        // Column count and names are sent separately from the rows, so an empty result still tells
        // the client the result's shape.
        resp.setIntProperty("columncount", iCols);
        resp.setObjectProperty("columnnames", lvColNames);

        // Persist data
        ArrayList lvAllRows = new ArrayList();
        while (rs.next()) {
            // Each row becomes a list of column values in column order, and all rows are collected
            // into one list held in memory.
            Object oData;
            ArrayList lvRow = new ArrayList();
            for (int ii = 1; ii <= iCols; ii++) {
                oData = rs.getObject(ii);
                // wasNull reports on the most recent getObject, so SQL NULLs are stored as Java
                // null explicitly.
                if (rs.wasNull())
                    lvRow.add(null);
                else
                    lvRow.add(rs.getObject(ii));
            }

            // The whole result set is materialised here, so the response size grows with the row
            // count.
            lvAllRows.add(lvRow);

        } // while rows

        // Persist data
        resp.setObjectProperty("rowdata", lvAllRows);

        } finally {
        // Close connection
        DataHelper.close();
        }

        // Send response
        mshHelper.sendMessage(resp);

    } // handleRequestQueryMsg

    // Handle RequestLogLevelInfoMsg
    public void handleRequestLogLevelInfoMsg(TransportMsg amsg)
            throws Exception {

        // Get logger
        Logger log = Logger.getLogger("CMIS");

        // Send response
        OperationResponseMsg resp = new OperationResponseMsg(amsg);
        // getLevel returns null when the logger has no level of its own and inherits its parent's,
        // so the client may receive null.
        resp.setContent(log.getLevel());
        mshHelper.sendMessage(resp);

    } // handleRequestLogLevelInfoMsg

    // Handle RequestLogLevelChangeMsg
    public void handleRequestLogLevelChangeMsg(TransportMsg amsg)
        throws Exception {

        // Get level property
        String lsLevel = null;
        // Without a level, the request is rejected before the logger is touched.
        if (!amsg.propertyExists("level"))
            throw new MessageValidationException("Message validation failed: 'level' property expected");
        else
            lsLevel = amsg.getStringProperty("level");

        // Get logger
        Logger log = Logger.getLogger("CMIS");

        // Set level
        Level latLevel = Level.parse(lsLevel.toUpperCase());
        // Level.parse accepts names such as "FINE" (hence the upper-casing, so "fine" works) and
        // numeric strings; an unknown name throws before the logger is changed.
        log.setLevel(latLevel);

        // Get handlers
        Handler[] handlers = log.getHandlers();
        // Handlers filter by their own level too, so each handler on the "CMIS" logger is set to
        // match; otherwise a handler could still drop records the logger now passes. Handlers on
        // parent loggers are not changed.
        for (int ii = 0; ii < handlers.length; ii++)
            handlers[ii].setLevel(latLevel);

        // Send response
        OperationResponseMsg resp = new OperationResponseMsg(amsg);
        mshHelper.sendMessage(resp);

    } // handleRequestLogLevelChangeMsg

    // Handle RequestClearAllQueuesMsg
    public void handleRequestClearAllQueuesMsg(TransportMsg amsg)
            throws Exception {

        // Clear message queues
        MessageQueue.clearAll(ClusterAwareMsgQueue.class);

        // Send response
        OperationResponseMsg resp = new OperationResponseMsg(amsg);
        // Sent after clearAll returns, covering queues of the cluster-aware type passed in.
        mshHelper.sendMessage(resp);

    } // handleRequestClearAllQueuesMsg

    // Handle RequestClearQueueMsg
    public void handleRequestClearQueueMsg(TransportMsg amsg)
            throws Exception {

        // Get queue
        MessageQueue queue = QueueRegistry.getQueue(amsg.getStringProperty("queuename"));
        // An unknown queue name throws and no response is sent; the caller sees the exception
        // instead.
        if (queue != null)
            queue.clear();
        else
            throw new TransportException("Invalid queue name");

        // Send response
        OperationResponseMsg resp = new OperationResponseMsg(amsg);
        mshHelper.sendMessage(resp);

    } // handleRequestClearQueueMsg

    // Handle RequestDBConnectionData
    public void handleRequestDBConnectionData(TransportMsg amsg)
        throws Exception {

        // Make sure dbmanager is tracking connections
        if (!DatabaseManager.isTrackingConnections())
            throw new Exception("DatabaseManager is not configured to track connections");

        // Send response
        OperationResponseMsg resp = new OperationResponseMsg(amsg);
        // Only valid when connection tracking is on, which is checked above; the activity data is
        // the message content.
        resp.setContent(MethodDBActivity.getMethodActivityByName());
        mshHelper.sendMessage(resp);

    } // handleRequestDBConnectionData

    // Handle RequestDropOperatorMsg
    public void handleRequestDropOperatorMsg(TransportMsg amsg)
        throws Exception {

        // Get params
        long llCOGID = -1l;
        // Both properties are checked before either is read, so a request missing one fails with a
        // message naming that property.
        String lsOperatorName = null;

        if (!amsg.propertyExists("cogid"))
            throw new MessageValidationException("Message validation failed: 'cogid' property expected");
        if (!amsg.propertyExists("operatorname"))
            throw new MessageValidationException("Message validation failed: 'operatorname' property expected");

        // The cogid is read as a long but cast to int when building the routing ID below; values
        // outside the int range wrap.
        llCOGID = amsg.getLongProperty("cogid");
        lsOperatorName = amsg.getStringProperty("operatorname");

        // Get operator connection
        String lsOperatorConnectionID = org.drarimex.transport.common.Utilities.genRoutingID((int)llCOGID, lsOperatorName);
        // A null result means this server holds no connection under that ID.
        ServerSocketConnection conn =
            mSvcMgr.getTransportMgr().getConnection(lsOperatorConnectionID, true);

        // The operator must be connected to this server; otherwise the request fails and nothing
        // is dropped.
        if (conn == null)
            throw new Exception(llCOGID + "/" + lsOperatorName + " is not connected");

        // Drop operator connection
        conn.drop(105,
                  ("Connection terminated by " + amsg.getSourceID()));

        // Send response
        OperationResponseMsg resp = new OperationResponseMsg(amsg);
        // The response is sent only after the drop call returns.
        mshHelper.sendMessage(resp);

    } // handleRequestDropOperatorMsg

    //---------------------------------------------------------------------------------
    //  I n t e r f a c e   M e t h o d s
    //---------------------------------------------------------------------------------
    
    // Return service status
    public int getStatus() { return miServiceStatus; }

    // StartService
    public void start(CMISServiceHelper ash, Logger alog) {
    	// These assignments must happen before any message is handled; every handler depends on
    	// the helper and the service manager.
    	mshHelper = ash;
    	mlog = alog;

        // Get handle to service manager
        mSvcMgr = RemoteServiceManager.getInstance();

    } // start

    // StopService
    public void stop() {
        // Only resets the status; the stored helper and manager stay in place.
        miServiceStatus = 1;

    } // stop

    // isMessageRelevant
    public boolean isMessageRelevant(TransportMsg amsg) {

        // Every request type listed here has a matching branch in onMessageReceived except
        // OperatorDisconnectedMsg, which has none.
        if ((amsg instanceof RequestTruncateLogMsg) ||
            (amsg instanceof RequestLogInfoMsg) ||
            (amsg instanceof RequestLogTextMsg) ||
            (amsg instanceof RequestClusterInfoMsg) ||
            (amsg instanceof RequestServerInfoMsg) ||
            (amsg instanceof RequestConfigInfoMsg) ||
            (amsg instanceof RequestOperatorInfoMsg) ||
            (amsg instanceof RequestOperatorListMsg) ||
            (amsg instanceof RequestPingMsg) ||
            (amsg instanceof RequestClearAllQueuesMsg) ||
            (amsg instanceof RequestClearQueueMsg) ||
            (amsg instanceof RequestSystemOutDump) ||
            (amsg instanceof RequestDBConnectionData) ||
            (amsg instanceof RequestDropOperatorMsg) ||
            (amsg instanceof RequestQueryMsg) ||
            (amsg instanceof RequestLogLevelInfoMsg) ||
            (amsg instanceof RequestLogLevelChangeMsg) ||
            (amsg instanceof OperatorDisconnectedMsg))

            return true;


        // Any other message type is left for other services.
        return false;

    } // isMessageRelevant
    
    // onMessageReceived
    public boolean onMessageReceived(TransportMsg amsg)
            throws Exception {

        // Branches test the same types in the same order as isMessageRelevant; any type without a
        // branch, including OperatorDisconnectedMsg, returns false as not handled.
        if (amsg instanceof RequestTruncateLogMsg)
            handleRequestTruncateLogMsg(amsg);
        else if (amsg instanceof RequestLogInfoMsg)
            handleRequestLogInfoMsg(amsg);
        else if (amsg instanceof RequestLogTextMsg)
            handleRequestLogTextMsg(amsg);
        else if (amsg instanceof RequestClusterInfoMsg)
            handleRequestClusterInfoMsg(amsg);
        else if (amsg instanceof RequestServerInfoMsg)
            handleRequestServerInfoMsg(amsg);
        else if (amsg instanceof RequestConfigInfoMsg)
            handleRequestConfigInfoMsg(amsg);
        else if (amsg instanceof RequestOperatorInfoMsg)
            handleRequestOperatorInfoMsg(amsg);
        else if (amsg instanceof RequestOperatorListMsg)
            handleRequestOperatorListMsg(amsg);
        else if (amsg instanceof RequestPingMsg)
            handleRequestPingMsg(amsg);
        else if (amsg instanceof RequestClearAllQueuesMsg)
            handleRequestClearAllQueuesMsg(amsg);
        else if (amsg instanceof RequestClearQueueMsg)
            handleRequestClearQueueMsg(amsg);
        else if (amsg instanceof RequestSystemOutDump)
            handleRequestSystemOutDump(amsg);
        else if (amsg instanceof RequestDBConnectionData)
            handleRequestDBConnectionData(amsg);
        else if (amsg instanceof RequestDropOperatorMsg)
            handleRequestDropOperatorMsg(amsg);
        else if (amsg instanceof RequestQueryMsg)
            handleRequestQueryMsg(amsg);
        else if (amsg instanceof RequestLogLevelInfoMsg)
            handleRequestLogLevelInfoMsg(amsg);
        else if (amsg instanceof RequestLogLevelChangeMsg)
            handleRequestLogLevelChangeMsg(amsg);
        else
            return false;

        // Return message was handled
        return true;

    } // onMessageReceived

    //---------------------------------------------------------------------------------
    //  H e l p e r   M e t h o d s
    //---------------------------------------------------------------------------------

    //--------------------------------------------------------------------
    // getLogExtents
    //--------------------------------------------------------------------
    public static LogExtents getLogExtents ()
    throws Exception {

        // Starts at all zeros, so the zeros are returned if the query yields no row.
        LogExtents          le = new LogExtents(0l, 0l, 0l, 0l);
        // Connection and statement start as null so the finally block can tell whether they were
        // ever acquired.
        Connection          conn = null;
        Statement           stm = null;
        // All queries here use forward-only, read-only statements, since rows are read once in
        // order.
        String          lsSQL;
        try {
            // Get database connection
            conn = DatabaseManager.getConnection();
            stm = conn.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

            // An aggregate query without GROUP BY always returns one row; on an empty table COUNT
            // is 0 and the others are SQL NULL.
            lsSQL = "SELECT SUM(LENGTH(MESSAGE)),COUNT(1),MIN(WHENRECORDED),MAX(WHENRECORDED) " +
                    "FROM ServiceManagerLog";

            // The result set is closed only on the success path; the statement close in finally
            // covers the rest.
            ResultSet rs = stm.executeQuery(lsSQL);
            // getLong returns 0 for SQL NULL, so an empty table reports a byte size of 0.
            if (rs.next()) {
                le.setByteSize(rs.getLong(1));
                le.setEntryCount(rs.getLong(2));
                // The MIN and MAX timestamps are converted through GMT into epoch milliseconds.
                le.setDateRangeLow(DataHelper.getTimeInGMT(rs, 3).getTime());
                le.setDateRangeHigh(DataHelper.getTimeInGMT(rs, 4).getTime());

            } // if next

            // Returning inside try still runs the finally block, so the statement and connection
            // are released before the caller gets the result.
            rs.close();
            return le;

        } finally {
            // Close statement
            if (stm != null)
                stm.close();

            // Delegate connection
            if (conn != null)
                DatabaseManager.closeConnection(conn);
        }

    } // getLogExtents

    //--------------------------------------------------------------------
    // getLogText
    //--------------------------------------------------------------------
    public static ArrayList getLogText (String         asContext,
    									  String         asMsgText,
                                          long           alEntryRangeLow,
                                          long           alEntryRangeHigh,
                                          long           alDateRangeLow,
                                          long           alDateRangeHigh)
            throws Exception {

        // Matching records are gathered here in query order, oldest first.
        ArrayList in_list = new ArrayList();
        LogRecord lr;
        String lsSQL;
        // Stays null, so the level check below never excludes a record.
        Level    latLevel = null;

        // Orders by time and then sequence number, so records with the same timestamp keep a
        // stable order and entry numbers are repeatable.
        lsSQL = "SELECT ErrorLevel,WhenRecorded,SequenceNum,SourceClass," +
                "SourceMethod,Message " +
                "FROM ServiceManagerLog ORDER BY WhenRecorded,SequenceNum";

        // Same acquire-and-release pattern as getLogExtents: the connection is returned to
        // DatabaseManager in finally.
        Connection          conn = null;
        Statement           stm = null;
        try {
            // Get database connection
            conn = DatabaseManager.getConnection();
            stm = conn.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

            // Execute query
            stm.execute(lsSQL);
            // Counts every row read, before any filter, so entry ranges refer to positions in the
            // full ordered log.
            int             liEntryNumber = 0;
            ResultSet        rs = stm.getResultSet();

            // Each row is turned into a LogRecord before the filters run.
            while (rs.next()) {

                // The constructor needs a level and message; both are overwritten from the row
                // just below.
                lr = new LogRecord(Level.INFO, "");
                // The stored level name is trimmed before parsing, since Level.parse does not
                // accept padded names.
                lr.setLevel(Level.parse(rs.getString(1).trim()));
                // Stored time is read as GMT and kept as epoch milliseconds, the same units as the
                // date filters.
                lr.setMillis(DataHelper.getTimeInGMT(rs,2).getTime());
                lr.setSequenceNumber(rs.getLong(3));
                lr.setSourceClassName(rs.getString(4));
                lr.setSourceMethodName(rs.getString(5));
                lr.setMessage(rs.getString(6));
                // Incremented before the filters, so the first row is entry 1 whether or not it is
                // returned.
                liEntryNumber++;

                // Apply filters
                if (asContext != null) {
                    // The context pattern is matched against the message text, as is the text
                    // pattern below, so a record must match both when both are given.
                    if (!org.drarimex.common.Utilities.matchesWildString(asContext, lr.getMessage()))
                        continue;
                }

                // Each filter uses continue, so a record is added only if it passes every active
                // check.
                if (asMsgText != null) {
                    if (!org.drarimex.common.Utilities.matchesWildString(asMsgText, lr.getMessage()))
                        continue;
                }

                if (latLevel != null) {
                    if (!latLevel.equals(lr.getLevel()))
                        continue;
                }

                // A bound of 0 or less turns the check off. For example low 3 and high 5 keep only
                // entries 3, 4 and 5, before the other filters apply.
                if (alEntryRangeLow > 0l) {
                    if (liEntryNumber < alEntryRangeLow)
                        continue;
                }

                if (alEntryRangeHigh > 0l) {
                    if (liEntryNumber > alEntryRangeHigh)
                        continue;
                }

                // Date bounds are inclusive epoch milliseconds; 0 turns a bound off.
                if (alDateRangeLow > 0l) {
                    if (lr.getMillis() < alDateRangeLow)
                        continue;
                }

                if (alDateRangeHigh > 0l) {
                    if (lr.getMillis() > alDateRangeHigh)
                        continue;
                }

                // Only records that pass every filter get here.
                in_list.add(lr);

            }  // while rs

            // The full result is read before returning, so large logs are filtered in memory on
            // this server.
            rs.close();
            return in_list;

        } finally {
            // Close statement
            if (stm != null)
                stm.close();

            // Delegate connection
            if (conn != null)
                DatabaseManager.closeConnection(conn);
        }

    } // getLogText

    //--------------------------------------------------------------------
    // truncateLog
    //--------------------------------------------------------------------
    public static void truncateLog ()
            throws Exception {

        // Deletes every row of the log table; no filter applies.
        String lsSQL = "DELETE ServiceManagerLog";
        // Uses the same acquire-and-release pattern as the other log helpers; the statement and
        // connection are released even if the delete fails.
        Connection          conn = null;
        Statement           stm = null;
        try {
            // Get database connection
            conn = DatabaseManager.getConnection();
            // The read-only cursor options do not stop the DELETE, since execute runs it as an
            // update.
            stm = conn.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

            // Execute update
            stm.execute(lsSQL);
        } finally {
            // Close statement
            if (stm != null)
                stm.close();

            // Delegate connection
            if (conn != null)
                DatabaseManager.closeConnection(conn);
        }

    } // truncateLog

    //--------------------------------------------------------------------
    // getServiceInfo
    //--------------------------------------------------------------------
    public static ArrayList getServiceInfo(RemoteServiceManager amgr)
    {

        // One status entry per loaded service pool, in the order the service manager lists them.
        ArrayList lv = new ArrayList();
        // The loop has no body step outside the enumeration, so an empty set of loaded services
        // yields an empty list.
        for (Enumeration topEnum = amgr.getLoadedServices(); topEnum.hasMoreElements();) {
            // Each element is cast to ActiveServicePool.
            ActiveServicePool sp = (ActiveServicePool)topEnum.nextElement();
            // Added to the list before being filled; the list holds the same object, so the values
            // set below appear in it.
            ServiceStatus si = new ServiceStatus();
            lv.add(si);
            // Copies name, description, started flag and status first, then the message hit count.
            si.setName(sp.getName());
            si.setDescription(sp.getDescription());
            si.setStarted(sp.isStarted());
            si.setStatus(sp.getStatus());
            si.setMessageHitCount(sp.getMessageHitCount());
            // Pool sizes are copied at one moment, so total, free and reserved describe the same
            // snapshot only if the pool does not change during these calls.
            si.setPoolSize(sp.getPoolSize());
            si.setFreePoolSize(sp.getFreePoolSize());
            si.setReservedPoolSize(sp.getReservedPoolSize());
        }

        // The list is sent as the "svcinfo" property of the server-info response.
        return lv;

    } // getServiceInfo

} // MonitorService
