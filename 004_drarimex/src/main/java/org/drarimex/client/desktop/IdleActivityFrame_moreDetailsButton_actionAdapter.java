/*
 * Relays each ActionEvent it receives, unchanged, to moreDetailsButton_actionPerformed on the
 * IdleActivityFrame supplied at construction.
 */
package org.drarimex.client.desktop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IdleActivityFrame_moreDetailsButton_actionAdapter implements ActionListener {
   IdleActivityFrame adaptee;
   IdleActivityFrame_moreDetailsButton_actionAdapter(IdleActivityFrame adaptee) {
      this.adaptee = adaptee;
   }
   public void actionPerformed(ActionEvent e) {
      adaptee.moreDetailsButton_actionPerformed(e);
   }
}
