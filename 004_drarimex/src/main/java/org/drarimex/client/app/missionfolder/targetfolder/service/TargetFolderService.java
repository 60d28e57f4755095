/*
 * Answers event, site and target folder request messages: each is turned into calls on a
 * TargetFolderDataServer, and replies go through the CMISServiceHelper stored by start.
 * onMessageReceived picks a branch by the message's runtime type. For retrievals it also checks
 * whether this node is the central server, a local server cut off from the central one, or a
 * connected local server that forwards the request to SERVER=CENTRAL. Saves and contact edits on a
 * local server write to the local database first and pass a clone of the request on after success.
 * start must run before any message, since every reply and forward goes through the helper it
 * stores.
 */
package org.drarimex.client.app.missionfolder.targetfolder.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import org.drarimex.client.app.missionfolder.targetfolder.control.messages.EventContactsRequestMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.EventContactsResponseMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.EventPostRequestMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.EventPostResponseMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.EventRequestMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.EventRetrieveAllRequestMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.EventRetrieveAllResponseMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.EventRetrieveRequestMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.EventRetrieveResponseMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.EventSaveRequestMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.EventSaveResponseMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.SiteContactsRequestMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.SiteContactsResponseMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.SitePostRequestMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.SitePostResponseMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.SiteRequestMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.SiteRetrieveRequestMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.SiteRetrieveResponseMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.SiteSaveRequestMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.SiteSaveResponseMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.TargetContactsRequestMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.TargetContactsResponseMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.TargetPostRequestMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.TargetPostResponseMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.TargetRequestMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.TargetRetrieveRequestMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.TargetRetrieveResponseMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.TargetSaveRequestMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.TargetSaveResponseMsg;
import org.drarimex.client.app.missionfolder.targetfolder.view.EventCharacteristics;
import org.drarimex.client.app.missionfolder.targetfolder.view.SiteCharacteristics;
import org.drarimex.client.app.missionfolder.targetfolder.view.Target;
import org.drarimex.client.app.missionfolder.targetfolder.view.TargetFolderType;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.CMISServiceHelper;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.transport.msg.TransportMsg;

/**
 * Between messages the only state kept is the shared helper rsh, the moTDS data server (including
 * its commit mode) and the logger; each request is otherwise handled from the properties it
 * carries.
 */
public class TargetFolderService implements CMISService {

	/**
	 * Static, so every instance of this service shares one helper; it stays null until start runs,
	 * and every branch below that replies or forwards calls sendMessage on it.
	 */
	private static CMISServiceHelper rsh = null;
	/**
	 * The single data server behind all database work in this class; contact writes toggle its
	 * commit mode around each call, so that mode is state shared by every branch that uses moTDS.
	 */
	TargetFolderDataServer moTDS = new TargetFolderDataServer();
	private CMISOperator cmisOperator = null;
	private Logger logger = null;

	/**
	 * These three ids are passed to getAllAttributeTypes so that a GetAll reply carries the
	 * attribute types for its own folder kind: TARGETAPPID for targets, SITEAPPID for sites,
	 * EVENTAPPID for events.
	 */
	public static final long TARGETAPPID = 800;
	public static final long SITEAPPID = 801;
	public static final long EVENTAPPID = 802;
	/**
	 * Returns true exactly when msg is an instance of EventRequestMsg, SiteRequestMsg or
	 * TargetRequestMsg; any other transport message is reported as not handled by this service.
	 */
	public boolean isMessageRelevant(TransportMsg msg) {
		
		if((msg instanceof EventRequestMsg) || (msg instanceof SiteRequestMsg) || (msg instanceof TargetRequestMsg))
			return true;
		else
		return false;
	}

