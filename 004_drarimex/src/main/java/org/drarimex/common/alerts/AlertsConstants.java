/*
 * Supplies the fixed text for the alert feature: dialog titles, labels and user messages, string
 * keys and operation names, and the SQL that reads and writes alerts. The SQL uses two table
 * families: the editable CapAlert tables keyed by id and cogId, and archived posted copies that
 * add versionNum and are reached through PostStatus and PostStatusItem rows, which decide which
 * COG sees which alert. Statements use positional ? parameters, bound in the order they appear in
 * the text. Most members are instance fields read through the one object getInstance returns; a
 * few are static. Functions such as TO_TIMESTAMP_TZ, existsNode and MDSYS.SDO_GEOMETRY tie the
 * statements to Oracle.
 */
package org.drarimex.common.alerts;

/**
 * The constructor is private, so getInstance is the only way to get an object; nearly every
 * constant is a non-static final field, so reading one means calling getInstance first, while the
 * few static ones can be read as AlertsConstants.NAME.
 */
public final class AlertsConstants {
    // timeout for messages
    public final int MESSAGE_TIMEOUT = 15000;
    // timeout for messages requiring user intervention
    public final int SAVE_TIMEOUT = 60000;
    /**
     * Like the two timeouts above it, this is a bare value with no logic attached; the timeouts
     * are plain ints, SAVE_TIMEOUT at 60000 being four times MESSAGE_TIMEOUT at 15000, and the
     * class gives them no unit.
     */
    public final String HELP_ID = "AlertsList";

    /**
     * The file name and the three values after it are plain strings; only their exact text matters
     * here, since whatever reads the configuration compares against it.
     */
    public final String CONFIG_FILE_NAME = "AlertsConfig.xml";
    public final String CONFIG_FILE_VALUE = "cache";
    public final String CONFIG_FILE_ALL = "ALL";
    public final String CONFIG_FILE_SINGLE = "SINGLE";

    /**
     * Both ids are final fields set from literals, so Java treats them as constants and pastes 6
     * and 0 into SQL_GET_NEXT_VERSION as text; a PostStatus row written with other parent-app
     * values is not counted when the next version is computed.
     */
    public final long DB_PARENT_APPLICATION_ID = 6;
    public final long DB_PARENT_APPLICATION_COG_SOURCE_ID = 0;
    public final String DB_CAP_ALERT_ARC_TABLE_NAME = "CAPALERTARC";

    /**
     * Title strings; a change here changes only displayed text, with no effect on the SQL or the
     * keys below.
     */
    public final String TTL_ALERTS_LIST = "Alerts List";
    public final String TTL_ALERT_DTL = "Alert";
    public final String TTL_ALERT_DTL_OPTIONAL = "Optional Alert Information";
    public final String TTL_ALERTS_ATTACHMENTS = "Alerts Attachments";
    public final String TTL_INCOMPLETE_ENTRIES = "Incomplete Entries";
    public final String TTL_POST = "Post Alert";
    public final String TTL_DELETE = "Delete Alert";
    public final String TTL_POST_ERROR = "Post Error";
    public final String TTL_POST_SUCCESS = "Post Successful";
    public final String TTL_SAVE_ERROR = "Save Error";
    public final String TTL_SAVE_SUCCESS = "Save Successful";
    public final String TTL_ATTACHMENT_ERROR = "Attachment Error";
    public final String TTL_SAVE_ALERT_VERIFY = "Save Alert?";
    public final String TTL_NO_ALERT_SELECTED = "No Alert Selected";
    public final String TTL_ALERT_ERROR = "Alert Error";
    public final String TTL_POSTED_TO = "Posted To";
    public final String TTL_COG_NAME = "COG Name";
    public final String TTL_SAVE_COPY_SUCCESS = "Save Copy Successful";
    public final String TTL_SAVE_CHANGES = "Save Changes?";

    /**
     * Column and field label strings, independent of the SQL column names they sit beside.
     */
    public final String LBL_NUMBER = "Number";
    public final String LBL_TYPE = "Type";
    public final String LBL_SEVERITY = "Severity";
    public final String LBL_NAME = "Name";
    public final String LBL_CREATION_DATE = "Creation Date/Time";
    public final String LBL_POSTED_DATE = "Posted Date";
    public final String LBL_ORIGINATING_COG = "Originating COG";
    public final String LBL_DESCRIPTION = "Description";
    public final String LBL_VERSION = "Version";
    public final String LBL_ID = "ID";
    public final String LBL_COG = "COG";
    public final String LBL_POSTED_DATE_TIME = "Posted Date/Time";

    /**
     * Keys are compared as plain strings, so the code that puts an entry and the code that reads
     * it must use the same constant; every key value in this class is distinct, so no two keys
     * collide.
     */
    public final String KEY_OP_TYPE = "operationType";
    public final String KEY_ID = "id";
    public final String KEY_COG_ID = "cogId";
    public final String KEY_VERSION_NUM = "versionNum";
    public final String KEY_ALERT = "alert";
    public final String KEY_ALERTINFO = "alertInfo";
    public final String KEY_ATTACHMENT = "attachment";
    public final String KEY_COMMENTS = "comments";
    public final String KEY_OPERATOR_ID = "operatorId";
    public final String KEY_ACTIVATION_LEVEL = "activationLevel";
    public final String KEY_DATE_TYPE = "dateType";
    // CAP Posted Alert Operation specific keys
    public final String KEY_CAP_MESSAGEID = "capMessageID";
    public final String KEY_CAP_SINCE_DATE = "capSinceDate";
    public final String KEY_CAP_UNTIL_DATE = "capUntilDate";
    public final String KEY_CAP_XPATH = "capXPath";
    public final String KEY_CAP_SEARCH_TERMS = "capSearchTerms";
    public final String KEY_CAP_MAIL_LIST = "capMailList";
    public final String KEY_CAP_ALERT = "capAlert";
    /**
     * The Java name and the text differ; any lookup uses the text capObjectify, so that is the
     * value a peer must send.
     */
    public final String KEY_RETURN_CAP_OBJECTS = "capObjectify";

    // available operations
    public final String OP_FETCH_ALERTS_LIST = "fetchAlertsList";
    public final String OP_FETCH_ALERT_DTL = "fetchAlert";
    /**
     * From here down to COG_TYPE the constants are static, so they can be read without
     * getInstance; the instance constants around them cannot.
     */
    public static final String OP_FETCH_ALERT_URGENCIES = "fetchAlertUrgencies";
    public static final String OP_FETCH_ALERT_SEVERITIES = "fetchAlertSeverities";
    public static final String OP_FETCH_ALERT_CERTAINTIES = "fetchAlertCertainties";
    public static final String OP_FETCH_ALERT_CATEGORIES = "fetchAlertCategories";
    public static final String OP_FETCH_ALERT_RESPONSETYPES = "fetchAlertResponseTypes";
    public static final String OP_FETCH_ALERT_STATUSES = "fetchAlertStatuses";
    public static final String OP_FETCH_ALERT_SCOPES = "fetchAlertScopes";
    public static final String OP_FETCH_ALERT_TYPES = "fetchAlertTypes";
    /**
     * DATE_TYPE_SENT carries the same text as the sentDate column of the alert tables, and
     * DATE_TYPE_POSTED names the other choice of date for the same key.
     */
    public static final String DATE_TYPE_POSTED = "postedDate";
    public static final String DATE_TYPE_SENT = "sentDate";
    /**
     * These two carry the text of the PostStatusItem columns postedToCogId and postrecordCogId
     * (Oracle ignores case in unquoted names), the columns the visibility filters below test.
     */
    public static final String POSTED_TO_COG= "postedToCogId";
    public static final String POSTED_BY_COG = "postrecordCogId";
    public static final String COG_TYPE = "COGtype";
    public final String OP_SAVE_ALERT = "saveAlert";
    public final String OP_POST_ALERT = "postAlert";
    public final String OP_DELETE_ALERT = "deleteAlert";
    public final String OP_DELETE_ALERTINFO = "deleteAlertInfo";
    public final String OP_SYNC_LOCAL_TO_REMOTE = "syncLocalToRemote";
    public final String OP_FETCH_ATTACHMENT_INFO = "fetchAttachInfo";
    public final String OP_FETCH_COG_NAME = "fetchCogName";
    public final String OP_SET_POSTED_ALERT_ACTIVATION = "setPostedAlertActivation";
    public final String OP_FETCH_POSTED_TO_COGS = "fetchPostedToCogs";
    // CAP Posted Alert specific Operations:
    public final String OP_FETCH_CAP_BY_ID = "fetchCapById";
    public final String OP_FETCH_CAPS_BY_DATE = "fetchCapByDate";
    /**
     * The 1_1 suffix is part of the text, so fetchCapByDate and fetchCapByDate1_1 are two distinct
     * operation names; the same holds for postCap and postCap1_1.
     */
    public final String OP_FETCH_CAPS_BY_DATE1_1 = "fetchCapByDate1_1";
    public final String OP_FETCH_CAPS_BY_XPATH = "fetchCapByXPath";
    public final String OP_FETCH_CAPS_BY_SEARCH = "fetchCapBySearch";
    public final String OP_POST_CAP = "postCap";
    public final String OP_POST_CAP1_1 = "postCap1_1";
    public final String OP_PING_SERVER_TIME = "pingServerTime";
    public final String OP_FETCH_CAP_BY_ID_NO_SENDER = "fetchCapByIdNoSender";
    
    /**
     * Message texts for validation and result dialogs; each is a whole sentence ready for display,
     * including its closing punctuation.
     */
    public final String MSG_USE_OF_SPACE_IN_IDENTIFIER = "Identifier may not contain spaces.  Please correct this.";
    /**
     * The three characters named here carry markup meaning in XML, which the CAP statements below
     * store in the capXML column.
     */
    public final String MSG_USE_OF_RESTRICTED_CHARACTERS = "One or more fields contain the restricted characters <, >, or &.  Please correct this.";
    public final String MSG_INCOMPLETE_ENTRIES = "Required fields must be populated to save or post.";
    public final String MSG_POST_ERROR = "Unable to Post alert.";
    public final String MSG_POST_ATTACH_ERROR = "Unable to post attachments.  Would you like to post the alert without the attachment?";
    public final String MSG_POST_SUCCESS = "Alert successfully posted.";
    public final String MSG_SAVE_ERROR = "Unable to save alert.";
    public final String MSG_SAVE_SUCCESS = "Save successful.";
    public final String MSG_USER_SAVE = "Would you like to save this alert?";
    public final String MSG_NOT_COG_MEMBER = "You must be a member of the originating COG to modify this Alert.";
    public final String MSG_NO_POST_OFFLINE = "Post is not available in offline mode.";
    public final String MSG_CANNOT_POST = "This alert may not be posted.";
    public final String MSG_CANNOT_DELETE_POSTED = "Cannot delete a posted alert.";
    public final String MSG_NO_ALERT_SELECTED = "You have not selected an Alert from the list.";
    public final String MSG_ALERT_OPEN_ERROR = "There was an error opening this alert.";

    /**
     * Status texts; MSG_READY and MSG_NO_DATA are short status-line strings rather than dialog
     * sentences.
     */
    public final String MSG_RETRIEVING_ALERTS_LIST = "Retrieving alerts list... please wait.";
    public final String MSG_READY = "Ready";
    public final String MSG_NO_DATA = "No data retrieved!";
    public final String MSG_SAVE_COPY_SUCCESS = "Save Copy Successful.";
    public final String MSG_USER_SAVE_COPY = "This alert has been modified. Changes must be saved before a copy can be made. Save now?";


    // *****
    // SELECT statements
    //
    // select the working alerts
    public final String SQL_WORKING_ALERTS =
    	"SELECT " +
    		"distinct " + // the left join on Appmetadata can repeat rows
    		"CapAlert.id ,  " +  // client id
    		"CapAlert.cogId ,  " +  // COG id
    		"CmisOperationsGroup.name ,  " +    // COG name
    		"CapAlert.identifier ,  " +  // identifier
    		"CapAlert.sender ,  " +  // sender
    		"CapAlert.sentDate ,  " +  // sent date
    		"CapAlert.capAlertStatusId , " + // status id
    		"CapAlertStatus.name , " + // status name
    		"CapAlert.capAlertScopeId ,  " + // scope id
    		"CapAlertScope.name ,  " + // scope name
    		"CapAlert.capAlertTypeId ,  " + // type id
    		"CapAlertType.name ,  " + // type name
    		"A.value, " +
    		"CapAlert.event, " +
    		"CapAlert.name, " +
    		"CapAlert.isnwem " +
    	"FROM CapAlert LEFT JOIN Appmetadata A on " +
    			"(CapAlert.id = A.parentrecordid and  CapAlert.cogId = A.parentcogid AND A.appmetadatatypeid = 0), " +
    			"CapAlertStatus,  " +
    			"CapAlertScope, " +
    			"CapAlertType,  " +
    			"CmisOperationsGroup  " +
    	"WHERE CapAlert.cogId = CMISOperationsGroup.id  " +
    		"AND CapAlert.cogId = ? " +
    		"AND  CapAlert.capAlertStatusId = CapAlertStatus.id " +
    		"AND  CapAlert.capAlertScopeId = CapAlertScope.id " +
    		"AND  CapAlert.capAlertTypeId = CapAlertType.id  " +
    		"AND (CapAlert.expiresDate > ? " +
    			"OR CapAlert.expiresDate is null ) " +
    	"ORDER BY SENTDATE DESC";

