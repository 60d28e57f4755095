-- Alerts (CAP) and NWEM: the tables the SQL in common/alerts/AlertsConstants and
-- common/service/noaa/NWEMService runs on, with the CAP lookup lists.
-- The lookup tables are read with SELECT *, so their column order is id, cogSourceId, name, description.

CREATE TABLE CapAlertStatus (id NUMBER(19) PRIMARY KEY, cogSourceId NUMBER(19) DEFAULT 0, name VARCHAR2(64), description VARCHAR2(255));
CREATE TABLE CapAlertScope (id NUMBER(19) PRIMARY KEY, cogSourceId NUMBER(19) DEFAULT 0, name VARCHAR2(64), description VARCHAR2(255));
CREATE TABLE CapAlertType (id NUMBER(19) PRIMARY KEY, cogSourceId NUMBER(19) DEFAULT 0, name VARCHAR2(64), description VARCHAR2(255));
CREATE TABLE CapAlertUrgency (id NUMBER(19) PRIMARY KEY, cogSourceId NUMBER(19) DEFAULT 0, name VARCHAR2(64), description VARCHAR2(255));
CREATE TABLE CapAlertSeverity (id NUMBER(19) PRIMARY KEY, cogSourceId NUMBER(19) DEFAULT 0, name VARCHAR2(64), description VARCHAR2(255));
CREATE TABLE CapAlertCertainty (id NUMBER(19) PRIMARY KEY, cogSourceId NUMBER(19) DEFAULT 0, name VARCHAR2(64), description VARCHAR2(255));
CREATE TABLE CapAlertCategory (id NUMBER(19) PRIMARY KEY, cogSourceId NUMBER(19) DEFAULT 0, name VARCHAR2(64), description VARCHAR2(255));
CREATE TABLE CapAlertResponseType (id NUMBER(19) PRIMARY KEY, cogSourceId NUMBER(19) DEFAULT 0, name VARCHAR2(64), description VARCHAR2(255));

