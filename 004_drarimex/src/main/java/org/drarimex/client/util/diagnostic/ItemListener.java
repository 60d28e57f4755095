/*
 * Item listener tied to a DatabaseObjectExplorerPanel; itemStateChanged is empty, so events it
 * receives change nothing.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.ItemEvent;

class ItemListener implements java.awt.event.ItemListener {
  DatabaseObjectExplorerPanel adaptee;

  ItemListener(DatabaseObjectExplorerPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e) {
  }
}
