package org.drarimex.client.app.missionfolder.targetfolder.service;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.drarimex.client.app.missionfolder.targetfolder.view.EventCharacteristics;
import org.drarimex.client.app.missionfolder.targetfolder.view.SiteCharacteristics;
import org.drarimex.client.app.missionfolder.targetfolder.view.Target;
import org.drarimex.common.Utilities;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.service.tie.TIEDataServer;
import org.drarimex.common.tie.Address;
import org.drarimex.common.tie.Contact;
import org.drarimex.common.tie.ContactEntry;
import org.drarimex.common.tie.ContactRole;
import org.drarimex.common.tie.Person;
import org.drarimex.common.tie.TIEConstants;

/**
 * This class provides services to support reading, update, insert, and deletion
 * of Site Contact information from the backend database.
 *
 */
public class TargetFolderDataServer {

    /**
     * Each insert and delete call stores the connection it gets here, replacing the one from the
     * previous call.
     */
    private Connection dbConnection;
    /**
     * Used to turn a role name into its id when a delete row carries the role as a String.
     */
    TIEDataServer tieDS = new TIEDataServer();
    
    private Logger logger = Logger.getLogger("CMIS");
    private boolean mbCloseConnection = false;
   
    /**
     * Method insertAddress
     * 
     * @param sc
     * @return int
     */
    public int insertAddress(SiteCharacteristics sc) {

        // Gives sc a new address id, then writes one Address row from it. The id is set on sc
        // before the insert, so sc keeps it even when the insert fails. Returns the executeUpdate
        // count, 1 for the single row, or 0 when anything throws, such as a null state code.
        PreparedStatement pstmt = null;
        int results = 0;
        String queryString = "";

        try {
            dbConnection = getConnection();

            // Set the primary key for the record
            sc.setAddressId(Utilities.genUniqueID());

            queryString =
                "INSERT INTO Address "
                    + "( Address.addressLine1, "
                    + "Address.addressLine2, "
                    + "Address.city, "
                    + "Address.stateCode, "
                    + "Address.zip, "
                    + "Address.isLocatable, "
                    + "Address.latitudeCoordinate, "
                    + "Address.longitudeCoordinate, "
                    + "Address.id, "
                    + "Address.cogId, "
                    + "Address.crossStreets, "
                    + "Address.mapReference ) "
                    + "VALUES "
                    + "( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";

            pstmt = dbConnection.prepareStatement(queryString);

            // Add values to prepared statement
            pstmt.setString(1, sc.getStreetAddress1()); // addressLine1
            // The second address line is written as an empty string and isLocatable as 0 on every
            // insert.
            pstmt.setString(2, ""); // addressLine2
            pstmt.setString(3, sc.getCity()); // city
            pstmt.setString(4, sc.getStateCode().toString()); // stateCode
            pstmt.setString(5, sc.getZip()); // zip
            pstmt.setInt(6, 0); // isLocatable
            pstmt.setDouble(7, sc.getLatitude());
            pstmt.setDouble(8, sc.getLongitude());
            // Column 9 is the key just set on sc. Column 10 ties the row to sc's cogId.
            pstmt.setLong(9, sc.getAddressId());
            pstmt.setLong(10, sc.getCogId());
            pstmt.setString(11, sc.getCrossStreet());
            pstmt.setString(12, sc.getMapReference());

            // Execute the insert
            results = pstmt.executeUpdate();
        } catch (Exception e) {
            String errMsg =
                "insertAddress -- "
                    + this.getClass().getName()
                    + ": "
                    + e.toString();
            logger.log(Level.SEVERE, errMsg);
            e.printStackTrace();
        } finally {
            // Only the statement is closed here. dbConnection stays open after the call.
            try {
                if (pstmt != null)
                    pstmt.close();
            } catch (SQLException e) {
            }
        } // finally

        return results;
    } // insertAddress

