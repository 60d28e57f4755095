-- Lookup changes for the local database sync (DataSyncService, common/datasync/DatabaseBroker): the
-- lookup tables that Data Administration edits and the desktop keeps locally are listed in SchemaMeta,
-- and each added, changed or deleted row is recorded in SynchRowMetaData under the row's COG
-- (cogSourceId) and its rowIdentifier, which the sync reads the row by. The desktop copies the
-- changes of its COG and of the shared rows (COG 0) into its local database at login.
-- rowIdentifier is each table's last column (the triggers rely on it).
CREATE SEQUENCE IF NOT EXISTS SynchRowId;

ALTER TABLE ActConfirmation ADD COLUMN IF NOT EXISTS rowIdentifier NUMBER(19);
ALTER TABLE AgentConfirmationType ADD COLUMN IF NOT EXISTS rowIdentifier NUMBER(19);
ALTER TABLE AgentObservationType ADD COLUMN IF NOT EXISTS rowIdentifier NUMBER(19);
ALTER TABLE CapabilityType ADD COLUMN IF NOT EXISTS rowIdentifier NUMBER(19);
ALTER TABLE CasualtyVictimType ADD COLUMN IF NOT EXISTS rowIdentifier NUMBER(19);
ALTER TABLE ContactRole ADD COLUMN IF NOT EXISTS rowIdentifier NUMBER(19);
ALTER TABLE ContactUsage ADD COLUMN IF NOT EXISTS rowIdentifier NUMBER(19);
ALTER TABLE FacilityPropType ADD COLUMN IF NOT EXISTS rowIdentifier NUMBER(19);
ALTER TABLE FacilityType ADD COLUMN IF NOT EXISTS rowIdentifier NUMBER(19);
ALTER TABLE IncidentCategory ADD COLUMN IF NOT EXISTS rowIdentifier NUMBER(19);
ALTER TABLE IncidentConfidence ADD COLUMN IF NOT EXISTS rowIdentifier NUMBER(19);
ALTER TABLE IncidentNotifyLevel ADD COLUMN IF NOT EXISTS rowIdentifier NUMBER(19);
ALTER TABLE IncidentPhase ADD COLUMN IF NOT EXISTS rowIdentifier NUMBER(19);
ALTER TABLE IncidentSeverity ADD COLUMN IF NOT EXISTS rowIdentifier NUMBER(19);
ALTER TABLE IncidentStatus ADD COLUMN IF NOT EXISTS rowIdentifier NUMBER(19);
ALTER TABLE IncidentType ADD COLUMN IF NOT EXISTS rowIdentifier NUMBER(19);
ALTER TABLE InfrastructureCategory ADD COLUMN IF NOT EXISTS rowIdentifier NUMBER(19);
ALTER TABLE InfrastructureType ADD COLUMN IF NOT EXISTS rowIdentifier NUMBER(19);
ALTER TABLE PersonType ADD COLUMN IF NOT EXISTS rowIdentifier NUMBER(19);
ALTER TABLE PhysicalStructureType ADD COLUMN IF NOT EXISTS rowIdentifier NUMBER(19);
ALTER TABLE ResourceType ADD COLUMN IF NOT EXISTS rowIdentifier NUMBER(19);
ALTER TABLE SNRPriority ADD COLUMN IF NOT EXISTS rowIdentifier NUMBER(19);
ALTER TABLE SNRStatus ADD COLUMN IF NOT EXISTS rowIdentifier NUMBER(19);
ALTER TABLE TFType ADD COLUMN IF NOT EXISTS rowIdentifier NUMBER(19);
ALTER TABLE UnitsOfMeasure ADD COLUMN IF NOT EXISTS rowIdentifier NUMBER(19);
ALTER TABLE WeatherObsPropType ADD COLUMN IF NOT EXISTS rowIdentifier NUMBER(19);
ALTER TABLE WeatherObsType ADD COLUMN IF NOT EXISTS rowIdentifier NUMBER(19);
ALTER TABLE WeatherUnits ADD COLUMN IF NOT EXISTS rowIdentifier NUMBER(19);

