/*
 * Routes attachment-related transport messages for a server-side service. isMessageRelevant
 * decides which message types this instance accepts, and several types are accepted only when the
 * helper reports a central server. onMessageReceived then dispatches each message by type to an
 * AttachmentDataServer, and most branches wrap the result in a response message sent back through
 * the CMISServiceHelper. start must run first, because it creates the data server and stores the
 * helper that both methods read. A local server that is connected to the central server forwards
 * primary-data requests there, and row removals too once it has removed the row itself; most send
 * failures are logged at FINE level and not rethrown.
 */
package org.drarimex.common.service.attachments;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.appserver.service.attachmentservice.msg.ResponseGetAttachmentListMsg;
import org.drarimex.appserver.service.attachmentservice.msg.ResponseSyncRequestRemoteArcMsg;
import org.drarimex.appserver.service.attachmentservice.msg.ResponseSyncRequestRemoteDBInfoMsg;
import org.drarimex.appserver.service.attachmentservice.msg.ResponseSyncUpdateRemoteDBMsg;
import org.drarimex.client.app.attachments.AttachmentObject;
import org.drarimex.client.app.attachments.msg.AddRowMsg;
import org.drarimex.client.app.attachments.msg.CheckDuplicateFileMsg;
import org.drarimex.client.app.attachments.msg.CopyAttachmentRecordsMsg;
import org.drarimex.client.app.attachments.msg.GetAttachmentListMsg;
import org.drarimex.client.app.attachments.msg.GetCogNamesMsg;
import org.drarimex.client.app.attachments.msg.GetCogSourceIDMsg;
import org.drarimex.client.app.attachments.msg.GetFileExtension;
import org.drarimex.client.app.attachments.msg.GetFilesToPostMsg;
import org.drarimex.client.app.attachments.msg.GetPrimaryAttachDataMsg;
import org.drarimex.client.app.attachments.msg.GetSoapAttachmentListMsg;
import org.drarimex.client.app.attachments.msg.GetSyncFtpFilesMsg;
import org.drarimex.client.app.attachments.msg.HandleDuplicateFileMsg;
import org.drarimex.client.app.attachments.msg.InsertAttachmentRecordMsg;
import org.drarimex.client.app.attachments.msg.InsertFtpRecordMsg;
import org.drarimex.client.app.attachments.msg.RemoveRowMsg;
import org.drarimex.client.app.attachments.msg.SyncCompletedMsg;
import org.drarimex.client.app.attachments.msg.SyncRequestDBClientInfoMsg;
import org.drarimex.client.app.attachments.msg.SyncRequestRemoteArcMsg;
import org.drarimex.client.app.attachments.msg.SyncRequestRemoteDBInfoMsg;
import org.drarimex.client.app.attachments.msg.SyncUpdateLocalArcMsg;
import org.drarimex.client.app.attachments.msg.SyncUpdateLocalDBMsg;
import org.drarimex.client.app.attachments.msg.SyncUpdateRemoteDBMsg;
import org.drarimex.client.app.attachments.msg.UpdateRemoteDBMsg;
import org.drarimex.client.app.mapping.collaboration.attachmentlinks.controller.AttachmentLinksController;
import org.drarimex.client.service.attachment.msg.ResponseCheckDuplicateFileMsg;
import org.drarimex.client.service.attachment.msg.ResponseGetCogNamesMsg;
import org.drarimex.client.service.attachment.msg.ResponseGetFileExtensionMsg;
import org.drarimex.client.service.attachment.msg.ResponseGetFilesToPostMsg;
import org.drarimex.client.service.attachment.msg.ResponseGetPrimaryAttachDataMsg;
import org.drarimex.client.service.attachment.msg.ResponseHandleDuplicateFileMsg;
import org.drarimex.client.service.attachment.msg.ResponseInsertAttachmentRecordMsg;
import org.drarimex.client.service.attachment.msg.ResponseSyncRequestDBClientInfoMsg;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.FileConversionUtility;
import org.drarimex.common.attachments.AttachmentDataServer;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.CMISServiceHelper;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.TransportMsg;

public class AttachmentService implements CMISService{

	/**
	 * Logging goes to the shared "CMIS" logger; the logger passed to start is not stored.
	 */
	Logger log = Logger.getLogger("CMIS");

