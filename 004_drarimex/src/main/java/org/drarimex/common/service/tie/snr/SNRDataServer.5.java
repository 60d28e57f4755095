package org.drarimex.common.service.tie.snr;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.drarimex.common.Utilities;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.tie.Contact;
import org.drarimex.common.tie.ContactEntry;
import org.drarimex.common.tie.IncidentSite;
import org.drarimex.common.tie.TIESimpleCOG;
import org.drarimex.common.tie.snr.SNReplyLineItem;
import org.drarimex.common.tie.snr.SNRequest;
import org.drarimex.common.tie.snr.SNRequestLineItem;
import org.drarimex.common.tie.snr.SnrPriority;
import org.drarimex.common.tie.snr.SnrStatus;

/**
 * Reads and writes SNR data through JDBC, including contact entries, sent SNRequests and their
 * line items. Public methods catch exceptions and report through return values, logging or
 * vSNRExceptions.
 */
public class SNRDataServer {

    /**
     * Replaced by getConnection() at the start of each public method. Helper queries receive it as
     * a parameter.
     */
    private Connection dbConnection;
    private Logger logger = Logger.getLogger("CMIS");
    /**
     * Instance field read by the finally blocks of both getSentSNRequests and
     * sendRequestLineItems, so a value set by one call carries into later calls on the same
     * object.
     */
    private boolean mbCloseConnection = true;
    
    //collects the exceptions raised while saving
    Vector vSNRExceptions = new Vector();
    
    /**
     * Update a contact entry
     *
     * @param contact Contact
     * @return true/false
     */
    public boolean updateContactEntries(Contact contact) {
        PreparedStatement statement = null;

        // Delete-then-insert replaces the whole stored set. Without the delete, earlier rows would
        // remain next to the new ones.
        String querystring_delete = " DELETE FROM ContactEntry "
                + " WHERE contactId = ? ";

        int success = 0;

        ContactEntry ce = null;
        Vector CEntries = contact.getContactEntries();

        try {
            dbConnection = getConnection();
            statement = dbConnection.prepareStatement(querystring_delete);
            statement.setLong(1, contact.getId());
            success = statement.executeUpdate();

            // executeUpdate returns a row count of zero or more, so this holds whenever the delete
            // ran. Deleting zero rows is normal for a contact with no stored entries.
            if (success > -1) {

                String query = " INSERT INTO ContactEntry ( "
                        + "id,   "
                        + "cogId,   "
                        + "contactid,   "
                        + "contactCogId,   "
                        + "contactTypeId,   "
                        + "contactTypeCogSourceId,  "
                        + "value " + ") " + " VALUES ( "
                        + "?, ?, ?, ?, ?, ?, ? " + ")";

                if ((contact.getContactEntries() != null)
                        && (contact.getContactEntries().size() > 0)) {

                    for (int s = 0; s < (CEntries.size()); s++) {
                        ce = (ContactEntry) (CEntries.get(s));

                        // Entries whose contact type id is negative are neither stored nor changed
                        // in the list.
                        if (ce.getContactType().getId() >= 0) {
                            //persist it to the database
                            ce.setId(Utilities.genUniqueID());

                            statement = dbConnection.prepareStatement(query);

                            statement.setLong(1, ce.getId());
                            // The contact's cog id fills both the cogId and contactCogId columns.
                            statement.setLong(2, contact.getCogId());
                            statement.setLong(3, contact.getId());
                            statement.setLong(4, contact.getCogId());
                            statement.setLong(5, ce.getContactType().getId());
                            // contactTypeCogSourceId is always written as 0.
                            statement.setLong(6, 0);
                            statement.setString(7, ce.getValue());

                            success = statement.executeUpdate();

                            // Leaves success at 0, so the method returns false. Entries inserted
                            // before this one are not removed here.
                            if (success == 0) {
                                // there was a problem inserting the contact entry
                                break;
                            }

                            //if insert was successful update the contact entry in the list
                            CEntries.set(s, ce);
                        } else {
                            //skip entries whose contact type id is negative
                            success = 1;
                        }
                    }
                } else {
                    //no contact entries exist.  continue...
                    success = 1;
                }
            }

            if (CEntries != null) {
                contact.setContactEntries(CEntries);
            }
        } catch (Exception e) {
            // Exceptions are collected in vSNRExceptions instead of being thrown. The caller sees
            // only the boolean and must inspect the vector for the cause.
            SNRSaveException ex = new SNRSaveException("update Contact Entries", e);
            vSNRExceptions.add(ex);
        }

        // true only when success is exactly 1. For example, a contact with 3 stored rows and no
        // entries gets 3 from the delete, then 1 from the else branch, so it returns true.
        if (success == 1) {
            return true;
        } else {
            return false;
        }
    }


