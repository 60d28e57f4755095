package org.drarimex.client.desktop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The panel action listener for the checkbox to ignore startup.
 */
class DMISIgnorePanel_doNotDisplayCheckBox_actionAdapter implements ActionListener {
  private DMISIgnorePanel adaptee;
  /** Creates an adapter forwarding to the given panel. */
  DMISIgnorePanel_doNotDisplayCheckBox_actionAdapter(DMISIgnorePanel adaptee) {
    this.adaptee = adaptee;
  }
  /**
   * Called on every checkbox toggle; the panel saves the setting each time.
   */
  public void actionPerformed(ActionEvent e) {
    adaptee.doNotDisplayCheckBox_actionPerformed(e);
  }
}
