-- The central database (H2 in Oracle mode). The JDBC URL in RemoteDatabaseManagerConfig.xml runs
-- this script on every connection (INIT=RUNSCRIPT). It applies each area's file
-- db/central/NN_<area>.sql once per database, in the order listed below, and records it in
-- AppliedScript; a statement that fails is reported on standard error and skipped. To add an
-- area, add its file and one CALL line here, in name order; a file already applied is not run
-- again (delete db/data/ to rebuild the database from scratch). Paths are relative to the
-- working folder 004_drarimex.
CREATE TABLE IF NOT EXISTS AppliedScript (name VARCHAR2(255) PRIMARY KEY, whenApplied TIMESTAMP);
CREATE ALIAS IF NOT EXISTS APPLY_SCRIPT AS $$
void applyScript(java.sql.Connection conn, String fileName) throws Exception {
    // One connection at a time applies scripts; the others wait and then find them applied
    synchronized (org.h2.Driver.class) {
        java.sql.PreparedStatement ps = conn.prepareStatement("SELECT 1 FROM AppliedScript WHERE name = ?");
        ps.setString(1, fileName);
        boolean applied = ps.executeQuery().next();
        ps.close();
        if (applied)
            return;
        java.sql.Statement stmt = conn.createStatement();
        org.h2.util.ScriptReader reader = new org.h2.util.ScriptReader(
            new java.io.InputStreamReader(new java.io.FileInputStream(fileName), "UTF-8"));
        for (String sql = reader.readStatement(); sql != null; sql = reader.readStatement()) {
            if (sql.trim().length() == 0)
                continue;
            try {
                stmt.execute(sql);
            } catch (java.sql.SQLException e) {
                System.err.println(fileName + ": " + e.getMessage());
            }
        }
        reader.close();
        ps = conn.prepareStatement("INSERT INTO AppliedScript (name, whenApplied) VALUES (?, SYSDATE)");
        ps.setString(1, fileName);
        ps.executeUpdate();
        ps.close();
        stmt.close();
    }
}
$$;
CALL APPLY_SCRIPT('db/central/00_core.sql');
CALL APPLY_SCRIPT('db/central/30_alerts.sql');
CALL APPLY_SCRIPT('db/central/50_admin.sql');
CALL APPLY_SCRIPT('db/central/60_collab.sql');
