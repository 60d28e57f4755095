/*
 * Passes every item event it receives, unchanged, to dateCheckBox_itemStateChanged on the
 * LogActivityPanel given at construction.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.ItemEvent;

class LogActivityPanel_dateCheckBox_itemAdapter implements java.awt.event.ItemListener {
  LogActivityPanel adaptee;

  LogActivityPanel_dateCheckBox_itemAdapter(LogActivityPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void itemStateChanged(ItemEvent e) {
    adaptee.dateCheckBox_itemStateChanged(e);
  }
}
