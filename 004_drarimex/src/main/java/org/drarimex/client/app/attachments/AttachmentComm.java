/*
 * Wraps each attachment operation as a request message sent through an RPCClient. Query methods
 * call sendMessageAndWait with either a fixed 30000 timeout or the client's suggested one, cast
 * the reply to the matching response type and return its payload, falling back to an empty or null
 * value when the send throws. Update methods use sendMessage and do not wait. Two lookup tables,
 * application names and cog names, are cached from replies and must be loaded before the getters
 * that read them. The sync methods check the connection first and throw AttachmentException when
 * it is down or a step fails.
 */
package org.drarimex.client.app.attachments;

import java.io.File;
import java.sql.Date;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.appserver.service.attachmentservice.msg.ResponseGetAttachmentListMsg;
import org.drarimex.appserver.service.attachmentservice.msg.ResponseSyncRequestRemoteArcMsg;
import org.drarimex.appserver.service.attachmentservice.msg.ResponseSyncRequestRemoteDBInfoMsg;
import org.drarimex.appserver.service.attachmentservice.msg.ResponseSyncUpdateRemoteDBMsg;
import org.drarimex.client.app.attachments.msg.AddRowMsg;
import org.drarimex.client.app.attachments.msg.CheckDuplicateFileMsg;
import org.drarimex.client.app.attachments.msg.CopyAttachmentRecordsMsg;
import org.drarimex.client.app.attachments.msg.GetAttachmentListMsg;
import org.drarimex.client.app.attachments.msg.GetCogNamesMsg;
import org.drarimex.client.app.attachments.msg.GetCogSourceIDMsg;
import org.drarimex.client.app.attachments.msg.GetFileExtension;
import org.drarimex.client.app.attachments.msg.GetFilesToPostMsg;
import org.drarimex.client.app.attachments.msg.GetIncidentNameMsg;
import org.drarimex.client.app.attachments.msg.GetIncidentString;
import org.drarimex.client.app.attachments.msg.GetPrimaryAttachDataMsg;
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
import org.drarimex.client.common.RPCClient;
import org.drarimex.client.service.attachment.msg.ResponseCheckDuplicateFileMsg;
import org.drarimex.client.service.attachment.msg.ResponseGetCogNamesMsg;
import org.drarimex.client.service.attachment.msg.ResponseGetCogSourceIDMsg;
import org.drarimex.client.service.attachment.msg.ResponseGetFileExtensionMsg;
import org.drarimex.client.service.attachment.msg.ResponseGetFilesToPostMsg;
import org.drarimex.client.service.attachment.msg.ResponseGetIncidentNameMsg;
import org.drarimex.client.service.attachment.msg.ResponseGetIncidentString;
import org.drarimex.client.service.attachment.msg.ResponseGetPrimaryAttachDataMsg;
import org.drarimex.client.service.attachment.msg.ResponseGetSyncFtpFilesMsg;
import org.drarimex.client.service.attachment.msg.ResponseHandleDuplicateFileMsg;
import org.drarimex.client.service.attachment.msg.ResponseInsertAttachmentRecordMsg;
import org.drarimex.client.service.attachment.msg.ResponseSyncRequestDBClientInfoMsg;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.FileConversionUtility;
import org.drarimex.transport.common.MessageListener;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.TransportMsg;

/**
 * This class will hold the logic to send Messages to the central app server
 *
 */
public class AttachmentComm implements MessageListener {
	Logger log = Logger.getLogger("CMIS");
	
	private FileConversionUtility fileConvertUtil = new FileConversionUtility();
	/**
	 * Maps cog ID to name and is replaced by each successful getCogNameList reply; it stays null
	 * until the first reply. getIncidentNumber reads the same table keyed by incident ID.
	 */
	private Hashtable cogNamesList = null;

	/**
	 * Every request in this class goes through this client, and the sync methods also ask it
	 * whether the connection is alive before sending anything.
	 */
	RPCClient attachProxy = null;
	/**
	 * Maps application ID to name; it is filled by initIncidentNames and is null until then, which
	 * makes getAppName return null.
	 */
	private Hashtable appNames = null;	
	/**
	 * Passed to each FtpHelper that syncDBClientToServer builds for its uploads.
	 */
	private CMISOperator cmisOperator = null;

