package org.drarimex.common.service.tie.snr;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.tie.IncidentSite;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.common.tie.TIESimpleCOG;
import org.drarimex.common.tie.snr.SNRequest;
import org.drarimex.common.tie.snr.SNRequestLineItem;

/**
 * <p>This class contains the code to manage the backend database activity for specific needs requests.
 * </p>
 */
public class SNRDataServer {


	//=============
	// Attributes
	//=============

	// Class level connection used by the delete and lookup operations
	private Connection dbConnection;

	// A logger for logging
	private Logger logger = Logger.getLogger("CMIS");

	// Whether getPostedToCOGs closes the connection when it is done
	private boolean mbCloseConnection = true;

	// Selects the local database query in validateConnection
	private boolean mbIsLocal = true;

	// Exceptions collected while saving or deleting requests
	Vector vSNRExceptions = new Vector<>();


	/**
	 * Returns the archived site for this request version, site id and incident version, with its
	 * archived address when one exists. Returns null when no row matches or when any exception is
	 * caught; exceptions are logged, not rethrown.
	 */
	public IncidentSite getSentSite (Connection aConn, SNRequest aRequest, long aSiteId, long aVersionNumber) {

		IncidentSite lSentSite = null;
		ResultSet lRS = null;
		PreparedStatement lStmt = null;
	    long lSentSiteAddressId = 0;
	    int lPlottable = 0;
		String lSentSiteQry = "SELECT "
		+ " NAME, "
		+ " DESCRIPTION, "
		+ " PLOTONMAP, "
		+ " ACTIVEFLAG, "
		+ " SITEID "
		+ " FROM "
		+ " REQUESTSITEARC "
		+ " WHERE "
		+ " SNREQUESTID = ? "
		+ " AND SNRVERSIONNUMBER = ? "
		+ " AND INCIDENTID = ? "
		+ " AND COGID = ? "
		+ " AND VERSIONNUM = ? "
		+ " AND SITEID = ? ";

		String lSentFromAddressIDQry = "SELECT "
		+  " ADDRESSID "
		+ " FROM "
		+ " REQUESTSITEADDRESSARC "
		+ " WHERE "
		+ " SNREQUESTID = ? "
		+ " AND SNRVERSIONNUMBER = ? "
		+ " AND INCIDENTID = ? "
		+ " AND COGID = ? "
		+ " AND VERSIONNUM = ? "
		+ " AND SITEID = ? ";


		try {
			// Get a Connection
			if (aConn == null || aConn.isClosed())
				aConn = this.getConnection();

			lStmt = aConn.prepareStatement(lSentSiteQry);

			logger.log(Level.FINEST, "SNR ID: " + aRequest.getId());
			logger.log(Level.FINEST, "Incident ID: " + aRequest.getIncidentId());
			logger.log(Level.FINEST, "COG ID: " + aRequest.getCogId());
			logger.log(Level.FINEST, "incidentVersion: " + aVersionNumber);
			logger.log(Level.FINEST, "SNR Version: " + aRequest.getversionNumber());

			lStmt.setLong(1, aRequest.getId());
			lStmt.setLong(2, aRequest.getversionNumber());
			lStmt.setLong(3, aRequest.getIncidentId());
			lStmt.setLong(4, aRequest.getCogId());
			// Both queries bind the same six values in the same order: SNR id, SNR version,
			// incident, COG, incident version, site id. Keep them aligned with the WHERE clauses.
			lStmt.setLong(5, aVersionNumber);
			lStmt.setLong(6, aSiteId);
			lRS = lStmt.executeQuery();
			if (lRS.next()) {
				lSentSite = new IncidentSite();
				lSentSite.setName(lRS.getString(1));
				lSentSite.setDescription(lRS.getString(2));

				lPlottable = lRS.getInt(3);
				// Only a stored 1 means plottable. Any other value, including SQL NULL (which
				// getInt reads as 0), gives false.
				lSentSite.setPlottableOnMap( (lPlottable == 1) ? true : false);

				lSentSite.setId(lRS.getLong(5));

				// The first pair is closed here because lStmt and lRS are about to be reassigned.
				// After that, the finally block only holds the second pair.
				lRS.close();
				lStmt.close();

				// This looks for an address ID for a site.
				lStmt = aConn.prepareStatement(lSentFromAddressIDQry);
				lStmt.setLong(1, aRequest.getId());
				lStmt.setLong(2, aRequest.getversionNumber());
				lStmt.setLong(3, aRequest.getIncidentId());
				lStmt.setLong(4, aRequest.getCogId());
				lStmt.setLong(5, aVersionNumber);
				lStmt.setLong(6, aSiteId);
				lRS = lStmt.executeQuery();

				// If one found
				if (lRS.next()) {
					// Only the first archived address row is used if several match.
					lSentSiteAddressId = lRS.getLong(1);

					// Now get all info for the address using this ID.
					lSentSite.setAddress(getSentAddress(aConn, aRequest, lSentSiteAddressId, aVersionNumber));
				} // End of if (lRS.next())

			} // End of if (lRS.next())
			lRS.close();
			lStmt.close();


		} catch (Exception e) {
			String sMsg = "getSentSite -- General exception in " + getClass().getName() + ": " + e.toString();
			logger.log(Level.SEVERE, sMsg);
			e.printStackTrace();
		} finally {

			// This can close objects already closed in the try block. JDBC treats a repeated close
			// as having no effect.
			if (lStmt != null) {
				try {
					lStmt.close();
					lStmt = null;
				} catch (SQLException e) {
					// It has to end somewhere
				}
			} // End of if (lStmt != null)
			if (lRS != null) {
				try {
					lRS.close();
					lRS = null;
				} catch (SQLException e) {
					// It has to end somewhere
				}
			} // End of if (lRS != null)
		} // End of try-catch

		return lSentSite;

	}

