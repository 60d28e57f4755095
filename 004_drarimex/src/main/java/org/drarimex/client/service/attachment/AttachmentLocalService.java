/*
 * Serves client attachment requests by turning transport messages into calls on an
 * AttachmentDataServer. start must run before any message arrives, because it creates the data
 * server and stores the service helper that onMessageReceived uses without null checks.
 * isMessageRelevant lists the message types routed here. onMessageReceived then runs every branch
 * whose instanceof test matches, and each branch opens a database connection, makes one
 * data-server call, sends a reply through the helper for request-type messages, closes the
 * connection and marks the message handled. Nothing else is kept between messages.
 */
package org.drarimex.client.service.attachment;

import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.client.app.attachments.AttachmentObject;
import org.drarimex.client.app.attachments.msg.AddRowMsg;
import org.drarimex.client.app.attachments.msg.CheckDuplicateFileMsg;
import org.drarimex.client.app.attachments.msg.GetCogNamesMsg;
import org.drarimex.client.app.attachments.msg.GetCogSourceIDMsg;
import org.drarimex.client.app.attachments.msg.GetFileExtension;
import org.drarimex.client.app.attachments.msg.GetFilesToPostMsg;
import org.drarimex.client.app.attachments.msg.GetPrimaryAttachDataMsg;
import org.drarimex.client.app.attachments.msg.GetSyncFtpFilesMsg;
import org.drarimex.client.app.attachments.msg.HandleDuplicateFileMsg;
import org.drarimex.client.app.attachments.msg.InsertAttachmentRecordMsg;
import org.drarimex.client.app.attachments.msg.InsertFtpRecordMsg;
import org.drarimex.client.app.attachments.msg.RemoveRowMsg;
import org.drarimex.client.app.attachments.msg.SyncCompletedMsg;
import org.drarimex.client.app.attachments.msg.SyncRequestDBClientInfoMsg;
import org.drarimex.client.app.attachments.msg.SyncUpdateLocalArcMsg;
import org.drarimex.client.app.attachments.msg.SyncUpdateLocalDBMsg;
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

/**
 *AttachmentLocalService is a CMISService which is used by Client ETMController
 *to manage the primary and secondary attachments
 */
public class AttachmentLocalService implements CMISService {

  /**
   * This is the logger named "CMIS", used here only for FINE-level notes when a response cannot be
   * sent.
   */
  Logger log;
  private static final String LOCAL_SERVER = "local";
  private static final String REMOTE_SERVER = "remote";
  FileConversionUtility fileConvertUtil;
  /**
   * Both fields stay null until start runs, and every message branch calls through them directly.
   */
  AttachmentDataServer dataServer = null;
  CMISServiceHelper serviceHelper = null;

