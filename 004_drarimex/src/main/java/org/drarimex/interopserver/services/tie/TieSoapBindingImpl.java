/*
 * Exposes incident-exchange operations as an Apache Axis SOAP service, through which clients list,
 * fetch and post incidents and their file attachments and see which COGs an incident was posted
 * to. Most public operations take the caller's COG from the session operator and turn the
 * client-supplied incident id into an internal id through ExternalIncidentIdManager. They then
 * send a request message through the session proxy, wait for the reply, and convert IncidentInfo
 * results into TieIncident beans with Translator. Operations given no version first ask the server
 * for the latest version, then call their versioned overload. Posting reads file attachments from
 * the request message; fetching builds a local folder under an attachments directory beside the
 * local configuration file and adds each file found there to the response message. Post outcomes
 * go into static counters shared by every instance, which the MBean methods read and reset.
 */
package org.drarimex.interopserver.services.tie;

import java.io.File;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.xml.namespace.QName;

import org.apache.axis.MessageContext;
import org.apache.axis.encoding.SerializationContext;
import org.apache.axis.encoding.ser.BeanSerializer;
import org.drarimex.appserver.service.attachmentservice.msg.ResponseGetAttachmentListMsg;
import org.drarimex.client.app.attachments.AttachmentFTPException;
import org.drarimex.client.app.attachments.AttachmentObject;
import org.drarimex.client.app.attachments.msg.GetSoapAttachmentListMsg;
import org.drarimex.client.common.ThinRPCLayer;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.service.tie.msg.TIEOperationRequestMsg;
import org.drarimex.common.service.tie.msg.TIEOperationResponseMsg;
import org.drarimex.common.service.tie.msg.TIERemoteOperationRequestMsg;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.interopserver.beans.AttachmentDescriptor;
import org.drarimex.interopserver.beans.SimpleCOG;
import org.drarimex.interopserver.beans.TieIncident;
import org.drarimex.interopserver.services.attachments.AttachManager;
import org.drarimex.interopserver.services.base.BaseSoapBindingImpl;
import org.drarimex.interopserver.services.common.ExternalIncidentIdManager;
import org.drarimex.interopserver.services.common.InvalidUserSessionException;
import org.drarimex.interopserver.services.common.Translator;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.TransportExceptionMsg;

/**
 * SOAP endpoint and management bean in one class: the Tie methods serve client requests, and the
 * count and dump methods report how many incident posts succeeded or failed, in total and per
 * operator.
 */
public class TieSoapBindingImpl extends BaseSoapBindingImpl implements org.drarimex.interopserver.services.tie.Tie, TieSoapBindingImplMBean{
    
        /**
         * Static, so the totals cover every instance in the JVM; postIncident increments the
         * counts only through trackPostSuccess and trackPostError, which lock on the class.
         */
        private static int validPostCount = 0;
        private static int errorPostCount = 0;
        
        /**
         * Keys are "cogId/loginId" strings built by track, and values are Integer counts, e.g.
         * "7/ops1" -> 3 after three failed posts by that login in COG 7.
         */
        private static Hashtable errorPostCountByOperator = new Hashtable();
        private static Hashtable validPostCountByOperator = new Hashtable();
        
	static Logger log = Logger.getLogger("CMIS");
	//variables for validation
	IncidentValidationManager validationManager;
	/**
	 * Cached Class object for TieIncident, filled on the first TieToXML call by loadClass and
	 * reused by later calls.
	 */
	static Class tieIncidentClass;
	
	
	/**
	 * Holds no per-request state; every operation reads the operator and proxy through the
	 * inherited getOperator and getProxy calls.
	 */
	public TieSoapBindingImpl(){
            System.out.println("new TieSoapBindingImpl");
        }
        
        /**
         * Serializes one TieIncident bean to an XML string with Axis's BeanSerializer, using the
         * current MessageContext for type mappings, and then adds a default namespace to the root
         * element.
         */
        protected String TieToXML(TieIncident o) throws java.io.IOException {
            QName qn = new QName("TieIncident");
            // The conditional assigns tieIncidentClass the first time, so the class is looked up
            // by name only while the static field is still null.
            BeanSerializer bs = new BeanSerializer(tieIncidentClass == null ?
                (tieIncidentClass =
                     loadClass("org.drarimex.interopserver.beans.TieIncident")) :
                tieIncidentClass, qn);
            java.io.StringWriter writer = new java.io.StringWriter();
            MessageContext context = MessageContext.getCurrentContext();

            // The encoding style and the engine's sendXsiTypes option are both changed for this
            // serialization and put back once serialize returns or throws. The option belongs to the Axis
            // engine, not to this message, so other requests on the same engine see the changed
            // value while it is set.
            String currentEncoding = context.getEncodingStyle();
            log.finest("encoding style: " + currentEncoding);

            context.setEncodingStyle("");//not letting the message context
                                         //write the encoding for us
            
            
            log.finest("1");
            log.info("incident name is: "+o.getName());
            Object currentSendTypeAttrFlag =
                context.getAxisEngine().getOption("sendXsiTypes");
            context.getAxisEngine().setOption("sendXsiTypes",new Boolean(false));
            log.finest("2");
            SerializationContext sc = new SerializationContext(writer, context);
            log.finest("3");
            // Multi-refs are off so nested beans are written inline rather than as href
            // references, pretty printing adds line breaks, and the XML declaration is written at
            // the top of the output.
            sc.setDoMultiRefs(false);
            sc.setPretty(true);
            sc.setSendDecl(true);
            log.finest("4");
            try {
                bs.serialize(qn, null, o, sc);
            } finally {
                context.setEncodingStyle(currentEncoding);
                context.getAxisEngine().setOption("sendXsiTypes",currentSendTypeAttrFlag);
            }
            log.finest("5");
            String s = writer.toString();
            log.info("6");
            
            // Only the first "<TieIncident>" tag is changed; if the serializer wrote the root with
            // any attribute, the exact tag text is absent and the string is returned without the
            // namespace.
            if(s.indexOf("<TieIncident>") > -1){
                log.info("7");
                StringBuffer sb = new StringBuffer(s);
                log.info("8");
                sb.insert(s.indexOf("<TieIncident>")+12," xmlns=\"http://dmi-services.org/beans\" ");
                log.info("9");
                s = sb.toString();
                log.info("10");
            }
            log.info("String is: "+s);            
            return s;
        }

        /**
         * Retrieve all available TIE incidents for a user's COG.
         */
        public org.drarimex.interopserver.beans.TieIncident[] getAllIncidents(boolean retrieveAll) throws java.rmi.RemoteException {

            try {
                String incidents = "";
    
                // The action string is sent as the request content, so the server decides what
                // "retrieveall" and "retrieve latest versions" return; getTieIncidents sets
                // retrieveAllRecords to true for both.
                if (retrieveAll) {
                    incidents = "retrieveall";
                }
                else
                {
                    incidents = "retrieve latest versions";
                }
    
                Vector tmp = getTieIncidents(incidents);
                return (org.drarimex.interopserver.beans.TieIncident[])tmp.toArray(new org.drarimex.interopserver.beans.TieIncident[tmp.size()]);
            } catch (InvalidUserSessionException e) {
                throw new RemoteException("A error occurred with user's session: ",e);
            } catch (TransportException e) {
                throw new RemoteException("A CMIS transport error occurred",e);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                String msg = e.getMessage();
                // A transport timeout that arrives as an IllegalArgumentException whose message
                // begins "timeout value is negative" is reported to the SOAP client as a
                // communication failure; every other IllegalArgumentException is rethrown
                // unchanged.
                if (msg.startsWith("timeout value is negative")) {
                    throw new RemoteException("SOAP server cannot communicate with CMIS application server",e);
                }
                else
                {
                    throw e;
                }
            }
        }
        
