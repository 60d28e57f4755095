package org.drarimex.client.app.agentidplus.archive.control;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import org.drarimex.client.app.agentidplus.common.control.MessageFactory;
import org.drarimex.client.app.agentidplus.common.model.AgentSessionFacadeLocal;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.CMISServiceHelper;
import org.drarimex.interopserver.beans.agendId.SoapAgentNomenclatures;
import org.drarimex.interopserver.beans.agendId.SoapAgentRecord;
import org.drarimex.transport.msg.TransportMsg;

/**
 * <code>AgentArchiveService</code> is an implementation java class for the archival services of agent
 * records. It saves, deletes and lists the stored chemical agent reports.
 */ 
public class AgentArchiveService implements CMISService 
{
  // ServiceHelper used to send the response messages.
  private CMISServiceHelper sh = null;
  
  private Logger log = Logger.getLogger("CMIS");

  /**
    * The constructor for <code>AgentArchiveService</code> that instantiates the
    * <code>AgentArchiveService</code> class 
    */ 
  public AgentArchiveService() 
  {
  	super();
  }

  /**
   * The implementation method that returns the status code for the status of the 
   * <code>AgentArchiveService</code>. 
   *
   * @return an <code>int</code> variable representing the status code of the service:
   *                   1 when the service is started and 2 when it is stopped.
   *                   
   */ 
  public int getStatus() 
  {
    int status = 1;
    // The helper is the only state checked: 1 after start(), 2 before start() or after stop().
    if(sh == null)
    {
      status = 2;
    }
    return status;
  }
  
 /**
  * The implementation method that determines the relevance of the message being requested
  *
  * @param msg the TransportMsg message to check against the AgentArchiveService's needs
  *                      
  * @return boolean variable which is true if the message is an <code>AgentArchiveRequestMsg</code>, false if otherwise
  *               
  */

  public boolean isMessageRelevant(TransportMsg msg) 
  {
	  boolean messageRelevant = false;
    // onMessageReceived casts to AgentArchiveRequestMsg, so only that type or its subclasses may
    // be accepted.
    if(msg instanceof AgentArchiveRequestMsg) 
    {
      messageRelevant = true;
    }
    
    return messageRelevant;        
  }
  
  /**
   * The implementation method that handles the processing of messages sent to 
   * the <code>AgentArchiveService</code>. This method operates using the 
   * received messages to provide data required by the entities requesting them and 
   * responds accordingly to the request messages. 
   *
   * @param msg the TransportMsg that defines the request made by the calling entity for the service.
   *                      
   * @return always true once the response has been sent
   *               
   */
  
  public boolean onMessageReceived(TransportMsg msg) throws Exception 
  {
    System.out.println("AgentArchiveService being called");
    String reqType = ((AgentArchiveRequestMsg)msg).toString();
    // The response type is chosen from the request's toString() value.
    AgentArchiveResponseMsg response = (AgentArchiveResponseMsg) MessageFactory.getMessageFactory().createResponseMessage(reqType, msg);    

    // action 31: save a record
    if(msg.getIntProperty("action_type") == 31)
    {
    	 // Null content skips the save. The response then carries no result, and
    	 // AgentArchiveDataCollector throws CMISApplicationException.
    	 Map messageInfo = (Map) msg.getContent();
    	 
    	 if(msg.getContent() != null)
    	 {
      	// A failure inside the facade comes back as false, not as an exception.
      	boolean saved = doSaveSoapAgentRecord((SoapAgentRecord) messageInfo.get("soap_agent_record"));
      	
      	response.setObjectProperty("save_soap_agent_record_result", new Boolean(saved));   	 	
     	 }
    }
    // action 32: delete a record
    else if(msg.getIntProperty("action_type") == 32)    
    {
    	System.out.println("Delete Service...");
    	Map messageInfo = (Map) msg.getContent();
    	
    	if(msg.getContent() != null)
    	{
    		// A missing "agent_unique_id" makes longValue() throw, and onMessageReceived exits
    		// without sending a response.
    		Long uniqueid = (Long) messageInfo.get("agent_unique_id");
        
    		System.out.println("Delete Service ......" + uniqueid);
    		boolean deleted = doDeleteSoapAgentRecord(uniqueid.longValue());
    		System.out.println("Delete Service ............");
    		response.setObjectProperty("delete_soap_agent_record_result", new Boolean(deleted));
      	}
    }
    // action 33: list the saved records
    else if(msg.getIntProperty("action_type") == 33)
		{
    	// Unlike save and delete, null content is passed on and means no filtering.
    	Map messageInfo = (Map) msg.getContent();
    	SoapAgentNomenclatures[] list = doGetSavedSoapAgentNomencaltureList(messageInfo); 
    	
    	// An empty array replaces null so the response always carries the list property and the
    	// collector does not throw.
    	if(list == null)
    		list = new SoapAgentNomenclatures[0];
    	
    	response.setObjectProperty("archived_soap_agent_nomenclatures_list", list);
		}        

    // Sent for every action code. An unknown code yields a response with no result property.
    // start() must have run, since stop() sets sh to null.
    sh.sendMessage(response);
    
    System.out.println("RESPONSE MESSAGE SEND......................");

    return true;
  }

