package org.drarimex.interopserver.services.edx;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.common.Utilities;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.CMISServiceHelper;
import org.drarimex.interopserver.services.edx.msg.PostEDXLMsg;
import org.drarimex.interopserver.services.edx.msg.ResponseEDXLMsg;
import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

/**
 * The EDXL service for the CMIS interopserver. This class stores a 
 * well-formed message to a mckoi database.
 *
 */

public class EdxlService implements CMISService
{
    private CMISServiceHelper cmisServiceHelper = null;
    private PostEDXLMsg edxlMsg = null;
    private Logger logger = null;
    private Connection conn = null;

    //Use these constants for the type of operation in ResponseEDXLMsg
    private final String GET_EDX_MESSAGE = "1";
    private final String GET_ALL_EDX_MSGS = "2";
    private final String KEY_FOR_OP_TYPE = "OP_TYPE";
    private final String MESSAGE_ID = "MSGID";
    private final String COG_ID = "COGID";

    //Use strings to pass information about posting the message
    private final String POST_SUCCESS_STATE = "posted";

	//Use strings to pass information about the state of validation
	private final String VALIDATE_SUCCESS_STATE = "passed";
	private final String VALIDATE_MESSAGEID_FAILED_STATE = "The message ID is not unique.  Please provide a unique ID.";
	private final String VALIDATE_MSG_REF_AND_MSG_TYPE_FAILED_STATE = "The Message Type and/or Message Reference elements are incorrect.  Please conform to the EDXL specification.";
	private final String VALIDATE_MSG_REF_AGAINST_EXISTING_MSG_FAILED_STATE = "An existing message with the MessageID obtained from the MessageReference element could not be found.";

	private long recordId = 0;
	private boolean IsValidationPassed = true;

	private static final String DB_URL = "jdbc:mckoi://localhost/";
	private static final String DB_DRIVER = "com.mckoi.JDBCDriver";
	private static final String USER = "admin_user";
	private static final String PWD = "DB_PASSWORD_PLACEHOLDER";

    /**
     * Called by the ServicesAgent to initialize the EDXL service
     */
    public void start(CMISServiceHelper cmisServiceHelper, Logger logger)
        throws Exception
    {
        this.cmisServiceHelper = cmisServiceHelper;
		logger.getLevel();
        logger.log(Level.INFO, "Edxl Service started.");
        this.logger = logger;
    }

    /**
     * Called by the ServicesAgent to stop the EDXL service
     */
    public void stop()
        throws Exception
    {
    }

    /**
     * Implementation of CMISService.getStatus
     */
    public int getStatus()
    {
        return 1;
    }

    /**
     * Implementation of CMISService.isMessageRelevant.
     * This method is called by the Services Agent when new 
     * messages arrive at the interopserver.
     */
    public boolean isMessageRelevant(TransportMsg msg)
    {
        boolean rv = false;

        //DEBUG
		int i=0;
        if ((msg instanceof PostEDXLMsg || msg instanceof ResponseEDXLMsg) 
            && (cmisServiceHelper != null) && (cmisServiceHelper.isCentralServer()))
        {
            rv = true;
        }
        return rv;
    }