INSERT INTO SchemaMeta (id, tableName) SELECT * FROM (VALUES
    (1, 'ActConfirmation'),
    (2, 'AgentConfirmationType'),
    (3, 'AgentObservationType'),
    (4, 'CapabilityType'),
    (5, 'CasualtyVictimType'),
    (6, 'ContactRole'),
    (7, 'ContactUsage'),
    (8, 'FacilityPropType'),
    (9, 'FacilityType'),
    (10, 'IncidentCategory'),
    (11, 'IncidentConfidence'),
    (12, 'IncidentNotifyLevel'),
    (13, 'IncidentPhase'),
    (14, 'IncidentSeverity'),
    (15, 'IncidentStatus'),
    (16, 'IncidentType'),
    (17, 'InfrastructureCategory'),
    (18, 'InfrastructureType'),
    (19, 'PersonType'),
    (20, 'PhysicalStructureType'),
    (21, 'ResourceType'),
    (22, 'SNRPriority'),
    (23, 'SNRStatus'),
    (24, 'TFType'),
    (25, 'UnitsOfMeasure'),
    (26, 'WeatherObsPropType'),
    (27, 'WeatherObsType'),
    (28, 'WeatherUnits')) v(id, tableName)
  WHERE NOT EXISTS (SELECT 1 FROM SchemaMeta t WHERE t.id = v.id);

-- Records one change of a row of the given table and returns the row's rowIdentifier. A row without
-- one (new, or older than this script) takes that of the last record of its key, else a new one, so
-- a row deleted and added again (as Data Administration saves) keeps one record, of its last change.
CREATE ALIAS IF NOT EXISTS SYNCH_ROW AS $$
Long synchRow(java.sql.Connection conn, String table, String modType, Long rowId, Long cogId, String pkValues)
        throws java.sql.SQLException {
    if (rowId == null) {
        java.sql.PreparedStatement find = conn.prepareStatement("SELECT SynchRowMetaData.id FROM SynchRowMetaData, SchemaMeta "
            + "WHERE SchemaMeta.id = SynchRowMetaData.tableId AND SchemaMeta.tableName = ? AND SynchRowMetaData.pkValues = ?");
        find.setString(1, table);
        find.setString(2, pkValues);
        java.sql.ResultSet rs = find.executeQuery();
        if (!rs.next()) {
            rs = conn.createStatement().executeQuery("VALUES NEXT VALUE FOR SynchRowId");
            rs.next();
        }
        rowId = rs.getLong(1);
        find.close();
    }
    java.sql.PreparedStatement stmt = conn.prepareStatement(
        "MERGE INTO SynchRowMetaData (id, tableId, cogId, modType, lastModDate, pkValues) KEY (id) "
        + "SELECT ?, id, ?, ?, ?, ? FROM SchemaMeta WHERE tableName = ?");
    stmt.setLong(1, rowId);
    stmt.setObject(2, cogId);
    stmt.setString(3, modType);
    stmt.setTimestamp(4, java.sql.Timestamp.valueOf(java.time.LocalDateTime.now(java.time.ZoneOffset.UTC)));
    stmt.setString(5, pkValues);
    stmt.setString(6, table);
    stmt.executeUpdate();
    stmt.close();
    return rowId;
}
$$;

CREATE TRIGGER IF NOT EXISTS ActConfirmationSynch BEFORE INSERT, UPDATE, DELETE ON ActConfirmation FOR EACH ROW AS $$
org.h2.api.Trigger create() {
    return (conn, oldRow, newRow) -> {
        Object[] row = (newRow != null) ? newRow : oldRow;
        java.sql.PreparedStatement stmt = conn.prepareStatement("CALL SYNCH_ROW('ActConfirmation', ?, ?, ?, ?)");
        stmt.setString(1, (oldRow == null) ? "A" : (newRow == null) ? "D" : "U");
        stmt.setObject(2, row[row.length - 1]);
        stmt.setObject(3, row[1]);
        stmt.setString(4, "id=" + row[0]);
        java.sql.ResultSet rs = stmt.executeQuery();
        rs.next();
        row[row.length - 1] = rs.getLong(1);
        stmt.close();
    };
}
$$;

