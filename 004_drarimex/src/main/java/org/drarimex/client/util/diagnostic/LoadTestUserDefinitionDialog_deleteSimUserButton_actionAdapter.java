/*
 * Forwards each action event from the dialog's Delete button to
 * deleteSimUserButton_actionPerformed on the dialog given at construction, passing the event
 * unchanged.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

class LoadTestUserDefinitionDialog_deleteSimUserButton_actionAdapter implements java.awt.event.ActionListener
{
  LoadTestUserDefinitionDialog adaptee;

  LoadTestUserDefinitionDialog_deleteSimUserButton_actionAdapter(LoadTestUserDefinitionDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.deleteSimUserButton_actionPerformed(e);
  }
}
