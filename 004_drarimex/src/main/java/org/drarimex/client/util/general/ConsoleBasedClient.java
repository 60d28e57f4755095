package org.drarimex.client.util.general;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Vector;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.common.CMISServicesProxyFactory;
import org.drarimex.common.Utilities;
import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationException;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.service.monitor.msg.RequestPingMsg;
import org.drarimex.common.service.monitor.msg.RequestSystemOutDump;
import org.drarimex.transport.common.MessageListener;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.impl.sockets.client.SocketBasedClient;
import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportExceptionMsg;
import org.drarimex.transport.msg.TransportMsg;
import org.drarimex.transport.queue.MessageQueue;
import org.drarimex.transport.queue.QueueRegistry;

/**
 * <pre>
 *   ConsoleBasedClient - main entry point for the remote console. This code
 * performs login and relays messages to and from the selected CMIS server.
 *
 * System.out and System.err are redirected to the file CMISRemoteConsole.log
 * </pre>
 **/
public class ConsoleBasedClient
{
  // Mediates access to the server components
  private static CMISServicesProxy csp = null;

  // Timeout value from console request-response operations
  private static long slRequestTimeout = 120000L;

  // Shortcut for referencing stdout if needed for text records
  private static PrintStream spsConsoleOut;

  // Single reader shared by all console input so buffered lines are not lost
  private static BufferedReader sbrIn = new BufferedReader(new InputStreamReader(System.in));



  public ConsoleBasedClient()
  {
  }



  /**
   * Returns an input string
   **/
  public static String readLine()
  {
    String result = "";

    try
    {
      BufferedReader r = sbrIn;
      // At end of input readLine returns null, not the empty default. "" is only returned after an
      // IOException.
      result = r.readLine();
    }
    catch(IOException e)
    {
      // void
    }

    return (result);
  }



  /**
   * Returns an input string
   **/
  public static String promptAndReadString(String prompt)
  {
    print(prompt);
    return (readLine());
  }



  /**
   * Returns an input string
   **/
  public static String promptAndReadPassword(String prompt)
  {
    String result = "";

    print(prompt);

    try
    {
      BufferedReader r = sbrIn;
      // The Eraser writes to the real console, redrawing the prompt so that typed characters are
      // overwritten.
      Eraser mEraser = new ConsoleBasedClient.Eraser(spsConsoleOut,prompt);
      mEraser.start();
      result = r.readLine();

      try
      {
        // interrupt ends the Eraser's loop: if it arrives outside sleep, the interrupted flag
        // makes the next sleep throw at once. join guarantees no redraw happens after this method
        // returns.
        mEraser.interrupt();
        mEraser.join();
      }
      catch(InterruptedException e)
      {
        // void
      }
    }
    catch(IOException e)
    {
      // void
    }

    return (result);
  }



  /**
   * Prompts for an integer, mediating against bad input
   **/
  public static int promptAndReadInt(String prompt)
  {
    int result = 0;

    while (true)
    {
      String sVal = promptAndReadString(prompt);
      if(sVal == null)
      {
        println("No input available");
        System.exit(8);
      }

      try
      {
        // Accepts an optional sign; surrounding spaces make it fail and re-prompt.
        result = Integer.parseInt(sVal);
        break;
      }
      catch(NumberFormatException e)
      {
        println("Invalid response");
        println();
      }
    }

    return (result);
  }



  // Shortcut for referencing stdout
  public static void print(String msg)
  {
    spsConsoleOut.print(msg);
  }

  public static void println(String msg)
  {
    spsConsoleOut.println(msg);
  }

  public static void println()
  {
    spsConsoleOut.println();
  }



  /**
   * Advises the user about the result of a request
   **/
  private static void displayResponse(CorrelatedReplyMsg msg)
  {
    // A null reply is reported as a timeout. Any other reply type that is neither a response nor
    // an exception prints nothing.
    if(msg instanceof OperationResponseMsg)
    {
      println("Ok");
    }
    else
    if(msg instanceof TransportExceptionMsg)
    {
      println("Server reported an error:");
      println(((TransportExceptionMsg) msg).getException().getMessage());
    }
    else
    if(msg == null)
    {
      println("Operation timed out");
    }
  }



