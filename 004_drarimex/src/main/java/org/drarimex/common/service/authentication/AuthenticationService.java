package org.drarimex.common.service.authentication;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.OperatorUtils;
import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationException;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.CMISServiceHelper;
import org.drarimex.common.service.admin.COGProfile;
import org.drarimex.common.service.authentication.msg.InactivateUserMessage;
import org.drarimex.common.service.authentication.msg.RequestAuthenticationMsg;
import org.drarimex.common.service.authentication.msg.ResponseAuthenticationMsg;
import org.drarimex.transport.common.MessageValidationException;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.common.Utilities;
import org.drarimex.transport.msg.TransportMsg;

/** 
 * This is the authentication service.  The authentication service handles
 * authentication of CMIS operators.  
 * It can be used with a central or a local server.
 * <P><HR><BLOCKQUOTE><CODE>   
 *  Logging is done through the java.util.logging framework.<br>
 * </BLOCKQUOTE></CODE>
 */

public class AuthenticationService implements CMISService {
	private static boolean DEBUG = false;

   private static boolean BUILD_TEMP_TABLE = false;
   private boolean hashOn = false;
   
    private boolean AUTH_LOCAL_ONLY = false;
	private String AUTH_CONFIG_FILENAME = "AuthenticationConfig.xml";
        
    /** Allow authentication at the local machine to happen 
    *	or allow it only at the central machine
    */
    public void setAuthenticateLocally(boolean value) {
        AUTH_LOCAL_ONLY = value;
    }
        
        
    public boolean getAuthenticateLocally() {
        return (AUTH_LOCAL_ONLY);
    }
        
        
    /* Variable for service status*/
	private int serviceStatus = 1;
        
    /* local cmis service helper.*/
    private static CMISServiceHelper      serviceHelper = null;
        
	/** Logger for this class*/
	private Logger logger = null;

    /* local CMIS operator object */
    CMISOperator cmisOperator = null;

	
	/**
	 *    Returns the value of this service's status.<br>
	 *	  <P><HR><BLOCKQUOTE><CODE>
	 *	  @return Status of this service
	 *	  </BLOCKQUOTE></CODE>
	 */
	public int getStatus() {
		
		return serviceStatus;
	};
	
	/**
	 *        Checks if the given msg should be processed by this service.<br>
	 *	      <P><HR><BLOCKQUOTE><CODE>
	 *	      @param msg the incoming message as a TransportMsg object
	 *        @return true if the message should be processed by this service 
	 *         false otherwise.
	 *	      </BLOCKQUOTE></CODE>
	 */
	public boolean isMessageRelevant(TransportMsg msg) {
		return (msg instanceof RequestAuthenticationMsg) || (msg instanceof ResponseAuthenticationMsg) || (msg instanceof InactivateUserMessage);
	}	
	
    /**
	 * Dispatches the given msg to the matching handler.<br>
	 * <P><HR><BLOCKQUOTE><CODE>
	 * msg must be a TransportMsg object <br>
	 * @param msg RequestAuthenticationMsg, ResponseAuthenticationMsg or InactivateUserMessage
     * @return true if the message was handled; false otherwise
	 * </BLOCKQUOTE></CODE>
	 */
	public boolean onMessageReceived(TransportMsg msg) throws Exception {
		if (msg instanceof RequestAuthenticationMsg) 
            authenticationProcess(msg);
        else if (msg instanceof ResponseAuthenticationMsg) {
            updateUserInDB(msg);
        }
        else if (msg instanceof InactivateUserMessage) {
            inactivateUser(msg);
        }
		else {
			return false;
		}
		return true;
			
	};
	    /**
	 *    Initializes this CMISservice <br>
	 *	  <P><HR><BLOCKQUOTE><CODE>
	 *    @param helper for the CMIS Service
	 *    @param aLogger to log service messages.
	 *	  </BLOCKQUOTE></CODE>
	 */
   public void start (CMISServiceHelper helper, Logger aLogger) throws Exception
   {
      this.serviceHelper = helper;
      this.logger = aLogger;
      this.serviceStatus = 1;

      loadConfigInfo();
   }

    /**
	 *    Notifies this CMISService to stop. <br>
	 *	  <P><HR><BLOCKQUOTE><CODE>
	 *
	 *	  </BLOCKQUOTE></CODE>
	 */
   public void stop () throws Exception
   {
      this.serviceStatus = 1;
   }
	
