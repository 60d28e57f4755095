package org.drarimex.client.util.diagnostic;

import java.awt.event.InputMethodEvent;

/**
 * This adaptor class provides the appropriate logic to delegate
 * the InputMethodListener calls from the various components into
 * the MessageActivityPanel class - which owns the real instances.
 */
class MessageActivityPanel_filterCategoryList_inputMethodAdapter implements java.awt.event.InputMethodListener 
{
   MessageActivityPanel adaptee;

   MessageActivityPanel_filterCategoryList_inputMethodAdapter(MessageActivityPanel adaptee) 
   {
      this.adaptee = adaptee;
   }
   /**
    * Caret moves are ignored on purpose; only committed text changes reach the panel.
    */
   public void caretPositionChanged(InputMethodEvent e) 
   {
     return;
   }
   public void inputMethodTextChanged(InputMethodEvent e) 
   {
      adaptee.filterCategoryList_inputMethodTextChanged(e);
   }
}
