package org.drarimex.interopserver.services.capv2;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;

import javax.xml.transform.TransformerException;

import org.apache.xerces.parsers.DOMParser;
import org.apache.xpath.XPathAPI;
import org.drarimex.client.app.attachments.AttachmentFTPException;
import org.drarimex.client.app.attachments.AttachmentObject;
import org.drarimex.client.common.ThinRPCLayer;
import org.drarimex.common.Utilities;
import org.drarimex.common.alerts.AlertsConstants;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.service.alerts.msg.AlertsOperationRequestMsg;
import org.drarimex.common.tie.TIESimpleCOG;
import org.drarimex.interopserver.beans.capv2.Alert;
import org.drarimex.interopserver.beans.capv2.CAPAttachmentDescriptor;
import org.drarimex.interopserver.services.attachments.AttachManager;
import org.drarimex.interopserver.services.cap.CAPAlert;
import org.drarimex.interopserver.services.cap.CAPAlertTranslator;
import org.drarimex.interopserver.services.common.Translator;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportExceptionMsg;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/** 
* Handles fetching and posting of CAP alerts through the RPC proxy.
*/
public class CAPv2Handler {

	public final static String INTEROP_CONFIG_FILE_NAME = "InteropServerConfig.xml";
	public String INTEROP_SERVER = "serverName";

	protected final static AlertsConstants alertsConstants = AlertsConstants.getInstance();
	static Logger log = Logger.getLogger("CMIS");

	//our interface to the world
	protected ThinRPCLayer proxy;

	//getters and setters have NO side effects
	String lastTime = null;

	boolean verifyAgainstSchema = true; //default:true	
	boolean addNoteElement = false; //default:false

	/**
	* constructor. Uses RPCProxy object to interface with the DMI.
	*/
	public CAPv2Handler(ThinRPCLayer proxy) {
		super();

		this.proxy = proxy;

	}

	protected ThinRPCLayer getProxy() {
		return this.proxy;
	}

	/**
		* Fetches a CAP that matches the provided message ID from the given COG.
	* @param messageID the CAP identifier (sender : identifier) to fetch
	* @param cogID the ID of the COG form which to fetch the CAP
		* @return the Alert that matches the message ID, or null if none are found
	* @exception Exception on variery of errors, including an illegal CAP argument or serialization errors
	*/
	public Alert getCAPById(String messageID, long cogID) throws Exception {

		Alert result = null;
		//dispatch the RPC call.
		AlertsOperationRequestMsg req = new AlertsOperationRequestMsg();
		req.setObjectProperty("operationType", "fetchCapById");
		log.finest("Fetching CAP with messageID " + messageID + " from COG " + cogID);
		req.setStringProperty("capMessageID", messageID);
		req.setLongProperty("cogId", cogID);

		CorrelatedReplyMsg msg = this.getProxy().performRPC(req);

		if (msg == null) {
			System.err.println("No response received from server within specified timeout. NO TIE FOR YOU.");
			throw new TransportException("No response received from server within specified timeout. The system may be under heavy load, or there may be a system error. Please contact DMI-Services.");
		}

		if (msg instanceof OperationResponseMsg) {
			if (msg.getContent() != null) {
				CAPAlert v2alert = (CAPAlert) msg.getContent();

				CAPAlertTranslator translator = new CAPAlertTranslator();
				log.info("CAPv2Handler.getCAPByID CAP Xml = " + translator.capAlertToXML(v2alert));

				result = Translator.getInstance().convertV2(v2alert);
			}
			else {
				log.warning("Content was null from AlertService.getCAPById...messageID = " + messageID + " and cogID = " + cogID);
				result = null;
			}
			if (msg.propertyExists("serverTime")) {
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(msg.getLongProperty("serverTime"));
				this.setLastTime(Translator.getInstance().convert(cal));

			}
		}
		else if (msg instanceof TransportExceptionMsg) {
			((TransportExceptionMsg) msg).getException().printStackTrace();
			throw ((TransportExceptionMsg) msg).getException();
		}

		return result;

	}

	/**
		* Fetches a CAP that matches the provided message ID from the given COG.
	* @param messageID the CAP identifier (sender : identifier) to fetch
	* @param cogID the ID of the COG form which to fetch the CAP
		* @return the CAPAlert that matches the message ID, or null if none are found
	* @exception Exception on variery of errors, including an illegal CAP argument or serialization errors
	*/
	public CAPAlert getCAPAlertById(String messageID, long cogID) throws Exception {

		CAPAlert result = null;
		//dispatch the RPC call.
		AlertsOperationRequestMsg req = new AlertsOperationRequestMsg();
		req.setObjectProperty("operationType", "fetchCapById");
		log.finest("Fetching CAP with messageID " + messageID + " from COG " + cogID);
		req.setStringProperty("capMessageID", messageID);
		req.setLongProperty("cogId", cogID);

		CorrelatedReplyMsg msg = this.getProxy().performRPC(req);

		if (msg == null) {
			System.err.println("No response received from server within specified timeout.");
			throw new TransportException("No response received from server within specified timeout. The system may be under heavy load, or there may be a system error. Please contact DMI-Services.");
		}

		if (msg instanceof OperationResponseMsg) {
			if (msg.getContent() != null) {
				result = (CAPAlert) msg.getContent();
			}
			else {
				log.warning("Content was null from AlertService.getCAPById...messageID = " + messageID + " and cogID = " + cogID);
				result = null;
			}
			if (msg.propertyExists("serverTime")) {
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(msg.getLongProperty("serverTime"));
				this.setLastTime(Translator.getInstance().convert(cal));

			}
		}
		else if (msg instanceof TransportExceptionMsg) {
			((TransportExceptionMsg) msg).getException().printStackTrace();
			throw ((TransportExceptionMsg) msg).getException();
		}

		return result;

	}

