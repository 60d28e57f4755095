/*
 * Serves the alerts clients' requests over the transport. onMessageReceived either forwards a
 * request to the central server or runs it through handle, which picks the method by the operation
 * name, and then sends the result back as an OperationResponseMsg. The public database methods get
 * a connection from DatabaseManager, directly or through another of them, and release it in a
 * finally block. The private readers and writers share the connection passed to them, so one
 * request's statements are committed or rolled back together. A working alert is version 0; post
 * copies it into numbered archive versions, and each reader picks the working or archive statement
 * from that number. All SQL goes through query, exec and bind, which bind values in order.
 */
package org.drarimex.common.service.alerts;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.client.app.alerts.model.AlertAreaBean;
import org.drarimex.client.app.alerts.model.AlertAreaCircleBean;
import org.drarimex.client.app.alerts.model.AlertAreaGeoCodeBean;
import org.drarimex.client.app.alerts.model.AlertAreaPolygonBean;
import org.drarimex.client.app.alerts.model.AlertBean;
import org.drarimex.client.app.alerts.model.AlertCategoryBean;
import org.drarimex.client.app.alerts.model.AlertCertaintyBean;
import org.drarimex.client.app.alerts.model.AlertHandlingCodeBean;
import org.drarimex.client.app.alerts.model.AlertInfoBean;
import org.drarimex.client.app.alerts.model.AlertInfoParameterBean;
import org.drarimex.client.app.alerts.model.AlertInfoTargetingCodeBean;
import org.drarimex.client.app.alerts.model.AlertResourceBean;
import org.drarimex.client.app.alerts.model.AlertResponseTypeBean;
import org.drarimex.client.app.alerts.model.AlertScopeBean;
import org.drarimex.client.app.alerts.model.AlertSeverityBean;
import org.drarimex.client.app.alerts.model.AlertStatusBean;
import org.drarimex.client.app.alerts.model.AlertTypeBean;
import org.drarimex.client.app.alerts.model.AlertUrgencyBean;
import org.drarimex.common.CloneableVector;
import org.drarimex.common.alerts.AlertsConstants;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.CMISServiceHelper;
import org.drarimex.common.service.alerts.msg.AlertsOperationRequestMsg;
import org.drarimex.common.service.alerts.msg.AlertsRemoteOperationRequestMsg;
import org.drarimex.common.tie.TIESimpleCOG;
import org.drarimex.interopserver.services.cap.CAPAlert;
import org.drarimex.interopserver.services.cap.CAPAlertInfo;
import org.drarimex.interopserver.services.cap.CAPAlertResource;
import org.drarimex.interopserver.services.cap.CAPAlertTranslator;
import org.drarimex.interopserver.services.cap1_1.CAPAlertArea;
import org.drarimex.interopserver.services.capv2.CAPv2Handler;
import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

/**
 * Answers the alerts clients' operations (the operationType property) on the CAP tables: the
 * alert lists, one alert's detail, the lookup lists, save, post to COGs, delete, activation of a
 * posted version and the attachment count. Working alerts live in CapAlert and its child tables,
 * each posted version in DmisCapAlertArc and the *Arc child tables with PostStatus rows naming
 * its recipients. A local server hands everything but syncLocalToRemote to the central server
 * while it is connected. The interop server's CAP operations (postCap, fetchCapById, ...) post and
 * read the same posted versions as CAP alerts; every reply carries the server's time (serverTime).
 */
public class AlertsService implements CMISService
{
    /**
     * Replaced by the logger passed to start.
     */
    public Logger logger = Logger.getLogger("CMIS");
    /**
     * Set by start. The forwarding check tolerates null, but replies are sent through it, so start
     * must run before messages arrive.
     */
    protected CMISServiceHelper helper = null;
    /**
     * Supplies the operation names, message keys and SQL statements used below.
     */
    protected final AlertsConstants ac = AlertsConstants.getInstance();

    /** the parent application id of alerts in PostStatus, attachments and metadata */
    private static final long ALERTS_APP_ID = 6;
    /** CAP version of the alerts posted from the desktop, kept in DmisCapAlertArc.capVersion */
    private static final String CAP_VERSION = "1.1";

    /** The one statement of the alerts service that is not in AlertsConstants: the active flag row of a posted version. */
    private static final String SQL_INSERT_ALERT_ARC_FLAG =
        "INSERT INTO AlertArc (id, cogId, versionNum, activePostFlag) VALUES (?, ?, ?, ?)";

    public void start(CMISServiceHelper helper, Logger logger) throws Exception
    {
        this.helper = helper;
        this.logger = logger;
    }

    /**
     * Nothing to release, because connections are taken per call.
     */
    public void stop() throws Exception
    {
    }

    public int getStatus()
    {
        // Always reports OK; failures of single operations are only logged.
        return STATUS_OK;
    }

    public boolean isMessageRelevant(TransportMsg msg)
    {
        // Both request types are handled the same way; the operation type property decides the
        // work.
        return (msg instanceof AlertsOperationRequestMsg) || (msg instanceof AlertsRemoteOperationRequestMsg);
    }

    public boolean onMessageReceived(TransportMsg msg) throws Exception
    {
        String op = msg.getStringProperty(ac.KEY_OP_TYPE);
        // A request is forwarded only when this is a local server, the central server is
        // connected, and the operation is not the sync, which stores data on this server.
        if (helper != null && helper.isLocalServer() && !ac.OP_SYNC_LOCAL_TO_REMOTE.equals(op)
            && helper.isConnected("SERVER=CENTRAL"))
        {
            // A clone is sent so the received message stays unchanged; no reply goes out from this
            // server for a forwarded request.
            TransportMsg central = msg.clone(true);
            central.setDestinationID("SERVER=CENTRAL");
            helper.sendMessage(central);
            return true;
        }

        // Taken before the work, so serverTime is when the request started, not when it finished.
        long serverTime = System.currentTimeMillis();
        Object content = null;
        // If handle throws, the assignment after it is skipped. A failed request of any type, even
        // one of the three unanswered ones, then gets a reply with null content.
        boolean reply = true;
        try
        {
            content = handle(msg, op);
            // these three are sent without waiting for an answer
            reply = !(ac.OP_DELETE_ALERT.equals(op) || ac.OP_DELETE_ALERTINFO.equals(op) || ac.OP_SYNC_LOCAL_TO_REMOTE.equals(op));
        }
        catch (Exception e)
        {
            // The exception is logged, not rethrown, so the transport sees the message as handled.
            logger.log(Level.WARNING, "AlertsService: " + op + " failed", e);
        }
        if (reply)
        {
            OperationResponseMsg response = new OperationResponseMsg(msg);
            response.setContent(content);
            response.setLongProperty("serverTime", serverTime);
            helper.sendMessage(response);
        }
        // True on every path, failures included.
        return true;
    }

    /** Runs one operation and returns the reply's content. */
    protected Object handle(TransportMsg msg, String op) throws Exception
    {
        // Operations are compared in order, and the first equal name wins.
        if (ac.OP_FETCH_ALERTS_LIST.equals(op))
            return fetchAlertsList(msg.getLongProperty(ac.KEY_COG_ID), msg.getBooleanProperty("getExpired"));
        if (ac.OP_FETCH_ALERT_DTL.equals(op))
            return fetchAlert(msg.getLongProperty(ac.KEY_ID), msg.getLongProperty(ac.KEY_COG_ID), msg.getLongProperty(ac.KEY_VERSION_NUM));
        if (ac.OP_FETCH_COG_NAME.equals(op))
            return fetchCogName(msg.getLongProperty(ac.KEY_COG_ID));
        if (ac.OP_FETCH_POSTED_TO_COGS.equals(op))
            return fetchPostedToCogs(msg.getLongProperty(ac.KEY_ID), msg.getLongProperty(ac.KEY_COG_ID), msg.getLongProperty(ac.KEY_VERSION_NUM));
        // A null content in the reply means the save failed and was rolled back.
        if (ac.OP_SAVE_ALERT.equals(op))
            return saveAlert((AlertBean)msg.getObjectProperty(ac.KEY_ALERT));
        // The recipient list travels under the COG id key, as a Vector of numbers.
        if (ac.OP_POST_ALERT.equals(op))
            return postAlert((AlertBean)msg.getObjectProperty(ac.KEY_ALERT), (Vector)msg.getObjectProperty(ac.KEY_COG_ID),
                msg.getStringProperty(ac.KEY_COMMENTS), msg.getLongProperty(ac.KEY_OPERATOR_ID));
        if (ac.OP_DELETE_ALERT.equals(op))
        {
            deleteAlert((AlertBean)msg.getObjectProperty(ac.KEY_ALERT));
            return null;
        }
        if (ac.OP_DELETE_ALERTINFO.equals(op))
        {
            deleteAlertInfo((AlertInfoBean)msg.getObjectProperty(ac.KEY_ALERTINFO));
            return null;
        }
        // The level arrives as a long and is narrowed to short, so values outside short's range
        // wrap; for example 65536 becomes 0.
        if (ac.OP_SET_POSTED_ALERT_ACTIVATION.equals(op))
            return setPostedAlertActivation((AlertBean)msg.getObjectProperty(ac.KEY_ALERT), (short)msg.getLongProperty(ac.KEY_ACTIVATION_LEVEL));
        // Boxed because the reply content is an Object.
        if (ac.OP_FETCH_ATTACHMENT_INFO.equals(op))
            return new Integer(fetchAttachInfo((AlertBean)msg.getObjectProperty(ac.KEY_ALERT)));
        if (ac.OP_SYNC_LOCAL_TO_REMOTE.equals(op))
        {
            syncLocalToRemote(msg.getObjectProperty(ac.KEY_ALERT));
            return null;
        }
        // OP_POST_CAP posts as CAP 1.0 and OP_POST_CAP1_1 as 1.1; the reply is the alert id.
        if (ac.OP_POST_CAP.equals(op) || ac.OP_POST_CAP1_1.equals(op))
            return new Long(postCap(msg.getStringProperty(ac.KEY_CAP_ALERT), msg.getStringProperty(ac.KEY_CAP_MESSAGEID),
                (List)msg.getObjectProperty(ac.KEY_CAP_MAIL_LIST), msg.getLongProperty(ac.KEY_COG_ID),
                msg.getLongProperty(ac.KEY_OPERATOR_ID), msg.getLongProperty(ac.KEY_ID), ac.OP_POST_CAP.equals(op) ? "1.0" : "1.1"));
        // The no-sender variant treats the whole message id as the identifier.
        if (ac.OP_FETCH_CAP_BY_ID.equals(op) || ac.OP_FETCH_CAP_BY_ID_NO_SENDER.equals(op))
            return fetchCapById(msg.getStringProperty(ac.KEY_CAP_MESSAGEID), msg.getLongProperty(ac.KEY_COG_ID),
                ac.OP_FETCH_CAP_BY_ID_NO_SENDER.equals(op));
        // The plain operation reads CAP 1.0 versions, and the 1_1 one reads 1.1.
        if (ac.OP_FETCH_CAPS_BY_DATE.equals(op) || ac.OP_FETCH_CAPS_BY_DATE1_1.equals(op))
            return fetchCapByDate(msg.getLongProperty(ac.KEY_CAP_SINCE_DATE), msg.getLongProperty(ac.KEY_COG_ID),
                msg.getStringProperty(ac.KEY_DATE_TYPE), msg.getStringProperty(AlertsConstants.COG_TYPE),
                ac.OP_FETCH_CAPS_BY_DATE.equals(op) ? "1.0" : "1.1");
        if (ac.OP_FETCH_CAPS_BY_SEARCH.equals(op))
            return fetchCapBySearch((List)msg.getObjectProperty(ac.KEY_CAP_SEARCH_TERMS), msg.getLongProperty(ac.KEY_COG_ID));
        if (ac.OP_FETCH_CAPS_BY_XPATH.equals(op))
            return fetchCapByXPath(msg.getStringProperty(ac.KEY_CAP_XPATH), msg.getLongProperty(ac.KEY_COG_ID));
        if (ac.OP_PING_SERVER_TIME.equals(op))
            return new Long(System.currentTimeMillis());
        // Lookups come last: any operation not matched above is tried as a lookup name.
        String sql = lookupSql(op);
        if (sql != null)
            return fetchLookups(op, sql);
        // An unknown operation still gets a reply, with null content.
        logger.log(Level.WARNING, "AlertsService: unknown operationType " + op);
        return null;
    }