INSERT INTO CapAlertStatus (id, name, description) VALUES (1, 'Actual', 'Actionable by all targeted recipients');
INSERT INTO CapAlertStatus (id, name, description) VALUES (2, 'Exercise', 'Actionable only by designated exercise participants');
INSERT INTO CapAlertStatus (id, name, description) VALUES (3, 'System', 'For messages that support alert network internal functions');
INSERT INTO CapAlertStatus (id, name, description) VALUES (4, 'Test', 'Technical testing only, all recipients disregard');
INSERT INTO CapAlertScope (id, name, description) VALUES (1, 'Public', 'For general dissemination to unrestricted audiences');
INSERT INTO CapAlertScope (id, name, description) VALUES (2, 'Restricted', 'For dissemination only to users with a known operational requirement');
INSERT INTO CapAlertScope (id, name, description) VALUES (3, 'Private', 'For dissemination only to specified addresses');
INSERT INTO CapAlertType (id, name, description) VALUES (1, 'Alert', 'Initial information requiring attention by targeted recipients');
INSERT INTO CapAlertType (id, name, description) VALUES (2, 'Update', 'Updates and supercedes the earlier message identified in references');
INSERT INTO CapAlertType (id, name, description) VALUES (3, 'Cancel', 'Cancels the earlier message identified in references');
INSERT INTO CapAlertType (id, name, description) VALUES (4, 'Ack', 'Acknowledges receipt and acceptance of the message identified in references');
INSERT INTO CapAlertType (id, name, description) VALUES (5, 'Error', 'Indicates rejection of the message identified in references');
INSERT INTO CapAlertType (id, name, description) VALUES (6, 'HazCollect NWEM', 'Non-weather emergency message for HazCollect');
INSERT INTO CapAlertUrgency (id, name, description) VALUES (1, 'Immediate', 'Responsive action should be taken immediately');
INSERT INTO CapAlertUrgency (id, name, description) VALUES (2, 'Expected', 'Responsive action should be taken soon (within next hour)');
INSERT INTO CapAlertUrgency (id, name, description) VALUES (3, 'Future', 'Responsive action should be taken in the near future');
INSERT INTO CapAlertUrgency (id, name, description) VALUES (4, 'Past', 'Responsive action is no longer required');
INSERT INTO CapAlertUrgency (id, name, description) VALUES (5, 'Unknown', 'Urgency not known');
INSERT INTO CapAlertSeverity (id, name, description) VALUES (1, 'Extreme', 'Extraordinary threat to life or property');
INSERT INTO CapAlertSeverity (id, name, description) VALUES (2, 'Severe', 'Significant threat to life or property');
INSERT INTO CapAlertSeverity (id, name, description) VALUES (3, 'Moderate', 'Possible threat to life or property');
INSERT INTO CapAlertSeverity (id, name, description) VALUES (4, 'Minor', 'Minimal threat to life or property');
INSERT INTO CapAlertSeverity (id, name, description) VALUES (5, 'Unknown', 'Severity unknown');
INSERT INTO CapAlertCertainty (id, name, description) VALUES (1, 'Observed', 'Determined to have occurred or to be ongoing');
INSERT INTO CapAlertCertainty (id, name, description) VALUES (2, 'Likely', 'Likely (p > ~50%)');
INSERT INTO CapAlertCertainty (id, name, description) VALUES (3, 'Possible', 'Possible but not likely (p <= ~50%)');
INSERT INTO CapAlertCertainty (id, name, description) VALUES (4, 'Unlikely', 'Not expected to occur (p ~ 0)');
INSERT INTO CapAlertCertainty (id, name, description) VALUES (5, 'Unknown', 'Certainty unknown');
INSERT INTO CapAlertCategory (id, name, description) VALUES (1, 'Geo', 'Geophysical (inc. landslide)');
INSERT INTO CapAlertCategory (id, name, description) VALUES (2, 'Met', 'Meteorological (inc. flood)');
INSERT INTO CapAlertCategory (id, name, description) VALUES (3, 'Safety', 'General emergency and public safety');
INSERT INTO CapAlertCategory (id, name, description) VALUES (4, 'Security', 'Law enforcement, military, homeland and local/private security');
INSERT INTO CapAlertCategory (id, name, description) VALUES (5, 'Rescue', 'Rescue and recovery');
INSERT INTO CapAlertCategory (id, name, description) VALUES (6, 'Fire', 'Fire suppression and rescue');
INSERT INTO CapAlertCategory (id, name, description) VALUES (7, 'Health', 'Medical and public health');
INSERT INTO CapAlertCategory (id, name, description) VALUES (8, 'Env', 'Pollution and other environmental');
INSERT INTO CapAlertCategory (id, name, description) VALUES (9, 'Transport', 'Public and private transportation');
INSERT INTO CapAlertCategory (id, name, description) VALUES (10, 'Infra', 'Utility, telecommunication, other non-transport infrastructure');
INSERT INTO CapAlertCategory (id, name, description) VALUES (11, 'CBRNE', 'Chemical, Biological, Radiological, Nuclear or High-Yield Explosive threat or attack');
INSERT INTO CapAlertCategory (id, name, description) VALUES (12, 'Other', 'Other events');
INSERT INTO CapAlertResponseType (id, name, description) VALUES (1, 'Shelter', 'Take shelter in place or per instruction');
INSERT INTO CapAlertResponseType (id, name, description) VALUES (2, 'Evacuate', 'Relocate as instructed in the instruction');
INSERT INTO CapAlertResponseType (id, name, description) VALUES (3, 'Prepare', 'Make preparations per the instruction');
INSERT INTO CapAlertResponseType (id, name, description) VALUES (4, 'Execute', 'Execute a pre-planned activity identified in instruction');
INSERT INTO CapAlertResponseType (id, name, description) VALUES (5, 'Monitor', 'Attend to information sources as described in instruction');
INSERT INTO CapAlertResponseType (id, name, description) VALUES (6, 'Assess', 'Evaluate the information in this message');
INSERT INTO CapAlertResponseType (id, name, description) VALUES (7, 'None', 'No action recommended');

