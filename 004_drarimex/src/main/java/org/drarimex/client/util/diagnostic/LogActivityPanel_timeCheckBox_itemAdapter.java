package org.drarimex.client.util.diagnostic;

import java.awt.event.ItemEvent;

/**
 * This class provides an event adaptor for the timeCheckBox 
 * component on the form panel.
 */
class LogActivityPanel_timeCheckBox_itemAdapter implements java.awt.event.ItemListener 
{
   LogActivityPanel adaptee;

   /**
    * Each check or uncheck of the time box is forwarded unchanged to the panel.
    */
   LogActivityPanel_timeCheckBox_itemAdapter(LogActivityPanel adaptee) 
   {
      this.adaptee = adaptee;
   }
   public void itemStateChanged(ItemEvent e) 
   {
      adaptee.timeCheckBox_itemStateChanged(e);
   }
}
