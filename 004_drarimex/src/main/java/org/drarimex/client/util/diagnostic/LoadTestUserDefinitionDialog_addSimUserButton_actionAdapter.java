/*
 * Forwards each action event from the dialog's Add button to addSimUserButton_actionPerformed on
 * the dialog given at construction, passing the event unchanged.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

class LoadTestUserDefinitionDialog_addSimUserButton_actionAdapter implements java.awt.event.ActionListener
{
  LoadTestUserDefinitionDialog adaptee;

  LoadTestUserDefinitionDialog_addSimUserButton_actionAdapter(LoadTestUserDefinitionDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.addSimUserButton_actionPerformed(e);
  }
}
