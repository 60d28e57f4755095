/*
 * Relays each ActionEvent it receives, unchanged, to zoomInButton_actionPerformed on the
 * IdleActivityFrame supplied at construction.
 */
package org.drarimex.client.desktop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IdleActivityFrame_zoomInButton_actionAdapter implements ActionListener {
   IdleActivityFrame adaptee;
   IdleActivityFrame_zoomInButton_actionAdapter(IdleActivityFrame adaptee) {
      this.adaptee = adaptee;
   }
   public void actionPerformed(ActionEvent e) {
      adaptee.zoomInButton_actionPerformed(e);
   }
}
