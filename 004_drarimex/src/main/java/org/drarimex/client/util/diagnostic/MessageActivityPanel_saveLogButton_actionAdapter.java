package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

/**
 * This adaptor class provides the appropriate logic to delegate
 * the ActionListener calls from the various components into
 * the MessageActivityPanel class - which owns the real instances.
 */
class MessageActivityPanel_saveLogButton_actionAdapter implements java.awt.event.ActionListener 
{
   MessageActivityPanel adaptee;

   /**
    * Save presses are sent straight to the panel.
    */
   MessageActivityPanel_saveLogButton_actionAdapter(MessageActivityPanel adaptee) 
   {
      this.adaptee = adaptee;
   }
   public void actionPerformed(ActionEvent e) 
   {
      adaptee.saveLogButton_actionPerformed(e);
   }
}
