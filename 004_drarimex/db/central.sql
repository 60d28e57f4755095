-- The central database (H2 in Oracle mode). RemoteDatabaseManagerConfig.xml's URL runs this script
-- (INIT=RUNSCRIPT) on every connection, so every statement of the scripts below is idempotent
-- (CREATE ... IF NOT EXISTS, CREATE OR REPLACE VIEW, MERGE ... KEY). Each area keeps its tables
-- and seed data in its own file db/central/NN_<area>.sql and adds one line here, in name order.
-- Paths are relative to the working folder 004_drarimex.
RUNSCRIPT FROM 'db/central/00_core.sql';
