package org.drarimex.common.service.tie.snr;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.tie.Contact;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.common.tie.snr.SNReply;
import org.drarimex.common.tie.snr.SNReplyLineItem;
import org.drarimex.common.tie.snr.SNRequest;
import org.drarimex.common.tie.snr.SNRequestLineItem;
import org.drarimex.common.timesync.TimeSyncManager;

/**
 * Saves specific-needs requests, replies and their line items with an update-then-insert per row.
 * Failures are logged, recorded in vSNRExceptions and reported as a false return instead of being
 * thrown.
 */
public class SNRDataServer {

    /**
     * Reassigned by every save through getConnection; updateSNReplyLineItems commits or rolls back
     * on the value left here.
     */
    private Connection dbConnection;
    private Logger logger = Logger.getLogger("CMIS");
    private boolean mbCloseConnection = true;
    /**
     * Every failed save appends an SNRSaveException here; none of these methods clears it.
     */
    Vector vSNRExceptions = new Vector();

    public boolean updateSNRequestLineItem( long incidentId, long cogId, long versionNumber, SNRequest snr, SNRequestLineItem snrLineItem ) {

        String sql = "";
        String sqlInsert = "";
        PreparedStatement pstmt = null;
        int n = 0;

        boolean success = false;
        sqlInsert = "insert into REQUESTLINEITEM ( ID,  COGID,  LINEITEMNUMBER,  INCIDENTID,  SNRREQUESTID,  ITEMNAME,  QUANTITY,  UNITSID,  UNITSCOGSOURCEID,  REMARKS,  SNRPRIORITYID,  SNRPRIORITYCOGSOURCEID,  SUSTAINMENTINSTRUCTIONS,  DATETIMENEEDED,  SNRSTATUSID,  SNRSTATUSCOGSOURCEID,  LINEITEMVERSIONNUMBER,  RESOURCETYPEID,  RESOURCETYPECOGSOURCEID,  CAPABILITYTYPEID,  CAPABILITYTYPECOGSOURCEID,  REQUESTPERSONID,  DELIVERYPERSONID,  DELIVERYSITEID,  ACTIVEPOSTFLAG  ) values (  " +
                "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) ";

        StringBuffer sbSplUpdate = new StringBuffer();
        sbSplUpdate.append("update REQUESTLINEITEM set ");
        sbSplUpdate.append(" LINEITEMNUMBER = ?, ");
        sbSplUpdate.append(" INCIDENTID = ?, ");
        sbSplUpdate.append(" SNRREQUESTID = ?, ");
        sbSplUpdate.append(" ITEMNAME = ?, ");
        sbSplUpdate.append(" QUANTITY = ?, ");
        sbSplUpdate.append(" UNITSID = ?, ");
        sbSplUpdate.append(" UNITSCOGSOURCEID = ?, ");
        sbSplUpdate.append(" REMARKS = ?, ");
        sbSplUpdate.append(" SNRPRIORITYID = ?, ");
        sbSplUpdate.append(" SNRPRIORITYCOGSOURCEID = ?, ");
        sbSplUpdate.append(" SUSTAINMENTINSTRUCTIONS = ?, ");
        sbSplUpdate.append(" DATETIMENEEDED = ?, ");
        sbSplUpdate.append(" SNRSTATUSID = ?, ");
        sbSplUpdate.append(" SNRSTATUSCOGSOURCEID = ?, ");
        sbSplUpdate.append(" LINEITEMVERSIONNUMBER = ?, ");
        sbSplUpdate.append(" RESOURCETYPEID = ?, ");
        sbSplUpdate.append(" RESOURCETYPECOGSOURCEID = ?, ");
        sbSplUpdate.append(" CAPABILITYTYPEID = ?, ");
        sbSplUpdate.append(" CAPABILITYTYPECOGSOURCEID = ?, ");
        sbSplUpdate.append(" REQUESTPERSONID = ?, ");
        sbSplUpdate.append(" DELIVERYPERSONID = ?, ");
        sbSplUpdate.append(" DELIVERYSITEID = ?, ");
        sbSplUpdate.append("  ACTIVEPOSTFLAG   = ? " );

        // The key values are appended as numbers, not bound. For ID 42 and cogId 7 this gives
        // "WHERE ID = 42 AND COGID = 7", so the 23 placeholders above are exactly the SET columns
        // in order.
        sbSplUpdate.append(" WHERE ID = ");
        sbSplUpdate.append(snrLineItem.getId());
        sbSplUpdate.append("   AND COGID = ");
        sbSplUpdate.append(cogId);

        sql = sbSplUpdate.toString();

        try {
            dbConnection = getConnection();

            pstmt = dbConnection.prepareStatement(sql);
            // Parameter indexes must follow the SET list order. The version number, the request
            // person, delivery person and delivery site ids, and the active post flag are always
            // written as 0.
            pstmt.setString(1,snrLineItem.getLineItemNumber());
            pstmt.setLong(2, incidentId);
            pstmt.setLong(3, snr.getId());
            pstmt.setString(4, snrLineItem.getItemName());
            pstmt.setFloat(5, snrLineItem.getQuantity());
            pstmt.setLong(6, snrLineItem.getUnitOfMeasure().getId());
            pstmt.setLong(7, snrLineItem.getUnitOfMeasure().getCogSourceId());
            pstmt.setString(8, snrLineItem.getRemarks());
            pstmt.setLong(9, snrLineItem.getSnrPriority().getId());
            pstmt.setLong(10, snrLineItem.getSnrPriority().getCogSourceId());
            pstmt.setString(11, snrLineItem.getSustainmentInstructions());
            // A null date or a null lookup object throws NullPointerException. The general catch
            // records it and the method returns false.
            pstmt.setTimestamp(12,new Timestamp(snrLineItem.getDateTimeNeeded().getTime()));
            pstmt.setLong(13, snrLineItem.getSnrStatus().getId());
            pstmt.setLong(14, snrLineItem.getSnrStatus().getCogSourceId());
            pstmt.setLong(15, 0);
            pstmt.setLong(16, snrLineItem.getResourceType().getId());
            pstmt.setLong(17, snrLineItem.getResourceType().getCogSourceId());
            pstmt.setLong(18, snrLineItem.getCapabilityType().getId());
            pstmt.setLong(19, snrLineItem.getCapabilityType().getCogSourceId());
            pstmt.setLong(20, 0);
            pstmt.setLong(21, 0);
            pstmt.setLong(22, 0);
            pstmt.setLong(23, 0);

            n = pstmt.executeUpdate();
            pstmt.close();
            logger.log( Level.FINE, "ATTEMPING UPDATING LINE ITEM: " + snrLineItem.getId() + " / " + cogId );
            if( n == 1 ) {
                logger.log(Level.FINE, "SUCCESS!");
            } else {
                logger.log(Level.FINE, "FAILED!");
            }

            // Upsert: zero rows from the update means the row does not exist yet, so it is
            // inserted with the same values plus ID and COGID. If the update matches more than one
            // row, n stays above 1, no insert happens and the method returns false.
            if( n == 0 ) {
                pstmt = dbConnection.prepareStatement(sqlInsert);
                // The insert lists 25 columns with 25 placeholders; indexes 1 and 2 are the key
                // and the rest shift by two from the update.
                pstmt.setLong(1, snrLineItem.getId());
                pstmt.setLong(2, cogId);
                pstmt.setString(3,snrLineItem.getLineItemNumber());
                pstmt.setLong(4, incidentId);
                pstmt.setLong(5, snr.getId());
                pstmt.setString(6, snrLineItem.getItemName());
                pstmt.setFloat(7, snrLineItem.getQuantity());
                pstmt.setLong(8, snrLineItem.getUnitOfMeasure().getId());
                pstmt.setLong(9, snrLineItem.getUnitOfMeasure().getCogSourceId());
                pstmt.setString(10, snrLineItem.getRemarks());
                pstmt.setLong(11, snrLineItem.getSnrPriority().getId());
                pstmt.setLong(12, snrLineItem.getSnrPriority().getCogSourceId());
                pstmt.setString(13, snrLineItem.getSustainmentInstructions());
                pstmt.setTimestamp(14,new Timestamp(snrLineItem.getDateTimeNeeded().getTime()));
                pstmt.setLong(15, snrLineItem.getSnrStatus().getId());
                pstmt.setLong(16, snrLineItem.getSnrStatus().getCogSourceId());
                pstmt.setLong(17, 0);
                pstmt.setLong(18, snrLineItem.getResourceType().getId());
                pstmt.setLong(19, snrLineItem.getResourceType().getCogSourceId());
                pstmt.setLong(20, snrLineItem.getCapabilityType().getId());
                pstmt.setLong(21, snrLineItem.getCapabilityType().getCogSourceId());
                pstmt.setLong(22, 0);
                pstmt.setLong(23, 0);
                pstmt.setLong(24, 0);
                pstmt.setInt(25, 0);
                logger.log( Level.FINE, "INSERTING LINE ITEM: " + snrLineItem.getId() + " / " + cogId );
                n = pstmt.executeUpdate();
                pstmt.close();
            }

            // Success means the last statement run, whether the update or the insert, touched
            // exactly one row. This method neither commits nor rolls back.
            if (n == 1) {
                success = true;
            }
            

        } catch (Exception e) {
            SNRSaveException seNew = new SNRSaveException( "update SNR Request Line Item", e );
            vSNRExceptions.add(seNew);

            String msg = "updateSNRequestLineItem( -- General exception in "
                    + this.getClass().getName() + ": " + e.toString();
            logger.log( Level.SEVERE, msg );
            e.printStackTrace();


        } finally {

            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (SQLException e) {
                    //do nothing
                }
            }

        }

