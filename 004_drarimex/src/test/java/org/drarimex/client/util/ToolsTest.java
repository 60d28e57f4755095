/*
 * Runs the console tools through ToolRun in child JVMs against one H2 database and config copy
 * made in prepare, and checks their effects with SQL through query. A few library pieces, such as
 * the SNTP message and filter, are tested directly. prepare rewrites the database URL and the map
 * port 8095 in every copied config file and seeds the database from db/central.sql. The tests
 * share that database and never restore it, so a test's changes remain for any test that runs
 * after it.
 */
package org.drarimex.client.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.tools.ToolProvider;

import org.h2.tools.RunScript;
import org.junit.BeforeClass;
import org.junit.Test;

import org.drarimex.common.timesync.TimeSyncException;
import org.drarimex.common.timesync.ntp.NTPFilter;
import org.drarimex.common.timesync.ntp.NTPTimeStamp;
import org.drarimex.common.timesync.ntp.SNTPMsg;

import com.solviren.StandInMapServer;

/**
 * The console tools, each run from its own JVM as README starts it, on a central database built
 * by db/central.sql in a working folder of their own (config files copied from config/, the map
 * server stand-in of stubs/ for the geocoding tools).
 */
public class ToolsTest
{
    /**
     * Set once in prepare and read by every test: the working folder, its config copy and the
     * database URL.
     */
    private static File work, configDir;
    private static String url;

    @BeforeClass
    public static void prepare() throws Exception
    {
        work = Files.createTempDirectory("tools").toFile();
        configDir = new File(work, "config");
        configDir.mkdir();
        // AUTO_SERVER lets the tool JVMs and this JVM's queries open the same database file.
        url = "jdbc:h2:" + work.getPath() + "/central;MODE=Oracle;NON_KEYWORDS=VALUE;AUTO_SERVER=TRUE";
        // Port 0 lets the map server pick a free port, which is then written into the copied
        // configs.
        int mapPort = StandInMapServer.start(0).getPort();
        for (File f : new File("config").listFiles())
        {
            String s = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            // Both replacements run on every file; a file without these texts is copied unchanged.
            s = s.replace("jdbc:h2:./db/data/central;MODE=Oracle;NON_KEYWORDS=VALUE;AUTO_SERVER=TRUE", url).replace("<port>8095</port>", "<port>" + mapPort + "</port>");
            Files.write(new File(configDir, f.getName()).toPath(), s.getBytes(StandardCharsets.UTF_8));
        }
        RunScript.execute(url, "cmis", "cmis", "db/central.sql", StandardCharsets.UTF_8, false);
    }

    private static String run(String mainClass, String[] args, String[] answers) throws Exception
    {
        // Answers go to the tool's prompts in the order given, one per prompt.
        return ToolRun.run(work, configDir, mainClass, args, answers);
    }

    /**
     * Returns each row as its columns joined by "|", with a newline after each row. A NULL column
     * reads as the text null, and no rows give "".
     */
    private static String query(String sql) throws Exception
    {
        try (Connection c = DriverManager.getConnection(url, "cmis", "cmis"))
        {
            ResultSet rs = c.createStatement().executeQuery(sql);
            String s = "";
            while (rs.next())
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
                    s += rs.getString(i) + (i < rs.getMetaData().getColumnCount() ? "|" : "\n");
            return s;
        }
    }

    @Test
    public void createCOGAddsTheCOGItsOrganizationAndItsAdministrator() throws Exception
    {
        // The answers follow the tool's prompts in order; 2100 is the COG id the queries below
        // look up.
        run("org.drarimex.client.util.general.CreateCOG", new String[0], new String[] { "2", "1", "1", "2100", "Riverside EOC",
            "City emergency operations", "Mr.", "Lee", "", "Park", "", "Director", "lpark", "secret9", "y" });
        assertEquals("Riverside EOC|2\n", query("SELECT name, cogCategoryId FROM CmisOperationsGroup WHERE id = 2100"));
        // the Temp row holds the hash the login compares and no readable password
        assertEquals("lpark|41574b291496c0666b841d7e1609108d95b564a8|null|1\n", query("SELECT o.userName, t.temp2, t.temp1, c.isActivated FROM Operator o, Temp t, OperatorCog c"
            + " WHERE t.tempId = o.id AND c.operatorId = o.id AND c.cogId = 2100"));
        // The COG's organization carries the COG's name.
        assertEquals("Riverside EOC\n", query("SELECT g.name FROM CogOrganization c, Organization g WHERE c.orgId = g.id AND c.cogId = 2100"));
    }

