-- Core of the central database: the app server (cluster, connections, log, queues, sessions),
-- operators and their login, COGs and organizations, application groups, roles and permissions,
-- and the seed data: one COG and its administrator.
-- Applied once by db/central.sql; still, every statement is idempotent and seed rows are only
-- inserted when absent.

---------------------------------------------------------------------------------------------------
-- App server
---------------------------------------------------------------------------------------------------
CREATE TABLE IF NOT EXISTS ActiveServerArray (
    id                NUMBER(19) PRIMARY KEY,
    hostName          VARCHAR2(255),
    lastStartTime     TIMESTAMP,
    lastStopTime      TIMESTAMP,
    lastStartID       NUMBER(10),
    lastStopID        NUMBER(10),
    lastHeartbeatPing NUMBER(19),
    messagingPort     NUMBER(10),
    intercomPort      NUMBER(10),
    versionId         VARCHAR2(255),
    serverGroupId     NUMBER(10)
);

CREATE TABLE IF NOT EXISTS OnlineOperator (
    loginName VARCHAR2(255) PRIMARY KEY,
    hostId    NUMBER(19),
    isOnline  CHAR(1)
);

CREATE TABLE IF NOT EXISTS OperatorConnectionArc (
    connectionId  NUMBER(19),
    actionType    VARCHAR2(10),
    loginName     VARCHAR2(255),
    cogID         NUMBER(19),
    workstationID NUMBER(19),
    hostId        NUMBER(19),
    hostName      VARCHAR2(255),
    whenAttempted DATE,
    accepted      CHAR(1),
    sessionID     NUMBER(19),
    lastErrorMsg  VARCHAR2(4000)
);

CREATE TABLE IF NOT EXISTS WorkstationRestrictions (
    workstationID NUMBER(19),
    operatorName  VARCHAR2(255),
    cogID         NUMBER(19)
);

CREATE TABLE IF NOT EXISTS ServiceManagerLog (
    hostName     VARCHAR2(255),
    errorLevel   VARCHAR2(20),
    whenRecorded TIMESTAMP,
    sequenceNum  NUMBER(19),
    sourceClass  VARCHAR2(255),
    sourceMethod VARCHAR2(255),
    message      VARCHAR2(1024)
);
CREATE INDEX IF NOT EXISTS ServiceManagerLogWhen ON ServiceManagerLog(whenRecorded);

---------------------------------------------------------------------------------------------------
-- Message queues kept in the database (DelayedDBWriteMsgQueue, ClusterAwareMsgQueue)
---------------------------------------------------------------------------------------------------
CREATE TABLE IF NOT EXISTS MessageQueue (
    id   NUMBER(19) PRIMARY KEY,
    name VARCHAR2(255) NOT NULL UNIQUE
);

CREATE TABLE IF NOT EXISTS MessageMetaData (
    queueId        NUMBER(19) NOT NULL,
    traceId        NUMBER(19) NOT NULL,
    hostId         NUMBER(19),
    whenSent       TIMESTAMP,
    whenProcessed  TIMESTAMP,
    whenPulled     TIMESTAMP,
    whenRejected   TIMESTAMP,
    whenExpired    TIMESTAMP,
    timesPulled    NUMBER(10),
    expectedPullMs NUMBER(19),
    PRIMARY KEY (queueId, traceId)
);

CREATE TABLE IF NOT EXISTS MessageObjectDataChunk (
    queueId     NUMBER(19) NOT NULL,
    traceId     NUMBER(19) NOT NULL,
    blockNumber NUMBER(10) NOT NULL,
    objectImage BLOB,
    PRIMARY KEY (queueId, traceId, blockNumber)
);

CREATE TABLE IF NOT EXISTS MessageArchiveMetaData (
    queueId       NUMBER(19),
    queueName     VARCHAR2(255),
    sourceId      VARCHAR2(255),
    destinationId VARCHAR2(255),
    msgClass      VARCHAR2(255),
    properties    VARCHAR2(255),
    traceId       NUMBER(19),
    transactionID NUMBER(19),
    priority      NUMBER(10),
    hostId        NUMBER(19),
    whenSent      TIMESTAMP,
    whenProcessed TIMESTAMP,
    whenPulled    TIMESTAMP,
    whenRejected  TIMESTAMP,
    whenExpired   TIMESTAMP,
    timesPulled   NUMBER(10)
);

