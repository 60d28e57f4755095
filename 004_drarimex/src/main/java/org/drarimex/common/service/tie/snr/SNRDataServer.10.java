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
import org.drarimex.common.tie.TIESimpleCOG;
import org.drarimex.common.tie.UnitOfMeasure;
import org.drarimex.common.tie.snr.SNReply;
import org.drarimex.common.tie.snr.SNReplyLineItem;
import org.drarimex.common.tie.snr.SNRequest;

/**
 * Reads and writes specific-needs reply rows in the archive tables. Every method except
 * getIncomingSNReplyLineItems works through the dbConnection field, so commit() and rollback() act
 * on whatever connection the last of those calls left there.
 */
public class SNRDataServer {
  private Connection dbConnection; 
  private Logger logger = Logger.getLogger("CMIS");
  
  private boolean mbCloseConnection = true; //keeps track if we should really close the connection after each method

  /**
   * deleteReplyLineItem appends one SNRSaveException here for each failed call.
   */
  Vector vSNRExceptions = new Vector();

  /**
   * Returns reply line items for one request at one reply version, as stored under the local
   * operator's COG, each carrying its reply header. It never returns null: on any error the rows
   * read so far are returned and the error is only logged.
   */
  public Vector getIncomingSNReplyLineItems(Connection connection, long requestId, long incidentId, long COGId, long snrVersionNumber, long localOperatorCOGId) {
    Object o = null;
    Vector vReturnLineItems = new Vector();
    PreparedStatement preparedStatement = null;

    ResultSet resultSet = null;

    String sQuery = "select DISTINCT SpecificNeedsReplyArc.ID, " +
                    "SpecificNeedsReplyArc.SNRREPLYCOGID, " +
                    "SpecificNeedsReplyArc.SNRREPLYVERSIONNUMBER, " +
                    "SpecificNeedsReplyArc.SNRREPLYNUMBER, " +
                    "SpecificNeedsReplyArc.INCIDENTID, " +
                    "SpecificNeedsReplyArc.COGID, " +
                    "SpecificNeedsReplyArc.VERSIONNUM, " +
                    "SpecificNeedsReplyArc.SNRREQUESTID, " +
                    "SpecificNeedsRequestArc.COGID, " +
                    "SpecificNeedsReplyArc.CREATEDATE, " +
                    "SpecificNeedsReplyArc.LASTUPDATEDATE, " +
                    "SpecificNeedsReplyArc.REPLYCOMMENTS, " +
                    "SpecificNeedsReplyArc.LASTSENTDATE, " +
                    "SpecificNeedsReplyArc.REPLYPERSONID, " +
                    "ReplyLineItemArc.ID, " +
                    "ReplyLineItemArc.COGID, " +
                    "ReplyLineItemArc.LINEITEMNUMBER, " +
                    "ReplyLineItemArc.SNRREPLYID, " +
                    "ReplyLineItemArc.SNRREQUESTLINEITEMID, " +
                    "ReplyLineItemArc.QUANTITY, " +
                    "ReplyLineItemArc.UNITSID, " +
                    "ReplyLineItemArc.UNITSCOGSOURCEID, " +
                    "ReplyLineItemArc.REMARKS, " +
                    "ReplyLineItemArc.LINEITEMVERSIONNUMBER, " +
                    "ReplyLineItemArc.REPLYPERSONID, " +
                    "ReplyLineItemArc.UNITSCOGSOURCEID, " +
                    "ReplyLineItemArc.UNITSNAME, " +
                    "CMISOperationsGroup.Name " +
                    " FROM   SpecificNeedsReplyArc, " +
                    " ReplyLineItemArc, " +
                    " SpecificNeedsRequestArc, " +
                    " CMISOperationsGroup " +
                    " WHERE SpecificNeedsReplyArc.ID = ReplyLineItemArc.SNRReplyId " +
                    " AND CMISOperationsGroup.id = SpecificNeedsReplyArc.SNRReplyCOGId " +
                    " AND SpecificNeedsReplyArc.SNRREQUESTID = SpecificNeedsRequestArc.ID " +
                    " AND SpecificNeedsReplyArc.versionNum = ? "+
                    "  AND SpecificNeedsReplyArc.cogId = ? " +
                    " AND ReplyLineItemArc.SNRREQUESTLINEITEMID IN (" +
                    "   select id FROM RequestLineItemArc WHERE SNRRequestId = ? " +
                    ") ";


       
    try {
      // A connection passed in is used as given and not closed here. A replacement obtained when
      // it is null or closed is held only in this parameter and is not closed here either.
      if (connection == null || connection.isClosed())
        connection = getConnection();

      preparedStatement = connection.prepareStatement(sQuery);

      logger.log(Level.FINE, "Retrieve REPLY Line Items Query = " + sQuery);
      logger.log(Level.FINER, "incident id = " + incidentId);
      logger.log(Level.FINER, " cog id = " + COGId);
      logger.log(Level.FINER, " request id " + requestId);

      // Only the version, the local operator COG and the request id filter the rows. incidentId
      // and COGId are only logged.
      preparedStatement.setLong(1, snrVersionNumber);
      preparedStatement.setLong(2, localOperatorCOGId);
      preparedStatement.setLong(3, requestId);

      resultSet = preparedStatement.executeQuery();

      while (resultSet.next()) {

        SNReply snrReply = new SNReply();
        SNReplyLineItem snrli = new SNReplyLineItem();

        // set the reply info
        snrReply.setId( resultSet.getLong(1) );                            //reply id
        snrReply.setCogId( resultSet.getLong(2) );                                              //replying cog id
        snrReply.setVersionNumber(resultSet.getLong(3));                                        //reply version number
        snrReply.setSNReplyNumber( resultSet.getString(4) );               //reply number
        // Unlike the two dates below, a NULL CREATEDATE is not caught here. The
        // NullPointerException goes to the outer handler, which ends the loop and returns only the
        // rows read so far.
        snrReply.setCreateDate (new java.sql.Date(resultSet.getTimestamp(10).getTime()) );      //createdate
        // getTimestamp gives null for a NULL column, so getTime throws. The catch then stores the
        // epoch date, Date(0), as the "no value" marker.
        try {
          snrReply.setLastUpdateDate (new java.sql.Date(resultSet.getTimestamp(11).getTime()));
        }catch(NullPointerException ne) {
          snrReply.setLastUpdateDate( new java.sql.Date(0) );
        }
        snrReply.setComments( resultSet.getString(12));

        //set the last SENT Date. May be NULL
        try {
          snrReply.setLastSentDate( new java.sql.Date(resultSet.getTimestamp(13).getTime()) ); //lastSentDate
        }catch(NullPointerException npe) {
          snrReply.setLastSentDate( new java.sql.Date(0) );
        }

        snrReply.setReplyPersonId( resultSet.getLong(14) );

                //set the Line Item info
        snrli.setId(resultSet.getLong(15) );                                     //Reply Line Item Id
        snrli.setCogId(resultSet.getLong(16));                                  //Reply Line Item Cog Id
        snrli.setLineItemNumber(resultSet.getString(17));                  //line item #
        snrli.setSNReplyId(resultSet.getLong(18));                               //reply id
        snrli.setSNRequestLineItemId(resultSet.getLong(19));                    //request line item id
        // Column 9 is the request header's COGID from SpecificNeedsRequestArc, stored as the
        // request line item COG.
        snrli.setSNRequestLineItemCogId(resultSet.getLong(9));                  //request line item cog id

        snrli.setQuantity(resultSet.getFloat(20));                                                   // quantity

        UnitOfMeasure uom = new UnitOfMeasure();                                // units
        uom.setId(resultSet.getLong(21));
        uom.setCogSourceId(resultSet.getLong(22));
        // Column 27 is UNITSNAME. UNITSCOGSOURCEID is selected twice, at 22 and 26, and only 22 is
        // read.
        uom.setName(resultSet.getString(27));  //name
        snrli.setUnitOfMeasure(uom);                                            //set the uom on the reply line item

        //set the replying cog
        String replyingCOGName = resultSet.getString(28);
        snrli.setReplyingCOG ( new TIESimpleCOG(snrReply.getCogId(), replyingCOGName));

        snrli.setRemarks( resultSet.getString(23) );

        snrli.setLineItemVersionNumber( resultSet.getLong(24) );
        snrli.setReplyPersonId( resultSet.getLong(25) );

        //see if this line item was sent out or received by the operator
        System.out.println("SETTING REPLY LINE ITEM TYPE AS SENT!  " + snrli.getId());

        System.out.println("OPERATOR COG = " + localOperatorCOGId);
        System.out.println("RETRIEVING COG = "+ COGId);
        System.out.println("REQUESTING COG = " + snrli.getSNRequestLineItemCogId());
        System.out.println("REPLYING COG = " + snrli.getReplyingCOG().getId() );

        // Type 1 marks a line item the local operator's COG sent and type 2 one it received. The
        // test compares the replying COG from column 2 with localOperatorCOGId, not with COGId.
        if(  snrli.getReplyingCOG().getId()== localOperatorCOGId) {
          System.out.println("SEtting reply as SENT type.");
          snrli.setType(1); // sent
        } 
        else
          if( snrli.getReplyingCOG().getId() != localOperatorCOGId )
            {
              System.out.println("SEtting reply as RECEIVED type.");
              snrli.setType(2); // received
            }

        //add this Reply Line item and the snr info to the vector
        snrli.setReplyHeader( snrReply );
        vReturnLineItems.add(snrli);        
      }

    } catch (Exception e) {
  String sMessage = "getSNReplyLineItems -- General exception in " +
                          getClass().getName() + ": " + e.toString();
      logger.log(Level.SEVERE, sMessage);
      e.printStackTrace();
     

    } finally {
      if (resultSet != null) {
        try { resultSet.close(); } catch ( SQLException ignoredException ) {}
      }

      if (preparedStatement != null) {
        try { preparedStatement.close(); } catch ( SQLException ignoredException ) {}
      }
    }

    logger.log(Level.FINE, "Returning " + vReturnLineItems.size() +
                           " sent/incoming line items for SNR: " + requestId);
    
    return vReturnLineItems;
  }

