package org.drarimex.client.app.missionfolder.targetfolder.service;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.drarimex.client.app.missionfolder.targetfolder.view.TargetFolderType;
import org.drarimex.client.app.missionfolder.targetfolder.view.TargetFolderValue;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.tie.Address;
import org.drarimex.common.tie.Contact;
import org.drarimex.common.tie.ContactEntry;
import org.drarimex.common.tie.ContactRole;
import org.drarimex.common.tie.ContactType;
import org.drarimex.common.tie.ContactUsage;
import org.drarimex.common.tie.Person;
import org.drarimex.common.tie.StateCode;

/**
 * This is the Data Server for the Mission folder module views.
 *
 */
public class TargetFolderDataServer {


    /**
     * Every method overwrites this field with getConnection() and uses it until it returns. Nested
     * calls such as getPostedPerson inside getPostedContacts reassign it while the outer method is
     * still reading, so calls on one instance should not overlap across threads.
     */
    private Connection dbConnection;
    private Logger logger = Logger.getLogger("CMIS");

    /**
     * Starts false and nothing in this class sets it, so the finally blocks that check it leave
     * connections open after each lookup.
     */
    private boolean mbCloseConnection = false;

    /**
     * Inserts one row per attribute of item into the property table chosen by parentType: 30 for a
     * site, 40 for an event, anything else for a target. Returns 1 for an empty attribute list
     * without touching the database, -1 on any exception, and otherwise the update count of the
     * last insert.
     */
    public int insertAttributeValues(TargetFolderType item, int parentType) {

        Vector vAttributes = item.getAttributes();

        if (vAttributes.size() > 0) {
            PreparedStatement pstmt = null;
            int result = -1;

            String query = null;
            // The first placeholder column changes with the table (siteid, eventid or targetid),
            // but the bind order stays id, cogId, attribute id, value for all three.
            if (parentType == 30) {
                query = " INSERT INTO TFSiteProperty ( " +
                            " siteid ," +
                            "  cogid," +
                            "  tfpropallowedvalueid," +
                            "  value " +
                            ") VALUES ( ?, ?, ?, ?) ";
            }
            else if(parentType == 40) {
                query = " INSERT INTO TFEventProperty ( " +
                            " eventid ," +
                            "  cogid," +
                            "  tfpropallowedvalueid," +
                            "  value " +
                            ") VALUES ( ?, ?, ?, ?) ";
            }
            else
            {
                query = " INSERT INTO TFProperty ( " +
                " targetid ," +
                "  cogid," +
                "  tfpropallowedvalueid," +
                "  value " +
                ") VALUES ( ?, ?, ?, ?) ";
            }
            try {
                dbConnection = getConnection();
                // A new statement is prepared on every pass, and result keeps only the last
                // executeUpdate count. A list of three attributes therefore commits or rolls back
                // on the third row's count.
                for (int k = 0; k < vAttributes.size(); k++)
                {
                    pstmt = dbConnection.prepareStatement(query);

                    // The same item id and cog id go into every row; only the attribute id and
                    // value change per element. Elements must be TargetFolderValue, or the cast
                    // throws and the method returns -1.
                    pstmt.setLong(1, item.getId());
                    pstmt.setLong(2, item.getCogId());
                    pstmt.setLong(3, ((TargetFolderValue)vAttributes.get(k)).getId());
                    pstmt.setString(4, ((TargetFolderValue)vAttributes.get(k)).getValue());
                    result = pstmt.executeUpdate();
                }
            } catch (SQLException e) {
                result = -1;
                System.out.println("insertAttributeValues() FAILED: " + query );
                logger.log(Level.SEVERE, "Error updating database!" + e.toString()
                        + "\nQuery = " + query);
                return -1;

            } catch (Exception e) {
                result = -1;
                System.out.println("insertAttributeValues() FAILED: " + query );
                logger.log(Level.SEVERE, "Error updating database!" + e.toString()
                        + "\nQuery = " + query);
                return -1;
            } finally {
                if (pstmt != null) {
                    try {
                        pstmt.close();
                    } catch (SQLException e2) {

                    }
                    try {
                        // Commit or rollback covers every row sent on this connection since its
                        // last commit, not just the last insert. Both are skipped when no
                        // statement was prepared, because this block sits inside the pstmt null
                        // check.
                        if (result > 0) {
                            dbConnection.commit();
                        }
                        else
                        {
                            dbConnection.rollback();
                        }
                    } catch (SQLException e2) {
                        logger.log(Level.SEVERE,
                                "Error commiting database!" + e2.toString());
                    }
                }
            }
            return result;

        }

        // Reached only when the attribute list is empty.
        return 1;
    }