CREATE TABLE IF NOT EXISTS MessageTransactions (
    sourceID      VARCHAR2(255) NOT NULL,
    transactionID NUMBER(19) NOT NULL,
    state         CHAR(1),
    hostName      VARCHAR2(255),
    currentMsgID  NUMBER(19),
    previousMsgID NUMBER(19),
    PRIMARY KEY (sourceID, transactionID)
);

---------------------------------------------------------------------------------------------------
-- Collaboration sessions (SessionStateTrackerForDatabase, MemorySessionConfig.xml tracker=db)
---------------------------------------------------------------------------------------------------
CREATE TABLE IF NOT EXISTS CMISSession (
    id            NUMBER(19) NOT NULL,
    sessionCatId  NUMBER(10) NOT NULL,
    sessionTypeId NUMBER(10),
    isActive      NUMBER(1),
    whenActive    DATE,
    PRIMARY KEY (id, sessionCatId)
);

CREATE TABLE IF NOT EXISTS SessionMember (
    sessionId    NUMBER(19) NOT NULL,
    sessionCatId NUMBER(10) NOT NULL,
    operatorId   NUMBER(19) NOT NULL,
    cogId        NUMBER(19) NOT NULL,
    isActive     NUMBER(1),
    whenActive   DATE,
    whenInactive DATE,
    owner        NUMBER(1),
    hostId       NUMBER(19)
);

---------------------------------------------------------------------------------------------------
-- COGs, organizations, people and addresses. The tables 50_admin.sql also declares are declared
-- here the same way (the login reads them), so either file may create them.
---------------------------------------------------------------------------------------------------
CREATE TABLE IF NOT EXISTS CmisOperationsGroup (
    id                    NUMBER(19) PRIMARY KEY,
    cogCatCogSourceId     NUMBER(19) DEFAULT 0,
    cogCategoryId         NUMBER(19),
    name                  VARCHAR2(255),
    description           VARCHAR2(1000),
    onlyGeneralCategories NUMBER(1) DEFAULT 0
);

CREATE TABLE IF NOT EXISTS OrganizationCategory (
    id          NUMBER(19) PRIMARY KEY,
    cogSourceId NUMBER(19) DEFAULT 0,
    name        VARCHAR2(255),
    description VARCHAR2(1000)
);

CREATE TABLE IF NOT EXISTS OrganizationType (
    id          NUMBER(19) PRIMARY KEY,
    cogSourceId NUMBER(19) DEFAULT 0,
    name        VARCHAR2(255),
    description VARCHAR2(1000)
);

CREATE TABLE IF NOT EXISTS CMISOperationsGroupCategory (id NUMBER(19) PRIMARY KEY, name VARCHAR2(255));
CREATE TABLE IF NOT EXISTS Organization (id NUMBER(19), cogId NUMBER(19), orgTypeId NUMBER(19), orgTypeCogSourceId NUMBER(19),
  orgCategoryId NUMBER(19), orgCatCogSourceId NUMBER(19), name VARCHAR2(255), description VARCHAR2(4000), PRIMARY KEY (id, cogId));
CREATE TABLE IF NOT EXISTS COGOrganization (cogId NUMBER(19), orgId NUMBER(19), orgCogId NUMBER(19), PRIMARY KEY (cogId, orgId));
CREATE TABLE IF NOT EXISTS OrganizationAddress (orgId NUMBER(19), addressId NUMBER(19), cogId NUMBER(19), PRIMARY KEY (orgId, addressId, cogId));
CREATE TABLE IF NOT EXISTS Address (id NUMBER(19), cogId NUMBER(19), stateCode VARCHAR2(64), addressLine1 VARCHAR2(255),
  addressLine2 VARCHAR2(255), city VARCHAR2(255), zip VARCHAR2(64), country VARCHAR2(255), isLocatable NUMBER(1) DEFAULT 0,
  latitudeCoordinate NUMBER, longitudeCoordinate NUMBER, PRIMARY KEY (id, cogId));