 /**
  * Initialization method for <code>AgentArchiveService</code>.
  * This method stores the <code>CMISServiceHelper</code> and 
  * logs the start of the service.
  *
  * @param serviceHelper a <code>CMISServiceHelper</code>
  * @param logger a java.util.logging.Logger
  *               
  */
  public void start(CMISServiceHelper serviceHelper, Logger logger) throws Exception 
  {
    sh = serviceHelper;
    logger.fine("AgentArchiveService started.");
  }

 /**
  * Termination method for <code>AgentArchiveService</code>.
  * This method clears out the stored <code>CMISServiceHelper</code> object
  * reference.
  *               
  */
  public void stop() throws Exception 
  {
    sh = null;
  }
  
  /**
   * Any facade exception is printed and reported as false, the same as an unsuccessful save.
   */
  private boolean doSaveSoapAgentRecord(SoapAgentRecord soapagentrecord)
	{
		boolean bool = false;
		
		try
		{
			AgentSessionFacadeLocal saf = AgentSessionFacadeLocal.getInstance();
			
			bool =  saf.saveSoapAgentRecord(soapagentrecord);
		}		
		catch(Exception e)
		{
			e.printStackTrace();
		}
			
		return bool;
	}
	
	/**
	 * Any facade exception is printed and reported as false, the same as an unsuccessful delete.
	 */
	private boolean doDeleteSoapAgentRecord(long agentid)
	{
		boolean bool = false;
		
		try
		{
			AgentSessionFacadeLocal saf = AgentSessionFacadeLocal.getInstance();
			
			bool =  saf.deleteSoapAgentRecord(agentid);
		}		
		catch(Exception e)
		{
			e.printStackTrace();
		}
			
		return bool;
	}
	
