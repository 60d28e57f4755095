package org.drarimex.interopserver.services.edx;

import java.io.File;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.sql.Connection;
import java.sql.Date;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

import org.apache.axis.MessageContext;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.message.SOAPHeader;
import org.apache.axis.soap.MessageFactoryImpl;
import org.drarimex.client.common.ThinRPCLayer;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.service.tie.COGSelection;
import org.drarimex.interopserver.services.edx.msg.PostEDXLMsg;
import org.drarimex.interopserver.services.edx.msg.ResponseEDXLMsg;
import org.drarimex.transport.common.TransportException;

/**
 * @(#)EmergencyDataExchangeImpl.java
 */
/**
 * This class contains the implementation details for the methods stubbed out in the EmergencyDataExchangeSoapBindingImpl class.
 */
public class EmergencyDataExchangeImpl implements EmergencyDataExchange {

	private Connection conn = null;
	private PrintWriter out = null;
	private HashMap parsedEdxXML = null;
	private PostEDXLMsg postEDXLMsg	= null;
	private ThinRPCLayer csp = null;
	private ResponseEDXLMsg responseEDXLMsg = null;
	private final String GET_EDX_MESSAGE = "1";
	private final String GET_ALL_EDX_MSGS = "2";
	private final String KEY_FOR_OP_TYPE = "OP_TYPE";
	private final String MESSAGE_ID = "MSGID";
	private final String COG_ID = "COGID";
    private final String MESSAGE_REFERENCE_ERROR = "The messageReference element should appear at least "+
														 "once in all messageTypes except \"Report\".  Please "+
														 "make the necessary adjustments to the \"messageType\" "+
														 "and/or the \"messageReference\" element(s)";
	private final int YEAR = 4,
						  MONTH = 9,
						  DAY = 1,
						  HOUR = 0,
						  MINUTE = 0,
						  SECOND = 1;
	private String userName = null;
	private String passWord = null;
	private MessageContext mc = null;
	//Set to false once a posted message fails the messageReference validation.
	private boolean IsValidationPassed = true;

	/**
	 * This method takes the edx message from the user, sends it off to the cmis for
	 * distribution and storage.
	 * @param cogIds
	 * @param edxlXML edx message in xml representation
	 * @return
	 */
	public String postEdxMessage(long[] cogIds, String edxlXML)

