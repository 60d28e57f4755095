/*
 * Forwards a CollaborationListDialog's window-closing event to its empty this_windowClosing
 * method; hiding comes from the dialog's close operation.
 */
package org.drarimex.client.app.mapping.collaboration.chat.view;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CollaborationListDialog_this_windowAdapter extends WindowAdapter
{
  CollaborationListDialog adaptee;

  CollaborationListDialog_this_windowAdapter(CollaborationListDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void windowClosing(WindowEvent e)
  {
    adaptee.this_windowClosing(e);
  }
}
