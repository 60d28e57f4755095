package org.drarimex.client.app.missionfolder.targetfolder.service;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.drarimex.client.app.missionfolder.targetfolder.view.SiteCharacteristics;
import org.drarimex.common.Utilities;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.service.tie.TIEDataServer;
import org.drarimex.common.tie.Address;
import org.drarimex.common.tie.Contact;
import org.drarimex.common.tie.ContactEntry;
import org.drarimex.common.tie.ContactRole;
import org.drarimex.common.tie.ContactType;
import org.drarimex.common.tie.ContactUsage;
import org.drarimex.common.tie.Person;
import org.drarimex.common.tie.StateCode;
import org.drarimex.common.tie.TIEConstants;

/**
 * Reads and writes contacts (person, address, role and contact entries) linked to site, target and
 * event folders, all through one shared Connection field.
 */
public class TargetFolderDataServer
{
    /**
     * Person and contact rows are written through this helper, which is passed this class's
     * connection.
     */
    TIEDataServer                  	tieDS = new TIEDataServer();
    /**
     * One connection field is shared by all methods and reassigned by every getConnection call.
     * Concurrent calls on one instance would overwrite each other's connection.
     */
    private Connection 				dbConnection;
	private Logger                   logger = Logger.getLogger("CMIS");

	// tracks if we opened the connection and should close it 
	private boolean 				mbCloseConnection = false;
	/**
	 * Gates the commit in updateSiteContacts. While it is false, that method rolls back instead of
	 * committing.
	 */
	private boolean 				mbCommit = false;		

	/** Loads all contacts for a site.
	* 
	* @param siteID - id of the site folder to get contacts for.
	* @param cogId - cogID of the site folder to get contacts for.
	* @return contacts list of contacts.
	*/
	public ArrayList getAllSiteContacts(long siteID, long cogId)
	{
		ArrayList           contacts = new ArrayList();
		Contact		        contact = new Contact();
		Person		        person = new Person();
		Address		        address = new Address();
		ContactRole         contactRole = new ContactRole();

		String		query = "";
		PreparedStatement	updatePS = null;
		Statement			queryStmt=null;
		ResultSet			resultSet = null; 

		query = "select "
			+ " Person.preFixName, "
			+ " Person.firstName, "
			+ " Person.middleName, "
			+ " Person.lastName, "
			+ " Person.suffixName, "
            + " Person.isPublished, "
			+ " Site.description, "
			+ " Address.addressLine1, "
			+ " Address.addressLine2, "
			+ " Address.city, "
			+ " Address.stateCode, "
			+ " Address.zip, "
            + " Address.latitudeCoordinate, "
            + " Address.longitudeCoordinate, "
            + " Contact.id as contactId, "
            + " Person.id as personId, "
            + " ContactRole.id, "
            + " ContactRole.name, "
            + " Address.id "
			+ " from PersonSite, "
			+ "  Site, "
			+ "  Person, "
			+ "  Contact, "
			+ "  ContactAddress, "
			+ "  Address, "
			+ "  ContactRole "
			+ " where Person.id = PersonSite.personId "
			+ "  and Contact.personId = Person.id and Site.id = PersonSite.siteId "
			+ " and ContactAddress.contactId = Contact.id "
			+ " and Contact.cogId = ContactAddress.cogId "
			+ " and Contact.cogId = Person.cogId "
			+ " and ContactAddress.cogId = Address.cogId "
			+ " and ContactAddress.addressId = Address.id "
			+ " and Contact.contactRoleID = ContactRole.id "
			+ " and PersonSite.personCogId = Person.cogId "
			+ " and Site.id = " + siteID
			+ " and Site.cogId = " + cogId;
        try {
			dbConnection = getConnection();
			queryStmt = dbConnection.createStatement();
			resultSet = queryStmt.executeQuery(query);
			// Inner joins mean a contact with no address, role or person-site row is left out. A
			// contact linked to several addresses comes back once per address.
			while (resultSet.next()) {
                // create a new contact from the data
                contact = new Contact();
                person = new Person();
                address = new Address();
				contactRole = new ContactRole();
                
                // Numeric indices follow the select list. Site.description is column 7, so
                // contactId is 15, personId 16, ContactRole.id 17, ContactRole.name 18 and
                // Address.id 19. Reading by position avoids the two result columns both named id.
                // Reordering or adding select columns changes these positions.
                contact.setId(resultSet.getLong(15));
                person.setId(resultSet.getLong(16));
				contactRole.setId(resultSet.getLong(17));
                contactRole.setName(resultSet.getString(18));
                address.setId(resultSet.getLong(19));
				person.setPrefixName(resultSet.getString("preFixName"));
				person.setFirstName(resultSet.getString("firstName"));
				person.setMiddleName(resultSet.getString("middleName"));
				person.setLastName(resultSet.getString("lastName"));
				person.setSuffixName(resultSet.getString("suffixName"));
                // getInt gives 0 for NULL, so a missing flag reads as unpublished; only 1 counts
                // as published.
                person.setIsPublished(resultSet.getInt("isPublished") == 1);
				contact.setPerson(person);
				address.setAddressLine1(resultSet.getString("addressLine1"));
				address.setAddressLine2(resultSet.getString("addressLine2"));
				address.setCity(resultSet.getString("city"));
				StateCode stateCode = new StateCode();
				stateCode.setCode(resultSet.getString("stateCode"));
				address.setStateCode(stateCode);
				address.setZip(resultSet.getString("zip"));
				contact.setAddress(address);
				contact.setContactRole(contactRole);
                contacts.add(contact);
			}
        }
        catch (SQLException e) {
			// Errors are printed or logged, not thrown. The caller gets whatever contacts were
			// read before the failure, possibly an empty list, never null.
			System.out.println("getAllSiteContacts() query execution failed. Exception = " + e);
        }
		catch (Exception e) {
			String errStr = "getAllISiteContacts() -- no database connection in "
				+
			((Object) this).getClass().getName() + ": " + e.toString();
            logger.log(Level.SEVERE, errStr);
        }
		finally {
			if (queryStmt != null) {
				try {
					queryStmt.close();
				}
				catch (SQLException e) {
				}
			}
			// The connection is closed here only when mbCloseConnection is set, and it starts
			// false.
			if (mbCloseConnection)
                DatabaseManager.closeConnection(dbConnection);
		}

        // get the contact entries for the contact
        Vector	contactEntries = null;
        // Entries are loaded after the main statement is closed, with one extra query per contact,
        // and each lookup replaces dbConnection. A failed lookup still yields an empty Vector,
        // never null.
        for (int ii=0;ii<contacts.size();ii++) {
            contactEntries = null;
            contactEntries = getContactEntriesForContact(((Contact) contacts.get(ii)).getId(), cogId);
            ((Contact) contacts.get(ii)).setContactEntries(contactEntries);
        }
		return contacts;
	}