	///////////////////////////////////////////////////////////////////////////

	/**
	 * This method will determine if an existing database connection is still
	 * alive by sending it a query. If the connection is not alive, it returns
	 * false, else it returns true.
	 * @param aConn The connection to validate
	 * @return boolean True if the connection is alive, false if it is not
	 */
	public boolean validateConnection(Connection aConn){

		// Only this method's own statement and result set are closed; aConn is left open either
		// way.
		Statement lStmt = null;
		ResultSet lRS = null;
		boolean lbIsGood = false;	// Set to false to begin with


		try {
			String sQuery = null;

			// The query depends on whether the local database is in use
			if (mbIsLocal)
				sQuery = "SELECT count(*) from IncidentCategory";
			else
				sQuery = "SELECT 1 from dual";

			lStmt = aConn.createStatement();
			lRS = lStmt.executeQuery(sQuery);
			// If the probe returns no row, getLong throws SQLException and the connection is
			// reported as not alive.
			lRS.next();
			// count(*) and SELECT 1 both yield values of 0 or more, so any row that is read counts
			// as alive.
			if (lRS.getLong(1) > -1) {
				lbIsGood = true;
			} // End of if (lRS.getLong(1) > -1)
		} catch (SQLException e) {
			// A failed probe is logged only at FINER. This method does not obtain the new
			// connection named in the message.
			lbIsGood = false;
			String sMsg = "validateConnection() query execution failed.  A new connection will be obtained.";
			logger.log(Level.FINER, sMsg);
			if (TIEConstants.DEBUG)
				System.out.println(sMsg);
		} catch (Exception e) {
			lbIsGood = false;
			String sMsg = "Unable to obtain database connection in " + getClass().getName() + ": " + e.toString();
    		logger.log(Level.SEVERE, sMsg);
		} finally {
			if (lRS != null) {
				try {
					lRS.close();
					lRS = null;
				} catch (SQLException e) {
					// Release all those resources, but need to stop sometime
				}
			} // End of if (lRS != null)
			if (lStmt != null) {
				try {
					lStmt.close();
					lStmt = null;
				} catch (SQLException e) {
					// Release all those resources, but need to stop sometime
				}
			} // End of if (lStmt != null)
		} // End of try-catch

		return lbIsGood;

	}

	/////////////////////////////////////////////////////////////////////

