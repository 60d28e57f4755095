/*
 * Forwards focus-gained events on the panel to its this_focusGained method, whose body is empty.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class OperatorConnectionActivityPanel_this_focusAdapter extends FocusAdapter
{
  OperatorConnectionActivityPanel adaptee;

  OperatorConnectionActivityPanel_this_focusAdapter(OperatorConnectionActivityPanel adaptee)
  {
    this.adaptee = adaptee;
  }
  public void focusGained(FocusEvent e)
  {
    adaptee.this_focusGained(e);
  }
}