	/** Loads all contacts for a target folder.
	* 
	* @param targetID - id of the target folder to get contacts for.
	* @param cogId - cogID of the target folder to get contacts for.
	* @return contacts list of contacts.
	*/
	public ArrayList  getAllTargetContacts(long targetID, long cogId)
	{
		ArrayList           contacts = new ArrayList();
		Contact		        contact = new Contact();
		Person		        person = new Person();
		Address		        address = new Address();
		ContactRole         contactRole = new ContactRole();

		String		query = "";
		PreparedStatement	updatePS = null;
		Statement			queryStmt=null;
		ResultSet			resultSet = null; 

		query = "select "
			+ " Person.preFixName, "
			+ " Person.firstName, "
			+ " Person.middleName, "
			+ " Person.lastName, "
			+ " Person.suffixName, "
            + " Person.isPublished, "
			+ " Address.addressLine1, "
			+ " Address.addressLine2, "
			+ " Address.city, "
			+ " Address.stateCode, "
			+ " Address.zip, "
            + " Address.latitudeCoordinate, "
            + " Address.longitudeCoordinate, "
            + " Contact.id as contactId, "
            + " Person.id as personId, "
            + " ContactRole.id, "
            + " ContactRole.name, "
            + " Address.id "
			+ " from PersonTarget, "
			+ "  TargetFolder, "
			+ "  Person, "
			+ "  Contact, "
			+ "  ContactAddress, "
			+ "  Address, "
			+ "  ContactRole "
			+ " where Person.id = PersonTarget.personId "
			+ "  and Contact.personId = Person.id and TargetFolder.id = PersonTarget.targetId "
			+ " and ContactAddress.contactId = Contact.id "
			+ " and Contact.cogId = ContactAddress.cogId "
			+ " and Contact.cogId = Person.cogId "
			+ " and ContactAddress.cogId = Address.cogId "
			+ " and ContactAddress.addressId = Address.id "
			+ " and Contact.contactRoleID = ContactRole.id "
			+ " and PersonTarget.personCogId = Person.cogId "
			+ " and TargetFolder.id = " + targetID
			+ " and TargetFolder.cogId = " + cogId;
        try {
			dbConnection = getConnection();
			queryStmt = dbConnection.createStatement();
			resultSet = queryStmt.executeQuery(query);
			while (resultSet.next()) {
                // create a new contact from the data
                contact = new Contact();
                person = new Person();
                address = new Address();
				contactRole = new ContactRole();
                
                // This select list has no description column, so every index is one lower than in
                // the site and event versions: contactId is 14 through Address.id at 18.
                contact.setId(resultSet.getLong(14));
                person.setId(resultSet.getLong(15));
				contactRole.setId(resultSet.getLong(16));
                contactRole.setName(resultSet.getString(17));
                address.setId(resultSet.getLong(18));
				person.setPrefixName(resultSet.getString("preFixName"));
				person.setFirstName(resultSet.getString("firstName"));
				person.setMiddleName(resultSet.getString("middleName"));
				person.setLastName(resultSet.getString("lastName"));
				person.setSuffixName(resultSet.getString("suffixName"));
                person.setIsPublished(resultSet.getInt("isPublished") == 1);
				contact.setPerson(person);
				address.setAddressLine1(resultSet.getString("addressLine1"));
				address.setAddressLine2(resultSet.getString("addressLine2"));
				address.setCity(resultSet.getString("city"));
				StateCode stateCode = new StateCode();
				stateCode.setCode(resultSet.getString("stateCode"));
				address.setStateCode(stateCode);
				address.setZip(resultSet.getString("zip"));
				contact.setAddress(address);
				contact.setContactRole(contactRole);
                contacts.add(contact);
			}
        }
        catch (SQLException e) {
			System.out.println("getAllTargetContacts() query execution failed. Exception = " + e);
        }
		catch (Exception e) {
			String errStr = "getAllTargetContacts() -- no database connection in "
				+
			((Object) this).getClass().getName() + ": " + e.toString();
            logger.log(Level.SEVERE, errStr);
        }
		finally {
			if (queryStmt != null) {
				try {
					queryStmt.close();
				}
				catch (SQLException e) {
				}
			}
			if (mbCloseConnection)
                DatabaseManager.closeConnection(dbConnection);
		}

        // get the contact entries for the contact
        Vector	contactEntries = null;
        for (int ii=0;ii<contacts.size();ii++) {
            contactEntries = null;
            contactEntries = getContactEntriesForContact(((Contact) contacts.get(ii)).getId(), cogId);
            ((Contact) contacts.get(ii)).setContactEntries(contactEntries);
        }
		return contacts;
	}