        /**
         * Formats every incident the COG can see into one string per incident by filling a
         * caller-supplied template, e.g. template "name|status" gives "Fire|Open" for an incident
         * named Fire with status Open.
         */
        public String[] getAllIncidentsCompact(String incompactTemplate) throws java.rmi.RemoteException {
            String retrActionTemplate = incompactTemplate;
            // Keys are matched in this order by findFirstValue, and text that starts with no key
            // is copied literally, so the template needs no delimiters around keys.
            String[] allowedValues = new String[] {"category","cogId","cogName","date","description","name","note","number","owningCogId","owningCogName","phase","remarks","severity","status","type","id","version"};
            ArrayList allowedList = new ArrayList(Arrays.asList(allowedValues));
            
            try {
                String incidents = "retrieveall";
                
                Vector tmp = getTieIncidents(incidents);
                String[] responses = new String[tmp.size()];
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                for (int x=0; x<tmp.size();x++)
                {
                    TieIncident inc = (TieIncident)tmp.get(x);
                    StringBuffer responseRow= new StringBuffer();
                    String str = retrActionTemplate;

                    // Walks the template from left to right: each step either replaces a key that
                    // starts the remaining text with the incident's value and drops the key, or
                    // copies one literal character and drops it. Example: "name-id" gives the
                    // name, then "-", then the vendor unique id.
                    while (str.length() > 0) {
                        Object foundValue = findFirstValue(str,allowedList);

                        if (foundValue!=null)
                        {
                        String originValue = foundValue.toString();
                        //filling out the response row
                        if (originValue.equals("category")) {
                            responseRow.append(inc.getCategory());
                        }
                        else if (originValue.equals("date")) {
                            // The pattern gives values such as 2020-01-31T14:05:00.000Z; the Z is
                            // literal text, and the formatter uses the JVM's default time zone
                            // because none is set on it.
                            responseRow.append(sdf.format(inc.getDate().getTime()));

                        }
                        else if (originValue.equals("description")) {
                            responseRow.append(inc.getDescription());
                        }
                        else if (originValue.equals("name")) {
                            responseRow.append(inc.getName());
                        }
                        else if (originValue.equals("note")) {
                            responseRow.append(inc.getNotificationLevel());
                        }
                        else if (originValue.equals("number")) {
                            responseRow.append(inc.getNumber());
                        }
                        else if (originValue.equals("owningCogId")) {
                            // Dereferences the owner COG, so this key expects every returned
                            // incident to carry a non-null owner COG.
                            responseRow.append(inc.getOwnerCog().getId());
                        }
                        else if (originValue.equals("owningCogName")) {
                            responseRow.append(inc.getOwnerCog().getName());
                        }
                        else if (originValue.equals("phase")) {
                            responseRow.append(inc.getPhase());
                        }
                        else if (originValue.equals("remarks")) {
                            responseRow.append(inc.getRemarks());
                        }
                        else if (originValue.equals("severity")) {
                            responseRow.append(inc.getSeverity());
                        }
                        else if (originValue.equals("status")) {
                            responseRow.append(inc.getStatus());
                        }
                        else if (originValue.equals("type")) {
                            responseRow.append(inc.getType());
                        }
                        else if (originValue.equals("id")) {
                            responseRow.append(inc.getVendorUniqueId());
                        }
                        else if (originValue.equals("version")) {
                            responseRow.append(inc.getVersion());
                        }
                            
                        // Drops the matched key, e.g. "name|status" becomes "|status", so the next
                        // pass starts with the literal '|'.
                        str = str.substring(originValue.length());
                        }
                        else
                        {
                            // Copies one character when no key starts the remaining text, which
                            // also keeps the loop moving until the template is used up.
                            responseRow.append(str.charAt(0));
                            str = str.substring(1);
                        }
                    }
                 responses[x] = responseRow.toString();
                    
                }
                return responses;
            } catch (InvalidUserSessionException e) {
                throw new RemoteException("A error occurred with user's session: ",e);
            } catch (TransportException e) {
                throw new RemoteException("A CMIS transport error occurred",e);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                String msg = e.getMessage();
                if (msg.startsWith("timeout value is negative")) {
                    throw new RemoteException("SOAP server cannot communicate with CMIS application server",e);
                }
                else
                {
                    throw e;
                }
            }
        }
        
                
        /**
         * Get the attachment list for a given user-supplied incident number, for
         * the specified incident version
         */
        public org.drarimex.interopserver.beans.AttachmentDescriptor[] getAttachmentList(String incidentId, long version) throws java.rmi.RemoteException {
            TieIncident result = null;
            long cogId;
            long internalIncidentId;
    
            try {
                // The client's incident id is resolved within the caller's own COG, so the same
                // external id can name different incidents in different COGs.
                cogId = getOperator().getCOGID();
                internalIncidentId = ExternalIncidentIdManager.getIncidentId(cogId, incidentId, getProxy());
                System.out.println("COG ID "+cogId);
                System.out.println("INCIDENT ID "+internalIncidentId);
                return getIncidentAttachmentList(internalIncidentId,version);
            } catch (InvalidUserSessionException e) {
                throw new RemoteException("A error occurred with user's session: ",e);
            } catch (TransportException e) {
                throw new RemoteException(e.getMessage());
            }
        }
        
        /**
         * Get the attachment list for a given user-supplied incident number, for
         * the latest version.
         */
        public org.drarimex.interopserver.beans.AttachmentDescriptor[] getAttachmentList(String incidentId) throws java.rmi.RemoteException {
            TieIncident result = null;
            long cogId;
            long internalIncidentId;
            Long latestVersion = null;
            try {
                cogId = getOperator().getCOGID();
                internalIncidentId = ExternalIncidentIdManager.getIncidentId(cogId, incidentId, getProxy());
                // The null check below rejects a missing version; that RemoteException is not
                // caught by this method's catch clauses and goes straight to the client.
                latestVersion = getLatestVersion(internalIncidentId, cogId);
                if (latestVersion == null) {
                    throw new RemoteException("Unable to look up latest version of incident "
                                              + internalIncidentId + " for COG " + cogId);
                }
    
                return getIncidentAttachmentList(internalIncidentId,latestVersion);
            } catch (InvalidUserSessionException e) {
                throw new RemoteException("A error occurred with user's session: ",e);
            } catch (TransportException e) {                throw new RemoteException(e.getMessage());
            }
        }
        
        /**
         * Retrieve the attachments for a given user-supplied incident number, for
         * the latest version.
         */
        public void getAttachments(String incidentId, org.drarimex.interopserver.beans.AttachmentDescriptor[] descriptors, boolean optimizeTransmission) throws java.rmi.RemoteException {
            long cogId;
            long internalIncidentId;
            Long latestVersion = null;
            
                try {
                    cogId = getOperator().getCOGID();
                    internalIncidentId = ExternalIncidentIdManager.getIncidentId(cogId, incidentId, getProxy());
                    latestVersion = getLatestVersion(internalIncidentId, cogId);
                    if (latestVersion == null) {
                        throw new RemoteException("Unable to look up latest version of incident "
                                                  + internalIncidentId + " for COG " + cogId);
                    }
    
                    // Delegates with the original client id, so the versioned overload resolves
                    // the internal id again and also fetches the incident to find its owning COG.
                    this.getAttachments(incidentId,latestVersion.longValue(),descriptors,optimizeTransmission);
                } catch (InvalidUserSessionException e) {
                    throw new RemoteException("A error occurred with user's session: ",e);
                } catch (TransportException e) {                    throw new RemoteException(e.getMessage());
                }
            }
            
        /**
         * Get the COGs posted to for a given user-supplied incident number, for
         * the latest version
         */
        public org.drarimex.interopserver.beans.SimpleCOG[] getCOGsPostedTo(String incidentId) throws java.rmi.RemoteException {
            long cogId;
            long internalIncidentId;
            Long latestVersion = null;
            try {
                cogId = getOperator().getCOGID();
                internalIncidentId = ExternalIncidentIdManager.getIncidentId(cogId, incidentId, getProxy());
                latestVersion = getLatestVersion(internalIncidentId, cogId);
                if (latestVersion == null) {
                    throw new RemoteException("Unable to look up latest version of incident "
                                              + internalIncidentId + " for COG " + cogId);
                }
    
                // The versioned overload resolves the internal id again and sends the "retrieve
                // posted cogs" request for this latest version.
                return getCOGsPostedTo(incidentId,latestVersion.longValue());
            } catch (InvalidUserSessionException e) {
                throw new RemoteException("A error occurred with user's session: ",e);
            } catch (TransportException e) {                throw new RemoteException(e.getMessage());
            }
    
        }
    
