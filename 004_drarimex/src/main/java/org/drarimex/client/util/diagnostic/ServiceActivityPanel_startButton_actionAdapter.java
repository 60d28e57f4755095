/*
 * Forwards Collect button clicks to ServiceActivityPanel.startButton_actionPerformed, which
 * switches on metric collection and swaps which button is enabled.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

class ServiceActivityPanel_startButton_actionAdapter
  implements java.awt.event.ActionListener
{
  ServiceActivityPanel adaptee;

  ServiceActivityPanel_startButton_actionAdapter(ServiceActivityPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.startButton_actionPerformed(e);
  }
}