	/**
	 * Constructor
	 */
	public AttachmentComm(RPCClient proxy, CMISOperator operator) {
		this.attachProxy = proxy;
		this.cmisOperator = operator;
	}
	
	private RPCClient getProxy(){
		return attachProxy;
	}
	
	/**
	 * Blocks until the server answers or the suggested timeout passes; a transport failure is only
	 * logged and the caller is not told.
	 */
	public void insertAttachmentRecord(AttachmentObject attachObj){
		InsertAttachmentRecordMsg reqMsg = new InsertAttachmentRecordMsg();
		reqMsg.setAttachmentObject(attachObj);
		ResponseInsertAttachmentRecordMsg respMsg = null;
		
		try {
			respMsg = (ResponseInsertAttachmentRecordMsg)getProxy().sendMessageAndWait(reqMsg, getProxy().getSuggestedSendAndWaitTimeout());
		} catch (TransportException e) {
			log.log(Level.FINE, "Unable to send message: " + reqMsg.toString() +" exception: " + e );
		}		
		
	}
	
	/**
	 * Returns true when the list is empty without sending anything, and false only when the send
	 * throws; because the send does not wait, true does not show that the server applied the copy.
	 */
	public boolean copyAttachmentRecords(Vector fileNames, AttachmentObject attachObj){
		boolean result = true;
		if(fileNames.size() > 0){
			CopyAttachmentRecordsMsg reqMsg = new CopyAttachmentRecordsMsg();
			reqMsg.setAttachmentObject(attachObj);
			reqMsg.setFileList(fileNames);
			
			try {
				getProxy().sendMessage(reqMsg);
			} catch (Exception e) {
				log.log(Level.FINE, "Unable to send message: " + reqMsg.toString() +" exception: " + e );
				return false;
			}
		}

		return result;
	}
	
	public String handleDuplicateFile(AttachmentObject attachObj, boolean appendFlag){
		String newFileName = "";
		
		// appendFlag travels inside the message, and the request waits up to the suggested
		// timeout; transport failures are only logged.
		HandleDuplicateFileMsg reqMsg = new HandleDuplicateFileMsg(attachObj, appendFlag);
		ResponseHandleDuplicateFileMsg respMsg = null;
		
		try {
			if(appendFlag){
				respMsg = (ResponseHandleDuplicateFileMsg)getProxy().sendMessageAndWait(reqMsg, getProxy().getSuggestedSendAndWaitTimeout());
			}

			if(!appendFlag){
				respMsg = (ResponseHandleDuplicateFileMsg)getProxy().sendMessageAndWait(reqMsg, getProxy().getSuggestedSendAndWaitTimeout());
			}			
		} catch (TransportException e) {
			log.log(Level.FINE, "Unable to send message: " + reqMsg.toString() +" exception: " + e );
		}		
		
		return newFileName;
	}
	
	/**
	 * The row is identified by file name plus incident and cog IDs, sent as named message
	 * properties without waiting; a failure is only logged.
	 */
	public void removeRow(String fileName, long incidentID, long cogID){
		RemoveRowMsg reqMsg = new RemoveRowMsg();
		reqMsg.setStringProperty("ROW NAME", fileName);
		reqMsg.setLongProperty("PARENT ID", incidentID);
		reqMsg.setLongProperty("COG ID", cogID);
		
		try {
			getProxy().sendMessage(reqMsg);
		} catch (TransportException e) {
			log.log(Level.FINE, "Unable to send message: " + reqMsg.toString() +" exception: " + e );
		}
	}
	
	/**
	 * The row vector is handed to the message as given and sent without waiting.
	 */
	public void addRow(Vector rowData ){
		AddRowMsg reqMsg = new AddRowMsg();
		reqMsg.setVectorData(rowData);
		
		try {
			getProxy().sendMessage(reqMsg);
		} catch (TransportException e) {
			log.log(Level.FINE, "Unable to send message: " + reqMsg.toString() +" exception: " + e );
		}	
	}
	