        /**
         * Get the COGs posted to for a given user-supplied incident number, for
         * the specified incident version
         */
        public org.drarimex.interopserver.beans.SimpleCOG[] getCOGsPostedTo(String incidentId, long version) throws java.rmi.RemoteException {
            TIEOperationRequestMsg requestMsg;
            TIEOperationResponseMsg response;
            TieIncident result = null;
            long cogId;
            long internalIncidentId;
    
            try {
                CorrelatedReplyMsg reply = null;
    
    
                cogId = getOperator().getCOGID();
                internalIncidentId = ExternalIncidentIdManager.getIncidentId(cogId, incidentId, getProxy());
                // Asks the server which COGs this version was posted to; the content string
                // selects the operation and the three long properties identify the incident
                // version.
                requestMsg = new TIEOperationRequestMsg();
                requestMsg.setContent("retrieve posted cogs");
                System.out.println("Sending Tie request (retrieve posted cogs)...");
                requestMsg.setLongProperty("cogId",cogId);
                requestMsg.setLongProperty("incidentId",internalIncidentId);
                requestMsg.setLongProperty("versionNumber",version);
    
                // The overload without a timeout argument is used here, and a null reply means no
                // answer arrived in time.
                reply = getProxy().sendMessageAndWait(requestMsg);
                if (reply == null) {
                     System.err.println( "No response received from server within specified timeout. NO COGNAME FOR YOU.");
                     throw new RemoteException("The DMIS Server did not respond within the required timeout. Please try your request again.");
                }
    
                Vector remoteVector = null;
    
                // Any other reply type leaves remoteVector null, which ends in the "No 'Posted To'
                // Cogs found" RemoteException below.
                if (reply instanceof TIEOperationResponseMsg) {
                    response = (TIEOperationResponseMsg) reply;
                    remoteVector = (Vector)response.getObjectProperty("PostedToCogs");
                }
                           
                // drop the first entry with a COG id of 0
                if (remoteVector != null) {
                    // Each entry is a Vector of [Long id, String name]. Only the first entry whose
                    // id is 0 is removed, e.g. [[0,""],[5,"North"]] leaves just [5,"North"].
                    Iterator iter = remoteVector.iterator();
                    while (iter.hasNext()) {
                        Vector vBuf = (Vector)iter.next();
                       if (((Long)vBuf.elementAt(0)).longValue()==0)
                            {
                            iter.remove();
                            break;
                            }
                    }
                }
                if (remoteVector != null) {
                    // Builds one SimpleCOG per remaining entry, in the server's order; an empty
                    // list gives an empty array, not an error.
                    SimpleCOG[] retArray = new SimpleCOG[remoteVector.size()];
                    int i = 0;
                    for (Iterator iter1 = remoteVector.iterator(); iter1.hasNext(); ) {
                         Vector v1 = (Vector) iter1.next();
                         SimpleCOG cog = new SimpleCOG();
                         cog.setId((Long) v1.elementAt(0));
                         cog.setName((String) v1.elementAt(1));
                         retArray[i++] = cog;
                    }
                    return retArray;
                } else {
                    throw new RemoteException("No 'Posted To' Cogs found to correspond with COG ID = "+cogId+", Incident ID = "+incidentId+", Version = "+version+". Please check the these params and try again.");
                }
                
            } catch (InvalidUserSessionException e) {
                throw new RemoteException("A error occurred with user's session: ",e);
            } catch (TransportException e) {
               throw new RemoteException("A CMIS transport error occurred", e); 
            }
        }
        
        /**
         * Reads the static total without locking, so the value may lag a post that is being
         * counted at the same moment.
         */
        public int getErrorPostCount() {
            return errorPostCount;
        }
    
        /**
         * Returns the per-operator failure counts in the "key=value;" form built by dumpMap.
         */
        public String getErrorPostsByOperatorString() {
            return dumpMap(errorPostCountByOperator);
        }
        
        /**
         * Fetches one version of an incident through getTieIncident with the "retrieve" action. A
         * -1 from the id lookup means the client id is unknown, and the IllegalArgumentException
         * raised for it is caught by this method's own clause and rethrown unchanged. A null
         * result is returned when the reply was not a TIE response carrying an IncidentInfo.
         */
        public org.drarimex.interopserver.beans.TieIncident getIncident(String incidentId, long version) throws java.rmi.RemoteException {
            long cogId;
            long internalIncidentId;
            
    
            try {
                cogId = getOperator().getCOGID();
                internalIncidentId = ExternalIncidentIdManager.getIncidentId(cogId, incidentId, getProxy());
                if (internalIncidentId == -1) {
                    throw new java.lang.IllegalArgumentException("Incident with this id does not exist (id requested was "+incidentId+")");
                }
                System.out.println("VUNIQUEID "+incidentId);
                System.out.println("VERSION "+version);
                System.out.println("COG ID "+cogId);
                System.out.println("INCIDENT ID "+internalIncidentId);
                return getTieIncident(internalIncidentId, version,"retrieve");

            } catch (InvalidUserSessionException e) {
                throw new RemoteException("A error occurred with user's session: ",e);
            } catch (TransportException e) {
                throw new RemoteException("A CMIS transport error occurred", e);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                String msg = e.getMessage();
                if (msg.startsWith("timeout value is negative")) {
                    throw new RemoteException("SOAP server cannot communicate with CMIS application server",e);
                }
                else
                {
                    throw e;
                }
            }
        }
        
        /**
         * Retrieve the latest version of the user-supplied incident number.
         */
        public org.drarimex.interopserver.beans.TieIncident getIncident(String incidentId) throws java.rmi.RemoteException {
            long cogId;
            long internalIncidentId;
            Long latestVersion = null;
            try {
                cogId = getOperator().getCOGID();
                internalIncidentId = ExternalIncidentIdManager.getIncidentId(cogId, incidentId, getProxy());
                // This IllegalArgumentException has no matching catch clause in this method, so it
                // reaches the client without the timeout mapping the versioned overload applies.
                if (internalIncidentId == -1) {
                    throw new java.lang.IllegalArgumentException("Incident with this id does not exist (id requested was "+incidentId+")");
                }
    
                // Asks the server for the newest version number so the versioned overload can
                // fetch that exact version.
                latestVersion = getLatestVersion(internalIncidentId, cogId);
                if (latestVersion == null) {
                    throw new RemoteException("Unable to look up latest version of incident "
                                              + internalIncidentId + " for COG " + cogId);
                }
    
                // Calls the versioned overload with the client id, which looks up the internal id
                // a second time before fetching.
                return getIncident(incidentId,latestVersion.longValue());
            } catch (InvalidUserSessionException e) {
                throw new RemoteException("A error occurred with user's session: ",e);
            } catch (TransportException e) {
                throw new RemoteException("A CMIS transport error occurred", e);
            }
        }
        
        /**
         * Get the history of a given user-supplied incident number.
         */
        public org.drarimex.interopserver.beans.TieIncident[] getIncidentHistory(String incidentId) throws java.rmi.RemoteException {
            long incidentNumber;
    
            try {
                // Resolves the client id within the operator's COG; -1 means no mapping exists for
                // that id.
                incidentNumber = ExternalIncidentIdManager.getIncidentId(getOperator().getCOGID(), incidentId,getProxy());
                if (incidentNumber == -1) {
                    throw new java.lang.IllegalArgumentException("Incident with this id does not exist");
                }
                // getTieIncidentHistory sends "get history" with postedOnly set, and returns one
                // converted TieIncident per entry the server lists, in the server's order.
                java.util.ArrayList incidentHistory = getTieIncidentHistory(incidentNumber, "get history");
    
                return (org.drarimex.interopserver.beans.TieIncident[])incidentHistory.toArray(new org.drarimex.interopserver.beans.TieIncident[incidentHistory.size()]);
            } catch (InvalidUserSessionException e) {
                throw new RemoteException("A error occurred with user's session: ",e);
            } catch (TransportException e) {
                throw new RemoteException("A CMIS transport error occurred",e);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                String msg = e.getMessage();
                if (msg.startsWith("timeout value is negative")) {
                    throw new RemoteException("SOAP server cannot communicate with CMIS application server",e);
                }
                else
                {
                    throw e;
                }
            }
        }
        
       
        /**
         * Returns the list of valid category names that can be used for posting
         * and retrieving incidents.
         */
        public String[] getValidCategoryNames() throws java.rmi.RemoteException {
            // Uses the toArray(T[]) contract: an empty collection returns the given one-element
            // array with its slot set to null, one name is stored in that same array, and more
            // names get a new array of exact size.
            return (String[])IncidentValidationManager.getInstance().getValidCategoryNames().toArray(new String[]{""});
         }
    