        return success;

    }

    public boolean updateSNReplyLineItems( Vector vSNR, long incidentId, long cogId ) {

        boolean allSuccess = true;

        if( vSNR.size() <= 0 ) {
            allSuccess = true;
        } else {

            for( int m = 0; m < vSNR.size(); m++ ) {
                SNRequest snr = (SNRequest)vSNR.get(m);

                logger.log( Level.FINE, "Iterating request " + snr.getId() + " with " + snr.getReplyLineItems().size() + " reply line items." );
                
                //Now update the line items
                Vector vli = snr.getReplyLineItems();
                if( vli == null || vli.size() == 0 ) {
                    allSuccess = true;
                }
                
                for( int n = 0; n < vli.size(); n++ ) {
                    SNReplyLineItem snrli = (SNReplyLineItem)vli.get( n );
                    SNReply snrNew = snrli.getReplyHeader();

                    // Only line items whose type is neither 1 nor 2 are written, and each one
                    // writes its reply header before the line item itself.
                    if( snrli.getType() == 2 || snrli.getType() == 1 ) {
                        //Line items of type 1 and 2 are skipped.
                    } else {
                        updateSNReply(incidentId, cogId, snr.getversionNumber(), snr, snrNew);
                        logger.log( Level.FINE, "Iterating reply line item " + snrli.getId() );
                        boolean success = updateSNReplyLineItem( incidentId, cogId, snr.getversionNumber(), snr, snrli );

                        // This break leaves only the current request's line items; the outer loop
                        // still saves the remaining requests before the final rollback.
                        if( success == false ) {
                            allSuccess = false;
                            break;
                        }
                    }
                } //end line item for loop
            }
        }


        // Commits or rolls back once for the whole batch, on whatever connection the last save
        // left in dbConnection. If the vector is empty, that may be null or left over from an
        // earlier call, so both branches check it first.
        try {
            if( allSuccess == true ) {
                if( dbConnection == null || dbConnection.isClosed() ) {
                    //No open connection: neither commit nor roll back.
                } else {
                    dbConnection.commit();
                }
            } else {
                if( dbConnection == null || dbConnection.isClosed() ) {
                    //No open connection: neither commit nor roll back.
                } else {
                    logger.log( Level.WARNING, "Save of reply line items failed.  Rolling back!" );
                    // Rolls back everything since the last commit on this connection, including
                    // requests saved after the one that failed.
                    dbConnection.rollback();
                }

            }
        } catch( SQLException sqleCommit ) {

            SNRSaveException seNew = new SNRSaveException( "update SNR Reply Line Items", sqleCommit );
            vSNRExceptions.add(seNew);

            logger.log( Level.SEVERE, "SQLException saving reply line items: " + sqleCommit.toString() );
            allSuccess = false;
        }
        return allSuccess;

    }


    private boolean updateSNReplyLineItem( long incidentId, long cogId, long versionNumber, SNRequest snr, SNReplyLineItem snrLineItem ) {

        String sqlInsert = "";
        String sql = "";
        PreparedStatement pstmt = null;
        int n=0;

        boolean success = false;

        sqlInsert = "insert into REPLYLINEITEM ( ID,  COGID,  LINEITEMNUMBER,  SNRREPLYID,  SNRREQUESTLINEITEMID,  SNRREQUESTCOGID,  QUANTITY,  UNITSID,  UNITSCOGSOURCEID,  REMARKS,  LINEITEMVERSIONNUMBER,  REPLYPERSONID,  ACTIVEPOSTFLAG  ) values (  " +
                         "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) ";

        StringBuffer sbSplUpdate = new StringBuffer();
        sbSplUpdate.append("update REPLYLINEITEM set ");
        sbSplUpdate.append(" LINEITEMNUMBER = ?, ");
        sbSplUpdate.append(" QUANTITY = ?, ");
        sbSplUpdate.append(" UNITSID = ?, ");
        sbSplUpdate.append(" UNITSCOGSOURCEID = ?, ");
        sbSplUpdate.append(" REMARKS = ?, ");
        sbSplUpdate.append(" LINEITEMVERSIONNUMBER = ?, ");
        sbSplUpdate.append(" REPLYPERSONID = ?, ");
        sbSplUpdate.append(" ACTIVEPOSTFLAG = ? ");

        sbSplUpdate.append(" WHERE ID = ");
        sbSplUpdate.append(snrLineItem.getId());
        sbSplUpdate.append("   AND COGID = ");
        sbSplUpdate.append(cogId);
        // Reply line items are matched on the request line item id as well as ID and COGID, so a
        // row with the same id under another request line item falls through to the insert.
        sbSplUpdate.append("   AND snrRequestLineItemId = ");
        sbSplUpdate.append(snrLineItem.getSNReqeustLineItemId());

        sql = sbSplUpdate.toString();

        System.out.println( "INSERTING/UPDATING REPLY LINE ITEM: " + snrLineItem.getId() + " / "
                           + cogId + " / " + snr.getId() );

        try {
            dbConnection = getConnection();

            pstmt = dbConnection.prepareStatement(sql);
            pstmt.setString(1, snrLineItem.getLineItemNumber());

            pstmt.setFloat(2, snrLineItem.getQuantity());
            pstmt.setLong(3, snrLineItem.getUnitOfMeasure().getId());
            pstmt.setLong(4, snrLineItem.getUnitOfMeasure().getCogSourceId());
            pstmt.setString(5, snrLineItem.getRemarks());
            // Version number, reply person id and active post flag are written as 0.
            pstmt.setLong(6, 0);
            pstmt.setLong(7, 0);
            pstmt.setLong(8, 0);

            n = pstmt.executeUpdate();

            logger.log( Level.FINE, "ATTEMPING UPDATING REPLY LINE ITEM: " + snrLineItem.getId() + " / "
                               + snrLineItem.getReplyHeader().getCogId() +
                                          " / " + snr.getId() );

            if( n == 1 ) {
                logger.log(Level.FINE, "SUCCESS!");

            } else {
                logger.log(Level.FINE, "FAILED!");

            }

            if( n == 0 ) {
                pstmt = dbConnection.prepareStatement(sqlInsert);
                pstmt.setLong(1, snrLineItem.getId());
                pstmt.setLong(2, cogId);
                pstmt.setString(3, snrLineItem.getLineItemNumber());
                pstmt.setLong(4, snrLineItem.getReplyHeader().getId());
                pstmt.setLong(5, snrLineItem.getSNReqeustLineItemId());
                // On insert, SNRREQUESTCOGID comes from the line item itself, not from cogId.
                pstmt.setLong(6, snrLineItem.getSNRequestLineItemCogId());

                pstmt.setFloat(7, snrLineItem.getQuantity());
                pstmt.setLong(8, snrLineItem.getUnitOfMeasure().getId());
                pstmt.setLong(9, snrLineItem.getUnitOfMeasure().getCogSourceId());
                pstmt.setString(10, snrLineItem.getRemarks());
                pstmt.setLong(11, 0);
                pstmt.setLong(12, 0);
                pstmt.setInt(13, 0);

                logger.log(Level.FINE, "INSERTING REPLY LINE ITEM: " + snrLineItem.getId() + " / "
                                    + cogId + " / " + snr.getId());
                n = pstmt.executeUpdate();

            }

            if (n == 1) {
                success = true;
            }


        } catch (Exception e) {

            SNRSaveException seNew = new SNRSaveException( "update SNR Reply Line Item", e );
            vSNRExceptions.add(seNew);

            String msg = "updateSNReplyLineItem( -- General exception in "
                    + this.getClass().getName() + ": " + e.toString();
            logger.log(Level.SEVERE, msg);
            e.printStackTrace();
        } finally {

            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (SQLException e) {
                    //do nothing
                }
            }

        }
        return success;
    }

    private boolean updateSNReply( long incidentId, long cogId, long versionNumber, SNRequest snr, SNReply snrNew ) {

        String sqlInsert = "";
        String sql = "";
        PreparedStatement pstmt = null;
        int n=0;

        boolean success = false;

        sqlInsert = "insert into SPECIFICNEEDSREPLY ( ID,  COGID,  VERSIONNUMBER,  SNRREPLYNUMBER,  INCIDENTID,  SNRREQUESTID,  SNRREQUESTCOGID,  CREATEDATE,  REPLYCOMMENTS,  ACTIVEPOSTFLAG  ) values (  " +
                    "?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) ";

        StringBuffer sbSplUpdate = new StringBuffer();
        sbSplUpdate.append("update SPECIFICNEEDSREPLY set ");
        sbSplUpdate.append(" SNRREPLYNUMBER = ?, ");
        sbSplUpdate.append(" LASTUPDATEDATE = ?, ");
        sbSplUpdate.append(" REPLYCOMMENTS = ?, ");
        // The reply takes the version number passed in, which updateSNReplyLineItems supplies from
        // the parent request.
        sbSplUpdate.append(" VERSIONNUMBER = ? ");
        sbSplUpdate.append(" WHERE ID = ");
        sbSplUpdate.append(snrNew.getId());
        sbSplUpdate.append("   AND COGID = ");
        sbSplUpdate.append(cogId);

        sql = sbSplUpdate.toString();

        System.out.println( "Updating parent reply record: " + snrNew.getId() + " from COG " + cogId );

        try {
            dbConnection = getConnection();

            pstmt = dbConnection.prepareStatement(sql);

            pstmt.setString(1, snrNew.getSNReplyNumber());

            System.out.println("*#*#*#*#*#*#*#  LAST UPDATE DATE: " + snrNew.getLastUpdateDate());
            // A null last-update date throws NullPointerException inside getTime. Catching it here
            // binds the TimeSyncManager clock instead, so the update still runs.
            try {
                pstmt.setTimestamp(2, new Timestamp(snrNew.getLastUpdateDate().getTime()));
            } catch( NullPointerException npe ) {
                //If it is not set, use the current date.
                pstmt.setTimestamp(2, new Timestamp(new java.sql.Date(TimeSyncManager.getDate().getTime()).getTime()));
            }
            pstmt.setString(3, snrNew.getComments());
            pstmt.setLong(4, versionNumber);

            n = pstmt.executeUpdate();

            logger.log( Level.FINE, "ATTEMPING UPDATING REPLY: " + snrNew.getId() + " / "
                               + cogId +
                                          " / " + snr.getId() );

            if( n == 1 ) {
                logger.log(Level.FINE, "SUCCESS!");

            } else {
                logger.log(Level.FINE, "FAILED!");

            }

            if( n == 0 ) {
                try {
                    pstmt = dbConnection.prepareStatement(sqlInsert);
                    pstmt.setLong(1, snrNew.getId());
                    pstmt.setLong(2, cogId);
                    pstmt.setLong(3, versionNumber);
                    pstmt.setString(4, snrNew.getSNReplyNumber());
                    pstmt.setLong(5, incidentId);
                    pstmt.setLong(6, snr.getId());
                    pstmt.setLong(7, snr.getCogId());

                    // A null create date throws NullPointerException, which this inner catch does
                    // not handle; the outer catch records it and returns false.
                    pstmt.setTimestamp(8, new Timestamp(snrNew.getCreateDate().getTime()));
                    pstmt.setString(9, snrNew.getComments());
                    pstmt.setInt(10, 0);

                    logger.log(Level.FINE, "INSERTING REPLY: " + snrNew.getId() + " / "
                                        + cogId + " / " + snr.getId());
                    n = pstmt.executeUpdate();
                } catch( SQLException sqe ) {
                    //An existing reply counts as saved.
                    if( String.valueOf(sqe.getMessage()).startsWith("ORA-00001: unique constraint") ) {
                        n = 1;
                    }
                }
            }

            if (n == 1) {
                success = true;
            }


        } catch (Exception e) {

            SNRSaveException seNew = new SNRSaveException( "update SNR Reply", e );
            vSNRExceptions.add(seNew);

            String msg = "updateSNReply( -- General exception in "
                    + this.getClass().getName() + ": " + e.toString();
            logger.log(Level.SEVERE, msg);
            e.printStackTrace();
        } finally {

            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (SQLException e) {
                    //do nothing
                }
            }

        }
        return success;
    }

    /**
     * Returns the highest post record version number of the given post record, or -1 if none was read.
     * @param postRecordId the post record id
     * @param postType not used
     * @return long
     */
    public long isIncidentPosted( long postRecordId, long postType ) {


        PreparedStatement ps = null;
        ResultSet rs = null;
        long postCount = -1;
        boolean isPosted = false;

        String q1 = "SELECT"
                    + "  max(postRecordVersionNum) "
                    + " FROM PostStatus "
                    + " WHERE PostStatus.postRecordId = ? "
                    + "   AND PostStatus.isArchived = 0 ";

        try {
            dbConnection = getConnection();
            ps = dbConnection.prepareStatement(q1);
            ps.setLong(1, postRecordId);
            rs = ps.executeQuery();

            // max() over no matching rows still returns one row holding NULL, and getLong reads
            // NULL as 0. So an unposted record gives 0, and -1 comes back only when the query
            // throws.
            if (rs.next()) {
                postCount = rs.getLong(1);
                if( postCount > 0 ) {
                    isPosted = true;
                }
            }
        } catch (Exception e) {

            String msg = "isIncidentPosted -- General exception in "
                    + this.getClass().getName() + ": " + e.toString();
            logger.log(Level.SEVERE, msg);
            e.printStackTrace();
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    //do nothing
                }
            }
            if (ps != null) {
                try {
                    ps.close();
                } catch (SQLException e) {
                    //do nothing
                }
            }
            
            // Unlike the save methods, this closes the shared connection when mbCloseConnection is
            // set, so dbConnection may be closed afterwards.
            if( mbCloseConnection ) {
                DatabaseManager.closeConnection(dbConnection);
            }

        }
        return postCount;
    }
    
    /**
     * Uses the caller's connection, not the field, and neither commits nor closes it. Returns the
     * insert row count, or -1 on SQLException.
     */
    public int insertContact( Connection dbConnection, IncidentInfo incident, Contact contact ) {


        PreparedStatement pstmt = null;

        String sqlInsert = "";
        int n = 1;

        sqlInsert = "INSERT INTO Contact ( id,  cogId,  personId,  personCogId,  contactusageId,  contactUsageCogSourceId,  contactRoleId,  contactRoleCogSourceId ) "
                    + " VALUES ( "
                    + "?, ?, ?, ?, ?, ?, ?, ? ) ";


        try {

            pstmt = dbConnection.prepareStatement(sqlInsert);
            pstmt.setLong(1,contact.getId());
            // Both cogId and personCogId take the incident's COG id; the person's own COG is not
            // used.
            pstmt.setLong(2, incident.getCogId());
            pstmt.setLong(3, contact.getPerson().getId());
            pstmt.setLong(4, incident.getCogId());
            // A missing usage or role is stored as id 0. The cog source ids are 0 in every case.
            if( contact.getContactUsage() == null ) {
                pstmt.setLong(5,0);
                pstmt.setLong(6,0);
            } else {
                pstmt.setLong(5, contact.getContactUsage().getId());
                pstmt.setLong(6, 0);
            }
            if( contact.getContactRole() != null ) {
                pstmt.setLong(7, contact.getContactRole().getId());
                pstmt.setLong(8, 0);
            } else {
                pstmt.setLong(7, 0);
                pstmt.setLong(8, 0);
            }

            n = pstmt.executeUpdate();

        } catch (SQLException sqle) {

            String s = "" + sqlInsert;

            if (TIEConstants.DEBUG) {
                logger.log(Level.FINE, "UPDATE QUERY FAILED: " + s);
            }

            SNRSaveException seNew = new SNRSaveException( "insert Contact", sqle );
            vSNRExceptions.add(seNew);

            logger.log(Level.SEVERE, "Error updating database!" + sqle.toString()
                + "\nQuery = " + s);
            n = -1;
        } catch( Exception e ) {
            SNRSaveException seNew = new SNRSaveException( "insert Address", e );
            vSNRExceptions.add(seNew);

        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (SQLException e) {
                    //do nothing
                }
            }
        }

        return n;
    }
}
