/*
 * Forwards key presses and releases to the zoomInButton handlers of the stored IdleActivityFrame,
 * and typed keys are ignored.
 */
package org.drarimex.client.desktop;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class IdleActivityFrame_zoomInButton_keyAdapter extends KeyAdapter {
   IdleActivityFrame adaptee;
   IdleActivityFrame_zoomInButton_keyAdapter(IdleActivityFrame adaptee) {
      this.adaptee = adaptee;
   }
   public void keyPressed(KeyEvent e) {
      adaptee.zoomInButton_keyPressed(e);
   }

   public void keyReleased(KeyEvent e) {
      adaptee.zoomInButton_keyReleased(e);
   }
}
