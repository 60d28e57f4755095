-- Incidents (TIE), specific-needs requests (SNR) and mission folders: the tables the SQL of
-- common/service/tie (TIEDataServer, SNRDataServer) and of the mission folder data server runs on,
-- and the lookup rows of their forms. Tables another file makes too are created only if missing;
-- the shared address table gets the columns these services write.

-- Shared with the core file: addresses keep cross streets and a map reference, and country names
ALTER TABLE Address ADD COLUMN IF NOT EXISTS crossStreets VARCHAR2(1000);
ALTER TABLE Address ADD COLUMN IF NOT EXISTS mapReference VARCHAR2(255);
ALTER TABLE Address ALTER COLUMN country SET DATA TYPE VARCHAR2(255);
-- The mission folder and quick pick contact lists read a contact type's name (its screen label),
-- description and source COG
ALTER TABLE ContactType ADD COLUMN IF NOT EXISTS name VARCHAR2(255) GENERATED ALWAYS AS (screenLabel);
ALTER TABLE ContactType ADD COLUMN IF NOT EXISTS description VARCHAR2(4000);
ALTER TABLE ContactType ADD COLUMN IF NOT EXISTS cogSourceId NUMBER(19) DEFAULT 0;

-- Lookups of the incident forms and the specific-needs requests: shared rows have cogSourceId 0
CREATE TABLE IF NOT EXISTS IncidentCategory (id NUMBER(19), cogSourceId NUMBER(19), name VARCHAR2(255),
  description VARCHAR2(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS IncidentType (id NUMBER(19), cogSourceId NUMBER(19), name VARCHAR2(255),
  description VARCHAR2(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS IncidentPhase (id NUMBER(19), cogSourceId NUMBER(19), name VARCHAR2(255),
  description VARCHAR2(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS IncidentNotifyLevel (id NUMBER(19), cogSourceId NUMBER(19), name VARCHAR2(255),
  description VARCHAR2(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS IncidentStatus (id NUMBER(19), cogSourceId NUMBER(19), name VARCHAR2(255),
  description VARCHAR2(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS IncidentSeverity (id NUMBER(19), cogSourceId NUMBER(19), name VARCHAR2(255),
  description VARCHAR2(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS IncidentConfidence (id NUMBER(19), cogSourceId NUMBER(19), name VARCHAR2(255),
  description VARCHAR2(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS ActConfirmation (id NUMBER(19), cogSourceId NUMBER(19), name VARCHAR2(255),
  description VARCHAR2(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS AgentConfirmationType (id NUMBER(19), cogSourceId NUMBER(19), name VARCHAR2(255),
  description VARCHAR2(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS AgentObservationType (id NUMBER(19), cogSourceId NUMBER(19), name VARCHAR2(255),
  description VARCHAR2(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS CasualtyVictimType (id NUMBER(19), cogSourceId NUMBER(19), name VARCHAR2(255),
  description VARCHAR2(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS InfrastructureCategory (id NUMBER(19), cogSourceId NUMBER(19), name VARCHAR2(255),
  description VARCHAR2(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS InfrastructureType (id NUMBER(19), cogSourceId NUMBER(19), name VARCHAR2(255),
  description VARCHAR2(4000), infrastructCatId NUMBER(19), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS ContactRole (id NUMBER(19), cogSourceId NUMBER(19), name VARCHAR2(255),
  description VARCHAR2(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS ContactUsage (id NUMBER(19), cogSourceId NUMBER(19), name VARCHAR2(255),
  description VARCHAR2(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS PersonType (id NUMBER(19), cogSourceId NUMBER(19), name VARCHAR2(255),
  description VARCHAR2(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS FacilityType (id NUMBER(19), cogSourceId NUMBER(19), name VARCHAR2(255),
  description VARCHAR2(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS FacilityPropType (id NUMBER(19), cogSourceId NUMBER(19), name VARCHAR2(255),
  description VARCHAR2(4000), facilityTypeId NUMBER(19), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS PhysicalStructureType (id NUMBER(19), cogSourceId NUMBER(19), name VARCHAR2(255),
  description VARCHAR2(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS WeatherObsType (id NUMBER(19), cogSourceId NUMBER(19), name VARCHAR2(255),
  description VARCHAR2(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS WeatherObsPropType (id NUMBER(19), cogSourceId NUMBER(19), name VARCHAR2(255),
  description VARCHAR2(4000), screenLabel VARCHAR2(255), displayRank NUMBER(19), hasImage NUMBER(1) DEFAULT 0,
  imagePath VARCHAR2(255), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS WeatherUnits (id NUMBER(19), cogSourceId NUMBER(19), name VARCHAR2(255),
  description VARCHAR2(4000), screenLabel VARCHAR2(255), validationClass VARCHAR2(255), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS WeatherObsPropTypeUnits (weatherObsPropTypeId NUMBER(19), weatherUnitsId NUMBER(19),
  PRIMARY KEY (weatherObsPropTypeId, weatherUnitsId));
CREATE TABLE IF NOT EXISTS SNRPriority (id NUMBER(19), cogSourceId NUMBER(19), name VARCHAR2(255),
  description VARCHAR2(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS SNRStatus (id NUMBER(19), cogSourceId NUMBER(19), name VARCHAR2(255),
  description VARCHAR2(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS ResourceType (id NUMBER(19), cogSourceId NUMBER(19), name VARCHAR2(255),
  description VARCHAR2(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS CapabilityType (id NUMBER(19), cogSourceId NUMBER(19), name VARCHAR2(255),
  description VARCHAR2(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS UnitsOfMeasure (id NUMBER(19), cogSourceId NUMBER(19), name VARCHAR2(255),
  description VARCHAR2(4000), PRIMARY KEY (id));

-- Posts of incidents, requests, maps and alerts: one PostStatus per posted version and one item per receiving COG
CREATE TABLE IF NOT EXISTS PostStatus (postRecordId NUMBER(19), postRecordVersionNum NUMBER(19),
  postRecordCogId NUMBER(19), parentAppId NUMBER(19), parentAppCogSourceId NUMBER(19), postBy NUMBER(19),
  postDate TIMESTAMP, isArchived NUMBER(1) DEFAULT 0, postComments VARCHAR2(4000));
CREATE TABLE IF NOT EXISTS PostStatusItem (postRecordId NUMBER(19), postRecordVersionNum NUMBER(19),
  postRecordCogId NUMBER(19), postedToCogId NUMBER(19), sensitiveAccess NUMBER(1) DEFAULT 0,
  releaseAuthority NUMBER(1) DEFAULT 0, isArchived NUMBER(1) DEFAULT 0, isRead NUMBER(1) DEFAULT 0,
  isRetrieved NUMBER(1) DEFAULT 0);

-- The working incident and its posted versions (IncidentArc, one row per version)
CREATE TABLE IF NOT EXISTS Incident (id NUMBER(19), cogId NUMBER(19), incidentNumber VARCHAR2(255),
  name VARCHAR2(255), incidentCategoryId NUMBER(19), incidentTypeId NUMBER(19), timeOfOccurance TIMESTAMP,
  timeType VARCHAR2(255), timeZoneId VARCHAR2(64), description VARCHAR2(4000), incidentPhaseId NUMBER(19),
  incidentNotifyLevelId NUMBER(19), incidentStatusId NUMBER(19), incidentSeverityId NUMBER(19),
  remarks VARCHAR2(4000), source VARCHAR2(255), additionalIssue VARCHAR2(4000),
  plansRecommendation VARCHAR2(4000), actConfirmId NUMBER(19), agentConfirmationTypeId NUMBER(19),
  incidentAgentRemarks VARCHAR2(4000), agentIsIncidentCause NUMBER(1) DEFAULT 0, vendorUniqueId VARCHAR2(255),
  plotOnNSM NUMBER(1) DEFAULT 0, plotOnMyMap NUMBER(1) DEFAULT 0, activeFlag NUMBER(1) DEFAULT 0,
  modifiedDate TIMESTAMP, owningCogId NUMBER(19), impactedAreaDescription VARCHAR2(4000),
  physicalDamageDescription VARCHAR2(4000), PRIMARY KEY (id, cogId));
CREATE TABLE IF NOT EXISTS IncidentArc (id NUMBER(19), cogId NUMBER(19), versionNum NUMBER(19),
  incidentNumber VARCHAR2(255), name VARCHAR2(255), incidentCategoryId NUMBER(19), incidentTypeId NUMBER(19),
  timeOfOccurance TIMESTAMP, timeType VARCHAR2(255), timeZoneId VARCHAR2(64), description VARCHAR2(4000),
  incidentPhaseId NUMBER(19), incidentNotifyLevelId NUMBER(19), incidentStatusId NUMBER(19),
  incidentSeverityId NUMBER(19), remarks VARCHAR2(4000), source VARCHAR2(255), additionalIssue VARCHAR2(4000),
  plansRecommendation VARCHAR2(4000), actConfirmId NUMBER(19), agentConfirmationTypeId NUMBER(19),
  incidentAgentRemarks VARCHAR2(4000), agentIsIncidentCause NUMBER(1) DEFAULT 0, vendorUniqueId VARCHAR2(255),
  plotOnNSM NUMBER(1) DEFAULT 0, plotOnMyMap NUMBER(1) DEFAULT 0, activeFlag NUMBER(1) DEFAULT 0,
  modifiedDate TIMESTAMP, owningCogId NUMBER(19), impactedAreaDescription VARCHAR2(4000),
  physicalDamageDescription VARCHAR2(4000), PRIMARY KEY (id, cogId, versionNum));

-- Sites of incidents, requests and site folders; Site has 13 columns, which the mission folder reads by position
CREATE TABLE IF NOT EXISTS Site (id NUMBER(19), cogId NUMBER(19), name VARCHAR2(255),
  description VARCHAR2(4000), propertyUse VARCHAR2(255), criticalInfrastructure NUMBER(19),
  criticalInfraCogSourceId NUMBER(19), phyStructTypeId NUMBER(19), phyStructTypeCogSourceId NUMBER(19),
  plotOnMap NUMBER(1) DEFAULT 0, isPlanAvailable NUMBER(1) DEFAULT 0, activeFlag NUMBER(1) DEFAULT 0,
  timeZoneId NUMBER(19), PRIMARY KEY (id, cogId));
CREATE TABLE IF NOT EXISTS SiteAddress (siteId NUMBER(19), addressId NUMBER(19), cogId NUMBER(19),
  PRIMARY KEY (siteId, addressId, cogId));
CREATE TABLE IF NOT EXISTS IncidentSite (incidentId NUMBER(19), cogId NUMBER(19), siteId NUMBER(19),
  isPrimary NUMBER(1) DEFAULT 0, plotOnNSM NUMBER(1) DEFAULT 0, PRIMARY KEY (incidentId, cogId, siteId));
CREATE TABLE IF NOT EXISTS IncidentSiteArc (incidentId NUMBER(19), cogId NUMBER(19), versionNum NUMBER(19),
  siteId NUMBER(19), name VARCHAR2(255), description VARCHAR2(4000), propertyUse VARCHAR2(255),
  criticalInfrastructure NUMBER(19), plotOnMap NUMBER(1) DEFAULT 0, timeZoneId NUMBER(19),
  isPrimary NUMBER(1) DEFAULT 0, plotOnNSM NUMBER(1) DEFAULT 0, addressId NUMBER(19),
  PRIMARY KEY (incidentId, cogId, versionNum, siteId));
CREATE TABLE IF NOT EXISTS IncidentAddressArc (incidentId NUMBER(19), cogId NUMBER(19), versionNum NUMBER(19),
  addressId NUMBER(19), addressLine1 VARCHAR2(255), addressLine2 VARCHAR2(255), city VARCHAR2(255),
  stateCode VARCHAR2(64), zip VARCHAR2(255), country VARCHAR2(255), isLocatable NUMBER(1) DEFAULT 0,
  latitudeCoordinate NUMBER, longitudeCoordinate NUMBER, crossStreets VARCHAR2(1000),
  mapReference VARCHAR2(255), PRIMARY KEY (incidentId, cogId, versionNum, addressId));
CREATE TABLE IF NOT EXISTS PersonSite (siteId NUMBER(19), siteCogId NUMBER(19), personId NUMBER(19),
  personCogId NUMBER(19), PRIMARY KEY (siteId, siteCogId, personId, personCogId));
CREATE TABLE IF NOT EXISTS FacilityPerson (facilityId NUMBER(19), facilityCogId NUMBER(19),
  personId NUMBER(19), personCogId NUMBER(19), PRIMARY KEY (facilityId, facilityCogId, personId, personCogId));
CREATE TABLE IF NOT EXISTS IncidentContactArc (incidentId NUMBER(19), cogId NUMBER(19), versionNum NUMBER(19),
  parentId NUMBER(19), contactContext NUMBER(19), contactId NUMBER(19), contactCogId NUMBER(19),
  personId NUMBER(19), personCogId NUMBER(19), preFixName VARCHAR2(255), firstName VARCHAR2(255),
  middleName VARCHAR2(255), lastName VARCHAR2(255), suffixName VARCHAR2(255), isPublished NUMBER(1) DEFAULT 0,
  contactRoleId NUMBER(19), contactRoleName VARCHAR2(255), addressId NUMBER(19));
CREATE TABLE IF NOT EXISTS IncidentContactEntryArc (incidentId NUMBER(19), cogId NUMBER(19),
  versionNum NUMBER(19), contactId NUMBER(19), contactEntryId NUMBER(19), contactTypeId NUMBER(19),
  contactTypeName VARCHAR2(255), contactTypeScreenLabel VARCHAR2(255), contactUsageId NUMBER(19),
  value VARCHAR2(4000));

-- Casualties, infrastructure damage, journal and population actions
CREATE TABLE IF NOT EXISTS IncidentCasualtiesEntry (id NUMBER(19), incidentId NUMBER(19), cogId NUMBER(19),
  casVictimTypeId NUMBER(19), casVictimTypeCogSourceId NUMBER(19), victimCount NUMBER(19),
  confidenceLevel VARCHAR2(255), comments VARCHAR2(4000), PRIMARY KEY (id, cogId));
CREATE TABLE IF NOT EXISTS IncidentCasualtiesEntryArc (id NUMBER(19), incidentId NUMBER(19), cogId NUMBER(19),
  versionNum NUMBER(19), casVictimTypeId NUMBER(19), casVictimTypeCogSourceId NUMBER(19),
  victimCount NUMBER(19), confidenceLevel VARCHAR2(255), comments VARCHAR2(4000),
  PRIMARY KEY (id, cogId, versionNum));
CREATE TABLE IF NOT EXISTS InfrastructureDamage (id NUMBER(19), incidentId NUMBER(19), cogId NUMBER(19),
  infrastructCatId NUMBER(19), infrastructCatCogSourceId NUMBER(19), infrastructTypeId NUMBER(19),
  infrastructTypeCogSourceId NUMBER(19), comments VARCHAR2(4000), PRIMARY KEY (id, cogId));
CREATE TABLE IF NOT EXISTS InfrastructureDamageArc (id NUMBER(19), incidentId NUMBER(19), cogId NUMBER(19),
  versionNum NUMBER(19), infrastructCatId NUMBER(19), infrastructCatCogSourceId NUMBER(19),
  infrastructTypeId NUMBER(19), infrastructTypeCogSourceId NUMBER(19), comments VARCHAR2(4000),
  PRIMARY KEY (id, cogId, versionNum));
CREATE TABLE IF NOT EXISTS IncidentJournal (id NUMBER(19), incidentId NUMBER(19), cogId NUMBER(19),
  operatorId NUMBER(19), operatorName VARCHAR2(255), entryDate TIMESTAMP, category VARCHAR2(255),
  comments VARCHAR2(4000), PRIMARY KEY (id, cogId));
CREATE TABLE IF NOT EXISTS IncidentJournalArc (id NUMBER(19), incidentId NUMBER(19), cogId NUMBER(19),
  versionNum NUMBER(19), operatorId NUMBER(19), operatorName VARCHAR2(255), entryDate TIMESTAMP,
  category VARCHAR2(255), comments VARCHAR2(4000), PRIMARY KEY (id, cogId, versionNum));
CREATE TABLE IF NOT EXISTS AreasEvacuated (id NUMBER(19), incidentId NUMBER(19), cogId NUMBER(19),
  estNumberEvacuated NUMBER(19), disposition VARCHAR2(4000), description VARCHAR2(4000),
  PRIMARY KEY (id, cogId));
CREATE TABLE IF NOT EXISTS AreasEvacuatedArc (id NUMBER(19), incidentId NUMBER(19), cogId NUMBER(19),
  versionNum NUMBER(19), estNumberEvacuated NUMBER(19), disposition VARCHAR2(4000), description VARCHAR2(4000),
  PRIMARY KEY (id, cogId, versionNum));
CREATE TABLE IF NOT EXISTS InPlaceSheltering (id NUMBER(19), incidentId NUMBER(19), cogId NUMBER(19),
  estShelterCount NUMBER(19), intentions VARCHAR2(4000), description VARCHAR2(4000), PRIMARY KEY (id, cogId));
CREATE TABLE IF NOT EXISTS InPlaceShelteringArc (id NUMBER(19), incidentId NUMBER(19), cogId NUMBER(19),
  versionNum NUMBER(19), estShelterCount NUMBER(19), intentions VARCHAR2(4000), description VARCHAR2(4000),
  PRIMARY KEY (id, cogId, versionNum));

-- Property damage: structure estimates by structure type, and damaged sites
CREATE TABLE IF NOT EXISTS DamagedStructureEstimate (incidentId NUMBER(19), cogId NUMBER(19),
  physStructTypeId NUMBER(19), physStructTypeCogSourceId NUMBER(19), description VARCHAR2(4000),
  comments VARCHAR2(4000), estNumDamaged NUMBER(19), PRIMARY KEY (incidentId, cogId, physStructTypeId));
CREATE TABLE IF NOT EXISTS DamagedStructureEstimateArc (incidentId NUMBER(19), cogId NUMBER(19),
  versionNum NUMBER(19), physStructTypeId NUMBER(19), physStructTypeCogSourceId NUMBER(19),
  description VARCHAR2(4000), comments VARCHAR2(4000), estNumDamaged NUMBER(19),
  PRIMARY KEY (incidentId, cogId, versionNum, physStructTypeId));
CREATE TABLE IF NOT EXISTS StructureIncidentDamage (incidentId NUMBER(19), cogId NUMBER(19), siteId NUMBER(19),
  name VARCHAR2(255), description VARCHAR2(4000), plotOnMap NUMBER(1) DEFAULT 0, addressId NUMBER(19),
  PRIMARY KEY (incidentId, cogId, siteId));
CREATE TABLE IF NOT EXISTS StructureIncidentDamageArc (incidentId NUMBER(19), cogId NUMBER(19),
  versionNum NUMBER(19), siteId NUMBER(19), name VARCHAR2(255), description VARCHAR2(4000),
  plotOnMap NUMBER(1) DEFAULT 0, addressId NUMBER(19), PRIMARY KEY (incidentId, cogId, versionNum, siteId));

-- Facilities of an incident: medical facilities (type 1), designated shelters (2) and weather stations (3)
CREATE TABLE IF NOT EXISTS Facility (id NUMBER(19), cogId NUMBER(19), facilityTypeId NUMBER(19),
  facilityTypeCogSourceId NUMBER(19), name VARCHAR2(255), description VARCHAR2(4000), remarks VARCHAR2(4000),
  plotOnMap NUMBER(1) DEFAULT 0, isLocatable NUMBER(1) DEFAULT 0, facilityTypeName VARCHAR2(255),
  PRIMARY KEY (id, cogId));
CREATE TABLE IF NOT EXISTS FacilityAddress (facilityId NUMBER(19), addressId NUMBER(19), cogId NUMBER(19),
  PRIMARY KEY (facilityId, addressId, cogId));
CREATE TABLE IF NOT EXISTS IncidentFacility (incidentId NUMBER(19), facilityId NUMBER(19), cogId NUMBER(19),
  shelteredCount NUMBER(19), PRIMARY KEY (incidentId, facilityId, cogId));
CREATE TABLE IF NOT EXISTS DesignatedShelterPopulation (incidentId NUMBER(19), facilityId NUMBER(19),
  cogId NUMBER(19), shelteredCount NUMBER(19), PRIMARY KEY (incidentId, facilityId, cogId));
CREATE TABLE IF NOT EXISTS IncidentFacilityArc (incidentId NUMBER(19), cogId NUMBER(19), versionNum NUMBER(19),
  facilityId NUMBER(19), facilityTypeId NUMBER(19), name VARCHAR2(255), description VARCHAR2(4000),
  remarks VARCHAR2(4000), plotOnMap NUMBER(1) DEFAULT 0, isLocatable NUMBER(1) DEFAULT 0,
  facilityTypeName VARCHAR2(255), shelteredCount NUMBER(19), addressId NUMBER(19),
  PRIMARY KEY (incidentId, cogId, versionNum, facilityId));
CREATE TABLE IF NOT EXISTS FacilityProperty (id NUMBER(19), incidentId NUMBER(19), cogId NUMBER(19),
  facilityId NUMBER(19), facilityPropTypeId NUMBER(19), facilityPropTypeCogSourceId NUMBER(19),
  value VARCHAR2(4000));
CREATE TABLE IF NOT EXISTS FacilityPropertyArc (id NUMBER(19), incidentId NUMBER(19), cogId NUMBER(19),
  versionNum NUMBER(19), facilityId NUMBER(19), facilityPropTypeId NUMBER(19),
  facilityPropTypeCogSourceId NUMBER(19), value VARCHAR2(4000));

-- Weather observations at the stations of an incident
CREATE TABLE IF NOT EXISTS WeatherObservation (id NUMBER(19), cogId NUMBER(19), weatherObsTypeId NUMBER(19),
  weatherObsTypeCogSourceId NUMBER(19), whenObserved TIMESTAMP, PRIMARY KEY (id, cogId));
CREATE TABLE IF NOT EXISTS WeatherObservationFacility (weatherObsId NUMBER(19), cogId NUMBER(19),
  facilityId NUMBER(19), PRIMARY KEY (weatherObsId, cogId, facilityId));
CREATE TABLE IF NOT EXISTS WeatherObservationProperty (id NUMBER(19), weatherObsId NUMBER(19),
  cogId NUMBER(19), incidentId NUMBER(19), weatherObsPropTypeId NUMBER(19),
  weatherObsPropTypeCogSourceId NUMBER(19), propertyValue VARCHAR2(4000), weatherUnitsId NUMBER(19),
  weatherUnitsCogSourceId NUMBER(19));
CREATE TABLE IF NOT EXISTS WeatherObservationArc (id NUMBER(19), incidentId NUMBER(19), cogId NUMBER(19),
  versionNum NUMBER(19), facilityId NUMBER(19), whenObserved TIMESTAMP, PRIMARY KEY (id, cogId, versionNum));
CREATE TABLE IF NOT EXISTS WeatherObservationPropertyArc (id NUMBER(19), weatherObsId NUMBER(19),
  cogId NUMBER(19), versionNum NUMBER(19), incidentId NUMBER(19), weatherObsPropTypeId NUMBER(19),
  weatherObsPropTypeCogSourceId NUMBER(19), propertyValue VARCHAR2(4000), weatherUnitsId NUMBER(19),
  weatherUnitsCogSourceId NUMBER(19));

-- Agents: the agent, its observations and its tests
CREATE TABLE IF NOT EXISTS IncidentAgent (id NUMBER(19), incidentId NUMBER(19), cogId NUMBER(19),
  agentName VARCHAR2(255), incidentCause NUMBER(1) DEFAULT 0, remarks VARCHAR2(4000),
  agentConfirmationTypeId NUMBER(19), PRIMARY KEY (id, cogId));
CREATE TABLE IF NOT EXISTS IncidentAgentArc (id NUMBER(19), incidentId NUMBER(19), cogId NUMBER(19),
  versionNum NUMBER(19), agentName VARCHAR2(255), incidentCause NUMBER(1) DEFAULT 0, remarks VARCHAR2(4000),
  agentConfirmationTypeId NUMBER(19), PRIMARY KEY (id, cogId, versionNum));
CREATE TABLE IF NOT EXISTS IncidentAgentObservation (id NUMBER(19), incidentId NUMBER(19), cogId NUMBER(19),
  agentId NUMBER(19), agentObservationTypeId NUMBER(19), observationValue VARCHAR2(4000),
  dateObserved TIMESTAMP, PRIMARY KEY (id, cogId));
CREATE TABLE IF NOT EXISTS IncidentAgentObservationArc (id NUMBER(19), incidentId NUMBER(19), cogId NUMBER(19),
  versionNum NUMBER(19), agentId NUMBER(19), agentObservationTypeId NUMBER(19),
  observationValue VARCHAR2(4000), dateObserved TIMESTAMP, PRIMARY KEY (id, cogId, versionNum));
CREATE TABLE IF NOT EXISTS IncidentAgentTesting (id NUMBER(19), incidentId NUMBER(19), cogId NUMBER(19),
  agentId NUMBER(19), contactId NUMBER(19), sampleConfirmation NUMBER(1) DEFAULT 0, dateSampleTaken TIMESTAMP,
  testConfirmation NUMBER(1) DEFAULT 0, dateTested TIMESTAMP, testEquipment VARCHAR2(255),
  monitoringComments VARCHAR2(4000), otherInformation VARCHAR2(4000), PRIMARY KEY (id, cogId));
CREATE TABLE IF NOT EXISTS IncidentAgentTestingArc (id NUMBER(19), incidentId NUMBER(19), cogId NUMBER(19),
  versionNum NUMBER(19), agentId NUMBER(19), contactId NUMBER(19), sampleConfirmation NUMBER(1) DEFAULT 0,
  dateSampleTaken TIMESTAMP, testConfirmation NUMBER(1) DEFAULT 0, dateTested TIMESTAMP,
  testEquipment VARCHAR2(255), monitoringComments VARCHAR2(4000), otherInformation VARCHAR2(4000),
  PRIMARY KEY (id, cogId, versionNum));

-- Specific-needs requests and replies with their line items; the *Arc rows are the sent versions
CREATE TABLE IF NOT EXISTS SpecificNeedsRequest (id NUMBER(19), incidentId NUMBER(19), cogId NUMBER(19),
  versionNumber NUMBER(19), snrNumber VARCHAR2(255), snrPriorityId NUMBER(19),
  snrPriorityCogSourceId NUMBER(19), snrStatusId NUMBER(19), snrStatusCogSourceId NUMBER(19),
  transportationInstructions VARCHAR2(4000), createDate TIMESTAMP, lastUpdateDate TIMESTAMP,
  specialInstructions VARCHAR2(4000), deploymentInstructions VARCHAR2(4000),
  postedIncidentVersionNum NUMBER(19), activePostFlag NUMBER(1) DEFAULT 0, attentionTo VARCHAR2(255),
  lastSentDate TIMESTAMP, requestPersonId NUMBER(19), deliveryPersonId NUMBER(19), deliverySiteId NUMBER(19));
CREATE TABLE IF NOT EXISTS SpecificNeedsRequestArc (id NUMBER(19), incidentId NUMBER(19), cogId NUMBER(19),
  versionNum NUMBER(19), snrVersionNumber NUMBER(19), snrNumber VARCHAR2(255), snrPriorityId NUMBER(19),
  snrPriorityCogSourceId NUMBER(19), snrPriorityName VARCHAR2(255), snrStatusId NUMBER(19),
  snrStatusCogSourceId NUMBER(19), snrStatusName VARCHAR2(255), transportationInstructions VARCHAR2(4000),
  createDate TIMESTAMP, lastUpdateDate TIMESTAMP, specialInstructions VARCHAR2(4000),
  deploymentInstructions VARCHAR2(4000), activePostFlag NUMBER(1) DEFAULT 0, attentionTo VARCHAR2(255),
  lastSentDate TIMESTAMP, requestPersonId NUMBER(19), deliveryPersonId NUMBER(19), deliverySiteId NUMBER(19));
CREATE TABLE IF NOT EXISTS SpecificNeedsReply (id NUMBER(19), cogId NUMBER(19), versionNumber NUMBER(19),
  snrReplyNumber VARCHAR2(255), incidentId NUMBER(19), snrRequestId NUMBER(19), snrRequestCogId NUMBER(19),
  createDate TIMESTAMP, lastUpdateDate TIMESTAMP, replyComments VARCHAR2(4000),
  activePostFlag NUMBER(1) DEFAULT 0, lastSentDate TIMESTAMP, replyPersonId NUMBER(19));
CREATE TABLE IF NOT EXISTS SpecificNeedsReplyArc (id NUMBER(19), snrReplyCogId NUMBER(19),
  incidentId NUMBER(19), cogId NUMBER(19), versionNum NUMBER(19), snrReplyNumber VARCHAR2(255),
  snrReplyVersionNumber NUMBER(19), snrRequestId NUMBER(19), snrVersionNumber NUMBER(19), createDate TIMESTAMP,
  lastUpdateDate TIMESTAMP, replyComments VARCHAR2(4000), lastSentDate TIMESTAMP, replyPersonId NUMBER(19));
CREATE TABLE IF NOT EXISTS RequestLineItem (id NUMBER(19), cogId NUMBER(19), lineItemNumber VARCHAR2(255),
  incidentId NUMBER(19), snrRequestId NUMBER(19), itemName VARCHAR2(255), quantity NUMBER, unitsId NUMBER(19),
  unitsCogSourceId NUMBER(19), remarks VARCHAR2(4000), snrPriorityId NUMBER(19),
  snrPriorityCogSourceId NUMBER(19), sustainmentInstructions VARCHAR2(4000), dateTimeNeeded TIMESTAMP,
  snrStatusId NUMBER(19), snrStatusCogSourceId NUMBER(19), lineItemVersionNumber NUMBER(19),
  resourceTypeId NUMBER(19), resourceTypeCogSourceId NUMBER(19), capabilityTypeId NUMBER(19),
  capabilityTypeCogSourceId NUMBER(19), requestPersonId NUMBER(19), deliveryPersonId NUMBER(19),
  deliverySiteId NUMBER(19), activePostFlag NUMBER(1) DEFAULT 0);
CREATE TABLE IF NOT EXISTS RequestLineItemArc (id NUMBER(19), incidentId NUMBER(19), cogId NUMBER(19),
  versionNum NUMBER(19), lineItemNumber VARCHAR2(255), snrRequestId NUMBER(19), snrVersionNumber NUMBER(19),
  itemName VARCHAR2(255), quantity NUMBER, unitsId NUMBER(19), unitsCogSourceId NUMBER(19),
  unitsName VARCHAR2(255), remarks VARCHAR2(4000), snrPriorityId NUMBER(19), snrPriorityCogSourceId NUMBER(19),
  snrPriorityName VARCHAR2(255), sustainmentInstructions VARCHAR2(4000), dateTimeNeeded TIMESTAMP,
  snrStatusId NUMBER(19), snrStatusCogSourceId NUMBER(19), snrStatusName VARCHAR2(255),
  lineItemVersionNumber NUMBER(19), resourceTypeId NUMBER(19), resourceTypeCogSourceId NUMBER(19),
  resourceTypeName VARCHAR2(255), capabilityTypeId NUMBER(19), capabilityTypeCogSourceId NUMBER(19),
  capabilityTypeName VARCHAR2(255), requestPersonId NUMBER(19), deliveryPersonId NUMBER(19),
  deliverySiteId NUMBER(19));
CREATE TABLE IF NOT EXISTS ReplyLineItem (id NUMBER(19), cogId NUMBER(19), lineItemNumber VARCHAR2(255),
  snrReplyId NUMBER(19), snrRequestLineItemId NUMBER(19), snrRequestCogId NUMBER(19), quantity NUMBER,
  unitsId NUMBER(19), unitsCogSourceId NUMBER(19), remarks VARCHAR2(4000), lineItemVersionNumber NUMBER(19),
  replyPersonId NUMBER(19), activePostFlag NUMBER(1) DEFAULT 0);
CREATE TABLE IF NOT EXISTS ReplyLineItemArc (id NUMBER(19), snrReplyCogId NUMBER(19), incidentId NUMBER(19),
  cogId NUMBER(19), versionNum NUMBER(19), lineItemNumber VARCHAR2(255), snrReplyId NUMBER(19),
  snrRequestLineItemId NUMBER(19), quantity NUMBER, unitsId NUMBER(19), unitsCogSourceId NUMBER(19),
  unitsName VARCHAR2(255), remarks VARCHAR2(4000), lineItemVersionNumber NUMBER(19), replyPersonId NUMBER(19),
  snrRequestId NUMBER(19), snrVersionNumber NUMBER(19));
CREATE TABLE IF NOT EXISTS RequestSite (incidentId NUMBER(19), cogId NUMBER(19), siteId NUMBER(19),
  snrRequestId NUMBER(19));
CREATE TABLE IF NOT EXISTS RequestSiteArc (snRequestId NUMBER(19), incidentId NUMBER(19), cogId NUMBER(19),
  versionNum NUMBER(19), snrVersionNumber NUMBER(19), siteId NUMBER(19), name VARCHAR2(255),
  description VARCHAR2(4000), propertyUse VARCHAR2(255), criticalInfrastructure NUMBER(19),
  phyStructTypeId NUMBER(19), phyStructTypeCogSourceId NUMBER(19), phyStructTypeName VARCHAR2(255),
  plotOnMap NUMBER(1) DEFAULT 0, isPlanAvailable NUMBER(1) DEFAULT 0, activeFlag NUMBER(1) DEFAULT 0);
CREATE TABLE IF NOT EXISTS RequestSiteAddressArc (snRequestId NUMBER(19), snrVersionNumber NUMBER(19),
  incidentId NUMBER(19), cogId NUMBER(19), versionNum NUMBER(19), siteId NUMBER(19), addressId NUMBER(19));
CREATE TABLE IF NOT EXISTS RequestAddressArc (requestId NUMBER(19), snrVersionNumber NUMBER(19),
  incidentId NUMBER(19), cogId NUMBER(19), versionNum NUMBER(19), addressId NUMBER(19),
  addressLine1 VARCHAR2(255), addressLine2 VARCHAR2(255), city VARCHAR2(255), stateCode VARCHAR2(64),
  zip VARCHAR2(255), country VARCHAR2(255), isLocatable NUMBER(1) DEFAULT 0, latitudeCoordinate NUMBER,
  longitudeCoordinate NUMBER, crossStreets VARCHAR2(1000));
CREATE TABLE IF NOT EXISTS RequestContactArc (requestId NUMBER(19), snrVersionNumber NUMBER(19),
  incidentId NUMBER(19), cogId NUMBER(19), versionNum NUMBER(19), contactId NUMBER(19),
  contactCogId NUMBER(19), personId NUMBER(19), personCogId NUMBER(19), positionId NUMBER(19),
  positionCogId NUMBER(19), contactUsageId NUMBER(19), contactUsageCogSourceId NUMBER(19),
  contactUsageName VARCHAR2(255), contactRoleId NUMBER(19), contactRoleCogSourceId NUMBER(19),
  contactRoleName VARCHAR2(255), isCogContact NUMBER(1) DEFAULT 0);
CREATE TABLE IF NOT EXISTS RequestContactAddressArc (requestId NUMBER(19), snrVersionNumber NUMBER(19),
  incidentId NUMBER(19), cogId NUMBER(19), versionNum NUMBER(19), contactId NUMBER(19),
  contactCogId NUMBER(19), addressId NUMBER(19));
CREATE TABLE IF NOT EXISTS RequestPersonArc (requestId NUMBER(19), incidentId NUMBER(19), cogId NUMBER(19),
  versionNum NUMBER(19), snrVersionNumber NUMBER(19), personId NUMBER(19), personCogId NUMBER(19),
  personTypeId NUMBER(19), personTypeCogSourceId NUMBER(19), personTypeName VARCHAR2(255),
  prefixName VARCHAR2(255), firstName VARCHAR2(255), middleName VARCHAR2(255), lastName VARCHAR2(255),
  suffixName VARCHAR2(255), isPublished NUMBER(1) DEFAULT 0);
CREATE TABLE IF NOT EXISTS RequestPositionArc (requestId NUMBER(19), snrVersionNumber NUMBER(19),
  incidentId NUMBER(19), cogId NUMBER(19), versionNum NUMBER(19), positionId NUMBER(19),
  positionCogId NUMBER(19), personId NUMBER(19), personCogId NUMBER(19), orgId NUMBER(19), orgCogId NUMBER(19),
  title VARCHAR2(255));

-- Mission folders: site folders (Site and MFSite), event folders and target folders, with their posted copies
CREATE TABLE IF NOT EXISTS MFSite (siteId NUMBER(19), cogId NUMBER(19), facilityId NUMBER(19),
  lastModifiedTime TIMESTAMP, uri VARCHAR2(255), lastModifiedBy VARCHAR2(255), alias VARCHAR2(255),
  history VARCHAR2(4000), PRIMARY KEY (siteId, cogId));
CREATE TABLE IF NOT EXISTS MFSiteArc (siteId NUMBER(19), cogId NUMBER(19), versionNum NUMBER(19),
  name VARCHAR2(255), description VARCHAR2(4000), propertyUse VARCHAR2(255),
  infrastructureCategoryId NUMBER(19), infrastructureCategoryCogId NUMBER(19),
  infrastructureCategoryName VARCHAR2(255), alias VARCHAR2(255), history VARCHAR2(4000),
  lastModifiedBy VARCHAR2(255), lastModifiedTime TIMESTAMP, uri VARCHAR2(255));
CREATE TABLE IF NOT EXISTS MFSiteAddressArc (siteId NUMBER(19), cogId NUMBER(19), versionNum NUMBER(19),
  addressId NUMBER(19), addressLine1 VARCHAR2(255), addressLine2 VARCHAR2(255), city VARCHAR2(255),
  stateCode VARCHAR2(64), zip VARCHAR2(255), isLocatable NUMBER(1) DEFAULT 0, latitudeCoordinate NUMBER,
  longitudeCoordinate NUMBER, crossStreets VARCHAR2(1000));
CREATE TABLE IF NOT EXISTS MFSiteContactArc (siteId NUMBER(19), cogId NUMBER(19), versionNum NUMBER(19),
  contactId NUMBER(19), contactCogId NUMBER(19), personId NUMBER(19), personCogId NUMBER(19),
  positionId NUMBER(19), positionCogId NUMBER(19), contactUsageId NUMBER(19),
  contactUsageCogSourceId NUMBER(19), contactUsageName VARCHAR2(255), contactRoleId NUMBER(19),
  contactRoleCogSourceId NUMBER(19), contactRoleName VARCHAR2(255));
CREATE TABLE IF NOT EXISTS MFSiteContactEntryArc (siteId NUMBER(19), cogId NUMBER(19), versionNum NUMBER(19),
  contactEntryId NUMBER(19), contactId NUMBER(19), contactCogId NUMBER(19), contactTypeId NUMBER(19),
  contactTypeCogSourceId NUMBER(19), contactTypeName VARCHAR2(255), contactTypeScreenLabel VARCHAR2(255),
  contactUsageId NUMBER(19), contactUsageCogSourceId NUMBER(19), contactUsageName VARCHAR2(255),
  value VARCHAR2(4000));
CREATE TABLE IF NOT EXISTS MFSiteContactAddressArc (siteId NUMBER(19), cogId NUMBER(19), versionNum NUMBER(19),
  contactId NUMBER(19), contactCogId NUMBER(19), addressId NUMBER(19));
CREATE TABLE IF NOT EXISTS SitePersonArc (siteId NUMBER(19), cogId NUMBER(19), versionNum NUMBER(19),
  personId NUMBER(19), personCogId NUMBER(19), personTypeId NUMBER(19), personTypeCogSourceId NUMBER(19),
  personTypeName VARCHAR2(255), preFixName VARCHAR2(255), firstName VARCHAR2(255), middleName VARCHAR2(255),
  lastName VARCHAR2(255), suffixName VARCHAR2(255), isPublished NUMBER(1) DEFAULT 0);
CREATE TABLE IF NOT EXISTS TFSiteProperty (siteId NUMBER(19), cogId NUMBER(19),
  tfPropAllowedValueId NUMBER(19), value VARCHAR2(4000));
CREATE TABLE IF NOT EXISTS TFSitePropertyArc (siteId NUMBER(19), cogId NUMBER(19), siteVersionNum NUMBER(19),
  attributeId NUMBER(19), attributeCogId NUMBER(19), attributeName VARCHAR2(255), propertyId NUMBER(19),
  propertyCogId NUMBER(19), propertyName VARCHAR2(255), allowedValue VARCHAR2(255));
CREATE TABLE IF NOT EXISTS EventHazard (id NUMBER(19), name VARCHAR2(255), description VARCHAR2(4000));
CREATE TABLE IF NOT EXISTS Event (id NUMBER(19), cogId NUMBER(19), name VARCHAR2(255),
  description VARCHAR2(4000), alias VARCHAR2(255), category VARCHAR2(255), communication VARCHAR2(255),
  history VARCHAR2(4000), lastModifiedTime TIMESTAMP, startDate TIMESTAMP, endDate TIMESTAMP,
  uri VARCHAR2(255), lastModifiedBy VARCHAR2(255), PRIMARY KEY (id, cogId));
CREATE TABLE IF NOT EXISTS EventArc (id NUMBER(19), cogId NUMBER(19), versionNum NUMBER(19),
  name VARCHAR2(255), alias VARCHAR2(255), description VARCHAR2(4000), category VARCHAR2(255),
  communication VARCHAR2(255), history VARCHAR2(4000), lastModifiedTime TIMESTAMP,
  lastModifiedBy VARCHAR2(255), uri VARCHAR2(255), startDate TIMESTAMP, endDate TIMESTAMP);
CREATE TABLE IF NOT EXISTS EventAddressArc (eventId NUMBER(19), cogId NUMBER(19), versionNum NUMBER(19),
  addressId NUMBER(19), addressLine1 VARCHAR2(255), addressLine2 VARCHAR2(255), city VARCHAR2(255),
  stateCode VARCHAR2(64), zip VARCHAR2(255), isLocatable NUMBER(1) DEFAULT 0, latitudeCoordinate NUMBER,
  longitudeCoordinate NUMBER, crossStreets VARCHAR2(1000));
CREATE TABLE IF NOT EXISTS EventContactArc (eventId NUMBER(19), cogId NUMBER(19), versionNum NUMBER(19),
  contactId NUMBER(19), contactCogId NUMBER(19), personId NUMBER(19), personCogId NUMBER(19),
  positionId NUMBER(19), positionCogId NUMBER(19), contactUsageId NUMBER(19),
  contactUsageCogSourceId NUMBER(19), contactUsageName VARCHAR2(255), contactRoleId NUMBER(19),
  contactRoleCogSourceId NUMBER(19), contactRoleName VARCHAR2(255));
CREATE TABLE IF NOT EXISTS EventContactEntryArc (eventId NUMBER(19), cogId NUMBER(19), versionNum NUMBER(19),
  contactEntryId NUMBER(19), contactId NUMBER(19), contactCogId NUMBER(19), contactTypeId NUMBER(19),
  contactTypeCogSourceId NUMBER(19), contactTypeName VARCHAR2(255), contactTypeScreenLabel VARCHAR2(255),
  contactUsageId NUMBER(19), contactUsageCogSourceId NUMBER(19), contactUsageName VARCHAR2(255),
  value VARCHAR2(4000));
CREATE TABLE IF NOT EXISTS EventContactAddressArc (eventId NUMBER(19), cogId NUMBER(19), versionNum NUMBER(19),
  contactId NUMBER(19), contactCogId NUMBER(19), addressId NUMBER(19));
CREATE TABLE IF NOT EXISTS PersonEvent (eventId NUMBER(19), eventCogId NUMBER(19), personId NUMBER(19),
  personCogId NUMBER(19));
CREATE TABLE IF NOT EXISTS PersonEventArc (eventId NUMBER(19), cogId NUMBER(19), versionNum NUMBER(19),
  personId NUMBER(19), personCogId NUMBER(19), personTypeId NUMBER(19), personTypeCogSourceId NUMBER(19),
  personTypeName VARCHAR2(255), preFixName VARCHAR2(255), firstName VARCHAR2(255), middleName VARCHAR2(255),
  lastName VARCHAR2(255), suffixName VARCHAR2(255), isPublished NUMBER(1) DEFAULT 0);
CREATE TABLE IF NOT EXISTS TFEventProperty (eventId NUMBER(19), cogId NUMBER(19),
  tfPropAllowedValueId NUMBER(19), value VARCHAR2(4000));
CREATE TABLE IF NOT EXISTS TFEventPropertyArc (eventId NUMBER(19), cogId NUMBER(19),
  eventVersionNum NUMBER(19), attributeId NUMBER(19), attributeCogId NUMBER(19), attributeName VARCHAR2(255),
  propertyId NUMBER(19), propertyCogId NUMBER(19), propertyName VARCHAR2(255), allowedValue VARCHAR2(255));
CREATE TABLE IF NOT EXISTS TargetFolder (id NUMBER(19), cogId NUMBER(19), name VARCHAR2(255),
  alias VARCHAR2(255), incidentTypeId NUMBER(19), incidentCogSourceId NUMBER(19), targetNumber VARCHAR2(255),
  uri VARCHAR2(255), target VARCHAR2(255), PRIMARY KEY (id, cogId));
CREATE TABLE IF NOT EXISTS TargetFolderArc (targetId NUMBER(19), cogId NUMBER(19), versionNum NUMBER(19),
  name VARCHAR2(255), alias VARCHAR2(255), threatId NUMBER(19), threatCogId NUMBER(19),
  threatName VARCHAR2(255), targetTypeId NUMBER(19), targetTypeCogId NUMBER(19), targetTypeName VARCHAR2(255),
  targetNumber VARCHAR2(255), uri VARCHAR2(255));
CREATE TABLE IF NOT EXISTS TargetFolderSiteArc (id NUMBER(19), cogId NUMBER(19), versionNum NUMBER(19));
CREATE TABLE IF NOT EXISTS TFType (id NUMBER(19), cogSourceId NUMBER(19), name VARCHAR2(255),
  description VARCHAR2(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS TFSite (targetId NUMBER(19), targetCogId NUMBER(19), siteId NUMBER(19),
  siteCogId NUMBER(19));
CREATE TABLE IF NOT EXISTS TFSiteArc (targetId NUMBER(19), targetCogId NUMBER(19), targetVersionNum NUMBER(19),
  siteId NUMBER(19), siteCogId NUMBER(19), siteVersionNum NUMBER(19));
CREATE TABLE IF NOT EXISTS TFEvent (targetId NUMBER(19), targetCogId NUMBER(19), eventId NUMBER(19),
  eventCogId NUMBER(19));
CREATE TABLE IF NOT EXISTS TFEventArc (targetId NUMBER(19), targetCogId NUMBER(19),
  targetVersionNum NUMBER(19), eventId NUMBER(19), eventCogId NUMBER(19), eventVersionNum NUMBER(19));
CREATE TABLE IF NOT EXISTS TFAddressArc (targetId NUMBER(19), cogId NUMBER(19), versionNum NUMBER(19),
  addressId NUMBER(19), addressLine1 VARCHAR2(255), addressLine2 VARCHAR2(255), city VARCHAR2(255),
  stateCode VARCHAR2(64), zip VARCHAR2(255), isLocatable NUMBER(1) DEFAULT 0, latitudeCoordinate NUMBER,
  longitudeCoordinate NUMBER, crossStreets VARCHAR2(1000));
CREATE TABLE IF NOT EXISTS TFContactArc (targetId NUMBER(19), cogId NUMBER(19), versionNum NUMBER(19),
  contactId NUMBER(19), contactCogId NUMBER(19), personId NUMBER(19), personCogId NUMBER(19),
  positionId NUMBER(19), positionCogId NUMBER(19), contactUsageId NUMBER(19),
  contactUsageCogSourceId NUMBER(19), contactUsageName VARCHAR2(255), contactRoleId NUMBER(19),
  contactRoleCogSourceId NUMBER(19), contactRoleName VARCHAR2(255));
CREATE TABLE IF NOT EXISTS TFContactEntryArc (targetId NUMBER(19), cogId NUMBER(19), versionNum NUMBER(19),
  contactEntryId NUMBER(19), contactId NUMBER(19), contactCogId NUMBER(19), contactTypeId NUMBER(19),
  contactTypeCogSourceId NUMBER(19), contactTypeName VARCHAR2(255), contactTypeScreenLabel VARCHAR2(255),
  contactUsageId NUMBER(19), contactUsageCogSourceId NUMBER(19), contactUsageName VARCHAR2(255),
  value VARCHAR2(4000));
CREATE TABLE IF NOT EXISTS TFContactAddessArc (targetId NUMBER(19), cogId NUMBER(19), versionNum NUMBER(19),
  contactId NUMBER(19), contactCogId NUMBER(19), addressId NUMBER(19));
CREATE TABLE IF NOT EXISTS PersonTarget (targetId NUMBER(19), targetCogId NUMBER(19), personId NUMBER(19),
  personCogId NUMBER(19));
CREATE TABLE IF NOT EXISTS PersonTargetArc (targetId NUMBER(19), cogId NUMBER(19), versionNum NUMBER(19),
  personId NUMBER(19), personCogId NUMBER(19), personTypeId NUMBER(19), personTypeCogSourceId NUMBER(19),
  personTypeName VARCHAR2(255), preFixName VARCHAR2(255), firstName VARCHAR2(255), middleName VARCHAR2(255),
  lastName VARCHAR2(255), suffixName VARCHAR2(255), isPublished NUMBER(1) DEFAULT 0);
CREATE TABLE IF NOT EXISTS TFProperty (targetId NUMBER(19), cogId NUMBER(19), tfPropAllowedValueId NUMBER(19),
  value VARCHAR2(4000));
CREATE TABLE IF NOT EXISTS TFPropertyArc (targetId NUMBER(19), cogId NUMBER(19), targetVersionNum NUMBER(19),
  attributeId NUMBER(19), attributeCogId NUMBER(19), attributeName VARCHAR2(255), propertyId NUMBER(19),
  propertyCogId NUMBER(19), propertyName VARCHAR2(255), allowedValue VARCHAR2(255));

-- Folder attributes: attribute types (TFPropertyType) offered per folder kind (TFPropertyList: 800 target, 801 site, 802 event), their qualifiers and values
CREATE TABLE IF NOT EXISTS TFPropertyType (id NUMBER(19), name VARCHAR2(255), screenLabel VARCHAR2(255),
  description VARCHAR2(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS TFPropertyList (appGroupId NUMBER(19), tfPropTypeId NUMBER(19),
  PRIMARY KEY (appGroupId, tfPropTypeId));
CREATE TABLE IF NOT EXISTS TFPropertyAllowedValues (id NUMBER(19), tfPropTypeId NUMBER(19),
  allowedValue VARCHAR2(255), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS TFAllowedValues (id NUMBER(19), tfPropAllowedValueId NUMBER(19),
  allowedValue VARCHAR2(255), PRIMARY KEY (id));

-- Lookup rows (cogSourceId 0: shared by every COG)
MERGE INTO IncidentCategory KEY (id) VALUES (1, 0, 'Actual', 'An incident that is happening');
MERGE INTO IncidentCategory KEY (id) VALUES (2, 0, 'Exercise', 'A planned exercise');
MERGE INTO IncidentCategory KEY (id) VALUES (3, 0, 'Test', 'A test of the system');
MERGE INTO IncidentType KEY (id) VALUES (1, 0, 'Fire', 'Fire');
MERGE INTO IncidentType KEY (id) VALUES (2, 0, 'Flood', 'Flood');
MERGE INTO IncidentType KEY (id) VALUES (3, 0, 'Hazardous Materials', 'Hazardous materials release');
MERGE INTO IncidentType KEY (id) VALUES (4, 0, 'Severe Weather', 'Severe weather');
MERGE INTO IncidentType KEY (id) VALUES (5, 0, 'Earthquake', 'Earthquake');
MERGE INTO IncidentType KEY (id) VALUES (6, 0, 'Other', 'Other');
MERGE INTO IncidentPhase KEY (id) VALUES (1, 0, 'Pre-Incident', 'Before the incident');
MERGE INTO IncidentPhase KEY (id) VALUES (2, 0, 'Response', 'Response');
MERGE INTO IncidentPhase KEY (id) VALUES (3, 0, 'Recovery', 'Recovery');
MERGE INTO IncidentNotifyLevel KEY (id) VALUES (1, 0, 'Local', 'Local');
MERGE INTO IncidentNotifyLevel KEY (id) VALUES (2, 0, 'Regional', 'Regional');
MERGE INTO IncidentNotifyLevel KEY (id) VALUES (3, 0, 'State', 'State');
MERGE INTO IncidentNotifyLevel KEY (id) VALUES (4, 0, 'National', 'National');
MERGE INTO IncidentStatus KEY (id) VALUES (1, 0, 'Open', 'Open');
MERGE INTO IncidentStatus KEY (id) VALUES (2, 0, 'Monitoring', 'Monitoring');
MERGE INTO IncidentStatus KEY (id) VALUES (3, 0, 'Closed', 'Closed, the incident may be archived');
MERGE INTO IncidentSeverity KEY (id) VALUES (1, 0, 'Minor', 'Minor');
MERGE INTO IncidentSeverity KEY (id) VALUES (2, 0, 'Moderate', 'Moderate');
MERGE INTO IncidentSeverity KEY (id) VALUES (3, 0, 'Major', 'Major');
MERGE INTO IncidentSeverity KEY (id) VALUES (4, 0, 'Catastrophic', 'Catastrophic');
MERGE INTO IncidentConfidence KEY (id) VALUES (1, 0, 'Confirmed', 'Confirmed');
MERGE INTO IncidentConfidence KEY (id) VALUES (2, 0, 'Probable', 'Probable');
MERGE INTO IncidentConfidence KEY (id) VALUES (3, 0, 'Unconfirmed', 'Unconfirmed');
MERGE INTO ActConfirmation KEY (id) VALUES (1, 0, 'Confirmed', 'Confirmed');
MERGE INTO ActConfirmation KEY (id) VALUES (2, 0, 'Suspected', 'Suspected');
MERGE INTO AgentConfirmationType KEY (id) VALUES (1, 0, 'Confirmed', 'Confirmed');
MERGE INTO AgentConfirmationType KEY (id) VALUES (2, 0, 'Presumed', 'Presumed');
MERGE INTO AgentConfirmationType KEY (id) VALUES (3, 0, 'Suspected', 'Suspected');
MERGE INTO AgentObservationType KEY (id) VALUES (1, 0, 'Odor', 'Odor');
MERGE INTO AgentObservationType KEY (id) VALUES (2, 0, 'Color', 'Color');
MERGE INTO AgentObservationType KEY (id) VALUES (3, 0, 'Symptoms', 'Symptoms');
MERGE INTO CasualtyVictimType KEY (id) VALUES (1, 0, 'Killed', 'Killed');
MERGE INTO CasualtyVictimType KEY (id) VALUES (2, 0, 'Injured', 'Injured');
MERGE INTO CasualtyVictimType KEY (id) VALUES (3, 0, 'Missing', 'Missing');
MERGE INTO InfrastructureCategory KEY (id) VALUES (1, 0, 'Utilities', 'Utilities');
MERGE INTO InfrastructureCategory KEY (id) VALUES (2, 0, 'Transportation', 'Transportation');
MERGE INTO InfrastructureCategory KEY (id) VALUES (3, 0, 'Communications', 'Communications');
MERGE INTO InfrastructureCategory KEY (id) VALUES (4, 0, 'Health Care', 'Health care');
MERGE INTO InfrastructureCategory KEY (id) VALUES (5, 0, 'Government', 'Government');
MERGE INTO InfrastructureType KEY (id) VALUES (1, 0, 'Electric Power', 'Electric power', 1);
MERGE INTO InfrastructureType KEY (id) VALUES (2, 0, 'Water', 'Water', 1);
MERGE INTO InfrastructureType KEY (id) VALUES (3, 0, 'Roads', 'Roads', 2);
MERGE INTO InfrastructureType KEY (id) VALUES (4, 0, 'Bridges', 'Bridges', 2);
MERGE INTO InfrastructureType KEY (id) VALUES (5, 0, 'Telephone', 'Telephone', 3);
MERGE INTO InfrastructureType KEY (id) VALUES (6, 0, 'Hospitals', 'Hospitals', 4);
MERGE INTO InfrastructureType KEY (id) VALUES (7, 0, 'Government Buildings', 'Government buildings', 5);
MERGE INTO ContactRole KEY (id) VALUES (1, 0, 'Primary', 'Primary contact');
MERGE INTO ContactRole KEY (id) VALUES (2, 0, 'Alternate', 'Alternate contact');
MERGE INTO ContactRole KEY (id) VALUES (3, 0, 'Point of Contact', 'Point of contact');
MERGE INTO ContactRole KEY (id) VALUES (4, 0, 'Owner', 'Owner');
MERGE INTO ContactRole KEY (id) VALUES (5, 0, 'Manager', 'Manager');
MERGE INTO ContactUsage KEY (id) VALUES (1, 0, 'Business', 'Business');
MERGE INTO ContactUsage KEY (id) VALUES (2, 0, 'Work', 'Work');
MERGE INTO ContactUsage KEY (id) VALUES (3, 0, 'Personal', 'Personal');
MERGE INTO PersonType KEY (id) VALUES (1, 0, 'Person', 'Person');
MERGE INTO FacilityType KEY (id) VALUES (1, 0, 'Medical', 'Medical facility');
MERGE INTO FacilityType KEY (id) VALUES (2, 0, 'Shelter', 'Designated shelter');
MERGE INTO FacilityType KEY (id) VALUES (3, 0, 'Weather Station', 'Weather observation station');
MERGE INTO FacilityPropType KEY (id) VALUES (1, 0, 'Beds Available', 'Beds available', 1);
MERGE INTO FacilityPropType KEY (id) VALUES (2, 0, 'Trauma Center', 'Trauma center level', 1);
MERGE INTO FacilityPropType KEY (id) VALUES (3, 0, 'Capacity', 'Persons the shelter holds', 2);
MERGE INTO FacilityPropType KEY (id) VALUES (4, 0, 'Pets Allowed', 'Pets allowed', 2);
MERGE INTO PhysicalStructureType KEY (id) VALUES (1, 0, 'Residential', 'Residential');
MERGE INTO PhysicalStructureType KEY (id) VALUES (2, 0, 'Commercial', 'Commercial');
MERGE INTO PhysicalStructureType KEY (id) VALUES (3, 0, 'Industrial', 'Industrial');
MERGE INTO PhysicalStructureType KEY (id) VALUES (4, 0, 'Public', 'Public');
MERGE INTO WeatherObsType KEY (id) VALUES (1, 0, 'Observed', 'Observed');
MERGE INTO WeatherUnits KEY (id) VALUES (0, 0, 'Not Assigned', 'No units', 'Not Assigned', 'NoUnitValidation');
MERGE INTO WeatherUnits KEY (id) VALUES (1, 0, 'Celsius', 'Degrees Celsius', 'C', 'TemperatureProperties');
MERGE INTO WeatherUnits KEY (id) VALUES (2, 0, 'Fahrenheit', 'Degrees Fahrenheit', 'F', 'TemperatureProperties');
MERGE INTO WeatherUnits KEY (id) VALUES (3, 0, 'Percent', 'Percent', '%', 'NoUnitValidation');
MERGE INTO WeatherUnits KEY (id) VALUES (4, 0, 'Cloud Cover', 'Sky cover', 'Cover', 'NoUnitValidation');
MERGE INTO WeatherUnits KEY (id) VALUES (8, 0, 'MPH', 'Miles per hour', 'MPH', 'SpeedProperties');
MERGE INTO WeatherUnits KEY (id) VALUES (9, 0, 'KPH', 'Kilometres per hour', 'KPH', 'SpeedProperties');
MERGE INTO WeatherUnits KEY (id) VALUES (12, 0, 'Degrees', 'Compass degrees', 'Degrees', 'DirectionProperties');
MERGE INTO WeatherUnits KEY (id) VALUES (16, 0, 'Level', 'Level', 'Level', 'NoUnitValidation');
MERGE INTO WeatherUnits KEY (id) VALUES (17, 0, 'Hundreds of Feet', 'Hundreds of feet', 'x100 ft', 'LinearProperties');
MERGE INTO WeatherUnits KEY (id) VALUES (18, 0, 'Miles', 'Miles', 'Miles', 'LinearProperties');
MERGE INTO WeatherUnits KEY (id) VALUES (19, 0, 'Inches', 'Inches', 'Inches', 'LinearProperties');
MERGE INTO WeatherObsPropType KEY (id) VALUES (1, 0, 'Air Temperature', 'Air temperature', 'Air Temperature', 1, 0, NULL);
MERGE INTO WeatherObsPropType KEY (id) VALUES (2, 0, 'Relative Humidity', 'Relative humidity', 'Relative Humidity', 2, 0, NULL);
MERGE INTO WeatherObsPropType KEY (id) VALUES (3, 0, 'Cloud Cover', 'Cloud cover', 'Cloud Cover', 3, 0, NULL);
MERGE INTO WeatherObsPropType KEY (id) VALUES (9, 0, 'Precipitation Type', 'Precipitation type', 'Precipitation Type', 4, 0, NULL);
MERGE INTO WeatherObsPropType KEY (id) VALUES (12, 0, 'Wind Speed', 'Wind speed', 'Wind Speed', 5, 0, NULL);
MERGE INTO WeatherObsPropType KEY (id) VALUES (13, 0, 'Wind Direction', 'Wind direction', 'Wind Direction', 6, 0, NULL);
MERGE INTO WeatherObsPropType KEY (id) VALUES (28, 0, 'Wind Gust', 'Wind gust', 'Wind Gust', 7, 0, NULL);
MERGE INTO WeatherObsPropType KEY (id) VALUES (32, 0, 'UV Index', 'UV index', 'UV Index', 8, 0, NULL);
MERGE INTO WeatherObsPropType KEY (id) VALUES (33, 0, 'Ceiling', 'Ceiling', 'Ceiling', 9, 0, NULL);
MERGE INTO WeatherObsPropType KEY (id) VALUES (34, 0, 'Visibility', 'Visibility', 'Visibility', 10, 0, NULL);
MERGE INTO WeatherObsPropType KEY (id) VALUES (35, 0, 'Real Feel Temperature', 'Real feel temperature', 'Real Feel Temperature', 11, 0, NULL);
MERGE INTO WeatherObsPropType KEY (id) VALUES (36, 0, 'Dew Point', 'Dew point', 'Dew Point', 12, 0, NULL);
MERGE INTO WeatherObsPropType KEY (id) VALUES (37, 0, 'Wet Bulb', 'Wet bulb temperature', 'Wet Bulb', 13, 0, NULL);
MERGE INTO WeatherObsPropType KEY (id) VALUES (38, 0, 'Hourly Snow', 'Snow in the last hour', 'Hourly Snow', 14, 0, NULL);
MERGE INTO WeatherObsPropType KEY (id) VALUES (39, 0, 'Hourly Ice', 'Ice in the last hour', 'Hourly Ice', 15, 0, NULL);
MERGE INTO WeatherObsPropType KEY (id) VALUES (40, 0, 'Hourly Rain', 'Rain in the last hour', 'Hourly Rain', 16, 0, NULL);
MERGE INTO WeatherObsPropType KEY (id) VALUES (41, 0, 'Hourly Liquid Equivalent', 'Liquid equivalent in the last hour', 'Hourly Liquid Equivalent', 17, 0, NULL);
MERGE INTO WeatherObsPropTypeUnits KEY (weatherObsPropTypeId, weatherUnitsId) VALUES (1, 2);
MERGE INTO WeatherObsPropTypeUnits KEY (weatherObsPropTypeId, weatherUnitsId) VALUES (1, 1);
MERGE INTO WeatherObsPropTypeUnits KEY (weatherObsPropTypeId, weatherUnitsId) VALUES (2, 3);
MERGE INTO WeatherObsPropTypeUnits KEY (weatherObsPropTypeId, weatherUnitsId) VALUES (3, 4);
MERGE INTO WeatherObsPropTypeUnits KEY (weatherObsPropTypeId, weatherUnitsId) VALUES (9, 16);
MERGE INTO WeatherObsPropTypeUnits KEY (weatherObsPropTypeId, weatherUnitsId) VALUES (12, 8);
MERGE INTO WeatherObsPropTypeUnits KEY (weatherObsPropTypeId, weatherUnitsId) VALUES (12, 9);
MERGE INTO WeatherObsPropTypeUnits KEY (weatherObsPropTypeId, weatherUnitsId) VALUES (13, 12);
MERGE INTO WeatherObsPropTypeUnits KEY (weatherObsPropTypeId, weatherUnitsId) VALUES (28, 8);
MERGE INTO WeatherObsPropTypeUnits KEY (weatherObsPropTypeId, weatherUnitsId) VALUES (28, 9);
MERGE INTO WeatherObsPropTypeUnits KEY (weatherObsPropTypeId, weatherUnitsId) VALUES (32, 16);
MERGE INTO WeatherObsPropTypeUnits KEY (weatherObsPropTypeId, weatherUnitsId) VALUES (33, 17);
MERGE INTO WeatherObsPropTypeUnits KEY (weatherObsPropTypeId, weatherUnitsId) VALUES (34, 18);
MERGE INTO WeatherObsPropTypeUnits KEY (weatherObsPropTypeId, weatherUnitsId) VALUES (35, 2);
MERGE INTO WeatherObsPropTypeUnits KEY (weatherObsPropTypeId, weatherUnitsId) VALUES (35, 1);
MERGE INTO WeatherObsPropTypeUnits KEY (weatherObsPropTypeId, weatherUnitsId) VALUES (36, 2);
MERGE INTO WeatherObsPropTypeUnits KEY (weatherObsPropTypeId, weatherUnitsId) VALUES (36, 1);
MERGE INTO WeatherObsPropTypeUnits KEY (weatherObsPropTypeId, weatherUnitsId) VALUES (37, 2);
MERGE INTO WeatherObsPropTypeUnits KEY (weatherObsPropTypeId, weatherUnitsId) VALUES (37, 1);
MERGE INTO WeatherObsPropTypeUnits KEY (weatherObsPropTypeId, weatherUnitsId) VALUES (38, 19);
MERGE INTO WeatherObsPropTypeUnits KEY (weatherObsPropTypeId, weatherUnitsId) VALUES (39, 19);
MERGE INTO WeatherObsPropTypeUnits KEY (weatherObsPropTypeId, weatherUnitsId) VALUES (40, 19);
MERGE INTO WeatherObsPropTypeUnits KEY (weatherObsPropTypeId, weatherUnitsId) VALUES (41, 19);
MERGE INTO SNRPriority KEY (id) VALUES (1, 0, 'High', 'Needed at once');
MERGE INTO SNRPriority KEY (id) VALUES (2, 0, 'Medium', 'Needed soon');
MERGE INTO SNRPriority KEY (id) VALUES (3, 0, 'Low', 'Needed when available');
MERGE INTO SNRStatus KEY (id) VALUES (1, 0, 'Open', 'Not yet filled');
MERGE INTO SNRStatus KEY (id) VALUES (2, 0, 'Partially Filled', 'Partially filled');
MERGE INTO SNRStatus KEY (id) VALUES (3, 0, 'Filled', 'Filled');
MERGE INTO SNRStatus KEY (id) VALUES (4, 0, 'Cancelled', 'Cancelled');
MERGE INTO ResourceType KEY (id) VALUES (1, 0, 'Personnel', 'Personnel');
MERGE INTO ResourceType KEY (id) VALUES (2, 0, 'Equipment', 'Equipment');
MERGE INTO ResourceType KEY (id) VALUES (3, 0, 'Supplies', 'Supplies');
MERGE INTO CapabilityType KEY (id) VALUES (1, 0, 'Search and Rescue', 'Search and rescue');
MERGE INTO CapabilityType KEY (id) VALUES (2, 0, 'Medical', 'Medical');
MERGE INTO CapabilityType KEY (id) VALUES (3, 0, 'Sheltering', 'Sheltering');
MERGE INTO UnitsOfMeasure KEY (id) VALUES (1, 0, 'Each', 'Each');
MERGE INTO UnitsOfMeasure KEY (id) VALUES (2, 0, 'Pallets', 'Pallets');
MERGE INTO UnitsOfMeasure KEY (id) VALUES (3, 0, 'Gallons', 'Gallons');
MERGE INTO UnitsOfMeasure KEY (id) VALUES (4, 0, 'Persons', 'Persons');
MERGE INTO TFType KEY (id) VALUES (1, 0, 'Government Building', 'Government building');
MERGE INTO TFType KEY (id) VALUES (2, 0, 'Transportation Hub', 'Transportation hub');
MERGE INTO TFType KEY (id) VALUES (3, 0, 'Utility Plant', 'Utility plant');
MERGE INTO EventHazard KEY (id) VALUES (1, 'Chemical', 'Chemical hazard');
MERGE INTO EventHazard KEY (id) VALUES (2, 'Biological', 'Biological hazard');
MERGE INTO EventHazard KEY (id) VALUES (3, 'Radiological', 'Radiological hazard');
MERGE INTO TFPropertyType KEY (id) VALUES (1, 'Construction', 'Construction', 'What the building is made of');
MERGE INTO TFPropertyType KEY (id) VALUES (2, 'Occupancy', 'Occupancy', 'Persons usually present');
MERGE INTO TFPropertyType KEY (id) VALUES (3, 'Security', 'Security', 'Security level');
MERGE INTO TFPropertyList KEY (appGroupId, tfPropTypeId) VALUES (800, 1);
MERGE INTO TFPropertyList KEY (appGroupId, tfPropTypeId) VALUES (800, 3);
MERGE INTO TFPropertyList KEY (appGroupId, tfPropTypeId) VALUES (801, 1);
MERGE INTO TFPropertyList KEY (appGroupId, tfPropTypeId) VALUES (801, 2);
MERGE INTO TFPropertyList KEY (appGroupId, tfPropTypeId) VALUES (801, 3);
MERGE INTO TFPropertyList KEY (appGroupId, tfPropTypeId) VALUES (802, 2);
MERGE INTO TFPropertyList KEY (appGroupId, tfPropTypeId) VALUES (802, 3);
MERGE INTO TFPropertyAllowedValues KEY (id) VALUES (1, 1, 'Type');
MERGE INTO TFPropertyAllowedValues KEY (id) VALUES (2, 2, 'Persons');
MERGE INTO TFPropertyAllowedValues KEY (id) VALUES (3, 3, 'Level');
MERGE INTO TFPropertyAllowedValues KEY (id) VALUES (4, 1, 'Floors');
MERGE INTO TFPropertyAllowedValues KEY (id) VALUES (5, 2, 'Hours');
MERGE INTO TFPropertyAllowedValues KEY (id) VALUES (6, 3, 'Guards');
MERGE INTO TFAllowedValues KEY (id) VALUES (1, 1, 'Steel');
MERGE INTO TFAllowedValues KEY (id) VALUES (2, 1, 'Concrete');
MERGE INTO TFAllowedValues KEY (id) VALUES (3, 1, 'Wood');
MERGE INTO TFAllowedValues KEY (id) VALUES (4, 3, 'Low');
MERGE INTO TFAllowedValues KEY (id) VALUES (5, 3, 'Medium');
MERGE INTO TFAllowedValues KEY (id) VALUES (6, 3, 'High');