        /**
         * Returns the list of valid confidence names that can be used for posting
         * and retrieving incidents.
         */
        public String[] getValidConfidenceNames() throws java.rmi.RemoteException {
            return (String[])IncidentValidationManager.getInstance().getValidConfidenceNames().toArray(new String[]{""});
         }
    
        /**
         * Returns the list of valid notification level (NOTE) names that 
         * can be used for posting and retrieving incidents.
         */
        public String[] getValidNotificationLevelNames() throws java.rmi.RemoteException {
            return (String[])IncidentValidationManager.getInstance().getValidNotificationLevelNames().toArray(new String[]{""});
         }
    
        /**
         * Returns the list of valid incident phase names that can be used for
         * posting and retrieving incidents.
         */
        public String[] getValidPhaseNames() throws java.rmi.RemoteException {
            return (String[])IncidentValidationManager.getInstance().getValidPhaseNames().toArray(new String[]{""});
         }
     
        /**
         * Plain static read used by the management interface, without locking.
         */
        public int getValidPostCount() {
            return validPostCount;
        }
        public String getValidPostsByOperatorString() {
            return dumpMap(validPostCountByOperator);
        }
        
        /**
         * Prints the four counters of a fresh instance; since the counters are static, the output
         * shows values for this JVM only, all zero in a new process.
         */
        public static void main (String[] args) {
            TieSoapBindingImpl tieSBI = new TieSoapBindingImpl();
            System.out.println("Error count="+tieSBI.getErrorPostCount());
            System.out.println("Valid count="+tieSBI.getValidPostCount());
            System.out.println("Errors by operator="+tieSBI.getErrorPostsByOperatorString());
            System.out.println("Valids by operator="+tieSBI.getValidPostsByOperatorString());
            
        }
        /**
         * Resolves the client id, then fetches the requested version only to learn its owning COG.
         * Attachment files are stored and fetched under the owner's COG id, so the private
         * overload receives that id instead of the caller's.
         */
        public void getAttachments(String incidentId,
                                      long version,
                                      org.drarimex.interopserver.beans.AttachmentDescriptor[] descriptors,boolean optimizeTransmission) throws java.rmi.RemoteException {
            long cogId = -1;
            long versionNumber = -1;
            long internalIncidentId;
    
            try {
                cogId = getOperator().getCOGID();
                internalIncidentId = ExternalIncidentIdManager.getIncidentId(cogId, incidentId, getProxy());
                if (internalIncidentId == -1) {
                    throw new java.lang.IllegalArgumentException("Incident with this id does not exist (id requested was "+incidentId+")");
                }
                TieIncident ownedIncident = getTieIncident(internalIncidentId, version,"retrieve");
                if (ownedIncident == null) {
                    throw new RemoteException("Unable to look up version " + version + " of incident " + internalIncidentId);
                }
                // Replaces the caller's COG with the owner's so the fetch and the local folder
                // path use the owner, e.g. a caller in COG 9 reading an incident owned by COG 7
                // gets files from folder 7.
                cogId = ownedIncident.getOwnerCog().getId();
                
            } catch (InvalidUserSessionException e) {
                throw new RemoteException("A error occurred with user's session: ",e);
            } catch (TransportException e) {
                throw new RemoteException("An error occurred while getting attachments: ",e);
            }
    
            // Runs outside the try block, so its own InvalidUserSessionException and
            // RemoteException handling applies rather than this method's catch clauses.
            this.getAttachments(internalIncidentId,cogId,version,descriptors,optimizeTransmission);
        }
        /**
         * Same toArray behaviour as the other getValid methods; the values come from the shared
         * IncidentValidationManager.
         */
        public String[] getValidSeverityNames() throws java.rmi.RemoteException {
            return (String[])IncidentValidationManager.getInstance().getValidSeverityNames().toArray(new String[]{""});
         }
        
        
    
        /**
         * Same toArray behaviour as the other getValid methods; the values come from the shared
         * IncidentValidationManager.
         */
        public String[] getValidStatusNames() throws java.rmi.RemoteException {
            return (String[])IncidentValidationManager.getInstance().getValidStatusNames().toArray(new String[]{""});
         }
        
        
    
        /**
         * Same toArray behaviour as the other getValid methods; the values come from the shared
         * IncidentValidationManager.
         */
        public String[] getValidTypeNames() throws java.rmi.RemoteException {
            return (String[])IncidentValidationManager.getInstance().getValidTypeNames().toArray(new String[]{""});
         }
        
        
    
