/*
 * Runs a console loop that reads diagnostic commands from standard input, sends each one through
 * ServerStatus.execServerDiag to a fixed local host and port, and prints the reply. Empty lines,
 * help and quit are handled locally, and kill needs two confirmations before it is sent. A single
 * shared stdin reader serves every prompt, and end of input ends the loop.
 */
package org.drarimex.client.util.diagnostic;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.drarimex.common.configuration.ConfigurationException;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.transport.common.ServerStatus;

/**
 *
 * Executes a diagnostic interface on CMIS nodes.
 *
 */
public class ClientDiag {
  /**
   * One shared buffered reader, so input buffered while answering one prompt is still there for
   * the next.
   */
  private static final BufferedReader STDIN = new BufferedReader(new InputStreamReader(System.in));

  /**
   * Returns the next line without its terminator, null at end of input, and the empty string on a
   * read error.
   */
  public static String readLine() {
    String strLine;
    BufferedReader br = STDIN;
    try{
      strLine = br.readLine();
    }catch(IOException e){
      return "";
    }
    return strLine;
  }

  public static String promptAndReadString(String prompt) {
    System.out.print(prompt);
    return readLine();
  }

  /**
   * Keeps prompting until the answer parses as an int; e.g. "abc" prints Invalid response and asks
   * again, while "42" returns 42. End of input throws IllegalStateException instead of prompting
   * forever.
   */
  public static int promptAndReadInt(String prompt) {
    String cmdclose;
    while (true){
      cmdclose = promptAndReadString(prompt);
      if (cmdclose == null) {
        throw new IllegalStateException("End of input");
      }
      try {
        return Integer.parseInt(cmdclose);
      } catch (NumberFormatException nfe) {
        System.out.println("Invalid response");
        System.out.println();
      }
    }
  }

  private static void displayHelp() {
    System.out.println("Commands:");
    System.out.println("   help/?              - displays this help page");
    System.out.println("   cq [queuename]      - removes all pending messages from the given queue");
    System.out.println("   caq                 - removes all pending messages from all queues");
    System.out.println("   clstmt              - clears the current detailed SQL history");
    System.out.println("   dbc                 - returns database connection history info");
    System.out.println("   dbi                 - returns state info from DatabaseManager");
    System.out.println("   dbpool [true/false] - enables/disables database connection pooling");
    System.out.println("   dbstmt              - returns detailed info on recently issued SQL");
    System.out.println("   envi                - returns general environmental data");
    System.out.println("   evi                 - returns ExpirationVector diagnostics");
    System.out.println("   gc                  - initiates garbage collection in the client VM");
    System.out.println("   gt [table]          - returns contents of the given remote table");
    System.out.println("   hb                  - returns heartbeat status from various modules");
    System.out.println("   kill                - shuts down the application forcefully");
    System.out.println("   listeneri           - returns list of installed message listeners");
    System.out.println("   loglevel [newlevel] - changes the current log level");
    System.out.println("   logtext [lines]     - current contents of the log");
    System.out.println("   lst [true|false]    - enables/disables stack tracing in the log");
    System.out.println("   query [query]       - executes the given database query on the remote db");
    System.out.println("   restartsvcs         - restarts all services on the client");
    System.out.println("   startsvc [svcid]    - starts the service with the given ID");
    System.out.println("   stopsvc [svcid]     - stops the service with the given ID");
    System.out.println("   svci                - returns info on running services");
    System.out.println("   tlgi                - returns info from the transport layer");
    System.out.println("   qi  [queuename]     - returns info on defined queues (or a given queue)");
    System.out.println("   quit                - Terminates diagnostic connection");
    System.out.println();
  }

  /**
   * The main entry point.
   * @param args Any arguments passed in.
   */
  public static void main(String[] args) {
    String command;
    String host = "127.0.0.1";
    int port = 4444;
    String keyFileData = null;
    String description = "running diagnostic";

    System.out.println("=================================================");
    System.out.println("Consequence Management Interoperability Services");
    System.out.println("Local Server Diagnostic Tool v1.0a");
    System.out.println("=================================================");
    System.out.println();
    // init config manager - fails silently if there's a problem
    try {
      // Any ConfigurationException is dropped, so the tool still starts when this configuration
      // cannot be loaded.
      ConfigurationManager.getConfiguration("CMISServicesProxyConfig.xml");
    } catch (ConfigurationException ce) {
    }
    displayHelp();

    while (true) {
      command = ClientDiag.promptAndReadString(">> ");
      if ("".equals(command)) {
        // ignore empty responses
        continue;
      }

      // check for commands we can intercept
      if (command == null || "quit".equals(command)) {
        return;
      }
      if ("?".equals(command) || "help".equals(command)) {
        displayHelp();
        continue;
      }

      try {
        // Both answers must be y, in either case, or Aborted is printed and nothing is sent; a
        // confirmed kill then falls through and is sent like any other command.
        if ("kill".equals(command)) {
          System.out.println("This command will SHUT DOWN the desktop!!!");
          if (!"y".equals(ClientDiag.promptAndReadString("Are you sure you want to do this? ").toLowerCase())) {
            System.out.println("Aborted");
            continue;
          }
          if (!"y".equals(ClientDiag.promptAndReadString("Are you REALLY sure? ").toLowerCase())) {
            System.out.println("Aborted");
            continue;
          }
        }
        // Every other input, known or not, is sent to the server unchanged; any exception is
        // printed and the prompt loop goes on.
        String result = ServerStatus.execServerDiag(host, port, command);
        System.out.println(result);
      } catch (Exception e) {
        System.out.println("Unexpected problem while " + description + ":");
        System.out.println(e.toString());
      }
    }
  }
}