	/**
	 *    Initiates authentication at the Central or Local Server according to the
	 *    server role and the message's AUTH_LOCAL_ONLY flag <br>
	 *	  <P><HR><BLOCKQUOTE><CODE>
	 *    
     * @param msg TransportMsg incoming message
	 *	  </BLOCKQUOTE></CODE>
	 */
	public void authenticationProcess(TransportMsg msg) throws MessageValidationException, TransportException {
	   //Check if the message has all the required attributes
	   	final String REQD = "Required attribute missing : "; 
	    
	    if (!msg.propertyExists("cog")) {
	      throw (new MessageValidationException (REQD + "cog"));
	    }
	    else if (!msg.propertyExists("operatorname")) {
	      throw (new MessageValidationException (REQD + "operatorname"));
	    }  
	    else if (!msg.propertyExists("password")) {
	      throw (new MessageValidationException (REQD + "password"));
	    }
            else if (!msg.propertyExists("AUTH_LOCAL_ONLY")) {
	      throw (new MessageValidationException (REQD + "AUTH_LOCAL_ONLY"));
	    }   
        
		setAuthenticateLocally(msg.getBooleanProperty("AUTH_LOCAL_ONLY"));
        
        // Central Server, or a Local Server that is asked to authenticate locally
        if (serviceHelper.isCentralServer() || 
            (!serviceHelper.isCentralServer() && serviceHelper.isLocalServer() && getAuthenticateLocally())) {
			
            logger.fine("Service is Server service");
            
            // Get the Registration info from the DB - authenticate the user. If the authentication is okay
            // create the CMIS object to send to the local service
            //withhold the password only if server is local and Auth is Local
            if (serviceHelper.isLocalServer() && getAuthenticateLocally() && hashOn )
              hashMessage(msg);          
            
            handleAuthentication(msg);
		} 
        else if (serviceHelper.isLocalServer()) {
			logger.info("Service is Local");
			
            if (serviceHelper.isConnected ("SERVER=CENTRAL")) {
				logger.info("There is Server Connectivity...");
				// Forward this message to the Central Server 
            	TransportMsg forwardmsg = msg.clone (true);
            	
            	// Set the destination to the Central Server
            	forwardmsg.setDestinationID ("SERVER=CENTRAL");
				//withhold the password
                if (hashOn) 
                  hashMessage(forwardmsg);
            	
				// Forward it to the serviceHelper so that he can route it across
            	serviceHelper.sendMessage (forwardmsg);
				
			} 
			else {
				logger.info("[ No server connectivity ] Authenticating Locally");
				// withhold the password
                if (hashOn) 
                  hashMessage(msg);                
                
				handleAuthentication(msg);
				
			}
		} 
	}
	
