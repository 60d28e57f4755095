package org.drarimex.client.desktop;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.drarimex.common.Utilities;

/**
 * Detects, and interfaces with, other instances of Java applications
 * executing on the local machine.
 */
public class InstanceTracker {

    /**
     * Port both sides must agree on; the live instance binds it and other instances connect to it.
     */
    private int miListenerPort;
    private InstanceTrackerListener mitListener;
    private ServerSocket mssServerSocket = null;

    /**
     * One-char protocol: a client writes one request char, the listener answers ACK or NACK and
     * closes. Both sides use writeChar/readChar, so each char travels as two bytes.
     */
    private static final char scACK = 'a';
    private static final char scNACK = 'n';
    private static final char scTEST = 't';
    private static final char scACTIVATE = 'v';

    private Thread mtConnectionServer = null;

    /**
     * Creates a new instance of InstanceTracker
     */
    public InstanceTracker(int tiListenerPort) {
       miListenerPort = tiListenerPort;
    }

    /**
     * Cleans up the state of this instance when it has been de-constructed.
     */
    public void finalize() throws Throwable {
        super.finalize();
        // Releases the port if the tracker is collected without declareDeath; a repeated
        // declareDeath does nothing because the thread field is already null.
        declareDeath();
    }

    /**
     * Declares to the OS that this instance is a live instance.
     */
    public boolean declareLife(InstanceTrackerListener titListener) throws IOException {
       try {
          // Fails with an IOException when the port is already bound, for example by another
          // instance; that path returns false and leaves no listener running.
          mssServerSocket = new ServerSocket(miListenerPort);
          // Assigned before the thread starts, so every request it serves sees the listener.
          mitListener = titListener;
          mtConnectionServer = new Thread(new ConnectionListenerThread());
          mtConnectionServer.start();
       }
       catch(IOException e) {
          System.out.println("Unable to start InterServerCommManager listener:");
          System.out.println(e.toString());
          mssServerSocket = null;
          mtConnectionServer = null;
          return false;
       }
       return true;
    }

    /**
     * Declares to the OS that this instance is no longer a live instance.
     */
    public void declareDeath() {
       if (mtConnectionServer != null) {
          // Interrupt before closing: closing makes the blocked accept() throw, and the loop exits
          // only because the interrupt flag is already set.
          mtConnectionServer.interrupt();
          mtConnectionServer = null;
          // Closing the server socket releases the listener from accept()
          if (mssServerSocket != null)
             try {mssServerSocket.close();} catch(IOException ioe) {}
       } 
    }

    /**
     * Determines if another instance associated with this process is currently
     * active.
     *
     * @ret true: another instance was detected
     *      false: no other instance was detected, or a failure condition occurred
     */
    public boolean senseAnotherInstance() {
       Socket lsSocket = null;
       try {
          // Connects through getLocalHost() because the listener closes any peer whose address
          // differs from what getLocalHost() returns.
          lsSocket = new Socket(InetAddress.getLocalHost(), miListenerPort);
          DataInputStream ldisInput = 
             new DataInputStream(lsSocket.getInputStream());
          DataOutputStream ldosOutput = 
             new DataOutputStream(lsSocket.getOutputStream());
          ldosOutput.writeChar(scTEST);
          // False when nothing listens on the port, when the peer closes early, or when it answers
          // NACK. A listener started by this same tracker also answers, so this then returns true.
          return (ldisInput.readChar() == scACK);
       }
       catch (IOException e) {
          return false;
       }
       finally {
          if (lsSocket != null)
             try {lsSocket.close();} catch(IOException ioe) {}
       }
    }

