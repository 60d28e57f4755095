/*
 * Sends metadata add, delete and post operations as one-way messages. Each public operation method
 * builds a fresh MetaDataOperationRequestMsg and puts in it a string "operationType" naming the
 * method, plus long id properties. It then hands the message to the RPCClient proxy given at
 * construction. Methods return nothing, and any exception from sending is logged at SEVERE and not
 * rethrown, so callers get no sign of failure. No state changes after construction, and the
 * methods need no particular call order.
 */
package org.drarimex.common.service.metadata;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.client.common.RPCClient;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.service.metadata.msg.MetaDataOperationRequestMsg;

/**
 * Client for the MetaData Server
 * 
*/

public class MetaDataController {
	/**
	 * Every operation method sends through this proxy. If it is null, the resulting
	 * NullPointerException is an Exception, so the catch blocks log it like any other send
	 * failure.
	 */
	protected RPCClient cmisServicesProxy = null;
	protected CMISOperator cmisOperator = null;
    /**
     * Logger.getLogger returns the same logger for the same name, so these records share the
     * "CMIS" logger with any other code using that name.
     */
    protected Logger logger = Logger.getLogger("CMIS");
   public MetaDataController(RPCClient cmisServicesProxy, CMISOperator cmisOperator) {
    	this.cmisServicesProxy = cmisServicesProxy;
    	this.cmisOperator = cmisOperator;    	
   }
	
   /**
    * Lets callers reuse the same proxy this controller sends through.
    */
   public RPCClient getCMISServicesProxy() { return cmisServicesProxy; }
   
   /**
	 * post attachment metaData
     */
   public void addAttachmentMetaData(long recordId, long cogId, long parentAppId) { 
   	  MetaDataOperationRequestMsg requestMsg = new MetaDataOperationRequestMsg();
   	  // The operationType value is the only field that tells apart messages with the same ids,
   	  // such as this one and deleteAttachmentMetaData.
   	  String opType = "addAttachmentMetaData";  
   	  requestMsg.setObjectProperty("operationType", opType);
   	  requestMsg.setLongProperty("recordId", recordId);
   	  requestMsg.setLongProperty("cogId", cogId);
   	  requestMsg.setLongProperty("parentAppId", parentAppId);
   	  
   	  // The exception is swallowed after logging, so the caller cannot retry or report the
   	  // failure.
   	  try {
   	  	cmisServicesProxy.sendMessage(requestMsg);
   	  } catch (Exception e) {
   	  	logger.log(Level.SEVERE, "Error adding attachment metadata " + e, e);
   	  }
   }
   /**
	 * post Arc attachment metaData
   */
   public void addAttachmentArcMetaData(long recordId, long cogId, long versionNum, long parentAppId) { 
	  MetaDataOperationRequestMsg requestMsg = new MetaDataOperationRequestMsg();
	  String opType = "addAttachmentArcMetaData";  
	  requestMsg.setObjectProperty("operationType", opType);
	  requestMsg.setLongProperty("recordId", recordId);
	  requestMsg.setLongProperty("cogId", cogId);
	  // The Arc variants add versionNum to the ids the non-Arc methods send.
	  requestMsg.setLongProperty("versionNum", versionNum);
	  requestMsg.setLongProperty("parentAppId",parentAppId);

	  try {
		cmisServicesProxy.sendMessage(requestMsg);
	  } catch (Exception e) {
		logger.log(Level.SEVERE, "Error posting metadata "+e,e);
	  }
   }

