/*
 * Declares what an internal frame must supply to offer reports, along with shared report ids and
 * report parameter names. ReportsApp checks whether the selected frame implements it and hands
 * that frame to a new ReportsIFrame, so a frame takes part in the Reports menu action just by
 * implementing these two methods. The int ids are grouped by hundreds, and the string constants
 * name report parameters.
 */
package org.drarimex.client.app.reporting;

import java.util.Collection;
import java.util.Map;

public interface CMISReportsInterface
{
    /*
     * Define the report Ids for use by a reports-capable frame
     */
    public static final int COG_ADMIN_REPORTS                               = 100;
    public static final int COG_ADMIN_OPERATOR_LIST_REPORTS                 = 101;
    public static final int COG_ADMIN_OPERATOR_DETAIL_REPORTS               = 102;
    public static final int COG_PROFILE_REPORTS                             = 103;

    /**
     * Incident ids use the tens digit to split single (21x) from multiple (22x) reports, and the
     * units digit picks working, posted, archived or map.
     */
    public static final int TIE_INCIDENT_REPORTS                            = 200;
    public static final int TIE_SINGLE_INCIDENT_REPORTS                     = 210;
    public static final int TIE_SINGLE_WORKING_INCIDENT_REPORTS             = 211;
    public static final int TIE_SINGLE_POSTED_INCIDENT_REPORTS              = 212;
    public static final int TIE_INCIDENT_MAP_REPORTS                        = 213;
    public static final int TIE_MULTIPLE_INCIDENT_REPORTS                   = 220;
    public static final int TIE_MULTIPLE_WORKING_INCIDENT_REPORTS           = 221;
    public static final int TIE_MULTIPLE_POSTED_INCIDENT_REPORTS            = 222;
    public static final int TIE_MULTIPLE_ARCHIVED_INCIDENT_REPORTS          = 223;

    /**
     * In the alerts block the tens digit runs the other way from incidents and specific needs: 41x
     * ids are multiple alert reports and 42x ids single ones, so single versus multiple cannot be
     * read from the digit alone across groups.
     */
    public static final int ALERTS_REPORTS                                  = 400;
    public static final int SINGLE_ALERT_REPORTS                            = 420;
    public static final int SINGLE_WORKING_ALERT_REPORTS                    = 421;
    public static final int SINGLE_POSTED_ALERT_REPORTS                     = 422;
    public static final int MULTIPLE_ALERTS_REPORTS                         = 410;
    public static final int MULTIPLE_WORKING_ALERTS_REPORTS                 = 411;
    public static final int MULTIPLE_POSTED_ALERTS_REPORTS                  = 412;

    /**
     * Specific needs ids follow the incident pattern, 31x single and 32x multiple, even though
     * this block appears after the 400 block in the source.
     */
    public static final int SPECIFIC_NEEDS_REPORTS                          = 300;
    public static final int SINGLE_SPECIFIC_NEEDS_REPORTS                   = 310;
    public static final int SINGLE_WORKING_SPECIFIC_NEEDS_REPORTS           = 311;
    public static final int SINGLE_SENT_SPECIFIC_NEEDS_REPORTS              = 312;
    public static final int SINGLE_INCOMING_SPECIFIC_NEEDS_REPORTS          = 313;
    public static final int MULTIPLE_SPECIFIC_NEEDS_REPORTS                 = 320;
    public static final int MULTIPLE_WORKING_SPECIFIC_NEEDS_REPORTS         = 321;
    public static final int MULTIPLE_POSTED_SPECIFIC_NEEDS_REPORTS          = 322;
    
    public static final int AGENT_INDICATOR_REPORTS                         = 500;

    //String Constants for Report Parameters
    public static final String COG_ID             = "cogId";
    public static final String INCIDENT_ID        = "incidentId";
    public static final String OPERATOR_ID        = "operatorId";
    public static final String OPERATOR_COG_ID    = "operatorCogId";
    public static final String VERSION_NUM        = "versionNum";
    public static final String INCIDENT_MAP       = "incidentMap";

    /**
     * These keys are abbreviated differently from their constant names, for example snRequestId,
     * so use the constants rather than spelling keys from the names.
     */
    public static final String SPECIFIC_NEEDS_REQUEST_ID         ="snRequestId";
    public static final String SNR_VERSION_NUM   ="snrVersionNumber";
    public static final String SNR_LINE_ITEM_VERSION_NUM   = "lineItemVersionNumber";

    /**
     * The alerts key is just id, without the type prefix the other id keys carry.
     */
    public static final String ALERTS_ID                         ="id" ;

    public static final String DELIVERY_PERSON_ID                ="deliveryPersonId";
    public static final String DELIVERY_SITE_ID                  ="deliverySiteId";

    public static final String TIMEZONE_ID                       ="timeZoneId";
    public static final String AGENT_UNIQUE_ID                      ="agent_unique_id";
    public static final String NFPA704                           ="nfpa704";
    public static final String OPERATOR_LAST_NAME = "operatorLastName";
    public static final String OPERATOR_COG_NAME = "operatorCogName";

    //Define the methods that must be implemented by a frame that can display reports.
    public Collection getReportGroups();
    /**
     * The reportId argument is one of the int ids declared above.
     */
    public Map        getReportData(int reportId);
}
