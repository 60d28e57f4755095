/*
 * Client for an emergency data exchange SOAP service that posts CAP alert XML, lists the messages
 * for a COG and fetches one message by ID. Each call builds a fresh stub from
 * EmergencyDataExchangeServiceLocator and applies the mutable USERID and PSWD, so set those
 * through the setters before calling. Posting first builds a Distribution header element inside a
 * throwaway SOAPMessage and installs it on the stub with setHeader. It then sends the COG id array
 * and the alert XML as the call arguments. Errors are printed and swallowed, and the public
 * methods return null when a call fails.
 */
package org.drarimex.interopserver.services.edx;

import java.io.BufferedReader;
import java.io.IOException;
import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;
import javax.xml.soap.SOAPMessage;

import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.message.SOAPHeader;
import org.apache.axis.message.SOAPHeaderElement;
import org.apache.axis.soap.MessageFactoryImpl;
import org.apache.axis.soap.SOAPFactoryImpl;

public class EdxClient {
	private static BufferedReader xmlBuff = null;
	/**
	 * Shared by all instances and only ever appended to by setXmlMsg, so each call adds another
	 * full alert after the existing text.
	 */
	private static StringBuffer xml = new StringBuffer();

	// the part before "/" is the COG id
	private String USERID = "1000/sample_user";
	/**
	 * Sent with USERID as the stub's username and password on every call; both can be replaced
	 * through the setters.
	 */
	private String PSWD = "CHANGE_ME";	
	/**
	 * The fixed header values below are used only by the no-argument test post, except MESSAGE_ID,
	 * which getEdxMessage also looks up.
	 */
	private final String MESSAGE_ID = "109137961213591CLHJ";
	private final String SENDER_ID = "relay@alerts.example";
	private final String SENDER_TYPE = "Emergency Management";
	private final String DATE_TIME_SENT = "2004-08-01T10:00:00-07:00";
	private final String MESSAGE_STATUS = "Test";
	private final String MESSAGE_TYPE = "Report";
	private final String MESSAGE_REFERENCE = "109137961213591CLHA:relay@alerts.example";
	private final String MESSAGE_FORMAT = "http://www.incident.com/cap/1.0"; 
	private final String EVENT_TYPE = "GEN-NOC";
	private final String TARGET_AREA = "";
	/**
	 * Sent verbatim as the text of the targetArea/polygon header element, as space-separated comma
	 * pairs.
	 */
	private final String POLYGON = "42,-124.2102 42,-120.1 39,-120 35.0,-114.6328 34.35,-114.1 33.108,-114.6259 33.0,-114.4 32.71,-114.4 32.7151,-114.7197 32.5338,-117.1247 34.28,-120.4418 38.9383,-123.817 40.4533,-124.4522 42,-124.2102";

	public static void main(String[] args) throws Exception {	
		// Create a client
		EdxClient client = new EdxClient();

		// Runs the fixed sample post against the address the locator resolves.
		client.postEdxMessage();
	}

	private void setXmlMsg(){
		// Builds a fixed sample alert whose text is independent of the header constants, so
		// changing one does not update the other.
		xml.append("<cap:alert xmlns:cap=\"http://www.incident.com/cap/1.0\">")
				.append("<cap:identifier>109137961213591</cap:identifier>")
				.append("<cap:sender>sender@alerts.example</cap:sender>")
				.append("<cap:sent>2004-08-01T10:00:00-07:00</cap:sent>")
				.append("<cap:status>Test</cap:status>")
				.append("<cap:msgType>Alert</cap:msgType>")
				.append("<cap:scope>Public</cap:scope>")
					.append("<cap:info>")
						.append("<cap:language>en-US</cap:language>")
						.append("<cap:category>Other</cap:category>")
						.append("<cap:event>EDIS message regarding Other from EDIS</cap:event>")
						.append("<cap:urgency>Unknown</cap:urgency>")
						.append("<cap:severity>Unknown</cap:severity>")
						.append("<cap:certainty>Unknown</cap:certainty>")
						.append("<cap:expires>2004-08-01T16:00:12-07:00</cap:expires>")
						.append("<cap:senderName>EDIS</cap:senderName>")
						.append("<cap:headline>EDIS DAILY SYSTEM TEST</cap:headline>")
						.append("<cap:description>This is a test of the State of California's \"Emergency Digital Information Service\" (EDIS).")
						.append("EDIS enables authorized agencies to deliver emergency public information and advisories directly to the news media and the public.")
						.append("For more information about this system contact the Governor's Office of Emergency Services, EDIS Program Office at (555) 555-0100.")
						.append("</cap:description>")
						.append("<cap:area>")
							.append("<cap:areaDesc>Statewide</cap:areaDesc>")
							.append("<cap:polygon>42,-124.2102 42,-120.1 39,-120 35.0,-114.6328 34.35, -114.1 33.108,-114.6259 33.0,-114.4 32.71,-114.4 32.7151, -114.7197 32.5338,-117.1247 34.28,-120.4418 38.9383, -123.817 40.4533,-124.4522 42,-124.2102")
							.append("</cap:polygon>")							
							.append("<cap:geocode>edis=0-</cap:geocode>")  // Statewide geocode
						.append("</cap:area>")
					.append("</cap:info>")
				.append("</cap:alert>");		
	}
	