  /**
   * getPostedPerson returns the archived person with the given identifier
   * for the given site, event or target version.
   *
   * @param parentType 30 for a site, 40 for an event, anything else for a target
   * @param domainId the identifier of the site, event or target
   * @param cogId the cog identifier for the domain
   * @param versionNum the archived version number
   * @param personId the person identifier
   * @return the Person object with values filled in
   */
  public Person getPostedPerson(int parentType, long domainId, long cogId, long versionNum, long personId) {
    // Returns a Person even when no row matches or the query fails. The caller then gets an object
    // with no fields set, never null.
    String query = "";
    PreparedStatement preparedStatement = null;
    ResultSet rs = null;
    Person person = new Person();
    if(parentType == 30) {
      query = "SELECT  personId, " +
          " prefixName, " +
          " firstName, " +
          " middleName, " +
          " lastName, " +
          " suffixName " +
          "FROM SitePersonArc WHERE siteId = ? AND cogId = ? AND versionNum = ? AND personId = ?";
      }
    else if(parentType == 40)
      {
      query = "SELECT  personId, " +
              " prefixName, " +
              " firstName, " +
              " middleName, " +
              " lastName, " +
              " suffixName " +
              "FROM PersonEventArc WHERE eventId = ? AND cogId = ? AND versionNum = ? AND personId = ?";
          }
    else {
        query = "SELECT  personId, " +
            " prefixName, " +
            " firstName, " +
            " middleName, " +
            " lastName, " +
            " suffixName " +
            "FROM PersonTargetArc WHERE targetId = ? AND cogId = ? AND versionNum = ? AND personId = ?";}
    try {
        dbConnection = getConnection();
        preparedStatement = dbConnection.prepareStatement(query);
        // Bind order must match the WHERE clause: parent id, cogId, versionNum, personId. The
        // parent column name changes with parentType, but its position does not.
        preparedStatement.setLong(1, domainId);
        preparedStatement.setLong(2, cogId);
        preparedStatement.setLong(3, versionNum);
        preparedStatement.setLong(4, personId);
        rs = preparedStatement.executeQuery();
          // Only the first matching row is read; any further rows with the same keys are ignored.
          if (rs.next()) {
              person.setId(rs.getLong(1));
              person.setPrefixName(rs.getString(2));
              person.setFirstName(rs.getString(3));
              person.setMiddleName(rs.getString(4));
              person.setLastName(rs.getString(5));
              person.setSuffixName(rs.getString(6));
          }
          // These early closes are repeated in finally. Closing an already closed JDBC result set
          // or statement has no effect, so the second close is harmless.
          rs.close();
          preparedStatement.close();
    } catch (Exception ge) {
      String errorMsg = "getPostedPerson -- " + this.getClass().getName() +": " + ge.toString();
      logger.log(Level.SEVERE, errorMsg);
      ge.printStackTrace();
    } finally {
      try {
        if (rs != null)
          rs.close();
          if (preparedStatement != null)
            preparedStatement.close();
      } catch (SQLException ex) {
        // Ignore
      }
        if (mbCloseConnection)
            DatabaseManager.closeConnection(dbConnection);
      }
        return person;
  }