CREATE TRIGGER IF NOT EXISTS AgentConfirmationTypeSynch BEFORE INSERT, UPDATE, DELETE ON AgentConfirmationType FOR EACH ROW AS $$
org.h2.api.Trigger create() {
    return (conn, oldRow, newRow) -> {
        Object[] row = (newRow != null) ? newRow : oldRow;
        java.sql.PreparedStatement stmt = conn.prepareStatement("CALL SYNCH_ROW('AgentConfirmationType', ?, ?, ?, ?)");
        stmt.setString(1, (oldRow == null) ? "A" : (newRow == null) ? "D" : "U");
        stmt.setObject(2, row[row.length - 1]);
        stmt.setObject(3, row[1]);
        stmt.setString(4, "id=" + row[0]);
        java.sql.ResultSet rs = stmt.executeQuery();
        rs.next();
        row[row.length - 1] = rs.getLong(1);
        stmt.close();
    };
}
$$;

CREATE TRIGGER IF NOT EXISTS AgentObservationTypeSynch BEFORE INSERT, UPDATE, DELETE ON AgentObservationType FOR EACH ROW AS $$
org.h2.api.Trigger create() {
    return (conn, oldRow, newRow) -> {
        Object[] row = (newRow != null) ? newRow : oldRow;
        java.sql.PreparedStatement stmt = conn.prepareStatement("CALL SYNCH_ROW('AgentObservationType', ?, ?, ?, ?)");
        stmt.setString(1, (oldRow == null) ? "A" : (newRow == null) ? "D" : "U");
        stmt.setObject(2, row[row.length - 1]);
        stmt.setObject(3, row[1]);
        stmt.setString(4, "id=" + row[0]);
        java.sql.ResultSet rs = stmt.executeQuery();
        rs.next();
        row[row.length - 1] = rs.getLong(1);
        stmt.close();
    };
}
$$;

CREATE TRIGGER IF NOT EXISTS CapabilityTypeSynch BEFORE INSERT, UPDATE, DELETE ON CapabilityType FOR EACH ROW AS $$
org.h2.api.Trigger create() {
    return (conn, oldRow, newRow) -> {
        Object[] row = (newRow != null) ? newRow : oldRow;
        java.sql.PreparedStatement stmt = conn.prepareStatement("CALL SYNCH_ROW('CapabilityType', ?, ?, ?, ?)");
        stmt.setString(1, (oldRow == null) ? "A" : (newRow == null) ? "D" : "U");
        stmt.setObject(2, row[row.length - 1]);
        stmt.setObject(3, row[1]);
        stmt.setString(4, "id=" + row[0]);
        java.sql.ResultSet rs = stmt.executeQuery();
        rs.next();
        row[row.length - 1] = rs.getLong(1);
        stmt.close();
    };
}
$$;

CREATE TRIGGER IF NOT EXISTS CasualtyVictimTypeSynch BEFORE INSERT, UPDATE, DELETE ON CasualtyVictimType FOR EACH ROW AS $$
org.h2.api.Trigger create() {
    return (conn, oldRow, newRow) -> {
        Object[] row = (newRow != null) ? newRow : oldRow;
        java.sql.PreparedStatement stmt = conn.prepareStatement("CALL SYNCH_ROW('CasualtyVictimType', ?, ?, ?, ?)");
        stmt.setString(1, (oldRow == null) ? "A" : (newRow == null) ? "D" : "U");
        stmt.setObject(2, row[row.length - 1]);
        stmt.setObject(3, row[1]);
        stmt.setString(4, "id=" + row[0]);
        java.sql.ResultSet rs = stmt.executeQuery();
        rs.next();
        row[row.length - 1] = rs.getLong(1);
        stmt.close();
    };
}
$$;

CREATE TRIGGER IF NOT EXISTS ContactRoleSynch BEFORE INSERT, UPDATE, DELETE ON ContactRole FOR EACH ROW AS $$
org.h2.api.Trigger create() {
    return (conn, oldRow, newRow) -> {
        Object[] row = (newRow != null) ? newRow : oldRow;
        java.sql.PreparedStatement stmt = conn.prepareStatement("CALL SYNCH_ROW('ContactRole', ?, ?, ?, ?)");
        stmt.setString(1, (oldRow == null) ? "A" : (newRow == null) ? "D" : "U");
        stmt.setObject(2, row[row.length - 1]);
        stmt.setObject(3, row[1]);
        stmt.setString(4, "id=" + row[0]);
        java.sql.ResultSet rs = stmt.executeQuery();
        rs.next();
        row[row.length - 1] = rs.getLong(1);
        stmt.close();
    };
}
$$;

