-- Tables and columns the command-line tools read (client/util/general). CreateCOG lists the COG
-- categories with their source COG and description.
ALTER TABLE CmisOperationsGroupCategory ADD COLUMN IF NOT EXISTS cogSourceId NUMBER(19) DEFAULT 0;
ALTER TABLE CmisOperationsGroupCategory ADD COLUMN IF NOT EXISTS description VARCHAR2(1000);
-- CogMgtUtility copies a COG's address, with its country, into the COG record.
ALTER TABLE Address ADD COLUMN IF NOT EXISTS countryCode VARCHAR2(8);
ALTER TABLE CmisOperationsGroup ADD COLUMN IF NOT EXISTS addressLine1 VARCHAR2(255);
ALTER TABLE CmisOperationsGroup ADD COLUMN IF NOT EXISTS addressLine2 VARCHAR2(255);
-- The COG of the load simulator's users (SimulatedClient.SIMULATION_COGID), so their connections
-- appear in the usage report under a name.
MERGE INTO CmisOperationsGroup (id, cogCategoryId, name, description) KEY (id) VALUES (99999, 5, 'Load Simulation', 'Simulated users of the load simulator');
-- COG registrations awaiting approval, as the COG management tool lists them (the admin service
-- answers its getPendingRegistrations request with those whose authenticateFlag is 0).
CREATE TABLE IF NOT EXISTS COGRegistration (id NUMBER(19) PRIMARY KEY, cogCategory VARCHAR2(255), name VARCHAR2(255),
  description VARCHAR2(1000), regData VARCHAR2(4000), regRemarks VARCHAR2(4000), regDate DATE, requestorName VARCHAR2(255),
  title VARCHAR2(255), addressLine1 VARCHAR2(255), addressLine2 VARCHAR2(255), city VARCHAR2(255), stateCode VARCHAR2(8),
  zip VARCHAR2(16), officePhone VARCHAR2(64), email VARCHAR2(255), prefixName VARCHAR2(64), firstName VARCHAR2(255),
  middleName VARCHAR2(255), lastName VARCHAR2(255), suffixName VARCHAR2(64), authenticateFlag NUMBER(1) DEFAULT 0,
  authenticateDate DATE);
