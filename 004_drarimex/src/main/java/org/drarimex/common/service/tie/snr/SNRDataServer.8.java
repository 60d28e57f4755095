package org.drarimex.common.service.tie.snr;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.client.component.common.CountryRecord;
import org.drarimex.common.tie.Address;
import org.drarimex.common.tie.Contact;
import org.drarimex.common.tie.ContactRole;
import org.drarimex.common.tie.ContactUsage;
import org.drarimex.common.tie.Person;
import org.drarimex.common.tie.PersonType;
import org.drarimex.common.tie.Position;
import org.drarimex.common.tie.StateCode;
import org.drarimex.common.tie.TIESimpleCOG;
import org.drarimex.common.tie.UnitOfMeasure;
import org.drarimex.common.tie.snr.SNReply;
import org.drarimex.common.tie.snr.SNReplyLineItem;
import org.drarimex.common.tie.snr.SNRequest;

/**
 * Reads and writes the archive tables of specific-needs requests and replies. Every method uses
 * the caller's Connection and closes only its own statements and result sets.
 */
public class SNRDataServer
{
	/** Standard logger */
	private Logger logger = Logger.getLogger("CMIS");

	/**
	 * Returns the latest version of each reply line item for one request, with its reply header
	 * attached. Each line item is typed as sent or received relative to operatorCogId. The list is
	 * empty when nothing matches or on error.
	 */
	public Vector getSentSNReplyLineItems(Connection dbConn, long requestId, long incidentId, long cogId, long incidentVersion, long operatorCogId)
	{
		// Column positions are read by index below, so reordering or inserting columns breaks the
		// reads. UNITSCOGSOURCEID is listed twice (22 and 26), so 27 is UNITSNAME and 28 is the
		// group name. Only line items tied to request line items of requestId are kept, and only
		// the highest VERSIONNUM of each reply ID.
		String query = "select DISTINCT SpecificNeedsReplyArc.ID, " +
						"SpecificNeedsReplyArc.SNRREPLYCOGID, " +
						"SpecificNeedsReplyArc.SNRREPLYVERSIONNUMBER, " +
						"SpecificNeedsReplyArc.SNRREPLYNUMBER, " +
						"SpecificNeedsReplyArc.INCIDENTID, " +
						"SpecificNeedsReplyArc.COGID, " +
						"SpecificNeedsReplyArc.VERSIONNUM, " +
						"SpecificNeedsReplyArc.SNRREQUESTID, " +
						"SpecificNeedsRequestArc.COGID, " +
						"SpecificNeedsReplyArc.CREATEDATE, " +
						"SpecificNeedsReplyArc.LASTUPDATEDATE, " +
						"SpecificNeedsReplyArc.REPLYCOMMENTS, " +
						"SpecificNeedsReplyArc.LASTSENTDATE, " +
						"SpecificNeedsReplyArc.REPLYPERSONID, " +
						"ReplyLineItemArc.ID, " +
						"ReplyLineItemArc.COGID, " +
						"ReplyLineItemArc.LINEITEMNUMBER, " +
						"ReplyLineItemArc.SNRREPLYID, " +
						"ReplyLineItemArc.SNRREQUESTLINEITEMID, " +
						"ReplyLineItemArc.QUANTITY, " +
						"ReplyLineItemArc.UNITSID, " +
						"ReplyLineItemArc.UNITSCOGSOURCEID, " +
						"ReplyLineItemArc.REMARKS, " +
						"ReplyLineItemArc.LINEITEMVERSIONNUMBER, " +
						"ReplyLineItemArc.REPLYPERSONID, " +
						"ReplyLineItemArc.UNITSCOGSOURCEID, " +
						"ReplyLineItemArc.UNITSNAME, " + "CMISOperationsGroup.Name " + " FROM " +
						"  SpecificNeedsReplyArc,  ReplyLineItemArc," +
						"  SpecificNeedsRequestArc," + "  CMISOperationsGroup " +
						" WHERE SpecificNeedsReplyArc.ID = ReplyLineItemArc.SNRReplyId " +
						" AND CMISOperationsGroup.id = SpecificNeedsReplyArc.SNRReplyCOGId " +
						" AND SpecificNeedsReplyArc.SNRREQUESTID = SpecificNeedsRequestArc.ID " +
						" AND ReplyLineItemArc.SNRREQUESTLINEITEMID IN ( " +
						"  select id FROM RequestLineItemArc WHERE SNRRequestId = ?" + " ) " +
						" AND SpecificNeedsReplyArc.VERSIONNUM = ( " +
						" SELECT MAX( VERSIONNUM ) FROM SPECIFICNEEDSREPLYARC b WHERE " +
						" SPECIFICNEEDSREPLYARC.ID = b.id )";
		Vector vec = new Vector();
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			if( (dbConn == null) || (dbConn.isClosed()) ) {
				dbConn = getConnection();
			}
			ps = dbConn.prepareStatement(query);

			logger.log(Level.FINE, "Retrieve REPLY Line Items Query = " + query);

			logger.log(Level.FINER, "incident id = " + incidentId);
			logger.log(Level.FINER, " cog id = " + cogId);
			logger.log(Level.FINER, " request id " + requestId);

			ps.setLong(1, requestId);
			rs = ps.executeQuery();

			while(rs.next()) {
				SNReply header = new SNReply();
				SNReplyLineItem rLineItem = new SNReplyLineItem();
				header.setId(rs.getLong(1));
				header.setCogId(rs.getLong(2));
				header.setVersionNumber(rs.getLong(3));
				header.setSNReplyNumber(rs.getString(4));
				// CREATEDATE is not guarded like the two dates below. A null here ends the loop
				// through the outer catch, and the rows gathered so far are returned.
				header.setCreateDate(new java.sql.Date((rs.getTimestamp(10)).getTime()));
				// getTimestamp returns null for a null column, so getTime() throws. The catch
				// stores time 0 (the epoch) in place of a missing date.
				try {
					header.setLastUpdateDate(new java.sql.Date((rs.getTimestamp(11)).getTime()));
				}
				catch(NullPointerException npe) {
					header.setLastUpdateDate(new java.sql.Date(0));
				}
				header.setComments(rs.getString(12));
				try {
					header.setLastSentDate(new java.sql.Date((rs.getTimestamp(13)).getTime()));
				}
				catch(NullPointerException ne) {
					header.setLastSentDate(new java.sql.Date(0));
				}
				header.setReplyPersonId(rs.getLong(14));
				rLineItem.setId(rs.getLong(15));
				rLineItem.setCogId(rs.getLong(16));
				rLineItem.setLineItemNumber(rs.getString(17));
				rLineItem.setSNReplyId(rs.getLong(18));
				rLineItem.setSNRequestLineItemId(rs.getLong(19));
				// Column 9 is the COGID of the request header, used as the requesting COG of the
				// line item.
				rLineItem.setSNRequestLineItemCogId(rs.getLong(9));
				rLineItem.setQuantity(rs.getFloat(20));
				UnitOfMeasure u = new UnitOfMeasure();
				u.setId(rs.getLong(21));
				u.setCogSourceId(rs.getLong(22));
				u.setName(rs.getString(27));
				rLineItem.setUnitOfMeasure(u);
				//get name from CMISOperationsGroup
				String cogName = rs.getString(28);
				// The replying COG id comes from SNRREPLYCOGID. The join makes it equal to
				// CMISOperationsGroup.id, so it matches the name read from column 28.
				rLineItem.setReplyingCOG(new TIESimpleCOG(header.getCogId(),cogName));
				rLineItem.setRemarks(rs.getString(23));
				rLineItem.setLineItemVersionNumber(rs.getLong(24));
				rLineItem.setReplyPersonId(rs.getLong(25));
				System.out.println("SETTING REPLY LINE ITEM TYPE AS SENT!  "+rLineItem.getId());
				System.out.println("OPERATOR COG = "+operatorCogId);
				System.out.println("RETRIEVING COG = "+cogId);
				System.out.println("REQUESTING COG = "+rLineItem.getSNRequestLineItemCogId());
				System.out.println("REPLYING COG = "+rLineItem.getReplyingCOG().getId());							
				// Type 1 marks a reply made by the operator's own COG. Type 2 marks one received
				// from another COG.
				if (rLineItem.getReplyingCOG().getId() == operatorCogId) { 
					System.out.println("SEtting reply as SENT type.");
					rLineItem.setType(1);
				}
				else if (rLineItem.getReplyingCOG().getId() != operatorCogId) {
					System.out.println("SEtting reply as RECEIVED type.");
					rLineItem.setType(2);
				}
				
				rLineItem.setReplyHeader(header);
				vec.add(rLineItem);
			}

			

		} catch (Exception e) {
			String msg = "getSNReplyLineItems -- General exception in "
			+ this.getClass().getName()+": "+e.toString();
			logger.log(Level.SEVERE,msg);
			e.printStackTrace();
		}finally{
			// Only the result set and statement are closed here. The connection stays open for the
			// caller.
			if(rs != null) {
				try { rs.close(); } catch(SQLException sqle2) {}
			}
			if(ps != null) {
				try { ps.close(); } catch(SQLException sqle) {}
			}
		} 