  /**
   * Pads a string (up to "minLength" characters)
   **/
  private static String padString(String val, int minLength)
  {
    return (padString(val,minLength,0));
  }


  /**
   * Pads a string (up to "minLength" characters) and truncates to "maxLength"
   * if specified
   **/
  private static String padString(String val, int minLength, int maxLength)
  {
    String result = val;

    if(result == null)
        result = "";
    if(minLength > 0)
    while (result.length() < minLength)
      result += " ";
    // Optional truncation
    if(maxLength > 0)
      while (result.length() > maxLength)
          result = result.substring(0,result.length() - 1);

    return (result);
  }


  /**
   * Displays help info
   **/
  private static void execHelp()
  {
      println("Available Commands:");
      println();
      println("  help              - displays this help screen");
      println("  avgping           - performs several pings at reports average reponse time");
      println("  caq               - clears contents of all local message queues");
      println("  drop              - drops connection with the server (causes reconnect)");
      println("  gns               - returns status of the server connection");
      println("  ping              - send a simple ping and reports msg flow info");
      println("  timeout           - gets/sets the current request timeout value");
      println("  quit              - exits from the console");
      println();
  }



  /**
   * The code to be executed when "ConsoleBasedClient" is called from the command line
   **/
  public static void main(String[] args)
  {
    // Redirect STDOUT
    try
    {
      // Saved before redirection so console output bypasses the log file.
      spsConsoleOut = System.out;
      PrintStream mFile = new PrintStream(new FileOutputStream("CMISRemoteConsole.log"));
      System.setOut(mFile);
      System.setErr(mFile);
    }
    catch(Exception e)
    {
      println("Error - Unable to redirect STDOUT");
      println("Console will contain combined output");
      println();
    }

    println("=================================================");
    println("Consequence Management Interoperability Services");
    println("ServiceManager Remote Console  v1.0a");
    println("=================================================");
    println();

    Configuration config = null;

    try
    {
      config = ConfigurationManager.getConfiguration("CMISServicesProxyConfig.xml");
    }
    catch(ConfigurationException e1)
    {
      // These go through System.out, which is the log file whenever redirection succeeded.
      System.out.println("Error while reading CMISServicesProxyConfig.xml:");
      System.out.println(e1.toString());
      // Bad/missing ProxyConfig file means we can't run (no IP/port info)
      System.exit(8);
    }

    //Get the server and port from the user
    String sServer = promptAndReadString("AppServer Name/IP [ENTER=default]: ");
    // An empty entry falls back to the configured server/host, and to "" if that is absent.
    if(sServer == null || sServer.length() == 0)
    sServer = config.getStringDef("server/host", "");

    int iPort = 0;
    // An empty entry falls back to server/msgport, default 3101. A non-numeric entry is asked
    // again.
    while(true)
    {
      String sPort = promptAndReadString("Port [ENTER=default]: ");
      if(sPort == null || sPort.length() == 0)
      {
        iPort = config.getIntDef("server/msgport", 3101);
        break;
      }
      try
      {
        iPort = Integer.parseInt(sPort);
        break;
      }
      catch(NumberFormatException e)
      {
        println("Invalid response");
        println();
      }
    }

    // Get operator credentials
    println();
    println("Enter your CMIS operator information:");
    int iCOG = promptAndReadInt("COG: ");
    String sLogin = promptAndReadString("Login: ");
    String sPassword = promptAndReadPassword("Password: ");

    try
    {
      //Bring up connection to the server
      try
      {
        println();
        println("AppServer is " + sServer + ":" + iPort);
        print("Starting transport layer... ");

        // Starts link to the server and initializes services
        csp = CMISServicesProxyFactory.createProxy();
        // Point the transport at the server and port entered above; drop rebuilds the started
        // transport on them
        csp.setServerName(sServer);
        csp.setMessagePort(iPort);
        csp.setDiagosticPort(iPort);
        csp.drop();
        println("Ok");
      }
      catch(TransportException e)
      {
        println(e.getMessage());
        // Terminates console
        println("Exiting Remote Console");
        // Exit abnormally
        System.exit(8);
      }

      // Perform login
      print("Authenticating operator... ");
      CorrelatedReplyMsg msg = csp.connectAndWait(iCOG,sLogin,sPassword,-1);
      // Only a TransportExceptionMsg counts as a failed login; any other reply proceeds.
      if(msg instanceof TransportExceptionMsg)
      {
        println(((TransportExceptionMsg)msg).getException().getMessage());
        System.exit(8);
      }
      println("Ok");

      println();
      println("See CMISRemoteConsole.log for detailed log-level output");
      println("Type ? for help");

      while(true)
      {
        // Lowercasing happens before tokenizing, so commands and every argument, including
        // dumptext text, arrive in lowercase.
        String line = promptAndReadString(">> ").toLowerCase().trim();

        //result list of arguments (with double quoted string param's status)
        ArrayList arguments = new ArrayList();
        BufferedReader strReader = new BufferedReader(new StringReader(line));

        // define a StreamTokenizer with special settings
        StreamTokenizer strTokenizer = new StreamTokenizer(strReader);

        // resetSyntax drops the default rules, so parseNumbers is off and no comment characters
        // apply. Later calls override earlier ones: everything is a word character except space,
        // which separates tokens, and double quote, which groups. For example, dt server1 "hello
        // world" gives three tokens.
        strTokenizer.resetSyntax();
        strTokenizer.wordChars(0,0xFFFF);
        strTokenizer.whitespaceChars(' ',' ');
        strTokenizer.quoteChar('\"');

        // parse the line (one token -> one "iType" (word or number) )
        int iType;
        while((iType = strTokenizer.nextToken()) != StreamTokenizer.TT_EOF)
        {
            String sVal = "";

            //set/add new token to the arguments array
            if(iType == StreamTokenizer.TT_NUMBER)
            sVal = Long.toString((long) strTokenizer.nval);
            else sVal = strTokenizer.sval;

            arguments.add(sVal);
        }

        //if empty token string -> prompt again
        if(arguments.size() == 0)
        {
          continue;
        }

        // extract command string
        String cmd = (String) arguments.get(0);

        String[] cmdArgs = null;
        if(arguments.size() > 1)
        {
          cmdArgs = new String[arguments.size() - 1];
          for(int i = 0; i < arguments.size() - 1; i++)
            cmdArgs[i] = (String) arguments.get(i + 1);
        }

        // Execute commands
        if("?".equals(line))
        {
          execHelp();
        }
        else
        if("quit".equals(cmd))
        {
          print("Closing connection... ");
          // The connection is dropped before the transport is stopped.
          csp.drop();
          println("Ok");

          print("Shutting down transport layer... ");
          csp.stop();
          println("Ok");

          println();
          println("Have a nice day!");

          // Exit (successfully)
          System.exit(0);
          break;
        }
        else // quit command
        if("help".equals(cmd))
        {
          execHelp();
        }
        else
        if("caq".equals(cmd))
        {
          // Clear all local queues
          Vector mvQueues = QueueRegistry.getDefinedQueues();
          for(int i = 0;i < mvQueues.size();i++)
            ((MessageQueue) mvQueues.elementAt(i)).clear();
          println("Ok");
        }
        else
        if("timeout".equals(cmd))
        {
          if(cmdArgs == null)
          println("timeout=" + (slRequestTimeout/1000) + " seconds");
          else
          if(cmdArgs.length == 1)
          {
            // Input is in seconds. The product is computed in int, so values above 2147483 wrap
            // before being stored in the long.
            slRequestTimeout = Integer.parseInt(cmdArgs[0]) * 1000;
            println("Ok");
          }
          else
            println("Invalid number of arguments");
        }
        else
        if("getnetstatus".equals(cmd) || "gns".equals(cmd))
        {
          println("Connection status:");
          println(csp.getRecentConnectionStatusText());
        }
        else
        if("drop".equals(cmd))
        {
          // get a pointer to the client transport driver
          SocketBasedClient mTransport = 
            SocketBasedClient.getInstance();
          // Switching the connection off and straight back on drops the live link, which the help
          // text describes as causing a reconnect.
          mTransport.setDisableConnectionForTesting(true);
          mTransport.setDisableConnectionForTesting(false);
        }
        else
        if("ping".equals(cmd))
        {
          long startTime = System.currentTimeMillis();

          // Server gets called
          RequestPingMsg msgRequest = new RequestPingMsg();
          // A history size of 500 makes the reply carry message histories, which are dumped below.
          msgRequest.setHistorySize(500);
          CorrelatedReplyMsg msgReply = csp.sendMessageAndWait(msgRequest,slRequestTimeout);
          long stopTime = System.currentTimeMillis();

          if(msgReply == null)
            println("Operation timed out");
          else
          {
          print("[Request: Message History]"); println();
          print(msgReply.getRegarding().dumpHistory("   ")); println();
          print("[Response: Message History]"); println();
          print(msgReply.dumpHistory("   ")); println();
          }
          println("Total ping time=" + (stopTime - startTime) + "ms");
        }
        else
        if("avgping".equals(cmd))
        {
          println("Performing series of pings...");
          long totalTime = 0;
          final long iterations = 64;
          long startAllTime = System.currentTimeMillis();
         final Vector replies= new Vector();
          for(int i = 0; i < iterations;i++)
          {
            RequestPingMsg msgRequest = new RequestPingMsg();
            // A history size of 0 keeps the timed replies small.
            msgRequest.setHistorySize(0);

            csp.sendMessage(msgRequest, new MessageListener()
            {
            public void onMessageReceived(TransportMsg msg) {
            // Only the number of entries matters. The loop below waits until it reaches
            // iterations.
            replies.add(msgRequest);
            }
            });
          }
            // Wait until every ping has been answered
            while(replies.size() < iterations) {
            // wait(5) gives up the lock and times out after 5 ms, so the loop re-checks the count
            // without needing a notify.
            synchronized (replies) {
            replies.wait(5);
            }
            } 
            long stopAllTime = System.currentTimeMillis();
            totalTime += (stopAllTime - startAllTime);
            // The 64 pings overlap, so this is total wall time divided by the count, not a mean
            // round trip. For example, 640 ms over 64 pings gives 10ms.
            println("Avg ping time=" + (totalTime/iterations) + "ms");
        }
        else
        if("dumptext".equals(cmd) || "dt".equals(cmd))
        {
          // Exactly two arguments are required, so text containing spaces must be quoted.
          if(cmdArgs == null)
          {
            println("Invalid number of arguments");
          }
          else
          if(cmdArgs.length != 2)
          {
            println("Invalid number of arguments");
          }
          else
          if(cmdArgs.length == 2)
          {
            // Use user-selected system
            String sComponent = cmdArgs[0];
            String sText = cmdArgs[1];

            RequestSystemOutDump msgRequest = new RequestSystemOutDump();

            // Add SERVER= to the dest id
            msgRequest.setDestinationID("SERVER=" + sComponent);

            msgRequest.setStringProperty("text",sText);

            // Server gets called
            CorrelatedReplyMsg msgReply = csp.sendMessageAndWait(msgRequest,
                                          slRequestTimeout);

            // Did the request time out?
            displayResponse(msgReply);
          }
        }
        else
          println("Unrecognized command");

        println();
      } // end forever loop

    }
    catch(Exception e)
    {
      // Any exception in the command loop ends the console, including a non-numeric timeout value.
      // The log is flushed and stdout/stderr are pointed back at the console, so the stack trace
      // below is seen by the operator.
      System.out.flush();
      System.setOut(spsConsoleOut);
      System.setErr(spsConsoleOut);

      println();
      println("Unexpected exception encountered:");
      e.printStackTrace();
    }
  }
  // main()


  /**
   * Repeatedly redraws the prompt to hide typed characters. Used for "secure" password input
   **/
  static class Eraser extends Thread
  {
    PrintStream out;
    boolean finish = false;
    String prompt;

    public Eraser(PrintStream out,String prompt)
    {
      this.out = out;
      this.prompt = prompt;

      // Set name for thread dump
      setName(Utilities.getUnqualifiedClass(getClass()));
    }

    public void run()
    {
      while (!finish)
      {
        // Backspaces move the cursor back over anything typed, then the prompt is reprinted on top
        // of it.
        out.print("\b   ");
        out.print("\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b");
        out.print(prompt);
        try
        {
          // This redraws about every millisecond. An interrupt during sleep ends the loop.
          sleep(1);
        }
        catch(InterruptedException e)
        {
          finish = true;
        }
      }
    }
  }
} // end ConsoleBasedClient Class
