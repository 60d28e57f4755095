/*
 * Relays each ActionEvent it receives, unchanged, to forwardButton_actionPerformed on the
 * IdleActivityFrame given to its constructor.
 */
package org.drarimex.client.desktop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IdleActivityFrame_forwardButton_actionAdapter implements ActionListener {
   IdleActivityFrame adaptee;
   IdleActivityFrame_forwardButton_actionAdapter(IdleActivityFrame adaptee) {
      this.adaptee = adaptee;
   }
   public void actionPerformed(ActionEvent e) {
      adaptee.forwardButton_actionPerformed(e);
   }
}