    @Test
    public void runDBScriptRunsEachStatementOfTheScriptWithoutItsComments() throws Exception
    {
        // The block comment holds a semicolon of its own, so the tool must drop comments before it
        // splits the script into its two statements.
        Files.write(new File(work, "two.sql").toPath(), ("/* rename and describe the demo COG; */\n"
            + "UPDATE CmisOperationsGroup SET name = 'Demo County North' WHERE id = 1000;\n"
            + "UPDATE Organization SET description = 'North district' WHERE cogId = 1000;\n").getBytes());
        // The one answer is the script's file name, found in the working folder.
        run("org.drarimex.client.util.general.RunDBScript", new String[0], new String[] { "two.sql" });
        assertEquals("Demo County North|North district\n", query("SELECT c.name, o.description FROM CmisOperationsGroup c, Organization o"
            + " WHERE c.id = 1000 AND o.cogId = 1000"));
    }

    @Test
    public void geocodeThenCopyTheAddressIntoTheCOG() throws Exception
    {
        // trim drops the newline that query adds after the single row.
        String addressId = query("SELECT addressId FROM OrganizationAddress WHERE cogId = 1000").trim();
        try (Connection c = DriverManager.getConnection(url, "cmis", "cmis"))
        {
            // The address gets a known street and zeroed coordinates, so the latitude read
            // afterwards can only have come from the geocoding tool.
            c.createStatement().executeUpdate("UPDATE Address SET addressLine1 = '120 Main St', city = 'Fairfax', stateCode = 'VA',"
                + " zip = '22030', latitudeCoordinate = 0, longitudeCoordinate = 0 WHERE id = " + addressId);
        }
        Files.write(new File(work, "ids.txt").toPath(), (addressId + "\n").getBytes());
        // The file argument lists the address ids to geocode, one per line.
        run("org.drarimex.client.util.general.GeoCodeUtility", new String[] { "ids.txt" }, new String[0]);
        assertEquals("38.8462\n", query("SELECT latitudeCoordinate FROM Address WHERE id = " + addressId));

        Files.write(new File(work, "cogs.txt").toPath(), "1000\n".getBytes());
        // -f names a file of COG ids, one per line.
        run("org.drarimex.client.util.general.CogMgtUtility", new String[] { "-f", "cogs.txt" }, new String[0]);
        // The COG row now carries the geocoded address's fields, with US as the country code.
        assertEquals("120 Main St|Fairfax|22030|US\n", query("SELECT addressLine1, city, zip, countryCode FROM CmisOperationsGroup WHERE id = 1000"));
    }

    @Test
    public void usageReportCountsTheCOGsOperatorsAndConnections() throws Exception
    {
        try (Connection c = DriverManager.getConnection(url, "cmis", "cmis"))
        {
            // One connection row for admin in COG 1000, timed now, so COG 1000 reports exactly one
            // connection.
            c.createStatement().executeUpdate("INSERT INTO OperatorConnectionArc (connectionId, actionType, loginName, cogId, whenAttempted)"
                + " VALUES (77, 'C', 'admin', 1000, SYSDATE)");
        }
        String report = run("org.drarimex.appserver.servicemanager.UsageReport", new String[0], new String[0]);
        // (?s) lets .* span lines, so the pattern can find its text anywhere in the report.
        assertTrue(report, report.matches("(?s).*Total COGs: +\\d+.*"));
        // COG 1000's row: its connection dates, one connection, one a day
        assertTrue(report, report.matches("(?s).* 1000 Demo County[^\\n]*-> \\S+ +1 +1\\.00 .*"));
    }

    @Test
    public void operatorUtilsStoresTheHashesOfEachOperator() throws Exception
    {
        try (Connection c = DriverManager.getConnection(url, "cmis", "cmis"))
        {
            // Emptying Temp first means any hash found afterwards was written by the tool.
            c.createStatement().executeUpdate("DELETE FROM Temp");
        }
        String out = run("org.drarimex.common.OperatorUtils", new String[0], new String[0]);
        assertTrue(out, out.contains("admin was successfully inserted - true"));
        // The SHA-1 digest of "admin", as the login service compares it
        assertEquals("d033e22ae348aeb5660fc2140aec35850c4da997|d033e22ae348aeb5660fc2140aec35850c4da997\n",
            query("SELECT temp1, temp2 FROM Temp WHERE tempId = 1000"));
    }