    /**
     * Method updateContact
     * 
     * @param conn
     * @param cogId
     * @param contact
     * @return int
     */
    public int updateContact(
        java.sql.Connection conn,
        long cogId,
        Contact contact) {
        // Rewrites the person, usage and role columns of one Contact row, matched by the contact's
        // id and cogId. Uses the caller's connection and leaves it open. Returns the number of
        // rows changed, 0 when no row matches, and -1 after an SQLException.
        PreparedStatement stmt = null;
        int results = 1;
        String queryString = "";

        queryString =
            "UPDATE "
                + "Contact "
                + " SET "
                + " personId = ?, "
                + " personCogId = ?, "
                + " contactusageId = ?, "
                + " contactUsageCogSourceId = ?, "
                + " contactRoleId = ?, "
                + " contactRoleCogSourceId = ? "
                + " WHERE "
                + " id = ? "
                + " AND cogId = ? ";
        try {
            stmt = conn.prepareStatement(queryString);

            // Query specific settings
            stmt.setLong(1, contact.getPerson().getId());
            // The same cogId fills personCogId and the WHERE clause, so the person must belong to
            // the contact's cogId.
            stmt.setLong(2, cogId);
            // The usage id and its source cog id are set to 0 on every update.
            stmt.setLong(3, 0);
            stmt.setLong(4, 0);
            // With no role, both role columns are written as 0 instead of being kept.
            if (contact.getContactRole() != null) {
                stmt.setLong(5, contact.getContactRole().getId());
                stmt.setLong(6, contact.getContactRole().getCogSourceId());
            } else {
                stmt.setLong(5, 0);
                stmt.setLong(6, 0);
            }
            stmt.setLong(7, contact.getId());
            stmt.setLong(8, cogId);

            results = stmt.executeUpdate();
            
        } catch (java.sql.SQLException se) {
            if (TIEConstants.DEBUG)
                System.out.println("UPDATE QUERY FAILED: " + queryString);
            logger.log(Level.SEVERE,
                "Error updating database!"
                    + se.toString()
                    + "\nQuery = "
                    + queryString);
            results = -1;
        } catch (Exception e) {
        } finally {
            try {
                if (stmt != null)
                    stmt.close();
            } catch (SQLException e) {
            }
        }
        return results;
    } // updateContact

