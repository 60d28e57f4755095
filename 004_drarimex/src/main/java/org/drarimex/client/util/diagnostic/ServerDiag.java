/*
 * Command-line entry point for the server diagnostic tool. With exactly three arguments, it sends
 * the third as a command to the host and port given in the first two, prints the reply and exits.
 * With any other argument count, it shows the DiagnosticFrame window instead.
 */
package org.drarimex.client.util.diagnostic;

import com.incors.plaf.kunststoff.KunststoffLookAndFeel;

import javax.swing.UIManager;

import org.drarimex.transport.common.ServerStatus;

public class ServerDiag
{

  public ServerDiag()
  {
  }


  //------------------------------------------------------------------------------
  public static void main(String args[])
  {

    try
    {
      try
      {
        // Class.forName throws a checked exception when the class is absent, and the catch then
        // falls back to the system look and feel.
        Class.forName ("com.incors.plaf.kunststoff.KunststoffLookAndFeel");
        UIManager.setLookAndFeel( new KunststoffLookAndFeel() );
      }
      catch (Exception ignore)
      {
        UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
      }

      // Built in both modes, though shown only when the argument count is not three.
      DiagnosticFrame frame = new DiagnosticFrame();

      if (args.length == 3)
      {
        String server = args[0];
        // A non-numeric port throws, and the outer catch prints the stack trace.
        int port      = Integer.parseInt(args[1]);

        String cmdLine = "";
        // With three arguments this loop adds only the third, so the command is that argument,
        // trimmed.
        for (int arg=2; arg < args.length; arg++)
        {
          cmdLine += args[arg] + " ";
        }
        cmdLine = cmdLine.trim();
        
        String result = ServerStatus.execServerDiag(server, port, cmdLine);
        System.out.println(result);
        
        // exit once command as completed
        System.exit(0);
        
      }
      else
      {

        frame.show();
        frame.toFront();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

}