-- Working alerts (one copy per alert, owned by its COG)
CREATE TABLE CapAlert (id NUMBER(19), cogId NUMBER(19), identifier VARCHAR2(255), sender VARCHAR2(255), sentDate TIMESTAMP,
  capAlertStatusId NUMBER(19), capAlertStatusCogSourceId NUMBER(19), capAlertScopeId NUMBER(19), capAlertScopeCogSourceId NUMBER(19),
  capAlertTypeId NUMBER(19), capAlertTypeCogSourceId NUMBER(19), password VARCHAR2(255), source VARCHAR2(255), restriction VARCHAR2(4000),
  addresses VARCHAR2(4000), codes VARCHAR2(4000), note VARCHAR2(4000), referenceIds VARCHAR2(4000), incidents VARCHAR2(4000),
  event VARCHAR2(255), expiresDate TIMESTAMP, name VARCHAR2(255), isnwem NUMBER(1) DEFAULT 0, PRIMARY KEY (id, cogId));
CREATE TABLE CapAlertInfo (id NUMBER(19), capAlertId NUMBER(19), cogId NUMBER(19), event VARCHAR2(255),
  capAlertUrgencyId NUMBER(19), capAlertSeverityId NUMBER(19), capAlertCertaintyId NUMBER(19),
  capAlertUrgencyCogSourceId NUMBER(19), capAlertSeverityCogSourceId NUMBER(19), capAlertCertaintyCogSourceId NUMBER(19),
  description VARCHAR2(4000), category VARCHAR2(255), language VARCHAR2(64), audience VARCHAR2(4000), eventCode VARCHAR2(255),
  effectiveDate TIMESTAMP, onsetDate TIMESTAMP, expiresDate TIMESTAMP, senderName VARCHAR2(255), headline VARCHAR2(4000),
  instruction VARCHAR2(4000), webLink VARCHAR2(4000), contact VARCHAR2(4000), parameter VARCHAR2(4000), duration NUMBER(19),
  geoCode VARCHAR2(4000), PRIMARY KEY (id, cogId));
CREATE TABLE CapAlertResource (id NUMBER(19), capAlertId NUMBER(19), capAlertInfoId NUMBER(19), cogId NUMBER(19),
  description VARCHAR2(4000), uri VARCHAR2(4000), mimeType VARCHAR2(255), fileSize NUMBER(19), digest VARCHAR2(255), derefURI CLOB);
CREATE TABLE CapAlertArea (id NUMBER(19), capAlertId NUMBER(19), capAlertInfoId NUMBER(19), cogId NUMBER(19),
  description VARCHAR2(4000), geocode VARCHAR2(4000), ceiling VARCHAR2(64), altitude VARCHAR2(64));
CREATE TABLE CapAlertInfoCategory (id NUMBER(19), capAlertId NUMBER(19), capAlertInfoId NUMBER(19), cogId NUMBER(19),
  capAlertCategoryId NUMBER(19), capAlertCategoryName VARCHAR2(64), capAlertCategoryCogSourceId NUMBER(19));
CREATE TABLE CapAlertInfoResponseType (id NUMBER(19), capAlertId NUMBER(19), capAlertInfoId NUMBER(19), cogId NUMBER(19),
  capAlertRespTypeId NUMBER(19), capAlertRespTypeName VARCHAR2(64), capAlertRespTypeCogSourceId NUMBER(19));
CREATE TABLE CapAlertHandlingCode (id NUMBER(19), capAlertId NUMBER(19), cogId NUMBER(19), code VARCHAR2(4000));
CREATE TABLE CapAlertInfoTargetingCode (id NUMBER(19), capAlertId NUMBER(19), capAlertInfoId NUMBER(19), cogId NUMBER(19),
  eventCode VARCHAR2(255), eventName VARCHAR2(255));