  /**
   * Returns the number of rows deleted from REPLYLINEITEM, 0 when nothing matched, or -1 on
   * failure with the exception added to vSNRExceptions. No commit is issued here; commit() or
   * rollback() finish the work on dbConnection.
   */
  public int deleteReplyLineItem( SNReplyLineItem replyli, long requestCOGId, long COGId ) {
    PreparedStatement stmt = null;
    int iRetVal = 0;

    // Only a line item with no copy in REPLYLINEITEMARC can be deleted, so an archived item stays
    // and the call returns 0.
    String deleteQuery =
                              "DELETE FROM REPLYLINEITEM "+
                              " WHERE ID = ? " +
                              "   AND COGID  = ? " +
                              "   AND SNRREQUESTLINEITEMID = ? "+ 
                              "   AND SNRREPLYID = ? "+
                              "   AND ID NOT IN ( "+
                              " SELECT DISTINCT ID FROM REPLYLINEITEMARC "+
                              " WHERE ID = ? "+ 
                              ") ";    

// Removes the reply header only when it has no line items left in REPLYLINEITEM.
String deleteReplyQuery =
                              " DELETE FROM SPECIFICNEEDSREPLY "+
                              " WHERE ID = ?  "+
                              "   AND ID NOT IN ( "+
                              "   SELECT SNRREPLYID FROM REPLYLINEITEM "+
                              "   WHERE SNRREPLYID = ? "+
                              ")";


    try {

     if (dbConnection == null || dbConnection.isClosed())
       dbConnection = getConnection();

     stmt = dbConnection.prepareStatement( deleteQuery );

     System.out.println("deleting reply: " + replyli.getId() + " / " + COGId + " / " + replyli.getReplyHeader().getId()  + " for request line item: " + replyli.getSNReqeustLineItemId() );
     stmt.setLong(1,replyli.getId() );
     stmt.setLong(2, COGId);
     stmt.setLong(3, replyli.getSNReqeustLineItemId() );
     stmt.setLong(4, replyli.getReplyHeader().getId() );
     stmt.setLong(5, replyli.getId());

     iRetVal = stmt.executeUpdate();

     // Closed here because stmt is reused for the header delete, and the finally block closes only
     // the last statement assigned.
     stmt.close();

     // The header delete runs only after a line item was removed, and its row count is not added
     // to the return value.
     if( iRetVal > 0) {
        stmt = dbConnection.prepareStatement(  deleteReplyQuery);
        stmt.setLong(1,replyli.getReplyHeader().getId());
        stmt.setLong(2, replyli.getReplyHeader().getId());
        stmt.executeUpdate();
     }

    } catch( SQLException sqle) {
      SNRSaveException snre = new SNRSaveException("delete SNR Reply Line Item", sqle);
      vSNRExceptions.add(snre);
      iRetVal = -1;

      String sMessage = "deleteReplyLineItem -- SQL exception in " +
                        getClass().getName() + ": " + sqle.toString();
      logger.log(Level.SEVERE, sMessage);
      sqle.printStackTrace();
    } catch (Exception e) {
      SNRSaveException snre = new SNRSaveException("delete SNR Reply Line Item", e);
      vSNRExceptions.add(snre);
      iRetVal = -1;

      String sMessage = "deleteReplyLineItem -- General exception in " +
                          getClass().getName() + ": " + e.toString();
      logger.log(Level.SEVERE, sMessage);
      e.printStackTrace();
      
    } finally {
      if (stmt != null) {
        try { stmt.close(); } catch ( SQLException ignoredException ) {}
      }
    }

    return iRetVal;
  }

