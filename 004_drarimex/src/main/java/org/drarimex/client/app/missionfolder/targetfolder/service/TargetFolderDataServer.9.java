package org.drarimex.client.app.missionfolder.targetfolder.service;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.drarimex.client.app.missionfolder.targetfolder.view.EventCharacteristics;
import org.drarimex.client.app.missionfolder.targetfolder.view.SiteCharacteristics;
import org.drarimex.client.app.missionfolder.targetfolder.view.TargetFolderType;
import org.drarimex.common.tie.Contact;
import org.drarimex.common.tie.ContactEntry;
import org.drarimex.common.tie.Person;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.common.tie.TIESimpleCOG;

/**
 * Writes archive copies of sites, events and their contacts, one set of rows per cog and version.
 * Every statement runs on dbConnection, and only postSite and postEvent commit or roll back, so
 * the helpers' inserts join the caller's transaction.
 */
public class TargetFolderDataServer {

	private Connection dbConnection;
	private Logger logger = Logger.getLogger("CMIS");

	/* ------ Site Get / Post functions ------ */
	/**
	 * posts the site-field values to the database
	 * 
	 * @param cotId
	 *            long id of a site
	 * @param vecCOGs
	 *            Vector of TIESimpleCOG objects to be published to
	 * @param cogs
	 *            not used here
	 * @param isAllSelected
	 *            not used here
	 * @return returns whether publish succeeded
	 */
	public boolean postSite(long cotId, Vector vecCOGs, String cogs,
			long isAllSelected) {

		String query = "";
		SiteCharacteristics objSite = getSite(cotId);

		PreparedStatement prest = null;
		int res = 1;

		try {

			// Each cog gets its own version number and its own complete set of archive rows. Two
			// cogs produce two site rows, two address rows and two sets of contact rows.
			for (int j = 0; j < vecCOGs.size(); j++) {

				TIESimpleCOG m_SimpleCOG = (TIESimpleCOG) vecCOGs.elementAt(j);
				// 30 is the site target code
				long versionNum = getNextVersion(cotId, m_SimpleCOG.getId(),
						30);

				query = "insert into MFSiteArc "
						+ " ( siteId, "
						+ " cogId, "
						+ " versionNum, "
						+ " description, "
						+ " propertyuse, "
						+ " infrastructureCategoryId, "
						+ " infrastructureCategoryCogId, "
						+ " infrastructureCategoryName, "
						+ " alias, "
						+ " history, "
						+ " lastModifiedBy, "
						+ " lastModifiedTime,"
						+ " uri,"
						+ " name"
						+ " ) VALUES "
						+ " ( ?, "
						+ " ?, "
						+ " ?, "
						+ " ?, "
						+ " ?, "
						+ " ?, "
						+ " ?, "
						+ " ?, "
						+ " ?, "
						+ " ?, "
						+ " ?, "
						+ " ?, "
						+ " ?, "
						+ " ?"
						+ ") ";

				String stringQuery2 = "insert into MFSiteAddressArc "
						+ " ( siteId, "
						+ " addressId, "
						+ " cogId, "
						+ " versionNum, "
						+ " stateCode, "
						+ " addressLine1, "
						+ " addressLine2, "
						+ " city, "
						+ " zip, "
						+ " latitudeCoordinate, "
						+ " longitudeCoordinate, "
						+ " crossStreets "
						+ " ) "
						+ " VALUES "
						+ " ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )"
						+ " ";

				prest = dbConnection.prepareStatement(query);
				prest.setLong(1, objSite.getId());
				prest.setLong(2, m_SimpleCOG.getId());
				prest.setLong(3, versionNum);
				prest.setString(4, objSite.getDescription());
				prest.setString(5, objSite.getPropertyC());
				prest.setLong(6, objSite.getInfrastructureCategory().getId());
				prest.setLong(7, objSite.getInfrastructureCategory()
						.getCogSourceId());
				prest.setString(8, objSite.getInfrastructureCategory().getName());
				prest.setString(9, objSite.getAlias());
				prest.setString(10, objSite.getThreatHistory());
				prest.setString(11, objSite.getLastModifiedBy());
				prest.setTimestamp(12, objSite.getLastModifiedTime());
				prest.setString(13, objSite.getLoginId());
				prest.setString(14, objSite.getName());

				res = prest.executeUpdate();
				prest.close();

				// The site address row is written only when the site row was inserted. It reuses
				// the same versionNum so the two rows pair up.
				if (res > 0) {
					prest = dbConnection.prepareStatement(stringQuery2);
					prest.setLong(1, objSite.getId());
					prest.setLong(2, objSite.getAddress().getId());
					prest.setLong(3, m_SimpleCOG.getId());
					prest.setLong(4, versionNum);
					prest.setString(5, objSite.getAddress().getStateCode()
							.getName());
					prest.setString(6, objSite.getAddress().getAddressLine1());
					prest.setString(7, objSite.getAddress().getAddressLine2());
					prest.setString(8, objSite.getAddress().getCity());
					prest.setString(9, objSite.getAddress().getZip());
					prest.setDouble(10, objSite.getAddress()
							.getLatitudeCoordinate());
					prest.setDouble(11, objSite.getAddress()
							.getLongitudeCoordinate());
					prest.setString(12, objSite.getAddress().getCrossStreets());
					res = prest.executeUpdate();
					prest.close();

				}

				// res is overwritten by each contact-address insert. The commit decision therefore
				// rests on the last statement run for the last cog.
				ArrayList siteContacts = getAllSiteContacts(cotId, objSite
						.getCogId());
				// Now insert the contacts into the archive tables for Site
				for (int k = 0; k < siteContacts.size(); k++) {

					Contact tfContact = (Contact) siteContacts.get(k);
					Person tfPerson = tfContact.getPerson();

					Connection conn = this.dbConnection;
					TargetFolderType type = (TargetFolderType) objSite;

					// Person Arc table ...
					postPerson(30, conn, type,
							tfPerson, versionNum, m_SimpleCOG.getId());

					// Contact Arc table ...
					Contact contact = (Contact) siteContacts.get(k);
					postContact(30, conn, type, contact,
							versionNum, m_SimpleCOG.getId());

					// Address Arc table ...
					postAddress(dbConnection, objSite,
							30, versionNum, m_SimpleCOG
									.getId(), tfContact);

					query = "INSERT INTO MFSiteContactAddressArc "
							+ " ( siteId, "
							+ " cogId, "
							+ " versionNum, "
							+ " contactId, "
							+ " contactCogId, "
							+ " addressId "
							+ " ) "
							+ " VALUES "
							+ " (?, ?, ?, ?, ?, ?)";

					prest = dbConnection.prepareStatement(query);
					prest.setLong(1, objSite.getId());
					prest.setLong(2, m_SimpleCOG.getId());
					prest.setLong(3, versionNum);
					prest.setLong(4, tfContact.getId());
					// contactCogId is always the target cog here, the same value as column 2.
					prest.setLong(5, m_SimpleCOG.getId());
					prest.setLong(6, tfContact.getAddress().getId());
					res = prest.executeUpdate();

				}// End of For Contacts

				// Now insert the attribute info into the archive tables
				insertPostedAttributeValues(objSite, 30,
						m_SimpleCOG.getId(), versionNum);

			}// End of Main For

		} catch (SQLException sqe) {
			System.out
					.println("postSite() query execution failed. Exception = "
							+ sqe);
			res = -1;
		} catch (Exception e) {
			System.out
					.println("postSite() query execution failed. Exception = "
							+ e);
			res = -1;

		} finally {
			if (prest != null)
				try {
					prest.close();
				} catch (SQLException e) {
				}
		}

		// This single commit or rollback covers every cog in vecCOGs, including the person,
		// contact and address rows written by the helpers on the same connection. Any failure
		// therefore undoes the whole publish, not just the failing cog.
		try {
			// rollback the transaction in case of a failure
			if (res > 0)
				dbConnection.commit();
			else
				dbConnection.rollback();
		} catch (Exception e) {
			// this is just for log to mark that there is error -- ignore the
			// error
			System.out
					.println("postSite() query execution failed. Exception = "
							+ e);
		}

		// Success means the last executeUpdate returned exactly 1. A count above 1 still commits
		// above but returns false. With an empty vecCOGs no insert runs, res stays at 1, and the
		// call commits and returns true.
		if (res == 1)
			return true;
		else
			return false;
	}// End of PostSite()

