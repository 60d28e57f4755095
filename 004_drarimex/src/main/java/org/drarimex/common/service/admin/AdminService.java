package org.drarimex.common.service.admin;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.client.desktop.systemProperties.DMISSystemProperties;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.CMISServiceHelper;
import org.drarimex.common.service.admin.msg.RequestCreateOperatorMsg;
import org.drarimex.common.service.admin.msg.RequestPermissionsMsg;
import org.drarimex.common.service.admin.msg.RequestRetrieveCOGInfoMsg;
import org.drarimex.common.service.admin.msg.RequestRetrieveCOGTypesMsg;
import org.drarimex.common.service.admin.msg.RequestRetrieveCOGsMsg;
import org.drarimex.common.service.admin.msg.RequestRetrieveOperatorsMsg;
import org.drarimex.common.service.admin.msg.RequestRetrieveRolesMsg;
import org.drarimex.common.service.admin.msg.RequestUpdateCOGInfoMsg;
import org.drarimex.common.service.admin.msg.RequestUpdateOperatorMsg;
import org.drarimex.common.service.admin.msg.RequestUpdatePasswordMsg;
import org.drarimex.common.service.admin.msg.ResponseCreateOperatorMsg;
import org.drarimex.common.service.admin.msg.ResponsePermissionsMsg;
import org.drarimex.common.service.admin.msg.ResponseRetrieveCOGInfoMsg;
import org.drarimex.common.service.admin.msg.ResponseRetrieveCOGTypesMsg;
import org.drarimex.common.service.admin.msg.ResponseRetrieveCOGsMsg;
import org.drarimex.common.service.admin.msg.ResponseRetrieveOperatorsMsg;
import org.drarimex.common.service.admin.msg.ResponseRetrieveRolesMsg;
import org.drarimex.common.service.admin.msg.ResponseUpdateCOGInfoMsg;
import org.drarimex.common.service.admin.msg.ResponseUpdateOperatorMsg;
import org.drarimex.common.service.admin.msg.ResponseUpdatePasswordMsg;
import org.drarimex.common.service.authentication.LocalDataAccessor;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.TransportMsg;


public class AdminService implements CMISService {
  private int                     serviceStatus;
  private CMISServiceHelper       cmisServiceHelper;
  private static Logger           logger = Logger.getLogger("CMIS");
  private AdminDataAccessor       adminDataAccessor;
  private LocalDataAccessor 			localDataAccessor;


  public AdminService() {
    serviceStatus       = 1;
    cmisServiceHelper   = null;
    adminDataAccessor   = new AdminDataAccessor();
    localDataAccessor 	= new LocalDataAccessor(true); // Default to Local Server
  }

  private void handleRequestRetrieveRolesMsg(RequestRetrieveRolesMsg requestMessage) throws Exception {
    ArrayList roles = null;
    ArrayList permissions = null;
    if (cmisServiceHelper.isCentralServer()){
    	roles = adminDataAccessor.getRolesInfo();
    	permissions = adminDataAccessor.getDefaultPermissions();
    }else{
    	roles = localDataAccessor.getRolesInfo();
    	permissions = localDataAccessor.getDefaultPermissions();
    }

    ResponseRetrieveRolesMsg rolesMessage = new ResponseRetrieveRolesMsg(requestMessage);
    rolesMessage.setContent(roles);
    rolesMessage.setObjectProperty("permissions", permissions);

    cmisServiceHelper.sendMessage(rolesMessage);
  }

	//---------------------------------------------------------------------------
  // Looks up the operator's permissions in the admin database when a
  // non-central server receives the request from the central server,
  // otherwise in the local database, and sends them back.
	private void handleRequestPermissionsMsg(RequestPermissionsMsg requestMessage) throws Exception {
  	CMISOperator cmisOperator = (CMISOperator) requestMessage.getObjectProperty("cmisoperator");
  	CMISOperator temp = null;

  	if (!cmisServiceHelper.isCentralServer() && requestMessage.getSourceID().equals("SERVER=CENTRAL")){
  		temp = adminDataAccessor.getCMISOperator(cmisOperator.getOperatorID(), cmisOperator.getCOGID(), false, false, true);
  	}else{
  		temp = localDataAccessor.getCMISOperator(cmisOperator.getOperatorID(), cmisOperator.getCOGID(), false, false, true);
  	}

  	cmisOperator = temp;

    ResponsePermissionsMsg responseMessage = new ResponsePermissionsMsg(requestMessage);
    responseMessage.setContent(cmisOperator);
    responseMessage.setObjectProperty("permissionsData", cmisOperator.getPermissionData());

    cmisServiceHelper.sendMessage(responseMessage);
  }