        /**
         * Post the given incident to the user's COG, but notify all of the 
         * specified COGs of it
         * @param tincident
         * @param COGsToNotify
         * @param attachmentDescriptors
         * @return vendor unique id of the posted incident
         */
        public String postIncident(org.drarimex.interopserver.beans.TieIncident tincident, org.drarimex.interopserver.beans.SimpleCOG[] COGsToNotify, AttachmentDescriptor[] attachmentDescriptors) throws java.rmi.RemoteException {
            // Steps run in order: set or check the owning COG, default the date, validate the
            // incident and mail list, send "extpost" to the central server, record the returned
            // ids and mapping, then post attachments. A failure ends the post with an exception;
            // failures from the mail-list check onward, except a session failure while adding the
            // id mapping, also count as post errors.
            IncidentInfo incident = Translator.getInstance().convert(tincident);
    
            try {
                if (incident.getVersionNumber()!=0) {
                    //cannot do this; this is a new incident
                }
                // An owning COG id of 0 means none was given, so the caller's COG becomes the
                // owner; any other id must equal the caller's COG or the post is rejected and
                // counted as an error.
                if (incident.getOwningCogId()==0) {
                    incident.setOwningCogId(getOperator().getCOGID());
                }
                else if (incident.getOwningCogId() != getOperator().getCOGID()) {
                     trackPostError(getOperator());
                    throw new RemoteException("Cannot post an incident owned by another COG "+
                                          "(owner is "+incident.getOwningCogId()+")");
                }
    
                incident.setCogId(getOperator().getCOGID());
                
            } catch (InvalidUserSessionException e) {
                throw new RemoteException("An error occurred in the user's session: "+e);
            }
    
            // A missing date is set to the current time as a java.sql.Timestamp before validation
            // runs.
            if (incident.getDate() == null) {
                //fill in date
                incident.setDate(new java.sql.Timestamp(Calendar.getInstance().getTimeInMillis()));
            }
    
            IncidentValidationManager validationManager = IncidentValidationManager.getInstance();
            IncidentInfo incidentToPost = incident;
            CMISOperator operator = null;
            ThinRPCLayer proxy = null;
    
            try {
                proxy = getProxy();
                operator = getOperator();
                // This IllegalArgumentException is not caught by the clauses below, so it reaches
                // the client directly after the error is counted.
                if (COGsToNotify == null) {
                    trackPostError(operator);
                    throw new java.lang.IllegalArgumentException("Selected cogs were null");
                }
                // Checks the incident's own fields, then checks the notification list against
                // getCogs(); either failure arrives as DMISValidationException and is counted as a
                // post error.
                validationManager.validateIncident(incidentToPost);
                validationManager.validateMailList(COGsToNotify,getCogs());
            } catch (DMISValidationException dmis) {
                trackPostError(operator);
                throw new RemoteException(dmis.getMessage());
            } catch (InvalidUserSessionException e) {
                if (operator != null) {
                    trackPostError(operator);
                }
                throw new RemoteException("A error occurred with user's session: ",e);
            }
    
            // Sets the posting COG again from the operator fetched in this block, just before the
            // request is built.
            incidentToPost.setCogId(operator.getCOGID());
            TIERemoteOperationRequestMsg ROReq = new TIERemoteOperationRequestMsg();
            // The "extpost" request carries the IncidentInfo, fixed access flags, a fixed comment
            // and the operator id, and names "SERVER=CENTRAL" as its destination.
            ROReq.setContent("extpost");
    
            ROReq.setObjectProperty("IncidentInfo",incidentToPost);
            ROReq.setBooleanProperty("sensitiveAccess",false);
            ROReq.setBooleanProperty("releaseAuthority",true);
            ROReq.setStringProperty("comments","posted from Web Services Client");
    
            ROReq.setLongProperty("operatorId",operator.getOperatorID());
            Vector mailListIds = convertSimpleCogs(COGsToNotify);
            ROReq.setObjectProperty("cogIds",mailListIds);
            
            ROReq.setDestinationID("SERVER=CENTRAL");
            
            mailListIds = (Vector) ROReq.getObjectProperty("cogIds");
    
            CorrelatedReplyMsg replyMsg = null;
    
            try {
                // Waits for the central server's answer; a transport failure is counted as a post
                // error and reported without the cause attached.
                replyMsg = proxy.sendMessageAndWait(ROReq,  -2);
    
            } catch (TransportException e) {
                trackPostError(operator);
                throw new RemoteException("DMIS Transport problem occurred during post: "+e);
            }
    
            if (replyMsg == null) {
                  trackPostError(operator);
                  throw new RemoteException("Null response received during post: ");
            }
    
            TIEOperationResponseMsg commsg = null;
            if (replyMsg instanceof TIEOperationResponseMsg) {
                commsg = (TIEOperationResponseMsg) replyMsg;
            } else {
                trackPostError(operator);
                throw new RemoteException("Response not TIEOperationResponseMsg "+
                				  "it's a "+replyMsg.getClass());
            }
    
            // The reply's "extpost" flag reports whether the server stored the incident; false is
            // counted as an error and gives no reason to the client.
            if (!commsg.getBooleanProperty("extpost")) {
                trackPostError(operator);
                throw new RemoteException("Incident Posting Failed. Unfortunately reason is unknown; please verify your data and try your request again.");
            }
            
            // The server assigns the version, the internal id and the vendor id; they are copied
            // into incidentToPost because the id mapping and postAttach below read them from it.
            long newDMISIncidentNumber = commsg.getLongProperty("versionNumber");
            incidentToPost.setVersionNumber(newDMISIncidentNumber);
    
    
            long newDMISIncidentId = commsg.getLongProperty("incidentId");
            incidentToPost.setId(newDMISIncidentId);
    
            String vendorUniqueId = commsg.getStringProperty("vendorIncidentId");
            incidentToPost.setVendorUniqueId(vendorUniqueId);
            try {
                // Records the link between the new internal id and its vendor id for the posting
                // COG, so later calls can resolve the id the client gets back.
                ExternalIncidentIdManager.addMapping(
                    incidentToPost.getCogId(),
                    incidentToPost.getId(),
                    incidentToPost.getVendorUniqueId(),
                    getProxy()
                );
            } catch (InvalidUserSessionException e) {
                throw new RemoteException("Problem with user's session while posting: "+e);
            }
            String id = "";
            try {
                // By this point the incident is already stored on the server, so an attachment
                // failure is counted as an error but does not undo the post.
                id = postAttach(incidentToPost,attachmentDescriptors,proxy,operator, mailListIds);        
            } catch (RemoteException re) {
                trackPostError(operator);
                throw re;
            }
            
           trackPostSuccess(operator);
            return id;
        }
    
    
        /**
         * Writes the static total without locking; the per-operator tables are left as they are.
         */
        public void resetErrorPostCount() {
            errorPostCount = 0;
        }
    
        public void resetValidPostCount() {
            validPostCount = 0;
        }
        
    
    	/**
    	 *  Fill in the cog name of the passed incident info object.
    	 *
    	 *@param  ii  The incident info object.
    	 */
    	protected void fillInCogName(IncidentInfo ii) {
    		//check to see if cog name is blank or null
    		if (ii.getCogName() == null || ii.getCogName().length() == 0) {
    			// Runs only when the name is null or empty. The name is read from the COG name
    			// mapping by Long id, and a RemoteException from that lookup is printed and leaves
    			// the name unchanged.
    			long cogId = ii.getCogId();
    			try {
    				ii.setCogName((String) getCogNameMapping().get(new Long(cogId)));
    			} catch (java.rmi.RemoteException e) {
    			    e.printStackTrace();
    				//lookup failed
    			}
    		}
    	}
    