    // ------------------------------------------------------------------ lists and details

    /** The working, posted-by and posted-to lists of a COG, in that order. */
    public Vector fetchAlertsList(long cogId, boolean getExpired) throws Exception
    {
        // The cutoff is bound into all three list queries. With getExpired it is the epoch (time
        // 0); otherwise it is the current time.
        Timestamp cutoff = getExpired ? new Timestamp(0) : new Timestamp(System.currentTimeMillis());
        Connection conn = DatabaseManager.getConnection();
        try
        {
            Vector working = new Vector(), posted = new Vector(), received = new Vector();
            // The working query binds cogId, then the cutoff.
            ResultSet rs = query(conn, ac.SQL_WORKING_ALERTS, cogId, cutoff);
            while (rs.next())
            {
                AlertBean a = listBean(rs, 0, false);
                // Working rows have no version column, so version 0 is set here.
                a.setVersionNum(0);
                working.add(a);
            }
            close(rs);
            rs = query(conn, ac.SQL_POSTED_BY_ALERTS, cogId, cutoff);
            // Posted rows are read with shift 1, because column 3 holds the version.
            while (rs.next())
                posted.add(listBean(rs, 1, true));
            close(rs);
            // The received list binds cogId, cogId, the cutoff and cogId again, in its statement's
            // placeholder order.
            rs = query(conn, ac.SQL_POSTED_TO_ALERTS, cogId, cogId, cutoff, cogId);
            while (rs.next())
                received.add(listBean(rs, 1, true));
            close(rs);
            // Each alert's info blocks are loaded afterwards on the same connection, so N listed
            // alerts mean N more fetchInfos calls, each with its own child queries.
            Vector[] lists = { working, posted, received };
            for (int i = 0; i < lists.length; i++)
                for (Iterator it = lists[i].iterator(); it.hasNext(); )
                {
                    AlertBean a = (AlertBean)it.next();
                    a.setAlertInfoList(fetchInfos(conn, a.getId(), a.getCogId(), a.getVersionNum()));
                }
            // Callers depend on the order: working, posted-by, received. syncLocalToRemote walks
            // this same shape.
            Vector result = new Vector();
            result.add(working);
            result.add(posted);
            result.add(received);
            return result;
        }
        finally
        {
            DatabaseManager.closeConnection(conn);
        }
    }

    /** A row of the list queries; the posted ones carry the version after the COG id and the received date last. */
    private AlertBean listBean(ResultSet rs, int shift, boolean posted) throws SQLException
    {
        AlertBean a = new AlertBean();
        a.setId(rs.getLong(1));
        a.setCogId(rs.getLong(2));
        // The caller passes shift 0 for working rows and 1 for posted rows, whose version is
        // column 3.
        if (posted)
            a.setVersionNum(rs.getLong(3));
        // Example: the COG name is column 3 of a working row and column 4 of a posted one.
        a.setCogName(rs.getString(3 + shift));
        a.setIdentifier(rs.getString(4 + shift));
        a.setSender(rs.getString(5 + shift));
        a.setSentDate(rs.getTimestamp(6 + shift));
        a.setStatus(new AlertStatusBean(rs.getLong(7 + shift), rs.getString(8 + shift)));
        a.setScope(new AlertScopeBean(rs.getLong(9 + shift), rs.getString(10 + shift)));
        a.setMsgType(new AlertTypeBean(rs.getLong(11 + shift), rs.getString(12 + shift)));
        // Only a flag is listed, so the count is 1 for "Y" and 0 for anything else, null included.
        a.setNumAttachments("Y".equals(rs.getString(13 + shift)) ? 1 : 0);
        // Column 14 (15 for posted rows) is not read.
        a.setName(rs.getString(15 + shift));
        a.setIsNwem(rs.getBoolean(16 + shift));
        // Read from column 18 directly, which is 17 plus the posted shift.
        if (posted)
            a.setReceivedDate(sqlDate(rs.getTimestamp(18)));
        return a;
    }

    /** One alert with its info blocks, areas, resources, codes and parameters; version 0 is the working copy. */
    public AlertBean fetchAlert(long id, long cogId, long versionNum) throws Exception
    {
        Connection conn = DatabaseManager.getConnection();
        try
        {
            // Version 0 reads the working tables; any other number reads that posted version.
            boolean posted = versionNum != 0;
            ResultSet rs = posted ? query(conn, ac.SQL_POSTED_ALERT_DTL, id, cogId, versionNum)
                : query(conn, ac.SQL_WORKING_ALERT_DTL, id, cogId);
            AlertBean a = null;
            // Only the first row is used.
            if (rs.next())
            {
                a = new AlertBean();
                a.setId(id);
                a.setCogId(cogId);
                a.setVersionNum(versionNum);
                a.setCogName(rs.getString(1));
                a.setIdentifier(rs.getString(2));
                a.setSender(rs.getString(3));
                a.setSentDate(rs.getTimestamp(4));
                a.setStatus(new AlertStatusBean(rs.getLong(5), rs.getString(6)));
                a.setScope(new AlertScopeBean(rs.getLong(7), rs.getString(8)));
                a.setMsgType(new AlertTypeBean(rs.getLong(9), rs.getString(10)));
                a.setPassword(rs.getString(11));
                a.setSource(rs.getString(12));
                a.setRestriction(rs.getString(13));
                a.setAddresses(rs.getString(14));
                // Column 15 is not read.
                a.setNote(rs.getString(16));
                a.setReferences(rs.getString(17));
                a.setIncidents(rs.getString(18));
                a.setNumAttachments("Y".equals(rs.getString(19)) ? 1 : 0);
                a.setName(rs.getString(20));
                a.setIsNwem(rs.getBoolean(21));
                a.setReceivedDate(sqlDate(rs.getTimestamp(22)));
            }
            close(rs);
            // With no alert row the method returns null, and no child queries run.
            if (a == null)
                return null;
            Vector codes = new Vector();
            // Handling codes are keyed by alert and COG, plus the version when the alert is
            // posted.
            rs = posted ? query(conn, ac.SQL_CAPALERT_HANDLING_CODES_ARC, id, cogId, versionNum)
                : query(conn, ac.SQL_CAPALERT_HANDLING_CODES, id, cogId);
            while (rs.next())
                codes.add(new AlertHandlingCodeBean(rs.getLong(1), id, cogId, rs.getString(2)));
            close(rs);
            a.setHandlingCodes(codes);
            // Info blocks are read on the same connection, with the same working-or-posted choice.
            a.setAlertInfoList(fetchInfos(conn, id, cogId, versionNum));
            return a;
        }
        finally
        {
            DatabaseManager.closeConnection(conn);
        }
    }

