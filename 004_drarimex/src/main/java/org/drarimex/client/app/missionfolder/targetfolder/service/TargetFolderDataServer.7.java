package org.drarimex.client.app.missionfolder.targetfolder.service;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.drarimex.client.app.missionfolder.targetfolder.view.EventCharacteristics;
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
 * Perform server database connection activities specific to the TargetFolder module.
 */
public class TargetFolderDataServer {

	TIEDataServer tieDS = new TIEDataServer();

	/**
	 * This field is shared by every method of the instance, and each call reassigns it, so
	 * concurrent calls on one instance share a single connection reference.
	 */
	private  Connection dbConnection;
	private Logger logger = Logger.getLogger("CMIS");
	/**
	  * The utility may or may not maintain the database connection in open state.
	  */
	private boolean mbCloseConnection = false;
	/**
	  * The boolean mbCommit signifies whether to commit the transactions
	  * to database or not. Commit is done only when we have a valid result
	  * from all the transactions.
	  */
	private boolean mbCommit = false;


	/**
	 * insert/updated contacts for targets and associated tables
	 *
	 * @param target Target
	 * @param targetCogId long
	 * @param contacts Vector
	 * @param nFlag int
	 * @return boolean
	 */
	public boolean updateTargetContacts(Target target, long targetCogId, Vector contacts, int nFlag){

		// Upserts each contact with its address, person, target link and entries on one
		// connection; returns true when the last step succeeded.
		boolean blRetValue = false;
		boolean blContactInsert = false;
		boolean blContactUpdate = false;

		Contact contact = null;
		Person person = null;
		Address address = null;

		ContactEntry contactEntry;
		Vector contactEntries = null;
		ContactRole contactRole = null;

		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = null;

		long alPersonTargetId = -1;
		long alFacilityPersonId = -1;
		long alPersonFamilyId = -1;

		long alTargetId = -1;
		int nPersonFacility  = 0;

		// 1: person-target link, 2 or 3: facility-person link
		int nProcessContact = 0;

		alTargetId = target.getId();
		// Fixed at 1 here, so only the PersonTarget branch runs and the FacilityPerson branch is
		// not reached.
		nProcessContact = 1;

		int nResult = 0;

		try {
			dbConnection = getConnection();

			// process contacts
			if(contacts != null && (contacts.size() > 0)){
				for(int i = 0; i < contacts.size(); i++){
					contact = (Contact)contacts.get(i);

					long alContactId = contact.getId();

					// A positive ID marks an existing contact; zero or negative gets a newly
					// generated ID.
					if (alContactId > 0) {
						blContactInsert = false;
						blContactUpdate = true;
					}
					else {
						alContactId = Utilities.genUniqueID();
						blContactInsert = true;
						blContactUpdate = false;
					}
					contact.setId(alContactId);

					// unpack the object
					address = contact.getAddress();
					person = contact.getPerson();

					// person
					long alPersonId = person.getId();
					// Person and address IDs follow the same rule: keep a positive ID, otherwise
					// generate one before any insert uses it.
					if (alPersonId > 0){
						person.setId(alPersonId);
					} else {
						person.setId(Utilities.genUniqueID());
					}

					// address
					long alAddressId = address.getId();
					if (alAddressId > 0){
						address.setId(alAddressId);
					} else {
						address.setId(Utilities.genUniqueID());
					}

					// contact entries
					contactEntries = contact.getContactEntries();

					// contact types
					contactRole = contact.getContactRole();

					contact.setPerson(person);
					contact.setContactRole(contactRole);

					contact.setAddress(address);
					// Every contact is stamped with the caller's cog ID, whatever it held before.
					contact.setCogId(targetCogId);
					contact.setContactEntries(contactEntries);

					if (TIEConstants.DEBUG) System.out.println((new Date()).toString() + ": contact "+ i + " = " + contact);

					// insert/update contact components
					nResult = tieDS.updateAddress(address, targetCogId);
					// Update first; zero affected rows means no such address yet, so insert it.
					// The address and person results are overwritten by the next step and never
					// stop the loop.
					if (nResult == 0){
						nResult = insertAddress(address,  targetCogId);

					}

					// person must exist before contacts and events are inserted
					nResult = tieDS.updatePerson(dbConnection, person);
					if (nResult == 0){
						nResult = tieDS.insertPerson(dbConnection, person);
					}

          // The update is keyed on the target's own cog ID, while every other step uses the
          // targetCogId parameter.
          nResult = updateContact(dbConnection, target.getCogId(), contact);
					if(nResult == 0){
						nResult = tieDS.insertContact(dbConnection, contact);
					}

					/*********************************************************
						contactaddress table
					*********************************************************/

					// does the link exist
					nResult = tieDS.queryContactAddress(dbConnection, contact.getId(), address.getId(), contact.getCogId(), targetCogId);
					// A zero from queryContactAddress is checked again with a count, so an
					// existing link is never inserted twice.
					if (nResult == 0){
						sql = 	" SELECT count(*)  " +
								" FROM ContactAddress " +
								" WHERE contactId = ? " +
								"   AND addressId = ? " +
								"   AND cogId = ? ";

						ps = dbConnection.prepareStatement(sql);

						ps.setLong(1, contact.getId());
						ps.setLong(2, address.getId());
						ps.setLong(3, targetCogId);

						rs = ps.executeQuery();
						int nCount = 0;
						if(rs.next()){
							nCount = rs.getInt(1);
						}
						if(nCount == 0){

							sql = "INSERT INTO ContactAddress " +
									"( contactId, " +
									"  addressId, " +
									"  cogId ) " +
									"VALUES ( ?, ?, ? ) ";
							ps = dbConnection.prepareStatement(sql);
							ps.setLong(1, contact.getId());
							ps.setLong(2, address.getId());
							ps.setLong(3, targetCogId);

							nResult = ps.executeUpdate();
							if (nResult == 0){
								// Breaking here stops processing the remaining contacts and leaves
								// nResult at 0, so the method returns false and rolls back.
								break;
							}
						} 	// nCount = 0
					}

					/*********************************************************
						persontarget table
					*********************************************************/

					// does link exist?
					if (nProcessContact == 1){
						sql = 	" SELECT count(*) " +
								" FROM PersonTarget " +
								" WHERE targetId = ? " +
								"  AND targetCogId = ? " +
								"  AND personId = ? " +
								"  AND personCogId = ?";

						ps = dbConnection.prepareStatement(sql);

						ps.setLong(1, alTargetId);
						ps.setLong(2, targetCogId);
						ps.setLong(3, person.getId());
						// personCogId is bound to targetCogId as well, so the person is assumed to
						// belong to the target's cog.
						ps.setLong(4, targetCogId);

						rs = ps.executeQuery();
						int nCount = 0;
						if(rs.next()){
							nCount = rs.getInt(1);
						}
						// When the link already exists, nResult keeps the value from the previous
						// step, and the break check below tests that value.
						if( nCount == 0 ){
							sql = 	" INSERT INTO PersonTarget " +
								"( targetId, " +
								"  targetCogId, " +
								"  personId, " +
								"  personCogId ) " +
								" VALUES ( ?, ?, ?, ? ) ";

							ps = dbConnection.prepareStatement(sql);

							ps.setLong(1, alTargetId);
							ps.setLong(2, targetCogId);
							ps.setLong(3, person.getId());
							ps.setLong(4, targetCogId);
							nResult = ps.executeUpdate();
						} // end if nCount == 0

						if (nResult == 0){
							break;
						}
					}

					/*********************************************************
						facilityperson table
					*********************************************************/
					else if (nProcessContact == 2
						|| nProcessContact == 3){

						// does link exist?
						sql =	" SELECT count(*) " +
							"FROM FacilityPerson " +
							" WHERE facilityId = ? " +
							"  AND facilityCogId = ? " +
							"  AND personId = ? " +
							"   AND personCogId = ? ";

						ps = dbConnection.prepareStatement(sql);

						// The facility branch uses the target ID as the facility ID.
						ps.setLong(1, alTargetId);
						ps.setLong(2, targetCogId);
						ps.setLong(3, person.getId());
						ps.setLong(4, targetCogId);

						int nCount = 0;
						rs = ps.executeQuery();
						if(rs.next()){
							nCount = rs.getInt(1);
						}
						if( nCount == 0 ){
							sql = " INSERT INTO FacilityPerson " +
								"(  facilityId, " +
								" facilityCogId, " +
								" personId, " +
								" personCogId ) " +
								" VALUES ( ?, ?, ?, ? ) ";

							ps = dbConnection.prepareStatement(sql);

							ps.setLong(1, alTargetId);
							ps.setLong(2, targetCogId);
							ps.setLong(3, person.getId());
							ps.setLong(4, targetCogId);
							nResult = ps.executeUpdate();
						} // end if nCount == 0

						if (nResult == 0){
							break;
						}
					}

					/*********************************************************
						contact entry
					*********************************************************/
					// delete and re-insert contacts
					sql = " DELETE FROM ContactEntry  WHERE contactId = ? ";
					ps = dbConnection.prepareStatement(sql);
					ps.setLong(1, contact.getId());
					nResult = ps.executeUpdate();
					if(nResult > -1){
						sql = " INSERT INTO ContactEntry " +
							"( id, " +
							"  cogId, " +
							"  contactid, " +
							"  contactCogId, " +
							"  contactTypeId, " +
							"  contactTypeCogSourceId, " +
							" value ) " +
							" VALUES ( ?, ?, ?, ?, ?, ?, ? )";

						if (contact.getContactEntries() != null && contact.getContactEntries().size() > 0){
							for (int j = 0; j < contactEntries.size(); j++){

								// keys etc.
								contactEntry = (ContactEntry)contactEntries.get(j);
								// Entries whose contact type ID is negative are skipped, not
								// written, and count as success so they do not fail the save.
								if (contactEntry.getContactType().getId() < 0){
									nResult = 1;
								}
								else {
									// Every saved entry receives a fresh ID on each call, because
									// the old rows were deleted above.
									contactEntry.setId(Utilities.genUniqueID());

									ps = dbConnection.prepareStatement(sql);

									ps.setLong(1, contactEntry.getId());
									ps.setLong(2, targetCogId);
									ps.setLong(3, contact.getId());
									ps.setLong(4, targetCogId);

									ps.setLong(5, contactEntry.getContactType().getId());
									// contactTypeCogSourceId is always written as 0.
									ps.setLong(6, 0L);

									ps.setString(7, contactEntry.getValue());

									nResult = ps.executeUpdate();
									if (nResult == 0){
										break;
									}
									contactEntries.set(j, contactEntry);
								}
							} // end for j
						} // end if
						else {
							// A contact with no entries still counts as success.
							nResult = 1;
						}

						if (contactEntries != null){
							contact.setContactEntries(contactEntries);
						}

					} // nResult > -1
					// The contact is written back with any ID generated above, so the caller's
					// objects carry the new IDs even when the transaction is later rolled back.
					contacts.set(i, contact);
				} // for(int i = 0; i < contacts.size(); i++)
			} // if( contacts != null && (contacts.size() > 0))
			else{
				if (TIEConstants.DEBUG) System.out.println("NO CONTACTS TO PROCESS!");
				// An empty or null contact list counts as success.
				nResult = 1;
			}
		} // try

		catch (SQLException ex){
			// Any failure sets -1, which makes the method return false and roll back if a
			// statement was prepared.
			nResult = -1;
			System.out.println("updateTargetContacts() query execution failed. Exception = " + ex);
		}

		catch (Exception ex){
			nResult = -1;
			String strError = "updateTargetContacts -- no database connection in " + this.getClass().getName() + ": " + ex.toString();
			logger.log(Level.SEVERE, strError);
		}

		finally {

			// Close the statement, commit or roll back, and close the connection if required
			if (ps != null) {
				try {
					ps.close();
					// nResult holds only the result of the most recent step, so this decision
					// reflects the last statement run, not every statement.
					if (mbCommit && nResult > 0) {
						dbConnection.commit();
					}
					else {
						dbConnection.rollback();
					}
				}
				catch (SQLException ignored) {
				}
			}
			if(mbCloseConnection) {
				DatabaseManager.closeConnection(dbConnection);
			}
		}
		// True only when the last step ran reported a positive result.
		if (nResult > 0){
			blRetValue = true;
		}
		return blRetValue;
	}




