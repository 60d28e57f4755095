package org.drarimex.common.service.tie.snr;

import java.sql.Date;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.CMISServiceHelper;
import org.drarimex.common.service.tie.snr.msg.TIESNRRequestMsg;
import org.drarimex.common.service.tie.snr.msg.TIESNResponseMsg;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.snr.SNReplyLineItem;
import org.drarimex.common.tie.snr.SNRequest;
import org.drarimex.common.tie.snr.SNRequestLineItem;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.TransportMsg;

/**
 * Title:        SNR Service<br>
 * Description:  Supports TIE SNR Services
 */
public class SNRService implements CMISService {

	private static CMISServiceHelper 	rsh = null;
	private 	   Logger 		logger = Logger.getLogger("CMIS");

  // Database Server
  private SNRDataServer snrDataServer = null;

  /**
   * Default Constructor
   */
  public SNRService() {
  }

  /**
   * Start the Service.
   */
  public void start(CMISServiceHelper rshObj, Logger loggerObj) {
    rsh = rshObj;
    this.logger = loggerObj;
    logger.log(Level.FINE,"TIE SNR Service started.");
  }

  /**
   * Stop the Service.
   */
  public void stop() {
  }

  /**
   * Return the status of this Service
   * @return an int indicating the status
   */
  public int getStatus() {
    return 1;
  }


  /**
   * The message dispatcher will iterate through all registered services for each received message and prompt
   * them to determine the relevance of the news messages.
   * @param msg is the message in question
   * @return True will be returned if the service handles the message.
   */
  public boolean isMessageRelevant(TransportMsg msg) {
    if (msg instanceof TIESNRRequestMsg)
    	return true;
    return false;
  }

  /**
   * This method is called if the isMessageRelevant method thinks this service is relevant.
   * @param  msg   Transport Message to process
   * @return Should return true if no other service can process this message.
   *         Should return false if processsing can continue with other services.
   */
  public boolean onMessageReceived(TransportMsg msg) {

	// Get the database server always
	if (snrDataServer == null) {
		snrDataServer = new SNRDataServer();
	}

	if (msg.getContent().toString().equalsIgnoreCase("retrieve")) {
		this.doSNRRetrieve(msg);
	}

	if (msg.getContent().toString().equalsIgnoreCase("save")) {
		if (msg.getStringProperty("type").equalsIgnoreCase("requests"))
			this.doSNRequestSave(msg);
		else if (msg.getStringProperty("type").equalsIgnoreCase("replies")) {
			this.doSNReplySave(msg);
		}
	}

        if (msg.getContent().toString().equalsIgnoreCase("checkPost")) {
                this.doSNRCheckPost(msg);
        }
        if (msg.getContent().toString().equalsIgnoreCase("send")) {
                this.doSNRSend(msg);
        }
	if (msg.getContent().toString().equalsIgnoreCase("sendAll")) {
		this.doSNRSendAll(msg);
	}
	if (msg.getContent().toString().equalsIgnoreCase("delete")) {
		logger.log(Level.FINEST,"DELETE REQUEST RECEIVED BY SERVICE AT "+rsh.getRoutingIDForSelf());
		this.doSNRDelete(msg);
	}
	return true;
  }