CREATE TABLE CapAlertInfoParameter (id NUMBER(19), capAlertId NUMBER(19), capAlertInfoId NUMBER(19), cogId NUMBER(19),
  codeValue VARCHAR2(4000), codeName VARCHAR2(255));
CREATE TABLE CapAlertAreaCircle (id NUMBER(19), capAlertId NUMBER(19), capAlertInfoId NUMBER(19), capAlertAreaId NUMBER(19),
  cogId NUMBER(19), circle VARCHAR2(4000));
CREATE TABLE CapAlertAreaPolygon (id NUMBER(19), capAlertId NUMBER(19), capAlertInfoId NUMBER(19), capAlertAreaId NUMBER(19),
  cogId NUMBER(19), polygon CLOB);
CREATE TABLE CapAlertAreaGeocode (id NUMBER(19), capAlertId NUMBER(19), capAlertInfoId NUMBER(19), capAlertAreaId NUMBER(19),
  cogId NUMBER(19), codeValue VARCHAR2(255), codeName VARCHAR2(255));

-- Posted alerts: one copy per posted version, with the lookup names as they were when posted
CREATE TABLE DmisCapAlertArc (id NUMBER(19), cogId NUMBER(19), versionNum NUMBER(19), identifier VARCHAR2(255), sender VARCHAR2(255),
  sentDate TIMESTAMP, capAlertStatusId NUMBER(19), capAlertStatusCogSourceId NUMBER(19), capAlertStatusName VARCHAR2(64),
  capAlertScopeId NUMBER(19), capAlertScopeCogSourceId NUMBER(19), capAlertScopeName VARCHAR2(64),
  capAlertTypeId NUMBER(19), capAlertTypeCogSourceId NUMBER(19), capAlertTypeName VARCHAR2(64),
  password VARCHAR2(255), source VARCHAR2(255), restriction VARCHAR2(4000), addresses VARCHAR2(4000), codes VARCHAR2(4000),
  note VARCHAR2(4000), referenceIds VARCHAR2(4000), incidents VARCHAR2(4000), event VARCHAR2(255), expiresDate TIMESTAMP,
  name VARCHAR2(255), isnwem NUMBER(1) DEFAULT 0, sentDateISO8601 VARCHAR2(64), receivedDate TIMESTAMP, capVersion VARCHAR2(16),
  PRIMARY KEY (id, cogId, versionNum));
CREATE TABLE CapAlertInfoArc (id NUMBER(19), capAlertId NUMBER(19), cogId NUMBER(19), versionNum NUMBER(19), event VARCHAR2(255),
  capAlertUrgencyId NUMBER(19), capAlertUrgencyCogSourceId NUMBER(19), capAlertUrgencyName VARCHAR2(64),
  capAlertSeverityId NUMBER(19), capAlertSeverityCogSourceId NUMBER(19), capAlertSeverityName VARCHAR2(64),
  capAlertCertaintyId NUMBER(19), capAlertCertaintyCogSourceId NUMBER(19), capAlertCertaintyName VARCHAR2(64),
  description VARCHAR2(4000), category VARCHAR2(255), language VARCHAR2(64), audience VARCHAR2(4000), eventCode VARCHAR2(255),
  effectiveDate TIMESTAMP, onsetDate TIMESTAMP, expiresDate TIMESTAMP, senderName VARCHAR2(255), headline VARCHAR2(4000),
  instruction VARCHAR2(4000), webLink VARCHAR2(4000), contact VARCHAR2(4000), parameter VARCHAR2(4000), duration NUMBER(19),
  geoCode VARCHAR2(4000), effectiveDateISO8601 VARCHAR2(64), onsetDateISO8601 VARCHAR2(64), expireDateISO8601 VARCHAR2(64));
