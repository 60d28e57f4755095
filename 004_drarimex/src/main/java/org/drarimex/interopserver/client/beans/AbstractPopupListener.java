/*
 * Shows a popup menu, built by a subclass, over a component whenever a mouse event is the
 * platform's popup trigger; a null menu from createPopupMenu shows nothing.
 */
package org.drarimex.interopserver.client.beans;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

public abstract class AbstractPopupListener extends MouseAdapter
{
   private Component	component_;
   
   public AbstractPopupListener(Component component)
   {
      component_ = component;
   }
   
   public abstract JPopupMenu createPopupMenu(MouseEvent e);
   
   public void mouseClicked(MouseEvent e)
   {
      doPopupMenu(e);
   }
   
   public void mousePressed(MouseEvent e)
   {
      doPopupMenu(e);
   }
   
   public void mouseReleased(MouseEvent e)
   {
      doPopupMenu(e);
   }
   
   private void doPopupMenu(MouseEvent e)
   {
      if (e == null)
         return;
      // Press, release and click all come here because platforms differ on which of them is the
      // popup trigger.
      if (e.isPopupTrigger())
      {
         JPopupMenu menu = createPopupMenu(e);
         if (menu != null)
            menu.show(component_, e.getX(), e.getY());
      }
   }
   
}