	/**
	 * insert/updated contacts for events and associated tables
	 *
	 * @param eventCharacteristics EventCharacteristics 
	 * @param targetCogId long
	 * @param contacts Vector
	 * @param nFlag int
	 * @return boolean
	 */
	public boolean updateEventContacts(EventCharacteristics eventCharacteristics, long targetCogId, Vector contacts, int nFlag){

		// Same flow as updateTargetContacts, but links each person to the event through
		// PersonEvent.
		boolean blRetValue = false;
		boolean blContactInsert = false;
		boolean blContactUpdate = false;

		Contact contact = null;
		Person person = null;
		Address address = null;

		ContactEntry contactEntry;
		Vector contactEntries = null;
		ContactRole contactRole = null;

		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = null;

		long alPersonEventId = -1;
		long alFacilityPersonId = -1;
		long alPersonFamilyId = -1;

		long alEventId = -1;
		long alFacilityId = -1;

		alEventId = eventCharacteristics.getId();
		// The facility ID is the event ID, so the FacilityPerson branch links the event ID as the
		// facility.
		alFacilityId = eventCharacteristics.getId();

		int nResult = 0;

		// 1: person-event link, 2 or 3: facility-person link
		int nProcessContact = 1;

		try {
			dbConnection = getConnection();

			// process contacts
			if(contacts != null && (contacts.size() > 0)){
				for(int i = 0; i < contacts.size(); i++){
					contact = (Contact)contacts.get(i);

					long alContactId = contact.getId();

					if (alContactId > 0) {
						blContactInsert = false;
						blContactUpdate = true;
					}
					else {
						alContactId = Utilities.genUniqueID();
						blContactInsert = true;
						blContactUpdate = false;
					}
					contact.setId(alContactId);

					// unpack the object
					address = contact.getAddress();
					person = contact.getPerson();

					long alPersonId = person.getId();
					if (alPersonId > 0){
						person.setId(alPersonId);
					} else {
						person.setId(Utilities.genUniqueID());
					}

					long alAddressId = address.getId();
					if (alAddressId > 0){
						address.setId(alAddressId);
					} else {
						address.setId(Utilities.genUniqueID());
					}

					contactEntries = contact.getContactEntries();

					contactRole = contact.getContactRole();

					contact.setPerson(person);
					contact.setContactRole(contactRole);
					contact.setAddress(address);
					contact.setCogId(targetCogId);
					contact.setContactEntries(contactEntries);

					if (TIEConstants.DEBUG) System.out.println((new Date()).toString() + ": contact "+ i + " = " + contact);

					// insert/update contact components
					nResult = tieDS.updateAddress(address, targetCogId);
					if (nResult == 0){
						nResult = insertAddress(address,  targetCogId);
					}

					// person must exist before contacts and events are inserted
					nResult = tieDS.updatePerson(dbConnection, person);
					if (nResult == 0){
						nResult = tieDS.insertPerson(dbConnection, person);
					}

          // Keyed on the event's own cog ID, unlike the targetCogId parameter used elsewhere.
          nResult = updateContact(dbConnection, eventCharacteristics.getCogId(), contact);
					if(nResult == 0){
						nResult = tieDS.insertContact(dbConnection, contact);
					}

					// As in updateTargetContacts, a zero result is checked again with a count
					// before inserting the link.
					nResult = tieDS.queryContactAddress(dbConnection, contact.getId(), address.getId(), contact.getCogId(), targetCogId);
					if (nResult == 0){
						sql = 	" SELECT count(*)  " +
								" FROM ContactAddress " +
								" WHERE contactId = ? " +
								"   AND addressId = ? " +
								"   AND cogId = ? ";

						ps = dbConnection.prepareStatement(sql);

						ps.setLong(1, contact.getId());
						ps.setLong(2, address.getId());
						ps.setLong(3, targetCogId);

						rs = ps.executeQuery();
						int nCount = 0;
						if(rs.next()){
							nCount = rs.getInt(1);
						}
						if(nCount == 0){

							sql = "INSERT INTO ContactAddress " +
									"( contactId, " +
									"  addressId, " +
									"  cogId ) " +
									"VALUES ( ?, ?, ? ) ";
							ps = dbConnection.prepareStatement(sql);
							ps.setLong(1, contact.getId());
							ps.setLong(2, address.getId());
							ps.setLong(3, targetCogId);

							nResult = ps.executeUpdate();
							if (nResult == 0){
								break;
							}
						}
					}
					if (nProcessContact == 1){
						sql = 	" SELECT count(*) " +
								" FROM PersonEvent " +
								" WHERE eventId = ? " +
								"  AND eventCogId = ? " +
								"  AND personId = ? " +
								"  AND personCogId = ?";

						ps = dbConnection.prepareStatement(sql);

						ps.setLong(1, alEventId);
						ps.setLong(2, targetCogId);
						ps.setLong(3, person.getId());
						ps.setLong(4, targetCogId);

						rs = ps.executeQuery();
						int nCount = 0;
						if(rs.next()){
							nCount = rs.getInt(1);
						}
						if( nCount == 0 ){
							sql = 	" INSERT INTO PersonEvent " +
								"( eventId, " +
								"  eventCogId, " +
								"  personId, " +
								"  personCogId ) " +
								" VALUES ( ?, ?, ?, ? ) ";

							ps = dbConnection.prepareStatement(sql);

							ps.setLong(1, alEventId);
							ps.setLong(2, targetCogId);
							ps.setLong(3, person.getId());
							ps.setLong(4, targetCogId);
							nResult = ps.executeUpdate();
						} // end if nCount == 0

						// Breaking stops the remaining contacts and leaves nResult at 0, so the
						// method returns false and rolls back.
						if (nResult == 0){
							break;
						}
					}

					else if (nProcessContact == 2
						|| nProcessContact == 3){

						sql =	" SELECT count(*) " +
							"FROM FacilityPerson " +
							" WHERE facilityId = ? " +
							"  AND facilityCogId = ? " +
							"  AND personId = ? " +
							"   AND personCogId = ? ";

						ps = dbConnection.prepareStatement(sql);

						ps.setLong(1, alFacilityId);
						ps.setLong(2, targetCogId);
						ps.setLong(3, person.getId());
						ps.setLong(4, targetCogId);

						int nCount = 0;
						rs = ps.executeQuery();
						if(rs.next()){
							nCount = rs.getInt(1);
						}

						if( nCount == 0 ){

							sql = " INSERT INTO FacilityPerson " +
								"(  facilityId, " +
								" facilityCogId, " +
								" personId, " +
								" personCogId ) " +
								" VALUES ( ?, ?, ?, ? ) ";

							ps = dbConnection.prepareStatement(sql);

							ps.setLong(1, alEventId);
							ps.setLong(2, targetCogId);
							ps.setLong(3, person.getId());
							ps.setLong(4, targetCogId);
							nResult = ps.executeUpdate();
						}

						if (nResult == 0){
							break;
						}
					}
					// Delete and re-insert, as in updateTargetContacts; every saved entry gets a
					// fresh ID.
					sql = " DELETE FROM ContactEntry  WHERE contactId = ? ";
					ps = dbConnection.prepareStatement(sql);
					ps.setLong(1, contact.getId());
					nResult = ps.executeUpdate();
					if(nResult > -1){
						sql = " INSERT INTO ContactEntry " +
							"( id, " +
							"  cogId, " +
							"  contactid, " +
							"  contactCogId, " +
							"  contactTypeId, " +
							"  contactTypeCogSourceId, " +
							" value ) " +
							" VALUES ( ?, ?, ?, ?, ?, ?, ? )";

						if (contact.getContactEntries() != null && contact.getContactEntries().size() > 0){
							for (int j = 0; j < contactEntries.size(); j++){

								// keys etc.
								contactEntry = (ContactEntry)contactEntries.get(j);
								if (contactEntry.getContactType().getId() < 0){
									nResult = 1;
								}
								else {
									contactEntry.setId(Utilities.genUniqueID());
									ps = dbConnection.prepareStatement(sql);

									ps.setLong(1, contactEntry.getId());
									ps.setLong(2, targetCogId);
									ps.setLong(3, contact.getId());
									ps.setLong(4, targetCogId);

									ps.setLong(5, contactEntry.getContactType().getId());
									ps.setLong(6, 0L);

									ps.setString(7, contactEntry.getValue());

									nResult = ps.executeUpdate();
									if (nResult == 0){
										break;
									}
									contactEntries.set(j, contactEntry);
								}
							} // end for j
						} // end if
						else {
							nResult = 1;
						}

						if (contactEntries != null){
							contact.setContactEntries(contactEntries);
						}

					} // nResult > -1
					contacts.set(i, contact);
				} // for(int i = 0; i < contacts.size(); i++)
			} // if( contacts != null && (contacts.size() > 0))
			else{
				if (TIEConstants.DEBUG) System.out.println("NO CONTACTS TO PROCESS!");
				nResult = 1;
			}
		}

		catch (SQLException ex){
			nResult = -1;
			System.out.println("updateEventContacts() query execution failed. Exception = " + ex);
		}

		catch (Exception ex){
			nResult = -1;
			String strError = "updateEventContacts -- no database connection in " + this.getClass().getName() + ": " + ex.toString();
			logger.log(Level.SEVERE, strError);
		}
		finally {
			// Close the statement, commit or roll back, and close the connection if required
			if (ps != null) {
				try {
					ps.close();
					if (mbCommit && nResult > 0) {
						dbConnection.commit();
					}
					else {
						dbConnection.rollback();
					}
				}
				catch (SQLException ignored) {
				}
			}
			if(mbCloseConnection) {
				DatabaseManager.closeConnection(dbConnection);
			}
		}
		if (nResult > 0){
			blRetValue = true;
		}
		return blRetValue;
	} // end updateEventContacts