    // select the working alert_info list for a specific alert_id
    public final String SQL_WORKING_ALERTS_ALERTINFO =
    	"select " +
    	"CapAlertInfo.ID, " +
    	"CapAlertInfo.COGID, " +
    	"CapAlertInfo.CAPALERTID,  " +
    	"CapAlertInfo.EVENT,  " +
    	"CapAlertInfo.CAPALERTURGENCYID,  " +
    	"CapAlertUrgency.Name , " +
    	"CAPALERTSEVERITYID,  " +
    	"CapAlertSeverity.name, " +
    	"CAPALERTCERTAINTYID,  " +
    	"CapAlertCertainty.name, " +
    	"CapAlertInfo.CATEGORY,  " +
    	"CapAlertInfo.LANGUAGE,  " +
    	"CapAlertInfo.AUDIENCE,  " +
    	"CapAlertInfo.EVENTCODE,  " +
    	"CapAlertInfo.EFFECTIVEDATE,  " +
    	"CapAlertInfo.ONSETDATE,  " +
    	"CapAlertInfo.EXPIRESDATE,  " +
    	"CapAlertInfo.SENDERNAME,  " +
    	"CapAlertInfo.HEADLINE,  " +
    	"CapAlertInfo.DESCRIPTION,  " +
    	"CapAlertInfo.INSTRUCTION,  " +
    	"CapAlertInfo.WEBLINK,  " +
    	"CapAlertInfo.CONTACT,  " +
    	"CapAlertInfo.PARAMETER, " +
    	"CapAlertInfo.DURATION, " +
    	"CapAlertInfo.GEOCODE " +

        "FROM CapAlertInfo, CAPAlertSeverity, CAPAlertUrgency, CapAlertCertainty " +
        "where  CapAlertSeverity.id = CapAlertInfo.CapAlertSeverityId "+
        "and CapAlertUrgency.id = CapAlertInfo.CapAlertUrgencyId "+
        "and CapAlertCertainty.id = CapAlertInfo.CapAlertCertaintyId "+
    	"AND CAPALERTID = ? " +
    	"and COGID = ? " +
    	"ORDER BY CAPALERTINFO.EFFECTIVEDATE ASC";

    // select the posted alert_info list for a specific alert_id
    public final String SQL_POSTED_ALERTS_ALERTINFO =
    	"SELECT  " +
    	"CapAlertInfoArc.id, " +
    	"CapAlertInfoArc.cogid, " +
    	"CapAlertInfoArc.CapAlertId, " +
    	"CapAlertInfoArc.event, " +
    	"CapAlertInfoArc.capAlertUrgencyId, " +
    	"CapAlertInfoArc.capAlertUrgencyName, " +
    	"CapAlertInfoArc.capAlertSeverityId, " +
    	"CapAlertInfoArc.capAlertSeverityName, " +
    	"CapAlertInfoArc.capAlertCertaintyId, " +
    	"CapAlertInfoArc.capAlertCertaintyName, " +
    	"CapAlertInfoArc.category, " +
    	"CapAlertInfoArc.language, " +
    	"CapAlertInfoArc.audience, " +
    	"CapAlertInfoArc.eventCode, " +
    	"CapAlertInfoArc.effectiveDate, " +
    	"CapAlertInfoArc.onsetDate, " +
    	"CapAlertInfoArc.expiresDate, " +
    	"CapAlertInfoArc.senderName, " +
    	"CapAlertInfoArc.headline, " +
    	"CapAlertInfoArc.description, " +
    	"CapAlertInfoArc.instruction, " +
    	"CapAlertInfoArc.webLink, " +
    	"CapAlertInfoArc.contact, " +
    	"CapAlertInfoArc.parameter, " +
    	"CapAlertInfoArc.DURATION, " +
    	"CapAlertInfoArc.GEOCODE " +
        "FROM CapAlertInfoArc " +
    	"WHERE CapAlertInfoArc.capAlertId = ? " +
    	"AND CapAlertInfoArc.versionNum = ?" +
    	"ORDER BY CAPALERTINFOARC.EFFECTIVEDATE ASC";

    // select the alerts posted to a COG
    public final String SQL_POSTED_TO_ALERTS =
    	"SELECT DISTINCT " +
    		"DmisCapAlertArc.id, " +   // client id
    		"DmisCapAlertArc.cogId, " +   // COG id
    		"DmisCapAlertArc.versionNum, " +  // version
    		"CmisOperationsGroup.name, " +   // COG name
    		"DmisCapAlertArc.identifier, " + // identifier
    		"DmisCapAlertArc.sender, " + // sender
    		"DmisCapAlertArc.sentDate, " + // sent date
    		"DmisCapAlertArc.capAlertStatusId, " + // status id
    		"DmisCapAlertArc.capAlertStatusName, " + // status name
    		"DmisCapAlertArc.capAlertScopeId, " + // scope id
    		"DmisCapAlertArc.capAlertScopeName, " + // scope name
    		"DmisCapAlertArc.capAlertTypeId, " + // type id
    		"DmisCapAlertArc.capAlertTypeName, " + // type name
    		"A.value, " +
    		"DmisCapalertarc.event, " +
        	"DmisCapAlertArc.name, " +
        	"DmisCapAlertArc.isnwem, " +
        	"DmisCapAlertArc.receivedDate " +
    	"FROM DmisCapAlertArc LEFT JOIN Appmetadataarc A on " +
    			"(DmisCapAlertArc.id = A.parentrecordid and DmisCapAlertArc.cogId = A.parentcogid AND DmisCapAlertArc.versionNum = A.parentversionnum AND A.appmetadatatypeid = 0), " +
    			"PostStatus, " +
    			"PostStatusItem, " +
    			"CmisOperationsGroup " +
    	"WHERE DmisCapAlertArc.cogId = CmisOperationsGroup.id " +
    		"AND DmisCapAlertArc.id = PostStatus.postRecordId " +
    		"AND DmisCapAlertArc.cogId = PostStatus.postRecordCogId " +
    		"AND DmisCapAlertArc.versionNum = PostStatus.postRecordVersionNum " +
            "AND PostStatus.postRecordId = PostStatusItem.postRecordId " +
        	"AND PostStatus.postRecordCogId = PostStatusItem.postRecordCogId " +
        	"AND PostStatus.postRecordVersionNum = PostStatusItem.postRecordVersionNum " +
        	"AND (PostStatusItem.postedToCogId = ? " +
        	"OR (PostStatusItem.postedToCogId = 0 AND PostStatus.postRecordCogId != ?))" +
        	"AND (DmisCapAlertArc.expiresDate > ? " +
    			"OR DmisCapAlertArc.expiresDate IS null) " +
    		"AND DmisCapAlertArc.cogId <> ? " +
    	"ORDER BY DmisCapAlertArc.sentDate DESC";

    // select the alerts posted by a COG
    public final String SQL_POSTED_BY_ALERTS =
    	"SELECT DISTINCT " +
    		"DmisCapAlertArc.id, " +   // client id
    		"DmisCapAlertArc.cogId, " +   // COG id
    		"DmisCapAlertArc.versionNum, " +  // version
    		"CmisOperationsGroup.name, " +   // COG name
    		"DmisCapAlertArc.identifier, " + // identifier
    		"DmisCapAlertArc.sender, " + // sender
    		"DmisCapAlertArc.sentDate, " + // sent date
    		"DmisCapAlertArc.capAlertStatusId, " + // status id
    		"DmisCapAlertArc.capAlertStatusName, " + // status name
    		"DmisCapAlertArc.capAlertScopeId, " + // scope id
    		"DmisCapAlertArc.capAlertScopeName, " + // scope name
    		"DmisCapAlertArc.capAlertTypeId, " + // type id
    		"DmisCapAlertArc.capAlertTypeName, " + // type name
       		"A.value, " +
       		 "DmisCapalertarc.event, " +
            "DmisCapAlertArc.name, " +
            "DmisCapAlertArc.isnwem, " +
            "DMISCapAlertArc.receivedDate " +
    	"FROM DmisCapAlertArc LEFT JOIN Appmetadataarc A on " +
				"(DmisCapAlertArc.id = A.parentrecordid and DmisCapAlertArc.cogId = A.parentcogid AND DmisCapAlertArc.versionNum = A.parentversionnum AND A.appmetadatatypeid = 0), " +
                "PostStatus, " +
                "PostStatusItem, " +
                "CmisOperationsGroup " +
    	"WHERE DmisCapAlertArc.cogId = CmisOperationsGroup.id " +
                "AND DmisCapAlertArc.id = PostStatus.postRecordId " +
                "AND DmisCapAlertArc.cogId = PostStatus.postRecordCogId " +
                "AND DmisCapAlertArc.versionNum = PostStatus.postRecordVersionNum " +
                "AND PostStatus.postRecordId = PostStatusItem.postRecordId " +
        		"AND PostStatus.postRecordCogId = PostStatusItem.postRecordCogId " +
        		"AND PostStatus.postRecordVersionNum = PostStatusItem.postRecordVersionNum " +
        		"AND PostStatus.postRecordCogId = ? " +
                "AND (DmisCapAlertArc.expiresDate > ? " +
    			"OR DmisCapAlertArc.expiresDate IS null) " +
    	"ORDER BY DmisCapAlertArc.sentDate DESC";

    /**
     * Parameters are the alert id, then cogId. The left join on Appmetadata keeps the alert when
     * no type 0 metadata row exists, giving null for A.value, while the lookup joins are inner, so
     * an alert whose status, scope or type id matches no lookup row returns nothing. The trailing
     * null makes 22 columns, so column 22 lines up with receivedDate in SQL_POSTED_ALERT_DTL and
     * both results can be read by the same positions; column 1 is the COG name, column 20 the
     * alert's own name.
     */
    public final String SQL_WORKING_ALERT_DTL =
        "SELECT " +
            "CmisOperationsGroup.name, " +     // COG name
            "CapAlert.identifier, " +  // identifier
            "CapAlert.sender, " +  // sender
            "CapAlert.sentDate, " +  // sent date
            "CapAlert.capAlertStatusId, " + // status id
            "CapAlertStatus.name, " + // status name
            "CapAlert.capAlertScopeId, " + // scope id
            "CapAlertScope.name, " + // scope name
            "CapAlert.capAlertTypeId, " + // type id
            "CapAlertType.name, " + // type name
            "CapAlert.password, " + // password
            "CapAlert.source, " + // source
            "CapAlert.restriction, " +  // restriction
            "CapAlert.addresses, " + // addresses
            "CapAlert.codes, " + // codes
            "CapAlert.note, " + // note
            "CapAlert.referenceIds, " + // ref ids
            "CapAlert.incidents, " +   // incidents
    		"A.value, " +
    		"CapAlert.name, " +
    		"CapAlert.isnwem, " +
    		"null " +
        "FROM CapAlert LEFT JOIN Appmetadata A on " +
        	"(CapAlert.id = A.parentrecordid and CapAlert.cogId = A.parentcogid AND A.appmetadatatypeid = 0),  " +
            "CapAlertStatus, " +
            "CapAlertScope, " +
            "CapAlertType, " +
            "CmisOperationsGroup " +
        "WHERE CapAlert.cogId = CMISOperationsGroup.id " +
            "AND CapAlert.id = ? " +
            "AND CapAlert.cogId = ? " +
            "AND CapAlert.capAlertStatusId = CapAlertStatus.id " +
            "AND CapAlert.capAlertScopeId = CapAlertScope.id " +
            "AND CapAlert.capAlertTypeId = CapAlertType.id";

            
    /**
     * Parameters are id, cogId and versionNum, so each call picks exactly one archived version.
     * Status, scope and type names are read from columns stored on the archive row instead of
     * joined lookup tables, so they give the names saved with that version. Appmetadataarc is
     * matched on versionNum as well, keeping metadata of other versions out of the row.
     */
    public final String SQL_POSTED_ALERT_DTL =
    	"SELECT " +
    		"CmisOperationsGroup.name, " +     // COG name
    		"DmisCapAlertArc.identifier, " +  // identifier
    		"DmisCapAlertArc.sender, " +  // sender
    		"DmisCapAlertArc.sentDate, " +  // sent date
    		"DmisCapAlertArc.capAlertStatusId, " + // status id
    		"DmisCapAlertArc.capAlertStatusName, " + // status name
    		"DmisCapAlertArc.capAlertScopeId, " + // scope id
    		"DmisCapAlertArc.capAlertScopeName, " + // scope name
    		"DmisCapAlertArc.capAlertTypeId, " + // type id
    		"DmisCapAlertArc.capAlertTypeName, " + // type name
    		"DmisCapAlertArc.password, " + // password
    		"DmisCapAlertArc.source, " + // source
    		"DmisCapAlertArc.restriction, " +  // restriction
    		"DmisCapAlertArc.addresses, " + // addresses
    		"DmisCapAlertArc.codes, " + // codes
    		"DmisCapAlertArc.note, " + // note
    		"DmisCapAlertArc.referenceIds, " + // ref ids
    		"DmisCapAlertArc.incidents, " + // incidents
    		"A.value, " +
    		"DmisCapAlertArc.name, " +
    		"DmisCapAlertArc.isnwem, " +
    		"DMISCapAlertArc.receivedDate " +
    	"FROM DmisCapAlertArc LEFT JOIN Appmetadataarc A on " +
			"(DmisCapAlertArc.id = A.parentrecordid and DmisCapAlertArc.cogId = A.parentcogid AND DmisCapAlertArc.versionNum = A.parentversionnum AND A.appmetadatatypeid = 0), " +
    		"CmisOperationsGroup " +
    	"WHERE DmisCapAlertArc.cogId = CMISOperationsGroup.id AND  " +
			"DmisCapAlertArc.id = ? " +
    		"AND DmisCapAlertArc.cogId = ? " +
    		"AND DmisCapAlertArc.versionNum = ?";