	/**
	 * Starts with an empty vector, so a transport failure gives callers no files to post rather
	 * than null.
	 */
	public Vector getFilesToPost(AttachmentObject attachObj){
		Vector postFiles = new Vector();
		ResponseGetFilesToPostMsg respMsg = null;
		GetFilesToPostMsg reqMsg = new GetFilesToPostMsg(attachObj);
		
		try {
			respMsg = (ResponseGetFilesToPostMsg)getProxy().sendMessageAndWait(reqMsg, 30000);
			postFiles = respMsg.getPostFiles();
		} catch (TransportException e) {
			log.log(Level.FINE, "Unable to send message: " + reqMsg.toString() +" exception: " + e );
		}
		return postFiles;
	}	
	
	/**
	 * Returns null on any failure; the catch takes every Exception, so a null reply also ends in
	 * null rather than an error.
	 */
	public Vector getAttachmentList(long currentVersion, long cogID){
		Vector attachmentList = null;		
		GetAttachmentListMsg reqMsg = new GetAttachmentListMsg();
		ResponseGetAttachmentListMsg respMsg = null;
		reqMsg.setCurrentVersion(currentVersion);
		reqMsg.setCogId(cogID);
		
		try {
			respMsg = (ResponseGetAttachmentListMsg)getProxy().sendMessageAndWait(reqMsg, 30000);
			attachmentList = respMsg.getAttachmentList();
		} catch (Exception e) {
			log.log(Level.FINE, "Unable to send message: " + reqMsg.toString() +" exception: " + e );
		}

				
		return attachmentList;
	}
	
	/**
	 * Same contract as copyAttachmentRecords: an empty file list sends nothing and returns true, a
	 * throwing send returns false, and success only means the message left.
	 */
	public boolean updateRemoteDB(Vector fileNames, Vector mailList, AttachmentObject attachObj){
		
		boolean result = true;
		if(fileNames.size() > 0){
			//should only call updateRemote is a file
			//needs to be added
			
			UpdateRemoteDBMsg reqMsg = new UpdateRemoteDBMsg();
			reqMsg.setMailList(mailList);
			reqMsg.setAttachmentObject(attachObj);
			reqMsg.setFileList(fileNames);
			
			try {
				getProxy().sendMessage(reqMsg);
			} catch (Exception e) {
				log.log(Level.FINE, "Unable to send message: " + reqMsg.toString() +" exception: " + e );
				return false;
			}
		}

		return result;
	}
	
	/**
	 * Returns null on any failure, including a null reply, because the catch takes every
	 * Exception.
	 */
	public Vector getFileExtension(){
		Vector fileExtensions = null;
		GetFileExtension reqMsg= new GetFileExtension();
		ResponseGetFileExtensionMsg respMsg = null;
		
		
		try{
			respMsg = (ResponseGetFileExtensionMsg)getProxy().sendMessageAndWait(reqMsg, 30000);
			fileExtensions = respMsg.getFileExtensions();
		} catch (Exception e) {
			log.log(Level.FINE, "Unable to send message: " + reqMsg.toString() +" exception: " + e );
		}
		
		return fileExtensions;
	}
	
	/**
	 * Returns null when the send throws.
	 */
	public Vector getPrimaryAttachData(AttachmentObject attachObj){
		Vector attachmentVector = null;
		ResponseGetPrimaryAttachDataMsg respMsg = null;
		GetPrimaryAttachDataMsg  reqMsg = new GetPrimaryAttachDataMsg(attachObj);
								
		try{
			// Versions above zero are routed explicitly to the central server through the
			// destination ID; version 0 keeps the client's default routing.
			if (attachObj.getVersionNumber() > 0)
				reqMsg.setDestinationID("SERVER=CENTRAL");			
			respMsg = (ResponseGetPrimaryAttachDataMsg) getProxy()
				.sendMessageAndWait(reqMsg, 30000);
			attachmentVector = respMsg.getVector();
		} catch (TransportException e) {
			log.log(Level.FINE, "Unable to send message: " + reqMsg.toString() +" exception: " + e );
		}
		
		return attachmentVector;
	}
	