        /**
         * Fetches the named attachment files into a local folder, then adds each file found there
         * as an attachment part of the current SOAP response. Only the descriptors' file names are
         * used.
         */
        private void getAttachments(long incidentId, long cogId, long version,org.drarimex.interopserver.beans.AttachmentDescriptor[] _descriptors,boolean optimizeTransmission) throws java.rmi.RemoteException {
            AttachmentObject attachment = null;
            
            String[] descriptors = new String[_descriptors.length];
            for (int y = 0; y < _descriptors.length; y++) {
                descriptors[y] = _descriptors[y].getFileName();
            }
    
            try {
                // Describes which incident version and COG the files belong to; AttachManager uses
                // it when fetching the named files through the session proxy and operator.
                attachment = new AttachmentObject(1,incidentId,version,cogId);
                AttachManager attMgr = new AttachManager("homedir");
                attMgr.ftpGetAttachments(getProxy(), getOperator(), descriptors, attachment);
                
            } catch (InvalidUserSessionException e) {
                throw new RemoteException("A error occurred with user's session: ",e);
            }
    
            //copy files to MessageContext
            File file = null;
            // The local attachments root is the folder holding the local configuration file plus
            // "attachments".
            File prop = new File(ConfigurationManager.getConfigPath(ConfigurationManager.CONFIG_LOCAL).getFile());
    
            
            String rootFileDir = prop.getParent() + File.separator + "attachments";
            System.out.println("Local rootFileDir = "+rootFileDir);
            
            if (optimizeTransmission) {
                //optimize it for Java client (send type 3 = DIME)
                MessageContext.getCurrentContext().getResponseMessage().getAttachmentsImpl().setSendType(3); 
            }
            
            System.out.println ("File folder = " + 
                rootFileDir + File.separator +
                cogId + File.separator +
                incidentId + File.separator +
                version + File.separator);

            // Example: configuration in /opt/app/conf, COG 7, incident 42, version 3 gives
            // /opt/app/conf/attachments/7/42/3/; mkdirs creates any missing levels and does
            // nothing when they already exist.
            file = new File(rootFileDir + File.separator +
                cogId + File.separator +
                incidentId + File.separator +
                version + File.separator);         
            file.mkdirs();
    
            for (int i = 0; i < descriptors.length; i++) { 
                File attachmentFile;
                
                // Keeps only the part after the last '/' or '\', so "C:\docs\map.png" and
                // "docs/map.png" both become map.png in the version folder.
                int separatorIndex = lastSeparatorIndex(descriptors[i]);
                if (separatorIndex >= 0)
                {
                    attachmentFile = new File(file,descriptors[i].substring(separatorIndex+1));
                    System.out.println("1.  NEW FILE = "+descriptors[i].substring(separatorIndex+1));
                }
                else 
                {
                    attachmentFile = new File(file, descriptors[i]);
                    System.out.println("2.  NEW FILE = "+file + " / " + descriptors[i]);
                }

                // A name that still resolves outside the version folder, such as "..", fails the
                // whole request before any file is read.
                if (!isInsideFolder(file, attachmentFile)) {
                    throw new java.rmi.RemoteException("Invalid attachment file name: " + descriptors[i]);
                }

    
                System.out.println("File (should be there) = "+attachmentFile.getAbsolutePath());
    
                // A single missing file fails the whole request. When several names are given, a
                // missing one is logged and left out.
                if(!attachmentFile.exists())
                {
                    if(descriptors.length==1) throw new java.rmi.RemoteException("Error retrieving attachment from server. Please " +
                                    "inform DMI-Services. Internal IncidentID = "+incidentId+", COGID="+cogId+"" +
                                    " version="+version+" filename=" + descriptors[i]);
                    else {
                        log.severe("**** Failure getting attachment from server! IncidentID = "+incidentId+", COGID="+cogId+"" +
                                        " version="+version+" filename=" + descriptors[i]);
                        continue;
                    }
                }
                
                // Files are added in descriptor order, so response attachment parts follow the
                // requested names minus any that were skipped.
                DataHandler data = new DataHandler(new FileDataSource(attachmentFile));
                javax.xml.soap.AttachmentPart part = MessageContext.getCurrentContext().getResponseMessage().createAttachmentPart(data);
                MessageContext.getCurrentContext().getResponseMessage().addAttachmentPart(part);
            }
        }
    
    
        /**
         * Asks the attachment service for the attachment list of one incident version in the
         * caller's COG and converts each AttachmentObject into an AttachmentDescriptor. Returns
         * null when the reply carries no list.
         */
        private AttachmentDescriptor[] getIncidentAttachmentList(long internalIncidentId,long version) throws InvalidUserSessionException, TransportException {
                org.drarimex.interopserver.beans.AttachmentDescriptor[] retArray = null;
                Vector attachmentList = null;
                GetSoapAttachmentListMsg ASReq = null;
                ResponseGetAttachmentListMsg replyMsg1 = null;
    
                long cogId = getOperator().getCOGID();
    
                ASReq = new GetSoapAttachmentListMsg();
                ASReq.setIncidentId(internalIncidentId);
                ASReq.setCurrentVersion(version);
                ASReq.setCogId(cogId);
    
                // The ids are set both through the typed setters and as message properties, so the
                // request carries them in both forms.
                ASReq.setLongProperty("incidentId", internalIncidentId);
                ASReq.setLongProperty("verNum",version);
                ASReq.setLongProperty("cogId", cogId);
                
                ASReq.setCurrentVersion(version);
                ASReq.setBooleanProperty("objectified",true);
                ASReq.setCogId(cogId);
                CorrelatedReplyMsg replyMsg = getProxy().sendMessageAndWait(ASReq, -2);
                // Any reply of another type, including a null reply, leaves replyMsg1 null and is
                // reported as a timeout TransportException.
                if (replyMsg instanceof ResponseGetAttachmentListMsg) {
                    replyMsg1 = (ResponseGetAttachmentListMsg)replyMsg;
                }
                if( replyMsg1 == null )  {
                    System.err.println( "No response received from server within specified timeout. NO ATTACHMENTS FOR YOU.");
                    throw new TransportException("No response received from server within specified timeout. NO ATTACHMENTS FOR YOU.");
                }
    
                if (replyMsg1.getAttachmentList() != null) {
                    System.out.println("AttachmentList IS NOT NULL!!!");
                    attachmentList = replyMsg1.getAttachmentList();
                    retArray = new org.drarimex.interopserver.beans.AttachmentDescriptor[attachmentList.size()];
                }
    
                if (attachmentList != null)  {
                    System.out.println("Retrieved "+attachmentList.size()+" attachments!");
                    int i=0;
                    for (Iterator iter = attachmentList.iterator(); iter.hasNext(); ) {
                        Object obj1 = iter.next();
                        // Entries that are not AttachmentObject are logged and skipped, so their
                        // slots stay null at the end of the array because i advances only on
                        // conversions.
                        if (obj1 instanceof AttachmentObject) {
                            AttachmentObject obj = (AttachmentObject)obj1;
                            retArray[i]= Translator.getInstance().convert(obj);
                            i++;
                        }
                        else
                        {
                            log.severe("Received an object of type "+obj1.getClass().getName()+" from getAttachmentList() in "+getClass().getName()+"!");
                        }
                    }
                }
    
                // A two-entry list whose first slot stayed null had neither entry converted, so an
                // empty array is returned in place of two nulls.
                if (retArray!=null && attachmentList.size()==2 && retArray[0]==null)
                {
                    retArray = new org.drarimex.interopserver.beans.AttachmentDescriptor[0];
                }
                System.out.println("Got Attachments!");
                return retArray;
        }
        
        /**
         * Asks the server for an incident's newest version number, with the second argument sent
         * as the "cogId" property. It returns null when the reply is not a TIE response or carries
         * no "version", and callers turn that null into a RemoteException.
         */
        private Long getLatestVersion(long internalIncidentId, long cogNameID) throws IllegalArgumentException, TransportException, InvalidUserSessionException {
            TIERemoteOperationRequestMsg ROReq = new TIERemoteOperationRequestMsg();
            CorrelatedReplyMsg replyMsg = null;
    
            ROReq.setContent("get latest version");
    
            System.out.println("Looking up latest verson of incident "+internalIncidentId+"...");
            ROReq.setLongProperty("incidentId",internalIncidentId);
            ROReq.setLongProperty("cogId",cogNameID);
            Long version = null;
            replyMsg = getProxy().sendMessageAndWait(ROReq, -2);
                                        
            if( replyMsg == null )  {
                System.err.println( "No response received from server within specified timeout. .");
                throw new TransportException("No response received from server within specified timeout. .");
            }
            
            // The "version" property is read as a Long, so the server must send a boxed long.
            if (replyMsg instanceof TIEOperationResponseMsg && replyMsg.getObjectProperty("version")!=null) {
                version = (Long) replyMsg.getObjectProperty("version");
                if (version != null) {
                    return version;
                } else {
                    throw new java.lang.IllegalArgumentException("This incident does not exist");
                }
            }
            return version;
        }
    
    
    
        /**
         * Requests one incident version with the given action for the caller's COG and converts it
         * into a TieIncident carrying its vendor id. A reply of another type, or one without an
         * IncidentInfo, yields null.
         */
        private TieIncident getTieIncident(long internalIncidentId,long version, String action) throws InvalidUserSessionException, TransportException, java.lang.IllegalArgumentException, RemoteException {
            TIERemoteOperationRequestMsg ROReq = new TIERemoteOperationRequestMsg();
            CorrelatedReplyMsg replyMsg = null;
            TieIncident result = null;
            long cogId;
    
            cogId = getOperator().getCOGID();
    
            ROReq.setContent(action);
            System.out.println("Sending Tie request...");
            ROReq.setLongProperty("incidentId",internalIncidentId);
            ROReq.setLongProperty("cogId",cogId);
            ROReq.setLongProperty("versionNumber",version);
            // Sets archived to false on every request sent from here.
            ROReq.setBooleanProperty("archived",false);
    
            replyMsg = getProxy().sendMessageAndWait(ROReq, -2);
                                        
            if( replyMsg == null )  {
                System.err.println( "No response received from server within specified timeout. NO TIE FOR YOU.");
                throw new TransportException("No response received from server within specified timeout. The system may be under heavy load, or there may be a system error. Please contact DMI-Services.");
            }
            
            if (replyMsg instanceof TIEOperationResponseMsg && replyMsg.getObjectProperty("IncidentInfo")!=null) {
                IncidentInfo incidentInfo = (IncidentInfo) replyMsg.getObjectProperty("IncidentInfo");
                // An IncidentInfo with id 0 is the server's answer for a version that does not
                // exist, and it becomes an IllegalArgumentException for the caller.
                if (incidentInfo.getId() != 0) {
                    String vendorID = ExternalIncidentIdManager.getExternalId(cogId, incidentInfo.getId(),getProxy());
                    if (vendorID == null || vendorID.trim().length() == 0) {
                        // Incidents with no stored mapping get a generated id from the internal
                        // id, e.g. internal id 42 gives "DMIS-42".
                        vendorID = "DMIS-"+incidentInfo.getId();
                    }
    
    
    				fillInCogName(incidentInfo);
                    result = Translator.getInstance().convert(incidentInfo);
                    result.setVendorUniqueId(vendorID);
                } else {
                    // If id of 0, this means that app server said "Sorry, no such incident exists"
                    throw new java.lang.IllegalArgumentException("Incident with this version does not exist");
                }
            }
            return result;
        }
    