    /**
     * Implementation of CMISService.onMessageReceived. This method is called by
     * the ServicesAgent when a new message that this service listens for arrives at
     * the InteropServer
     */
    public boolean onMessageReceived(TransportMsg msg) throws Exception
    {
        boolean rv = false;

        //Check if this the PostEDXLMsg message, indicating the EDXL messsage is posted to the Central server.
        if (msg instanceof PostEDXLMsg)
        {
            edxlMsg = (PostEDXLMsg) msg;

			edxlMsg.setPostMsgStatus(postEdxMessage(edxlMsg.getCogIds(), edxlMsg.getEdxlXML())); 
			if (edxlMsg.getPostMsgStatus().equals(POST_SUCCESS_STATE)) {
				edxlMsg.setIsMsgSuccessFull(true);
			}
			else {
				edxlMsg.setIsMsgSuccessFull(false);
			}

            rv = true;
			logger.log(Level.INFO, "In onMessageReceived, message processed, sending response");
            //Send a return message back with the status information
            OperationResponseMsg respMsg = new OperationResponseMsg(msg);
            respMsg.setContent(edxlMsg);
            cmisServiceHelper.sendMessage(respMsg);
        }
		else if (msg instanceof ResponseEDXLMsg) {
			//Determine the operation type
			String opType = (String) msg.getObjectProperty(KEY_FOR_OP_TYPE);
			if (opType.compareTo(GET_EDX_MESSAGE) == 0) {
				String messageId = (String) msg.getObjectProperty(MESSAGE_ID);
				logger.log(Level.INFO, "In onMessageReceived where message id = " + messageId );
				String messageXML = getEdxMessage(messageId);

				//Send a return message back with the status information
				OperationResponseMsg respMsg = new OperationResponseMsg(msg);
				if (messageXML == null || messageXML.length() == 0) {
					messageXML = "No message found for message Id = " + messageId;
				}
				respMsg.setContent(messageXML);
				cmisServiceHelper.sendMessage(respMsg);
			}
			else if (opType.compareTo(GET_ALL_EDX_MSGS) == 0) {
				String cogId = (String) msg.getObjectProperty(COG_ID);
				String[] allMessages = getAllEdxMsgs(Long.parseLong(cogId));
				rv = true;

				//Send a return message back with the status information
				OperationResponseMsg respMsg = new OperationResponseMsg(msg);
				if (allMessages.length > 0) {
					logger.log(Level.INFO, "In onMessageReceived where message id = " + allMessages[0] );
					respMsg.setContent(allMessages);
				}
				else {
					allMessages = new String[] { "No messages found for cogId = " + Long.parseLong(cogId) };
					respMsg.setContent(allMessages);
				}
				cmisServiceHelper.sendMessage(respMsg);
			}
		}

        return rv;
    }

	/**
	*This posts the EDX message to the EdxMessage and EdxRecipient tables
	*@param cogIds - An array long values denoting the recipient cogs for this message
	*@param edxlXml - The edx message from clients
	*@return: The status of the post, or the validation failure message if the message was not posted
	*/
    public String postEdxMessage(long[] cogIds, String edxlXml) 
    {
		String returnStatus = "";

		logger.log(Level.INFO, "Posting the Edx Message");

		//*** Validate the received message
		returnStatus = isMessageIdValid();

		//Only continue validating if the previous is passed
		if (getIsValidationPassed() && !edxlMsg.getMessageType().equalsIgnoreCase("Report") ) {
			returnStatus = isMessageReferenceValid();
		}

		//If no validation errors, add the message to the database
		if (getIsValidationPassed()) {
			returnStatus = saveMessage(edxlXml);

			//Save the message recipients
			if (POST_SUCCESS_STATE.equals(returnStatus)) {
				returnStatus = saveRecipient(cogIds);
			}
		}

        return returnStatus;
    }

	/**
	* This validates a message ID by checking the MessageID field against the database
	*/
	private String isMessageIdValid() {
		int resultCount = 0;
		String retVal = "";
		String sql = "select count(*) from EdxMessage where MessageId = ? and SenderId = ?";
		PreparedStatement prepStmt = null;
		ResultSet rs = null;

		//Create the connections
		try {
			//Get the connection
			conn = DatabaseManager.getConnection();

			// Prepare the statement with the message and sender IDs
			prepStmt = conn.prepareStatement(sql);
			prepStmt.setString(1, edxlMsg.getMessageId());
			prepStmt.setString(2, edxlMsg.getSenderId());

            rs = prepStmt.executeQuery();

			if (rs.next()) {
				resultCount = rs.getInt("count(*)");
				System.out.println("The message ID count is: " + resultCount);

				if (resultCount == 0) {
					//No records returned; message passed
					retVal = VALIDATE_SUCCESS_STATE;
					setIsValidationPassed(true);
				}
				else {
					//There is message with the same ID in db
					retVal = VALIDATE_MESSAGEID_FAILED_STATE;
					setIsValidationPassed(false);
				}
			}

		}

		catch (SQLException e) {
            logger.log(Level.SEVERE, "Problem validating the EDX Message ID: \n" );
            logger.log(Level.SEVERE, e.getMessage());
            e.printStackTrace();
			setIsValidationPassed(false);
		}
		catch (java.lang.ClassNotFoundException cnf) {
			logger.log(Level.SEVERE, "Class not found in EdxlService.isMessageIdValid(): \n" );
			logger.log(Level.SEVERE, cnf.getMessage());
		}
		catch (java.lang.NullPointerException npe) {
			logger.log(Level.SEVERE, "Null Pointer Exception in EdxlService.isMessageIdValid(): \n" );
			logger.log(Level.SEVERE, npe.getMessage());
		}

		//Clean up objects
		finally {
			try {
				if (prepStmt != null) prepStmt.close();
				if (rs != null) rs.close();
				if (conn != null) conn.close();
			} 
			catch (SQLException e) {
            	logger.log(Level.SEVERE, "Problem closing DB objects in EdxlService.isMessageIdValid(): " );
            	logger.log(Level.SEVERE, e.getMessage());
			}	
		}

		return retVal;
	}

