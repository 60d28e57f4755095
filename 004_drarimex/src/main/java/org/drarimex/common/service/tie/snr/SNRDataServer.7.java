package org.drarimex.common.service.tie.snr;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.client.component.common.CountryRecord;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.tie.Address;
import org.drarimex.common.tie.IncidentSite;
import org.drarimex.common.tie.StateCode;
import org.drarimex.common.tie.TIESimpleCOG;
import org.drarimex.common.tie.UnitOfMeasure;
import org.drarimex.common.tie.snr.SNReply;
import org.drarimex.common.tie.snr.SNReplyLineItem;
import org.drarimex.common.tie.snr.SNRequest;

/**
 * Reads and saves specific needs request sites, addresses and reply line items. Save failures are
 * collected in vSNRExceptions rather than thrown.
 */
public class SNRDataServer
{
	private Connection dbConnection;
	private Logger logger = Logger.getLogger("CMIS");
        /**
         * Only getSNRequestSite checks this flag; while it is true, that method closes
         * dbConnection after reading.
         */
        private boolean mbCloseConnection = true;
	/**
	 * Save methods only add to this list; the shown code never clears it, so it keeps every
	 * recorded failure.
	 */
	Vector vSNRExceptions = new Vector();
	/* Saves the delivery site of the request with its address and links it to the request */
	public int insertSite(SNRequest sentRequest, IncidentSite siteToSave)
	{
		int rc = 1;
		Address rcAddress = null;
		long recordCount =  0;
		ResultSet rc_rs = null;
		PreparedStatement saveStmt = null;
		String strype = "";
		String completeText = "";
		int cogId = 0;
		String targetTable = "";
		
		// A null site is reported as success (1) and the database is not touched.
		if (siteToSave == null)
			return rc;
			
		final String insertSiteAddressSql =
			"insert into SiteAddress ( siteId,  addressId,  cogId )  "
			+ "VALUES ( ?, ?, ? ) ";

		final String checkExistenceSiteAddressSql =
			"SELECT count(*)  FROM SiteAddress  "
			+ "WHERE siteId = ?    AND addressId = ?     AND cogId = ?  ";
	
		final String insertSiteSql =
			"insert into Site ( id,  cogId,  name,  description,  propertyUse,  plotOnMap ) "
			+ " VALUES ( ?, ?, ?, ?, ?, ? )";

		final String updateSiteSql =
			"UPDATE Site SET name = ?,  description = ?,  "
			+ "propertyUse = ?,  plotOnMap = ?   WHERE id = ?  AND cogId = ? ";

		final String insertRequestSiteSql =
			" INSERT INTO RequestSite "
			+ "( incidentId,  cogId,  siteId,  snrRequestId )  "
			+ "VALUES  ( ?, ?, ?, ? )";

		final String checkExistenceRequestSiteSql =
			" SELECT count(*)  "
			+ "FROM RequestSite  "
			+ "WHERE incidentId = ?  AND cogId = ?  AND siteId = ?  AND snrRequestId = ? ";

		try
		{
			dbConnection = getConnection();
			IncidentSite sentSite = siteToSave;
			long primarKeyId = sentSite.getId();

			// Maintain the site id set to the delivery site id
			primarKeyId = sentRequest.getdeliverySiteId();
			// The IncidentSite passed in is changed in place, so the caller also sees the delivery
			// site id.
			sentSite.setId(primarKeyId);
			
			if (sentSite.getAddress() != null)
			{
				long primarByAddressId = sentSite.getAddress().getId();
				logger.log(Level.FINE, "UPDATING SITE ADDRESS: "+sentSite.getAddress().toString());
				// The address row is keyed by its own id and the request's COG id. It is updated
				// first and inserted only when no row changed. updateAddress returns 0 on failure
				// as well, so a failed update also leads to an insert.
				rc = updateAddress(sentSite.getAddress(), sentRequest.getCogId());
				logger.log(Level.FINE, "Return value from update address = "+rc);
				logger.log(Level.FINER, "Address ID = "+sentSite.getAddress().getId());
				logger.log(Level.FINER, "COG ID = "+sentRequest.getCogId());
				if (rc <= 0)
				{
					logger.log(Level.FINE, "INSERTING SITE ADDRESS: "+sentSite.getAddress().toString());
					rc = insertAddress(sentSite.getAddress(), sentRequest.getCogId());
					logger.log(Level.FINE, "Return value from insert address = "+rc);
					logger.log(Level.FINER, "Address ID = "+sentSite.getAddress().getId());
					logger.log(Level.FINER, "COG ID = "+sentRequest.getCogId());
				}
			}
			
			/*
			 * Update Site
			 */
			if (rc == 1)
			{
				// Runs only when rc is exactly 1, meaning there is no address or the address step
				// touched one row. If the address insert also returned 0, this update is skipped
				// and the site insert below runs.
				saveStmt = dbConnection.prepareStatement(updateSiteSql);
				saveStmt.setString(1, sentSite.getName());
				saveStmt.setString(2, sentSite.getDescription());
				saveStmt.setString(3, sentSite.getPropertyUse());
				saveStmt.setInt(4, sentSite.isPlottableOnMap() ? 1 : 0 );
				saveStmt.setLong(5, sentSite.getId());
				saveStmt.setLong(6, sentRequest.getCogId());
				rc = saveStmt.executeUpdate();
			}
			
			/*
			 * Insert the site when nothing was updated
			 */
			if (rc <= 0)
			{
				// The site does not exist
				saveStmt = dbConnection.prepareStatement(insertSiteSql);
				// The site is stored under the delivery site id, whatever id the site arrived
				// with.
				saveStmt.setLong(1, primarKeyId);
				saveStmt.setLong(2, sentRequest.getCogId());
				saveStmt.setString(3, sentSite.getName());
				saveStmt.setString(4, sentSite.getDescription());
				saveStmt.setString(5, sentSite.getPropertyUse());
				saveStmt.setInt(6, sentSite.isPlottableOnMap() ? 1 : 0 );
				rc = saveStmt.executeUpdate();
				saveStmt.close();
			}
			/*
			 * Maintain the site address
			 */
			if (sentSite.getAddress() != null && rc == 1)
			{
				
				// The site is linked to its address once. The count decides whether to insert. A
				// count above 1 stays in rc and skips the request link below.
				saveStmt = dbConnection.prepareStatement(checkExistenceSiteAddressSql);
				saveStmt.setLong(1, primarKeyId);
				saveStmt.setLong(2, sentSite.getAddress().getId());
				saveStmt.setLong(3, sentRequest.getCogId());
				rc_rs = saveStmt.executeQuery();
			
				if (rc_rs.next())
					rc = rc_rs.getInt(1);
				
				// Must close the query used statement
				rc_rs.close();
				saveStmt.close();
				
				if (rc <= 0)
				{
					saveStmt = dbConnection.prepareStatement(insertSiteAddressSql);
					saveStmt.setLong(1, primarKeyId);
					saveStmt.setLong(2, sentSite.getAddress().getId());
					saveStmt.setLong(3, sentRequest.getCogId());
					logger.log(Level.FINE, "Inserting SITE Address record now, addressId = "+sentSite.getAddress().getId());
					rc 	= saveStmt.executeUpdate();
					saveStmt.close();
					
				}
			
			}
			
			if (rc == 1)
			{
				// Same check-then-insert pattern for the RequestSite link, keyed by incident, COG,
				// site and request.
				saveStmt = dbConnection.prepareStatement(checkExistenceRequestSiteSql);
				saveStmt.setLong(1, sentRequest.getIncidentId());
				saveStmt.setLong(2, sentRequest.getCogId());
				saveStmt.setLong(3, primarKeyId);
				saveStmt.setLong(4, sentRequest.getId());
                                System.out.println("check for a request site with site id = "+primarKeyId);
				rc_rs = saveStmt.executeQuery();
				if (rc_rs.next())
					rc = rc_rs.getInt(1);
				rc_rs.close();
				saveStmt.close();
				if (rc <= 0)
				{
					saveStmt = dbConnection.prepareStatement(insertRequestSiteSql);
					saveStmt.setLong(1, sentRequest.getIncidentId());
					saveStmt.setLong(2, sentRequest.getCogId());
					saveStmt.setLong(3, primarKeyId);
					saveStmt.setLong(4, sentRequest.getId());
					rc = saveStmt.executeUpdate();
				}
			}

		}
		catch (SQLException sqlExc)
		{
			SNRSaveException tieExc = new SNRSaveException("insert Site", sqlExc);
			vSNRExceptions.add(tieExc);
			logger.log(Level.SEVERE, "insertSite() query execution failed. Exception = "+sqlExc);
			sqlExc.printStackTrace();
			// -1 always means an exception, and the exception was added to vSNRExceptions. The
			// connection is left open on every path of this method.
			rc = -1;
		}
		catch(Exception excInsert)
		{
			SNRSaveException tieExc = new SNRSaveException("insert Site", excInsert);
			vSNRExceptions.add(tieExc);
			logger.log(Level.SEVERE, "insertSite() query execution failed. Exception = "+excInsert);
			excInsert.printStackTrace();
			rc = -1;
		}
		finally
		{
			// Closing a statement that is already closed has no effect in JDBC, so this is
			// harmless after the explicit closes above.
			if (saveStmt != null)
			{
				try
				{
					saveStmt.close();
				}
				catch (SQLException ex) {}
			}
		}

		// Returns 1 when every step touched one row, or when the site is null. Returns -1 on
		// failure. Any other count means a step matched no row or several rows, and the remaining
		// steps were skipped.
		return rc;
    }

