package org.drarimex.client.common.quickpick.importtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards OK button clicks to ImportToolDialog.jButtonOK_actionPerformed and holds no state.
 */
class ImportToolDialog_jButtonOK_actionAdapter implements ActionListener {
  ImportToolDialog adaptee;

  ImportToolDialog_jButtonOK_actionAdapter(ImportToolDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonOK_actionPerformed(e);
  }
}
