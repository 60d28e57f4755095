/*
 * Hands key presses and releases to the frame-level this_keyPressed and this_keyReleased methods
 * of the IdleActivityFrame given to its constructor.
 */
package org.drarimex.client.desktop;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class IdleActivityFrame_this_keyAdapter extends KeyAdapter {

   IdleActivityFrame adaptee;

   IdleActivityFrame_this_keyAdapter(IdleActivityFrame adaptee) {
      this.adaptee = adaptee;
   }

   public void keyPressed(KeyEvent e) {
      adaptee.this_keyPressed(e);
   }

   public void keyReleased(KeyEvent e) {
      adaptee.this_keyReleased(e);
   }
}
