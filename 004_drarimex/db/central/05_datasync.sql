-- Local database sync (DataSyncService, common/datasync/DatabaseBroker): the changes a desktop
-- copies into its local database since its last sync, one row per changed row (its table, COG,
-- kind of change, time and, for a deleted row, its key values "column=value,...").
CREATE TABLE IF NOT EXISTS SchemaMeta (id NUMBER(19) PRIMARY KEY, tableName VARCHAR2(64));
CREATE TABLE IF NOT EXISTS SynchRowMetaData (id NUMBER(19) PRIMARY KEY, tableId NUMBER(19), cogId NUMBER(19),
  modType CHAR(1), lastModDate TIMESTAMP, pkValues VARCHAR2(4000));
