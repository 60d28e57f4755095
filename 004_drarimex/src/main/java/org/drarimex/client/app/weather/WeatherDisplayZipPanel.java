package org.drarimex.client.app.weather;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

/**
 * Sets up the weather buttons and text field necessary for the zipcode and the go button
 *
 */
public class WeatherDisplayZipPanel extends javax.swing.JPanel {
     private JButton jbGoButton = new JButton("   Go   ");
     private JLabel jlZipLabel = new JLabel("Enter postal code: ");
     private JTextField jtfZipArea = new JTextField();
     private WeatherController weatherController =null;
     private WeatherIntegrationPanel weatherIntegrationPanel = null;
     /**
      * Both key listeners below react to the Enter key.
      */
     public final int RETURN_KEY_CODE = KeyEvent.VK_ENTER;


    /**
        Constructs the object and initializes the gui
        @param wc WeatherController
        @param wip WeatherIntegrationPanel
      */
      public WeatherDisplayZipPanel(WeatherController wc, WeatherIntegrationPanel wip){
         // Both references are used on every Go press, and neither is checked for null.
         weatherController = wc;
         weatherIntegrationPanel = wip;
         initGUI();
      }


    /**
        Sets the display (style and location) of the buttons in the panel
      */
   private void initGUI() {
      //Set the border for the panel and set its layout
      setBorder(new BevelBorder(BevelBorder.LOWERED,Color.gray,Color.gray));
      GridBagLayout gridbag = new GridBagLayout();
      setLayout(gridbag);
      GridBagConstraints c = null;


      //Setup the Go pane
      c = new GridBagConstraints();
      // The Go button sits in column 1 of row 1, to the right of the text field in column 0. The
      // label takes row 0 on its own.
      c.gridx = 1;
      c.gridy = 1;
      c.weightx = 0.9d;
      c.weighty = 0.5d;

      gridbag.setConstraints(jbGoButton, c);
      add(jbGoButton);
      jbGoButton.addActionListener(
         new ActionListener()
         {
          public void actionPerformed(final ActionEvent event)
              {
               goButton_actionPerformed();
              }
         }
       );

      // Releasing Enter while the button has focus runs the same handler as a click. Other key
      // releases are ignored.
      jbGoButton.addKeyListener(
         new KeyListener()
         {
          public void keyReleased(final KeyEvent event)
              {
          	if(event.getKeyCode() == RETURN_KEY_CODE)
          	   goButton_actionPerformed();

              }
          public void keyPressed(final KeyEvent event)
              {
              }
          public void keyTyped(final KeyEvent event)
              {
              }

         }
      );


      c = new GridBagConstraints();
      //Setup the label for zip
      c.gridx = 0;
      c.gridy = 0;
      c.weightx = 0.9d;
      c.weighty = 0.5d;
      c.fill = GridBagConstraints.BOTH;

      gridbag.setConstraints(jlZipLabel, c);
      add(jlZipLabel);

      c = new GridBagConstraints();
      //Setup text field for zip
      c.gridx = 0;
      c.gridy = 1;
      c.weightx = 0.1d;
      c.weighty = 0.5d;
      c.fill = GridBagConstraints.BOTH;

      jlZipLabel.setText("Enter postal code: ");
      // Links the label to the field for assistive technology.
      jlZipLabel.setLabelFor(jtfZipArea);

	  jtfZipArea.addKeyListener(
		 new KeyListener()
         {
          public void keyReleased(final KeyEvent event)
              {
               // Every key release in the field is passed on, but only Enter starts the lookup.
               jtfZipArea_actionPerformed(event.getKeyCode());
              }
          public void keyPressed(final KeyEvent event)
              {
              }
          public void keyTyped(final KeyEvent event)
              {
              }
         }
	   );


      gridbag.setConstraints(jtfZipArea, c);
      add(jtfZipArea);

      //Set the names and descriptions of the buttons/text fields
      jbGoButton.getAccessibleContext().setAccessibleName("button for Go");
      jbGoButton.getAccessibleContext().setAccessibleDescription("button for Go");

      jlZipLabel.getAccessibleContext().setAccessibleName("label for Zip");
      jlZipLabel.getAccessibleContext().setAccessibleDescription("label for Zip");

      jtfZipArea.getAccessibleContext().setAccessibleName("zip input field");
      jtfZipArea.getAccessibleContext().setAccessibleDescription("zip input field");

   }


    /**
        When the GO button is pressed
      */
   private void goButton_actionPerformed()
   {
       //validate the zip code
       if(weatherController.validateZipCode(jtfZipArea.getText()))
       {
           // After validation the order matters. The wait cursor and the "retrieving" display come
           // first, then the zip is recorded on the panel and the controller before data is
           // requested.
           String zip = jtfZipArea.getText();
           weatherIntegrationPanel.setWeatherCursor(Cursor.WAIT_CURSOR);
           weatherIntegrationPanel.getWeatherRenderer().displayForecastRetreiving(zip);
           weatherIntegrationPanel.setCurrentZipCode(zip);
           // Any exception from initWeatherData is discarded, so the reload timers still start and
           // the zip is still saved. Timers are started only when they are not already running, so
           // repeated Go presses do not start another set.
           weatherController.updateCurrentReloadZip(zip);

           //init the weather comm and try to get new data
           try{ weatherController.initWeatherData(zip); }catch(Exception e){}

           //Start the timers if necessary
           if(!weatherController.getReloadTimerStatus())
              weatherController.startReloadTimers(zip);

           //save the new zip code to the configuration
           try{ WeatherConfigWriter.setConfigValue("userzipcode",zip); }catch (Exception e){ System.out.println("Set POSTAL ERROR: "+e);}
       }
       else
       {
           // An invalid code only shows this message. The current zip, the timers and the saved
           // configuration stay unchanged.
           JOptionPane.showMessageDialog(this,"Invalid Postal Code! Please enter again.");
       }

   }

     private void jtfZipArea_actionPerformed(int keycode)
     {
     	if(keycode == RETURN_KEY_CODE)
           goButton_actionPerformed();
     }

}
