-- Incidents (TIE), specific-needs requests (SNR) and mission folders in the desktop's local
-- database (Mckoi): the same tables as db/central/10_tie.sql for the local TIE, SNR and target folder
-- services (offline work, and the local copies of retrieved incidents), with the lookup rows.

-- Addresses keep cross streets and a map reference
ALTER TABLE Address ADD COLUMN crossStreets VARCHAR(1000);
ALTER TABLE Address ADD COLUMN mapReference VARCHAR(255);
-- The mission folder and quick pick contact lists read the contact type's name, description and source COG
ALTER TABLE ContactType ADD COLUMN name VARCHAR(255);
ALTER TABLE ContactType ADD COLUMN description VARCHAR(4000);
ALTER TABLE ContactType ADD COLUMN cogSourceId NUMERIC(19) DEFAULT 0;
UPDATE ContactType SET name = screenLabel, cogSourceId = 0 WHERE name IS NULL;

-- Lookups of the incident forms and the specific-needs requests: shared rows have cogSourceId 0
CREATE TABLE IF NOT EXISTS IncidentCategory (id NUMERIC(19), cogSourceId NUMERIC(19), name VARCHAR(255),
  description VARCHAR(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS IncidentType (id NUMERIC(19), cogSourceId NUMERIC(19), name VARCHAR(255),
  description VARCHAR(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS IncidentPhase (id NUMERIC(19), cogSourceId NUMERIC(19), name VARCHAR(255),
  description VARCHAR(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS IncidentNotifyLevel (id NUMERIC(19), cogSourceId NUMERIC(19), name VARCHAR(255),
  description VARCHAR(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS IncidentStatus (id NUMERIC(19), cogSourceId NUMERIC(19), name VARCHAR(255),
  description VARCHAR(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS IncidentSeverity (id NUMERIC(19), cogSourceId NUMERIC(19), name VARCHAR(255),
  description VARCHAR(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS IncidentConfidence (id NUMERIC(19), cogSourceId NUMERIC(19), name VARCHAR(255),
  description VARCHAR(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS ActConfirmation (id NUMERIC(19), cogSourceId NUMERIC(19), name VARCHAR(255),
  description VARCHAR(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS AgentConfirmationType (id NUMERIC(19), cogSourceId NUMERIC(19), name VARCHAR(255),
  description VARCHAR(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS AgentObservationType (id NUMERIC(19), cogSourceId NUMERIC(19), name VARCHAR(255),
  description VARCHAR(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS CasualtyVictimType (id NUMERIC(19), cogSourceId NUMERIC(19), name VARCHAR(255),
  description VARCHAR(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS InfrastructureCategory (id NUMERIC(19), cogSourceId NUMERIC(19), name VARCHAR(255),
  description VARCHAR(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS InfrastructureType (id NUMERIC(19), cogSourceId NUMERIC(19), name VARCHAR(255),
  description VARCHAR(4000), infrastructCatId NUMERIC(19), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS ContactRole (id NUMERIC(19), cogSourceId NUMERIC(19), name VARCHAR(255),
  description VARCHAR(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS ContactUsage (id NUMERIC(19), cogSourceId NUMERIC(19), name VARCHAR(255),
  description VARCHAR(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS PersonType (id NUMERIC(19), cogSourceId NUMERIC(19), name VARCHAR(255),
  description VARCHAR(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS FacilityType (id NUMERIC(19), cogSourceId NUMERIC(19), name VARCHAR(255),
  description VARCHAR(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS FacilityPropType (id NUMERIC(19), cogSourceId NUMERIC(19), name VARCHAR(255),
  description VARCHAR(4000), facilityTypeId NUMERIC(19), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS PhysicalStructureType (id NUMERIC(19), cogSourceId NUMERIC(19), name VARCHAR(255),
  description VARCHAR(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS WeatherObsType (id NUMERIC(19), cogSourceId NUMERIC(19), name VARCHAR(255),
  description VARCHAR(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS WeatherObsPropType (id NUMERIC(19), cogSourceId NUMERIC(19), name VARCHAR(255),
  description VARCHAR(4000), screenLabel VARCHAR(255), displayRank NUMERIC(19), hasImage NUMERIC(1) DEFAULT 0,
  imagePath VARCHAR(255), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS WeatherUnits (id NUMERIC(19), cogSourceId NUMERIC(19), name VARCHAR(255),
  description VARCHAR(4000), screenLabel VARCHAR(255), validationClass VARCHAR(255), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS WeatherObsPropTypeUnits (weatherObsPropTypeId NUMERIC(19), weatherUnitsId NUMERIC(19),
  PRIMARY KEY (weatherObsPropTypeId, weatherUnitsId));
CREATE TABLE IF NOT EXISTS SNRPriority (id NUMERIC(19), cogSourceId NUMERIC(19), name VARCHAR(255),
  description VARCHAR(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS SNRStatus (id NUMERIC(19), cogSourceId NUMERIC(19), name VARCHAR(255),
  description VARCHAR(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS ResourceType (id NUMERIC(19), cogSourceId NUMERIC(19), name VARCHAR(255),
  description VARCHAR(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS CapabilityType (id NUMERIC(19), cogSourceId NUMERIC(19), name VARCHAR(255),
  description VARCHAR(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS UnitsOfMeasure (id NUMERIC(19), cogSourceId NUMERIC(19), name VARCHAR(255),
  description VARCHAR(4000), PRIMARY KEY (id));
-- Posts of incidents, requests, maps and alerts: one PostStatus per posted version and one item per receiving COG
CREATE TABLE IF NOT EXISTS PostStatus (postRecordId NUMERIC(19), postRecordVersionNum NUMERIC(19),
  postRecordCogId NUMERIC(19), parentAppId NUMERIC(19), parentAppCogSourceId NUMERIC(19), postBy NUMERIC(19),
  postDate TIMESTAMP, isArchived NUMERIC(1) DEFAULT 0, postComments VARCHAR(4000));
CREATE TABLE IF NOT EXISTS PostStatusItem (postRecordId NUMERIC(19), postRecordVersionNum NUMERIC(19),
  postRecordCogId NUMERIC(19), postedToCogId NUMERIC(19), sensitiveAccess NUMERIC(1) DEFAULT 0,
  releaseAuthority NUMERIC(1) DEFAULT 0, isArchived NUMERIC(1) DEFAULT 0, isRead NUMERIC(1) DEFAULT 0,
  isRetrieved NUMERIC(1) DEFAULT 0);
-- The working incident and its posted versions (IncidentArc, one row per version)
CREATE TABLE IF NOT EXISTS Incident (id NUMERIC(19), cogId NUMERIC(19), incidentNumber VARCHAR(255),
  name VARCHAR(255), incidentCategoryId NUMERIC(19), incidentTypeId NUMERIC(19), timeOfOccurance TIMESTAMP,
  timeType VARCHAR(255), timeZoneId VARCHAR(64), description VARCHAR(4000), incidentPhaseId NUMERIC(19),
  incidentNotifyLevelId NUMERIC(19), incidentStatusId NUMERIC(19), incidentSeverityId NUMERIC(19),
  remarks VARCHAR(4000), source VARCHAR(255), additionalIssue VARCHAR(4000),
  plansRecommendation VARCHAR(4000), actConfirmId NUMERIC(19), agentConfirmationTypeId NUMERIC(19),
  incidentAgentRemarks VARCHAR(4000), agentIsIncidentCause NUMERIC(1) DEFAULT 0, vendorUniqueId VARCHAR(255),
  plotOnNSM NUMERIC(1) DEFAULT 0, plotOnMyMap NUMERIC(1) DEFAULT 0, activeFlag NUMERIC(1) DEFAULT 0,
  modifiedDate TIMESTAMP, owningCogId NUMERIC(19), impactedAreaDescription VARCHAR(4000),
  physicalDamageDescription VARCHAR(4000), PRIMARY KEY (id, cogId));
CREATE TABLE IF NOT EXISTS IncidentArc (id NUMERIC(19), cogId NUMERIC(19), versionNum NUMERIC(19),
  incidentNumber VARCHAR(255), name VARCHAR(255), incidentCategoryId NUMERIC(19), incidentTypeId NUMERIC(19),
  timeOfOccurance TIMESTAMP, timeType VARCHAR(255), timeZoneId VARCHAR(64), description VARCHAR(4000),
  incidentPhaseId NUMERIC(19), incidentNotifyLevelId NUMERIC(19), incidentStatusId NUMERIC(19),
  incidentSeverityId NUMERIC(19), remarks VARCHAR(4000), source VARCHAR(255), additionalIssue VARCHAR(4000),
  plansRecommendation VARCHAR(4000), actConfirmId NUMERIC(19), agentConfirmationTypeId NUMERIC(19),
  incidentAgentRemarks VARCHAR(4000), agentIsIncidentCause NUMERIC(1) DEFAULT 0, vendorUniqueId VARCHAR(255),
  plotOnNSM NUMERIC(1) DEFAULT 0, plotOnMyMap NUMERIC(1) DEFAULT 0, activeFlag NUMERIC(1) DEFAULT 0,
  modifiedDate TIMESTAMP, owningCogId NUMERIC(19), impactedAreaDescription VARCHAR(4000),
  physicalDamageDescription VARCHAR(4000), PRIMARY KEY (id, cogId, versionNum));
-- Sites of incidents, requests and site folders; Site has 13 columns, which the mission folder reads by position
CREATE TABLE IF NOT EXISTS Site (id NUMERIC(19), cogId NUMERIC(19), name VARCHAR(255),
  description VARCHAR(4000), propertyUse VARCHAR(255), criticalInfrastructure NUMERIC(19),
  criticalInfraCogSourceId NUMERIC(19), phyStructTypeId NUMERIC(19), phyStructTypeCogSourceId NUMERIC(19),
  plotOnMap NUMERIC(1) DEFAULT 0, isPlanAvailable NUMERIC(1) DEFAULT 0, activeFlag NUMERIC(1) DEFAULT 0,
  timeZoneId NUMERIC(19), PRIMARY KEY (id, cogId));
CREATE TABLE IF NOT EXISTS SiteAddress (siteId NUMERIC(19), addressId NUMERIC(19), cogId NUMERIC(19),
  PRIMARY KEY (siteId, addressId, cogId));
CREATE TABLE IF NOT EXISTS IncidentSite (incidentId NUMERIC(19), cogId NUMERIC(19), siteId NUMERIC(19),
  isPrimary NUMERIC(1) DEFAULT 0, plotOnNSM NUMERIC(1) DEFAULT 0, PRIMARY KEY (incidentId, cogId, siteId));
CREATE TABLE IF NOT EXISTS IncidentSiteArc (incidentId NUMERIC(19), cogId NUMERIC(19), versionNum NUMERIC(19),
  siteId NUMERIC(19), name VARCHAR(255), description VARCHAR(4000), propertyUse VARCHAR(255),
  criticalInfrastructure NUMERIC(19), plotOnMap NUMERIC(1) DEFAULT 0, timeZoneId NUMERIC(19),
  isPrimary NUMERIC(1) DEFAULT 0, plotOnNSM NUMERIC(1) DEFAULT 0, addressId NUMERIC(19),
  PRIMARY KEY (incidentId, cogId, versionNum, siteId));
CREATE TABLE IF NOT EXISTS IncidentAddressArc (incidentId NUMERIC(19), cogId NUMERIC(19), versionNum NUMERIC(19),
  addressId NUMERIC(19), addressLine1 VARCHAR(255), addressLine2 VARCHAR(255), city VARCHAR(255),
  stateCode VARCHAR(64), zip VARCHAR(255), country VARCHAR(255), isLocatable NUMERIC(1) DEFAULT 0,
  latitudeCoordinate DOUBLE, longitudeCoordinate DOUBLE, crossStreets VARCHAR(1000),
  mapReference VARCHAR(255), PRIMARY KEY (incidentId, cogId, versionNum, addressId));
CREATE TABLE IF NOT EXISTS PersonSite (siteId NUMERIC(19), siteCogId NUMERIC(19), personId NUMERIC(19),
  personCogId NUMERIC(19), PRIMARY KEY (siteId, siteCogId, personId, personCogId));
CREATE TABLE IF NOT EXISTS FacilityPerson (facilityId NUMERIC(19), facilityCogId NUMERIC(19),
  personId NUMERIC(19), personCogId NUMERIC(19), PRIMARY KEY (facilityId, facilityCogId, personId, personCogId));
CREATE TABLE IF NOT EXISTS IncidentContactArc (incidentId NUMERIC(19), cogId NUMERIC(19), versionNum NUMERIC(19),
  parentId NUMERIC(19), contactContext NUMERIC(19), contactId NUMERIC(19), contactCogId NUMERIC(19),
  personId NUMERIC(19), personCogId NUMERIC(19), preFixName VARCHAR(255), firstName VARCHAR(255),
  middleName VARCHAR(255), lastName VARCHAR(255), suffixName VARCHAR(255), isPublished NUMERIC(1) DEFAULT 0,
  contactRoleId NUMERIC(19), contactRoleName VARCHAR(255), addressId NUMERIC(19));
CREATE TABLE IF NOT EXISTS IncidentContactEntryArc (incidentId NUMERIC(19), cogId NUMERIC(19),
  versionNum NUMERIC(19), contactId NUMERIC(19), contactEntryId NUMERIC(19), contactTypeId NUMERIC(19),
  contactTypeName VARCHAR(255), contactTypeScreenLabel VARCHAR(255), contactUsageId NUMERIC(19),
  value VARCHAR(4000));
-- Casualties, infrastructure damage, journal and population actions
CREATE TABLE IF NOT EXISTS IncidentCasualtiesEntry (id NUMERIC(19), incidentId NUMERIC(19), cogId NUMERIC(19),
  casVictimTypeId NUMERIC(19), casVictimTypeCogSourceId NUMERIC(19), victimCount NUMERIC(19),
  confidenceLevel VARCHAR(255), comments VARCHAR(4000), PRIMARY KEY (id, cogId));
CREATE TABLE IF NOT EXISTS IncidentCasualtiesEntryArc (id NUMERIC(19), incidentId NUMERIC(19), cogId NUMERIC(19),
  versionNum NUMERIC(19), casVictimTypeId NUMERIC(19), casVictimTypeCogSourceId NUMERIC(19),
  victimCount NUMERIC(19), confidenceLevel VARCHAR(255), comments VARCHAR(4000),
  PRIMARY KEY (id, cogId, versionNum));
CREATE TABLE IF NOT EXISTS InfrastructureDamage (id NUMERIC(19), incidentId NUMERIC(19), cogId NUMERIC(19),
  infrastructCatId NUMERIC(19), infrastructCatCogSourceId NUMERIC(19), infrastructTypeId NUMERIC(19),
  infrastructTypeCogSourceId NUMERIC(19), comments VARCHAR(4000), PRIMARY KEY (id, cogId));
CREATE TABLE IF NOT EXISTS InfrastructureDamageArc (id NUMERIC(19), incidentId NUMERIC(19), cogId NUMERIC(19),
  versionNum NUMERIC(19), infrastructCatId NUMERIC(19), infrastructCatCogSourceId NUMERIC(19),
  infrastructTypeId NUMERIC(19), infrastructTypeCogSourceId NUMERIC(19), comments VARCHAR(4000),
  PRIMARY KEY (id, cogId, versionNum));
CREATE TABLE IF NOT EXISTS IncidentJournal (id NUMERIC(19), incidentId NUMERIC(19), cogId NUMERIC(19),
  operatorId NUMERIC(19), operatorName VARCHAR(255), entryDate TIMESTAMP, category VARCHAR(255),
  comments VARCHAR(4000), PRIMARY KEY (id, cogId));
CREATE TABLE IF NOT EXISTS IncidentJournalArc (id NUMERIC(19), incidentId NUMERIC(19), cogId NUMERIC(19),
  versionNum NUMERIC(19), operatorId NUMERIC(19), operatorName VARCHAR(255), entryDate TIMESTAMP,
  category VARCHAR(255), comments VARCHAR(4000), PRIMARY KEY (id, cogId, versionNum));
CREATE TABLE IF NOT EXISTS AreasEvacuated (id NUMERIC(19), incidentId NUMERIC(19), cogId NUMERIC(19),
  estNumberEvacuated NUMERIC(19), disposition VARCHAR(4000), description VARCHAR(4000),
  PRIMARY KEY (id, cogId));
CREATE TABLE IF NOT EXISTS AreasEvacuatedArc (id NUMERIC(19), incidentId NUMERIC(19), cogId NUMERIC(19),
  versionNum NUMERIC(19), estNumberEvacuated NUMERIC(19), disposition VARCHAR(4000), description VARCHAR(4000),
  PRIMARY KEY (id, cogId, versionNum));
CREATE TABLE IF NOT EXISTS InPlaceSheltering (id NUMERIC(19), incidentId NUMERIC(19), cogId NUMERIC(19),
  estShelterCount NUMERIC(19), intentions VARCHAR(4000), description VARCHAR(4000), PRIMARY KEY (id, cogId));
CREATE TABLE IF NOT EXISTS InPlaceShelteringArc (id NUMERIC(19), incidentId NUMERIC(19), cogId NUMERIC(19),
  versionNum NUMERIC(19), estShelterCount NUMERIC(19), intentions VARCHAR(4000), description VARCHAR(4000),
  PRIMARY KEY (id, cogId, versionNum));
-- Property damage: structure estimates by structure type, and damaged sites
CREATE TABLE IF NOT EXISTS DamagedStructureEstimate (incidentId NUMERIC(19), cogId NUMERIC(19),
  physStructTypeId NUMERIC(19), physStructTypeCogSourceId NUMERIC(19), description VARCHAR(4000),
  comments VARCHAR(4000), estNumDamaged NUMERIC(19), PRIMARY KEY (incidentId, cogId, physStructTypeId));
CREATE TABLE IF NOT EXISTS DamagedStructureEstimateArc (incidentId NUMERIC(19), cogId NUMERIC(19),
  versionNum NUMERIC(19), physStructTypeId NUMERIC(19), physStructTypeCogSourceId NUMERIC(19),
  description VARCHAR(4000), comments VARCHAR(4000), estNumDamaged NUMERIC(19),
  PRIMARY KEY (incidentId, cogId, versionNum, physStructTypeId));
CREATE TABLE IF NOT EXISTS StructureIncidentDamage (incidentId NUMERIC(19), cogId NUMERIC(19), siteId NUMERIC(19),
  name VARCHAR(255), description VARCHAR(4000), plotOnMap NUMERIC(1) DEFAULT 0, addressId NUMERIC(19),
  PRIMARY KEY (incidentId, cogId, siteId));
CREATE TABLE IF NOT EXISTS StructureIncidentDamageArc (incidentId NUMERIC(19), cogId NUMERIC(19),
  versionNum NUMERIC(19), siteId NUMERIC(19), name VARCHAR(255), description VARCHAR(4000),
  plotOnMap NUMERIC(1) DEFAULT 0, addressId NUMERIC(19), PRIMARY KEY (incidentId, cogId, versionNum, siteId));
-- Facilities of an incident: medical facilities (type 1), designated shelters (2) and weather stations (3)
CREATE TABLE IF NOT EXISTS Facility (id NUMERIC(19), cogId NUMERIC(19), facilityTypeId NUMERIC(19),
  facilityTypeCogSourceId NUMERIC(19), name VARCHAR(255), description VARCHAR(4000), remarks VARCHAR(4000),
  plotOnMap NUMERIC(1) DEFAULT 0, isLocatable NUMERIC(1) DEFAULT 0, facilityTypeName VARCHAR(255),
  PRIMARY KEY (id, cogId));
CREATE TABLE IF NOT EXISTS FacilityAddress (facilityId NUMERIC(19), addressId NUMERIC(19), cogId NUMERIC(19),
  PRIMARY KEY (facilityId, addressId, cogId));
CREATE TABLE IF NOT EXISTS IncidentFacility (incidentId NUMERIC(19), facilityId NUMERIC(19), cogId NUMERIC(19),
  shelteredCount NUMERIC(19), PRIMARY KEY (incidentId, facilityId, cogId));
CREATE TABLE IF NOT EXISTS DesignatedShelterPopulation (incidentId NUMERIC(19), facilityId NUMERIC(19),
  cogId NUMERIC(19), shelteredCount NUMERIC(19), PRIMARY KEY (incidentId, facilityId, cogId));
CREATE TABLE IF NOT EXISTS IncidentFacilityArc (incidentId NUMERIC(19), cogId NUMERIC(19), versionNum NUMERIC(19),
  facilityId NUMERIC(19), facilityTypeId NUMERIC(19), name VARCHAR(255), description VARCHAR(4000),
  remarks VARCHAR(4000), plotOnMap NUMERIC(1) DEFAULT 0, isLocatable NUMERIC(1) DEFAULT 0,
  facilityTypeName VARCHAR(255), shelteredCount NUMERIC(19), addressId NUMERIC(19),
  PRIMARY KEY (incidentId, cogId, versionNum, facilityId));
CREATE TABLE IF NOT EXISTS FacilityProperty (id NUMERIC(19), incidentId NUMERIC(19), cogId NUMERIC(19),
  facilityId NUMERIC(19), facilityPropTypeId NUMERIC(19), facilityPropTypeCogSourceId NUMERIC(19),
  value VARCHAR(4000));
CREATE TABLE IF NOT EXISTS FacilityPropertyArc (id NUMERIC(19), incidentId NUMERIC(19), cogId NUMERIC(19),
  versionNum NUMERIC(19), facilityId NUMERIC(19), facilityPropTypeId NUMERIC(19),
  facilityPropTypeCogSourceId NUMERIC(19), value VARCHAR(4000));
-- Weather observations at the stations of an incident
CREATE TABLE IF NOT EXISTS WeatherObservation (id NUMERIC(19), cogId NUMERIC(19), weatherObsTypeId NUMERIC(19),
  weatherObsTypeCogSourceId NUMERIC(19), whenObserved TIMESTAMP, PRIMARY KEY (id, cogId));
CREATE TABLE IF NOT EXISTS WeatherObservationFacility (weatherObsId NUMERIC(19), cogId NUMERIC(19),
  facilityId NUMERIC(19), PRIMARY KEY (weatherObsId, cogId, facilityId));
CREATE TABLE IF NOT EXISTS WeatherObservationProperty (id NUMERIC(19), weatherObsId NUMERIC(19),
  cogId NUMERIC(19), incidentId NUMERIC(19), weatherObsPropTypeId NUMERIC(19),
  weatherObsPropTypeCogSourceId NUMERIC(19), propertyValue VARCHAR(4000), weatherUnitsId NUMERIC(19),
  weatherUnitsCogSourceId NUMERIC(19));
CREATE TABLE IF NOT EXISTS WeatherObservationArc (id NUMERIC(19), incidentId NUMERIC(19), cogId NUMERIC(19),
  versionNum NUMERIC(19), facilityId NUMERIC(19), whenObserved TIMESTAMP, PRIMARY KEY (id, cogId, versionNum));
CREATE TABLE IF NOT EXISTS WeatherObservationPropertyArc (id NUMERIC(19), weatherObsId NUMERIC(19),
  cogId NUMERIC(19), versionNum NUMERIC(19), incidentId NUMERIC(19), weatherObsPropTypeId NUMERIC(19),
  weatherObsPropTypeCogSourceId NUMERIC(19), propertyValue VARCHAR(4000), weatherUnitsId NUMERIC(19),
  weatherUnitsCogSourceId NUMERIC(19));
-- Agents: the agent, its observations and its tests
CREATE TABLE IF NOT EXISTS IncidentAgent (id NUMERIC(19), incidentId NUMERIC(19), cogId NUMERIC(19),
  agentName VARCHAR(255), incidentCause NUMERIC(1) DEFAULT 0, remarks VARCHAR(4000),
  agentConfirmationTypeId NUMERIC(19), PRIMARY KEY (id, cogId));
CREATE TABLE IF NOT EXISTS IncidentAgentArc (id NUMERIC(19), incidentId NUMERIC(19), cogId NUMERIC(19),
  versionNum NUMERIC(19), agentName VARCHAR(255), incidentCause NUMERIC(1) DEFAULT 0, remarks VARCHAR(4000),
  agentConfirmationTypeId NUMERIC(19), PRIMARY KEY (id, cogId, versionNum));
CREATE TABLE IF NOT EXISTS IncidentAgentObservation (id NUMERIC(19), incidentId NUMERIC(19), cogId NUMERIC(19),
  agentId NUMERIC(19), agentObservationTypeId NUMERIC(19), observationValue VARCHAR(4000),
  dateObserved TIMESTAMP, PRIMARY KEY (id, cogId));
CREATE TABLE IF NOT EXISTS IncidentAgentObservationArc (id NUMERIC(19), incidentId NUMERIC(19), cogId NUMERIC(19),
  versionNum NUMERIC(19), agentId NUMERIC(19), agentObservationTypeId NUMERIC(19),
  observationValue VARCHAR(4000), dateObserved TIMESTAMP, PRIMARY KEY (id, cogId, versionNum));
CREATE TABLE IF NOT EXISTS IncidentAgentTesting (id NUMERIC(19), incidentId NUMERIC(19), cogId NUMERIC(19),
  agentId NUMERIC(19), contactId NUMERIC(19), sampleConfirmation NUMERIC(1) DEFAULT 0, dateSampleTaken TIMESTAMP,
  testConfirmation NUMERIC(1) DEFAULT 0, dateTested TIMESTAMP, testEquipment VARCHAR(255),
  monitoringComments VARCHAR(4000), otherInformation VARCHAR(4000), PRIMARY KEY (id, cogId));
CREATE TABLE IF NOT EXISTS IncidentAgentTestingArc (id NUMERIC(19), incidentId NUMERIC(19), cogId NUMERIC(19),
  versionNum NUMERIC(19), agentId NUMERIC(19), contactId NUMERIC(19), sampleConfirmation NUMERIC(1) DEFAULT 0,
  dateSampleTaken TIMESTAMP, testConfirmation NUMERIC(1) DEFAULT 0, dateTested TIMESTAMP,
  testEquipment VARCHAR(255), monitoringComments VARCHAR(4000), otherInformation VARCHAR(4000),
  PRIMARY KEY (id, cogId, versionNum));
-- Specific-needs requests and replies with their line items; the *Arc rows are the sent versions
CREATE TABLE IF NOT EXISTS SpecificNeedsRequest (id NUMERIC(19), incidentId NUMERIC(19), cogId NUMERIC(19),
  versionNumber NUMERIC(19), snrNumber VARCHAR(255), snrPriorityId NUMERIC(19),
  snrPriorityCogSourceId NUMERIC(19), snrStatusId NUMERIC(19), snrStatusCogSourceId NUMERIC(19),
  transportationInstructions VARCHAR(4000), createDate TIMESTAMP, lastUpdateDate TIMESTAMP,
  specialInstructions VARCHAR(4000), deploymentInstructions VARCHAR(4000),
  postedIncidentVersionNum NUMERIC(19), activePostFlag NUMERIC(1) DEFAULT 0, attentionTo VARCHAR(255),
  lastSentDate TIMESTAMP, requestPersonId NUMERIC(19), deliveryPersonId NUMERIC(19), deliverySiteId NUMERIC(19));
CREATE TABLE IF NOT EXISTS SpecificNeedsRequestArc (id NUMERIC(19), incidentId NUMERIC(19), cogId NUMERIC(19),
  versionNum NUMERIC(19), snrVersionNumber NUMERIC(19), snrNumber VARCHAR(255), snrPriorityId NUMERIC(19),
  snrPriorityCogSourceId NUMERIC(19), snrPriorityName VARCHAR(255), snrStatusId NUMERIC(19),
  snrStatusCogSourceId NUMERIC(19), snrStatusName VARCHAR(255), transportationInstructions VARCHAR(4000),
  createDate TIMESTAMP, lastUpdateDate TIMESTAMP, specialInstructions VARCHAR(4000),
  deploymentInstructions VARCHAR(4000), activePostFlag NUMERIC(1) DEFAULT 0, attentionTo VARCHAR(255),
  lastSentDate TIMESTAMP, requestPersonId NUMERIC(19), deliveryPersonId NUMERIC(19), deliverySiteId NUMERIC(19));
CREATE TABLE IF NOT EXISTS SpecificNeedsReply (id NUMERIC(19), cogId NUMERIC(19), versionNumber NUMERIC(19),
  snrReplyNumber VARCHAR(255), incidentId NUMERIC(19), snrRequestId NUMERIC(19), snrRequestCogId NUMERIC(19),
  createDate TIMESTAMP, lastUpdateDate TIMESTAMP, replyComments VARCHAR(4000),
  activePostFlag NUMERIC(1) DEFAULT 0, lastSentDate TIMESTAMP, replyPersonId NUMERIC(19));
CREATE TABLE IF NOT EXISTS SpecificNeedsReplyArc (id NUMERIC(19), snrReplyCogId NUMERIC(19),
  incidentId NUMERIC(19), cogId NUMERIC(19), versionNum NUMERIC(19), snrReplyNumber VARCHAR(255),
  snrReplyVersionNumber NUMERIC(19), snrRequestId NUMERIC(19), snrVersionNumber NUMERIC(19), createDate TIMESTAMP,
  lastUpdateDate TIMESTAMP, replyComments VARCHAR(4000), lastSentDate TIMESTAMP, replyPersonId NUMERIC(19));
CREATE TABLE IF NOT EXISTS RequestLineItem (id NUMERIC(19), cogId NUMERIC(19), lineItemNumber VARCHAR(255),
  incidentId NUMERIC(19), snrRequestId NUMERIC(19), itemName VARCHAR(255), quantity DOUBLE, unitsId NUMERIC(19),
  unitsCogSourceId NUMERIC(19), remarks VARCHAR(4000), snrPriorityId NUMERIC(19),
  snrPriorityCogSourceId NUMERIC(19), sustainmentInstructions VARCHAR(4000), dateTimeNeeded TIMESTAMP,
  snrStatusId NUMERIC(19), snrStatusCogSourceId NUMERIC(19), lineItemVersionNumber NUMERIC(19),
  resourceTypeId NUMERIC(19), resourceTypeCogSourceId NUMERIC(19), capabilityTypeId NUMERIC(19),
  capabilityTypeCogSourceId NUMERIC(19), requestPersonId NUMERIC(19), deliveryPersonId NUMERIC(19),
  deliverySiteId NUMERIC(19), activePostFlag NUMERIC(1) DEFAULT 0);
CREATE TABLE IF NOT EXISTS RequestLineItemArc (id NUMERIC(19), incidentId NUMERIC(19), cogId NUMERIC(19),
  versionNum NUMERIC(19), lineItemNumber VARCHAR(255), snrRequestId NUMERIC(19), snrVersionNumber NUMERIC(19),
  itemName VARCHAR(255), quantity DOUBLE, unitsId NUMERIC(19), unitsCogSourceId NUMERIC(19),
  unitsName VARCHAR(255), remarks VARCHAR(4000), snrPriorityId NUMERIC(19), snrPriorityCogSourceId NUMERIC(19),
  snrPriorityName VARCHAR(255), sustainmentInstructions VARCHAR(4000), dateTimeNeeded TIMESTAMP,
  snrStatusId NUMERIC(19), snrStatusCogSourceId NUMERIC(19), snrStatusName VARCHAR(255),
  lineItemVersionNumber NUMERIC(19), resourceTypeId NUMERIC(19), resourceTypeCogSourceId NUMERIC(19),
  resourceTypeName VARCHAR(255), capabilityTypeId NUMERIC(19), capabilityTypeCogSourceId NUMERIC(19),
  capabilityTypeName VARCHAR(255), requestPersonId NUMERIC(19), deliveryPersonId NUMERIC(19),
  deliverySiteId NUMERIC(19));
CREATE TABLE IF NOT EXISTS ReplyLineItem (id NUMERIC(19), cogId NUMERIC(19), lineItemNumber VARCHAR(255),
  snrReplyId NUMERIC(19), snrRequestLineItemId NUMERIC(19), snrRequestCogId NUMERIC(19), quantity DOUBLE,
  unitsId NUMERIC(19), unitsCogSourceId NUMERIC(19), remarks VARCHAR(4000), lineItemVersionNumber NUMERIC(19),
  replyPersonId NUMERIC(19), activePostFlag NUMERIC(1) DEFAULT 0);
CREATE TABLE IF NOT EXISTS ReplyLineItemArc (id NUMERIC(19), snrReplyCogId NUMERIC(19), incidentId NUMERIC(19),
  cogId NUMERIC(19), versionNum NUMERIC(19), lineItemNumber VARCHAR(255), snrReplyId NUMERIC(19),
  snrRequestLineItemId NUMERIC(19), quantity DOUBLE, unitsId NUMERIC(19), unitsCogSourceId NUMERIC(19),
  unitsName VARCHAR(255), remarks VARCHAR(4000), lineItemVersionNumber NUMERIC(19), replyPersonId NUMERIC(19),
  snrRequestId NUMERIC(19), snrVersionNumber NUMERIC(19));
CREATE TABLE IF NOT EXISTS RequestSite (incidentId NUMERIC(19), cogId NUMERIC(19), siteId NUMERIC(19),
  snrRequestId NUMERIC(19));
CREATE TABLE IF NOT EXISTS RequestSiteArc (snRequestId NUMERIC(19), incidentId NUMERIC(19), cogId NUMERIC(19),
  versionNum NUMERIC(19), snrVersionNumber NUMERIC(19), siteId NUMERIC(19), name VARCHAR(255),
  description VARCHAR(4000), propertyUse VARCHAR(255), criticalInfrastructure NUMERIC(19),
  phyStructTypeId NUMERIC(19), phyStructTypeCogSourceId NUMERIC(19), phyStructTypeName VARCHAR(255),
  plotOnMap NUMERIC(1) DEFAULT 0, isPlanAvailable NUMERIC(1) DEFAULT 0, activeFlag NUMERIC(1) DEFAULT 0);
CREATE TABLE IF NOT EXISTS RequestSiteAddressArc (snRequestId NUMERIC(19), snrVersionNumber NUMERIC(19),
  incidentId NUMERIC(19), cogId NUMERIC(19), versionNum NUMERIC(19), siteId NUMERIC(19), addressId NUMERIC(19));
CREATE TABLE IF NOT EXISTS RequestAddressArc (requestId NUMERIC(19), snrVersionNumber NUMERIC(19),
  incidentId NUMERIC(19), cogId NUMERIC(19), versionNum NUMERIC(19), addressId NUMERIC(19),
  addressLine1 VARCHAR(255), addressLine2 VARCHAR(255), city VARCHAR(255), stateCode VARCHAR(64),
  zip VARCHAR(255), country VARCHAR(255), isLocatable NUMERIC(1) DEFAULT 0, latitudeCoordinate DOUBLE,
  longitudeCoordinate DOUBLE, crossStreets VARCHAR(1000));
CREATE TABLE IF NOT EXISTS RequestContactArc (requestId NUMERIC(19), snrVersionNumber NUMERIC(19),
  incidentId NUMERIC(19), cogId NUMERIC(19), versionNum NUMERIC(19), contactId NUMERIC(19),
  contactCogId NUMERIC(19), personId NUMERIC(19), personCogId NUMERIC(19), positionId NUMERIC(19),
  positionCogId NUMERIC(19), contactUsageId NUMERIC(19), contactUsageCogSourceId NUMERIC(19),
  contactUsageName VARCHAR(255), contactRoleId NUMERIC(19), contactRoleCogSourceId NUMERIC(19),
  contactRoleName VARCHAR(255), isCogContact NUMERIC(1) DEFAULT 0);
CREATE TABLE IF NOT EXISTS RequestContactAddressArc (requestId NUMERIC(19), snrVersionNumber NUMERIC(19),
  incidentId NUMERIC(19), cogId NUMERIC(19), versionNum NUMERIC(19), contactId NUMERIC(19),
  contactCogId NUMERIC(19), addressId NUMERIC(19));
CREATE TABLE IF NOT EXISTS RequestPersonArc (requestId NUMERIC(19), incidentId NUMERIC(19), cogId NUMERIC(19),
  versionNum NUMERIC(19), snrVersionNumber NUMERIC(19), personId NUMERIC(19), personCogId NUMERIC(19),
  personTypeId NUMERIC(19), personTypeCogSourceId NUMERIC(19), personTypeName VARCHAR(255),
  prefixName VARCHAR(255), firstName VARCHAR(255), middleName VARCHAR(255), lastName VARCHAR(255),
  suffixName VARCHAR(255), isPublished NUMERIC(1) DEFAULT 0);
CREATE TABLE IF NOT EXISTS RequestPositionArc (requestId NUMERIC(19), snrVersionNumber NUMERIC(19),
  incidentId NUMERIC(19), cogId NUMERIC(19), versionNum NUMERIC(19), positionId NUMERIC(19),
  positionCogId NUMERIC(19), personId NUMERIC(19), personCogId NUMERIC(19), orgId NUMERIC(19), orgCogId NUMERIC(19),
  title VARCHAR(255));
-- Mission folders: site folders (Site and MFSite), event folders and target folders, with their posted copies
CREATE TABLE IF NOT EXISTS MFSite (siteId NUMERIC(19), cogId NUMERIC(19), facilityId NUMERIC(19),
  lastModifiedTime TIMESTAMP, uri VARCHAR(255), lastModifiedBy VARCHAR(255), alias VARCHAR(255),
  history VARCHAR(4000), PRIMARY KEY (siteId, cogId));
CREATE TABLE IF NOT EXISTS MFSiteArc (siteId NUMERIC(19), cogId NUMERIC(19), versionNum NUMERIC(19),
  name VARCHAR(255), description VARCHAR(4000), propertyUse VARCHAR(255),
  infrastructureCategoryId NUMERIC(19), infrastructureCategoryCogId NUMERIC(19),
  infrastructureCategoryName VARCHAR(255), alias VARCHAR(255), history VARCHAR(4000),
  lastModifiedBy VARCHAR(255), lastModifiedTime TIMESTAMP, uri VARCHAR(255));
CREATE TABLE IF NOT EXISTS MFSiteAddressArc (siteId NUMERIC(19), cogId NUMERIC(19), versionNum NUMERIC(19),
  addressId NUMERIC(19), addressLine1 VARCHAR(255), addressLine2 VARCHAR(255), city VARCHAR(255),
  stateCode VARCHAR(64), zip VARCHAR(255), isLocatable NUMERIC(1) DEFAULT 0, latitudeCoordinate DOUBLE,
  longitudeCoordinate DOUBLE, crossStreets VARCHAR(1000));
CREATE TABLE IF NOT EXISTS MFSiteContactArc (siteId NUMERIC(19), cogId NUMERIC(19), versionNum NUMERIC(19),
  contactId NUMERIC(19), contactCogId NUMERIC(19), personId NUMERIC(19), personCogId NUMERIC(19),
  positionId NUMERIC(19), positionCogId NUMERIC(19), contactUsageId NUMERIC(19),
  contactUsageCogSourceId NUMERIC(19), contactUsageName VARCHAR(255), contactRoleId NUMERIC(19),
  contactRoleCogSourceId NUMERIC(19), contactRoleName VARCHAR(255));
CREATE TABLE IF NOT EXISTS MFSiteContactEntryArc (siteId NUMERIC(19), cogId NUMERIC(19), versionNum NUMERIC(19),
  contactEntryId NUMERIC(19), contactId NUMERIC(19), contactCogId NUMERIC(19), contactTypeId NUMERIC(19),
  contactTypeCogSourceId NUMERIC(19), contactTypeName VARCHAR(255), contactTypeScreenLabel VARCHAR(255),
  contactUsageId NUMERIC(19), contactUsageCogSourceId NUMERIC(19), contactUsageName VARCHAR(255),
  value VARCHAR(4000));
CREATE TABLE IF NOT EXISTS MFSiteContactAddressArc (siteId NUMERIC(19), cogId NUMERIC(19), versionNum NUMERIC(19),
  contactId NUMERIC(19), contactCogId NUMERIC(19), addressId NUMERIC(19));
CREATE TABLE IF NOT EXISTS SitePersonArc (siteId NUMERIC(19), cogId NUMERIC(19), versionNum NUMERIC(19),
  personId NUMERIC(19), personCogId NUMERIC(19), personTypeId NUMERIC(19), personTypeCogSourceId NUMERIC(19),
  personTypeName VARCHAR(255), preFixName VARCHAR(255), firstName VARCHAR(255), middleName VARCHAR(255),
  lastName VARCHAR(255), suffixName VARCHAR(255), isPublished NUMERIC(1) DEFAULT 0);
CREATE TABLE IF NOT EXISTS TFSiteProperty (siteId NUMERIC(19), cogId NUMERIC(19),
  tfPropAllowedValueId NUMERIC(19), value VARCHAR(4000));
CREATE TABLE IF NOT EXISTS TFSitePropertyArc (siteId NUMERIC(19), cogId NUMERIC(19), siteVersionNum NUMERIC(19),
  attributeId NUMERIC(19), attributeCogId NUMERIC(19), attributeName VARCHAR(255), propertyId NUMERIC(19),
  propertyCogId NUMERIC(19), propertyName VARCHAR(255), allowedValue VARCHAR(255));
CREATE TABLE IF NOT EXISTS EventHazard (id NUMERIC(19), name VARCHAR(255), description VARCHAR(4000));
CREATE TABLE IF NOT EXISTS Event (id NUMERIC(19), cogId NUMERIC(19), name VARCHAR(255),
  description VARCHAR(4000), alias VARCHAR(255), category VARCHAR(255), communication VARCHAR(255),
  history VARCHAR(4000), lastModifiedTime TIMESTAMP, startDate TIMESTAMP, endDate TIMESTAMP,
  uri VARCHAR(255), lastModifiedBy VARCHAR(255), PRIMARY KEY (id, cogId));
CREATE TABLE IF NOT EXISTS EventArc (id NUMERIC(19), cogId NUMERIC(19), versionNum NUMERIC(19),
  name VARCHAR(255), alias VARCHAR(255), description VARCHAR(4000), category VARCHAR(255),
  communication VARCHAR(255), history VARCHAR(4000), lastModifiedTime TIMESTAMP,
  lastModifiedBy VARCHAR(255), uri VARCHAR(255), startDate TIMESTAMP, endDate TIMESTAMP);
CREATE TABLE IF NOT EXISTS EventAddressArc (eventId NUMERIC(19), cogId NUMERIC(19), versionNum NUMERIC(19),
  addressId NUMERIC(19), addressLine1 VARCHAR(255), addressLine2 VARCHAR(255), city VARCHAR(255),
  stateCode VARCHAR(64), zip VARCHAR(255), isLocatable NUMERIC(1) DEFAULT 0, latitudeCoordinate DOUBLE,
  longitudeCoordinate DOUBLE, crossStreets VARCHAR(1000));
CREATE TABLE IF NOT EXISTS EventContactArc (eventId NUMERIC(19), cogId NUMERIC(19), versionNum NUMERIC(19),
  contactId NUMERIC(19), contactCogId NUMERIC(19), personId NUMERIC(19), personCogId NUMERIC(19),
  positionId NUMERIC(19), positionCogId NUMERIC(19), contactUsageId NUMERIC(19),
  contactUsageCogSourceId NUMERIC(19), contactUsageName VARCHAR(255), contactRoleId NUMERIC(19),
  contactRoleCogSourceId NUMERIC(19), contactRoleName VARCHAR(255));
CREATE TABLE IF NOT EXISTS EventContactEntryArc (eventId NUMERIC(19), cogId NUMERIC(19), versionNum NUMERIC(19),
  contactEntryId NUMERIC(19), contactId NUMERIC(19), contactCogId NUMERIC(19), contactTypeId NUMERIC(19),
  contactTypeCogSourceId NUMERIC(19), contactTypeName VARCHAR(255), contactTypeScreenLabel VARCHAR(255),
  contactUsageId NUMERIC(19), contactUsageCogSourceId NUMERIC(19), contactUsageName VARCHAR(255),
  value VARCHAR(4000));
CREATE TABLE IF NOT EXISTS EventContactAddressArc (eventId NUMERIC(19), cogId NUMERIC(19), versionNum NUMERIC(19),
  contactId NUMERIC(19), contactCogId NUMERIC(19), addressId NUMERIC(19));
CREATE TABLE IF NOT EXISTS PersonEvent (eventId NUMERIC(19), eventCogId NUMERIC(19), personId NUMERIC(19),
  personCogId NUMERIC(19));
CREATE TABLE IF NOT EXISTS PersonEventArc (eventId NUMERIC(19), cogId NUMERIC(19), versionNum NUMERIC(19),
  personId NUMERIC(19), personCogId NUMERIC(19), personTypeId NUMERIC(19), personTypeCogSourceId NUMERIC(19),
  personTypeName VARCHAR(255), preFixName VARCHAR(255), firstName VARCHAR(255), middleName VARCHAR(255),
  lastName VARCHAR(255), suffixName VARCHAR(255), isPublished NUMERIC(1) DEFAULT 0);
CREATE TABLE IF NOT EXISTS TFEventProperty (eventId NUMERIC(19), cogId NUMERIC(19),
  tfPropAllowedValueId NUMERIC(19), value VARCHAR(4000));
CREATE TABLE IF NOT EXISTS TFEventPropertyArc (eventId NUMERIC(19), cogId NUMERIC(19),
  eventVersionNum NUMERIC(19), attributeId NUMERIC(19), attributeCogId NUMERIC(19), attributeName VARCHAR(255),
  propertyId NUMERIC(19), propertyCogId NUMERIC(19), propertyName VARCHAR(255), allowedValue VARCHAR(255));
CREATE TABLE IF NOT EXISTS TargetFolder (id NUMERIC(19), cogId NUMERIC(19), name VARCHAR(255),
  alias VARCHAR(255), incidentTypeId NUMERIC(19), incidentCogSourceId NUMERIC(19), targetNumber VARCHAR(255),
  uri VARCHAR(255), target VARCHAR(255), PRIMARY KEY (id, cogId));
CREATE TABLE IF NOT EXISTS TargetFolderArc (targetId NUMERIC(19), cogId NUMERIC(19), versionNum NUMERIC(19),
  name VARCHAR(255), alias VARCHAR(255), threatId NUMERIC(19), threatCogId NUMERIC(19),
  threatName VARCHAR(255), targetTypeId NUMERIC(19), targetTypeCogId NUMERIC(19), targetTypeName VARCHAR(255),
  targetNumber VARCHAR(255), uri VARCHAR(255));
CREATE TABLE IF NOT EXISTS TargetFolderSiteArc (id NUMERIC(19), cogId NUMERIC(19), versionNum NUMERIC(19));
CREATE TABLE IF NOT EXISTS TFType (id NUMERIC(19), cogSourceId NUMERIC(19), name VARCHAR(255),
  description VARCHAR(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS TFSite (targetId NUMERIC(19), targetCogId NUMERIC(19), siteId NUMERIC(19),
  siteCogId NUMERIC(19));
CREATE TABLE IF NOT EXISTS TFSiteArc (targetId NUMERIC(19), targetCogId NUMERIC(19), targetVersionNum NUMERIC(19),
  siteId NUMERIC(19), siteCogId NUMERIC(19), siteVersionNum NUMERIC(19));
CREATE TABLE IF NOT EXISTS TFEvent (targetId NUMERIC(19), targetCogId NUMERIC(19), eventId NUMERIC(19),
  eventCogId NUMERIC(19));
CREATE TABLE IF NOT EXISTS TFEventArc (targetId NUMERIC(19), targetCogId NUMERIC(19),
  targetVersionNum NUMERIC(19), eventId NUMERIC(19), eventCogId NUMERIC(19), eventVersionNum NUMERIC(19));
CREATE TABLE IF NOT EXISTS TFAddressArc (targetId NUMERIC(19), cogId NUMERIC(19), versionNum NUMERIC(19),
  addressId NUMERIC(19), addressLine1 VARCHAR(255), addressLine2 VARCHAR(255), city VARCHAR(255),
  stateCode VARCHAR(64), zip VARCHAR(255), isLocatable NUMERIC(1) DEFAULT 0, latitudeCoordinate DOUBLE,
  longitudeCoordinate DOUBLE, crossStreets VARCHAR(1000));
CREATE TABLE IF NOT EXISTS TFContactArc (targetId NUMERIC(19), cogId NUMERIC(19), versionNum NUMERIC(19),
  contactId NUMERIC(19), contactCogId NUMERIC(19), personId NUMERIC(19), personCogId NUMERIC(19),
  positionId NUMERIC(19), positionCogId NUMERIC(19), contactUsageId NUMERIC(19),
  contactUsageCogSourceId NUMERIC(19), contactUsageName VARCHAR(255), contactRoleId NUMERIC(19),
  contactRoleCogSourceId NUMERIC(19), contactRoleName VARCHAR(255));
CREATE TABLE IF NOT EXISTS TFContactEntryArc (targetId NUMERIC(19), cogId NUMERIC(19), versionNum NUMERIC(19),
  contactEntryId NUMERIC(19), contactId NUMERIC(19), contactCogId NUMERIC(19), contactTypeId NUMERIC(19),
  contactTypeCogSourceId NUMERIC(19), contactTypeName VARCHAR(255), contactTypeScreenLabel VARCHAR(255),
  contactUsageId NUMERIC(19), contactUsageCogSourceId NUMERIC(19), contactUsageName VARCHAR(255),
  value VARCHAR(4000));
CREATE TABLE IF NOT EXISTS TFContactAddessArc (targetId NUMERIC(19), cogId NUMERIC(19), versionNum NUMERIC(19),
  contactId NUMERIC(19), contactCogId NUMERIC(19), addressId NUMERIC(19));
CREATE TABLE IF NOT EXISTS PersonTarget (targetId NUMERIC(19), targetCogId NUMERIC(19), personId NUMERIC(19),
  personCogId NUMERIC(19));
CREATE TABLE IF NOT EXISTS PersonTargetArc (targetId NUMERIC(19), cogId NUMERIC(19), versionNum NUMERIC(19),
  personId NUMERIC(19), personCogId NUMERIC(19), personTypeId NUMERIC(19), personTypeCogSourceId NUMERIC(19),
  personTypeName VARCHAR(255), preFixName VARCHAR(255), firstName VARCHAR(255), middleName VARCHAR(255),
  lastName VARCHAR(255), suffixName VARCHAR(255), isPublished NUMERIC(1) DEFAULT 0);
CREATE TABLE IF NOT EXISTS TFProperty (targetId NUMERIC(19), cogId NUMERIC(19), tfPropAllowedValueId NUMERIC(19),
  value VARCHAR(4000));
CREATE TABLE IF NOT EXISTS TFPropertyArc (targetId NUMERIC(19), cogId NUMERIC(19), targetVersionNum NUMERIC(19),
  attributeId NUMERIC(19), attributeCogId NUMERIC(19), attributeName VARCHAR(255), propertyId NUMERIC(19),
  propertyCogId NUMERIC(19), propertyName VARCHAR(255), allowedValue VARCHAR(255));
-- Folder attributes: attribute types (TFPropertyType) offered per folder kind (TFPropertyList: 800 target, 801 site, 802 event), their qualifiers and values
CREATE TABLE IF NOT EXISTS TFPropertyType (id NUMERIC(19), name VARCHAR(255), screenLabel VARCHAR(255),
  description VARCHAR(4000), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS TFPropertyList (appGroupId NUMERIC(19), tfPropTypeId NUMERIC(19),
  PRIMARY KEY (appGroupId, tfPropTypeId));
CREATE TABLE IF NOT EXISTS TFPropertyAllowedValues (id NUMERIC(19), tfPropTypeId NUMERIC(19),
  allowedValue VARCHAR(255), PRIMARY KEY (id));
CREATE TABLE IF NOT EXISTS TFAllowedValues (id NUMERIC(19), tfPropAllowedValueId NUMERIC(19),
  allowedValue VARCHAR(255), PRIMARY KEY (id));
-- Lookup rows (cogSourceId 0: shared by every COG)
INSERT INTO IncidentCategory VALUES (1, 0, 'Actual', 'An incident that is happening');
INSERT INTO IncidentCategory VALUES (2, 0, 'Exercise', 'A planned exercise');
INSERT INTO IncidentCategory VALUES (3, 0, 'Test', 'A test of the system');
INSERT INTO IncidentType VALUES (1, 0, 'Fire', 'Fire');
INSERT INTO IncidentType VALUES (2, 0, 'Flood', 'Flood');
INSERT INTO IncidentType VALUES (3, 0, 'Hazardous Materials', 'Hazardous materials release');
INSERT INTO IncidentType VALUES (4, 0, 'Severe Weather', 'Severe weather');
INSERT INTO IncidentType VALUES (5, 0, 'Earthquake', 'Earthquake');
INSERT INTO IncidentType VALUES (6, 0, 'Other', 'Other');
INSERT INTO IncidentPhase VALUES (1, 0, 'Pre-Incident', 'Before the incident');
INSERT INTO IncidentPhase VALUES (2, 0, 'Response', 'Response');
INSERT INTO IncidentPhase VALUES (3, 0, 'Recovery', 'Recovery');
INSERT INTO IncidentNotifyLevel VALUES (1, 0, 'Local', 'Local');
INSERT INTO IncidentNotifyLevel VALUES (2, 0, 'Regional', 'Regional');
INSERT INTO IncidentNotifyLevel VALUES (3, 0, 'State', 'State');
INSERT INTO IncidentNotifyLevel VALUES (4, 0, 'National', 'National');
INSERT INTO IncidentStatus VALUES (1, 0, 'Open', 'Open');
INSERT INTO IncidentStatus VALUES (2, 0, 'Monitoring', 'Monitoring');
INSERT INTO IncidentStatus VALUES (3, 0, 'Closed', 'Closed, the incident may be archived');
INSERT INTO IncidentSeverity VALUES (1, 0, 'Minor', 'Minor');
INSERT INTO IncidentSeverity VALUES (2, 0, 'Moderate', 'Moderate');
INSERT INTO IncidentSeverity VALUES (3, 0, 'Major', 'Major');
INSERT INTO IncidentSeverity VALUES (4, 0, 'Catastrophic', 'Catastrophic');
INSERT INTO IncidentConfidence VALUES (1, 0, 'Confirmed', 'Confirmed');
INSERT INTO IncidentConfidence VALUES (2, 0, 'Probable', 'Probable');
INSERT INTO IncidentConfidence VALUES (3, 0, 'Unconfirmed', 'Unconfirmed');
INSERT INTO ActConfirmation VALUES (1, 0, 'Confirmed', 'Confirmed');
INSERT INTO ActConfirmation VALUES (2, 0, 'Suspected', 'Suspected');
INSERT INTO AgentConfirmationType VALUES (1, 0, 'Confirmed', 'Confirmed');
INSERT INTO AgentConfirmationType VALUES (2, 0, 'Presumed', 'Presumed');
INSERT INTO AgentConfirmationType VALUES (3, 0, 'Suspected', 'Suspected');
INSERT INTO AgentObservationType VALUES (1, 0, 'Odor', 'Odor');
INSERT INTO AgentObservationType VALUES (2, 0, 'Color', 'Color');
INSERT INTO AgentObservationType VALUES (3, 0, 'Symptoms', 'Symptoms');
INSERT INTO CasualtyVictimType VALUES (1, 0, 'Killed', 'Killed');
INSERT INTO CasualtyVictimType VALUES (2, 0, 'Injured', 'Injured');
INSERT INTO CasualtyVictimType VALUES (3, 0, 'Missing', 'Missing');
INSERT INTO InfrastructureCategory VALUES (1, 0, 'Utilities', 'Utilities');
INSERT INTO InfrastructureCategory VALUES (2, 0, 'Transportation', 'Transportation');
INSERT INTO InfrastructureCategory VALUES (3, 0, 'Communications', 'Communications');
INSERT INTO InfrastructureCategory VALUES (4, 0, 'Health Care', 'Health care');
INSERT INTO InfrastructureCategory VALUES (5, 0, 'Government', 'Government');
INSERT INTO InfrastructureType VALUES (1, 0, 'Electric Power', 'Electric power', 1);
INSERT INTO InfrastructureType VALUES (2, 0, 'Water', 'Water', 1);
INSERT INTO InfrastructureType VALUES (3, 0, 'Roads', 'Roads', 2);
INSERT INTO InfrastructureType VALUES (4, 0, 'Bridges', 'Bridges', 2);
INSERT INTO InfrastructureType VALUES (5, 0, 'Telephone', 'Telephone', 3);
INSERT INTO InfrastructureType VALUES (6, 0, 'Hospitals', 'Hospitals', 4);
INSERT INTO InfrastructureType VALUES (7, 0, 'Government Buildings', 'Government buildings', 5);
INSERT INTO ContactRole VALUES (1, 0, 'Primary', 'Primary contact');
INSERT INTO ContactRole VALUES (2, 0, 'Alternate', 'Alternate contact');
INSERT INTO ContactRole VALUES (3, 0, 'Point of Contact', 'Point of contact');
INSERT INTO ContactRole VALUES (4, 0, 'Owner', 'Owner');
INSERT INTO ContactRole VALUES (5, 0, 'Manager', 'Manager');
INSERT INTO ContactUsage VALUES (1, 0, 'Business', 'Business');
INSERT INTO ContactUsage VALUES (2, 0, 'Work', 'Work');
INSERT INTO ContactUsage VALUES (3, 0, 'Personal', 'Personal');
INSERT INTO PersonType VALUES (1, 0, 'Person', 'Person');
INSERT INTO FacilityType VALUES (1, 0, 'Medical', 'Medical facility');
INSERT INTO FacilityType VALUES (2, 0, 'Shelter', 'Designated shelter');
INSERT INTO FacilityType VALUES (3, 0, 'Weather Station', 'Weather observation station');
INSERT INTO FacilityPropType VALUES (1, 0, 'Beds Available', 'Beds available', 1);
INSERT INTO FacilityPropType VALUES (2, 0, 'Trauma Center', 'Trauma center level', 1);
INSERT INTO FacilityPropType VALUES (3, 0, 'Capacity', 'Persons the shelter holds', 2);
INSERT INTO FacilityPropType VALUES (4, 0, 'Pets Allowed', 'Pets allowed', 2);
INSERT INTO PhysicalStructureType VALUES (1, 0, 'Residential', 'Residential');
INSERT INTO PhysicalStructureType VALUES (2, 0, 'Commercial', 'Commercial');
INSERT INTO PhysicalStructureType VALUES (3, 0, 'Industrial', 'Industrial');
INSERT INTO PhysicalStructureType VALUES (4, 0, 'Public', 'Public');
INSERT INTO WeatherObsType VALUES (1, 0, 'Observed', 'Observed');
INSERT INTO WeatherUnits VALUES (0, 0, 'Not Assigned', 'No units', 'Not Assigned', 'NoUnitValidation');
INSERT INTO WeatherUnits VALUES (1, 0, 'Celsius', 'Degrees Celsius', 'C', 'TemperatureProperties');
INSERT INTO WeatherUnits VALUES (2, 0, 'Fahrenheit', 'Degrees Fahrenheit', 'F', 'TemperatureProperties');
INSERT INTO WeatherUnits VALUES (3, 0, 'Percent', 'Percent', '%', 'NoUnitValidation');
INSERT INTO WeatherUnits VALUES (4, 0, 'Cloud Cover', 'Sky cover', 'Cover', 'NoUnitValidation');
INSERT INTO WeatherUnits VALUES (8, 0, 'MPH', 'Miles per hour', 'MPH', 'SpeedProperties');
INSERT INTO WeatherUnits VALUES (9, 0, 'KPH', 'Kilometres per hour', 'KPH', 'SpeedProperties');
INSERT INTO WeatherUnits VALUES (12, 0, 'Degrees', 'Compass degrees', 'Degrees', 'DirectionProperties');
INSERT INTO WeatherUnits VALUES (16, 0, 'Level', 'Level', 'Level', 'NoUnitValidation');
INSERT INTO WeatherUnits VALUES (17, 0, 'Hundreds of Feet', 'Hundreds of feet', 'x100 ft', 'LinearProperties');
INSERT INTO WeatherUnits VALUES (18, 0, 'Miles', 'Miles', 'Miles', 'LinearProperties');
INSERT INTO WeatherUnits VALUES (19, 0, 'Inches', 'Inches', 'Inches', 'LinearProperties');
INSERT INTO WeatherObsPropType VALUES (1, 0, 'Air Temperature', 'Air temperature', 'Air Temperature', 1, 0, NULL);
INSERT INTO WeatherObsPropType VALUES (2, 0, 'Relative Humidity', 'Relative humidity', 'Relative Humidity', 2, 0, NULL);
INSERT INTO WeatherObsPropType VALUES (3, 0, 'Cloud Cover', 'Cloud cover', 'Cloud Cover', 3, 0, NULL);
INSERT INTO WeatherObsPropType VALUES (9, 0, 'Precipitation Type', 'Precipitation type', 'Precipitation Type', 4, 0, NULL);
INSERT INTO WeatherObsPropType VALUES (12, 0, 'Wind Speed', 'Wind speed', 'Wind Speed', 5, 0, NULL);
INSERT INTO WeatherObsPropType VALUES (13, 0, 'Wind Direction', 'Wind direction', 'Wind Direction', 6, 0, NULL);
INSERT INTO WeatherObsPropType VALUES (28, 0, 'Wind Gust', 'Wind gust', 'Wind Gust', 7, 0, NULL);
INSERT INTO WeatherObsPropType VALUES (32, 0, 'UV Index', 'UV index', 'UV Index', 8, 0, NULL);
INSERT INTO WeatherObsPropType VALUES (33, 0, 'Ceiling', 'Ceiling', 'Ceiling', 9, 0, NULL);
INSERT INTO WeatherObsPropType VALUES (34, 0, 'Visibility', 'Visibility', 'Visibility', 10, 0, NULL);
INSERT INTO WeatherObsPropType VALUES (35, 0, 'Real Feel Temperature', 'Real feel temperature', 'Real Feel Temperature', 11, 0, NULL);
INSERT INTO WeatherObsPropType VALUES (36, 0, 'Dew Point', 'Dew point', 'Dew Point', 12, 0, NULL);
INSERT INTO WeatherObsPropType VALUES (37, 0, 'Wet Bulb', 'Wet bulb temperature', 'Wet Bulb', 13, 0, NULL);
INSERT INTO WeatherObsPropType VALUES (38, 0, 'Hourly Snow', 'Snow in the last hour', 'Hourly Snow', 14, 0, NULL);
INSERT INTO WeatherObsPropType VALUES (39, 0, 'Hourly Ice', 'Ice in the last hour', 'Hourly Ice', 15, 0, NULL);
INSERT INTO WeatherObsPropType VALUES (40, 0, 'Hourly Rain', 'Rain in the last hour', 'Hourly Rain', 16, 0, NULL);
INSERT INTO WeatherObsPropType VALUES (41, 0, 'Hourly Liquid Equivalent', 'Liquid equivalent in the last hour', 'Hourly Liquid Equivalent', 17, 0, NULL);
INSERT INTO WeatherObsPropTypeUnits VALUES (1, 2);
INSERT INTO WeatherObsPropTypeUnits VALUES (1, 1);
INSERT INTO WeatherObsPropTypeUnits VALUES (2, 3);
INSERT INTO WeatherObsPropTypeUnits VALUES (3, 4);
INSERT INTO WeatherObsPropTypeUnits VALUES (9, 16);
INSERT INTO WeatherObsPropTypeUnits VALUES (12, 8);
INSERT INTO WeatherObsPropTypeUnits VALUES (12, 9);
INSERT INTO WeatherObsPropTypeUnits VALUES (13, 12);
INSERT INTO WeatherObsPropTypeUnits VALUES (28, 8);
INSERT INTO WeatherObsPropTypeUnits VALUES (28, 9);
INSERT INTO WeatherObsPropTypeUnits VALUES (32, 16);
INSERT INTO WeatherObsPropTypeUnits VALUES (33, 17);
INSERT INTO WeatherObsPropTypeUnits VALUES (34, 18);
INSERT INTO WeatherObsPropTypeUnits VALUES (35, 2);
INSERT INTO WeatherObsPropTypeUnits VALUES (35, 1);
INSERT INTO WeatherObsPropTypeUnits VALUES (36, 2);
INSERT INTO WeatherObsPropTypeUnits VALUES (36, 1);
INSERT INTO WeatherObsPropTypeUnits VALUES (37, 2);
INSERT INTO WeatherObsPropTypeUnits VALUES (37, 1);
INSERT INTO WeatherObsPropTypeUnits VALUES (38, 19);
INSERT INTO WeatherObsPropTypeUnits VALUES (39, 19);
INSERT INTO WeatherObsPropTypeUnits VALUES (40, 19);
INSERT INTO WeatherObsPropTypeUnits VALUES (41, 19);
INSERT INTO SNRPriority VALUES (1, 0, 'High', 'Needed at once');
INSERT INTO SNRPriority VALUES (2, 0, 'Medium', 'Needed soon');
INSERT INTO SNRPriority VALUES (3, 0, 'Low', 'Needed when available');
INSERT INTO SNRStatus VALUES (1, 0, 'Open', 'Not yet filled');
INSERT INTO SNRStatus VALUES (2, 0, 'Partially Filled', 'Partially filled');
INSERT INTO SNRStatus VALUES (3, 0, 'Filled', 'Filled');
INSERT INTO SNRStatus VALUES (4, 0, 'Cancelled', 'Cancelled');
INSERT INTO ResourceType VALUES (1, 0, 'Personnel', 'Personnel');
INSERT INTO ResourceType VALUES (2, 0, 'Equipment', 'Equipment');
INSERT INTO ResourceType VALUES (3, 0, 'Supplies', 'Supplies');
INSERT INTO CapabilityType VALUES (1, 0, 'Search and Rescue', 'Search and rescue');
INSERT INTO CapabilityType VALUES (2, 0, 'Medical', 'Medical');
INSERT INTO CapabilityType VALUES (3, 0, 'Sheltering', 'Sheltering');
INSERT INTO UnitsOfMeasure VALUES (1, 0, 'Each', 'Each');
INSERT INTO UnitsOfMeasure VALUES (2, 0, 'Pallets', 'Pallets');
INSERT INTO UnitsOfMeasure VALUES (3, 0, 'Gallons', 'Gallons');
INSERT INTO UnitsOfMeasure VALUES (4, 0, 'Persons', 'Persons');
INSERT INTO TFType VALUES (1, 0, 'Government Building', 'Government building');
INSERT INTO TFType VALUES (2, 0, 'Transportation Hub', 'Transportation hub');
INSERT INTO TFType VALUES (3, 0, 'Utility Plant', 'Utility plant');
INSERT INTO EventHazard VALUES (1, 'Chemical', 'Chemical hazard');
INSERT INTO EventHazard VALUES (2, 'Biological', 'Biological hazard');
INSERT INTO EventHazard VALUES (3, 'Radiological', 'Radiological hazard');
INSERT INTO TFPropertyType VALUES (1, 'Construction', 'Construction', 'What the building is made of');
INSERT INTO TFPropertyType VALUES (2, 'Occupancy', 'Occupancy', 'Persons usually present');
INSERT INTO TFPropertyType VALUES (3, 'Security', 'Security', 'Security level');
INSERT INTO TFPropertyList VALUES (800, 1);
INSERT INTO TFPropertyList VALUES (800, 3);
INSERT INTO TFPropertyList VALUES (801, 1);
INSERT INTO TFPropertyList VALUES (801, 2);
INSERT INTO TFPropertyList VALUES (801, 3);
INSERT INTO TFPropertyList VALUES (802, 2);
INSERT INTO TFPropertyList VALUES (802, 3);
INSERT INTO TFPropertyAllowedValues VALUES (1, 1, 'Type');
INSERT INTO TFPropertyAllowedValues VALUES (2, 2, 'Persons');
INSERT INTO TFPropertyAllowedValues VALUES (3, 3, 'Level');
INSERT INTO TFPropertyAllowedValues VALUES (4, 1, 'Floors');
INSERT INTO TFPropertyAllowedValues VALUES (5, 2, 'Hours');
INSERT INTO TFPropertyAllowedValues VALUES (6, 3, 'Guards');
INSERT INTO TFAllowedValues VALUES (1, 1, 'Steel');
INSERT INTO TFAllowedValues VALUES (2, 1, 'Concrete');
INSERT INTO TFAllowedValues VALUES (3, 1, 'Wood');
INSERT INTO TFAllowedValues VALUES (4, 3, 'Low');
INSERT INTO TFAllowedValues VALUES (5, 3, 'Medium');
INSERT INTO TFAllowedValues VALUES (6, 3, 'High');