	private static final String LOCAL_SERVER = "local";
	private static final String REMOTE_SERVER = "remote";
	FileConversionUtility fileConvertUtil = new FileConversionUtility();
	/**
	 * Null until start runs; every handler reaches it through getDataServer, so a message
	 * dispatched before start fails with a NullPointerException.
	 */
	AttachmentDataServer dataServer = null;
	/**
	 * Also set by start; isMessageRelevant checks it for null and treats central-only message
	 * types as irrelevant until it is set.
	 */
	CMISServiceHelper serviceHelper = null;
	public AttachmentService(){
	}

	public void stop() throws Exception {
	}


	/**
	 * Creates a fresh AttachmentDataServer on each call, replacing any earlier one, and keeps the
	 * helper used for sending replies and for the local/central checks; the log argument is
	 * ignored.
	 */
	public void start(CMISServiceHelper serviceHelper, Logger log) throws Exception {

		setDataServer(new AttachmentDataServer());
		setServiceHelper(serviceHelper);
	}

	/**
	 * Runs every type check in turn rather than stopping at the first match, so a message that is
	 * an instance of several handled types is processed by each matching branch. Only the
	 * GetPrimaryAttachDataMsg and RemoveRowMsg forwarding paths return early. The result tells the
	 * caller whether the message was handled; for the attachment-list branches it is true only
	 * when the reply was actually sent.
	 */
	public boolean onMessageReceived(TransportMsg msg) throws Exception {
		boolean hasResponse = false;
		if (msg instanceof GetSyncFtpFilesMsg){
		}
		// Applies server-supplied sync objects to the local database; no reply is sent.
		if (msg instanceof SyncUpdateLocalDBMsg){
			SyncUpdateLocalDBMsg recMsg = (SyncUpdateLocalDBMsg)msg;
			AttachmentDataServer dataServer = getDataServer();
			dataServer.syncClientWithServerDB(recMsg.getSyncObjList());
			hasResponse = true;
		}
		// Applies server-supplied sync objects to the local archive; no reply is sent.
		if (msg instanceof SyncUpdateLocalArcMsg){
			SyncUpdateLocalArcMsg recMsg = (SyncUpdateLocalArcMsg)msg;
			AttachmentDataServer dataServer = getDataServer();
			dataServer.syncClientWithServerArc(recMsg.getSyncObjList());
			hasResponse = true;
		}
		// The synced object ids are read straight from the message's public field and handed to
		// the data server for its completion update.
		if (msg instanceof SyncCompletedMsg){
			getDataServer().syncCompleteUpdate(((SyncCompletedMsg) msg).syncedObjIds);
			hasResponse = true;
		}
		// The incident and COG ids come from message properties; the reply carries the client sync
		// info for that pair and is built around the request message.
		if (msg instanceof SyncRequestDBClientInfoMsg){
			long incidentId = msg.getLongProperty("INCIDENT_ID");
			long cogId = msg.getLongProperty("COG_ID");
			Vector syncList = getDataServer().getClientSyncInfo(incidentId,cogId);
			ResponseSyncRequestDBClientInfoMsg syncDBResp = new ResponseSyncRequestDBClientInfoMsg(msg, syncList);
			try {
				getServiceHelper().sendMessage(syncDBResp);
			} catch (Exception ex) {
				log.log(Level.FINE, "Unable to send message: "
						+ syncDBResp.toString() + " exception: "
						+ ex);
			}
			hasResponse = true;
		}
		// Stores the file list against the given attachment object; no reply is sent.
		if (msg instanceof InsertFtpRecordMsg){
			InsertFtpRecordMsg ftpMsg = (InsertFtpRecordMsg)msg;
			getDataServer().insertFtpRecord(ftpMsg.getFileList(), ftpMsg.getAttachObj());

			hasResponse=true;
		}
	// Answers with the COG names the data server returns for the incident.
	if (msg instanceof GetCogNamesMsg){
		Hashtable response = new Hashtable();
		long incidentID = ((GetCogNamesMsg)msg).getIncidentID();
		ResponseGetCogNamesMsg  ret = new ResponseGetCogNamesMsg(msg,getDataServer().getCogName(incidentID));
			try {
				getServiceHelper().sendMessage(ret);
			} catch (Exception ex) {
				log.log(Level.FINE, "Unable to send message: "
						+ ret.toString() + " exception: "
						+ ex);
			}
				hasResponse = true;

		}
	// The active flag selects which data-server routine resolves the duplicate. The two blocks
	// test opposite values, so exactly one runs, and both send the same kind of reply built only
	// from the request.
	if (msg instanceof HandleDuplicateFileMsg){
		HandleDuplicateFileMsg duplicateMsg = (HandleDuplicateFileMsg)msg;
		if (duplicateMsg.getIsActive()) {
			getDataServer().handleDuplicateFile(duplicateMsg.getAttachObj());
			ResponseHandleDuplicateFileMsg ret = null;
			try {
				ret = new ResponseHandleDuplicateFileMsg(msg);
				getServiceHelper().sendMessage(ret);
			} catch (Exception ex) {
				log.log(Level.FINE, "Unable to send message: "
						+ ret.toString() + " exception: "
						+ ex);
			}
		}
		if (!duplicateMsg.getIsActive()) {
			getDataServer().handleDuplicateNonActiveFile(duplicateMsg.getAttachObj());
			ResponseHandleDuplicateFileMsg ret = null;
			try {
				ret = new ResponseHandleDuplicateFileMsg(msg);
				getServiceHelper().sendMessage(ret);
			} catch (Exception ex) {
				log.log(Level.FINE, "Unable to send message: "
						+ ret.toString() + " exception: "
						+ ex);
			}
		}
		hasResponse=true;
	}
	// The data server's Integer result code goes into the reply unchanged; what each code means is
	// defined by checkDuplicateFile.
	if (msg instanceof CheckDuplicateFileMsg){
		CheckDuplicateFileMsg duplicateMsg = (CheckDuplicateFileMsg)msg;
		Integer resultCode = getDataServer().checkDuplicateFile(duplicateMsg.getFileName(), duplicateMsg.getFileDate(), duplicateMsg.getAttachmentObject());
		ResponseCheckDuplicateFileMsg ret = null;
			ret = new ResponseCheckDuplicateFileMsg(msg, resultCode);
			try {
				getServiceHelper().sendMessage(ret);
			} catch (Exception ex) {
				log.log(Level.FINE, "Unable to send message: "
						+ ret.toString() + " exception: "
						+ ex);
			}
		hasResponse=true;
	}
	// Replies with the file extensions the data server lists; the request carries no parameters
	// that are read here.
	if (msg instanceof GetFileExtension){
		ResponseGetFileExtensionMsg ret = new ResponseGetFileExtensionMsg(msg);
		ret.setFileExtensions(handleGetFileExtension());

		try {
			getServiceHelper().sendMessage(ret);
		} catch (Exception ex) {
			log.log(Level.FINE, "Unable to send message: "
					+ ret.toString() + " exception: "
					+ ex);
		}
		hasResponse = true;
	}
	// Only TransportException is caught here, so any other exception from sendMessage propagates
	// out of onMessageReceived.
	if (msg instanceof GetFilesToPostMsg){
		GetFilesToPostMsg getFilesToPostMsg = (GetFilesToPostMsg) msg;
		ResponseGetFilesToPostMsg ret = new ResponseGetFilesToPostMsg(msg);
		ret.setPostFiles(handleGetFilesToPostMsg(getFilesToPostMsg.getAttachmentObject()));

		try {
			getServiceHelper().sendMessage(ret);
		} catch (TransportException ex) {
			log.log(Level.FINE, "Unable to send message: "
					+ ret.toString() + " exceptioen: "
					+ ex);
		}
		hasResponse = true;
	}

	if (msg instanceof GetPrimaryAttachDataMsg){

		// a connected local server forwards the request to the central server
		if(serviceHelper.isLocalServer() && serviceHelper.isConnected("SERVER=CENTRAL") )
		{
			// The cloned request is addressed to the central server and sent on, and the method
			// returns at once, so no local reply is built and every later branch is skipped.
			GetPrimaryAttachDataMsg withHeader = (GetPrimaryAttachDataMsg)msg.clone(true);
			withHeader.setDestinationID("SERVER=CENTRAL");
			serviceHelper.sendMessage(withHeader);
			return true;
		}
		
		// Reached on the central server or on a local server that is not connected to it; the
		// primary attachment data is read locally and returned in the reply.
		AttachmentObject attachList = ((GetPrimaryAttachDataMsg) msg).getAttachmentObject();
		ResponseGetPrimaryAttachDataMsg ret = new ResponseGetPrimaryAttachDataMsg(msg);
		ret.setVector(handleGetPrimaryAttachDataMsg(attachList));
		try {
			getServiceHelper().sendMessage(ret);
		} catch (TransportException ex) {
			log.log(Level.FINE, "Unable to send message: "
					+ ret.toString() + " exception: "
					+ ex);
		}
		hasResponse=true;
	}

	// The row is identified by properties whose keys contain spaces ("PARENT ID", "COG ID", "ROW
	// NAME").
	if (msg instanceof RemoveRowMsg){
		RemoveRowMsg removeRow = (RemoveRowMsg)msg;
		CMISOperator operator = (CMISOperator)removeRow.getObjectProperty("OPERATOR");
		long parentID = removeRow.getLongProperty("PARENT ID");
		long cogID = removeRow.getLongProperty("COG ID");
		String fileName = removeRow.getStringProperty("ROW NAME");
		// Removal happens before the forwarding check, so a connected local server deletes its own
		// row, passes the same request to the central server and returns without touching
		// attachment links.
		int rowsRemoved = getDataServer().removeRow(fileName,parentID, cogID);

		if(serviceHelper.isLocalServer() && serviceHelper.isConnected("SERVER=CENTRAL") )
		{
			RemoveRowMsg withHeader = (RemoveRowMsg)msg.clone(true);
			withHeader.setDestinationID("SERVER=CENTRAL");
			serviceHelper.sendMessage(withHeader);
			return true;
		}
		
		// Attachment links are deleted only when exactly one row was removed; zero or several
		// removed rows leave the links alone. No reply message is sent.
		if (rowsRemoved==1) {
			AttachmentLinksController linksController = new AttachmentLinksController( getServiceHelper());
			linksController.deleteAttachmentLinksForIncident( parentID, cogID, fileName);
		}
		hasResponse= true;
	}

	// Inserts the record first, then acknowledges with a response built from the request; the
	// reply is sent only after the insert returns.
	if (msg instanceof InsertAttachmentRecordMsg){

		InsertAttachmentRecordMsg addRowMsg = (InsertAttachmentRecordMsg) msg;
		AttachmentObject attachList = addRowMsg.getAttachmentObject();
		handleInsertAttachmentRecordMsg(attachList);
		ResponseInsertAttachmentRecordMsg addRowResMsg = null;
		try {
			addRowResMsg = new ResponseInsertAttachmentRecordMsg(msg);
			getServiceHelper().sendMessage(addRowResMsg);
		} catch (TransportException ex) {
			log.log(Level.FINE, "Unable to send message: "
					+ addRowResMsg.toString() + " exception: "
					+ ex);
		}
		hasResponse=true;
	}
		// Inserts one record per listed file; no reply is sent.
		if (msg instanceof CopyAttachmentRecordsMsg){
			CopyAttachmentRecordsMsg copyAttachMsg = (CopyAttachmentRecordsMsg) msg;
			handleCopyAttachmentRecordsMsg(copyAttachMsg.getFileList(),copyAttachMsg.getAttachmentObject());
			hasResponse=true;
		}
		// Replies with archive sync info for the AttachmentObject stored under the "attachObj"
		// property; a send failure is logged without the message details.
		if (msg instanceof SyncRequestRemoteArcMsg) {
			AttachmentObject attachObj = (AttachmentObject) msg.getObjectProperty("attachObj");
			ResponseSyncRequestRemoteArcMsg remoteMsg = new ResponseSyncRequestRemoteArcMsg(msg,
					getDataServer().syncGetRemoteArcInfo(attachObj));
			try {
				getServiceHelper().sendMessage(remoteMsg);
			} catch (Exception ex) {
				log.log(Level.FINE, "Unable to send sync Arc msg to server");
			}
			hasResponse=true;
		}
		// Replies with database sync info for the AttachmentObject stored under the "attachObj"
		// property.
		if (msg instanceof SyncRequestRemoteDBInfoMsg) {
			AttachmentObject attachObj = (AttachmentObject) msg.getObjectProperty("attachObj");
			ResponseSyncRequestRemoteDBInfoMsg remoteMsg = new ResponseSyncRequestRemoteDBInfoMsg(msg,
					getDataServer().syncGetRemoteDBInfo(attachObj));
			try {
				getServiceHelper().sendMessage(remoteMsg);
			} catch (Exception ex) {
				log.log(Level.FINE, "Unable to send msg to server: "
						+ remoteMsg.toString() + " exception: "
						+ ex);
			}
			hasResponse=true;
		}
	// Applies the client's sync objects to this server's database and returns the data server's
	// result in the reply; the arrival is also printed to standard output with its trace and
	// transaction ids.
	if (msg instanceof SyncUpdateRemoteDBMsg) {
		System.out.println("got sync remoteDB msg: traceID: "+msg.getTraceID()+"transactionID: "+msg.getTransactionID());
		SyncUpdateRemoteDBMsg remoteMsg = (SyncUpdateRemoteDBMsg)msg;
		ResponseSyncUpdateRemoteDBMsg responseMsg = new ResponseSyncUpdateRemoteDBMsg(msg, getDataServer().syncRemoteDB(remoteMsg.getSyncObjList()));
			try {
				getServiceHelper().sendMessage(responseMsg);
			} catch (Exception ex) {
				log.log(Level.FINE, "Unable to send msg to server: "
						+ responseMsg.toString() + " exception: "
						+ ex);
			}
			hasResponse=true;
	}
	// The "objectified" property, when present and true, selects the object form of the list; both
	// forms are read by incident, version and COG. Because of the else, a message handled here
	// never also runs the GetAttachmentListMsg branch.
	if (msg instanceof GetSoapAttachmentListMsg) {
		GetSoapAttachmentListMsg getRowListMsg = (GetSoapAttachmentListMsg) msg;
		ResponseGetAttachmentListMsg getRowListResMsg = new ResponseGetAttachmentListMsg(msg);
		
		if(getRowListMsg.propertyExists("objectified") && getRowListMsg.getBooleanProperty("objectified"))
			getRowListResMsg.setAttachmentList(handleGetAttachmentListAsObjects(getRowListMsg.getIncidentId(),getRowListMsg.getCurrentVersion(),getRowListMsg.getCogId()));
		else
			getRowListResMsg.setAttachmentList(handleGetAttachmentList(getRowListMsg.getIncidentId(), getRowListMsg.getCurrentVersion(), getRowListMsg.getCogId()));
		
		try {
			getServiceHelper().sendMessage(getRowListResMsg);
			hasResponse=true;
		} catch (Exception ex) {
			log.log(Level.FINE, "Unable to send msg to server: "
					+ getRowListResMsg.toString() + " exception: "
					+ ex);
			System.out.println("ERROR: "+ex);
		}
	} else if (msg instanceof GetAttachmentListMsg) {
		// This variant passes no incident id and goes through the overload that removes duplicate
		// names before replying.
		GetAttachmentListMsg getRowListMsg = (GetAttachmentListMsg) msg;
		ResponseGetAttachmentListMsg getRowListResMsg = new ResponseGetAttachmentListMsg(msg);
		getRowListResMsg.setAttachmentList(handleGetAttachmentList(getRowListMsg.getCurrentVersion(), getRowListMsg.getCogId()));
		try {
			getServiceHelper().sendMessage(getRowListResMsg);
			hasResponse=true;
		} catch (Exception ex) {
			log.log(Level.FINE, "Unable to send msg to server: "
					+ getRowListResMsg.toString() + " exception: "
					+ ex);
			System.out.println("ERROR: "+ex);
		}
	}
	// Passes the file list, mail list and attachment object straight to the data server; no reply
	// is sent.
	if (msg instanceof UpdateRemoteDBMsg) {
		UpdateRemoteDBMsg updateRemoteDBMsg = (UpdateRemoteDBMsg) msg;
		handleUpdateRemoteDB(updateRemoteDBMsg.getFileList(),updateRemoteDBMsg.getMailList(), updateRemoteDBMsg.getAttachmentObject());
		hasResponse=true;
	}

		return hasResponse;

	}