        /**
         * Requests every posted version of one incident and converts each into a TieIncident with
         * its vendor id. A TransportExceptionMsg reply becomes a TransportException, and any other
         * reply type yields an empty list.
         */
        private java.util.ArrayList getTieIncidentHistory(long incidentNumber, String action) throws InvalidUserSessionException, TransportException, java.lang.IllegalArgumentException, RemoteException {
            java.util.ArrayList cmisIncidentHistory = new java.util.ArrayList();
            CorrelatedReplyMsg replyMsg = null;
    
            long cogId;
    
            cogId = getOperator().getCOGID();
            TIEOperationRequestMsg reqMsg = new TIEOperationRequestMsg();
    
            reqMsg.setContent(action);
             System.out.println("Sending Tie request...");
            reqMsg.setLongProperty("cogId",cogId);
            // postedOnly asks the server for versions that were posted; the filtering is done by
            // the server.
            reqMsg.setBooleanProperty("postedOnly",true);
            reqMsg.setLongProperty("incidentId",incidentNumber);
    
            replyMsg = getProxy().sendMessageAndWait(reqMsg, -2);
                                        
            if( replyMsg == null )  {
                System.err.println( "No response received from server within specified timeout.");
                throw new TransportException("No response received from server within specified timeout. The system may be under heavy load, or there may be a system error. Please contact DMI-Services.");
            }
            
            if (replyMsg instanceof TIEOperationResponseMsg) {
                ArrayList retrievedIncidents = null;
                
                // An "errormsg" property is always logged, but it fails the call only when the
                // returned list is empty.
                if (replyMsg.propertyExists("errormsg")) {
                    log.severe("Server error getting IncidentHistory(): "+replyMsg.getStringProperty("errormsg"));
                }
                
                if (replyMsg.getObjectProperty("IncidentList")!=null) {
                        retrievedIncidents = (ArrayList)replyMsg.getObjectProperty("IncidentList");
                    } else {
                        throw new TransportException("No history list received from the server. There could be a server error, or the system could be under heavy load.");
                    }
                
                    // A non-empty list that comes with an error message is still returned; only an
                    // empty list plus an error fails.
                    if (retrievedIncidents.size()==0 && replyMsg.propertyExists("errormsg")) {
                        throw new TransportException("There was a server error retrieving the incident history.");
                    }
                
    
                    if (retrievedIncidents != null)
                    {
                        System.out.println("Retrieved "+retrievedIncidents.size()+" elements!");
    
    
                        Iterator iter = retrievedIncidents.iterator();
    
                        while (iter.hasNext()) {
                            IncidentInfo incidentElement = (IncidentInfo)iter.next();
    						fillInCogName(incidentElement);
                            TieIncident incident = Translator.getInstance().convert(incidentElement);
    
                            String vendorID = ExternalIncidentIdManager.getExternalId(cogId, incidentElement.getId(),getProxy());
                            if (vendorID == null || vendorID.trim().length() == 0) {
                                vendorID = "DMIS-"+incidentElement.getId();
                            }
                            incident.setVendorUniqueId(vendorID);
    
                            cmisIncidentHistory.add(incident);
                        }
                    }
                    System.out.println("Got it!");
                    return cmisIncidentHistory;
            } else if (replyMsg instanceof TransportExceptionMsg) {
                log.severe(((TransportExceptionMsg)replyMsg).getStackTrace());
                throw new TransportException("Server error: "+((TransportExceptionMsg)replyMsg).getException());
            }
    
            return cmisIncidentHistory;
        }
    
        /**
         * Requests every posted incident visible to the caller's COG with the given action and
         * converts each into a TieIncident. A missing list, or a reply that is not a TIE response,
         * gives an empty Vector.
         */
        private Vector getTieIncidents(String action) throws InvalidUserSessionException, TransportException, java.lang.IllegalArgumentException, RemoteException {
            Vector cmisIncidents = new Vector();
            CorrelatedReplyMsg replyMsg = null;
    
            long cogId;
    
            cogId = getOperator().getCOGID();
            TIEOperationRequestMsg reqMsg = new TIEOperationRequestMsg();
    
            reqMsg.setContent(action);
             System.out.println("Sending Tie request...");
            reqMsg.setLongProperty("cogId",cogId);
            reqMsg.setBooleanProperty("postedOnly",true);
            // retrieveAllRecords is true for both actions getAllIncidents sends; the action string
            // is the only difference between them.
            reqMsg.setBooleanProperty("retrieveAllRecords",true);
    
   
            replyMsg = getProxy().sendMessageAndWait(reqMsg, -2);
                                        
            if( replyMsg == null )  {
                System.err.println( "No response received from server within specified timeout. NO TIE FOR YOU.");
                throw new TransportException("No response received from server within specified timeout. The system may be under heavy load, or there may be a system error. Please contact DMI-Services.");
            }
    
    
            if (replyMsg instanceof TIEOperationResponseMsg) {
                ArrayList retrievedIncidents = null;
    
                if (replyMsg.getObjectProperty("IncidentList")!=null) {
                     retrievedIncidents = (ArrayList)replyMsg.getObjectProperty("IncidentList");
                    }
    
                if (retrievedIncidents != null) {
                    System.out.println("Retrieved "+retrievedIncidents.size()+" elements!");
    
                    Iterator iter = retrievedIncidents.iterator();
                    // Lookups use indexOf, which compares with equals, so incidents whose owner
                    // COGs are equal end up sharing the first SimpleCOG instance seen for that
                    // owner.
                    Vector cogTracker = new Vector();
    
                    while (iter.hasNext()) {
                        IncidentInfo incidentElement = (IncidentInfo)iter.next();
    					fillInCogName(incidentElement);
                        TieIncident incident = Translator.getInstance().convert(incidentElement);
                        int cogIndex = -1;
    
                        //if the cog is already in the cog tracker, just take the one instance
                        //we have a memory of and use that one to fill in the cog of the incident
                        //that we are currently converting
                        if ((cogIndex = cogTracker.indexOf(incident.getOwnerCog()))!=-1) {
                            incident.setOwnerCog((SimpleCOG)cogTracker.get(cogIndex));
                        }
                        //otherwise, add the cog to the tracker
                        else
                        {
                            cogTracker.add(incident.getOwnerCog());
                        }
    
                        // Each incident's vendor id is looked up under the caller's COG, with the
                        // same "DMIS-" fallback used for single incidents.
                        String vendorID = ExternalIncidentIdManager.getExternalId(cogId, incidentElement.getId(),getProxy());
                        if (vendorID == null || vendorID.trim().length() == 0) {
                            vendorID = "DMIS-"+incidentElement.getId();
                        }
                        incident.setVendorUniqueId(vendorID);
                        cmisIncidents.add(incident);
                    }
                }
                System.out.println("Got it!");
                return cmisIncidents;
            }
    
            return cmisIncidents;
        }
    
        /**
         * Renders a count table as "key=value;" pairs, e.g. "7/ops1=3;9/desk=1;". Keys must be
         * Strings and values Integers, as track stores them, and pairs appear in the table's
         * iteration order, which is not sorted.
         */
        private String dumpMap(Map errorPostCountByOperator2) {
            StringBuffer buf = new StringBuffer();
            Set keys = errorPostCountByOperator2.keySet();
            for (Iterator iter = keys.iterator(); iter.hasNext();) {
                String key = (String)iter.next();
                String value = ((Integer)errorPostCountByOperator2.get(key)).toString();
                buf.append(key);
                buf.append("=");
                buf.append(value);
                buf.append(";");
            }
            return buf.toString();
        }
        
        
        /**
         * Returns the last index of '/', '\' or the platform separator, or -1 when there is none,
         * e.g. "a/b\c.txt" gives 3.
         */
        private static int lastSeparatorIndex(String name) {
            int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
            return Math.max(index, name.lastIndexOf(File.separator));
        }

        /**
         * Compares canonical paths, so "..", "." and symbolic links are resolved before the
         * containment test. A path that cannot be made canonical counts as outside.
         */
        private static boolean isInsideFolder(File folder, File candidate) {
            try {
                String base = folder.getCanonicalPath();
                // The trailing separator stops a sibling folder with a longer name passing, e.g.
                // base /x/3 must not accept /x/30/file.
                if (!base.endsWith(File.separator)) {
                    base = base + File.separator;
                }
                return candidate.getCanonicalPath().startsWith(base);
            } catch (java.io.IOException e) {
                return false;
            }
        }

