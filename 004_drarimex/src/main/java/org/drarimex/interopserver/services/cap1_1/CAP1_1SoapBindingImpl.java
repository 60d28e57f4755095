package org.drarimex.interopserver.services.cap1_1;

import com.wutka.jox.JOXBeanInputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPException;

import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.encoding.SerializationContext;
import org.apache.axis.encoding.ser.BeanSerializer;
import org.apache.axis.message.SOAPHeaderElement;
import org.drarimex.interopserver.beans.SimpleCOG;
import org.drarimex.interopserver.beans.cap1_1.Alert;
import org.drarimex.interopserver.beans.cap1_1.CAPAttachmentDescriptor;
import org.drarimex.interopserver.services.base.BaseSoapBindingImpl;
import org.drarimex.interopserver.services.cap.CAPAlert;
import org.drarimex.interopserver.services.common.InvalidUserSessionException;
import org.drarimex.interopserver.services.common.Translator;
import org.drarimex.transport.common.TransportException;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * The implementation behind the CAP binding. Mostly just an abstraction to a
 * cap handler instance.
 */
public class CAP1_1SoapBindingImpl extends BaseSoapBindingImpl implements org.drarimex.interopserver.services.cap1_1.CAP1_1
{
	public static final String PARSE_ERROR = "There was an error parsing the CAP1_1 Alert: ";
	private transient CAP1_1Handler cappy = null;

	/**
	 * This runs once, when the class is first loaded, and changes options on the whole Axis
	 * engine when it loads inside a request.
	 */
	static
	{
		MessageContext mc = MessageContext.getCurrentContext();
		if (mc != null) {
		mc.getAxisEngine().setOption("sendMultiRefs", new Boolean(false));
		mc.getAxisEngine().setOption("sendXsiTypes", new Boolean(false));
		}
	}

	/** Get a specific CAP alert by the ID. */
	public org.drarimex.interopserver.beans.cap1_1.Alert getCAPAlert(String messageID) throws java.rmi.RemoteException
	{
		long cogID = -1;
		Alert a = null;

		CAP1_1Handler cap1_1Handler = getCAP1_1Handler();
		cogID = getCOGId();

		log.info("CAP1_1SoapBindingImpl->public Alert getCAPAlert(String messageid)");
		if (cap1_1Handler == null || cogID == -1)
		{
			throw new RemoteException("An internal error has occurred. Please contact the DMIS administrator. Cause: User initialization failed in getCAPAlert()");
		}

		try
		{
			a = cap1_1Handler.getCAP1_1ById(messageID, cogID);
			// An unknown id returns null before the time header is added, so that reply carries no
			// serverTime header.
			if (a == null)
				return null;
		}
		catch (Exception e)
		{
			log.severe("ERROR in get CAP Alert: " + e);
			e.printStackTrace();
			throw new RemoteException("An error has occurred while contacting the central server. Please contact the DMIS administrator. " + e);
		}
		// We have a valid object, get the reply message and add the times
		// stamps to it.
		addTimeHeader(MessageContext.getCurrentContext().getResponseMessage());
		return a;
	}

