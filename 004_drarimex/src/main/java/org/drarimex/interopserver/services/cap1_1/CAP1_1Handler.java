/*
 * Validates, fetches, converts and posts CAP 1.1 alerts, building on the inherited CAP v2 handling
 * and the RPC proxy given at construction. Incoming XML is parsed into a DOM and, when
 * verifyAgainstSchema is set, checked against a CAP 1.1 schema loaded from the classpath, with the
 * inner error handler turning any validation error into a failed parse. Each fetch sends an
 * AlertsOperationRequestMsg through the proxy, maps a null reply to a TransportException, rethrows
 * a transport exception reply and converts returned CAPAlert objects into Alert beans. Posting
 * verifies the document, stores any attachments under a pre-generated ID, then serializes and
 * sends it. Fetch-by-date and post record the server clock through setLastTime when the reply
 * carries it.
 */
package org.drarimex.interopserver.services.cap1_1;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Calendar;
import java.util.List;
import java.util.logging.Logger;

import org.apache.xerces.parsers.DOMParser;
import org.drarimex.client.app.attachments.AttachmentFTPException;
import org.drarimex.client.common.ThinRPCLayer;
import org.drarimex.common.Utilities;
import org.drarimex.common.service.alerts.msg.AlertsOperationRequestMsg;
import org.drarimex.interopserver.beans.cap1_1.Alert;
import org.drarimex.interopserver.services.cap.CAPAlert;
import org.drarimex.interopserver.services.cap1_1.CAPAlertArea;
import org.drarimex.interopserver.services.cap.CAPAlertInfo;
import org.drarimex.interopserver.services.cap.CAPAlertTranslator;
import org.drarimex.interopserver.services.capv2.CAPv2Handler;
import org.drarimex.interopserver.services.common.Translator;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportExceptionMsg;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Extends the CAP v2 portion of the services 
 * API to handle CAP v1.1 Posting and Retrieval.
 */


public class  CAP1_1Handler extends CAPv2Handler {
    /**
     * Shared by all instances and by the inner error handler, which logs through it.
     */
    static Logger log = Logger.getLogger("CMIS");
	/**
	 * When true, the schema and validation features are switched on and the entity resolver is
	 * installed; when false the document is still parsed with namespaces and without DOCTYPE, but
	 * not validated.
	 */
	boolean verifyAgainstSchema=true;
	boolean addNoteElement = false;

    
    
	 /**
	  * The proxy goes to the superclass; every RPC here goes through getProxy(), and postCAPAlert
	  * reads the COG id from the inherited proxy field.
	  */
	 public CAP1_1Handler(ThinRPCLayer proxy) {
			super(proxy);
	  }