	/**
	 * Updates a database address.
	 * @param address The address to update.
	 * @param cogId The cog ID of the address.
	 * @return the number of the rows affected
	 * @see Address
	 */
	public int updateAddress(Address address, long cogId){
		// Returns the number of rows matched by ID and cog ID; 0 means no such address or a
		// failure, and the two cases look the same to the caller.
		int numRows = 0;
		PreparedStatement ps = null;
		String sql = "";
		try{
			dbConnection = getConnection();
			sql =
                    "UPDATE Address SET " +
                    "Address.addressLine1 = ?, " +
                    "Address.addressLine2 = ?, " +
                    "Address.city = ?, " +
                    "Address.stateCode = ?, " +
                    "Address.zip = ?, " +
                    "Address.isLocatable = ?, " +
                    "Address.latitudeCoordinate = ?, " +
                    "Address.longitudeCoordinate = ?, " +
                    "Address.crossStreets = ?, " +
                    "Address.mapReference = ? " +
                    "WHERE  " +
                    "Address.id = ? AND Address.cogId = ?";
			ps = dbConnection.prepareStatement(sql);
			ps.setString(1,address.getAddressLine1());
			ps.setString(2,address.getAddressLine2());
			ps.setString(3,address.getCity());
			// A null state code throws here; the exception is caught below and the method returns
			// 0.
			ps.setString(4,address.getStateCode().toString());
			ps.setString(5,address.getZip());
			// isLocatable is always stored as 0, matching insertAddress.
			ps.setInt(6,0);
			ps.setDouble(7,address.getLatitudeCoordinate());
			ps.setDouble(8,address.getLongitudeCoordinate());
			// Parameters are bound out of textual order; 11 and 12 are the WHERE keys, and 9 and
			// 10 are crossStreets and mapReference.
			ps.setLong(11, address.getId());
			ps.setLong(12, cogId);
			ps.setString(9,address.getCrossStreets());
			ps.setString(10,address.getMapReference());
			numRows = ps.executeUpdate();
		}catch (Exception e){
			String strError = "updateAddress -- " + this.getClass().getName() + ": " + e.toString();
			logger.log(Level.SEVERE, strError);
			e.printStackTrace();
		}finally {

			// Only the statement is closed here; the connection stays open and uncommitted.
			try{
				if (ps != null){
					ps.close();
				}
			} catch (SQLException e){
			}
		}
		return numRows;
	}