  /**
   * getPostedContactEntriesForContact retrieves all the archived ContactEntry objects associated
   * with the particular contact identifier.
   *
   * @param parentType 30 for a site, 40 for an event, anything else for a target
   * @param contactId The contact identifier
   * @param cogId the cog identifier
   * @param versionNum the archived version number
   * @return Vector The Java Vector containing all the contact entry objects for the particular
   * contact
   */
  public Vector getPostedContactEntriesForContact(int parentType, long contactId, long cogId, long versionNum) {

    // Stays empty if the query finds nothing or throws. Errors are only printed or logged, so an
    // empty result and a failure look the same to the caller.
    Vector contactEntries = new Vector();

    Statement stmt = null;
    ResultSet rs = null;

    String query = "";

    // The branch order differs from the other methods (40 is tested before 30), but the mapping is
    // the same: 40 event, 30 site, anything else target.
    if(parentType == 40) {

        // The ids are longs concatenated into the SQL text. Columns are read by position below, so
        // the select list order must not change. Columns 5 to 7 and 12 to 14 name the same three
        // fields twice.
        query =
                 " select EventContactEntryArc.contactEntryId, "
                 + " EventContactEntryArc.cogId, "

                 + "  EventContactEntryArc.contactId, "
                 + " EventContactEntryArc.contactCogId, "

                 + " EventContactEntryArc.contactTypeCogSourceId, "
                 + " EventContactEntryArc.contactUsageId, "
                 + " EventContactEntryArc.contactUsageCogSourceId, "

                 + " EventContactEntryArc.value, "
                 + " EventContactEntryArc.contactTypeName, "
                 + " EventContactEntryArc.contactTypeScreenLabel, "

                 + "  EventContactEntryArc.contactTypeId, "
                 + " EventContactEntryArc.contactTypeCogSourceId, "
                 + " EventContactEntryArc.contactUsageId, "
                 + " EventContactEntryArc.contactUsageCogSourceId, "
                 + " EventContactEntryArc.ContactUsageName "
                 + " from EventContactEntryArc "
                 + "  where EventContactEntryArc.contactId = "
                 + contactId + " and EventContactEntryArc.cogId = "
                 + cogId + " and EventContactEntryArc.versionNum = " + versionNum;

    }
    else if(parentType == 30) {

        query =
                 " select MFSiteContactEntryArc.contactEntryId, "
                 + " MFSiteContactEntryArc.cogId, "

                 + "  MFSiteContactEntryArc.contactId, "
                 + " MFSiteContactEntryArc.contactCogId, "

                 + " MFSiteContactEntryArc.contactTypeCogSourceId, "
                 + " MFSiteContactEntryArc.contactUsageId, "
                 + " MFSiteContactEntryArc.contactUsageCogSourceId, "

                 + " MFSiteContactEntryArc.value, "
                 + " MFSiteContactEntryArc.contactTypeName, "
                 + " MFSiteContactEntryArc.contactTypeScreenLabel, "

                 + "  MFSiteContactEntryArc.contactTypeId, "
                 + " MFSiteContactEntryArc.contactTypeCogSourceId, "
                 + " MFSiteContactEntryArc.contactUsageId, "
                 + " MFSiteContactEntryArc.contactUsageCogSourceId, "
                 + " MFSiteContactEntryArc.ContactUsageName "
                 + " from MFSiteContactEntryArc "

                 + "  where MFSiteContactEntryArc.contactId = "
                 + contactId + " and MFSiteContactEntryArc.cogId = "
                 + cogId + " and MFSiteContactEntryArc.versionNum = " + versionNum;

    }
    else {

        query =
                 " select TFContactEntryArc.contactEntryId, "
                 + " TFContactEntryArc.cogId, "

                 + "  TFContactEntryArc.contactId, "
                 + " TFContactEntryArc.contactCogId, "

                 + " TFContactEntryArc.contactTypeCogSourceId, "
                 + " TFContactEntryArc.contactUsageId, "
                 + " TFContactEntryArc.contactUsageCogSourceId, "

                 + " TFContactEntryArc.value, "
                 + " TFContactEntryArc.contactTypeName, "
                 + " TFContactEntryArc.contactTypeScreenLabel, "

                 + "  TFContactEntryArc.contactTypeId, "
                 + " TFContactEntryArc.contactTypeCogSourceId, "
                 + " TFContactEntryArc.contactUsageId, "
                 + " TFContactEntryArc.contactUsageCogSourceId, "
                 + " TFContactEntryArc.ContactUsageName "
                 + " from TFContactEntryArc "

                 + "  where TFContactEntryArc.contactId = "
                 + contactId + " and TFContactEntryArc.cogId = "
                 + cogId + " and TFContactEntryArc.versionNum = " + versionNum;

    }

    try {
        dbConnection = getConnection();
        stmt = dbConnection.createStatement();
        rs = stmt.executeQuery(query);
        while (rs.next()) {
            ContactType contactType = new ContactType();
            ContactUsage usedFor = new ContactUsage();
            ContactEntry contactEntry = new ContactEntry();
            Contact contact = new Contact();
            String tDescription = "";


            long contactEntryId = rs.getLong(1);
            long contactEntryCogId = rs.getLong(2);
            // Columns 3 to 7 are read but not used
            rs.getLong(3);
            rs.getLong(4);
            rs.getLong(5);
            rs.getLong(6);
            rs.getLong(7);

            String contactEntryValue = rs.getString(8);

            String contactEntryContactTypeName = rs.getString(9);
            String contactEntryContactTypeScreenLabel = rs.getString(10);

            // Column 11 is the only source of the type id. Column 12 repeats column 5 and is
            // skipped; columns 13 and 14 supply the usage id and cog source id.
            long contactEntryContactTypeId = rs.getLong(11);
            rs.getLong(12);
            long contactEntryContactUsageId = rs.getLong(13);
            long contactEntryContactUsageCogSourceId = rs.getLong(14);
            String contactEntryContactUsageName = rs.getString(15);

            // The archive row has no description column, so every returned type gets an empty
            // description.
            contactType.setDescription(tDescription);
            contactType.setName(contactEntryContactTypeName);
            contactType.setScreenLabel(contactEntryContactTypeScreenLabel);
            contactType.setId(contactEntryContactTypeId);

            usedFor.setId(contactEntryContactUsageId);
            usedFor.setCogSourceId(contactEntryContactUsageCogSourceId);
            usedFor.setName(contactEntryContactUsageName);


            contactEntry.setId(contactEntryId);
            contactEntry.setCogId(contactEntryCogId);
            contact.setId(contactId);
            contactEntry.setValue(contactEntryValue);
            contactEntry.setContactType(contactType);
            contactEntry.setContactUsage(usedFor);

            contactEntries.addElement(contactEntry);
        }

    } catch (SQLException sqe) {
        System.out.println(
                "getPostedContactEntriesForContact() query execution failed. Exception = " +
                        sqe);
    } catch (Exception ge) {
        String errorMsg =
                "getPostedContactEntriesForContact -- no database connection in " +
                this.getClass().getName() + ": " + ge.toString();
        logger.log(Level.SEVERE, errorMsg);
    } finally {
        if (rs != null) {
            try {
                rs.close();
            } catch (SQLException e2) {

            }
        }
        if (stmt != null) {
            try {
                stmt.close();
            } catch (SQLException e2) {

            }
        }
        if (mbCloseConnection)
            DatabaseManager.closeConnection(dbConnection);
    }

    return contactEntries;
  }

