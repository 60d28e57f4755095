/*
 * Exposes CAP alert lookup and posting as SOAP operations. Each public operation first obtains a
 * CAPHandler through getCAPHandler, which is built once from getProxy and cached in a field for
 * later calls on the same instance. The lookup operations also need the operator's COG id.
 * Outgoing alerts are serialized to an XML string by AlertToXML and parsed into a DOM by the
 * handler. That DOM is then posted along with the DataHandlers taken from the current request's
 * attachments. Incoming XML strings are read through JOX into CAPAlert and turned into bean Alerts
 * by Translator. Most successful operations end by adding a serverTime header to the response, and
 * failures are rethrown as RemoteException.
 */
package org.drarimex.interopserver.services.cap;

import com.wutka.jox.JOXBeanInputStream;

import java.io.IOException;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPException;

import org.apache.axis.MessageContext;
import org.apache.axis.encoding.SerializationContext;
import org.apache.axis.encoding.ser.BeanSerializer;
import org.apache.axis.message.SOAPHeaderElement;
import org.drarimex.interopserver.beans.SimpleCOG;
import org.drarimex.interopserver.beans.cap.Alert;
import org.drarimex.interopserver.beans.cap.CAPAttachmentDescriptor;
import org.drarimex.interopserver.services.base.BaseSoapBindingImpl;
import org.drarimex.interopserver.services.common.InvalidUserSessionException;
import org.drarimex.interopserver.services.common.Translator;
import org.drarimex.transport.common.TransportException;
import org.w3c.dom.Document;

/**
 * Provides a means to make a request to the CAP module to post/retrive a CAP.
 */
public class CAPSoapBindingImpl extends BaseSoapBindingImpl implements CAP {

	/**
	 * Filled on first use by getCAPHandler and kept afterwards. The lookup methods declare a local
	 * of the same name but fill it through getCAPHandler, so this field is set by them too.
	 */
	private transient CAPHandler cappy = null;
	/**
	 * Prefix of the client-facing message when a posted alert fails with a SAXException or another
	 * error not caught earlier in the descriptor variant of postCAPAlert.
	 */
	public static final String PARSE_ERROR = "There was an error parsing the CAP Alert: ";

	// turn off multi-refs and xsi types for all responses of this service
	static {
	 // This runs once, when the class is first loaded. The options are set on the whole engine, not
	 // per response, and only when the class loads inside a request.
	 MessageContext mContext = MessageContext.getCurrentContext();
	 if (mContext != null) {
	 mContext.getAxisEngine().setOption("sendMultiRefs", new Boolean(false));
	 mContext.getAxisEngine().setOption("sendXsiTypes", new Boolean(false));
	 }
	}
	
    /**
     * Fetches one alert by identifier, scoped to the caller's COG. getCAPHandler and getCOGId
     * throw instead of returning null, so in practice the guard below fails only when the
     * operator's COG id is -1.
     */
    public Alert getCAPAlert(String messageid) throws java.rmi.RemoteException {
        CAPHandler cappy = null;
        long cogId = -1;
        Alert rc = null;
        cappy = getCAPHandler();
        cogId = getCOGId();

        log.info("CAPSoapBindingImpl->public Alert getCAPAlert(String messageid)");
        if (cappy != null && cogId != -1) {
            //this request is ready to go
            try {
                rc = cappy.getCAPById(messageid, cogId);
                // Returning here skips addTimeHeader, so a "not found" response carries no
                // serverTime header.
                if (rc == null) {
                    //no alert found.
                    return null;
                }
            } catch (Exception e) {
                //log error and send exception to handler.
                log.severe("ERROR in get CAP Alert: " + e);
                e.printStackTrace();
                throw new RemoteException("An error has occurred while contacting the central server. Please contact the DMIS administrator. " + e);
            }
        } else {
            throw new RemoteException("An internal error has occurred. Please contact the DMIS administrator. Cause: User initialization failed in getCAPAlert()");
        }

        // Reached only after a successful lookup.
        addTimeHeader(MessageContext.getCurrentContext().getResponseMessage());
        return rc;
    }

