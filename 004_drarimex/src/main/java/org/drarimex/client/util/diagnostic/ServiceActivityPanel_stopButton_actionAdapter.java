/*
 * Forwards Stop button clicks to ServiceActivityPanel.stopButton_actionPerformed, which switches
 * off metric collection and swaps which button is enabled.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

class ServiceActivityPanel_stopButton_actionAdapter
  implements java.awt.event.ActionListener
{
  ServiceActivityPanel adaptee;

  ServiceActivityPanel_stopButton_actionAdapter(ServiceActivityPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.stopButton_actionPerformed(e);
  }
}
