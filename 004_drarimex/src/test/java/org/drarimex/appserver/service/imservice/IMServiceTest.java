/*
 * Starts the app server in a separate JVM on a copied and patched configuration with a fresh H2
 * database, then launches two ChatPeer JVMs, each with its own copy of that configuration. The
 * test drives the peers by writing commands to their standard input and reading the tagged lines
 * they print. expect blocks until the awaited line appears, so the order of say and expect calls
 * follows the message flow between the two operators. The server is started once for the class and
 * destroyed afterwards; the test destroys its two peers at its end.
 */
package org.drarimex.appserver.service.imservice;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.drarimex.appserver.servicemanager.RemoteServiceManager;
import org.drarimex.transport.common.ServerStatus;
import org.h2.tools.RunScript;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** DMIS Messenger between two operators through the app server (IM and session services). */
public class IMServiceTest
{
    private static Process server;
    private static String config;

    /**
     * Binding port 0 lets the operating system choose a free port; the socket is closed before the
     * port number is used.
     */
    private static int freePort() throws Exception
    {
        try (ServerSocket s = new ServerSocket(0))
        {
            return s.getLocalPort();
        }
    }

    /**
     * Replaces every occurrence of from; when from is absent the file is rewritten unchanged and
     * no error is raised.
     */
    private static void patch(File dir, String file, String from, String to) throws Exception
    {
        File f = new File(dir, file);
        Files.writeString(f.toPath(), Files.readString(f.toPath()).replace(from, to));
    }

    /** Starts a JVM on the test's class path; its output goes to out, or is piped when out is null. */
    private static Process java(Class main, File out, String... args) throws Exception
    {
        List cmd = new ArrayList();
        cmd.add(System.getProperty("java.home") + "/bin/java");
        // Only --add-opens arguments are passed on, so the child gets the same module access the
        // test JVM was started with.
        for (Object a : ManagementFactory.getRuntimeMXBean().getInputArguments())
            if (a.toString().startsWith("--add-opens"))
                cmd.add(a);
        cmd.addAll(List.of("-cp", System.getProperty("java.class.path"), main.getName()));
        cmd.addAll(List.of(args));
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
        // Standard error is merged into the same destination, so a peer's stack traces reach the
        // pipe the test reads.
        return (out == null ? pb : pb.redirectOutput(out)).start();
    }

    @BeforeClass
    public static void startServer() throws Exception
    {
        File dir = Files.createTempDirectory("imserver").toFile();
        for (File f : new File("config").listFiles())
            Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
        int port = freePort();
        // The database file lives in the temporary folder; AUTO_SERVER=TRUE lets more than one
        // process open the same file.
        String url = "jdbc:h2:" + dir.getPath() + "/central;MODE=Oracle;NON_KEYWORDS=VALUE;AUTO_SERVER=TRUE";
        patch(dir, "RemoteDatabaseManagerConfig.xml", "jdbc:h2:./db/data/central;MODE=Oracle;NON_KEYWORDS=VALUE;AUTO_SERVER=TRUE", url);
        patch(dir, "RemoteServiceManagerConfig.xml", "<port>3101</port>", "<port>" + port + "</port>");
        // Inserts an intercom port element, a second free port, just before the workstationid
        // element.
        patch(dir, "RemoteServiceManagerConfig.xml", "<workstationid>", "<intercomport>" + freePort() + "</intercomport><workstationid>");
        patch(dir, "MemorySessionConfig.xml", "jgroups", "db");
        patch(dir, "LoggerConfig.xml", "logs/", dir.getPath() + "/logs/");
        patch(dir, "CMISServicesProxyConfig.xml", "<msgport>3101</msgport>", "<msgport>" + port + "</msgport>");
        patch(dir, "CMISServicesProxyConfig.xml", "<proxy>", "<proxy><mode>diet</mode>");
        // Builds the schema and data from db/central.sql as user cmis before the server JVM is
        // started.
        RunScript.execute(url, "cmis", "cmis", "db/central.sql", StandardCharsets.UTF_8, false);
        config = dir.toURI().toString();
        server = java(RemoteServiceManager.class, new File(dir, "server.out"), "-cfgmaster", config);
        // Polls at 100 ms for up to 600 tries, about one minute; on timeout the loop simply ends
        // and the test proceeds.
        for (int i = 0; i < 600 && !ServerStatus.doesServerSeemAlive("localhost", port, 0); i++)
            Thread.sleep(100);
    }

    @AfterClass
    public static void stopServer()
    {
        server.destroy();
    }

    /** The next line of a peer's output that holds the given word, from the word on. */
    private static String expect(BufferedReader peer, String word) throws Exception
    {
        // Lines without the word are read and dropped; if the peer's output ends first, an
        // AssertionError names the missing word.
        for (String line; (line = peer.readLine()) != null; )
            if (line.contains(word + " "))
                return line.substring(line.indexOf(word + " "));
        throw new AssertionError("no " + word);
    }

    /** An operator's desktop in its own JVM, with its own copy of the configuration. */
    private static Process desktop(String login) throws Exception
    {
        File dir = Files.createTempDirectory(login).toFile();
        // Only plain files are copied, so subfolders such as the server's logs folder are not.
        for (File f : new File(new java.net.URI(config)).listFiles())
            if (f.isFile())
                Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
        // Output is piped rather than sent to a file, so the test reads it through getInputStream.
        return java(ChatPeer.class, null, dir.toURI().toString(), login);
    }

    private static void say(Process peer, String line) throws Exception
    {
        // The newline ends the line for the peer's readLine, and the flush pushes it out of the
        // stream's buffer.
        peer.getOutputStream().write((line + "\n").getBytes());
        peer.getOutputStream().flush();
    }

    @Test
    public void operatorInvitesAnotherWhoJoinsReceivesTheChatAndRefusesTheNextInvitation() throws Exception
    {
        Process admin = desktop("admin"), dispatch = desktop("dispatch");
        BufferedReader adminOut = new BufferedReader(new InputStreamReader(admin.getInputStream()));
        BufferedReader dispatchOut = new BufferedReader(new InputStreamReader(dispatch.getInputStream()));
        assertEquals("READY true", expect(adminOut, "READY"));
        assertEquals("READY true", expect(dispatchOut, "READY"));

        say(admin, "invite dispatch");
        // substring(8) drops "INVITED " and keeps the chat ID.
        String chat = expect(adminOut, "INVITED").substring(8);
        // The invitee must join the very chat the inviter created and name admin as its owner.
        assertEquals("JOINED " + chat + " admin", expect(dispatchOut, "JOINED"));
        say(admin, "chat Road closed at Main St");
        assertEquals("CHAT Road closed at Main St", expect(dispatchOut, "CHAT"));
        say(dispatch, "refuse");
        assertEquals("REFUSED dispatch", expect(adminOut, "REFUSED"));
        // The peers are destroyed only when all assertions pass; otherwise their own watchdogs end
        // them.
        admin.destroy();
        dispatch.destroy();
    }
}
