package org.drarimex.interopserver.client.beans.beanEditor;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** 
 * This class creates and manages the final shutdown of a window.
 * <p>
 * This becomes a listener that disposes the window when it is closing
 * and, if requested, terminates the JVM.
 */
public class WindowCloser extends WindowAdapter {
  private boolean exitOnClose; 
  
  /**
   * WindowCloser constructor and calls to windowClosing and windowClosed
   * <p>
   * Don't exit the application by default.
   * @param w the window to destroy and clean up
   */
  public WindowCloser(Window w) {   
    this(w, false);
  } 
	/**
	 * WindowCloser constructor and calls to windowClosing and windowClosed
	 *
	 * @param w the window to destroy and clean up
	 * @param ex whether to exit the Java application when
	 * this window is destroyed.
	 */
  public WindowCloser(Window w, boolean ex) {
    exitOnClose = ex;   
    // The closer registers itself, so constructing one is enough.
    w.addWindowListener(this);
  }    
  
  /** 
   * Handler method for window closed.
   * <p>  
   * Calls System.exit(0) if <code><i>exitOnClose</i></code> is true.  
   * @param e the event details.
   */
  public void windowClosed(WindowEvent e) {
    // With exitOnClose false, this runs after dispose in windowClosing. It can also run when the
    // window is disposed elsewhere.
    if (exitOnClose)          
      System.exit(0);     
      System.out.println("closed");
  }	
  
  /** 
   * Handler method for window closing.  
   * <p>
   * Calls System.exit(0) if <code><i>exitOnClose</i></code> is true and 
   * disposes the window.    
   * @param e the event details.
   */ 
  public void windowClosing(WindowEvent e) {
    // When exiting, the JVM stops before dispose, so windowClosed is not reached from here.
    if (exitOnClose)
      System.exit(0); 
   System.out.println("closing");
   e.getWindow().dispose();    
  }
}