    @Test
    public void mapVerificationRemovesLayersWhoseParentIsMissing() throws Exception
    {
        try (Connection c = DriverManager.getConnection(url, "cmis", "cmis"))
        {
            // Layer 601 is a root with parent 0, while layer 602 names parent 999, which no layer
            // has as its id.
            c.createStatement().executeUpdate("INSERT INTO Map (id, cogId) VALUES (501, 1000)");
            c.createStatement().executeUpdate("INSERT INTO Layer (id, mapId, cogId, name, parentId) VALUES (601, 501, 1000, 'Roads', 0)");
            c.createStatement().executeUpdate("INSERT INTO Layer (id, mapId, cogId, name, parentId) VALUES (602, 501, 1000, 'Orphan', 999)");
        }
        // The answers are the map id, then y to confirm the removal.
        String out = run("org.drarimex.common.mapping.MapDataVerificationUtility", new String[0], new String[] { "501", "y" });
        assertTrue(out, out.contains("Lost layers removed"));
        assertEquals("601\n", query("SELECT id FROM Layer WHERE mapId = 501"));
    }

    @Test
    public void mapVerificationRemovesALayerThatIsItsOwnParent() throws Exception
    {
        try (Connection c = DriverManager.getConnection(url, "cmis", "cmis"))
        {
            // Layer 612 names itself as parent and must be removed like a layer whose parent is
            // missing.
            c.createStatement().executeUpdate("INSERT INTO Map (id, cogId) VALUES (502, 1000)");
            c.createStatement().executeUpdate("INSERT INTO Layer (id, mapId, cogId, name, parentId) VALUES (611, 502, 1000, 'Roads', 0)");
            c.createStatement().executeUpdate("INSERT INTO Layer (id, mapId, cogId, name, parentId) VALUES (612, 502, 1000, 'Loop', 612)");
        }
        String out = run("org.drarimex.common.mapping.MapDataVerificationUtility", new String[0], new String[] { "502", "y" });
        assertTrue(out, out.contains("Lost layers removed"));
        assertEquals("611\n", query("SELECT id FROM Layer WHERE mapId = 502"));
    }

    @Test
    public void resourceCompilerRebuildsTheDiagnosticImagesClasses() throws Exception
    {
        File res = new File(work, "res/images/diagnostic");
        res.mkdirs();
        // Copies the shipped diagnostic images into res/images/diagnostic, so the compiler sees
        // the same relative path as the checked-in sources.
        for (File f : new File("images/diagnostic").listFiles())
            Files.copy(f.toPath(), new File(res, f.getName()).toPath());
        File out = new File(work, "rsc");
        out.mkdir();
        // The arguments are the resource root, a true flag, the target package and the output
        // folder, given with a trailing slash.
        run("org.drarimex.common.ResourceDataCompiler", new String[] { new File(work, "res").getPath(), "true", "org.drarimex.resources", out.getPath() + "/" }, new String[0]);
        // The generated files must equal the checked-in ones byte for byte, so any change to the
        // generator's output means the checked-in files must be regenerated with it.
        for (String name : new String[] { "ResourceFinder.java", "rsc_images_diagnostic_cmisicon_gif.java" })
            assertArrayEquals(name, Files.readAllBytes(new File("src/main/java/org/drarimex/resources/" + name).toPath()),
                Files.readAllBytes(new File(out, name).toPath()));
    }

    @Test
    public void messageGeneratorWritesARequestPerPublicMethodAndAControllerAndSkeletonThatCompile() throws Exception
    {
        File out = new File(work, "gen");
        out.mkdir();
        // The arguments are the class whose public methods become request messages, the message
        // package, the output folder, and the controller and skeleton class names.
        run("org.drarimex.common.GenMessagesFromClass", new String[] { "org.drarimex.client.installation.InstallClientCommunication",
            "org.example.msg", out.getPath() + "/", "org.example.InstallController", "org.example.InstallSkeleton" }, new String[0]);
        // One generated message is checked for the given package and its class name.
        String msg = new String(Files.readAllBytes(new File(out, "RequestGetCogListMsg.java").toPath()));
        assertTrue(msg, msg.contains("package org.example.msg;") && msg.contains("class RequestGetCogListMsg"));
        assertTrue(new File(out, "InstallController.java").exists());
        // the written messages, controller and skeleton compile together
        File classes = new File(work, "genclasses");
        classes.mkdir();
        // Compiles against this test's classpath into a separate folder. -nowarn keeps the error
        // text, which becomes the failure message, to real errors.
        List<String> javac = new ArrayList<String>(Arrays.asList("-nowarn", "-d", classes.getPath(), "-cp", System.getProperty("java.class.path")));
        for (File f : out.listFiles())
            javac.add(f.getPath());
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        // getSystemJavaCompiler returns null on a runtime without javac, so the test needs a full
        // JDK.
        int status = ToolProvider.getSystemJavaCompiler().run(null, errors, errors, javac.toArray(new String[0]));
        assertEquals(errors.toString(), 0, status);
    }

