/*
 * A command-line client that exercises the service end to end. main takes a distribution id from
 * the clock, appends an EDXL DE document into a shared static buffer, posts it, lists all records
 * for partner 1000, and then fetches the posted record by id and sender. Each remote call builds a
 * fresh locator and stub and attaches the username and password currently held in the instance
 * fields. Every failure is printed and swallowed, so main continues with the next step even after
 * an earlier one fails.
 */
package org.drarimex.interopserver.services.edxlde;

import java.rmi.RemoteException;
import java.util.Date;

import javax.xml.rpc.ServiceException;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.message.SOAPHeader;
import org.apache.axis.soap.MessageFactoryImpl;

public class EdxlDeSampleClient {
	/**
	 * Set on each stub as its username, together with PSWD as its password, every time one of the
	 * request methods builds a stub.
	 */
	private java.lang.String USERID = "1000/demo-user";
	private java.lang.String PSWD = "YOUR_PASSWORD";
	
	/**
	 * Static, so every instance shares one buffer. setXmlMsg appends without clearing it, so a
	 * second call leaves two concatenated documents in the buffer.
	 */
	private static StringBuffer xmlPost = new StringBuffer();

	public static void main(String[] args) throws Exception {
		EdxlDeSampleClient edxMsgs = new EdxlDeSampleClient();
		// The same id goes into the posted document and later into the lookup key, which lets the
		// final fetch look for the record just posted.
		long hostId = edxMsgs.createDistributionId();
		String userId = "sender@mail.example";
		edxMsgs.setXmlMsg(hostId, userId);
		edxMsgs.postEdxMessage();
		edxMsgs.getAllEdxMsgs();
		// Runs after the post, so it can find the record only if the post stored it under this id
		// and sender.
		edxMsgs.getEdxMessage(hostId, userId);

	}
	
    /**
     * Auto-generate the distribution id.
     * 
     * @return new distribution id.
     */
    private long createDistributionId() {

            // Uses the current time in epoch milliseconds, so two calls within the same
            // millisecond return the same id.
            return new Date().getTime();
    }
	
	/**
	 * Method to create an XML message for use in testing.
	 * 
	 * @param distIdIn
	 * @param senderIdIn
	 */
	private void setXmlMsg(long distIdIn, String senderIdIn) {
		// Must run before postEdxMessage; otherwise the post sends whatever the buffer holds,
		// which is an empty string if nothing was appended.
		xmlPost.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		xmlPost.append("<EDXLDistribution xmlns=\"urn:oasis:names:tc:emergency:EDXL:DE:1.0\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"urn:oasis:names:tc:emergency:EDXL:DE:1.0\">");
		// Values are inserted without XML escaping, so the caller must pass ids free of markup
		// characters such as '<' or '&'.
		xmlPost.append("<distributionID>" + distIdIn + "</distributionID>");
		xmlPost.append("<senderID>" + senderIdIn + "</senderID>");
		// The sent time is fixed and does not depend on the distribution id.
		xmlPost.append("<dateTimeSent>2001-12-17T09:30:47.0Z</dateTimeSent>");
		xmlPost.append("<distributionStatus>Actual</distributionStatus>");
		xmlPost.append("<distributionType>Ack</distributionType>");
		xmlPost.append("<senderRole>");
		xmlPost.append("<valueListUrn>String</valueListUrn>");
		xmlPost.append("<value>String</value>");
		xmlPost.append("</senderRole>");
		xmlPost.append("<recipientRole>");
		xmlPost.append("<valueListUrn>String</valueListUrn>");
		xmlPost.append("<value>String</value>");
		xmlPost.append("</recipientRole>");
		xmlPost.append("<keyword>");
		xmlPost.append("<valueListUrn>String</valueListUrn>");
		xmlPost.append("<value>String</value>");
		xmlPost.append("</keyword>");
		xmlPost.append("<explicitAddress>");
		xmlPost.append(" <explicitAddressScheme>String</explicitAddressScheme>");
		xmlPost.append("<explicitAddressValue>String</explicitAddressValue>");
		xmlPost.append("</explicitAddress>");
		xmlPost.append("<distributionReference>String</distributionReference>");
		xmlPost.append("<combinedConfidentiality>String</combinedConfidentiality>");
		xmlPost.append("<targetArea>");
		xmlPost.append("<circle>String</circle>");
		xmlPost.append("<polygon>String</polygon>");
		xmlPost.append("<country>String</country>");
		xmlPost.append("<subdivision>String</subdivision>");
		xmlPost.append("<locCodeUN>String</locCodeUN>");
		xmlPost.append("</targetArea>");
		xmlPost.append("<contentObject>");
		xmlPost.append("<contentDescription>String</contentDescription>");
		xmlPost.append("<contentKeyword>");
		xmlPost.append("<valueListUrn>String</valueListUrn>");
		xmlPost.append("<value>String</value>");
		xmlPost.append("</contentKeyword>");
		xmlPost.append("<originatorRole>");
		xmlPost.append("<valueListUrn>String</valueListUrn>");
		xmlPost.append("<value>String</value>");
		xmlPost.append("</originatorRole>");
		xmlPost.append("<consumerRole>");
		xmlPost.append("<valueListUrn>String</valueListUrn>");
		xmlPost.append("<value>String</value>");
		xmlPost.append("</consumerRole>");
		xmlPost.append("<confidentiality>String</confidentiality>");
		xmlPost.append("<nonXMLContent>");
		xmlPost.append("<mimeType>String</mimeType>");
		xmlPost.append("<size>0</size>");
		xmlPost.append("<digest>String</digest>");
		xmlPost.append("<uri>http://www.dmi-services.org</uri>");
		xmlPost.append("<contentData>String</contentData>");
		xmlPost.append("</nonXMLContent>");
		xmlPost.append("</contentObject>");
		xmlPost.append("</EDXLDistribution>");
	}

