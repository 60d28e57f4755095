package org.drarimex.client.common.quickpick.importtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards OK button clicks to ImportToolDialog.jButton1_actionPerformed and holds no state.
 */
class ImportToolDialog_jButton1_actionAdapter implements ActionListener {
  ImportToolDialog adaptee;

  ImportToolDialog_jButton1_actionAdapter(ImportToolDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButton1_actionPerformed(e);
  }
}