	/**
	* This validates the Message Reference ID by checking the ID against the database
	*/
	private String isMessageReferenceValid() {
		int resultCount = 0;
		String retVal = "";
		PreparedStatement prepStmt = null;
		String sql = "select count(*) from EdxMessage where MessageId = ? and SenderId = ?";
		ResultSet rs = null;

		//Create the connections
		try {
			//Get the connection
			conn = DatabaseManager.getConnection();

			// Prepare the statement with the referenced message and sender IDs
			prepStmt = conn.prepareStatement(sql);
			prepStmt.setString(1, edxlMsg.getMsgRefMessageId());
			prepStmt.setString(2, edxlMsg.getMsgRefSenderId());

            rs = prepStmt.executeQuery();

			if (rs.next()) {
				resultCount = rs.getInt("count(*)");

				if (resultCount > 0) {
					//Result found; message passed validation
					retVal = VALIDATE_SUCCESS_STATE;
					setIsValidationPassed(true);
				}
				else {
					//Message ref not found in the database
					retVal = VALIDATE_MSG_REF_AGAINST_EXISTING_MSG_FAILED_STATE;
					setIsValidationPassed(false);
				}
			}

		}

		catch (SQLException e) {
            logger.log(Level.SEVERE, "Problem validating the EDX Message ID in EdxlService.isMessageIdValid(): \n" );
            logger.log(Level.SEVERE, e.getMessage());
            e.printStackTrace();
			setIsValidationPassed(false);
		}
		catch (java.lang.ClassNotFoundException cnf) {
			logger.log(Level.SEVERE, "Class not found in EdxlService.isMessageIdValid(): \n" );
			logger.log(Level.SEVERE, cnf.getMessage());
		}
		catch (java.lang.NullPointerException npe) {
			logger.log(Level.SEVERE, "Null Pointer Exception in EdxlService.isMessageIdValid(): \n" );
			logger.log(Level.SEVERE, npe.getMessage());
		}

		//Clean up objects
		finally {
			try {
				if (prepStmt != null) prepStmt.close();
				if (rs != null) rs.close();
				if (conn != null) conn.close();
			} 
			catch (SQLException e) {
            	logger.log(Level.SEVERE, "Problem closing DB objects in EdxlService.isMessageIdValid(): " );
            	logger.log(Level.SEVERE, e.getMessage());
			}	
		}

		return retVal;
	}

