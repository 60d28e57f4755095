/*
 * Routes target-folder messages between the client's HTTP session and the services proxy, and
 * turns each response into models stored as session attributes. dispatchMessage sends a request
 * and, in synchronous mode, passes the reply to updateModels. onMessageReceived passes an incoming
 * message straight to updateModels. updateModels picks a branch by the message's runtime type,
 * builds list or entry models, stores them under the attribute names carried in
 * "Request_Model_List", and then reports the change through the ModelUpdateNotifier shared via the
 * session. Failures end up as a "PopupMessage" session attribute; the inner listener asks the user
 * before replacing entry models on remote change notices.
 */
package org.drarimex.client.app.missionfolder.targetfolder.control.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpSession;
import javax.swing.JOptionPane;

import org.drarimex.client.app.missionfolder.targetfolder.control.common.exception.ClientException;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.EventRetrieveRequestMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.EventRetrieveResponseMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.EventSaveResponseMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.EventUpdatedNotificationMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.SiteRetrieveRequestMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.SiteRetrieveResponseMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.SiteSaveResponseMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.SiteUpdateNotificationMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.TargetFolderUpdateNotificationMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.TargetRetrieveResponseMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.TargetSaveResponseMsg;
import org.drarimex.client.app.missionfolder.targetfolder.model.EventEntryModel;
import org.drarimex.client.app.missionfolder.targetfolder.model.EventListModel;
import org.drarimex.client.app.missionfolder.targetfolder.model.SiteListModel;
import org.drarimex.client.app.missionfolder.targetfolder.model.TargetListModel;
import org.drarimex.client.app.missionfolder.targetfolder.model.common.EntryModel;
import org.drarimex.client.app.missionfolder.targetfolder.model.common.PopupMessage;
import org.drarimex.client.app.missionfolder.targetfolder.view.EventCharacteristics;
import org.drarimex.client.app.missionfolder.targetfolder.view.SiteCharacteristics;
import org.drarimex.client.app.missionfolder.targetfolder.view.Target;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.common.session.SessionManager;
import org.drarimex.client.common.session.SessionManagerException;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.session.CMISSession;
import org.drarimex.common.session.DistributionFilter;
import org.drarimex.common.session.DistributionFilterCriteria;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.transport.common.MessageListener;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.OperationRequestMsg;
import org.drarimex.transport.msg.TransportMsg;

/**
 * dispatchMessage and onMessageReceived are synchronized on this instance, so on one dispatcher a
 * reply being applied and an incoming message being applied never run at the same time.
 */
public class MessageDispatcher implements MessageListener {

	/**
	 * Both the source of the collaborators below and the store in which every model is kept under
	 * its attribute name.
	 */
	private HttpSession session;
	private CMISServicesProxy proxy;
	private CMISOperator operator;
	private CMISDesktopJFrame desktop;

	/**
	 * The tracer belongs to this dispatcher, while the notifier is shared by every dispatcher
	 * built on the same session.
	 */
	private ModelUpdateTracer modelUpdateTracer;
	private ModelUpdateNotifier modelUpdateNotifier;
	private SessionManager moSessionManager;
	/**
	 * Stays null until setupListSession assigns it; dispatchUpdateNotification sends nothing while
	 * it is null.
	 */
	private CMISSession moCmisSession = null;