	public org.drarimex.interopserver.beans.cap1_1.Alert[] getCAPAlerts(String[] searchCollection) throws java.rmi.RemoteException
	{
		long cogID = -1;
		CAP1_1Handler cap1_1Handler = getCAP1_1Handler();
		cogID = getCOGId();
		if (cap1_1Handler == null || cogID == -1)
		{
			throw new RemoteException("An internal error has occurred. Please contact the DMIS administrator. Cause: User initialization failed in getCAPAlert()");
		}
		String[] caps = null;
		Alert alert = null;
		Alert[] list = null;
		ArrayList list2 = new ArrayList();

		// searchCollection must be non-null; its length is read before any handling.
		log.info("Finding alerts based on " + searchCollection.length + " criteria.");
		try
		{
			caps = cap1_1Handler.getCAPAlertsByMultiSearch(Arrays.asList(searchCollection), cogID);

			// A stored alert that fails to parse is logged and skipped, so the result can be
			// shorter than caps.
			for (int i = 0; i < caps.length; i++)
			{
				try
				{
					alert = XMLToAlert(caps[i]);
					list2.add(alert);
				}
				catch (IOException e)
				{
					//At this point, there is a valid object in the cap array, so all we can do is
					//log this, and notify that there was a problem adding it to the return results
					log.severe("Bad CAP in database: " + e);
					e.printStackTrace();
					log.severe("Note: Continuing from error; not fatal.");
				}
				catch (Exception e)
				{
					//At this point, there is a valid object in the cap array, so all we can do is
					//log this, and notify that there was a problem adding it to the return results
					log.severe("Bad CAP in database: " + e);
					e.printStackTrace();
					log.severe("Note: Continuing from error; not fatal.");
				}
			}
		}
		catch (Exception e)
		{
			log.severe("ERROR in get CAP Alert by date: " + e);
			e.printStackTrace();
			throw new RemoteException("An error has occurred while contacting the central server. Please contact the DMIS administrator. " + e);
		}
		// We have a valid object, get the reply message and add the times
		// stamps to it.
		addTimeHeader(MessageContext.getCurrentContext().getResponseMessage());
		// The array is sized from the alerts that parsed, not from caps.length.
		list = new Alert[list2.size()];
		list2.toArray(list);

		return list;
	}

	/*
	 * @see org.drarimex.interopserver.services.cap1_1.CAP1_1#getCAPAlerts(java.util.Calendar)
	 */
	public org.drarimex.interopserver.beans.cap1_1.Alert[] getCAPAlerts(java.util.Calendar lastupdate) throws java.rmi.RemoteException
	{
		// The first entry names the date field to search. The second names the COG field matched
		// against the COG id, and here it is left null.
		String[] dateFields = { "sentDate", null };
		return getCAPAlerts(lastupdate, dateFields, -1L);
	}

	public org.drarimex.interopserver.beans.cap1_1.Alert[] getCAPAlertsByPostedDate(Calendar lastUpdate) throws RemoteException
	{
		String[] dateFields = { "postedDate", null };
		return getCAPAlerts(lastUpdate, dateFields, -1L);
	}

	public org.drarimex.interopserver.beans.cap1_1.Alert[] getMyCogsAlertsByPostedDate(Calendar lastUpdate) throws RemoteException
	{
		// Alerts posted to this user's COG, searched by posted date.
		String[] dateFields = { "postedDate", "postedToCogId" };
		return getCAPAlerts(lastUpdate, dateFields, -1L);
	}

	public org.drarimex.interopserver.beans.cap1_1.Alert[] getMyCogsAlertsBySentDate(Calendar lastUpdate) throws RemoteException
	{
		// Alerts posted to this user's COG, searched by sent date.
		String[] dateFields = { "sentDate", "postedToCogId" };
		return getCAPAlerts(lastUpdate, dateFields, -1L);
	}

	public org.drarimex.interopserver.beans.cap1_1.Alert[] getAlertsSentBySentDate(Calendar lastUpdate) throws RemoteException
	{
		// Alerts posted by this user's COG, searched by sent date.
		String[] dateFields = { "sentDate", "postrecordCogId" };
		return getCAPAlerts(lastUpdate, dateFields, -1L);
	}

	public org.drarimex.interopserver.beans.cap1_1.Alert[] getAlertsSentByPostedDate(Calendar lastUpdate) throws RemoteException
	{
		// Alerts posted by this user's COG, searched by posted date.
		String[] dateFields = { "postedDate", "postrecordCogId" };
		return getCAPAlerts(lastUpdate, dateFields, -1L);
	}

	public org.drarimex.interopserver.beans.cap1_1.Alert[] getCAPAlertsGlobalByPostedDate(Calendar lastUpdate) throws RemoteException
	{
		// Global alerts (COG id 0), searched by posted date.
		String[] dateFields = { "postedDate", "postedToCogId" };
		return getCAPAlerts(lastUpdate, dateFields, 0L);
	}

