/*
 * A button labelled with its day number that, when clicked, passes itself and its day to each
 * registered DaySelectionListener in the order they were added. The listener Vector is created on
 * the first add, so a click before any add does nothing.
 */
package org.drarimex.client.component.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;

class DayButton extends JButton implements ActionListener{
  private int day;
  private Vector listeners;

  public DayButton (int day)
  {
    //set text to be the day
    super( new Integer(day).toString() );
    this.day=day;
    //listen to yourself
    this.addActionListener( this);
  }

  public void actionPerformed (ActionEvent ae)
  {
    if( listeners != null )
    {
      for (int i=0; i<listeners.size(); i++)
      {
        ((DaySelectionListener)listeners.elementAt(i)).daySelected( this, day );
      }
    }
  }
  public void addDaySelectionListener( DaySelectionListener dsl )
  {
    if( listeners==null )
    {
      // Starts with room for one listener and grows one slot at a time.
      listeners = new Vector(1,1);
    }
    listeners.addElement( dsl);
  }
  public void removeDaySelectionListener( DaySelectionListener dsl )
  {
    if( listeners!=null )
    {
      listeners.removeElement(dsl);
    }
  }
  public void removeAllListeners()
  {
    // Replaces the Vector instead of clearing it, leaving an empty, non-null list.
    listeners = new Vector(1,1);
  }
}