    /**
     *  Return a vector of SNRequests that have been sent (posted) to other COGs
     *
     * @param incidentId incident id of the SNRequests returned
     * @param cogId the cog id of the requesting COG (i.e. the COG that posted these SNRs)
     * @param versionNum returns the given version; if the version number is zero no version filter is applied
     * @param snrversionNum SNR version number used when fetching the sent reply line items
     * @return Vector of SNRequest
     */
    public Vector getSentSNRequests(long incidentId, long cogId, long versionNum, long snrversionNum) {

        Vector SNRlist = new Vector();
        Vector SNRequestLineItems = null;

        Vector vSNReplyLineItems = null;
        PreparedStatement statement = null;
        ResultSet rs = null;

        // Cleared while the shared connection is handed to the helper queries below. It is set
        // back to true only after the loop completes, and the finally block closes the connection
        // only when it is true.
        mbCloseConnection = false;
        try {
            dbConnection = getConnection();

            // The correlated subquery keeps only the highest snrVersionNumber per SNR id within
            // the incident. It matches on incidentId and id, not on cogId.
            String query_select = "SELECT DISTINCT  s.id,                  versionNum,                  snrNumber,                  snrPriorityId,                  snrPriorityCogSourceId,                  snrPriorityName,                  snrStatusId,                  snrStatusCogSourceId,                  snrStatusName,                  transportationInstructions,                  createDate,                  lastUpdateDate,                  specialInstructions,                  deploymentInstructions,                  activePostFlag,                  requestPersonId,                  deliveryPersonId,                  deliverySiteId,                  attentionToCOG.id,                  attentionToCOG.name,                  snrVersionNumber,                  lastSentDate,                  originatingCog.name FROM SpecificNeedsRequestArc s      LEFT OUTER JOIN CMISOperationsGroup attentionToCOG                   ON s.attentionTo = attentionToCOG.id      JOIN CMISOperationsGroup originatingCog                   ON s.cogId = originatingCog.Id WHERE s.incidentId =  ?   AND s.cogId = ?   AND s.snrVersionNumber =          ( SELECT MAX( snrVersionNumber )                   FROM SpecificNeedsRequestArc t                   WHERE t.incidentId = ?                    AND t.id = s.id ) ";
            // The extra filter and the binding of parameter 4 at line 163 must test the same
            // condition, or the placeholder count and the bound values disagree. A versionNum of 0
            // means no version filter.
            if (versionNum != 0) {
                query_select = query_select + "  AND s.versionNum = ?";
            }

            statement = dbConnection.prepareStatement(query_select);
            logger.log(Level.FINE, "Retrieve SENT SNRequests Query = " + query_select);
            logger.log(Level.FINER, "incident id = " + incidentId);
            logger.log(Level.FINER, " cog id = " + cogId);
            logger.log(Level.FINER, " versionNumber = " + versionNum);

            statement.setLong(1, incidentId);
            statement.setLong(2, cogId);
            statement.setLong(3, incidentId);
            if (versionNum != 0) {
                statement.setLong(4, versionNum);
            }

            rs = statement.executeQuery();

            while (rs.next()) {
                SNRequest SNR = new SNRequest();

                SNR.setId(rs.getLong(1));
                SNR.setIncidentId(incidentId);
                SNR.setCogId(cogId);
                //note that versionNum is for the entire *events* version
                SNR.setpostedIncidentVersionNum(rs.getLong(2));
                SNR.setsnrNumber(rs.getString(3));
                SNR.setsnrPriorityId(rs.getLong(4));

                SnrPriority priority = new SnrPriority();
                priority.setId(rs.getLong(4));
                SNR.setsnrPriorityId(priority.getId());
                priority.setCogSourceId(rs.getLong(5));
                priority.setName(rs.getString(6));
                SNR.setsnrpriority(priority);

                SnrStatus status = new SnrStatus();
                status.setId(rs.getLong(7));
                status.setCogSourceId(rs.getLong(8));
                status.setName(rs.getString(9));
                SNR.setsnrstatus(status);

                SNR.settransportationInstructions(rs.getString(10));
                SNR.setcreateDate(new java.sql.Date(rs.getTimestamp(11).getTime()));
                SNR.setlastUpdateDate(new java.sql.Date(rs.getTimestamp(12).getTime()));
                SNR.setspecialInstructions(rs.getString(13));
                SNR.setdeploymentInstructions(rs.getString(14));
                SNR.setactivePostFlag(rs.getInt(15));
                SNR.setrequestPersonId(rs.getLong(16));
                SNR.setdeliveryPersonId(rs.getLong(17));
                SNR.setdeliverySiteId(rs.getLong(18));

                TIESimpleCOG cog = new TIESimpleCOG();
                // attentionToCOG comes from a LEFT OUTER JOIN and may be NULL. getLong would turn
                // NULL into 0, so the string is tested first and -1 marks "no COG".
                if (rs.getString(19) == null) {
                    cog.setId(-1);
                } else {
                    cog.setId(rs.getLong(19));
                }

                cog.setName(rs.getString(20));
                SNR.setDeliverToCOG(cog);

                SNR.setversionNumber(rs.getLong(21));

                SNR.setlastSentDate( new java.sql.Date(rs.getTimestamp(22).getTime()));
                SNR.setSentFromCogId(cogId);
                SNR.setSentFromCogName(rs.getString(23));
                SNR.setType(2);

                // Retrieves the SNRLineItems for this SNRequest
                SNRequestLineItems = getSentSNRequestLineItems(dbConnection, SNR.getId(), incidentId, cogId, versionNum, SNR.getversionNumber());

                SNR.setRequestLineItems(SNRequestLineItems);

                //fetch the contacts
                logger.log(Level.FINE, "Fetching requestor contact: ");
                logger.log(Level.FINE, "Contact ID: " + SNR.getdeliveryPersonId());
                logger.log(Level.FINE, "VERSION: " + SNR.getpostedIncidentVersionNum());
                // The requestor and delivery contacts and the site are read for the incident
                // version the SNR was posted with, not the versionNum argument.
                Contact requestorContact = getSentContact(dbConnection, SNR, SNR.getrequestPersonId(), SNR.getpostedIncidentVersionNum());
                SNR.setFromContact(requestorContact);
                logger.log(Level.FINE, "FROM CONTACT = " + requestorContact);

                logger.log(Level.FINE, "Fetching delivery to contact: ");
                logger.log(Level.FINE, "Contact ID: " + SNR.getdeliveryPersonId());
                logger.log(Level.FINE, "VERSION: " + SNR.getpostedIncidentVersionNum());
                Contact contact = getSentContact(dbConnection, SNR, SNR.getdeliveryPersonId(), SNR.getpostedIncidentVersionNum());
                SNR.setToContact(contact);
                logger.log(Level.FINE, "TO CONTACT = " + contact);

                //fetch the site
                logger.log(Level.FINE, "Fetching delivery to site: ");
                logger.log(Level.FINE, "Site ID: " + SNR.getdeliverySiteId());
                logger.log(Level.FINE, "VERSION: " + SNR.getpostedIncidentVersionNum());
                IncidentSite site = getSentSite(dbConnection, SNR, SNR.getdeliverySiteId(), SNR.getpostedIncidentVersionNum());
                SNR.setToSite(site);
                logger.log(Level.FINE, "TO SITE = " + site);

                // Reply line items currently in the tables come first. Previously sent ones are
                // then appended to the same vector.
                vSNReplyLineItems = getSNReplyLineItems(dbConnection, SNR.getId(), incidentId, cogId);
                SNR.setReplyLineItems(vSNReplyLineItems);

                /*
                 * Now add all the SNR Reply Line Items that have been previously sent
                 */
                vSNReplyLineItems.addAll(getSentSNReplyLineItems(dbConnection, SNR.getId(), incidentId, cogId, versionNum, snrversionNum));

                SNRlist.add(SNR);
            }
            // Reached only when every row has been read without an exception.
            mbCloseConnection=true;

        } catch (Exception e) {
            // The error is logged, not thrown. SNRs added to SNRlist before the failure are still
            // returned.
            String msg = "getSentSNRequests -- General exception in " + this.getClass().getName() + ": " + e.toString();
            logger.log(Level.SEVERE, msg);
            e.printStackTrace();
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e2) {
                }
            }
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException e2) {
                }
            }
            if (mbCloseConnection) {
                DatabaseManager.closeConnection(dbConnection);
            }
        }

        return SNRlist;
    }

    /**
     * Write the request line items of the given SNRequest to the arc table
     * (update, or insert when no row exists) and send the matching reply line items.
     */
    public boolean sendRequestLineItems(long incidentId, long versionNum, long cogId, SNRequest SNR, long requestingCogId, java.sql.Date sendDate) {
        boolean result = false;
        int success = 0;
        PreparedStatement statement = null;

        Vector SNRequestLineItems = SNR.getRequestLineItems();
        SNRequestLineItem SNRequestLineItem = null;

        String query = " insert into REQUESTLINEITEMARC ( ID, INCIDENTID, COGID, VERSIONNUM, LINEITEMNUMBER, SNRREQUESTID, SNRVERSIONNUMBER, ITEMNAME, QUANTITY, UNITSID, UNITSCOGSOURCEID, UNITSNAME, REMARKS, SNRPRIORITYID, SNRPRIORITYCOGSOURCEID, SNRPRIORITYNAME, SUSTAINMENTINSTRUCTIONS, DATETIMENEEDED, SNRSTATUSID, SNRSTATUSCOGSOURCEID, SNRSTATUSNAME, LINEITEMVERSIONNUMBER, RESOURCETYPEID, RESOURCETYPECOGSOURCEID, RESOURCETYPENAME, CAPABILITYTYPEID, CAPABILITYTYPECOGSOURCEID, CAPABILITYTYPENAME, REQUESTPERSONID, DELIVERYPERSONID, DELIVERYSITEID ) values ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) ";


        String updateLineItemQuery = " UPDATE REQUESTLINEITEMARC SET LINEITEMNUMBER = ?, SNRREQUESTID = ?, ITEMNAME = ?, QUANTITY = ?, UNITSID = ?, UNITSCOGSOURCEID = ?, UNITSNAME = ?, REMARKS = ?, SNRPRIORITYID = ?, SNRPRIORITYCOGSOURCEID = ?, SNRPRIORITYNAME = ?, SUSTAINMENTINSTRUCTIONS = ?, DATETIMENEEDED = ?, SNRSTATUSID = ?, SNRSTATUSCOGSOURCEID = ?, SNRSTATUSNAME = ?, LINEITEMVERSIONNUMBER = ?, RESOURCETYPEID = ?, RESOURCETYPECOGSOURCEID = ?, RESOURCETYPENAME = ?, CAPABILITYTYPEID = ?, CAPABILITYTYPECOGSOURCEID = ?, CAPABILITYTYPENAME = ?, REQUESTPERSONID = ?, DELIVERYPERSONID = ?, DELIVERYSITEID = ?, SNRVERSIONNUMBER = ?  WHERE  ID = ?  AND INCIDENTID = ?  AND COGID = ?  AND VERSIONNUM = ? ";

        // Add the request line items to the arc table
        try {

            dbConnection = getConnection();

            Hashtable SNReplyLineItems = null;
            SNReplyLineItem SNReplyLineItem = null;

            // An empty list counts as success. The loop is skipped and success stays 0, so the
            // check at line 455 would otherwise leave result false.
            if (SNRequestLineItems == null || SNRequestLineItems.size() == 0) {
                result = true;
            }

            // Loop through the request line items and write them to the ArcTable
            for (int i = 0; i < SNRequestLineItems.size(); i++) {
                SNRequestLineItem = (SNRequestLineItem) SNRequestLineItems.get(i);

                statement = dbConnection.prepareStatement(updateLineItemQuery);

                logger.log(Level.FINE, "Processing request line item" + i);
                logger.log(Level.FINER, "REQUEST LINE ITEM ID: " + SNRequestLineItem.getId());
                logger.log(Level.FINER, "Incident ID: " + incidentId);
                logger.log(Level.FINER, "requesting COGID: " + cogId);
                logger.log(Level.FINER, "version number: " + versionNum);
                logger.log(Level.FINER, "Request ID: " + SNR.getId());
                logger.log(Level.FINER, "SNR VERSION NUM: " + SNR.getversionNumber());

                statement.setString(1, SNRequestLineItem.getLineItemNumber());
                statement.setLong(2, SNR.getId());
                statement.setString(3, SNRequestLineItem.getItemName());
                statement.setFloat(4, SNRequestLineItem.getQuantity());
                statement.setLong(5, SNRequestLineItem.getUnitOfMeasure().getId());
                statement.setLong(6, SNRequestLineItem.getUnitOfMeasure().getCogSourceId());
                statement.setString(7, SNRequestLineItem.getUnitOfMeasure().getName());
                statement.setString(8, SNRequestLineItem.getRemarks());
                statement.setLong(9, SNRequestLineItem.getSnrPriority().getId());
                statement.setLong(10, SNRequestLineItem.getSnrPriority().getCogSourceId());
                statement.setString(11, SNRequestLineItem.getSnrPriority().getName());
                statement.setString(12, SNRequestLineItem.getSustainmentInstructions());
                statement.setTimestamp(13, new Timestamp(SNRequestLineItem.getDateTimeNeeded().getTime()));
                statement.setLong(14, SNRequestLineItem.getSnrStatus().getId());
                statement.setLong(15, SNRequestLineItem.getSnrStatus().getCogSourceId());
                statement.setString(16, SNRequestLineItem.getSnrStatus().getName());
                //reset the line item version number
                statement.setLong(17, 0);
                statement.setLong(18, SNRequestLineItem.getResourceType().getId());
                statement.setLong(19, SNRequestLineItem.getResourceType().getCogSourceId());
                statement.setString(20, SNRequestLineItem.getResourceType().getName());
                statement.setLong(21, SNRequestLineItem.getCapabilityType().getId());
                statement.setLong(22, SNRequestLineItem.getCapabilityType().getCogSourceId());
                statement.setString(23, SNRequestLineItem.getCapabilityType().getName());
                // A missing request person, delivery person or delivery site is stored as id 0
                // rather than NULL.
                if (SNRequestLineItem.getRequestPerson() != null) {
                    statement.setLong(24, SNRequestLineItem.getRequestPerson().getId());
                } else {
                    statement.setLong(24, 0);
                }
                if (SNRequestLineItem.getDeliveryPerson() != null) {
                    statement.setLong(25, SNRequestLineItem.getDeliveryPerson().getId());
                } else {
                    statement.setLong(25, 0);
                }
                if (SNRequestLineItem.getDeliverySite() != null) {
                    statement.setLong(26, SNRequestLineItem.getDeliverySite().getId());
                } else {
                    statement.setLong(26, 0);
                }
                // The SNR's own version number goes into SNRVERSIONNUMBER. The versionNum argument
                // is used only in the WHERE key.
                statement.setLong(27, SNR.getversionNumber());

                //for the where clause
                statement.setLong(28, SNRequestLineItem.getId());
                statement.setLong(29, incidentId);
                statement.setLong(30, cogId);
                statement.setLong(31, versionNum);

                success = statement.executeUpdate();

                // Update-then-insert: a row keyed by ID, INCIDENTID, COGID and VERSIONNUM is
                // rewritten in place, and an insert happens only when the update touched no rows.
                if (success == 0) {
                    statement = dbConnection.prepareStatement(query);

                    statement.setLong(1, SNRequestLineItem.getId());
                    statement.setLong(2, incidentId);
                    statement.setLong(3, cogId);
                    statement.setLong(4, versionNum);
                    statement.setString(5, SNRequestLineItem.getLineItemNumber());
                    statement.setLong(6, SNR.getId());

                    statement.setLong(7, SNR.getversionNumber());
                    statement.setString(8, SNRequestLineItem.getItemName());
                    statement.setFloat(9, SNRequestLineItem.getQuantity());
                    statement.setLong(10, SNRequestLineItem.getUnitOfMeasure().getId());
                    statement.setLong(11, SNRequestLineItem.getUnitOfMeasure().getCogSourceId());
                    statement.setString(12, SNRequestLineItem.getUnitOfMeasure().getName());
                    statement.setString(13, SNRequestLineItem.getRemarks());
                    statement.setLong(14, SNRequestLineItem.getSnrPriority().getId());
                    statement.setLong(15, SNRequestLineItem.getSnrPriority().getCogSourceId());
                    statement.setString(16, SNRequestLineItem.getSnrPriority().getName());
                    statement.setString(17, SNRequestLineItem.getSustainmentInstructions());
                    statement.setTimestamp(18, new Timestamp(SNRequestLineItem.getDateTimeNeeded().getTime()));
                    statement.setLong(19, SNRequestLineItem.getSnrStatus().getId());
                    statement.setLong(20, SNRequestLineItem.getSnrStatus().getCogSourceId());
                    statement.setString(21, SNRequestLineItem.getSnrStatus().getName());
                    //set line item version number
                    statement.setLong(22, 0);
                    statement.setLong(23, SNRequestLineItem.getResourceType().getId());
                    statement.setLong(24, SNRequestLineItem.getResourceType().getCogSourceId());
                    statement.setString(25, SNRequestLineItem.getResourceType().getName());
                    statement.setLong(26, SNRequestLineItem.getCapabilityType().getId());
                    statement.setLong(27, SNRequestLineItem.getCapabilityType().getCogSourceId());
                    statement.setString(28, SNRequestLineItem.getCapabilityType().getName());
                    if (SNRequestLineItem.getRequestPerson() != null) {
                        statement.setLong(29, SNRequestLineItem.getRequestPerson().getId());
                    } else {
                        statement.setLong(29, 0);
                    }
                    if (SNRequestLineItem.getDeliveryPerson() != null) {
                        statement.setLong(30, SNRequestLineItem.getDeliveryPerson().getId());
                    } else {
                        statement.setLong(30, 0);
                    }
                    if (SNRequestLineItem.getDeliverySite() != null) {
                        statement.setLong(31, SNRequestLineItem.getDeliverySite().getId());
                    } else {
                        statement.setLong(31, 0);
                    }

                    success = statement.executeUpdate();
                }

                SNReplyLineItems = SNRequestLineItem.getReplyLineItems();

                if (SNReplyLineItems == null || SNReplyLineItems.size() <= 0) {
                    continue;
                }

                // The loop condition never changes because nothing is removed from the Hashtable,
                // so the loop ends only through the hasMoreElements check below. The check at line
                // 431 guarantees the first nextElement call has a key. Hashtable key order is
                // unspecified, so replies are sent in no fixed order.
                for (Enumeration e = SNReplyLineItems.keys(); SNReplyLineItems.size() > 0;) {

                    SNReplyLineItem = (SNReplyLineItem) SNReplyLineItems.get(e.nextElement());

                    // send the given reply line items
                    // only if their COGID = to 
                    // the requestingCogId passed in above.
                    // Otherwise, we will send all LIs!
                    if (requestingCogId == SNReplyLineItem.getCogId()) {
                        sendReplyLineItems(SNR, SNRequestLineItem.getId(), versionNum, SNReplyLineItem, sendDate);
                    }

                    //check and see if were at the end of the list
                    if (e.hasMoreElements() == false) {
                        break;
                    }
                }

            }

            // success holds only the last line item's row count, so the result reflects the final
            // item written. For example, with three items where the last write affects 1 row, the
            // result is true.
            if (success >= 1) {
                result = true;
            }

        } catch (Exception ee) {
            String msg = "sendSNRequestLineItems -- General exception in " + this.getClass().getName() + ": " + ee.toString();

            logger.log(Level.SEVERE, msg);
            ee.printStackTrace();
            // The finally block still runs before this value is returned.
            return result;
        } finally {
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException e2) {                   
                }
            }
            
            // This method never changes mbCloseConnection. It closes the connection only when the
            // flag is currently true.
            if (mbCloseConnection) {
                DatabaseManager.closeConnection(dbConnection);
            }
        }
        return result;
    }

}
