/*
 * Records and removes "has attachments" and "has SNR" flag rows in the appmetadata and
 * appmetadataarc tables in response to MetaDataOperationRequestMsg messages. onMessageReceived
 * reads the record, cog and app ids from the message, picks a private JDBC routine by the
 * operationType string, and then, on a local server, forwards a copy of the message to
 * SERVER=CENTRAL. Each routine opens its own connection from DatabaseManager, runs one prepared
 * statement (postMetaData runs a select followed by inserts), commits and closes. start must be
 * called first, since it supplies both the helper used for forwarding and the logger used by every
 * failure branch.
 */
package org.drarimex.common.service.metadata;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.CMISServiceHelper;
import org.drarimex.common.service.metadata.msg.MetaDataOperationRequestMsg;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

public class MetaDataService implements CMISService {

	/**
	 * Both fields stay null until start assigns them; csh is null-checked before forwarding, but
	 * logger is used without a check.
	 */
	private CMISServiceHelper csh = null;
	private Logger logger = null;

	/**
	 * Constructor for MetaDataService
	 */
	public MetaDataService() {
		super();
	}

	/**
	 * The incoming logger is used for the start message before it is stored in the field, so the
	 * log call does not depend on the field being set.
	 */
	public void start(CMISServiceHelper csh, Logger logger) throws Exception {
		this.csh = csh;
		logger.log(Level.FINE, "MetaData Service started.");
		this.logger = logger;
	}

	public void stop() {

	}

	/**
	 * Always reports status 1, whatever has or has not happened to the service.
	 */
	public int getStatus() {
		return 1;
	}

	/**
	 * Claims a message only by its runtime type; the operationType is not examined here, so any
	 * MetaDataOperationRequestMsg is accepted even if no branch below matches it.
	 */
	public boolean isMessageRelevant(TransportMsg msg) {
		boolean result = false;

		if(msg instanceof MetaDataOperationRequestMsg){
			result = true;
		}

		return result;
	}