    private Vector fetchInfos(Connection conn, long alertId, long cogId, long versionNum) throws SQLException
    {
        boolean posted = versionNum != 0;
        Vector infos = new Vector();
        // The posted query binds the alert id and version without the COG id; the working one
        // binds the alert id and COG id.
        ResultSet rs = posted ? query(conn, ac.SQL_POSTED_ALERTS_ALERTINFO, alertId, versionNum)
            : query(conn, ac.SQL_WORKING_ALERTS_ALERTINFO, alertId, cogId);
        while (rs.next())
        {
            AlertInfoBean info = new AlertInfoBean();
            info.setId(rs.getLong(1));
            info.setCogId(rs.getLong(2));
            info.setCapAlertId(rs.getLong(3));
            info.setEvent(rs.getString(4));
            info.setUrgency(new AlertUrgencyBean(rs.getLong(5), rs.getString(6)));
            info.setSeverity(new AlertSeverityBean(rs.getLong(7), rs.getString(8)));
            info.setCertainty(new AlertCertaintyBean(rs.getLong(9), rs.getString(10)));
            info.setCategory(rs.getString(11));
            info.setLanguage(rs.getString(12));
            info.setAudience(rs.getString(13));
            info.setEventCode(rs.getString(14));
            info.setEffectiveDate(rs.getTimestamp(15));
            info.setOnsetDate(rs.getTimestamp(16));
            info.setExpiresDate(rs.getTimestamp(17));
            info.setSenderName(rs.getString(18));
            info.setHeadline(rs.getString(19));
            info.setDescription(rs.getString(20));
            info.setInstruction(rs.getString(21));
            info.setWebLink(rs.getString(22));
            info.setContact(rs.getString(23));
            // Column 24 is not read; duration is column 25.
            info.setDuration(rs.getLong(25));
            info.setGeoCodeString(rs.getString(26));
            infos.add(info);
        }
        close(rs);
        // Children are loaded only after the info cursor is closed, so these readers never hold
        // two result sets open at once.
        for (Iterator it = infos.iterator(); it.hasNext(); )
            fetchInfoChildren(conn, (AlertInfoBean)it.next(), alertId, cogId, versionNum);
        return infos;
    }

    private void fetchInfoChildren(Connection conn, AlertInfoBean info, long alertId, long cogId, long versionNum) throws SQLException
    {
        boolean posted = versionNum != 0;
        long infoId = info.getId();
        CloneableVector resources = new CloneableVector();
        // Each child list is read with the working or archive statement, following the version.
        ResultSet rs = posted ? query(conn, ac.SQL_POSTED_ALERT_RESOURCES, infoId, cogId, versionNum)
            : query(conn, ac.SQL_WORKING_ALERT_RESOURCES, infoId, cogId);
        while (rs.next())
        {
            AlertResourceBean r = new AlertResourceBean();
            r.setId(rs.getLong(1));
            // The parent ids come from the arguments, not from the row.
            r.setCapAlertId(alertId);
            r.setCapAlertInfoId(infoId);
            r.setCogId(cogId);
            r.setDescription(rs.getString(2));
            r.setURI(rs.getString(3));
            r.setMimeType(rs.getString(4));
            r.setSize(rs.getLong(5));
            r.setDigest(rs.getString(6));
            r.setDerefURI(rs.getString(7));
            resources.add(r);
        }
        close(rs);
        info.setResources(resources);

        CloneableVector areas = new CloneableVector();
        // Column 3 of an area row is not read; ceiling is column 4 and altitude is column 5.
        rs = posted ? query(conn, ac.SQL_POSTED_ALERT_AREAS, infoId, cogId, versionNum)
            : query(conn, ac.SQL_WORKING_ALERT_AREAS, infoId, cogId);
        while (rs.next())
        {
            AlertAreaBean area = new AlertAreaBean();
            area.setId(rs.getLong(1));
            area.setCapAlertId(alertId);
            area.setCapAlertInfoId(infoId);
            area.setCogId(cogId);
            area.setDescription(rs.getString(2));
            area.setCeiling(rs.getString(4));
            area.setAltitude(rs.getString(5));
            areas.add(area);
        }
        close(rs);
        // Shapes are read per area after the area cursor is closed. That is three queries per
        // area, so an info block with 2 areas runs 6 of them.
        for (Iterator it = areas.iterator(); it.hasNext(); )
        {
            AlertAreaBean area = (AlertAreaBean)it.next();
            long areaId = area.getId();
            CloneableVector circles = new CloneableVector(), polygons = new CloneableVector(), geocodes = new CloneableVector();
            // The area id is bound along with the alert, info and COG ids.
            rs = posted ? query(conn, ac.SQL_CAPALERT_AREA_CIRCLES_ARC, alertId, infoId, areaId, cogId, versionNum)
                : query(conn, ac.SQL_CAPALERT_AREA_CIRCLES, alertId, infoId, areaId, cogId);
            while (rs.next())
            {
                AlertAreaCircleBean c = new AlertAreaCircleBean(rs.getLong(1), alertId, infoId, cogId, rs.getString(2));
                c.setAlertAreaId(areaId);
                circles.add(c);
            }
            close(rs);
            rs = posted ? query(conn, ac.SQL_CAPALERT_AREA_POLYGONS_ARC, alertId, infoId, areaId, cogId, versionNum)
                : query(conn, ac.SQL_CAPALERT_AREA_POLYGONS, alertId, infoId, areaId, cogId);
            while (rs.next())
            {
                AlertAreaPolygonBean p = new AlertAreaPolygonBean(rs.getLong(1), alertId, infoId, cogId, rs.getString(2));
                p.setAlertAreaId(areaId);
                polygons.add(p);
            }
            close(rs);
            rs = posted ? query(conn, ac.SQL_CAPALERT_AREA_GEOCODES_ARC, alertId, infoId, areaId, cogId, versionNum)
                : query(conn, ac.SQL_CAPALERT_AREA_GEOCODES, alertId, infoId, areaId, cogId);
            while (rs.next())
            {
                // The geocode constructor takes column 3 before column 2.
                AlertAreaGeoCodeBean g = new AlertAreaGeoCodeBean(rs.getLong(1), alertId, infoId, cogId, rs.getString(3), rs.getString(2));
                g.setAlertAreaId(areaId);
                geocodes.add(g);
            }
            close(rs);
            area.setCircles(circles);
            area.setPolygons(polygons);
            area.setGeocodes(geocodes);
        }
        info.setAreas(areas);

        CloneableVector categories = new CloneableVector();
        // Categories bind only the info id, plus the version when posted.
        rs = posted ? query(conn, ac.SQL_CAPALERT_INFO_ARC_SELECTED_CATEGORIES, infoId, versionNum)
            : query(conn, ac.SQL_CAPALERT_INFO_SELECTED_CATEGORIES, infoId);
        while (rs.next())
        {
            AlertCategoryBean c = new AlertCategoryBean();
            c.setId(rs.getLong(1));
            c.setCapalertId(rs.getLong(2));
            c.setCapalertInfoId(rs.getLong(3));
            c.setCogId(rs.getLong(4));
            c.setCapalertCategoryId(rs.getLong(5));
            c.setName(rs.getString(6));
            // The version comes from the argument, so working rows get 0.
            c.setVersionNum(versionNum);
            categories.add(c);
        }
        close(rs);
        info.setCategories(categories);

        Vector responseTypes = new Vector();
        rs = posted ? query(conn, ac.SQL_CAPALERT_INFO_ARC_SELECTED_RESPONSETYPES, infoId, versionNum)
            : query(conn, ac.SQL_CAPALERT_INFO_SELECTED_RESPONSETYPES, infoId);
        while (rs.next())
        {
            AlertResponseTypeBean r = new AlertResponseTypeBean();
            r.setId(rs.getLong(1));
            r.setCapalertId(rs.getLong(2));
            r.setCapalertInfoId(rs.getLong(3));
            r.setCogId(rs.getLong(4));
            r.setCapalertResponseTypeId(rs.getLong(5));
            r.setName(rs.getString(6));
            r.setVersionNum(versionNum);
            responseTypes.add(r);
        }
        close(rs);
        info.setResponseTypes(responseTypes);

        Vector targeting = new Vector();
        rs = posted ? query(conn, ac.SQL_CAPALERT_INFO_TARGETING_CODES_ARC, alertId, infoId, cogId, versionNum)
            : query(conn, ac.SQL_CAPALERT_INFO_TARGETING_CODES, alertId, infoId, cogId);
        while (rs.next())
            targeting.add(new AlertInfoTargetingCodeBean(rs.getLong(1), alertId, infoId, cogId, rs.getString(2), rs.getString(3)));
        close(rs);
        info.setTargetingCodes(targeting);

        Vector parameters = new Vector();
        rs = posted ? query(conn, ac.SQL_CAPALERT_INFO_PARAMETERS_ARC, alertId, infoId, cogId, versionNum)
            : query(conn, ac.SQL_CAPALERT_INFO_PARAMETERS, alertId, infoId, cogId);
        // As with geocodes, column 3 is passed before column 2.
        while (rs.next())
            parameters.add(new AlertInfoParameterBean(rs.getLong(1), alertId, infoId, cogId, rs.getString(3), rs.getString(2)));
        close(rs);
        info.setParameters(parameters);
    }

    public String fetchCogName(long cogId) throws Exception
    {
        Connection conn = DatabaseManager.getConnection();
        try
        {
            ResultSet rs = query(conn, ac.SQL_COG_NAME, cogId);
            // Null when the COG has no row.
            String name = rs.next() ? rs.getString(1) : null;
            close(rs);
            return name;
        }
        finally
        {
            DatabaseManager.closeConnection(conn);
        }
    }

    /** Names of the COGs a posted version went to. */
    public Vector fetchPostedToCogs(long id, long cogId, long versionNum) throws Exception
    {
        Connection conn = DatabaseManager.getConnection();
        try
        {
            Vector names = new Vector();
            // One name per row, in the statement's order.
            ResultSet rs = query(conn, ac.SQL_POSTED_TO_COGS, id, cogId, versionNum);
            while (rs.next())
                names.add(rs.getString(1));
            close(rs);
            return names;
        }
        finally
        {
            DatabaseManager.closeConnection(conn);
        }
    }

