-- Alerts (CAP) in the desktop's local database, in their CAP 1.0 form: the start-up task
-- Cap11Updates (config/Startup.xml) upgrades them to CAP 1.1 at the first login (the columns, the
-- tables CapAlertResponseType and CapAlertInfoResponseType, and the 1.1 lookup rows it adds are
-- not made here). The tables mirror db/central/30_alerts.sql with their key columns.

-- CAP 1.0 lookup lists; their keys follow the CapAlertResponseType that the upgrade creates
CREATE TABLE CapAlertStatus (id NUMERIC(19), cogSourceId NUMERIC(19) DEFAULT 0, name VARCHAR(64),
  description VARCHAR(255), PRIMARY KEY (id, cogSourceId));
CREATE TABLE CapAlertCertainty (id NUMERIC(19), cogSourceId NUMERIC(19) DEFAULT 0, name VARCHAR(64),
  description VARCHAR(255), PRIMARY KEY (id, cogSourceId));
CREATE TABLE CapAlertCategory (id NUMERIC(19), cogSourceId NUMERIC(19) DEFAULT 0, name VARCHAR(64),
  description VARCHAR(255), PRIMARY KEY (id, cogSourceId));
INSERT INTO CapAlertStatus (id, cogSourceId, name, description) VALUES (1, 0, 'Actual', 'Actual');
INSERT INTO CapAlertStatus (id, cogSourceId, name, description) VALUES (2, 0, 'Exercise', 'Exercise');
INSERT INTO CapAlertStatus (id, cogSourceId, name, description) VALUES (3, 0, 'System', 'System');
INSERT INTO CapAlertStatus (id, cogSourceId, name, description) VALUES (4, 0, 'Test', 'Test');
INSERT INTO CapAlertCertainty (id, cogSourceId, name, description) VALUES (1, 0, 'Very Likely', 'Very Likely');
INSERT INTO CapAlertCertainty (id, cogSourceId, name, description) VALUES (2, 0, 'Likely', 'Likely');
INSERT INTO CapAlertCertainty (id, cogSourceId, name, description) VALUES (3, 0, 'Possible', 'Possible');
INSERT INTO CapAlertCertainty (id, cogSourceId, name, description) VALUES (4, 0, 'Unlikely', 'Unlikely');
INSERT INTO CapAlertCertainty (id, cogSourceId, name, description) VALUES (5, 0, 'Unknown', 'Unknown');
INSERT INTO CapAlertCategory (id, cogSourceId, name, description) VALUES (1, 0, 'Geo', 'Geophysical');
INSERT INTO CapAlertCategory (id, cogSourceId, name, description) VALUES (2, 0, 'Met', 'Meteorological');
INSERT INTO CapAlertCategory (id, cogSourceId, name, description) VALUES (3, 0, 'Safety', 'General emergency and public safety');
INSERT INTO CapAlertCategory (id, cogSourceId, name, description) VALUES (4, 0, 'Security', 'Law enforcement, military, homeland and local/private security');
INSERT INTO CapAlertCategory (id, cogSourceId, name, description) VALUES (5, 0, 'Rescue', 'Rescue and recovery');
INSERT INTO CapAlertCategory (id, cogSourceId, name, description) VALUES (6, 0, 'Fire', 'Fire suppression and rescue');
INSERT INTO CapAlertCategory (id, cogSourceId, name, description) VALUES (7, 0, 'Health', 'Medical and public health');
INSERT INTO CapAlertCategory (id, cogSourceId, name, description) VALUES (8, 0, 'Env', 'Pollution and other environmental');
INSERT INTO CapAlertCategory (id, cogSourceId, name, description) VALUES (9, 0, 'Transport', 'Public and private transportation');
INSERT INTO CapAlertCategory (id, cogSourceId, name, description) VALUES (10, 0, 'Infra', 'Utility, telecommunication, other non-transport infrastructure');
INSERT INTO CapAlertCategory (id, cogSourceId, name, description) VALUES (11, 0, 'Other', 'Other events');

-- Alerts; CapAlertInfoResponseType (made by the upgrade) references CapAlertInfo (id, cogId, capAlertId)
CREATE TABLE CapAlert (id NUMERIC(19), cogId NUMERIC(19), identifier VARCHAR(255), PRIMARY KEY (id, cogId));
CREATE TABLE CapAlertInfo (id NUMERIC(19), cogId NUMERIC(19), capAlertId NUMERIC(19), event VARCHAR(255),
  PRIMARY KEY (id, cogId, capAlertId));
CREATE TABLE CapAlertResource (id NUMERIC(19), capAlertId NUMERIC(19), capAlertInfoId NUMERIC(19), cogId NUMERIC(19),
  uri VARCHAR(4000));
CREATE TABLE CapAlertArea (id NUMERIC(19), capAlertId NUMERIC(19), capAlertInfoId NUMERIC(19), cogId NUMERIC(19),
  description VARCHAR(4000));
CREATE TABLE CapAlertInfoTargetingCode (id NUMERIC(19), capAlertId NUMERIC(19), capAlertInfoId NUMERIC(19), cogId NUMERIC(19),
  eventCode VARCHAR(255));
CREATE TABLE CapAlertInfoParameter (id NUMERIC(19), capAlertId NUMERIC(19), capAlertInfoId NUMERIC(19), cogId NUMERIC(19),
  codeValue VARCHAR(4000));
CREATE TABLE CapAlertAreaGeocode (id NUMERIC(19), capAlertId NUMERIC(19), capAlertInfoId NUMERIC(19), capAlertAreaId NUMERIC(19),
  cogId NUMERIC(19), codeValue VARCHAR(255));

-- Posted alerts: one copy per posted version
CREATE TABLE DmisCapAlertArc (id NUMERIC(19), cogId NUMERIC(19), versionNum NUMERIC(19), identifier VARCHAR(255),
  PRIMARY KEY (id, cogId, versionNum));