	// Returns the saved nomenclatures, narrowed by each non-empty filter in the map in turn.
	private SoapAgentNomenclatures[] doGetSavedSoapAgentNomencaltureList(Map data)
	{
		try
		{
			AgentSessionFacadeLocal saf = AgentSessionFacadeLocal.getInstance();
			
			SoapAgentNomenclatures[] alteredList = saf.getSavedSoapAgentNomenclatures(); 
			
			// Null also comes from the catch below. onMessageReceived turns both into an empty
			// list, so a search error looks like no matches.
			if((alteredList == null) || (alteredList.length == 0))
				return null;
				
			// A null map returns every saved record unfiltered.
			if(data == null)
				return alteredList;
			
			// Each value must be a String. Any other type throws, and the whole search returns
			// null.
			String synonymstr = (String) data.get("agent_synonym");
			String castr = (String) data.get("agent_cas");
			String ecstr = (String) data.get("agent_ec");
			String rtecsstr = (String) data.get("agent_rtecs");
			String unstr = (String) data.get("agent_un");
			String anyitstr = (String) data.get("agent_anyid");
			
			int length = alteredList.length;
			// languages holds the current candidates. Each active filter copies survivors into
			// matchsynonyms, swaps them in and resets length, so the filters combine as AND. For
			// example, from 10 records, 4 match the synonym and 1 of those matches the CAS value,
			// so 1 is returned.
			Vector languages = new Vector(500);
			Vector matchsynonyms = new Vector(10);
			
			for(int i = 0; i < length; i++)
				languages.add(alteredList[i]);
				
			// Null, empty or whitespace-only filter values are skipped.
			if((synonymstr != null) && !synonymstr.trim().equals(""))
			{   
				for(int i = 0; i < length; i++)
				{
					SoapAgentNomenclatures nomen = (SoapAgentNomenclatures) languages.get(i);
				
					// Matching is a case-insensitive substring test on trimmed values. Synonyms
					// are tried only when the common name fails, so a record is added at most
					// once.
					if(nomen.getCagentrec_common_name().trim().toLowerCase().indexOf(synonymstr.trim().toLowerCase()) != -1)
						matchsynonyms.add(nomen);
					else
					{
						int synlength = nomen.getSoapAgentSynonyms().length;
					
					    for(int k = 0; k < synlength; k++)
			    	    {
    	    				if(nomen.getSoapAgentSynonyms()[k].getCsynonym_name().trim().toLowerCase().indexOf(synonymstr.trim().toLowerCase()) !=  -1)
    	    				{
    	    					matchsynonyms.add(nomen);
    	    					// Stops at the first matching synonym so the record is not added
    	    					// twice.
    	    					break;
    	    				}
			    		}
					}
				}
				
				languages = matchsynonyms;
				matchsynonyms = new Vector(10);
				length = languages.size();
			
			}
			
			if((castr != null) && !castr.trim().equals(""))
			{   
				for(int i = 0; i < length; i++)
				{
					SoapAgentNomenclatures nomen = (SoapAgentNomenclatures) languages.get(i);
					
			    	int identlength = nomen.getSoapAgentIdentifiers().length;
			    	
			    	for(int k = 0; k < identlength; k++)
			    	{
			    		// Only identifiers whose type name is "cas", ignoring case, are compared.
			    		// The EC, RTECS and UN filters differ only in this type name.
			    		if(nomen.getSoapAgentIdentifiers()[k].getCidenttype_name().equalsIgnoreCase("cas"))
			    		{
			    			if(nomen.getSoapAgentIdentifiers()[k].getCident_value().trim().toLowerCase().indexOf(castr.trim().toLowerCase()) != -1)
			    			{
			    				matchsynonyms.add(nomen);
			    				break;
			    			}
			    		}
			    	}
				
				}
				
				languages = matchsynonyms;
				matchsynonyms = new Vector(10);
				length = languages.size();
			
			}
			
			if((ecstr != null) && !ecstr.trim().equals(""))
			{   
				for(int i = 0; i < length; i++)
				{
					SoapAgentNomenclatures nomen = (SoapAgentNomenclatures) languages.get(i);
					
			    	int identlength = nomen.getSoapAgentIdentifiers().length;
			    	
			    	for(int k = 0; k < identlength; k++)
			    	{
			    		if(nomen.getSoapAgentIdentifiers()[k].getCidenttype_name().equalsIgnoreCase("ec"))
			    		{
			    			if(nomen.getSoapAgentIdentifiers()[k].getCident_value().trim().toLowerCase().
			    			indexOf(ecstr.trim().toLowerCase()) != -1)
			    			{
			    				matchsynonyms.add(nomen);
			    				break;
			    			}
			    		}
			    	}
				
				}
				
				languages = matchsynonyms;
				matchsynonyms = new Vector(10);
				length = languages.size();
			
			}
			
			if((rtecsstr != null) && !rtecsstr.trim().equals(""))
			{   
				for(int i = 0; i < length; i++)
				{
					SoapAgentNomenclatures nomen = (SoapAgentNomenclatures) languages.get(i);
					
			    	int identlength = nomen.getSoapAgentIdentifiers().length;
			    	
			    	for(int k = 0; k < identlength; k++)
			    	{
			    		if(nomen.getSoapAgentIdentifiers()[k].getCidenttype_name().equalsIgnoreCase("rtecs"))
			    		{
			    			if(nomen.getSoapAgentIdentifiers()[k].getCident_value().trim().toLowerCase().
			    			indexOf(rtecsstr.trim().toLowerCase()) != -1)
			    			{
			    				matchsynonyms.add(nomen);
			    				break;
			    			}
			    		}
			    	}
				
				}
				
				languages = matchsynonyms;
				matchsynonyms = new Vector(10);
				length = languages.size();
			
			}
			
			if((unstr != null) && !unstr.trim().equals(""))
			{   
				for(int i = 0; i < length; i++)
				{
					SoapAgentNomenclatures nomen = (SoapAgentNomenclatures) languages.get(i);
					
			    	int identlength = nomen.getSoapAgentIdentifiers().length;
			    	
			    	for(int k = 0; k < identlength; k++)
			    	{
			    		if(nomen.getSoapAgentIdentifiers()[k].getCidenttype_name().equalsIgnoreCase("un"))
			    		{
			    			if(nomen.getSoapAgentIdentifiers()[k].getCident_value().trim().toLowerCase().
			    			indexOf(unstr.trim().toLowerCase()) != -1)
			    			{
			    				matchsynonyms.add(nomen);
			    				break;
			    			}
			    		}
			    	}
				
				}
				
				languages = matchsynonyms;
				matchsynonyms = new Vector(10);
				length = languages.size();
			
			}
			
			if((anyitstr != null) && !anyitstr.trim().equals(""))
			{   
				for(int i = 0; i < length; i++)
				{
					SoapAgentNomenclatures nomen = (SoapAgentNomenclatures) languages.get(i);
					
			    	int identlength = nomen.getSoapAgentIdentifiers().length;
			    	
			    	for(int k = 0; k < identlength; k++)
			    	{
			    			// The any-id filter compares every identifier value regardless of its
			    			// type.
			    			if(nomen.getSoapAgentIdentifiers()[k].getCident_value().trim().toLowerCase().
			    			indexOf(anyitstr.trim().toLowerCase()) != -1)
			    			{
			    				matchsynonyms.add(nomen);
			    				break;
			    			}
			    	}
				
				}
				
				languages = matchsynonyms;
				matchsynonyms = new Vector(10);
				length = languages.size();
			
			}
			
			// Survivors are copied into an array in their original store order.
			SoapAgentNomenclatures[] chemlist = new SoapAgentNomenclatures[languages.size()];
			Iterator chemiter = languages.iterator();
			int k = 0;
			
			while(chemiter.hasNext())
			{
				chemlist[k++] = (SoapAgentNomenclatures)chemiter.next();
				
			}
				
			return chemlist;
				
	    	}
	    	catch(Exception e)
	    	{
	    	e.printStackTrace();
	    	
	    	}
	    
			return null;
	    }
	
	
}