	/**
	 * Method to post a message.
	 */
	private void postEdxMessage() {
		long[] partnerId = new long[1];
		// A one-element partner list holding 1000, the same partner id that getAllEdxMsgs queries.
		partnerId[0] = 1000L;
		try {
			MessageFactory factory = MessageFactoryImpl.newInstance();
			SOAPMessage msg = factory.createMessage();

			SOAPHeader header = (SOAPHeader) ((SOAPEnvelope) msg.getSOAPPart().getEnvelope()).getHeader();

			// The cast assumes the locator returned the Axis stub. If stub creation fails with an
			// AxisFault, client is null and setUsername throws a NullPointerException; this method
			// catches that below, but the other two request methods do not.
			EDXLDistributionElement client = new EDXLDistributionElementServiceLocator()
					.getEDXLDistributionElement();
			((EDXLDistributionElementSoapBindingStub) client)
					.setUsername(USERID);
			((EDXLDistributionElementSoapBindingStub) client).setPassword(PSWD);

			System.out.println("Posting the EDXL DE message which is: \n");
			System.out.println(xmlPost.toString());
			// Sends the entire buffer contents, which include the XML declaration, as the message
			// text.
			String returnString = client.postEdxlDEMessage(partnerId, xmlPost.toString());
			System.out.println(returnString);
		} catch (SOAPException e) {
			System.out.println("SOAP Exception: ");
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		catch (RemoteException e) {
			System.out.println("RemoteException: ");
			System.out.println(e.getMessage());
			e.printStackTrace();
		} catch (ServiceException e) {
			System.out.println("Service Exception: ");
			e.printStackTrace();
		} catch (NullPointerException e) {
			System.out.println("Null Pointer Exception: ");
			e.printStackTrace();
		}
	}
	/**
	* Method to return all of the current edx records in the data store of the
	* server having this service.
	* 
	* @return The array of current edx records as strings.
	*/
	public String[] getAllEdxMsgs() {
		String[] edxlMsgs = null;

		try {
			EDXLDistributionElement client = new EDXLDistributionElementServiceLocator()
					.getEDXLDistributionElement();

			((EDXLDistributionElementSoapBindingStub) client)
					.setUsername(USERID);
			((EDXLDistributionElementSoapBindingStub) client).setPassword(PSWD);

			// Queries partner 1000, the same partner id used when posting.
			edxlMsgs = client.getAllEdxlDEMsgs(1000L);

			// A null or empty result prints nothing at all, so the two cases look the same in the
			// output.
			if (edxlMsgs != null && edxlMsgs.length > 0) {
				System.out.println("There were a total of " + edxlMsgs.length
						+ " EDXL Distribution Element records returned.");
				for (int i = 0; i < edxlMsgs.length; i++) {
					System.out.println(edxlMsgs[i]);

				}
			}

		} catch (ServiceException e) {
			System.out.println("Service Exception: ");
			e.printStackTrace();
		} catch (RemoteException e) {
			System.out.println("Remote Exception: ");
			e.printStackTrace();
		}

		// Returns null after a ServiceException or RemoteException, and also when the server
		// itself returns null.
		return edxlMsgs;
	}
	
	
	/**
	 * Method to return an EDX Message given a EDXL distributionID and sender id.
	 * @param indistId
	 * @param inSenderId
	 */
	public void getEdxMessage(long indistId, String inSenderId) {
		try {
			EDXLDistributionElement client = new EDXLDistributionElementServiceLocator()
					.getEDXLDistributionElement();

			((EDXLDistributionElementSoapBindingStub) client)
					.setUsername(USERID);
			((EDXLDistributionElementSoapBindingStub) client).setPassword(PSWD);
			System.out.println("Getting an EDX Message");

			String edxlMsg = client.getEdxlDEMessage(Long.toString(indistId) + " " + inSenderId);

			// A null reply is reported as no matching record.
			if (edxlMsg != null) {
				
				System.out.println(edxlMsg);

			} else {
				System.out
						.println("No EDXL DE Record found with the provided distributionId senderId combination.");
			}

		} catch (ServiceException e) {
			System.out.println("Service Exception: ");
			e.printStackTrace();
		} catch (RemoteException e) {
			System.out.println("Remote Exception: ");
			e.printStackTrace();
		}

	}

	/**
	 * Takes effect only for stubs built after this call, because each request method reads USERID
	 * at the moment it builds its stub.
	 */
	public void setUserName(String un) {
		this.USERID = un;
	}

	/**
	 * Like setUserName, this affects only requests made after it is called.
	 */
	public void setPswd(String pswd) {
		this.PSWD = pswd;
	}

}