   /**
	* post SNR metaData, always with parent app id 1
   */
  public void addSNRMetaData(long recordId, long cogId) { 
	 MetaDataOperationRequestMsg requestMsg = new MetaDataOperationRequestMsg();
	 String opType = "addSNRMetaData";  
	 requestMsg.setObjectProperty("operationType", opType);
	 requestMsg.setLongProperty("recordId", recordId);
	 requestMsg.setLongProperty("cogId", cogId);
	 // parentAppId is fixed at 1L. For example, addSNRMetaData(42, 7) sends recordId 42, cogId 7
	 // and parentAppId 1.
	 requestMsg.setLongProperty("parentAppId", 1L);
	  
	 try {
	   cmisServicesProxy.sendMessage(requestMsg);
	 } catch (Exception e) {
	   logger.log(Level.SEVERE, "Error adding attachment metadata " + e, e);
	 }
  }
  /**
   * post Arc SNR metaData
    */
 public void addSNRArcMetaData(long recordId, long cogId, long versionNum, long parentAppId) { 
     // The properties match addAttachmentArcMetaData, and only operationType differs.
     MetaDataOperationRequestMsg requestMsg = new MetaDataOperationRequestMsg();
     String opType = "addSNRArcMetaData";  
     requestMsg.setObjectProperty("operationType", opType);
     requestMsg.setLongProperty("recordId", recordId);
     requestMsg.setLongProperty("cogId", cogId);
     requestMsg.setLongProperty("versionNum", versionNum);
     requestMsg.setLongProperty("parentAppId",parentAppId);

     try {
             cmisServicesProxy.sendMessage(requestMsg);
     } catch (Exception e) {
             logger.log(Level.SEVERE, "Error sending insertSNRArcMetaData "+e,e);
     }
 }
  
  /**
	 * delete attachment metaData
     */
   public void deleteAttachmentMetaData(long recordId, long cogId, long parentAppId) { 
   	  // The ids are the same three that addAttachmentMetaData sends, so a matching delete passes
   	  // the same values.
   	  MetaDataOperationRequestMsg requestMsg = new MetaDataOperationRequestMsg();
   	  String opType = "deleteAttachmentMetaData";  
   	  requestMsg.setObjectProperty("operationType", opType);
   	  requestMsg.setLongProperty("recordId", recordId);
   	  requestMsg.setLongProperty("cogId", cogId);
   	  requestMsg.setLongProperty("parentAppId", parentAppId);
   	  
   	  try {
   	  	cmisServicesProxy.sendMessage(requestMsg);
   	  } catch (Exception e) {
   	  	logger.log(Level.SEVERE, "Error adding attachment metadata " + e, e);
   	  }
   }
   
   /**
	 * delete SNR metaData, always with parent app id 1
     */
   public void deleteSNRMetaData(long recordId, long cogId) { 
   	  MetaDataOperationRequestMsg requestMsg = new MetaDataOperationRequestMsg();
   	  String opType = "deleteSNRMetaData";  
   	  requestMsg.setObjectProperty("operationType", opType);
   	  requestMsg.setLongProperty("recordId", recordId);
   	  requestMsg.setLongProperty("cogId", cogId);
   	  // Uses the same fixed parentAppId of 1 that addSNRMetaData sends.
   	  requestMsg.setLongProperty("parentAppId", 1L);
   	  
   	  try {
   	  	cmisServicesProxy.sendMessage(requestMsg);
   	  } catch (Exception e) {
   	  	logger.log(Level.SEVERE, "Error adding attachment metadata " + e, e);
   	  }
   }
   
   /**
	 * post metaData
     */
   public void postMetaData(long recordId, long cogId, long versionNum, long parentAppId) { 
   	  // Carries the same four ids as the Arc methods, under its own operationType.
   	  MetaDataOperationRequestMsg requestMsg = new MetaDataOperationRequestMsg();
   	  String opType = "postMetaData";  
   	  requestMsg.setObjectProperty("operationType", opType);
   	  requestMsg.setLongProperty("recordId", recordId);
   	  requestMsg.setLongProperty("cogId", cogId);
   	  requestMsg.setLongProperty("versionNum", versionNum);
   	  requestMsg.setLongProperty("parentAppId",parentAppId);
   	  
   	  try {
   	  	// As in the other methods, a failed send leaves only a log entry.
   	  	cmisServicesProxy.sendMessage(requestMsg);
   	  } catch (Exception e) {
   	  	logger.log(Level.SEVERE, "Error posting metadata "+e,e);
   	  }
   }
}