	public MessageDispatcher(HttpSession session) {
		super();
		this.session = session;
		// Each collaborator is read from a session attribute that must already be set; a missing
		// one leaves its field null, and the first call that uses it ends in an error popup.
		proxy = (CMISServicesProxy) session.getAttribute("CmisServicesProxy");
		operator = (CMISOperator) session.getAttribute("CmisOperator");
		desktop = (CMISDesktopJFrame) session.getAttribute("CmisDesktop");
                // The field is still null when the constructor runs, so a new manager is built for
                // every dispatcher.
                if(moSessionManager == null){
                   moSessionManager = new SessionManager((CMISServicesProxy)session.getAttribute("CmisServicesProxy"),10000);
                }
		modelUpdateTracer = new ModelUpdateTracer();
		// The first dispatcher on a session creates the notifier and publishes it; later ones
		// reuse it, so listeners on the notifier are told about updates from every dispatcher on
		// that session.
		if( (ModelUpdateNotifier) session.getAttribute("ModelUpdateNotifier") == null){
			modelUpdateNotifier = new ModelUpdateNotifier(session);  
			session.setAttribute("ModelUpdateNotifier",modelUpdateNotifier);
		}
		else
			modelUpdateNotifier = (ModelUpdateNotifier) session.getAttribute("ModelUpdateNotifier"); 
	}
/**
 * Dispatch a message
 * @param msg the message
 */
public synchronized void dispatchMessage(TransportMsg msg) {

	System.out.println("DispatchMessage being called.");

	byte communicationMode;

	try {
		// A missing or non-Byte property throws (a null Byte fails on unboxing), and the catch
		// falls back to mode 1. A message with no "CommunicationMode" is therefore sent
		// synchronously.
		communicationMode =
			((Byte) msg.getByteProperty("CommunicationMode")).byteValue();
	} catch (Exception e) {
		communicationMode = 1;
	}

	// The catch order sets the popup severity: ClassCastException and ClientException give
	// "normal_error", and TransportException or any other exception gives "lethal_error". A newer
	// popup overwrites an older one in the session.
	try {
		if (communicationMode == 1) {
			// Mode 1 blocks until the reply arrives and applies it here. The request must be an
			// OperationRequestMsg, or the cast fails and a normal_error popup is set.
			updateModels(
				(TransportMsg) proxy.sendMessageAndWaitEx(
					(OperationRequestMsg) msg,
					100001L));
		} else { // ASYNCHRONOUS

			// Any other mode only sends; no models are touched on this path.
			proxy.sendMessage(msg);
		}
	}
	catch (ClassCastException u) {
		u.printStackTrace();
		session.setAttribute(
			"PopupMessage",
			new PopupMessage("normal_error", u.toString()));
	} catch (TransportException w) {
		w.printStackTrace();
		session.setAttribute(
			"PopupMessage",
			new PopupMessage("lethal_error", w.toString()));
	} catch (ClientException t) {
		t.printStackTrace();
		session.setAttribute(
			"PopupMessage",
			new PopupMessage("normal_error", t.toString()));
	} catch (Exception j) {
		j.printStackTrace();
		session.setAttribute(
			"PopupMessage",
			new PopupMessage("lethal_error", j.toString()));
	}

}
/**
*Reacts to a message
*@param msg the message
*/
public synchronized void onMessageReceived(TransportMsg msg) {

	System.out.println("onMessageReceived being called");

	try {
		// Incoming messages go through the same updateModels and popup mapping as synchronous
		// replies.
		updateModels(msg);
	} catch (ClassCastException u) {
		u.printStackTrace();
		session.setAttribute(
			"PopupMessage",
			new PopupMessage("normal_error", u.toString()));
	} catch (TransportException w) {
		w.printStackTrace();
		session.setAttribute(
			"PopupMessage",
			new PopupMessage("lethal_error", w.toString()));
	} catch (ClientException t) {
		t.printStackTrace();
		session.setAttribute(
			"PopupMessage",
			new PopupMessage("normal_error", t.toString()));
	} catch (Exception j) {
		j.printStackTrace();
		session.setAttribute(
			"PopupMessage",
			new PopupMessage("lethal_error", j.toString()));
	}

}
/**
 * Update the models
	 * @param msg the message
 *
 */
private void updateModels(TransportMsg msg) throws Exception {
	// Every failure inside the branch chain is printed and rethrown, so the callers set their
	// popups and the notification step at the end is skipped. That step still runs when msg is
	// null.
	Collection requestedModelList;
	JOptionPane jop = new JOptionPane();
	try {
		if (msg != null) {

			System.out.println("MessageDispatcher updateModels() called");
			// Names of the session attributes the reply should fill. Branches that iterate it fail
			// with a NullPointerException when it is absent, which reaches the caller as a
			// lethal_error popup.
			requestedModelList =
				(Collection) msg.getObjectProperty(
					"Request_Model_List");

			// The content string picks between a full list ("GetAll") and a single entry.
			// Non-String content fails the cast and gives a normal_error popup.
			if (msg instanceof EventRetrieveResponseMsg) {

				//if poll is GetAll
				if (
					((String) msg.getContent()).equals(
						"GetAll")) {
					EventListModel list = new EventListModel();
					list.setList(
						(Vector) msg.getObjectProperty(
							"Event_List"));
					list.setAttributes(
						(Vector) msg.getObjectProperty(
							"EventAttributeList"));

					//update each of these models in the session
					Iterator i = requestedModelList.iterator();
					// Every requested name receives the same list instance, so all of those
					// attributes change together.
					while (i.hasNext()) {

						// Removing first means session listeners see a removal followed by an
						// addition rather than a replacement.
						String modelNames = (String) i.next();

						//remove the old model
						session.removeAttribute(modelNames);

						//reset the new model
						session.setAttribute(modelNames, list);
					}
				} else {
					EventEntryModel entry = new EventEntryModel();
					entry.setTargetFolderType(
						(EventCharacteristics) msg.getObjectProperty(
							"Event_Entry"));

					//Put new Entry in the session
					for (Iterator i = requestedModelList.iterator();
						i.hasNext();
						) {

						//remove the old model
						String modelNames = (String) i.next();
						session.removeAttribute(modelNames);

						//reset the new model
						session.setAttribute(modelNames, entry);
					}
					// Only the single-event path joins a target-folder session, keyed by the
					// retrieved event's id and the operator from the session.
					moSessionManager.joinSession(new CMISSession(entry.getTargetFolderType().getId(),CMISSession.SESSION_TYPE_TARGETFOLDER),(CMISOperator) session.getAttribute("CmisOperator") );
				}
			}//end Retrieve Response
			else
				if (msg instanceof EventSaveResponseMsg) {
					// "INSERT" is tested before "UPDATE", so a message with both set only adds.
					// With neither set, the list is stored back unchanged and no dialog is shown.
					// The branch needs "Event_List" to be in the session already; otherwise list
					// is null and the add or update throws.
					if (((Boolean) msg.getBooleanProperty("Save")).booleanValue()) {
						System.out.println("Msg Dispatcher : Save Sucesfull");
					EventCharacteristics entryresponse = (EventCharacteristics) msg.getObjectProperty("Event_Ch");
					//get the event model
					EventListModel list = (EventListModel) session.getAttribute("Event_List");
					//check if it is an update of insert
					if (((Boolean) msg.getBooleanProperty("INSERT")).booleanValue())
					{
							list.addToList(entryresponse);
							// The dialog is modal and is shown while the dispatcher's lock is
							// held, so other dispatches on this instance wait until the user
							// dismisses it.
							JOptionPane.showMessageDialog(desktop, "Event Successfully Saved ");
					}
					else	
						if(((Boolean) msg.getBooleanProperty("UPDATE")).booleanValue())
						{
							list.updateList(entryresponse);
							JOptionPane.showMessageDialog(desktop, "Event Successfully Updated ");
						}
					// Update the model
					session.removeAttribute("Event_List");
						session.setAttribute("Event_List", list);
					session.setAttribute("False","True");
					EventEntryModel entry = new EventEntryModel();
						entry.setTargetFolderType(entryresponse);
					
					Iterator i = requestedModelList.iterator();
					} else if(((Boolean) msg.getBooleanProperty("Duplicates")).booleanValue()) {
					JOptionPane.showMessageDialog(desktop, "Duplicate Event", null, JOptionPane.ERROR_MESSAGE);
				}
				}  else if (msg instanceof SiteRetrieveResponseMsg){
					// Works like the event retrieve branch, but the list model also receives the
					// "Infrastructure Categories" vector. The single-entry path stores a plain
					// EntryModel and joins no session.
					if(msg.getContent().equals("GetAll")) {
						System.out.println("MessageDispatcher : SiteRetrieveResponseMsg recieved");
					SiteListModel list = new SiteListModel();
					list.setList((Vector) msg.getObjectProperty("Site_List"));
					list.setAttributes((Vector) msg.getObjectProperty("SiteAttributeList"));							
					list.setCriticalInfrastructureCategory((Vector)msg.getObjectProperty("Infrastructure Categories"));	     
							//update each of these models in the session
					Iterator i = requestedModelList.iterator();
					while (i.hasNext()) {
						String modelNames = 
							(String) i.next();
						//remove the old model
						session.removeAttribute(modelNames);
						//reset the new model
						session.setAttribute(modelNames, list);
					}
				} else {
					System.out.println("MessageDispatcher : SiteRetrieveResponseMsg recieved");
					EntryModel entry = new EntryModel();
					entry.setTargetFolderType((SiteCharacteristics) msg.getObjectProperty("Site_Entry"));
					//Put new Entry in the session
					for (Iterator i = requestedModelList.iterator(); i.hasNext(); ) {
						//remove the old model
						String modelNames = 
							(String) i.next();
						session.removeAttribute(modelNames);
						//reset the new model
				    	session.setAttribute(modelNames, entry);
					}
				}  
			  } else if (msg instanceof SiteSaveResponseMsg) {
				System.out.println("MessageDispatcher : SiteSaveResponseMsg recieved");
					// Same insert-or-update rule as the event save branch, against "Site_List". On
					// failure the "PopupMsg" text is always shown, even when it is empty.
					if (((Boolean) msg.getBooleanProperty("Save")).booleanValue()) {
						System.out.println("Msg Dispatcher : Save Sucesfull");
					SiteCharacteristics entryresponse = (SiteCharacteristics) msg.getObjectProperty("Site_Ch");
					//get the site model
					SiteListModel list = (SiteListModel) session.getAttribute("Site_List");
					//check if it is an update of insert
					if (((Boolean) msg.getBooleanProperty("INSERT")).booleanValue())
					{
							list.addToList(entryresponse);
							JOptionPane.showMessageDialog(desktop, "Site Successfully Saved");
					}
					else if(((Boolean) msg.getBooleanProperty("UPDATE")).booleanValue())
					{
							list.updateList(entryresponse);	
							JOptionPane.showMessageDialog(desktop, "Site Successfully Updated");
					}
						// Update the model
					session.removeAttribute("Site_List");
					session.setAttribute("Site_List", list);
					session.setAttribute("False","True");
					} else {
					JOptionPane.showMessageDialog(desktop,
					msg.getStringProperty(
						"PopupMsg"),
					null,
					JOptionPane.ERROR_MESSAGE);
					
				}
			} else if (msg instanceof TargetRetrieveResponseMsg) {
				// Fetched before the branch because the GetAll path below sends its follow-up
				// requests through it.
				RequestProcessor rp = (RequestProcessor) session.getAttribute("RequestProcessor");
				if(msg.getContent().equals("GetAll")) {
					System.out.println("MessageDispatcher : TargetRetrieveResponseMsg recieved");
					TargetListModel list = new TargetListModel();
					list.setList((Vector) msg.getObjectProperty("Target_List"));
					list.setAttributes((Vector) msg.getObjectProperty("TargetAttributeList"));	     
					list.setThreatTypes((Vector)msg.getObjectProperty("Threat Type Categories"));
					list.setPrimaryTargets((Vector)msg.getObjectProperty("Primary Target Categories")); 
					//update each of these models in the session
					Iterator i = requestedModelList.iterator();
					while (i.hasNext()) {
						String modelNames = 
							(String) i.next();
						//remove the old model
						session.removeAttribute(modelNames);
						//reset the new model
						session.setAttribute(modelNames, list);
					}
					// After the first target GetAll, sites and events are each requested only if
					// not yet loaded. Each request has its own try, so a failure, including a
					// missing RequestProcessor, is only printed and does not stop the other.
					if(session.getAttribute("Site_List") == null )
					{
						SiteRetrieveRequestMsg newmsg =  new SiteRetrieveRequestMsg();	
						newmsg.setContent("GetAll");
						// This line sits outside the inner try, so a missing "CmisOperator" ends
						// the whole update with a lethal_error popup.
						newmsg.setLongProperty("CogId", ((CMISOperator) session.getAttribute("CmisOperator")).getCOGID());
						Vector modelList = new Vector();
						modelList.add("Site_List");
						newmsg.setObjectProperty("Request_Model_List",modelList);
						try{
							rp.processRequest(newmsg);
						}
			
						catch(Exception e){
							System.out.println("Exception caught "+e.toString());
						}
					} 
					if(session.getAttribute("Event_List") == null )
					{
						EventRetrieveRequestMsg newmsg =  new EventRetrieveRequestMsg();	
						newmsg.setContent("GetAll");
						newmsg.setLongProperty("CogId", ((CMISOperator) session.getAttribute("CmisOperator")).getCOGID());
						Vector modelList = new Vector();
						modelList.add("Event_List");
						newmsg.setObjectProperty("Request_Model_List",modelList);
						try{
							rp.processRequest(newmsg);
						}
			
						catch(Exception e){
							System.out.println("Exception caught "+e.toString());
						}
					}         
				} else {
					System.out.println("MessageDispatcher : TargetRetrieveResponseMsg recieved");
					EntryModel entry = new EntryModel();
					entry.setTargetFolderType((Target) msg.getObjectProperty("Target_Entry"));
					//Put new Entry in the session
					for (Iterator i = requestedModelList.iterator(); i.hasNext(); ) {
						//remove the old model
						String modelNames = 
							(String) i.next();
						session.removeAttribute(modelNames);
						//reset the new model
						session.setAttribute(modelNames, entry);
					}
				}   
			 } else if (msg instanceof TargetSaveResponseMsg) {
				System.out.println("MessageDispatcher : TargetSaveResponseMsg recieved");
					// Same insert-or-update rule as the other save branches, against
					// "Target_List". An empty requested list makes the single-name lookup below
					// throw NoSuchElementException.
					if (((Boolean) msg.getBooleanProperty("Save")).booleanValue()) {
						System.out.println("Msg Dispatcher : Save Sucesfull");
					Target entryresponse = (Target) msg.getObjectProperty("Target_Ch");
					//get the target model
					TargetListModel list = (TargetListModel) session.getAttribute("Target_List");
					//check if it is an update of insert
					if (((Boolean) msg.getBooleanProperty("INSERT")).booleanValue())
					{
							list.addToList(entryresponse);
							JOptionPane.showMessageDialog(desktop, "Target Successfully Saved");
					}
					else if(((Boolean) msg.getBooleanProperty("UPDATE")).booleanValue())
					{
							list.updateList(entryresponse);	
							JOptionPane.showMessageDialog(desktop, "Target Successfully Updated");
					}
						// Update the model
					session.removeAttribute("Target_List");
						session.setAttribute("Target_List", list);
					session.setAttribute("False","True");
					//Update the retrieved entry model
					EntryModel entry = new EntryModel();
					entry.setTargetFolderType(entryresponse);
					
					//only the first requested model is replaced
					String modelNames = 
					(String) requestedModelList.iterator().next();
					//remove the old model
					session.removeAttribute(modelNames);
					//reset the new model
					session.setAttribute(modelNames, entry);
				} else if(!(msg.getStringProperty
					("PopupMsg")).equals(""))  {
					// The dialog appears only for a non-empty "PopupMsg"; an empty string passes
					// silently.
					JOptionPane.showMessageDialog(desktop,
						msg.getStringProperty("PopupMsg"),
					null,
					JOptionPane.ERROR_MESSAGE);
							}
			} else if (msg instanceof SiteUpdateNotificationMsg){
				// The notice is answered by requesting a fresh site list. The nested
				// dispatchMessage re-enters the same monitor. In synchronous mode it applies the
				// reply and notifies before this outer call reaches its own notification, and any
				// failure there becomes a popup instead of propagating here.
				SiteRetrieveRequestMsg newmsg =  new SiteRetrieveRequestMsg();	
				newmsg.setContent("GetAll");
				newmsg.setLongProperty("CogId", ((CMISOperator) session.getAttribute("CmisOperator")).getCOGID());
				Vector modelList = new Vector();
				modelList.add("Site_List");
				newmsg.setObjectProperty("Request_Model_List",modelList);
				dispatchMessage(newmsg);
			} 
		} else {
			//The Response Message was null...nothing happens
			System.out.println("Response message is NULL!");
		}

	} catch (Exception x) {
		System.out.println(
			"Exception : " + x.toString());
		// Rethrowing skips the notification below, so listeners are told only about updates that
		// completed.
		throw x;
	}

	//Update the model.

	modelUpdateNotifier.notifyListeners(
		modelUpdateTracer.getUpdatedModels(msg),
		msg);
}
private void dispatchUpdateNotification() 
{
// Sends only when a manager exists, a list session has been set up and the proxy reports a live
// connection. A failed send is ignored.
if(moSessionManager != null && moCmisSession != null  && proxy.getIsConnectionAlive()) {
		List list = new ArrayList();
		list.add(new DistributionFilterCriteria(1,3, desktop.getCMISOperator()));
		DistributionFilter filter = new DistributionFilter(list);

		TargetFolderUpdateNotificationMsg upmsg = new TargetFolderUpdateNotificationMsg();

		try {
			moSessionManager.sendMessage(upmsg, moCmisSession, filter);
		} catch (Exception e) {
}
	}
	}



/**
 * Handles change notices from other operators. After the user confirms, every "Entry…" session
 * attribute whose entry id matches the incoming entry is replaced by a new model built from it.
 */
private class TargetFolderUpdateListener implements MessageListener{

