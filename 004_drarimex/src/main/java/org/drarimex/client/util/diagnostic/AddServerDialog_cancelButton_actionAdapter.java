/*
 * Routes Cancel button clicks to the dialog's cancel handler, which closes it with okPressed left
 * false.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

class AddServerDialog_cancelButton_actionAdapter implements java.awt.event.ActionListener {
  AddServerDialog adaptee;

  AddServerDialog_cancelButton_actionAdapter(AddServerDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.cancelButton_actionPerformed(e);
  }
}
