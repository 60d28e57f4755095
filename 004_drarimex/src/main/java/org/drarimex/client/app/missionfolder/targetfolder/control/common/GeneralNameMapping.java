/*
 * Holds only constants, with no state: fixed String names for shared components and values, plus
 * two byte codes for the communication mode.
 */
package org.drarimex.client.app.missionfolder.targetfolder.control.common;

import java.io.Serializable;

public class GeneralNameMapping implements Serializable {

	public static final String CMIS_SESSION_MANAGER="Cmis Session Manager";
	public static final String MODEL_UPDATE_NOTIFIER="ModelUpdateNotifier";
	public static final String REQUEST_PROCESSOR="RequestProcessor";
	public static final String CMIS_SERVICES_PROXY="CmisServicesProxy";
    public static final String CMIS_OPERATOR="CmisOperator";
    public static final String LOGIN_STATUS="LoginStatus";
    public static final String POPUP_MESSAGE="PopupMessage";
    public static final String COMMUNICATION_MODE="CommunicationMode";
    public static final String HTTP_SESSION_ID="HttpSessionId";
    public static final String MESSAGE_NAME="MessageName";
    public static final String CMIS_DESKTOP="CmisDesktop";
    
    /**
     * Its value "action" differs from the camel-case style of the names above.
     */
    public static final String ACTION_TYPE="action";
	
	/**
	 * The synchronous mode is 1 and the asynchronous mode is 2, so the two codes never collide.
	 */
	public static final byte SYNCHRONOUS_MODE=(byte)1;
	public static final byte ASYNCHRONOUS_MODE=(byte)2;
}
