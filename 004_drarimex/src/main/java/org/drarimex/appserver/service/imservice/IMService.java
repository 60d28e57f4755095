package org.drarimex.appserver.service.imservice;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.appserver.service.imservice.msg.InviteMsg;
import org.drarimex.appserver.service.imservice.msg.RefuseMsg;
import org.drarimex.appserver.service.imservice.msg.RemoveIndividualMsg;
import org.drarimex.appserver.service.imservice.msg.ResponseGetCogNameListMsg;
import org.drarimex.client.app.im.IMChat;
import org.drarimex.client.app.im.msg.GetCogNameListMsg;
import org.drarimex.client.app.im.msg.InviteRefusalMsg;
import org.drarimex.client.app.im.msg.InviteUsersMsg;
import org.drarimex.client.app.im.msg.RemoveUserMsg;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.CMISServiceHelper;
import org.drarimex.common.timesync.TimeSyncManager;
import org.drarimex.transport.common.Utilities;
import org.drarimex.transport.msg.TransportMsg;

public class IMService implements CMISService
{
    private  Logger log = Logger.getLogger("CMIS");
    
    static final String INVITE_TIMEOUT_CONFIG = "invitetimeout";
    static final String REMOVE_TIMEOUT_CONFIG = "removetimeout";
    
    private CMISServiceHelper serviceHelper = null;
    IMDataServer dataServer = null;
    
    public IMService()
    {
        dataServer = new IMDataServer(); 	
    }

    public void stop() throws Exception
    {
    }

    public void start(CMISServiceHelper helper, Logger logger) throws Exception
    {
        setServiceHelper(helper);
    }

    public boolean onMessageReceived(TransportMsg msg) throws Exception
    {
        boolean processedMsg = false;
        if (msg instanceof RemoveUserMsg)
        {
            RemoveUserMsg rMsg = (RemoveUserMsg)msg;
            distributeRemoveMsg(rMsg.getInstanceID(), rMsg.getList(), rMsg.getOwnerName());
        }
        if (msg instanceof InviteUsersMsg)
        {
            InviteUsersMsg iMsg = (InviteUsersMsg)msg; 	
            distributeInviteMsg(iMsg.getInstanceID(),
            iMsg.getRoutingList(),
            iMsg.getCMISOperator(),
            msg.getSourceID(),
            iMsg.getOwner());
            processedMsg = true;
        }
        if (msg instanceof GetCogNameListMsg)
        {
            ResponseGetCogNameListMsg respMsg = new ResponseGetCogNameListMsg(msg, getDataServer().getCogNameList());
            try
            {
                getServiceHelper().sendMessage(respMsg);
            }
            catch (Exception e)
            {
                log.log(Level.FINE, "Unable to send msg to server: "+respMsg.toString()+" exception: "+e);
            }
            processedMsg = true;
        }
        if (msg instanceof InviteRefusalMsg)
        {
            InviteRefusalMsg iMsg = (InviteRefusalMsg)msg;
            CMISOperator refusee = iMsg.getDestinationOperator();
            CMISOperator refuser = iMsg.getCMISOperator();
            RefuseMsg rMsg = new RefuseMsg(refuser);
            String destinationID = Utilities.genRoutingID(refusee.getCOGID(), refusee.getLoginID());
            rMsg.setDestinationID(destinationID);
            try
            {
                getServiceHelper().sendMessage(rMsg);
            }
            catch (Exception e)
            {
                log.log(Level.FINE, "Unable to send msg to server: "+rMsg.toString()+" exception: "+e);
            }
        }
        return processedMsg;
    }
    
    public boolean isMessageRelevant(TransportMsg msg)
    {
        boolean relevantMessage = false;
        
        if (msg instanceof GetCogNameListMsg)
        {
            relevantMessage = true;
        }
        if (msg instanceof InviteUsersMsg)
        {
            relevantMessage = true;
        }
        if (msg instanceof InviteRefusalMsg)
        {
            relevantMessage = true;
        }
        if (msg instanceof RemoveUserMsg)
        {
            relevantMessage = true;
        }

        return relevantMessage;
    }
    
    public int getStatus()
    {
        return 1;
    }

    private CMISServiceHelper getServiceHelper()
    {
        return serviceHelper;
    }

    private void setServiceHelper(CMISServiceHelper sh)
    {
        serviceHelper = sh;
    }

    private IMDataServer getDataServer()
    {
        return dataServer;
    }

    private void distributeInviteMsg(long instanceID,
                                     Vector routingList,
                                     CMISOperator sender,
                                     String sourceID,
                                     CMISOperator owner)
    {
        InviteMsg iMsg = null; 					
        long expiryTime; 							

        for (int i = 0; i < routingList.size(); i++)
        {
            iMsg = new InviteMsg(instanceID, sender, owner);
            iMsg.setDestinationID((String)routingList.get(i));
            iMsg.setSourceID(sourceID);
            // The expiry time is computed but not applied to the message
            expiryTime = TimeSyncManager.getMillisecondTime() + (new Long(IMChat.getConfigValue(INVITE_TIMEOUT_CONFIG))).longValue();

            try
            {
                getServiceHelper().sendMessage(iMsg);
            }
            catch (Exception e)
            {
                log.log(Level.FINE, "Unable to send msg to server: "+iMsg.toString()+" exception: "+e);
            }
        }
    }

    private void distributeRemoveMsg(long instanceID,
                                     Vector routingList,
                                     String remover)
    {
        RemoveIndividualMsg iMsg = null; 	
        CMISOperator recipient = null; 			
        String destinationID = null; 			
        long expiryTime; 							

        for (int i = 0; i < routingList.size(); i++)
        {
            recipient = (CMISOperator)routingList.get(i);
            destinationID = Utilities.genRoutingID(recipient.getCOGID(), recipient.getLoginID());
            iMsg = new RemoveIndividualMsg(remover, instanceID);
            iMsg.setDestinationID(destinationID);
            // The expiry time is computed but not applied to the message
            expiryTime = TimeSyncManager.getMillisecondTime() + (new Long(IMChat.getConfigValue(REMOVE_TIMEOUT_CONFIG))).longValue();
            try
            {
                getServiceHelper().sendMessage(iMsg);
            }
            catch (Exception e)
            {
                log.log(Level.FINE, "Unable to send msg to server: "+iMsg.toString()+" exception: "+e);
            }
        }
    }
}
