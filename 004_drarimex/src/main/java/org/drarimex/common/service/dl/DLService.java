/*
 * Answers distribution-list requests that arrive as transport messages, reading and writing the
 * DistributionList, DistributionListCogs and CMISOperationsGroup tables and sending each result
 * back through the service helper. onMessageReceived dispatches on the message's "type" string to
 * one private or public data method, then wraps its result in an OperationResponseMsg built from
 * the request. Insert, update and delete of a list touch the parent row and its COG rows and
 * finish with a single commit or rollback chosen by the sign of a running row count. Every data
 * method gets its connection from getConnection, which caches one connection in a field and probes
 * it before reuse. start must run first, because it supplies the logger and helper that the other
 * methods use.
 */
package org.drarimex.common.service.dl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.client.app.dl.model.DistributionListBean;
import org.drarimex.client.app.dl.model.DistributionListCogBean;
import org.drarimex.client.component.common.COGFilterSelectionCriteria;
import org.drarimex.common.Utilities;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.CMISServiceHelper;
import org.drarimex.common.service.dl.msg.DistributionListOperationRequestMsg;
import org.drarimex.common.tie.TIESimpleCOG;
import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

public class DLService implements CMISService {

    /**
     * Helper supplied by start and used only to send replies; null until start runs.
     */
    private CMISServiceHelper csh = null;
    /**
     * Stays null until start runs, so any message handling or database call before start fails on
     * its first log call.
     */
    private Logger logger = null;
    /**
     * Single connection shared by every data method and handed out by getConnection, which
     * replaces it when it is null, closed or fails the probe query.
     */
    private Connection mDbConnection = null;


    /**
     * The info line is logged through the parameter, because the logger field is assigned only
     * after it.
     */
    public void start(CMISServiceHelper csh, Logger logger)
        throws Exception  {
        this.csh = csh;
        logger.info("Distribution List Service started.");
        this.logger = logger;
    }

    public void stop()  {
    }

    /**
     * Always reports 1, whatever the state of the helper or the connection.
     */
    public int getStatus()  {
        return 1;
    }

    /**
     * Only DistributionListOperationRequestMsg instances are claimed; every other message type
     * returns false.
     */
    public boolean isMessageRelevant(TransportMsg tmsg)  {
        boolean handle = false;

        if (tmsg instanceof DistributionListOperationRequestMsg)  {
            handle = true;
        }

        return(handle);
    }