    /**
     * Maps the eight lookup operations to their statements. Any other operation gets null, which
     * handle then treats as unknown.
     */
    private String lookupSql(String op)
    {
        if (AlertsConstants.OP_FETCH_ALERT_STATUSES.equals(op)) return ac.SQL_ALERT_STATUSES;
        if (AlertsConstants.OP_FETCH_ALERT_SCOPES.equals(op)) return ac.SQL_ALERT_SCOPES;
        if (AlertsConstants.OP_FETCH_ALERT_TYPES.equals(op)) return ac.SQL_ALERT_TYPES;
        if (AlertsConstants.OP_FETCH_ALERT_URGENCIES.equals(op)) return ac.SQL_ALERT_URGENCIES;
        if (AlertsConstants.OP_FETCH_ALERT_SEVERITIES.equals(op)) return ac.SQL_ALERT_SEVERITIES;
        if (AlertsConstants.OP_FETCH_ALERT_CERTAINTIES.equals(op)) return ac.SQL_ALERT_CERTAINTIES;
        if (AlertsConstants.OP_FETCH_ALERT_CATEGORIES.equals(op)) return ac.SQL_ALERT_CATEGORIES;
        if (AlertsConstants.OP_FETCH_ALERT_RESPONSETYPES.equals(op)) return ac.SQL_ALERT_RESPONSETYPES;
        return null;
    }

    /** A lookup list as the beans the pickers expect; the lookup tables hold id, cogSourceId, name, description. */
    public Vector fetchLookups(String op, String sql) throws Exception
    {
        Connection conn = DatabaseManager.getConnection();
        try
        {
            Vector beans = new Vector();
            // Lookup statements take no values.
            ResultSet rs = query(conn, sql);
            while (rs.next())
            {
                long id = rs.getLong(1), cogSourceId = rs.getLong(2);
                String name = rs.getString(3), description = rs.getString(4);
                // Categories and response types keep only the id, stored twice, and the name; the
                // COG source id and description are dropped.
                if (AlertsConstants.OP_FETCH_ALERT_CATEGORIES.equals(op))
                {
                    AlertCategoryBean b = new AlertCategoryBean();
                    b.setId(id);
                    b.setCapalertCategoryId(id);
                    b.setName(name);
                    beans.add(b);
                }
                else if (AlertsConstants.OP_FETCH_ALERT_RESPONSETYPES.equals(op))
                {
                    AlertResponseTypeBean b = new AlertResponseTypeBean();
                    b.setId(id);
                    b.setCapalertResponseTypeId(id);
                    b.setName(name);
                    beans.add(b);
                }
                else if (AlertsConstants.OP_FETCH_ALERT_STATUSES.equals(op))
                {
                    AlertStatusBean b = new AlertStatusBean(id, name);
                    b.setCogSourceId(cogSourceId);
                    b.setDescription(description);
                    beans.add(b);
                }
                else if (AlertsConstants.OP_FETCH_ALERT_SCOPES.equals(op))
                {
                    AlertScopeBean b = new AlertScopeBean(id, name);
                    b.setCogSourceId(cogSourceId);
                    b.setDescription(description);
                    beans.add(b);
                }
                else if (AlertsConstants.OP_FETCH_ALERT_TYPES.equals(op))
                {
                    AlertTypeBean b = new AlertTypeBean(id, name);
                    b.setCogSourceId(cogSourceId);
                    b.setDescription(description);
                    beans.add(b);
                }
                else if (AlertsConstants.OP_FETCH_ALERT_URGENCIES.equals(op))
                {
                    AlertUrgencyBean b = new AlertUrgencyBean(id, name);
                    b.setCogSourceId(cogSourceId);
                    b.setDescription(description);
                    beans.add(b);
                }
                else if (AlertsConstants.OP_FETCH_ALERT_SEVERITIES.equals(op))
                {
                    AlertSeverityBean b = new AlertSeverityBean(id, name);
                    b.setCogSourceId(cogSourceId);
                    b.setDescription(description);
                    beans.add(b);
                }
                else
                {
                    // Reached for the certainties operation. Because this method is public, any
                    // other op passed to it also builds certainty beans.
                    AlertCertaintyBean b = new AlertCertaintyBean(id, name);
                    b.setCogSourceId(cogSourceId);
                    b.setDescription(description);
                    beans.add(b);
                }
            }
            close(rs);
            return beans;
        }
        finally
        {
            DatabaseManager.closeConnection(conn);
        }
    }

    // ------------------------------------------------------------------ save and delete

    /**
     * Writes the working copy of an alert: inserted when new, else updated, with its info blocks'
     * children rewritten. Missing ids (0, as a saved copy has) are generated. Returns the saved
     * alert, or null when the save failed.
     */
    public AlertBean saveAlert(AlertBean a) throws Exception
    {
        Connection conn = DatabaseManager.getConnection();
        try
        {
            // A zero or negative id marks a new alert, which gets a generated id written back into
            // the bean.
            if (a.getId() <= 0)
                a.setId(DatabaseManager.genUniqueID());
            long id = a.getId(), cogId = a.getCogId();
            // The first info block's event is stored on the alert row; with no info blocks it is
            // null.
            AlertInfoBean first = a.getAlertInfoList().isEmpty() ? null : (AlertInfoBean)a.getAlertInfoList().get(0);
            String event = first == null ? null : first.getEvent();
            // Stored as the alert's expiry; see latestExpiry for how null expiries act.
            Timestamp expires = latestExpiry(a);
            // Whether the row exists, not where the id came from, chooses update or insert. A
            // client-chosen id that is not yet stored is therefore inserted.
            ResultSet rs = query(conn, ac.SQL_CHECK_FOR_WORKING_ALERT, id, cogId);
            boolean exists = rs.next();
            close(rs);
            // The update leaves the sender, the sent date and the COG source ids of status, scope
            // and type as they were first inserted.
            if (exists)
                exec(conn, ac.SQL_UPDATE_ALERT, a.getStatus().getId(), a.getScope().getId(), a.getMsgType().getId(),
                    a.getPassword(), a.getSource(), a.getRestriction(), a.getAddresses(), a.getNote(), a.getReferences(),
                    a.getIncidents(), a.getIdentifier(), event, expires, a.getName(), a.getIsNwem(), id, cogId);
            else
                exec(conn, ac.SQL_INSERT_ALERT, id, cogId, a.getIdentifier(), a.getSender(), timestamp(a.getSentDate()),
                    a.getStatus().getId(), a.getStatus().getCogSourceId(), a.getScope().getId(), a.getScope().getCogSourceId(),
                    a.getMsgType().getId(), a.getMsgType().getCogSourceId(), a.getPassword(), a.getSource(), a.getRestriction(),
                    a.getAddresses(), a.getNote(), a.getReferences(), a.getIncidents(), event, expires, a.getName(), a.getIsNwem());

            // Handling codes are replaced wholesale: all are deleted, then the non-blank ones are
            // inserted again.
            exec(conn, ac.SQL_DELETE_CAPALERT_HANDLING_CODE, id, cogId);
            for (Iterator it = items(a.getHandlingCodes()); it.hasNext(); )
            {
                AlertHandlingCodeBean code = (AlertHandlingCodeBean)it.next();
                // Null or empty codes are skipped, so they drop out of the stored alert.
                if (code.getCode() == null || code.getCode().length() == 0)
                    continue;
                // newId keeps a positive id and generates one otherwise.
                code.setId(newId(code.getId()));
                code.setAlertId(id);
                code.setCogId(cogId);
                exec(conn, ac.SQL_INSERT_CAPALERT_HANDLING_CODE, code.getId(), id, cogId, code.getCode());
            }

            // Info blocks are inserted or updated one by one. A stored block missing from the bean
            // stays in place; only deleteAlertInfo removes one.
            for (Iterator it = items(a.getAlertInfoList()); it.hasNext(); )
            {
                AlertInfoBean info = (AlertInfoBean)it.next();
                info.setId(newId(info.getId()));
                info.setCapAlertId(id);
                info.setCogId(cogId);
                long infoId = info.getId();
                rs = query(conn, ac.SQL_CHECK_FOR_WORKING_ALERTINFO, infoId, cogId);
                boolean infoExists = rs.next();
                close(rs);
                if (infoExists)
                    exec(conn, ac.SQL_UPDATE_ALERTINFO, info.getEvent(), info.getUrgency().getId(), info.getSeverity().getId(),
                        info.getCertainty().getId(), info.getDescription(), info.getCategory(), info.getLanguage(),
                        info.getAudience(), info.getEventCode(), info.getEffectiveDate(), info.getOnsetDate(),
                        info.getExpiresDate(), info.getSenderName(), info.getHeadline(), info.getInstruction(),
                        info.getWebLink(), info.getContact(), info.getParameter(), info.getDuration(), info.getGeoCodeString(),
                        info.getSeverity().getCogSourceId(), info.getUrgency().getCogSourceId(),
                        info.getCertainty().getCogSourceId(), infoId, id, cogId);
                else
                    exec(conn, ac.SQL_INSERT_ALERTINFO, infoId, id, cogId, info.getEvent(), info.getUrgency().getId(),
                        info.getSeverity().getId(), info.getCertainty().getId(), info.getDescription(), info.getCategory(),
                        info.getLanguage(), info.getAudience(), info.getEventCode(), info.getEffectiveDate(),
                        info.getOnsetDate(), info.getExpiresDate(), info.getSenderName(), info.getHeadline(),
                        info.getInstruction(), info.getWebLink(), info.getContact(), info.getParameter(), info.getDuration(),
                        info.getGeoCodeString(), info.getSeverity().getCogSourceId(), info.getUrgency().getCogSourceId(),
                        info.getCertainty().getCogSourceId());
                // Children are deleted and written again so the stored rows match the bean; -1
                // selects the working tables in writeInfoChildren.
                deleteInfoChildren(conn, id, infoId, cogId);
                writeInfoChildren(conn, info, -1);
            }
            // Nothing is committed until every row is written, so a failure anywhere rolls back
            // the whole save.
            conn.commit();
            // The returned bean is the one passed in, now holding every generated id.
            a.setVersionNum(0);
            return a;
        }
        catch (Exception e)
        {
            // The error is logged and swallowed, and the caller sees null.
            conn.rollback();
            logger.log(Level.WARNING, "AlertsService.saveAlert: " + e, e);
            return null;
        }
        finally
        {
            DatabaseManager.closeConnection(conn);
        }
    }

