/*
 * Builds one incident record when the action is constructed by name, and sends that same record to
 * the central server in a "save" request each time the simulator runs the action. The constructor
 * reads the cog id, description, name and number from the action's parameters. It fills every
 * other field of the record with empty strings, zero ids, new default objects or empty
 * collections. performAction looks up the client's own queue and the central server queue in the
 * shared table and hands both to sendAndWait with the request.
 */
package org.drarimex.client.util.loadsim.action.tie;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import org.drarimex.client.util.loadsim.action.SimulatorAction;
import org.drarimex.common.service.tie.msg.TIEOperationRequestMsg;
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
import org.drarimex.transport.impl.sockets.client.SocketBasedClient;
import org.drarimex.transport.queue.MessageQueue;

/**
 * Action to save TIE incident data.
 */
public class IncidentSaveAction extends SimulatorAction {
  /**
   * Built once in the named constructor and sent unchanged on every run; the no-argument
   * constructor leaves it null.
   */
  private IncidentInfo incidentInfo;

  /**
   * Creates the action without an incident record; only the named constructor below prepares one.
   */
  public IncidentSaveAction() throws Exception {
  }

  public IncidentSaveAction(String astrActionName) throws Exception {
    // In the get...Def calls below the second argument is the value used by default, matching the
    // defaults shown in the other actions' syntax strings.
    super(astrActionName, "");

    incidentInfo = new IncidentInfo();
    incidentInfo.setActConfirmId(0);
    incidentInfo.setAdditionalIssue("");
    incidentInfo.setAgentConfirmationType(new AgentConfirmationType());
    incidentInfo.setAgentInformation(new Vector());
    incidentInfo.setCasualtyInfo(new Vector());
    incidentInfo.setCategory(new IncidentCategory());
    incidentInfo.setCategoryId(0);
    incidentInfo.setCategoryName("");
    // With no incidentCogId parameter the record belongs to cog 1000, the same default the
    // incident-list action uses.
    incidentInfo.setCogId(getLongDef("incidentCogId", 1000));
    incidentInfo.setCogName("");
    // The date is taken once at construction, so every save from this instance carries the same
    // timestamp.
    incidentInfo.setDate(new Timestamp(System.currentTimeMillis()));
    incidentInfo.setDescription(getStringDef("incidentDescription",
        "Incident posted by LoadSim"));
    incidentInfo.setDesignatedShelterInfo(new Vector());
    incidentInfo.setEvacuationInfo(new Vector());
    incidentInfo.setIncidentAgentRemarks("");
    incidentInfo.setIncidentSites(new ArrayList());
    // The id is 123 whatever the parameters are; only name, number, description and cog id can be
    // changed through parameters.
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
  }

  public String getSyntax() {
    return "IncidentSave";
  }

  public String getActionName() {
    return "IncidentSave";
  }

  protected void performAction(SocketBasedClient oClient,
      Hashtable aoThreadQueueTable) throws Exception {
    // Both queues are fetched per call from the shared table, so the same action instance can run
    // for different clients.
    MessageQueue clientThreadMsgQ = (MessageQueue) aoThreadQueueTable
        .get(oClient.getRoutingIDForSelf());
    MessageQueue serverThreadMsgQ = (MessageQueue) aoThreadQueueTable
        .get("SERVER=CENTRAL");

    TIEOperationRequestMsg oRequest = new TIEOperationRequestMsg();
    // The content string selects the server operation; the record travels as an object property
    // under the key IncidentInfo.
    oRequest.setContent("save");

    oRequest.setObjectProperty("IncidentInfo", incidentInfo);
    // Sends the request on the server queue and waits on the client queue for the answer.
    sendAndWait(oRequest, clientThreadMsgQ, serverThreadMsgQ);
  }
}