	/**
	 *    Performs authentication of User<br>  <br>
	 *	  <P><HR><BLOCKQUOTE><CODE>
	 *    
	 * @param msg RequestAuthentication Message<br>
	 *	  </BLOCKQUOTE></CODE>
	 */
	public void handleAuthentication(TransportMsg msg) throws TransportException {
		Connection conn = null;
		String requestKey = "";
        PreparedStatement pstmt = null;
        ResultSet rs = null, rs2 = null;
        PreparedStatement statement = null;
        String reqPassword;
        long operatorId;
        
        logger.info("Handling authentication");
        
		RequestAuthenticationMsg myMsg = (RequestAuthenticationMsg)msg;
        long regCOG = myMsg.getLongProperty("cog");
        String regName = myMsg.getStringProperty("operatorname");
        reqPassword = myMsg.getStringProperty("password");
        String passwdQuery = "";
        operatorId = -1;
        
        if (BUILD_TEMP_TABLE) {
           testConvert2Hash();
           BUILD_TEMP_TABLE = false;
        }
        
        try {
           conn = DatabaseManager.getConnection();

		 	String userDataQuery 
				= "SELECT  Operator.id,  personId,  password, isActivated " 
				+ "FROM  Operator, OperatorCog "
				+ "WHERE Operator.userName= ? AND "
				+ "Operator.personcogId = ? AND "
				+ "OperatorCog.operatorId = Operator.id AND " 
				+ "Operator.personCogId = OperatorCog.cogId "; 

           passwdQuery = "SELECT tempId, temp1, temp2 FROM Temp WHERE tempId = " + "?"; 
			
			statement = conn.prepareStatement(userDataQuery);
			statement.setString(1, regName);
			statement.setLong(2, regCOG);
			rs = statement.executeQuery ();

			if (rs.isAfterLast()) {
				logger.warning ("Query result set was null");
            
			}
			else {
			
				//Get the data that is queried
				//Note: the operator id is taken from the DB, the COG id from the message
				
                int currRecord = 0;
                // Loop through the rs and load data
				while (rs.next()) {
                   
					currRecord++;
                    String queryPassword = "";
					operatorId = rs.getLong(1);
                    rs.getLong(2);
                    int isActive = rs.getInt(4);
                    
                    if (!hashOn)
                       queryPassword = rs.getString(3);
                    else {
                       // Hashed passwords are kept in the Temp table
                       if (rs2 != null) rs2.close();
                       if (pstmt != null) pstmt.close();
                       pstmt = conn.prepareStatement(passwdQuery);
           
                        pstmt.setLong(1, operatorId);
           
                        rs2 = pstmt.executeQuery();
                    
                        while (rs2.next())
                            queryPassword = rs2.getString(3);
                        
                    }
                    
                    if (this.DEBUG) {
                    	logger.info("query Password = " + queryPassword);
                    	logger.info("reg password " + reqPassword);
                    	logger.info("query opID = " + operatorId);
                        
                    }
                    
                    // Check if the user is inactive
                    if (isActive == 0) {
                       //If you are the central server send a message to the local server to inactivate this record
                       if (serviceHelper.isCentralServer()) {
                          InactivateUserMessage inactivateMsg = new InactivateUserMessage();
                          inactivateMsg.setLongProperty("operatorId", operatorId);
                          Utilities.genRoutingID(regCOG, regName);
                          inactivateMsg.setDestinationID(msg.getSourceID());
                          logger.info("******************* sending InactivateUserMessage ******************");
                          serviceHelper.sendMessage(inactivateMsg);
                          logger.info("******************* InactivateUserMessage sent ******************");
                       }
                       
                       throw new TransportException("Your account is inactive. Please contact your COG Administrator.");
                    }                    
					// Check if the password matches
					if (queryPassword.equals(reqPassword)) {
						logger.info ("User has been Authenticated");
						
						// Create the CMIS user
						// Add all the Permission attributes for this operator
                        LocalDataAccessor dataAcc = new LocalDataAccessor(serviceHelper.isLocalServer());
                        CMISOperator cmisOperator = dataAcc.getCMISOperator(operatorId, regCOG);
						
						//Populate the attributes of this CMISOperator object from the db
						returnOperatorPermissions (conn, cmisOperator);
                        // For the central server add the whole COG profile
                        COGProfile cogProfile = null;
                        
                        if (serviceHelper.isCentralServer()) {
                            cogProfile = dataAcc.getCOGProfile(regCOG);
                        }
						ResponseAuthenticationMsg responseMsg = new ResponseAuthenticationMsg (msg, cmisOperator);
                        if (serviceHelper.isCentralServer()) {
                           responseMsg.setObjectProperty("cogProfile", cogProfile);
                        }
					
						serviceHelper.sendMessage (responseMsg);
				
					}
					else {
						if (DEBUG) {
							System.out.println ("User is not a Registered User");
							System.out.println ("Invalid password");
						};
                 
						throw new TransportException ("User is not a Registered User: Invalid password");	  
					}
				} // End of while
				if (currRecord == 0) {
					// No operator matched the given user name and COG
            		throw new TransportException ("User is not a Registered User: Invalid UserName");	  				
				}
			}
	
		} catch (SQLException e) {
            e.printStackTrace();
            throw new TransportException(e.toString());
         }
		 catch (ClassNotFoundException cnfe) {
	       logger.warning (cnfe.toString());
	     } 
		 finally {
	       try {
			 if (rs != null) rs.close();
             if (rs2 != null) rs2.close();
			 if (statement != null) statement.close();
             if (pstmt != null) pstmt.close();
			 if (conn != null) DatabaseManager.closeConnection(conn);
	       } catch (Exception anyE) {
	    	   // ignore errors while releasing resources
	       }
	 }
 
	}
		
	public static void hashMessage(TransportMsg msg) {
       //Hash the password in this message
		RequestAuthenticationMsg myMsg = (RequestAuthenticationMsg)msg;
        String hPassword = "";
        long regCOG = myMsg.getLongProperty("cog");
        String regName = myMsg.getStringProperty("operatorname");
        hPassword = OperatorUtils.hash1(myMsg.getStringProperty("password"));
        myMsg.setStringProperty("password", hPassword);
    }
    
    public void returnOperatorPermissions(Connection conn, CMISOperator cmisOperator) {
		// Query OperatorAppGroupRole to get app group and perms
		long operatorID = cmisOperator.getOperatorID();
		int appGroupID = -1; //default app ID
		int perm = -1; //default permission
		int policyFlag = 0;
		int tracePermission = 0;
		int traceFullPermission = 1;
		ResultSet rs = null;
		Statement s = null;
		
		try {
			String queryPermStatement 
				= "select appGroupId, roleId, viewSensitiveData from OperatorAppGroupRole "
					+ "where operatorId= " + operatorID; 
			
		 	s = conn.createStatement();
		 	rs = s.executeQuery(queryPermStatement);
		 	
		 	while (rs.next()) {
			  appGroupID = rs.getInt("appGroupId");
			  perm = rs.getInt("roleId");		
			  policyFlag = rs.getInt("viewSensitiveData");	
			  	
			  // if viewSensitiveData is 0 then setSensitiveAccess to false else true
			  boolean policy = false;
			  if (policyFlag == 0)
			  	policy = false;
			  else
			  	policy = true;
			  	
			  cmisOperator.setPermission(appGroupID, perm);
			  cmisOperator.setSensitiveDataAccess(appGroupID, policy);
		 	}		
	   }
	   catch (SQLException sqle) {
	   	logger.warning (sqle.toString());
	   }
	   finally {
	   	try {
		   rs.close();
			 s.close();
		 } catch (Exception anyE) {
	       // ignore errors while releasing resources
	     }
	   }
	
	}
	