    @Test
    public void codeMetricsCountsTheLinesOfEachFile() throws Exception
    {
        // The second argument limits the count to one package.
        String out = run("org.drarimex.common.CodeMetrics", new String[] { new File("src/main/java").getAbsolutePath(), "org.drarimex.client.util.loadsim.sim" }, new String[0]);
        // The expected count is the file's line count as Files.readAllLines reads it, so the test
        // follows any edit to SimEvent.java.
        int lines = Files.readAllLines(new File("src/main/java/org/drarimex/client/util/loadsim/sim/SimEvent.java").toPath()).size();
        assertTrue(out, out.matches("(?s).*SimEvent\\.java +org\\.drarimex\\.client\\.util\\.loadsim\\.sim +" + lines + " .*"));
    }

    @Test
    public void codeMetricsCountsCodeBesideACommentAndTheDocShareOfAFile() throws Exception
    {
        File pkg = new File(work, "metrics/p");
        pkg.mkdirs();
        // Two of the five lines have code beside a comment, and both must still count as code
        // lines.
        Files.write(new File(pkg, "Plain.java").toPath(), "package p;\nclass Plain {\n   int a; /* one */\n   /* two */ int b;\n}\n".getBytes());
        String out = run("org.drarimex.common.CodeMetrics", new String[] { new File(work, "metrics").getAbsolutePath(), "p" }, new String[0]);
        // 5 raw lines, all code: 100 - (5 * 100 + 1) / (5 + 1) = 17%, as the package rows count it
        assertTrue(out, out.matches("(?s).*Plain\\.java +p +5 +5 +17% .*"));
    }

    @Test
    public void configBasedLoadSimulatorLogsEachOfItsRuns() throws Exception
    {
        int port;
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) { port = s.getLocalPort(); }
        // A one-second run of one pinging client against a port nothing listens on. Its SQL
        // rewrites a column with its own value, so the data stays as it was.
        String sim = "<simulation><appserver>localhost</appserver><port>" + port + "</port><simduration>1</simduration>"
            + "<databaseconfig><sql><statement>UPDATE CmisOperationsGroup SET description = description WHERE id = 1000</statement></sql></databaseconfig>"
            + "<simulatedclient><name>pinging</name><count>1</count><actionpattern>Ping</actionpattern></simulatedclient></simulation>";
        // The same simulation appears twice in one config, so the launcher must run both.
        Files.write(new File(configDir, "SimulationParms.xml").toPath(), ("<config>" + sim + sim + "</config>").getBytes());
        run("org.drarimex.client.util.loadsim.launcher.LoadSimConfigBasedLauncher", new String[0], new String[0]);
        // The launcher writes LoadSimConsole.log into its working folder.
        String log = new String(Files.readAllBytes(new File(work, "LoadSimConsole.log").toPath()));
        // each run's client starts its connection, and the log shows both
        assertEquals(log, 2, log.split("conduit pump started", -1).length - 1);
    }

    @Test
    public void timeSynchronizerMeasuresTheDelayAndNeedsMoreThanOneReply() throws Exception
    {
        // A server reply as the SNTP client reads it: sent at 100.000, received by the server at
        // 100.060, answered at 100.061, back at 100.021
        SNTPMsg sent = new SNTPMsg();
        sent.setMode(SNTPMsg.MODE_SERVER);
        sent.setOrginateTime(new NTPTimeStamp(100.000));
        sent.setReceiveTime(new NTPTimeStamp(100.060));
        sent.setTransmitTime(new NTPTimeStamp(100.061));
        // The message goes through toBytes and back, so the timestamps are read as the client
        // would parse them from the wire.
        SNTPMsg reply = new SNTPMsg(sent.toBytes());
        NTPTimeStamp back = new NTPTimeStamp(100.021);
        // Delay is (back - originate) - (transmit - receive) = (100.021 - 100.000) - (100.061 -
        // 100.060) = 0.021 - 0.001 = 0.020.
        assertEquals(0.020, reply.getDelay(back), 0.0001);
        // The filter skips a poll's first reply, so one reply alone gives no offset
        NTPFilter filter = new NTPFilter();
        filter.addSample(reply, back);
        try
        {
            // process must throw TimeSyncException here; reaching fail means an offset came from a
            // single reply.
            filter.process();
            fail("offset " + filter.getOffset() + " from one reply");
        }
        catch (TimeSyncException e)
        {
        }
    }
}