    /** The latest expiry of the info blocks, or null when one of them never expires. */
    private static Timestamp latestExpiry(AlertBean a)
    {
        Timestamp latest = null;
        for (Iterator it = items(a.getAlertInfoList()); it.hasNext(); )
        {
            Timestamp t = ((AlertInfoBean)it.next()).getExpiresDate();
            // One open-ended block makes the whole alert open-ended, so null is returned at once.
            if (t == null)
                return null;
            // Example: expiries of 10:00 and then 12:00 leave 12:00. With no info blocks, or a
            // null list, the result is null.
            if (latest == null || t.after(latest))
                latest = t;
        }
        return latest;
    }

    private void deleteInfoChildren(Connection conn, long alertId, long infoId, long cogId) throws SQLException
    {
        // Nine deletes for one info block. Resources, areas, categories and response types are
        // keyed by info and COG; the rest are keyed by alert, info and COG.
        exec(conn, ac.SQL_DELETE_ALERT_RESOURCE, infoId, cogId);
        exec(conn, ac.SQL_DELETE_ALERT_AREA, infoId, cogId);
        exec(conn, ac.SQL_DELETE_ALERT_INFO_CATEGORIES, infoId, cogId);
        exec(conn, ac.SQL_DELETE_ALERT_INFO_RESPONSETYPE, infoId, cogId);
        exec(conn, ac.SQL_DELETE_CAPALERT_INFO_TARGETING_CODE, alertId, infoId, cogId);
        exec(conn, ac.SQL_DELETE_CAPALERT_INFO_PARAMETER, alertId, infoId, cogId);
        exec(conn, ac.SQL_DELETE_CAPALERT_AREA_CIRCLE, alertId, infoId, cogId);
        exec(conn, ac.SQL_DELETE_CAPALERT_AREA_POLYGON, alertId, infoId, cogId);
        exec(conn, ac.SQL_DELETE_CAPALERT_AREA_GEOCODE, alertId, infoId, cogId);
    }

    /**
     * Inserts the resources, areas (with circles, polygons and geocodes), categories, response
     * types, targeting codes and parameters of one info block: the working rows when version is
     * negative, else the rows of that posted version.
     */
    private void writeInfoChildren(Connection conn, AlertInfoBean info, long version) throws SQLException
    {
        // saveAlert passes -1 for the working tables, and post passes the version, which is at
        // least 1.
        boolean arc = version >= 0;
        // The parent ids come from the info bean, so the caller must set them first.
        long id = info.getCapAlertId(), infoId = info.getId(), cogId = info.getCogId();
        for (Iterator it = items(info.getResources()); it.hasNext(); )
        {
            AlertResourceBean r = (AlertResourceBean)it.next();
            // Ids are kept when positive, generated otherwise, and written back into the beans.
            r.setId(newId(r.getId()));
            r.setCapAlertId(id);
            r.setCapAlertInfoId(infoId);
            r.setCogId(cogId);
            if (arc)
                exec(conn, ac.SQL_INSERT_ALERT_RESOURCE_ARC, r.getId(), id, infoId, cogId, version, r.getDescription(),
                    r.getURI(), r.getMimeType(), r.getSize(), r.getDigest(), r.getDerefURI());
            else
                exec(conn, ac.SQL_INSERT_ALERT_RESOURCE, r.getId(), id, infoId, cogId, r.getDescription(), r.getURI(),
                    r.getMimeType(), r.getSize(), r.getDigest(), r.getDerefURI());
        }
        for (Iterator it = items(info.getAreas()); it.hasNext(); )
        {
            AlertAreaBean area = (AlertAreaBean)it.next();
            area.setId(newId(area.getId()));
            area.setCapAlertId(id);
            area.setCapAlertInfoId(infoId);
            area.setCogId(cogId);
            long areaId = area.getId();
            // The archive and working area statements take their values in different orders
            // (altitude before ceiling in one, geocode and ceiling before altitude in the other).
            // Keep each list in its own statement's placeholder order.
            if (arc)
                exec(conn, ac.SQL_INSERT_ALERT_AREA_ARC, areaId, id, infoId, cogId, version, area.getDescription(),
                    area.getAltitude(), area.getCeiling());
            else
                exec(conn, ac.SQL_INSERT_ALERT_AREA, areaId, id, infoId, cogId, area.getDescription(), area.getGeocode(),
                    area.getCeiling(), area.getAltitude());
            // Circles, polygons and geocodes carry the area id as well as the alert, info and COG
            // ids.
            for (Iterator c = items(area.getCircles()); c.hasNext(); )
            {
                AlertAreaCircleBean circle = (AlertAreaCircleBean)c.next();
                circle.setId(newId(circle.getId()));
                if (arc)
                    exec(conn, ac.SQL_INSERT_CAPALERT_AREA_CIRCLE_ARC, circle.getId(), id, infoId, areaId, cogId, version, circle.getCircle());
                else
                    exec(conn, ac.SQL_INSERT_CAPALERT_AREA_CIRCLE, circle.getId(), id, infoId, areaId, cogId, circle.getCircle());
            }
            for (Iterator p = items(area.getPolygons()); p.hasNext(); )
            {
                AlertAreaPolygonBean polygon = (AlertAreaPolygonBean)p.next();
                polygon.setId(newId(polygon.getId()));
                if (arc)
                    exec(conn, ac.SQL_INSERT_CAPALERT_AREA_POLYGON_ARC, polygon.getId(), id, infoId, areaId, cogId, version, polygon.getPolygon());
                else
                    exec(conn, ac.SQL_INSERT_CAPALERT_AREA_POLYGON, polygon.getId(), id, infoId, areaId, cogId, polygon.getPolygon());
            }
            for (Iterator g = items(area.getGeocodes()); g.hasNext(); )
            {
                AlertAreaGeoCodeBean geocode = (AlertAreaGeoCodeBean)g.next();
                geocode.setId(newId(geocode.getId()));
                if (arc)
                    exec(conn, ac.SQL_INSERT_CAPALERT_AREA_GEOCODE_ARC, geocode.getId(), id, infoId, areaId, cogId, version,
                        geocode.getCodeValue(), geocode.getCodeName());
                else
                    exec(conn, ac.SQL_INSERT_CAPALERT_AREA_GEOCODE, geocode.getId(), id, infoId, areaId, cogId,
                        geocode.getCodeValue(), geocode.getCodeName());
            }
        }
        for (Iterator it = items(info.getSelectedCategories()); it.hasNext(); )
        {
            AlertCategoryBean c = (AlertCategoryBean)it.next();
            // Category rows get a fresh id on every write, unlike the children above, whose
            // positive ids are reused.
            long rowId = DatabaseManager.genUniqueID();
            if (arc)
                exec(conn, ac.SQL_INSERT_ALERT_INFO_CATEGORY_ARC, rowId, id, infoId, cogId, c.getCapalertCategoryId(), c.getName(), version, 0L);
            else
                exec(conn, ac.SQL_INSERT_ALERT_INFO_CATEGORY, rowId, id, infoId, cogId, c.getCapalertCategoryId(), c.getName(), 0L);
        }
        for (Iterator it = items(info.getSelectedResponseTypes()); it.hasNext(); )
        {
            AlertResponseTypeBean r = (AlertResponseTypeBean)it.next();
            // Response type rows likewise get a fresh id each time.
            long rowId = DatabaseManager.genUniqueID();
            if (arc)
                exec(conn, ac.SQL_INSERT_ALERT_INFO_RESPONSETYPE_ARC, rowId, id, infoId, cogId, r.getCapalertResponseTypeId(), r.getName(), version, 0L);
            else
                exec(conn, ac.SQL_INSERT_ALERT_INFO_RESPONSETYPE, rowId, id, infoId, cogId, r.getCapalertResponseTypeId(), r.getName(), 0L);
        }
        for (Iterator it = items(info.getTargetingCodes()); it.hasNext(); )
        {
            AlertInfoTargetingCodeBean t = (AlertInfoTargetingCodeBean)it.next();
            t.setId(newId(t.getId()));
            if (arc)
                exec(conn, ac.SQL_INSERT_CAPALERT_INFO_TARGETING_CODE_ARC, t.getId(), id, infoId, cogId, version, t.getEventCode(), t.getEventName());
            else
                exec(conn, ac.SQL_INSERT_CAPALERT_INFO_TARGETING_CODE, t.getId(), id, infoId, cogId, t.getEventCode(), t.getEventName());
        }
        for (Iterator it = items(info.getParameters()); it.hasNext(); )
        {
            AlertInfoParameterBean p = (AlertInfoParameterBean)it.next();
            p.setId(newId(p.getId()));
            if (arc)
                exec(conn, ac.SQL_INSERT_CAPALERT_INFO_PARAMETER_ARC, p.getId(), id, infoId, cogId, version, p.getCodeValue(), p.getCodeName());
            else
                exec(conn, ac.SQL_INSERT_CAPALERT_INFO_PARAMETER, p.getId(), id, infoId, cogId, p.getCodeValue(), p.getCodeName());
        }
    }