	/**
	* This saves an EDX message to the database
	*/
	private String saveMessage(String edxMessageXml) {

		String returnStatus = "";
		PreparedStatement prepStmt = null;
		String sql = "INSERT INTO EdxMessage(id,MessageId,SenderId,DateTimeSent,MessageStatus,"
			+ "MessageType,MsgRefMessageId,MsgRefSenderId,MessageFormat,Message) " 
			+ "VALUES(?,?,?,?,?,?,?,?,?,?)";

		//Create the connections
		try {
			//Get the connection
			conn = DatabaseManager.getConnection();
			prepStmt = conn.prepareStatement(sql);
			setRecordId(Utilities.genUniqueID());

			// Set variables
			prepStmt.setLong(1, getRecordId());
			prepStmt.setString(2, edxlMsg.getMessageId());
			prepStmt.setString(3, edxlMsg.getSenderId());

			/* Get the date and time sent to be added to the db. The timestamp is split
			* at "T" into date (year-month-day) and time (hour:minute:second, followed by
			* an optional zone offset). Parse these parts into a Calendar object to
			* put in the prepared statement. */
			String[] splitTimeStamp = edxlMsg.getDateTimeSent().split("T");
			String dateString = splitTimeStamp[0];
			String[] dateStringArray = dateString.split("-");
			String timeString = splitTimeStamp[1];
			String[] splitTimeString = timeString.split("[-+Z]");
			String[] timeStringArray = splitTimeString[0].split(":");
			Calendar sentTimeStamp = new GregorianCalendar();          
			// Calendar months are zero-based
			sentTimeStamp.set(Integer.parseInt(dateStringArray[0]), Integer.parseInt(dateStringArray[1]) - 1, 
				Integer.parseInt(dateStringArray[2]), Integer.parseInt(timeStringArray[0]), Integer.parseInt(timeStringArray[1]), 
				Integer.parseInt(timeStringArray[2]));

			prepStmt.setTimestamp(4, new java.sql.Timestamp(sentTimeStamp.getTimeInMillis()));    
			prepStmt.setString(5, edxlMsg.getMessageStatus());
			prepStmt.setString(6, edxlMsg.getMessageType());
			prepStmt.setString(7, edxlMsg.getMsgRefMessageId());
			prepStmt.setString(8, edxlMsg.getMsgRefSenderId());
			prepStmt.setString(9, edxlMsg.getMessageFormat());
			prepStmt.setString(10, edxMessageXml);

			prepStmt.executeUpdate();
			
			// Force a commit
			conn.commit();

			returnStatus = POST_SUCCESS_STATE;

        }
        catch (SQLException sqlException) {
            logger.log(Level.SEVERE, "Problem saving message in EdxlService.saveMessage(): " );
            logger.log(Level.SEVERE, sqlException.getMessage());
			returnStatus = sqlException.getMessage();
		}
		catch (java.lang.ClassNotFoundException cnf) {
			logger.log(Level.SEVERE, "Class not found in EdxlService.saveMessage(): \n" );
			logger.log(Level.SEVERE, cnf.getMessage());
			returnStatus = cnf.getMessage();
		}
		catch (java.lang.NullPointerException npe) {
			logger.log(Level.SEVERE, "Null Pointer Exception in EdxlService.saveMessage(): \n" );
			logger.log(Level.SEVERE, npe.getMessage());
			returnStatus = npe.getMessage();
		}	

		//Clean up objects
		finally {
			try {
				if (prepStmt != null) prepStmt.close();
				if (conn != null) conn.close();
			} 
			catch (SQLException e) {
            	logger.log(Level.SEVERE, "Problem closing DB connections in EdxlService.saveMessage(): " );
            	logger.log(Level.SEVERE, e.getMessage());
			}	
		}

		return returnStatus;
	}

	/**
	* This saves an EDX recipient to the database.
	*@param cogIds - A long array of cog IDs to send to
	*/
	private String saveRecipient(long[] cogIds) {

		String returnStatus = "";
		PreparedStatement prepStmt = null;
		long recipientID = 0;
		String sql = "INSERT INTO EdxRecipient(id,EdxMessageId,CogId) " 
			+ "VALUES(?,?,?)";

		//Create the connections
		try {
			//Get the connection
			conn = DatabaseManager.getConnection();
			prepStmt = conn.prepareStatement(sql);

			// Set variables
			for (int i=0; i<=cogIds.length-1; i++) {
				recipientID = Utilities.genUniqueID();
				prepStmt.setLong(1, recipientID);
				prepStmt.setLong(2, getRecordId());
				prepStmt.setLong(3, cogIds[i]);

				prepStmt.executeUpdate();
			
				// Force a commit
				conn.commit();

				returnStatus = POST_SUCCESS_STATE;
			}
        }
        catch (SQLException sqlException) {
            logger.log(Level.SEVERE, "Problem saving recipient in EdxlService.saveRecipient(): \n" );
            logger.log(Level.SEVERE, sqlException.getMessage());
			returnStatus = sqlException.getMessage();
		}
		catch (java.lang.ClassNotFoundException cnf) {
			logger.log(Level.SEVERE, "Class not found in EdxlService.saveRecipient(): \n" );
			logger.log(Level.SEVERE, cnf.getMessage());
			returnStatus = cnf.getMessage();
		}
		catch (java.lang.NullPointerException npe) {
			logger.log(Level.SEVERE, "Null Pointer Exception in saveRecipient: \n" );
			logger.log(Level.SEVERE, npe.getMessage());
			returnStatus = npe.getMessage();
		}	

		//Clean up objects
		finally {
			try {
				if (prepStmt != null) prepStmt.close();
				if (conn != null) conn.close();
			} 
			catch (SQLException e) {
            	logger.log(Level.SEVERE, "Problem closing DB connections in EdxlService.saveRecipient(): " );
            	logger.log(Level.SEVERE, e.getMessage());
			}	
		}

		return returnStatus;
	}