	public org.drarimex.interopserver.beans.cap1_1.Alert[] getCAPAlertsGlobalBySentDate(Calendar lastUpdate) throws RemoteException
	{
		// Global alerts (COG id 0), searched by sent date.
		String[] dateFields = { "sentDate", "postedToCogId" };
		return getCAPAlerts(lastUpdate, dateFields, 0L);
	}

	private org.drarimex.interopserver.beans.cap1_1.Alert[] getCAPAlerts(java.util.Calendar calDate, String[] dateFields, long cogIdOverride) throws RemoteException
	{
		java.util.Calendar lastupdate = calDate;
		long cogID = -1;

		CAP1_1Handler cap1_1Handler = getCAP1_1Handler();

		// -1 means "use the caller's own COG from the session". Any other value, such as 0 for the
		// global searches, bypasses the session lookup.
		if (cogIdOverride == -1)
		{
			cogID = getCOGId();
		}
		else
		{
			cogID = cogIdOverride;
		}

		if (cap1_1Handler == null || cogID == -1)
		{
			throw new RemoteException("An internal error has occurred. Please contact the DMIS administrator. Cause: User initialization failed in getCAPAlert()");
		}

		Alert[] caps = null;

		log.info("Finding Alerts posted since: " + lastupdate);
		try
		{
			log.finest("Dispatch to: CAP1_1Handler.getCAPAlertsByDate(lastupdate, cogId)");
			caps = cap1_1Handler.getCAP1_1AlertsByDate(lastupdate, cogID, dateFields);
			log.finest("Return from: CAP1_1Handler.getCAPAlertsByDate(lastupdate, cogId)");
			if (caps != null)
				log.finest("Length of caps array is: " + caps.length);
			else
				log.finest("caps array is null ");
		}
		catch (Exception e)
		{
			log.severe("ERROR in get CAP Alert by date: " + e);
			e.printStackTrace();
			throw new RemoteException("An error has occurred while contacting the central server. Please contact the DMIS administrator. " + e);
		}

		// We have a valid object, get the reply message and add the times
		// stamps to it.
		addTimeHeader(MessageContext.getCurrentContext().getResponseMessage());
		return caps;
	}

	/**
	 * Adds a header into the axis message object which tells the client what
	 * the current time on the server is.
	 */
	private void addTimeHeader(Message axMsg) throws RemoteException
	{
		SOAPHeaderElement she = new SOAPHeaderElement("http://dmi-services.org/CAP/1.0", "serverTime");
		CAP1_1Handler cap1_1Handler = getCAP1_1Handler();
		try
		{
			// The header text is the handler's last recorded time, not a fresh clock reading.
			she.addTextNode(cap1_1Handler.getLastTime());
			axMsg.getSOAPEnvelope().addHeader(she);
		}
		catch (javax.xml.soap.SOAPException se)
		{
			se.printStackTrace();
		}
	}

