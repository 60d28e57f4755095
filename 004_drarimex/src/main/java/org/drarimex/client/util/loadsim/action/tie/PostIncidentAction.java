/*
 * Posts one prepared incident to a list of COGs each time the simulator runs the action. The named
 * constructor builds the incident record and the target COG list, and fixes the post options, all
 * from parameters with defaults. On the first run only, performAction sends one "retrieveall" list
 * request for the incident's own COG and one for each target COG, then sets a flag so later runs
 * skip them. Every run then sends a "post" remote request carrying the record, the COG list and
 * the options. Each request goes through sendAndWait on the client's own queue and the central
 * server queue.
 */
package org.drarimex.client.util.loadsim.action.tie;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import org.drarimex.client.util.loadsim.action.SimulatorAction;
import org.drarimex.common.service.tie.msg.TIEOperationRequestMsg;
import org.drarimex.common.service.tie.msg.TIERemoteOperationRequestMsg;
import org.drarimex.common.tie.AgentConfirmationType;
import org.drarimex.common.tie.IncidentCategory;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.IncidentNotificationLevel;
import org.drarimex.common.tie.IncidentPhase;
import org.drarimex.common.tie.IncidentSeverity;
import org.drarimex.common.tie.IncidentStatus;
import org.drarimex.common.tie.IncidentType;
import org.drarimex.common.tie.PostStatus;
import org.drarimex.common.tie.PropertyDamageInfoObject;
import org.drarimex.common.tie.TIESimpleCOG;
import org.drarimex.transport.impl.sockets.client.SocketBasedClient;
import org.drarimex.transport.queue.MessageQueue;

/**
 * Action to post a TIE incident to a list of COGs.
 */
public class PostIncidentAction extends SimulatorAction {
  /**
   * Built in the named constructor and reused unchanged for every post; stays null after the
   * no-argument constructor.
   */
  private IncidentInfo incidentInfo;
  /**
   * Holds TIESimpleCOG entries; always has at least one entry after the named constructor, and at
   * most three.
   */
  private Vector vCogIds;
  private boolean bResult;
  private boolean bSensitiveAccess;
  private boolean bReleaseAuthority;
  private String strComments;
  private long operatorId;
  /**
   * Fixed at construction, so every post from this instance reports the same time.
   */
  private Timestamp postTimeInGMT;
  /**
   * Instance state that makes the list retrieval happen once per action object, not once per run.
   */
  private boolean obtainedIncidentList = false;

  public PostIncidentAction() throws Exception {
    // Only the list is created here; the record and post options stay unset without the named
    // constructor.
    vCogIds = new Vector();
  }

  public PostIncidentAction(String astrActionName) throws Exception {
    super(astrActionName, "");

    // Created before the record so the COG entries below can be added.
    vCogIds = new Vector();

    incidentInfo = new IncidentInfo();
    incidentInfo.setActConfirmId(0);
    incidentInfo.setAdditionalIssue("");
    incidentInfo.setAgentConfirmationType(new AgentConfirmationType());
    incidentInfo.setAgentInformation(new Vector());
    incidentInfo.setCasualtyInfo(new Vector());
    incidentInfo.setCategory(new IncidentCategory());
    incidentInfo.setCategoryId(0);
    incidentInfo.setCategoryName("");
    // The incident's own COG defaults to 1000, while the first target COG below defaults to 2.
    incidentInfo.setCogId(getLongDef("incidentCogId", 1000));
    incidentInfo.setCogName("");
    incidentInfo.setDate(new Timestamp(System.currentTimeMillis()));
    incidentInfo.setDescription(getStringDef("incidentDescription",
        "Incident posted by LoadSim"));
    incidentInfo.setDesignatedShelterInfo(new Vector());
    incidentInfo.setEvacuationInfo(new Vector());
    incidentInfo.setIncidentAgentRemarks("");
    incidentInfo.setIncidentSites(new ArrayList());
    incidentInfo.setId(123);
    incidentInfo.setInfrastructureInfo(new Vector());
    incidentInfo.setMapAddresses(new Vector());
    incidentInfo.setMedicalFacilityInfo(new Vector());
    incidentInfo.setName(getStringDef("incidentName", "Incident123"));
    incidentInfo.setNotificationLevel(new IncidentNotificationLevel());
    incidentInfo.setNotificationLevelName("");
    incidentInfo.setNumber(getStringDef("incidentNum", "123"));
    incidentInfo.setPhase(new IncidentPhase());
    incidentInfo.setPhaseName("");
    incidentInfo.setPlansRecommendation("");
    incidentInfo.setPostStatus(new PostStatus());
    incidentInfo.setPropertyDamageInfo(new PropertyDamageInfoObject());
    incidentInfo.setRemarks("");
    incidentInfo.setSeverity(new IncidentSeverity());
    incidentInfo.setSeverityName("");
    incidentInfo.setShelterInPlaceInfo(new Vector());
    incidentInfo.setSource("");
    incidentInfo.setStatus(new IncidentStatus());
    incidentInfo.setStatusName("");
    incidentInfo.setTimeZone("");
    incidentInfo.setType(new IncidentType());
    incidentInfo.setTypeName("");
    incidentInfo.setWeatherObservations(new Vector());

    // create COG list
    vCogIds.add(new TIESimpleCOG(getLongDef("postToCogId1", 2), "COG1"));

    // Optional COGs to include
    if (getLongDef("postToCogId2", 0) != 0)
      vCogIds.add(new TIESimpleCOG(getLongDef("postToCogId2", 0), "COG2"));

    // A second or third target is added only when its parameter is set to a non-zero id; with
    // defaults, the list is just COG1 with id 2. For example, postToCogId3=5 with no postToCogId2
    // gives two entries, ids 2 and 5.
    if (getLongDef("postToCogId3", 0) != 0)
      vCogIds.add(new TIESimpleCOG(getLongDef("postToCogId3", 0), "COG3"));

    // Post options default to granting sensitive access and release authority, with operator 1009.
    bSensitiveAccess = getBooleanDef("sensitiveAccess", true);
    bReleaseAuthority = getBooleanDef("releaseAuthority", true);
    strComments = getStringDef("comments", "comments");
    operatorId = getLongDef("operatorId", 1009);
    postTimeInGMT = new Timestamp(System.currentTimeMillis());
  }