    /** Removes a working alert with its info blocks and all their rows. */
    public void deleteAlert(AlertBean a) throws Exception
    {
        Connection conn = DatabaseManager.getConnection();
        try
        {
            long id = a.getId(), cogId = a.getCogId();
            // fetchInfos with version 0 lists the stored working info blocks. It also loads all
            // their children, which are not used here.
            for (Iterator it = fetchInfos(conn, id, cogId, 0).iterator(); it.hasNext(); )
            {
                long infoId = ((AlertInfoBean)it.next()).getId();
                deleteInfoChildren(conn, id, infoId, cogId);
            }
            // Children are deleted before their parents, and the alert row goes last.
            exec(conn, ac.SQL_DELETE_WORKING_ALERT_RESOURCE, id, cogId);
            exec(conn, ac.SQL_DELETE_WORKING_ALERT_AREA, id, cogId);
            exec(conn, ac.SQL_DELETE_WORKING_ALERT_INFO, id, cogId);
            exec(conn, ac.SQL_DELETE_CAPALERT_HANDLING_CODE, id, cogId);
            exec(conn, ac.SQL_DELETE_WORKING_ALERT, id, cogId);
            conn.commit();
        }
        catch (Exception e)
        {
            // Rolled back and rethrown, so the caller of handle logs it and, as described there,
            // replies with null content.
            conn.rollback();
            throw e;
        }
        finally
        {
            DatabaseManager.closeConnection(conn);
        }
    }

    /** Removes one info block of a working alert with its rows. */
    public void deleteAlertInfo(AlertInfoBean info) throws Exception
    {
        Connection conn = DatabaseManager.getConnection();
        try
        {
            // The bean must carry its alert id, info id and COG id, because every delete keys on
            // them.
            deleteInfoChildren(conn, info.getCapAlertId(), info.getId(), info.getCogId());
            exec(conn, ac.SQL_DELETE_WORKING_ALERT_RESOURCE_2, info.getId(), info.getCogId());
            exec(conn, ac.SQL_DELETE_WORKING_ALERT_AREA_2, info.getId(), info.getCogId());
            exec(conn, ac.SQL_DELETE_WORKING_ALERT_INFO_2, info.getId(), info.getCogId());
            conn.commit();
        }
        catch (Exception e)
        {
            conn.rollback();
            throw e;
        }
        finally
        {
            DatabaseManager.closeConnection(conn);
        }
    }

    // ------------------------------------------------------------------ posting

    /**
     * Posts a saved alert to the given COGs as its next version: a copy of the alert and all its
     * rows goes into the archive tables, with a PostStatus row and one PostStatusItem per
     * recipient. An identifier and sender already posted under another alert are refused: the
     * alert comes back marked as a duplicate. Returns the posted version, or null on failure.
     */
    public AlertBean postAlert(AlertBean a, Vector cogIds, String comments, long operatorId) throws Exception
    {
        Connection conn = DatabaseManager.getConnection();
        try
        {
            // Here the send time is the posting time; postCap passes the CAP alert's own time
            // instead.
            a = post(conn, a, cogIds, comments, operatorId, new Timestamp(System.currentTimeMillis()), CAP_VERSION);
            conn.commit();
            // A duplicate comes back marked, after a commit that has nothing to write.
            return a;
        }
        catch (Exception e)
        {
            conn.rollback();
            logger.log(Level.WARNING, "AlertsService.postAlert: " + e, e);
            return null;
        }
        finally
        {
            DatabaseManager.closeConnection(conn);
        }
    }

    /**
     * Writes the next posted version of an alert, sent at the given time, as postAlert describes,
     * without committing; a duplicate comes back marked and nothing is written.
     */
    private AlertBean post(Connection conn, AlertBean a, Vector cogIds, String comments, long operatorId, Timestamp sent,
        String capVersion) throws SQLException
    {
        long id = a.getId(), cogId = a.getCogId();
        // The lookup binds cogId twice, then the identifier and sender.
        ResultSet rs = query(conn, ac.SQL_LOOKUP_ALERT_ID_BY_MESSAGE_ID, cogId, cogId, a.getIdentifier(), a.getSender());
        boolean duplicate = false;
        // Rows of this same alert and COG, such as its earlier versions, are not duplicates; any
        // row belonging to another alert or COG is.
        while (rs.next())
            duplicate |= rs.getLong(1) != id || rs.getLong(2) != cogId;
        close(rs);
        if (duplicate)
        {
            a.setDuplicateIdentifier(true);
            return a;
        }
        rs = query(conn, ac.SQL_GET_NEXT_VERSION, id, cogId);
        // Example: a query result of 3 makes this version 3; no row, or a 0, makes it 1.
        long version = rs.next() ? rs.getLong(1) : 0;
        close(rs);
        if (version == 0)
            version = 1;
        // now is the posting time, while sent can be older when it comes from a CAP alert.
        Timestamp now = new Timestamp(System.currentTimeMillis());
        a.setVersionNum(version);
        a.setPostDate(now);
        // The bean is changed in place and returned, so the caller sees the new version and dates.
        a.setReceivedDate(sqlDate(now));
        AlertInfoBean first = a.getAlertInfoList().isEmpty() ? null : (AlertInfoBean)a.getAlertInfoList().get(0);
        // The archive row keeps the names of status, scope and type beside their ids, and stores
        // the send time a second time as CAP text.
        exec(conn, ac.SQL_INSERT_ALERT_ARC, id, cogId, version, a.getIdentifier(), a.getSender(), sent,
            a.getStatus().getId(), a.getStatus().getCogSourceId(), a.getStatus().getName(),
            a.getScope().getId(), a.getScope().getCogSourceId(), a.getScope().getName(),
            a.getMsgType().getId(), a.getMsgType().getCogSourceId(), a.getMsgType().getName(),
            a.getPassword(), a.getSource(), a.getRestriction(), a.getAddresses(), a.getNote(), a.getReferences(),
            a.getIncidents(), first == null ? null : first.getEvent(), latestExpiry(a), a.getName(), a.getIsNwem(),
            iso8601(sent), now, capVersion);
        for (Iterator it = items(a.getHandlingCodes()); it.hasNext(); )
        {
            AlertHandlingCodeBean code = (AlertHandlingCodeBean)it.next();
            // The code bean's id is not updated here; a generated id goes only into the row.
            if (code.getCode() != null && code.getCode().length() > 0)
                exec(conn, ac.SQL_INSERT_CAPALERT_HANDLING_CODE_ARC, newId(code.getId()), id, cogId, version, code.getCode());
        }
        for (Iterator it = items(a.getAlertInfoList()); it.hasNext(); )
        {
            AlertInfoBean info = (AlertInfoBean)it.next();
            // Info ids are written back, so writeInfoChildren and the caller see them.
            info.setId(newId(info.getId()));
            info.setCapAlertId(id);
            info.setCogId(cogId);
            exec(conn, ac.SQL_INSERT_ALERTINFO_ARC, info.getId(), id, cogId, version, info.getEvent(),
                info.getUrgency().getId(), info.getUrgency().getCogSourceId(), info.getUrgency().getName(),
                info.getSeverity().getId(), info.getSeverity().getCogSourceId(), info.getSeverity().getName(),
                info.getCertainty().getId(), info.getCertainty().getCogSourceId(), info.getCertainty().getName(),
                info.getDescription(), info.getCategory(), info.getLanguage(), info.getAudience(), info.getEventCode(),
                info.getEffectiveDate(), info.getOnsetDate(), info.getExpiresDate(), info.getSenderName(),
                info.getHeadline(), info.getInstruction(), info.getWebLink(), info.getContact(), info.getParameter(),
                info.getDuration(), info.getGeoCodeString(), iso8601(info.getEffectiveDate()),
                iso8601(info.getOnsetDate()), iso8601(info.getExpiresDate()));
            writeInfoChildren(conn, info, version);
        }
        // bind stores Boolean.FALSE as 0.
        exec(conn, ac.SQL_INSERT_POST_STATUS, id, version, cogId, ALERTS_APP_ID, ac.DB_PARENT_APPLICATION_COG_SOURCE_ID,
            operatorId, now, Boolean.FALSE, comments);
        // Each recipient must be a Number. One item row is written per element, duplicates
        // included.
        for (Iterator it = cogIds.iterator(); it.hasNext(); )
            exec(conn, ac.SQL_INSERT_POST_STATUS_ITEM, id, version, cogId, ((Number)it.next()).longValue(),
                a.getSensitiveAccess(), a.getReleaseAuthority());
        // The flag row takes the bean's active flag; postCap sets it to 1.
        exec(conn, SQL_INSERT_ALERT_ARC_FLAG, id, cogId, version, a.getActivePostFlag());
        return a;
    }

    /** Sets the active flag of a posted version; returns the alert with the new flag, or null when no such version was posted. */
    public AlertBean setPostedAlertActivation(AlertBean a, short level) throws Exception
    {
        Connection conn = DatabaseManager.getConnection();
        try
        {
            // The update's row count shows whether that version exists. The commit runs even when
            // 0 rows changed.
            int rows = exec(conn, ac.SQL_POSTED_ALERT_ACTIVATION, level, a.getId(), a.getCogId(), a.getVersionNum());
            conn.commit();
            if (rows == 0)
                return null;
            a.setActivePostFlag(level);
            return a;
        }
        finally
        {
            DatabaseManager.closeConnection(conn);
        }
    }

    /** The number of attachments of the alert that are waiting to be posted. */
    public int fetchAttachInfo(AlertBean a) throws Exception
    {
        Connection conn = DatabaseManager.getConnection();
        try
        {
            // Version 0 counts working attachments; any other number counts that posted version's
            // attachments.
            ResultSet rs = a.getVersionNum() == 0
                ? query(conn, ac.SQL_ATTACHMENTS, ALERTS_APP_ID, a.getId(), a.getCogId())
                : query(conn, ac.SQL_ATTACHMENTS_ARC, ALERTS_APP_ID, a.getId(), a.getCogId(), a.getVersionNum());
            // The first column of the first row, or 0 when there is no row.
            int count = rs.next() ? rs.getInt(1) : 0;
            close(rs);
            return count;
        }
        finally
        {
            DatabaseManager.closeConnection(conn);
        }
    }

