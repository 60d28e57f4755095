-- The desktop's local database (Mckoi). LocalDataStore creates the database on first start and
-- applies every db/local/NN_<area>.sql in name order, once; a statement that fails is logged and
-- skipped. Statements end with a semicolon; lines starting with -- are comments. The tables mirror
-- the central ones (db/central) that the desktop's local services read. Delete the folder
-- datastore/ to rebuild the local database.

-- COGs, organizations, people and addresses (the login stores the operator's profile here)
CREATE TABLE CmisOperationsGroup (id NUMERIC(19) PRIMARY KEY, cogCatCogSourceId NUMERIC(19) DEFAULT 0,
  cogCategoryId NUMERIC(19), name VARCHAR(255), description VARCHAR(1000), onlyGeneralCategories NUMERIC(1) DEFAULT 0);
CREATE TABLE Organization (id NUMERIC(19), cogId NUMERIC(19), orgTypeId NUMERIC(19), orgTypeCogSourceId NUMERIC(19),
  orgCategoryId NUMERIC(19), orgCatCogSourceId NUMERIC(19), name VARCHAR(255), description VARCHAR(4000), PRIMARY KEY (id, cogId));
CREATE TABLE COGOrganization (cogId NUMERIC(19), orgId NUMERIC(19), orgCogId NUMERIC(19), PRIMARY KEY (cogId, orgId));
CREATE TABLE OrganizationAddress (orgId NUMERIC(19), addressId NUMERIC(19), cogId NUMERIC(19), PRIMARY KEY (orgId, addressId, cogId));
CREATE TABLE Address (id NUMERIC(19), cogId NUMERIC(19), stateCode VARCHAR(64), addressLine1 VARCHAR(255),
  addressLine2 VARCHAR(255), city VARCHAR(255), zip VARCHAR(64), country VARCHAR(255), isLocatable NUMERIC(1) DEFAULT 0,
  latitudeCoordinate DOUBLE, longitudeCoordinate DOUBLE, PRIMARY KEY (id, cogId));
CREATE TABLE Person (id NUMERIC(19), cogId NUMERIC(19), personTypeId NUMERIC(19), personTypeCogSourceId NUMERIC(19),
  prefixName VARCHAR(64), firstName VARCHAR(255), middleName VARCHAR(255), lastName VARCHAR(255), suffixName VARCHAR(64),
  isPublished NUMERIC(1) DEFAULT 0, PRIMARY KEY (id, cogId));
CREATE TABLE Position (id NUMERIC(19), cogId NUMERIC(19), orgId NUMERIC(19), orgCogId NUMERIC(19), personId NUMERIC(19),
  personCogId NUMERIC(19), title VARCHAR(255), PRIMARY KEY (id, cogId));
CREATE TABLE Contact (id NUMERIC(19), cogId NUMERIC(19), personId NUMERIC(19), personCogId NUMERIC(19),
  positionId NUMERIC(19), positionCogId NUMERIC(19), contactUsageId NUMERIC(19), contactUsageCogSourceId NUMERIC(19),
  contactRoleId NUMERIC(19), contactRoleCogSourceId NUMERIC(19), isCogContact NUMERIC(1) DEFAULT 0, PRIMARY KEY (id, cogId));
CREATE TABLE ContactType (id NUMERIC(19) PRIMARY KEY, screenLabel VARCHAR(255));
CREATE TABLE ContactEntry (id NUMERIC(19), cogId NUMERIC(19), contactId NUMERIC(19), contactCogId NUMERIC(19),
  contactTypeId NUMERIC(19), contactTypeCogSourceId NUMERIC(19), contactUsageId NUMERIC(19), contactUsageCogSourceId NUMERIC(19),
  value VARCHAR(4000), PRIMARY KEY (id, cogId));
CREATE TABLE ContactAddress (contactId NUMERIC(19), addressId NUMERIC(19), cogId NUMERIC(19), PRIMARY KEY (contactId, addressId, cogId));
CREATE TABLE StateCode (stateCode VARCHAR(2) PRIMARY KEY, name VARCHAR(64));

-- Operators, their login (Temp.temp2: the password's hash) and permissions, for the offline login
CREATE TABLE Operator (id NUMERIC(19) PRIMARY KEY, personId NUMERIC(19), personCogId NUMERIC(19), userName VARCHAR(255),
  password VARCHAR(255));
CREATE TABLE Temp (tempId NUMERIC(19) PRIMARY KEY, temp1 VARCHAR(255), temp2 VARCHAR(255));
CREATE TABLE OperatorCog (operatorId NUMERIC(19) NOT NULL, cogId NUMERIC(19) NOT NULL, isActivated NUMERIC(1) DEFAULT 1,
  isCogContact NUMERIC(1) DEFAULT 0, PRIMARY KEY (operatorId, cogId));
CREATE TABLE AppGroup (id NUMERIC(10) PRIMARY KEY, name VARCHAR(255), parentId NUMERIC(10) DEFAULT 0,
  maintainSensitivePermission NUMERIC(1) DEFAULT 0);
CREATE TABLE OperatorRole (id NUMERIC(10) PRIMARY KEY, name VARCHAR(255));
CREATE TABLE OperatorRoleAction (id NUMERIC(10) PRIMARY KEY, name VARCHAR(255));
CREATE TABLE AppGroupRole (appGroupId NUMERIC(10) NOT NULL, roleId NUMERIC(10) NOT NULL, PRIMARY KEY (appGroupId, roleId));
CREATE TABLE RolePermission (roleId NUMERIC(10) NOT NULL, roleActionId NUMERIC(10) NOT NULL,
  permissionGranted NUMERIC(1) DEFAULT 0, PRIMARY KEY (roleId, roleActionId));
CREATE TABLE OperatorAppGroupRole (operatorId NUMERIC(19) NOT NULL, cogId NUMERIC(19) NOT NULL, roleId NUMERIC(10),
  appGroupId NUMERIC(10) NOT NULL, viewSensitiveData NUMERIC(1) DEFAULT 0, PRIMARY KEY (operatorId, cogId, appGroupId));

-- The local services check their connection by reading this table
CREATE TABLE IncidentCategory (id NUMERIC(19) PRIMARY KEY, cogSourceId NUMERIC(19), name VARCHAR(255), description VARCHAR(4000));

-- Lookup rows, as in the central database
INSERT INTO ContactType (id, screenLabel) VALUES (1, 'Work Phone'), (2, 'Home Phone'), (3, 'Cell Phone'), (4, 'Fax'),
  (5, 'Pager'), (6, 'E-mail');
INSERT INTO StateCode (stateCode, name) VALUES ('AL', 'Alabama'), ('AK', 'Alaska'), ('AZ', 'Arizona'),
  ('AR', 'Arkansas'), ('CA', 'California'), ('CO', 'Colorado'), ('CT', 'Connecticut'), ('DE', 'Delaware'),
  ('DC', 'District of Columbia'), ('FL', 'Florida'), ('GA', 'Georgia'), ('HI', 'Hawaii'), ('ID', 'Idaho'),
  ('IL', 'Illinois'), ('IN', 'Indiana'), ('IA', 'Iowa'), ('KS', 'Kansas'), ('KY', 'Kentucky'),
  ('LA', 'Louisiana'), ('ME', 'Maine'), ('MD', 'Maryland'), ('MA', 'Massachusetts'), ('MI', 'Michigan'),
  ('MN', 'Minnesota'), ('MS', 'Mississippi'), ('MO', 'Missouri'), ('MT', 'Montana'), ('NE', 'Nebraska'),
  ('NV', 'Nevada'), ('NH', 'New Hampshire'), ('NJ', 'New Jersey'), ('NM', 'New Mexico'), ('NY', 'New York'),
  ('NC', 'North Carolina'), ('ND', 'North Dakota'), ('OH', 'Ohio'), ('OK', 'Oklahoma'), ('OR', 'Oregon'),
  ('PA', 'Pennsylvania'), ('RI', 'Rhode Island'), ('SC', 'South Carolina'), ('SD', 'South Dakota'),
  ('TN', 'Tennessee'), ('TX', 'Texas'), ('UT', 'Utah'), ('VT', 'Vermont'), ('VA', 'Virginia'),
  ('WA', 'Washington'), ('WV', 'West Virginia'), ('WI', 'Wisconsin'), ('WY', 'Wyoming');
INSERT INTO AppGroup (id, name, parentId, maintainSensitivePermission) VALUES (100, 'COG Administration', 0, 0),
  (200, 'Incidents', 0, 1), (201, 'General Information', 200, 1), (202, 'Sites', 200, 1), (203, 'Agent Information', 200, 1),
  (204, 'Casualties', 200, 1), (205, 'Property Damage', 200, 1), (206, 'Infrastructure', 200, 1), (207, 'Weather', 200, 1),
  (208, 'Population Actions', 200, 1), (209, 'Medical', 200, 1), (210, 'Additional Information', 200, 1),
  (211, 'Incident Map', 200, 1), (212, 'Incident Reports', 200, 1), (300, 'Specific Needs', 0, 0), (301, 'Requests', 300, 0),
  (302, 'Replies', 300, 0), (303, 'Specific Needs Reports', 300, 0), (400, 'GIS', 0, 0), (500, 'Open Source Intelligence', 0, 0),
  (600, 'Instant Messaging', 0, 0), (700, 'Alerts', 0, 0), (800, 'Mission Folders', 0, 0), (801, 'Site Folders', 800, 0),
  (802, 'Event Folders', 800, 0), (900, 'Agent Identification', 0, 0);
INSERT INTO OperatorRole (id, name) VALUES (0, 'Null Operator'), (1, 'Administrator'), (2, 'Primary Operator'),
  (3, 'Update Operator'), (4, 'View Operator');
INSERT INTO OperatorRoleAction (id, name) VALUES (1, 'Administer'), (2, 'Post'), (3, 'Update'), (4, 'View');
INSERT INTO RolePermission (roleId, roleActionId, permissionGranted) VALUES (0, 1, 0), (0, 2, 0), (0, 3, 0), (0, 4, 0),
  (1, 1, 1), (1, 2, 1), (1, 3, 1), (1, 4, 1), (2, 1, 0), (2, 2, 1), (2, 3, 1), (2, 4, 1), (3, 1, 0), (3, 2, 0), (3, 3, 1),
  (3, 4, 1), (4, 1, 0), (4, 2, 0), (4, 3, 0), (4, 4, 1);
INSERT INTO AppGroupRole (appGroupId, roleId) SELECT AppGroup.id, OperatorRole.id FROM AppGroup, OperatorRole;