	/**
	* This gets an EDX message by the message ID
	*@param messageId: The ID of the message to get
	*@return The EDX message as a string or null if the message is not found
	*/
	public String getEdxMessage(String messageId) {
		String messageXML = null;
		String sql = "select Message from EdxMessage where MessageId = ?";
		PreparedStatement prepStmt = null;
		ResultSet rs = null;
		Clob messageClob = null;

		//Create the connections
		try {
			//Get the connection
			conn = DatabaseManager.getConnection();
			prepStmt = conn.prepareStatement(sql);
			prepStmt.setString(1, messageId);

            rs = prepStmt.executeQuery();

			if (rs.next()) {
				messageClob = rs.getClob("Message");
				messageXML = messageClob.getSubString(1, (int) messageClob.length());
			}

		}

		catch (SQLException e) {
            logger.log(Level.SEVERE, "Problem getting the EDX Message in EdxlService.getEdxMessage(): \n" );
            logger.log(Level.SEVERE, e.getMessage());
            e.printStackTrace();
		}
		catch (java.lang.ClassNotFoundException cnf) {
			logger.log(Level.SEVERE, "Class not found in EdxlService.getEdxMessage(): \n" );
			logger.log(Level.SEVERE, cnf.getMessage());
		}
		catch (java.lang.NullPointerException npe) {
			logger.log(Level.SEVERE, "Null Pointer Exception in EdxlService.getEdxMessage(): \n" );
			logger.log(Level.SEVERE, npe.getMessage());
		}

		//Clean up objects
		finally {
			try {
				if (prepStmt != null) prepStmt.close();
				if (rs != null) rs.close();
				if (conn != null) conn.close();
			} 
			catch (SQLException e) {
            	logger.log(Level.SEVERE, "Problem closing DB connections in EdxlService.getEdxMessage(): " );
            	logger.log(Level.SEVERE, e.getMessage());
			}	
		}

		return messageXML;
	}

	/**
	* This method gets all the EDX messages by cog ID
	*@param cogId: The cog ID to get the messages for
	*@returns: A string array of EDX messages
	*
	*/
	public String[] getAllEdxMsgs(long cogId) {

		String messageXML = null;
		HashMap<String, String> messagesMap = new HashMap<String, String>();
		PreparedStatement stmt = null;
		String sql = "select EdxMessage.MessageId, EdxMessage.Message from "
			+ " EdxRecipient, EdxMessage where EdxRecipient.CogId = ?"
			+ " and EdxRecipient.EdxMessageId = EdxMessage.id";
		long messageID = 0;
		Clob messageClob = null;
		ResultSet rs = null;
		String[] ret = null;

		try {
			conn = DatabaseManager.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setLong(1, cogId);
			rs = stmt.executeQuery();
			String messageId = null;

			while (rs.next() ) {
				messageId = rs.getString("MessageId");
				messageClob = rs.getClob("Message");

				// A MessageId is unique only per sender, so the text is part of the key and two
				// senders' messages with one MessageId both stay.
				String message = messageClob.getSubString(1, (int) messageClob.length());
				messagesMap.put(messageId + "\n" + message, message);
			}
		}

		catch (SQLException e) {
            logger.log(Level.SEVERE, "Problem getting all the EDX Messages in EdxlService.getAllEdxMsgs(): \n" );
            logger.log(Level.SEVERE, e.getMessage());
            e.printStackTrace();
		}
		catch (java.lang.ClassNotFoundException cnf) {
			logger.log(Level.SEVERE, "Class not found in EdxlService.getAllEdxMsgs(): \n" );
			logger.log(Level.SEVERE, cnf.getMessage());
		}
		catch (java.lang.NullPointerException npe) {
			logger.log(Level.SEVERE, "Null Pointer Exception in EdxlService.getAllEdxMsgs(): \n" );
			logger.log(Level.SEVERE, npe.getMessage());
		}

		//Clean up objects
		finally {
			try {
				if (rs != null) rs.close();
				if (stmt != null) stmt.close();
				DatabaseManager.closeConnection(conn);
			} 
			catch (SQLException e) {
            	logger.log(Level.SEVERE, "Problem closing DB connections in EdxlService.getAllEdxMsgs(): " );
            	logger.log(Level.SEVERE, e.getMessage());
			}	
		}

		//Pass the results back to the requester
		ret = new String[messagesMap.values().size()];
		return messagesMap.values().toArray(ret);
	}

	//Set the record ID; this is used to insert the main record into the database
	private void setRecordId(long newRecordId) {
		this.recordId = Utilities.genUniqueID();
		System.out.println("The record ID is: " + this.recordId);
	}

	public long getRecordId() {
		return this.recordId;
	}

	private void setIsValidationPassed(boolean isPassed) {
		this.IsValidationPassed = isPassed;
	}

	private boolean getIsValidationPassed() {
		return this.IsValidationPassed;
	}

}
