/*
 * Passes mouse presses and releases to the turnleftButton handlers of the IdleActivityFrame it
 * holds, and clicks, entries, exits and motion fall to MouseAdapter's empty defaults.
 */
package org.drarimex.client.desktop;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class IdleActivityFrame_turnleftButton_mouseAdapter extends MouseAdapter {
   IdleActivityFrame adaptee;
   IdleActivityFrame_turnleftButton_mouseAdapter(IdleActivityFrame adaptee) {
      this.adaptee = adaptee;
   }
   public void mousePressed(MouseEvent e) {
      adaptee.turnleftButton_mousePressed(e);
   }

   public void mouseReleased(MouseEvent e) {
      adaptee.turnleftButton_mouseReleased(e);
   }
}
