package org.drarimex.client.util.diagnostic;

import java.awt.event.MouseEvent;

/**
 * This adaptor class provides the appropriate logic to delegate
 * the MouseListener calls from the various components into
 * the MessageActivityPanel class - which owns the real instances.
 */
class MessageActivityPanel_filterCategoryList_mouseAdapter extends java.awt.event.MouseAdapter 
{
   MessageActivityPanel adaptee;

   MessageActivityPanel_filterCategoryList_mouseAdapter(MessageActivityPanel adaptee) 
   {
      this.adaptee = adaptee;
   }
   /**
    * Clicks and presses go to separate panel handlers; the other mouse events are ignored.
    */
   public void mouseClicked(MouseEvent e) 
   {
      adaptee.filterCategoryList_mouseClicked(e);
   }
   public void mousePressed(MouseEvent e) 
   {
      adaptee.filterCategoryList_mousePressed(e);
   }
}
