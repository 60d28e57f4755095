/*
 * A dialog that asks the user for a name, prefilled from the current time and the integration
 * panel's zip code, and passes the accepted name to that panel. Both constructors set a
 * JOptionPane with Enter and Cancel buttons as the content pane. Every way of finishing (a button
 * click, Enter in the text field, window close, Escape) ends up setting the option pane's value,
 * so one property change listener decides the outcome. Accepted non-empty text is kept in
 * typedText and forwarded through setName; cancel or close forwards null. getValidatedText gives
 * the result once the dialog is hidden.
 */
package org.drarimex.client.app.weather;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.drarimex.client.desktop.CMISDesktopJFrame;

class WeatherNameDialog extends JDialog
{
  private String typedText = null;
  private JOptionPane optionPane;
  private final String btnString1 = "Enter";
  private final String btnString2 = "Cancel";
  private final JTextField textField = new JTextField(10);

    // Accessibility Label
  private JLabel usedForAccessibility = new JLabel();
  public WeatherIntegrationPanel integrationPanel = null;

  /**
   * Null until Enter is accepted, and reset to null on cancel or close; Enter with empty text
   * leaves the empty string here while the dialog stays open.
   */
  public String getValidatedText()
  {
    return typedText;
  }


   public WeatherNameDialog(CMISDesktopJFrame aFrame, WeatherIntegrationPanel wip)
   {
        // Modal, with the desktop frame as owner, so showing it blocks the caller until the
        // listener below hides the dialog.
        super(aFrame, true);
        this.integrationPanel = wip;
        this.setTitle("Enter site name");

    	// Accessibility label setup
      usedForAccessibility.setText(" ");
      usedForAccessibility.setLabelFor(textField);
      textField.getAccessibleContext().setAccessibleDescription(" ");

  	  //Create an array of the text and components to be displayed.
      String msgString1 = "Enter site name: ";
      Object[] array = { msgString1, textField };

 	  //get the current zip code
 	  String zipCode = wip.getCurrentZipCode();

 	  //create the date
 	  java.text.SimpleDateFormat dFormat = new java.text.SimpleDateFormat();
 	  // SimpleDateFormat with no pattern uses the default locale's short date-time pattern; the
 	  // zip is appended after one space.
 	  String dString = dFormat.format(new java.util.Date(System.currentTimeMillis()));
 	  textField.setText(dString+" "+zipCode);

 	  //Create buttons
      Object[] options = {btnString1, btnString2};

  	  //create the dialog
      optionPane = new JOptionPane(array, JOptionPane.QUESTION_MESSAGE,
                                   JOptionPane.YES_NO_OPTION, null,
                                   options, options[0]);
      setContentPane(optionPane);
      // The window decorations do not hide the dialog directly; windowClosing goes through closeMe
      // so the listener treats it as a cancel.
      setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
      addWindowListener(new WindowAdapter()
      {
        public void windowClosing(WindowEvent we)
        {

                   closeMe();
        }
      });
      addKeyListener(new KeyAdapter()
      {

         public void keyReleased(KeyEvent ke)
         {
            if(ke.getKeyCode() == KeyEvent.VK_ESCAPE)
            {
               closeMe();
            }
         }


      });

      // Add listener to the text field.

      textField.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            // Enter in the text field acts like the Enter button, because the listener compares
            // the value with btnString1.
            optionPane.setValue(btnString1);
         }
      });

      // handle button press
      optionPane.addPropertyChangeListener(new PropertyChangeListener()
      {
          public void propertyChange(PropertyChangeEvent e)
          {
         	String prop = e.getPropertyName();

                // Changes that arrive while the dialog is hidden are ignored.
                if (isVisible())
                {
                    Object value = optionPane.getValue();
                    if (value == JOptionPane.UNINITIALIZED_VALUE)
                    {
                        //ignore reset
                        return;
                    }

                    //Reset the JOptionPane's value.
                    //If you don't do this, then if the user
                    //presses the same button next time, no
                    //property change event will be fired.
                    optionPane.setValue(
                            JOptionPane.UNINITIALIZED_VALUE);

                    // The options are the button strings, so a button click sets the value to that
                    // string and only the Enter button (or Enter in the field) takes this branch.
                    if (value.equals(btnString1))
                    {
                      typedText = textField.getText();

                      // Empty text keeps the dialog open with a warning; the value was just reset,
                      // so pressing Enter again fires a new change.
                      if (typedText.length() > 0)
                      {
                         setName(typedText);
                         setVisible(false);
                      }
                      else
                      {
                        JOptionPane.showMessageDialog(
                                        getIntegrationPanel(),
                                        "Must enter name in text field!");
                      }
                    }
                    else
                    { // user closed dialog or clicked cancel
                       typedText = null;
                       setName(null);
      			       setVisible(false);
                    }

                }
            }
        });
   }

   /** Initiate user dialog
   */
   public WeatherNameDialog(WeatherIntegrationPanel wip)
   {
           // No JDialog constructor is called explicitly, so the implicit no-argument one makes a
           // modeless dialog with no owner frame passed in.
           this.integrationPanel = wip;
           this.setTitle("Enter Observation Name");

   	// Accessibility label setup
      usedForAccessibility.setText(" ");
      usedForAccessibility.setLabelFor(textField);
      textField.getAccessibleContext().setAccessibleDescription(" ");

  	  //Create an array of the text and components to be displayed.
      String msgString1 = "Enter Weather Observation Name: ";
      Object[] array = { msgString1, textField };

 	  //Create buttons
      Object[] options = {btnString1, btnString2};

  	  //create the dialog
      optionPane = new JOptionPane(array, JOptionPane.QUESTION_MESSAGE,
                                   JOptionPane.YES_NO_OPTION, null,
                                   options, options[0]);
      setContentPane(optionPane);
      setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
      // Window close and Escape both go through closeMe, as in the site-name constructor.
      addWindowListener(new WindowAdapter()
      {
                public void windowClosing(WindowEvent we)
                {
                   closeMe();
                }
      });
      addKeyListener(new KeyAdapter()
      {
         public void keyReleased(KeyEvent ke)
         {
            if(ke.getKeyCode() == KeyEvent.VK_ESCAPE)
            {
               closeMe();
            }
         }
      });

     // HOUR_OF_DAY gives 24-hour time, and Calendar months count from 0, hence the +1 below.
     Calendar cal = Calendar.getInstance();
     cal.setTime(new Date(System.currentTimeMillis()));

     //format the name and time
     String mm =  ""+(cal.get(Calendar.MONTH) + 1)+"/";
     String dd = mm + cal.get(Calendar.DAY_OF_MONTH)+"/";
     String yyyy = dd + cal.get(Calendar.YEAR);
     String hh = ""+cal.get(Calendar.HOUR_OF_DAY)+":";
     String mi = hh +cal.get(Calendar.MINUTE)+":";
     String ss = mi +cal.get(Calendar.SECOND);

     //get the current zip code
    String zipCode = wip.getCurrentZipCode();

      // The parts are joined without zero padding; for month index 2, day 5, hour 9, minute 7,
      // second 3 and zip 12345 the text is 3/5/<year>_9:7:3_12345.
      textField.setText(yyyy+"_"+ss+"_"+zipCode);

      // Add listener to the text field.
      textField.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            optionPane.setValue(btnString1);
         }
      });

      // handle button press
      optionPane.addPropertyChangeListener(new PropertyChangeListener()
      {
          public void propertyChange(PropertyChangeEvent e)
          {
         	 String prop = e.getPropertyName();

                if (isVisible())
                {
                    Object value = optionPane.getValue();
                    if (value == JOptionPane.UNINITIALIZED_VALUE)
                    {
                        //ignore reset
                        return;
                    }

                    //Reset the JOptionPane's value.
                    //If you don't do this, then if the user
                    //presses the same button next time, no
                    //property change event will be fired.
                    optionPane.setValue(
                            JOptionPane.UNINITIALIZED_VALUE);

                    // Same outcome rules as the listener in the site-name constructor: accept
                    // non-empty text, warn on empty text, otherwise forward null and hide.
                    if (value.equals(btnString1))
                    {
                      typedText = textField.getText();

                      if (typedText.length() > 0)
                      {
                         setName(typedText);
                         setVisible(false);
                      }
                      else
                      {
                        JOptionPane.showMessageDialog(
                                        getIntegrationPanel(),
                                        "Must enter name in text field!");
                      }
                    }
                    else
                    { // user closed dialog or clicked cancel
                       typedText = null;
                       setName(null);
      		       setVisible(false);
                    }

                }
            }
        });
   }

   /**
    * Replaces Component.setName without calling it, so the value goes only to the integration
    * panel's observation name, including null on cancel or close.
    */
   public void setName(String str)
   {
     // set the observation name via the IntegrationPanel
     integrationPanel.setWeatherObservationName(str);
   }

    // get the current IntegrationPanel
    public WeatherIntegrationPanel getIntegrationPanel()
    {
      return integrationPanel;
    }

   private void closeMe()
   {
     // An Integer CLOSED_OPTION never equals the Enter string, so the listener takes its cancel
     // branch and hides the dialog.
     optionPane.setValue(new Integer(JOptionPane.CLOSED_OPTION));
   }
}