	/**
	 * Inserts a new database address.
	 * @param address The address to insert.
	 * @param cogId The cog ID of the address.
	 * @return the number of rows affected.
	 * @see Address
	 */
	public int insertAddress(Address address, long cogId ){

		// The caller must set the address ID first; it is written as given, not generated here.
		int numRows = 0;
		PreparedStatement ps = null;
		String sql = "";
		try{
			// This replaces the shared dbConnection field, which updateTargetContacts and
			// updateEventContacts are using while they call this method.
			dbConnection = getConnection();
			sql = "INSERT INTO Address " +
				"( Address.addressLine1, " +
				"Address.addressLine2, " +
				"Address.city, " +
				"Address.stateCode, " +
				"Address.zip, " +
				"Address.isLocatable, " +
				"Address.latitudeCoordinate, " +
				"Address.longitudeCoordinate, " +
				"Address.id, " +
				"Address.crossstreets, " +
				"Address.cogId " +
				") " +
				"VALUES ( " +
				"?, ?, ?, ?, ?, ?, ?, ?, ?, ?,? " +
				")";

			ps = dbConnection.prepareStatement(sql);

			ps.setString(1,address.getAddressLine1());
			ps.setString(2,address.getAddressLine2());
			ps.setString(3,address.getCity());
			ps.setString(4,address.getStateCode().toString());
			ps.setString(5,address.getZip());

			// isLocatable is always stored as 0
			ps.setInt(6,0);

			ps.setDouble(7,address.getLatitudeCoordinate());
			ps.setDouble(8,address.getLongitudeCoordinate());
			ps.setLong(9, address.getId());
			ps.setString(10,address.getCrossStreets());
			ps.setLong(11, cogId);

			numRows = ps.executeUpdate();

		}catch (Exception e){
			// Errors are logged and swallowed, so the caller only sees 0 rows.
			String strError = "insertAddress -- " + this.getClass().getName() + ": " + e.toString();
			logger.log(Level.SEVERE, strError);
			e.printStackTrace();
		}finally {

			try{
				if (ps != null){
					ps.close();
				}
			} catch (SQLException e){
			}
		}
		return numRows;
	}


}// END TargetFolderDataServer
