/*
 * Passes every action event it receives, unchanged, to fontBiggerButton_actionPerformed on the
 * LogActivityPanel given at construction.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

class LogActivityPanel_fontBiggerButton_actionAdapter implements java.awt.event.ActionListener {
  LogActivityPanel adaptee;

  LogActivityPanel_fontBiggerButton_actionAdapter(LogActivityPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.fontBiggerButton_actionPerformed(e);
  }
}