	public TargetFolderUpdateListener(){}

	public void onMessageReceived(TransportMsg msg){
		int result;

		//there was an event change
		if(msg instanceof TargetFolderUpdateNotificationMsg){

			// The update is applied only on YES_OPTION; choosing No or closing the dialog keeps
			// the local record.
			result =  JOptionPane.showConfirmDialog(
			(CMISDesktopJFrame) session.getAttribute("CmisDesktop"),
			" Changes have been made to this alert by test operator.  \n" +
			" Do you want to receive these changes and update  your record?"+
			"\nAny changes you have made since the  last save will be lost. ",
			"Network changes",
			JOptionPane.YES_NO_OPTION,
			JOptionPane.INFORMATION_MESSAGE);

			if(result == JOptionPane.YES_OPTION){

				//retrieve the updated entry from the message.
				Target targetEntry = (Target) msg.getObjectProperty("Target_Entry");
				EntryModel newModel = new EntryModel();
				newModel.setTargetFolderType(targetEntry);

				//get the entry model lists to remove/replace
				Collection modelNames = findModels(newModel.getTargetFolderType().getId());

				//remove the old entries
				for (Iterator i = modelNames.iterator(); i.hasNext(); ) {
					String modelName = 
						(String) i.next();
					session.removeAttribute(modelName);
					//reset the new model
					session.setAttribute(modelName, newModel);
				}
			}
		}
		//same as above, but for event entries
		else if(msg instanceof EventUpdatedNotificationMsg){

			// Same confirm-then-replace flow as the target case, using the event carried in
			// "Event_Entry".
			result =  JOptionPane.showConfirmDialog(
			(CMISDesktopJFrame) session.getAttribute("CmisDesktop"),
			" Changes have been made to this alert by test operator.  \n" +
			" Do you want to receive these changes and update  your record?"+
			"\nAny changes you have made since the  last save will be lost. ",
			"Network changes",
			JOptionPane.YES_NO_OPTION,
			JOptionPane.INFORMATION_MESSAGE);

			if(result == JOptionPane.YES_OPTION){

				//retrieve the updated entry from the message.
				EventCharacteristics eventEntry = (EventCharacteristics)msg.getObjectProperty("Event_Entry");
				EventEntryModel newModel = new EventEntryModel();
				newModel.setTargetFolderType(eventEntry);

				//get the entry model lists to remove/replace
				Collection modelNames = findModels(newModel.getTargetFolderType().getId());

				//remove the old entries
				for (Iterator i = modelNames.iterator(); i.hasNext(); ) {
					String modelName = 
						(String) i.next();
					session.removeAttribute(modelName);
					//reset the new model
					session.setAttribute(modelName, newModel);
				}
			}

		}else if(msg instanceof SiteUpdateNotificationMsg){
			// Same flow again for a site carried in "Site_Entry".
			result =  JOptionPane.showConfirmDialog(
			(CMISDesktopJFrame) session.getAttribute("CmisDesktop"),
			" Changes have been made to this alert by test operator.  \n" +
			" Do you want to receive these changes and update  your record?"+
			"\nAny changes you have made since the  last save will be lost. ",
			"Network changes",
			JOptionPane.YES_NO_OPTION,
			JOptionPane.INFORMATION_MESSAGE);

			if(result == JOptionPane.YES_OPTION){

				//retrieve the updated entry from the message.
				SiteCharacteristics siteEntry = (SiteCharacteristics)msg.getObjectProperty("Site_Entry");
				EntryModel newModel = new EntryModel();
				newModel.setTargetFolderType(siteEntry);

				//get the entry model lists to remove/replace
				Collection modelNames = findModels(newModel.getTargetFolderType().getId());

				//remove the old entries
				for (Iterator i = modelNames.iterator(); i.hasNext(); ) {
					String modelName = 
						(String) i.next();
					session.removeAttribute(modelName);
					//reset the new model
					session.setAttribute(modelName, newModel);
				}
			}
		}
	}


