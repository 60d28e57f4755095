/*
 * Shows a Swing dialog in which the user picks either an address search (street, city, state,
 * postal code, country) or a coordinate search (latitude and longitude), and the caller then reads
 * the choices back through the getters once the dialog is hidden. The country list is parsed from
 * config/iso3166.xml into the countries map, keyed by display name, and the country combo box
 * shows those names. The selected name drives both the state list and which fields are enabled.
 * Setup must run inititialize, then initalizeSubdivisions, then enableFields, because the last two
 * look up the selected name in countries. OK runs checkDataFormat and sets okPressed only when it
 * passes; Cancel and closing the window clear it.
 */
package org.drarimex.client.app.mapping;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.drarimex.client.component.common.CountryRecord;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class FindAddressDialog extends JDialog {
    JLabel streetjLabel = new JLabel();
    JLabel cityjLabel = new JLabel();
    JTextField streetjTextField = new JTextField();
    JTextField cityjTextField = new JTextField();
    JLabel statejLabel = new JLabel();
    JLabel zipCodejLabel = new JLabel();
    JButton oKButton = new JButton();
    JButton canceljButton = new JButton();
    JComboBox stateCodeComboBox = new JComboBox();
    JTextField zipCodejTextField = new JTextField();
    JRadioButton coordinatejRadioButton = new JRadioButton();
    JRadioButton addressjRadioButton = new JRadioButton();
    JLabel latitudejLabel = new JLabel();
    JTextField latitudejTextField = new JTextField();
    JTextField longitudejTextField = new JTextField();
    ButtonGroup buttonGroup1 = new ButtonGroup();
    JLabel longitudejLabel = new JLabel();
    /**
     * Set to true only by OK after checkDataFormat passes; Cancel and the window close box reset
     * it to false, so it tells whether the hidden dialog's values were accepted.
     */
    boolean okPressed = false;
    /**
     * Screen size read once in jbInit and used only to center the dialog.
     */
    Dimension screenSize;

    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    JComboBox countryComboBox = new JComboBox();

    /**
     * Country display name to CountryRecord, rebuilt from scratch by every inititialize call; it
     * holds only the countries that pass the street map filter.
     */
    Map countries;
    boolean geocodeOnly = true;
    JLabel countryLabel = new JLabel();
    /**
     * When checked, only countries whose record has geocoding enabled are loaded; toggling it
     * rebuilds both combo boxes.
     */
    JCheckBox streetMapFilter = new JCheckBox();

    // Constuctor
    public FindAddressDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            // jbInit builds and centers the dialog before pack() resizes it to its preferred
            // layout size, so the centering uses the 400 by 238 size set inside jbInit.
            jbInit();
            pack();
        } catch (Exception exception) {
            // A failure during setup is only printed; the dialog is still created with whatever
            // was built before the exception.
            exception.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setSize(new Dimension(400, 238));
        this.getContentPane().setLayout(gridBagLayout1);
        streetjLabel.setText("Street");
        cityjLabel.setText("City");
        statejLabel.setText("State");
        zipCodejLabel.setText("Postal Code");
        oKButton.setToolTipText("Find location and close dialog");
        oKButton.setText("OK");
        canceljButton.setToolTipText("Cancel action and close dialog");
        canceljButton.setText("Cancel");
        canceljButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Cancel leaves okPressed false so the caller can tell it apart from a confirmed
                // entry.
                okPressed = false;
                FindAddressDialog.this.setVisible(false);
            }
        });
        coordinatejRadioButton.setFont(new Font("Dialog", Font.BOLD, 12));
        coordinatejRadioButton.setText("Coordinate");
        // Both radio buttons call enableFields, which reads the state of each button, so switching
        // modes toggles the two field groups together.
        coordinatejRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                enableFields();
            }
        });
        addressjRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                enableFields();
            }
        });
        addressjRadioButton.setFont(new Font("Dialog", Font.BOLD, 12));
        addressjRadioButton.setSelected(true);
        addressjRadioButton.setText("Address");
        latitudejLabel.setText("Latitude (decimal degrees)");
        longitudejLabel.setText("Longitude (decimal degrees)");
        // A JComboBox fires a DESELECTED event for the old item and a SELECTED event for the new
        // one; only the SELECTED event rebuilds the state list and the enabled fields, so the work
        // runs once per change.
        countryComboBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent ie) {
                JComboBox cb = (JComboBox)ie.getSource();
                String item = (String)ie.getItem();
                if (ie.getStateChange() == ItemEvent.SELECTED) {
                    System.out.println(item + " Was selected");
                    initalizeSubdivisions();
                    enableFields();
                }

            }

        });
        countryLabel.setToolTipText("");
        countryLabel.setText("Country");
        streetMapFilter.setToolTipText("Shows only country names with street level maps");
        streetMapFilter.setSelected(true);
        streetMapFilter.setText("Street maps only?");
        streetMapFilter.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {

                // reinitiailze country selections and state selections
                inititialize();
                // inititialize installs the new country model first, so the state list is built
                // for the country selected in the new list.
                initalizeSubdivisions();
            }
        });
        countryComboBox.setToolTipText("Country name");
        zipCodejTextField.setToolTipText("Postal zone code");
        stateCodeComboBox.setToolTipText("State code or abbrivation");
        streetjTextField.setToolTipText("Postal street address");
        cityjTextField.setToolTipText("City name");
        // Putting both buttons in one group keeps exactly one search mode selected; address mode
        // starts selected.
        buttonGroup1.add(coordinatejRadioButton);
        buttonGroup1.add(addressjRadioButton);
        // Constraint arguments are gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor,
        // fill, insets, ipadx, ipady; the address fields sit in columns 0 to 3, the coordinate
        // fields in column 4, and the filter and buttons on row 9.
        this.getContentPane()
            .add(streetMapFilter, new GridBagConstraints(0, 9, 2, 1, 0.0, 0.0,
                                                GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
                                                new Insets(0, 16, 0, 0), 11, 0));
        this.getContentPane()
            .add(streetjTextField, new GridBagConstraints(0, 2, 4, 1, 1.0, 0.0,
                                                 GridBagConstraints.WEST,
                                                 GridBagConstraints.HORIZONTAL,
                                                 new Insets(0, 13, 0, 1), 186, 4));
        this.getContentPane()
            .add(cityjTextField, new GridBagConstraints(0, 4, 4, 1, 1.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(0, 13, 0, 1), 186, 4));
        // The ipadx of -136 subtracts 136 pixels from the combo box's minimum width in the layout.
        this.getContentPane()
            .add(countryComboBox, new GridBagConstraints(0, 8, 3, 1, 0.0, 0.0,
                                                GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL,
                                                new Insets(0, 15, 0, 0), -136, 8));
        this.getContentPane()
            .add(countryLabel, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                             new Insets(0, 15, 0, 0), 0, 0));
        this.getContentPane()
            .add(addressjRadioButton, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0,
                                                    GridBagConstraints.CENTER,
                                                    GridBagConstraints.NONE,
                                                    new Insets(0, 13, 0, 66), 65, -3));
        this.getContentPane()
            .add(streetjLabel, new GridBagConstraints(0, 1, 4, 1, 0.0, 0.0,
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.NONE,
                                             new Insets(0, 13, 0, 62), 110, 0));
        this.getContentPane()
            .add(cityjLabel, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
                                           GridBagConstraints.WEST,
                                           GridBagConstraints.NONE,
                                           new Insets(10, 13, 0, 0), 43, -1));
        this.getContentPane()
            .add(statejLabel, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.NONE,
                                            new Insets(0, 13, 0, 29), 6, 2));
        this.getContentPane()
            .add(longitudejTextField, new GridBagConstraints(4, 4, 1, 1, 1.0, 0.0,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.HORIZONTAL,
                                                    new Insets(0, 13, 0, 9), 157, 4));
        this.getContentPane()
            .add(coordinatejRadioButton, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
                                                       GridBagConstraints.CENTER,
                                                       GridBagConstraints.NONE,
                                                       new Insets(0, 13, 0, 44), 39,
                                                       -3));
        this.getContentPane()
            .add(latitudejLabel, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(6, 13, 0, 16), 6, 0));
        this.getContentPane()
            .add(latitudejTextField, new GridBagConstraints(4, 2, 1, 1, 1.0, 0.0,
                                                   GridBagConstraints.WEST,
                                                   GridBagConstraints.HORIZONTAL,
                                                   new Insets(0, 13, 0, 9), 157, 4));
        this.getContentPane()
            .add(longitudejLabel, new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0,
                                                GridBagConstraints.WEST,
                                                GridBagConstraints.NONE,
                                                new Insets(8, 13, 0, 9), 2, 2));
        this.getContentPane()
            .add(canceljButton, new GridBagConstraints(4, 9, 1, 1, 0.0, 0.0,
                                              GridBagConstraints.CENTER,
                                              GridBagConstraints.NONE,
                                              new Insets(25, 13, 21, 82), 15, -2));
        this.getContentPane()
            .add(oKButton, new GridBagConstraints(2, 9, 1, 1, 0.0, 0.0,
                                         GridBagConstraints.EAST,
                                         GridBagConstraints.NONE,
                                         new Insets(24, 5, 22, 31), 49, -2));
        this.getContentPane()
            .add(stateCodeComboBox, new GridBagConstraints(0, 6, 2, 1, 1.0, 0.0,
                                                  GridBagConstraints.WEST,
                                                  GridBagConstraints.NONE,
                                                  new Insets(0, 13, 0, 0), 41, 4));
        this.getContentPane()
            .add(zipCodejTextField, new GridBagConstraints(2, 6, 1, 1, 1.0, 0.0,
                                                  GridBagConstraints.WEST,
                                                  GridBagConstraints.NONE,
                                                  new Insets(0, 8, 0, 0), 120, 4));
        this.getContentPane()
            .add(zipCodejLabel, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0,
                                                  GridBagConstraints.WEST,
                                                  GridBagConstraints.NONE,
                                                  new Insets(0, 9, 0, 46), 21, 3));
        // Invalid input keeps the dialog open; checkDataFormat has already shown the error
        // message.
        this.
            oKButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {

                // if the data is correctly formated
                if (checkDataFormat()) {
                    okPressed = true;
                    FindAddressDialog.this.setVisible(false);
                }
            }
        });
        // Closing the window is treated the same as Cancel.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                okPressed = false;
                FindAddressDialog.this.setVisible(false);
            }
        });
        this.screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the dialog on screen; for a 1920 by 1080 screen and a 400 by 238 dialog the
        // location is (760, 421).
        this.setLocation(((int)(screenSize.getWidth() - this.getWidth())) / 2,
                         ((int)(screenSize.getHeight() - this.getHeight()))
                         / 2);

        // Load the Combo Box with countires
        inititialize();
        initalizeSubdivisions();
        this.enableFields();

    } // jbInit

    /**
     * The text getters return field contents exactly as typed, without trimming, even while the
     * field is disabled.
     */
    public String getStreet() {
        return streetjTextField.getText();
    }

    public String getCity() {
        return cityjTextField.getText();
    }

    /**
     * Returns the selected subdivision name, or null when the country has no subdivisions and the
     * state model is empty.
     */
    public String getState() {
        return (String)stateCodeComboBox.getSelectedItem();
    }

    /**
     * Translates the selected subdivision name into its code through the country's name-to-code
     * map; the selected country must be present in countries.
     */
    public String getStateCode() {
        CountryRecord cRecord = (CountryRecord)countries.get(getCountry());
        String stateCode = null;
        String stateName = getState();
        // With an empty subdivision map the state list has no selection, so stateName is null and
        // the result stays null.
        if ((cRecord.getSubdivisions() != null) && (stateName != null)) {
            stateCode = (String)cRecord.getSubdivisions().get(stateName);
        }
        return stateCode;
    }

    public String getZipCode() {
        return zipCodejTextField.getText();
    }

    public CountryRecord getCountryRecord() {
        return (CountryRecord)countries.get(this.getCountry());
    }

    public String getCountry() {
        return (String)countryComboBox.getSelectedItem();
    }

    /**
     * Dereferences the record directly, so a country must be selected and present in countries.
     */
    public String getCountryCode() {
        CountryRecord cRecord = (CountryRecord)countries.get(this.getCountry());
        return cRecord.getCode();
    }

    public String getLatitude() {
        return latitudejTextField.getText();
    }

    public String getLongitude() {
        return longitudejTextField.getText();
    }

    /**
     * Coordinate fields follow the Coordinate button alone. Street and postal code need address
     * mode and a country with geocoding, state needs address mode and a country with subdivisions,
     * and city needs only address mode. For example, in address mode with a country without
     * geocoding, only city and, if the country has subdivisions, state stay enabled.
     */
    public void enableFields() {
        String cName = (String)countryComboBox.getSelectedItem();
        CountryRecord cRecord = (CountryRecord)countries.get(cName);

        this.latitudejLabel.setEnabled(coordinatejRadioButton.isSelected());
        this.latitudejTextField.setEnabled(coordinatejRadioButton
                                           .isSelected());
        this.longitudejLabel.setEnabled(coordinatejRadioButton.isSelected());
        this.longitudejTextField.setEnabled(coordinatejRadioButton
                                            .isSelected());
        if (cRecord.getGeoCoding() == true) { // data provider supports address finding
            this.streetjLabel.setEnabled(addressjRadioButton.isSelected());
            this.streetjTextField.setEnabled(addressjRadioButton.isSelected());
            this.zipCodejLabel.setEnabled(addressjRadioButton.isSelected());
            this.zipCodejTextField.setEnabled(addressjRadioButton.isSelected());
        } else { // data providers doesnt have geocoding ability

            this.streetjLabel.setEnabled(false);
            this.streetjTextField.setEnabled(false);
            this.zipCodejLabel.setEnabled(false);
            this.zipCodejTextField.setEnabled(false);

        }
        if (cRecord.hasSubdivisions() == true) {
            this.statejLabel.setEnabled(addressjRadioButton.isSelected());
            this.stateCodeComboBox.setEnabled(addressjRadioButton.isSelected());

        } else { // province labels or state have no meaning here
            this.statejLabel.setEnabled(false);
            this.stateCodeComboBox.setEnabled(false);

        }
        this.cityjLabel.setEnabled(addressjRadioButton.isSelected());
        this.cityjTextField.setEnabled(addressjRadioButton.isSelected());

    } // enableFields

    /**
     * Loads the country combobox with the names of the CMIS countries
     */
    public void inititialize() {
        // The file is resolved against the working directory as config/iso3166.xml.
        String currDir = System.getProperty("user.dir");
        File iso3166file = new File(currDir + File.separator + "config" + File.separator + "iso3166.xml");
        // A fresh map on every call, so toggling the filter drops records loaded under the
        // previous setting.
        countries = new HashMap();
        try {
            SAXBuilder sax = new SAXBuilder();
            // Any file or parse error jumps to the catch below; countries keeps the records added
            // before the failure, which may be none.
            Document doc = sax.build(iso3166file);
            Element root = doc.getRootElement();

            // iterate through all the countries
            List countryList = root.getChildren();
            for (int i = 0; i < countryList.size(); i++) {
                Element country = (Element)countryList.get(i);
                CountryRecord countryRec = new CountryRecord();
                // name, code and abbr are trimmed, so a country element lacking one of them throws
                // here and loading stops at that country.
                countryRec.setName(country.getAttributeValue("name").trim());
                countryRec.setCode(country.getAttributeValue("code").trim());
                countryRec.setAbbr(country.getAttributeValue("abbr").trim());
                countryRec.setIsoNumeric(country
                                         .getAttributeValue("iso-numeric"));
                // Boolean of a string is true only for "true" in any letter case; a missing or
                // other value gives false, so such a country counts as having no geocoding.
                countryRec.setGeoCoding((new Boolean(country
                                                     .getAttributeValue("geocoding")))
                                        .booleanValue());
                List subdivisions = country.getChildren();
                // Subdivision name to code; a repeated name keeps the last code, and a country
                // without children gets an empty map.
                Map subdivisionMap = new Hashtable();
                for (int j = 0; j < subdivisions.size(); j++) {
                    Element subdivision = (Element)subdivisions.get(j);
                    String code = subdivision.getAttributeValue("code").trim();
                    String name = subdivision.getAttributeValue("name").trim();
                    subdivisionMap.put(name, code);
                }
                countryRec.setSubdivisions(subdivisionMap);
                // if the Street Map filter is on and the countyr suppost geo coding
                // add to the country combo box model
                if (streetMapFilter.isSelected() == true &&
                    countryRec.getGeoCoding() == true) {
                    countries.put(countryRec.getName(), countryRec);
                } else if ((streetMapFilter.isSelected() == false ||
                          countryRec.getGeoCoding() == true) &&
                         (streetMapFilter.isSelected() == false)) {

                    // the filter is not active, add all records
                    countries.put(countryRec.getName(), countryRec);
                } // inner if
            } // outter for
        } catch (Exception ex) {
            ex.printStackTrace();
        } // outter try/catch
        // Names sort in String natural order, which is case-sensitive, so uppercase initials come
        // before lowercase ones.
        Object[] countryNames = countries.keySet().toArray();
        Arrays.sort(countryNames);
        DefaultComboBoxModel cModel = new DefaultComboBoxModel(countryNames);
        // Preselects "United States" when it is in the list; otherwise the model keeps its first
        // name selected, so the selection always has a record in countries.
        if (countries.containsKey("United States")) {
            cModel.setSelectedItem("United States");
        }
        // The new model replaces the previous country list and its selection.
        this.countryComboBox.setModel(cModel);

    } // inititialize

    /**
     *  loads all the state/proince subdivisions for the selected country
     */
    public void initalizeSubdivisions() {
        // Builds a sorted list of the selected country's subdivision names and preselects the
        // first, so getState is non-null whenever any exist; with no subdivisions the model is
        // empty and getState returns null.
        String cName = (String)countryComboBox.getSelectedItem();
        CountryRecord cRecord = (CountryRecord)countries.get(cName);
        Object[] stateNames = new Object[0];

        if (cRecord.hasSubdivisions() == true) {
            stateNames = cRecord.getSubdivisions().keySet().toArray();
            Arrays.sort(stateNames);
        }
        DefaultComboBoxModel scModel = new DefaultComboBoxModel(stateNames);
        if (stateNames.length > 0) {
            scModel.setSelectedItem(stateNames[0]);
        }
        stateCodeComboBox.setModel(scModel);
    } // initalizeSubdivisions

    /**
     *  Checks the user input entries for accuracy
     */
    private boolean checkDataFormat() {
        String cName = (String)countryComboBox.getSelectedItem();
        CountryRecord cRecord = (CountryRecord)countries.get(cName);
        // In coordinate mode both fields are parsed as doubles; surrounding spaces are allowed,
        // but an empty or non-numeric field raises NumberFormatException and shows the Invalid
        // Coordinates message.
        if (this.addressjRadioButton.isSelected() == false) {
            try {
                double latitude = (new Double(this.getLatitude())).
                    doubleValue();
                double longitude = (new Double(this.getLongitude())).
                    doubleValue();

                // Latitude must lie in -90 to 90 and longitude in -180 to 180, bounds included.
                if (latitude > 90.0D || latitude < -90.0D) {
                    JOptionPane.showMessageDialog(FindAddressDialog.this,
                                                  "Invalid Latitude Coordinate", "Find",
                                                  JOptionPane.ERROR_MESSAGE);
                    return (false);
                }
                if (longitude > 180.0D || longitude < -180.0D) {
                    JOptionPane.showMessageDialog(FindAddressDialog.this,
                                                  "Invalid Longitude Coordinate", "Find",
                                                  JOptionPane.ERROR_MESSAGE);
                    return (false);
                }
                // Only points with latitude at or above 0 and longitude at or below 0 are
                // accepted: 40.7, -74.0 passes, while -33.9, 18.4 fails with the coverage message.
                if (latitude < 0.0D || longitude > 0.0D) {
                    JOptionPane.showMessageDialog(FindAddressDialog.this,
                                                  "Coordinates fall outside of data coverage",
                                                  "Find",
                                                  JOptionPane.ERROR_MESSAGE);
                    return (false);
                } else {
                    return (true);



                } // end of validing Latitude Longitude values
            } catch (NumberFormatException nfe) {
                JOptionPane.showMessageDialog(FindAddressDialog.this,
                                              "Invalid Coordinates", "Find",
                                              JOptionPane.ERROR_MESSAGE);
                return (false);
            } // end of aquiring values within try/catch
        } else {
            // Address mode fails only when the country has subdivisions and both the selected
            // state and the postal code are empty strings; street and city are not checked.
            if (cRecord.hasSubdivisions() && getState().equals("") && getZipCode().equals("")) {
                JOptionPane.showMessageDialog(this,
                                              "State or Zip Code is required",
                                              "Error",
                                              JOptionPane.ERROR_MESSAGE);
                return false;
            }

        } // end of validating state and zip code

        // Reached only in address mode after the state and postal code check passes.
        return true;
    } // checkDataFormat()

} // End FindAddressDialog