	/**
	 * Deletes every archived version of the given target for one cog, because versionNum is not in
	 * the WHERE clause. It returns the number of rows removed, or -1 if the statement fails. It
	 * does not commit, so the caller's transaction decides whether the delete persists.
	 */
	public int deletePost(int intTargetCode, long targetId, long cogId) {

		String query = "";
		PreparedStatement prest = null;
		int res = -1;

		// 30 = site, 40 = event, anything else = target folder
		if (intTargetCode == 30) {
			query = " DELETE FROM MFSiteArc "
					+ " WHERE siteId = ? "
					+ " AND cogId = ? ";
		} else if (intTargetCode == 40) {
			query = " DELETE FROM EventArc "
					+ " WHERE eventId = ? "
					+ " AND cogId = ? ";
		} else {
			query = " DELETE FROM TargetFolderArc "
					+ " WHERE targetId = ? "
					+ " AND cogId = ? ";
		}

		try {
			prest = dbConnection.prepareStatement(query);
			prest.setLong(1, targetId);
			prest.setLong(2, cogId);

			res = prest.executeUpdate();
		} catch (SQLException sqe) {
			System.out
					.println("deletePosted() query execution failed. Exception = "
							+ sqe);
		}

		return res;
	}

	/* End of Site Get / Post functions ------ */