    public void updateUserInDB(TransportMsg msg) {
		int cogID = 0;
        String password = "";
        if (!serviceHelper.isCentralServer() &&
            msg.getSourceID().equals("SERVER=CENTRAL")) {
           
           CMISOperator cmisOperator = ((ResponseAuthenticationMsg) msg).getOperator();
           COGProfile cogProfile = (COGProfile)msg.getObjectProperty("cogProfile");
           cmisOperator.getCOGID();
           logger.fine ("Message to Update user info in local DB Recieved");
           
           // Write the operator and its COG profile into the local DB
           LocalDataAccessor localDataAcc = new LocalDataAccessor(serviceHelper.isLocalServer());
           try {
              localDataAcc.updateCMISOperator(cmisOperator, cogProfile);
           }
           catch(SQLException e) {
              String errorMessage = "Error updating Operator in Local DB -- Authentication" + getClass().getName() + ": " + e.toString();
              logger.log(Level.SEVERE, errorMessage);
              e.printStackTrace();
           }
           
           msg.setBooleanProperty("allDone", true);    
        }
        
	}
	
    public void testConvert2Hash() {
       Connection conn = null;
       String passwdQuery = "SELECT id, userName, password FROM Operator";
       long operatorId = -1;
       String insertQuery = "INSERT INTO Temp ( tempId, temp2 ) VALUES ( ?, ? )";
       
       PreparedStatement pstmtUpdate = null, pstmt = null;
       ResultSet rs = null, rsRead = null;
       
       Statement stmt = null;
       String cleartext = "";
       String hPassword = "";
       
       try {
		 //query all the Operator records
         conn = DatabaseManager.getConnection();
         stmt = conn.createStatement();
		 rs = stmt.executeQuery(passwdQuery);
         while (rs.next()) {
          //store the hashed password in the Temp table
          pstmtUpdate = conn.prepareStatement(insertQuery);
          pstmtUpdate.setLong(1, rs.getLong(1));
          pstmtUpdate.setString(2, OperatorUtils.hash1(rs.getString(3)));
          pstmtUpdate.executeUpdate();
          pstmtUpdate.close();
         }
      
      } catch (Exception e) {
         // errors are logged
         logger.warning(e.toString());
      } finally {
         try {
            if (pstmtUpdate != null) pstmtUpdate.close();
            if (rs != null) rs.close();
            if (stmt != null) stmt.close();
            if (conn != null) DatabaseManager.closeConnection(conn);
         } catch (Exception anyE) {
            // ignore errors while releasing resources
         }
      }
    }
    
    private void loadConfigInfo() {
    	Configuration config;
    	try {
			config = ConfigurationManager.getConfiguration(AUTH_CONFIG_FILENAME);

			this.hashOn = new Boolean(config.getString("hashingOn")).booleanValue();
			this.BUILD_TEMP_TABLE = new Boolean(config.getString("buildTempTable")).booleanValue();
		} catch (ConfigurationException e) {
			e.printStackTrace();
		}
    	
    }
    
    private void inactivateUser(TransportMsg msg) {
 	   long operatorId = msg.getLongProperty("operatorId");
 	  PreparedStatement msysstmt = null;
	    String pstmt = "";
	    int numRowsFound = 0;
	    Connection conn = null;
	    String query = "UPDATE OperatorCOG SET isActivated = ? WHERE operatorId = ? ";
	    logger.info("***** Recieved message to inactivate user ******");
 	   if (serviceHelper.isLocalServer()) {
 		   
 		   logger.info("Inactivating user....");
            try {
              	conn = DatabaseManager.getConnection();
     	        msysstmt = conn.prepareStatement(query);
     	        msysstmt.setInt(1, 0);
     	        msysstmt.setLong(2, operatorId);
     	        numRowsFound = msysstmt.executeUpdate();
     	    } catch (Exception e) {
     	        logger.warning("Unable to set operator's local profile to inActive status.");
     	    }
            finally {
               try {
                  try {
                     if (numRowsFound > 0)
                        conn.commit();
                  } catch (SQLException e) {
                     e.printStackTrace();
                  }
                  msysstmt.close();
                  conn.close();
               }
               catch (SQLException e) {
                  e.printStackTrace();
               }
               catch (NullPointerException e){}
               
            }
 	   }
    }

}
