-- Administration, COG profile, system properties, notifications and Data Administration: the
-- tables the SQL in common/service/admin, desktopConfigService, notification, lookups and
-- client/service/common runs on that the core file does not make, their seed rows, and the
-- Oracle dictionary views that LookupDataServer queries.

-- COG profile: the COG types and the state codes (the organization, address and contact tables are in 00_core.sql)
CREATE TABLE IF NOT EXISTS StateCode (stateCode VARCHAR2(2) PRIMARY KEY, name VARCHAR2(64));

MERGE INTO CMISOperationsGroupCategory KEY (id) VALUES (1, 'State');
MERGE INTO CMISOperationsGroupCategory KEY (id) VALUES (2, 'County');
MERGE INTO CMISOperationsGroupCategory KEY (id) VALUES (3, 'City');
MERGE INTO CMISOperationsGroupCategory KEY (id) VALUES (4, 'Federal');
MERGE INTO CMISOperationsGroupCategory KEY (id) VALUES (5, 'Private');
MERGE INTO ContactType (id, screenLabel) KEY (id) VALUES (1, 'Work Phone');
MERGE INTO ContactType (id, screenLabel) KEY (id) VALUES (2, 'Home Phone');
MERGE INTO ContactType (id, screenLabel) KEY (id) VALUES (3, 'Cell Phone');
MERGE INTO ContactType (id, screenLabel) KEY (id) VALUES (4, 'Fax');
MERGE INTO ContactType (id, screenLabel) KEY (id) VALUES (5, 'Pager');
MERGE INTO ContactType (id, screenLabel) KEY (id) VALUES (6, 'E-mail');
MERGE INTO StateCode KEY (stateCode) VALUES ('AL', 'Alabama');
MERGE INTO StateCode KEY (stateCode) VALUES ('AK', 'Alaska');
MERGE INTO StateCode KEY (stateCode) VALUES ('AZ', 'Arizona');
MERGE INTO StateCode KEY (stateCode) VALUES ('AR', 'Arkansas');
MERGE INTO StateCode KEY (stateCode) VALUES ('CA', 'California');
MERGE INTO StateCode KEY (stateCode) VALUES ('CO', 'Colorado');
MERGE INTO StateCode KEY (stateCode) VALUES ('CT', 'Connecticut');
MERGE INTO StateCode KEY (stateCode) VALUES ('DE', 'Delaware');
MERGE INTO StateCode KEY (stateCode) VALUES ('DC', 'District of Columbia');
MERGE INTO StateCode KEY (stateCode) VALUES ('FL', 'Florida');
MERGE INTO StateCode KEY (stateCode) VALUES ('GA', 'Georgia');
MERGE INTO StateCode KEY (stateCode) VALUES ('HI', 'Hawaii');
MERGE INTO StateCode KEY (stateCode) VALUES ('ID', 'Idaho');
MERGE INTO StateCode KEY (stateCode) VALUES ('IL', 'Illinois');
MERGE INTO StateCode KEY (stateCode) VALUES ('IN', 'Indiana');
MERGE INTO StateCode KEY (stateCode) VALUES ('IA', 'Iowa');
MERGE INTO StateCode KEY (stateCode) VALUES ('KS', 'Kansas');
MERGE INTO StateCode KEY (stateCode) VALUES ('KY', 'Kentucky');
MERGE INTO StateCode KEY (stateCode) VALUES ('LA', 'Louisiana');
MERGE INTO StateCode KEY (stateCode) VALUES ('ME', 'Maine');
MERGE INTO StateCode KEY (stateCode) VALUES ('MD', 'Maryland');
MERGE INTO StateCode KEY (stateCode) VALUES ('MA', 'Massachusetts');
MERGE INTO StateCode KEY (stateCode) VALUES ('MI', 'Michigan');
MERGE INTO StateCode KEY (stateCode) VALUES ('MN', 'Minnesota');
MERGE INTO StateCode KEY (stateCode) VALUES ('MS', 'Mississippi');
MERGE INTO StateCode KEY (stateCode) VALUES ('MO', 'Missouri');
MERGE INTO StateCode KEY (stateCode) VALUES ('MT', 'Montana');
MERGE INTO StateCode KEY (stateCode) VALUES ('NE', 'Nebraska');
MERGE INTO StateCode KEY (stateCode) VALUES ('NV', 'Nevada');
MERGE INTO StateCode KEY (stateCode) VALUES ('NH', 'New Hampshire');
MERGE INTO StateCode KEY (stateCode) VALUES ('NJ', 'New Jersey');
MERGE INTO StateCode KEY (stateCode) VALUES ('NM', 'New Mexico');
MERGE INTO StateCode KEY (stateCode) VALUES ('NY', 'New York');
MERGE INTO StateCode KEY (stateCode) VALUES ('NC', 'North Carolina');
MERGE INTO StateCode KEY (stateCode) VALUES ('ND', 'North Dakota');
MERGE INTO StateCode KEY (stateCode) VALUES ('OH', 'Ohio');
MERGE INTO StateCode KEY (stateCode) VALUES ('OK', 'Oklahoma');
MERGE INTO StateCode KEY (stateCode) VALUES ('OR', 'Oregon');
MERGE INTO StateCode KEY (stateCode) VALUES ('PA', 'Pennsylvania');
MERGE INTO StateCode KEY (stateCode) VALUES ('RI', 'Rhode Island');
MERGE INTO StateCode KEY (stateCode) VALUES ('SC', 'South Carolina');
MERGE INTO StateCode KEY (stateCode) VALUES ('SD', 'South Dakota');
MERGE INTO StateCode KEY (stateCode) VALUES ('TN', 'Tennessee');
MERGE INTO StateCode KEY (stateCode) VALUES ('TX', 'Texas');
MERGE INTO StateCode KEY (stateCode) VALUES ('UT', 'Utah');
MERGE INTO StateCode KEY (stateCode) VALUES ('VT', 'Vermont');
MERGE INTO StateCode KEY (stateCode) VALUES ('VA', 'Virginia');
MERGE INTO StateCode KEY (stateCode) VALUES ('WA', 'Washington');
MERGE INTO StateCode KEY (stateCode) VALUES ('WV', 'West Virginia');
MERGE INTO StateCode KEY (stateCode) VALUES ('WI', 'Wisconsin');
MERGE INTO StateCode KEY (stateCode) VALUES ('WY', 'Wyoming');