CREATE TABLE CapAlertResourceArc (id NUMBER(19), capAlertId NUMBER(19), capAlertInfoId NUMBER(19), cogId NUMBER(19), versionNum NUMBER(19),
  description VARCHAR2(4000), uri VARCHAR2(4000), mimeType VARCHAR2(255), fileSize NUMBER(19), digest VARCHAR2(255), derefURI CLOB);
CREATE TABLE CapAlertAreaArc (id NUMBER(19), capAlertId NUMBER(19), capAlertInfoId NUMBER(19), cogId NUMBER(19), versionNum NUMBER(19),
  description VARCHAR2(4000), geocode VARCHAR2(4000), circle VARCHAR2(4000), altitude VARCHAR2(64), ceiling VARCHAR2(64));
CREATE TABLE CapAlertInfoCategoryArc (id NUMBER(19), capAlertId NUMBER(19), capAlertInfoId NUMBER(19), cogId NUMBER(19), versionNum NUMBER(19),
  capAlertCategoryId NUMBER(19), capAlertCategoryName VARCHAR2(64), capAlertCategoryCogSourceId NUMBER(19));
CREATE TABLE CapAlertInfoResponseTypeArc (id NUMBER(19), capAlertId NUMBER(19), capAlertInfoId NUMBER(19), cogId NUMBER(19), versionNum NUMBER(19),
  capAlertRespTypeId NUMBER(19), capAlertRespTypeName VARCHAR2(64), capAlertRespTypeCogSourceId NUMBER(19));
CREATE TABLE CapAlertHandlingCodeArc (id NUMBER(19), capAlertId NUMBER(19), cogId NUMBER(19), versionNum NUMBER(19), code VARCHAR2(4000));
CREATE TABLE CapAlertInfoTargetingCodeArc (id NUMBER(19), capAlertId NUMBER(19), capAlertInfoId NUMBER(19), cogId NUMBER(19),
  versionNum NUMBER(19), eventCode VARCHAR2(255), eventName VARCHAR2(255));
CREATE TABLE CapAlertInfoParameterArc (id NUMBER(19), capAlertId NUMBER(19), capAlertInfoId NUMBER(19), cogId NUMBER(19),
  versionNum NUMBER(19), codeValue VARCHAR2(4000), codeName VARCHAR2(255));
CREATE TABLE CapAlertAreaCircleArc (id NUMBER(19), capAlertId NUMBER(19), capAlertInfoId NUMBER(19), capAlertAreaId NUMBER(19),
  cogId NUMBER(19), versionNum NUMBER(19), circle VARCHAR2(4000));
CREATE TABLE CapAlertAreaPolygonArc (id NUMBER(19), capAlertId NUMBER(19), capAlertInfoId NUMBER(19), capAlertAreaId NUMBER(19),
  cogId NUMBER(19), versionNum NUMBER(19), polygon CLOB);
CREATE TABLE CapAlertAreaGeocodeArc (id NUMBER(19), capAlertId NUMBER(19), capAlertInfoId NUMBER(19), capAlertAreaId NUMBER(19),
  cogId NUMBER(19), versionNum NUMBER(19), codeValue VARCHAR2(255), codeName VARCHAR2(255));
-- CAP XML of alerts posted through the interop server
CREATE TABLE CapAlertArc (id NUMBER(19), messageId VARCHAR2(255), cogId NUMBER(19), versionNum NUMBER(19), capXML CLOB, capXMLType CLOB);
-- Active flag of each posted version
CREATE TABLE AlertArc (id NUMBER(19), cogId NUMBER(19), versionNum NUMBER(19), activePostFlag NUMBER(1) DEFAULT 0,
  incidentId NUMBER(19), incidentCogId NUMBER(19), incidentVersionNum NUMBER(19), PRIMARY KEY (id, cogId, versionNum));

-- NWEM call-to-action statements of each COG
CREATE TABLE CallToAction (id NUMBER(19), cogId NUMBER(19), name VARCHAR2(4000), PRIMARY KEY (id, cogId));

-- Posts: PostStatus and PostStatusItem, shared with incidents, specific needs and maps, are in 10_tie.sql