	public boolean deleteRequest(SNRequest aRequest, long aIncidentId, long aCogId) {

		// Deletes the request and its dependent rows on the class level connection, then commits,
		// or rolls back when the last update count is negative. Each step runs only while the
		// previous count is non-negative. A step skipped for a null site or contact leaves the
		// earlier count in place.
		boolean lbResult = false;
		int liLocalResult = 0;
		PreparedStatement lStmt = null;
		String lSMsg = "";

		//
		// The order in which the tables have
		// records deleted are extremely important.
		// Be sure to take FK relationships into account.
		//

		//
		// First, request line items --
		// delete any records in REQUESTLINEITEM
		// and in REPLYLINEITEM
		//
		String lReqLineItemsQry = " DELETE FROM "
								+ " REQUESTLINEITEM "
								+ " WHERE "
								+ " SNRREQUESTID  = ? "
								+ "   AND INCIDENTID = ? "
								+ "   AND COGID = ? ";

		String lReplyLineItemsQry = " DELETE FROM "
		  						  + " REPLYLINEITEM "
								  + " WHERE "
								  + " SNRREQUESTLINEITEMID IN ("
								  + " SELECT "
								  + " ID "
								  + " FROM "
								  + " REQUESTLINEITEM "
								  + " WHERE "
								  + " SNRREQUESTID = ? )";

		//
		// Second, delete records in REQUESTSITE
		//
		String lRequestSiteQry = "DELETE FROM "
							   + " REQUESTSITE "
							   + " WHERE "
							   + " SNRREQUESTID = ? ";

		//
		// Third, delete records in SITEADDRESS
		//
		String lSiteAddressQry = "DELETE FROM "
							   + " SITEADDRESS "
							   + " WHERE "
							   + " SITEID = ? ";

		//
		// Fourth, delete records in ADDRESS
		//
		String lAddressQry = " DELETE FROM "
						   + " ADDRESS "
						   + " WHERE "
						   +  " ID = ? ";

		//
		// Fourth, delete records in SITE
		//
		String lSiteQry = " DELETE FROM "
						+ " SITE "
						+ " WHERE "
						+ " ID = ? ";

		//
		// Fifth, delete records in CONTACTADDRESS
		//
		String lContactAddrQry = "DELETE FROM "
							   + " CONTACTADDRESS "
							   + " WHERE "
							   + " ADDRESSID = ? ";

		//
		// 7th, delete records in PERSON
		//
		String lPersonQry = "DELETE FROM "
						  + " PERSON "
						  + " WHERE "
						  + " ID = ? ";

		//
		// 9th, delete records in CONTACT
		//
		String lContactQry = "DELETE FROM "
						   + " CONTACT "
						   + " WHERE "
						   + " ID = ? ";

		//
		// 10th, delete records in SPECIFICNEEDSREQUEST
		// Where ID = SNRID.
		//
		String lSpecificNeedsQry = "DELETE FROM "
								 + " SPECIFICNEEDSREQUEST "
								 + " WHERE "
								 + " ID = ? ";

		try {

			// Use the class level connection
			if (dbConnection == null || dbConnection.isClosed())
				dbConnection = this.getConnection();

			//
			// First, REQUESTLINEITEM
			//
			lStmt = dbConnection.prepareStatement(lReqLineItemsQry);
			lStmt.setLong(1, aRequest.getId());
			lStmt.setLong(2, aIncidentId);
			// The COG bound here comes from the request itself; the aCogId argument is not used in
			// this method.
			lStmt.setLong(3, aRequest.getCogId());
			liLocalResult = lStmt.executeUpdate();
			lStmt.close();

			//
			// Second, REPLYLINEITEM
			//
			if (liLocalResult >= 0) {
				// Reply line items are matched by request id only, not by incident or COG.
				lStmt = dbConnection.prepareStatement(lReplyLineItemsQry);
				lStmt.setLong(1, aRequest.getId());
				liLocalResult = lStmt.executeUpdate();
				lStmt.close();
			} // End of if (liLocalResult >= 0)

			//
			// Third, REQUESTSITE
			//
			if (liLocalResult >= 0) {
				lStmt = dbConnection.prepareStatement(lRequestSiteQry);
				lStmt.setLong(1, aRequest.getId());

				liLocalResult = lStmt.executeUpdate();
				lStmt.close();
			} // End of if (liLocalResult >= 0)

			//
			// Fourth, SITEADDRESS
			//
			if (liLocalResult >= 0 && aRequest.getToSite() != null) {
				// The three site steps run only when the request has a to-site. SITEADDRESS goes
				// before ADDRESS and SITE, which it references.
				lStmt = dbConnection.prepareStatement(lSiteAddressQry);
				lStmt.setLong(1, aRequest.getToSite().getId());

				liLocalResult = lStmt.executeUpdate();
				lStmt.close();
			} // End of if (liLocalResult >= 0 && aRequest.getToSite() != null)

			//
			// Fifth, ADDRESS
			//
			if (liLocalResult >= 0 && aRequest.getToSite() != null && aRequest.getToSite().getAddress() != null) {
				lStmt = dbConnection.prepareStatement(lAddressQry);
				lStmt.setLong(1, aRequest.getToSite().getAddress().getId());

				liLocalResult = lStmt.executeUpdate();
				lStmt.close();
			} // End of if (liLocalResult >= 0 && aRequest.getToSite() != null && aRequest.getToSite().getAddress() != null)

			//
			// Six, SITE
			//
			if (liLocalResult >= 0 && aRequest.getToSite() != null) {
				lStmt = dbConnection.prepareStatement(lSiteQry);
				lStmt.setLong(1, aRequest.getToSite().getId());

				liLocalResult = lStmt.executeUpdate();
				lStmt.close();
			} // End of if (liLocalResult >= 0 && aRequest.getToSite() != null)

			//
			// Seventh, CONTACTADDRESS for TOCONTACT
			//
			if (liLocalResult >= 0 && aRequest.getToContact() != null && aRequest.getToContact().getAddress() != null) {
				lStmt = dbConnection.prepareStatement(lContactAddrQry);
				lStmt.setLong(1, aRequest.getToContact().getAddress().getId());
				liLocalResult = lStmt.executeUpdate();
				lStmt.close();
			} // End of if (liLocalResult >= 0 && aRequest.getToContact() != null && aRequest.getToContact().getAddress() != null)

			//
			// Ninth, CONTACT for the delivery person
			//
			if (liLocalResult >= 0) {
				lStmt = dbConnection.prepareStatement(lContactQry);
				// This step has no null guard; it runs whenever the previous count is
				// non-negative.
				lStmt.setLong(1, aRequest.getdeliveryPersonId());
				liLocalResult = lStmt.executeUpdate();
				lStmt.close();
			} // End of if (liLocalResult >= 0)

			//
			// Seventh, PERSON for TOCONTACT
			//
			if (liLocalResult >= 0 && aRequest.getToContact() != null && aRequest.getToContact().getPerson() != null) {
				lStmt = dbConnection.prepareStatement(lPersonQry);
				lStmt.setLong(1, aRequest.getToContact().getPerson().getId());
				liLocalResult = lStmt.executeUpdate();
				lStmt.close();
			} // End of if (liLocalResult >= 0 && aRequest.getToContact() != null && aRequest.getToContact().getPerson() != null)

			//
			// Eight, CONTACTADDRESS for FROMCONTACT
			//
			if (liLocalResult >= 0 && aRequest.getFromContact() != null && aRequest.getFromContact().getAddress() != null) {
				// This reuses the CONTACTADDRESS text from the to-contact step. For the
				// from-contact the order is CONTACTADDRESS, CONTACT, ADDRESS, then PERSON.
				lStmt = dbConnection.prepareStatement(lContactAddrQry);
				lStmt.setLong(1, aRequest.getFromContact().getAddress().getId());
				liLocalResult = lStmt.executeUpdate();
				lStmt.close();
			} // End of if (liLocalResult >= 0 && aRequest.getFromContact() != null && aRequest.getFromContact().getAddress() != null)

			//
			// Ninth, CONTACT from FROMCONTACT
			//
			if (liLocalResult >= 0 && aRequest.getFromContact() != null) {
				lStmt = dbConnection.prepareStatement(lContactQry);
				lStmt.setLong(1, aRequest.getFromContact().getId());
				liLocalResult = lStmt.executeUpdate();
				lStmt.close();
			} // End of if (liLocalResult >= 0 && aRequest.getFromContact() != null)

			//
			// Fifth, ADDRESS FROMCONTACT
			//
			if (liLocalResult >= 0 && aRequest.getFromContact() != null && aRequest.getFromContact().getAddress() != null) {
				lStmt = dbConnection.prepareStatement(lAddressQry);
				lStmt.setLong(1, aRequest.getFromContact().getAddress().getId());

				liLocalResult = lStmt.executeUpdate();
				lStmt.close();
			} // End of if (liLocalResult >= 0 && aRequest.getFromContact() != null && aRequest.getFromContact().getAddress() != null)

			//
			// Seventh, PERSON for FROMCONTACT
			//
			if (liLocalResult >= 0 && aRequest.getFromContact() != null && aRequest.getFromContact().getPerson() != null) {
				lStmt = dbConnection.prepareStatement(lPersonQry);
				lStmt.setLong(1, aRequest.getFromContact().getPerson().getId());
				liLocalResult = lStmt.executeUpdate();
				lStmt.close();
			} // End of if (liLocalResult >= 0 && aRequest.getFromContact() != null && aRequest.getFromContact().getPerson() != null)

			//
			// Tenth, SPECIFICNEEDSREQUEST
			// Where ID = SNRID.
			//
			if (liLocalResult >= 0) {
				// The request row goes last, after every row that refers to it by SNRREQUESTID.
				lStmt = dbConnection.prepareStatement(lSpecificNeedsQry);
				lStmt.setLong(1, aRequest.getId());
				liLocalResult = lStmt.executeUpdate();
				lStmt.close();
			} // End of if (liLocalResult >= 0)

			//
			// If all goes well (liLocalResult >= 0), commit.
			// Else, rollback.
			//
			if (liLocalResult >= 0) {
				// Explicit commit and rollback rely on auto-commit being off. JDBC throws on
				// commit in auto-commit mode, and that exception lands in the catch below.
				dbConnection.commit();
			} else {
				dbConnection.rollback();
			} // End of if (liLocalResult >= 0)




		} catch (Exception e) {
			// On an exception, neither commit nor rollback is issued here. The exception is queued
			// in vSNRExceptions for the caller to inspect.
			SNRSaveException sSE = new SNRSaveException("delete SNR Request", e);
			this.vSNRExceptions.add(sSE);
			lSMsg = "deleteRequest -- General exception in " + getClass().getName() + ": " + e.toString();
    		logger.log(Level.SEVERE, lSMsg);
    		e.printStackTrace();
		} finally {

			// Each step closes its own statement. This only catches the one still open when an
			// exception was thrown.
			try {
				if (lStmt != null) {
					lStmt.close();
					lStmt = null;
				} // End of if (lStmt != null)
			} catch (SQLException e) {
				// Finally
			}
		} // End of try-catch

		if (liLocalResult >= 0) {
			lbResult = true;
		} else {
			// Else, just return false.
			lbResult = false;
		} // End of if (liLocalResult >= 0)

		return lbResult;

	}