	public Integer checkDuplicateFile(File myFile, AttachmentObject attachObj){
		CheckDuplicateFileMsg reqMsg = null;
		ResponseCheckDuplicateFileMsg respMsg = null;
		
		// The check uses the file name plus its last-modified time as a java.sql.Date;
		// File.lastModified returns 0 for a missing file, which gives the epoch date.
		reqMsg = new CheckDuplicateFileMsg(myFile.getName(), new Date(myFile.lastModified()), attachObj);
		
		try {
			respMsg = (ResponseCheckDuplicateFileMsg)getProxy().sendMessageAndWait(reqMsg, 30000);
		} catch (Exception e) {
			log.log(Level.FINE, "Unable to send message: " + reqMsg.toString() +" exception: " + e );
		}		
		// null tells the caller no answer came back, which is distinct from any result the server
		// reports.
		if (respMsg == null)
			return null;
		return (respMsg).getResult();
	}
	
	/**
	 * Must run before getAppName; if the request fails, the table keeps its earlier value.
	 */
	public void initIncidentNames(){
		GetIncidentNameMsg reqMsg = new GetIncidentNameMsg();
		ResponseGetIncidentNameMsg respMsg = null;
		
		try {
			respMsg = (ResponseGetIncidentNameMsg)getProxy().sendMessageAndWait(reqMsg, 30000);
			appNames = respMsg.getAppList();
		} catch (Exception e) {
			log.log(Level.FINE, "Unable to send message: " + reqMsg.toString() +" exception: " + e );
		}
	}	
	
	/**
	 * Returns null both before initialization and for unknown IDs; Hashtable lookups use Long
	 * equality, so only a Long key can match.
	 */
	public String getAppName(Long appID){
		if (appNames == null)
			return null;
		return (String) appNames.get(appID);
	}
	
	/**
	 * Returns the empty string it starts with when the request or the reply fails.
	 */
	public String getIncidentString(long incidentID){
		String result = "";
		
		GetIncidentString reqMsg = new GetIncidentString(incidentID);
		
		ResponseGetIncidentString respMsg = null;
		
		try {
			respMsg = (ResponseGetIncidentString)getProxy().sendMessageAndWait(reqMsg, 30000);
			result = respMsg.getIncidentName();
		} catch (Exception e) {
			log.log(Level.FINE, "Unable to send message: " + reqMsg.toString() +" exception: " + e );
		}
		
		return result;
	}
	
	/**
	 * The cached table is replaced only when a reply arrives; a failed request leaves any earlier
	 * table in place.
	 */
	public void getCogNameList (long incidentID){
		ResponseGetCogNamesMsg respMsg = null;
		GetCogNamesMsg reqMsg = new GetCogNamesMsg(incidentID);
		try{
			respMsg = (ResponseGetCogNamesMsg) getProxy().sendMessageAndWait(reqMsg, 30000);		
		} catch (Exception E) {
			log.log(Level.FINE, "Unable to send message: " + reqMsg.toString() +" exception: " + E );
		}
		if (respMsg != null)
			cogNamesList = respMsg.getCogNamesTable();		
	}
	
	/**
	 * Requires a table already loaded by getCogNameList.
	 */
	public String getCogName(Long cogID){
		return (String) cogNamesList.get(cogID);
	}
	
	/**
	 * Sent without waiting; a failure is only logged.
	 */
	public void insertFtpRecord(Vector syncFilesList, AttachmentObject incidentAttachObj){
		InsertFtpRecordMsg reqMsg = new InsertFtpRecordMsg(syncFilesList, incidentAttachObj);
		
		try{
			getProxy().sendMessage(reqMsg);
		} catch (Exception e) {
			log.log(Level.FINE, "Unable to send message: " + reqMsg.toString() +" exception: " + e );
		}
	}
	