CREATE TRIGGER IF NOT EXISTS ContactUsageSynch BEFORE INSERT, UPDATE, DELETE ON ContactUsage FOR EACH ROW AS $$
org.h2.api.Trigger create() {
    return (conn, oldRow, newRow) -> {
        Object[] row = (newRow != null) ? newRow : oldRow;
        java.sql.PreparedStatement stmt = conn.prepareStatement("CALL SYNCH_ROW('ContactUsage', ?, ?, ?, ?)");
        stmt.setString(1, (oldRow == null) ? "A" : (newRow == null) ? "D" : "U");
        stmt.setObject(2, row[row.length - 1]);
        stmt.setObject(3, row[1]);
        stmt.setString(4, "id=" + row[0]);
        java.sql.ResultSet rs = stmt.executeQuery();
        rs.next();
        row[row.length - 1] = rs.getLong(1);
        stmt.close();
    };
}
$$;

CREATE TRIGGER IF NOT EXISTS FacilityPropTypeSynch BEFORE INSERT, UPDATE, DELETE ON FacilityPropType FOR EACH ROW AS $$
org.h2.api.Trigger create() {
    return (conn, oldRow, newRow) -> {
        Object[] row = (newRow != null) ? newRow : oldRow;
        java.sql.PreparedStatement stmt = conn.prepareStatement("CALL SYNCH_ROW('FacilityPropType', ?, ?, ?, ?)");
        stmt.setString(1, (oldRow == null) ? "A" : (newRow == null) ? "D" : "U");
        stmt.setObject(2, row[row.length - 1]);
        stmt.setObject(3, row[1]);
        stmt.setString(4, "id=" + row[0]);
        java.sql.ResultSet rs = stmt.executeQuery();
        rs.next();
        row[row.length - 1] = rs.getLong(1);
        stmt.close();
    };
}
$$;

CREATE TRIGGER IF NOT EXISTS FacilityTypeSynch BEFORE INSERT, UPDATE, DELETE ON FacilityType FOR EACH ROW AS $$
org.h2.api.Trigger create() {
    return (conn, oldRow, newRow) -> {
        Object[] row = (newRow != null) ? newRow : oldRow;
        java.sql.PreparedStatement stmt = conn.prepareStatement("CALL SYNCH_ROW('FacilityType', ?, ?, ?, ?)");
        stmt.setString(1, (oldRow == null) ? "A" : (newRow == null) ? "D" : "U");
        stmt.setObject(2, row[row.length - 1]);
        stmt.setObject(3, row[1]);
        stmt.setString(4, "id=" + row[0]);
        java.sql.ResultSet rs = stmt.executeQuery();
        rs.next();
        row[row.length - 1] = rs.getLong(1);
        stmt.close();
    };
}
$$;

CREATE TRIGGER IF NOT EXISTS IncidentCategorySynch BEFORE INSERT, UPDATE, DELETE ON IncidentCategory FOR EACH ROW AS $$
org.h2.api.Trigger create() {
    return (conn, oldRow, newRow) -> {
        Object[] row = (newRow != null) ? newRow : oldRow;
        java.sql.PreparedStatement stmt = conn.prepareStatement("CALL SYNCH_ROW('IncidentCategory', ?, ?, ?, ?)");
        stmt.setString(1, (oldRow == null) ? "A" : (newRow == null) ? "D" : "U");
        stmt.setObject(2, row[row.length - 1]);
        stmt.setObject(3, row[1]);
        stmt.setString(4, "id=" + row[0]);
        java.sql.ResultSet rs = stmt.executeQuery();
        rs.next();
        row[row.length - 1] = rs.getLong(1);
        stmt.close();
    };
}
$$;

