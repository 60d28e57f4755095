-- Collaboration tools on the desktop: the attachments the local attachment service keeps until they
-- are synchronized, the allowed attachment extensions (read from the ConfigProperty whose id is the
-- "Attachments" group's id) and the incident metadata of the local metadata service.

CREATE TABLE IF NOT EXISTS ConfigGroup (id NUMERIC(19) PRIMARY KEY, name VARCHAR(255));
CREATE TABLE IF NOT EXISTS ConfigProperty (id NUMERIC(19), configGroupId NUMERIC(19), name VARCHAR(255),
  currentValue VARCHAR(4000), cogId NUMERIC(19) DEFAULT 0);
INSERT INTO ConfigGroup (id, name) VALUES (1004, 'Attachments');
INSERT INTO ConfigProperty (id, configGroupId, name, currentValue) VALUES (1004, 1004, 'Extensions', 'txt,doc,pdf,rtf,xls,ppt,jpg,gif,png,bmp,tif,html,xml,zip');

CREATE TABLE IF NOT EXISTS AttachmentPostLog (id NUMERIC(19), parentId NUMERIC(19), parentVersionNum NUMERIC(19),
  cogId NUMERIC(19), attachedFileName VARCHAR(512), attachedFileDate TIMESTAMP, attachedFileRecieved NUMERIC(1),
  attachedFileSize NUMERIC(19), parentAppId NUMERIC(19), cogSourceId NUMERIC(19), postedParentVersionNum NUMERIC(19),
  activePostFlag NUMERIC(1) DEFAULT 0, remoteUpdate NUMERIC(1) DEFAULT 0);
CREATE TABLE IF NOT EXISTS AttachmentPostLogArc (id NUMERIC(19), parentId NUMERIC(19), parentVersionNum NUMERIC(19),
  cogId NUMERIC(19), attachedFileName VARCHAR(512), attachedFileDate TIMESTAMP, attachedFileRecieved NUMERIC(1),
  attachedFileSize NUMERIC(19), parentAppId NUMERIC(19), parentAppCogSourceId NUMERIC(19), cogSourceId NUMERIC(19),
  postedParentVersionNum NUMERIC(19), activePostFlag NUMERIC(1) DEFAULT 0, remoteUpdate NUMERIC(1) DEFAULT 0);
CREATE TABLE IF NOT EXISTS AttachmentDistribution (attachedId NUMERIC(19), parentId NUMERIC(19),
  parentVersionNum NUMERIC(19), parentCogId NUMERIC(19), cogId NUMERIC(19));

CREATE TABLE IF NOT EXISTS AppMetaDataType (id NUMERIC(19) PRIMARY KEY, name VARCHAR(64));
INSERT INTO AppMetaDataType (id, name) VALUES (0, 'has Attachments');
INSERT INTO AppMetaDataType (id, name) VALUES (1, 'has SNR');
CREATE TABLE IF NOT EXISTS AppMetaData (parentRecordId NUMERIC(19), parentCogId NUMERIC(19), parentAppId NUMERIC(19),
  parentAppCogSourceId NUMERIC(19), appMetaDataTypeId NUMERIC(19), value VARCHAR(256));
CREATE TABLE IF NOT EXISTS AppMetaDataArc (parentRecordId NUMERIC(19), parentCogId NUMERIC(19),
  parentVersionNum NUMERIC(19), parentAppId NUMERIC(19), parentAppCogSourceId NUMERIC(19), appMetaDataTypeId NUMERIC(19),
  appMetaDataTypeName VARCHAR(64), value VARCHAR(256));
