package org.drarimex.interopserver.services.edxlde;

import java.io.Writer;
import java.rmi.RemoteException;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.sql.CLOB;

import org.drarimex.common.Utilities;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.CMISServiceHelper;
import org.drarimex.interopserver.services.edxlde.beans.EDXLDistribution;
import org.drarimex.interopserver.services.edxlde.msg.PostEDXLDEMsg;
import org.drarimex.interopserver.services.edxlde.msg.ResponseEDXLDEMsg;
import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

/***********************************************************************
 * 
 * Class for Central Server to handle message sent to service EDXLDEService
 * 
 ***********************************************************************/
public class EDXLDEService implements CMISService 
{	
	// cmisServiceHelper is passed when service is started
	private CMISServiceHelper cmisServiceHelper 		= null;	
	private PostEDXLDEMsg edxlMsg						= null;
	private Logger logger								= null;
	private Connection conn 							= null;
	private long recordId 								= 0;
	private boolean IsValidationPassed 					= true;
	
	
	/**
	 * This operation is invoked by the CMIS Server when the service is started.
	 * It helps to pass all required elements to the service by means of the cmisServiceHelper class
	 **/		
	public void start(CMISServiceHelper cmisServiceHelper, Logger logger) throws Exception
	{
		this.cmisServiceHelper	=	cmisServiceHelper;				
		
		logger.log(Level.INFO, "[EDXL Distribution Element] Service started.");
		
		this.logger = logger;
	} // end start	
	
	
	/**
	 * This operation stops the service and performs any needed clean up.
	 **/
	public void stop() throws Exception
	{
		logger.log(Level.INFO, "[EDXL Distribution Element] Service stopping.");		
	} // end stop
	
	
	/**
	 * This method will be invoked by CMIS Server to retrieve the status of the service.
	 **/
	public int getStatus()
	{
		return 1;
	} // end getStatus
	
	
	/**
	 * This method will be used by CMIS Server to determine if this message is needed by this service.
	 * @return boolean true  = needed
	 * @return boolean false = not needed
	 **/
	public boolean isMessageRelevant(TransportMsg msg) 
	{ 
	   boolean isRelevant 								= false;
	   
		if(((msg instanceof PostEDXLDEMsg) || (msg instanceof ResponseEDXLDEMsg)) && cmisServiceHelper != null && cmisServiceHelper.isCentralServer()) 
		{
		  isRelevant = true;
		}			
	   	
	   	return isRelevant; 
	} // isMessageRelevant 
	
	
	/**
	 * This method will actually process the received message.  If the received message 
	 * requires some response message then it has to create the response message and send 
	 * the response under same messageID as the request message has.
	 **/
	public boolean onMessageReceived(TransportMsg msg) throws Exception
	{
		boolean success 								= false;
		String postStatus 								= null;		
		
		logger.log(Level.INFO, "[EDXL Distribution Element] -> in onMessageReceived (1)");
		
		if(msg instanceof PostEDXLDEMsg)
		{
			edxlMsg 								= (PostEDXLDEMsg) msg;	
			
			logger.log(Level.INFO, "[EDXL Distribution Element] -> in onMessageReceived (2)");
			postStatus 								= postEdxlDEMessage(edxlMsg.getRecipientCOGIds(), edxlMsg.getEdxlDistribution());
			edxlMsg.setPostStatusMsg(postStatus);
			logger.log(Level.INFO, "[EDXL Distribution Element] -> in onMessageReceived (3)");
			if (edxlMsg.getPostStatusMsg().equalsIgnoreCase("posted"))
			  edxlMsg.setPostSuccess(true);
			else
			  edxlMsg.setPostSuccess(false);
			
			success 								= true;
			logger.log(Level.INFO, "In [EDXLDEService] onMessageReceived, message processed, sending response");
			OperationResponseMsg response 			= new OperationResponseMsg(msg);
			response.setContent(edxlMsg);
			cmisServiceHelper.sendMessage(response);
		} // post message
		else if(msg instanceof ResponseEDXLDEMsg)
		{
			logger.log(Level.INFO, "[EDXL Distribution Element] -> in onMessageReceived (4)");
			String op_Type = (String)msg.getObjectProperty("OP_TYPE");
			if(op_Type.compareTo("1") == 0)
			{			  	    	 
				String msgID = (String)msg.getObjectProperty("MSGID");			  	    	  	   	
				logger.log(Level.INFO,"In onMessageReceived where message id = " + msgID);
				String edxlDE = getEdxlDEMessage(msgID);
				OperationResponseMsg response = new OperationResponseMsg(msg);
				if(edxlDE == null || edxlDE.length() == 0)
					edxlDE = "No message found for message Id = " + msgID;
				response.setContent(edxlDE);
				cmisServiceHelper.sendMessage(response);	  	    	  	        
			} // message id request
			else if(op_Type.compareTo("3") == 0)
			{
				logger.log(Level.INFO, "In onMessageReceived, ping server time");		  	    	  
				String time = iso8601DateFormat(new Date());
				OperationResponseMsg response = new OperationResponseMsg(msg);
				response.setContent(time);
				cmisServiceHelper.sendMessage(response);      	  	      	  	      	  	    	    	
			} // ping message
			else if(op_Type.compareTo("2") == 0)
			{   	    	
				// query for all messages posted to a recipient COG
				String cogId = (String) msg.getObjectProperty("COGID") ;
				success = true;
				OperationResponseMsg response = new OperationResponseMsg(msg);
				String[] edxlDEMsgs = null;
				try
				{
					edxlDEMsgs = getAllEdxlDEMsgs(Long.parseLong(cogId));
					if (edxlDEMsgs != null)
						logger.log(Level.INFO, "In onMessageReceived, get all messages, got: " + edxlDEMsgs.length);
				} // end try
				catch(Exception ex)
				{
					edxlDEMsgs 								= new String[1];
					edxlDEMsgs[0] 							= "error in getting all EDXL DE messages for COG " + cogId + "\n" + ex.getMessage();
				} // end catch				  	    	  
				response.setContent(edxlDEMsgs);	    	
				cmisServiceHelper.sendMessage(response);
			} // get all posted messages
			else if(op_Type.compareTo("4") == 0)
			{
				// get all since a certain time
				// These messages are retrieved by querying the recipient DB instead of the message
				// So, the XML is retrieved after searching for the recipientID.. then the DB ID's
				// for those are searched for the other data
				// date type can be "dateTimeSent" or "receivedTime"
				long cogId 								= msg.getLongProperty("COGID");
				String dateType 						= msg.getStringProperty("dateType");
				
				String optionValue = msg.getStringProperty(dateType);
				OperationResponseMsg response = new OperationResponseMsg(msg);

				String[] edxlDEMsgs 					= null;
				success 								= true;
				try
				{
					edxlDEMsgs 							= getEdxlDEMsgsByDate(cogId, optionValue, dateType);
					if (edxlDEMsgs != null && edxlDEMsgs.length > 0)
						logger.log(Level.INFO, "In onMessageReceived, get by " + dateType +", since " + optionValue + ", got " + edxlDEMsgs.length);
					else
						logger.log(Level.INFO,  "No messages found for cogId = " + cogId + ", since " + optionValue);
				} // end try
				catch(Exception ex)
				{
					edxlDEMsgs = new String[1];
					edxlDEMsgs[0] = "error retrieving by date " + ex.getMessage() + " " + ex.toString();
				} // end catch
				response.setContent(edxlDEMsgs);
				cmisServiceHelper.sendMessage(response);
			} // get all messages since a certain time	
		} // response message
		
		return success;		
	} // onMessageReceived
	
	
	public String postEdxlDEMessage(long[] recipients, EDXLDistribution edxlDistribution) throws RemoteException
	{
		String successStatusMsg = "";
		
		logger.log(Level.INFO, "[EDXL Distribution Element] -> in postEdxlDEMessage (1)");
		logger.log(Level.INFO, "Posting the EDXL Distribution Element");
		
		if(edxlDistribution == null) 
		{											
			logger.log(Level.SEVERE,
					"EDXLDEService.postEdxlDEMessage()" + "->edxlDistribution is NULL!!");	
			
			successStatusMsg = "successStatusMsg" +
	    	"...EDXLDEService.saveMessage()" +
	    	"->edxlDistribution is NULL!!";			
		}// end if edxlDistribution is null
		else
		{			
			logger.log(Level.FINE, "EDXLDEService.postEdxlDEMessage()" + "->edxlMsg.getSenderCOGId(): " + 
					 edxlMsg.getSenderCOGId());
			   
			logger.log(Level.FINE, "EDXLDEService." + "postEdxlDEMessage()" + ": edxlDistribution.getDistributionID() " + 
					edxlDistribution.getDistributionID());
			
			logger.log(Level.FINE, "EDXLDEService." + "postEdxlDEMessage()" + "edxlDistribution.getSenderID(): " + 
					edxlDistribution.getSenderID());
			
			logger.log(Level.FINE, "EDXLDEService." + "postEdxlDEMessage()" + "edxlDistribution.getDateTimeSent().toString(): " + 
					edxlDistribution.getDateTimeSent().toString());
			
			logger.log(Level.FINE, "EDXLDEService." + "postEdxlDEMessage()" + "edxlDistribution.getDistributionStatus().toString(): " + 
					edxlDistribution.getDistributionStatus().toString());
			
			logger.log(Level.FINE, "EDXLDEService." + "postEdxlDEMessage()" + ": edxlDistribution.getDistributionType().toString()" + 
					edxlDistribution.getDistributionType().toString());
			
			logger.log(Level.FINE, "EDXLDEService." + "postEdxlDEMessage()" + ":edxlDistribution.getEDXLDistributionXML() " + 
					edxlDistribution.getEDXLDistributionXML());				
			
			successStatusMsg = saveMessage(edxlDistribution);
			
		    if(successStatusMsg.equals("posted")) 
		    {	    			
		    	successStatusMsg = saveRecipient(recipients);
		   }// end if message posted is successful
		}//end if Distribution is NOT NULL
		
		return successStatusMsg;
	}//end postEdxlDEMessage
	
	
	 private static String iso8601DateFormat(Date sdate) {
  	   SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
  	   String dateTime = df.format(sdate);
  	   String ampm = dateTime.substring(dateTime.length()-2);
  	   return dateTime.substring(0,dateTime.length()-2) + ":" + ampm;
		}
	