-- Operators as persons: name, position (title) in an organization, contact entries and address
CREATE TABLE IF NOT EXISTS Person (id NUMBER(19), cogId NUMBER(19), personTypeId NUMBER(19), personTypeCogSourceId NUMBER(19),
  prefixName VARCHAR2(64), firstName VARCHAR2(255), middleName VARCHAR2(255), lastName VARCHAR2(255), suffixName VARCHAR2(64),
  isPublished NUMBER(1) DEFAULT 0, PRIMARY KEY (id, cogId));
CREATE TABLE IF NOT EXISTS Position (id NUMBER(19), cogId NUMBER(19), orgId NUMBER(19), orgCogId NUMBER(19), personId NUMBER(19),
  personCogId NUMBER(19), title VARCHAR2(255), PRIMARY KEY (id, cogId));
CREATE TABLE IF NOT EXISTS Contact (id NUMBER(19), cogId NUMBER(19), personId NUMBER(19), personCogId NUMBER(19),
  positionId NUMBER(19), positionCogId NUMBER(19), contactUsageId NUMBER(19), contactUsageCogSourceId NUMBER(19),
  contactRoleId NUMBER(19), contactRoleCogSourceId NUMBER(19), isCogContact NUMBER(1) DEFAULT 0, PRIMARY KEY (id, cogId));
CREATE TABLE IF NOT EXISTS ContactType (id NUMBER(19) PRIMARY KEY, screenLabel VARCHAR2(255));
CREATE TABLE IF NOT EXISTS ContactEntry (id NUMBER(19), cogId NUMBER(19), contactId NUMBER(19), contactCogId NUMBER(19),
  contactTypeId NUMBER(19), contactTypeCogSourceId NUMBER(19), contactUsageId NUMBER(19), contactUsageCogSourceId NUMBER(19),
  value VARCHAR2(4000), PRIMARY KEY (id, cogId));
CREATE TABLE IF NOT EXISTS ContactAddress (contactId NUMBER(19), addressId NUMBER(19), cogId NUMBER(19), PRIMARY KEY (contactId, addressId, cogId));

---------------------------------------------------------------------------------------------------
-- Operators, their login and their permissions
---------------------------------------------------------------------------------------------------
CREATE TABLE IF NOT EXISTS Operator (
    id          NUMBER(19) PRIMARY KEY,
    personId    NUMBER(19),
    personCogId NUMBER(19),
    userName    VARCHAR2(255),
    password    VARCHAR2(255)
);

-- temp1: read by nothing and holds no readable password; temp2: the password's hash (OperatorUtils.hash1)
CREATE TABLE IF NOT EXISTS Temp (
    tempId NUMBER(19) PRIMARY KEY,
    temp1  VARCHAR2(255),
    temp2  VARCHAR2(255)
);

-- isCogContact: CreateCOG leaves it out for the new COG's administrator, its contact
CREATE TABLE IF NOT EXISTS OperatorCog (
    operatorId   NUMBER(19) NOT NULL,
    cogId        NUMBER(19) NOT NULL,
    isActivated  NUMBER(1) DEFAULT 1,
    isCogContact NUMBER(1) DEFAULT 1,
    PRIMARY KEY (operatorId, cogId)
);

CREATE TABLE IF NOT EXISTS AppGroup (
    id                          NUMBER(10) PRIMARY KEY,
    name                        VARCHAR2(255),
    parentId                    NUMBER(10) DEFAULT 0,
    maintainSensitivePermission NUMBER(1) DEFAULT 0
);

CREATE TABLE IF NOT EXISTS OperatorRole (
    id   NUMBER(10) PRIMARY KEY,
    name VARCHAR2(255)
);

CREATE TABLE IF NOT EXISTS OperatorRoleAction (
    id   NUMBER(10) PRIMARY KEY,
    name VARCHAR2(255)
);

