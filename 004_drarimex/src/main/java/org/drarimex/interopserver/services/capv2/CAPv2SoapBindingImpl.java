/*
 * Serves the CAPv2 contract as an Axis SOAP endpoint by forwarding each call to a CAPv2Handler
 * that is created lazily from the inherited proxy and cached per instance. Read methods first
 * require both that handler and a COG id other than -1, ask the handler for alerts scoped to that
 * COG, and wrap any handler failure in a RemoteException. Posting turns the Alert bean into XML
 * with Axis BeanSerializer, adds the CAP namespace, has the handler parse it into a DOM Document,
 * and sends it along with the descriptor list and the raw attachments of the current request.
 * Search results arrive as XML strings and are read with JOX into CAPAlert beans, which Translator
 * maps to v2 Alert objects. Successful calls stamp the response with a serverTime SOAP header
 * taken from the handler.
 */
package org.drarimex.interopserver.services.capv2;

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

import org.apache.axis.AxisEngine;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.encoding.SerializationContext;
import org.apache.axis.encoding.ser.BeanSerializer;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.message.SOAPHeaderElement;
import org.drarimex.interopserver.beans.SimpleCOG;
import org.drarimex.interopserver.beans.capv2.Alert;
import org.drarimex.interopserver.beans.capv2.CAPAttachmentDescriptor;
import org.drarimex.interopserver.services.base.BaseSoapBindingImpl;
import org.drarimex.interopserver.services.cap.CAPAlert;
import org.drarimex.interopserver.services.common.InvalidUserSessionException;
import org.drarimex.interopserver.services.common.Translator;
import org.drarimex.transport.common.TransportException;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class CAPv2SoapBindingImpl extends BaseSoapBindingImpl implements CAPv2{

    /**
     * Prefix for the RemoteException raised when the descriptor-taking post fails with a
     * SAXException or any exception not caught earlier; the exception text is appended.
     */
    public static final String PARSE_ERROR = "There was an error parsing the CAP Alert: ";

	/**
	 * Built on the first getCAPv2Handler call and reused afterwards; being transient, it comes
	 * back null after deserialization and is rebuilt on next use.
	 */
	private transient CAPv2Handler cappy = null;
    /**
     * Runs once when the class loads. Inside an Axis request it turns off multi-refs and xsi types
     * engine-wide; loaded outside one, it leaves the engine alone.
     */
    static
	{
        MessageContext current = MessageContext.getCurrentContext();
        if (current != null) {
        current.getAxisEngine().setOption(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, new Boolean(false));
        current.getAxisEngine().setOption(org.apache.axis.AxisEngine.PROP_SEND_XSI, new Boolean(false));
        }
 	}


	/**
	 * Looks the alert up by identifier within the caller's COG; a handler exception becomes a
	 * RemoteException that carries the original text.
	 */
	public Alert getCAPAlert(final String messageIdentifier) throws RemoteException {
        Alert alert;
		CAPv2Handler handler = getCAPv2Handler();
        long cogId = getCOGId();

        log.info("CAPv2SoapBindingImpl->public Alert getCAPAlert(String messageid)");

        // A COG id of -1 or a missing handler is treated as failed user initialization.
        if (handler != null && cogId != -1) {
			try {
				alert = handler.getCAPById(messageIdentifier , cogId);
				// Returns before addTimeHeader, so an unknown identifier yields a null reply that
				// carries no serverTime header.
				if(alert == null) return null;
			}
			catch (Exception e) {
				log.severe("ERROR in get CAP Alert: " + e);
				e.printStackTrace();
				throw new RemoteException("An error has occurred while contacting the central server. Please contact the DMIS administrator. " + e);
			}
            addTimeHeader( MessageContext.getCurrentContext().getResponseMessage());
            return alert;

        } else {
            throw new RemoteException("An internal error has occurred. Please contact the DMIS administrator. " + "Cause: User initialization failed in getCAPAlert()");
        }
    }

	

	/**
	 * The handler returns stored alerts as XML strings; each one is converted separately, so with
	 * three strings of which one is malformed the caller receives two alerts.
	 */
	public Alert[] getCAPAlerts(final String[]searchCriteria) throws RemoteException
	{
        Alert alert = null;
		CAPv2Handler handler = getCAPv2Handler();
        long cogId = getCOGId();
        if (handler != null && cogId != -1)
        {
			String[] results = null;
        	Alert[] arrayToReturn = null;
			Vector lastUpdateKeys = null;
        	ArrayList listOfAlerts = new ArrayList();
        	log.info("Finding alerts based on "
              		+ searchCriteria.length + " criteria." );

			try
			{
				// Criteria are handed over as a list in their given order, together with the COG
				// id.
				results = handler.getCAPAlertsByMultiSearch(Arrays.asList(searchCriteria), cogId);
				// need to generate alerts from the Strings in the result array
				for (int alerts = 0; alerts < results.length; alerts++)
				{
					try
					{
						// The inner try confines a parse failure to one entry, so the loop goes on
						// with the rest.
						listOfAlerts.add(XMLToAlert(results[alerts]));
					}
					catch (IOException e)
					{
						log.severe("Bad CAP in database: " + e);
						e.printStackTrace();
						log.severe("Note: Continuing from error; not fatal.");
					}
					catch (Exception e)
					{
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

            addTimeHeader(MessageContext.getCurrentContext().getResponseMessage());

            // The array is sized to exactly the number of parsed alerts before toArray fills it.
            arrayToReturn = new Alert[listOfAlerts.size()];

            listOfAlerts.toArray(arrayToReturn);

        	return arrayToReturn;

		} else {
            throw new RemoteException("An internal error has occurred. Please contact the DMIS administrator. " + "Cause: User initialization failed in getCAPAlert()");
        }
	}


	/**
	 * Returns the handler's array unchanged, which may be null; the null case is only logged at
	 * finest level.
	 */
	public Alert[] getCAPAlerts(final Calendar lastupdate) throws RemoteException
	{
	    Alert[] caps = null;
        CAPv2Handler handler = getCAPv2Handler();

        long cogId = getCOGId();


        if (handler != null && cogId != -1) {
        	log.info("Finding Alerts posted since: " + lastupdate);
			try
			{
				log.finest("Dispatch to: CAPv2Handler.getCAPAlertsByDate(lastupdate, cogId)");
				caps = handler.getCAPAlertsByDate(lastupdate,cogId);
				log.finest("Return from: CAPv2Handler.getCAPAlertsByDate(lastupdate, cogId)");

				if ( caps != null )
					log.finest("Length of caps array is: " + caps.length);
				else
					log.finest("caps array is null " );
			}
			catch (Exception e)
			{
				log.severe("ERROR in get CAP Alert by date: " + e);
				e.printStackTrace();
				throw new RemoteException("An error has occurred while contacting the central server. Please contact the DMIS administrator. " + e);
			}

            // Reached only when the fetch succeeded, since every exception above is rethrown.
            addTimeHeader(MessageContext.getCurrentContext().getResponseMessage());

			return caps;

        } else {
            throw new RemoteException("An internal error has occurred. Please contact the DMIS administrator. " + "Cause: User initialization failed in getCAPAlert()");
        }
	}


	/**
	 * Adds a serverTime header whose text is whatever the handler's getLastTime returns; a
	 * SOAPException is printed and swallowed, so the reply still goes out, only without the
	 * header.
	 */
	private void addTimeHeader(Message message) throws RemoteException
	{
		final String timeNameSpace = "http://dmi-services.org/CAP/1.0";
        final String timeName = "serverTime";
		SOAPHeaderElement time = new SOAPHeaderElement(timeNameSpace, timeName);

		try
		{
			String serverTime = getCAPv2Handler().getLastTime();
			time.addTextNode( serverTime );

         	SOAPEnvelope envelope;
            envelope = message.getSOAPEnvelope();
            envelope.addHeader(time);

          } catch (javax.xml.soap.SOAPException e) {
            e.printStackTrace();
          }
	}


	/**
	 * Serializes the alert, converts the recipient list with the inherited convertSimpleCogs, and
	 * posts it with the descriptors and every attachment of the current request; a null recipient
	 * list is only logged, and null is passed on.
	 */
	public void postCAPAlert(final Alert capAlert,final SimpleCOG[] mailingList, final CAPAttachmentDescriptor[] attachments) throws RemoteException
	{
		try
		{
			String s = AlertToXML(capAlert);

			System.out.print(s);

			Vector realMailList = null;

			if (mailingList != null) {
				realMailList = convertSimpleCogs(mailingList);
			}
			else
				log.warning("Null mailList sent into postCAPAlert -- user error.");

				CAPv2Handler handler = getCAPv2Handler();
                getCAPv2Handler();

            // Identifier sent to the handler joins sender and identifier with a colon, e.g. sender
            // S1 and identifier 42 give S1:42.
            String alertIdentifier = capAlert.getSender() + ":" + capAlert.getIdentifier();
            handler.postCAPAlert(CAPv2Handler.getDocumentFromString(s), alertIdentifier, realMailList, Arrays.asList(attachments), getAttachmentsFromMsg(MessageContext.getCurrentContext().getCurrentMessage() ));

			if(attachments.length > 0) {
			}
		}
		catch (TransportException e)
		{
			log.severe("ERROR in postCAPAlert: " + e);
			e.printStackTrace();
			throw  new RemoteException("An error has occurred while contacting the central server. Please contact the DMIS administrator. " + e);

		}
		catch (Exception e)
		{
			log.severe("ERROR in postCAPAlert: " + e);
			e.printStackTrace();
			throw  new RemoteException("An error has occurred while contacting the central server. Please contact the DMIS administrator. " + e);
		}

		// Lies after the try, so the header is added only when posting succeeded.
		addTimeHeader(MessageContext.getCurrentContext().getResponseMessage());

	}

	/**
	 * Delegates with an empty descriptor array; this overload does not compare descriptor and
	 * attachment counts.
	 */
	public void postCAPAlert(final Alert capAlert, final SimpleCOG[] mailingList) throws RemoteException
	{
	    if(mailingList != null)
	         log.finest("in binding impl with COG list printing simple cog size: " + mailingList.length);
	    else
	        log.warning("in postCAPAlert, COG list is empty!");
		postCAPAlert(capAlert, mailingList, new CAPAttachmentDescriptor[0]);
	}

	//Confusingly, gets all the attachments
	private ArrayList getAttachmentsFromMsg( Message currentMsg )
		throws SOAPException
	{
		// Each attachment goes through the inherited getDataHandler in iterator order; a message
		// with no attachments yields an empty list.
		ArrayList attachments = new ArrayList();

		if (currentMsg.countAttachments() > 0 ) {


			log.fine("Found an attachment!");
			Iterator iter = currentMsg.getAttachments();

			int i = 0;
			while(iter.hasNext()) {
				log.fine("attachment #" + (i + 1));
				attachments.add(getDataHandler(iter.next()));
				i++;
			}
		}

		return attachments;
	}


	/**
	 * Parses the serialized alert into a Document, gathers the request's attachments and requires
	 * their count to match the descriptor count when descriptors are given; null descriptors skip
	 * the check and an empty list is posted.
	 */
	public void postCAPAlert(final Alert alert, final CAPAttachmentDescriptor[] attachments) throws RemoteException
	{
		try
		{
			log.finest("********************* POSTING TO CAP **********************");
				String alertStr = AlertToXML(alert);

			Document alertDoc = null;
			ArrayList attachmentList = null;

			log.finest("CAPv2SoapBindingImpl::postCAPAlert::1");
			alertDoc = getCAPv2Handler().getDocumentFromString(alertStr);
			 attachmentList = getAttachmentsFromMsg(MessageContext.getCurrentContext().getCurrentMessage());

			log.finest("CAPv2SoapBindingImpl::postCAPAlert::2");
			// For example, two descriptors with one attachment fail here; as RemoteException is an
			// IOException, the IOException handler below catches it and rewraps it with the
			// central-server message.
			if(attachments != null && attachmentList.size() != attachments.length) {
				throw new RemoteException("An internal error has occurred. Please contact the DMIS administrator.  Cause: Number of attachments in the message doesn't correspond to the number of attachment descriptors." );
			}

			log.finest("CAPv2SoapBindingImpl::postCAPAlert::3");

			getCAPv2Handler().postCAPAlert(alertDoc, attachments != null ? Arrays.asList(attachments) : new ArrayList(), attachmentList);

			log.finest("CAPv2SoapBindingImpl::postCAPAlert::4");

		}
		catch (TransportException e)
		{
			log.severe("ERROR in postCAPAlert: " + e);
			e.printStackTrace();
			throw  new RemoteException("An error has occurred while contacting the central server. Please contact the DMIS administrator. " + e);
		}
		catch (IOException e)
		{
			log.severe("ERROR in postCAPAlert: " + e);
			e.printStackTrace();

			throw  new RemoteException("An error has occurred while contacting the central server. Please contact the DMIS administrator. " + e);
		}
		catch (SOAPException e)
		{
			log.severe("ERROR in postCAPAlert: " + e);
			e.printStackTrace();

			throw  new RemoteException("An error has occurred while contacting the central server. Please contact the DMIS administrator. " + e);
		}
		catch (SAXException e)
		{
			// A SAXException from parsing the serialized alert, and any exception not caught
			// above, is reported with the PARSE_ERROR prefix.
			log.warning("Error parsing posted CAP: " + e);
			e.printStackTrace();
			throw new RemoteException(PARSE_ERROR + e);
		}
		catch (Exception e)
		{
			log.warning("Error parsing posted CAP: " + e);
			e.printStackTrace();
			throw new RemoteException(PARSE_ERROR + e);
		}
		log.finest("CAPv2SoapBindingImpl::postCAPAlert::5");
		// Reached only after a successful post, since every handler above throws.
		addTimeHeader(MessageContext.getCurrentContext().getResponseMessage());
		log.finest("CAPv2SoapBindingImpl::postCAPAlert::6");
	}

	/**
	 * Passing an empty descriptor array means the count check fails whenever the request carries
	 * any attachment.
	 */
	public void postCAPAlert(final Alert alert) throws RemoteException
	{
		log.finest("Received PostCAP SOAP message");
		postCAPAlert(alert, new CAPAttachmentDescriptor[0]);
	}

	/**
	 * Gets the server time as a string from the handler, adds the time header, then converts the
	 * string to a Calendar; since the header is added first, a failed conversion still throws,
	 * with only the message text kept.
	 */
	public Calendar getServerTime() throws RemoteException
	{
		try
		{
			String timeStr = getCAPv2Handler().pingServerTime();

			addTimeHeader(MessageContext.getCurrentContext().getResponseMessage());

			Translator translator = Translator.getInstance();

			return (translator.convert(timeStr));
		}
		catch (Exception e)
		{
			log.severe("Error in getServerTime: " + e.getMessage());
			e.printStackTrace();
			throw new RemoteException(e.getMessage());
		}
	}

	/**
	 * Creates the handler on first use from the inherited getProxy; a session failure becomes a
	 * RemoteException.
	 */
	private CAPv2Handler getCAPv2Handler() throws RemoteException
	{
		if (cappy == null)
		{
			try
			{
				cappy = new CAPv2Handler(getProxy());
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
	 * Reads the string's bytes in the platform default charset, lets JOX fill a CAPAlert bean,
	 * then maps it to a v2 Alert through Translator.
	 */
	protected Alert XMLToAlert(final String s) throws IOException
	{
        ByteArrayInputStream bais = new ByteArrayInputStream(s.getBytes());
        JOXBeanInputStream beanStream = new JOXBeanInputStream(bais);
		CAPAlert capAlert = (CAPAlert) beanStream.readObject(CAPAlert.class);

		return Translator.getInstance().convertV2(capAlert);
	}

	/**
	 * Clears the context's encoding style and sets the engine's xsi-type option to false for the
	 * serialization, putting both back once it is done; the engine option is shared beyond this
	 * call.
	 */
	protected String AlertToXML(final Alert alertToConvert) throws IOException
	{
		QName alertQname = new QName("alert");
		BeanSerializer beanSerializer = new BeanSerializer(Alert.class, alertQname);


		StringWriter results = new StringWriter();
		boolean sendXsiTypes = false;
		MessageContext context = MessageContext.getCurrentContext();
		String previousEncodingStyle = context.getEncodingStyle();

		log.finest("encoding style: " + previousEncodingStyle);

		context.setEncodingStyle("");
		log.finest("1");

		// Keeps the previous option value so it can be restored after serializing.
		Object xsiInstances = context.getAxisEngine().getOption(AxisEngine.PROP_SEND_XSI);
		context.getAxisEngine().setOption(AxisEngine.PROP_SEND_XSI, new Boolean(sendXsiTypes));
		log.finest("2");

		SerializationContext serializationContext = new SerializationContext(results, context);
		log.finest("3");

		// Output has no multi-refs, is indented and begins with an XML declaration.
		serializationContext.setDoMultiRefs(false);
		serializationContext.setPretty(true);
		serializationContext.setSendDecl(true);
		log.finest("4");

		beanSerializer.serialize(alertQname, null, alertToConvert, serializationContext);

		context.setEncodingStyle(previousEncodingStyle);
		context.getAxisEngine().setOption(AxisEngine.PROP_SEND_XSI, xsiInstances);
		log.finest("5");

		String serializedString = results.toString();

		log.finest(serializedString);
		log.finest("6");

		// The namespace is added only when the literal tag "<alert>" occurs; its insert position
		// is that tag's index plus 6, just before the '>', so a tag at index 40 receives the
		// attribute at index 46.
		if (serializedString.indexOf("<alert>") > -1)
		{
			log.finest("7");
			StringBuffer stringBuffer = new StringBuffer(serializedString);
			log.finest("8");

			// insert the namespace inside the opening tag, before its '>'
			stringBuffer.insert(
									serializedString.indexOf("<alert>") + "<alert".length(),
									" xmlns=\"" + "http://www.incident.com/cap/1.0" + "\" ");
			log.finest("9");

			serializedString = stringBuffer.toString();
			log.finest("10");
		}

		log.finest("String is: " + serializedString);

		return serializedString;

	}

    /**
     * Reads the COG id from the inherited operator; a session failure becomes a RemoteException.
     */
    private long getCOGId() throws RemoteException {
    	try
        {
            return getOperator().getCOGID();
        }
        catch (InvalidUserSessionException e) {
            log.severe("Exception in getCAPAlert(messageID): " + e);
            e.printStackTrace();
            throw new RemoteException("An error has occurred in the user's session: " + e );
        }
    }
}
