/*
 * Top-level window holding the tool panel, sized to the screen minus 50 pixels of height. Closing
 * it ends the JVM.
 */
package org.drarimex.client.util.configtool;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class ConfigToolFrame extends JFrame {

  public ConfigToolFrame() {
   super("DMIS Config Utility");

    ConfigToolPanel ctp = new ConfigToolPanel();
    getContentPane().add(ctp);
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    d.height -= 50;
    setSize(d);
    // The default close does nothing, so closing goes only through the listener below, which calls
    // System.exit.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter () {
      public void windowClosing(WindowEvent e) {
        System.exit(0);
      }
    });
  }

}
