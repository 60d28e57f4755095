package org.drarimex.common.noaa;

public final class NwemConstants
{
	//the timeOut is how long you wait before the operation times out
	//this is for server-related operations like: querying for data or posting a
	//   NWEM to the nwws
	public static final long MESSAGE_TIMEOUT = 1000 * 30;

	//timeout for posting a NWEM
	public static final long NWEM_POSTING_TIMEOUT = 1000 * 120;

	public static final String CONFIG_FILE_NAME = "NoaaConfig.xml";

	public static final String DESKTOP_CONFIG_FILE_NAME =
		"NoaaDesktopConfig.xml";
	//the following strings are keys for looking up configured timeout and interval values

	public static final String NWEM_SAVE_TIMEOUT_VALUE = "NWEM_SAVE_TIMEOUT_VALUE";

	//NWEM_POSTING_TIMEOUT_VALUE
	public static final String NWEM_POSTING_TIMEOUT_VALUE =
		"NWEM_POSTING_TIMEOUT_VALUE";

	//NWEM_MESSAGE_TIMEOUT_VALUE
	public static final String NWEM_MESSAGE_TIMEOUT_VALUE =
		"NWEM_MESSAGE_TIMEOUT_VALUE";

	public static final String HAZCOLLECT_STATUS_VALUE =
		"HAZCOLLECT_STATUS_INTERVAL";

	public static final String HAZCOLLECT_CACHE_VALUE =
		"HAZCOLLECT_CACHE_INTERVAL";

	public static final String COG_AUTHORIZATION_CACHE_INTERVAL =
		"COG_AUTHORIZATION_CACHE_INTERVAL";

	public static final String HAZCOLLECT_COG_ID_VALUE = "hazcollectcogid";

	public static final String HAZCOLLECT_WEBSERVICES_ADDRESS =
		"hazwebservicesaddress";

	public static final String NWEM_MSG_TYPE = "HazCollect NWEM";

	// the following strings are for creating a new NWEM message
	public static final String NWEM_NEW = "NWEM";

	public static final String NWEM_NEW_TOOLTIP = "Open a new NWEM message";

	// the following strings are for opening an existing NWEM message
	public static final String NWEM_OPEN = "OPEN";

	public final static String TTL_NWEM_DTL = "NWEM";

	public final static String TTL_HAZ_NWEM = "HazCollect NWEM";

	public static final String KEY_OPERATION = "KeyOperation";

	public static final String KEY_DATA = "KeyData";

	public static final String KEY_TYPE = "KeyType";

	public static final String FORMATTED_NWEM = "PostFormattedNwem";

	// key fields for HazCollect
	public static final String KEY_OPERATOR_ID = "KeyOperatorId";

	public static final String KEY_OPERATOR_PASS = "KeyOperatorPass";

	public static final String KEY_TIMEZONE = "KeyTimeZone";

	// key field for NWEM COG
	public static final String KEY_COG_ID = "CogId";

	public static final int OP_POST_NWEM = 1;

	public static final int OP_GET_CALL_TO_ACTION_LIST = 2;

	public static final int OP_ADD_CALL_TO_ACTION = 3;

	public static final int OP_UPDATE_CALL_TO_ACTION = 4;

	public static final int OP_DELETE_CALL_TO_ACTION = 5;

	public static final int OP_GET_FIPS_CODES = 6;

	public static final int OP_GET_NWEM_AUX_DATA = 7;

	public static final int OP_SAVE_POSTED_NWEM = 8;

	public static final int OP_FETCH_HAZCOLLECT_COG_ID = 9;

	public static final int OP_GET_HAZCOLLECT_STATUS = 10;

	public static final int OP_GET_HAZCOLLECT_COG_AUTHORIZATION = 11;

	public static final int NORMAL_MODE = 80;

	public static final int UPDATE_MODE = 81;

	public static final int CORRECTION_MODE = 82;

	public static final String JSPELL_DICTIONARY_PATH =
		"./lib/jspell/lexicons/";

	public static final String HAZCOLLECT_ACTIVE = "Active";

	public static final String HAZCOLLECT_TEST = "Test";

	public static final String HAZCOLLECT_TRAINING = "Training";

}