    /**
     * Method deleteSiteContacts
     * 
     * @param sc
     * @param cogId
     * @param listContactsToDelete
     */
    public boolean deleteSiteContacts(
        SiteCharacteristics sc,
        long cogId,
        Vector listContactsToDelete) {
        // For each row of listContactsToDelete, removes the contact's address link, address,
        // contact, site-to-person link, person and contact entries. A null or empty list only
        // prints a notice and touches no table.
        String personUUID = null;
        String personSuffixName = null;
        String personPrefixName = null;
        String personFirstName = null;
        String personMiddleName = null;
        String personLastName = null;
        String contactRole = null;
        String addressUUID = null;
        int results = 0;
        PreparedStatement stmt = null;
        long siteCogId = -1;
        long deleteContactId = -1;
        long deletePersonId = -1;
        long deleteAddressId = -1;
        long siteId = sc.getId();

        try {
            dbConnection = getConnection();
            boolean deleteOK = false;
            Vector deleteContactRow = null;

            if (listContactsToDelete != null
                && listContactsToDelete.size() > 0) {
                for (int i = 0; i < listContactsToDelete.size(); i++) {
                    deleteContactRow = (Vector) listContactsToDelete.get(i);

                    Contact dbContact = new Contact();
                    // Each row is a positional Vector: 2 address line 1, 3 address line 2, 4 city,
                    // 6 zip, 7 to 11 name prefix, first, middle, last and suffix, 12 contact id,
                    // 13 person id, 14 the Vector of ContactEntry, 15 the role, 16 address id.
                    // Index 5 is not read here. The id slots must hold Long objects. Any other
                    // type throws ClassCastException, which the outer catch takes, so no later row
                    // is processed.
                    deleteContactId = ((Long) deleteContactRow.get(12)).longValue();
                    // A contact id of -1 or below marks a row with nothing to delete. It is passed
                    // over without touching the database, and the loop moves to the next row.
                    if (deleteContactId > -1) {
                        deleteOK = true;
                        dbContact.setId(deleteContactId);
                        Address dbAddress = new Address();
                        Person dbContactPerson = new Person();
                        dbContactPerson.setId(
                            ((Long) deleteContactRow.get(13)).longValue());
                        dbContactPerson.setPrefixName(
                            (String) deleteContactRow.get(7));
                        dbContactPerson.setFirstName(
                            (String) deleteContactRow.get(8));
                        dbContactPerson.setMiddleName(
                            (String) deleteContactRow.get(9));
                        dbContactPerson.setLastName(
                            (String) deleteContactRow.get(10));
                        dbContactPerson.setSuffixName(
                            (String) deleteContactRow.get(11));
                        dbAddress.setAddressLine1(
                            (String) deleteContactRow.get(2));
                        dbAddress.setAddressLine2(
                            (String) deleteContactRow.get(3));
                        dbAddress.setCity((String) deleteContactRow.get(4));
                        dbAddress.setZip((String) deleteContactRow.get(6));
                        dbAddress.setId(
                            ((Long) deleteContactRow.get(16)).longValue());
                        
                        Vector contactEntries =
                            (Vector) deleteContactRow.get(14);
                        ContactRole cr = new ContactRole();
                        String roleId = "";
                        try {
                            // Slot 15 holds either a ContactRole or just the role's name as a
                            // String. When the cast fails, cr keeps the new ContactRole made
                            // above, so the name and the looked-up id are set on that object.
                            cr = (ContactRole) deleteContactRow.get(15);
                        } catch (ClassCastException ece) {
                            // Role is held only by name: look up its id
                            String tmpRole =
                                (String) deleteContactRow.get(15);
                            cr.setName(tmpRole);
                            Vector allRoles = tieDS.getAllContactRoles(cogId);
                            long tmpId = -1;
                            for (int j = 0; j < allRoles.size(); j++) {
                                String tmpName =
                                    ((ContactRole) allRoles.get(j))
                                        .getName();
                                // The match ignores case and the first hit wins. For example,
                                // "manager" against a list holding "Manager" with id 42 gives id
                                // 42. With no match the id stays -1.
                                if (tmpName.equalsIgnoreCase(tmpRole)) {
                                    tmpId =
                                        ((ContactRole) allRoles.get(j))
                                            .getId();
                                    break;
                                }
                            }
                            cr.setId(tmpId);
                        }

                        dbContact.setPerson(dbContactPerson);
                        dbContact.setContactRole(cr);
                        dbContact.setAddress(dbAddress);
                        dbContact.setCogId(cogId);
                        dbContact.setContactEntries(contactEntries);

                        if (deleteOK) {
                            // Cleanup the DB
                            String queryString =
                                "DELETE FROM ContactAddress WHERE contactId = ? "
                                    + "  AND addressId = ? "
                                    + "  AND cogId = ? ";

                            // Deletes run in a fixed order: the ContactAddress link goes before
                            // the Address and Contact rows it names, and PersonSite goes before
                            // Person. This way no step removes a row that a link still names. Each
                            // delete runs on its own, and no rollback is issued here, so if a
                            // later one throws, the earlier ones stay done.
                            stmt =
                                dbConnection.prepareStatement(queryString);
                            stmt.setLong(1, dbContact.getId()); // contact id
                            stmt.setLong(2, dbAddress.getId()); // address id
                            // Every delete filters by the caller's cogId as well as the id. A row
                            // with the same id under another cogId is left alone.
                            stmt.setLong(3, cogId);
                            stmt.executeUpdate();

                            
                            queryString =
                                "delete from Address "
                                    + " where id = ? "
                                    + " AND cogId = ?";

                            stmt =
                                dbConnection.prepareStatement(queryString);
                            stmt.setLong(1, dbAddress.getId()); // delete by address id 
                            stmt.setLong(2, cogId);
                            stmt.executeUpdate();
                            
                            queryString =
                                "DELETE FROM Contact WHERE id = ? "
                                    + " AND cogId = ? ";

                            stmt =
                                dbConnection.prepareStatement(queryString);
                            stmt.setLong(1, dbContact.getId()); // contact id
                            stmt.setLong(2, cogId);
                            stmt.executeUpdate();

                            queryString = "";

                            queryString =
                                " DELETE FROM PersonSite "
                                    + "WHERE siteId = ? "
                                    + " AND siteCogId = ? "
                                    + " AND personId = ? "
                                    + " AND personCogId = ? ";

                            stmt =
                                dbConnection.prepareStatement(queryString);
                            // The site id comes from sc. Both siteCogId and personCogId are bound
                            // to the single cogId argument.
                            stmt.setLong(1, siteId); // site id
                            stmt.setLong(2, cogId); // siteCogId
                            stmt.setLong(3, dbContactPerson.getId()); // person id
                            stmt.setLong(4, cogId); // person CogId
                            stmt.executeUpdate();

                            queryString =
                                "DELETE FROM Person "
                                    + "WHERE id = ? "
                                    + " AND cogId = ? ";

                            stmt =
                                dbConnection.prepareStatement(queryString);
                            stmt.setLong(1, dbContactPerson.getId()); // person id
                            stmt.setLong(2, cogId); // person CogId
                            stmt.executeUpdate();

                            queryString =
                                " DELETE FROM ContactEntry"
                                    + " WHERE id = ? "
                                    + "  AND cogId = ? ";

                            for (int cen = 0;
                                cen < contactEntries.size();
                                cen++) {
                                ContactEntry myContactEntry =
                                    (ContactEntry) contactEntries.get(cen);
                                // Only entries with an id above 0 get a delete. A null entries
                                // Vector throws at this loop and ends the whole call through the
                                // outer catch.
                                if (myContactEntry.getId() > 0) {

                                    stmt =
                                        dbConnection.prepareStatement(
                                            queryString);
                                    stmt.setLong(
                                        1,
                                        myContactEntry.getId());
                                    stmt.setLong(2, cogId); // cogId
                                    stmt.executeUpdate();
                                }
                            }
                        }

                    }

                }
            } else {
                System.out.println("NO CONTACTS TO PROCESS FOR DELETE!");
            }

        } catch (SQLException se) {
            // A failing statement ends the whole call here. Rows after the failing one, and the
            // remaining deletes of the current row, are not attempted.
            System.out.println(
                "deleteSiteContacts() query execution failed. Exception = "
                    + se);
            return true;
        } catch (Exception e) {
            String errMsg =
                "deleteSiteContacts() -- no database connection in "
                    + this.getClass().getName()
                    + ": "
                    + e.toString();
            logger.log(Level.SEVERE, errMsg);

            return true;
        } finally {
            try {
                if (stmt != null)
                    stmt.close();
            } catch (SQLException e) {
            }
            // The connection is released here only when mbCloseConnection is set.
            if (mbCloseConnection) {
                DatabaseManager.closeConnection(dbConnection);
            }
        }

        return true;
    } // deleteSiteContacts

