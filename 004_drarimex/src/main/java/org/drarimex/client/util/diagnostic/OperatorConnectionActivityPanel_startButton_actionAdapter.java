/*
 * Forwards each Collect button click to the panel's startButton_actionPerformed, which turns
 * polling on and swaps the enabled buttons.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

class OperatorConnectionActivityPanel_startButton_actionAdapter implements java.awt.event.ActionListener
{
  OperatorConnectionActivityPanel adaptee;

  OperatorConnectionActivityPanel_startButton_actionAdapter(OperatorConnectionActivityPanel adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.startButton_actionPerformed(e);
  }
}
