/*
 * Serves incident requests for a node that acts either as a local server or as the central server,
 * and replies through a helper shared by all instances. isMessageRelevant decides which message
 * types reach onMessageReceived, using the helper's central or local role. onMessageReceived
 * creates the data server on the first message, then dispatches on message class and content
 * string. Each content string drives calls on that data server and a response built from the
 * request. A local node usually forwards a clone of the request to "SERVER=CENTRAL" when
 * connected, and answers from its own store when not. start must run before any message, since it
 * installs the static helper and the logger that most branches use.
 */
package org.drarimex.common.service.tie;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.Utilities;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.CMISServiceHelper;
import org.drarimex.common.service.tie.msg.IncidentListBeginRetrievalMsg;
import org.drarimex.common.service.tie.msg.IncidentListEndRetrievalMsg;
import org.drarimex.common.service.tie.msg.IncidentListRetrievedRowMsg;
import org.drarimex.common.service.tie.msg.TIEOperationRequestMsg;
import org.drarimex.common.service.tie.msg.TIEOperationResponseMsg;
import org.drarimex.common.service.tie.msg.TIERemoteOperationRequestMsg;
import org.drarimex.common.service.tie.msg.TIESubsetOperationRequestMsg;
import org.drarimex.common.service.tie.msg.TIEUpdateRequestMsg;
import org.drarimex.common.tie.Address;
import org.drarimex.common.tie.DesignatedShelterPropertyObject;
import org.drarimex.common.tie.IncidentCasualty;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.InfrastructureInfo;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.common.tie.TIEMedicalInfoObject;
import org.drarimex.common.tie.TIEMedicalInfoPropertyObject;
import org.drarimex.common.tie.TIESimpleCOG;
import org.drarimex.common.tie.TIEWeatherProperty;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.TransportMsg;

/**
 *  TIE SERVICE
 */
public class TIEServer implements CMISService {

  /**
   *  The CMISServiceHelper for this service.
   */
  private static CMISServiceHelper rsh = null;

  /**
   * Static, so one vector is shared by every instance of this class.
   */
  private static Vector vCogIds;

  /**
   * Created on the first call to onMessageReceived and kept for the life of the instance. The
   * first message's destination ID fixes the constructor flag: false when it is "SERVER=CENTRAL",
   * true for anything else.
   */
  TIEDataServer moTDS = null;

  /**
   * Utility field used by TIE service.
   */
  private CMISOperator cmisOperator = null;


  /**
   *  The incident handled by the last update request.
   */
  private IncidentInfo incident;

  /**
   *  The logger passed in when the service is started.
   */
  private Logger logger = null;


  /**
   * Only constructs an instance and never calls start, so the static helper and the logger stay
   * null for that object.
   */
  public static void main(String[] args) {
    TIEServer lo = new TIEServer();
  }


  /**
   *  Determines if a specific transport message is relevant to the Service.
   *  Used by the CMISServiceHelper to determine if a message should be
   *  processed locally or routed to another CMIS Service.
   *
   * @param  oTMsg  The TransportMsg to test.
   * @return        True if the Service can process the message, false
   *                otherwise.
   */
  public boolean isMessageRelevant(TransportMsg oTMsg) {
    // The remote-request test comes before the general operation-request test, so its central-only
    // rule applies first. A remote request arriving at a non-central node, or arriving before
    // start has set the helper, is declined.
    if(oTMsg instanceof TIERemoteOperationRequestMsg) {
      if((rsh != null) && rsh.isCentralServer()) {
        return true;
      }
      else {
        return false;
      }
    }
    else if(oTMsg instanceof TIEOperationRequestMsg) {
      // Plain operation requests are accepted in either role, because the handler decides for
      // itself whether to answer locally or forward to the central server.
      return true;
    }
    else if(oTMsg instanceof TIEUpdateRequestMsg) {
      return true;
    }
    else if(oTMsg instanceof TIEOperationResponseMsg) {
      // Responses are taken only on a local server, which is where onMessageReceived syncs a
      // retrieved incident from the central server into its local store.
      if((rsh != null) && rsh.isLocalServer()) {
        return true;
      }
      else {
        return false;
      }
    }
    // Every other message type is declined here and left for other services.
    return false;
  }


  /**
   * Returns the constant 1, whatever the state of the helper or the data server.
   */
  public int getStatus() {
    return 1;
  }