	/**
	* Pings the server for a time value, that gets stored in the lastTime field of the receiver.
	* @return this is the server time that was returned by the DMI server.  It is returned as a string formatted as a CAP date abstraction
	*/
	public String pingServerTime() throws Exception {
		String result = null;
		//dispatch the RPC call.
		AlertsOperationRequestMsg req = new AlertsOperationRequestMsg();
		req.setObjectProperty("operationType", "pingServerTime");
		log.finest("pinging server time...");

		CorrelatedReplyMsg msg = this.getProxy().performRPC(req);

		if (msg == null) {
			System.err.println("No response received from server within specified timeout. NO TIE FOR YOU.");
			throw new TransportException("No response received from server within specified timeout. The system may be under heavy load, or there may be a system error. Please contact DMI-Services.");
		}

		if (msg instanceof OperationResponseMsg) {
			if (msg.getContent() != null) {
				Long time = (Long) msg.getContent();
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(time.longValue());
				result = Translator.getInstance().convert(cal);
				this.setLastTime(result);
			}
			else {
				log.severe("Content was null from AlertService.pingServerTime...check server logs!");
				throw new TransportException("Null content received from server when pinging for time");
			}

		}
		else if (msg instanceof TransportExceptionMsg) {
			((TransportExceptionMsg) msg).getException().printStackTrace();
			throw ((TransportExceptionMsg) msg).getException();
		}

		return result;

	}

	/**
		* Fetches alerts that match the provided search terms from the given COG.
	* @param searchTerms a list of SearchTerm objects, which specify the fields/attribs, and values that should be searched for
	* @param cogID the ID of the COG from which to fetch the CAP
		* @return an array of CAP XML strings that matched the search term(s)
	* @exception Exception on a variery of errors, including an illegal argument errors or lack of privilege to conduct the search
	*/
	public String[] getCAPAlertsByMultiSearch(List searchTerms, long cogID) throws Exception {
		String[] result = null;
		//dispatch the RPC call.
		AlertsOperationRequestMsg req = new AlertsOperationRequestMsg();
		req.setObjectProperty("operationType", "fetchCapBySearch");
		log.finest("Fetching CAPs based on " + searchTerms.size() + " criteria from COG " + cogID);
		req.setObjectProperty("capSearchTerms", new Vector(searchTerms)); // a Vector, which the message encoder can write
		req.setLongProperty("cogId", cogID);
		req.setBooleanProperty("capObjectify", false);

		CorrelatedReplyMsg msg = this.getProxy().performRPC(req);

		if (msg == null) {
			log.severe("No response received from server within specified timeout. NO TIE FOR YOU.");
			throw new TransportException("No response received from server within specified timeout. The system may be under heavy load, or there may be a system error. Please contact DMI-Services.");
		}

		if (msg instanceof OperationResponseMsg) {
			if (msg.getContent() != null) {

				result = addNamespaces((String[]) msg.getContent());
			}
			else {
				log.severe("Content was null from AlertService.getCAPById...check server logs!");
				throw new TransportException("Null content received from server");
			}

			if (msg.propertyExists("serverTime")) {
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(msg.getLongProperty("serverTime"));
				this.setLastTime(Translator.getInstance().convert(cal));

			}
		}
		else if (msg instanceof TransportExceptionMsg) {
			((TransportExceptionMsg) msg).getException().printStackTrace();
			throw ((TransportExceptionMsg) msg).getException();
		}

		return result;
	}

	/**
		* Fetches all CAPs posted at or since provided timestamp from given COG. Does not check time zone, so please normalize the posted times of 
	* incidents you're interested in to COG time.
	* @param signatureTime a Calendar object indicating (in COG local time) to retrieve alerts posted at or since which to return
	* @param cogID the ID from which to get the alerts
		* @return an array of Alert objects that matched the given signatureTime posted at or since signatureTime
	* @exception Exception on a variery of errors, including an illegal argument errors or lack of privelege to fetch alerts.
	*/
	public Alert[] getCAPAlertsByDate(Calendar signatureTime, long cogID) throws Exception {
		Alert[] alertList = null;
		//dispatch the RPC call.
		AlertsOperationRequestMsg req = new AlertsOperationRequestMsg();
		req.setObjectProperty("operationType", "fetchCapByDate");
		log.info("Fetching CAPs posted since  " + signatureTime.getTime() + " from COG " + cogID);
		req.setStringProperty("dateType", "postedDate"); //fetches by posted date
		req.setLongProperty("capSinceDate", signatureTime.getTimeInMillis());
		req.setLongProperty("cogId", cogID);
		req.setBooleanProperty("capObjectify", false);

		CorrelatedReplyMsg msg = this.getProxy().performRPC(req);

		if (msg == null) {
			log.severe("No response received from server within specified timeout. NO TIE FOR YOU.");
			throw new TransportException("No response received from server within specified timeout. The system may be under heavy load, or there may be a system error. Please contact DMI-Services.");
		}

		if (msg instanceof OperationResponseMsg) {
			if (msg.getContent() != null) {
				log.info("getCAPAlertsByDate->trying to cast: " + msg.getContent().getClass().getName() + " to CAPAlert[]");
				CAPAlert[] v2Alerts = (CAPAlert[]) msg.getContent();
				log.info("getCAPAlertsByDate->preparing to convert CAPAlert[] to Alert[]");
				alertList = new Alert[v2Alerts.length];
				log.info("getCAPAlertsByDate->length of CAPAlert[] is: " + v2Alerts.length);
				for (int i = 0; i < v2Alerts.length; ++i) {
					if (v2Alerts[i] != null) {
						alertList[i] = Translator.getInstance().convertV2(v2Alerts[i]);
					}
				}
				log.info("getCAPAlertsByDate->CAPAlert[] to Alert[] conversion complete. " + v2Alerts.length);
				log.info("getCAPAlertsByDate->length of Alert[] is: " + alertList.length);
			}
			else {
				log.severe("Content was null from AlertService.getCAPById...check server logs!");
				throw new TransportException("Null content received from server");
			}

			if (msg.propertyExists("serverTime")) {
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(msg.getLongProperty("serverTime"));
				this.setLastTime(Translator.getInstance().convert(cal));

			}
		}
		else if (msg instanceof TransportExceptionMsg) {
			((TransportExceptionMsg) msg).getException().printStackTrace();
			throw ((TransportExceptionMsg) msg).getException();
		}

		return alertList;

	}

