package org.drarimex.common.service.tie.snr;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.service.tie.TIEDataServer;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.common.tie.snr.SNReply;
import org.drarimex.common.tie.snr.SNReplyLineItem;
import org.drarimex.common.tie.snr.SNRequest;
import org.drarimex.common.tie.snr.SNRequestLineItem;

/**
 * Persists specific needs requests (SNRs) through the dbConnection field, which each public method
 * sets to a fresh connection and closes before returning.
 */
public class SNRDataServer  {

	private Connection dbConnection;

	private Logger logger = Logger.getLogger("CMIS");

	private TIEDataServer tieDataServer = new TIEDataServer();	

	private boolean	mbCloseConnection = true;

	/**
	 * Replaced at the start of every updateSNRequest call, so it only holds failures from the
	 * latest update.
	 */
	Vector vSNRExceptions = new Vector();
	
	/**
	 * Update or insert an SNRequest using the information provided, together with its requestor and
	 * deliver-to contacts, the deliver-to site and its line items and reply line items.
	 * @param incidentId - ID of the incident that the SNR applies to
	 * @param snrCogId - COG ID of the SNR record
	 * @param lPostedVersion - posted incident version number
	 */
	public boolean updateSNRequest(
		long incidentId, 
		long snrCogId, 
		long lPostedVersion, 
		SNRequest request) {
		
		PreparedStatement statement = null;
		int result = 0;
		boolean bResult = false;

		vSNRExceptions = new Vector();

		try {
			
			// save connection
			dbConnection = getConnection();

			String SQL_INSERT = "insert into SPECIFICNEEDSREQUEST ("
				+ " ID, "
		        + " INCIDENTID, "
		        + " COGID, "
		        + " VERSIONNUMBER, "
		        + " SNRNUMBER, "
		        + " SNRPRIORITYID, "
		        + " SNRPRIORITYCOGSOURCEID, "
		        + " SNRSTATUSID, "
		        + " SNRSTATUSCOGSOURCEID, "
		        + " TRANSPORTATIONINSTRUCTIONS, "
		        + " CREATEDATE, "
		        + " LASTUPDATEDATE, "
		        + " SPECIALINSTRUCTIONS, "
		        + " DEPLOYMENTINSTRUCTIONS, "
		        + " POSTEDINCIDENTVERSIONNUM, "
		        + " ACTIVEPOSTFLAG, "
		        + " ATTENTIONTO, "
		        + " LASTSENTDATE, "
		        + " REQUESTPERSONID, "
		        + " DELIVERYPERSONID, "
		        + " DELIVERYSITEID"
			+ " ) values ("
		        + "  ?,"
		        + " ?,"
		        + " ?,"
		        + " ?,"
		        + " ?,"
		        + " ?,"
		        + " ?,"
		        + " ?,"
		        + " ?,"
		        + " ?,"
		        + " ?,"
		        + " ?,"
		        + " ?,"
		        + " ?,"
		        + " ?,"
		        + " ?,"
		        + " ?,"
		        + " ?,"
		        + " ?,"
		        + " ?,"
		        + " ?"
		       +  " )";
			
			String SQL_UPDATE = "update SPECIFICNEEDSREQUEST set " 
		        + " VERSIONNUMBER = ?, " 
		        + " SNRNUMBER = ?, " 
		        + " SNRPRIORITYID = ?, " 
		        + " SNRPRIORITYCOGSOURCEID = ?, " 
		        + " SNRSTATUSID = ?, " 
		        + " SNRSTATUSCOGSOURCEID = ?, " 
		        + " TRANSPORTATIONINSTRUCTIONS = ?, " 
		        + " CREATEDATE = ?, " 
		        + " LASTUPDATEDATE = ?, " 
		        + " SPECIALINSTRUCTIONS = ?, " 
		        + " DEPLOYMENTINSTRUCTIONS = ?, " 
		        + " POSTEDINCIDENTVERSIONNUM = ?, " 
		        + " ACTIVEPOSTFLAG = ?, " 
		        + " ATTENTIONTO = ?, " 
		        + " REQUESTPERSONID = ?, " 
		        + " DELIVERYPERSONID = ?, " 
		        + " DELIVERYSITEID = ? " 
			+ " where "
		        + " ID = ? and " 
		        + " INCIDENTID = ? and " 
		        + " COGID = ? ";
	
			// Update first and insert only when no row matched. Parameters 1 to 17 follow the SET
			// list, and 18 to 20 are the ID, incident and COG key.
			statement = dbConnection.prepareStatement(SQL_UPDATE);
	
			statement.setLong(1, request.getversionNumber());
			statement.setString(2, request.getsnrNumber());
			statement.setLong(3, request.getsnrpriority().getId());
			statement.setLong(4, request.getsnrpriority().getCogSourceId());
			statement.setLong(5, request.getSnrStatus().getId());
			statement.setLong(6, request.getSnrStatus().getCogSourceId());
			statement.setString(7, request.gettransportationInstructions());
			statement.setTimestamp(8, new Timestamp(request.getcreateDate().getTime()));
			statement.setTimestamp(9, new Timestamp(request.getlastUpdateDate().getTime()));
			statement.setString(10, request.getspecialInstructions());
			statement.setString(11, request.getdeploymentInstructions());
			statement.setLong(12, lPostedVersion);
			statement.setInt(13, request.getactivePostFlag());			
			// A negative deliver-to COG ID is stored as NULL in ATTENTIONTO. The same value is
			// reused for the insert below.
			long lToCOGId = request.getDeliverToCOG().getId();
			if(lToCOGId >= 0) {			
				statement.setLong(14, lToCOGId);
			}
			else {
				statement.setNull(14, Types.NUMERIC);			
			}			
			statement.setLong(15, request.getrequestPersonId());
			statement.setLong(16, request.getdeliveryPersonId());
			statement.setLong(17, request.getdeliverySiteId());

			statement.setLong(18, request.getId());
			statement.setLong(19, incidentId);
			statement.setLong(20, snrCogId);

			logger.log(Level.FINE, "Updating SNR: " + request.getId() + ", incident id = " + incidentId + ", snr COG ID = " + snrCogId + " AND LAST UPDATE DATE = " + new SimpleDateFormat().format(request.getlastUpdateDate()), TIEConstants.getDateFormat());
			result = statement.executeUpdate();

			// No row with this ID, incident and COG exists yet, so the request is inserted with
			// the same values.
			if(result == 0 ) {
				// if not already saved, insert the new object.

				statement = dbConnection.prepareStatement(SQL_INSERT);
				
				statement.setLong(1, request.getId());
				statement.setLong(2, incidentId);
				statement.setLong(3, snrCogId);
				statement.setLong(4, request.getversionNumber());
				statement.setString(5, request.getsnrNumber());
				statement.setLong(6, request.getsnrpriority().getId());
				statement.setLong(7, request.getsnrpriority().getCogSourceId());
				statement.setLong(8, request.getSnrStatus().getId());
				statement.setLong(9, request.getSnrStatus().getCogSourceId());
				statement.setString(10, request.gettransportationInstructions());
				statement.setTimestamp(11, new Timestamp(request.getcreateDate().getTime()));
				statement.setTimestamp(12, new Timestamp(request.getlastUpdateDate().getTime()));
				statement.setString(13, request.getspecialInstructions());
				statement.setString(14, request.getdeploymentInstructions());
				statement.setLong(15, lPostedVersion);
				statement.setInt(16, request.getactivePostFlag());				
				if(lToCOGId >= 0) {			
					statement.setLong(17, lToCOGId);
				}
				else {
					statement.setNull(17, Types.NUMERIC);			
				}			
				
				// a new record has not been sent yet
				statement.setTimestamp(18, new Timestamp(0));

				statement.setLong(19, request.getrequestPersonId());
				statement.setLong(20, request.getdeliveryPersonId());
				statement.setLong(21, request.getdeliverySiteId());

				result = statement.executeUpdate();
				
			}
			
			// Contacts, site and line items are written only when exactly one header row was
			// updated or inserted. Otherwise bResult stays false and no commit or rollback is
			// issued.
			if(result == 1) {

				// UPDATE AND INSERT THE ASSOCIATED PERSON/CONTACT/ADDRESS OBJECTS AT THIS LOCATION
				int iResult = 0;
				// Person and address are saved before the contact. Each is updated first and
				// inserted when the update touches no rows. Addresses are keyed by the SNR's COG
				// ID.
				if(request.getFromContact() != null && request.getFromContact().getPerson() != null) {
					
					logger.log(Level.FINE, "Attempting update of PERSON: " + request.getFromContact().getPerson());
					iResult = tieDataServer.updatePerson(dbConnection, request.getFromContact().getPerson());
	
					if(iResult == 0) {
						logger.log(Level.FINE, "Attempting INSERT of PERSON: " + request.getFromContact().getPerson());
						tieDataServer.insertPerson(dbConnection, request.getFromContact().getPerson());
					}
					
					logger.log(Level.FINE, "Attempting UPDATE of Address: " + request.getFromContact().getAddress());
					iResult = tieDataServer.updateAddress(dbConnection, request.getFromContact().getAddress(), snrCogId);
					
					if(iResult == 0) {
						logger.log(Level.FINE, "Attempting INSERT of Address: " + request.getFromContact().getAddress());
						logger.log(Level.FINER, "ADDRESS Address ID = " + request.getFromContact().getAddress().getId());
						tieDataServer.insertAddress(dbConnection, request.getFromContact().getAddress(), snrCogId);
					}
					
					IncidentInfo incidentInfo = new IncidentInfo();
					incidentInfo.setCogId(snrCogId);
					incidentInfo.setId(incidentId);
					
					iResult = tieDataServer.updateContact(dbConnection, incidentInfo, request.getFromContact());
					
					if(iResult == 0) {
						// The contact-address link is created only for a newly inserted contact.
						// An existing contact keeps its link.
						tieDataServer.insertContact(dbConnection, request.getFromContact());
						logger.log(Level.FINE, "CONTACT ADDRESS  Address ID = " + request.getFromContact().getAddress().getId());
						tieDataServer.insertContactAddress(dbConnection, request.getFromContact().getId(), request.getFromContact().getAddress().getId(), request.getFromContact().getCogId(), snrCogId);

					}
				}

				if(request.getToContact() != null && request.getToContact().getPerson() != null) {
					
					logger.log(Level.FINE, "Attempting update of DELIVER TO PERSON: " + request.getToContact().getPerson());
					iResult = tieDataServer.updatePerson(dbConnection, request.getToContact().getPerson());
	
					if(iResult == 0) {
						logger.log(Level.FINE, "Attempting INSERT of DELIVER TO PERSON: " + request.getToContact().getPerson());
						tieDataServer.insertPerson(dbConnection, request.getToContact().getPerson());
					}
					
					logger.log(Level.FINE, "Attempting UPDATE of Address: " + request.getToContact().getAddress());
					iResult = tieDataServer.updateAddress(dbConnection, request.getToContact().getAddress(), snrCogId);
					
					if(iResult == 0) {
						logger.log(Level.FINE, "Attempting INSERT of Address: " + request.getToContact().getAddress());
						logger.log(Level.FINER, "ADDRESS Address ID = " + request.getToContact().getAddress().getId());
						tieDataServer.insertAddress(dbConnection, request.getToContact().getAddress(), snrCogId);
					}
					
					IncidentInfo incidentInfo = new IncidentInfo();
					incidentInfo.setCogId(snrCogId);
					incidentInfo.setId(incidentId);
					
					iResult = tieDataServer.updateContact(dbConnection, incidentInfo, request.getToContact());
					
					if(iResult == 0) {
						tieDataServer.insertContact(dbConnection, request.getToContact());								
						logger.log(Level.FINE, "CONTACT ADDRESS  Address ID = " + request.getToContact().getAddress().getId());						
						tieDataServer.insertContactAddress(dbConnection, request.getToContact().getId(), request.getToContact().getAddress().getId(), request.getToContact().getCogId(), snrCogId);
					}
				}

				IncidentInfo incidentInfo = new IncidentInfo();
				incidentInfo.setCogId(snrCogId);
				incidentInfo.setId(incidentId);
								
				insertSite(request, request.getToSite());	
				
				// bResult is set true before the line items, and any failing line item or reply
				// line clears it. Commit or rollback is issued once, after all writes.
				bResult = true;
				
				// ****************************  UPDATE LINE ITEMS AND REPLY LINE ITEMS ******************************
				for(int i=0; i < request.getRequestLineItems().size(); i++) {
				
					SNRequestLineItem lineItem = (SNRequestLineItem) request.getRequestLineItems().get(i);
					
					boolean bLineResult = updateSNRequestLineItem(incidentId, snrCogId, lPostedVersion, request, lineItem);
					
					// Stops at the first failing line item, so the remaining items are not
					// attempted.
					if(!bLineResult) {
						bResult = false;
						break;
					}
					// update reply line items as well
				
					Enumeration e = lineItem.getReplyLineItems().elements();
					
					while(e.hasMoreElements()) {
						SNReplyLineItem replyLineItem = (SNReplyLineItem) e.nextElement();
						
						// Each reply line is pointed at this request's COG ID and at its parent
						// line item's ID before it is saved.
						replyLineItem.setSNRequestLineItemCogId(snrCogId);
						replyLineItem.setSNRequestLineItemId(lineItem.getId());
						
						SNReply replyHeader = replyLineItem.getReplyHeader();
						
						// only replies to this SNR are saved here
						if(replyLineItem.getType() == 0) { 
							
							updateSNReply(incidentId, snrCogId, lPostedVersion, request, replyHeader);
							// issue the insert/udpate
							bLineResult = updateSNReplyLineItem(incidentId, snrCogId, lPostedVersion, request, replyLineItem);
						}
						
						if(!bLineResult) {
							logger.log(Level.WARNING, "Error updating/inserting reply line item.");
							bResult = false;
							// This break leaves only the reply loop. Later line items are still
							// written, but bResult stays false, so the call ends in a rollback.
							break;
						}
						
							
					}
				} 	
				
				if(bResult) {
					logger.log(Level.FINE, "COMMITING SNR: " + request.getsnrNumber());
					dbConnection.commit();
				}
				else {
					logger.log(Level.FINE, "FAILED SAVING SNR!");
					dbConnection.rollback();
				}
			}
			
		}
		catch(Exception e) {
			// The failure is kept in vSNRExceptions for the caller and logged. No rollback is
			// issued here, and the connection is closed in finally.
			SNRSaveException se = new SNRSaveException("update SNR Request", e);	
			vSNRExceptions.add(se);
			String sMessage = "updateSNRequest -- General exception in " + this.getClass().getName() + ": " + e.toString();

			logger.log(Level.FINER, request.getId() + " / " + incidentId + " / " + snrCogId );			
			logger.log(Level.SEVERE, sMessage);
			e.printStackTrace();
		}
		finally {
			if(statement != null) try { statement.close(); } catch(SQLException eSQL) { }
			DatabaseManager.closeConnection(dbConnection);			
		}
		
		return bResult;
	}
	
