package org.drarimex.common.service.tie.snr;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.drarimex.common.Utilities;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.tie.Contact;
import org.drarimex.common.tie.IncidentSite;
import org.drarimex.common.tie.Person;
import org.drarimex.common.tie.snr.SNReply;
import org.drarimex.common.tie.snr.SNReplyLineItem;
import org.drarimex.common.tie.snr.SNRequest;

/**
 * Data Access Object for Specific Needs Request and related data in the CMIS database.
 */
public class SNRDataServer
{

    /**
     * Holds the connection of the current sendReplyLineItems call.
     */
    private Connection dbConnection;

    private Logger logger = Logger.getLogger("CMIS");

    /**
    * Whether the connection is closed once sending is done.
    */
    private boolean mbCloseConnection = true;

    /**
     * Inserts a reply line item into the CMIS database archive tables.
     *
     * @param   request the SNRequest the referenced line items are a part of
     * @param   requestLineItemId ID of the linked SNRequestLineItem
     * @param   sentVersion sent version
     * @param   item  reply line item to send
     * @param   sendDate date recorded as the last sent date
     * @return  whether line item was successfully added to DB
     */
    public boolean sendReplyLineItems( SNRequest request, long requestLineItemId, long sentVersion, SNReplyLineItem item, java.sql.Date sendDate )
    {
        // Flow: upsert the archived reply header, then upsert the line item, then stamp the send
        // date on the working and archived headers. Any exception returns false.
        PreparedStatement stmt = null;
        boolean rc = false;
        int update = 0;

        SNReply replyHeader = item.getReplyHeader();

        // initialize update SQL statements
        String insertReplyArcSql = "INSERT INTO SPECIFICNEEDSREPLYARC ( " + "ID, " + " SNRREPLYCOGID, " + " INCIDENTID, " + " COGID, " + " VERSIONNUM, " + " SNRREPLYNUMBER, " + " SNRREPLYVERSIONNUMBER, " + " SNRREQUESTID, " + " SNRVERSIONNUMBER, " + " CREATEDATE, " + " LASTUPDATEDATE, " + " REPLYCOMMENTS, " + " LASTSENTDATE, " + " REPLYPERSONID " + ")  " + " VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) ";

        String updateReplyArcSql = "UPDATE SPECIFICNEEDSREPLYARC " + " SET SNRREPLYNUMBER = ?, " + "  LASTUPDATEDATE = ?, " + " LASTSENTDATE = ?, " + " REPLYCOMMENTS = ? " + " WHERE ID = ? " + "   AND SNRREPLYCOGID = ? " + "   AND INCIDENTiD = ? " + "   AND COGID = ? " + "   AND VERSIONNUM = ? ";

        String insertLineItemSql = " INSERT INTO REPLYLINEITEMARC ( " + " ID, " + " SNRREPLYCOGID, " + " INCIDENTID, " + " COGID, " + " VERSIONNUM, " + " LINEITEMNUMBER, " + " SNRREPLYID, " + " SNRREQUESTLINEITEMID, " + " QUANTITY, " + " UNITSID, " + " UNITSCOGSOURCEID, " + " UNITSNAME, " + " REMARKS, " + " LINEITEMVERSIONNUMBER, " + " REPLYPERSONID  " + " ) " + " VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) ";

        // Unlike the header update, this matches every archived version at or above the posted
        // one. With posted version 3, rows for this item at versions 3, 4 and 5 all take the new
        // quantity, units and remarks.
        String updateLineItemSql = " UPDATE REPLYLINEITEMARC " + " SET QUANTITY = ?, " + " UNITSID = ?, " + " UNITSCOGSOURCEID = ?, " + " UNITSNAME = ?, " + " REMARKS = ? " + " WHERE ID = ? " + " AND SNRREPLYCOGID = ? " + " AND INCIDENTID = ? " + " AND COGID = ? " + " AND VERSIONNUM >= ? ";

        String updateWorkingReplySql = "UPDATE SpecificNeedsReply " + " SET lastSentDate = ? " + " WHERE id = ? " + " AND cogId = ? " + " AND incidentId = ? " + " AND SNRRequestID = ? " + " AND SNRRequestCogId = ? ";

        String updateArcReplySql = "UPDATE SpecificNeedsReplyArc " + " SET lastSentDate = ? " + " WHERE id = ? " + " AND SNRReplyCogId = ? " + " AND incidentId = ? " + " AND cogId = ? " + " AND versionNum = ? ";
        try
        {
            // Kept in a field, so a second call on the same instance replaces it. The finally
            // block closes it while mbCloseConnection is true.
            dbConnection = getConnection();

            // try an update into main archive table
            stmt = dbConnection.prepareStatement( updateReplyArcSql );
            // Upsert of the archived header: update first, insert only when no row matched. The
            // key is header id, header cog id, incident id, request cog id and posted incident
            // version, so each posted incident version gets its own archived header row.
            stmt.setString( 1, replyHeader.getSNReplyNumber() );
            if ( replyHeader.getLastUpdateDate() == null )
            {
                stmt.setTimestamp( 2, null );
            }
            else
            {
                stmt.setTimestamp( 2, new Timestamp( replyHeader.getLastUpdateDate().getTime() ) );
            }
            stmt.setTimestamp( 3, new Timestamp( sendDate.getTime() ) );
            stmt.setString( 4, replyHeader.getComments() );
            stmt.setLong( 5, replyHeader.getId() );
            stmt.setLong( 6, replyHeader.getCogId() );
            stmt.setLong( 7, request.getIncidentId() );
            stmt.setLong( 8, request.getCogId() );
            stmt.setLong( 9, request.getpostedIncidentVersionNum() );
            update = stmt.executeUpdate();
            stmt.close();

            // nothing updated, so insert into this table
            if ( update == 0 )
            {
                stmt = dbConnection.prepareStatement( insertReplyArcSql );
                stmt.setLong( 1, replyHeader.getId() );
                stmt.setLong( 2, replyHeader.getCogId() );
                stmt.setLong( 3, request.getIncidentId() );
                stmt.setLong( 4, request.getCogId() );
                stmt.setLong( 5, request.getpostedIncidentVersionNum() );
                stmt.setString( 6, replyHeader.getSNReplyNumber() );
                // A newly archived header always starts at reply version 0 with reply person 0.
                stmt.setLong( 7, 0L );
                stmt.setLong( 8, request.getId() );
                stmt.setLong( 9, request.getversionNumber() );
                if ( replyHeader.getCreateDate() == null )
                {
                    stmt.setTimestamp( 10, null );
                }
                else
                {
                    stmt.setTimestamp( 10, new Timestamp( replyHeader.getCreateDate().getTime() ) );
                }
                if ( replyHeader.getLastUpdateDate() == null )
                {
                    stmt.setTimestamp( 11, null );
                }
                else
                {
                    stmt.setTimestamp( 11, new Timestamp( replyHeader.getLastUpdateDate().getTime() ) );
                }
                stmt.setString( 12, replyHeader.getComments() );
                stmt.setTimestamp( 13, new Timestamp( sendDate.getTime() ) );
                stmt.setLong( 14, 0L );
                update = stmt.executeUpdate();
                stmt.close();
            }

            // there was an update done to the reply header, now do the line item
            if ( update == 1 )
            {
                // The line item is inserted first. A duplicate key shows up as Oracle error
                // ORA-00001 and is turned into an update; it is matched by the exception text. Any
                // other SQLException is rethrown, reaches the outer catch and makes the method
                // return false.
                try
                {
                    // try the line item insert
                    stmt = dbConnection.prepareStatement( insertLineItemSql );
                    stmt.setLong( 1, item.getId() );
                    stmt.setLong( 2, item.getCogId() );
                    stmt.setLong( 3, request.getIncidentId() );
                    stmt.setLong( 4, request.getCogId() );
                    stmt.setLong( 5, request.getpostedIncidentVersionNum() );
                    stmt.setString( 6, item.getLineItemNumber() );
                    stmt.setLong( 7, item.getReplyHeader().getId() );
                    stmt.setLong( 8, requestLineItemId ); // need for line item id
                    stmt.setFloat( 9, item.getQuantity() );
                    stmt.setLong( 10, item.getUnitOfMeasure().getId() );
                    stmt.setLong( 11, item.getUnitOfMeasure().getCogSourceId() );
                    stmt.setString( 12, item.getUnitOfMeasure().getName() );
                    stmt.setString( 13, item.getRemarks() );
                    stmt.setLong( 14, 0L ); // need for line item version
                    stmt.setLong( 15, 0L ); // need for line item person
                    update = stmt.executeUpdate();
                }
                catch ( SQLException e )
                {
                    // already exists, do the update
                    if ( e.toString().indexOf( "ORA-00001: unique constraint" ) > -1 )
                    {
                        // cleanup previous statement obj
                        stmt.close();
                        // prepare new one
                        stmt = dbConnection.prepareStatement( updateLineItemSql );
                        stmt.setFloat( 1, item.getQuantity() );
                        stmt.setLong( 2, item.getUnitOfMeasure().getId() );
                        stmt.setLong( 3, item.getUnitOfMeasure().getCogSourceId() );
                        stmt.setString( 4, item.getUnitOfMeasure().getName() );
                        stmt.setString( 5, item.getRemarks() );
                        stmt.setLong( 6, item.getId() );
                        stmt.setLong( 7, item.getCogId() );
                        stmt.setLong( 8, request.getIncidentId() );
                        stmt.setLong( 9, request.getCogId() );
                        stmt.setLong( 10, request.getpostedIncidentVersionNum() );
                        logger.log( Level.FINEST, "Updating reply line item, ID: " + item.getId() );
                        logger.log( Level.FINEST, "Reply COG ID: " + item.getCogId() );
                        logger.log( Level.FINEST, "Incident ID: " + request.getIncidentId() );
                        logger.log( Level.FINEST, "Request Cog ID: " + request.getCOG() );
                        logger.log( Level.FINEST, "Posted incident version number: " + request.getpostedIncidentVersionNum() );
                        // execute the update
                        update = stmt.executeUpdate();
                    }
                    else
                    {
                        // some other error, rethrow it
                        throw e;
                    }
                }
            }

            // did the whole thing succeed?
            if ( update > 0 )
            {
                rc = true;
            }

            // update the last sent dates only if the line item was stored
            if ( rc )
            {
                // reply itself update successfully, update the working table
                logger.log( Level.FINE, "*****  Updating last sent date in working reply record!" );
                // Closes the line item statement left open above. If the statement is already
                // closed, JDBC treats close as a no-op.
                stmt.close();
                // The working row is keyed by request id and request cog id, not by version, so
                // every send stamps the same working row. Its row count does not affect the
                // result.
                stmt = dbConnection.prepareStatement( updateWorkingReplySql );
                stmt.setTimestamp( 1, new Timestamp( sendDate.getTime() ) );
                stmt.setLong( 2, replyHeader.getId() );
                stmt.setLong( 3, replyHeader.getCogId() );
                stmt.setLong( 4, request.getIncidentId() );
                stmt.setLong( 5, request.getId() );
                stmt.setLong( 6, request.getCogId() );
                boolean needsCommit = stmt.executeUpdate() == 1 ? true : false;
                stmt.close();

                // do archive updates
                logger.log( Level.FINE, "*****  Updating last sent date in archive reply record!" );
                stmt = dbConnection.prepareStatement( updateArcReplySql );
                stmt.setTimestamp( 1, new Timestamp( sendDate.getTime() ) );
                stmt.setLong( 2, replyHeader.getId() );
                stmt.setLong( 3, replyHeader.getCogId() );
                stmt.setLong( 4, request.getIncidentId() );
                stmt.setLong( 5, request.getCogId() );
                stmt.setLong( 6, request.getpostedIncidentVersionNum() );
                // From here rc depends only on this archive update. At least one matched row keeps
                // it true.
                update = stmt.executeUpdate();
                if ( update >= 1 )
                {
                    rc = true;
                }
                else
                {
                    rc = false;
                }
            }

            // Set before the check below, so the finally block closes the connection on this path
            // too.
            mbCloseConnection = true;

            // exactly one row updated by the last statement counts as success
            if ( update == 1 )
            {
                rc = true;
                logger.log( Level.FINE, "Update successful, commiting sent row." );
            }
        }
        catch ( Exception e )
        {
            // A failure after some rows were written still returns false. No rollback is issued
            // here, so earlier rows stay as the connection's commit mode leaves them.
            rc = false;
            String errorMessage = "sendSNReplyLineItems -- General exception in " + this.getClass().getName() + ": " + e.toString();
            logger.log( Level.SEVERE, errorMessage );
            e.printStackTrace();
        }
        finally
        {
            // Usually already closed after a normal run. Errors here are ignored so that the
            // connection is still closed.
            if ( stmt != null )
            {
                try
                {
                    stmt.close();
                }
                catch ( SQLException e )
                {}
            }
            if ( mbCloseConnection )
            {
                DatabaseManager.closeConnection( dbConnection );
            }
        }
        return rc;
    }