	/**
	* Helper to properly add namespace back in to resultset.
	*/
	private String[] addNamespaces(String[] s) {
		for (int i = 0; i < s.length; ++i) {
			s[i] = addNamespace(s[i]);
		}
		return s;

	}

	/**
	* Helper to properly add namespace back in to the individual record
	*/
	private String addNamespace(String s) {
		log.finest("trying to add namespace...");
		if (s.matches("(?s).*<alert>.*")) {
			s = s.replaceFirst("<alert>", "<alert xmlns=\"http://www.incident.com/cap/1.0\">");
			log.finest("adding namespace \"xmlns=\"http://www.incident.com/cap/1.0\" to record (alpha path).");
		}

		//some systems issue alerts with an empty namespace like this: xmlns=""
		if (s.matches("(?s).*<alert xmlns=\"\">.*")) {
			s = s.replaceFirst("<alert xmlns=\"\">", "<alert xmlns=\"http://www.incident.com/cap/1.0\">");
			log.finest("adding namespace \"xmlns=\"http://www.incident.com/cap/1.0\" to record (bravo path).");
		}

		if (s.matches("http://www.incident.com/cap/1.0")) {
			log.finest("Don't need to add a namespace; this record already has one.");
		}

		return s;

	}

	/**
		* Fetches alerts that match the provided XPath based search term from the given COG.
	* @param xpath a string that conforms to the normal Xpath specification. The string specifies feilds and values that should be searched for
	* @param cogID the ID from which to get the alerts
		* @return an array of CAP XML strings that matched the search term(s), or null if none exist
	* @exception Exception on a variery of errors, including an illegal argument errors or lack of privelege to fetch alerts.
	*/
	public String[] getCAPAlertsByXPath(String xpath, long cogID) throws Exception {
		String[] result = null;
		//dispatch the RPC call.
		AlertsOperationRequestMsg req = new AlertsOperationRequestMsg();
		req.setObjectProperty("operationType", "fetchCapByXPath");
		log.finest("Fetching CAP matching xpath " + xpath + " from COG " + cogID);
		req.setStringProperty("capXPath", xpath);
		req.setLongProperty("cogId", cogID);

		CorrelatedReplyMsg msg = this.getProxy().performRPC(req);

		if (msg == null) {
			System.err.println("No response received from server within specified timeout.");
			throw new TransportException("No response received from server within specified timeout. The system may be under heavy load, or there may be a system error. Please contact DMI-Services.");
		}

		if (msg instanceof OperationResponseMsg) {
			if (msg.getContent() != null) {
				result = addNamespaces((String[]) msg.getContent());
			}
			else {
				log.warning("Content was null from AlertService.getCAPByXPath...XPath = " + xpath + " and cogID = " + cogID);
				result = null;
			}

		}
		else if (msg instanceof TransportExceptionMsg) {
			((TransportExceptionMsg) msg).getException().printStackTrace();
			throw ((TransportExceptionMsg) msg).getException();
		}

		return result;
	}

	/**
		* Posts the provided alert on behalf of the current party/user to the given COG. ("Simple" because the alert is guaranteed to not have versions, threads, 
	*  etc). Posted as "open" status if valid information is provided. Will be uniquified for each
	* send request.
	* This method accepts a Document
	* @param simpleAlert the Document (CAP alert) to be posted.
	* @param messageId the CAP message ID (sender:identifier)
	* @param cogs the list sent along as the mail list
	* @return the long descriptor to which the data was assigned
	* @exception if the Alert provided for posting does not have the scope field set, is not unique, or some other anomoly is generated by the server or middleware.
	*/
	public long postCAPAlert(Document simpleAlert, String messageId, List cogs) throws TransportException, SAXException, Exception {
		return postCAPAlert(simpleAlert, messageId, cogs, new java.util.Vector(), new java.util.Vector());

	}

	public long getUniqueId() throws TransportException {
		return Utilities.genUniqueID();
	}

	/**
	* Stores the attachments and adds a resource element for each of them to the alert.
	* 
	* @param postId The unique ID for this incident.
	* @param cogID The COG ID.
	* @param simpleAlert The alert.
	* @param attachments IFF attachments are included in the posting, this is a java.util.Vector containing javax.activation.DataHandler objects which are the attachements
	* @param msgDescriptors Must be included IFF attachments are included. A list of CAPAttachmentDescriptor objects that describe the attachments in the order that they appear in the <attachments> vector.
	* @param mailList a List of DMIS user names to notify of the alert.
	* @throws IllegalArgumentException if the numbers of attachments and descriptors is not consistent
	*/
	protected void handleAttachments(
		long postId,
		long cogID,
		Document simpleAlert,
		List attachments,
		List msgDescriptors,
		List mailList)
		throws IllegalArgumentException, SAXException, RemoteException, AttachmentFTPException {

		if (attachments.size() > 0) { //we have some attachments to post
			if (msgDescriptors == null || (attachments.size() != msgDescriptors.size())) {
				throw new IllegalArgumentException("Number of attachments in the message doesn't correspond to the number of attachment descriptors.");
			}
			log.finest("Found an attachment!");

			// We've got an attachment
			File xmlFile = new File(ConfigurationManager.getConfigPath(ConfigurationManager.CONFIG_LOCAL).getFile());
			String attachmentFolder = xmlFile.getParent() + File.separator + "attachments" + File.separator;

			AttachManager attm =
				new AttachManager(
				attachmentFolder);

			java.util.Vector attachmentObjects = new java.util.Vector();
			for (int i = 0; i < attachments.size(); i++) {
				log.finest("attachment #" + (i + 1));
				CAPAttachmentDescriptor msgDescriptor = (CAPAttachmentDescriptor) msgDescriptors.get(i);
				AttachmentObject theAttachment =
					(new org.drarimex.interopserver.services.base.BaseSoapBindingImpl()).addAttachment(
						msgDescriptor.getFileName(),
						postId,
						1,
						cogID,
						attm,
						attachments.get(i));
				if (theAttachment == null) {
					throw new RemoteException("No attachment data found for " + msgDescriptor.getFileName());
				}
				theAttachment.setSchemeAndServer(this.getServerName());
				attachmentObjects.add(theAttachment);

				// First, do some validation of the descriptor and the document.
				if (msgDescriptor.getDigest() != null) {
					if (!msgDescriptor.getDigest().equals(new String(theAttachment.getDigest()))) {
						throw new IllegalArgumentException(
							" Cause: attachment "
								+ msgDescriptor.getFileName()
								+ " has a digest of "
								+ theAttachment.getDigest()
								+ " but it should have a digest of "
								+ msgDescriptor.getDigest());
					}
				}

				log.finest("attachment added. Name = " + theAttachment.getFileName());

				if (theAttachment != null) {
					addResourceElement(simpleAlert, msgDescriptor, theAttachment);
					log.finest("resource tag added. ");
				}

				else {
					log.severe("What did we just get as an attachment? It's not a DataHandler...");
				}

			}

		} //end if we need to deal with any attachments
	}