	{
		boolean successStatus = true;
		String postMessageStatus = "";		//Use this status variable for custom error message in place of the original.
		int start = 0;
		Object[] errorMsgInfo = null;

		Object[] messageParams = null;
		this.setIsValidationPassed(true);
		System.out.println("In postEdxMessage the message looks like: \n"+edxlXML);
		try{
			//Collects the header values and the payload of the incoming message.
			parsedEdxXML = this.getParsedEdx(edxlXML);
		}catch(MalformedEDXMessageException edxMe)
		{
			System.out.println(edxMe.getMessage());
			start = 0;
			return edxMe.getMessage();
		}catch (Exception e) {
			e.printStackTrace();
			start = 0;
			return e.getMessage();
		}

		try{
			String[] userCredentials = this.getUserCredentials();

			//build up the ThinRPC object
			csp = new ThinRPCLayer(Integer.parseInt(userCredentials[0]), userCredentials[1], userCredentials[2]);


			//build up the postEDXLMsg object and then send it off into the fabric.
			postEDXLMsg = new PostEDXLMsg();


			postEDXLMsg.setCogIds(cogIds);

			postEDXLMsg.setEdxlXML((String)parsedEdxXML.get("message"));
			System.out.println("Message: = "+(String)parsedEdxXML.get("message"));
			postEDXLMsg.setMessageId((String)parsedEdxXML.get("messageID"));
			System.out.println("messageID: = "+(String)parsedEdxXML.get("messageID"));
			postEDXLMsg.setSenderId((String)parsedEdxXML.get("senderID"));
			System.out.println("senderID: = "+(String)parsedEdxXML.get("senderID"));
			postEDXLMsg.setSenderType((String)parsedEdxXML.get("senderType"));
			System.out.println("senderType: = "+(String)parsedEdxXML.get("senderType"));
			postEDXLMsg.setDateTimeSent((String)parsedEdxXML.get("dateTimeSent"));
			System.out.println("dateTimeSent: = "+(String)parsedEdxXML.get("dateTimeSent"));
			postEDXLMsg.setMessageStatus((String)parsedEdxXML.get("messageStatus"));
			postEDXLMsg.setMessageType((String)parsedEdxXML.get("messageType"));
			postEDXLMsg.setMessageFormat((String)parsedEdxXML.get("messageFormat"));
			postEDXLMsg.setEventType((String)parsedEdxXML.get("eventType"));

			String messageReference = (String)parsedEdxXML.get("messageReference");
			System.out.println("The messageReference = "+ messageReference);
			if(messageReference != null)
			{
				postEDXLMsg.setMessageReference(messageReference);	//format is messageId:senderId
			}

			//Inorder for there to be a valid EDX Message,
			//the messageReference should not appear in the "Report" messageType
			if(postEDXLMsg.getMessageType() == null)
			{
				postMessageStatus = MESSAGE_REFERENCE_ERROR;
				this.setIsValidationPassed(false);
				successStatus = this.getIsValidationPassed();
			}else if(postEDXLMsg.getMessageType().equals("Report"))
			{
				if(messageReference != null)
				{
					//The messageReference should not appear in the messageType
					System.out.println("The messageReference was not null...");
					postMessageStatus = MESSAGE_REFERENCE_ERROR;
					this.setIsValidationPassed(false);
					successStatus = this.getIsValidationPassed();
				}
			}else //messageType other than "Report" has been received...
			{
				if(messageReference == null)
				{
					//The messageReference is required for this messageType
					postMessageStatus = MESSAGE_REFERENCE_ERROR;
					this.setIsValidationPassed(false);
					successStatus = this.getIsValidationPassed();
				}else //now check for messageReference attributes
				{
					try{
						String [] msgRefiParts = messageReference.split(":");
						postEDXLMsg.setMsgRefMessageId(msgRefiParts[0]);
						postEDXLMsg.setMsgRefSenderId(msgRefiParts[1]);
					}catch(NullPointerException npe)
					{
						System.out.println(npe.getMessage());
						postMessageStatus = MESSAGE_REFERENCE_ERROR;
						this.setIsValidationPassed(false);
						successStatus = this.getIsValidationPassed();
					}catch(ArrayIndexOutOfBoundsException abe)
					{
						System.out.println(abe.getMessage());
						postMessageStatus = MESSAGE_REFERENCE_ERROR;
						this.setIsValidationPassed(false);
						successStatus = this.getIsValidationPassed();
					}
				}

			}
			//If there are no modifications to this message due to any validation errors thrown up above, then this block wil execute.
			if(this.getIsValidationPassed())
			{
				System.out.println("About to sendMessageAndWait");
				//Transport the message through the fabric to its designated cog
				PostEDXLMsg msgResponse = (PostEDXLMsg)csp.sendMessageAndWait(this.postEDXLMsg).getContent();
				successStatus = msgResponse.getIsMsgSuccessFull();
				postMessageStatus = msgResponse.getPostMsgStatus();
			}


			System.out.println("Posted message successStatus is: "+successStatus);
			System.out.println("The successStatus message is: " + postMessageStatus);
		}catch(TransportException te)
				{
						System.out.println(te.getMessage());
						te.printStackTrace();
						postMessageStatus = te.toString();
				}catch (Exception e) {
					e.printStackTrace();
					start = 0;
					postMessageStatus = e.toString();
				}

			//Returns a success or fail message.
			return postMessageStatus;
	}