    /**
     * Each recognised type sends exactly one reply. A type matching no branch, or a message of
     * another class, sends nothing, yet the method still returns true.
     */
    public boolean onMessageReceived(TransportMsg tmsg)  {
        TransportMsg response = null;

        if (tmsg instanceof DistributionListOperationRequestMsg) {
            // Matching is exact and case-sensitive, so "getCogs" (COGs of one list) and "getCOGs"
            // (COGs of several lists) are separate operations.
            String type = tmsg.getStringProperty("type");
            if (type.equals("getDistributionList")) {
                long operatorId = tmsg.getLongProperty("operatorId");
                Vector dls = getAllDistributionLists(tmsg.getLongProperty("cogId"), operatorId);
                // The reply is constructed from the request message itself, and the list of beans
                // goes under the "data" key.
                response = new OperationResponseMsg( (DistributionListOperationRequestMsg) tmsg);
                response.setObjectProperty("data", dls);

                try {
                    this.csh.sendMessage(response);
                }
                catch (Exception e) {
                    this.logger.info("DL Service - TransportException sending response");
                }
            }
            else if (type.equals("getCogs")) {
                Vector cogs = getDistributionListCogs(tmsg.getLongProperty("distribListId"), tmsg.getLongProperty("distribListCogId"));
                response = new OperationResponseMsg( (DistributionListOperationRequestMsg) tmsg);
                response.setObjectProperty("data", cogs);

                try {
                    this.csh.sendMessage(response);
                }
                catch (Exception e) {
                    this.logger.info("DL Service - TransportException sending response");
                }
            }
            else if (type.equals("add")) {
                // Insert, edit and delete reply only with a boolean "success" flag, not with the
                // affected bean.
                boolean b = insertDistributionList((DistributionListBean)tmsg.getObjectProperty("data"));
                response = new OperationResponseMsg( (DistributionListOperationRequestMsg) tmsg);
                response.setBooleanProperty("success", b);

                try {
                    this.csh.sendMessage(response);
                }
                catch (Exception e) {
                    this.logger.info("DL Service - TransportException sending response");
                }
            }
            else if (type.equals("edit")) {
                // An edit with no DistributionList row matching the bean's id and cogId comes back
                // as success false.
                boolean b = updateDistributionList((DistributionListBean)tmsg.getObjectProperty("data"));
                response = new OperationResponseMsg( (DistributionListOperationRequestMsg) tmsg);
                response.setBooleanProperty("success", b);

                try {
                    this.csh.sendMessage(response);
                }
                catch (Exception e) {
                    this.logger.severe("DL Service - TransportException sending response");
                }
            }
            else if (type.equals("delete")) {
                boolean b = deleteDistributionList((DistributionListBean)tmsg.getObjectProperty("data"));
                response = new OperationResponseMsg( (DistributionListOperationRequestMsg) tmsg);
                response.setBooleanProperty("success", b);

                try {
                    this.csh.sendMessage(response);
                }
                catch (Exception e) {
                    this.logger.severe("DL Service - TransportException sending response");
                }
            }
            else if (type.equals("getAllCOGs")) {
                // In this branch "cogId" is the COG to leave out of the result, not a filter on
                // the COGs that are returned.
                long excludedCogId = tmsg.getLongProperty("cogId");
                boolean criteriaFound = false;
                COGFilterSelectionCriteria criteria = null;
                // The criteria are optional. If the property is absent or null, or if reading or
                // casting it throws, the unfiltered overload is used instead.
                try {
                    criteria = (COGFilterSelectionCriteria)tmsg.getObjectProperty("cogCriteria");
                    if (criteria != null) {
                        criteriaFound = true;
                    }
                }
                catch(Exception e) {
                    criteriaFound = false;
                }
                Vector cogs = null;
                if (criteriaFound){
                    cogs = getAllCOGs(excludedCogId, criteria);
                }
                else {
                    cogs = getAllCOGs(excludedCogId);
                }
                response = new OperationResponseMsg( (DistributionListOperationRequestMsg) tmsg);
                response.setObjectProperty("data", cogs);

                try {
                    this.csh.sendMessage(response);
                }
                catch (Exception e) {
                    this.logger.severe("DL Service - TransportException sending response");
                }
            }
            else if (type.equals("getCOGs")) {
                // "dls" is read as a Vector of TIESimpleCOG, and getCOGs takes each element's id
                // as a distribution list id.
                Vector cogs = getCOGs( (Vector) tmsg.getObjectProperty("dls"));
                response = new OperationResponseMsg( (DistributionListOperationRequestMsg) tmsg);
                response.setObjectProperty("data", cogs);

                try {
                    this.csh.sendMessage(response);
                }
                catch (Exception e) {
                    this.logger.severe("DL Service - TransportException sending response");
                }
            }
        }

        // Always true, even when the type was unknown or the reply could not be sent.
        return (true);
    }


