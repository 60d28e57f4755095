package org.drarimex.client.app.agentidplus.quickfind.control;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import org.drarimex.client.app.agentidplus.common.control.MessageFactory;
import org.drarimex.client.app.agentidplus.common.model.AgentSessionFacade;
import org.drarimex.client.app.agentidplus.common.model.AgentSessionFacadeLocal;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.CMISServiceHelper;
import org.drarimex.interopserver.beans.agendId.SoapAgentNomenclatures;
import org.drarimex.transport.msg.TransportMsg;

/**
 * AgentFindService
 * 
 */
public class AgentFindService implements CMISService
{
    private CMISServiceHelper sh = null;
    private Logger log = Logger.getLogger("CMIS");

    public AgentFindService(){}

        //--------------------------------------------------------------------------
    public int getStatus()
    {
        // 1 = running, 2 = not running
        int status = 2;
        // Status follows the helper: start sets it and stop clears it.
        if( this.sh != null ) status = 1;
        return status;
    }        
    
    //--------------------------------------------------------------------------
    /**
     * isMessageRelevant for this is true for any "AgentIdQuickFind" messages.  
     * @param p_msg A TransportMsg
     */
    public boolean isMessageRelevant( TransportMsg p_msg )
    {
        boolean isRelevant = false;
        // Only requests are handled here. Replies arriving from the central server are left to
        // other services.
        if( p_msg instanceof AgentFindRequestMsg ) isRelevant = true;        
        return isRelevant;
    }   
    