  private void handleRequestRetrieveCOGsMsg(RequestRetrieveCOGsMsg requestMessage) throws Exception {
    HashMap   COGs      = adminDataAccessor.getAllCOGs();
    ResponseRetrieveCOGsMsg responseMessage = new ResponseRetrieveCOGsMsg(requestMessage);
    responseMessage.setContent(COGs);

    cmisServiceHelper.sendMessage(responseMessage);
  }

  private void handleRequestRetrieveCOGInfoMsg(RequestRetrieveCOGInfoMsg requestMessage) throws Exception {
    long      cogID       = requestMessage.getLongProperty("COGID");
    COGProfile  cogProfile  = adminDataAccessor.getCOGProfile(cogID);

    ResponseRetrieveCOGInfoMsg responseMessage = new ResponseRetrieveCOGInfoMsg(requestMessage);
    responseMessage.setContent(cogProfile);

    cmisServiceHelper.sendMessage(responseMessage);
  }

  private void handleRequestUpdateCOGInfoMsg(RequestUpdateCOGInfoMsg requestMessage) throws Exception {
    COGProfile  cogProfile  = (COGProfile) requestMessage.getObjectProperty("COGProfile");
    boolean   isUnique    = adminDataAccessor.isUniqueCOGName(cogProfile.getID(), cogProfile.getName());

    if (isUnique)
      adminDataAccessor.updateCOGProfile(cogProfile);

    ResponseUpdateCOGInfoMsg responseMessage = new ResponseUpdateCOGInfoMsg(requestMessage);
    responseMessage.setBooleanProperty("Success", isUnique);

    cmisServiceHelper.sendMessage(responseMessage);
  }

  private void handleRequestRetrieveOperatorsMsg(RequestRetrieveOperatorsMsg requestMessage) throws Exception {
    long    cogID               = requestMessage.getLongProperty("COGID");
    boolean fetchAddressData    = requestMessage.getBooleanProperty("FetchAddressData");
    boolean fetchContactInfo    = requestMessage.getBooleanProperty("FetchContactInfo");
    boolean fetchPermissionData = requestMessage.getBooleanProperty("FetchPermissionData");

    if (requestMessage.getBooleanProperty("Single Operator Retrieve")) {
      // Only need to do a single operator
      long operatorId = requestMessage.getLongProperty("operatorId");
      CMISOperator operator = adminDataAccessor.getCMISOperator(operatorId, cogID, fetchAddressData, fetchContactInfo, fetchPermissionData);
      ResponseRetrieveOperatorsMsg responseMessage = new ResponseRetrieveOperatorsMsg(requestMessage);

      if (operator != null)
        responseMessage.setObjectProperty("operator", operator);

      cmisServiceHelper.sendMessage(responseMessage);
    } // endif Single Operator Retrieve
    else {
      int     operatorType    = -1;
      ArrayList operators       = null;

      operatorType  = requestMessage.getIntProperty("OperatorType");

      switch (operatorType) {
        case 0 : // all operators
          operators   = adminDataAccessor.getAllCMISOperators(cogID, fetchAddressData, fetchContactInfo, fetchPermissionData);
          break;

        case 1 : // active operators
          operators   = adminDataAccessor.getCMISOperators(cogID, true, fetchAddressData, fetchContactInfo, fetchPermissionData);
          break;

        case 2 : // inactive operators
          operators   = adminDataAccessor.getCMISOperators(cogID, false, fetchAddressData, fetchContactInfo, fetchPermissionData);
          break;

        default :
          operators   = new ArrayList();
          break;
      } // end_switch

      ResponseRetrieveOperatorsMsg responseMessage = new ResponseRetrieveOperatorsMsg(requestMessage);
      responseMessage.setContent(operators);

      cmisServiceHelper.sendMessage(responseMessage);
    } // endif Otherwise, Multiple Operator Retrieve
  }

  private void handleRequestRetrieveCOGTypesMsg(RequestRetrieveCOGTypesMsg requestMessage) throws Exception {
    TreeMap cogTypes = adminDataAccessor.getAllCOGTypes();
    ResponseRetrieveCOGTypesMsg responseMessage = new ResponseRetrieveCOGTypesMsg(requestMessage);
    responseMessage.setContent(cogTypes);

    cmisServiceHelper.sendMessage(responseMessage);
  }

