package org.drarimex.client.util.diagnostic;

import javax.swing.event.ListSelectionEvent;

/**
 * This adaptor class provides the appropriate logic to delegate
 * the ListSelectionListener calls from the various components into
 * the MessageActivityPanel class - which owns the real instances.
 */
class MessageActivityPanel_filterCategoryList_listSelectionAdapter implements javax.swing.event.ListSelectionListener 
{
   MessageActivityPanel adaptee;

   MessageActivityPanel_filterCategoryList_listSelectionAdapter(MessageActivityPanel adaptee) 
   {
      this.adaptee = adaptee;
   }
   /**
    * Every selection change is passed on, including those where the value is still adjusting.
    */
   public void valueChanged(ListSelectionEvent e) 
   {
      adaptee.filterCategoryList_valueChanged(e);
   }
}