	/**
	 * The only return statement gives true, so a message that matches no branch, or a branch that
	 * sends nothing, still reports true; exceptions from moTDS or the helper propagate to the
	 * caller. The type tests form four separate if/else-if chains (event, site post and retrieve,
	 * site save and contacts, target), so a message is checked against each chain in turn.
	 */
	public boolean onMessageReceived(TransportMsg msg) throws Exception {
//----------------------------------BEGIN Event Post Methods------------------------------------------------
		if (msg instanceof EventPostRequestMsg)
		{
			// Posting is done only on the central server; on any other node an EventPostRequestMsg
			// is dropped without a reply.
			if (rsh != null && rsh.isCentralServer())
			{
				long eventID = msg.getLongProperty("EventId");
				// cogIds arrives as a Vector object property and is passed to postEvent as is,
				// together with the event id, comments and operator id read from the same request.
				Vector cogIDs = (Vector)msg.getObjectProperty("cogIds");
				String comments = msg.getStringProperty("comments");
				long operatorID = msg.getLongProperty("operatorId");
				boolean posted = moTDS.postEvent(eventID, cogIDs, comments, operatorID);
				EventPostResponseMsg epr = new EventPostResponseMsg(msg);
				// The requester learns the outcome only through the Post boolean, which is
				// postEvent's result passed straight through.
				epr.setBooleanProperty("Post", posted);
				rsh.sendMessage(epr);
			}
		}
//----------------------------------END Event Post Methods------------------------------------------------
//----------------------------------BEGIN EventRetrieve Methods of the Event Type------------------------------------
		else if(msg instanceof EventRetrieveAllRequestMsg)
		{
			msg.getSourceID();
			Vector eventList = null;
			Vector attributeList = null;
			// The central server answers from its own database. Otherwise the next test answers
			// locally when this node is not a local server or has no link to SERVER=CENTRAL.
			// Example: a local server with isConnected false gives !isLocalServer()=false and
			// !isConnected=true, so it answers from its own data. Only a local server that is
			// connected falls through to the final else and forwards.
			if(rsh != null && rsh.isCentralServer())
			{
				System.out.println("EventRetrieveAll processes REMOTELY");
				long cogID = msg.getLongProperty("CogId");
				// getAllEvents is keyed by the request's CogId, while the attribute type list is
				// fetched by EVENTAPPID alone and is the same for every CogId.
				eventList= moTDS.getAllEvents(cogID);
				//Get eventAttribute list from DB
				attributeList = moTDS.getAllAttributeTypes(EVENTAPPID);
				EventRetrieveAllResponseMsg tRepMsg = new EventRetrieveAllResponseMsg(msg);
				tRepMsg.setObjectProperty("Event_List", eventList);
				// Request_Model_List is copied unchanged from the request into the reply; this
				// service never reads it and only carries it back to the requester.
				tRepMsg.setObjectProperty("Request_Model_List", msg.getObjectProperty("Request_Model_List"));
				tRepMsg.setObjectProperty("EventAttributeList", attributeList);
				rsh.sendMessage(tRepMsg);		
			}else if (rsh != null && (!rsh.isLocalServer() || !rsh.isConnected("SERVER=CENTRAL")))
			{
				System.out.println("EventRetrieveAll processed LOCALY");
				long cogID = msg.getLongProperty("CogId");
				eventList= moTDS.getAllEvents(cogID);
				//Get eventAttribute list from DB
				attributeList = moTDS.getAllAttributeTypes(EVENTAPPID);
				EventRetrieveAllResponseMsg tRepMsg1 = new EventRetrieveAllResponseMsg(msg);
				tRepMsg1.setObjectProperty("Event_List", eventList);
				tRepMsg1.setObjectProperty("Request_Model_List", msg.getObjectProperty("Request_Model_List"));
				tRepMsg1.setObjectProperty("EventAttributeList", attributeList);
				rsh.sendMessage(tRepMsg1);
			}else{
				System.out.println("EventRetrieveAll processed REMOTELY");
				// clone(true) builds the copy to forward and setDestinationID readdresses it; a
				// central server running this service then takes the first branch and answers.
				EventRetrieveAllRequestMsg tReqmsg1 = (EventRetrieveAllRequestMsg) msg.clone(true);
				tReqmsg1.setDestinationID("SERVER=CENTRAL");
				rsh.sendMessage(tReqmsg1);
			}
		
		}
		else if(msg instanceof EventRetrieveRequestMsg)
		{
			EventCharacteristics ec = null;
			Vector eventList = null;
			Vector attributeList = null;
			if(rsh != null && rsh.isCentralServer())
			{
				System.out.println("EventRetrieve processes REMOTELY");
				// The request content selects the form of the reply: the string GetAll asks for
				// the whole event list with attribute types, and any other content asks for the
				// single event in the Event property.
				if(((String)msg.getContent()).equals("GetAll"))
				{
					System.out.println("TF Service : getting all Events");
					msg.getSourceID();
					long cogID = msg.getLongProperty("CogId");
					eventList= moTDS.getAllEvents(cogID);
					//Get eventAttribute list from DB
					attributeList = moTDS.getAllAttributeTypes(EVENTAPPID);
					EventRetrieveResponseMsg tReqmsg = new EventRetrieveResponseMsg(msg);
					tReqmsg.setContent("GetAll");
					tReqmsg.setObjectProperty("Event_List", eventList);
					tReqmsg.setObjectProperty("Request_Model_List", msg.getObjectProperty("Request_Model_List"));
					tReqmsg.setObjectProperty("EventAttributeList", attributeList);
					rsh.sendMessage(tReqmsg);
				}
				else{
					// The Event property is read as a TargetFolderType only to get its id and its
					// posted state; the full EventCharacteristics comes from the database.
					TargetFolderType aType = (TargetFolderType)msg.getObjectProperty("Event");
					long eventID = aType.getId();
					// A posted event is looked up by id together with the request's CogId, an
					// unposted one by id alone.
					if(aType.isPosted())
						ec = moTDS.getPostedEvent(eventID,msg.getLongProperty("CogId"));
					else
						ec = moTDS.getEvent(eventID);
					EventRetrieveResponseMsg tReqmsg = new EventRetrieveResponseMsg(msg);
					// Replies are tagged GetAll or GetOne so the receiver knows whether to read
					// Event_List or Event_Entry.
					tReqmsg.setContent("GetOne");
					tReqmsg.setObjectProperty("Event_Entry", ec);
					tReqmsg.setObjectProperty("Request_Model_List", msg.getObjectProperty("Request_Model_List"));
					rsh.sendMessage(tReqmsg);
				}
			}else if (rsh != null && (!rsh.isLocalServer() || !rsh.isConnected("SERVER=CENTRAL"))){
				System.out.println("EventRetrieve processed LOCALY");
				// Here a null content is tested first, so it counts as a single-event request
				// rather than a GetAll.
				if((msg.getContent() != null) && ((String)msg.getContent()).equals("GetAll"))
				{
					long cogID = msg.getLongProperty("CogId");
					eventList= moTDS.getAllEvents(cogID);
					//Get eventAttribute list from DB
					attributeList = moTDS.getAllAttributeTypes(EVENTAPPID);
					EventRetrieveResponseMsg tReqmsg2 = new EventRetrieveResponseMsg(msg);
					tReqmsg2.setContent("GetAll");
					tReqmsg2.setObjectProperty("Event_List", eventList);
					tReqmsg2.setObjectProperty("Request_Model_List", msg.getObjectProperty("Request_Model_List"));
					tReqmsg2.setObjectProperty("EventAttributeList", attributeList);
					rsh.sendMessage(tReqmsg2);
				}
				else{
					TargetFolderType aType = (TargetFolderType)msg.getObjectProperty("Event");
					long eventID = aType.getId();
					if(aType.isPosted())
						ec = moTDS.getPostedEvent(eventID,msg.getLongProperty("CogId"));
					else
						ec = moTDS.getEvent(eventID);
					EventRetrieveResponseMsg tReqmsg3 = new EventRetrieveResponseMsg(msg);
					tReqmsg3.setContent("GetOne");
					tReqmsg3.setObjectProperty("Event_Entry", ec);
					tReqmsg3.setObjectProperty("Request_Model_List", msg.getObjectProperty("Request_Model_List"));
					rsh.sendMessage(tReqmsg3);
				}
			}else{
				System.out.println("EventRetrieveAll processed REMOTELY");
				// Same forwarding as in the retrieve-all branch: a readdressed clone goes to
				// SERVER=CENTRAL and no reply is built on this node.
				EventRetrieveRequestMsg tReqmsg4 = (EventRetrieveRequestMsg) msg.clone(true);
				tReqmsg4.setDestinationID("SERVER=CENTRAL");
				rsh.sendMessage(tReqmsg4);
			}
		}
//----------------------------------END EventRetrieve Methods of the Event Type------------------------------------

//----------------------------------BEGIN EventSave Methods of the Event Type------------------------------------
		else if(msg instanceof EventSaveRequestMsg){
			boolean updated;
			boolean inserted;
			String popupMessage;
			boolean success_flag = false;
			// The event object is read once from Event_Ch before the server test, and both
			// branches below work on and modify that same instance.
			EventCharacteristics ec = (EventCharacteristics) msg.getObjectProperty("Event_Ch");// will be used in both local and central servers
			
			// EVENT SAVES HAPPEN REMOTELY
			if ((rsh != null && rsh.isCentralServer()))
			{
				System.out.println("TargetFolderService : EventSaveRequestMsg processed on CENTRAL SERVER");
				// Check to see if the EVENT EXISTS
				if((moTDS.checkForEvent(ec.getId(), ec.getCogId())) > 0){
			    	// UPDATE EVENT REMOTELY
					System.out.println("UPDATING EVENT AT REMOTE DATABASE!");
			    	if((moTDS.updateEvent(ec)) > 0){
			    		updated =  true;
			    		inserted = false;
			    	}else{
			    		updated =  true;
			    		inserted = false;
			   		}
				}else{
			    	// INSERT EVENT REMOTELY
					System.out.println("INSERTING EVENT REMOTE DATABASE!");
					// Check to see if there is a duplicate
					if(!moTDS.checkForDupEvents(ec))
					{
						long insertedId = moTDS.insertEvent(ec);
						// The id returned by insertEvent is written back into ec before it is
						// tested, so ec leaves this step with the new database id (for example 57)
						// whenever the insert succeeds.
						ec.setId(insertedId);
				    	if(insertedId > 0)
				    	{
				    		updated =  false;
				    		inserted = true;
				    	}
				    	else
				    	{
				    		updated =  false;
				    		inserted = false;
				    	}
					} 
					else 
					{
						updated = false;
						inserted = false;
					}
				}						
			}
			//  EventSaveRequestMsg processed on the local server
			else 
			{
				System.out.println("TargetFolderService : EventSaveRequestMsg processed on LOCAL SERVER");
				// popupMessage starts empty here. The update paths set no text, so an update reply
				// carries an empty PopupMsg.
				popupMessage = "";
				// EVENT REQUEST msg processed LOCALY						
				// Check to see if the EVENT EXISTS
				if((moTDS.checkForEvent(ec.getId(), ec.getCogId())) > 0){
			    	// UPDATE EVENT LOCALY
					System.out.println("UPDATING EVENT AT LOCAL DATABASE!");
					if((moTDS.updateEvent(ec)) > 0){
			    		updated =  true;
			    		inserted = false;
			    		success_flag = true;
			    	}else{
			    		updated =  true;
			    		inserted = false;
			    		success_flag = false;
			   		}
				}else{
					System.out.println("INSERTING EVENT TO LOCAL DATABASE!");
			    	// INSERT EVENT LOCALY
					// Check to see if there is a duplicate
					if(!moTDS.checkForDupEvents(ec))
					{
						// The local insert mirrors the central one, but it also sets success_flag
						// and a popup text for each outcome: success, failed insert (id 0 or
						// below) or duplicate.
						long insertedId = moTDS.insertEvent(ec);
						ec.setId(insertedId);
				    	if(insertedId > 0)
				    	{
				    		updated =  false;
				    		inserted = true;
				    		success_flag = true;
				    		popupMessage = "Save Operation Successfull"; 
				    	}
				    	else
				    	{
				    		updated =  false;
				    		inserted = false;
				    		success_flag = false;
				    		popupMessage = "There was an error saving your information"; 
				    	}
					} 
					else 
					{
						updated = false;
						inserted = false;
						success_flag = false;
						popupMessage = "Duplicate Event"; 
					}
				}
				// END OF INSERT
				EventSaveResponseMsg eresp = null;
				// A successful reply carries Save=true, the popup text, the INSERT and UPDATE
				// flags, the saved event with its possibly new id and the echoed
				// Request_Model_List.
				if (success_flag)
				{
					eresp = new EventSaveResponseMsg(msg);
					eresp.setBooleanProperty("Save", true);
					eresp.setStringProperty("PopupMsg", popupMessage);
					eresp.setBooleanProperty("INSERT", inserted);
					eresp.setBooleanProperty("UPDATE", updated);
					eresp.setObjectProperty("Event_Ch", ec);
					eresp.setObjectProperty("Request_Model_List", msg.getObjectProperty("Request_Model_List"));
				}else{
					// The failure reply carries only Save=false, the popup text and the event
					// object, with no INSERT, UPDATE or Request_Model_List properties.
					eresp = new EventSaveResponseMsg(msg);
					eresp.setBooleanProperty("Save", false);
					eresp.setStringProperty("PopupMsg", popupMessage);
					eresp.setObjectProperty("Event_Ch", ec);
				}
				// The local reply goes out before any forwarding, so the requester sees the local
				// result even when the central copy is sent afterwards.
				rsh.sendMessage(eresp);
				// Send to the Server
				if (rsh == null || (rsh.isLocalServer() && rsh.isConnected("SERVER=CENTRAL") && success_flag == true))
				{
					if (TIEConstants.DEBUG) System.out.println("SAVE - COMPLETE LOCALLY, forwarding to CENTRAL SERVER!");
					EventSaveRequestMsg streq = (EventSaveRequestMsg) msg.clone(true);
					// The forwarded clone carries the local outcome under lower-case insert and
					// update keys, kept apart from the upper-case INSERT and UPDATE keys used in
					// the reply.
					streq.setBooleanProperty("insert", inserted);
					streq.setBooleanProperty("update", updated);
					streq.setDestinationID("SERVER=CENTRAL");
					rsh.sendMessage(streq);
				}				
			}
			
		}
//----------------------------------END EventSave Methods of the Event Type------------------------------------

//----------------------------------BEGIN EventContacts Methods ------------------------------------
		else if (msg instanceof EventContactsRequestMsg) {		
			// The response is created before the content is examined, so every branch below fills
			// and sends the same object.
			EventContactsResponseMsg eventContactsResponse = new EventContactsResponseMsg(msg);		
			String requestContent = (String)msg.getContent();
			// Contact requests are split by node role only, not by connection state. A local
			// server handles them whether or not SERVER=CENTRAL is reachable.
			if(rsh!=null  && rsh.isLocalServer()){
				// The readdressed clone is built before the content test and reused. It is sent as
				// is for posted contacts, sent after a successful save or delete, and never sent
				// for all EventContacts.
				EventContactsRequestMsg rscontacts = (EventContactsRequestMsg)msg.clone(true);
				rscontacts.setDestinationID("SERVER=CENTRAL");
				
				// Posted contacts are not looked up locally; the request goes to the central
				// server, whose all PostedEventContacts branch answers it.
				if(requestContent.equals("all PostedEventContacts")){			
					rsh.sendMessage(rscontacts);
				}
				else if(requestContent.equals("save EventContacts")){
					boolean success = false;
					int count=0;
					Vector eventContacts = new Vector();
	
					eventContacts=(Vector)msg.getObjectProperty("EventContacts");
					//now must commit the EventContacts to the Database
					moTDS.setCommit(true);
					EventCharacteristics eventInfo=(EventCharacteristics)msg.getObjectProperty("EventInfo");
					success=moTDS.updateEventContacts(eventInfo,eventInfo.getCogId(),eventContacts,1);
					moTDS.setCommit(false);
	
					// The reply returns the contacts Vector together with a boolean stored under
					// the request's own content string, so the requester reads the result under
					// save EventContacts.
					eventContactsResponse.setObjectProperty("EventContacts",eventContacts);
					eventContactsResponse.setBooleanProperty("save EventContacts",success);
					rsh.sendMessage(eventContactsResponse);
					// The central copy is sent only after a successful local write, so a failed
					// save is never replayed on the central server.
					if(success)
						rsh.sendMessage(rscontacts);
				}
				else if(requestContent.equals("delete EventContacts")){
					boolean success = false;
					int count=0;
					Vector eventContacts = new Vector();
	
					eventContacts=(Vector)msg.getObjectProperty("EventContacts");
					//now must commit the EventContacts to the Database
					moTDS.setCommit(true);
					EventCharacteristics eventInfo=(EventCharacteristics)msg.getObjectProperty("EventInfo");
					// Delete follows the same pattern as save: a commit-wrapped moTDS call, a
					// reply under the delete EventContacts key, then forwarding only on success.
					success=moTDS.deleteEventContacts(eventInfo,eventInfo.getCogId(),eventContacts,1);
					moTDS.setCommit(false);
	
					eventContactsResponse.setObjectProperty("EventContacts",eventContacts);
					eventContactsResponse.setBooleanProperty("delete EventContacts",success);
					rsh.sendMessage(eventContactsResponse);
					if(success)
						rsh.sendMessage(rscontacts);
				}
				else if(requestContent.equals("all EventContacts")){
					List allContacts = new ArrayList();
					// The ids come from the lower-case eventid and eventCogId properties, not the
					// CogId key used by the retrieve branches, and are boxed into Long for
					// getAllEventContacts.
					Long lId = msg.getLongProperty("eventid");
					Long lCogId = msg.getLongProperty("eventCogId");
			
					allContacts = moTDS.getAllEventContacts(lId, lCogId);
					eventContactsResponse.setObjectProperty("allcontacts", allContacts);
					rsh.sendMessage(eventContactsResponse);
				}
			}
			else if(rsh!=null  && rsh.isCentralServer()){
				// The central server alone answers posted contact queries, since local servers
				// always forward them here.
				if(requestContent.equals("all PostedEventContacts")){
					List allContacts = new ArrayList();
					Long lId = msg.getLongProperty("eventid");
					Long lCogId = msg.getLongProperty("eventCogId");
					Long lVersion = msg.getLongProperty("eventVersion");
			
					// Posted contacts also need the event version, read from eventVersion. This
					// branch passes 40 as the fixed first argument to getPostedContacts, where the
					// site and target branches pass 30 and 50.
					allContacts = moTDS.getPostedContacts(40,lId,lCogId,lVersion);
					eventContactsResponse.setObjectProperty("allcontacts", allContacts);
					rsh.sendMessage(eventContactsResponse);
				}
				else if(requestContent.equals("save EventContacts")){
					boolean success = false;
					int count=0;
					Vector eventContacts = new Vector();
					eventContacts=(Vector)msg.getObjectProperty("EventContacts");
					//now must commit the EventContacts to the Database
					moTDS.setCommit(true);
					EventCharacteristics eventInfo=(EventCharacteristics)msg.getObjectProperty("EventInfo");
					// The call and its arguments match the local branch, so a forwarded clone
					// applies the same contact list for the same event to the central database.
					success=moTDS.updateEventContacts(eventInfo,eventInfo.getCogId(),eventContacts,1);
					moTDS.setCommit(false);
				}
				else if(requestContent.equals("delete EventContacts")){
					boolean success = false;
					int count=0;
					Vector eventContacts = new Vector();
	
					eventContacts=(Vector)msg.getObjectProperty("EventContacts");
					//now must commit the EventContacts to the Database
					moTDS.setCommit(true);
					EventCharacteristics eventInfo=(EventCharacteristics)msg.getObjectProperty("EventInfo");
					success=moTDS.deleteEventContacts(eventInfo,eventInfo.getCogId(),eventContacts,1);
					moTDS.setCommit(false);
				}
				else if(requestContent.equals("all EventContacts")){
					List allContacts = new ArrayList();
					Long lId = msg.getLongProperty("eventid");
					Long lCogId = msg.getLongProperty("eventCogId");
			
					allContacts = moTDS.getAllEventContacts(lId, lCogId);
					eventContactsResponse.setObjectProperty("allcontacts", allContacts);
					rsh.sendMessage(eventContactsResponse);
				}
			}
		}
//----------------------------------END EventContacts Methods ------------------------------------		

//----------------------------------BEGIN Site Post Methods------------------------------------------------
		if (msg instanceof SitePostRequestMsg)
		{
			// As with events, posting a site happens only on the central server; other nodes send
			// nothing back.
			if (rsh != null && rsh.isCentralServer())
			{
				long siteID = msg.getLongProperty("SiteId");
				Vector cogIDs = (Vector)msg.getObjectProperty("cogIds");
				String comments = msg.getStringProperty("comments");
				long operatorID = msg.getLongProperty("operatorId");
				boolean posted = moTDS.postSite(siteID, cogIDs, comments, operatorID);
				SitePostResponseMsg epr = new SitePostResponseMsg(msg);
				epr.setBooleanProperty("Post", posted);
				rsh.sendMessage(epr);
			}
		}
//----------------------------------END Site Post Methods------------------------------------------------
		
//----------------------------------BEGIN SiteRetrieve Methods of the Site Type------------------------------------
		else if (msg instanceof SiteRetrieveRequestMsg){
			SiteCharacteristics sc = null;
			Vector siteList = null;
			Vector attributeList = null;
			if(rsh != null && rsh.isCentralServer())
			{
				// A GetAll reply for sites carries the infrastructure category list as well as the
				// sites for the CogId and the SITEAPPID attribute types.
				if (((String)msg.getContent()).equals("GetAll")){
					System.out.println("TF Service : getting all Sites");
					long cogID = msg.getLongProperty("CogId");
					siteList= moTDS.getAllSites(cogID);
					attributeList = moTDS.getAllAttributeTypes(SITEAPPID);
					Vector categoryList = null;
					categoryList=moTDS.getAllInfrastructureCategories();
					SiteRetrieveResponseMsg tRepMsg3 = new SiteRetrieveResponseMsg(msg);
					tRepMsg3.setContent("GetAll");
					
					tRepMsg3.setObjectProperty("Request_Model_List", msg.getObjectProperty("Request_Model_List"));
										
					tRepMsg3.setObjectProperty("Site_List", siteList);
					tRepMsg3.setObjectProperty("SiteAttributeList", attributeList);
					tRepMsg3.setObjectProperty("Infrastructure Categories", categoryList);
					
					rsh.sendMessage(tRepMsg3);
				}
				else{
					System.out.println("TF Service : getting one Site");
					// The Site property supplies only the id and posted state. A posted site is
					// read with the request's CogId, an unposted one by id alone.
					TargetFolderType aType = (TargetFolderType)msg.getObjectProperty("Site");
					long siteID = aType.getId();
					sc=new SiteCharacteristics();
					
					if(aType.isPosted())
						sc = moTDS.getPostedSite(siteID,msg.getLongProperty("CogId"));
					else
						sc = moTDS.getSite(siteID);

					SiteRetrieveResponseMsg tRepMsg3 = new SiteRetrieveResponseMsg(msg);
					tRepMsg3.setContent("GetOne");
					
					tRepMsg3.setObjectProperty("Request_Model_List", msg.getObjectProperty("Request_Model_List"));
										
					tRepMsg3.setObjectProperty("Site_Entry", sc);
					
					rsh.sendMessage(tRepMsg3);
				}
			}else if (rsh != null && (!rsh.isLocalServer() || !rsh.isConnected("SERVER=CENTRAL"))){
				// Here, unlike the event branch, content is cast and compared without a null test,
				// so the request must carry a String content.
				if (((String)msg.getContent()).equals("GetAll")){
					System.out.println("TF Service : getting all Sites");
					long cogID = msg.getLongProperty("CogId");
					siteList= moTDS.getAllSites(cogID);
					attributeList = moTDS.getAllAttributeTypes(SITEAPPID);
					Vector categoryList=moTDS.getAllInfrastructureCategories();
					SiteRetrieveResponseMsg tRepMsg4 = new SiteRetrieveResponseMsg(msg);
					tRepMsg4.setContent("GetAll");
					
					tRepMsg4.setObjectProperty("Request_Model_List", msg.getObjectProperty("Request_Model_List"));
										
					tRepMsg4.setObjectProperty("Site_List", siteList);
					tRepMsg4.setObjectProperty("SiteAttributeList", attributeList);
					tRepMsg4.setObjectProperty("Infrastructure Categories", categoryList);
					
					rsh.sendMessage(tRepMsg4);
				}
				else{
					System.out.println("TF Service : getting one Site");
					// This local single-site path reads the id through aType.getId() at each
					// lookup. The lookups themselves match the central branch.
					TargetFolderType aType = (TargetFolderType)msg.getObjectProperty("Site");
					aType.getId();
					if(aType.isPosted())
						sc = moTDS.getPostedSite(aType.getId(),msg.getLongProperty("CogId"));
					else
						sc=moTDS.getSite(aType.getId());
					SiteRetrieveResponseMsg tRepMsg4 = new SiteRetrieveResponseMsg(msg);
					tRepMsg4.setContent("GetOne");
					
					tRepMsg4.setObjectProperty("Request_Model_List", msg.getObjectProperty("Request_Model_List"));
					tRepMsg4.setObjectProperty("Site_Entry", sc);
					rsh.sendMessage(tRepMsg4);
				}
			}else{
				System.out.println("SiteRetrieveRequestMsg processed REMOTELY");
				// A connected local server does not read sites itself; the clone readdressed to
				// SERVER=CENTRAL is answered by the central node.
				SiteRetrieveRequestMsg siteReqMsg5 = (SiteRetrieveRequestMsg) msg.clone(true);
				siteReqMsg5.setDestinationID("SERVER=CENTRAL");
				rsh.sendMessage(siteReqMsg5);
			}
		}
//----------------------------------END SiteRetrieve Methods of the Site Type------------------------------------

//----------------------------------BEGIN SiteSave Methods of the Site Type------------------------------------
		if(msg instanceof SiteSaveRequestMsg){
			boolean updated;
			boolean inserted;
			boolean success_flag = false;
			// The site is read from Site_Ch and then updated or inserted exactly as events are,
			// keyed by checkForSite on id and cogId.
			SiteCharacteristics sc = (SiteCharacteristics) msg.getObjectProperty("Site_Ch");
			
			// SITE SAVES HAPPEN REMOTELY
			if ((rsh != null && rsh.isCentralServer()))
			{
				System.out.println("TargetFolderService : SiteSaveRequestMsg processed on CENTRAL SERVER");
				// Check to see if the SITE EXISTS
				if((moTDS.checkForSite(sc.getId(), sc.getCogId())) > 0){
			    	// UPDATE SITE REMOTELY
					System.out.println("UPDATING SITE AT REMOTE DATABASE!");
			    	if((moTDS.updateSite(sc)) > 0){
			    		updated =  true;
			    		inserted = false;
			    	}else{
			    		updated =  true;
			    		inserted = false;
			   		}
				}else{
			    	// INSERT SITE REMOTELY
					System.out.println("INSERTING SITE TO REMOTE DATABASE!");
					// Check to see if there is a duplicate
					if(!moTDS.checkForDupSites(sc))
					{
						long insertedId = moTDS.insertSite(sc);
						// As with events, the returned id is written into sc before the check, so
						// a successful insert leaves sc carrying its new database id.
						sc.setId(insertedId);
				    	if(insertedId > 0)
				    	{
				    		updated =  false;
				    		inserted = true;
				    	}
				    	else
				    	{
				    		updated =  false;
				    		inserted = false;
				    	}
					} 
					else 
					{
						updated = false;
						inserted = false;
					}
				}						
			}
			//  SiteSaveRequestMsg processed on the local server
			else 
			{
				// popupMessage is local to the local-server branch, since only this branch builds
				// a reply.
				String popupMessage = "";
				System.out.println("TargetFolderService :SiteSaveRequestMsg processed on LOCAL SERVER");
				// Check to see if the SITE EXISTS
				if((moTDS.checkForSite(sc.getId(), sc.getCogId())) > 0){
			    	// UPDATE SITE LOCALY
					System.out.println("UPDATING SITE AT LOCAL DATABASE!");
					if((moTDS.updateSite(sc)) > 0){
			    		updated =  true;
			    		inserted = false;
			    		success_flag = true;
			    		popupMessage = "Update Failed";
			    	}else{
			    		updated =  true;
			    		inserted = false;
			    		success_flag = false;
			   		}
				}else{
			    	// INSERT SITE LOCALY
					System.out.println("INSERTING SITE TO LOCAL DATABASE!");
					// Check to see if there is a duplicate
					if(!moTDS.checkForDupSites(sc))
					{
						// The insert path distinguishes three outcomes, each with its own popup
						// text and success_flag: a positive id is success, any other id a failed
						// save, and a reported duplicate is never inserted.
						long insertedId = moTDS.insertSite(sc);
						sc.setId(insertedId);
				    	if(insertedId > 0)
				    	{
				    		updated =  false;
				    		inserted = true;
				    		success_flag = true;
				    		popupMessage = "Save Operation Successfull"; 
				    	}
				    	else
				    	{
				    		updated =  false;
				    		inserted = false;
				    		success_flag = false;
				    		popupMessage = "There was an error saving your information"; 
				    	}
					} 
					else 
					{
						updated = false;
						inserted = false;
						success_flag = false;
						popupMessage = "Duplicate Site"; 
					}
				}
				// END OF INSERT
				SiteSaveResponseMsg tResMsg = null;
				if (success_flag)
				{
					// A successful site reply sets no PopupMsg; only the failure reply below
					// carries one, unlike the event and target save replies.
					tResMsg = new SiteSaveResponseMsg(msg);
					tResMsg.setBooleanProperty("Save", true);
					tResMsg.setBooleanProperty("INSERT", inserted);
					tResMsg.setBooleanProperty("UPDATE", updated);
					tResMsg.setObjectProperty("Site_Ch", sc);
					tResMsg.setObjectProperty("Request_Model_List", msg.getObjectProperty("Request_Model_List"));
				}else{
					tResMsg = new SiteSaveResponseMsg(msg);
					tResMsg.setBooleanProperty("Save", false);
					tResMsg.setStringProperty("PopupMsg", popupMessage);
					tResMsg.setObjectProperty("Site_Ch", sc);
				}
				rsh.sendMessage(tResMsg);
				// Send to the Server
				if (rsh == null || (rsh.isLocalServer() && rsh.isConnected("SERVER=CENTRAL") && success_flag == true))
				{
					if (TIEConstants.DEBUG) System.out.println("SAVE - COMPLETE LOCALLY, forwarding to CENTRAL SERVER!");
					SiteSaveRequestMsg rereq = (SiteSaveRequestMsg) msg.clone(true);
					// The clone carries the local insert and update outcome as lower-case flags
					// alongside the original Site_Ch property.
					rereq.setBooleanProperty("insert", inserted);
					rereq.setBooleanProperty("update", updated);
					rereq.setDestinationID("SERVER=CENTRAL");
					rsh.sendMessage(rereq);
				}
				
			}
		}
//----------------------------------END SiteSave Methods of the Site Type------------------------------------

//----------------------------------BEGIN SiteContacts Methods ------------------------------------
		else if (msg instanceof SiteContactsRequestMsg) {		
			// The site contacts reply is built up front and filled by whichever content branch
			// matches.
			SiteContactsResponseMsg siteContactsResponse = new SiteContactsResponseMsg(msg);
			String requestContent = (String)msg.getContent();
			if(rsh!=null &&  rsh.isLocalServer()){
System.out.println("TargetFolderService - process SiteContactsRequest Msg Locally");
				// all PostedSiteContacts is tested with a plain if, and the save test after it
				// starts a separate chain. The content strings differ, so at most one of these
				// branches runs for a given request.
				if(requestContent.equals("all PostedSiteContacts")){
					// Unlike the event and target branches, each site branch that forwards builds
					// its own readdressed clone, and only when it is about to send it.
					SiteContactsRequestMsg rscontacts=(SiteContactsRequestMsg)msg.clone(true);
					rscontacts.setDestinationID("SERVER=CENTRAL");
					rsh.sendMessage(rscontacts);
				}
				if(requestContent.equals("save SiteContacts")){
					boolean success = false;
					int count=0;
					Vector siteContacts1 = new Vector();

					siteContacts1=(Vector)msg.getObjectProperty("SiteContacts");
					SiteCharacteristics siteInfo=(SiteCharacteristics)msg.getObjectProperty("SiteInfo");
					//now must commit the SiteContacts to the Database
					moTDS.setCommit(true);
					// Commit mode is on only around updateSiteContacts. The trailing 1 is passed
					// just as in the event and target contact updates.
					success=moTDS.updateSiteContacts(siteInfo,siteInfo.getCogId(),siteContacts1,1);
					moTDS.setCommit(false);

					siteContactsResponse.setObjectProperty("SiteContacts",siteContacts1);
					siteContactsResponse.setBooleanProperty("save SiteContacts",success);
					rsh.sendMessage(siteContactsResponse);
					if(success){
						SiteContactsRequestMsg rscontacts=(SiteContactsRequestMsg)msg.clone(true);
						rscontacts.setDestinationID("SERVER=CENTRAL");
						// The central copy follows the local reply and goes only after a
						// successful write, which keeps the central contacts from receiving failed
						// edits.
						rsh.sendMessage(rscontacts);
					}
				}else if(requestContent.equals("delete SiteContacts")){
					boolean success = false;
					int count=0;
					Vector siteContacts1 = new Vector();

					siteContacts1=(Vector)msg.getObjectProperty("SiteContacts");
					//now must commit the SiteContacts to the Database
					moTDS.setCommit(true);
					SiteCharacteristics siteInfo=(SiteCharacteristics)msg.getObjectProperty("SiteInfo");
					// deleteSiteContacts takes three arguments, without the trailing 1 that the
					// update call and the event and target deletes pass.
					success=moTDS.deleteSiteContacts(siteInfo,siteInfo.getCogId(),siteContacts1);
					moTDS.setCommit(false);

					siteContactsResponse.setObjectProperty("SiteContacts",siteContacts1);
					siteContactsResponse.setBooleanProperty("delete SiteContacts",success);
					rsh.sendMessage(siteContactsResponse);
					if(success){
						SiteContactsRequestMsg rscontacts=(SiteContactsRequestMsg)msg.clone(true);
						rscontacts.setDestinationID("SERVER=CENTRAL");
						rsh.sendMessage(rscontacts);
					}
				}
				else if(requestContent.equals("all SiteContacts")){
					List allContacts = new ArrayList();
					// Site contact ids come from the lower-case siteid and siteCogId properties.
					Long lId = msg.getLongProperty("siteid");
					Long lCogId = msg.getLongProperty("siteCogId");
			
					allContacts = moTDS.getAllSiteContacts(lId, lCogId);
					siteContactsResponse.setObjectProperty("allcontacts", allContacts);
					rsh.sendMessage(siteContactsResponse);
				}
			}else if(rsh!=null && rsh.isCentralServer()){
System.out.println("TargetFolderService - process SiteContactsRequest Msg Remoteley");
				// On the central server save and delete write through moTDS with the same
				// arguments as the local branch, so a forwarded clone replays the local edit.
				if(requestContent.equals("save SiteContacts")){
					boolean success = false;
					int count=0;
					Vector siteContacts1 = new Vector();
	
					siteContacts1=(Vector)msg.getObjectProperty("SiteContacts");
					SiteCharacteristics siteInfo=(SiteCharacteristics)msg.getObjectProperty("SiteInfo");
	
					//now must commit the SiteContacts to the Database
					moTDS.setCommit(true);
					success=moTDS.updateSiteContacts(siteInfo,siteInfo.getCogId(),siteContacts1,1);
					moTDS.setCommit(false);
	
					siteContactsResponse.setObjectProperty("SiteContacts",siteContacts1);
					siteContactsResponse.setBooleanProperty("save SiteContacts",success);
				}else if(requestContent.equals("delete SiteContacts")){
					boolean success = false;
					int count=0;
					Vector siteContacts1 = new Vector();

					siteContacts1=(Vector)msg.getObjectProperty("SiteContacts");

					//now must commit the SiteContacts to the Database
					moTDS.setCommit(true);
					SiteCharacteristics siteInfo=(SiteCharacteristics)msg.getObjectProperty("SiteInfo");
					success=moTDS.deleteSiteContacts(siteInfo,siteInfo.getCogId(),siteContacts1);
					moTDS.setCommit(false);

					siteContactsResponse.setObjectProperty("SiteContacts",siteContacts1);
					siteContactsResponse.setBooleanProperty("delete SiteContacts",success);
				}
				else if(requestContent.equals("all PostedSiteContacts")){
					List allContacts = new ArrayList();
					Long lId = msg.getLongProperty("siteid");
					Long lCogId = msg.getLongProperty("siteCogId");
					// Posted site contacts also need the site version from siteVersion; 30 is the
					// fixed first argument this branch passes to getPostedContacts.
					Long lVersion = msg.getLongProperty("siteVersion");
			
					allContacts = moTDS.getPostedContacts(30, lId, lCogId, lVersion);
					siteContactsResponse.setObjectProperty("allcontacts", allContacts);
					rsh.sendMessage(siteContactsResponse);
				}
			}
		}
//----------------------------------END SiteContacts Methods ------------------------------------

//----------------------------------BEGIN TargetRetrieve Methods of the Target Type------------------------------------
		if (msg instanceof TargetRetrieveRequestMsg){
			Target tCh = null;
			Vector targetList = null;
			Vector attributeList = null;
			if(rsh != null && rsh.isCentralServer())
			{
				// A GetAll reply for targets carries two category lists, primary target categories
				// and threat categories, together with the targets for the CogId and the
				// TARGETAPPID attribute types.
				if (((String)msg.getContent()).equals("GetAll")){
					System.out.println("TF Service : getting all Targets");
					long  cogID = msg.getLongProperty("CogId");
					targetList= moTDS.getAllTargets(cogID);
					attributeList = moTDS.getAllAttributeTypes(TARGETAPPID);
					Vector primaryTargetCategoryList = null;
					Vector threatCategoryList = null;
					primaryTargetCategoryList=moTDS.getAllPrimaryTargetCategories();
					threatCategoryList=moTDS.getAllThreatCategories();
					TargetRetrieveResponseMsg tRepMsg1 = new TargetRetrieveResponseMsg(msg);
					tRepMsg1.setContent("GetAll");
					
					tRepMsg1.setObjectProperty("Request_Model_List", msg.getObjectProperty("Request_Model_List"));
										
					tRepMsg1.setObjectProperty("Target_List", targetList);
					tRepMsg1.setObjectProperty("TargetAttributeList", attributeList);
					tRepMsg1.setObjectProperty("Primary Target Categories", primaryTargetCategoryList);
					tRepMsg1.setObjectProperty("Threat Type Categories", threatCategoryList);
					
					rsh.sendMessage(tRepMsg1);
				}
				else{
					System.out.println("TF Service : getting one Target");
					// Only the id and posted state come from the Target property. A posted target
					// is read with the request's CogId, an unposted one by id alone.
					TargetFolderType aType = (TargetFolderType)msg.getObjectProperty("Target");
					long targetID = aType.getId();
					tCh=new Target();
					
					if(aType.isPosted())
						tCh = moTDS.getPostedTarget(targetID,msg.getLongProperty("CogId"));
					else
						tCh = moTDS.getTarget(targetID);

					TargetRetrieveResponseMsg tRepMsg1 = new TargetRetrieveResponseMsg(msg);
					tRepMsg1.setContent("GetOne");
					
					tRepMsg1.setObjectProperty("Request_Model_List", msg.getObjectProperty("Request_Model_List"));
										
					tRepMsg1.setObjectProperty("Target_Entry", tCh);
					rsh.sendMessage(tRepMsg1);
				}
			}else if (rsh != null && (!rsh.isLocalServer() || !rsh.isConnected("SERVER=CENTRAL"))){
				// The local-answer path repeats the central one field for field, so a requester
				// gets the same reply shape whichever node answers.
				if (((String)msg.getContent()).equals("GetAll")){
					System.out.println("TF Service : getting all Targets");
					long  cogID = msg.getLongProperty("CogId");
					targetList= moTDS.getAllTargets(cogID);
					attributeList = moTDS.getAllAttributeTypes(TARGETAPPID);
					Vector primaryTargetCategoryList = null;
					Vector threatCategoryList = null;
					primaryTargetCategoryList=moTDS.getAllPrimaryTargetCategories();
					threatCategoryList=moTDS.getAllThreatCategories();
					TargetRetrieveResponseMsg tRepMsg2 = new TargetRetrieveResponseMsg(msg);
					tRepMsg2.setContent("GetAll");
					
					tRepMsg2.setObjectProperty("Request_Model_List", msg.getObjectProperty("Request_Model_List"));
										
					tRepMsg2.setObjectProperty("Target_List", targetList);
					tRepMsg2.setObjectProperty("TargetAttributeList", attributeList);
					tRepMsg2.setObjectProperty("Primary Target Categories", primaryTargetCategoryList);
					tRepMsg2.setObjectProperty("Threat Type Categories", threatCategoryList);
					
					rsh.sendMessage(tRepMsg2);
				}
				else{
					System.out.println("TF Service : getting one Target");
					TargetFolderType aType = (TargetFolderType)msg.getObjectProperty("Target");
					long targetID = aType.getId();
					if(aType.isPosted())
						tCh = moTDS.getPostedTarget(targetID,msg.getLongProperty("CogId"));
					else
						tCh=moTDS.getTarget(targetID);
					TargetRetrieveResponseMsg tRepMsg2 = new TargetRetrieveResponseMsg(msg);
					tRepMsg2.setContent("GetOne");
					
					tRepMsg2.setObjectProperty("Request_Model_List", msg.getObjectProperty("Request_Model_List"));
					tRepMsg2.setObjectProperty("Target_Entry", tCh);
					rsh.sendMessage(tRepMsg2);
				}
			}else{
				System.out.println("TargetRetrieveRequestMsg processed REMOTELY");
				// A connected local server forwards target reads to SERVER=CENTRAL rather than
				// answering from its own data.
				TargetRetrieveRequestMsg targReqMsg2 = (TargetRetrieveRequestMsg) msg.clone(true);
				targReqMsg2.setDestinationID("SERVER=CENTRAL");
				rsh.sendMessage(targReqMsg2);
			}
		}// End of TargetRetrieveRequestMsg
//----------------------------------END TargetRetrieve Methods of the Target Type------------------------------------

//----------------------------------BEGIN TargetSave Methods of the Target Type------------------------------------

		else if (msg instanceof TargetSaveRequestMsg){

			boolean updated;
			boolean inserted;
			// popupMessage starts empty, so any path that sets no text, such as a failed local
			// update, replies with an empty PopupMsg.
			String popupMessage = "";
			boolean success_flag = false;
			// The target is read from Target_Ch. It is updated when checkForTarget finds its id
			// and cogId, and otherwise inserted unless checkForDupTargets reports a duplicate.
			Target tarCh = (Target)msg.getObjectProperty("Target_Ch");

			// TARGET SAVES HAPPEN REMOTELY
			if ((rsh != null && rsh.isCentralServer()))
			{
				System.out.println("TargetFolderService : TargetSaveRequestMsg processed on CENTRAL SERVER");
			    // Check to see if the TARGET EXISTS
				if((moTDS.checkForTarget(tarCh.getId(), tarCh.getCogId())) > 0){
			    	// UPDATE TARGET REMOTELY
					System.out.println("UPDATING TARGET AT REMOTE DATABASE!");
			    	if((moTDS.updateTarget(tarCh)) > 0){
			    		updated =  true;
			    		inserted = false;
			    	}else{
			    		updated =  true;
			    		inserted = false;
			   		}
				}else{
			    	// INSERT TARGET REMOTELY
					System.out.println("INSERTING TARGET TO REMOTE DATABASE!");
					// Check to see if there is a duplicate
					if(!moTDS.checkForDupTargets(tarCh))
					{
						long insertedId = moTDS.insertTarget(tarCh);
						// The returned id is stored in tarCh before the test, so after a
						// successful insert the object carries its new id.
						tarCh.setId(insertedId);
				    	if(insertedId > 0)
				    	{
				    		updated =  false;
				    		inserted = true;
				    	}
				    	else
				    	{
				    		updated =  false;
				    		inserted = false;
				    		popupMessage = "SAVE FAILED!!!";
				    	}
					} 
					else 
					{
						updated = false;
						inserted = false;
					}
				}						
			}
			//  TargetSaveRequestMsg processed on the local server
			else 
			{
				System.out.println("TargetFolderService : TargetSaveRequestMsg processed on LOCAL SERVER");
			    // Check to see if the TARGET EXISTS
				if((moTDS.checkForTarget(tarCh.getId(), tarCh.getCogId())) > 0){
			    	// UPDATE TARGET LOCALY
					System.out.println("UPDATING TARGET AT LOCAL DATABASE!");
					
					// A local update counts as a success when updateTarget reports more than zero
					// rows; zero gives Save=false with UPDATE not set.
					if((moTDS.updateTarget(tarCh)) > 0){
			    		updated =  true;
			    		inserted = false;
			    		success_flag = true;
			    		popupMessage = "Update Failed";
			    	}else{
			    		updated =  true;
			    		inserted = false;
			    		success_flag = false;
			   		}
				}else{
			    	// INSERT TARGET LOCALY
					System.out.println("INSERTING TARGET TO LOCAL DATABASE!");
					// Check to see if there is a duplicate
					if(!moTDS.checkForDupTargets(tarCh))
					{
						// The insert outcome drives both success_flag and the popup text. A
						// positive id is success, zero or below is an error, and a duplicate is
						// never written.
						long insertedId = moTDS.insertTarget(tarCh);
						tarCh.setId(insertedId);
				    	if(insertedId > 0)
				    	{
				    		updated =  false;
				    		inserted = true;
				    		success_flag = true;
				    		popupMessage = "Save operation sucessfull";
				    	}
				    	else
				    	{
				    		updated =  false;
				    		inserted = false;
				    		success_flag = false;
				    		popupMessage = "There was an error saving your information";
				    	}
					} 
					else 
					{
						updated = false;
						inserted = false;
						success_flag = false;
						popupMessage = "Duplicate Target";
					}
				}
				// END OF INSERT
				TargetSaveResponseMsg tResMsg;
				if (success_flag)
				{
					// The success reply carries the popup text, the INSERT and UPDATE flags, the
					// target with its current id and the echoed Request_Model_List.
					tResMsg = new TargetSaveResponseMsg(msg);
					tResMsg.setBooleanProperty("Save", true);
					tResMsg.setStringProperty("PopupMsg", popupMessage);
					tResMsg.setBooleanProperty("INSERT", inserted);
					tResMsg.setBooleanProperty("UPDATE", updated);
					tResMsg.setObjectProperty("Target_Ch", tarCh);
					tResMsg.setObjectProperty("Request_Model_List", msg.getObjectProperty("Request_Model_List"));
				}else{
					// The failure reply keeps the popup text and the target but omits the flags
					// and Request_Model_List.
					tResMsg = new TargetSaveResponseMsg(msg);
					tResMsg.setBooleanProperty("Save", false);
					tResMsg.setStringProperty("PopupMsg", popupMessage);
					tResMsg.setObjectProperty("Target_Ch", tarCh);
				}
				rsh.sendMessage(tResMsg);
				// Send to the Server
				if (rsh == null || (rsh.isLocalServer() && rsh.isConnected("SERVER=CENTRAL") && success_flag == true))
				{
					if (TIEConstants.DEBUG) System.out.println("SAVE - COMPLETE LOCALLY, forwarding to CENTRAL SERVER!");
					TargetSaveRequestMsg streq = (TargetSaveRequestMsg) msg.clone(true);
					streq.setBooleanProperty("insert", inserted);
					streq.setBooleanProperty("update", updated);
					streq.setDestinationID("SERVER=CENTRAL");
					rsh.sendMessage(streq);
				}
				
			}
		}

//----------------------------------END TargetSave Methods of the Target Type------------------------------------

//----------------------------------BEGIN TargetContact Methods------------------------------------

		else if (msg instanceof TargetContactsRequestMsg){
			
			// The response is created first and filled by the matching content branch. The central
			// save and delete branches only fill it.
			TargetContactsResponseMsg targetContactsResponse = new TargetContactsResponseMsg(msg);		
			String requestContent = (String)msg.getContent();

			if(rsh!=null  && rsh.isLocalServer()){
				// The readdressed clone is built before the content is tested and reused for
				// posted queries and for successful save and delete.
				TargetContactsRequestMsg rscontacts=(TargetContactsRequestMsg)msg.clone(true);
				rscontacts.setDestinationID("SERVER=CENTRAL");
				// Posted target contacts are always fetched from the central server; a local
				// server never reads them itself.
				if(requestContent.equals("all PostedTargetContacts")){
					rsh.sendMessage(rscontacts);
				}
				else if(requestContent.equals("save TargetContacts")){
					boolean success = false;
					int count=0;
					Vector targetContacts1 = new Vector();
	
					targetContacts1=(Vector)msg.getObjectProperty("TargetContacts");
					Target targetInfo=(Target)msg.getObjectProperty("TargetInfo");
					//now must commit the TargetContacts to the Database
					moTDS.setCommit(true);
					success=moTDS.updateTargetContacts(targetInfo,targetInfo.getCogId(),targetContacts1,1);

					moTDS.setCommit(false);
	
					targetContactsResponse.setObjectProperty("TargetContacts",targetContacts1);
					targetContactsResponse.setBooleanProperty("save TargetContacts",success);
					rsh.sendMessage(targetContactsResponse);
					if(success){
						rsh.sendMessage(rscontacts);
					}
				}
				else if(requestContent.equals("delete TargetContacts")){
					boolean success = false;
					int count=0;
					Vector targetContacts1 = new Vector();
	
					targetContacts1=(Vector)msg.getObjectProperty("TargetContacts");
					//now must commit the TargetContacts to the Database
					moTDS.setCommit(true);
					Target targetInfo=(Target)msg.getObjectProperty("TargetInfo");
					// The delete mirrors the save: a commit-wrapped call with the same target,
					// cogId, contact list and trailing 1, a reply under the delete TargetContacts
					// key, then forwarding on success.
					success=moTDS.deleteTargetContacts(targetInfo,targetInfo.getCogId(),targetContacts1,1);
					moTDS.setCommit(false);
	
					targetContactsResponse.setObjectProperty("TargetContacts",targetContacts1);
					targetContactsResponse.setBooleanProperty("delete TargetContacts",success);
					rsh.sendMessage(targetContactsResponse);
					if(success){
						rsh.sendMessage(rscontacts);
					}
				}
				else if(requestContent.equals("all TargetContacts")){
					List allContacts = new ArrayList();
					// Target contact ids come from the lower-case targetid and targetCogId
					// properties and are boxed into Long for getAllTargetContacts.
					Long lId = msg.getLongProperty("targetid");
					Long lCogId = msg.getLongProperty("targetCogId");
			
					allContacts = moTDS.getAllTargetContacts(lId, lCogId);
					targetContactsResponse.setObjectProperty("allcontacts", allContacts);
					rsh.sendMessage(targetContactsResponse);
				}
			}//ends if(rsh!=null && rsh.isLocalServer())
			else if(rsh!=null && rsh.isCentralServer()){
				if(requestContent.equals("all PostedTargetContacts")){
					List allContacts = new ArrayList();
					Long lId = msg.getLongProperty("targetid");
					Long lCogId = msg.getLongProperty("targetCogId");
					// Posted target contacts also need the target version from targetVersion. This
					// branch passes 50 as the fixed first argument to getPostedContacts.
					Long lVersion = msg.getLongProperty("targetVersion");
			
					allContacts = moTDS.getPostedContacts(50, lId, lCogId, lVersion);
					targetContactsResponse.setObjectProperty("allcontacts", allContacts);
					rsh.sendMessage(targetContactsResponse);
				}
				else if(requestContent.equals("save TargetContacts")){
					boolean success = false;
					int count=0;
					Vector targetContacts1 = new Vector();
	
					targetContacts1=(Vector)msg.getObjectProperty("TargetContacts");
					Target targetInfo=(Target)msg.getObjectProperty("TargetInfo");
					//now must commit the TargetContacts to the Database
					moTDS.setCommit(true);
					// The same update call as on the local server, so the forwarded clone applies
					// the same contact list to the central database.
					success=moTDS.updateTargetContacts(targetInfo,targetInfo.getCogId(),targetContacts1,1);

					moTDS.setCommit(false);
	
					targetContactsResponse.setObjectProperty("TargetContacts",targetContacts1);
					targetContactsResponse.setBooleanProperty("save TargetContacts",success);
				}
				else if(requestContent.equals("delete TargetContacts")){
					boolean success = false;
					int count=0;
					Vector targetContacts1 = new Vector();
	
					targetContacts1=(Vector)msg.getObjectProperty("TargetContacts");
					//now must commit the TargetContacts to the Database
					moTDS.setCommit(true);
					Target targetInfo=(Target)msg.getObjectProperty("TargetInfo");
					success=moTDS.deleteTargetContacts(targetInfo,targetInfo.getCogId(),targetContacts1,1);
					moTDS.setCommit(false);
	
					targetContactsResponse.setObjectProperty("TargetContacts",targetContacts1);
					targetContactsResponse.setBooleanProperty("delete TargetContacts",success);
				}
			}//ends else if(rsh!=null && rsh.isCentralServer())
		}//ends TargetContactsRequestMsg 
		else if (msg instanceof TargetPostRequestMsg)
		{
			// Posting a target happens only on the central server; elsewhere the request gets no
			// reply.
			if (rsh != null && rsh.isCentralServer())
			{
				long targetID = msg.getLongProperty("TargetId");
				Vector cogIDs = (Vector)msg.getObjectProperty("cogIds");
				String comments = msg.getStringProperty("comments");
				long operatorID = msg.getLongProperty("operatorId");
				// postTarget receives the target id, the cogIds Vector, the comments and the
				// operatorId straight from the request properties, and its result becomes the Post
				// flag of the reply.
				boolean posted = moTDS.postTarget(targetID, cogIDs, comments, operatorID);
				TargetPostResponseMsg tpr = new TargetPostResponseMsg(msg);
				tpr.setBooleanProperty("Post", posted);
				rsh.sendMessage(tpr);
			}
		}


//----------------------------------END TargetContact Methods------------------------------------
		return(true);
	}

	/**
	 * Stores the helper used for every reply and forward, plus the logger. Nothing else is set up,
	 * so this only has to run before the first message arrives.
	 */
	public void start(CMISServiceHelper rsh, Logger logger) throws Exception {
		// rsh is static, so this assignment through this sets it for every TargetFolderService
		// instance, and the last call to start wins.
		this.rsh = rsh;
		this.logger = logger;
	}

	/**
	 * Reports 1 on every call, with no dependence on rsh, moTDS or any message handled so far.
	 */
	public int getStatus() {
		return 1;
	}

	/**
	 * Empty: stopping releases nothing, and rsh keeps the helper set by start.
	 */
	public void stop() throws Exception {
		
	}
	/**
	 * Only constructs a service, which creates its TargetFolderDataServer. start is never called
	 * here, so rsh keeps whatever value it already had.
	 */
	public static void main(String[] args){
		TargetFolderService tfs = new TargetFolderService();
	}
	
}