  private void handleRequestCreateOperatorMsg(RequestCreateOperatorMsg requestMessage) throws Exception {
    CMISOperator  operator  = (CMISOperator) requestMessage.getObjectProperty("CMISOperator");
    long        newOperatorID = adminDataAccessor.getNewCMISOperatorID();

    operator.setOperatorID(newOperatorID);

    boolean isUnique = adminDataAccessor.isUniqueUsername(operator.getCOGID(), operator.getOperatorID(), operator.getLoginID());
    boolean isValid = isValidLength(operator.getLoginID().length());

    if (isUnique && isValid) {
      try {
      	adminDataAccessor.insertCMISOperator(operator);
      } catch(SQLException e)  {
        e.printStackTrace();
      }
    }

    ResponseCreateOperatorMsg responseMessage = new ResponseCreateOperatorMsg(requestMessage);
    responseMessage.setBooleanProperty("Success", (isUnique && isValid));
    responseMessage.setContent(new Long(newOperatorID));

    cmisServiceHelper.sendMessage(responseMessage);
  }

  //---------------------------------------------------------------------------
  // Checks the login id length against the configured operator id length
  //---------------------------------------------------------------------------
  private boolean isValidLength( int length ){
  	DMISSystemProperties dmisSystemProperties = null;
  	final int DEFAULTOPERATORLENGTH = 15;
  	int configOperatorIdlength = DEFAULTOPERATORLENGTH;


  	try{
	  	dmisSystemProperties = DMISSystemProperties.getInstance(2, null);
	  	configOperatorIdlength = Integer.parseInt( dmisSystemProperties.get( "operatorIdLength" ).toString() );
  	}catch(TransportException te){
  		String errorLoggingMessage = "Error isValidLength()" +
      this.getClass().getName() + ": " +	te.toString();
    	logger.log(Level.INFO, errorLoggingMessage);
  	}catch(NullPointerException npe){
  		configOperatorIdlength = DEFAULTOPERATORLENGTH;
  	}

  	if( length <= configOperatorIdlength ){
  		return true;
  	}

  	return false;
  }


  private void handleRequestUpdatePasswordMsg(RequestUpdatePasswordMsg requestMessage) throws Exception {
    CMISOperator  operator  = (CMISOperator) requestMessage.getObjectProperty("CMISOperator");
    boolean status  = adminDataAccessor.updateOperatorPassword(operator.getOperatorID(), operator.getPassword(), operator.getReadablePassword());

    ResponseUpdatePasswordMsg responseMessage = new ResponseUpdatePasswordMsg(requestMessage);
    responseMessage.setBooleanProperty("Success", status);

    cmisServiceHelper.sendMessage(responseMessage);
  }

  private void handleRequestUpdateOperatorMsg(RequestUpdateOperatorMsg requestMessage) throws Exception {
    CMISOperator  operator  = (CMISOperator) requestMessage.getObjectProperty("CMISOperator");
    boolean   isUnique    = adminDataAccessor.isUniqueUsername(operator.getCOGID(), operator.getOperatorID(), operator.getLoginID());

    if(isUnique) {
      adminDataAccessor.updateCMISOperator(operator);
    }

    ResponseUpdateOperatorMsg responseMessage = new ResponseUpdateOperatorMsg(requestMessage);
    responseMessage.setBooleanProperty("Success", isUnique);

    cmisServiceHelper.sendMessage(responseMessage);
  }