  public AttachmentLocalService() {
      log = Logger.getLogger("CMIS");
      fileConvertUtil = new FileConversionUtility();        
  }

/**
 *call the servers initialization code here and store the serviceHelper for later
 *use upon receiving a message.
 *@param servicehelper about which to call back to the server
 *@param logger logger passed in by the caller, not used by this service
 *@exception if the service cannot initialize
 */
  public void start(CMISServiceHelper servicehelper, Logger logger) throws Exception {
      // A new AttachmentDataServer is created on each start call. Database connections are not
      // opened here but opened and closed per message in onMessageReceived.
      setDataServer(new AttachmentDataServer());
      setServiceHelper(servicehelper);
  }

/**
 *service is stopping, close resources as necessary here
 */
  public void stop() throws Exception {
  }

/**
 *this is the call back for the service to handle the message received.  
 *@param msg the message received by the server to handle
 *@return true if the service has handled the message
 */
  public boolean onMessageReceived(TransportMsg msg) throws Exception {
      // The type tests below are separate if statements rather than else-if, so handled ends true
      // if any branch ran, and a message no branch matches returns false.
      boolean handled = false;

          if (msg instanceof GetSyncFtpFilesMsg) {

          }

          ///////////////////////////////////////////////////////////////////////////////////////////////
          // SYNCHRONIZATION OF THE CLIENT AATACHMENTS TABLE WITH THE SERVER
          // This synch is when the client will update the client database to reflect exactly what is on the server.
          // The remote client syncs to the Active table and also to the Archive table returns
          //////////////////////////////////////////////////////////////////////////////////////////////
          if (msg instanceof SyncUpdateLocalDBMsg){
             // The connection is opened before the data-server call and closed after it. If
             // syncClientWithServerDB throws, the exception propagates out of onMessageReceived
             // and the close call is not reached.
             getDataServer().openDBConnecton();
             SyncUpdateLocalDBMsg UpdateLocalDBMsg =  (SyncUpdateLocalDBMsg)msg ;
             // The sync object list carried by the message is applied to the local database. This
             // is a one-way update, and no response is sent.
             getDataServer().syncClientWithServerDB(UpdateLocalDBMsg.getSyncObjList());
             getDataServer().closeDBConnection();
             handled = true;
          }
          if (msg instanceof SyncUpdateLocalArcMsg){
             getDataServer().openDBConnecton();
             SyncUpdateLocalArcMsg UpdateLocalDBMsg =  (SyncUpdateLocalArcMsg)msg ;
             // This follows the same pattern as the branch above, but the list goes to
             // syncClientWithServerArc, and again no reply is sent.
             getDataServer().syncClientWithServerArc(UpdateLocalDBMsg.getSyncObjList());
             getDataServer().closeDBConnection();
             handled = true;
          }
          if (msg instanceof SyncCompletedMsg){
             getDataServer().openDBConnecton();
             // The ids of the synced objects are read from the message's public syncedObjIds field
             // and passed on unchanged, with no reply.
             getDataServer().syncCompleteUpdate(((SyncCompletedMsg)msg).syncedObjIds);
             getDataServer().closeDBConnection();
             handled = true;
          }

          if(msg instanceof SyncRequestDBClientInfoMsg){
             getDataServer().openDBConnecton();
             // Client sync info is read while the connection is open and carried back in the
             // response. A failed send is only logged at FINE, and the branch still closes the
             // connection and reports the message as handled.
             Vector dbInfoVec = getDataServer().getClientSyncInfo();
             ResponseSyncRequestDBClientInfoMsg responseMsg = new ResponseSyncRequestDBClientInfoMsg( msg, dbInfoVec);
             try {
                getServiceHelper().sendMessage( responseMsg );
             } catch (Exception ev) {
                log.log(Level.FINE, "Unable to send message: " + responseMsg.toString() + " exception: " + ev);
             }
             getDataServer().closeDBConnection();
             handled = true;
         }

         ////////////////////////////////////////////////////////////
         // FTP TABLE METHODS
         ////////////////////////////////////////////////////////////
         if(msg instanceof InsertFtpRecordMsg){
             getDataServer().openDBConnecton();
             InsertFtpRecordMsg InsertFtpRecord = (InsertFtpRecordMsg)msg;
             // The message's file list and its attachment object go into a single insertFtpRecord
             // call, and no response is sent.
             getDataServer().insertFtpRecord(InsertFtpRecord.getFileList(), InsertFtpRecord.getAttachObj());
             getDataServer().closeDBConnection();
             handled = true;
         }

         if (msg instanceof GetCogNamesMsg) {
           getDataServer().openDBConnecton();
           Hashtable cogNames = new Hashtable();
           GetCogNamesMsg getCogNameMsg = (GetCogNamesMsg)msg;
           // The incident ID from the request is the value given to getCogName as the cog source
           // id, and the names it returns travel back in ResponseGetCogNamesMsg.
           long cogSourceID = getCogNameMsg.getIncidentID();

           ResponseGetCogNamesMsg responseMsg = new ResponseGetCogNamesMsg( msg, getDataServer().getCogName(cogSourceID));
           try {
             getServiceHelper().sendMessage( responseMsg );
           } catch (Exception e) {
             log.log(Level.FINE, "Unable to send message: " + responseMsg.toString() + " exception: " + e);
           }

           getDataServer().closeDBConnection();
           handled = true;
         }

         if (msg instanceof HandleDuplicateFileMsg){
             getDataServer().openDBConnecton();
             HandleDuplicateFileMsg handleDuplicate =  (HandleDuplicateFileMsg)msg;
             // getIsActive chooses the data-server call: handleDuplicateFile when it is true,
             // handleDuplicateNonActiveFile when it is false. In both cases a
             // ResponseHandleDuplicateFileMsg built only from the request is sent back.
             if (handleDuplicate.getIsActive()){
                getDataServer().handleDuplicateFile(handleDuplicate.getAttachObj());
                ResponseHandleDuplicateFileMsg responseMsg = null;
                try {
                  //Send a message to handle the duplicate file to the server
                  responseMsg = new ResponseHandleDuplicateFileMsg( msg);
                  getServiceHelper().sendMessage( responseMsg );
                } catch (Exception ev) {
                  log.log(Level.FINE, "Unable to send message: " + responseMsg.toString() + " exception: " + ev);
                }
             }
             if (!handleDuplicate.getIsActive()){
                getDataServer().handleDuplicateNonActiveFile(handleDuplicate.getAttachObj());
                ResponseHandleDuplicateFileMsg responseMsg = null;
                try {
                  //Send a message to handle the duplicate file to the server
                  responseMsg = new ResponseHandleDuplicateFileMsg( msg);
                  getServiceHelper().sendMessage( responseMsg );
                } catch (Exception ev) {
                  log.log(Level.FINE, "Unable to send message: " + responseMsg.toString() + " exception: " + ev);
                }


             }

             getDataServer().closeDBConnection();
             handled = true;
         }


         if (msg instanceof CheckDuplicateFileMsg){
             getDataServer().openDBConnecton();
             CheckDuplicateFileMsg checkFile =  (CheckDuplicateFileMsg)msg;
             // checkDuplicateFile receives the file name, file date and attachment object from the
             // request. Its Integer result is placed unchanged in the response.
             Integer fileRecExists = getDataServer().checkDuplicateFile(checkFile.getFileName(), checkFile.getFileDate(), checkFile.getAttachmentObject());

             ResponseCheckDuplicateFileMsg responseMsg = new ResponseCheckDuplicateFileMsg( msg,fileRecExists);
             try {
                getServiceHelper().sendMessage( responseMsg );
             } catch (Exception ev) {
                log.log(Level.FINE, "Unable to send message: " + responseMsg.toString() + " exception: " + ev);
             }
             getDataServer().closeDBConnection();
             handled = true;
         }

         if (msg instanceof GetFileExtension){
             getDataServer().openDBConnecton();

             // The extension list comes from handleGetFileExtension, which reads it over the
             // connection opened just above. No fields of the request are used.
             ResponseGetFileExtensionMsg responseMsg = new ResponseGetFileExtensionMsg(msg);
             responseMsg.setFileExtensions(handleGetFileExtension());

             try {
              getServiceHelper().sendMessage( responseMsg );
            } catch (Exception ev) {
              log.log(Level.FINE, "Unable to send message: " + responseMsg.toString() + " exception: " + ev);
             }
             getDataServer().closeDBConnection();
             handled = true;

         }

         if(msg instanceof GetFilesToPostMsg) {
             getDataServer().openDBConnecton();
             GetFilesToPostMsg getFilesToPostMsg = (GetFilesToPostMsg)msg;
             ResponseGetFilesToPostMsg responseMsg = new ResponseGetFilesToPostMsg(msg);
             // Only TransportException is caught around the send here and in the next two
             // branches. Any other exception from sendMessage propagates out and skips
             // closeDBConnection.
             responseMsg.setPostFiles(handleGetFilesToPostMsg(getFilesToPostMsg.getAttachmentObject()));

             try {
                getServiceHelper().sendMessage( responseMsg );
             } catch (TransportException ev) {
                log.log(Level.FINE, "Unable to send message: " + responseMsg.toString() + " exceptioen: " + ev);
             }
             getDataServer().closeDBConnection();
             handled = true;
         }

         if(msg instanceof GetPrimaryAttachDataMsg) {
           getDataServer().openDBConnecton();
           GetPrimaryAttachDataMsg primaryAttachDataReq = (GetPrimaryAttachDataMsg) msg;
           AttachmentObject attachmentObject = primaryAttachDataReq.getAttachmentObject();
           ResponseGetPrimaryAttachDataMsg responseMsg = new ResponseGetPrimaryAttachDataMsg(msg);
           // The data returned for the request's attachment object becomes the response's vector
           // as it is.
           responseMsg.setVector(handleGetPrimaryAttachDataMsg(attachmentObject));
           try {
             getServiceHelper().sendMessage(responseMsg);
           } catch (TransportException e) {
             log.log(Level.FINE, "Unable to send message: "+responseMsg.toString()+" exception: "+e);
           }
           getDataServer().closeDBConnection();
           handled = true;
         }

         if(msg instanceof RemoveRowMsg) {

           getDataServer().openDBConnecton();
           RemoveRowMsg removeRowMsg = (RemoveRowMsg)msg;
           System.out.println("!!!!!!!!!!!GOT REMOVE MSG LOCAL SERVICE");
           // Unlike the other requests, this one reads its arguments as named string and long
           // properties of the message: row name, parent id and cog id. No response is sent.
           String rowName = removeRowMsg.getStringProperty("ROW NAME");
           long parentID = removeRowMsg.getLongProperty("PARENT ID");
           long cogID = removeRowMsg.getLongProperty("COG ID");
           CMISOperator cmisOperator = (CMISOperator)removeRowMsg.getObjectProperty("OPERATOR");
           getDataServer().removeRow(rowName, parentID, cogID);
           getDataServer().closeDBConnection();
           handled = true;
         }

         if(msg instanceof InsertAttachmentRecordMsg) {
           getDataServer().openDBConnecton();
           InsertAttachmentRecordMsg insertMsg = (InsertAttachmentRecordMsg)msg;
           AttachmentObject attachmentObject = insertMsg.getAttachmentObject();
           // The record is inserted before the response is built, so the reply only confirms that
           // insertAttachmentRecord returned without throwing.
           handleInsertAttachmentRecordMsg(attachmentObject);
           ResponseInsertAttachmentRecordMsg responseMsg = null;
           try {
             responseMsg = new ResponseInsertAttachmentRecordMsg(msg);
             getServiceHelper().sendMessage(responseMsg);
           } catch (TransportException e) {
             log.log(Level.FINE, "Unable to send message: "+responseMsg.toString()+" exception: "+e);
           }
           getDataServer().closeDBConnection();
           handled = true;
         }



      return(handled);
  }