	/** Loads all contacts for an event folder.
	* 
	* @param eventID - id of the event folder to get contacts for.
	* @param cogId - cogID of the event folder to get contacts for.
	* @return contacts list of contacts.
	*/
	public ArrayList  getAllEventContacts(long eventID, long cogId)
	{
		ArrayList           contacts = new ArrayList();
		Contact		        contact = new Contact();
		Person		        person = new Person();
		Address		        address = new Address();
		ContactRole         contactRole = new ContactRole();

		String		query = "";
		PreparedStatement	updatePS = null;
		Statement			queryStmt=null;
		ResultSet			resultSet = null; 

		query = "select "
			+ " Person.preFixName, "
			+ " Person.firstName, "
			+ " Person.middleName, "
			+ " Person.lastName, "
			+ " Person.suffixName, "
            + " Person.isPublished, "
			+ " Event.description, "
			+ " Address.addressLine1, "
			+ " Address.addressLine2, "
			+ " Address.city, "
			+ " Address.stateCode, "
			+ " Address.zip, "
            + " Address.latitudeCoordinate, "
            + " Address.longitudeCoordinate, "
            + " Contact.id as contactId, "
            + " Person.id as personId, "
            + " ContactRole.id, "
            + " ContactRole.name, "
            + " Address.id "
			+ " from PersonEvent, "
			+ "  Event, "
			+ "  Person, "
			+ "  Contact, "
			+ "  ContactAddress, "
			+ "  Address, "
			+ "  ContactRole "
			+ " where Person.id = PersonEvent.personId "
			+ "  and Contact.personId = Person.id and Event.id = PersonEvent.eventId "
            + " and ContactAddress.contactId = Contact.id "
			+ " and Contact.cogId = ContactAddress.cogId "
			+ " and Contact.cogId = Person.cogId "
			+ " and ContactAddress.cogId = Address.cogId "
			+ " and ContactAddress.addressId = Address.id "
			+ " and Contact.contactRoleID = ContactRole.id "
			+ " and PersonEvent.personCogId = Person.cogId "
			+ " and Event.id = " + eventID
			+ " and Event.cogId = " + cogId;
        try {
			dbConnection = getConnection();
			queryStmt = dbConnection.createStatement();
			resultSet = queryStmt.executeQuery(query);
			while (resultSet.next()) {
                // create a new contact from the data
                contact = new Contact();
                person = new Person();
                address = new Address();
				contactRole = new ContactRole();
                
                // This matches the site layout, with Event.description at column 7, so the ids sit
                // at columns 15 to 19.
                contact.setId(resultSet.getLong(15));
                person.setId(resultSet.getLong(16));
				contactRole.setId(resultSet.getLong(17));
                contactRole.setName(resultSet.getString(18));
                address.setId(resultSet.getLong(19));
				person.setPrefixName(resultSet.getString("preFixName"));
				person.setFirstName(resultSet.getString("firstName"));
				person.setMiddleName(resultSet.getString("middleName"));
				person.setLastName(resultSet.getString("lastName"));
				person.setSuffixName(resultSet.getString("suffixName"));
                person.setIsPublished(resultSet.getInt("isPublished") == 1);
				contact.setPerson(person);
				address.setAddressLine1(resultSet.getString("addressLine1"));
				address.setAddressLine2(resultSet.getString("addressLine2"));
				address.setCity(resultSet.getString("city"));
				StateCode stateCode = new StateCode();
				stateCode.setCode(resultSet.getString("stateCode"));
				address.setStateCode(stateCode);
				address.setZip(resultSet.getString("zip"));
				contact.setAddress(address);
				contact.setContactRole(contactRole);
                contacts.add(contact);
			}
        }
        catch (SQLException e) {
			System.out.println("getAllIncidenteventContacts() query execution failed. Exception = " + e);
        }
		catch (Exception e) {
			String errStr = "getAllIncidentSiteContacts() -- no database connection in "
				+
			((Object) this).getClass().getName() + ": " + e.toString();
            logger.log(Level.SEVERE, errStr);
        }
		finally {
			if (queryStmt != null) {
				try {
					queryStmt.close();
				}
				catch (SQLException e) {
				}
			}
			if (mbCloseConnection)
                DatabaseManager.closeConnection(dbConnection);
		}

        // get the contact entries for the contact
        Vector	contactEntries = null;
        for (int ii=0;ii<contacts.size();ii++) {
            contactEntries = null;
            contactEntries = getContactEntriesForContact(((Contact) contacts.get(ii)).getId(), cogId);
            ((Contact) contacts.get(ii)).setContactEntries(contactEntries);
        }
		return contacts;
	}