  //-----------------------------------------------------------------------------------------
  // Update User Permissions in the local database.
  //-----------------------------------------------------------------------------------------
  public void updateUserPermissionsInDB(ResponsePermissionsMsg responseMessage){
  	String debugMessage = "Updating user permissions in updateUserPermissionsInDB()";
  	logger.fine(debugMessage);

  	debugMessage = "Current Server = " + ((cmisServiceHelper.isCentralServer()) ? "Central" : "Local");
  	logger.fine(debugMessage);

  	debugMessage = "Message Source = " + (("SERVER=CENTRAL".equals(responseMessage.getSourceID())) ? "Central" : "Local");
  	logger.fine(debugMessage);

  	// Only a non-central server stores permissions sent by the central server.
  	if( !cmisServiceHelper.isCentralServer() && responseMessage.getSourceID().equals("SERVER=CENTRAL")){

	    CMISOperator cmisOperator = (CMISOperator) responseMessage.getContent();
	    long cogId = cmisOperator.getCOGID();
	    LocalDataAccessor accessor = new LocalDataAccessor(cmisServiceHelper.isLocalServer());

	    try {
	    	debugMessage = "Updating permissions. . .";
	    	logger.fine(debugMessage);
				accessor.updatePermissions( cmisOperator );
			} catch (SQLException sqle) {
					String errorLoggingMessage = "Error updating Operator Permissions in Local DB -- Authentication" +
		      this.getClass().getName() + ": " +	sqle.toString();
		    	logger.log(Level.SEVERE, errorLoggingMessage);
		    	sqle.printStackTrace();
			}
  	}else{
  		debugMessage = "Not the local server so no update to permissions.";
  		logger.fine(debugMessage);
  	}

  }

  // CMISService Implementation

  public int getStatus() {
    return serviceStatus;
  }

  public boolean isMessageRelevant(TransportMsg message) {
    boolean   result  = false;

    if ((message instanceof RequestRetrieveCOGsMsg) ||
        (message instanceof RequestRetrieveRolesMsg) ||
        (message instanceof RequestPermissionsMsg) ||
        (message instanceof ResponsePermissionsMsg) ||
        (message instanceof RequestRetrieveCOGInfoMsg) ||
        (message instanceof RequestUpdateCOGInfoMsg) ||
        (message instanceof RequestRetrieveOperatorsMsg) ||
        (message instanceof RequestCreateOperatorMsg) ||
        (message instanceof RequestUpdatePasswordMsg) ||
        (message instanceof RequestUpdateOperatorMsg) ||
        (message instanceof RequestRetrieveCOGTypesMsg)) {
      result  = true;
    }

    return result;
  }

  public boolean onMessageReceived(TransportMsg message) throws Exception {
    boolean   received  = true;

    if (message instanceof RequestRetrieveRolesMsg) {
      handleRequestRetrieveRolesMsg((RequestRetrieveRolesMsg) message);
    } // endif

    if (message instanceof RequestPermissionsMsg) {
      handleRequestPermissionsMsg((RequestPermissionsMsg) message);
    } // endif

		//---------------------------------------------------------
    // NOTE: If the local server is receiving a permission message
    // that is reflected back from the central server to get
    // new permissions just save them to local database.
		//---------------------------------------------------------
    if( (message instanceof ResponsePermissionsMsg)
    	&& ( !cmisServiceHelper.isCentralServer() )
    	&& ( message.getSourceID().equals("SERVER=CENTRAL") )){

    	updateUserPermissionsInDB((ResponsePermissionsMsg) message);
    }


    if (message instanceof RequestRetrieveCOGsMsg) {
      handleRequestRetrieveCOGsMsg((RequestRetrieveCOGsMsg) message);
    } else if (message instanceof RequestRetrieveCOGInfoMsg) {
      handleRequestRetrieveCOGInfoMsg((RequestRetrieveCOGInfoMsg) message);
    } else if (message instanceof RequestUpdateCOGInfoMsg) {
      handleRequestUpdateCOGInfoMsg((RequestUpdateCOGInfoMsg) message);
    } else if (message instanceof RequestRetrieveOperatorsMsg) {
      handleRequestRetrieveOperatorsMsg((RequestRetrieveOperatorsMsg) message);
    } else if (message instanceof RequestCreateOperatorMsg) {
      handleRequestCreateOperatorMsg((RequestCreateOperatorMsg) message);
    } else if (message instanceof RequestUpdatePasswordMsg) {
      handleRequestUpdatePasswordMsg((RequestUpdatePasswordMsg) message);
    } else if (message instanceof RequestUpdateOperatorMsg) {
      handleRequestUpdateOperatorMsg((RequestUpdateOperatorMsg) message);
    } else if (message instanceof RequestRetrieveCOGTypesMsg) {
      handleRequestRetrieveCOGTypesMsg((RequestRetrieveCOGTypesMsg) message);
    } else {
      received  = false;
    } // endif

    return received;
  }

  public void start(CMISServiceHelper cmisServiceHelper, Logger logger) throws Exception {
    this.cmisServiceHelper = cmisServiceHelper;
    AdminService.logger   = logger;
    this.serviceStatus    = 1;
  }

  public void stop() throws Exception {
    this.serviceStatus = 1;
  }

}
