/*
 * Tells the dialog when input-method text changes in the display name field, so the dialog treats
 * the name as user-edited. Caret movement is ignored.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;

class AddServerDialog_displayNameTextField_inputMethodAdapter implements InputMethodListener {
  AddServerDialog adaptee;

  AddServerDialog_displayNameTextField_inputMethodAdapter(AddServerDialog adaptee) {
    this.adaptee = adaptee;
  }
  /**
   * A caret move carries no text change, so nothing needs flagging.
   */
  public void caretPositionChanged(InputMethodEvent e) {
	  // Does nothing
  }
  public void inputMethodTextChanged(InputMethodEvent e) {
    adaptee.displayNameTextField_inputMethodTextChanged(e);
  }
}