	private String getServerName() {
		String name = "";
		try {

			name =
				ConfigurationManager
					.getConfiguration(INTEROP_CONFIG_FILE_NAME)
					.getString(INTEROP_SERVER);
		}
		catch (Exception e) {
			log.severe("Unable to get config value for Interop server:" + e.getMessage());
			e.printStackTrace();
		}
		return name;
	}

	/**
		* Posts the provided alert on behalf of the current party/user to the given COG. ("Simple" because the alert is guaranteed to not have versions, threads, 
	*  etc). Posted as "open" status if valid information is provided. Will be uniquified for each
	* send request.
	* @param simpleAlert the Document (CAP alert) to be posted.
	* @param messageId the CAP message ID (sender:identifier)
	* @param cogs a List of DMIS user names to notify of the alert.
	* @param descriptors Must be included IFF attachments are included. A List of CAPAttachmentDescriptor objects that describe the attachments in the order that they appear in the <attachments> vector.
	* @param attachments IFF attachments are included in the posting, this is a List containing appropriate attachment files(datahandler objects in the case of soap requests)
	* @return the long descriptor to which the data was assigned
	* @exception if the Alert provided for posting does not have the scope field set, is not unique, or some other anomoly is generated by the server or middleware.
	*/
	/* 
	 * On adding attachments : Requests containing attachments must meet the following 
	 * conditions: 
	 * -The attachments List must only contain attachments that correspond to the 
	 * attachments in the CAP. The attachments should be referenced in the resource 
	 * block of the CAP.
	 */
	public long postCAPAlert(Document simpleAlert, String messageId, List cogs, List descriptors, List attachments)
		throws TransportException, SAXException, Exception {
		long cogID = this.proxy.cogId;
		long userID = cogID;
		long postId = 0;
		String alertXml;

		try {
			log.finest("CAPv2Handler::postCAPAlert - Validating CAP Alert...");
			Document d = verifyCAPAlert(simpleAlert);

			if (d == null) {
				return 0; //verify failed
			}

			log.finest("CAPv2Handler::postCAPAlert - Validation Complete...posting");

			if ((attachments == null) ^ (descriptors == null)) {
				throw new IllegalArgumentException("Uneven numbers of attachments and attachment descriptors in CAPHandler.postCAPAlert");
			}

			if ((attachments != null && attachments.size() > 0) && (descriptors != null && descriptors.size() > 0)) {
				// We've got to deal with some attachments.
				postId = Utilities.genUniqueID(); //for incidentID
				handleAttachments(postId, cogID, d, attachments, descriptors, cogs);
			} //end if we have any attachments

			alertXml = this.getPrettyXMLFromDocument(processCAPForPosting(d, cogID));

		}
		catch (IOException e) {
			e.printStackTrace();

			throw new SAXException(e);
		}
		catch (AttachmentFTPException e) {
			e.printStackTrace();

			throw new TransportException("One or more attachments failed to copy. Posting aborted.");
		}
		catch (Exception e) {
			throw e;
		}

		//dispatch the RPC call.
		AlertsOperationRequestMsg req = new AlertsOperationRequestMsg();
		req.setObjectProperty("operationType", "postCap");
		log.finest("Posting CAP from COG " + cogID);
		if (cogs != null) {
			req.setObjectProperty("capMailList", cogs);
			log.fine("mail list set");
		}
		req.setLongProperty("cogId", cogID);
		req.setLongProperty("operatorId", userID);
		if (postId > 0) {
			req.setLongProperty("id", postId);

		}
		req.setStringProperty("capMessageID", messageId);
		req.setStringProperty("capAlert", alertXml);

		CorrelatedReplyMsg msg = this.getProxy().performRPC(req);

		if (msg == null) {
			System.err.println("No response received from server within specified timeout. NO TIE FOR YOU.");
			throw new TransportException("No response received from server within specified timeout. The system may be under heavy load, or there may be a system error. Please contact DMI-Services.");
		}

		if (msg instanceof OperationResponseMsg) {
			if (msg.getContent() != null) {
				postId = ((Long) msg.getContent()).longValue();

			}
			else {
				log.severe("Content was null from AlertService.postCAP...check server logs!");
				throw new TransportException("There was a server error while posting");
			}

			if (msg.propertyExists("serverTime")) {
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(msg.getLongProperty("serverTime"));
				this.setLastTime(Translator.getInstance().convert(cal));

			}
		}
		else if (msg instanceof TransportExceptionMsg) {
			((TransportExceptionMsg) msg).getException().printStackTrace();
			throw new TransportException(((TransportExceptionMsg) msg).getException().getMessage());
		}

		return postId;

	}

