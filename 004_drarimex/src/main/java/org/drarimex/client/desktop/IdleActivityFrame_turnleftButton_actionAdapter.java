/*
 * Relays each ActionEvent it receives, unchanged, to turnleftButton_actionPerformed on the
 * IdleActivityFrame supplied at construction.
 */
package org.drarimex.client.desktop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IdleActivityFrame_turnleftButton_actionAdapter implements ActionListener {
   IdleActivityFrame adaptee;
   IdleActivityFrame_turnleftButton_actionAdapter(IdleActivityFrame adaptee) {
      this.adaptee = adaptee;
   }
   public void actionPerformed(ActionEvent e) {
      adaptee.turnleftButton_actionPerformed(e);
   }
}
