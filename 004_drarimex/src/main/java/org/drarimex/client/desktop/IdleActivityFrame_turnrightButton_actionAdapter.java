/*
 * Relays each ActionEvent it receives, unchanged, to turnrightButton_actionPerformed on the
 * IdleActivityFrame supplied at construction.
 */
package org.drarimex.client.desktop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IdleActivityFrame_turnrightButton_actionAdapter implements ActionListener {
   IdleActivityFrame adaptee;
   IdleActivityFrame_turnrightButton_actionAdapter(IdleActivityFrame adaptee) {
      this.adaptee = adaptee;
   }
   public void actionPerformed(ActionEvent e) {
      adaptee.turnrightButton_actionPerformed(e);
   }
}