  /**
   * Carries replies from the previous request version forward into the archive, stamped with the
   * current version and appSentDate. Returns true on success, even when nothing was copied, and
   * false only after a logged exception. No commit is issued here.
   */
  public boolean sendOtherCOGReplies( SNRequest snr, long operatorCOGId, java.sql.Date appSentDate) {
    PreparedStatement copyReplysStmt = null;
    int iReplyLineItemUpdateCount = 0;
    int iUpdateCount = 0;

    String copyReplysQuery = "insert into specificNeedsReplyArc " +
                                " (   "+
                                "   id,   "+
                                "   snrReplycogId,   "+
                                "   incidentId,   "+
                                "   cogId,   "+
                                "   versionNum,  "+ 
                                "   snrreplynumber,  "+
                                "   snrreplyversionNumber,   "+
                                "   snrrequestid,   "+
                                "   snrVersionNumber,   "+
                                "   createdate,   "+
                                "   lastupdatedate,   "+
                                "   replycomments,   "+
                                "   lastSentDate,   "+
                                "   replypersonid  "+
                                " )  "+
                                "select DISTINCT id,   "+
                                "   snrReplycogId,   "+
                                "   incidentId,   "+
                                "   cogId,   "+
                                "   ?,   "+
                                "   snrreplynumber,   "+
                                "   snrreplyversionNumber,   "+
                                "   snrrequestid,   "+
                                "   ?,   "+
                                "   createdate,   "+
                                "   lastupdatedate,   "+
                                "   replycomments,   "+
                                "   ?,   "+ //sent date
                                "   replypersonid   "+
                                "from specificNeedsReplyArc  "+
                                "where snrRequestId = ?  "+
                                "and snrversionNumber = ?  "+
                                "and incidentId = ? ";


       String copyReplyLineItemsQuery = " insert into replyLineItemArc( "+
                                        " id, "+
                                        " snrreplycogid, "+
		                                    " incidentid, "+
		                                    " cogid, "+
		                                    " versionNum, "+
		                                    " lineItemNumber, "+
		                                    " snrreplyId, "+
		                                    " snrrequestlineitemid, "+
                                  		  " quantity, "+
                                  		  " unitsid, "+
                                  		  " unitscogsourceid, "+
                                        " unitsname, "+
                                        " remarks, "+
                                        " lineitemversionnumber, "+
                                        " replypersonid "+
                                        " ) "+
                                       " select  "+
                                       " id, "+
                                       " snrreplycogid, "+
                                       " incidentid, "+
                                       " cogid, "+
                                       " ?, "+
                                       " lineItemNumber, "+
                                       " snrreplyId, "+
                                       " snrrequestlineitemid, "+
                                       " quantity, "+
                                       " unitsid, "+
                                       " unitscogsourceid, "+
                                       " unitsname, "+
                                       " remarks, "+
                                       " lineitemversionnumber, "+
                                       " replypersonid "+
                                       " from replylineitemarc "+
                                       " where snrRequestId = ? "+
                                       " and snrversionNumber = ? "+
                                       " and incidentId = ? ";
    
    try {
      // dbConnection is replaced by a new getConnection() result on every call, without checking
      // the old one.
      dbConnection = getConnection();

    copyReplysStmt = dbConnection.prepareStatement( copyReplysQuery );
    copyReplysStmt.setLong(1, operatorCOGId);
    copyReplysStmt.setLong(2, snr.getversionNumber() );
    copyReplysStmt.setTimestamp(3, new Timestamp(appSentDate.getTime() ) );
    copyReplysStmt.setLong(4, snr.getId());
    // Source rows belong to the previous request version. For request version 3, headers stored
    // under version 2 are copied and restamped with 3 by parameter 2.
    copyReplysStmt.setLong(5, snr.getversionNumber() -1 );
    copyReplysStmt.setLong(6, snr.getIncidentId() );

     iReplyLineItemUpdateCount = copyReplysStmt.executeUpdate();
     System.out.println("REPLIES CARRIED FORWARD: " + iReplyLineItemUpdateCount );

    copyReplysStmt.close();

    // Line items are copied only when at least one reply header was carried forward.
    if( iReplyLineItemUpdateCount < 1) {
      //nothing to copy forward
    } else {
      //attempt to copy the replies forward
      try {
       copyReplysStmt = dbConnection.prepareStatement( copyReplyLineItemsQuery );
       copyReplysStmt.setLong(1,operatorCOGId);
       copyReplysStmt.setLong(2, snr.getId() );
       copyReplysStmt.setLong(3, snr.getversionNumber() );
       copyReplysStmt.setLong(4, snr.getIncidentId());

     iReplyLineItemUpdateCount  = copyReplysStmt.executeUpdate();
     System.out.println("REPLY LINE ITEMS CARRIED FORWARD: " + iReplyLineItemUpdateCount );

   } catch(SQLException sqle) {
     // Rethrown so the outer handler logs it and the method returns false.
     throw sqle;
   }
  }

      // executeUpdate does not return a negative count for an insert, so this returns true
      // whenever no exception was thrown.
      if( iReplyLineItemUpdateCount >= 0)
        return true;
      else
        return false;


    } catch(Exception e) {
  String sMessage = "sendOtherCOGReplies -- General exception in " +
                          getClass().getName() + ": " + e.toString();
      logger.log(Level.SEVERE, sMessage);
      e.printStackTrace();
    } finally {
      if (copyReplysStmt != null) {
    try { copyReplysStmt.close(); } catch ( SQLException ignoredException ) {}
  }

    }

    return false;
  }



