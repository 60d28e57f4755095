package org.drarimex.client.common.quickpick.importtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards Cancel button clicks to ImportToolDialog.jButton2_actionPerformed and holds no state.
 */
class ImportToolDialog_jButton2_actionAdapter implements ActionListener {
  ImportToolDialog adaptee;

  ImportToolDialog_jButton2_actionAdapter(ImportToolDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButton2_actionPerformed(e);
  }
}