	// This code is primarily used to test EDX interface on client side
	private void postEdxMessage(){		
		// A single COG id matching the prefix of the default USERID.
		long[] cogIds = {1000};

		// Create XML message
		setXmlMsg();	
		String response;
		
		try{
			SOAPMessage message = MessageFactoryImpl.newInstance().createMessage();
			// The casts rely on the message coming from the Axis factory, whose envelope and
			// header are Axis implementation classes.
			SOAPHeader hdr =  (SOAPHeader)((SOAPEnvelope)message.getSOAPPart().getEnvelope()).getHeader();
			SOAPFactory sf = new SOAPFactoryImpl();
		
			SOAPHeaderElement hdrElmt = (SOAPHeaderElement)hdr.addHeaderElement( sf.createName("Distribution", "e", "http://www.dhs.gov/edxl/smf/0.9") );			
			// relay=true is an attribute of the Distribution element itself; the children below
			// are added in this order.
			hdrElmt.addAttribute(sf.createName("relay"), "true");
		
			hdrElmt.addChildElement("messageID").addTextNode(MESSAGE_ID); // CAP Message
			hdrElmt.addChildElement("senderID").addTextNode(SENDER_ID);
			hdrElmt.addChildElement("senderType").addTextNode(SENDER_TYPE);
			hdrElmt.addChildElement("dateTimeSent").addTextNode(DATE_TIME_SENT);
			hdrElmt.addChildElement("messageStatus").addTextNode(MESSAGE_STATUS);
			hdrElmt.addChildElement("messageType").addTextNode(MESSAGE_TYPE); 
			// MESSAGE_TYPE is fixed to Report, so this branch never runs and the test path never
			// sends messageReference.
			if(!MESSAGE_TYPE.equals("Report")){
				hdrElmt.addChildElement("messageReference").addTextNode(MESSAGE_REFERENCE);
			}
			hdrElmt.addChildElement("messageFormat").addTextNode(MESSAGE_FORMAT); 
			hdrElmt.addChildElement("eventType").addTextNode(EVENT_TYPE); 
			hdrElmt.addChildElement("targetArea").addChildElement("polygon").addTextNode(POLYGON);
		
			// The message itself is never sent; only its header element is reused by the stub.
			message.saveChanges();

			EmergencyDataExchangeSoapBindingStub stub = (EmergencyDataExchangeSoapBindingStub)(new EmergencyDataExchangeServiceLocator()).getEmergencyDataExchange();

			stub.setUsername(USERID);
			stub.setPassword(PSWD);

			// setHeader attaches the element to the stub, so it goes out with the postEdxMessage
			// call below.
			stub.setHeader(hdrElmt);
			System.out.println("Posting the EDX message which is: \n");
			System.out.println(xml.toString());			
			
			response = stub.postEdxMessage(cogIds, xml.toString());
			System.out.println(response);
		}
		catch(SOAPException se){
			System.out.println("SOAP Exception: ");
			System.out.println(se.getMessage());
			se.printStackTrace();
		}
		catch(IOException ioe){
			System.out.println("IO Exception: ");
			System.out.println(ioe.getMessage());
			ioe.printStackTrace();
		}
		catch(ServiceException cse){
			System.out.println("Service Exception: ");
			cse.printStackTrace();
		}
		catch(NullPointerException npe){
			System.out.println("Null Pointer Exception: ");
			npe.printStackTrace();
		}
	}