    /**
     * Parameters are the info id, then cogId; rows sort by description. Columns id, description,
     * uri, mimeType, fileSize, digest and derefURI come in the same order as in
     * SQL_POSTED_ALERT_RESOURCES, so one reader can walk either result.
     */
    public final String SQL_WORKING_ALERT_RESOURCES =
       	"SELECT " +
        	"id, " +
       		"description, " +
       		"uri, " +
       		"mimeType, " +
       		"fileSize, " +
       		"digest, " +
       		"derefURI " +
       		"FROM CapAlertResource " +
       		"WHERE capAlertInfoId = ? " +
       		"AND cogId = ? " +
       		"order by description";

    /**
     * Adds versionNum as the third parameter; without it every archived version of the info block
     * would come back mixed together.
     */
    public final String SQL_POSTED_ALERT_RESOURCES =
	       	"SELECT " +
	    		"id, " +
	       		"description, " +
	       		"uri, " +
	       		"mimeType, " +
	       		"fileSize, " +
	       		"digest, " +
	       		"derefURI " +
	       		"FROM CapAlertResourceArc " +
	       		"WHERE capAlertInfoId = ? " +
	       		"AND cogId = ? " +
	       		"AND versionNum = ? " +
	       		"order by description";

    /**
     * Areas of one info block, parameters info id then cogId, sorted by description; geocode,
     * ceiling and altitude come back in that order after id and description.
     */
    public final String SQL_WORKING_ALERT_AREAS =
	       	"SELECT " +
	    		"id, " +
	       		"description, " +
	       		"geocode, " +
	       		"ceiling, " +
	       		"altitude " +
	       		"FROM CapAlertArea " +
	       		"WHERE capAlertInfoId = ? " +
	       		"and cogId = ? " +
	       		"order by description";

	/**
	 * Same columns and order as the working form, with versionNum as a third parameter selecting
	 * one archived version.
	 */
	public final String SQL_POSTED_ALERT_AREAS =
	       	"SELECT " +
	       		"id, " +
	       		"description, " +
	       		"geocode, " +
	       		"ceiling, " +
	       		"altitude " +
	       		"FROM CapAlertAreaArc " +
	       		"WHERE capAlertInfoId = ? " +
	       		"and cogId = ? " +
	       		"AND versionNum = ? " +
	       		"order by description";

    /**
     * Parameters are id, cogId and versionNum. One name comes back for each PostStatusItem row of
     * that version, sorted by name; an item whose postedToCogId matches no CmisOperationsGroup id
     * is dropped by the inner join.
     */
    public final String SQL_POSTED_TO_COGS =
        "SELECT CmisOperationsGroup.name " +
            "FROM DmisCapAlertArc, " +
            "PostStatusItem, " +
            "CmisOperationsGroup " +
            "WHERE DmisCapAlertArc.id = PostStatusItem.postRecordId " +
            "AND DmisCapAlertArc.cogId = PostStatusItem.postRecordCogId " +
            "AND DmisCapAlertArc.versionNum = PostStatusItem.postRecordVersionNum " +
            "AND PostStatusItem.postedToCogId = CmisOperationsGroup.id " +
            "AND DmisCapAlertArc.id = ? " +
            "AND DmisCapAlertArc.cogId = ? " +
            "AND DmisCapAlertArc.versionNum = ? " +
            "ORDER BY CmisOperationsGroup.name";

    /**
     * Parameters are the new flag value, then id, cogId and versionNum, so one statement changes
     * the flag on a single archived version.
     */
    public final String SQL_POSTED_ALERT_ACTIVATION =
        "UPDATE AlertArc SET ActivePostFlag = ? " +
            "WHERE id = ? " +
            "AND cogId = ? " +
            "AND versionNum = ?";

    /**
     * One parameter, the info id; the fifth and sixth columns hold the category id and the
     * category name as stored on the row.
     */
    public final String SQL_CAPALERT_INFO_SELECTED_CATEGORIES =
        "SELECT CapAlertInfoCategory.id, CapAlertInfoCategory.capalertid, " +
        "CapAlertInfoCategory.capalertinfoid, CapAlertInfoCategory.cogid, " +
        "CapAlertInfoCategory.CAPALERTCATEGORYID, CapAlertInfoCategory.CAPALERTCATEGORYNAME " +
        " FROM CapAlertInfoCategory " +
        "WHERE CapAlertInfoCategory.CapAlertInfoId = ? ";

    /**
     * Second parameter versionnum narrows the rows to one archived version of the info block.
     */
    public final String SQL_CAPALERT_INFO_ARC_SELECTED_CATEGORIES =
        "SELECT CapAlertInfoCategoryArc.id, CapAlertInfoCategoryArc.capalertid, " +
        "CapAlertInfoCategoryArc.capalertinfoid, CapAlertInfoCategoryArc.cogid, " +
        "CapAlertInfoCategoryArc.CAPALERTCATEGORYID, CapAlertInfoCategoryArc.CAPALERTCATEGORYNAME " +
        " FROM CapAlertInfoCategoryARC " +
        "WHERE CapAlertInfoCategoryARC.CapAlertInfoId = ? " +
        "and CapalertInfoCategoryARC.versionnum = ?";

    /**
     * Same shape as the category query: one parameter, the info id, with the response type id and
     * name as columns five and six.
     */
    public final String SQL_CAPALERT_INFO_SELECTED_RESPONSETYPES =
        "SELECT CapAlertInfoResponseType.id, CapAlertInfoResponseType.capalertid, " +
        "CapAlertInfoResponseType.capalertinfoid, CapAlertInfoResponseType.cogid, " +
        "CapAlertInfoResponseType.CAPALERTRESPTYPEID, CapAlertInfoResponseType.CAPALERTRESPTYPENAME " +
        " FROM CapAlertInfoResponseType " +
        "WHERE CapAlertInfoResponseType.CapAlertInfoId = ? ";

    /**
     * Second parameter versionnum narrows to one archived version.
     */
    public final String SQL_CAPALERT_INFO_ARC_SELECTED_RESPONSETYPES =
        "SELECT CapAlertInfoResponseTypeArc.id, CapAlertInfoResponseTypeArc.capalertid, " +
        "CapAlertInfoResponseTypeArc.capalertinfoid, CapAlertInfoResponseTypeArc.cogid, " +
        "CapAlertInfoResponseTypeArc.CAPALERTRESPTYPEID, CapAlertInfoResponseTypeArc.CAPALERTRESPTYPENAME " +
        " FROM CapAlertInfoResponseTypeARC " +
        "WHERE CapAlertInfoResponseTypeARC.CapAlertInfoId = ? " +
        "and CapalertInfoResponseTypeARC.versionnum = ?";

    /**
     * Keyed by the info id alone, unlike SQL_DELETE_ALERT_INFO_CATEGORIES, which also requires a
     * matching cogId.
     */
    public final String SQL_DELETE_CAPALERT_INFO_SELECTED_CATEGORIES =
        "DELETE FROM CapAlertInfoCategory where CapAlertInfoCategory.CapAlertInfoId = ?";

    /**
     * Removes archived categories of an info block across all versions, since versionnum is not in
     * the condition.
     */
    public final String SQL_DELETE_CAPALERT_INFO_ARC_SELECTED_CATEGORIES =
        "DELETE FROM CapAlertInfoCategoryARC where CapAlertInfoCategoryARC.CapAlertInfoId = ?";

    /**
     * Keyed by the info id alone; SQL_DELETE_ALERT_INFO_RESPONSETYPE is the form that also matches
     * cogId.
     */
    public final String SQL_DELETE_CAPALERT_INFO_SELECTED_RESPONSETYPES =
        "DELETE FROM CapAlertInfoResponseType where CapAlertInfoResponseType.CapAlertInfoId = ?";

    /**
     * No versionnum in the condition, so every archived version of the block loses its response
     * types.
     */
    public final String SQL_DELETE_CAPALERT_INFO_ARC_SELECTED_RESPONSETYPES =
        "DELETE FROM CapAlertInfoResponseTypeARC where CapAlertInfoResponseTypeARC.CapAlertInfoId = ?";

    /**
     * Handling codes hang off the alert, not an info block: parameters are the alert id, then
     * cogId.
     */
    public final String SQL_CAPALERT_HANDLING_CODES =
        "SELECT id, CODE FROM CAPALERTHANDLINGCODE WHERE CAPALERTID = ? AND COGID = ?";

    /**
     * Third parameter VERSIONNUM selects the handling codes of one archived version.
     */
    public final String SQL_CAPALERT_HANDLING_CODES_ARC =
        "SELECT id, CODE FROM CAPALERTHANDLINGCODEARC WHERE CAPALERTID = ? AND COGID = ? AND VERSIONNUM=?";

    /**
     * Parameters in order: alert id, info id, cogId; each row gives id, event code and event name.
     */
    public final String SQL_CAPALERT_INFO_TARGETING_CODES =
        "SELECT id, EVENTCODE, EVENTNAME FROM CAPALERTINFOTARGETINGCODE WHERE CAPALERTID = ? AND CAPALERTINFOID = ?  AND COGID = ?";

    /**
     * Same as the working form with VERSIONNUM as a fourth parameter.
     */
    public final String SQL_CAPALERT_INFO_TARGETING_CODES_ARC =
        "SELECT id, EVENTCODE, EVENTNAME FROM CAPALERTINFOTARGETINGCODEARC WHERE CAPALERTID = ? AND CAPALERTINFOID = ? AND COGID = ? AND VERSIONNUM=?";
    
    /**
     * Four parameters: the caller's COG id twice, a timestamp string, then a CAP version for
     * dca.capversion. A row qualifies when its status item was posted to or by the caller, or to
     * or by GLOBAL_COG_ID (0); for caller 12 that means postedToCogId or postrecordCogId equal to
     * 12 or 0. The timestamp text must match 'YYYY-MM-DD HH24:MI:SSTZR', a zone region written
     * straight after the seconds, and the bound is inclusive. DISTINCT folds the repeats caused by
     * several status items per alert; rows sort by alert, version, then sent date.
     */
    public final String SQL_GET_TARGETING_CODES_BY_DATE =
    "select distinct c.CAPALERTID, c.CAPALERTINFOID, c.COGID, c.VERSIONNUM, c.EVENTCODE, c.EVENTNAME, " +
    "dca.sentdate from CAPALERTINFOTARGETINGCODEARC c, POSTSTATUSITEM psi, POSTSTATUS ps, DMISCAPALERTARC dca " +
    "WHERE (psi.postedToCogId = ? OR psi.postrecordCogId = ? OR psi.postedToCogId = " + AlertsConstants.GLOBAL_COG_ID + " "+ 
    "OR psi.postrecordCogId = " + AlertsConstants.GLOBAL_COG_ID + ") " +
    "AND psi.postRecordId = c.capalertid AND ps.postrecordid = psi.postrecordid AND " +
    "TO_TIMESTAMP_TZ(?,'YYYY-MM-DD HH24:MI:SSTZR') <= dca.sentdate " +
    "AND dca.id = c.capalertid " +
    "AND dca.versionnum = c.versionnum " +
    "AND ps.postrecordversionnum = c.versionnum and dca.capversion = ? " +
    "ORDER BY c.capalertid, c.versionnum, dca.sentdate";
    
    /**
     * Takes the same four parameters and the same filter as SQL_GET_TARGETING_CODES_BY_DATE,
     * returning code value and name from the archived parameter table in the same sort order.
     */
    public final String SQL_GET_PARAMETER_BY_DATE =
    "select distinct c.CAPALERTID, c.CAPALERTINFOID, c.COGID, c.VERSIONNUM, c.CODEVALUE, c.CODENAME, " +
    "dca.sentdate from CAPALERTINFOPARAMETERARC c, POSTSTATUSITEM psi, POSTSTATUS ps, DMISCAPALERTARC dca " +
    "WHERE (psi.postedToCogId = ? OR psi.postrecordCogId = ? OR psi.postedToCogId = " + AlertsConstants.GLOBAL_COG_ID + " "+ 
    "OR psi.postrecordCogId = " + AlertsConstants.GLOBAL_COG_ID + ") " +
    "AND psi.postRecordId = c.capalertid AND ps.postrecordid = psi.postrecordid AND " +
    "TO_TIMESTAMP_TZ(?,'YYYY-MM-DD HH24:MI:SSTZR') <= dca.sentdate " +
    "AND dca.id = c.capalertid " +
    "AND dca.versionnum = c.versionnum " +
    "AND ps.postrecordversionnum = c.versionnum and dca.capversion = ? " +
    "ORDER BY c.capalertid, c.versionnum, dca.sentdate";
    