    /**
     * Sends a Contact, Person and associated address.
     *
     * @param   c  connection to use; a new one is obtained if null or closed
     * @param   request  the SNRequest to which the contact is associated
     * @param   contact   the contact data holder object to write to the archive
     * @param   sentVersion  sent version
     * @return  <code>boolean</code> indicating whether the write was successful or not
     */
    public boolean sendContact( Connection c, SNRequest request, Contact contact, long sentVersion )
    {

        // Writes the person, position and contact rows, then, for a non-empty address, the address
        // and its link, all on connection c. A passed-in connection is left open. Returns false if
        // a statement throws outside the caught duplicate cases.
        PreparedStatement stmt = null;
        boolean rc = false;
        int update = 0;

        // sql statements
        String insertContactSql = " INSERT INTO REQUESTCONTACTARC ( " + " REQUESTID, " + " SNRVERSIONNUMBER, " + " INCIDENTID, " + " COGID, " + " VERSIONNUM, " + " CONTACTID, " + " CONTACTCOGID, " + " PERSONID, " + " PERSONCOGID, " + " POSITIONID, " + " POSITIONCOGID, " + " CONTACTUSAGEID, " + " CONTACTUSAGECOGSOURCEID, " + " CONTACTUSAGENAME, " + " CONTACTROLEID, " + " CONTACTROLECOGSOURCEID, " + " CONTACTROLENAME, " + " ISCOGCONTACT " + ") " + " VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, " + "?, ?, ?, ?, ?, ?, ?, ?, ? ) ";

        String insertPersonSql = " INSERT INTO REQUESTPERSONARC ( " + " REQUESTID, " + " INCIDENTID, " + " COGID, " + " VERSIONNUM, " + " SNRVERSIONNUMBER, " + " PERSONID, " + " PERSONCOGID, " + " PERSONTYPEID, " + " PERSONTYPECOGSOURCEID, " + " PERSONTYPENAME, " + " PREFIXNAME, " + " FIRSTNAME, " + " MIDDLENAME, " + " LASTNAME, " + " SUFFIXNAME, " + " ISPUBLISHED " + ") " + " VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) ";

        String insertPositionSql = "INSERT INTO REQUESTPOSITIONARC ( " + " requestId, " + " snrVersionNumber, " + " incidentId, " + " cogId, " + " versionNum, " + " positionId, " + " positionCogId, " + " personId, " + " personCogId, " + " orgId, " + " orgCogId, " + " title " + ") " + " VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) ";

        String insertContactAddressSql = "INSERT INTO   REQUESTCONTACTADDRESSARC ( " + "REQUESTID, " + "SNRVERSIONNUMBER, " + " INCIDENTID, " + " COGID, " + " VERSIONNUM, " + " CONTACTID, " + " CONTACTCOGID, " + " ADDRESSID  " + ")  " + " VALUES ( ?, ?, ?, ?, ?, ?, ?, ? ) ";
        try
        {
            if ( c == null || c.isClosed() )
            {
                c = getConnection();
            }

            logger.log( Level.FINE, "Inserting person record for contact." );
            // Prepared before the person check. With no person nothing is executed, the finally
            // block closes the statement and the method returns true.
            stmt = c.prepareStatement( insertPersonSql );
            Person person = contact.getPerson();

            if ( person != null )
            {
                logger.log( Level.FINEST, "SNR ID: " + request.getId() );
                logger.log( Level.FINEST, "Incident ID: " + request.getIncidentId() );
                logger.log( Level.FINEST, "COG ID: " + request.getCogId() );
                logger.log( Level.FINEST, "incidentVersion: " + request.getpostedIncidentVersionNum() );
                logger.log( Level.FINEST, "SNR Version: " + request.getversionNumber() );
                stmt.setLong( 1, request.getId() );
                stmt.setLong( 2, request.getIncidentId() );
                stmt.setLong( 3, request.getCogId() );
                stmt.setLong( 4, request.getpostedIncidentVersionNum() );
                stmt.setLong( 5, request.getversionNumber() );
                stmt.setLong( 6, person.getId() );
                // The cog id columns take the request's cog id, not one from the person or
                // contact.
                stmt.setLong( 7, request.getCogId() );
                // prevent null pointer
                try
                {
                    // A null person type throws NullPointerException here. The catch then writes
                    // 0, 0 and "" for the type columns.
                    stmt.setLong( 8, person.getPersonType().getId() );
                    stmt.setLong( 9, person.getPersonType().getCogSourceId() );
                    stmt.setString( 10, person.getPersonType().getName() );
                }
                catch ( NullPointerException e )
                {
                    stmt.setLong( 8, 0L );
                    stmt.setLong( 9, 0L );
                    stmt.setString( 10, "" );
                }
                stmt.setString( 11, person.getPrefixName() );
                stmt.setString( 12, person.getFirstName() );
                stmt.setString( 13, person.getMiddleName() );
                stmt.setString( 14, person.getLastName() );
                stmt.setString( 15, person.getSuffixName() );
                // Sent persons are always marked published (1).
                stmt.setInt( 16, 1 );
                update = stmt.executeUpdate();
                stmt.close();

                // create a request position record
                if ( update > -1 )
                {
                    logger.log( Level.FINE, "Inserting position record for contact." );
                    stmt = c.prepareStatement( insertPositionSql );
                    stmt.setLong( 1, request.getId() );
                    stmt.setLong( 2, request.getversionNumber() );
                    stmt.setLong( 3, request.getIncidentId() );
                    stmt.setLong( 4, request.getCogId() );
                    stmt.setLong( 5, request.getpostedIncidentVersionNum() );
                    if ( contact.getPosition() != null )
                    {
                        stmt.setLong( 6, contact.getPosition().getId() );
                        stmt.setLong( 7, request.getCogId() );
                    }
                    else
                    {
                        stmt.setLong( 6, 0L );
                        stmt.setLong( 7, 0L );
                    }
                    // Non-null here, since this block is reached only when person is not null.
                    stmt.setLong( 8, contact.getPerson().getId() );
                    stmt.setLong( 9, request.getCogId() );
                    // orgId and title are not taken from the contact
                    stmt.setLong( 10, 0L );
                    stmt.setLong( 11, 0L );
                    stmt.setString( 12, "" );
                    // A duplicate position counts as written. Any other SQLException is swallowed
                    // here, and the contact insert still runs with update holding the person
                    // insert count.
                    try
                    {
                        update = stmt.executeUpdate();
                    }
                    catch ( SQLException e )
                    {
                        // position already exists, ok, set ok flag
                        if ( e.toString().indexOf( "ORA-00001: unique constraint" ) >= 0 )
                        {
                            update = 1;
                        }
                    }
                    finally
                    {
                        stmt.close();
                    }
                }

                // create contact record
                if ( update > -1 )
                {
                    logger.log( Level.FINE, "Inserting contact record for contact." );
                    stmt = c.prepareStatement( insertContactSql );
                    stmt.setLong( 1, request.getId() );
                    stmt.setLong( 2, request.getversionNumber() );
                    stmt.setLong( 3, request.getIncidentId() );
                    stmt.setLong( 4, request.getCogId() );
                    stmt.setLong( 5, request.getpostedIncidentVersionNum() );
                    stmt.setLong( 6, contact.getId() );
                    stmt.setLong( 7, request.getCogId() );
                    stmt.setLong( 8, contact.getPerson().getId() );
                    stmt.setLong( 9, request.getCogId() );
                    if ( contact.getPosition() != null )
                    {
                        stmt.setLong( 10, contact.getPosition().getId() );
                        stmt.setLong( 11, request.getCogId() );
                    }
                    else
                    {
                        stmt.setLong( 10, 0L );
                        stmt.setLong( 11, 0L );
                    }
                    if ( contact.getContactUsage() != null )
                    {
                        stmt.setLong( 12, contact.getContactUsage().getId() );
                        stmt.setLong( 13, contact.getContactUsage().getCogSourceId() );
                        stmt.setString( 14, contact.getContactUsage().getName() );
                    }
                    else
                    {
                        stmt.setLong( 12, 0L );
                        stmt.setLong( 13, 0L );
                        stmt.setString( 14, "" );
                    }
                    if ( contact.getContactRole() != null )
                    {
                        stmt.setLong( 15, contact.getContactRole().getId() );
                        stmt.setLong( 16, contact.getContactRole().getCogSourceId() );
                        stmt.setString( 17, contact.getContactRole().getName() );
                    }
                    else
                    {
                        stmt.setLong( 15, 0L );
                        stmt.setLong( 16, 0L );
                        stmt.setString( 17, "" );
                    }
                    // Written with ISCOGCONTACT 0.
                    stmt.setInt( 18, 0 );
                    update = stmt.executeUpdate();
                    stmt.close();
                }

                // send primary contact address, if any
                if ( update >= 0 )
                {
                    rc = true;
                    logger.log( Level.FINE, "Update of sent person successful, updating address." );
                    if ( contact.getAddress() != null && !contact.getAddress().isEmpty() )
                    {
                        // rc takes the result of sendAddress. The link insert below runs whatever
                        // it returned and does not change rc.
                        rc = sendAddress( c, request, sentVersion, request.getCogId(), contact.getAddress() );
                        // add address to contact link record
                        try
                        {
                            logger.log( Level.FINE, "Inserting contact address record for contact." );
                            stmt = c.prepareStatement( insertContactAddressSql );
                            stmt.setLong( 1, request.getId() );
                            stmt.setLong( 2, request.getversionNumber() );
                            stmt.setLong( 3, request.getIncidentId() );
                            stmt.setLong( 4, request.getCogId() );
                            stmt.setLong( 5, request.getpostedIncidentVersionNum() );
                            stmt.setLong( 6, contact.getId() );
                            // The link row uses the contact's own cog id, while the contact row
                            // above stores the request cog id as CONTACTCOGID.
                            stmt.setLong( 7, contact.getCogId() );
                            stmt.setLong( 8, contact.getAddress().getId() );
                            stmt.executeUpdate();
                        }
                        catch ( SQLException e )
                        {
                            // A duplicate link is ignored. Other SQL errors are only logged, so
                            // the method can still return true.
                            if ( e.toString().indexOf( "ORA-00001: unique constraint" ) >= 0 )
                            {
                                update = 1;
                            }
                            else
                            {
                                logger.log( Level.WARNING, "SQLException inserting contact address record: " + e.toString() );
                            }

                        }
                    }
                }
            }
            else
            {
                rc = true;
            }
        }
        catch ( Exception e )
        {
            String errorMessage = "sendContact -- General exception in " + this.getClass().getName() + ": " + e.toString();
            logger.log( Level.SEVERE, errorMessage );
            e.printStackTrace();
        }
        finally
        {
            if ( stmt != null )
            {
                try
                {
                    stmt.close();
                }
                catch ( SQLException e )
                {}
            }
        }
        return ( rc );
    }