    /**
     * Method deleteTargetContacts
     * 
     * @param t
     * @param cogId
     * @param listContactsToDelete
     * @param targetType
     */
    public boolean deleteTargetContacts(
        Target t,
        long cogId,
        Vector listContactsToDelete, int targetType) {
        // Same row layout, role lookup and delete order as deleteSiteContacts. The only difference
        // is the person link table, which is chosen by targetType.
        String personUUID = null;
        String personSuffixName = null;
        String personPrefixName = null;
        String personFirstName = null;
        String personMiddleName = null;
        String personLastName = null;
        String contactRole = null;
        String addressUUID = null;
        int results = 0;
        PreparedStatement stmt = null;
        long siteCogId = -1;
        long deleteContactId = -1;
        long deletePersonId = -1;
        long deleteAddressId = -1;
        long siteId = t.getId();

        try {
            dbConnection = getConnection();
            boolean deleteOK = false;
            Vector deleteContactRow = null;

            if (listContactsToDelete != null
                && listContactsToDelete.size() > 0) {
                for (int i = 0; i < listContactsToDelete.size(); i++) {
                    deleteContactRow = (Vector) listContactsToDelete.get(i);

                    Contact dbContact = new Contact();
                    deleteContactId = ((Long) deleteContactRow.get(12)).longValue();
                    if (deleteContactId > -1) {
                        deleteOK = true;
                        dbContact.setId(deleteContactId);
                        Address dbAddress = new Address();
                        Person dbContactPerson = new Person();
                        dbContactPerson.setId(
                            ((Long) deleteContactRow.get(13)).longValue());
                        dbContactPerson.setPrefixName(
                            (String) deleteContactRow.get(7));
                        dbContactPerson.setFirstName(
                            (String) deleteContactRow.get(8));
                        dbContactPerson.setMiddleName(
                            (String) deleteContactRow.get(9));
                        dbContactPerson.setLastName(
                            (String) deleteContactRow.get(10));
                        dbContactPerson.setSuffixName(
                            (String) deleteContactRow.get(11));
                        dbAddress.setAddressLine1(
                            (String) deleteContactRow.get(2));
                        dbAddress.setAddressLine2(
                            (String) deleteContactRow.get(3));
                        dbAddress.setCity((String) deleteContactRow.get(4));
                        dbAddress.setZip((String) deleteContactRow.get(6));
                        dbAddress.setId(
                            ((Long) deleteContactRow.get(16)).longValue());
                        Vector contactEntries =
                            (Vector) deleteContactRow.get(14);
                        ContactRole cr = new ContactRole();
                        String roleId = "";
                        try {
                            cr = (ContactRole) deleteContactRow.get(15);
                        } catch (ClassCastException ece) {
                            // Role is held only by name: look up its id
                            String tmpRole =
                                (String) deleteContactRow.get(15);
                            cr.setName(tmpRole);
                            Vector allRoles = tieDS.getAllContactRoles(cogId);
                            long tmpId = -1;
                            for (int j = 0; j < allRoles.size(); j++) {
                                String tmpName =
                                    ((ContactRole) allRoles.get(j))
                                        .getName();
                                if (tmpName.equalsIgnoreCase(tmpRole)) {
                                    tmpId =
                                        ((ContactRole) allRoles.get(j))
                                            .getId();
                                    break;
                                }
                            }
                            cr.setId(tmpId);
                        }

                        dbContact.setPerson(dbContactPerson);
                        dbContact.setContactRole(cr);
                        dbContact.setAddress(dbAddress);
                        dbContact.setCogId(cogId);
                        dbContact.setContactEntries(contactEntries);

                        if (deleteOK) {
                            // Cleanup the DB
                            String queryString =
                                "DELETE FROM ContactAddress WHERE contactId = ? "
                                    + "  AND addressId = ? "
                                    + "  AND cogId = ? ";

                            stmt =
                                dbConnection.prepareStatement(queryString);
                            stmt.setLong(1, dbContact.getId()); // contact id
                            stmt.setLong(2, dbAddress.getId()); // address id
                            stmt.setLong(3, cogId);
                            stmt.executeUpdate();

                            
                            queryString =
                                "delete from Address "
                                    + " where id = ? "
                                    + " AND cogId = ?";

                            stmt =
                                dbConnection.prepareStatement(queryString);
                            stmt.setLong(1, dbAddress.getId()); // delete by address id 
                            stmt.setLong(2, cogId);
                            stmt.executeUpdate();
                            
                            queryString =
                                "DELETE FROM Contact WHERE id = ? "
                                    + " AND cogId = ? ";

                            stmt =
                                dbConnection.prepareStatement(queryString);
                            stmt.setLong(1, dbContact.getId()); // contact id
                            stmt.setLong(2, cogId);
                            stmt.executeUpdate();

                            queryString = "";

                            // targetType 1 removes the PersonTarget link, while 2 and 3 share the
                            // FacilityPerson link. For any other value no link query is chosen and
                            // queryString stays empty.
                            if (targetType == 1) {

                                queryString =
                                    " DELETE FROM PersonTarget "
                                        + "WHERE targetId = ? "
                                        + " AND targetCogId = ? "
                                        + " AND personId = ? "
                                        + " AND personCogId = ? ";

                            } else if (targetType == 2 || targetType == 3) {
                                queryString =
                                    " DELETE FROM FacilityPerson "
                                        + "WHERE facilityId = ? "
                                        + " AND facilityCogId = ? "
                                        + " AND personId = ? "
                                        + " AND personCogId = ? ";
                            }
                            stmt =
                                dbConnection.prepareStatement(queryString);
                            // Both link queries take the target id and cogId in slots 1 and 2 and
                            // the person in 3 and 4. Their column order must stay the same for
                            // this one binding to fit both.
                            stmt.setLong(1, siteId); // target id
                            stmt.setLong(2, cogId); // target CogId
                            stmt.setLong(3, dbContactPerson.getId()); // person id
                            stmt.setLong(4, cogId); // person CogId
                            stmt.executeUpdate();

                            queryString =
                                "DELETE FROM Person "
                                    + "WHERE id = ? "
                                    + " AND cogId = ? ";

                            stmt =
                                dbConnection.prepareStatement(queryString);
                            stmt.setLong(1, dbContactPerson.getId()); // person id
                            stmt.setLong(2, cogId); // person CogId
                            stmt.executeUpdate();

                            queryString =
                                " DELETE FROM ContactEntry"
                                    + " WHERE id = ? "
                                    + "  AND cogId = ? ";

                            for (int cen = 0;
                                cen < contactEntries.size();
                                cen++) {
                                ContactEntry myContactEntry =
                                    (ContactEntry) contactEntries.get(cen);
                                if (myContactEntry.getId() > 0) {

                                    stmt =
                                        dbConnection.prepareStatement(
                                            queryString);
                                    stmt.setLong(
                                        1,
                                        myContactEntry.getId());
                                    stmt.setLong(2, cogId); // cogId
                                    stmt.executeUpdate();
                                }
                            }
                        }

                    }

                }
            } else {
                System.out.println("NO CONTACTS TO PROCESS FOR DELETE!");
            }

        } catch (SQLException se) {
            System.out.println(
                "deleteTargetContacts() query execution failed. Exception = "
                    + se);
            return true;
        } catch (Exception e) {
            String errMsg =
                "deleteTargetContacts() -- no database connection in "
                    + this.getClass().getName()
                    + ": "
                    + e.toString();
            logger.log(Level.SEVERE, errMsg);

            return true;
        } finally {
            try {
                if (stmt != null)
                    stmt.close();
            } catch (SQLException e) {
            }
            if (mbCloseConnection) {
                DatabaseManager.closeConnection(dbConnection);
            }
        }

        return true;
    } // deleteTargetContacts
    
