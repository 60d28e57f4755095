package org.drarimex.interopserver.services.cap;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import org.drarimex.client.common.ThinRPCLayer;
import org.drarimex.common.service.alerts.msg.AlertsOperationRequestMsg;
import org.drarimex.interopserver.beans.cap.Alert;
import org.drarimex.interopserver.beans.cap.CAPAttachmentDescriptor;
import org.drarimex.interopserver.services.capv2.CAPv2Handler;
import org.drarimex.interopserver.services.common.Translator;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportExceptionMsg;
import org.w3c.dom.Document;

/**
 * Handles fetching and posting of CAP 1.0 alerts through the RPC proxy, for the services whose
 * alerts carry their dates as Calendars. Fetching, searching, posting and validation are the same
 * as in CAPv2Handler and go through one; only the alerts handed back are converted to the CAP 1.0
 * beans here.
 */
public class CAPHandler {

	static Logger log = Logger.getLogger("CMIS");

	//our interface to the world
	protected ThinRPCLayer proxy;

	protected CAPv2Handler v2Handler;

	public CAPHandler(ThinRPCLayer proxy) {
		this.proxy = proxy;
		this.v2Handler = new CAPv2Handler(proxy);
	}

	/**
	 * Removes the namespace declarations and element prefixes from a CAP XML string, so the alert
	 * can be validated against the CAP schema without a namespace.
	 */
	public static String removeNamespace(String xml) {
		xml = xml.replaceAll("\\s+xmlns(:[\\w.-]+)?\\s*=\\s*(\"[^\"]*\"|'[^']*')", "");
		return xml.replaceAll("<(/?)[\\w.-]+:", "<$1");
	}

	/**
	 * Fetches the CAP with the given message ID (sender:identifier) from the given COG.
	 * @return the alert, or null if none is found
	 */
	public Alert getCAPById(String messageID, long cogID) throws Exception {
		CAPAlert capAlert = getCAPAlertById(messageID, cogID);
		return capAlert == null ? null : Translator.getInstance().convert(capAlert);
	}

	public CAPAlert getCAPAlertById(String messageID, long cogID) throws Exception {
		return v2Handler.getCAPAlertById(messageID, cogID);
	}

	/**
	 * Fetches all CAPs posted at or since the given time from the given COG.
	 */
	public Alert[] getCAPAlertsByDate(Calendar signatureTime, long cogID) throws Exception {
		Alert[] alertList = null;
		AlertsOperationRequestMsg req = new AlertsOperationRequestMsg();
		req.setObjectProperty("operationType", "fetchCapByDate");
		log.info("Fetching CAPs posted since  " + signatureTime.getTime() + " from COG " + cogID);
		req.setStringProperty("dateType", "postedDate"); //fetches by posted date
		req.setLongProperty("capSinceDate", signatureTime.getTimeInMillis());
		req.setLongProperty("cogId", cogID);
		req.setBooleanProperty("capObjectify", false);

		CorrelatedReplyMsg msg = this.proxy.performRPC(req);

		if (msg == null) {
			log.severe("No response received from server within specified timeout.");
			throw new TransportException("No response received from server within specified timeout. The system may be under heavy load, or there may be a system error. Please contact DMI-Services.");
		}

		if (msg instanceof OperationResponseMsg) {
			if (msg.getContent() == null) {
				log.severe("Content was null from AlertService.getCAPAlertsByDate...check server logs!");
				throw new TransportException("Null content received from server");
			}
			CAPAlert[] capAlerts = (CAPAlert[]) msg.getContent();
			alertList = new Alert[capAlerts.length];
			for (int i = 0; i < capAlerts.length; ++i) {
				if (capAlerts[i] != null) {
					alertList[i] = Translator.getInstance().convert(capAlerts[i]);
				}
			}
			if (msg.propertyExists("serverTime")) {
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(msg.getLongProperty("serverTime"));
				v2Handler.setLastTime(Translator.getInstance().convert(cal));
			}
		}
		else if (msg instanceof TransportExceptionMsg) {
			((TransportExceptionMsg) msg).getException().printStackTrace();
			throw ((TransportExceptionMsg) msg).getException();
		}

		return alertList;
	}

	public String[] getCAPAlertsByMultiSearch(List searchTerms, long cogID) throws Exception {
		return v2Handler.getCAPAlertsByMultiSearch(searchTerms, cogID);
	}

	public String[] getCAPAlertsByXPath(String xpath, long cogID) throws Exception {
		return v2Handler.getCAPAlertsByXPath(xpath, cogID);
	}

	public long postCAPAlert(Document simpleAlert) throws Exception {
		return v2Handler.postCAPAlert(simpleAlert);
	}

	/**
	 * Posts the alert with its attachments to the COGs of its scope and addresses, as
	 * postCAPAlert(Document) posts it; the descriptors are CAP 1.0 CAPAttachmentDescriptors.
	 */
	public long postCAPAlert(Document simpleAlert, List descriptors, List attachments) throws Exception {
		return postCAPAlert(simpleAlert, v2Handler.getMessageIdFromCAP(simpleAlert), v2Handler.getCOGList(simpleAlert), descriptors, attachments);
	}

	/**
	 * Posts the alert with its attachments; the descriptors are CAP 1.0 CAPAttachmentDescriptors.
	 */
	public long postCAPAlert(Document simpleAlert, String messageId, List cogs, List descriptors, List attachments) throws Exception {
		Vector v2Descriptors = null;
		if (descriptors != null) {
			v2Descriptors = new Vector();
			for (int i = 0; i < descriptors.size(); i++) {
				CAPAttachmentDescriptor d = (CAPAttachmentDescriptor) descriptors.get(i);
				org.drarimex.interopserver.beans.capv2.CAPAttachmentDescriptor v2 = new org.drarimex.interopserver.beans.capv2.CAPAttachmentDescriptor();
				v2.setFileName(d.getFileName());
				v2.setMessageId(d.getMessageId());
				v2.setEvent(d.getEvent());
				v2.setLanguage(d.getLanguage());
				v2.setResourceDesc(d.getResourceDesc());
				v2.setDigest(d.getDigest());
				v2Descriptors.add(v2);
			}
		}
		return v2Handler.postCAPAlert(simpleAlert, messageId, cogs, v2Descriptors, attachments);
	}

	public void postMultipleCAPAlerts(List simpleAlerts, List cogsList) throws TransportException {
		v2Handler.postMultipleCAPAlerts(simpleAlerts, cogsList);
	}

	public Document getDocumentFromString(String xmlString) throws org.xml.sax.SAXException, java.io.IOException {
		return CAPv2Handler.getDocumentFromString(xmlString);
	}

	public Document[] getDocumentArrayFromStringArray(String[] stringArray) throws org.xml.sax.SAXException, java.io.IOException {
		return v2Handler.getDocumentArrayFromStringArray(stringArray);
	}

	public String pingServerTime() throws Exception {
		return v2Handler.pingServerTime();
	}

	public String getLastTime() {
		return v2Handler.getLastTime();
	}
}
