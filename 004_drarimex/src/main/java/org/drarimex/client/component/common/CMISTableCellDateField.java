/*
 * Compact date cell: a disabled text field beside a calendar button. The button opens a modal
 * CMISDatePicker bound to the text field, so the date is set through the picker or through setText
 * rather than typed in. getText and setText read and write the field directly.
 */
package org.drarimex.client.component.common;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CMISTableCellDateField extends JPanel{
  JTextField jtfDate = new JTextField("");
  JButton jBtnDatePicker = new JButton();
  /**
   * Loaded from calendar.gif next to this class on the classpath. getResource returns null when
   * that resource is absent.
   */
  CMISImageIcon icon = new CMISImageIcon(this.getClass().getResource("calendar.gif"));
  private JLabel nothing = new JLabel();
     
  public CMISTableCellDateField(){
    this.setLayout(new GridBagLayout());
    jtfDate.setPreferredSize(new Dimension(159, 25));
    jtfDate.setMaximumSize(new Dimension(159, 25));
    jtfDate.setMinimumSize(new Dimension(159, 25));    
    jtfDate.setEnabled(false);
    nothing.setText(" ");
    nothing.setLabelFor(jtfDate);      
    // Weights of 0.9 and 0.1 give the text field most of any extra width, with the button in the
    // next column. Both fill their cells.
    this.add(jtfDate, new GridBagConstraints(0, 0, 1, 1, 0.9, 1.0
          ,GridBagConstraints.NORTHWEST
           ,GridBagConstraints.BOTH,
                                               new Insets(0, 0, 0, 0), 0, 0));
	this.setBackground(Color.white);
	jtfDate.setMargin(new Insets(0,0,0,0));
	jBtnDatePicker.setMargin(new Insets(0,0,0,0));
    jBtnDatePicker.setIcon(icon);
    jBtnDatePicker.setMargin(new Insets(0,0,0,0));
    jBtnDatePicker.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { start(); }
    });
    jtfDate.getAccessibleContext().setAccessibleName("date field");
    jtfDate.getAccessibleContext().setAccessibleDescription("date field");				    
    
	jBtnDatePicker.getAccessibleContext().setAccessibleName("DatePicker button");
	jBtnDatePicker.getAccessibleContext().setAccessibleDescription("DatePicker button");    
    this.add(jBtnDatePicker, new GridBagConstraints(1, 0, 1, 1, 0.1, 1.0
        ,GridBagConstraints.NORTHWEST
        ,GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0));

  }

  /**
   * Empty bodies. The date is reached through getText and setText instead.
   */
  public void updateInformation() {}; // pull data from user entry fields
  public void setInformation(Object o){}; // push data to user entry fields
  
	public String getText() {
	    return jtfDate.getText();
	  }
	  public void setText(String readFrom) {
	    jtfDate.setText(readFrom);
	  }	  
  
  /**
   * Opens a modal date picker dialog next to the picker button; Escape closes it.
   */
  private void start(){
    // Precondition: the button must be showing inside a JFrame, because its top-level ancestor is
    // cast to JFrame and getLocationOnScreen is read below.
    final CMISDatePicker dp = new CMISDatePicker(jtfDate, 21);
    final JDialog jd = new JDialog((JFrame)jBtnDatePicker.getTopLevelAncestor(),
        "Select Date", true);
    jd.getContentPane().setLayout(new BorderLayout());
    jd.getContentPane().add(dp, BorderLayout.CENTER);
    jd.setSize(130, 225);
    jd.getAccessibleContext().setAccessibleDescription("select date and time");
    jd.addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent kev) {
        // Only key releases delivered to the dialog itself reach this listener.
        if (kev.getKeyCode() == KeyEvent.VK_ESCAPE) jd.dispose();
      }
    });
    // Puts the dialog's top-left corner on the button's top-left corner on screen.
    jd.setLocation(jBtnDatePicker.getLocationOnScreen().x,jBtnDatePicker.getLocationOnScreen().y);
    // show on a modal dialog blocks until the dialog is disposed, so start returns only after it
    // closes.
    jd.show();
  }
  
}
