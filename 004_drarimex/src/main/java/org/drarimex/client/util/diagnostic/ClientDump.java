/*
 * Gathers a diagnostic status report from the server at a fixed local address and port, then saves
 * it to ClientDump.txt in the working directory, replacing any earlier copy. Write failures are
 * printed to the console rather than thrown.
 */
package org.drarimex.client.util.diagnostic;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.drarimex.transport.common.ServerStatus;

/**
 * Obtains the local server status report and writes it to a local file.
 */
public class ClientDump {
    public static void main(String[] args) {
        System.out.println("=================================================");
        System.out.println("Consequence Management Interoperability Services");
        System.out.println("Client Dump Tool v1.0a");
        System.out.println("=================================================");
        System.out.println();

        String host = "127.0.0.1";
        int port = 4444;

        System.out.println("[Getting local status]");
        File file = new File("ClientDump.txt");
        if (file.exists()) file.delete();

        String statusReport = "";
        // The report is gathered before the try block, so an exception raised here is not caught
        // below and ends main.
        statusReport = ServerStatus.execLocalServerDiagSuite(host, port, true);

        try {
            System.out.println();
            System.out.println("Writing " + file.getAbsoluteFile());
            System.getProperty("line.separator");

            FileOutputStream fos = new FileOutputStream(file);
            try {
            DataOutputStream out = new DataOutputStream(fos);
            // The string is encoded with the platform default charset.
            out.write(statusReport.getBytes());

            fos.flush();
            } finally {
                // Closing in finally releases the file even when the write fails, and the
                // exception still reaches the outer catch.
                fos.close();
            }

            System.out.println("Done!");
        } catch (Exception e) {
            System.out.println("Unexpected problem writing server status:");
            System.out.println(e.toString());
        }
    }
}