    /**
     * Searches by several identifiers and gets raw XML strings back, converting each one
     * separately. For example, three strings with the second malformed yield a two-element array.
     * The log line sits outside the try, so a null identifiers array fails with
     * NullPointerException, not RemoteException.
     */
    public Alert[] getCAPAlerts(String[] identifiers) throws java.rmi.RemoteException {
        CAPHandler cappy = null;
        String[] results = null;
        Alert[] rc = null;
        long cogId = -1;
        cappy = getCAPHandler();
        cogId = getCOGId();
        ArrayList list = new ArrayList();
        if (cappy != null && cogId != -1) {
            //this request is ready to go
            log.info("Finding alerts based on " + identifiers.length + " criteria.");

             try {
                results = cappy.getCAPAlertsByMultiSearch(Arrays.asList(identifiers), cogId);
               
				// The inner catches keep one bad stored alert from failing the whole call. A null
				// results array instead throws inside the outer try and becomes a RemoteException.
				for (int i=0;i<results.length;i++) {
					try {
						list.add(XMLToAlert(results[i]));
					} catch (IOException capException) {
						//log bad XML in database
						log.severe("Bad CAP in database: " + capException);
						capException.printStackTrace();
						log.severe("Note: Continuing from error; not fatal.");
					} catch (Exception capException) {
						//log bad XML in database
						log.severe("Bad CAP in database: " + capException);
						capException.printStackTrace();
						log.severe("Note: Continuing from error; not fatal.");
					}
				}

             } catch (Exception e) {
                //log error and send exception to handler.
                log.severe("ERROR in get CAP Alert by date: " + e);
                e.printStackTrace();
                throw new RemoteException("An error has occurred while contacting the central server. Please contact the DMIS administrator. " + e);
            }
        } else {
            throw new RemoteException("An internal error has occurred. Please contact the DMIS administrator. Cause: User initialization failed in getCAPAlert()");
        }

        addTimeHeader(MessageContext.getCurrentContext().getResponseMessage());
        // Copies the collected alerts into a typed array. No matches give a zero-length array,
        // never null.
        rc = new Alert[list.size()];
		list.toArray(rc);
        return rc;
        
    }

    /**
     * Returns the handler's array for alerts posted since lastupdate unchanged, including null,
     * which is only logged. A null lastupdate fails at the log call before the try.
     */
    public Alert[] getCAPAlerts(java.util.Calendar lastupdate) throws java.rmi.RemoteException {
        CAPHandler cappy = null;
        Alert[] rc = null;
        long cogId = -1;
        cappy = getCAPHandler();
        cogId = getCOGId();
        if (cappy != null && cogId != -1) {
            //this request is ready to go
            log.info("Finding Alerts posted since: " + lastupdate.getTime());
            try {
                log.finest("Dispatch to: CAPHandler.getCAPAlertsByDate(lastupdate, cogId)");
                rc = cappy.getCAPAlertsByDate(lastupdate, cogId);
                log.finest("Return from: CAPHandler.getCAPAlertsByDate(lastupdate, cogId)");
                if (rc != null) {
                    log.finest("Length of caps array is: " + rc.length);
                } else {
                    log.finest("caps array is null ");
                }
            } catch (Exception e) {
                //log error and send exception to handler.
                log.severe("ERROR in get CAP Alert by date: " + e);
                e.printStackTrace();
                throw new RemoteException("An error has occurred while contacting the central server. Please contact the DMIS administrator. " + e);
            }
        } else {
            throw new RemoteException("An internal error has occurred. Please contact the DMIS administrator. Cause: User initialization failed in getCAPAlert()");
        }

        addTimeHeader(MessageContext.getCurrentContext().getResponseMessage());


        return rc;
    }
	