    //--------------------------------------------------------------------------
    public boolean onMessageReceived( TransportMsg p_msg ) throws Exception
    {
        System.out.println("AgentFindService being called");
        boolean isProcessed = false;
        // This cast is safe only because isMessageRelevant admits nothing but AgentFindRequestMsg.
        // Any action other than 21 returns false.
        int action_type = ((AgentFindRequestMsg)p_msg).getIntProperty("action_type");
        // 21 = quick find list request
        if(action_type == 21)
        {
            isProcessed = true;
            // Get the agent data from the session facade
            // on a non-central server, use the agent data stored locally
            SoapAgentNomenclatures[] agentData = null;
			// Never changed below, so every response built here is sent.
			boolean centralServerFlag = true;
            // The central server reads the shared facade. Other servers read their local copy.
            if(this.sh.isCentralServer())
			{
				agentData = AgentSessionFacade.getInstance().getAllSoapAgentNomenclatures();
			}
			else
			{
				agentData = AgentSessionFacadeLocal.getInstance().getAllSoapAgentNomenclatures();
			
				if(agentData == null)
				{
					// With no local list and a live link, the request goes to the central server
					// and nothing is answered here.
					if(this.sh.isConnected("SERVER=CENTRAL")) 
					{
					//	if list is not found, then get from central server if there is connection
					  	TransportMsg newMsg = p_msg.clone(true);
                  		newMsg.setDestinationID("SERVER=CENTRAL");
					  	this.sh.sendMessage(newMsg);
						// Returns true, so the message counts as handled even though no reply was
						// built locally.
						return isProcessed;
					}
				}
			}

            try
            {
				String msgType = ((AgentFindRequestMsg)p_msg).toString();
                AgentFindResponseMsg respMsg =
                    (AgentFindResponseMsg)MessageFactory.getMessageFactory().createResponseMessage(msgType,p_msg);

                // the request message is empty.  Send back the whole list of nomenclatures
                if(p_msg.getContent()==null){
                    SoapAgentNomenclatures[] nomenclatures = agentData;
                    // fall back to an empty list
                    if(nomenclatures == null) nomenclatures = new SoapAgentNomenclatures[0];
                    respMsg.setContent(nomenclatures);
                }
                else{                    
                    // Each criterion is optional. A missing or blank value skips its filter.
                    Map criteria = (Map)p_msg.getContent();
                    
                    //find out what data items were sent in the search crtiteria. 
                    // get the search criterions                    
                    String synonym = (String)criteria.get("agent_synonym");
                    String cas = (String)criteria.get("agent_cas");
                    String ec = (String)criteria.get("agent_ec");
                    String rtecs = (String)criteria.get("agent_rtecs");
                    String un = (String)criteria.get("agent_un");
                    String anyId = (String)criteria.get("agent_anyid");

                    // 1. process the synonym search criteria
                    int size = (agentData == null) ? 0 : agentData.length;
                    //create vector for the iteration. 
                    Vector<SoapAgentNomenclatures> agentVec = new Vector<SoapAgentNomenclatures>(500);
                    Vector<SoapAgentNomenclatures> finalResults = new Vector<SoapAgentNomenclatures>(10);
                    // Copied into a Vector so each pass can replace agentVec with its survivors.
                    for(int i=0; i<size; i++){
                        agentVec.add(agentData[i]);
                    }
                    //if 1st level search criteria (ie. synonym) needs to be validated
                    if(synonym!=null && !synonym.trim().equals("")){
                        //filter the list on the synonym
                        for(int i=0; i< size; i++){
                            SoapAgentNomenclatures record = agentVec.get(i);
                            //check the common Name first
                            String commonName = record.getCagentrec_common_name().trim();
                            // Matching is a case-insensitive substring test on trimmed values. The
                            // common name is checked first, so a record whose name matches never
                            // has its synonyms scanned.
                            if(commonName.toLowerCase().indexOf(synonym.trim().toLowerCase()) == -1){
                                //check the synonyms
                                for(int j=0; j<record.getSoapAgentSynonyms().length; j++){
                                    String synName = record.getSoapAgentSynonyms()[j].getCsynonym_name();
                                    if(synName.trim().toLowerCase().indexOf(synonym.trim().toLowerCase())!= -1 ){
                                        // this name matches the criteria. Add the record to Results list, and break from inner loop
                                        finalResults.add(record);
                                        // Break after the first matching synonym, so a record is
                                        // added once even when several synonyms match.
                                        break;
                                    }
                                }
                            }else{
                              finalResults.add(record);
                            }
                        }   // end of for loop for synonym
                        agentVec = finalResults;
                        //for further processing
                        finalResults = new Vector<SoapAgentNomenclatures>(10);
                        // Reset size so the next pass walks the narrowed list rather than the
                        // original length.
                        size = agentVec.size();
                    }
                    // 2. process the CAS search criteria
                    if(cas!=null && !cas.trim().equals("")){
                        //parse the list on cas identifier
                        for(int i=0; i< size; i++){
                            SoapAgentNomenclatures record = agentVec.get(i);
                            //check the identifiers
                            for(int j=0; j<record.getSoapAgentIdentifiers().length; j++){
                                // Only identifiers whose type name equals "cas", ignoring case,
                                // are tested. The break keeps each record to a single entry.
                                if(record.getSoapAgentIdentifiers()[j].getCidenttype_name().equalsIgnoreCase("cas")){
                                    String casId = record.getSoapAgentIdentifiers()[j].getCident_value().trim();
                                    if(casId.toLowerCase().indexOf(cas.trim().toLowerCase())!= -1 ){
                                        // this cas matches the criteria. Add the record to Results list, and break from inner loop
                                        finalResults.add(record);
                                        break;
                                    }
                                }   
                            }
                        }   // end of for loop for CAS Id
                        // The same hand-over as after the synonym pass: survivors become the input
                        // and size follows them.
                        agentVec = finalResults;                       
                        //for further processing
                        finalResults = new Vector<SoapAgentNomenclatures>(10);
                        size = agentVec.size();
                    }
                    // 3. process the EC search criteria
                    if( ec!=null && !ec.trim().equals("")){
                        //parse the list on EC identifier
                        for(int i=0; i< size; i++){
                            SoapAgentNomenclatures record = agentVec.get(i);
                            //check the identifiers
                            for(int j=0; j<record.getSoapAgentIdentifiers().length; j++){
                                if(record.getSoapAgentIdentifiers()[j].getCidenttype_name().equalsIgnoreCase("ec")){
                                    String ecId = record.getSoapAgentIdentifiers()[j].getCident_value().trim();
                                    if(ecId.toLowerCase().indexOf(ec.trim().toLowerCase())!= -1 ){
                                        // this ec matches the criteria. Add the record to Results list, and break from inner loop
                                        finalResults.add(record);
                                        break;
                                    }                              
                                }
                            }
                        }   // end of for loop for EC Id
                        agentVec = finalResults;
                        //for further processing
                        finalResults = new Vector<SoapAgentNomenclatures>(10);
                        size = agentVec.size();
                    }
                     // 4. process the RTECS search criteria
                    if( rtecs!=null && !rtecs.trim().equals("")){
                        //parse the list on RTECS identifier
                        for(int i=0; i< size; i++){
                            SoapAgentNomenclatures record = agentVec.get(i);
                            //check the identifiers
                            for(int j=0; j<record.getSoapAgentIdentifiers().length; j++){
                                if(record.getSoapAgentIdentifiers()[j].getCidenttype_name().equalsIgnoreCase("rtecs")){
                                    String rtecsId = record.getSoapAgentIdentifiers()[j].getCident_value().trim();
                                    if(rtecsId.toLowerCase().indexOf(rtecs.trim().toLowerCase())!= -1 ){
                                        // this rtecs matches the criteria. Add the record to Results list, and break from inner loop
                                        finalResults.add(record);
                                        break;
                                    }                               
                                }
                            }
                        }   // end of for loop for RTECS Id
                        agentVec = finalResults;                      
                        //for further processing
                        finalResults = new Vector<SoapAgentNomenclatures>(10);
                        size = agentVec.size();
                    }
                    // 5. process the UN search criteria
                    if( un!=null && !un.trim().equals("") ){
                        //filter the list on UN identifier
                        for(int i=0; i< size; i++){
                            SoapAgentNomenclatures record = agentVec.get(i);
                            //check the identifiers
                            for(int j=0; j<record.getSoapAgentIdentifiers().length; j++){
                                if(record.getSoapAgentIdentifiers()[j].getCidenttype_name().equalsIgnoreCase("un")){
                                    String unId = record.getSoapAgentIdentifiers()[j].getCident_value().trim();
                                    if(unId.toLowerCase().indexOf(un.trim().toLowerCase())!= -1 ){
                                        // this UN matches the criteria. Add the record to Results list, and break from inner loop
                                        finalResults.add(record);
                                        break;
                                    }                                
                                }
                            }
                        }   // end of for loop for UN Id
                        agentVec = finalResults;
                        //for further processing
                        finalResults = new Vector<SoapAgentNomenclatures>(10);
                        size = agentVec.size();
                    }
                    // 6. process the "any" search criteria
                    if( anyId!=null && !anyId.trim().equals("") ){
                        //filter the list on any Identifier
                        for(int i=0; i< size; i++){
                            SoapAgentNomenclatures record = agentVec.get(i);
                            //check the identifiers
                            for(int j=0; j<record.getSoapAgentIdentifiers().length; j++) {
								   // Every identifier is tested regardless of its type. Names and
								   // synonyms are not.
								   String anyIdValue = record.getSoapAgentIdentifiers()[j].getCident_value().trim();
								   if(anyIdValue.toLowerCase().indexOf(anyId.trim().toLowerCase())!= -1 ){
										// this identifier matches the criteria. Add the record to Results list, and break from inner loop
										finalResults.add(record);
										break;
									}
								}
                        }   // end of for loop for ANY Id
                        agentVec = finalResults;
                        //for further processing
                        finalResults = new Vector<SoapAgentNomenclatures>(10);
                        size = agentVec.size();
                    }
                     
                    // now create an array of the results and return
                    SoapAgentNomenclatures[] results = new SoapAgentNomenclatures[agentVec.size()];
                    int newIdx = 0;
                    for(Iterator <SoapAgentNomenclatures> itAgent = agentVec.iterator(); itAgent.hasNext();){
                        results[newIdx++] = itAgent.next();
                    }
                    // return thew filtered list back to the GUI client                    
                    respMsg.setContent(results);
                }
                
                // send the message if required...
                if( centralServerFlag ) this.sh.sendMessage(respMsg);
                }
                catch (Exception e)
                {
                    // Failures are only logged. isProcessed stays true and no reply is sent.
                    this.log.severe(e.toString());
                }
        }
        return isProcessed;
    }    
    
    //--------------------------------------------------------------------------

    public void start( CMISServiceHelper p_serviceHelper, Logger p_log ) throws Exception
    {
        // onMessageReceived uses the helper without a null check, so start must run first.
        this.sh = p_serviceHelper;
        p_log.fine("AgentFindService started.");               
    }
    
    //--------------------------------------------------------------------------

    public void stop() throws Exception
    {        
        // After stop, getStatus reports 2.
        this.sh = null;               
    }

} // AgentFindService