    /**
     * Same four parameters and filter as the other by-date queries; it also returns
     * CAPALERTAREAID, so each geocode can be matched to the area it belongs to.
     */
    public final String SQL_GET_GEOCODE_BY_DATE =
    "select distinct c.CAPALERTID, c.CAPALERTINFOID, c.CAPALERTAREAID, c.COGID, c.VERSIONNUM, c.CODEVALUE, c.CODENAME, " +
    "dca.sentdate from CAPALERTAREAGEOCODEARC c, POSTSTATUSITEM psi, POSTSTATUS ps, DMISCAPALERTARC dca " +
    "WHERE (psi.postedToCogId = ? OR psi.postrecordCogId = ? OR psi.postedToCogId = " + AlertsConstants.GLOBAL_COG_ID +" "+ 
    "OR psi.postrecordCogId = " + AlertsConstants.GLOBAL_COG_ID + ") " +
    "AND psi.postRecordId = c.capalertid AND ps.postrecordid = psi.postrecordid AND " +
    "TO_TIMESTAMP_TZ(?,'YYYY-MM-DD HH24:MI:SSTZR') <= dca.sentdate " +
    "AND dca.id = c.capalertid " +
    "AND dca.versionnum = c.versionnum " +
    "AND ps.postrecordversionnum = c.versionnum and dca.capversion = ? " +
    "ORDER BY c.capalertid, c.versionnum, dca.sentdate";
    
    /**
     * Parameters: alert id, info id, cogId; each row holds id, code value and code name.
     */
    public final String SQL_CAPALERT_INFO_PARAMETERS =
        "SELECT id, CODEVALUE, CODENAME FROM CAPALERTINFOPARAMETER WHERE CAPALERTID = ? AND CAPALERTINFOID = ? AND COGID = ?";

    /**
     * Fourth parameter VERSIONNUM picks one archived version.
     */
    public final String SQL_CAPALERT_INFO_PARAMETERS_ARC =
        "SELECT id, CODEVALUE, CODENAME FROM CAPALERTINFOPARAMETERARC WHERE CAPALERTID = ? AND CAPALERTINFOID = ? AND COGID = ? AND VERSIONNUM=?";

    /**
     * Area-level query: the area id is the third parameter and cogId the fourth, after alert id
     * and info id.
     */
    public final String SQL_CAPALERT_AREA_CIRCLES =
        "SELECT id, CIRCLE FROM CAPALERTAREACIRCLE WHERE CAPALERTID = ? AND CAPALERTINFOID = ? AND CAPALERTAREAID = ? AND COGID = ?";

    /**
     * Same order as the working form, with VERSIONNUM fifth.
     */
    public final String SQL_CAPALERT_AREA_CIRCLES_ARC =
        "SELECT id, CIRCLE FROM CAPALERTAREACIRCLEARC WHERE CAPALERTID = ? AND CAPALERTINFOID = ? AND CAPALERTAREAID = ? AND COGID = ? AND VERSIONNUM=?";

    /**
     * Parameter order alert id, info id, area id, cogId, as for circles.
     */
    public final String SQL_CAPALERT_AREA_POLYGONS =
        "SELECT id, POLYGON FROM CAPALERTAREAPOLYGON WHERE CAPALERTID = ? AND CAPALERTINFOID = ? AND CAPALERTAREAID = ? AND COGID = ?";

    /**
     * VERSIONNUM is the fifth parameter.
     */
    public final String SQL_CAPALERT_AREA_POLYGONS_ARC =
        "SELECT id, POLYGON FROM CAPALERTAREAPOLYGONARC WHERE CAPALERTID = ? AND CAPALERTINFOID = ? AND CAPALERTAREAID = ? AND COGID = ? AND VERSIONNUM=?";

    /**
     * Parameter order alert id, info id, area id, cogId; rows give id, code value and code name.
     */
    public final String SQL_CAPALERT_AREA_GEOCODES =
        "SELECT id, CODEVALUE, codeName FROM CAPALERTAREAGEOCODE WHERE CAPALERTID = ? AND CAPALERTINFOID = ? AND CAPALERTAREAID = ? AND COGID = ?";

    /**
     * VERSIONNUM is the fifth parameter.
     */
    public final String SQL_CAPALERT_AREA_GEOCODES_ARC =
        "SELECT id, CODEVALUE, codeName FROM CAPALERTAREAGEOCODEARC WHERE CAPALERTID = ? AND CAPALERTINFOID = ? AND CAPALERTAREAID = ? AND COGID = ? AND VERSIONNUM=?";


    /**
     * SELECT * returns the table's columns in their defined order, so reading by column name keeps
     * working if the table gains columns; ORDER BY id gives a stable list order. The lookups that
     * follow work the same way.
     */
    public final String SQL_ALERT_URGENCIES =
        "SELECT * FROM CapAlertUrgency ORDER BY id";
    public final String SQL_ALERT_SEVERITIES =
        "SELECT * FROM CapAlertSeverity ORDER BY id";
    public final String SQL_ALERT_CERTAINTIES =
        "SELECT * FROM CapAlertCertainty ORDER BY id";
    public final String SQL_ALERT_STATUSES =
        "SELECT * FROM CapAlertStatus ORDER BY id";
    public final String SQL_ALERT_SCOPES =
        "SELECT * FROM CapAlertScope ORDER BY id";
    public final String SQL_ALERT_TYPES =
        "SELECT * FROM CapAlertType ORDER BY id";
    public final String SQL_ALERT_CATEGORIES =
        "SELECT * FROM CapAlertCategory ORDER BY id";
    public final String SQL_ALERT_RESPONSETYPES =
        "SELECT * FROM CapAlertResponseType ORDER BY id";
    //
    // SELECT statements
    // *****


    // *****
    // misc functions
    //
    public final String SQL_CHECK_FOR_WORKING_ALERT =
        "SELECT id FROM CapAlert WHERE id = ? AND cogId = ?";

    /**
     * Returns an id row when the info block exists for that cogId and an empty result when it does
     * not.
     */
    public final String SQL_CHECK_FOR_WORKING_ALERTINFO =
        "SELECT id FROM CapAlertInfo WHERE id = ? AND cogId = ?";

    /**
     * Existence check for one archived version: id, cogId and versionNum must all match.
     */
    public final String SQL_CHECK_FOR_POSTED_ALERT =
            "SELECT id FROM DMISCapAlertArc WHERE id = ? AND cogId = ? and versionNum = ?";

    /**
     * Fifteen SET values bind as parameters 1 to 15, from capAlertStatusId to isnwem; id is
     * parameter 16 and cogId 17. Sender, sentDate, codes and the cog-source ids are not in the SET
     * list, so an update leaves them as they were inserted.
     */
    public final String SQL_UPDATE_ALERT =
        "UPDATE CapAlert SET " +
            "capAlertStatusId = ?, " +
            "capAlertScopeId = ?, " +
            "capAlertTypeId = ?, " +
            "password = ?, " +
            "source = ?, " +
            "restriction = ?, " +
            "addresses = ?, " +
            "note = ?, " +
            "referenceIds = ?, " +
            "incidents = ?, " +
            "identifier = ?, " +
            "event = ?, " +
            "expiresDate = ?, " +
            "name = ?, " +
            "isnwem = ?" +
         "WHERE id = ? " +
            "AND cogId = ?";

   /**
    * Parameters 1 to 20 run from event to geoCode; 21 to 23 are the severity, urgency and
    * certainty cog-source ids, in that order, which differs from the urgency, severity, certainty
    * order of the ids at 2 to 4. The WHERE keys are 24 id, 25 capAlertId and 26 cogId.
    */
   public final String SQL_UPDATE_ALERTINFO =
        "UPDATE CapAlertInfo SET " +
            "event = ?, " +
            "capAlertUrgencyId = ?, " +
            "capAlertSeverityId = ?, " +
            "capAlertCertaintyId = ?, " +
            "description = ?, " +
            "category = ?, " +
            "language = ?, " +
            "audience = ?, " +
            "eventCode = ?, " +
            "effectiveDate = ?, " +
            "onsetDate = ?, " +
            "expiresDate = ?, " +
            "senderName = ?, " +
            "headline = ?, " +
            "instruction = ?, " +
            "webLink = ?, " +
            "contact = ?, " +
            "parameter = ?, " +
            "duration = ?, " +
            "geoCode = ? " +
            ",capAlertSeverityCogSourceId = ?" +
            ", capAlertUrgencyCogSourceId = ?" +
            ", capAlertCertaintyCogSourceId = ? " +
        "WHERE id = ? " +
            "AND capAlertId = ? " +
            "AND cogId = ?";

    /**
     * Removes every resource of one info block for that cogId; with SQL_INSERT_ALERT_RESOURCE this
     * lets a block's resource list be replaced as a whole.
     */
    public final String SQL_DELETE_ALERT_RESOURCE =
        "DELETE FROM CapAlertResource WHERE capAlertInfoId = ? AND cogId = ?";

    /**
     * Same as the resource delete, for the areas of one info block.
     */
    public final String SQL_DELETE_ALERT_AREA =
        "DELETE FROM CapAlertArea WHERE capAlertInfoId = ? AND cogId = ?";

    /**
     * Values bind in the order of the column list: id, cogId, identifier, sender, sentDate, then
     * each of status, scope and type as an id followed by its cog-source id, then the text fields
     * through isnwem.
     */
    public final String SQL_INSERT_ALERT =
        "INSERT INTO CapAlert ( id, " +
            "cogId, " +
            "identifier, " +
            "sender, " +
            "sentDate, " +
            "capAlertStatusId, " +
            "capAlertStatusCogSourceId, " +
            "capAlertScopeId, " +
            "capAlertScopeCogSourceId, " +
            "capAlertTypeId, " +
            "capAlertTypeCogSourceId, " +
            "password, " +
            "source, " +
            "restriction, " +
            "addresses, " +
            "note, " +
            "referenceIds, " +
            "incidents, " +
            "event, " +
            "expiresDate, " +
            "name, " +
            "isnwem " +
        ") VALUES " +
            "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";


    /**
     * Binding order follows the column list: id, capAlertId, cogId, event at 1 to 4, urgency,
     * severity and certainty ids at 5 to 7, geoCode at 23, then the severity, urgency and
     * certainty cog-source ids at 24 to 26.
     */
    public final String SQL_INSERT_ALERTINFO =
        "INSERT INTO CapAlertInfo ( id, " +
            "capAlertId, " +
            "cogId, " +
            "event, " +
            "capAlertUrgencyId, " +
            "capAlertSeverityId, " +
            "capAlertCertaintyId, " +
            "description, " +
            "category, " +
            "language, " +
            "audience, " +
            "eventCode, " +
            "effectiveDate, " +
            "onsetDate, " +
            "expiresDate, " +
            "senderName, " +
            "headline, " +
            "instruction, " +
            "webLink, " +
            "contact, " +
            "parameter, " +
            "duration, " +
            "geoCode, " +
            " capAlertSeverityCogSourceId, " +
            "capAlertUrgencyCogSourceId, " +
            "capAlertCertaintyCogSourceId" +
        ") VALUES" +
            "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * Ten values in column order; capAlertId and capAlertInfoId tie the resource to its alert and
     * info block, and cogId must match the one used by the selects and deletes above.
     */
    public final String SQL_INSERT_ALERT_RESOURCE =
        "INSERT INTO CapAlertResource ( id, " +
            "capAlertId, " +
            "capAlertInfoId, " +
            "cogId, " +
            "description, " +
            "uri, " +
            "mimeType, " +
            "fileSize, " +
            "digest, " +
            "derefURI " +
        ") VALUES" +
            "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * Eight values in column order, ending with geocode, ceiling and altitude; the other order of
     * ceiling and altitude in the area selects does not matter here because binding follows this
     * list.
     */
    public final String SQL_INSERT_ALERT_AREA =
        "INSERT INTO CapAlertArea ( id, " +
            "capAlertId, " +
            "capAlertInfoId, " +
            "cogId, " +
            "description, " +
            "geocode, " +
            "ceiling, " +
            "altitude " +
        ") VALUES" +
            "(?, ?, ?, ?, ?, ?, ?, ? )";

    /**
     * Status, scope and type are each stored as id, cog-source id and name, so the archive keeps
     * the names at posting time; that is where SQL_POSTED_ALERT_DTL reads them. The last three
     * columns are sentDateISO8601, receivedDate and CAPVERSION, the column the by-date queries
     * compare with their fourth parameter.
     */
    public final String SQL_INSERT_ALERT_ARC =
        "INSERT INTO DMISCapAlertArc ( id, "
            + "cogId, "
            + "versionNum, "
            + "identifier, "
            + "sender, "
            + "sentDate, "
            + "capAlertStatusId, "
            + "capAlertStatusCogSourceId, "
            + "capAlertStatusName, "
            + "capAlertScopeId, "
            + "capAlertScopeCogSourceId, "
            + "capAlertScopeName, "
            + "capAlertTypeId, "
            + "capAlertTypeCogSourceId, "
            + "capAlertTypeName, "
            + "password, "
            + "source, "
            + "restriction, "
            + "addresses, "
            + "note, "
            + "referenceIds, "
            + "incidents, "
            + "event, "
            + "expiresDate, "
            + "name, "
            + "isnwem, "
			+ "sentDateISO8601, "
            + "receivedDate, "            
            + "CAPVERSION "
        + ") VALUES "
            + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";

