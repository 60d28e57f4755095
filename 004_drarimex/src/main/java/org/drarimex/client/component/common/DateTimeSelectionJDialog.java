/*
 * Shows a small dialog with two editable date combo boxes and two time fields, one pair for local
 * time and one for GMT. The pairs are filled from a JDateTimeChooser that the calendar button
 * opens. After the chooser returns, datePicked splits each date/time string into date, time and
 * weekday. It puts the date in the matching combo box and the time plus weekday in the text field.
 * ComboBoxAdaptor keeps the two boxes on the same index, and the shared dateInsert flag lets it
 * skip the one event that datePicked's own selection raises. Return only hides the dialog, and
 * closing the window disposes the dialog and then its owner frame.
 */
package org.drarimex.client.component.common;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class DateTimeSelectionJDialog extends JDialog {
  private JDateTimeChooser dateTimeChooser = null;
  private boolean dateInsert = false;
  private JButton returnJButton = null;
  private JButton calendar = null;
  private JComboBox comboBox[] = null;
  private JTextField textField[] = null;
  private JLabel nothing = new JLabel ();

  public DateTimeSelectionJDialog() {
    // Each constructor gives the dialog its own new JFrame as owner; windowClosed disposes that
    // frame.
    super(new JFrame(), "Date Selection Dialog"); 
    dateTimeChooser = new JDateTimeChooser();
    init();
  }
  
  public DateTimeSelectionJDialog (JDateTimeChooser dateTimeChooser) {
    super(new JFrame(), "Date Selection Dialog"); 
    this.dateTimeChooser = dateTimeChooser;
    init();
  }  

  /**
   * al is registered after init because returnJButton exists only once init has built it.
   */
  public DateTimeSelectionJDialog (JDateTimeChooser dateTimeChooser, ActionListener al) {
    super(new JFrame(), "Date Selection Dialog"); 
    this.dateTimeChooser = dateTimeChooser;
    init();
    addActionListener (al);
  }  

  private void init () {
    textField = new JTextField [2];
    for ( int i=0; i<2; i++) {
      textField [i] = new JTextField (22);
      nothing.setText (" ");
      nothing.setLabelFor (textField [i]);
      textField [i].getAccessibleContext().setAccessibleName ("input field");
      textField [i].getAccessibleContext().setAccessibleDescription ("input field");  
    }

    comboBox = new JComboBox [2];
    for ( int i=0; i<2; i++) {
      comboBox [i] = new JComboBox ();
      // Editable, so a user can type a date as well as pick a listed one; every selection event
      // goes to ComboBoxAdaptor.
      comboBox [i].setEditable (true);
      comboBox [i].addActionListener (new ComboBoxAdaptor());
      nothing.setText (" ");
      nothing.setLabelFor (comboBox [i]);
      comboBox [i].getAccessibleContext().setAccessibleName ("combo box");
      comboBox [i].getAccessibleContext().setAccessibleDescription ("combo box");  
    }
    
    // calendar button
    calendar = new JButton (" ");
    calendar.setIcon (new CMISImageIcon ("images/snr/calender.gif"));
    calendar.setBorderPainted (false);
    calendar.setContentAreaFilled (false);
    calendar.setMargin(new Insets(0, 0, 0, 0));
    calendar.setHorizontalAlignment (SwingConstants.LEFT);
    calendar.addActionListener
      (new ActionListener () {
          public void actionPerformed (ActionEvent arg0) {
	   
            // datePicked runs right after showDialog returns and reads whatever date and time the
            // chooser then holds.
            dateTimeChooser.showDialog (
				calendar, 
				"Date/Time Chooser");
	    
            datePicked ();
          }
        });
    JPanel dateTimePickerLocal = makePanel ("Date/Time Needed",
                                            100, 100, 0, 0);
    // The rectangles are GraphPaperLayout constraints on the 100 by 100 setting from makePanel.
    // The text fields start at x 41, one past the combo boxes' right edge of 5 + 35 = 40.
    dateTimePickerLocal.add (new JLabel("(Local)       Date / Time"), 
                             rec (5, 0, 50, 20));
    dateTimePickerLocal.add (comboBox [0], rec (5, 20, 35, 25));
    dateTimePickerLocal.add (textField [0], rec (41, 20, 35, 25));
    dateTimePickerLocal.add (new JLabel("(GMT)         Date / Time"), 
                             rec (5, 50, 50, 20));
    dateTimePickerLocal.add (comboBox [1], rec (5, 70, 35, 25));
    dateTimePickerLocal.add (textField [1], rec (41, 70, 35, 25));
    dateTimePickerLocal.add (calendar, rec (80, 14, 22, 36));

    returnJButton = new JButton ("Return");
    returnJButton.setActionCommand ("Return");
    returnJButton.addActionListener
      (new ActionListener () {
          public void actionPerformed (ActionEvent arg0) {
            // Hides without disposing, so getLocalDateTime and getGMTDateTime can still read the
            // fields after Return.
            setVisible (false);
          }
        });

    setSize (new Dimension (310, 160));
    setLocationRelativeTo (this);

    Container container = getContentPane();
    container.add (dateTimePickerLocal, BorderLayout.CENTER);
    JPanel southPanel = new JPanel (new FlowLayout());
    southPanel.add (returnJButton);
    container.add (southPanel, BorderLayout.SOUTH);
    
	  addKeyListener(new java.awt.event.KeyAdapter() {
		public void keyReleased(KeyEvent arg0) {
			if(arg0.getKeyCode() == KeyEvent.VK_ESCAPE)
				dispose();
		}
	  });

	  addWindowListener(new java.awt.event.WindowAdapter() {
		public void windowClosing(WindowEvent arg0) {
			dispose();
		}

		// Runs after dispose, whether it came from Escape or the close box, so the owner frame
		// created in the constructor is released too.
		public void windowClosed(WindowEvent arg0) {
			getOwner().dispose();
		}
	  });

    returnJButton.getAccessibleContext().setAccessibleName ("button for return");
    returnJButton.getAccessibleContext().setAccessibleDescription ("button for return");
    calendar.getAccessibleContext().setAccessibleName ("calendar button");
    calendar.getAccessibleContext().setAccessibleDescription ("calendar button");
  }

  public void addActionListener (ActionListener al) {
    returnJButton.addActionListener (al);
  }

  public JButton getReturnButton () {
    return returnJButton;
  }

  /**
   * Joins the selected date and the field text with a space. For example, selection "a" and field
   * "b c" give "a b c". With no date selected it returns a single space rather than null.
   */
  public String getLocalDateTime () {
    String str = null;
    if (comboBox [0].getSelectedItem () != null)
      str = (String) comboBox [0].getSelectedItem () + " " + 
      textField [0].getText ();
    if (str != null)
      return str;
    else
      return " ";
  }

  public String getGMTDateTime () {
    String str = null;
    if (comboBox [1].getSelectedItem () != null)
      str = (String) comboBox [1].getSelectedItem () + " " + 
      textField [1].getText ();
    if (str != null)
      return str;
    else
      return " ";
  }

  /**
   * weight is used as the rectangle's width.
   */
  private Rectangle rec (int x, int y, int weight, int height) {
    return new Rectangle (x, y, weight, height);
  }

  private JPanel makePanel (String title, int hAxis, int vAxis, int border_height, int border_width) {
    JPanel panel = new JPanel (true);
    Border etched = BorderFactory.createEtchedBorder ();
    panel.setLayout (new GraphPaperLayout (hAxis, vAxis, border_height, border_width));
    panel.setBorder (BorderFactory.createTitledBorder (etched, title));
    return panel;
  }

  private void datePicked () {
    String dateTime = null;

    //local date, time
    dateTime = dateTimeChooser.getDateTime ();

    //get date, time, weekday
    //local
    StringTokenizer stLocal = new StringTokenizer (dateTime, " ");

    // The chooser string must hold at least three space-separated tokens (date, time, weekday).
    // Fewer throw NoSuchElementException, and any tokens after the third are ignored.
    String date = stLocal.nextToken ();
    String time = stLocal.nextToken ();
    // For tokens "a b c" the combo box gets "a" and the text field gets "b c".
    String dateTimeLocal = time + " ";
    String weekdayLocal = stLocal.nextToken ();
    dateTimeLocal += weekdayLocal;
 
    //put the date into comboBox
    int index = 0;
    // Linear search by equals, which needs every item to be a String. index ends equal to the item
    // count when the date is absent, and that case is tested below.
    while (index < comboBox [0].getItemCount()) {
      if (! ((String) comboBox [0].getItemAt (index)).equals (date)) {
        index ++;
      } else {
        break;
      }
    }     

    // A new date goes to the top and is selected, and dateInsert lets ComboBoxAdaptor skip the
    // action event this raises. If the date is already listed, that item is selected, also with
    // dateInsert set.
    if (index == comboBox [0].getItemCount()) {
      comboBox [0].insertItemAt (date, 0);
      dateInsert = true;
      comboBox [0].setSelectedIndex (0);
    } else {
      // Because the adaptor skips this event, comboBox[1] is not moved to match here; the GMT half
      // below picks its own index and sets the flag again for that box's event.
      dateInsert = true;
      comboBox [0].setSelectedIndex (index);
    }
    
    //put the time into textField
    textField [0].setText (dateTimeLocal);

    //gmt date, time
    dateTime = dateTimeChooser.getGMTDateTime ();

    //get date, time, weekday
    //gmt
    StringTokenizer stGMT = new StringTokenizer (dateTime, " ");

    // The GMT string follows the same three-token rule as the local one.
    String dateGMT = stGMT.nextToken ();
    String timeGMT = stGMT.nextToken ();
    String dateTimeGMT = timeGMT + " ";
    String weekdayGMT = stGMT.nextToken ();
    dateTimeGMT += weekdayGMT;

    //put the gmt date into comboBox
    index = 0;
    while (index < comboBox [1].getItemCount()) {
      if (! ((String) comboBox [1].getItemAt (index)).equals (dateGMT)) {
        index ++;
      } else {
        break;
      }
    }     

    if (index == comboBox [1].getItemCount()) {
      comboBox [1].insertItemAt (dateGMT, 0);
      dateInsert = true;
      comboBox [1].setSelectedIndex (0);
    } else {
      dateInsert = true;
      comboBox [1].setSelectedIndex (index);
    }

    //put the gmt time into textField
    textField [1].setText (dateTimeGMT);
  }
  
  /**
   * Mirrors the selected index of whichever box fired onto the other box, so a local date and its
   * GMT date stay on the same row. A typed value that is not in the list gives index -1 and is not
   * mirrored.
   */
  private class ComboBoxAdaptor implements ActionListener {
    public void actionPerformed (ActionEvent e) {
      int index = 0;

      // boolean value - since doing comboBox.insertItemAt (dateLocal, 0) will
      // generate an action event for comboBox [0]
      if (dateInsert) {
	      // Each set of the flag is consumed by exactly one event, after which normal mirroring
	      // resumes.
	      dateInsert = false;
      } else {
        if (e.getSource () == comboBox [0]) {
          if (comboBox [0].getItemCount () > 0) {
            index = comboBox [0].getSelectedIndex ();
            if (index != -1 )
              comboBox [1].setSelectedIndex (index);
          }
        } else if (e.getSource() == comboBox [1]) {
          if (comboBox [1].getItemCount () > 0) {
            index = comboBox [1].getSelectedIndex ();
            if (index != -1)
            comboBox [0].setSelectedIndex (index);
          }
        }
      }
    }
  }
}