	/**
	 * Parses the given XML and validates it against the CAP 1.1 schema.
	 */
    public Document getValidatedDocumentFromString(String xml) throws Exception {
        // A new parser on each call, so no parser state carries over between validations.
        DOMParser parser = new DOMParser();
        log.info("Beginning Validation for CAP 1.1...");

        try {
			
            StringReader xmlReader = new StringReader(xml);        
            
            // Only these two features depend on the flag; the features set below apply on every
            // call.
            if(verifyAgainstSchema) {
				//for CAP processing, we set automatically...even for external posts
				  parser.setFeature("http://apache.org/xml/features/validation/schema", true);
                  parser.setFeature("http://xml.org/sax/features/validation",true);//this turns validation on
			}
            
            parser.setFeature("http://apache.org/xml/features/validation/schema-full-checking",true);
            // The handler throws on errors, so any schema violation aborts parse() and reaches the
            // catch below; warnings are only logged.
            parser.setErrorHandler(new CAP1_1Handler.CAPErrorHandler());
            parser.setFeature("http://xml.org/sax/features/namespaces",true);	
            // reject DOCTYPE declarations so no external entities are resolved
            parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl",true);
            // Schema locations are given as parser properties so instance documents need not name
            // a schema themselves; the resolver below supplies the schema content.
            String capInstance = "http://www.incident.com/cap/1.0 http://localhost:8080/axis/cap1.1.nonamespace.xsd";
            String capNoNS = "http://localhost:8080/axis/cap1.1.nonamespace.xsd";
            parser.setProperty("http://apache.org/xml/properties/schema/external-schemaLocation",capInstance);
            parser.setProperty("http://apache.org/xml/properties/schema/external-noNamespaceSchemaLocation",capNoNS);
			
            // every entity is resolved to the bundled CAP 1.1 schema
            EntityResolver ent = new EntityResolver() {

                // Ignores publicId and systemId and returns the classpath copy of the schema for
                // every request. If the resource is missing, the error is logged and an
                // InputSource over a null stream is still returned rather than null.
                public InputSource resolveEntity (String publicId, String systemId) {
                	InputStream in =  this.getClass().getResourceAsStream("/org/drarimex/interopserver/services/cap1_1/cap1.1.nonamespace.xsd");
                    if(in==null){
                    	log.severe("\n\n**********\nError! Can't find CAP1.1 Schema!\n****************\n");
                    }
               
                	return new InputSource(in);                	
                }
            };
            
            
            log.info("Validating " + xml);
            log.info("Validating cap...");

            
           // The resolver is installed only when validating, matching the schema features set
           // above.
           if(verifyAgainstSchema) {
                parser.setEntityResolver(ent);
           }

            
            // With validation on, an invalid alert surfaces here as the exception thrown by
            // CAPErrorHandler.
            parser.parse(new InputSource(xmlReader));
        } catch(Exception e) {
            // Any failure, whether malformed XML, a schema violation or a resolver problem, is
            // logged as a rejection and rethrown unchanged to the caller.
            log.info("The CAP alert does not conform to the CAP 1.1 specification -- the post was REJECTED");
            throw e;
        }

        log.info("The CAP alert conforms to the CAP 1.1 specification -- the post was ACCEPTED");

        // Reached only when parse() completed, so the returned DOM has passed whatever checks were
        // enabled.
        return parser.getDocument();
     }
    
    
    
    /**
     * Gets the instance of CAP indicated by messageID.
     *
     * @return CAPAlert populated instance from the alert service, or null if none was returned
     */
    public CAPAlert getCAPAlert1_1ById(String messageID, long cogId) throws Exception {
        // Stays null when the reply is neither an operation response nor a transport exception, or
        // when the response has no content.
        CAPAlert response = null;

        AlertsOperationRequestMsg request = new AlertsOperationRequestMsg();
        request.setObjectProperty("operationType", "fetchCapById");
        log.finest("Fetching CAPAlert with messageID " + messageID + " from COG " + cogId);

        request.setStringProperty("capMessageID", messageID);
        //Add COG Filter
        request.setLongProperty("cogId", cogId);

        // Blocking RPC through the inherited proxy; a null result means the call timed out.
        CorrelatedReplyMsg crm = getProxy().performRPC(request);

        if(crm == null) {
            System.err.println("No response received from server within specified timeout. NO CAP FOR YOU.");
            throw new TransportException("No response received from server within specified timeout. The system may be under heavy load, or there may be a system error. Please contact DMI-Services.");
        }

        // Content is cast to CAPAlert, so a reply carrying any other type fails with
        // ClassCastException; null content gives a null result rather than an error.
        if(crm instanceof OperationResponseMsg) {
            Object ret = null;

            if(crm.getContent() != null) {
                ret = crm.getContent();
            } else {
                log.warning("Content was null from AlertService.getCAPById..." + "messageID = " + messageID + " and cogID = "
                                   + cogId);
                ret = null;
            }

            response = (CAPAlert) ret;

        } else if(crm instanceof TransportExceptionMsg) {
            ((TransportExceptionMsg) crm).getException().printStackTrace();
            // The server-side exception is printed and then rethrown as is, so callers see its
            // original type.
            throw ((TransportExceptionMsg) crm).getException();
        }

        return response;
    }
    
