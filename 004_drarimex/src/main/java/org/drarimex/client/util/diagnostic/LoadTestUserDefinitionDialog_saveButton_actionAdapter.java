/*
 * Forwards each action event from the dialog's Save button to saveButton_actionPerformed on the
 * dialog given at construction, passing the event unchanged.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

class LoadTestUserDefinitionDialog_saveButton_actionAdapter implements java.awt.event.ActionListener
{
  LoadTestUserDefinitionDialog adaptee;

  LoadTestUserDefinitionDialog_saveButton_actionAdapter(LoadTestUserDefinitionDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.saveButton_actionPerformed(e);
  }
}
