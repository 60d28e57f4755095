package org.drarimex.client.app.weather;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel that shows a status message about the weather data being viewed.
 */
public class WeatherDisplayStatusPanel extends JPanel {
	
	/**
	 * Starts empty, the same as CURRENT_DATA, so no text shows until setCurrentMsg is called.
	 */
	private String mstrCurrentMsg = "";
	
	// constants for the 'type of data' constant
	public final static String CACHED_DATA = "You are viewing cached data.";
	public final static String CURRENT_DATA = "";
	
	// component to display the status message
	private JLabel mjlDataType = new JLabel(mstrCurrentMsg);
	
	public WeatherDisplayStatusPanel() {
		super();
		
		this.add(mjlDataType);
	}

	/**
	 * Sets the type of data that the panel is currently viewing
	 * @param a_lstrType one of the constant String variables that represents
	 * the type of data the panel is currently viewing
	 */
	public void setCurrentMsg( String a_lstrType )
	{
		// Any string is accepted, not only the constants, and the label is updated at once.
		mstrCurrentMsg = a_lstrType;
		
		// update the label
		mjlDataType.setText(mstrCurrentMsg);
	}
}