    /**
     * Assigns the bean a fresh id, inserts the list row and then its COG rows on the shared
     * connection, and commits only when the combined count stays non-negative. If a step throws,
     * the catch returns false, but the finally block still runs first and commits or rolls back
     * using whatever numRowsUpdated held at that moment.
     */
    private boolean insertDistributionList(DistributionListBean dl)  {
        // populate the DistributionList  and DistributionListCog
        // tables in a single transaction
        Connection con = null;
        PreparedStatement ps = null;
        // Starts at 1, not -1, so the outcome depends only on the later counts. For example, an
        // insert that returns 0 rows skips the COG rows, leaves 0, commits and reports success.
        int numRowsUpdated = 1;
        String query = "INSERT INTO DistributionList (id, cogId, name, description, operatorId, isPublic) VALUES (?, ?, ?, ?, ?, ?) ";

        try {
            con = this.getConnection();
            // The new id is written into the caller's bean before the insert, and
            // insertDistributionListCogs reads it back from the bean as distribListId.
            dl.setId(Utilities.genUniqueID() );

            ps = con.prepareStatement(query);
            ps.setLong(1, dl.getId());
            ps.setLong(2, dl.getCogId());
            ps.setString(3, dl.getName());
            ps.setString(4, dl.getDescription());
            ps.setLong(5, dl.getOperatorId());

            // The isPublic flag is stored as the number 1 or 0, the same encoding the read queries
            // test with isPublic = 1 and isPublic = 0.
            if (dl.isPublic() == true) {
                ps.setLong(6, 1);
            }
            else {
                ps.setLong(6, 0);
            }

            // COG rows are written only when the parent row was inserted. Their helper returns -1
            // on failure, which turns the finally block to rollback.
            numRowsUpdated = ps.executeUpdate();
            if (numRowsUpdated > 0)  {
                numRowsUpdated = insertDistributionListCogs(dl, con);
            }
        }
        catch (Exception e) {
            this.logger.severe("Error inserting distribution list!" + e.toString() +
                               "\nQuery = " + query);
            return false;
        }
        finally {
            // The statement is closed before commit or rollback, and a failure to close it is
            // ignored.
            if (ps != null) try {ps.close();} catch (SQLException e) { }

            // commit or rollback and release the transaction
            try {
                // Any non-negative count commits, including 0 from a list with no COGs. Only -1
                // from a failed COG insert rolls back.
                if (numRowsUpdated >= 0) {
                    con.commit();
                }
                else {
                    con.rollback();
                    this.logger.info("Rolling back insert of distribution list");
                }
            }
            catch (Exception ex) { numRowsUpdated = -1; }

            DatabaseManager.closeConnection(con);
        }

        // Reached only when the try block finished without an exception; the catch returns
        // earlier.
        return numRowsUpdated >= 0;
    }


    /**
     * Replaces a list in place: it updates the parent row matched on both id and cogId, then
     * deletes all its COG rows and re-inserts those in the bean, all within one commit or
     * rollback.
     */
    private boolean updateDistributionList(DistributionListBean dl)  {
        // update both the DistributionList  and DistributionListCog
        // tables in a single transaction
        Connection con = null;
        PreparedStatement ps = null;
        // Starts at -1, so an exception before executeUpdate leads the finally block to roll back.
        int numRowsUpdated = -1;
        String query = "UPDATE DistributionList SET name = ?, description = ?, operatorId = ?, isPublic = ? WHERE id = ? AND cogId = ?";
        boolean rowMatched = false;

        try {
            con = this.getConnection();
            ps = con.prepareStatement(query);
            ps.setString(1, dl.getName());
            ps.setString(2, dl.getDescription());
            ps.setLong(3, dl.getOperatorId());

            if (dl.isPublic() == true) {
                ps.setLong(4, 1);
            }
            else {
                ps.setLong(4, 0);
            }

            ps.setLong(5, dl.getId());
            ps.setLong(6, dl.getCogId());

            numRowsUpdated = ps.executeUpdate();
            // Kept apart from numRowsUpdated, which is overwritten by the COG steps. When no row
            // matched, the count 0 still commits, an empty change, but the method reports false.
            rowMatched = numRowsUpdated > 0;
            if (numRowsUpdated > 0)  {
                // Delete then insert: a failed delete (-1) skips the insert and rolls back, while
                // 0 rows deleted is normal for a list without COGs.
                numRowsUpdated = deleteDistributionListCogs(dl, con);
                if (numRowsUpdated >= 0) {
                    numRowsUpdated = insertDistributionListCogs(dl, con);
                }
            }
        }
        catch (Exception e) {
            this.logger.severe("Error updating distribution list!" + e.toString() +
                               "\nQuery = " + query);
            return false;
        }
        finally {
            if (ps != null) try {ps.close();} catch (SQLException e) { }

            // commit or rollback and release the transaction
            try {
                if (numRowsUpdated >= 0) {
                    con.commit();
                }
                else {
                    con.rollback();
                    this.logger.warning("Rolling back update of distribution list");
                }
            }
            catch (Exception ex) { }

            DatabaseManager.closeConnection(con);
        }

        // Example: one row updated, two COG rows deleted, three inserted gives rowMatched true and
        // a count of 1 from the last insert, so the method returns true.
        return rowMatched && numRowsUpdated >= 0;
    }