CREATE TRIGGER IF NOT EXISTS IncidentConfidenceSynch BEFORE INSERT, UPDATE, DELETE ON IncidentConfidence FOR EACH ROW AS $$
org.h2.api.Trigger create() {
    return (conn, oldRow, newRow) -> {
        Object[] row = (newRow != null) ? newRow : oldRow;
        java.sql.PreparedStatement stmt = conn.prepareStatement("CALL SYNCH_ROW('IncidentConfidence', ?, ?, ?, ?)");
        stmt.setString(1, (oldRow == null) ? "A" : (newRow == null) ? "D" : "U");
        stmt.setObject(2, row[row.length - 1]);
        stmt.setObject(3, row[1]);
        stmt.setString(4, "id=" + row[0]);
        java.sql.ResultSet rs = stmt.executeQuery();
        rs.next();
        row[row.length - 1] = rs.getLong(1);
        stmt.close();
    };
}
$$;

CREATE TRIGGER IF NOT EXISTS IncidentNotifyLevelSynch BEFORE INSERT, UPDATE, DELETE ON IncidentNotifyLevel FOR EACH ROW AS $$
org.h2.api.Trigger create() {
    return (conn, oldRow, newRow) -> {
        Object[] row = (newRow != null) ? newRow : oldRow;
        java.sql.PreparedStatement stmt = conn.prepareStatement("CALL SYNCH_ROW('IncidentNotifyLevel', ?, ?, ?, ?)");
        stmt.setString(1, (oldRow == null) ? "A" : (newRow == null) ? "D" : "U");
        stmt.setObject(2, row[row.length - 1]);
        stmt.setObject(3, row[1]);
        stmt.setString(4, "id=" + row[0]);
        java.sql.ResultSet rs = stmt.executeQuery();
        rs.next();
        row[row.length - 1] = rs.getLong(1);
        stmt.close();
    };
}
$$;

CREATE TRIGGER IF NOT EXISTS IncidentPhaseSynch BEFORE INSERT, UPDATE, DELETE ON IncidentPhase FOR EACH ROW AS $$
org.h2.api.Trigger create() {
    return (conn, oldRow, newRow) -> {
        Object[] row = (newRow != null) ? newRow : oldRow;
        java.sql.PreparedStatement stmt = conn.prepareStatement("CALL SYNCH_ROW('IncidentPhase', ?, ?, ?, ?)");
        stmt.setString(1, (oldRow == null) ? "A" : (newRow == null) ? "D" : "U");
        stmt.setObject(2, row[row.length - 1]);
        stmt.setObject(3, row[1]);
        stmt.setString(4, "id=" + row[0]);
        java.sql.ResultSet rs = stmt.executeQuery();
        rs.next();
        row[row.length - 1] = rs.getLong(1);
        stmt.close();
    };
}
$$;

CREATE TRIGGER IF NOT EXISTS IncidentSeveritySynch BEFORE INSERT, UPDATE, DELETE ON IncidentSeverity FOR EACH ROW AS $$
org.h2.api.Trigger create() {
    return (conn, oldRow, newRow) -> {
        Object[] row = (newRow != null) ? newRow : oldRow;
        java.sql.PreparedStatement stmt = conn.prepareStatement("CALL SYNCH_ROW('IncidentSeverity', ?, ?, ?, ?)");
        stmt.setString(1, (oldRow == null) ? "A" : (newRow == null) ? "D" : "U");
        stmt.setObject(2, row[row.length - 1]);
        stmt.setObject(3, row[1]);
        stmt.setString(4, "id=" + row[0]);
        java.sql.ResultSet rs = stmt.executeQuery();
        rs.next();
        row[row.length - 1] = rs.getLong(1);
        stmt.close();
    };
}
$$;

CREATE TRIGGER IF NOT EXISTS IncidentStatusSynch BEFORE INSERT, UPDATE, DELETE ON IncidentStatus FOR EACH ROW AS $$
org.h2.api.Trigger create() {
    return (conn, oldRow, newRow) -> {
        Object[] row = (newRow != null) ? newRow : oldRow;
        java.sql.PreparedStatement stmt = conn.prepareStatement("CALL SYNCH_ROW('IncidentStatus', ?, ?, ?, ?)");
        stmt.setString(1, (oldRow == null) ? "A" : (newRow == null) ? "D" : "U");
        stmt.setObject(2, row[row.length - 1]);
        stmt.setObject(3, row[1]);
        stmt.setString(4, "id=" + row[0]);
        java.sql.ResultSet rs = stmt.executeQuery();
        rs.next();
        row[row.length - 1] = rs.getLong(1);
        stmt.close();
    };
}
$$;

