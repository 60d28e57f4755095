/*
 * Forwards each Stop button click to the panel's stopButton_actionPerformed, which turns polling
 * off and swaps the enabled buttons.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

class OperatorConnectionActivityPanel_stopButton_actionAdapter implements java.awt.event.ActionListener
{
  OperatorConnectionActivityPanel adaptee;

  OperatorConnectionActivityPanel_stopButton_actionAdapter(OperatorConnectionActivityPanel adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.stopButton_actionPerformed(e);
  }
}
