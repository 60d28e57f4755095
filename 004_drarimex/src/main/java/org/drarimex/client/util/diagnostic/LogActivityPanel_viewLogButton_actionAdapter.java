package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

/**
 * This class provides an event adaptor for the "view log" 
 * button on the form panel.
 */
class LogActivityPanel_viewLogButton_actionAdapter implements java.awt.event.ActionListener {
   LogActivityPanel adaptee;

   /**
    * Bound to one panel; every press of the view-log button is forwarded to it.
    */
   LogActivityPanel_viewLogButton_actionAdapter(LogActivityPanel adaptee) {
      this.adaptee = adaptee;
   }
   public void actionPerformed(ActionEvent e) {
      adaptee.viewLogButton_actionPerformed(e);
   }
}