-- System properties: the SYSTEM_PROPERTIES group that DMISSystemProperties loads
CREATE TABLE IF NOT EXISTS ConfigGroup (id NUMBER(19) PRIMARY KEY, name VARCHAR2(64));
CREATE TABLE IF NOT EXISTS ConfigProperty (id NUMBER(19), configGroupId NUMBER(19), name VARCHAR2(64), currentValue VARCHAR2(1024),
  cogId NUMBER(19) DEFAULT 0, PRIMARY KEY (id, cogId));
INSERT INTO ConfigGroup (id, name) SELECT 5, 'SYSTEM_PROPERTIES' FROM dual
  WHERE NOT EXISTS (SELECT 1 FROM ConfigGroup WHERE name = 'SYSTEM_PROPERTIES');
INSERT INTO ConfigProperty (id, configGroupId, name, currentValue, cogId)
  SELECT 51, ConfigGroup.id, 'operatorIdLength', '15', 0 FROM ConfigGroup WHERE ConfigGroup.name = 'SYSTEM_PROPERTIES'
  AND NOT EXISTS (SELECT 1 FROM ConfigProperty WHERE ConfigProperty.configGroupId = ConfigGroup.id AND ConfigProperty.name = 'operatorIdLength');

-- Notifications: one row per post received by a COG (parentAppId 1 incidents, 2 specific needs
-- requests, 6 alerts), written when a post names the receiving COG in PostStatusItem; a Public post
-- (postedToCogId 0) goes to every COG but the poster's, as the alert lists read it
CREATE TABLE IF NOT EXISTS DMISNotification (receiveCogId NUMBER(19), parentAppId NUMBER(19), notifyDate TIMESTAMP);
CREATE TRIGGER IF NOT EXISTS PostStatusItemNotification AFTER INSERT ON PostStatusItem FOR EACH ROW AS $$
org.h2.api.Trigger create() {
    return new org.h2.api.Trigger() {
        private int[] columns = new int[4];

        public void init(java.sql.Connection conn, String schema, String trigger, String table, boolean before, int type)
                throws java.sql.SQLException {
            java.util.List names = java.util.Arrays.asList(new String[] {"POSTRECORDID", "POSTRECORDVERSIONNUM", "POSTRECORDCOGID", "POSTEDTOCOGID"});
            java.sql.PreparedStatement stmt = conn.prepareStatement("SELECT COLUMN_NAME, ORDINAL_POSITION FROM INFORMATION_SCHEMA.COLUMNS "
                + "WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ?");
            stmt.setString(1, schema);
            stmt.setString(2, table);
            java.sql.ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                int i = names.indexOf(rs.getString(1).toUpperCase());
                if (i >= 0) {
                    columns[i] = rs.getInt(2) - 1;
                }
            }
            stmt.close();
        }

        public void fire(java.sql.Connection conn, Object[] oldRow, Object[] newRow) throws java.sql.SQLException {
            java.sql.PreparedStatement stmt = conn.prepareStatement(
                "INSERT INTO DMISNotification (receiveCogId, parentAppId, notifyDate) SELECT g.id, parentAppId, NVL(postDate, ?2) "
                + "FROM PostStatus, CmisOperationsGroup g WHERE postRecordId = ?3 AND postRecordVersionNum = ?4 AND postRecordCogId = ?5 "
                + "AND (g.id = ?1 OR ?1 = 0 AND g.id <> postRecordCogId)");
            stmt.setObject(1, newRow[columns[3]]);
            stmt.setTimestamp(2, java.sql.Timestamp.valueOf(java.time.LocalDateTime.now(java.time.ZoneOffset.UTC)));
            stmt.setObject(3, newRow[columns[0]]);
            stmt.setObject(4, newRow[columns[1]]);
            stmt.setObject(5, newRow[columns[2]]);
            stmt.executeUpdate();
            stmt.close();
        }
    };
}
$$;