CREATE TABLE IF NOT EXISTS AppGroupRole (
    appGroupId NUMBER(10) NOT NULL,
    roleId     NUMBER(10) NOT NULL,
    PRIMARY KEY (appGroupId, roleId)
);

CREATE TABLE IF NOT EXISTS RolePermission (
    roleId            NUMBER(10) NOT NULL,
    roleActionId      NUMBER(10) NOT NULL,
    permissionGranted NUMBER(1) DEFAULT 0,
    PRIMARY KEY (roleId, roleActionId)
);

CREATE TABLE IF NOT EXISTS OperatorAppGroupRole (
    operatorId        NUMBER(19) NOT NULL,
    cogId             NUMBER(19) NOT NULL,
    roleId            NUMBER(10),
    appGroupId        NUMBER(10) NOT NULL,
    viewSensitiveData NUMBER(1) DEFAULT 0,
    PRIMARY KEY (operatorId, cogId, appGroupId)
);

---------------------------------------------------------------------------------------------------
-- Lookup data of the core
---------------------------------------------------------------------------------------------------
INSERT INTO OrganizationCategory(id, cogSourceId, name, description)
    SELECT * FROM (VALUES
    (1, 0, 'Private', 'Private organization'),
    (2, 0, 'Government', 'Government organization')) v(id, cogSourceId, name, description)
     WHERE NOT EXISTS (SELECT 1 FROM OrganizationCategory t WHERE t.id = v.id);

INSERT INTO OrganizationType(id, cogSourceId, name, description)
    SELECT * FROM (VALUES
    (1, 0, 'Business', 'Business'),
    (2, 0, 'Volunteer', 'Volunteer organization'),
    (3, 0, 'Emergency Management', 'Emergency management agency')) v(id, cogSourceId, name, description)
     WHERE NOT EXISTS (SELECT 1 FROM OrganizationType t WHERE t.id = v.id);

-- Application groups: the ids are the AppGroup constants of the desktop
INSERT INTO AppGroup(id, name, parentId, maintainSensitivePermission)
    SELECT * FROM (VALUES
    (100, 'COG Administration', 0, 0),
    (200, 'Incidents', 0, 1),
    (201, 'General Information', 200, 1),
    (202, 'Sites', 200, 1),
    (203, 'Agent Information', 200, 1),
    (204, 'Casualties', 200, 1),
    (205, 'Property Damage', 200, 1),
    (206, 'Infrastructure', 200, 1),
    (207, 'Weather', 200, 1),
    (208, 'Population Actions', 200, 1),
    (209, 'Medical', 200, 1),
    (210, 'Additional Information', 200, 1),
    (211, 'Incident Map', 200, 1),
    (212, 'Incident Reports', 200, 1),
    (300, 'Specific Needs', 0, 0),
    (301, 'Requests', 300, 0),
    (302, 'Replies', 300, 0),
    (303, 'Specific Needs Reports', 300, 0),
    (400, 'GIS', 0, 0),
    (500, 'Open Source Intelligence', 0, 0),
    (600, 'Instant Messaging', 0, 0),
    (700, 'Alerts', 0, 0),
    (800, 'Mission Folders', 0, 0),
    (801, 'Site Folders', 800, 0),
    (802, 'Event Folders', 800, 0),
    (900, 'Agent Identification', 0, 0)) v(id, name, parentId, maintainSensitivePermission)
     WHERE NOT EXISTS (SELECT 1 FROM AppGroup t WHERE t.id = v.id);

-- Roles and actions: the ids are the OperatorRole and OperatorRoleAction constants of the desktop
INSERT INTO OperatorRole(id, name)
    SELECT * FROM (VALUES
    (0, 'Null Operator'),
    (1, 'Administrator'),
    (2, 'Primary Operator'),
    (3, 'Update Operator'),
    (4, 'View Operator')) v(id, name)
     WHERE NOT EXISTS (SELECT 1 FROM OperatorRole t WHERE t.id = v.id);