    /**
     * Removes the list's COG rows before the list row itself, so no DistributionListCogs rows are
     * left for a removed list, and commits both or rolls both back.
     */
    private boolean deleteDistributionList(DistributionListBean dl)  {
        // delete both the DistributionList and DistributionList Cog
        // entries in the database in a single transaction
        Connection con = null;
        PreparedStatement ps = null;
        int numRowsUpdated = -1;
        String query = "DELETE FROM DistributionList WHERE id = ? AND cogId = ?";

        try {
            con = this.getConnection();

            // The parent delete runs only if the child delete did not fail. Deleting zero rows of
            // either kind still commits and reports success.
            numRowsUpdated = deleteDistributionListCogs(dl, con);
            if (numRowsUpdated >= 0) {
                ps = con.prepareStatement(query);
                ps.setLong(1, dl.getId());
                ps.setLong(2, dl.getCogId());
                numRowsUpdated = ps.executeUpdate();
            }
        }
        catch (Exception e) {
            this.logger.severe("Error deleting distribution list!" + e.toString() +
                               "\nQuery = " + query);
            return false;
        }
        finally {
            if (ps != null) try {ps.close();} catch (SQLException e) { }

            // commit or rollback and release the transaction
            try {
                if (numRowsUpdated >= 0) {
                    con.commit();
                }
                else {
                    con.rollback();
                    this.logger.warning("Rolling back delete of distribution list");
                }
            }
            catch (Exception ex) { }

            DatabaseManager.closeConnection(con);
        }

        return numRowsUpdated >= 0;
    }


    /**
     * Inserts one DistributionListCogs row per bean in the list's COG vector, each keyed by the
     * list's id and cogId. It returns the row count of the last insert rather than a total, 0 when
     * nothing was inserted, or -1 on any failure. It neither commits nor closes the connection,
     * which the caller owns.
     */
    private int insertDistributionListCogs(DistributionListBean dl, Connection con)  {
        PreparedStatement ps = null;
        int numRowsUpdated = 0;
        String query = "INSERT INTO DistributionListCogs (distribListId, distribListCogId, cogId) VALUES (?, ?, ?) ";
        Vector dlCogs = dl.getDLCogs();
        // A null COG vector means there is nothing to write. Returning 0 keeps the caller on the
        // commit path without preparing a statement.
        if (dlCogs == null)  {

            return 0;
        }

        try {
            ps = con.prepareStatement(query);
            // The same prepared statement is reused for each row. Only the third parameter changes
            // per element; the first two are rebound each time with the same values.
            for (int i = 0; i < dlCogs.size(); i++)  {
                ps.setLong(1, dl.getId());
                ps.setLong(2, dl.getCogId());
                ps.setLong(3, ( (DistributionListCogBean) dlCogs.elementAt(i)).
                           getCogId());
                // Each executeUpdate overwrites the count, so with three COGs the method returns
                // the last row's 1, not 3.
                numRowsUpdated = ps.executeUpdate();
            }
        }
        catch (Exception e) {
            this.logger.severe("Error inserting distribution list cogs!" + e.toString() +
                               "\nQuery = " + query);
            numRowsUpdated = -1;
        }
        finally {
            try {ps.close();} catch (SQLException e) { }
        }

        return numRowsUpdated;
    }


