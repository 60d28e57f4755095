/*
 * Forwards each key typed, pressed and released event from the display name field to the matching
 * method on the AddServerDialog it was built with, one call per event, with no filtering.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Handles key actions for the DisplayName field.
 */
class AddServerDialog_displayNameTextField_keyAdapter extends KeyAdapter {
  AddServerDialog adaptee;

  AddServerDialog_displayNameTextField_keyAdapter(AddServerDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void keyTyped(KeyEvent e) {
    adaptee.displayNameTextField_keyTyped(e);
  }

  public void keyReleased(KeyEvent e) {
    adaptee.displayNameTextField_keyReleased(e);
  }

  public void keyPressed(KeyEvent e) {
    adaptee.displayNameTextField_keyPressed(e);
  }
}