INSERT INTO OperatorRoleAction(id, name)
    SELECT * FROM (VALUES
    (1, 'Administer'),
    (2, 'Post'),
    (3, 'Update'),
    (4, 'View')) v(id, name)
     WHERE NOT EXISTS (SELECT 1 FROM OperatorRoleAction t WHERE t.id = v.id);

INSERT INTO RolePermission(roleId, roleActionId, permissionGranted)
    SELECT * FROM (VALUES
    (0, 1, 0), (0, 2, 0), (0, 3, 0), (0, 4, 0),
    (1, 1, 1), (1, 2, 1), (1, 3, 1), (1, 4, 1),
    (2, 1, 0), (2, 2, 1), (2, 3, 1), (2, 4, 1),
    (3, 1, 0), (3, 2, 0), (3, 3, 1), (3, 4, 1),
    (4, 1, 0), (4, 2, 0), (4, 3, 0), (4, 4, 1)) v(roleId, roleActionId, permissionGranted)
     WHERE NOT EXISTS (SELECT 1 FROM RolePermission t WHERE t.roleId = v.roleId AND t.roleActionId = v.roleActionId);

-- Every role can be given in every application group
INSERT INTO AppGroupRole(appGroupId, roleId)
    SELECT AppGroup.id, OperatorRole.id FROM AppGroup, OperatorRole
     WHERE NOT EXISTS (SELECT 1 FROM AppGroupRole t WHERE t.appGroupId = AppGroup.id AND t.roleId = OperatorRole.id);

---------------------------------------------------------------------------------------------------
-- Seed: one COG (1000) with its organization, address and administrator.
-- Login: COG 1000, operator "admin", password "admin" (Temp.temp2 holds its hash).
---------------------------------------------------------------------------------------------------
INSERT INTO CmisOperationsGroup(id, cogCatCogSourceId, cogCategoryId, name, description, onlyGeneralCategories)
    SELECT * FROM (VALUES
    (1000, 0, 1, 'Demo County', 'Demo county emergency operations', 0)) v(id, cogCatCogSourceId, cogCategoryId, name, description, onlyGeneralCategories)
     WHERE NOT EXISTS (SELECT 1 FROM CmisOperationsGroup t WHERE t.id = v.id);

INSERT INTO Organization(id, cogId, orgTypeId, orgTypeCogSourceId, orgCategoryId, orgCatCogSourceId, name, description)
    SELECT * FROM (VALUES
    (1000, 1000, 3, 0, 2, 0, 'Demo County Emergency Management', 'Demo county emergency operations')) v(id, cogId, orgTypeId, orgTypeCogSourceId, orgCategoryId, orgCatCogSourceId, name, description)
     WHERE NOT EXISTS (SELECT 1 FROM Organization t WHERE t.id = v.id AND t.cogId = v.cogId);

INSERT INTO Address(id, cogId, stateCode, addressLine1, addressLine2, city, zip, country, isLocatable, latitudeCoordinate, longitudeCoordinate)
    SELECT * FROM (VALUES
    (1000, 1000, 'VA', '1 Main Street', NULL, 'Springfield', '22150', 'US', 0, 0, 0)) v(id, cogId, stateCode, addressLine1, addressLine2, city, zip, country, isLocatable, latitudeCoordinate, longitudeCoordinate)
     WHERE NOT EXISTS (SELECT 1 FROM Address t WHERE t.id = v.id AND t.cogId = v.cogId);

INSERT INTO OrganizationAddress(orgId, addressId, cogId)
    SELECT * FROM (VALUES (1000, 1000, 1000)) v(orgId, addressId, cogId)
     WHERE NOT EXISTS (SELECT 1 FROM OrganizationAddress t WHERE t.orgId = v.orgId AND t.addressId = v.addressId AND t.cogId = v.cogId);

INSERT INTO CogOrganization(cogId, orgId, orgCogId)
    SELECT * FROM (VALUES (1000, 1000, 1000)) v(cogId, orgId, orgCogId)
     WHERE NOT EXISTS (SELECT 1 FROM CogOrganization t WHERE t.cogId = v.cogId AND t.orgId = v.orgId AND t.orgCogId = v.orgCogId);