	/** Posts the EDX message described by the given value object.
	 * @param edxVo
	 * @return String the service response, or null on error
	 */
	public String postEdxMessage(EdxVO edxVo){
		// Read before the try, so a null edxVo throws NullPointerException to the caller instead
		// of returning null.
		long[] cogIds = edxVo.getCogIds();		

		String response = null;
		
		try{
			SOAPMessage message = MessageFactoryImpl.newInstance().createMessage();
			SOAPHeader hdr =  (SOAPHeader)((SOAPEnvelope)message.getSOAPPart().getEnvelope()).getHeader();
			SOAPFactory sf = new SOAPFactoryImpl();
		
			SOAPHeaderElement hdrElmt = (SOAPHeaderElement)hdr.addHeaderElement( sf.createName("Distribution", "e", "http://www.dhs.gov/edxl/smf/0.9") );			
			hdrElmt.addAttribute(sf.createName("relay"), "true");
		
			hdrElmt.addChildElement("messageID").addTextNode(edxVo.getMessageId()); // CAP Message
			hdrElmt.addChildElement("senderID").addTextNode(edxVo.getSenderId());
			hdrElmt.addChildElement("senderType").addTextNode(edxVo.getSenderType());
			hdrElmt.addChildElement("dateTimeSent").addTextNode(edxVo.getDateTimeSent());
			hdrElmt.addChildElement("messageStatus").addTextNode(edxVo.getMessageStatus());
			hdrElmt.addChildElement("messageType").addTextNode(edxVo.getMessageType()); 
			// Type Alert adds messageReference and type Report omits it; the comparison is
			// case-sensitive, and a null type ends in the NullPointerException catch below.
			if(!edxVo.getMessageType().equals("Report")){
				hdrElmt.addChildElement("messageReference").addTextNode(edxVo.getMessageReference());
			}
			hdrElmt.addChildElement("messageFormat").addTextNode(edxVo.getMessageFormat()); 
			hdrElmt.addChildElement("eventType").addTextNode(edxVo.getEventType()); 
			hdrElmt.addChildElement("targetArea").addChildElement("polygon").addTextNode(edxVo.getPolygon());
		
			message.saveChanges();

			EmergencyDataExchangeSoapBindingStub stub = (EmergencyDataExchangeSoapBindingStub)(new EmergencyDataExchangeServiceLocator()).getEmergencyDataExchange();

			stub.setUsername(USERID);
			stub.setPassword(PSWD);

			stub.setHeader(hdrElmt);
			System.out.println("Posting the EDX message");
			System.out.println( edxVo.getMessage());			
			
			// The VO's COG ids go as the first argument and its raw message XML as the second; the
			// response is also printed.
			response = stub.postEdxMessage(cogIds, edxVo.getMessage());
			System.out.println(response);
		}
		catch(SOAPException se){
			System.out.println("SOAP Exception: ");
			System.out.println(se.getMessage());
			se.printStackTrace();
		}
		catch(IOException ioe){
			System.out.println("IO Exception: ");
			System.out.println(ioe.getMessage());
			ioe.printStackTrace();
		}
		catch(ServiceException cse){
			System.out.println("Service Exception: ");
			cse.printStackTrace();
		}
		catch(NullPointerException npe){
			System.out.println("Null Pointer Exception: ");
			npe.printStackTrace();
		}
		
		return response;	
	}


	public String[] getAllEdxMsgs(){
		String[] response = null;

		try{
			EmergencyDataExchangeSoapBindingStub stub = (EmergencyDataExchangeSoapBindingStub)(new EmergencyDataExchangeServiceLocator()).getEmergencyDataExchange();
			stub.setUsername(USERID);
			stub.setPassword(PSWD);			
			// USERID 1000/sample_user gives COG id 1000. A USERID without a numeric prefix throws
			// NumberFormatException, which neither catch handles.
			long cogId = Long.parseLong(stub.getUsername().split("/")[0]);			
		
			System.out.println("Getting all EDX Messages");			
			response = stub.getAllEdxMsgs(cogId); 
			// Only the first message is printed; a null or empty array is returned unchanged.
			if(response != null && response.length > 0){
				System.out.println(response[0]);
			}
		}
		catch(ServiceException cse){
			System.out.println("Service Exception: ");
			cse.printStackTrace();
		}
		catch(RemoteException cse){
			System.out.println("Remote Exception: ");
			cse.printStackTrace();
		}
	
		return response;
	}	
	
	// This code is primarily used to test EDX interface on client side
	public void getEdxMessage(){
		
		try{
			EmergencyDataExchangeSoapBindingStub stub = (EmergencyDataExchangeSoapBindingStub)(new EmergencyDataExchangeServiceLocator()).getEmergencyDataExchange();
			stub.setUsername(USERID);
			stub.setPassword(PSWD);					
			System.out.println("Getting an EDX Message");						
			
			// Looks up the fixed MESSAGE_ID, not one supplied by the caller.
			String response = stub.getEdxMessage(this.MESSAGE_ID); 
			System.out.println(response);
		}

		catch(ServiceException cse){
			System.out.println("Service Exception: ");
			cse.printStackTrace();
		}
		catch(RemoteException cse){
			System.out.println("Remote Exception: ");
			cse.printStackTrace();
		}

	}

	private void setSecurityHeader(){

	}

	/**
	 * getAllEdxMsgs parses the number before the first slash of this value, so the value must keep
	 * that prefix.
	 */
	public void setUserName(String userName){
		this.USERID = userName;
	}

	public void setPswd(String pswd){
		this.PSWD = pswd;
	}
}