	/**
		* Posts the provided alert on behalf of the current party/user to the given COG. ("Simple" because the alert is guaranteed to not have versions, threads, 
	*  etc). Posted as "open" status if valid information is provided. Will be uniquified for each
	* send request.
	* @param simpleAlert the <document>Alert</document> to be posted.
	* @return the long descriptor to which the data was assigned
	* @exception if the Alert provided for posting does not have the scope field set, is not unique, or some other anomoly is generated by the server or middleware.
	*  THIS METHOD NOW ACCEPTS ONLY CAP XML with this root element: 
	*     <alert></alert> 
	*/
	public long postCAPAlert(Document simpleAlert) throws TransportException, SAXException, Exception {
		return postCAPAlert(simpleAlert, new java.util.Vector());
	}

	/**
		* Posts the provided alert on behalf of the current party/user to the given COG. ("Simple" because the alert is guaranteed to not have versions, threads, 
	*  etc). Posted as "open" status if valid information is provided. Will be uniquified for each
	* send request.
	* @param simpleAlert the Document (CAP alert) to be posted.
	* @param cogList not used; the COG list is taken from the alert's addressing
	* @return the long descriptor to which the data was assigned
	* @exception if the Alert provided for posting does not have the scope field set, is not unique, or some other anomoly is generated by the server or middleware.
	*  THIS METHOD NOW ACCEPTS A DOCUMENT
	*/
	public long postCAPAlert(Document simpleAlert, List cogList) throws TransportException, SAXException, Exception {
		Vector addressCOGs = getCOGList(simpleAlert);

		String messageId = this.getMessageIdFromCAP(simpleAlert);

		return postCAPAlert(simpleAlert, messageId, addressCOGs);

	}

	/**
	* Posts the alert with its attachments to the COGs of the alert's scope and addresses, as
	* postCAPAlert(Document, List) does for an alert without attachments.
	* @param descriptors the CAPAttachmentDescriptor objects, in the order of the attachments
	* @param attachments the attachments (DataHandler objects)
	*/
	public long postCAPAlert(Document simpleAlert, List descriptors, List attachments) throws TransportException, SAXException, Exception {
		return postCAPAlert(simpleAlert, this.getMessageIdFromCAP(simpleAlert), getCOGList(simpleAlert), descriptors, attachments);
	}

	//SUPPORT FUNCTIONS
	/**
	* parseForCOGList() returns a Vector of TIESimpleCOGS from the Address attribute string of a CAP 
	*/
	private Vector parseForCOGList(String addressAttribute) {

		Vector cogList = new java.util.Vector();

		//check for null
		if (addressAttribute == null) {
			return null;
		}

		log.finest("parsing address string: " + addressAttribute);
		StringTokenizer strtoke = new StringTokenizer(addressAttribute, " ");
		while (strtoke.hasMoreTokens()) {
			String temp = strtoke.nextToken();
			if (temp.startsWith("COG")) {
				String tempsub = temp.substring(3);
				TIESimpleCOG cog = new TIESimpleCOG();
				try {
					cog.setId(Long.parseLong(tempsub));
					cogList.add(cog);
				}
				catch (NumberFormatException e) {
					log.warning("Number format exception while parsing cog string " + tempsub + ": " + e);

					return null;
				}
			} //if it starts with cog
			else {
				log.warning("String that isn't a COG: " + temp);

				return null;
			}
		} //while tokens

		//return
		if (cogList.isEmpty()) {
			return null;
		}
		return cogList;
	}

	/**
	 * Returns only the COG name
	* @param cogID the long id of the cog in question
	* @return the Strng cogname 
	*/
	public String getCOGName(long cogID) throws Exception {
		String returnVal = null;

		AlertsOperationRequestMsg req = new AlertsOperationRequestMsg();
		req.setStringProperty("operationType", "fetchCogName");
		log.finest("Sending Alert request (lookup cog name)...");
		req.setLongProperty("cogId", cogID);

		CorrelatedReplyMsg msg = this.getProxy().performRPC(req);

		if (msg == null) {
			System.err.println("No response received from server within specified timeout. NO COGNAME FOR YOU.");
			throw new TransportException("The DMIS Server did not respond within the required timeout. Please try your request again.");
		}

		if (msg instanceof OperationResponseMsg) {
			returnVal = (String) ((OperationResponseMsg) msg).getContent();
		}

		if (returnVal == null) {
			throw new TransportException("No COG name found to correspond with COG ID " + cogID + ". Please check the COG ID and try again.");
		}

		return returnVal;
	}

	/**
		* Posts the provided alerts on behalf of the current party/user to the given COG. ("Simple" because the alert is guaranteed to not have versions, threads, 
	*  etc). Alerts posted as "open" status if valid information is provided. Addressing will be parsed out and overridden.
	* @param simpleAlerts a java.List of <alert></alert> objects to be set
	* @param cogsList a list of long COG ids for each alert we're trying to post
	* @exception if one or more of the Alerts provided for posting does not have the scope or status fields set, is not unique, or some other anomoly is generated by the server or middleware.
	*/
	public void postMultipleCAPAlerts(List simpleAlerts, List cogsList) throws TransportException {
		//need a list of list of cogs here
		java.util.Vector empty = new java.util.Vector();
		this.postMultipleCAPAlerts(simpleAlerts, cogsList, empty);

	}