    /**
     * Requests that another instance associated with this process be
     * activated.
     *
     * @ret true: the instance was activated (brought in focus)
     *      false: no other instance was found, or a failure condition occurred
     */
    public boolean activateOtherInstance() {
       Socket lsSocket = null;
       try {
          lsSocket = new Socket(InetAddress.getLocalHost(), miListenerPort);
          DataInputStream ldisInput = 
             new DataInputStream(lsSocket.getInputStream());
          DataOutputStream ldosOutput = 
             new DataOutputStream(lsSocket.getOutputStream());
          ldosOutput.writeChar(scACTIVATE);
          // Same exchange as senseAnotherInstance, except the other side runs its activation
          // listener before replying ACK.
          return (ldisInput.readChar() == scACK);
       }
       catch (IOException e) {
          return false;
       }
       finally {
          if (lsSocket != null)
             try {lsSocket.close();} catch(IOException ioe) {}
       }
    }

    /**
     * Self-test on port 3001: the second probe should find this process's own listener, and the
     * activation request calls its own handler. The 3000 ms pause lets the listener stop before
     * the last probe, which should print false.
     */
    public static void main(String args[]) {
       try {
          InstanceTracker litSocket = new InstanceTracker(3001);
          System.out.println("senseAnotherInstance() = " +
             litSocket.senseAnotherInstance());
          litSocket.declareLife(
             new InstanceTrackerListener() {
                public void onActivationRequested() {
                   System.out.println("onActivationRequested()");
                }});
          System.out.println("senseAnotherInstance() = " +
             litSocket.senseAnotherInstance());
          litSocket.activateOtherInstance();
          litSocket.declareDeath();
          try {Thread.sleep(3000);} catch(InterruptedException e) {}
          System.out.println("senseAnotherInstance() = " +
             litSocket.senseAnotherInstance());
       }
       catch (Exception e) {
          System.out.println(e.toString());
       }
    }

    /**
     * Serves one request per connection and one connection at a time, so a slow client or handler
     * delays every other caller.
     */
    class ConnectionListenerThread extends Thread {

       public void run() {
          setName(Utilities.getUnqualifiedClass(getClass()));
          // interrupted() is the static Thread method: it tests and clears the flag of the running
          // wrapper thread, which is the one declareDeath interrupts.
          while (!interrupted()) {
             Socket lsSocket = null;
             try {
                // Blocks until a client connects; closing the server socket ends the wait with an
                // IOException.
                lsSocket = mssServerSocket.accept();
                if (!lsSocket.getInetAddress().equals(InetAddress.getLocalHost())) {
                   // Reject remote connection request
                   lsSocket.close();
                   continue;
                }
                DataInputStream ldisInput = 
                   new DataInputStream(lsSocket.getInputStream());
                DataOutputStream ldosOutput = 
                   new DataOutputStream(lsSocket.getOutputStream());
                // If the client closes without sending, the read fails with an IOException that is
                // logged below, and the loop goes on to the next client.
                char ldcChar = ldisInput.readChar();
                if (ldcChar == InstanceTracker.scTEST) {
                   // Affirm the test requested
                   ldosOutput.writeChar(InstanceTracker.scACK);
                }
                else if (ldcChar == InstanceTracker.scACTIVATE) {
                   // Execute the listener and affirm the activation request
                   if (mitListener != null)
                      mitListener.onActivationRequested();
                   // The listener runs on this thread, not the Swing event thread, and the ACK
                   // follows only once it returns; the requester waits in readChar until then.
                   ldosOutput.writeChar(InstanceTracker.scACK);
                }
                else {
                   // We don't know what the client wants!
                   ldosOutput.writeChar(InstanceTracker.scNACK);
                }
                lsSocket.close();
             }
             catch(InterruptedIOException e) {
                /* Pass quietly */
             }
             catch(IOException e) {
                // Also reached once on normal shutdown, when declareDeath closes the socket under
                // accept().
                System.out.println("Unable to accept inbound request:");
                System.out.println(Utilities.getStackTrace(e));
             }
             catch(SecurityException e) {
                System.out.println("Unable to accept inbound client:");
                System.out.println(Utilities.getStackTrace(e));
             }
             finally {
                if (lsSocket != null)
                   try {lsSocket.close();} catch(IOException ioe) {}
             }
         }
      }
   }
}