  /**
   * getPostedContacts retrieves all the archived contact objects associated with the particular
   * site, event or target version.
   *
   * @param parentType 30 for a site, 40 for an event, anything else for a target
   * @param parentItemId The identifier of the site, event or target
   * @param cogId  is the COG id
   * @param versionNum the archived version number
   * @return An array list with the concrete Contact objects
   */
  public java.util.ArrayList getPostedContacts(int parentType, long parentItemId, long cogId, long versionNum) {
      // Returns one Contact per joined contact and address row. The list is empty on error or when
      // nothing matches.
      Statement stmt = null;
      ResultSet rs = null;

    String query = "";

    java.util.ArrayList<Contact> retArr = new java.util.ArrayList<Contact>();


    if(parentType == 30) {

        // This is an inner join on contactId, parent id, versionNum and cogId. A contact with no
        // archived address row for the same version is left out. A contact with several address
        // rows appears once per row.
        query = "SELECT MFSiteContactArc.PersonId, MFSiteContactArc.PersonCogId, MFSiteContactArc.Positionid, MFSiteContactArc.PositioncogId, " +
            "MFSiteContactArc.ContactUsageId, MFSiteContactArc.ContactUsageName, MFSiteContactArc.contactRoleId, MFSiteContactArc.contactRoleName, " +
            "MFSiteContactAddressArc.addressId, MFSiteContactArc.contactId, MFSiteContactArc.contactCogId " +

            "FROM MFSiteContactArc, MFSiteContactAddressArc " +

            " WHERE MFSiteContactArc.contactId = MFSiteContactAddressArc.contactId " +
            " AND MFSiteContactArc.siteId = MFSiteContactAddressArc.siteId " +
            " AND MFSiteContactArc.versionNum = MFSiteContactAddressArc.versionNum " +
            " AND MFSiteContactArc.cogId = MFSiteContactAddressArc.cogId " +
            " AND MFSiteContactArc.cogId = " + cogId +
            " AND MFSiteContactArc.versionNum = " + versionNum +
            " AND MFSiteContactArc.siteId = " + parentItemId;

    }
    else if(parentType == 40) {

            query = "SELECT EventContactArc.personId, EventContactArc.PersonCogId, EventContactArc.Positionid, EventContactArc.PositioncogId, " +
                "EventContactArc.ContactUsageId, EventContactArc.ContactUsageName, EventContactArc.contactRoleId, EventContactArc.contactRoleName, " +
                "EventContactAddressArc.addressId, EventContactArc.contactId, EventContactArc.contactCogId " +

                "FROM EventContactArc, EventContactAddressArc " +

                 " WHERE EventContactArc.contactId = EventContactAddressArc.contactId " +
                 " AND EventContactArc.eventId = EventContactAddressArc.eventId " +
                 " AND EventContactArc.versionNum = EventContactAddressArc.versionNum " +
                 " AND EventContactArc.cogId = EventContactAddressArc.cogId " +
                 " AND EventContactArc.cogId = " + cogId +
                 " AND EventContactArc.versionNum = " + versionNum +
                 " AND EventContactArc.eventId = " + parentItemId;

    }
    else {

            // For targets the address table name is TFContactAddessArc, spelled as it stands here.
            query = "SELECT TFContactArc.personId, TFContactArc.PersonCogId, TFContactArc.Positionid, TFContactArc.PositioncogId, " +
                "TFContactArc.ContactUsageId, TFContactArc.ContactUsageName, TFContactArc.contactRoleId, TFContactArc.contactRoleName, " +
                "TFContactAddessArc.addressId, TFContactArc.contactId, TFContactArc.contactCogId " +

                "FROM TFContactArc, TFContactAddessArc " +

                 " WHERE TFContactArc.contactId = TFContactAddessArc.contactId " +
                 " AND TFContactArc.targetId = TFContactAddessArc.targetId " +
                 " AND TFContactArc.versionNum = TFContactAddessArc.versionNum " +
                 " AND TFContactArc.cogId = TFContactAddessArc.cogId " +
                 " AND TFContactArc.cogId = " + cogId +
                 " AND TFContactArc.versionNum = " + versionNum +
                 " AND TFContactArc.targetId = " + parentItemId;

    }

    try {
        dbConnection = getConnection();
            stmt = dbConnection.createStatement();
            rs = stmt.executeQuery(query);

      // Columns are read by position. Column 9 comes from the address table and the rest from the
      // contact table.
      while (rs.next()) {
          long personId = rs.getLong(1);
          // Columns 2 to 4 are read but not used
          rs.getLong(2);
          rs.getLong(3);
          rs.getLong(4);
          long contactUsageId = rs.getLong(5);
          String contactUsageName = rs.getString(6);
          long contactRoleId = rs.getLong(7);
          String contactRoleName = rs.getString(8);
          long addressId = rs.getLong(9);


          Contact contact = new Contact();
          contact.setId(rs.getLong(10));
          contact.setCogId(rs.getLong(11));
          contact.setContactUsage(new ContactUsage(contactUsageId, contactUsageName));
          contact.setContactRole(new ContactRole(contactRoleId, contactRoleName));

          // Retrieve the person
          System.out.println("Getting posted person: " + personId);
          // These nested lookups run while rs is still open, and each one reassigns dbConnection.
          // They would close that connection only if mbCloseConnection were true. They return
          // empty objects rather than null when nothing matches.
          Person tPerson = getPostedPerson(parentType, parentItemId, cogId, versionNum, personId);
          contact.setPerson(tPerson);
          System.out.println("Person = " + tPerson);


          // Retrieve the address
          System.out.println("Getting posted address: " + addressId);
          Address tAddress = getPostedAddress(parentType, parentItemId, cogId, versionNum, addressId);
          System.out.println("Address = " + tAddress);
          contact.setAddress(tAddress);

          // Unlike the posted lookups above, this call passes only the contact id and cogId, with
          // no parentType or versionNum.
          Vector contactEntries = getContactEntriesForContact(contact.getId(), cogId);
          contact.setContactEntries(contactEntries);

          retArr.add(contact);
      }

    } catch (SQLException sqe) {
      System.out.println(
          "getPostedContact() query execution failed. Exception = " +
          sqe);
    } catch (Exception ge) {
      String errorMsg = "getPostedContact() -- general exception in " + this.getClass().getName() +
                         ": "  + ge.toString();
      logger.log(Level.SEVERE, errorMsg);
    } finally {
      // Unlike the other lookups, this finally never checks mbCloseConnection.
      try {
        if (rs != null)
          rs.close();
          if (stmt != null)
            stmt.close();
      } catch (Exception e) {
        // Ignore
      }
    }
    return retArr;
  }


