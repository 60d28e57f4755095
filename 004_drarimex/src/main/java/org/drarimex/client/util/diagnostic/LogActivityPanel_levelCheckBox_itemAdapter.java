/*
 * Passes every item event it receives, unchanged, to levelCheckBox_itemStateChanged on the
 * LogActivityPanel given at construction.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.ItemEvent;

class LogActivityPanel_levelCheckBox_itemAdapter implements java.awt.event.ItemListener {
  LogActivityPanel adaptee;

  LogActivityPanel_levelCheckBox_itemAdapter(LogActivityPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void itemStateChanged(ItemEvent e) {
    adaptee.levelCheckBox_itemStateChanged(e);
  }
}