    /**
     * Wraps the fetch above and turns the CAPAlert into an Alert bean through
     * Translator.convert1_1. Before converting, it builds the full CAP 1.1 XML with
     * capAlert1_1ToXML only to log it, so a failure in that serialization also fails the fetch.
     */
    public Alert getCAP1_1ById(String messageID, long cogId) throws Exception {
        Alert response = null;
        CAPAlert capResponse = getCAPAlert1_1ById(messageID, cogId);

        if(capResponse != null) {
            log.info("CAP1_1Handler.getCAP1_1ByID CAP Xml = " + capAlert1_1ToXML(capResponse));
            response = Translator.getInstance().convert1_1(capResponse);
        } else {
            log.warning("Content was null from CAP1_1Handler.getCAPAlert1_1ById..." + "messageID = " + messageID + " and cogID = "
                               + cogId);
            response = null;
        }

        return response;
    }
    
    
    
    
    /**
     * Gets an array of CAPAlerts for the specified period from the AlertsService
     *
     * @param startDate
     * @param cogId
     * @param timeTypes date type at index 0, optional COG type at index 1
     * @return CAPAlert[] populated array of CAPAlerts from the alert service
     */
    public CAPAlert[] getCAPAlertsByDate(Calendar startDate, long cogId, String[] timeTypes) throws Exception {
        // Stays null only if the reply is neither an operation response nor a transport exception.
        CAPAlert[] response = null;

        AlertsOperationRequestMsg request = new AlertsOperationRequestMsg();
        // Unlike the by-ID fetch, this request carries the since-date in milliseconds, the date
        // type and an optional COG type.
        request.setObjectProperty("operationType", "fetchCapByDate1_1");
        log.info("Fetching CAPs posted since  " + startDate.getTime() + " from COG " + cogId);

        //Add COG Filter
        request.setLongProperty("capSinceDate", startDate.getTimeInMillis());
        request.setLongProperty("cogId", cogId);
        // timeTypes must be non-null with at least two entries: index 0 is always sent, and index
        // 1 is read on every call but sent only when not null. A one-element array throws
        // ArrayIndexOutOfBoundsException here.
        request.setStringProperty("dateType", timeTypes[0]);
        if (timeTypes[1] != null) {
            request.setStringProperty("COGtype", timeTypes[1]);
        }


        request.setBooleanProperty("capObjectify", false);

        
        
        
		CorrelatedReplyMsg crm = getProxy().performRPC(request);
        
        
        
        if(crm == null) {
            log.severe("No response received from server within specified timeout. NO TIE FOR YOU.");
            throw new TransportException("No response received from server within specified timeout. The system may be under heavy load, or there may be a system error. Please contact DMI-Services.");
        }

        if(crm instanceof OperationResponseMsg) {
            Object ret = crm.getContent();

            // Here null content is treated as a server error and thrown, whereas the by-ID fetch
            // returns null for it.
            if(ret == null) {
                log.severe("Content was null from AlertService.getCAPById...check server logs!");
                throw new TransportException("Null content received from server");
            }

            log.info("getCAPAlertsByDate->trying to cast: " + ret.getClass().getName() + " to CAPAlert[]");
            // The cast requires the server to return a CAPAlert array; the runtime class is logged
            // first so a mismatch can be traced.
            response = (CAPAlert[]) ret;
            // When the reply carries serverTime, the server's clock, converted through Translator,
            // is stored with the inherited setLastTime; replies without it leave the stored time
            // unchanged.
            if(crm.propertyExists("serverTime")) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(crm.getLongProperty("serverTime"));
                setLastTime(Translator.getInstance().convert(calendar));
            } 

        } else if(crm instanceof TransportExceptionMsg) {
            ((TransportExceptionMsg) crm).getException().printStackTrace();
            throw ((TransportExceptionMsg) crm).getException();
        }

