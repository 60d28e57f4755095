package org.drarimex.client.app.agentidplus.common.control;

import java.io.Serializable;

/**
 * Holds only constants; extending Serializable makes every implementing class Serializable.
 */
public interface GeneralNameMapping extends Serializable{

  // model shortcut name, registered to ModelUpdateNotifier
  public static final String MODEL_UPDATE_NOTIFIER = "ModelUpdateNotifier";
  // request processor shortcut name, registered to RequestProcessor
  public static final String REQUEST_PROCESSOR = "RequestProcessor";
  // cmis message service proxy shortcut name, registered to CmisServicesProxy
  public static final String CMIS_SERVICES_PROXY = "CmisServicesProxy";
  // cmis operator shortcut name, registered to CmisOperator
  public static final String CMIS_OPERATOR = "CmisOperator";
  // operator Cog Name
  public static final String OPERATOR_COG_NAME = "OperatorCogName";
  // Login status registered into all of the operation sessions
  public static final String LOGIN_STATUS = "LoginStatus";
  // Message returned to the operation session
  public static final String DESKTOP_MESSAGE = "DesktopMessage";
  // communication mode
  public static final String COMMUNICATION_MODE = "CommunicationMode";
  // operation sesison ID
  public static final String HTTP_SESSION_ID = "HttpSessionId";
  // name of the message that should be processed
  public static final String MESSAGE_NAME = "MessageName";

  // Request parameter names
  public static final String ACTION_TYPE = "action_type";

  // Communication modes
  public static final String SYNCHRONOUS_MODE  = "synchronous";
  /**
   * The two accepted values for the COMMUNICATION_MODE entry; comparisons elsewhere must use these
   * exact lowercase strings.
   */
  public static final String ASYNCHRONOUS_MODE = "asynchronous";
}