INSERT INTO Person(id, cogId, personTypeId, personTypeCogSourceId, prefixName, firstName, middleName, lastName, suffixName, isPublished)
    SELECT * FROM (VALUES
    (1000, 1000, 1, 0, NULL, 'System', NULL, 'Administrator', NULL, 1)) v(id, cogId, personTypeId, personTypeCogSourceId, prefixName, firstName, middleName, lastName, suffixName, isPublished)
     WHERE NOT EXISTS (SELECT 1 FROM Person t WHERE t.id = v.id AND t.cogId = v.cogId);

INSERT INTO Operator(id, personId, personCogId, userName, password)
    SELECT * FROM (VALUES
    (1000, 1000, 1000, 'admin', 'admin')) v(id, personId, personCogId, userName, password)
     WHERE NOT EXISTS (SELECT 1 FROM Operator t WHERE t.id = v.id);

INSERT INTO Temp(tempId, temp1, temp2)
    SELECT * FROM (VALUES
    (1000, NULL, 'd033e22ae348aeb5660fc2140aec35850c4da997')) v(tempId, temp1, temp2)
     WHERE NOT EXISTS (SELECT 1 FROM Temp t WHERE t.tempId = v.tempId);

INSERT INTO OperatorCog(operatorId, cogId, isActivated, isCogContact)
    SELECT * FROM (VALUES (1000, 1000, 1, 1)) v(operatorId, cogId, isActivated, isCogContact)
     WHERE NOT EXISTS (SELECT 1 FROM OperatorCog t WHERE t.operatorId = v.operatorId AND t.cogId = v.cogId);

INSERT INTO Position(id, cogId, orgId, orgCogId, personId, personCogId, title)
    SELECT * FROM (VALUES
    (1000, 1000, 1000, 1000, 1000, 1000, 'COG Administrator')) v(id, cogId, orgId, orgCogId, personId, personCogId, title)
     WHERE NOT EXISTS (SELECT 1 FROM Position t WHERE t.id = v.id AND t.cogId = v.cogId);

INSERT INTO Contact(id, cogId, personId, personCogId, positionId, positionCogId, contactUsageId, contactUsageCogSourceId, contactRoleId, contactRoleCogSourceId, isCogContact)
    SELECT * FROM (VALUES
    (1000, 1000, 1000, 1000, 1000, 1000, 1, 0, 1, 0, 1)) v(id, cogId, personId, personCogId, positionId, positionCogId, contactUsageId, contactUsageCogSourceId, contactRoleId, contactRoleCogSourceId, isCogContact)
     WHERE NOT EXISTS (SELECT 1 FROM Contact t WHERE t.id = v.id AND t.cogId = v.cogId);

INSERT INTO ContactAddress(contactId, addressId, cogId)
    SELECT * FROM (VALUES (1000, 1000, 1000)) v(contactId, addressId, cogId)
     WHERE NOT EXISTS (SELECT 1 FROM ContactAddress t WHERE t.contactId = v.contactId AND t.addressId = v.addressId AND t.cogId = v.cogId);

INSERT INTO ContactEntry(id, cogId, contactId, contactCogId, contactTypeId, contactTypeCogSourceId, contactUsageId, contactUsageCogSourceId, value)
    SELECT * FROM (VALUES
    (1000, 1000, 1000, 1000, 6, 0, 1, 0, 'admin@localhost')) v(id, cogId, contactId, contactCogId, contactTypeId, contactTypeCogSourceId, contactUsageId, contactUsageCogSourceId, value)
     WHERE NOT EXISTS (SELECT 1 FROM ContactEntry t WHERE t.id = v.id AND t.cogId = v.cogId);

-- The administrator has the Administrator role in every application group
INSERT INTO OperatorAppGroupRole(operatorId, cogId, roleId, appGroupId, viewSensitiveData)
    SELECT 1000, 1000, 1, id, 1 FROM AppGroup
     WHERE NOT EXISTS (SELECT 1 FROM OperatorAppGroupRole t WHERE t.operatorId = 1000 AND t.cogId = 1000 AND t.appGroupId = AppGroup.id);