		logger.log(Level.FINE,"Returning " + vec.size()
		+ " sent/incoming line items for SNR: "+requestId);
		return vec;
	}

	/**
	* Insert an Address into the database without closing the database 
	* connection.  The Address is defining a request contact's address.
	* @param dbConn The database connection.
	* @param snr The specific needs request for which this contact address is being sent.
	* @param version The incident version sent to the operator.
	* @param cogId The COG ID of the operator for which this contact's address is being sent.
	* @param a The address to send.
	* @return    A boolean value indicating success.
	*/
	public boolean sendAddress(Connection dbConn, SNRequest snr, long version,
	long cogId, Address a)
	{
		boolean status = false;
		PreparedStatement stmt = null;
		String query = "";
		int rowsAffected= 0;
		query = new String(
		"INSERT INTO RequestAddressArc ( "
		+ "requestId, "
		+ "snrVersionNumber, "
		+ "incidentId, "
		+ "cogId, "
		+ "versionNum, "
		+ "addressId, "
		+ "addressLine1, "
		+ "addressLine2, "
		+ "city, "
		+ "stateCode, "
		+ "zip, "
		+ "country, "
		+ "isLocatable, "
		+ "latitudeCoordinate, "
		+ "longitudeCoordinate, "
		+ "crossStreets ) "
		+ "VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
		+ "?, ?, ?, ?, ?, ? )");
		try
		{
			stmt = dbConn.prepareStatement(query);
			// The counter binds values in the order of the column list above, so the two lists
			// must change together.
			int param = 1;
			stmt.setLong(param++,snr.getId());
			stmt.setLong(param++,snr.getversionNumber());
			stmt.setLong(param++,snr.getIncidentId());
			stmt.setLong(param++,cogId);
			stmt.setLong(param++,version);
			stmt.setLong(param++,a.getId());
			stmt.setString(param++,a.getAddressLine1());
			stmt.setString(param++,a.getAddressLine2());
			stmt.setString(param++,a.getCity());
			// A null state code or country throws here. The generic catch below turns that into a
			// false return.
			stmt.setString(param++,a.getStateCode().getCode());
			stmt.setString(param++,a.getZip());
			stmt.setString(param++,a.getCountry().toString());
			// Locatable is stored as 1 or 0. getSentAddress reads only 1 as true.
			Integer location = new Integer(a.isLocatable()?1:0);
			stmt.setInt(param++,location.intValue());
			stmt.setDouble(param++,a.getLatitudeCoordinate());
			stmt.setDouble(param++,a.getLongitudeCoordinate());
			stmt.setString(param++,a.getCrossStreets());

			rowsAffected = stmt.executeUpdate();

			// True only when the insert wrote at least one row.
			status = (rowsAffected > 0) ? true : false;
		}
		catch(SQLException sqe)
		{
			status = false;
			logger.log(Level.WARNING,
			"sendAddress() query execution failed. Exception = "
			+ sqe);
		}
		catch(Exception e)
		{
			status = false;
			logger.log(Level.WARNING,
			"sendAddress() query execution failed. Exception = "
			+ e);
		}
		finally
		{
			if(stmt != null)
			{
				try { stmt.close(); } catch (SQLException e) {}
			}
		}
		return status;
	}
	
	/**
	 * Rebuilds a contact from the archive, keyed by request id, request version, incident id,
	 * request COG, incident version and contact id. Returns null when no contact row matches or
	 * the first query fails.
	 */
	public Contact getSentContact(Connection dbConn, SNRequest request, long contactId, long incidentVersion)
	{
		Contact c = null;
		Person p = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		long addressId = 0;
		
		String query = " SELECT "+
				" PERSONID, "+ // 1
				" PERSONCOGID, "+
				" POSITIONID, "+
				" POSITIONCOGID, "+
				" CONTACTUSAGEID, "+
				" CONTACTUSAGECOGSOURCEID, "+
				" CONTACTUSAGENAME, "+
				" CONTACTROLEID, "+
				" CONTACTROLECOGSOURCEID, "+
				" CONTACTROLENAME, " +
				" ISCOGCONTACT "+
				" FROM REQUESTCONTACTARC " +
				" WHERE requestId = ? "+ // 1
				"   AND snrVersionNumber = ? "+ // 2
				"   AND incidentId = ? "+ // 3
				"   AND cogId = ? "+ // 4
				"   AND versionNum = ? "+ // 5
				"   AND CONTACTID = ? "+ // 6
				"   AND CONTACTCOGID = ? ";// 7
				
		String prequery = " SELECT "+
				" PERSONTYPEID, "+ // 1
				" PERSONTYPECOGSOURCEID, "+ //2
				" PERSONTYPENAME, "+ //3
				" PREFIXNAME, "+ //4
				" FIRSTNAME, "+ //5
				" MIDDLENAME, "+ //6
				" LASTNAME, " + //7
				" SUFFIXNAME, "+ //8
				" ISPUBLISHED  "+ 
				" FROM REQUESTPERSONARC " +
				" WHERE requestId = ? "+ // 1
				"   AND snrVersionNumber = ? "+ // 2
				"   AND incidentId = ? "+ // 3
				"   AND cogId = ? "+ // 4
				"   AND versionNum = ? "+ // 5
				"   AND personId = ? "+ // 6
				"   AND personCogId = ? "; // 7
				
		String posquery = "SELECT "+
			" orgId, "+
			" orgCogId, "+
			" title "+
		") "+
		" FROM REQUESTPOSITIONARC  "+
		" WHERE requestId = ? "+ // 1
		"   AND snrVersionNumber = ? "+ // 2
		"   AND incidentId = ? "+ // 3
		"   AND cogId = ? "+ // 4
		"   AND versionNum = ? "+ // 5
		"   AND personId = ? "+ // 6
		"   AND personCogId = ? "+ // 7
		"   AND positionID = ? "+ // 8
		"   AND positionCogId = ? "; // 9
		
		String addressQuery = "SELECT "
			+ " ADDRESSID "
			+ " FROM REQUESTCONTACTADDRESSARC "
			+ " WHERE REQUESTID = ? "
			+ " AND SNRVERSIONNUMBER = ? "
			+ " AND INCIDENTID = ? "
			+ " AND COGID = ? "
			+ " AND VERSIONNUM = ? "
			+ " AND CONTACTID = ? "
			+ " AND CONTACTCOGID = ? ";
			
		try
		{
			if( (dbConn == null) || (dbConn.isClosed()) ) {
		   		dbConn = getConnection();
		   	}
			ps = dbConn.prepareStatement(query);
			
			logger.log(Level.FINEST, "SNR ID: " + request.getId());
			logger.log(Level.FINEST, "Incident ID: " + request.getIncidentId());
			logger.log(Level.FINEST, "COG ID: " + request.getCogId());
			logger.log(Level.FINEST, "incidentVersion: " + incidentVersion);
			logger.log(Level.FINEST, "SNR Version: " + request.getversionNumber());
			
			ps.setLong(1,request.getId());
			ps.setLong(2,request.getversionNumber());
			ps.setLong(3,request.getIncidentId());
			ps.setLong(4,request.getCogId());
			ps.setLong(5,incidentVersion);
			ps.setLong(6,contactId);
			// CONTACTCOGID is bound to the request's COG id, so only contacts archived under the
			// requesting COG match.
			ps.setLong(7,request.getCogId());
		
			rs = ps.executeQuery();	
			if(rs.next()) {
				c = new Contact();
				c.setId(contactId);
				c.setCogId(request.getCogId());
				p = new Person();
				p.setId(rs.getLong(1));
				p.setCogId(rs.getLong(2));
				Position tiePosition = new Position();
				tiePosition.setId(rs.getLong(3));
				tiePosition.setCogId(rs.getLong(4));
				c.setPosition(tiePosition);
				c.setPerson(p);
				ContactUsage usage = new ContactUsage();
				usage.setId(rs.getLong(5));
				usage.setCogSourceId(rs.getLong(6));
				usage.setName(rs.getString(7));
				c.setContactUsage(usage);
				ContactRole role = new ContactRole();
				role.setId(rs.getLong(8));
				role.setCogSourceId(rs.getLong(9));
				role.setName(rs.getString(10));
				c.setContactRole(role);
			}
			
			// Closed before the variables are reused for the next query. The finally block closes
			// only the last statement and result set assigned.
			rs.close();
			ps.close();
			
			// The person is looked up only when a contact row exists, and the address only when a
			// person row exists. With no person row, the contact is returned with only its ids,
			// usage and role filled in.
			if (c != null) {
				ps = dbConn.prepareStatement(prequery);
		   		ps.setLong(1,request.getId());
		   		ps.setLong(2,request.getversionNumber());
		   		ps.setLong(3,request.getIncidentId());
		   		ps.setLong(4,request.getCogId());
		   		ps.setLong(5,incidentVersion);
		   		ps.setLong(6,p.getId());
		   		ps.setLong(7,p.getCogId());
		   		rs = ps.executeQuery();
		   		if(rs.next()) {
		   			PersonType pType = new PersonType();
		   			pType.setId(rs.getLong(1));
		   			pType.setCogSourceId(rs.getLong(2));
		   			pType.setName(rs.getString(3));
		   			p.setPrefixName(rs.getString(4));
					p.setFirstName(rs.getString(5));
					p.setMiddleName(rs.getString(6));
					p.setLastName(rs.getString(7));
					p.setSuffixName(rs.getString(8));
					p.setIsPublished(rs.getInt(9) == 9 ? true : false);
					c.setPerson(p);
		   			rs.close();
		   			ps.close();
		   			
		   			// now, get the contact's address that was sent to the operator
					ps = dbConn.prepareStatement(addressQuery);
					logger.log(Level.FINEST, "REQUEST ID: " + request.getId());
					logger.log(Level.FINEST, "VERSION: " + request.getversionNumber());
					logger.log(Level.FINEST, "INCIDENT ID: " + request.getIncidentId());
					logger.log(Level.FINEST, "COG ID: " + request.getCogId());
					logger.log(Level.FINEST, "INCIDENT VERSION: " + incidentVersion);
					logger.log(Level.FINEST, "CONTACT ID: " + c.getId());
					logger.log(Level.FINEST, "CONTACT COG ID: " + c.getCogId());
					ps.setLong(1, request.getId());
					ps.setLong(2, request.getversionNumber());
					ps.setLong(3, request.getIncidentId());
					ps.setLong(4, request.getCogId());
					ps.setLong(5, incidentVersion);
			   		ps.setLong(6,c.getId());
			   		ps.setLong(7,c.getCogId());
					rs = ps.executeQuery();
		   			if(rs.next()) {
		   				addressId = rs.getLong(1);
		   				// An address id of 0 or less means no address was archived for this
		   				// contact. It is looked up with the same connection and version keys.
		   				if(addressId > 0) {
		   					Address a = this.getSentAddress(dbConn, request, addressId, incidentVersion);
		   					c.setAddress(a);
		   				}
		   			}
		   			else {
		   				System.out.println("******  NO CONTACT ADDRESS RECORD FOUND!");
		   			}
		   		}
		   	}
		}
		catch(Exception e)
		{
				String msg = "getSentContact -- General exception in "
						+ this.getClass().getName()+": "+e.toString();
				logger.log(Level.SEVERE,msg);
				e.printStackTrace();
		}
		finally
		{
			if(ps != null) {
				try { ps.close(); } catch (SQLException e) {}
			}
			if(rs != null) {
				try { rs.close(); } catch (SQLException e) {}
			}
		}
		return c;
	
	}
	/**
	 * Reads one archived address for the given request and incident version. Returns null when no
	 * row matches or on error.
	 */
	public Address getSentAddress
		(Connection dbConn, SNRequest request, long addressId, long incidentVersion)
	{
		Address a = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		int locatable = 0;
    	String query = "SELECT addressLine1, addressLine2, city, stateCode, "
    	+ "zip, country, isLocatable, latitudeCoordinate, longitudeCoordinate, "
    	+ "crossStreets "
    	+ "FROM RequestAddressArc "
    	+ " WHERE requestId = ? "
    	+ " AND snrVersionNumber = ? "
    	+ " AND incidentId = ? "
    	+ " AND cogId = ? "
    	+ " AND versionNum = ? "
    	+ " AND addressId = ? ";
    	
    	try
    	{
    		if( (dbConn == null) || (dbConn.isClosed()) ) {
		   		dbConn = getConnection();
		   	}
			ps = dbConn.prepareStatement(query);
			
			logger.log(Level.FINEST, "SNR ID: " + request.getId());
			logger.log(Level.FINEST, "Incident ID: " + request.getIncidentId());
			logger.log(Level.FINEST, "COG ID: " + request.getCogId());
			logger.log(Level.FINEST, "incidentVersion: " + incidentVersion);
			logger.log(Level.FINEST, "SNR Version: " + request.getversionNumber());
			
			ps.setLong(1,request.getId());
			ps.setLong(2,request.getversionNumber());
			ps.setLong(3,request.getIncidentId());
			ps.setLong(4,request.getCogId());
			ps.setLong(5,incidentVersion);
			ps.setLong(6,addressId);
		
			rs = ps.executeQuery();	
			if(rs.next()) {
				a = new Address();
				a.setId(addressId);
				// The address takes the request's COG id, because the archive row is keyed by that
				// COG.
				a.setCogId(request.getCogId());
				a.setAddressLine1(rs.getString(1));
				a.setAddressLine2(rs.getString(2));
				a.setCity(rs.getString(3));
				// Only the state code is archived by sendAddress, so the second value is left
				// empty.
				a.setStateCode(new StateCode(rs.getString(4), ""));
				a.setZip(rs.getString(5));
				// Country was stored with toString() and is rebuilt from that string.
				a.setCountry(new CountryRecord(rs.getString(6)));
				locatable = rs.getInt(7);
				a.setLocatable(locatable == 1 ? true : false);
				a.setLatitudeCoordinate(rs.getDouble(8));
				a.setLongitudeCoordinate(rs.getDouble(9));
				a.setCrossStreets(rs.getString(10));												
			}
		}
		catch(Exception e)
		{
				String msg = "getSentAddress -- General exception in "
						+ this.getClass().getName()+": "+e.toString();
				logger.log(Level.SEVERE,msg);
				e.printStackTrace();
		}
		finally
		{
			if(ps != null) {
				try { ps.close(); } catch (SQLException e) {}
			}
			if(rs != null) {
				try { rs.close(); } catch (SQLException e) {}
			}
		}
		return a;	
	}
	
	
}