    /**
     * Deletes every COG row of one list, matched on both parts of its key, and returns the number
     * removed (0 is valid) or -1 on failure. The caller commits or rolls back.
     */
    private int deleteDistributionListCogs(DistributionListBean dl, Connection con)  {
        PreparedStatement ps = null;
        int numRowsUpdated = 0;
        String query = "DELETE FROM DistributionListCogs WHERE distribListId = ? AND distribListCogId = ?";

        try {
            ps = con.prepareStatement(query);
            ps.setLong(1, dl.getId());
            ps.setLong(2, dl.getCogId());
            numRowsUpdated = ps.executeUpdate();
        }
        catch (Exception e) {
            this.logger.severe("Error deleting distribution list cogs!" + e.toString() +
                               "\nQuery = " + query);
            numRowsUpdated = -1;
        }
        finally {
            try {ps.close();} catch (SQLException e) { }
        }

        return numRowsUpdated;
    }


    
     /**
      * Builds the list of distribution lists an operator may see in a COG: all public lists of
      * that COG, then the operator's own private lists. Each part is ordered by name, and the
      * public ones always come first. Each bean carries its COG members, loaded by a nested query
      * on the same shared connection while the outer result set is still open. On an error, the
      * lists gathered so far are returned and the error is logged.
      */
     private Vector getAllDistributionLists(long cogId, long operatorId)  {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        Vector dls = new Vector();
        String query = null;
        // Public lists are returned whoever owns them, so their operatorId column is selected and
        // passed to the bean.
        String queryA = "SELECT id, name, description, operatorId FROM DistributionList WHERE cogId = ? AND isPublic = 1 ORDER BY name";
        // The private query filters on the requesting operator and does not select operatorId, so
        // the bean gets the operatorId parameter directly.
        String queryB = "SELECT id, name, description FROM DistributionList WHERE cogId = ? AND operatorId = ? AND isPublic = 0 ORDER BY name";

        try {
            con = this.getConnection();

            // Get all the public DLs for this COG
            query = queryA;
            ps = con.prepareStatement(query);
            ps.setLong(1, cogId);
            rs = ps.executeQuery();
            while (rs.next()) {
                long dl_id = rs.getLong(1);
                String dl_name = rs.getString(2);
                String dl_desc = rs.getString(3);
                long dl_operatorId = rs.getLong(4);
                // The list's own cogId is passed as distribListCogId, matching how
                // insertDistributionListCogs keys the child rows.
                Vector dlCogs = getDistributionListCogs(dl_id, cogId);
                dls.add(new DistributionListBean(dl_id, cogId, dl_name, dl_desc, dl_operatorId, true, dlCogs)  );
            }
            
            // The first result set and statement are closed before ps and rs are reassigned,
            // because the finally block closes only the last ones.
            rs.close();
            ps.close();

            // Get all the private DLs for this COG
            query = queryB;
            ps = con.prepareStatement(query);
            ps.setLong(1, cogId);
            ps.setLong(2, operatorId);
            rs = ps.executeQuery();
            while (rs.next()) {
                long dl_id = rs.getLong(1);
                String dl_name = rs.getString(2);
                String dl_desc = rs.getString(3);
                Vector dlCogs = getDistributionListCogs(dl_id, cogId);
                dls.add(new DistributionListBean(dl_id, cogId, dl_name, dl_desc, operatorId, false, dlCogs)  );
            }

        }
        catch (Exception e) {
            this.logger.severe("Error retrieving distribution lists for cog " + 
                               cogId + ": " + e.toString() );
        }
        finally {
            if (rs != null) try {rs.close();} catch (SQLException e) { }
            if (ps != null) try { ps.close(); } catch (SQLException e) { }
        }

        return dls;
    }


