/*
 * Passes key presses and releases to the matching forwardButton handlers on the stored
 * IdleActivityFrame, while typed-key events keep KeyAdapter's empty default.
 */
package org.drarimex.client.desktop;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class IdleActivityFrame_forwardButton_keyAdapter extends KeyAdapter {
   IdleActivityFrame adaptee;
   IdleActivityFrame_forwardButton_keyAdapter(IdleActivityFrame adaptee) {
      this.adaptee = adaptee;
   }
   public void keyPressed(KeyEvent e) {
      adaptee.forwardButton_keyPressed(e);
   }

   public void keyReleased(KeyEvent e) {
      adaptee.forwardButton_keyReleased(e);
   }
}
