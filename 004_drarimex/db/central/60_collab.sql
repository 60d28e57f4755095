-- Collaboration tools: web links of the HTML viewer apps and the attachment extensions
-- (ConfigGroup/ConfigProperty), distribution lists, weather hit counter, attachments and their
-- metadata, as the SQL in common/service/htmlviewer, common/service/dl, appserver/service/dlservice,
-- appserver/service/weatherservice, common/attachments and common/service/metadata runs them.

-- ConfigGroup and ConfigProperty are in 50_admin.sql.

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
-- The Disaster Management Map asks for DMISThinClient by name (SystemPropertiesService), under SYSTEM_PROPERTIES.
INSERT INTO ConfigProperty (id, configGroupId, name, currentValue) VALUES (2006, 5, 'DMISThinClient', 'http://localhost:8088/thinclient/index.html');
-- The allowed attachment extensions are read from the ConfigProperty whose id is the group's id.
INSERT INTO ConfigProperty (id, configGroupId, name, currentValue) VALUES (1004, 1004, 'Extensions', 'txt,doc,pdf,rtf,xls,ppt,jpg,gif,png,bmp,tif,html,xml,zip');

CREATE TABLE IF NOT EXISTS DistributionList (id NUMBER(19) PRIMARY KEY, cogId NUMBER(19), name VARCHAR2(128), description VARCHAR2(512), operatorId NUMBER(19), ownerOperatorId NUMBER(19), isPublic NUMBER(1) DEFAULT 0);
CREATE TABLE IF NOT EXISTS DistributionListCogs (distribListId NUMBER(19), distribListCogId NUMBER(19), cogId NUMBER(19));
CREATE TABLE IF NOT EXISTS DistributionListItem (distribListItemId NUMBER(19) PRIMARY KEY, distribListId NUMBER(19), cogId NUMBER(19), itemCogId NUMBER(19), itemOperatorId NUMBER(19));

CREATE TABLE IF NOT EXISTS WeatherHitCounter ("TIMESTAMP" TIMESTAMP, hitTypeId NUMBER(3), zipCode VARCHAR2(16));

CREATE TABLE IF NOT EXISTS AttachmentPostLog (id NUMBER(19), parentId NUMBER(19), parentVersionNum NUMBER(19), cogId NUMBER(19), attachedFileName VARCHAR2(512), attachedFileDate TIMESTAMP, attachedFileRecieved NUMBER(1), attachedFileSize NUMBER(19), parentAppId NUMBER(19), cogSourceId NUMBER(19), postedParentVersionNum NUMBER(19), activePostFlag NUMBER(1) DEFAULT 0, remoteUpdate NUMBER(1) DEFAULT 0);
CREATE TABLE IF NOT EXISTS AttachmentPostLogArc (id NUMBER(19), parentId NUMBER(19), parentVersionNum NUMBER(19), cogId NUMBER(19), attachedFileName VARCHAR2(512), attachedFileDate TIMESTAMP, attachedFileRecieved NUMBER(1), attachedFileSize NUMBER(19), parentAppId NUMBER(19), parentAppCogSourceId NUMBER(19), cogSourceId NUMBER(19), postedParentVersionNum NUMBER(19), activePostFlag NUMBER(1) DEFAULT 0, remoteUpdate NUMBER(1) DEFAULT 0);
CREATE TABLE IF NOT EXISTS AttachmentDistribution (attachedId NUMBER(19), parentId NUMBER(19), parentVersionNum NUMBER(19), parentCogId NUMBER(19), cogId NUMBER(19));

CREATE TABLE IF NOT EXISTS AppMetaDataType (id NUMBER(19) PRIMARY KEY, name VARCHAR2(64));
INSERT INTO AppMetaDataType (id, name) VALUES (0, 'has Attachments');
INSERT INTO AppMetaDataType (id, name) VALUES (1, 'has SNR');
CREATE TABLE IF NOT EXISTS AppMetaData (parentRecordId NUMBER(19), parentCogId NUMBER(19), parentAppId NUMBER(19), parentAppCogSourceId NUMBER(19), appMetaDataTypeId NUMBER(19), value VARCHAR2(256));
CREATE TABLE IF NOT EXISTS AppMetaDataArc (parentRecordId NUMBER(19), parentCogId NUMBER(19), parentVersionNum NUMBER(19), parentAppId NUMBER(19), parentAppCogSourceId NUMBER(19), appMetaDataTypeId NUMBER(19), appMetaDataTypeName VARCHAR2(64), value VARCHAR2(256));

