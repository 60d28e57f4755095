/*
 * Relays each ActionEvent it receives, unchanged, to lessDetailsButton_actionPerformed on the
 * IdleActivityFrame supplied at construction.
 */
package org.drarimex.client.desktop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IdleActivityFrame_lessDetailsButton_actionAdapter implements ActionListener {
   IdleActivityFrame adaptee;
   IdleActivityFrame_lessDetailsButton_actionAdapter(IdleActivityFrame adaptee) {
      this.adaptee = adaptee;
   }
   public void actionPerformed(ActionEvent e) {
      adaptee.lessDetailsButton_actionPerformed(e);
   }
}
