/*
 * Shows one day of a CMISDatePicker as an AWT label. When its selectable flag is set, a single
 * click highlights the cell and hands the cell and its date to the owner, and a later single click
 * on the highlighted cell clears the highlight. A double click selects the cell and then calls the
 * owner's doOK.
 */
package org.drarimex.client.component.common;

import java.awt.Color;
import java.awt.Font;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JDateCell extends Label implements Serializable {

  String cbField = "";
  String cbForm = "";
  int id = 0;
  Date cellDate;
  /**
   * Holds 1 when the cell reacts to clicks and 0 otherwise; setSelected maps any positive value to
   * 1.
   */
  int selected = 0;
  CMISDatePicker owner;
  Color mySelectedColor = new Color(190,240,190);
  Color myUnselectedColor = new Color(255,255,255);


  public JDateCell(CMISDatePicker parent, boolean selectable, int w, int h)
  {
    owner = parent;
    this.setSize(w,h);
    this.setBackground(SystemColor.info);
    // The font grows with cell width: w = 20 gives an 11-point font, and the bounds leave a width
    // of 17.
    this.setFont(new Font("Arial", Font.PLAIN, w/2 + 1));
    this.setBounds(0,0,w-3,h);
    this.setAlignment(Label.RIGHT);
    this.setForeground(Color.blue);
    this.addMouseListener
    (
        new MouseAdapter() {
          public void mouseClicked(MouseEvent event) {
            if (event.getClickCount() == 1 )
              doMouseClicked( event );
            if (event.getClickCount() == 2 )
              doMouseDoubleClicked( event );
          }
        }
    );
    return;
  }

  void doMouseClicked(MouseEvent evt)
  {
    // The listener is attached to this cell, so the event's component is this same cell.
    if(evt.getComponent().getClass().getName().endsWith("JDateCell"))
    {
      JDateCell datecell = (JDateCell)evt.getComponent();
      if(datecell.isSelected())
      {
        // Colors are compared by reference; after selectCell the background is this cell's own
        // mySelectedColor instance, so the next click finds it and clears the highlight.
        if (datecell.getBackground() == mySelectedColor)
          unselectCell(datecell);
        else
        {
          datecell.selectCell( datecell );
          SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
          String [] param = new String[] 
          {
              sdf.format((datecell.getDate())),
              this.cbField, this.cbForm, String.valueOf(datecell.getDate().getTime())
          };
          owner.selectedCell = datecell;
        }
      }
    }
  }

  void doMouseDoubleClicked(MouseEvent evt)
  {
    if(evt.getComponent().getClass().getName().endsWith("JDateCell"))
    {
      JDateCell datecell = (JDateCell)evt.getComponent();
      // Cells whose flag is 0 ignore double clicks.
      if(!datecell.isSelected())
        return;
        datecell.selectCell(datecell);
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        
        String [] param = new String[] {
          sdf.format(datecell.getDate()), this.cbField, this.cbForm, 
          String.valueOf(datecell.getDate().getTime())  
        };
        owner.selectedCell = datecell;
        owner.doOK();  
    }
  }

  public void selectCell( JDateCell cell )
  {      
    // Every cell in the owner is cleared first so that only one shows the selected color, and then
    // this cell's date is passed to the owner.
    owner.unselectAll();        
    cell.setBackground(mySelectedColor);
    cell.setBackground(mySelectedColor);
    this.owner.setSelectedDate(this.getDate());
  }

  protected void unselectCell( JDateCell cell )
  {
    cell.setBackground(myUnselectedColor);
  }

  public void setLabel(String label)
  {
    this.setText(label);
  }

  /**
   * Creates a new JDateCell object.
   */
  public JDateCell(int _id)
  {
    // No owner, size or mouse listener is set here, so a cell made this way does not respond to
    // clicks.
    setId(_id);
  }

  /**
   * Creates a new JDateCell object.
   */
  public JDateCell(int _id, Date _date)
  {
    setId(_id);
    setDate(_date);
  }

  public void setId(int _id)
  {
    id = _id;
  }

  public void setDate(Date _date)
  {
    cellDate = _date;
  }

  public Date getDate()
  {
    return (cellDate);
  }

  public int getId()
  {
    return (id);
  }

  public void setSelected(int _sel)
  {
    if(_sel > 0)
      selected = 1;
    else
      selected = 0;
  }

  public boolean isSelected()
  {
    if(selected == 1)
      return (true);
    else
      return (false);
  }

}