	/** Saves a CAP Alert on the central server. */
	public void postCAPAlert(org.drarimex.interopserver.beans.cap1_1.Alert alert, org.drarimex.interopserver.beans.SimpleCOG[] mailList,
			org.drarimex.interopserver.beans.cap1_1.CAPAttachmentDescriptor[] attachmentDescriptors) throws RemoteException
	{
		try
		{
			String xml = AlertToXML(alert);
			Vector cogIdList = null;

			if (mailList != null)
			{
				cogIdList = convertSimpleCogs(mailList);
			}
			else
			{
				log.warning("Null mailList sent into postCAPAlert -- user error.");
			}

			CAP1_1Handler myCAP1_1Handler = getCAP1_1Handler();

			// The alert is keyed as "sender:identifier". attachmentDescriptors must be non-null,
			// because Arrays.asList is applied to it directly. A null mailList reaches the handler
			// as a null cogIdList.
			myCAP1_1Handler.postCAPAlert(CAP1_1Handler.getDocumentFromString(xml), (alert.getSender() + ":" + alert.getIdentifier()), cogIdList,
					Arrays.asList(attachmentDescriptors),
					getAttachmentsFromMsg(MessageContext.getCurrentContext().getCurrentMessage()));
			if (attachmentDescriptors.length > 0)
			{
			}
		}
		catch (TransportException e)
		{
			log.severe("ERROR in postCAPAlert: " + e);
			e.printStackTrace();
			throw new RemoteException("An error has occurred while contacting the central server. Please contact the DMIS administrator. " + e);
		}
		catch (Exception e)
		{
			log.severe("ERROR in postCAPAlert: " + e);
			e.printStackTrace();
			throw new RemoteException("An error has occurred while contacting the central server. Please contact the DMIS administrator. " + e);
		}

		// We have a valid object, get the reply message and add the times
		// stamps to it.
		addTimeHeader(MessageContext.getCurrentContext().getResponseMessage());
	}

	public void postCAPAlert(Alert alert, SimpleCOG[] mailList) throws RemoteException
	{
		if (mailList != null)
		{
			log.finest("in binding impl with COG list printing simple cog size: " + mailList.length);
		}
		else
		{
			log.warning("in postCAPAlert, COG list is empty!");
		}

		//Pass in an empty attachment descriptor because we are calling alert method via a soap message.
		postCAPAlert(alert, mailList, new CAPAttachmentDescriptor[0]);
	}

	public void postCAPAlertGlobal(Alert alert) throws java.rmi.RemoteException
	{
		// A single COG with id 0 and an empty name marks the alert as global.
		SimpleCOG[] mailList = new SimpleCOG[1];
		mailList[0] = new SimpleCOG();
		mailList[0].setId(0);
		mailList[0].setName("");

		log.finest("in binding impl postCAPAlertGlobal");

		//Pass in an empty attachment descriptor because we are calling alert method via a soap message.
		postCAPAlert(alert, mailList, new CAPAttachmentDescriptor[0]);

	}

	private java.util.ArrayList getAttachmentsFromMsg(Message msg) throws SOAPException
	{
		java.util.ArrayList attachments = new java.util.ArrayList();

		if (msg.countAttachments() > 0)
		{
			log.fine("Found an attachment!");
			Iterator i = msg.getAttachments();

			// j only numbers the log lines. The iterator alone drives the loop.
			for (int j = 0; i.hasNext(); j++)
			{
				log.fine("attachment #" + (j + 1));
				Object temp = i.next();
				attachments.add(getDataHandler(temp));
			}
		}

		return attachments;
	}