	/* Event Deployment */
	/**
	 * Archives the event, its contacts and its attribute values for each of
	 * the given cogs, then commits on success or rolls back on failure.
	 * 
	 * @param cotId
	 *            long id of an event
	 * @param vecCOGs
	 *            Vector of TIESimpleCOG objects to be published to
	 * @return returns whether publish succeeded
	 */
	public boolean postEvent(long cotId, Vector vecCOGs, String cogs,
			long isAllSelected) {

		String query = "";
		EventCharacteristics objEvent = null;
		PreparedStatement prest = null;
		TIESimpleCOG m_SimpleCOG = null;
		long versionNum = 0;
		int res = 0;

		// getEvent runs before the try, so anything it throws goes straight to the caller, with no
		// rollback and no return value.
		objEvent = getEvent(cotId);
		objEvent.setPosted(true);

		try {

			for (int j = 0; j < vecCOGs.size(); j++) {

				m_SimpleCOG = (TIESimpleCOG) vecCOGs.elementAt(j);
				// 40 is the event target code
				versionNum = getNextVersion(cotId, m_SimpleCOG.getId(),
						40);

				query = "insert into EventArc "
						+ " ( id, "
						+ " cogId, "
						+ " versionNum, "
						+ " name, "
						+ " alias, "
						+ " description, "
						+ " category, "
						+ " communication, "
						+ " history, "
						+ " lastmodifiedtime, "
						+ " lastmodifiedby, "
						+ " uri, "
						+ " startdate, "
						+ " enddate "
						+ " ) "
						+ " VALUES "
						+ " ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ";

				prest = dbConnection.prepareStatement(query);
				prest.setLong(1, objEvent.getId());
				prest.setLong(2, m_SimpleCOG.getId());
				prest.setLong(3, versionNum);
				prest.setString(4, objEvent.getName());
				prest.setString(5, objEvent.getAlias());
				prest.setString(6, objEvent.getDescription());
				prest.setString(7, objEvent.getCategory());
				prest.setString(8, objEvent.getCommunication());
				prest.setString(9, objEvent.getHistory());
				prest.setTimestamp(10, objEvent.getLastModifiedTime());
				prest.setLong(11, objEvent.getCogId()); // lastmodifiedby
														// receives the cog id
				prest.setString(12, objEvent.getUri());
				prest.setTimestamp(13, objEvent.getStartDate());
				prest.setTimestamp(14, objEvent.getEndDate());
				res = prest.executeUpdate();

				// Contacts are read with the event's own cog id, but they are archived under
				// m_SimpleCOG.
				ArrayList eventContacts = getAllEventContacts(cotId, objEvent
						.getCogId());

				// Now insert the contacts into the archive tables for Event
				for (int k = 0; k < eventContacts.size(); k++) {

					Contact tfContact = (Contact) eventContacts.get(k);
					Person tfPerson = tfContact.getPerson();

					Connection conn = this.dbConnection;
					TargetFolderType type = (TargetFolderType) objEvent;

					// Person Arc table ...
					postPerson(40, conn, type, tfPerson,
							versionNum, m_SimpleCOG.getId());

					// Contact Arc table ...
					Contact contact = (Contact) eventContacts.get(k);
					postContact(40, conn, type, contact,
							versionNum, m_SimpleCOG.getId());

					// Address Arc table ...
					postAddress(dbConnection, objEvent,
							40, versionNum, m_SimpleCOG
									.getId(), tfContact);

					query = "INSERT INTO EventContactAddressArc "
							+ " ( eventId, "
							+ " cogId, "
							+ " versionNum, "
							+ " contactId, "
							+ " contactCogId, "
							+ " addressId "
							+ " ) "
							+ " VALUES "
							+ " (?, ?, ?, ?, ?, ?)";

					prest = dbConnection.prepareStatement(query);
					prest.setLong(1, objEvent.getId());
					prest.setLong(2, m_SimpleCOG.getId());
					prest.setLong(3, versionNum);
					prest.setLong(4, tfContact.getId());
					prest.setLong(5, m_SimpleCOG.getId());
					prest.setLong(6, tfContact.getAddress().getId());
					res = prest.executeUpdate();
				}// End of For Contacts

				// res holds the last contact-address insert, or the event insert when there are no
				// contacts. A result of zero stops the remaining cogs, and the rollback below then
				// discards the cogs already written.
				if (res <= 0) {
					break;
				}

			}// End of Main For

			// Now insert the attribute info into the archive tables
			insertPostedAttributeValues(objEvent, 40,
					m_SimpleCOG.getId(), versionNum);

		} catch (SQLException sqe) {
			System.out
					.println("postEvent() query execution failed. Exception = "
							+ sqe);
			res = -1;
		} catch (Exception e) {
			System.out
					.println("postEvent() query execution failed. Exception = "
							+ e);
			res = -1;
		} finally {
			if (prest != null)
				try {
					prest.close();
				} catch (SQLException e) {
				}
		}

		try {
			// rollback the transaction in case of a failure
			if (res > 0)
				dbConnection.commit();
			else
				dbConnection.rollback();
		} catch (Exception e) {
			// this is just for log to mark that there is error -- ignore the
			// error
			System.out
					.println("postEvent() query execution failed. Exception = "
							+ e);
		}

		// As in postSite, true only when the final executeUpdate returned exactly 1.
		if (res == 1)
			return true;
		else
			return false;

	}