-- Oracle dictionary views over this schema's INFORMATION_SCHEMA, for LookupDataServer. A
-- constraint's owner is the owner of the schema it stands in.
CREATE OR REPLACE VIEW user_tab_columns AS
  SELECT c.TABLE_NAME, c.COLUMN_NAME, c.DATA_TYPE, c.ORDINAL_POSITION AS COLUMN_ID
  FROM INFORMATION_SCHEMA.COLUMNS c WHERE c.TABLE_SCHEMA = CURRENT_SCHEMA;
CREATE OR REPLACE VIEW all_constraints AS
  SELECT s.SCHEMA_OWNER AS OWNER, tc.CONSTRAINT_NAME, tc.TABLE_NAME,
    CASE tc.CONSTRAINT_TYPE WHEN 'PRIMARY KEY' THEN 'P' WHEN 'FOREIGN KEY' THEN 'R' WHEN 'UNIQUE' THEN 'U' ELSE 'C' END AS CONSTRAINT_TYPE,
    rc.UNIQUE_CONSTRAINT_NAME AS R_CONSTRAINT_NAME
  FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS tc
  JOIN INFORMATION_SCHEMA.SCHEMATA s ON s.SCHEMA_NAME = tc.CONSTRAINT_SCHEMA
  LEFT JOIN INFORMATION_SCHEMA.REFERENTIAL_CONSTRAINTS rc
    ON rc.CONSTRAINT_SCHEMA = tc.CONSTRAINT_SCHEMA AND rc.CONSTRAINT_NAME = tc.CONSTRAINT_NAME
  WHERE tc.CONSTRAINT_SCHEMA <> 'INFORMATION_SCHEMA';
CREATE OR REPLACE VIEW user_constraints AS
  SELECT a.* FROM all_constraints a JOIN INFORMATION_SCHEMA.TABLE_CONSTRAINTS tc
    ON tc.CONSTRAINT_NAME = a.CONSTRAINT_NAME AND tc.CONSTRAINT_SCHEMA = CURRENT_SCHEMA;
CREATE OR REPLACE VIEW all_cons_columns AS
  SELECT s.SCHEMA_OWNER AS OWNER, k.CONSTRAINT_NAME, k.TABLE_NAME, k.COLUMN_NAME, k.ORDINAL_POSITION AS POSITION
  FROM INFORMATION_SCHEMA.KEY_COLUMN_USAGE k JOIN INFORMATION_SCHEMA.SCHEMATA s ON s.SCHEMA_NAME = k.CONSTRAINT_SCHEMA;
