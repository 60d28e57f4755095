package org.drarimex.client.app.agentidplus.search.control;

import java.util.Map;
import java.util.logging.Logger;

import org.drarimex.client.app.agentidplus.common.control.MessageFactory;
import org.drarimex.client.app.agentidplus.common.model.AgentSessionFacade;
import org.drarimex.client.app.agentidplus.common.model.AgentSessionFacadeLocal;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.CMISServiceHelper;
import org.drarimex.interopserver.beans.agendId.SoapAgentNomenclatures;
import org.drarimex.transport.msg.TransportMsg;

/**
 * Service that answers Agent ID search requests from the central or the local
 * agent data.
 */
public class AgentSearchService implements CMISService {

    /**
     * Null until start() is called and again after stop(); onMessageReceived dereferences it
     * without a check.
     */
    private CMISServiceHelper sh = null;
    private Logger log = Logger.getLogger("CMIS");
    /**
     * Default constructor
     */
    public AgentSearchService() {
    }

    /**
     * This method will return an int signifying the status of this service
     *
     * @return int for the status of this service, defined in CMISService
     */
    public int getStatus() {
        // Returns 1 while a helper is set and 2 when there is none.
        int serviceStatus = 1;

        if (sh == null)
            serviceStatus = 2;

        return serviceStatus;
    }

    /**
     * This method will return a boolean indicating if the incoming message is
     * a relevent message for the service.  A relevant message is one that the
     * service knows how to handle.
     *
     * @param msg The TransportMsg to determine the relevancy of
     * @return boolean for the relevancy of the message
     */
    public boolean isMessageRelevant(TransportMsg msg) {
        boolean isRelevant = false;
        // onMessageReceived casts to this type, so only messages that pass this check should be
        // handed to it.
        if (msg instanceof AgentSearchRequestMsg)
            isRelevant = true;

        return isRelevant;
    }