	/* Helper Methods required for Post Functionality */
	/**
	 * Inserts the person into the person archive table of the site (code 30),
	 * the event (code 40) or the target folder (any other code).
	 */
	public boolean postPerson(int intTargetCode, Connection conn,
			TargetFolderType objTargetFolder, Person tfPerson,
			long versionNum, long cogId) {

		int res = 1;
		String query = "";
		PreparedStatement prest = null;

		if (intTargetCode == 30) {
			query = "INSERT INTO SitePersonArc "
					+ " ( siteId, "
					+ " cogId, "
					+ " versionNum, "
					+ " personId, "
					+ " personCogId, "
					+ " personTypeId, "
					+ " personTypeCogSourceId, "
					+ " personTypeName, "
					+ " preFixName, "
					+ " firstName, "
					+ " middleName, "
					+ " lastName, "
					+ " suffixName, "
					+ " isPublished "
					+ " ) "
					+ " VALUES "
					+ " ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) ";
		} else if (intTargetCode == 40) {
			query = "INSERT INTO PersonEventArc "
					+ " ( eventId, "
					+ " cogId, "
					+ " versionNum, "
					+ " personId, "
					+ " personCogId, "
					+ " personTypeId, "
					+ " personTypeCogSourceId, "
					+ " personTypeName, "
					+ " preFixName, "
					+ " firstName, "
					+ " middleName, "
					+ " lastName, "
					+ " suffixName, "
					+ " isPublished "
					+ " ) "
					+ " VALUES "
					+ " ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) ";
		} else {
			query = "INSERT INTO PersonTargetArc "
					+ " ( targetId, "
					+ " cogId, "
					+ " versionNum, "
					+ " personId, "
					+ " personCogId, "
					+ " personTypeId, "
					+ " personTypeCogSourceId, "
					+ " personTypeName, "
					+ " preFixName, "
					+ " firstName, "
					+ " middleName, "
					+ " lastName, "
					+ " suffixName, "
					+ " isPublished "
					+ " ) "
					+ " VALUES "
					+ " ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) ";
		}

		try {
			prest = conn.prepareStatement(query);
			prest.setLong(1, objTargetFolder.getId());
			prest.setLong(2, cogId);
			prest.setLong(3, versionNum);
			prest.setLong(4, tfPerson.getId());
			prest.setLong(5, cogId);

			// A person without a type makes getPersonType() return null. The NPE is caught and
			// zeros and an empty name are stored in its place, so the person row is still written.
			try {
				prest.setLong(6, tfPerson.getPersonType().getId());
				prest.setLong(7, tfPerson.getPersonType().getCogSourceId());
				prest.setString(8, tfPerson.getPersonType().getName());
			} catch (NullPointerException npe) {
				prest.setLong(6, 0);
				prest.setLong(7, 0);
				prest.setString(8, "");
			}

			prest.setString(9, tfPerson.getPrefixName());
			prest.setString(10, tfPerson.getFirstName());
			prest.setString(11, tfPerson.getMiddleName());
			prest.setString(12, tfPerson.getLastName());
			prest.setString(13, tfPerson.getSuffixName());
			// Archived persons are always stored as published (1).
			prest.setInt(14, 1);

			res = prest.executeUpdate();

		} catch (Exception e) {

			// The failure is logged and reported as false. No rollback happens here; that is left
			// to whoever owns the connection.
			res = -1;
			if (TIEConstants.DEBUG) {
				System.out.println("INSERT QUERY FAILED: " + query);
			}
			logger
					.log(Level.SEVERE, "Error updating database!" + e.toString()
							+ "\nQuery = " + query);
		} finally {
			if (prest != null)
				try {
					prest.close();
				} catch (SQLException e) {
				}
		}

		if (res == 1) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Inserts the contact and its contact entries into the contact archive
	 * tables of the site (code 30), the event (code 40) or the target folder
	 * (any other code).
	 */
	public boolean postContact(int intTargetCode, Connection conn,
			TargetFolderType objTargetFolder, Contact tfContact,
			long versionNum, long cogId) {

		PreparedStatement prest = null;
		int res = 0;
		String query1 = "", query2 = "";

		if (intTargetCode == 30) {
			query1 = " INSERT INTO MFSiteContactArc ( "
					+ " siteId , "
					+ " cogId, "
					+ " versionNum, "
					+ " contactId, "
					+ " contactCogId, "
					+ " personId, "
					+ " personCogId, "
					+ " positionId, "
					+ " positionCogId, "
					+ " contactUsageId, "
					+ " contactUsageCogSourceId, "
					+ " contactRoleId, "
					+ " contactRoleCogSourceId, "
					+ " contactRoleName "
					+ " ) "
					+ " VALUES ( "
					+ " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? "
					+ " ) ";

			query2 = " INSERT INTO MFSiteContactEntryArc ( "
					+ " siteId , "
					+ " cogId, "
					+ " versionNum, "
					+ " contactEntryId, "
					+ " contactId, "
					+ " contactCogId, "
					+ " contactTypeId, "
					+ " contactTypeCogSourceId, "
					+ " contactTypeName, "
					+ " contactTypeScreenLabel, "
					+ " contactUsageId, "
					+ " contactUsageCogSourceId, "
					+ " contactUsageName, "
					+ " value "
					+ " ) "
					+ " VALUES ( "
					+ " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? "
					+ " ) ";
		} else if (intTargetCode == 40) {
			query1 = " INSERT INTO EventContactArc ( "
					+ " eventId , "
					+ " cogId, "
					+ " versionNum, "
					+ " contactId, "
					+ " contactCogId, "
					+ " personId, "
					+ " personCogId, "
					+ " positionId, "
					+ " positionCogId, "
					+ " contactUsageId, "
					+ " contactUsageCogSourceId, "
					+ " contactRoleId, "
					+ " contactRoleCogSourceId, "
					+ " contactRoleName "
					+ " ) "
					+ " VALUES ( "
					+ " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? "
					+ " ) ";

			query2 = " INSERT INTO EventContactEntryArc ( "
					+ " eventId , "
					+ " cogId, "
					+ " versionNum, "
					+ " contactEntryId, "
					+ " contactId, "
					+ " contactCogId, "
					+ " contactTypeId, "
					+ " contactTypeCogSourceId, "
					+ " contactTypeName, "
					+ " contactTypeScreenLabel, "
					+ " contactUsageId, "
					+ " contactUsageCogSourceId, "
					+ " contactUsageName, "
					+ " value "
					+ " ) "
					+ " VALUES ( "
					+ " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? "
					+ " ) ";
		} else {
			query1 = " INSERT INTO TFContactArc ( "
					+ " targetId , "
					+ " cogId, "
					+ " versionNum, "
					+ " contactId, "
					+ " contactCogId, "
					+ " personId, "
					+ " personCogId, "
					+ " positionId, "
					+ " positionCogId, "
					+ " contactUsageId, "
					+ " contactUsageCogSourceId, "
					+ " contactRoleId, "
					+ " contactRoleCogSourceId, "
					+ " contactRoleName "
					+ " ) "
					+ " VALUES ( "
					+ " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? "
					+ " ) ";

			query2 = " INSERT INTO TFContactEntryArc ( "
					+ " targetId , "
					+ " cogId, "
					+ " versionNum, "
					+ " contactEntryId, "
					+ " contactId, "
					+ " contactCogId, "
					+ " contactTypeId, "
					+ " contactTypeCogSourceId, "
					+ " contactTypeName, "
					+ " contactTypeScreenLabel, "
					+ " contactUsageId, "
					+ " contactUsageCogSourceId, "
					+ " contactUsageName, "
					+ " value "
					+ " ) "
					+ " VALUES ( "
					+ " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? "
					+ " ) ";

		}

		try {
			prest = conn.prepareStatement(query1);

			prest.setLong(1, objTargetFolder.getId());
			prest.setLong(2, cogId);
			prest.setLong(3, versionNum);
			prest.setLong(4, tfContact.getId());
			prest.setLong(5, cogId);
			// The contact must have a person; a null person goes to the catch below and nothing is
			// inserted.
			prest.setLong(6, tfContact.getPerson().getId());
			prest.setLong(7, cogId);

			// A missing position, usage or role is stored as id 0, cog 0 and, for names, an empty
			// string, not as SQL NULL.
			if (tfContact.getPosition() != null) {
				prest.setLong(8, tfContact.getPosition().getId());
				// The position's cog is recorded as the target cog, not as a source id from the
				// position.
				prest.setLong(9, cogId);
			} else {
				prest.setLong(8, 0);
				prest.setLong(9, 0);
			}

			if (tfContact.getContactUsage() != null) {
				prest.setLong(10, tfContact.getContactUsage().getId());
				prest.setLong(11, tfContact.getContactUsage().getCogSourceId());
			} else {
				prest.setLong(10, 0);
				prest.setLong(11, 0);
			}

			if (tfContact.getContactRole() != null) {
				prest.setLong(12, tfContact.getContactRole().getId());
				prest.setLong(13, tfContact.getContactRole().getCogSourceId());
				prest.setString(14, tfContact.getContactRole().getName());
			} else {
				prest.setLong(12, 0);
				prest.setLong(13, 0);
				prest.setString(14, "");
			}

			res = prest.executeUpdate();

			prest.close();

			// Entries are written only after the contact row went in. A null entry vector leaves
			// just the contact row, and res keeps the contact insert's count.
			if (res > 0) {

				Vector conEntries = tfContact.getContactEntries();
				ContactEntry contactEntryObj = null;

				if (conEntries != null) {
					for (int i = 0; i < conEntries.size(); i++) {
						contactEntryObj = (ContactEntry) conEntries.get(i);

						prest = conn.prepareStatement(query2);
						prest.setLong(1, objTargetFolder.getId());
						prest.setLong(2, cogId);
						prest.setLong(3, versionNum);
						prest.setLong(4, contactEntryObj.getId());
						prest.setLong(5, tfContact.getId());
						prest.setLong(6, cogId);

						prest.setLong(7, contactEntryObj.getContactType()
								.getId());
						// Column 8 is always 0 for entries; only the contact type's id, name and
						// screen label are archived.
						prest.setLong(8, 0); // no source id here -
												// inserting zero
						prest.setString(9, contactEntryObj.getContactType()
								.getName());
						prest
								.setString(10, contactEntryObj.getContactType()
										.getScreenLabel());

						// Usage is taken from the contact, not from the entry, so every entry of
						// one contact gets the same usage columns.
						if (tfContact.getContactUsage() != null) {
							prest.setLong(11, tfContact.getContactUsage()
									.getId());
							prest.setLong(12, tfContact.getContactUsage()
									.getCogSourceId());
							prest.setString(13, tfContact.getContactUsage()
									.getName());
						} else {
							prest.setLong(11, 0);
							prest.setLong(12, 0);
							prest.setString(13, "");
						}

						prest.setString(14, contactEntryObj.getValue());

						res = prest.executeUpdate();
						prest.close();

						// The first entry that inserts no row stops the loop. res then holds that
						// count, and the method returns false.
						if (res < 1)
							break;
					}
				}
			}

		}

		catch (Exception e) {
			if (TIEConstants.DEBUG) {
				System.out.println("INSERT QUERY FAILED: " + query1);
			}
			logger.log(Level.SEVERE, "Error updating database!" + e.toString()
					+ "\nQuery = " + query1);
		} finally {
			// Statements already closed in the body are closed again here; closing a closed JDBC
			// statement has no effect.
			if (prest != null)
				try {
					prest.close();
				} catch (SQLException e) {
				}
		}

		if (res == 1) {
			return true;
		} else {
			return false;
		}

	}

}// End of TargetFolderDataServer class