	/**
	 * Dispatches on operationType with independent if blocks. Each block runs the database
	 * routine, logs any exception instead of rethrowing it, and then forwards. A copy therefore
	 * goes to the central store even when the local write failed. An operationType that matches no
	 * block does nothing, and the method returns true in every case that does not throw.
	 */
	public boolean onMessageReceived(TransportMsg msg) throws Exception {
		// Get message properties
		long recordId;
		long cogId;
		long versionNum;
		long parentAppId;
		Serializable result = null;
		MetaDataOperationRequestMsg msgToSend = null;

		// operationType must be present, because equals is called on it directly. The three ids
		// are read for every operation, while versionNum is read only by the arc and post branches
		// that need it.
		String operation = (String) msg.getObjectProperty("operationType");
		recordId = msg.getLongProperty("recordId");
		cogId = msg.getLongProperty("cogId");
		parentAppId = msg.getLongProperty("parentAppId");

		if(operation.equals("addAttachmentMetaData")){
			try{
				insertAttachmentMetaData(recordId, cogId, parentAppId);
			}catch(Exception e){
				result = null;
				logger.log(Level.SEVERE, "MetaData Service - Exception inserting attachment metadata " + e, e);
			}
			// If this is the local server, forward it to the Central Store
			if(csh != null){
				if(csh.isLocalServer()){
					msgToSend = (MetaDataOperationRequestMsg) msg.clone(true);
					msgToSend.setDestinationID("SERVER=CENTRAL");
					csh.sendMessage(msgToSend);
				}
			}
		}

		// Unlike addAttachmentMetaData, this writes to the archive table and needs versionNum so
		// the flag is tied to one saved version.
		if(operation.equals("addAttachmentArcMetaData")){
			versionNum = msg.getLongProperty("versionNum");
			try{
				insertAttachmentArcMetaData(recordId, cogId, versionNum, parentAppId);
			}catch(Exception e){
				result = null;
				logger.log(Level.SEVERE, "MetaData Service - Exception inserting attachment metadataarc " + e, e);
			}
			// If this is the local server, forward it to the Central Store
			if(csh != null){
				if(csh.isLocalServer()){
					msgToSend = (MetaDataOperationRequestMsg) msg.clone(true);
					msgToSend.setDestinationID("SERVER=CENTRAL");
					csh.sendMessage(msgToSend);
				}
			}
		}

		if(operation.equals("deleteAttachmentMetaData")){
			try{
				deleteAttachmentMetaData(recordId, cogId, parentAppId);
			}catch(Exception e){
				result = null;
				logger.log(Level.SEVERE, "MetaData Service - Exception deleting attachment metadata " + e, e);
			}
			// If this is the local server, forward it to the Central Store
			if(csh != null){
				if(csh.isLocalServer()){
					msgToSend = (MetaDataOperationRequestMsg) msg.clone(true);
					msgToSend.setDestinationID("SERVER=CENTRAL");
					csh.sendMessage(msgToSend);
				}
			}
		}

		// The message's parentAppId is read but not passed here; insertSNRMetaData stores
		// parentappid 1 whatever the message carries.
		if(operation.equals("addSNRMetaData")){
			try{
				insertSNRMetaData(recordId, cogId);
			}catch(Exception e){
				result = null;
				logger.log(Level.SEVERE, "MetaData Service - Exception inserting SNR metadata " + e, e);
			}
			// If this is the local server, forward it to the Central Store
			if(csh != null){
				if(csh.isLocalServer()){
					msgToSend = (MetaDataOperationRequestMsg) msg.clone(true);
					msgToSend.setDestinationID("SERVER=CENTRAL");
					csh.sendMessage(msgToSend);
				}
			}
		}

		if(operation.equals("addSNRArcMetaData")){
			versionNum = msg.getLongProperty("versionNum");
			try{
				insertSNRArcMetaData(recordId, cogId, versionNum, parentAppId);
			}catch(Exception e){
				result = null;
				logger.log(Level.SEVERE, "MetaData Service - Exception inserting SNR metadataarc " + e, e);
			}
			// If this is the local server, forward it to the Central Store
			if(csh != null){
				if(csh.isLocalServer()){
					msgToSend = (MetaDataOperationRequestMsg) msg.clone(true);
					msgToSend.setDestinationID("SERVER=CENTRAL");
					csh.sendMessage(msgToSend);
				}
			}
		}

		if(operation.equals("deleteSNRMetaData")){
			try{
				deleteSNRMetaData(recordId, cogId);
			}catch(Exception e){
				result = null;
				logger.log(Level.SEVERE, "MetaData Service - Exception deleting SNR metadata " + e, e);
			}
			// If this is the local server, forward it to the Central Store
			if(csh != null){
				if(csh.isLocalServer()){
					msgToSend = (MetaDataOperationRequestMsg) msg.clone(true);
					msgToSend.setDestinationID("SERVER=CENTRAL");
					csh.sendMessage(msgToSend);
				}
			}
		}

		// Copies the current non-SNR metadata of a record into the archive under versionNum. For
		// example, recordId 7 with versionNum 3 archives each matching appmetadata row as a
		// version-3 row.
		if(operation.equals("postMetaData")){
			versionNum = msg.getLongProperty("versionNum");
			try{
				postMetaData(recordId, cogId, versionNum, parentAppId);
			}catch(Exception e){
				result = null;
				logger.log(Level.SEVERE, "MetaData Service - Exception posting metadata " + e, e);
			}
			// If this is the local server, forward it to the Central Store
			if(csh != null){
				if(csh.isLocalServer()){
					msgToSend = (MetaDataOperationRequestMsg) msg.clone(true);
					msgToSend.setDestinationID("SERVER=CENTRAL");
					csh.sendMessage(msgToSend);
				}
			}
		}

		// The return value does not reflect whether the database work or the forwarding succeeded.
		return true;
	}

	/**
	 * Wraps result in an OperationResponseMsg built from the request, so msg must be a
	 * MetaDataOperationRequestMsg or the cast fails. A TransportException is logged and not
	 * propagated.
	 */
	private void sendResponse(TransportMsg msg, Serializable result) {
		TransportMsg msgToSend = null;

		msgToSend = new OperationResponseMsg((MetaDataOperationRequestMsg) msg);
		((OperationResponseMsg) msgToSend).setContent(result);

		try {
			csh.sendMessage(msgToSend);
		} catch (TransportException e) {
			logger.log(
				Level.SEVERE,
				"Notification Service - TransportException sending response "
					+ e,
				e);
		}
	}