    /**
     * Inserts a Site into the CMIS database archive tables.
     *
     * @param   c  connection to use; a new one is obtained if null or closed
     * @param   request  the SNRequest to which the site is associated
     * @param   site   the incident site data holder object to write to the archive
     * @param   sentVersion  sent version
     * @return  <code>boolean</code> indicating whether the write was successful or not
     */
    public boolean sendSite( Connection c, SNRequest request, IncidentSite site, long sentVersion )
    {
        // Writes the site row, then its address through sendAddress and a link row. Returns true
        // only when the site insert added exactly one row and, when there is an address, both the
        // address and the link succeed. A passed-in connection is left open.
        PreparedStatement stmt = null;
        boolean rc = false;

        // sql
        String insertSiteSql = " INSERT INTO REQUESTSITEARC ( " + " SNREQUESTID, " + " INCIDENTID, " + " COGID, " + " VERSIONNUM, " + " SNRVERSIONNUMBER, " + " SITEID, " + " NAME, " + " DESCRIPTION, " + " PROPERTYUSE, " + " CRITICALINFRASTRUCTURE, " + " PHYSTRUCTTYPEID, " + " PHYSTRUCTTYPECOGSOURCEID, " + " PHYSTRUCTTYPENAME, " + " PLOTONMAP, " + " ISPLANAVAILABLE, " + " ACTIVEFLAG " + "  ) " + " VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, " + "?, ?, ?, ?, ?, ?, ? ) ";

        String insertSiteAddressSql = " INSERT INTO RequestSiteAddressArc ( " + " snRequestId, " + " snrVersionNumber, " + " incidentId, " + " cogId, " + " versionNum, " + " siteId, " + " addressId ) " + " VALUES ( ?, ?, ?, ?, ?, ?, ? ) ";
        try
        {
            if ( c == null || c.isClosed() )
            {
                c = getConnection();
            }
            // prepare insert statement
            stmt = c.prepareStatement( insertSiteSql );
            stmt.setLong( 1, request.getId() );
            stmt.setLong( 2, request.getIncidentId() );
            stmt.setLong( 3, request.getCogId() );
            // VERSIONNUM is sentVersion here, while the link row below uses the posted incident
            // version.
            stmt.setLong( 4, sentVersion );
            stmt.setLong( 5, request.getversionNumber() );
            stmt.setLong( 6, site.getId() );
            stmt.setString( 7, site.getName() );
            stmt.setString( 8, site.getDescription() );
            // Columns the site object does not supply: property use "", critical infrastructure 0,
            // plan available 0, and structure type 0, 0 and "". ACTIVEFLAG is always 1.
            stmt.setString( 9, "" );
            stmt.setInt( 10, 0 );
            stmt.setInt( 11, 0 );
            stmt.setLong( 12, 0L );
            stmt.setString( 13, "" );
            // Stored as 1 or 0.
            stmt.setInt( 14, site.isPlottableOnMap() ? 1 : 0 );
            stmt.setInt( 15, 0 );
            stmt.setInt( 16, 1 );
            if ( stmt.executeUpdate() == 1 )
            {
                rc = true;

                // send the associated address, if any
                if ( site.getAddress() != null )
                {

                    // An id of 0 means none has been assigned. One is generated before sendAddress
                    // so that the address row and the link row carry the same id.
                    if ( site.getAddress().getId() == 0L )
                    {
                        site.getAddress().setId( Utilities.genUniqueID() );
                    }

                    logger.log( Level.FINER, "Update of sent site successful, sending address (id = " + site.getAddress().getId() + ")." );
                    rc = sendAddress( c, request, sentVersion, request.getCogId(), site.getAddress() );

                    // address sent, link the site to it
                    if ( rc )
                    {
                        logger.log( Level.FINER, "correlating site id of " + site.getId() + " and address id of " + site.getAddress().getId() );
                        // Closes the site insert statement before the variable is reused.
                        stmt.close();
                        stmt = c.prepareStatement( insertSiteAddressSql );
                        stmt.setLong( 1, request.getId() );
                        stmt.setLong( 2, request.getversionNumber() );
                        stmt.setLong( 3, request.getIncidentId() );
                        stmt.setLong( 4, request.getCogId() );
                        stmt.setLong( 5, request.getpostedIncidentVersionNum() );
                        stmt.setLong( 6, site.getId() );
                        stmt.setLong( 7, site.getAddress().getId() );
                        // Holds whenever the insert does not throw. If sendAddress failed, no link
                        // row is written and rc stays false.
                        if ( stmt.executeUpdate() >= 0 )
                        {
                            rc = true;
                        }
                        else
                        {
                            rc = false;
                        }
                    }
                }
                else
                {
                    rc = true;
                }
            }
        }
        catch ( Exception e )
        {
            String errorMessage = "sendSite -- General exception in " + this.getClass().getName() + ": " + e.toString();
            logger.log( Level.SEVERE, errorMessage );
            e.printStackTrace();
        }
        finally
        {
            if ( stmt != null )
            {
                try
                {
                    stmt.close();
                }
                catch ( SQLException e )
                {}
            }
        }
        return rc;
    }
}
