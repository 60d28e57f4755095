/*
 * Shows an Address in a dialog of read-only text fields laid out on a six-column GridBagLayout,
 * with a Close button that hides and disposes it. The constructor creates every component first,
 * then jbInit configures and places them, and pack sizes the window. setAddress fills the fields
 * through the individual setters, which callers may also use directly. Latitude and longitude pass
 * through deegree's Latitude and Longitude types for display.
 */
package org.drarimex.client.app.mapping;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.drarimex.common.tie.Address;
import org.deegree_impl.model.pt.Latitude;
import org.deegree_impl.model.pt.Longitude;

public class AddressDialog extends javax.swing.JDialog {

	private JButton okButton;
	private JLabel addressLabel;
	private JTextField streetText;
	
	private JLabel cityLabel;
	private JTextField cityText;

	private JLabel stateLabel;
	private JTextField stateText;
	
	private JLabel postalLabel;
	private JTextField zipText;
	private JLabel country;
	private JTextField countryText;
	private JLabel latLabel;
	private JTextField latText;
	private JLabel longLabel;
	private JTextField lonText;
	private GridBagLayout layout;

	/**
	 * arg0, arg1 and arg2 are handed to JDialog as owner, title and modal flag. The components
	 * must exist before jbInit runs, because it configures and positions the fields created here.
	 */
	public AddressDialog(Frame arg0, String arg1, boolean arg2) {
		super(arg0, arg1, arg2);
		
		okButton = new JButton();
		addressLabel= new JLabel();
	    streetText = new JTextField();
		cityLabel = new JLabel();
	    cityText = new JTextField();	
		stateLabel= new JLabel();
		stateText= new JTextField();
		
		zipText= new JTextField();
		postalLabel= new JLabel();
		country= new JLabel();
		countryText= new JTextField();
		latLabel= new JLabel();
		latText= new JTextField();
		longLabel= new JLabel();
		lonText= new JTextField();
		layout= new GridBagLayout();
		// Any exception from jbInit or pack is printed and swallowed, so a half-built dialog can
		// still be returned; if jbInit fails, pack is skipped. jbInit comes first so that pack can
		// size the window to the components it added.
		try {
			jbInit();
			pack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setAddress(Address address) 
	{	
		this.setStreet(address.getAddressLine1()+ " "+ address.getAddressLine2());
		this.setCity(address.getCity());
		this.setState(address.getStateCode().getCode());
		this.setPostalCode(address.getZip());
		this.setCountry(address.getMapReference());
		this.setLongtitude(Double.toString(address.getLongitudeCoordinate()));
		this.setLatitude(Double.toString(address.getLatitudeCoordinate()));
	}
	
	public void setStreet(java.lang.String aStreet) {
		streetText.setText(aStreet);
	}
	
	public void setCity(String aCity)
	{
		cityText.setText(aCity);
	}
	
	public void setState(String aState)
	{
		stateText.setText(aState);
	}
	
	public void setPostalCode(String aZip)
	{
		zipText.setText(aZip);
	}
	
	public void setCountry(String aCountry)
	{
		countryText.setText(aCountry);
	}

	/**
	 * Needs a numeric string: Double.parseDouble throws NumberFormatException on text such as
	 * "abc" and NullPointerException on null. On success the field shows whatever
	 * Longitude.toString returns.
	 */
	public void setLongtitude(String aLongitude)
	{		
		lonText.setText(new Longitude(
				Double.parseDouble(aLongitude)).toString());
	}
	
	/**
	 * Follows the same parsing rules as setLongtitude; the text shown is what Latitude.toString
	 * returns.
	 */
	public void setLatitude(String aLatitude)
	{
		latText.setText(new Latitude(
				Double.parseDouble(aLatitude)).toString());
	}
	
	/**
	* Initializes the GUI.
	* Preconditions : None
	* Postconditions : None
	*/
	private void jbInit() throws Exception {
		
		// Centres the dialog using its size at this point. For a 1920x1080 screen and a 400x300
		// dialog, the corner goes to (760, 390).
		Dimension screenDimension = Toolkit.getDefaultToolkit().getScreenSize();
		
		setLocation( (int) (screenDimension.getWidth() - this.getWidth())/ 2, 
				(int) (screenDimension.getHeight() - this.getHeight()) / 2);

		getContentPane().setLayout(layout);


		// The same button is made the root pane's default button below, so Enter closes the dialog
		// as well as a click.
		okButton.setText("Close");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				AddressDialog.this.setVisible(false);
			    AddressDialog.this.dispose();
			}
		});
		addressLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		addressLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		addressLabel.setText("Address");
	
		// All fields are display-only; values arrive solely through the setters.
		streetText.setEditable(false);
		streetText.setHorizontalAlignment(SwingConstants.LEFT);
		
		cityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cityLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		cityLabel.setText("City Name");
		cityText.setEditable(false);
		cityText.setHorizontalAlignment(SwingConstants.LEFT);
		stateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		stateLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		stateLabel.setText("State");
		stateText.setEditable(false);
		stateText.setHorizontalAlignment(SwingConstants.LEFT);
		
		postalLabel.setToolTipText("");
		postalLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		postalLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		postalLabel.setText("Postal Code");
		zipText.setEditable(false);
		zipText.setHorizontalAlignment(SwingConstants.LEFT);
		country.setHorizontalAlignment(SwingConstants.RIGHT);
		country.setHorizontalTextPosition(SwingConstants.RIGHT);
		country.setText("Country");
		countryText.setEditable(false);
		countryText.setHorizontalAlignment(SwingConstants.LEFT);

		latLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		latLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		latLabel.setText("Latutude");
		latText.setEditable(false);
		latText.setHorizontalAlignment(SwingConstants.LEFT);
		
		longLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		longLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		longLabel.setText("Longitude");
		lonText.setEditable(false);
		lonText.setHorizontalAlignment(SwingConstants.LEFT);
		
		// Replaces the title given to the constructor, so the dialog shows an empty title.
		this.setTitle("");
		this.getRootPane().setDefaultButton(okButton);
		// The accessible names number the rows: line1 street, line2 city, line3 state, line4
		// postal code, line5 country.
		addressLabel.getAccessibleContext().setAccessibleName("label for line1");
		addressLabel.getAccessibleContext().setAccessibleDescription("label for line1");
		streetText.getAccessibleContext().setAccessibleName("text for line1");		
		streetText.getAccessibleContext().setAccessibleDescription("text for line1");
		cityLabel.getAccessibleContext().setAccessibleName("label for line2");
		cityLabel.getAccessibleContext().setAccessibleDescription("label for line2");
		cityText.getAccessibleContext().setAccessibleName("text for line2");		
		cityText.getAccessibleContext().setAccessibleDescription("text for line2");
		stateLabel.getAccessibleContext().setAccessibleName("label for line3");
		stateLabel.getAccessibleContext().setAccessibleDescription("label for line3");
		stateText.getAccessibleContext().setAccessibleName("combobox for line3");		
		stateText.getAccessibleContext().setAccessibleDescription("combobox for line3");
		postalLabel.getAccessibleContext().setAccessibleName("label for line4");
		postalLabel.getAccessibleContext().setAccessibleDescription("label for line4");
		zipText.getAccessibleContext().setAccessibleName("text for line4");
		zipText.getAccessibleContext().setAccessibleDescription("text for line4");
		country.getAccessibleContext().setAccessibleName("label for line5");
		country.getAccessibleContext().setAccessibleDescription("label for line5");
		countryText.getAccessibleContext().setAccessibleName("combobox for line5");
		countryText.getAccessibleContext().setAccessibleDescription("combobox for line5");
		latLabel.getAccessibleContext().setAccessibleName("latutude label");
		latLabel.getAccessibleContext().setAccessibleDescription("latutude label");
		latText.getAccessibleContext().setAccessibleName("latutude text");
		latText.getAccessibleContext().setAccessibleDescription("latutude text");
		longLabel.getAccessibleContext().setAccessibleName("longitude label");
		longLabel.getAccessibleContext().setAccessibleDescription("longitude label");
		lonText.getAccessibleContext().setAccessibleName("longitude text");
		lonText.getAccessibleContext().setAccessibleDescription("longitude text");

		// Grid rows: row 0 holds the street, row 1 the city, row 2 the state, postal label and
		// zip, row 3 the country, row 4 latitude and longitude, and row 5 the button. Labels sit
		// right-aligned with a 10-pixel left gap. Fields stretch horizontally from the left, and
		// fields that end at the right edge keep a 10-pixel right gap.
		getContentPane().add(postalLabel, new GridBagConstraints(2, 2, 1, 1, 1.0,
				1.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 10, 0, 0), 0, 0));
		// latText covers columns 1 and 2, which leaves column 3 for longLabel and columns 4 and 5
		// for lonText.
		getContentPane().add(latText, new GridBagConstraints(1, 4, 2, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(2, 0, 2, 0), 0, 0));
		getContentPane().add(addressLabel, new GridBagConstraints(0, 0, 1, 1, 1.0,
				1.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 10, 0, 0), 0, 0));
		getContentPane().add(cityLabel, new GridBagConstraints(0, 1, 1, 1, 1.0,
				1.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 10, 0, 0), 0, 0));
		getContentPane().add(stateLabel, new GridBagConstraints(0, 2, 1, 1, 1.0,
				1.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 10, 0, 0), 0, 0));
		getContentPane().add(country, new GridBagConstraints(0, 3, 1, 1, 1.0,
				1.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 10, 0, 0), 0, 0));
		getContentPane().add(latLabel, new GridBagConstraints(0, 4, 1, 1, 1.0,
				1.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 10, 0, 0), 0, 0));
		getContentPane().add(stateText, new GridBagConstraints(1, 2, 1, 1, 1.0,
				1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(2, 0, 2, 0), 0, 0));
		getContentPane().add(zipText, new GridBagConstraints(3, 2, 1, 1, 1.0,
				1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(2, 0, 2, 10), 0, 0));
		getContentPane().add(longLabel, new GridBagConstraints(3, 4, 1, 1, 1.0,
				1.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 10, 0, 0), 0, 0));
		// Spans columns 1 to 5, the full width beside its label, as cityText and streetText do.
		getContentPane().add(countryText, new GridBagConstraints(1, 3, 5, 1,
				1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 10), 0, 0));
		getContentPane().add(cityText, new GridBagConstraints(1, 1, 5, 1, 1.0,
				1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(2, 0, 2, 10), 0, 0));
		getContentPane().add(streetText, new GridBagConstraints(1, 0, 5, 1, 1.0,
				1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(2, 0, 2, 10), 0, 0));
		getContentPane().add(lonText, new GridBagConstraints(4, 4, 2, 1, 1.0,
				1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(2, 0, 2, 10), 0, 0));

		// Spans all six columns and is centred without stretching. The 140-pixel insets on each
		// side add 280 pixels to the width this row asks for.
		getContentPane().add(okButton, new GridBagConstraints(0, 5, 6, 1, 1.0,
				1.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(2, 140, 2, 140), 0, 0));
	}
	
	/**
	 * Hides, then disposes, which are the same steps as the Close button's listener. dispose
	 * releases the window's native resources.
	 */
	void okjButton_actionPerformed(ActionEvent evt) {
		setVisible(false);
		dispose();
	}
}