	/**
	 * Each check runs in turn and a later match overwrites the flag, so for a message of several
	 * matching types the last applicable check decides. The central-only types are rejected on any
	 * other server and before start supplies a helper; the remaining types are accepted on every
	 * server.
	 */
	public boolean isMessageRelevant(TransportMsg msgSet) {
		boolean isRelevant = false;
		if (msgSet instanceof GetSyncFtpFilesMsg){
			isRelevant = true;
		}
		if (msgSet instanceof GetCogSourceIDMsg) {
			isRelevant = true;
		}
		if (msgSet instanceof SyncUpdateLocalArcMsg){
			isRelevant = true;
		}
		if (msgSet instanceof SyncUpdateLocalDBMsg){
			isRelevant = true;
		}
		if (msgSet instanceof SyncCompletedMsg){
			isRelevant = true;
		}
		if (msgSet instanceof SyncRequestDBClientInfoMsg) {
			isRelevant = true;
		}
		if (msgSet instanceof InsertFtpRecordMsg) {
			isRelevant = true;
		}
		if (msgSet instanceof GetCogNamesMsg){
			isRelevant = true;
		}
		if (msgSet instanceof GetFileExtension){
			isRelevant = true;
		}
		if (msgSet instanceof AddRowMsg){
			isRelevant = true;
		}

		if (msgSet instanceof GetPrimaryAttachDataMsg){
			isRelevant = true;
		}
		if (msgSet instanceof RemoveRowMsg){
			isRelevant = true;
		}
		if (msgSet instanceof InsertAttachmentRecordMsg){
			isRelevant = true;
		}
		if (msgSet instanceof HandleDuplicateFileMsg){
			isRelevant = true;
		}
		// only the central server services these requests
		if (msgSet instanceof GetFilesToPostMsg) {
			if(serviceHelper != null && serviceHelper.isCentralServer()) {
				isRelevant=true;
			} else {
				isRelevant=false;
			}
		}
		if (msgSet instanceof CheckDuplicateFileMsg) {
			if(serviceHelper != null && serviceHelper.isCentralServer()) {
				isRelevant=true;
			} else {
				isRelevant=false;
			}
		}
		if (msgSet instanceof SyncRequestRemoteDBInfoMsg) {
			if(serviceHelper != null && serviceHelper.isCentralServer()) {
				isRelevant=true;
			} else {
				isRelevant=false;
			}
		}
		if (msgSet instanceof SyncUpdateRemoteDBMsg) {
			if(serviceHelper != null && serviceHelper.isCentralServer()) {
				isRelevant=true;
			} else {
				isRelevant=false;
			}
		}
		if (msgSet instanceof SyncRequestRemoteArcMsg) {
			if(serviceHelper != null && serviceHelper.isCentralServer()) {
				isRelevant=true;
			} else {
				isRelevant=false;
			}
		}
		if (msgSet instanceof GetAttachmentListMsg) {
			if(serviceHelper != null && serviceHelper.isCentralServer()) {
				isRelevant=true;
			} else {
				isRelevant=false;
			}
		}
		if (msgSet instanceof GetSoapAttachmentListMsg) {
			if(serviceHelper != null && serviceHelper.isCentralServer()) {
				isRelevant=true;
			} else {
				isRelevant=false;
			}
		}
		if (msgSet instanceof UpdateRemoteDBMsg) {
			if(serviceHelper != null && serviceHelper.isCentralServer()) {
				isRelevant=true;
			} else {
				isRelevant=false;
			}
		}
		if (msgSet instanceof CopyAttachmentRecordsMsg) {
			if(serviceHelper != null && serviceHelper.isCentralServer()) {
				isRelevant=true;
			} else {
				isRelevant=false;
			}
		}
		return isRelevant;
	}

