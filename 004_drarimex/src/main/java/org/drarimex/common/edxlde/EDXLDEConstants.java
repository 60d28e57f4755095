/*
 * Holds string constants for EDXL-DE message handling: four numeric operation codes, parameter
 * keys for the operation type, message ID, COG ID and date selection, and the state texts for a
 * successful post, a passed validation and a duplicate message ID.
 */
package org.drarimex.common.edxlde;

public final class EDXLDEConstants {
    public final static String GET_EDX_MESSAGE = "1";
    public final static String GET_ALL_EDX_MSGS = "2";
    public final static String GET_SERVER_TIME = "3";
    public final static String GET_EDX_MSGS_BY_DATE = "4";
    public final static String KEY_FOR_OP_TYPE = "OP_TYPE";
    public final static String MESSAGE_ID = "MSGID"; 
    public final static String COG_ID = "COGID"; 
    public final static String POST_SUCCESS_STATE = "posted"; 
    
    /**
     * DATE_TYPE is a key name, while POSTED_DATE and SENT_DATE hold field names; the value of
     * POSTED_DATE is receivedTime.
     */
    public final static String DATE_TYPE = "dateType"; 
    public final static String POSTED_DATE = "receivedTime"; 
    public final static String SENT_DATE = "dateTimeSent"; 
    public final static String VALIDATE_SUCCESS_STATE = "passed"; 
    public final static String VALIDATE_MESSAGEID_FAILED_STATE = "The message ID is not unique.  Please provide a unique ID."; 
    
}