    /**
     * Method deleteEventContacts
     * 
     * @param ec
     * @param cogId
     * @param listContactsToDelete
     * @param eventType
     */
    public boolean deleteEventContacts(
        EventCharacteristics ec,
        long cogId,
        Vector listContactsToDelete, int eventType) {
        // Same row layout, role lookup and delete order as deleteSiteContacts. The person link
        // table is chosen by eventType, and the event's id from ec stands in for the site id.
        String personUUID = null;
        String personSuffixName = null;
        String personPrefixName = null;
        String personFirstName = null;
        String personMiddleName = null;
        String personLastName = null;
        String contactRole = null;
        String addressUUID = null;
        int results = 0;
        PreparedStatement stmt = null;
        long siteCogId = -1;
        long deleteContactId = -1;
        long deletePersonId = -1;
        long deleteAddressId = -1;
        long siteId = ec.getId();

        try {
            dbConnection = getConnection();
            boolean deleteOK = false;
            Vector deleteContactRow = null;

            if (listContactsToDelete != null
                && listContactsToDelete.size() > 0) {
                for (int i = 0; i < listContactsToDelete.size(); i++) {
                    deleteContactRow = (Vector) listContactsToDelete.get(i);

                    Contact dbContact = new Contact();
                    deleteContactId = ((Long) deleteContactRow.get(12)).longValue();
                    if (deleteContactId > -1) {
                        deleteOK = true;
                        dbContact.setId(deleteContactId);
                        Address dbAddress = new Address();
                        Person dbContactPerson = new Person();
                        dbContactPerson.setId(
                            ((Long) deleteContactRow.get(13)).longValue());
                        dbContactPerson.setPrefixName(
                            (String) deleteContactRow.get(7));
                        dbContactPerson.setFirstName(
                            (String) deleteContactRow.get(8));
                        dbContactPerson.setMiddleName(
                            (String) deleteContactRow.get(9));
                        dbContactPerson.setLastName(
                            (String) deleteContactRow.get(10));
                        dbContactPerson.setSuffixName(
                            (String) deleteContactRow.get(11));
                        dbAddress.setAddressLine1(
                            (String) deleteContactRow.get(2));
                        dbAddress.setAddressLine2(
                            (String) deleteContactRow.get(3));
                        dbAddress.setCity((String) deleteContactRow.get(4));
                        dbAddress.setZip((String) deleteContactRow.get(6));
                        dbAddress.setId(
                            ((Long) deleteContactRow.get(16)).longValue());
                        Vector contactEntries =
                            (Vector) deleteContactRow.get(14);
                        ContactRole cr = new ContactRole();
                        String roleId = "";
                        try {
                            cr = (ContactRole) deleteContactRow.get(15);
                        } catch (ClassCastException ece) {
                            // Role is held only by name: look up its id
                            String tmpRole =
                                (String) deleteContactRow.get(15);
                            cr.setName(tmpRole);
                            Vector allRoles = tieDS.getAllContactRoles(cogId);
                            long tmpId = -1;
                            for (int j = 0; j < allRoles.size(); j++) {
                                String tmpName =
                                    ((ContactRole) allRoles.get(j))
                                        .getName();
                                if (tmpName.equalsIgnoreCase(tmpRole)) {
                                    tmpId =
                                        ((ContactRole) allRoles.get(j))
                                            .getId();
                                    break;
                                }
                            }
                            cr.setId(tmpId);
                        }

                        dbContact.setPerson(dbContactPerson);
                        dbContact.setContactRole(cr);
                        dbContact.setAddress(dbAddress);
                        dbContact.setCogId(cogId);
                        dbContact.setContactEntries(contactEntries);

                        if (deleteOK) {
                            // Cleanup the DB
                            String queryString =
                                "DELETE FROM ContactAddress WHERE contactId = ? "
                                    + "  AND addressId = ? "
                                    + "  AND cogId = ? ";

                            stmt =
                                dbConnection.prepareStatement(queryString);
                            stmt.setLong(1, dbContact.getId()); // contact id
                            stmt.setLong(2, dbAddress.getId()); // address id
                            stmt.setLong(3, cogId);
                            stmt.executeUpdate();

                            
                            queryString =
                                "delete from Address "
                                    + " where id = ? "
                                    + " AND cogId = ?";

                            stmt =
                                dbConnection.prepareStatement(queryString);
                            stmt.setLong(1, dbAddress.getId()); // delete by address id 
                            stmt.setLong(2, cogId);
                            stmt.executeUpdate();
                            
                            queryString =
                                "DELETE FROM Contact WHERE id = ? "
                                    + " AND cogId = ? ";

                            stmt =
                                dbConnection.prepareStatement(queryString);
                            stmt.setLong(1, dbContact.getId()); // contact id
                            stmt.setLong(2, cogId);
                            stmt.executeUpdate();

                            queryString = "";

                            // eventType 1 removes the PersonEvent link, while 2 and 3 share the
                            // FacilityPerson link. For any other value no link query is chosen and
                            // queryString stays empty.
                            if (eventType == 1) {

                                queryString =
                                    " DELETE FROM PersonEvent "
                                        + "WHERE eventId = ? "
                                        + " AND eventCogId = ? "
                                        + " AND personId = ? "
                                        + " AND personCogId = ? ";

                            } else if (eventType == 2 || eventType == 3) {
                                queryString =
                                    " DELETE FROM FacilityPerson "
                                        + "WHERE facilityId = ? "
                                        + " AND facilityCogId = ? "
                                        + " AND personId = ? "
                                        + " AND personCogId = ? ";
                            }
                            stmt =
                                dbConnection.prepareStatement(queryString);
                            // Both link queries take the event id and cogId in slots 1 and 2 and
                            // the person in 3 and 4. Their column order must stay the same for
                            // this one binding to fit both.
                            stmt.setLong(1, siteId); // event id
                            stmt.setLong(2, cogId); // event CogId
                            stmt.setLong(3, dbContactPerson.getId()); // person id
                            stmt.setLong(4, cogId); // person CogId
                            stmt.executeUpdate();

                            queryString =
                                "DELETE FROM Person "
                                    + "WHERE id = ? "
                                    + " AND cogId = ? ";

                            stmt =
                                dbConnection.prepareStatement(queryString);
                            stmt.setLong(1, dbContactPerson.getId()); // person id
                            stmt.setLong(2, cogId); // person CogId
                            stmt.executeUpdate();

                            queryString =
                                " DELETE FROM ContactEntry"
                                    + " WHERE id = ? "
                                    + "  AND cogId = ? ";

                            for (int cen = 0;
                                cen < contactEntries.size();
                                cen++) {
                                ContactEntry myContactEntry =
                                    (ContactEntry) contactEntries.get(cen);
                                if (myContactEntry.getId() > 0) {

                                    stmt =
                                        dbConnection.prepareStatement(
                                            queryString);
                                    stmt.setLong(
                                        1,
                                        myContactEntry.getId());
                                    stmt.setLong(2, cogId); // cogId
                                    stmt.executeUpdate();
                                }
                            }
                        }

                    }

                }
            } else {
                System.out.println("NO CONTACTS TO PROCESS FOR DELETE!");
            }

        } catch (SQLException se) {
            System.out.println(
                "deleteSiteContacts() query execution failed. Exception = "
                    + se);
            return true;
        } catch (Exception e) {
            String errMsg =
                "deleteSiteContacts() -- no database connection in "
                    + this.getClass().getName()
                    + ": "
                    + e.toString();
            logger.log(Level.SEVERE, errMsg);

            return true;
        } finally {
            try {
                if (stmt != null)
                    stmt.close();
            } catch (SQLException e) {
            }
            if (mbCloseConnection) {
                DatabaseManager.closeConnection(dbConnection);
            }
        }

        return true;
    } // deleteEventContacts
    
} // class TargetFolderDataServer