    /**
     * On a local server, stores in its database the working alerts (version 0) the central server
     * sent: one alert, or the lists of fetchAlertsList. The central server has nothing to store.
     */
    public void syncLocalToRemote(Object data) throws Exception
    {
        // With no helper the method carries on, as on a local server.
        if (helper != null && !helper.isLocalServer())
            return;
        if (data instanceof AlertBean)
        {
            // Posted versions are skipped, and a save that returns null is not reported.
            if (((AlertBean)data).getVersionNum() == 0)
                saveAlert((AlertBean)data);
        }
        else if (data instanceof Vector)
        {
            // Recursion walks nested Vectors, such as the three lists of fetchAlertsList; anything
            // that is neither an alert nor a Vector is ignored.
            for (Iterator it = ((Vector)data).iterator(); it.hasNext(); )
                syncLocalToRemote(it.next());
        }
    }

    // ------------------------------------------------------------------ CAP alerts of the interop server

    /** The posted alerts a COG may see that were sent at or after a time, as CAP alerts, one per posted version. */
    public CAPAlert[] getCAPFromDate(long sinceMillis, int cogId) throws Exception
    {
        // A null COG type keeps both the posted-to and posted-by alerts, and CAP_VERSION picks
        // which versions are read.
        return fetchCapByDate(sinceMillis, cogId, AlertsConstants.DATE_TYPE_SENT, null, CAP_VERSION);
    }

    /**
     * Posts a CAP alert that the interop server sends as XML: it becomes a posted version of a new
     * alert (the given id, or a new one), as if posted from the desktop, with its XML kept in
     * CapAlertArc. The mail list holds the recipient COGs (id 0 for every COG); without one the
     * alert goes to the sending COG. A message id already posted is refused. Returns the alert's id.
     */
    public long postCap(String xml, String messageId, List mailList, long cogId, long operatorId, long id, String capVersion)
        throws Exception
    {
        CAPAlertTranslator translator = new CAPAlertTranslator();
        // The XML is parsed, turned into a CAPAlert and then into an alert bean, so a parse
        // failure throws before any connection is taken.
        AlertBean a = translator.capAlertToAlertBean(translator.XMLToCAPAlert(CAPv2Handler.getDocumentFromString(xml)));
        // A zero or negative id gets a generated one.
        a.setId(newId(id));
        a.setCogId(cogId);
        // CAP alerts posted here start active.
        a.setActivePostFlag((short)1);
        Vector cogIds = new Vector();
        // The mail list holds TIESimpleCOG entries, and only their ids are used.
        for (Iterator it = items(mailList); it.hasNext(); )
            cogIds.add(new Long(((TIESimpleCOG)it.next()).getId()));
        // An empty or null list sends the alert to the posting COG itself.
        if (cogIds.isEmpty())
            cogIds.add(new Long(cogId));
        // Uses the CAP send time when the alert has one, otherwise now.
        Timestamp sent = a.getSentDate() == null ? new Timestamp(System.currentTimeMillis()) : timestamp(a.getSentDate());
        Connection conn = DatabaseManager.getConnection();
        try
        {
            // post writes nothing for a duplicate. Raising it here makes the catch roll back and
            // passes the error to the caller.
            if (post(conn, a, cogIds, null, operatorId, sent, capVersion).hasDuplicateIdentifier())
                throw new SQLException("CAP alert " + messageId + " was already posted");
            // The XML is stored under the message id, in the same transaction as the posted
            // version.
            exec(conn, ac.SQL_INSERT_CAP_ALERT_ARC, a.getId(), messageId, cogId, xml);
            conn.commit();
            return a.getId();
        }
        catch (Exception e)
        {
            conn.rollback();
            throw e;
        }
        finally
        {
            DatabaseManager.closeConnection(conn);
        }
    }

    /**
     * The latest posted version a COG may see of the alert with a message id, sender:identifier
     * (or the identifier alone, as noSender asks), as a CAP alert; null when there is none.
     */
    public CAPAlert fetchCapById(String messageId, long cogId, boolean noSender) throws Exception
    {
        // The last colon splits sender from identifier: for "a:b:c" the sender is "a:b" and the
        // identifier is "c".
        int colon = messageId.lastIndexOf(':');
        Connection conn = DatabaseManager.getConnection();
        try
        {
            // Without a colon, the whole text is the identifier. With one, the identifier is bound
            // before the sender.
            ResultSet rs = noSender || colon < 0
                ? query(conn, ac.SQL_LOOKUP_ALERT_ID_BY_MESSAGE_ID_NO_SENDER, cogId, cogId, messageId)
                : query(conn, ac.SQL_LOOKUP_ALERT_ID_BY_MESSAGE_ID, cogId, cogId, messageId.substring(colon + 1), messageId.substring(0, colon));
            long[] key = null;
            // Keeps the row with the highest third column, the version; on ties the first row
            // stays.
            while (rs.next())
                if (key == null || rs.getLong(3) > key[2])
                    key = new long[] { rs.getLong(1), rs.getLong(2), rs.getLong(3) };
            close(rs);
            return key == null ? null : capAlert(conn, key[0], key[1], key[2]);
        }
        finally
        {
            DatabaseManager.closeConnection(conn);
        }
    }

    /**
     * The posted versions of one CAP version that a COG may see, posted (dateType postedDate) or
     * sent at or after a time, as CAP alerts. A COG type (AlertsConstants.COG_TYPE) keeps only the
     * alerts posted to the COG or only those posted by it, besides those posted to every COG: the
     * other column is matched against -1, which no COG has.
     */
    public CAPAlert[] fetchCapByDate(long sinceMillis, long cogId, String dateType, String cogType, String capVersion) throws Exception
    {
        // The since time is formatted in UTC with a fixed +00:00 suffix, so 0 ms gives "1970-01-01
        // 00:00:00+00:00".
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        Connection conn = DatabaseManager.getConnection();
        try
        {
            // DATE_TYPE_SENT selects the sent-date query; any other value, null included, selects
            // the posted-date one. POSTED_TO_COG binds (cogId, -1), and POSTED_BY_COG binds (-1,
            // cogId).
            ResultSet rs = query(conn, AlertsConstants.DATE_TYPE_SENT.equals(dateType) ? ac.SQL_GET_ALERTS_BY_DATE : ac.SQL_GET_ALERTS_BY_POSTED_DATE,
                AlertsConstants.POSTED_BY_COG.equals(cogType) ? -1L : cogId, AlertsConstants.POSTED_TO_COG.equals(cogType) ? -1L : cogId,
                f.format(new Date(sinceMillis)) + "+00:00", capVersion);
            Vector keys = new Vector();
            // Keys are read out and the cursor closed before capAlert runs its own queries on the
            // connection.
            while (rs.next())
                keys.add(new long[] { rs.getLong(1), rs.getLong(2), rs.getLong(3) });
            close(rs);
            CAPAlert[] alerts = new CAPAlert[keys.size()];
            for (int i = 0; i < alerts.length; i++)
            {
                long[] key = (long[])keys.get(i);
                // A version that capAlert cannot find leaves null in the array.
                alerts[i] = capAlert(conn, key[0], key[1], key[2]);
            }
            return alerts;
        }
        finally
        {
            DatabaseManager.closeConnection(conn);
        }
    }

    /**
     * The XML of the CAP alerts a COG may see that match every search term; a term is
     * xpath=<an XPath> (Oracle's XMLType existsNode, see SQL_SELECT_CAP_BY_XPATH). Polygon terms
     * have no statement here and are refused.
     */
    public String[] fetchCapBySearch(List terms, long cogId) throws Exception
    {
        Vector found = null;
        // Matches are intersected term by term.
        for (Iterator it = items(terms); it.hasNext(); )
        {
            String term = (String)it.next();
            // One unsupported term fails the whole search.
            if (!term.startsWith("xpath="))
                throw new IllegalArgumentException("Unsupported CAP search term " + term);
            // substring(6) drops the "xpath=" prefix.
            Vector matches = new Vector(Arrays.asList(fetchCapByXPath(term.substring(6), cogId)));
            // retainAll compares the XML strings with equals, so an alert stays only if it matches
            // every term.
            if (found == null)
                found = matches;
            else
                found.retainAll(matches);
        }
        // With no terms the result is an empty array, not every alert.
        return found == null ? new String[0] : (String[])found.toArray(new String[found.size()]);
    }

    /** The XML of the CAP alerts a COG may see that have a node matching an XPath, newest first. */
    public String[] fetchCapByXPath(String xpath, long cogId) throws Exception
    {
        Connection conn = DatabaseManager.getConnection();
        try
        {
            Vector xml = new Vector();
            // Binds cogId twice, then the XPath text.
            ResultSet rs = query(conn, ac.SQL_SELECT_CAP_BY_XPATH, cogId, cogId, xpath);
            while (rs.next())
                xml.add(rs.getString(1));
            close(rs);
            return (String[])xml.toArray(new String[xml.size()]);
        }
        finally
        {
            DatabaseManager.closeConnection(conn);
        }
    }