  /**
   *  Called when a message is received from the CMISServiceHelper for
   * processing.
   *
   * @param  oTMsg  The TransportMsg.
   * @return        Whether or not the message was processed.
   */
  public boolean onMessageReceived(TransportMsg oTMsg) throws Exception {
    // -1 means no store call has yet produced a result. The save path later treats any value above
    // -1 as an answered save. lULongValue only holds the result of the latest delete call and is
    // overwritten by each one.
    long lLongValue = -1;
    long lULongValue = 0;
    if(moTDS == null) {
      // The data-server mode is chosen once, from the first message only. Later messages addressed
      // elsewhere reuse the same data server.
      if(oTMsg.getDestinationID().equals("SERVER=CENTRAL")) {
        moTDS = new TIEDataServer(false);
      }
      else {
        moTDS = new TIEDataServer(true);
      }
    }

    // Subset requests are handled before the general operation-request test and return at once.
    // Only a class name ending in "tiejournalpanel" (matched case-insensitively) gets a reply,
    // which holds the journal entries for the given incident, cog and version. Any other class is
    // reported as processed but gets no reply.
    if(oTMsg instanceof TIESubsetOperationRequestMsg) {
      if(oTMsg.getStringProperty("class").toLowerCase().endsWith("tiejournalpanel")) {
        long lIncidentID = oTMsg.getLongProperty("incidentId");
        long lCOGID = oTMsg.getLongProperty("cogId");
        long lVersion = oTMsg.getLongProperty("versionNum");
        Vector journalEntries = moTDS.getIncidentJournalEntries(lIncidentID, lCOGID, lVersion);
        TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
        ltIEORM.setStringProperty("class", oTMsg.getStringProperty("class"));
        ltIEORM.setObjectProperty("data", journalEntries);
        rsh.sendMessage(ltIEORM);
      }
      return true;
    }

    // The content string is compared in a long chain of independent if-blocks, not else-ifs. Each
    // block tests its own content value, and control falls through to the final return true.
    if(oTMsg instanceof TIEOperationRequestMsg) {
      boolean lInsert = false;
      boolean lUpdate = false;
      // test to see if it's a node-node save message (nm)
      IncidentInfo lIncidentInfo = (IncidentInfo) oTMsg.getObjectProperty("IncidentInfo");
      // A save needs both an IncidentInfo property and the content "save", compared
      // case-insensitively. Without the incident the whole save block is skipped.
      if((lIncidentInfo != null) && (oTMsg.getContent().toString().equalsIgnoreCase("save"))) {
        boolean objectSaved = false;
        IncidentInfo deletedIncidentInfo = null;
        Hashtable lPanelMap = null;
        // A NullPointerException while reading the panel-status property falls back to an empty
        // table, so the update call below still receives a map in that case.
        try {
          lPanelMap = (Hashtable) oTMsg.getObjectProperty("panelStatus");
        }
        catch(NullPointerException e) {
          lPanelMap = new Hashtable();
        }
        if((rsh != null) && rsh.isCentralServer()) {
          // checkForIncident above zero means this id, version and cog already exist in the store,
          // so the incident is updated. Otherwise it is inserted. For example, a first save of a
          // new incident returns 0 and takes the insert branch.
          if(moTDS.checkForIncident(lIncidentInfo.getId(), lIncidentInfo.getVersionNumber(), lIncidentInfo.getCogId()) > 0) {
            logger.finer("UPDATING INCIDENT AT REMOTE DATABASE!");
            lLongValue = moTDS.updateIncident(lIncidentInfo, lPanelMap);
            // Only a positive store result counts as saved. The raw value is still kept in
            // lLongValue for the reply decision below.
            if(lLongValue > 0) {
              objectSaved = true;
            }
            lUpdate = true;
            lInsert = false;
            // get the deleted stuff and delete it if necessary
            try {
              // After an update, the removed parts of the incident are deleted first. Then the
              // deleted property objects are sorted by runtime type into medical (m), weather (w)
              // and shelter (s) buckets, and each non-empty bucket is deleted.
              deletedIncidentInfo = (IncidentInfo) oTMsg.getObjectProperty("deletedIncidentInfo");
              lULongValue = moTDS.deleteIncidentData(deletedIncidentInfo);
              Vector deletedProperties = (Vector) oTMsg.getObjectProperty("deletedProperties");
              Vector m = new Vector();
              Vector w = new Vector();
              Vector s = new Vector();
              // A missing deletedProperties vector throws inside the loop and jumps to the catch.
              // deleteIncidentData has already run by then, so incident-level deletions stick
              // while no property deletions happen.
              for(int i = 0; i < deletedProperties.size(); i++) {
                if(deletedProperties.get(i) instanceof TIEMedicalInfoPropertyObject) {
                  m.add((TIEMedicalInfoPropertyObject) deletedProperties.get(i));
                }
                if(deletedProperties.get(i) instanceof TIEWeatherProperty) {
                  w.add((TIEWeatherProperty) deletedProperties.get(i));
                }
                if(deletedProperties.get(i) instanceof DesignatedShelterPropertyObject) {
                  s.add((DesignatedShelterPropertyObject) deletedProperties.get(i));
                }
              }
              if(m.size() > 0) {
                // The medical delete receives the whole deletedProperties vector, while the
                // shelter and weather deletes receive only their own bucket.
                lULongValue = moTDS.deleteMedicalFacilityProperties(deletedProperties, lIncidentInfo.getCogId());
              }
              if(s.size() > 0) {
                lULongValue = moTDS.deleteDesignatedShelterProperties(s, lIncidentInfo.getCogId());
              }
              if(w.size() > 0) {
                lULongValue = moTDS.deleteWeatherObservationProperties(w, lIncidentInfo.getCogId());
              }
            }
            catch(NullPointerException e) {
              // A missing deleted-incident or deleted-properties value is logged as a warning and
              // does not stop the save. The update already written stays in place.
              logger.log(Level.WARNING, "Error getting deleted Incident Info, object is null.");
              deletedIncidentInfo = null;
            }
          }
          else {
            logger.finer("INSERTING INCIDENT TO REMOTE DATABASE!");
            // On the central server an insert leaves lInsert and lUpdate false. Those flags are
            // only used when the local branch forwards the save.
            lLongValue = moTDS.insertIncident(lIncidentInfo);
            if(lLongValue > 0) {
              objectSaved = true;
            }
          }
        }
        else {
          // The local-server branch mirrors the central one: update when the incident exists,
          // insert otherwise, then the same deletions. It differs only in the debug printing and
          // in setting the insert flag.
          if(moTDS.checkForIncident(lIncidentInfo.getId(), lIncidentInfo.getVersionNumber(), lIncidentInfo.getCogId()) > 0) {
            if(TIEConstants.DEBUG) System.out.println("UPDATING INCIDENT AT LOCAL DATABASE!");
            if(TIEConstants.DEBUG) System.out.println("++++++++++++++++++++++++++++++++++++++++");
            if(TIEConstants.DEBUG) System.out.println("   B E F O R E   L O C A L   S A V E    ");
            if(TIEConstants.DEBUG) System.out.println("++++++++++++++++++++++++++++++++++++++++");
            if(TIEConstants.DEBUG) System.out.println("Incident Info = " + lIncidentInfo.toString());
            // The incident is printed before and after the update when debugging is on, so any
            // fields changed by updateIncident appear in the second dump.
            lLongValue = moTDS.updateIncident(lIncidentInfo, lPanelMap);
            if(TIEConstants.DEBUG) System.out.println("++++++++++++++++++++++++++++++++++++++++");
            if(TIEConstants.DEBUG) System.out.println("   A F T E R   L O C A L   S A V E    ");
            if(TIEConstants.DEBUG) System.out.println("++++++++++++++++++++++++++++++++++++++++");
            if(TIEConstants.DEBUG) System.out.println("Incident Info = " + lIncidentInfo.toString());
            if(lLongValue > 0) {
              objectSaved = true;
            }
            lUpdate = true;
            lInsert = false;
            // get the deleted stuff and delete it if necessary
            try {
              deletedIncidentInfo = (IncidentInfo) oTMsg.getObjectProperty("deletedIncidentInfo");
              lULongValue = moTDS.deleteIncidentData(deletedIncidentInfo);
              Vector deletedProperties = (Vector) oTMsg.getObjectProperty("deletedProperties");
              Vector m = new Vector();
              Vector w = new Vector();
              Vector s = new Vector();
              for(int i = 0; i < deletedProperties.size(); i++) {
                if(deletedProperties.get(i) instanceof TIEMedicalInfoPropertyObject) {
                  m.add((TIEMedicalInfoPropertyObject) deletedProperties.get(i));
                }
                if(deletedProperties.get(i) instanceof TIEWeatherProperty) {
                  w.add((TIEWeatherProperty) deletedProperties.get(i));
                }
                if(deletedProperties.get(i) instanceof DesignatedShelterPropertyObject) {
                  s.add((DesignatedShelterPropertyObject) deletedProperties.get(i));
                }
              }
              if(m.size() > 0) {
                // As in the central branch, the full deletedProperties vector is passed for
                // medical properties.
                lULongValue = moTDS.deleteMedicalFacilityProperties(deletedProperties, lIncidentInfo.getCogId());
              }
              if(s.size() > 0) {
                lULongValue = moTDS.deleteDesignatedShelterProperties(s, lIncidentInfo.getCogId());
              }
              if(w.size() > 0) {
                lULongValue = moTDS.deleteWeatherObservationProperties(w, lIncidentInfo.getCogId());
              }
            }
            catch(NullPointerException e) {
              // The local update keeps its result even when the deletion data is missing, because
              // the warning is only logged.
              logger.log(Level.WARNING, "Error getting deleted Incident Info, object is null.");
              deletedIncidentInfo = null;
            }
          }
          else {
            logger.finer("INSERTING INCIDENT TO LOCAL DATABASE!");
            lLongValue = moTDS.insertIncident(lIncidentInfo);
            if(lLongValue > 0) {
              objectSaved = true;
            }
            lUpdate = false;
            // lInsert and lUpdate are copied into the forwarded request, so the central server
            // receives both flags that describe what happened locally.
            lInsert = true;
          }
        } // end if nmrs local
        // The central server acknowledges a save when the store result is -1 or higher. A result
        // of 0 still produces a reply with "save" set to true, even though objectSaved stayed
        // false.
        if((lLongValue > -1) && (rsh != null) && rsh.isCentralServer()) {
          if((rsh != null) && rsh.isCentralServer()) {
            // now since this is the central server,
            // we just need to send a response back to the remote
            // node to let the remote node know whether its request
            // was successfully processed
            boolean bSuccess = true;
            int i = 0;
            boolean lQueuedMessage;
            try {
              // A request marked "queuedmessage" was built by a local node that was offline at the
              // time. Such requests get no acknowledgement. A missing flag is read as false
              // through the caught exception.
              lQueuedMessage = oTMsg.getBooleanProperty("queuedmessage");
            }
            catch(NullPointerException e) {
              lQueuedMessage = false;
            }
            if(lQueuedMessage == false) {
              // The incident's id is set to the store result before the reply is built. The reply
              // copies the request's IncidentInfo and the data server's collected exceptions.
              lIncidentInfo.setId(lLongValue);
              TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
              ltIEORM.setBooleanProperty("save", bSuccess);
              ltIEORM.setObjectProperty("IncidentInfo", oTMsg.getObjectProperty("IncidentInfo"));
              ltIEORM.setObjectProperty("vTIEExceptions", moTDS.getTIEExceptions());
              rsh.sendMessage(ltIEORM);
            }
          } // end central server
        }
        else {
          // Reached on a local server, or on the central server when the save result was below -1.
          // A connected local node forwards a deep clone that carries its insert and update flags,
          // so the central server repeats the same save.
          if((rsh == null) || (rsh.isLocalServer() && rsh.isConnected("SERVER=CENTRAL"))) {
            if(TIEConstants.DEBUG) System.out.println("SAVE - COMPLETE LOCALLY, forwarding to CENTRAL SERVER!");
            TIEOperationRequestMsg ltiemsg = (TIEOperationRequestMsg) oTMsg.clone(true);
            ltiemsg.setBooleanProperty("insert", lInsert);
            ltiemsg.setBooleanProperty("update", lUpdate);
            ltiemsg.setDestinationID("SERVER=CENTRAL");
            rsh.sendMessage(ltiemsg);
          }

          // A local node that is not connected to the central server builds a fresh request marked
          // as queued. It copies only the incident, deleted incident and panel status, sends it
          // towards the central server, and immediately answers the client with the local result.
          if(!rsh.isConnected("SERVER=CENTRAL")) {
            TIEOperationRequestMsg ltiemsg = new TIEOperationRequestMsg();
            ltiemsg.setDestinationID("SERVER=CENTRAL");
            ltiemsg.setContent("save");
            // The local outcome travels with the queued request as "save". On arrival, the queued
            // flag stops the central server from replying to a client that was already answered.
            ltiemsg.setBooleanProperty("save", objectSaved);
            ltiemsg.setBooleanProperty("insert", lInsert);
            ltiemsg.setBooleanProperty("update", lUpdate);
            // mark the message as queued for the central server
            ltiemsg.setBooleanProperty("queuedmessage", true);
            ltiemsg.setObjectProperty("IncidentInfo", oTMsg.getObjectProperty("IncidentInfo"));
            ltiemsg.setObjectProperty("deletedIncidentInfo", oTMsg.getObjectProperty("deletedIncidentInfo"));
            ltiemsg.setObjectProperty("panelStatus", oTMsg.getObjectProperty("panelStatus"));
            logger.finer(" **********  FORWARDING TO CENTRAL SERVER FOR PROCESSING WHEN AVAILABLE!  ******* ");
            rsh.sendMessage(ltiemsg);
            TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
            // This reply reports objectSaved from the local store, because the central server has
            // not processed the save yet.
            ltIEORM.setBooleanProperty("save", objectSaved);
            ltIEORM.setObjectProperty("IncidentInfo", oTMsg.getObjectProperty("IncidentInfo"));
            ltIEORM.setObjectProperty("vTIEExceptions", moTDS.getTIEExceptions());
            rsh.sendMessage(ltIEORM);
          }
          else if((rsh != null) && rsh.isCentralServer()) {
            //NOTIFY THAT REMOTE SAVING HAPPENED
            TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
            // Reached on the central server only when the save result was below -1 and the
            // not-connected branch did not match. The client is told objectSaved, which is false
            // in that case.
            ltIEORM.setBooleanProperty("save", objectSaved);
            ltIEORM.setObjectProperty("IncidentInfo", oTMsg.getObjectProperty("IncidentInfo"));
            ltIEORM.setObjectProperty("vTIEExceptions", moTDS.getTIEExceptions());
            rsh.sendMessage(ltIEORM);
          }
        }
      }
      // Subset requests returned earlier, so this guard holds here. Post and extpost are handled
      // only for remote requests, which isMessageRelevant accepts only on the central server.
      if(!(oTMsg instanceof TIESubsetOperationRequestMsg)) {
        if(oTMsg instanceof TIERemoteOperationRequestMsg) {
          // A post needs an IncidentInfo property and the content "post". The new version is
          // always taken from the data server and never from the incoming incident.
          if((lIncidentInfo != null) && (oTMsg.getContent().toString().equalsIgnoreCase("post"))) {
            IncidentInfo postingIncidentInfo = null;
            int lNextIndex = 0;
            int lOwningCogId = 0;
            String lVendorUniqueId = "";
            long lVersion = 0;
            String lMsgId = null;
            Vector cogIds = (Vector) oTMsg.getObjectProperty("cogIds");
            boolean accessTypes = oTMsg.getBooleanProperty("sensitiveAccess");
            boolean bReleaseAuthority = oTMsg.getBooleanProperty("releaseAuthority");
            String comments = oTMsg.getStringProperty("comments");
            long lUserID = oTMsg.getLongProperty("operatorId");
            Timestamp postTime = (Timestamp) oTMsg.getObjectProperty("postTime");
            boolean archivePost = oTMsg.getBooleanProperty("isArchived");

            // Each TIESimpleCOG in "cogIds" contributes its id to a parallel long array. An empty
            // list gives a zero-length array, and a missing list throws before any store call.
            long lCogIds[] = new long[cogIds.size()];
            for(int i = 0; i < cogIds.size(); i++) {
              lCogIds[i] = ((TIESimpleCOG) cogIds.get(i)).getId();
            }
            // Only a positive next version allows the post. For example, if getNextVersion returns
            // 3, the incident is stamped version 3 and posted as version 3. A result of 0 or below
            // skips the store call and sets the result to -1.
            long lNextVersion = moTDS.getNextVersion(lIncidentInfo.getId(), lIncidentInfo.getCogId());
            if(lNextVersion > 0) {
              lIncidentInfo.setVersionNumber(lNextVersion);
              lLongValue = moTDS.postIncident(lIncidentInfo, lNextVersion, lCogIds, accessTypes, bReleaseAuthority, comments, lUserID, postTime, archivePost);
            }
            else {
              lLongValue = -1; // the next version of the incident to post could not be generated
            }
            boolean bSuccess;
            // The store result maps to success: -1 becomes false, and any value of 0 or more
            // becomes true.
            if(lLongValue > -1) {
              bSuccess = true;
            }
            else {
              bSuccess = false;
            }
            // An archived post made on a connected local node is also cloned to the central
            // server. The client reply below is sent either way.
            if(archivePost && (rsh != null) && rsh.isLocalServer() && rsh.isConnected("SERVER=CENTRAL")) {
              TIEOperationRequestMsg ltiemsg = (TIEOperationRequestMsg) oTMsg.clone(true);
              ltiemsg.setDestinationID("SERVER=CENTRAL");
              rsh.sendMessage(ltiemsg);
            }
            TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
            ltIEORM.setBooleanProperty("post", bSuccess);
            ltIEORM.setObjectProperty("IncidentInfo", oTMsg.getObjectProperty("IncidentInfo"));
            // The reply carries lNextVersion even when the post failed, so a client must read
            // "post" before trusting the version.
            ltIEORM.setLongProperty("versionNumber", lNextVersion);
            rsh.sendMessage(ltIEORM);
          }
          // An external post maps a vendor's incident id onto an internal id before posting. The
          // post time is the current clock rather than a value from the request.
          if((oTMsg instanceof TIERemoteOperationRequestMsg) && (lIncidentInfo != null) && (oTMsg.getContent().toString().equalsIgnoreCase("extpost"))) {
            IncidentInfo postingIncidentInfo = null;
            int lNextIndex = 0;
            int lOwningCogId = 0;
            String lVendorUniqueId = "";
            long lVersion = 0;
            String lMsgId = null;
            long lLastVmId = 0;

            Vector cogIds = (Vector) oTMsg.getObjectProperty("cogIds");
            boolean accessTypes = oTMsg.getBooleanProperty("sensitiveAccess");
            boolean bReleaseAuthority = oTMsg.getBooleanProperty("releaseAuthority");
            String comments = oTMsg.getStringProperty("comments");
            long lUserID = oTMsg.getLongProperty("operatorId");
            Timestamp pstamp = new Timestamp((new Date()).getTime());

            long lCogIds[] = new long[cogIds.size()];
            for(int i = 0; i < cogIds.size(); i++) {
              lCogIds[i] = ((TIESimpleCOG) cogIds.get(i)).getId();
            }

            // The vendor id is logged before mapping, so the log shows what the caller supplied.
            logger.finer("Vendor Unique ID: " + lIncidentInfo.getVendorUniqueId());
            // here we check the external to internal id mapping
            if((lIncidentInfo.getVendorUniqueId() != null) && (lIncidentInfo.getVendorUniqueId().length() > 0)) {
              logger.finer("VENDORUNIQUEID= " + lIncidentInfo.getVendorUniqueId());
              lIncidentInfo.setId(moTDS.checkVendorUniqueId(lIncidentInfo.getVendorUniqueId(), lIncidentInfo.getCogId()));
              if(lIncidentInfo.getId() <= 0) {
                lIncidentInfo.setId(Utilities.genUniqueID());
              }
            }
            else {
              // Without a vendor id, a positive incoming id is kept, or a new one is generated.
              // The vendor id is then derived from it, so an internal id of 42 becomes the vendor
              // id "DMIS-42".
              if(lIncidentInfo.getId() <= 0) {
                lIncidentInfo.setId(Utilities.genUniqueID());
              }
              lIncidentInfo.setVendorUniqueId("DMIS-" + lIncidentInfo.getId());
            }
            long lNextVersion = moTDS.getNextVersion(lIncidentInfo.getId(), lIncidentInfo.getCogId());
            // A next version of 0 is treated as a brand-new incident: it is posted with version 0,
            // and the incident's own version number is left unchanged.
            if(lNextVersion == 0) {
              // we're posting the brand new incident
              lLongValue = moTDS.postIncidentExt(lIncidentInfo, lNextVersion, lCogIds, accessTypes, bReleaseAuthority, comments, lUserID, pstamp);
            }
            else if(lNextVersion > 0) {
              // we're updating the posted incident because it already exists
              lIncidentInfo.setVersionNumber(lNextVersion);
              // An existing incident gets the new version stamped onto it first, so the reply
              // below reports the version that was posted.
              lLongValue = moTDS.postIncidentExt(lIncidentInfo, lNextVersion, lCogIds, accessTypes, bReleaseAuthority, comments, lUserID, pstamp);
            }
            else {
              lLongValue = -1; // the next version of the incident to post could not be generated
            }
            boolean bSuccess;
            // As with "post", any store result of 0 or more counts as success.
            if(lLongValue > -1) {
              bSuccess = true;
            }
            else {
              bSuccess = false;
            }

            TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
            ltIEORM.setBooleanProperty("extpost", bSuccess);
            // The reply returns the internal id, version and vendor id that were actually used, so
            // the caller can record the mapping between external and internal ids.
            ltIEORM.setLongProperty("incidentId", lIncidentInfo.getId());
            ltIEORM.setLongProperty("versionNumber", lIncidentInfo.getVersionNumber());
            ltIEORM.setStringProperty("vendorIncidentId", lIncidentInfo.getVendorUniqueId());
            rsh.sendMessage(ltIEORM);
          }
        }
      }
      // Returns the data server's table mapping external ids to internal ids, under the same
      // "extmap" content.
      if(oTMsg.getContent().toString().equalsIgnoreCase("extmap")) {
        TIEOperationResponseMsg ltiemsg = new TIEOperationResponseMsg(oTMsg);
        Hashtable extMap = moTDS.getExternal2Internal();
        ltiemsg.setContent("extmap");
        ltiemsg.setObjectProperty("ext2Int", extMap);
        rsh.sendMessage(ltiemsg);
      }
      // Replies with empty "doNothing" content and does no store work.
      if(oTMsg.getContent().toString().equalsIgnoreCase("doNothing")) {
        TIEOperationResponseMsg ltiemsg = new TIEOperationResponseMsg(oTMsg);
        ltiemsg.setContent("doNothing");
        rsh.sendMessage(ltiemsg);
      }
      // A retrieve resets lIncidentInfo and resolves the request by role. A connected local node
      // only forwards the request. The central server reads the posted table when the version is
      // above 0 and the working table when it is 0 or below. A disconnected local node reads its
      // own working table.
      if(oTMsg.getContent().toString().equalsIgnoreCase("retrieve")) {
        int iLoopSides = 0;
        lIncidentInfo = null;
        if((rsh != null) && rsh.isLocalServer() && rsh.isConnected("SERVER=CENTRAL")) {
          iLoopSides = 1;
          // The central server's reply comes back as a TIEOperationResponseMsg, and the response
          // branch near the end of this method may store it locally.
          TIEOperationRequestMsg ltiemsg = (TIEOperationRequestMsg) oTMsg.clone(true);
          ltiemsg.setDestinationID("SERVER=CENTRAL");
          rsh.sendMessage(ltiemsg);
        }
        else if((rsh != null) && rsh.isCentralServer() && oTMsg.getLongProperty("versionNumber") > 0) {
          // then we are posted and we should retrieve
          // the incident from the POSTEDINCIDENT table
          lIncidentInfo = moTDS.getIncidentInfoForPostedIncident(oTMsg.getLongProperty("incidentId"), oTMsg.getLongProperty("cogId"), oTMsg.getLongProperty("versionNumber"), oTMsg.getBooleanProperty("archived"));
          // A posted incident counts as found only when its id is positive. The reply passes on
          // the request's syncLocally flag, so the local node can decide whether to store the
          // incident.
          if((lIncidentInfo != null) && (lIncidentInfo.getId() > 0)) {
            TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
            ltIEORM.setSyncLocally(((TIEOperationRequestMsg) oTMsg).getSyncLocally());
            ltIEORM.setContent("retrieve");
            ltIEORM.setObjectProperty("IncidentInfo", lIncidentInfo);
            rsh.sendMessage(ltIEORM);
          }
          else {
            // When no posted incident is found, the reply holds an empty IncidentInfo with
            // syncLocally false. Because lIncidentInfo is then non-null, the final not-found block
            // does not send a second reply.
            lIncidentInfo = new IncidentInfo();
            TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
            ltIEORM.setSyncLocally(false);
            ltIEORM.setContent("retrieve");
            ltIEORM.setObjectProperty("IncidentInfo", lIncidentInfo);
            rsh.sendMessage(ltIEORM);
          }
        }
        else if((rsh != null) && rsh.isCentralServer() && oTMsg.getLongProperty("versionNumber") <= 0) {
          // the incident has not been posted, so look it up
          // in the INCIDENT table
          lIncidentInfo = moTDS.getIncidentInfoForIncident(oTMsg.getLongProperty("incidentId"), oTMsg.getLongProperty("cogId"), oTMsg.getLongProperty("versionNumber"), oTMsg.getBooleanProperty("archived"));
          // Working incidents are accepted with an id of 0 or more, unlike the posted and local
          // lookups, which require a positive id.
          if((lIncidentInfo != null) && (lIncidentInfo.getId() >= 0)) {
            TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
            ltIEORM.setContent("retrieve");
            ltIEORM.setSyncLocally(((TIEOperationRequestMsg) oTMsg).getSyncLocally());
            ltIEORM.setObjectProperty("IncidentInfo", lIncidentInfo);
            rsh.sendMessage(ltIEORM);
          }
        }
        else if((rsh != null) && rsh.isLocalServer() && oTMsg.getLongProperty("versionNumber") <= 0) {
          // A local node with no central connection, asking for a working version, answers from
          // its own store when it has the incident.
          lIncidentInfo = moTDS.getIncidentInfoForIncident(oTMsg.getLongProperty("incidentId"), oTMsg.getLongProperty("cogId"), oTMsg.getLongProperty("versionNumber"), oTMsg.getBooleanProperty("archived"));
          if((lIncidentInfo != null) && (lIncidentInfo.getId() > 0)) {
            TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
            ltIEORM.setSyncLocally(((TIEOperationRequestMsg) oTMsg).getSyncLocally());
            ltIEORM.setContent("retrieve");
            ltIEORM.setObjectProperty("IncidentInfo", lIncidentInfo);
            rsh.sendMessage(ltIEORM);
          }
          // not found locally, so pass the request on to the central server
          if((rsh != null) && rsh.isLocalServer() && (lIncidentInfo == null || lIncidentInfo.getId() <= 0)) {
            iLoopSides = 1;
            TIEOperationRequestMsg ltiemsg = (TIEOperationRequestMsg) oTMsg.clone(true);
            ltiemsg.setDestinationID("SERVER=CENTRAL");
            rsh.sendMessage(ltiemsg);
          }
        }
        // On the central server, a null lookup result is answered with an IncidentInfo whose id is
        // -1, "retrieve" set to false and syncLocally false. The sync step skips it because it
        // accepts only positive ids.
        if((lIncidentInfo == null) && (rsh != null) && rsh.isCentralServer()) {
          // the incident was not found in the central server database,
          // so tell the client its request failed
          lIncidentInfo = new IncidentInfo();
          lIncidentInfo.setId(-1);
          TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
          ltIEORM.setContent("retrieve");
          ltIEORM.setObjectProperty("IncidentInfo", lIncidentInfo);
          ltIEORM.setBooleanProperty("retrieve", false);
          ltIEORM.setSyncLocally(false);
          rsh.sendMessage(ltIEORM);
        }
      }
      // Returns the cogs that a posted version was sent to. Only requests with a version above 0
      // get an answer. A disconnected local node replies with an empty vector.
      if(oTMsg.getContent().toString().equalsIgnoreCase("retrieve posted cogs")) {
        int iLoopSides = 0;
        lIncidentInfo = null;
        // The loop body runs exactly once, because it ends in an unconditional break. Both central
        // branches send the same reply, including when the cog list is empty.
        while(iLoopSides < 1) {
          if((rsh != null) && rsh.isLocalServer() && oTMsg.getLongProperty("versionNumber") > 0) {
            if(rsh.isConnected("SERVER=CENTRAL")) {
              iLoopSides = 1;
              TIEOperationRequestMsg ltiemsg = (TIEOperationRequestMsg) oTMsg.clone(true);
              ltiemsg.setDestinationID("SERVER=CENTRAL");
              rsh.sendMessage(ltiemsg);
            }
            else {
              TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
              ltIEORM.setObjectProperty("PostedToCogs", new Vector());
              rsh.sendMessage(ltIEORM);
            }
          }
          else if((rsh != null) && rsh.isCentralServer() && oTMsg.getLongProperty("versionNumber") > 0) {
            // then we are posted and we should retrieve
            // the incident from the POSTEDINCIDENT table
            Vector cogs = new Vector();
            cogs = moTDS.getIncidentPostedToCogs(oTMsg.getLongProperty("incidentId"), oTMsg.getLongProperty("versionNumber"), oTMsg.getLongProperty("cogId"));
            if((cogs != null) && (cogs.size() > 0)) {
              TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
              ltIEORM.setObjectProperty("PostedToCogs", cogs);
              rsh.sendMessage(ltIEORM);
            }
            else {
              TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
              ltIEORM.setObjectProperty("PostedToCogs", cogs);
              rsh.sendMessage(ltIEORM);
            }
          }
          break;
        }
      }
      // The latest version comes from getLatestVersionArc on the central server, or on a local
      // node that is offline. A connected local node forwards the request instead.
      if(oTMsg.getContent().toString().equalsIgnoreCase("get latest version")) {
        long lIncidentID = oTMsg.getLongProperty("incidentId");
        long lCOGID = oTMsg.getLongProperty("cogId");
        Long latestVersion = null;
        if(latestVersion == null) {
          logger.warning("TieServer 'get latest version' could not find the latest version for incident " + lIncidentID);
        }
        if(rsh != null && rsh.isLocalServer()) {
          if(rsh.isConnected("SERVER=CENTRAL")) {
            TIEOperationRequestMsg ltiemsg = (TIEOperationRequestMsg) oTMsg.clone(true);
            ltiemsg.setDestinationID("SERVER=CENTRAL");
            rsh.sendMessage(ltiemsg);
          }
          else {
            // The reply carries the value under "version" as a Long object, so it can arrive as
            // null.
            latestVersion = moTDS.getLatestVersionArc(lIncidentID, lCOGID);
            TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
            ltIEORM.setObjectProperty("version", latestVersion);
            rsh.sendMessage(ltIEORM);
          }
        }
        else if(rsh != null && rsh.isCentralServer()) {
          latestVersion = moTDS.getLatestVersionArc(lIncidentID, lCOGID);
          TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
          ltIEORM.setObjectProperty("version", latestVersion);
          rsh.sendMessage(ltIEORM);
        }
        else if(rsh == null) {
          // Without a helper no reply can be sent, so the condition is only reported to standard
          // error and the log.
          System.err.println("**** CMISServiceHelper is NULL in TIEServer!!! ****");
          logger.severe("**** CMISServiceHelper is NULL in TIEServer!!! ****");
        }
      }
      // The "archived" and "postedOnly" flags are read only when present. A read that throws
      // leaves the flag false.
      if(oTMsg.getContent().toString().equalsIgnoreCase("retrieve latest versions")) {
        ArrayList<IncidentInfo> iiArray;
        long lCOGID = oTMsg.getLongProperty("cogId");
        boolean archiveRetrieval = false;
        boolean retrieveOnlyPosted = false;
        if(oTMsg.propertyExists("archived")) {
          try {
            archiveRetrieval = oTMsg.getBooleanProperty("archived");
          }
          catch(Exception e) {
            logger.fine("Exception (" + e + ") thrown in TieServer retrieve latest versions");
            archiveRetrieval = false;
          }
        }
        if(oTMsg.propertyExists("postedOnly")) {
          try {
            retrieveOnlyPosted = oTMsg.getBooleanProperty("postedOnly");
          }
          catch(Exception e) {
            logger.fine("Exception (" + e + ") thrown in TieServer retrieve latest versions");
          }
        }
        iiArray = null;
        if(rsh != null && rsh.isLocalServer()) {
          if(rsh.isConnected("SERVER=CENTRAL")) {
            TIEOperationRequestMsg ltiemsg = (TIEOperationRequestMsg) oTMsg.clone(true);
            ltiemsg.setDestinationID("SERVER=CENTRAL");
            rsh.sendMessage(ltiemsg);
          }
          else {
            // An offline local node returns an empty list for archived requests. Otherwise it
            // returns only its posted incidents, calling the three-argument query with false.
            if(!archiveRetrieval) {
              iiArray = moTDS.getIncidentInfoForAllPostedIncidents(lCOGID, archiveRetrieval, false);
            }
            else {
              iiArray = new ArrayList<IncidentInfo>();
            }
            TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
            ltIEORM.setObjectProperty("IncidentList", iiArray);
            rsh.sendMessage(ltIEORM);
          }
        }
        else if(rsh != null && rsh.isCentralServer()) {
          //check if we're only interested in posted ones
          if(!retrieveOnlyPosted) {
            // The central server starts with the working incidents unless only posted ones were
            // asked for, or archived data was requested. In either of those cases it starts with
            // an empty list.
            if(!archiveRetrieval)
            {
              iiArray = moTDS.getIncidentInfoForAllIncidents(lCOGID, archiveRetrieval);
            }
            else {
              iiArray = new ArrayList<IncidentInfo>();
            }
          }
          else {
            iiArray = new ArrayList<IncidentInfo>();
          }
          ArrayList<IncidentInfo> iiArrayPosted = moTDS.getIncidentInfoForAllPostedIncidents(lCOGID, archiveRetrieval, false);
          // Posted incidents are appended after the working ones. For example, with postedOnly
          // true and archived false, the list holds only the posted incidents.
          iiArray.addAll(iiArrayPosted);

          TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
          ltIEORM.setObjectProperty("IncidentList", iiArray);
          rsh.sendMessage(ltIEORM);
        }
        if(rsh == null) {
          System.err.println("**** CMISServiceHelper is NULL in TIEServer!!! ****");
          logger.severe("**** CMISServiceHelper is NULL in TIEServer!!! ****");
        }
      }
      // Returns every version of one incident. An offline local node turns an SQLException into an
      // empty list plus an "errormsg" property. On the central path, that exception propagates out
      // of onMessageReceived.
      if(oTMsg.getContent().toString().equalsIgnoreCase("get history")) {
        ArrayList<IncidentInfo> iiArray;
        long lCOGID = oTMsg.getLongProperty("cogId");
        long lIncidentID = oTMsg.getLongProperty("incidentId");

        boolean errorOccurred = false;
        iiArray = null;
        if(rsh != null && rsh.isLocalServer()) {
          if(rsh.isConnected("SERVER=CENTRAL")) {
            TIEOperationRequestMsg ltiemsg = (TIEOperationRequestMsg) oTMsg.clone(true);
            ltiemsg.setDestinationID("SERVER=CENTRAL");
            rsh.sendMessage(ltiemsg);
          }
          else {
            String queryOutcome = null;
            if(!errorOccurred) {
              try {
                // errorOccurred is set false just above, so this query is the branch that runs.
                iiArray = moTDS.getAllVersionsOfIncident(lIncidentID, lCOGID);
              }
              catch(SQLException e) {
                iiArray = new ArrayList<IncidentInfo>();
                queryOutcome = e.getMessage();
              }
            }
            else {
              iiArray = new ArrayList<IncidentInfo>();
            }
            TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
            ltIEORM.setObjectProperty("IncidentList", iiArray);
            if(queryOutcome != null) {
              ltIEORM.setStringProperty("errormsg", queryOutcome);
            }
            rsh.sendMessage(ltIEORM);
          }
        }
        else {
          // Every node that is not a local server takes this branch, and it sends the full version
          // list without catching errors.
          iiArray = moTDS.getAllVersionsOfIncident(lIncidentID, lCOGID);
          TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
          ltIEORM.setObjectProperty("IncidentList", iiArray);
          rsh.sendMessage(ltIEORM);
        }
        if(rsh == null) {
          System.err.println("**** CMISServiceHelper is NULL in TIEServer!!! ****");
          logger.severe("**** CMISServiceHelper is NULL in TIEServer!!! ****");
        }
      }
      // Returns working and posted incidents for a cog. On the central server the working list may
      // come as a diff, in which case posted incidents are left out. A failed "archived" read
      // counts as false.
      if(oTMsg.getContent().toString().equalsIgnoreCase("retrieveall")) {
        ArrayList<IncidentInfo> iiArrayAll = new ArrayList<IncidentInfo>();
        ArrayList<IncidentInfo> iiArray;
        long lCOGID = oTMsg.getLongProperty("cogId");
        boolean retrieveOnlyPosted = false;
        boolean archiveRetrieval;
        try {
          archiveRetrieval = oTMsg.getBooleanProperty("archived");
        }
        catch(Exception e) {
          archiveRetrieval = false;
        }

        iiArray = null;
        if(rsh != null && rsh.isLocalServer()) {
          if(rsh.isConnected("SERVER=CENTRAL")) {
            TIEOperationRequestMsg ltiemsg = (TIEOperationRequestMsg) oTMsg.clone(true);
            ltiemsg.setDestinationID("SERVER=CENTRAL");
            rsh.sendMessage(ltiemsg);
          }
          else {
            if(!archiveRetrieval) {
              // An offline local node returns only its working incidents, or an empty list for
              // archived requests.
              iiArray = moTDS.getIncidentInfoForAllIncidents(lCOGID, archiveRetrieval);
            }
            else {
              iiArray = new ArrayList<IncidentInfo>();
            }
            TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
            ltIEORM.setObjectProperty("IncidentList", iiArray);
            rsh.sendMessage(ltIEORM);
          }
        }
        else if(rsh != null && rsh.isCentralServer()) {
          //check if we're only interested in posted ones
          boolean diffList = false;
          // retrieveOnlyPosted is fixed false in this block, so the central server takes the
          // working-incident path unless archived data was requested.
          if(!retrieveOnlyPosted) {
            if(!archiveRetrieval) {
              // Unless "retrieveAllRecords" is set, the diff query returns a two-element vector.
              // Element 0 is a Boolean diff flag and element 1 is the incident list.
              if(!oTMsg.getBooleanProperty("retrieveAllRecords")) {
                Vector incidentInfoList = moTDS.getIncidentInfoForAllIncidentsWithDiff(lCOGID, archiveRetrieval);
                diffList = (Boolean) incidentInfoList.get(0);
                iiArray = (ArrayList<IncidentInfo>) incidentInfoList.get(1);
              }
              else {
                iiArray = moTDS.getIncidentInfoForAllIncidents(lCOGID, archiveRetrieval);
              }
            }
            else {
              iiArray = new ArrayList<IncidentInfo>();
            }
          }
          else {
            iiArray = new ArrayList<IncidentInfo>();
          }
          ArrayList<IncidentInfo> iiArrayPosted = new ArrayList<IncidentInfo>();
          // When the list is a diff, posted incidents are not added, and the reply's "diffList"
          // flag tells the client which kind of list it received.
          if(!diffList) {
            iiArrayPosted = moTDS.getIncidentInfoForAllPostedIncidents(lCOGID, archiveRetrieval);
          }
          else {
            iiArrayPosted = new ArrayList<IncidentInfo>();
          }
          ArrayList<IncidentInfo> mergedArray = new ArrayList<IncidentInfo>();
          // ArrayList.clone makes a shallow copy. Appending the posted entries therefore leaves
          // iiArray itself unchanged, while both lists share the same IncidentInfo objects.
          mergedArray = (ArrayList<IncidentInfo>) iiArray.clone();
          for(int i = 0; i < iiArrayPosted.size(); i++) {
            mergedArray.add(iiArrayPosted.get(i));
          }
          TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
          ltIEORM.setObjectProperty("IncidentList", mergedArray);
          ltIEORM.setBooleanProperty("diffList", diffList);
          rsh.sendMessage(ltIEORM);
        }
        if(rsh == null) {
          System.err.println("**** CMISServiceHelper is NULL in TIEServer!!! ****");
        }
      }
      // Same selection as "retrieveall", but the central path always reads the full working list
      // with no diff. Results are streamed rather than sent as one list.
      if(oTMsg.getContent().toString().equalsIgnoreCase("retrieveallbatch")) {
        ArrayList<IncidentInfo> iiArrayAll = new ArrayList<IncidentInfo>();
        ArrayList<IncidentInfo> iiArray;
        long lCOGID = oTMsg.getLongProperty("cogId");
        boolean retrieveOnlyPosted = false;
        boolean archiveRetrieval;
        try {
          archiveRetrieval = oTMsg.getBooleanProperty("archived");
        }
        catch(Exception e) {
          archiveRetrieval = false;
        }

        iiArray = null;
        if(rsh != null && rsh.isLocalServer()) {
          if(rsh.isConnected("SERVER=CENTRAL")) {
            TIEOperationRequestMsg ltiemsg = (TIEOperationRequestMsg) oTMsg.clone(true);
            ltiemsg.setDestinationID("SERVER=CENTRAL");
            rsh.sendMessage(ltiemsg);
          }
          else {
            if(!archiveRetrieval) {
              // An offline local node streams its working incidents, or nothing for archived
              // requests.
              iiArray = moTDS.getIncidentInfoForAllIncidents(lCOGID, archiveRetrieval);
            }
            else {
              iiArray = new ArrayList<IncidentInfo>();
            }
            IncidentListBeginRetrievalMsg iRequest = null;
            // send one "begin" message
            iRequest = new IncidentListBeginRetrievalMsg();
            iRequest.setDestinationID(oTMsg.getSourceID());
            rsh.sendMessage(iRequest);
            // send the incidents one by one
            for(int i = 0; i < iiArray.size(); i++) {
              IncidentListRetrievedRowMsg iirrm = new IncidentListRetrievedRowMsg();
              iirrm.setObjectProperty("IncidentInfo", iiArray.get(i));
              iirrm.setDestinationID(oTMsg.getSourceID());
              rsh.sendMessage(iirrm);
            }
            // send one "end" message
            IncidentListEndRetrievalMsg iTracker = new IncidentListEndRetrievalMsg();
            iTracker.setDestinationID(oTMsg.getSourceID());
            rsh.sendMessage(iTracker);
          }
        }
        else if(rsh != null && rsh.isCentralServer()) {
          if(!archiveRetrieval) {
            iiArray = moTDS.getIncidentInfoForAllIncidents(lCOGID, archiveRetrieval);
          }
          else {
            iiArray = new ArrayList<IncidentInfo>();
          }
          ArrayList<IncidentInfo> iiArrayPosted = moTDS.getIncidentInfoForAllPostedIncidents(lCOGID, archiveRetrieval);

          ArrayList<IncidentInfo> mergedArray = new ArrayList<IncidentInfo>();
          // The central server merges working and posted incidents the same way as in
          // "retrieveall", before streaming them.
          mergedArray = (ArrayList<IncidentInfo>) iiArray.clone();
          for(int i = 0; i < iiArrayPosted.size(); i++) {
            mergedArray.add(iiArrayPosted.get(i));
          }
          IncidentListBeginRetrievalMsg iRequest = null;
          // send one "begin" message
          iRequest = new IncidentListBeginRetrievalMsg();
          // The same three-part stream, so the receiver can group rows between the begin and end
          // markers.
          iRequest.setDestinationID(oTMsg.getSourceID());
          rsh.sendMessage(iRequest);
          for(int i = 0; i < mergedArray.size(); i++) {
            IncidentListRetrievedRowMsg iirrm = new IncidentListRetrievedRowMsg();
            iirrm.setObjectProperty("IncidentInfo", mergedArray.get(i));
            iirrm.setDestinationID(oTMsg.getSourceID());
            rsh.sendMessage(iirrm);
          }
          // send one "end" message
          IncidentListEndRetrievalMsg iTracker = new IncidentListEndRetrievalMsg();
          iTracker.setDestinationID(oTMsg.getSourceID());
          rsh.sendMessage(iTracker);
        }
        if(rsh == null) {
          logger.fine("**** CMISServiceHelper is NULL in TIEServer!!! ****");
        }
      }
      // This and the following content tests use equals, so they are case-sensitive, unlike the
      // equalsIgnoreCase lookups. The central server returns archived sync information for the
      // cog.
      if(rsh != null && rsh.isCentralServer() && oTMsg.getContent().equals("retrieveArchSynchList")) {
        Vector contents = null;
        contents = moTDS.getAllArchivedSynchInfo(oTMsg.getLongProperty("cogId"));
        TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
        ltIEORM.setObjectProperty("archSynchList", contents);
        rsh.sendMessage(ltIEORM);
      }
      else if(rsh != null && rsh.isLocalServer() && oTMsg.getContent().equals("retrieveArchSynchList")) {
        // A local node only forwards this request when connected. When offline it sends no reply.
        if(rsh.isConnected("SERVER=CENTRAL")) {
          TIEOperationRequestMsg ltiemsg = (TIEOperationRequestMsg) oTMsg.clone(true);
          ltiemsg.setDestinationID("SERVER=CENTRAL");
          rsh.sendMessage(ltiemsg);
        }
      }
      // Answered only by a local server, with its non-archived working incidents. The central
      // server ignores this content.
      if(rsh != null && oTMsg.getContent().equals("retrieveLocalIncidentList")) {
        if(rsh.isLocalServer()) {
          long lCOGID = oTMsg.getLongProperty("cogId");
          ArrayList<IncidentInfo> iiArray = moTDS.getIncidentInfoForAllIncidents(lCOGID, false);
          TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
          ltIEORM.setObjectProperty("IncidentList", iiArray);
          rsh.sendMessage(ltIEORM);
        }
      }
      // The archive runs on whichever node receives the request. A connected local node also
      // forwards it when "sendToRemote" is true. Only the central server replies, with success
      // true only when the archive returned exactly 1, so a result of 2 reports false.
      if(rsh != null && oTMsg.getContent().equals("archivePostedSentIncident")) {
        int iResult = 0;
        iResult = moTDS.archivePostedSentIncident(oTMsg.getLongProperty("incidentId"), oTMsg.getLongProperty("cogId"), oTMsg.getLongProperty("versionNum"));
        if(rsh != null && rsh.isLocalServer() && oTMsg.getContent().equals("archivePostedSentIncident")) {
          if(rsh.isConnected("SERVER=CENTRAL")) {
            if(oTMsg.getBooleanProperty("sendToRemote")) {
              TIEOperationRequestMsg ltiemsg = (TIEOperationRequestMsg) oTMsg.clone(true);
              ltiemsg.setDestinationID("SERVER=CENTRAL");
              rsh.sendMessage(ltiemsg);
            }
          }
        }
        if(rsh != null && rsh.isCentralServer()) {
          TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
          ltIEORM.setBooleanProperty("success", (iResult == 1) ? true : false);
          rsh.sendMessage(ltIEORM);
        }
      }
      // Same pattern as archiving a sent posted incident, but it also passes the owning cog id to
      // identify a received posting.
      if(rsh != null && oTMsg.getContent().equals("archivePostedReceivedIncident")) {
        int iResult = 0;
        iResult = moTDS.archivePostedReceivedIncident(oTMsg.getLongProperty("incidentId"), oTMsg.getLongProperty("cogId"), oTMsg.getLongProperty("versionNum"), oTMsg.getLongProperty("owningCogId"));
        if(rsh != null && rsh.isLocalServer() && oTMsg.getContent().equals("archivePostedReceivedIncident")) {
          if(rsh.isConnected("SERVER=CENTRAL")) {
            if(oTMsg.getBooleanProperty("sendToRemote")) {
              TIEOperationRequestMsg ltiemsg = (TIEOperationRequestMsg) oTMsg.clone(true);
              ltiemsg.setDestinationID("SERVER=CENTRAL");
              rsh.sendMessage(ltiemsg);
            }
          }
        }
        if(rsh != null && rsh.isCentralServer()) {
          TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
          ltIEORM.setBooleanProperty("success", (iResult == 1) ? true : false);
          rsh.sendMessage(ltIEORM);
        }
      }
      if(rsh != null && oTMsg.getContent().equals("archiveWorkingIncident")) {
        int iResult = 0;
        // The working incident is archived first and then deleted. The reported success comes only
        // from the delete result, and the archive call's result is not kept.
        moTDS.archiveWorkingIncident(oTMsg.getLongProperty("incidentId"), oTMsg.getLongProperty("cogId"));
        if(rsh != null) {
          iResult = moTDS.deleteWorkingIncident((IncidentInfo) oTMsg.getObjectProperty("incident"));
        }
        if(rsh != null && rsh.isLocalServer() && oTMsg.getContent().equals("archiveWorkingIncident")) {
          if(rsh.isConnected("SERVER=CENTRAL")) {
            if(oTMsg.getBooleanProperty("sendToRemote")) {
              TIEOperationRequestMsg ltiemsg = (TIEOperationRequestMsg) oTMsg.clone(true);
              ltiemsg.setDestinationID("SERVER=CENTRAL");
              rsh.sendMessage(ltiemsg);
            }
          }
        }
        if(rsh != null && rsh.isCentralServer()) {
          TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
          ltIEORM.setBooleanProperty("success", (iResult == 1) ? true : false);
          rsh.sendMessage(ltIEORM);
        }
      }
      // Deletes the working copy on a local server only, with no reply and no forwarding.
      if(rsh != null && oTMsg.getContent().equals("deleteArchivedWorkingIncident")) {
        if(rsh.isLocalServer()) {
          int iResult = 0;
          iResult = moTDS.deleteWorkingIncident((IncidentInfo) oTMsg.getObjectProperty("incident"));
        }
      }

      // Returns one incident under the "incident" key for any role, reading the table that the
      // "archived" flag selects.
      if(rsh != null && oTMsg.getContent().equals("archiveSyncRetreive")) {
        lIncidentInfo = moTDS.getIncidentInfoForIncident(oTMsg.getLongProperty("incidentId"), oTMsg.getLongProperty("cogId"), oTMsg.getLongProperty("versionNumber"), oTMsg.getBooleanProperty("archived"));
        TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
        ltIEORM.setObjectProperty("incident", lIncidentInfo);
        rsh.sendMessage(ltIEORM);
      }

      // From here on, most lookups map one content string to one data-server call and one reply
      // property. They are answered by whichever node receives them, without forwarding.
      if(oTMsg.getContent().toString().equalsIgnoreCase("lookup cog name")) {
        long lCOGID = oTMsg.getLongProperty("cogId");
        String cogName = moTDS.getCogName(lCOGID);
        TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
        ltIEORM.setStringProperty("cogName", cogName);
        rsh.sendMessage(ltIEORM);
      }
      if(oTMsg.getContent().toString().equalsIgnoreCase("COGReferences")) {
        Hashtable ht = null;
        ht = moTDS.getCOGReferencesForCOG(oTMsg.getLongProperty("cogId"));
        TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
        ltIEORM.setObjectProperty("COGReferences", ht);
        rsh.sendMessage(ltIEORM);
      }
      if(oTMsg.getContent().toString().equalsIgnoreCase("lookup categories")) {
        ArrayList<String> ll = null;
        ll = moTDS.getAllCategoryNames();
        TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
        ltIEORM.setObjectProperty("IncidentCategories", ll);
        rsh.sendMessage(ltIEORM);
      }
      if(oTMsg.getContent().toString().equalsIgnoreCase("lookup confidences")) {
        ArrayList<String> ll = null;
        ll = moTDS.getAllConfidenceNames();
        TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
        ltIEORM.setObjectProperty("IncidentConfidences", ll);
        rsh.sendMessage(ltIEORM);
      }
      if(oTMsg.getContent().toString().equalsIgnoreCase("lookup types")) {
        ArrayList<String> ll = null;
        ll = moTDS.getAllTypeNames();
        TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
        ltIEORM.setObjectProperty("IncidentTypes", ll);
        rsh.sendMessage(ltIEORM);
      }
      if(oTMsg.getContent().toString().equalsIgnoreCase("lookup severity")) {
        ArrayList<String> ll = null;
        ll = moTDS.getAllSeverityNames();
        TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
        ltIEORM.setObjectProperty("IncidentSeverity", ll);
        rsh.sendMessage(ltIEORM);
      }
      if(oTMsg.getContent().toString().equalsIgnoreCase("lookup status")) {
        ArrayList<String> ll = null;
        ll = moTDS.getAllStatusNames();
        TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
        ltIEORM.setObjectProperty("IncidentStatus", ll);
        rsh.sendMessage(ltIEORM);
      }
      if(oTMsg.getContent().toString().equalsIgnoreCase("lookup notificationlevel")) {
        ArrayList<String> ll = null;
        ll = moTDS.getAllNotificationLevelNames();
        TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
        ltIEORM.setObjectProperty("IncidentNotificationLevel", ll);
        rsh.sendMessage(ltIEORM);
      }
      if(oTMsg.getContent().toString().equalsIgnoreCase("lookup phase")) {
        ArrayList<String> ll = null;
        ll = moTDS.getAllPhaseNames();
        TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
        ltIEORM.setObjectProperty("IncidentPhase", ll);
        rsh.sendMessage(ltIEORM);
      }
      if(oTMsg.getContent().toString().equalsIgnoreCase("lookup timezone")) {
        ArrayList<String> ll = null;
        ll = moTDS.getAllTimeZones();
        TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
        ltIEORM.setObjectProperty("TimeZones", ll);
        rsh.sendMessage(ltIEORM);
      }
      if(oTMsg.getContent().toString().equalsIgnoreCase("lookup statecodes")) {
        Vector v = null;
        v = moTDS.getAllStateCodes();
        TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
        ltIEORM.setObjectProperty("StateCodes", v);
        rsh.sendMessage(ltIEORM);
      }
      if(oTMsg.getContent().toString().equalsIgnoreCase("lookup contacttypes")) {
        Vector v = null;
        long lCOGID = oTMsg.getLongProperty("cogId");
        v = moTDS.getAllContactTypes(lCOGID);
        TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
        ltIEORM.setObjectProperty("ContactTypes", v);
        rsh.sendMessage(ltIEORM);
      }
      if(oTMsg.getContent().toString().equalsIgnoreCase("lookup contactroles")) {
        Vector v = null;
        long lCOGID = oTMsg.getLongProperty("cogId");
        v = moTDS.getAllContactRoles(lCOGID);
        TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
        ltIEORM.setObjectProperty("ContactRoles", v);
        rsh.sendMessage(ltIEORM);
      }
      if(oTMsg.getContent().toString().equalsIgnoreCase("lookup casualtyvictimtypes")) {
        Vector v = null;
        long lCOGID = oTMsg.getLongProperty("cogId");
        v = moTDS.getAllCasualtyVictimTypes(lCOGID);
        TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
        ltIEORM.setObjectProperty("CasualtyVictimTypes", v);
        rsh.sendMessage(ltIEORM);
      }
      // Returns TIESimpleCOG entries from getAllOtherCOGs for the requesting cog id.
      if(oTMsg.getContent().toString().equalsIgnoreCase("lookup COGs")) {
        ArrayList<TIESimpleCOG> ll = null;
        long lCOGID = oTMsg.getLongProperty("cogId");
        ll = moTDS.getAllOtherCOGs(lCOGID);
        TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
        ltIEORM.setObjectProperty("COGs", ll);
        rsh.sendMessage(ltIEORM);
      }
      if(oTMsg.getContent().toString().equalsIgnoreCase("lookup weatherpropertytypes")) {
        Vector v = null;
        v = moTDS.getAllWeatherPropertyTypes();
        TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
        ltIEORM.setObjectProperty("WeatherPropertyTypes", v);
        rsh.sendMessage(ltIEORM);
      }
      if(oTMsg.getContent().toString().equalsIgnoreCase("lookup weatherunits")) {
        Vector v = null;
        v = moTDS.getAllWeatherUnits();
        // A null result is logged but still sent, so the client receives a null "WeatherUnits"
        // property.
        if(v == null) {
          logger.warning("Weather units is null");
        }
        TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
        ltIEORM.setObjectProperty("WeatherUnits", v);
        rsh.sendMessage(ltIEORM);
      }
      if(oTMsg.getContent().toString().equalsIgnoreCase("lookup weatherpropertiessuperset")) {
        Vector v = null;
        long lCOGID = oTMsg.getLongProperty("cogId");
        long lIncidentID = oTMsg.getLongProperty("incidentId");
        long lVersion = oTMsg.getLongProperty("versionNum");
        // Looked up by incident, cog and version. As with the units, a null result is logged and
        // sent unchanged.
        v = moTDS.getWeatherPropSuperset(lIncidentID, lCOGID, lVersion);
        if(v == null) {
          logger.warning("Weather display set is null");
        }
        TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
        ltIEORM.setObjectProperty("WeatherPropertiesSuperset", v);
        rsh.sendMessage(ltIEORM);
      }
      if(oTMsg.getContent().toString().equalsIgnoreCase("lookup weatherObservations")) {
        Vector v = null;
        long lCOGID = oTMsg.getLongProperty("cogId");
        long lIncidentID = oTMsg.getLongProperty("incidentId");
        v = moTDS.getWeatherFacilities(lIncidentID, lCOGID);
        if(v == null) {
          logger.warning("Weather observations are null");
        }
        TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
        ltIEORM.setObjectProperty("weatherObservations", v);
        rsh.sendMessage(ltIEORM);
      }

      if(oTMsg.getContent().toString().equalsIgnoreCase("lookup agentObservationType")) {
        ArrayList al = null;
        // Both agent lookups pass 0 as their argument instead of a value from the request.
        al = moTDS.getAllAgentObservationTypes(0);
        TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
        ltIEORM.setObjectProperty("AgentObservationType", al);
        rsh.sendMessage(ltIEORM);
      }
      if(oTMsg.getContent().toString().equalsIgnoreCase("lookup agentConfirmationType")) {
        ArrayList al = null;
        al = moTDS.getAllAgentConfirmationTypes(0);
        TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
        ltIEORM.setObjectProperty("AgentConfirmationType", al);
        rsh.sendMessage(ltIEORM);
      }
      if(oTMsg.getContent().toString().equalsIgnoreCase("lookup snrPriority")) {
        ArrayList al = null;
        lLongValue = 0;
        al = moTDS.getAllSnrPriority();
        TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
        ltIEORM.setObjectProperty("snrPriority", al);
        rsh.sendMessage(ltIEORM);
      }
      if(oTMsg.getContent().toString().equalsIgnoreCase("lookup snrStatus")) {
        ArrayList al = null;
        lLongValue = 0;
        al = moTDS.getAllSnrStatus();
        TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
        ltIEORM.setObjectProperty("snrStatus", al);
        rsh.sendMessage(ltIEORM);
      }
      if(oTMsg.getContent().toString().equalsIgnoreCase("lookup capabilityType")) {
        ArrayList al = null;
        lLongValue = 0;
        al = moTDS.getAllCapabilityTypes();
        TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
        ltIEORM.setObjectProperty("capabilityType", al);
        rsh.sendMessage(ltIEORM);
      }
      if(oTMsg.getContent().toString().equalsIgnoreCase("lookup resourceType")) {
        ArrayList al = null;
        lLongValue = 0;
        al = moTDS.getAllResourceTypes();
        TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
        ltIEORM.setObjectProperty("resourceType", al);
        rsh.sendMessage(ltIEORM);
      }
      if(oTMsg.getContent().toString().equalsIgnoreCase("lookup unitsOfMeasure")) {
        ArrayList al = null;
        lLongValue = 0;
        al = moTDS.getAllUnitsOfMeasure();
        TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
        ltIEORM.setObjectProperty("unitsOfMeasure", al);
        rsh.sendMessage(ltIEORM);
      }
      // Returns the address for the given cog and address id under "FacilityAddress".
      if(oTMsg.getContent().toString().equalsIgnoreCase("FacilityAddress")) {
        Address address = null;
        address = moTDS.getFacilityAddress(oTMsg.getLongProperty("cogId"), oTMsg.getLongProperty("addressId"));
        TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
        ltIEORM.setObjectProperty("FacilityAddress", address);
        rsh.sendMessage(ltIEORM);
      }
      if(oTMsg.getContent().toString().equalsIgnoreCase("SaveFacilityAddress")) {
        // Saves the address with no reply and no forwarding, so the caller gets no confirmation.
        moTDS.setFacilityAddress((Address) oTMsg.getObjectProperty("address"), oTMsg.getLongProperty("cogId"));
      }
      // Property types depend on both the facility type and the cog, and are returned under a key
      // equal to the content string.
      if(oTMsg.getContent().toString().equalsIgnoreCase("getFacilityPropTypes")) {
        Vector vtFacPropTypes = null;
        long lFacilityType = oTMsg.getLongProperty("facilityType");
        long lCogId = oTMsg.getLongProperty("cogId");
        vtFacPropTypes = moTDS.getAllFacilityPropertyTypes(lFacilityType, lCogId);
        TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
        ltIEORM.setObjectProperty("getFacilityPropTypes", vtFacPropTypes);
        rsh.sendMessage(ltIEORM);
      }
      if(oTMsg.getContent().toString().equalsIgnoreCase("getPhysicalStructureTypes")) {
        Vector vtPhysicalStructureTypes = null;
        vtPhysicalStructureTypes = moTDS.getAllPhysicalStructureTypes();
        TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
        ltIEORM.setObjectProperty("getPhysicalStructureTypes", vtPhysicalStructureTypes);
        rsh.sendMessage(ltIEORM);
      }
      if(oTMsg.getContent().toString().equalsIgnoreCase("IncidentSites")) {
        ArrayList alSites = null;
        // Sites are read for one incident, cog and version, and returned as a list.
        alSites = moTDS.getIncidentSites(oTMsg.getLongProperty("incidentId"), oTMsg.getLongProperty("cogId"), oTMsg.getLongProperty("versionNumber"));
        TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
        ltIEORM.setObjectProperty("IncidentSites", alSites);
        rsh.sendMessage(ltIEORM);
      }
      // Site contacts come from the working tables when the version is 0 and from the posted
      // tables otherwise. A connected local node forwards instead. An offline local node turns any
      // exception into an empty vector.
      if(oTMsg.getContent().toString().equalsIgnoreCase("IncidentSiteContacts")) {
        if(rsh != null && rsh.isLocalServer()) {
          if(rsh.isConnected("SERVER=CENTRAL")) {
            TIEOperationRequestMsg ltiemsg = (TIEOperationRequestMsg) oTMsg.clone(true);
            ltiemsg.setDestinationID("SERVER=CENTRAL");
            rsh.sendMessage(ltiemsg);
          }
          else {
            Vector siteContacts = null;
            long lVersionNumber = 0;
            TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
            try {
              lVersionNumber = oTMsg.getLongProperty("versionNumber");
              if(lVersionNumber == 0) {
                siteContacts = moTDS.getAllIncidentSiteContacts(oTMsg.getLongProperty("incidentId"), oTMsg.getLongProperty("cogId"), oTMsg.getLongProperty("siteId"), oTMsg.getIntProperty("contactContext"));
              }
              else {
                siteContacts = moTDS.getAllPostedIncidentSiteContacts(oTMsg.getLongProperty("incidentId"), oTMsg.getLongProperty("cogId"), oTMsg.getLongProperty("siteId"), oTMsg.getIntProperty("contactContext"), oTMsg.getLongProperty("versionNumber"));
              }
            }
            catch(Exception e) {
              logger.warning("Error getting posted incident sites!" + e.toString());
              siteContacts = new Vector();
            }
            ltIEORM.setObjectProperty("IncidentSiteContacts", siteContacts);
            rsh.sendMessage(ltIEORM);
          }
        }
        else {
          Vector siteContacts = null;
          // On the central path the lookups are not wrapped in a try, so exceptions propagate out
          // of onMessageReceived.
          if(oTMsg.getLongProperty("versionNumber") == 0) {
            siteContacts = moTDS.getAllIncidentSiteContacts(oTMsg.getLongProperty("incidentId"), oTMsg.getLongProperty("cogId"), oTMsg.getLongProperty("siteId"), oTMsg.getIntProperty("contactContext"));
          }
          else {
            siteContacts = moTDS.getAllPostedIncidentSiteContacts(oTMsg.getLongProperty("incidentId"), oTMsg.getLongProperty("cogId"), oTMsg.getLongProperty("siteId"), oTMsg.getIntProperty("contactContext"), oTMsg.getLongProperty("versionNumber"));
          }
          TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
          ltIEORM.setObjectProperty("IncidentSiteContacts", siteContacts);
          rsh.sendMessage(ltIEORM);
        }
      }
      if(oTMsg.getContent().toString().equalsIgnoreCase("InfrastructureTypes")) {
        Vector it = null;
        // Infrastructure types are filtered by category and cog.
        it = moTDS.getAllInfrastructureTypesForCategory(oTMsg.getLongProperty("categoryId"), oTMsg.getLongProperty("cogId"));
        TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
        ltIEORM.setObjectProperty("InfrastructureTypes", it);
        rsh.sendMessage(ltIEORM);
      }
      if(oTMsg.getContent().toString().equalsIgnoreCase("ContactEntries")) {
        Vector c = null;
        // Contact entries are looked up by contact id and cog.
        c = moTDS.getContactEntriesForContact(oTMsg.getLongProperty("contactId"), oTMsg.getLongProperty("cogId"));
        TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
        ltIEORM.setObjectProperty("ContactEntries", c);
        rsh.sendMessage(ltIEORM);
      }
      // A local server writes the contacts to its own store with commit forced on, and afterwards
      // sets the flag to false rather than restoring its earlier value. It then sends a clone to
      // the central server whether or not it is connected, and replies to the client itself only
      // when disconnected.
      if(oTMsg.getContent().toString().equalsIgnoreCase("save SiteContacts")) {
        boolean success = false;
        Vector sc = new Vector();
        sc = (Vector) oTMsg.getObjectProperty("SiteContacts");
        if(rsh != null && rsh.isLocalServer()) {
          // This first clone is replaced before it is sent, because each branch below makes its
          // own clone.
          TIEOperationRequestMsg ltiemsg = (TIEOperationRequestMsg) oTMsg.clone(true);
          moTDS.setCommit(true);
          success = moTDS.updateSiteContacts((IncidentInfo) oTMsg.getObjectProperty("IncidentInfo"), oTMsg.getLongProperty("cogId"), oTMsg.getLongProperty("siteId"), sc, oTMsg.getIntProperty("contactContext"));
          moTDS.setCommit(false);
          if(rsh != null && rsh.isConnected("SERVER=CENTRAL")) {
            ltiemsg = (TIEOperationRequestMsg) oTMsg.clone(true);
            ltiemsg.setDestinationID("SERVER=CENTRAL");
            rsh.sendMessage(ltiemsg);
          }
          else {
            ltiemsg = (TIEOperationRequestMsg) oTMsg.clone(true);
            ltiemsg.setDestinationID("SERVER=CENTRAL");
            rsh.sendMessage(ltiemsg);
            TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
            ltIEORM.setObjectProperty("SiteContacts", sc);
            ltIEORM.setBooleanProperty("save SiteContacts", success);
            rsh.sendMessage(ltIEORM);
          }
        }
        if(rsh != null && rsh.isCentralServer()) {
          sc = (Vector) oTMsg.getObjectProperty("SiteContacts");
          // The central server saves the contacts with commit on, then restores the earlier commit
          // setting before replying with the result.
          boolean oldISCommit = moTDS.getCommit();
          moTDS.setCommit(true);
          success = moTDS.updateSiteContacts((IncidentInfo) oTMsg.getObjectProperty("IncidentInfo"), oTMsg.getLongProperty("cogId"), oTMsg.getLongProperty("siteId"), sc, oTMsg.getIntProperty("contactContext"));
          moTDS.setCommit(oldISCommit);
          // reply to the client with the result of the update
          TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
          ltIEORM.setObjectProperty("SiteContacts", sc);
          ltIEORM.setBooleanProperty("save SiteContacts", success);
          rsh.sendMessage(ltIEORM);
        }
      }
      if(oTMsg.getContent().toString().equalsIgnoreCase("delete SiteContacts")) {
        boolean success = false;
        Vector sc = new Vector();
        sc = (Vector) oTMsg.getObjectProperty("SiteContacts");
        // A local server deletes the contacts from its own store and then forwards a clone to the
        // central server in both branches. It replies to the client only when not connected.
        if(rsh != null && rsh.isLocalServer()) {
          boolean oldISCommit = moTDS.getCommit();
          moTDS.setCommit(true);
          success = moTDS.deleteSiteContacts((IncidentInfo) oTMsg.getObjectProperty("IncidentInfo"), oTMsg.getLongProperty("cogId"), oTMsg.getLongProperty("siteId"), sc, oTMsg.getIntProperty("contactContext"));
          moTDS.setCommit(oldISCommit);
          if(rsh != null && rsh.isConnected("SERVER=CENTRAL")) {
            TIEOperationRequestMsg ltiemsg = (TIEOperationRequestMsg) oTMsg.clone(true);
            ltiemsg.setDestinationID("SERVER=CENTRAL");
            rsh.sendMessage(ltiemsg);
          }
          else {
            TIEOperationRequestMsg ltiemsg = (TIEOperationRequestMsg) oTMsg.clone(true);
            ltiemsg.setDestinationID("SERVER=CENTRAL");
            rsh.sendMessage(ltiemsg);
            TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
            ltIEORM.setBooleanProperty("delete SiteContacts", success);
            rsh.sendMessage(ltIEORM);
          }
        }
        else {
          // Any node that is not a local server, including the central server, deletes the
          // contacts, restores the commit flag and replies.
          boolean oldISCommit = moTDS.getCommit();
          moTDS.setCommit(true);
          success = moTDS.deleteSiteContacts((IncidentInfo) oTMsg.getObjectProperty("IncidentInfo"), oTMsg.getLongProperty("cogId"), oTMsg.getLongProperty("siteId"), sc, oTMsg.getIntProperty("contactContext"));
          moTDS.setCommit(oldISCommit);
          // reply to the client with the result of the delete
          TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
          ltIEORM.setBooleanProperty("delete SiteContacts", success);
          rsh.sendMessage(ltIEORM);
        }
      }
      if(oTMsg.getContent().toString().equalsIgnoreCase("IncidentInfrastructure")) {
        Vector i = null;
        // Infrastructure for one incident is filtered by category and cog.
        i = moTDS.getIncidentInfrastructureInfo(oTMsg.getLongProperty("incidentId"), oTMsg.getLongProperty("categoryId"), oTMsg.getLongProperty("cogId"));
        TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
        ltIEORM.setObjectProperty("IncidentInfrastructure", i);
        rsh.sendMessage(ltIEORM);
      }
      if(oTMsg.getContent().toString().equalsIgnoreCase("checkVendorUniqueId")) {
        long lIncidentID;
        // Returns the internal incident id that checkVendorUniqueId maps to the vendor id and cog.
        lIncidentID = moTDS.checkVendorUniqueId(oTMsg.getStringProperty("vendorUniqueId"), oTMsg.getLongProperty("cogId"));
        TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
        ltIEORM.setLongProperty("incidentId", lIncidentID);
        rsh.sendMessage(ltIEORM);
      }
      if(oTMsg.getContent().equals("update")) {
        boolean bResult;
        // doUpdate sends its own reply, so the boolean it returns is not used here.
        bResult = this.doUpdate(oTMsg);
      }
      // Needs the IncidentInfo from the request. Working incidents (version 0) are read under
      // their own cog. For posted versions, a non-zero owning cog means this node received the
      // posting, so the addresses are read under that owning cog.
      if((lIncidentInfo != null) && (oTMsg.getContent().toString().equalsIgnoreCase("mapAddresses"))) {
        Vector mapperAddresses = null;
        if(lIncidentInfo.getVersionNumber() == 0) {
          mapperAddresses = moTDS.getAllPlottableAddressesForIncident(lIncidentInfo.getId(), lIncidentInfo.getCogId(), lIncidentInfo.getVersionNumber());
        }
        else {
          // if the incidentinfo object has an owning COG id, then this node is
          // receiving the incident (it has a different owner than itself),
          // so the addresses are looked up under the owning COG
          if(lIncidentInfo.getOwningCogId() != 0) {
            mapperAddresses = moTDS.getAllPlottableAddressesForPostedIncident(lIncidentInfo.getId(), lIncidentInfo.getOwningCogId(), lIncidentInfo.getVersionNumber());
          }
          else {
            mapperAddresses = moTDS.getAllPlottableAddressesForPostedIncident(lIncidentInfo.getId(), lIncidentInfo.getCogId(), lIncidentInfo.getVersionNumber());
          }
        }
        TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
        ltIEORM.setContent("mapAddresses");
        ltIEORM.setObjectProperty("mapAddresses", mapperAddresses);
        rsh.sendMessage(ltIEORM);
      }
      if(oTMsg.getContent().toString().equalsIgnoreCase("AllSitesSummaryMap")) {
        Vector v = new Vector();
        long lNotifyLevel = oTMsg.getLongProperty("notifyLevel");
        long lCategoryId = oTMsg.getLongProperty("categoryId");
        // The summary is filtered by notification level and category. The reply is tagged with a
        // fixed "ResponseKey" so the client can match it.
        v = moTDS.getAllSitesSummary(lNotifyLevel, lCategoryId);
        TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(oTMsg);
        ltIEORM.setStringProperty("ResponseKey", "AllSitesSummaryMapResponseKey");
        ltIEORM.setObjectProperty("AllSitesSummaryMapResponse", v);
        rsh.sendMessage(ltIEORM);
      }
      if(oTMsg.getContent().toString().equalsIgnoreCase("saveTransferredIncident")) {
        IncidentInfo transferredIncident = (IncidentInfo) oTMsg.getObjectProperty("IncidentInfo");
        boolean bSuccess = false;
        int i = 0;
        // A connected local node only forwards the transferred incident.
        if(rsh != null && rsh.isLocalServer() && rsh.isConnected("SERVER=CENTRAL")) {
          TIEOperationRequestMsg ltiemsg = (TIEOperationRequestMsg) oTMsg.clone(true);
          ltiemsg.setDestinationID("SERVER=CENTRAL");
          rsh.sendMessage(ltiemsg);
        }
        // The node that stores the transfer must be connected to "SERVER=CENTRAL" and must not be
        // a local server. Success needs both a positive insert result and saved contacts, so an
        // insert result of 17 with contacts saved reports true.
        if(rsh != null && rsh.isConnected("SERVER=CENTRAL") && !rsh.isLocalServer()) {
          long bInsertIncident = moTDS.insertIncident(transferredIncident);
          boolean bInsertedContact = moTDS.saveContactsToLocalDB(transferredIncident);

          if(bInsertIncident > 0 && bInsertedContact) {
            bSuccess = true;
          }
          TIEOperationResponseMsg ltiemsg = new TIEOperationResponseMsg(oTMsg);
          ltiemsg.setBooleanProperty("saveTransferredIncident", bSuccess);
          ltiemsg.setObjectProperty("IncidentInfo", oTMsg.getObjectProperty("IncidentInfo"));
          rsh.sendMessage(ltiemsg);
        }
      }
      if(oTMsg.getContent().toString().equalsIgnoreCase("deleteTransferredIncident")) {
        IncidentInfo transferredIncident = (IncidentInfo) oTMsg.getObjectProperty("IncidentInfo");
        boolean bSuccess = false;
        int i = 0;
        // Deleting a transfer follows the same routing: a connected local node forwards, and the
        // other node deletes.
        if(rsh != null && rsh.isLocalServer() && rsh.isConnected("SERVER=CENTRAL")) {
          TIEOperationRequestMsg ltiemsg = (TIEOperationRequestMsg) oTMsg.clone(true);
          ltiemsg.setDestinationID("SERVER=CENTRAL");
          rsh.sendMessage(ltiemsg);
        }
        if(rsh != null && rsh.isConnected("SERVER=CENTRAL") && !rsh.isLocalServer()) {
          long rval = moTDS.deleteWorkingIncident(transferredIncident);

          // Only a positive result from the working-incident delete counts as success.
          if(rval > 0) {
            bSuccess = true;
          }
          TIEOperationResponseMsg ltiemsg = new TIEOperationResponseMsg(oTMsg);
          ltiemsg.setBooleanProperty("deleteTransferredIncident", bSuccess);
          ltiemsg.setObjectProperty("IncidentInfo", oTMsg.getObjectProperty("IncidentInfo"));
          rsh.sendMessage(ltiemsg);
        }
      }
      // Every operation request that gets here without an exception is reported as processed,
      // whether or not any content block matched.
      return true;
    }
    else if(oTMsg instanceof TIEUpdateRequestMsg) {
      // Update requests are accepted by isMessageRelevant but are reported here as not processed.
      return false;
    }
    else
    if(oTMsg instanceof TIEOperationResponseMsg) {
      // Only retrieve responses that carry an IncidentInfo are examined. The method returns false
      // for them even after syncing.
      if((oTMsg.getContent() != null) && oTMsg.getContent().equals("retrieve") && (oTMsg.getObjectProperty("IncidentInfo") != null)) {
        boolean bSaveLocal = true;
        boolean bPerformSave = true;
        boolean isUpdate = false;
        // if isLocalServer() is TRUE,
        // then I received the response from the central server
        // and it is destined for my local machine
        if(!oTMsg.getSourceID().equals("SERVER=CENTRAL") || !((TIEOperationResponseMsg) oTMsg).getSyncLocally()) {
          logger.fine("Special retrieve requested, no sync to local database operation performed.");
        }
        else {
          if(TIEConstants.DEBUG) {
            System.out.println("=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=");
            System.out.println("====  SOURCE ID OF RESPONSE:  " + oTMsg.getSourceID());
            System.out.println("====  Message sync local flag:  " + (((TIEOperationResponseMsg) oTMsg).getSyncLocally()));
            System.out.println("=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=");
          }
          logger.fine("Normal retrieve requested, sync to local database operation being performed.");
          try {
            // compare the incident received from the server with the
            // local copy: if it doesn't exist locally, insert it,
            // otherwise update the local store
            IncidentInfo iiServer = (IncidentInfo) oTMsg.getObjectProperty("IncidentInfo");
            logger.fine("TIE Service is checking for existence of incident data in local database: " + iiServer.toString());
            // Only working versions (version 0) with a positive id are stored, so posted versions
            // and the id -1 not-found placeholder are skipped.
            if((iiServer.getId() > 0) && (iiServer.getVersionNumber() == 0)) {
              IncidentInfo iiLocal = null;
              // The local working copy is read with the archived flag false.
              iiLocal = moTDS.getIncidentInfoForIncident(iiServer.getId(), iiServer.getCogId(), iiServer.getVersionNumber(), false);
              boolean equalObjects = false;
              boolean foundVersion = false;
              if(iiLocal != null) {
                equalObjects = false;
                // When the local copy differs from the server's, checkForIncident decides between
                // updating the existing row and inserting a new one. An equal copy is also marked
                // as found.
                if(iiServer.equals(iiLocal) == false) {
                  if(moTDS.checkForIncident(iiServer.getId(), iiServer.getVersionNumber(), iiServer.getCogId()) > 0) {
                    foundVersion = true;
                  }
                  else {
                    foundVersion = false;
                  }
                }
                else {
                  foundVersion = true;
                }
              }
              else {
                equalObjects = false;
                foundVersion = false;
              }
              if(!equalObjects && !foundVersion) {
                // then do the insert into the local data store
                moTDS.insertIncident(iiServer);
                moTDS.saveContactsToLocalDB(iiServer);
                logger.fine("Storing locally -- not found in local database.");
              }
              else if(equalObjects == false && foundVersion == true) {
                // then update the local copy
                moTDS.updateIncident(iiServer, null, true);
                moTDS.saveContactsToLocalDB(iiServer);
                logger.fine("Storing locally -- not up to date in local database.");
              }
              else {
                logger.fine("Record " + iiServer.getId() + " already exists locally and is up to date -- no save necessary!");
              }
            }
          }
          catch(NullPointerException e) {
            // A missing incident property or a null field in the message is logged as a warning
            // rather than aborting the handler.
            logger.warning("Could not obtain incident info from message stream during retrieve response.");
          }
        }
        return false;
      }
    }
    else
    if(oTMsg instanceof TIESubsetOperationRequestMsg) {
    }
    // Messages of any other type, or responses that are not retrieve responses, are reported as
    // not processed.
    return false;
  }