	private String saveMessage(EDXLDistribution edxlDistribution) throws RemoteException
	{	
		String successStatusMsg = "";
		PreparedStatement ps = null; 
		String sql_message = "INSERT INTO EdxlDEMessage(id,sendercogId,distributionId,senderId,dateTimeSent,distributionStatus,distributionType,receivedTime,messageXML) VALUES(?, ?, ?, ?, ?, ?, ?, ?, EMPTY_CLOB())";
		String sql_read_xml = "select messageXML, id from EdxlDEMessage where id = ? FOR UPDATE";
		int bufferSize = 0;
		Writer outstream = null; 
		char[] outputBuffer = new char[10240];
		String str_clob ="";
		int offset = 0;
		int endIndex = offset + 10240;

		ResultSet rs = null;
		try 
		{   	 	 	      
		  conn = DatabaseManager.getConnection();	        
		  ps = conn.prepareStatement(sql_message);	    		
		  
		  setRecordId(Utilities.genUniqueID());
		  
		  // insert into EdxlDEMessage
		  ps.setLong(1, getRecordId());		  
	      ps.setLong(2, edxlMsg.getSenderCOGId());
	      ps.setString(3, edxlDistribution.getDistributionID());
	      ps.setString(4, edxlDistribution.getSenderID());
	      
		  String xmlDateTime = iso8601DateFormat(edxlDistribution.getDateTimeSent());
	      ps.setString(5, xmlDateTime);
	      ps.setString(6, edxlDistribution.getDistributionStatus().toString());
	      ps.setString(7, edxlDistribution.getDistributionType().toString());
	      ps.setTimestamp(8, new Timestamp((new Date()).getTime()));
	      // insert empty CLOB
	      ps.executeUpdate();	
	      logger.log(Level.FINE,
	      "EDXLDEService.saveMessage():saved empty CLOB");
	      ps.close();	    
	      
	      // lock the row and fetch the CLOB locator
	      ps = conn.prepareStatement(sql_read_xml);
	      ps.setLong(1, getRecordId());
	    
	      rs = ps.executeQuery();
	      
	      if ((rs != null) && rs.next()) 
	      {
	    	logger.log(Level.FINE, 
		    "EDXLDEService.saveMessage():got CLOB locator");	 
	    	
	    	logger.log(Level.INFO,
		    "EDXLDEService.saveMessage():CLOB to write\n" +
		      edxlDistribution.getEDXLDistributionXML());	    	
	      
	    	CLOB input = (CLOB) rs.getClob(1);
	    	outstream = input.getCharacterOutputStream();    	  
	    	str_clob = edxlDistribution.getEDXLDistributionXML();
	    	offset = 0;
	    	endIndex = 10240;
	    	bufferSize = endIndex;
	      
	    	// write the XML to the CLOB in 10240-char chunks
	    	do
	    	{
	    	  if(str_clob.length() < endIndex)
	    	  {		    			
	    		bufferSize = str_clob.length() - offset;
	    		endIndex = str_clob.length();
	    	  }
	    	
	    	  str_clob.getChars(offset, endIndex,
			          outputBuffer, 0);
	    	
	    	  outstream.write(outputBuffer,0,bufferSize);
	    	
	    	  offset = endIndex;
	    	  endIndex = endIndex + 10240;
	    	} while(offset < str_clob.length()); 
	     
	    	outstream.close();	    	
	    	logger.log(Level.INFO,
		    "EDXLDEService.saveMessage():wrote to CLOB for ID " + rs.getLong(2));
	      } // end if result set has data
	      	      
	      conn.commit();
		  successStatusMsg = "posted";
		} // end try
		catch (SQLException se1) 
		{
		  try 
		  {
		    conn.rollback();
		  } // end try
		  catch (Exception se2) 
		  {
		  } // end catch
	
		  logger.log(Level.SEVERE,
		      "Problem saving message in EDXLDEService.saveMessage():\n" + 
		      "error saving to database\n");
		  logger.log(Level.SEVERE, se1.getMessage());
		  
		  successStatusMsg = "error saving to database\n" + se1.getMessage();
		} // end first catch statement block
		catch (java.lang.ClassNotFoundException ce1) 
		{
		  try 
		  {
		    conn.rollback();
		  } // end try
		  catch (Exception ce2) 
		  {
		  } // end catch
		  
		  logger.log(Level.SEVERE,
		      "Class not found in EDXLDEService.saveMessage(): \n");
		  logger.log(Level.SEVERE, ce1.getMessage());
		  
		  successStatusMsg = "error saving to database\n" + ce1.getMessage();
		} // end second catch statement block 
		catch (NullPointerException ne1) 
		{
		  try 
		  {
	        conn.rollback();
		  } // end try
		  catch (Exception ne2) 
		  {
		  } // end catch
	
		  logger.log(Level.SEVERE,
		      "Null Pointer Exception in EDXLDEService.saveMessage(): \n");
		  logger.log(Level.SEVERE, ne1.getMessage());
		  
		  successStatusMsg = "error saving to database\n" + ne1.getMessage();
		} // end third catch statement block
		catch (Exception e1) 
		{
		  try 
		  {
		    conn.rollback();
		  } // end try
		  catch (Exception e2) 
		  {
		  } // end catch
		  
		  logger.log(Level.SEVERE,
		      "Exception in EDXLDEService.saveMessage(): \n");
		  logger.log(Level.SEVERE, e1.getMessage());
		  
		  successStatusMsg = "error saving to database\n" + e1.getMessage();
		  e1.printStackTrace();
		} // end last catch statement block 
		finally 
		{
		  try 
		  {
		    if (rs != null)
		      rs.close();				
            if (ps != null)
              ps.close();
            if (conn != null)
	          conn.close();
		  } // end try
		  catch(SQLException se) 
		  {
		    logger.log(Level.SEVERE,
		        "Problem closing DB connections in EDXLDEService.saveMessage(): ");
		    logger.log(Level.SEVERE, se.getMessage());
		    successStatusMsg = "error saving to database\n" + se.getMessage();
		  } // end catch
		} // end finally		
			
		return successStatusMsg;
	} // end saveMessage()
	
	
	private String saveRecipient(long[] recipients)
	{	
		String successStatusMsg = "";
		PreparedStatement ps = null; 		
		String sql_message = "INSERT INTO EdxlDERecipient(id,edxlDEMessageId,recipientCogId) VALUES(?,?,?)";      		
			    
		try 
		{   	 	 	      
			  conn = DatabaseManager.getConnection();	        
			  ps = conn.prepareStatement(sql_message);	    		
	  
			  for(int cnt = 0; cnt <= recipients.length - 1;cnt++)
			  {
				// insert into EdxlDERecipient
			    ps.setLong(1, Utilities.genUniqueID());
			    ps.setLong(2, getRecordId());
			    ps.setLong(3, recipients[cnt]); 
		        ps.executeUpdate();
			  } // end for loop
			  conn.commit();
			  successStatusMsg = "posted";
			} // end try
			catch (SQLException se) 
			{			  			  
			  try 
			  {
			    conn.rollback();
			  } // end try
			  catch (Exception se2) 
			  {
			  } // end catch
			  logger.log(Level.SEVERE,
			      "Problem saving recipient in EDXLDEService.saveRecipient(): \n");
			  logger.log(Level.SEVERE, se.getMessage());			
			  successStatusMsg = "error saving to database\n" + se.getMessage();
			} // end first catch statement block
			catch (java.lang.ClassNotFoundException ce) 
			{			  
			  logger.log(Level.SEVERE,
			      "Class not found in EDXLDEService.saveRecipient(): \n");
			  logger.log(Level.SEVERE, ce.getMessage());
			  successStatusMsg = "error saving to database\n" + ce.getMessage();			  
			} // end second catch statement block 
			catch (NullPointerException ne) 
			{
			  logger.log(Level.SEVERE,
			      "Null Pointer Exception in saveRecipient: \n");
			  logger.log(Level.SEVERE, ne.getMessage());
			  successStatusMsg = "error saving to database\n" + ne.getMessage();
			} // end third catch statement block			
			finally 
			{
			  try 
			  {
	            if (ps != null)
	              ps.close();
		        DatabaseManager.closeConnection(conn);
			  } // end try
			  catch(SQLException se) 
			  {
			    logger.log(Level.SEVERE,
			        "Problem closing DB connections in EDXLDEService.saveRecipient(): ");
			    logger.log(Level.SEVERE, se.getMessage());
			  } // end catch
			} // end finally		
				
			return successStatusMsg;
	} // end saveRecipient
		
	
	public String getEdxlDEMessage(String msgID)
	{
		String sql_message = "select messageXML from EdxlDEMessage where distributionId = ? and senderId = ?";
		PreparedStatement ps = null;
		ResultSet rs = null;
		String xmlMsg = null;
		Clob clob = null;	
		
		// message id is "<distributionId> <senderId>"
		String[] temp = msgID.split(" ");
		
		if(temp.length == 2)
		{
		  try 
		  {
		    conn = DatabaseManager.getConnection();
		    ps = conn.prepareStatement(sql_message);
		    ps.setString(1, temp[0]);
		    ps.setString(2, temp[1]);
		    rs = ps.executeQuery();
		    
		    if(rs.next())
		    {
		      clob = rs.getClob("messageXML");
		      
		      xmlMsg = clob.getSubString(1,(int)clob.length());
		    } // end if message found	    
		  } // end try
		  catch (SQLException se) 
		  {			  
			logger.log(Level.SEVERE,
			      "Problem getting the EDXl DE messageXML in EDXLDEService.getEdxlDEMessage(): \n");
			logger.log(Level.SEVERE, se.getMessage());
		  } // end first catch statement block
		  catch (java.lang.ClassNotFoundException ce) 
		  {
		    logger.log(Level.SEVERE,
		        "Class not found in EDXLDE.getEdxMessage(): \n");
		    logger.log(Level.SEVERE, ce.getMessage());
		  } // end second catch statement block
		  catch (NullPointerException ne) 
		  {
		    logger.log(Level.SEVERE,
		        "Null Pointer Exception in EDXLDE.getEdxMessage(): \n");
		    logger.log(Level.SEVERE, ne.getMessage());
		  } // end third catch statement block	
		  finally 
		  {
		    try 
		    {
		      if (rs != null)
			    rs.close();
			  if (ps != null)
			    ps.close();
			  if (conn != null)
			    DatabaseManager.closeConnection(conn);
		    } // end try to close DB connections
		    catch(SQLException sqle) 
		    {
		      logger.log(Level.SEVERE,
		          "Problem closing DB connections in EDXLDEService.getEdxMessage(): ");
		      logger.log(Level.SEVERE, sqle.getMessage());
		    } // end catch
		  } // end finally
		} // end if EDXL DE message ID specified
	  
	  return xmlMsg;
	} // end getEdxlDEMessage
	
	
	public String[] getEdxlDEMsgsByDate(long cogId, String objectValue, String dateType) throws Exception
	{
		Map<String,String> xmlMsgs = new HashMap<String,String>();
		PreparedStatement ps = null;
		java.sql.ResultSet rs = null;
		String keyValue = "";
		boolean hasDateParam = false;
	  
		String sql_message = "select EdxlDEMessage.distributionId, EdxlDEMessage.messageXML " +
		  "from  EdxlDERecipient, EdxlDEMessage where " +
	      "EdxlDERecipient.recipientCogId = ? and EdxlDERecipient.EdxlDEMessageId = " +
	      "EdxlDEMessage.id and ";
	  
	  	if(dateType.equals("receivedTime"))
	  	{
		  sql_message
		    =	sql_message + 
		    	dateType + " > to_timestamp_tz(?, 'YYYY-MM-DD\"T\"HH24:MI:SSTZR')"; // e.g.: 2008-08-01T08:13:00Z		  
		  hasDateParam = true;
	  	} // end receivedTime option
	  	else if(dateType.equals("dateTimeSent"))
	  	{
	  	  sql_message
	  	    =	sql_message + "to_timestamp_tz(" +
	  	    	dateType + ", 'YYYY-MM-DD\"T\"HH24:MI:SSTZR') > " + 
	  	    	"to_timestamp_tz(?, 'YYYY-MM-DD\"T\"HH24:MI:SSTZR')"; // e.g.: 2008-08-01T08:13:00Z		  
	  	  hasDateParam = true;
	  	} // end dateTimeSent option
	  	logger.log(Level.INFO, sql_message); 
	  
	    try 
	    {
	      conn = DatabaseManager.getConnection();
	      ps = conn.prepareStatement(sql_message);
	      ps.setLong(1, cogId);
	      if (hasDateParam)
	        ps.setString(2, objectValue);
	      rs = ps.executeQuery();
	    
	      while(rs.next())
	      {
	        keyValue = rs.getString("distributionId");
	        Clob clob = rs.getClob("messageXML");
	        // A distributionId is unique only per sender, so the text is part of the key and
	        // two senders' messages with one distributionId both stay.
	        String xml = clob.getSubString(1,(int)clob.length());
	        xmlMsgs.put(keyValue + "\n" + xml, xml);
	      } // end while more messages found
	    } // end try
	    catch (SQLException se) 
	    {
		  logger.log(Level.SEVERE,
			  "Problem getting all the EDX Messages in EDXLDEService.getEdxlDEMsgsByDate():\n");
		  logger.log(Level.SEVERE, se.getMessage());
		  throw new RemoteException(se.getMessage());
	    } // end first catch statement block
	    catch (java.lang.ClassNotFoundException ce) 
	    {
		  logger.log(Level.SEVERE,
			  "Class not found in EDXLDEService.getEdxlDEMsgsByDate(): \n");
		  logger.log(Level.SEVERE, ce.getMessage());
		  throw new RemoteException(ce.getMessage());
	    } // end second catch statement block
	    catch (NullPointerException ne) 
	    {
		  logger.log(Level.SEVERE,
		    "Null Pointer Exception in EDXLDEService.getEdxlDEMsgsByDate(): \n");
		  logger.log(Level.SEVERE, ne.getMessage());
		  throw new RemoteException(ne.getMessage());
	    } // end third catch statement block
	    finally 
	    {
	      try 
	      {
		    if (rs != null)
			  rs.close();
            if (ps != null)
	          ps.close();
	        if (conn != null)
              DatabaseManager.closeConnection(conn);
	      } // end try to close DB connections
	      catch(SQLException sqle) 
	      {
	        logger.log(Level.SEVERE,
		      "Problem closing DB connections in EDXLDEService.getEdxlDEMsgsByDate: ");
	        logger.log(Level.SEVERE, sqle.getMessage());
	      } // end catch
	    } // end finally
	  
      String[] arrMessages = null;
      if(xmlMsgs.size() > 0)
      {
	    arrMessages = xmlMsgs.values().toArray(new String[xmlMsgs.values().size()]);
      } // end if EDXL DE messages found
	  return arrMessages;
	} // end getEdxlDEMsgsByDate
	
	
	public String[] getAllEdxlDEMsgs(long cogId) throws Exception
	{
		Map<String,String> xmlMsgs = new HashMap<String,String>();
		PreparedStatement ps = null;
		java.sql.ResultSet rs = null;
		String keyValue = "";
		String sql_message =  "select EdxlDEMessage.distributionId, EdxlDEMessage.messageXML from  EdxlDERecipient, " +
		"EdxlDEMessage where EdxlDERecipient.recipientCogId = ? and EdxlDERecipient.EdxlDEMessageId = EdxlDEMessage.id";
	  
	    try 
	    {
	      conn = DatabaseManager.getConnection();
	      ps = conn.prepareStatement(sql_message);
	      ps.setLong(1, cogId);
	      rs = ps.executeQuery();
	    
	      while(rs.next())
	      {
	        keyValue = rs.getString("distributionId");
	        Clob clob = rs.getClob("messageXML");
	        // A distributionId is unique only per sender, so the text is part of the key and
	        // two senders' messages with one distributionId both stay.
	        String xml = clob.getSubString(1,(int)clob.length());
	        xmlMsgs.put(keyValue + "\n" + xml, xml);
	      } // end while more messages found
	    } // end try
	    catch (SQLException se) 
	    {
		  logger.log(Level.SEVERE,
		      "Problem getting all the EDX Messages in EDXLDEService.getAllEdxMsgs(): \n");
		  logger.log(Level.SEVERE, se.getMessage());
		  throw new RemoteException(se.getMessage());
	    } // end first catch statement block
	    catch (java.lang.ClassNotFoundException ce) 
	    {
		  logger.log(Level.SEVERE,
		      "Class not found in EDXLDEService.getAllEdxMsgs(): \n");
		  logger.log(Level.SEVERE, ce.getMessage());
		  throw new RemoteException(ce.getMessage());
	    } // end second catch statement block
	    catch (NullPointerException ne) 
	    {
		  logger.log(Level.SEVERE,
		      "Null Pointer Exception in EDXLDEService.getAllEdxMsgs():\n");
		  logger.log(Level.SEVERE, ne.getMessage());
		  throw new RemoteException(ne.getMessage());
	    } // end third catch statement block
	    finally 
	    {
	      try 
	      {
		    if (rs != null)
			  rs.close();
            if (ps != null)
	          ps.close();
	        if (conn != null)
              DatabaseManager.closeConnection(conn);
	      } // end try to close DB connections
	      catch(SQLException sqle) 
	      {
		    logger.log(Level.SEVERE,
		        "Problem closing DB connections in EDXLDEService.getAllEdxMsgs(): ");
		    logger.log(Level.SEVERE, sqle.getMessage());
	      } // end catch
	    } // end finally
	  
      String[] arrMessages;
	  arrMessages = xmlMsgs.values().toArray(new String[xmlMsgs.values().size()]);
	  return arrMessages;
	} // end getAllEdxlDEMsgs()
	
	
	private void setRecordId(long recordId) 
	{
		this.recordId 				= Utilities.genUniqueID();
	}
	
	public long getRecordId()
	{
		return recordId;
	} 
	
	public static void main(String[] args) 
	{
	} // end main		
} // end class
