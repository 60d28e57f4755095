package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

/**
 * This adaptor class provides the appropriate logic to delegate
 * the ActionListener calls from the various components into
 * the MessageActivityPanel class - which owns the real instances.
 */
class MessageActivityPanel_clearLogButton_actionAdapter implements java.awt.event.ActionListener 
{
   MessageActivityPanel adaptee;

   /**
    * All clicks on the clear button are routed to the panel.
    */
   MessageActivityPanel_clearLogButton_actionAdapter(MessageActivityPanel adaptee) 
   {
      this.adaptee = adaptee;
   }
   public void actionPerformed(ActionEvent e) 
   {
      adaptee.clearLogButton_actionPerformed(e);
   }
}