	/**
	 * This Method will be used to retrieve a message sent to the Fabric,
	 * using a ResponseEDXLMsg message type to get the information.
	 * @param msgId
	 * @return
	 */
	public String getEdxMessage(String msgId) {

		String message = null;
		try {
			System.out.println("In getEdxMessage of Web Service");
			this.responseEDXLMsg = new ResponseEDXLMsg();
			responseEDXLMsg.setObjectProperty(KEY_FOR_OP_TYPE, GET_EDX_MESSAGE);
			responseEDXLMsg.setObjectProperty(MESSAGE_ID, msgId);

			String[] userCredentials = this.getUserCredentials();

			csp = new ThinRPCLayer(Integer.parseInt(userCredentials[0]), userCredentials[1], userCredentials[2]);
			message = (String)csp.sendMessageAndWait(this.responseEDXLMsg).getContent();
			System.out.println("In getEdxMessage of Web Service with the message which is: "+message);
		} catch (TransportException e)
		{
				e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();

		}
		return message;
	}


	/**
	 * This method communicates to the cmis to pull all EDX messages associated to that cog.
	 * @param cogId
	 * @return
	 */
	public String[] getAllEdxMsgs(long cogId){

				String[] messages = null;
				try {
					this.responseEDXLMsg = new ResponseEDXLMsg();
					responseEDXLMsg.setObjectProperty(KEY_FOR_OP_TYPE, GET_ALL_EDX_MSGS);
					responseEDXLMsg.setObjectProperty(COG_ID, String.valueOf(cogId));

					String[] userCredentials = this.getUserCredentials();
					csp = new ThinRPCLayer(Integer.parseInt(userCredentials[0]), userCredentials[1], userCredentials[2]);
					Object returnMsg = csp.sendMessageAndWait(this.responseEDXLMsg).getContent();
					messages = (String[])returnMsg;
				} catch (TransportException e)
				{
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return messages;
	}

	//private helper methods
	/**
	 * This method collects the values of the Distribution elements in the SOAP header of the current
	 * request and the message payload into a HashMap object.
	 * @param edxlMessage
	 * @return
	 * @throws MalformedEDXMessageException
	 * @throws java.lang.Exception
	 */
	private HashMap getParsedEdx(String edxlMessage) throws MalformedEDXMessageException, Exception
	{
		HashMap edxElemVals = new HashMap();
		SOAPElement currentElement = null;
		Object[] messageParams = null;

		MessageFactory factory = MessageFactoryImpl.newInstance();
		SOAPMessage message = factory.createMessage();
		SOAPPart messagePart = message.getSOAPPart( );
		SOAPEnvelope envelope = (SOAPEnvelope) messagePart.getEnvelope();
		SOAPHeader edxlHeader=(SOAPHeader)MessageContext.getCurrentContext().getMessage().getSOAPPart().getEnvelope().getHeader();
		Iterator it = edxlHeader.getChildElements();
		while(it.hasNext())
		{

			//looking for the Distribution element
			SOAPElement elem = (SOAPElement)it.next();
			if(elem.getElementName().getLocalName().equalsIgnoreCase("Distribution"))
			{
				//looking for the localElementName()
				Iterator it2 = elem.getChildElements();
				while(it2.hasNext())
				{
					//looking for the localElementName()
					SOAPElement elem2 = (SOAPElement)it2.next();

					//for testing only...
					System.out.println("Elem: "+elem2.getElementName().getLocalName()+ "Value: " +elem2.getValue());

					edxElemVals.put(elem2.getElementName().getLocalName(), elem2.getValue());
				}
			}
		}

		/**************************************************************************************************
			The following block of code retrieves the xml message payload and places it into a
			hashmap along with rest of the EDX related information from above.
		***************************************************************************************************/
		//The header is placed in front of the payload.
		StringBuffer sb =  new StringBuffer(edxlHeader.toString());
		if(edxlMessage != null && edxlMessage.length() > 0)
		{
			sb.append(edxlMessage.toString());
			edxElemVals.put("message", sb.toString());
		}else
		{
			throw new MalformedEDXMessageException("Malformed Message: The EDX Message has not been provided.  Please provide a message as required by the EDXL specification.");
		}


		/****************************************************************************************************/

		return edxElemVals;
	}


	/**
	 * This method is used for checking to see if this user is allowed access to that cog
	 * @param logInCogId
	 * @param cogIds
	 * @return
	 */
	private boolean checkCogId(long logInCogId, long[] cogIds)
	{
		boolean isCogAllowed = false;
		ArrayList targetCogs = new ArrayList();
		ArrayList allowedCogs = null;
		for(int w = 0; w <= cogIds.length-1; w++)
		{
			targetCogs.add(new Long(cogIds[w]));
		}

		allowedCogs = COGSelection.getAllowedCOGs(logInCogId, targetCogs);

		if(allowedCogs.containsAll(targetCogs))
		{
			//User has access to these cogs.
			isCogAllowed = true;
		}else
		{
			isCogAllowed = false;
		}
		return isCogAllowed;
	}

	/**
	 * This method is to check to see whether the web service can be rendered for service or not,
	 * based on a fixed cut-off date.
	 * @return
	 */
	private boolean isServiceEnabled()
	{
		boolean serviceEnabled = true;
		Date today = new Date(System.currentTimeMillis());
		GregorianCalendar gc = new GregorianCalendar(YEAR, MONTH, DAY, HOUR, MINUTE, SECOND);
		if(today.after(gc.getTime()))
		{
			serviceEnabled = false;
		}
		return serviceEnabled;

	}

	/**
	 * This method is to breakdown the log in credentials ("cogId/username" and password) of the
	 * current request so that they can be properly processed
	 * @return
	 */
	private String[] getUserCredentials()
	{
		String[] userCredentials = new String[3];
		String[] newCredentials = null;
		userName = MessageContext.getCurrentContext().getUsername();
		newCredentials = userName.split("/");

		userCredentials[0] = newCredentials[0];
		userCredentials[1] = newCredentials[1];
		userCredentials[2] = mc.getCurrentContext().getPassword();


		System.out.println("The cogId is: "+userCredentials[0]);
		System.out.println("The username is: "+userCredentials[1]);
		System.out.println("The password is: ********");

		return userCredentials;
	}

    /**
     * This method finds the location of the Config dir and sends it, in path form, off to ConfigurationManager Class.
     */
    private void setConfigPath()
    {
		String path = (String)mc.getProperty("realpath");

        System.out.println("This is the default path: " + path);

        File cmisDir = new File(path);
        File temp = new File(cmisDir, "CMIS/config");
        File configFolder = null;

		try {
		       if (temp.exists()) {
		       	  System.out.println("got my bearings: " + temp.toString());

                  configFolder = temp;
		          ConfigurationManager.setConfigPath(configFolder.getAbsolutePath(), ConfigurationManager.CONFIG_LOCAL);
			   } else {
				System.out.println("Unable to locate config files.");
			   }
		  }catch (MalformedURLException mue) {
			 System.out.println("Malformed URL Exception: " + mue.getMessage());
			 mue.printStackTrace();
		  }
    }


    /**
     * This method sets the IsValidationPassed var.
     * @param isValidationSuccessful
     */
    private void setIsValidationPassed(boolean isValidationSuccessful)
    {
		this.IsValidationPassed = isValidationSuccessful;
	}


	/**
	 * This method returns the isValidationPassedVar
	 * @return
	 */
	private boolean getIsValidationPassed()
	{
		return this.IsValidationPassed;
	}

	/**
	 * <p>Title: MalformedEDXMessageException</p>
	 * <p>Description: This class houses the a unique error type for when an incoming
	 * EDX xml message turns out to be a 'malformed' one when matched up against the specification.
	 * </p>
	 */
	private class MalformedEDXMessageException extends Exception
	{
		public MalformedEDXMessageException(String message)
		{
			super(message);
		}

		public MalformedEDXMessageException(String message, Exception ex)
		{
			super(message, ex);
		}
	}
}
