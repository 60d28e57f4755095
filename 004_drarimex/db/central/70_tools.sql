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
