/*
 * The base for lookup lists that are fetched from a server. Each subclass sets strMsgRequest, the
 * keyword sent as "lookup <keyword>", and strMsgResponse, the reply property that holds an
 * ArrayList. getAllItems builds a TIEOperationRequestMsg that carries the content and cogId, picks
 * a destination, sends it through an RPCClient, waits for the reply and copies the list into
 * moCollection. A missing parameter, a null proxy, or a failed or empty reply each give an empty
 * list. duplicate copies the messaging state into a clone.
 */
package org.drarimex.common.tie;

import java.util.ArrayList;

import org.drarimex.client.app.tools.dataadmin.LookupData;
import org.drarimex.client.common.RPCClient;
import org.drarimex.common.service.tie.msg.TIEOperationRequestMsg;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;

public class IncidentLookupBase extends LookupData
{
	/**
	 * Appended after "lookup ", so the keyword "severity" is sent as "lookup severity".
	 */
	protected String strMsgRequest = "";
	protected String strMsgResponse = "";
	protected String strRoutingId = "";
    /**
     * Holds the result of the latest getAllItems call; each call replaces it with a new list.
     */
    ArrayList moCollection = null;
    TIEOperationRequestMsg tRequestMsg = null;
    CorrelatedReplyMsg tResponseMsg = null;
    long mlCogId = 0;
    
	public IncidentLookupBase()
	{
	}
	
	public IncidentLookupBase(long i, String n)
	{
		id = i;
		name = n;
	}


	/************************************************************************************************
	*		Set an ID number for this piece of data
	************************************************************************************************/
	public void setId(int n)
	{
		id = n;
	}
	
    /************************************************************************************************
	*		Returns the name of this piece of data
	************************************************************************************************/
    public String toString()
    {
        return name;
    }
    

	public void setMsgRequest(String s)
	{
		strMsgRequest = s;
	}

	
	public void setMsgResponse(String s)
	{
		strMsgResponse = s;
	}


	public void setRoutingId(String s)
	{
		strRoutingId = s;
	}
	
	/*
	* The ArrayList contained within this instance will be
	* loaded and then returned.
	*/
	public ArrayList getAllItems(RPCClient tProxy)
	{
		if (TIEConstants.DEBUG) System.out.println("****  Sending message:  lookup " + strMsgRequest + " and expecting message: " + strMsgResponse);

		// With either message name null or empty, a fresh empty list is returned and nothing is
		// sent.
		if ( (strMsgResponse == null) || (strMsgResponse.length() == 0) || (strMsgRequest == null) || (strMsgRequest.length() == 0) )
		{
			System.out.println("Messaging parameters not supplied...");
            return (new ArrayList());
		}
		
		if (tProxy == null)
        {
            System.out.println("NULL PROXY PROVIDED -- NO DATA TO RETRIEVE");
            return (new ArrayList());
        }
		
		ArrayList alResponse = null;
		
		tRequestMsg = new TIEOperationRequestMsg();
		tResponseMsg = null;

        tRequestMsg.setContent("lookup " + strMsgRequest);
        tRequestMsg.setLongProperty("cogId", getCogId());
		
		// A routing id is applied only when it is non-empty.
		if ( (strRoutingId != null) && (strRoutingId.length() > 0) )
		{
			tRequestMsg.setDestinationID(strRoutingId);
		}

		// This check runs after the routing step, so when the connection is down "SERVER=LOCAL"
		// overrides any routing id.
		if (!tProxy.getIsConnectionAlive())
		{
			tRequestMsg.setDestinationID("SERVER=LOCAL");
		}
		
		try
		{
			// A TransportException is only printed, which leaves tResponseMsg null; the block
			// below then turns that into an empty list.
			tResponseMsg = tProxy.sendMessageAndWait(tRequestMsg, tProxy.getSuggestedSendAndWaitTimeout());
		}
		catch (TransportException te)
		{
			System.out.println("Transport Exception: " + te.toString());
		}		
		
		try
		{
			// A missing property comes back as null, which also ends in a new empty list.
			alResponse = (ArrayList) tResponseMsg.getObjectProperty(strMsgResponse);
			
			if (alResponse != null)
			{
                moCollection = new ArrayList();
				
                // Copies the element references into a new list, so the returned list is separate
                // from the reply's list while the elements themselves are shared.
                for (int i=0; i<alResponse.size(); i++)
                {
                    moCollection.add(alResponse.get(i));
                }
                
                alResponse = null;
            }
            else
            {
                moCollection = new ArrayList();
            }
		}
		catch (NullPointerException npe)
		{
            moCollection = new ArrayList();
		}
		
		///////////////////////////////////////
		// Clean up
		///////////////////////////////////////		
		
		tRequestMsg = null;
		// The messages are cleared after each call, so they are null between calls.
		tResponseMsg = null;

		return moCollection;
	}


    public void setCogId(long lCogId)
    {
        mlCogId = lCogId;
    }
    
    
    public long getCogId()
    {
        return mlCogId;
    }
    
    /**
     * This overloads equals and does not override Object.equals, so collections and other callers
     * that use equals(Object) skip it. Two items are equal when their ids match and their names
     * are equal, and a null name on this side throws NullPointerException.
     */
    public boolean equals(IncidentLookupBase ilbValue)
    {
        if(this.getId() != ilbValue.getId())
        {
            return false;
        }
        if(!(this.getName().equals(ilbValue.getName())))
        {
            return false;
        }
        
        return true;
    }//end method equals(IncidentLookupBase ILBValue)
    
    /**
     * Always builds a plain IncidentLookupBase, so cloning a subclass gives the base type carrying
     * the copied message names.
     */
    public Object clone() throws CloneNotSupportedException
    {
        //base case
        IncidentLookupBase ilbClone = new IncidentLookupBase();
        
        //do the cloning
        duplicate(ilbClone);
        
        return ilbClone;
    }//end method clone()
    
    /**
     * The collection and message references are shared and not copied, so the clone and the
     * original point to the same moCollection list.
     */
    protected void duplicate(IncidentLookupBase ilbClone)
    {
        //base case data
        super.duplicate(ilbClone);
        
        //local data for this object
        ilbClone.strMsgRequest = this.strMsgRequest;
        ilbClone.strMsgResponse = this.strMsgResponse;
        ilbClone.strRoutingId = this.strRoutingId;
        ilbClone.mlCogId = this.mlCogId;
        ilbClone.moCollection = this.moCollection;
        ilbClone.tRequestMsg = this.tRequestMsg;
        ilbClone.tResponseMsg = this.tResponseMsg;
    }//end method duplicate(IncidentLookupBase ilbClone)

}
