/*
 * Forwards each key typed, released and pressed event from the host port field to the matching
 * method on the AddServerDialog it was built with, one call per event, without filtering.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Handles key actions for the HostPort field.
 */
class AddServerDialog_hostPortTextField_keyAdapter extends KeyAdapter {
  AddServerDialog adaptee;

  AddServerDialog_hostPortTextField_keyAdapter(AddServerDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void keyTyped(KeyEvent e) {
    adaptee.hostPortTextField_keyTyped(e);
  }

  public void keyReleased(KeyEvent e) {
    adaptee.hostPortTextField_keyReleased(e);
  }

  public void keyPressed(KeyEvent e) {
    adaptee.hostPortTextField_keyPressed(e);
  }
}