	/////////////////////////////////////////////////////////////////////

	public int deleteRequestLineItems(SNRequestLineItem aRequestLineItem, long aIncidentId, long aCogId) {

		// Returns the number of rows deleted: 0 when no row matches all four keys, or -1 on any
		// exception, which is also queued in vSNRExceptions. Nothing is committed here, so with
		// auto-commit off the delete stays pending until the connection is committed.
		int liResult = 0;
		PreparedStatement lStmt = null;
		String lSMsg = "";

		String lReqLineItemsQry = " DELETE FROM "
								+ " REQUESTLINEITEM "
								+ " WHERE "
								+ " ID = ? "
								+ "   AND SNRREQUESTID  = ? "
								+ "   AND INCIDENTID = ? "
								+ "   AND COGID = ? ";

		try {

			// Use the class level connection
			if (dbConnection == null || dbConnection.isClosed())
				dbConnection = this.getConnection();

			//
			// Delete the REQUESTLINEITEM record
			//
			lStmt = dbConnection.prepareStatement(lReqLineItemsQry);
			// The request id comes from the line item, while incident and COG come from the
			// arguments.
			lStmt.setLong(1, aRequestLineItem.getId());
			lStmt.setLong(2, aRequestLineItem.getRequestId());
			lStmt.setLong(3, aIncidentId);
			lStmt.setLong(4, aCogId);
			liResult = lStmt.executeUpdate();
			lStmt.close();

		} catch (SQLException e) {
			liResult = -1;
			SNRSaveException sSE = new SNRSaveException("delete SNR Request Line Items", e);
			this.vSNRExceptions.add(sSE);
			lSMsg = "deleteRequestLineItem -- SQL exception in " + getClass().getName() + ": " + e.toString();
    		logger.log(Level.SEVERE, lSMsg);
    		e.printStackTrace();
		} catch (Exception e) {
			liResult = -1;
			SNRSaveException sSE = new SNRSaveException("delete SNR Request Line Items", e);
			this.vSNRExceptions.add(sSE);
			lSMsg = "deleteRequestLineItem -- General exception in " + getClass().getName() + ": " + e.toString();
    		logger.log(Level.SEVERE, lSMsg);
    		e.printStackTrace();
		} finally {

			try {
				if (lStmt != null) {
					lStmt.close();
					lStmt = null;
				} // End of if (lStmt != null)
			} catch (SQLException e) {
				// Finally
			}

		} // End of try-catch

		return liResult;

	}