  /**
   *  Starts the Service.
   *
   * @param  helper          The CMISServiceHelper for this Service.
   * @param  lgr             The logger for this Service.
   * @exception  Exception   If an error occurs while setting up
   *      the Service.
   */
  public void start(CMISServiceHelper helper, Logger lgr) throws Exception {
    // The helper goes into a static field, so every instance shares the last helper passed to
    // start, while the logger belongs to this instance. Most branches call both, so start must run
    // before messages arrive.
    rsh = helper;
    lgr.log(Level.FINE, "TIE Service started.");
    this.logger = lgr;
  }


  /**
   *  Causes the Service to shutdown.
   *
   * @exception  Exception  If an error occurs while shutting down
   *      the Service.
   */
  public void stop() throws Exception {
  }


  /**
   * Applies one panel's changes, chosen by the suffix of the lower-cased "class" property, and
   * replies with "update". lUpdate starts true and only the additional-info, basic-info and site
   * branches change it. An unmatched class changes nothing and still reports true. Most branches
   * force commit on and restore the earlier setting afterwards.
   */
  private boolean doUpdate(TransportMsg msg) {
    boolean lUpdate = true;
    String className = msg.getStringProperty("class").toLowerCase();
    long lNumRows = 0;
    long lLongValue = 0;
    // The incident is kept in a field so the reply can return it. Each call overwrites the value
    // left by the previous one.
    incident = (IncidentInfo) msg.getObjectProperty("IncidentInfo");
    IncidentInfo deletedIncident = (IncidentInfo) msg.getObjectProperty("deletedIncidentInfo");
    Vector deletedProperties = (Vector) msg.getObjectProperty("deletedProperties");
    Vector m = new Vector();
    Vector w = new Vector();
    Vector s = new Vector();
    // A missing deletedProperties vector is allowed here and leaves all three buckets empty. A
    // property object matching more than one type lands in each matching bucket.
    if(deletedProperties != null) {
      for(int i = 0; i < deletedProperties.size(); i++) {
        if(deletedProperties.get(i) instanceof TIEMedicalInfoPropertyObject) {
          m.add((TIEMedicalInfoPropertyObject) deletedProperties.get(i));
        }
        if(deletedProperties.get(i) instanceof TIEWeatherProperty) {
          w.add((TIEWeatherProperty) deletedProperties.get(i));
        }
        if(deletedProperties.get(i) instanceof DesignatedShelterPropertyObject) {
          s.add((DesignatedShelterPropertyObject) deletedProperties.get(i));
        }
      }
    }

    // The suffix tests run in order as else-ifs, so a class name matching two suffixes takes the
    // first branch listed.
    if(className.toLowerCase().endsWith("tieadditionalinfopanel")) {
      boolean oldCommit = moTDS.getCommit();
      moTDS.setCommit(true);
      lUpdate = moTDS.updateIncidentAdditionalInfo(incident);
      moTDS.setCommit(oldCommit);
    }
    else if(className.toLowerCase().endsWith("activeincidentsbasicinfopanel")) {
      boolean oldCommit = moTDS.getCommit();
      moTDS.setCommit(true);
      lLongValue = moTDS.updateIncidentBasicInfo(incident);
      moTDS.setCommit(oldCommit);
      // Basic-info success needs a positive store result, so 0 updated rows report false.
      if(lLongValue > 0) {
        lUpdate = true;
      }
      else {
        lUpdate = false;
      }
    }
    else if(className.toLowerCase().endsWith("incidentsitepanel")) {
      boolean oldCommit = moTDS.getCommit();
      moTDS.setCommit(true);
      lUpdate = moTDS.insertIncidentSites(incident);
      moTDS.setCommit(oldCommit);
    }
    else if(className.toLowerCase().endsWith("incidentcasualtiespanel")) {
      boolean oldCommit = moTDS.getCommit();
      moTDS.setCommit(true);
      int i = 0;
      // Each casualty is updated one by one and the results are ignored. Then, if the deleted
      // incident lists any casualties, they are removed. These branches read deletedIncident
      // without a null check.
      Vector ic = incident.getCasualtyInfo();
      for(int j = 0; j < ic.size(); j++) {
        IncidentCasualty temp = (IncidentCasualty) ic.get(j);
        moTDS.updateIncidentCasualty(temp, incident);
      }
      if(deletedIncident.getCasualtyInfo().size() > 0) {
        moTDS.deleteCasualties(deletedIncident);
      }
      moTDS.setCommit(oldCommit);
    }
    else if(className.toLowerCase().endsWith("tieinfrastructurepanel")) {
      Vector ii = incident.getInfrastructureInfo();
      lLongValue = 0;
      boolean oldCommit = moTDS.getCommit();
      moTDS.setCommit(true);
      for(int i = 0; i < ii.size(); i++) {
        InfrastructureInfo temp = (InfrastructureInfo) ii.get(i);
        // Only the last update or delete result stays in lLongValue, and it does not change the
        // reported update flag.
        lLongValue = moTDS.updateIncidentInfrastructure(temp, incident);
      }
      if(deletedIncident.getInfrastructureInfo().size() > 0) {
        lLongValue = moTDS.deleteInfrastructure(deletedIncident);
      }
      moTDS.setCommit(oldCommit);
    }
    else if(className.toLowerCase().endsWith("medicalinfopanel")) {
      lLongValue = 0;
      Vector mi = incident.getMedicalFacilityInfo();
      boolean oldCommit = moTDS.getCommit();
      moTDS.setCommit(true);
      for(int i = 0; i < mi.size(); i++) {
        TIEMedicalInfoObject temp = (TIEMedicalInfoObject) mi.get(i);
        lLongValue = moTDS.updateMedicalInfo(temp, incident);
      }
      if(deletedIncident.getMedicalFacilityInfo().size() > 0) {
        lLongValue = moTDS.deleteMedicalInfo(deletedIncident);
      }
      if(m.size() > 0) {
        // As in the save path, the medical property delete receives the whole deletedProperties
        // vector.
        lLongValue = moTDS.deleteMedicalFacilityProperties(deletedProperties, incident.getCogId());
      }
      moTDS.setCommit(oldCommit);
    }
    else if(className.toLowerCase().endsWith("journalpanel")) {
      int i = 0;
      int j = 0;
      boolean oldCommit = moTDS.getCommit();
      moTDS.setCommit(true);
      // Journal entries are written for the incident's id, cog and version in one call.
      moTDS.updateIncidentJournalEntries(incident.getId(), incident.getCogId(), incident.getVersionNumber(), incident.getJournalEntries());
      moTDS.setCommit(oldCommit);
    }
    else if(className.toLowerCase().endsWith("propertydamagepanel")) {
      int i = 0;
      boolean oldCommit = moTDS.getCommit();
      moTDS.setCommit(true);
      moTDS.updatePropertyDamageInfo(incident);
      // Damaged sites are deleted only when the deleted incident's property-damage info lists at
      // least one.
      if(deletedIncident.getPropertyDamageInfo().getDamagedSites().size() > 0) {
        moTDS.deletePropertyDamageSites(deletedIncident);
      }
      moTDS.setCommit(oldCommit);
    }
    else if(className.toLowerCase().endsWith("populationactionspanel")) {
      int i = 0;
      boolean oldCommit = moTDS.getCommit();
      moTDS.setCommit(true);
      // Evacuation, shelter-in-place and designated-shelter data are updated in that order, then
      // deletions run for each category that has entries, followed by the shelter property bucket.
      moTDS.updateEvacuationInfo(incident);
      moTDS.updateShelterInPlaceInfo(incident);
      moTDS.updateDesignatedShelterInfo(incident);
      if(deletedIncident.getEvacuationInfo().size() > 0) {
        moTDS.deleteEvacuationInfo(deletedIncident);
      }
      if(deletedIncident.getShelterInPlaceInfo().size() > 0) {
        moTDS.deleteShelterInPlaceInfo(deletedIncident);
      }
      if(deletedIncident.getDesignatedShelterInfo().size() > 0) {
        moTDS.deleteDesignatedShelterInfo(deletedIncident);
      }
      if(s.size() > 0) {
        moTDS.deleteDesignatedShelterProperties(s, incident.getCogId());
      }
      moTDS.setCommit(oldCommit);
    }
    else if(className.toLowerCase().endsWith("weatherobservationdisplaypane") || className.toLowerCase().endsWith("weatherobservationeditpane")) {
      int i = 0;
      boolean oldCommit = moTDS.getCommit();
      // The close-connection flag is turned off for the facility and observation updates, then
      // turned on before the deletes. Both flags are restored to their earlier values at the end.
      boolean oldClose = moTDS.getCloseConnection();
      moTDS.setCommit(true);
      moTDS.setCloseConnection(false);
      lNumRows = moTDS.updateFacilityQuery(incident);
      // Observations are updated only when the facility update touched at least one row, so 0 rows
      // skips the observation write.
      if(lNumRows > 0) {
        moTDS.updateWeatherObservation(incident);
      }
      moTDS.setCloseConnection(true);
      if(deletedIncident.getWeatherObservations().size() > 0) {
        moTDS.deleteWeatherObservations(deletedIncident);
      }
      if(w.size() > 0) {
        lLongValue = moTDS.deleteWeatherObservationProperties(w, incident.getCogId());
      }
      moTDS.setCommit(oldCommit);
      moTDS.setCloseConnection(oldClose);
    }
    else if(className.toLowerCase().endsWith("agentinfopanel")) {
      int i = 0;
      boolean oldCommit = moTDS.getCommit();
      moTDS.setCommit(true);
      moTDS.updateIncidentAgentFields(incident);
      lNumRows = 0;
      // Acts as an upsert: when updating the agent information touches no rows (0 or fewer), the
      // information is inserted instead.
      lNumRows = moTDS.updateAgentInfo(incident);
      if(lNumRows <= 0) {
        moTDS.insertAgentInfo(incident);
      }
      if(deletedIncident.getAgentInformation().size() > 0) {
        moTDS.deleteAgentInfo(deletedIncident);
      }
      moTDS.setCommit(oldCommit);
    }

    // The reply echoes the request's content and returns the incident held in the field, along
    // with the update flag.
    TIEOperationResponseMsg ltIEORM = new TIEOperationResponseMsg(msg);
    ltIEORM.setContent(msg.getContent());
    ltIEORM.setObjectProperty("IncidentInfo", this.incident);
    ltIEORM.setBooleanProperty("update", lUpdate);
    // A TransportException while replying is only logged, and the update result is still returned.
    try {
      rsh.sendMessage(ltIEORM);
    }
    catch(TransportException e) {
      logger.log(Level.WARNING, "TIE SERVER - doUpdate() " + e.toString());
    }
    return lUpdate;
  }
}