CREATE TRIGGER IF NOT EXISTS IncidentTypeSynch BEFORE INSERT, UPDATE, DELETE ON IncidentType FOR EACH ROW AS $$
org.h2.api.Trigger create() {
    return (conn, oldRow, newRow) -> {
        Object[] row = (newRow != null) ? newRow : oldRow;
        java.sql.PreparedStatement stmt = conn.prepareStatement("CALL SYNCH_ROW('IncidentType', ?, ?, ?, ?)");
        stmt.setString(1, (oldRow == null) ? "A" : (newRow == null) ? "D" : "U");
        stmt.setObject(2, row[row.length - 1]);
        stmt.setObject(3, row[1]);
        stmt.setString(4, "id=" + row[0]);
        java.sql.ResultSet rs = stmt.executeQuery();
        rs.next();
        row[row.length - 1] = rs.getLong(1);
        stmt.close();
    };
}
$$;

CREATE TRIGGER IF NOT EXISTS InfrastructureCategorySynch BEFORE INSERT, UPDATE, DELETE ON InfrastructureCategory FOR EACH ROW AS $$
org.h2.api.Trigger create() {
    return (conn, oldRow, newRow) -> {
        Object[] row = (newRow != null) ? newRow : oldRow;
        java.sql.PreparedStatement stmt = conn.prepareStatement("CALL SYNCH_ROW('InfrastructureCategory', ?, ?, ?, ?)");
        stmt.setString(1, (oldRow == null) ? "A" : (newRow == null) ? "D" : "U");
        stmt.setObject(2, row[row.length - 1]);
        stmt.setObject(3, row[1]);
        stmt.setString(4, "id=" + row[0]);
        java.sql.ResultSet rs = stmt.executeQuery();
        rs.next();
        row[row.length - 1] = rs.getLong(1);
        stmt.close();
    };
}
$$;

CREATE TRIGGER IF NOT EXISTS InfrastructureTypeSynch BEFORE INSERT, UPDATE, DELETE ON InfrastructureType FOR EACH ROW AS $$
org.h2.api.Trigger create() {
    return (conn, oldRow, newRow) -> {
        Object[] row = (newRow != null) ? newRow : oldRow;
        java.sql.PreparedStatement stmt = conn.prepareStatement("CALL SYNCH_ROW('InfrastructureType', ?, ?, ?, ?)");
        stmt.setString(1, (oldRow == null) ? "A" : (newRow == null) ? "D" : "U");
        stmt.setObject(2, row[row.length - 1]);
        stmt.setObject(3, row[1]);
        stmt.setString(4, "id=" + row[0]);
        java.sql.ResultSet rs = stmt.executeQuery();
        rs.next();
        row[row.length - 1] = rs.getLong(1);
        stmt.close();
    };
}
$$;

CREATE TRIGGER IF NOT EXISTS PersonTypeSynch BEFORE INSERT, UPDATE, DELETE ON PersonType FOR EACH ROW AS $$
org.h2.api.Trigger create() {
    return (conn, oldRow, newRow) -> {
        Object[] row = (newRow != null) ? newRow : oldRow;
        java.sql.PreparedStatement stmt = conn.prepareStatement("CALL SYNCH_ROW('PersonType', ?, ?, ?, ?)");
        stmt.setString(1, (oldRow == null) ? "A" : (newRow == null) ? "D" : "U");
        stmt.setObject(2, row[row.length - 1]);
        stmt.setObject(3, row[1]);
        stmt.setString(4, "id=" + row[0]);
        java.sql.ResultSet rs = stmt.executeQuery();
        rs.next();
        row[row.length - 1] = rs.getLong(1);
        stmt.close();
    };
}
$$;