    /**
     * Urgency, severity and certainty are each stored as id, cog-source id and name, in that
     * order; the three ISO 8601 text columns come last, the final one spelled EXPIREDATEISO8601,
     * which is the name the by-date queries select.
     */
    public final String SQL_INSERT_ALERTINFO_ARC =
        "INSERT INTO CapAlertInfoArc ( id, "
            + "capAlertId, "
            + "cogId, "
            + "versionNum, "
            + "event, "
            + "capAlertUrgencyId, "
            + "capAlertUrgencyCogSourceId, "
            + "capAlertUrgencyName, "
            + "capAlertSeverityId, "
            + "capAlertSeverityCogSourceId, "
            + "capAlertSeverityName, "
            + "capAlertCertaintyId, "
            + "capAlertCertaintyCogSourceId, "
            + "capAlertCertaintyName, "
            + "description, "
            + "category, "
            + "language, "
            + "audience, "
            + "eventCode, "
            + "effectiveDate, "
            + "onsetDate, "
            + "expiresDate, "
            + "senderName, "
            + "headline, "
            + "instruction, "
            + "webLink, "
            + "contact, "
            + "parameter, "
            + "duration, "
            + "geoCode, "
			+ "EFFECTIVEDATEISO8601, "
			+ "ONSETDATEISO8601, "
			+ "EXPIREDATEISO8601 "
        + ") VALUES"
            + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * Eleven values; versionNum is the fifth, after cogId.
     */
    public final String SQL_INSERT_ALERT_RESOURCE_ARC =
        "INSERT INTO CapAlertResourceArc ( id, "
            + "capAlertId, "
            + "capAlertInfoId, "
            + "cogId, "
            + "versionNum, "
            + "description, "
            + "uri, "
            + "mimeType, "
            + "fileSize, "
            + "digest, "
            + "derefURI"
        + ") VALUES"
            + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";

    /**
     * Eight values in column order: altitude comes before ceiling here.
     */
    public final String SQL_INSERT_ALERT_AREA_ARC =
        "INSERT INTO CapAlertAreaArc ( id, "
            + "capAlertId, "
            + "capAlertInfoId, "
            + "cogId, "
            + "versionNum, "
            + "description, "
            + "altitude, "
            + "ceiling"
            + ") VALUES"
            + "(?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * Seven values; the category name is stored next to its id, and the cog-source id comes last.
     */
    public final String SQL_INSERT_ALERT_INFO_CATEGORY =
        "INSERT INTO CAPALERTINFOCATEGORY " +
            "(id, capalertid, capalertinfoid, cogid, capalertcategoryid, capalertcategoryname, capalertcategorycogsourceid) VALUES " +
            "(?,?,?,?,?,?,?)";

    /**
     * versionnum is the seventh value, before the cog-source id, so the order differs from the
     * working insert after the name.
     */
    public final String SQL_INSERT_ALERT_INFO_CATEGORY_ARC =
        "INSERT INTO CAPALERTINFOCATEGORYARC " +
            "(id, capalertid, capalertinfoid, cogid, capalertcategoryid, capalertcategoryname, versionnum, capalertcategorycogsourceid) VALUES " +
            "(?,?,?,?,?,?,?,?)";

    /**
     * Same layout as the category insert: id, alert id, info id, cogId, response type id, name,
     * cog-source id.
     */
    public final String SQL_INSERT_ALERT_INFO_RESPONSETYPE =
        "INSERT INTO CAPALERTINFORESPONSETYPE " +
            "(id, capalertid, capalertinfoid, cogid, capalertresptypeid, capalertresptypename, capalertresptypecogsourceid) VALUES " +
            "(?,?,?,?,?,?,?)";

    /**
     * versionnum sits seventh, before the cog-source id.
     */
    public final String SQL_INSERT_ALERT_INFO_RESPONSETYPE_ARC =
        "INSERT INTO CAPALERTINFORESPONSETYPEARC " +
            "(id, capalertid, capalertinfoid, cogid, capalertresptypeid, capalertresptypename, versionnum, capalertresptypecogsourceid) VALUES " +
            "(?,?,?,?,?,?,?,?)";

    /**
     * Needs both the info id and cogId to match, a narrower condition than
     * SQL_DELETE_CAPALERT_INFO_SELECTED_CATEGORIES.
     */
    public final String SQL_DELETE_ALERT_INFO_CATEGORIES =
        "DELETE FROM CAPALERTINFOCATEGORY WHERE capAlertInfoId = ? AND cogId = ?";

    /**
     * Info id and cogId only, so all archived versions of the block lose their categories.
     */
    public final String SQL_DELETE_ALERT_INFO_CATEGORIES_ARC =
        "DELETE FROM CAPALERTINFOCATEGORYARC WHERE capAlertInfoId = ? AND cogId = ?";

    /**
     * Info id and cogId both have to match.
     */
    public final String SQL_DELETE_ALERT_INFO_RESPONSETYPE =
        "DELETE FROM CAPALERTINFORESPONSETYPE WHERE capAlertInfoId = ? AND cogId = ?";

    /**
     * No version in the condition; every archived version of the block is cleared.
     */
    public final String SQL_DELETE_ALERT_INFO_RESPONSETYPE_ARC =
        "DELETE FROM CAPALERTINFORESPONSETYPEARC WHERE capAlertInfoId = ? AND cogId = ?";

    /**
     * Four values: id, alert id, cogId, code.
     */
    public final String SQL_INSERT_CAPALERT_HANDLING_CODE =
        "INSERT INTO CAPALERTHANDLINGCODE (id, capalertid, cogid, code) " +
            "VALUES " +
            "(?,?,?,?)";

    /**
     * versionnum is the fourth value, before the code.
     */
    public final String SQL_INSERT_CAPALERT_HANDLING_CODE_ARC =
        "INSERT INTO CAPALERTHANDLINGCODEARC (id, capalertid, cogid, versionnum, code) " +
            "VALUES " +
            "(?,?,?,?,?)";

    /**
     * Clears all handling codes of one alert for that cogId.
     */
    public final String SQL_DELETE_CAPALERT_HANDLING_CODE =
        "DELETE FROM CAPALERTHANDLINGCODE WHERE capalertid = ? and cogid = ?";

    /**
     * Needs alert id, cogId and versionnum, so only one archived version is cleared.
     */
    public final String SQL_DELETE_CAPALERT_HANDLING_CODE_ARC =
        "DELETE FROM CAPALERTHANDLINGCODEARC WHERE capalertid = ? and cogid = ? and versionnum = ?";

    /**
     * Six values: id, alert id, info id, cogId, event code, event name.
     */
    public final String SQL_INSERT_CAPALERT_INFO_TARGETING_CODE =
        "INSERT INTO CAPALERTINFOTARGETINGCODE (id, capalertid, capalertinfoid, cogid, eventcode, eventName) " +
            "VALUES " +
            "(?,?,?,?,?, ?)";

    /**
     * versionnum is the fifth value, before the event code.
     */
    public final String SQL_INSERT_CAPALERT_INFO_TARGETING_CODE_ARC =
        "INSERT INTO CAPALERTINFOTARGETINGCODEARC (id, capalertid, capalertinfoid, cogid, versionnum, eventcode, eventName) " +
            "VALUES " +
            "(?,?,?,?,?,?,?)";

    /**
     * Writes only the response type name, leaving out the type id and cog-source id that
     * SQL_INSERT_ALERT_INFO_RESPONSETYPE_ARC also writes; six values in column order.
     */
    public final String SQL_INSERT_CAPALERT_INFO_RESPONSETYPE_ARC =
        "INSERT INTO CAPALERTINFORESPONSETYPEARC (id, capalertid, capalertinfoid, cogid, versionnum, CAPALERTRESPTYPENAME) " +
            "VALUES " +
            "(?,?,?,?,?,?)";

    /**
     * Clears all targeting codes of one info block for that cogId.
     */
    public final String SQL_DELETE_CAPALERT_INFO_TARGETING_CODE =
        "DELETE FROM CAPALERTINFOTARGETINGCODE WHERE capalertid = ? and capalertinfoid = ? and cogid = ?";

    /**
     * Fourth parameter versionnum limits the delete to one archived version.
     */
    public final String SQL_DELETE_CAPALERT_INFO_TARGETING_CODE_ARC =
        "DELETE FROM CAPALERTINFOTARGETINGCODEARC WHERE capalertid = ? and capalertinfoid = ? and cogid = ? and versionnum=?";


    /**
     * Six values: id, alert id, info id, cogId, code value, code name.
     */
    public final String SQL_INSERT_CAPALERT_INFO_PARAMETER =
        "INSERT INTO CAPALERTINFOPARAMETER (id, capalertid, capalertinfoid, cogid, codevalue, codeName ) " +
            "VALUES " +
            "(?,?,?,?,?, ?)";

    /**
     * versionnum is the fifth value.
     */
    public final String SQL_INSERT_CAPALERT_INFO_PARAMETER_ARC =
        "INSERT INTO CAPALERTINFOPARAMETERARC (id, capalertid, capalertinfoid, cogid, versionnum, codevalue, codeName ) " +
            "VALUES " +
            "(?,?,?,?,?,?, ?)";

    /**
     * Clears every parameter row of one info block.
     */
    public final String SQL_DELETE_CAPALERT_INFO_PARAMETER =
        "DELETE FROM CAPALERTINFOPARAMETER WHERE capalertid = ? and capalertinfoid = ? and cogid = ?";

    /**
     * versionnum narrows the delete to one archived version.
     */
    public final String SQL_DELETE_CAPALERT_INFO_PARAMETER_ARC =
        "DELETE FROM CAPALERTINFOPARAMETERARC WHERE capalertid = ? and capalertinfoid = ? and cogid = ? and versionnum=?";

    /**
     * Six values; the area id comes third, so each circle belongs to one area.
     */
    public final String SQL_INSERT_CAPALERT_AREA_CIRCLE =
        "INSERT INTO CAPALERTAREACIRCLE (id, capalertid, capalertinfoid, capalertareaid, cogid, circle) " +
            "VALUES " +
            "(?,?,?,?,?,?)";

    /**
     * versionnum is the sixth value, before the circle.
     */
    public final String SQL_INSERT_CAPALERT_AREA_CIRCLE_ARC =
        "INSERT INTO CAPALERTAREACIRCLEARC (id, capalertid, capalertinfoid, capalertareaid, cogid, versionnum, circle) " +
            "VALUES " +
            "(?,?,?,?,?,?,?)";

    /**
     * No area id in the condition, so the circles of every area in the info block go at once.
     */
    public final String SQL_DELETE_CAPALERT_AREA_CIRCLE =
        "DELETE FROM CAPALERTAREACIRCLE WHERE capalertid = ? and capalertinfoid = ? and cogid = ?";

    /**
     * Clears circles of all areas in one archived version of the info block.
     */
    public final String SQL_DELETE_CAPALERT_AREA_CIRCLE_ARC =
        "DELETE FROM CAPALERTAREACIRCLEARC WHERE capalertid = ? and capalertinfoid = ? and cogid = ? and versionnum=?";

    /**
     * Six values with the area id third.
     */
    public final String SQL_INSERT_CAPALERT_AREA_POLYGON =
        "INSERT INTO CAPALERTAREAPOLYGON (id, capalertid, capalertinfoid, capalertareaid, cogid, polygon) " +
            "VALUES " +
            "(?,?,?,?,?,?)";

    /**
     * versionnum sixth, polygon last.
     */
    public final String SQL_INSERT_CAPALERT_AREA_POLYGON_ARC =
        "INSERT INTO CAPALERTAREAPOLYGONARC (id, capalertid, capalertinfoid, capalertareaid, cogid, versionnum, polygon) " +
            "VALUES " +
            "(?,?,?,?,?,?,?)";

    /**
     * Like the circle delete, keyed without an area id, so all polygons of the info block are
     * removed together.
     */
    public final String SQL_DELETE_CAPALERT_AREA_POLYGON =
        "DELETE FROM CAPALERTAREAPOLYGON WHERE capalertid = ? and capalertinfoid = ? and cogid = ?";

    /**
     * One archived version's polygons, across all its areas.
     */
    public final String SQL_DELETE_CAPALERT_AREA_POLYGON_ARC =
        "DELETE FROM CAPALERTAREAPOLYGONARC WHERE capalertid = ? and capalertinfoid = ? and cogid = ? and versionnum=?";

    /**
     * Seven values: id, alert id, info id, area id, cogId, code value, code name.
     */
    public final String SQL_INSERT_CAPALERT_AREA_GEOCODE =
        "INSERT INTO CAPALERTAREAGEOCODE (id, capalertid, capalertinfoid, capalertareaid, cogid, codevalue, codeName ) " +
            "VALUES " +
            "(?,?,?,?,?,?,?)";

    /**
     * versionnum sixth, then code value and name.
     */
    public final String SQL_INSERT_CAPALERT_AREA_GEOCODE_ARC =
        "INSERT INTO CAPALERTAREAGEOCODEARC (id, capalertid, capalertinfoid, capalertareaid, cogid, versionnum, codevalue, codeName ) " +
            "VALUES " +
            "(?,?,?,?,?,?,?,?)";

    /**
     * Removes geocodes for every area of the info block.
     */
    public final String SQL_DELETE_CAPALERT_AREA_GEOCODE =
        "DELETE FROM CAPALERTAREAGEOCODE WHERE capalertid = ? and capalertinfoid = ? and cogid = ?";

