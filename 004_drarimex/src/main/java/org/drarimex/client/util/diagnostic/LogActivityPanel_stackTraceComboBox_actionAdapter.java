/*
 * Passes action events to stackTraceComboBox_actionPerformed; a separate item adapter routes
 * selection changes to stackTraceComboBox_itemStateChanged on the same panel.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

class LogActivityPanel_stackTraceComboBox_actionAdapter implements java.awt.event.ActionListener {
  LogActivityPanel adaptee;

  LogActivityPanel_stackTraceComboBox_actionAdapter(LogActivityPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.stackTraceComboBox_actionPerformed(e);
  }
}