  /**
   * Retrieves all of the SNR's for a particular incident
   * @param  msg   Transport message
   */
  public void doSNRRetrieve(TransportMsg msg) {

	Vector SNRequests;
	Vector incomingSNRequests;
	Vector postedToCogList;
  	Vector response;
	boolean versionZero = false;

	long lastVersionNum = 0L;
	long specifiedVersionNumber = 0L;
	long correctVersion = 0L;
	boolean isActive = msg.getBooleanProperty("incidentIsActive");
	SNRequests = snrDataServer.getSNRequestsForIncident(msg.getLongProperty("incidentId"), msg.getLongProperty("retrievalCogId"), msg.getLongProperty("versionNum"));
	correctVersion = msg.getLongProperty("versionNum");
	if (correctVersion == 0) {
		versionZero = true;
		lastVersionNum = 0L;
		lastVersionNum = snrDataServer.getLastPostedVersion(msg.getLongProperty("incidentId"), msg.getLongProperty("operatorCogId"));
		if (lastVersionNum > 0) {
			correctVersion = lastVersionNum;
		}
	}

	if (!isActive) {
		lastVersionNum = 0L;
		lastVersionNum = snrDataServer.getLastPostedVersion(msg.getLongProperty("incidentId"), msg.getLongProperty("operatorCogId"));
		if (correctVersion == lastVersionNum)
			correctVersion = (lastVersionNum - 1);

	}

	if (versionZero)
		correctVersion = 0L;

	incomingSNRequests = snrDataServer.getIncomingSNRequestsForIncident(msg.getLongProperty("incidentId"), correctVersion, msg.getLongProperty("retrievalCogId"), msg.getLongProperty("cogId"), msg.getLongProperty("operatorCogId"));
	postedToCogList = snrDataServer.getSentSNRequests(msg.getLongProperty("incidentId"), msg.getLongProperty("retrievalCogId"), correctVersion, msg.getLongProperty("operatorCogId"));
	response = new Vector();
	response.add(SNRequests);
	response.add(incomingSNRequests);
	response.add(postedToCogList);

	// Send back the response message
   	TIESNResponseMsg respMsg = new TIESNResponseMsg(msg);
        respMsg.setObjectProperty("SNRequests", response);
	try {
		rsh.sendMessage(respMsg);
	}
	catch (TransportException e) {
		logger.log(Level.WARNING,"Transport Exception sending response to SNR retrieve: " + e.toString());
	}
  }