    /**
     * Selects the site that was sent with the specified SNRequest
     * @param incidentID long, associated incident
     * @param requestId long, request from COG input
     * @param cogId long, COG id that input the request
     * @param siteId long, site where supplies are actually delivered
     * @return IncidentSite, site located at the specified site during an incident
     */
    public IncidentSite getSNRequestSite(long incidentID, long requestId, long cogId, long siteId)
    {
        // This object is returned even when no row matches or the query fails, so callers get an
        // empty site, never null.
        IncidentSite siteToSelect = new IncidentSite();
        PreparedStatement selectStmt = null;
        ResultSet siteResults = null;
        String selectSiteSql =
            "SELECT RequestSite.SNRREQUESTID,  "
            + "RequestSite.SITEID,  "
            + "RequestSite.INCIDENTID,  "
            + "RequestSite.COGID,  "
            + "Address.addressLine1,  "
            + "Address.addressLine2,  "
            + "Address.City,  "
            + "Address.StateCode,  "
            + "Address.zip,  "
            + "Address.country,  "
            + "Address.latitudeCoordinate,  "
            + "Address.longitudeCoordinate,  "
            + "Site.description,  "
            + "Site.name,  "
            + "Site.plotOnMap,  "
            + "Address.id,  "
            + "Address.crossStreets  "
            + "FROM RequestSite,       "
            + "SiteAddress,       "
            + "Address,       "
            + "Site  "
            + "WHERE RequestSite.siteId = SiteAddress.siteId    "
            + "AND RequestSite.cogId = SiteAddress.cogId    "
            + "AND Site.id = RequestSite.siteId    "
            + "AND Site.cogId = RequestSite.cogId    "
            + "AND SiteAddress.addressId = Address.id    "
            + "AND SiteAddress.cogId = Address.cogId    "
            + "AND RequestSite.incidentId = ?    "
            + "AND RequestSite.cogId = ?    "
            + "AND RequestSite.siteId = ? ";

        try
        {
            dbConnection = getConnection();
            selectStmt = dbConnection.prepareStatement(selectSiteSql);
            logger.log(Level.FINE, "Fetching deliver to site!");
            logger.log(Level.FINER, "incident id = "+incidentID);
            logger.log(Level.FINER, " cog id = "+cogId);
            logger.log(Level.FINER, " request id = "+requestId);
            logger.log(Level.FINER, " site id = "+siteId);
            // Rows are matched on incident, COG and site; requestId appears only in the log.
            selectStmt.setLong(1, incidentID);
            selectStmt.setLong(2, cogId);
            selectStmt.setLong(3, siteId);
            siteResults = selectStmt.executeQuery();

            // If several rows match, for example one site linked to two addresses, each row
            // overwrites the last and the final row wins.
            while (siteResults.next())
            {
                logger.log(Level.FINE, "Found a site record! ");
                Address siteAddress = new Address();
                // Column numbers follow the select list: 16 is Address.id and 17 is crossStreets,
                // both read after the Site columns.
                siteAddress.setId(siteResults.getLong(16));
                siteAddress.setAddressLine1(siteResults.getString(5));
                siteAddress.setAddressLine2(siteResults.getString(6));
                siteAddress.setCity(siteResults.getString(7));
                // Only the code is read; the state name is left empty.
                siteAddress.setStateCode(new StateCode(siteResults.getString(8), ""));
                siteAddress.setZip(siteResults.getString(9));
                siteAddress.setCountry(new CountryRecord(siteResults.getString(10)));
                siteAddress.setLatitudeCoordinate(siteResults.getDouble(11));
                siteAddress.setLongitudeCoordinate(siteResults.getDouble(12));
                siteAddress.setCrossStreets(siteResults.getString(17));
                logger.log(Level.FINE, "Address for site = "+siteAddress.toString());
                siteToSelect.setAddress(siteAddress);
                siteToSelect.setDescription(siteResults.getString(13));
                siteToSelect.setId(siteResults.getLong(2));
                siteToSelect.setName(siteResults.getString(14));
                // Only a stored 1 counts as plottable; any other value reads as false.
                siteToSelect.setPlottableOnMap(siteResults.getInt(15)==1 ? true : false);
            }
        }
        catch (Exception e3)
        {
            String errMessage = "getSentSNRequestSite -- General exception in " + this.getClass().getName() +  ": " + e3.toString();
            logger.log(Level.SEVERE,errMessage);
            e3.printStackTrace();
        }
        finally
        {
            if (siteResults != null)
            {
                try
                {
                    siteResults.close();
                }
                catch (SQLException e1)
                {
                }
            }
            if (selectStmt != null)
            {
                try
                {
                    selectStmt.close();
                }
                catch (SQLException e1)
                {
                }
            }
            if (mbCloseConnection)
            {
                logger.log(Level.FINE, "Closing connection after getting site, mbCloseConnection is "+mbCloseConnection);
                DatabaseManager.closeConnection(dbConnection);
            }
        }
        logger.log(Level.FINE, "Returning site: "+siteToSelect.getName()+"\n"+siteToSelect.getAddress());

        return siteToSelect;
    }


