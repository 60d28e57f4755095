/*
 * Forwards each action event from the dialog's Cancel button to cancelButton_actionPerformed on
 * the dialog given at construction, passing the event unchanged.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

class LoadTestUserDefinitionDialog_cancelButton_actionAdapter implements java.awt.event.ActionListener
{
  LoadTestUserDefinitionDialog adaptee;

  LoadTestUserDefinitionDialog_cancelButton_actionAdapter(LoadTestUserDefinitionDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.cancelButton_actionPerformed(e);
  }
}