  public String getSyntax() {
    return "PostIncident";
  }

  public String getActionName() {
    return "PostIncident";
  }

  protected void performAction(SocketBasedClient oClient,
      Hashtable aoThreadQueueTable) throws Exception {
    MessageQueue clientThreadMsgQ = (MessageQueue) aoThreadQueueTable
        .get(oClient.getRoutingIDForSelf());
    MessageQueue serverThreadMsgQ = (MessageQueue) aoThreadQueueTable
        .get("SERVER=CENTRAL");

    // On the first run this sends 1 + vCogIds.size() list requests before the post, for example
    // three requests in all when two target COGs are set.
    if (!obtainedIncidentList) {
      // Retrieve the list of incidents from the incident's own COG.
      TIEOperationRequestMsg oRetrieveSimpleIncidentsMsg = new TIEOperationRequestMsg();
      // Asks for all records of the incident's own COG, the same request form
      // RetrieveIncidentListAction sends when retrieveAll is true.
      oRetrieveSimpleIncidentsMsg.setBooleanProperty("retrieveAllRecords", true);
      oRetrieveSimpleIncidentsMsg.setContent("retrieveall");
      oRetrieveSimpleIncidentsMsg.setLongProperty("cogId", incidentInfo
          .getCogId());

      sendAndWait(oRetrieveSimpleIncidentsMsg, clientThreadMsgQ,
          serverThreadMsgQ);

      // Also obtain the list of incidents that all the posted to CoGs have.
      for (int i = 0; i < vCogIds.size(); i++) {
        // Uses each target entry's id as the COG to list.
        TIESimpleCOG oPostedToIncidentInfo = (TIESimpleCOG) vCogIds.get(i);
        TIEOperationRequestMsg oRetrieveSimpleIncidentsFromPostCogMsg = new TIEOperationRequestMsg();
        oRetrieveSimpleIncidentsFromPostCogMsg.setBooleanProperty(
            "retrieveAllRecords", true);
        oRetrieveSimpleIncidentsFromPostCogMsg.setContent("retrieveall");
        oRetrieveSimpleIncidentsFromPostCogMsg.setLongProperty("cogId",
            oPostedToIncidentInfo.getId());
        sendAndWait(oRetrieveSimpleIncidentsFromPostCogMsg, clientThreadMsgQ,
            serverThreadMsgQ);
      }

      // Set only after every list request has returned through sendAndWait; if one throws, the
      // flag stays false and the next run tries the whole retrieval again.
      obtainedIncidentList = true;
    }

    // The post goes as a remote-operation request, unlike the list requests above.
    TIERemoteOperationRequestMsg oPostMsg = new TIERemoteOperationRequestMsg();
    oPostMsg.setContent("post");
    // The content string and the post flag both name the operation.
    oPostMsg.setBooleanProperty("post", true);
    oPostMsg.setObjectProperty("IncidentInfo", incidentInfo);
    oPostMsg.setObjectProperty("cogIds", vCogIds);
    oPostMsg.setBooleanProperty("sensitiveAccess", bSensitiveAccess);
    oPostMsg.setBooleanProperty("releaseAuthority", bReleaseAuthority);
    // Posts are always sent as not archived.
    oPostMsg.setBooleanProperty("isArchived", false);
    oPostMsg.setStringProperty("comments", strComments);
    oPostMsg.setLongProperty("operatorId", operatorId);
    // The timestamp is passed as an object property, not as a long.
    oPostMsg.setObjectProperty("postTime", postTimeInGMT);

    // Sent last, after any list retrieval, so the posted-to COGs' lists are fetched before the
    // first post.
    sendAndWait(oPostMsg, clientThreadMsgQ, serverThreadMsgQ);
  }
}