CREATE TRIGGER IF NOT EXISTS PhysicalStructureTypeSynch BEFORE INSERT, UPDATE, DELETE ON PhysicalStructureType FOR EACH ROW AS $$
org.h2.api.Trigger create() {
    return (conn, oldRow, newRow) -> {
        Object[] row = (newRow != null) ? newRow : oldRow;
        java.sql.PreparedStatement stmt = conn.prepareStatement("CALL SYNCH_ROW('PhysicalStructureType', ?, ?, ?, ?)");
        stmt.setString(1, (oldRow == null) ? "A" : (newRow == null) ? "D" : "U");
        stmt.setObject(2, row[row.length - 1]);
        stmt.setObject(3, row[1]);
        stmt.setString(4, "id=" + row[0]);
        java.sql.ResultSet rs = stmt.executeQuery();
        rs.next();
        row[row.length - 1] = rs.getLong(1);
        stmt.close();
    };
}
$$;

CREATE TRIGGER IF NOT EXISTS ResourceTypeSynch BEFORE INSERT, UPDATE, DELETE ON ResourceType FOR EACH ROW AS $$
org.h2.api.Trigger create() {
    return (conn, oldRow, newRow) -> {
        Object[] row = (newRow != null) ? newRow : oldRow;
        java.sql.PreparedStatement stmt = conn.prepareStatement("CALL SYNCH_ROW('ResourceType', ?, ?, ?, ?)");
        stmt.setString(1, (oldRow == null) ? "A" : (newRow == null) ? "D" : "U");
        stmt.setObject(2, row[row.length - 1]);
        stmt.setObject(3, row[1]);
        stmt.setString(4, "id=" + row[0]);
        java.sql.ResultSet rs = stmt.executeQuery();
        rs.next();
        row[row.length - 1] = rs.getLong(1);
        stmt.close();
    };
}
$$;

CREATE TRIGGER IF NOT EXISTS SNRPrioritySynch BEFORE INSERT, UPDATE, DELETE ON SNRPriority FOR EACH ROW AS $$
org.h2.api.Trigger create() {
    return (conn, oldRow, newRow) -> {
        Object[] row = (newRow != null) ? newRow : oldRow;
        java.sql.PreparedStatement stmt = conn.prepareStatement("CALL SYNCH_ROW('SNRPriority', ?, ?, ?, ?)");
        stmt.setString(1, (oldRow == null) ? "A" : (newRow == null) ? "D" : "U");
        stmt.setObject(2, row[row.length - 1]);
        stmt.setObject(3, row[1]);
        stmt.setString(4, "id=" + row[0]);
        java.sql.ResultSet rs = stmt.executeQuery();
        rs.next();
        row[row.length - 1] = rs.getLong(1);
        stmt.close();
    };
}
$$;

CREATE TRIGGER IF NOT EXISTS SNRStatusSynch BEFORE INSERT, UPDATE, DELETE ON SNRStatus FOR EACH ROW AS $$
org.h2.api.Trigger create() {
    return (conn, oldRow, newRow) -> {
        Object[] row = (newRow != null) ? newRow : oldRow;
        java.sql.PreparedStatement stmt = conn.prepareStatement("CALL SYNCH_ROW('SNRStatus', ?, ?, ?, ?)");
        stmt.setString(1, (oldRow == null) ? "A" : (newRow == null) ? "D" : "U");
        stmt.setObject(2, row[row.length - 1]);
        stmt.setObject(3, row[1]);
        stmt.setString(4, "id=" + row[0]);
        java.sql.ResultSet rs = stmt.executeQuery();
        rs.next();
        row[row.length - 1] = rs.getLong(1);
        stmt.close();
    };
}
$$;

CREATE TRIGGER IF NOT EXISTS TFTypeSynch BEFORE INSERT, UPDATE, DELETE ON TFType FOR EACH ROW AS $$
org.h2.api.Trigger create() {
    return (conn, oldRow, newRow) -> {
        Object[] row = (newRow != null) ? newRow : oldRow;
        java.sql.PreparedStatement stmt = conn.prepareStatement("CALL SYNCH_ROW('TFType', ?, ?, ?, ?)");
        stmt.setString(1, (oldRow == null) ? "A" : (newRow == null) ? "D" : "U");
        stmt.setObject(2, row[row.length - 1]);
        stmt.setObject(3, row[1]);
        stmt.setString(4, "id=" + row[0]);
        java.sql.ResultSet rs = stmt.executeQuery();
        rs.next();
        row[row.length - 1] = rs.getLong(1);
        stmt.close();
    };
}
$$;

