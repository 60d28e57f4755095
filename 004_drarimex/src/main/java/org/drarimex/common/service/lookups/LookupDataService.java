/*
 * Handles lookup data request messages by their operation property, either answering them from the
 * database through a lookup server object or forwarding a copy to the central server. Each local
 * branch reads its message properties, calls the matching server method and sends back a response
 * holding the result under a named property. Every branch uses the helper stored by start, so
 * start must run before any message arrives.
 */
package org.drarimex.common.service.lookups;

import java.util.Vector;
import java.util.logging.Logger;

import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.CMISServiceHelper;
import org.drarimex.common.service.lookups.msg.LookupDataRequestMsg;
import org.drarimex.common.service.lookups.msg.LookupDataResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

public class LookupDataService implements CMISService
{
	CMISServiceHelper sh = null;
	Logger log = null;
	LookupDataServer moLDS = null;
	
	public LookupDataService()
	{
		
	}
	
	public int getStatus()
	{
		// Always reports status 1, whatever state the service is in.
		return 1;
		
	}

	
	public boolean isMessageRelevant(TransportMsg msg)
	{
		if  (msg instanceof LookupDataRequestMsg)
		{
			return true;
		}
		
		return false;
	}
	
	public boolean onMessageReceived(TransportMsg msg) throws Exception
	{
		// Created on the first message and reused for every later one.
		if (moLDS == null)
			moLDS = new LookupDataServer();
		
		if (msg instanceof LookupDataRequestMsg)
		{

		
			// An operation name that matches no branch gets no reply, but the method still returns
			// true.
			String lookupOperation = msg.getStringProperty("operation");
		
			if (lookupOperation.equals("getDataSubtypeLookups"))
			{

				// Answered here unless this is a local server with a live central link, so a local
				// server cut off from central still answers from its own database.
				if ((sh.isLocalServer() == false) || (sh.isConnected("SERVER=CENTRAL") == false))
				{
					long cogId = msg.getLongProperty("cogId");
					int type = msg.getIntProperty("type");
					Vector vLDs = moLDS.getDataSubtypeLookups(cogId, type);
					LookupDataResponseMsg response = new LookupDataResponseMsg((LookupDataRequestMsg) msg);
					response.setObjectProperty("luData", vLDs);
					sh.sendMessage(response);
				}
				else
				{
					// The cloned request is retargeted to the central server, which then runs this
					// same handler and replies.
					LookupDataRequestMsg lookup = (LookupDataRequestMsg) msg.clone(true);
					lookup.setDestinationID("SERVER=CENTRAL");
					sh.sendMessage(lookup);
				}
			}
			else if (lookupOperation.equals("getAllLookups"))
			{
				// Cannot do all lookups when running on local server!
				if ((sh.isLocalServer() == true) && (sh.isConnected("SERVER=CENTRAL") == true))
				{
					LookupDataRequestMsg lookup = (LookupDataRequestMsg) msg.clone(true);
					lookup.setDestinationID("SERVER=CENTRAL");
					sh.sendMessage(lookup);
				}
				else if (sh.isLocalServer() == false)
				{
					// Reached only on a non-local server; a local server with no central link
					// sends no reply for this operation.
					long cogId = msg.getLongProperty("cogId");
					Vector vLDGs = moLDS.getAllLookups(cogId);
					LookupDataResponseMsg response = new LookupDataResponseMsg((LookupDataRequestMsg) msg);
					response.setObjectProperty("luData", vLDGs);
					sh.sendMessage(response);
				}
			}
			else if (lookupOperation.equals("saveAllLookups"))
			{
				// cannot do all lookups when running on local server!
				if ((sh.isLocalServer() == true) && (sh.isConnected("SERVER=CENTRAL") == true))
				{
					LookupDataRequestMsg lookup = (LookupDataRequestMsg) msg.clone(true);
					lookup.setDestinationID("SERVER=CENTRAL");
					sh.sendMessage(lookup);
				}
				else if (sh.isLocalServer() == false)
				{
					long cogId = msg.getLongProperty("cogId");
					// The property must hold a Vector of lookup groups, since the save method
					// casts each element to a group.
					Object obj = msg.getObjectProperty("lookupData");
					boolean success = moLDS.saveAllLookups(cogId, (Vector) obj);
					LookupDataResponseMsg response = new LookupDataResponseMsg((LookupDataRequestMsg) msg);
					// False means the save threw and its changes were rolled back.
					response.setBooleanProperty("success", success);
					sh.sendMessage(response);
				}
			}
			else if (lookupOperation.equals("canDeleteLookup"))
			{
				if ((sh.isLocalServer() == true) && (sh.isConnected("SERVER=CENTRAL") == true))
				{
					LookupDataRequestMsg lookup = (LookupDataRequestMsg) msg.clone(true);
					lookup.setDestinationID("SERVER=CENTRAL");
					sh.sendMessage(lookup);
				}
				else if (sh.isLocalServer() == false)
				{
					String table = msg.getStringProperty("lookupsOwningTable");
					long id = msg.getLongProperty("id");
					// This operation reads the source id from cogSourceId, not from the cogId
					// property used by the other operations.
					long cogId = msg.getLongProperty("cogSourceId");
					boolean bCanDelete = moLDS.canDeleteLookup(table, id, cogId);
					LookupDataResponseMsg response = new LookupDataResponseMsg((LookupDataRequestMsg) msg);
					response.setBooleanProperty("bCanDelete", bCanDelete);
					sh.sendMessage(response);
				}
		
			}
		}
		
		return true;
	}
	
	public void start(CMISServiceHelper sh, Logger log) throws Exception
	{
		// The logger argument is not kept; only the helper is stored for the message handler.
		this.sh = sh;
	}
	
	public void stop() throws Exception
	{
	}
	
}