	/**
	 * Send an SNRequest.  When the record belongs to the operator COG, the request is archived under a new
	 * version together with its contacts, site, line items and the operator's reply line items, and the
	 * last sent date is updated.  Otherwise only the operator's reply line items are sent.
	 * @param incidentId - ID of the incident that the SNR applies to
	 * @param recordCogId - COG ID of the SNR record
	 * @param lPostedVersion - posted incident version number
	 * @param sendDate - date the request is sent
	 * @param lOperatorCogId - COG ID of the operator sending the request
	 */
	public boolean sendSNRequest(
		long incidentId, 
		long recordCogId, 
		long lPostedVersion, 
		SNRequest request,
		java.sql.Date sendDate,
		long lOperatorCogId) {
		
		PreparedStatement statement = null;
		int result = 0;
		boolean bResult = false;

		// The finally block sets this back to true before checking it, so the connection is closed
		// on every path.
		mbCloseConnection = false;

		try {
			
			// type 1 is an update response; the request itself is only archived and sent by its own COG
			if(recordCogId == lOperatorCogId && request.getType() != 1) {
				
				// The request object itself gets the new version and posted version. sendContact,
				// sendSite and the reply senders below read getpostedIncidentVersionNum from it.
				long lVersionNum = getNextVersion(incidentId, recordCogId, lPostedVersion, request);

				request.setversionNumber(lVersionNum);
				request.setPostedIncidentVersionNum(lPostedVersion);
				
				dbConnection = getConnection();

				// SNRVERSIONNUMBER takes the new version from getNextVersion, while VERSIONNUM
				// takes the posted incident version. With lVersionNum 3 and lPostedVersion 7, they
				// store 3 and 7.
				String SQL_INSERT_ARCHIVE = "insert into SPECIFICNEEDSREQUESTARC ("
					+ " ID, "
			        + " INCIDENTID, "
			        + " COGID, "
			        + " SNRVERSIONNUMBER, "
			        + " SNRNUMBER, "
			        + " SNRPRIORITYID, "
			        + " SNRPRIORITYCOGSOURCEID, "
			        + " SNRSTATUSID, "
			        + " SNRSTATUSCOGSOURCEID, "
			        + " TRANSPORTATIONINSTRUCTIONS, "
			        + " CREATEDATE, "
			        + " LASTUPDATEDATE, "
			        + " SPECIALINSTRUCTIONS, "
			        + " DEPLOYMENTINSTRUCTIONS, "
			        + " ACTIVEPOSTFLAG, "
			        + " ATTENTIONTO, "
			        + " LASTSENTDATE, "
			        + " REQUESTPERSONID, "
			        + " DELIVERYPERSONID, "
			        + " DELIVERYSITEID, "
			        + " VERSIONNUM, "
			        + " SNRSTATUSNAME, "
			        + " SNRPRIORITYNAME "
				+ " ) values ("
			        + "  ?,"
			        + " ?,"
			        + " ?,"
			        + " ?,"
			        + " ?,"
			        + " ?,"
			        + " ?,"
			        + " ?,"
			        + " ?,"
			        + " ?,"
			        + " ?,"
			        + " ?,"
			        + " ?,"
			        + " ?,"
			        + " ?,"
			        + " ?,"
			        + " ?,"
			        + " ?,"
			        + " ?,"
			        + " ?,"
			        + " ?,"
			        + " ?,"
			        + " ?"
			       +  " )";
							
				String sqlUpdateRequestStatement = "UPDATE SpecificNeedsRequest " + 
							" SET lastSentDate = ? " + 
							" WHERE id = ? " + 
							" AND cogId = ? " + 
							" AND incidentId = ? ";
				
				String sqlUpdateArchiveStatement = "UPDATE SpecificNeedsRequestArc " + 
							" SET lastSentDate = ? " + 
							" WHERE id = ? " + 
							" AND cogId = ? " + 
							" AND incidentId = ? ";
				 
				statement = dbConnection.prepareStatement(SQL_INSERT_ARCHIVE);
				logger.log(Level.FINE, "SENDING REQUEST: " + request.getId());
				logger.log(Level.FINE, "IncidentID: " + incidentId);
				logger.log(Level.FINE, "COGID: " + request.getCogId());
				logger.log(Level.FINE, "SNR VERSION NUM: " + request.getversionNumber());

				statement.setLong(1, request.getId());
				statement.setLong(2, incidentId);
				// The archive row uses request.getCogId() rather than recordCogId. Here the two
				// agree only if the request's COG ID was set to match.
				statement.setLong(3, request.getCogId());
				statement.setLong(4, lVersionNum);
				statement.setString(5, request.getsnrNumber());
				statement.setLong(6, request.getsnrpriority().getId());
				statement.setLong(7, request.getsnrpriority().getCogSourceId());
				statement.setLong(8, request.getSnrStatus().getId());
				statement.setLong(9, request.getSnrStatus().getCogSourceId());
				statement.setString(10, request.gettransportationInstructions());
				statement.setTimestamp(11, new Timestamp(request.getcreateDate().getTime()));
				statement.setTimestamp(12, new Timestamp(request.getlastUpdateDate().getTime()));
				statement.setString(13, request.getspecialInstructions());
				statement.setString(14, request.getdeploymentInstructions());
				statement.setInt(15, request.getactivePostFlag());			
				
				// deliver-to COG, null when not set
				long lToCog = request.getDeliverToCOG().getId();			
				if(lToCog >= 0) {			
					statement.setLong(16, lToCog);
				}
				else {
					statement.setNull(16, Types.NUMERIC);			
				}			

				// without a last sent date the current time is used
				Timestamp t = null;
				try {
					t = new Timestamp(request.getlastSentDate().getTime());
				}
				catch(NullPointerException nullPtr) {
					t = new Timestamp((new Date()).getTime());
				}
				
				statement.setTimestamp(17, t);
				statement.setLong(18, request.getrequestPersonId());
				statement.setLong(19, request.getdeliveryPersonId());
				statement.setLong(20, request.getdeliverySiteId());
				statement.setLong(21, lPostedVersion);
				statement.setString(22, request.getSnrStatus().getName());
				statement.setString(23, request.getsnrpriority().getName());

				result = statement.executeUpdate();
				
				// An insert reports the number of rows added, so any count that did not throw
				// counts as success.
				if(result >= 0) {
					logger.log(Level.FINER, "Sending SNR successful = " + result);
					
					bResult = true;

					mbCloseConnection = false;
					
					logger.log(Level.FINER, "Sending deliver to PERSON");

					logger.log(Level.FINEST, "To contact = " + request.getToContact());
					logger.log(Level.FINEST, "bResult = " + bResult);
					
					// Sending runs in a fixed order: deliver-to contact, deliver-to site,
					// requestor contact, line items, then reply lines. Each step runs only while
					// bResult is true, so the first failure skips the rest and leads to a
					// rollback.
					if(bResult && request.getToContact() != null) {
						bResult = sendContact(dbConnection, request, request.getToContact(), request.getpostedIncidentVersionNum());
						logger.log(Level.FINER, "Sending deliver to PERSON result = " + bResult);
					}
					
					logger.log(Level.FINER, "Sending deliver to SITE");
					if(bResult && request.getToSite() != null) {
						bResult = sendSite(dbConnection, request, request.getToSite(), request.getpostedIncidentVersionNum());
						logger.log(Level.FINER, "Sending deliver to SITE result = " + bResult);
					}
					
					logger.log(Level.FINER, "Sending requestor PERSON!");
					if(bResult && request.getFromContact() != null) {
						bResult = sendContact(dbConnection, request, request.getFromContact(), request.getpostedIncidentVersionNum());
						logger.log(Level.FINER, "Sending requestor PERSON result = " + bResult);
					}
					
					
					if(bResult && request.getRequestLineItems() != null && request.getRequestLineItems().size() > 0) {
						bResult = sendRequestLineItems(incidentId, lPostedVersion, request.getCogId(), request, lOperatorCogId, sendDate);
					}
					
					if(bResult && request.getReplyLineItems() != null && request.getReplyLineItems().size() > 0) {
						Vector vReplies = new Vector();	 
						vReplies = request.getReplyLineItems();
						
						for(int i=0; i < vReplies.size(); i++) {
							SNReplyLineItem line = (SNReplyLineItem) vReplies.get(i);
							SNReply r = line.getReplyHeader();
							
							// Only reply lines owned by the operator's COG are sent. Others leave
							// bResult unchanged.
							if(line.getCogId() == lOperatorCogId) {
								bResult = sendReplyLineItems(request, line.getSNReqeustLineItemId(), request.getpostedIncidentVersionNum(), line, sendDate);
							}
							
							if(!bResult){
								break;
							}								
						}						
					}					

					// bResult is set by each update in turn. The working record must match exactly
					// one row, then the archive at least one, since every archived version shares
					// the id, COG and incident.
					if(bResult) {
						logger.log(Level.FINE, "Updating last sent date in working record!");
						statement.close();
						statement = dbConnection.prepareStatement(sqlUpdateRequestStatement);
						statement.setTimestamp(1, new Timestamp(sendDate.getTime()));
						statement.setLong(2, request.getId());
						statement.setLong(3, request.getCogId());
						// The working record is keyed by request.getIncidentId(), not by the
						// incidentId argument.
						statement.setLong(4, request.getIncidentId());

						int iUpdates = statement.executeUpdate();
						if(iUpdates == 1) 
							bResult = true;
						else
							bResult = false;
						
						statement.close();
						statement = dbConnection.prepareStatement(sqlUpdateArchiveStatement);
						statement.setTimestamp(1, new Timestamp(sendDate.getTime()));
						statement.setLong(2, request.getId());
						statement.setLong(3, request.getCogId());
						statement.setLong(4, request.getIncidentId());	
						
						if(statement.executeUpdate() >= 1) 
							bResult = true;
						else
							bResult = false;
					}
					
					mbCloseConnection = true;
					logger.log(Level.FINE, "Update successful, completing transaction.");
				}
				else {
					logger.log(Level.FINE, "Sending SN Request failed = " + result);
				}	
				
				if(bResult) {
					logger.log(Level.FINE, "Issuing COMMIT on transaction.");
					dbConnection.commit();
				}
				else {
					logger.log(Level.FINE, "Issuing ROLLBACK on transaction.");
					dbConnection.rollback();
				}
			}
			else if(request.getType() == 1 && recordCogId != lOperatorCogId) {
				// if we get here we're sending out replies on behalf of another system
				Vector vReplies = new Vector();	 
				vReplies = request.getReplyLineItems();
				
				for(int i=0; i < vReplies.size(); i++) {
					SNReplyLineItem line = (SNReplyLineItem) vReplies.get(i);
					
					if(line.getCogId() == lOperatorCogId) {
						sendReplyLineItems(request, line.getSNReqeustLineItemId(), request.getpostedIncidentVersionNum(), line, sendDate);
					}
					
				}
				
				bResult = true;				
			}
			else {
				// Any other combination writes nothing and returns false. This covers the
				// operator's own record with type 1, and another COG's record with a type other
				// than 1.
				System.out.println("A send condition was reached that should not occur.  SNR Type = " + request.getType() + " with operator COG ID = " + lOperatorCogId + " and record cog ID = " + recordCogId );
			}
		
			mbCloseConnection = true;
		}
		catch(Exception e) {
			String sMessage = "sendSNRequest -- General exception in " + this.getClass().getName() + ": " + e.toString();
			logger.log(Level.SEVERE, sMessage);
			
			e.printStackTrace();
		}
		finally {
			
			// Forced to true, so the check below always closes the connection.
			mbCloseConnection = true;
			
			if(statement != null) try { statement.close(); } catch(SQLException eSQL) { }
			if(mbCloseConnection)
				DatabaseManager.closeConnection(dbConnection);			
		}
		
		return bResult;
	}
}
