/*
 * Routes distribution-list messages to a DLDataServer and sends the replies back through the
 * service helper. isMessageRelevant accepts seven message types. onMessageReceived tests each type
 * in turn with instanceof, opens the data server's connection, runs the matching query or insert,
 * builds any response from the request, and closes the connection. start must run before any
 * message arrives, because it stores the helper and creates the data server. The return value is
 * true only for InitCombo, GetAllData, ListExists and AddDLList messages.
 */
package org.drarimex.appserver.service.dlservice;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.appserver.service.dlservice.msg.ResponseGetAllDataMsg;
import org.drarimex.appserver.service.dlservice.msg.ResponseGetDLDataMsg;
import org.drarimex.appserver.service.dlservice.msg.ResponseGetDistributionListIDMsg;
import org.drarimex.appserver.service.dlservice.msg.ResponseInitComboMsg;
import org.drarimex.appserver.service.dlservice.msg.ResponseListExistsMsg;
import org.drarimex.client.app.dl.DLObject;
import org.drarimex.client.app.dl.msg.AddDLEntry;
import org.drarimex.client.app.dl.msg.AddDLListMsg;
import org.drarimex.client.app.dl.msg.GetAllDataMsg;
import org.drarimex.client.app.dl.msg.GetDLDataMsg;
import org.drarimex.client.app.dl.msg.GetDistributionListIDMsg;
import org.drarimex.client.app.dl.msg.InitComboMsg;
import org.drarimex.client.app.dl.msg.ListExistsMsg;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.CMISServiceHelper;
import org.drarimex.transport.msg.TransportMsg;

public class DLService implements CMISService
{
	Logger log = Logger.getLogger("CMIS");
	private CMISServiceHelper serviceHelper = null;
	/**
	 * One data server serves the service's whole lifetime; its single connection is opened and
	 * closed again for each message.
	 */
	private DLDataServer dataServer = null;

	private CMISServiceHelper getServiceHelper()
	{
		return serviceHelper;
	}

	private void setServiceHelper(CMISServiceHelper serviceHelper)
	{
		this.serviceHelper = serviceHelper;
	}

	public DLDataServer getDataServer()
	{
		return dataServer;
	}

	public void setDataServer(DLDataServer dataServer)
	{
		this.dataServer = dataServer;
	}

	public boolean onMessageReceived(TransportMsg msg) throws Exception 
	{
		boolean bool = false;
		TransportMsg response = null;
		// These are separate ifs, not else-ifs, so a message matching more than one type is
		// handled by each matching block.
		if(msg instanceof InitComboMsg){
			getDataServer().openDBConnection();
			InitComboMsg myMsg = (InitComboMsg)msg;

			response = new ResponseInitComboMsg(msg,getDataServer().initCombo(myMsg.getOperatorID(), myMsg.getCogID()));
			// The connection is closed before sending, because the response has already been built
			// from the query result.
			getDataServer().closeDBConnection();
			try{
				// A failed send is logged, not rethrown, and the message still counts as handled.
				getServiceHelper().sendMessage(response);
			}catch(Exception e){
				log.log(Level.FINE, "Unable to send msg to server: " + response.toString() + " exception: " + e);
			}

			bool = true;
		}

		if(msg instanceof GetAllDataMsg){
			getDataServer().openDBConnection();
			// The finally block closes the connection even when getAllData returned an empty
			// Vector; in that case get(0) throws, and the exception leaves this method.
			try{
			Vector cogsAndLists = getDataServer().getAllData();
			Vector cogs = (Vector)cogsAndLists.get(0);
			Vector lists = (Vector)cogsAndLists.get(1);
			response = new ResponseGetAllDataMsg(msg,cogs,lists);
			try{
				getServiceHelper().sendMessage(response);
			}catch(Exception e){
				log.log(Level.FINE, "Unable to send msg to server: " + response.toString() + " exception: " + e);
			}

			}finally{
			getDataServer().closeDBConnection();
			}
			bool = true;
		}

		if(msg instanceof ListExistsMsg){
			getDataServer().openDBConnection();
			try{
			String name = ((ListExistsMsg)msg).getName();
			response = new ResponseListExistsMsg(msg,getDataServer().listExists(name));
			// Unlike the other replies, send failures here are not caught; they reach the caller
			// after the finally block closes the connection.
			getServiceHelper().sendMessage(response);
			}finally{
			getDataServer().closeDBConnection();
			}
			bool = true;
		}

		if(msg instanceof GetDLDataMsg){
			getDataServer().openDBConnection();
			GetDLDataMsg theMsg = (GetDLDataMsg)msg;

			Vector info = getDataServer().getDLData(theMsg.getListName(), theMsg.getListCogID());
			response = new ResponseGetDLDataMsg(msg, info);
			try{
				getServiceHelper().sendMessage(response);
			}catch(Exception e){
				log.log(Level.FINE, "Unable to send msg to server: " + response.toString() + " exception: " + e);
			}

			getDataServer().closeDBConnection();
		}

		if(msg instanceof GetDistributionListIDMsg){
			getDataServer().openDBConnection();
			GetDistributionListIDMsg theMsg = (GetDistributionListIDMsg)msg;
			// The reply carries -1 when no list matched.
			long listID = getDataServer().getDLIDMsg(theMsg.getName(), theMsg.getCogID(), theMsg.getType());
			response = new ResponseGetDistributionListIDMsg(msg, listID);
			try{
				getServiceHelper().sendMessage(response);
			}catch(Exception e){
				log.log(Level.FINE, "Unable to send msg to server: " + response.toString() + " exception: " + e);
			}

			getDataServer().closeDBConnection();
		}

		if(msg instanceof AddDLEntry){
			getDataServer().openDBConnection();
			AddDLEntry theMsg = (AddDLEntry)msg;
			// Only an insert; no reply is sent for this message.
			getDataServer().addDLEntry(theMsg.getDistribListID(),theMsg.getCogID(),theMsg.getItemCogID(),theMsg.getItemOperatorID());
			getDataServer().closeDBConnection();
		}

		if(msg instanceof AddDLListMsg)
		{
			getDataServer().openDBConnection();
			DLObject list = ((AddDLListMsg)msg).getObject();
			// The list is inserted without a reply, unlike the query messages.
			getDataServer().addDL(list);
			getDataServer().closeDBConnection();
			bool = true;	
		}
		return bool;
	}

	public boolean isMessageRelevant(TransportMsg msg)
	{
		boolean bool = false;
		if(msg instanceof InitComboMsg){
			bool = true;
		}

		if(msg instanceof GetAllDataMsg){
			bool = true;
		}

		if(msg instanceof AddDLListMsg){
			bool = true;
		}

		if(msg instanceof AddDLEntry){
			bool = true;
		}

		if(msg instanceof GetDistributionListIDMsg){
			bool = true;
		}

		if(msg instanceof GetDLDataMsg){
			bool = true;
		}

		if(msg instanceof ListExistsMsg){
			bool = true;
		}

		return bool;
	}

	public int getStatus()
	{
		// Reports 1 whether or not start has run.
		return 1;
	}

	public void start(CMISServiceHelper helper, Logger logger) throws Exception
	{
		setServiceHelper(helper);
		setDataServer(new DLDataServer());
	}

	/**
	 * No cleanup is needed, because connections are opened and closed for each message.
	 */
	public void stop() throws Exception {}

}
