package org.drarimex.client.app.weather;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.common.weather.WeatherConversionObject;
import org.drarimex.common.weather.WeatherException;

/**
 * Panel with a single button that asks the user for an observation name and then asks the
 * controller to convert the forecast.
 */
public class WeatherDisplayConvertPanel extends JPanel {
	
	protected JButton jbConvertButton 						= new JButton("Convert...");
	
	
	// references
	private WeatherController weatherController = null;
	private WeatherIntegrationPanel weatherIntegrationPanel = null;
	
	
	// data
	private WeatherConversionObject weatherConversionObj = null;

	/**
	 * The integration panel is kept so that the operator, incident ID and frame can be read when
	 * the button is pressed rather than when the panel is built.
	 */
	public WeatherDisplayConvertPanel(WeatherController weatherController,
                                      WeatherIntegrationPanel weatherIntegrationPanel) {
	super();
	
	this.weatherController = weatherController;
	this.weatherIntegrationPanel = weatherIntegrationPanel;
		
	initGUI();
    }
	
	
	public void initGUI(){
	
	this.setLayout(new BorderLayout());
	
	// add the button to the panel
	this.add(jbConvertButton);

	//make the panels accessible
	jbConvertButton.getAccessibleContext().setAccessibleDescription("convert button");
	jbConvertButton.getAccessibleContext().setAccessibleName("convert button");
	
	// add an action listener to the convert button
	jbConvertButton.addActionListener( new ActionListener(){
	    // Every exception from the conversion ends in an error dialog here, so nothing propagates
	    // out of the button's event handler.
	    public void actionPerformed(ActionEvent ae) {
		try{
		    
		    jbConvertButton_actionPerformed();
		    
		}catch(WeatherException we){
		    displayErrorMsg(we.toString());
		}catch(Exception e){
		    displayErrorMsg(e.toString());
		}
		
		}   
	    });
	}
	
	
	/**
	 * A conversion object must have been set through setWeatherConversionObject before the button
	 * is used. A value of -1 for either ID counts as not set and throws before the object is
	 * filled in.
	 */
	public void jbConvertButton_actionPerformed()throws WeatherException{
	// perform the conversion. At this point the weather conversion
	// object needs three fields filled in (the default cogID 
	// and incident ID need to be set first. Then the conversion dialog
	// needs to be displayed to retrive the observation name from the user
	
	
	long cogID = weatherIntegrationPanel.getCMISOperator().getCOGID();
	CMISDesktopJFrame desktopFrame = weatherIntegrationPanel.getCMISDesktopJFrame();
	long incidentID = weatherIntegrationPanel.getIncidentID();
	
	// error check that the cog id and incident id are set
	if( cogID == -1L || incidentID == -1L)
	    throw( new WeatherException("Invalid conversion data: cogID = " + cogID + " incidentID = " +  incidentID) );
	    
	
	// set the cog ID
	weatherConversionObj.setCogID(cogID);
	
	// set the incident id
	weatherConversionObj.setIncidentID(weatherIntegrationPanel.getIncidentID());
	
	
	// a. get the observation name. create a dialog with modality
	
	if( desktopFrame != null ){
	    // the dialog needs the application frame. For standalone app we used
	    // weather integration panel
	    WeatherNameDialog weatherNameDialog = new WeatherNameDialog( desktopFrame,weatherIntegrationPanel );
	    weatherNameDialog.getAccessibleContext().setAccessibleName(" ");
	    weatherNameDialog.getAccessibleContext().setAccessibleDescription(" ");
	    weatherNameDialog.setSize(300,120);
	    // Puts the dialog's top-left corner at the frame's centre; a 1000x800 frame places it at
	    // (500, 400).
	    weatherNameDialog.setLocation(desktopFrame.getWidth()/2,desktopFrame.getHeight()/2);
	    // The name check below relies on this call returning only after the dialog closes, as it
	    // does for a modal dialog.
	    weatherNameDialog.show();
	} 
	else{
	    WeatherNameDialog weatherNameDialog = new WeatherNameDialog( weatherIntegrationPanel );
	    weatherNameDialog.setSize(300,120);
	    weatherNameDialog.getAccessibleContext().setAccessibleName(" ");
	    weatherNameDialog.getAccessibleContext().setAccessibleDescription(" ");
	    weatherNameDialog.show();
	}

	
	
	// B. after the user has entered a name and the dialog is closed, check the conversion object
	// if a name has been retrieved, perform the conversion
	String name;
	// A null or empty name both mean the user gave none, so no conversion is requested.
	if( (name = weatherConversionObj.getObservationName()) != null && name.length() > 0 ){
	    weatherController.convertForecast(weatherConversionObj);
	}
    }

        public WeatherConversionObject getWeatherConversionObject(){
            return weatherConversionObj;
        }
        
        public void setWeatherConversionObject(WeatherConversionObject obj){
            weatherConversionObj = obj;
        }
    	
    /**
     * The error dialog is shown over the integration panel.
     */
    private void displayErrorMsg(String msg){
	JOptionPane.showMessageDialog(weatherIntegrationPanel, 
        "Error converting!\n" + msg, 
        "Conversion Error", 
        JOptionPane.ERROR_MESSAGE);	
    }
}