    /**
     * Rewrites the address matched by its id and cogId. Returns the number of rows updated, which
     * is 0 both when nothing matched and on failure; a failure is also added to vSNRExceptions.
     */
    public int updateAddress(Address toSave, long cogId)
	{
		int recordCount = 0;
		PreparedStatement saveStmt = null;
		String message = "";
		
		try
		{
	    	dbConnection = getConnection();
	    	saveStmt = dbConnection.prepareStatement("UPDATE Address SET Address.addressLine1 = ?, Address.addressLine2 = ?, Address.city = ?, Address.stateCode = ?, Address.zip = ?, Address.country = ?, Address.isLocatable = ?, Address.latitudeCoordinate = ?, Address.longitudeCoordinate = ?, Address.crossStreets = ? WHERE  Address.id = ? AND Address.cogId = ?");
	    	saveStmt.setString(1, toSave.getAddressLine1());
	    	saveStmt.setString(2,toSave.getAddressLine2());
	    	saveStmt.setString(3,toSave.getCity());
	    	// If getStateCode() or getCountry() returns null, toString() throws here. The catch
	    	// below records it and the result is 0.
	    	saveStmt.setString(4,toSave.getStateCode().toString());
	    	saveStmt.setString(5,toSave.getZip());
	    	saveStmt.setString(6,toSave.getCountry().toString());
	    	// isLocatable is always written as 0.
	    	saveStmt.setInt(7,0);
	    	saveStmt.setDouble(8, toSave.getLatitudeCoordinate());
	    	saveStmt.setDouble(9, toSave.getLongitudeCoordinate());
	    	saveStmt.setString(10, toSave.getCrossStreets());
	    	saveStmt.setLong(11, toSave.getId());
	    	saveStmt.setLong(12, cogId);
	    	recordCount = saveStmt.executeUpdate();
		}
		catch(Exception excInsert)
		{
			SNRSaveException tieExc = new SNRSaveException("update Address", excInsert);
			vSNRExceptions.add(tieExc);
			String errMessage = "updateAddress -- " + this.getClass().getName() +  ": " + excInsert.toString();
			logger.log(Level.SEVERE, errMessage);
			excInsert.printStackTrace();
		}
		finally
		{
			if (saveStmt != null)
			{
				try
				{
					saveStmt.close();
				}
				catch (SQLException ex) {}
			}			
		}

		return recordCount;
	}
	
	
	/**
	 * Inserts the address under the id it already carries and the given cogId; no key is generated
	 * here. Returns 1 on success and 0 on failure, with the failure recorded.
	 */
	public int insertAddress(Address toSave, long cogId)
	{
		int recordCount = 0;
		PreparedStatement saveStmt = null;
		String message = "";
		
		try
		{
	    	dbConnection = getConnection();
	    	saveStmt = dbConnection.prepareStatement("INSERT INTO Address ( Address.addressLine1, Address.addressLine2, Address.city, Address.stateCode, Address.zip, Address.country, Address.isLocatable, Address.latitudeCoordinate, Address.longitudeCoordinate, Address.id, Address.cogId, Address.crossStreets ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )");
	    	saveStmt.setString(1, toSave.getAddressLine1());
	    	saveStmt.setString(2,toSave.getAddressLine2());
	    	saveStmt.setString(3,toSave.getCity());
	    	saveStmt.setString(4,toSave.getStateCode().toString());
	    	saveStmt.setString(5,toSave.getZip());
	    	saveStmt.setString(6,toSave.getCountry().toString());
	    	saveStmt.setInt(7,0);
	    	saveStmt.setDouble(8, toSave.getLatitudeCoordinate());
	    	saveStmt.setDouble(9, toSave.getLongitudeCoordinate());
	    	// The column order differs from updateAddress: id and cogId are bound before
	    	// crossStreets.
	    	saveStmt.setLong(10, toSave.getId());
	    	saveStmt.setLong(11, cogId);
	    	saveStmt.setString(12, toSave.getCrossStreets());
	    	recordCount = saveStmt.executeUpdate();
		}
		catch(Exception excInsert)
		{
			SNRSaveException tieExc = new SNRSaveException("insert Address", excInsert);
			vSNRExceptions.add(tieExc);
			String errMessage = "insertAddress -- " + this.getClass().getName() +  ": " + excInsert.toString();
			logger.log(Level.SEVERE, errMessage);
			excInsert.printStackTrace();
		}
		finally
		{
			if (saveStmt != null)
			{
				try
				{
					saveStmt.close();
				}
				catch (SQLException ex) {}
			}			
		}

		return recordCount;
	}
	
		


	
	/**
	 * @param connsent connection to use; a new one is opened when it is null or closed
	 * @return line items for the replies just retrieved
	 */
	 public Vector getSNReplyLineItems(Connection connsent, long nRequestId, long incidentId, long cogId)
	 {
		String querySql =
			"select DISTINCT SpecificNeedsReply.ID, "
			+ "SpecificNeedsReply.COGID, "
			+ "SpecificNeedsReply.VERSIONNUMBER, "
			+ "SpecificNeedsReply.SNRREPLYNUMBER, "
			+ "SpecificNeedsReply.INCIDENTID, "
			+ "SpecificNeedsReply.SNRREQUESTID, "
			+ "SpecificNeedsReply.SNRREQUESTCOGID, "
		+ "SpecificNeedsReply.CREATEDATE, "
			+ "SpecificNeedsReply.LASTUPDATEDATE, "
			+ "SpecificNeedsReply.REPLYCOMMENTS, "
			+ "SpecificNeedsReply.LASTSENTDATE, "
			+ "SpecificNeedsReply.REPLYPERSONID, "
			+ "SpecificNeedsReply.ACTIVEPOSTFLAG, "
		+ "ReplyLineItem.ID, "
			+ "ReplyLineItem.COGID, "
			+ "ReplyLineItem.LINEITEMNUMBER, "
		+ "ReplyLineItem.SNRREPLYID, "
		+ "ReplyLineItem.SNRREQUESTLINEITEMID, "
		+ "ReplyLineItem.SNRREQUESTCOGID, "
			+ "ReplyLineItem.QUANTITY, "
			+ "ReplyLineItem.UNITSID, "
			+ "ReplyLineItem.UNITSCOGSOURCEID, "
			+ "ReplyLineItem.REMARKS, "
			+ "ReplyLineItem.LINEITEMVERSIONNUMBER, "
			+ "ReplyLineItem.REPLYPERSONID, "
			+ "ReplyLineItem.ACTIVEPOSTFLAG, "
			+ "UnitsOfMeasure.Name, "
			+ "UnitsOfMeasure.Description, "
			+ "CMISOperationsGroup.name "
			+ "from SpecificNeedsReply, "
			+ "ReplyLineItem, "
			+ "UnitsOfMeasure, "
			+ "CMISOperationsGroup "
			+ "WHERE "
			+ "SpecificNeedsReply.ID = ReplyLineItem.SNRReplyId "
			+ "AND ReplyLineItem.UNITSID = UnitsOfMeasure.id "
			+ "AND ReplyLineItem.UNITSCOGSOURCEID = UnitsOfMeasure.cogSourceId "
			+ "AND CMISOperationsGroup.id = ReplyLineItem.cogId "
			+ "AND ReplyLineItem.cogId = SpecificNeedsReply.cogId "
			+ "AND SpecificNeedsReply.SNRRequestId = ? "
			+ "AND SpecificNeedsReply.cogId = ?  ";
		
		// Neither the connection passed in nor one opened here is closed by this method.
		Connection connToUse = connsent;
		PreparedStatement selectStmt = null;
		ResultSet allReplies = null;
		Vector vReples = new Vector();
		try
		{
			// Open a connection when the given one is unusable
			if (connsent == null || connsent.isClosed() )
				connToUse = getConnection();
				
			selectStmt = connToUse.prepareStatement(querySql);
			logger.log(Level.FINE, "Retrieve REPLY Line Items Query = "+querySql);
			logger.log(Level.FINER, "incident id = "+incidentId);
			logger.log(Level.FINER, " cog id = "+cogId);
			logger.log(Level.FINER, " request id "+nRequestId);
			// Only request id and COG id filter the replies; incidentId appears only in the log.
			selectStmt.setLong(1, nRequestId);
			selectStmt.setLong(2, cogId);
			
			allReplies = selectStmt.executeQuery();
			// Each row builds its own SNReply, so line items of the same reply hold separate but
			// equal header objects.
			while (allReplies.next())
			{
				SNReply reply = new SNReply();
				SNReplyLineItem replyItem = new SNReplyLineItem();
				reply.setId(allReplies.getLong(1));
				reply.setCogId(allReplies.getLong(2));
				reply.setVersionNumber(allReplies.getLong(3));
				reply.setSNReplyNumber(allReplies.getString(4));
				// Unlike the two dates below, the create date is not guarded. A null value throws
				// here and ends the loop through the outer catch, and the items read so far are
				// still returned.
				reply.setCreateDate(new java.sql.Date(allReplies.getTimestamp(8).getTime()) );
				try 
				{
				  reply.setLastUpdateDate(new java.sql.Date(allReplies.getTimestamp(9).getTime()) );
				}
				catch (NullPointerException npExc) {/*this is ok, date may be null*/}
				reply.setComments(allReplies.getString(10));
				try 
				{
			  	  reply.setLastSentDate(new java.sql.Date(allReplies.getTimestamp(11).getTime()) );
				}
				catch (NullPointerException npExc) {/*this is ok, date may be null*/}
				reply.setReplyPersonId(allReplies.getLong(12));
				reply.setActivePostFlag(allReplies.getInt(13));
				
				replyItem.setId(allReplies.getLong(14));
				replyItem.setCogId(allReplies.getLong(15));
			replyItem.setLineItemNumber(allReplies.getString(16));
				replyItem.setSNReplyId(allReplies.getLong(17));
				replyItem.setSNRequestLineItemId(allReplies.getLong(18));
				replyItem.setSNRequestLineItemCogId(allReplies.getLong(19));
			// Quantity is read as a float, so fractional amounts are kept.
			replyItem.setQuantity(allReplies.getFloat(20));
				
				UnitOfMeasure inUnits = new UnitOfMeasure();
				inUnits.setId(allReplies.getLong(21));
				inUnits.setCogSourceId(allReplies.getLong(22));
				// Columns 27 and 28 are the unit's name and description from UnitsOfMeasure. They
				// are read here out of column order, before 23 to 26.
				inUnits.setName(allReplies.getString(27));
				inUnits.setDescription(allReplies.getString(28));
				replyItem.setUnitOfMeasure(inUnits);
				
				replyItem.setRemarks(allReplies.getString(23));
				replyItem.setLineItemVersionNumber(allReplies.getLong(24));
				replyItem.setReplyPersonId(allReplies.getLong(25));
				replyItem.setActivePostFlag(allReplies.getInt(26));
				
				// The replying COG pairs the line item's COG id with the group name from column
				// 29.
				replyItem.setReplyingCOG(new TIESimpleCOG(replyItem.getCogId(), allReplies.getString(29)));
				replyItem.setReplyHeader(reply);
				replyItem.setType(0);
				vReples.add(replyItem);
			}
			
		} 
		catch (Exception exc) 
		{
			// Unlike the save methods, a read failure is only logged, not added to vSNRExceptions,
			// and the partial list is returned.
			String errMessage = "getSNReplyLineItems -- General exception in " + this.getClass().getName() +  ": " + exc.toString();
			logger.log(Level.SEVERE, errMessage);
			exc.printStackTrace();
		} 
		finally 
		{
			if (allReplies != null) 
			{
				try 
				{
					allReplies.close();
				} 
				catch (SQLException sqlExc1) {}
			}
			if (selectStmt != null) 
			{
				try 
				{
					selectStmt.close();
				} 
				catch (SQLException sqlExc1) {}
			}
		}
		logger.log(Level.FINE, "Returning " +vReples.size()+" line items for SNR: "+nRequestId);
		return vReples;
	 }
	
}