	/**
	 * Always reports status 1, whatever state the service is in.
	 */
	public int getStatus() {
		return 1;
	}
	private void setDataServer(AttachmentDataServer dataServer){
		this.dataServer = dataServer;
	}

	private AttachmentDataServer getDataServer(){
		return this.dataServer;
	}
	private CMISServiceHelper getServiceHelper(){
		return this.serviceHelper;
	}

	private void setServiceHelper(CMISServiceHelper serviceHelper ){
		this.serviceHelper = serviceHelper;
	}
	/**
	 * Returns the data server's vector directly; the local variable is never used for the result.
	 */
	private Vector handleGetPrimaryAttachDataMsg( AttachmentObject attachList){
		Vector returnDataVector = null;
		return getDataServer().getPrimaryAttachData(attachList);
	}
	private void handleInsertAttachmentRecordMsg( AttachmentObject attachList){
		AttachmentDataServer dataServer = getDataServer();
		dataServer.insertAttachmentRecord(attachList);
	}
	/**
	 * Each entry of files is itself a Vector whose element 0 is the file name and whose element 1
	 * is the last-modified text.
	 */
	private void handleCopyAttachmentRecordsMsg (Vector files,  AttachmentObject attachObj) {
		Vector singleFile = new Vector();
		for(int i=0;i<files.size();i++) {
			singleFile = (Vector) files.get(i);
			String fileName = singleFile.get(0).toString();

			String fileLastModified = singleFile.get(1).toString();
			// The pattern uses hh with a, a 12-hour clock, so "02:30 PM" becomes 14:30. Parsing
			// starts at index 0, and any trailing text after the matched pattern is ignored.
			Date d = new SimpleDateFormat("MM/dd/yyyy hh:mm a").parse(fileLastModified, new ParsePosition(0));
			// Both the file date and the GMT file date receive this same value, since no time zone
			// conversion is done here.
			java.sql.Date sqlDate = new java.sql.Date(d.getTime());

			// The same AttachmentObject is reused and overwritten for every file, so each insert
			// sees that file's name and date together with whatever other fields attachObj already
			// holds.
			attachObj.setFileName(fileName);
			attachObj.setFileDate(sqlDate);
			attachObj.setGMTFileDate(sqlDate);

			getDataServer().insertAttachmentRecord(attachObj);

		}
	}

