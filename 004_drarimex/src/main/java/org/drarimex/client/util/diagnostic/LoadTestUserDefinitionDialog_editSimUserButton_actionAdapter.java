/*
 * Forwards each action event from the dialog's Edit button to editSimUserButton_actionPerformed on
 * the dialog given at construction, passing the event unchanged.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

class LoadTestUserDefinitionDialog_editSimUserButton_actionAdapter implements java.awt.event.ActionListener
{
  LoadTestUserDefinitionDialog adaptee;

  LoadTestUserDefinitionDialog_editSimUserButton_actionAdapter(LoadTestUserDefinitionDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.editSimUserButton_actionPerformed(e);
  }
}