    /**
     * This method will take a TransportMsg and perform the intended functionality
     * for the service.  It is recommended that the service query the isRelevantMessage
     * before attempting to process the message received to ensure that reflected
     * processing errors are property handled.
     *
     * @param msg The TransportMsg to be processed
     * @return boolean signifying if a response was sent
     */
    public boolean onMessageReceived(TransportMsg msg) throws Exception {

     try {
         System.out.println("AgentSearchService being called");
       //A local node without agent data forwards the request to the central server
       if (!sh.isCentralServer() && AgentSessionFacadeLocal.getInstance().getAllSoapAgentNomenclatures() == null) {
                    // A non-central node with no nomenclature data forwards a clone to the central
                    // server. It returns true without building a local response.
                    TransportMsg tm1 = msg.clone(true);
                    tm1.setDestinationID("SERVER=CENTRAL");
                    sh.sendMessage(tm1);
                    return true;
       }

        // Any other message type fails this cast; the exception is printed and rethrown.
        AgentSearchRequestMsg agentSearchRequestMsg = (AgentSearchRequestMsg)msg;
        String responseMessageID = agentSearchRequestMsg.toString();
        // The response ID is the request's toString(), "AgentId_Search".
        AgentSearchResponseMsg agentSearchResponseMsg =
                (AgentSearchResponseMsg)MessageFactory.getMessageFactory().
                createResponseMessage(responseMessageID, msg);

        //Search Criteria Names
        if (agentSearchRequestMsg.getIntProperty("action_type") ==
            41)
        {
            //Getting incoming Request message's content map
            Map contentMap = (Map) msg.getContent();
            //Map from key = search_criteria_names
            Object [] search_criteria_names = new Object[0];

                   //Gets the is_observable boolean
            boolean is_observable =
            ( (Boolean) contentMap.get("is_observable")).booleanValue();

            //Gets the is_properties boolean
            boolean is_properties =
            ( (Boolean) contentMap.get("is_properties")).booleanValue();


         //Central Node
         if (sh.isCentralServer()) {

             // Action 41 returns criteria names. Both flags must be in the content map, because
             // unboxing a missing Boolean throws.
             search_criteria_names = AgentSessionFacade.getInstance().
                getSearchCriteriaNames(is_observable, is_properties);

         }

         //Local Nodes
         else
         {

             // Local nodes answer from local data, which the forwarding check above has confirmed
             // is present.
             search_criteria_names = AgentSessionFacadeLocal.getInstance().
                getSearchCriteriaNames(is_observable, is_properties);

        }

        //Insert search criteria into response message
        agentSearchResponseMsg.setObjectProperty("search_criteria_names",
            search_criteria_names);

            //Send back the response message
            sh.sendMessage(agentSearchResponseMsg);
            // True means a response was sent.
            return true;

        }

         //Search Criteria Values
        else if (agentSearchRequestMsg.getIntProperty("action_type") ==
            42)
        {
            //Getting incoming Request message's content map
            Map contentMap = (Map) msg.getContent();
            //Map from key = search_criteria_values
            Object [] search_criteria_values = new Object[0];

                   //Gets the is_observable boolean
            boolean is_observable =
            ( (Boolean) contentMap.get("is_observable")).booleanValue();

            //Gets the is_properties boolean
            boolean is_properties =
            ( (Boolean) contentMap.get("is_properties")).booleanValue();

            //Gets the search_criteria_name
            String search_criteria_name =
            (String) contentMap.get("search_criteria_name");


         //Central Node
         if (sh.isCentralServer()) {

             // Action 42 returns the values for one criteria name.
             search_criteria_values = AgentSessionFacade.getInstance().
        getSearchCriteriaValues(is_observable, is_properties, search_criteria_name);

         }

         //Local Nodes
         else
         {

             search_criteria_values = AgentSessionFacadeLocal.getInstance().
        getSearchCriteriaValues(is_observable, is_properties, search_criteria_name);

        }

            // The property key must match the one AgentSearchDataCollector checks for.
            agentSearchResponseMsg.setObjectProperty("search_criteria_values",
        search_criteria_values);

            //Send back the response message
            sh.sendMessage(agentSearchResponseMsg);
            return true;

        }

        //Search Criteria Conditions
        else if (agentSearchRequestMsg.getIntProperty("action_type") ==
            43)
        {
            //Getting incoming Request message's content map
            Map contentMap = (Map) msg.getContent();
            //Map from key = search_criteria_conditions
            Object [] search_criteria_conditions = new Object[0];

                   //Gets the is_observable boolean
            boolean is_observable =
            ( (Boolean) contentMap.get("is_observable")).booleanValue();

            //Gets the is_properties boolean
            boolean is_properties =
            ( (Boolean) contentMap.get("is_properties")).booleanValue();

            //Gets the search_criteria_name
            String search_criteria_name =
            (String) contentMap.get("search_criteria_name");

            //Gets the search_criteria_value
            String search_criteria_value =
            (String) contentMap.get("search_criteria_value");


         //Central Node
         if (sh.isCentralServer()) {

             // Action 43 returns conditions narrowed by both the criteria name and the criteria
             // value.
             search_criteria_conditions = AgentSessionFacade.getInstance().
        getSearchCriteriaConditions(is_observable, is_properties, search_criteria_name, search_criteria_value);

         }

         //Local Nodes
         else
         {

             search_criteria_conditions = AgentSessionFacadeLocal.getInstance().
        getSearchCriteriaConditions(is_observable, is_properties, search_criteria_name, search_criteria_value);

        }

            agentSearchResponseMsg.setObjectProperty("search_criteria_conditions",
        search_criteria_conditions);

            //Send back the response message
            sh.sendMessage(agentSearchResponseMsg);
            return true;

        }

        //Search result nomenclatures
        else if (agentSearchRequestMsg.getIntProperty("action_type") ==
            44)
        {
            //Getting incoming Request message's content map
            Map contentMap = (Map) msg.getContent();
            //Map from key = search_soap_agent_nomenclatures
            SoapAgentNomenclatures[] search_soap_agent_nomenclatures = new SoapAgentNomenclatures[0];


         //Central Node
         if (sh.isCentralServer()) {

             // Action 44 passes the whole content map to the facade as the search parameters.
             search_soap_agent_nomenclatures = AgentSessionFacade.getInstance().getSearchSoapAgentNomenclatures(contentMap);

         }

         //Local Nodes
         else
         {
             search_soap_agent_nomenclatures = AgentSessionFacadeLocal.getInstance().getSearchSoapAgentNomenclatures(contentMap);

        }

            // The collector stores this list as the last search stage.
            agentSearchResponseMsg.setObjectProperty("search_soap_agent_nomenclatures_list",
        search_soap_agent_nomenclatures);

            //Send back the response message
            sh.sendMessage(agentSearchResponseMsg);
            return true;

        }


        else {
            // An unknown action type sends no response and returns false.
            return false;
        }
         }catch (Exception e) {
          e.printStackTrace();
          // The exception is printed and then rethrown to the caller unchanged.
          throw e;
        }

    }

    /**
     * This method will start the service.  An instance of CMISServiceHelper
     * is sent into the service for the service to use.  The CMISServiceHelper is
     * required and must not be null.
     *
     * @param cmisServiceHelper This is the service helper for the service to use
     * @param logger
     * @throws Exception This will throw an exception if there is an error
     */
    public void start(CMISServiceHelper cmisServiceHelper, Logger logger) throws Exception {
        // The helper is required; start must come before any message is handled.
        sh = cmisServiceHelper;
        logger.fine("AgentSearchService started.");
    }

    /**
     * This method will stop the service.  After this method has been called
     * the service should not be referenced again.
     *
     * @throws Exception This will throw an exception if there is an error
     */
    public void stop() throws Exception {
        // After stop, getStatus reports 2, and onMessageReceived must not be called again.
        sh = null;
    }
}
