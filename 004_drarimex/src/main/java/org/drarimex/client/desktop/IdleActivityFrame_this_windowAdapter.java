/*
 * Forwards only window activation to this_windowActivated on the stored IdleActivityFrame, and
 * other window events are ignored.
 */
package org.drarimex.client.desktop;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class IdleActivityFrame_this_windowAdapter extends WindowAdapter {
   IdleActivityFrame adaptee;
   IdleActivityFrame_this_windowAdapter(IdleActivityFrame adaptee) {
      this.adaptee = adaptee;
   }
   public void windowActivated(WindowEvent e) {
      adaptee.this_windowActivated(e);
   }
}