  /**
   * getPostedAddress returns the archived Address object with the given identifier
   * for the given site, event or target version.
   *
   * @param parentType 30 for a site, 40 for an event, anything else for a target
   * @param parentId the identifier of the site, event or target
   * @param cogId the cog identifier for the domain
   * @param versionNum the archived version number
   * @param addressId the address identifier
   * @return the Address object with values filled in
   */
  public Address getPostedAddress(int parentType, long parentId, long cogId, long versionNum, long addressId) {
    String query = "";
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    // Returned even when no row matches or the query fails. In that case no fields are set.
    Address address = new Address();

  if(parentType == 30) {
      query =
              "SELECT addressId, " +
                "addressLine1, " +
                "addressLine2, " +
                "city, " +
                "stateCode, " +
                "zip, " +
                "isLocatable, " +
                "latitudeCoordinate, " +
                "longitudeCoordinate, " +
                "crossStreets " +
            "FROM MFSiteAddressArc WHERE siteId = ? AND cogId = ? AND versionNum = ? AND addressId = ?";
  }
  else if(parentType == 40) {
        query =
                "SELECT addressId, " +
                  "addressLine1, " +
                  "addressLine2, " +
                  "city, " +
                  "stateCode, " +
                  "zip, " +
                  "isLocatable, " +
                  "latitudeCoordinate, " +
                  "longitudeCoordinate, " +
                  "crossStreets " +
              "FROM EventAddressArc WHERE eventId = ? AND cogId = ? AND versionNum = ? AND addressId = ?";
    }
  else
  {
      query =
              "SELECT addressId, " +
                      "addressLine1, " +
                      "addressLine2, " +
                      "city, " +
                      "stateCode, " +
                      "zip, " +
                      "isLocatable, " +
                      "latitudeCoordinate, " +
                      "longitudeCoordinate, " +
                      "crossStreets " +
                      "FROM TFAddressArc WHERE targetId = ? AND cogId = ? AND versionNum = ? AND addressId = ?";

  }
    try {
        dbConnection = getConnection();
        pstmt = dbConnection.prepareStatement(query);

        pstmt.setLong(1, parentId);
        pstmt.setLong(2, cogId);
        pstmt.setLong(3, versionNum);
        pstmt.setLong(4, addressId);

        rs = pstmt.executeQuery();

        if (rs.next()) {
          address.setId(rs.getLong(1));
          address.setAddressLine1(rs.getString(2));
          address.setAddressLine2(rs.getString(3));
          address.setCity(rs.getString(4));
          StateCode stateCode = new StateCode();
          stateCode.setCode(rs.getString(5));
          address.setStateCode(stateCode);
          address.setZip(rs.getString(6));
          // Any nonzero value means locatable. A SQL NULL reads as 0 and becomes false.
          address.setLocatable(new Boolean(rs.getInt(7) == 0 ? false : true));
          // A NULL coordinate reads as 0.0, so a missing latitude or longitude cannot be told
          // apart from a real zero.
          address.setLatitudeCoordinate(rs.getDouble(8));
          address.setLongitudeCoordinate(rs.getDouble(9));
          address.setCrossStreets(rs.getString(10));
        }
        rs.close();
        pstmt.close();
    } catch (Exception e) {
        String errorMsg = "getPostedAddress -- " + this.getClass().getName() +": " + e.toString();
      logger.log(Level.SEVERE, errorMsg);
      e.printStackTrace();
    } finally {
      try {
        if (rs != null)
          rs.close();
          if (pstmt != null)
            pstmt.close();
      } catch (SQLException ex) {
      }
        if (mbCloseConnection)
            DatabaseManager.closeConnection(dbConnection);
      }
      return address;


  }

}