  /**
   *this needs to be overriden by service implementations so that the msg can be
   *determined to be for the service.
   *@param msg to determine if relevant
   *@return true if the msg is meant for the server or not
   */
  public boolean isMessageRelevant(TransportMsg msg) {
      // Each check is independent, so their order does not matter, and a subclass of any listed
      // type is also relevant. A new message type must be listed here for onMessageReceived to see
      // it.
      boolean relevant = false;

      if(msg instanceof GetSyncFtpFilesMsg) {
         relevant = true;
      }

     if (msg instanceof GetCogSourceIDMsg){
         relevant = true;
     }

     if (msg instanceof SyncUpdateLocalArcMsg){
       relevant = true;
     }

     if (msg instanceof SyncUpdateLocalDBMsg){
       relevant = true;
     }

    if (msg instanceof SyncCompletedMsg){
      relevant = true;
    }

    if(msg instanceof SyncRequestDBClientInfoMsg){
    relevant = true;
    }

    if (msg instanceof InsertFtpRecordMsg)
         relevant = true;

     if (msg instanceof GetCogNamesMsg)
       relevant=true;

    if (msg instanceof CheckDuplicateFileMsg)
         relevant = true;

    if (msg instanceof GetFileExtension){
         relevant = true;
    }


    if(msg instanceof GetFilesToPostMsg) {
      relevant = true;
    }

    if(msg instanceof AddRowMsg) {
      relevant = true;
    }

    if(msg instanceof GetPrimaryAttachDataMsg) {
        relevant = true;

    }

    if(msg instanceof RemoveRowMsg) {
      relevant = true;
    }

    if(msg instanceof InsertAttachmentRecordMsg) {
      relevant = true;
    }

    if(msg instanceof HandleDuplicateFileMsg) {
      relevant = true;
    }

      return(relevant);
  }

