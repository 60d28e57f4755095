/*
 * Serves the AgentId operations on the server by driving the web application's request processing
 * through a session object rather than a servlet request. The constructor builds an
 * ApplicationSession over a new ApplicationContext and stores the operator and services proxy from
 * the base class in it. Every operation then follows the same steps: take the RequestProcessor
 * stored under "RequestProcessor" or create one, pack the arguments into a map, submit an
 * EventRequest with an event name and numeric code, and read the result from a session attribute.
 * The session field is held for the life of the instance and shared by all its calls.
 */
package org.drarimex.interopserver.services.agentId;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import javax.servlet.http.HttpSession;

import org.drarimex.client.app.agentidplus.common.control.EventRequest;
import org.drarimex.client.app.agentidplus.common.control.RequestProcessor;
import org.drarimex.client.app.agentidplus.common.control.web.ApplicationContext;
import org.drarimex.client.app.agentidplus.common.control.web.ApplicationSession;
import org.drarimex.interopserver.beans.agendId.SoapAgentNomenclatures;
import org.drarimex.interopserver.beans.agendId.SoapAgentPropertyName;
import org.drarimex.interopserver.beans.agendId.SoapAgentPropertyValue;
import org.drarimex.interopserver.beans.agendId.SoapAgentRecord;
import org.drarimex.interopserver.beans.agendId.SoapAgentSearchCriteria;
import org.drarimex.interopserver.beans.agendId.SoapAgentSymptomName;
import org.drarimex.interopserver.services.base.BaseSoapBindingImpl;
import org.drarimex.interopserver.services.common.InvalidUserSessionException;

public class AgentIdSoapBindingImpl extends BaseSoapBindingImpl implements AgentId {

    static Logger log = Logger.getLogger("CMIS");
    /**
     * Carries both the inputs the request processing reads (operator, proxy, processor) and the
     * results each operation reads back.
     */
    HttpSession httpSession;


    public AgentIdSoapBindingImpl() {
        super();

        ApplicationContext applicationContext = new ApplicationContext();
        // ApplicationSession is used as an HttpSession, so the processing code can read and write
        // attributes as it would on a web session.
        httpSession = new ApplicationSession(applicationContext);

        // If getOperator or getProxy fails, construction fails instead of leaving the session
        // without one or both attributes.
        try {
            httpSession.setAttribute("CmisOperator", getOperator());
            httpSession.setAttribute("CmisServicesProxy", getProxy());
        }
        catch (InvalidUserSessionException e) {
            e.printStackTrace();
            throw new IllegalStateException("Cannot initialise operator or proxy", e);
        }
        System.out.println("new TieSoapBindingImpl");
    }


    public SoapAgentNomenclatures[] getSoapAgentNomenclatureList() {
        // With every filter null, the quick find puts six null values in the request map.
        return quickFindSoapAgentNomenclatureList(null, null, null, null, null, null);
    }


    public SoapAgentRecord getSoapAgentRecordById(String id) {
        // Parsing happens before any processing, so a null or non-numeric id such as "abc" throws
        // NumberFormatException, while "42" becomes 42L.
        Long agentId = new Long(id);

        // A processor created here is not stored back, so unless the processing stores one under
        // this key, each call builds a new one.
        RequestProcessor requestProcessor = (RequestProcessor) httpSession.getAttribute("RequestProcessor");
        if (requestProcessor == null)
            requestProcessor = new RequestProcessor(httpSession);

        Map map = new HashMap();

        // The input id uses the same key, "soap_agent_record", as the session attribute the record
        // is read from.
        map.put("soap_agent_record", agentId);
        requestProcessor.processRequest(new EventRequest(httpSession, "AgentId_ViewDetail", 11, map));

        return (SoapAgentRecord) httpSession.getAttribute("soap_agent_record");
    }


    public SoapAgentNomenclatures[] quickFindSoapAgentNomenclatureList(String agentName, String caseRegNumber, String agentEC, String agentRTECS, String agentNumberUN, String agentAnyIdentification) {
        RequestProcessor requestProcessor = (RequestProcessor) httpSession.getAttribute("RequestProcessor");
        if (requestProcessor == null)
            requestProcessor = new RequestProcessor(httpSession);

        Map map = new HashMap();

        // HashMap accepts null values, so absent filters are still present as keys with null
        // values.
        map.put("agent_synonym", agentName);
        map.put("agent_cas", caseRegNumber);
        map.put("agent_ec", agentEC);
        map.put("agent_rtecs", agentRTECS);
        map.put("agent_un", agentNumberUN);
        map.put("agent_anyid", agentAnyIdentification);

        // Whatever the processing leaves under this attribute is returned, null included.
        requestProcessor.processRequest(new EventRequest(httpSession, "AgentId_QuickFind", 21, map));

        return (SoapAgentNomenclatures[]) httpSession.getAttribute("quickfind_soap_agent_nomenclatures_list");
    }


