/*
 * Handles a message-style SOAP service for CAP alerts. process makes two passes over the request
 * body. The first collects every alert document and SimpleCOG element and posts the alerts
 * together with those COGs. The second answers each query element (sinceDate, messageId,
 * xpathSearch, search, ping, serverTime) with DOM elements parsed from XML strings, in request
 * order. One CAPHandler is built lazily from the session proxy and reused for posting, queries and
 * the serverTime response header; failures surface as RemoteException.
 */
package org.drarimex.interopserver.services.capMessage;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.soap.SOAPException;

import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.message.SOAPBodyElement;
import org.apache.axis.message.SOAPHeaderElement;
import org.drarimex.interopserver.beans.SimpleCOG;
import org.drarimex.interopserver.beans.cap.Alert;
import org.drarimex.interopserver.services.base.BaseSoapBindingImpl;
import org.drarimex.interopserver.services.cap.CAPAlertTranslator;
import org.drarimex.interopserver.services.cap.CAPHandler;
import org.drarimex.interopserver.services.common.InvalidUserSessionException;
import org.drarimex.interopserver.services.common.Translator;
import org.drarimex.transport.common.TransportException;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CapMessage extends BaseSoapBindingImpl {
	SimpleDateFormat formatter = null;
	private CAPHandler cappy = null;

	/**
	 * Splits the path on "/" and, for each token, descends to the first child whose node name
	 * equals it; for "a/b" it moves to child a, then a's child b. A null or blank path reads the
	 * node's own text. The first token that matches no child throws DOMException NOT_FOUND_ERR.
	 */
	public static String getTextByPath(Node document, String path)
			throws DOMException {
		Node child = document;
		if (path != null && path.trim().length() > 0) {
			StringTokenizer st = new StringTokenizer(path, "/");
			String s;
			while (st.hasMoreTokens()) {
				s = st.nextToken();
				Node currentChild = getChildByName(child, s);
				if (currentChild == null) {
					throw new DOMException(DOMException.NOT_FOUND_ERR,
							"could not find " + s);
				} else {
					child = currentChild;
				}
			}
		}
		return getTextFromNode(child);
	}

	/**
	 * Joins the values of the direct text and CDATA children in document order, so text inside
	 * nested elements is left out; a node with no such children yields "".
	 */
	public static String getTextFromNode(Node node) throws DOMException {
		String value = "";
		NodeList children = node.getChildNodes();
		if (children != null) {
			for (int i = 0; i < children.getLength(); i++) {
				Node child = children.item(i);
				if (child != null && child.getNodeName() != null
						&& (child.getNodeName().equals("#text")||child.getNodeName().equals("#cdata-section"))) {
					// Found our text node
					value = value+child.getNodeValue();
				}
			}
		}
		return value;
	}

	
	/**
	 * Reads the text of the child named "id", trims it and parses it as a long; a missing id
	 * throws DOMException and non-numeric text throws NumberFormatException.
	 */
	public SimpleCOG getCOGFromXML(Element e) {
		SimpleCOG cog = null;
		String id = getTextByPath(e, "id");
		if (id != null) {
			cog = new SimpleCOG();
			cog.setId(Long.parseLong(id.trim()));
			System.out.println("Cog: " + cog + " id: " + cog.getId());
		}
		return cog;
	}

	/**
	 * Takes the element's own text, since the path is null, and leaves the parsing to the shared
	 * Translator.
	 */
	public Calendar getDateFromXML(Element e) {
		Calendar sinceDate = null;
		String dateString = getTextByPath(e, null);
		return Translator.getInstance().convert(dateString);
	}

	/**
	 * Built on first call and then cached on this instance; "hh" is the 12-hour clock.
	 */
	public SimpleDateFormat getFormatter() {
		if (formatter == null) {
			formatter = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss z");
		}
		return formatter;
	}

	public Element[] process(Element[] msgbody) throws RemoteException {
		ArrayList alertList = new ArrayList();
		ArrayList cogList = new ArrayList();
		Alert temp = null;
		for (int i = 0; i < msgbody.length; i++) {
			Element e = msgbody[i];

			// An alert element contributes its whole owner document, not just the element.
			if (e.getLocalName().equals("alert")) {
				try {
					Document alert = e.getOwnerDocument();
					alertList.add(alert);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			} else if (e.getLocalName().equals("SimpleCOG")) {
				// Each SimpleCOG in the body is added to the one list that is posted with all
				// alerts of this call, whatever their order in the body.
				cogList.add(Translator.getInstance().convert(getCOGFromXML(e)));
			}
		}

		Element[] responseElements;
		try {
			// The posting runs only when the body held at least one alert, and always before the
			// query pass below.
			if (alertList.size() > 0) {
				getCAPHandler().postMultipleCAPAlerts(alertList, cogList);
			}
			Vector responses = new Vector();
			for (int i = 0; i < msgbody.length; i++) {
				Element e = msgbody[i];

				if (e.getLocalName().equals("sinceDate")) {
					Calendar sinceDate = this.getDateFromXML(e);
					if (sinceDate != null) {
						// Results are limited to the calling operator's COG id, looked up on each
						// query.
						Alert alerts[] = getCAPHandler().getCAPAlertsByDate(
								sinceDate, this.getCOGId());
						Vector alertStrings = new Vector();
						CAPAlertTranslator translator = new CAPAlertTranslator();
						for (int j = 0; j < alerts.length; j++) {
							alertStrings.add(translator.alertToXML(alerts[j]));
						}
						String[] messages = new String[alertStrings.size()];
						alertStrings.copyInto(messages);
						Element[] result = new Element[messages.length];
						for (int j = 0; j < messages.length; j++) {
							InputStream inStream = new ByteArrayInputStream(
									messages[j].getBytes("UTF-8"));
							SOAPBodyElement el = new SOAPBodyElement(inStream);
							responses.add(el.getAsDOM());
						}
					}
				} else if (e.getLocalName().equals("messageId")) {
					String msgid = getTextByPath(e, null);
					if (msgid != null) {
						Alert a = getCAPHandler().getCAPById(msgid,this.getCOGId());
						String s = new CAPAlertTranslator().alertToXML(a);
						// The message tells the caller to send the id as the CAP sender, a colon,
						// then the CAP identifier.
						if (s==null) {
							throw new RemoteException("Unknown messageId: \""+msgid+"\".  Make sure you concatenate the CAP sender, a colon, and the CAP identifier.");
						}
						InputStream inStream = new ByteArrayInputStream(s
								.getBytes());
						SOAPBodyElement el = new SOAPBodyElement(inStream);
						responses.add(el.getAsDOM());
					}
				} else if (e.getLocalName().equals("xpathSearch")) {
					String xpath = getTextByPath(e, null);
					if (xpath != null) {
						String[] search = getCAPHandler().getCAPAlertsByXPath(xpath,this.getCOGId());
						Element[] trans = new Element[search.length];
						// Each string from the handler is parsed as one XML element and appended
						// to the shared response list.
						for (int s = 0; s < search.length; s++) {
							InputStream inStream = new ByteArrayInputStream(
									search[s].getBytes());
							SOAPBodyElement el = new SOAPBodyElement(inStream);
							responses.add(el.getAsDOM());
						}
					}
				} else if (e.getLocalName().equals("search")) {
					// Each element child becomes a prefixed criterion, so
					// <xpath>//x</xpath><polygon>p</polygon> gives ["xpath=//x", "polygon=p"].
					// Whitespace and other non-element children are skipped. Any other element
					// name aborts the whole request.
					if (e.hasChildNodes()) {
						ArrayList searchStrings = new ArrayList();
						Node ne = e.getFirstChild();
						Node nextNode = null;
						while (ne != null) {
							if (ne.getNodeType() == Node.ELEMENT_NODE) {
								if (ne.getLocalName().equals("xpath")) {
									String xpathString = getTextFromNode(ne);
									xpathString = "xpath=" + xpathString;
									searchStrings.add(xpathString);
								} else if (ne.getLocalName().equals("polygon")) {
									String polyString = getTextFromNode(ne);
									polyString = "polygon=" + polyString;
									searchStrings.add(polyString);
								} else {
									throw new RemoteException(
											"Unrecognized parameter "
													+ ne.getLocalName()
													+ " in search request.");
								}
							}
							ne = ne.getNextSibling();
						}
						String[] search = getCAPHandler()
								.getCAPAlertsByMultiSearch(searchStrings,this.getCOGId());
						Element[] trans = new Element[search.length];
						for (int s = 0; s < search.length; s++) {
							InputStream inStream = new ByteArrayInputStream(
									search[s].getBytes());
							SOAPBodyElement el = new SOAPBodyElement(inStream);
							responses.add(el.getAsDOM());
						}
					}
				} else if (e.getLocalName().equals("ping")) {
					InputStream inStream = new ByteArrayInputStream(
							(new String("<ping>pong</ping>")).getBytes());
					SOAPBodyElement el = new SOAPBodyElement(inStream);
					responses.add(el.getAsDOM());
				} else if (e.getLocalName().equals("serverTime")) {
					// Wraps the handler's pingServerTime value in a serverTime element.
					StringBuffer timeString = new StringBuffer("<serverTime>");
					timeString.append(getCAPHandler().pingServerTime());
					timeString.append("</serverTime>");
					InputStream inStream = new ByteArrayInputStream(timeString
							.toString().getBytes());
					SOAPBodyElement el = new SOAPBodyElement(inStream);
					responses.add(el.getAsDOM());
				}
			}
			
			// Responses keep the order of the query elements in the request; a body with only
			// alerts or COGs yields an empty array.
			responseElements = (Element[])responses.toArray(new Element[responses.size()]);
		} catch (DOMException e2) {
			e2.printStackTrace();
			throw new RemoteException("An DOM exception occurred", e2);
		} catch (TransportException e4) {
			e4.printStackTrace();
			throw new RemoteException("An transport exception occurred", e4);
		} catch (Exception e5) {
      // A RemoteException thrown inside, such as the unknown messageId error, is rethrown
      // unchanged instead of being wrapped.
      if (e5 instanceof RemoteException) {
        throw (RemoteException)e5;
      }
			e5.printStackTrace();
			throw new RemoteException("An unknown exception occurred", e5);
		
		}
		// After the body is built, a serverTime header holding the handler's getLastTime value is
		// added; a SOAPException here is only printed, and the body is still returned.
		Message respMsg = MessageContext.getCurrentContext().getResponseMessage();
		SOAPHeaderElement serverTimeHE = new SOAPHeaderElement("http://dmi-services.org/CAP/1.0","serverTime");
		try {
			serverTimeHE.addTextNode(getCAPHandler().getLastTime());
			respMsg.getSOAPEnvelope().addHeader(serverTimeHE);
		} catch (SOAPException e1) {
			e1.printStackTrace();
		}
		return responseElements;
	}

	
	/**
	 * A session error from the operator lookup becomes a RemoteException.
	 */
	private long getCOGId() throws RemoteException {
		try {
			return getOperator().getCOGID();
		} catch (InvalidUserSessionException e) {
			log.severe("Exception in getCAPAlert(messageID): " + e);
			e.printStackTrace();
			throw new RemoteException("An error has occurred in the user's session: " + e);
		}
	}
	
	/**
	 * Matches on the full node name, so a prefixed element name has to include its prefix; a null
	 * parent or no match returns null.
	 */
	private static Node getChildByName(Node parent, String name)
			throws DOMException {
		if (parent == null)
			return null;
		NodeList children = parent.getChildNodes();
		if (children != null) {
			for (int i = 0; i < children.getLength(); i++) {
				Node child = children.item(i);
				if (child != null && child.getNodeName() != null
						&& name.equals(child.getNodeName())) {
					// Found our child
					return child;
				}
			}
		}
		return null;
	}
	
	/**
	 * The handler is cached on this instance, so every later call reuses the proxy taken on first
	 * use.
	 */
	private CAPHandler getCAPHandler() throws RemoteException {
		if (cappy == null) {
			try {
				cappy = new CAPHandler(getProxy());
			} catch (InvalidUserSessionException e) {
				log.severe("Exception in getCAPAlert(messageID): " + e);
				e.printStackTrace();
				throw new RemoteException("An error has occurred in the user's session: " + e);
			}
		}
		return cappy;
	}

}