    /**
     * Returns the COG members of one list as beans carrying the id, name and description from
     * CMISOperationsGroup, ordered by name. On failure it returns what was read so far, which may
     * be an empty vector.
     */
    private Vector getDistributionListCogs(long distribListId, long distribListCogId)  {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        Vector dlCogs = new Vector();
        // An inner join, so a child row whose cogId has no CMISOperationsGroup row is dropped
        // silently.
        String query = "SELECT A.cogId, B.name, B.description FROM DistributionListCogs A, CMISOperationsGroup B WHERE A.cogId = B.id AND A.distribListId = ? AND A.distribListCogId = ? ORDER BY B.name";

        try {
            con = this.getConnection();

            ps = con.prepareStatement(query);
            ps.setLong(1, distribListId);
            ps.setLong(2, distribListCogId);
            rs = ps.executeQuery();
            while (rs.next()) {
                long cogId = rs.getLong(1);
                String cogName = rs.getString(2);
                String cogDesc = rs.getString(3);
                dlCogs.add(new DistributionListCogBean(cogId, cogName, cogDesc)  );
            }

        }
        catch (Exception e) {
            this.logger.severe("Error retrieving distribution list cogs: " + e.toString() );
        }
        finally {
            if (rs != null) try {rs.close();} catch (SQLException e) { }
            if (ps != null) try { ps.close(); } catch (SQLException e) { }
        }

        return dlCogs;
    }

    /**
     * Returns every operations group except the given one as DistributionListCogBean objects. SQL
     * errors and connection failures are logged separately, and in both cases an empty or partial
     * vector is returned.
     */
    public Vector getAllCOGs(long excludedCogId)   {
        Connection con = null;
        Vector cogs = new Vector();
        Statement stmt = null;
        ResultSet rs = null;

        // The id is a long joined to the SQL text, so only a number can enter the statement.
        // Example: 42 gives "... where id <> 42".
        String query = "SELECT DISTINCT  id, name, description FROM CMISOperationsGroup where id <> " + excludedCogId; 
         try  {
             con = this.getConnection();
             stmt = con.createStatement();
             rs = stmt.executeQuery(query);

            while (rs.next()) {
                long id = rs.getLong(1);
                String name = rs.getString(2);
                String description = rs.getString(3);
                cogs.add(new DistributionListCogBean(id, name, description));
            }
         }
         catch (SQLException se)  {
             this.logger.severe("getAllOtherCogs() query execution failed. Exception = "+se);
         }
         catch (Exception e)  {
             this.logger.severe("getAllCogs -- no database connection in "
                                + this.getClass().getName() + ": " +
                                e.toString());
         }
         finally  {
             if (rs != null) {
                 try { rs.close(); }
                 catch (SQLException e) { }
             }
             if (stmt != null) {
                 try { stmt.close(); }
                 catch (SQLException e) { }
             }

             DatabaseManager.closeConnection(con);
         }

        return cogs;
    }

