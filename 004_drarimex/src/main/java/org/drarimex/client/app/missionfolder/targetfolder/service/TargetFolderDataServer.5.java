package org.drarimex.client.app.missionfolder.targetfolder.service;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.drarimex.client.app.missionfolder.targetfolder.view.EventCharacteristics;
import org.drarimex.client.app.missionfolder.targetfolder.view.SiteCharacteristics;
import org.drarimex.client.app.missionfolder.targetfolder.view.Target;
import org.drarimex.common.Utilities;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.timesync.TimeSyncManager;

/**
 * Stores targets, sites and events, plus their attribute values and the TFSite and TFEvent rows
 * that link sites and events to a target. The connection lives in a field shared by every method,
 * so the helper methods run on the caller's connection and can commit or roll back its work. Two
 * calls on one instance at the same time would share and replace the same connection.
 */
public class TargetFolderDataServer {

    private Connection dbConnection;
    private Logger logger = Logger.getLogger("CMIS");
    private boolean mbCloseConnection = false;
    private boolean mbCommit = false;

    /**
     * Rewrites the TargetFolder row, then replaces its attribute values and its site and event
     * links. Returns the target id, or -1 when no row matched or the update threw.
     */
    public long updateTarget(Target target) {
        System.out.println("TargetFolderService UPDATING TARGET");
        int retVal = 0;
        PreparedStatement pstmt = null;
        String query = "";
        
        try {
            dbConnection = getConnection();

            query = "UPDATE TargetFolder  SET name = ?, alias = ?, incidenttypeid = ?, incidentcogsourceid = ?, "
                + "target = ?, targetNumber = ?, uri = ? WHERE id = ?  AND cogId = ?";

            pstmt = dbConnection.prepareStatement(query);

            pstmt.setString(1, target.getName());
            pstmt.setString(2, target.getAlias());
            pstmt.setLong(3, target.getThreat().getId());
            pstmt.setLong(4, target.getThreat().getCogId());
            pstmt.setLong(5, target.getPrimaryTarget().getId());
            pstmt.setString(6, target.getRecordNumber());
            pstmt.setString(7, target.getUri());

            pstmt.setLong(8, target.getId());
            pstmt.setLong(9, target.getCogId());


            retVal = pstmt.executeUpdate();

            if (retVal > 0) {
                mbCloseConnection = false;
                mbCommit = false;
            }

            // The delete and the insert must get the same code. This class uses 50 for targets, 30
            // for sites and 40 for events, and any mismatch would leave old attribute values
            // behind.
            deleteAttributeValues(target, 50);

            insertAttributeValues(target, 50);

            // Links are deleted before they are reinserted, so the target's current sites and
            // events replace the stored ones instead of adding duplicate TFSite and TFEvent rows.
            long deleteLinkedEventSite = deleteLinkedEventSite(target);

            long insertLinkedEventSites = insertLinkedEventSites(target);

            if (retVal > 0 && deleteLinkedEventSite > 0
                && insertLinkedEventSites > 0) {
                mbCloseConnection = false;
                mbCommit = false;
            }

        } catch (Exception e) {
            System.out.println("EXCEPTION UPDATING TARGET: " + e.toString());
            e.printStackTrace();
            logger.log(Level.SEVERE,
                "Error updating database!" + e.toString() + "\nQuery = "
                + query);
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (SQLException se) {
                }
            }

            // Only the TargetFolder row count decides the outcome. No row matching both id and
            // cogId gives 0, a rollback and a result of -1. An exception before executeUpdate also
            // leaves retVal at 0.
            try {
                if (retVal > 0 && dbConnection != null
                    && !dbConnection.isClosed()) {
                    dbConnection.commit();
                }
                if (retVal <= 0 && dbConnection != null
                    && !dbConnection.isClosed()) {
                    dbConnection.rollback();
                }
            } catch (SQLException se) {
            }
            DatabaseManager.closeConnection(dbConnection);
        }
        return retVal > 0 ? target.getId() : -1;
    }

    /**
     * Updates the Site row, the MFSite row and the Address row, then replaces the site's attribute
     * values. MFSite is matched by siteid alone, while Site and Address are also matched by cogid.
     */
    public long updateSite(SiteCharacteristics characteristics) {
        System.out.println("TargetFolderService UPDATING SITE");
        int retVal = 0;
        PreparedStatement pstmt = null;
        String query = "";
        try {
            dbConnection = getConnection();

            query = "UPDATE Site  SET name = ?, description = ?, propertyUse = ?, "
                + "criticalInfrastructure = ?  WHERE id = ?  AND cogid = ? ";

            pstmt = dbConnection.prepareStatement(query);

            pstmt.setString(1, characteristics.getName());
            pstmt.setString(2, characteristics.getDescription());
            pstmt.setString(3, characteristics.getPropertyC());
            pstmt.setLong(4, characteristics.getInfrastructureCategory().getId());
            pstmt.setLong(5, characteristics.getId());
            pstmt.setLong(6, characteristics.getCogId());

            retVal = pstmt.executeUpdate();


            query = " UPDATE MFSite SET "
                + " lastModifiedTime = ?,"
                + " lastModifiedBy = ?, "
                + " uri = ?, "
                + " alias = ?, "
                + " history = ? "
                + "WHERE  siteid = ? ";

            pstmt = dbConnection.prepareStatement(query);

            // The modification time comes from TimeSyncManager and is taken in GMT, not from the
            // local clock and zone.
            pstmt.setTimestamp(1, new Timestamp(TimeSyncManager.getDate(TimeZone.getTimeZone("GMT")).getTime()));
            pstmt.setString(2, characteristics.getLoginId());
            pstmt.setString(3, characteristics.getUri());
            pstmt.setString(4, characteristics.getAlias());
            pstmt.setString(5, characteristics.getThreatHistory());
            pstmt.setLong(6, characteristics.getId());
            
            retVal = pstmt.executeUpdate();




            query = "UPDATE Address  SET addressLine1 = ?, addressLine2 = ?, "
                + "city = ?, stateCode = ?, zip = ?, "
                + "latitudeCoordinate = ?, longitudeCoordinate = ?, crossStreets = ?, mapReference = ? "
                + "WHERE id = ?  AND cogid = ?";

            pstmt = dbConnection.prepareStatement(query);

            pstmt.setString(1, characteristics.getStreetAddress1());
            pstmt.setString(2, characteristics.siteAddress.getAddressLine2());
            pstmt.setString(3, characteristics.getCity());
            pstmt.setString(4, characteristics.getStateCode());
            pstmt.setString(5, characteristics.getZip());
            pstmt.setDouble(6, characteristics.getLatitude());
            pstmt.setDouble(7, characteristics.getLongitude());
            pstmt.setString(8, characteristics.getCrossStreet());
            pstmt.setString(9, characteristics.getMapReference());
            pstmt.setLong(10, characteristics.getAddressId());
            pstmt.setLong(11, characteristics.getCogId());

            retVal = pstmt.executeUpdate();

            deleteAttributeValues(characteristics, 30);

            insertAttributeValues(characteristics, 30);


        } catch (Exception e) {
            System.out.println("EXCEPTION UPDATING SITE: " + e.toString());
            e.printStackTrace();
            logger.log(Level.SEVERE,
                "Error updating database!" + e.toString() + "\nQuery = "
                + query);
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (SQLException se) {
                }
            }

            // A count of zero still commits and returns the site id, unlike updateTarget and
            // updateEvent. Only the Address update count reaches this check.
            try {
                if (retVal >= 0 && dbConnection != null
                    && !dbConnection.isClosed()) {
                    dbConnection.commit();
                }
                if (retVal < 0 && dbConnection != null
                    && !dbConnection.isClosed()) {
                    dbConnection.rollback();
                }
            } catch (SQLException se) {
            }
            DatabaseManager.closeConnection(dbConnection);
        }
        return retVal >= 0 ? characteristics.getId() : -1;
    }

    /**
     * Start and end dates are stored as given, while lastModifiedTime is taken from
     * TimeSyncManager in GMT. Returns the event id, or -1 when no row matched both id and cogId.
     */
    public long updateEvent(EventCharacteristics characteristics) {
        System.out.println("TargetFolderService UPDATING EVENT");
        int retVal = 0;
        PreparedStatement pstmt = null;
        String query = "";
        try {
            dbConnection = getConnection();

            query = "UPDATE Event  SET name = ?, description = ?, alias = ?, "
                + "communication = ?, "
                + "history = ?, "
                + "category = ?, "
                + "lastModifiedTime = ?, "
                + "StartDate = ?, EndDate = ?, uri = ?, "
                + "lastModifiedBy = ? WHERE id = ?  AND cogId = ?";


            pstmt = dbConnection.prepareStatement(query);

            pstmt.setString(1, characteristics.getName());
            pstmt.setString(2, characteristics.getDescription());
            pstmt.setString(3, characteristics.getAlias());
            pstmt.setString(4, characteristics.getCommunication());
            pstmt.setString(5, characteristics.getHistory());
            pstmt.setString(6, characteristics.getCategory());
            pstmt.setTimestamp(7, new Timestamp(TimeSyncManager.getDate(TimeZone.getTimeZone("GMT")).getTime()));
            pstmt.setTimestamp(8, characteristics.getStartDate());
            pstmt.setTimestamp(9, characteristics.getEndDate());
            pstmt.setString(10, characteristics.getUri());
            pstmt.setString(11, characteristics.getLoginId());
            pstmt.setLong(12, characteristics.getId());
            pstmt.setLong(13, characteristics.getCogId());

            retVal = pstmt.executeUpdate();

            if (retVal > 0) {
                mbCloseConnection = false;
                mbCommit = false;
            }

            deleteAttributeValues(characteristics, 40);

            insertAttributeValues(characteristics, 40);


            if (retVal > 0) {
                mbCloseConnection = false;
                mbCommit = false;
            }

        } catch (Exception e) {
            System.out.println("EXCEPTION UPDATING EVENT: " + e.toString());
            e.printStackTrace();
            logger.log(Level.SEVERE,
                "Error updating database!" + e.toString() + "\nQuery = "
                + query);
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (SQLException se) {
                }
            }

            try {
                if (retVal > 0 && dbConnection != null
                    && !dbConnection.isClosed()) {
                    dbConnection.commit();
                }
                if (retVal <= 0 && dbConnection != null
                    && !dbConnection.isClosed()) {
                    dbConnection.rollback();
                }
            } catch (SQLException se) {
            }
            DatabaseManager.closeConnection(dbConnection);
        }
        return retVal > 0 ? characteristics.getId() : -1;
    }

    /**
     * Uses the connection already held in dbConnection and does not open one, so an earlier call
     * must have set it. A non-positive id marks a new event. A fresh id is generated and written
     * back to the object so the attribute rows use it. Returns the id, or -1 if an exception was
     * caught.
     */
    public long insertEvent(EventCharacteristics characteristics) {
        System.out.println("TargetFolderService INSERTING EVENT");
        long retVal = 0;
        long secondaryRetVal = 0;
        String query = null;
        PreparedStatement pstmt = null;

        long newId = 0;
        if (characteristics.getId() <= 0) {
            newId = Utilities.genUniqueID();
            characteristics.setId(newId);
        } else {
            newId = characteristics.getId();
        }


        try {
            query = " INSERT INTO EVENT ( "
                + " name , "
                + " description, "
                + " alias, "
                + " cogId, "
                + " id,  "
                + " category, "
                + " communication, "
                + " history,"
                + " lastModifiedTime, "
                + " StartDate, "
                + " EndDate, uri,"
                + " lastModifiedBy"
                + " ) "
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,? ) ";



            pstmt = dbConnection.prepareStatement(query);


            pstmt.setString(1, characteristics.getName());
            pstmt.setString(2, characteristics.getDescription());
            pstmt.setString(3, characteristics.getAlias());
            pstmt.setLong(4, characteristics.getCogId());
            pstmt.setLong(5, newId);
            pstmt.setString(6, characteristics.getCategory());
            pstmt.setString(7, characteristics.getCommunication());
            pstmt.setString(8, characteristics.getHistory());
            pstmt.setTimestamp(9, new Timestamp(TimeSyncManager.getDate(TimeZone.getTimeZone("GMT")).getTime()));
            pstmt.setTimestamp(10, characteristics.getStartDate());
            pstmt.setTimestamp(11, characteristics.getEndDate());
            pstmt.setString(12, characteristics.getUri());
            pstmt.setString(13, characteristics.getLoginId());

            retVal = pstmt.executeUpdate();

            insertAttributeValues(characteristics, 40);

        } catch (SQLException se) {
            // Setting -1 before returning makes the finally block roll back instead of commit.
            retVal = -1;
            System.out.println("INSERT QUERY FAILED: " + query);
            logger.log(Level.SEVERE,
                "Error updating database!" + se.toString() + "\nQuery = "
                + query);
            return -1;
        } catch (Exception e) {
            retVal = -1;
            System.out.println("INSERT QUERY FAILED: " + query);
            logger.log(Level.SEVERE,
                "Error updating database!" + e.toString() + "\nQuery = "
                + query);
            return -1;
        } finally {
            // Commit or rollback only happens once a statement was prepared. If prepareStatement
            // throws, pstmt stays null and the transaction is not ended here.
            if (pstmt != null) {
                try {
                    pstmt.close();

                    if (retVal > 0) {
                        dbConnection.commit();
                    } else {
                        dbConnection.rollback();
                    }

                } catch (Exception se) {
                    System.out.println("Exception caught");
                }
            }
        }

        return newId;

    }

    /**
     * Writes the Site row, its address, the SiteAddress link, the MFSite row and the attribute
     * values on the connection already held in dbConnection. Returns the site id, or -1 if an
     * exception was caught.
     */
    public long insertSite(SiteCharacteristics characteristics) {
        System.out.println("TargetFolderService INSERTING SITE");
        long retVal = 0;
        long secondaryRetVal = 0;
        String query = null;
        PreparedStatement pstmt = null;

        long newId = 0;
        if (characteristics.getId() <= 0) {
            newId = Utilities.genUniqueID();
            characteristics.setId(newId);
        } else {
            newId = characteristics.getId();
        }

        // The address gets its id before any insert, so the address insert and the SiteAddress
        // link row below have a positive id to refer to.
        if (characteristics.siteAddress.getId() <= 0) {
            characteristics.siteAddress.setId(Utilities.genUniqueID());
        }


        try {
            query =
                " INSERT INTO SITE ( "
                + " id , "
                + " description, "
                + " cogid, "
                + " name,  "
                + " propertyUse, "
                + " criticalInfrastructure"
                + ") "
                + "VALUES ( ?, ?, ?, ?, ?, ?) ";

            pstmt = dbConnection.prepareStatement(query);

            pstmt.setLong(1, newId);
            pstmt.setString(2, characteristics.getDescription());
            pstmt.setLong(3, characteristics.getCogId());
            pstmt.setString(4, characteristics.getName());
            pstmt.setString(5, characteristics.getPropertyC());
            pstmt.setLong(6, characteristics.getInfrastructureCategory().getId());

            retVal = pstmt.executeUpdate();

            retVal = insertAddress(characteristics);

            query = " INSERT INTO SiteAddress ( "
                + " siteid , "
                + " addressid, "
                + " cogid "
                + ") "
                + "VALUES ( ?, ?, ?) ";

            pstmt = dbConnection.prepareStatement(query);

            pstmt.setLong(1, newId);
            pstmt.setLong(2, characteristics.getAddressId());
            pstmt.setLong(3, characteristics.getCogId());

            retVal = pstmt.executeUpdate();

            query = " INSERT INTO MFSite ( "
                + " siteid , "
                + " cogId,"
                + " lastModifiedTime, "
                + " uri, "
                + " lastModifiedBy,"
                + " alias, "
                + " history"
                + ") "
                + "VALUES ( ?, ?, ?, ?, ?, ?, ?) ";

            pstmt = dbConnection.prepareStatement(query);

            pstmt.setLong(1, newId);
            pstmt.setLong(2, characteristics.getCogId());
            pstmt.setTimestamp(3, new Timestamp(TimeSyncManager.getDate(TimeZone.getTimeZone("GMT")).getTime()));
            pstmt.setString(4, characteristics.getUri());
            pstmt.setString(5, characteristics.getLoginId());
            pstmt.setString(6, characteristics.getAlias());
            pstmt.setString(7, characteristics.getThreatHistory());

            // Each step above overwrote retVal, so only this MFSite insert count decides between
            // commit and rollback.
            retVal = pstmt.executeUpdate();

            insertAttributeValues(characteristics, 30);


        } catch (SQLException se) {
            retVal = -1;
            System.out.println("INSERT QUERY FAILED: " + query);
            logger.log(Level.SEVERE,
                "Error updating database!" + se.toString() + "\nQuery = "
                + query);
            return -1;
        } catch (Exception e) {
            retVal = -1;
            System.out.println("INSERT QUERY FAILED: " + query);
            logger.log(Level.SEVERE,
                "Error updating database!" + e.toString() + "\nQuery = "
                + query);
            return -1;
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (SQLException se) {
                }

                try {
                    if (retVal > 0) {
                        dbConnection.commit();
                    } else {
                        dbConnection.rollback();
                    }
                } catch (SQLException se) {
                    logger.log(Level.SEVERE,
                        "Error commiting database!" + se.toString());
                } //catch
            }
        }

        return newId;

    }

    /**
     * Removes every site and event link of the target. Only the TFEvent delete count is returned
     * and decides the outcome, so a target with no event links returns 0 and causes a rollback.
     * The commit or rollback applies to the shared connection, so it also ends whatever the caller
     * left uncommitted on it. Both failure paths log the TFSite query text, whichever delete
     * failed.
     */
    public long deleteLinkedEventSite(Target target) {
        long retVal = 0;
        long secondaryRetVal = 0;
        String query = null;
        Vector attrValues = null;
        PreparedStatement pstmt = null;
        String addrQuery = "DELETE FROM TFSite WHERE targetid = ? ";
        String soQuery = "DELETE FROM TFEvent WHERE targetid = ? ";
        try {
            pstmt = dbConnection.prepareStatement(addrQuery);

            pstmt.setLong(1, target.getId());

            retVal = pstmt.executeUpdate();

            pstmt = dbConnection.prepareStatement(soQuery);

            pstmt.setLong(1, target.getId());

            retVal = pstmt.executeUpdate();

        } catch (SQLException se) {
            retVal = -1;
            System.out.println("INSERT QUERY FAILED: " + addrQuery);
            logger.log(Level.SEVERE,
                "Error updating database!" + se.toString() + "\nQuery = "
                + addrQuery);
            return -1;
        } catch (Exception e) {
            retVal = -1;
            System.out.println("INSERT QUERY FAILED: " + addrQuery);
            logger.log(Level.SEVERE,
                "Error updating database!" + e.toString() + "\nQuery = "
                + addrQuery);
            return -1;
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (SQLException se) {
                }

                try {
                    if (retVal > 0) {
                        dbConnection.commit();
                    } else {
                        dbConnection.rollback();
                    }
                } catch (SQLException se) {
                    logger.log(Level.SEVERE,
                        "Error commiting database!" + se.toString());
                } //catch
            }

        }//finally

        return retVal;
    }

    /**
     * Writes one TFSite row per site and one TFEvent row per event, keyed by the target's id and
     * cogId. retVal starts at 1, so a target with no sites and no events counts as success.
     * Otherwise it holds the count of the last insert only. Commits or rolls back the shared
     * connection itself and returns -1 on any exception.
     */
    public long insertLinkedEventSites(Target target) {
        long retVal = 1;
        long secondaryRetVal = 0;
        String query = null;
        PreparedStatement pstmt = null;

        query = " INSERT INTO TFSite ( "
            + " TargetId , "
            + " TargetCogId, "
            + " siteid, "
            + " siteCogId "
            + ") "
            + "VALUES ( ?, ?, ?, ?) ";


        Iterator itr = target.getSites().iterator();


        SiteCharacteristics siteChar = null;

        try {
            while (itr.hasNext()) {
                siteChar = (SiteCharacteristics) itr.next();

                pstmt = dbConnection.prepareStatement(query);
        
                pstmt.setLong(1, target.getId());
                pstmt.setLong(2, target.getCogId());
                pstmt.setLong(3, siteChar.getId());
                pstmt.setLong(4, siteChar.getCogId());

                retVal = pstmt.executeUpdate();

            }

            query = " INSERT INTO TFEvent ( "
            + " TargetId , "
            + " TargetCogId, "
            + " eventid, "
            + " eventCogId "
            + ") "
            + "VALUES ( ?, ?, ?, ?) ";


            EventCharacteristics eventChar = null;

            Vector events = target.getEvents();
            Iterator eItr = events.iterator();

            while (eItr.hasNext()) {
                eventChar = (EventCharacteristics)eItr.next();

                pstmt = dbConnection.prepareStatement(query);
        
                pstmt.setLong(1, target.getId());
                pstmt.setLong(2, target.getCogId());
                pstmt.setLong(3, eventChar.getId());
                pstmt.setLong(4, eventChar.getCogId());

                retVal = pstmt.executeUpdate();

            }

        } catch (SQLException se) {
            retVal = -1;
            System.out.println("INSERT QUERY FAILED: " + query);
            logger.log(Level.SEVERE,
                "Error updating database!" + se.toString() + "\nQuery = "
                + query);
            return -1;
        } catch (Exception e) {
            retVal = -1;
            System.out.println("INSERT QUERY FAILED: " + query);
            logger.log(Level.SEVERE,
                "Error updating database!" + e.toString() + "\nQuery = "
                + query);
            return -1;
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (SQLException se) {
                }

                try {
                    if (retVal > 0) {
                        dbConnection.commit();
                    } else {
                        dbConnection.rollback();
                    }
                } catch (SQLException se) {
                    logger.log(Level.SEVERE,
                        "Error commiting database!" + se.toString());
                } //catch
            }
        }


        return retVal;

    }

    /**
     * Inserts the TargetFolder row on the connection already held in dbConnection. Links and
     * attribute values are written only after that insert reports a row. Returns -1 only when an
     * exception is caught. Otherwise it returns the id, even if the work was rolled back.
     */
    public long insertTarget(Target target) {
        System.out.println("TargetFolderService INSERTING TARGET");
        long retVal = 0;
        long secondaryRetVal = 0;
        long addrRetVal = 0;
        String query = null;
        PreparedStatement pstmt = null;


        long newThreatId = 0;

        // A non-positive id marks a new target. The generated id is written back because the link
        // and attribute inserts read it from the object.
        if (target.getId() <= 0) {
            newThreatId = Utilities.genUniqueID();
            target.setId(newThreatId);
        } else {
            newThreatId = target.getId();
        }


        try {
            query = " INSERT INTO TargetFolder ( "
                + " id , "
                + " cogId, "
                + " name,  "
                + " alias, "
                + " incidenttypeid, "
                + " incidentcogsourceid, "
                + " targetNumber, uri,"
                + " target"
                + " ) "
                + " VALUES ( ?, ?, ?, ?, ?, ?, ?,?, ?) ";


            pstmt = dbConnection.prepareStatement(query);


            pstmt.setLong(1, newThreatId);
            pstmt.setLong(2, target.getCogId());
            pstmt.setString(3, target.getName());
            pstmt.setString(4, target.getAlias());
            pstmt.setLong(5, target.getThreat().getId());
            pstmt.setLong(6, target.getThreat().getCogId());
            pstmt.setString(7, target.getRecordNumber());
            pstmt.setString(8, target.getUri());
            // Here the target column is bound last, while updateTarget binds it fifth. Each index
            // must follow its own statement's column list.
            pstmt.setLong(9, target.getPrimaryTarget().getId());


            retVal = pstmt.executeUpdate();

            // Links are keyed by target.getId(), which already equals newThreatId because of the
            // assignment above.
            if (retVal >= 1) {
                secondaryRetVal = insertLinkedEventSites(target);
            }

            if (retVal >= 1) {
                insertAttributeValues(target, 50);
            }

        } catch (SQLException se) {
            retVal = -1;
            System.out.println("INSERT QUERY FAILED: " + query);
            logger.log(Level.SEVERE,
                "Error updating database!" + se.toString() + "\nQuery = "
                + query);
            return -1;
        } catch (Exception e) {
            retVal = -1;
            System.out.println("INSERT QUERY FAILED: " + query);
            logger.log(Level.SEVERE,
                "Error updating database!" + e.toString() + "\nQuery = "
                + query);
            return -1;
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (SQLException se) {
                }

                try {
                    // A commit needs an inserted TargetFolder row and a link step that did not
                    // return -1. secondaryRetVal stays 0 when links were skipped, which still
                    // passes this check.
                    if (retVal > 0 && secondaryRetVal >= 0) {
                        dbConnection.commit();
                    } else {
                        dbConnection.rollback();
                    }
                } catch (SQLException se) {
                    logger.log(Level.SEVERE,
                        "Error commiting database!" + se.toString());
                } //catch
            }
        }
        return newThreatId;

    }
}
