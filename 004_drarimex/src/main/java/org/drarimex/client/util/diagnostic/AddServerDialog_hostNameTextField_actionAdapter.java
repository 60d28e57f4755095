/*
 * Forwards each action event from the host name field unchanged to
 * hostNameTextField_actionPerformed on the AddServerDialog passed to the constructor.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

/**
 * Handles action events for the HostName field.
 */
class AddServerDialog_hostNameTextField_actionAdapter implements java.awt.event.ActionListener {
   AddServerDialog adaptee;

  AddServerDialog_hostNameTextField_actionAdapter(AddServerDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.hostNameTextField_actionPerformed(e);
  }
}