	private Vector handleGetFilesToPostMsg( AttachmentObject attachList){
		Vector returnDataVector = new Vector();
		return getDataServer().getFilesToPost(attachList);
	}
	private Vector handleGetFileExtension(){
		Vector  returnDataVector =null;

		return getDataServer().getFileExtension();
	}

	/**
	 * Duplicates are removed only when the data server returns a non-empty vector; an empty one is
	 * passed back unchanged.
	 */
	private Vector handleGetAttachmentList( long currentVersion, long cogId){
		Vector  returnDataVector =null;
		Vector tmpVector = getDataServer().getAttachmentList(currentVersion,cogId);

		if (tmpVector.size()>0)
			returnDataVector = removeDuplicateStrings(tmpVector);
		else
			returnDataVector = tmpVector;

		return returnDataVector;
	}

	/**
	 * The incident-scoped overload returns the data server's list as-is, with no duplicate
	 * removal.
	 */
	private Vector handleGetAttachmentList( long incidentId, long currentVersion, long cogId){
		Vector  returnDataVector =null;
		return getDataServer().getAttachmentList(incidentId,currentVersion,cogId);
	}

	private Vector handleGetAttachmentListAsObjects( long incidentId, long currentVersion, long cogId){
		Vector  returnDataVector =null;
		return getDataServer().getAttachmentListAsObjects(incidentId,currentVersion,cogId);
	}

