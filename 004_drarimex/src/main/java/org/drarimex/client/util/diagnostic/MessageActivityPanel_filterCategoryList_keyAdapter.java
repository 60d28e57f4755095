package org.drarimex.client.util.diagnostic;

import java.awt.event.KeyEvent;

/**
 * This adaptor class provides the appropriate logic to delegate
 * the KeyListener calls from the various components into
 * the MessageActivityPanel class - which owns the real instances.
 */
class MessageActivityPanel_filterCategoryList_keyAdapter extends java.awt.event.KeyAdapter 
{
   MessageActivityPanel adaptee;

   MessageActivityPanel_filterCategoryList_keyAdapter(MessageActivityPanel adaptee) 
   {
      this.adaptee = adaptee;
   }
   /**
    * Only key releases are forwarded, so the list state already reflects the key.
    */
   public void keyReleased(KeyEvent e) 
   {
      adaptee.filterCategoryList_keyReleased(e);
   }
}
