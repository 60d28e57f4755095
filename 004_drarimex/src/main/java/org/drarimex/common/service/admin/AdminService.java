/*
 * Answers administration requests that arrive as transport messages. The service helper calls
 * isMessageRelevant to claim a message, then onMessageReceived to route it by type to a handler.
 * Each handle method reads its inputs from the request's properties or content and queries or
 * updates the database through AdminDataAccessor, LocalDataAccessor or a JDBC connection from
 * DatabaseManager. It then sends one response, built from the request, back through the helper.
 * start must run before any message is routed, because every handler and every central or local
 * check uses the helper it sets.
 */
package org.drarimex.common.service.admin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.client.desktop.systemProperties.DMISSystemProperties;
import org.drarimex.client.service.common.Address;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.client.util.general.msg.COGManagementRequestMsg;
import org.drarimex.client.util.general.msg.COGManagementResponseMsg;
import org.drarimex.common.Utilities;
import org.drarimex.common.database.DatabaseManager;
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
  /**
   * Reported by getStatus; the constructor, start and stop all set it to 1.
   */
  private int                     serviceStatus;
  /**
   * Null until start supplies it, and every handler dereferences it.
   */
  private CMISServiceHelper       cmisServiceHelper;
  /**
   * Static, so the logger passed to start replaces it for every instance of the service.
   */
  private static Logger           logger = Logger.getLogger("CMIS");
  private AdminDataAccessor       adminDataAccessor;
  /**
   * Used in place of adminDataAccessor for roles and permissions when the central/local checks
   * pick the local database.
   */
  private LocalDataAccessor 			localDataAccessor;


  public AdminService() {
    serviceStatus       = 1;
    cmisServiceHelper   = null;
    adminDataAccessor   = new AdminDataAccessor();
    localDataAccessor 	= new LocalDataAccessor(true); // Default to Local Server
  }

  /**
   * Central servers read roles and default permissions from the admin database, other servers from
   * the local one. The roles become the response content and the permissions travel under the
   * "permissions" property, so the receiver reads two places.
   */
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
  	// Only the operator and COG ids of this object are used; it is replaced by the operator read
  	// from the database.
  	CMISOperator cmisOperator = (CMISOperator) requestMessage.getObjectProperty("cmisoperator");
  	CMISOperator temp = null;

  	// The source id must equal "SERVER=CENTRAL" exactly. A central server, or any other source,
  	// reads the local database.
  	if (!cmisServiceHelper.isCentralServer() && requestMessage.getSourceID().equals("SERVER=CENTRAL")){
  		// The three flags skip address and contact data and fetch only permission data, in the
  		// same argument order used in handleRequestRetrieveOperatorsMsg.
  		temp = adminDataAccessor.getCMISOperator(cmisOperator.getOperatorID(), cmisOperator.getCOGID(), false, false, true);
  	}else{
  		temp = localDataAccessor.getCMISOperator(cmisOperator.getOperatorID(), cmisOperator.getCOGID(), false, false, true);
  	}

  	cmisOperator = temp;

    // On a non-central server, this response coming back from the central server is handled by
    // updateUserPermissionsInDB, which stores the permissions locally.
    ResponsePermissionsMsg responseMessage = new ResponsePermissionsMsg(requestMessage);
    responseMessage.setContent(cmisOperator);
    // When no operator is found, the content is null and no "permissionsData" property is set, so
    // the receiver must check for null.
    if (cmisOperator != null)
      responseMessage.setObjectProperty("permissionsData", cmisOperator.getPermissionData());

    cmisServiceHelper.sendMessage(responseMessage);
  }

  /**
   * Always reads the admin database, whether or not this server is central.
   */
  private void handleRequestRetrieveCOGsMsg(RequestRetrieveCOGsMsg requestMessage) throws Exception {
    HashMap   COGs      = adminDataAccessor.getAllCOGs();
    ResponseRetrieveCOGsMsg responseMessage = new ResponseRetrieveCOGsMsg(requestMessage);
    responseMessage.setContent(COGs);

    cmisServiceHelper.sendMessage(responseMessage);
  }

  private void handleRequestRetrieveCOGInfoMsg(RequestRetrieveCOGInfoMsg requestMessage) throws Exception {
    // The COG to describe is named by the long property "COGID".
    long      cogID       = requestMessage.getLongProperty("COGID");
    COGProfile  cogProfile  = adminDataAccessor.getCOGProfile(cogID);

    ResponseRetrieveCOGInfoMsg responseMessage = new ResponseRetrieveCOGInfoMsg(requestMessage);
    responseMessage.setContent(cogProfile);

    cmisServiceHelper.sendMessage(responseMessage);
  }

  private void handleRequestUpdateCOGInfoMsg(RequestUpdateCOGInfoMsg requestMessage) throws Exception {
    COGProfile  cogProfile  = (COGProfile) requestMessage.getObjectProperty("COGProfile");
    // The profile is written only when its name passes the uniqueness check for its own id.
    boolean   isUnique    = adminDataAccessor.isUniqueCOGName(cogProfile.getID(), cogProfile.getName());

    if (isUnique)
      adminDataAccessor.updateCOGProfile(cogProfile);

    ResponseUpdateCOGInfoMsg responseMessage = new ResponseUpdateCOGInfoMsg(requestMessage);
    // False means the name clash stopped the update and nothing was changed.
    responseMessage.setBooleanProperty("Success", isUnique);

    cmisServiceHelper.sendMessage(responseMessage);
  }

  private void handleRequestRetrieveOperatorsMsg(RequestRetrieveOperatorsMsg requestMessage) throws Exception {
    long    cogID               = requestMessage.getLongProperty("COGID");
    boolean fetchAddressData    = requestMessage.getBooleanProperty("FetchAddressData");
    boolean fetchContactInfo    = requestMessage.getBooleanProperty("FetchContactInfo");
    boolean fetchPermissionData = requestMessage.getBooleanProperty("FetchPermissionData");

    // "Single Operator Retrieve" picks one operator by "operatorId" within the COG. Otherwise
    // "OperatorType" picks a list. Both paths use the same three fetch flags.
    if (requestMessage.getBooleanProperty("Single Operator Retrieve")) {
      // Only need to do a single operator
      long operatorId = requestMessage.getLongProperty("operatorId");
      CMISOperator operator = adminDataAccessor.getCMISOperator(operatorId, cogID, fetchAddressData, fetchContactInfo, fetchPermissionData);
      ResponseRetrieveOperatorsMsg responseMessage = new ResponseRetrieveOperatorsMsg(requestMessage);

      // A missing operator leaves the "operator" property unset rather than set to null.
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

        // Cases 1 and 2 call the same accessor method and differ only in the active flag passed,
        // true or false.
        case 1 : // active operators
          operators   = adminDataAccessor.getCMISOperators(cogID, true, fetchAddressData, fetchContactInfo, fetchPermissionData);
          break;

        case 2 : // inactive operators
          operators   = adminDataAccessor.getCMISOperators(cogID, false, fetchAddressData, fetchContactInfo, fetchPermissionData);
          break;

        // Any other type, e.g. 3 or -1, answers with an empty list instead of failing.
        default :
          operators   = new ArrayList();
          break;
      } // end_switch

      ResponseRetrieveOperatorsMsg responseMessage = new ResponseRetrieveOperatorsMsg(requestMessage);
      // Unlike the single-operator path, the list travels as the content, not as a property.
      responseMessage.setContent(operators);

      cmisServiceHelper.sendMessage(responseMessage);
    } // endif Otherwise, Multiple Operator Retrieve
  }

  private void handleRequestRetrieveCOGTypesMsg(RequestRetrieveCOGTypesMsg requestMessage) throws Exception {
    // Sent as returned: a TreeMap, so its entries are ordered by key.
    TreeMap cogTypes = adminDataAccessor.getAllCOGTypes();
    ResponseRetrieveCOGTypesMsg responseMessage = new ResponseRetrieveCOGTypesMsg(requestMessage);
    responseMessage.setContent(cogTypes);

    cmisServiceHelper.sendMessage(responseMessage);
  }

  private void handleRequestCreateOperatorMsg(RequestCreateOperatorMsg requestMessage) throws Exception {
    CMISOperator  operator  = (CMISOperator) requestMessage.getObjectProperty("CMISOperator");
    // The id is drawn before validation and set on the operator, because the uniqueness check
    // compares against this id.
    long        newOperatorID = adminDataAccessor.getNewCMISOperatorID();

    operator.setOperatorID(newOperatorID);

    boolean isUnique = adminDataAccessor.isUniqueUsername(operator.getCOGID(), operator.getOperatorID(), operator.getLoginID());
    // The login id's length is compared with the configured limit in isValidLength.
    boolean isValid = isValidLength(operator.getLoginID().length());

    // stored stays false when the login is taken, too long, or the insert throws SQLException. Any
    // other exception from the insert propagates to the caller and no response is sent.
    boolean stored = false;
    if (isUnique && isValid) {
      try {
      	adminDataAccessor.insertCMISOperator(operator);
      	stored = true;
      } catch(SQLException e)  {
        e.printStackTrace();
      }
    }

    ResponseCreateOperatorMsg responseMessage = new ResponseCreateOperatorMsg(requestMessage);
    responseMessage.setBooleanProperty("Success", stored);
    // The drawn id is returned even when nothing was stored.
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
	  	// Reads "operatorIdLength" from the system properties. A TransportException is logged and
	  	// keeps the default. A missing property makes toString throw NullPointerException, which
	  	// also keeps the default of 15. A non-numeric value throws NumberFormatException, which is
	  	// not caught here.
	  	dmisSystemProperties = DMISSystemProperties.getInstance(2, null);
	  	configOperatorIdlength = Integer.parseInt( dmisSystemProperties.get( "operatorIdLength" ).toString() );
  	}catch(TransportException te){
  		String errorLoggingMessage = "Error isValidLength()" +
      this.getClass().getName() + ": " +	te.toString();
    	logger.log(Level.INFO, errorLoggingMessage);
  	}catch(NullPointerException npe){
  		configOperatorIdlength = DEFAULTOPERATORLENGTH;
  	}

  	// The bound is inclusive: with the default of 15, a 15-character login passes and a
  	// 16-character one fails.
  	if( length <= configOperatorIdlength ){
  		return true;
  	}

  	return false;
  }


  private void handleRequestUpdatePasswordMsg(RequestUpdatePasswordMsg requestMessage) throws Exception {
    CMISOperator  operator  = (CMISOperator) requestMessage.getObjectProperty("CMISOperator");
    // Success is whatever updateOperatorPassword returns for this id, password and readable
    // password.
    boolean status  = adminDataAccessor.updateOperatorPassword(operator.getOperatorID(), operator.getPassword(), operator.getReadablePassword());

    ResponseUpdatePasswordMsg responseMessage = new ResponseUpdatePasswordMsg(requestMessage);
    responseMessage.setBooleanProperty("Success", status);

    cmisServiceHelper.sendMessage(responseMessage);
  }

  private void handleRequestUpdateOperatorMsg(RequestUpdateOperatorMsg requestMessage) throws Exception {
    CMISOperator  operator  = (CMISOperator) requestMessage.getObjectProperty("CMISOperator");
    // As on create, uniqueness is checked against the operator's own id. A taken login leaves the
    // record unchanged and answers Success=false.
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

  	// The constant comes first in equals, so a null source id logs as Local instead of throwing.
  	debugMessage = "Message Source = " + (("SERVER=CENTRAL".equals(responseMessage.getSourceID())) ? "Central" : "Local");
  	logger.fine(debugMessage);

  	// Only a non-central server stores permissions sent by the central server.
  	if( !cmisServiceHelper.isCentralServer() && responseMessage.getSourceID().equals("SERVER=CENTRAL")){

	    CMISOperator cmisOperator = (CMISOperator) responseMessage.getContent();
	    long cogId = cmisOperator.getCOGID();
	    // A new accessor is built on each call, pointed by isLocalServer, rather than reusing the
	    // localDataAccessor field.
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

  /**
   * The requests of the COG management tool, named by the content: getAllCogs ("cogs": the COGs
   * as COGProfiles), getConnectionHistory ("history": the last 10 connections of "login" in
   * "cogId", each [host, time, days since]), lookup ("lookups": the COG categories (lookupType 1),
   * organization categories (2) or organization types (3), each [id, name]), createCog ("status":
   * whether the COG "cogProfile" with its organization and address and its administrator
   * "adminOperator" were stored) and getPendingRegistrations ("registrations": the COG
   * registrations not yet authenticated, each row in the columns of the tool's table).
   */
  private void handleCOGManagementRequestMsg(COGManagementRequestMsg requestMessage) throws Exception {
    // String.valueOf turns a null content into the text "null". That matches no request, so an
    // empty response is still sent.
    String request = String.valueOf(requestMessage.getContent());
    COGManagementResponseMsg responseMessage = new COGManagementResponseMsg(requestMessage);
    // One connection serves the whole request and is closed in finally even when a query throws.
    // The response is sent only when no exception escapes.
    Connection conn = DatabaseManager.getConnection();
    try {
      if ("getAllCogs".equals(request)) {
        ArrayList cogs = new ArrayList();
        ResultSet rs = conn.prepareStatement("SELECT id, cogCategoryId, name, description FROM CmisOperationsGroup ORDER BY name").executeQuery();
        while (rs.next()) {
          // Each COG is built from its id, category id and name with null as the third argument,
          // then given its description.
          COGProfile cog = new COGProfile(rs.getLong(1), rs.getLong(2), null, rs.getString(3));
          cog.setDescription(rs.getString(4));
          cogs.add(cog);
        }
        rs.close();
        responseMessage.setObjectProperty("cogs", cogs);
      } else if ("getConnectionHistory".equals(request)) {
        PreparedStatement stmt = conn.prepareStatement("SELECT hostName, whenAttempted FROM OperatorConnectionArc"
            + " WHERE loginName = ? AND cogId = ? AND actionType = 'C' ORDER BY whenAttempted DESC");
        stmt.setString(1, requestMessage.getStringProperty("login"));
        stmt.setLong(2, requestMessage.getLongProperty("cogId"));
        // Together with the newest-first ordering, the ten-row limit keeps the ten latest
        // connections.
        stmt.setMaxRows(10);
        ResultSet rs = stmt.executeQuery();
        Vector history = new Vector();
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        while (rs.next()) {
          Timestamp when = rs.getTimestamp(2);
          Vector row = new Vector();
          // String.valueOf turns a null host name into the text "null".
          row.add(String.valueOf(rs.getString(1)));
          row.add(df.format(when));
          // Whole days, truncated. A connection made 36 hours ago gives 129600000 / 86400000 =
          // 1.5, which is stored as 1.
          row.add(new Integer((int) ((System.currentTimeMillis() - when.getTime()) / (24L * 60 * 60 * 1000))));
          history.add(row);
        }
        rs.close();
        responseMessage.setObjectProperty("history", history);
      } else if ("lookup".equals(request)) {
        String[] tables = { "CmisOperationsGroupCategory", "OrganizationCategory", "OrganizationType" };
        int lookupType = requestMessage.getIntProperty("lookupType");
        ArrayList lookups = new ArrayList();
        // The table name is concatenated into the SQL only after this range check, so only the
        // three names in the array ever reach the query. Values such as 0 or 4 return an empty
        // list.
        if (lookupType >= 1 && lookupType <= tables.length) {
          // Types are 1-based. For example, lookupType 2 maps to index 1, OrganizationCategory.
          ResultSet rs = conn.prepareStatement("SELECT id, name FROM " + tables[lookupType - 1] + " ORDER BY id").executeQuery();
          while (rs.next()) {
            ArrayList row = new ArrayList();
            row.add(new Long(rs.getLong(1)));
            row.add(rs.getString(2));
            lookups.add(row);
          }
          rs.close();
        }
        responseMessage.setObjectProperty("lookups", lookups);
      } else if ("createCog".equals(request)) {
        // If createCOG throws after its rollback, the exception propagates and no response is
        // sent.
        responseMessage.setBooleanProperty("status", createCOG(conn,
            (COGProfile) requestMessage.getObjectProperty("cogProfile"), (CMISOperator) requestMessage.getObjectProperty("adminOperator")));
      } else if ("getPendingRegistrations".equals(request)) {
        ResultSet rs = conn.prepareStatement("SELECT id, cogCategory, name, description, regData, regRemarks, regDate, requestorName,"
            + " title, addressLine1, addressLine2, city, stateCode, zip, officePhone, email, prefixName, firstName, middleName,"
            + " lastName, suffixName, authenticateFlag, authenticateDate FROM COGRegistration WHERE authenticateFlag = 0 ORDER BY regDate").executeQuery();
        Vector registrations = new Vector();
        while (rs.next()) {
          Vector row = new Vector();
          // 23 matches the number of selected columns. Nulls become empty strings, so every row
          // has 23 string cells, including the flag and date columns.
          for (int i = 1; i <= 23; i++)
            row.add(rs.getString(i) == null ? "" : rs.getString(i));
          registrations.add(row);
        }
        rs.close();
        responseMessage.setObjectProperty("registrations", registrations);
      }
    } finally {
      DatabaseManager.closeConnection(conn);
    }
    cmisServiceHelper.sendMessage(responseMessage);
  }

  /**
   * Stores a new COG as the COG creation tool does: the COG, its organization and the
   * organization's address, then its administrator. False when the profile has no name or its
   * name is taken.
   */
  private boolean createCOG(Connection conn, COGProfile cog, CMISOperator admin) throws Exception {
    // The name check runs before any insert, so a clash returns false without touching the
    // database.
    if (cog == null || cog.getName() == null || !adminDataAccessor.isUniqueCOGName(cog.getID(), cog.getName()))
      return false;
    // The organization and address get fresh ids, while the COG keeps the id already on its
    // profile.
    long orgID = Utilities.genUniqueID();
    long addressID = Utilities.genUniqueID();
    // A profile without an address still gets an address row, filled from an empty Address.
    Address address = (cog.getAddress() == null) ? new Address() : cog.getAddress();
    // Statement i is bound with parms[i], in order. The two arrays must stay the same length, and
    // each row must list its values in the order of the placeholders. Source ids,
    // onlyGeneralCategories and isLocatable are written as literal 0.
    String[] sql = {
      "INSERT INTO CmisOperationsGroup (id, cogCatCogSourceId, cogCategoryId, name, description, onlyGeneralCategories) VALUES (?, 0, ?, ?, ?, 0)",
      "INSERT INTO Organization (id, cogId, orgTypeCogSourceId, orgCatCogSourceId, name, description) VALUES (?, ?, 0, 0, ?, ?)",
      "INSERT INTO Address (id, cogId, stateCode, addressLine1, addressLine2, city, zip, isLocatable, latitudeCoordinate, longitudeCoordinate) VALUES (?, ?, ?, ?, ?, ?, ?, 0, ?, ?)",
      "INSERT INTO OrganizationAddress (orgId, addressId, cogId) VALUES (?, ?, ?)",
      "INSERT INTO COGOrganization (cogId, orgId, orgCogId) VALUES (?, ?, ?)" };
    Object[][] parms = {
      { new Long(cog.getID()), new Long(cog.getTypeID()), cog.getName(), cog.getDescription() },
      { new Long(orgID), new Long(cog.getID()), cog.getName(), cog.getDescription() },
      { new Long(addressID), new Long(cog.getID()), address.getState(), address.getStreetAddress1(), address.getStreetAddress2(),
        address.getCity(), address.getZipCode(), new Double(address.getLatitude()), new Double(address.getLongitude()) },
      { new Long(orgID), new Long(addressID), new Long(cog.getID()) },
      { new Long(cog.getID()), new Long(orgID), new Long(cog.getID()) } };
    // The connection's auto-commit mode is saved and restored in finally, so it leaves in the mode
    // it came with.
    boolean autoCommit = conn.getAutoCommit();
    // With auto-commit off, the five inserts commit together. A failure in any step, the admin
    // insert included, rolls them back and is rethrown.
    conn.setAutoCommit(false);
    try {
      for (int i = 0; i < sql.length; i++) {
        PreparedStatement stmt = conn.prepareStatement(sql[i]);
        for (int j = 0; j < parms[i].length; j++)
          stmt.setObject(j + 1, parms[i][j]);
        stmt.executeUpdate();
        stmt.close();
      }
      // The administrator is optional: without one, or without a login id, only the COG rows are
      // stored. Otherwise it is given the new COG's id and a freshly drawn operator id.
      if (admin != null && admin.getLoginID() != null) {
        admin.setCOGID(cog.getID());
        admin.setOperatorID(adminDataAccessor.getNewCMISOperatorID());
        adminDataAccessor.insertCMISOperator(admin);
      }
      conn.commit();
    } catch (Exception e) {
      conn.rollback();
      throw e;
    } finally {
      conn.setAutoCommit(autoCommit);
    }
    // Reached only after the commit.
    return true;
  }

  // CMISService Implementation

  public int getStatus() {
    return serviceStatus;
  }

  /**
   * Lists the types onMessageReceived acts on. A new message type has to be added in both places.
   */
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
        (message instanceof RequestRetrieveCOGTypesMsg) ||
        (message instanceof COGManagementRequestMsg)) {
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

    	// updateUserPermissionsInDB repeats this same test before writing.
    	updateUserPermissionsInDB((ResponsePermissionsMsg) message);
    }


    // Only this chain sets the return value: true when one of its types matched, false otherwise.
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
    } else if (message instanceof COGManagementRequestMsg) {
      handleCOGManagementRequestMsg((COGManagementRequestMsg) message);
    } else {
      received  = false;
    } // endif

    return received;
  }

  /**
   * Replaces the static logger for all instances and stores the helper the handlers send through.
   */
  public void start(CMISServiceHelper cmisServiceHelper, Logger logger) throws Exception {
    this.cmisServiceHelper = cmisServiceHelper;
    AdminService.logger   = logger;
    this.serviceStatus    = 1;
  }

  public void stop() throws Exception {
    this.serviceStatus = 1;
  }

}