    /** One posted version as a CAP alert with its codes and info blocks, or null when there is none. */
    private CAPAlert capAlert(Connection conn, long id, long cogId, long version) throws SQLException
    {
        // Alert-level fields come from the first row only.
        ResultSet rs = query(conn, ac.SQL_GET_ALERTS_BY_ALERT_ID, id, cogId, version);
        CAPAlert cap = null;
        if (rs.next())
        {
            cap = new CAPAlert();
            cap.setIdentifier(rs.getString(1));
            cap.setSender(rs.getString(2));
            // The send time is kept as the stored text.
            cap.setSent(rs.getString(3));
            cap.setStatus(rs.getString(4));
            cap.setMsgType(rs.getString(5));
            cap.setPassword(rs.getString(6));
            cap.setSource(rs.getString(7));
            cap.setScope(rs.getString(8));
            cap.setRestriction(rs.getString(9));
            cap.setAddresses(rs.getString(10));
            cap.setNote(rs.getString(11));
            cap.setReferences(rs.getString(12));
            cap.setIncidents(rs.getString(13));
        }
        close(rs);
        if (cap == null)
            return null;
        // The first column of each handling code row goes into the code array.
        cap.setCode(columns(conn, ac.SQL_GET_HANDLING_CODES_BY_ALERT_ID, 1, id, cogId, version)[0]);
        Vector infos = new Vector(), infoIds = new Vector(), eventCodes = new Vector();
        // Info blocks are selected by alert and COG only; the version is not bound here.
        rs = query(conn, ac.SQL_GET_ALERT_INFOS_BY_ALERT_ID, id, cogId);
        while (rs.next())
        {
            CAPAlertInfo info = new CAPAlertInfo();
            info.setEvent(rs.getString(1));
            info.setUrgency(rs.getString(2));
            info.setSeverity(rs.getString(3));
            info.setCertainty(rs.getString(4));
            info.setLanguage(rs.getString(5));
            info.setAudience(rs.getString(6));
            info.setSenderName(rs.getString(11));
            info.setHeadline(rs.getString(12));
            info.setDescription(rs.getString(13));
            info.setInstruction(rs.getString(14));
            info.setWeb(rs.getString(15));
            info.setContact(rs.getString(16));
            info.setEffective(rs.getString(19));
            info.setOnset(rs.getString(20));
            info.setExpires(rs.getString(21));
            infos.add(info);
            // Column 18 holds the info id used to read the block's children.
            infoIds.add(new Long(rs.getLong(18)));
            // Column 7, split on commas, is kept as a fallback for the event codes.
            eventCodes.add(split(rs.getString(7)));
        }
        close(rs);
        // Children are read after the info cursor is closed, by index, so infos, infoIds and
        // eventCodes stay aligned.
        for (int i = 0; i < infos.size(); i++)
        {
            CAPAlertInfo info = (CAPAlertInfo)infos.get(i);
            long infoId = ((Long)infoIds.get(i)).longValue();
            info.setCategory(columns(conn, ac.SQL_GET_ALERT_CATEGORIES_BY_INFO_ID, 1, id, infoId, cogId)[0]);
            info.setResponseTypes(columns(conn, ac.SQL_GET_RESPONSE_TYPES_BY_INFO_ID, 1, id, infoId, cogId)[0]);
            // event codes from their rows, else from the info's text, which an alert posted through the interop server keeps
            String[][] codes = columns(conn, ac.SQL_GET_TARGETING_CODE_BY_INFO_ID, 2, id, infoId, cogId);
            String[][] parameters = columns(conn, ac.SQL_GET_PARAMETER_BY_INFO_ID, 2, id, infoId, cogId);
            info.setEventCode(codes[0].length == 0 ? (String[])eventCodes.get(i) : codes[0]);
            // Names exist only for codes read from rows; fallback codes have none.
            info.setEventCodeNames(codes[0].length == 0 ? null : codes[1]);
            info.setParameter(parameters[0]);
            info.setParameterNames(parameters[1]);
            Vector resources = new Vector();
            rs = query(conn, ac.SQL_GET_ALERT_RESOURCES_BY_INFO_ID, id, infoId, cogId);
            while (rs.next())
            {
                CAPAlertResource r = new CAPAlertResource();
                r.setResourceDesc(rs.getString(1));
                r.setUri(rs.getString(2));
                r.setMimeType(rs.getString(3));
                r.setSize(rs.getLong(4));
                r.setDigest(rs.getString(5));
                r.setDerefUri(rs.getString(6));
                resources.add(r);
            }
            close(rs);
            info.setResource((CAPAlertResource[])resources.toArray(new CAPAlertResource[resources.size()]));
            Vector areas = new Vector(), areaIds = new Vector();
            // Column 4 holds the area id used for the shape queries.
            rs = query(conn, ac.SQL_GET_ALERT_AREA_BY_INFO_ID, id, infoId, cogId);
            while (rs.next())
            {
                CAPAlertArea area = new CAPAlertArea();
                area.setAreaDesc(rs.getString(1));
                area.setAltitude(rs.getString(2));
                area.setCeiling(rs.getString(3));
                areas.add(area);
                areaIds.add(new Long(rs.getLong(4)));
            }
            close(rs);
            for (int j = 0; j < areas.size(); j++)
            {
                CAPAlertArea area = (CAPAlertArea)areas.get(j);
                long areaId = ((Long)areaIds.get(j)).longValue();
                String[][] geocodes = columns(conn, ac.SQL_GET_ALERT_GEOCODE_BY_AREA_ID, 2, id, areaId, cogId);
                area.setPolygon(columns(conn, ac.SQL_GET_ALERT_POLYGON_BY_AREA_ID, 1, id, areaId, cogId)[0]);
                area.setCircle(columns(conn, ac.SQL_GET_ALERT_CIRCLE_BY_AREA_ID, 1, id, areaId, cogId)[0]);
                area.setGeocode(geocodes[0]);
                area.setGeocodeNames(geocodes[1]);
            }
            info.setArea((CAPAlertArea[])areas.toArray(new CAPAlertArea[areas.size()]));
        }
        cap.setInfo((CAPAlertInfo[])infos.toArray(new CAPAlertInfo[infos.size()]));
        return cap;
    }

    /** The first columns of a query's rows as text, one array a column; rows without a first value are left out. */
    private static String[][] columns(Connection conn, String sql, int count, Object... values) throws SQLException
    {
        // Example with count 2: rows (A,a), (null,x), (B,b) give {A,B} and {a,b}. The middle row
        // is skipped because its first value is null.
        Vector rows = new Vector();
        ResultSet rs = query(conn, sql, values);
        // The first-column test is repeated for each column, but it depends only on the row, so a
        // row is either taken whole or skipped.
        while (rs.next())
            for (int i = 1; i <= count && rs.getString(1) != null; i++)
                rows.add(rs.getString(i));
        close(rs);
        // Values fill the columns row by row: the i-th value goes to column i mod count, row i div
        // count.
        String[][] columns = new String[count][rows.size() / count];
        for (int i = 0; i < rows.size(); i++)
            columns[i % count][i / count] = (String)rows.get(i);
        return columns;
    }

    /** A comma-separated text as its values; none for an empty text. */
    private static String[] split(String text)
    {
        // String.split drops trailing empty parts, so "a,b," gives two values.
        return text == null || text.length() == 0 ? new String[0] : text.split(",");
    }

    // ------------------------------------------------------------------ helpers

    /** The elements of a list the client may leave null. */
    private static Iterator items(java.util.Collection c)
    {
        // Lets loops run over nothing instead of failing on a null list.
        return c == null ? java.util.Collections.emptyIterator() : c.iterator();
    }

    private static long newId(long id)
    {
        // Zero or negative ids are replaced by a generated one.
        return id > 0 ? id : DatabaseManager.genUniqueID();
    }

    /** The received date as the alert bean holds it: a java.sql.Date keeping the time of day. */
    private static java.sql.Date sqlDate(Timestamp t)
    {
        // The milliseconds are kept, so the time of day survives in the Date.
        return t == null ? null : new java.sql.Date(t.getTime());
    }

    private static Timestamp timestamp(Date d)
    {
        // Null stays null, and a Timestamp is returned as it is, keeping its nanoseconds.
        return (d == null || d instanceof Timestamp) ? (Timestamp)d : new Timestamp(d.getTime());
    }

    /** A date in the CAP form, such as 2003-06-17T14:57:00-07:00 (UTC as +00:00, never "Z"), or null. */
    private static String iso8601(Date d)
    {
        // Formatted in the server's default time zone, so the offset written follows that zone.
        return d == null ? null : java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx")
            .format(java.time.Instant.ofEpochMilli(d.getTime()).atZone(java.time.ZoneId.systemDefault()));
    }

    /** Runs a query with its values bound in order; close the result with close(ResultSet). */
    private static ResultSet query(Connection conn, String sql, Object... values) throws SQLException
    {
        // The statement stays open with its result set; close(ResultSet) closes both through the
        // statement.
        return bind(conn.prepareStatement(sql), values).executeQuery();
    }

    private static int exec(Connection conn, String sql, Object... values) throws SQLException
    {
        // The statement is closed even when the update fails; the result is the update count.
        PreparedStatement ps = bind(conn.prepareStatement(sql), values);
        try
        {
            return ps.executeUpdate();
        }
        finally
        {
            ps.close();
        }
    }

    private static PreparedStatement bind(PreparedStatement ps, Object[] values) throws SQLException
    {
        for (int i = 0; i < values.length; i++)
        {
            Object v = values[i];
            // Booleans become 1 or 0. Plain java.util.Date values, java.sql.Date included, become
            // Timestamps so the time of day is kept.
            if (v instanceof Boolean)
                v = new Integer(((Boolean)v).booleanValue() ? 1 : 0);
            else if (v instanceof Date && !(v instanceof Timestamp))
                v = new Timestamp(((Date)v).getTime());
            // Placeholders are 1-based, so value i goes to placeholder i + 1.
            ps.setObject(i + 1, v);
        }
        return ps;
    }

    private static void close(ResultSet rs) throws SQLException
    {
        // Closing the statement also closes its current result set.
        rs.getStatement().close();
    }
}
