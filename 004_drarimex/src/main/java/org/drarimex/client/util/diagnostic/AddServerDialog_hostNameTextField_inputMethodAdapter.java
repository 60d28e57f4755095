/*
 * Passes input method text changes from the host name field to the AddServerDialog given at
 * construction; caret position changes reach an empty method and go no further.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;

/**
 * Handles input method text events for the HostName field.
 */
class AddServerDialog_hostNameTextField_inputMethodAdapter implements InputMethodListener {
   AddServerDialog adaptee;

  AddServerDialog_hostNameTextField_inputMethodAdapter(AddServerDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void caretPositionChanged(InputMethodEvent e) {
  }

  public void inputMethodTextChanged(InputMethodEvent e) {
    adaptee.hostNameTextField_inputMethodTextChanged(e);
  }
}