	/** Loads all contact entries for a contact.
	* 
	* @param contactID - id of the contact to get contact entries for.
	* @param cogId - cogID of the contact to get contact entries for.
	* @return list of contact entries.
	*/
	public Vector getContactEntriesForContact(long contactID, long cogId)
	{
		Vector	    		contactEntries = new  Vector();
		String			    query = "";
		PreparedStatement	updatePS = null;
		Statement			queryStmt = null;
		ResultSet			resultSet = null; 

        // This filters on ContactEntry.cogId, the entry's own cog id, not on contactCogId.
        query = " select ContactEntry.id, "
            + "  ContactEntry.cogId, "
            + "  ContactEntry.contactId, "
            + " ContactEntry.contactCogId, "
            + " ContactEntry.contactTypeCogSourceId, "
            + " ContactEntry.contactUsageId, "
            + " ContactEntry.contactUsageCogSourceId, "
            + " ContactEntry.value, "
            + " ContactType.name, "
            + " ContactType.screenLabel, "
            + "  ContactType.description, "
            + " ContactType.id, "
            + " ContactType.cogSourceId, "
            + " ContactUsage.id, "
            + " ContactUsage.cogSourceId, "
            + " ContactUsage.name, "
            + " ContactUsage.description "
            + " from ContactEntry, "
            + "  ContactType, "
            + " ContactUsage "
            + " where ContactType.id = ContactEntry.contactTypeId "
            + "  and ContactEntry.contactUsageId = ContactUsage.id "
			+ " and ContactEntry.contactId = " + contactID
			+ " and ContactEntry.cogId = " + cogId;
        try {
			dbConnection = getConnection();
			queryStmt = dbConnection.createStatement();
			resultSet = queryStmt.executeQuery(query);
			while (resultSet.next()) {
                // create a new contact entry from the data
                ContactType	contactType = new ContactType();
                ContactUsage contactUsage = new ContactUsage();
                ContactEntry    contactEntry = new ContactEntry();
                Contact         contact = new Contact();

                // All reads are by position because id, name, description and cogSourceId each
                // occur in more than one joined table. The indices follow the select list order.
                long id = resultSet.getLong(1);
                long FKcogId = resultSet.getLong(2);
                long contactId = resultSet.getLong(3);
                long contactCogId = resultSet.getLong(4);
                long contactTypeCogSourceId = resultSet.getLong(5);
                long contactUsageId = resultSet.getLong(6);
                long contactUsageCogSourceId = resultSet.getLong(7);
                String contactEntryValue = resultSet.getString(8);
                String contactTypeName = resultSet.getString(9);
                String contactTypeScreenLabel = resultSet.getString(10);
                String contactTypeDesc = resultSet.getString(11);
                long contactTypeId = resultSet.getLong(12);
                long contactTypeSourceId = resultSet.getLong(13);
                long contactUsageID = resultSet.getLong(14);
                long contactUsageSourceId = resultSet.getLong(15);
                String contactUsageName = resultSet.getString(16);
                String contactUsageDesc = resultSet.getString(17);
                contactType.setDescription(contactTypeDesc);
                contactType.setName(contactTypeName);
                contactType.setScreenLabel(contactTypeScreenLabel);
                contactType.setId(contactTypeId);
                contactUsage.setId(contactUsageID);
                contactUsage.setCogSourceId(contactUsageSourceId);
                contactUsage.setDescription(contactUsageDesc);
                contactUsage.setName(contactUsageName);
                contactEntry.setId(id);
                contactEntry.setCogId(FKcogId);
                contact.setId(contactID);
                contactEntry.setValue(contactEntryValue);
                contactEntry.setContactType(contactType);
                contactEntry.setContactUsage(contactUsage);

                contactEntries.addElement(contactEntry);
            }
        }
        catch (SQLException e) {
			System.out.println("getContactEntriesForContact() query execution failed. Exception = " + e);
        }
		catch (Exception e) {
			String errStr = "getContactEntriesForContact -- no database connection in "
				+
			((Object) this).getClass().getName() + ": " + e.toString();
            logger.log(Level.SEVERE, errStr);
        }
		finally {
			if (queryStmt != null) {
				try {
					queryStmt.close();
				}
				catch (SQLException e) {
				}
			}
			if (mbCloseConnection)
                DatabaseManager.closeConnection(dbConnection);
		}

		return contactEntries;
	}