  /**
   * Saves the SNRequests
   * @param  msg   Transport message
   */
  private boolean doSNRequestSave(TransportMsg msg) {

	boolean saveResult = true;
	IncidentInfo incidentInfo;
	Vector SNRequests;
	Vector vDeletedRequests;
	Vector vSNRequestsLineItems;
	Vector vSNReplyLineItems;
	boolean boolLocalOnly;
	long operatorCogId;
	boolean sendResponse = false;
	TIESNRRequestMsg reqMsg;

	incidentInfo = (IncidentInfo)msg.getObjectProperty("incident");
	SNRequests = (Vector)msg.getObjectProperty("SNRequests");
        vDeletedRequests = (Vector) msg.getObjectProperty("deletedRequests");
	vSNRequestsLineItems = (Vector) msg.getObjectProperty("deletedRequestLineItems");
	vSNReplyLineItems = (Vector) msg.getObjectProperty("deletedReplyLineItems");
	boolLocalOnly = msg.getBooleanProperty("localOnly");
	//this is the person who has edited the SNR;The person who is logged-in
	operatorCogId = msg.getLongProperty("operatorCogId");

	if (boolLocalOnly)
	       logger.log(Level.FINE,"Saving SNR Request Info locally only -- SYNC operation.");
	else
		logger.log(Level.FINE,"Saving SNR Request Information");

	// Make sure they are all successful
	for (int i = 0; i < SNRequests.size(); i++) {
		SNRequest snRequest = (SNRequest) SNRequests.get(i);
		saveResult = snrDataServer.updateSNRequest(incidentInfo.getId(), incidentInfo.getCogId(), snRequest.getversionNumber(), snRequest);
		if (!saveResult) {
			sendResponse = true;
			break;
		}
	}

	if (saveResult && !sendResponse) {
		//Delete the deleted requestLines
		logger.log(Level.FINEST,"Deleting request line items ("+vSNRequestsLineItems.size()+")...");
		for (int i = 0; i < vSNRequestsLineItems.size(); i++) {
			SNRequestLineItem reqLineItem =(SNRequestLineItem) vSNRequestsLineItems.get(i);
			logger.log(Level.FINEST,"DELETING ID: "+reqLineItem.getId() + " for request id: "+reqLineItem.getRequestId());
			int id = snrDataServer.deleteRequestLineItems(reqLineItem, incidentInfo.getId(), operatorCogId);
			if (id >= 0)
				saveResult = true;
			else {
				saveResult = false;
				sendResponse = true;
				break;
			}

		}
	}

	if (saveResult && !sendResponse) {
		//Delete the deleted requests
		for (int i = 0; i < vDeletedRequests.size(); i++) {
			SNRequest delSnRequest = (SNRequest) vDeletedRequests.get(i);
			logger.log(Level.FINEST,"deleting SNR: "+delSnRequest);
			saveResult = snrDataServer.deleteRequest(delSnRequest, incidentInfo.getId(), operatorCogId);
			if(!saveResult) {
				sendResponse = true;
				break;
			}

		}
	}

	if (saveResult && !sendResponse) {
		//Delete the deleted ReplyLineItems after
		logger.log(Level.FINEST,"Deleting reply line items ("+vSNReplyLineItems.size()+")...");
		for (int i = 0; i < vSNReplyLineItems.size(); i++) {
			SNReplyLineItem delReplyItem = (SNReplyLineItem) vSNReplyLineItems.get(i);
			logger.log(Level.FINEST,"deleting reply: "+delReplyItem);
			int delSNReply = snrDataServer.deleteReplyLineItem(delReplyItem, incidentInfo.getId(), operatorCogId);
			if (delSNReply >= 0)
				saveResult = true;
			else {
				saveResult = false;
				sendResponse = true;
				break;
			}

		}
	}

    if (!saveResult || sendResponse)
		snrDataServer.rollback();
	else
		snrDataServer.commit();

    // Send message to other 'side' --  Central Server If we're at the Vessel
    // WE DON'T SEND BACK SUCCESS YET .. UNTIL WE HEAR BACK FROM THE OTHER SERVER
    if (!sendResponse && !boolLocalOnly && (rsh.isLocalServer() &&rsh.isConnected("SERVER=CENTRAL"))) {
        //Send message to other side - central server
        reqMsg = new TIESNRRequestMsg();
        reqMsg = (TIESNRRequestMsg) msg.clone(true);
        reqMsg.setDestinationID("SERVER=CENTRAL");
        try {
                rsh.sendMessage(reqMsg);
        }
        catch (TransportException e) {
                // Not sure what to do if there is an error
                saveResult = false;
        }
        sendResponse = false;
    }
    if (!sendResponse && !boolLocalOnly && (rsh.isLocalServer() && !rsh.isConnected("SERVER=CENTRAL"))) {
                // Send the message to the central server queue
                reqMsg = new TIESNRRequestMsg();
                reqMsg = (TIESNRRequestMsg) msg.clone(true);
		//Set Queued property
		reqMsg.setBooleanProperty("queued", true);
                reqMsg.setDestinationID("SERVER=CENTRAL");
                try {
                        rsh.sendMessage(reqMsg);
                }
                catch (TransportException e) {
                        // Not sure what to do if there is an error
                        saveResult = false;
                }
            sendResponse = true;
    }

    //This is when we received it from the Vessel
    if (rsh.isCentralServer()) {

	boolean queued = true;
	try {
		queued = msg.getBooleanProperty("queued");
	}
	catch (Exception e) {
		queued = false;
	}

	    if (!queued) {
		sendResponse = true;
	    } else
		sendResponse = false;
    }

    //Send back success for Sync/Full Saves
    if (boolLocalOnly && saveResult)
	    sendResponse = true;

    if (sendResponse) {
	    TIESNResponseMsg respMsg = new TIESNResponseMsg(msg);
	    respMsg.setContent("save");
	    respMsg.setBooleanProperty("save",saveResult);
	    respMsg.setObjectProperty("vSNRExceptions",snrDataServer.getSNRExceptions());
	    logger.log(Level.FINEST,"Sending Response back from "+rsh.getRoutingIDForSelf());
	    try {
		    rsh.sendMessage(respMsg);
	    }
	    catch (TransportException e) {
		    // Not sure what to do if there is an error
		    logger.log(Level.WARNING,"Transport Exception sending response to SNR save: " + e.toString());
	    }
    }
    else logger.log(Level.FINE,"NO RESPONSE BEING SENT BACK!  Result of save was " + saveResult);
    return saveResult;

  }