CREATE TRIGGER IF NOT EXISTS UnitsOfMeasureSynch BEFORE INSERT, UPDATE, DELETE ON UnitsOfMeasure FOR EACH ROW AS $$
org.h2.api.Trigger create() {
    return (conn, oldRow, newRow) -> {
        Object[] row = (newRow != null) ? newRow : oldRow;
        java.sql.PreparedStatement stmt = conn.prepareStatement("CALL SYNCH_ROW('UnitsOfMeasure', ?, ?, ?, ?)");
        stmt.setString(1, (oldRow == null) ? "A" : (newRow == null) ? "D" : "U");
        stmt.setObject(2, row[row.length - 1]);
        stmt.setObject(3, row[1]);
        stmt.setString(4, "id=" + row[0]);
        java.sql.ResultSet rs = stmt.executeQuery();
        rs.next();
        row[row.length - 1] = rs.getLong(1);
        stmt.close();
    };
}
$$;

CREATE TRIGGER IF NOT EXISTS WeatherObsPropTypeSynch BEFORE INSERT, UPDATE, DELETE ON WeatherObsPropType FOR EACH ROW AS $$
org.h2.api.Trigger create() {
    return (conn, oldRow, newRow) -> {
        Object[] row = (newRow != null) ? newRow : oldRow;
        java.sql.PreparedStatement stmt = conn.prepareStatement("CALL SYNCH_ROW('WeatherObsPropType', ?, ?, ?, ?)");
        stmt.setString(1, (oldRow == null) ? "A" : (newRow == null) ? "D" : "U");
        stmt.setObject(2, row[row.length - 1]);
        stmt.setObject(3, row[1]);
        stmt.setString(4, "id=" + row[0]);
        java.sql.ResultSet rs = stmt.executeQuery();
        rs.next();
        row[row.length - 1] = rs.getLong(1);
        stmt.close();
    };
}
$$;

CREATE TRIGGER IF NOT EXISTS WeatherObsTypeSynch BEFORE INSERT, UPDATE, DELETE ON WeatherObsType FOR EACH ROW AS $$
org.h2.api.Trigger create() {
    return (conn, oldRow, newRow) -> {
        Object[] row = (newRow != null) ? newRow : oldRow;
        java.sql.PreparedStatement stmt = conn.prepareStatement("CALL SYNCH_ROW('WeatherObsType', ?, ?, ?, ?)");
        stmt.setString(1, (oldRow == null) ? "A" : (newRow == null) ? "D" : "U");
        stmt.setObject(2, row[row.length - 1]);
        stmt.setObject(3, row[1]);
        stmt.setString(4, "id=" + row[0]);
        java.sql.ResultSet rs = stmt.executeQuery();
        rs.next();
        row[row.length - 1] = rs.getLong(1);
        stmt.close();
    };
}
$$;

CREATE TRIGGER IF NOT EXISTS WeatherUnitsSynch BEFORE INSERT, UPDATE, DELETE ON WeatherUnits FOR EACH ROW AS $$
org.h2.api.Trigger create() {
    return (conn, oldRow, newRow) -> {
        Object[] row = (newRow != null) ? newRow : oldRow;
        java.sql.PreparedStatement stmt = conn.prepareStatement("CALL SYNCH_ROW('WeatherUnits', ?, ?, ?, ?)");
        stmt.setString(1, (oldRow == null) ? "A" : (newRow == null) ? "D" : "U");
        stmt.setObject(2, row[row.length - 1]);
        stmt.setObject(3, row[1]);
        stmt.setString(4, "id=" + row[0]);
        java.sql.ResultSet rs = stmt.executeQuery();
        rs.next();
        row[row.length - 1] = rs.getLong(1);
        stmt.close();
    };
}
$$;
