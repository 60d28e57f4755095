/*
 * Forwards key presses and key releases to the moreDetailsButton handlers of the stored
 * IdleActivityFrame, and leaves typed-key events to KeyAdapter's empty default.
 */
package org.drarimex.client.desktop;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class IdleActivityFrame_moreDetailsButton_keyAdapter extends KeyAdapter {
   IdleActivityFrame adaptee;
   IdleActivityFrame_moreDetailsButton_keyAdapter(IdleActivityFrame adaptee) {
      this.adaptee = adaptee;
   }
   public void keyPressed(KeyEvent e) {
      adaptee.moreDetailsButton_keyPressed(e);
   }

   public void keyReleased(KeyEvent e) {
      adaptee.moreDetailsButton_keyReleased(e);
   }
}