	/**
		* Function overloading (sort of) to prevent having to reimplement methods slightly differently:
		* Given a list of DMIS users to mail regardless of the addressing information in the ALert itself, posts the provided alerts on behalf of the current party/user to the given COG. ("Simple" because the alert is guaranteed to not have versions, threads, 
	*  etc). Alerts posted as "open" status if valid information is provided. Addressing will be parsed out and overridden.
	* @param simpleAlerts a java.List of <alert></alert> objects to be set
	* @param cogsList a List of long COG ids
	* @param mailList a List of DMIS user names to notify of the alert.
	* @exception if one or more of the Alerts provided for posting does not have the scope or status fields set, is not unique, or some other anomoly is generated by the server or middleware.
	*/
	public void postMultipleCAPAlerts(List simpleAlerts, List cogsList, List mailList) throws TransportException {
		//note that this won't stop posting all the messages if any of them hit an exception. It'll still post all the messages
		//and then throw an exception with details in it.  In the future, we should make our own exception so that we can list
		//CAP MessageIDs in the exception
		java.lang.String exceptionDetail = "There were some errors while posting alerts. Note that any alerts that did not return errors have been successfully posted. Errors follow: \n";
		java.lang.StringBuffer buf = new StringBuffer(exceptionDetail);

		Vector currCogs = new Vector();
		String currID = "";

		boolean gotException = false;

		for (int i = 0; i < simpleAlerts.size(); ++i) {

			try {
				if (cogsList.isEmpty()) { //if they didn't provide a cog list, get it from the alert
					currCogs = getCOGList((Document) simpleAlerts.get(i));
					currID = this.getMessageIdFromCAP((Document) simpleAlerts.get(i));
					this.postCAPAlert((Document) simpleAlerts.get(i), currID, currCogs);
				}
				else { //they gave us a cog list with their request
					currCogs = new Vector(cogsList);
					this.postCAPAlert(
						(Document) simpleAlerts.get(i),
						this.getMessageIdFromCAP((Document) simpleAlerts.get(i)),
						(cogsList.isEmpty() ? null : currCogs));
				}
			}
			catch (Exception e) {

				log.severe("Exception posting cap in postMultipleCAPAlerts: " + e);
				e.printStackTrace();
				gotException = true;
				buf.append(e.getMessage() + "\n");

			}

		}

		if (gotException) {
			throw new TransportException(buf.toString());

		}

	}

	public String getMessageIdFromCAP(Document d) {
		String messageID;

		String identifier = getTextByPath(d, "alert/identifier");
		String sender = getTextByPath(d, "alert/sender");
		log.finest("Got id: " + identifier + " and sender: " + sender);
		if (identifier == null || identifier.length() == 0) {
			throw new IllegalArgumentException("CAP message sent by " + sender + " does not have a valid identifier. Original message follows: " + this.getXMLFromDocument(d));

		}
		if (sender == null || sender.length() == 0) {
			throw new IllegalArgumentException("CAP message identified by " + identifier + " does not have a valid sender. Original message follows: " + this.getXMLFromDocument(d));
		}
		messageID = sender + ":" + identifier;
		return messageID;
	}

	private String convertToUglyXPath(String path) {
		StringTokenizer strtoke = new StringTokenizer(path, "/");
		StringBuffer buf = new StringBuffer();

		while (strtoke.hasMoreTokens()) {
			buf.append("*[local-name()=\"" + strtoke.nextToken() + "\"]");
			if (strtoke.hasMoreTokens()) {
				buf.append("/");
			}

		}

		return buf.toString();

	}

	private String getTextByPath(Node theNode, String xPath) {
		String returnVal = "";
		xPath = this.convertToUglyXPath(xPath);
		try {
			Node n = XPathAPI.selectSingleNode(theNode, (xPath + "/text()"));
			if (n == null || !(n instanceof Text)) {
				return "";
			}
			returnVal = ((Text) n).getData();
		}
		catch (TransformerException e) {
			e.printStackTrace();
			returnVal = "";

		}

		return returnVal;

	}

	public Vector getCOGList(Document simpleXMLAlert) throws TransportException {

		Vector cogList;
		String scopeAttrib;
		String addressAttrib = "";

		// Read the scope of the alert
		scopeAttrib = getTextByPath(simpleXMLAlert, "/alert/scope");

		//get address only if we have a scope...
		if (scopeAttrib != null) {
			addressAttrib = getTextByPath(simpleXMLAlert, "/alert/addresses");
		}

		if (scopeAttrib == null || scopeAttrib.length() == 0) {
			return new Vector();
		}
		// Get required attributes for posting an alert.

		if (scopeAttrib.equalsIgnoreCase("Private")) {
			//parse for COG
			if (addressAttrib != null && addressAttrib.length() != 0) {
				log.finest("Found address string " + addressAttrib);
				return this.parseForCOGList(addressAttrib);
			}
			else {
				throw new TransportException("Scope is set to private, but no valid list of COGs provided in the address field (so alert cannot be posted privately)");

			}

		}
		else { //not private - this means the family scope is assumed, thus send to the local cog.
			cogList = new Vector(1);
			TIESimpleCOG singleCOG = new TIESimpleCOG();
			singleCOG.setId(0);
			singleCOG.setName("");
			cogList.add(singleCOG);
			return cogList;

		}

	}

	/**
		* Converts the provided CAP XML encoded string into an alert (no processing done on the data, it's returned plainly).
	* @param xml the CAP XML to convert
	* @return the strongly TIE-esque classified plain Alert object created from the CAPV1 document.

	*/
	protected Alert XMLToAlert(String xml) throws java.io.IOException {
		CAPAlert v2alert =
			(CAPAlert) new com.wutka.jox.JOXBeanInputStream(new java.io.ByteArrayInputStream(xml.getBytes())).readObject(
				capAlertClass == null
					? (capAlertClass = classForName("org.drarimex.interopserver.services.cap.CAPAlert"))
					: capAlertClass);

		return Translator.getInstance().convertV2(v2alert);

	}

	/* getter and setters for last time */
	public String getLastTime() {
		return this.lastTime;
	}

	public void setLastTime(String newTime) {
		this.lastTime = newTime;
	}