	//returns list of model names for entries that have the same id as the id param
	Collection findModels(long id){

		// Only attributes whose names start with "Entry" are checked, and each must hold an
		// EntryModel or the cast throws. Example: "EntryA" with id 5, "EntryB" with id 7 and
		// "Site_List" give ["EntryA"] for id 5.
		Vector catalog = new Vector();
		Enumeration e;

        e = session.getAttributeNames();
        while(e.hasMoreElements()) {

			String aname = (String) e.nextElement();
			if (aname.startsWith("Entry")){
			EntryModel model = (EntryModel) session.getAttribute(aname);

			if(model.getTargetFolderType().getId() == id){
				catalog.add(aname);
			}

			}

		}

		return catalog;

	}

}



	void setupListSession()
	{
		// Join failures are swallowed, so moCmisSession is set even when the join did not succeed,
		// and later sends still go through it.
		moCmisSession = new CMISSession(10L);


		if(moSessionManager == null)
		{
			moSessionManager = new SessionManager((CMISServicesProxy)session.getAttribute("CmisServicesProxy"), 10000);
		}
		try{
			moSessionManager.joinSession(moCmisSession,(CMISOperator)session.getAttribute("CmisOperator"));
		}
		catch(Exception e)
		{

         }
	}


 /**
	  * Notifies the operators of the same cog that the site list has changed
	  */
	 boolean sendNotificationMessage()
	 {
		 List list = new ArrayList();
		 // The distribution criteria carry the operator's COG id from the session, which limits
		 // the notice to operators of that COG.
		 list.add(new DistributionFilterCriteria(2,3,
		             new Long(((CMISOperator) session.getAttribute("CmisOperator")).getCOGID())));
		 DistributionFilter filter =  new DistributionFilter(list);
		 SiteUpdateNotificationMsg upmsg =  new SiteUpdateNotificationMsg();
		 upmsg.setContent("update");
		 upmsg.setStringProperty("Request_Model_List","Site_List");
		 try{
			 if (TIEConstants.DEBUG)
					  System.out.println("SENDING UPDATE Notifcation message: " + filter);
			 // Uses the list session from setupListSession; before that call moCmisSession is
			 // still null.
			 moSessionManager.sendMessage(upmsg, moCmisSession, filter);
		 }catch(SessionManagerException sme)
		 {
					  Logger.getLogger("CMIS").log(Level.SEVERE, "The TIE browser panel encountered an " +
							  "error while trying to send changes to the operators viewing this information. " +
							  "The changes associated with this message may not be visible on other workstations. " +
							  "The following error was received:  " + sme.toString());

		 }
		 // Always returns true; a failed send is only logged as SEVERE.
		 return true;
	 }


}