	public void postCAPAlert(Alert a, org.drarimex.interopserver.beans.cap1_1.CAPAttachmentDescriptor[] attachmentDescriptors) throws RemoteException
	{
		try
		{
			log.finest("********************* POSTING TO CAP **********************");
			String xmlCAP = AlertToXML(a);

			log.finest("CAP1_1SoapBindingImpl::postCAPAlert::1");
			// Make sure the handler is initialized before parsing.
			getCAP1_1Handler();
			Document capdoc = CAP1_1Handler.getDocumentFromString(xmlCAP);
			ArrayList attachmentsFromMsg = getAttachmentsFromMsg(MessageContext.getCurrentContext().getCurrentMessage());

			//Ensure that if we were passed attachment descriptors, that there are corresponding attachments.
			log.finest("CAP1_1SoapBindingImpl::postCAPAlert::2");
			// The check runs only for a non-null descriptor array. The single-argument overload
			// passes an empty array, so any attachment in the message fails here. This
			// RemoteException is caught by the generic Exception handler below and rethrown with
			// the PARSE_ERROR prefix.
			if ((attachmentDescriptors != null) && (attachmentsFromMsg.size() != attachmentDescriptors.length))
				throw new RemoteException("An internal error has occurred. Please contact the DMIS administrator. " + " Cause: Number of attachments" + " in the message doesn't"
						+ " correspond to the number" + " of attachment descriptors.");

			log.finest("CAP1_1SoapBindingImpl::postCAPAlert::3");
			// The parsed document goes on with the message attachments and their descriptors; a
			// null descriptor array passes none.
			getCAP1_1Handler().postCAPAlert(capdoc, Arrays.asList(attachmentDescriptors == null ? new CAPAttachmentDescriptor[0] : attachmentDescriptors), attachmentsFromMsg);
			log.finest("CAP1_1SoapBindingImpl::postCAPAlert::4");
		}
		catch (TransportException e)
		{
			log.severe("ERROR in postCAPAlert: " + e);
			e.printStackTrace();
			throw new RemoteException("An error has occurred while contacting the central server. Please contact the DMIS administrator. " + e);
		}
		catch (IOException e)
		{
			log.severe("ERROR in postCAPAlert: " + e);
			e.printStackTrace();
			throw new RemoteException("An error has occurred while contacting the central server. Please contact the DMIS administrator. " + e);
		}
		catch (SOAPException e)
		{
			log.severe("ERROR in postCAPAlert: " + e);
			e.printStackTrace();
			throw new RemoteException("An error has occurred while contacting the central server. Please contact the DMIS administrator. " + e);
		}
		catch (SAXException e)
		{
			log.warning("Error parsing posted CAP: " + e);
			e.printStackTrace();
			throw new RemoteException(PARSE_ERROR + e);
		}
		catch (java.lang.Exception e)
		{
			log.warning("Error parsing posted CAP: " + e);
			e.printStackTrace();
			throw new RemoteException(PARSE_ERROR + e);
		}
		// We have a valid object, get the reply message and add the times
		// stamps to it.
		log.finest("CAP1_1SoapBindingImpl::postCAPAlert::5");
		addTimeHeader(MessageContext.getCurrentContext().getResponseMessage());
		log.finest("CAP1_1SoapBindingImpl::postCAPAlert::6");
	}

	public void postCAPAlert(Alert alert) throws RemoteException
	{
		log.finest("Received PostCAP SOAP message");
		//Pass in an empty attachment descriptor because we are calling alert method via a soap message.
		postCAPAlert(alert, new CAPAttachmentDescriptor[0]);
	}

	public Calendar getServerTime() throws RemoteException
	{
		String sTime = "";
		try
		{
			CAP1_1Handler cap1_1Handler = getCAP1_1Handler();
			sTime = cap1_1Handler.pingServerTime();

			addTimeHeader(MessageContext.getCurrentContext().getResponseMessage());
			// The handler returns the time as a string; Translator turns it into the Calendar sent
			// to the client.
			return Translator.getInstance().convert(sTime);
		}
		catch (Exception e)
		{
			log.severe("Error in getServerTime: " + e.getMessage());
			e.printStackTrace();
			throw new RemoteException(e.getMessage());
		}
	}

	/**
	 * Initializes the Cap1_1 Handler from the session. Initialize the
	 * SessionData, if necessary
	 */
	private CAP1_1Handler getCAP1_1Handler() throws java.rmi.RemoteException
	{
		// The handler is built once per binding instance and then reused. It is transient, so a
		// serialized instance rebuilds it from the proxy on first use.
		if (cappy == null)
		{
			try
			{
				cappy = new CAP1_1Handler(getProxy());
			}
			catch (InvalidUserSessionException e)
			{
				log.severe("Exception in getCAPAlert(messageID): " + e);
				e.printStackTrace();
				throw new RemoteException("An error has occurred in the user's session: " + e);
			}
		}
		return cappy;
	}