    /**
     * Same, limited to one archived version.
     */
    public final String SQL_DELETE_CAPALERT_AREA_GEOCODE_ARC =
        "DELETE FROM CAPALERTAREAGEOCODEARC WHERE capalertid = ? and capalertinfoid = ? and cogid = ? and versionnum = ?";

    /**
     * Nine values in column order; parentAppId and parentAppCogSourceId must be written as 6 and 0
     * for SQL_GET_NEXT_VERSION to count this row when numbering the next version.
     */
    public final String SQL_INSERT_POST_STATUS =
        "INSERT INTO PostStatus ( "
            + "postRecordId,  "
            + "postRecordVersionNum,  "
            + "postRecordCogId,  "
            + "parentAppId,  "
            + "parentAppCogSourceId,  "
            + "postBy,  "
            + "postDate,  "
            + "isArchived,  "
            + "postComments "
        + ") "
        + " VALUES ( "
            + "?, ?, ?, ?, ?, ?, ?, ?, ? ) ";
    /**
     * One row per recipient of a post, keyed by the same id, version and cogId as its PostStatus
     * row. A postedToCogId of GLOBAL_COG_ID (0) puts the post in every COG's view under the
     * filters of the CAP queries below.
     */
    public final String SQL_INSERT_POST_STATUS_ITEM =
        "INSERT INTO PostStatusItem ( "
            + "postRecordId,  "
            + "postRecordVersionNum,  "
            + "postRecordCogId,  "
            + "postedToCogId,  "
            + "sensitiveAccess,  "
            + "releaseAuthority  "
        + ") "
        + " VALUES ( "
            + "?, ?, ?, ?, ?, ? ) ";

    /**
     * Being a static compile-time constant, it can be spliced into the SQL fields above even
     * though it is declared after them. Each visibility filter tests it both as recipient and as
     * poster, so any item posted to or by COG 0 is visible to every caller; SQL_POSTED_TO_ALERTS
     * also tests postedToCogId 0 but leaves out rows the caller posted itself.
     */
    public static final long GLOBAL_COG_ID = 0;
    /**
     * Returns the highest recorded version plus one: with versions 1, 2 and 3 stored it yields 4.
     * When no row matches, MAX is NULL and so is the sum, so the caller must pick the first
     * version number itself. Parameters are the record id, then cogId.
     */
    public final String SQL_GET_NEXT_VERSION =
        "SELECT MAX( postrecordversionnum ) + 1 from PostStatus " +
            "WHERE postRecordId = ? " +
            "AND postRecordCogId = ? " +
            "AND parentAppId = " + DB_PARENT_APPLICATION_ID + " " +
            "AND parentAppCogSourceId = " + DB_PARENT_APPLICATION_COG_SOURCE_ID;

    /**
     * SELECT * with the incident's id, cogId and version number as the three parameters; columns
     * come back in table order.
     */
    public final String SQL_WORKING_ALERTS_FOR_INCIDENT =
        "SELECT * FROM Alert " +
            "WHERE Alert.incidentId = ? " +
            "AND Alert.incidentCogId = ? " +
            "AND Alert.incidentVersionNum = ?";

    /**
     * Archived counterpart, same three parameters.
     */
    public final String SQL_POSTED_ALERTS_FOR_INCIDENT =
        "SELECT * FROM AlertArc " +
            "WHERE AlertArc.incidentId = ? " +
            "AND AlertArc.incidentCogId = ? " +
            "AND AlertArc.incidentVersionNum = ?";

    /**
     * Returns one row holding a count, 0 when nothing matches; parameters are parent app id,
     * parent id and cogId, and only entries with activePostFlag 0 are counted.
     */
    public final String SQL_ATTACHMENTS =
        "SELECT COUNT(AttachmentPostLog.id) FROM AttachmentPostLog " +
            "WHERE activePostFlag = 0 AND parentAppID = ? AND parentid = ? AND cogid = ?";

    /**
     * Adds parentVersionNum as the fourth parameter.
     */
    public final String SQL_ATTACHMENTS_ARC =
        "SELECT COUNT(AttachmentPostLogArc.id) FROM AttachmentPostLogArc " +
            "WHERE activePostFlag = 0 AND parentAppID = ? AND parentid = ? AND cogid = ? AND parentVersionNum = ?";

    /**
     * Returns no row when the id matches no group.
     */
    public final String SQL_COG_NAME =
        "SELECT name FROM CmisOperationsGroup WHERE id = ?";

    /**
     * Removes the alert row itself; its info blocks, resources and areas are keyed by CAPALERTID
     * and are cleared by the three statements after it.
     */
    public final String SQL_DELETE_WORKING_ALERT =
        "DELETE FROM CAPALERT WHERE ID = ? AND COGID = ?";

    public final String SQL_DELETE_WORKING_ALERT_INFO =
        "DELETE FROM CAPALERTINFO WHERE CAPALERTID = ? and COGID = ?";

    public final String SQL_DELETE_WORKING_ALERT_RESOURCE =
        "DELETE FROM CAPALERTRESOURCE WHERE CAPALERTID = ? and COGID = ?";

    public final String SQL_DELETE_WORKING_ALERT_AREA =
        "DELETE FROM CAPALERTAREA WHERE CAPALERTID = ? and COGID = ?";

    /**
     * The _2 forms key on one info block's id instead of the alert id, so a single block and its
     * resources and areas can be removed while the rest of the alert stays.
     */
    public final String SQL_DELETE_WORKING_ALERT_INFO_2 =
        "DELETE FROM CAPALERTINFO WHERE ID = ? and COGID = ?";

    public final String SQL_DELETE_WORKING_ALERT_RESOURCE_2 =
        "DELETE FROM CAPALERTRESOURCE WHERE CAPALERTINFOID = ? and COGID = ?";

    public final String SQL_DELETE_WORKING_ALERT_AREA_2 =
        "DELETE FROM CAPALERTAREA WHERE CAPALERTINFOID = ? and COGID = ?";

    /**
     * These four each take id, cogId and version number, in that order, and remove one archived
     * version's post records.
     */
    public final String SQL_DELETE_POSTSTATUSITEM_ALERT =
        "DELETE FROM PostStatusItem WHERE PostRecordId = ? AND PostRecordCogId = ? AND PostRecordVersionNum = ?";

    public final String SQL_DELETE_POSTSTATUS_ALERT =
        "DELETE FROM PostStatus WHERE PostRecordId = ? AND PostRecordCogId = ? AND PostRecordVersionNum = ?";

    public final String SQL_DELETE_ALERTPOSTLOG_ALERT =
        "DELETE FROM AlertPostLog WHERE alertId = ? AND cogId = ? AND versionNum = ?";

    public final String SQL_DELETE_ALERTARC_ALERT =
        "DELETE FROM CapAlertArc WHERE id = ? AND cogId = ? AND versionNum = ?";

    //
    // misc functions
    // *****

    public final String SQL_SELECT_CAP_BEGIN = 
	    		"SELECT c.capXML from CAPALERTARC c, "
				+  " POSTSTATUSITEM psi, POSTSTATUS ps " +
				" WHERE (psi.postedToCogId = ? " +
				" OR psi.postrecordCogId = ? " +
		    	" OR psi.postedToCogId = " + AlertsConstants.GLOBAL_COG_ID + 
		    	" OR psi.postrecordCogId = " + AlertsConstants.GLOBAL_COG_ID + " ) " +
		    	" AND psi.postRecordId = c.id "+
		    	" AND ps.postrecordid = psi.postrecordid "; 
    
    /**
     * Ends the statement opened by SQL_SELECT_CAP_BEGIN, newest post first. BEGIN binds the
     * caller's COG id twice and leaves the WHERE clause open, so the composed forms below insert
     * their own conditions between the two parts; any filter added must start with AND.
     */
    public final String SQL_SELECT_CAP_END = 
    			" ORDER BY ps.postdate desc ";

    /**
     * Parameters: COG id twice, then a messageId pattern for LIKE, where % and _ in the value act
     * as wildcards. Here ps is a PostStatusItem alias, and with no DISTINCT, one row comes back
     * per matching status item.
     */
    public final String SQL_SELECT_CAP_BY_ID =
    		"SELECT c.cogId, c.capXML, c.capXMLType from CAPALERTARC c, "
			+  " POSTSTATUSITEM ps " +
			" WHERE (ps.postedToCogId = ? OR ps.postrecordCogId = ? " +
	    	" OR ps.postedToCogId = " + AlertsConstants.GLOBAL_COG_ID + 
	    	" OR ps.postRecordCogID = " + AlertsConstants.GLOBAL_COG_ID + " ) " +
	    	" AND ps.postrecordId = c.id "+
	    	" AND c.messageId like ? "; 
    
    /**
     * Same filter as SQL_SELECT_CAP_BY_ID but returns only the archive id.
     */
    public final String SQL_SELECT_ID_BY_IDENTIFIER =
		"SELECT c.id from CAPALERTARC c, "
		+  " POSTSTATUSITEM ps " +
		" WHERE (ps.postedToCogId = ? OR ps.postrecordCogId = ? " +
		" OR ps.postedToCogId = " + AlertsConstants.GLOBAL_COG_ID + 
		" OR ps.postRecordCogID = " + AlertsConstants.GLOBAL_COG_ID + " ) " +
		" AND ps.postrecordId = c.id "+
		" AND c.messageId like ? "; 

    /**
     * Third parameter is a timestamp string in 'YYYY-MM-DD HH24:MI:SS', with no zone, compared
     * inclusively with ps.postdate.
     */
    public final String SQL_SELECT_CAP_FROM_DATE =
    	SQL_SELECT_CAP_BEGIN
    	+ " AND TO_TIMESTAMP(?, 'YYYY-MM-DD HH24:MI:SS') <= ps.postdate "
    	+ SQL_SELECT_CAP_END;
    
    /**
     * No extra condition: every CAP visible to the caller, newest first.
     */
    public final String SQL_SELECT_CAP = 
        SQL_SELECT_CAP_BEGIN + SQL_SELECT_CAP_END;

    /**
     * Third parameter is an XPath expression tested with existsNode on capxmltype; only rows where
     * it returns 1, meaning the node exists, are kept.
     */
    public final String SQL_SELECT_CAP_BY_XPATH =
        SQL_SELECT_CAP_BEGIN
		+ " AND c.capxmltype.existsNode(?) = 1 "
		+ SQL_SELECT_CAP_END;
        
    /**
     * Four values: id, messageId, cogId and the XML text; messageId is the column the by-id
     * selects match with LIKE.
     */
    public final String SQL_INSERT_CAP_ALERT_ARC =
            "INSERT INTO CAPAlertArc( id, messageId, cogId, capXML) VALUES(?, ?, ?, ?)";

    /**
     * The caller appends comma-separated ordinates after this text and closes it with
     * SQL_INSERT_CAP_POLYGON2; the two ? are the row id and the last value of the element info
     * array.
     */
    public final String SQL_INSERT_CAP_POLYGON1 =
    		"INSERT INTO capAlertPolygonArc values (?, \tMDSYS.SDO_GEOMETRY(2003, NULL,NULL, MDSYS.SDO_ELEM_INFO_ARRAY(1,1003,?),  MDSYS.SDO_ORDINATE_ARRAY( ";

    /**
     * Closes the ordinate array, the geometry constructor and the VALUES list opened by
     * SQL_INSERT_CAP_POLYGON1.
     */
    public final String SQL_INSERT_CAP_POLYGON2 =
    		")))";

    /**
     * Six values in column order, with versionnum fifth and the polygon last.
     */
    public final String SQL_INSERT_POLYGON =
        "INSERT INTO CapAlertPolygonArc (id, capalertid, capalertareaid, cogid, versionnum, polygon) VALUES (?, ?, ?, ?, ?, ?)";
    /**
     * Parameters: COG id twice, then LIKE patterns for identifier and sender. DISTINCT returns
     * each id, cogid and version once, so one identifier can yield several rows, one per archived
     * version.
     */
    public final String SQL_LOOKUP_ALERT_ID_BY_MESSAGE_ID =
			"SELECT distinct c.id, c.cogid, c.versionnum FROM DMISCAPALERTARC c, POSTSTATUSITEM ps " +
			"WHERE (ps.postedToCogId = ? OR ps.postrecordCogId = ? OR ps.postedToCogId = " + AlertsConstants.GLOBAL_COG_ID + 
		    	" OR ps.postRecordCogID = " + AlertsConstants.GLOBAL_COG_ID + ") " +
		    	"AND ps.postrecordId = c.id " +
		    	"AND c.identifier like ? " +
		    	"AND c.sender like ?"; 

    /**
     * Parameters: COG id twice, then a timestamp in 'YYYY-MM-DD HH24:MI:SS'; returns each visible
     * alert id with its post date, oldest first, from that time on.
     */
    public final String SQL_LOOKUP_ALERT_IDS_BY_DATE =
    	"SELECT distinct c.id, ps.postdate from DMISCAPALERTARC c, POSTSTATUSITEM psi, POSTSTATUS ps " +
			"WHERE (psi.postedToCogId = ? OR psi.postrecordCogId = ? OR psi.postedToCogId = " + AlertsConstants.GLOBAL_COG_ID + 
		    	" OR psi.postrecordCogId = " + AlertsConstants.GLOBAL_COG_ID + " )" +
		    	"AND psi.postRecordId = c.id " +
				"AND ps.postrecordid = psi.postrecordid " +
		    	"AND TO_TIMESTAMP(?,'YYYY-MM-DD HH24:MI:SS') <= ps.postdate " +		    	
				"ORDER BY ps.postdate"; 
    