        return response;
    }
    
    
    /**
     * Converts each fetched CAPAlert into an Alert at the same position; a null entry stays null,
     * and a null array from the fetch gives null rather than an empty array. For example, three
     * fetched alerts with the middle one null give an array of length 3 with index 1 null.
     */
    public Alert[] getCAP1_1AlertsByDate(Calendar startDate, long cogId, String [] timeTypes) throws Exception{
        Alert[] response = null;
        
        CAPAlert[] capResponse = getCAPAlertsByDate(startDate, cogId, timeTypes);
        
        if(capResponse == null){
            return null;
        }
        response = new Alert[capResponse.length];
        
        for(int i = 0; i < response.length; i++){
            if(capResponse[i] != null){    
                response[i] = Translator.getInstance().convert1_1(capResponse[i]);
            }
        }
        log.info("getCAPAlertsByDate->CAPAlert[] to Alert[] conversion complete. " + capResponse.length);
        log.info("getCAPAlertsByDate->length of Alert[] is: " + response.length);
        
        return response;
    }
    
    
    
    /*
     * Posts a CAP 1.1 alert to the alert service.
     *
     * @param capAlert
     *            document validating to the CAP 1.1 schema
     * @return long alertID as returned by the server, or 0 if the alert did not validate
     */
    public long postCAPAlert(Document capAlert, String capMessageID, List mail, List attachmentDescriptors,
                             List attachments) throws TransportException, SAXException, Exception {
		// The COG id comes from the proxy; it is sent with the request and used when storing
		// attachments.
		long cogID = super.proxy.cogId;
        // Stays 0 unless attachments force an up-front ID or the server reply supplies one; 0 is
        // also what is returned when validation fails.
        long alertID = 0;
        
        long operatorId = super.proxy.cogId;

        String xml = null;
        
        try {
            log.finest("CAP1_1Handler::postCAPAlert - Validating CAP Alert...");
            
            // verifyCAPAlert is inherited; a null result means the alert did not validate, and the
            // method returns 0 without sending anything.
            Document alertDoc = verifyCAPAlert(capAlert);
            
            if(alertDoc == null) {
                return 0;
            }

            // Validation Success
            log.finest("CAP1_1Handler::postCAPAlert - Validation Complete...posting");
			
			
			// XOR: a call where exactly one of the two lists is null is rejected, while both null
			// or both present pass.
			if(attachments == null ^ attachmentDescriptors == null)
            	throw new IllegalArgumentException("Uneven numbers of attachments and attachment descriptors in CAPHandler.postCAPAlert");

			// Attachments are processed only when both lists are non-empty; otherwise no id
			// property is sent and the ID is taken from the server's reply.
			if(attachments != null && attachments.size() > 0 &&
				 attachmentDescriptors != null && attachmentDescriptors.size() > 0) {
				       
				
				//generate alertID up front so the attachments can be stored under it
				alertID = Utilities.genUniqueID();		
                // Attachments are handled before the request is built, so an
                // AttachmentFTPException aborts before anything is posted.
                // The attachment code takes the v2 descriptors, so each CAP 1.1 one is copied.
                java.util.Vector v2Descriptors = new java.util.Vector();
                // Copies file name, message ID, event, language, resource description and digest;
                // each element must be a CAP 1.1 descriptor or the cast throws ClassCastException.
                for (int i = 0; i < attachmentDescriptors.size(); i++) {
                    org.drarimex.interopserver.beans.cap1_1.CAPAttachmentDescriptor d = (org.drarimex.interopserver.beans.cap1_1.CAPAttachmentDescriptor) attachmentDescriptors.get(i);
                    org.drarimex.interopserver.beans.capv2.CAPAttachmentDescriptor v2 = new org.drarimex.interopserver.beans.capv2.CAPAttachmentDescriptor();
                    v2.setFileName(d.getFileName());
                    v2.setMessageId(d.getMessageId());
                    v2.setEvent(d.getEvent());
                    v2.setLanguage(d.getLanguage());
                    v2.setResourceDesc(d.getResourceDesc());
                    v2.setDigest(d.getDigest());
                    v2Descriptors.add(v2);
                }
                // Runs before processCAPForPosting and before the request is built, so a failed
                // copy throws before anything is sent; the mail list is passed along unchanged.
                handleAttachments(alertID, cogID, alertDoc, attachments, v2Descriptors, mail);
			}


			// processCAPForPosting and getPrettyXMLFromDocument are inherited; the pretty string
			// is what is later sent as the capAlert property.
			Document d = processCAPForPosting(alertDoc, cogID);
			
			xml = getPrettyXMLFromDocument(d);

		} catch(IOException e) {
            e.printStackTrace();
            throw new SAXException(e);
        }catch(AttachmentFTPException afe) {
            afe.printStackTrace();
            throw new TransportException("One or more attachments failed to copy. Posting aborted.");
        }catch(Exception xe) {						 
            throw xe;
        }
		
		//post now...
			        
	    AlertsOperationRequestMsg request = new AlertsOperationRequestMsg();
       
    		// Built only after validation and attachment handling succeed; everything from here on
    		// is a single RPC.
    		request.setObjectProperty("operationType", "postCap1_1");
        
        
    		log.info("Posting CAP 1.1 from COG " + cogID);
    		// The mail list is attached as an object property only when present; a null list is
    		// just logged.
    		if(mail != null) {
        		request.setObjectProperty("capMailList", mail);
        		log.info("setting mail list here");
    		} else {
        		log.info("mail list is null!");
    		}
        //Add Operator Filter
			request.setLongProperty("cogId", cogID); 
			request.setLongProperty("operatorId", operatorId);		
        	// The id is sent only when it was generated for attachments, so the stored alert and
        	// its attachments share one ID.
        	if (alertID > 0) {			
        		request.setLongProperty("id", alertID);		
        	}

    		// capMessageID is the caller's value and is sent as is; it is not read from the
    		// document.
    		request.setStringProperty("capMessageID", capMessageID);
    		request.setStringProperty("capAlert", xml);

  		  CorrelatedReplyMsg reply = getProxy().performRPC(request);
			if(reply == null) {
	        	System.err.println("No response received from server within specified timeout.");
	            throw new TransportException("No response received from server within specified timeout. The system may be under heavy load, or there may be a system error. Please contact DMI-Services.");
	        }

    		if(reply instanceof OperationResponseMsg) {
        		Object ret = reply.getContent();

        		// Null content is treated as a server error rather than as a zero ID.
        		if(ret == null) {
            		log.severe("Content was null from AlertService.postCAP...check server logs!");
            		throw new TransportException("There was a server error while posting");
        		}

        		// Unboxing cast: the reply content must be a Long, and it replaces any ID
        		// generated above.
        		alertID = (Long) ret;

        		if(reply.propertyExists("serverTime")) {
            		Calendar calendar = Calendar.getInstance();
            		calendar.setTimeInMillis(reply.getLongProperty("serverTime"));
            		setLastTime(Translator.getInstance().convert(calendar));
        		} 
			} else if(reply instanceof TransportExceptionMsg) {
        		((TransportExceptionMsg) reply).getException().printStackTrace();
        		// Unlike the fetch methods, the server exception is wrapped in a new
        		// TransportException carrying only its message, so its original type and stack are
        		// not passed on.
        		throw new TransportException(((TransportExceptionMsg) reply).getException().getMessage());
    		}

        // For a reply of neither type this returns the generated ID, or 0 when there were no
        // attachments.
        return alertID;	
    }//end post
    
    /**
     * Builds CAP 1.1 XML from a CAPAlert in order: the translator produces base XML, prepCAP
     * strips its declaration, the string is parsed back into a DOM, processCAP1_1Document fills in
     * response types, event codes, parameters and geocodes from the alert's arrays, and the DOM is
     * pretty-printed.
     */
    public String capAlert1_1ToXML(CAPAlert capAlert) throws Exception{
        String xml = null;
        CAPAlertTranslator trans = new CAPAlertTranslator();
        xml = trans.capAlert1_1ToXMLHelper(capAlert);
        xml = prepCAP(xml);
        Document d = processCAP1_1Document(getDocumentFromString(xml), capAlert);
        xml = getPrettyXMLFromDocument(d);
        return xml;
    }
    
    /**
     * When "<?xml" appears anywhere, everything up to and including the first ">" is dropped; for
     * "<?xml version="1.0"?><alert>…" this leaves "<alert>…". Input without a declaration is
     * returned unchanged.
     */
    private String prepCAP(String xml) {
        // strip the XML declaration
        if (xml.indexOf("<?xml") > -1) {
            int newStart = xml.indexOf(">");
            xml = xml.substring(newStart + 1);
        }
        return xml;
    }
    
    
    /**
     * Rewrites each info element of d in place, pairing the i-th info element with infoArr[i].
     * Returns d untouched when the alert has no info array or when the element count and array
     * length differ, so a mismatch skips all enrichment. Children of each info are walked in
     * document order, and the counters for event codes, parameters and areas are reset per info
     * element.
     */
    private Document processCAP1_1Document(Document d, CAPAlert capAlert) {
         CAPAlertInfo[] infoArr = capAlert.getInfo();

         // getElementsByTagName searches all descendants, not only direct children of the root.
         NodeList infoNodes =  d.getDocumentElement().getElementsByTagName("info");
                 
        if (infoNodes == null || infoArr == null) {
            return d;
        }
        
        
        if (infoNodes.getLength() != infoArr.length) {
            return d;
        }
        
        int msgInfoLen = infoNodes.getLength();

        for (int i = 0; i < msgInfoLen; i++) {
            int eventCodeIndex = 0;
            int valueIndex = 0;
            int areaCount = 0;
            
            Node msgInfoNode = infoNodes.item(i);

        NodeList segChildren = msgInfoNode.getChildNodes();
        if (segChildren != null) {
            int segChildLen = segChildren.getLength();

            // segChildren is a live NodeList, so inserting nodes shifts later indexes; the
            // response type branch adjusts inc and segChildLen to make up for it.
            for (int inc = 0; inc < segChildLen; inc++) {
                Node currentChildNode = segChildren.item(inc);    
                if(currentChildNode.getNodeName().toUpperCase().equals("URGENCY")){
                    //we need to insert Response Type elements
                    
                    String[] strResponse = infoArr[i].getResponseTypes();
                    // Each response type is inserted immediately before the urgency element,
                    // walking the array from its last entry to its first.
                    if (strResponse != null && strResponse.length > 0) {
                        for (int respInc = strResponse.length; respInc > 0; respInc-- ) {
                            Element respNode = d.createElement("responseType");
                            Text respValue = d.createTextNode(strResponse[respInc - 1]);
                            respValue.setData(strResponse[respInc - 1]);
                            respNode.appendChild(respValue);
                            respNode.setNodeValue(strResponse[respInc - 1]);
                            //now we insert
                            msgInfoNode.insertBefore(respNode, currentChildNode);

                        }
                        // After n nodes are inserted before urgency at position inc, urgency sits
                        // at inc + n; moving there lets the loop's increment step past urgency
                        // instead of revisiting it and inserting the response types again. For
                        // example, urgency at 4 with two response types moves to 6, the loop
                        // resumes at 7, and the length grows by 2.
                        inc = inc + strResponse.length;
                        segChildLen = segChildLen + strResponse.length;
                    }
                }     
                else if(currentChildNode.getNodeName().toUpperCase().equals("EVENTCODE")){
                    //append the eventcodes
                    currentChildNode.removeChild(currentChildNode.getFirstChild());
                    // Each eventCode element first loses its first child, then gets a valueName
                    // (when a name exists) and a value from the arrays at eventCodeIndex, so the
                    // k-th eventCode element under this info receives the k-th entry.
                    String[] strCode = infoArr[i].getEventCode();
                    String[] eventCodeNames = infoArr[i].getEventCodeNames();
                    if (strCode != null && strCode.length > 0) {               
                        // The index advances only when a non-blank code is written; once the array
                        // is used up, further eventCode elements are left with just their first
                        // child removed.
                        if (eventCodeIndex < strCode.length) {
                            if (strCode[eventCodeIndex] != null
                                            && strCode[eventCodeIndex].trim().length() > 0) {
                                Element valueNameNode = d.createElement("valueName");
                                Element eventCodeNode = d.createElement("value");

                                Text eventCodeValue = d.createTextNode(strCode[eventCodeIndex]);
                                eventCodeValue.setData(strCode[eventCodeIndex]);
                                eventCodeNode.appendChild(eventCodeValue);
                                eventCodeNode.setNodeValue(strCode[eventCodeIndex]);
                                
                                // The name array is optional, but when present it is indexed by
                                // the same counter as the codes, so it must be at least as long.
                                if (null != eventCodeNames && null != eventCodeNames[eventCodeIndex]) {
                                    Text valueNameValue = d.createTextNode(eventCodeNames[eventCodeIndex]);
                                    valueNameValue.setData(eventCodeNames[eventCodeIndex]);
                                    valueNameNode.appendChild(valueNameValue);
                                    valueNameNode.setNodeValue(eventCodeNames[eventCodeIndex]);
                                    currentChildNode.appendChild(valueNameNode);
                                }
                                currentChildNode.appendChild(eventCodeNode);
                                ++eventCodeIndex;
                            }
                        }
                    }
                }
                else if(currentChildNode.getNodeName().toUpperCase().equals("PARAMETER")){
                    //append the params
                    currentChildNode.removeChild(currentChildNode.getFirstChild());
                    // Parameters follow the same scheme as event codes, with valueIndex as their
                    // own counter so the two sequences advance independently.
                    String[] strCode = infoArr[i].getParameter();
                    String[] paramNames = infoArr[i].getParameterNames();
                    if (strCode != null && strCode.length > 0) {               
                        if (valueIndex < strCode.length) {
                            if (strCode[valueIndex] != null
                                            && strCode[valueIndex].trim().length() > 0) {
                                Element valueNameNode = d.createElement("valueName");
                                Element valueNode = d.createElement("value");

                                Text valueValue = d.createTextNode(strCode[valueIndex]);
                                valueValue.setData(strCode[valueIndex]);
                                valueNode.appendChild(valueValue);
                                valueNode.setNodeValue(strCode[valueIndex]);
                                
                                if (null != paramNames && null != paramNames[valueIndex]) {
                                    Text valueNameValue = d.createTextNode(paramNames[valueIndex]);
                                    valueNameValue.setData(paramNames[valueIndex]);
                                    valueNameNode.appendChild(valueNameValue);
                                    valueNameNode.setNodeValue(paramNames[valueIndex]);
                                    currentChildNode.appendChild(valueNameNode);
                                }
                                currentChildNode.appendChild(valueNode);
                                ++valueIndex;
                            }
                           
                        }
                    }
                }
                
                else if(currentChildNode.getNodeName().toUpperCase().equals("AREA")){
                    //rebuild each geocode of the area as valueName/value pairs
                    CAPAlertArea[] areas = infoArr[i].getArea();
                    // areas[areaCount] pairs the n-th area element of this info with the n-th
                    // CAPAlertArea; areaCount rises once per area element after its geocodes are
                    // rewritten.
                    NodeList areaChildren = currentChildNode.getChildNodes();
                    if (areaChildren != null) { 
                        int areaLen = areaChildren.getLength();
                        // Reset for every area element, so geocode entries are counted from 0
                        // within each area.
                        int geoCodeIndex = 0;
                        for (int areaInc = 0; areaInc < areaLen; areaInc++) {
                            if(areaChildren.item(areaInc).getNodeName().toUpperCase().equals("GEOCODE")){
                                
                                // Every geocode child of one area reads the same arrays, each
                                // starting where the previous geocode child stopped.
                                String[] geocodeNames = areas[areaCount].getGeocodeNames();
                                String[] geoCodeValues = areas[areaCount].getGeocode();
    
                                // The original child count of the geocode element decides how many
                                // name/value pairs are written back, so both arrays must hold at
                                // least geoCodeIndex plus that count entries.
                                NodeList geoCodeNodes = areaChildren.item(areaInc).getChildNodes();

                                if (geoCodeNodes != null) {
                                    int geoCodeNodeLen = geoCodeNodes.getLength();
                                    //the node count is used as the length of the geocode arrays as well
                                    int itemCount = geoCodeIndex;
                                    // Removes the current first child once per original child,
                                    // emptying the element before the pairs are appended.
                                    for (int geoCodeInc = 0; geoCodeInc < geoCodeNodeLen; geoCodeInc++) {
                                        Node testNode = areaChildren.item(areaInc).getFirstChild();
                                        if(testNode != null)
                                            areaChildren.item(areaInc).removeChild(testNode);
                                    }
                                    
                                    // Appends valueName then value for each position, reading both
                                    // arrays from itemCount. For example, with geoCodeIndex 0 and
                                    // a geocode element that held 2 children, it writes names[0],
                                    // values[0], names[1], values[1] and leaves geoCodeIndex at 2
                                    // for the next geocode element of the same area.
                                    for (int geoCodeInc = 0; geoCodeInc < geoCodeNodeLen; geoCodeInc++) {
                                        Element valueNameNode = d.createElement("valueName");
                                        Text valueNameValue = d.createTextNode(geocodeNames[itemCount]);
                                        valueNameValue.setData(geocodeNames[itemCount]);
                                        valueNameNode.appendChild(valueNameValue);
                                        
                                        areaChildren.item(areaInc).appendChild(valueNameNode);
                                        
                                        
                                        Element valueNode = d.createElement("value");
                                        Text valueNodeValue = d.createTextNode(geoCodeValues[itemCount]);
                                        valueNodeValue.setData(geoCodeValues[itemCount]);
                                        valueNode.appendChild(valueNodeValue);
                                        areaChildren.item(areaInc).appendChild(valueNode);
                                        itemCount++;
                                    }
                                    geoCodeIndex = itemCount;
                                }
                                
                            }
                                
                        }
                    }
                    areaCount++;
                }
                
            }
        }
        

        }

        // The changes were made to d in place; the same document is returned.
        return d;
    }
    
    
	
    /**
     * Non-static inner class so it can log through the outer logger. Errors are rethrown, which
     * aborts the parse, while warnings are only logged and let validation continue.
     */
    class CAPErrorHandler implements ErrorHandler {
      
        public CAPErrorHandler() {
        }

        public void fatalError(SAXParseException ex) throws SAXException {
            this.error(ex);
            log.info("XML Validation FATAL ERROR in CAP1_1Handler: " + ex);		
        }
		
        public void error(SAXParseException ex) throws SAXException {
            log.info("XML Validation ERROR in CAP1_1Handler: " + ex);
            throw ex;
        }
        public void warning(SAXParseException ex) {
            log.info("XML Validation WARNING in CAP1_1Handler: " + ex);
        }
       
    }
	



}