  /**
   * Saves the SNReplies
   * @param  msg   Transport message
   */
  private boolean doSNReplySave(TransportMsg msg) {

	SNReplyLineItem delSNReply;
  	IncidentInfo incidentInfo;
	boolean saveResult = true;
	Vector SNReplies;
	Vector vSNReplyLineItems;
	boolean boolLocalOnly;
	long operatorCogId;
	TIESNResponseMsg respMsg;
	boolean sendResponse = false;
	TIESNRRequestMsg reqMsg;

	//Need Operator CogId
  	incidentInfo = (IncidentInfo)msg.getObjectProperty("incident");
	SNReplies = (Vector) msg.getObjectProperty("SNReplies");
	vSNReplyLineItems = (Vector) msg.getObjectProperty("deletedReplyLineItems");
	boolLocalOnly = msg.getBooleanProperty("localOnly");
	//Want to record who is making the delete -- who is the operatorCogId
	operatorCogId = msg.getLongProperty("operatorCogId");

	logger.log(Level.FINEST,"logging reply line item to be processed.");
	saveResult = snrDataServer.updateSNReplyLineItems(SNReplies, incidentInfo.getId(), incidentInfo.getCogId());
	if (!saveResult) {
		sendResponse = true;
	}
	//delete the deletedReplyLineItems
	// Make sure they are all successful
	if (saveResult && !sendResponse) {
		//Delete the deleted ReplyLineItems after
		logger.log(Level.FINEST,"Deleting reply line items ("+vSNReplyLineItems.size()+")...");
		for (int i = 0; i < vSNReplyLineItems.size(); i++) {
			delSNReply = (SNReplyLineItem) vSNReplyLineItems.get(i);
			logger.log(Level.FINEST,"deleting reply: "+delSNReply);
			int delSNReplyInt = snrDataServer.deleteReplyLineItem(delSNReply, incidentInfo.getId(), operatorCogId);
			if (delSNReplyInt >= 0)
				saveResult = true;
			else {
				saveResult = false;
				sendResponse = true;
				break;
			}

		}
	}

	if (!saveResult)
		snrDataServer.rollback();
	else
		snrDataServer.commit();

    // Send message to other 'side' --  Central Server If we're at the Vessel
    // WE DON'T SEND BACK SUCCESS YET .. UNTIL WE HEAR BACK FROM THE OTHER SERVER
    if (!sendResponse && !boolLocalOnly && (rsh.isLocalServer() && rsh.isConnected("SERVER=CENTRAL"))) {
        //Send message to other side - central server
        reqMsg = new TIESNRRequestMsg();
        reqMsg = (TIESNRRequestMsg) msg.clone(true);
        reqMsg.setDestinationID("SERVER=CENTRAL");
        try {
                rsh.sendMessage(reqMsg);
        }
        catch (TransportException e) {
                // Not sure what to do if there is an error
                saveResult = false;
        }
        sendResponse = false;
    }
    if (!sendResponse && !boolLocalOnly && (rsh.isLocalServer() && !rsh.isConnected("SERVER=CENTRAL"))) {
                // Send the message to the central server queue
                reqMsg = new TIESNRRequestMsg();
                reqMsg = (TIESNRRequestMsg) msg.clone(true);
		//Set Queued property
		reqMsg.setBooleanProperty("queued", true);
                reqMsg.setDestinationID("SERVER=CENTRAL");
                try {
                        rsh.sendMessage(reqMsg);
                }
                catch (TransportException e) {
                        // Not sure what to do if there is an error
                        saveResult = false;
                }
            sendResponse = true;
    }

    //This is when we received it from the Vessel
    if (rsh.isCentralServer()) {


	boolean queued = true;
	try {
		queued = msg.getBooleanProperty("queued");
	}
	catch (Exception e) {
		queued = false;
	}

	    if (!queued) {
		sendResponse = true;
	    } else
		sendResponse = false;
    }

    //Send back success for Sync/Full Saves
    if (boolLocalOnly && saveResult)
	    sendResponse = true;

    if (sendResponse) {
	    respMsg = new TIESNResponseMsg(msg);
	    respMsg.setContent("save");
	    respMsg.setBooleanProperty("save",saveResult);
	    respMsg.setObjectProperty("vSNRExceptions",snrDataServer.getSNRExceptions());
	    logger.log(Level.FINEST,"Sending Response back from "+rsh.getRoutingIDForSelf());
	    try {
		    rsh.sendMessage(respMsg);
	    }
	    catch (TransportException e) {
		    // Not sure what to do if there is an error
		    logger.log(Level.WARNING,"Transport Exception sending response to SNR save: " + e.toString());
	    }
    }
    else logger.log(Level.WARNING,"NO RESPONSE BEING SENT BACK!  Result of save was " + saveResult);
    return saveResult;
  }