    /**
     * Parameters are id, cogid and versionNum. Columns are read by the aliases a to n, where k
     * does not appear: note is l.
     */
    public final String SQL_GET_ALERTS_BY_ALERT_ID =
		"SELECT distinct " +
		"DMISCAPALERTARC.identifier a, " +
		"DMISCAPALERTARC.sender b, " +
		"DMISCAPALERTARC.sentDateISO8601 c, " +
		"DMISCAPALERTARC.capalertstatusname d, " +
		"DMISCAPALERTARC.capalerttypename e, " +
		"DMISCAPALERTARC.password f, " +
		"DMISCAPALERTARC.source g, " +
		"DMISCAPALERTARC.capalertscopename h, " +
		"DMISCAPALERTARC.restriction i, " +
		"DMISCAPALERTARC.addresses j, " +
		"DMISCAPALERTARC.note l, " +
		"DMISCAPALERTARC.referenceids m, " +
		"DMISCAPALERTARC.incidents n " +
		"from " +
		"DMISCAPALERTARC " +
		"where " +
		"DMISCAPALERTARC.id=? and " +
		"DMISCAPALERTARC.cogid=? and " +
		"DMISCAPALERTARC.versionNum = ?";
    
    /**
     * One code per row under alias a, for one archived version chosen by alert id, cogid and
     * versionnum.
     */
    public final String SQL_GET_HANDLING_CODES_BY_ALERT_ID =	
    	"SELECT distinct " +
    	"CAPALERTHANDLINGCODEARC.code a " + 
    	"from " +
		"CAPALERTHANDLINGCODEARC " +
		"where " +
		"CAPALERTHANDLINGCODEARC.capalertid=? " +
		"and CAPALERTHANDLINGCODEARC.cogid=? " +    	
		"and CAPALERTHANDLINGCODEARC.versionnum = ?";
    
    /**
     * Parameters alert id and cogid, with no version filter, so info blocks of every archived
     * version come back. TO_CHAR writes each date as year-month-day, a literal T, then 24-hour
     * time, without a zone; columns s, t and u give the stored ISO 8601 text instead.
     */
    public final String SQL_GET_ALERT_INFOS_BY_ALERT_ID =
	"SELECT distinct " +
	"CAPALERTINFOARC.event a, " +
	"CAPALERTINFOARC.capalerturgencyname b," +
	"CAPALERTINFOARC.capalertseverityname c, " +
	"CAPALERTINFOARC.capalertcertaintyname d," +
	"CAPALERTINFOARC.language e, " +
	"CAPALERTINFOARC.audience f, " +
	"CAPALERTINFOARC.eventcode g, " +
	"TO_CHAR(CAPALERTINFOARC.effectivedate, 'YYYY-MM-DD\"T\"HH24:MI:SS') as h, " +
	"TO_CHAR(CAPALERTINFOARC.onsetdate, 'YYYY-MM-DD\"T\"HH24:MI:SS') as i, " +
	"TO_CHAR(CAPALERTINFOARC.expiresdate,'YYYY-MM-DD\"T\"HH24:MI:SS') as j, " +
	"CAPALERTINFOARC.sendername k, " +
	"CAPALERTINFOARC.headline l, " +
	"CAPALERTINFOARC.description m, " +
	"CAPALERTINFOARC.instruction n, " +
	"CAPALERTINFOARC.weblink o, " +
	"CAPALERTINFOARC.contact p, " +
	"CAPALERTINFOARC.parameter q, " +
	"CAPALERTINFOARC.id r, " +
	"CAPALERTINFOARC.effectivedateiso8601 s, " +
	"CAPALERTINFOARC.onsetdateiso8601 t, " +
	"CAPALERTINFOARC.expiredateiso8601 u " + 
	" from " +
	"CAPALERTINFOARC " +
	"where " +
	"CAPALERTINFOARC.capalertid=? and CAPALERTINFOARC.cogid=?";
    
    /**
     * Parameters: alert id, info id, cogid; returns distinct category names under alias a.
     */
    public final String SQL_GET_ALERT_CATEGORIES_BY_INFO_ID = 
	    "SELECT distinct " +
	    "CAPALERTINFOCATEGORYARC.capalertcategoryname a " +	
	    "from " + 
        "CAPALERTINFOCATEGORYARC " +
        "where " +
        "CAPALERTINFOCATEGORYARC.capalertid = ? " +
	    "and CAPALERTINFOCATEGORYARC.capalertinfoid  = ? " +
        "and CAPALERTINFOCATEGORYARC.cogid=?";
    
    /**
     * Same three parameters; rows give event code and event name, unaliased.
     */
    public final String SQL_GET_TARGETING_CODE_BY_INFO_ID =
	    "SELECT distinct " +
	    "eventcode, eventName " +	
	    "from CAPALERTINFOTARGETINGCODEARC " +
	    "where " +
	    "CAPALERTINFOTARGETINGCODEARC.capalertid = ? " +
	    "and CAPALERTINFOTARGETINGCODEARC.capalertinfoid  = ? " +
	    "and CAPALERTINFOTARGETINGCODEARC.cogid=?";

    /**
     * Same three parameters; rows give code value and code name.
     */
    public final String SQL_GET_PARAMETER_BY_INFO_ID =
	    "SELECT distinct " +
	    "codeValue, codeName " +	
	    "from CAPALERTINFOPARAMETERARC " +
	    "where " +
	    "CAPALERTINFOPARAMETERARC.capalertid = ? " +
	    "and CAPALERTINFOPARAMETERARC.capalertinfoid  = ? " +
	    "and CAPALERTINFOPARAMETERARC.cogid=?";
    
    /**
     * Same three parameters; one distinct response type name per row.
     */
    public final String SQL_GET_RESPONSE_TYPES_BY_INFO_ID =
    "SELECT distinct CAPALERTRESPTYPENAME from CAPALERTINFORESPONSETYPEARC where " +
    "CAPALERTINFORESPONSETYPEARC.capalertid = ? and CAPALERTINFORESPONSETYPEARC.capalertinfoid  = ? and CAPALERTINFORESPONSETYPEARC.cogid=?";
    
    /**
     * Same three parameters; aliases a to f hold description, uri, mime type, size, digest and
     * deref URI.
     */
    public final String SQL_GET_ALERT_RESOURCES_BY_INFO_ID =
	    "SELECT distinct " +
	    "CAPALERTRESOURCEARC.description a, " +	
	    "CAPALERTRESOURCEARC.uri b, " +
	    "CAPALERTRESOURCEARC.mimetype c, " +
	    "CAPALERTRESOURCEARC.filesize d, " +
	    "CAPALERTRESOURCEARC.digest e, " +
	    "CAPALERTRESOURCEARC.derefUri f " +
	    "from CAPALERTRESOURCEARC " + 	    
	    "where " +
	    "CAPALERTRESOURCEARC.capalertid=? " +
	    "and CAPALERTRESOURCEARC.capalertinfoid = ? " +
	    "and CAPALERTRESOURCEARC.cogid=?";
    
    /**
     * Same three parameters; aliases a, d, e and f. Alias f is the area id, the value the three
     * by-area queries below take as their second parameter.
     */
    public final String SQL_GET_ALERT_AREA_BY_INFO_ID =
	    "SELECT distinct " +
	    "CAPALERTAREAARC.description a, " +
	    "CAPALERTAREAARC.altitude d, " +
	    "CAPALERTAREAARC.ceiling e, " +
	    "CAPALERTAREAARC.id f " +
	    "from CAPALERTAREAARC " +	
	    "where " +
	    "CAPALERTAREAARC.capalertid=? " +
	    "and CAPALERTAREAARC.capalertinfoid = ? " +
	    "and CAPALERTAREAARC.cogid=?";

    /**
     * Parameters: alert id, area id, cogid; distinct polygons under alias a.
     */
    public final String SQL_GET_ALERT_POLYGON_BY_AREA_ID =
	    "SELECT distinct " +
	    "CAPALERTAREAPOLYGONARC.polygon a " +
	    "from CAPALERTAREAPOLYGONARC " +	
	    "where " +
	    "CAPALERTAREAPOLYGONARC.capalertid=? " +
	    "and CAPALERTAREAPOLYGONARC.capalertareaid = ? " +
	    "and CAPALERTAREAPOLYGONARC.cogid=?";

    /**
     * Same parameters as the polygon query; circles under alias a.
     */
    public final String SQL_GET_ALERT_CIRCLE_BY_AREA_ID =
	    "SELECT distinct " +
	    "CAPALERTAREACIRCLEARC.CIRCLE a " +
	    "from CAPALERTAREACIRCLEARC " +	
	    "where " +
	    "CAPALERTAREACIRCLEARC.capalertid=? " +
	    "and CAPALERTAREACIRCLEARC.capalertareaid = ? " +
	    "and CAPALERTAREACIRCLEARC.cogid=?";
    
    /**
     * Same parameters; the code value is alias a, and the code name follows without an alias.
     */
    public final String SQL_GET_ALERT_GEOCODE_BY_AREA_ID =
	    "SELECT distinct " +
	    "CAPALERTAREAGEOCODEARC.CODEVALUE a, " + 
	    "CAPALERTAREAGEOCODEARC.CODENAME " +
	    "from CAPALERTAREAGEOCODEARC " +	
	    "where " +
	    "CAPALERTAREAGEOCODEARC.capalertid=? " +
	    "and CAPALERTAREAGEOCODEARC.capalertareaid = ? " +
	    "and CAPALERTAREAGEOCODEARC.cogid=?";

    /**
     * Same four parameters as the other by-date queries, but the timestamp is compared with
     * RECEIVEDDATE instead of sentdate, and rows sort by id, version, then received date. Column r
     * is the sent date; RECEIVEDDATE is the last, unaliased column.
     */
    public final String SQL_GET_ALERTS_BY_POSTED_DATE =
		"SELECT distinct " +
		"c.id a, " +
		"c.cogid b, " +
		"c.versionnum c, " +
		"c.identifier d, " +
		"c.sender e, " +
		"c.sentDateISO8601 f, " +
		"c.capalertstatusname g, " +
		"c.capalerttypename h, " +
		"c.password i, " +
		"c.source j, " +
		"c.capalertscopename k, " +
		"c.restriction l, " +
		"c.addresses m, " +
		"c.codes n, " +
		"c.note o, " +
		"c.referenceids p, " +
		"c.incidents q, " +
		"c.sentdate r, " +
		"c.RECEIVEDDATE " +
		"from DMISCAPALERTARC c, POSTSTATUSITEM psi, POSTSTATUS ps " +
			"WHERE (psi.postedToCogId = ? OR psi.postrecordCogId = ? " +
			"OR psi.postedToCogId = " + AlertsConstants.GLOBAL_COG_ID + " " +
			"OR psi.postrecordCogId = " + AlertsConstants.GLOBAL_COG_ID + ") " +
			"AND psi.postRecordId = c.id " +
			"AND ps.postrecordid = psi.postrecordid " +
			"AND TO_TIMESTAMP_TZ(?,'YYYY-MM-DD HH24:MI:SSTZR') <= c.RECEIVEDDATE " +
			"AND ps.postrecordversionnum = c.versionnum  and c.capversion = ? " +		    	
		"order by c.id, c.versionnum, c.RECEIVEDDATE"; 

    
    /**
     * Compares the timestamp with sentdate; otherwise it matches SQL_GET_ALERTS_BY_POSTED_DATE,
     * with sentdate as the last, unaliased column. Its sort order by id, version and date is
     * shared by the child by-date queries, so their rows line up by alert and version.
     */
    public final String SQL_GET_ALERTS_BY_DATE =
	"SELECT distinct " +
	"c.id a, " +
	"c.cogid b, " +
	"c.versionnum c, " +
	"c.identifier d, " +
	"c.sender e, " +
	"c.sentDateISO8601 f, " +
	"c.capalertstatusname g, " +
	"c.capalerttypename h, " +
	"c.password i, " +
	"c.source j, " +
	"c.capalertscopename k, " +
	"c.restriction l, " +
	"c.addresses m, " +
	"c.codes n, " +
	"c.note o, " +
	"c.referenceids p, " +
	"c.incidents q, " +
	"c.sentdate " +
	"from DMISCAPALERTARC c, POSTSTATUSITEM psi, POSTSTATUS ps " +
		"WHERE (psi.postedToCogId = ? OR psi.postrecordCogId = ? " +
		"OR psi.postedToCogId = " + AlertsConstants.GLOBAL_COG_ID + " " +
		"OR psi.postrecordCogId = " + AlertsConstants.GLOBAL_COG_ID + ") " +
		"AND psi.postRecordId = c.id " +
		"AND ps.postrecordid = psi.postrecordid " +
		"AND TO_TIMESTAMP_TZ(?,'YYYY-MM-DD HH24:MI:SSTZR') <= c.sentdate " +
		"AND ps.postrecordversionnum = c.versionnum  and c.capversion = ? " +		    	
	"order by c.id, c.versionnum, c.sentdate"; 

