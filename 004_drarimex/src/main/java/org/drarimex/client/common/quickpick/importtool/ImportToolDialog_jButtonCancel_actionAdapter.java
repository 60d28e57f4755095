/*
 * Adapter that passes each action event from the Cancel button, unchanged, to the dialog given at
 * construction.
 */
package org.drarimex.client.common.quickpick.importtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards Cancel button clicks to ImportToolDialog.jButtonCancel_actionPerformed and holds no state.
 */
class ImportToolDialog_jButtonCancel_actionAdapter implements ActionListener {
  /**
   * Set once by the constructor; a null dialog here makes every click throw NullPointerException.
   */
  ImportToolDialog adaptee;

  ImportToolDialog_jButtonCancel_actionAdapter(ImportToolDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonCancel_actionPerformed(e);
  }
}