-- Seed for the collaboration jobs: two more COGs to put on a distribution list, a second
-- operator of COG 1000 to chat with (login "dispatch", password "dispatch"; Temp.temp2 holds its
-- hash) and an operator of COG 1001 who receives what COG 1000 sends (login "neighbor", password
-- "neighbor"). Both have the Primary Operator role in every application group: the Administrator
-- role may not edit incidents nor convert a forecast into an incident weather observation.
-- Each COG has its organization, address and location, and each operator an address.
INSERT INTO CmisOperationsGroup(id, cogCatCogSourceId, cogCategoryId, name, description, onlyGeneralCategories, city, stateCode, zip, countryCode, latitudeCoordinate, longitudeCoordinate)
    SELECT * FROM (VALUES
    (1001, 0, 1, 'Neighbor City', 'Neighboring city emergency operations', 0, 'Washington', 'DC', '20004', 'US', 38.8958, -77.0300),
    (1002, 0, 1, 'State EOC', 'State emergency operations center', 0, 'Richmond', 'VA', '23219', 'US', 37.5430, -77.4380)) v(id, cogCatCogSourceId, cogCategoryId, name, description, onlyGeneralCategories, city, stateCode, zip, countryCode, latitudeCoordinate, longitudeCoordinate)
     WHERE NOT EXISTS (SELECT 1 FROM CmisOperationsGroup t WHERE t.id = v.id);
INSERT INTO Person(id, cogId, personTypeId, personTypeCogSourceId, prefixName, firstName, middleName, lastName, suffixName, isPublished)
    SELECT * FROM (VALUES (1001, 1000, 1, 0, NULL, 'Duty', NULL, 'Dispatcher', NULL, 1)) v(id, cogId, personTypeId, personTypeCogSourceId, prefixName, firstName, middleName, lastName, suffixName, isPublished)
     WHERE NOT EXISTS (SELECT 1 FROM Person t WHERE t.id = v.id AND t.cogId = v.cogId);
INSERT INTO Operator(id, personId, personCogId, userName, password)
    SELECT * FROM (VALUES (1001, 1001, 1000, 'dispatch', 'dispatch')) v(id, personId, personCogId, userName, password)
     WHERE NOT EXISTS (SELECT 1 FROM Operator t WHERE t.id = v.id);
INSERT INTO Temp(tempId, temp1, temp2)
    SELECT * FROM (VALUES (1001, NULL, '05b145cfb6fbc24d08a8e01155c0aa2bf8460c87')) v(tempId, temp1, temp2)
     WHERE NOT EXISTS (SELECT 1 FROM Temp t WHERE t.tempId = v.tempId);
INSERT INTO OperatorCog(operatorId, cogId, isActivated, isCogContact)
    SELECT * FROM (VALUES (1001, 1000, 1, 0)) v(operatorId, cogId, isActivated, isCogContact)
     WHERE NOT EXISTS (SELECT 1 FROM OperatorCog t WHERE t.operatorId = v.operatorId AND t.cogId = v.cogId);
INSERT INTO Position(id, cogId, orgId, orgCogId, personId, personCogId, title)
    SELECT * FROM (VALUES (1001, 1000, 1000, 1000, 1001, 1000, 'Dispatcher')) v(id, cogId, orgId, orgCogId, personId, personCogId, title)
     WHERE NOT EXISTS (SELECT 1 FROM Position t WHERE t.id = v.id AND t.cogId = v.cogId);
INSERT INTO Contact(id, cogId, personId, personCogId, positionId, positionCogId, contactUsageId, contactUsageCogSourceId, contactRoleId, contactRoleCogSourceId, isCogContact)
    SELECT * FROM (VALUES (1001, 1000, 1001, 1000, 1001, 1000, 1, 0, 1, 0, 0)) v(id, cogId, personId, personCogId, positionId, positionCogId, contactUsageId, contactUsageCogSourceId, contactRoleId, contactRoleCogSourceId, isCogContact)
     WHERE NOT EXISTS (SELECT 1 FROM Contact t WHERE t.id = v.id AND t.cogId = v.cogId);
INSERT INTO OperatorAppGroupRole(operatorId, cogId, roleId, appGroupId, viewSensitiveData)
    SELECT 1001, 1000, 2, id, 1 FROM AppGroup
     WHERE NOT EXISTS (SELECT 1 FROM OperatorAppGroupRole t WHERE t.operatorId = 1001 AND t.cogId = 1000 AND t.appGroupId = AppGroup.id);
INSERT INTO Organization(id, cogId, orgTypeId, orgTypeCogSourceId, orgCategoryId, orgCatCogSourceId, name, description)
    SELECT * FROM (VALUES (1001, 1001, 3, 0, 2, 0, 'Neighbor City Emergency Management', 'Neighboring city emergency operations'),
    (1002, 1002, 3, 0, 2, 0, 'State Emergency Operations Center', 'State emergency operations center')) v(id, cogId, orgTypeId, orgTypeCogSourceId, orgCategoryId, orgCatCogSourceId, name, description)
     WHERE NOT EXISTS (SELECT 1 FROM Organization t WHERE t.id = v.id AND t.cogId = v.cogId);
INSERT INTO CogOrganization(cogId, orgId, orgCogId)
    SELECT * FROM (VALUES (1001, 1001, 1001), (1002, 1002, 1002)) v(cogId, orgId, orgCogId)
     WHERE NOT EXISTS (SELECT 1 FROM CogOrganization t WHERE t.cogId = v.cogId AND t.orgId = v.orgId AND t.orgCogId = v.orgCogId);