    /**
     * Same four parameters and filter; aliases a to e give alert id, cogid, version, code and the
     * alert's sent date.
     */
    public final String SQL_GET_HANDLING_CODES_BY_DATE =
    "SELECT distinct c.capalertid a, c.cogid b, c.versionnum c, c.code d, dca.sentdate e " +
    "from CAPALERTHANDLINGCODEARC c, POSTSTATUSITEM psi, POSTSTATUS ps, DMISCAPALERTARC dca " +
    "WHERE (psi.postedToCogId = ? OR psi.postrecordCogId = ? OR psi.postedToCogId =" + AlertsConstants.GLOBAL_COG_ID + " " + 
    "OR psi.postrecordCogId =" + AlertsConstants.GLOBAL_COG_ID + ") " +
    "AND psi.postRecordId = c.capalertid AND ps.postrecordid = psi.postrecordid AND " +
    "TO_TIMESTAMP_TZ(?,'YYYY-MM-DD HH24:MI:SSTZR') <=  dca.sentdate " +
    "AND dca.id = c.capalertid " +
    "AND dca.versionnum = c.versionnum " +
    "AND ps.postrecordversionnum = c.versionnum and dca.capversion = ? " +
    "ORDER BY c.capalertid, c.versionnum, dca.sentdate";
    
    
    /**
     * Same four parameters; alias b is the alert id and alias a the info block id. Columns l, m
     * and n are TO_CHAR dates without a zone, while w, x and y are the stored ISO 8601 texts.
     */
    public final String SQL_GET_ALERT_INFOS_BY_DATE =
    "SELECT distinct " +
    "c.id a, " +
    "c.capalertid b, " +
    "c.cogid c, " +
    "c.versionnum d, " +
    "c.event e, " +
    "c.capalerturgencyname f, " +
    "c.capalertseverityname g, " +
    "c.capalertcertaintyname h, " +
    "c.language i, " +
    "c.audience j, " +
    "c.eventcode k, " +
    "TO_CHAR(c.effectivedate, 'YYYY-MM-DD\"T\"HH24:MI:SS') as l, " +
    "TO_CHAR(c.onsetdate, 'YYYY-MM-DD\"T\"HH24:MI:SS') as m, " +
    "TO_CHAR(c.expiresdate, 'YYYY-MM-DD\"T\"HH24:MI:SS') as n, " +
    "c.sendername o, " +
    "c.headline p, " +
    "c.description q, " +
    "c.instruction r, " +
    "c.weblink s, " +
    "c.contact t, " +
    "c.parameter u, " +
    "dca.sentdate v, " +
    "c.effectiveDateISO8601 w, " +
    "c.onsetDateISO8601 x, " +
    "c.expireDateISO8601 y " +
    "from CAPALERTINFOARC c, POSTSTATUSITEM psi, POSTSTATUS ps, DMISCAPALERTARC dca " +
    "WHERE (psi.postedToCogId = ? OR psi.postrecordCogId = ? OR psi.postedToCogId =" + AlertsConstants.GLOBAL_COG_ID + " " + 
    "OR psi.postrecordCogId =" + AlertsConstants.GLOBAL_COG_ID + ") " +
    "AND psi.postRecordId = c.capalertid AND ps.postrecordid = psi.postrecordid AND " +
    "TO_TIMESTAMP_TZ(?,'YYYY-MM-DD HH24:MI:SSTZR') <=  dca.sentdate " +
    "AND dca.id = c.capalertid " +
    "AND dca.versionnum = c.versionnum " +
    "AND ps.postrecordversionnum = c.versionnum and dca.capversion = ? " +
    "ORDER BY c.capalertid, c.versionnum, dca.sentdate";
    
    /**
     * Same four parameters; the first column, the info id, has no alias, and a to e follow.
     */
    public final String SQL_GET_ALERT_CATEGORIES_BY_DATE =
    "SELECT distinct " +
    "c.capalertinfoid, " +
    "c.capalertid a, " +
    "c.cogid b, " +
    "c.versionnum c, " +
    "c.capalertcategoryname d, " +
    "dca.sentdate e " +
    "from CAPALERTINFOCATEGORYARC c, POSTSTATUSITEM psi, POSTSTATUS ps, DMISCAPALERTARC dca " +
    "WHERE (psi.postedToCogId = ? OR psi.postrecordCogId = ? OR psi.postedToCogId =" + AlertsConstants.GLOBAL_COG_ID + " " + 
    "OR psi.postrecordCogId =" + AlertsConstants.GLOBAL_COG_ID + ") " +
    "AND psi.postRecordId = c.capalertid AND ps.postrecordid = psi.postrecordid AND " +
    "TO_TIMESTAMP_TZ(?,'YYYY-MM-DD HH24:MI:SSTZR') <= dca.sentdate " +
    "AND dca.id = c.capalertid " +
    "AND dca.versionnum = c.versionnum " +
    "AND ps.postrecordversionnum = c.versionnum and dca.capversion = ? " +
    "ORDER BY c.capalertid, c.versionnum, dca.sentdate";

    /**
     * Same four parameters; the info id is alias aa, and the response type name and sent date are
     * unaliased.
     */
    public final String SQL_GET_ALERT_RESPONSETYPES_BY_DATE =
    	"SELECT distinct c.capalertinfoid aa, c.capalertid a, c.cogid b, c.versionnum c, c.CAPALERTRESPTYPENAME, dca.sentdate " +
        "from CAPALERTINFORESPONSETYPEARC c, POSTSTATUSITEM psi, POSTSTATUS ps, DMISCAPALERTARC dca " +
        "WHERE (psi.postedToCogId = ? OR psi.postrecordCogId = ? OR psi.postedToCogId =" + AlertsConstants.GLOBAL_COG_ID + " " + 
        "OR psi.postrecordCogId =" + AlertsConstants.GLOBAL_COG_ID + ") " +
        "AND psi.postRecordId = c.capalertid AND ps.postrecordid = psi.postrecordid AND " +
        "TO_TIMESTAMP_TZ(?,'YYYY-MM-DD HH24:MI:SSTZR') <= dca.sentdate " +
        "AND dca.id = c.capalertid AND dca.versionnum = c.versionnum " +
        "AND ps.postrecordversionnum = c.versionnum and dca.capversion = ? " +
        "ORDER BY c.capalertid, c.versionnum, dca.sentdate";

    /**
     * Same four parameters; the info id is unaliased, and a to j cover alert id through deref URI.
     */
    public final String SQL_GET_ALERT_RESOURCES_BY_DATE =
    "SELECT distinct " +
    "c.capalertinfoid, " +
    "c.capalertid a, " +
    "c.cogid b, " +
    "c.versionnum c, " +
    "c.description d, " +
    "c.uri e, " +
    "c.mimetype f, " +
    "c.filesize g, " +
    "c.digest h, " +
    "dca.sentdate i, " +
    "c.derefUri j " +
    "from CAPALERTRESOURCEARC c, POSTSTATUSITEM psi, POSTSTATUS ps, DMISCAPALERTARC dca " +
    "WHERE (psi.postedToCogId = ? OR psi.postrecordCogId = ? OR psi.postedToCogId =" + AlertsConstants.GLOBAL_COG_ID + " " + 
    "OR psi.postrecordCogId =" + AlertsConstants.GLOBAL_COG_ID + ") " +
    "AND psi.postRecordId = c.capalertid AND ps.postrecordid = psi.postrecordid AND " +
    "TO_TIMESTAMP_TZ(?,'YYYY-MM-DD HH24:MI:SSTZR') <= dca.sentdate " +
    "AND dca.id = c.capalertid " +
    "AND dca.versionnum = c.versionnum " +
    "AND ps.postrecordversionnum = c.versionnum and dca.capversion = ? " +
    "ORDER BY c.capalertid, c.versionnum, dca.sentdate";
    
    /**
     * Same four parameters; alias a is the area id, which matches alias a of the polygon and
     * circle by-date queries.
     */
    public final String SQL_GET_ALERT_AREAS_BY_DATE =
    "SELECT distinct " +
	    "c.id a, " +
	    "c.capalertinfoid b, " +
	    "c.capalertid c, " +
	    "c.cogid d, " +
	    "c.versionnum e, " +
	    "c.description f, " +
	    "c.geocode g,  " +
	    "c.circle h, " +
	    "c.altitude i, " +
	    "c.ceiling j , dca.sentdate k " +
	    "from CAPALERTAREAARC c, POSTSTATUSITEM psi, POSTSTATUS ps, DMISCAPALERTARC dca " +
	    "WHERE (psi.postedToCogId = ? OR psi.postrecordCogId = ? OR psi.postedToCogId =" + AlertsConstants.GLOBAL_COG_ID + " " + 
	    "OR psi.postrecordCogId =" + AlertsConstants.GLOBAL_COG_ID + ") " +
	    "AND psi.postRecordId = c.capalertid AND ps.postrecordid = psi.postrecordid AND " +
	    "TO_TIMESTAMP_TZ(?,'YYYY-MM-DD HH24:MI:SSTZR') <= dca.sentdate " +
	    "AND dca.id = c.capalertid " +
	    "AND dca.versionnum = c.versionnum " +
	    "AND ps.postrecordversionnum = c.versionnum and dca.capversion = ? " +
	    "ORDER BY c.capalertid, c.versionnum, dca.sentdate";
    
    /**
     * Same four parameters; alias a is the area id, used to group polygons under the areas from
     * SQL_GET_ALERT_AREAS_BY_DATE.
     */
    public final String SQL_GET_ALERT_POLYGONS_BY_DATE =
    	    "SELECT distinct " +
    	    "c.capalertareaid a, " +
    	    "c.capalertid b, " +
    	    "c.cogid c, " +
    	    "c.versionnum d, " +
    	    "c.polygon e, dca.sentdate f " +
    	    "from CAPALERTAREAPOLYGONARC c, POSTSTATUSITEM psi, POSTSTATUS ps, DMISCAPALERTARC dca " +
    	    "WHERE (psi.postedToCogId = ? OR psi.postrecordCogId = ? OR psi.postedToCogId =" + AlertsConstants.GLOBAL_COG_ID + " " + 
    	    "OR psi.postrecordCogId =" + AlertsConstants.GLOBAL_COG_ID + ") " +
    	    "AND psi.postRecordId = c.capalertid AND ps.postrecordid = psi.postrecordid AND " +
    	    "TO_TIMESTAMP_TZ(?,'YYYY-MM-DD HH24:MI:SSTZR') <= dca.sentdate " +
    	    "AND dca.id = c.capalertid " +
    	    "AND dca.versionnum = c.versionnum " +
    	    "AND ps.postrecordversionnum = c.versionnum and dca.capversion = ? " +
    	    "ORDER BY c.capalertid, c.versionnum, dca.sentdate";
    
     /**
      * Same layout as the polygon query, returning circles under alias e.
      */
     public final String SQL_GET_ALERT_CIRCLES_BY_DATE =
    	    "SELECT distinct " +
    	    "c.capalertareaid a, " +
    	    "c.capalertid b, " +
    	    "c.cogid c, " +
    	    "c.versionnum d, " +
    	    "c.circle e, dca.sentdate f " +
    	    "from CAPALERTAREACIRCLEARC c, POSTSTATUSITEM psi, POSTSTATUS ps, DMISCAPALERTARC dca " +
    	    "WHERE (psi.postedToCogId = ? OR psi.postrecordCogId = ? OR psi.postedToCogId =" + AlertsConstants.GLOBAL_COG_ID + " " + 
    	    "OR psi.postrecordCogId =" + AlertsConstants.GLOBAL_COG_ID + ") " +
    	    "AND psi.postRecordId = c.capalertid AND ps.postrecordid = psi.postrecordid AND " +
    	    "TO_TIMESTAMP_TZ(?,'YYYY-MM-DD HH24:MI:SSTZR') <= dca.sentdate " +
    	    "AND dca.id = c.capalertid " +
    	    "AND dca.versionnum = c.versionnum " +
    	    "AND ps.postrecordversionnum = c.versionnum and dca.capversion = ? " +
    	    "ORDER BY c.capalertid, c.versionnum, dca.sentdate";
     
    
    /**
     * Same as SQL_LOOKUP_ALERT_ID_BY_MESSAGE_ID without the sender condition, so it takes three
     * parameters instead of four.
     */
    public final String SQL_LOOKUP_ALERT_ID_BY_MESSAGE_ID_NO_SENDER =
			"SELECT distinct c.id, c.cogid, c.versionnum FROM DMISCAPALERTARC c, POSTSTATUSITEM ps " +
			"WHERE (ps.postedToCogId = ? OR ps.postrecordCogId = ? OR ps.postedToCogId = " + AlertsConstants.GLOBAL_COG_ID + 
		    	" OR ps.postRecordCogID = " + AlertsConstants.GLOBAL_COG_ID + ") " +
		    	"AND ps.postrecordId = c.id " +
		    	"AND c.identifier like ? ";

    /**
     * On first call INSTANCE is null, so a new object is built and stored; every later call
     * returns that same object.
     */
    public static final AlertsConstants getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AlertsConstants();
        }
        return INSTANCE;
    }

    /**
     * A failure in jbInit is printed and swallowed, so the object is still built and its field
     * values, all set from literals, are unaffected.
     */
    private AlertsConstants() {
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
    }

    /**
     * Starts null and is set on the first getInstance call.
     */
    private static AlertsConstants INSTANCE = null;
}
