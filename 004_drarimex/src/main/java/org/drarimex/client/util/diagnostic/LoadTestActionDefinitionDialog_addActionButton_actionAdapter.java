/*
 * Forwards clicks on the dialog's Add button to addActionButton_actionPerformed, which appends the
 * chosen action syntax to the pattern text.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

class LoadTestActionDefinitionDialog_addActionButton_actionAdapter implements java.awt.event.ActionListener {
  LoadTestActionDefinitionDialog adaptee;

  LoadTestActionDefinitionDialog_addActionButton_actionAdapter(LoadTestActionDefinitionDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.addActionButton_actionPerformed(e);
  }
}
