-- Collaboration tools: web links of the HTML viewer apps and the attachment extensions
-- (ConfigGroup/ConfigProperty), distribution lists, weather hit counter, attachments and their
-- metadata, as the SQL in common/service/htmlviewer, common/service/dl, appserver/service/dlservice,
-- appserver/service/weatherservice, common/attachments and common/service/metadata runs them.

CREATE TABLE IF NOT EXISTS ConfigGroup (id NUMBER(19) PRIMARY KEY, name VARCHAR2(64));
CREATE TABLE IF NOT EXISTS ConfigProperty (id NUMBER(19) PRIMARY KEY, configGroupId NUMBER(19), name VARCHAR2(64), currentValue VARCHAR2(1024));

-- The viewer apps put "http://" before the "URL Internal"/"URL External" values; the pages are in
-- 004_drarimex/web, served on this machine (README).
INSERT INTO ConfigGroup (id, name) VALUES (1001, 'OSI');
INSERT INTO ConfigGroup (id, name) VALUES (1002, 'RL');
INSERT INTO ConfigGroup (id, name) VALUES (1003, 'MISC');
INSERT INTO ConfigGroup (id, name) VALUES (1004, 'Attachments');
INSERT INTO ConfigProperty (id, configGroupId, name, currentValue) VALUES (2001, 1001, 'URL Internal', 'localhost:8088/osi/index.html');
INSERT INTO ConfigProperty (id, configGroupId, name, currentValue) VALUES (2002, 1001, 'URL External', 'localhost:8088/osi/index.html');
INSERT INTO ConfigProperty (id, configGroupId, name, currentValue) VALUES (2003, 1002, 'URL Internal', 'localhost:8088/references/links.html');
INSERT INTO ConfigProperty (id, configGroupId, name, currentValue) VALUES (2004, 1002, 'URL External', 'localhost:8088/references/links.html');
INSERT INTO ConfigProperty (id, configGroupId, name, currentValue) VALUES (2005, 1003, 'Shelter Finder', 'http://localhost:8088/tools/shelters.html?cog=^COG^');
-- The allowed attachment extensions are read from the ConfigProperty whose id is the group's id.
INSERT INTO ConfigProperty (id, configGroupId, name, currentValue) VALUES (1004, 1004, 'Extensions', 'txt,doc,pdf,rtf,xls,ppt,jpg,gif,png,bmp,tif,html,xml,zip');

CREATE TABLE IF NOT EXISTS DistributionList (id NUMBER(19) PRIMARY KEY, cogId NUMBER(19), name VARCHAR2(128), description VARCHAR2(512), operatorId NUMBER(19), ownerOperatorId NUMBER(19), isPublic NUMBER(1) DEFAULT 0);
CREATE TABLE IF NOT EXISTS DistributionListCogs (distribListId NUMBER(19), distribListCogId NUMBER(19), cogId NUMBER(19));
CREATE TABLE IF NOT EXISTS DistributionListItem (distribListItemId NUMBER(19) PRIMARY KEY, distribListId NUMBER(19), cogId NUMBER(19), itemCogId NUMBER(19), itemOperatorId NUMBER(19));

CREATE TABLE IF NOT EXISTS WeatherHitCounter ("TIMESTAMP" TIMESTAMP, hitTypeId NUMBER(3), zipCode VARCHAR2(16));

CREATE TABLE IF NOT EXISTS AttachmentPostLog (id NUMBER(19), parentId NUMBER(19), parentVersionNum NUMBER(19), cogId NUMBER(19), attachedFileName VARCHAR2(512), attachedFileDate TIMESTAMP, attachedFileRecieved TIMESTAMP, attachedFileSize NUMBER(19), parentAppId NUMBER(19), cogSourceId NUMBER(19), postedParentVersionNum NUMBER(19), activePostFlag NUMBER(1) DEFAULT 0, remoteUpdate NUMBER(1) DEFAULT 0);
CREATE TABLE IF NOT EXISTS AttachmentPostLogArc (id NUMBER(19), parentId NUMBER(19), parentVersionNum NUMBER(19), cogId NUMBER(19), attachedFileName VARCHAR2(512), attachedFileDate TIMESTAMP, attachedFileRecieved TIMESTAMP, attachedFileSize NUMBER(19), parentAppId NUMBER(19), parentAppCogSourceId NUMBER(19), cogSourceId NUMBER(19), postedParentVersionNum NUMBER(19), activePostFlag NUMBER(1) DEFAULT 0, remoteUpdate NUMBER(1) DEFAULT 0);
CREATE TABLE IF NOT EXISTS AttachmentDistribution (attachedId NUMBER(19), parentId NUMBER(19), parentVersionNum NUMBER(19), parentCogId NUMBER(19), cogId NUMBER(19));

CREATE TABLE IF NOT EXISTS AppMetaDataType (id NUMBER(19) PRIMARY KEY, name VARCHAR2(64));
INSERT INTO AppMetaDataType (id, name) VALUES (0, 'has Attachments');
INSERT INTO AppMetaDataType (id, name) VALUES (1, 'has SNR');
CREATE TABLE IF NOT EXISTS AppMetaData (parentRecordId NUMBER(19), parentCogId NUMBER(19), parentAppId NUMBER(19), parentAppCogSourceId NUMBER(19), appMetaDataTypeId NUMBER(19), value VARCHAR2(256));
CREATE TABLE IF NOT EXISTS AppMetaDataArc (parentRecordId NUMBER(19), parentCogId NUMBER(19), parentVersionNum NUMBER(19), parentAppId NUMBER(19), parentAppCogSourceId NUMBER(19), appMetaDataTypeId NUMBER(19), appMetaDataTypeName VARCHAR2(64), value VARCHAR2(256));
