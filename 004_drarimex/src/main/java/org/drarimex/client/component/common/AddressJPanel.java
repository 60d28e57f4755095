/*
 * Lays out six labelled address fields in a two-column grid and exposes each field as a string,
 * except the country, which is exposed as a CountryRecord. A snapshot of the six values is taken
 * at construction and by setInitialValues or setInitialValuesToCurrentValues.
 * infoDiffersFromInitialValues compares that snapshot with a fresh one, so callers load data
 * through setInitialValues and later ask whether anything was edited. setViewOnly locks or unlocks
 * all six fields together.
 */
package org.drarimex.client.component.common;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Fields of a postal address: two street lines, city, state, zip code and country. Remembers the
 * values it was initialized with, to tell whether the operator changed them.
 */
public class AddressJPanel extends JPanel
{
    private JTextField streetAddress1JTextField = new JTextField(20);
    private JTextField streetAddress2JTextField = new JTextField(20);
    private JTextField cityJTextField = new JTextField(15);
    private JComboBox stateJComboBox = new JStateCodeComboBox();
    private JTextField zipCodeJTextField = new JTextField(10);
    private JCountryComboBox countryJComboBox = new JCountryComboBox();

    /**
     * Street 1, street 2, city, state, zip and country name, in the same order that currentValues
     * builds them; the constructor replaces this empty array before any comparison can happen.
     */
    private String[] initialValues = new String[6];

    public AddressJPanel()
    {
        setLayout(new GridBagLayout());
        setBorder(new TitledBorder("Address"));
        addField("Street Address 1: ", streetAddress1JTextField, 0);
        addField("Street Address 2: ", streetAddress2JTextField, 1);
        addField("City: ", cityJTextField, 2);
        addField("State: ", stateJComboBox, 3);
        addField("Zip Code: ", zipCodeJTextField, 4);
        addField("Country: ", countryJComboBox, 5);
        // Snapshots the empty fields, so a fresh panel reports no change until something is
        // entered.
        setInitialValuesToCurrentValues();
    }

    private void addField(String text, JComponent field, int row)
    {
        JLabel label = new JLabel(text);
        label.setLabelFor(field);
        // Screen readers get the label text with its trailing space trimmed, e.g. "City: " becomes
        // "City:".
        field.getAccessibleContext().setAccessibleName(text.trim());
        // Labels sit right-aligned in column 0 and take no extra width; fields in column 1 take
        // all horizontal growth (weightx 1.0) and stretch to fill it.
        add(label, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
    }

    public void setStatesModel(ComboBoxModel model)
    {
        // Replacing the model can change the selected state, so a snapshot taken before this call
        // may then differ from what is shown.
        stateJComboBox.setModel(model);
    }

    public String getStreetAddress1() { return streetAddress1JTextField.getText(); }
    public void setStreetAddress1(String value) { streetAddress1JTextField.setText(value); }

    public String getStreetAddress2() { return streetAddress2JTextField.getText(); }
    public void setStreetAddress2(String value) { streetAddress2JTextField.setText(value); }

    public String getCity() { return cityJTextField.getText(); }
    public void setCity(String value) { cityJTextField.setText(value); }

    public String getState()
    {
        Object state = stateJComboBox.getSelectedItem();
        // A missing selection reads as an empty string, so the snapshot never holds null for the
        // state.
        return (state == null) ? "" : state.toString();
    }

    public void setState(String value)
    {
        // Null maps to the empty string; a non-editable JComboBox ignores an item that is not in
        // its model and keeps the previous selection.
        stateJComboBox.setSelectedItem(value == null ? "" : value);
    }

    public String getZipCode() { return zipCodeJTextField.getText(); }
    public void setZipCode(String value) { zipCodeJTextField.setText(value); }

    /**
     * The selected country's record, or a record of its name alone when the country list has none.
     */
    public CountryRecord getCountry()
    {
        Object name = countryJComboBox.getSelectedItem();
        if (name == null)
            return null;
        // Looks the selected name up in the combo box's record table; a name with no entry yields
        // a new record carrying only that name.
        CountryRecord record = (CountryRecord)countryJComboBox.getCountryRecords().get(name);
        return (record != null) ? record : new CountryRecord(name.toString());
    }

    public void setCountry(CountryRecord country)
    {
        // A null country or a null name leaves the current selection, and so the next snapshot's
        // country, unchanged.
        if (country != null && country.getName() != null)
            countryJComboBox.setSelectedItem(country.getName());
    }

    /**
     * Shows the values and keeps them as the initial ones.
     */
    public void setInitialValues(String streetAddress1, String streetAddress2, String city,
            String state, String zipCode, CountryRecord country)
    {
        setStreetAddress1(streetAddress1);
        setStreetAddress2(streetAddress2);
        setCity(city);
        setState(state);
        setZipCode(zipCode);
        setCountry(country);
        // The snapshot is taken after all six setters, so it holds what the widgets actually
        // accepted, e.g. the old state if the combo box ignored the new one.
        setInitialValuesToCurrentValues();
    }

    public void setInitialValuesToCurrentValues()
    {
        initialValues = currentValues();
    }

    private String[] currentValues()
    {
        CountryRecord country = getCountry();
        return new String[] {getStreetAddress1(), getStreetAddress2(), getCity(), getState(),
            getZipCode(), (country == null) ? null : country.getName()};
    }

    public boolean infoDiffersFromInitialValues()
    {
        // Values are not trimmed, so changing the city from "Boston" to "Boston " counts as a
        // difference.
        return !java.util.Arrays.equals(initialValues, currentValues());
    }

    public void setViewOnly(boolean viewOnly)
    {
        // Text fields stay selectable and copyable when read-only; the two combo boxes are
        // disabled outright.
        streetAddress1JTextField.setEditable(!viewOnly);
        streetAddress2JTextField.setEditable(!viewOnly);
        cityJTextField.setEditable(!viewOnly);
        stateJComboBox.setEnabled(!viewOnly);
        zipCodeJTextField.setEditable(!viewOnly);
        countryJComboBox.setEnabled(!viewOnly);
    }
}
