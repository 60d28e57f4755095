package org.drarimex.common.service.quickpick;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.client.common.quickpick.QuickPickDataServer;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.CMISServiceHelper;
import org.drarimex.common.service.quickpick.msg.QuickPickRequestMsg;
import org.drarimex.common.service.quickpick.msg.QuickPickResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

/*
 This service answers typed QuickPickRequestMsg messages with a QuickPickResponseMsg.
 A local server that is connected to the central server ("SERVER=CENTRAL")
 forwards the request there instead of answering it itself.
 */
public class QuickPickService implements CMISService
{
	CMISServiceHelper sh = null;
	Logger log = null;
	/**
	 * Created lazily on the first message, not in start.
	 */
	QuickPickDataServer moQPS=null;
	
	public int getStatus()
	{
		return(1);
	}
	
	public boolean isMessageRelevant(TransportMsg msg)
	{
		if(msg instanceof QuickPickRequestMsg)
			return(true);
		
		return(false);
	}
	
	public boolean onMessageReceived(TransportMsg msg) throws Exception
	{
		if(moQPS==null)
			moQPS=new QuickPickDataServer();
		
		if(msg instanceof QuickPickRequestMsg)
		{
			QuickPickRequestMsg qprqm=(QuickPickRequestMsg)msg;
			// The request is forwarded only when this is a local server and it is connected to
			// central. Otherwise, including a disconnected local server, it is answered here.
			if(sh.isLocalServer()==true)
			{
				// a local server connected to central forwards the query up.
				if(sh.isConnected("SERVER=CENTRAL")==true)
				{
					// The copy gets the new destination, so the received message is left
					// unchanged. The reply then comes from central, not from this service.
					QuickPickRequestMsg clone=(QuickPickRequestMsg)msg.clone(true);
					clone.setDestinationID("SERVER=CENTRAL");
					sh.sendMessage(clone);
					return(true);
				}
			}
			// Only dataType 1 (addresses) and 3 (contacts) are answered. Any other value sends no
			// response but still returns true.
			int iDataType=qprqm.getIntProperty("dataType");
			long lCOGId=qprqm.getLongProperty("cogId");
			Vector vDataVector=new Vector();
			// 1 = addresses
			if(iDataType==1)
			{
				long lAddressType=qprqm.getLongProperty("addrType");
				long lAddrSubType=qprqm.getLongProperty("subtype");
				vDataVector=moQPS.getQuickPickAddressesForAType(lCOGId,lAddressType,lAddrSubType);
				QuickPickResponseMsg qprm=new QuickPickResponseMsg(qprqm);
				qprm.setObjectProperty("qpDataVector",vDataVector);
				sh.sendMessage(qprm);
			}
			// 3 = contacts
			else if(iDataType==3)
			{
				vDataVector=moQPS.getContactQuickPicks(lCOGId);
				QuickPickResponseMsg qprm=new QuickPickResponseMsg(qprqm);
				qprm.setObjectProperty("qpDataVector",vDataVector);
				sh.sendMessage(qprm);
			}
			
			return(true);
		}
		return(false);
	}
	
	public void start(CMISServiceHelper cmisServiceHelper, Logger logger) throws Exception
	{
		// The logger is used here but never stored, so the log field stays null.
		sh = cmisServiceHelper;  // store the cmiservicehelper so we can use it
		logger.log(Level.FINE,"QuickPick Service started.");
	}
	
	public void stop() throws Exception
	{
		
	}
	
}