  /**
   * We are checking to see if the incident has been posted by the other side of the connection.
   * @param  msg   Transport message
   */
  private void doSNRCheckPost(TransportMsg msg) {
  	TIESNResponseMsg 	respMsg;
	boolean 		incidentPosted = false;
	long 			versionNumber = -1;
	Vector 			postedToCogList = new Vector();

	// Check the DB to see if we're posted
	versionNumber = snrDataServer.isIncidentPosted(msg.getLongProperty("incidentId"), msg.getLongProperty("cogId"));
	if (versionNumber > 0)
		incidentPosted = true;

   	respMsg = new TIESNResponseMsg(msg);
	respMsg.setContent("checkPost");
  	respMsg.setBooleanProperty("checkPost",incidentPosted);
	respMsg.setLongProperty("incidentId",msg.getLongProperty("incidentId"));
	respMsg.setLongProperty("cogId",msg.getLongProperty("cogId"));
	respMsg.setLongProperty("versionNumber", versionNumber);
	postedToCogList = snrDataServer.getPostedToCOGs(msg.getLongProperty("incidentId"), msg.getLongProperty("cogId"), msg.getLongProperty("operatorCogId"));
	respMsg.setObjectProperty("postedToCogList", postedToCogList);
	try {
	  	rsh.sendMessage(respMsg);
	}
	catch (TransportException e) {
		logger.log(Level.WARNING,"Transport Exception sending response to SNR save: " + e.toString());
	}


  }

  /**
  * Sends the SNR request or its replies to the database
  * @param  msg   Transport message
  */

  public void doSNRSend(TransportMsg msg) {
	boolean 			saveSuccess = false;
	boolean 			postToCentral = true;
	Vector 				SNRrequest = new Vector();
	TIESNResponseMsg 	respMsg = null;
	int 				response = 0;
	boolean				snrSend = false;
	long				incidentID;
	long				cogID;
	long				versionNumber;
	Vector				replyLineItems;
	SNRequest			sendSNRequest = null;
	long 				operatorCogId;
	SNReplyLineItem		sendReply = null;
	Date				dateSent = null;

		try {
			snrSend = msg.getBooleanProperty("requests");
			if (!snrSend) {
				incidentID = msg.getLongProperty("incidentId");
				cogID = msg.getLongProperty("cogId");
				versionNumber = msg.getLongProperty("versionNum");
				replyLineItems = (Vector)msg.getObjectProperty("replies");
				sendSNRequest = (SNRequest) msg.getObjectProperty("snr");
				dateSent = (Date) msg.getObjectProperty("dateTimeSent");
				//operatorCogId is not used when sending replies
				operatorCogId = msg.getLongProperty("operatorCogId");

				for (int c = 0; c < replyLineItems.size(); c++) {
					sendReply = (SNReplyLineItem) replyLineItems.get(c);
					saveSuccess = snrDataServer.sendReplyLineItems(sendSNRequest, sendReply.getSNReqeustLineItemId(), versionNumber, sendReply, dateSent);
					if (!saveSuccess)
						break;
				}
			} else {
				incidentID = msg.getLongProperty("incidentId");
				cogID = msg.getLongProperty("cogId");
				versionNumber = msg.getLongProperty("versionNum");
				sendSNRequest = (SNRequest) msg.getObjectProperty("snr");
				dateSent = (Date) msg.getObjectProperty("dateTimeSent");
				operatorCogId = msg.getLongProperty("operatorCogId");

				saveSuccess = snrDataServer.sendSNRequest(incidentID, cogID, versionNumber, sendSNRequest, dateSent, operatorCogId);
			}

			respMsg = new TIESNResponseMsg(msg);
			respMsg.setContent("send");
			respMsg.setBooleanProperty("send",saveSuccess);
			try {
				rsh.sendMessage(respMsg);
				response = 1;
			}
			catch (TransportException e) {
				// Not sure what to do if there is an error
			logger.log(Level.WARNING,"Transport Exception sending response to SNR save: " + e.toString());
			}
		} catch (NullPointerException e) {
			if (response == 0) {
				logger.log(Level.SEVERE,"Failure during SNR send: " + e.toString());
				respMsg = new TIESNResponseMsg(msg);
				respMsg.setContent("send");
				respMsg.setBooleanProperty("send",false);
				try {
					rsh.sendMessage(respMsg);
				}
				catch (TransportException te) {
					logger.log(Level.WARNING,"Transport Exception sending response to SNR send: " + te.toString());
				}
			}
		}
  }

  /**
  * Sends all the given SNR requests and their replies to the database
  * @param  msg   Transport message
  */

