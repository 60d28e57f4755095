/*
 * Forwards each key pressed, typed and released event from the host name field to the matching
 * method on the AddServerDialog it was built with, one call per event, without filtering.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Handles key actions for the HostName field.
 */
class AddServerDialog_hostNameTextField_keyAdapter extends KeyAdapter {
  AddServerDialog adaptee;

  AddServerDialog_hostNameTextField_keyAdapter(AddServerDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void keyPressed(KeyEvent e) {
    adaptee.hostNameTextField_keyPressed(e);
  }

  public void keyTyped(KeyEvent e) {
    adaptee.hostNameTextField_keyTyped(e);
  }

  public void keyReleased(KeyEvent e) {
    adaptee.hostNameTextField_keyReleased(e);
  }
}