	/**
	 * Runs four steps in order: fetch the client records to sync, push them to the server
	 * database, upload each record's file over FTP, then report the IDs whose upload succeeded.
	 */
	public void syncDBClientToServer(long incidentID, long cogID) throws AttachmentException{
		
		
		System.out.println("syncDBClientToServer being called");
		//only sync while the connection to the server is alive
		if(attachProxy.getIsConnectionAlive() == true){
			//First get the client records to sync
			SyncRequestDBClientInfoMsg reqMsg = new SyncRequestDBClientInfoMsg();
			reqMsg.setLongProperty("INCIDENT_ID", incidentID);
			reqMsg.setLongProperty("COG_ID", cogID);
			
			ResponseSyncRequestDBClientInfoMsg respMsg = null;
			try {
				// A send failure or a missing reply aborts here, before the server is updated.
				respMsg = (ResponseSyncRequestDBClientInfoMsg)getProxy().sendMessageAndWait(reqMsg, 30000);
			} catch (Exception e) {
				log.log(Level.FINE, "Unable to send message: " + reqMsg.toString() +" exception: " + e );
				throw new AttachmentException("Unable to send message over proxy during syncDBClientToServer");
			}
			if (respMsg == null)
				throw new AttachmentException("No reply over proxy during syncDBClientToServer");
			
			Vector recList = null;
			recList = respMsg.getAttachSyncObjectList();
			
			//Now update the records on the server
			SyncUpdateRemoteDBMsg updateMsg = new SyncUpdateRemoteDBMsg(recList);
			ResponseSyncUpdateRemoteDBMsg updateRespMsg = null;
			try {
				// The server update is awaited, and a missing reply aborts before any file is
				// uploaded.
				updateRespMsg = (ResponseSyncUpdateRemoteDBMsg)getProxy().sendMessageAndWait(updateMsg, 30000);
			} catch (Exception e) {
				log.log(Level.FINE, "Unable to send message: " + updateMsg.toString() +" exception: " + e );
				throw new AttachmentException("Unable to send message over proxy during syncDBClientToServer");
			}
			if (updateRespMsg == null)
				throw new AttachmentException("No reply over proxy during syncDBClientToServer");
			
			//now ftp the files of the synced records to the server
			FtpHelper helper = new FtpHelper(getProxy(), cmisOperator);
			boolean result = true;
			int listSize = 0;
			AttachmentSyncObject syncObj = null;
			Vector arg = null;
			Vector successfulSyncList = null;
			listSize = recList.size();
			successfulSyncList = new Vector();
			log.finest("AttachmentComm: found " + listSize + " client database object to sync with server");

			// Each record's file is pushed on its own with a one-element name list, so a failed
			// upload or an exception does not stop the rest. For example, with three records where
			// the second fails, only the first and third IDs are reported.
			for(int i=0; i< listSize; i++){
				arg = new Vector();
				syncObj = (AttachmentSyncObject)recList.get(i);
				arg.add(syncObj.getAttachedFileName());
				try{
					result = helper.attachPushAttachmentsToFtpServer(arg, syncObj);
					if(result == true){
						//if the file was successfully moved to the ftp
						//server add ID to synced list
						successfulSyncList.add(new Long(syncObj.getID()));
					}
				} catch (Exception e) {
					log.log(Level.FINE, "Unable to preform sync: " + e );
				}
			}
			
			//Now report the successfully synced records
			SyncCompletedMsg completedMsg = new SyncCompletedMsg(successfulSyncList );
			
			try {
				getProxy().sendMessage(completedMsg);
			} catch (Exception e) {
				log.log(Level.FINE, "Unable to send message: " + completedMsg.toString() +" exception: " + e );
			}			
		} else{
			throw new AttachmentException("No Connection to remote server; Can not sync db client to server" );
		}
		
	}
	
	public void syncFTPClientToServer(){
		
	}
	
	/**
	 * Pulls the server's records for attachObj with a blocking request, then hands them to the
	 * local side in a second message that is not awaited; either send failing throws
	 * AttachmentException.
	 */
	public void syncDBServerToClient(AttachmentObject attachObj)throws AttachmentException{
		if(attachProxy.getIsConnectionAlive() == true){
			Vector recList = null;
			
			SyncRequestRemoteDBInfoMsg reqMsg = null;
			ResponseSyncRequestRemoteDBInfoMsg respMsg = null;
			reqMsg = new SyncRequestRemoteDBInfoMsg();
			reqMsg.setObjectProperty("attachObj", attachObj);
			
			try {
				respMsg = (ResponseSyncRequestRemoteDBInfoMsg)getProxy().sendMessageAndWait(reqMsg, 30000);
			} catch (Exception e) {
				log.log(Level.FINE, "Unable to send message: " + reqMsg.toString() +" exception: " + e );
				throw new AttachmentException("Unable to send message over proxy during  syncDBServerToClient");
			}
			
			recList = respMsg.getSyncObjList();		
			
			SyncUpdateLocalDBMsg updateMsg = new SyncUpdateLocalDBMsg(recList);
			try {
				getProxy().sendMessage(updateMsg);
			} catch (Exception e) {
				log.log(Level.FINE, "Unable to send message: " + updateMsg.toString() +" exception: " + e );
				throw new AttachmentException("Unable to send message over proxy during  syncDBServerToClient");
			} 
		} else {
			throw new AttachmentException("Can not preform sync: server -> client: will retry when server is back online" );
		}
	}
	
