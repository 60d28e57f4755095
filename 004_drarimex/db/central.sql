-- Builds the central database (H2 in Oracle mode). The app server's start runs this script once
-- (org.h2.tools.RunScript, see README) before the programs connect. It applies each file
-- db/central/NN_<area>.sql once per database, in name order, and records it in AppliedScript; a
-- statement that fails is reported on standard error and skipped. A new file is applied at the
-- next start; a file already applied is not run again (delete db/data/ to rebuild the database).
-- Paths are relative to the working folder 004_drarimex.
CREATE TABLE IF NOT EXISTS AppliedScript (name VARCHAR2(255) PRIMARY KEY, whenApplied TIMESTAMP);
CREATE ALIAS IF NOT EXISTS APPLY_SCRIPTS AS $$
void applyScripts(java.sql.Connection conn, String folder) throws Exception {
    String[] names = new java.io.File(folder).list();
    java.util.Arrays.sort(names);
    // One session at a time applies scripts; another one waits and then finds them applied
    synchronized (org.h2.Driver.class) {
        for (String name : names) {
            if (!name.endsWith(".sql"))
                continue;
            String fileName = folder + "/" + name;
            java.sql.PreparedStatement ps = conn.prepareStatement("SELECT 1 FROM AppliedScript WHERE name = ?");
            ps.setString(1, fileName);
            boolean applied = ps.executeQuery().next();
            ps.close();
            if (applied)
                continue;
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
            stmt.close();
            ps = conn.prepareStatement("INSERT INTO AppliedScript (name, whenApplied) VALUES (?, SYSDATE)");
            ps.setString(1, fileName);
            ps.executeUpdate();
            ps.close();
        }
    }
}
$$;
CALL APPLY_SCRIPTS('db/central');
