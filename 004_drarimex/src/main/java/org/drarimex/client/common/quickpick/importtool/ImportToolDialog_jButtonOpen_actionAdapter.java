/*
 * Forwards Open button clicks to the dialog's jButtonOpen_actionPerformed, which picks the file
 * and builds the preview.
 */
package org.drarimex.client.common.quickpick.importtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportToolDialog_jButtonOpen_actionAdapter implements ActionListener {

  ImportToolDialog adaptee;

  ImportToolDialog_jButtonOpen_actionAdapter(ImportToolDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonOpen_actionPerformed(e);
  }
}
