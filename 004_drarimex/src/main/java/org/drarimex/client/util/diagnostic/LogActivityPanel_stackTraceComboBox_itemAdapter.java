/*
 * Passes item events to stackTraceComboBox_itemStateChanged; a separate action adapter sends
 * action events to stackTraceComboBox_actionPerformed on the same panel.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.ItemEvent;

class LogActivityPanel_stackTraceComboBox_itemAdapter implements java.awt.event.ItemListener {
  LogActivityPanel adaptee;

  LogActivityPanel_stackTraceComboBox_itemAdapter(LogActivityPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void itemStateChanged(ItemEvent e) {
    adaptee.stackTraceComboBox_itemStateChanged(e);
  }
}