	// Validates and verifies the CAP alert
	public Document verifyCAPAlert(Document alert) throws Exception {
		// validate the CAP alert
		String xmlStr = "";
		xmlStr = this.getXMLFromDocument(alert);
		log.info("RESULT OF -> getXMLFromDocument(doc)");
		log.info(xmlStr);

		// we don't care about namespaces in Interop
		log.info("trying to remove namespaces...");
		xmlStr = org.drarimex.interopserver.services.cap.CAPHandler.removeNamespace(xmlStr);

		Document d = null;

		try {
			d = getValidatedDocumentFromString(xmlStr);
		}
		catch (Exception e) {
			throw e;
		}

		return d;
	}

	protected Document processCAPForPosting(Document doc, long cogID) throws SAXException {

		if (addNoteElement) {
			addNoteElement(doc, cogID);
		}

		return doc;

	}

	private void addNoteElement(Document d, long cogID) {
		Calendar now = Calendar.getInstance();
		try {
			Node noteNode = XPathAPI.selectSingleNode(d, "/alert/note");
			if (noteNode == null) { // a note doesn't already exist, lets add one!
				String[] noteInsertLocations = { "references", "incidents", "info" };
				Node n = null;
				boolean found = false;
				Node rootNode = d.getFirstChild();
				for (int i = 0; !found && i < noteInsertLocations.length; ++i) {
					Node tempNode = XPathAPI.selectSingleNode(d, "/alert/" + noteInsertLocations[i]);
					if (tempNode != null) {
						found = true;
						n = tempNode; //our insertion target
						noteNode = d.createElement("note");
						noteNode.appendChild(d.createTextNode("cog" + cogID + "posted=" + Translator.getInstance().convert(now)));

						rootNode.insertBefore(noteNode, n);
					}
				}
			}
			else {
				log.finest("Note element already exists; not adding a new one.");
			}

		}
		catch (DOMException e) {
			e.printStackTrace();
		}
		catch (TransformerException e) {
			e.printStackTrace();
		}

	}

	public boolean isAddNoteElement() {
		return this.addNoteElement;
	}

	public boolean isVerifyAgainstSchema() {
		return this.verifyAgainstSchema;
	}

	public void setAddNoteElement(boolean newAddNote) {
		this.addNoteElement = newAddNote;

	}

	public void setVerifyAgainstSchema(boolean newVerify) {
		this.verifyAgainstSchema = newVerify;
	}

	/** 
	 * Returns XML document containing posted alert with <resource> block appended.
	 * 
	 * @param alertDoc The CAP alert document.
	 * @param descriptor CAPv2 descriptor that describes the attachment which is being added as a resource.
	 * @param a AttachmentObject containing the meta data for an already uploaded resource/attachment
	 * @return An updated CAP document
	 * @throws SAXException
	 */
	public String addResourceElement(org.w3c.dom.Document alertDoc, CAPAttachmentDescriptor descriptor, AttachmentObject a) throws SAXException {
		// Now assuming we've got a raw alert file in a Document format
		try {
			// Check the messageID
			String messageId = this.getMessageIdFromCAP(alertDoc);
			if (!messageId.equals(descriptor.getMessageId())) {
				throw new SAXException(
					"MessageId of CAP does not match messageId specified in CAPAttachmentDescriptor (messageID is "
						+ messageId
						+ ", should be "
						+ descriptor.getMessageId());
			}

			// We've got an optional parameter here: language.
			// - if descriptor's language attribute is null OR = "", en-US is assumed
			// - info blocks without a language are treated as en-US as well
			// - the resource goes into every info block whose event and language match the descriptor.
			NodeList infos = XPathAPI.selectNodeList(alertDoc, "/alert/info");
			String descriptorLanguage;
			if (descriptor.getLanguage() != null && descriptor.getLanguage().toString().length() > 0) {
				descriptorLanguage = descriptor.getLanguage().toString();
			}
			else {
				descriptorLanguage = "en-US";
			}
			boolean found = false; // convenience variable, to signal eventual exception

			for (int i = 0; i < infos.getLength(); ++i) {
				Node infoBlock = infos.item(i);
				String currLang = getTextByPath(infoBlock, "language");
				if (currLang == null || currLang.length() == 0) {
					currLang = "en-US";
				}
				if (XPathAPI.selectSingleNode(infoBlock, "event/text()").getNodeValue().equals(descriptor.getEvent())) {
					if (currLang.equals(descriptorLanguage)) {
						Element resourceElement = createResourceElement(alertDoc, descriptor, a);
						// Insert element - maybe after last area?
						NodeList areaNodes = XPathAPI.selectNodeList(infoBlock, "area");
						Node insertPoint = null;
						if (areaNodes != null && areaNodes.getLength() > 0) {
							insertPoint = areaNodes.item(0); // Start with first area element
						} 
						
						if (insertPoint != null && insertPoint.getLocalName() != null && insertPoint.getLocalName().equals("area")) {
							while (insertPoint.getLocalName() != null && insertPoint.getLocalName().equals("area")) {
								insertPoint = insertPoint.getPreviousSibling();
								while (insertPoint.getNodeType() != Node.ELEMENT_NODE) { // XPath API is having trouble finding previous *elements*
									insertPoint = insertPoint.getPreviousSibling(); // But siblings are text nodes. 
								}
							}
							found = true;
							infoBlock.insertBefore(resourceElement, insertPoint.getNextSibling());
						}
						else { // No areas - just add resource to info block
							found = true;
							infoBlock.appendChild(resourceElement);
						}
					}
				}
			}

			if (!found) {
				throw new SAXException("No info block found with event = " + descriptor.getEvent() + " and language = " + descriptorLanguage);
			}
			return getPrettyXMLFromDocument(alertDoc);
		}
		catch (TransformerException tex) {
			tex.printStackTrace();
		}
		catch (SAXException saxex) {
			saxex.printStackTrace();
		}
		catch (IOException ioex) {
			ioex.printStackTrace();
		}
		return null;
	}

