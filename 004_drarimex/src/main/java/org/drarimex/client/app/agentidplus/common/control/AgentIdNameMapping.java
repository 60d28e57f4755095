/*
 * Holds the shared string and integer constants for the agent ID screens: the action-type key,
 * screen names, numeric message identifiers, session model keys and request parameter names. Code
 * that builds requests or reads replies refers to these constants, so both sides use identical
 * keys.
 */
package org.drarimex.client.app.agentidplus.common.control;

public interface AgentIdNameMapping {

    /**
     * Same value as GeneralNameMapping.ACTION_TYPE, so either constant names the same request
     * parameter.
     */
    public static final String ACTION_TYPE = "action_type";
    // Application Selected Screen Names
    public static final String AGENTID_QUICKFIND = "AgentId_QuickFind";
    public static final String AGENTID_SEARCH = "AgentId_Search";
    public static final String AGENTID_ARCHIVE = "AgentId_Archive";
    public static final String AGENTID_VIEWDETAIL = "AgentId_ViewDetail";
    // Common Screen Names
    public static final String COMMON_EXHIBIT_IFRAME = "Common_Exhibit_IFrame";

    // Message Names
    public static final int GET_SOAPAGENTRECORD = 11;
    /**
     * Message IDs are grouped by tens: 11 and 12 fetch records, 21 lists nomenclatures, 31 to 33
     * cover archive save, delete and list, and 41 to 44 cover search criteria and search results.
     */
    public static final int GET_SOAPAGENTRECORDS = 12;
    public final static int GET_SOAPAGENTNOMENCLATURES_LIST = 21;
    public final static int SAVE_ARCHIVED_SOAPAGENTRECORD = 31;
    public final static int DELETE_ARCHIVED_SOAPAGENTRECORD = 32;
    public final static int GET_ARCHIVED_SOAPAGENTNOMENCLATURES_LIST = 33;
    public final static int GET_SEARCH_CRITERIA_NAMES = 41;
    public final static int GET_SEARCH_CRITERIA_VALUES = 42;
    public final static int GET_SEARCH_CRITERIA_CONDITIONS = 43;
    public final static int GET_SEARCH_SOAPAGENTNOMENCLATURES_LIST = 44;

    // Server Model Names
    public static final String SOAP_AGENT_RECORD = "soap_agent_record";
    /**
     * Each list variant has its own key, so quick-find, search and archived results can be held
     * side by side as separate session attributes without overwriting one another.
     */
    public static final String QUICKFIND_SOAPAGENTNOMENCLATURES_LIST = "quickfind_soap_agent_nomenclatures_list";
    public static final String SEARCH_SOAPAGENTNOMENCLATURES_LIST = "search_soap_agent_nomenclatures_list";
    public static final String ARCHIVED_SOAPAGENTNOMENCLATURES_LIST = "archived_soap_agent_nomenclatures_list";
    public static final String SAVE_SOAPAGENTRECORD_RESULT = "save_soap_agent_record_result";
    public static final String DELETE_SOAPAGENTRECORD_RESULT = "delete_soap_agent_record_result";
    public final static String SEARCH_CRITERIA_NAMES = "search_criteria_names";
    public final static String SEARCH_CRITERIA_VALUES = "search_criteria_values";
    public final static String SEARCH_CRITERIA_CONDITIONS = "search_criteria_conditions";
    public final static String SEARCH_CRITERIA_LIST = "search_criteria_list";

    // Request parameter names
    public static final String NFPA704 = "nfpa704";
    /**
     * AGENT_ANYID is a key of its own, separate from each of the specific AGENT_* identifier keys
     * that follow.
     */
    public static final String AGENT_SYNONYM = "agent_synonym";
    public static final String AGENT_CAS = "agent_cas";
    public static final String AGENT_EC = "agent_ec";
    public static final String AGENT_RTECS = "agent_rtecs";
    public static final String AGENT_UN = "agent_un";
    public static final String AGENT_ANYID = "agent_anyid";
    public static final String AGENT_UNIQUE_ID = "agent_unique_id";
    public static final String ISOBSERVABLE = "is_observable";
    public static final String ISPROPERTIES = "is_properties";
    public static final String SEARCH_CRITERIA_NAME = "search_criteria_name";
    public static final String SEARCH_CRITERIA_VALUE = "search_criteria_value";
}