        /**
         * Returns the first element, in the collection's iteration order, that the text starts
         * with, or null when none does; with keys that are prefixes of one another, the one listed
         * first wins.
         */
        private Object findFirstValue(String data,java.util.Collection browselist) {
            Iterator col = browselist.iterator();
            Object comp = null;
            while (col.hasNext()) {
                comp = col.next();
                if (data.startsWith(comp.toString()))
                {
                    return comp;
                }
            }
            return null;
        }
        
        
        /**
         * Builds the full attachment set for the newly posted version: files carried over from the
         * previous version, plus files sent as SOAP attachments in this request. Posts the set
         * with the mail list and returns the incident's vendor id. Runs after the incident itself
         * is stored, so an exception here leaves the incident posted.
         */
        private String postAttach(IncidentInfo incident, AttachmentDescriptor[] attachmentDescriptors, ThinRPCLayer proxy, CMISOperator operator, Vector mailListIds) throws RemoteException {
            File attachDirectory = new File(ConfigurationManager.getConfigPath(ConfigurationManager.CONFIG_LOCAL).getFile());
            String path = attachDirectory.getParent() + File.separator + "attachments" + File.separator;
            AttachManager attMgr = new AttachManager(path);
            Vector attObjectList = new Vector();
            Iterator iter = null;
    
            //check for exclusions from old
            AttachmentDescriptor[] oldAttachments = null;
            // Only a version above 0 has a previous version to copy from, and the previous one is
            // taken as versionNumber - 1.
            if (incident.getVersionNumber() > 0) {
                try {
                    oldAttachments = getIncidentAttachmentList(incident.getId(), incident.getVersionNumber()-1);
                    log.fine("There are "+(oldAttachments == null ? 0 : oldAttachments.length)+" previous attachments to this incident.");
    
                } catch (Exception e) {
                    log.severe("Could not retrieve list of attachments from previous version ");
                    throw new RemoteException("Error: Could not retrieve list of attachments from previous version. This is not " +
                        "fatal; unless there are more errors above, your incident has still been posted. However, if this incident had " +
                        "a previous version with attachments, those attachments have not been copied over to this version. Please " +
                        "report this error.", e);
                }
    
                if (oldAttachments != null) {
                    for (int z = 0; z < oldAttachments.length; z++) {
                        //copy only if the old file is not in the attachmentDescriptors
                        boolean needsCopy = true;
    
                        // Any new descriptor with the same file name blocks the copy, including
                        // one flagged for deletion. Example: previous a.txt and b.txt, new
                        // descriptors b.txt with the delete flag set: only a.txt is carried over
                        // and b.txt is dropped.
                        if (attachmentDescriptors != null) {
                            for (int q = 0; q < attachmentDescriptors.length; q++) {
                                if (oldAttachments[z].getFileName().equals(attachmentDescriptors[q].getFileName())) {
                                    needsCopy = false;
                                    break;
                                }
                            }
                        }
                        if (needsCopy) {
                        log.fine("Adding attachment "+oldAttachments[z].getFileName()+" to the list of files to be copied from previous version...");
                            java.sql.Date timestamp = new java.sql.Date(oldAttachments[z].getModifiedDate().getTime().getTime());
                            // The copied file is tied to the new version number under the
                            // operator's COG, keeping the old name, date and size.
                            AttachmentObject attObject = new AttachmentObject(1, incident.getId(), incident.getVersionNumber(), operator.getCOGID());
                            attObject.setFileName(oldAttachments[z].getFileName());
                            attObject.setFileDate(timestamp);
                            attObject.setSize(oldAttachments[z].getSize());
    
                            try {
                                attMgr.getAttachmentFromPreviousVersion(attObject, getProxy(), getOperator());
                            } catch (Exception e) {
                                log.severe("ERROR! Cannot copy file from previous version.");
                                throw new RemoteException("There was an error copying the attachment "+attObject.getFileName()+" from the previous version. " +
                                    "Please upload the file again.", e);
                            }
                            attObjectList.add(attObject);
                        }
                    }
                }
            }
    
            int numAttachments = 0;
    
            // iter stays null when the message has no attachments; it is used below only when a
            // non-deleted descriptor exists, which the count check allows only when attachments
            // are present.
            if (MessageContext.getCurrentContext().getMessage().countAttachments() > 0) {
                iter = MessageContext.getCurrentContext().getMessage().getAttachments();
            }
    
            numAttachments = MessageContext.getCurrentContext().getMessage().countAttachments();
            System.out.println("attachments in SOAP message = "+numAttachments);
    
            //add in attachments posted by user
            if (attachmentDescriptors != null) {
               // Descriptors flagged for deletion carry no file, so only the others must match the
               // number of SOAP attachments, e.g. three descriptors with one delete flag need
               // exactly two attachments.
               int numActualAttachments= 0;
                for (int e = 0; e < attachmentDescriptors.length; e++) {
                    if ( !attachmentDescriptors[e].isDeleteFlag() ) {
                        numActualAttachments++;
                    }
                }
               
                if (numAttachments != (numActualAttachments)) {
                    throw new RemoteException("Number of attachments ("+numAttachments+") does "+
                                            "not match attachment descriptors ("+attachmentDescriptors.length
                                            +") passed");
                }
                
                // Pairs descriptors with message attachments by position: the n-th descriptor
                // without a delete flag gets the n-th attachment part.
                for (int i = 0; i < attachmentDescriptors.length; i++) { //add new files
                    if (! attachmentDescriptors[i].isDeleteFlag() ) {
                        if (iter.hasNext()) {
                            attObjectList.add(addAttachment(attachmentDescriptors[i], incident.getId(), incident.getVersionNumber(), incident.getCogId(), attMgr, iter.next()));
                        }
                    }
    
                }
            }
            else {
                System.out.println("null attachment descriptor array from client");
                // A request with attachments but no descriptors is rejected because the files
                // could not be named.
                if (numAttachments != 0) {
                    throw new RemoteException("Number of attachments "+numAttachments+", does not agree with "+
                                              "a null attachment descriptor array from client.");
                }
            }
            //end: add in posted attachments
    
            //string to return
            String id = incident.getVendorUniqueId();
    
            if (!attObjectList.isEmpty()) {
                try {
                    attMgr.postAttachments(proxy,operator, mailListIds, attObjectList);
                } catch (AttachmentFTPException ae) {
                    throw new RemoteException("Exception occurred with upload of new attachment: "+ae);
                }
            } else {
                // Nothing to post, so only the local IncidentInfo is marked as having no
                // attachments; the request sent to the server earlier is not changed.
                incident.setHasAttachments(false);
            }
            return id;
        }
    
        /**
         * Increments the count stored under "cogId/loginId", starting at 1 for a key not yet
         * present, e.g. a second failure for COG 7 login ops1 stores "7/ops1" -> 2.
         */
        private void track(CMISOperator operator, Map map) {
            String key = String.valueOf(operator.getCOGID())+"/"+operator.getLoginID();
            Integer value = (Integer)map.get(key);
            if (value == null) {
                value = new Integer(1);
            }
            else
            {
                value = new Integer(value.intValue()+1);
            }
            map.put(key,value);
        }
    
        /**
         * Total and per-operator table are updated under one class lock, so both reflect the same
         * set of failures.
         */
        private void trackPostError(CMISOperator operator) {
            synchronized (TieSoapBindingImpl.class) {
                errorPostCount++;
                track(operator,errorPostCountByOperator);
            }
        }
    
        /**
         * Called only after postAttach returns, so a post counts as valid only once its
         * attachments have been handled as well.
         */
        private void trackPostSuccess(CMISOperator operator) {
            synchronized (TieSoapBindingImpl.class) {
                validPostCount++;
                track(operator,validPostCountByOperator);
            }
        }
    /**
     * Turns a missing class into a NoClassDefFoundError that keeps the ClassNotFoundException as
     * its cause, so callers need not declare a checked exception.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }
}
