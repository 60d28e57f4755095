/*
 * Forwards mouse clicks on the dialog's Launch Messenger button to jLaunchIMButton_mouseClicked on
 * the dialog given at construction.
 */
package org.drarimex.client.app.mapping.collaboration.chat.view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CollaborationListDialog_jLaunchIMButton_mouseAdapter extends MouseAdapter {
  CollaborationListDialog adaptee;

  CollaborationListDialog_jLaunchIMButton_mouseAdapter(CollaborationListDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseClicked(MouseEvent e) {
    adaptee.jLaunchIMButton_mouseClicked(e);
  }
}
