/*
 * Passes every action event it receives, unchanged, to saveAsButton_actionPerformed on the
 * LogActivityPanel given at construction.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

class LogActivityPanel_saveAsButton_actionAdapter implements java.awt.event.ActionListener {
  LogActivityPanel adaptee;

  LogActivityPanel_saveAsButton_actionAdapter(LogActivityPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.saveAsButton_actionPerformed(e);
  }
}