   /** 
     * Updates the site contacts in the database. 
     *
     * @return true if the update succeed else false.
     */
    public boolean updateSiteContacts(SiteCharacteristics siteCharacteristics, long cogId, Vector contacts, int linkToSite) {
        int						result = 0;
        boolean					bSuccess = false;
		Contact					contact = null;
		Address					address = null;
		Person					person = null;
		long					id = -1;
		long					contactId = -1;
		long					addressId = -1;
		long					personId = -1;
		boolean					isNewContact = false;
		Vector					contactEntries = null;
		ContactRole				contactRole = null;

		PreparedStatement updatePS=null;
  		String query = ""; 

		result = 0;
        try {
			dbConnection = getConnection();
			if (contacts != null && contacts.size() > 0) {  // there are contacts to process
				for (int ii=0;ii<contacts.size();ii++) {
					// get the contact's address and insert or update it
					contact = (Contact) contacts.get(ii);
                    id = contact.getId();
                    // An id of zero or less marks a new contact and is replaced by a generated id.
                    // The same rule applies to the person and address below. The ids are set on
                    // the caller's own objects, so the caller sees them after the call.
                    if (id > 0) { // this contact already exists
                        isNewContact = false;
                    }
                    else {
                        id = Utilities.genUniqueID();
                        isNewContact = true;
                    }
                    contact.setId(id);
					address = contact.getAddress();
					person = contact.getPerson();
                    id = person.getId();
                    if (id > 0) {
                        person.setId(id);
                    } else {
                        person.setId(Utilities.genUniqueID());
                    }
                    id = address.getId();
                    if (id > 0) {
                        address.setId(id);
                    } else {
                        address.setId(Utilities.genUniqueID());
                    }
					contactEntries = contact.getContactEntries();
					contactRole = contact.getContactRole();
					contact.setPerson(person);
					contact.setContactRole(contactRole);
					contact.setAddress(address);
					contact.setCogId(cogId);
					contact.setContactEntries(contactEntries);
					if (TIEConstants.DEBUG) {
						System.out.println(new Date() + ": contact " + ii + " = " + contact);
					}
					// Each row is updated first and inserted only when the update matched nothing.
					// Address and person are written before the contact, and the contact before
					// its link rows, so the ids a row refers to are stored first.
					result = updateAddress(address, cogId);
					if (result == 0) {
						result = insertAddress(address, cogId);
					}
                    // This runs on the same connection, so person writes share the commit or
                    // rollback decided in the finally block.
                    result = tieDS.updatePerson(dbConnection, person);
                    if (result == 0) {
                        result = tieDS.insertPerson(dbConnection, person);
                    }
					
					// we've handled the address and person part, now the contact, and then the relationship the contact to the address
					// and finally the contact entries
					result = updateContact(dbConnection, cogId, contact);
					if (result == 0) {
						result = tieDS.insertContact(dbConnection, contact);
					}
                    // insert the relationship between the contact and the address
                    result = tieDS.queryContactAddress(dbConnection, contact.getId(), address.getId(), contact.getCogId(), cogId);
					// The count check runs only when queryContactAddress returns 0. The insert
					// runs only when no matching link row exists, so saving again does not
					// duplicate links.
					if (result == 0) {
                        query = " SELECT count(*)"
                            + "   FROM ContactAddress "
                            + " WHERE contactId = ?  "
                            + "  AND addressId = ?  "
                            + "  AND cogId = ? ";
                        updatePS = dbConnection.prepareStatement(query);
                        updatePS.setLong(1, contact.getId());
                        updatePS.setLong(2, address.getId());
                        updatePS.setLong(3, cogId);
                        ResultSet	rs = updatePS.executeQuery();
                        int			rowCount =0;
                        if (rs.next()) {
							rowCount = rs.getInt(1);
						}
                        if (rowCount == 0) {
                            query = "INSERT INTO ContactAddress ( "
                                + "contactId, "
                                + "  addressId, "
                                + "  cogId ) "
                                + "VALUES ( "
                                + "?, "
                                + "?, "
                                + "? ) ";
                            updatePS = dbConnection.prepareStatement(query);
							updatePS.setLong(1, contact.getId());
							updatePS.setLong(2, address.getId());
							updatePS.setLong(3, cogId);
                            result =  updatePS.executeUpdate();
                            // An insert that wrote no row stops the whole contact loop with result
                            // 0. The method then returns false and the finally block rolls back.
                            if (result == 0) {
                                break;
                            }
                        }
                    }
					
					// a value of 1 links the contact's person to the site
					if (linkToSite == 1) {
                        // now insert the person -> site relationship between the contact and the site
                        query = " SELECT count(*) "
                            + " FROM PersonSite  "
                            + "WHERE siteId = ?  "
                            + " AND siteCogId = ?  "
                            + " AND personId = ?  "
                            + " AND personCogId = ?";
                        updatePS = dbConnection.prepareStatement(query);
                        updatePS.setLong(1, siteCharacteristics.getId());
                        updatePS.setLong(2, cogId);
                        updatePS.setLong(3, person.getId());
                        updatePS.setLong(4, cogId);
                        ResultSet	rs = updatePS.executeQuery();
                        int			rowCount =0;
                        if (rs.next()) {
							rowCount = rs.getInt(1);
						}
                        // When the link already exists, no insert runs and result keeps its value
                        // from the ContactAddress step. The check below then tests that value.
                        if (rowCount == 0) {
							query = " INSERT INTO PersonSite ( "
								+ "siteId, "
								+ "  siteCogId, "
								+ "  personId, "
								+ "  personCogId ) "
								+" VALUES ( "
								+ "?, "
								+ "?, "
								+ "?, "
								+ "? ) ";
							updatePS = dbConnection.prepareStatement(query);
							updatePS.setLong(1, siteCharacteristics.getId());
							updatePS.setLong(2, cogId);
							updatePS.setLong(3, person.getId());
							updatePS.setLong(4, cogId);
							result =  updatePS.executeUpdate();
                        }
						if (result == 0) {
							break;
						}
                    }

					// finally, write out the contact entries
					// empty out the contact entry list in the database for this contact (necessary to ensure that removed entries are also removed from
					// the database when updated
					query = " DELETE FROM ContactEntry "
						+ " WHERE contactId = ? ";
					// Old entries are removed first so that entries dropped by the caller
					// disappear too. The delete matches on contactId alone, and deleting zero rows
					// is normal for a new contact.
					updatePS = dbConnection.prepareStatement(query);
					updatePS.setLong(1, contact.getId());
					result = updatePS.executeUpdate();
					// executeUpdate returns a row count of zero or more, so the inserts run
					// whether or not anything was deleted.
					if (result > -1) {
						query = " INSERT INTO ContactEntry ( "
							+ "id, "
							+ "  cogId, "
							+ "  contactid, "
							+ "  contactCogId, "
							+ "  contactTypeId, "
							+ "  contactTypeCogSourceId, "
							+ " value ) "
							+ " VALUES ( "
							+ "?, "
							+ "?, "
							+ "?, "
							+ "?, "
							+ "?, "
							+ "?, "
							+ "? )";
						if (contact.getContactEntries() != null && contact.getContactEntries().size() > 0) {
							// This iterates the Vector taken from the contact before writing,
							// which is the same list the contact still holds.
							for (int jj=0;jj<contactEntries.size();jj++) {
								ContactEntry	contactEntry = (ContactEntry) contactEntries.get(jj);
								// Entries with a negative contact type id are skipped and count as
								// success. Every written entry gets a fresh id, since all old rows
								// for the contact were deleted above.
								if (contactEntry.getContactType().getId() >= 0) {
                                    contactEntry.setId(Utilities.genUniqueID());
									updatePS = dbConnection.prepareStatement(query);
									updatePS.setLong(1, contactEntry.getId());
									updatePS.setLong(2, cogId);
									updatePS.setLong(3, contact.getId());
									updatePS.setLong(4, cogId);
									updatePS.setLong(5, contactEntry.getContactType().getId());
									// hardcoded to 0
									updatePS.setLong(6, 0);
                                    updatePS.setString(7, contactEntry.getValue());
									result = updatePS.executeUpdate();
									// A failed entry insert stops writing the remaining entries of
									// this contact only; the outer contact loop carries on.
									if (result == 0) {
										break;
									} 
									contactEntries.set(jj, contactEntry);
								}
								else { // this contact entry has no contact type, but not an error
									result = 1;
								}
							}
						}else {  // there are no contact entries, but this is not an error
							result = 1;
						}
						if (contactEntries != null) {
							contact.setContactEntries(contactEntries);
						}
					}
					contacts.set(ii, contact);
				}
			}else {  // there are no contacts to process, just return successs 
				if (TIEConstants.DEBUG) {
					System.out.println("NO CONTACTS TO PROCESS!");
				}
				result = 1;
			}
        }
        catch (SQLException e) {
			result = -1;
			System.out.println("updateSiteContacts() query execution failed. Exception = " + e);
		}
		catch (Exception e) {
			result = -1;
			String errStr = "updateSiteContacts -- no database connection in "   
				+
			((Object) this).getClass().getName() + ": " + e.toString();
			logger.log(Level.SEVERE, errStr);
		}
        finally {
            // Commit or rollback only happens when at least one statement was prepared. Commit
            // needs both mbCommit set and a positive last result; otherwise the work on this
            // connection is rolled back.
            if (updatePS != null) {
               		try {
                        updatePS.close();
                        if (mbCommit && result > 0) {
                            dbConnection.commit();
                        } else {
                            dbConnection.rollback();
                        }
                    }
                    catch (SQLException e) {
                    }
                }
            if (mbCloseConnection) {
                DatabaseManager.closeConnection(dbConnection);
            }
        }
		// This returns true only when the last result is positive. A null or empty contacts Vector
		// therefore returns true, and any exception returns false.
		if (result > 0) {
			bSuccess = true;
		}
        return bSuccess;
    }

}