	/**
	 * Same two-step shape as syncDBServerToClient, but for archive records, which come from
	 * getAttachmentSyncObjs.
	 */
	public void syncDBServerToClientArc(AttachmentObject attachObj)throws AttachmentException{
		if(attachProxy.getIsConnectionAlive() == true){
			Vector attachList = null;
			
			SyncRequestRemoteArcMsg reqMsg = null;
			ResponseSyncRequestRemoteArcMsg respMsg = null;
			reqMsg = new SyncRequestRemoteArcMsg();
			reqMsg.setObjectProperty("attachObj", attachObj);
			
			try {
				respMsg = (ResponseSyncRequestRemoteArcMsg)getProxy().sendMessageAndWait(reqMsg, 30000);
			} catch (Exception e) {
				log.log(Level.FINE, "Unable to send message: " + reqMsg.toString() +" exception: " + e );
				throw new AttachmentException("Unable to send msg across proxy during syncDBServerToClientArc");
			}
			
			attachList = respMsg.getAttachmentSyncObjs();		
			
			SyncUpdateLocalArcMsg updateMsg = new SyncUpdateLocalArcMsg(attachList);
			try {
				getProxy().sendMessage(updateMsg);
			} catch (Exception e) {
				log.log(Level.FINE, "Unable to send msg: " + updateMsg.toString() +" exception: " + e );
				throw new AttachmentException("Unable to send msg across proxy during syncDBServerToClientArc");
			} 
		} else {
			throw new AttachmentException("Unable to complet syncDBServerToClientArc because there is no connectivity to the RemoteServer");
		}
	}
	
	/**
	 * Returns two elements, the cog source ID then the incident ID, or an empty vector when no
	 * reply came, so callers must check the size before reading.
	 */
	public Vector getCogSourceID(String filename, String datetime){
		Vector ids = new Vector();
		
		GetCogSourceIDMsg reqMsg = new GetCogSourceIDMsg(filename, datetime);
		
		ResponseGetCogSourceIDMsg respMsg = null;
		
		try {
			respMsg = (ResponseGetCogSourceIDMsg)getProxy().sendMessageAndWait(reqMsg, 30000);
		} catch (Exception e) {
			log.log(Level.FINE, "Unable to send message: " + reqMsg.toString() +" exception: " + e );
		}
		
		if (respMsg != null) {
			ids.add(new Long (respMsg.getCogSourceID()));
			ids.add(new Long (respMsg.getIncidentID()));
		}
		
		return ids;		
	}
	
	/**
	 * Reads the cog name table with the incident ID wrapped as a Long key, so getCogNameList must
	 * have loaded the table first.
	 */
	public String getIncidentNumber(long incidentID){

		return (String) cogNamesList.get(new Long(incidentID));
	}	

	/**
	 * Incoming transport messages are ignored; replies in this class arrive through
	 * sendMessageAndWait instead.
	 */
	public void onMessageReceived(TransportMsg tmp) {
	}
	
	public Vector getSyncFTPFilesToPost(){
		GetSyncFtpFilesMsg reqMsg = null;
	    ResponseGetSyncFtpFilesMsg respMsg = null;
	    reqMsg = new GetSyncFtpFilesMsg();
	    
	    try {
	        respMsg = (ResponseGetSyncFtpFilesMsg)
	        	getProxy().sendMessageAndWait(reqMsg, getProxy().getSuggestedSendAndWaitTimeout());
	    } catch (Exception e) {
	    	log.log(Level.FINE, "Unable to send msg to server: " + reqMsg.toString() +" exception: " + e );
	    }
	    return null;
	}

}