	private void handleUpdateRemoteDB(Vector fileData, Vector emailVector, AttachmentObject attachObj ) {
		getDataServer().updateRemoteDB(fileData, emailVector, attachObj);
	}
	/**
	 * Expects sourceList to hold a header value at index 0 and a Vector of names at index 1. It
	 * returns a new two-element vector with the same header followed by the names with duplicates
	 * removed.
	 */
	private Vector removeDuplicateStrings(Vector sourceList){
		Vector returnVector = null;

		Vector tmpAList = (Vector)sourceList.get(1);
		// Removing element 1 changes the caller's vector as well, leaving only element 0, which is
		// then copied into the result.
		sourceList.remove(1);
		returnVector = new Vector();
		Vector tmpNewList = new Vector();
		String newString = "";
		String currentString ="";
		boolean notMatch = false;
		// Each name is compared by toString against every name kept so far, so the first
		// occurrence is kept and order is preserved; for ["b","a","b"] the result is ["b","a"].
		// The cost grows quadratically with the list length.
		for(int i=0; i<tmpAList.size(); i++){
			currentString = tmpAList.get(i).toString();
			for(int j=0; j< tmpNewList.size(); j++){
				if(tmpNewList.get(j).toString().equals(currentString) == true){
					notMatch= true;}
			}
			if(notMatch == false){
				tmpNewList.add(currentString);
			}
			// The flag is reset after each outer pass, so a match on one name does not suppress
			// the next one.
			notMatch= false;
		}
		returnVector.add(sourceList.get(0));
		returnVector.add(tmpNewList);
		return returnVector;
	}
}