  public void doSNRSendAll(TransportMsg msg) {

	boolean 		saveSuccess = false;
        TIESNResponseMsg 	respMsg = null;
	int 			response = 0;
	Vector			sendRequest = new Vector();
	SNRequest		SNRequest = null;
	long			incidentId;
	long 			cogId;
	long			versionNumber;
	Date			dateTimeSent;
	long			operatorCogId;
	Vector			replyLineItems;

	try {
		incidentId = msg.getLongProperty("incidentId");
		cogId = msg.getLongProperty("cogId");
		versionNumber = msg.getLongProperty("versionNum");
		sendRequest = (Vector) msg.getObjectProperty("request");
		dateTimeSent = (Date) msg.getObjectProperty("dateTimeSent");
		operatorCogId = msg.getLongProperty("operatorCogId");

		//Call sendSNRequest for each sendRequest member

		for (int b = 0; b < sendRequest.size(); b++) {
			SNRequest = (SNRequest) sendRequest.get(b);
		       	saveSuccess = snrDataServer.sendSNRequest(incidentId, cogId, versionNumber, SNRequest, dateTimeSent, operatorCogId);
			if (saveSuccess) {
				incidentId = msg.getLongProperty("incidentId");
				cogId = msg.getLongProperty("cogId");
				versionNumber = msg.getLongProperty("versionNum");
				dateTimeSent = (Date) msg.getObjectProperty("dateTimeSent");
				operatorCogId = msg.getLongProperty("operatorCogId");

				//Send the replies of this request for the cog
				replyLineItems = SNRequest.getReplyLineItemsForCog(cogId);
				for (int c = 0; c < replyLineItems.size(); c++) {
					SNReplyLineItem sendReply = (SNReplyLineItem) replyLineItems.get(c);
					saveSuccess = snrDataServer.sendReplyLineItems(SNRequest, sendReply.getSNReqeustLineItemId(), versionNumber, sendReply, dateTimeSent);
					if (!saveSuccess)
						break;
				}
			}
			if (!saveSuccess)
				break;
		}

		respMsg = new TIESNResponseMsg(msg);
		respMsg.setContent("sendAlL");
		respMsg.setBooleanProperty("sendAll",saveSuccess);
		try {
			rsh.sendMessage(respMsg);
			response = 1;
		}
		catch (TransportException e) {
			logger.log(Level.WARNING,"Transport Exception sending response to SNR save: " + e.toString());
		}
	}
	catch (NullPointerException e) {
		if (response == 0) {
			logger.log(Level.SEVERE,"Failure during SNR send: " + e.toString());
			respMsg = new TIESNResponseMsg(msg);
			respMsg.setContent("send");
			respMsg.setBooleanProperty("send",false);
			try {
				rsh.sendMessage(respMsg);
			}
			catch (TransportException te) {
				logger.log(Level.WARNING,"Transport Exception sending response to SNR send: " + te.toString());
			}
		}
	}
  }

  /**
   * Delete the SNRs (requests) marked for deletion.
   * @param  msg   Transport message
   */
  public void doSNRDelete(TransportMsg msg) {
 	Vector 			SNRequests = null;
	SNRequest 		delSNR = null;
  	boolean 		saveResult = true;
  	TIESNResponseMsg 	respMsg = null;
	TIESNRRequestMsg 	reqMsg = null;
	boolean 		sendResponse = true;

  	SNRequests = (Vector) msg.getObjectProperty("requests");
	long incidentId = msg.getLongProperty("incidentId");
	long cogId = msg.getLongProperty("cogId");
	// Make sure they are all successful
		for (int i = 0; i < SNRequests.size(); i++) {
			delSNR = (SNRequest) SNRequests.get(i);
			saveResult = snrDataServer.deleteRequest(delSNR, incidentId, cogId);
			if(!saveResult)
				break;
		}

		//Send TIE messages to Other Server
		if (saveResult && rsh.isLocalServer() && rsh.isConnected("SERVER=CENTRAL")) {
			//Send message to other side - central server
			reqMsg = new TIESNRRequestMsg();
			reqMsg = (TIESNRRequestMsg) msg.clone(true);
			reqMsg.setDestinationID("SERVER=CENTRAL");
			try {
				rsh.sendMessage(reqMsg);
			}
			catch (TransportException e) {
				// Not sure what to do if there is an error
				saveResult = false;		//Error while send TIE message
			}
			sendResponse = false;
		}
		if (sendResponse) {
			respMsg = new TIESNResponseMsg(msg);
			respMsg.setContent("delete");
			respMsg.setBooleanProperty("delete",saveResult);
			try {
				rsh.sendMessage(respMsg);
			}
			catch (TransportException e) {
				// Not sure what to do if there is an error
				logger.log(Level.WARNING,"Transport Exception sending response to SNR delete: " + e.toString());
				}
			}

  }
}
