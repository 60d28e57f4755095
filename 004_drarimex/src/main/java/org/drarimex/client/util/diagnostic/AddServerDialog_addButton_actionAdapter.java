/*
 * Routes Add button clicks to the dialog's add handler, which validates the port before closing.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

class AddServerDialog_addButton_actionAdapter implements java.awt.event.ActionListener {
  AddServerDialog adaptee;

  AddServerDialog_addButton_actionAdapter(AddServerDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.addButton_actionPerformed(e);
  }
}