        /**
         * Filtered form of getAllCOGs. It outer-joins each group to its organizations and their
         * addresses using Oracle's (+) notation, adds one bound condition for each criterion that
         * is filled in, and returns TIESimpleCOG objects holding only id and name. The city, state
         * and zip columns are selected but never read.
         */
        public Vector getAllCOGs(long excludedCogId, COGFilterSelectionCriteria criteria)   {
        Connection con = null;
        Vector cogs = new Vector();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        StringBuffer query = new StringBuffer();
        // values bound to the "?" placeholders of the filter clauses, in order
        Vector params = new Vector();
        // DISTINCT applies to all six columns, so a group linked to several different addresses
        // can appear more than once.
        query.append("SELECT DISTINCT  cmisoperationsgroup.id, "+ 
                "  cmisoperationsgroup.name, "+ 
                "  cmisoperationsgroup.description, "+ 
                "  address.city, "+ 
                "  address.stateCode, "+ 
                "  address.zip " + 
                "  from cmisoperationsgroup," +  
                "       cogorganization, "+ 
                "       organization, "+ 
                "       OrganizationAddress, "+      
                "       Address "+       
                "  where cmisoperationsgroup.Id <> "+excludedCogId+
                "   and cmisoperationsgroup.id = cogorganization.cogId (+) "+ 
                "   and cogOrganization.orgid = organization.id  (+) "+  
                "   and organization.id = organizationAddress.orgId  (+) "+  
                "   and OrganizationAddress.addressId = Address.id (+) ");
        
        // City and name filters are case-insensitive "contains" matches on both sides. Because
        // they test Address columns, a group with no address fails them even though its row
        // survives the outer join.
        if (criteria.getCity()!= null && criteria.getCity().length()>0) {
            query.append(  "   and upper( Address.city ) like ?");
            params.add("%"+ criteria.getCity().toUpperCase()+"%");
        }
        // The state code is an exact match on the untrimmed code, although blankness is tested on
        // the trimmed one.
        if (criteria.getStateCode()!=null && criteria.getStateCode().getCode().trim().length() != 0) {
            query.append( "   and Address.stateCode = ?");
            params.add(criteria.getStateCode().getCode());
        }
        if (criteria.getName()!=null && criteria.getName().length() >0) {
            query.append( "   and upper( CmisOperationsGroup.name ) like ?");
            params.add("%"+criteria.getName().toUpperCase()+"%");
        }
        // The zip filter matches by prefix only: "62" becomes "62%". With city "spring" and zip
        // "62" the params are ["%SPRING%", "62%"], bound as placeholders 1 and 2.
        if (criteria.getZipCode()!= null && criteria.getZipCode().length() > 0 ) {
            query.append("   and Address.zip like ?");
            params.add(criteria.getZipCode()+"%");
        }
        
        String queryString = query.toString();
        System.out.println("query = "+queryString); 

        try  {
             con = this.getConnection();
             stmt = con.prepareStatement(queryString);
             // The params were collected in the same order as their "?" clauses were appended, so
             // position i + 1 always lines up with its clause.
             for (int i = 0; i < params.size(); i++) {
                 stmt.setString(i + 1, (String) params.get(i));
             }
             rs = stmt.executeQuery();

            while (rs.next()) {
                long id = rs.getLong(1);
                String name = rs.getString(2);
                String description = rs.getString(3);
                // The result type differs from the unfiltered overload, which returns
                // DistributionListCogBean; the reply's "data" therefore holds a different class
                // depending on whether criteria were sent.
                cogs.add(new TIESimpleCOG(id, name));
            }
         }
        catch (SQLException se)  {
            this.logger.severe(
                "getAllOtherCogs() query execution failed. Exception = " + se);
        }
        catch (Exception e)  {
            this.logger.severe("getAllCogs -- no database connection in "
                               + this.getClass().getName() + ": " +
                               e.toString());
        }
        finally  {
            if (rs != null) {
                try { rs.close(); }
                catch (SQLException e) { }
            }
            if (stmt != null) {
                try { stmt.close(); }
                catch (SQLException e) { }
            }

            DatabaseManager.closeConnection(con);
        }

        return cogs;
    }