	// Builds the <resource> element describing an uploaded attachment
	private Element createResourceElement(org.w3c.dom.Document alertDoc, CAPAttachmentDescriptor descriptor, AttachmentObject a) {
		Element resource = alertDoc.createElement("resource"); // create first one, can be appended to
		/*
		 * Insert subnodes in the order the CAP resource block requires.
		 */
		resource.appendChild(alertDoc.createElement("resourceDesc")).appendChild(alertDoc.createTextNode(descriptor.getResourceDesc()));
		resource.appendChild(alertDoc.createElement("size")).appendChild(alertDoc.createTextNode(Long.toString(a.getSize())));
		resource.appendChild(alertDoc.createElement("uri")).appendChild(
			alertDoc.createTextNode(a.getSchemeAndServer()+"/axis/CMIS/attachments/"+ a.getCogId() + "/" + a.getIncidentID() + "/" + a.getVersionNumber() + "/" +a.getFileName() ));
		return resource;
	}

	public static Document getDocumentFromString(String xmlString) throws org.xml.sax.SAXException, java.io.IOException {
		Document returnDoc;

		DOMParser parser = new DOMParser();
		// no DOCTYPE, so no external entities get resolved
		parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		InputSource input = new InputSource();

		StringReader sr = new StringReader(xmlString);

		input.setCharacterStream(sr);

		parser.parse(input);

		returnDoc = parser.getDocument();

		return returnDoc;

	}

	//Serializes the document indented and without the XML declaration.
	public String getPrettyXMLFromDocument(Document doc) throws java.io.IOException {

		StringWriter writer = new StringWriter();

		org.jdom.input.DOMBuilder builder = new org.jdom.input.DOMBuilder();
		org.jdom.Document jdomDoc = builder.build(doc);

		org.jdom.output.XMLOutputter outputter = new org.jdom.output.XMLOutputter("   ", true, "UTF-8");
		outputter.setOmitDeclaration(true);
		outputter.output(jdomDoc, writer);

		log.finest("CAPv2Handler::getPrettyXMLFromDocument DONE!\n\n" + writer.toString());

		String returnVal = writer.toString();

		writer.close();

		return returnVal;

	}

	//use this for displaying xml right after a CAP has been validated for posting
	public String getXMLFromDocument(Document doc) {

		return org.apache.axis.utils.XMLUtils.DocumentToString(doc);

	}

	/*
	 * used to validate the strings that are generated
	 */
	public Document getValidatedDocumentFromString(String s) throws Exception {
		//get a document
		Document returnDoc = null;
		DOMParser parser = new DOMParser();

		log.info("Beginning Validation...");

		try {

			//set a string reader
			StringReader reader = new StringReader(s);

			// Set validation on
			if (this.verifyAgainstSchema) {
				parser.setFeature("http://apache.org/xml/features/validation/schema", true);
				parser.setFeature("http://xml.org/sax/features/validation", true);

			}
			parser.setFeature("http://apache.org/xml/features/validation/schema-full-checking", true);
			parser.setErrorHandler(new CAPErrorHandler());
			parser.setFeature("http://xml.org/sax/features/namespaces", true);
			// no DOCTYPE, so no external entities get resolved
			parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);

			parser.setProperty(
				"http://apache.org/xml/properties/schema/external-schemaLocation",
				"http://www.incident.com/cap/1.0 http://localhost:8080/axis/cap1.0.nonamespace.v2.xsd");
			parser.setProperty(
				"http://apache.org/xml/properties/schema/external-noNamespaceSchemaLocation",
				"http://localhost:8080/axis/cap1.0.nonamespace.v2.xsd");

			//	     set our schema resolver 
			org.xml.sax.EntityResolver resolver = new org.xml.sax.EntityResolver() {
				public org.xml.sax.InputSource resolveEntity(String publicId, String systemId) {

					java.io.InputStream is =
						this.getClass().getResourceAsStream("/org/drarimex/interopserver/services/capv2/cap1.0.nonamespace.xsd");

					if (is == null) {
						log.severe("\n\n*******************************\nError! Can't find CAP Schema! \n**********************************\n");
					}

					return new org.xml.sax.InputSource(is);
				}
			};

			//set the input 
			log.info("Validating " + s);

			//parse the document
			log.info("Validating cap...");
			if (this.verifyAgainstSchema) {
				parser.setEntityResolver(resolver);
			}

			parser.parse(new InputSource(reader));
			reader.close(); //done with reader	

		}
		catch (Exception e) {
			log.info("The CAP alert does not conform to the CAP 1.0 specification -- the post was REJECTED");
			throw e;
		}

		//get the document!
		returnDoc = parser.getDocument();

		log.info("The CAP alert conforms to the CAP 1.0 specification -- the post was ACCEPTED");

		return returnDoc;
	}

	public Document[] getDocumentArrayFromStringArray(String[] stringArray) throws org.xml.sax.SAXException, java.io.IOException {
		ArrayList docArray = new ArrayList();
		for (int i = 0; i < stringArray.length; ++i) {
			try {
				docArray.add(this.getDocumentFromString(stringArray[i]));
			}
			catch (org.xml.sax.SAXException sex) {
				sex.printStackTrace();
				throw sex;
			}
			catch (java.io.IOException ioex) {
				ioex.printStackTrace();
				throw ioex;
			}
		}
		return (Document[]) docArray.toArray(new Document[docArray.size()]);

	}

	class CAPErrorHandler implements org.xml.sax.ErrorHandler {
		public void fatalError(org.xml.sax.SAXParseException ex) throws SAXException {
			error(ex);
			log.info("XML Validation FATAL ERROR in CAPHandler: " + ex);
		}

		public void error(org.xml.sax.SAXParseException ex) throws org.xml.sax.SAXException {
			log.info("XML Validation ERROR in CAPHandler: " + ex);
			throw ex;
		}

		public void warning(org.xml.sax.SAXParseException ex) {
			log.info("XML Validation WARNING in CAPHandler: " + ex);
		}
	}

	/* --------------------------- Class lookup for the bean inputstream --------------------------- */

	// cached CAPAlert class, loaded on first use
	static Class capAlertClass;

	static Class classForName(String s) {
		try {
			return Class.forName(s);
		}
		catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

}