  /**
  * Returns the last posted version of this COG's IncidentId in the local repository
  */
  public long getLastPostedVersion( long incidentId, long cogId)
  {
     PreparedStatement stmt = null;
     ResultSet rs = null;
     long  iLastVersionNum = 0;
     
      String query = "SELECT   max( versionNum )  "+
                     "FROM IncidentArc  "+
                     "WHERE IncidentArc.id = ?  "+
                     "  AND IncidentArc.cogId = ? ";
    
    try {
      // Like sendOtherCOGReplies, this replaces dbConnection on every call.
      dbConnection = getConnection();
      stmt = dbConnection.prepareStatement( query );
      stmt.setLong(1, incidentId);
      stmt.setLong(2, cogId);

      rs = stmt.executeQuery();

      // max() yields one row even when nothing matches. It is then NULL and getLong gives 0, the
      // same value returned on error.
      if( rs.next() ) {
         iLastVersionNum = rs.getLong(1);
      } else iLastVersionNum = 1;


    } catch (Exception e) {
  String sMessage = "getLastPostedVersion -- General exception in " +
                          getClass().getName() + ": " + e.toString();
      logger.log(Level.SEVERE, sMessage);
      e.printStackTrace();
     
    } finally {
      if (rs != null) {
        try { rs.close(); } catch ( SQLException ignoredException ) {}
      }

      if (stmt != null) {
        try { stmt.close(); } catch ( SQLException ignoredException ) {}
      }
      // dbConnection is handed to DatabaseManager.closeConnection, but the field still refers to
      // it. commit(), rollback() and deleteReplyLineItem reuse it only while isClosed() is false.
      if(mbCloseConnection)
        DatabaseManager.closeConnection(dbConnection);
    }

   return iLastVersionNum;

  }


  /**
  * Commits the current transaction on this server's connection.
  */
  public void commit() {
    try {
      if(dbConnection == null || dbConnection.isClosed())
        dbConnection = getConnection();
      // Failures are only logged, so callers get no signal that the commit did not happen.
      dbConnection.commit();
    } catch( Exception e) {
      logger.log(Level.WARNING, "Exception during commit operation:  "+e.toString());
    }
  }

    /**
  * Rolls back to the last commit point on this server's connection.
  */
  public void rollback()
  {
    try {
      if(dbConnection == null || dbConnection.isClosed())
        dbConnection = getConnection();
      // Failures are only logged, so callers get no signal that the rollback did not happen.
      dbConnection.rollback();
    } catch( Exception e) {
      logger.log(Level.WARNING, "Exception during commit operation:  "+e.toString());
    }
  }  




  /**
   * Returns this same vector, not a copy, so callers see later additions and their changes affect
   * this object.
   */
  public Vector getSNRExceptions() {
    return vSNRExceptions;
  }




}