    public String[] searchAgentPropertyConditionList(boolean isObservable, String search_criteria_name, String search_criteria_value) {
        RequestProcessor requestProcessor = (RequestProcessor) httpSession.getAttribute("RequestProcessor");
        if (requestProcessor == null)
            requestProcessor = new RequestProcessor(httpSession);

        Map map = new HashMap();
        // Event "AgentId_Search" is shared by the search operations; the code picks the step: 41
        // for names, 42 for values, 43 for conditions and 44 for the full search.
        map.put("is_observable", new Boolean(isObservable));
        // true selects properties; the symptom methods send false with the same codes.
        map.put("is_properties", true);
        map.put("search_criteria_name", search_criteria_name);
        map.put("search_criteria_value", search_criteria_value);

        requestProcessor.processRequest(new EventRequest(httpSession, "AgentId_Search", 43, map));

        return (String[]) httpSession.getAttribute("search_criteria_conditions");
    }


    public SoapAgentPropertyName[] searchAgentPropertyNameList(boolean isObservable) {
        RequestProcessor requestProcessor = (RequestProcessor) httpSession.getAttribute("RequestProcessor");
        if (requestProcessor == null)
            requestProcessor = new RequestProcessor(httpSession);

        Map map = new HashMap();
        map.put("is_observable", new Boolean(isObservable));
        map.put("is_properties", true);

        requestProcessor.processRequest(new EventRequest(httpSession, "AgentId_Search", 41, map));

        // Property and symptom names share the attribute "search_criteria_names", so the
        // is_properties flag must lead the processing to store SoapAgentPropertyName[] here, or
        // this cast throws ClassCastException.
        return (SoapAgentPropertyName[]) httpSession.getAttribute("search_criteria_names");
    }


    public SoapAgentPropertyValue[] searchAgentPropertyValueList(boolean isObservable, String search_criteria_name) {
        RequestProcessor requestProcessor = (RequestProcessor) httpSession.getAttribute("RequestProcessor");
        if (requestProcessor == null)
            requestProcessor = new RequestProcessor(httpSession);

        Map map = new HashMap();
        map.put("is_observable", new Boolean(isObservable));
        map.put("is_properties", true);
        map.put("search_criteria_name", search_criteria_name);

        requestProcessor.processRequest(new EventRequest(httpSession, "AgentId_Search", 42, map));

        // The same attribute serves symptom values, which are read as String[] instead, so the
        // stored type depends on is_properties.
        return (SoapAgentPropertyValue[]) httpSession.getAttribute("search_criteria_values");
    }


    public SoapAgentSymptomName[] searchAgentSymptomNameList(boolean isObservable) {
        RequestProcessor requestProcessor = (RequestProcessor) httpSession.getAttribute("RequestProcessor");
        if (requestProcessor == null)
            requestProcessor = new RequestProcessor(httpSession);

        Map map = new HashMap();
        map.put("is_observable", new Boolean(isObservable));
        map.put("is_properties", false);

        requestProcessor.processRequest(new EventRequest(httpSession, "AgentId_Search", 41, map));

        return (SoapAgentSymptomName[]) httpSession.getAttribute("search_criteria_names");
    }


    public String[] searchAgentSymptomValueList(boolean isObservable, String search_criteria_name) {
        RequestProcessor requestProcessor = (RequestProcessor) httpSession.getAttribute("RequestProcessor");
        if (requestProcessor == null)
            requestProcessor = new RequestProcessor(httpSession);

        Map map = new HashMap();
        map.put("is_observable", new Boolean(isObservable));
        map.put("is_properties", false);
        map.put("search_criteria_name", search_criteria_name);

        // Same event and code as searchAgentPropertyValueList; only is_properties differs.
        requestProcessor.processRequest(new EventRequest(httpSession, "AgentId_Search", 42, map));

        return (String[]) httpSession.getAttribute("search_criteria_values");
    }


    public SoapAgentNomenclatures[] searchSoapAgentNomenclaturesList(SoapAgentSearchCriteria searchCriterias[]) {
        RequestProcessor requestProcessor = (RequestProcessor) httpSession.getAttribute("RequestProcessor");
        if (requestProcessor == null)
            requestProcessor = new RequestProcessor(httpSession);

        // The initial capacity of 10 is only a hint; more criteria simply grow the map.
        Map map = new HashMap(10);
        // A null array throws NullPointerException here; an empty array submits an empty map.
        for (int i = 0; i < searchCriterias.length; i++) {
            boolean isObservable = searchCriterias[i].isIsObversable();
            boolean isPropert = searchCriterias[i].isIsProperties();
            String cardName = searchCriterias[i].getCriteriaName();
            String cardValue = searchCriterias[i].getCriteriaValue();
            String cardCondition = searchCriterias[i].getCriteriaCondition();

            // The five elements keep a fixed order the search reads by index: observable,
            // properties, name, value, condition. For two criteria the map holds keys 0 and 1,
            // each with a five-element Vector.
            Vector conditions = new Vector(5);
            conditions.add(new Boolean(isObservable));
            conditions.add(new Boolean(isPropert));
            conditions.add(cardName);
            conditions.add(cardValue);
            conditions.add(cardCondition);

            // Keyed by position, so two criteria on the same name are both kept. The search reads
            // the entries alone.
            map.put(new Integer(i), conditions);
        }

        // Code 44 runs the full search over every criterion in the map.
        requestProcessor.processRequest(new EventRequest(httpSession, "AgentId_Search", 44, map));

        return (SoapAgentNomenclatures[]) httpSession.getAttribute("search_soap_agent_nomenclatures_list");
    }

}