	/**
	 * Adds a serverTime header whose text is the handler's getLastTime value. A SOAPException is
	 * only printed, so the response goes out without the header rather than failing. getCAPHandler
	 * can still throw RemoteException from here.
	 */
	private void addTimeHeader(org.apache.axis.Message msg) throws RemoteException {
		SOAPHeaderElement header = null;
		header = new SOAPHeaderElement("http://dmi-services.org/CAP/1.0","serverTime");
		try {
			header.addTextNode(getCAPHandler().getLastTime());
			msg.getSOAPEnvelope().addHeader(header);
		} catch (SOAPException e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Posts an alert with a distribution list and attachment descriptors. The alert is serialized,
	 * parsed back into a Document by the handler, and sent with the converted COG Vector, the
	 * descriptor list and the message's attachment DataHandlers. Unlike the descriptor-only
	 * variant, this one does not compare descriptor and attachment counts.
	 */
	public void postCAPAlert(org.drarimex.interopserver.beans.cap.Alert alert, org.drarimex.interopserver.beans.SimpleCOG[] mailingList, CAPAttachmentDescriptor[] attachments) throws RemoteException {
		String xmlString = null;
		Vector mailingVector = null;

		try {
			//convert the alert to string, then to Document, then hand it to the handler.
			xmlString = AlertToXML(alert);

			// A null list leaves mailingVector null, and that null is passed to the handler as is.
			if (mailingList != null)
				mailingVector = convertSimpleCogs(mailingList);
			else
				log.warning("Null mailList sent into postCAPAlert -- user error.");
			
			cappy = getCAPHandler();
			
			// The second argument joins sender and identifier with a colon, e.g. sender "ops" and
			// identifier "A1" give "ops:A1". A null attachments argument is treated as an empty
			// array.
			if (attachments == null)
				attachments = new CAPAttachmentDescriptor[0];
			// The attachment DataHandlers come from the request message, not from the descriptors.
			cappy.postCAPAlert(cappy.getDocumentFromString(xmlString), alert.getSender()+":"+alert.getIdentifier(), mailingVector, Arrays.asList(attachments), getAttachmentsFromMsg(MessageContext.getCurrentContext().getCurrentMessage()));
	
			if (attachments.length > 0) {
			}
		} catch (TransportException cte) {
			// Transport and all other failures are wrapped with the same central-server message.
			log.severe("ERROR in postCAPAlert: " + cte);
			cte.printStackTrace();
			throw new RemoteException("An error has occurred while contacting the central server. Please contact the DMIS administrator. " + cte);
		} catch (Exception e) {
			log.severe("ERROR in postCAPAlert: " + e);
			e.printStackTrace();
			throw new RemoteException("An error has occurred while contacting the central server. Please contact the DMIS administrator. " + e);		
		}

		addTimeHeader(MessageContext.getCurrentContext().getResponseMessage());
	
	}
	
	/**
	 * Delegates with an empty descriptor array. The list size is only logged here.
	 */
	public void postCAPAlert(Alert alert, SimpleCOG[] mailingList) throws RemoteException {
		
		if (mailingList != null)
			log.finest("in binding impl with COG list printing simple cog size: " + mailingList.length);
		else
			log.warning("in postCAPAlert, COG list is empty!");
		postCAPAlert(alert, mailingList, new CAPAttachmentDescriptor[0]);
	}
	
	/**
	 * Converts each attachment of the message with getDataHandler, in the order the message
	 * iterator yields them. A message without attachments gives an empty list.
	 */
	private ArrayList getAttachmentsFromMsg(org.apache.axis.Message currentMessage) throws javax.xml.soap.SOAPException {
		ArrayList attachList = new ArrayList();
		if (currentMessage.countAttachments() > 0) {
			log.fine("Found an attachment!");
			int count = 0;
			Iterator attIterator = currentMessage.getAttachments();
			
			while (attIterator.hasNext()){
				log.fine("attachment #" + (++count));
				attachList.add(getDataHandler(attIterator.next()));
			}
		}
		return attachList;
	}
	
	/**
	 * Posts an alert whose attachments must match the descriptors one for one in number. For
	 * example, two attachments with one descriptor are rejected, while null descriptors skip the
	 * check. The handler is fetched twice, but the cached field makes both calls return the same
	 * instance.
	 */
	public void postCAPAlert(org.drarimex.interopserver.beans.cap.Alert alert, CAPAttachmentDescriptor[] attachments) throws java.rmi.RemoteException {
		Document xmlDoc = null;
		String xmlString = null;
		
		try {
			log.finest("********************* POSTING TO CAP **********************");
			//convert the alert to string, then to Document, then hand it to the handler.
			xmlString = AlertToXML(alert);
			log.finest("CAPSoapBindingImpl::postCAPAlert::1");
			xmlDoc = getCAPHandler().getDocumentFromString(xmlString);
			
			ArrayList attachList = getAttachmentsFromMsg(MessageContext.getCurrentContext().getCurrentMessage());
			log.finest("CAPSoapBindingImpl::postCAPAlert::2");
			
			// RemoteException extends IOException, so this mismatch error is caught by the
			// IOException clause below. The client sees it wrapped in the central-server message.
			if (attachments != null && attachList.size() != attachments.length) {
				//attachment mismatch
				throw new RemoteException("An internal error has occurred. Please contact the DMIS administrator.  Cause: Number of attachments in the message doesn't correspond to the number of attachment descriptors.");
			} 
			else {
			log.finest("CAPSoapBindingImpl::postCAPAlert::3");
			// The parsed document goes on with the message attachments and their descriptors; a
			// null descriptor array passes none.
			getCAPHandler().postCAPAlert(xmlDoc, Arrays.asList(attachments == null ? new CAPAttachmentDescriptor[0] : attachments), attachList);
			log.finest("CAPSoapBindingImpl::postCAPAlert::4");
			}

		} catch (TransportException cte) {
			log.severe("ERROR in postCAPAlert: " + cte);
			cte.printStackTrace();
			throw new RemoteException("An error has occurred while contacting the central server. Please contact the DMIS administrator. " + cte);
		} catch (java.io.IOException ioe) {
			log.severe("ERROR in postCAPAlert: " + ioe);
			ioe.printStackTrace();
			throw new RemoteException("An error has occurred while contacting the central server. Please contact the DMIS administrator. " + ioe);
		} catch (javax.xml.soap.SOAPException soape) {
			//log error and send exception to handler.
			log.severe("ERROR in postCAPAlert: " + soape);
			soape.printStackTrace();
			throw new RemoteException("An error has occurred while contacting the central server. Please contact the DMIS administrator. " + soape);
		} catch (org.xml.sax.SAXException saxe) {
			log.warning("Error parsing posted CAP: " + saxe);
			saxe.printStackTrace();
			throw new RemoteException(PARSE_ERROR + saxe);
		} catch (Exception e) {
			log.warning("Error parsing posted CAP: " + e);
			e.printStackTrace();
			throw new RemoteException(PARSE_ERROR + e);		
		}
		
		log.finest("CAPSoapBindingImpl::postCAPAlert::5");
		addTimeHeader(MessageContext.getCurrentContext().getResponseMessage());
		log.finest("CAPSoapBindingImpl::postCAPAlert::6");
	}

	/**
	 * Delegates with an empty descriptor array, so the count check demands zero attachments. For
	 * example, a message carrying one attachment gives 1 != 0 and is rejected.
	 */
	public void postCAPAlert(org.drarimex.interopserver.beans.cap.Alert alert) throws java.rmi.RemoteException {
		
		log.finest("Received PostCAP SOAP message");
		postCAPAlert(alert, new CAPAttachmentDescriptor[0]);
	}

	/**
	 * Asks the handler for the current server time string and converts it to a Calendar with
	 * Translator. The header is added before conversion. Any failure, including one from
	 * getCAPHandler, is rethrown carrying only the original message text.
	 */
	public java.util.Calendar getServerTime() throws RemoteException {
		//feed time stamp into SOAP header
		try {
		    String time = getCAPHandler().pingServerTime();
			Translator t = Translator.getInstance();
			addTimeHeader(MessageContext.getCurrentContext().getResponseMessage());
		    return t.convert(time);
		} catch (Exception te) {
			//log Error and throws to client
		    log.severe("Error in getServerTime: " + te.getMessage());
		    te.printStackTrace();
		    throw new RemoteException(te.getMessage());
		}
	}

	

	/**
	 * Builds the handler on the first call from the session proxy. An InvalidUserSessionException
	 * becomes a RemoteException and leaves the field null, so the next call tries again.
	 */
	private CAPHandler getCAPHandler() throws RemoteException {
		if (cappy == null) {
			try {
				cappy = new CAPHandler(getProxy());
			} catch (InvalidUserSessionException iuse) {
				//handle exception
				log.severe("Exception in getCAPAlert(messageID): " + iuse);
				iuse.printStackTrace();
				throw new RemoteException("An error has occurred in the user's session: " + iuse);
			}
		}
		return cappy;
	}
	
	/**
	 * getBytes uses UTF-8, the encoding declared by the documents that AlertToXML writes.
	 */
	protected Alert XMLToAlert(String xml) throws java.io.IOException {
		// JOX reads the UTF-8 bytes into a CAPAlert, which Translator then maps to the bean Alert
		// returned to clients.
		CAPAlert tmpCapAlert = null;
		JOXBeanInputStream reader = null;
		//now we are ready to read the stream inputed
		
		reader = new JOXBeanInputStream(new java.io.ByteArrayInputStream(xml.getBytes("UTF-8")));
		
		//Capture the CAP JOX object from the input stream
		tmpCapAlert = (CAPAlert)reader.readObject(CAPAlert.class);
		return org.drarimex.interopserver.services.common.Translator.getInstance().convert(tmpCapAlert);
	}

	/**
	 * Serializes an Alert to XML text with Axis' BeanSerializer under an unqualified "alert"
	 * element. The encoding style and the engine-wide sendXsiTypes option are changed only for
	 * this step and restored afterwards.
	 */
	protected String AlertToXML(Alert msg) throws java.io.IOException {
		QName alertElementName = new QName("alert");
		BeanSerializer serializer = new BeanSerializer(org.drarimex.interopserver.beans.cap.Alert.class, alertElementName);
		StringWriter writer = new StringWriter();
		MessageContext mContext = MessageContext.getCurrentContext();
		
		String oldEncoding = mContext.getEncodingStyle();
		log.finest("encoding style: " + oldEncoding);
		
		mContext.setEncodingStyle("");
		log.finest("1");
			// The previous value is kept so the finally block can restore it even if serialize
			// throws. This matters because the option is shared by the whole engine.
			Object xsiTypeOption = mContext.getAxisEngine().getOption("sendXsiTypes"); // to reset back if orig setting
			mContext.getAxisEngine().setOption("sendXsiTypes", new Boolean(false));
			log.finest("2");
		
		try {
		// Multi-refs off keeps nested beans inline, and setSendDecl puts an XML declaration at the
		// top of the string.
		SerializationContext tmpSerializationContext = new SerializationContext(writer, mContext);
		log.finest("3");
		tmpSerializationContext.setDoMultiRefs(false);
		tmpSerializationContext.setPretty(true);
		tmpSerializationContext.setSendDecl(true);
		log.finest("4");
		serializer.serialize(alertElementName, null, msg, tmpSerializationContext);
		} finally {
		mContext.setEncodingStyle(oldEncoding);
		mContext.getAxisEngine().setOption("sendXsiTypes", xsiTypeOption);
		}
		log.finest("5");
		String strTmp = writer.toString();
		log.finest("6");
		
		//FIXME doing a string operation to correct the xmlns tag that AXIS produces.
		if (strTmp.indexOf("<alert>") > -1) {
			log.finest("7");
			StringBuffer str = new StringBuffer(strTmp);
			log.finest("8");
			// Adding 6 to the index points at the closing '>'. For example, "<alert>" at index 40
			// gets text inserted at 46, giving `<alert xmlns="..." >`.
			str.insert(strTmp.indexOf("<alert>") + 6, " xmlns=\"http://www.incident.com/cap/1.0\" ");
			log.finest("9");
			strTmp = str.toString();
			log.finest("10");
		}
		
		log.finest("String is: " + strTmp);
		return strTmp;
	}

	/**
	 * Reads the COG id from the session operator. An invalid session becomes a RemoteException, so
	 * -1 comes back only if the operator itself reports -1.
	 */
	private long getCOGId()  throws RemoteException {
		long cogId = -1;
		
		try {
			cogId = getOperator().getCOGID();
		} catch (InvalidUserSessionException iuse) {
		    //handle exception
		    log.severe("Exception in getCAPAlert(messageID): " + iuse);
		    iuse.printStackTrace();
		    throw new RemoteException("An error has occurred in the user's session: " + iuse);
		}
		return cogId;
	}
	
}