  /**
   *is the service ready to operate.
   *@return always 1 because the service is active
   *@see CMISService
   */
  public int getStatus() {
      return(1);
  }

  /**
   * The setters and getters are private, so only start can replace the data server and the helper.
   */
  private void setDataServer(AttachmentDataServer server) {
      dataServer = server;
  }

  private AttachmentDataServer getDataServer() {
      return(dataServer);
  }

  private CMISServiceHelper getServiceHelper() {
      return(serviceHelper);
  }

  private void setServiceHelper(CMISServiceHelper helper) {
      serviceHelper = helper;
  }


  /**
   * The helpers below each pass straight to one AttachmentDataServer method and return its result
   * unchanged. They rely on the connection that onMessageReceived opened around the call.
   */
  private Vector handleGetPrimaryAttachDataMsg(AttachmentObject attachmentObject) {
      Vector primaryAttachData = null;
      primaryAttachData = getDataServer().getPrimaryAttachData(attachmentObject);
      return primaryAttachData;

  }

  private void handleInsertAttachmentRecordMsg(AttachmentObject attachmentObject) {
      getDataServer().insertAttachmentRecord(attachmentObject);
  }

  private Vector handleGetFilesToPostMsg(AttachmentObject attachmentObject) {
      Vector filesToPost = new Vector();
      filesToPost = getDataServer().getFilesToPost(attachmentObject);
      return filesToPost;
  }

  /**
   * This is called only from the GetFileExtension branch, between its openDBConnecton and
   * closeDBConnection calls.
   */
  private Vector handleGetFileExtension(){
    Vector filesToPost = null;
    filesToPost = getDataServer().getFileExtension();
    return filesToPost;
  }

}