    /**
     * Returns the COG members of several lists in one query, ordered by COG name. A COG belonging
     * to more than one of the given lists appears once per list, since nothing removes duplicates.
     */
    public Vector getCOGs(Vector dls)   {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        Vector cogs = new Vector();
        String query = null;
        // The SQL gets one placeholder per element: the first here and size-1 more from the loop.
        // For three lists this gives "(A.distribListId = ? OR A.distribListId = ? OR
        // A.distribListId = ?)".
        query = "SELECT A.cogId, B.name, B.description FROM DistributionListCogs A, CMISOperationsGroup B WHERE A.cogId = B.id AND (A.distribListId = ?" ;
        for (int i = 0;i<dls.size()-1;i++) {
            query =  query + " OR A.distribListId = ?";
        }
        query = query + ")" + " ORDER BY B.name";
                
        // Checked after the SQL is built. With no elements, the loop above runs zero times and the
        // method returns an empty vector without touching the database.
        if (dls.size() == 0) {
            return cogs;
        }
        TIESimpleCOG ttie = (TIESimpleCOG) dls.get(0);
        try {
            con = this.getConnection();

            ps = con.prepareStatement(query);
            // Each element must be a TIESimpleCOG, and its id is bound as a distribution list id
            // in the order of the vector.
            for (int i = 0;i<dls.size();i++) {
                ps.setLong(i+1,((TIESimpleCOG)dls.get(i)).getId());
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                long cogId = rs.getLong(1);
                String cogName = rs.getString(2);
                String cogDesc = rs.getString(3);
                cogs.add(new DistributionListCogBean(cogId, cogName, cogDesc) );
            }

        }
        catch (Exception e) {
            this.logger.severe("Error retrieving distribution list cogs: " +
                               e.toString() );
        }
        finally {
            if (rs != null) try {rs.close();} catch (SQLException e) { }
            if (ps != null) try { ps.close(); } catch (SQLException e) { }
        }

        return cogs;
    }

    /**
     * Hands out the single cached connection. If it is null or closed, a new one is fetched from
     * DatabaseManager, and a failure is logged and rethrown with the same message. Otherwise it is
     * probed with validateConnection and replaced if the probe fails. Every caller shares the
     * result, so transactions and open statements of different methods all run on one connection.
     */
    private Connection getConnection() throws Exception {
        if (mDbConnection == null || mDbConnection.isClosed()) {
            if (mDbConnection == null) {
                this.logger.info("Testing connection... Connection is NULL!");
            }
            else if (mDbConnection.isClosed()) {
                this.logger.info("Testing connection... Connection is CLOSED! ");
            }

            // no usable connection - get a new one
            try {
                mDbConnection = DatabaseManager.getConnection();
            }
            catch (Exception e) {
                String error = "Unable to obtain database connection in "
                                       + this.getClass().getName() + ": " +
                                       e.toString();

                this.logger.severe(error);
                throw new Exception(error);
            }
        }
        else if (validateConnection(mDbConnection) == false)  {
            // A replacement fetch failing here propagates straight to the caller without the log
            // line written in the branch above.
            DatabaseManager.closeConnection(mDbConnection);
            mDbConnection = DatabaseManager.getConnection();
        }
        return mDbConnection;
    }

    /**
     * Returns true only when the probe query runs and its first column reads above -1. Any SQL
     * failure yields false, which getConnection treats as a signal to reconnect.
     */
    public boolean validateConnection (Connection con)  {
        boolean validateConnection = false;
        Statement stmt = null;
        ResultSet rs = null;
        String query = null;

         try  {
                // Uses Oracle's one-row dual table, so the probe only succeeds on a database that
                // provides it.
                query = "SELECT 1 from dual";
                stmt = con.createStatement();
                rs = stmt.executeQuery(query);
                rs.next();
                // The probe returns 1, so a working connection always passes this test.
                if (rs.getLong(1) > -1)   {
                    validateConnection = true;
                }
                else {
                    validateConnection = false;
                }
         }
         catch (SQLException se)  {
             this.logger.log(Level.FINER,"validateConnection() query execution failed.  A new connection will be obtained.");
             validateConnection = false;
         }
         catch (Exception e)  {
             String error = "Unable to obtain database connection in "
                                    + this.getClass().getName() + ": " +
                                    e.toString();
             this.logger.log(Level.SEVERE, error);
             validateConnection = false;
         }
         finally  {
             if (rs != null) {
                 try { rs.close(); }
                 catch (SQLException e) { }
             }
             if (stmt != null) {
                 try { stmt.close(); }
                 catch (SQLException e) { }
             }
         }

        return validateConnection;
    }

}
