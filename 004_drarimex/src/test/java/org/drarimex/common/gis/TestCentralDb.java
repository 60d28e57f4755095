package org.drarimex.common.gis;

import java.io.FileReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Enumeration;
import java.util.Vector;

import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.database.ConnectionFeeder;
import org.drarimex.common.database.DataHelper;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.service.CMISServiceHelper;
import org.drarimex.common.servicecontext.ConnectionContext;
import org.drarimex.transport.msg.TransportMsg;
import org.h2.tools.RunScript;

/**
 * Test helpers: an in-memory central database (H2, Oracle mode) built from the shipped scripts of
 * db/central, handed to DatabaseManager and DataHelper; and a service helper that keeps what a service sends.
 */
public class TestCentralDb implements CMISServiceHelper {

    private static final String URL = "jdbc:h2:mem:mapcentral;MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1";
    private static boolean built;

    public Vector sent = new Vector();
    private boolean central;

    public TestCentralDb(boolean central) {
        this.central = central;
    }

    /** Builds the database once per test run (the core, incident, map and agent scripts) and points DatabaseManager at it. */
    public static synchronized void open() throws Exception {
        if (!built) {
            Connection c = DriverManager.getConnection(URL, "cmis", "cmis");
            String[] scripts = { "db/central/00_core.sql", "db/central/10_tie.sql", "db/central/20_mapping.sql", "db/central/21_agent.sql" };
            for (int i = 0; i < scripts.length; i++) {
                // A script that fails (the core one may not be there yet) is reported; the tests
                // that need its tables then fail on their own.
                try {
                    RunScript.execute(c, new FileReader(scripts[i]));
                } catch (Exception e) {
                    System.err.println(scripts[i] + ": " + e);
                }
            }
            built = true;
        }
        DatabaseManager.setConfigInstance(ConfigurationManager.getConfigurationFromText(
            "<config><database><driver>org.h2.Driver</driver><url>" + URL + "</url><login>cmis</login>"
            + "<password>cmis</password><catalog>null</catalog><schema>PUBLIC</schema>"
            + "<preallocate><enabled>false</enabled></preallocate></database></config>"));
        // what the service manager hands the JDBC helpers of its services
        DataHelper.setConnectionFeeder(new ConnectionFeeder() {
            public Connection getConnection() throws Exception { return DatabaseManager.getConnection(); }
            public void releaseConnection(Connection conn) { DatabaseManager.closeConnection(conn); }
            public String getSchemaName() { return DatabaseManager.getSchemaName(); }
        });
    }

    public TransportMsg last() {
        return (TransportMsg) sent.lastElement();
    }

    public void sendMessage(TransportMsg msg) { sent.add(msg); }
    public Enumeration getConnectedOperators() { return new Vector().elements(); }
    public String getRoutingIDForSelf() { return central ? "SERVER=CENTRAL" : "SERVER=LOCAL"; }
    public String getRoutingIDForParent() { return "SERVER=CENTRAL"; }
    public boolean isLocalServer() { return !central; }
    public boolean isCentralServer() { return central; }
    public boolean isConnected(String strRoutingID) { return false; }
    public ConnectionContext getConnectionContext(String strRoutingID) { return null; }
}