	/**
	 * Parses the XML string specified to an alert object.
	 * 
	 * @param cap
	 *          The String which is the object's XML.
	 * @return The Alert parsed from the String.
	 * @exception IOException
	 *              If the String isn't valid for an alert object.
	 */
	protected Alert XMLToAlert(String cap) throws IOException
	{
		// getBytes() uses the platform default charset, so non-ASCII text depends on the server's
		// locale.
		JOXBeanInputStream jbis = new JOXBeanInputStream(new ByteArrayInputStream(cap.getBytes()));
		// JOX reads the text into the generic CAPAlert bean, which Translator then turns into the
		// 1.1 Alert type.
		CAPAlert alert = (CAPAlert) jbis.readObject(CAPAlert.class);
		return (Translator.getInstance().convert1_1(alert));
	}

	/**
	 * Parses the alert object into an XML String
	 * 
	 * @param alert
	 *          The object to generate XML from.
	 * @return The alert object's XML.
	 * @exception IOException
	 *              If the alert is invalid.
	 */

	public static String AlertToXML(Alert alert) throws IOException
	{

		// Use the BeanSerializer to do the JAX-RPC conversion
		QName qName = new QName("alert");

		// serialize the object
		BeanSerializer serializer = new BeanSerializer(Alert.class, qName);
		StringWriter sw = new StringWriter();

		MessageContext msgContext = MessageContext.getCurrentContext();
		// The caller's encoding style is saved so it can be put back once serialization ends. Null
		// or empty is stored as "" so the later restore always passes a non-null value.
		String encSave = msgContext.getEncodingStyle();
		if (encSave == null || encSave.length() == 0)
			encSave = "";
		log.finest("encoding style: " + encSave);
		msgContext.setEncodingStyle("");
		try
		{
		log.finest("1");

		// The engine-wide sendXsiTypes value is saved as it stands, even if null, and restored
		// after serialize. The option is shared by the whole engine, not just this call.
		synchronized (CAP1_1SoapBindingImpl.class)
		{
		Object options = msgContext.getAxisEngine().getOption("sendXsiTypes");
		msgContext.getAxisEngine().setOption("sendXsiTypes", new Boolean(false));
		try
		{
		log.finest("2");

		SerializationContext context = new SerializationContext(sw, msgContext);
		log.finest("3");

		// Multi-refs are turned off so nested beans are written inline rather than as href
		// references. setSendDecl(true) puts an XML declaration at the head of the string.
		context.setDoMultiRefs(false);
		context.setPretty(true);
		context.setSendDecl(true);
		log.finest("4");

		serializer.serialize(qName, null, alert, context);
		}
		finally
		{
		msgContext.getAxisEngine().setOption("sendXsiTypes", options);
		}
		}
		}
		finally
		{
		msgContext.setEncodingStyle(encSave);
		}
		log.finest("5");

		String xmlString = sw.toString();
		log.finest(xmlString);
		log.finest("6");

		//Adds the CAP 1.1 namespace to the root element if it doesn't have one
		if (xmlString.indexOf("<alert>") > -1)
		{
			log.finest("7");
			StringBuffer xmlBuff = new StringBuffer(xmlString);
			log.finest("8");
			// indexOf("<alert>") + 6 points at the closing '>' of the first bare root tag, so the
			// namespace lands inside the tag. For example, "<alert>" at index 40 gives an insert
			// at 46, producing <alert xmlns="urn:oasis:names:tc:emergency:cap:1.1" >. A root that
			// already has attributes does not match "<alert>" and is left unchanged.
			xmlBuff.insert(xmlString.indexOf("<alert>") + 6, " xmlns=\"urn:oasis:names:tc:emergency:cap:1.1\" ");
			log.finest("9");
			xmlString = xmlBuff.toString();
			log.finest("10");
		}

		log.info("String is: " + xmlString);

		return xmlString;
	}

	private long getCOGId() throws java.rmi.RemoteException
	{
		long cogID = -1;
		try
		{
			// A COG id of -1 is treated by every caller as a failed user initialization.
			cogID = getOperator().getCOGID();
		}
		catch (InvalidUserSessionException e)
		{
			log.severe("Exception in getCAPAlert(messageID): " + e);
			e.printStackTrace();
			throw new RemoteException("An error has occurred in the user's session: " + e);
		}
		return cogID;
	}
}