INSERT INTO Address(id, cogId, stateCode, addressLine1, addressLine2, city, zip, country, isLocatable, latitudeCoordinate, longitudeCoordinate)
    SELECT * FROM (VALUES
    (1001, 1000, 'VA', '1 Main Street', NULL, 'Springfield', '22150', 'United States', 0, 0, 0),
    (1002, 1001, 'DC', '1300 Pennsylvania Ave NW', NULL, 'Washington', '20004', 'United States', 0, 0, 0),
    (1003, 1002, 'VA', '1 E Broad St', NULL, 'Richmond', '23219', 'United States', 0, 0, 0)) v(id, cogId, stateCode, addressLine1, addressLine2, city, zip, country, isLocatable, latitudeCoordinate, longitudeCoordinate)
     WHERE NOT EXISTS (SELECT 1 FROM Address t WHERE t.id = v.id AND t.cogId = v.cogId);
INSERT INTO OrganizationAddress(orgId, addressId, cogId)
    SELECT * FROM (VALUES (1001, 1002, 1001), (1002, 1003, 1002)) v(orgId, addressId, cogId)
     WHERE NOT EXISTS (SELECT 1 FROM OrganizationAddress t WHERE t.orgId = v.orgId AND t.addressId = v.addressId AND t.cogId = v.cogId);
INSERT INTO ContactAddress(contactId, addressId, cogId)
    SELECT * FROM (VALUES (1001, 1001, 1000), (1002, 1002, 1001)) v(contactId, addressId, cogId)
     WHERE NOT EXISTS (SELECT 1 FROM ContactAddress t WHERE t.contactId = v.contactId AND t.addressId = v.addressId AND t.cogId = v.cogId);
INSERT INTO Person(id, cogId, personTypeId, personTypeCogSourceId, prefixName, firstName, middleName, lastName, suffixName, isPublished)
    SELECT * FROM (VALUES (1002, 1001, 1, 0, NULL, 'City', NULL, 'Coordinator', NULL, 1)) v(id, cogId, personTypeId, personTypeCogSourceId, prefixName, firstName, middleName, lastName, suffixName, isPublished)
     WHERE NOT EXISTS (SELECT 1 FROM Person t WHERE t.id = v.id AND t.cogId = v.cogId);
INSERT INTO Operator(id, personId, personCogId, userName, password)
    SELECT * FROM (VALUES (1002, 1002, 1001, 'neighbor', 'neighbor')) v(id, personId, personCogId, userName, password)
     WHERE NOT EXISTS (SELECT 1 FROM Operator t WHERE t.id = v.id);
INSERT INTO Temp(tempId, temp1, temp2)
    SELECT * FROM (VALUES (1002, NULL, '3ba2881d2c6b68db6dc5f06ac29b864be2106149')) v(tempId, temp1, temp2)
     WHERE NOT EXISTS (SELECT 1 FROM Temp t WHERE t.tempId = v.tempId);
INSERT INTO OperatorCog(operatorId, cogId, isActivated, isCogContact)
    SELECT * FROM (VALUES (1002, 1001, 1, 1)) v(operatorId, cogId, isActivated, isCogContact)
     WHERE NOT EXISTS (SELECT 1 FROM OperatorCog t WHERE t.operatorId = v.operatorId AND t.cogId = v.cogId);
INSERT INTO Position(id, cogId, orgId, orgCogId, personId, personCogId, title)
    SELECT * FROM (VALUES (1002, 1001, 1001, 1001, 1002, 1001, 'Coordinator')) v(id, cogId, orgId, orgCogId, personId, personCogId, title)
     WHERE NOT EXISTS (SELECT 1 FROM Position t WHERE t.id = v.id AND t.cogId = v.cogId);
INSERT INTO Contact(id, cogId, personId, personCogId, positionId, positionCogId, contactUsageId, contactUsageCogSourceId, contactRoleId, contactRoleCogSourceId, isCogContact)
    SELECT * FROM (VALUES (1002, 1001, 1002, 1001, 1002, 1001, 1, 0, 1, 0, 1)) v(id, cogId, personId, personCogId, positionId, positionCogId, contactUsageId, contactUsageCogSourceId, contactRoleId, contactRoleCogSourceId, isCogContact)
     WHERE NOT EXISTS (SELECT 1 FROM Contact t WHERE t.id = v.id AND t.cogId = v.cogId);
INSERT INTO OperatorAppGroupRole(operatorId, cogId, roleId, appGroupId, viewSensitiveData)
    SELECT 1002, 1001, 2, id, 1 FROM AppGroup
     WHERE NOT EXISTS (SELECT 1 FROM OperatorAppGroupRole t WHERE t.operatorId = 1002 AND t.cogId = 1001 AND t.appGroupId = AppGroup.id);
