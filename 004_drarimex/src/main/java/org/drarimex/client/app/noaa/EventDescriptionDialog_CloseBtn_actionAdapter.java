/*
 * Forwards Close button action events to the owning EventDescriptionDialog's
 * CloseBtn_actionPerformed, so the dialog itself need not implement ActionListener.
 */
package org.drarimex.client.app.noaa;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventDescriptionDialog_CloseBtn_actionAdapter implements ActionListener
{
  private EventDescriptionDialog adaptee;
  EventDescriptionDialog_CloseBtn_actionAdapter(EventDescriptionDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.CloseBtn_actionPerformed(e);
  }
}
