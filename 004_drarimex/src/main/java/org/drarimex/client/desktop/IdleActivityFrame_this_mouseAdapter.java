/*
 * Forwards only mouse releases to this_mouseReleased on the stored IdleActivityFrame, and every
 * other mouse event is ignored.
 */
package org.drarimex.client.desktop;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class IdleActivityFrame_this_mouseAdapter extends MouseAdapter {
   IdleActivityFrame adaptee;
   IdleActivityFrame_this_mouseAdapter(IdleActivityFrame adaptee) {
      this.adaptee = adaptee;
   }
   public void mouseReleased(MouseEvent e) {
      adaptee.this_mouseReleased(e);
   }
}