	/**
	 * Writes the attachment flag row with parentappcogsourceid 0, appmetadatatypeid 0 and value
	 * 'Y' for the given record, cog and app. deleteAttachmentMetaData matches exactly these fixed
	 * values.
	 */
	private void insertAttachmentMetaData(long parentRecordId, long parentCogId,
		long parentAppId)
		throws Exception {

		String insertString =
			"INSERT INTO appmetadata (parentrecordid, "
				+ " parentcogid, parentappid, parentappcogsourceid, "
				+ "appmetadatatypeid, value) "
				+ "VALUES (?, ?, ?, 0, 0, 'Y')";

		Connection connection = null;
		PreparedStatement stmt = null;

		try{
			connection = DatabaseManager.getConnection();

			stmt = connection.prepareStatement(insertString);
			stmt.setLong(1, parentRecordId);
			stmt.setLong(2, parentCogId);
			stmt.setLong(3, parentAppId);
			stmt.executeUpdate();
			// The insert is committed explicitly before the connection is handed back to
			// DatabaseManager.
			connection.commit();
		}
		catch(SQLException s){
			// SQL errors are passed to the caller, which logs them
			throw s;
		}
		catch(Exception e){
			e.printStackTrace();
			throw e;
		}
		finally{
			// Closes the statement before the connection. Errors raised while closing are
			// swallowed so they cannot replace an exception already thrown from the try block.
			try {
				if (stmt != null)
					stmt.close();
				if (connection != null)
					DatabaseManager.closeConnection(connection);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Insert metadata to signify that app has a SNR
	 * @param parentRecordId
	 * @param parentCogId
	 * @throws Exception
	 */
	private void insertSNRMetaData(long parentRecordId, long parentCogId)
		throws Exception {

		// The SNR flag always uses parentappid 1 and appmetadatatypeid 1, so the caller's app id
		// plays no part; deleteSNRMetaData matches the same constants.
		String insertString =
			"INSERT INTO appmetadata (parentrecordid, "
				+ " parentcogid, parentappid, parentappcogsourceid, "
				+ "appmetadatatypeid, value) "
				+ "VALUES (?, ?, 1, 0, 1, 'Y')";

		Connection connection = null;
		PreparedStatement stmt = null;

		try{
			connection = DatabaseManager.getConnection();

			stmt = connection.prepareStatement(insertString);
			stmt.setLong(1, parentRecordId);
			stmt.setLong(2, parentCogId);
			int status = stmt.executeUpdate();
			// Commits only when exactly one row was inserted. An update count of 0 rolls the
			// insert back instead of committing it.
			if(status == 1) {		
				connection.commit();	
			} else {
				connection.rollback();
			}
		}
		catch(SQLException s){
			// SQL errors are passed to the caller, which logs them
			throw s;
		}
		catch(Exception e){
			System.out.println("Error inserting meta data: " + e.toString());
			e.printStackTrace();
			throw e;
		}
		finally{
			try {
				if (stmt != null)
					stmt.close();
				if (connection != null)
					DatabaseManager.closeConnection(connection);
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Delete the metadata that signifies a versioned record has attachments
	 * @param parentRecordId
	 * @param parentCogId
	 * @param parentAppId
	 * @throws Exception
	 */
	private void deleteAttachmentMetaData(long parentRecordId, long parentCogId,
		long parentAppId)
		throws Exception {

		// Matches only rows with source 0 and type 0, so other metadata of the same record is left
		// untouched. Zero matching rows is not treated as an error.
		String deleteString =
			"DELETE FROM appmetadata WHERE parentrecordid = ? AND "
				+ "parentcogid = ? AND parentappid = ? AND parentappcogsourceid = 0 "
				+ "AND appmetadatatypeid = 0";

		Connection connection = null;
		PreparedStatement stmt = null;

		try{
			connection = DatabaseManager.getConnection();

			stmt = connection.prepareStatement(deleteString);
			stmt.setLong(1, parentRecordId);
			stmt.setLong(2, parentCogId);
			stmt.setLong(3, parentAppId);
			stmt.executeUpdate();
			connection.commit();
		}
		catch(Exception e){
			e.printStackTrace();
			throw e;
		}
		finally{
			try {
				if (stmt != null)
					stmt.close();
				if (connection != null)
					DatabaseManager.closeConnection(connection);
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Delete the metadata that signifies an app has a SNR.
	 * @param parentRecordId
	 * @param parentCogId
	 * @throws Exception
	 */
	private void deleteSNRMetaData(long parentRecordId, long parentCogId)
		throws Exception {

		// The hard-coded parentappid 1 and type 1 mirror the values written by insertSNRMetaData,
		// so only that flag row is removed.
		String deleteString =
			"DELETE FROM appmetadata WHERE parentrecordid = ? AND "
				+ "parentcogid = ? AND parentappid = 1 AND parentappcogsourceid = 0 "
				+ "AND appmetadatatypeid = 1";

		Connection connection = null;
		PreparedStatement stmt = null;

		try{
			connection = DatabaseManager.getConnection();

			stmt = connection.prepareStatement(deleteString);
			stmt.setLong(1, parentRecordId);
			stmt.setLong(2, parentCogId);
			stmt.executeUpdate();
			connection.commit();
		}
		catch(Exception e){
			e.printStackTrace();
			throw e;
		}
		finally{
			try {
				if (stmt != null)
					stmt.close();
				if (connection != null)
					DatabaseManager.closeConnection(connection);
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Snapshots a record's live metadata into appmetadataarc in two phases: it reads all matching
	 * rows first, then inserts them one by one using the same connection.
	 */
	private void postMetaData(long parentRecordId, long parentCogId,
		long parentVersionNum, long parentAppId)
		throws Exception{

		// Joins to appmetadatatype to get the type name stored in the archive. Type 1, the SNR
		// flag, is excluded, so SNR history is archived only through insertSNRArcMetaData.
		String selectString =
			"SELECT appmetadata.parentappcogsourceid, "
				+ "appmetadata.appmetadatatypeid, appmetadata.value, "
				+ " appmetadatatype.name FROM appmetadata, appmetadatatype WHERE "
				+ "parentrecordid = ? AND parentcogid = ? AND parentappid = ? AND "
				+ "appmetadata.appmetadatatypeid = appmetadatatype.id AND appmetadata.appmetadatatypeid != 1";

		String insertString =
			"INSERT INTO appmetadataarc (parentrecordid, parentcogid, "
				+ "parentversionnum, parentappid, parentappcogsourceid, "
				+ "appmetadatatypeid, appmetadatatypename, value) "
				+ "VALUES(?, ?, ?, ?, ?, ?, ?, ?)";

		Connection connection = null;
		PreparedStatement stmt = null;
		ResultSet result = null;
		Vector deleteVec = new Vector();

		try{
			connection = DatabaseManager.getConnection();

			//first, get records
			stmt = connection.prepareStatement(selectString);
			stmt.setLong(1, parentRecordId);
			stmt.setLong(2, parentCogId);
			stmt.setLong(3, parentAppId);
			result = stmt.executeQuery();
			// All rows are buffered as MetaDataBean objects before any insert runs, so the result
			// set is fully consumed before the statement is replaced. When no rows match, the loop
			// below inserts nothing.
			while(result.next()){
				deleteVec.addElement(new MetaDataBean(parentRecordId, parentCogId, parentAppId,
					result.getLong(1), result.getLong(2), parentVersionNum, result.getString(3),
					result.getString(4)));
			}
			// Now, insert the records into APPMETADATAARC
			result.close();
			// The select statement is closed here because the variable is reassigned. Without
			// this, only the insert statement would be closed in finally.
			stmt.close();
			stmt = connection.prepareStatement(insertString);
			for(int i=0; i < deleteVec.size(); i++){
				MetaDataBean mdBean = (MetaDataBean)deleteVec.get(i);
				stmt.setLong(1, mdBean.getRecordId());
				stmt.setLong(2, mdBean.getCogId());
				stmt.setLong(3, mdBean.getVersionNum());
				stmt.setLong(4, mdBean.getParentAppId());
				stmt.setLong(5, mdBean.getParentCogSourceId());
				stmt.setLong(6, mdBean.getAppMetaDataTypeId());
				stmt.setString(7, mdBean.getName());
				stmt.setString(8, mdBean.getValue());
				stmt.executeUpdate();
				// Commits after every row, so if the third of five inserts fails, the first two
				// archived rows stay committed.
				connection.commit();
			}
		}
		catch(SQLException s){
			// SQL errors are passed to the caller, which logs them
			throw s;
		}
		catch(Exception e){
			throw e;
		}
		finally{
			try {
				if (stmt != null)
					stmt.close();
				if (connection != null)
					DatabaseManager.closeConnection(connection);
			} catch (Exception e) {
			}
		}	
	}

	public void insertAttachmentArcMetaData(long parentRecordId, long parentCogId,
		long parentVersionNum, long parentAppId)
		throws Exception{

		// Archives the attachment flag as type 0 with the literal name 'has Attachments',
		// bypassing appmetadatatype and the live appmetadata table.
		String insertString =
			"INSERT INTO appmetadataarc (parentrecordid, parentcogid, "
				+ "parentversionnum, parentappid, parentappcogsourceid, "
				+ "appmetadatatypeid, appmetadatatypename, value) "
				+ "VALUES(?, ?, ?, ?, 0, 0, 'has Attachments', 'Y')";

		Connection connection = null;
		PreparedStatement stmt = null;
		Vector dataVec = new Vector();

		try{
			connection = DatabaseManager.getConnection();

			stmt = connection.prepareStatement(insertString);
			stmt.setLong(1, parentRecordId);
			stmt.setLong(2, parentCogId);
			stmt.setLong(3, parentVersionNum);
			stmt.setLong(4, parentAppId);
			stmt.executeUpdate();
			connection.commit();
		}
		catch(SQLException s){
			// SQL errors are passed to the caller, which logs them
			throw s;
		}
		catch(Exception e){
			throw e;
		}
		finally{
			try {
				if (stmt != null)
					stmt.close();
				if (connection != null)
					DatabaseManager.closeConnection(connection);
			} catch (Exception e) {
			}
		}	
	}

	/**
	 * Insert a row into appmetadataarc to signify that a versioned record
	 * has been saved with SNR set.
	 * @param parentRecordId
	 * @param parentCogId
	 * @param parentVersionNum
	 * @param parentAppId
	 * @throws Exception
	 */
	public void insertSNRArcMetaData(long parentRecordId, long parentCogId,
		long parentVersionNum, long parentAppId)
		throws Exception{

		// Archives the SNR flag as type 1 named 'has SNR' for one version; this is the path for
		// SNR rows, since postMetaData skips type 1.
		String insertString =
			"INSERT INTO appmetadataarc (parentrecordid, parentcogid, "
				+ "parentversionnum, parentappid, parentappcogsourceid, "
				+ "appmetadatatypeid, appmetadatatypename, value) "
				+ "VALUES(?, ?, ?, ?, 0, 1, 'has SNR', 'Y')";

		Connection connection = null;
		PreparedStatement stmt = null;
		Vector dataVec = new Vector();

		try{
			connection = DatabaseManager.getConnection();

			stmt = connection.prepareStatement(insertString);
			stmt.setLong(1, parentRecordId);
			stmt.setLong(2, parentCogId);
			stmt.setLong(3, parentVersionNum);
			stmt.setLong(4, parentAppId);
			stmt.executeUpdate();
			connection.commit();
		}
		catch(SQLException s){
			// SQL errors are passed to the caller, which logs them
			throw s;
		}
		catch(Exception e){
			throw e;
		}
		finally{
			try {
				if (stmt != null)
					stmt.close();
				if (connection != null)
					DatabaseManager.closeConnection(connection);
			} catch (Exception e) {
			}
		}	
	}
}