	/////////////////////////////////////////////////////////////////////

	public Vector getPostedToCOGs(long aPostedRecordID, long aCurrIncidentVersion, long aBaseIncidentVersion) {

		// Returns the COGs the record was posted to in its newest post version. When the two
		// incident versions differ, the owning COG is added as well. The result is empty when
		// nothing matches. On an exception it holds whatever was collected before the failure.
		int liResult = 0;
		PreparedStatement lStmt = null;
		ResultSet lRS = null;
		long lTempLong = -1;
		long lCOGID = 0;
		Vector lvCOGs = new Vector();

		// The subquery keeps only items from the highest postRecordVersionNum for this record;
		// archived items are excluded.
		String lCOGQry = "SELECT a.id, a.name "
						+ " FROM CMISOperationsGroup a, PostStatusItem b "
						+ " WHERE b.postRecordId = ? "
						+ " AND b.isArchived = 0 "
						+ " AND a.id = b.postedToCogId "
						+ "  AND b.postRecordVersionNum in ( "
						+ " SELECT max( postRecordVersionNum ) "
						+ " FROM PostStatus "
						+ " WHERE postRecordId = b.postRecordId )";

		//
		// Looks up the COG that owns the incident
		//
		String lIncidentQry = "SELECT a.id, a.name "
									+ " FROM CMISOperationsGroup a, Incident b "
									+ " WHERE a.id = b.cogId "
									+ "   AND b.id = ? ";


		try {



			// A new connection is always obtained here, replacing dbConnection. The delete methods
			// reuse dbConnection only when it is non-null and not closed.
			dbConnection = this.getConnection();

			lStmt = dbConnection.prepareStatement(lCOGQry);
			lStmt.setLong(1, aPostedRecordID);

			lRS = lStmt.executeQuery();
			while (lRS.next()) {
				lCOGID = lRS.getLong(1);
				String lName = lRS.getString(2);

				TIESimpleCOG lSimpleCOG = new TIESimpleCOG(lCOGID, lName);
				lvCOGs.add(lSimpleCOG);
			}

			//
			// cleanup
			//
			lRS.close();
			lStmt.close();

			//
			// When the current and base incident versions differ,
			// the owning COG is also included in the return Vector
			//

			if (aCurrIncidentVersion != aBaseIncidentVersion) {

				lStmt = dbConnection.prepareStatement(lIncidentQry);
				// The posted record id is bound as the incident id. There is no duplicate check,
				// so an owning COG that was also posted to appears twice in the result.
				lStmt.setLong(1, aPostedRecordID);
				lRS = lStmt.executeQuery();
				if (lRS.next()) {
					lCOGID = lRS.getLong(1);
					String lName = lRS.getString(2);
					TIESimpleCOG lSimpleCOG = new TIESimpleCOG(lCOGID, lName);
					lvCOGs.add(lSimpleCOG);
				}
			} // End of if (aCurrIncidentVersion != aBaseIncidentVersion)


		} catch (Exception e) {
			String lSMsg = "getPostedToCOGs -- General exception in " + getClass().getName() + ": " + e.toString();
    		logger.log(Level.SEVERE, lSMsg);
    		e.printStackTrace();
		} finally {

			if (lRS != null) {
				try {
					lRS.close();
					lRS = null;
				} catch (SQLException f) {
					// Finally
				}
			} // End of if (lRS != null)
			if (lStmt != null) {
				try {
					lStmt.close();
					lStmt = null;
				} catch (SQLException f) {
					// Finally
				}
			} // End of if (lStmt != null)

			// When mbCloseConnection is true, the class level connection is handed to
			// DatabaseManager.closeConnection even after an exception.
			if (mbCloseConnection)
				DatabaseManager.closeConnection(dbConnection);
		} // End of try-catch

		return lvCOGs;

	}


}
