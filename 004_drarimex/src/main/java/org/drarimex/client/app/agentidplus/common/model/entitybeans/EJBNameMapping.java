package org.drarimex.client.app.agentidplus.common.model.entitybeans;

/**
 * Names of the form JndiUtil.getEJBLocalHome and getEJBRemoteHome take: they append
 * "LocalHomeImpl" or "RemoteHomeImpl" and load that class from the entitybeans package. For
 * example, AGENT_TYPES with the local suffix gives
 * org.drarimex.client.app.agentidplus.common.model.entitybeans.Tr_agent_typesLocalHomeImpl. Values are
 * case-sensitive. Changing one means the matching implementation class name must change too, or
 * the lookup returns null.
 */
public interface EJBNameMapping {
    //~ Static fields/initializers -------------------------------------------------------------------
    public final static String AGENT_TYPES                 = "Tr_agent_types";
    public final static String AGENT_RECORDS               = "Tr_agent_records";
    public final static String AGENT_DECONTAMINANTS        = "Tr_decontaminants";
    public final static String AGENT_EFFECTS               = "Tr_effects";
    public final static String AGENT_EVAL_AND_TREAT        = "Tr_eval_and_treat";
    public final static String AGENT_HAZARDS               = "Tr_hazards";
    public final static String AGENT_HAZARD_CLASSES        = "Tr_hazard_classes";
    public final static String AGENT_HAZARD_DIVISIONS      = "Tr_hazard_divisions";
    public final static String AGENT_HAZARD_LABEL_TYPES    = "Tr_hazard_label_types";
    public final static String AGENT_HAZARD_LABELS         = "Tr_hazard_labels";
    public final static String AGENT_IDENTIFIERS           = "Tr_identifiers";
    public final static String AGENT_IDENTIFIER_TYPES      = "Tr_identifier_types";
    public final static String AGENT_MEDICAL_CONDITIONS    = "Tr_medical_conditions";
    public final static String AGENT_PROPERTIES            = "Tr_properties";
    public final static String AGENT_PROPERTY_NAMES        = "Tr_property_names";
    public final static String AGENT_PROTECT_EQUIP         = "Tr_protect_equip";
    public final static String AGENT_REFERENCES            = "Tr_references";
    public final static String AGENT_RESPONSES             = "Tr_responses";
    public final static String AGENT_RESPONSE_CONDITIONS   = "Tr_response_conditions";
    public final static String AGENT_SOURCES               = "Tr_sources";
    public final static String AGENT_SYMPTOMS              = "Tr_symptoms";
    public final static String AGENT_SYMPTOM_NAMES         = "Tr_symptom_names";
    public final static String AGENT_SYNONYMS              = "Tr_synonyms";
    public final static String AGENT_TOXICITY              = "Tr_toxicity";
    public final static String AGENT_UNITS                 = "Tr_units";
    public final static String SOAP_AGENT_RECORDS          = "Tr_soap_agent_records";
}
